/*
 * Lists the user's friends so one can be picked for a head-to-head comparison. requestData first
 * fetches the friend list to build a comma-joined id string, then fetches summaries for those ids.
 * onFirstPage sorts the summaries by last log-off, newest first, and shows them through
 * FriendChooseAdapter. Tapping a friend opens FriendPKActivity, and a FINISH_TOKEN_OUT event on
 * the EventBus closes the screen.
 */
package com.tortatix.dota2app.JewBox.pk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.syvetro.net.NetworkUtils;
import com.syvetro.util.DensityUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dota2app.JewBox.JewBoxDownloader;
import com.tortatix.dota2app.JewBox.bean.FriendsListResponse;
import com.tortatix.dota2app.JewBox.bean.PlayerSummaryResponse;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.base.SimpleListFragment;
import com.tortatix.dota2app.common.eventbus.Event;
import com.tortatix.dota2app.common.eventbus.EventType;
import com.tortatix.dota2app.network.Result;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FriendChooseFragment extends SimpleListFragment
{
    /**
     * context and steamId are filled in init; friendIds is written by loadFriendIds and read by
     * requestData right after.
     */
    private Context context;
    private String steamId;
    private String friendIds;

    @Override
    protected void onItemClick2(Object object, int position, View v) {
        onFriendClick((PlayerSummaryResponse.PlayerSummary) object, position, v);
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return newAdapter();
    }

    /**
     * Stores the id as a fragment argument, which init reads back with getArguments; any arguments
     * set before are replaced.
     */
    public FriendChooseFragment setSteamId(String steamId) {
        Bundle bundle = new Bundle();
        bundle.putString("steam_id", steamId);

        setArguments(bundle);
        return this;
    }

    @Override
    protected void init() {
        super.init();

        context = getActivity();
        // Relies on setSteamId having run first, since without arguments getArguments returns null
        // here.
        steamId = getArguments().getString("steam_id");

        setupTopView();
        setupListView();
        loadData(true);
    }

    private void setupTopView() {
        getTopView().setVisibility(View.VISIBLE);
        getTopView().setTitleText(getString(R.string.choose_friend))
                .setBackImageVisibility(View.VISIBLE)
                .setBackImageClick(getTopView().getDefaultListener());
    }

    private void setupListView() {
        getListView().getRefreshableView().setDivider(new ColorDrawable(Color.parseColor("#ff555555")));
        getListView().getRefreshableView().setDividerHeight(1);
        getListView().getRefreshableView().setPadding(DensityUtil.dip2px(context, 20), 0, DensityUtil.dip2px(context, 20), 0);
    }

    @Override
    protected void bindView(PullToRefreshListView pullToRefreshListView) {
        // Only pulling down from the top is allowed; pulling up from the end is off.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    protected void onFriendClick(PlayerSummaryResponse.PlayerSummary player, int position, View v) {
        // Passes the chosen friend's id, avatar and name, which FriendPKActivity forwards to
        // FriendPKFragment.
        startActivity(FriendPKActivity.createIntent(context, player.getSteamid(), player.getAvatarFull(), player.getPersonaName()));
    }

    @Override
    protected Result<List<PlayerSummaryResponse.PlayerSummary>> requestData() {
        // Must run before the summary request, because that request reads the friendIds this call
        // sets.
        loadFriendIds();

        // A detached fragment yields null instead of a Result.
        Result<List<PlayerSummaryResponse.PlayerSummary>> r =
                getActivity() == null ? null : new Result<List<PlayerSummaryResponse.PlayerSummary>>();
        if (r != null) {
            Result<PlayerSummaryResponse> response =
                    new JewBoxDownloader(context).getPlayerSummaries(friendIds);
            // The code is set to 0 and the list is stored only when every level of the response
            // down to the player list exists. Otherwise the Result is returned with no list, and
            // onFirstPage treats that as empty.
            if (response != null && response.getResult() != null && response.getResult().getResponse() != null
                    && response.getResult().getResponse().getPlayers() != null) {
                r.setCode(0);
                r.setResult(response.getResult().getResponse().getPlayers());
            }
        }
        return r;
    }

    // Builds a comma-separated list of the friends' steam ids
    private void loadFriendIds() {
        Result<FriendsListResponse> response =
                new JewBoxDownloader(getActivity()).getFriendList(steamId);
        if (response != null && response.getResult() != null && response.getResult().getFriendslist() != null
                && response.getResult().getFriendslist().getFriends() != null
                && response.getResult().getFriendslist().getFriends().size() > 0) {
            // Example: friends with ids A and B give "A,B,", and the substring drops the final
            // comma to leave "A,B". With no friends the field keeps its previous value, which is
            // null on the first load.
            friendIds = "";
            for (FriendsListResponse.Friend f : response.getResult().getFriendslist().getFriends()) {
                friendIds += f.getSteamid() + ",";
            }

            friendIds = friendIds.substring(0, friendIds.length() - 1);
        }
    }

    @Override
    protected void onFirstPage(Result result) {
        // A null result, a missing list and an empty list all end here. The retry view text
        // depends on whether the device has a network connection.
        if (result == null || result.getResult() == null || ((List<PlayerSummaryResponse.PlayerSummary>)result.getResult()).size() <= 0) {
            if(NetworkUtils.getInstance(context).isNetworkAvailable()){
                getLoadingHelper().showRetryView(R.drawable.comment_no_list,
                        getString(R.string.steam_friend_null));
            }else{
                getLoadingHelper().showRetryView(getString(R.string.network_error));
            }
            return;
        }

        List<PlayerSummaryResponse.PlayerSummary> players = (List<PlayerSummaryResponse.PlayerSummary>) result.getResult();
        // Sorts in place in descending order of last log-off, because rhs is compared to lhs. For
        // example, log-offs of 100 and 200 put the friend with 200 first.
        Collections.sort(players, new Comparator<Object>() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByTime((PlayerSummaryResponse.PlayerSummary)lhs, (PlayerSummaryResponse.PlayerSummary)rhs);
            }

            public int compareByTime(PlayerSummaryResponse.PlayerSummary lhs, PlayerSummaryResponse.PlayerSummary rhs) {
                return rhs.getLastLogoff().compareTo(lhs.getLastLogoff());
            }
        });
        setItems(players);
    }

    @Override
    protected void onNextPage(Result result) {
        if (result != null) {
            appendItems((List<PlayerSummaryResponse.PlayerSummary>) result.getResult());
        }
    }

    @Override
    protected void handleFailure(Result result) {
        return ;
    }

    protected FriendChooseAdapter newAdapter() {
        return new FriendChooseAdapter(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy, so the bus stops calling onEventMainThread once
        // the fragment is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(Event event) {
        // FriendPKFragment posts this event when it clears the login, so the picker closes instead
        // of staying open behind the login screen.
        if(event.getType() == EventType.FINISH_TOKEN_OUT){
            getActivity().finish();
        }
    }
}
