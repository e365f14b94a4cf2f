/*
 * Shows the detail page for one competition event: prize buttons and an intro text at the top,
 * then five list cards for recent matches, team, player and hero rankings, and related events.
 * init injects the views, reads the event id from the arguments, builds the title bar and the
 * cards, then calls loadData. loadData's request stores the intro in eventInfo and returns the
 * detail lists, which onSuccess hands to the cards after bindCompetitionInfo fills the header. The
 * reminder flag remindEnabled and the title bar's second icon are kept in step by
 * loadRemindStatus, updateRemindIcon and REFRESH_ALARM_STATUS events, which arrive only while the
 * fragment is registered on EventBus between onCreate and onDestroy.
 */
package com.tortatix.dota2app.competiton.event;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvetro.util.StringUtils;
import com.tortatix.dota2app.JewBox.combat.BaseCombatItemView;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.eventbus.Event;
import com.tortatix.dota2app.common.eventbus.EventType;
import com.tortatix.dota2app.common.util.AlarmReminder;
import com.tortatix.dota2app.common.util.DensityUtil;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.InfoNavigator;
import com.tortatix.dota2app.common.util.NumberFormatUtil;
import com.tortatix.dota2app.common.util.RemindGuideDialog;
import com.tortatix.dota2app.common.util.ShareHelper;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.common.widget.DynamicImageView;
import com.tortatix.dota2app.competiton.CompetitionDownloader;
import com.tortatix.dota2app.competiton.agenda.CompetitionDetailActivity;
import com.tortatix.dota2app.competiton.bean.CompetitionResponse;
import com.tortatix.dota2app.competiton.bean.EventDetailResponse;
import com.tortatix.dota2app.competiton.event.adapter.HeroRankingAdapter;
import com.tortatix.dota2app.competiton.event.adapter.PlayerRankingAdapter;
import com.tortatix.dota2app.competiton.event.adapter.RecentCompetitionAdapter;
import com.tortatix.dota2app.competiton.event.adapter.RelatedCompEventAdapter;
import com.tortatix.dota2app.competiton.event.adapter.TeamRankingAdapter;
import com.tortatix.dota2app.competiton.remind.bean.ResultResponse;
import com.tortatix.dota2app.competiton.teamorplayer.PlayerActivity;
import com.tortatix.dota2app.competiton.teamorplayer.TeamActivity;
import com.tortatix.dota2app.network.Result;

import de.greenrobot.event.EventBus;

/**
 * @description: 赛事详情
 */
public class CompetitionEventDetailFragment extends BaseFragment {

    @ViewId(value = R.id.scrollView)
    ScrollView scrollView;
    @ViewId(value = R.id.avatar)
    private DynamicImageView avatar;
    @ViewId(value = R.id.first)
    private Button firstButton;
    @ViewId(value = R.id.second)
    private Button secondButton;
    @ViewId(value = R.id.third)
    private Button thirdButton;
    @ViewId(value = R.id.layout_parent)
    LinearLayout parentLayout;

    @ViewId(value = R.id.intro_text)
    private TextView introText;

    private Context context;

    /**
     * The five cards are created in setupViews and receive their lists in loadData's onSuccess, so
     * loadData must not run before setupViews.
     */
    private BaseCombatItemView recentCompetitionView;
    private BaseCombatItemView teamRankingView;
    private BaseCombatItemView playerRankingView;
    private BaseCombatItemView heroRankingView;
    private BaseCombatItemView relatedEventView;
    /**
     * Read once in init from the arguments; it is the key for every download, every reminder call
     * and every "view all" intent on this page.
     */
    private String competitionEventId;

    /**
     * Starts as generic text set in setupViews and is replaced with an event-specific sentence in
     * bindCompetitionInfo; the share button sends whichever value is current when it is tapped.
     */
    protected String shareText;
    protected String shareContent;

