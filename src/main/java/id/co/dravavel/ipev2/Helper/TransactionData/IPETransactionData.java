/*
 * Reads sync data from local database helpers as strings, either pending log rows for an upload
 * type or clock-in records, and logs each result to Logcat before returning it.
 */
package id.co.dravavel.ipev2.Helper.TransactionData;

import android.content.Context;
import android.util.Log;

import id.co.dravavel.ipev2.DBHelper.ClockinDBHelper;
import id.co.dravavel.ipev2.DBHelper.LogSyncDBHelper;
import id.co.dravavel.ipev2.Model.ClockinModel;

import java.io.FileNotFoundException;
import java.util.List;

import org.json.JSONException;

public class IPETransactionData {
    Context context;
    private List<ClockinModel> clockinModels;
    LogSyncDBHelper dbcon;

    public IPETransactionData(Context context) {
        this.context = context;
    }

    public String getLogDataToUpload(String uploadType) throws FileNotFoundException, JSONException {
        // Only rows whose SYNC_STATUS is 0 are selected, and the log helper combines this with the
        // given upload type.
        String query = "SYNC_STATUS = 0";
        LogSyncDBHelper logsync = new LogSyncDBHelper(context);
        String strLog = logsync.getAllDataLog(query,uploadType);
        logsync.getReadableDatabase();
        Log.d("result ","getLog: " + strLog);
        return strLog;
    }

    public String getClockin() throws FileNotFoundException, JSONException {
        // A new helper is created on every call rather than reusing a field.
        ClockinDBHelper clockinTable = new ClockinDBHelper(context);
        String strCatch = clockinTable.getLogAllDataClockIn("");
        clockinTable.getReadableDatabase();

        Log.d("result ","getClockin: " + strCatch);
        return strCatch;
    }
}
