/*
 * Turns a numeric player presence code into its Chinese display label.
 */
package com.tortatix.dota2app.person;

public class PlayerStatus {
    /**
     * Codes 0 to 6 have labels; any other value, e.g. 7 or -1, returns an empty string.
     */
    public static String statusText(int status){
        String result = "";
        switch (status){
            case 0:
                result = "离线";
                break;
            case 1:
                result = "在线";
                break;
            case 2:
                result = "忙碌";
                break;
            case 3:
                result = "离开";
                break;
            case 4:
                result = "请勿打扰";
                break;
            case 5:
                result = "想交易";
                break;
            case 6:
                result = "想玩游戏";
                break;
        }
        return result;
    }
}
