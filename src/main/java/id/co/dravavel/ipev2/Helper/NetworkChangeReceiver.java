/*
 * A broadcast receiver that checks the active network each time connectivity changes and shows a
 * short toast only when none is connected.
 */
package id.co.dravavel.ipev2.Helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * MainActivity listens with this to CONNECTIVITY_ACTION while it is shown and tells the operator
 * when the tablet has lost its connection; pending transactions wait in tSyncLog until
 * ServiceJobSendApi finds the server again.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the device has no default network, which counts as disconnected.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // A network that is still connecting counts as up, so no toast appears during a reconnect;
        // regaining a connection shows nothing.
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            Toast.makeText(context, "Koneksi internet tidak tersedia", Toast.LENGTH_SHORT).show();
        }
    }
}
