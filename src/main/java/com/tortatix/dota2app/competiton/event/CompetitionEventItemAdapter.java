/*
 * Binds each event summary to an item_competition_event row, showing the icon, name, date range,
 * location and a status badge. bindView maps statuses 1, 2 and 3 to the not_start, in_use and
 * has_ended labels with orange, blue and grey backgrounds, and hides the reminder view on every
 * row.
 */
package com.tortatix.dota2app.competiton.event;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvetro.util.StringUtils;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.competiton.bean.EventListResponse;

import java.util.List;

public class CompetitionEventItemAdapter extends BaseListAdapter<EventListResponse.EventSummary> {

    public CompetitionEventItemAdapter(Context context) {
        super(context);
    }

    @Override
    protected void registerItemTypes(List<BaseListAdapter.ItemType> viewTypes) {
        // This is the only item type: it links the row layout to the ViewHolder class below.
        viewTypes.add(new BaseListAdapter.ItemType(R.layout.item_competition_event, ViewHolder.class));
    }

    @Override
    protected void bindView(int position, EventListResponse.EventSummary item, BaseListAdapter.ViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;

        ImageLoader2.loadImage(item.getIcon(), viewHolder.picView, getContext());
        viewHolder.titleView.setText(item.getName());
        // An em dash separates the dates. An empty end time leaves only the start, for example "A"
        // instead of "A — B".
        viewHolder.subTitleView.setText(item.getStartTimeStr() +
                (StringUtils.isEmpty(item.getEndTimeStr()) ? "" : " — " + item.getEndTimeStr()));
        viewHolder.hintView.setText(item.getLocation());


        // A status outside 1 to 3 sets neither the text nor the background, so the badge keeps
        // whatever this holder showed before.
        switch(item.getStatus()) {
            case 1:
                viewHolder.statusView.setText(getContext().getString(R.string.not_start));
                viewHolder.statusView.setBackgroundResource(R.drawable.rect_orange_solid);
                break;
            case 2:
                viewHolder.statusView.setText(getContext().getString(R.string.in_use));
                viewHolder.statusView.setBackgroundResource(R.drawable.rect_blue_solid);
                break;
            case 3:
                viewHolder.statusView.setText(getContext().getString(R.string.has_ended));
                viewHolder.statusView.setBackgroundResource(R.drawable.rect_grey_solid);
                break;
        }

        viewHolder.remindView.setVisibility(View.GONE);
    }

    public static class ViewHolder extends BaseListAdapter.ViewHolder {

        @ViewId(value = R.id.pic)
        public ImageView picView;

        @ViewId(value = R.id.title)
        public TextView titleView;

        @ViewId(value = R.id.hint)
        public TextView hintView;

        @ViewId(value = R.id.subTitle)
        public TextView subTitleView;

        @ViewId(value = R.id.status)
        public TextView statusView;

        @ViewId(value = R.id.remind)
        public TextView remindView;

    }
}
