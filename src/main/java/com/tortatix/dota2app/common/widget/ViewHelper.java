/*
 * Gives a pressed view a spring-driven shrink through one shared instance and one Rebound spring.
 * onViewDown keeps the view and drives the spring toward 1, and the listener scales the view to 1
 * - value * 0.08, so a full press reaches 0.92. onViewUp restores scale 1, releases the view and
 * returns the spring to 0.
 */
package com.tortatix.dota2app.common.widget;

import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;

public class ViewHelper{
    private final int state_down = 0;
    private final int state_up = 1;
    private int mTouchState;
    private View mView;
    private static ViewHelper mInstance;
    SpringSystem springSystem = SpringSystem.create();

    Spring spring = springSystem.createSpring();

    private SpringListener mListener = new SimpleSpringListener() {
        @Override
        public void onSpringUpdate(Spring spring) {
            float value = (float)spring.getCurrentValue();

            // Once the state is up, the listener ignores later spring updates, so returning the
            // spring to 0 cannot shrink a view again.
            if(mTouchState != state_up){
                float scale = 1 - value * 0.08f;
                if(mView != null){
                    mView.setScaleX(scale);
                    mView.setScaleY(scale);
                }
            }
        }
    };
    private ViewHelper(){
        spring.addListener(mListener);
    }
    public static ViewHelper getInstance(){
        if(mInstance == null){
            synchronized (ViewHelper.class){
                mInstance = new ViewHelper();
            }
        }

        return mInstance;
    }

    public void animationToView(View view){
    }

    /**
     * Holds only one view at a time; a second press is ignored until onViewUp clears mView.
     */
    public void onViewDown(View view){
        if(mView == null) {
            mTouchState = state_down;
            mView = view;
            spring.setEndValue(1);
        }
    }

    public void onViewUp(){
        mTouchState = state_up;
        recoverView();
        // This runs after the state is set to up and the view is released, so the jump back to
        // rest leaves the scale at 1.
        spring.setCurrentValue(0);
    }
    private void recoverView(){
        if(mView != null){
            mView.setScaleX(1);
            mView.setScaleY(1);
            mView = null;
        }
    }
}
