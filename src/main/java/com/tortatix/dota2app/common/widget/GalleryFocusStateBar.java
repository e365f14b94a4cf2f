/*
 * Draws carousel page indicator dots in the bottom-right corner: mCount white rings in a row, with
 * the ring for page mPos also filled by a smaller high_light_red dot. Callers set the count with
 * setCount and move the selection with setPosition, which wraps the index and triggers a redraw.
 * On narrow screens the spacing and radii are scaled to 0.6 of their defaults.
 */
package com.tortatix.dota2app.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.tortatix.dota2app.R;

public class GalleryFocusStateBar extends View {

	public int mCount = 0;

	public int mPos = 0;

	/*
	 * 根据屏幕宽度绘制轮播图片的指示点，
	 * 宽度480及以下按比例缩小，否则正常。
	 */
	private int SCREEN_WIDTH = 0;

	public GalleryFocusStateBar(Context context) {
		super(context);
		initScreenWidth(context);
	}

	public GalleryFocusStateBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScreenWidth(context);
	}

	public GalleryFocusStateBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScreenWidth(context);
	}

	/**
	 * Reads the display width in pixels; the zero check skips the lookup once the width is known.
	 */
	public void initScreenWidth(Context context) {
		if (SCREEN_WIDTH == 0) {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			SCREEN_WIDTH = wm.getDefaultDisplay().getWidth();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mCount != 0) {
			int width = getWidth();
			int height = getHeight();
			Paint paint = new Paint();
			// All sizes are in pixels; scaled by 0.6 with truncation, 5, 10 and 8 become 3, 6 and
			// 4.
			int step = 5;
			int normalRadius = 10;
			int selectedRadius = 8;

			if (SCREEN_WIDTH != 0 && SCREEN_WIDTH <= 480) {
				step = (int) (0.6 * step);
				normalRadius = (int) (0.6 * normalRadius);
				selectedRadius = (int) (0.6 * selectedRadius);
			}

			// ix counts dots from the right edge, and each dot's centre is at (width - (3r + step)
			// * ix - 2r, height - 3r), where r is the normal radius. For example, width 500, r 10
			// and step 5 put ix 0 at x 480 and ix 1 at x 445, 35 pixels apart.
			for (int ix = mCount - 1; ix >= 0; ix--) {
				paint.setAntiAlias(true);
				// The colour is reset to white on each pass because the selected branch leaves the
				// paint red.
				paint.setColor(Color.parseColor("#ffffff"));

				// mCount - mPos - 1 maps page 0 to the leftmost dot; with 3 dots, an mPos of 0
				// selects ix 2.
				if (ix == (mCount - mPos - 1)) {
					// draw white frame
					canvas.drawCircle(
							width - (normalRadius * 3 + step) * ix - normalRadius * 2,
							height - normalRadius * 3, normalRadius, paint);
					// draw red dot
					paint.setColor(getContext().getResources().getColor(
							R.color.high_light_red));
					// The 8-pixel red dot sits inside the 10-pixel white ring, leaving a 2-pixel
					// white border.
					canvas.drawCircle(
							width - (normalRadius * 3 + step) * ix - normalRadius * 2,
							height - normalRadius * 3, selectedRadius, paint);
				} else {
					// draw white frame
					canvas.drawCircle(
							width - (normalRadius * 3 + step) * ix - normalRadius * 2,
							height - normalRadius * 3, normalRadius, paint);
				}
			}

		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Only stores the size; nothing is redrawn until setPosition or another invalidation.
	 */
	public void setCount(int size) {
		mCount = size;
	}

	public void setPosition(int pos) {
		if (mCount != 0) {
			// The modulo wraps positions from an endless carousel; for example, pos 7 with 5 dots
			// selects page 2. With a count of 0 the call does nothing.
			mPos = pos % mCount;
			this.invalidate();
		}
	}
}
