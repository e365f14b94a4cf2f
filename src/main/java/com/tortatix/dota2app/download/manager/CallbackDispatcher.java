/*
 * Fans each download event out to every registered DownloadCallback. A notify method wraps its
 * call in an Event, and post queues it on the main looper; when it runs, it reaches a copy of the
 * list taken at that moment. The list is guarded by the dispatcher's monitor, so callbacks can be
 * added from any thread, and a callback added after an event was posted but before it ran still
 * receives it.
 */
package com.tortatix.dota2app.download.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands download events to the registered callbacks on the main thread, whatever thread reports
 * them. start() begins a new round: the callbacks of pages that have gone are dropped.
 */
public class CallbackDispatcher {
    private final List<DownloadCallback> callbacks = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public synchronized void addCallback(DownloadCallback callback) {
        // Null and a callback already present (by equals) are ignored, so registering twice never
        // doubles a delivery.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public synchronized void start() {
        // Events already posted but not yet run are affected too, since they read the list only
        // when delivered.
        callbacks.clear();
    }

    private interface Event {
        void deliver(DownloadCallback callback);
    }

    private void post(final Event event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<DownloadCallback> targets;
                synchronized (CallbackDispatcher.this) {
                    // Copied under the lock and delivered outside it, so a callback that calls
                    // addCallback or start during delivery does not change the list being
                    // iterated.
                    targets = new ArrayList<>(callbacks);
                }
                for (DownloadCallback callback : targets) {
                    event.deliver(callback);
                }
            }
        });
    }

    public void notifyStarted(final String vid) {
        post(new Event() {
            public void deliver(DownloadCallback callback) {
                callback.onStarted(vid);
            }
        });
    }

    public void notifyPaused(final String vid) {
        post(new Event() {
            public void deliver(DownloadCallback callback) {
                callback.onPaused(vid);
            }
        });
    }

    public void notifyWaiting(final String vid) {
        post(new Event() {
            public void deliver(DownloadCallback callback) {
                callback.onWaiting(vid);
            }
        });
    }

    public void notifyFailed(final String vid) {
        post(new Event() {
            public void deliver(DownloadCallback callback) {
                callback.onFailed(vid);
            }
        });
    }

    public void notifyCompleted(final String vid) {
        post(new Event() {
            public void deliver(DownloadCallback callback) {
                callback.onCompleted(vid);
            }
        });
    }

    /**
     * The playlist of the video has been read; the callback interface has no event of its own for
     * it, so it is handed on as the task being added to the download list.
     */
    public void notifyParsed(final String vid) {
        post(new Event() {
            public void deliver(DownloadCallback callback) {
                callback.onAdded(vid);
            }
        });
    }

    public void notifyProgress(final String vid, final long done, final long total) {
        post(new Event() {
            public void deliver(DownloadCallback callback) {
                // done and total pass through as given; no percentage is worked out here.
                callback.onProgress(vid, done, total);
            }
        });
    }
}
