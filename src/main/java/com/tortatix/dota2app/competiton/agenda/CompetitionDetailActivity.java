/*
 * Shows one match between two teams: a pinned header with the event name, scores, start time,
 * status and team icons, above a pager with one page per round. onCreate reads the competition id,
 * starting round and team names from the intent, and onInitData then binds the header views and
 * calls loadData, whose request fetches the competition brief. On success bindInfo fills the
 * header and sets isStarted, then fillAgenda rebuilds the round tabs and pages and moves to the
 * requested round. Tab clicks go through onViewClick, which keeps the selected tab and the pager's
 * page in step through onPageChanged, whose positions count rounds from 1.
 */
package com.tortatix.dota2app.competiton.agenda;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.base.ScrollBodyPinHeaderActivity;
import com.tortatix.dota2app.common.base.ViewPagerAdapter;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.competiton.CompetitionDownloader;
import com.tortatix.dota2app.competiton.bean.AgendaListInfo;
import com.tortatix.dota2app.competiton.bean.CompetitionEventDetailBean;
import com.tortatix.dota2app.competiton.teamorplayer.TeamActivity;
import com.tortatix.dota2app.network.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛况活动详情
 */
public class CompetitionDetailActivity extends ScrollBodyPinHeaderActivity{
    private String title;

    private String team1Name;
    private String team2Name;

    /**
     * Round numbers from 1 to 9; they serve as the default starting round and, through roundIds,
     * as the view ids given to the tabs.
     */
    private static final int SEQUENCE_1 = 1;
    private static final int SEQUENCE_2 = 2;
    private static final int SEQUENCE_3 = 3;
    private static final int SEQUENCE_4 = 4;
    private static final int SEQUENCE_5 = 5;
    private static final int SEQUENCE_6 = 6;
    private static final int SEQUENCE_7 = 7;
    private static final int SEQUENCE_8 = 8;
    private static final int SEQUENCE_9 = 9;

    private String competitionId;
    private Context context;
    /**
     * Built from the brief in fillAgenda and handed to every round page.
     */
    private AgendaListInfo.DataEntity.AgendasEntity agenda;
    /**
     * Starts as true; bindInfo sets it from the brief's status, and fillAgenda passes it to each
     * round page, so bindInfo has to run first.
     */
    private boolean isStarted = true;
    /**
     * The round to open once the pages exist, counted from 1; it is 1 when the intent carries
     * none.
     */
    private int sequence = 1;

    private TextView nameText;
    private TextView statusText;
    private TextView team1NameText;
    private TextView team2NameText;
    private TextView timeText;
    private TextView team1ScoreText;
    private TextView team2ScoreText;

    private ImageView team1Icon;
    private ImageView team2Icon;

    /**
     * Nothing in this class assigns these fields, so roundTabs below starts out as nine nulls, and
     * a slot only gets a view when fillAgenda inflates the tab for that round.
     */
    private static TextView roundTab1;
    private static TextView roundTab2;
    private static TextView roundTab3;
    private static TextView roundTab4;
    private static TextView roundTab5;
    private static TextView roundTab6;
    private static TextView roundTab7;
    private static TextView roundTab8;
    private static TextView roundTab9;

    /**
     * Index i holds i + 1; addTab gives that value to the tab as its view id, and onViewClick
     * looks the clicked id up here to find the round.
     */
    private static final int[] roundIds = new int[]{
            SEQUENCE_1,
            SEQUENCE_2,
            SEQUENCE_3,
            SEQUENCE_4,
            SEQUENCE_5,
            SEQUENCE_6,
            SEQUENCE_7,
            SEQUENCE_8,
            SEQUENCE_9,
    };

    /**
     * Each instance of this activity holds its own tabs. Index i holds the tab for round i + 1.
     */
    private final TextView[] roundTabs = new TextView[]{
            roundTab1,
            roundTab2,
            roundTab3,
            roundTab4,
            roundTab5,
            roundTab6,
            roundTab7,
            roundTab8,
            roundTab9,
    };

