/*
 * Shows a player's best-record tab: a titled list of achievement records plus winning- and
 * losing-streak counts, all loaded for one steam id. newInstance stores the id in the arguments.
 * init injects views, reads the id back and builds the list card, and onLazyLoadImp starts
 * loadData. loadData fetches through CombatDownloader inside a RequestTask and, on success, fills
 * the list and both streak texts. A tap on a record row opens MatchDetailActivity for that
 * record's match.
 */
package com.tortatix.dota2app.JewBox.combat;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tortatix.dota2app.JewBox.combat.bean.AchieveRecordBean;
import com.tortatix.dota2app.JewBox.combat.bean.AchieveRecordInfo;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.common.widget.viewpagerheadScroll.fragment.BaseScrollViewPagerFragment;
import com.tortatix.dota2app.network.Result;

public class AchieveRecordFragment extends BaseScrollViewPagerFragment {

	private AchieveRecordListView recordView;

	@ViewId(value = R.id.winningstreak_textview)
	private TextView winningStreakText;

	@ViewId(value = R.id.losingstreak_textview)
	private TextView losingStreakText;

	private String steamId;

	/**
	 * These are appended after the streak number, so the count sits on the first line and the
	 * label on a second.
	 */
	private final static String winningStreakSuffix = "\n连胜场数";
	private final static String losingStreakSuffix = "\n连败场数";

	public static AchieveRecordFragment newInstance(int index, String steamId) {
		AchieveRecordFragment fragment = new AchieveRecordFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("BaseFragment.BUNDLE_FRAGMENT_INDEX", index);
		bundle.putString("steam_id", steamId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.combat_fragment_achieverecord;
	}

	@Override
	protected void init() {
		ViewInjector.injectViews(this, getView());
		// steamId has to be set before loadData runs, because onRequest passes it to the
		// downloader.
		steamId = getArguments().getString("steam_id");
		setupRecordView();
		PerformLoadData();
	}

	@Override
	protected void onLazyLoadImp() {
		super.onLazyLoadImp();
		loadData();
	}

	private void setupRecordView() {
		recordView = new AchieveRecordListView(getActivity());
		// Only the left title is shown. Null hides the right title and leaves the bottom-right
		// slot invisible but still taking space.
		recordView.setTitles("最高纪录", null, null);
		((LinearLayout) getContentView()).addView(recordView.getRootView());
	}

	@Override
	public void onFailRequest() {
	}

	@Override
	protected View onBindDragView() {
		return recordView.getListView();
	}

	private class AchieveRecordListView extends
			BaseCombatItemView<AchieveRecordBean> {

		public AchieveRecordListView(Context context) {
			super(context);
		}

		@Override
		protected com.tortatix.dota2app.common.base.BaseListAdapter<AchieveRecordBean> createAdapter() {
			return new AchieveRecordAdapter(getActivity());
		};

		@Override
		protected void setupListView(ListView listView) {
			// The header is added here, before BaseCombatItemView calls setAdapter.
			listView.addHeaderView(createHeaderView(getActivity()));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent,
						View view, int position, long id) {
					// parent.getAdapter() is the ListView's header-wrapping adapter, so position
					// counts the header row and getItem(0) yields null rather than the first
					// record.
					AchieveRecordBean bean = (AchieveRecordBean) parent
							.getAdapter().getItem(position);
					// the header row carries no record
					if (bean == null) {
						return;
					}
					getActivity().startActivity(MatchDetailActivity.newIntent(getActivity(),
							bean.getMatchId()));
				}
			});

		};

		@Override
		protected ListView createListView() {
			// A plain ListView replaces the base's no-scroll list, so BaseCombatItemView gives it
			// MATCH_PARENT height and the list scrolls within its container.
			return new ListView(context);
		}
	}

	/**
	 * Builds a caption row from the same layout as the data rows so the columns line up. The
	 * thumbnail is hidden and the hero caption shown. The name and value columns each get weight 1
	 * of a weight sum of 2, and the time cell's drawables are cleared.
	 */
	public static View createHeaderView(Context context) {
		LinearLayout rootView = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.item_achieve_record, null);
		rootView.setWeightSum(2);
		rootView.findViewById(R.id.thumbnail).setVisibility(View.GONE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		TextView heroText = (TextView) rootView.findViewById(R.id.hero);
		heroText.setVisibility(View.VISIBLE);
		bindTextView(context, heroText, "英雄", null);
		bindTextView(context,
				(TextView) rootView.findViewById(R.id.achievementName), "成就",
				params);
		bindTextView(context,
				(TextView) rootView.findViewById(R.id.achievementValue), "数值",
				params);
		TextView timeText = (TextView) rootView.findViewById(R.id.time);
		timeText.setCompoundDrawables(null, null, null, null);
		bindTextView(context, timeText, "取得时间",
				null);
		// A row added to a ListView needs AbsListView.LayoutParams, and inflating with a null
		// parent left it with none.
		rootView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		return rootView;
	}

	/**
	 * With null params the view keeps its existing layout params, and only the text and the
	 * FontGreyTitle style are applied.
	 */
	public static void bindTextView(Context context, TextView textView,
			String Text, LinearLayout.LayoutParams params) {
		textView.setText(Text);
		textView.setTextAppearance(context, R.style.FontGreyTitle);
		if (params != null) {
			textView.setLayoutParams(params);
		}
	}

	private void loadData() {

		new RequestTask<AchieveRecordInfo>(getActivity(), getLoadingHelper(),
				new RequestTask.RequestCallback<AchieveRecordInfo>() {

					@Override
					public Result<AchieveRecordInfo> onRequest() {
						return new CombatDownloader(getActivity())
								.fetchRecordTab3(steamId);
					}

					@Override
					public void onFinishCallBack() {
					}

					@Override
					public boolean onStartCallBack() {
						return true;
					}

					@Override
					public void onSuccess(Result<AchieveRecordInfo> result) {
						AchieveRecordInfo resultBean = result.getResult();
						// setData ignores a null list, so a missing record list keeps whatever
						// rows were already shown.
						recordView.setData(resultBean.getAchieveRecordList());
						winningStreakText.setText(resultBean
								.getWinningStreak() + winningStreakSuffix);
						losingStreakText.setText(resultBean.getLosingStreak()
								+ losingStreakSuffix);
					}

					@Override
					public void onFail(Result<AchieveRecordInfo> result) {

					}

				}).execute();
	}

}
