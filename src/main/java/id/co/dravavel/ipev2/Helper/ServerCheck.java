/*
 * Checks reachability in two stages: first the device's active network, then an HTTP probe of the
 * API on a separate thread that the caller waits on only for a bounded time.
 */
package id.co.dravavel.ipev2.Helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

public class ServerCheck {
    /** How long a caller waits for the probe; callers on the main thread wait at most this. */
    private static final int TIMEOUT_MS = 3000;

    /**
     * True when a network is up and the API answers GET /Routes with 200 (the probe of
     * LokasiActivity.CheckConnectionTask). The probe runs on its own thread and is waited for at
     * most TIMEOUT_MS, so this may be called on the main thread; no answer in time counts as
     * unreachable.
     */
    public static boolean isServerReachable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // With no network, false is returned at once and no request is made.
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            return false;
        }

        // Written by the probe thread and read by the caller; it stays false on any IOException,
        // non-200 answer or timeout.
        final AtomicBoolean reachable = new AtomicBoolean(false);
        Thread probe = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection urlc = (HttpURLConnection) new URL(ActionUrl.IPE_API + "/Routes").openConnection();
                    // Connect and read timeouts apply separately, so the probe itself may run past
                    // TIMEOUT_MS; the join below still limits the caller's wait to TIMEOUT_MS.
                    urlc.setConnectTimeout(TIMEOUT_MS);
                    urlc.setReadTimeout(TIMEOUT_MS);
                    urlc.connect();
                    // Any status other than 200, including redirects and server errors, counts as
                    // unreachable.
                    reachable.set(urlc.getResponseCode() == 200);
                    urlc.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // Daemon, so a probe still hanging after the join does not keep the process alive.
        probe.setDaemon(true);
        probe.start();
        try {
            // Returns after TIMEOUT_MS even if the probe is still running; an answer that comes
            // later is not seen.
            probe.join(TIMEOUT_MS);
        } catch (InterruptedException e) {
            // Interruption counts as unreachable.
            return false;
        }
        return reachable.get();
    }
}
