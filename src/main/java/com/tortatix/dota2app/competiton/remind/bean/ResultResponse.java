/*
 * Gson model of a reply that carries code, msg and a nested result object holding one status
 * number. Each field is bound by @SerializedName to its JSON key and marked @Expose for a Gson
 * instance that filters on exposed fields.
 */
package com.tortatix.dota2app.competiton.remind.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultResponse {

    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("msg")
    private String msg;
    /**
     * Gson leaves this null when the reply has no result key, so check it before calling
     * getStatus.
     */
    @Expose
    @SerializedName("result")
    private Status result;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(Status result) {
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Status getResult() {
        return result;
    }

    /**
     * The object under the result key. Its int status stays 0 when the key is missing, because
     * Gson leaves the field at its default.
     */
    public static class Status {
        @Expose
        @SerializedName("status")
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
