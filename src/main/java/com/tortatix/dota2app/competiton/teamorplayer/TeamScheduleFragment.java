/*
 * Shows one team's match schedule as a paged list. init reads the team id from the arguments,
 * resets the page to 1, sets up the list and loads the first page with a loading view. Pulling up
 * loads the next page, and each successful load appends its rows and moves the page counter on. A
 * REFRESH_ALARM_STATUS event carrying 1 clears the rows and reloads from page 1. Tapping a row
 * opens the competition detail screen for that match.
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
import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.eventbus.Event;
import com.tortatix.dota2app.common.eventbus.EventType;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ResourceUtils;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.common.widget.viewpagerheadScroll.fragment.BaseScrollViewPagerFragment;
import com.tortatix.dota2app.common.widget.viewpagerheadScroll.tools.ScrollableListener;
import com.tortatix.dota2app.competiton.CompetitionDownloader;
import com.tortatix.dota2app.competiton.agenda.CompetitionDetailActivity;
import com.tortatix.dota2app.competiton.bean.CompetitionTeamScheduleBean;
import com.tortatix.dota2app.competiton.event.adapter.TeamScheduleAdapter;
import com.tortatix.dota2app.network.Result;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 战队赛程
 */
public class TeamScheduleFragment extends BaseScrollViewPagerFragment implements ScrollableListener {

    /**
     * Number of schedule rows asked for in each request.
     */
    private static final int PAGE_SIZE = 50;
    @ViewId(value = R.id.scrollView)
    private ScrollView scrollView;

    @ViewId(R.id.pull_list)
    private PullToRefreshListView listView;

    private TeamScheduleAdapter adapter;

    /**
     * Read from the "id" argument that newInstance writes.
     */
    private int teamId;
    /**
     * Next page to request. It starts at 1 and moves forward only after a successful load.
     */
    private int page;

    /**
     * Packs the fragment index and the team id into the arguments. The team id goes under "id",
     * which init reads back.
     */
    public static TeamScheduleFragment newInstance(int index, int teamId){
        TeamScheduleFragment fragment = new TeamScheduleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("BaseFragment.BUNDLE_FRAGMENT_INDEX", index);
        bundle.putInt("id", teamId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init() {
        // Views must be injected before initListView, which uses listView.
        ViewInjector.injectViews(this, getView());
        teamId = getArguments().getInt("id");
        page = 1;
        initListView();
        // The first load passes true, so the loading view is shown.
        loadSchedules(true);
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
        return R.layout.fragment_team_schedual;
    }

    protected void initListView() {
        adapter = new TeamScheduleAdapter(getActivity(), listView.getRefreshableView());
        listView.setAdapter(adapter);
        listView.getRefreshableView().setDivider(getActivity().getResources().getDrawable(R.color.divider));
        listView.getRefreshableView().setDividerHeight(1);
        // Both pull directions are enabled, but the pull-down handler is empty, so only pulling up
        // fetches data.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getRefreshableView().setSelector(ResourceUtils.getDrawable2(getActivity(),
                R.drawable.select));
        listView.getRefreshableView().setOnScrollListener(ImageLoader2.getScrollListener());
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<PinnedSectionListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {
                listView.getLoadingLayoutProxy().setPullLabel("获取中...");
                loadSchedules(false);
            }
        });
        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row comes from the list's own adapter, and the numeric id is turned
                // into a string for the detail intent.
                CompetitionTeamScheduleBean scheduleBean = (CompetitionTeamScheduleBean)parent.getAdapter().getItem(position);
                startActivity(CompetitionDetailActivity.newIntentWithTeams(getActivity(), scheduleBean.getId() + "",
                        scheduleBean.getTeam1Name(), scheduleBean.getTeam2Name(), 1));
            }
        });
    }

    /**
     * showLoading is handed back through onStartCallBack, which lets RequestTask decide whether to
     * show the loading view. Pull-up passes false and the first or reset load passes true.
     */
    private void loadSchedules(boolean showLoading) {
        new RequestTask<CompetitionTeamScheduleBean>(listView, getLoadingHelper(),
                new RequestTask.RequestCallback<CompetitionTeamScheduleBean>() {
            @Override
            public Result<CompetitionTeamScheduleBean> onRequest() {
                // Asks for the current user's schedule for teamId at the current page, with
                // PAGE_SIZE rows per page.
                return new CompetitionDownloader(getActivity()).getTeamSchedule(
                        AuthManager.getInstance(getContext()).getUser173Id(), teamId, page, PAGE_SIZE);
            }

            @Override
            public void onSuccess(Result<CompetitionTeamScheduleBean> result) {
                // The page moves forward only on success, so a failed pull-up asks for the same
                // page again. For example, the first load fetches page 1 and leaves page at 2, so
                // the next pull-up fetches page 2.
                page ++;
                ArrayList<CompetitionTeamScheduleBean> schedules = result.getResult().getData();
                // Rows are appended, never replaced. Starting over relies on the event handler
                // clearing the adapter first.
                adapter.appendItems(schedules);
            }

            @Override
            public void onFail(Result<CompetitionTeamScheduleBean> result) {

            }

            @Override
            public boolean onStartCallBack() {
                return showLoading;
            }

            @Override
            public void onFinishCallBack() {

            }
        }).execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here and unregistration in onDestroy keep event delivery limited to the
        // fragment's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this method on the main thread for posted Event objects, so touching the
     * adapter here is done on the UI thread.
     */
    public void onEventMainThread(Event event) {
        // The event data is cast to Integer, and only the value 1 triggers a reload.
        if(event.getType() == EventType.REFRESH_ALARM_STATUS && ((Integer)event.getData()).intValue() == 1) {
            // The page is reset before the null check. If the adapter is not built yet, init has
            // not run, and init loads page 1 itself.
            page = 1;
            if(adapter == null) {
                return;
            }
            // Old rows are cleared first so the reload from page 1 does not append after them.
            if(adapter.getCount() > 0) {
                adapter.clearData();
            }
            loadSchedules(true);
        }
    }
}
