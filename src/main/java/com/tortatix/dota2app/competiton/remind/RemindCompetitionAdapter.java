/*
 * Binds the rows of the user's reminded competitions: both team icons, the event name with its
 * quality, and the start time. Every row is drawn in the reminded state. Tapping the status asks
 * AlarmReminder to confirm cancelling the reminder for the row's aid with type 1, the same type
 * RemindCompetitionFragment filters on when refreshing.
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
import com.tortatix.dota2app.competiton.bean.AgendaListInfo;

import java.util.List;

public class RemindCompetitionAdapter extends BaseListAdapter<AgendaListInfo.DataEntity.AgendasEntity> {

    public RemindCompetitionAdapter(Context context) {
        super(context);
    }


    /**
     * The holder is final so the click listener below can reach its status view.
     */
    @Override
    protected void bindView(int position, final AgendaListInfo.DataEntity.AgendasEntity item, ViewHolder viewHolder) {
        final RemindCompetitionViewHolder holder = (RemindCompetitionViewHolder) viewHolder;

        //队标
        ImageLoader2.loadImage(item.getTeam1Icon(), holder.team1Icon, getContext());
        ImageLoader2.loadImage(item.getTeam2Icon(), holder.team2Icon, getContext());
        //比赛名称
        holder.name.setText(item.getCompetitionEventName() + " " + item.getCompetitionQuality());
        //时间
        holder.time.setText(item.getStartDate() + item.getStartHourMin());

        //已预约
        holder.status.setText(getContext().getString(R.string.reminded));
        // The adapter has no other status, so text, colour and background are set to the reminded
        // look on every bind.
        holder.status.setTextColor(getContext().getResources().getColor(R.color.white));
        holder.status.setBackgroundResource(R.drawable.rect_red_solid_no_corner);
        // The listener is replaced on each bind, so a recycled row cancels its current item, not
        // an earlier one.
        holder.status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlarmReminder.showCancelConfirm(holder.status, RemindCompetitionAdapter.this.getContext(),
                        item.getAid(), 1, 0);
            }
        });
    }

    @Override
    protected void registerItemTypes(List<ItemType> itemTypes) {
        itemTypes.add(new ItemType(R.layout.item_remind_competition, RemindCompetitionViewHolder.class));
    }

    public static class RemindCompetitionViewHolder extends ViewHolder {
        @ViewId(value = R.id.team1_icon)
        public ImageView team1Icon;
        @ViewId(value = R.id.team2_icon)
        public ImageView team2Icon;
        @ViewId(value = R.id.name)
        public TextView name;
        @ViewId(value = R.id.time)
        public TextView time;
        @ViewId(value = R.id.status)
        public TextView status;
    }
}
