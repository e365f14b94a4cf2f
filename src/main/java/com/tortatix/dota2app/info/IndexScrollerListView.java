/*
 * Extends a pinned-section list with its own side index bar, which is drawn over the list and fed
 * by touch events. setFastScrollEnabled creates the SideIndexBar lazily and toggles
 * fastScrollShown. draw, the touch handlers, setAdapter and onSizeChanged involve the bar only
 * while it exists and is shown. The section colour must be set before the bar is first created,
 * because it is applied only at creation.
 */
package com.tortatix.dota2app.info;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PinnedSectionListView;

public class IndexScrollerListView extends PinnedSectionListView {

	/**
	 * Kept here instead of calling the superclass, so this method never switches on the platform's
	 * own fast scroller.
	 */
	private boolean fastScrollEnabled = false;
	private SideIndexBar fastScroller = null;
	private GestureDetector gestureDetector = null;
	private int sectionColor;
	private boolean fastScrollShown;

	public IndexScrollerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IndexScrollerListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isFastScrollEnabled() {
		return this.fastScrollEnabled;
	}

	public void setSectionColor(int color) {
		this.sectionColor = color;
	}

	@Override
	public void setFastScrollEnabled(boolean enabled) {
		this.fastScrollEnabled = enabled;
		if (this.fastScrollEnabled) {
			if (this.fastScroller == null) {
				this.fastScroller = new SideIndexBar(this.getContext(), this);
				this.fastScroller.setColor(sectionColor);
			}
			this.fastScrollShown = true;
		} else {
			// Disabling hides the bar but keeps the instance, so re-enabling reuses it without
			// applying the colour again.
			if (this.fastScroller != null) {
				this.fastScroller.hide();
				this.fastScrollShown = false;
			}
		}
	}

	@Override
	public void draw(Canvas canvas) {
		// Drawing after super places the bar on top of the list items.
		super.draw(canvas);

		// Overlay index bar
		if (this.fastScroller != null && this.fastScrollShown) {
			this.fastScroller.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Intercept ListView's touch event
		if (this.fastScroller != null && this.fastScrollShown
				&& this.fastScroller.onTouchEvent(ev)) {
			// Touches the bar consumes never reach the gesture detector or the list's own
			// scrolling.
			return true;
		}

		// The detector is built on the first touch the bar does not consume and is reused
		// afterwards.
		if (this.gestureDetector == null) {
			this.gestureDetector = new GestureDetector(this.getContext(),
					new GestureDetector.SimpleOnGestureListener() {
						@Override
						public boolean onFling(MotionEvent e1, MotionEvent e2,
								float velocityX, float velocityY) {
							if (fastScroller != null && fastScrollShown) {
								// Show the index bar when the list is flung
								fastScroller.show();
							}
							return super.onFling(e1, e2, velocityX, velocityY);
						}
					});
		}
		// Its result is ignored: the detector only watches for flings, and the list still handles
		// the event below.
		this.gestureDetector.onTouchEvent(ev);

		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Claim touches that land on the index bar
		if (this.fastScroller != null && this.fastScrollShown
				&& fastScroller.contains(ev.getX(), ev.getY())) {
			// Returning true routes the rest of the gesture to onTouchEvent, where the bar can
			// consume it.
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// The bar receives the adapter only if it is already shown, so enabling fast scroll after
		// setAdapter leaves the bar without it until setAdapter runs again.
		if (this.fastScroller != null && fastScrollShown) {
			fastScroller.setAdapter(adapter);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Log.e("gq_onSizeChanged", "onSizeChanged:" + w + " " + h + " " + oldw
				+ " " + oldh);
		if (this.fastScroller != null && fastScrollShown) {
			// Passes both the new and old sizes so the bar can follow the view's dimensions.
			this.fastScroller.setSize(w, h, oldw, oldh);
		}

	}

}
