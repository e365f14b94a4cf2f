package com.tortatix.dota2app.common.base;

import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Wired in SimpleListFragment.onListViewCreated: onRefresh restarts paging from page 0, and
 * onLoadMore fetches the next page.
 */
public interface PullRefreshListener {
    /**
     * 监听item点击
     * @param adapterView
     * @param view
     * @param position
     * @param id
     */
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id);

	/**
	 * 处理下拉刷新事件.
	 * 
	 * @param refreshView
	 *            需要响应的下拉刷新的view
	 */
	public void onRefresh(PullToRefreshListView refreshView);

	/**
	 * 处理到底部的刷新事件.
	 * 
	 * @param refreshView
	 *            需要响应的下拉刷新的view
	 */
	public void onLoadMore(PullToRefreshListView refreshView);
}
