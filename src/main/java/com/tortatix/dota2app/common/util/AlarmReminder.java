/*
 * Sets and cancels match reminders for the logged-in user and shows each reminder's state on a
 * TextView. bindAgendaStatus styles the view from an agenda's status and sets a click that opens
 * either the lead-time choices or the cancel confirmation. Both dialogs call requestAlarmUpdate,
 * which sends the change in a RequestTask, restyles the view on success and posts a
 * REFRESH_ALARM_STATUS event with the stream id. The static loadingDialog is shared by requests:
 * it is made when a request starts and is closed and cleared when the request succeeds or fails.
 * Both dialog entry points first send a user who is not logged in to the login screen.
 */
package com.tortatix.dota2app.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syvetro.util.StringUtils;
import com.syvetro.ui.ToastManager;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.eventbus.Event;
import com.tortatix.dota2app.common.eventbus.EventType;
import com.tortatix.dota2app.common.widget.LoadingDialog;
import com.tortatix.dota2app.competiton.CompetitionDownloader;
import com.tortatix.dota2app.competiton.bean.AgendaListInfo;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.person.LoginActivity;

import de.greenrobot.event.EventBus;

/**
 * Static helpers that set and cancel match reminders. They hold the loading dialog of the request
 * that runs.
 */
public class AlarmReminder {
    /**
     * Made from the context of a request that shows it, and cleared when that request ends.
     */
    private static LoadingDialog loadingDialog;

    /**
     * Offers three lead times plus a cancel entry. Picking a time sends a set request (alertStatus
     * 1); a user who is not logged in gets only the login screen.
     */
    public static void showRemindChoices(final TextView textView, final Context context, final String id, final int streamId) {
        if (checkLoginOrRedirect(context)) {
            return;
        }
        final CharSequence[] options = new CharSequence[4];
        options[0] = context.getString(R.string.remind_5_min);
        options[1] = context.getString(R.string.remind_15_min);
        options[2] = context.getString(R.string.remind_30_min);
        options[3] = context.getString(R.string.cancel);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // 设置提醒，可能更新TextView
                int type = 1;
                // Maps the picked entry to an alert type: entry 0 keeps type 1, entry 1 gives 2
                // and entry 2 gives 3, so the second entry sends type 2.
                switch (item) {
                    case 0:
                        break;
                    case 1:
                        if (options.length <= 2) {
                            return;
                        }
                        type = 2;
                        break;
                    case 2:
                        if (options.length <= 3) {
                            return;
                        }
                        type = 3;
                        break;
                    // The cancel entry closes the list without sending a request.
                    case 3:
                        return;
                }
                requestAlarmUpdate(textView, context, id, streamId, type, 1);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Asks before cancelling; OK sends alertStatus 2 with the given alarmType.
     * setCancelable(false) makes the back key ignored, so only the two buttons close it.
     */
    public static void showCancelConfirm(final TextView textView, final Context context, final String id, final int streamId,
                                         final int alarmType) {
        if (checkLoginOrRedirect(context)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.cancel_alarm));
        builder.setPositiveButton(context.getString(R.string.button_ok), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                requestAlarmUpdate(textView, context, id, streamId, alarmType, 2);
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {

            // Empty handler, so this button only dismisses the dialog.
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Status 2 shows as in use and status 1 as not yet started, split by alert status (0 not
     * reminded, 1 reminded, any other value the plain not-started look); every other status shows
     * as ended.
     */
    public static void bindAgendaStatus(final TextView textView, final AgendaListInfo.DataEntity.AgendasEntity agenda,
                                        final Context context) {
        switch (agenda.getStatus()) {
            case 2:
                textView.setText(context.getString(R.string.in_use));
                textView.setTextColor(context.getResources().getColor(R.color.white));
                textView.setBackgroundResource(R.drawable.rect_blue_solid);
                break;
            case 1:
                if (0 == agenda.getAlertStatus()) {

                    textView.setTextColor(context.getResources().getColor(R.color.remind_text));
                    textView.setText(context.getString(R.string.remind_not));
                    textView.setBackgroundResource(R.drawable.rect_black_bound);
                } else if (1 == agenda.getAlertStatus()) {

                    textView.setText(context.getString(R.string.reminded));
                    textView.setTextColor(context.getResources().getColor(R.color.white));
                    textView.setBackgroundResource(R.drawable.rect_red_solid_no_corner);
                } else {

                    textView.setText(context.getString(R.string.not_start));
                    textView.setTextColor(context.getResources().getColor(R.color.white));
                    textView.setBackgroundResource(R.drawable.rect_orange_solid);
                }
                break;
            default:
                textView.setText(context.getString(R.string.has_ended));
                textView.setTextColor(context.getResources().getColor(R.color.white));
                textView.setBackgroundResource(R.drawable.rect_grey_solid);
                break;
        }
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only status 1 with alert status 0 or 1 reacts to taps. Both values are read from
                // the agenda at tap time, not from the TextView, so a view restyled by a finished
                // request still acts on the agenda's stored alert status. The stream id is fixed
                // at 1, and a cancel sends alert type 0.
                if (agenda.getStatus() == 1) {
                    if (0 == agenda.getAlertStatus()) {
                        showRemindChoices(textView, context, agenda.getId(), 1);
                    } else if (1 == agenda.getAlertStatus()) {
                        showCancelConfirm(textView, context, agenda.getId(), 1, 0);
                    }
                }
            }
        });
    }

