/*
 * Shows the full, paged player ranking for one competition event. createIntent stores the event id
 * and title as extras, and initFragment copies them into the nested fragment's arguments through
 * withParams. The fragment's init reads them, sets the title and loads page 1. From there
 * SimpleListFragment drives paging through requestData, onFirstPage and onNextPage at 20 rows per
 * page, with a page counter that advances on each non-empty page. Tapping a row opens that
 * player's screen.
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
import com.tortatix.dota2app.competiton.bean.CompetitionResponse;
import com.tortatix.dota2app.competiton.bean.CompetitionTeamHonorListBean;
import com.tortatix.dota2app.competiton.event.adapter.PlayerRankingAdapter;
import com.tortatix.dota2app.competiton.teamorplayer.PlayerActivity;
import com.tortatix.dota2app.network.Result;

public class AllPlayerRankingActivity extends FragmentHoldActivity<AllPlayerRankingActivity.AllRecentCompetitionFragment> {
    /**
     * The extra keys must match the ones read back in initFragment.
     */
    public static Intent createIntent(Context context, String eventId, String title) {
        Intent intent = new Intent(context, AllPlayerRankingActivity.class);
        intent.putExtra("competition_event_id", eventId);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected Class<AllRecentCompetitionFragment> getFragmentClass() {
        return AllRecentCompetitionFragment.class;
    }

    @Override
    protected void initFragment(AllRecentCompetitionFragment fragment) {
        // Copies the intent extras into fragment arguments so the fragment's init can read them.
        fragment.withParams(getIntent().getStringExtra("competition_event_id"), getIntent().getStringExtra("title"));
    }

    public static class AllRecentCompetitionFragment extends SimpleListFragment {
        private String eventId;
        private String title;
        /**
         * 1-based page number passed to getPlayerRanking; it advances after each non-empty page
         * and is reset to 1 by resetPaging.
         */
        private int page = 1;

        @Override
        protected void bindView(PullToRefreshListView listView) {
            // The divider is 0.5dp, converted to pixels with the device's density.
            listView.getRefreshableView().setDivider(new ColorDrawable(ResourceUtils.getColor2(getActivity(), R.color.divider)));
            listView.getRefreshableView().setDividerHeight(CommonUtils.dpToPx(getActivity(), 0.5f));
            // The player header is inflated with no parent and added once in bindView; its divider
            // is shown to separate it from the rows.
            View headView = View.inflate(getActivity(), R.layout.item_player_rankings_headview, null);
            headView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            listView.getRefreshableView().addHeaderView(headView);
        }

        @Override
        protected void onItemClick2(Object item, int position, View view) {
            // The cast relies on the list holding PlayerRanking items, as filled from
            // CompetitionTeamHonorListBean.getData().
            onPlayerClick((CompetitionResponse.CompetitionData.PlayerRanking) item, position, view);
        }

        @Override
        protected BaseListAdapter createAdapter() {
            return createListAdapter();
        }

        /**
         * Must run before init reads the arguments; a second call replaces the whole bundle.
         */
        public AllRecentCompetitionFragment withParams(String eventId, String title) {
            Bundle bundle = new Bundle();
            bundle.putString("competition_event_id", eventId);
            bundle.putString("title", title);

            setArguments(bundle);
            return this;
        }

        @Override
        protected void init() {
            super.init();
            eventId = getArguments().getString("competition_event_id");
            title = getArguments().getString("title");

            getTopView().setBackImageVisibility(View.VISIBLE)
                    .setBackImageClick(getTopView().getDefaultListener())
                    .setTitleText(title);

            // The loading view is shown only for this first load.
            loadData(true);
        }

        @Override
        public void resetPaging() {
            super.resetPaging();
            // Keeps the local counter aligned with the base class's paging reset.
            page = 1;
        }

        protected void onPlayerClick(CompetitionResponse.CompetitionData.PlayerRanking item, int position, View view) {
            if (item != null) {
                // The player id string must be a decimal integer, for example "1234" becomes 1234;
                // Integer.parseInt throws NumberFormatException for anything else, including null.
                startActivity(PlayerActivity.createIntent(getActivity(), Integer.parseInt(item.getPlayerId()), item.getPlayerName()));
            }
        }

        @Override
        protected Result<CompetitionTeamHonorListBean> requestData() {
            CompetitionDownloader downloader = new CompetitionDownloader(getActivity());
            // Requests the current page with 20 rows.
            return downloader.getPlayerRanking(eventId, page, 20);
        }

        @Override
        protected void onFirstPage(Result result) {
            // A missing result or data list returns without changing the view.
            if (result == null || result.getResult() == null || ((CompetitionTeamHonorListBean) result.getResult()).getData() == null) {
                return;
            }
            if (((CompetitionTeamHonorListBean) result.getResult()).getData().size() > 0) {
                setItems(((CompetitionTeamHonorListBean) result.getResult()).getData());
                // A non-empty first page moves the counter to 2. There is no short-page check, so
                // the end of the data shows up only as an empty page in onNextPage.
                page++;
            } else {
                // An empty first page shows the no-data retry view instead of a list.
                getLoadingHelper().showRetryView(R.drawable.comment_no_list, getString(R.string.competition_event_null));
            }
        }

        @Override
        protected void onNextPage(Result result) {
            if (result == null || result.getResult() == null || ((CompetitionTeamHonorListBean) result.getResult()).getData() == null || ((CompetitionTeamHonorListBean) result.getResult()).getData().size() <= 0) {
                // No more rows: a toast is shown and page is not advanced, so the next pull
                // repeats the same page.
                ToastManager.getInstance(getActivity()).showToast(getString(R.string.no_more_retry_tips), false);
                return;
            }
            appendItems(((CompetitionTeamHonorListBean) result.getResult()).getData());
            // Sets the base class's page cap to Integer.MAX_VALUE after each appended page.
            setMaxPages(Integer.MAX_VALUE);
            page++;
        }

        @Override
        protected void handleFailure(Result result) {

        }

        protected PlayerRankingAdapter createListAdapter() {
            // createAdapter delegates here; the adapter's rows are the PlayerRanking items that
            // onItemClick2 casts.
            return new PlayerRankingAdapter(getActivity());
        }

    }
}
