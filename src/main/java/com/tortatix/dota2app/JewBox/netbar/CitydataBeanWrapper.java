/*
 * Pairs a CitydataBean with a row type for the grouped city list: type 1 for a letter header built
 * from the letter alone, type 0 for a real city.
 */
package com.tortatix.dota2app.JewBox.netbar;

import com.tortatix.dota2app.JewBox.bean.CitydataBean;

import java.io.Serializable;

/**
 * 城市数据的包装类，用于在分组列表中显示分组行（itemType 1）或城市行（itemType 0）。
 */
public class CitydataBeanWrapper implements Serializable {

    public CitydataBean citydataBean;
    public int itemType;

    /**
     * Private, so the two factories are the only way to build one.
     */
    private CitydataBeanWrapper(CitydataBean dataBean,int itemType){
        this.citydataBean = dataBean;
        this.itemType = itemType;
    }


    public static CitydataBeanWrapper getGroupInstance(String groupKey){
        CitydataBean item = new CitydataBean(groupKey);
        return new CitydataBeanWrapper(item,1);
    }

    public static CitydataBeanWrapper getItemInstance(CitydataBean dataBean){
        return new CitydataBeanWrapper(dataBean,0);
    }


}
