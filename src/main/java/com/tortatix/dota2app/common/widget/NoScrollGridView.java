/*
 * Measures the grid with an unbounded AT_MOST height so it grows to fit every row and does not
 * scroll by itself.
 */
package com.tortatix.dota2app.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 模拟ListView，让GridView自己不滚动
 */
public class NoScrollGridView extends CustomGridView {
	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollGridView(Context context) {
		super(context);
	}

	public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold beside its two mode
		// bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
