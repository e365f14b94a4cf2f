/*
 * Hosts the app's five bottom tabs, each backed by a TabHolder that keeps its own stack of
 * fragments in one shared container, and switches between them with fragment transactions that run
 * at once. onCreate registers for push, picks between the first-launch navigation screen and a
 * timed welcome splash, starts a version check, wires the tab buttons, builds every tab, shows the
 * news tab and finally starts a background thread that saves the url fields of a fetched JSON
 * array as one preference. A back press goes first to the current tab's fragment stack. If the
 * stack has nothing to pop, the first press shows an exit toast and a second press with no touch
 * in between falls through to the default handling. The splash may swap the welcome picture for a
 * cached image with a countdown, and a tap on that image can jump to a tab, a pager page or a
 * detail screen.
 */
package com.tortatix.dota2app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvetro.util.DensityUtil;
import com.syvetro.util.StringUtils;
import com.syvetro.ui.ToastManager;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.tortatix.dota2app.JewBox.JewBoxTabFragment;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.util.AppPrefs;
import com.tortatix.dota2app.common.util.CommonUtils;
import com.tortatix.dota2app.common.util.ScreenUtils;
import com.tortatix.dota2app.common.util.UrlHelper;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.common.base.BaseActivity;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.base.BaseViewPagerFragment;
import com.tortatix.dota2app.common.base.MyApplication;
import com.tortatix.dota2app.common.umeng.UmengStats;
import com.tortatix.dota2app.common.umeng.push.MyPushIntentService;
import com.tortatix.dota2app.common.widget.IconButton;
import com.tortatix.dota2app.competiton.CompetitionTabFragment;
import com.tortatix.dota2app.info.InfoActivity;
import com.tortatix.dota2app.info.bean.InfoBeanHelper;
import com.tortatix.dota2app.info.bean.SectionItem;
import com.tortatix.dota2app.network.httpurlconnection.JsonHelper;
import com.tortatix.dota2app.news.DetailWebViewActivity;
import com.tortatix.dota2app.news.NewsDownloader;
import com.tortatix.dota2app.news.NewsTabFragment;
import com.tortatix.dota2app.person.PersonTabFragment;
import com.tortatix.dota2app.person.WallPaPerActivity;
import com.tortatix.dota2app.update.VersionChecker;
import com.tortatix.dota2app.video.VideoTabFragment;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ViewId(value = R.layout.main_tab_activity)
public class MainTabActivity extends BaseActivity {

    /**
     * Set in onCreate and used by every transaction in showTab and TabHolder.popFragment.
     */
    private FragmentManager fragmentManager;
    /**
     * Null until the first showTab; showTab relies on that to skip hiding when nothing is shown
     * yet.
     */
    private TabHolder currentTab;
    /**
     * Keyed by tab name, and that same string is the class name given to
     * CommonUtils.newInstanceByName and the tag the fragment is added under.
     */
    private HashMap<String, TabHolder> tabs = new HashMap<String, TabHolder>();

    @ViewId(value = R.id.btn_news)
    private IconButton newsButton;
    @ViewId(value = R.id.btn_info)
    private IconButton infoButton;
    @ViewId(value = R.id.btn_box)
    private IconButton boxButton;
    @ViewId(value = R.id.btn_video)
    private IconButton videoButton;
    @ViewId(value = R.id.btn_person)
    private IconButton personButton;


    /**
     * Set by the first back press the tabs don't consume; cleared by any touch in
     * dispatchTouchEvent.
     */
    private boolean exitPending;

