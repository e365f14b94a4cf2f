package com.tortatix.dota2app.common.widget;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

/**
 * position 0 is the centered page, -1 one page to the left and 1 one page to the right. The
 * optional delegate runs only for positions in [-1, 1].
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    
    private ViewPager.PageTransformer fadeImg;
    
    public DepthPageTransformer(ViewPager.PageTransformer fadeImg) {
        this.fadeImg = fadeImg;
    }
    
    public DepthPageTransformer() {
        super();
    }

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        if (position < -1f) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0);
            view.setTranslationX(0);
        } else if (position <= 0) { // [-1,0]
            // Use the default slide transition when moving to the left page
            view.setAlpha(1);
            
            if (fadeImg != null) {
                fadeImg.transformPage(view, position);
            }
            // Translation is reset only at exactly -1 and 0; in between, the delegate's
            // translation is kept.
            if(position==-1f || position==0f)
            	view.setTranslationX(0f);
        } else if (position <= 1) { // (0,1]
            // Fade the page out.
            view.setAlpha(1 - position);
            
            if (fadeImg != null) {
                fadeImg.transformPage(view, position);
            }

            // Partly counteract the default slide transition
            float pageTranstionRate = -0.5f;
            // Runs after the delegate and overwrites its translationX. For example, position 0.5
            // on a 1080 px page gives -270 px at alpha 0.5.
            view.setTranslationX(pageWidth * pageTranstionRate * position);
            Log.e("gq_DepthPageTransformer", "position:"+position);
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);
            view.setTranslationX(0);
        }
    }
}