    /**
     * Tab labels, one per round index; together with roundIds and roundTabs they cap a match at
     * nine rounds.
     */
    private static final String[] roundNames = new String[]{
        "第一局",
        "第二局",
        "第三局",
        "第四局",
        "第五局",
        "第六局",
        "第七局",
        "第八局",
        "第九局",
    };

    /**
     * Number of rounds in the brief, 0 until fillAgenda runs; the loops over roundTabs stop here,
     * so slots past it are not visited.
     */
    private int tabCount = 0;

    /**
     * 通过id选择对阵
     */
    public static Intent newIntentWithTeams(Context context, String competitionId, String team1, String team2, int sequence) {
        // The extra keys must match the ones onCreate reads; sequence is the round to open,
        // counted from 1.
        Intent intent = new Intent(context,CompetitionDetailActivity.class);
        intent.putExtra("competition_id", competitionId);
        intent.putExtra("competition_team_1", team1);
        intent.putExtra("competition_team_2", team2);
        intent.putExtra("competition_sequence", sequence);

        return intent;
    }

    /**
     * 通过id，直接定位到第一个对阵
     */
    public static Intent newIntent(Context context, String competitionId) {
        // Without team or sequence extras, onCreate falls back to round 1 and null team names
        // until the brief arrives and the title is rebuilt from it.
        Intent intent = new Intent(context,CompetitionDetailActivity.class);
        intent.putExtra("competition_id", competitionId);

        return intent;
    }

