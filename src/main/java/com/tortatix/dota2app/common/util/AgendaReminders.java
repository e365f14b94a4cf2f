/*
 * Schedules and cancels match reminders and keeps a reminder label view in step with them.
 * bindRemindStatus styles the label from the match status and any stored alarm, and its click
 * handler opens either showRemindOptions or confirmCancelRemind. Choosing a lead time saves an
 * AlarmBean and sets an AlarmManager alarm through scheduleRemind. Confirming a cancel deletes the
 * record and cancels the alarm. Both paths then restyle the label and post REFRESH_ALARM_STATUS on
 * the EventBus.
 */
package com.tortatix.dota2app.common.util;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syvetro.ui.ToastManager;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.eventbus.Event;
import com.tortatix.dota2app.common.eventbus.EventType;
import com.tortatix.dota2app.competiton.agenda.AgendaRemindActivity;
import com.tortatix.dota2app.competiton.bean.AgendaListInfo;
import com.tortatix.dota2app.db.bean.AlarmBean;
import com.tortatix.dota2app.db.store.AlarmStore;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;

@Deprecated
public class AgendaReminders {

  /**
   * 设置赛程提醒
   * @param context
   * @param startDate - 比赛开始日期
   * @param team1Name - 选择1队名
   * @param team2Name - 选择2队名
   * @param notifyDate - 比赛开始时间（时:分）
   * @param eventId - 赛事id
   * @param competitionId - 赛程id
   * @param remind - 提醒还是取消
   * @param minutes - 设置提前多少分钟提醒
   */
  public static void scheduleRemind(Context context, String startDate, String team1Name, String team2Name,
    String notifyDate, String eventId, String competitionId, boolean remind, int minutes) {
    // These extras let the reminder activity show the match when the alarm opens it.
    Intent intent = new Intent(context, AgendaRemindActivity.class);
    intent.putExtra("competition_start_date", startDate);
    intent.putExtra("competition_team_1", team1Name);
    intent.putExtra("competition_team_2", team2Name);
    intent.putExtra("competition_hour_min", notifyDate);
    intent.putExtra("competition_event_id", eventId);
    intent.putExtra("competition_id", competitionId);

    // Extras take no part in PendingIntent matching, so the request code keeps one PendingIntent
    // per match: FLAG_UPDATE_CURRENT overwrites its extras, and cancel clears only that match's alarm.
    PendingIntent pIntent = PendingIntent.getActivity(context, competitionId.hashCode(), intent,
      PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    try {
      if (remind) {
        // notifyDate must contain a colon, as in hour:minute. Its first two parts are appended to
        // startDate without separators before parsing.
        String[] split = notifyDate.split(":");
        long startTime = DateUtils.parseChineseDateTime(startDate + split[0] + split[1]);
        // Moves the trigger earlier by the lead time in milliseconds; for example, 15 minutes is
        // 15 * 60 * 1000 = 900000 ms.
        startTime -= (minutes * 60 * 1000);
        // RTC_WAKEUP wakes the device at that wall-clock time and fires the PendingIntent, which
        // starts the reminder activity.
        mAlarmManager.set(AlarmManager.RTC_WAKEUP, startTime, pIntent);
      } else {
        mAlarmManager.cancel(pIntent);
      }
    } catch (Exception e) {
      // A parse or alarm failure is only printed, so the caller gets no signal that nothing was
      // scheduled.
      e.printStackTrace();
    }
  }

  /**
   * 显示可以选择的提醒时间（提前5分钟，15分钟，30分钟...）
   */
  public static void showRemindOptions(final AgendaListInfo.DataEntity.AgendasEntity agenda,
    final TextView remindView, final Context context) {

    String remind5Min = context.getString(R.string.remind_5_min);
    String remind15Min = context.getString(R.string.remind_15_min);
    String remind30Min = context.getString(R.string.remind_30_min);
    String cancel = context.getString(R.string.cancel);

    String[] split = agenda.getStartHourMin().split(":");
    long millPeer = DateUtils.parseChineseDateTime(agenda.getStartDate() + split[0] + split[1]);
    long currentMill = System.currentTimeMillis();
    // The gap is in milliseconds: 300000 is 5 minutes, 900000 is 15 and 1800000 is 30. The checks
    // below offer only lead times that still lie in the future.
    long restSeconds = millPeer - currentMill;

    // With under five minutes to the start, no reminder can be set, so a toast is shown and no
    // dialog opens.
    if (restSeconds < 300000) {
      ToastManager.getInstance(context).showToast(context.getString(R.string.competition_remind_set_not), false);
      return;
    }

    final CharSequence[] items;
    // For example, 20 minutes left is 1200000 ms, which lands in the middle branch and offers 5
    // and 15 minutes plus cancel.
    if (restSeconds < 900000) {
      items = new CharSequence[]{remind5Min, cancel};
    } else if (restSeconds < 1800000) {
      items = new CharSequence[]{remind5Min, remind15Min, cancel};
    } else {
      items = new CharSequence[]{remind5Min, remind15Min, remind30Min, cancel};
    }

    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setItems(items, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        int notifyMinutes = 5;
        // which is the position in items, and the cancel entry moves with the list length. With
        // two items position 1 is cancel, with three position 2, with four position 3, and each of
        // those returns without saving anything.
        switch (which) {
          case 0:
            notifyMinutes = 5;
            break;
          case 1:
            if (items.length > 2) {
              notifyMinutes = 15;
            } else {
              return;
            }
            break;
          case 2:
            if (items.length > 3) {
              notifyMinutes = 30;
            } else {
              return;
            }
            break;
          case 3:
            return;
        }
        // The alarm record is saved before scheduling. A failed save is only printed, and the
        // alarm is still set.
        AlarmStore store = new AlarmStore(context);
        try {
          store.save(new AlarmBean(agenda.getId(), agenda.getStartDate(), agenda.getStartHourMin(), agenda.getTeam1Name(),
            agenda.getTeam2Name(), agenda.getCompetitionEventId(), agenda.getCompetitionEventName()));
        } catch (SQLException e) {
          e.printStackTrace();
        }
        AgendaReminders.scheduleRemind(context, agenda.getStartDate(), agenda.getTeam1Name(), agenda.getTeam2Name(),
          agenda.getStartHourMin(), agenda.getCompetitionEventId(), agenda.getId(), true, notifyMinutes);

        remindView.setText(context.getString(R.string.reminded));
        remindView.setTextColor(context.getResources().getColor(R.color.white));
        remindView.setBackgroundResource(R.drawable.rect_red_solid_no_corner);

        // Lets screens listening on the EventBus reload their reminder state.
        EventBus.getDefault().post(new Event<String>(EventType.REFRESH_ALARM_STATUS));
      }
    });

