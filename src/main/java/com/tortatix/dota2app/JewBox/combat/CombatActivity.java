/*
 * Shows a player's match record for the steam id passed in the intent. A profile header sits above
 * a four-page ViewPager of fragments, each built with that steam id. Tab clicks and page changes
 * keep the tabs and the pager in step. Vertical drags, reported by TouchCallbackLayout through
 * ViewPagerHeaderHelper, move the header and pager together by translationY, then snap them fully
 * open or shut when the gesture ends. The title bar offers sharing and a favourite toggle whose
 * state, kept in `collected`, is loaded from the server at start.
 */
package com.tortatix.dota2app.JewBox.combat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvetro.net.NetworkUtils;
import com.syvetro.util.StringUtils;
import com.syvetro.ui.ToastManager;
import com.tortatix.dota2app.JewBox.combat.bean.RecentNewsInfo;
import com.tortatix.dota2app.JewBox.combat.bean.StatusBean;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.base.BaseTopView;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.base.ViewPagerAdapter;
import com.tortatix.dota2app.common.util.FileUtil;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ScreenUtils;
import com.tortatix.dota2app.common.util.ShareHelper;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.common.widget.LoadingDialog;
import com.tortatix.dota2app.common.widget.SwipeBackActivity;
import com.tortatix.dota2app.common.widget.viewpagerheadScroll.tools.ScrollableFragmentListener;
import com.tortatix.dota2app.common.widget.viewpagerheadScroll.tools.ScrollableListener;
import com.tortatix.dota2app.common.widget.viewpagerheadScroll.tools.ViewPagerHeaderHelper;
import com.tortatix.dota2app.common.widget.viewpagerheadScroll.widget.TouchCallbackLayout;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.person.LoginActivity;
import com.tortatix.dota2app.person.PersonDownLoader;
import com.tortatix.dota2app.person.PlayerStatus;

import java.util.ArrayList;
import java.util.List;

@ViewId(value = R.layout.combat_layout)
public class CombatActivity extends SwipeBackActivity implements View.OnClickListener, ScrollableFragmentListener, ViewPagerHeaderHelper.OnViewPagerTouchListener, TouchCallbackLayout.TouchEventListener {
    /**
     * Upper bound in milliseconds for the header snap animation, and the fixed duration when the
     * gesture ended without a fling.
     */
    private static final long MAX_ANIM_DURATION = 300;
    /**
     * Multiplier on the distance-over-velocity time in computeAnimDuration; 1.5 makes the snap
     * take half again as long as the finger's speed alone would give.
     */
    private static final float durationFactor = 1.5f;

    @ViewId(value = R.id.viewpager)
    private ViewPager viewPager;
    @ViewId(value = R.id.header)
    private View headerView;

    @ViewId(value = R.id.tab1)
    private TextView tab1;
    @ViewId(value = R.id.tab2)
    private TextView tab2;
    @ViewId(value = R.id.tab3)
    private TextView tab3;
    @ViewId(value = R.id.tab4)
    private TextView tab4;
    @ViewId(value = R.id.title_bar)
    private BaseTopView topBar;

    /**
     * Profile widgets in the header, filled by the user info callback of the first fragment.
     */
    @ViewId(value = R.id.img_icon)
    ImageView iconImage;
    @ViewId(value = R.id.tv_name)
    TextView nameText;
    @ViewId(value = R.id.tv_dota_id)
    TextView dota2IdText;
    @ViewId(value = R.id.tv_tips)
    TextView tipsText;
    @ViewId(value = R.id.tv_state)
    TextView stateText;

