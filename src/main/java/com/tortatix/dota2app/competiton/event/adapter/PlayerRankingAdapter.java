/*
 * Binds player ranking rows from the item_player_ranking layout: a rank taken from the row
 * position, plus the player's icon, name, KDA and team name.
 */
package com.tortatix.dota2app.competiton.event.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.competiton.bean.CompetitionResponse;

import java.util.List;

public class PlayerRankingAdapter extends BaseListAdapter<CompetitionResponse.CompetitionData.PlayerRanking> {

    public PlayerRankingAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(int position, CompetitionResponse.CompetitionData.PlayerRanking item, ViewHolder holder) {
        // The holder is cast to PlayerRankingViewHolder, the single item type this adapter
        // registers in registerItemTypes.
        PlayerRankingViewHolder viewHolder = (PlayerRankingViewHolder) holder;
        ImageLoader2.display(item.getPlayerIcon(), viewHolder.avatarView, getContext());
        // Rows must already be sorted by rank, since position 0 is shown as "1", position 1 as "2"
        // and so on.
        viewHolder.rankView.setText((position + 1) + "");
        viewHolder.playerView.setText(item.getPlayerName());
        viewHolder.kdaView.setText(item.getKda());
        viewHolder.teamView.setText(item.getTeamName());
    }

    @Override
    protected void registerItemTypes(List<ItemType> itemTypes) {
        itemTypes.add(new ItemType(R.layout.item_player_ranking, PlayerRankingViewHolder.class));
    }

    /**
     * Each field's ViewId annotation gives the id of its view in item_player_ranking.
     */
    static class PlayerRankingViewHolder extends ViewHolder {
        @ViewId(value = R.id.tv_rank)
        public TextView rankView;
        @ViewId(value = R.id.avatar)
        public ImageView avatarView;
        @ViewId(value = R.id.tv_player)
        public TextView playerView;
        @ViewId(value = R.id.tv_kda)
        public TextView kdaView;
        @ViewId(value = R.id.tv_team)
        public TextView teamView;
    }
}
