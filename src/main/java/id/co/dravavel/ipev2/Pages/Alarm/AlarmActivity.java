/*
 * Shows the ringing alarm's time and description and lets the user stop it. AlarmService's
 * notification opens this screen with the extras PendingId, alarmTime and alarmDesc. The button
 * sends the stop action back to AlarmService, which silences the sound and vibration, and then
 * closes this task. The back key is overridden and never calls super, so the button is the only
 * way to close the screen.
 */
package id.co.dravavel.ipev2.Pages.Alarm;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import id.co.dravavel.ipev2.Helper.snackBarMessage;
import id.co.dravavel.ipev2.R;

public class AlarmActivity extends AppCompatActivity {
    Context context;
    Button labelTime;
    TextView txtDesc;
    Button btnTutup;
    private Vibrator vibrator;
    MediaPlayer mediaPlayer;
    public static int pendingId;
    public static String alarmTime;
    public static String alarmDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);

        context = getApplicationContext();
        labelTime = findViewById(R.id.lblTime);
        btnTutup = findViewById(R.id.btnTutup);
        txtDesc = findViewById(R.id.txtDesc);

        Intent intent = getIntent();
        // getExtras() is dereferenced directly, so this screen must be launched with extras. Each
        // launch overwrites the static fields shared by every instance.
        pendingId = intent.getExtras().getInt("PendingId");
        alarmTime = intent.getExtras().getString("alarmTime");
        alarmDesc = intent.getExtras().getString("alarmDesc");
        labelTime.setText(alarmTime);
        txtDesc.setText(alarmDesc);

        btnTutup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent stopIntent = new Intent(getApplicationContext(), AlarmService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    stopIntent.setAction("ACTION.STOPFOREGROUND_ACTION");
                    // The stop intent goes to the same service class; its onStartCommand matches
                    // the action string and calls stopForeground, stopSelfResult and onStop.
                    context.startForegroundService(stopIntent);
                } else {
                    stopIntent.setAction("ACTION.STOPFOREGROUND_ACTION");
                    context.startService(stopIntent);
                }
                // Finishes this activity and also removes its task from the recent-apps list.
                finishAndRemoveTask();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The root content view serves as the snackbar's anchor.
        View viewgrup = (View) findViewById(android.R.id.content);
        String text = "Silahkan gunakan tombol Tutup Alarm";
        new snackBarMessage().msgAlert(text, viewgrup);
    }
}
