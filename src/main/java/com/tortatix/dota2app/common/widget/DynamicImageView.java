/*
 * An ImageView whose measured height follows the drawable's aspect ratio once a width is known.
 * Normal ImageView measuring applies when there is no drawable with a positive size, or when the
 * width is unbounded.
 */
package com.tortatix.dota2app.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView that fills its width and takes the height that keeps its picture's proportions, so
 * a loaded picture of any size shows whole.
 */
public class DynamicImageView extends ImageView {

    public DynamicImageView(Context context) {
        super(context);
    }

    public DynamicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // A drawable such as a plain color reports an intrinsic size of -1, and an UNSPECIFIED
        // width gives no real width to scale from; both cases fall back to normal measuring.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // For example, width 1080 with a 600x400 picture gives 1080 * 400 / 600 = 720. The
            // height spec is ignored.
            int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
