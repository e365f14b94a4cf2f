/*
 * Binds related-event rows: a date range with the year removed, and the event name.
 */
package com.tortatix.dota2app.competiton.event.adapter;

import android.content.Context;
import android.widget.TextView;

import com.syvetro.util.StringUtils;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.competiton.bean.CompetitionResponse;

import java.util.List;

/**
 * 相关赛事 Item
 */
public class RelatedCompEventAdapter extends BaseListAdapter<CompetitionResponse.CompetitionData.RelatedEvent> {

    public RelatedCompEventAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(int position, CompetitionResponse.CompetitionData.RelatedEvent item, ViewHolder holder) {
        RelatedCompEventViewHolder viewHolder = (RelatedCompEventViewHolder) holder;
        String startTime = item.getStartTimeStr();
        String endTime = item.getEndTimeStr();
        // When both times are present the text reads "start - end", each cut after its first 年.
        // When only one is present, that one is shown alone.
        if (!StringUtils.isEmpty(startTime) && !StringUtils.isEmpty(endTime)) {
            StringBuilder sb = new StringBuilder();
            // If a string has no 年, indexOf returns -1 and substring(0) keeps the whole string.
            sb.append(startTime.substring(startTime.indexOf("年") + 1, startTime.length()));
            sb.append(" - ");
            sb.append(endTime.substring(endTime.indexOf("年") + 1, endTime.length()));
            viewHolder.timeView.setText(sb.toString());
        } else if (!StringUtils.isEmpty(startTime)) {
            viewHolder.timeView.setText(startTime.substring(startTime.indexOf("年") + 1, startTime.length()));
        } else if (!StringUtils.isEmpty(endTime)) {
            // When both times are empty timeView is not set, so it keeps whatever text it held
            // before this bind.
            viewHolder.timeView.setText(endTime.substring(endTime.indexOf("年") + 1, endTime.length()));
        }
        // The name is set on every bind, whatever the time fields held.
        viewHolder.nameView.setText(item.getName());
    }

    @Override
    protected void registerItemTypes(List<ItemType> itemTypes) {
        itemTypes.add(new ItemType(R.layout.item_related_comp_event, RelatedCompEventViewHolder.class));
    }

    static class RelatedCompEventViewHolder extends ViewHolder {
        @ViewId(value = R.id.tv_time)
        public TextView timeView;
        @ViewId(value = R.id.tv_name)
        public TextView nameView;
    }
}
