/*
 * Foreground service that rings an alarm with the default alarm sound on loop and repeating
 * vibration. onCreate prepares one MediaPlayer and gets the Vibrator. The start action stores the
 * alarm extras in static fields, builds a high-importance notification whose tap and action open
 * AlarmActivity, enters the foreground and starts sound and vibration. The stop action, sent by
 * AlarmActivity, leaves the foreground, asks the service to stop and calls onStop, which silences
 * everything and re-prepares the player for the next start.
 */
package id.co.dravavel.ipev2.Pages.Alarm;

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
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;

import java.io.IOException;

import androidx.core.app.NotificationCompat;

import id.co.dravavel.ipev2.R;

public class AlarmService extends Service {
    /**
     * Set true by AlarmTask and false by onStop.
     */
    boolean isRun = false;
    private Notification servNotif;
    private Vibrator vibrator;
    private MediaPlayer mediaPlayer;
    public static int pendingId;
    public static String alarmTime;
    public static String alarmDesc;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding always throws, so the service is used only through start intents.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // MediaPlayer.create returns a player that is already prepared, so AlarmTask can call
        // start directly.
        mediaPlayer = MediaPlayer.create(getApplicationContext(), Settings.System.DEFAULT_ALARM_ALERT_URI);
        mediaPlayer.setLooping(true);

        vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if ("ACTION.STARTFOREGROUND_ACTION".equals(intent.getAction())) {
            pendingId = intent.getExtras().getInt("PendingId");
            alarmTime = intent.getExtras().getString("alarmTime");
            alarmDesc = intent.getExtras().getString("alarmDesc");

            Intent notificationIntent = new Intent(this, AlarmActivity.class);
            notificationIntent.putExtra("Periksa", true);
            notificationIntent.putExtra("PendingId", pendingId);
            notificationIntent.putExtra("alarmTime", alarmTime);
            notificationIntent.putExtra("alarmDesc", alarmDesc);
            // Request code from the alarm id with FLAG_ONE_SHOT and FLAG_UPDATE_CURRENT, so the
            // pending intent carries the latest extras and can be sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, pendingId, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // The builder below must use the same id as the channel created here. Recreating an
            // existing channel id updates its name and description but not its importance.
            String NOTIFICATION_CHANNEL_ID = "1234";
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels exist only from API 26 on; on older versions, the builder
            // ignores the channel id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                String description = alarmDesc;
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "REMINDER_POS", importance);

                notificationChannel.setLightColor(Color.GRAY);
                notificationChannel.enableLights(true);
                notificationChannel.setDescription(description);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }

            String NOTIF_TITLE = "Reminder";
            String NOTIF_BODY = alarmDesc;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
            builder.setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.ic_baseline_circle_notifications_24)
                    .setContentTitle(NOTIF_TITLE)
                    .setContentText(NOTIF_BODY)
                    .setDefaults(Notification.DEFAULT_LIGHTS)
                    .setOngoing(true)
                    .setContentIntent(pendingIntent);

            // The action reuses the one-shot pending intent, so whichever of tap or action is used
            // first consumes it.
            builder.addAction(R.drawable.ic_launcher_foreground, "Periksa", pendingIntent);
            servNotif = builder.build();
            // startId doubles as the notification id. It starts at 1, so the id is never the zero
            // value that startForeground rejects.
            startForeground(startId, servNotif);
            AlarmTask();
        }else if ("ACTION.STOPFOREGROUND_ACTION".equals(intent.getAction())) {
            // Passing true also removes the ongoing notification.
            stopForeground(true);
            // The service stops only if startId is its most recent start request.
            stopSelfResult(startId);
            // The instance is still alive, so the player and vibrator can be silenced after the
            // stop request.
            onStop();
        }

        // After the system kills the service, it is not recreated, so an alarm interrupted that
        // way does not resume.
        return START_NOT_STICKY;
    }

    /**
     * Starts the looping sound and the repeating vibration; both keep running until onStop cancels
     * them.
     */
    private void AlarmTask() {
        mediaPlayer.start();

        // Start without a delay
        // Vibrate for 1000 milliseconds
        // Pause for 1000 milliseconds
        long[] pattern = {0, 1000, 1000};

        // The '0' here means to repeat indefinitely
        // '0' is actually the index at which the pattern keeps repeating from (the start)
        // To repeat the pattern from any other point, you could increase the index, e.g. '1'
        vibrator.vibrate(pattern, 0);

        isRun = true;
    }

    /**
     * Runs for the stop action and ends both the looping sound and the repeating vibration. The
     * reset player is prepared again for the next start.
     */
    public void onStop() {
        mediaPlayer.stop();
        // reset moves the stopped player back to idle, which is the only state where setDataSource
        // is allowed.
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
}
