/*
 * Unchecked exception for queue operations made before the queue download started.
 */
package com.tortatix.dota2app.download.report.exceptions;

public class QueueDownloadNotStartedException extends IllegalStateException {
	public QueueDownloadNotStartedException(){
		super("Queue Download not started yet");
	}
}
