/*
 * Binds the rows of the user's reminded teams: team and area icons, team name, and a record string
 * built from the team's wins, draws and losses. Every row is drawn in the reminded state. Tapping
 * the status asks AlarmReminder to confirm cancelling the reminder for the team's id with type 3.
 */
package com.tortatix.dota2app.competiton.remind;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.util.AlarmReminder;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.competiton.bean.CompetitionTeamHeadProfileBean;

import java.util.List;

public class RemindTeamAdapter extends BaseListAdapter<CompetitionTeamHeadProfileBean> {

    public RemindTeamAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(int position, final CompetitionTeamHeadProfileBean item, ViewHolder viewHolder) {
        // The holder is final so the click listener can use its status view.
        final RemindTeamViewHolder holder = (RemindTeamViewHolder) viewHolder;

        ImageLoader2.loadImage(item.getTeamIcon(), holder.teamIcon, getContext());
        ImageLoader2.loadImage(item.getAreaIcon(), holder.areaIcon, getContext());
        holder.name.setText(item.getTeamName());
        // Fills the team_record string with win, draw and lose in that order; getCompWin() must
        // not be null.
        holder.score.setText(getContext().getString(R.string.team_record,
                item.getCompWin().getWin(),
                item.getCompWin().getDraw(), item.getCompWin().getLose()));

        //已预约
        holder.status.setText(getContext().getString(R.string.reminded));
        holder.status.setTextColor(getContext().getResources().getColor(R.color.white));
        holder.status.setBackgroundResource(R.drawable.rect_red_solid_no_corner);
        // The listener is replaced on each bind so a recycled row cancels its current team.
        holder.status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlarmReminder.showCancelConfirm(holder.status, RemindTeamAdapter.this.getContext(),
                        item.getId(), 3, 0);
            }
        });
    }

    @Override
    protected void registerItemTypes(List<ItemType> itemTypes) {
        itemTypes.add(new ItemType(R.layout.item_remind_team, RemindTeamViewHolder.class));
    }

    public static class RemindTeamViewHolder extends ViewHolder {
        @ViewId(value = R.id.icon)
        public ImageView teamIcon;
        @ViewId(value = R.id.area_icon)
        public ImageView areaIcon;
        @ViewId(value = R.id.name)
        public TextView name;
        @ViewId(value = R.id.score)
        public TextView score;
        @ViewId(value = R.id.status)
        public TextView status;
    }
}
