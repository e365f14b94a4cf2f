/*
 * Binds each ItemInfo from the consumption record list into an item_consume_record row. The row
 * shows the item icon loaded through ImageLoader2, the prefixed order number, a colored success or
 * failure status, and the unit, item id, number, name and order time.
 */
package com.tortatix.dota2app.person;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.person.bean.ItemListResponse.ItemInfo;

import java.util.List;

/**
 * 消费记录的适配器
 */
public class ConsumeRecordAdapter extends BaseListAdapter<ItemInfo> {
	public ConsumeRecordAdapter(Context context) {
		super(context);
	}

	@Override
	protected void bindView(int position, ItemInfo item, BaseListAdapter.ViewHolder holder) {
		ConsumeViewHolder viewHolder = (ConsumeViewHolder) holder;
        // The icon is loaded by URL into the recycled view on every bind, so a reused row gets the
        // new item's icon.
        ImageLoader2.display(item.getIcon(), viewHolder.icon, getContext());
		viewHolder.orderNo.setText(getContext().getString(R.string.order) + item.getOrder());
       	// Status 1 is success in color_c74839; any other value is failure in color_383838.
       	viewHolder.status.setText(item.getStatus()==1?getContext().getString(R.string.consume_success):
                getContext().getString(R.string.consume_fail));
        viewHolder.status.setTextColor(item.getStatus()==1? getContext().getResources().getColor(R.color.color_c74839):
                getContext().getResources().getColor(R.color.color_383838));
		// Numbers become strings before setText, since setText(int) would look the number up as a
		// string resource id.
		viewHolder.unit.setText(Integer.toString(item.getUnit()));
		viewHolder.itemId.setText(""+item.getItemId());
		viewHolder.number.setText(""+item.getNumber());
		viewHolder.name.setText(item.getName());
        // The order time is shown exactly as the server sent it, without the date and time
        // splitting the charge adapter does.
        viewHolder.time.setText(item.getOrderTime());
	}

	static class ConsumeViewHolder extends BaseListAdapter.ViewHolder {
		@ViewId(value = R.id.order)
		public TextView orderNo;
        @ViewId(value = R.id.status)
        public TextView status;
        @ViewId(value = R.id.icon)
        public ImageView icon;
		@ViewId(value = R.id.unit)
		public TextView unit;
		@ViewId(value = R.id.itemId)
		public TextView itemId;
        @ViewId(value = R.id.number)
        public TextView number;
		@ViewId(value = R.id.name)
		public TextView name;
        @ViewId(value = R.id.time)
        public TextView time;
	}

	@Override
	protected void registerItemTypes(List<BaseListAdapter.ItemType> types) {
		types.add(new BaseListAdapter.ItemType(R.layout.item_consume_record, ConsumeViewHolder.class));
	}

}
