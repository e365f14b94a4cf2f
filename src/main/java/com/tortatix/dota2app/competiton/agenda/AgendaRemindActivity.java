/*
 * Reminder screen: it reads a match's details from intent extras, shows them in the reminder text,
 * deletes the stored alarm row for the match id and schedules a reminder again through
 * AgendaReminders. Confirm closes the screen and opens the match detail screen with the same teams
 * and id, while cancel only closes it.
 */
package com.tortatix.dota2app.competiton.agenda;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.util.AgendaReminders;
import com.tortatix.dota2app.db.store.AlarmStore;

import java.sql.SQLException;

public class AgendaRemindActivity extends Activity implements View.OnClickListener {

    private TextView contentText;

    /**
     * The extras are kept in fields so that onClick can pass the teams and match id to the detail
     * screen.
     */
    private String startDate;

    private String team1Name;

    private String team2Name;

    private String hourMin;

    private String eventId;

    private String competitionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_agenda_remind);

        contentText = (TextView) findViewById(R.id.content_text);
        findViewById(R.id.certain_btn).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);

        // Without an intent nothing is read, so the text stays empty and competitionId stays null.
        if (getIntent() != null) {
            readIntentAndShow();
        }

    }

    private void readIntentAndShow() {
        startDate = getIntent().getStringExtra("competition_start_date");
        team1Name = getIntent().getStringExtra("competition_team_1");
        team2Name = getIntent().getStringExtra("competition_team_2");
        hourMin = getIntent().getStringExtra("competition_hour_min");
        eventId = getIntent().getStringExtra("competition_event_id");
        competitionId = getIntent().getStringExtra("competition_id");
        String formatString = getString(R.string.agenda_remind_content);
        // The format string receives team 1, team 2 and the start time, in that order.
        contentText.setText(String.format(formatString, team1Name, team2Name, hourMin));

        // Removes the stored alarm row, saved under the match id, before scheduling again. A failed
        // delete is only logged, and scheduling still proceeds.
        try {
            new AlarmStore(this).deleteById(competitionId);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // All extras are passed on as read, so a missing extra arrives as null.
        AgendaReminders.scheduleRemind(this,
                startDate,
                team1Name,
                team2Name,
                hourMin,
                eventId,
                competitionId,false,0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                finish();
                break;
            case R.id.certain_btn:
                // finish only marks the activity to close, so the detail screen still starts on
                // the next line.
                finish();
                startActivity(CompetitionDetailActivity.newIntentWithTeams(this, competitionId, team1Name,
                        team2Name, 1));
                break;
        }
    }
}
