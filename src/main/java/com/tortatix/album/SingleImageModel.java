/*
 * A serializable picture record that the album screens pass in Intent extras. Both pickers read
 * and set isPicked to mark a selection, and id is 0 for a camera photo.
 */
package com.tortatix.album;

import java.io.Serializable;

/**
 * 相册中的一张图片：本地路径、是否选中、拍摄时间和媒体库id
 */
public class SingleImageModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String path;
    public boolean isPicked;
    public long date;
    public long id;

    public SingleImageModel(String path, boolean isPicked, long date, long id) {
        this.path = path;
        this.isPicked = isPicked;
        this.date = date;
        this.id = id;
    }
}
