/*
 * Measures the list with an AT_MOST height so it expands to show every item instead of scrolling
 * itself.
 */
package com.tortatix.dota2app.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 让ListView自己不滚动，高度随内容展开
 *
 */
public class NoScrollListView extends ListView{

	public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NoScrollListView(Context context) {
		super(context);
	}

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting by 2 leaves room for the two mode bits a MeasureSpec keeps at the top, giving
		// the largest size it can carry.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
