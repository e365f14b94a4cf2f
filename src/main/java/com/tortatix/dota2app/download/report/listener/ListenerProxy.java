/*
 * Wraps a ReportListener that may be null and forwards each download event with its token. Callers
 * can then report start, progress, pause, resume, finish, error, cancel and wait without checking
 * for a listener. The wrapped listener is fixed at construction.
 */
package com.tortatix.dota2app.download.report.listener;

public class ListenerProxy {

	/**
	 * May be null, in which case every method does nothing.
	 */
	private ReportListener listener;

	public ListenerProxy(ReportListener listener) {
		this.listener = listener;
	}

	public void onStart(long token) {
		if (listener != null) {
			listener.onStart(token);
		}
	}

	public void onPause(long token) {
		if (listener != null) {
			listener.onPause(token);
		}
	}

	public void onProgress(long token, double percent, long downloadLength) {
		if (listener != null) {
			listener.onProgress(token, percent, downloadLength);
		}
	}

	public void onResume(long token) {
		if (listener != null) {
			listener.onResume(token);
		}
	}

	public void onFinish(long token) {
		if (listener != null) {
			listener.onFinish(token);
		}
	}

	public void onError(long token) {
		if (listener != null) {
			listener.onError(token);
		}
	}

	public void onCancel(long token) {
		if (listener != null) {
			listener.onCancel(token);
		}
	}
	
	public void onWait(long token) {
		if(listener != null){
			listener.onWait(token);
		}
	}
}
