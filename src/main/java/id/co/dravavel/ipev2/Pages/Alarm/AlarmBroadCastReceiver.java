/*
 * Copies the three alarm extras from a broadcast into an intent for AlarmService and starts the
 * service with startService. The service intent carries no action string.
 */
package id.co.dravavel.ipev2.Pages.Alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmBroadCastReceiver extends BroadcastReceiver {

    public static int pendingId;
    public static String alarmTime;
    public static String alarmDesc;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // Any exception, such as an intent without extras, is printed, and the broadcast ends
            // without starting the service.
            try {
                pendingId = intent.getExtras().getInt("PendingId");
                alarmTime = intent.getExtras().getString("alarmTime");
                alarmDesc = intent.getExtras().getString("alarmDesc");

                Intent service = new Intent(context, AlarmService.class);
                service.putExtra("PendingId", pendingId);
                service.putExtra("alarmTime", alarmTime);
                service.putExtra("alarmDesc", alarmDesc);
                context.startService(service);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
