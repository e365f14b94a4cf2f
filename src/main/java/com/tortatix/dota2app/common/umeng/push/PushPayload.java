/*
 * Gson model for the JSON that PushBroadcastManager parses from the message field u: the "cus"
 * object maps to CustomData with string fields "type" and "detail". For example,
 * {"cus":{"type":"07010000"}} gives a getCustom().getType() of "07010000", with the leading zero
 * kept because the code is a String.
 */
package com.tortatix.dota2app.common.umeng.push;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PushPayload {

    @Expose
    @SerializedName("cus")
    private CustomData custom;

    public CustomData getCustom() {
        return custom;
    }

    public void setCustom(CustomData custom) {
        this.custom = custom;
    }

    public static class CustomData {

        @Expose
        @SerializedName("type")
        private String type;

        @Expose
        @SerializedName("detail")
        private String detail;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }
    }
}
