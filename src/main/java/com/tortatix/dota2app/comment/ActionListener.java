/*
 * Two-outcome callback contract: implementers receive either onConfirm or onCancel, neither taking
 * arguments.
 */
package com.tortatix.dota2app.comment;

public interface ActionListener {

	public void onConfirm();

	public void onCancel();

}
