/*
 * Binds position-statistics rows into list items. registerItemTypes pairs the item_role_statis
 * layout with PositionViewHolder, and bindView fills that holder's name, count, type and hero icon
 * from one PositionStatisBean. The count, type and name it shows are not read straight from the
 * server. RecentNewsFragment's processPositions sets them beforehand, so beans must pass through
 * that step first.
 */
package com.tortatix.dota2app.JewBox.combat;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.dota2app.JewBox.combat.bean.RecentNewsInfo;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ViewId;

import java.util.List;

/**
 * 位置统计适配器
 */
public class PostionStatisAdapter extends BaseListAdapter<RecentNewsInfo.PositionStatisBean> {

    public PostionStatisAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(int position, RecentNewsInfo.PositionStatisBean item, ViewHolder viewHolder_) {
        // The cast holds because the only registered item type uses PositionViewHolder.
        PositionViewHolder viewHolder = (PositionViewHolder) viewHolder_;
        viewHolder.nameText.setText(item.getName());
        viewHolder.countText.setText(item.getCount());
        viewHolder.typeText.setText(item.getType());
        ImageLoader2.displayImage(item.getHeroicon(),viewHolder.heroIcon,getContext());

    }

    @Override
    protected void registerItemTypes(List<ItemType> itemTypes) {
        itemTypes.add(new ItemType(R.layout.item_role_statis, PositionViewHolder.class));
    }


    static class PositionViewHolder extends ViewHolder{

       @ViewId(value = R.id.tv_role) public TextView nameText;
       @ViewId(value = R.id.tv_count) public TextView countText;
       @ViewId(value = R.id.tv_type) public TextView typeText;
       @ViewId(value = R.id.img) public ImageView heroIcon;

    }
}
