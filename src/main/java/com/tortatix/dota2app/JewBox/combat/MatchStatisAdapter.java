/*
 * Binds match-statistics rows, each showing a count, a mode name, a win-rate label, and a progress
 * bar derived from the same win rate.
 */
package com.tortatix.dota2app.JewBox.combat;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortatix.dota2app.JewBox.combat.bean.RecentNewsInfo;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.base.BaseListAdapter;

import java.util.List;

public class MatchStatisAdapter extends BaseListAdapter<RecentNewsInfo.MatchInfoBean> {
    public MatchStatisAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(int position, RecentNewsInfo.MatchInfoBean item, ViewHolder h) {
        MatchStatisViewHolder holder = (MatchStatisViewHolder) h;
        holder.tvCount.setText(item.getCount());
        holder.tvMode.setText(item.getName());
        // A null rate still reaches the label and shows "胜率null", while the bar below falls back
        // to 0.
        holder.tvPercent.setText("胜率" + item.getWinRate());
        if (item.getWinRate() != null) {
            // The rate is read as a fraction, scaled by 100 and truncated by the cast, so 0.567
            // becomes 56.
            holder.progress.setProgress((int) (Double.valueOf(item.getWinRate()) * 100));
        } else {
            holder.progress.setProgress(0);
        }
    }

    @Override
    protected void registerItemTypes(List<ItemType> itemTypes) {
        itemTypes.add(new ItemType(R.layout.item_match_statis, MatchStatisViewHolder.class));
    }

    /**
     * Views of item_match_statis, found by the ids in their ViewId annotations.
     */
    static class MatchStatisViewHolder extends ViewHolder {
        @ViewId(value = R.id.tv_count)
        public TextView tvCount;
        @ViewId(value = R.id.tv_mode)
        public TextView tvMode;
        @ViewId(value = R.id.tv_percent)
        public TextView tvPercent;
        @ViewId(value = R.id.progress)
        public ProgressBar progress;
    }
}
