/*
 * Lets pages register as they attach and unregister, under the same position, as they detach.
 */
package com.tortatix.dota2app.common.widget.viewpagerheadScroll.tools;

/**
 * The activity that hosts scrollable pages; pages register themselves under their page index.
 */
public interface ScrollableFragmentListener {

    void onFragmentAttached(ScrollableListener listener, int position);

    void onFragmentDetached(ScrollableListener listener, int position);
}
