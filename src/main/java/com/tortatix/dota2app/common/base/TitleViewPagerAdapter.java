/*
 * Builds one page per title. Each page is a new fragment of the given BaseFragment class, made by
 * BaseFragment.getInstance with that page's title. The page count and the page titles come from
 * the same title list.
 */
package com.tortatix.dota2app.common.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TitleViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Holds its own copy of the titles, so later changes to the caller's list do not change the
     * page count.
     */
    private List<String> titles = new ArrayList<String>();

    private Class<? extends BaseFragment> fragmentClass;

    public TitleViewPagerAdapter(FragmentManager fm, List<String> titles,
                                 Class<? extends BaseFragment> clazz) {
        super(fm);

        fragmentClass = clazz;
        if (titles != null && titles.size() != 0) {
            this.titles.addAll(titles);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return BaseFragment.getInstance(fragmentClass, getTitle(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitle(position);
    }

    public String getTitle(int position) {
        // With no titles, getCount is 0, so the empty-string branch matters only to direct
        // callers.
        return titles.size() == 0 ? "" : titles.get(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

}
