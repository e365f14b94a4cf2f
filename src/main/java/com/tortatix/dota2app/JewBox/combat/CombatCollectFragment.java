/*
 * Lists the players kept in local search history under type "3" as a swipeable list, where each
 * stored entry's JSON is parsed into a UserInfo and appended to the adapter. init sets up views
 * and context, shows the loading view, builds the top bar, the list and its menu, then reads the
 * history, which switches the screen to content or to a retry view. Tapping a row opens
 * CombatActivity for that player's steam id, and swiping reveals one menu item that flips the
 * row's collect flag in memory. A pull to load clears the adapter and reads the history again,
 * while requestPlayers fetches a user through CombatDownloader on a RequestTask.
 */
package com.tortatix.dota2app.JewBox.combat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.syvetro.util.DensityUtil;
import com.google.gson.reflect.TypeToken;
import com.tortatix.dota2app.JewBox.bean.UserInfoResponse;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.util.ShareHelper;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.widget.swipemenulistview.SwipeMenu;
import com.tortatix.dota2app.common.widget.swipemenulistview.SwipeMenuCreator;
import com.tortatix.dota2app.common.widget.swipemenulistview.SwipeMenuItem;
import com.tortatix.dota2app.common.widget.swipemenulistview.SwipeMenuListView;
import com.tortatix.dota2app.db.bean.SearchHistoryBean;
import com.tortatix.dota2app.db.store.SearchHistoryStore;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.network.httpurlconnection.JsonHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加、编辑所收藏的steam好友 Fragment
 */
public class CombatCollectFragment extends BaseFragment {
    /**
     * Stays null until ViewInjector.injectViews runs in init, so nothing may touch it before that
     * call.
     */
    @ViewId(value = R.id.friend_list)
    private SwipeMenuListView friendList;

    /**
     * Taken from getActivity in init and used for the adapter, the share helper, the history store
     * and the swipe menu items.
     */
    private Context context;
    /**
     * Created once in initListView and reused if the list is set up again; loadSearchHistory
     * dereferences it, so initListView must run first.
     */
    private SearchPlayerAdapter adapter;

    /**
     * Puts the steam id into the arguments bundle under "steam_id" and returns this, so it can be
     * chained right after construction, before the fragment is added.
     */
    public CombatCollectFragment withSteamId(String steamId) {
        Bundle args = new Bundle();
        args.putString("steam_id", steamId);
        setArguments(args);
        return this;
    }

