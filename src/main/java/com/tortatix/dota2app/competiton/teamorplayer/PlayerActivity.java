/*
 * Player detail screen made of a pinned header above a scrolling pager. The header shows the
 * player's icon, flag, name, position, team and totals, and a strip of three tabs switches the
 * pager between profile, match and hero fragments. onInitData reads the id and name put in by
 * createIntent, injects the header views, starts the head request and then builds the tabs. Tab
 * clicks and page changes both go through onPageChanged, which highlights one tab. A successful
 * head request fills the header, changes the title and sets two of the share fields also written
 * in onViewsReady.
 */
package com.tortatix.dota2app.competiton.teamorplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvetro.ui.ToastManager;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.base.ScrollBodyPinHeaderActivity;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.competiton.CompetitionDownloader;
import com.tortatix.dota2app.competiton.bean.CompetitionPlayerHeadProfileBean;
import com.tortatix.dota2app.competiton.bean.CompetitionPlayerProfileBean;
import com.tortatix.dota2app.network.Result;

import java.util.List;

public class PlayerActivity extends ScrollBodyPinHeaderActivity {
    /**
     * These values are both the tab buttons' view ids and the values onPageChanged switches on.
     * onViewClick maps them to pager items 0, 1 and 2.
     */
    private static final int TAB_OVERVIEW = 1;
    private static final int TAB_MATCH = 2;
    private static final int TAB_HERO = 3;
    /**
     * Comes from the id extra and defaults to 0 when that extra is missing. It is passed to the
     * head request and to the hero, match and profile fragments.
     */
    private int playerId;
    /**
     * Used as the initial title, as an argument to the match fragment and in the share
     * description.
     */
    private String playerName;
    /**
     * Set to this activity in onInitData. The request task and its callbacks use it.
     */
    private Context context;

    @ViewId(R.id.logo_imageView)
    private ImageView logoImage;
    @ViewId(R.id.flag_imageView)
    private ImageView flagImage;
    @ViewId(R.id.name_textView)
    private TextView nameText;
    @ViewId(R.id.gamePosition_textView)
    private TextView positionText;
    @ViewId(R.id.teamName_textView)
    private TextView teamNameText;
    @ViewId(R.id.totalTime_textView)
    private TextView totalTimeText;
    @ViewId(R.id.totalWin_textView)
    private TextView totalWinText;
    @ViewId(R.id.totalKill_textView)
    private TextView totalKillText;

    /**
     * Kept as fields so onPageChanged can switch their selected state.
     */
    private TextView overviewTab;
    private TextView matchTab;
    private TextView heroTab;

