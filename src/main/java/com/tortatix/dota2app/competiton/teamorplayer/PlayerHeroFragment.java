/*
 * Pages through a player's heroes, 50 per request, into a pull-to-refresh list inside a scroll
 * view that it hands to its base class as the drag view. init reads the player id from the
 * arguments set by newInstance, sets page to 1, sets up the list and loads the first page with the
 * loading view shown. page is shared by all loads: pull-down sets it back to 1, and each success
 * clears the rows when page is 1, appends the new heroes and then advances page. Tapping a row
 * opens the info detail for that hero's id.
 */
package com.tortatix.dota2app.competiton.teamorplayer;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PinnedSectionListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.InfoNavigator;
import com.tortatix.dota2app.common.util.ResourceUtils;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.common.widget.viewpagerheadScroll.fragment.BaseScrollViewPagerFragment;
import com.tortatix.dota2app.common.widget.viewpagerheadScroll.tools.ScrollableListener;
import com.tortatix.dota2app.competiton.CompetitionDownloader;
import com.tortatix.dota2app.competiton.bean.CompetitionPlayerHeroBean;
import com.tortatix.dota2app.competiton.event.adapter.PlayerHeroAdapter;
import com.tortatix.dota2app.network.Result;

import java.util.ArrayList;

public class PlayerHeroFragment extends BaseScrollViewPagerFragment implements ScrollableListener {
    /**
     * Page size sent with every hero request.
     */
    private static final int PAGE_SIZE = 50;
    @ViewId(R.id.scrollView)
    private ScrollView scrollView;
    @ViewId(R.id.pull_list)
    private PullToRefreshListView heroList;
    private PlayerHeroAdapter adapter;
    /**
     * The 1-based page for the next request. It goes up after every successful load, even one that
     * returned no heroes, and does not change on failure.
     */
    private int page;
    private int playerId;

    public static PlayerHeroFragment newInstance(int index, int playerId) {
        PlayerHeroFragment fragment = new PlayerHeroFragment();
        Bundle bundle = new Bundle();
        // Stores the fragment's pager position. PlayerActivity passes 2.
        bundle.putInt("BaseFragment.BUNDLE_FRAGMENT_INDEX", index);
        bundle.putInt("id", playerId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init() {
        // Injection has to run first, because initList and loadHeroes use heroList.
        ViewInjector.injectViews(this, getView());

        playerId = getArguments().getInt("id");

        page = 1;
        initList();
        loadHeroes(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_player_hero;
    }

    @Override
    protected View onBindDragView() {
        // This scroll view is the view returned to the base class for dragging.
        return scrollView;
    }

    @Override
    public void onFailRequest() {
        // The retry shows the loading view and keeps page as it is, so it asks for the page that
        // failed.
        loadHeroes(true);
    }


    protected void initList() {
        adapter = new PlayerHeroAdapter(getActivity(), heroList.getRefreshableView());
        heroList.setAdapter(adapter);
        heroList.getRefreshableView().setDivider(getActivity().getResources().getDrawable(R.color.divider));
        heroList.getRefreshableView().setDividerHeight(1);
        // Both pull directions are enabled. Of the two listener callbacks, onPullUpToRefresh loads
        // more, and onPullDownToRefresh reloads page 1, which replaces the rows once it arrives.
        heroList.setMode(PullToRefreshBase.Mode.BOTH);
        heroList.getRefreshableView().setSelector(ResourceUtils.getDrawable2(getActivity(), R.drawable.select));
        heroList.getRefreshableView().setOnScrollListener(ImageLoader2.getScrollListener());
        heroList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<PinnedSectionListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {
                heroList.getLoadingLayoutProxy().setPullLabel("获取中...");
                loadHeroes(false);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<PinnedSectionListView> pullToRefreshBase) {
                // Setting page before the request is what makes onSuccess clear the old rows when
                // the response arrives.
                page = 1;
                loadHeroes(false);
            }
        });
        heroList.getRefreshableView().setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is looked up through parent.getAdapter() and not through adapter, so
                // the position counts any header rows the list wraps around the data.
                CompetitionPlayerHeroBean playerHero = (CompetitionPlayerHeroBean) parent.getAdapter().getItem(position);
                InfoNavigator.openInfoDetail(getActivity(), playerHero.getHeroId());
            }
        });

        heroList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CompetitionPlayerHeroBean playerHero = (CompetitionPlayerHeroBean) parent.getAdapter().getItem(position);
                InfoNavigator.openInfoDetail(getActivity(), playerHero.getHeroId());
            }
        });
    }


    private void loadHeroes(final boolean isShowLoading) {
        // The first load and failure retries pass true for isShowLoading. Both pull gestures pass
        // false.
        new RequestTask<CompetitionPlayerHeroBean>(heroList, getLoadingHelper(), new RequestTask.RequestCallback<CompetitionPlayerHeroBean>() {

            @Override
            public boolean onStartCallBack() {
                return isShowLoading;
            }

            @Override
            public Result<CompetitionPlayerHeroBean> onRequest() {
                Result<CompetitionPlayerHeroBean> result = new CompetitionDownloader(getActivity()).getPlayerHeroes(playerId, page, PAGE_SIZE);
                return result;
            }

            @Override
            public void onSuccess(Result<CompetitionPlayerHeroBean> result) {
                // For example, after a pull-down page is 1: the rows are cleared, up to 50 heroes
                // are added and page becomes 2. The next pull-up asks for page 2 and appends to
                // those rows.
                if (page == 1) {
                    adapter.clearData();
                }
                page++;
                ArrayList<CompetitionPlayerHeroBean> heroes = result.getResult().getData();
                adapter.appendItems(heroes);
            }

            @Override
            public void onFail(Result<CompetitionPlayerHeroBean> result) {
            }

            @Override
            public void onFinishCallBack() {

            }
        }).execute();
    }
}
