/*
 * Shows a player's recent record as one scrolling column of six sections: a four-slot summary,
 * last matches, favourite heroes, per-mode match stats, position stats and up to five Steam
 * friends. newInstance stores the Steam id in the arguments. init injects views, builds the
 * sections and reads that id, and loadData fetches RecentNewsInfo for it through a RequestTask. On
 * success, the first user record goes to the optional UserInfoListener and its account id is kept.
 * The "view all" links and list clicks open other screens with that account id, not the Steam id.
 */
package com.tortatix.dota2app.JewBox.combat;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tortatix.dota2app.JewBox.combat.bean.CommonKeyValueBean;
import com.tortatix.dota2app.JewBox.combat.bean.RecentNewsInfo;
import com.tortatix.dota2app.JewBox.combat.list.AllHeroListActivity;
import com.tortatix.dota2app.JewBox.combat.list.MatchListActivity;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.common.widget.viewpagerheadScroll.fragment.BaseScrollViewPagerFragment;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.person.SteamFriendActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 最新战报fragment
 */
public class RecentNewsFragment extends BaseScrollViewPagerFragment {
    public final String TAG = RecentNewsFragment.class.getSimpleName();
    @ViewId(R.id.layout_parent)
    LinearLayout layoutParent;
    @ViewId(R.id.scrollView)
    ScrollView scrollView;

    /**
     * The section helpers are created in initViews and refilled on every successful load in
     * onSuccess; each one owns the root view it adds to layoutParent.
     */
    MatchSummaryView summaryView;
    BaseCombatItemView lastMatchView;
    BaseCombatItemView favHeroView;
    BaseCombatItemView matchInfoView;
    BaseCombatItemView positionView;
    SteamFriendView friendView;

    /**
     * steamId comes from the arguments and drives the fetch; accountId stays null until a load
     * succeeds with a user record, so any click handled before that passes null.
     */
    String steamId;
    String accountId;
    /**
     * Cleared in onDestroy, and onSuccess checks it for null before calling it.
     */
    UserInfoListener listener;

