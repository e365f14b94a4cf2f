/*
 * Gson model for one page of a friend list. Each friend reuses the UserInfoResponse.UserInfo type,
 * and lastIndex is a string the server sends alongside the page.
 */
package com.tortatix.dota2app.person.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tortatix.dota2app.JewBox.bean.UserInfoResponse;

import java.util.List;

public class FriendListResponse {
    @SerializedName("friendList")
    @Expose
    private List<UserInfoResponse.UserInfo> friendList;
    /**
     * Kept as the raw string sent by the server, and nothing here parses or checks it.
     */
    @SerializedName("lastIndex")
    @Expose
    private String lastIndex;

    public List<UserInfoResponse.UserInfo> getFriendList() {
        return friendList;
    }

    public void setFriendList(List<UserInfoResponse.UserInfo> friendList) {
        this.friendList = friendList;
    }

    public String getLastIndex() {
        return lastIndex;
    }

    public void setLastIndex(String lastIndex) {
        this.lastIndex = lastIndex;
    }
}
