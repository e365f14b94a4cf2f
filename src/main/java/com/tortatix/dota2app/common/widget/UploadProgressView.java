/*
 * Draws a circular progress indicator. On each draw the bg_progress drawable fills the whole view,
 * then the progress drawable is drawn clipped to a pie wedge that starts at twelve o'clock and
 * sweeps clockwise in proportion to progress. The first draw creates the clip path and the bounds
 * rectangle, and later draws reuse them.
 */
package com.tortatix.dota2app.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.tortatix.dota2app.R;

public class UploadProgressView extends View {

    /**
     * Read on a 0 to 100 scale: onDraw turns it into a sweep of progress * 3.6 degrees, so 100
     * gives a full 360-degree circle.
     */
    float progress;
    private Drawable mBackground,mProgress;

    private Path mClipPath;
    private Rect mRect;
    public UploadProgressView(Context context) {
        this(context,null);
    }

    public UploadProgressView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public UploadProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setProgress(float progress){
        this.progress = progress;
        invalidate();
    }

    public void setProgressDrawable(int res){
        mProgress = getContext().getResources().getDrawable(res);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawStatus(canvas);
    }

    private void drawStatus(Canvas canvas){
        initParams();
        drawBackground(canvas);
        drawProgress(canvas);
    }

    /**
     * Runs on every draw but allocates only once, keyed on mBackground being null, so mRect keeps
     * the width and height the view had at its first draw.
     */
    private void initParams() {
        if(mBackground == null){
            mBackground = getResources().getDrawable(R.drawable.bg_progress);
            mRect = new Rect(0,0,getWidth(),getHeight());
            mClipPath = new Path();
        }
    }

    private void drawBackground(Canvas canvas){
        mBackground.setBounds(0,0,getWidth(),getHeight());
        mBackground.draw(canvas);
    }

    /**
     * The wedge runs from the centre up to the top edge, then along an arc from -90 degrees
     * (straight up), then back to the centre. For example, progress 25 gives a sweep of (int)
     * 90.0, which is a quarter circle.
     */
    private void drawProgress(Canvas canvas){
        // save and restore bracket the clip so it does not limit anything drawn after this view.
        canvas.save();
        mClipPath.reset();
        mClipPath.moveTo(mRect.centerX(), mRect.centerY());
        mClipPath.lineTo(mRect.centerX(), mRect.top);
        mClipPath.addArc(new RectF(mRect), -90, (int) (progress* 3.6));
        mClipPath.lineTo(mRect.centerX(), mRect.centerY());
        mClipPath.close();
        canvas.clipPath(mClipPath);
        // mProgress is null until setProgressDrawable is called, so that call must come before the
        // first draw.
        mProgress.setBounds(mRect);
        mProgress.draw(canvas);
        canvas.restore();
    }
}
