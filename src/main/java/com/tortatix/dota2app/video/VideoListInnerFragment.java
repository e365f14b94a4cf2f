/*
 * Shows a second-level video list on top of SimpleListFragment. Arguments stored by
 * setFragmentArgs supply three values: the title used as the click category, the id passed with
 * the current page to VideoDownloader.loadTwoLevelInfo, and the text for the top bar. init checks
 * the title, may show the top bar, installs a direct-open VideoItemClickHandler and loads the
 * first page. requestData fetches a page and passes its list to setItemsInternal. onFirstPage
 * replaces the items and sets the page count, while onNextPage appends.
 */
package com.tortatix.dota2app.video;

import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.base.SimpleListFragment;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.news.bean.ListItemBean;
import com.tortatix.dota2app.video.bean.TwoLevInfo;

import java.util.List;

/**
 * 视频二级列表
 */
public class VideoListInnerFragment extends SimpleListFragment {

    private String title;

    /**
     * item的点击事件.
     */
    @Override
    protected void onItemClick2(Object item, int position, View view) {
        ListItemBean model = (ListItemBean) item;
        // The cast assumes every row holds a ListItemBean.
        dispatchItemClick(model, position, view);
    }

    @Override
    protected BaseListAdapter createAdapter() {
        // The adapter is a VideoAdapter that hasMorePages constructs with true.
        return hasMorePages();
    }

    @Override
    protected void init() {
        super.init();
        // getArguments must already be set when init runs, because it is dereferenced without a
        // check.
        title = getArguments().getString("title");
        // A missing or empty title stops init with a NullPointerException before any loading
        // starts.
        if (isStrEmpty(title)) {
            throw new NullPointerException("mTitle is null");
        }

        // The top bar, with a back image and the "TW_title" text, appears only when the title
        // equals "TWO_LEVEL".
        if (title.equals("TWO_LEVEL")) {
            getTopView().setTopViewVisibility(View.VISIBLE).setmRigthSecImgVisibility(View.GONE).setNextImageVisibility(View.GONE).setBackImageVisibility(View.VISIBLE).setBackImageClick(getTopView().getDefaultListener())
                    .setTitleText(getArguments().getString("TW_title"));
        }
        initClickHandler();
        loadData(true);
    }

    private void initClickHandler() {
        // The title serves as the handler's category. directOpen true sends every tap to
        // confirmThenOpen instead of opening another second-level list.
        final VideoItemClickHandler clickHandler = new VideoItemClickHandler(getActivity(), title, true);
        setItemClickListener(clickHandler);
    }

    protected VideoAdapter hasMorePages() {
        return new VideoAdapter(getActivity(), true);
    }

    @Override
    protected void bindView(PullToRefreshListView container) {
            // Mode.BOTH allows pulling at either end of the list.
            getListView().setMode(PullToRefreshBase.Mode.BOTH);
    }

    protected void dispatchItemClick(ListItemBean model, int position, View view) {
        // Does nothing while listAdapter is null.
        if (listAdapter != null) {
            listAdapter.onItemClick(model, view);
        }
    }

    @Override
    protected Result<TwoLevInfo> requestData() {
        Result<TwoLevInfo> resultModel = (new VideoDownloader(getActivity())).loadTwoLevelInfo(getArguments().getString("_id"), getPage());
        // A null result leaves the items untouched, but the Result is still returned.
        if (resultModel.getResult() != null) {
            setItemsInternal(resultModel.getResult().getList());
        }
        return resultModel;
    }

    @Override
    protected void handleFailure(Result resultModel) {

    }

    @Override
    protected void onFirstPage(Result result2) {
        Result<TwoLevInfo> result = result2;
        // A missing or empty list leaves both the items and the max page count as they were.
        if (result.getResult() != null && result.getResult().getList() != null && result.getResult().getList().size() > 0) {
            setItems(result.getResult().getList());
            setMaxPages(result.getResult().getSize());
        }
    }

    @Override
    protected void onNextPage(Result result2) {
        Result<TwoLevInfo> result = result2;
        if (result.getResult() != null && result.getResult().getList() != null && result.getResult().getList().size() > 0) {
            appendItems(result.getResult().getList());
        }
    }

    /**
     * The key names must match those read in init and requestData: mTitle goes to "title"
     * and title goes to "TW_title".
     */
    public void setFragmentArgs(String mTitle, String mId, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", mTitle);
        bundle.putString("_id", mId);
        bundle.putString("TW_title", title);
        setArguments(bundle);
    }

    @Override
    protected void appendItemsInternal(List result2) {
        List<ListItemBean> list = result2;
        // Each item's TwoLevel_id is copied into its id in place. An empty list changes nothing.
        for (ListItemBean item : list) {
            String twoLevId = item.getTwoLevel_id();
            item.setId(twoLevId);
        }
    }
}
