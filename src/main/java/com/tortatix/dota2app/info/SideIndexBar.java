/*
 * Draws a fading quick-index strip along the right edge of a ListView and scrolls the list when
 * the strip is touched. The host view must pass setSize, draw and onTouchEvent through to it, and
 * must call show() to make it appear. setSize has to run before draw or touch handling, because it
 * creates indexRect. Section titles and the section-to-position mapping come from the list adapter
 * when that adapter implements SectionIndexer. The state and alpha fields are driven by a Handler:
 * each message advances the fade and invalidates the list, so the next draw repaints with the new
 * alpha.
 */
package com.tortatix.dota2app.info;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * "快速索引"控件
 *
 */
public class SideIndexBar {

	/*	
	 * 本控件的所有状态
	 */
	private static final int STATE_HIDDEN = 0;
	private static final int STATE_FADE_IN = 1;
	private static final int STATE_SHOWN = 2;
	private static final int STATE_FADE_OUT = 3;

	/*	
	 * ---STATE_HIDDEN--->STATE_FADEIN--->STATE_SHOWN--->STATE_FADEOUT--->STATE_HIDDEN--->...
	 */
	private int state = STATE_HIDDEN;

	/*	
	 * 上下左右的边距
	 */
	private float margin;

	/*	
	 * 快速索引栏的背景的宽度
	 */
	private float barWidth;

	/*	
	 * 选中索引时中间显示的气泡框的内边距
	 */
	private float bubblePadding;

	/* 
	 *透明度
	 */
	private float alpha;

	/*	
	 * 索引背景区域
	 */
	private RectF indexRect;

	/**
	 * Last size given to setSize; used only to centre the selection bubble in the view.
	 */
	private int viewWidth;
	private int viewHeight;

	/*
	 * 密度
	 */
	private float density;

	/*
	 * 字体缩放密度
	 */
	private float mScaledDensity;

	/*
	 * 被选中的索引的位置
	 */
	private int selectedIndex = -1;

	/*
	 * 是否正在快速滚动
	 */
	private boolean touching = false;

	/*
	 * SectionIndexer--把ListView和SideIndexBar(包括index和listView中的Item)关联起来,
	 * 可根据index取得listView的current position和根据postion取得index
	 */
	private SectionIndexer sectionIndexer = null;
	/**
	 * Invalidated on every fade step so draw runs again, and scrolled with setSelection while the
	 * strip is touched.
	 */
	private ListView listView = null;

	/*
	 * 要显示的标题文字
	 */
	private String[] sections = null;

	/*
	 * 快速索引条的文字 色。
	 */
	private int color = -1;

	/**
	 * Reads the adapter already set on the list, so the adapter should be attached before
	 * construction or passed again through setAdapter. Sizes are dp scaled by density: at density
	 * 2 the strip is 40px wide with a 20px margin.
	 */
	public SideIndexBar(Context context, ListView listView) {

		density = context.getResources().getDisplayMetrics().density;
		mScaledDensity = context.getResources().getDisplayMetrics().scaledDensity;

		this.listView = listView;

		setAdapter(this.listView.getAdapter());

		barWidth = 20.0F * density;

		margin = 10.0F * density;

		bubblePadding = 5.0F * density;
	}

	public int getState() {
		return state;
	}

	public void setColor(int color) {

		this.color = color;

	}

