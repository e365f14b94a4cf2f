/*
 * Runs one data request as a task and routes its result back through a RequestCallback.
 * onStartCallBack decides whether a loading view is shown, and onRequest fetches the data in
 * doInBackground. In onPostExecute, onFinishCallBack runs, followed by onSuccess, onFail or the
 * retry view. An optional LoadingHelper switches between the loading, content and retry views. An
 * optional PullToRefreshListView has its refresh indicator stopped. The callback reference is
 * cleared once a result has been handled.
 */
package com.tortatix.dota2app.common.base;

import android.app.Activity;
import android.content.Context;

import com.syvetro.os.PriorityAsyncTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dota2app.common.util.TaskUtils;
import com.tortatix.dota2app.common.widget.LoadingHelper;
import com.tortatix.dota2app.network.Result;

/**
 * Activity中使用PullRefresh + 分页 做数据请求的封装
 */
public class RequestTask<T> extends PriorityAsyncTask<Void, Void, Result<T>> {
    private RequestCallback<T> callback;
    private Context context;
    private LoadingHelper loadingHelper;
    /**
     * Holds onStartCallBack's answer, where true means a loading view was asked for.
     */
    private boolean isLoading = false;
    private PullToRefreshListView listView;

    public RequestTask(Context context, RequestCallback<T> callback) {
        this.context = context;
        this.callback = callback;
    }

    public RequestTask(Context context, LoadingHelper loadingHelper, RequestCallback<T> callback) {
        this.context = context;
        this.loadingHelper = loadingHelper;
        this.callback = callback;
    }

    /**
     * Takes the list view's context, so the finishing check in onPostExecute applies whenever that
     * context is an Activity.
     */
    public RequestTask(PullToRefreshListView listView, LoadingHelper loadingHelper, RequestCallback<T> callback){
        this.context = listView.getContext();
        this.listView = listView;
        this.loadingHelper = loadingHelper;
        this.callback = callback;
    }

    public Context getContext() {
        return context;
    }

    @Override
    protected void onPreExecute(Void... params) {
        // Runs before doInBackground, so any flags the callback sets here are already in place
        // when onRequest starts.
        isLoading = callback.onStartCallBack();
        if (isLoading && loadingHelper != null) {
            loadingHelper.showLoadingView();
        }
        super.onPreExecute(params);
    }

    @Override
    protected final Result<T> doInBackground(Void... params) {
        return callback.onRequest();
    }

    @Override
    protected final void onPostExecute(Result<T> dataTypeResult) {
        super.onPostExecute(dataTypeResult);
        // If the Activity is finishing, the result is dropped and no callback runs at all, not
        // even onFinishCallBack.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity == null || activity.isFinishing()) {
                callback = null;
                return;
            }
        }

        callback.onFinishCallBack();
        // Stops the pull indicator only if it is showing, whatever the result.
        if (listView != null && listView.isRefreshing()){
            listView.onRefreshComplete();
        }

        // A null result, or one without a valid code, takes the failure branch.
        if (dataTypeResult != null && dataTypeResult.isHasReturnValidCode()) {
            if (loadingHelper != null) {
                loadingHelper.showContentView();
            }
            callback.onSuccess(dataTypeResult);
        } else {
            // While loadingHelper reports isShowLoading, a failure shows the retry view and onFail
            // is not called.
            if (loadingHelper != null && loadingHelper.isShowLoading()) {
                loadingHelper.showRetryView();
            } else {
                callback.onFail(dataTypeResult);
            }
        }
        callback = null;
    }

    public void execute() {
        TaskUtils.executeTask(this, new Void[0]);
    }

    public interface RequestCallback<T> {
        /**
         * 请求之前回调的方法
         */
        public boolean onStartCallBack();

        /**
         * 真正请求数据的地方
         *
         * @return
         */
        public Result<T> onRequest();

        /**
         * 请求完成时
         */
        public void onFinishCallBack();

        /**
         * 请求数据成功回调的方法
         */
        public void onSuccess(Result<T> result);

        /**
         * 请求数据失败回调的方法
         */
        public void onFail(Result<T> result);
    }

}
