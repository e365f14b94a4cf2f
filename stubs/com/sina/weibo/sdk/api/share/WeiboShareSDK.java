// Stand-in for the Weibo SDK's WeiboShareSDK: an IWeiboShareAPI whose "client" is this stand-in. A sent request is kept
// in lastRequest and answered as the client answers: an intent with ACTION_SDK_REQ_ACTIVITY to the app's package
// (errCode 0, the transaction), which the receiving activity hands to handleWeiboResponse.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {
    public static final String ACTION_SDK_REQ_ACTIVITY = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
    static final String EXTRA_ERRCODE = "_weibo_resp_errcode";
    static final String EXTRA_ERRMSG = "_weibo_resp_errstr";
    static final String EXTRA_TRANSACTION = "_weibo_transaction";
    public static volatile SendMessageToWeiboRequest lastRequest;

    public static IWeiboShareAPI createWeiboAPI(final Context context, String appKey) {
        return new IWeiboShareAPI() {
            public boolean registerApp() {
                return true;
            }

            public boolean isWeiboAppSupportAPI() {
                // Always true here, while the real SDK checks the installed Weibo client.
                return true;
            }

            public boolean sendRequest(SendMessageToWeiboRequest request) {
                lastRequest = request;
                // Builds a success answer itself rather than opening the Weibo client, as the real
                // SDK would.
                Intent answer = new Intent(ACTION_SDK_REQ_ACTIVITY).setPackage(context.getPackageName())
                        .putExtra(EXTRA_ERRCODE, 0).putExtra(EXTRA_TRANSACTION, request.transaction);
                if (!(context instanceof android.app.Activity)) answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(answer);
                } catch (RuntimeException noReceiver) {
                    return false;
                }
                return true;
            }

            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
                if (intent == null || response == null || !intent.hasExtra(EXTRA_ERRCODE)) return false;
                BaseResponse resp = new BaseResponse();
                resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, 2);
                resp.errMsg = intent.getStringExtra(EXTRA_ERRMSG);
                resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                response.onResponse(resp);
                return true;
            }
        };
    }
}
