/*
 * Listener for download lifecycle events of one video, keyed by its vid string; onProgress carries
 * the bytes done so far and the total.
 */
package com.tortatix.dota2app.download.manager;

public interface DownloadCallback {

    void onStarted(String vid);

    void onProgress(String vid, long current, long total);

    void onPaused(String vid);

    void onCancelled(String vid);

    void onAdded(String vid);

    void onCompleted(String vid);

    void onFailed(String vid);

    void onWaiting(String vid);
}