    AlertDialog alertDialog = builder.create();
    alertDialog.setCanceledOnTouchOutside(true);
    alertDialog.show();
  }

  /**
   * 确认取消提醒
   */
  public static void confirmCancelRemind(final AgendaListInfo.DataEntity.AgendasEntity agenda,
    final TextView remindView, final Context context) {

    // setCancelable(false) means only the two buttons close this dialog.
    new AlertDialog.Builder(context).setMessage(context.getString(R.string.cancel_alarm))
      .setPositiveButton(context.getString(R.string.button_ok), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          try {
            // A failed delete is only printed; the alarm is still cancelled and the label reset.
            new AlarmStore(context).deleteById(agenda.getId());
          } catch (SQLException e) {
            e.printStackTrace();
          }
          // With remind false the minutes argument is not read, so 0 is passed.
          AgendaReminders.scheduleRemind(context, agenda.getStartDate(), agenda.getTeam1Name(), agenda.getTeam2Name(),
            agenda.getStartHourMin(), agenda.getCompetitionEventId(), agenda.getId(), false, 0);

          remindView.setText(context.getString(R.string.remind_not));
          remindView.setTextColor(context.getResources().getColor(R.color.remind_text));
          remindView.setBackgroundResource(R.drawable.rect_black_bound);

          EventBus.getDefault().post(new Event<String>(EventType.REFRESH_ALARM_STATUS));
        }
      })
      .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
      })
      .setCancelable(false)
      .show();
  }

  /**
   * 根据赛事数据，绑定赛程提醒状态
   */
  @Deprecated
  public static void bindRemindStatus(final TextView remindView, final AgendaListInfo.DataEntity.AgendasEntity agenda,
    final Context context) {

    final AlarmStore alarmStore = new AlarmStore(context);

    // Status 1 first gets the not-started style, which is then overwritten by the reminded or
    // not-reminded style from the stored alarm. Statuses 2 and 3 get fixed styles, and any other
    // value leaves the view as it was.
    switch (agenda.getStatus()) {
      case 1:
        remindView.setText(context.getString(R.string.not_start));
        remindView.setTextColor(context.getResources().getColor(R.color.white));
        remindView.setBackgroundResource(R.drawable.rect_orange_solid);

        if (alarmStore != null) {
          try {
            AlarmBean bean = alarmStore.findById(agenda.getId());

            if (bean == null) {
              remindView.setTextColor(context.getResources().getColor(R.color.remind_text));
              remindView.setText(context.getString(R.string.remind_not));
              remindView.setBackgroundResource(R.drawable.rect_black_bound);
            } else {
              remindView.setText(context.getString(R.string.reminded));
              remindView.setTextColor(context.getResources().getColor(R.color.white));
              remindView.setBackgroundResource(R.drawable.rect_red_solid_no_corner);
            }
          } catch (SQLException e) {
            e.printStackTrace();
          }
        }
        break;
      case 2:
        remindView.setText(context.getString(R.string.in_use));
        remindView.setTextColor(context.getResources().getColor(R.color.white));
        remindView.setBackgroundResource(R.drawable.rect_blue_solid);
        break;
      case 3:
        remindView.setText(context.getString(R.string.has_ended));
        remindView.setTextColor(context.getResources().getColor(R.color.white));
        remindView.setBackgroundResource(R.drawable.rect_grey_solid);
        break;
    }

    remindView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Matches with status 2 or 3 ignore clicks. Any other status looks up the alarm again, so
        // the dialog chosen reflects the latest saved state.
        if (agenda.getStatus() == 2) return;
        if (agenda.getStatus() == 3) return;

        if (alarmStore != null) {
          try {
            AlarmBean bean = alarmStore.findById(agenda.getId());

            if (bean == null) {
              AgendaReminders.showRemindOptions(agenda, remindView, context);
            } else {
              AgendaReminders.confirmCancelRemind(agenda, remindView, context);
            }
          } catch (SQLException e) {
            e.printStackTrace();
          }
        }
      }
    });
  }
}
