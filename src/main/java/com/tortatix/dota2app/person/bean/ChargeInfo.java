/*
 * Gson model for a charge record reply: a top-level integer charge and a list of OrderItem entries
 * read from the "list" key. Callers read getCharge() and then walk getOrders(). Each OrderItem
 * carries status, order id, unit, time and pay type exactly as the server sends them, and nothing
 * here parses or checks them.
 */
package com.tortatix.dota2app.person.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 充值记录bean类
 */
public class ChargeInfo {
    @SerializedName("charge")
    @Expose
    private int charge;
    @SerializedName("list")
    @Expose
    private List<OrderItem> orders;

    public int getCharge() {
        return charge;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    public List<OrderItem> getOrders() {
        return orders;
    }

    public void setOrders(List<OrderItem> orders) {
        this.orders = orders;
    }

    /**
     * Static nested class, so Gson can create it without an enclosing ChargeInfo instance.
     */
    public static class OrderItem {

        @SerializedName("status")
        @Expose
        private int status;
        @SerializedName("order")
        @Expose
        private String order;
        @SerializedName("unit")
        @Expose
        private int unit;
        /**
         * orderTime and payType stay raw strings, and no date or code format is enforced here.
         */
        @SerializedName("orderTime")
        @Expose
        private String orderTime;
        @SerializedName("payType")
        @Expose
        private String payType;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public int getUnit() {
            return unit;
        }

        public void setUnit(int unit) {
            this.unit = unit;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }
    }
}
