/*
 * Stores fuel-voucher redemptions in the local SQLite database and queries them. The header table
 * tVoucherRedeem holds one row per redeemed invoice, with its photos, and is logged to tSyncLog in
 * the same transaction. The detail table tVoucherRedeemDetail holds one row per voucher. The
 * master table mVoucherValue maps value codes to amounts. Detail rows whose VOUCHER_TRX_ID is 0
 * form a working set: eraseVoucher clears it, cekCurrentSequence and sumVoucherAmount read it, and
 * updateVoucher0 re-keys it to a real transaction id. Most methods reuse the shared db field, so
 * any call may replace the handle another method stored there.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import id.co.dravavel.ipev2.Model.VoucherModel;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Each method fetches its own handle from getWritableDatabase or getReadableDatabase. The helper
 * reopens a closed database on those calls, so methods that close it at the end can still be
 * followed by any other method.
 */
public class VoucherDBHelper extends SQLiteOpenHelper {
    private static final String TAG = "VoucherDBHelper";

    /**
     * Reassigned by most methods on every call rather than opened once. Methods that declare a
     * local db shadow it and leave it untouched.
     */
    SQLiteDatabase db;
    Timestamp currentTime = new Timestamp(System.currentTimeMillis());

    /**
     * Raising this value makes SQLiteOpenHelper run onUpgrade on existing installs, which drops
     * all three voucher tables and their rows.
     */
    public static final int DATABASE_VERSION = 4;
    public static final String DATABASE_NAME = "IPEv2.db";

    //Voucher
    public static final String TABLE_NAME1 = "tVoucherRedeem";
    public static final String TABLE_NAME2 = "tVoucherRedeemDetail";
    public static final String TABLE_NAME3 = "mVoucherValue";
    public static final String VOUCHER_TRX_ID = "VOUCHER_TRX_ID";
    public static final String SITECODE = "REDEEMED_SITECODE";
    public static final String REDEEMED_DATE = "REDEEMED_DATE";
    public static final String REDEEMED_SHIFT = "REDEEMED_SHIFT";
    public static final String INVOICE_NUMBER = "INVOICE_NUMBER";
    public static final String INVOICE_DATE = "INVOICE_DATE";
    public static final String INVOICE_AMOUNT = "INVOICE_AMOUNT";
    public static final String INVOICE_PHOTO = "INVOICE_PHOTO";
    public static final String VOUCHER_PHOTO = "VOUCHER_PHOTO";
    public static final String SUM_VOUCHER_AMOUNT = "SUM_VOUCHER_AMOUNT";
    public static final String NOMOR_POMPA = "NOMOR_POMPA";
    public static final String FUEL_LITER = "FUEL_LITER";
    public static final String FUEL_PRICE = "FUEL_PRICE";
    public static final String CREATION_USER_ID = "CREATION_USER_ID";
    public static final String CREATION_DATETIME = "CREATION_DATETIME";
    public static final String CHANGE_USER_ID = "CHANGE_USER_ID";
    public static final String CHANGE_DATETIME = "CHANGE_DATETIME";
    /**
     * The table declares no primary key or unique constraint, so a repeated invoice is only kept
     * out by callers checking cekExistDataVoucher0 first. VARCHAR columns get TEXT affinity in
     * SQLite, so ids are stored and compared as text.
     */
    public static final String TABLE_CREATE1 = "CREATE TABLE IF NOT EXISTS tVoucherRedeem(" +
            VOUCHER_TRX_ID + " VARCHAR(20) not null, " +
            SITECODE + " NUMERIC not null, " +
            REDEEMED_DATE + " DATETIME not null, " +
            REDEEMED_SHIFT + " VARCHAR(20) not null," +
            INVOICE_NUMBER + " VARCHAR(50) not null, " +
            INVOICE_DATE + " DATE not null," +
            INVOICE_AMOUNT + " NUMERIC(7,2) not null, " +
            INVOICE_PHOTO + " BLOB null, " +
            VOUCHER_PHOTO + " BLOB not null, " +
            SUM_VOUCHER_AMOUNT + " NUMERIC(9,0) not null, " +
            NOMOR_POMPA + " VARCHAR(20) null, " +
            FUEL_LITER + " NUMERIC(6,0) null, " +
            FUEL_PRICE + " NUMERIC(9,0) null, " +
            CREATION_USER_ID + " VARCHAR(10) not null, " +
            CREATION_DATETIME + " DATETIME not null, " +
            CHANGE_USER_ID + " VARCHAR(10) null, " +
            CHANGE_DATETIME + " DATETIME null); ";

