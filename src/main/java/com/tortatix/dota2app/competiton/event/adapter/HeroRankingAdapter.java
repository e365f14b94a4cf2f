/*
 * Binds hero ranking rows using the item_hero_ranking layout and its view holder: rank, avatar,
 * name, pick count with pick rate, and win rate.
 */
package com.tortatix.dota2app.competiton.event.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.NumberFormatUtil;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.competiton.bean.CompetitionResponse;

import java.util.List;

public class HeroRankingAdapter extends BaseListAdapter<CompetitionResponse.CompetitionData.HeroRanking> {

    public HeroRankingAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(int position, CompetitionResponse.CompetitionData.HeroRanking item, ViewHolder holder) {
        HeroRankingViewHolder viewHolder = (HeroRankingViewHolder) holder;
        ImageLoader2.display(item.getAvatar(), viewHolder.avatarView, getContext());
        // The rank comes from the row position, so the list must already be in ranking order;
        // position 0 shows "1".
        viewHolder.rankView.setText((position + 1) + "");
        viewHolder.heroView.setText(item.getNameCh());
        // Both rates arrive as strings and are parsed with Double.parseDouble, so a null rate
        // throws NullPointerException and non-numeric text throws NumberFormatException. Each
        // parsed value is passed to NumberFormatUtil.divide with 100.0, and the result is shown
        // with a percent sign; the pick rate also has the pick count and a slash in front.
        viewHolder.pickView.setText(item.getPick() + "/" + NumberFormatUtil.divide(Double.parseDouble(item.getPickRate()), 100.0) + "%");
        viewHolder.winView.setText(NumberFormatUtil.divide(Double.parseDouble(item.getWinRate()), 100.0) + "%");
    }

    @Override
    protected void registerItemTypes(List<ItemType> itemTypes) {
        itemTypes.add(new ItemType(R.layout.item_hero_ranking, HeroRankingViewHolder.class));
    }

    static class HeroRankingViewHolder extends ViewHolder {
        @ViewId(value = R.id.tv_rank)
        public TextView rankView;
        @ViewId(value = R.id.avatar)
        public ImageView avatarView;
        @ViewId(value = R.id.tv_hero)
        public TextView heroView;
        @ViewId(value = R.id.tv_pick)
        public TextView pickView;
        @ViewId(value = R.id.tv_win)
        public TextView winView;
    }
}
