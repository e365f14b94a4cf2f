/*
 * Mutable model for one button in LiveFilterAdapter's grid. title becomes the button text, and
 * selected picks its colors. LiveFilterAdapter.selectItem clears selected on every item and then
 * sets it on one. id and sortOrder are only stored and returned here.
 */
package com.tortatix.dota2app.video.live;

public class FilterItem {
    /**
     * Written both by the constructor and by selectItem; bindView reads it on every redraw.
     */
    private boolean selected;
    private int id;
    private int sortOrder;
    private String title;

    public FilterItem(boolean selected, int id, int sortOrder, String title) {
        this.selected = selected;
        this.id = id;
        this.sortOrder = sortOrder;
        this.title = title;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
