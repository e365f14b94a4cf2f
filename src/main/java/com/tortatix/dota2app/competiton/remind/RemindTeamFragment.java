/*
 * Shows the signed-in user's reminded teams as a paged pull-to-refresh list of 20 rows per
 * request. init styles the divider and calls PerformLoadData, and lazy loading calls
 * loadData(true); both lead to requestData, whose result goes to onFirstPage or onNextPage.
 * currentPage is the paging state those handlers share: it goes up by one after each page that has
 * rows. An EventBus REFRESH_ALARM_STATUS event whose data is 3 resets paging, clears the rows and
 * reloads. The bus registration in onCreate is paired with the unregistration in onDestroy.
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
import com.tortatix.dota2app.competiton.bean.CompetitionTeamHeadProfileBean;
import com.tortatix.dota2app.competiton.remind.bean.TeamListResponse;
import com.tortatix.dota2app.competiton.teamorplayer.TeamActivity;
import com.tortatix.dota2app.network.Result;

import de.greenrobot.event.EventBus;

public class RemindTeamFragment extends SimpleListFragment {
    /**
     * The page requestData asks for next. It starts at 1, goes up only after a page that returned
     * rows, and resetPaging sets it back to 1.
     */
    private int currentPage = 1;

    @Override
    protected void onItemClick2(Object item, int position, View view) {
        // The rows come from TeamListResponse data, so every item is a
        // CompetitionTeamHeadProfileBean and the cast holds.
        openTeam((CompetitionTeamHeadProfileBean) item,position,view);
    }

    @Override
    protected void bindView(PullToRefreshListView listView) {
    }


    @Override
    protected BaseListAdapter createAdapter() {
        // hasMorePages creates the RemindTeamAdapter that renders the team rows.
        return hasMorePages();
    }

    @Override
    protected void init() {
        super.init();
        getListView().getRefreshableView().setDivider(new ColorDrawable(Color.parseColor("#ff555555")));
        getListView().getRefreshableView().setDividerHeight(1);
        PerformLoadData();
    }

    protected void openTeam(CompetitionTeamHeadProfileBean item, int position, View view) {
        // The bean id is a string, so a non-numeric id makes Integer.parseInt throw
        // NumberFormatException.
        startActivity(TeamActivity.createIntent(getActivity(), Integer.parseInt(item.getId()), item.getTeamName()));
    }

    @Override
    protected void onLazyLoadImp(){
        super.onLazyLoadImp();
        loadData(true);
    }

    @Override
    protected Result<TeamListResponse> requestData() {
        // Asks for page currentPage with 20 rows. The 3 is the same value onEventMainThread checks
        // before it reloads.
        return new CompetitionDownloader(getActivity()).getMyAlertDetail(AuthManager.getInstance(getActivity()).getUser173Id(), 3, currentPage, 20);
    }

    @Override
    public void resetPaging() {
        super.resetPaging();
        currentPage = 1;
    }

    @Override
    protected void onFirstPage(Result result) {
        // The content view is shown before the checks, so a null result leaves the content view
        // empty instead of showing the retry view.
        getLoadingHelper().showContentView();
        if (result == null) {
            return;
        }
        if (result.getResult() != null) {
            if (((TeamListResponse) result.getResult()).getData() != null && ((TeamListResponse) result.getResult()).getData().size() > 0) {
                setItems(((TeamListResponse) result.getResult()).getData());
                // Page 1 is now loaded, so the next pull asks for page 2.
                currentPage += 1;
            } else {
                getLoadingHelper().showRetryView(R.drawable.comment_no_list, getString(R.string.my_remind_null));
            }
        }
    }

    @Override
    protected void onNextPage(Result result) {
        // A missing result, missing data or empty list all count as no more rows. A toast is shown
        // and currentPage stays the same, so the next pull asks for the same page again.
        if (result == null || result.getResult() == null || ((TeamListResponse) result.getResult()).getData() == null || ((TeamListResponse) result.getResult()).getData().size() <= 0) {
            ToastManager.getInstance(getActivity()).showToast(getString(R.string.no_more_retry_tips), false);
            return;
        }
        appendItems(((TeamListResponse) result.getResult()).getData());
        setMaxPages(Integer.MAX_VALUE);
        currentPage += 1;
    }

    @Override
    protected void handleFailure(Result result) {
    }

    protected RemindTeamAdapter hasMorePages() {
        return new RemindTeamAdapter(getActivity());
    }

    public void onEventMainThread(Event event) {
        // Only data equal to 3 triggers a reload. Paging is reset before loadData so that the
        // reload asks for page 1 and not the old currentPage.
        if (event.getType() == EventType.REFRESH_ALARM_STATUS && (Integer) event.getData() == 3) {
            resetPaging();
            clearData();
            loadData(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
