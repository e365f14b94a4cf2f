/*
 * Shows a competition profile for one team or one player: a six-axis radar chart, a block of win
 * and average stats, a grid of record achievements and a line chart of recent win rates. The
 * fragment reads the id and a TEAM/PLAYER choice from its arguments, and every later branch
 * switches on that choice to pick the matching profile bean. Loading goes through a RequestTask
 * whose callback fetches the profile, then fills the radar chart, the stats, the achievements and
 * the rate series in that order. The rate series are kept in a map the fragment shares with its
 * two tab buttons, which redraw the line chart from it.
 */
package com.tortatix.dota2app.competiton.teamorplayer;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.syvetro.ui.ToastManager;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.util.ChartStyler;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.common.widget.UploadProgressView;
import com.tortatix.dota2app.common.widget.viewpagerheadScroll.fragment.BaseScrollViewPagerFragment;
import com.tortatix.dota2app.common.widget.viewpagerheadScroll.tools.ScrollableListener;
import com.tortatix.dota2app.competiton.CompetitionDownloader;
import com.tortatix.dota2app.competiton.agenda.CompetitionDetailActivity;
import com.tortatix.dota2app.competiton.bean.CompetitionPlayerProfileBean;
import com.tortatix.dota2app.competiton.bean.CompetitionTeamProfileBean;
import com.tortatix.dota2app.network.Result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment whose T is the bean type the request callback is typed with, which must be
 * CompetitionTeamProfileBean for TEAM or CompetitionPlayerProfileBean for PLAYER, because results
 * are cast to those types by the type choice.
 */
public class TeamOrPlayerProfileFragment<T> extends BaseScrollViewPagerFragment implements View.OnClickListener, ScrollableListener {
    /**
     * Builds the fragment with its arguments bundle; init later reads "id" and the TeamOrPlayer
     * value back from it, so both must be set here before the fragment is attached.
     */
    public static <T> TeamOrPlayerProfileFragment<T> newInstance(int fragmentIndex, int id, TeamOrPlayer type, T params) {
        TeamOrPlayerProfileFragment<T> f = new TeamOrPlayerProfileFragment<T>();
        Bundle b = new Bundle();
        b.putInt("BaseFragment.BUNDLE_FRAGMENT_INDEX", fragmentIndex);
        b.putInt("id", id);
        b.putSerializable(ARG_TEAM_OR_PLAYER, type);
        f.setArguments(b);
        return f;
    }

    /**
     * Bundle key for the TeamOrPlayer value, shared by newInstance and init.
     */
    public static final String ARG_TEAM_OR_PLAYER = "TeamOrPlayer";

    private static final String TAG = TeamOrPlayerProfileFragment.class.getName();

    /**
     * Not injected: each of these is looked up with findViewById inside its show method every time
     * stats are filled.
     */
    private TextView winRateText, kdaText, winText, drawText, loseText,
            avgKillText, avgAssistText, avgDeathText, avgMoneyText,
            avgDamageText, avgDamageTakenText, avgWardText;

    /**
     * Progress bars for win rate and KDA, also looked up on each fill rather than injected.
     */
    private UploadProgressView winRateProgress, kdaProgress;

    @ViewId(value = R.id.scrollView)
    private ScrollView scrollView;
    @ViewId(value = R.id.gridView)
    private GridView gridView;

    /**
     * Keys into recentDataMap for the thirty-window and one-year rate series.
     */
    private static final String THIRTY_KEY = "thirty";
    private static final String ONE_YEAR_KEY = "oneYear";

    @ViewId(value = R.id.recent_thirty)
    private TextView recentThirtyButton;
    @ViewId(value = R.id.recent_oneYear)
    private TextView recentOneYearButton;

    @ViewId(value = R.id.hexa_chart)
    private RadarChart hexaChart;

    @ViewId(value = R.id.rate_chart)
    private LineChart rateChart;

    /**
     * Filled by fillRecentRates and read by onClick; until a load succeeds, get returns null for
     * both keys.
     */
    private HashMap<String, ArrayList<String>> recentDataMap = new HashMap<>();

