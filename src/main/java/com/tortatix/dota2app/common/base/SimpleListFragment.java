/*
 * Drives paged loading into a PullToRefreshListView. Pull-to-refresh resets paging and loads page
 * 0, reaching the bottom asks for the current page, and each load runs as a RequestTask with this
 * fragment as its callback. The page counter advances only in onSuccess, so page 0 goes to
 * onFirstPage and later pages to onNextPage. Once page reaches maxPages, onRequest answers locally
 * with error code 3002 and does not call requestData. The requesting flag, set in onStartCallBack
 * and cleared in onFinishCallBack, makes loadData ignore calls while a task is under way.
 */
package com.tortatix.dota2app.common.base;

import android.view.View;
import android.widget.AdapterView;

import com.syvetro.ui.ToastManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.provider.ListItemClickListener;
import com.tortatix.dota2app.db.bean.ReadItemBean;
import com.tortatix.dota2app.db.store.ReadTableStore;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.news.bean.ListItemBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 可以实现ListView基本功能的基类.
 * 实现了加载更多,到底部两种,不用去重复写数据的加载的代码,只要在子类去实现几方法就行了
 * <p/>
 * 请求方式统一为listView加载的形式
 * 数据结果统改为适合分页的结构
 * <p/>
 * Hook names: the request hook is requestData, the click hook onItemClick2, later pages go to
 * onNextPage; an item click listener is set with setItemClickListener.
 */
