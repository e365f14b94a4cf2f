/*
 * Builds the comment screen: a ViewPager with one PersonCommentListFragment per tab title, tied to
 * a bold TabPageIndicator, under a top bar with a title and a back button. init injects the
 * annotated views first, because initViewPager uses both indicator and viewPager. The titles are
 * loaded lazily once and shared by the adapter and the page-limit check. Child list fragments
 * reach the indicator through getIndicator to set its red dots.
 */
package com.tortatix.dota2app.person.comment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.viewpagerindicator.TabPageIndicator;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.base.TitleViewPagerAdapter;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

public class PersonCommentFragment extends BaseFragment {

    @ViewId(R.id.comment_indicator)
    private TabPageIndicator indicator;
    @ViewId(R.id.comment_viewpager)
    private ViewPager viewPager;
    private List<String> titles;

    public PersonCommentFragment withArguments() {
        // Sets an empty Bundle and returns this, so the call can be chained when the fragment is
        // created.
        setArguments(new Bundle());
        return this;
    }

    protected void loadTitles(List<String> titles) {
        // Appends the CommentTabs values, so the pages run in the order my comments, then replies
        // to me.
        titles.addAll(new CommentTabs().getValues());
    }

    @Override
    public void onFailRequest() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment_viewpager;
    }

    @Override
    protected void init() {
        ViewInjector.injectIfInstance(this, getView(), PersonCommentFragment.class);
        initViewPager();
        initTopView();
    }

    private void initTopView() {
        getTopView().setVisibility(View.VISIBLE);
        getTopView().setTitleText(getString(R.string.person_comment)).setBackImageVisibility(View.VISIBLE)
                .setBackImageClick(getTopView().getDefaultListener());
    }

    private void initViewPager() {
        getLoadingHelper().showContentView();
        TitleViewPagerAdapter adapter = new TitleViewPagerAdapter(getChildFragmentManager(), getTitles(), getItemFragmentClass());
        viewPager.setAdapter(adapter);
        // With the two CommentTabs titles the size is 2, so this is skipped and the ViewPager
        // keeps its default offscreen limit.
        if (getTitles().size() > 2) {
            viewPager.setOffscreenPageLimit(getTitles().size());
        }
        indicator.setTextStyle(Typeface.BOLD);
        indicator.setViewPager(viewPager);
    }

    protected Class<? extends BaseFragment> getItemFragmentClass() {
        return PersonCommentListFragment.class;
    }

    private List<String> getTitles() {
        // Built on the first call only; later calls return the same list.
        if (titles == null) {
            titles = new ArrayList<>();
            loadTitles(titles);
        }
        return titles;
    }

    public TabPageIndicator getIndicator() {
        return indicator;
    }
}