    /**
     * @param currentIndex      第几个fragment
     * @param steamId 目标用户id
     */
    public static BaseFragment newInstance(int currentIndex, String steamId) {
        RecentNewsFragment fragment = new RecentNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("BaseFragment.BUNDLE_FRAGMENT_INDEX", currentIndex);
        // This key must match the one init reads back with getString.
        bundle.putString("steam_id", steamId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onLazyLoadImp() {
        super.onLazyLoadImp();
        // Passes true, which onStartCallBack then returns for this request.
        loadData(true);
    }

    @Override
    public void onFailRequest() {
        // A failed request is retried with a fresh loadData(true), so every retry builds a new
        // RequestTask.
        loadData(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_scrollview;
    }

    @Override
    protected void init() {
        // Injection must run first, because initViews uses scrollView and layoutParent, and those
        // stay null until the @ViewId fields are filled from the inflated view.
        ViewInjector.injectViews(this, getView());
        initViews();
        // steamId is read after the sections are built but before PerformLoadData runs.
        steamId=getArguments().getString("steam_id");
        Log.e(TAG,"uid:"+steamId);
        PerformLoadData();
    }

    private void initViews() {
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        summaryView=new MatchSummaryView(getActivity());
        lastMatchView=new LastMatchView(getActivity());

        // This section's titles are set once here; the other sections get theirs in onSuccess.
        lastMatchView.setTitles("最近比赛","只记录十分钟以上的有效场次","查看全部>>");
        lastMatchView.setBottomRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // accountId is read at click time, not when the listener is created, so it
                // reflects the latest successful load.
                startActivity(MatchListActivity.createIntent(getActivity(),accountId));
            }
        });
        favHeroView =new FavHeroView(getActivity());
        favHeroView.setBottomRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AllHeroListActivity.createIntent(getActivity(),accountId));
            }
        });
        matchInfoView=new MatchInfoView(getActivity());
        positionView=new PositionStatisView(getActivity());
        friendView=new SteamFriendView(getActivity());
        friendView.setOnMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SteamFriendActivity.newIntent(getActivity(),accountId));
            }
        });


        // The insertion order fixes the on-screen order of the sections from top to bottom.
        addViewToLayout(summaryView.getRootView());
        addViewToLayout(lastMatchView.getRootView());
        addViewToLayout(favHeroView.getRootView());
        addViewToLayout(matchInfoView.getRootView());
        addViewToLayout(positionView.getRootView());
        addViewToLayout(friendView.getRootView());
    }

    public void setListener(UserInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the listener stops a load that finishes after destruction from calling back
        // into it.
        listener=null;
    }

    private void loadData(final boolean showLoading) {
        RequestTask<RecentNewsInfo> requestTask = new RequestTask<RecentNewsInfo>(getActivity(), getLoadingHelper(), new RequestTask.RequestCallback<RecentNewsInfo>() {

            @Override
            public Result<RecentNewsInfo> onRequest() {
                // The request step fetches with the steamId that init read from the arguments.
                return new CombatDownloader(getActivity()).fetchRecentNews(steamId);
            }

            @Override
            public void onSuccess(Result<RecentNewsInfo> result) {
                RecentNewsInfo.UserInfoBean userInfoBean = null;
                // Only the first user record is used. A null result or a null user list leaves
                // userInfoBean null, so the listener is not called and accountId keeps its
                // previous value.
                if (result.getResult()!=null&&result.getResult().getUserInfos() != null) {
                    userInfoBean = result.getResult().getUserInfos().get(0);
                    if (userInfoBean != null && listener != null) {
                        listener.onUserInfoLoaded(userInfoBean);
                    }
                }
                if (userInfoBean!=null){
                    accountId=userInfoBean.getAccountid();
                }
                RecentNewsInfo info=result.getResult();

                // Every section is rebound from the same RecentNewsInfo; summaryView needs at
                // least four summary entries, and friendView shows at most five friends.
                summaryView.bindSummary(info.getMatchSummary());
                lastMatchView.setData(info.getLast_5_match());
                favHeroView.setData(info.getHeroList());
                favHeroView.setTitles("常用英雄", "英雄池深度","查看全部>>");
                // Titles are applied after the data on every success, so repeated loads set the
                // same text again.
                matchInfoView.setData(buildMatchInfoList(info.getMatchInfo()));
                matchInfoView.setTitles("比赛统计", "英雄池深度",null);
                // processPositions rewrites the beans in place before the adapter sees them,
                // supplying the count, type and name that PostionStatisAdapter displays.
                positionView.setData(processPositions(info.getPosition()));
                positionView.setTitles("位置统计", null,null);
                friendView.bindFriends(info.getFriendList());
            }

            @Override
            public void onFail(Result<RecentNewsInfo> result) {

            }

            @Override
            public boolean onStartCallBack() {
                // Returns the showLoading flag that loadData was called with to RequestTask.
                return showLoading;
            }

            @Override
            public void onFinishCallBack() {

            }

            // Expects exactly five beans in position order and throws IllegalArgumentException
            // otherwise; the exception is not caught inside onSuccess.
            private List<RecentNewsInfo.PositionStatisBean> processPositions(List<RecentNewsInfo.PositionStatisBean> positions) {
                if (positions.size() != 5) {
                    throw new IllegalArgumentException("position size is not 5");
                }
                //初始化
                positions.get(0).setCount(positions.get(0).getGd_perCnt());
                positions.get(0).setType("大哥大");
                positions.get(1).setCount(positions.get(1).getXp_perCnt());
                positions.get(1).setType("伪核型");
                positions.get(2).setCount(positions.get(2).getAssistsCnt());
                positions.get(2).setType("抗压型");
                positions.get(3).setCount(positions.get(3).getAssistsCnt());
                positions.get(3).setType("游走型");
                positions.get(4).setCount(positions.get(4).getHero_healCnt());
                positions.get(4).setType("打酱油");
                //删除为0的
                Iterator<RecentNewsInfo.PositionStatisBean> iter = positions.iterator();
                // index counts every original slot, removed ones included, so names keep the
                // original position; for example, counts 3, 0, 2, 0, 1 leave three rows named 1号位,
                // 3号位 and 5号位.
                int index = 1;
                while (iter.hasNext()) {
                    RecentNewsInfo.PositionStatisBean s = iter.next();
                    // The count is converted with Integer.valueOf and unboxed for the comparison
                    // with zero.
                    if (Integer.valueOf(s.getCount()) == 0) {
                        iter.remove();
                    } else {
                        s.setName(index + "号位");
                    }
                    index++;
                }
                return positions;
            }

            // Builds four rows in a fixed order: all matches, then lobby codes 0, 7 and 8. Their
            // labels match the names GameModeNames gives those codes, except that code 8 is
            // shortened to 1v1.
            private List<RecentNewsInfo.MatchInfoBean> buildMatchInfoList(RecentNewsInfo.MatchInfo info){
                List<RecentNewsInfo.MatchInfoBean> result=new ArrayList<>();
                RecentNewsInfo.MatchInfoBean bean1=new RecentNewsInfo.MatchInfoBean("全部",info.getAllmatch(),info.getAll_winrate());
                RecentNewsInfo.MatchInfoBean bean2=new RecentNewsInfo.MatchInfoBean("普通匹配",info.getLobby_0_total(),info.getLobby_0_winrate());
                RecentNewsInfo.MatchInfoBean bean3=new RecentNewsInfo.MatchInfoBean("天梯匹配",info.getLobby_7_total(),info.getLobby_7_winrate());
                RecentNewsInfo.MatchInfoBean bean4=new RecentNewsInfo.MatchInfoBean("1v1",info.getLobby_8_total(),info.getLobby_8_winrate());
                result.add(bean1);
                result.add(bean2);
                result.add(bean3);
                result.add(bean4);
                return result;
            }
        });
        requestTask.execute();
    }

    @Override
    protected View onBindDragView() {
        // The ScrollView that holds every section is the view returned as the drag view.
        return scrollView;
    }

    private void addViewToLayout(View v) {
        // Each section spans the full width and takes only the height its content needs.
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParent.addView(v, parms);
    }


    /**
     * Lets a host receive the first user record of each successful load.
     */
    public static interface UserInfoListener {
        void onUserInfoLoaded(RecentNewsInfo.UserInfoBean userInfoBean);
    }

    /**
     * Fills the four fixed slots of item_digist_layout with value and label pairs.
     */
    private class MatchSummaryView {

        private View rootView;

        List<View> layouts = new ArrayList<>();

        private Context context;

        public MatchSummaryView(Context context) {
            this.context = context;
            initViews();
        }

        private void initViews() {
            rootView = View.inflate(context, R.layout.item_digist_layout, null);
            layouts.add(rootView.findViewById(R.id.layout1));
            layouts.add(rootView.findViewById(R.id.layout2));
            layouts.add(rootView.findViewById(R.id.layout3));
            layouts.add(rootView.findViewById(R.id.layout4));
        }

        public View getRootView() {
            return rootView;
        }

        public void bindSummary(List<CommonKeyValueBean> summary) {
            TextView countView, typeView;
            // Slot i shows summary entry i, so a list shorter than four throws
            // IndexOutOfBoundsException, and entries past the fourth are ignored.
            for (int i = 0; i < layouts.size(); i++) {
                countView = (TextView) layouts.get(i).findViewById(R.id.tv_count);
                typeView = (TextView) layouts.get(i).findViewById(R.id.tv_type);
                countView.setText(summary.get(i).getValue());
                typeView.setText(summary.get(i).getCname());
            }
        }
    }

    /**
     * Shows up to five friends in fixed slots and uses the bottom-right text as the link to the
     * full friend list.
     */
    private class SteamFriendView {

        private View rootView;

        List<View> layouts = new ArrayList<>();

        private Context context;

        private TextView moreText;

        public SteamFriendView(Context context) {
            this.context = context;
            initViews();
        }

        public View getRootView() {
            return rootView;
        }

        private void initViews() {
            rootView = View.inflate(context, R.layout.item_steam_friend, null);
            layouts.add(rootView.findViewById(R.id.layout1));
            layouts.add(rootView.findViewById(R.id.layout2));
            layouts.add(rootView.findViewById(R.id.layout3));
            layouts.add(rootView.findViewById(R.id.layout4));
            layouts.add(rootView.findViewById(R.id.layout5));
            // moreText must be looked up here, because the fragment's initViews calls
            // setOnMoreClickListener right after construction.
            moreText= (TextView) rootView.findViewById(R.id.tv_bottom_right);
        }

        public void setOnMoreClickListener(View.OnClickListener listener){
            moreText.setOnClickListener(listener);
        }

        public void bindFriends(List<RecentNewsInfo.SteamFriendBean> friends) {
            TextView nameText;
            ImageView headIcon;
            for (int i = 0; i < layouts.size(); i++) {
                // Slots that have a friend are made visible and filled, and the rest are hidden
                // with GONE; for example, two friends show slots 1 and 2 and hide 3 to 5, and an
                // empty list hides all five.
                if (i<friends.size()){
                    layouts.get(i).setVisibility(View.VISIBLE);
                    headIcon= (ImageView) layouts.get(i).findViewById(R.id.img);
                    ImageLoader2.displayImage(friends.get(i).getHeadicon(),headIcon,context);
                    nameText = (TextView) layouts.get(i).findViewById(R.id.name);
                    nameText.setText(friends.get(i).getNickname());
                }else {
                    layouts.get(i).setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Last-match list with a header row; tapping a match opens its detail screen by match id.
     */
    private class LastMatchView extends BaseCombatItemView<RecentNewsInfo.LastMatchBean> {

        public LastMatchView(Context context) {
            super(context);
        }

        @Override
        protected void setupListView(ListView listView) {
            super.setupListView(listView);
            listView.addHeaderView(View.inflate(context, R.layout.item_recent_match_headview, null));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // parent.getAdapter() wraps the list adapter once addHeaderView is used, so
                    // position already counts the header; the header row yields null, and the
                    // check below skips it.
                    RecentNewsInfo.LastMatchBean lastMatchBean= (RecentNewsInfo.LastMatchBean) parent.getAdapter().getItem(position);
                    if (lastMatchBean!=null){
                        startActivity(MatchDetailActivity.newIntent(getActivity(),lastMatchBean.getMatch_id()));
                    }
                }
            });
        }

        @Override
        protected BaseListAdapter<RecentNewsInfo.LastMatchBean> createAdapter() {
            return new LastMatchAdapter(getActivity());
        }
    }

    /**
     * Favourite-hero list with a header row; tapping a hero opens the all-heroes screen for the
     * current accountId, focused on that hero's id.
     */
    private class FavHeroView extends BaseCombatItemView<RecentNewsInfo.FavHeroBean>{

        public FavHeroView(Context context) {
            super(context);
        }

        @Override
        protected void setupListView(ListView listView) {
            super.setupListView(listView);
            listView.addHeaderView(View.inflate(context, R.layout.item_fav_hero_headview, null));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    RecentNewsInfo.FavHeroBean lastMatchBean= (RecentNewsInfo.FavHeroBean) parent.getAdapter().getItem(position);

                    // the header row has no item
                    if (lastMatchBean!=null){
                        startActivity(AllHeroListActivity.createIntentWithHero(getActivity(),accountId,lastMatchBean.getHeroid()));
                    }

                }
            });
        }

        @Override
        protected BaseListAdapter<RecentNewsInfo.FavHeroBean> createAdapter() {
            return new FavHeroAdapter(getActivity());
        }
    }

    /**
     * Match statistics list with no header and no click handling, showing the rows built by
     * buildMatchInfoList.
     */
    private class MatchInfoView extends BaseCombatItemView<RecentNewsInfo.MatchInfoBean>{

        public MatchInfoView(Context context) {
            super(context);
        }

        @Override
        protected BaseListAdapter<RecentNewsInfo.MatchInfoBean> createAdapter() {
            return new MatchStatisAdapter(getActivity());
        }
    }

    /**
     * Position statistics list with a header row and no click handling, displayed through
     * PostionStatisAdapter.
     */
    private class PositionStatisView extends BaseCombatItemView<RecentNewsInfo.PositionStatisBean>{

        public PositionStatisView(Context context) {
            super(context);
        }

        @Override
        protected void setupListView(ListView listView) {
            super.setupListView(listView);
            listView.addHeaderView(View.inflate(context,R.layout.item_role_headview,null));

        }

        @Override
        protected BaseListAdapter<RecentNewsInfo.PositionStatisBean> createAdapter() {
            return new PostionStatisAdapter(getActivity());
        }
    }
}
