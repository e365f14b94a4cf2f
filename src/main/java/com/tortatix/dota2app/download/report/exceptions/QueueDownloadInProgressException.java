/*
 * Checked exception raised when a queue download starts while one is already running.
 */
package com.tortatix.dota2app.download.report.exceptions;

public class QueueDownloadInProgressException extends IllegalAccessException {
	public QueueDownloadInProgressException(){
		super("queue download is already in progress");
	}
}
