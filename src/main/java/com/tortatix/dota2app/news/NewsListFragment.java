/*
 * Shows one news category as a paged pull-to-refresh list. The page whose title equals
 * R.string.news_all also gets a banner gallery and a recurring check for newer news. requestData
 * fetches the list page, and for that tab the banner items too; onFirstPage turns these into the
 * header gallery and the list items, and onNextPage appends later pages. On the all-news tab the
 * first item's id is saved in AppPrefs and a Timer starts. Each tick goes through the Handler to
 * checkAppUpdate, and updateLatestNewsId compares the returned id to raise a red dot on the
 * parent's tab indicator. Gallery auto-scroll follows the lifecycle, page visibility, the parent
 * tab's hidden state and whether the list sits at its top.
 */
package com.tortatix.dota2app.news;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvetro.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.base.BaseViewPagerFragment;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.base.SimpleListFragment;
import com.tortatix.dota2app.common.util.AppPrefs;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ScreenUtils;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.widget.GalleryFocusStateBar;
import com.tortatix.dota2app.common.widget.HorViewGroup;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.network.httpurlconnection.DownloaderTemplate;
import com.tortatix.dota2app.news.bean.ListItemBean;
import com.tortatix.dota2app.news.bean.NewsListResponse;
import com.tortatix.dota2app.update.bean.AppUpdateBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NewsListFragment extends SimpleListFragment {

    /**
     * Period of the update check in milliseconds: 300000 ms is five minutes.
     */
    private static final long refreshInterval = 300000;
    private static final int MSG_REFRESH = 1;
    private static final String APP_UPDATE_PATH = "/wapnews/appUpdate_android.html";

    /**
     * Static, so every instance shares it and it outlives fragment re-creation within the process.
     * It turns false after the first all-news page that has a usable first id; after that, reloads
     * compare ids instead of simply storing them.
     */
    private static boolean firstLoad = true;
    private Timer refreshTimer;
    private TimerTask refreshTask;
    private Context context;
    private String title;
    LoginStateListener scrollListener;

    /**
     * Records whether the list was at its top the last time scrolling stopped. The resume,
     * visibility and parent-tab callbacks restore the gallery's auto-scroll from this flag instead
     * of always starting it.
     */
    private boolean galleryScrolling = true;
    /**
     * Set at the end of init, so setUserVisibleHint calls that arrive earlier leave the gallery
     * alone.
     */
    private boolean dataLoaded;

    private String TAG = NewsListFragment.class.getSimpleName();

    /**
     * Timer tasks run on the Timer's own thread, so RefreshTask posts MSG_REFRESH here and
     * checkAppUpdate then starts on the looper of the thread that created this Handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH:
                    checkAppUpdate();
                    break;
            }
        }
    };

    @Override
    protected void onItemClick2(Object item, int position, View view) {
        onListItemClick((ListItemBean) item, position, view);
    }

    @Override
    protected BaseListAdapter createAdapter() {
        // Each call builds a fresh NewsListAdapter through hasMorePages.
        return hasMorePages();
    }

    protected NewsListAdapter hasMorePages() {
        return new NewsListAdapter(getActivity());
    }

    @Override
    protected void init() {
        super.init();
        this.context = getActivity();
        // Every page must be created with a non-empty "title" argument. It picks the category to
        // fetch and decides whether this is the all-news tab, so a missing title fails at once
        // with NullPointerException.
        title = getArguments().getString("title");
        if (TextUtils.isEmpty(title)) {
            throw new NullPointerException("mTitle is null");
        }
        setupListeners();
        // Listeners are set before the first load, so clicks and the parent's hidden-state
        // callbacks work as soon as items appear.
        PerformLoadData();
        dataLoaded = true;
    }

    private void setupListeners() {
        setItemClickListener(new OnNewsListItemClick(getActivity()));
        // The parent tab fragment calls this with its hidden flag. True (hidden) stops the
        // gallery; false resumes it only if the list was last at its top.
        scrollListener = new LoginStateListener() {
            @Override
            public void onLoginStateChanged(boolean isLogin) {
                if (isLogin) {
                    setHeadAutoScroll(false);
                } else {
                    setHeadAutoScroll(galleryScrolling);
                }
            }
        };
        // Only a NewsTabFragment parent holds the listener, and it keeps just the first one
        // registered.
        if (getParentFragment() != null && getParentFragment() instanceof NewsTabFragment) {
            ((NewsTabFragment) getParentFragment()).registerScrollListener(scrollListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setHeadAutoScroll(galleryScrolling);
        Log.e(TAG, "onResume");
        // The timer's first start comes from onFirstPage. Here it only restarts after that first
        // all-news load, once onPause has stopped it.
        if (!firstLoad && getString(R.string.news_all).equals(getArguments().getString("title"))) {
            startAutoRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        setHeadAutoScroll(false);
        Log.e(TAG, "onPause");
        // Stopping the timer on pause keeps update checks from running while the page is not
        // shown.
        if (getString(R.string.news_all).equals(getArguments().getString("title"))) {
            stopAutoRefresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(TAG, "onHiddenChanged" + hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e(TAG, "setUserVisibleHint" + isVisibleToUser);
        // Before init has finished there is no gallery to drive, so the hint is ignored.
        if (dataLoaded) {
            if (isVisibleToUser) {
                setHeadAutoScroll(galleryScrolling);
            } else {
                setHeadAutoScroll(false);
            }
        }
    }

    @Override
    protected void onLazyLoadImp() {
        super.onLazyLoadImp();
        loadData(true);
    }

    @Override
    public void onUmengPause() {
    }

    @Override
    public void onUmengResume() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getParentFragment() != null && getParentFragment() instanceof NewsTabFragment) {
            ((NewsTabFragment) getParentFragment()).unregisterScrollListener(scrollListener);
        }
    }

    /**
     * Does nothing until showHeadGallery has created the header, so calls made before the first
     * banner load have no effect.
     */
    public void setHeadAutoScroll(boolean start) {
        if (headView != null && headView.getFocusGroup() != null) {
            Log.e(TAG, "setHeadAutoScroll:galleryScrollState=" + galleryScrolling);
            if (start) {
                headView.getFocusGroup().autoScrollNext();
            } else {
                headView.getFocusGroup().stopScrollNext();
            }
        }
    }

    Result<NewsListResponse> allNewsResult;

    @Override
    protected Result<NewsListResponse> requestData() {
        // Only the all-news tab fetches banner items. They are kept in allNewsResult for
        // onFirstPage, because the method returns only the list result.
        if (getString(R.string.news_all).equals(getArguments().getString("title"))) {
            allNewsResult = new NewsDownloader(getActivity()).fetchSliderImages();
        }
        Result<NewsListResponse> result = new NewsDownloader(getActivity()).fetchNewsByCategory(title, getPage());
        // setItemsInternal is fed only when the response parsed; the returned Result goes back
        // either way.
        if (result.getResult() != null) {
            setItemsInternal(result.getResult().getData());
        }
        return result;
    }

    @Override
    protected void onFirstPage(Result result) {
        if (getString(R.string.news_all).equals(getArguments().getString("title"))) {
            // The banner is shown only for a valid code with at least one item; otherwise any
            // earlier gallery stays as it was.
            if (allNewsResult.isHasReturnValidCode() && allNewsResult.getResult() != null
                    && allNewsResult.getResult().getData() != null && allNewsResult.getResult().getData().size() > 0) {
                showHeadGallery(allNewsResult.getResult().getData());
            }
            // The newest id is the first item of the first page. If the list is empty or that id
            // is blank, firstLoad stays true and no timer starts.
            if (result != null && result.getResult() != null
                    && ((NewsListResponse) result.getResult()).getData() != null
                    && ((NewsListResponse) result.getResult()).getData().size() > 0
                    && !StringUtils.isEmpty(((NewsListResponse) result.getResult()).getData().get(0).getId())) {
                String latestNewsId = ((NewsListResponse) result.getResult()).getData().get(0).getId();
                // On the first load the id is just saved as the baseline and the five-minute check
                // starts. On later reloads updateLatestNewsId compares with clearDot true, so the
                // dots are cleared when nothing is newer.
                if (firstLoad) {
                    AppPrefs.getInstance().putString("latest_news_id", latestNewsId);
                    startAutoRefresh();
                } else {
                    updateLatestNewsId(latestNewsId, true);
                }
                firstLoad = false;
            }
        }
        setItems(((NewsListResponse) result.getResult()).getData());
        setMaxPages(((NewsListResponse) result.getResult()).getTotalPages());
    }

    HeadViewHolder headView;

    private void showHeadGallery(List<ListItemBean> bannerItems) {
        // The header view is added to the list once; later first-page loads only swap in a new
        // adapter.
        if (headView == null) {
            headView = new HeadViewHolder(getActivity());
            getListView().getRefreshableView().addHeaderView(headView.getView());
        }
        // Banner clicks go to the same listAdapter handler as list rows, so both open items the
        // same way.
        GalleryAdapter adapter = new GalleryAdapter(getActivity(), new GalleryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ListItemBean item, View view) {
                if (listAdapter != null) {
                    listAdapter.onItemClick(item, view);
                }
            }
        });
        adapter.setItems(bannerItems);
        headView.setAdapter(adapter);
    }

    @Override
    protected void handleFailure(Result result) {
    }

    @Override
    protected void onNextPage(Result result) {
        appendItems(((NewsListResponse) result.getResult()).getData());
    }

    protected void onListItemClick(ListItemBean NewsListBean, int position, View view) {
        if (listAdapter != null) {
            listAdapter.onItemClick(NewsListBean, view);
        }
    }

    @Override
    protected void bindView(PullToRefreshListView listView) {
        listView.getRefreshableView().setOnScrollListener(
                ImageLoader2.wrapScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        switch (scrollState) {
                            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                                // Position 0 is the top of the list, where the header gallery
                                // sits. The gallery scrolls only while it is in view, and that
                                // choice is remembered in galleryScrolling.
                                if (view.getFirstVisiblePosition() == 0) {
                                    setHeadAutoScroll(true);
                                    galleryScrolling = true;
                                    Log.e(TAG, "onScrollStateChanged_galleryScrollState:" + galleryScrolling);
                                } else {
                                    setHeadAutoScroll(false);
                                    galleryScrolling = false;
                                    Log.e(TAG, "onScrollStateChanged_galleryScrollState:" + galleryScrolling);
                                }
                                break;
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    }
                }));
    }

    /**
     * Adapter for the banner. It has one layout type, binds each item's picture and title, and
     * forwards a click on the picture to the listener given at construction.
     */
    static class GalleryAdapter extends BaseListAdapter<ListItemBean> {
        private OnItemClickListener itemClickListener;

        public interface OnItemClickListener {
            void onItemClick(ListItemBean item, View view);
        }

        public GalleryAdapter(Context context, OnItemClickListener itemClickListener) {
            super(context);
            this.itemClickListener = itemClickListener;
        }

        @Override
        protected void bindView(int type, final ListItemBean item, ViewHolder holder) {
            GalleryViewHolder galleryHolder = (GalleryViewHolder) holder;
            ImageLoader2.displayImage(item.getPic(), galleryHolder.picView, getImageOptions());
            // Concatenation turns the title into a String, so a null title shows as "null".
            galleryHolder.titleView.setText("" + item.getTitle());
            galleryHolder.picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(item, v);
                }
            });
        }

        @Override
        protected void registerItemTypes(List<ItemType> typeList) {
            typeList.add(new ItemType(R.layout.gallery_item_adapter_layout, GalleryViewHolder.class));
        }

        static class GalleryViewHolder extends ViewHolder {
            @ViewId(value = R.id.pic)
            public ImageView picView;
            @ViewId(value = R.id.title)
            public TextView titleView;
        }
    }

    /**
     * Holds the inflated header: a HorViewGroup showing the banner pages and a
     * GalleryFocusStateBar marking the current one.
     */
    class HeadViewHolder {
        private Context context;
        private View rootView;
        private HorViewGroup focusGroup;
        GalleryFocusStateBar focusStateBar;

        private final int designWidth = 1536;
        private final int designHeight = 768;

        private int imageHeight;
        private GalleryAdapter adapter;

        public HeadViewHolder(Context c) {
            context = c;
            // The height keeps the 1536:768 design ratio, which is half the screen width: a 1080
            // px wide screen gives 1080 * 768 / 1536 = 540 px. The context must be an Activity for
            // this cast.
            imageHeight = ScreenUtils.getScreenWidth((Activity) context) * designHeight / designWidth;
            rootView = View.inflate(context, R.layout.headview_article, null);

            focusGroup = (HorViewGroup) rootView.findViewById(R.id.FocusGroup);
            focusStateBar = (GalleryFocusStateBar) rootView.findViewById(R.id.FocusGroupState);

            setLayoutHeight(imageHeight);
        }

        public View getView() {
            return rootView;
        }

        public HorViewGroup getFocusGroup() {
            return focusGroup;
        }

        public void setLayoutHeight(int height) {
            RelativeLayout.LayoutParams groupLayout = (RelativeLayout.LayoutParams) focusGroup.getLayoutParams();
            groupLayout.height = height;
            groupLayout.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            focusGroup.setLayoutParams(groupLayout);
            // The auto-scroll interval is 5 * 1000 = 5000 ms per banner page.
            focusGroup.setAutoScrollNext(5 * 1000);
        }

        public void setAdapter(GalleryAdapter adapter) {
            this.adapter = adapter;
            focusGroup.setAdapter(adapter);
            // The page callback, state-bar count and starting position are reset for each new
            // adapter, so the dots match the current banner list.
            initFocusCallback();
        }

        public void initFocusCallback() {
            focusGroup.setNotifyCallBack(new HorViewGroup.NotifyCallBack() {
                @Override
                public void onSelectedItem(int index) {
                    // Indexes at or past the adapter's count are ignored, so the state bar never
                    // points beyond its dots.
                    if (adapter != null && index < adapter.getCount()) {
                        if (focusStateBar != null) {
                            focusStateBar.setPosition(index);
                        }
                    }
                }
            });
            // Auto-scroll restarts with every new adapter, and the marker goes back to the first
            // page.
            focusGroup.autoScrollNext();
            focusStateBar.setCount(adapter.getCount());
            focusStateBar.setPosition(0);
        }
    }

    /**
     * Only posts to the Handler, so checkAppUpdate is not called from the Timer thread.
     */
    private class RefreshTask extends TimerTask {
        @Override
        public void run() {
            handler.sendEmptyMessage(MSG_REFRESH);
        }
    }

    private void startAutoRefresh() {
        // One Timer is reused while it lives. A TimerTask cannot be scheduled twice, so any
        // previous task is cancelled and a new one is built.
        if (refreshTimer == null) {
            refreshTimer = new Timer();
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        refreshTask = new RefreshTask();
        // A delay of 0 runs the first check at once, then once every refreshInterval.
        refreshTimer.schedule(refreshTask, 0, refreshInterval);
    }

    private void stopAutoRefresh() {
        if (refreshTimer != null) {
            // A cancelled Timer cannot take new tasks, so the field is cleared and
            // startAutoRefresh makes a fresh one.
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    public void checkAppUpdate() {
        // Fetches the app-update data from APP_UPDATE_PATH and passes on only its latest news id.
        // clearDot is false, so a dot appears when the id is newer and the dots are left alone
        // otherwise. Failure, start and finish callbacks do nothing.
        RequestTask<AppUpdateBean> task = new RequestTask<>(context,
                new RequestTask.RequestCallback<AppUpdateBean>() {
                    @Override
                    public boolean onStartCallBack() {
                        return false;
                    }

                    @Override
                    public Result<AppUpdateBean> onRequest() {
                        Result<AppUpdateBean> response = new DownloaderTemplate<AppUpdateBean>(context)
                                .getResultFromUrl("http://www.game-portal.example" + APP_UPDATE_PATH,
                                        new TypeToken<AppUpdateBean>() {
                                        });
                        return response;
                    }

                    @Override
                    public void onSuccess(Result<AppUpdateBean> response) {
                        AppUpdateBean result = response.getResult();
                        if (result != null && !StringUtils.isEmpty(result.getLatestNewsId())) {
                            updateLatestNewsId(result.getLatestNewsId(), false);
                        }
                    }

                    @Override
                    public void onFail(Result<AppUpdateBean> response) {
                    }

                    @Override
                    public void onFinishCallBack() {
                    }
                });
        task.execute();
    }

    /**
     * Ids are compared as ints. For example, a stored "120" and a new "125" raise the dot. A
     * non-numeric or out-of-range id throws, is caught, and shows no dot. The dots are only
     * cleared with clearDot, when the page itself was reloaded.
     */
    private void updateLatestNewsId(String latestNewsIdNew, boolean clearDot) {
        String latestNewsId = AppPrefs.getInstance().getString("latest_news_id");
        boolean hasNewMessage = false;
        try {
            if (!StringUtils.isEmpty(latestNewsId) && !StringUtils.isEmpty(latestNewsIdNew)) {
                int oldId = Integer.parseInt(latestNewsId);
                int newId = Integer.parseInt(latestNewsIdNew);
                if (newId > oldId) {
                    hasNewMessage = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ((hasNewMessage || clearDot) && getParentFragment() != null && getParentFragment() instanceof BaseViewPagerFragment) {
            BaseViewPagerFragment parentFragment = ((BaseViewPagerFragment) getParentFragment());
            // Holds one flag per tab title, in NewsPagerTitle order, so the indicator matches tabs
            // by index. Only this page's own title can be true; when only clearDot is set, every
            // flag is false and all dots are cleared.
            List<Boolean> showRedDotList = new ArrayList<>();
            for (String item : new NewsPagerTitle(getActivity()).getValues()) {
                if (hasNewMessage && !StringUtils.isEmpty(item) && item.equals(getArguments().getString("title"))) {
                    showRedDotList.add(true);
                } else {
                    showRedDotList.add(false);
                }
            }
            parentFragment.getTabIndicator().setShowRedDotList(showRedDotList);
            // Setting the current item again and notifying makes the indicator redraw with the new
            // dots.
            parentFragment.getTabIndicator().setCurrentItem(parentFragment.getCurrentItem());
            parentFragment.getTabIndicator().notifyDataSetChanged();
        }
        // The new id is stored every time, even when it parsed as older or failed to parse, so the
        // next check compares against it.
        AppPrefs.getInstance().putString("latest_news_id", latestNewsIdNew);
    }
}
