/*
 * Keeps an on-device log of pending sync work in tSyncLog. It also turns that log, together with
 * the business rows each log entry points at, into one JSON text for upload. Callers add entries
 * with InsertLog, inspect them with the count, existence and select methods, build the payload
 * with getAllDataLog, and mark an entry sent with UpdateLog, which sets SYNC_STATUS to 1. The
 * document sections of getAllDataLog join many tables of IPEv2.db against log rows whose
 * SYNC_STATUS is 0, so an entry keeps feeding its documents into every payload until it is marked.
 * Several methods share and close one connection, so each query reacquires it first.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import id.co.dravavel.ipev2.Model.LogSyncModel;
import id.co.dravavel.ipev2.Model.TransTypeModel;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SQLiteOpenHelper over the IPEv2.db file. On first open the stored schema version is compared
 * with DATABASE_VERSION, and a file holding a lower version goes through onUpgrade before any
 * query runs.
 */
public class LogSyncDBHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes the next open of an older file run onUpgrade, which drops tSyncLog
     * together with every log row in it, pending or not.
     */
    public static final int DATABASE_VERSION = 4;										     //Database Version
    public static final String DATABASE_NAME = "IPEv2.db";										      //Database Name
    /**
     * The log table. getAllDataLog joins it under the aliases a, b or c to find the documents
     * whose entries still have SYNC_STATUS 0.
     */
    public static final String TABLE_NAME = "tSyncLog";											 //Table Name
    /**
     * Holds one stored SELECT text per transaction type. SelectQuery reads its column 0 as
     * TRANS_TYPE and its column 1 as QUERY, so those positions must not change.
     */
    public static final String TABLE_NAME2 = "mTransType";
    /**
     * Column names in the order TABLE_CREATE declares them. SelectAllLog and getAllDataLog read
     * most of these columns by position 0 to 19 in this same order, so inserting or reordering a
     * column shifts every positional read.
     */
    public static final String SITE_CODE = "SITE_CODE";									//Field 1
    /**
     * Primary key. InsertLog always supplies it explicitly as the current maximum plus one, so
     * AUTOINCREMENT never chooses a value for rows written there.
     */
    public static final String LOG_SYS_NO = "LOG_SYS_NO";									//Field 2
    public static final String LOG_DATETIME = "LOG_DATETIME";								//Field 3
    /**
     * In the stock-current query of getAllDataLog this value decides which detail table a log row
     * is joined to: SALES, GOODS_RECEIVE, GOODS_RETURN, ADJUSTMENT or SALES_RETURN. SelectQuery
     * also uses it to look up the stored header query.
     */
    public static final String TRANS_TYPE = "TRANS_TYPE";										 //Field 4
    /**
     * The key columns identify the logged document, and their meaning depends on TRANS_TYPE as the
     * joins in getAllDataLog show. For sales, receipts and returns KEY_1 is the document number.
     * For clocking and shift rows KEY_1 is the employee number, with KEY_3 the clocking sequence
     * or KEY_2 the shift number. For adjustments KEY_1, KEY_2 and KEY_3 hold the system number,
     * the reference document and the site.
     */
    public static final String KEY_1 = "KEY_1";												 //Field 5
    public static final String KEY_2 = "KEY_2";												 //Field 6
    public static final String KEY_3 = "KEY_3";												 //Field 7
    public static final String KEY_4 = "KEY_4";												 //Field 8
    public static final String KEY_5 = "KEY_5";												 //Field 9
    public static final String KEY_6 = "KEY_6";												 //Field 10
    public static final String KEY_7 = "KEY_7";												 //Field 11
    public static final String KEY_8 = "KEY_8";												 //Field 12
    public static final String KEY_9 = "KEY_9";												 //Field 13
    public static final String KEY_10 = "KEY_10";												 //Field 14
    /**
     * getAllDataLog and countNotSync treat 0 as pending, and UpdateLog writes 1. A NULL status
     * satisfies neither test, so such a row is neither counted nor exported.
     */
    public static final String SYNC_STATUS = "SYNC_STATUS";								 //Field 15
    public static final String SYNC_DATETIME = "SYNC_DATETIME";							 //Field 16
    public static final String CREATION_USER_ID = "CREATION_USER_ID";						 //Field 17
    public static final String CREATION_DATETIME = "CREATION_DATETIME";					//Field 18
    public static final String CHANGE_USER_ID = "CHANGE_USER_ID";							 //Field 19
    public static final String CHANGE_DATETIME = "CHANGE_DATETIME";						 //Field 20

    /**
     * Connection handle shared by InsertLog, getLatestPK, both existence checks, countNotSync and
     * getSyncStatus. Each of them reassigns it, so after any call it holds whatever that call last
     * opened. InsertLog closes it.
     */
    SQLiteDatabase db;
    /**
     * DDL for tSyncLog only. IF NOT EXISTS lets onCreate run against a file that already holds the
     * table without failing. VARCHAR(n) and DATETIME are only type names to SQLite: lengths are
     * not enforced, and datetimes are kept as whatever text the caller stored.
     */
    public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "+
            " "+TABLE_NAME+"(" +
            SITE_CODE 				+ " VARCHAR(20) not null" 		+ ", " +
            LOG_SYS_NO 				+ " INTEGER PRIMARY KEY AUTOINCREMENT" 	+ ", " +
            LOG_DATETIME 				+ " DATETIME not null" 	+ ", " +
            TRANS_TYPE 				+ " VARCHAR(10) not null" 		+ ", " +
            KEY_1 				+ " VARCHAR(20) not null" 	+ ", " +
            KEY_2 				+ " VARCHAR(20) null" 		+ ", " +
            KEY_3 				+ " VARCHAR(20) null" 		+ ", " +
            KEY_4 				+ " VARCHAR(20) null" 		+ ", " +
            KEY_5 				+ " VARCHAR(20) null" 		+ ", " +
            KEY_6 				+ " VARCHAR(20) null" 		+ ", " +
            KEY_7 				+ " VARCHAR(20) null" 		+ ", " +
            KEY_8 				+ " VARCHAR(20) null" 		+ ", " +
            KEY_9 				+ " VARCHAR(20) null" 		+ ", " +
            KEY_10 				+ " VARCHAR(20) null" 		+ ", " +
            SYNC_STATUS 				+ " VARCHAR(10) null" 		+ ", " +
            SYNC_DATETIME 				+ " DATETIME null" 		+ ", " +
            CREATION_USER_ID 				+ " VARCHAR(10) null" 	+ ", " +
            CREATION_DATETIME 				+ " DATETIME null" 	+ ", " +
            CHANGE_USER_ID 				+ " VARCHAR(10) null" 		+ ", " +
            CHANGE_DATETIME 				+ " DATETIME null" 		+");";


    /**
     * Nothing is opened here. The file is created or upgraded lazily on the first
     * getReadableDatabase or getWritableDatabase call made by one of the methods below.
     */
    public LogSyncDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creates only tSyncLog. Every other table read by getAllDataLog and SelectQuery,
        // including mTransType, must already exist in IPEv2.db for those queries to run.
        db.execSQL(TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards all log rows, including pending ones. Documents whose
        // entries were lost this way are no longer picked up by getAllDataLog.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME+"");
        onCreate(db);
    }

    /**
     * Writes one log row copied from the model, choosing LOG_SYS_NO itself as one more than the
     * current maximum. Example: if the highest key is 41 the new row gets 42, and on an empty
     * table getLatestPK returns 0 so the row gets 1.
     */
    public void InsertLog(LogSyncModel ls){
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // getLatestPK also reassigns the shared db field, so the insert below goes through the
        // handle it opened. If its query fails it returns 0, and the row is then given key 1.
        int PK = getLatestPK();
        PK+=1;

        values.put(LogSyncDBHelper.SITE_CODE,ls.getSITE_CODE());
        // Putting LOG_SYS_NO explicitly overrides AUTOINCREMENT for this row. If the chosen key
        // already exists, insert rejects the row and returns -1 instead of throwing.
        values.put(LogSyncDBHelper.LOG_SYS_NO,PK);
        // If the getter returns null, String.valueOf stores the four-letter text "null" rather
        // than SQL NULL. The same applies to the other three datetime columns below.
        values.put(LogSyncDBHelper.LOG_DATETIME,String.valueOf(ls.getLOG_DATETIME()));
        values.put(LogSyncDBHelper.TRANS_TYPE,ls.getTRANS_TYPE());
        values.put(LogSyncDBHelper.KEY_1,ls.getKEY_1());
        values.put(LogSyncDBHelper.KEY_2,ls.getKEY_2());
        values.put(LogSyncDBHelper.KEY_3,ls.getKEY_3());
        values.put(LogSyncDBHelper.KEY_4,ls.getKEY_4());
        values.put(LogSyncDBHelper.KEY_5,ls.getKEY_5());
        values.put(LogSyncDBHelper.KEY_6,ls.getKEY_6());
        values.put(LogSyncDBHelper.KEY_7,ls.getKEY_7());
        values.put(LogSyncDBHelper.KEY_8,ls.getKEY_8());
        values.put(LogSyncDBHelper.KEY_9,ls.getKEY_9());
        values.put(LogSyncDBHelper.KEY_10,ls.getKEY_10());
        values.put(LogSyncDBHelper.SYNC_STATUS,ls.getSYNC_STATUS());
        values.put(LogSyncDBHelper.SYNC_DATETIME,String.valueOf(ls.getSYNC_DATETIME()));
        values.put(LogSyncDBHelper.CREATION_USER_ID,ls.getCREATION_USER_ID());
        values.put(LogSyncDBHelper.CREATION_DATETIME,String.valueOf(ls.getCREATION_DATETIME()));
        values.put(LogSyncDBHelper.CHANGE_USER_ID,ls.getCHANGE_USER_ID());
        values.put(LogSyncDBHelper.CHANGE_DATETIME,String.valueOf(ls.getCHANGE_DATETIME()));
        // Logs the whole ContentValues map, including every key value, to logcat under the tag
        // "insert".
        Log.d("insert","Insert Log: " + values);
        // SITE_CODE, TRANS_TYPE and KEY_1 are NOT NULL. If the model leaves any of them null the
        // row is rejected, and insert returns -1 without raising an exception. LOG_DATETIME cannot
        // be null here because of String.valueOf.
        db.insert(TABLE_NAME, null,values);
        // This closes the helper's shared connection. Later methods reopen it through
        // getReadableDatabase, which replaces a closed database with a fresh one.
        db.close();
    }

    /**
     * Returns the highest LOG_SYS_NO, or 0 when the table is empty. Any exception, such as a
     * missing table, is printed and also yields 0. The long result is cast to int, so a key above
     * Integer.MAX_VALUE would wrap.
     */
    public int getLatestPK()
    {
        int result = 0;
        db = this.getReadableDatabase();
        try
        {
            // MAX over an empty table is NULL, and ifnull maps it to 0. simpleQueryForLong reads
            // the single cell of this one-row, one-column result.
            SQLiteStatement statement = db.compileStatement("SELECT ifnull(MAX("+LOG_SYS_NO+"),0) FROM "+TABLE_NAME+"");

            result = (int) statement.simpleQueryForLong();
        }
        catch(Exception ex)
        {
            System.out.println(ex.toString());
        }

        return result;
    }

    /**
     * Marks one entry as sent by setting its SYNC_DATETIME and setting SYNC_STATUS to 1, matching
     * on the model's LOG_SYS_NO. If no row has that key, nothing changes and no error is raised.
     */
    public void UpdateLog(LogSyncModel ls){
        SQLiteDatabase db_write = this.getReadableDatabase();
        ContentValues values = new ContentValues();

        String query = " UPDATE "+ TABLE_NAME +" SET "+LogSyncDBHelper.SYNC_DATETIME+" = ? , " +
                ""+LogSyncDBHelper.SYNC_STATUS+" = 1  WHERE "+LogSyncDBHelper.LOG_SYS_NO +"= ? ";
        // Both values are bound as text. SQLite applies LOG_SYS_NO's integer affinity to the bound
        // text, so "42" still matches row 42. A null sync datetime is written as the text "null".
        db_write.execSQL(query, new Object[]{String.valueOf(ls.getSYNC_DATETIME()), String.valueOf(ls.getLOG_SYS_NO())});
        // Only the SQL with its placeholders is logged, not the bound values.
        Log.d("updateLogQuery","UpdateLog: " + query);
        // This is the helper's shared connection, so closing it also closes the handle held in the
        // db field.
        db_write.close();
    }

    /**
     * Returns true when at least one log row, of any type or sync status, has KEY_1 equal to the
     * argument.
     */
    public boolean cekExistLogDataEmployee(String KEY_1){
        boolean result = false;
        db = this.getReadableDatabase();

        // The parameter KEY_1 hides the constant, so the column name is taken through
        // LogSyncDBHelper.KEY_1. An unqualified KEY_1 would put the argument's value into the SQL
        // as a column name.
        String query = "SELECT * FROM " + LogSyncDBHelper.TABLE_NAME + " where "+LogSyncDBHelper.KEY_1+" = ?";
        // String.valueOf turns a null argument into the text "null", which is then compared like
        // any other key value.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(KEY_1)});

        // One match or many both give true.
        result = cursor.getCount() > 0;
        cursor.close();
        return result;
    }


    /**
     * Counts pending entries, meaning rows with SYNC_STATUS = 0. Rows marked 1 or left NULL are
     * not counted. Example: statuses 0, 0, 1 and NULL give 2. Any failure is printed and returns
     * 0.
     */
    public int countNotSync(){
        int result = 0;
        db = this.getReadableDatabase();
        try
        {
            // jml is only a column alias. simpleQueryForLong reads the first column whatever it is
            // named.
            SQLiteStatement statement = db.compileStatement("SELECT COUNT(*)jml FROM "+TABLE_NAME+" WHERE "+SYNC_STATUS+" = 0");

            result = (int) statement.simpleQueryForLong();
        }
        catch(Exception ex)
        {
            System.out.println(ex.toString());
        }
        return result;
    }

    /**
     * Same existence test as cekExistLogDataEmployee, but both KEY_1 and KEY_2 must match. A row
     * whose KEY_2 is NULL never equals the bound text, so it never matches.
     */
    public boolean cekExistLogDataEmployee1(String KEY_1,String KEY_2){
        boolean result = false;
        db = this.getReadableDatabase();

        String query = "SELECT * FROM " + LogSyncDBHelper.TABLE_NAME + " where "+LogSyncDBHelper.KEY_1+" = ? AND " +LogSyncDBHelper.KEY_2 + " = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(KEY_1), String.valueOf(KEY_2)});

        result = cursor.getCount() > 0;
        cursor.close();
        return result;
    }

    /**
     * Returns every log row matching a raw SQL condition, newest LOG_DATETIME first, as
     * LogSyncModel objects. Where is pasted verbatim after WHERE, so it must be valid SQL over
     * tSyncLog columns. An empty string means no filter, and null throws NullPointerException at
     * equals.
     */
    public List<LogSyncModel> SelectAllLog(String Where){
        List<LogSyncModel> resultOut = new ArrayList<>();
        // ORDER BY compares the stored text. It follows time order only when every LOG_DATETIME
        // shares one fixed-width, year-first format.
        String query = "SELECT * FROM " + LogSyncDBHelper.TABLE_NAME + (!Where.equals("") ? " WHERE " + Where : Where) +" ORDER BY "+LOG_DATETIME+" DESC";
        SQLiteDatabase db_read = this.getReadableDatabase();
        Cursor cursor = db_read.rawQuery(query, null);
        String SYNC_DATETIME = null;
        // moveToFirst is false on an empty result, so the method then returns an empty list, never
        // null.
        if (cursor.moveToFirst()) {
            do
            {
                // Position 15 is SYNC_DATETIME in TABLE_CREATE order. Every index in this loop
                // relies on that declaration order.
                if(!cursor.isNull(15)){
                    SYNC_DATETIME  = cursor.getString(15);
                }
                LogSyncModel resultSet = new LogSyncModel();
                resultSet.SITE_CODE = cursor.getString(0);
                // LOG_SYS_NO is the primary key, so it is never NULL, and its text parses as an
                // integer.
                resultSet.LOG_SYS_NO = Integer.valueOf( cursor.getString(1));
                resultSet.LOG_DATETIME = cursor.getString(2);
                resultSet.TRANS_TYPE = cursor.getString(3);
                resultSet.KEY_1 = cursor.getString(4);
                // The optional keys KEY_2 to KEY_10 come back as "" rather than null, so callers
                // can call string methods on them. KEY_1, a NOT NULL column, is read directly.
                resultSet.KEY_2 = !cursor.isNull(5) ? cursor.getString(5): "";
                resultSet.KEY_3 = !cursor.isNull(6) ? cursor.getString(6): "";
                resultSet.KEY_4 = !cursor.isNull(7) ? cursor.getString(7): "";
                resultSet.KEY_5 = !cursor.isNull(8) ? cursor.getString(8): "";
                resultSet.KEY_6 = !cursor.isNull(9) ? cursor.getString(9): "";
                resultSet.KEY_7 = !cursor.isNull(10) ? cursor.getString(10): "";
                resultSet.KEY_8 = !cursor.isNull(11) ? cursor.getString(11): "";
                resultSet.KEY_9 = !cursor.isNull(12) ? cursor.getString(12): "";
                resultSet.KEY_10 = !cursor.isNull(13) ? cursor.getString(13): "";
                // SYNC_STATUS and the audit columns are copied as read, so a NULL column leaves
                // the field null.
                resultSet.SYNC_STATUS = cursor.getString(14);
                resultSet.SYNC_DATETIME = SYNC_DATETIME;
                resultSet.CREATION_USER_ID = cursor.getString(16);
                resultSet.CREATION_DATETIME = cursor.getString(17);
                resultSet.CHANGE_USER_ID = cursor.getString(18);
                resultSet.CHANGE_DATETIME = cursor.getString(19);
                resultOut.add(resultSet);
            }while (cursor.moveToNext());
        }
        // Closes the helper's shared connection. The next method call reopens it.
        db_read.close();
        return resultOut;
    }

    /**
     * Builds the upload payload. The log array lists the rows that whereSite selects, whatever
     * their status. Each document section runs its own join against log rows with SYNC_STATUS 0,
     * copies every cursor row by column position into a JSONObject, and appends it to that
     * section's array. At the end all arrays go into one object under fixed keys, and its text is
     * returned. A date column not in Timestamp.valueOf's format throws IllegalArgumentException,
     * which is not caught and ends the method.
     */
    public String getAllDataLog(String whereSite, String empClocking) throws JSONException, FileNotFoundException {
        // whereSite is raw SQL. An empty string lists every log row, and null throws
        // NullPointerException.
        whereSite = (!whereSite.equals("") ? " where "+whereSite : whereSite);
        // One timestamp is taken up front, so every log item in a payload carries the same
        // SYNC_DATETIME and CHANGE_DATETIME.
        java.sql.Timestamp ts = new java.sql.Timestamp(System.currentTimeMillis());
        String selectQuery = "SELECT * FROM "+TABLE_NAME+" "+whereSite;

        Cursor cursor;
        // This local db hides the field, and every later assignment in the method goes to this
        // local. It is reacquired after each SelectQuery call because SelectQuery closes the
        // shared connection.
        SQLiteDatabase db = this.getReadableDatabase();
        cursor = db.rawQuery(selectQuery,null);
        // On an empty result moveToFirst leaves the cursor past the end, so the while loop that
        // follows runs zero times. Every section below relies on this.
        cursor.moveToFirst();

        JSONObject jsonObject = new JSONObject();

        JSONArray jsonLog = new JSONArray();
        JSONArray jsonClocking = new JSONArray();
        JSONArray jsonSales0 = new JSONArray();
        JSONArray jsonSales1 = new JSONArray();
        JSONArray jsonSalesPayment = new JSONArray();
        JSONArray jsonSalesReturn0 = new JSONArray();
        JSONArray jsonSalesReturn1 = new JSONArray();
        JSONArray jsonGr0 = new JSONArray();
        JSONArray jsonGr1 = new JSONArray();
        JSONArray jsonStockCurrent = new JSONArray();
        JSONArray jsonStockMovement = new JSONArray();
        JSONArray jsonStockHistory = new JSONArray();
        JSONArray jsonOpx = new JSONArray();
        JSONArray jsonStockTaking = new JSONArray();
        JSONArray jsonStockTaking1 = new JSONArray();
        JSONArray jsonAdjustment0 = new JSONArray();
        JSONArray jsonAdjustment1 = new JSONArray();
        JSONArray jsonSrcDoc1 = new JSONArray();
        JSONArray jsonShift = new JSONArray();
        JSONArray jsonShiftStockTaking = new JSONArray();
        JSONArray jsonShiftCheckTools = new JSONArray();
        JSONArray jsonShiftPhoto = new JSONArray();
        JSONArray jsonShiftCashDetail = new JSONArray();
        JSONArray jsonGoodsRet0 = new JSONArray();
        JSONArray jsonGoodsRet1 = new JSONArray();
        JSONArray jsonVoucherRedeem = new JSONArray();
        JSONArray jsonVoucherRedeemDetail = new JSONArray();

        SimpleDateFormat dateFormatyyyymmdd = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dateFormatGr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

        // cnt is the next free index. JSONArray.put(index, value) with indexes 0, 1, 2 and so on
        // behaves as an append.
        int cnt = 0;
        while(!cursor.isAfterLast())
        {
            JSONObject item = new JSONObject();
            try {
                item.put("SITE_CODE",cursor.getString(cursor.getColumnIndex("SITE_CODE")));
                item.put("LOG_SYS_NO",cursor.getString(cursor.getColumnIndex("LOG_SYS_NO")));
                item.put("LOG_DATETIME",cursor.getString(cursor.getColumnIndex("LOG_DATETIME")));
                // After the three lookups by name, columns are read by position in TABLE_CREATE
                // order: 3 is TRANS_TYPE, 4 to 13 are the keys, 16 is CREATION_USER_ID and 17 is
                // CREATION_DATETIME.
                item.put("TRANS_TYPE",cursor.getString(3));
                item.put("KEY_1",cursor.getString(4));
                item.put("KEY_2",!cursor.isNull(5) ? cursor.getString(5): "");
                item.put("KEY_3",!cursor.isNull(6) ? cursor.getString(6): "");
                item.put("KEY_4",!cursor.isNull(7) ? cursor.getString(7): "");
                item.put("KEY_5",!cursor.isNull(8) ? cursor.getString(8): "");
                item.put("KEY_6",!cursor.isNull(9) ? cursor.getString(9): "");
                item.put("KEY_7",!cursor.isNull(10) ? cursor.getString(10): "");
                item.put("KEY_8",!cursor.isNull(11) ? cursor.getString(11): "");
                item.put("KEY_9",!cursor.isNull(12) ? cursor.getString(12): "");
                item.put("KEY_10",!cursor.isNull(13) ? cursor.getString(13): "");

                // Each item is sent as the row should look once synced: status 1, the captured
                // time as both sync and change time, and "System" as the changer, whatever the
                // local row holds.
                item.put("SYNC_STATUS",1);
                item.put("SYNC_DATETIME",ts);
                // A non-empty empClocking replaces the stored creator on every log item in this
                // payload. An empty string keeps each row's own CREATION_USER_ID.
                item.put("CREATION_USER_ID",!empClocking.equals("") ? empClocking : cursor.getString(16));
                // Timestamp.valueOf needs the form yyyy-mm-dd hh:mm:ss with an optional fraction.
                // Stored text in any other shape, or a NULL, throws IllegalArgumentException.
                // org.json writes the Timestamp through its toString.
                item.put("CREATION_DATETIME",Timestamp.valueOf(cursor.getString(17)));
                item.put("CHANGE_USER_ID", "System");
                item.put("CHANGE_DATETIME",ts);
                cursor.moveToNext();

                jsonLog.put(cnt,item);
                cnt++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // CLOCKING
        SelectQuery(LogSyncDBHelper.TRANS_TYPE +" = 'CLOCKING'");
        // Selects clocking rows tied to pending entries by site, EMP_NO = KEY_1 and SEQUENCE =
        // KEY_3, limited to CLOCKING_STATUS '40'. DISTINCT collapses the repeats that arise when
        // several pending entries point at one clocking row. Each photo is returned only when the
        // clock-in date is today or yesterday in local time, or the row was created exactly two
        // days ago. Otherwise the CASE yields ''.
        selectQuery = "SELECT DISTINCT a.SITE_CODE ,a.SEQUENCE ,a.EMP_NO ,a.CLOCKING_STATUS ,a.CLOCK_IN_TIMESTAMP" +
                " ,a.CLOCK_IN_LONGITUDE ,a.CLOCK_IN_LATITUDE ," +
                " CASE WHEN strftime('%Y-%m-%d',a.CLOCK_IN_TIMESTAMP) = date('now','localtime') OR" +
                " strftime('%Y-%m-%d',a.CLOCK_IN_TIMESTAMP) = date('now', '-1 day','localtime') OR" +
                " strftime('%Y-%m-%d',a.CREATION_DATETIME) = date('now', '-2 day','localtime') " +
                " THEN   a.CLOCK_IN_PHOTO  ELSE ''  END CLOCK_IN_PHOTO, " +
                "  CASE WHEN strftime('%Y-%m-%d',a.CLOCK_IN_TIMESTAMP) = date('now','localtime') OR" +
                " strftime('%Y-%m-%d',a.CLOCK_IN_TIMESTAMP) = date('now', '-1 day','localtime') OR" +
                " strftime('%Y-%m-%d',a.CREATION_DATETIME) = date('now', '-2 day','localtime') " +
                " THEN   a.CLOCK_OUT_PHOTO  ELSE ''  END CLOCK_OUT_PHOTO, " +
                " a.CLOCK_OUT_TIMESTAMP ,a.CLOCK_OUT_LONGITUDE ,a.CLOCK_OUT_LATITUDE " +
                " ,a.CREATION_USER_ID ,a.CREATION_DATETIME ,a.CHANGE_USER_ID ,a.CHANGE_DATETIME" +
                " FROM tClocking a JOIN tSyncLog b ON a.SITE_CODE = b.SITE_CODE AND a.EMP_NO = b.KEY_1 AND KEY_3 = a.SEQUENCE " +
                " WHERE b.SYNC_STATUS = 0 AND a.CLOCKING_STATUS = '40'";
        // Reacquires the connection, because the SelectQuery call just above closed it.
        db = this.getReadableDatabase();
        cursor = db.rawQuery(selectQuery,null);
        cursor.moveToFirst();

        int cntClock = 0;
        while(!cursor.isAfterLast())
        {
            // Column 8 is CLOCK_OUT_PHOTO and ends up in encodedImageout. Column 7 is
            // CLOCK_IN_PHOTO and ends up in encodedImage. Both stay "" when there is nothing to
            // encode.
            byte[] imageClockOut = null;
            byte[] imageClockout = null;
            String encodedImage = "";
            String encodedImageout = "";
            if(!cursor.isNull(8)){
                imageClockOut = cursor.getBlob(8);
                // The length > 1 test skips the '' that the CASE substitutes outside the date
                // window, which reads back as a zero-length blob. It also skips one-byte values.
                if(imageClockOut.length > 1){
                    // Each photo is decoded and recompressed to PNG through getBytesFromBitmap
                    // before Base64 encoding. Bytes that BitmapFactory cannot decode give a null
                    // Bitmap, and compress then throws NullPointerException.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageClockOut, 0, imageClockOut.length);
                    byte[] image_to_string = getBytesFromBitmap(bitmap);
                    // NO_WRAP produces one Base64 line with no newline characters.
                    encodedImageout = Base64.encodeToString(image_to_string, Base64.NO_WRAP);
                }
            }
            if(cursor.getBlob(7).length > 1){
                imageClockout = cursor.getBlob(7);
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageClockout, 0, imageClockout.length);
                byte[] image_to_string = getBytesFromBitmap(bitmap);
                encodedImage = Base64.encodeToString(image_to_string, Base64.NO_WRAP);
            }


            JSONObject item = new JSONObject();
            try {

                item.put("SITE_CODE", cursor.getString(0));
                // Coordinates go through Double.parseDouble, which throws NumberFormatException on
                // NULL or non-numeric text. That exception is not a JSONException, so it leaves
                // the method.
                item.put("SEQUENCE", cursor.getInt(1));
                item.put("EMP_NO", cursor.getString(2));
                item.put("CLOCKING_STATUS", cursor.getString(3));
                item.put("CLOCK_IN_TIMESTAMP", Timestamp.valueOf(cursor.getString(4)));
                item.put("CLOCK_IN_LONGITUDE", Double.parseDouble(cursor.getString(5)));
                item.put("CLOCK_IN_LATITUDE", Double.parseDouble(cursor.getString(6)));
                item.put("CLOCK_IN_PHOTO", encodedImage);
                item.put("CLOCK_OUT_PHOTO", encodedImageout);
                // The clock-out timestamp and coordinates are parsed without NULL checks, so every
                // selected row needs all of them filled in.
                item.put("CLOCK_OUT_TIMESTAMP", Timestamp.valueOf(cursor.getString(9)));
                item.put("CLOCK_OUT_LONGITUDE", Double.parseDouble(cursor.getString(10)));
                item.put("CLOCK_OUT_LATITUDE", Double.parseDouble(cursor.getString(11)));
                item.put("CREATION_USER_ID", cursor.getString(12));
                item.put("CREATION_DATETIME", Timestamp.valueOf(cursor.getString(13)));
                item.put("CHANGE_USER_ID", cursor.getString(14));
                item.put("CHANGE_DATETIME", Timestamp.valueOf(cursor.getString(15)));


                cursor.moveToNext();
                jsonClocking.put(cntClock,item);
                cntClock++;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }




        // SALES QUERY LOG SYNC
        selectQuery = SelectQuery(LogSyncDBHelper.TRANS_TYPE +" = 'SALES'").get(0).QUERY + " WHERE b."+SYNC_STATUS+" = 0" ;
        // The SALES header query comes from mTransType with " WHERE b.SYNC_STATUS = 0" appended.
        // The stored text must therefore join tSyncLog as b and carry no WHERE clause of its own.
        // get(0) throws IndexOutOfBoundsException when mTransType has no SALES row.
        db = this.getReadableDatabase();
        cursor = db.rawQuery(selectQuery,null);
        cursor.moveToFirst();

        int cntSales0 = 0;
        while(!cursor.isAfterLast())
        {
            JSONObject item = new JSONObject();
            try{
                item.put("SITE_CODE",cursor.getString(0));
                item.put("SALES_DOC_NO",cursor.getString(1));
                item.put("SALES_STATUS",cursor.getString(2));
                item.put("SALES_DATE",Timestamp.valueOf(cursor.getString(3)));
                item.put("REF_SITE_CODE",cursor.getString(4));
                item.put("REF_DOC_NO",cursor.getString(5));
                item.put("SHIFT_NO",cursor.getString(6));
                item.put("OPERATOR_ID",cursor.getString(7));
                item.put("LONGITUDE",cursor.getString(8));
                item.put("LATITUDE",cursor.getString(9));
                // getFloat reads amounts as 32-bit floats. For example, 1234567.89 comes back as
                // 1234567.875, because floats keep only about seven significant digits.
                item.put("TOTAL_DISCOUNT_AMOUNT",cursor.getFloat(10));
                item.put("TOTAL_BEFORE_DISC",cursor.getFloat(11));
                // Both SQL NULL and the literal text "null" count as missing here and are sent as
                // 0. The same rule applies to TOTAL_VAT and ROUNDING.
                item.put("TOTAL_AFTER_DISC",!cursor.isNull(12) && !cursor.getString(12).equals("null") ? cursor.getFloat(12) : 0);
                item.put("TOTAL_VAT",!cursor.isNull(13) && !cursor.getString(13).equals("null") ? cursor.getFloat(13) : 0);
                item.put("TOTAL_AFTER_VAT",cursor.getFloat(14));
                item.put("ROUNDING",!cursor.isNull(15) && !cursor.getString(15).equals("null") ? cursor.getFloat(15) : 0);
                item.put("CUSTOMER_CODE",cursor.getString(16));
                item.put("CUSTOMER_NAME",cursor.getString(17));
                item.put("TNKB",cursor.getString(18));
                item.put("CUSTOMER_HP",cursor.getString(19));
                item.put("CREATION_USER_ID",cursor.getString(20));
                item.put("CREATION_DATETIME",Timestamp.valueOf(cursor.getString(21)));
                item.put("CHANGE_USER_ID",cursor.getString(22));
                item.put("CHANGE_DATETIME",Timestamp.valueOf(cursor.getString(23)));

                cursor.moveToNext();
                jsonSales0.put(cntSales0,item);
                cntSales0++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Sales lines are matched on site and SALES_DOC_NO = KEY_1. Without DISTINCT, a line
        // appears once for each pending entry that matches it.
        String sqls ="SELECT a.* FROM tSales1 a" +
                " JOIN tSyncLog b ON a.SITE_CODE = b.SITE_CODE AND" +
                " a.SALES_DOC_NO = b.KEY_1" +
                " WHERE" +
                " b.SYNC_STATUS = 0" ;
        db = this.getReadableDatabase();
        cursor = db.rawQuery(sqls,null);
        cursor.moveToFirst();

        int cntSales1 = 0;
        while(!cursor.isAfterLast())
        {
            JSONObject item = new JSONObject();
            try{
                item.put("SITE_CODE",cursor.getString(0));
                item.put("SALES_DOC_NO",cursor.getString(1));
                item.put("SEQUENCE",cursor.getString(2));
                item.put("ITEM_CODE", cursor.getString(3));
                item.put("UNIT_PRICE", cursor.getString(4));
                item.put("QUANTITY", cursor.getString(5));
                // NULL discount and total columns are sent as the integer 0 instead of a float.
                item.put("DISCOUNT_PERCENT", cursor.isNull(6) ? 0 : cursor.getFloat(6));
                item.put("DISCOUNT_AMOUNT_UNIT", cursor.isNull(7) ? 0 : cursor.getFloat(7));
                item.put("TOTAL_DISCOUNT_AMOUNT", cursor.isNull(8) ? 0 : cursor.getFloat(8));
                item.put("TOTAL_BEFORE_DISC", cursor.isNull(9) ? 0 : cursor.getFloat(9));
                item.put("TOTAL_AFTER_DISC", cursor.isNull(10) ? 0 : cursor.getFloat(10));
                // VOUCHER_NUMBER is sent as the stored text, or as the integer 0 when NULL, so its
                // JSON type varies from row to row.
                item.put("VOUCHER_NUMBER", !cursor.isNull(11) ? cursor.getString(11) : 0);
                item.put("CREATION_USER_ID", cursor.getString(12));
                item.put("CREATION_DATETIME", Timestamp.valueOf(cursor.getString(13)));
                // CHANGE_USER_ID and CHANGE_DATETIME become "" when the column is NULL or holds
                // the text "null".
                item.put("CHANGE_USER_ID", !cursor.isNull(14) && !cursor.getString(14).equals("null") ? cursor.getString(14) : "");
                item.put("CHANGE_DATETIME", !cursor.isNull(15) &&!cursor.getString(15).equals("null") ? Timestamp.valueOf(cursor.getString(15)) : "");

                cursor.moveToNext();
                jsonSales1.put(cntSales1,item);
                cntSales1++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Payments are matched on site and SALES_DOC_NO = KEY_1, the same key layout as the sales
        // lines above.
        String sqls2 = "SELECT a.* FROM tSalesPayment a " +
                " JOIN tSyncLog b ON a.SITE_CODE = b.SITE_CODE AND" +
                " a.SALES_DOC_NO = b.KEY_1 WHERE" +
                " b.SYNC_STATUS = 0";
        db = this.getReadableDatabase();
        cursor = db.rawQuery(sqls2,null);
        cursor.moveToFirst();

        int cntSalesPayment = 0;
        while(!cursor.isAfterLast())
        {
            JSONObject item = new JSONObject();
            try{
                item.put("SITE_CODE",cursor.getString(0));
                item.put("SALES_DOC_NO",cursor.getString(1));
                item.put("SEQUENCE",cursor.getString(2));
                item.put("PAYMENT_TYPE", cursor.getString(3));
                item.put("PAYMENT_REF_NO", cursor.getString(4));
                item.put("AMOUNT", cursor.getString(5));
                item.put("CREATION_USER_ID", cursor.getString(6));
                item.put("CREATION_DATETIME", Timestamp.valueOf(cursor.getString(7)));
                item.put("CHANGE_USER_ID", !cursor.isNull(8) ? cursor.getString(8) : "");
                // CHANGE_DATETIME is sent either as a Timestamp or as "", so receivers see a
                // string in both cases.
                item.put("CHANGE_DATETIME", !cursor.isNull(9) ? Timestamp.valueOf(cursor.getString(9)) : "");

                cursor.moveToNext();
                jsonSalesPayment.put(cntSalesPayment,item);
                cntSalesPayment++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // For sales returns, KEY_1 holds SALES_RETURN_DOC_NO. SQLite table names are
        // case-insensitive, so tsalesReturn0 resolves to the same table whatever its declared
        // case.
        String sqls3 = "SELECT a.* FROM tsalesReturn0 a" +
                " JOIN tSyncLog b ON a.SITE_CODE = b.SITE_CODE AND" +
                " a.SALES_RETURN_DOC_NO = b.KEY_1 WHERE" +
                " b.SYNC_STATUS = 0";
        db = this.getReadableDatabase();
        cursor = db.rawQuery(sqls3,null);
        cursor.moveToFirst();

        int cntSalesReturn0 = 0;
        while(!cursor.isAfterLast())
        {
            JSONObject item = new JSONObject();
            try{
                item.put("SITE_CODE",cursor.getString(0));
                item.put("SALES_RETURN_DOC_NO",cursor.getString(1));
                item.put("SALES_RETURN_STATUS", cursor.getString(2));
                item.put("SALES_RETURN_DATE", Timestamp.valueOf(cursor.getString(3)));
                // Column 4 is not sent. Column 5 goes out as SALES_DOC_NO, and every later key
                // depends on this fixed positional layout.
                item.put("SALES_DOC_NO", cursor.getString(5));
                item.put("SHIFT_NO", cursor.getString(6));
                item.put("OPERATOR_ID", cursor.getString(7));
                item.put("LONGITUDE", cursor.getString(8));
                item.put("LATITUDE", cursor.getString(9));

                // Amounts here default to 0 on NULL only. A literal "null" text is not checked for
                // in this section.
                item.put("TOTAL_DISCOUNT_AMOUNT", cursor.isNull(10) ? 0 : cursor.getFloat(10));
                item.put("TOTAL_BEFORE_DISC", cursor.isNull(11) ? 0 : cursor.getFloat(11));
                item.put("TOTAL_AFTER_DISC", cursor.isNull(12) ? 0 : cursor.getFloat(12));
                item.put("TOTAL_VAT", cursor.isNull(13) ? 0 : cursor.getFloat(13));
                item.put("TOTAL_AFTER_VAT", cursor.isNull(14) ? 0 : cursor.getFloat(14));
                item.put("ROUNDING", cursor.isNull(15) ? 0 : cursor.getFloat(15));
                item.put("CUSTOMER_CODE", cursor.getString(16));
                item.put("CUSTOMER_NAME", cursor.getString(17));
                item.put("CUSTOMER_HP", cursor.getString(18));
                item.put("REMARKS", cursor.getString(19));
                item.put("TNKB", cursor.getString(20));
                item.put("CREATION_USER_ID", cursor.getString(21));
                item.put("CREATION_DATETIME", Timestamp.valueOf(cursor.getString(22)));

                cursor.moveToNext();
                jsonSalesReturn0.put(cntSalesReturn0,item);
                cntSalesReturn0++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Return lines are matched on site and SALES_RETURN_DOC_NO = KEY_1.
        String sqls4 = "SELECT a.* FROM tsalesReturn1 a JOIN tSyncLog b " +
                "ON a.SITE_CODE = b.SITE_CODE" +
                " AND a.SALES_RETURN_DOC_NO = b.KEY_1" +
                " WHERE b.SYNC_STATUS = 0";
        db = this.getReadableDatabase();
        cursor = db.rawQuery(sqls4,null);
        cursor.moveToFirst();

        int cntSalesReturn1 = 0;
        while(!cursor.isAfterLast())
        {
            JSONObject item = new JSONObject();
            try{
                item.put("SITE_CODE",cursor.getString(0));
                item.put("SALES_RETURN_DOC_NO",cursor.getString(1));
                item.put("SEQUENCE",cursor.getString(2));
                // Column 3 is not sent. ITEM_CODE starts at column 4, so these indexes are one
                // higher than in the sales lines.
                item.put("ITEM_CODE", cursor.getString(4));
                item.put("UNIT_PRICE", cursor.getString(5));
                item.put("QUANTITY", cursor.getString(6));

                item.put("DISCOUNT_PERCENT", cursor.isNull(7) ? 0 : cursor.getFloat(7));
                item.put("DISCOUNT_AMOUNT_UNIT", cursor.isNull(8) ? 0 : cursor.getFloat(8));
                item.put("TOTAL_BEFORE_DISC", cursor.isNull(9) ? 0 : cursor.getFloat(9));
                item.put("TOTAL_AFTER_DISC", cursor.isNull(10) ? 0 : cursor.getFloat(10));
                item.put("VOUCHER_NUMBER", !cursor.isNull(11) ? cursor.getString(11) : 0);
                item.put("CREATION_USER_ID", cursor.getString(12));
                item.put("CREATION_DATETIME", Timestamp.valueOf(cursor.getString(13)));
                // Missing change fields fall back to the creation user and time in columns 12 and
                // 13, so they are never blank.
                item.put("CHANGE_USER_ID", !cursor.isNull(14) ? cursor.getString(14) : cursor.getString(12));
                item.put("CHANGE_DATETIME", !cursor.isNull(15) ? Timestamp.valueOf(cursor.getString(15)) : Timestamp.valueOf(cursor.getString(13)));

                cursor.moveToNext();
                jsonSalesReturn1.put(cntSalesReturn1,item);
                cntSalesReturn1++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The GOODS_RECEIVE header query also comes from mTransType with the b.SYNC_STATUS filter
        // appended. It has the same requirements as the SALES query: alias b, no WHERE of its own,
        // and at least one stored row.
        String sqls5 = SelectQuery(LogSyncDBHelper.TRANS_TYPE +" = 'GOODS_RECEIVE'").get(0).QUERY + " WHERE b."+SYNC_STATUS+" = 0";
        db = this.getReadableDatabase();
        cursor = db.rawQuery(sqls5,null);
        cursor.moveToFirst();

        int cntGr0 = 0;
        while(!cursor.isAfterLast())
        {
            byte[] DOC_PHOTO = null;
            byte[] DRIVER_PHOTO = null;
            String encodeImageDoc = "";
            // The document photo is optional. When it is NULL the item carries "" for
            // PHOTO_DOCUMENT.
            if(!cursor.isNull(12)){
                DOC_PHOTO = cursor.getBlob(12);
                Bitmap bitmapDoc = BitmapFactory.decodeByteArray(DOC_PHOTO, 0, DOC_PHOTO.length);
                byte[] image_doc = getBytesFromBitmap(bitmapDoc);
                encodeImageDoc = Base64.encodeToString(image_doc, Base64.NO_WRAP);
            }

            // The driver photo in column 13 is decoded for every row, so each selected receipt
            // must hold image bytes there that BitmapFactory can read.
            DRIVER_PHOTO = cursor.getBlob(13);
            Bitmap bitmapDriver = BitmapFactory.decodeByteArray(DRIVER_PHOTO, 0, DRIVER_PHOTO.length);
            byte[] image_driver = getBytesFromBitmap(bitmapDriver);
            String encodeDriver = Base64.encodeToString(image_driver, Base64.NO_WRAP);


            JSONObject item = new JSONObject();
            try{
                item.put("SITE_CODE",cursor.getString(0));
                item.put("GR_DOC_NO",cursor.getString(1));
                item.put("GR_STATUS",cursor.getString(2));
                item.put("GR_DATE",Timestamp.valueOf(cursor.getString(3)));
                item.put("SHIFT_NO", cursor.getString(4));
                item.put("OPERATOR_ID", cursor.getString(5));
                item.put("REF_COMPANY_CODE", cursor.getString(6));
                item.put("REF_DOC_NO", cursor.getString(7));
                item.put("TRIP_CODE", !cursor.isNull(8) ? cursor.getString(8) : "");
                item.put("SUPPLIER_CODE", cursor.getString(9));
                item.put("DRIVER_NAME", cursor.getString(10));
                item.put("TRUCK_TNKB", cursor.getString(11));
                item.put("PHOTO_DOCUMENT", !cursor.isNull(12) ? encodeImageDoc : "");
                item.put("PHOTO_DRIVER", encodeDriver);
                item.put("LONGITUDE", cursor.getString(14));
                item.put("LATITUDE", cursor.getString(15));
                // Receipt totals are sent as the stored text rather than as numbers, unlike the
                // float conversion in the sales sections.
                item.put("TOTAL_DISCOUNT_AMOUNT", cursor.getString(16));
                item.put("TOTAL_BEFORE_DISC",cursor.getString(17) );
                item.put("TOTAL_AFTER_DISC",cursor.getString(18) );
                item.put("TOTAL_VAT", cursor.getString(19));
                item.put("TOTAL_AFTER_VAT",cursor.getString(20) );
                item.put("ROUNDING", cursor.getString(21));
                item.put("CREATION_USER_ID", cursor.getString(22));
                item.put("CREATION_DATETIME", Timestamp.valueOf(cursor.getString(23)));

                cursor.moveToNext();
                jsonGr0.put(cntGr0,item);
                cntGr0++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Receipt lines are matched on site and GR_DOC_NO = KEY_1.
        String sqls6 = "SELECT a.* FROM tGoodsReceipt1 a JOIN tSyncLog b " +
                "ON a.SITE_CODE = b.SITE_CODE" +
                " AND a.GR_DOC_NO = b.KEY_1" +
                " WHERE b.SYNC_STATUS = 0";
        db = this.getReadableDatabase();
        cursor = db.rawQuery(sqls6,null);
        cursor.moveToFirst();

        int cntGr1 = 0;
        while(!cursor.isAfterLast())
        {
            JSONObject item = new JSONObject();
            try{
                item.put("SITE_CODE",cursor.getString(0));
                item.put("GR_DOC_NO",cursor.getString(1));
                item.put("SEQUENCE",cursor.getString(2));
                item.put("ITEM_CODE", cursor.getString(3));
                item.put("UNIT_PRICE", !cursor.isNull(4) ? cursor.getString(4) :"0");
                // matches("") is true only for the empty string, so a NULL or empty quantity is
                // sent as the integer 0. Any other text is passed through unchanged.
                item.put("REF_QUANTITY", !cursor.isNull(5) && !cursor.getString(5).matches("")? cursor.getString(5) : 0);
                item.put("RECEIVED_QUANTITY", !cursor.isNull(6) && !cursor.getString(6).equals("") ? cursor.getString(6) : 0);

                item.put("DISCOUNT_PERCENT", !cursor.isNull(7) ?cursor.getString(7) : 0);
                item.put("DISCOUNT_AMOUNT_UNIT", !cursor.isNull(8) ? cursor.getString(8) :0);
                item.put("TOTAL_DISCOUNT_AMOUNT", !cursor.isNull(9) ? cursor.getString(9) : 0);
                item.put("TOTAL_BEFORE_DISC", !cursor.isNull(10) ? cursor.getString(10) : 0);
                item.put("TOTAL_AFTER_DISC", !cursor.isNull(11) ? cursor.getString(11) : 0);
                // The remaining numeric columns are sent as text, or as the integer 0 when NULL.
                item.put("CURRENT_FUEL_STOCK", !cursor.isNull(12) ? cursor.getString(12) : 0);
                item.put("CREATION_USER_ID", cursor.getString(13));
                item.put("CREATION_DATETIME", Timestamp.valueOf(cursor.getString(14)));
                item.put("CHANGE_USER_ID", !cursor.isNull(15) ? cursor.getString(15) : "");
                item.put("CHANGE_DATETIME", !cursor.isNull(16) ? Timestamp.valueOf(cursor.getString(16)) : "");

                cursor.moveToNext();
                jsonGr1.put(cntGr1,item);
                cntGr1++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // GOODS RETURN LOG SYNC

        String sqls7 = SelectQuery(LogSyncDBHelper.TRANS_TYPE +" = 'GOODS_RETURN'").get(0).QUERY + " WHERE b."+SYNC_STATUS+" = 0";
        // The GOODS_RETURN header query comes from mTransType under the same rules. In these rows
        // column 1 goes out as REF_DOC_NO, and the photos sit at columns 11 and 12.
        db = this.getReadableDatabase();
        cursor = db.rawQuery(sqls7,null);
        cursor.moveToFirst();

        int cntGoodsRet0 = 0;
        while(!cursor.isAfterLast())
        {
            byte[] DOC_PHOTO = null;
            byte[] DRIVER_PHOTO = null;
            String encodeImageDoc = "";
            // As with receipts, the document photo is optional while the driver photo in column 12
            // is always decoded.
            if(!cursor.isNull(11)){
                DOC_PHOTO = cursor.getBlob(11);
                Bitmap bitmapDoc = BitmapFactory.decodeByteArray(DOC_PHOTO, 0, DOC_PHOTO.length);
                byte[] image_doc = getBytesFromBitmap(bitmapDoc);
                encodeImageDoc = Base64.encodeToString(image_doc, Base64.NO_WRAP);
            }

            DRIVER_PHOTO = cursor.getBlob(12);
            Bitmap bitmapDriver = BitmapFactory.decodeByteArray(DRIVER_PHOTO, 0, DRIVER_PHOTO.length);
            byte[] image_driver = getBytesFromBitmap(bitmapDriver);
            String encodeDriver = Base64.encodeToString(image_driver, Base64.NO_WRAP);


            JSONObject item = new JSONObject();
            try{
                item.put("SITE_CODE",cursor.getString(0));
                item.put("REF_DOC_NO",cursor.getString(1));
                item.put("GR_STATUS",cursor.getString(2));
                item.put("GR_DATE",Timestamp.valueOf(cursor.getString(3)));
                item.put("SHIFT_NO", cursor.getString(4));
                item.put("OPERATOR_ID", cursor.getString(5));
                item.put("REF_COMPANY_CODE", cursor.getString(6));
                item.put("TRIP_CODE",  !cursor.isNull(7) ? cursor.getString(7) : "");
                item.put("SUPPLIER_CODE", cursor.getString(8));
                item.put("DRIVER_NAME", cursor.getString(9));
                item.put("TRUCK_TNKB", cursor.getString(10));
                item.put("PHOTO_DOCUMENT", !cursor.isNull(11) ? encodeImageDoc : "");
                item.put("PHOTO_DRIVER", encodeDriver);
                item.put("LONGITUDE", cursor.getString(13));
                item.put("LATITUDE", cursor.getString(14));
                item.put("TOTAL_DISCOUNT_AMOUNT", cursor.getString(15));
                item.put("TOTAL_BEFORE_DISC",cursor.getString(16) );
                item.put("TOTAL_AFTER_DISC",cursor.getString(17) );
                item.put("TOTAL_VAT", cursor.getString(18));
                item.put("TOTAL_AFTER_VAT",cursor.getString(19) );
                item.put("ROUNDING", cursor.getString(20));
                item.put("CREATION_USER_ID", cursor.getString(21));
                item.put("CREATION_DATETIME", Timestamp.valueOf(cursor.getString(22)));

                cursor.moveToNext();
                jsonGoodsRet0.put(cntGoodsRet0,item);
                cntGoodsRet0++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Goods return lines are matched on site and REF_DOC_NO = KEY_1.
        String sqls8 = "SELECT a.* FROM tGoodsReturn1 a JOIN tSyncLog b " +
                "ON a.SITE_CODE = b.SITE_CODE" +
                " AND a.REF_DOC_NO = b.KEY_1" +
                " WHERE b.SYNC_STATUS = 0";
        db = this.getReadableDatabase();
        cursor = db.rawQuery(sqls8,null);
        cursor.moveToFirst();

        int cntGoodsRet1 = 0;
        while(!cursor.isAfterLast())
        {
            JSONObject item = new JSONObject();
            try{
                item.put("SITE_CODE",cursor.getString(0));
                item.put("REF_DOC_NO",cursor.getString(1));
                item.put("SEQUENCE",cursor.getString(2));
                item.put("ITEM_CODE", cursor.getString(3));
                // A NULL UNIT_PRICE is sent as the text "0", while the NULL fallbacks for later
                // numeric columns are the integer 0.
                item.put("UNIT_PRICE", !cursor.isNull(4) ? cursor.getString(4) :"0");
                item.put("REF_QUANTITY", cursor.getString(5));
                item.put("RECEIVED_QUANTITY", cursor.getString(6));

                item.put("DISCOUNT_PERCENT", !cursor.isNull(7) ?cursor.getString(7) : 0);
                item.put("DISCOUNT_AMOUNT_UNIT", !cursor.isNull(8) ? cursor.getString(8) :0);
                item.put("TOTAL_DISCOUNT_AMOUNT", !cursor.isNull(9) ? cursor.getString(9) : 0);
                item.put("TOTAL_BEFORE_DISC", !cursor.isNull(10) ? cursor.getString(10) : 0);
                item.put("TOTAL_AFTER_DISC", !cursor.isNull(11) ? cursor.getString(11) : 0);
                item.put("CURRENT_FUEL_STOCK", !cursor.isNull(12) ? cursor.getString(12) : 0);
                item.put("CREATION_USER_ID", cursor.getString(13));
                item.put("CREATION_DATETIME", Timestamp.valueOf(cursor.getString(14)));
                item.put("CHANGE_USER_ID", !cursor.isNull(15) ? cursor.getString(15) : "");
                item.put("CHANGE_DATETIME", !cursor.isNull(16) ? Timestamp.valueOf(cursor.getString(16)) : "");

                cursor.moveToNext();
                jsonGoodsRet1.put(cntGoodsRet1,item);
                cntGoodsRet1++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // VOUCHER REDEEM LOG SYNC
        String vOqlg1 = "SELECT a.* FROM tVoucherRedeem a" +
                " JOIN tsynclog b ON a.VOUCHER_TRX_ID = b.KEY_1" +
                " AND a.INVOICE_NUMBER = b.KEY_2" +
                " WHERE b.SYNC_STATUS = 0";
        // Voucher redemption headers are matched on VOUCHER_TRX_ID = KEY_1 and INVOICE_NUMBER =
        // KEY_2, with no site condition. tsynclog is the same table as tSyncLog because SQLite
        // ignores case in table names.
        db = this.getReadableDatabase();
        cursor = db.rawQuery(vOqlg1,null);
        cursor.moveToFirst();

        int voucherRedeem0 = 0;
        while(!cursor.isAfterLast()) {

            String encodeImageDoc = "";
            // Each photo is encoded only when it is non-NULL and longer than one byte. Otherwise
            // its key carries "".
            if(!cursor.isNull(7)){
                byte[] invoicePhoto = cursor.getBlob(7);
                if(invoicePhoto.length > 1){
                    encodeImageDoc = Base64.encodeToString(getBytesFromBitmap(BitmapFactory.decodeByteArray(invoicePhoto, 0, invoicePhoto.length)), Base64.NO_WRAP);
                }
            }
            String encodeImageVoc = "";
            if(!cursor.isNull(8)){
                byte[] voucherPhoto = cursor.getBlob(8);
                if(voucherPhoto.length > 1){
                    encodeImageVoc = Base64.encodeToString(getBytesFromBitmap(BitmapFactory.decodeByteArray(voucherPhoto, 0, voucherPhoto.length)), Base64.NO_WRAP);
                }
            }

            JSONObject item = new JSONObject();
            try {
                item.put("VOUCHER_TRX_ID", cursor.getString(0));
                item.put("REDEEMED_SITECODE", cursor.getString(1));
                item.put("REDEEMED_DATE", cursor.getString(2));
                item.put("REDEEMED_SHIFT", cursor.getString(3));
                item.put("INVOICE_NUMBER", cursor.getString(4));
                item.put("INVOICE_DATE", cursor.getString(5));
                item.put("INVOICE_AMOUNT", cursor.getString(6));
                item.put("INVOICE_PHOTO", encodeImageDoc);
                item.put("VOUCHER_PHOTO", encodeImageVoc);
                // getInt truncates any fractional part. A stored 1500.75 is sent as 1500.
                item.put("SUM_VOUCHER_AMOUNT", cursor.getInt(9));
                // Columns 10 to 12 are not sent. The creator fields are read from columns 13 and
                // 14.
                item.put("CREATION_USER_ID", cursor.getString(13));
                item.put("CREATION_DATETIME", Timestamp.valueOf(cursor.getString(14)));
                item.put("CHANGE_USER_ID", !cursor.isNull(15) ? cursor.getString(15) : cursor.getString(13));
                item.put("CHANGE_DATETIME", !cursor.isNull(16) ? Timestamp.valueOf(cursor.getString(16)) : Timestamp.valueOf(cursor.getString(14)));

                cursor.moveToNext();
                jsonVoucherRedeem.put(voucherRedeem0, item);
                voucherRedeem0++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Detail rows take the site from the joined log row, selected last as column 8. The join
        // uses only KEY_1, so a detail row repeats once for each pending entry with that
        // VOUCHER_TRX_ID.
        String vOqlg2 = "SELECT a.VOUCHER_TRX_ID" +
                " ,a.REDEEMED_SEQUENCE" +
                " ,a.VOUCHER_NUMBER" +
                " ,a.VOUCHER_AMOUNT" +
                " ,a.CREATION_USER_ID" +
                " ,a.CREATION_DATETIME" +
                " ,a.CHANGE_USER_ID" +
                " ,a.CHANGE_DATETIME" +
                " ,b.SITE_CODE " +
                " FROM tVoucherRedeemDetail a" +
                " JOIN tsynclog b ON a.VOUCHER_TRX_ID = b.KEY_1" +
                " WHERE b.SYNC_STATUS = 0";
        db = this.getReadableDatabase();
        cursor = db.rawQuery(vOqlg2,null);
        cursor.moveToFirst();

        int voucherRedeem = 0;
        while(!cursor.isAfterLast()) {

            JSONObject item = new JSONObject();
            try {
                item.put("VOUCHER_TRX_ID", cursor.getString(0));
                item.put("REDEEMED_SEQUENCE", cursor.getString(1));
                item.put("REDEEMED_SITECODE", cursor.getString(8));
                item.put("VOUCHER_NUMBER", cursor.getString(2));
                item.put("VOUCHER_AMOUNT", cursor.getString(3));
                item.put("CREATION_USER_ID", cursor.getString(4));
                item.put("CREATION_DATETIME", Timestamp.valueOf(cursor.getString(5)));
                // Missing change fields fall back to the creation user and time.
                item.put("CHANGE_USER_ID", !cursor.isNull(6) ? cursor.getString(6) : cursor.getString(4));
                item.put("CHANGE_DATETIME", !cursor.isNull(7) ? Timestamp.valueOf(cursor.getString(7)) : Timestamp.valueOf(cursor.getString(5)));

                cursor.moveToNext();
                jsonVoucherRedeemDetail.put(voucherRedeem, item);
                voucherRedeem++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Every row of mSrcDoc1 is sent on every call, whatever the sync state of the log.
        String selectEmp = "SELECT * FROM mSrcDoc1";
        db = this.getReadableDatabase();
        cursor = db.rawQuery(selectEmp,null);
        cursor.moveToFirst();

        int cntEmp = 0;
        while(!cursor.isAfterLast())
        {
            JSONObject item = new JSONObject();
            try {
                item.put("COMPANY_CODE",cursor.getString(0));
                item.put("SITE_CODE",cursor.getString(1));
                item.put("SOURCE_CODE",cursor.getString(2));
                item.put("PERIOD_YEAR",cursor.getString(3));
                item.put("PERIOD_MONTH",cursor.getString(4));
                item.put("LAST_DOC_NO",cursor.getString(5));
                item.put("CREATION_USER_ID", cursor.getString(6));
                // Dates in this section are sent as stored text, without the Timestamp.valueOf
                // format check.
                item.put("CREATION_DATETIME", cursor.getString(7));
                item.put("CHANGE_USER_ID", !cursor.isNull(8) ? cursor.getString(8) : cursor.getString(6));
                // CHANGE_DATETIME falls back to CREATION_DATETIME when it is NULL or holds the
                // text "null".
                item.put("CHANGE_DATETIME", !cursor.isNull(9) && !cursor.getString(9).equals("null") ? cursor.getString(9) : cursor.getString(7));

                cursor.moveToNext();
                jsonSrcDoc1.put(cntEmp,item);
                cntEmp++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Current stock of every item touched by an unsynced sales, receipt, return or adjustment
        selectQuery = "SELECT DISTINCT d.* FROM tSyncLog a " +
                "LEFT JOIN tsales1 b ON a.TRANS_TYPE IN ('SALES') " +
                "AND a.KEY_1 = b.SALES_DOC_NO AND a.SITE_CODE = b.SITE_CODE " +
                "LEFT JOIN tGoodsReceipt1 c ON a.TRANS_TYPE IN ('GOODS_RECEIVE') " +
                "AND a.KEY_1 = c.GR_DOC_NO AND a.SITE_CODE = c.SITE_CODE " +
                "LEFT JOIN tGoodsReturn1 h ON a.TRANS_TYPE IN ('GOODS_RETURN') " +
                "AND a.KEY_1 = h.REF_DOC_NO AND a.SITE_CODE = h.SITE_CODE " +
                "LEFT JOIN tadJustment1 e ON a.TRANS_TYPE IN ('ADJUSTMENT') " +
                "AND a.KEY_1 = e.ADJ_SYS_NO AND a.SITE_CODE = e.SITE_CODE " +
                "LEFT JOIN tsalesReturn1 f ON a.TRANS_TYPE IN ('SALES_RETURN') " +
                "AND a.KEY_1 = f.SALES_RETURN_DOC_NO AND a.SITE_CODE = f.SITE_CODE " +
                "JOIN tStockCurrent d ON " +
                "((b.ITEM_CODE= d.ITEM_CODE)" +
                " OR (c.ITEM_CODE = d.ITEM_CODE)" +
                " OR (f.ITEM_CODE = d.ITEM_CODE)" +
                " OR (e.ITEM_CODE = d.ITEM_CODE)" +
                " OR (h.ITEM_CODE = d.ITEM_CODE)) " +
                "AND " +
                "((b.SITE_CODE = d.SITE_CODE)" +
                " OR (c.SITE_CODE = d.SITE_CODE)" +
                " OR (e.SITE_CODE = d.SITE_CODE)" +
                " OR (f.SITE_CODE = d.SITE_CODE)" +
                " OR (h.SITE_CODE = d.SITE_CODE))" +
                " WHERE a.SYNC_STATUS = 0";


        // Each LEFT JOIN fires only for its own TRANS_TYPE, so a pending SALES entry brings in its
        // tsales1 lines and leaves the other aliases NULL. The inner join keeps stock rows whose
        // item and site match any non-NULL alias, and DISTINCT collapses repeats. Example: two
        // pending sales that both sell item X at one site give a single X row. The handle opened
        // for mSrcDoc1 is reused, since nothing has closed it since.
        cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        int cntStock = 0;
        while (!cursor.isAfterLast()) {

            JSONObject item = new JSONObject();
            try {
                // Columns are read by position from tStockCurrent as d.*, so its declared column
                // order fixes these keys.
                item.put("SITE_CODE", cursor.getString(0));
                item.put("ITEM_CODE", cursor.getString(1));
                // Stock quantities are sent as doubles read with getDouble.
                item.put("CURRENT_STOCK", cursor.getString(2) == "" ? 0 : cursor.getDouble(2));
                item.put("ONHOLD_STOCK", cursor.getString(3) == "" ? 0 : cursor.getDouble(3));
                item.put("CREATION_USER_ID", cursor.getString(4));
                item.put("CREATION_DATETIME", Timestamp.valueOf(cursor.getString(5)));
                item.put("CHANGE_USER_ID", !cursor.isNull(6) ? cursor.getString(6) : "");
                item.put("CHANGE_DATETIME", !cursor.isNull(7) ? Timestamp.valueOf(cursor.getString(7)) : "");

                cursor.moveToNext();
                jsonStockCurrent.put(cntStock,item);
                cntStock++;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        // Movements are matched on site with REF_DOC_NO equal to either KEY_1 or KEY_2 of a
        // pending entry. A movement appears once for each entry it matches.
        String QueryStocMov = "SELECT a.* FROM tStockMovement a " +
                " JOIN tSyncLog b ON a.SITE_CODE = b.SITE_CODE AND (" +
                "(a.REF_DOC_NO = b.KEY_1) OR" +
                " (a.REF_DOC_NO = b.KEY_2))" +
                " WHERE b.SYNC_STATUS = 0";


        cursor = db.rawQuery(QueryStocMov,null);
        cursor.moveToFirst();

        int cntStockMov = 0;
        while(!cursor.isAfterLast())
        {
            JSONObject item = new JSONObject();
            try {
                item.put("SITE_CODE", cursor.getString(0));
                item.put("REF_MOVEMENT_TYPE", cursor.getString(1));
                item.put("REF_DOC_NO", cursor.getString(2));
                item.put("REF_DOC_DATE", cursor.getString(3));
                item.put("ITEM_CODE", cursor.getString(4));
                item.put("QUANTITY", cursor.getString(5));
                item.put("CREATION_USER_ID", cursor.getString(6));
                item.put("CREATION_DATETIME", Timestamp.valueOf(cursor.getString(7)));
                item.put("CHANGE_USER_ID", !cursor.isNull(8) ? cursor.getString(8) : "");
                item.put("CHANGE_DATETIME", !cursor.isNull(9) ? Timestamp.valueOf(cursor.getString(9)) : "");

                cursor.moveToNext();
                jsonStockMovement.put(cntStockMov, item);
                cntStockMov++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // History rows are matched where ITEM_CODE equals KEY_1, so only pending entries whose
        // KEY_1 holds an item code bring rows in. For an inner join, the SYNC_STATUS test in ON
        // filters the same way a WHERE would.
        String qryStockHistory = "SELECT a.* FROM tStockHistory a" +
                " JOIN tSyncLog b ON a.SITE_CODE = b.SITE_CODE AND a.ITEM_CODE = b.KEY_1 AND b.SYNC_STATUS = 0";

        cursor = db.rawQuery(qryStockHistory,null);
        cursor.moveToFirst();

        int cntStockHistory = 0;
        while(!cursor.isAfterLast())
        {
            JSONObject item = new JSONObject();
            try {
                item.put("SITE_CODE", cursor.getString(0));
                item.put("PERIOD_YEAR", cursor.getString(1));
                item.put("PERIOD_MONTH", cursor.getString(2));
                item.put("ITEM_CODE", cursor.getString(3));
                item.put("BEGINNING_STOCK", cursor.getString(4));
                item.put("ONHOLD_STOCK", cursor.getString(5));
                item.put("CREATION_USER_ID", cursor.getString(6));
                item.put("CREATION_DATETIME", Timestamp.valueOf(cursor.getString(7)));
                item.put("CHANGE_USER_ID", !cursor.isNull(8) ? cursor.getString(8) : "");
                item.put("CHANGE_DATETIME", !cursor.isNull(9) ? Timestamp.valueOf(cursor.getString(9)) : "");

                cursor.moveToNext();
                jsonStockHistory.put(cntStockHistory, item);
                cntStockHistory++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Opex rows are matched on site and OPEX_DOC_NO = KEY_1. IMAGE1 is returned only when the
        // opex date is today or yesterday in local time, or the row was created exactly two days
        // ago. Otherwise it is ''. IMAGE2 occupies position 8, so the creator fields start at 9.
        selectQuery = " SELECT  a.SITE_CODE," +
                "  a.OPEX_DOC_NO," +
                "  a.SHIFT_NO," +
                "  a.OPEX_DATE," +
                "  a.OPEX_CATEGORY," +
                "  a.OPEX_AMOUNT," +
                "  a.REMARKS, " +
                "  CASE WHEN strftime('%Y-%m-%d',a.OPEX_DATE) = date('now','localtime') OR strftime('%Y-%m-%d',a.OPEX_DATE) = date('now', '-1 day','localtime') OR" +
                " strftime('%Y-%m-%d',a.CREATION_DATETIME) = date('now', '-2 day','localtime')    " +
                "THEN  " +
                " a.IMAGE1  " +
                "  ELSE ''  " +
                "END IMAGE1, " +
                " a.IMAGE2, " +
                " a.CREATION_USER_ID, " +
                " a.CREATION_DATETIME, " +
                " a.CHANGE_USER_ID, " +
                " a.CHANGE_DATETIME " +
                " FROM tOpex a" +
                " JOIN tSyncLog b ON a.SITE_CODE = b.SITE_CODE" +
                " AND a.OPEX_DOC_NO = b.KEY_1 AND" +
                " b.SYNC_STATUS = 0";


        cursor = db.rawQuery(selectQuery,null);
        cursor.moveToFirst();

        int cntOpx = 0;
        while(!cursor.isAfterLast())
        {
            byte[] image1 = null;
            String encodedImage1 = "";
            // The length test again skips the '' produced outside the date window, which reads
            // back as a zero-length blob.
            if(cursor.getBlob(7).length >1){
                image1 = cursor.getBlob(7);
                Bitmap bitmap = BitmapFactory.decodeByteArray(image1, 0, image1.length);
                byte[] image_to_string = getBytesFromBitmap(bitmap);
                encodedImage1 = Base64.encodeToString(image_to_string, Base64.NO_WRAP);
            }


            JSONObject item = new JSONObject();
            try {
                item.put("SITE_CODE", cursor.getString(0));
                item.put("OPEX_DOC_NO", cursor.getString(1));
                item.put("SHIFT_NO", cursor.getString(2));
                // OPEX_DATE is sent as stored text, while the creation date goes through
                // Timestamp.valueOf.
                item.put("OPEX_DATE", cursor.getString(3));
                item.put("OPEX_CATEGORY", cursor.getString(4));
                item.put("OPEX_AMOUNT", cursor.getString(5));
                item.put("REMARKS", cursor.getString(6));
                item.put("IMAGE1", encodedImage1);
                item.put("CREATION_USER_ID", cursor.getString(9));
                item.put("CREATION_DATETIME", Timestamp.valueOf(cursor.getString(10)));
                item.put("CHANGE_USER_ID", !cursor.isNull(11) ? cursor.getString(11) : "");
                item.put("CHANGE_DATETIME", !cursor.isNull(12) ? Timestamp.valueOf(cursor.getString(12)) : "");


                cursor.moveToNext();
                jsonOpx.put(cntOpx,item);
                cntOpx++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Stock-taking headers are matched on site and STOCKTAKING_DOC_NO = KEY_1.
        String qry = "SELECT a.* FROM mStockTaking0 a JOIN tSyncLog b ON a.SITE_CODE = b.SITE_CODE AND a.STOCKTAKING_DOC_NO = b.KEY_1 " +
                "AND b.SYNC_STATUS = 0";

        cursor = db.rawQuery(qry,null);
        cursor.moveToFirst();

        int cntStockTaking = 0;
        while(!cursor.isAfterLast())
        {
            JSONObject item = new JSONObject();
            try {
                item.put("SITE_CODE", cursor.getString(0));
                item.put("STOCKTAKING_DOC_NO", cursor.getString(1));
                item.put("STOCKTAKING_STATUS", cursor.getString(2));
                item.put("STOCKTAKING_DATE", cursor.getString(3));
                item.put("STOCKTAKING_PIC", cursor.getString(4));
                item.put("CREATION_USER_ID", cursor.getString(5));
                item.put("CREATION_DATETIME", Timestamp.valueOf(cursor.getString(6)));
                item.put("CHANGE_USER_ID", !cursor.isNull(7) ? cursor.getString(7) : "");
                item.put("CHANGE_DATETIME", !cursor.isNull(8) ? Timestamp.valueOf(cursor.getString(8)) : "");

                cursor.moveToNext();
                jsonStockTaking.put(cntStockTaking,item);
                cntStockTaking++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Stock-taking lines use the same site and document-number match as their headers.
        qry = "SELECT a.* FROM mStockTaking1 a JOIN tSyncLog b ON a.SITE_CODE = b.SITE_CODE AND a.STOCKTAKING_DOC_NO = b.KEY_1 " +
                "AND b.SYNC_STATUS = 0";

        cursor = db.rawQuery(qry,null);
        cursor.moveToFirst();

        int cntStockTaking1 = 0;
        while(!cursor.isAfterLast())
        {
            JSONObject item = new JSONObject();
            try {
                item.put("SITE_CODE", cursor.getString(0));
                item.put("STOCKTAKING_DOC_NO", cursor.getString(1));
                item.put("SEQUENCE", cursor.getString(2));
                item.put("ITEM_CODE", cursor.getString(3));
                item.put("SYSTEM_NORMAL_QTY", cursor.getString(4));
                item.put("SYSTEM_DAMAGE_QTY", cursor.getString(5));
                // Found quantities default to the text "0" when NULL, while the system quantities
                // are sent as stored.
                item.put("FOUND_NORMAL_QTY", !cursor.isNull(6) ? cursor.getString(6) : "0");
                item.put("FOUND_DAMAGE_QTY", !cursor.isNull(7) ? cursor.getString(7) : "0");
                item.put("CREATION_USER_ID", cursor.getString(8));
                item.put("CREATION_DATETIME", Timestamp.valueOf(cursor.getString(9)));
                item.put("CHANGE_USER_ID", !cursor.isNull(10) ? cursor.getString(10) : "");
                item.put("CHANGE_DATETIME", !cursor.isNull(11) ? Timestamp.valueOf(cursor.getString(11)) : "");

                cursor.moveToNext();
                jsonStockTaking1.put(cntStockTaking1,item);
                cntStockTaking1++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Adjustment headers keep the site in KEY_3, not in the log's SITE_CODE. KEY_1 and KEY_2
        // must match ADJ_SYS_NO and REF_DOC_NO.
        qry = "SELECT a.* FROM tadJustment0 a JOIN tSyncLog b ON a.ADJ_SYS_NO = b.KEY_1 AND a.REF_DOC_NO = b.KEY_2 AND a.SITE_CODE = b.KEY_3" +
                "  AND b.SYNC_STATUS = 0";

        cursor = db.rawQuery(qry,null);
        cursor.moveToFirst();

        int cntAdjustment0 = 0;
        while(!cursor.isAfterLast())
        {
            JSONObject item = new JSONObject();
            try {
                // Column 1 goes out as STOCKADJ_DOC_NO and column 2 as ADJ_SYS_NO, following the
                // table's column order.
                item.put("SITE_CODE", cursor.getString(0));
                item.put("STOCKADJ_DOC_NO", cursor.getString(1));
                item.put("ADJ_SYS_NO", cursor.getString(2));
                item.put("STOCKADJ_STATUS", cursor.getString(3));
                item.put("STOCKADJ_DATE", Timestamp.valueOf(cursor.getString(4)));
                item.put("REF_DOC_NO", cursor.getString(5));
                item.put("REMARKS", cursor.getString(6));
                item.put("CREATION_USER_ID", cursor.getString(7));
                item.put("CREATION_DATETIME", Timestamp.valueOf(cursor.getString(8)));

                cursor.moveToNext();
                jsonAdjustment0.put(cntAdjustment0,item);
                cntAdjustment0++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Adjustment lines are matched on ADJ_SYS_NO = KEY_1 and site = KEY_3 only, so the
        // reference document in KEY_2 plays no part here.
        qry = "SELECT a.* FROM tadJustment1 a JOIN tSyncLog b ON a.ADJ_SYS_NO = b.KEY_1 AND a.SITE_CODE = b.KEY_3" +
                "  AND b.SYNC_STATUS = 0";

        cursor = db.rawQuery(qry,null);
        cursor.moveToFirst();

        int cntAdjustment1 = 0;
        while(!cursor.isAfterLast())
        {
            JSONObject item = new JSONObject();
            try {
                // Column 0 is sent under the key WHS_CODE, not SITE_CODE.
                item.put("WHS_CODE", cursor.getString(0));
                item.put("ADJ_DOC_NO", cursor.getString(1));
                item.put("ADJ_SYS_NO", cursor.getString(2));
                item.put("ADJ_LINE", cursor.getString(3));
                item.put("ITEM_CODE", cursor.getString(4));
                item.put("ADJ_QTY", cursor.getString(5));
                item.put("REASON", cursor.getString(6));
                item.put("CREATION_USER_ID", cursor.getString(7));
                item.put("CREATION_DATETIME", Timestamp.valueOf(cursor.getString(8)));

                cursor.moveToNext();
                jsonAdjustment1.put(cntAdjustment1,item);
                cntAdjustment1++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Shift rows are matched on site, SHIFT_NO = KEY_2 and EMP_NO = KEY_1. The explicit column
        // list fixes positions 0 to 27, which the reads below depend on.
        selectQuery = "SELECT a.SITE_CODE," +
                            "a.SHIFT_NO ," +
                            "a.SHIFT_TRANS_TYPE," +
                            " a.SHIFT_STATUS," +
                            " a.EMP_NO," +
                            " a.TIMESTAMP," +
                            " a.SUM_SALESFUEL," +
                            " a.SUM_SALESNONFUEL," +
                            " a.SUM_BIAYA_OPERASIONAL," +
                            " a.SUM_RETURNFUEL ," +
                            " a.SUM_RETURNNONFUEL," +
                            " a.SUM_CASHKEMBALIAN ," +
                            " a.SUM_CASHFUEL," +
                            " a.SUM_CASHNONFUEL," +
                            " a.SUM_VOUCHERFUEL," +
                            " a.SUM_VOUCHERNONFUEL," +
                            " a.LONGITUDE," +
                            " a.LATITUDE," +
                            " a.CREATION_USER_ID," +
                            " a.CREATION_DATETIME," +
                            " a.CHANGE_USER_ID ," +
                            " a.CHANGE_DATETIME," +
                            " a.BBM_REASON ," +
                            " a.PART_REASON," +
                            " a.PRINT_COUNTER," +
                            " a.FUEL_PRICE," +
                            " a.FUEL_VOLUME," +
                            " a.RECEIVER_EMP_NO" +
                        " FROM tshift" +
                            " a JOIN tSyncLog b" +
                            " ON a.SITE_CODE = b.SITE_CODE" +
                            " AND a.SHIFT_NO = b.KEY_2 " +
                            " AND a.EMP_NO = b.KEY_1" +
                            " AND b.SYNC_STATUS = 0";

        cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();

        int cntShift = 0;
        while (!cursor.isAfterLast()){
            JSONObject item = new JSONObject();
            try {
                item.put("SITE_CODE", cursor.getString(0));
                item.put("SHIFT_NO", cursor.getString(1));
                item.put("SHIFT_TRANS_TYPE", cursor.getString(2));
                item.put("SHIFT_STATUS", cursor.getString(3));
                item.put("EMP_NO", cursor.getString(4));
                item.put("TIMESTAMP", cursor.getString(5));

                // new BigDecimal(double) keeps the double's exact binary value. 12.5 is written as
                // 12.5, but 0.1 is written as its full binary expansion,
                // 0.1000000000000000055511151231257827021181583404541015625. Whole amounts such as
                // 15000 are written without a fraction.
                BigDecimal SUMS = new BigDecimal(cursor.getDouble(6));
                BigDecimal SUMSS = new BigDecimal(cursor.getDouble(7));
                BigDecimal CASHBACK = new BigDecimal(cursor.getDouble(12));
                BigDecimal fuelCash = new BigDecimal(cursor.getDouble(13));
                BigDecimal fuPrice = new BigDecimal(cursor.getDouble(25));
                BigDecimal fuVolume = new BigDecimal(cursor.getDouble(26));

                item.put("SUM_SALESFUEL", SUMS);
                item.put("SUM_SALESNONFUEL", SUMSS);
                // SUM_BIAYA_OPERASIONAL is sent as stored text with no NULL fallback.
                item.put("SUM_BIAYA_OPERASIONAL", cursor.getString(8));
                item.put("SUM_RETURNFUEL", !cursor.isNull(9) ? cursor.getString(9) : 0);
                item.put("SUM_RETURNNONFUEL", !cursor.isNull(10) ? cursor.getString(10) : 0);
                item.put("SUM_CASHKEMBALIAN", !cursor.isNull(11) ? cursor.getString(11) : 0);
                // Column 12 (SUM_CASHFUEL, held in CASHBACK) and column 13 (SUM_CASHNONFUEL, held
                // in fuelCash) are sent as BigDecimal, or as 0 when NULL.
                item.put("SUM_CASHFUEL", !cursor.isNull(12) ? CASHBACK : 0);
                item.put("SUM_CASHNONFUEL", !cursor.isNull(13) ? fuelCash : 0);
                item.put("SUM_VOUCHERFUEL", !cursor.isNull(14) ? cursor.getString(14) : 0);
                item.put("SUM_VOUCHERNONFUEL", !cursor.isNull(15) ? cursor.getString(15) : 0);
                item.put("LONGITUDE",cursor.getString(16));
                item.put("LATITUDE",cursor.getString(17));
                item.put("CREATION_USER_ID", cursor.getString(18));
                item.put("CREATION_DATETIME", Timestamp.valueOf(cursor.getString(19)));
                // Missing change fields fall back to the creation user and time in columns 18 and
                // 19.
                item.put("CHANGE_USER_ID", !cursor.isNull(20) ? cursor.getString(20) : cursor.getString(18));
                item.put("CHANGE_DATETIME", !cursor.isNull(21)? Timestamp.valueOf(cursor.getString(21)) : Timestamp.valueOf(cursor.getString(19)));
                // An empty or NULL reason becomes a single space. PRINT_COUNTER goes out under the
                // key COUNTER and defaults to the text "0".
                item.put("BBM_REASON", !cursor.isNull(22) && !cursor.getString(22).matches("") ? cursor.getString(22) : " ");
                item.put("PART_REASON", !cursor.isNull(23) && !cursor.getString(23).matches("") ? cursor.getString(23) : " ");
                item.put("COUNTER", !cursor.isNull(24) && !cursor.getString(24).matches("") ? cursor.getString(24)  : "0");
                item.put("FUEL_PRICE", !cursor.isNull(25) ? fuPrice : 0);
                item.put("FUEL_VOLUME", !cursor.isNull(26) ? fuVolume : 0);
                item.put("RECEIVER_EMP_NO", cursor.getString(27));

                cursor.moveToNext();
                jsonShift.put(cntShift, item);
                cntShift++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Logs the shift-photo SQL. The query executed below is a separate copy of the same text,
        // so any edit must be made in both places.
        Log.d("TAG", "tShift_Photo "+"SELECT a.SITE_CODE," +
                "    a.SHIFT_NO," +
                "    a.SHIFT_TRANS_TYPE," +
                "    a.PHOTO_TYPE," +
                "    a.SEQUENCE," +
                "     CASE WHEN strftime('%Y-%m-%d',a.CREATION_DATETIME) = date('now','localtime') OR " +
                "strftime('%Y-%m-%d',a.CREATION_DATETIME) = date('now', '-1 day','localtime')" +
                " OR  strftime('%Y-%m-%d',a.CREATION_DATETIME) = date('now', '-2 day','localtime')" +
                "         THEN   a.SITE_PHOTO" +
                "         ELSE ''" +
                "    END SITE_PHOTO," +
                "    a.NOZZEL," +
                "    a.OCR_FLAG," +
                "    a.OCR_VALUE," +
                "    a.CREATION_USER_ID," +
                "    a.CREATION_DATETIME," +
                "    a.CHANGE_USER_ID," +
                "    a.CHANGE_DATETIME" +
                " FROM tShift_Photo a" +
                " JOIN tshift b" +
                " ON a.SHIFT_NO = b.SHIFT_NO" +
                " AND a.SHIFT_TRANS_TYPE = b.SHIFT_TRANS_TYPE" +
                " JOIN tSyncLog c" +
                " ON b.SITE_CODE = c.SITE_CODE" +
                " AND b.SHIFT_NO = c.KEY_2 " +
                " AND b.EMP_NO = c.KEY_1 " +
                " AND c.SYNC_STATUS = 0");
        // Photos reach pending entries through tshift: they are joined to tshift on SHIFT_NO and
        // SHIFT_TRANS_TYPE, and tshift to the log on site, shift and employee. A photo appears
        // once for each matching pair. The window tests CREATION_DATETIME for today, yesterday and
        // two days ago, and returns '' otherwise.
        cursor = db.rawQuery("SELECT a.SITE_CODE," +
                "    a.SHIFT_NO," +
                "    a.SHIFT_TRANS_TYPE," +
                "    a.PHOTO_TYPE," +
                "    a.SEQUENCE," +
                "     CASE WHEN strftime('%Y-%m-%d',a.CREATION_DATETIME) = date('now','localtime') OR " +
                "strftime('%Y-%m-%d',a.CREATION_DATETIME) = date('now', '-1 day','localtime')" +
                " OR  strftime('%Y-%m-%d',a.CREATION_DATETIME) = date('now', '-2 day','localtime')" +
                "         THEN   a.SITE_PHOTO" +
                "         ELSE ''" +
                "    END SITE_PHOTO," +
                "    a.NOZZEL," +
                "    a.OCR_FLAG," +
                "    a.OCR_VALUE," +
                "    a.CREATION_USER_ID," +
                "    a.CREATION_DATETIME," +
                "    a.CHANGE_USER_ID," +
                "    a.CHANGE_DATETIME" +
                " FROM tShift_Photo a" +
                " JOIN tshift b" +
                " ON a.SHIFT_NO = b.SHIFT_NO" +
                " AND a.SHIFT_TRANS_TYPE = b.SHIFT_TRANS_TYPE" +
                " JOIN tSyncLog c" +
                " ON b.SITE_CODE = c.SITE_CODE" +
                " AND b.SHIFT_NO = c.KEY_2 " +
                " AND b.EMP_NO = c.KEY_1 " +
                " AND c.SYNC_STATUS = 0", null);
        cursor.moveToFirst();

        int cntShiftPhoto = 0;
        while(!cursor.isAfterLast()){
            JSONObject item = new JSONObject();
            String encodedImage = "";
            // Column 5 is the windowed SITE_PHOTO. Its '' reads back as a zero-length blob and is
            // skipped.
            if(cursor.getBlob(5).length > 1){
                byte[] bytes = cursor.getBlob(5);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                byte[] image_to_string = getBytesFromBitmap(bitmap);
                encodedImage = Base64.encodeToString(image_to_string, Base64.NO_WRAP);
            }


            try{
                item.put("SITE_CODE", cursor.getString(0));
                item.put("SHIFT_NO", cursor.getString(1));
                item.put("SHIFT_TRANS_TYPE", cursor.getString(2));
                item.put("PHOTO_TYPE", cursor.getString(3));
                item.put("SEQUENCE", cursor.getString(4));
                item.put("SITE_PHOTO", encodedImage);
                // NOZZEL is sent as the text "0" when NULL, or as a Double otherwise. OCR_VALUE
                // goes out under the key OCR_VAL.
                item.put("NOZZEL", cursor.isNull(6)? "0" : Double.valueOf(cursor.getDouble(6)));
                item.put("OCR_FLAG", !cursor.isNull(7)?cursor.getString(7) : "0");
                item.put("OCR_VAL", !cursor.isNull(8)?cursor.getString(8) : "0");
                item.put("CREATION_USER_ID", cursor.getString(9));
                item.put("CREATION_DATETIME",Timestamp.valueOf(cursor.getString(10)));
                item.put("CHANGE_USER_ID", !cursor.isNull(11)? cursor.getString(11) : cursor.getString(9));
                item.put("CHANGE_DATETIME", !cursor.isNull(12)? Timestamp.valueOf(cursor.getString(12)) : Timestamp.valueOf(cursor.getString(10)));

                cursor.moveToNext();
                jsonShiftPhoto.put(cntShiftPhoto, item);
                cntShiftPhoto++;
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        // Check-tool rows follow the same tshift-to-log join path as the photos, so a row repeats
        // for each matching shift and pending entry.
        cursor = db.rawQuery("SELECT a.* FROM tShiftCheckTools a JOIN tshift b " +
                "ON a.SHIFT_NO = b.SHIFT_NO " +
                "AND a.SHIFT_TRANS_TYPE = b.SHIFT_TRANS_TYPE " +
                "JOIN tSyncLog c" +
                " ON b.SITE_CODE = c.SITE_CODE" +
                " AND b.SHIFT_NO = c.KEY_2 " +
                " AND b.EMP_NO = c.KEY_1 " +
                " AND c.SYNC_STATUS = 0", null);
        cursor.moveToFirst();

        int cntShiftCheckToll= 0;
        while(!cursor.isAfterLast()){
            JSONObject item = new JSONObject();

            try{
                item.put("SITE_CODE", cursor.getString(0));
                item.put("SHIFT_NO", cursor.getString(1));
                item.put("SHIFT_TRANS_TYPE", cursor.getString(2));
                item.put("SEQUENCE", cursor.getString(3));
                item.put("ITEM_CODE", cursor.getString(4));
                item.put("ITEM_STATUS", cursor.getString(5));
                item.put("CREATION_USER_ID", cursor.getString(6));
                item.put("CREATION_DATETIME",Timestamp.valueOf(cursor.getString(7)));
                // Missing change fields fall back to the creation user and time in columns 6 and
                // 7. The two shift sections below follow the same rule.
                item.put("CHANGE_USER_ID", !cursor.isNull(8)? cursor.getString(8) : cursor.getString(6));
                item.put("CHANGE_DATETIME", !cursor.isNull(9)? Timestamp.valueOf(cursor.getString(9)) : Timestamp.valueOf(cursor.getString(7)));

                cursor.moveToNext();
                jsonShiftCheckTools.put(cntShiftCheckToll, item);
                cntShiftCheckToll++;
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        // Cash-detail rows use the same join path as the other shift child tables. Columns 4 and 5
        // carry PECAHAN_UANG and JUMLAH_LEMBAR.
        cursor = db.rawQuery("SELECT a.* FROM tShift_CashDetail a JOIN tshift b " +
                "ON a.SHIFT_NO = b.SHIFT_NO " +
                "AND a.SHIFT_TRANS_TYPE = b.SHIFT_TRANS_TYPE " +
                "JOIN tSyncLog c" +
                " ON b.SITE_CODE = c.SITE_CODE" +
                " AND b.SHIFT_NO = c.KEY_2 " +
                " AND b.EMP_NO = c.KEY_1 " +
                " AND c.SYNC_STATUS = 0", null);

        cursor.moveToFirst();

        int cntShiftCashDtl = 0;
        while(!cursor.isAfterLast()){
            JSONObject item = new JSONObject();

            try{
                item.put("SITE_CODE", cursor.getString(0));
                item.put("SHIFT_NO", cursor.getString(1));
                item.put("SHIFT_TRANS_TYPE", cursor.getString(2));
                item.put("CASH_TYPE", cursor.getString(3));
                item.put("PECAHAN_UANG", cursor.getString(4));
                item.put("JUMLAH_LEMBAR", cursor.getString(5));
                item.put("CREATION_USER_ID", cursor.getString(6));
                item.put("CREATION_DATETIME",Timestamp.valueOf(cursor.getString(7)));
                item.put("CHANGE_USER_ID", !cursor.isNull(8)? cursor.getString(8) : cursor.getString(6));
                item.put("CHANGE_DATETIME", !cursor.isNull(9)? Timestamp.valueOf(cursor.getString(9)) : Timestamp.valueOf(cursor.getString(7)));

                cursor.moveToNext();
                jsonShiftCashDetail.put(cntShiftCashDtl, item);
                cntShiftCashDtl++;
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        // Shift stock-taking rows also use the tshift-to-log join path.
        cursor = db.rawQuery("SELECT a.* FROM tshift_stocktaking a JOIN tshift b " +
                "ON a.SHIFT_NO = b.SHIFT_NO " +
                "AND a.SHIFT_TRANS_TYPE = b.SHIFT_TRANS_TYPE " +
                "JOIN tSyncLog c" +
                " ON b.SITE_CODE = c.SITE_CODE" +
                " AND b.SHIFT_NO = c.KEY_2 " +
                " AND b.EMP_NO = c.KEY_1 " +
                " AND c.SYNC_STATUS = 0", null);

        cursor.moveToFirst();

        int cntShiftStockTaking = 0;
        while(!cursor.isAfterLast()){
            JSONObject item = new JSONObject();

            try{
                item.put("SITE_CODE", cursor.getString(0));
                item.put("SHIFT_NO", cursor.getString(1));
                item.put("SHIFT_TRANS_TYPE", cursor.getString(2));
                item.put("SEQUENCE", cursor.getString(3));
                item.put("ITEM_CODE", cursor.getString(4));
                item.put("QUANTITY", cursor.getString(5));
                item.put("CREATION_USER_ID", cursor.getString(6));
                item.put("CREATION_DATETIME",Timestamp.valueOf(cursor.getString(7)));
                item.put("CHANGE_USER_ID", !cursor.isNull(8)? cursor.getString(8) : cursor.getString(6));
                item.put("CHANGE_DATETIME", !cursor.isNull(9)? Timestamp.valueOf(cursor.getString(9)) : Timestamp.valueOf(cursor.getString(7)));

                cursor.moveToNext();
                jsonShiftStockTaking.put(cntShiftStockTaking, item);
                cntShiftStockTaking++;
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        // These key names define the payload. Sections with no rows still appear, as empty arrays.
        jsonObject.put("clockin", jsonClocking);
        jsonObject.put("sales0", jsonSales0);
        jsonObject.put("sales1", jsonSales1);
        jsonObject.put("salesReturn0", jsonSalesReturn0);
        jsonObject.put("salesReturn1", jsonSalesReturn1);
        jsonObject.put("grpo0", jsonGr0);
        jsonObject.put("grpo1", jsonGr1);
        jsonObject.put("goodsReturn0", jsonGoodsRet0);
        jsonObject.put("goodsReturn1", jsonGoodsRet1);
        jsonObject.put("salesPayment", jsonSalesPayment);
        jsonObject.put("stockCurrent", jsonStockCurrent);
        jsonObject.put("stockMovement", jsonStockMovement);
        jsonObject.put("stockHistory", jsonStockHistory);
        jsonObject.put("opx", jsonOpx);
        jsonObject.put("log", jsonLog);
        jsonObject.put("stockTaking", jsonStockTaking);
        jsonObject.put("stockTaking1", jsonStockTaking1);
        jsonObject.put("adjustment0", jsonAdjustment0);
        jsonObject.put("adjustment1", jsonAdjustment1);
        jsonObject.put("srcDocNo", jsonSrcDoc1);
        jsonObject.put("shiftArr",jsonShift);
        jsonObject.put("shiftCheckToolsArr",jsonShiftCheckTools);
        jsonObject.put("shiftCashDetailArr", jsonShiftCashDetail);
        jsonObject.put("shiftPhotoArr", jsonShiftPhoto);
        jsonObject.put("shiftStockTakingArr", jsonShiftStockTaking);
        jsonObject.put("voucherRedeem0", jsonVoucherRedeem);
        jsonObject.put("voucherRedeem1", jsonVoucherRedeemDetail);

        String ret = jsonObject.toString();

        return ret;
    }

    /**
     * Recompresses a bitmap to PNG bytes. PNG is lossless, so the quality value 50 is ignored. A
     * null bitmap, as BitmapFactory returns for undecodable bytes, throws NullPointerException at
     * compress.
     */
    public byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 50, stream);
        return stream.toByteArray();
    }

    /**
     * Lists mTransType rows matching a raw SQL condition, or all rows when Where is "".
     * getAllDataLog calls it with a TRANS_TYPE test to fetch the stored header query for one
     * document type.
     */
    public List<TransTypeModel> SelectQuery(String Where){
        List<TransTypeModel> resultOut = new ArrayList<>();
        String query = "SELECT * FROM " + LogSyncDBHelper.TABLE_NAME2 + (!Where.equals("") ? " WHERE " + Where : Where);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if(cursor.moveToFirst()){
            do {
                TransTypeModel trt = new TransTypeModel();
                // Column 0 is read as TRANS_TYPE and column 1 as QUERY, by position.
                trt.TRANS_TYPE = cursor.getString(0);
                trt.QUERY = cursor.getString(1);
                resultOut.add(trt);
            }while(cursor.moveToNext());
        }
        // Closes the helper's shared connection. Callers holding a handle must call
        // getReadableDatabase again before their next query.
        db.close();
        return resultOut;
    }

    /**
     * Returns the SYNC_STATUS text of the first row matching the raw condition: "" when no row
     * matches, and null when that row's status is NULL. With no ORDER BY, SQLite decides which row
     * comes first when several match.
     */
    public String getSyncStatus(String where){
        db = this.getReadableDatabase();
        String query = "SELECT "+SYNC_STATUS+" FROM "+TABLE_NAME+(!where.equals("") ? " WHERE "+where : where);

        Cursor cursor = db.rawQuery(query,null);
        String res = "";
        if(cursor.moveToFirst()){
            res = cursor.getString(0);
        }
        return res;
    }
}
