/*
 * Result of a collect action: an integer status, a success flag and a message. Gson can fill it,
 * or code can build it through one of three constructors.
 */
package com.tortatix.dota2app.person.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CollectResult {

    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Constructor with no arguments, used when Gson builds the object from JSON.
     */
    public CollectResult(){}

    /**
     * The message-only form leaves status at 0 and success false.
     */
    public CollectResult(String message){
        this.message = message;
    }

    public CollectResult(int status, boolean success, String message){
        this.status = status;
        this.success = success;
        this.message = message;
    }

    public void setStatus(int status){
        this.status = status;
    }

    public void setSuccess(boolean success){
        this.success = success;
    }

    public void setMessage(String message){
        this.message = message;
    }

    public int getStatus(){
        return this.status;
    }

    public boolean isSuccess(){
        return this.success;
    }

    public String getMessage(){
        return this.message;
    }

    @Override
    public String toString() {
        // success is wrapped in single quotes but message is not; status 1, success true and
        // message ok give CollectResult{status=1, success='true', message=ok}.
        return "CollectResult{" + "status=" + status + ", success='" + success + "'" + ", message="
                + message + "}";
    }
}
