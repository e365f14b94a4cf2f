/*
 * Binds team ranking rows from item_team_ranking: a rank based on row position, the team icon,
 * name, KDA and a result percentage.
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

public class TeamRankingAdapter extends BaseListAdapter<CompetitionResponse.CompetitionData.TeamRanking> {

    public TeamRankingAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(int position, CompetitionResponse.CompetitionData.TeamRanking item, ViewHolder holder) {
        TeamRankingViewHolder viewHolder = (TeamRankingViewHolder) holder;
        ImageLoader2.display(item.getTeamIcon(), viewHolder.avatarView, getContext());
        // Position 0 shows "1", so items must arrive in rank order.
        viewHolder.rankView.setText((position + 1) + "");
        viewHolder.teamView.setText(item.getTeamName());
        viewHolder.kdaView.setText(item.getKda());
        // The result arrives as a string and is parsed with Double.parseDouble, so null throws
        // NullPointerException and non-numeric text throws NumberFormatException. The parsed value
        // goes through NumberFormatUtil.divide with 100.0 and is shown with a percent sign.
        viewHolder.winView.setText(NumberFormatUtil.divide(Double.parseDouble(item.getResult()), 100.0) + "%");
    }

    @Override
    protected void registerItemTypes(List<ItemType> itemTypes) {
        itemTypes.add(new ItemType(R.layout.item_team_ranking, TeamRankingViewHolder.class));
    }

    /**
     * The field annotations give each view's id in item_team_ranking; the avatar and tv_rank ids
     * match those the hero ranking rows use.
     */
    static class TeamRankingViewHolder extends ViewHolder {
        @ViewId(value = R.id.tv_rank)
        public TextView rankView;
        @ViewId(value = R.id.avatar)
        public ImageView avatarView;
        @ViewId(value = R.id.tv_team)
        public TextView teamView;
        @ViewId(value = R.id.tv_kda)
        public TextView kdaView;
        @ViewId(value = R.id.tv_win)
        public TextView winView;
    }
}
