/*
 * A video download task persisted by ORMLite in table VideoTask and keyed by vid. It holds the
 * total and loaded sizes, two state integers, the file count and the index of the file currently
 * being downloaded. The list of file URLs is held only in memory, while urlsJson is the stored
 * column. Two tasks are equal when their vids match. The callback-style methods have empty bodies.
 */
package com.tortatix.dota2app.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tortatix.dota2app.download.manager.DownloadCallback;

import java.io.Serializable;
import java.util.List;

/**
 * 视频下载任务bean
 */
@DatabaseTable(tableName = "VideoTask")
public class VideoTask implements Serializable{
    /**
     * Primary key, and the only field that equals compares.
     */
    @DatabaseField(id = true)
    public String vid;
    @DatabaseField
    public long fileSize;
    @DatabaseField
    public String m3u8Url;
    @DatabaseField
    public int state;
    @DatabaseField
    public String pic;
    @DatabaseField
    public String name;
    @DatabaseField
    public String urlsJson;
    @DatabaseField
    public int fileSum;
    @DatabaseField
    public long loadedFileSize;
    @DatabaseField
    public int currentPos;//当前下载到第几个文件了
    @DatabaseField
    public int token;
    @DatabaseField
    public int run_state;
    @DatabaseField
    public boolean isNewComplete;

    public static final String SEPARATOR = "_";

    /**
     * Not a database column, so it is null after a task is read from the database until setUrls is
     * called.
     */
    private List<String> urls;// 所有需要下载的文件完整url
    /**
     * Not a database column, so it is never stored with the task.
     */
    private DownloadCallback mVideoLoadTaskListener;//下载回调接口
    //UI 用到的参数
    public boolean selected;

    public VideoTask() {
    }

    /**
     * size is widened to long. run_state and loadedFileSize start at 0, and fields not set here,
     * such as currentPos and fileSum, keep their zero defaults.
     */
    public VideoTask(String vid, int size, String m3u8Url, int state, String name, String pic) {
        this.vid = vid;
        this.fileSize = size;
        this.m3u8Url = m3u8Url;
        this.state = state;
        this.name = name;
        this.pic = pic;
        this.run_state = 0;
        this.loadedFileSize = 0;

    }

    public void onTaskInit(String vid) {

    }

    public void onTaskStarted(String vid, long fileSize) {

    }

    public void onTaskLoading(String vid, long fileSize, long spendTime) {

    }

    public void onTaskPause(String vid, long fileSize) {

    }

    public void onSingleFinished(String vid, long currentPos, int fileSum) {

    }

    public void onTaskFinished(String vid, long fileSize) {

    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    /**
     * 获取当前需要下载的完整URL
     */
    public String getCurrentLoadUrl() {
        // Returns null when no URL list is set or it is empty. Otherwise it returns the entry at
        // currentPos, which must be below the list size. For example, with 3 URLs and currentPos 1
        // it returns the second.
        if (null != urls && urls.size() > 0) {
            return urls.get(currentPos);
        } else
            return null;
    }

    /**
     * 获取当前下载完毕之后下一个需要下载的Url
     */
    public String getNextUrl() {
        // Requires urls to be set and currentPos + 1 to be below its size. For example, with 3
        // URLs and currentPos 1 it returns the third.
        return urls.get(currentPos + 1);
    }

    public void startTask() {

    }


    @Override
    public String toString() {
        // Leaves out urls, selected, isNewComplete and the callback.
        return "VideoTask{" +
                "vid='" + vid + '\'' +
                ", fileSize=" + fileSize +
                ", m3u8Url='" + m3u8Url + '\'' +
                ", state=" + state +
                ", pic='" + pic + '\'' +
                ", name='" + name + '\'' +
                ", urlsJson='" + urlsJson + '\'' +
                ", fileSum=" + fileSum +
                ", loadedFileSize=" + loadedFileSize +
                ", currentPos=" + currentPos +
                ", token=" + token +
                ", run_state=" + run_state +
                '}';
    }

    @Override
    public boolean equals(Object object) {
        // A null or non-VideoTask argument is never equal.
        if (null == object || !(object instanceof VideoTask)) {
            return false;
        } else {
            VideoTask task = (VideoTask)object;
            // Only the vids are compared, so tasks that differ in any other field still count as
            // equal.
            return task.vid.equals(vid);
        }
    }

}
