/*
 * Shows one match's details as a single list led by a summary header. The match id arrives in the
 * fragment arguments, is read in init and sent through CombatDownloader by requestData, and
 * onFirstPage receives the result. onFirstPage fills the three header texts through bindHeader and
 * turns the two team lists into one flat list of head rows and player rows. MatchDetailAdapter
 * renders the two row types, and each player row fills nested adapters for items, ability upgrades
 * and paired hidden stats. Tapping a player row shows or hides its extra section through
 * toggleHideLayout.
 */
package com.tortatix.dota2app.JewBox.combat;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dota2app.JewBox.combat.bean.MatchDetailInfo;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ResourceUtils;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.base.SimpleListFragment;
import com.tortatix.dota2app.network.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * 比赛详情
 */
public class MatchDetailFragment extends SimpleListFragment {
    /**
     * Filled from the "matchid" argument in init. Also used as the request parameter in
     * requestData.
     */
    String matchId;
    /**
     * Label views of the header's three blocks. createHeadView sets them when bindView runs, and
     * bindHeader writes them. They are null before bindView, so bindHeader cannot run earlier.
     */
    private TextView startTimeText;
    private TextView gameModeText;
    private TextView durationText;

    /**
     * The clicked object is cast to a match bean, and the row view is passed on so the holder in
     * its tag can be reached.
     */
    @Override
    protected void onItemClick2(Object o, int i, View view) {
        toggleHideLayout((MatchDetailInfo.MatchDetailBean) o, i, view);
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return createMatchAdapter();
    }

    /**
     * Reads matchId first: super.init's bindView already starts the load that sends it, and the
     * title text includes it.
     */
    @Override
    protected void init() {
        matchId = getArguments().getString("matchid");
        super.init();
        setupTitle();
        loadData(true);
    }

    private void setupTitle() {
        getTopView().setBackImageClick(getTopView().getDefaultListener()).setTitleText("比赛 ID " + matchId);
    }

    /**
     * Pull gestures are turned off, so this list has no pull-to-refresh. The summary header is
     * added to the inner ListView before reload is called.
     */
    @Override
    protected void bindView(PullToRefreshListView pullToRefreshListView) {
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        pullToRefreshListView.getRefreshableView().addHeaderView(createHeadView());
        reload(false);
    }

    /**
     * Each of the three blocks, layout1 to layout3, holds an img and a name view. This order fixes
     * which block shows start time, game mode and duration.
     */
    private View createHeadView() {
        View headView = View.inflate(getActivity(), R.layout.match_detail_head, null);
        startTimeText = bindHeadItem(headView.findViewById(R.id.layout1), R.drawable.record_icon_calendar);
        gameModeText = bindHeadItem(headView.findViewById(R.id.layout2), R.drawable.record_icon_info);
        durationText = bindHeadItem(headView.findViewById(R.id.layout3), R.drawable.record_icon_time);
        return headView;
    }

    /**
     * Sets the block's icon and returns its name TextView, so the caller can keep it and fill it
     * once data arrives.
     */
    private TextView bindHeadItem(View view, int imgIcon) {
        ((ImageView) view.findViewById(R.id.img)).setImageResource(imgIcon);
        return (TextView) view.findViewById(R.id.name);
    }

