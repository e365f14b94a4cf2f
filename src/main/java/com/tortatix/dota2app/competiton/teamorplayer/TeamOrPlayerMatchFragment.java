/*
 * Lists the matches of one team or one player, fifty per page, in a pull-to-refresh list on a
 * scrolling view-pager page. newInstance stores the page index, target id, display name and
 * TeamOrPlayer kind in the arguments, and init injects the views, builds the list, reads those
 * arguments and fetches page 1. Each successful fetch through
 * CompetitionDownloader.getOneCompetitionResults advances the page counter and appends the
 * returned rows after those already shown, so a pull-up brings in the next page. Tapping a row
 * opens the match detail screen with this target's name and the opponent's.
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
import com.tortatix.dota2app.competiton.agenda.CompetitionDetailActivity;
import com.tortatix.dota2app.competiton.bean.CompetitionTeamOrPlayerMatchBean;
import com.tortatix.dota2app.competiton.event.adapter.TeamPlayerMatchAdapter;
import com.tortatix.dota2app.network.Result;

import java.util.ArrayList;

public class TeamOrPlayerMatchFragment extends BaseScrollViewPagerFragment implements ScrollableListener {
    @ViewId(value = R.id.scrollView)
    private ScrollView scrollView;
    @ViewId(value = R.id.pull_list)
    private PullToRefreshListView refreshListView;
    private TeamPlayerMatchAdapter adapter;
    /**
     * Key for the Serializable TeamOrPlayer argument, used by both newInstance and init.
     */
    public static final String TEAM_OR_PLAYER_KEY = "TeamOrPlayer";
    private int targetId;
    /**
     * Next page to request, starting at 1; only onSuccess advances it.
     */
    private int page;
    private TeamOrPlayer type;
    /**
     * Rows requested per page, sent together with page on every fetch.
     */
    private static final int PAGE_SIZE = 50;
    /**
     * Name of the team or player, passed to the detail screen as one side of each match.
     */
    private String displayName;

    public static TeamOrPlayerMatchFragment newInstance(int i, int targetId, String name, TeamOrPlayer type) {
        TeamOrPlayerMatchFragment fragment = new TeamOrPlayerMatchFragment();
        Bundle args = new Bundle();
        args.putInt("BaseFragment.BUNDLE_FRAGMENT_INDEX", i);
        args.putInt("id", targetId);
        args.putString("name", name);
        args.putSerializable(TEAM_OR_PLAYER_KEY, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init() {
        ViewInjector.injectViews(this, getView());
        // initList runs before the arguments are read; this works because nothing in it reads
        // targetId, page or type, and the first fetch starts only after they are set.
        initList();
        getArguments();
        targetId = getArguments().getInt("id");
        displayName = getArguments().getString("name");
        // Resetting page here means a fresh init always starts again from the first page.
        page = 1;
        type = (TeamOrPlayer) getArguments().getSerializable(TEAM_OR_PLAYER_KEY);
        loadMatches(true);
    }

    @Override
    protected View onBindDragView() {
        return scrollView;
    }

    @Override
    public void onFailRequest() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teamorplayer_match;
    }

    protected void initList() {
        adapter = new TeamPlayerMatchAdapter(getActivity(), refreshListView.getRefreshableView());
        refreshListView.setAdapter(adapter);
        refreshListView.getRefreshableView().setSelector(
                ResourceUtils.getDrawable2(getActivity(), R.drawable.select));
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.getRefreshableView().setDivider(
                getActivity().getResources().getDrawable(R.color.divider));
        refreshListView.getRefreshableView().setDividerHeight(1);
        refreshListView.getRefreshableView().setOnScrollListener(
                ImageLoader2.getScrollListener());
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<PinnedSectionListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {
                refreshListView.getLoadingLayoutProxy().setPullLabel("获取中...");
                loadMatches(false);
            }
        });

        refreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CompetitionTeamOrPlayerMatchBean bean = (CompetitionTeamOrPlayerMatchBean) adapterView.getAdapter().getItem(i);
                // The detail screen takes the competition id as a String, so the int id is
                // converted here; the opponent name and sequence come from the tapped row.
                startActivity(CompetitionDetailActivity.newIntentWithTeams(getActivity(), bean.getCompId() + "", displayName, bean.getOpponentName(), bean.getSequence()));
            }
        });
    }

    /**
     * loading is true only for the first fetch from init and false for pull-ups, and
     * onStartCallBack hands it back unchanged.
     */
    private void loadMatches(final boolean loading) {
        new RequestTask<CompetitionTeamOrPlayerMatchBean>(refreshListView, getLoadingHelper(), new RequestTask.RequestCallback<CompetitionTeamOrPlayerMatchBean>() {

            @Override
            public Result<CompetitionTeamOrPlayerMatchBean> onRequest() {
                CompetitionDownloader downloader = new CompetitionDownloader(getActivity());
                // page is read when the request runs, so a pull-up uses whatever value the last
                // success left.
                return downloader.getOneCompetitionResults(targetId, page, PAGE_SIZE, type);
            }

            @Override
            public void onSuccess(
                    Result<CompetitionTeamOrPlayerMatchBean> result) {
                // The counter moves on for any successful result, including one whose data is
                // null. Example: after page 1 succeeds, page is 2, so the next pull-up asks for
                // page 2 with size 50.
                page++;
                ArrayList<CompetitionTeamOrPlayerMatchBean> data = result
                        .getResult().getData();
                // Only a null data list switches to the retry view with the no-data message; an
                // empty list simply appends nothing.
                if (data != null) {
                    // Copying the current items into a new list and adding the page keeps the
                    // earlier pages; for example, 50 rows shown plus 30 returned gives 80 rows
                    // passed to setItems.
                    ArrayList<CompetitionTeamOrPlayerMatchBean> matches = new ArrayList<CompetitionTeamOrPlayerMatchBean>(adapter.getItems());
                    matches.addAll(data);
                    adapter.setItems(matches);
                } else {
                    // no data returned: show the empty view
                    getLoadingHelper().showRetryView(R.drawable.comment_no_list,
                            getString(R.string.str_no_data));
                }
            }

            @Override
            public void onFail(Result<CompetitionTeamOrPlayerMatchBean> result) {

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

}
