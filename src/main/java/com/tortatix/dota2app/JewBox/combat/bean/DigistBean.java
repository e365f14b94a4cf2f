/*
 * Plain public name and count strings, with no Gson annotations or getters.
 */
package com.tortatix.dota2app.JewBox.combat.bean;

import java.io.Serializable;

public class DigistBean implements Serializable{
    public String name;
    public String count;
}
