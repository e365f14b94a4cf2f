/*
 * List adapter for the competition event screen, with one row per event item from the category
 * response. It registers a single row layout, and each bind loads the item's cover into the
 * thumbnail and sets its title; the holder's views are bound through the ViewId annotations on its
 * fields.
 */
package com.tortatix.dota2app.video.competition;

import android.content.Context;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.widget.DynamicImageView;
import com.tortatix.dota2app.video.bean.ApiResponse.PageData.MatchItem;

import java.util.List;

public class CompetitionEventVideoAdapter extends BaseListAdapter<MatchItem> {


    public CompetitionEventVideoAdapter(Context context){
        super(context);
    }

    @Override
    protected void registerItemTypes(List<ItemType> types) {
        types.add(new ItemType(R.layout.item_competition_event_video, EventVideoViewHolder.class));
    }

    @Override
    protected void bindView(int position, MatchItem item, ViewHolder holder) {
        // The cast holds because EventVideoViewHolder is the only item type registered by this
        // adapter.
        EventVideoViewHolder viewHolder = (EventVideoViewHolder) holder;
        ImageLoader2.loadDynamicImage(item.getCover(), viewHolder.thumbnail, getContext());
        viewHolder.title.setText(item.getTitle());
    }

    public static class EventVideoViewHolder extends ViewHolder{
        @ViewId(R.id.pic)
        public DynamicImageView thumbnail;
        @ViewId(R.id.title)
        public TextView title;
    }
}
