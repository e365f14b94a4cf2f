/*
 * Binds the rows of the user's reminded events: icon, name, a start–end date range and location.
 * It reuses item_competition_event, hiding that layout's status view and showing its remind button
 * in the reminded state. Tapping the button asks AlarmReminder to confirm cancelling the reminder
 * for the event's eid with type 2, the type RemindEventFragment filters on.
 */
package com.tortatix.dota2app.competiton.remind;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvetro.util.StringUtils;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.util.AlarmReminder;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.competiton.bean.EventDetailResponse;

import java.util.List;

public class RemindEventAdapter extends BaseListAdapter<EventDetailResponse.EventDetail> {

    public RemindEventAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(int position, final EventDetailResponse.EventDetail item, ViewHolder viewHolder) {
        // The holder is final so the click listener can reach its views.
        final RemindEventViewHolder holder = (RemindEventViewHolder) viewHolder;
        ImageLoader2.loadImage(item.getIcon(), holder.pic, getContext());
        holder.title.setText(item.getName());
        //日期
        String date = item.getStartTimeStr()
                + (StringUtils.isEmpty(item.getEndTimeStr()) ? "" : " — " + item.getEndTimeStr());
        holder.subTitle.setText(date);
        //地点
        holder.hint.setText(item.getLocation());

        // The shared layout has both views, so both visibilities are set on every bind to keep
        // recycled rows consistent.
        holder.status.setVisibility(View.GONE);
        holder.remindButton.setVisibility(View.VISIBLE);

        //已预约
        holder.remindButton.setText(getContext().getString(R.string.reminded));
        holder.remindButton.setTextColor(getContext().getResources().getColor(R.color.white));
        holder.remindButton.setBackgroundResource(R.drawable.rect_red_solid_no_corner);
        // The listener is set again on each bind, so a recycled row acts on its current item's
        // eid.
        holder.remindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hidden status view, not the button, is passed as the view argument.
                AlarmReminder.showCancelConfirm(holder.status, RemindEventAdapter.this.getContext(),
                        item.getEid(), 2, 0);
            }
        });
    }

    @Override
    protected void registerItemTypes(List<ItemType> itemTypes) {
        itemTypes.add(new ItemType(R.layout.item_competition_event, RemindEventViewHolder.class));
    }


    public static class RemindEventViewHolder extends ViewHolder {
        @ViewId(value = R.id.pic)
        public ImageView pic;
        @ViewId(value = R.id.title)
        public TextView title;
        @ViewId(value = R.id.hint)
        public TextView hint;
        @ViewId(value = R.id.subTitle)
        public TextView subTitle;
        @ViewId(value = R.id.status)
        public TextView status;
        @ViewId(value = R.id.remind)
        public TextView remindButton;
    }
}
