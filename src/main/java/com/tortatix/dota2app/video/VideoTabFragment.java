/*
 * Top-level video tabs. Titles come from VideoTabs.getValues, and the pages are VideoListFragment
 * for the first and third titles and CompetitionEventVideoFragment for the second. They are shown
 * through a CompetitionTabViewPagerAdapter that uses the child fragment manager. init hides the
 * top view and wires the right-hand image to open VideoLoadActivity. The underline indicator gets
 * start and end values computed from two x positions and the tab width.
 */
package com.tortatix.dota2app.video;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.viewpagerindicator.d;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.base.BaseViewPagerFragment;
import com.tortatix.dota2app.common.base.CompetitionTabViewPagerAdapter;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.common.widget.DepthPageTransformer;
import com.tortatix.dota2app.video.competition.CompetitionEventVideoFragment;

import java.util.ArrayList;
import java.util.List;

public class VideoTabFragment extends BaseViewPagerFragment {

    public static final String CLASS_NAME = VideoTabFragment.class.getName();
    private List<BaseFragment> fragments = new ArrayList<>();

    @Override
    protected Class<? extends BaseFragment> getFragmentClass2() {
        return null;
    }

    @Override
    protected void loadTitles(List<String> title) {
        title.addAll(new VideoTabs().getValues());
    }

    @Override
    public int getTitlePosition(String title) {
        int index = new VideoTabs().indexOfTab(title);
        // -1 means VideoTabs does not know the title, so the parent class's lookup is used.
        if (index == -1) {
            // 如果没有找到,则返回父类的找寻方法
            return super.getTitlePosition(title);
        }
        return index;
    }

    @Override
    protected void init() {
        // Injects the views declared for BaseViewPagerFragment. viewPager, shadowView and both
        // indicators are used after this.
        ViewInjector.injectIfInstance(this, this.getView(), BaseViewPagerFragment.class);
        getTopView().setVisibility(View.GONE);
        showRightOutImage();
        setRightOutImageResource(R.drawable.video_load_tab);
        setRightOutImageClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(VideoLoadActivity.createIntent(getActivity()));
            }
        });
        setupViewPager();
        viewPager.setCurrentItem(0, false);
    }

    private void setupViewPager() {
        getLoadingHelper().showContentView();
        // Needs at least three titles, or get(1) or get(2) throws.
        fragments.add(BaseFragment.getInstance(VideoListFragment.class, getTitles().get(0)));
        fragments.add(BaseFragment.getInstance(CompetitionEventVideoFragment.class, getTitles().get(1)));
        fragments.add(BaseFragment.getInstance(VideoListFragment.class, getTitles().get(2)));
        CompetitionTabViewPagerAdapter adapter = new CompetitionTabViewPagerAdapter(
                getChildFragmentManager(), getTitles(), fragments);
        viewPager.setAdapter(adapter);
        ViewPager.PageTransformer pageTransformer = getPageTransformer(
                shadowView);
        // As overridden below, getPageTransformer never returns null, so a transformer is always
        // set here.
        if (pageTransformer != null) {
            viewPager.setPageTransformer(true, pageTransformer);
        }
        underlineIndicator.setDrawRectImp(new d() {
            @Override
            public float a(float previousX, float currentX) {
                // Example: previousX 0, currentX 200, tab width 100 gives (200 - 0 - 100) / 2 + 0
                // = 50.
                return (currentX - previousX - getTabWidth()) / 2 + previousX;
            }

            @Override
            public float b(float previousX, float currentX) {
                // With the same numbers this gives 200 - 50 = 150, so the pair 50 to 150 spans one
                // tab width centred between the two x values.
                return currentX - (currentX - previousX - getTabWidth()) / 2;
            }
        });
        // With more than two titles, the off-screen limit equals the title count, so every page
        // stays alive.
        if (getTitles().size() > 2) {
            viewPager.setOffscreenPageLimit(getTitles().size());
        }
        tabPageIndicator.setViewPager(viewPager);
        underlineIndicator.setViewPager(viewPager);
        underlineIndicator.setFades(false);

    }

    @Override
    protected ViewPager.PageTransformer getPageTransformer(
            ViewPager.PageTransformer shadowPageTransformImp) {
        // Wraps the given shadow transformer in a DepthPageTransformer.
        return new DepthPageTransformer(shadowPageTransformImp);
    }
}