    @Override
    public void onFailRequest() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.combat_fragment_collect;
    }

    @Override
    protected void init() {
        // Views are injected first because initListView uses friendList, and context is set before
        // the adapter and menu items are built from it.
        ViewInjector.injectViews(this, getView());
        context = getActivity();
        // The loading view stays up until loadSearchHistory replaces it with the content view or
        // the retry view.
        getLoadingHelper().showLoadingView();
        initTopBar();
        initListView();
        loadSearchHistory();
    }

    private void initTopBar() {
        getTopView().setVisibility(View.VISIBLE);
        // The back button uses the top bar's default listener, and the next button shares fixed
        // texts, a link and an image through the shared ShareHelper instance.
        getTopView().setTitleText(getString(R.string.steam_friend))
                .setBackImageVisibility(View.VISIBLE)
                .setBackImageClick(getTopView().getDefaultListener())
                .setNextImageVisibility(View.VISIBLE)
                .setNextImageClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareHelper.getInstance(context).resetSharing();
                        ShareHelper.getInstance(context).shareContent("http://app.example",
                                "http://www.example/app1/events/record/img/share.jpg",
                                "DOTA2官方APP「游戏助手」推出战绩查询功能，通过刀塔ID或STEAMID即可在手机上查看玩家的各项信息。",
                                "敢来和我比一比DOTA2战绩吗？不服报上你的ID！！",
                                "DOTA2官方APP「游戏助手」推出战绩查询功能，通过刀塔ID或STEAMID即可在手机上查看玩家的各项信息。",
                                "DOTA2官方APP「游戏助手」推出战绩查询功能，通过刀塔ID或STEAMID即可在手机上查看玩家的各项信息。");

                    }
                });
    }

    private void initListView() {
        friendList.setDivider(new ColorDrawable(getResources().getColor(R.color.comment_divider)));
        friendList.setDividerHeight(1);
        if (adapter == null) {
            adapter = new SearchPlayerAdapter(context);
        }
        friendList.setCanResetText(true);
        friendList.setAdapter(adapter);
        friendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read back from the list's own adapter and cast to UserInfo, so every
                // item the adapter holds must be a UserInfo.
                UserInfoResponse.UserInfo info = (UserInfoResponse.UserInfo) parent.getAdapter()
                        .getItem(position);
                startActivity(CombatActivity.newIntent(context, info.getSteamid()));
            }
        });
        initLoadListener();
        initMenu();
    }

    private void initLoadListener() {
        // Each load re-reads the stored history and replaces the adapter's items. Paging ends once
        // the adapter holds more than 100 items, e.g. at 101 but not at 100.
        friendList.setonLoadListener(new SwipeMenuListView.OnLoadListener() {
            @Override
            public void onLoad() {
                if (adapter != null) {
                    // loadSearchHistory appends rather than replaces, so without this clear each
                    // load would add the whole history again on top of the old rows.
                    adapter.clearData();
                }
                loadSearchHistory();
                // The reload is synchronous, so loading is marked complete right after it returns.
                friendList.onLoadComplete();
                if (adapter != null && adapter.getCount() > 100) {
                    friendList.onLoadFinish();
                }
            }
        });
    }

    /**
     * Each row's menu gets exactly one item, 80dp wide converted to pixels, so the click listener
     * sees it as index 0.
     */
    private void initMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(context);
                // set item background
                openItem.setBackground(new ColorDrawable(Color.parseColor("#6529FB")));
                // set item title
                openItem.setTitle(getString(R.string.collect));
                // set item title color and fontsize
                openItem.setTitleColor(Color.WHITE);
                openItem.setTitleSize(18);
                // set item width
                openItem.setWidth(DensityUtil.dip2px(context, 80));
                // add to menu
                menu.addMenuItem(openItem);
            }
        };
        friendList.setMenuCreator(creator);

        friendList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // toggle the collect flag
                        if (adapter != null && position < adapter.getCount()) {
                            // Flips the flag: "0" becomes "1", and any other value, null included,
                            // becomes "0". Only the in-memory item changes, so the next load
                            // re-parses the stored JSON and replaces the toggled values.
                            if ("0".equals(
                                    adapter.getItem(position)
                                            .getCollect())) {
                                adapter.getItem(position)
                                        .setCollect("1");
                            } else {
                                adapter.getItem(position)
                                        .setCollect("0");
                            }
                            // Redraws the list so the new flag shows at once.
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Reads every stored entry of type "3". If the query throws SQLException, the empty list
     * stays, so a failed read and an empty history both end in the retry view with the no-list
     * image and the no-friends text.
     */
    private void loadSearchHistory() {
        List<SearchHistoryBean> searchHistoryList = new ArrayList<SearchHistoryBean>();
        SearchHistoryStore historyStore = new SearchHistoryStore(context);
        try {
            searchHistoryList = historyStore.findByType("3");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (searchHistoryList != null && searchHistoryList.size() > 0) {
            List<UserInfoResponse.UserInfo> infoList = new ArrayList<UserInfoResponse.UserInfo>();
            for (SearchHistoryBean searchHistoryBean : searchHistoryList) {
                // Each entry's info field holds one UserInfo as JSON, which is parsed with a
                // TypeToken and kept in store order.
                UserInfoResponse.UserInfo info = JsonHelper
                        .getResult(searchHistoryBean.info,
                                new TypeToken<UserInfoResponse.UserInfo>() {
                                }
                        );
                infoList.add(info);
            }
            // Appends to what the adapter already holds, so a caller that wants a fresh list must
            // call clearData first, as the load listener does.
            adapter.appendItems(infoList);
            adapter.notifyDataSetChanged();
            getLoadingHelper().showContentView();
        } else {
            getLoadingHelper().showRetryView(R.drawable.comment_no_list,
                    getString(R.string.steam_friend_null));
        }
    }

    /**
     * 请求steamid
     */
    private void requestPlayers(final String steamId, final boolean refresh) {
        // Fetches one user by steam id in onRequest. On success with refresh set, the adapter is
        // cleared first, and the list's refresh is completed only when the response holds at least
        // one UserInfo. Success and failure both end on the content view.
        new RequestTask<UserInfoResponse>(context,
                new RequestTask.RequestCallback<UserInfoResponse>() {
                    @Override
                    public Result<UserInfoResponse> onRequest() {

                        return new CombatDownloader(context).fetchUser(steamId);
                    }

                    @Override
                    public boolean onStartCallBack() {
                        return false;
                    }

                    @Override
                    public void onSuccess(Result<UserInfoResponse> result) {
                        if (refresh && adapter != null) {
                            adapter.clearData();
                        }
                        if (result != null && result.getResult() != null
                                && result.getResult().getUserInfos() != null
                                && result.getResult().getUserInfos().size() > 0) {
                            friendList.onRefreshComplete();
                        }
                        getLoadingHelper().showContentView();
                    }

                    @Override
                    public void onFail(Result<UserInfoResponse> result) {
                        getLoadingHelper().showContentView();
                    }

                    @Override
                    public void onFinishCallBack() {
                    }
                }
        ).execute();
    }
}
