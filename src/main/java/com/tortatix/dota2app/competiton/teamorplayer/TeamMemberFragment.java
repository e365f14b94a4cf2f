/*
 * Shows the roster of one team in a pull-to-refresh list on a scrolling view-pager page.
 * newInstance packs the page index and team id into the fragment arguments, and init injects the
 * annotated views, reads the id back, builds the list and starts the first fetch. Each fetch runs
 * through RequestTask, which calls CompetitionDownloader.getTeamMembers and hands the returned
 * members to the adapter, replacing what was shown. A pull-up and a failed-request retry both
 * repeat that same fetch, and tapping a row opens the player screen for that member.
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
import com.tortatix.dota2app.common.util.ResourceUtils;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.common.widget.viewpagerheadScroll.fragment.BaseScrollViewPagerFragment;
import com.tortatix.dota2app.common.widget.viewpagerheadScroll.tools.ScrollableListener;
import com.tortatix.dota2app.competiton.CompetitionDownloader;
import com.tortatix.dota2app.competiton.bean.CompetitionTeamMemberBean;
import com.tortatix.dota2app.competiton.event.adapter.TeamMemberAdapter;
import com.tortatix.dota2app.network.Result;

import java.util.ArrayList;

public class TeamMemberFragment extends BaseScrollViewPagerFragment implements ScrollableListener {
    /**
     * Filled by ViewInjector in init from the fragment_team_member layout, and handed to the base
     * class through onBindDragView.
     */
    @ViewId(value = R.id.scrollView)
    private ScrollView scrollView;
    @ViewId(value = R.id.pull_list)
    private PullToRefreshListView refreshListView;
    private TeamMemberAdapter adapter;
    /**
     * Team whose members are fetched; init sets it from the "id" argument before the first load.
     */
    private int teamId;

    /**
     * The "id" key written here must match the one init reads; i is stored under the base
     * fragment's index key.
     */
    public static TeamMemberFragment newInstance(int i, int teamId) {
        TeamMemberFragment fragment = new TeamMemberFragment();
        Bundle args = new Bundle();
        args.putInt("BaseFragment.BUNDLE_FRAGMENT_INDEX", i);
        args.putInt("id", teamId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init() {
        // Views must be injected first, because initList and loadMembers both use refreshListView.
        ViewInjector.injectViews(this, getView());
        teamId = getArguments().getInt("id");
        initList();
        loadMembers(true);
    }

    @Override
    protected View onBindDragView() {
        return scrollView;
    }

    @Override
    public void onFailRequest() {
        // A failed request is retried with the first-load flag set, exactly like the initial
        // fetch.
        loadMembers(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_team_member;
    }

    /**
     * loading is true for the first load and for retries, and false for a pull-up; onStartCallBack
     * returns it unchanged so RequestTask can tell the two cases apart.
     */
    private void loadMembers(final boolean loading) {
        new RequestTask<CompetitionTeamMemberBean>(refreshListView, getLoadingHelper(), new RequestTask.RequestCallback<CompetitionTeamMemberBean>() {

            @Override
            public Result<CompetitionTeamMemberBean> onRequest() {
                CompetitionDownloader downloader = new CompetitionDownloader(getActivity());
                return downloader.getTeamMembers(teamId);
            }

            @Override
            public void onSuccess(Result<CompetitionTeamMemberBean> result) {
                // setItems replaces the whole list, so every fetch, including a pull-up, shows the
                // full roster again rather than appending to it.
                ArrayList<CompetitionTeamMemberBean> data = result.getResult().getData();
                adapter.setItems(data);
            }

            @Override
            public void onFail(Result<CompetitionTeamMemberBean> result) {

            }

            @Override
            public boolean onStartCallBack() {
                return loading;
            }

            @Override
            public void onFinishCallBack() {

            }
        }).execute();
    }

    protected void initList() {
        // The adapter works on the inner list view, which PullToRefreshListView exposes through
        // getRefreshableView.
        adapter = new TeamMemberAdapter(getActivity(), refreshListView.getRefreshableView());
        refreshListView.setAdapter(adapter);
        refreshListView.getRefreshableView().setDivider(
                getActivity().getResources().getDrawable(R.color.divider));
        refreshListView.getRefreshableView().setDividerHeight(1);
        // Mode BOTH allows pulling from either end, but only the pull-up listener starts a fetch.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.getRefreshableView().setSelector(
                ResourceUtils.getDrawable2(getActivity(), R.drawable.select));
        refreshListView.getRefreshableView().setOnScrollListener(
                ImageLoader2.getScrollListener());
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<PinnedSectionListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {
                // Sets the label shown during the pull-up, then refetches the roster without the
                // first-load flag.
                refreshListView.getLoadingLayoutProxy().setPullLabel("获取中...");
                loadMembers(false);
            }
        });

        refreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // If the list has header rows, getAdapter() returns the wrapping adapter, so
                // position i still maps to the right member; the cast expects every row to be a
                // CompetitionTeamMemberBean.
                CompetitionTeamMemberBean bean = (CompetitionTeamMemberBean) adapterView.getAdapter().getItem(i);
                startActivity(PlayerActivity.createIntent(getActivity(), bean.getPlayerId(), bean.getPlayerName()));
            }
        });
    }

}