    public static final String VOUCHER_NUMBER = "VOUCHER_NUMBER";
    public static final String VOUCHER_NUMBER_RANDOM = "VOUCHER_NUMBER_RANDOM";
    public static final String REDEEMED_SEQUENCE = "REDEEMED_SEQUENCE";
    public static final String VOUCHER_AMOUNT = "VOUCHER_AMOUNT";
    /**
     * No key here either: duplicate voucher numbers are rejected in addVouchers by a query, not by
     * the schema.
     */
    public static final String TABLE_CREATE2 = "CREATE TABLE IF NOT EXISTS tVoucherRedeemDetail("
            + VOUCHER_TRX_ID + " VARCHAR(20) not null, "
            + REDEEMED_SEQUENCE + " NUMERIC not null, "
            + VOUCHER_NUMBER + " VARCHAR(20) not null, "
            + VOUCHER_AMOUNT + " NUMERIC(6,0) not null, "
            + CREATION_USER_ID + " VARCHAR(10) not null, "
            + CREATION_DATETIME + " DATETIME not null, "
            + CHANGE_USER_ID + " VARCHAR(10) null, "
            + CHANGE_DATETIME + " DATETIME null, "
            + VOUCHER_NUMBER_RANDOM + " VARCHAR(20) not null); ";

    public static final String VALUE_CODE = "VALUE_CODE";
    public static final String VALUE_AMOUNT = "VALUE_AMOUNT";
    /**
     * VALUE_AMOUNT is declared VARCHAR, so the integer put by insertVoucherMaster is stored as
     * text and converted back by getInt in voucherMasterAmount.
     */
    public static final String TABLE_CREATE3 = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME3 + "(" +
            VALUE_CODE + " VARCHAR(20) not null, " +
            VALUE_AMOUNT + " VARCHAR(10) not null, " +
            CREATION_USER_ID + " VARCHAR(10) not null, " +
            CREATION_DATETIME + " DATETIME not null, " +
            CHANGE_USER_ID + " VARCHAR(10) null, " +
            CHANGE_DATETIME + " DATETIME null); ";

