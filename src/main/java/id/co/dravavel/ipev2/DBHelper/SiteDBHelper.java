/*
 * Keeps the site master table mSite in the shared IPEv2.db file. Each row holds a site code, its
 * description, address, tools package, the device it is linked to, and the last sync time. Rows
 * are written from a SiteModel and keyed by SITE_CODE or DEVICE_ID, depending on the method, and
 * most reads look the site up by device id. removeSiteEmpDouble also prunes the employee tables so
 * that only one site's data remains. Values are stored through String.valueOf, so a null becomes
 * the text "null", and the read methods treat that text as missing.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import id.co.dravavel.ipev2.Model.SiteModel;

import java.sql.Timestamp;

public class SiteDBHelper extends SQLiteOpenHelper {
    private static final String TAG = "SiteDBHelper";

    /**
     * Must stay equal to ShiftStockDBHelper's version, because both helpers open IPEv2.db and
     * share its single schema version.
     */
    public static final int DATABASE_VERSION = 4;
    public static final String DATABASE_NAME = "IPEv2.db";
    public static final String TABLE_NAME = "mSite";

    public static final String RECORD_STATUS = "RECORD_STATUS";
    public static final String SITE_CODE = "SITE_CODE";
    public static final String SITE_DESCRIPTION = "SITE_DESCRIPTION";
    public static final String SITE_ADDRESS1 = "SITE_ADDRESS1";
    public static final String TOOLS_PACKAGE_ID = "TOOLS_PACKAGE_ID";
    public static final String DEVICE_ID = "DEVICE_ID";
    public static final String LAST_SYNC = "LAST_SYNC";

    /**
     * The string written to LAST_SYNC comes from String.valueOf(Timestamp), and SelectLastSync
     * parses it back with Timestamp.valueOf.
     */
    public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " +
            " " + TABLE_NAME + ("(") +
            RECORD_STATUS + " VARCHAR(1) not null," +
            SITE_CODE + " VARCHAR(10) not null," +
            SITE_DESCRIPTION + " VARCHAR(50) null," +
            SITE_ADDRESS1 + " VARCHAR(50) null," +
            DEVICE_ID + " VARCHAR(20) null," +
            TOOLS_PACKAGE_ID + " VARCHAR(10) null," +
            LAST_SYNC  + " Timestamp  null" +
            ");";

    SQLiteDatabase db;
    public SiteDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Only mSite is dropped and recreated. Other tables in the file are left as they are.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    /**
     * LAST_SYNC is not set, so a new site starts with a NULL last sync, and SelectLastSync returns
     * null for it.
     */
    public void insertMasterSite(SiteModel site) {
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(RECORD_STATUS, site.getRECORD_STATUS());
        values.put(SITE_CODE, site.getSITE_CODE());
        values.put(SITE_DESCRIPTION, site.getSITE_DESCRIPTION());
        values.put(SITE_ADDRESS1, site.getSITE_ADDRESS1());
        values.put(TOOLS_PACKAGE_ID, site.getTOOLS_PACKAGE_ID());
        values.put(DEVICE_ID, site.getDEVICE_ID());

        Log.d("values", "insertMasterSite: " + values);
        db.insert(TABLE_NAME, null, values);
    }

    /**
     * Updates every row with the model's SITE_CODE. The code itself and LAST_SYNC are left
     * unchanged.
     */
    public void updateMasterSite(SiteModel site) {
        db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(RECORD_STATUS, site.getRECORD_STATUS());
        values.put(TOOLS_PACKAGE_ID, site.getTOOLS_PACKAGE_ID());
        values.put(SITE_DESCRIPTION, site.getSITE_DESCRIPTION());
        values.put(SITE_ADDRESS1, site.getSITE_ADDRESS1());
        values.put(DEVICE_ID, site.getDEVICE_ID());

        String[] where = new String[]{site.getSITE_CODE()};
        db.update(TABLE_NAME, values, SITE_CODE + "=? ", where);
        Log.d(TAG, "updateMasterSite: " + values);

        db.close();
    }


    /**
     * Matches rows by device id and writes that same id back, so in effect only LAST_SYNC changes,
     * on every row linked to the device.
     */
    public void updateLastSyncSite(SiteModel siteModel) {
        db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        // A null timestamp is stored as the text "null", which SelectLastSync then treats as
        // having no value.
        values.put(LAST_SYNC, String.valueOf(siteModel.getLAST_SYNC()));
        values.put(DEVICE_ID, String.valueOf(siteModel.getDEVICE_ID()));

        String[] where = new String[]{siteModel.getDEVICE_ID()};
        db.update(TABLE_NAME, values, DEVICE_ID + "=? ", where);
        db.close();
    }

    /**
     * Sets LAST_SYNC on the rows with the model's SITE_CODE and leaves every other column
     * unchanged.
     */
    public void updateLastSync(SiteModel site) {
        db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(LAST_SYNC, String.valueOf(site.getLAST_SYNC()));

        String[] where = new String[]{site.getSITE_CODE()};
        db.update(TABLE_NAME, values, SITE_CODE + "=? ", where);
        db.close();
    }

    /**
     * The lookup is by SITE_CODE, not by DEVICE_ID. It returns true when any mSite row has the
     * given code.
     */
    public boolean cekExistDataByDeviceID(String site) {
        db = this.getReadableDatabase();
        String cekQuery = "SELECT * FROM " + TABLE_NAME + " WHERE SITE_CODE = ?";
        Cursor cursor = db.rawQuery(cekQuery, new String[]{String.valueOf(site)});
        boolean isExist = (cursor.getCount() > 0);
        cursor.close();
        return isExist;
    }

    /**
     * Returns true when mSite holds any row at all.
     */
    public boolean cekExistAllData() {
        db = this.getReadableDatabase();
        String cekQuery = "SELECT * FROM " + TABLE_NAME;
        Cursor cursor = db.rawQuery(cekQuery, null);
        boolean isExist = (cursor.getCount() > 0);
        cursor.close();
        return isExist;
    }

    /**
     * Returns null when no row has the device id, or when its value is SQL NULL or the text
     * "null". Otherwise it parses the first matching row with Timestamp.valueOf, which throws
     * IllegalArgumentException on text not in the JDBC timestamp format.
     */
    public Timestamp SelectLastSync(String DeviceID) {
        Timestamp lastSync = null;
        String selectQuery = "SELECT LAST_SYNC FROM " + TABLE_NAME + " WHERE DEVICE_ID = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(DeviceID)});
        if (cursor.moveToFirst() && !cursor.isNull(0) && !"null".equals(cursor.getString(0))) {
            SiteModel mobileVersionModel = new SiteModel();
            mobileVersionModel.setLAST_SYNC(Timestamp.valueOf(cursor.getString(0)));
            lastSync = mobileVersionModel.getLAST_SYNC();
        }
        return lastSync;
    }

    /**
     * Returns an empty string when no row has the device id. When several rows do, it returns the
     * code of the first one.
     */
    public String getSiteCode(String DeviceID) {
        String site_code = "";
        String selectQuery = "SELECT SITE_CODE FROM " + TABLE_NAME + " WHERE DEVICE_ID = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(DeviceID)});
        if (cursor.moveToFirst()) {
            SiteModel siteModel = new SiteModel();
            site_code = (cursor.getString(0));
        }
        return site_code;
    }

    /**
     * Always returns a SiteModel. When no row matches the device, its fields keep the model's
     * defaults.
     */
    public SiteModel getAllSite(String DeviceID) {
        SiteModel site = new SiteModel();
        String selectQuery = "SELECT SITE_CODE, SITE_DESCRIPTION, SITE_ADDRESS1 FROM " + TABLE_NAME + " WHERE DEVICE_ID = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(DeviceID)});
        if (cursor.moveToFirst()) {
            site.setSITE_CODE(cursor.getString(0));
            site.setSITE_DESCRIPTION(cursor.getString(1));
            site.setSITE_ADDRESS1(cursor.getString(2));
        }
        return site;
    }

    /**
     * Removes every site row.
     */
    public void deleteSiteCode() {
        db = this.getWritableDatabase();
        String selectQuery = "DELETE FROM " + TABLE_NAME;
        db.execSQL(selectQuery);
        db.close();
    }

    /**
     * Keeps only one site's data. The first delete removes mEmployee0 employees that have no
     * mEmployee1 row for the site. The second deletes the mEmployee1 rows of other sites, and the
     * third deletes the other sites from mSite. The statements run one by one with no transaction,
     * so if a later one fails, the earlier deletes stay applied.
     */
    public void removeSiteEmpDouble(String SiteCode){
        SQLiteDatabase db = this.getWritableDatabase();
        String Sql = "DELETE FROM mEmployee0 WHERE EMP_NO NOT IN (SELECT EMP_NO FROM mEmployee1 WHERE SITE_CODE = ?)";
        db.execSQL(Sql, new Object[]{String.valueOf(SiteCode)});
        String Sql1 = "DELETE FROM mEmployee1 WHERE SITE_CODE <> ?";
        db.execSQL(Sql1, new Object[]{String.valueOf(SiteCode)});
        String Sql2 = "DELETE FROM mSite WHERE SITE_CODE <> ?";
        db.execSQL(Sql2, new Object[]{String.valueOf(SiteCode)});
        db.close();
    }

    /**
     * Reads columns by position, following TABLE_CREATE's order: 0 is RECORD_STATUS, then code,
     * description and address. Each row overwrites the fields, so the last row wins, and an empty
     * table returns a blank model.
     */
    public SiteModel SelectSite() {
        SiteModel site = new SiteModel();
        String selectQuery = "SELECT * FROM " + SiteDBHelper.TABLE_NAME;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                site.setSITE_CODE(cursor.getString(1));
                site.setSITE_DESCRIPTION(cursor.getString(2));
                // a missing or "null" address is shown as empty
                site.setSITE_ADDRESS1(cursor.isNull(3) || (cursor.getString(3)).equals("null")? "": cursor.getString(3));
            } while (cursor.moveToNext());
        }
        return site;
    }
}
