/*
 * Runs video downloads one at a time. It takes the next task from the store, drives it through a
 * single DownloadWorker, and serves as the engine's ReportListener so that segment events reach
 * the current worker and the dispatcher. Scheduling goes ahead only on a connected network whose
 * NetworkUtils type is 1; otherwise unfinished tasks are paused. The run_state values in the store
 * steer selection: 0 is waiting, 1 running and 2 paused, and the worker writes the rest. A segment
 * ends through onCancel, which advances currentPos and posts the worker's next start to the
 * main-looper handler.
 */
package com.tortatix.dota2app.download.manager;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.syvetro.net.NetworkUtils;
import com.syvetro.ui.ToastManager;
import com.tortatix.dota2app.common.util.FileUtil;
import com.tortatix.dota2app.db.bean.VideoTask;
import com.tortatix.dota2app.db.store.VideoTaskStore;
import com.tortatix.dota2app.download.callback.file.FileUtils;
import com.tortatix.dota2app.download.core.DownloadManagerPro;
import com.tortatix.dota2app.download.database.entity.DownloadInfo;
import com.tortatix.dota2app.download.report.listener.ReportListener;
import com.tortatix.dota2app.video.bean.VideoResultBean;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

public class DownloadTaskManager implements ReportListener {
    private DownloadManagerPro downloadManager;
    private CallbackDispatcher dispatcher;
    private VideoTaskStore taskStore;

    /**
     * This is the only worker; non-null means a task is active. clearCurrent, finishCurrent and
     * startTask reset it.
     */
    private DownloadWorker currentWorker;
    private Handler handler;
    private Context context;
    private String TAG = DownloadTaskManager.class.getSimpleName();
    private StateListener stateListener;

    public DownloadTaskManager(Context context, CallbackDispatcher dispatcher, DownloadManagerPro downloadManager) {
        this.context = context;

        taskStore = new VideoTaskStore(this.context);
        this.dispatcher = dispatcher;
        this.downloadManager = downloadManager;
        // Engine callbacks post worker calls through this main-looper handler, so those worker
        // calls run on the main thread.
        handler = new Handler(this.context.getMainLooper());
    }

    public void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    public void start() {
        Log.e(TAG, "init downloadmanager");
        // Registers this manager as the engine's report listener, so the onStart, onProgress,
        // onCancel and onWait overrides below receive the engine's events.
        downloadManager.init("dota2app/videocache/",4, this);
        ensureCacheDir();
        startNextTask();
    }

    public boolean isDownloading() {
        return currentWorker != null;
    }

    public boolean isCurrentTask(String vid) {
        if (currentWorker == null) {
            return false;
        }
        // TextUtils.equals also handles a null vid, returning false unless both are null.
        return TextUtils.equals(vid, currentWorker.getTask().vid);

    }

    private void startNextTask() {
        // Unlike scheduleNext, this does not check isDownloading and returns silently when the
        // network check fails.
        if (!isWifiReady()) {
            return;
        }
        VideoTask videoTask = findNextTask();

        if (videoTask != null) {
            //start the download task
            if (videoTask.token != 0) {
                DownloadInfo info = downloadManager.getReportInfo(videoTask.token);
                if (info.state == 2) {
                    downloadManager.pauseDownload(videoTask.token);
                }
            }

            runTask(videoTask);
        }
    }

    /**
     * run_state is set to 1 and saved before the worker is built, because every start path in the
     * worker returns early unless run_state is 1.
     */
    private void runTask(VideoTask task) {
        task.run_state = 1;
        saveTask(task);
        currentWorker = new DownloadWorker(task, context, taskStore, dispatcher, downloadManager,this);
        currentWorker.start();
        Log.e(TAG, "addCurrentDownload" + task.vid);

    }

    /**
     * Drops the worker reference without pausing its segment.
     */
    public void clearCurrent() {
        currentWorker = null;
    }

