/*
 * Shows one region's teams as a four-column grid and opens TeamActivity for a tapped team. init
 * requires a non-empty "title" argument, sets up the grid and calls PerformLoadData; onLazyLoadImp
 * then fetches the list in the background. The title picks the request: "热门" loads the popular
 * list, other titles map to an area id for getTeamList. Results are appended to the adapter, and a
 * missing or empty list shows the retry view.
 */
package com.tortatix.dota2app.competiton.teamorplayer;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.syvetro.util.StringUtils;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.competiton.CompetitionDownloader;
import com.tortatix.dota2app.competiton.bean.TeamListResponse;
import com.tortatix.dota2app.network.Result;

/**
 * 按地区分类的战队列表
 *
 */
public class TeamListItemFragment extends BaseFragment {

	@ViewId(id = R.id.grid_view)
	public GridView gridView;
	private TeamListItemAdapter adapter;
	private String title;
	private Context context;

	@Override
	public void onFailRequest() {
		loadData(true);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_collect_grid;
	}

	@Override
	protected void init() {
		title = getArguments().getString("title");
		context = getActivity();
		// An empty or missing title stops init with a NullPointerException, since the title alone
		// decides what to download.
		if (TextUtils.isEmpty(title)) {
			throw new NullPointerException("mTitle is null");
		}
		ViewInjector.injectViews(this, getView());
		getTopView().setVisibility(View.GONE);
		initGridView();
		PerformLoadData();
	}

	@Override
	protected void onLazyLoadImp() {
		super.onLazyLoadImp();
		loadData(true);
	}
	
	private void initGridView() {
		// A transparent selector removes the default press highlight.
		gridView.setSelector(new ColorDrawable(0));
		gridView.setNumColumns(4);
		adapter = new TeamListItemAdapter(getActivity());
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TeamListResponse.TeamInfo item = (TeamListResponse.TeamInfo) parent.getAdapter().getItem(
						position);
				// Passes the team id and abbreviation, which TeamActivity reads as its "id" and
				// "name" extras.
				startActivity(TeamActivity.createIntent(context, item.getTeamId(), item.getAbbreviation()));
			}
		});

	}


	private void loadData(boolean isShowLoading) {
		new RequestTask<TeamListResponse>(context,
				new RequestTask.RequestCallback<TeamListResponse>() {

					@Override
					public Result<TeamListResponse> onRequest() {
						Result<TeamListResponse> result = null;
						if ("热门".equals(title)) {
							result = new CompetitionDownloader(context).getPopTeamList();
						} else {
							// Any unmatched title falls back to 20, e.g. "中国" and an unknown
							// region both request area 20, while "欧洲" requests 23.
							int areaId = 20;
							if (!StringUtils.isEmpty(title)) {
								switch (title) {
								case "中国":
									areaId = 20;
									break;
								case "东南亚":
									areaId = 21;
									break;
								case "美洲":
									areaId = 22;
									break;
								case "欧洲":
									areaId = 23;
									break;
								default:
									break;
								}
							}
							result = new CompetitionDownloader(context).getTeamList(areaId);
						}
						
						return result;
					}

					@Override
					public void onSuccess(Result<TeamListResponse> result) {
						// Shows content first, then swaps to the retry view when the result or its
						// team list is null or empty.
						getLoadingHelper().showContentView();
						if (result == null || result.getResult() == null || result.getResult().getTeams() == null
								|| result.getResult().getTeams().size() <= 0) {
							getLoadingHelper().showRetryView(R.drawable.comment_no_list, getString(R.string.team_null));
						} else {
							// Appends rather than replaces, so a reload through onFailRequest adds
							// to rows already shown.
							adapter.appendItems(result.getResult().getTeams());
						}
					}

					@Override
					public void onFail(Result<TeamListResponse> result) {
						getLoadingHelper().showRetryView(
								getString(R.string.task_retry));
					}

					@Override
					public boolean onStartCallBack() {
						// The loading view is shown here directly, and the callback returns false
						// in every case.
						if (isShowLoading) {
							getLoadingHelper().showLoadingView();
						}
						return false;
					}

					@Override
					public void onFinishCallBack() {

					}
				}).execute();
	}

}