    public static Intent createIntent(Context context, int id, String name) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        return intent;
    }

    @Override
    protected void onInitData() {
        context = this;
        playerId = getIntent().getIntExtra("id", 0);
        playerName = getIntent().getStringExtra("name");
        initLoadingView();
        initViews();
    }

    private void initLoadingView() {
        // Injection has to come before the head request, because onSuccess writes into these
        // injected fields.
        ViewInjector.injectViews(PlayerActivity.this, contentView);
        loadPlayerHead(false);

    }


    @SuppressLint("InflateParams")
    private void initViews() {
        LinearLayout layout = (LinearLayout) header.findViewById(R.id.tab_layout);
        // Every tab gets weight 1 with full width, so the three tabs share the strip equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        // Inflated with no parent, so the layout params come from the params passed to addTab and
        // not from the XML root.
        overviewTab = (TextView) LayoutInflater.from(this).inflate(R.layout.combat_tab_button, null);
        addTab(layout, params, overviewTab, TAB_OVERVIEW, "概况");
        matchTab = (TextView) LayoutInflater.from(this).inflate(R.layout.combat_tab_button, null);
        addTab(layout, params, matchTab, TAB_MATCH, "比赛");
        heroTab = (TextView) LayoutInflater.from(this).inflate(R.layout.combat_tab_button, null);
        addTab(layout, params, heroTab, TAB_HERO, "英雄");
    }

    private void addTab(LinearLayout layout, LinearLayout.LayoutParams params, TextView button, int tag, String text) {
        button.setOnClickListener(this);
        // The tag becomes the view id, and onViewClick uses it to tell the three tabs apart.
        button.setId(tag);
        button.setText(text);
        layout.addView(button, params);
    }

    @Override
    protected View createHeaderView() {
        return (LinearLayout) LayoutInflater.from(this).inflate(R.layout.player_head, null);
    }

    @Override
    protected int getHeaderHeight() {
        // The header height in pixels, read from a dimension resource, so it scales with screen
        // density.
        return getResources().getDimensionPixelSize(R.dimen.viewpager_header_height_competition_teamorplayer);
    }


    @Override
    protected String getTitleText() {
        return playerName;
    }

    @Override
    protected void onViewClick(View view) {
        // Ids other than the three tab ids fall through and do nothing.
        switch (view.getId()) {
            case TAB_OVERVIEW:
                onPageChanged(TAB_OVERVIEW);
                viewPager.setCurrentItem(0);
                break;
            case TAB_MATCH:
                onPageChanged(TAB_MATCH);
                viewPager.setCurrentItem(1);
                break;
            case TAB_HERO:
                onPageChanged(TAB_HERO);
                viewPager.setCurrentItem(2);
                break;
        }
    }

    @Override
    protected void onPageChanged(int page) {
        // All three are cleared first, so a page value that matches no case leaves every tab
        // unselected.
        overviewTab.setSelected(false);
        matchTab.setSelected(false);
        heroTab.setSelected(false);
        switch (page) {
            case TAB_OVERVIEW:
                overviewTab.setSelected(true);
                break;
            case TAB_MATCH:
                matchTab.setSelected(true);
                break;
            case TAB_HERO:
                heroTab.setSelected(true);
                break;
        }
    }

    @Override
    protected void loadFragments(List<BaseFragment> list) {
        // This order has to match the pager items in onViewClick: 0 profile, 1 matches, 2 heroes.
        // The first argument to each newInstance is that same index.
        list.add(TeamOrPlayerProfileFragment.newInstance(0, playerId, TeamOrPlayer.PLAYER, CompetitionPlayerProfileBean.class));
        list.add(TeamOrPlayerMatchFragment.newInstance(1, playerId, playerName, TeamOrPlayer.PLAYER));
        list.add(PlayerHeroFragment.newInstance(2, playerId));
    }

    @Override
    protected void onRetry() {
        // Repeats the same head request as onInitData, without the loading view.
        loadPlayerHead(false);
    }

    @Override
    protected void onViewsReady() {
        shareImageUrl = playerName + "太牛了"; //shareImageUrl保存分享的描述
        shareDescription = "更多第一手详细战队资料，快下载《示例应用》查看吧。";
        shareTitle = "http://assistant.example/images/share.jpg";
        shareUrl = "http://assistant.example";
    }


    private void loadPlayerHead(final boolean isShowLoading) {
        // onStartCallBack returns the flag passed in, and onRequest fetches the head profile for
        // playerId. The result goes to onSuccess or onFail.
        new RequestTask<CompetitionPlayerHeadProfileBean>(context, new RequestTask.RequestCallback<CompetitionPlayerHeadProfileBean>() {

            @Override
            public boolean onStartCallBack() {
                return isShowLoading;
            }

            @Override
            public Result<CompetitionPlayerHeadProfileBean> onRequest() {
                Result<CompetitionPlayerHeadProfileBean> result = new CompetitionDownloader(context).getPlayerHeadProfile(playerId, TeamOrPlayer.PLAYER);
                return result;
            }

            @Override
            public void onSuccess(Result<CompetitionPlayerHeadProfileBean> result) {
                CompetitionPlayerHeadProfileBean playerHead = result.getResult().getData();
                // A reply without a data object counts as a failure: a toast and the retry view
                // are shown, and the header views keep whatever they showed before.
                if (playerHead == null) {
                    ToastManager.getInstance(context).showToast("获取信息失败", false);
                    loadingHelper.showRetryView();
                    return;
                }
                // The title switches from the player name supplied by getTitleText to the player's
                // team name.
                titleBar.setTitleText(playerHead.getTeamName());
                ImageLoader2.display(playerHead.getPlayerIcon(), logoImage, context, R.drawable.default140x140);
                ImageLoader2.display(playerHead.getNationalityIcon(), flagImage, context, R.drawable.default128x96);
                nameText.setText(playerHead.getPlayerName());
                // For example, game position 3 is shown as 位置：3号位.
                positionText.setText("位置：" + playerHead.getGamePosition() + "号位");
                teamNameText.setText("现效力战队：" + playerHead.getTeamName());
                // Each total puts its number on the first line and the label on the second. A
                // duration of 1200 shows as 1200分钟 above 总时长.
                totalTimeText.setText(playerHead.getDuration() + "分钟\n总时长");
                totalWinText.setText(playerHead.getWin() + "\n总胜场");
                totalKillText.setText(playerHead.getKill() + "\n总击杀数");

                // The existing description is replaced with one that adds the kill total. For
                // example, 200 kills ends the text with 击杀数已过200.
                PlayerActivity.this.shareImageUrl = PlayerActivity.this.playerName + "太牛了，击杀数已过" + playerHead.getKill(); //shareImageUrl保存分享的描述
                PlayerActivity.this.shareTitle = playerHead.getPlayerIcon();

            }

            @Override
            public void onFail(Result<CompetitionPlayerHeadProfileBean> result) {
                // The retry view leads to onRetry, which calls loadPlayerHead(false) and so
                // repeats this request.
                loadingHelper.showRetryView();
            }

            @Override
            public void onFinishCallBack() {

            }
        }).execute();
    }
}