    private Activity activity;
    /**
     * Tracks the initial and last Y of a drag and whether the header is expanded; expandHeader and
     * collapseHeader keep its expanded flag current.
     */
    private ViewPagerHeaderHelper headerHelper;
    /**
     * Minimum drag in pixels for onMoveEnded to treat a gesture as a deliberate up or down move
     * rather than a small nudge.
     */
    private int touchSlop;
    /**
     * Full header height in pixels: header translationY ranges from -headerHeight (collapsed) to 0
     * (expanded), and the pager's translationY is the header's plus this value.
     */
    private int headerHeight;
    private Interpolator interpolator = new DecelerateInterpolator();
    /**
     * Scroll listeners keyed by page position, filled and emptied by the fragment attach and
     * detach callbacks; isViewBeingDragged reads the entry for the current page.
     */
    public SparseArrayCompat<ScrollableListener> fragmentListeners;
    /**
     * Whether the current steam id is a favourite of the logged-in user; drives the second title
     * bar image.
     */
    private boolean collected;
    /**
     * Added to headerHeight to give the touch region handed to headerHelper when deciding whether
     * to intercept events.
     */
    private int tabsHeight;

    /**
     * Created on the first favourite toggle and reused by later toggles.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to come first: every init method below dereferences the annotated view
        // fields, and initViewPager looks up the root layout.
        ViewInjector.injectLayout(this, this);

        // activity is assigned only after this call; the user info listener registered here reads
        // it when it fires later, not during setup.
        initViewPager();
        initExtra();

        activity = this;
        // Must follow the assignment of activity, because the click handlers and the favourite
        // state request inside it use that field.
        initTitleBar();

        initTabs();
    }

    private void initTabs() {
        tab1.setText("最新动态");
        tab2.setText("数据趋势");
        tab3.setText("成就记录");
        tab4.setText("搭档对手");
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        tab4.setOnClickListener(this);

        // Tabs are numbered from 1, so tab 1 matches the pager's initial page 0.
        selectTab(1);
    }

    private void initTitleBar() {
        topBar.setVisibility(View.VISIBLE);
        topBar.setTitleText("战绩详情").setBackImageVisibility(View.VISIBLE).setBackImageClick(topBar.getDefaultListener())
                .setNextImageVisibility(View.VISIBLE).setNextImageClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disables the second title image while sharing is prepared and re-enables it at
                // the end of this same handler.
                topBar.setSecImageEnabled(false);
                // Converts the Uri from ScreenUtils.getShareUri into a file path, which is passed
                // as the image to share.
                String tempFile = FileUtil.getPathFromUri(activity, ScreenUtils.getShareUri(activity));
                ShareHelper.getInstance(activity).resetSharing();
                ShareHelper.getInstance(activity).shareContentWithImage("http://share.example", null, "DOTA2官方APP「示例应用」推出战绩查询功能，通过刀塔ID或STEAMID即可在手机上查看玩家的各项信息。", "敢来和我比一比DOTA2战绩吗？不服报上你的ID！！", "DOTA2官方APP「示例应用」推出战绩查询功能，通过刀塔ID或STEAMID即可在手机上查看玩家的各项信息。", "DOTA2官方APP「示例应用」推出战绩查询功能，通过刀塔ID或STEAMID即可在手机上查看玩家的各项信息。", tempFile);
                topBar.setSecImageEnabled(true);
            }
        }).setmRigthSecImgVisibility(View.VISIBLE).setSecImageClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not logged in opens the login screen; logged in without network shows a toast;
                // otherwise it requests the opposite of the current favourite state.
                if (AuthManager.getInstance(activity).isLoggedIn()) {
                    if (NetworkUtils.getInstance(activity).isNetworkAvailable()) {
                        toggleCollect(!collected);
                    } else {
                        ToastManager.getInstance(activity).showToast(activity.getString(R.string.network_error), false);
                    }
                } else {
                    activity.startActivity(LoginActivity.createIntent(activity));
                }
            }
        });

        // Requests the favourite state as soon as the title bar buttons exist, so the icon can be
        // updated.
        loadCollectState();
    }

    private void initViewPager() {
        fragmentListeners = new SparseArrayCompat<>();
        final ViewConfiguration configuration = ViewConfiguration.get(this);
        // The system touch slop, already scaled for screen density.
        touchSlop = configuration.getScaledTouchSlop();
        Log.e("combat", "mTouchSlop" + touchSlop);
        headerHelper = new ViewPagerHeaderHelper(this, this);
        tabsHeight = getResources().getDimensionPixelSize(R.dimen.tabs_height);
        headerHeight = getResources().getDimensionPixelSize(R.dimen.viewpager_header_height_combat);
        ((TouchCallbackLayout) findViewById(R.id.layout)).setTouchEventListener(this);
        final List<BaseFragment> fs = new ArrayList<>();
        // The first page also reports the user's profile through UserInfoListener, which is the
        // only source of the header's name, id and status.
        BaseFragment fragment = RecentNewsFragment.newInstance(0, getIntent().getStringExtra("steam_id"));
        ((RecentNewsFragment)fragment).setListener(new RecentNewsFragment.UserInfoListener() {
            @Override
            public void onUserInfoLoaded(RecentNewsInfo.UserInfoBean bean) {
                ImageLoader2.display(bean.getHeadicon(), iconImage, CombatActivity.this);
                nameText.setText("" + bean.getNickname());
                dota2IdText.setText("刀塔ID: " + bean.getAccountid());
                tipsText.setText("未公开比赛数据？");
                // A status text containing 离线 (offline) gets the plain background; any other
                // status gets the green one.
                if (PlayerStatus.statusText(bean.getStatus()).contains("离线")) {
                    stateText.setBackgroundColor(activity.getResources().getColor(R.color.main_bg));
                } else {
                    stateText.setBackgroundColor(activity.getResources().getColor(R.color.user_state_green));
                }
                stateText.setText("" +(PlayerStatus.statusText(bean.getStatus())));
            }
        });

        fs.add(fragment);
        fs.add(DataTrendFragment.newInstance(1, getIntent().getStringExtra("steam_id")));
        fs.add(AchieveRecordFragment.newInstance(2, getIntent().getStringExtra("steam_id")));
        fs.add(PartnerRivalFragment.newInstance(3, getIntent().getStringExtra("steam_id")));
        // The position given to each newInstance (0 to 3) equals its index in fs, which is also
        // the key in fragmentListeners.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), null, fs);
        viewPager.setAdapter(adapter);
        // The pager starts pushed down by the full header height so it sits below the expanded
        // header.
        viewPager.setTranslationY(headerHeight);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Converts the 0-based page into the 1-based tab number.
                selectTab(position+1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds the launch intent; the steam_id extra is read by every fragment and by both favourite
     * requests.
     */
    public static Intent newIntent(Context context, String steamId) {
        Intent intent = new Intent(context, CombatActivity.class);
        intent.putExtra("steam_id", steamId);
        return intent;
    }

