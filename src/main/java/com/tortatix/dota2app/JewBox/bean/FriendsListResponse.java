/*
 * Gson mapping for a nested friends reply: the outer object holds "friendslist", which holds a
 * "friends" array of Friend entries with steamid, relationship and friend_since. Callers walk
 * getFriendslist() and then getFriends(), and either step returns null when its key is absent from
 * the JSON.
 */
package com.tortatix.dota2app.JewBox.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * FriendsListResponse是好友列表的返回值类。
 */

public class FriendsListResponse {
  @SerializedName("friendslist")
  @Expose
  private FriendsList friendslist;

  public FriendsList getFriendslist() {
    return friendslist;
  }

  public void setFriendslist(FriendsList friendslist) {
    this.friendslist = friendslist;
  }

  /**
   * This middle layer exists only because the JSON wraps the array in its own object.
   */
  public static class FriendsList {
    @SerializedName("friends")
    @Expose
    private List<Friend> friends;

    public List<Friend> getFriends() {
      return friends;
    }

    public void setFriends(List<Friend> friends) {
      this.friends = friends;
    }
  }

  public static class Friend {
    @SerializedName("steamid")
    @Expose
    private String steamid;
    @SerializedName("relationship")
    @Expose
    private String relationship;
    /**
     * Kept as a String, so a numeric JSON value arrives as its decimal text and callers must parse
     * it themselves.
     */
    @SerializedName("friend_since")
    @Expose
    private String friendSince;

    public String getSteamid() {
      return steamid;
    }

    public void setSteamid(String steamid) {
      this.steamid = steamid;
    }

    public String getRelationship() {
      return relationship;
    }

    public void setRelationship(String relationship) {
      this.relationship = relationship;
    }

    public String getFriendSince() {
      return friendSince;
    }

    public void setFriendSince(String friendSince) {
      this.friendSince = friendSince;
    }
  }
}
