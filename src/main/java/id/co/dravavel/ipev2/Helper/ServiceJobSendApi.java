/*
 * A started Service whose single CountDownTimer ticks every second and restarts itself every time
 * it runs out, so the cycle repeats for as long as the service lives. Each tick writes the
 * countdown text to countJobSession, and each expiry runs sendJob on a worker thread. That thread
 * counts pending rows, updates the round counter, probes the server and, if the probe succeeds,
 * hands the upload to the main thread.
 */
package id.co.dravavel.ipev2.Helper;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.Locale;

import id.co.dravavel.ipev2.DBHelper.LogSyncDBHelper;
import id.co.dravavel.ipev2.Helper.Upload.IPEUploadData;

/**
 * Background upload of pending transactions: every JOB_INTERVAL_MS, if tSyncLog holds rows not yet
 * synced and the server answers, IPEUploadData sends them. Between rounds the time left is kept in
 * CountJobPref "timeTxt" (mm:ss, shown by HomeFragment.loadTimer); "countJob" counts the rounds
 * that found data waiting since the last round that found none.
 */
public class ServiceJobSendApi extends Service {
    /**
     * 5 × 60 × 1000 = 300000 ms per round.
     */
    static final long JOB_INTERVAL_MS = 5 * 60 * 1000;
    CountDownTimer countDownTimer;
    countJobSession sess;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // MainActivity starts the service on every resume; only the first start sets the timer.
        if (countDownTimer == null) {
            // Created before the timer starts, because onTick and sendJob both use it.
            sess = new countJobSession(this);
            countDownTimer = new CountDownTimer(JOB_INTERVAL_MS, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Minutes and the seconds left within the minute, e.g. 299000 ms gives
                    // "04:59".
                    sess.createTimeSession(String.format(Locale.US, "%02d:%02d",
                            millisUntilFinished / 60000, millisUntilFinished / 1000 % 60));
                }

                @Override
                public void onFinish() {
                    sendJob();
                    // Restarting the same timer from onFinish makes the countdown repeat
                    // indefinitely.
                    start();
                }
            }.start();
        }
        // START_STICKY lets the system recreate the service after killing it; the intent is not
        // read, so the null intent of such a restart does no harm.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            // Stops both the countdown text updates and the future rounds.
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /** One round, off the main thread: the server probe may take a few seconds. */
    void sendJob() {
        final Context context = this;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays 0 when the database read fails, so a failed read is treated as nothing
                // pending and resets the counter.
                int countNotSync = 0;
                try {
                    countNotSync = new LogSyncDBHelper(context).countNotSync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (countNotSync <= 0) {
                    sess.createRetrySession("0");
                    return;
                }
                SharedPreferences sp = context.getSharedPreferences(countJobSession.PREFER_NAME, sess.PRIVATE_MODE);
                // The counter is stored as text; a value that is not a number would throw here and
                // end this round's thread.
                int countJob = Integer.parseInt(sp.getString(countJobSession.COUNT_JOB, "0"));
                // Incremented before the server check, so rounds with data waiting are counted
                // whether or not the server answers.
                sess.createRetrySession(String.valueOf(countJob + 1));
                // Blocks this worker thread for up to the probe's timeout, not the main thread.
                if (ServerCheck.isServerReachable(context)) {
                    // The upload is started on the main thread rather than on this worker thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            new IPEUploadData(context).asynchUploadData("", "");
                        }
                    });
                }
            }
        }).start();
    }
}
