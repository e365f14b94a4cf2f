/*
 * Grid adapter for the round cells inside a match row: each item is a round label string shown in
 * one cell, with a divider after it. The divider is hidden on the last cell and shown on all
 * others, and it is set both ways because grid cells can be reused. For three rounds, cells 0 and
 * 1 show a divider and cell 2 does not.
 */
package com.tortatix.dota2app.video.competition;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.util.ViewId;

import java.util.List;

public class RoundGridAdapter extends BaseListAdapter<String>
{
    public RoundGridAdapter(Context context)
    {
        super(context);
    }

    @Override
    protected void bindView(int position, String item, ViewHolder holder)
    {
        // An empty label leaves the cell's text and divider untouched.
        if(!TextUtils.isEmpty(item))
        {
            RoundGridViewHolder cvh = (RoundGridViewHolder) holder;
            cvh.text.setText(item);
            if(position == getCount() - 1)
            {
                cvh.divider.setVisibility(View.GONE);
            }
            else
            {
                cvh.divider.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void registerItemTypes(List<ItemType> types)
    {
        types.add(new ItemType(R.layout.item_competition_video_round, RoundGridViewHolder.class));
    }

    public static class RoundGridViewHolder extends ViewHolder
    {
        @ViewId(R.id.text)
        public TextView text;

        @ViewId(R.id.divider)
        public TextView divider;
    }

}
