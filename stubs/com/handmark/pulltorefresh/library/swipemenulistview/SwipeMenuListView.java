// Stand-in for the pull-to-refresh library's SwipeMenuListView: a list whose rows open a menu
// (built by the creator b) when swiped left and close when swiped right; a click on a menu item
// goes to the listener a, and the menu closes unless it returns true. Built on
// PinnedSectionListView for its end-of-list callback.
package com.handmark.pulltorefresh.library.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.handmark.pulltorefresh.library.PinnedSectionListView;

public class SwipeMenuListView extends PinnedSectionListView {

    /** Menu item click: position of the row, its menu, index of the item. */
    public interface a {
        boolean a(int position, SwipeMenu menu, int index);
    }

    private com.handmark.pulltorefresh.library.swipemenulistview.b menuCreator;
    private a menuItemClickListener;
    private final int touchSlop;
    private float downX, downY;
    private int touchPosition = -1;
    private boolean swiping;
    private Row openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(com.handmark.pulltorefresh.library.swipemenulistview.b creator) {
        this.menuCreator = creator;
    }

    public void setOnMenuItemClickListener(a listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                touchPosition = pointToPosition((int) downX, (int) downY);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the row's menu just appears or disappears, opening for any leftward
                // swipe past the touch slop; the public SwipeMenuListView instead slides the row
                // with the finger and animates it open or shut, depending on how far it was
                // dragged or whether it was flung.
                if (swiping) {
                    swiping = false;
                    View child = getChildAt(touchPosition - getFirstVisiblePosition());
                    if (child instanceof Row) {
                        ((Row) child).setOpen(ev.getX() < downX);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** One row: the adapter's view, then its menu items, shown only while open. */
    private class Row extends LinearLayout {
        final View content;
        final SwipeMenu menu;
        final LinearLayout menuView;
        int position;

        Row(View content, int viewType) {
            super(SwipeMenuListView.this.getContext());
            this.content = content;
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            int height = lp != null && lp.height > 0 ? lp.height : LayoutParams.WRAP_CONTENT;
            addView(content, new LayoutParams(0, height, 1f));
            menu = new SwipeMenu(getContext());
            if (menuCreator != null) {
                menuCreator.a(menu, viewType);
            }
            menuView = new LinearLayout(getContext());
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.getMenuItems().get(i);
                // Each menu item becomes a text-only view here, whereas the public library's menu
                // items can also show an icon.
                TextView view = new TextView(getContext());
                view.setText(item.title);
                view.setTextSize(item.titleSize);
                view.setTextColor(item.titleColor);
                view.setGravity(Gravity.CENTER);
                view.setBackground(item.background);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean keepOpen = menuItemClickListener != null
                                && menuItemClickListener.a(position, menu, index);
                        if (!keepOpen) {
                            setOpen(false);
                        }
                    }
                });
                menuView.addView(view, new LayoutParams(item.width > 0 ? item.width : LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT));
            }
            menuView.setVisibility(GONE);
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        void setOpen(boolean open) {
            if (open && openRow != null && openRow != this) {
                openRow.setOpen(false);
            }
            openRow = open ? this : (openRow == this ? null : openRow);
            menuView.setVisibility(open && menu.getMenuItems().size() > 0 ? VISIBLE : GONE);
        }
    }

    /** Puts each of the wrapped adapter's views into a Row; everything else is handed on. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : null;
            View content = adapter.getView(position, row == null ? null : row.content, parent);
            if (row == null || row.content != content) {
                row = new Row(content, adapter.getItemViewType(position));
            }
            row.position = position;
            row.setOpen(false);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
