/*
 * Mutable pair of a label text and the click listener to run for it; the constructor sets both,
 * and either may be replaced later.
 */
package com.tortatix.dota2app.comment;

import android.view.View;

public class MenuItem {
	private String text;

	private View.OnClickListener listener;

	public MenuItem(String text, View.OnClickListener listener) {
		this.text = text;
		this.listener = listener;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public View.OnClickListener getListener() {
		return listener;
	}

	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}

}
