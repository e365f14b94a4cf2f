/*
 * Shows a player's recent matches as a paged list inside a fragment that this activity hosts.
 * createIntent stores steam_id, and initFragment forwards it as the fragment's only argument.
 * requestData downloads one page of matches for that id at pageIndex. onFirstPage and onNextPage
 * then replace or extend the rows and take the next index from the response, while resetPaging
 * sets it back to 1.
 */
package com.tortatix.dota2app.JewBox.combat.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dota2app.JewBox.combat.CombatDownloader;
import com.tortatix.dota2app.JewBox.combat.LastMatchAdapter;
import com.tortatix.dota2app.JewBox.combat.bean.RecentNewsInfo;
import com.tortatix.dota2app.JewBox.combat.list.bean.MatchListInfo;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.util.ResourceUtils;
import com.tortatix.dota2app.common.util.CommonUtils;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.base.FragmentHoldActivity;
import com.tortatix.dota2app.common.base.SimpleListFragment;
import com.tortatix.dota2app.network.Result;

/**
 * 最近比赛列表页
 *
 */
public class MatchListActivity extends FragmentHoldActivity<MatchListActivity.MatchListFragment> {

    @Override
    protected Class<MatchListFragment> getFragmentClass() {
        return MatchListFragment.class;
    }

    @Override
    protected void initFragment(MatchListFragment fragment) {
        Bundle data = new Bundle();
        data.putString("steam_id", getIntent().getStringExtra("steam_id"));
        // Only steam_id is forwarded, because this list has no hero filter.
        fragment.setArguments(data);
    }

    public static Intent createIntent(Context context, String steamId) {
        Intent intent = new Intent(context, MatchListActivity.class);
        intent.putExtra("steam_id", steamId);
        return intent;
    }

    public static class MatchListFragment extends SimpleListFragment {

        /**
         * Page value sent with the next request. It starts at 1, and after each response it holds
         * that response's lastIndex.
         */
        int pageIndex = 1;

        @Override
        protected BaseListAdapter createAdapter() {
            return createMatchAdapter();
        }

        @Override
        protected void init() {
            super.init();
            setupTopView();
            loadData(true);
        }

        private void setupTopView() {
            getTopView().setBackImageClick(getTopView().getDefaultListener())
                    .setTitleText("比赛统计");
        }

        @Override
        protected void onItemClick2(Object item, int position, View view) {
            onMatchClick(((RecentNewsInfo.LastMatchBean) item), position, view);
        }

        @Override
        public void resetPaging() {
            super.resetPaging();
            // Set back to 1 after the base reset, so the following requestData starts from the
            // first page.
            pageIndex = 1;
        }

        @Override
        protected void bindView(PullToRefreshListView view) {
            view.getRefreshableView().setDivider(new ColorDrawable(ResourceUtils.getColor2(getActivity(), R.color.divider)));
            view.getRefreshableView().setDividerHeight(CommonUtils.dpToPx(getActivity(), 0.5f));
            // item_recent_match_headview is added as a ListView header above the match rows.
            view.getRefreshableView().addHeaderView(View.inflate(getActivity(), R.layout.item_recent_match_headview, null));
        }

        protected void onMatchClick(RecentNewsInfo.LastMatchBean matchBean, int position, View view) {

        }

        @Override
        protected void handleFailure(Result result) {

        }

        @Override
        protected Result<MatchListInfo> requestData() {
            // A new CombatDownloader is created for every request, and it uses the current
            // steam_id argument and pageIndex.
            return new CombatDownloader(getActivity()).fetchMatchList(getArguments().getString("steam_id"), pageIndex);
        }

        @Override
        protected void onFirstPage(Result result) {
            // The first page replaces the rows, and the response's lastIndex becomes the value for
            // the next fetch, so a lastIndex of 15 makes the next page request pass 15.
            setItems(((MatchListInfo) result.getResult()).getMatchList());
            pageIndex = ((MatchListInfo) result.getResult()).getLastIndex();
        }

        @Override
        protected void onNextPage(Result result) {
            // Following pages append rows rather than replacing them, and then advance pageIndex
            // from the response.
            appendItems(((MatchListInfo) result.getResult()).getMatchList());
            pageIndex = ((MatchListInfo) result.getResult()).getLastIndex();
        }

        protected LastMatchAdapter createMatchAdapter() {
            return new LastMatchAdapter(getActivity());
        }

    }

}
