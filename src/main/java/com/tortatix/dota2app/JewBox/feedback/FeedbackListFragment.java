/*
 * Shows a pull-to-refresh list of feedback posts in either latest or hot order, with the mode
 * passed through newInstance. init injects the views, wires up the list and loads the first page.
 * Pull-down reloads page one and pull-up loads more: hot mode counts pages, while latest mode
 * passes the id of the last post it received. Each result replaces or extends
 * FeedbackListAdapter's items. Tapping a row opens the detail screen, and a REFRESH_FEEDBACK_LIST
 * event reloads the first page without the loading view.
 */
package com.tortatix.dota2app.JewBox.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PinnedSectionListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dota2app.JewBox.JewBoxDownloader;
import com.tortatix.dota2app.JewBox.feedback.bean.FeedbackBean;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.eventbus.Event;
import com.tortatix.dota2app.common.eventbus.EventType;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ResourceUtils;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.common.widget.viewpagerheadScroll.fragment.BaseScrollViewPagerFragment;
import com.tortatix.dota2app.network.Result;

import java.io.Serializable;
import java.util.List;

import de.greenrobot.event.EventBus;

public class FeedbackListFragment extends BaseScrollViewPagerFragment {

    /**
     * Bundle key under which newInstance stores the mode and init reads it back.
     */
    public static final String ARG_LATEST_OR_HOT = "latest_or_hot";
    /**
     * Every request asks for 20 posts per page.
     */
    private static final int PAGE_SIZE = 20;
    private static final int FIRST_PAGE = 1;

    @ViewId(value = R.id.pull_list)
    private PullToRefreshListView listView;

    private FeedbackListAdapter adapter;
    private LatestOrHot mode;
    /**
     * Pull-up cursors: latestPage holds the id of the last post received and hotPage holds the
     * next page number; both start at 1.
     */
    private int latestPage = 1;
    private int hotPage = 1;

    public static FeedbackListFragment newInstance(LatestOrHot mode) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_LATEST_OR_HOT, mode);
        FeedbackListFragment fragment = new FeedbackListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 绑定拖拽view
     *
     * @return 拖拽view
     */
    @Override
    protected View onBindDragView() {
        return listView.getRefreshableView();
    }

    public enum LatestOrHot implements Serializable {
        LATEST, HOT
    }

    @Override
    public void onFailRequest() {
        // A retry from the failure view reloads the first page with the loading state shown.
        loadFeedbacks(true, FIRST_PAGE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feedback_latest;
    }

    @Override
    protected void init() {
        ViewInjector.injectViews(FeedbackListFragment.this, this.getView());
        initListView();
        // mode must be set before the first loadFeedbacks, whose onRequest switches on it; the
        // refresh listeners read it later, when the user pulls.
        mode = (LatestOrHot) getArguments().getSerializable(ARG_LATEST_OR_HOT);
        loadFeedbacks(true, FIRST_PAGE);
    }

    protected void initListView() {
        adapter = new FeedbackListAdapter(getActivity(), listView.getRefreshableView());
        listView.setAdapter(adapter);
        listView.getRefreshableView().setSelector(ResourceUtils.getDrawable2(getActivity(), R.drawable.item_back_select));
        // BOTH turns on pull-down as well as pull-up.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getRefreshableView().setDivider(getActivity().getResources().getDrawable(R.color.divider));
        listView.getRefreshableView().setDividerHeight(1);
        listView.getRefreshableView().setOnScrollListener(ImageLoader2.getScrollListener());
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<PinnedSectionListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {
                loadFeedbacks(false, FIRST_PAGE);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {
                // Pull-up picks its cursor by mode: hotPage in hot mode and latestPage otherwise.
                listView.getLoadingLayoutProxy().setPullLabel("获取中...");
                if (mode == LatestOrHot.HOT) {
                    loadFeedbacks(false, hotPage);
                } else {
                    loadFeedbacks(false, latestPage);
                }
            }
        });
        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is looked up through the list view's own adapter. Its numeric id is
                // turned into a string and passed with its sid to the detail screen.
                getActivity().startActivity(FeedbackDetailActivity.getStartIntent(getActivity(), ((FeedbackBean) parent.getAdapter().getItem(position)).getId() + "", ((FeedbackBean) parent.getAdapter().getItem(position)).getSid()));
            }
        });
    }

    /**
     * showLoading decides, through onStartCallBack, whether the loading view appears. Page 1
     * replaces the list, and any other page value is appended.
     */
    private void loadFeedbacks(final boolean showLoading, final int page) {
        new RequestTask<List<FeedbackBean>>(listView, getLoadingHelper(), new RequestTask.RequestCallback<List<FeedbackBean>>() {
            @Override
            public Result<List<FeedbackBean>> onRequest() {
                Result<List<FeedbackBean>> result = null;
                switch (mode) {
                    case LATEST:
                        result = new JewBoxDownloader(getActivity()).getSuggestionList(page, PAGE_SIZE);
                        break;
                    case HOT:
                        result = new JewBoxDownloader(getActivity()).getHotSuggestionList(page, PAGE_SIZE);
                        break;
                }
                return result;
            }

            @Override
            public void onSuccess(Result<List<FeedbackBean>> result) {
                // An empty or missing first page shows the no-data view, and an empty later page
                // keeps the loaded list.
                if (result == null || result.getResult() == null || result.getResult().isEmpty()) {
                    if (page == FIRST_PAGE) {
                        getLoadingHelper().showRetryView(R.drawable.comment_no_list, getString(R.string.str_no_data));
                    }
                    return;
                }
                List<FeedbackBean> beans = result.getResult();
                // For example, if the first latest page ends with a post whose id is 1234,
                // latestPage becomes 1234 and the next pull-up calls loadFeedbacks(false, 1234).
                // This line also runs in hot mode, where only latestPage changes.
                latestPage = beans.get(beans.size() - 1).getId();
                if (page == FIRST_PAGE) {
                    adapter.setItems(beans);
                } else {
                    adapter.appendItems(beans);
                }
                // For example, after hot page 2 loads, hotPage becomes 3. An empty page returns
                // earlier and leaves hotPage as it is, so the next pull-up asks for the same page
                // again.
                if (mode == LatestOrHot.HOT) {
                    // Points to the page after the one just loaded, in hot mode only.
                    hotPage = page + 1;
                }
            }

            // A failure does nothing in this callback; the list keeps its items and both cursors
            // stay as they are.
            @Override
            public void onFail(Result<List<FeedbackBean>> result) {

            }

            @Override
            public void onFinishCallBack() {

            }

            @Override
            public boolean onStartCallBack() {
                return showLoading;
            }
        }).execute();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with unregister in onDestroy, so refresh events arrive for the
        // fragment's whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The detail screen posts this event after a delete, a like or a comment change. The first
     * page reloads without the loading view, so the new counts and any removed post show up.
     */
    public void onEventMainThread(Event event) {
        if (event.getType() == EventType.REFRESH_FEEDBACK_LIST) {
            loadFeedbacks(false, FIRST_PAGE);
        }
    }

}
