/*
 * Shows feedback posts in two pages, latest and hot, under a row of two tabs, with a floating post
 * button and a title-bar icon that opens a fixed web article. onInitData sets context first, since
 * the later steps use it for dp conversion and view creation. Tab ids, fragment order and pager
 * positions are kept in step: id 1 maps to page 0 and id 2 to page 1, and onPageChanged marks the
 * matching tab as selected.
 */
package com.tortatix.dota2app.JewBox.feedback;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.base.ScrollBodyPinHeaderActivity;
import com.tortatix.dota2app.common.util.CommonUtils;
import com.tortatix.dota2app.news.DetailWebViewActivity;
import com.tortatix.dota2app.person.LoginActivity;

import java.util.List;

public class FeedbackActivity extends ScrollBodyPinHeaderActivity {
    private static final String TITLE = "意见反馈";
    /**
     * Used as the tabs' view ids; onViewClick switches on these constants and onPageChanged on the
     * same values written as 1 and 2.
     */
    private static final int TAB_LATEST_ID = 1;
    private static final int TAB_HOT_ID = 2;

    /**
     * Sizes in dp, converted to pixels through CommonUtils.dpToPx when the views are built.
     */
    private static final int TAB_MARGIN_DP = 6;
    private static final int POST_BUTTON_MARGIN_DP = 15;
    private static final int POST_BUTTON_SIZE_DP = 60;

    private TextView latestTab;
    private TextView hotTab;

    private Context context;
    public static Intent getStartIntent(Context context) {
        return new Intent(context, FeedbackActivity.class);
    }

    @Override
    protected void onRetry() {

    }

    @Override
    protected void onInitData() {
        context = this;
        initLoadingView();
        initViews();
        initViewPager();
    }

    private void initLoadingView() {
        titleBar.setNextImage(R.drawable.feedback_news);
        titleBar.setNextImageClick(nextClickListener);
    }

    private void initViews() {
        LinearLayout tabs = (LinearLayout) header.findViewById(R.id.tab_layout);
        tabs.setBackgroundResource(R.color.transparent);
        // One params object serves both tabs; full size with weight 1 gives each tab an equal
        // share of the row, and the margin is added on all four sides.
        LinearLayout.LayoutParams linearParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
        int dp = CommonUtils.dpToPx(context, TAB_MARGIN_DP);
        linearParams.setMargins(dp, dp, dp, dp);

        latestTab = (TextView) LayoutInflater.from(this).inflate(R.layout.feedback_tab, null);
        addTab(tabs, linearParams, latestTab, TAB_LATEST_ID, "最新");

        hotTab = (TextView) LayoutInflater.from(this).inflate(R.layout.feedback_tab, null);
        addTab(tabs, linearParams, hotTab, TAB_HOT_ID, "热门");
    }

    private void addTab(LinearLayout tabs, LinearLayout.LayoutParams params, TextView tab, int id,
                        String text) {
        // The activity itself is the click listener; the id set next is what onViewClick switches
        // on.
        tab.setOnClickListener(this);
        tab.setId(id);
        tab.setText(text);
        tabs.addView(tab, params);
    }

    private void initViewPager() {
        // Builds a floating post button, pinned to the bottom end corner of touchLayout with the
        // same margin on every side.
        ImageView post = new ImageView(context);
        post.setBackgroundResource(R.drawable.feedback_post);
        int size = CommonUtils.dpToPx(context, POST_BUTTON_SIZE_DP);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.BOTTOM);
        int margin = CommonUtils.dpToPx(context, POST_BUTTON_MARGIN_DP);
        params.setMargins(margin, margin, margin, margin);
        post.setLayoutParams(params);
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login with request code 1000; only logged-in users
                // reach the publish screen.
                if(!AuthManager.getInstance(context).isLoggedIn()){
                    startActivityForResult(LoginActivity.createIntent(context), 1000);
                }else{
                    context.startActivity(PublishFeedbackActivity.newIntent(context));
                }
            }
        });
        touchLayout.addView(post);

    }

    @Override
    protected void onViewsReady() {

    }

    @Override
    protected View createHeaderView() {
        // Empty header, matching the height of 0 returned by getHeaderHeight.
        return new LinearLayout(this);
    }

    @Override
    protected int getHeaderHeight() {
        return 0;
    }

    @Override
    protected void loadFragments(List<BaseFragment> fragments) {
        // Order matters: index 0 is the latest list and index 1 the hot list, the positions
        // onViewClick passes to setCurrentItem.
        fragments.add(FeedbackListFragment.newInstance(
                FeedbackListFragment.LatestOrHot.LATEST));
        fragments.add(FeedbackListFragment.newInstance(
                FeedbackListFragment.LatestOrHot.HOT));
    }

    @Override
    protected void onPageChanged(int id) {
        // Both tabs are cleared first so at most one stays selected; an id other than 1 or 2
        // leaves neither selected.
        latestTab.setSelected(false);
        hotTab.setSelected(false);
        switch (id) {
            case 1:
                latestTab.setSelected(true);
                break;
            case 2:
                hotTab.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * Opens a fixed article in the in-app web view, passing an empty second argument.
     */
    private View.OnClickListener nextClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            context.startActivity(DetailWebViewActivity.createIntent(context,"http://www.feedback-news.example/wapnews/article/details/20160421/184111.html",""));
        }
    };

    @Override
    protected String getTitleText() {
        return TITLE;
    }

    @Override
    protected void onViewClick(View view) {
        // Updates the tab highlight directly, then moves the pager to the matching page.
        switch (view.getId()) {
            case TAB_LATEST_ID:
                onPageChanged(TAB_LATEST_ID);
                viewPager.setCurrentItem(0);
                break;
            case TAB_HOT_ID:
                onPageChanged(TAB_HOT_ID);
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }
}
