/*
 * Hosts the competition event tabs: a ViewPager whose pages TitleViewPagerAdapter builds from the
 * group titles and the item fragment class, with a TabPageIndicator bound to it. Views are
 * injected in init before loading starts, and the pager is set up in the lazy-load hook. A failed
 * request starts the load again.
 */
package com.tortatix.dota2app.competiton.event;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.viewpagerindicator.TabPageIndicator;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.base.TitleViewPagerAdapter;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛事界面-赛事列表
 */
public class CompetitionEventListFragment extends BaseFragment {

    @ViewId(value = R.id.comment_indicator)
    private TabPageIndicator indicator;
    @ViewId(value = R.id.comment_viewpager)
    private ViewPager viewPager;
    private List<String> titles;
    private Context context;

    /**
     * 设置标题
     */
    protected void loadTitles(List<String> tmpTitles) {
        // Subclasses may override this to supply other titles; it runs once, the first time
        // getTitles is called.
        tmpTitles.addAll(new CompetitionEventGroups().getValues());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment_viewpager;
    }

    @Override
    protected void init() {
        ViewInjector.injectIfInstance(this, getView(), CompetitionEventListFragment.class);
        context = getActivity();
        PerformLoadData();
    }

    @Override
    protected void onLazyLoadImp() {
        super.onLazyLoadImp();
        setupViewPager();
    }

    private void setupViewPager() {
        getLoadingHelper().showContentView();
        TitleViewPagerAdapter adapter = new TitleViewPagerAdapter(getChildFragmentManager(), getTitles(),
                getItemFragmentClass());
        viewPager.setAdapter(adapter);
        // With the four groups the limit becomes 4, which keeps every tab's page in memory instead
        // of rebuilding it on swipe. At two tabs or fewer, the default limit already covers the
        // neighbouring page.
        if (getTitles().size() > 2) {
            viewPager.setOffscreenPageLimit(getTitles().size());// 加载页面数量
        }
        indicator.setTextStyle(2);
        indicator.setViewPager(viewPager);
        indicator.setBackgroundResource(R.drawable.rect_red_frame);
    }

    protected Class<? extends BaseFragment> getItemFragmentClass() {
        return CompetitionEventItemFragment.class;
    }

    @Override
    public void onFailRequest() {
        PerformLoadData();
    }

    private List<String> getTitles() {
        if (titles == null) {
            titles = new ArrayList<>();
            loadTitles(titles);
        }
        return titles;
    }
}
