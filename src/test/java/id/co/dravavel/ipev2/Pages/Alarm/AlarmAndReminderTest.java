/*
 * Robolectric test that daily alarms and location reminders are scheduled from general variables
 * and end on their own screens. variable() stores the ALARM_1 and REMINDER_LOKASI_1 rows; building
 * MainActivity then schedules two repeating alarms. fire() sends an alarm's pending broadcast,
 * idles the main looper so its receiver starts a service, runs that service by hand and returns
 * the newest notification. The notification's content intent is then opened, or inspected, to
 * check that the time and description reach the screen.
 */
package id.co.dravavel.ipev2.Pages.Alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import id.co.dravavel.ipev2.Helper.ServiceJobSendApi;
import id.co.dravavel.ipev2.MainActivity;
import id.co.dravavel.ipev2.DBHelper.GeneralVariableDBHelper;
import id.co.dravavel.ipev2.Model.GeneralVariableModel;
import id.co.dravavel.ipev2.Pages.Lokasi.LokasiActivity;
import id.co.dravavel.ipev2.Pages.Lokasi.LokasiService;
import id.co.dravavel.ipev2.R;
import id.co.dravavel.ipev2.TestData;

/** Alarms and location reminders come from the general variables and end on their screens. */
@RunWith(RobolectricTestRunner.class)
public class AlarmAndReminderTest {

    /**
     * Rows go in under company "C01" and the test site, with description and order number set.
     */
    private static void variable(Context ctx, String name, String value, String desc) {
        GeneralVariableModel gv = new GeneralVariableModel();
        gv.setCOMPANY_CODE("C01");
        gv.setSITE_CODE(TestData.SITE);
        gv.setVARIABLE(name);
        gv.setVALUE(value);
        gv.setDESCRIPTION(desc);
        gv.setORDER_NO("1");
        new GeneralVariableDBHelper(ctx).insertGenVariable(gv);
    }

    /** Fires the scheduled broadcast, then runs the service it starts and returns its notification. */
    private static Notification fire(Application app, ShadowAlarmManager.ScheduledAlarm alarm, Class<? extends android.app.Service> service) throws Exception {
        // Sending the PendingIntent queues the broadcast; idling the main looper delivers it to
        // the receiver, which starts the service.
        alarm.operation.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        // The started service must be of the expected class before it is run.
        assertEquals(service.getName(), started.getComponent().getClassName());
        // Robolectric does not run a started service on its own, so the service is created and
        // given one start command (flags 0, start id 1) here.
        Robolectric.buildService(service, started).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The newest notification is the one this service just posted.
        return shadowOf(nm).getAllNotifications().get(shadowOf(nm).getAllNotifications().size() - 1);
    }

    @Test
    public void alarmAndReminderAreScheduledDailyAndOpenTheirScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestData.loggedIn(app);
        // The device's default alarm sound, which AlarmService plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, android.provider.Settings.System.DEFAULT_ALARM_ALERT_URI),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // "8:30" here is the text the alarm screen later shows on its lblTime button.
        variable(app, "ALARM_1", "8:30", "Cek tangki");
        variable(app, "REMINDER_LOKASI_1", "13:15", "Cek lokasi");

        Robolectric.buildActivity(MainActivity.class).setup();
        // Every resume starts the background upload.
        assertEquals(ServiceJobSendApi.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Scheduling happens while Main comes up, so both alarms exist once setup() returns.
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(am).getScheduledAlarms();
        // One alarm per variable: ALARM_1 and REMINDER_LOKASI_1.
        assertEquals(2, alarms.size());
        ShadowAlarmManager.ScheduledAlarm alarm = null, reminder = null;
        for (ShadowAlarmManager.ScheduledAlarm a : alarms) {
            // Both repeat once a day.
            assertEquals(AlarmManager.INTERVAL_DAY, a.interval);
            // The alarm is told apart by its receiver class name; any other alarm is taken as the
            // reminder. If none matched, alarm stays null and fire fails.
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().endsWith("AlarmBroadCastReceiver2")) alarm = a;
            else reminder = a;
        }

        Notification n = fire(app, alarm, AlarmService.class);
        // The screen is built from the intent the notification would open.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        AlarmActivity screen = Robolectric.buildActivity(AlarmActivity.class, open).setup().get();
        assertEquals("8:30", ((Button) screen.findViewById(R.id.lblTime)).getText().toString());
        assertEquals("Cek tangki", ((TextView) screen.findViewById(R.id.txtDesc)).getText().toString());

        n = fire(app, reminder, LokasiService.class);
        open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(LokasiActivity.class.getName(), open.getComponent().getClassName());
        // The reminder's time reaches LokasiActivity as the "lokasiTime" extra.
        assertEquals("13:15", open.getStringExtra("lokasiTime"));
    }
}