    @Override
    public void onFragmentAttached(ScrollableListener listener, int position) {
        fragmentListeners.put(position, listener);
    }

    @Override
    public void onFragmentDetached(ScrollableListener listener, int position) {
        fragmentListeners.remove(position);
    }

    private void initExtra() {
    }

    @Override
    public void onClick(View view) {
        // Each tab highlights itself and moves the pager; the resulting onPageSelected calls
        // selectTab again with the same number.
        switch (view.getId()) {
            case R.id.tab1:
                selectTab(1);
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab2:
                selectTab(2);
                viewPager.setCurrentItem(1);
                break;
            case R.id.tab3:
                selectTab(3);
                viewPager.setCurrentItem(2);
                break;
            case R.id.tab4:
                selectTab(4);
                viewPager.setCurrentItem(3);
                break;
        }
    }

    /**
     * Clears all four tabs, then selects one; a number outside 1 to 4 leaves no tab selected.
     */
    public void selectTab(int tab) {
        tab1.setSelected(false);
        tab2.setSelected(false);
        tab3.setSelected(false);
        tab4.setSelected(false);
        switch (tab) {
            case 1:
                tab1.setSelected(true);
                break;
            case 2:
                tab2.setSelected(true);
                break;
            case 3:
                tab3.setSelected(true);
                break;
            case 4:
                tab4.setSelected(true);
                break;
        }
    }

