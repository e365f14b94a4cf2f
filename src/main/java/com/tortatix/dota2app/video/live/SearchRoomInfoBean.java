/*
 * Gson model of the room search response; its "roomList" array is parsed into ListItemBean items.
 * requestRooms treats a null list as no result and an empty list as an empty result.
 */
package com.tortatix.dota2app.video.live;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tortatix.dota2app.news.bean.ListItemBean;

import java.io.Serializable;
import java.util.List;

public class SearchRoomInfoBean implements Serializable {

    @SerializedName("roomList")
    @Expose
    private List<ListItemBean> roomList;

    public void setRoomList(List<ListItemBean> roomList) {
        this.roomList = roomList;
    }

    public List<ListItemBean> getRoomList() {
        return roomList;
    }
}
