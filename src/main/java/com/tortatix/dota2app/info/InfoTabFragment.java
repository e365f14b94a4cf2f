/*
 * Two-page pager screen with hero and item tabs, where each page is an InfoDetailFragment. The top
 * bar shows a back button and a right image that opens the version history page in
 * DetailWebViewActivity. Changing pages hides the soft keyboard, and getTitlePosition maps the two
 * fixed tab titles to page indexes.
 */
package com.tortatix.dota2app.info;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.base.BaseViewPagerFragment;
import com.tortatix.dota2app.common.widget.DepthPageTransformer;
import com.tortatix.dota2app.news.DetailWebViewActivity;

import java.util.List;

public class InfoTabFragment extends BaseViewPagerFragment {
    private InputMethodManager inputMethodManager;
    /**
     * Opened by the right-hand top bar image.
     */
    public static final String HISTORY_URL = "http://www.game-info.example/app1/version/history_data.html";
    public static final String TAG = InfoTabFragment.class.getName();


    @Override
    protected Class<? extends BaseFragment> getFragmentClass2() {
        return InfoDetailFragment.class;
    }

    @Override
    protected void loadTitles(List<String> titles) {
        // Their order sets the page indexes 0 and 1 that getTitlePosition returns.
        titles.add("英雄");
        titles.add("物品");
    }

    @Override
    protected void init() {
        // The base setup runs first; the rest configures the inherited top bar, pager and
        // indicators.
        super.init();
        getTopView().setVisibility(View.VISIBLE);
        getTopView().setBackImageVisibility(View.VISIBLE).setBackImageClick(getTopView().getDefaultListener()).setTitleText("英雄物品");
        showRightInnerImage();
        setRightInnerImageClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(DetailWebViewActivity.createShareIntent(getActivity(), HISTORY_URL, getString(R.string.version_update_info), false));
            }
        });
        // Fetched once and reused by the page listener below.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The listener is attached through the indicator; on each page change the keyboard is
        // hidden using the pager's window token, so typing on one page does not leave the keyboard
        // over the next.
        underlineIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(viewPager.getWindowToken(), 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabPageIndicator.setTextStyle(3);
        // Refreshes the tab indicator after its text style changes.
        tabPageIndicator.notifyDataSetChanged();
    }


    @Override
    protected ViewPager.PageTransformer getPageTransformer(ViewPager.PageTransformer transformer) {
        return new DepthPageTransformer(transformer);
    }

    @Override
    public int getTitlePosition(String title) {
        // The strings must match loadTitles exactly; any other title is resolved by the base
        // class.
        if (title.equals("英雄")) return 0;
        if (title.equals("物品")) return 1;
        return super.getTitlePosition(title);
    }
}
