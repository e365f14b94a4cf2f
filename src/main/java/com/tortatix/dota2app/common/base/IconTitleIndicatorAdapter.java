/*
 * Fragment pager adapter that also supplies an icon for each tab from the fixed tabIcons array of
 * four selector drawables. The page count comes from that array, not from the fragments list, and
 * each page is taken from the fragments list by position.
 */
package com.tortatix.dota2app.common.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.viewpagerindicator.IconPagerAdapter;
import com.tortatix.dota2app.R;

import java.util.ArrayList;
import java.util.List;

public class IconTitleIndicatorAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
    protected static final int[] tabIcons = new int[]{
            R.drawable.collect_hero_selector,
            R.drawable.collect_video_selector,
            R.drawable.collect_news_selector,
            R.drawable.collect_goods_selector};

    private List<String> titles = new ArrayList<>();
    private List<BaseFragment> fragments;

    public IconTitleIndicatorAdapter(FragmentManager fm, List<String> titles, List<BaseFragment> fragments) {
        super(fm);
        if (titles != null && titles.size() != 0) {
            this.titles.addAll(titles);
        }
        this.fragments = (fragments);
    }

    @Override
    public Fragment getItem(int position) {
        return (fragments == null || fragments.size() == 0) ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        // Fixed at four, so the fragments list must hold at least that many entries for getItem to
        // return every page.
        return tabIcons.length;
    }

    @Override
    public int getIconResId(int position) {
        // The modulo keeps the index inside the array: with four icons, position 5 maps to icon 1.
        return tabIcons[position % tabIcons.length];
    }
}