    @Override
    public boolean isViewBeingDragged(MotionEvent event) {
        // Lets the current page's fragment decide whether its own scrollable content is being
        // dragged.
        return fragmentListeners.get(viewPager.getCurrentItem()).isViewBeingDragged(event);
    }

    @Override
    public void onMoveStarted(float y) {

    }

    @Override
    public void onMove(float deltaX, float deltaY) {
        // Example with headerHeight 200: header at -100 and deltaY -30 gives -130, which lies
        // between -200 and 0, so both views move by the finger's offset.
        float newTrans = headerView.getTranslationY() + deltaY;
        if (newTrans >= 0) {
            // Dragging past either end snaps to that end at once (duration 0), so the header never
            // goes below 0 or above -headerHeight.
            expandHeader(0);
        } else if (newTrans <= -headerHeight) {
            collapseHeader(0);
        } else {
            // Zero-duration animations set the translation immediately, keeping the pager exactly
            // headerHeight below the header's offset.
            ViewCompat.animate(headerView).translationY(newTrans).setDuration(0).start();
            ViewCompat.animate(viewPager).translationY(newTrans + headerHeight).setDuration(0).start();
        }
    }

    private void expandHeader(long duration) {
        ViewCompat.animate(headerView).translationY(0).setDuration(duration).setInterpolator(interpolator).start();
        ViewCompat.animate(viewPager).translationY(headerHeight).setDuration(duration).setInterpolator(interpolator).start();
        // Keeps the helper's expanded flag in step with the header's position.
        headerHelper.setHeaderExpand(true);
    }

    private void collapseHeader(long duration) {
        ViewCompat.animate(headerView).translationY(-headerHeight).setDuration(duration).setInterpolator(interpolator).start();
        ViewCompat.animate(viewPager).translationY(0).setDuration(duration).setInterpolator(interpolator).start();
        headerHelper.setHeaderExpand(false);
    }

    @Override
    public void onMoveEnded(boolean isTouchExploration, float Velocity) {
        float curr = headerView.getTranslationY();
        long expandAnimDuration;
        long collapseAnimDuration;
        // Already at either end, so there is nothing to snap.
        if (curr == 0 || curr == -headerHeight) return;
        // Initial Y minus last Y below -touchSlop means the finger moved down; for example initial
        // 500, last 540, slop 16 gives -40 < -16, so the header expands.
        if (headerHelper.getInitialMotionY() - headerHelper.getLastMotionY() < -touchSlop) {
            // down move
            expandAnimDuration = computeAnimDuration(true, curr, isTouchExploration, Velocity);
            expandHeader(expandAnimDuration);
        } else if (headerHelper.getInitialMotionY() - headerHelper.getLastMotionY() > touchSlop) {
            // up move
            collapseAnimDuration = computeAnimDuration(false, curr, isTouchExploration, Velocity);
            collapseHeader(collapseAnimDuration);
        } else {
            // A move within the slop snaps to the nearer end: with headerHeight 200, curr -60 is
            // above -100 and expands, while -150 collapses.
            if (curr > -headerHeight / 2f) {
                expandAnimDuration = computeAnimDuration(true, curr, isTouchExploration, Velocity);
                expandHeader(expandAnimDuration);
            } else {
                collapseAnimDuration = computeAnimDuration(false, curr, isTouchExploration, Velocity);
                collapseHeader(collapseAnimDuration);
            }
        }
    }

    // Remaining distance divided by the fling velocity, scaled and capped at MAX_ANIM_DURATION.
    private long computeAnimDuration(boolean isExpand, float curr, boolean flag, float velocity) {
        long duration;
        if (flag) {
            // Expanding covers headerHeight - |curr|, collapsing covers |curr|. Example:
            // headerHeight 200, curr -80, velocity 2000: 120 / 2 × 1.5 = 90 ms. With velocity 0,
            // the float division gives Infinity, the cast gives Long.MAX_VALUE, and the cap then
            // returns 300.
            duration = (long)((isExpand ? Math.abs(headerHeight) - Math.abs(curr) : Math.abs(curr)) / (Math.abs(velocity) / 1000) * durationFactor);
            if (duration > MAX_ANIM_DURATION) {
                duration = MAX_ANIM_DURATION;
            }
        } else {
            // Not a fling, so the fixed maximum duration is used.
            duration = MAX_ANIM_DURATION;
        }
        return duration;
    }

