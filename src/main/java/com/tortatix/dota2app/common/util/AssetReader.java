/*
 * Reads a named file from the app's assets into a string, returning an empty string when opening
 * or reading throws IOException.
 */
package com.tortatix.dota2app.common.util;

import android.content.Context;

import com.syvetro.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;

public class AssetReader {

    public static String readAsset(Context context, String fileName) {
        String result = "";
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            result = StringUtils.streamToString(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
