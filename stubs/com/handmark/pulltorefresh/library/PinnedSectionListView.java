// Stand-in for the pull-to-refresh library's PinnedSectionListView: a ListView that keeps the row of
// the current section pinned at its top when its adapter implements b (a(viewType) = the type is a
// section header), and tells its owner (setOnScrollEnd) when it comes to rest on its last row.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

public class PinnedSectionListView extends ListView {

    /** Implemented by adapters whose section header rows stay pinned. */
    public interface b {
        boolean a(int viewType);
    }

    private OnScrollListener userScrollListener;
    private Runnable onScrollEnd;
    private View pinnedView;
    private int pinnedPosition = -1;

    private final OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (userScrollListener != null) {
                userScrollListener.onScrollStateChanged(view, scrollState);
            }
            if (scrollState == SCROLL_STATE_IDLE && onScrollEnd != null && getCount() > 0
                    && getLastVisiblePosition() >= getCount() - 1) {
                onScrollEnd.run();
            }
        }

        @Override
        public void onScroll(AbsListView view, int first, int visible, int total) {
            if (userScrollListener != null) {
                userScrollListener.onScroll(view, first, visible, total);
            }
        }
    };

    {
        super.setOnScrollListener(scrollListener);
    }

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        userScrollListener = listener;
    }

    public void setOnScrollEnd(Runnable onScrollEnd) {
        this.onScrollEnd = onScrollEnd;
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        pinnedPosition = -1;
    }

    private static b pinnedAdapter(ListAdapter adapter) {
        while (adapter instanceof WrapperListAdapter && !(adapter instanceof b)) {
            adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof b ? (b) adapter : null;
    }

    private boolean isPinned(ListAdapter adapter, b pinned, int position) {
        int type = adapter.getItemViewType(position);
        return type >= 0 && pinned.a(type);
    }

    /**
     * The pinned row is only drawn here, with no shadow beneath it and no touch handling of its
     * own, so a tap on it reaches whichever list row lies under it; the public
     * PinnedSectionListView draws a shadow under the pinned row and turns taps on it into clicks
     * on that section's item.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        b pinned = pinnedAdapter(adapter);
        if (pinned == null || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        int section = first;
        while (section >= 0 && !isPinned(adapter, pinned, section)) {
            section--;
        }
        if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
            return;
        }
        if (section != pinnedPosition || pinnedView == null) {
            pinnedView = adapter.getView(section, null, this);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedView.layout(0, 0, width, pinnedView.getMeasuredHeight());
            pinnedPosition = section;
        }
        // The next section's row pushes the pinned one up as it arrives.
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (first + i > section && isPinned(adapter, pinned, first + i)) {
                int top = getChildAt(i).getTop() - getPaddingTop();
                offset = Math.min(0, top - pinnedView.getHeight());
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        pinnedView.draw(canvas);
        canvas.restore();
    }
}
