/*
 * Shows a team's B/P list as a paged pull-to-refresh list inside the team detail pager.
 * newInstance stores the pager index and team id in the arguments; init reads them, sets up the
 * list and loads page 1. Each successful load appends its rows and advances page, a pull-up loads
 * the next page of 50, and tapping a row opens the detail for that row's hero id.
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
import com.tortatix.dota2app.competiton.bean.CompetitionTeamBPBean;
import com.tortatix.dota2app.competiton.event.adapter.TeamBPAdapter;
import com.tortatix.dota2app.network.Result;

import java.util.ArrayList;

/**
 * 战队的bp列表
 */
public class TeamBPFragment extends BaseScrollViewPagerFragment implements ScrollableListener {

	/**
	 * Returned by onBindDragView as the view handed to the scrolling base fragment.
	 */
	@ViewId(id=R.id.scrollView)
	private ScrollView scrollView;
	@ViewId(id=R.id.pull_list)
	private PullToRefreshListView listView;
	private TeamBPAdapter adapter;
	private int teamId;
	/**
	 * 1-based page for the next request; it advances only after a successful load, so a failed
	 * page is requested again on the next pull-up or retry.
	 */
	private int page;
	private static final int PAGE_SIZE = 50;

	public static TeamBPFragment newInstance(int position,int playerId) {
		TeamBPFragment f = new TeamBPFragment();
		Bundle b = new Bundle();
		b.putInt("BaseFragment.BUNDLE_FRAGMENT_INDEX", position);
		// Stored under "id", which init reads back as teamId; TeamActivity passes the team id
		// here.
		b.putInt("id", playerId);
		f.setArguments(b);
		return f;
	}

	@Override
	protected void init() {
		ViewInjector.injectViews(this,getView());
		teamId = getArguments().getInt("id");
		page = 1;
		initList();
		loadData(true);
	}

	@Override
	protected View onBindDragView() {
		return scrollView;
	}

	@Override
	public void onFailRequest() {
		// Retry reloads the current page with the loading view; page did not advance on the
		// failure.
		loadData(true);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_team_bp;
	}

	protected void initList() {
		adapter = new TeamBPAdapter(getActivity(), listView.getRefreshableView());
		listView.setAdapter(adapter);
		listView.getRefreshableView().setDivider(getActivity().getResources().getDrawable(R.color.divider));
		listView.getRefreshableView().setDividerHeight(1);
		
		// Both pull directions are enabled, but only onPullUpToRefresh loads anything.
		// onPullDownToRefresh is left empty.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getRefreshableView().setSelector(ResourceUtils.getDrawable2(getActivity(), R.drawable.select));
		listView.getRefreshableView().setOnScrollListener(ImageLoader2.getScrollListener());
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<PinnedSectionListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {
			}
	
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {
				listView.getLoadingLayoutProxy().setPullLabel("获取中...");
				// Appends the next page of PAGE_SIZE (50) rows through loadData. It does not
				// clear the adapter.
				loadData(false);
			}});
		
		listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter item at the clicked position is cast to a B/P bean, and its hero id
				// selects the detail page.
				CompetitionTeamBPBean item = (CompetitionTeamBPBean) parent.getAdapter().getItem(position);
				InfoNavigator.openInfoDetail(getActivity(), item.getHeroId());
			}});
	}

	private void loadData(boolean isShowLoading) {
		// Passes listView and the fragment's loading helper to RequestTask; isShowLoading is
		// handed back through onStartCallBack.
		new RequestTask<CompetitionTeamBPBean>(listView, getLoadingHelper(), new RequestTask.RequestCallback<CompetitionTeamBPBean>() {

			@Override
			public Result<CompetitionTeamBPBean> onRequest() {
				return new CompetitionDownloader(getActivity()).getTeamBp(teamId, page, PAGE_SIZE);
			}

			@Override
			public void onSuccess(Result<CompetitionTeamBPBean> result) {
				// Advancing before appending keeps page at the next unrequested page, e.g. after
				// the first success page is 2.
				page++;
				ArrayList<CompetitionTeamBPBean> beans = result.getResult().getData();
				adapter.appendItems(beans);
			}

			@Override
			public void onFail(Result<CompetitionTeamBPBean> result) {

			}

			@Override
			public boolean onStartCallBack() {
				return isShowLoading;
			}

			@Override
			public void onFinishCallBack() {

			}
			
		}).execute();
	}

}