    /**
     * Written inside onRequest rather than onSuccess; while it is null, bindCompetitionInfo does
     * nothing.
     */
    private EventDetailResponse eventInfo;
    private ResultResponse remindStatus;
    /**
     * Stays false until a status response with status 1 arrives; it decides whether tapping the
     * reminder icon offers to cancel or offers reminder choices.
     */
    private boolean remindEnabled = false;

    /**
     * Despite its name, this configures the existing instance instead of creating one: it stores
     * the id and name under the keys that init and setupViews read, and returns this for chaining.
     * Call it before the fragment is added, because Fragment.setArguments is refused once the
     * fragment's state has been saved.
     */
    public CompetitionEventDetailFragment newInstance(String id, String eventName) {
        Bundle bundle = new Bundle();
        bundle.putString("competition_event_id", id);
        bundle.putString("competition_event_name", eventName);
        setArguments(bundle);
        return this;
    }

    //错误页面点击后重新请求数据
    @Override
    public void onFailRequest() {
        // Tapping retry on the error view repeats the whole load, including the intro request.
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_competition_event_detail;
    }

    @Override
    protected void init() {
        // This must run first, because setupViews uses scrollView and parentLayout, and those
        // fields are only filled from getView() here.
        ViewInjector.injectIfInstance(this, getView(), CompetitionEventDetailFragment.class);

        // context is assigned before setupViews and loadData because their listeners and
        // downloaders capture it.
        context = getActivity();
        competitionEventId = getArguments().getString("competition_event_id");
        setupViews();
        loadData();

        // This runs after the load has started, so the guide dialog does not hold back the
        // request.
        RemindGuideDialog.showRemindGuide(context, "first_competition_event_detail");
    }

