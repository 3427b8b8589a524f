/*
 * Runs a started foreground service that rings and vibrates for a location reminder. A start
 * action copies the reminder id, time and description from the intent into static fields. It then
 * posts an ongoing high-importance notification whose body tap and "Periksa" action both open
 * LokasiActivity with those values, and starts the looping alarm sound and the repeating
 * vibration. A stop action, or a 30-minute timer, removes the notification, stops the service and
 * silences the alarm through onStop. The MediaPlayer is created once in onCreate and prepared
 * again after each stop, so the same player can sound the next alarm.
 */
package id.co.dravavel.ipev2.Pages.Lokasi;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;

import java.io.IOException;

import androidx.core.app.NotificationCompat;

import id.co.dravavel.ipev2.R;

public class LokasiService extends Service {
    /**
     * Set to true by AlarmTask and back to false by onStop, so it follows whether the alarm is
     * sounding.
     */
    boolean isRun=false;
    private Vibrator vibrator;
    private MediaPlayer mediaPlayer;
    /**
     * Public and static, so the latest reminder values can be read outside the service instance;
     * each start action overwrites them.
     */
    public static String lokasiTime, lokasiDesc;
    public static int pendingId;

    private Notification servNotif;
    private CountDownTimer countDownTimer;
    @Override
    public void onCreate()
    {
        super.onCreate();
        // MediaPlayer.create returns an already prepared player for the default alarm tone, and
        // looping keeps it ringing until onStop stops it.
        mediaPlayer = MediaPlayer.create(getApplicationContext(), Settings.System.DEFAULT_ALARM_ALERT_URI);
        mediaPlayer.setLooping(true);
        vibrator = (Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Senders must use exactly these two action strings; any other action falls through and
        // returns without changing the alarm.
        if (intent.getAction().equals("ACTION.STARTFOREGROUND_ACTION")) {
            pendingId = intent.getExtras().getInt("PendingId");
            lokasiTime = intent.getExtras().getString("lokasiTime");
            lokasiDesc = intent.getExtras().getString("lokasiDesc");
            Intent notificationIntent = new Intent(this, LokasiActivity.class);
            notificationIntent.putExtra("Periksa", true);
            notificationIntent.putExtra("PendingId", pendingId);
            notificationIntent.putExtra("lokasiTime", lokasiTime);
            notificationIntent.putExtra("lokasiDesc", lokasiDesc);
            // Request code from the reminder id with FLAG_ONE_SHOT and FLAG_UPDATE_CURRENT: the
            // body tap and the "Periksa" action share this intent, it carries the latest extras,
            // and it fires only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, pendingId,
                    notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationChannel notificationChannel;
            NotificationCompat.Builder notifManager = null;
            // The builder below uses the same channel id, and on Android O and later the channel
            // must exist before the notification is posted.
            String NOTIFICATION_CHANNEL_ID = "4321";
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                int importance = NotificationManager.IMPORTANCE_HIGH;
                notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "LOKASI_POS", importance);
                notificationChannel.setLightColor(Color.GRAY);
                notificationChannel.enableLights(true);
                notificationChannel.setDescription(lokasiDesc);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                }

            }
            notifManager = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
            notifManager.setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.ic_baseline_circle_notifications_24)
                    .setContentTitle("Reminder")
                    .setContentText(lokasiDesc)
                    .setDefaults(Notification.FLAG_INSISTENT)
                    .setOngoing(true)
                    .setContentIntent(pendingIntent);
            notifManager.addAction(R.drawable.ic_launcher_foreground,
                    "Periksa", pendingIntent);

            servNotif = notifManager.build();

            // startId doubles as the notification id; it is at least 1, which meets
            // startForeground's need for a non-zero id.
            startForeground(startId, servNotif);
            AlarmTask();
            // Stop the alarm automatically after 30 minutes
            if (countDownTimer != null) {
                // Cancelling the earlier timer keeps a repeated start from being cut short by an
                // older countdown.
                countDownTimer.cancel();
            }
            // 1800000 ms is 30 minutes, ticking every 1000 ms with no per-tick work; onFinish runs
            // the same teardown as the stop action.
            countDownTimer = new CountDownTimer(1800000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    stopForeground(true);
                    // stopSelfResult stops the service only if this startId is the most recent
                    // start, so a newer start command keeps it alive.
                    stopSelfResult(startId);
                    onStop();
                }
            };
            countDownTimer.start();
        } else if (intent.getAction().equals("ACTION.STOPFOREGROUND_ACTION")) {
            // Cancelling first means the countdown cannot run the teardown a second time after
            // this stop.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            stopForeground(true);
            stopSelfResult(startId);
            onStop();
        }

        // START_NOT_STICKY means the system does not recreate the service after killing it, so an
        // alarm cut off that way does not resume.
        return START_NOT_STICKY;
    }

    private void AlarmTask(){
        mediaPlayer.start();
        // The pattern waits 0 ms, vibrates 1000 ms and pauses 1000 ms; repeat index 0 loops it
        // from the start until vibrator.cancel().
        long[] mVibratePattern = new long[]{0, 1000, 1000};
        vibrator.vibrate(mVibratePattern,0);
        isRun = true;
    }
    /**
     * Silences both sound and vibration; reset() puts the player back into its idle state, and it
     * is then prepared again for the next start.
     */
    public void onStop()
    {
        mediaPlayer.stop();
        mediaPlayer.reset();
        vibrator.cancel();
        isRun = false;
        try {
            mediaPlayer.setDataSource(getApplicationContext(), Settings.System.DEFAULT_ALARM_ALERT_URI);
            mediaPlayer.prepare();
            mediaPlayer.setLooping(true);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
