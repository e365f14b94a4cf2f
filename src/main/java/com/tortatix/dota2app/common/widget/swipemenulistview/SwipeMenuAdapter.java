/*
 * Wraps a ListAdapter so that each row becomes a SwipeMenuLayout with a two-item swipe menu behind
 * the wrapped adapter's content view. Data, enabled-state, view-type and observer calls all pass
 * straight through to the wrapped adapter. Menu taps come back through onItemClick and reach the
 * listener set with setOnSwipeItemClickListener, together with the row position stored in the
 * layout.
 */
package com.tortatix.dota2app.common.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.tortatix.dota2app.JewBox.bean.UserInfoResponse;
import com.tortatix.dota2app.R;

public class SwipeMenuAdapter implements WrapperListAdapter, SwipeMenuView.OnSwipeItemClickListener {

    private ListAdapter mAdapter;
    private Context mContext;
    /**
     * When true, getView casts every item to UserInfoResponse.UserInfo so it can set the menu
     * text.
     */
    private boolean canResetText = false;
    private SwipeMenuListView.OnMenuItemClickListener onMenuItemClickListener;

    public SwipeMenuAdapter(Context context, ListAdapter adapter,boolean canResetText) {
        mAdapter = adapter;
        mContext = context;
        this.canResetText = canResetText;
    }

    @Override
    public int getCount() {
        return mAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    /**
     * parent is cast to SwipeMenuListView, so the adapter works only inside that list.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeMenuLayout layout = null;
        // A new row gets its own menu and menu view built once; recycled rows keep them.
        if (convertView == null) {
            View contentView = mAdapter.getView(position, convertView, parent);
            SwipeMenu menu = new SwipeMenu(mContext);
            createMenu(menu);
            SwipeMenuView menuView = new SwipeMenuView(menu, (SwipeMenuListView) parent);
            menuView.setOnSwipeItemClickListener(this);
            SwipeMenuListView listView = (SwipeMenuListView) parent;
            layout = new SwipeMenuLayout(contentView, menuView, listView.getCloseInterpolator(),
                    listView.getOpenInterpolator());
            layout.setPosition(position);
        } else {
            layout = (SwipeMenuLayout) convertView;
            layout.closeMenu();
            layout.setPosition(position);
            mAdapter.getView(position, layout.getContentView(), parent);
        }
        // A collect value of "1" shows the collected text. Any other value, or a null item, shows
        // collect.
        if(canResetText){
            if(mAdapter != null && position < mAdapter.getCount()) {
                UserInfoResponse.UserInfo userInfo = (UserInfoResponse.UserInfo) mAdapter.getItem(position);
                if(userInfo != null && "1".equals(userInfo.getCollect())){
                    layout.getMenuView().resetText(mContext.getString(R.string.collected));
                }else {
                    layout.getMenuView().resetText(mContext.getString(R.string.collect));
                }
            }
        }
        // Only a BaseSwipListAdapter can turn swiping off for a row; for other adapters
        // setSwipEnable is never called.
        if(mAdapter instanceof BaseSwipListAdapter){
            layout.setSwipEnable(((BaseSwipListAdapter)mAdapter).getSwipEnableByPosition(position));
        }
        return layout;
    }

    /**
     * Fills every row's menu with the same two items, a gray one then a red one, each 300 wide.
     */
    public void createMenu(SwipeMenu menu) {
        SwipeMenuItem openItem = new SwipeMenuItem(mContext);
        openItem.setTitle("Item 1");
        openItem.setBackground(new ColorDrawable(Color.GRAY));
        openItem.setWidth(300);
        menu.addMenuItem(openItem);

        SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
        deleteItem.setTitle("Item 2");
        deleteItem.setBackground(new ColorDrawable(Color.RED));
        deleteItem.setWidth(300);
        menu.addMenuItem(deleteItem);
    }

    @Override
    public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
        if(onMenuItemClickListener != null){
            onMenuItemClickListener.onMenuItemClick(view.getPosition(), menu, index);
        }
    }

    /**
     * With no listener set, menu taps are dropped.
     */
    public void setOnSwipeItemClickListener(SwipeMenuListView.OnMenuItemClickListener onMenuItemClickListener){
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers are registered on the wrapped adapter, so its change notifications reach the
        // list directly.
        mAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return mAdapter.isEnabled(position);
    }

    @Override
    public boolean hasStableIds() {
        return mAdapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        // Types come from the wrapped adapter, so recycling pools match its types even though
        // every returned row is a SwipeMenuLayout.
        return mAdapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return mAdapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return mAdapter.isEmpty();
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return mAdapter;
    }

}
