/*
 * Lists one day's matches in a pull-to-refresh list, fetched 20 per page through the
 * SimpleListFragment hooks. requestData asks for the current page, onFirstPage fills the list and
 * onNextPage appends to it, and each non-empty page advances the counter. queryDate comes from the
 * arguments that setQueryDate sets before init runs. The fragment is registered on EventBus from
 * onCreate to onDestroy, and a REFRESH_ALARM_STATUS event carrying 1 reloads the list from page 1.
 */
package com.tortatix.dota2app.competiton.calendar;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.syvetro.ui.ToastManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.base.SimpleListFragment;
import com.tortatix.dota2app.common.eventbus.Event;
import com.tortatix.dota2app.common.eventbus.EventType;
import com.tortatix.dota2app.competiton.CompetitionDownloader;
import com.tortatix.dota2app.competiton.agenda.AgendaListAdapter;
import com.tortatix.dota2app.competiton.agenda.CompetitionDetailActivity;
import com.tortatix.dota2app.competiton.bean.AgendaListInfo;
import com.tortatix.dota2app.competiton.bean.AgendaResponse;
import com.tortatix.dota2app.network.Result;

import de.greenrobot.event.EventBus;

public class CompetitionDayAgendaFragment extends SimpleListFragment {
    /**
     * The date string used both in the title and as the request's day filter.
     */
    private String queryDate;
    /**
     * 1-based page number sent by requestData; it is set back to 1 by resetPaging and by the
     * refresh event.
     */
    private int page = 1;

    @Override
    protected void bindView(PullToRefreshListView listView) {
    }

    @Override
    protected void onItemClick2(Object item, int position, View view) {
        // The cast relies on the adapter holding the AgendasEntity items set from getAgendas().
        onAgendaClick((AgendaListInfo.DataEntity.AgendasEntity) item, position, view);
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return createListAdapter();
    }

    /**
     * Must be called before init, which reads these arguments; calling it again replaces the whole
     * bundle.
     */
    public CompetitionDayAgendaFragment setQueryDate(String date) {
        Bundle bundle = new Bundle();
        bundle.putString("competition_query_date", date);

        setArguments(bundle);
        return this;
    }

    @Override
    protected void init() {
        super.init();
        // getArguments() returns a bundle here only if setQueryDate ran first.
        queryDate = getArguments().getString("competition_query_date");
        setupTopBar();
        setupListView();
        loadData(true);
    }

    private void setupTopBar() {
        getTopView().setVisibility(View.VISIBLE);
        getTopView().setBackImageVisibility(View.VISIBLE)
                .setBackImageClick(getTopView().getDefaultListener())
                .setTitleText(queryDate + getString(R.string.agenda));
    }

    private void setupListView() {
        getListView().getRefreshableView().setDivider(new ColorDrawable(Color.parseColor("#ff555555")));
        getListView().getRefreshableView().setDividerHeight(1);
        getListView().getLoadingLayoutProxy().showStarGameLoadingUI();
    }

    @Override
    public void resetPaging() {
        super.resetPaging();
        // Keeps the local counter in step with the base class's paging reset, so the next request
        // asks for page 1.
        page = 1;
    }

    protected void onAgendaClick(AgendaListInfo.DataEntity.AgendasEntity item, int position, View view) {
        startActivity(CompetitionDetailActivity.newIntentWithTeams(getActivity(), item.getId(), item.getTeam1Name(), item.getTeam2Name(), 1));
    }

    @Override
    protected Result<AgendaResponse> requestData() {
        CompetitionDownloader downloader = new CompetitionDownloader(getActivity());
        // The page size of 20 must match the short-page check in onFirstPage.
        return downloader.getOneDayCompetitions(AuthManager.getInstance(getActivity()).getUser173Id(), queryDate, page, 20);
    }

    @Override
    protected void onFirstPage(Result result) {
        // Shown before the checks; a null result leaves an empty content view with no retry view.
        getLoadingHelper().showContentView();
        if (result == null || result.getResult() == null) {
            return;
        }
        if (((AgendaResponse) result.getResult()).getAgendas() != null && ((AgendaResponse) result.getResult()).getAgendas().size() > 0) {
            setItems(((AgendaResponse) result.getResult()).getAgendas());
            // After the first page the counter is 2, so the next load-more request asks for page
            // 2.
            page++;
            // a short page means there is nothing more to load
            if (((AgendaResponse) result.getResult()).getAgendas().size() < 20) {
                // For example, 7 agendas is below 20, so only pull-from-start stays enabled: the
                // list can still be refreshed but can no longer be pulled for more.
                getListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        } else {
            getLoadingHelper().showRetryView(R.drawable.comment_no_list, getString(R.string.competition_event_null));
        }
    }

    @Override
    protected void onNextPage(Result result) {
        // An empty or missing page shows a toast and leaves page unchanged, so the next pull asks
        // for the same page again.
        if (result == null || result.getResult() == null || ((AgendaResponse) result.getResult()).getAgendas() == null || ((AgendaResponse) result.getResult()).getAgendas().size() <= 0) {
            ToastManager.getInstance(getActivity()).showToast(getString(R.string.no_more_retry_tips), false);
            return;
        }
        appendItems(((AgendaResponse) result.getResult()).getAgendas());
        // Sets the base class's page cap to Integer.MAX_VALUE after each appended page.
        setMaxPages(Integer.MAX_VALUE);
        page++;
    }

    @Override
    protected void handleFailure(Result result) {

    }

    protected AgendaListAdapter createListAdapter() {
        return new AgendaListAdapter(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with unregister in onDestroy, so events are delivered only while
        // the fragment exists.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(Event event) {
        // The cast requires the event data to be a non-null Integer; it is unboxed for the
        // comparison with 1.
        if (event.getType() == EventType.REFRESH_ALARM_STATUS && (int) event.getData() == 1) {
            // The counter is reset and the items cleared before reloading, so the refreshed first
            // page replaces the list rather than being appended to it.
            page = 1;
            clearData();
            loadData(true);
        }
    }
}