    /**
     * Read from the arguments in init; 0 if the "id" key is absent.
     */
    private int teamOrPlayerId;
    private TeamOrPlayer teamOrPlayer; // team or player

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teamorplayer_profile;
    }

    @Override
    protected void init() {
        // Arguments are read before anything else because the request callback switches on
        // teamOrPlayer and passes teamOrPlayerId.
        this.teamOrPlayerId = getArguments().getInt("id", 0);
        this.teamOrPlayer = (TeamOrPlayer) getArguments().getSerializable(ARG_TEAM_OR_PLAYER);
        // Views must be injected before initListeners, which sets listeners on the injected tab
        // buttons and grid.
        ViewInjector.injectViews(this, getView());
        initListeners();
        PerformLoadData();
    }

    /**
     * Achievement labels shown in the grid; fillAchievements adds them in the order 1, 2, 3, 4,
     * then the Mid Push label.
     */
    private static final String ACHIEVEMENT_LABEL_1 = "杀人如麻";
    private static final String ACHIEVEMENT_LABEL_2 = "血流成河";
    private static final String ACHIEVEMENT_LABEL_4 = "富可敌国";
    private static final String MID_PUSH_LABEL = "Mid Push";
    private static final String ACHIEVEMENT_LABEL_3 = "膀胱爆炸";

    /**
     * Hands the base class the injected scroll view as the view it binds dragging to.
     */
    @Override
    protected View onBindDragView() {
        return scrollView;
    }

    /**
     * Retries with the loading flag set, the same call made by the lazy load.
     */
    @Override
    public void onFailRequest() {
        loadData(true);
    }

    /**
     * Both tab buttons share this fragment as click listener; the transparent selector hides the
     * grid's default pressed highlight.
     */
    private void initListeners() {
        recentThirtyButton.setOnClickListener(this);
        recentOneYearButton.setOnClickListener(this);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Switches the highlighted tab and redraws the line chart from the stored series for that
     * window.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recent_oneYear:
                this.updateTabSelection(false);
                showRateChart(recentDataMap.get(ONE_YEAR_KEY));
                break;
            case R.id.recent_thirty:
                this.updateTabSelection(true);
                showRateChart(recentDataMap.get(THIRTY_KEY));
                break;
        }
    }

    /**
     * The selected tab gets white text on the subtitle colour, the other gets last_game_select
     * text on a transparent background; passing true highlights the thirty tab.
     */
    private void updateTabSelection(boolean thirtySelected) {
        recentThirtyButton.setTextColor(thirtySelected ? getResources().getColor(R.color.white) : getResources().getColor(R.color.last_game_select));
        recentThirtyButton.setBackgroundColor(thirtySelected ? getResources().getColor(R.color.team_profile_subTitle_textColor) : getResources().getColor(R.color.transparent));
        recentOneYearButton.setTextColor(thirtySelected ? getResources().getColor(R.color.last_game_select) : getResources().getColor(R.color.white));
        recentOneYearButton.setBackgroundColor(thirtySelected ? getResources().getColor(R.color.transparent) : getResources().getColor(R.color.team_profile_subTitle_textColor));
    }

    /**
     * Runs when the base class triggers lazy loading, with the loading flag on.
     */
    @Override
    protected void onLazyLoadImp() {
        loadData(true);
    }

    /**
     * Starts one request; showLoading is captured by the callback and returned from
     * onStartCallBack, and every call shown passes true.
     */
    private void loadData(boolean showLoading) {
        // The anonymous callback holds the achievement list and all fill helpers, so they can
        // reach the fragment's views and the captured showLoading.
        new RequestTask<T>(getActivity(), getLoadingHelper(), new RequestTask.RequestCallback<T>() {
            // Backing list for the grid adapter; recreated on each fillAchievements call and
            // appended to by addAchievement.
            ArrayList<HashMap<String, Object>> achievementList;

            // Picks the bean type by teamOrPlayer; the anonymous TypeToken subclass carries the
            // full generic type to Gson so the response can be parsed into that bean.
            @Override
            public Result onRequest() {
                switch (teamOrPlayer) {
                    case TEAM:
                        return new CompetitionDownloader(getActivity()).fetchHonorAndRates(teamOrPlayerId, teamOrPlayer, new TypeToken<CompetitionTeamProfileBean>() {
                        });
                    case PLAYER:
                        return new CompetitionDownloader(getActivity()).fetchHonorAndRates(teamOrPlayerId, teamOrPlayer, new TypeToken<CompetitionPlayerProfileBean>() {
                        });
                }
                // Reached only when teamOrPlayer matches neither case.
                return null;
            }

            // With a result present, the four fill steps run in order; fillRecentRates runs last
            // and draws the thirty series by default.
            @Override
            public void onSuccess(Result<T> response) {
                // A null result shows a toast and leaves all views as they were.
                if (response.getResult() == null) {
                    ToastManager.getInstance(getActivity()).showToast("获取信息失败", false);
                } else {
                    // Fill the hexa chart
                    fillHexaChart(response);

                    // Fill the stats
                    fillStats(response);

                    // Fill the achievements
                    fillAchievements(response);

                    // Fill the recent rates
                    fillRecentRates(response);
                }
            }

            // Builds six radar values as strings in a fixed axis order per type, then styles and
            // loads the radar chart; the early returns skip the chart entirely.
            private void fillHexaChart(Result<T> response) {
                List<String> datas = new ArrayList<>();
                switch (teamOrPlayer) {
                    case TEAM:
                        CompetitionTeamProfileBean teamProfile = (CompetitionTeamProfileBean) response.getResult();
                        // Stops before any chart work if the bean, its data or its hexa block is
                        // missing.
                        if (teamProfile == null || teamProfile.getData() == null || teamProfile.getData().getHexaAvg() == null) {
                            return;
                        }
                        CompetitionTeamProfileBean.TeamProfileData.TeamHexaStats.HexaAverageStats hexaAvg = ((CompetitionTeamProfileBean) response.getResult()).getData().getHexaAvg().getHexa();
                        // Each value is truncated to int before turning into text, so 3.7 becomes
                        // "3" and -0.4 becomes "0".
                        datas.add((int) hexaAvg.getResult() + "");
                        datas.add((int) hexaAvg.getKda() + "");
                        datas.add((int) hexaAvg.getKillHero() + "");
                        datas.add((int) hexaAvg.getAssist() + "");
                        datas.add((int) hexaAvg.getMoney() + "");
                        datas.add((int) hexaAvg.getOnlineStageAdv() + "");
                        break;
                    case PLAYER:
                        CompetitionPlayerProfileBean playerProfile = (CompetitionPlayerProfileBean) response.getResult();
                        if (playerProfile == null || playerProfile.getData() == null || playerProfile.getData().getHexaAvg() == null) {
                            return;
                        }
                        CompetitionPlayerProfileBean.PlayerProfileData.HexaAvgStats.HexaStats hexaStats = ((CompetitionPlayerProfileBean) response.getResult()).getData().getHexaAvg().getHexaStats();
                        // The player axes differ from the team axes: damage taken, KDA, death,
                        // tower damage, damage, money per minute.
                        datas.add((int) hexaStats.getDamageTaken() + "");
                        datas.add((int) hexaStats.getKda() + "");
                        datas.add((int) hexaStats.getDeath() + "");
                        datas.add((int) hexaStats.getTowerDamage() + "");
                        datas.add((int) hexaStats.getDamage() + "");
                        datas.add((int) hexaStats.getMoneyPerMin() + "");
                        break;
                }
                // Styling happens before data is set, on every successful load.
                ChartStyler.styleRadarChart(hexaChart);
                ChartStyler.setRadarData(hexaChart, datas);
            }

            // Fills the stat block from the averages and win/draw/loss counts; nothing is written
            // when the hexa block is null.
            private void fillStats(Result<T> response) {
                switch (teamOrPlayer) {
                    case TEAM:
                        // The team bean exposes win/draw/lost counts through getCompWin, the
                        // player bean through getWinLose with getLose.
                        CompetitionTeamProfileBean.TeamProfileData.TeamHexaStats teamHexaStats = ((CompetitionTeamProfileBean)response.getResult()).getData().getHexaAvg();
                        if (teamHexaStats != null) {
                            CompetitionTeamProfileBean.TeamProfileData.TeamHexaStats.AverageStats avgStats = teamHexaStats.getAvg();
                            // The rate is a fraction scaled to a percent and truncated, so 0.567
                            // gives 56.
                            this.showWinRate((int) (avgStats.getCompWinRate() * 100));
                            this.showWin(teamHexaStats.getCompWin().getWin());
                            this.showDraw(teamHexaStats.getCompWin().getDraw());
                            this.showLose(teamHexaStats.getCompWin().getLost());
                            this.showKda(avgStats.getKda());
                            this.showAvgKill(avgStats.getKillHero());
                            this.showAvgAssist(avgStats.getAssist());
                            this.showAvgDeath(avgStats.getDeath());
                            this.showAvgMoney(avgStats.getMoney());
                            this.showAvgDamage(avgStats.getDamage());
                            this.showAvgDamageTaken(avgStats.getDamageTaken());
                            this.showAvgWard(avgStats.getWardPlaced());
                        }
                        break;
                    case PLAYER:
                        CompetitionPlayerProfileBean.PlayerProfileData.HexaAvgStats playerHexaStats = ((CompetitionPlayerProfileBean) response.getResult()).getData().getHexaAvg();
                        if (playerHexaStats != null) {
                            CompetitionPlayerProfileBean.PlayerProfileData.HexaAvgStats.AvgStats playerAvgStats = playerHexaStats.getAvgStats();
                            this.showWinRate((int) (playerAvgStats.getWinRate() * 100));
                            this.showWin(playerHexaStats.getWinLose().getWin());
                            this.showDraw(playerHexaStats.getWinLose().getDraw());
                            this.showLose(playerHexaStats.getWinLose().getLose());
                            this.showKda(playerAvgStats.getKda());
                            this.showAvgKill(playerAvgStats.getKillHero());
                            this.showAvgAssist(playerAvgStats.getAssist());
                            this.showAvgDeath(playerAvgStats.getDeath());
                            this.showAvgMoney(playerAvgStats.getMoney());
                            this.showAvgDamage(playerAvgStats.getDamage());
                            this.showAvgDamageTaken(playerAvgStats.getDamageTaken());
                            this.showAvgWard(playerAvgStats.getWardPlaced());
                        }
                        break;
                }
            }

            // Writes the label plus rate and feeds the same integer percent to the red progress
            // bar.
            private void showWinRate(int rate) {
                winRateText = (TextView) getContentView().findViewById(R.id.winRate);
                winRateText.setText("胜率\n" + rate + "%");
                winRateProgress = (UploadProgressView) getContentView().findViewById(R.id.winRateProgress);
                winRateProgress.setProgressDrawable(R.drawable.progress_red);
                winRateProgress.setProgress(rate);
            }

            private void showWin(int value) {
                winText = (TextView) getContentView().findViewById(R.id.win);
                winText.setText("胜\n" + value);
            }

            private void showDraw(int value) {
                drawText = (TextView) getContentView().findViewById(R.id.draw);
                drawText.setText("平\n" + value);
            }

            private void showLose(int value) {
                loseText = (TextView) getContentView().findViewById(R.id.lose);
                loseText.setText("负\n" + value);
            }

            // KDA text keeps two decimals; the bar maps KDA onto 0 to 100 by value * 100 / 15, so
            // 3.0 gives 20 and anything above 15 goes past 100.
            private void showKda(float value) {
                kdaText = (TextView) getContentView().findViewById(R.id.kda);
                kdaText.setText("KDA\n" + String.format("%.2f", value));
                kdaProgress = (UploadProgressView) getContentView().findViewById(R.id.kdaProgress);
                kdaProgress.setProgress(value * 100 / 15);
                kdaProgress.setProgressDrawable(R.drawable.progress_blue);
            }

            // Kill, assist and death averages show one decimal, for example 7.25 as "7.3".
            private void showAvgKill(float value) {
                avgKillText = (TextView) getContentView().findViewById(R.id.avgKill);
                avgKillText.setText("场均人头\n" + String.format("%.1f", value));
            }

            private void showAvgAssist(float value) {
                avgAssistText = (TextView) getContentView().findViewById(R.id.avgAssist);
                avgAssistText.setText("场均助攻\n" + String.format("%.1f", value));
            }

            private void showAvgDeath(float value) {
                avgDeathText = (TextView) getContentView().findViewById(R.id.avgDeath);
                avgDeathText.setText("场均死亡\n" + String.format("%.1f", value));
            }

            // Money, damage, damage taken and ward averages are truncated to int, so 1523.9 shows
            // as 1523.
            private void showAvgMoney(float value) {
                avgMoneyText = (TextView) getContentView().findViewById(R.id.avgMoney);
                avgMoneyText.setText("场均经济\n" + (int) value);
            }

            private void showAvgDamage(float value) {
                avgDamageText = (TextView) getContentView().findViewById(R.id.avgDamage);
                avgDamageText.setText("场均伤害\n" + (int) value);
            }

            private void showAvgDamageTaken(float value) {
                avgDamageTakenText = (TextView) getContentView().findViewById(R.id.avgDamageTaken);
                avgDamageTakenText.setText("场均承伤\n" + (int) value);
            }

            private void showAvgWard(float value) {
                avgWardText = (TextView) getContentView().findViewById(R.id.avgWard);
                avgWardText.setText("场均插眼\n" + (int) value);
            }

            // Builds the achievement grid; the adapter binds only "name" and "value" to the item
            // layout, while "compId" and "sequence" ride along in each map for the click handler.
            private void fillAchievements(Result<T> response) {
                achievementList = new ArrayList<>();
                // The adapter is created over the empty list before items are added, and sees them
                // because it keeps the list it was given.
                SimpleAdapter gridSimpleAdapter = new SimpleAdapter(getActivity(),
                        achievementList, R.layout.item_teamorplayer_achievement,
                        new String[]{"name", "value"},
                        new int[]{R.id.name, R.id.value});
                // Five records in both cases: max kill, max death, max duration, max money and min
                // duration, each with the competition id and sequence it came from.
                switch (teamOrPlayer) {
                    case TEAM:
                        CompetitionTeamProfileBean.TeamProfileData.TeamHonor honors = ((CompetitionTeamProfileBean) response.getResult()).getData().getHonor();
                        addAchievement(ACHIEVEMENT_LABEL_1, honors.getMaxKill().getKillHero(), honors.getMaxKill().getCompId(), honors.getMaxKill().getSequence());
                        addAchievement(ACHIEVEMENT_LABEL_2, honors.getMaxDeath().getDeath(), honors.getMaxDeath().getCompId(), honors.getMaxDeath().getSequence());
                        addAchievement(ACHIEVEMENT_LABEL_3, honors.getMaxDuration().getDuration(), honors.getMaxDuration().getCompId(), honors.getMaxDuration().getSequence());
                        addAchievement(ACHIEVEMENT_LABEL_4, honors.getMaxMoney().getMoney(), honors.getMaxMoney().getCompId(), honors.getMaxMoney().getSequence());
                        addAchievement(MID_PUSH_LABEL, honors.getMinDuration().getDuration(), honors.getMinDuration().getCompId(), honors.getMinDuration().getSequence());
                        break;
                    case PLAYER:
                        CompetitionPlayerProfileBean.PlayerProfileData.HonorRecords honorRecords = ((CompetitionPlayerProfileBean) response.getResult()).getData().getHonor();
                        addAchievement(ACHIEVEMENT_LABEL_1, honorRecords.getMaxKill().getKillHero(), honorRecords.getMaxKill().getCompId(), honorRecords.getMaxKill().getSequence());
                        addAchievement(ACHIEVEMENT_LABEL_2, honorRecords.getMaxDeath().getDeath(), honorRecords.getMaxDeath().getCompId(), honorRecords.getMaxDeath().getSequence());
                        addAchievement(ACHIEVEMENT_LABEL_3, honorRecords.getMaxDuration().getDuration(), honorRecords.getMaxDuration().getCompId(), honorRecords.getMaxDuration().getSequence());
                        addAchievement(ACHIEVEMENT_LABEL_4, honorRecords.getMaxMoney().getMoney(), honorRecords.getMaxMoney().getCompId(), honorRecords.getMaxMoney().getSequence());
                        addAchievement(MID_PUSH_LABEL, honorRecords.getMinDuration().getDuration(), honorRecords.getMinDuration().getCompId(), honorRecords.getMinDuration().getSequence());
                        break;
                }
                // The adapter is attached only after all five items are in the list.
                gridView.setAdapter(gridSimpleAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Reads back the map built by addAchievement for the tapped cell.
                        HashMap<String, Object> item = (HashMap<String, Object>) parent.getAdapter().getItem(position);
                        // Opens the competition detail for that record, passing compId as text,
                        // two empty strings and the sequence unboxed to int.
                        startActivity(CompetitionDetailActivity.newIntentWithTeams(getActivity(), item.get("compId") + "", "", "", (int) item.get("sequence")));
                    }
                });
            }

            // Stores one grid cell; the keys must match those read by the adapter and by the click
            // handler.
            private void addAchievement(String label, int value, int compId, int sequence) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("name", label);
                map.put("value", value);
                map.put("compId", compId);
                map.put("sequence", sequence);
                achievementList.add(map);
            }

            // Stores both rate series under their keys, then draws the thirty series, which
            // matches the tab state the fragment starts in only if the layout highlights that tab
            // by default.
            private void fillRecentRates(Result<T> response) {
                switch (teamOrPlayer) {
                    case TEAM:
                        CompetitionTeamProfileBean.TeamProfileData.RecentWinRate recentWinRate = ((CompetitionTeamProfileBean)response.getResult()).getData().getThirtyWinRate();
                        recentDataMap.put(THIRTY_KEY, toRateList(recentWinRate));
                        JsonObject yearWinRate = ((CompetitionTeamProfileBean)response.getResult()).getData().getYearWinRate();
                        recentDataMap.put(ONE_YEAR_KEY, toRateListFromJson(yearWinRate));
                        break;
                    case PLAYER:
                        CompetitionPlayerProfileBean.PlayerProfileData.RecentWinRates playerRecentWinRate = ((CompetitionPlayerProfileBean)response.getResult()).getData().getThirtyWinRate();
                        recentDataMap.put(THIRTY_KEY, toRateList(playerRecentWinRate));
                        JsonObject playerYearWinRate = ((CompetitionPlayerProfileBean)response.getResult()).getData().getYearWinRate();
                        recentDataMap.put(ONE_YEAR_KEY, toRateListFromJson(playerYearWinRate));
                        break;
                }

                // Draws the thirty series by default after each successful load.
                showRateChart(recentDataMap.get(THIRTY_KEY));
            }

            // Turns ten recent-rate fields into percent strings and reverses them, so the chart
            // reads from the first-added value's opposite end.
            private ArrayList<String> toRateList(Object recentWinRate) {
                ArrayList<String> datas = new ArrayList<>();
                switch (teamOrPlayer) {
                    case TEAM:
                        CompetitionTeamProfileBean.TeamProfileData.RecentWinRate winRate = (CompetitionTeamProfileBean.TeamProfileData.RecentWinRate) recentWinRate;
                        // Team values go in from last3 to last30; after the reverse, last30 comes
                        // first and last3 last. A rate of 0.5 becomes "50.0".
                        datas.add(winRate.getLast3() * 100 + "");
                        datas.add(winRate.getLast6() * 100 + "");
                        datas.add(winRate.getLast9() * 100 + "");
                        datas.add(winRate.getLast12() * 100 + "");
                        datas.add(winRate.getLast15() * 100 + "");
                        datas.add(winRate.getLast18() * 100 + "");
                        datas.add(winRate.getLast21() * 100 + "");
                        datas.add(winRate.getLast24() * 100 + "");
                        datas.add(winRate.getLast27() * 100 + "");
                        datas.add(winRate.getLast30() * 100 + "");
                        break;
                    case PLAYER:
                        CompetitionPlayerProfileBean.PlayerProfileData.RecentWinRates playerWinRate = (CompetitionPlayerProfileBean.PlayerProfileData.RecentWinRates) recentWinRate;
                        // Player values go in from recentRate10 down to recentRate1; after the
                        // reverse, recentRate1 is first and recentRate10 last.
                        datas.add(playerWinRate.getRecentRate10() * 100 + "");
                        datas.add(playerWinRate.getRecentRate9() * 100 + "");
                        datas.add(playerWinRate.getRecentRate8() * 100 + "");
                        datas.add(playerWinRate.getRecentRate7() * 100 + "");
                        datas.add(playerWinRate.getRecentRate6() * 100 + "");
                        datas.add(playerWinRate.getRecentRate5() * 100 + "");
                        datas.add(playerWinRate.getRecentRate4() * 100 + "");
                        datas.add(playerWinRate.getRecentRate3() * 100 + "");
                        datas.add(playerWinRate.getRecentRate2() * 100 + "");
                        datas.add(playerWinRate.getRecentRate1() * 100 + "");
                        break;
                }
                // Reversing here sets the left-to-right order of points in the line chart.
                Collections.reverse(datas);
                return datas;
            }

            // Builds the one-year series from a raw JSON object, one percent string per entry,
            // without the reverse used for the thirty series.
            private ArrayList<String> toRateListFromJson(JsonObject recentWinRate) {
                ArrayList<String> datas = new ArrayList<>();
                // Values follow the object's own entry order; each must be readable as a float, so
                // 0.25 becomes "25.0".
                for (Map.Entry<String, JsonElement> entry : recentWinRate.entrySet()) {
                    datas.add(entry.getValue().getAsFloat() * 100 + "");
                }
                return datas;
            }

            // Failures do nothing here; retry is driven from onFailRequest.
            @Override
            public void onFail(Result<T> response) {

            }

            // Returns the flag given to loadData.
            @Override
            public boolean onStartCallBack() {
                return showLoading;
            }

            @Override
            public void onFinishCallBack() {

            }
        }).execute();
    }

    /**
     * Restyles the line chart with a percent unit each time, then loads the given series; tab
     * clicks and fillRecentRates both draw through here.
     */
    private void showRateChart(List<String> datas) {
        ChartStyler.styleLineChart(rateChart, "%");
        ChartStyler.setLineData(rateChart, datas);
    }
}
