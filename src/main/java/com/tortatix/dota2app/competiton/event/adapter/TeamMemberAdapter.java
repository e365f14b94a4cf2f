/*
 * Binds a team's player rows: each row shows the player's icon, name, position, KDA and
 * kill/death/assist numbers, and a grid of favourite heroes. BaseListAdapter drives the rows,
 * calling registerItemTypes for the single layout and bindView for each row. Each bind puts a new
 * FavouriteHeroAdapter on the row's grid, and tapping a hero opens its info detail. setItems
 * replaces the data and then resizes the host ListView to a fixed 71dp per row, so the list and
 * the adapter share the item count.
 */
package com.tortatix.dota2app.competiton.event.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvetro.util.DensityUtil;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.InfoNavigator;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.competiton.bean.CompetitionTeamMemberBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 战队成员的adapter
 */
public class TeamMemberAdapter extends BaseListAdapter<CompetitionTeamMemberBean> {

    /**
     * The ListView whose height updateListHeight sets; it must already have layout params when
     * setItems runs.
     */
    private ListView listView;

    public TeamMemberAdapter(Context context, ListView listView) {
        super(context);
        this.listView = listView;
    }

    /**
     * Runs for every row the list shows, including recycled rows, so each view is overwritten here
     * rather than only set on creation.
     */
    @Override
    protected void bindView(int position, CompetitionTeamMemberBean item, ViewHolder viewHolder) {
        TeamMemberViewHolder holder = (TeamMemberViewHolder)viewHolder;
        ImageLoader2.loadImage(item.getPlayerIcon(),holder.playerIcon,getContext(), R.drawable.ic_launcher);
        holder.playerName.setText(item.getPlayerName());
        // The position number gets a fixed suffix, e.g. 1 becomes "1号位".
        holder.gamePosition.setText(item.getGamePosition()+"号位");
        holder.kda.setText(formatFloat(item.getKda()));
        // Each count is formatted to one decimal and joined with slashes, e.g. kill 3, death 1,
        // assist 5 gives "3.0/1.0/5.0".
        StringBuilder sb = new StringBuilder().append(formatFloat(item.getKill())).append("/")
                .append(formatFloat(item.getDeath())).append("/").append(formatFloat(item.getAssist()));
        holder.killDeathAssist.setText(sb.toString());

        // A new hero adapter is set on every bind, because a recycled row still holds the previous
        // player's grid.
        holder.heroGrid.setAdapter(new FavouriteHeroAdapter(getContext(), item.getFavouriteHero()));
        // A transparent selector removes the grid's default highlight on press.
        holder.heroGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        holder.heroGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The hero is read from the grid's own adapter, so the clicked cell always maps to
                // this row's player, not to the outer list position.
                CompetitionTeamMemberBean.FavouriteHero hero = (CompetitionTeamMemberBean.FavouriteHero) parent.getAdapter().getItem(position);
                InfoNavigator.openInfoDetail(TeamMemberAdapter.this.getContext(),hero.getHeroId());
            }
        });
    }

    /**
     * Rounds to one decimal with the default locale, e.g. 2.36 gives "2.4"; in a locale with a
     * comma decimal separator the output uses a comma.
     */
    @SuppressLint("DefaultLocale")
    private String formatFloat(float value) {
        return String.format("%.1f",value);
    }

    /**
     * Only one row type is registered, so every row uses item_team_member and
     * TeamMemberViewHolder.
     */
    @Override
    protected void registerItemTypes(List<ItemType> itemTypes) {
        itemTypes.add(new ItemType(R.layout.item_team_member, TeamMemberViewHolder.class));
    }


    /**
     * The height update must follow super.setItems, because it reads the new item count from
     * getItems().
     */
    @Override
    public void setItems(List<CompetitionTeamMemberBean> items) {
        super.setItems(items);
        updateListHeight();
    }

    // 按条目数设置ListView高度
    private void updateListHeight() {
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // Height is the item count times 71dp in pixels, e.g. 5 players at density 2 give 5 × 142
        // = 710 px. An empty list gives height 0, and a row taller than 71dp would not fit.
        layoutParams.height = getItems().size() * DensityUtil.dip2px(getContext(), 71);
        listView.setLayoutParams(layoutParams);
    }

    private static class TeamMemberViewHolder extends ViewHolder {

        @ViewId(value = R.id.playerIcon)
        public ImageView playerIcon;

        @ViewId(value = R.id.playerName)
        public TextView playerName;

        @ViewId(value = R.id.gamePosition)
        public TextView gamePosition;

        @ViewId(value = R.id.kda)
        public TextView kda;

        @ViewId(value = R.id.killDeathAssist)
        public TextView killDeathAssist;

        @ViewId(value = R.id.gridView)
        public GridView heroGrid;
    }

    /**
     * A plain BaseAdapter that shows one avatar per favourite hero, recycling cells through a
     * tag-held holder.
     */
    private static class FavouriteHeroAdapter extends BaseAdapter {

        private Context context;

        private LayoutInflater inflater;

        private ArrayList<CompetitionTeamMemberBean.FavouriteHero> heroes;

        /**
         * Keeps the given list as is; it must not be null, since getCount calls size() on it.
         */
        public FavouriteHeroAdapter(Context context, ArrayList<CompetitionTeamMemberBean.FavouriteHero> heroes) {
            this.context = context;
            this.heroes = heroes;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return heroes.size();
        }

        @Override
        public Object getItem(int position) {
            return getHero(position);
        }

        public CompetitionTeamMemberBean.FavouriteHero getHero(int position) {
            return heroes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are stable only while the list is unchanged.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HeroViewHolder holder;
            // A new cell is inflated only when there is no view to reuse; otherwise its holder is
            // taken from the tag set below.
            if(convertView == null) {
                convertView = inflater.inflate(R.layout.item_team_member_gridview, null);
                holder = new HeroViewHolder();
                holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
                convertView.setTag(holder);
            } else {
                holder = (HeroViewHolder)convertView.getTag();
            }
            // The avatar is loaded on every call, so a reused cell never keeps another hero's
            // image.
            ImageLoader2.loadImage(heroes.get(position).getAvatarUrl(), holder.avatar, context, R.drawable.ic_launcher);

            return convertView;
        }

        private static class HeroViewHolder {
            public ImageView avatar;
        }
    }


}
