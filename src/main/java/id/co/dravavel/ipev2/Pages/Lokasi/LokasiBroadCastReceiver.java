/*
 * Forwards a location-check broadcast to LokasiService. onReceive copies PendingId, lokasiTime and
 * lokasiDesc from the broadcast into static fields, adds Periksa=true and the start action, and
 * starts the service. On Android O and later it uses startForegroundService, as that platform
 * requires for starting a service from the background; earlier versions use startService.
 */
package id.co.dravavel.ipev2.Pages.Lokasi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Vibrator;

public class LokasiBroadCastReceiver extends BroadcastReceiver {

    /**
     * Static and overwritten by each broadcast, so they hold the values of the most recent one.
     */
    public static String lokasiTime;
    public static String lokasiDesc;
    public static int pendingId;
    private Vibrator vibrator;
    private MediaPlayer mediaPlayer;

    @Override
    public void onReceive(Context context, Intent intent) {
        // getExtras() must not be null. A missing PendingId reads as 0, and missing strings read
        // as null, which is forwarded unchanged.
        pendingId = intent.getExtras().getInt("PendingId");
        lokasiTime = intent.getExtras().getString("lokasiTime");
        lokasiDesc = intent.getExtras().getString("lokasiDesc");

        Intent serviceIntent = new Intent(context, LokasiService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            serviceIntent.putExtra("Periksa",true);
            serviceIntent.putExtra("PendingId", pendingId);
            serviceIntent.putExtra("lokasiTime", lokasiTime);
            serviceIntent.putExtra("lokasiDesc", lokasiDesc);
            serviceIntent.setAction("ACTION.STARTFOREGROUND_ACTION");
            context.startForegroundService(serviceIntent);
        } else {
            serviceIntent.putExtra("Periksa",true);
            serviceIntent.putExtra("PendingId", pendingId);
            serviceIntent.putExtra("lokasiTime", lokasiTime);
            serviceIntent.putExtra("lokasiDesc", lokasiDesc);
            serviceIntent.setAction("ACTION.STARTFOREGROUND_ACTION");
            context.startService(serviceIntent);
        }

    }

}
