/*
 * Shows one team's detail screen: a pinned header with logo, flag, name and totals above a pager
 * of five fragments (profile, matches, schedule, B/P, members), plus a title-bar button for this
 * team's reminder. onInitData reads the team id and name from the intent that createIntent builds,
 * starts the reminder-status request, injects the header views, fetches header data and builds the
 * five tab buttons. Header data and reminder status come from two separate background RequestTasks
 * that write into the view fields and isWarned. The activity registers with EventBus in onCreate
 * and unregisters in onDestroy, and a REFRESH_ALARM_STATUS event carrying 3 re-queries the
 * reminder state.
 */
package com.tortatix.dota2app.competiton.teamorplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.base.ScrollBodyPinHeaderActivity;
import com.tortatix.dota2app.common.eventbus.Event;
import com.tortatix.dota2app.common.eventbus.EventType;
import com.tortatix.dota2app.common.util.AlarmReminder;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.RemindGuideDialog;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.competiton.CompetitionDownloader;
import com.tortatix.dota2app.competiton.bean.CompetitionTeamHeadProfileBean;
import com.tortatix.dota2app.competiton.bean.CompetitionTeamProfileBean;
import com.tortatix.dota2app.competiton.remind.bean.ResultResponse;
import com.tortatix.dota2app.network.Result;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 战队
 *
 */
public class TeamActivity extends ScrollBodyPinHeaderActivity {

    /**
     * Tab button ids, also set as the view ids in addTab so onViewClick can switch on v.getId();
     * they run 1 to 5 while the pager items they select run 0 to 4.
     */
    private static final int TAB_OVERVIEW = 1;
    private static final int TAB_MATCH = 2;
    private static final int TAB_SCHEDULE = 3;
    private static final int TAB_BP = 4;
    private static final int TAB_MEMBER = 5;

    private Context context;
    private int teamId;
    private String teamName;
    @ViewId(id = R.id.logo_imageView)
    private ImageView logoImageView;
    @ViewId(id = R.id.flag_imageView)
    private ImageView flagImageView;
    @ViewId(id = R.id.name_textView)
    private TextView nameTextView;
    @ViewId(id = R.id.record_textView)
    private TextView recordTextView;
    @ViewId(id = R.id.totalTime_textView)
    private TextView totalTimeTextView;
    @ViewId(id = R.id.totalWin_textView)
    private TextView totalWinTextView;
    @ViewId(id = R.id.totalKill_textView)
    private TextView totalKillTextView;
    private TextView overviewTab;
    private TextView matchTab;
    private TextView scheduleTab;
    private TextView bpTab;
    private TextView memberTab;
    /**
     * Last reminder-status response; updateWarnState derives isWarned from it.
     */
    private ResultResponse remindStatus;
    /**
     * True when the server reports status 1 for this team; it decides whether the title-bar click
     * opens the cancel confirmation or the remind choices.
     */
    private boolean isWarned = false;


    @Override
    protected void onRetry() {
        // Retry only re-fetches the header, without the loading view; the reminder status and the
        // fragments are not reloaded.
        loadHeadData(false);
    }

    @Override
    protected void onInitData() {
        context = this;
        // Missing extras give teamId 0 and a null teamName; createIntent sets both.
        teamId = getIntent().getIntExtra("id", 0);
        teamName = getIntent().getStringExtra("name");
        // Must run before loadRemindState, because the reminder callback changes the second
        // title-bar image that initLoadingView sets up.
        initLoadingView();
        loadRemindState();
        initViews();
        initViewPager();
        RemindGuideDialog.showRemindGuide(context, "first_team_detail");
    }