    @Override
    public boolean onLayoutInterceptTouchEvent(MotionEvent event) {
        // The helper gets the combined header and tab height as the region it may intercept
        // touches in.
        return headerHelper.onLayoutInterceptTouchEvent(event, tabsHeight + headerHeight);
    }

    @Override
    public boolean onLayoutTouchEvent(MotionEvent event) {
        return headerHelper.onLayoutTouchEvent(event);
    }

    /**
     * Sends the requested state; on success `collected` is flipped rather than set from the
     * argument.
     */
    private void toggleCollect(final boolean collect) {
        new RequestTask<String>(activity, new RequestTask.RequestCallback<String>() {
            @Override
            public Result<String> onRequest() {
                String uid = AuthManager.getInstance(activity).getUserId();
                Result<String> result = new PersonDownLoader(activity).setFavorite(uid, getIntent().getStringExtra("steam_id"), collect);
                return result;
            }

            @Override
            public void onSuccess(Result<String> result) {
                // The dialog is closed here and in onFail, since onFinishCallBack does nothing.
                loadingDialog.close();
                // Only a non-null result with code 0 changes the state and icon; any other code
                // leaves both unchanged.
                if (result != null && result.getCode() == 0) {
                    collected = !collected;
                    topBar.setSecImage(collected ? R.drawable.btn_collected : R.drawable.btn_collect);
                    if (!StringUtils.isEmpty(result.getMessage())) {
                        ToastManager.getInstance(activity).showToast(result.getMessage(), false);
                    }
                }
            }

            @Override
            public void onFail(Result<String> result) {
                loadingDialog.close();
                if (!StringUtils.isEmpty(result.getMessage())) {
                    ToastManager.getInstance(activity).showToast(result.getMessage(), false);
                }
            }

            @Override
            public boolean onStartCallBack() {
                if (loadingDialog == null) {
                    // Created once and reused by later toggles.
                    loadingDialog = new LoadingDialog(activity);
                }
                loadingDialog.show();
                return false;
            }

            @Override
            public void onFinishCallBack() {

            }
        }).execute();
    }

    /**
     * With no user id, onRequest returns null; both result handlers treat a null result as not
     * collected.
     */
    private void loadCollectState() {
        new RequestTask<StatusBean>(activity, new RequestTask.RequestCallback<StatusBean>() {
            @Override
            public Result<StatusBean> onRequest() {
                String uid = AuthManager.getInstance(activity).getUserId();
                if (StringUtils.isEmpty(uid)) {
                    return null;
                }
                Result<StatusBean> result = new PersonDownLoader(activity).getFavoriteStatus(uid, getIntent().getStringExtra("steam_id"));
                return result;
            }

            @Override
            public void onSuccess(Result<StatusBean> result) {
                // Only a status string of "1" counts as collected; any other value, a null result
                // or a null payload shows the uncollected icon.
                if (result != null && result.getResult() != null && "1".equals(result.getResult().getStatus())) {
                    collected = true;
                    topBar.setSecImage(R.drawable.btn_collected);
                } else {
                    collected = false;
                    topBar.setSecImage(R.drawable.btn_collect);
                }
            }

            @Override
            public void onFail(Result<StatusBean> result) {
                if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                    ToastManager.getInstance(activity).showToast(result.getMessage(), false);
                }
                // A failed lookup resets to not collected, so the toggle's next request asks to
                // add the favourite.
                collected = false;
                topBar.setSecImage(R.drawable.btn_collect);
            }

            @Override
            public boolean onStartCallBack() {
                return false;
            }

            @Override
            public void onFinishCallBack() {

            }
        }).execute();
    }

}
