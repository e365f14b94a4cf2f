// Stand-in for the Weibo SDK's BaseResponse: the client's answer to a request (errCode 0 done, 1 canceled, 2 failed).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
    public String transaction;
}
