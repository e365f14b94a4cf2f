/*
 * Fills a favorite-hero row from a FavHeroBean: the hero icon is loaded by ImageLoader2 from the
 * item's icon URL, followed by win rate, KDA and match count.
 */
package com.tortatix.dota2app.JewBox.combat;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.dota2app.JewBox.combat.bean.RecentNewsInfo;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ViewId;

import java.util.List;

/**
 * 常用英雄适配器
 */
public class FavHeroAdapter extends BaseListAdapter<RecentNewsInfo.FavHeroBean> {

    public FavHeroAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(int pos, RecentNewsInfo.FavHeroBean item, BaseListAdapter.ViewHolder holder) {
        FavHeroViewHolder viewHolder = (FavHeroViewHolder) holder;
        ImageLoader2.displayImage(item.getHeroicon(), viewHolder.heroIcon, getContext());
        viewHolder.winRateText.setText(item.getWinRate());
        // "%.2f" needs getKDA to return a floating-point value and uses the default locale. For
        // example, 3.456 shows as "3.46", with the KDA detail on a second line.
        viewHolder.kdaText.setText(String.format("%.2f", item.getKDA()) + "\n"+item.getKDA_detail());
        viewHolder.matchCountText.setText(item.getMatch_number());
    }

    @Override
    protected void registerItemTypes(List<ItemType> itemTypes) {
        // One row type, item_fav_hero, paired with FavHeroViewHolder.
        itemTypes.add(new ItemType(R.layout.item_fav_hero, FavHeroViewHolder.class));
    }
    
    static class FavHeroViewHolder extends BaseListAdapter.ViewHolder {
        
        @ViewId(value = R.id.img)
        public ImageView heroIcon;

        @ViewId(value = R.id.tv_percent)
        public TextView winRateText;

        @ViewId(value = R.id.tv_kda)
        public TextView kdaText;

        @ViewId(value = R.id.tv_count)
        public TextView matchCountText;
        
    }
    
}
