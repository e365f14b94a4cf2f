/*
 * Gson mapping for a player summary reply nested as response, then players, then a list of
 * PlayerSummary objects. PlayerSummaryResponse wraps a PlayerList, which holds the list, so
 * callers go through getResponse().getPlayers() and must handle null at each step when a key is
 * absent. PlayerSummary copies each profile key into a field with paired setters and getters and
 * does no conversion of its own.
 */
package com.tortatix.dota2app.JewBox.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 玩家概要信息的返回值类。
 */
public class PlayerSummaryResponse {

  @SerializedName("response")
  @Expose
  private PlayerList response;

  public PlayerList getResponse() {
    return response;
  }

  public void setResponse(PlayerList response) {
    this.response = response;
  }

  public static class PlayerSummary {
    /**
     * Stored as text, so a long numeric id keeps all its digits exactly.
     */
    @SerializedName("steamid")
    @Expose
    private String steamid;
    /**
     * The int state fields (communityvisibilitystate, profilestate, personastate and
     * personastateflags) hold raw codes. Nothing here maps them to meanings, and a missing key
     * reads as 0.
     */
    @SerializedName("communityvisibilitystate")
    @Expose
    private int communityVisibilityState;
    @SerializedName("profilestate")
    @Expose
    private int profileState;
    @SerializedName("personaname")
    @Expose
    private String personaName;
    /**
     * lastlogoff and timecreated are kept as int and passed through as raw numbers, with no
     * conversion to a date.
     */
    @SerializedName("lastlogoff")
    @Expose
    private int lastLogoff;
    @SerializedName("profileurl")
    @Expose
    private String profileUrl;
    /**
     * The three avatar sizes arrive under separate keys, and none is derived from another.
     */
    @SerializedName("avatar")
    @Expose
    private String avatar;
    @SerializedName("avatarmedium")
    @Expose
    private String avatarMedium;
    @SerializedName("avatarfull")
    @Expose
    private String avatarFull;
    @SerializedName("personastate")
    @Expose
    private int personaState;
    @SerializedName("realname")
    @Expose
    private String realName;
    @SerializedName("primaryclanid")
    @Expose
    private String primaryClanId;
    @SerializedName("timecreated")
    @Expose
    private int timeCreated;
    @SerializedName("personastateflags")
    @Expose
    private int personaStateFlags;
    @SerializedName("loccountrycode")
    @Expose
    private String locCountryCode;

    public void setSteamid(String steamid) {
      this.steamid = steamid;
    }

    public void setCommunityVisibilityState(int communityVisibilityState) {
      this.communityVisibilityState = communityVisibilityState;
    }

    public void setProfileState(int profileState) {
      this.profileState = profileState;
    }

    public void setPersonaName(String personaName) {
      this.personaName = personaName;
    }

    public void setLastLogoff(int lastLogoff) {
      this.lastLogoff = lastLogoff;
    }

    public void setProfileUrl(String profileUrl) {
      this.profileUrl = profileUrl;
    }

    public void setAvatar(String avatar) {
      this.avatar = avatar;
    }

    public void setAvatarMedium(String avatarMedium) {
      this.avatarMedium = avatarMedium;
    }

    public void setAvatarFull(String avatarFull) {
      this.avatarFull = avatarFull;
    }

    public void setPersonaState(int personaState) {
      this.personaState = personaState;
    }

    public void setRealName(String realName) {
      this.realName = realName;
    }

    public void setPrimaryClanId(String primaryClanId) {
      this.primaryClanId = primaryClanId;
    }

    public void setTimeCreated(int timeCreated) {
      this.timeCreated = timeCreated;
    }

    public void setPersonaStateFlags(int personaStateFlags) {
      this.personaStateFlags = personaStateFlags;
    }

    public void setLocCountryCode(String locCountryCode) {
      this.locCountryCode = locCountryCode;
    }

    public String getSteamid() {
      return steamid;
    }

    public int getCommunityVisibilityState() {
      return communityVisibilityState;
    }

    public int getProfileState() {
      return profileState;
    }

    public String getPersonaName() {
      return personaName;
    }

    /**
     * Returns Integer although the field is a primitive int, so the value is autoboxed and never
     * null. A missing key gives 0, not null.
     */
    public Integer getLastLogoff() {
      return lastLogoff;
    }

    public String getProfileUrl() {
      return profileUrl;
    }

    public String getAvatar() {
      return avatar;
    }

    public String getAvatarMedium() {
      return avatarMedium;
    }

    public String getAvatarFull() {
      return avatarFull;
    }

    public int getPersonaState() {
      return personaState;
    }

    public String getRealName() {
      return realName;
    }

    public String getPrimaryClanId() {
      return primaryClanId;
    }

    public int getTimeCreated() {
      return timeCreated;
    }

    public int getPersonaStateFlags() {
      return personaStateFlags;
    }

    public String getLocCountryCode() {
      return locCountryCode;
    }
  }

  /**
   * Exists to match the "players" array nested inside "response".
   */
  public static class PlayerList {
    @Expose
    @SerializedName("players")
    private List<PlayerSummary> players;

    public List<PlayerSummary> getPlayers() {
      return players;
    }

    public void setPlayers(List<PlayerSummary> players) {
      this.players = players;
    }
  }
}
