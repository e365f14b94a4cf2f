/*
 * Binds MessageRecord items to item_notification_list rows, showing content and creation time and
 * choosing an icon and arrow visibility from the record's type code.
 */
package com.tortatix.dota2app.person.notification;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.person.bean.MessageRecord;

import java.util.List;

public class NotificationListAdapter extends BaseListAdapter<MessageRecord> {

    public NotificationListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(int position, MessageRecord item, ViewHolder holder) {
        NotificationViewHolder viewHolder = (NotificationViewHolder) holder;
        viewHolder.content.setText(item.getContent());
        viewHolder.time.setText(item.getCreateTime());

        //设置需要的类型图标
        if ("0701".equals(item.getType())) {
            viewHolder.typeIcon.setImageResource(R.drawable.message_login);
            viewHolder.arrowIcon.setVisibility(View.GONE);
        } else if ("0702".equals(item.getType())) {
            viewHolder.typeIcon.setImageResource(R.drawable.message_incharge);
            viewHolder.arrowIcon.setVisibility(View.VISIBLE);
        }else if ("0703".equals(item.getType())) {
            viewHolder.typeIcon.setImageResource(R.drawable.message_consume);
            viewHolder.arrowIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void registerItemTypes(List<ItemType> list) {
        list.add(new ItemType(R.layout.item_notification_list, NotificationViewHolder.class));
    }

    /**
     * Each field is tied by ViewId to a view in item_notification_list.
     */
    static class NotificationViewHolder extends ViewHolder {

        @ViewId(value = R.id.type)
        public ImageView typeIcon;

        @ViewId(value = R.id.content)
        public TextView content;

        @ViewId(value = R.id.time)
        public TextView time;

        @ViewId(value = R.id.arrow)
        public ImageView arrowIcon;

    }
}
