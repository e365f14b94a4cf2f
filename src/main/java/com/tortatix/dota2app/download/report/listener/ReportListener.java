package com.tortatix.dota2app.download.report.listener;

/**
 * Report Listener is used to report different download states to relevant
 * methods of the download task
 * 
 */
public interface ReportListener {

	/**
	 * Each callback gets the task token, which TaskReport takes from the task id.
	 */
	void onStart(long token);

	void onProgress(long token, double precent, long downloadedLength);

	void onPause(long token);

	void onResume(long token);

	void onFinish(long token);

	void onError(long token);

	void onCancel(long token);

	void onWait(long token);

}