    /**
     * Reads the row's holder from its view tag. Rows without a player holder (no tag, or a team
     * head row) are left untouched.
     */
    protected void toggleHideLayout(MatchDetailInfo.MatchDetailBean item, int position, View view) {
        PlayerViewHolder viewHolder = view.getTag() instanceof PlayerViewHolder ? (PlayerViewHolder) view.getTag() : null;
        if (viewHolder != null) {
            // Only VISIBLE counts as open. GONE and INVISIBLE both switch to VISIBLE, so the
            // section alternates between shown and GONE.
            if (viewHolder.layoutHide.getVisibility() == View.VISIBLE) {
                viewHolder.layoutHide.setVisibility(View.GONE);
            } else {
                viewHolder.layoutHide.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds a new downloader with the current activity on each call. matchId must already be set,
     * and init sets it before any load starts.
     */
    @Override
    protected Result<MatchDetailInfo> requestData() {
        return new CombatDownloader(getActivity()).fetchMatchDetail(matchId);
    }

    /**
     * Builds the flat list in this order: winning team's head row and players, then losing team's
     * head row and players. The head rows are empty beans flagged head, which selects view type 1. The first
     * head row always carries win=true and the second win=false.
     */
    @Override
    protected void onFirstPage(Result result) {
        bindHeader(result);
        // Both team lists are read once. The same radiant_win flag then decides which list goes
        // under which head row.
        List<MatchDetailInfo.MatchDetailBean> radiant = ((MatchDetailInfo) result.getResult()).getRadiant();
        List<MatchDetailInfo.MatchDetailBean> dire = ((MatchDetailInfo) result.getResult()).getDire();
        List<MatchDetailInfo.MatchDetailBean> listData = new ArrayList<MatchDetailInfo.MatchDetailBean>();
        MatchDetailInfo.MatchDetailBean radiantHead = new MatchDetailInfo.MatchDetailBean();
        MatchDetailInfo.MatchDetailBean direHead = new MatchDetailInfo.MatchDetailBean();
        radiantHead.head = true;
        direHead.head = true;
        // Worked case with radiant_win false: this first row gets "夜魔", "胜利", the dire kill and
        // damage totals, and win=true. The next row gets "天辉", "失败" and the radiant totals. Dire
        // players are then added after the first row, and radiant players after the second.
        radiantHead.resultBean = new MatchDetailInfo.MatchResult(((MatchDetailInfo) result.getResult()).getRadiant_win() ? "天辉" : "夜魔",
                "胜利",
                "总击杀：" + (((MatchDetailInfo) result.getResult()).getRadiant_win() ? ((MatchDetailInfo) result.getResult()).getRadiant_total_kills() : ((MatchDetailInfo) result.getResult()).getDire_total_kills()),
                "总伤害：" + (((MatchDetailInfo) result.getResult()).getRadiant_win() ? ((MatchDetailInfo) result.getResult()).getRadiant_total_damage() : ((MatchDetailInfo) result.getResult()).getDire_total_damage()), true);
        direHead.resultBean = new MatchDetailInfo.MatchResult(!((MatchDetailInfo) result.getResult()).getRadiant_win() ? "天辉" : "夜魔",
                "失败",
                "总击杀：" + (!((MatchDetailInfo) result.getResult()).getRadiant_win() ? ((MatchDetailInfo) result.getResult()).getRadiant_total_kills() : ((MatchDetailInfo) result.getResult()).getDire_total_kills()),
                "总伤害：" + (!((MatchDetailInfo) result.getResult()).getRadiant_win() ? ((MatchDetailInfo) result.getResult()).getRadiant_total_damage() : ((MatchDetailInfo) result.getResult()).getDire_total_damage()), false);
        listData.add(radiantHead);
        // The list chosen here must belong to the team named in the head row above, which is why
        // both use the same flag.
        listData.addAll(((MatchDetailInfo) result.getResult()).getRadiant_win() ? radiant : dire);
        listData.add(direHead);
        listData.addAll(((MatchDetailInfo) result.getResult()).getRadiant_win() ? dire : radiant);
        // Replaces the adapter's items with the four-part list: head, winners, head, losers.
        setItems(listData);
    }

    /**
     * Start time is shown as its raw value turned into text. Game mode goes through
     * Integer.valueOf, so a non-numeric value throws NumberFormatException; GameModeNames then
     * maps the number to a display name.
     */
    private void bindHeader(Result<MatchDetailInfo> result) {
        startTimeText.setText(result.getResult().getStart_time() + "");
        gameModeText.setText(GameModeNames.getModeName(Integer.valueOf(result.getResult().getGame_mode())));
        durationText.setText(result.getResult().getDuration());
    }

    /**
     * Left empty, so only onFirstPage fills the list.
     */
    @Override
    protected void onNextPage(Result result) {

    }

    /**
     * A failed load does nothing here, so the header and list keep whatever they already showed.
     */
    @Override
    protected void handleFailure(Result result) {

    }

    /**
     * Hook used by createAdapter; a subclass can return its own MatchDetailAdapter subtype.
     */
    protected MatchDetailAdapter createMatchAdapter() {
        return new MatchDetailAdapter(getActivity());
    }

    /**
     * Replaces the arguments with a new bundle that holds only the id, under "matchid", the key
     * init reads. Call it before the fragment is attached.
     */
    public void setMatchId(String matchId) {
        Bundle bundle = new Bundle();
        bundle.putString("matchid", matchId);
        setArguments(bundle);
    }

    /**
     * Views of the team head row layout, looked up by the ids in their ViewId annotations.
     */
    static class ResultViewHolder extends BaseListAdapter.ViewHolder {
        @ViewId(value = R.id.tv_name)
        public TextView tvName;
        @ViewId(value = R.id.tv_result)
        public TextView tvResult;
        @ViewId(value = R.id.tv_kill)
        public TextView tvKill;
        @ViewId(value = R.id.tv_damage)
        public TextView tvDamage;
    }

    /**
     * Views of one player row. layoutHide is the part that toggleHideLayout opens and
     * bindPlayerRow closes again.
     */
    static class PlayerViewHolder extends BaseListAdapter.ViewHolder {
        @ViewId(value = R.id.img_icon)
        public ImageView imgIcon;
        @ViewId(value = R.id.img_hero)
        public ImageView imgHero;
        @ViewId(value = R.id.tv_name)
        public TextView tvName;
        @ViewId(value = R.id.tv_kda)
        public TextView tvKda;
        @ViewId(value = R.id.tv_output)
        public TextView tvOutput;
        @ViewId(value = R.id.gridview_equip)
        public GridView gridEquip;
        @ViewId(value = R.id.list_view_hide)
        public ListView listHide;
        @ViewId(value = R.id.grid_view_hide)
        public GridView gridHide;
        @ViewId(value = R.id.layout_hide)
        public LinearLayout layoutHide;
    }

    /**
     * Renders the flat list built in onFirstPage, which mixes team head rows and player rows.
     */
    public static class MatchDetailAdapter extends BaseListAdapter<MatchDetailInfo.MatchDetailBean> {

        public MatchDetailAdapter(Context context) {
            super(context);
        }

        /**
         * Type 0 is a player row and type 1 is a team head row. These values follow the order in
         * registerItemTypes (index 0 is the player layout, index 1 the head layout), and bindView
         * casts the holder by them.
         */
        @Override
        public int getItemViewType(int position) {
            return getItem(position).head ? 1 : 0;
        }

        @Override
        protected void bindView(int position, MatchDetailInfo.MatchDetailBean item, ViewHolder holder) {
            // Only types 0 and 1 occur, so every row is bound by one of the two cases.
            switch (getItemViewType(position)) {
                case 0:
                    bindPlayerRow(item, (PlayerViewHolder) holder);
                    break;
                case 1:
                    bindResultRow(item, (ResultViewHolder) holder);
                    break;
            }
        }

        /**
         * Fills the four texts from the head bean's resultBean. tvName's parent is colored blue
         * for the win=true row and red for the other.
         */
        private void bindResultRow(MatchDetailInfo.MatchDetailBean item, ResultViewHolder holder) {
            holder.tvName.setText(item.resultBean.getTitle());
            holder.tvResult.setText(item.resultBean.getSubtitle());
            holder.tvKill.setText(item.resultBean.getDetail());
            holder.tvDamage.setText(item.resultBean.getSummary());
            ((ViewGroup) holder.tvName.getParent()).setBackgroundColor(item.resultBean.getWin() ? ResourceUtils.getColor2(getContext(), R.color.color_blue) : ResourceUtils.getColor2(getContext(), R.color.red));
        }

        /**
         * Fresh nested adapters are made on every bind, so a recycled row never keeps the previous
         * player's items, abilities or stats.
         */
        private void bindPlayerRow(MatchDetailInfo.MatchDetailBean item, PlayerViewHolder holder) {
            ImageLoader2.displayAvatar(item.getHeadicon(), holder.imgIcon, getContext());
            ImageLoader2.displayImage(item.getHero_icon(), holder.imgHero, getContext());
            // Adding "" turns a null nickname into the text "null" instead of passing null.
            holder.tvName.setText(item.getNickname() + "");
            // The KDA value is formatted to two decimals and wrapped in a black font tag for
            // Html.fromHtml. For example, 3.5 shows as 3.50, followed by the KDA detail text.
            holder.tvKda.setText(Html.fromHtml("KDA:<font color='#000000'>" + String.format("%.2f", Double.valueOf(item.getKDA())) + "</font> " + item.getKDA_detail()));
            holder.tvOutput.setText(Html.fromHtml("伤害:<font color='#000000'>" + String.format("%.2f", Double.valueOf(item.getDamageRate())) + "</font> " + item.getTotal_damage()));
            EquipItemAdapter equipAdapter = new EquipItemAdapter(getContext());
            holder.gridEquip.setAdapter(equipAdapter);
            equipAdapter.setItems(item.getItems());
            AbilityAdapter upgradeAdapter = new AbilityAdapter(getContext());
            HideDataAdapter hideAdapter = new HideDataAdapter(getContext());
            holder.listHide.setAdapter(hideAdapter);
            // The hidden stats arrive as a flat list and are shown two per row, so they are paired
            // first.
            hideAdapter.setItems(buildHidePairs(item.getUserMatchSummary()));
            holder.gridHide.setAdapter(upgradeAdapter);
            upgradeAdapter.setItems(item.getAbility_upgrades());
            // Every bind closes the section, so a row opened by tapping comes back closed after it
            // scrolls away and is rebound.
            holder.layoutHide.setVisibility(View.GONE);
        }

        /**
         * Steps by two and pairs neighbours: four beans give pairs (0,1) and (2,3), and an empty
         * list gives no pairs. An odd count makes the last get throw IndexOutOfBoundsException, so
         * the input needs an even size.
         */
        private List<MatchDataPair> buildHidePairs(List<MatchDetailInfo.MatchDataHideBean> data) {
            List<MatchDataPair> result = new ArrayList<MatchDataPair>();
            for (int i = 0; i < data.size(); i = i + 1 + 1) {
                result.add(new MatchDataPair(data.get(i), data.get(i + 1)));
            }
            return result;
        }

        @Override
        protected void registerItemTypes(List<ItemType> itemTypes) {
            itemTypes.add(new ItemType(R.layout.item_match_detail, PlayerViewHolder.class));
            itemTypes.add(new ItemType(R.layout.match_detail_headview, ResultViewHolder.class));
        }
    }

    /**
     * Grid cells for a player's ability upgrades; each cell shows the ability icon and the item's
     * level.
     */
    static class AbilityAdapter extends BaseListAdapter<MatchDetailInfo.Ability_upgrades> {
        AbilityAdapter(Context context) {
            super(context);
        }

        @Override
        protected void bindView(int position, MatchDetailInfo.Ability_upgrades item, ViewHolder h) {
            AbilityViewHolder holder = (AbilityViewHolder) h;
            ImageLoader2.displayImage(item.getAbility_icon(), holder.imgIcon, getContext());
            // Concatenation passes text to setText, so a numeric level shows as digits and is not
            // read as a resource id.
            holder.tvLevel.setText(item.getLevel() + "");
        }

        @Override
        protected void registerItemTypes(List<ItemType> itemTypes) {
            itemTypes.add(new ItemType(R.layout.ability_item, AbilityViewHolder.class));
        }

        public static class AbilityViewHolder extends ViewHolder {
            @ViewId(value = R.id.img)
            public ImageView imgIcon;
            @ViewId(value = R.id.tv)
            public TextView tvLevel;
        }
    }

    /**
     * Grid cells for a player's items, each showing only the item icon.
     */
    static class EquipItemAdapter extends BaseListAdapter<MatchDetailInfo.EquipItem> {


        EquipItemAdapter(Context context) {
            super(context);
        }

        @Override
        protected void bindView(int position, MatchDetailInfo.EquipItem item, ViewHolder h) {
            EquipViewHolder holder = (EquipViewHolder) h;
            ImageLoader2.displayImage(item.getIcon(), holder.imgIcon, getContext());
        }

        @Override
        protected void registerItemTypes(List<ItemType> itemTypes) {
            itemTypes.add(new ItemType(R.layout.equip_item, EquipViewHolder.class));
        }

        static class EquipViewHolder extends ViewHolder {
            @ViewId(value = R.id.img)
            public ImageView imgIcon;
        }
    }

    /**
     * Two hidden-stat beans shown side by side in one list row; only buildHidePairs builds these.
     */
    static class MatchDataPair {
        private MatchDetailInfo.MatchDataHideBean left;
        private MatchDetailInfo.MatchDataHideBean right;

        MatchDataPair(MatchDetailInfo.MatchDataHideBean left, MatchDetailInfo.MatchDataHideBean right) {
            this.left = left;
            this.right = right;
        }

        public MatchDetailInfo.MatchDataHideBean getLeft() {
            return left;
        }

        public MatchDetailInfo.MatchDataHideBean getRight() {
            return right;
        }
    }

    static class HideDataAdapter extends BaseListAdapter<MatchDataPair> {

        HideDataAdapter(Context context) {
            super(context);
        }

        @Override
        protected void bindView(int position, MatchDataPair item, ViewHolder h) {
            HideDataViewHolder holder = (HideDataViewHolder) h;
            // Each side shows the bean's cname, a colon, and its value in black. Both sides must
            // be non-null, since cname is read directly.
            holder.tvLeft.setText(Html.fromHtml(item.left.getCname() + ":<font color='#000000'>" + item.getLeft().getValue() + "</font>"));
            holder.tvRight.setText(Html.fromHtml(item.right.getCname() + ":<font color='#000000'>" + item.getRight().getValue() + "</font>"));
        }

        @Override
        protected void registerItemTypes(List<ItemType> itemTypes) {
            itemTypes.add(new ItemType(R.layout.match_detail_list_item, HideDataViewHolder.class));
        }

        static class HideDataViewHolder extends ViewHolder {
            @ViewId(value = R.id.tv_left)
            public TextView tvLeft;
            @ViewId(value = R.id.tv_right)
            public TextView tvRight;
        }
    }


}
