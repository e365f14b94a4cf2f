/*
 * Shows the bundled welcome page in a full-screen, non-cancelable dialog over this activity, and
 * finishes the activity when the page asks to enter the app.
 */
package com.tortatix.dota2app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

public class NavigationActivity extends Activity {

    public static Intent createIntent(Context context) {
        return new Intent(context, NavigationActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog is already showing when it comes back from createDialog.
        final Dialog dialog = createDialog();

        NavigationWebView mWelcomeWebView = new NavigationWebView(this);
        // The listener closes the dialog and finishes this activity, which brings back the
        // activity that started it.
        mWelcomeWebView.setOnWelcomeDialogDismissListener(new NavigationWebView.WelcomeDismissListener() {
            @Override
            public void onWelcomeDismiss() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                NavigationActivity.this.finish();
            }
        });

        FrameLayout mLayout = new FrameLayout(this);
        mLayout.addView(mWelcomeWebView, 0);
        dialog.setContentView(mLayout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        dialog.show();
    }

    private Dialog createDialog() {
        Dialog dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(false);
        return dialog;
    }

}
