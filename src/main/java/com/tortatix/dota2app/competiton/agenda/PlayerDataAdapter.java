/*
 * Shows pairs of player stat records as list rows, one pair per row. Each row shows both players'
 * icons, names, kills and KDA, plus a hidden panel of further stats that a tap on the row shows or
 * hides. registerItemTypes names one layout paired with PlayerDataViewHolder, whose fields are
 * tied to view ids through @ViewId, and bindView fills that holder for each item. The expanded
 * flag lives on each PlayerDataItem rather than on the view, so a recycled row gets the right
 * state when it is bound again. Tapping a hero icon opens the hero's info page, and tapping a
 * player icon opens PlayerActivity for that player.
 */
package com.tortatix.dota2app.competiton.agenda;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.InfoNavigator;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.competiton.bean.MatchDetailResponse;
import com.tortatix.dota2app.competiton.teamorplayer.PlayerActivity;

import java.util.List;

public class PlayerDataAdapter extends BaseListAdapter<PlayerDataAdapter.PlayerDataItem> {
    private static final int ICON_SIZE = 88;
    private static final int HERO_ICON_SIZE = 75;

    private ListView listView;

    public PlayerDataAdapter(Context context, ListView listView) {
        super(context);
        this.listView = listView;
    }

    @Override
    protected void bindView(int position, final PlayerDataItem item, ViewHolder viewHolder) {

        // The cast holds because registerItemTypes registers PlayerDataViewHolder as the only row type.
        final PlayerDataViewHolder holder = (PlayerDataViewHolder) viewHolder;
        // The image sources are the icon strings from each player's stats, loaded into the four
        // image views with this adapter's context.
        ImageLoader2.displayImage(item.getFirstPlayer().getPlayerIcon(), holder.player1Icon, getContext());
        ImageLoader2.displayImage(item.getFirstPlayer().getHeroIcon(), holder.player1Hero, getContext());
        ImageLoader2.displayImage(item.getSecondPlayer().getPlayerIcon(), holder.player2Icon, getContext());
        ImageLoader2.displayImage(item.getSecondPlayer().getHeroIcon(), holder.player2Hero, getContext());

        holder.player1Name.setText(item.getFirstPlayer().getPlayerName());
        holder.player1Kill.setText(item.getFirstPlayer().getKill());
        holder.player1Kda.setText(item.getFirstPlayer().getKda());

        holder.player2Name.setText(item.getSecondPlayer().getPlayerName());
        holder.player2Kill.setText(item.getSecondPlayer().getKill());
        holder.player2Kda.setText(item.getSecondPlayer().getKda());

        // Each label is built by string concatenation, so a last-hit value of 120 shows as the
        // label text immediately followed by 120, with nothing in between.
        holder.player1Hit.setText("补刀" + item.getFirstPlayer().getLastHit());
        holder.player1Damage.setText("伤害" + item.getFirstPlayer().getDamage());
        holder.player1Exp.setText("经验/分钟" + item.getFirstPlayer().getExpPerMin());
        holder.player1Money.setText("金钱/分钟" + item.getFirstPlayer().getMoneyPerMin());

        holder.player2Hit.setText("补刀" + item.getSecondPlayer().getLastHit());
        holder.player2Damage.setText("伤害" + item.getSecondPlayer().getDamage());
        holder.player2Exp.setText("经验/分钟" + item.getSecondPlayer().getExpPerMin());
        holder.player2Money.setText("金钱/分钟" + item.getSecondPlayer().getMoneyPerMin());

        // This must run on every bind because row views are recycled; without it, a reused row
        // would keep the panel state of the item it showed before.
        holder.playerDataLayout.setVisibility(item.isExpanded() ? View.VISIBLE : View.GONE);

        // Tapping the row expands or collapses the detailed stats
        holder.playerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setExpanded(!item.isExpanded());
                holder.playerDataLayout.setVisibility(item.isExpanded() ? View.VISIBLE : View.GONE);
            }
        });

        // Opens the info page for the first player's hero, using that player's hero id.
        holder.player1Hero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoNavigator.openInfoDetail(getContext(), item.getFirstPlayer().getHeroId());
            }
        });

        holder.player2Hero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoNavigator.openInfoDetail(getContext(), item.getSecondPlayer().getHeroId());
            }
        });

        holder.player1Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player id is stored as a string and parsed here. Integer.parseInt throws
                // NumberFormatException for text that is not a decimal integer, and nothing in
                // this listener catches it.
                getContext().startActivity(PlayerActivity.createIntent(getContext(), Integer.parseInt(item.getFirstPlayer().getPlayerId()), item.getFirstPlayer().getPlayerName()));
            }
        });

        holder.player2Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(PlayerActivity.createIntent(getContext(), Integer.parseInt(item.getSecondPlayer().getPlayerId()), item.getSecondPlayer().getPlayerName()));
            }
        });
    }

    @Override
    protected void registerItemTypes(List<ItemType> types) {
        types.add(new ItemType(R.layout.iteam_competition_player_data, PlayerDataViewHolder.class));
    }

    static class PlayerDataViewHolder extends ViewHolder {

        @ViewId(value = R.id.player1Icon)
        public ImageView player1Icon;
        @ViewId(value = R.id.player1Hero)
        public ImageView player1Hero;
        @ViewId(value = R.id.player1Name)
        public TextView player1Name;
        @ViewId(value = R.id.player1Kill)
        public TextView player1Kill;
        @ViewId(value = R.id.player1Kda)
        public TextView player1Kda;


        @ViewId(value = R.id.player2Icon)
        public ImageView player2Icon;
        @ViewId(value = R.id.player2Hero)
        public ImageView player2Hero;
        @ViewId(value = R.id.player2Name)
        public TextView player2Name;
        @ViewId(value = R.id.player2Kill)
        public TextView player2Kill;
        @ViewId(value = R.id.player2Kda)
        public TextView player2Kda;

        @ViewId(value = R.id.playerLayout)
        public LinearLayout playerLayout;

        /**
         * This is the panel that bindView and the row click show or hide; the eight stat fields
         * below sit inside it.
         */
        @ViewId(value = R.id.playerDataLayout)
        RelativeLayout playerDataLayout;
        @ViewId(value = R.id.player1Hit)
        public TextView player1Hit;
        @ViewId(value = R.id.player1Damage)
        public TextView player1Damage;
        @ViewId(value = R.id.player1Exp)
        public TextView player1Exp;
        @ViewId(value = R.id.player1Money)
        public TextView player1Money;
        @ViewId(value = R.id.player2Hit)
        public TextView player2Hit;
        @ViewId(value = R.id.player2Damage)
        public TextView player2Damage;
        @ViewId(value = R.id.player2Exp)
        public TextView player2Exp;
        @ViewId(value = R.id.player2Money)
        public TextView player2Money;
    }

    /**
     * Holds two players' stats for one row. The expanded flag starts false, so every row starts
     * collapsed, and it keeps its value for as long as this object is kept in the adapter's data.
     */
    public static class PlayerDataItem {
        private MatchDetailResponse.MatchDetailData.PlayerStats firstPlayer;
        private MatchDetailResponse.MatchDetailData.PlayerStats secondPlayer;
        private boolean expanded = false;

        public PlayerDataItem(MatchDetailResponse.MatchDetailData.PlayerStats firstPlayer, MatchDetailResponse.MatchDetailData.PlayerStats secondPlayer) {
            this.firstPlayer = firstPlayer;
            this.secondPlayer = secondPlayer;
        }

        public MatchDetailResponse.MatchDetailData.PlayerStats getFirstPlayer() {
            return firstPlayer;
        }

        public void setFirstPlayer(MatchDetailResponse.MatchDetailData.PlayerStats firstPlayer) {
            this.firstPlayer = firstPlayer;
        }

        public MatchDetailResponse.MatchDetailData.PlayerStats getSecondPlayer() {
            return secondPlayer;
        }

        public void setSecondPlayer(MatchDetailResponse.MatchDetailData.PlayerStats secondPlayer) {
            this.secondPlayer = secondPlayer;
        }

        public boolean isExpanded() {
            return expanded;
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }
    }
}
