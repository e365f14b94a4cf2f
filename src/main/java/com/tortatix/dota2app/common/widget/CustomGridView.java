/*
 * A GridView that reports presses on its items to the shared ViewHelper instance. On ACTION_DOWN
 * it finds the child view under the touch point and passes it to onViewDown; on ACTION_UP or
 * ACTION_CANCEL it calls onViewUp. Every event then goes on to GridView's own handling, so
 * scrolling and item clicks keep working.
 */
package com.tortatix.dota2app.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class CustomGridView extends GridView {
	ViewHelper mViewHelper = ViewHelper.getInstance();

	public CustomGridView(Context context) {
		super(context);
	}

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.e("gq", "ACTION_DOWN");
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			// pointToPosition gives an adapter position, or INVALID_POSITION (-1) when no item is
			// under the point; the check below filters that out.
			int itemnum = pointToPosition(x, y);
			if (itemnum >= 0 && itemnum <= getAdapter().getCount()) {
				View item = null;
				int lastVisiblePosition = getLastVisiblePosition();
				int firstVisiblePosition = getFirstVisiblePosition();
				// An adapter position becomes a child index by subtracting the first visible
				// position, since only visible items exist as children. For example, a first
				// visible position of 6 and a touched position of 8 give child 2.
				if (itemnum >= firstVisiblePosition && itemnum <= lastVisiblePosition)
					item = getChildAt(itemnum - firstVisiblePosition);
				if (item != null) {
					mViewHelper.onViewDown(item);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			Log.e("gq", "ACTION_UP");
			mViewHelper.onViewUp();
			break;
		case MotionEvent.ACTION_CANCEL:
			Log.e("gq", "ACTION_CANCEL");
			mViewHelper.onViewUp();
			break;
		}
		return super.onTouchEvent(ev);
	}

}
