/*
 * A reusable title bar. Both constructors inflate the view_base_top layout into this
 * RelativeLayout and cache its title, back, next and secondary child views. Each public setter
 * then changes one child and returns this, so calls can be chained. Text setters also force their
 * view visible, while image setters leave visibility to the separate visibility setters.
 * getDefaultListener supplies a listener that closes the hosting Activity.
 */
package com.tortatix.dota2app.common.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortatix.dota2app.R;

public class BaseTopView extends RelativeLayout {

	private View rootView;

	private ImageView backImage, nextImage;
	private ImageView secondaryImage;
	private TextView titleText, backText, nextText;

	public BaseTopView(Context context) {
		super(context);
		// With attachToRoot true, inflate returns this view itself, so rootView is the bar and
		// initSubviews searches the children just added.
		rootView = LayoutInflater.from(context).inflate(R.layout.view_base_top, this, true);
		// Must follow the inflate call, because before it the child views do not exist and every
		// lookup would return null.
		initSubviews();
	}

	public BaseTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		rootView = LayoutInflater.from(context).inflate(R.layout.view_base_top, this, true);
		initSubviews();
	}

	private void initSubviews() {
		backImage = (ImageView) rootView.findViewById(R.id.top_back_image);
		nextImage = (ImageView) rootView.findViewById(R.id.top_next_image);
		titleText = (TextView) rootView.findViewById(R.id.top_title_text);
		backText = (TextView) rootView.findViewById(R.id.top_back_text);
		nextText = (TextView) rootView.findViewById(R.id.top_next_text);
		secondaryImage=(ImageView)rootView.findViewById(R.id.top_secondary_image);
	}

	public BaseTopView setTopViewVisibility(int visibility) {
		this.setVisibility(visibility);
		return this;
	}

	/**
	 * Changes only the secondary image's visibility; its picture is set separately by setSecImage.
	 */
	public BaseTopView setmRigthSecImgVisibility(int visibility) {
		secondaryImage.setVisibility(visibility);
		return this;
	}
	public BaseTopView setBackImageVisibility(int visibility) {
		backImage.setVisibility(visibility);
		return this;
	}
	
	public BaseTopView setBackImage(int imgId) {
		backImage.setImageResource(imgId);
		return this;
	}
	public BaseTopView setSecImage(int imgId) {
		secondaryImage.setImageResource(imgId);
		return this;
	}

	/**
	 * A null listener only clears the clickable flag, and any listener set earlier stays attached
	 * to the view. A non-null listener is attached and the view is made clickable.
	 */
	public BaseTopView setBackImageClick(OnClickListener listener) {
		if (listener == null) {
			backImage.setClickable(false);
		} else {
			backImage.setClickable(true);
			backImage.setOnClickListener(listener);
		}
		return this;
	}

	/**
	 * Builds a new listener on each call. On click it finishes the context only when that context
	 * is an Activity, so a bar created with another kind of Context does nothing.
	 */
	public OnClickListener getDefaultListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				Context context = getContext();
				if (context instanceof Activity) {
					((Activity) context).finish();
				}
			}
		};
	}

	public BaseTopView setNextImageVisibility(int visibility) {
		nextImage.setVisibility(visibility);
		return this;
	}

	public BaseTopView setNextImage(int imgId) {
		nextImage.setImageResource(imgId);
		return this;
	}

	/**
	 * Same null handling as setBackImageClick: null leaves an earlier listener attached and only
	 * turns clicking off.
	 */
	public BaseTopView setSecImageClick(OnClickListener listener) {
		if (listener == null) {
			secondaryImage.setClickable(false);
		} else {
			secondaryImage.setClickable(true);
			secondaryImage.setOnClickListener(listener);
		}
		return this;
	}

	/**
	 * Toggles the enabled state, which is separate from the clickable flag set by
	 * setSecImageClick.
	 */
	public BaseTopView setSecImageEnabled(boolean flag) {
		secondaryImage.setEnabled(flag);
		return this;
	}
	
	public BaseTopView setNextImageClick(OnClickListener listener) {
		if (listener == null) {
			nextImage.setClickable(false);
		} else {
			nextImage.setClickable(true);
			nextImage.setOnClickListener(listener);
		}
		return this;
	}

	public BaseTopView setBackTextVisibility(int visibility) {
		backText.setVisibility(visibility);
		return this;
	}

	/**
	 * Setting text also makes the back text visible, so hiding it again needs a later
	 * setBackTextVisibility call.
	 */
	public BaseTopView setBackText(String text) {
		backText.setText(text);
		backText.setVisibility(View.VISIBLE);
		return this;
	}

	public BaseTopView setBackTextClick(OnClickListener listener) {
		if (listener == null) {
			backText.setClickable(false);
		} else {
			backText.setClickable(true);
			backText.setOnClickListener(listener);
		}
		return this;
	}

	public BaseTopView setNextTextVisibility(int visibility) {
		nextText.setVisibility(visibility);
		return this;
	}

	public BaseTopView setNextText(String text) {
		nextText.setText(text);
		nextText.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * Takes a drawable resource id and, like setNextText, forces the next text visible.
	 */
	public BaseTopView setNextTextBackground(int background) {
		nextText.setBackgroundResource(background);
		nextText.setVisibility(View.VISIBLE);
		return this;
	}

	public BaseTopView setNextTextClick(OnClickListener listener) {
		if (listener == null) {
			nextText.setClickable(false);
		} else {
			nextText.setClickable(true);
			nextText.setOnClickListener(listener);
		}
		return this;
	}

	public BaseTopView setTitleTextVisibility(int visibility) {
		titleText.setVisibility(visibility);
		return this;
	}

	/**
	 * Forces the title visible, so callers such as initTitleBar need no separate visibility call.
	 */
	public BaseTopView setTitleText(String text) {
		titleText.setText(text);
		titleText.setVisibility(View.VISIBLE);
		return this;
	}

	public BaseTopView setTitleTextClick(OnClickListener listener) {
		if (listener == null) {
			titleText.setClickable(false);
		} else {
			titleText.setClickable(true);
			titleText.setOnClickListener(listener);
		}
		return this;
	}
}