    @Override
    protected boolean BanSwipeBack() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate so that title and sequence are already set
        // when the base class's creation runs.
        context = this;
        if (getIntent() != null) {
            competitionId = getIntent().getStringExtra("competition_id");
            sequence = getIntent().getIntExtra("competition_sequence", SEQUENCE_1);
            team1Name = getIntent().getStringExtra("competition_team_1");
            team2Name = getIntent().getStringExtra("competition_team_2");
            title = team1Name + " VS " + team2Name;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRetry() {
        loadData(true);
    }

    protected Class<CompetitionDetailFragment> initLoadingView() {
        return CompetitionDetailFragment.class;
    }

    protected void initFragment(CompetitionDetailFragment segmentLoadingFragment) {
        // Neither intent factory above puts competition_name, so for those intents the fragment
        // gets a null name.
        segmentLoadingFragment.setArgs(getIntent().getStringExtra("competition_id"), getIntent().getStringExtra("competition_name"));
    }

    @Override
    protected void onInitData() {
        // initViews has to run before loadData, because the request's success path writes into the
        // views it looks up; refresh repeats both steps.
        initViews();
        loadData(true);
    }

    @Override
    protected void onViewsReady() {
        // The base hands shareTitle on as the image and shareImageUrl as the title, as in
        // TeamActivity and PlayerActivity.
        shareImageUrl = getString(R.string.competition_watch, title);
        // These are defaults until the brief loads: onSuccess then replaces shareImageUrl and
        // shareDescription with the real team and event names, while shareTitle and shareUrl stay
        // as set here.
        shareDescription = getString(R.string.competition_share_desc);
        shareTitle = "http://app.gameportal.example/images/share.jpg";
        shareUrl = "http://app.gameportal.example";
    }

    private void initViews() {
        nameText = (TextView) contentView.findViewById(R.id.competitionName);
        team1ScoreText = (TextView) contentView.findViewById(R.id.team1Score);
        team2ScoreText = (TextView) contentView.findViewById(R.id.team2Score);
        statusText = (TextView) contentView.findViewById(R.id.statusText);
        timeText = (TextView) contentView.findViewById(R.id.competitionTime);
        team1NameText = (TextView) contentView.findViewById(R.id.team1Name);
        team2NameText = (TextView) contentView.findViewById(R.id.team2Name);
        team1Icon = (ImageView) contentView.findViewById(R.id.team1Icon);
        team2Icon = (ImageView) contentView.findViewById(R.id.team2Icon);
    }

    /**
     * 添加tab按钮
     * @param id button的id
     * @param text button的文本
     */
    private void addTab(LinearLayout container, LinearLayout.LayoutParams lp, TextView tab, int id, String text) {
        // The id set here is the value onViewClick compares against roundIds, so the tab of round
        // i + 1 must receive roundIds[i].
        tab.setOnClickListener(this);
        tab.setId(id);
        tab.setText(text);
        container.addView(tab, lp);
    }

    @Override
    protected View createHeaderView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_competition_detail_head, null);
    }

    @Override
    protected int getHeaderHeight() {
        return getResources().getDimensionPixelSize(R.dimen.viewpager_header_height_competition_detail);
    }

    @Override
    protected void loadFragments(List<BaseFragment> fragments) {
    }

    protected void refresh() {
        onInitData();
    }

    @Override
    protected void onPageChanged(int position) {
        // Every existing tab is cleared first so at most one stays selected; position counts
        // rounds from 1, so round 3 selects roundTabs[2].
        for (int i = 0; i < tabCount; i++)
            roundTabs[i].setSelected(false);
        // The base reports page 1 before the brief has made any tab.
        if (position <= tabCount)
            roundTabs[position - 1].setSelected(true);
    }

    @Override
    protected String getTitleText() {
        return title;
    }

    @Override
    protected void onViewClick(View view) {
        // Maps the clicked tab's id back to its index: the tab with id 3 gives i = 2, which
        // selects round 3 and shows pager page 2. Ids that match none of the first tabCount
        // entries are ignored.
        for (int i = 0; i < tabCount; ++i) {
            if (view.getId() == roundIds[i]) {
                onPageChanged(i + 1);
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }

    private void loadData(final boolean showLoading) {
        RequestTask<CompetitionEventDetailBean> requestTask = new RequestTask<>(context, new RequestTask.RequestCallback<CompetitionEventDetailBean>() {
            @Override
            public Result<CompetitionEventDetailBean> onRequest() {
                // onRequest builds the result that RequestTask later hands to onSuccess or onFail.
                return new CompetitionDownloader(context).getCompetitionBrief(competitionId);
            }

            @Override
            public void onSuccess(Result<CompetitionEventDetailBean> result) {
                // A missing result at any level counts as no data and shows the retry view instead
                // of the match.
                if (result != null && result.getResult() != null && result.getResult().getData() != null) {
                    CompetitionEventDetailBean.EventInfo info = result.getResult().getData();
                    shareImageUrl = "我正在观看" + info.getTeam1Name() + "对阵" + info.getTeam2Name() + "的比赛";
                    shareDescription = info.getCompetitionEventName() + "赛事的比赛太精彩了，快下载《观赛宝》观赛吧。";
                    title = info.getTeam1Name() + " VS " + info.getTeam2Name();
                    titleBar.setTitleText(title);
                    // bindInfo must come before fillAgenda: it sets isStarted from the status, and
                    // fillAgenda passes that flag to each round page.
                    bindInfo(info);
                    fillAgenda(info);
                } else  {
                    loadingHelper.showRetryView(getString(R.string.no_result_retry_tips));
                }
            }

            @Override
            public void onFail(Result<CompetitionEventDetailBean> result) {
                // The tab strip is hidden along with showing the retry view; onRetry then reloads
                // through loadData.
                header.findViewById(R.id.tab_layout).setVisibility(View.GONE);
                loadingHelper.showRetryView();;
            }

            @Override
            public boolean onStartCallBack() {
                if (showLoading) {
                }
                return false;
            }

            @Override
            public void onFinishCallBack() {
            }
        });
        requestTask.execute();
    }

    private void fillAgenda(CompetitionEventDetailBean.EventInfo info) {
        // The status is passed twice, each time parsed from its string form; parseInt throws
        // NumberFormatException if the brief holds anything but a number there, and the same holds
        // for the round count below.
        agenda = new AgendaListInfo.DataEntity.AgendasEntity(0, info.getTeam1Name(), info.getTeam2Name(),
                info.getStartDate(), info.getStartHourMin(),
                info.getCompetitionEventId(),
                info.getId(), Integer.parseInt(info.getStatus()), Integer.parseInt(info.getStatus()));

        // Must lie between 0 and 9, the length of roundTabs, roundIds and roundNames.
        tabCount = Integer.parseInt(info.getOneCompetitionCount());

        // The pager is cleared before the new page list is built.
        viewPager.setAdapter(null);
        final List<BaseFragment> fragments = new ArrayList<>();

        // 加载tab
        if (tabCount > 0) {
            final LinearLayout container = (LinearLayout) header.findViewById(R.id.tab_layout);
            container.setVisibility(View.VISIBLE);

            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            // Round i + 1 gets a tab with id i + 1 and a page created with round number i + 1; for
            // 3 rounds that gives three tabs and pages 0 to 2.
            for (int i = 0; i < tabCount; ++i) {
                roundTabs[i] = (TextView) LayoutInflater.from(this).inflate(R.layout.combat_tab_button, null);
                addTab(container, lp, roundTabs[i], roundIds[i], roundNames[i]);
                fragments.add(CompetitionDetailItemFragment.newInstance(i+1, i+1, competitionId, isStarted, agenda));
            }
        } else {
            // 没有局数时隐藏tab，只显示一个对阵
            header.findViewById(R.id.tab_layout).setVisibility(View.GONE);
            // With no round count a single page for round 1 is shown, created as not started
            // whatever isStarted holds, and the pager's margins are then set to zero.
            fragments.add(CompetitionDetailItemFragment.newInstance(1, 1, competitionId, false, agenda));
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            viewPager.setLayoutParams(lp);
        }

        final ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), null, fragments);
        viewPager.setAdapter(adapter);
        // With more than two pages the offscreen limit is raised to the page count, so every round
        // page stays alive; 5 rounds gives a limit of 5.
        if (fragments.size() > 2) {
            viewPager.setOffscreenPageLimit(fragments.size());
        }
        // Moves to the requested round only if it exists: sequence 3 with 5 rounds selects tab 3
        // and page index 2, while the default sequence 1 with no rounds leaves the single page
        // showing.
        if (sequence <= tabCount) {
            onPageChanged(sequence);
            viewPager.setCurrentItem(sequence - 1);
        }
    }

    private void bindInfo(final CompetitionEventDetailBean.EventInfo info) {
        nameText.setText(info.getCompetitionEventName() + " " + info.getCompetitionQuality());
        team1ScoreText.setText(info.getTeam1Score());
        team2ScoreText.setText(info.getTeam2Score());
        timeText.setText(info.getStartDate() + info.getStartHourMin());
        team1NameText.setText(info.getTeam1Name());
        team2NameText.setText(info.getTeam2Name());

        // Status 1 clears isStarted, while 2 and 3 set it, and each also picks its own label and
        // background; any other number leaves the status view and isStarted as they were.
        switch (Integer.parseInt(info.getStatus())) {
            case 1:
                statusText.setText(getString(R.string.not_start));
                statusText.setBackgroundResource(R.drawable.rect_orange_solid);
                isStarted = false;
                break;
            case 2:
                statusText.setText(getString(R.string.in_use));
                statusText.setBackgroundResource(R.drawable.rect_blue_solid);
                isStarted = true;
                break;
            case 3:
                statusText.setText(getString(R.string.has_ended));
                statusText.setBackgroundResource(R.drawable.rect_grey_solid);
                isStarted = true;
                break;
        }

        ImageLoader2.displayImage(info.getTeam1Icon(), team1Icon, context);
        ImageLoader2.displayImage(info.getTeam2Icon(), team2Icon, context);

        team1Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The team id is parsed only when the icon is tapped, so a non-numeric id throws
                // at that moment rather than during binding.
                startActivity(TeamActivity.createIntent(context, Integer.parseInt(info.getTeam1Id()), info.getTeam1Name()));
            }
        });

        team2Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(TeamActivity.createIntent(context, Integer.parseInt(info.getTeam2Id()), info.getTeam2Name()));
            }
        });

    }

}
