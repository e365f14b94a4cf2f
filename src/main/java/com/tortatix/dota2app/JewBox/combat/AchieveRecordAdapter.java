/*
 * Fills each row of an achievement-record list from an AchieveRecordBean. registerItemTypes pairs
 * the row layout with the nested holder, and bindView writes the bean's hero icon, name, count and
 * end time into that holder's views.
 */
package com.tortatix.dota2app.JewBox.combat;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.dota2app.JewBox.combat.bean.AchieveRecordBean;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ViewId;

import java.util.List;

public class AchieveRecordAdapter extends BaseListAdapter<AchieveRecordBean>{
    
    public AchieveRecordAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(int position, AchieveRecordBean item,
            com.tortatix.dota2app.common.base.BaseListAdapter.ViewHolder viewHolder) {
        // The cast holds because registerItemTypes registers only this ViewHolder class.
        ViewHolder holder = (ViewHolder) viewHolder;
        // The hero icon goes through ImageLoader2 with the context, while the three text columns
        // are set directly from the bean.
        ImageLoader2.displayImage(item.getHeroIcon(), holder.thumbnail ,getContext());
        holder.achievementName.setText(item.getCname());
        holder.achievementValue.setText(item.getCount());
        holder.time.setText(item.getEndTime());
    }
    
    
    /**
     * Each field carries the id of its view in item_achieve_record, the one layout this adapter
     * registers.
     */
    private static class ViewHolder extends BaseListAdapter.ViewHolder{
        
        @ViewId(value = R.id.thumbnail)
        public ImageView thumbnail;
        
        @ViewId(value = R.id.achievementName)
        public TextView achievementName;
        
        @ViewId(value = R.id.achievementValue)
        public TextView achievementValue;
        
        @ViewId(value = R.id.time)
        public TextView time;
    }


    @Override
    protected void registerItemTypes(List<ItemType> types) {
        // There is a single item type, so every position uses this layout and this holder.
        types.add(new ItemType(R.layout.item_achieve_record, ViewHolder.class));
    }
    

}
