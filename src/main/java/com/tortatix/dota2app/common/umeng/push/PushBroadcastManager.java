/*
 * Turns a tapped push into navigation. onReceive accepts only broadcasts with PUSH_ACTION, such as
 * the PendingIntent built by PushNotifier; it rebuilds the message from the "rawData" JSON and
 * takes the push type from the "type" extra. dispatchMessage instead reads the type from the "t"
 * entry of the message's B map. dispatchByType records the click with UTrack and maps type 1 to
 * DetailWebViewActivity, 2 to an ACTION_VIEW browser intent, 3 to an activity chosen by the
 * payload's custom type code, and anything else to MainTabActivity. Each launch sets
 * FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from a non-Activity
 * context such as a receiver's.
 */
package com.tortatix.dota2app.common.umeng.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.umeng.message.UTrack;
import com.tortatix.dota2app.competiton.agenda.CompetitionDetailActivity;
import com.tortatix.dota2app.network.httpurlconnection.JsonHelper;
import com.tortatix.dota2app.news.DetailWebViewActivity;
import com.tortatix.dota2app.person.ChargeRecordActivity;
import com.tortatix.dota2app.person.ConsumeRecordActivity;
import com.tortatix.dota2app.person.notification.NotificationListActivity;
import com.tortatix.dota2app.ui.MainTabActivity;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PushBroadcastManager extends BroadcastReceiver {
    
    public static final String PUSH_ACTION = "tortatix_dota_push_action";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(PUSH_ACTION)) {
            // A missing "type" extra gives -1, which falls to the default branch and opens the
            // main tab.
            int type = intent.getIntExtra("type", -1);
            String rawData = intent.getStringExtra("rawData");
            com.umeng.message.a.a message = null;
            // If rawData is not valid JSON, the exception is only printed and message is
            // dispatched as null.
            try {
                message = new com.umeng.message.a.a(new JSONObject(rawData));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            dispatchByType(context, type, message);
        }
    }
    
    /**
     * Example: B holding "t" = "2" goes to the browser branch. A missing key, a null B, or a
     * non-numeric value such as "abc" (parseInt throws and the exception is swallowed) leaves -1
     * and opens the main tab.
     */
    public static void dispatchMessage(Context context, com.umeng.message.a.a message) {
        int pushType = -1;
        if (message != null && message.B != null) {
            if (message.B.containsKey("t")) {
                try {
                    pushType = Integer.parseInt(message.B.get("t"));
                } catch (Exception e) {
                    
                }
            }
        }
        dispatchByType(context, pushType, message);
    }
    
    public static void dispatchByType(Context context, int pushType,
            com.umeng.message.a.a message) {
        // Tracking runs before the switch, so every type, including unknown ones, is recorded as a
        // click.
        UTrack.getInstance(context).trackMsgClick(message);
        switch (pushType) {
            case 1:
                openDetailWebView(message, pushType, context);
                break;
            case 2:
                openUrlInBrowser(message, pushType, context);
                break;
            case 3:
                openTargetActivity(message, pushType, context);
                break;
            default:
                openMainTab(message, pushType, context);
                break;
        }
    }

    private static void openTargetActivity(com.umeng.message.a.a message, int type,
            Context context) {
        
        // u is parsed as JSON into PushPayload through a Gson TypeToken; when the result or its
        // "cus" object is null, nothing is started. Example: {"cus":{"type":"07020000"}} opens
        // ChargeRecordActivity, while an unlisted code such as "09000000" opens MainTabActivity.
        PushPayload payload = JsonHelper.getResult(message.u,
                new TypeToken<PushPayload>() {
                });
        if (payload != null && payload.getCustom() != null) {
            Intent intent = new Intent();
            switch (payload.getCustom().getType()) {
                case "07010000": // 消息中心
                    intent.setClass(context, NotificationListActivity.class);
                    break;
                case "07020000": // 充值记录
                    intent.setClass(context, ChargeRecordActivity.class);
                    break;
                case "07030000": // 消费记录
                    intent.setClass(context, ConsumeRecordActivity.class);
                    break;
                case "08010000": // 赛事
                // This case replaces the blank intent with the one returned by
                // CompetitionDetailActivity.newIntent, built from the "detail" string; the flag
                // below is applied to it too.
                intent = CompetitionDetailActivity.newIntent(context, payload.getCustom().getDetail());
                    break;
                default: // 其他类型打开主界面
                    intent.setClass(context, MainTabActivity.class);
                    break;
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private static void openMainTab(com.umeng.message.a.a message, int type, Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void openUrlInBrowser(com.umeng.message.a.a message, int type,
            Context context) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        if (!TextUtils.isEmpty(message.v) && message.v.matches("^\\s*http[\\s\\S]*$")) {
            Uri url = Uri.parse(message.v);
            intent.setData(url);
            context.startActivity(intent);
        }
        
        // When u fails the pattern, the value under the "url" key of B, if present, is opened
        // instead.
        if (message.u != null && message.u.matches("^\\s*http[\\s\\S]*$")) {
            intent.setData(Uri.parse(message.u));
            context.startActivity(intent);
        } else if (message.B != null) {
            Set<String> keys = message.B.keySet();

            for (String key : keys) {
                if (key.equals("url")) {
                    intent.setData(Uri.parse(message.B.get(key)));
                    context.startActivity(intent);
                }
            }
        }
    }

    private static void openDetailWebView(com.umeng.message.a.a message, int type, Context context) {
        // Uses the same source order as openUrlInBrowser (v, then u, then B's "url" entry), but
        // each target opens DetailWebViewActivity, with n passed alongside the URL.
        if (!TextUtils.isEmpty(message.v) && message.v.matches("^\\s*http[\\s\\S]*$")) {
            Intent intent = DetailWebViewActivity
                    .createSimpleIntent(context, message.v,
                            message.n);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        if (message.u != null && message.u.matches("^\\s*http[\\s\\S]*$")) {
            Intent intent = DetailWebViewActivity.createSimpleIntent(context,
                    message.u,
                    message.n);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (message.B != null) {
            Set<String> keys = message.B.keySet();

            for (String key : keys) {
                if (key.equals("url")) {
                    Intent intent = DetailWebViewActivity.createSimpleIntent(context,
                            message.B.get(key),
                            message.n);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }
    }

}
