/*
 * Shows team lists as tabbed pages, one per region title. init injects the views and calls
 * PerformLoadData; onLazyLoadImp then builds a TitleViewPagerAdapter from the cached titles and
 * the item fragment class and binds the tab indicator to the pager. Subclasses can change the
 * titles through addTitles and the page class through getItemFragmentClass.
 */
package com.tortatix.dota2app.competiton.teamorplayer;

import android.support.v4.view.ViewPager;

import com.viewpagerindicator.TabPageIndicator;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.base.TitleViewPagerAdapter;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

public class TeamListFragment extends BaseFragment {

	@ViewId(id = R.id.comment_indicator)
	private TabPageIndicator indicator;
	@ViewId(id = R.id.comment_viewpager)
	private ViewPager viewPager;
	private List<String> titles;

	@Override
	public void onFailRequest() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_comment_viewpager;
	}

	
	/**
	 * Fills the list from RegionList's values, one tab per value.
	 */
	protected void addTitles(List<String> titles) {
		titles.addAll(new RegionList().getValues());
	}
	
	@Override
	protected void init() {
		ViewInjector.injectIfInstance(this, getView(), TeamListFragment.class);
		PerformLoadData();
	}
	
	@Override
	protected void onLazyLoadImp() {
		super.onLazyLoadImp();
		setupViewPager();
	}

	private void setupViewPager() {
		getLoadingHelper().showContentView();
		TitleViewPagerAdapter adapter = new TitleViewPagerAdapter(getChildFragmentManager(), getTitles(), getItemFragmentClass());
		viewPager.setAdapter(adapter);
		// With more than two titles every page is kept offscreen, e.g. 5 titles give a limit of 5,
		// so switching tabs does not rebuild the lists.
		if ((getTitles().size() > 2)) {
			viewPager.setOffscreenPageLimit(getTitles().size());
		}
		indicator.setTextStyle(2);
		indicator.setViewPager(viewPager);
		indicator.setBackgroundResource(R.drawable.rect_red_frame);
	}

	protected Class<? extends BaseFragment> getItemFragmentClass() {
		return TeamListItemFragment.class;
	}

	/**
	 * 分类
	 */
	private List<String> getTitles() {
		// Built once and cached, so addTitles runs a single time however often getTitles is
		// called.
		if (titles == null) {
			titles = new ArrayList<String>();
			addTitles(titles);
		}
		return titles;
	}

}
