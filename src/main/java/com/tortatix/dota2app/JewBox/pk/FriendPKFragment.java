/*
 * Compares the signed-in user's yearly match stats with one friend's and lets the user share the
 * outcome. requestData refreshes the login token and waits for it, then downloads both players'
 * stats. buildComparison turns the stats into six labelled rows, which onFirstPage hands to
 * FriendPKAdapter. The adapter posts how many rows the user won outright, onEventMainThread
 * rewrites shareText and shareContent with that count, and the top-bar share button sends them
 * with a screenshot.
 */
package com.tortatix.dota2app.JewBox.pk;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvetro.net.NetworkUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dota2app.JewBox.JewBoxDownloader;
import com.tortatix.dota2app.JewBox.bean.MatchStatsResponse;
import com.tortatix.dota2app.JewBox.bean.StringTriple;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.authx.UserApi;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.base.SimpleListFragment;
import com.tortatix.dota2app.common.eventbus.Event;
import com.tortatix.dota2app.common.eventbus.EventType;
import com.tortatix.dota2app.common.util.FileUtil;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ScreenUtils;
import com.tortatix.dota2app.common.util.ShareHelper;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.person.LoginActivity;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class FriendPKFragment extends SimpleListFragment implements View.OnClickListener
{
    /**
     * Filled in init from the activity and from the arguments written by setParams.
     */
    private Context context;
    private String steamId;
    private String friendAvatar;
    private String friendName;

    /**
     * Found in init only when the fragment has a view; bindUserInfo reads them.
     */
    private ImageView myAvatarView;
    private ImageView friendAvatarView;
    private TextView myNameView;
    private TextView friendNameView;
    private Button chooseOtherButton;
    private LinearLayout headerView;
    private LinearLayout footerView;

    /**
     * Share defaults. avatarUrl is replaced by the user's profile image on each share tap, and
     * shareText and shareContent are rewritten when the win-count event arrives.
     */
    String avatarUrl = "http://www.starbox.example/resources/jpg/150429/10251430301810230.jpg";
    String shareText = "我刚在星辰游戏盒中PK了好友 你想来制裁我吗";
    String shareTitle = "DOTA2我的2015年度数据总结，DOTAER们赶快看看你在2015年的DOTA水平进步了多少吧！";
    String shareContent = "我刚在星辰游戏盒中PK了好友的2015年DOTA2大数据，越无敌越寂寞，你想来制裁我吗？DOTAER们赶快看看你在2015年的DOTA水平进步了多少吧！http://app.starbox.example/";

    @Override
    protected void onItemClick2(Object object, int position, View v) {
        onPkItemClick((StringTriple) object, position, v);
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return newAdapter();
    }

    /**
     * The three keys written here are the ones init reads back.
     */
    public FriendPKFragment setParams(String steamId, String friendAvatar, String friendName) {
        Bundle bundle = new Bundle();
        bundle.putString("steam_id", steamId);
        bundle.putString("friend_avatar", friendAvatar);
        bundle.putString("friend_name", friendName);

        setArguments(bundle);
        return this;
    }

    @Override
    protected void init() {
        super.init();

        context = getActivity();
        steamId = getArguments().getString("steam_id");
        friendAvatar = getArguments().getString("friend_avatar");
        friendName = getArguments().getString("friend_name");

        setupTopView();
        setupListView();
        // The header and footer are added, and bindUserInfo fills them, only when the view exists,
        // since bindUserInfo writes into these views.
        if (getView() != null) {
            headerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
                    R.layout.friend_pk_header, null, false);
            myAvatarView = (ImageView)headerView.findViewById(R.id.pk_my_avatar);
            friendAvatarView = (ImageView)headerView.findViewById(R.id.pk_friend_avatar);
            myNameView = (TextView)headerView.findViewById(R.id.pk_my_name);
            friendNameView = (TextView)headerView.findViewById(R.id.pk_friend_name);
            getListView().getRefreshableView().addHeaderView(headerView);

            footerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
                    R.layout.friend_pk_footer, null, false);
            chooseOtherButton = (Button)footerView.findViewById(R.id.choose_other_btn);
            getListView().getRefreshableView().addFooterView(footerView);
            bindUserInfo();
        }
        loadData(true);
    }

    private void bindUserInfo() {
        // The user's own avatar and name come from the player stored in AuthManager, while the
        // friend's come from the arguments.
        ImageLoader2.displayImage(AuthManager.getInstance(context).getSteamPlayer().profileUrl, myAvatarView, context);
        ImageLoader2.displayImage(friendAvatar, friendAvatarView, context);
        myNameView.setText(AuthManager.getInstance(context).getSteamPlayer().personaName);
        friendNameView.setText(friendName);
        // Both the footer button and the friend's avatar go to onClick, which opens the friend
        // picker.
        chooseOtherButton.setOnClickListener(this);
        friendAvatarView.setOnClickListener(this);
    }

    private void setupTopView() {
        getTopView().setVisibility(View.VISIBLE);
        getTopView().setTitleText(getString(R.string.pk_friend))
                .setBackImageVisibility(View.VISIBLE)
                .setBackImageClick(getTopView().getDefaultListener())
                .setNextImageVisibility(View.VISIBLE)
                .setNextImageClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The share icon is disabled while the screenshot is saved and the share
                        // call runs, then enabled again.
                        getTopView().setSecImageEnabled(false);
                        String shotPath;
                        // A screenshot of the current activity is written to a file, and its path
                        // is passed to the share call.
                        shotPath = FileUtil.saveImage(context, ScreenUtils.takeScreenshot(getActivity()));
                        avatarUrl = AuthManager.getInstance(context).getSteamPlayer().profileUrl;
                        ShareHelper.getInstance(context).resetSharing();
                        ShareHelper.getInstance(context).shareContentWithImage("http://app.starbox.example", avatarUrl, shareTitle,
                                shareText, shareContent, shareTitle, shotPath);
                        getTopView().setSecImageEnabled(true);

                    }
                });
    }

    private void setupListView() {
        // A fully transparent divider with height 0 leaves no visible separators between rows.
        getListView().getRefreshableView().setDivider(new ColorDrawable (0x00000000));
        getListView().getRefreshableView().setDividerHeight(0);
    }

    @Override
    protected void bindView(PullToRefreshListView pullToRefreshListView) {
        // Pull-to-refresh is off in both directions, so the list fills from the loadData call in
        // init.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    protected void onPkItemClick(StringTriple item, int position, View v) {

    }

    /**
     * The token refresh reports through a callback on its own thread. The two downloads below
     * wait for it, and they use whatever token is stored then.
     */
    @Override
    protected Result<List<StringTriple>> requestData() {
        // Uses a count of one: each of the three callbacks counts down once, so await returns
        // after whichever of them fires.
        final CountDownLatch refreshed = new CountDownLatch(1);
        //刷新token
        UserApi.refreshToken(AuthManager.getInstance(context).getUserName(),
                AuthManager.getInstance(context).getToken(), new UserApi.RefreshCallback() {
                    @Override
                    public void onSuccess(String userName, final String token, String refreshToken) {
                        // Stores the new token before counting down, so the downloads after await
                        // read it.
                        AuthManager.getInstance(context).setToken(token);
                        refreshed.countDown();
                    }

                    @Override
                    public void onServerError(String m, int code, String msg) {
                        // On failure, logoutAndLogin runs before the latch is released.
                        logoutAndLogin();
                        refreshed.countDown();
                    }

                    @Override
                    public void onError(Exception e) {
                        logoutAndLogin();
                        refreshed.countDown();
                    }
                });
        try {
            refreshed.await();
        } catch (InterruptedException e) {
            // An interrupted wait returns null, which onFirstPage shows as a retry view.
            return null;
        }

        // Both downloads ask for the year "2015" and use the token and user name as stored after
        // the refresh; the second download also takes the friend's id.
        Result<MatchStatsResponse> response = new JewBoxDownloader(context)
                .getMyYearData(AuthManager.getInstance(context).getToken(),
                        AuthManager.getInstance(context).getUserName(), "2015");
        //综合以上两个数据后得到
        return getActivity() == null ? null : buildComparison(response,
                new JewBoxDownloader(context).getFriendYearData(
                        AuthManager.getInstance(context).getToken(), AuthManager.getInstance(
                                context).getUserName(), steamId, "2015"));
    }

    /**
     * The order matters: clear the login, tell other screens such as the friend picker to close
     * via FINISH_TOKEN_OUT, open login, then close this screen. A screen already left opens
     * nothing.
     */
    private void logoutAndLogin(){
        AuthManager.getInstance(context).logout();
        EventBus.getDefault().post(new Event(EventType.FINISH_TOKEN_OUT));
        Activity activity = getActivity();
        // Other screens still need the event, so it is posted before this check.
        if (activity == null) {
            return;
        }
        activity.startActivity(LoginActivity.createIntent(activity));
        activity.finish();

    }

    /**
     * Always returns a Result with code 0 and six rows in the same label order, so the adapter
     * gets a full table even when data is missing.
     */
    private Result<List<StringTriple>> buildComparison(Result<MatchStatsResponse> response, Result<MatchStatsResponse> friendResponse) {
        Result<List<StringTriple>> r = new Result<List<StringTriple>>();
        List<StringTriple> data = new ArrayList<StringTriple>();
        r.setCode(0);
        // If any level of either response is missing, every value is "0". The adapter then sees a
        // zero sum in each row and shows an even bar at 50 with the tie text.
        if (response == null || friendResponse == null || response.getResult() == null
                || friendResponse.getResult() == null || response.getResult().getResult() == null
                || friendResponse.getResult().getResult() == null
                || response.getResult().getResult().getPlayer() == null
                || friendResponse.getResult().getResult().getPlayer() == null) {
            data.add(new StringTriple("比赛总场数", "0", "0"));
            data.add(new StringTriple("胜率", "0", "0"));
            data.add(new StringTriple("场均击杀", "0", "0"));
            data.add(new StringTriple("场均正补数", "0", "0"));
            data.add(new StringTriple("场均对塔伤害量", "0", "0"));
            data.add(new StringTriple("KDA", "0", "0"));
        }
        else {
            MatchStatsResponse.MatchStats myStats = response.getResult().getResult().getPlayer();
            MatchStatsResponse.MatchStats fStats = friendResponse.getResult().getResult().getPlayer();
            data.add(new StringTriple("比赛总场数", myStats.getTotalMatches() + "", fStats.getTotalMatches() + ""));
            data.add(new StringTriple("胜率", myStats.getMyWinRate() + "", fStats.getMyWinRate() + ""));
            // Kills per match with two decimals. For example, 25 kills over 10 matches gives
            // "2.50", and zero matches give "0.00" without dividing.
            data.add(new StringTriple("场均击杀",
                    myStats.getTotalMatches() == 0 ? "0.00" :
                            new DecimalFormat("#0.00").format(
                                    (double) myStats.getTotalKills() / (double) myStats.getTotalMatches()),
                    fStats.getTotalMatches() == 0 ? "0.00" :
                            new DecimalFormat("#0.00").format(
                                    (double) fStats.getTotalKills() / (double) fStats.getTotalMatches())));
            // Last hits and tower damage divide the total by the match count and append the
            // quotient as text, guarded the same way against zero matches.
            data.add(new StringTriple("场均正补数",
                    myStats.getTotalMatches() == 0 ? "0" : myStats.getTotalLahits() / myStats.getTotalMatches() + "",
                    fStats.getTotalMatches() == 0 ? "0" : fStats.getTotalLahits() / fStats.getTotalMatches() + ""));
            data.add(new StringTriple("场均对塔伤害量",
                    myStats.getTotalMatches() == 0 ? "0" : myStats.getTotalTowerDamage() / myStats.getTotalMatches() + "",
                    fStats.getTotalMatches() == 0 ? "0" : fStats.getTotalTowerDamage() / fStats.getTotalMatches() + ""));
            // KDA is (kills + assists) / deaths, with zero deaths counted as 1. For example, 10
            // kills, 5 assists and 0 deaths give "15.00", and 3 deaths give "5.00".
            data.add(new StringTriple("KDA",
                    new DecimalFormat("#0.00").format(
                            (double)(myStats.getTotalKills() + myStats.getTotalAssist()) / (double)(myStats.getTotalDeath() == 0 ? 1 : myStats.getTotalDeath())),
                    new DecimalFormat("#0.00").format(
                            (double)(fStats.getTotalKills() + fStats.getTotalAssist()) / (double)(fStats.getTotalDeath() == 0 ? 1 : fStats.getTotalDeath()))));
        }
        r.setResult(data);
        return r;
    }

    @Override
    protected void onFirstPage(Result result) {
        // buildComparison never returns an empty list, so this branch is reached when requestData
        // returned null: after an interrupted wait or once the fragment is detached.
        if (result == null || result.getResult() == null || ((List<StringTriple>)result.getResult()).size() <= 0) {
            if(NetworkUtils.getInstance(context).isNetworkAvailable()){
                getLoadingHelper().showRetryView(R.drawable.comment_no_list,
                        getString(R.string.pk_data_null));
            }else{
                getLoadingHelper().showRetryView(getString(R.string.network_error));
            }
            return;
        }

        // The adapter binds these rows and may then post SET_FRIEND_PK_RESULT back to this
        // fragment.
        setItems((List<StringTriple>) result.getResult());
    }

    @Override
    protected void onNextPage(Result result) {
        if (result != null) {
            appendItems((List<StringTriple>) result.getResult());
        }
    }

    @Override
    protected void handleFailure(Result result) {
        return ;
    }

    protected FriendPKAdapter newAdapter() {
        return new FriendPKAdapter(getActivity());
    }

    @Override
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.choose_other_btn:
            case R.id.pk_friend_avatar:
                // Opens the picker with the user's own id, which the picker uses to load the
                // friend list.
                startActivity(FriendChooseActivity.createIntent(context, AuthManager.getInstance(context).getSteamId()));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime so the adapter's win count can reach
        // onEventMainThread; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(Event event) {
        if(event.getType() == EventType.SET_FRIEND_PK_RESULT)
        {
            // The event data is the count of rows whose share is above 85 percent. The share
            // strings are rebuilt around it, so a later share uses the new text.
            String resultCount = event.getData().toString();
            shareText = "我刚在星辰游戏盒中PK了好友 取得了" + resultCount + "项战绩的完胜";
            shareContent = "我刚在星辰游戏盒中PK了好友的2015年DOTA2大数据，取得了" + resultCount + "项战绩的完胜，越无敌越寂寞，你想来制裁我吗？DOTAER们赶快看看你在2015年的DOTA水平进步了多少吧！" + "http://app.starbox.example/";

        }
    }
}
