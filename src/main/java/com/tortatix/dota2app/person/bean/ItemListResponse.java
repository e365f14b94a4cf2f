/*
 * Gson model for an item record reply, shaped like ChargeInfo: a top-level integer charge plus a
 * "list" array, here of ItemInfo entries. Each entry has a name, count, status, order number,
 * icon, unit, item id and time. Callers read getCharge() and then iterate getItems(). Nothing is
 * derived, and each getter returns the parsed value as is.
 */
package com.tortatix.dota2app.person.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemListResponse {
    @SerializedName("charge")
    @Expose
    private int charge;
    /**
     * Read from key "list" and left null when that key is missing, so check before looping.
     */
    @SerializedName("list")
    @Expose
    private List<ItemInfo> items;

    public int getCharge() {
        return charge;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    public List<ItemInfo> getItems() {
        return items;
    }

    public void setItems(List<ItemInfo> items) {
        this.items = items;
    }

    /**
     * Static nested class, so Gson can create entries without an enclosing ItemListResponse.
     */
    public static class ItemInfo {
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * number and unit are separate ints, and nothing here multiplies, sums or range-checks
         * them.
         */
        @SerializedName("number")
        @Expose
        private int number;
        @SerializedName("status")
        @Expose
        private int status;
        /**
         * order is an int here, while ChargeInfo.OrderItem reads the same key as a String. A
         * non-numeric value makes Gson fail on this field.
         */
        @SerializedName("order")
        @Expose
        private int order;
        /**
         * Stored as the raw string sent, and no image is loaded here.
         */
        @SerializedName("icon")
        @Expose
        private String icon;
        @SerializedName("unit")
        @Expose
        private int unit;
        @SerializedName("itemId")
        @Expose
        private int itemId;
        /**
         * Kept as an unparsed string, so no date format is enforced.
         */
        @SerializedName("orderTime")
        @Expose
        private String orderTime;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getUnit() {
            return unit;
        }

        public void setUnit(int unit) {
            this.unit = unit;
        }

        public int getItemId() {
            return itemId;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }
    }
}
