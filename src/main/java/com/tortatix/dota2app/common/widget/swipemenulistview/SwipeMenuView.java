/*
 * Builds one TextView per SwipeMenuItem, in list order, inside a horizontal LinearLayout, and acts
 * as the click listener of every button. The owning SwipeMenuLayout registers itself through
 * setLayout so a tap can close the row after the click listener has run.
 * SwipeMenuLayout.setPosition copies the row's position in.
 */
package com.tortatix.dota2app.common.widget.swipemenulistview;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons of one row's menu side by side. A tap reports the button's index with the row's
 * position, then closes the row.
 */
public class SwipeMenuView extends LinearLayout implements View.OnClickListener {

    public interface OnSwipeItemClickListener {
        void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
    }

    private SwipeMenu mMenu;
    private SwipeMenuLayout mLayout;
    private OnSwipeItemClickListener onItemClickListener;
    private int position;
    private List<TextView> titleViews = new ArrayList<TextView>();

    public SwipeMenuView(SwipeMenu menu, SwipeMenuListView listView) {
        super(menu.getContext());
        mMenu = menu;
        setOrientation(HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            addItem(items.get(i), i);
        }
    }

    private void addItem(SwipeMenuItem item, int index) {
        TextView title = new TextView(getContext());
        // The view id is the item's index, which onClick reads back to report which button was
        // tapped.
        title.setId(index);
        title.setGravity(Gravity.CENTER);
        title.setText(item.getTitle());
        title.setTextColor(item.getTitleColor());
        if (item.getTitleSize() > 0) {
            title.setTextSize(item.getTitleSize());
        }
        title.setBackgroundDrawable(item.getBackground());
        title.setOnClickListener(this);
        // The width is the item's width in pixels, and the height fills the row.
        addView(title, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
        titleViews.add(title);
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // The listener runs before the row starts closing, and a tap still closes the row when
            // no listener is set.
            onItemClickListener.onItemClick(this, mMenu, v.getId());
        }
        if (mLayout != null) {
            mLayout.smoothCloseMenu();
        }
    }

    /**
     * Replaces the first button's title (the collect state of a row).
     */
    public void resetText(String text) {
        // A menu with no items has no title to replace.
        if (!titleViews.isEmpty()) {
            titleViews.get(0).setText(text);
        }
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener listener) {
        onItemClickListener = listener;
    }

    void setLayout(SwipeMenuLayout layout) {
        mLayout = layout;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
