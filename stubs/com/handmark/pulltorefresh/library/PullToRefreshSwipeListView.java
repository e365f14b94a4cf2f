// Stand-in for the pull-to-refresh library's PullToRefreshSwipeListView: PullToRefreshBase around
// a swipe-menu list (swipemenulistview.SwipeMenuListView).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.swipemenulistview.SwipeMenuListView;

public class PullToRefreshSwipeListView extends PullToRefreshBase<SwipeMenuListView> {

    public PullToRefreshSwipeListView(Context context) {
        super(context);
    }

    public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
        SwipeMenuListView list = new SwipeMenuListView(context, attrs);
        list.setId(android.R.id.list);
        list.setOnScrollEnd(new Runnable() {
            @Override
            public void run() {
                onReachedEnd();
            }
        });
        return list;
    }
}