public abstract class SimpleListFragment<Adapter extends BaseListAdapter, Item, DataType>
        extends BaseSimpleListFragment<Adapter, Item>
        implements RequestTask.RequestCallback<DataType> {

    protected String tag = SimpleListFragment.class.getSimpleName();

    /**
     * Index of the next page to load; 0 means the next result is treated as the first page.
     */
    private int page = 0;

    /**
     * A page can be loaded only while page is below this value; resetPaging puts it back to 2.
     */
    private int maxPages = 2;

    /**
     * Whether the next task shows the loading view; onStartCallBack hands it to RequestTask.
     */
    private boolean refreshing;

    /**
     * True from onStartCallBack until onFinishCallBack; loadData does nothing while it is set.
     */
    private boolean requesting = false;

    /**
     * Page index the running request was started for.
     */
    private int requestPage = 0;

    /**
     * 点击item时的事件的处理者
     */
    protected ListItemClickListener listAdapter;

    @Override
    public void onFailRequest() {
        // Starts again from page 0 with the loading view shown.
        reload(true);
    }

    /**
     * 刷新
     */
    public void reload(boolean showLoadingView) {
        // Paging is reset before the load so that the request is for page 0.
        resetPaging();
        loadData(showLoadingView);
    }

    /**
     * 通知列表数据被改变
     */
    public void notifyDataChanged() {
        this.getAdapter().notifyDataSetChanged();
    }

    /**
     * 设置一个item点击事件的监听
     *
     * @param listener
     */
    public void setItemClickListener(ListItemClickListener listener) {
        this.listAdapter = listener;
    }

    public int getMaxPages() {
        return maxPages;
    }

    public int getPage() {
        return page;
    }

    /**
     * listView被构建时被回调,在这里绑定view
     *
     * @param listView
     */
    protected abstract void bindView(PullToRefreshListView listView);

    /**
     * 刚刚加载的第一页数据回来,在这里处理数据
     *
     * @param result
     */
    protected abstract void onFirstPage(Result<DataType> result);

    /**
     * item点击的回调
     *
     * @param item
     * @param position
     * @param view
     */
    protected abstract void onItemClick2(Item item, int position,
                                         View view);

    /**
     * 数据请求回来,将数据加入列表中
     *
     * @param result
     */
    protected abstract void onNextPage(Result<DataType> result);

    /**
     * 处理失败时的数据结构
     *
     * @param result null表示网络超时了
     */
    protected abstract void handleFailure(Result<DataType> result);

    @Override
    public final void onListViewCreated(PullToRefreshListView listView) {
        this.bindView(listView);
        this.setListEventListener(new PullRefreshListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // The item is read from the adapter view's own adapter at the clicked position and
                // cast to Item unchecked.
                Item item = (Item) adapterView.getAdapter().getItem(position);
                onItemClick2(item, position, view);
            }

            @Override
            public void onRefresh(PullToRefreshListView refreshView) {
                // A refresh starts over from page 0 without the full loading view, because the
                // pull indicator already shows progress.
                resetPaging();
                loadData(false);
            }

            @Override
            public void onLoadMore(PullToRefreshListView refreshView) {
                // Load-more keeps the current page; after the last page, onRequest answers with
                // code 3002.
                loadData(false);
            }
        });
    }

    protected void loadData(boolean showLoadingView) {
        if (!requesting) {
            refreshing = showLoadingView;
            // Records the page for onSuccess to compare against. For example, a request starts at
            // page 2 and a refresh then sets page to 0; on success 0 < 2, so that result is not
            // shown.
            requestPage = page;
            new RequestTask<DataType>(getListView(), getLoadingHelper(), this).execute();
        }
    }

    public void resetPaging() {
        this.page = 0;
        maxPages = 2;
    }

    public void setMaxPages(int maxPages) {
        this.maxPages = maxPages;
    }

    /**
     * 是否还需要加载更多
     *
     * @return
     */
    private boolean hasMorePages() {
        // A negative page counts as no more pages. With maxPages 2, pages 0 and 1 load and page 2
        // does not.
        return page >= 0 && page < maxPages;
    }

    @Override
    public Result<DataType> onRequest() {
        Result<DataType> result;
        if (hasMorePages()) {
            // Called from RequestTask.doInBackground.
            result = requestData();
        } else {
            // No request is made past the last page. The local result carries code 3002, for which
            // onFail shows a toast.
            result = new Result<DataType>();
            result.setErrorCode(3002);
        }

        return result;
    }

    /**
     * 子类在这里请求数据
     */
    protected abstract Result<DataType> requestData();

    @Override
    public void onSuccess(Result<DataType> result) {
        if (page < requestPage) {
            // Paging was reset while this request ran, so its result belongs to an old page, and
            // the first-page request that was dropped then is made now.
            loadData(false);
            return;
        }
        // Assumes getLoadingHelper() returns non-null.
        getLoadingHelper().showContentView();
        if (page == 0) {
            onFirstPage(result);
        } else {
            onNextPage(result);
        }
        // The page advances only after a handled success, so a failed page is asked for again on
        // the next load.
        page++;
    }

    @Override
    public void onFail(Result<DataType> result) {
        // Only codes 3002 and 1 show a toast, with text from Result.getErrorTips given the default
        // retry tip. Every result that reaches here, including null, still goes to handleFailure.
        if (result != null &&
                ((result.getErrorCode() == 3002)
                        || result.getErrorCode() == 1)) {
            int errorCode = result.getErrorCode();
            ToastManager.getInstance(getActivity()).showToast(
                    Result.getErrorTips(getActivity(), errorCode,
                            getActivity().getString(R.string.result_error_default_retry_tips)), false);
        }

        handleFailure(result);
    }

    @Override
    public boolean onStartCallBack() {
        requesting = true;
        // The returned value tells RequestTask whether to show the loading view.
        return refreshing;
    }

    @Override
    public void onFinishCallBack() {
        requesting = false;
    }

    /**
     * 将已读过的条目标记为已读
     *
     * @param all
     */
    public void setItemsInternal(List<ListItemBean> all){
        // Appends the items through appendItemsInternal, then flags as read those whose id is
        // found in ReadTableStore. A null or empty list does nothing.
        if (all == null || all.size() == 0) {
            return;
        }
        // Copies the list so that retainAll below does not shrink the caller's list. The beans
        // themselves are shared, so hasRead is set on the caller's items too.
        List<ListItemBean> filterAll = new ArrayList<ListItemBean>();
        filterAll.addAll(all);
        if (filterAll.size() == 0) {
            return;
        }
        appendItemsInternal(filterAll);
        try {
            ReadTableStore store = new ReadTableStore(getActivity());
            List<ReadItemBean> existedItems = store.findByIds(filterAll);
            if (existedItems == null || existedItems.size() == 0) {
                return;
            }
            List<ListItemBean> existedListItems = new ArrayList<ListItemBean>();
            for (ReadItemBean readItem : existedItems) {
                // retainAll matches items with ListItemBean.equals, so these id-only beans match
                // list items only if equals compares ids.
                existedListItems.add(new ListItemBean(readItem.id));
            }
            filterAll.retainAll(existedListItems);
            for (ListItemBean item : filterAll) {
                item.hasRead = true;
            }
        } catch (SQLException e) {
            // A database error leaves the items appended but not flagged as read.
            e.printStackTrace();
        }
    }

    /**
     * Does nothing here; setItemsInternal passes it the items before flagging the read ones.
     */
    protected void appendItemsInternal(List<ListItemBean> all){
    }
}
