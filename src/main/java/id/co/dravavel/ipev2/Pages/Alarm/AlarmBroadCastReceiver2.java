/*
 * Turns an alarm broadcast into a start request for AlarmService. It copies the alarm extras, adds
 * "Periksa" as true and sets the start action that onStartCommand checks for. The two branches
 * differ only in how the service is started.
 */
package id.co.dravavel.ipev2.Pages.Alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Vibrator;

public class AlarmBroadCastReceiver2 extends BroadcastReceiver {
    private Vibrator vibrator;
    private MediaPlayer mediaPlayer;
    public static int pendingId;
    public static String alarmTime;
    public static String alarmDesc;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Unlike AlarmBroadCastReceiver, this has no null or exception guard, so a broadcast
        // without extras throws out of onReceive.
        pendingId = intent.getExtras().getInt("PendingId");
        alarmTime = intent.getExtras().getString("alarmTime");
        alarmDesc = intent.getExtras().getString("alarmDesc");
        Intent alarmService = new Intent(context, AlarmService.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            alarmService.putExtra("Periksa", true);
            alarmService.putExtra("PendingId", pendingId);
            alarmService.putExtra("alarmTime", alarmTime);
            alarmService.putExtra("alarmDesc", alarmDesc);
            alarmService.setAction("ACTION.STARTFOREGROUND_ACTION");
            // On API 26 and later, startForegroundService is used, and the service then calls
            // startForeground for the start action.
            context.startForegroundService(alarmService);
        } else {
            alarmService.putExtra("Periksa", true);
            alarmService.putExtra("PendingId", pendingId);
            alarmService.putExtra("alarmTime", alarmTime);
            alarmService.putExtra("alarmDesc", alarmDesc);
            alarmService.setAction("ACTION.STARTFOREGROUND_ACTION");
            context.startService(alarmService);
        }
    }
}
