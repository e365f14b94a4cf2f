/*
 * Updates a comment's row on the spot once a like has gone through. It marks the bean approved and
 * raises its count, so a later rebind of the row shows the same state. Then it floats the "+1"
 * label up and fades it out.
 */
package com.tortatix.dota2app.comment;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.comment.bean.CommentDetailBean;

/**
 * Shows a like the server has taken: the filled icon, the count one higher, and a "+1" that
 * floats up and fades.
 */
public class ClickLikeHelper {

    private Context context;

    public ClickLikeHelper(Context context) {
        this.context = context;
    }

    public void onLikeClicked(ImageView likeImage, final TextView likePlus, TextView likeCount,
                              CommentDetailBean comment) {
        // The bean is changed before the views so that the count shown below is the raised one;
        // the count is never read back from the server.
        comment.setApproved(true);
        comment.approveNumber++;
        likeImage.setImageResource(R.drawable.comment_zan_h);
        likeCount.setText(comment.approveNumber + "");

        likePlus.setText("+1");
        likePlus.setVisibility(View.VISIBLE);
        AnimationSet animation = new AnimationSet(true);
        // Moves the label up from its own place by twice its text size, e.g. 28px for 14px text.
        animation.addAnimation(new TranslateAnimation(0, 0, 0, -likePlus.getTextSize() * 2));
        animation.addAnimation(new AlphaAnimation(1f, 0f));
        // Set on the whole set, the 800 ms applies to both the move and the fade.
        animation.setDuration(800);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The label is hidden only when the animation ends, so it stays visible for the
                // whole fade.
                likePlus.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        likePlus.startAnimation(animation);
    }
}
