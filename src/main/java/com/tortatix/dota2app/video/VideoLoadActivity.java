/*
 * Download-manager screen with two ViewPager pages: VideoCacheFragment at index 0 ("缓存中") and
 * VideoCompleteFragment at index 1 ("已缓存"), both handled as VideoManagerFragment. The current page
 * fragment is looked up by the tag FragmentPagerAdapter gives its fragments. The title-bar edit
 * image and two bottom buttons then send it edit-mode, select-all, delete, start-all and pause-all
 * commands. The editing flag sets the button labels and title image, and each page switch resets
 * it to false. The left button picks its action from its visible text, so labels and actions must
 * stay in step. The "reddot_video_complete" preference drives a red dot that is cleared once page
 * 1 is shown.
 */
package com.tortatix.dota2app.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseTopView;
import com.tortatix.dota2app.common.base.ViewPagerAdapter;
import com.tortatix.dota2app.common.util.AppPrefs;
import com.tortatix.dota2app.common.util.CommonUtils;
import com.tortatix.dota2app.common.util.ResourceUtils;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.common.widget.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理页面
 */

@ViewId(value = R.layout.video_load_activity)
public class VideoLoadActivity extends SwipeBackActivity implements View.OnClickListener {


    @ViewId(value = R.id.viewpager)
    private ViewPager viewPager;

    @ViewId(value = R.id.title_bar)
    private BaseTopView topView;

    @ViewId(value = R.id.loading_btn)
    private TextView loadingBtn;
    @ViewId(value = R.id.loaded_btn)
    private TextView loadedBtn;
    @ViewId(value = R.id.delete_layout)
    private LinearLayout deleteLayout;
    @ViewId(value = R.id.left_btn)
    private TextView leftBtn;
    @ViewId(value = R.id.right_btn)
    private TextView rightBtn;

    FragmentPagerAdapter pagerAdapter;

    @ViewId(value = R.id.red_dot)
    private ImageView redDot;

