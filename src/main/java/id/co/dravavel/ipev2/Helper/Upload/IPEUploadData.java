/*
 * Builds all pending transaction log data into one JSON body, posts it through the shared Volley
 * queue and, when the reply's error_message is empty, marks the sent log rows as synced. Every
 * ending goes through finishUpload, including a payload that cannot be built and a network error.
 * finishUpload stores the result in the LOG_RESPONSE preferences, toasts failures and either hands
 * success to MainActivity or removes the upload notification. The upload call returns at once, and
 * its listeners run later on the main thread. sendLocation is separate: it posts one location
 * record and blocks its caller for up to 30 seconds.
 */
package id.co.dravavel.ipev2.Helper.Upload;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import id.co.dravavel.ipev2.DBHelper.LogSyncDBHelper;
import id.co.dravavel.ipev2.Helper.ActionUrl;
import id.co.dravavel.ipev2.Helper.IPEAsyncController;
import id.co.dravavel.ipev2.Helper.TransactionData.IPETransactionData;
import id.co.dravavel.ipev2.MainActivity;
import id.co.dravavel.ipev2.Model.LogSyncModel;
import id.co.dravavel.ipev2.R;

/**
 * Sends local transactions to the server. The server answers {"error_message": ""} when it has
 * stored what was sent; any other text is its reason for refusing.
 */
public class IPEUploadData {
    /**
     * Name of the private preferences file that finishUpload writes to; the outcome is kept under
     * the key "reponse", spelled that way, so readers must use the same key.
     */
    public static final String RES_LOG = "LOG_RESPONSE";
    /**
     * Must equal UploadValidation's NOTIFICATION_ID_SYNC, which posts the upload notification
     * under 111; with another value the cancelNotification call here would miss it.
     */
    static int NOTIFICATION_ID_SYNC = 111;
    /**
     * Its runtime type decides the ending in finishUpload: only a MainActivity gets
     * runAfterResponseFinished.
     */
    Context context;

    public IPEUploadData(Context context) {
        this.context = context;
    }

    /**
     * Posts every pending tSyncLog row (SYNC_STATUS 0) with its transaction rows, as
     * IPETransactionData builds them, to /Log and returns at once. When the server takes them the
     * rows that were sent are marked synced, LOG_RESPONSE "reponse" becomes "Done" and
     * MainActivity.runAfterResponseFinished clears the badge and the upload notification. A
     * non-empty uploadType replaces CREATION_USER_ID in the log entries (getAllDataLog);
     * response, the sync-log download that led here, is not sent back.
     */
    public void asynchUploadData(String response, String uploadType) {
        // Final so the response listener can read back the log entries that were actually sent.
        final JSONObject payload;
        try {
            payload = new JSONObject(new IPETransactionData(context).getLogDataToUpload(uploadType));
        } catch (Exception e) {
            // getAllDataLog also lets IllegalArgumentException out for a row with a bad timestamp
            finishUpload("Upload gagal: " + e);
            return;
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ActionUrl.tLogSyncUpload, payload,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject res) {
                        Log.d("TAG", "asynchUploadData: " + res);
                        // A missing key also yields "", so a reply like {} counts as stored and
                        // the rows get marked.
                        String message = res.optString("error_message", "");
                        if (!message.equals("")) {
                            finishUpload(message);
                            return;
                        }
                        // Only the entries sent in this payload are marked, with the SYNC_DATETIME
                        // they were sent with; rows saved meanwhile stay pending.
                        LogSyncDBHelper dbLog = new LogSyncDBHelper(context);
                        JSONArray logs = payload.optJSONArray("log");
                        try {
                            for (int i = 0; i < logs.length(); i++) {
                                LogSyncModel ls = new LogSyncModel();
                                ls.setLOG_SYS_NO(logs.getJSONObject(i).getInt("LOG_SYS_NO"));
                                ls.setSYNC_DATETIME(logs.getJSONObject(i).getString("SYNC_DATETIME"));
                                dbLog.UpdateLog(ls);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        finishUpload("Done");
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                finishUpload("Upload gagal: " + error);
            }
        });
        // Not retried: a retry after a lost answer would send the same transactions twice.
        request.setRetryPolicy(new DefaultRetryPolicy(context.getResources().getInteger(R.integer.VOLLEY_TIMEOUT_MS), 0, 1f));
        IPEAsyncController.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Records the outcome where MainActivity reads it. Anything but "Done" is also shown. The
     * badge and notification belong to MainActivity; from any other screen (or the background
     * service) only the upload notification is taken down.
     */
    private void finishUpload(String result) {
        // commit writes synchronously, so the result is stored before runAfterResponseFinished or
        // any later reader looks at it.
        SharedPreferences.Editor editor = context.getSharedPreferences(RES_LOG, Context.MODE_PRIVATE).edit();
        editor.putString("reponse", result);
        editor.commit();
        if (!result.equals("Done")) {
            Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
        }
        // A failure never reaches MainActivity's cleanup, even when context is MainActivity; the
        // notification is cancelled directly instead.
        if (result.equals("Done") && context instanceof MainActivity) {
            ((MainActivity) context).runAfterResponseFinished(context);
        } else {
            MainActivity.cancelNotification(context, NOTIFICATION_ID_SYNC);
        }
    }

    /**
     * Reports where the device is (LokasiActivity's check-in) and waits for the answer, so it must
     * not run on the main thread. Returns the server's JSON, whose "error_message" is "" on
     * success; when no answer comes, a JSON whose error_message says so.
     */
    public JSONObject sendLocation(Context context, String siteCode, String shiftNo, String empNo, String activity,
                                   String dateTime, String latitude, String longitude) {
        JSONObject params = new JSONObject();
        JSONObject result = new JSONObject();
        try {
            params.put("siteCode", siteCode);
            params.put("shiftNo", shiftNo);
            params.put("empNo", empNo);
            params.put("activity", activity);
            params.put("dateTime", dateTime);
            params.put("latitude", latitude);
            params.put("longitude", longitude);

            // The future acts as both listener and error listener, so a server error comes out of
            // get as an exception, just like a timeout, and lands in the catch below.
            RequestFuture<JSONObject> future = RequestFuture.newFuture();
            // Uses the context argument, which shadows the field set in the constructor.
            IPEAsyncController.getInstance(context).addToRequestQueue(
                    new JsonObjectRequest(Request.Method.POST, ActionUrl.sendLocation, params, future, future));
            try {
                result = future.get(30, TimeUnit.SECONDS);
            } catch (Exception e) {
                e.printStackTrace();
                // result is still the empty object created above, so the caller receives only this
                // error_message.
                result.put("error_message", "Lokasi gagal dikirim. Mohon periksa koneksi anda.");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
