/*
 * Works as both a plain View and a ViewPager.PageTransformer. transformPage records the position
 * of a page lying between 0 and 1 and invalidates this view. onDraw then draws the shadow_right
 * drawable as a vertical strip whose left edge sits at that fraction of this view's width.
 */
package com.tortatix.dota2app.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.tortatix.dota2app.R;

public class ViewpagerShadowView extends View implements ViewPager.PageTransformer{
    private Drawable mShadowDrawable = getResources().getDrawable(R.drawable.shadow_right);
    /**
     * -1 means no shadow; any other value is the last page position seen, strictly between 0 and
     * 1.
     */
    private float mValue = -1;
    /**
     * The page that last set mValue; only that page can clear it again.
     */
    private View mShadowPage;

    public ViewpagerShadowView(Context context) {
        super(context);
    }

    public ViewpagerShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewpagerShadowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mValue != -1) {
            Log.e("gq","value"+mValue);
            // For example, a width of 1080 and mValue 0.25 give left 270 and right 270 plus the
            // drawable's intrinsic width. top and bottom come from getTop and getBottom, which are
            // this view's edges in its parent's coordinates.
            int left = (int) (getWidth() * mValue);
            int right = left + mShadowDrawable.getIntrinsicWidth();
            int top = getTop();
            int bottom = getBottom();
            mShadowDrawable.setBounds(left, top, right, bottom);
            mShadowDrawable.draw(canvas);
        }
    }

    @Override
    public void transformPage(View view, float position) {
        // Only positions strictly between 0 and 1 show the shadow. The page that showed it stores
        // -1, which onDraw treats as "draw nothing", once it leaves them; other pages leave it.
        if(position < 1 && position > 0){
            mValue = position;
            mShadowPage = view;
        }else if(view == mShadowPage){
            mValue = -1;
        }
        // Redraws this shadow view, not the page being transformed, for every page on every call.
        invalidate();
    }
}
