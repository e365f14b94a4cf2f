/*
 * Shows one group's paged event list inside a tab. requestData reads the tab's "title" argument,
 * maps it to a competition type and fetches page pageIndex, 15 items at a time, through
 * CompetitionDownloader. onFirstPage and onNextPage then fill or extend the list and advance
 * pageIndex only when a page had items; resetPaging sets it back to 1. onItemClick2 opens
 * CompetitionEventDetailActivity with the event's id and name.
 */
package com.tortatix.dota2app.competiton.event;

import android.content.Intent;
import android.view.View;

import com.syvetro.ui.ToastManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.base.SimpleListFragment;
import com.tortatix.dota2app.competiton.CompetitionDownloader;
import com.tortatix.dota2app.competiton.bean.EventListResponse;
import com.tortatix.dota2app.network.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛事模块的单个Item Fragment
 */
public class CompetitionEventItemFragment extends SimpleListFragment {

    /**
     * Next page number to request; it starts at 1 and goes up by one after each non-empty page.
     */
    private int pageIndex = 1;

    @Override
    protected void onItemClick2(Object item, int position, View view) {
        openEventDetail((EventListResponse.EventSummary) item, position, view);
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return createEventAdapter();
    }

    protected void openEventDetail(EventListResponse.EventSummary item, int position, View view) {
        Intent intent = CompetitionEventDetailActivity.createIntent(getActivity(), "" + item.getId(), item.getName());
        startActivity(intent);
    }

    @Override
    protected void init() {
        super.init();
        getListView().getLoadingLayoutProxy().showStarGameLoadingUI();
        PerformLoadData();
    }

    @Override
    protected void bindView(PullToRefreshListView listView) {
    }

    @Override
    protected Result<List<EventListResponse.EventSummary>> requestData() {
        Result<List<EventListResponse.EventSummary>> r = null;
        CompetitionDownloader downloader;
        Result<EventListResponse> competitionEventListResult;

        // The title must be non-null, because switching on a null String throws
        // NullPointerException. A title that matches none of the CompetitionEventGroups labels
        // keeps the default type 1.
        String title = getArguments().getString("title");

        int type = 1;
        switch (title) {
            case CompetitionEventGroups.GROUP_HIGH_END://高端组：competitionType=1
                type = 1;
                break;
            case CompetitionEventGroups.GROUP_PROFESSIONAL://职业组：competitionType=2
                type = 2;
                break;
            case CompetitionEventGroups.GROUP_AMATEUR://业余组：competitionType=3
                type = 3;
                break;
            case CompetitionEventGroups.GROUP_PERFECT_EVENT://完美赛事：competitionType=4
                type = 4;
                break;
        }
        downloader = new CompetitionDownloader(getActivity());
        int competitionType = type;
        // For the GROUP_PROFESSIONAL tab on its first load, this requests type 2, page 1, size 15.
        int mPageIndex = pageIndex;
        int pageSize = 15;
        competitionEventListResult = downloader.getCompetitionEventList(competitionType, mPageIndex, pageSize);
        // Returns null when the response, its result or its data is missing. Otherwise the events
        // are copied into a new list and wrapped in a fresh Result.
        if (competitionEventListResult != null && competitionEventListResult.getResult() != null
                && competitionEventListResult.getResult().getData() != null) {
            List<EventListResponse.EventSummary> eventSummaries = new ArrayList<>();
            eventSummaries.addAll(competitionEventListResult.getResult().getData());

            r = new Result<>();
            r.setResult(eventSummaries);

            return r;
        }
        return r;
    }

    @Override
    protected void onFirstPage(Result result) {
        // The content view is shown first. A null result leaves it showing with no items, while an
        // empty list replaces it with the retry view and the no-events message. pageIndex advances
        // only after the items are set, so the next request asks for page 2.
        getLoadingHelper().showContentView();
        if (result != null && result.getResult() != null) {
            if (((List) result.getResult()).size() > 0) {
                setItems((List) result.getResult());
                pageIndex++;
            } else {
                getLoadingHelper().showRetryView(R.drawable.comment_no_list, getString(R.string.competition_event_null));
            }
        }
    }

    @Override
    protected void onNextPage(Result result) {
        if (result != null && result.getResult() != null && ((List) result.getResult()).size() > 0) {
            appendItems((List) result.getResult());
            // Max pages is set to Integer.MAX_VALUE after each non-empty page, so paging has no
            // fixed limit. A page that is empty or null shows the no-more toast and leaves
            // pageIndex unchanged.
            setMaxPages(Integer.MAX_VALUE);
            pageIndex++;
        } else {
            ToastManager.getInstance(getActivity()).showToast(getString(R.string.no_more_retry_tips), false);
        }
    }

    @Override
    protected void handleFailure(Result result) {
        //do nothing
    }

    protected CompetitionEventItemAdapter createEventAdapter() {
        return new CompetitionEventItemAdapter(getActivity());
    }

    @Override
    public void resetPaging() {
        super.resetPaging();
        pageIndex = 1;
    }

    @Override
    protected void onLazyLoadImp() {
        super.onLazyLoadImp();
        loadData(true);
    }
}