    private void setupViews() {
        shareText = "我正在观看比赛";
        shareContent = "比赛内容太精彩了，快下载<<示例应用>>观赛吧。";
        // The title comes straight from the arguments. The right side has two icons: the first
        // shares, the second toggles the reminder.
        getTopView().setTitleText(getArguments().getString("competition_event_name"))
                .setBackImageVisibility(View.VISIBLE)
                .setBackImageClick(getTopView().getDefaultListener())
                .setNextImageVisibility(View.VISIBLE)
                .setNextImageClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareHelper.getInstance(getActivity()).resetSharing();
                        // shareText is read at tap time, so after bindCompetitionInfo has run the
                        // shared text names the event.
                        ShareHelper.getInstance(context).shareContent("http://share.example", "http://share.example/images/share.jpg",
                                shareContent, shareText, shareContent, shareContent);
                    }
                })
                .setmRigthSecImgVisibility(View.VISIBLE)
                .setSecImage(R.drawable.navi_btn_competition_detail_warned)
                .setSecImageClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The type code 2 passed here is the same value used in queryAlertStatus
                        // and checked in onEventMainThread, so these three places must stay in
                        // agreement.
                        if (remindEnabled) {
                            AlarmReminder.showCancelConfirm(null, context, competitionEventId, 2, 0);
                        } else {
                            AlarmReminder.showRemindChoices(null, context, competitionEventId, 2);
                        }
                    }
                });

        // Turns off the over-scroll edge effect at the top and bottom of the page.
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Every card except the related-events card gets a "view all" click that opens the
        // matching full-list screen for the same event id, titled with the card's name.
        recentCompetitionView = new RecentCompetitionView(getActivity());
        recentCompetitionView.setBottomRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AllRecentCompetitionActivity.createIntent(getActivity(), competitionEventId, "近期比赛"));
            }
        });

        teamRankingView = new TeamRankingView(getActivity());
        teamRankingView.setBottomRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AllTeamRankingActivity.createIntent(getActivity(), competitionEventId, "战队榜"));
            }
        });

        playerRankingView = new PlayerRankingView(getActivity());
        playerRankingView.setBottomRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AllPlayerRankingActivity.createIntent(getActivity(), competitionEventId, "选手榜"));
            }
        });

        heroRankingView = new HeroRankingView(getActivity());
        heroRankingView.setBottomRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AllHeroRankingActivity.createIntent(getActivity(), competitionEventId, "英雄榜"));
            }
        });

        relatedEventView = new RelatedEventView(getActivity());

        //添加到root layout
        addCardView(recentCompetitionView.getRootView());
        // Cards appear in parentLayout in the order they are added, starting with the recent
        // matches card above, so reordering these calls reorders the page.
        addCardView(teamRankingView.getRootView());
        addCardView(playerRankingView.getRootView());
        addCardView(heroRankingView.getRootView());
        addCardView(relatedEventView.getRootView());
    }

    private void addCardView(View childView) {
        // Full width and content height, so each card grows with its list inside the scroll view.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        parentLayout.addView(childView, params);
    }

    private void loadData() {
        RequestTask<CompetitionResponse> requestTask = new RequestTask<CompetitionResponse>(
                context, new RequestTask.RequestCallback<CompetitionResponse>() {
            @Override
            public Result<CompetitionResponse> onRequest() {
                // The intro is fetched first and stored as a side effect. A null result leaves
                // eventInfo unchanged: null on the first load, or the previous value on a retry.
                Result<EventDetailResponse> introResult = new CompetitionDownloader(context).getCompetitionEventIntro(competitionEventId);
                if (introResult != null)
                    eventInfo = introResult.getResult();

                // Only the detail result is returned, so the task's success or failure depends on
                // it alone; a failed intro fetch still lets the lists show.
                return new CompetitionDownloader(context).getCompetitionDetail(competitionEventId);
            }

            @Override
            public void onSuccess(Result<CompetitionResponse> result) {
                // The content view is shown first; either branch below can then replace it with a
                // retry view.
                getLoadingHelper().showContentView();
                // A null wrapper or a null body counts as no result and shows the no-result retry
                // tips.
                if (null == result || null == result.getResult()) {
                    getLoadingHelper().showRetryView(getString(R.string.no_result_retry_tips));
                } else {
                    // The header is bound before the lists are checked, so the prizes, intro and
                    // reminder state appear even when the list data turns out to be null.
                    bindCompetitionInfo();

                    if (null != result.getResult().getData()) {
                        recentCompetitionView.setData(result.getResult().getData().getRecentCompetitions());
                        teamRankingView.setData(result.getResult().getData().getTeamRankings());
                        playerRankingView.setData(result.getResult().getData().getPlayerRankings());
                        heroRankingView.setData(result.getResult().getData().getHeroRankings());
                        // Only the related-events card is hidden when its list is null or has size
                        // 0. The other four cards receive their lists as they come, null or empty
                        // included.
                        if (null != result.getResult().getData().getRelatedCompEvents() && result.getResult().getData().getRelatedCompEvents().size() > 0) {
                            relatedEventView.setData(result.getResult().getData().getRelatedCompEvents());
                        } else {
                            //关联赛事为空时，隐藏此模块
                            relatedEventView.hide();
                        }
                    } else {
                        // The body is present but has no data; the header bound above stays
                        // beneath the retry view.
                        getLoadingHelper().showRetryView(getString(R.string.str_no_data));
                    }
                }
            }

            @Override
            public void onFail(Result<CompetitionResponse> result) {
                getLoadingHelper().showRetryView(getString(R.string.result_error_default_retry_tips));
            }

            @Override
            public boolean onStartCallBack() {
                // The loading view covers the page while the request runs.
                getLoadingHelper().showLoadingView();
                return false;
            }

            @Override
            public void onFinishCallBack() {

            }
        });
        requestTask.execute();
    }

    private void bindCompetitionInfo() {
        // Returning early leaves the prize buttons and intro text at their layout defaults, and
        // the reminder status is then never queried for this load.
        if (eventInfo == null || eventInfo.getData() == null)
            return;

        // The event's end time decides whether the reminder icon is shown and queried.
        updateRemindButton(eventInfo.getData().getEndTime());

        // The share text now includes the event name.
        shareText = "我正在观看" + eventInfo.getData().getName() + "的比赛";

        ImageLoader2.loadImage(eventInfo.getData().getIcon(), avatar, context);

        // Each prize button has two lines: a label, then the amount. The amount is formatted by
        // formatDivided with 10000 and 1, and the suffix 万美金 means tens of thousands of US
        // dollars. getFirstAward must hold a numeric string, because Double.parseDouble parses it.
        // Spans 0 to 2 make the first two characters of the label bold at 18 dp, converted to
        // pixels.
        SpannableString firstSpan = new SpannableString(getString(R.string.first_award) + "\n" + NumberFormatUtil.formatDivided(Double.parseDouble(eventInfo.getData().getFirstAward()), 10000, 1) + "万美金");
        firstSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        firstSpan.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(context, 18)), 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        firstButton.setText(firstSpan);

        // The same pattern is applied to the second prize.
        SpannableString secondSpan = new SpannableString(getString(R.string.second_award) + "\n" + NumberFormatUtil.formatDivided(Double.parseDouble(eventInfo.getData().getSecondAward()), 10000, 1) + "万美金");
        secondSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        secondSpan.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(context, 18)), 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        secondButton.setText(secondSpan);

        // The same pattern is applied to the third prize.
        SpannableString thirdSpan = new SpannableString(getString(R.string.third_award) + "\n" + NumberFormatUtil.formatDivided(Double.parseDouble(eventInfo.getData().getThirdAward()), 10000, 1) + "万美金");
        thirdSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        thirdSpan.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(context, 18)), 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        thirdButton.setText(thirdSpan);

        StringBuilder intro = new StringBuilder();
        // Intro lines are separated by "\n"; the last line, the format, has no trailing newline.
        intro.append("举办方: ").append(eventInfo.getData().getOrganizer()).append("\n");
        intro.append("举办地: ").append(eventInfo.getData().getLocation()).append("\n");
        // The end time is added only when it is non-empty. For example, start A and end B give "A
        // - B", while an empty end gives just "A".
        intro.append("比赛时间: ").append(eventInfo.getData().getStartTimeStr())
                .append(StringUtils.isEmpty(eventInfo.getData().getEndTimeStr()) ? "" : " - " + eventInfo.getData().getEndTimeStr())
                .append("\n");
        intro.append("比赛版本: ").append(eventInfo.getData().getGameVersion()).append("\n");
        // The total prize uses the same numeric parsing and 万美金 formatting as the prize buttons.
        intro.append("总奖金: ").append(NumberFormatUtil.formatDivided(Double.parseDouble(eventInfo.getData().getTotalAward()), 10000, 1)).append("万美金").append("\n");
        intro.append("赛制: ").append(eventInfo.getData().getQualityList());
        introText.setText(intro.toString());
    }

    private void updateRemindButton(long endTime) {
        // endTime is in milliseconds, like currentTimeMillis. A value of 0 is treated as no known
        // end, so the reminder still loads. A nonzero time at or before now hides the second icon,
        // and the status is never requested.
        if (endTime != 0 && endTime <= System.currentTimeMillis()) {
            //已经完赛的赛事不显示提醒按钮
            getTopView().setmRigthSecImgVisibility(View.GONE);
        } else {
            loadRemindStatus();
        }
    }

    private void updateRemindIcon() {
        // A null status or a null result leaves both remindEnabled and the icon as they were.
        // Status 1 sets the flag true; any other value sets it false, and the drawable is chosen
        // to match.
        if (null != remindStatus && null != remindStatus.getResult()) {
            remindEnabled = remindStatus.getResult().getStatus() == 1;
            getTopView().setSecImage(remindEnabled? R.drawable.navi_btn_competition_detail_not_warned : R.drawable.navi_btn_competition_detail_warned);
        }
    }

    private void loadRemindStatus() {
        RequestTask<ResultResponse> queryRemindStatusTask = new RequestTask<ResultResponse>(
                context, new RequestTask.RequestCallback<ResultResponse>() {
            @Override
            public Result<ResultResponse> onRequest() {
                // The alert status is looked up for the signed-in user's id, this event's id, and
                // the same type code 2 used in the reminder dialogs.
                return new CompetitionDownloader(context).queryAlertStatus(
                        AuthManager.getInstance(context).getUser173Id(), competitionEventId, 2);
            }

            @Override
            public void onSuccess(Result<ResultResponse> result) {
                // A null result is ignored, and onFail does nothing, so after a failed query the
                // icon keeps its last state.
                if (null != result) {
                    remindStatus = result.getResult();
                    updateRemindIcon();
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
        });
        queryRemindStatusTask.execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistration in onDestroy; without both, refresh
        // events would be missed or delivered to a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * By the greenrobot EventBus naming convention, posted events arrive here on the main thread,
     * so the method can update views. For REFRESH_ALARM_STATUS the data must be an Integer; only
     * type 2, the code this page uses for its reminders, triggers a new status query.
     */
    public void onEventMainThread(Event event) {
        if (event.getType() == EventType.REFRESH_ALARM_STATUS) {
            int type = (Integer) event.getData();
            if (type == 2) {
                //重新请求闹钟信息
                loadRemindStatus();
            }
        }
    }

    /**
     * Each card subclass sets the same title styling: an 18 sp top-left title in the table_title
     * color, and a 15 sp "view all" text. They are inner classes because they use the fragment's
     * resources, startActivity and getActivity.
     */
    private class TeamRankingView extends BaseCombatItemView<CompetitionResponse.CompetitionData.TeamRanking> {

        public TeamRankingView(Context context) {
            super(context);
            setTitles("战队榜", "", "查看全部>>");
            topLeftText.setTextSize(18);
            topLeftText.setTextColor(CompetitionEventDetailFragment.this.getResources().getColor(R.color.table_title));
            bottomRightText.setTextSize(15);
        }

        @Override
        protected void setupListView(ListView listView) {
            super.setupListView(listView);
            // The header row takes position 0. Items are fetched through adapterView.getAdapter(),
            // which is the ListView's header-wrapping adapter, so positions stay aligned. A tap on
            // the header yields a null item and is skipped by the null check.
            listView.addHeaderView(View.inflate(context, R.layout.item_team_rankings_headview, null));

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // teamId must be a numeric string, because Integer.parseInt converts it for
                    // TeamActivity.
                    CompetitionResponse.CompetitionData.TeamRanking ranking = (CompetitionResponse.CompetitionData.TeamRanking) adapterView.getAdapter().getItem(i);
                    if (null != ranking)
                        startActivity(TeamActivity.createIntent(getActivity(),
                                Integer.parseInt(ranking.getTeamId()), ranking.getTeamName()));
                }
            });
        }

        @Override
        protected BaseListAdapter<CompetitionResponse.CompetitionData.TeamRanking> createAdapter() {
            return new TeamRankingAdapter(getActivity());
        }
    }

    private class PlayerRankingView extends BaseCombatItemView<CompetitionResponse.CompetitionData.PlayerRanking> {

        public PlayerRankingView(Context context) {
            super(context);
            setTitles("选手榜", "", "查看全部>>");
            topLeftText.setTextSize(18);
            topLeftText.setTextColor(CompetitionEventDetailFragment.this.getResources().getColor(R.color.table_title));
            bottomRightText.setTextSize(15);
        }

        @Override
        protected void setupListView(ListView listView) {
            super.setupListView(listView);
            // This uses the same header pattern as the team card; tapping a row opens the player
            // screen with the player's id parsed as an int.
            listView.addHeaderView(View.inflate(context, R.layout.item_player_rankings_headview, null));

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    CompetitionResponse.CompetitionData.PlayerRanking ranking = (CompetitionResponse.CompetitionData.PlayerRanking) adapterView.getAdapter().getItem(i);
                    if (null != ranking)
                        startActivity(PlayerActivity.createIntent(context, Integer.parseInt(ranking.getPlayerId()), ranking.getPlayerName()));
                }
            });
        }

        @Override
        protected BaseListAdapter<CompetitionResponse.CompetitionData.PlayerRanking> createAdapter() {
            return new PlayerRankingAdapter(getActivity());
        }
    }

    private class HeroRankingView extends BaseCombatItemView<CompetitionResponse.CompetitionData.HeroRanking> {

        public HeroRankingView(Context context) {
            super(context);
            setTitles("英雄榜", "", "查看全部>>");
            topLeftText.setTextSize(18);
            topLeftText.setTextColor(CompetitionEventDetailFragment.this.getResources().getColor(R.color.table_title));
            bottomRightText.setTextSize(15);
        }

        @Override
        protected void setupListView(ListView listView) {
            super.setupListView(listView);
            // This uses the same header pattern; tapping a row opens the info detail for the
            // hero's id.
            listView.addHeaderView(View.inflate(context, R.layout.item_hero_rankings_headview, null));

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    CompetitionResponse.CompetitionData.HeroRanking heroRanking = (CompetitionResponse.CompetitionData.HeroRanking) adapterView.getAdapter().getItem(i);
                    if (null != heroRanking)
                        InfoNavigator.openInfoDetail(getActivity(), heroRanking.getHeroId());
                }
            });
        }

        @Override
        protected BaseListAdapter<CompetitionResponse.CompetitionData.HeroRanking> createAdapter() {
            return new HeroRankingAdapter(getActivity());
        }

    }

    private class RecentCompetitionView extends BaseCombatItemView<CompetitionResponse.CompetitionData.RecentCompetition> {

        public RecentCompetitionView(Context context) {
            super(context);
            setTitles("近期比赛", "", "查看全部>>");
            topLeftText.setTextSize(18);
            topLeftText.setTextColor(CompetitionEventDetailFragment.this.getResources().getColor(R.color.table_title));
            bottomRightText.setTextSize(15);
        }

        @Override
        protected void setupListView(ListView listView) {
            super.setupListView(listView);
            // This uses the same header pattern; tapping a row opens the match detail with both
            // team names and the value 1.
            listView.addHeaderView(View.inflate(context, R.layout.item_recent_competitions_headview, null));

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    CompetitionResponse.CompetitionData.RecentCompetition recentCompetition = (CompetitionResponse.CompetitionData.RecentCompetition) adapterView.getAdapter().getItem(i);
                    if (null != recentCompetition)
                        startActivity(CompetitionDetailActivity.newIntentWithTeams(
                                context, recentCompetition.getId(), recentCompetition.getTeam1Name(), recentCompetition.getTeam2Name(), 1));
                }
            });
        }

        @Override
        protected BaseListAdapter<CompetitionResponse.CompetitionData.RecentCompetition> createAdapter() {
            return new RecentCompetitionAdapter(getActivity());
        }
    }

    private class RelatedEventView extends BaseCombatItemView<CompetitionResponse.CompetitionData.RelatedEvent> {

        public RelatedEventView(Context context) {
            super(context);
            // There is no "view all" screen for related events, so the bottom-right text is blank
            // and hidden. There is no header either, so getItem(i) maps straight to the list.
            setTitles("关联赛事", "", "");
            bottomRightText.setVisibility(View.GONE);
            topLeftText.setTextSize(18);
            topLeftText.setTextColor(CompetitionEventDetailFragment.this.getResources().getColor(R.color.table_title));
            bottomRightText.setTextSize(15);
        }

        @Override
        protected void setupListView(ListView listView) {
            super.setupListView(listView);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    CompetitionResponse.CompetitionData.RelatedEvent relatedEvent = (CompetitionResponse.CompetitionData.RelatedEvent) adapterView.getAdapter().getItem(i);
                    if (null != relatedEvent)
                        startActivity(CompetitionEventDetailActivity.createIntent(
                                getActivity(), "" + relatedEvent.getId(), relatedEvent.getName()));
                }
            });
        }

        @Override
        protected BaseListAdapter<CompetitionResponse.CompetitionData.RelatedEvent> createAdapter() {
            return new RelatedCompEventAdapter(getActivity());
        }
    }
}
