/*
 * Lists the competitions the user has reminders for, loaded from
 * CompetitionDownloader.getMyAlertList in pages of 20 with type 1. SimpleListFragment calls
 * requestData, then onFirstPage or onNextPage with the result. pageIndex advances only after a
 * non-empty page and goes back to 1 in resetPaging. The fragment listens on EventBus between
 * onCreate and onDestroy. A REFRESH_ALARM_STATUS event with data 1 resets paging, clears the list
 * and reloads from page 1. Tapping a row opens CompetitionDetailActivity for the item's aid.
 */
package com.tortatix.dota2app.competiton.remind;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.syvetro.ui.ToastManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.base.SimpleListFragment;
import com.tortatix.dota2app.common.eventbus.Event;
import com.tortatix.dota2app.common.eventbus.EventType;
import com.tortatix.dota2app.competiton.CompetitionDownloader;
import com.tortatix.dota2app.competiton.agenda.CompetitionDetailActivity;
import com.tortatix.dota2app.competiton.bean.AgendaListInfo;
import com.tortatix.dota2app.competiton.remind.bean.AgendaListResponse;
import com.tortatix.dota2app.network.Result;

import de.greenrobot.event.EventBus;

public class RemindCompetitionFragment extends SimpleListFragment {

    /**
     * The next 1-based page to request; it starts at 1 and grows by one for each non-empty page.
     */
    private int pageIndex = 1;

    @Override
    protected void bindView(PullToRefreshListView listView) {
    }

    @Override
    protected void onItemClick2(Object item, int position, View v) {
        // The cast relies on this fragment's adapter holding AgendasEntity items.
        openDetail((AgendaListInfo.DataEntity.AgendasEntity) item, position, v);
    }

    protected void openDetail(AgendaListInfo.DataEntity.AgendasEntity item, int position, View v) {
        startActivity(CompetitionDetailActivity.newIntent(getContext(), item.getAid()));
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return buildAdapter();
    }

    @Override
    protected Result<AgendaListResponse> requestData() {
        CompetitionDownloader downloader = new CompetitionDownloader(getActivity());
        AuthManager authManager = AuthManager.getInstance(getActivity());
        // Requests page pageIndex with 20 items, type 1, for the current user's id.
        return downloader.getMyAlertList(authManager.getUser173Id(), 1, pageIndex, 20);
    }

    @Override
    protected void onFirstPage(Result result) {
        // The content view is shown first, then replaced by the empty-state retry view if there is
        // no data; a null result leaves the content view empty.
        getLoadingHelper().showContentView();
        if (result != null && result.getResult() != null) {
            if (((AgendaListResponse) result.getResult()).getData() != null && ((AgendaListResponse) result.getResult()).getData().size() > 0) {
                setItems(((AgendaListResponse) result.getResult()).getData());
                // After the first page, pageIndex is 2, so the next load asks for page 2.
                pageIndex++;
            } else {
                getLoadingHelper().showRetryView(R.drawable.comment_no_list, getString(R.string.my_remind_null));
            }

        }
    }

    @Override
    protected void onNextPage(Result result) {
        // A missing or empty next page only shows a "no more" toast and leaves pageIndex
        // unchanged, so the next attempt asks for the same page.
        if (result == null || result.getResult() == null ||
                ((AgendaListResponse) result.getResult()).getData() == null
                || ((AgendaListResponse) result.getResult()).getData().size() == 0) {
            ToastManager.getInstance(getActivity()).showToast(getString(R.string.no_more_retry_tips), false);
        } else {
            appendItems(((AgendaListResponse) result.getResult()).getData());
            // The page limit is set to Integer.MAX_VALUE, so paging keeps going until a page comes
            // back empty.
            setMaxPages(Integer.MAX_VALUE);
            pageIndex++;
        }
    }

    @Override
    protected void handleFailure(Result result) {
    }

    protected RemindCompetitionAdapter buildAdapter() {
        return new RemindCompetitionAdapter(getActivity());
    }

    /**
     * Clears the base paging state and restarts local paging at page 1.
     */
    @Override
    public void resetPaging() {
        super.resetPaging();
        pageIndex = 1;
    }

    @Override
    protected void init() {
        super.init();
        // Sets a grey divider 1 pixel high between rows before loading starts.
        getListView().getRefreshableView().setDivider(new ColorDrawable(Color.parseColor("#ff555555")));
        getListView().getRefreshableView().setDividerHeight(1);
        PerformLoadData();
    }

    @Override
    protected void onLazyLoadImp() {
        super.onLazyLoadImp();
        // Loads with true each time the lazy-load hook fires.
        loadData(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events reach this fragment for its
        // whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Only REFRESH_ALARM_STATUS events with data 1 are handled; the type test short-circuits, so
     * the Integer cast runs only on that event type, and its data must not be null.
     */
    public void onEventMainThread(Event event) {
        if (event.getType() != EventType.REFRESH_ALARM_STATUS
                || (Integer) event.getData() != 1) {
            return;
        }
        // Paging is reset and the old rows are cleared before reloading, so the new first page
        // replaces the list instead of being appended.
        resetPaging();
        clearData();
        loadData(true);
    }
}
