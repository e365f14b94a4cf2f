/*
 * Gson model for a list of live rooms. The lives array is parsed straight into ListItemBean
 * objects, the same item type VideoAdapter binds, so each room can be handed to the adapter
 * without conversion.
 */
package com.tortatix.dota2app.video.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tortatix.dota2app.news.bean.ListItemBean;

import java.io.Serializable;
import java.util.List;

/**
 * 角逐ti5房间列表
 */
public class Ti5RoomInfoBean implements Serializable {
    @Expose
    @SerializedName("lives")
    private List<ListItemBean> ti5RoomItemBeanList;

    public List<ListItemBean> getTi5RoomItemBeanList() {
        return ti5RoomItemBeanList;
    }

    public void setTi5RoomItemBeanList(List<ListItemBean> ti5RoomItemBeanList) {
        this.ti5RoomItemBeanList = ti5RoomItemBeanList;
    }
}
