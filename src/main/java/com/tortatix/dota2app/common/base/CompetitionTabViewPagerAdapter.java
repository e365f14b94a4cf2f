/*
 * Fragment pager adapter over a supplied fragment list, with optional tab titles copied into an
 * internal list. The page count follows the fragments list, and getTitle returns an empty string
 * when no titles were given.
 */
package com.tortatix.dota2app.common.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CompetitionTabViewPagerAdapter extends FragmentPagerAdapter {
    private List<String> titles = new ArrayList<>();
    private List<BaseFragment> fragments;

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitle(position);
    }

    public CompetitionTabViewPagerAdapter(FragmentManager fm, List<String> titles, List<BaseFragment> fragments) {
        super(fm);
        // Titles are copied, so later changes to the caller's list do not affect the tabs; the
        // fragments list is kept by reference.
        if (titles != null && titles.size() != 0) {
            this.titles.addAll(titles);
        }
        this.fragments = (fragments);
    }

    @Override
    public Fragment getItem(int position) {
        return (fragments == null || fragments.size() == 0) ? null : fragments.get(position);
    }

    public String getTitle(int position) {
        return titles.size() == 0 ? "" : titles.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