    /**
     * Passing a null view skips the TextView update in onSuccess; the toast and the refresh event
     * still happen.
     */
    public static void setAlarmStatus(Context context, String matchId, int streamId, int alertType,
                                      int alertStatus) {
        AlarmReminder.requestAlarmUpdate(null, context, matchId, streamId, alertType,
                alertStatus);

    }

    /**
     * alertStatus 1 sets a reminder and 2 cancels one, and the same value picks the style applied
     * to remindTxt on success. The network call runs in onRequest with the current user's id from
     * AuthManager.
     */
    public static void requestAlarmUpdate(final TextView remindTxt, final Context context, final String matchId,
                                          final int streamId, final int alertType, final int alertStatus) {
        RequestTask<String> task = new RequestTask<String>(context, new RequestTask.RequestCallback<String>() {

            @Override
            public void onFinishCallBack() {

            }

            @Override
            public Result<String> onRequest() {
                CompetitionDownloader downloader = new CompetitionDownloader(context);
                AuthManager authManager = AuthManager.getInstance(context);
                return downloader.setAlert(authManager.getUser173Id(), matchId, streamId, alertType, alertStatus);
            }

            @Override
            public boolean onStartCallBack() {
                // The cast needs the context to be an Activity, or it throws
                // ClassCastException.
                if (AlarmReminder.loadingDialog == null) {
                    // Once made, the dialog is reused until closeLoadingDialog clears it.
                    // Overlapping requests therefore share one dialog, and the first request to
                    // end closes it.
                    AlarmReminder.loadingDialog = new LoadingDialog((Activity) context);
                }
                AlarmReminder.loadingDialog.show();

                return false;
            }

            @Override
            public void onSuccess(Result<String> result) {
                closeLoadingDialog();
                try {
                    // Only a code of 0 counts as success; a non-zero code leads only to a toast of
                    // the server message, shown when that message is not empty.
                    if (result != null && result.getCode() == 0) {
                        // 修改提醒设置
                        if (remindTxt != null) {

                            if (alertStatus == 1) {
                                remindTxt.setText(context.getString(R.string.reminded));
                                remindTxt.setTextColor(context.getResources().getColor(R.color.white));
                                remindTxt.setBackgroundResource(R.drawable.rect_red_solid_no_corner);
                            } else if (alertStatus == 2) {
                                remindTxt.setText(context.getString(R.string.remind_not));
                                remindTxt.setTextColor(context.getResources().getColor(R.color.remind_text));
                                remindTxt.setBackgroundResource(R.drawable.rect_black_bound);
                            }
                        }
                        if (!StringUtils.isEmpty(result.getMessage())) {
                            ToastManager.getInstance(context).showToast(result.getMessage(), false);
                        }
                        // 更新提醒列表TAB
                        EventBus.getDefault().post(
                                new com.tortatix.dota2app.common.eventbus.Event<Integer>(EventType.REFRESH_ALARM_STATUS,
                                        streamId));

                    } else {
                        if (!StringUtils.isEmpty(result.getMessage())) {
                            ToastManager.getInstance(context).showToast(result.getMessage(), false);
                        }
                    }

                } catch (Exception e) {
                    // An exception while restyling the view or showing a toast is printed and
                    // otherwise dropped.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Result<String> result) {
                // Closes the dialog first, then shows the server message, or the generic retry
                // text when there is no result or its message is empty.
                closeLoadingDialog();
                if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                    ToastManager.getInstance(context).showToast(result.getMessage(), false);
                } else {
                    ToastManager.getInstance(context).showToast(context.getString(R.string.no_result_retry_tips),
                            false);
                }
            }

        });
        task.execute();
    }

    private static void closeLoadingDialog() {
        if (loadingDialog != null) {
            // Nulling the field makes the next request build a new dialog from its own context
            // instead of reusing one tied to an earlier Activity.
            loadingDialog.close();
            loadingDialog = null;
        }
    }

    /**
     * Returns true after starting the login screen when nobody is logged in, so callers stop at
     * once. Returns false and does nothing else when a user is logged in.
     */
    private static boolean checkLoginOrRedirect(final Context context) {
        AuthManager authManager = AuthManager.getInstance(context);
        if (authManager.isLoggedIn()) {
            return false;
        }
        Intent intent = LoginActivity.createIntent(context);
        context.startActivity(intent);
        return true;
    }
}
