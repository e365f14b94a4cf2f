/*
 * Builds a clickable picture-with-caption block that is not itself a View. The constructor
 * inflates clickable_pictrue and keeps its ImageView "pic" and TextView "title", and callers add
 * the root returned by getHolderView to their own layout. The size and margin setters write into
 * one shared LayoutParams object and reapply it to the image, and most setters return this so
 * calls can be chained. init gives the image wrap-content size and zero margins before any caller
 * settings are applied.
 */
package com.tortatix.dota2app.common.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.util.CommonUtils;

public class ClickablePicture {

    private Context mContext;
    private RelativeLayout mRelativeLayout;
    private ImageView mImageview;
    private TextView mTextView;
    /**
     * Shared by setWidthAndHeight and setMargin, so each call keeps what the other set. For
     * example, setWidthAndHeightDp(48, 48) followed by setMarginDp(4, 0, 0, 0) leaves the image
     * 48dp square with a 4dp left margin.
     */
    private RelativeLayout.LayoutParams mLayoutparams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);

    public ClickablePicture(Context ctx) {
        mContext = ctx;
        mRelativeLayout = (RelativeLayout) View
                .inflate(ctx, R.layout.clickable_pictrue, null);
        mImageview = (ImageView) mRelativeLayout.findViewById(R.id.pic);
        mTextView = (TextView) mRelativeLayout.findViewById(R.id.title);
        // init has to run after the lookups above, since it applies layout params to mImageview.
        init();
    }

    /**
     * 获取根布局RelativeLayout
     */
    public View getHolderView(){
        return mRelativeLayout;
    }
    
    /**
     * 默认的参数
     */
    private void init(){
        setWidthAndHeight(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        setMargin(0,0,0,0);
    }
    
    /**
     * 设置宽高 单位为px 为了避免手机分辨率不同引起的图片变形 建议使用dp
     * @param width
     * @param height
     */
    public ClickablePicture setWidthAndHeight(int width, int height) {
        mLayoutparams.width = width;
        mLayoutparams.height = height;
        mImageview.setLayoutParams(mLayoutparams);
        return this;
    }

    /**
     * 设置监听器
     * @param listener
     */
    public void setOnClickListener(View.OnClickListener listener){
        // The listener goes on the root layout, so the whole block is the click target rather than
        // the image alone.
        mRelativeLayout.setOnClickListener(listener);
    }
    
    /**
     * 设置宽高 单位为dp
     * @param width
     * @param height
     */
    public ClickablePicture setWidthAndHeightDp(int width, int height) {
        // Both values are converted with CommonUtils.dpToPx and then go through the pixel setter,
        // so the shared params are updated in the same way.
        setWidthAndHeight(
                CommonUtils.dpToPx(mContext, width),
                CommonUtils.dpToPx(mContext, height));
        return this;
    }
    
    /**
     * 设置ImageView的 margin
     * 
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public ClickablePicture setMargin(int left, int top, int right, int bottom) {
        mLayoutparams.setMargins(left, top, right, bottom);
        mImageview.setLayoutParams(mLayoutparams);
        return this;
    }
    
    /**
     * 设置ImageView的 margin
     * 
     * @param left dp
     * @param top dp
     * @param right dp
     * @param bottom dp
     */
    public ClickablePicture setMarginDp(int left, int top, int right, int bottom) {
        return setMargin(CommonUtils.dpToPx(mContext, left),
                CommonUtils.dpToPx(mContext, top),
                CommonUtils.dpToPx(mContext, right),
                CommonUtils.dpToPx(mContext, bottom));
    }

    /**
     * 设置第二个文字的位置 参数为 addRule（）的规则
     * 
     * @param position
     */
    public ClickablePicture setSecondViewPosition(int position) {
        // A new params object, shadowing the field, is built on each call, so only the latest rule
        // applies. Calling with ALIGN_PARENT_BOTTOM and then CENTER_IN_PARENT leaves only the
        // centering rule, and the image's params are not touched.
        RelativeLayout.LayoutParams mLayoutparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLayoutparams.addRule(position);
        mTextView.setLayoutParams(mLayoutparams);
        return this;
    }

    /**
     * 设置图片
     * 
     * @param resource
     */
    public void setPicture(int resource) {
        // Unlike the layout setters, this returns nothing, so it ends a chain.
        mImageview.setImageResource(resource);
    }

    /**
     * 设置文字
     * 
     * @param text
     */
    public void setText(String text) {
        mTextView.setText(text);
    }

    /**
     * 隐藏第二个textview
     */
    public ClickablePicture hideSecondView() {
        // GONE also frees the text's space in the layout, unlike INVISIBLE.
        mTextView.setVisibility(View.GONE);
        return this;
    }

    /**
     * 显示第二个textview
     */
    public ClickablePicture showSecondView() {
        mTextView.setVisibility(View.VISIBLE);
        return this;
    }
    /**
     * 获取ImageView 
     * 
     */
    public ImageView getImageView(){
        return mImageview;
    }
}
