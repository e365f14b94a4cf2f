/*
 * Binds recent match rows: start date and time on two lines, both team names, the score and a
 * status badge.
 */
package com.tortatix.dota2app.competiton.event.adapter;

import android.content.Context;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.competiton.bean.CompetitionResponse;

import java.util.List;

/**
 * 近期赛程 Item
 */
public class RecentCompetitionAdapter extends BaseListAdapter<CompetitionResponse.CompetitionData.RecentCompetition> {

    public RecentCompetitionAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(int position, CompetitionResponse.CompetitionData.RecentCompetition item, ViewHolder holder) {
        RecentCompetitionViewHolder viewHolder = (RecentCompetitionViewHolder) holder;
        String startDate = item.getStartDate();
        // Everything after the first 年 in the start date is kept, which drops the year. When 年 is
        // absent, indexOf gives -1 and the whole string stays. A null start date throws
        // NullPointerException.
        viewHolder.timeView.setText(startDate.substring(startDate.indexOf("年") + 1, startDate.length()) + "\n" + item.getStartHourMin());
        viewHolder.teamView.setText(item.getTeam1Name() + "\n" + item.getTeam2Name());
        // The scores are joined with a colon, so 2 and 1 show as "2:1".
        viewHolder.resultView.setText(item.getTeam1Score() + ":" + item.getTeam2Score());
        // Status 1, 2 and 3 select the not_start, in_use and has_ended texts with orange, blue and
        // grey backgrounds. Any other value leaves the badge's text and background as they were
        // before this bind.
        switch (item.getStatus()) {
            case 1:
                viewHolder.detailView.setText(getContext().getString(R.string.not_start));
                viewHolder.detailView.setBackgroundResource(R.drawable.rect_orange_solid);
                break;
            case 2:
                viewHolder.detailView.setText(getContext().getString(R.string.in_use));
                viewHolder.detailView.setBackgroundResource(R.drawable.rect_blue_solid);
                break;
            case 3:
                viewHolder.detailView.setText(getContext().getString(R.string.has_ended));
                viewHolder.detailView.setBackgroundResource(R.drawable.rect_grey_solid);
                break;
        }
    }

    @Override
    protected void registerItemTypes(List<ItemType> itemTypes) {
        itemTypes.add(new ItemType(R.layout.item_recent_competition, RecentCompetitionViewHolder.class));
    }

    static class RecentCompetitionViewHolder extends ViewHolder {
        @ViewId(value = R.id.tv_time)
        public TextView timeView;
        @ViewId(value = R.id.tv_team)
        public TextView teamView;
        @ViewId(value = R.id.tv_result)
        public TextView resultView;
        @ViewId(value = R.id.tv_detail)
        public TextView detailView;
    }
}
