/*
 * Hosts the news pages in a view pager: every page is a NewsListFragment, the titles come from
 * NewsPagerTitle and pages turn with a DepthPageTransformer. It keeps one LoginStateListener from
 * a child page and forwards its own hidden state to it, so the child's banner stops scrolling
 * while this tab is hidden. init adds a right-side image that opens CaptureActivity.
 */
package com.tortatix.dota2app.news;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.tortatix.dota2app.barcode.CaptureActivity;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.base.BaseViewPagerFragment;
import com.tortatix.dota2app.common.widget.DepthPageTransformer;

import java.util.List;

public class NewsTabFragment extends BaseViewPagerFragment {

    public static final String FRAGMENT_NAME = NewsTabFragment.class.getName();

    @Override
    protected Class<? extends BaseFragment> getFragmentClass2() {
        return NewsListFragment.class;
    }

    @Override
    protected void loadTitles(List<String> list) {
        NewsPagerTitle pagerTitle = new NewsPagerTitle(getActivity());
        list.addAll(pagerTitle.getValues());
    }

    LoginStateListener scrollListener;

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.e("dev", "onHiddenChanged" + hidden);
        super.onHiddenChanged(hidden);
        if (scrollListener != null) {
            // The hidden flag becomes the listener's argument: true stops the child's gallery,
            // false lets it resume.
            scrollListener.onLoginStateChanged(hidden);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Holds a single listener; once one is set, later registrations are ignored until
     * unregisterScrollListener empties the slot.
     */
    public void registerScrollListener(LoginStateListener listener) {
        if (scrollListener == null)
            scrollListener = listener;
    }

    public void unregisterScrollListener(LoginStateListener listener) {
        // Empties the slot whichever listener is passed.
        scrollListener = null;
    }

    @Override
    protected ViewPager.PageTransformer getPageTransformer(ViewPager.PageTransformer transformer) {
        return new DepthPageTransformer(transformer);
    }

    @Override
    public int getTitlePosition(String title) {
        NewsPagerTitle newsPagerTitle = new NewsPagerTitle(getActivity());
        int index = newsPagerTitle.indexOfTitle(title);
        // A title outside NewsPagerTitle's list gives -1, and the lookup falls back to the base
        // class.
        if (index != -1) {
            return index;
        }
        return super.getTitlePosition(title);
    }

    @Override
    protected void init() {
        super.init();
        showRightOutImage();
        setRightOutImageClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CaptureActivity.getStartIntent(getActivity()));
            }
        });
    }
}
