/*
 * Plain public string fields for one recent match summary, with no Gson annotations or getters.
 */
package com.tortatix.dota2app.JewBox.combat.bean;

import java.io.Serializable;

public class RecentMatchBean implements Serializable{
    public String img;
    public String result;
    public String game_mode;
    public String kda;
    public String kdaList;
    public String time;
}
