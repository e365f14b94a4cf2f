/*
 * Full-screen image pager. setData builds a PhotoPagerAdapter over a list of image URLs and moves
 * to a chosen page, given either as a URL or as an index. Each page is a zoomable PhotoView filled
 * by Universal Image Loader, using the placeholder images passed in. A lock flag, set by setLocked
 * or toggleLock, stops swiping between pages while the pages themselves still receive touches.
 */
package com.tortatix.dota2app.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 可以设置是否允许拖拽
 */
public class PhotoViewPager extends ViewPager {

    private PhotoPagerAdapter adapter;
    /**
     * The index last chosen by the URL-based setData; the index overload does not update it.
     */
    private int currentPosition = 0;
    private boolean locked = false;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * @param allImage                所有图片地址
     * @param currentPhoto            当前图片地址
     * @param loadingBitmapResourceId 加载的时候显示的图片
     * @param errorBitmapResourceId   显示图片为空的时候的图片
     * @param failBitmapResourceId    显示失败的时候的图片
     */
    public void setData(Context context, List<String> allImage, String currentPhoto,
                        Integer loadingBitmapResourceId, Integer errorBitmapResourceId,
                        Integer failBitmapResourceId) {
        this.adapter = new PhotoPagerAdapter(context, allImage,
                loadingBitmapResourceId,
                errorBitmapResourceId,
                failBitmapResourceId);


        this.setAdapter(adapter);

        currentPosition = allImage.indexOf(currentPhoto);

        if (currentPosition == -1) {
            // 如果没有找到，去掉http://后按包含关系再匹配一次
            currentPhoto = currentPhoto.replace("http://", "");
            int position = 0;
            for (String url : allImage) {
                if (url.contains(currentPhoto) || currentPhoto.contains(url)) {
                    break;
                }
                position++;
            }
            currentPosition = position;
        }

        this.setCurrentItem(currentPosition);
    }

    public void setData(Context context, List<String> allImage, int currentPhoto,
                        Integer loadingBitmapResourceId, Integer errorBitmapResourceId,
                        Integer failBitmapResourceId) {
        this.adapter = new PhotoPagerAdapter(context, allImage,
                loadingBitmapResourceId,
                errorBitmapResourceId,
                failBitmapResourceId);
        this.setAdapter(adapter);
        // The index is used as given; ViewPager clamps an out-of-range value to the first or last
        // page.
        this.setCurrentItem(currentPhoto);
    }

    class PhotoPagerAdapter extends PagerAdapter {

        private List<String> imgUrls = new ArrayList<String>();
        private ImageLoader imageLoader;
        private DisplayImageOptions displayOptions;


        public PhotoPagerAdapter(Context context, List<String> imgUrls, Integer loadingBitmapResourceId,
                                 Integer errorBitmapResourceId,
                                 Integer failBitmapResourceId) {
            // Keeps a reference to the caller's list rather than the empty list the field started
            // with.
            this.imgUrls = imgUrls;
            this.imageLoader = ImageLoader.getInstance();
            // 初始化下ImageLoader
            if (!imageLoader.isInited()) {
                // The loader is a process-wide singleton; a default configuration is applied only
                // if it is not initialized yet, and any existing setup is left alone.
                imageLoader.init(ImageLoaderConfiguration.createDefault(context));
            }
            // 配置下ImageLoader
            DisplayImageOptions.Builder displayOptionsBuilder = new DisplayImageOptions.Builder();
            // A null resource id becomes a null drawable, so nothing is shown in that state.
            if (null == loadingBitmapResourceId) {
                displayOptionsBuilder.showImageOnLoading(null);
            } else {
                displayOptionsBuilder.showImageOnLoading(loadingBitmapResourceId);
            }
            if (null == errorBitmapResourceId) {
                displayOptionsBuilder.showImageForEmptyUri(null);
            } else {
                displayOptionsBuilder.showImageForEmptyUri(errorBitmapResourceId);
            }
            if (null == failBitmapResourceId) {
                displayOptionsBuilder.showImageOnFail(null);
            } else {
                displayOptionsBuilder.showImageOnFail(failBitmapResourceId);
            }
            // Images are cached in memory and on disk, rotated according to EXIF data and decoded
            // as RGB_565. That format uses 2 bytes per pixel instead of ARGB_8888's 4 and drops
            // alpha.
            displayOptionsBuilder.cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565);
            displayOptions = displayOptionsBuilder.build();
        }

        @Override
        public int getCount() {
            return imgUrls.size();
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return instantiatePhotoView(container, position);
        }

        public View instantiatePhotoView(ViewGroup container, int position) {
            // Each page gets a new full-size PhotoView. The same view is returned as the page key,
            // which destroyItem removes and isViewFromObject compares by identity.
            PhotoView descView = new PhotoView(container.getContext());
            container.addView(descView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            String imgUrl = imgUrls.get(position);
            imageLoader.displayImage(imgUrl, descView, displayOptions);

            return descView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        // While locked the pager never intercepts, so touches reach the PhotoView and it can pan
        // and zoom without flipping pages.
        if (!locked) {
            try {
                // An IllegalArgumentException from the base class is caught and treated as not
                // intercepting, so the gesture goes on instead of crashing.
                result = super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While locked the pager consumes nothing and super is never called, so no drag starts.
        return !locked && super.onTouchEvent(ev);
    }

    public void toggleLock() {
        locked = !locked;
    }

    public void setLocked(boolean lock) {
        this.locked = lock;
    }

    public boolean isLocked() {
        return this.locked;
    }

}
