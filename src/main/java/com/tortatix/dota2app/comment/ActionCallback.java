/*
 * Callback contract with one no-argument method, onTrigger, for implementers.
 */
package com.tortatix.dota2app.comment;

public interface ActionCallback {
	public void onTrigger();
}