    /**
     * Only the file name and version are recorded here; the database is opened and created lazily
     * on the first get*Database call.
     */
    public VoucherDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file does not exist yet. IF NOT EXISTS in each statement lets
     * the same strings be reused by addTableVoucher.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_CREATE1);
        db.execSQL(TABLE_CREATE2);
        db.execSQL(TABLE_CREATE3);
    }

    /**
     * Drops only the three voucher tables before recreating them, so their rows are lost; tSyncLog
     * is not touched by this method.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME1);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME2);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME3);
        onCreate(db);
    }

    /**
     * Creates the three tables in an already existing database file, where onCreate will not run
     * again. The statements are safe to repeat because of IF NOT EXISTS.
     */
    public void addTableVoucher() {
        db = getWritableDatabase();
        db.execSQL(TABLE_CREATE1);
        db.execSQL(TABLE_CREATE2);
        db.execSQL(TABLE_CREATE3);
    }

    /**
     * SQLite rejects ADD COLUMN when the column already exists, so this must only run against a
     * detail table that was created without VOUCHER_NUMBER_RANDOM.
     */
    public void addVoucherRandom() {
        db = getWritableDatabase();
        db.execSQL("ALTER TABLE " + TABLE_NAME2 + " ADD COLUMN " + VOUCHER_NUMBER_RANDOM + " VARCHAR(20) default null");
    }

    /**
     * Writes one header row and its tSyncLog entry (TRANS_TYPE 'VOUCHER', KEY_1 = transaction id,
     * KEY_2 = invoice number, SYNC_STATUS '0'). It returns true when both statements ran.
     * selectVoucher and DeleteRecord later join on exactly these keys.
     */
    public boolean InsertVoucher0(VoucherModel entityModel) {
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        boolean createSuccessful = false;

        // Only begins, commits and closes a transaction it started itself. When a caller already
        // holds one, commit or rollback is left to that caller.
        boolean createTransaction = !db.inTransaction();
        if (createTransaction)
            db.beginTransaction();

        try {
            values.put(VOUCHER_TRX_ID, entityModel.getVOUCHER_TRX_ID());
            values.put(SITECODE, entityModel.getREDEEMED_SITECODE());
            values.put(REDEEMED_DATE, entityModel.getREDEEMED_DATE());
            values.put(REDEEMED_SHIFT, entityModel.getREDEEMED_SHIFT());
            values.put(INVOICE_NUMBER, entityModel.getINVOICE_NUMBER());
            values.put(INVOICE_DATE, String.valueOf(entityModel.getINVOICE_DATE()));
            values.put(INVOICE_AMOUNT, entityModel.getINVOICE_AMOUNT());
            values.put(INVOICE_PHOTO, entityModel.getINVOICE_PHOTO());
            values.put(VOUCHER_PHOTO, entityModel.getVOUCHER_PHOTO());
            values.put(SUM_VOUCHER_AMOUNT, String.valueOf(entityModel.getSUM_VOUCHER_AMOUNT()));
            values.put(NOMOR_POMPA, entityModel.getNOMOR_POMPA());
            values.put(FUEL_LITER, entityModel.getFUEL_LITER());
            values.put(FUEL_PRICE, entityModel.getFUEL_PRICE());
            values.put(CREATION_USER_ID, entityModel.getCREATION_USER_ID());
            values.put(CREATION_DATETIME, String.valueOf(entityModel.getCREATION_DATETIME()));

            // insertOrThrow, unlike insert, raises on a constraint failure such as a null
            // VOUCHER_PHOTO. That skips the sync log insert and lands in the catch.
            db.insertOrThrow(TABLE_NAME1, null, values);

            // Record the redemption in the sync log with status 0
            String query = " INSERT INTO tSyncLog (SITE_CODE  " +
                    ",LOG_DATETIME  " +
                    ",TRANS_TYPE  " +
                    ",KEY_1  " +
                    ",KEY_2  " +
                    ",SYNC_STATUS  " +
                    ",CREATION_USER_ID  " +
                    ",CREATION_DATETIME) " +
                    " select " + DatabaseUtils.sqlEscapeString(String.valueOf(entityModel.getREDEEMED_SITECODE())) + " " +
                    ", " + DatabaseUtils.sqlEscapeString(String.valueOf(entityModel.getREDEEMED_DATE())) + " " +
                    ", 'VOUCHER' " +
                    "," + DatabaseUtils.sqlEscapeString(String.valueOf(entityModel.getVOUCHER_TRX_ID())) + " " +
                    "," + DatabaseUtils.sqlEscapeString(String.valueOf(entityModel.getINVOICE_NUMBER())) + " " +
                    ",'" + "0" + "' " +
                    "," + DatabaseUtils.sqlEscapeString(String.valueOf(entityModel.getCREATION_USER_ID())) + " " +
                    "," + DatabaseUtils.sqlEscapeString(String.valueOf(entityModel.getCREATION_DATETIME()));
            // Built as INSERT ... SELECT of literals, each escaped with sqlEscapeString.
            // String.valueOf turns a null getter result into the text 'null' rather than SQL NULL.
            db.execSQL(query);

            // In the nested case createSuccessful still becomes true, even though the outer
            // transaction may later roll both rows back.
            if (createTransaction)
                db.setTransactionSuccessful();
            createSuccessful = true;

        } catch (Exception e) {
            // The caller gets false. When this method owns the transaction it is never marked
            // successful, so the redemption row and the sync log row roll back together.
            Log.i(TAG, "InsertSales: " + e);
        } finally {
            // Closing only when this method owns the transaction keeps an outer caller's
            // transaction and connection open.
            if (createTransaction) {
                db.endTransaction();
                db.close();
            }
        }
        return createSuccessful;
    }

    /**
     * Moves every detail row still keyed 0 to the model's transaction id and stamps the change
     * user and time, attaching the working set of vouchers to one redemption. The id is bound as
     * the text "0", which matches the TEXT-affinity column.
     */
    public void updateVoucher0(VoucherModel entityModel) {
        SQLiteDatabase db = getReadableDatabase();
        ContentValues values = new ContentValues();

        values.put(VOUCHER_TRX_ID, entityModel.getVOUCHER_TRX_ID());
        values.put(CHANGE_USER_ID, entityModel.getCHANGE_USER_ID());
        values.put(CHANGE_DATETIME, String.valueOf(entityModel.getCHANGE_DATETIME()));

        db.update(TABLE_NAME2, values, VOUCHER_TRX_ID + "=? ", new String[]{"0"});
        db.close();
    }

    /**
     * Removes the whole working set of id-0 detail rows for all users. Against the TEXT-affinity
     * column, the literal 0 is compared as '0'.
     */
    public void eraseVoucher() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "DELETE FROM " + TABLE_NAME2 + "  " +
                "WHERE " + VOUCHER_TRX_ID + " = 0";
        db.execSQL(query);
        db.close();
    }

    /**
     * Adds one detail row unless any row in the table, under any transaction id, already has the
     * same voucher number. For example, adding A1 twice leaves one row and logs "Duplicate
     * Voucher". The method returns nothing, so callers cannot tell a skipped or failed insert from
     * a stored one.
     */
    public void addVouchers(VoucherModel entityModel) {
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        boolean createTransaction = !db.inTransaction();
        if (createTransaction) {
            db.beginTransaction();
        }

        try {
            // The clause is passed with its own leading " WHERE ", which is the form
            // cekExistDataVoucher expects.
            String condition = " WHERE " + VOUCHER_NUMBER + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(entityModel.VOUCHER_NUMBER));
            boolean voucherExist = cekExistDataVoucher(condition);

            if (!voucherExist) {
                values.put(VOUCHER_TRX_ID, entityModel.getVOUCHER_TRX_ID());
                values.put(REDEEMED_SEQUENCE, entityModel.getREDEEMED_SEQUENCE());
                values.put(VOUCHER_NUMBER_RANDOM, entityModel.getVOUCHER_NUMBER_RANDOM());
                values.put(VOUCHER_NUMBER, entityModel.getVOUCHER_NUMBER());
                values.put(VOUCHER_AMOUNT, entityModel.getVOUCHER_AMOUNT());
                values.put(CREATION_USER_ID, entityModel.getCREATION_USER_ID());
                values.put(CREATION_DATETIME, String.valueOf(entityModel.getCREATION_DATETIME()));

                // insert reports a failure by returning -1 rather than throwing, so this path
                // still reaches setTransactionSuccessful.
                db.insert(TABLE_NAME2, null, values);
            } else {
                Log.e(TAG, "Duplicate Voucher");
            }

            // For a duplicate, nothing was written, so leaving the transaction unmarked just ends
            // it empty.
            if (createTransaction && !voucherExist)
                db.setTransactionSuccessful();

        } catch (Exception e) {
            Log.i(TAG, "AddVouchers: " + e);
        } finally {
            if (createTransaction) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * The criteria string is appended straight after the table name, so it must start with a space
     * and WHERE, unlike countVoucher and the others that add WHERE themselves. args fill any ?
     * placeholders in it.
     */
    public boolean cekExistDataVoucher(String criteria, String... args) {
        db = getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_NAME2 + criteria;
        Cursor cursor = db.rawQuery(selectQuery, args);
        boolean exist = (cursor.getCount() > 0);
        cursor.close();
        return exist;
    }

    /**
     * Checks for a header row with the given invoice number; a null argument is searched for as
     * the text 'null'.
     */
    public boolean cekExistDataVoucher0(String criteria) {
        db = getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_NAME1 + " WHERE " + INVOICE_NUMBER + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(criteria));
        Cursor cursor = db.rawQuery(selectQuery, null);
        boolean exist = (cursor.getCount() > 0);
        cursor.close();
        return exist;
    }

    /**
     * criteria is a bare condition without WHERE. An empty string counts every detail row, and
     * null throws on equals. The count comes from the cursor over SELECT *, not from COUNT(*).
     */
    public int countVoucher(String criteria) {
        criteria = criteria.equals("") ? criteria : " WHERE " + criteria;
        db = getReadableDatabase();
        String countQuery = "SELECT * FROM " + TABLE_NAME2 + criteria;
        Cursor cursor = db.rawQuery(countQuery, null);
        int cnt = cursor.getCount();
        cnt = (cnt <= 0) ? 0 : cnt;
        cursor.close();
        return cnt;
    }

    /**
     * Returns the highest REDEEMED_SEQUENCE among matching rows, e.g. 3 for sequences 1, 2, 3. MAX
     * always yields one row, so with no matches the cursor holds a single NULL.
     */
    public int voucherSequence(String criteria) {
        criteria = criteria.equals("") ? criteria : " WHERE " + criteria;
        db = getReadableDatabase();
        String selectQuery = "SELECT MAX(" + REDEEMED_SEQUENCE + ") FROM " + TABLE_NAME2 + criteria;
        Cursor cursor = db.rawQuery(selectQuery, null);
        int max = 0;
        if (cursor.moveToFirst())
            max = cursor.getInt(0);
        cursor.close();
        return max;
    }

    /**
     * Existence check on the value master with a bare condition and optional ? bindings.
     */
    public boolean checkVoucherValue(String criteria, String... args) {
        db = getReadableDatabase();
        criteria = criteria.equals("") ? criteria : " WHERE " + criteria;
        String selectQuery = "SELECT * FROM " + TABLE_NAME3 + criteria;
        Cursor cursor = db.rawQuery(selectQuery, args);
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    /**
     * Reads VALUE_AMOUNT from the first matching master row; text such as '50000' comes back as
     * 50000. It returns 0 when nothing matches.
     */
    public int voucherMasterAmount(String criteria, String... args) {
        db = getReadableDatabase();
        criteria = criteria.equals("") ? criteria : " WHERE " + criteria;
        String selectQuery = "SELECT " + VALUE_AMOUNT + " FROM " + TABLE_NAME3 + criteria;
        Cursor cursor = db.rawQuery(selectQuery, args);
        int val = 0;
        if (cursor.moveToFirst())
            val = cursor.getInt(0);
        cursor.close();
        return val;
    }

    /**
     * With no ORDER BY, which matching row supplies the amount is up to SQLite when more than one
     * row matches.
     */
    public int voucherAmount(String criteria) {
        db = getReadableDatabase();
        criteria = criteria.equals("") ? criteria : " WHERE " + criteria;
        String selectQuery = "SELECT " + VOUCHER_AMOUNT + " FROM " + TABLE_NAME2 + criteria;
        Cursor cursor = db.rawQuery(selectQuery, null);
        int amount = 0;
        if (cursor.moveToFirst())
            amount = cursor.getInt(0);
        cursor.close();
        return amount;
    }

    /**
     * Capped voucher total over header rows that pass criteria. For example, invoice X with amount
     * 50000 and vouchers 60000 counts 50000, and invoice Y with 40000 and 25000 counts 25000,
     * giving 75000.0.
     */
    public double sumVoucherAmountCrt(String criteria) {
        db = getReadableDatabase();

        criteria = criteria.equals("") ? criteria : " WHERE " + criteria;

        // Per invoice, the voucher total counts only up to the invoice amount
        String selectQuery = "SELECT SUM(SUM_VOUCHER) SUM_VOUCHER " +
                "FROM (" +
                "SELECT CASE WHEN " + SUM_VOUCHER_AMOUNT + " >= " + INVOICE_AMOUNT + " " +
                "THEN " + INVOICE_AMOUNT + "  " +
                "WHEN " + SUM_VOUCHER_AMOUNT + " < " + INVOICE_AMOUNT + " " +
                "THEN " + SUM_VOUCHER_AMOUNT + " END SUM_VOUCHER " +
                "" +
                "FROM ( " +
                "SELECT  SUM(" + SUM_VOUCHER_AMOUNT + ") " + SUM_VOUCHER_AMOUNT + "," +
                "" + INVOICE_NUMBER + ", " +
                "SUM(" + INVOICE_AMOUNT + ") " + INVOICE_AMOUNT + " " +
                " FROM  " + TABLE_NAME1 + criteria + "" +
                " GROUP BY " + INVOICE_NUMBER + " )c )d ";

        Cursor cursor = db.rawQuery(selectQuery, null);
        double val = 0.0;
        if (cursor.moveToFirst())
            val = cursor.getDouble(0);
        cursor.close();
        return val;
    }

    /**
     * Highest sequence in the id-0 working set. Unlike voucherSequence this has no aggregate, so
     * an empty set gives no row and the method returns 0.
     */
    public int cekCurrentSequence() {
        db = getReadableDatabase();
        String selectQuery = "SELECT " + REDEEMED_SEQUENCE + " FROM " + TABLE_NAME2 + " " +
                "WHERE " + VOUCHER_TRX_ID + " = 0 " +
                " ORDER BY " + REDEEMED_SEQUENCE + " DESC LIMIT 1";
        Cursor cursor = db.rawQuery(selectQuery, null);
        int seq = 0;
        if (cursor.moveToFirst())
            seq = cursor.getInt(0);
        cursor.close();
        return seq;
    }

    /**
     * Lists voucher number, sequence and amount for detail rows that have a matching header row.
     * Criteria may refer to both tables through the aliases a (detail) and b (header).
     */
    public List<VoucherModel> SelectVoucherPrint(String criteria) {
        List<VoucherModel> listVoucher = new ArrayList<VoucherModel>();
        criteria = criteria.equals("") ? criteria : " WHERE " + criteria;
        String selectQuery = "SELECT a." + VOUCHER_NUMBER + ", " +
                "a." + REDEEMED_SEQUENCE + ", " +
                "a." + VOUCHER_AMOUNT + " " +
                " FROM " + TABLE_NAME2 + " a" + " " +
                "JOIN " + TABLE_NAME1 + " b " +
                "ON a." + VOUCHER_TRX_ID + " = b." + VOUCHER_TRX_ID + " " +
                criteria;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                VoucherModel voucher = new VoucherModel();

                voucher.VOUCHER_NUMBER = (cursor.getString(0));
                voucher.REDEEMED_SEQUENCE = (cursor.getString(1));
                voucher.VOUCHER_AMOUNT = (cursor.getString(2));

                listVoucher.add(voucher);
            } while (cursor.moveToNext());
        }
        Log.i(TAG, "SelectAllVouchers: " + selectQuery);
        return listVoucher;
    }


    /**
     * Unjoined listing of detail rows including VOUCHER_NUMBER_RANDOM; criteria uses plain column
     * names, and the model fields are filled as strings.
     */
    public List<VoucherModel> SelectAllVouchers(String criteria) {
        List<VoucherModel> listVoucher = new ArrayList<VoucherModel>();
        criteria = criteria.equals("") ? criteria : " WHERE " + criteria;
        String selectQuery = "SELECT " + VOUCHER_NUMBER + ", " +
                REDEEMED_SEQUENCE + ", " +
                VOUCHER_AMOUNT + ", " +
                VOUCHER_NUMBER_RANDOM +
                " FROM " + TABLE_NAME2+ criteria;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                VoucherModel voucher = new VoucherModel();

                voucher.VOUCHER_NUMBER = (cursor.getString(0));
                voucher.REDEEMED_SEQUENCE = (cursor.getString(1));
                voucher.VOUCHER_AMOUNT = (cursor.getString(2));
                voucher.VOUCHER_NUMBER_RANDOM = (cursor.getString(3));

                listVoucher.add(voucher);
            } while (cursor.moveToNext());
        }
        Log.i(TAG, "SelectAllVouchers: " + selectQuery);
        return listVoucher;
    }


    /**
     * Produces one result per voucher detail row of redemptions that have a tSyncLog entry with
     * matching site code, transaction id and invoice number, as written by InsertVoucher0. Each
     * row carries that entry's SYNC_STATUS as VOUCHER_STATUS, newest redemption date first.
     */
    public List<VoucherModel> selectVoucher(String criteria) {
        List<VoucherModel> listVoucher = new ArrayList<VoucherModel>();
        criteria = criteria.equals("") ? criteria : " WHERE " + criteria;
        String selectQuery = "SELECT a." + REDEEMED_DATE + ", " +
                "a." + VOUCHER_TRX_ID + ", " +
                "a." + REDEEMED_SHIFT + ", " +
                "a." + INVOICE_NUMBER + ", " +
                "a." + INVOICE_AMOUNT + ", " +
                "b." + VOUCHER_NUMBER + ", " +
                "b." + VOUCHER_AMOUNT + ", " +
                "c.SYNC_STATUS " +
                "FROM " + TABLE_NAME1 + " a " +
                "JOIN " + TABLE_NAME2 + " b JOIN tsyncLog c " +
                "ON a." + VOUCHER_TRX_ID + " = b." + VOUCHER_TRX_ID + " " +
                "AND " +
                "b." + VOUCHER_TRX_ID + " = c.KEY_1 " +
                "AND " +
                "a." + SITECODE + " = c.SITE_CODE " +
                "AND " +
                "a." + INVOICE_NUMBER + " = c.KEY_2 " +
                criteria +
                " ORDER BY a." + REDEEMED_DATE + " DESC";


        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                VoucherModel voucher = new VoucherModel();

                voucher.REDEEMED_DATE = (cursor.getString(0));
                voucher.VOUCHER_TRX_ID = (cursor.getString(1));
                voucher.REDEEMED_SHIFT = (cursor.getString(2));
                voucher.INVOICE_NUMBER = (cursor.getString(3));
                voucher.INVOICE_AMOUNT = (cursor.getString(4));
                voucher.VOUCHER_NUMBER = (cursor.getString(5));
                voucher.VOUCHER_AMOUNT = (cursor.getString(6));
                voucher.VOUCHER_STATUS = (cursor.getString(7));

                listVoucher.add(voucher);
            } while (cursor.moveToNext());
        }
        Log.i(TAG, "SelectAllVouchers: " + selectQuery);
        return listVoucher;
    }

    /**
     * Despite the name, no rows are removed: both photo columns of matching redemptions are
     * overwritten with the text 'autodelete', which keeps VOUCHER_PHOTO non-null. criteria is
     * applied inside the subquery, where a is the header table and b is tSyncLog, so it can filter
     * on b.SYNC_STATUS.
     */
    public void DeleteRecord(String criteria) {
        SQLiteDatabase db = this.getWritableDatabase();
        criteria = criteria.equals("") ? criteria : " WHERE " + criteria;
        // Replaces the photos of redemptions that have a sync log entry
        String query = "UPDATE " + TABLE_NAME1 + " " +
                " SET " +
                INVOICE_PHOTO + " = '" + "autodelete" + "',  " +
                VOUCHER_PHOTO + " = '" + "autodelete" + "'" +
                "WHERE " + VOUCHER_TRX_ID + " IN (SELECT DISTINCT " + VOUCHER_TRX_ID + " " +
                "FROM " + TABLE_NAME1 + " a " +
                "INNER JOIN tSyncLog b " +
                "ON a." + SITECODE + " = " + "b.SITE_CODE " +
                "AND " + "a." + VOUCHER_TRX_ID + " = " + "b.KEY_1 " +
                " AND a." + INVOICE_NUMBER + " = b.KEY_2   " + criteria +
                ")";
        db.execSQL(query);
        db.close();
    }

    /**
     * Returns full header rows including both photos as byte arrays. For rows processed by
     * DeleteRecord, getBlob yields the bytes of the text 'autodelete' rather than an image.
     */
    public List<VoucherModel> selectVoucher0(String criteria) {
        List<VoucherModel> listSales = new ArrayList<VoucherModel>();

        criteria = criteria.equals("") ? criteria : " WHERE " + criteria;

        String selectQuery = "SELECT " + VOUCHER_TRX_ID + ", " +
                REDEEMED_DATE + ", " +
                INVOICE_NUMBER + ", " +
                NOMOR_POMPA + ", " +
                FUEL_LITER + ", " +
                FUEL_PRICE + ",  " +
                INVOICE_AMOUNT + ", " +
                SUM_VOUCHER_AMOUNT + ", " +
                INVOICE_PHOTO + ", " +
                VOUCHER_PHOTO +
                " FROM " + TABLE_NAME1 +
                criteria;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                VoucherModel voucher = new VoucherModel();

                voucher.VOUCHER_TRX_ID = (cursor.getString(0));
                voucher.REDEEMED_DATE = (cursor.getString(1));
                voucher.INVOICE_NUMBER = (cursor.getString(2));
                voucher.NOMOR_POMPA = (cursor.getString(3));
                voucher.FUEL_LITER = (cursor.getString(4));
                voucher.FUEL_PRICE = (cursor.getString(5));
                voucher.INVOICE_AMOUNT = (cursor.getString(6));
                voucher.SUM_VOUCHER_AMOUNT = (cursor.getString(7));
                voucher.INVOICE_PHOTO = (cursor.getBlob(8));
                voucher.VOUCHER_PHOTO = (cursor.getBlob(9));

                listSales.add(voucher);
            } while (cursor.moveToNext());
        }
        Log.i(TAG, "SelectAllVouchers: " + selectQuery);
        return listSales;
    }

    /**
     * Total voucher amount in one user's id-0 working set; for example, amounts 25000 and 50000
     * give 75000.0. simpleQueryForLong drops any fraction before the widening to double. Any
     * exception is printed and 0 is returned.
     */
    public double sumVoucherAmount(String USER_ID) {
        db = getReadableDatabase();
        double sumAmount = 0;
        try {
            String query = "SELECT SUM(" + VOUCHER_AMOUNT + ") AMOUNT FROM " + TABLE_NAME2 +
                    " WHERE " + CREATION_USER_ID + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(USER_ID)) + " " +
                    "AND " + VOUCHER_TRX_ID + " = 0";
            SQLiteStatement statement = db.compileStatement(query);
            sumAmount = statement.simpleQueryForLong();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return sumAmount;
    }

    /**
     * Same summation for the detail rows already attached to one transaction id.
     */
    public double sumHistoryVoucher(String trxID) {
        db = getReadableDatabase();
        double sumAmount = 0;
        try {
            String query = "SELECT SUM(" + VOUCHER_AMOUNT + ") AMOUNT FROM " + TABLE_NAME2 +
                    " WHERE " + VOUCHER_TRX_ID + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(trxID));
            SQLiteStatement statement = db.compileStatement(query);
            sumAmount = statement.simpleQueryForLong();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return sumAmount;
    }

    /**
     * Deletes by voucher number and creating user together, whatever transaction id the row has,
     * so an attached voucher is removed as well as a pending one.
     */
    public void deleteVoucher(String VOUCHER_NUM, String USER_ID) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "DELETE FROM " + TABLE_NAME2 + " WHERE " + VOUCHER_NUMBER + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(VOUCHER_NUM)) + " " +
                "AND " + CREATION_USER_ID + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(USER_ID));
        db.execSQL(query);
        Log.d(TAG, "deleteVoucher: " + query);
        db.close();
    }

    //VOUCHERMASTER

    public boolean cekExistVoucherMaster(String code) {
        db = getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_NAME3 + " where " +
                VALUE_CODE+" = " + DatabaseUtils.sqlEscapeString(String.valueOf(code)) + " " ;
        Cursor cursor = db.rawQuery(selectQuery, null);
        boolean exist = (cursor.getCount() > 0);
        cursor.close();
        return exist;
    }

    /**
     * Integer.valueOf throws NumberFormatException for a non-numeric amount before anything is
     * written. Nothing here prevents a second row with the same code, and null dates are stored as
     * the text 'null'.
     */
    public void insertVoucherMaster(VoucherModel dm)
    {
        db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(VALUE_CODE, dm.getVALUE_CODE());
        cv.put(VALUE_AMOUNT, Integer.valueOf(dm.getVALUE_AMOUNT()));
        cv.put(CREATION_USER_ID, dm.getCREATION_USER_ID());
        cv.put(CREATION_DATETIME, String.valueOf(dm.getCREATION_DATETIME()));
        cv.put(CHANGE_USER_ID, dm.getCHANGE_USER_ID());
        cv.put(CHANGE_DATETIME, String.valueOf(dm.getCHANGE_DATETIME()));
        db.insert(TABLE_NAME3, null, cv);
    }

    /**
     * Rewrites every column, creation fields included, of each master row with this code; no
     * matching row means no change and no error. The amount is written as a quoted string,
     * matching the column's text affinity.
     */
    public void updateVoucherMaster(VoucherModel dm) {
        db = getWritableDatabase();
        String updateQuery = " UPDATE "+TABLE_NAME3+" " +
                "SET " +
                VALUE_CODE + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(dm.getVALUE_CODE())) +" , "+
                VALUE_AMOUNT+ " = " + DatabaseUtils.sqlEscapeString(String.valueOf(dm.getVALUE_AMOUNT())) +" , "+
                CREATION_USER_ID+ " = " + DatabaseUtils.sqlEscapeString(String.valueOf(dm.getCREATION_USER_ID())) +" , "+
                CREATION_DATETIME+" = " + DatabaseUtils.sqlEscapeString(String.valueOf(dm.getCREATION_DATETIME())) +" , "+
                CHANGE_USER_ID+" = " + DatabaseUtils.sqlEscapeString(String.valueOf(dm.getCHANGE_USER_ID())) +" , "+
                CHANGE_DATETIME+" = " + DatabaseUtils.sqlEscapeString(String.valueOf(dm.getCHANGE_DATETIME())) +"  "+
                "WHERE "+
                VALUE_CODE+" = " + DatabaseUtils.sqlEscapeString(String.valueOf(dm.getVALUE_CODE())) +" "
                ;
        db.execSQL(updateQuery);

    }
}