    private Context context;
    private Dialog splashDialog;
    private static final int SPLASH_DELAY = 2000;
    /**
     * Runs both splashTask and the auto-dismiss task on its own background thread, which is why
     * splashTask posts its work to the UI thread.
     */
    private Timer timer = new Timer();
    /**
     * Scheduled once from showWelcomeDialog, so splashDialog is already created and showing when
     * it runs; a TimerTask instance can be scheduled only once.
     */
    private TimerTask splashTask = new TimerTask() {

        @Override
        public void run() {
            MainTabActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    // With no stored image url the welcome dialog just closes after SPLASH_DELAY.
                    String groupImageUrl = AppPrefs.getInstance().getString("flash_Image_url");
                    if (TextUtils.isEmpty(groupImageUrl)) {
                        splashDialog.dismiss();
                    } else {
                        // The local file name is the last path segment of the url, e.g.
                        // "x/y/splash.png" gives "splash.png" in the app's files directory.
                        String[] temps = groupImageUrl.split("/");
                        String imageName = temps[temps.length - 1];
                        File splash = new File(context.getFilesDir().getAbsolutePath() + "/" + imageName);
                        // The image may not be saved locally yet; in that case the splash ends
                        // here too.
                        if (!splash.exists()) {
                            splashDialog.dismiss();
                        } else {
                            RelativeLayout layout = new RelativeLayout(context);
                            countdownButton = new Button(context);
                            countdownButton.setTextColor(getResources().getColor(R.color.grey_text));
                            countdownButton.setTextSize(15.0f);
                            countdownButton.setGravity(Gravity.CENTER);
                            countdownButton.setBackgroundResource(R.drawable.circle_shaper);
                            // A 45dp square pinned to the top right; setMargins takes pixels, so
                            // the 20 offsets are not scaled by density.
                            RelativeLayout.LayoutParams coutDownParams = new RelativeLayout.LayoutParams(
                                    DensityUtil.dip2px(context, 45), DensityUtil.dip2px(context, 45));
                            coutDownParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            coutDownParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            coutDownParams.setMargins(0, 20, 20, 0);
                            layout.addView(countdownButton, coutDownParams);

                            // Counts down the same AUTO_DISMISS_DELAY used by the dismiss task
                            // below, so the button shows the seconds left before the splash
                            // closes.
                            countdownTimer = new SplashCountdownTimer(AUTO_DISMISS_DELAY, 1000);
                            countdownTimer.start();

                            // The image covers the whole layout, so a tap anywhere on it runs the
                            // stored action.
                            layout.setBackgroundDrawable(Drawable.createFromPath(splash.getAbsolutePath()));
                            layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // With no stored action the tap does nothing and the dialog
                                    // stays until the auto-dismiss.
                                    String action = AppPrefs.getInstance().getString("flash_Image_action");
                                    if (!StringUtils.isEmpty(action)) {
                                        String param0 = AppPrefs.getInstance().getString("flash_Image_param0");
                                        String param1 = AppPrefs.getInstance().getString("flash_Image_param1");
                                        String param2 = null;
                                        // An action that matches no case still reaches the dismiss
                                        // below.
                                        switch (action) {
                                            case "openURL":
                                                Intent intent = DetailWebViewActivity.createShareIntent(context, param0, "", false);
                                                startActivity(intent);
                                                break;
                                            // Hero and item library actions open the same
                                            // InfoActivity screen.
                                            case "enterLib_Heros"://英雄
                                                startActivity(InfoActivity.createIntent(context));
                                                break;
                                            case "enterLib_Items"://物品
                                                startActivity(InfoActivity.createIntent(context));
                                                break;
                                            case "enterBox"://百宝箱
                                                showTabWithPaper(JewBoxTabFragment.TAG, null);
                                                break;
                                            case "enterVideo_New"://视频
                                                // The video actions open the video tab and pick a
                                                // pager page by its title string through
                                                // showTabWithPaper.
                                                showTabWithPaper(VideoTabFragment.CLASS_NAME, "\u89c6\u9891");
                                                break;
                                            case "enterVideo_Watch"://赛事
                                                showTabWithPaper(VideoTabFragment.CLASS_NAME, "\u8d5b\u4e8b");
                                                break;
                                            case "enterVideo_Collection"://集锦
                                                showTabWithPaper(VideoTabFragment.CLASS_NAME, "\u96c6\u9526");
                                                break;
                                            case "enterVideo_Explicate"://解说
                                                showTabWithPaper(VideoTabFragment.CLASS_NAME, "\u89e3\u8bf4");
                                                break;
                                            case "enterVideo_Live"://直播
                                                showTabWithPaper(VideoTabFragment.CLASS_NAME, "\u76f4\u64ad");
                                                break;
                                            case "enterMe"://我
                                                showTabWithPaper(PersonTabFragment.TAG, null);
                                                break;
                                            case "enterHeroInfo"://英雄详情
                                                // Linear scan for the first hero whose name equals
                                                // param0; that bean is serialized into param2, and
                                                // with no match param2 stays null.
                                                List<SectionItem.HeroBean> heros = new InfoBeanHelper(context).loadHeroBeans();
                                                info:
                                                for (int i = 0; i < heros.size(); i++) {
                                                    SectionItem.HeroBean heroBean = heros.get(i);
                                                    if (param0.equals(heroBean.name)) {
                                                        param2 = JsonHelper.objectToJson(heroBean);
                                                        break info;
                                                    }
                                                }
                                                // param0 becomes the query string of the bundled
                                                // hero page; hero entries pass "1" as the last
                                                // argument where item entries pass "2".
                                                intent = DetailWebViewActivity.createCollectIntent(context,
                                                        "file:///android_asset/local/http/www.game-portal.example/app1/heroes/i.html?" + param0,
                                                        param1, param2, UrlHelper.getCollectId(param1), "1");
                                                startActivity(intent);
                                                break;
                                            case "enterItemInfo"://物品详情
                                                List<SectionItem.ItemBean> items = new InfoBeanHelper(context).loadItemBeans();
                                                items:
                                                for (int i = 0; i < items.size(); i++) {
                                                    SectionItem.ItemBean itemBean = items.get(i);
                                                    if (param0.equals(itemBean.name)) {
                                                        param2 = JsonHelper.objectToJson(itemBean);
                                                        break items;
                                                    }
                                                }
                                                intent = DetailWebViewActivity.createCollectIntent(context,
                                                        "file:///android_asset/local/http/www.game-portal.example/app1/items/i.html?" + param0,
                                                        param1, param2, UrlHelper.getCollectId(param1), "2");
                                                startActivity(intent);
                                                break;
                                            case "enterWallPage"://壁纸
                                                context.startActivity(WallPaPerActivity.createIntent(context));
                                                break;

                                        }

                                        // Every non-empty action, matched or not, closes the
                                        // splash after starting its target.
                                        if (splashDialog != null && splashDialog.isShowing()) {
                                            splashDialog.dismiss();
                                        }
                                    }
                                }
                            });

                            // Replaces the welcome picture inside the same dialog, so no second
                            // dialog is opened.
                            splashDialog.setContentView(layout, new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                            // Closes the splash once the countdown started above has run out,
                            // whether or not the image was tapped.
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    splashDialog.dismiss();
                                }
                            }, AUTO_DISMISS_DELAY);

                        }
                    }

                }
            });

        }
    };


    /**
     * Splash image time in ms; with 1000 ms ticks the button shows whole seconds.
     */
    private static final int AUTO_DISMISS_DELAY = 3000;
    private SplashCountdownTimer countdownTimer;
    private Button countdownButton;

    /**
     * Writes to countdownButton, so that button has to exist before start() is called.
     */
    private class SplashCountdownTimer extends CountDownTimer {

        public SplashCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            countdownButton.setText("0");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, e.g. 2400 ms left shows "2"; onFinish then
            // shows "0".
            countdownButton.setText(millisUntilFinished / 1000 + "");
        }
    }

    /**
     * One per tab: the bottom of the stack is the tab's root fragment, and the top is the fragment
     * that is shown and the one back presses act on.
     */
    private class TabHolder {
        private String tabName;
        private View tabView;
        /**
         * Never empty: the constructor pushes the root and popFragment pops only when more than
         * one entry is left.
         */
        private Stack<FragmentEntry> fragmentStack = new Stack<FragmentEntry>();

        private TabHolder(String tabName, View tabView) {
            this.tabName = tabName;
            this.tabView = tabView;
            loadInitialFragment();
        }

        /**
         * Equality compares only the tag strings.
         */
        private class FragmentEntry {
            private BaseFragment fragment;
            private String tag;

            @Override
            public boolean equals(Object o) {
                FragmentEntry thatEntry = (FragmentEntry) o;
                return tag.equals(thatEntry.tag);
            }
        }

        /**
         * Creates the root fragment by reflection from the tab name, which also becomes its tag.
         */
        private void loadInitialFragment() {
            FragmentEntry entry = new FragmentEntry();
            entry.tag = tabName;
            entry.fragment = (BaseFragment) CommonUtils.newInstanceByName(tabName);
            fragmentStack.push(entry);
        }

        /**
         * The first show adds the fragment to fragment_layout under the tab name; later shows call
         * onResume by hand and unhide it, pairing with the onPause in hideFragment.
         */
        private void showFragment(FragmentTransaction transaction) {
            tabView.setSelected(true);
            BaseFragment fragment = fragmentStack.peek().fragment;

            onFragmentShown(fragment);

            if (fragment.isAdded()) {
                fragment.onResume();
                transaction.show(fragment);
            } else if (!fragment.isAdded()) {
                transaction.add(R.id.fragment_layout, fragment, tabName);
            }
        }

        /**
         * Acts on currentTab rather than this holder; showTab calls it only on currentTab, so both
         * refer to the same holder.
         */
        private void hideFragment(FragmentTransaction transaction) {
            tabView.setSelected(false);
            transaction.hide(currentTab.getFragment());
            currentTab.getFragment().onPause();
        }

        private BaseFragment getFragment() {
            return fragmentStack.peek().fragment;
        }

        /**
         * Returns true when the press was consumed. For example, a stack of [root, detail] drops
         * detail and shows root, while a stack of just [root] returns false and lets onKeyDown
         * show the exit prompt.
         */
        private boolean popFragment() {
            // Let the top fragment handle the back press first
            if (!fragmentStack.peek().fragment.goBack()) {
                if (fragmentStack.size() > 1) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();


                    FragmentEntry fragmentEntry = fragmentStack.pop();
                    BaseFragment toDestroyFragment = fragmentEntry.fragment;
                    String tag = fragmentEntry.tag;
                    transaction.remove(toDestroyFragment);
                    BaseFragment fragment = fragmentStack.peek().fragment;

                    onFragmentShown(fragment);

                    transaction.show(fragment);

                    transaction.commit();
                    // Runs the removal at once, so the fragment manager matches the stack before
                    // the next back press.
                    fragmentManager.executePendingTransactions();
                    return true;
                } else {
                    return false;
                }
            }

            // The fragment handled the back press
            return true;
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before bindTabClicks and initTabs, which use the annotated button fields.
        ViewInjector.injectLayout(this, this);

        context = this;
        fragmentManager = getSupportFragmentManager();

        com.umeng.analytics.b.e(false);
        com.umeng.analytics.a.a(true);

        // initTabs has to run before showInitialTab, since showTab looks the tab up in the tabs
        // map; context is set above because the splash code reads it.
        initPush();
        checkFirstLaunch();
        checkVersion();
        bindTabClicks();
        initTabs();
        showInitialTab(NewsTabFragment.FRAGMENT_NAME);
        dataThread.start();


    }


    /**
     * This is the top of the current tab's stack, which may be a pushed fragment rather than the
     * tab's root.
     */
    public BaseFragment getCurrentFragment() {
        return currentTab.getFragment();
    }

    private void bindTabClicks() {
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View view) {
                // The info button opens the competition tab; the person button also clears its red
                // dot.
                switch (view.getId()) {
                    case R.id.btn_news:
                        showTab(NewsTabFragment.FRAGMENT_NAME);
                        break;
                    case R.id.btn_box:
                        showTab(JewBoxTabFragment.TAG);
                        break;
                    case R.id.btn_info:
                        showTab(CompetitionTabFragment.TAG);
                        break;
                    case R.id.btn_video:
                        showTab(VideoTabFragment.CLASS_NAME);
                        break;
                    case R.id.btn_person:
                        showTab(PersonTabFragment.TAG);
                        personButton.setReddotShow(false);
                        break;
                }
            }
        };

        newsButton.setOnClickListener(listener);
        infoButton.setOnClickListener(listener);
        boxButton.setOnClickListener(listener);
        videoButton.setOnClickListener(listener);
        personButton.setOnClickListener(listener);
    }

    /**
     * Each TabHolder creates its root fragment here, so all five fragment objects exist up front
     * but are added to the manager only when first shown.
     */
    private void initTabs() {
        addTab(new TabHolder(NewsTabFragment.FRAGMENT_NAME, newsButton));
        addTab(new TabHolder(CompetitionTabFragment.TAG, infoButton));
        addTab(new TabHolder(JewBoxTabFragment.TAG, boxButton));
        addTab(new TabHolder(VideoTabFragment.CLASS_NAME, videoButton));
        addTab(new TabHolder(PersonTabFragment.TAG, personButton));
        updateRedDot();
    }

    /**
     * Only turns the dot on; it is cleared when the person tab is clicked.
     */
    public void updateRedDot() {
        if (ScreenUtils.shouldShowRedDot(this)) {
            personButton.setReddotShow(true);
        }
    }

    private void showInitialTab(String tabName) {
        showTab(tabName);
    }

    private void addTab(TabHolder tab) {
        tabs.put(tab.tabName, tab);
    }

    /**
     * Selecting the tab already shown does nothing, so its stack is not reset. The hide and the
     * show run in one transaction that is executed at once, so getCurrentFragment reads the new
     * tab right after this returns, as showTabWithPaper and onNewIntent expect.
     */
    public void showTab(String tabName) {
        TabHolder tab = tabs.get(tabName);
        if (currentTab != tab) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (currentTab != null) {
                currentTab.hideFragment(transaction);
            }
			tab.showFragment(transaction);
            transaction.setTransition(FragmentTransaction.TRANSIT_UNSET);
            // Run the transaction right away
            transaction.commit();
            fragmentManager.executePendingTransactions();
            currentTab = tab;
			
        }
        
    }

    /**
     * Returns the top of that tab's stack, or null for an unknown tab name.
     */
    public BaseFragment getFragmentByTab(String tabName) {
        TabHolder tabHolder = tabs.get(tabName);
        if (tabHolder != null)
            return tabHolder.getFragment();
        else
            return null;
    }

    /**
     * Called on every show and pop; it has no body.
     */
    private void onFragmentShown(BaseFragment fragment) {

    }

    public boolean handleBackPressed() {
        return currentTab.popFragment();
    }

    /**
     * Order of checks: the tab's stack first, then a one-time exit toast, and only a second
     * unconsumed press reaches the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (handleBackPressed()) {
                return true;
            } else if (exitPending == false) {
                ToastManager.getInstance(context).showCustom(getResources().getString(R.string.exit), false, false);
                exitPending = true;
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Any touch clears the pending exit, so the two back presses must come one after the other.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        exitPending = false;
        return super.dispatchTouchEvent(ev);
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, MainTabActivity.class);
        return intent;
    }

    /**
     * The flag is stored as a string and defaults to "true" when missing; any value that is not
     * "true" counts as false. The first launch opens NavigationActivity and writes "false", and
     * later launches get the welcome splash.
     */
    private void checkFirstLaunch() {
        String firstLuanch = String.valueOf(true);
        firstLuanch = AppPrefs.getInstance().getStringOrDefault("first_launch", firstLuanch);
        if (Boolean.valueOf(firstLuanch)) {
            startNavigation();
            AppPrefs.getInstance().putString("first_launch", String.valueOf(false));
        } else {
            showWelcomeDialog();
        }
    }

    /**
     * The pager receives the dialog and closes it itself from its page buttons.
     */
    private void showNavigationPager() {
        Dialog dialog = createFullscreenDialog();
        NavigationViewPager navigationViewPager = new NavigationViewPager(this, dialog);
        FrameLayout layout = new FrameLayout(this);
        layout.addView(navigationViewPager, 0);
        dialog.setContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
    }

    private void startNavigation() {
        Intent intent = NavigationActivity.createIntent(this);
        startActivity(intent);
    }

    /**
     * The dialog is already showing from createFullscreenDialog; after SPLASH_DELAY, splashTask
     * either closes it or swaps in the cached image.
     */
    private void showWelcomeDialog() {
        splashDialog = createFullscreenDialog();
        LinearLayout layout = new LinearLayout(this);
        layout.setBackgroundResource(R.drawable.welcome);
        splashDialog.setContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        splashDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
            }
        });
        timer.schedule(splashTask, SPLASH_DELAY);
    }


    /**
     * requestFeature must run before the dialog's content exists, so it comes before show(); the
     * dialog is not cancelable, so back does not close it.
     */
    private Dialog createFullscreenDialog() {
        Dialog dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Saves nothing and skips the superclass call, so no fragment state goes into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * The "maintab_index" extra names the tab and "paper_index" names the pager title; if the
     * tab's fragment is not a BaseViewPagerFragment, the cast fails and the catch just logs it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!TextUtils.isEmpty(intent.getStringExtra("maintab_index"))) {
            showTab(intent.getStringExtra("maintab_index"));
            try {
                BaseViewPagerFragment wordFragment = (BaseViewPagerFragment) getCurrentFragment();
                wordFragment.scrollToTitle(intent.getStringExtra("paper_index"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void checkVersion() {
        new VersionChecker(this).checkVersion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.clearAndExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("main_onActivityResult", resultCode + "");
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Saves the registration id both from the later callback and from any id already available
     * now; empty ids are skipped, so a saved token is not overwritten.
     */
    public void initPush() {
        PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
        mPushAgent.enable(new IUmengRegisterCallback() {
            @Override
            public void onRegistered(String registrationId) {
                if (!StringUtils.isEmpty(registrationId)) {
                    AppPrefs.getInstance().putString("device_token", registrationId);
                }
            }
        });
        mPushAgent.onAppStart();
        mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);
        UmengStats.init(getApplication());

        String device_token = UmengRegistrar.getRegistrationId(this);
        if (!StringUtils.isEmpty(device_token)) {
            AppPrefs.getInstance().putString("device_token", device_token);
        }
    }

    /**
     * Joins every non-empty "url" with "###", e.g. urls a and b give "a###b". An empty array
     * writes nothing, an array with only empty urls writes "", and an element missing "url" raises
     * JSONException, so nothing is saved.
     */
    private Thread dataThread = new Thread() {
        @Override
        public void run() {
            String result = new NewsDownloader(context).fetchQrCodeJson();
            if (!StringUtils.isEmpty(result)) {
                StringBuffer stringBuffer = new StringBuffer();
                try {
                    String resultUrl = "";
                    JSONArray array = new JSONArray(result);
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            String url = object.getString("url");
                            if (!StringUtils.isEmpty(url)) {
                                stringBuffer.append(url);
                                stringBuffer.append("###");
                            }
                        }
                        // Drops only the separator after the last url.
                        if (stringBuffer.toString().endsWith("###")) {
                            resultUrl = stringBuffer.toString().substring(0, stringBuffer.toString().length() - 3);
                        }
                        Log.e("MainTab", "result= " + resultUrl);
                        AppPrefs.getInstance().putString("LOGINURL", resultUrl);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * JewBox and person tabs pass a null page; if the shown fragment is not a
     * BaseViewPagerFragment, the catch just logs the failed cast.
     */
    private void showTabWithPaper(String tab, String paper) {
        showTab(tab);
        try {
            BaseViewPagerFragment wordFragment = (BaseViewPagerFragment) MainTabActivity.this.getCurrentFragment();
            wordFragment.scrollToTitle(paper);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
