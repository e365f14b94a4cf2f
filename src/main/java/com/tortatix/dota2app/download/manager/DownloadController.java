/*
 * Process-wide entry point for video downloads. The one shared instance builds the download
 * engine, a task store, a callback dispatcher and a task manager, and forwards most task commands
 * to the manager. Queries for unfinished or completed tasks go straight to the store. It deletes
 * finished downloads itself, removing their segment files and database rows. start initialises the
 * engine and begins scheduling through the manager, and release pauses the active segment before
 * disposing the engine that the controller and the manager share.
 */
package com.tortatix.dota2app.download.manager;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.tortatix.dota2app.common.util.FileUtil;
import com.tortatix.dota2app.db.bean.VideoTask;
import com.tortatix.dota2app.db.store.VideoTaskStore;
import com.tortatix.dota2app.download.callback.file.FileUtils;
import com.tortatix.dota2app.download.core.DownloadManagerPro;
import com.tortatix.dota2app.video.bean.VideoResultBean;

import java.sql.SQLException;
import java.util.List;

public class DownloadController {
    private static DownloadController instance;
    private Context appContext;

    private VideoTaskStore taskStore;
    private CallbackDispatcher dispatcher;
    private DownloadTaskManager taskManager;
    private DownloadManagerPro downloadManager;
    public final String TAG = DownloadController.class.getName();
    private DownloadController(Context context) {
        // appContext is the application context and is shared by the engine and the task manager;
        // the store gets the context that was passed in.
        appContext = context.getApplicationContext();
        downloadManager =new DownloadManagerPro(appContext);
        taskStore = new VideoTaskStore(context);
        dispatcher = new CallbackDispatcher();
        // The engine and the dispatcher are built before the manager, which receives both, so the
        // controller and the manager drive the same engine and notify the same callbacks.
        taskManager = new DownloadTaskManager(appContext,dispatcher,downloadManager);
    }

    /**
     * The context is used only on the call that creates the instance; later calls ignore their
     * argument and return the existing one.
     */
    public static DownloadController getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadController.class) {
                instance = new DownloadController(context);
            }
        }
        return instance;
    }

    public void setListener(StateListener listener) {
        taskManager.setStateListener(listener);
    }

    /**
     * 初始化下载管理器
     */
    public void start() {
        Log.e(TAG,"init downloadmanager");
        taskManager.start();
    }

    /**
     * 继续下载列表的任务
     */
    public void resumeTasks(List<VideoTask> tasks) {
        taskManager.resumeTasks(tasks);
    }

    /**
     * 暂停下载列表的任务
     */
    public void pauseTasks(List<VideoTask> tasks) {
        taskManager.pauseTasks(tasks);
    }

    /**
     * 删除列表的任务
     */
    public boolean deleteTasks(List<String> vids) {
        return taskManager.deleteTasks(vids);
    }

    /**
     * 取消一个任务
     */
    public void cancelTask(String vid) {
        taskManager.cancelTask(vid);
    }


    public void startTask(String vid) {
        taskManager.startTask(vid);
    }

    public List<VideoTask> getAllTasks() {
        return taskStore.findUnfinished();
    }

    public List<VideoTask> getCompletedTasks(){
        // State 6 is the value DownloadWorker writes when every segment of a task is done.
        return taskStore.findByState(6);
    }

    public void addTask(VideoResultBean resultBean, String name, String channelId) {
        taskManager.addTask(resultBean, name, channelId);
    }

    public VideoTask getTask(String vid) {
        // Returns null when the store lookup throws SQLException.
        return queryTask(vid);
    }

    /**
     * Returns false instead of throwing when the store save fails; saveTask discards this result.
     */
    private boolean updateTask(VideoTask task) {
        boolean result;
        try {
            taskStore.save(task);
            Log.e(TAG,"updateTask suc");
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e(TAG,"updateTask fail");
            result = false;
        }
        return result;
    }

    private VideoTask queryTask(String vid) {
        VideoTask task = null;
        try {
            Log.e(TAG,"getTask:"+ vid);
            task = taskStore.findById(vid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return task;
    }

    public void saveTask(VideoTask task) {
        updateTask(task);
    }

    /**
     * For each vid, removes segment files 0 to fileSum-1 from the cache dir, then the database
     * row. A database error stops the loop and returns false. For example, with vids [a, b] and a
     * failing row delete for a, a's files are already gone, while b keeps its files and its row.
     */
    public boolean deleteCompleteTasks(List<String> vids) {
        boolean result = true;
        String basePath = getCacheDir();
        for (String vid : vids) {
            VideoTask task = queryTask(vid);
            Log.e(TAG,"deleteCompleteTasks:"+task.toString());
            for (int i = 0; i < task.fileSum; i++) {
                FileUtils.deleteFile(basePath, FileUtil.buildTsFileName(vid, i));
            }
            try {
                taskStore.deleteById(vid);
            } catch (SQLException e) {
                e.printStackTrace();
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * 添加下载过程中的回调
     *
     * @param callback
     */
    public void addCallback(DownloadCallback callback) {
        dispatcher.addCallback(callback);
    }

    public void startDispatcher() {
        dispatcher.start();
    }

    /**
     * Pauses the active segment, then disposes the download engine it shares with the task manager.
     */
    public void release() {
        // pauseCurrent only pauses an engine segment in state 2 and leaves run_state at 1 in the
        // store, so findNextTask can pick the task up again as the single running task on the next
        // start.
        if (taskManager.isDownloading()) {
            taskManager.pauseCurrent();
        }
        downloadManager.dispose();
    }

    private String getCacheDir() {
        // This is the same absolute path the manager deletes segments from, and it matches the
        // relative directory passed to the engine's init.
        return Environment.getExternalStorageDirectory().getPath() + "/dota2app/videocache/";
    }

}
