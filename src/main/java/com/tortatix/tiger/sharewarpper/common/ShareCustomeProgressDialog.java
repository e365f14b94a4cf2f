/*
 * Progress dialog that uses a custom theme by default, sets a circular indeterminate drawable when
 * created, and stays open when touched outside.
 */
package com.tortatix.tiger.sharewarpper.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.tortatix.sharewrapper.R;

public class ShareCustomeProgressDialog extends ProgressDialog {
    private Context context;

    public ShareCustomeProgressDialog(Context context) {
        super(context, R.style.theme_customer_progress_dialog);
        this.context = context;
    }

    public ShareCustomeProgressDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override // android.app.Dialog
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIndeterminateDrawable(this.context.getResources().getDrawable(R.drawable.ic_circle_progress));
        setCanceledOnTouchOutside(false);
    }

    /**
     * Creates, labels and shows a dialog in one call, returning it so the caller can dismiss it
     * later.
     */
    public static ShareCustomeProgressDialog showMessageDialog(Context context, String message) {
        ShareCustomeProgressDialog tempDialog = new ShareCustomeProgressDialog(context);
        tempDialog.setMessage(message);
        tempDialog.show();
        return tempDialog;
    }
}
