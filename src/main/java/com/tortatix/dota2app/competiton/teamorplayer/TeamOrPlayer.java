/*
 * Marks a match list as belonging to a team or a player; toString returns the lowercase word each
 * constant holds.
 */
package com.tortatix.dota2app.competiton.teamorplayer;

import java.io.Serializable;

public enum TeamOrPlayer implements Serializable {
    TEAM("team"),
    PLAYER("player");


    private String name;

    TeamOrPlayer(String s) {
        this.name = s;
    }

    @Override
    public String toString() {
        return name;
    }
}
