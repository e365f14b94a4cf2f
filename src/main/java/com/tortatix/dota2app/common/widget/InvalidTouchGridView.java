package com.tortatix.dota2app.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 对无效的position做了处理
 */
public class InvalidTouchGridView extends GridView {

	private OnTouchInvalidPositionListener onTouchInvalidPositionListener;

	public InvalidTouchGridView(Context context) {
		super(context);
	}

	public InvalidTouchGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only changes behavior when a listener is set.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (onTouchInvalidPositionListener != null) {
			// A disabled grid skips the listener entirely.
			if (!isEnabled()) {
				// A disabled list view with clickable items does not allow
				// selection but still needs to consume the finger events.
				return isClickable() || isLongClickable();
			}
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			// pointToPosition is INVALID_POSITION when the finger lifts outside every item,
			// including the empty area after the last cell.
			if (ev.getAction() == MotionEvent.ACTION_UP
					&& position == INVALID_POSITION) {
				// 先让父类处理抬起事件，再交给监听器
				super.onTouchEvent(ev);
				// The listener's return value becomes this event's result.
				return onTouchInvalidPositionListener
						.onTouchInvalidPosition(position);
			}
		}
		return super.onTouchEvent(ev);
	}

	public void setOnTouchInvalidPositionListener(
			OnTouchInvalidPositionListener listener) {
		this.onTouchInvalidPositionListener = listener;
	}

	public interface OnTouchInvalidPositionListener
	{
		/**
		 * @return return true if the invalid position is handled
		 */
		boolean onTouchInvalidPosition(int position);
	}
}