    /**
     * Edit mode for the current page. It is flipped by toggleEditMode and reset to false on every
     * page change.
     */
    private boolean editing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewId fields. This must precede initViewPager and initTitleBar, which use
        // them.
        ViewInjector.injectLayout(this, this);
        initViewPager();
        initTitleBar();
        initExtras();
    }

    public void setRedDotVisible(boolean visible) {
        if (visible){
            redDot.setVisibility(View.VISIBLE);
        }else {
            redDot.setVisibility(View.GONE);
        }
    }

    private void initExtras() {

    }

    private void initTitleBar() {
        topView.setTitleText(getString(R.string.video_cache))
                .setBackImageVisibility(View.VISIBLE)
                .setBackImageClick(topView.getDefaultListener())
                .setNextImage(R.drawable.video_edit)
                .setNextImageVisibility(View.VISIBLE)
                .setNextImageClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleEditMode();
                    }
                });

        initBottomButtons();

        // A missing preference key reads as false, so the dot stays hidden.
        boolean red_dot = AppPrefs.getInstance().getBooleanDefaultFalse("reddot_video_complete");
        setRedDotVisible(red_dot);
    }

    private void initBottomButtons() {
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is chosen from the label, so these literals must match the text of
                // R.string.startAll, selectAll and the "全部取消" label. Any other text does nothing.
                // "全部开始" casts to VideoCacheFragment, which holds only on page 0.
                switch (((TextView) v).getText().toString()) {
                    case "全部开始":
                        VideoCacheFragment fragment = (VideoCacheFragment) getCurrentFragment();
                        fragment.startAll();
                        break;
                    case "全选":
                        getCurrentFragment().selectAll();
                        // The label alternates between "全选" and "全部取消" so that the next tap
                        // reverses the selection.
                        leftBtn.setText("全部取消");
                        break;
                    case "全部取消":
                        getCurrentFragment().cancelSelectAll();
                        leftBtn.setText("全选");
                        break;
                }

            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = ((TextView) v).getText().toString();

                // A label containing R.string.delete deletes the selected items. Any other label
                // runs pauseAll, again casting to VideoCacheFragment.
                if (text.contains(getString(R.string.delete))){
                    getCurrentFragment().deleteSelected();
                }else {
                    VideoCacheFragment fragment = (VideoCacheFragment) getCurrentFragment();
                    fragment.pauseAll();
                }
            }
        });
    }

    public void toggleEditMode() {
        if (editing){
            topView.setNextImage(R.drawable.video_edit);
        }else{
            topView.setNextImage(R.drawable.cancel);
        }
       // The image is chosen before the flip, so it shows the new state: leaving edit mode
       // restores video_edit, and entering it shows cancel.
       editing = !editing;
        setFragmentEditMode(editing);
        updateButtonLabels();

        // Only page 1 ties the delete layout to editing. On page 0 it keeps whatever
        // onPageSelected set.
        if (viewPager.getCurrentItem() != 0 && viewPager.getCurrentItem() == 1) {
            setDeleteLayoutVisible(editing);
        }
    }

    public void updateButtonLabels() {
        if (editing){
            leftBtn.setText(R.string.selectAll);
            rightBtn.setText(R.string.delete);
        }else {
            leftBtn.setText(R.string.startAll);
            rightBtn.setText(R.string.pauseAll);
        }
    }

    public void setFragmentEditMode(boolean editMode) {
        getCurrentFragment().setEditMode(editMode);
    }

    /**
     * Returns null when no fragment with that tag is attached yet.
     */
    private VideoManagerFragment getCurrentFragment(){
        return (VideoManagerFragment) getSupportFragmentManager().findFragmentByTag(makeFragmentTag(R.id
                .viewpager,viewPager.getCurrentItem()));
    }

    /**
     * Builds the FragmentPagerAdapter tag. For example, position 1 gives "android:switcher:" + the
     * pager's id + ":1". Because id is a long, both int positions and 1L fit.
     */
    private static String makeFragmentTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }


    private void initViewPager() {
        List<String> titles = new ArrayList<String>();
        titles.add("缓存中");
        titles.add("已缓存");

        List fragments = new ArrayList<>();
        fragments.add(CommonUtils.newInstance(VideoCacheFragment.class));
        fragments.add(CommonUtils.newInstance(VideoCompleteFragment.class));

        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), titles, fragments);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab buttons matched to swipes as well as taps.
                updateTabSelection(position == 0);

                VideoManagerFragment fragment = (VideoManagerFragment) getSupportFragmentManager().findFragmentByTag(makeFragmentTag(R.id.viewpager, position));
                // Each page reloads its data whenever it becomes current.
                fragment.refreshData();

                // Switching pages always leaves edit mode and restores the edit image.
                editing = false;
                topView.setNextImage(R.drawable.video_edit);

                if (position == 1) {
                    // Visiting page 1 clears the stored red-dot flag as well as the visible dot,
                    // and hides the bottom layout.
                    AppPrefs.getInstance().putBoolean("reddot_video_complete", false);
                    setRedDotVisible(false);
                    setDeleteLayoutVisible(false);
                }else{
                    // On page 0 the start/pause labels return and the bottom layout is shown.
                    updateButtonLabels();
                    setDeleteLayoutVisible(true);
                }

                // setEditMode(false) on the new page clears its task selections.
                setFragmentEditMode(editing);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The page listener is attached after setCurrentItem(0), so the first tab's state is set
        // directly here.
        updateTabSelection(true);
        bindTabClicks();
    }


    public void refreshCompletedList() {
        // Looks up the completed-list page by its tag and refreshes it only if that fragment
        // exists.
        VideoManagerFragment fragment = (VideoManagerFragment) getSupportFragmentManager().findFragmentByTag(makeFragmentTag(R.id
                .viewpager,1L));
        if (fragment != null) {
            fragment.refreshData();
        }
    }

    /**
     * true selects the "缓存中" tab. The selected tab gets white text and the other gets
     * high_light_red.
     */
    private void updateTabSelection(boolean cache) {
        if (cache) {
            loadingBtn.setSelected(true);
            loadedBtn.setSelected(false);
            loadingBtn.setTextColor(ResourceUtils.getColor2(this, R.color.white));
            loadedBtn.setTextColor(ResourceUtils.getColor2(this, R.color.high_light_red));
        } else {
            loadingBtn.setSelected(false);
            loadedBtn.setSelected(true);
            loadedBtn.setTextColor(ResourceUtils.getColor2(this, R.color.white));
            loadingBtn.setTextColor(ResourceUtils.getColor2(this, R.color.high_light_red));
        }
    }

    private void bindTabClicks() {
        loadingBtn.setOnClickListener(this);
        loadedBtn.setOnClickListener(this);
    }


    public void setDeleteLayoutVisible(boolean visible) {
        deleteLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // A tap moves the pager; onPageSelected then also runs if the page actually changes.
        switch (v.getId()) {
            case R.id.loading_btn:
                updateTabSelection(true);
                viewPager.setCurrentItem(0);

                break;
            case R.id.loaded_btn:
                updateTabSelection(false);
                viewPager.setCurrentItem(1);

                break;
        }
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, VideoLoadActivity.class);
    }
}
