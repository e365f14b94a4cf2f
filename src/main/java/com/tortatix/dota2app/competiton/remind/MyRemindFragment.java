/*
 * Shows the user's reminders as three tabs in a ViewPager with a TabPageIndicator: competitions,
 * events and teams. init injects the views, then builds the tab fragments, each titled from a
 * lazily filled title list, and then sets up the top bar. The title order must match the fragment
 * order, because initTabs reads titles by index 0 to 2.
 */
package com.tortatix.dota2app.competiton.remind;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.viewpagerindicator.TabPageIndicator;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.base.ViewPagerAdapter;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

public class MyRemindFragment extends BaseFragment {

    @ViewId(value = R.id.comment_viewpager)
    private ViewPager viewPager;

    @ViewId(value = R.id.comment_indicator)
    private TabPageIndicator indicator;

    //标签列表
    private List<String> tabTitles;

    /**
     * Fills titles from RemindTabList; it must yield at least three entries in tab order, or
     * initTabs fails on get(2).
     */
    protected void fillTabTitles(List<String> tabTitles) {
        tabTitles.addAll(new RemindTabList().getValues());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment_viewpager;
    }

    /**
     * Views are injected first, because initTabs uses viewPager and indicator right away.
     */
    @Override
    protected void init() {
        ViewInjector.injectIfInstance(this, getView(), MyRemindFragment.class);
        initTabs();
        initTopBar();
    }

    private void initTopBar() {
        getTopView().setVisibility(View.VISIBLE);
        getTopView().setTitleText(getString(R.string.my_remind)).
                setBackImageVisibility(View.VISIBLE)
                .setBackImageClick(getTopView().getDefaultListener());
    }

    /**
     * The content view is shown at once, since this fragment loads no data itself; each tab loads
     * its own.
     */
    private void initTabs() {
        getLoadingHelper().showContentView();
        List<BaseFragment> fragments = new ArrayList<>();
        // Each child fragment gets its tab title through BaseFragment.getInstance.
        fragments.add(BaseFragment.getInstance(RemindCompetitionFragment.class, getTabTitles().get(0)));
        fragments.add(BaseFragment.getInstance(RemindEventFragment.class, getTabTitles().get(1)));
        fragments.add(BaseFragment.getInstance(RemindTeamFragment.class, getTabTitles().get(2)));
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), getTabTitles(), fragments);
        viewPager.setAdapter(viewPagerAdapter);
        // With more than two pages, the offscreen limit equals the page count, so with three tabs
        // all pages stay created while swiping.
        if (fragments.size() > 2)
            viewPager.setOffscreenPageLimit(fragments.size());
        indicator.setBackgroundResource(R.drawable.rect_red_frame);
        indicator.setTextStyle(2);
        indicator.setViewPager(viewPager);
    }

    @Override
    public void onFailRequest() {
    }

    /**
     * Builds the title list on first use and reuses it afterwards, so the fragments and the pager
     * adapter share one list.
     */
    private List<String> getTabTitles() {
        if (tabTitles == null) {
            tabTitles = new ArrayList<>();
            fillTabTitles(tabTitles);
        }

        return tabTitles;
    }

    /**
     * Sets an empty argument bundle and returns this so it can be chained after creation.
     */
    public MyRemindFragment withArguments() {
        Bundle arguments = new Bundle();

        setArguments(arguments);

        return this;
    }
}
