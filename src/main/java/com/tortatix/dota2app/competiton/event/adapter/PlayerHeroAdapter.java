/*
 * Binds a player's most-used heroes into the item_team_bp layout, reusing its ban, pick and
 * banPick views for usage rate, win rate and KDA. Each setItems call also resizes the given
 * ListView so every row fits.
 */
package com.tortatix.dota2app.competiton.event.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvetro.util.DensityUtil;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.NumberFormatUtil;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.competiton.bean.CompetitionPlayerHeroBean;

import java.util.List;

/**
 * 赛事详情-选手信息-常用英雄的适配器
 */
public class PlayerHeroAdapter extends BaseListAdapter<CompetitionPlayerHeroBean> {

    private ListView listView;

    public PlayerHeroAdapter(Context context, ListView listView) {
        super(context);
        this.listView = listView;
    }

    @Override
    protected void bindView(int position, CompetitionPlayerHeroBean item, ViewHolder holder) {
        PlayerHeroViewHolder viewHolder = (PlayerHeroViewHolder) holder;
        ImageLoader2.display(item.getHeroIcon(), viewHolder.heroIconView, getContext(), R.drawable.ic_launcher);
        viewHolder.heroNameView.setText(item.getHeroNameCh());
        // The usage rate is NumberFormatUtil.divide of the pick rate by 100.0, formatted to two
        // decimals in the default locale, with the pick count on a second line.
        viewHolder.banView.setText(String.format("%.2f", NumberFormatUtil.divide(item.getPickRate(), 100.0)) + "%" + "\n" + item.getPickNumber());//使用率
        // The win rate is scaled by 100 as a float, so 0.5 shows as "50.0%", followed by the
        // winning pick count on the next line.
        viewHolder.pickView.setText(item.getPickWinRate() * 100.0F + "%" + "\n" + item.getPickWin());//胜率
        viewHolder.banPickView.setText("" + item.getKda());//kda
    }

    @Override
    protected void registerItemTypes(List<ItemType> itemTypes) {
        itemTypes.add(new ItemType(R.layout.item_team_bp, PlayerHeroViewHolder.class));
    }

    @Override
    public void setItems(List<CompetitionPlayerHeroBean> items) {
        super.setItems(items);
        // Runs after super.setItems, so getItems already holds the new list when the height is
        // computed.
        updateListHeight();
    }

    private void updateListHeight() {
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The height is 91dp per row converted to pixels, so 3 heroes give 273dp and an empty list
        // gives 0. The ListView must already have layout params, since they are read and changed
        // in place.
        params.height = getItems().size() * DensityUtil.dip2px(getContext(), 91);
        listView.setLayoutParams(params);
    }

    private static class PlayerHeroViewHolder extends ViewHolder {
        @ViewId(value = R.id.heroIcon)
        public ImageView heroIconView;
        @ViewId(value = R.id.heroName)
        public TextView heroNameView;
        @ViewId(value = R.id.ban)
        public TextView banView;
        @ViewId(value = R.id.pick)
        public TextView pickView;
        @ViewId(value = R.id.banPick)
        public TextView banPickView;
    }
}
