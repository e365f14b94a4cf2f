/*
 * Serves a ready-made list of fragments as pager pages, taking titles from a second list by the
 * same position. Only the fragment list sets the page count; a null or empty list gives 0 pages.
 */
package com.tortatix.dota2app.common.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;

    private List<String> titles;

    public ViewPagerAdapter(FragmentManager fm, List<String> titles,
                            List<BaseFragment> fragments) {
        super(fm);
        // Both lists are kept by reference, so later changes to them show through.
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments == null || this.fragments.size() == 0 ? null
                : this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments == null ? 0 : this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitle(position);
    }

    public String getTitle(int position) {
        // The title list needs at least as many entries as there are fragments, unless it is
        // empty.
        return titles.size() == 0 ? "" : titles.get(position);
    }

}
