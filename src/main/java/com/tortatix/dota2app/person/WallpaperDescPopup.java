/*
 * Supplies a PopupDelegate that shows one wallpaper's name and details in a popup centered on the
 * anchor. getAdapter returns the holder whose fields map to views in layout_wall_desc. bindAdapter
 * expects that same holder type and fills it from the wallpaper given at construction.
 */
package com.tortatix.dota2app.person;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.provider.PopupDelegate;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.person.bean.WallPaPerInfo;

public class WallpaperDescPopup implements PopupDelegate {
	WallPaPerInfo.WallPaPerBean wallpaper;

	public WallpaperDescPopup(WallPaPerInfo.WallPaPerBean wallpaper) {
		this.wallpaper = wallpaper;
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_wall_desc;
	}

	@Override
	public void showAt(View anchorView, PopupWindow popupWindow) {
		popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
	}

	@Override
	public void dismiss(PopupWindow popupWindow) {
		popupWindow.dismiss();
	}

	@Override
	public boolean isShowing(PopupWindow popupWindow) {
		return popupWindow.isShowing();
	}

	@Override
	public BaseListAdapter.ViewHolder getAdapter() {
		return new WallpaperDescHolder();
	}

	static class WallpaperDescHolder extends BaseListAdapter.ViewHolder {
		@ViewId(R.id.tv_name)
		public TextView nameText;
		@ViewId(R.id.tv_detail)
		public TextView detailText;
	}

	@Override
	public void bindAdapter(BaseListAdapter.ViewHolder holder) {
		// With a null wallpaper the views keep whatever the layout holds.
		if (wallpaper != null) {
			WallpaperDescHolder popHolder = (WallpaperDescHolder) holder;
			popHolder.nameText.setText(wallpaper.filename);
			// The detail text has four lines: size, byte size, author and source, each after its
			// Chinese label.
			String detail = "尺寸：" + wallpaper.fileLW + "\n" + "大小："
					+ wallpaper.fileBytes + "\n" + "作者：" + wallpaper.author
					+ "\n" + "来源：" + wallpaper.filefrom;
			popHolder.detailText.setText(detail);
		}
	}
}
