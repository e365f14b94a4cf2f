/*
 * Base fragment for web detail pages that switches the host window in and out of full screen.
 * createFullScreenCallback returns a callback that runs on each toggle. It shows or hides the top
 * view, forces landscape or portrait through setScreenOrientation, updates window flags and system
 * UI, then calls the abstract onFullScreenChanged hook. A failed request is routed to reloadPage.
 */
package com.tortatix.dota2app.webview;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseFragment;

public abstract class BaseWebViewFragment extends BaseFragment {
    /**
     * Request codes understood only by setScreenOrientation; any other value leaves the
     * orientation unchanged.
     */
    public static final int PORTRAIT_REQUEST = 100;
    public static final int LANDSCAPE_REQUEST = 101;

    @Override
    protected void init() {
    }

    @Override
    public void onFailRequest() {
        // reloadPage is empty here, so a failed request has no effect unless a subclass overrides
        // it.
        reloadPage();
    }

    public void reloadPage() {

    }

    public FullScreenController.FullScreenCallback createFullScreenCallback() {
        return new FullScreenController.FullScreenCallback() {
            @Override
            public void onFullScreenToggled(boolean isFullScreen) {
                if (isFullScreen) {
                    getTopView().setVisibility(View.GONE);
                    setScreenOrientation(LANDSCAPE_REQUEST);
                    WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                    // |= adds the flags and &= ~ below removes them, leaving any other window
                    // flags as they were.
                    params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getActivity().getWindow().setAttributes(params);
                    // Low profile dims the system bars; the call is limited to API 14 and up.
                    if (Build.VERSION.SDK_INT >= 14) {
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    getTopView().setVisibility(View.VISIBLE);
                    setScreenOrientation(PORTRAIT_REQUEST);
                    WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                    params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    params.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getActivity().getWindow().setAttributes(params);
                    if (Build.VERSION.SDK_INT >= 14) {
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
                // Runs after the window is updated, so subclasses see the new mode already
                // applied.
                BaseWebViewFragment.this.onFullScreenChanged(isFullScreen);
            }
        };
    }

    public void setScreenOrientation(int request) {
        switch (request) {
            case PORTRAIT_REQUEST: {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            break;
            case LANDSCAPE_REQUEST: {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.web_base_detail;
    }


    protected abstract void onFullScreenChanged(boolean isFullScreen);
}
