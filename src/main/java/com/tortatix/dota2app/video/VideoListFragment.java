/*
 * Fills a pull-to-refresh list with either live rooms or one category's videos, with the mode
 * fixed once from the title argument. init builds the adapter, the click handler and the filter
 * header, and the first lazy load fetches the live filter grid and the first page. A pick in the
 * grid reaches onFilterSelected, which updates liveFilters or category and reloads. requestData
 * builds each request from that state, and onFirstPage and onNextPage fill the list and set how
 * many pages may follow.
 */
package com.tortatix.dota2app.video;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.base.SimpleListFragment;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.news.bean.ListItemBean;
import com.tortatix.dota2app.video.live.FilterCategoryAdapter;
import com.tortatix.dota2app.video.live.FilterConfigBean;
import com.tortatix.dota2app.video.live.FilterConfigInfo;
import com.tortatix.dota2app.video.live.FilterSelectListener;
import com.tortatix.dota2app.video.live.RoomListInfo;
import com.tortatix.dota2app.video.live.SearchRoomActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages 直播 and 视频 of the video tab, chosen by the "title" argument. 直播 lists live rooms,
 * narrowed by the server's filter grid, with the room search above; 视频 lists the videos of the
 * category picked in its grid (最新, 赛事, 集锦, 解说), where albums open their second-level list.
 */
public class VideoListFragment extends SimpleListFragment<VideoAdapter, ListItemBean, Object> implements FilterSelectListener {

    private String title;
    /**
     * Category of the rows, for the adapter and the click handler: 直播, or the 视频 filter.
     */
    private String category;
    /**
     * Chosen filter name per filter category of the live grid.
     */
    private final Map<Integer, String> liveFilters = new LinkedHashMap<>();
    private FilterCategoryAdapter filterAdapter;

    private boolean isLive() {
        return VideoTabs.LIVE.equals(title);
    }

    @Override
    protected void init() {
        // title and category are set before super.init() because isLive and createAdapter read
        // them; the 视频 page starts on 最新.
        title = getArguments().getString("title");
        category = isLive() ? VideoTabs.LIVE : VideoTabs.LATEST;
        super.init();
        // The handler keeps the category it was built with, so onFilterSelected builds a new one
        // whenever the category changes.
        setItemClickListener(new VideoItemClickHandler(getActivity(), category, false));
        initHeader();
        PerformLoadData();
    }

