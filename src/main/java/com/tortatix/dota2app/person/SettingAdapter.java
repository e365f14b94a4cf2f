/*
 * Adapter for the settings list that renders three row kinds: group headers, title-and-value text
 * rows, and on/off toggle rows. bindView dispatches on the row's view type to a binder that fills
 * the matching holder from a SettingItemBean. The holder fields are bound to views through
 * @ViewId. A toggle row keeps its state in AppPrefs under "wifi_switch", not in the item, so every
 * toggle row reads and writes that one key.
 */
package com.tortatix.dota2app.person;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvetro.util.DensityUtil;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.util.AppPrefs;
import com.tortatix.dota2app.common.util.ScreenUtils;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.person.bean.SettingItemBean;

import java.util.List;

/**
 * Three row kinds. item.type is the position of the matching entry in registerItemTypes.
 */
public class SettingAdapter extends BaseListAdapter<SettingItemBean> {
	/**
	 * Kept for loading resources in bindTextHolder.
	 */
	private Context context;

	public SettingAdapter(Context context) {
		super(context);
		this.context=context;
	}

	/**
	 * Must return 0, 1 or 2, in the same order as the types registered below. The holder casts in
	 * bindView depend on that.
	 */
	@Override
	public int getItemViewType(int position) {
		SettingItemBean item = getItem(position);
		return item.type;
	}

	@Override
	protected void bindView(int position, SettingItemBean obj,
			BaseListAdapter.ViewHolder holder) {
		// Any type other than 0, 1 or 2 binds nothing.
		switch (getItemViewType(position)) {
		case 0: // 分组标题
			bindGroupHolder(obj, (GroupHolder) holder);
			break;
		case 1: // 文字项
			bindTextHolder(obj, (TextHolder) holder);
			break;
		case 2: // 开关项
			bindSwitchHolder(obj, (SwitchHolder) holder);
			break;
		default:
			break;
		}
	}

	private void bindSwitchHolder(final SettingItemBean obj,
			final SwitchHolder holder) {
		// Concatenating with "" makes a null title print as "null" instead of throwing.
		holder.title.setText(obj.title + "");
		 // Read on every bind, so the buttons always reflect the stored value. The value defaults
		 // to true when the key was never written.
		 boolean state = AppPrefs.getInstance().getBooleanDefaultTrue("wifi_switch");
		holder.onButton.setSelected(state);
		holder.offButton.setSelected(!state);
		// One listener serves both buttons: it selects the tapped button, deselects the other and
		// stores the matching value. Tapping the button that is already selected just writes the
		// same value again.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setSelected(true);
				switch (v.getId()) {
				case R.id.on_btn:
					holder.offButton.setSelected(false);
					AppPrefs.getInstance().putBoolean("wifi_switch", true);
					break;
				case R.id.off_btn:
					holder.onButton.setSelected(false);
					AppPrefs.getInstance().putBoolean("wifi_switch", false);
					break;
				}
			}
		};
		holder.offButton.setOnClickListener(listener);
		holder.onButton.setOnClickListener(listener);

	}

	private void bindTextHolder(SettingItemBean obj, TextHolder holder) {
		holder.title.setText(obj.title + "");
		holder.desc.setText(obj.value);
		// 检查更新项有新版本时显示红点
		if(obj.id==107 &&ScreenUtils.hasNewVersion(context)){
			Drawable drawable = context.getResources().getDrawable(R.drawable.reddot);
			// setCompoundDrawables draws using the drawable's own bounds, so they must be set
			// first or the dot has zero size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.title.setCompoundDrawables(null, null, drawable, null);
		}
	}

	private void bindGroupHolder(SettingItemBean obj, GroupHolder holder) {
		// Only the "Other settings" group header gets a 20dp top margin, set by changing its
		// existing layout params in place.
		if (obj.title.equals("其他设置")) {
			LinearLayout.LayoutParams l1 = (LinearLayout.LayoutParams) holder.title.getLayoutParams();
			l1.topMargin=(DensityUtil.dip2px(getContext(), 20));
			Log.e("gq", l1.topMargin+"");
		}
		Log.e("gq", ((LinearLayout.LayoutParams) holder.title.getLayoutParams()).topMargin+"");
		holder.title.setText(obj.title + "");
	}

	@Override
	protected void registerItemTypes(List<BaseListAdapter.ItemType> types) {
		types.add(new BaseListAdapter.ItemType(R.layout.setting_group,
				GroupHolder.class));
		types.add(new BaseListAdapter.ItemType(R.layout.setting_item_text,
				TextHolder.class));
		types.add((new BaseListAdapter.ItemType(R.layout.setting_item_img,
				SwitchHolder.class)));
	}

	static class GroupHolder extends BaseListAdapter.ViewHolder {
		@ViewId(value = R.id.title)
		public TextView title;
	}

	static class TextHolder extends BaseListAdapter.ViewHolder {
		@ViewId(value = R.id.title)
		public TextView title;
		@ViewId(value = R.id.desc)
		public TextView desc;
	}

	static class SwitchHolder extends BaseListAdapter.ViewHolder {
		@ViewId(value = R.id.title)
		public TextView title;
		@ViewId(value = R.id.on_btn)
		public ImageView onButton;
		@ViewId(value = R.id.off_btn)
		public ImageView offButton;
	}
}
