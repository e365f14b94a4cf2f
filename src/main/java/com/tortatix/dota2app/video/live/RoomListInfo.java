/*
 * Gson model for a response whose "roomList" array is parsed into ListItemBean items. It has the
 * same shape as SearchRoomInfoBean, and the list is null when the key is missing.
 */
package com.tortatix.dota2app.video.live;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tortatix.dota2app.news.bean.ListItemBean;

import java.io.Serializable;
import java.util.List;

public class RoomListInfo implements Serializable {

    @SerializedName("roomList")
    @Expose
    private List<ListItemBean> mRoomList;

    public List<ListItemBean> getRoomList() {
        return mRoomList;
    }

    public void setRoomList(List<ListItemBean> mRoomList) {
        this.mRoomList = mRoomList;
    }
}
