/*
 * NO_WRAP keeps the Base64 text on one line, with no line breaks inside a parameter value.
 */
package com.tortatix.dota2app.authx;

import android.util.Base64;

/**
 * 加密后的请求参数编码为Base64文本
 */
final class Encoder {
    static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
