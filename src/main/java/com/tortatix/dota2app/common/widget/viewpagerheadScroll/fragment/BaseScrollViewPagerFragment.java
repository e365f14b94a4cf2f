/*
 * Connects a pager page to its host activity. On attach it reads its page index and, if the
 * activity implements ScrollableFragmentListener, registers itself under that index; on detach it
 * unregisters under the same index. The host can then ask each page, through isViewBeingDragged,
 * whether the view from onBindDragView has scrolled away from its top.
 */
package com.tortatix.dota2app.common.widget.viewpagerheadScroll.fragment;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.widget.viewpagerheadScroll.tools.ScrollableFragmentListener;
import com.tortatix.dota2app.common.widget.viewpagerheadScroll.tools.ScrollableListener;

/**
 * A page under a collapsing header. It registers with its activity under the index stored in its
 * arguments as "BaseFragment.BUNDLE_FRAGMENT_INDEX", and tells the header whether its drag view
 * (onBindDragView) can still scroll up.
 */
public abstract class BaseScrollViewPagerFragment extends BaseFragment implements ScrollableListener {

    private static final String BUNDLE_FRAGMENT_INDEX = "BaseFragment.BUNDLE_FRAGMENT_INDEX";

    private ScrollableFragmentListener scrollableFragmentListener;
    private int fragmentIndex;

    protected abstract View onBindDragView();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A page without arguments registers as index 0.
        fragmentIndex = getArguments() != null ? getArguments().getInt(BUNDLE_FRAGMENT_INDEX) : 0;
        if (activity instanceof ScrollableFragmentListener) {
            scrollableFragmentListener = (ScrollableFragmentListener) activity;
            scrollableFragmentListener.onFragmentAttached(this, fragmentIndex);
        }
    }

    @Override
    public void onDetach() {
        if (scrollableFragmentListener != null) {
            scrollableFragmentListener.onFragmentDetached(this, fragmentIndex);
            // Cleared so that a second detach does not unregister the page twice.
            scrollableFragmentListener = null;
        }
        super.onDetach();
    }

    @Override
    public boolean isViewBeingDragged(MotionEvent event) {
        View dragView = onBindDragView();
        // canScrollVertically(-1) is true while the view can still scroll up, that is, while it is
        // not at its top. A page with no drag view counts as being at its top.
        return dragView != null && dragView.canScrollVertically(-1);
    }
}
