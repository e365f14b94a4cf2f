/*
 * Runs a subclass's work in three steps. onPreExecute runs synchronously on the thread that calls
 * execute, doInBackground runs on one of four shared daemon threads, and onPostExecute runs
 * afterwards through a Handler on the main looper. All tasks share one static pool, so at most
 * four doInBackground calls run at a time and the rest wait in its queue.
 */
package com.syvetro.os;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A background task shaped like android.os.AsyncTask: onPreExecute runs on the calling thread,
 * doInBackground on a pooled worker thread, then onPostExecute (and onProgressUpdate) on the main
 * thread. The hook names are doInBackground / onPostExecute, the ones most subclasses write
 * (RequestTask's doRequest / handleResult were renamed to them).
 */
public abstract class PriorityAsyncTask<Params, Progress, Result> {

    /**
     * Core and maximum size are both 4 and the queue is unbounded, so the pool never rejects a
     * task and never runs more than four threads.
     */
    private static final Executor EXECUTOR = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "PriorityAsyncTask");
            thread.setDaemon(true);
            return thread;
        }
    });

    protected void onPreExecute(Params... params) {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    public final PriorityAsyncTask<Params, Progress, Result> execute(final Params... params) {
        onPreExecute(params);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // If doInBackground throws, this runnable ends before the post below, so
                // onPostExecute is not called for that run.
                final Result result = doInBackground(params);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
        return this;
    }
}
