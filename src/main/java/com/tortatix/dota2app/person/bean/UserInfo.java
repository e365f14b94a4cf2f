/*
 * Gson model of a user profile: icon, login time and IP, charge, numeric account id, nickname and
 * persona state. The only declared constructor copies another UserInfo field by field, so there is
 * no constructor without arguments, and Gson creates instances without running one, leaving fields
 * missing from the JSON at their defaults.
 */
package com.tortatix.dota2app.person.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfo {
    @SerializedName("icon")
    @Expose
    private String icon;
    @SerializedName("loginTime")
    @Expose
    private String loginTime;
    @SerializedName("charge")
    @Expose
    private int charge;
    @SerializedName("accountId")
    @Expose
    private int accountId;
    @SerializedName("nickName")
    @Expose
    private String nickName;
    /**
     * The field loginIp maps the key "loginIP", and the capital letters in the key must match the
     * JSON exactly.
     */
    @SerializedName("loginIP")
    @Expose
    private String loginIp;
    /**
     * Kept as a String here, while SteamPlayer reads the same key as an int.
     */
    @SerializedName("personastate")
    @Expose
    private String personaState;

    /**
     * Copies through the getters, so later setter calls on either object do not affect the other.
     * A null argument throws NullPointerException at the first getter.
     */
    public UserInfo(UserInfo userInfo){
        this.icon = userInfo.getIcon();
        this.loginTime = userInfo.getLoginTime();
        this.charge = userInfo.getCharge();
        this.accountId = userInfo.getAccountId();
        this.nickName = userInfo.getNickName();
        this.loginIp = userInfo.getLoginIp();
        this.personaState = userInfo.getPersonaState();
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public int getCharge() {
        return charge;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLoginIp() {
        return loginIp;
    }

    public void setLoginIp(String loginIp) {
        this.loginIp = loginIp;
    }

    public String getPersonaState() {
        return personaState;
    }

    public void setPersonaState(String personaState) {
        this.personaState = personaState;
    }
}
