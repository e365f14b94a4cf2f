/*
 * Shows and cancels two kinds of toast through a single instance, callable from any thread. Each
 * public call packs its arguments into a Message and sends it to a Handler on the main looper, so
 * the toast work runs there. The Message carries what 1 to show or 2 to cancel, arg1 1 for a long
 * duration, arg2 1 for the single-line layout, and obj for the text. The two handlers share the
 * plain toast field, and showing a custom toast first cancels any plain one. The custom toast and
 * its text view persist between calls and are rebuilt only when the requested layout flag changes.
 */
package com.syvetro.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastManager {

    // cancels the plain toast
    public static final short TYPE_NORMAL = 1;
    // cancels the custom toast
    public static final short TYPE_SPECIAL = 2;

    private static ToastManager instance;

    private Context appContext;

    /**
     * Replaced by a new toast on each plain show, so a cancel only reaches the most recent one.
     */
    private Toast simpleToast;
    // reused while the requested layout stays the same
    private Toast customToast;
    /**
     * Text view inside customToast; later shows with the same layout flag set its text instead of
     * building a new toast.
     */
    private TextView customText;

    // what == 1 shows a plain toast, anything else cancels it
    private final Handler simpleHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // msg.obj must be non-null, since its toString() supplies the text; arg1 1 picks
                // LENGTH_LONG, anything else LENGTH_SHORT.
                simpleToast = Toast.makeText(appContext, msg.obj.toString(), msg.arg1 == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                simpleToast.show();
            } else {
                if (simpleToast != null) {
                    simpleToast.cancel();
                }
            }
        }
    };

    // what == 1 shows or updates the custom toast, anything else cancels it
    private final Handler customHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (simpleToast != null) {
                    simpleToast.cancel();
                }
                // The tag holds the layout flag, stored as an Integer when the toast was built, so
                // parsing its string gives 0 or 1 back. For example, showCustom("a", false, true)
                // then showCustom("b", true, true) finds tag 1 equal to arg2 1 and only changes
                // the text and duration.
                if (customToast != null && Integer.parseInt(customToast.getView().getTag().toString()) == msg.arg2) {
                    customText.setText(msg.obj.toString());
                    customToast.setDuration(msg.arg1 == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                } else {
                    customToast = Toast.makeText(appContext, msg.obj.toString(), msg.arg1 == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                    LinearLayout toastContainer = (LinearLayout) customToast.getView();
                    if (toastContainer == null) {
                        // A text toast of an app targeting API 30+ has no view: give it one of the same shape.
                        toastContainer = new LinearLayout(appContext);
                        TextView text = new TextView(appContext);
                        text.setText(msg.obj.toString());
                        toastContainer.addView(text);
                        customToast.setView(toastContainer);
                    }
                    if (msg.arg2 == 1) {
                        // replace the default message view with a single-line text
                        toastContainer.removeViewAt(0);
                        customText = new TextView(appContext);
                        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        textLp.setMargins(2, 2, 2, 2);
                        customText.setLayoutParams(textLp);
                        customText.setText(msg.obj.toString());
                        customText.setSingleLine();
                        toastContainer.addView(customText);
                    } else {
                        // With arg2 0 the container's first child becomes customText; the cast
                        // needs it to be a TextView, as is the one added for a view-less toast.
                        customText = (TextView) toastContainer.getChildAt(0);
                    }
                    toastContainer.setTag(msg.arg2);
                }
                customToast.show();
            } else {
                if (customToast != null) {
                    customToast.cancel();
                }
            }
        }
    };

    private ToastManager(Context context) {
        // Only the application context is kept, so the long-lived instance does not hold on to the
        // caller's context.
        appContext = context.getApplicationContext();
    }

    /**
     * Synchronized so concurrent first calls build one instance; the context passed on later calls
     * is ignored.
     */
    public static synchronized ToastManager getInstance(Context context) {
        if (instance == null) {
            instance = new ToastManager(context);
        }
        return instance;
    }

    public void showCustom(String message, boolean isLong, boolean hasIcon) {
        Message msg = customHandler.obtainMessage(1, isLong ? 1 : 0, hasIcon ? 1 : 0, message);
        customHandler.sendMessage(msg);
    }

    public void showToast(String message, boolean isLong) {
        Message msg = simpleHandler.obtainMessage(1, isLong ? 1 : 0, 0, message);
        simpleHandler.sendMessage(msg);
    }

    /**
     * The short constants widen to int here. Any value other than TYPE_NORMAL or TYPE_SPECIAL
     * cancels both toasts, and the what 2 sent to each handler lands in its cancel branch.
     */
    public void cancelToast(int type) {
        switch (type) {
            case TYPE_NORMAL:
                simpleHandler.sendEmptyMessage(2);
                break;
            case TYPE_SPECIAL:
                customHandler.sendEmptyMessage(2);
                break;
            default:
                simpleHandler.sendEmptyMessage(2);
                customHandler.sendEmptyMessage(2);
                break;
        }
    }

}
