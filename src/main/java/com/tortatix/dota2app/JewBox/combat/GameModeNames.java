/*
 * Maps a numeric match mode code to its Chinese display name: codes 0 through 8 each have a name,
 * and any other code matches no case, so getModeName returns null.
 */
package com.tortatix.dota2app.JewBox.combat;

/**
 * 游戏模式说明
 */
public class GameModeNames {

    public static String getModeName(int code){
        String name=null;
        switch (code){
            case 0:
                name="普通匹配";
                break;
            case 1:
                name="练习赛";
                break;
            case 2:
                name="锦标赛";
                break;
            case 3:
                name="新手教程";
                break;
            case 4:
                name="机器人练习赛";
                break;
            case 5:
                name="战队匹配";
                break;
            case 6:
                name="单独排队";
                break;
            case 7:
                name="天梯匹配";
                break;
            case 8:
                name="1v1练习赛";
                break;
        }
        // Callers must handle null; for example, getModeName(9) returns null because name keeps
        // its initial value.
        return name;
    }
}
