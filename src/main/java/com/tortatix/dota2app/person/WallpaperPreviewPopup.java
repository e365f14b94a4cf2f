/*
 * Supplies a centered popup with two text actions, wallpaper preview and lock-screen preview.
 * bindAdapter makes this object the click handler for both views. onClick routes each click by
 * view id to the PreviewActionListener given at construction, so the caller gets one callback per
 * action.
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

public class WallpaperPreviewPopup implements View.OnClickListener, PopupDelegate {

	public WallpaperPreviewPopup(PreviewActionListener l) {
		listener = l;
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_wall_pre;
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
		return new PreviewHolder();
	}

	static class PreviewHolder extends BaseListAdapter.ViewHolder {
		@ViewId(R.id.tv_wall_paper_pre)
		public TextView wallpaperText;
		@ViewId(R.id.tv_lock_pre)
		public TextView lockText;
	}

	@Override
	public void bindAdapter(BaseListAdapter.ViewHolder holder) {
		// The holder must be the PreviewHolder from getAdapter, or the cast throws
		// ClassCastException.
		PreviewHolder preHolder = (PreviewHolder) holder;
		preHolder.lockText.setOnClickListener(this);
		preHolder.wallpaperText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Routing relies on view ids from layout_wall_pre; a click from any other view is ignored.
		switch (v.getId()) {
		case R.id.tv_lock_pre:
			// The lock branch skips the callback when no listener was given.
			if (listener != null)
				listener.onLockClick();
			break;
		case R.id.tv_wall_paper_pre:
			listener.onWallpaperClick();
			break;
		}
	}

	public interface PreviewActionListener {
		public void onWallpaperClick();

		public void onLockClick();
	}

	/**
	 * Set only by the constructor and read in onClick.
	 */
	PreviewActionListener listener;

}
