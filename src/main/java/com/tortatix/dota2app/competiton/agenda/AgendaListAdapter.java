/*
 * Turns a flat list of agenda entries into two kinds of rows: date headers (item type 1) and match
 * rows (item type 0). registerItemTypes adds the match layout first and the header layout second,
 * so each entry's own type doubles as the index of its layout and holder. bindView picks the
 * holder cast from that same type. Match rows load both team icons, fill names and score, and pass
 * the status text to AlarmReminder.
 */
package com.tortatix.dota2app.competiton.agenda;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.util.AlarmReminder;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.competiton.bean.AgendaListInfo;

import java.util.List;

public class AgendaListAdapter extends BaseListAdapter<AgendaListInfo.DataEntity.AgendasEntity> {

    public AgendaListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The returned type is an index into the list built in registerItemTypes, so the two must
        // stay in step.
        return getItem(position).getItemType();
    }

    @Override
    protected void bindView(int position, AgendaListInfo.DataEntity.AgendasEntity item, ViewHolder holder) {
        // Any type other than 0 or 1 falls through and binds nothing.
        switch (item.getItemType()) {
            case 0:
                bindChildView(item, (ChildViewHolder) holder);
                break;
            case 1:
                bindGroupView(item, (GroupViewHolder) holder);
                break;
        }
    }

    private void bindChildView(AgendaListInfo.DataEntity.AgendasEntity child, ChildViewHolder holder) {
        ImageLoader2.loadImage(child.getTeam1Icon(), holder.team1Icon, getContext());
        ImageLoader2.loadImage(child.getTeam2Icon(), holder.team2Icon, getContext());
        // Start time, event name and quality are joined with single spaces into one line.
        holder.nameText.setText(child.getStartHourMin() + " " + child.getCompetitionEventName() + " " + child.getCompetitionQuality());
        holder.team1NameText.setText(child.getTeam1Name());
        holder.team2NameText.setText(child.getTeam2Name());

        // The two scores are joined as text, so scores 2 and 1 show as "2 : 1".
        holder.scoreText.setText(child.getTeam1Score()+" : "+child.getTeam2Score());

        AlarmReminder.bindAgendaStatus(holder.statusText, child, getContext());
    }

    private void bindGroupView(AgendaListInfo.DataEntity.AgendasEntity group, GroupViewHolder holder) {
        // Prefixing the empty string turns the start date into text whatever its declared type.
        holder.groupText.setText(""+group.getStartDate());
    }

    @Override
    protected void registerItemTypes(List<ItemType> itemTypes) {
        // Order matters here: a layout's position in this list is the view type getItemViewType
        // must return, 0 for matches and 1 for date headers.
        itemTypes.add(new ItemType(R.layout.item_agenda_child,ChildViewHolder.class));
        itemTypes.add(new ItemType(R.layout.info_group,GroupViewHolder.class));
    }

    /**
     * Returns true only for view type 1, the date-header rows.
     */
    @Override
    public boolean a(int viewType) {
        return viewType==1;
    }

    /**
     * Holder for match rows; each field is tied to the view whose id its ViewId annotation gives.
     */
    static class ChildViewHolder extends ViewHolder {

        @ViewId(id = R.id.name)
        public TextView nameText;

        @ViewId(id = R.id.team1Name)
        public TextView team1NameText;

        @ViewId(id = R.id.team2Name)
        public TextView team2NameText;

        @ViewId(id = R.id.team1Icon)
        public ImageView team1Icon;

        @ViewId(id = R.id.team2Icon)
        public ImageView team2Icon;

        @ViewId(id = R.id.scoreText)
        public TextView scoreText;

        @ViewId(id = R.id.status)
        public TextView statusText;
    }

    /**
     * Holder for a date-header row, which carries only the date text.
     */
    static class GroupViewHolder extends ViewHolder {
        @ViewId(id= R.id.group_id)
        public TextView groupText;
    }


}
