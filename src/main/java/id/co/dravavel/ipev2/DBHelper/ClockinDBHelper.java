/*
 * Stores employee clock-in and clock-out records in the local SQLite table tClocking and reads
 * them back for lists, history views and a JSON export. InsertClockIn opens a row numbered one
 * above getLatestPK's current maximum. UpdateClockin later fills the clock-out columns of the row
 * matched by employee, site and sequence, and adds a tSyncLog entry in the same transaction. Rows
 * whose CLOCKING_STATUS is "20" are the ones CheckClockinOutstanding counts and getClockTime and
 * getLastClocking return, and the readers skip their clock-out columns. The filter methods append
 * the caller's text as raw SQL after WHERE, so callers pass a valid condition or an empty string;
 * null throws NullPointerException.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Base64;

import id.co.dravavel.ipev2.Model.ClockinModel;

import java.io.FileNotFoundException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides tClocking, the queries read tSyncLog, mEmployee0 and mEmployee1, which this helper never
 * creates; they must already exist in the same database file.
 */
public class ClockinDBHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which drops tClocking together
     * with all stored clockings.
     */
    public static final int DATABASE_VERSION = 4;
    public static final String DATABASE_NAME = "IPEv2.db";
    public static final String TABLE_NAME = "tClocking";
    /**
     * The joins in SelectAllData write these table names out literally, so renaming these
     * constants does not change those queries.
     */
    public static final String TABLE_NAME2 = "mEmployee0";
    public static final String TABLE_NAME3 = "mEmployee1";

    /**
     * Shared handle that most methods overwrite with the database they open. UpdateClockin (when
     * it owns the transaction) and UpdateImage close it, and the next getReadableDatabase or
     * getWritableDatabase call reopens it.
     */
    SQLiteDatabase db;
    Context _context;
    public static final String SITE_CODE = "SITE_CODE";
    public static final String SEQUENCE = "SEQUENCE";
    public static final String EMP_NO = "EMP_NO";
    public static final String CLOCKING_STATUS = "CLOCKING_STATUS";
    public static final String CLOCK_IN_TIMESTAMP = "CLOCK_IN_TIMESTAMP";
    public static final String CLOCK_IN_LONGITUDE = "CLOCK_IN_LONGITUDE";
    public static final String CLOCK_IN_LATITUDE = "CLOCK_IN_LATITUDE";
    public static final String CLOCK_IN_PHOTO = "CLOCK_IN_PHOTO";
    public static final String CLOCK_OUT_PHOTO = "CLOCK_OUT_PHOTO";
    public static final String CLOCK_OUT_TIMESTAMP = "CLOCK_OUT_TIMESTAMP";
    public static final String CLOCK_OUT_LONGITUDE = "CLOCK_OUT_LONGITUDE";
    public static final String CLOCK_OUT_LATITUDE = "CLOCK_OUT_LATITUDE";
    public static final String CREATION_USER_ID = "CREATION_USER_ID";
    public static final String CREATION_DATETIME = "CREATION_DATETIME";
    public static final String CHANGE_USER_ID = "CHANGE_USER_ID";
    public static final String CHANGE_DATETIME = "CHANGE_DATETIME";

    /**
     * The column order here fixes the numeric indexes that SelectLogClockin and
     * getLogAllDataClockIn read from SELECT *: 3 status, 4 clock-in time, 9 clock-out time, 10 and
     * 11 clock-out longitude and latitude, 12 to 15 the creation and change columns. The table has
     * no primary key, so distinct SEQUENCE values come only from InsertClockIn's numbering.
     */
    public static final String TABLE_CREATE =
            "CREATE TABLE IF NOT EXISTS  " + TABLE_NAME + "("
                    + SITE_CODE + " VARCHAR(20) not null, "
                    + SEQUENCE + " VARCHAR(1) not null, "
                    + EMP_NO + " VARCHAR(10) null, "
                    + CLOCKING_STATUS + " VARCHAR(2) null, "
                    + CLOCK_IN_TIMESTAMP + " DATETIME null, "
                    + CLOCK_IN_LONGITUDE + " VARCHAR(20) null, "
                    + CLOCK_IN_LATITUDE + " VARCHAR(20) null, "
                    + CLOCK_IN_PHOTO + " BLOB null, "
                    + CLOCK_OUT_PHOTO + " BLOB null, "
                    + CLOCK_OUT_TIMESTAMP + " DATETIME null, "
                    + CLOCK_OUT_LONGITUDE + " VARCHAR(20) null, "
                    + CLOCK_OUT_LATITUDE + " VARCHAR(20) null, "
                    + CREATION_USER_ID + " VARCHAR(10) null, "
                    + CREATION_DATETIME+ " DATETIME not null, "
                    + CHANGE_USER_ID+ " VARCHAR(10) null, "
                    + CHANGE_DATETIME+ " DATETIME null"
                    + ");";

    /**
     * The context is kept for later use; SQLiteOpenHelper opens or creates the file only on the
     * first getReadableDatabase or getWritableDatabase call.
     */
    public ClockinDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this._context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only tClocking is rebuilt; tSyncLog rows that point at the dropped clockings through
        // KEY_1 and KEY_3 stay behind.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void InsertClockIn(ClockinModel Clock) {
        db  = this.getWritableDatabase();
        ContentValues rowClock  = new ContentValues();
        // The sequence is the numeric maximum plus one: with 7 as the highest stored value the new
        // row gets 8, and an empty table or a failed lookup (0) gives 1.
        int Sequence            = getLatestPK();
        Sequence                += 1;

        rowClock.put(SITE_CODE, Clock.getSITE_CODE());
        rowClock.put(SEQUENCE, Sequence);
        rowClock.put(EMP_NO, Clock.getEMP_NO());
        rowClock.put(CLOCKING_STATUS, Clock.getCLOCKING_STATUS());
        // Timestamps are stored as Timestamp.toString text ("yyyy-mm-dd hh:mm:ss.f…"), the form
        // Timestamp.valueOf parses back in every reader. A null Timestamp would be stored as the
        // text "null".
        rowClock.put(CLOCK_IN_TIMESTAMP, String.valueOf(Clock.getCLOCK_IN_TIMESTAMP()));
        rowClock.put(CLOCK_IN_LONGITUDE, Clock.getCLOCK_IN_LONGITUDE());
        rowClock.put(CLOCK_IN_LATITUDE, Clock.getCLOCK_IN_LATITUDE());
        rowClock.put(CLOCK_IN_PHOTO, Clock.getCLOCK_IN_PHOTO());
        rowClock.put(CREATION_USER_ID, Clock.getCREATION_USER_ID());
        rowClock.put(CREATION_DATETIME, String.valueOf(Clock.getCREATION_DATETIME()));

        db.insert(TABLE_NAME,null,rowClock);
    }

    /**
     * A transaction is opened only when none is active. When the caller already holds one, this
     * method neither commits nor closes, and both statements below succeed or fail with the
     * caller's transaction.
     */
    public void UpdateClockin(ClockinModel Clock){
        db  = this.getReadableDatabase();
        ContentValues rowClock  = new ContentValues();
        boolean trans = false;

        if(!db.inTransaction()){
            trans = true;
            db.beginTransaction();
        }

        try{
            rowClock.put(CLOCKING_STATUS, Clock.getCLOCKING_STATUS());
            rowClock.put(CLOCK_OUT_PHOTO, Clock.getCLOCK_OUT_PHOTO());
            // Only clock-out and change columns are written; the clock-in values set by
            // InsertClockIn are left as they are.
            rowClock.put(CLOCK_OUT_TIMESTAMP, String.valueOf(Clock.getCLOCK_OUT_TIMESTAMP()));
            rowClock.put(CLOCK_OUT_LONGITUDE, Clock.getCLOCK_OUT_LONGITUDE());
            rowClock.put(CLOCK_OUT_LATITUDE, Clock.getCLOCK_OUT_LATITUDE());
            rowClock.put(CHANGE_USER_ID, Clock.getCHANGE_USER_ID());
            rowClock.put(CHANGE_DATETIME, String.valueOf(Clock.getCHANGE_DATETIME()));

            String where = "EMP_NO=? AND SITE_CODE=? AND SEQUENCE=?";
            // SEQUENCE is bound as text, matching the VARCHAR column's text affinity.
            String[] whereArgs = { Clock.getEMP_NO(),Clock.getSITE_CODE(),String.valueOf(Clock.getSEQUENCE()) };

            db.update(
                    TABLE_NAME,
                    rowClock,
                    where,
                    whereArgs
            );

            // INSERT … SELECT with a plain value list adds exactly one log row. KEY_1 is the
            // employee number, KEY_2 the site and KEY_3 the sequence, which is how DeleteRecord
            // and SelectAllDataHistory join back to tClocking. SYNC_STATUS starts at '0'.
            String sq2 = " INSERT INTO tSyncLog (SITE_CODE  ,LOG_DATETIME  ,TRANS_TYPE  ,KEY_1  " +
                    ",KEY_2  ,KEY_3  ,SYNC_STATUS  ,CREATION_USER_ID  ,CREATION_DATETIME)  " +
                    "select ? , ? , " +
                    "'CLOCKING' ,? ,? " +
                    ",? ,'0' ,? ," +
                    "?";
            // Both LOG_DATETIME and CREATION_DATETIME receive the model's CREATION_DATETIME, not
            // its clock-out or change time.
            Object[] sq2Args = {
                    String.valueOf(Clock.getSITE_CODE()),
                    String.valueOf(Clock.getCREATION_DATETIME()),
                    String.valueOf(Clock.getEMP_NO()),
                    String.valueOf(Clock.getSITE_CODE()),
                    String.valueOf(Clock.getSEQUENCE()),
                    String.valueOf(Clock.getCREATION_USER_ID()),
                    String.valueOf(Clock.getCREATION_DATETIME())
            };
            db.execSQL(sq2, sq2Args);

            // Reached only when both the update and the log insert finished without an exception.
            // Otherwise endTransaction below rolls both back, so a clock-out is never kept without
            // its log row.
            if(trans) {
                db.setTransactionSuccessful();
            }
        }catch(Exception e){
            // failures are ignored; the transaction is rolled back below
        }finally {
            // Only the call that began the transaction ends it and closes the handle, so nested
            // use inside a caller's transaction keeps the connection open.
            if(trans) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Clears only the clock-in photo of the row matched by employee, site and sequence; the
     * clock-out photo and all other columns keep their values.
     */
    public void UpdateImage(ClockinModel Clock) {
        db  = this.getReadableDatabase();
        ContentValues rowClock  = new ContentValues();
        byte[] Blank = null;
        rowClock.put(CLOCK_IN_PHOTO, Blank);
        String where = "EMP_NO=? AND SITE_CODE=? AND SEQUENCE=?";
        String[] whereArgs = { Clock.getEMP_NO(),Clock.getSITE_CODE(),String.valueOf(Clock.getSEQUENCE()) };
        db.update(
                TABLE_NAME,
                rowClock,
                where,
                whereArgs
        );
        db.close();
    }

    /**
     * Deletes no rows. For every sequence that has a matching tSyncLog entry, both photo columns
     * are overwritten with the text 'autodelete'. The caller's condition goes inside the subquery,
     * where it can use the aliases a and b. An empty string affects every logged clocking.
     */
    public void DeleteRecord(String strWhere) {
        SQLiteDatabase db = this.getWritableDatabase();
        String where = "";

        if (!strWhere.equals(""))
            where = " WHERE " + strWhere;

        String strQry = "" +
            "UPDATE tClocking " +
            "  SET CLOCK_IN_PHOTO = 'autodelete' " +
            "    ,CLOCK_OUT_PHOTO = 'autodelete' " +
            "WHERE SEQUENCE IN ( " +
            "  SELECT DISTINCT SEQUENCE " +
            "    FROM tClocking a " +
            "   INNER JOIN tSyncLog b " +
            "      ON a.SITE_CODE = b.SITE_CODE " +
            "     AND a.EMP_NO = b.KEY_1 " +
            "     AND a.SEQUENCE = b.KEY_3 " + where +
            ")";

        db.execSQL(strQry);
        db.close();
    }

    /**
     * The inner joins leave out clockings whose employee is missing from mEmployee0, or from
     * mEmployee1 for that site. Rows come back with the highest SEQUENCE first.
     */
    public List<ClockinModel> SelectAllData(String strWhere) {
        List<ClockinModel> clock = new ArrayList<>();
        String sql              = "SELECT " +
                " a.SITE_CODE, a.EMP_NO, a.CLOCKING_STATUS " +
                ", a.CLOCK_IN_TIMESTAMP, a.CLOCK_IN_LONGITUDE, " +
                " a.CLOCK_OUT_TIMESTAMP, b.EMP_NAME " +
                " FROM "+TABLE_NAME+" a " +
                " JOIN mEmployee0 b ON a.EMP_NO = b.EMP_NO " +
                " JOIN mEmployee1 c ON b.EMP_NO = c.EMP_NO AND c.SITE_CODE = a.SITE_CODE";

        //filter
        String where = "";
        // The condition is placed after the joins, so it must qualify columns with the aliases a,
        // b or c.
        if (!strWhere.equals(""))
            where = " where " + strWhere;

        String Order            = " ORDER BY a.SEQUENCE DESC";
        sql += where+Order;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor           = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                // Reset on each row so that a null clock-out time never carries over from the
                // previous row.
                Timestamp date = null;

                if(!cursor.isNull(5))
                date = Timestamp.valueOf(cursor.getString(5));

                ClockinModel cls = new ClockinModel();
                cls.SITE_CODE = cursor.getString(0);
                cls.EMP_NO = cursor.getString(1);
                cls.EMP_NAME = cursor.getString(6);
                cls.CLOCKING_STATUS = cursor.getString(2);
                // Clock-in time must be present: Timestamp.valueOf throws IllegalArgumentException
                // on null or malformed text, and the whole call fails.
                cls.CLOCK_IN_TIMESTAMP = Timestamp.valueOf(cursor.getString(3));
                cls.CLOCK_OUT_TIMESTAMP = date;

                clock.add(cls);
            } while (cursor.moveToNext());
        }
        return clock;
    }

    /**
     * The left join keeps clockings with no log entry and reports their sync status as 0. A log
     * row matches only when it has the same site and employee and its LOG_DATETIME falls on the
     * same calendar day as the clocking's clock-out. DISTINCT removes identical rows, but several
     * logs with different statuses still give one row each.
     */
    public List<ClockinModel> SelectAllDataHistory(String strWhere) {
        List<ClockinModel> clock    = new ArrayList<>();
        String Qry = "SELECT DISTINCT a.SITE_CODE, a.EMP_NO, c.EMP_NAME, " +
                "IFNULL(b.SYNC_STATUS,0), " +
                "IFNULL(a.CLOCK_IN_TIMESTAMP,'-') , a.CLOCK_OUT_TIMESTAMP " +
                "FROM tClocking a " +
                "LEFT JOIN tSyncLog b ON a.SITE_CODE = b.SITE_CODE AND a.EMP_NO = b.KEY_1 " +
                "    AND b.TRANS_TYPE = 'CLOCKING' " +
                "    AND strftime('%Y-%m-%d',CLOCK_OUT_TIMESTAMP) = strftime('%Y-%m-%d',LOG_DATETIME) " +
                "JOIN mEmployee0 c ON a.EMP_NO = c.EMP_NO ";

        //filter
        String where = "";
        if (!strWhere.equals(""))
            where = " where " + strWhere;

        String Order = " ORDER BY a.SEQUENCE DESC";
        Qry += where + Order;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor crs = db.rawQuery(Qry, null);
        if (crs.moveToFirst()) {
            do {
                Timestamp date = null;

                // A clocking with no clock-out time keeps date null, which also means the strftime
                // condition never matched a log row for it.
                if(!crs.isNull(5))
                date = Timestamp.valueOf(crs.getString(5));

                ClockinModel cls = new ClockinModel();
                cls.SITE_CODE = crs.getString(0);
                cls.EMP_NO = crs.getString(1);
                cls.EMP_NAME = crs.getString(2);
                // Here CLOCKING_STATUS carries the sync status from tSyncLog (or 0), not the
                // clocking status stored in tClocking.
                cls.CLOCKING_STATUS = crs.getString(3);
                cls.CLOCK_IN_TIMESTAMP = Timestamp.valueOf(crs.getString(4));
                cls.CLOCK_OUT_TIMESTAMP = date;

                clock.add(cls);
            } while (crs.moveToNext());
        }
        return clock;
    }

    /**
     * Builds {"data":[…]} with one object per matching row, and {"data":[]} for no rows.
     * Coordinates are parsed from their stored text, so a non-numeric value throws
     * NumberFormatException out of this method, because only JSONException is caught per row.
     */
    public String getLogAllDataClockIn(String strWhere) throws JSONException, FileNotFoundException {
        JSONObject resClockin   = new JSONObject();
        JSONArray arrData       = new JSONArray();
        String sql              = "SELECT * FROM "+TABLE_NAME;

        //filter
        String where = "";
        if (!strWhere.equals(""))
            where = " where " + strWhere;


        sql += where;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();

        // Declared outside the loop, but both branches below assign them, so each row sends its
        // own values.
        double CLOCK_OUT_LONGITUDE = 0, CLOCK_OUT_LATITUDE = 0;
        int inc                 = 0;
        while (!cursor.isAfterLast()) {
            JSONObject resData      = new JSONObject();

            try {
                resData.put("SITE_CODE", cursor.getString(cursor.getColumnIndex(SITE_CODE)));
                resData.put("SEQUENCE", cursor.getInt(cursor.getColumnIndex(SEQUENCE)));
                resData.put("EMP_NO", cursor.getString(cursor.getColumnIndex(EMP_NO)));
                resData.put("CLOCKING_STATUS", cursor.getString(cursor.getColumnIndex(CLOCKING_STATUS)));
                resData.put("CLOCK_IN_TIMESTAMP", Timestamp.valueOf(cursor.getString(cursor.getColumnIndex(CLOCK_IN_TIMESTAMP))));
                resData.put("CLOCK_IN_LONGITUDE", Double.parseDouble(cursor.getString(cursor.getColumnIndex(CLOCK_IN_LONGITUDE))));
                resData.put("CLOCK_IN_LATITUDE", Double.parseDouble(cursor.getString(cursor.getColumnIndex(CLOCK_IN_LATITUDE))));
                // Photos go as one-line Base64 text, as the clock-in upload sends them.
                byte[] inPhoto = cursor.getBlob(cursor.getColumnIndex(CLOCK_IN_PHOTO));
                byte[] outPhoto = cursor.getBlob(cursor.getColumnIndex(CLOCK_OUT_PHOTO));
                // NO_WRAP keeps each photo's Base64 text on a single line. A null blob is sent as
                // a JSON null instead of an empty string.
                resData.put("CLOCK_IN_PHOTO", inPhoto == null ? null : Base64.encodeToString(inPhoto, Base64.NO_WRAP));
                resData.put("CLOCK_OUT_PHOTO", outPhoto == null ? null : Base64.encodeToString(outPhoto, Base64.NO_WRAP));
                // The status is compared as the text "20". Those rows send null clock-out time,
                // change time and change user, and 0 for both clock-out coordinates.
                if(cursor.getString(cursor.getColumnIndex(CLOCKING_STATUS)).equalsIgnoreCase("20")){
                    resData.put("CLOCK_OUT_TIMESTAMP", JSONObject.NULL);
                    resData.put("CHANGE_DATETIME", JSONObject.NULL);
                    resData.put("CHANGE_USER_ID", JSONObject.NULL);
                    CLOCK_OUT_LONGITUDE = 0;
                    CLOCK_OUT_LATITUDE  = 0;
                }else{
                    resData.put("CLOCK_OUT_TIMESTAMP", Timestamp.valueOf(cursor.getString(cursor.getColumnIndex(CLOCK_OUT_TIMESTAMP))));
                    resData.put("CHANGE_DATETIME", Timestamp.valueOf(cursor.getString(cursor.getColumnIndex(CHANGE_DATETIME))));
                    resData.put("CHANGE_USER_ID", cursor.getString(cursor.getColumnIndex(CHANGE_USER_ID)));
                    // Indexes 10 and 11 are CLOCK_OUT_LONGITUDE and CLOCK_OUT_LATITUDE in the
                    // table's declared order, which SELECT * preserves.
                    CLOCK_OUT_LONGITUDE = Double.parseDouble(cursor.getString(10));
                    CLOCK_OUT_LATITUDE  = Double.parseDouble(cursor.getString(11));
                }
                resData.put("CLOCK_OUT_LONGITUDE", CLOCK_OUT_LONGITUDE);
                resData.put("CLOCK_OUT_LATITUDE", CLOCK_OUT_LATITUDE);
                resData.put("CREATION_USER_ID", cursor.getString(cursor.getColumnIndex(CREATION_USER_ID)));
                resData.put("CREATION_DATETIME", Timestamp.valueOf(cursor.getString(cursor.getColumnIndex(CREATION_DATETIME))));

                //Move to the next row
                cursor.moveToNext();

                // inc equals the array's current length, so each put appends at the next index.
                arrData.put(inc, resData);

                inc++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        resClockin.put("data", arrData);
        return resClockin.toString();
    }

    /**
     * Maps whole rows to models by column index. For status "20" rows the clock-out time is null
     * and both coordinates are 0. CHANGE_DATETIME receives the same value as the clock-out time,
     * because column 15 is not read.
     */
    public List<ClockinModel> SelectLogClockin(String strWhere) {
        List<ClockinModel> clock    = new ArrayList<>();
        String sql                  = "SELECT * FROM "+TABLE_NAME;

        //filter
        String where = "";
        if (!strWhere.equals(""))
            where = " where " + strWhere;

        sql += where;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            // Both branches assign these on every row, so values from one row never leak into the
            // next.
            Timestamp date = null;
            double lon = 0, lat = 0;
            do {
                if(!cursor.getString(3).equalsIgnoreCase("20")){
                    date = Timestamp.valueOf(cursor.getString(9));
                    lon = Double.parseDouble(cursor.getString(10));
                    lat = Double.parseDouble(cursor.getString(11));
                }else{
                    date = null;
                    lon = 0;
                    lat = 0;
                }

                ClockinModel cls = new ClockinModel();
                cls.SITE_CODE = cursor.getString(0);
                cls.SEQUENCE = cursor.getInt(1);
                cls.EMP_NO = cursor.getString(2);
                cls.CLOCKING_STATUS = cursor.getString(3);
                cls.CLOCK_IN_TIMESTAMP = Timestamp.valueOf(cursor.getString(4));
                cls.CLOCK_IN_LONGITUDE = Double.parseDouble(cursor.getString(5));
                cls.CLOCK_IN_LATITUDE = Double.parseDouble(cursor.getString(6));
                cls.CLOCK_IN_PHOTO = cursor.getBlob(7);
                cls.CLOCK_OUT_PHOTO = cursor.getBlob(8);
                cls.CLOCK_OUT_TIMESTAMP = date;
                cls.CLOCK_OUT_LONGITUDE = lon;
                cls.CLOCK_OUT_LATITUDE = lat;
                cls.CREATION_USER_ID = cursor.getString(12);
                cls.CREATION_DATETIME = Timestamp.valueOf(cursor.getString(13));
                cls.CHANGE_USER_ID = cursor.getString(14);
                cls.CHANGE_DATETIME = date;

                clock.add(cls);
            } while (cursor.moveToNext());
        }
        return clock;
    }

    /**
     * The CAST compares sequences as numbers, so with stored values "9" and "10" the result is 10.
     * IFNULL turns an empty table's NULL into 0, and any exception also yields 0.
     */
    public int getLatestPK() {
        db  = this.getReadableDatabase();
        String sql  = "SELECT ifnull(MAX(CAST(SEQUENCE AS INTEGER)),0) FROM " + TABLE_NAME + "";
        int result  = 0;
        try {
            result = (int) db.compileStatement(sql).simpleQueryForLong();
        }catch (Exception e){
            System.out.println(e.toString());
        }
        return result;
    }

    public int CheckClockinOutstanding(String noID,String SiteCode) {
        db  = this.getReadableDatabase();
        // The status column has text affinity, so SQLite converts the literal 20 to text and
        // matches stored '20' values. The count is 0 for no match or on error.
        String sql  = "SELECT COUNT(*) jml FROM " + TABLE_NAME + " WHERE CLOCKING_STATUS = 20 AND EMP_NO = ? AND SITE_CODE = ?";
        int result  = 0;
        try {
            SQLiteStatement statement = db.compileStatement(sql);
            statement.bindString(1, String.valueOf(noID));
            statement.bindString(2, String.valueOf(SiteCode));
            result = (int) statement.simpleQueryForLong();
        }catch (Exception e){
            System.out.println(e.toString());
        }
        return result;
    }

    /**
     * Returns at most one model: the employee's status-20 row at the site with the latest clock-in
     * time, or an empty list. Ordering by the stored text works because the fixed "yyyy-mm-dd
     * hh:mm:ss" form sorts in time order.
     */
    public List<ClockinModel> getClockTime(String EmpNo,String SiteCode) {
        db                  = this.getReadableDatabase();
        List<ClockinModel> clock    = new ArrayList<>();
        String sql         = "SELECT CLOCK_IN_TIMESTAMP, SEQUENCE FROM " + TABLE_NAME + " WHERE EMP_NO = ? " +
                "AND SITE_CODE = ?  AND CLOCKING_STATUS = 20 ORDER BY CLOCK_IN_TIMESTAMP DESC LIMIT 1";

        Cursor cursor           = db.rawQuery(sql, new String[]{ String.valueOf(EmpNo), String.valueOf(SiteCode) });

        if (cursor.moveToFirst()) {
            do {
                ClockinModel cls = new ClockinModel();
                cls.CLOCK_IN_TIMESTAMP = Timestamp.valueOf(cursor.getString(0));
                // Only the clock-in time and the sequence are filled; the sequence is later used
                // with employee and site to address the row in UpdateClockin or UpdateImage.
                cls.SEQUENCE = Integer.valueOf(cursor.getString(1));

                clock.add(cls);

            } while (cursor.moveToNext());
        }

        return clock;
    }

    /**
     * Uses the same filter as getClockTime but has no ORDER BY, so when several status-20 rows
     * exist, SQLite decides which single row is returned.
     */
    public List<ClockinModel> getLastClocking(String EmpNo,String SiteCode) {
        db                  = this.getReadableDatabase();
        List<ClockinModel> clock    = new ArrayList<>();
        String sql         = "SELECT CLOCK_IN_TIMESTAMP, SEQUENCE FROM " + TABLE_NAME + " WHERE EMP_NO = ? " +
                "AND SITE_CODE = ?  AND CLOCKING_STATUS = 20 LIMIT 1";

        Cursor cursor           = db.rawQuery(sql, new String[]{ String.valueOf(EmpNo), String.valueOf(SiteCode) });

        if (cursor.moveToFirst()) {
            do {
                ClockinModel cls = new ClockinModel();
                cls.CLOCK_IN_TIMESTAMP = Timestamp.valueOf(cursor.getString(0));
                cls.SEQUENCE = Integer.valueOf(cursor.getString(1));

                clock.add(cls);

            } while (cursor.moveToNext());
        }

        return clock;
    }
}
