/*
 * Keeps the tShift table of one local SQLite database and answers the app's shift queries from it.
 * Each shift is stored as a SHIFT_IN row and a SHIFT_OUT row that share SITE_CODE and SHIFT_NO.
 * Writers insert a row and later overwrite its totals through the SITE_CODE, SHIFT_NO and
 * SHIFT_TRANS_TYPE triple; submitting a SHIFT_OUT also queues a tSyncLog entry keyed by employee
 * and shift number. Readers rebuild models from cursors by column index and join mEmployee0,
 * tShift_Photo and tSyncLog from the same file. The newest shift is picked by ordering SHIFT_NO
 * first by length, then by text. Most methods reassign the shared db field, and many accept a raw
 * SQL condition that is pasted after WHERE or AND.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import id.co.dravavel.ipev2.Model.OutstandingModel;
import id.co.dravavel.ipev2.Model.ShiftCashModel;
import id.co.dravavel.ipev2.Model.ShiftModel;
import id.co.dravavel.ipev2.Model.ShiftPhotoModel;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ShiftDBHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes the helper call onUpgrade on existing installs, which drops tShift
     * with all its rows and recreates it from TABLE_CREATE.
     */
    public static final int DATABASE_VERSION = 4;
    /**
     * tShift_Photo, tSyncLog and mEmployee0 are queried through this same database file, so those
     * tables have to exist in it before the queries that join them run.
     */
    public static final String DATABASE_NAME = "IPEv2.db";

    public static final String TABLE_NAME = "tShift";

    /**
     * These names serve both as ContentValues keys and as SQL identifiers. A rename must also be
     * made in TABLE_CREATE and in the raw query strings below, several of which spell column names
     * out instead of using these constants.
     */
    public static final String SITE_CODE = "SITE_CODE";
    public static final String SHIFT_NO = "SHIFT_NO";
    public static final String SHIFT_TRANS_TYPE = "SHIFT_TRANS_TYPE";
    public static final String SHIFT_STATUS = "SHIFT_STATUS";
    public static final String EMP_NO = "EMP_NO";
    public static final String RECEIVER_EMP_NO = "RECEIVER_EMP_NO";
    public static final String TIMESTAMP = "TIMESTAMP";
    public static final String SUM_SALESFUEL = "SUM_SALESFUEL";
    public static final String SUM_SALESNONFUEL = "SUM_SALESNONFUEL";
    public static final String SUM_BIAYA_OPERASIONAL = "SUM_BIAYA_OPERASIONAL";
    public static final String SUM_RETURNFUEL = "SUM_RETURNFUEL";
    public static final String SUM_RETURNNONFUEL = "SUM_RETURNNONFUEL";
    public static final String SUM_CASHKEMBALIAN = "SUM_CASHKEMBALIAN";
    public static final String SUM_CASHFUEL = "SUM_CASHFUEL";
    public static final String SUM_CASHNONFUEL = "SUM_CASHNONFUEL";
    public static final String SUM_VOUCHERFUEL = "SUM_VOUCHERFUEL";
    public static final String SUM_VOUCHERNONFUEL = "SUM_VOUCHERNONFUEL";
    public static final String LONGITUDE = "LONGITUDE";
    public static final String LATITUDE = "LATITUDE";
    public static final String REASON_BBM = "BBM_REASON";
    public static final String REASON_PART = "PART_REASON";
    public static final String FUEL_PRICE = "FUEL_PRICE";
    public static final String FUEL_VOLUME = "FUEL_VOLUME";
    public static final String PRINT_COUNTER = "PRINT_COUNTER";
    public static final String CREATION_USER_ID = "CREATION_USER_ID";
    public static final String CREATION_DATETIME = "CREATION_DATETIME";
    public static final String CHANGE_USER_ID = "CHANGE_USER_ID";
    public static final String CHANGE_DATETIME = "CHANGE_DATETIME";

    /**
     * Amounts, coordinates, price and volume are declared VARCHAR, so they are kept as text.
     * Readers convert them with getDouble or getInt, and the subtraction in the outstanding
     * queries relies on SQLite's numeric conversion of that text. There is no primary key; updates
     * and deletes find a row by SITE_CODE, SHIFT_NO and SHIFT_TRANS_TYPE together. The columns
     * that the addColumn methods add are already listed here, so a freshly created table has them.
     */
    public static final String TABLE_CREATE =
            "CREATE TABLE IF NOT EXISTS  " + TABLE_NAME + "(" +
                    SITE_CODE + " VARCHAR(20) not null, " +
                    SHIFT_NO + " VARCHAR(20) not null, " +
                    SHIFT_TRANS_TYPE + " VARCHAR(10) null, " +
                    SHIFT_STATUS + " VARCHAR(2) null, " +
                    EMP_NO + " VARCHAR(10) null, " +
                    RECEIVER_EMP_NO + " VARCHAR(10) null, " +
                    TIMESTAMP + " DATETIME null, " +
                    SUM_SALESFUEL + " VARCHAR(20) null, " +
                    SUM_SALESNONFUEL + " VARCHAR(20) null, " +
                    SUM_BIAYA_OPERASIONAL + " VARCHAR(20) null, " +
                    SUM_RETURNFUEL + " VARCHAR(20) null, " +
                    SUM_RETURNNONFUEL + " VARCHAR(20) null, " +
                    SUM_CASHKEMBALIAN + " VARCHAR(20) null, " +
                    SUM_CASHFUEL + " VARCHAR(20) null, " +
                    SUM_CASHNONFUEL + " VARCHAR(20) null, " +
                    SUM_VOUCHERFUEL + " VARCHAR(20) null, " +
                    SUM_VOUCHERNONFUEL + " VARCHAR(20) null, " +
                    REASON_BBM + " VARCHAR(50) null, " +
                    REASON_PART + " VARCHAR(50) null, " +
                    FUEL_PRICE + " VARCHAR(50) null," +
                    FUEL_VOLUME + " VARCHAR(20) null," +
                    PRINT_COUNTER + " INTEGER null, " +
                    LONGITUDE + " VARCHAR(20) null, " +
                    LATITUDE + " VARCHAR(20) null, " +
                    CREATION_USER_ID + " VARCHAR(10) null, " +
                    CREATION_DATETIME + " DATETIME null, " +
                    CHANGE_USER_ID + " VARCHAR(10) null, " +
                    CHANGE_DATETIME + " DATETIME null);";

    /**
     * Shared handle that most methods reassign on every call. updateShift, submitDraftShift and
     * updateShiftVoucher close it when they began their own transaction, so callers should not
     * keep it across calls.
     */
    SQLiteDatabase db;
    public ShiftDBHelper(Context context) {
        // No CursorFactory is passed, so the framework's default cursor is used for every rawQuery
        // below.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Called by SQLiteOpenHelper when the file has no schema version yet, and again by onUpgrade
     * after the drop. IF NOT EXISTS leaves an existing tShift untouched.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // make table creation a raw SQL query.
        db.execSQL(TABLE_CREATE);

    }

    /**
     * Unpivots each matching shift row into six label and value entries, one per UNION ALL branch:
     * fuel sales, fuel cash, fuel voucher, sparepart sales, sparepart cash and sparepart voucher.
     * The same filter is repeated in every branch, so a filter matching one row yields six
     * entries. A null column comes back as 0 through ifnull. Column 0, SHIFT_NO, is selected but
     * not copied into the models.
     */
    public List<ShiftCashModel> selectShiftCashDetail(String filter){

        List<ShiftCashModel> shiftCashList = new ArrayList<ShiftCashModel>();

        // An empty filter leaves every branch unfiltered; otherwise the WHERE prefix is added once
        // here and the result is reused after each FROM.
        if (!filter.equals("")) filter = " WHERE " + filter;

        String selectQuery = "" +
                "SELECT SHIFT_NO, 'SALES BBM' AS name, ifnull(" + SUM_SALESFUEL + ",0) AS value FROM " + TABLE_NAME + " " + filter +
                "UNION ALL SELECT SHIFT_NO, 'UANG TUNAI BBM' AS name, ifnull(" + SUM_CASHFUEL + ",0)  AS value FROM " + TABLE_NAME + " " + filter +
                "UNION ALL SELECT SHIFT_NO, 'VOUCHER BBM' AS name, ifnull(" + SUM_VOUCHERFUEL + ",0) AS value FROM " + TABLE_NAME + " " + filter +
                "UNION ALL SELECT SHIFT_NO, 'SALES SPAREPART' AS name, ifnull(" + SUM_SALESNONFUEL + ",0) AS value FROM " + TABLE_NAME + " " + filter +
                "UNION ALL SELECT SHIFT_NO, 'UANG TUNAI SPAREPART' AS name, ifnull(" + SUM_CASHNONFUEL + ",0) AS value FROM " + TABLE_NAME + " " + filter +
                "UNION ALL SELECT SHIFT_NO, 'VOUCHER SPAREPART' AS name, ifnull(" + SUM_VOUCHERNONFUEL + ",0) AS value FROM " + TABLE_NAME + " " + filter;

        // The query reads through getReadableDatabase directly, without updating the shared db
        // field.
        Cursor cursor = this.getReadableDatabase().rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ShiftCashModel cash = new ShiftCashModel();
                // CASH_TYPE receives the label from column 1 and PECAHAN_UANG the amount from
                // column 2 as text, for example 'UANG TUNAI BBM' paired with '250000'.
                cash.CASH_TYPE = cursor.getString(1);
                cash.PECAHAN_UANG = cursor.getString(2);
                shiftCashList.add(cash);
            } while (cursor.moveToNext());
        }
        return shiftCashList;
    }

    // Replaces the photos of shifts present in the sync log with an 'autodelete' marker
    public void DeleteRecord(String filter) {

        // The filter is placed after the INNER JOIN, so it may refer to tShift as alias a and
        // tSyncLog as alias b. Only shifts with a log row where KEY_1 = EMP_NO and KEY_2 =
        // SHIFT_NO are affected, which is the key layout submitDraftShift writes.
        SQLiteDatabase db = this.getWritableDatabase();

        String queries = "UPDATE tShift_Photo   SET SITE_PHOTO = 'autodelete' " +
                " WHERE SHIFT_NO IN ( " +
                " SELECT DISTINCT SHIFT_NO FROM " + TABLE_NAME + " a " +
                " INNER JOIN tSyncLog b " +
                " ON a.SITE_CODE = b.SITE_CODE AND a.EMP_NO = b.KEY_1 AND a.SHIFT_NO = b.KEY_2    " +
                (!filter.equals("") ? " WHERE " + filter : "") + ")";

        db.execSQL(queries);
        // The handle is closed here, so any caller still holding the same SQLiteDatabase must
        // obtain it again before using it.
        db.close();
    }

    /**
     * Builds a label from the number of distinct shift numbers whose TIMESTAMP falls on dt's
     * calendar day. Two shifts that day give "Shift 2 - " followed by the day in dd MMM yyyy form,
     * with the English month abbreviation that Locale.US supplies.
     */
    public String getShiftCount(Timestamp dt) {
        String hasil = "";
        int jml = 0;

        db = this.getReadableDatabase();

        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

        String dtFullStr = "";
        String tgl = "";
        Date dtFull;
        try {
            // The Timestamp's text form is parsed back into a Date so that its day can be
            // reformatted. If parsing fails, dtFullStr and tgl stay empty, the count matches no
            // row, and the label ends in "- ".
            dtFull = inputFormat.parse(String.valueOf(dt));
            DateFormat inputFormat1 = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            dtFullStr = inputFormat1.format(dtFull);
            tgl = outputFormat.format(dtFull);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            // strftime reduces the stored TIMESTAMP text to its yyyy-MM-dd part, the same layout
            // inputFormat1 produced for dtFullStr, so the two compare as equal strings.
            SQLiteStatement s = db.compileStatement("SELECT COUNT(DISTINCT SHIFT_NO) jml FROM tShift WHERE strftime('%Y-%m-%d',TIMESTAMP) = '" + dtFullStr + "' ");
            jml = (int) s.simpleQueryForLong();
        } catch(Exception e) {
            System.out.println(e.toString());
        }
        hasil = "Shift " + jml + " - " + tgl;
        return hasil;
    }
    /**
     * Each ALTER TABLE adds one column. SQLite rejects adding a column name that already exists,
     * and TABLE_CREATE already contains all of these columns, so the addColumn methods only
     * succeed on a tShift table created without them.
     */
    public void addColumnAlasan(){
        this.db = this.getWritableDatabase();
        db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + REASON_BBM + " VARCHAR(50) default null");
        db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + REASON_PART + " VARCHAR(50) default null");
    }
    /**
     * Through the default, existing rows get PRINT_COUNTER 0, which selectUpdateCounter then
     * increments.
     */
    public void addColumnCounter(){
        this.db = this.getWritableDatabase();
        db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + PRINT_COUNTER + " INTEGER default 0");
    }

    /**
     * Adds the price and volume columns that insertShift, updateShift and selectAllShift read and
     * write.
     */
    public void addFuelPriceVolume(){
        this.db = this.getWritableDatabase();
        db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + FUEL_PRICE + " VARCHAR(50) default null");
        db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + FUEL_VOLUME + " VARCHAR(20) default null");
    }

    /**
     * Adds the column that submitDraftShift fills and that selectAllShift joins to mEmployee0 for
     * the receiver's name.
     */
    public void addReceiverEmpNo(){
        this.db = this.getWritableDatabase();
        db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + RECEIVER_EMP_NO + " VARCHAR(10) default null");
    }

    /**
     * Performs no migration. tShift is dropped with every stored shift and rebuilt empty through
     * onCreate, whatever oldVersion and newVersion are. The other tables in the file are not
     * touched.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        this.onCreate(sqLiteDatabase);
    }

    /**
     * Increments PRINT_COUNTER for rows matching the filter and returns a model that holds only
     * the new value. The SELECT joins mEmployee0, but the UPDATE applies the same filter to tShift
     * alone, so the filter may only use names that resolve in both statements. For example, a
     * stored counter of 2 is read as '2', the UPDATE sets '2' + 1, which SQLite evaluates to 3,
     * and the model returns 3.
     */
    public ShiftModel selectUpdateCounter(String filter){

        ShiftModel shiftModel = new ShiftModel();
        if (!filter.equals("")) filter = " WHERE " + filter;

        String selectQuery = "SELECT " + PRINT_COUNTER + " FROM " + TABLE_NAME + " " +
                " a JOIN mEmployee0 b ON a." + EMP_NO + " = b.EMP_NO " + filter + " ";

        SQLiteDatabase db1 = this.getReadableDatabase();
        Cursor cursor = db1.rawQuery(selectQuery, null);

        // increment the print counter for every matching row
        if (cursor.moveToFirst()) {
            do {
                db1.execSQL("UPDATE " + TABLE_NAME + " SET " + PRINT_COUNTER + " = '"
                        + cursor.getString(0) + "' + 1 " + filter);
                // With several matching rows, every iteration overwrites the value, so the model
                // keeps the figure computed from the last row.
                shiftModel.setPRINT_COUNTER(cursor.getInt(0) + 1);
            } while (cursor.moveToNext());
        }

        return shiftModel;
    }

    /**
     * Inserts a new row through ContentValues. Columns not put here (the voucher sums,
     * SUM_RETURNFUEL, the reasons, the print counter and the change fields) start as NULL unless
     * the column carries a default.
     */
    public void insertShift(ShiftModel sm) {
        this.db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(SITE_CODE, sm.getSITE_CODE());
        values.put(SHIFT_NO, sm.getSHIFT_NO());
        values.put(SHIFT_TRANS_TYPE, sm.getSHIFT_TRANS_TYPE());
        values.put(SHIFT_STATUS, sm.getSHIFT_STATUS());
        values.put(EMP_NO, sm.getEMP_NO());
        values.put(RECEIVER_EMP_NO, sm.getRECEIVER_EMP_NO());
        // String.valueOf turns the Timestamp into its yyyy-mm-dd hh:mm:ss.f text. That is the
        // layout Timestamp.valueOf parses back in the readers below. A null object here is stored
        // as the text "null" rather than SQL NULL.
        values.put(TIMESTAMP, String.valueOf(sm.getTIMESTAMP()));
        values.put(SUM_CASHKEMBALIAN, sm.getSUM_CASHKEMBALIAN());
        values.put(SUM_CASHFUEL, String.valueOf(sm.getSUM_CASHFUEL()));
        values.put(SUM_SALESFUEL, String.valueOf(sm.getSUM_SALESFUEL()));
        values.put(SUM_SALESNONFUEL, String.valueOf(sm.getSUM_SALESNONFUEL()));
        values.put(SUM_BIAYA_OPERASIONAL, String.valueOf(sm.getSUM_BIAYA_OPERASIONAL()));
        values.put(SUM_RETURNNONFUEL, String.valueOf(sm.getSUM_RETURNNONFUEL()));
        values.put(SUM_CASHNONFUEL, String.valueOf(sm.getSUM_CASHNONFUEL()));
        values.put(FUEL_PRICE, String.valueOf(sm.getFUEL_PRICE()));
        values.put(FUEL_VOLUME, String.valueOf(sm.getFUEL_VOLUME()));
        values.put(LONGITUDE, sm.getLONGITUDE());
        values.put(LATITUDE, sm.getLATITUDE());
        values.put(CREATION_USER_ID, sm.getCREATION_USER_ID());
        values.put(CREATION_DATETIME, String.valueOf(sm.getCREATION_DATETIME()));

        db.insert(TABLE_NAME, null, values);
    }

    /**
     * Overwrites the totals, coordinates, price, volume and change fields of the one row keyed by
     * SITE_CODE, SHIFT_NO and SHIFT_TRANS_TYPE. SHIFT_STATUS, RECEIVER_EMP_NO, the voucher sums
     * and the reasons keep their stored values. If no row matches, nothing changes and no error is
     * raised.
     */
    public void updateShift(ShiftModel sm) {
        this.db = getReadableDatabase();

        ContentValues values = new ContentValues();

        // If the caller already has a transaction open, the update joins it and leaves commit, end
        // and close to the caller; otherwise this method owns a transaction of its own.
        boolean local_txn = !db.inTransaction();
        if (local_txn) db.beginTransaction();

        try {
            String sql = "UPDATE " + TABLE_NAME + " SET " +
                    TIMESTAMP + " = ? " +
                    " ," + SUM_CASHKEMBALIAN + " = ? " +
                    " ," + SUM_CASHFUEL + " = ? " +
                    " ," + SUM_SALESFUEL + " = ? " +
                    " ," + SUM_SALESNONFUEL + " = ? " +
                    " ," + SUM_BIAYA_OPERASIONAL + " = ? " +
                    " ," + SUM_RETURNNONFUEL + " = ? " +
                    " ," + SUM_RETURNFUEL + " = ? " +
                    " ," + SUM_CASHNONFUEL + " = ? " +
                    " ," + FUEL_PRICE + " = ? " +
                    " ," + FUEL_VOLUME + " = ? " +
                    " ," + LONGITUDE + " = ? " +
                    " ," + LATITUDE + " = ? " +
                    " ," + CHANGE_USER_ID + " = ? " +
                    " ," + CHANGE_DATETIME + " = ? " +
                    " WHERE  " + SITE_CODE + "= ? " +
                    " AND " +  SHIFT_NO + "= ?" +
                    " AND " +  SHIFT_TRANS_TYPE + "= ?";

            // The 18 bound values follow the placeholder order: 15 SET values, then the three
            // WHERE keys. Because each goes through String.valueOf, a null object is written as
            // the text "null".
            db.execSQL(sql, new Object[]{
                    String.valueOf(sm.getTIMESTAMP()),
                    String.valueOf(sm.getSUM_CASHKEMBALIAN()),
                    String.valueOf(sm.getSUM_CASHFUEL()),
                    String.valueOf(sm.getSUM_SALESFUEL()),
                    String.valueOf(sm.getSUM_SALESNONFUEL()),
                    String.valueOf(sm.getSUM_BIAYA_OPERASIONAL()),
                    String.valueOf(sm.getSUM_RETURNNONFUEL()),
                    String.valueOf(sm.getSUM_RETURNFUEL()),
                    String.valueOf(sm.getSUM_CASHNONFUEL()),
                    String.valueOf(sm.getFUEL_PRICE()),
                    String.valueOf(sm.getFUEL_VOLUME()),
                    String.valueOf(sm.getLONGITUDE()),
                    String.valueOf(sm.getLATITUDE()),
                    String.valueOf(sm.getCHANGE_USER_ID()),
                    String.valueOf(sm.getCHANGE_DATETIME()),
                    String.valueOf(sm.getSITE_CODE()),
                    String.valueOf(sm.getSHIFT_NO()),
                    String.valueOf(sm.getSHIFT_TRANS_TYPE())
            });

            // Reached only when execSQL succeeds. An exception skips it, so the endTransaction
            // below rolls back a transaction this method began.
            if (local_txn) db.setTransactionSuccessful();

            Log.d("TAG", "updateShift: " + sql);
        }
        catch (Exception e)
        {
            // Failures are only logged, and the caller gets no indication of them.
            Log.d("TAG", "updateShift: " + e.getMessage());
        }
        finally {
            // endTransaction has to run before close, and both run only when this method began the
            // transaction.
            if (local_txn) db.endTransaction();
            if (local_txn) db.close();
        }
    }

    /**
     * Writes the final values of a shift row, including SHIFT_STATUS, RECEIVER_EMP_NO, the voucher
     * sums and the reasons, using the same three-column key as updateShift. Within the same
     * transaction it also queues a tSyncLog entry for a SHIFT_OUT row that has none yet.
     */
    public void submitDraftShift(ShiftModel sm, int Success) {
        this.db = getReadableDatabase();

        ContentValues values = new ContentValues();

        boolean local_txn = !db.inTransaction();
        if (local_txn) db.beginTransaction();

        try {
            String sql = "UPDATE " + TABLE_NAME + " SET " +
                    RECEIVER_EMP_NO + " = ? " +
                    " ," + TIMESTAMP + " = ? " +
                    " ," + SUM_CASHKEMBALIAN + " = ? " +
                    " ," + SUM_CASHFUEL + " = ? " +
                    " ," + SUM_SALESFUEL + " = ? " +
                    " ," + SHIFT_STATUS + " = ? " +
                    " ," + SUM_SALESNONFUEL + " = ? " +
                    " ," + LONGITUDE + " = ? " +
                    " ," + LATITUDE + " = ? " +
                    " ," + SUM_BIAYA_OPERASIONAL + " = ? " +
                    " ," + SUM_RETURNNONFUEL + " = ? " +
                    " ," + SUM_RETURNFUEL + " = ? " +
                    " ," + SUM_CASHNONFUEL + " = ? " +
                    " ," + SUM_VOUCHERFUEL + " = ? " +
                    " ," + SUM_VOUCHERNONFUEL + " = ? " +
                    " ," + REASON_BBM + " = ? " +
                    " ," + REASON_PART + " = ? " +
                    " ," + CHANGE_USER_ID + " = ? " +
                    " ," + CHANGE_DATETIME + " = ? " +
                    " WHERE  " + SITE_CODE + "= ? " +
                    " AND " +  SHIFT_NO + "= ?" +
                    " AND " +  SHIFT_TRANS_TYPE + "= ?";

            db.execSQL(sql, new Object[]{
                    String.valueOf(sm.getRECEIVER_EMP_NO()),
                    String.valueOf(sm.getTIMESTAMP()),
                    String.valueOf(sm.getSUM_CASHKEMBALIAN()),
                    String.valueOf(sm.getSUM_CASHFUEL()),
                    String.valueOf(sm.getSUM_SALESFUEL()),
                    String.valueOf(sm.getSHIFT_STATUS()),
                    String.valueOf(sm.getSUM_SALESNONFUEL()),
                    String.valueOf(sm.getLONGITUDE()),
                    String.valueOf(sm.getLATITUDE()),
                    String.valueOf(sm.getSUM_BIAYA_OPERASIONAL()),
                    String.valueOf(sm.getSUM_RETURNNONFUEL()),
                    String.valueOf(sm.getSUM_RETURNFUEL()),
                    String.valueOf(sm.getSUM_CASHNONFUEL()),
                    String.valueOf(sm.getSUM_VOUCHERFUEL()),
                    String.valueOf(sm.getSUM_VOUCHERNONFUEL()),
                    String.valueOf(sm.getREASON_BBM()),
                    String.valueOf(sm.getREASON_PART()),
                    String.valueOf(sm.getCHANGE_USER_ID()),
                    String.valueOf(sm.getCHANGE_DATETIME()),
                    String.valueOf(sm.getSITE_CODE()),
                    String.valueOf(sm.getSHIFT_NO()),
                    String.valueOf(sm.getSHIFT_TRANS_TYPE())
            });

            // checktSyncLog matches KEY_3 to the transaction type and KEY_2 to the shift number,
            // so submitting the same shift out again adds no second log row. The check also
            // reassigns the db field through getReadableDatabase before this method continues.
            if (checktSyncLog(sm.getSHIFT_TRANS_TYPE(), sm.getSHIFT_NO())) {
                // do nothing
            } else {
                // Only SHIFT_OUT rows are queued; a SHIFT_IN submit updates tShift without writing
                // a log row. A null transaction type makes equals throw here, and the catch below
                // then rolls back a transaction this method owns.
                if (sm.getSHIFT_TRANS_TYPE().equals("SHIFT_OUT")) {
                    // The log row stores EMP_NO as KEY_1, SHIFT_NO as KEY_2 and the transaction
                    // type as KEY_3, with TRANS_TYPE 'SHIFT' and SYNC_STATUS '0'. DeleteRecord and
                    // selectOutstandingUnSynced find shifts through these keys. INSERT with a
                    // SELECT of bound values and no FROM inserts exactly one row.
                    String sqlLog = " INSERT INTO tSyncLog " +
                            " (SITE_CODE" +
                            " ,LOG_DATETIME" +
                            " ,TRANS_TYPE" +
                            " ,KEY_1" +
                            " ,KEY_2" +
                            " ,KEY_3" +
                            " ,SYNC_STATUS" +
                            " ,CREATION_USER_ID" +
                            " ,CREATION_DATETIME)" +
                            " select ?" +
                            " , ?" +
                            " , 'SHIFT'" +
                            " ,?" +
                            " ,?" +
                            " ,?" +
                            " ,'0'" +
                            " ,?" +
                            " ,?";
                    db.execSQL(sqlLog, new Object[]{
                            String.valueOf(sm.getSITE_CODE()),
                            String.valueOf(sm.getCHANGE_DATETIME()),
                            String.valueOf(sm.getEMP_NO()),
                            String.valueOf(sm.getSHIFT_NO()),
                            String.valueOf(sm.getSHIFT_TRANS_TYPE()),
                            String.valueOf(sm.getCHANGE_USER_ID()),
                            String.valueOf(sm.getCHANGE_DATETIME())
                    });
                }
            }

            Log.d("TAG", "submitDraftShift: " + sql);

            // Set after both the update and the log insert. When this method owns the transaction,
            // either both persist or, if either throws, neither does.
            if (local_txn) db.setTransactionSuccessful();

        }
        catch (Exception e)
        {
            Log.d("TAG", "updateShift: " + e.getMessage());
        }
        finally {
            if (local_txn) db.endTransaction();
            if (local_txn) db.close();
        }
    }

    /**
     * Lists the amounts still open for finished shifts. Every SHIFT_OUT row gives a fuel entry
     * (TYPE 'BBM', SISA = SUM_SALESFUEL) and a sparepart entry (TYPE 'PART', SISA =
     * SUM_SALESNONFUEL - SUM_RETURNNONFUEL), dated by the TIMESTAMP of the SHIFT_IN row with the
     * same site and number. For example, sparepart sales of 150000 with returns of 20000 give SISA
     * 130000 and are listed, while equal sales and returns give 0 and are dropped. Entries before
     * the fixed cutoff day are dropped, and the newest come first.
     */
    public List<OutstandingModel> selectOutstandingOffline(String filter){

        List<OutstandingModel> outstandingModellist = new ArrayList<OutstandingModel>();

        // The filter is appended with AND to the outer WHERE, so it can only use the derived
        // columns SHIFT_DATE, SHIFT_NO, TYPE and SISA.
        String selectQuery = "" +
                "SELECT * FROM (\n" +
                "SELECT b.SHIFT_DATE, a.SHIFT_NO, 'BBM' TYPE, IFNULL(a.SUM_SALESFUEL,0)  SISA FROM tShift a \n" +
                "LEFT JOIN(SELECT TIMESTAMP SHIFT_DATE, SHIFT_NO, SITE_CODE FROM tShift WHERE SHIFT_TRANS_TYPE = 'SHIFT_IN') b \n" +
                "ON a.SITE_CODE = b.SITE_CODE AND a.SHIFT_NO = b.SHIFT_NO \n" +
                "WHERE SHIFT_TRANS_TYPE = 'SHIFT_OUT'\n" +
                "UNION ALL\n" +
                "SELECT b.SHIFT_DATE, a.SHIFT_NO, 'PART' TYPE, IFNULL(a.SUM_SALESNONFUEL,0)  - IFNULL(a.SUM_RETURNNONFUEL,0) SISA FROM tShift a \n" +
                "LEFT JOIN(SELECT TIMESTAMP SHIFT_DATE, SHIFT_NO, SITE_CODE FROM tShift WHERE SHIFT_TRANS_TYPE = 'SHIFT_IN') b \n" +
                "ON a.SITE_CODE = b.SITE_CODE AND a.SHIFT_NO = b.SHIFT_NO \n" +
                "WHERE SHIFT_TRANS_TYPE = 'SHIFT_OUT'\n" +
                ")\n" +
                "WHERE SISA > 0 AND strftime('%Y-%m-%d',SHIFT_DATE) >= '2021-10-30' \n" + (!filter.equals("") ? " AND " + filter: "" ) +
                "ORDER BY SHIFT_DATE DESC "
                ;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // A shift out with no matching shift in has a null SHIFT_DATE, and strftime on
                // null fails the cutoff test. Timestamp.valueOf therefore only receives dates that
                // passed that test. The two 0.0 arguments are constants, and the open amount is
                // passed last.
                OutstandingModel ord = new OutstandingModel(
                        java.sql.Timestamp.valueOf(cursor.getString(0)),
                        cursor.getString(1),
                        cursor.getString(2),
                        0.0,
                        0.0,
                        cursor.getDouble(3)
                );

                outstandingModellist.add(ord);
            } while (cursor.moveToNext());

        }
        return outstandingModellist;
    }

    /**
     * Builds the same open-amount entries as selectOutstandingOffline, with the sparepart type
     * labelled 'Sparepart' instead of 'PART'. It keeps only entries that have a tSyncLog row whose
     * KEY_2 equals the shift number and whose SYNC_STATUS is still 0, and it orders the oldest
     * first. It takes no filter, and a shift with several matching log rows appears once per log
     * row.
     */
    public List<OutstandingModel> selectOutstandingUnSynced(){
        List<OutstandingModel> outstandingModellist = new ArrayList<OutstandingModel>();
        String selectQuery = "" +
                "SELECT * FROM\n" +
                "(SELECT b.SHIFT_DATE, a.SHIFT_NO, 'BBM' TYPE, IFNULL(a.SUM_SALESFUEL,0)  SISA FROM tShift a \n" +
                "LEFT JOIN (SELECT TIMESTAMP SHIFT_DATE, SHIFT_NO, SITE_CODE FROM tShift WHERE SHIFT_TRANS_TYPE = 'SHIFT_IN') b ON a.SITE_CODE = b.SITE_CODE AND a.SHIFT_NO = b.SHIFT_NO WHERE SHIFT_TRANS_TYPE = 'SHIFT_OUT' \n" +
                "UNION ALL\n" +
                "SELECT b.SHIFT_DATE, a.SHIFT_NO, 'Sparepart' TYPE, IFNULL(a.SUM_SALESNONFUEL,0)  - IFNULL(a.SUM_RETURNNONFUEL,0) SISA FROM tShift a \n" +
                "LEFT JOIN (SELECT  TIMESTAMP SHIFT_DATE, SHIFT_NO, SITE_CODE FROM tShift WHERE SHIFT_TRANS_TYPE = 'SHIFT_IN') b ON a.SITE_CODE = b.SITE_CODE AND a.SHIFT_NO = b.SHIFT_NO WHERE SHIFT_TRANS_TYPE = 'SHIFT_OUT')\n" +
                "JOIN tSyncLog ON SITE_CODE = SITE_CODE AND SHIFT_NO = KEY_2\n" +
                "WHERE SYNC_STATUS = 0 AND SISA > 0 AND strftime('%Y-%m-%d',SHIFT_DATE) >= '2021-10-30'  ORDER BY SHIFT_DATE ASC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                OutstandingModel ord = new OutstandingModel(
                        java.sql.Timestamp.valueOf(cursor.getString(0)),
                        cursor.getString(1),
                        cursor.getString(2),
                        0.0,
                        0.0,
                        cursor.getDouble(3)
                );

                outstandingModellist.add(ord);
            } while (cursor.moveToNext());

        }
        return outstandingModellist;

    }

    /**
     * Reports whether tSyncLog already holds a row for a shift, matching KEY_3 to the transaction
     * type and KEY_2 to the shift number. The transaction type is the first argument. A null
     * argument is bound as the text "null".
     */
    public boolean checktSyncLog(String KEY_3, String KEY_2) {
        db = this.getReadableDatabase();
        boolean duplicate;
        String row = "SELECT * FROM tsynclog where " +
                "KEY_3 = ? AND " +
                "KEY_2 = ?"
                ;
        Cursor cursor = db.rawQuery(row, new String[]{String.valueOf(KEY_3), String.valueOf(KEY_2)});
        duplicate = cursor.getCount() > 0;
        // Only the row count is used, so the cursor is closed immediately after counting.
        cursor.close();
        return duplicate;
    }

    /**
     * Checks only SHIFT_NO and SHIFT_TRANS_TYPE, so the same shift number stored for another site
     * also counts as existing. The parameter named KEY_2 is the shift number and KEY_3 is the
     * type.
     */
    public boolean cekExistShift(String KEY_2, String KEY_3) {
        db = this.getReadableDatabase();
        boolean duplicate;
        String row = " SELECT * FROM " + TABLE_NAME + " where " +
                SHIFT_NO + " = ? AND " +
                SHIFT_TRANS_TYPE + " = ?"
                ;
        Cursor cursor = db.rawQuery(row, new String[]{String.valueOf(KEY_2), String.valueOf(KEY_3)});
        duplicate = cursor.getCount() > 0;
        cursor.close();
        return duplicate;
    }

    /**
     * Deletes the rows matching all three key columns, normally a single row. For example, passing
     * 'SHIFT_IN' removes only that half of a shift and keeps its SHIFT_OUT row. The handle is
     * closed afterwards.
     */
    public void DeleteShift(String SiteCode, String ShiftNo, String transType) {

        SQLiteDatabase db = this.getWritableDatabase();

        String queries = "DELETE FROM " + TABLE_NAME + " " +
                " where " + ShiftDBHelper.SITE_CODE + " = ? " +
                " " + " AND " + SHIFT_NO + " = ?" +  " " +
                " " + " AND " + SHIFT_TRANS_TYPE + " = ?" +  " "
                ;

        db.execSQL(queries, new Object[]{String.valueOf(SiteCode), String.valueOf(ShiftNo), String.valueOf(transType)});

        Log.d("TAG", "DeleteShift: " + queries);
        db.close();
    }


    /**
     * Returns the photos of tShift rows, joined on site, shift number and transaction type. The
     * filter follows WHERE and may use aliases a and b. Rows arrive in SQLite's join order,
     * without sorting.
     */
    public List<ShiftPhotoModel> CheckDraftShift(String filter){

        List<ShiftPhotoModel> ShiftPhoto = new ArrayList<ShiftPhotoModel>();

        String selectQuery = "" +
                "SELECT " +
                "SITE_PHOTO, " +
                "SEQUENCE, " +
                "b.NOZZEL, " +
                "b.OCR_FLAG, " +
                "b.OCR_VALUE " +
                "FROM " + ShiftDBHelper.TABLE_NAME + " a jOIN tShift_Photo b " +
                " ON a." + ShiftDBHelper.SITE_CODE + " = b.SITE_CODE" +
                " AND a." + ShiftDBHelper.SHIFT_NO + " = b.SHIFT_NO" +
                " AND a." + ShiftDBHelper.SHIFT_TRANS_TYPE + " = b.SHIFT_TRANS_TYPE " +
                (!filter.equals("") ? " WHERE " + filter: "" );

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);


        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ShiftPhotoModel ur = new ShiftPhotoModel();
                // SITE_PHOTO is read as a blob, so rows that DeleteRecord marked hold the bytes of
                // the text 'autodelete' instead of an image.
                ur.SITE_PHOTO = cursor.getBlob(0);
                ur.SEQUENCE = cursor.getInt(1);
                // NOZZEL is read as a double and formatted with two decimals, so 3 becomes "3.00".
                // String.format uses the device's default locale, which determines the decimal
                // separator.
                ur.NOZZLE = String.valueOf(String.format("%.2f", cursor.getDouble(2)));
                ur.OCR_FLAG = cursor.getString(3);
                ur.OCR_VAL = cursor.getString(4);
                ShiftPhoto.add(ur);
            } while (cursor.moveToNext());

        }
        return ShiftPhoto;
    }

    /**
     * Lists SHIFT_NO and EMP_NO for the rows matching the filter; every other ShiftModel field
     * keeps its default.
     */
    public List<ShiftModel> CheckDraftShiftOutstanding(String filter){

        List<ShiftModel> ShiftPhoto = new ArrayList<ShiftModel>();

        String selectQuery = "" +
                "SELECT " +
                "SHIFT_NO , " +
                "EMP_NO  FROM " +
                ShiftDBHelper.TABLE_NAME +
                (!filter.equals("") ? " WHERE " + filter: "" );

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ShiftModel ur = new ShiftModel();
                ur.setSHIFT_NO(cursor.getString(0));
                ur.setEMP_NO(cursor.getString(1));

                ShiftPhoto.add(ur);
            } while (cursor.moveToNext());
        }
        return ShiftPhoto;
    }


    /**
     * Returns the SHIFT_STATUS of the first row SQLite yields for the filter, or "" when nothing
     * matches. There is no ORDER BY, so the filter should single out one row. The ShiftModel only
     * passes the value through.
     */
    public String StatusShift(String filter){
        String strResult = "";
        ShiftModel ur;
        // The leading space in the WHERE prefix is what separates the filter from the table name;
        // an empty filter leaves the query ending at tShift.
        if (!filter.equals("")) filter = " WHERE " + filter;

        String selectQuery = "SELECT " +
                ShiftDBHelper.SHIFT_STATUS + " FROM " + ShiftDBHelper.TABLE_NAME + filter;

        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // take the status of the first row
        if (cursor.moveToFirst()) {
            ur = new ShiftModel();
            ur.setSHIFT_STATUS(cursor.getString(0));
            strResult = ur.getSHIFT_STATUS();
        }


        return strResult;

    }

    /**
     * Works the same way as StatusShift but for SHIFT_TRANS_TYPE, returning the first row's value
     * or "". The ShiftModel created inside is discarded.
     */
    public String transTypeShift(String filter){
        String strResult = "";
        if (!filter.equals("")) filter = " WHERE " + filter;

        String selectQuery = "SELECT " +
                ShiftDBHelper.SHIFT_TRANS_TYPE + " FROM " + ShiftDBHelper.TABLE_NAME + filter;

        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // take the transaction type of the first row
        if (cursor.moveToFirst()) {
            new ShiftModel();
            strResult = cursor.getString(0);
        }
        return strResult;
    }



    /**
     * Returns the highest shift number among matching rows, or "" when none match. Length is
     * compared before text, so "SH/10" outranks "SH/9" even though "9" sorts after "1" as text.
     * LIMIT 1 means the loop body runs at most once.
     */
    public String shiftNo(String filter){
        String strResult = "";

        if (!filter.equals("")) filter = " WHERE " + filter;

        String selectQuery = "SELECT " +
                SHIFT_NO + " FROM " + TABLE_NAME + filter +
                " ORDER BY LENGTH(" + SHIFT_NO + ") DESC, " + SHIFT_NO +
                " DESC LIMIT 1"
                ;

        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {

                ShiftModel ur = new ShiftModel();
                ur.setSHIFT_NO(cursor.getString(0));
                strResult = ur.getSHIFT_NO();

            } while (cursor.moveToNext());
        }
        // Only this lookup closes its cursor; the other single-value lookups leave theirs to the
        // framework.
        cursor.close();
        return strResult;

    }

    /**
     * Proposes the next shift number as "SH/" plus the row count plus 1; four rows give "SH/5".
     * The count includes every row, both SHIFT_IN and SHIFT_OUT. If the query fails, jml stays 0
     * and the result is "SH/1".
     */
    public String getshiftNo(){
        int jml = 0;
        db = this.getReadableDatabase();
        try {
            SQLiteStatement s = db.compileStatement("SELECT COUNT(*) jml FROM tShift");
            jml = (int) s.simpleQueryForLong();
        } catch(Exception e){
            System.out.println(e.toString());
        }
        int no = jml + 1;
        return "SH/" + no;
    }

    /**
     * Runs the same query as shiftNo: it returns the highest shift number by length and then text,
     * or "", and logs the query text at info level.
     */
    public String getLastShiftInCode(String filter) {
        if (!filter.equals("")) filter = " WHERE " + filter;

        db = this.getReadableDatabase();

        String selectQuery = "SELECT " +
                " SHIFT_NO " +
                " FROM " + TABLE_NAME + filter +
                " ORDER BY LENGTH(SHIFT_NO) DESC, SHIFT_NO DESC" +
                " LIMIT 1";

        Cursor cursor = db.rawQuery(selectQuery, null);
        String lastCode = "";
        //looping through all rows and adding codes to list
        if (cursor.moveToFirst()) {
            do {
                lastCode = cursor.getString(0);
            }
            while (cursor.moveToNext());
        }
        Log.i("res", "getLastShiftInCode: " + selectQuery);
        return lastCode;
    }

    /**
     * Returns "<EMP_NO> - <EMP_NAME>" for the newest shift with SHIFT_STATUS 20 whose number does
     * not appear among the rows matching filter2. Newest means the longest SHIFT_NO, then the
     * highest as text. filter1 becomes the outer WHERE, and the fixed conditions follow with AND.
     * When filter1 is empty, those conditions attach to the ON clause instead. Returns "" when
     * nothing matches.
     */
    public String getLastEmpShiftInCode(String filter1, String filter2) {
        if (!filter1.equals("")) filter1 = " WHERE " + filter1;
        if (!filter2.equals("")) filter2 = " WHERE " + filter2;

        db = this.getReadableDatabase();

        String selectQuery = "SELECT a." + EMP_NO + " || ' - ' || EMP_NAME AS FullName " +
                "FROM " + TABLE_NAME + " a JOIN mEmployee0 b " +
                "ON a." + EMP_NO + " = b.EMP_NO " +
                filter1 +
                " AND " +  SHIFT_NO + " NOT IN (SELECT " + SHIFT_NO + " FROM " + TABLE_NAME + " " + filter2 + ")" +
                " AND a.SHIFT_STATUS= 20 " +
                "ORDER BY LENGTH(a." +  SHIFT_NO + ") DESC, a." +  SHIFT_NO + " DESC LIMIT 1";

        Cursor cursor = db.rawQuery(selectQuery, null);
        String lastCode = "";
        if (cursor.moveToFirst()) {
            lastCode = cursor.getString(0);
        }
        return lastCode;
    }

    /**
     * Same lookup as getLastEmpShiftInCode, but it selects the newest qualifying shift with
     * SHIFT_STATUS 10.
     */
    public String getDraftEmpShiftInCode(String filter1, String filter2) {
        if (!filter1.equals("")) filter1 = " WHERE " + filter1;
        if (!filter2.equals("")) filter2 = " WHERE " + filter2;

        db = this.getReadableDatabase();
        String selectQuery = "SELECT a." + EMP_NO + " || ' - ' || EMP_NAME AS FullName " +
                "FROM " + TABLE_NAME + " a JOIN mEmployee0 b " +
                "ON a." + EMP_NO + " = b.EMP_NO " +
                filter1 +
                " AND " +  SHIFT_NO + " NOT IN (SELECT " + SHIFT_NO + " FROM " + TABLE_NAME + " " + filter2 + ")" +
                " AND a.SHIFT_STATUS = 10 " +
                "ORDER BY LENGTH(a." +  SHIFT_NO + ") DESC, a." +  SHIFT_NO + " DESC LIMIT 1";

        Cursor cursor = db.rawQuery(selectQuery, null);
        String lastCode = "";
        if (cursor.moveToFirst()) {
            lastCode = cursor.getString(0);
        }
        return lastCode;
    }

    //Get Date By Shift
    public java.sql.Timestamp getdateShift(String ShiftNo, String Filter){
        // Returns the TIMESTAMP of the row with this shift number and transaction type; the Filter
        // argument is the type, for example 'SHIFT_IN'. Returns null when no row exists. The
        // stored text must be in the layout insertShift writes, or Timestamp.valueOf throws
        // IllegalArgumentException.
        java.sql.Timestamp strResult = null;
        db = this.getReadableDatabase();
        String selectQuery = "SELECT " +
                TIMESTAMP + " FROM " + TABLE_NAME + " WHERE " + SHIFT_NO + " = ? " +
                " AND " + SHIFT_TRANS_TYPE + " = ?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(ShiftNo), String.valueOf(Filter)});
        // take the timestamp of the first row
        if (cursor.moveToFirst()) {
            strResult = java.sql.Timestamp.valueOf(cursor.getString(0));
        }
        return strResult;
    }

    /**
     * Returns the TIMESTAMP of the newest row in the table, or null when the table is empty.
     * SHIFT_TRANS_TYPE DESC is the last sort key, and 'SHIFT_OUT' sorts before 'SHIFT_IN' because
     * 'O' is greater than 'I'. So when the newest shift has both rows, its shift out time is
     * returned.
     */
    public java.sql.Timestamp getLastTime() {

        db = this.getReadableDatabase();
        java.sql.Timestamp DateTime = null;

        String selectQuery = "SELECT " +
                TIMESTAMP +
                " FROM " + TABLE_NAME +
                " ORDER BY LENGTH(" + SHIFT_NO + ") DESC, " + SHIFT_NO +
                " DESC, " + SHIFT_TRANS_TYPE +
                " DESC LIMIT 1";

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                DateTime = java.sql.Timestamp.valueOf(cursor.getString(0));
            }
            while (cursor.moveToNext());
        }

        return DateTime;
    }

    /**
     * Same as getLastTime but restricted to SHIFT_IN rows, so it gives the start time of the
     * newest shift. After that WHERE, the transaction type sort key no longer changes the order.
     */
    public java.sql.Timestamp getLastTime2() {

        db = this.getReadableDatabase();
        java.sql.Timestamp DateTime = null;

        String selectQuery = "SELECT " +
                TIMESTAMP +
                " FROM " + TABLE_NAME +
                " WHERE " + SHIFT_TRANS_TYPE + " = 'SHIFT_IN'" +
                " ORDER BY LENGTH(" + SHIFT_NO + ") DESC, " + SHIFT_NO +
                " DESC, " + SHIFT_TRANS_TYPE +
                " DESC LIMIT 1";

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                DateTime = java.sql.Timestamp.valueOf(cursor.getString(0));
            }
            while (cursor.moveToNext());
        }

        return DateTime;
    }

    /**
     * Returns at most one model, holding SHIFT_TRANS_TYPE and SHIFT_STATUS of this employee's
     * newest row at the site. It uses the same length-then-text order, with SHIFT_OUT ahead of
     * SHIFT_IN. An empty list means the employee has no shift at that site. A newest shift with
     * only its SHIFT_IN row yields 'SHIFT_IN'.
     */
    public List<ShiftModel> getLastestShift(String SiteCode, String EmpNumber){

        db = this.getReadableDatabase();

        List<ShiftModel> shiftList = new ArrayList<ShiftModel>();

        String selectQuery = "" + "SELECT " +

                SHIFT_TRANS_TYPE +  " , " +
                SHIFT_STATUS +
                " FROM " + TABLE_NAME  +
                " WHERE " + SITE_CODE + " = ? " +
                " AND " + EMP_NO + " = ? " +
                " ORDER BY LENGTH(" + SHIFT_NO + ") DESC, " + SHIFT_NO + " DESC, " + SHIFT_TRANS_TYPE + " DESC LIMIT 1"
                ;

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(SiteCode), String.valueOf(EmpNumber)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ShiftModel ur = new ShiftModel();
                ur.setSHIFT_TRANS_TYPE(cursor.getString(0));
                ur.setSHIFT_STATUS(cursor.getString(1));

                shiftList.add(ur);
            } while (cursor.moveToNext());

        }
        return shiftList;
    }

    /**
     * Same as getLastestShift, but restricted to the employee's newest SHIFT_IN row and also
     * returning its TIMESTAMP.
     */
    public List<ShiftModel> getLastShiftDate(String SiteCode, String EmpNumber){

        db = this.getReadableDatabase();

        List<ShiftModel> shiftList = new ArrayList<ShiftModel>();

        String selectQuery = "" + "SELECT " +

                SHIFT_TRANS_TYPE +  " , " +
                SHIFT_STATUS +  " , " +
                TIMESTAMP +
                " FROM " + TABLE_NAME  +
                " WHERE " + SITE_CODE + " = ? " +
                " AND " + EMP_NO + " = ? " +
                " AND " + SHIFT_TRANS_TYPE + " = 'SHIFT_IN'" +
                " ORDER BY LENGTH(" + SHIFT_NO + ") DESC, " + SHIFT_NO + " DESC, " + SHIFT_TRANS_TYPE + " DESC LIMIT 1"
                ;

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(SiteCode), String.valueOf(EmpNumber)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ShiftModel ur = new ShiftModel();
                ur.setSHIFT_TRANS_TYPE(cursor.getString(0));
                ur.setSHIFT_STATUS(cursor.getString(1));
                // Timestamp.valueOf throws on a null or differently formatted TIMESTAMP, so the
                // start row must carry text in insertShift's layout.
                ur.setTIMESTAMP(java.sql.Timestamp.valueOf(cursor.getString(2)));

                shiftList.add(ur);
            } while (cursor.moveToNext());

        }
        return shiftList;
    }



    /**
     * Returns a list of at most one entry for the newest shift row across all employees. The inner
     * JOIN means that row's employee must exist in mEmployee0. The entry carries that employee's
     * PASSWORD column, the voucher sums as text and the TIMESTAMP.
     */
    public List<listShiftActiveModel> activeShift(){
        List<listShiftActiveModel> shiftlist = new ArrayList<listShiftActiveModel>();

        String selectQuery = "SELECT a." + SHIFT_NO +
                ", a." +  EMP_NO +
                " , a." + SHIFT_TRANS_TYPE +
                ", a." + SHIFT_STATUS +
                " , b.PASSWORD" +
                ", a." + SUM_VOUCHERFUEL +
                ", a." + SUM_VOUCHERNONFUEL +
                " , a." + TIMESTAMP +
                " FROM " + TABLE_NAME + " a JOIN mEmployee0 b " +
                " ON a." + EMP_NO + " = b.EMP_NO" +
                " ORDER BY LENGTH(a." + SHIFT_NO + ") DESC, a." + SHIFT_NO +
                " DESC, a." + SHIFT_TRANS_TYPE + " DESC LIMIT 1"
                ;

        db = this.getReadableDatabase();
        Cursor cursor = getReadableDatabase().rawQuery(selectQuery,null);

        // looping through all rows and adding codes to list
        if (cursor.moveToFirst()) {
            do {
                listShiftActiveModel shift = new listShiftActiveModel();
                shift.setSHIFT_NO(cursor.getString(0));
                shift.setEMP_NO(cursor.getString(1));
                shift.setSHIFT_TRANS_TYPE(cursor.getString(2));
                shift.setSHIFT_STATUS(cursor.getString(3));
                shift.setPASSWORD(cursor.getString(4));
                shift.setVOUCHER_BBM(cursor.getString(5));
                shift.setVOUCHER_PARTS(cursor.getString(6));
                shift.setTIMESTAMP(java.sql.Timestamp.valueOf(cursor.getString(7)));

                shiftlist.add(shift);
            } while (cursor.moveToNext());

        }
        return shiftlist;
    }

    /**
     * Plain holder filled by activeShift. As a non-static inner class, each instance is tied to a
     * ShiftDBHelper, and outside code needs the form helper.new listShiftActiveModel() to create
     * one.
     */
    public class listShiftActiveModel {
        public String SHIFT_NO;
        public String EMP_NO;
        public String SHIFT_TRANS_TYPE;
        public String SHIFT_STATUS;
        public String PASSWORD;
        public String VOUCHER_BBM;
        public String VOUCHER_PARTS;
        public Timestamp TIMESTAMP;

        public String getVOUCHER_BBM() {
            return VOUCHER_BBM;
        }

        public void setVOUCHER_BBM(String VOUCHER_BBM) {
            this.VOUCHER_BBM = VOUCHER_BBM;
        }

        public String getVOUCHER_PARTS() {
            return VOUCHER_PARTS;
        }

        public void setVOUCHER_PARTS(String VOUCHER_PARTS) {
            this.VOUCHER_PARTS = VOUCHER_PARTS;
        }

        public Timestamp getTIMESTAMP() {
            return TIMESTAMP;
        }

        public void setTIMESTAMP(Timestamp TIMESTAMP) {
            this.TIMESTAMP = TIMESTAMP;
        }

        public String getSHIFT_NO() {
            return SHIFT_NO;
        }

        public void setSHIFT_NO(String SHIFT_NO) {
            this.SHIFT_NO = SHIFT_NO;
        }

        public String getEMP_NO() {
            return EMP_NO;
        }

        public void setEMP_NO(String EMP_NO) {
            this.EMP_NO = EMP_NO;
        }

        public String getSHIFT_TRANS_TYPE() {
            return SHIFT_TRANS_TYPE;
        }

        public void setSHIFT_TRANS_TYPE(String SHIFT_TRANS_TYPE) {
            this.SHIFT_TRANS_TYPE = SHIFT_TRANS_TYPE;
        }

        public String getSHIFT_STATUS() {
            return SHIFT_STATUS;
        }

        public void setSHIFT_STATUS(String SHIFT_STATUS) {
            this.SHIFT_STATUS = SHIFT_STATUS;
        }

        public String getPASSWORD() {
            return PASSWORD;
        }

        public void setPASSWORD(String PASSWORD) {
            this.PASSWORD = PASSWORD;
        }
    }

    /**
     * Reads complete rows for sending, one ShiftModel per row matching the filter, with no
     * ordering. Columns are read by index, so the select list order must stay in step with the
     * reads below; the tabs and newlines only format the SQL text. Amounts are read with getDouble
     * and wrapped in BigDecimal, so stored text '12500.5' becomes 12500.5. The voucher sums are
     * read with getInt.
     */
    public List<ShiftModel> selectAllShiftSend(String filter){
        List<ShiftModel> ShiftList = new ArrayList<ShiftModel>();
        String selectQuery = "" +
                "SELECT " +
                SITE_CODE + "\t" +
                "\n,"+ SHIFT_NO + "\t" +
                "\n,"+ SHIFT_TRANS_TYPE + "\t" +
                "\n,"+ SHIFT_STATUS + "\t" +
                "\n,"+ EMP_NO + "\t" +
                "\n,"+ RECEIVER_EMP_NO + "\t" +
                "\n,"+ TIMESTAMP + "\t" +
                "\n,"+ SUM_SALESFUEL + "\t" +
                "\n,"+ SUM_SALESNONFUEL + "\t" +
                "\n,"+ SUM_BIAYA_OPERASIONAL + "\t" +
                "\n,"+ SUM_RETURNFUEL + "\t" +
                "\n,"+ SUM_RETURNNONFUEL + "\t" +
                "\n,"+ SUM_CASHKEMBALIAN + "\t" +
                "\n,"+ SUM_CASHFUEL + "\t" +
                "\n,"+ SUM_CASHNONFUEL + "\t" +
                "\n,"+ SUM_VOUCHERFUEL + "\t" +
                "\n,"+ SUM_VOUCHERNONFUEL + "\t" +
                "\n,"+ LONGITUDE + "\t" +
                "\n,"+ LATITUDE + "\t" +
                "\n,"+ REASON_BBM + "\t" +
                "\n,"+ REASON_PART + "\t" +
                "\n,"+ PRINT_COUNTER +
                "\n,"+ CREATION_USER_ID + "\t" +
                "\n,"+ CREATION_DATETIME + "\t" +
                "\n,"+ CHANGE_USER_ID + "\t" +
                "\n,"+ CHANGE_DATETIME + "\t" +
                "\nFROM " + ShiftDBHelper.TABLE_NAME + " " +

                (!filter.equals("") ? " WHERE " + filter: "" ) + " "
                ;
        db = this.getReadableDatabase();
        Cursor cursor = getReadableDatabase().rawQuery(selectQuery,null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {

                ShiftModel sm = new ShiftModel();
                sm.SITE_CODE = cursor.getString(0);
                sm.SHIFT_NO = cursor.getString(1);
                sm.SHIFT_TRANS_TYPE = cursor.getString(2);
                sm.SHIFT_STATUS = cursor.getString(3);
                sm.EMP_NO = cursor.getString(4);
                sm.RECEIVER_EMP_NO = cursor.getString(5);
                // TIMESTAMP and CREATION_DATETIME must be non-null text in Timestamp.valueOf's
                // layout, or the whole read stops with an exception.
                sm.TIMESTAMP = Timestamp.valueOf(cursor.getString(6));
                sm.SUM_SALESFUEL = BigDecimal.valueOf(cursor.getDouble(7));
                sm.SUM_SALESNONFUEL = BigDecimal.valueOf(cursor.getDouble(8));
                sm.SUM_BIAYA_OPERASIONAL = BigDecimal.valueOf(cursor.getDouble(9));
                sm.SUM_RETURNFUEL = BigDecimal.valueOf(cursor.getDouble(10));
                sm.SUM_RETURNNONFUEL = BigDecimal.valueOf(cursor.getDouble(11));
                sm.SUM_CASHKEMBALIAN = cursor.getDouble(12);
                sm.SUM_CASHFUEL = BigDecimal.valueOf(cursor.getDouble(13));
                sm.SUM_CASHNONFUEL = BigDecimal.valueOf(cursor.getDouble(14));
                sm.SUM_VOUCHERFUEL = cursor.getInt(15);
                sm.SUM_VOUCHERNONFUEL = cursor.getInt(16);
                sm.LONGITUDE = cursor.getDouble(17);
                sm.LATITUDE = cursor.getDouble(18);
                // Null reasons are sent as empty strings instead of null.
                sm.REASON_BBM = cursor.isNull(19) ? "" : cursor.getString(19);
                sm.REASON_PART = cursor.isNull(20) ? "" : cursor.getString(20);
                sm.PRINT_COUNTER = cursor.getInt(21);
                sm.CREATION_USER_ID = cursor.getString(22);
                sm.CREATION_DATETIME = Timestamp.valueOf(cursor.getString(23));
                // A row that was never changed falls back to its creation user and time, so the
                // change fields are filled whenever the creation fields are.
                sm.CHANGE_USER_ID = cursor.isNull(24) ? cursor.getString(22) : cursor.getString(24);
                sm.CHANGE_DATETIME = Timestamp.valueOf(cursor.isNull(25) ? cursor.getString(23) : cursor.getString(25));


                ShiftList.add(sm);
            } while (cursor.moveToNext());

        }

        return ShiftList;
    }

    /**
     * Writes a single voucher column: "BBM" updates SUM_VOUCHERFUEL and "PARTS" updates
     * SUM_VOUCHERNONFUEL. Any other string puts no column into values. The row is found through
     * the same site, shift number and type key as updateShift.
     */
    public void updateShiftVoucher(ShiftModel sm, String voucher) {
        db = this.getReadableDatabase();

        ContentValues values = new ContentValues();

        boolean local_txn = !db.inTransaction();
        if (local_txn) db.beginTransaction();

        try {
            if (voucher.equals("BBM")) {
                values.put(SUM_VOUCHERFUEL, sm.getSUM_VOUCHERFUEL());
            }
            if (voucher.equals("PARTS")) {
                values.put(SUM_VOUCHERNONFUEL, sm.getSUM_VOUCHERNONFUEL());
            }

            // Unlike updateShift, the key values are passed directly from the getters, without
            // String.valueOf.
            db.update(TABLE_NAME, values, SITE_CODE + "=? AND " + SHIFT_NO + " =? AND " + SHIFT_TRANS_TYPE + " =?", new String[]{sm.getSITE_CODE(), sm.getSHIFT_NO(), sm.getSHIFT_TRANS_TYPE()});

            // Reached only when update returns normally; otherwise the owned transaction ends
            // without being marked successful.
            if (local_txn) db.setTransactionSuccessful();

        }
        catch (Exception e)
        {
            // the transaction is rolled back below
        }
        finally {
            if (local_txn) db.endTransaction();
            if (local_txn) db.close();
        }
    }

    //select Data Where
    public ShiftModel selectAllShift(String filter) {
        // Fills a single model from the rows matching the filter. Each row overwrites the previous
        // values, so the last row returned wins, and with no match the fresh model comes back
        // unchanged. The receiver is LEFT JOINed, so a shift without RECEIVER_EMP_NO still appears
        // with a null receiver name. The inner JOIN requires the shift's own employee to exist in
        // mEmployee0.
        ShiftModel shiftModel = new ShiftModel();
        String selectQuery = "SELECT " +
                SITE_CODE + ", " +
                SHIFT_NO + ", " +
                "ifnull(" + SUM_CASHFUEL + ",0) " + SUM_CASHFUEL + ", " +
                "ifnull(" + SUM_CASHNONFUEL + ",0) " + SUM_CASHNONFUEL + ", " +
                "ifnull(" + SUM_SALESNONFUEL + ",0) " + SUM_SALESNONFUEL + ", " +
                "ifnull(" + SUM_SALESFUEL + ",0) " + SUM_SALESFUEL + ", " +
                "ifnull(" + SUM_CASHKEMBALIAN + ",0) " + SUM_CASHKEMBALIAN + ", " +
                "ifnull(" + SUM_VOUCHERFUEL + ",0) " + SUM_VOUCHERFUEL + ", " +
                "ifnull(" + SUM_VOUCHERNONFUEL + ",0) " + SUM_VOUCHERNONFUEL + ", " +
                "ifnull(a." + SUM_BIAYA_OPERASIONAL + ",0) " + SUM_BIAYA_OPERASIONAL + ", " +
                "ifnull(" + SUM_RETURNNONFUEL + ",0) " + SUM_RETURNNONFUEL + ", " +
                "b.EMP_NAME, " +
                "a." + TIMESTAMP + ", " +
                "a." + SHIFT_TRANS_TYPE + ", " +
                "a." + REASON_BBM + ", " +
                "a." + REASON_PART + ", " +
                "a." + PRINT_COUNTER + ", " +
                "a." + EMP_NO + ", " +
                "a." + FUEL_PRICE + ", " +
                "a." + FUEL_VOLUME + ", " +
                "a." + RECEIVER_EMP_NO + "," +
                "c.EMP_NAME RECEIVER_EMP_NAME " +
                " FROM " + TABLE_NAME + " " +
                " a JOIN mEmployee0 b ON a." + EMP_NO + " = b.EMP_NO " +
                " LEFT JOIN mEmployee0 c ON a." + RECEIVER_EMP_NO + " = c.EMP_NO " +
                (!filter.equals("") ? " WHERE " + filter: "" ) + " "
                ;

        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding shiftModel values
        if (cursor.moveToFirst()) {
            do {

                // Values are taken by column index, so the select list above and these indexes
                // must change together.
                shiftModel.setSITE_CODE(cursor.getString(0));
                shiftModel.setSHIFT_NO(cursor.getString(1));
                shiftModel.setSUM_CASHFUEL(BigDecimal.valueOf(cursor.getDouble(2)));
                shiftModel.setSUM_CASHNONFUEL(BigDecimal.valueOf(cursor.getDouble(3)));
                shiftModel.setSUM_SALESNONFUEL(BigDecimal.valueOf(cursor.getDouble(4)));
                shiftModel.setSUM_SALESFUEL(BigDecimal.valueOf(cursor.getDouble(5)));
                // The ifnull wrappers in the query make the sum columns read as 0, not null, when
                // a value is missing.
                shiftModel.setSUM_CASHKEMBALIAN(cursor.getDouble(6));
                shiftModel.setSUM_VOUCHERFUEL(cursor.getInt(7));
                shiftModel.setSUM_VOUCHERNONFUEL(cursor.getInt(8));
                shiftModel.setSUM_BIAYA_OPERASIONAL(BigDecimal.valueOf(cursor.getInt(9)));
                shiftModel.setSUM_RETURNNONFUEL(BigDecimal.valueOf(cursor.getInt(10)));
                shiftModel.setEMP_NO(cursor.getString(11));
                // The stored TIMESTAMP must be in Timestamp.valueOf's layout, or the whole call
                // fails with an exception.
                shiftModel.setTIMESTAMP(java.sql.Timestamp.valueOf(cursor.getString(12)));
                shiftModel.setSHIFT_TRANS_TYPE(cursor.getString(13));
                shiftModel.setREASON_BBM(cursor.getString(14));
                shiftModel.setREASON_PART(cursor.getString(15));
                shiftModel.setPRINT_COUNTER(cursor.getInt(16));
                shiftModel.setCREATION_USER_ID(cursor.getString(17));
                shiftModel.setFUEL_PRICE(BigDecimal.valueOf(cursor.getInt(18)));
                shiftModel.setFUEL_VOLUME(cursor.getDouble(19));
                shiftModel.setRECEIVER_EMP_NO(cursor.getString(20));
                shiftModel.setRECEIVER_EMP_NAME(cursor.getString(21));

            } while (cursor.moveToNext());

        }

        return shiftModel;
    }

    /**
     * Returns the position of dt's shift within its day by counting SHIFT_IN rows dated on dt's
     * calendar day whose TIMESTAMP text is not later than dt. With shift ins at 07:00 and 15:00
     * that day, dt at 15:00 gives 2 and dt at 07:00 gives 1.
     */
    public int selectShiftNumber(Timestamp dt) {

        int hasil = 0;

        db = this.getReadableDatabase();

        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

        String dtFullStr = "";
        Date dtFull;
        try {
            // If parsing fails, dtFullStr stays "", no row matches, and the result is 0.
            dtFull = inputFormat.parse(String.valueOf(dt));
            DateFormat inputFormat1 = new SimpleDateFormat("yyyy-MM-dd");
            dtFullStr = inputFormat1.format(dtFull);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            SQLiteStatement s = db.compileStatement(
                    " SELECT COUNT(*) jml " +
                            " FROM tShift a " +
                            " JOIN ( SELECT  * FROM tShift WHERE strftime('%Y-%m-%d',TIMESTAMP) = '" + dtFullStr + "' AND SHIFT_TRANS_TYPE = 'SHIFT_IN' " +
                            " ) b ON a.SHIFT_NO = b.SHIFT_NO AND a.SHIFT_TRANS_TYPE = b.SHIFT_TRANS_TYPE" +
                            " WHERE a.TIMESTAMP <= '" + dt + "'");
            hasil = (int) s.simpleQueryForLong();
        } catch(Exception e) {
            // Query errors are only printed, and the count stays 0.
            System.out.println(e.toString());
        }

        return hasil;
    }

    public ShiftModel selectShifts(String filter){

        // Like selectAllShift, returns one model whose SITE_CODE, SHIFT_NO, EMP_NO and TIMESTAMP
        // come from the last matching row, or a blank model when nothing matches.
        ShiftModel shiftModel = new ShiftModel();

        String selectQuery = "SELECT " +
                SITE_CODE + ", " +
                SHIFT_NO + " , " +
                EMP_NO + " , " +
                TIMESTAMP +
                "  FROM " + TABLE_NAME  +
                (!filter.equals("") ? " WHERE " + filter: "" ) + " "
                ;

        db = this.getReadableDatabase();
        Cursor cursor = getReadableDatabase().rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                shiftModel.setSITE_CODE(cursor.getString(0));
                shiftModel.setSHIFT_NO(cursor.getString(1));
                shiftModel.setEMP_NO(cursor.getString(2));
                shiftModel.setTIMESTAMP(java.sql.Timestamp.valueOf(cursor.getString(3)));

            } while (cursor.moveToNext());

        }
        return shiftModel;
    }

    //select Data Where
    public List<ShiftModel> selectShift(String filter) {
        // Lists shifts with their sync state, newest TIMESTAMP first. The LEFT JOIN is on KEY_2
        // alone: a shift without a log row gets SYNC_STATUS 0 through IFNULL, and a shift with
        // several log rows appears once per log row. The filter may use aliases a, b and c.
        List<ShiftModel> shiftModelList = new ArrayList<>();
        String selectQuery = "SELECT a.SHIFT_NO , " +
                " a.CREATION_DATETIME," +
                " SHIFT_TRANS_TYPE, " +
                " SUM_CASHFUEL, " +
                " SUM_CASHNONFUEL, " +
                " a.EMP_NO," +
                " b.EMP_NAME," +
                " a.TIMESTAMP, " +
                " IFNULL(c.SYNC_STATUS,0) SYNC_STATUS " +
                " FROM " + TABLE_NAME + " a " +
                " JOIN mEmployee0 b ON a." + EMP_NO + " = b.EMP_NO " +
                " LEFT JOIN (SELECT KEY_2, " +
                " SYNC_STATUS FROM tSyncLog) c ON a." + SHIFT_NO + " = c.KEY_2 " +
                (!filter.equals("") ? " WHERE " + filter: "" )  +
                " ORDER BY a." + TIMESTAMP + " DESC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding shiftModel values
        if (cursor.moveToFirst()) {
            do {
                ShiftModel shiftModel = new ShiftModel();
                shiftModel.setSHIFT_NO(cursor.getString(0));
                // This first value comes from CREATION_DATETIME. The call at index 7 below
                // replaces it with a.TIMESTAMP, so the model ends up with the shift's own time.
                shiftModel.setTIMESTAMP(java.sql.Timestamp.valueOf(cursor.getString(1)));
                shiftModel.setSHIFT_TRANS_TYPE((cursor.getString(2)));
                shiftModel.setSUM_CASHFUEL(BigDecimal.valueOf(cursor.getDouble(3)));
                shiftModel.setSUM_CASHNONFUEL(BigDecimal.valueOf(cursor.getDouble(4)));
                shiftModel.setEMP_NO(cursor.getString(5));
                // This field receives EMP_NAME from mEmployee0, the column at index 6.
                shiftModel.setCREATION_USER_ID(cursor.getString(6));
                shiftModel.setTIMESTAMP(java.sql.Timestamp.valueOf(cursor.getString(7)));
                // SHIFT_STATUS receives the sync status, for example "0" for a shift whose log row
                // is not yet synced or that has no log row.
                shiftModel.setSHIFT_STATUS(cursor.getString(8));

                shiftModelList.add(shiftModel);
            } while (cursor.moveToNext());

        }

        return shiftModelList;
    }
}
