// Stand-in for the pull-to-refresh library's PullToRefreshBase (com.handmark.pulltorefresh.library):
// a vertical layout holding a header, the refreshable view and a footer. Pulling down at the top
// or setRefreshing() calls the listener's onPullDownToRefresh; pulling up at the bottom, or the
// inner list coming to rest on its last row, calls onPullUpToRefresh. onRefreshComplete hides the
// header/footer again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Refresh listener: one call for a pull from the start, one for a pull from the end. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Sets the labels of header and footer together. */
    public class LoadingLayoutProxy {
        public void setPullLabel(CharSequence label) {
            header.pullLabel = label;
            footer.pullLabel = label;
        }

        /** Shows the spinning progress beside the label while refreshing. */
        public void showStarGameLoadingUI() {
            header.spinner = true;
            footer.spinner = true;
        }
    }

    static class LoadingLayout extends LinearLayout {
        CharSequence pullLabel, releaseLabel, refreshingLabel;
        boolean spinner;
        final ProgressBar progress;
        final TextView label;

        LoadingLayout(Context context, String pull, String release, String refreshing) {
            super(context);
            pullLabel = pull;
            releaseLabel = release;
            refreshingLabel = refreshing;
            setGravity(Gravity.CENTER);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            label = new TextView(context);
            label.setTextColor(0xFF666666);
            label.setPadding(pad / 2, 0, 0, 0);
            addView(progress);
            addView(label);
            setVisibility(GONE);
        }

        /**
         * Shows the whole layout at once, and onRefreshComplete hides it at once; the library
         * instead reveals the header gradually by scrolling the view with the pull and slides it
         * back when done.
         */
        void show(CharSequence text, boolean refreshing) {
            label.setText(text);
            progress.setVisibility(refreshing && spinner ? VISIBLE : GONE);
            setVisibility(VISIBLE);
        }
    }

    private static final int NONE = 0, START = 1, END = 2;

    private final T refreshableView;
    private final LoadingLayout header, footer;
    private final LoadingLayoutProxy proxy = new LoadingLayoutProxy();
    private final int touchSlop, threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private int pulling = NONE;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, (AttributeSet) null);
        this.mode = mode;
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new LoadingLayout(context, "下拉刷新", "松开刷新", "正在刷新...");
        footer = new LoadingLayout(context, "上拉加载更多", "松开加载更多", "正在加载...");
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final LoadingLayoutProxy getLoadingLayoutProxy() {
        return proxy;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the header and calls onPullDownToRefresh, as a pull from the start does. */
    public final void setRefreshing() {
        if (!refreshing) {
            startRefresh(START);
        }
    }

    public final void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    /** Called by the inner list when it comes to rest with its last row in view. */
    protected void onReachedEnd() {
        if (!refreshing && mode.permitsEnd()) {
            startRefresh(END);
        }
    }

    private void startRefresh(int from) {
        refreshing = true;
        LoadingLayout layout = from == START ? header : footer;
        layout.show(layout.refreshingLabel, true);
        if (listener != null) {
            if (from == START) {
                listener.onPullDownToRefresh(this);
            } else {
                listener.onPullUpToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || mode == Mode.DISABLED) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = NONE;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pulling == NONE) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && mode.permitsStart() && !refreshableView.canScrollVertically(-1)) {
                pulling = START;
            } else if (dy < -touchSlop && mode.permitsEnd() && !refreshableView.canScrollVertically(1)) {
                pulling = END;
            }
        }
        return pulling != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pulling == NONE) {
            return super.onTouchEvent(ev);
        }
        LoadingLayout layout = pulling == START ? header : footer;
        boolean far = Math.abs(ev.getY() - downY) / 2 > threshold;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                layout.show(far ? layout.releaseLabel : layout.pullLabel, false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int from = pulling;
                pulling = NONE;
                // Only ACTION_UP refreshes here, with or without a listener; the library refreshes
                // on ACTION_CANCEL too, but only when a refresh listener is set.
                if (far && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh(from);
                } else {
                    layout.setVisibility(GONE);
                }
                break;
        }
        return true;
    }
}