    private void initHeader() {
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.video_list_header, getHeaderFrame(), false);
        getHeaderFrame().addView(header);
        filterAdapter = new FilterCategoryAdapter(getActivity(), this);
        ((ListView) header.findViewById(R.id.video_filter_list)).setAdapter(filterAdapter);
        if (isLive()) {
            View searchView = header.findViewById(R.id.video_search_btn);
            searchView.setVisibility(View.VISIBLE);
            searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(SearchRoomActivity.createIntent(getActivity(), "1"));
                }
            });
        } else {
            // The 视频 grid is built locally as one filter category with four names, so it needs no
            // request.
            FilterConfigBean categories = new FilterConfigBean();
            categories.setName(getString(R.string.video_filter_category));
            categories.setFnames(Arrays.asList(VideoTabs.LATEST, VideoTabs.MATCH, VideoTabs.HIGHLIGHTS, VideoTabs.COMMENTARY));
            filterAdapter.setItems(Arrays.asList(categories));
        }
    }

    @Override
    protected void onLazyLoadImp() {
        super.onLazyLoadImp();
        // The live filter request runs beside the first page load; until it succeeds the live grid
        // stays empty.
        if (isLive()) {
            loadLiveFilters();
        }
        loadData(true);
    }

    private void loadLiveFilters() {
        new RequestTask<FilterConfigInfo>(getActivity(), new RequestTask.RequestCallback<FilterConfigInfo>() {
            @Override
            public boolean onStartCallBack() {
                return false;
            }

            @Override
            public Result<FilterConfigInfo> onRequest() {
                return new VideoDownloader(getActivity()).loadLiveFilters();
            }

            @Override
            public void onFinishCallBack() {
            }

            @Override
            public void onSuccess(Result<FilterConfigInfo> result) {
                // A missing result or list leaves the grid as it was, and a failure is ignored the
                // same way.
                if (result.getResult() != null && result.getResult().getFilterConfigBeanList() != null) {
                    filterAdapter.setItems(result.getResult().getFilterConfigBeanList());
                }
            }

            @Override
            public void onFail(Result<FilterConfigInfo> result) {
            }
        }).execute();
    }

    /**
     * A live filter narrows the rooms; a 视频 filter switches the category.
     */
    @Override
    public void onFilterSelected(int filterId, String filterName) {
        if (isLive()) {
            // LinkedHashMap keeps one name per filter id, in the order the ids were first picked;
            // picking again in a category replaces its name in place.
            liveFilters.put(filterId, filterName);
        } else {
            category = filterName;
            getAdapter().setCategory(category);
            setItemClickListener(new VideoItemClickHandler(getActivity(), category, false));
        }
        // Both branches then reload, so requestData sees the new filters or category.
        reload(true);
    }

    @Override
    protected VideoAdapter createAdapter() {
        return new VideoAdapter(getActivity(), false, category);
    }

    @Override
    protected void bindView(PullToRefreshListView listView) {
    }

    @Override
    protected void onItemClick2(ListItemBean item, int position, View view) {
        if (listAdapter != null) {
            listAdapter.onItemClick(item, view);
        }
    }

    @Override
    protected Result<Object> requestData() {
        Result result;
        List<ListItemBean> items;
        if (isLive()) {
            // The offset is getPage() times ROOM_PAGE_SIZE, so a getPage() of 2 with a page size
            // of 20 asks from row 40. The filters go as a copy, so a pick made during the request
            // does not change the map it holds.
            result = new VideoDownloader(getActivity()).loadLiveRooms(new LinkedHashMap<>(liveFilters),
                    getPage() * VideoDownloader.ROOM_PAGE_SIZE);
            // A live result wraps its rows in RoomListInfo; with no result there are no rows.
            items = result.getResult() != null ? ((RoomListInfo) result.getResult()).getRoomList() : null;
        } else {
            result = new VideoDownloader(getActivity()).loadVideoList(category);
            items = (List<ListItemBean>) result.getResult();
        }
        // marks the rows already read
        setItemsInternal(items);
        return result;
    }

    private List<ListItemBean> itemsOf(Result<Object> result) {
        // Tells the two result shapes apart by type: RoomListInfo for live rooms, otherwise the
        // list itself, which may be null.
        if (result.getResult() instanceof RoomListInfo) {
            return ((RoomListInfo) result.getResult()).getRoomList();
        }
        return (List<ListItemBean>) result.getResult();
    }

    /**
     * Live rooms come a page of ROOM_PAGE_SIZE at a time until a shorter page; a video list is one
     * page.
     */
    @Override
    protected void onFirstPage(Result<Object> result) {
        List<ListItemBean> items = itemsOf(result);
        setItems(items != null ? items : new ArrayList<ListItemBean>());
        // A page is full only with at least ROOM_PAGE_SIZE rows; Integer.MAX_VALUE leaves the page
        // limit open until onNextPage closes it.
        boolean full = isLive() && items != null && items.size() >= VideoDownloader.ROOM_PAGE_SIZE;
        setMaxPages(full ? Integer.MAX_VALUE : 1);
        // A missing or empty first page shows the retry view with the no-result hint.
        if (items == null || items.isEmpty()) {
            getLoadingHelper().showRetryView(getString(R.string.no_result_retry_tips));
        }
    }

    @Override
    protected void onNextPage(Result<Object> result) {
        List<ListItemBean> items = itemsOf(result);
        if (items != null) {
            appendItems(items);
        }
        // A null or short page means no more rooms, so the limit is pinned at getPage() + 1, just
        // past the current page.
        if (items == null || items.size() < VideoDownloader.ROOM_PAGE_SIZE) {
            setMaxPages(getPage() + 1);
        }
    }

    @Override
    protected void handleFailure(Result<Object> result) {
    }
}
