/*
 * Drives one VideoTask through the download engine. A fresh task (state 0) fetches its m3u8 text
 * in a background task, extracts and deduplicates the segment URLs, then downloads segments one at
 * a time, each added to the engine as vid_currentPos. The manager calls start again after every
 * finished segment, and resumeDownload either adds the next segment or completes the task.
 * Outcomes go back to the manager, whose resume schedules the next task, and to the dispatcher.
 * Connection timeouts are retried up to five times on the required network; after that the task
 * fails.
 */
package com.tortatix.dota2app.download.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.syvetro.net.NetworkUtils;
import com.syvetro.os.PriorityAsyncTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tortatix.dota2app.common.util.AppPrefs;
import com.tortatix.dota2app.common.util.TaskUtils;
import com.tortatix.dota2app.db.bean.VideoTask;
import com.tortatix.dota2app.db.store.VideoTaskStore;
import com.tortatix.dota2app.download.core.DownloadManagerPro;
import com.tortatix.dota2app.download.database.entity.DownloadInfo;
import com.tortatix.dota2app.network.httpurlconnection.Downloader;
import com.tortatix.dota2app.network.httpurlconnection.JsonHelper;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadWorker {
    private static final String TAG = DownloadWorker.class.getSimpleName();

    private Context context;
    private VideoTask task;
    private VideoTaskStore taskStore;
    private CallbackDispatcher dispatcher;
    private DownloadManagerPro downloadManager;
    private DownloadTaskManager taskManager;

    /**
     * Counts timeout retries for the current segment; it is reset each time a new segment is
     * added.
     */
    private int retryCount = 0;

    public DownloadWorker(VideoTask task, Context context, VideoTaskStore taskStore,
                          CallbackDispatcher dispatcher, DownloadManagerPro downloadManager, DownloadTaskManager taskManager) {
        this.task = task;
        this.context = context;
        this.taskStore = taskStore;
        this.dispatcher = dispatcher;
        this.downloadManager = downloadManager;
        this.taskManager = taskManager;
    }

    public VideoTask getTask() {
        return task;
    }

    public void start() {
        // State 0 means the URL list still has to be parsed. States 2 (parsed) and 3 (segment
        // under way) resume segment downloads. Any other state, such as 6, does nothing.
        switch (task.state) {
            case 0:
                startDownload(task);
                break;
            case 2:
            case 3:
                resumeDownload(task);
                break;
            default:
                break;
        }
        Log.e("gq", "interrupt thread------------");
    }

    /**
     * Sets run_state to 4 and hands control to the manager before notifying, so the next task may
     * already have started by the time onFailed fires.
     */
    private void failTask(VideoTask task) {
        task.run_state = 4;
        saveTask(task);
        taskManager.resume();
        dispatcher.notifyFailed(task.vid);
    }

    private void startDownload(VideoTask task) {
        if (task.run_state != 1) {
            return;
        }

        // A fileSize of zero or less fails the task without fetching the playlist.
        if (task.fileSize > 0) {
            fetchM3u8Links(task);
        } else {
            failTask(task);
        }
    }

    private void fetchM3u8Links(VideoTask task) {
        // The fetched text comes back to M3u8ParseTask.onPostExecute.
        TaskUtils.executeTask(new M3u8ParseTask(task), new Void[0]);
    }

    /**
     * Returns the engine token for the segment at currentPos. For example, vid abc at currentPos 2
     * is added as abc_2 with the third URL.
     */
    private int startSegmentDownload(VideoTask task) {
        List<String> urls = getUrls(task);
        retryCount = 0;
        return downloadManager.addTask(task.vid + "_" + task.currentPos, urls.get(task.currentPos), true, false);
    }

    private List<String> getUrls(VideoTask task) {
        // The URL list is cached on the task and rebuilt from urlsJson only when the cache is
        // null.
        if (task.getUrls() == null) {
            task.setUrls(JsonHelper.getResult(task.urlsJson, new TypeToken<List<String>>() {
            }));
        }
        return task.getUrls();
    }

    /**
     * When currentPos reaches fileSum, the task completes. Otherwise a segment is added only when
     * no token is held, so an interrupted segment resumes on its old token. State 3 is saved
     * before startDownload, and an IOException drops the token and fails the task.
     */
    private void resumeDownload(VideoTask task) {
        if (task.run_state != 1) {
            return;
        }
        if (task.currentPos >= task.fileSum) {
            completeTask(task);
        } else {
            if (task.token == 0) {
                task.token = startSegmentDownload(task);
            }
            task.state = 3;
            saveTask(task);
            try {
                if (task.run_state == 1) {
                    downloadManager.startDownload(task.token);
                }
            } catch (IOException e) {
                e.printStackTrace();
                task.token = 0;
                failTask(task);
            }
        }
    }

    /**
     * run_state 3 and state 6 mark completion (state 6 is what the controller's completed list
     * queries). isNewComplete and the reddot preference are set before listeners hear onCompleted.
     */
    private void completeTask(VideoTask task) {
        //更新该任务
        task.run_state = 3;
        task.state = 6;
        task.isNewComplete = true;
        saveTask(task);
        taskManager.resume();
        AppPrefs.getInstance().putBoolean("reddot_video_complete", true);
        dispatcher.notifyCompleted(task.vid);
    }


    //去重
    private List<String> deduplicateLinks(List<String> result) {
        List<String> dedupResult = new ArrayList<>();
        String last = stripQuery(result.get(0));
        dedupResult.add(last);
        for (int i = 1; i < result.size(); i++) {
            String cur = stripQuery(result.get(i));
            if (!last.equals(cur)) {
                dedupResult.add(cur);
                last = cur;
            }
        }
        Log.e("gq_bigFileLinks",dedupResult.toString());
        return dedupResult;
    }

    private String stripQuery(String url) {
        // Keeps everything before the first "?"; a URL without one is returned unchanged.
        if (url.contains("?")) {
            return url.substring(0, url.indexOf("?"));
        }
        return url;
    }

    private List<String> extractLinks(String response) {
        // Returns null for an empty response; otherwise it returns a list that may be empty.
        if (TextUtils.isEmpty(response)) {
            return null;
        }

        return matchUrls(response);
    }

    private List<String> matchUrls(String response) {
        // Matches http, https or ftp URLs with a host name or a dotted IPv4 address, an optional
        // port and an optional path. The path class includes the range "/" to "~", so characters
        // such as "?" and "=" can become part of a match.
        Pattern pattern = Pattern.compile("((http|ftp|https)://)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?");
        Matcher matcher = pattern.matcher(response);
        List<String> matches = new ArrayList<>();
        while (matcher.find()) {
            matches.add(matcher.group());
        }
        return matches;
    }

    private boolean saveTask(VideoTask task) {
        boolean result;
        try {
            taskStore.save(task);
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Fetches the playlist text in the background. onPostExecute continues only while run_state is
     * still 1, so a pause during the fetch discards the result.
     */
    private class M3u8ParseTask extends PriorityAsyncTask<Void, Void, String> {
        private VideoTask task;

        public M3u8ParseTask(VideoTask task) {
            this.task = task;
        }

        @Override
        protected String doInBackground(Void... params) {
            Downloader downloader = new Downloader(context);
            return downloader.get(task.m3u8Url);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (task == null || task.run_state != 1) {
                return;
            }

            if (TextUtils.isEmpty(s)) {
                failTask(task);
            } else {
                List<String> links = extractLinks(s);
                if (links != null && links.size() > 0) {
                    List<String> dedupLinks = deduplicateLinks(links);
                    //更新该任务
                    task.state = 2;
                    task.setUrls(dedupLinks);
                    task.urlsJson = new Gson().toJson(dedupLinks);
                    task.fileSum = dedupLinks.size();
                    saveTask(task);
                    dispatcher.notifyParsed(task.vid);
                    resumeDownload(task);
                } else {
                    failTask(task);
                }
            }
        }
    }

    /**
     * Only an engine segment in state 2 is paused; the task fields, the store and the listeners
     * are left untouched.
     */
    public void onAppExit() {
        if (task.token != 0) {
            DownloadInfo info = downloadManager.getReportInfo(task.token);
            if (info != null) {
                if (info.state == 2) {
                    downloadManager.pauseDownload(task.token);
                }
                Log.e(TAG, "OnDownloadPaused onAppExit");
            }
        }
    }

    /**
     * Marks the task paused and returns true with no token, or after pausing a segment in engine
     * state 2 or finding it in state 3. Any other engine state, or a missing entry, refuses the pause.
     */
    public boolean pause() {
        if (task.token != 0) {
            DownloadInfo info = downloadManager.getReportInfo(task.token);
            if (info == null) {
                return false;
            }
            if (info.state == 2) {
                downloadManager.pauseDownload(task.token);
            } else if (info.state != 3) {
                return false;
            }
        }
        //更新该任务
        task.run_state = 2;
        saveTask(task);
        Log.e(TAG, "OnDownloadPaused" + task.vid);
        dispatcher.notifyPaused(task.vid);
        return true;
    }

    /**
     * Moves the running task back to waiting: a live segment in engine state 2 is paused and
     * run_state becomes 0. With no token it returns true and changes nothing. A token in any other
     * state, or with no engine entry, returns false.
     */
    public boolean tryResume() {
        if (task.token != 0) {
            DownloadInfo info = downloadManager.getReportInfo(task.token);
            if (info != null && info.state == 2) {
                downloadManager.pauseDownload(task.token);
                task.run_state = 0;
                saveTask(task);
                dispatcher.notifyWaiting(task.vid);
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    public void onConnectTimeout(long token) {
        // On the required network, the same token is restarted while retryCount is 0 to 4, so the
        // sixth timeout fails the task. Off that network, the task is paused and the manager
        // schedules again, which pauses every unfinished task while the network stays down.
        if (isNetworkAvailable()) {
            /*** first: connection timeout but the network state is usefull,retest*/
            if (retryCount < 5) {
                retryCount++;
                try {
                    downloadManager.startDownload((int) token);
                } catch (IOException e) {
                    e.printStackTrace();
                    task.token = 0;
                    failTask(task);
                }
            } else {
                /*** second: 重传次数大于5次了,本次下载失败直接跳到下次开始下载**/
                Log.e(TAG, " 连接超时重传:" + token);
                Log.e(TAG, " 连接超时重传task:name is ---" + task.name);
                failTask(task);
            }
        } else {
            /*** third: 网络异常情况，暂停当前任务**/
            Log.e(TAG, " 网络异常情况，暂停当前任务:" + token);
            pause();
            taskManager.resume();
        }
    }

    private boolean isNetworkAvailable() {
        // Same test as the manager's isWifiReady: connected, with network type 1.
        return NetworkUtils.getInstance(context).isConnected() && NetworkUtils.getInstance(context).getNetworkType() == 1;
    }
}
