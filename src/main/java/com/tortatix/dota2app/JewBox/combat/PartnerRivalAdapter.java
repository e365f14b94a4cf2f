/*
 * Binds teammate or opponent rows: avatar, nickname, win rate both as text with a percent sign and
 * as a bar, and games played.
 */
package com.tortatix.dota2app.JewBox.combat;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortatix.dota2app.JewBox.combat.bean.PartnerRivalInfo;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.base.BaseListAdapter;

import java.util.List;

public class PartnerRivalAdapter extends BaseListAdapter<PartnerRivalInfo.PartnerRivalBean> {


    /**
     * Bar range, so the win rate is treated as a percentage from 0 to 100, not as a fraction.
     */
    private static final int MAX_PROGRESS = 100;

    public PartnerRivalAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(int position, PartnerRivalInfo.PartnerRivalBean item, ViewHolder h) {
        PartnerRivalViewHolder holder = (PartnerRivalViewHolder) h;
        ImageLoader2.displayAvatar(item.getHeadIcon(), holder.thumbnail, getContext());
        holder.nickName.setText(item.getNickName());
        holder.winningPercentage.setText(item.getWinRate() + "%");
        // The maximum is set on every bind, so the bar scale matches the percent text whatever the
        // layout declares.
        holder.winningPercentageBar.setMax(MAX_PROGRESS);
        // Parsed as a float and truncated, so 62.5 fills 62 of 100.
        holder.winningPercentageBar.setProgress(Float.valueOf(item.getWinRate()).intValue());
        holder.count.setText(item.getTotalPlay());
    }

    @Override
    protected void registerItemTypes(List<ItemType> itemTypes) {
        itemTypes.add(new ItemType(R.layout.item_partner_rival, PartnerRivalViewHolder.class));
    }

    /**
     * Views of item_partner_rival. createHeaderView in PartnerRivalFragment reuses the same layout
     * for the column header.
     */
    private static class PartnerRivalViewHolder extends ViewHolder {
        @ViewId(value = R.id.thumbnail)
        public ImageView thumbnail;
        @ViewId(value = R.id.nickName)
        public TextView nickName;
        @ViewId(value = R.id.winningPercentage)
        public TextView winningPercentage;
        @ViewId(value = R.id.winningPercentageBar)
        public ProgressBar winningPercentageBar;
        @ViewId(value = R.id.count)
        public TextView count;
    }

}
