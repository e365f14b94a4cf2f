// Stand-in for the Weibo SDK's IWeiboHandler: the app side that receives the client's answer.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
