/*
 * Shows an alert once per key. It uses an AppPrefs boolean that defaults to true and is set to
 * false just before the dialog appears.
 */
package com.tortatix.dota2app.common.util;

import android.app.AlertDialog;
import android.content.Context;

import com.tortatix.dota2app.R;

/**
 * A one-time guide to a screen's top-right buttons. Each screen has its own key; the guide shows
 * the first time that key is asked for, then never again.
 */
public class RemindGuideDialog {

    public static void showRemindGuide(Context context, String key) {
        if (!AppPrefs.getInstance().getBooleanDefaultTrue(key)) {
            return;
        }
        // The flag is cleared before show, so the guide never returns for this key, even if the
        // dialog is dismissed at once.
        AppPrefs.getInstance().putBoolean(key, false);
        new AlertDialog.Builder(context)
                .setTitle(R.string.remind_guide_title)
                .setMessage(R.string.remind_guide_message)
                .setPositiveButton(R.string.remind_guide_ok, null)
                .show();
    }
}
