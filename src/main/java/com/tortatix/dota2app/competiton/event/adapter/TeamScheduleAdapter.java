/*
 * Binds a team's match schedule rows: event name, both teams' icons and names, the score, the
 * start time and an alarm toggle. Each bind builds an AgendasEntity from the schedule bean, so
 * AlarmReminder can drive the alarm view the same way it does for agenda items. setItems replaces
 * the data and then resizes the host ListView to a fixed 121dp per row.
 */
package com.tortatix.dota2app.competiton.event.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvetro.util.DensityUtil;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.util.AlarmReminder;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.competiton.bean.AgendaListInfo;
import com.tortatix.dota2app.competiton.bean.CompetitionTeamScheduleBean;

import java.util.List;

/**
 *
 *@describe 战队赛程的adapter
 */
public class TeamScheduleAdapter extends BaseListAdapter<CompetitionTeamScheduleBean> {

    /**
     * The ListView resized in updateListHeight; it needs layout params before setItems is called.
     */
    private ListView listView;

    public TeamScheduleAdapter(Context context, ListView listView) {
        super(context);
        this.listView = listView;
    }

    @Override
    protected void bindView(int position, final CompetitionTeamScheduleBean item, ViewHolder viewHolder) {

        // The cast holds because registerItemTypes registers only ScheduleViewHolder.
        ScheduleViewHolder holder = (ScheduleViewHolder) viewHolder;

        holder.title.setText(item.getCompetitionEventName());

        ImageLoader2.loadImage(item.getTeam1Icon(),holder.team1Icon, getContext(), R.drawable.ic_launcher);
        holder.team1Name.setText(item.getTeam1Name());

        ImageLoader2.loadImage(item.getTeam2Icon(),holder.team2Icon, getContext(), R.drawable.ic_launcher);
        holder.team2Name.setText(item.getTeam2Name());

        // Shows the score as "team1 : team2", e.g. 2 and 1 give "2 : 1".
        holder.score.setText(item.getTeam1Score() + " : " + item.getTeam2Score());
        // Date and hour-minute are joined with a space, e.g. a date followed by " 19:30".
        holder.time.setText(item.getStartDate() + " " + item.getStartHourMin());
        // Maps the schedule fields into the agenda entity AlarmReminder expects: the first
        // argument is 0, and the numeric id is turned into a string with +"".
        AgendaListInfo.DataEntity.AgendasEntity agendasEntity = new AgendaListInfo.DataEntity.AgendasEntity(0,
                item.getTeam1Name(), item.getTeam2Name(), item.getStartDate(), item.getStartHourMin(), item.getCompetitionEventId(),
                item.getId()+"", item.getStatus(),item.getAlertStatus());
        AlarmReminder.bindAgendaStatus(holder.alarm, agendasEntity, getContext());
   }

    @Override
    protected void registerItemTypes(List<ItemType> itemTypes) {
        itemTypes.add(new ItemType(R.layout.item_team_schedule, ScheduleViewHolder.class));
    }

    /**
     * The height update must come after super.setItems so it counts the new items.
     */
    @Override
    public void setItems(List<CompetitionTeamScheduleBean> items) {
        super.setItems(items);
        updateListHeight();
    }

    // 按条目数设置ListView高度
    private void updateListHeight() {
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // 121dp per row, e.g. 3 matches at density 2 give 3 × 242 = 726 px; an empty list gives 0.
        layoutParams.height = getItems().size() * DensityUtil.dip2px(getContext(), 121);
        listView.setLayoutParams(layoutParams);
    }

    private static class ScheduleViewHolder extends ViewHolder {
        @ViewId(value = R.id.title)
        public TextView title;

        @ViewId(value = R.id.team1Icon)
        public ImageView team1Icon;

        @ViewId(value = R.id.team1Name)
        public TextView team1Name;

        @ViewId(value = R.id.team2Icon)
        public ImageView team2Icon;

        @ViewId(value = R.id.team2Name)
        public TextView team2Name;

        @ViewId(value = R.id.score)
        public TextView score;

        @ViewId(value = R.id.time)
        public TextView time;

        @ViewId(value = R.id.alarm)
        public TextView alarm;
    }
}