    /**
     * Shows the second title-bar image and wires its click: warned opens the cancel confirmation,
     * otherwise the remind choices; the category argument 3 is the same one sent to
     * queryAlertStatus and checked in onEventMainThread.
     */
    private void initLoadingView() {
        titleBar.setmRigthSecImgVisibility(View.VISIBLE).
                setSecImage(R.drawable.navi_btn_competition_detail_warned).
                setSecImageClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isWarned) {
                            AlarmReminder.showCancelConfirm(null, context, teamId + "", 3, 0);
                        } else {
                            AlarmReminder.showRemindChoices(null, context, teamId + "", 3);
                        }
                    }
                });
    }

    /**
     * Sets the initial share fields; loadHeadData overwrites shareImageUrl and shareTitle once
     * header data arrives.
     */
    @Override
    protected void onViewsReady() {
        shareImageUrl = teamName + "战队太牛了";
        shareDescription = "更多第一手详细战队资料，快下载《赛况通》查看吧。";
        shareTitle = "http://share.example/images/share.jpg";
        shareUrl = "http://share.example";
    }

    private void initViews() {
        // Views are injected into contentView before loadHeadData, so the @ViewId fields are set
        // by the time onSuccess writes to them.
        ViewInjector.injectViews(TeamActivity.this, contentView);
        loadHeadData(false);
    }

    @SuppressLint("InflateParams")
    private void initViewPager() {
        // Each tab is an inflated button with weight 1 in the header's tab_layout, so the five
        // split the row evenly; one params object is shared by all of them.
        LinearLayout tabLayout = (LinearLayout) header.findViewById(R.id.tab_layout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        overviewTab = (TextView) LayoutInflater.from(this).inflate(R.layout.combat_tab_button, null);
        addTab(tabLayout, params, overviewTab, TAB_OVERVIEW, "概况");
        matchTab = (TextView) LayoutInflater.from(this).inflate(R.layout.combat_tab_button, null);
        addTab(tabLayout, params, matchTab, TAB_MATCH, "比赛");
        scheduleTab = (TextView) LayoutInflater.from(this).inflate(R.layout.combat_tab_button, null);
        addTab(tabLayout, params, scheduleTab, TAB_SCHEDULE, "赛程");
        bpTab = (TextView) LayoutInflater.from(this).inflate(R.layout.combat_tab_button, null);
        addTab(tabLayout, params, bpTab, TAB_BP, "B/P");
        memberTab = (TextView) LayoutInflater.from(this).inflate(R.layout.combat_tab_button, null);
        addTab(tabLayout, params, memberTab, TAB_MEMBER, "队员");
    }

    private void addTab(LinearLayout tabLayout, LinearLayout.LayoutParams params, TextView tab, int id, String title) {
        // The activity handles tab clicks, and the TAB_ constant used as the view id is what
        // onViewClick reads back.
        tab.setOnClickListener(this);
        tab.setId(id);
        tab.setText(title);
        tabLayout.addView(tab, params);
    }

    @Override
    protected void loadFragments(List<BaseFragment> fragments) {
        // The order of this list fixes pager positions 0 to 4, which onViewClick targets with
        // setCurrentItem; the first argument of each newInstance repeats that index.
        fragments.add(TeamOrPlayerProfileFragment.newInstance(0, teamId, TeamOrPlayer.TEAM,CompetitionTeamProfileBean.class));
        fragments.add(TeamOrPlayerMatchFragment.newInstance(1, teamId,teamName, TeamOrPlayer.TEAM));
        fragments.add(TeamScheduleFragment.newInstance(2, teamId));
        fragments.add(TeamBPFragment.newInstance(3, teamId));
        fragments.add(TeamMemberFragment.newInstance(4, teamId));
    }

    @Override
    protected void onPageChanged(int position) {
        // Clears all five tabs first so at most one stays selected; the switch compares position
        // with the TAB_ constants 1 to 5, and any other value leaves none selected.
        overviewTab.setSelected(false);
        matchTab.setSelected(false);
        scheduleTab.setSelected(false);
        bpTab.setSelected(false);
        memberTab.setSelected(false);
        switch (position) {
            case TAB_OVERVIEW:
                overviewTab.setSelected(true);
                break;
            case TAB_MATCH:
                matchTab.setSelected(true);
                break;
            case TAB_SCHEDULE:
                scheduleTab.setSelected(true);
                break;
            case TAB_BP:
                bpTab.setSelected(true);
                break;
            case TAB_MEMBER:
                memberTab.setSelected(true);
                break;
        }
    }

    @Override
    protected String getTitleText() {
        // The title bar text is set later from the team name in loadHeadData.
        return null;
    }

    @Override
    protected void onViewClick(View v) {
        // Selects the tab directly, then moves the pager to the matching 0-based item, e.g. the
        // B/P tab (id 4) selects page 3.
        switch (v.getId()) {
            case TAB_OVERVIEW:
                onPageChanged(TAB_OVERVIEW);
                viewPager.setCurrentItem(0);
                break;
            case TAB_MATCH:
                onPageChanged(TAB_MATCH);
                viewPager.setCurrentItem(1);
                break;
            case TAB_SCHEDULE:
                onPageChanged(TAB_SCHEDULE);
                viewPager.setCurrentItem(2);
                break;
            case TAB_BP:
                onPageChanged(TAB_BP);
                viewPager.setCurrentItem(3);
                break;
            case TAB_MEMBER:
                onPageChanged(TAB_MEMBER);
                viewPager.setCurrentItem(4);
                break;
        }
    }


    @Override
    protected View createHeaderView() {
        return (LinearLayout) LayoutInflater.from(this).inflate(R.layout.team_head, null);
    }

    @Override
    protected int getHeaderHeight() {
        return getResources().getDimensionPixelSize(R.dimen.viewpager_header_height_competition_teamorplayer);
    }

    /**
     * Fetches the header stats in the background; isShowLoading is handed back to RequestTask
     * through onStartCallBack, and both callers here pass false.
     */
    private void loadHeadData(final boolean isShowLoading) {
        new RequestTask<CompetitionTeamHeadProfileBean>(context, new RequestTask.RequestCallback<CompetitionTeamHeadProfileBean>() {
            @Override
            public Result<CompetitionTeamHeadProfileBean> onRequest() {
                return new CompetitionDownloader(context).getTeamHeadProfile(teamId, TeamOrPlayer.TEAM);
            }

            @Override
            public void onSuccess(Result<CompetitionTeamHeadProfileBean> result) {
                CompetitionTeamHeadProfileBean data = result.getResult().getData();
                // A null payload shows the retry view with the team_null text instead of filling
                // the header; retrying comes back here through onRetry.
                if (data == null) {
                    loadingHelper.showRetryView(getString(R.string.team_null));
                } else {
                    titleBar.setTitleText(data.getTeamName());
                    ImageLoader2.displayImage(data.getTeamIcon(), logoImageView,
                            context, R.drawable.default140x140);
                    ImageLoader2.displayImage(data.getAreaIcon(), flagImageView,
                            context, R.drawable.default128x96);

                    nameTextView.setText(data.getTeamName());
                    // Formats the record as wins, draws and losses, e.g. 12, 3 and 5 give
                    // "12胜-3平-5负".
                    recordTextView.setText(data.getCompWin().getWin()
                            + "胜-" + data.getCompWin().getDraw() + "平-" + data.getCompWin().getLose() + "负");
                    totalTimeTextView.setText(data.getGameDuration() + "分钟\n总时长");
                    totalWinTextView.setText(data.getOneCompWin() + "\n总胜场");
                    totalKillTextView.setText(data.getKillHero() + "\n总击杀数");
                    shareImageUrl = teamName + "战队太牛了，击杀数已过" + data.getKillHero();
                    shareTitle = data.getTeamIcon();
                }
            }

            @Override
            public void onFail(Result<CompetitionTeamHeadProfileBean> result) {
                // Any request failure shows the plain retry view, whose retry path is onRetry.
                loadingHelper.showRetryView();
            }

            @Override
            public boolean onStartCallBack() {
                return isShowLoading;
            }

            @Override
            public void onFinishCallBack() {

            }
        }).execute();
    }

    /**
     * Acts only once a response with a result has arrived; status 1 means warned, and the
     * title-bar image is switched to match.
     */
    private void updateWarnState() {
        if (remindStatus != null && remindStatus.getResult() != null) {
            isWarned = remindStatus.getResult().getStatus() == 1;
            titleBar.setSecImage(!isWarned ? R.drawable.navi_btn_competition_detail_warned
                    : R.drawable.navi_btn_competition_detail_not_warned);
        }
    }

    /**
     * Asks for this team's reminder status for the current user id with category 3 and no loading
     * view; failures are ignored, so isWarned keeps its previous value.
     */
    private void loadRemindState() {
        new RequestTask<ResultResponse>(context, new RequestTask.RequestCallback<ResultResponse>() {
            @Override
            public Result<ResultResponse> onRequest() {
                return new CompetitionDownloader(context).queryAlertStatus(AuthManager.getInstance(context).getUser173Id(), teamId + "", 3);
            }

            @Override
            public void onSuccess(Result<ResultResponse> result) {
                if (result != null) {
                    remindStatus = result.getResult();
                    updateWarnState();
                }
            }

            @Override
            public void onFail(Result<ResultResponse> result) {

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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets EventBus deliver to onEventMainThread; onDestroy unregisters to pair
        // it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus on the main thread; only REFRESH_ALARM_STATUS events whose data is the
     * Integer 3 reload the reminder state, and data of another type for that event makes the cast
     * throw.
     */
    public void onEventMainThread(Event event) {
        if (event.getType() == EventType.REFRESH_ALARM_STATUS
                && ((Integer) event.getData()).intValue() == 3) {
            loadRemindState();
        }
    }

    /**
     * Builds the launch intent with the "id" and "name" extras that onInitData reads.
     */
    public static Intent createIntent(Context context, int teamId, String name) {
        Intent i = new Intent(context, TeamActivity.class);
        i.putExtra("id", teamId);
        i.putExtra("name", name);
        return i;
    }

}
