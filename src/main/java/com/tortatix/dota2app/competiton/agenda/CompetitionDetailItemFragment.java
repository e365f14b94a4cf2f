/*
 * Shows one game of a competition as a scrollable page inside a view pager: a started game gets
 * its statistics, an unstarted one a reminder toggle. newInstance packs the ids, the started flag
 * and the agenda entry into the arguments; init injects the views and reads those arguments, and
 * onLazyLoadImp then picks the layout through updateLayoutVisibility. For a started game,
 * loadCompetitionData fetches the match detail in the background and fills the video gallery,
 * header, stat bars, ban and pick images, player rows and two charts, keeping the response for
 * hero clicks. For an unstarted game, loadRemindStatus fetches the reminder state, and an EventBus
 * event repeats that fetch after the reminder changes.
 */
package com.tortatix.dota2app.competiton.agenda;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvetro.util.StringUtils;
import com.syvetro.ui.ToastManager;
import com.github.mikephil.charting.charts.LineChart;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.comment.HotCommentView;
import com.tortatix.dota2app.comment.bean.CompetitionInfo;
import com.tortatix.dota2app.common.util.AlarmReminder;
import com.tortatix.dota2app.common.util.ChartStyler;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.InfoNavigator;
import com.tortatix.dota2app.common.util.ScreenUtils;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.eventbus.Event;
import com.tortatix.dota2app.common.eventbus.EventType;
import com.tortatix.dota2app.common.widget.GalleryFocusStateBar;
import com.tortatix.dota2app.common.widget.HorViewGroup;
import com.tortatix.dota2app.common.widget.NoScrollListView;
import com.tortatix.dota2app.common.widget.viewpagerheadScroll.fragment.BaseScrollViewPagerFragment;
import com.tortatix.dota2app.common.widget.viewpagerheadScroll.tools.ScrollableListener;
import com.tortatix.dota2app.competiton.CompetitionDownloader;
import com.tortatix.dota2app.competiton.bean.AgendaListInfo;
import com.tortatix.dota2app.competiton.bean.MatchDetailResponse;
import com.tortatix.dota2app.competiton.remind.bean.ResultResponse;
import com.tortatix.dota2app.competiton.teamorplayer.TeamActivity;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.network.httpurlconnection.JsonHelper;
import com.tortatix.dota2app.news.bean.ListItemBean;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class CompetitionDetailItemFragment extends BaseScrollViewPagerFragment
        implements View.OnClickListener, ScrollableListener {
    /**
     * The last red-side ban slot; unlike the other ban fields it carries an Image suffix, and
     * onClick matches it through R.id.team2Ban5.
     */
    @ViewId(value = R.id.team2Ban5)
    private ImageView team2Ban5Image;

    @ViewId(value = R.id.team1Pick1)
    private ImageView team1Pick1Image;

    @ViewId(value = R.id.team1Pick2)
    private ImageView team1Pick2Image;

    @ViewId(value = R.id.team1Pick3)
    private ImageView team1Pick3Image;

    @ViewId(value = R.id.team1Pick4)
    private ImageView team1Pick4Image;

    @ViewId(value = R.id.team1Pick5)
    private ImageView team1Pick5Image;

    @ViewId(value = R.id.team2Pick1)
    private ImageView team2Pick1Image;

    @ViewId(value = R.id.team2Pick2)
    private ImageView team2Pick2Image;

    @ViewId(value = R.id.team2Pick3)
    private ImageView team2Pick3Image;

    @ViewId(value = R.id.team2Pick4)
    private ImageView team2Pick4Image;

    @ViewId(value = R.id.team2Pick5)
    private ImageView team2Pick5Image;

    @ViewId(value = R.id.moneyText)
    private TextView moneyText;

    @ViewId(value = R.id.team1Money)
    private TextView team1Money;

    @ViewId(value = R.id.team2Money)
    private TextView team2Money;

    @ViewId(value = R.id.moneyProgress)
    private ProgressBar moneyProgress;

    @ViewId(value = R.id.expText)
    private TextView expText;

    @ViewId(value = R.id.team1Exp)
    private TextView team1Exp;

    @ViewId(value = R.id.team2Exp)
    private TextView team2Exp;

    @ViewId(value = R.id.expProgress)
    private ProgressBar expProgress;

    @ViewId(value = R.id.damageText)
    private TextView damageText;

    @ViewId(value = R.id.team1Damage)
    private TextView team1Damage;

    @ViewId(value = R.id.team2Damage)
    private TextView team2Damage;

    @ViewId(value = R.id.damageProgress)
    private ProgressBar damageProgress;

    @ViewId(value = R.id.roshanText)
    private TextView roshanText;

    @ViewId(value = R.id.team1Roshan)
    private TextView team1Roshan;

    @ViewId(value = R.id.team2Roshan)
    private TextView team2Roshan;


    @ViewId(value = R.id.scrollView)
    ScrollView scrollView;

    /**
     * Latest reminder query result; it stays null until loadRemindStatus succeeds, and
     * updateRemindButton returns early while it is null.
     */
    private ResultResponse remindStatus;

    @ViewId(value = R.id.roshanProgress)
    private ProgressBar roshanProgress;

    @ViewId(value = R.id.towerText)
    private TextView towerText;

    @ViewId(value = R.id.team1Tower)
    private TextView team1Tower;

    @ViewId(value = R.id.team2Tower)
    private TextView team2Tower;

    @ViewId(value = R.id.towerProgress)
    private ProgressBar towerProgress;

    @ViewId(value = R.id.playerList)
    private NoScrollListView playerList;

    /**
     * Created again on every successful detail load by setupPlayerList, so it holds no rows before
     * the first response.
     */
    private PlayerDataAdapter playerAdapter;

    @ViewId(value = R.id.team1NameMoney)
    private TextView team1NameMoney;

    @ViewId(value = R.id.team2NameMoney)
    private TextView team2NameMoney;

    @ViewId(value = R.id.moneyLineChart)
    private LineChart moneyLineChart;

    @ViewId(value = R.id.team1NameExp)
    private TextView team1NameExp;

    @ViewId(value = R.id.team2NameExp)
    private TextView team2NameExp;

    @ViewId(value = R.id.expLineChart)
    private LineChart expLineChart;

    @ViewId(value = R.id.remindText)
    private TextView remindText;

    @ViewId(value = R.id.remindTextHead)
    private TextView remindTextHead;

    @ViewId(value = R.id.hot_comment_view)
    private HotCommentView hotCommentView;

    @ViewId(value = R.id.dataLayout)
    private LinearLayout dataLayout;

    @ViewId(value = R.id.moneyLayout)
    private LinearLayout moneyLayout;

    @ViewId(value = R.id.expLayout)
    private LinearLayout expLayout;

    @ViewId(value = R.id.remindLayout)
    private LinearLayout remindLayout;

    /**
     * The hosting activity, captured in init and used for requests, image loading, toasts and
     * navigation.
     */
    private Context context;

    /**
     * Read from the arguments in init; used as the match key for the detail request, the reminder
     * query and the comment thread.
     */
    private String competitionId;
    /**
     * Stored as a string because newInstance converts the int sequence by concatenation, e.g. 3
     * becomes "3".
     */
    private String competitionSequence;
    /**
     * Match detail from the last successful load; onClick reads hero ids from its ban and pick
     * lists, so clicks rely on it having been set.
     */
    private MatchDetailResponse.MatchDetailData competitionInfoMatch;

    @ViewId(value = R.id.videoGalleryLayout)
    RelativeLayout videoGalleryLayout;
    @ViewId(value = R.id.FocusGroup)
    HorViewGroup focusGroup;
    @ViewId(value = R.id.FocusGroupState)
    GalleryFocusStateBar focusGroupState;
    /**
     * Created only in setVideoHeight, which runs only for a started game; showVideoGallery and
     * setupVideoGallery then fill and read it.
     */
    private CompetitionVideoAdapter videoAdapter;
    @ViewId(value = R.id.timeText)
    private TextView timeText;

    @ViewId(value = R.id.idText)
    private TextView idText;

    @ViewId(value = R.id.team1Title)
    private TextView team1Title;

    @ViewId(value = R.id.team2Title)
    private TextView team2Title;

    @ViewId(value = R.id.scoreText)
    private TextView scoreText;

    @ViewId(value = R.id.team1Icon)
    private ImageView team1Icon;

    @ViewId(value = R.id.team1Country)
    private ImageView team1Country;

    @ViewId(value = R.id.team2Icon)
    private ImageView team2Icon;

    @ViewId(value = R.id.team2Country)
    private ImageView team2Country;

    @ViewId(value = R.id.team1Ban1)
    private ImageView team1Ban1;

    @ViewId(value = R.id.team1Ban2)
    private ImageView team1Ban2;

    @ViewId(value = R.id.team1Ban3)
    private ImageView team1Ban3;

    @ViewId(value = R.id.team1Ban4)
    private ImageView team1Ban4;

    @ViewId(value = R.id.team1Ban5)
    private ImageView team1Ban5;

    @ViewId(value = R.id.team2Ban1)
    private ImageView team2Ban1;

    @ViewId(value = R.id.team2Ban2)
    private ImageView team2Ban2;

    @ViewId(value = R.id.team2Ban3)
    private ImageView team2Ban3;

    @ViewId(value = R.id.team2Ban4)
    private ImageView team2Ban4;


    /**
     * Only their ratio is used: the video strip height is the screen width times designWidth over
     * designHeight, i.e. half the width.
     */
    private final int designHeight = 1536;
    private final int designWidth = 768;

    /**
     * Describes this match to the comment widget; setupComments sets its id and stores a JSON
     * summary in extend.
     */
    ListItemBean commentItem = new ListItemBean();

    /**
     * Copied from the arguments in init; decides between the statistics layout and the reminder
     * layout.
     */
    private boolean competitionStarted = false;
    /**
     * Mirrors whether the user has a reminder set (remote status 1); the reminder button's click
     * chooses cancel or create based on it.
     */
    private boolean remindEnabled = false;

    public CompetitionDetailItemFragment() {
        super();
    }

    /**
     * Builds the fragment with all its inputs in the argument bundle, so they survive the fragment
     * being recreated by the system; init and the later setup methods read them back by the same
     * string keys.
     */
    public static CompetitionDetailItemFragment newInstance(int position, int sequence, String competitionId, boolean competitionStarted, AgendaListInfo.DataEntity.AgendasEntity info) {
        CompetitionDetailItemFragment fragment = new CompetitionDetailItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("BaseFragment.BUNDLE_FRAGMENT_INDEX", position);
        bundle.putString("competition_id", competitionId);
        bundle.putString("competition_sequence", sequence + "");
        bundle.putBoolean("competition_started", competitionStarted);
        // The agenda entry must be Serializable to go into the bundle; it may be null, and
        // setupComments and updateLayoutVisibility both handle that case.
        bundle.putSerializable("competition_data_bean", info);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Retry hook from the base fragment: reruns the base class load path used by init.
     */
    @Override
    public void onFailRequest() {
        PerformLoadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_competition_detail_content;
    }

    @Override
    protected View onBindDragView() {
        return scrollView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Order matters: views must be injected before anything touches them, and the arguments must
     * be read before PerformLoadData or the lazy load uses competitionId.
     */
    @Override
    protected void init() {
        ViewInjector.injectViews(this, getView());
        context = getActivity();
        competitionId = getArguments().getString("competition_id");
        competitionSequence = getArguments().getString("competition_sequence");
        competitionStarted = getArguments().getBoolean("competition_started");

        PerformLoadData();
    }

    /**
     * Runs when the page is first shown, after init; the layout choice and comments are deferred
     * to here rather than done on creation.
     */
    @Override
    protected void onLazyLoadImp() {
        super.onLazyLoadImp();
        updateLayoutVisibility(competitionStarted);
        setupComments();
    }

    /**
     * Switches the statistics sections and the reminder section to opposite visibility, then
     * starts the loading work that belongs to the chosen mode.
     */
    private void updateLayoutVisibility(boolean started) {
        dataLayout.setVisibility(started ? View.VISIBLE : View.GONE);
        playerList.setVisibility(started ? View.VISIBLE : View.GONE);
        moneyLayout.setVisibility(started ? View.VISIBLE : View.GONE);
        expLayout.setVisibility(started ? View.VISIBLE : View.GONE);
        remindLayout.setVisibility(started ? View.GONE : View.VISIBLE);

        if (started) {
            // Multiplies before dividing so integer division keeps precision; e.g. a
            // 1080-pixel-wide screen gives 1080 * 768 / 1536 = 540 pixels.
            int videoHeight = (ScreenUtils.getScreenWidth(getActivity()) * designWidth) / designHeight;
            setVideoHeight(videoHeight);
            // The request is asynchronous, so the listeners below are attached before any match
            // data exists.
            loadCompetitionData(true);
            setClickListeners();
        } else {
            AgendaListInfo.DataEntity.AgendasEntity info = (AgendaListInfo.DataEntity.AgendasEntity) getArguments().getSerializable("competition_data_bean");
            // Reminder state is fetched from the server for the current user; until it returns,
            // the button keeps its layout default.
            loadRemindStatus();
            remindText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remindEnabled reflects the last fetched status, so a tap either offers to
                    // cancel the existing reminder or offers the reminder choices.
                    if (remindEnabled) {
                        AlarmReminder.showCancelConfirm(null, context, competitionId, 1, 0);
                    } else {
                        AlarmReminder.showRemindChoices(null, context, competitionId, 1);
                    }
                }
            });

            // Status 2 on the agenda entry gets a toast and an alternative heading text; other
            // statuses leave the heading as laid out.
            if(info != null){
                if(info.getStatus() == 2){
                    ToastManager.getInstance(context).showToast(getString(R.string.competition_null), false);
                    remindTextHead.setText(info.getStatus() == 2?getString(R.string.competition_remind_gaming) :getString(R.string.competition_remind_set));
                }
            }
        }
    }

    /**
     * Every ban and pick image routes its click to onClick, which maps the view id to a hero id.
     */
    private void setClickListeners() {
        team1Ban1.setOnClickListener(this);
        team1Ban2.setOnClickListener(this);
        team1Ban3.setOnClickListener(this);
        team1Ban4.setOnClickListener(this);
        team1Ban5.setOnClickListener(this);
        team2Ban1.setOnClickListener(this);
        team2Ban2.setOnClickListener(this);
        team2Ban3.setOnClickListener(this);
        team2Ban4.setOnClickListener(this);
        team2Ban5Image.setOnClickListener(this);
        team1Pick1Image.setOnClickListener(this);
        team1Pick2Image.setOnClickListener(this);
        team1Pick3Image.setOnClickListener(this);
        team1Pick4Image.setOnClickListener(this);
        team1Pick5Image.setOnClickListener(this);
        team2Pick1Image.setOnClickListener(this);
        team2Pick2Image.setOnClickListener(this);
        team2Pick3Image.setOnClickListener(this);
        team2Pick4Image.setOnClickListener(this);
        team2Pick5Image.setOnClickListener(this);
    }

    /**
     * Sizes the video strip, sets the auto-scroll interval argument to 5000 and attaches a fresh
     * adapter; showVideoGallery depends on that adapter existing.
     */
    private void setVideoHeight(int videoHeight) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) focusGroup.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = videoHeight;
        focusGroup.setLayoutParams(params);
        focusGroup.setAutoScrollNext(5000);
        videoAdapter = new CompetitionVideoAdapter(getActivity());
        focusGroup.setAdapter(videoAdapter);
    }

    /**
     * Video auto-scroll is started when the page is resumed and stopped in onPause, so the gallery
     * does not keep advancing while the page is hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        setVideoAutoScroll(true);
        if (hotCommentView != null) {
            hotCommentView.resetText();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        setVideoAutoScroll(false);
    }

    /**
     * focusGroup is null until views are injected, which is why both directions check it first.
     */
    public void setVideoAutoScroll(boolean canMove) {
        if (focusGroup != null) {
            if (canMove) {
                focusGroup.autoScrollNext();
            } else {
                focusGroup.stopScrollNext();
            }
        }
    }

    /**
     * Builds the comment thread's context: the thread id is the competition id, and extend carries
     * a JSON summary whose title is "Team1vsTeam2" when the agenda entry is present, or the
     * generic detail string when it is not.
     */
    private void setupComments() {
        commentItem.setId(competitionId);
        AgendaListInfo.DataEntity.AgendasEntity info = (AgendaListInfo.DataEntity.AgendasEntity) getArguments().getSerializable("competition_data_bean");
        CompetitionInfo competitionInfo;
        if (info == null) {
            competitionInfo = new CompetitionInfo(getString(R.string.competition_detail), competitionId);
        } else {
            competitionInfo = new CompetitionInfo(info.getTeam1Name() + "vs" + info.getTeam2Name(), competitionId);
        }
        commentItem.extend = JsonHelper.objectToJson(competitionInfo);
        // The hot comment view is given the outer scroll view and the page's loading helper before
        // setData, which passes the fixed type value "8", the competition id and the prepared
        // item.
        hotCommentView.setParentScrollView(scrollView);
        hotCommentView.setLoadingHelper(getLoadingHelper());
        hotCommentView.setData("8", competitionId, commentItem);
    }

    /**
     * Status 1 in the result means a reminder is set; the text, colour and background then switch
     * between the reminded and not-reminded styles.
     */
    private void updateRemindButton() {
        if (remindStatus == null || remindStatus.getResult() == null) {
            return;
        }

        remindEnabled = remindStatus.getResult().getStatus() == 1;
        remindText.setText(remindEnabled ? getString(R.string.reminded) : getString(R.string.remind_not));
        remindText.setTextColor(remindEnabled ? getResources().getColor(R.color.white) : getResources().getColor(R.color.remind_text));
        remindText.setBackgroundResource(remindEnabled ? R.drawable.rect_red_solid_no_corner : R.drawable.rect_black_bound);
    }

    /**
     * Queries the reminder status with the user's id, the competition id and the fixed type
     * argument 1; a failed request leaves the button unchanged.
     */
    private void loadRemindStatus() {
        new RequestTask<ResultResponse>(context, new RequestTask.RequestCallback<ResultResponse>() {
            @Override
            public Result<ResultResponse> onRequest() {
                CompetitionDownloader downloader = new CompetitionDownloader(context);
                return downloader.queryAlertStatus(AuthManager.getInstance(context).getUser173Id(), competitionId + "", 1);
            }

            // Returns false without showing any loading view, so the reminder query runs silently.
            @Override
            public boolean onStartCallBack() {
                return false;
            }

            @Override
            public void onFinishCallBack() {

            }

            @Override
            public void onSuccess(Result<ResultResponse> result) {
                // Only a non-null result updates the state; updateRemindButton still checks the
                // inner result before touching the button.
                if (result != null) {
                    remindStatus = result.getResult();
                    updateRemindButton();
                }
            }

            @Override
            public void onFail(Result<ResultResponse> result) {

            }
        }).execute();
    }

    /**
     * Fetches the detail for this competition id and sequence; isShowLoading decides whether the
     * loading view covers the page while the request runs.
     */
    private void loadCompetitionData(final boolean isShowLoading) {
        new RequestTask<MatchDetailResponse>(context, new RequestTask.RequestCallback<MatchDetailResponse>() {
            @Override
            public Result<MatchDetailResponse> onRequest() {
                CompetitionDownloader downloader = new CompetitionDownloader(context);
                return downloader.getCompetitionSequence(competitionId, competitionSequence);
            }

            @Override
            public boolean onStartCallBack() {
                if (isShowLoading) {
                    getLoadingHelper().showLoadingView();
                }
                return false;
            }

            @Override
            public void onFinishCallBack() {

            }

            @Override
            public void onSuccess(Result<MatchDetailResponse> result) {
                // The content view is shown first and replaced by the retry view below when the
                // response carries no data.
                getLoadingHelper().showContentView();
                if (result != null && result.getResult() != null && result.getResult().getData() != null) {
                    competitionInfoMatch = result.getResult().getData();
                    if (competitionInfoMatch != null) {
                        // Each step reads the response directly, so a missing field, an unparsable
                        // number or a short list throws here; the catch stops the remaining steps,
                        // leaving those sections as they were.
                        try {
                            showVideoGallery(competitionInfoMatch.getVedioList());
                            updateTeamInfo(competitionInfoMatch);
                            updateStatsBars(competitionInfoMatch.getBlueTeamData(), competitionInfoMatch.getRedTeamData());
                            loadBanPickImages(competitionInfoMatch.getBlueTeamData(), competitionInfoMatch.getRedTeamData());
                            setupPlayerList(competitionInfoMatch.getPlayerData());
                            setupCharts(competitionInfoMatch);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A response without data offers a retry instead of an empty page; onFail does
                    // the same with a different message.
                    getLoadingHelper().showRetryView(getString(R.string.no_result_retry_tips));
                }
            }

            @Override
            public void onFail(Result<MatchDetailResponse> result) {
                getLoadingHelper().showRetryView(getString(R.string.result_error_default_retry_tips));
            }
        }).execute();
    }

    /**
     * The gallery is hidden when there are no videos or the first video has an empty address; only
     * the first entry's address is checked.
     */
    private void showVideoGallery(List<MatchDetailResponse.MatchDetailData.VideoInfo> vedioList) {
        if (vedioList == null || vedioList.size() <= 0 || StringUtils.isEmpty(vedioList.get(0).getAddress())) {
            videoGalleryLayout.setVisibility(View.GONE);
        } else {
            videoAdapter.setItems(vedioList);
            setupVideoGallery();
            videoGalleryLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The selection callback moves the dot indicator only for positions inside the adapter's
     * count; the indicator then starts at position 0 with one dot per video.
     */
    public void setupVideoGallery() {
        focusGroup.setNotifyCallBack(new HorViewGroup.NotifyCallBack() {
            @Override
            public void onSelectedItem(int position) {
                if (videoAdapter != null && position < videoAdapter.getCount()) {
                    if (focusGroupState != null) {
                        focusGroupState.setPosition(position);
                    }
                }
            }
        });
        focusGroup.autoScrollNext();
        focusGroupState.setCount(videoAdapter.getCount());
        focusGroupState.setPosition(0);
    }

    /**
     * For each stat, teamStats is the blue side and teamDetail the red side; the bar shows the
     * blue share as a percentage, e.g. money 30000 against 10000 gives 30000 / 40000 * 100 = 75,
     * and when both values are 0 the bar is set to an even 50 instead of dividing by zero.
     */
    private void updateStatsBars(MatchDetailResponse.MatchDetailData.TeamStats teamStats, MatchDetailResponse.MatchDetailData.TeamDetail teamDetail) {
        team1Money.setText(teamStats.getMoney());
        team2Money.setText(teamDetail.getMoney());
        if (Double.parseDouble(teamStats.getMoney()) + Double.parseDouble(teamDetail.getMoney()) == 0) {
            moneyProgress.setProgress(50);
        } else {
            // The cast truncates, so a share of 66.7 percent shows as 66.
            moneyProgress.setProgress((int) (Double.parseDouble(teamStats.getMoney()) / (Double.parseDouble(teamStats.getMoney()) + Double.parseDouble(teamDetail.getMoney())) * 100));
        }

        team1Exp.setText(teamStats.getExp());
        team2Exp.setText(teamDetail.getExp());
        if (Double.parseDouble(teamStats.getExp()) + Double.parseDouble(teamDetail.getExp()) == 0) {
            expProgress.setProgress(50);
        } else {
            expProgress.setProgress((int) (Double.parseDouble(teamStats.getExp()) / (Double.parseDouble(teamStats.getExp()) + Double.parseDouble(teamDetail.getExp())) * 100));
        }

        team1Damage.setText(teamStats.getDamage());
        team2Damage.setText(teamDetail.getDamage());
        if (Double.parseDouble(teamStats.getDamage()) + Double.parseDouble(teamDetail.getDamage()) == 0) {
            damageProgress.setProgress(50);
        } else {
            damageProgress.setProgress((int) (Double.parseDouble(teamStats.getDamage()) / (Double.parseDouble(teamStats.getDamage()) + Double.parseDouble(teamDetail.getDamage())) * 100));
        }

        team1Roshan.setText(teamStats.getRoshan());
        team2Roshan.setText(teamDetail.getRoshan());
        if (Double.parseDouble(teamStats.getRoshan()) + Double.parseDouble(teamDetail.getRoshan()) == 0) {
            roshanProgress.setProgress(50);
        } else {
            roshanProgress.setProgress((int) (Double.parseDouble(teamStats.getRoshan()) / (Double.parseDouble(teamStats.getRoshan()) + Double.parseDouble(teamDetail.getRoshan())) * 100));
        }

        team1Tower.setText(teamStats.getTower());
        team2Tower.setText(teamDetail.getTower());
        if (Double.parseDouble(teamStats.getTower()) + Double.parseDouble(teamDetail.getTower()) == 0) {
            towerProgress.setProgress(50);
        } else {
            towerProgress.setProgress((int) (Double.parseDouble(teamStats.getTower()) / (Double.parseDouble(teamStats.getTower()) + Double.parseDouble(teamDetail.getTower())) * 100));
        }
    }

    /**
     * Fills the header: duration with its label, title, kill score as blue : red, both team icons
     * and flags, and icon clicks that open the team page.
     */
    private void updateTeamInfo(final MatchDetailResponse.MatchDetailData data) {
        timeText.setText(getString(R.string.time_cost) + data.getDuration());
        idText.setText(data.getTitle());

        // When a winner id is present and is not the blue team's id, both header titles are
        // replaced with fixed texts; otherwise the layout's titles stay.
        if (data.getWinner() != null && !data.getWinner().equals(data.getBlueTeamId())) {
            team1Title.setText("天辉");
            team2Title.setText("夜魇(胜利)");
        }
        scoreText.setText(data.getBlueTeamData().getKillHero() + " : " + data.getRedTeamData().getKillHero());
        ImageLoader2.display(data.getBlueTeamIcon(), team1Icon, context);
        ImageLoader2.display(data.getBlueTeamNationalityIcon(), team1Country, context);
        ImageLoader2.display(data.getRedTeamIcon(), team2Icon, context);
        ImageLoader2.display(data.getRedTeamNationalityIcon(), team2Country, context);

        team1Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The team id arrives as a string and is converted to int for the team page
                // intent.
                startActivity(TeamActivity.createIntent(getActivity(), Integer.parseInt(data.getBlueTeamId()), data.getBlueTeamName()));
            }
        });

        team2Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(TeamActivity.createIntent(getActivity(), Integer.parseInt(data.getRedTeamId()), data.getRedTeamName()));
            }
        });
    }

    /**
     * Each ban and pick list is read at indexes 0 to 4, so every list needs at least five entries;
     * the same indexes are used by onClick.
     */
    private void loadBanPickImages(MatchDetailResponse.MatchDetailData.TeamStats teamStats, MatchDetailResponse.MatchDetailData.TeamDetail teamDetail) {
        ImageLoader2.display(teamStats.getBanList().get(0).getAvatar(), team1Ban1, context);
        ImageLoader2.display(teamStats.getBanList().get(1).getAvatar(), team1Ban2, context);
        ImageLoader2.display(teamStats.getBanList().get(2).getAvatar(), team1Ban3, context);
        ImageLoader2.display(teamStats.getBanList().get(3).getAvatar(), team1Ban4, context);
        ImageLoader2.display(teamStats.getBanList().get(4).getAvatar(), team1Ban5, context);

        ImageLoader2.display(teamDetail.getBanList().get(0).getAvatar(), team2Ban1, context);
        ImageLoader2.display(teamDetail.getBanList().get(1).getAvatar(), team2Ban2, context);
        ImageLoader2.display(teamDetail.getBanList().get(2).getAvatar(), team2Ban3, context);
        ImageLoader2.display(teamDetail.getBanList().get(3).getAvatar(), team2Ban4, context);
        ImageLoader2.display(teamDetail.getBanList().get(4).getAvatar(), team2Ban5Image, context);

        ImageLoader2.display(teamStats.getPickList().get(0).getAvatar(), team1Pick1Image, context);
        ImageLoader2.display(teamStats.getPickList().get(1).getAvatar(), team1Pick2Image, context);
        ImageLoader2.display(teamStats.getPickList().get(2).getAvatar(), team1Pick3Image, context);
        ImageLoader2.display(teamStats.getPickList().get(3).getAvatar(), team1Pick4Image, context);
        ImageLoader2.display(teamStats.getPickList().get(4).getAvatar(), team1Pick5Image, context);

        ImageLoader2.display(teamDetail.getPickList().get(0).getAvatar(), team2Pick1Image, context);
        ImageLoader2.display(teamDetail.getPickList().get(1).getAvatar(), team2Pick2Image, context);
        ImageLoader2.display(teamDetail.getPickList().get(2).getAvatar(), team2Pick3Image, context);
        ImageLoader2.display(teamDetail.getPickList().get(3).getAvatar(), team2Pick4Image, context);
        ImageLoader2.display(teamDetail.getPickList().get(4).getAvatar(), team2Pick5Image, context);
    }

    /**
     * Rows are built by pairing index i with index i + 5 for half the list's length; with ten
     * players, rows pair 0 with 5, 1 with 6, up to 4 with 9.
     */
    private void setupPlayerList(List<MatchDetailResponse.MatchDetailData.PlayerStats> playerStatsList) {
        playerAdapter = new PlayerDataAdapter(context, playerList);
        playerList.setAdapter(playerAdapter);
        // A new adapter is created on each load, so rows from an earlier response are not kept.
        playerList.setFooterDividersEnabled(false);

        List<PlayerDataAdapter.PlayerDataItem> dataList = new ArrayList<>();
        for (int i = 0; i < playerStatsList.size() / 2; i++) {
            dataList.add(new PlayerDataAdapter.PlayerDataItem(playerStatsList.get(i), playerStatsList.get(i + 5)));
        }
        playerAdapter.setItems(dataList);
        playerList.setFocusable(false);
        // Filling the list changes the page height, so the scroll view is returned to the top
        // afterwards.
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * Both advantage series arrive as one bracketed, comma-separated string; splitting on commas
     * and stripping "[" from the first piece and "]" from the last gives the point values, e.g.
     * "[0,120,-40]" becomes "0", "120", "-40".
     */
    private void setupCharts(MatchDetailResponse.MatchDetailData data) {
        team1NameMoney.setText(data.getBlueTeamName());
        team2NameMoney.setText(data.getRedTeamName());
        List<String> moneyList = new ArrayList<>();
        String[] moneys = data.getRadiantGoldAdv().split(",");
        for (int i = 0; i < moneys.length; i++) {
            if (i == 0) {
                moneyList.add(moneys[i].replace("[", ""));
            } else if (i == moneys.length - 1) {
                moneyList.add(moneys[i].replace("]", ""));
            } else {
                moneyList.add(moneys[i]);
            }
        }
        // Each chart is styled first, then given its marker view with a fixed label, then given
        // its data.
        ChartStyler.styleLineChart(moneyLineChart, "");
        ChartStyler.attachMarkerView(context, moneyLineChart, "经济");
        ChartStyler.setLineData(moneyLineChart, moneyList);

        team1NameExp.setText(data.getBlueTeamName());
        team2NameExp.setText(data.getRedTeamName());
        List<String> expList = new ArrayList<>();
        String[] exps = data.getRadiantXpAdv().split(",");
        for (int i = 0; i < exps.length; i++) {
            if (i == 0) {
                expList.add(exps[i].replace("[", ""));
            } else if (i == exps.length - 1) {
                expList.add(exps[i].replace("]", ""));
            } else {
                expList.add(exps[i]);
            }
        }
        ChartStyler.styleLineChart(expLineChart, "");
        ChartStyler.attachMarkerView(context, expLineChart, "经验");
        ChartStyler.setLineData(expLineChart, expList);
    }

    /**
     * Maps the tapped ban or pick view to the hero id at the same list index used when loading its
     * image, then opens that hero's detail page.
     */
    @Override
    public void onClick(View v) {
        String id = "";

        switch (v.getId()) {
            case R.id.team1Ban1:
                id = competitionInfoMatch.getBlueTeamData().getBanList().get(0).getHeroId();
                break;
            case R.id.team1Ban2:
                id = competitionInfoMatch.getBlueTeamData().getBanList().get(1).getHeroId();
                break;
            case R.id.team1Ban3:
                id = competitionInfoMatch.getBlueTeamData().getBanList().get(2).getHeroId();
                break;
            case R.id.team1Ban4:
                id = competitionInfoMatch.getBlueTeamData().getBanList().get(3).getHeroId();
                break;
            case R.id.team1Ban5:
                id = competitionInfoMatch.getBlueTeamData().getBanList().get(4).getHeroId();
                break;
            case R.id.team2Ban1:
                id = competitionInfoMatch.getRedTeamData().getBanList().get(0).getHeroId();
                break;
            case R.id.team2Ban2:
                id = competitionInfoMatch.getRedTeamData().getBanList().get(1).getHeroId();
                break;
            case R.id.team2Ban3:
                id = competitionInfoMatch.getRedTeamData().getBanList().get(2).getHeroId();
                break;
            case R.id.team2Ban4:
                id = competitionInfoMatch.getRedTeamData().getBanList().get(3).getHeroId();
                break;
            case R.id.team2Ban5:
                id = competitionInfoMatch.getRedTeamData().getBanList().get(4).getHeroId();
                break;

            case R.id.team1Pick1:
                id = competitionInfoMatch.getBlueTeamData().getPickList().get(0).getHeroId();
                break;
            case R.id.team1Pick2:
                id = competitionInfoMatch.getBlueTeamData().getPickList().get(1).getHeroId();
                break;
            case R.id.team1Pick3:
                id = competitionInfoMatch.getBlueTeamData().getPickList().get(2).getHeroId();
                break;
            case R.id.team1Pick4:
                id = competitionInfoMatch.getBlueTeamData().getPickList().get(3).getHeroId();
                break;
            case R.id.team1Pick5:
                id = competitionInfoMatch.getBlueTeamData().getPickList().get(4).getHeroId();
                break;
            case R.id.team2Pick1:
                id = competitionInfoMatch.getRedTeamData().getPickList().get(0).getHeroId();
                break;
            case R.id.team2Pick2:
                id = competitionInfoMatch.getRedTeamData().getPickList().get(1).getHeroId();
                break;
            case R.id.team2Pick3:
                id = competitionInfoMatch.getRedTeamData().getPickList().get(2).getHeroId();
                break;
            case R.id.team2Pick4:
                id = competitionInfoMatch.getRedTeamData().getPickList().get(3).getHeroId();
                break;
            case R.id.team2Pick5:
                id = competitionInfoMatch.getRedTeamData().getPickList().get(4).getHeroId();
                break;
        }
        InfoNavigator.openInfoDetail(context, id);
    }

    /**
     * Registers with the default EventBus when created and unregisters in onDestroy, so events
     * arrive for the fragment's whole life.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this method on the main thread because of its name, which lets it reach the
     * views; only a REFRESH_ALARM_STATUS event whose data is 1 refetches the reminder state.
     */
    public void onEventMainThread(Event event) {
        // 订阅赛程提醒设置或取消
        if (event.getType() == EventType.REFRESH_ALARM_STATUS){
            if ((int)event.getData() == 1) {
                loadRemindStatus();
            }
        }
    }
}
