/*
 * ImageView that, once setReddotShow(true) is called, draws a red dot ringed in white at its
 * top-right corner over the image.
 */
package com.tortatix.dota2app.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tortatix.dota2app.R;

public class RedDotImage extends ImageView {
  /**
   * Read once per view from the default display and used to shrink the dot on narrow screens.
   */
  private int SCREEN_WIDTH = 0;
  private boolean mIsShow = false;

  public RedDotImage(Context context) {
    super(context);
    initScreenWidth(context);
  }

  public RedDotImage(Context context, AttributeSet attrs) {
    super(context, attrs);
    initScreenWidth(context);
  }

  public RedDotImage(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initScreenWidth(context);
  }

  public void initScreenWidth(Context context) {
    if (SCREEN_WIDTH == 0) {
      // 初始化屏幕长度
      WindowManager wm = (WindowManager) context
          .getSystemService(Context.WINDOW_SERVICE);
      SCREEN_WIDTH = wm.getDefaultDisplay().getWidth();
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (!mIsShow) {
      return;
    }

    int displayFrameWidth = getWidth();
    Paint p = new Paint();
    int noticeW = 12;//px
    int innerR = 10;//px
    // On screens up to 480 px wide the sizes drop to 60%: 12 becomes 7 and 10 becomes 6 after
    // truncation.
    if (SCREEN_WIDTH != 0 && SCREEN_WIDTH <= 480) {
      // 适应分辨率
      noticeW = (int) (noticeW * 0.6);
      innerR = (int) (innerR * 0.6);
    }
    //绘制前景小图标
    int notice_left = displayFrameWidth - noticeW;
    int notice_top = noticeW;
    p.setAntiAlias(true);
    p.setColor(Color.parseColor("#ffffff"));
    canvas.drawCircle(notice_left, notice_top, noticeW, p);

    p.setColor(getContext().getResources().getColor(
        R.color.high_light_red));
    canvas.drawCircle(notice_left, notice_top, innerR, p);
  }

  public void setReddotShow(boolean set) {
    mIsShow = set;
    invalidate();
  }
}
