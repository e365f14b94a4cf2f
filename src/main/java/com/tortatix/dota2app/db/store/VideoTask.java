/*
 * Holds the persisted state of one video download in the ORMLite table VideoTask, with vid as
 * primary key. Progress is the segment index currentPos, the byte count loadedFileSize against
 * fileSize, and the segment count fileSum. The URL list urls and the selected flag are not
 * columns, so a task read from the table has urls null until setUrls is called, while urlsJson is
 * the stored string form. getCurrentLoadUrl and getNextUrl read urls at and after currentPos, and
 * equality rests on vid alone.
 */
package com.tortatix.dota2app.db.store;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tortatix.dota2app.download.b.d;

import java.io.Serializable;
import java.util.List;

/**
 * 视频下载信息
 */
@DatabaseTable(tableName = "VideoTask")
public class VideoTask implements Serializable {

    //管理界面，该任务是否被选中，默认为false
    public boolean selected;

    /*视频唯一id*/
    @DatabaseField(id = true)
    public String vid;

    //视频文件总大小，byte
    @DatabaseField
    public long fileSize;
    /*m3u8 URL*/
    @DatabaseField
    public String m3u8Url;
    //下载状态
    @DatabaseField
    public int state;

    //视频预览图片URL
    @DatabaseField
    public String pic;

    //视频名字
    @DatabaseField
    public String name;

    /*分片地址url,url1_url2_有多个时候，用_拼接*/
    @DatabaseField
    public String urlsJson;

    /*总分片个数*/
    @DatabaseField
    public int fileSum;

    /*当前所在分片位置*/
    @DatabaseField
    public int currentPos;

    /*当前下载的大小，byte*/
    @DatabaseField
    public long loadedFileSize;

    /*下载的分片文件地址*/
    private List<String> urls;

    @DatabaseField
    public int token;

    @DatabaseField
    public boolean isNewComplete;

    /**
     * 下载运行状态，新建时为0
     */
    @DatabaseField
    public int run_state;

    private d mVideoLoadTaskListener;

    /**
     * Same character the urlsJson comment names as the joiner between segment URLs.
     */
    public static final String SEPARATOR = "_";

    public VideoTask() {
    }

    /**
     * fileSize arrives as an int and widens to long, so this constructor cannot take more than
     * Integer.MAX_VALUE bytes; currentPos, fileSum and token keep their default 0.
     */
    public VideoTask(String vid, int fileSize, String m3u8Url, int state, String name, String pic) {
        this.vid = vid;
        this.fileSize = fileSize;
        this.m3u8Url = m3u8Url;
        this.state = state;
        this.name = name;
        this.pic = pic;
        this.run_state = 0;
        this.loadedFileSize=0;
    }

    /**
     * 初始化，等待任务到来（等待状态）
     *
     * @param vid 视频唯一ID
     */
    public void onTaskInit(String vid) {

    }

    /**
     * 开始任务
     *
     * @param vid            视频唯一ID
     * @param loadedFileSize 已经下载的字节数
     */
    public void onTaskStarted(String vid, long loadedFileSize) {

    }

    /**
     * 正在下载当中
     *
     * @param vid            视频唯一ID
     * @param loadedFileSize 已经下载的字节数
     * @param totalFileSize  文件总大小,bytes
     */
    public void onTaskLoading(String vid, long loadedFileSize, long totalFileSize) {

    }

    /**
     * 暂停
     *
     * @param vid                视频唯一ID
     * @param loadedFileSize     文件已经下载字节数
     */
    public void onTaskPause(String vid, long loadedFileSize) {

    }

    /**
     * 单个子文件完成
     *
     * @param vid            视频唯一ID
     * @param loadedFileSize 文件已经下载字节数
     * @param loadedFileNum  已经下载的文件个数
     */
    public void onSingleFinished(String vid, long loadedFileSize, int loadedFileNum) {

    }

    /**
     * 所有文件下载完成
     *
     * @param vid            视频唯一ID
     * @param loadedFileSize 文件已经下载字节数
     */
    public void onTaskFinished(String vid, long loadedFileSize) {

    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    /**
     * Returns null while urls is unset or empty; otherwise currentPos must lie in 0..size-1, e.g.
     * with three URLs and currentPos 2 it returns the last one.
     */
    public String getCurrentLoadUrl() {
        return urls != null && urls.size() > 0 ? urls.get(currentPos) : null;
    }

    /**
     * Has no null check, so setUrls must have supplied at least currentPos + 2 entries; with three
     * URLs, currentPos 1 yields the third.
     */
    public String getNextUrl() {
        return urls.get(currentPos + 1);
    }

    public void startTask() {

    }

    @Override
    public String toString() {
        // Leaves out selected, isNewComplete and the urls list.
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

    /**
     * Tasks with matching vid strings are equal whatever their progress, so List.contains or
     * remove finds a task by vid alone.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof VideoTask) {
            VideoTask vt = (VideoTask) o;
            return vt.vid.equals(this.vid);
        }
        return false;
    }
}
