/*
 * A full-screen list of every team's ranking in one competition event, loaded 20 entries at a
 * time. createIntent puts the event id and title into the Intent, and initFragment copies them
 * into the fragment's arguments. The fragment then reads them in init and starts the first load.
 * The page counter is shared by requestData, onFirstPage, onNextPage and resetPaging, and moves
 * forward only when a page comes back non-empty.
 */
package com.tortatix.dota2app.competiton.event;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.syvetro.ui.ToastManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.base.FragmentHoldActivity;
import com.tortatix.dota2app.common.base.SimpleListFragment;
import com.tortatix.dota2app.common.util.CommonUtils;
import com.tortatix.dota2app.common.util.ResourceUtils;
import com.tortatix.dota2app.competiton.CompetitionDownloader;
import com.tortatix.dota2app.competiton.bean.CompetitionTeamMatchListBean;
import com.tortatix.dota2app.competiton.bean.CompetitionResponse;
import com.tortatix.dota2app.competiton.event.adapter.TeamRankingAdapter;
import com.tortatix.dota2app.competiton.teamorplayer.TeamActivity;
import com.tortatix.dota2app.network.Result;

/**
 * Paged list of all team rankings of a competition event.
 */
public class AllTeamRankingActivity extends FragmentHoldActivity<AllTeamRankingActivity.AllRecentCompetitionFragment> {

    /**
     * The extra keys "competition_event_id" and "title" must match the keys initFragment reads
     * back.
     */
    public static Intent createIntent(Context context, String competitionEventId, String eventTitle) {
        Intent intent = new Intent(context, AllTeamRankingActivity.class);
        intent.putExtra("competition_event_id", competitionEventId);
        intent.putExtra("title", eventTitle);
        return intent;
    }

    @Override
    protected Class<AllRecentCompetitionFragment> getFragmentClass() {
        return AllRecentCompetitionFragment.class;
    }

    @Override
    protected void initFragment(AllRecentCompetitionFragment fragment) {
        // This hands the Intent extras to the fragment as arguments, because init reads them from
        // getArguments() rather than from the Intent.
        fragment.setEventArguments(getIntent().getStringExtra("competition_event_id"),getIntent().getStringExtra("title"));
    }

    /**
     * The paging counter and the event values live here; the title is shown in the top bar.
     */
    public static class AllRecentCompetitionFragment extends SimpleListFragment {
        /**
         * This is the number of the next page to request, starting at 1 and reset to 1 by
         * resetPaging.
         */
        private int page = 1;
        private String competitionEventId;
        private String eventTitle;

        /**
         * This replaces any existing arguments Bundle and returns this so it can be chained. It
         * must run before init, which reads these same keys.
         */
        public AllRecentCompetitionFragment setEventArguments(String competitionEventId, String eventTitle) {
            Bundle args = new Bundle();
            args.putString("competition_event_id", competitionEventId);
            args.putString("title", eventTitle);
            setArguments(args);
            return this;
        }

        @Override
        protected void init() {
            super.init();
            competitionEventId = getArguments().getString("competition_event_id");
            eventTitle = getArguments().getString("title");
            // The back image uses the top view's default listener, and the title bar shows the
            // event title taken from the arguments.
            getTopView().setBackImageVisibility(View.VISIBLE).setBackImageClick(getTopView().getDefaultListener()).setTitleText(eventTitle);
            // The true argument starts a load from the top once the arguments are in place.
            loadData(true);
        }

        @Override
        public void resetPaging() {
            super.resetPaging();
            page = 1;
        }

        @Override
        protected void bindView(PullToRefreshListView listView) {
            listView.getRefreshableView().setDivider(new ColorDrawable(ResourceUtils.getColor2(getActivity(), R.color.divider)));
            // A 0.5 dp divider is converted to pixels for the current screen density.
            listView.getRefreshableView().setDividerHeight(CommonUtils.dpToPx(getActivity(), 0.5F));
            View headView = View.inflate(getActivity(), R.layout.item_team_rankings_headview, null);
            // The header's own divider is turned visible so the header is set off from the first
            // ranking row.
            headView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            listView.getRefreshableView().addHeaderView(headView);
        }

        @Override
        protected void onItemClick2(Object item, int position, View view) {
            onTeamClicked((CompetitionResponse.CompetitionData.TeamRanking) item, position, view);
        }

        protected void onTeamClicked(CompetitionResponse.CompetitionData.TeamRanking item, int position, View view) {
            if (item != null) {
                // The team id must be a decimal string, because Integer.parseInt throws
                // NumberFormatException otherwise; a null item is ignored.
                startActivity(TeamActivity.createIntent(getActivity(), Integer
                        .parseInt(item.getTeamId()), item.getTeamName()));
            }
        }

        @Override
        protected Result<CompetitionTeamMatchListBean> requestData() {
            // This asks for the current page with 20 entries per page.
            return new CompetitionDownloader(getActivity()).getTeamRanking(competitionEventId, page, 20);
        }

        @Override
        protected void onFirstPage(Result result) {
            // A null result, null payload or null data list leaves the view unchanged.
            if (result != null && result.getResult() != null && ((CompetitionTeamMatchListBean) result.getResult()).getData() != null) {
                // A non-empty list replaces the items and moves page forward, so loading page 1
                // sets page to 2. An empty list shows the retry view with the no-events message.
                if (((CompetitionTeamMatchListBean) result.getResult()).getData().size() > 0) {
                    setItems(((CompetitionTeamMatchListBean) result.getResult()).getData());
                    page++;
                } else getLoadingHelper().showRetryView(R.drawable.comment_no_list, getString(R.string.competition_event_null));
            }
        }

        @Override
        protected void onNextPage(Result result) {
            // An empty page, or a null result or data list, shows the no-more toast and leaves
            // page unchanged, so the next request asks for the same page again.
            if (result != null && result.getResult() != null && ((CompetitionTeamMatchListBean) result.getResult()).getData() != null) {
                if (((CompetitionTeamMatchListBean) result.getResult()).getData().size() > 0) {
                    appendItems(((CompetitionTeamMatchListBean) result.getResult()).getData());
                    // After each non-empty page the maximum page count is raised to
                    // Integer.MAX_VALUE, so paging continues until a page comes back empty.
                    setMaxPages(Integer.MAX_VALUE);
                    page++;
                } else ToastManager.getInstance(getActivity()).showToast(getString(R.string.no_more_retry_tips), false);
            } else ToastManager.getInstance(getActivity()).showToast(getString(R.string.no_more_retry_tips), false);
        }

        @Override
        protected void handleFailure(Result result) {
        }

        @Override
        protected BaseListAdapter createAdapter() {
            return createRankingAdapter();
        }

        /**
         * The adapter is built in this separate protected method, which a subclass can override to
         * supply a different TeamRankingAdapter.
         */
        protected TeamRankingAdapter createRankingAdapter() {
            return new TeamRankingAdapter(getActivity());
        }

    }
}
