/*
 * Binds each recharge OrderItem into an item_charge_record row. The row shows the prefixed order
 * number, a success or failure status in its own color, the unit, the pay type, and the order time
 * split into a date and a time.
 */
package com.tortatix.dota2app.person;

import android.content.Context;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.person.bean.ChargeInfo.OrderItem;

import java.util.List;

/**
 * 充值记录的适配器
 */
public class ChargeRecordAdapter extends BaseListAdapter<OrderItem> {
	public ChargeRecordAdapter(Context context) {
		super(context);
	}

	@Override
	protected void bindView(int position, OrderItem item, BaseListAdapter.ViewHolder holder) {
		ChargeViewHolder viewHolder = (ChargeViewHolder) holder;
		viewHolder.orderNo.setText(getContext().getString(R.string.order) + item.getOrder());
        // Only status 1 counts as success, shown in color_c74839. Every other value shows the
        // failure text in color_383838.
        viewHolder.status.setText(item.getStatus()==1?getContext().getString(R.string.charge_success)
                :getContext().getString(R.string.charge_fail));
        viewHolder.status.setTextColor(item.getStatus()==1? getContext().getResources().getColor(R.color.color_c74839)
                :getContext().getResources().getColor(R.color.color_383838));
		// The int is turned into a string because setText(int) would treat it as a string resource
		// id.
		viewHolder.unit.setText(Integer.toString(item.getUnit()));
		viewHolder.payType.setText(item.getPayType());
        String orderDate = item.getOrderTime();
        // getOrderTime must hold at least 14 digits laid out as year(4), month(2), day(2),
        // hour(2), minute(2), second(2). Characters 0 to 7 become "yyyy-MM-dd" and 8 to 13
        // "HH:mm:ss". A shorter string throws StringIndexOutOfBoundsException.
        viewHolder.payDate.setText(orderDate.substring(0,4)+"-"+orderDate.substring(4,6)+
                "-"+orderDate.substring(6,8));
        viewHolder.payTime.setText(orderDate.substring(8,10)+":"+orderDate.substring(10,12)+
                ":"+orderDate.substring(12,14));
	}

	static class ChargeViewHolder extends BaseListAdapter.ViewHolder {
		@ViewId(value = R.id.order)
		public TextView orderNo;
        @ViewId(value = R.id.status)
        public TextView status;
		@ViewId(value = R.id.unit)
		public TextView unit;
		@ViewId(value = R.id.payType)
		public TextView payType;
        @ViewId(value = R.id.payDate)
        public TextView payDate;
        @ViewId(value = R.id.payTime)
        public TextView payTime;
	}

	@Override
	protected void registerItemTypes(List<BaseListAdapter.ItemType> types) {
		types.add(new BaseListAdapter.ItemType(R.layout.item_charge_record, ChargeViewHolder.class));
	}

}
