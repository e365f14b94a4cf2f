/*
 * Fills a recent-match row from a LastMatchBean: the hero icon is loaded by ImageLoader2, then the
 * result, lobby type, KDA and end time are shown as text.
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
 * 最近比赛适配器
 */
public class LastMatchAdapter extends BaseListAdapter<RecentNewsInfo.LastMatchBean> {

    public LastMatchAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(int pos, RecentNewsInfo.LastMatchBean item, BaseListAdapter.ViewHolder holder) {
        LastMatchViewHolder viewHolder = (LastMatchViewHolder) holder;
        ImageLoader2.displayImage(item.getHeroicon(), viewHolder.heroIcon, getContext());
        // The ""+ concatenation turns each value into its string form, so setText gets text rather
        // than an int it would treat as a resource id. Win and lobby type are shown as raw values,
        // with no mapping to labels.
        viewHolder.resultText.setText(""+item.getWin());
        viewHolder.modeText.setText(""+item.getLobby_type());
        // KDA is rounded to two decimals in the default locale; for example, 2.5 shows as "2.50".
        viewHolder.kdaText.setText(""+String.format("%.2f", item.getKDA()));
        // End time is shown exactly as the bean holds it, with no date formatting.
        viewHolder.timeText.setText(""+item.getEnd_time());
    }

    @Override
    protected void registerItemTypes(List<ItemType> itemTypes) {
        itemTypes.add(new ItemType(R.layout.item_recent_match, LastMatchViewHolder.class));
    }
    
    static class LastMatchViewHolder extends BaseListAdapter.ViewHolder {

        @ViewId(value = R.id.img)
        public ImageView heroIcon;

        @ViewId(value = R.id.tv_result)
        public TextView resultText;

        @ViewId(value = R.id.tv_mode)
        public TextView modeText;

        @ViewId(value = R.id.tv_kda)
        public TextView kdaText;

        @ViewId(value = R.id.tv_time)
        public TextView timeText;
        
    }
}
