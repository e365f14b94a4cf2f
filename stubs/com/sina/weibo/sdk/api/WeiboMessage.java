// Stand-in for the Weibo SDK's WeiboMessage: the message a share request carries.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public WebpageObject mediaObject;
}