	// 绘制
	public void draw(Canvas canvas) {
		// In the other three states alpha scales both the strip background and its text.
		if (state == STATE_HIDDEN)
			return;

		// 绘制半透明的快速拖动索引栏
		Paint indexbarPaint = new Paint();
		indexbarPaint.setColor(Color.BLACK);
		// Background opacity tops out at 64 of 255, reached when alpha is 1.
		indexbarPaint.setAlpha((int) (64 * alpha));
		indexbarPaint.setAntiAlias(true);

		// 绘制快速滑动索引栏的背景
		canvas.drawRoundRect(indexRect, 5 * density, 5 * density, indexbarPaint);

		if (sections != null && sections.length > 0) {
			// 如果当前有选定索引
			if (selectedIndex >= 0) {
				// while tracking the index, draw a bubble that shows the
				// current character
				Paint selectedPaint = new Paint();
				selectedPaint.setColor(Color.BLACK);
				selectedPaint.setAlpha(96);
				selectedPaint.setAntiAlias(true);
				selectedPaint.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));

				Paint textPaint = new Paint();
				textPaint.setColor(Color.WHITE);
				textPaint.setAntiAlias(true);
				textPaint.setTextSize(50 * mScaledDensity);

				// The bubble is a square whose side is the text height plus padding on both sides,
				// centred in the view; the text width is used only to centre the glyph
				// horizontally.
				float mTextWidth = textPaint.measureText(sections[selectedIndex]);
				float mTextHeight = bubblePadding * 2 + textPaint.descent() - textPaint.ascent();
				RectF mRect = new RectF((viewWidth - mTextHeight) / 2, (viewHeight - mTextHeight) / 2, (viewWidth - mTextHeight) / 2
						+ mTextHeight, (viewHeight - mTextHeight) / 2 + mTextHeight);

				canvas.drawRoundRect(mRect, 5 * density, 5 * density, selectedPaint);
				// draw centered text
				canvas.drawText(sections[selectedIndex], mRect.left + (mTextHeight - mTextWidth) / 2 - 1, mRect.top + bubblePadding
						- textPaint.ascent() + 1, textPaint);
			}

			// 设置绘制索引条上的文本
			Paint textPaint = new Paint();

			textPaint.setColor(color);
			Log.e("gq_index", color + "");
			textPaint.setAlpha((int) (0xFF * alpha));
			textPaint.setAntiAlias(true);
			textPaint.setTextSize(12 * mScaledDensity);
			// draw text
			float sectionHeight = (indexRect.height() - 2 * margin) / sections.length;
			float paddingTop = (sectionHeight - (textPaint.descent() - textPaint.ascent())) / 2;

