/*
 * Shows a player's heroes as a paged list inside a fragment that this activity hosts. createIntent
 * or createIntentWithHero puts steam_id, and optionally hero_id, into the Intent. initFragment
 * copies both into the fragment's arguments, and requestData reads them to choose between the
 * plain download and the hero-sorted download. Each response either replaces or extends the rows
 * and supplies the page index for the next request, and resetPaging sets that index back to 1.
 */
package com.tortatix.dota2app.JewBox.combat.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dota2app.JewBox.combat.CombatDownloader;
import com.tortatix.dota2app.JewBox.combat.FavHeroAdapter;
import com.tortatix.dota2app.JewBox.combat.bean.RecentNewsInfo;
import com.tortatix.dota2app.JewBox.combat.list.bean.FavHeroListInfo;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.util.ResourceUtils;
import com.tortatix.dota2app.common.util.CommonUtils;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.base.FragmentHoldActivity;
import com.tortatix.dota2app.common.base.SimpleListFragment;
import com.tortatix.dota2app.network.Result;

/**
 * 所有英雄页
 *
 */
public class AllHeroListActivity extends FragmentHoldActivity<AllHeroListActivity.AllHeroListFragment> {

    @Override
    protected Class<AllHeroListFragment> getFragmentClass() {
        return AllHeroListFragment.class;
    }

    @Override
    protected void initFragment(AllHeroListFragment fragment) {
        Bundle data = new Bundle();
        // hero_id is copied even when the Intent came from createIntent, in which case
        // getStringExtra returns null and the argument is null.
        data.putString("steam_id", getIntent().getStringExtra("steam_id"));
        data.putString("hero_id", getIntent().getStringExtra("hero_id"));
        fragment.setArguments(data);
    }

    public static Intent createIntent(Context context, String steamId) {
        Intent intent = new Intent(context, AllHeroListActivity.class);
        intent.putExtra("steam_id", steamId);
        return intent;
    }

    public static Intent createIntentWithHero(Context context, String steamId, String heroId) {
        Intent intent = new Intent(context, AllHeroListActivity.class);
        intent.putExtra("steam_id", steamId);
        intent.putExtra("hero_id", heroId);
        return intent;
    }

    public static class AllHeroListFragment extends SimpleListFragment {

        /**
         * Page value sent with the next request. It starts at 1, and after that it holds the
         * lastIndex of the latest response rather than a count of pages loaded.
         */
        int pageIndex = 1;

        @Override
        protected BaseListAdapter createAdapter() {
            return createFavHeroAdapter();
        }

        @Override
        protected void init() {
            // The title bar is set up before loadData(true) starts the first request.
            super.init();
            setupTopView();
            loadData(true);
        }

        private void setupTopView() {
            getTopView().setBackImageClick(getTopView().getDefaultListener())
                    .setTitleText("所有英雄");
        }

        @Override
        protected void onItemClick2(Object item, int position, View view) {
            onFavHeroClick(((RecentNewsInfo.FavHeroBean) item), position, view);
        }

        @Override
        public void resetPaging() {
            super.resetPaging();
            // Returned to 1 after the base reset, so the next requestData asks for the first page
            // again instead of continuing from the last lastIndex.
            pageIndex = 1;
        }

        @Override
        protected void bindView(PullToRefreshListView view) {
            view.getRefreshableView().setDivider(new ColorDrawable(ResourceUtils.getColor2(getActivity(), R.color.divider)));
            // The 0.5 dp divider is converted to pixels through CommonUtils.dpToPx for the current
            // screen.
            view.getRefreshableView().setDividerHeight(CommonUtils.dpToPx(getActivity(), 0.5f));
            // The inflated item_fav_hero_headview sits above the hero rows as a ListView header.
            view.getRefreshableView().addHeaderView(View.inflate(getActivity(), R.layout.item_fav_hero_headview, null));
        }

        protected void onFavHeroClick(RecentNewsInfo.FavHeroBean item, int position, View view) {

        }

        @Override
        protected void handleFailure(Result result) {

        }

        @Override
        protected Result<FavHeroListInfo> requestData() {
            String heroId = getArguments().getString("hero_id");
            // Without a hero_id the plain hero list is fetched for the steam_id and page; with
            // one, fetchSortedHeroList also receives the hero id.
            if (isStrEmpty(heroId)) return new CombatDownloader(getActivity()).fetchHeroList(getArguments().getString("steam_id"), pageIndex);
            else return new CombatDownloader(getActivity()).fetchSortedHeroList(getArguments().getString("steam_id"), pageIndex, heroId);
        }

        @Override
        protected void onFirstPage(Result result) {
            // The first page replaces the adapter rows, and the response's lastIndex becomes the
            // page value, so a lastIndex of 20 makes the next fetch pass 20.
            setItems(((FavHeroListInfo) result.getResult()).getHeroList());
            pageIndex = ((FavHeroListInfo) result.getResult()).getLastIndex();
        }

        @Override
        protected void onNextPage(Result result) {
            // Later pages append to the rows already shown, and again take pageIndex from the
            // response.
            appendItems(((FavHeroListInfo) result.getResult()).getHeroList());
            pageIndex = ((FavHeroListInfo) result.getResult()).getLastIndex();
        }

        /**
         * Protected factory, so a subclass can supply a different adapter to createAdapter by
         * overriding it.
         */
        protected FavHeroAdapter createFavHeroAdapter() {
            return new FavHeroAdapter(getActivity());
        }

    }

}
