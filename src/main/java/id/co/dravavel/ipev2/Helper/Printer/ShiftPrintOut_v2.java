/*
 * Runs the same database lookups as ShiftPrintOut and derives the same file-name base, for example
 * "S01.A_12" from site "S01" and shift "A/12". Unlike ShiftPrintOut, the constructor writes no
 * printer commands and does not navigate; MainActivity opens only when a caller invokes direct.
 */
package id.co.dravavel.ipev2.Helper.Printer;

import android.content.Context;
import android.content.Intent;

import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.Helper.TextHelper;
import id.co.dravavel.ipev2.MainActivity;
import id.co.dravavel.ipev2.Model.ShiftModel;
import id.co.dravavel.ipev2.Model.SiteModel;

public class ShiftPrintOut_v2 {

    TextHelper textHelper = new TextHelper();
    public ShiftPrintOut_v2(Context context, boolean StatusCounter, ShiftModel shiftModel, SiteModel siteModel, boolean isFuelPage) {

        ShiftDBHelper shiftDBHelper = new ShiftDBHelper(context);
        int ShiftNumber = shiftDBHelper.selectShiftNumber(shiftModel.TIMESTAMP);
        // quotes in the shift number are doubled so they cannot break out of the SQL literal
        ShiftModel shiftModelNew = shiftDBHelper.selectUpdateCounter(" SHIFT_NO = '" + String.valueOf(shiftModel.SHIFT_NO).replace("'", "''") + "' AND SHIFT_TRANS_TYPE = 'SHIFT_OUT'");

        String FileName = shiftModel.SITE_CODE + "." + shiftModel.SHIFT_NO.replace("/", "_");

    }

    /**
     * This starts MainActivity in a new task, so the call works from a non-Activity Context; it is
     * never triggered by construction.
     */
    public void direct(Context conn) {
        Intent i;
        i = new Intent(conn, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        conn.startActivity(i);
    }
}
