// Stand-in for Vitamio's MediaController: the controls a VideoView shows; tells its shown/hidden listeners.
package io.vov.vitamio.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaController extends FrameLayout {
    private OnShownListener shownListener;
    private OnHiddenListener hiddenListener;
    private boolean showing;

    public MediaController(Context context) {
        super(context);
    }

    public void setOnShownListener(OnShownListener l) {
        shownListener = l;
    }

    public void setOnHiddenListener(OnHiddenListener l) {
        hiddenListener = l;
    }

    /**
     * It stays shown until hide() is called, unlike Vitamio's, which hides itself after about
     * three seconds by default.
     */
    public void show() {
        showing = true;
        if (shownListener != null) shownListener.onShown();
    }

    public void hide() {
        showing = false;
        if (hiddenListener != null) hiddenListener.onHidden();
    }

    public boolean isShowing() {
        return showing;
    }

    public interface OnShownListener {
        void onShown();
    }

    public interface OnHiddenListener {
        void onHidden();
    }
}