			for (int i = 0; i < sections.length; i++) {
				float paddingLeft = (barWidth - textPaint.measureText(sections[i])) / 2;
				canvas.drawText(sections[i], indexRect.left + paddingLeft, indexRect.top + margin + sectionHeight * i + paddingTop
						- textPaint.ascent(), textPaint);
			}
		}
	}

	// 触摸事件
	public boolean onTouchEvent(MotionEvent event) {
		// Returns true only for events it consumes, so touches outside the strip still reach the
		// list.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press counts only while the strip is visible or fading; switching to SHOWN cancels
			// the pending fade message, so the strip stays up while the finger is down.
			if (state != STATE_HIDDEN && contains(event.getX(), event.getY())) {
				setState(STATE_SHOWN);

				touching = true;
				selectedIndex = sectionForY(event.getY());

				// Relies on the adapter being a SectionIndexer, because sectionIndexer is set only
				// in that case.
				listView.setSelection(sectionIndexer.getPositionForSection(selectedIndex));
				return true;
			}
			break;

		// Release clears the bubble and enters FADE_OUT, which holds for 3000 ms before fading.
		case MotionEvent.ACTION_UP:
			if (touching) {
				touching = false;
				selectedIndex = -1;
			}

			if (state == STATE_SHOWN)
				setState(STATE_FADE_OUT);
			break;
		case MotionEvent.ACTION_MOVE:
			if (touching) {
				// Moves that leave the strip are still consumed but keep the last selection.
				if (contains(event.getX(), event.getY())) {
					selectedIndex = sectionForY(event.getY());
					listView.setSelection(sectionIndexer.getPositionForSection(selectedIndex));
				}
				return true;
			}
			break;

		}
		return false;
	}

	public void setSize(int w, int h, int oldw, int oldh) {

		viewWidth = w;
		viewHeight = h;
		// The strip hugs the right edge, inset by margin at the top, right and bottom.
		indexRect = new RectF(w - margin - barWidth, margin, w - margin, h - margin);
	}

	public void show() {
		// Only HIDDEN starts a fade-in; in FADE_OUT, setState(FADE_OUT) resets alpha to 1 and
		// restarts the 3000 ms hold.
		if (state == STATE_HIDDEN) {
			setState(STATE_FADE_IN);
		} else if (state == STATE_FADE_OUT) {
			setState(STATE_FADE_OUT);
		}
	}

	public void hide() {
		if (state == STATE_SHOWN) {
			setState(STATE_FADE_OUT);
		}
	}

	public void setAdapter(Adapter adapter) {

		// Adapters that are not SectionIndexer leave the previous indexer and sections in place;
		// getSections must return a String array for the cast to hold.
		if (adapter instanceof SectionIndexer) {
			sectionIndexer = (SectionIndexer) adapter;
			sections = (String[]) sectionIndexer.getSections();
			Log.e("gq_msections", "mSections:" + sections.toString());
		}
	}

	private void setState(int state) {
		// Values outside the four states are ignored and leave the state unchanged.
		if (state < STATE_HIDDEN || state > STATE_FADE_OUT)
			return;

		this.state = state;
		switch (this.state) {
		case STATE_HIDDEN:
			animHandler.removeMessages(0);
			break;

		case STATE_FADE_IN:
			// Fade-in starts fully transparent, and its first step runs at once.
			alpha = 0f;
			scheduleStep(0);
			break;

		case STATE_SHOWN:
			// 清除所有发送的动画帧
			animHandler.removeMessages(0);
			break;

		case STATE_FADE_OUT:
			// Alpha jumps back to fully opaque, and the first fade step comes only after 3000 ms.
			alpha = 1f;
			// 过3000毫秒，调用一次动画帧
			scheduleStep(3000L);
			break;
		}
	}

	/*
	 * 判断是否在索引范围内
	 */
	public boolean contains(float x, float y) {
		Log.e("gq_contains_mIndexbarRect", indexRect == null ? "null" : indexRect.toString());
		// Only the left edge and the vertical span are tested, so any x right of indexRect.left
		// counts, including the right margin.
		return (x >= indexRect.left) && (y >= indexRect.top) && (y <= indexRect.top + indexRect.height());
	}

	/**
	 * 根据手指按下的纵坐标,返回该纵坐标对应的索引。
	 * 
	 * @param y
	 *            : 手指按下的纵坐标
	 * @return 所对应的索引
	 */
	private int sectionForY(float y) {
		// Touches above or below the labelled rows clamp to the first or last section.
		if (sections == null || sections.length == 0) {
			return 0;
		} else if (y < indexRect.top + margin) { // 手指在索引栏上， 但在listvew索引范围之上
			return 0;
		} else if (y >= indexRect.top + indexRect.height() - margin) { // 手指在索引栏上，但在listvew索引范围之下
			return sections.length - 1;
		} else {// 手指在索引栏上， 在listvew索引范围内
			// With top 10, margin 10, a strip height of 480 and 23 sections, rows are 20px, so
			// y=75 gives (75-20)/20 = 2.75, truncated to 2.
			return (int) ((y - indexRect.top - margin) / ((indexRect.height() - 2 * margin) / sections.length));
		}
	}

	/**
	 * Every message has what=0, and scheduleStep removes earlier ones first, so at most one step
	 * is pending.
	 */
	private Handler animHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (state) {
			case STATE_HIDDEN:
				break;

				// 当为淡入状态时
			case STATE_FADE_IN:
				// Each step closes 20% of the gap to 1 (0.2, 0.36, 0.488...) and passes 0.9 on the
				// 11th step, about 110 ms at 10 ms per step.
				alpha += (1f - alpha) * 0.2;// 透明度逐步趋近于1
				if (alpha > 0.9) {
					alpha = 1f;
					// setState(SHOWN) cancels messages, but the scheduleStep below posts another,
					// so 10 ms later the SHOWN case moves on to FADE_OUT and its 3000 ms hold.
					setState(STATE_SHOWN);
				}

				listView.invalidate();

				// 发送消息，10毫秒后再执行。
				scheduleStep(10);
				break;

			case STATE_SHOWN:
				setState(STATE_FADE_OUT);
				break;

			case STATE_FADE_OUT:
				// Each step keeps 80% of alpha; starting from 1, it drops below 0.1 after 11 steps
				// and switches to HIDDEN, and the step posted after that lands in the HIDDEN case
				// and stops.
				alpha -= alpha * 0.2;
				if (alpha < 0.1) {
					alpha = 0f;
					setState(STATE_HIDDEN);
				}

				listView.invalidate();
				scheduleStep(10);
				break;
			}
		}
	};

	private void scheduleStep(long delay) {

		animHandler.removeMessages(0);
		// Uses the uptime clock, which is the time base that Handler message times use.
		animHandler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + delay);
	}

}