    private VideoTask queryTask(String vid) {
        VideoTask task = null;
        try {
            task = taskStore.findById(vid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return task;
    }

    private VideoTask findNextTask() {
        // 先找正在运行的
        List<VideoTask> runningTasks = taskStore.findByRunState(1);
        if (runningTasks != null && runningTasks.size() == 1) {
            return runningTasks.get(0);
        }

        return findWaitingTask();
    }

    private VideoTask findWaitingTask() {
        //其次找等待中的
        List<VideoTask> waitingTasks = taskStore.findByRunState(0);
        if (waitingTasks != null && waitingTasks.size() > 0) {
            return waitingTasks.get(0);
        }
        return null;
    }

    // 确保有本地缓存目录
    private void ensureCacheDir() {
        File destDir = new File(Environment.getExternalStorageDirectory(), "dota2app/video/");
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
    }

    /**
     * Only the first entry of getVideos is used; after the save, scheduleNext decides whether
     * anything starts now.
     */
    public void addTask(VideoResultBean videoResultBean, String title, String desc) {

        VideoResultBean.VideoBean video = videoResultBean.getVideos().get(0);
        VideoTask task = new VideoTask(
                videoResultBean.getVid(),
                video.getSize(),
                video.getUrl(),
                0,
                title,
                desc
        );
        Log.e(TAG, "addTask:" + videoResultBean.getVid());
        saveTask(task);
        scheduleNext();
    }


    private boolean isWifiReady() {
        return NetworkUtils.getInstance(context).isConnected() && NetworkUtils.getInstance(context).getNetworkType() == 1;
    }

    /**
     * Off the required network, every unfinished task is paused, the listener hears onIdle and a
     * toast is shown. On it, the next task starts only when no worker is active.
     */
    private void scheduleNext() {
        if (!isWifiReady()) {
            pauseTasks(taskStore.findUnfinished());
            if (stateListener != null) {
                stateListener.onIdle();
            }
            ToastManager.getInstance(context).showToast("请检查网络或在Wi-Fi下进行下载", true);
            return;
        }
        if (!isDownloading()) {
            VideoTask task = findNextTask();
            if (task != null) {
                runTask(task);
            }
        }
    }

    /**
     * The worker calls this after it fails, completes, or pauses for lost network; the stale
     * worker is dropped without a pause before the next task is scheduled.
     */
    public void resume() {
        clearCurrent();
        scheduleNext();
    }

    public void startTask(String vid) {
        // An active worker must first step back to waiting through tryResume, which succeeds with
        // no token or with an engine segment in state 2. For example, if the segment is in engine
        // state 3, tryResume returns false and the requested vid is not started.
        if (isDownloading()) {
            // 当前正在下载的任务无法转为等待时，直接返回
            if (!currentWorker.tryResume()) {
                return;
            } else {
                currentWorker = null;
            }
        }

        VideoTask task = queryTask(vid);
        if (task == null) {
            throw new IllegalArgumentException(vid + "is not in database");
        }
        runTask(task);
        dispatcher.notifyStarted(vid);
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
     * Moves paused tasks (run_state 2) back to waiting. The current task is left alone, and if it
     * appears in the list, the final scheduleNext is skipped.
     */
    public void resumeTasks(List<VideoTask> tasks) {
        boolean needSchedule = false;
        for (VideoTask task : tasks) {
            if (isCurrentTask(task.vid)) {
                needSchedule = true;
            } else if (task.run_state == 2) {
                // The caller's object is updated as well as the database row, so the list passed
                // in reflects the new state.
                task.run_state = 0;
                VideoTask dbTask = queryTask(task.vid);
                if (dbTask != null) {
                    dbTask.run_state = 0;
                    //remember: we should save the bean from database to prevent the  impact of the newest Data
                    saveTask(dbTask);
                }

                notifyWaiting(task.vid);
            }
        }
        if (!needSchedule) {
            scheduleNext();
        }
    }

    /**
     * The current task is paused through its worker. Waiting tasks (run_state 0) become 2 and are
     * reported as paused. Tasks in any other run_state are left as they are, and nothing new is
     * scheduled here.
     */
    public void pauseTasks(List<VideoTask> tasks) {
        for (VideoTask task : tasks) {
            // 当前正在下载的任务
            if (isCurrentTask(task.vid)) {
                // If the worker refuses the pause, it stays current and this task keeps running.
                finishCurrent();
            } else if (task.run_state == 0) {
                task.run_state = 2;
                VideoTask dbTask = queryTask(task.vid);
                if (dbTask != null) {
                    dbTask.run_state = 2;
                    saveTask(dbTask);
                }
                notifyRemoved(task.vid);
            }
        }
    }

    /**
     * For each vid, this pauses the worker if the task is current, deletes any live engine entry,
     * removes segment files 0 to currentPos-1 (the ones onCancel recorded as done), then removes
     * the row. A database error returns false at once, which skips the remaining vids and the
     * reschedule.
     */
    public boolean deleteTasks(List<String> vids) {
        boolean needCurrentSchedule = false;
        for (String vid : vids) {
            if (isCurrentTask(vid)) {
                finishCurrent();
                needCurrentSchedule = true;
            }
            VideoTask task = queryTask(vid);
            if (task.token != 0) {
                downloadManager.delete(task.token,true);
            }

            for (int i = 0; i < task.currentPos; i++) {
                FileUtils.deleteFile(getCacheDir(), FileUtil.buildTsFileName(vid, i));
            }
            try {
                taskStore.deleteById(vid);
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }
        }
        if (needCurrentSchedule) {
            scheduleNext();
        }
        return true;
    }

    /**
     * For the current task, a refused pause returns without notifying, and a successful one frees
     * the slot and schedules the next task. Any other task is read from the store and set to
     * run_state 2, and an unknown vid throws. Both successful paths end with a paused
     * notification.
     */
    public void cancelTask(String vid) {
        if (isCurrentTask(vid)) {
            if (!finishCurrent()) {
                return;
            }
            scheduleNext();
        } else {
            VideoTask task = queryTask(vid);
            if (task == null) {
                throw new IllegalArgumentException(vid + "is not exist in database");
            }
            task.run_state = 2; //remember: we should save the bean from database to prevent the  impact of the newest Data
            saveTask(task);
        }
        notifyRemoved(vid);
    }

    /**
     * Only the engine segment is paused; run_state and the worker reference are left unchanged.
     */
    public void pauseCurrent() {
        if (currentWorker != null) {
            currentWorker.onAppExit();
        }
    }

    /**
     * Requires an active worker. The reference is cleared only when its pause succeeds, and the
     * return value says whether it did.
     */
    public boolean finishCurrent() {
        boolean result;
        if (currentWorker.pause()) {
            currentWorker = null;
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    private String getCacheDir() {
        return Environment.getExternalStorageDirectory().getPath() + "/dota2app/videocache/";
    }

    /**
     * Removal from the queue is reported to listeners as a pause event.
     */
    public void notifyRemoved(String vid) {
        dispatcher.notifyPaused(vid);
    }

    private void notifyWaiting(String vid) {
        dispatcher.notifyWaiting(vid);
    }

    private VideoTask findTaskByToken(long token) {
        // Engine events are matched only against the current worker's task; tokens from any other
        // download give null.
        if (isDownloading() && currentWorker.getTask().token == token) {
            return currentWorker.getTask();
        }
        return null;
    }

    @Override
    public void onStart(long token) {
        VideoTask task = findTaskByToken(token);
        if (task != null) {
            dispatcher.notifyStarted(task.vid);
        }
    }

    @Override
    public void onPause(long token) {
    }

    @Override
    public void onProgress(long token, double progress, long downloadedLength) {
        VideoTask task = findTaskByToken(token);
        if (task == null) {
            return;
        }

        // Progress is counted across all segments: loadedFileSize holds the bytes of finished
        // segments, and downloadedLength holds the current one. For example, 3,000,000 already
        // loaded plus 250,000 now is reported as 3,250,000 of fileSize.
        dispatcher.notifyProgress(task.vid, task.loadedFileSize + downloadedLength, task.fileSize);
        Log.d(TAG, "onSingleDownloadProcess:" + token + ":downloadedLength=" + (task.loadedFileSize + downloadedLength) + ",fileSize:" + task.fileSize);
    }

    @Override
    public void onResume(long token) {
    }

    /**
     * No action is taken for these engine events; the end of a segment is handled in onCancel.
     */
    @Override
    public void onFinish(long token) {
    }

    @Override
    public void onError(long token) {
    }

    /**
     * Treats the event as a finished segment: adds the engine's downloadLength to loadedFileSize,
     * clears the token, advances currentPos and saves. The posted start then runs resumeDownload,
     * which adds the next segment or completes the task. For example, with fileSum 3, when
     * currentPos goes from 2 to 3, the posted start completes the task.
     */
    @Override
    public void onCancel(long token) {
        VideoTask task = findTaskByToken(token);
        if (task != null) {
            DownloadInfo info = downloadManager.getReportInfo((int) token);
            task.loadedFileSize += info.downloadLength;
            task.token = 0;
            task.currentPos++;
            saveTask(task);
            Log.e(TAG, "OnSingleDownloadFinished:" + token + ",task.loadedFileSize:" + task.loadedFileSize);
            // 在主线程继续下载下一段
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (currentWorker != null) {
                        currentWorker.start();
                    }
                    Log.e(TAG, "run on thread:" + Thread.currentThread().getName());
                }
            });

        } else {
            // A token that the current worker does not own is looked up in the store, so that
            // task's row still advances, but nothing is restarted for it.
            List<VideoTask> FromDbTasks = taskStore.findByToken((int) token);
            if (FromDbTasks != null && FromDbTasks.size() > 0) {
                task = FromDbTasks.get(0);
                DownloadInfo info = downloadManager.getReportInfo((int) token);
                task.loadedFileSize += info.downloadLength;
                task.token = 0;
                task.currentPos++;
                saveTask(task);
                Log.e(TAG, "Exception---OnSingleDownloadFinished:" + token + ",task.loadedFileSize:" + task.loadedFileSize);
            }
        }
    }

    @Override
    public void onWait(long token) {
        final VideoTask task = findTaskByToken(token);
        if (task != null) {
            // The token goes to the worker's retry logic on the main thread; currentWorker is
            // checked again inside the Runnable because it can be cleared before the post runs.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (currentWorker != null) {
                        currentWorker.onConnectTimeout(token);
                    }
                }
            });
        }
    }
}
