/*
 * Stores and reads the per-shift cash count in tShift_CashDetail. Each row holds one denomination
 * (PECAHAN_UANG) and its sheet count (JUMLAH_LEMBAR), keyed by site code, shift number, shift
 * transaction type and cash type. cekExistData and DeleteShiftCash match rows on that same key
 * plus the denomination, and InsertShiftCash adds new rows. SelectGrandTotal, sumCash and
 * selectShiftCashDetail all total denomination times count, some of them joined to tShift. Most
 * methods overwrite the shared db field with the connection they open.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import id.co.dravavel.ipev2.Model.ShiftCashModel;

import java.util.ArrayList;
import java.util.List;

public class ShiftCashDBHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "IPEv2.db";
    public static final int DATABASE_VERSION = 4;
    public static final String TABLE_NAME = "tShift_CashDetail";

    public static final String SITE_CODE = "SITE_CODE";
    public static final String SHIFT_NO = "SHIFT_NO";
    public static final String SHIFT_TRANS_TYPE = "SHIFT_TRANS_TYPE";
    public static final String CASH_TYPE = "CASH_TYPE";
    public static final String PECAHAN_UANG = "PECAHAN_UANG";
    public static final String JUMLAH_LEMBAR = "JUMLAH_LEMBAR";
    public static final String CREATION_USER_ID = "CREATION_USER_ID";
    public static final String CREATION_DATETIME = "CREATION_DATETIME";
    public static final String CHANGE_USER_ID = "CHANGE_USER_ID";
    public static final String CHANGE_DATETIME = "CHANGE_DATETIME";

    /**
     * SITE_CODE and SHIFT_NO are the only required columns. There is no primary key, so nothing in
     * the schema stops two rows from having the same key.
     */
    public static final String TABLE_CREATE =
            "CREATE TABLE IF NOT EXISTS  " + TABLE_NAME + "(" +
                    SITE_CODE + " VARCHAR(20) not null, " +
                    SHIFT_NO + " VARCHAR(20) not null, " +
                    SHIFT_TRANS_TYPE + " VARCHAR(1) null, " +
                    CASH_TYPE + " VARCHAR(1) null, " +
                    PECAHAN_UANG + " NUMERIC(18,2) null, " +
                    JUMLAH_LEMBAR + " INTEGER null, " +
                    CREATION_USER_ID + " VARCHAR(10) null, " +
                    CREATION_DATETIME + " DATETIME null, " +
                    CHANGE_USER_ID + " VARCHAR(10) null, " +
                    CHANGE_DATETIME + " DATETIME null" +
                    ");";

    SQLiteDatabase db;

    public ShiftCashDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper calls this only when the database file is first created, not each time a
     * helper opens it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_CREATE);
    }

    /**
     * This runs when the file's stored version is below 4. Dropping and recreating the table
     * discards every saved cash row.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Any exception from compiling or running the query is printed and 0 is returned, so a failure
     * looks the same as an empty result.
     */
    public int getLatestSeq() {
        int seq = 0;
        db = this.getReadableDatabase();

        try {
            String sql = "SELECT ifnull(MAX(SEQUENCE),0) FROM " + TABLE_NAME;
            SQLiteStatement statement = db.compileStatement(sql);
            seq = (int) statement.simpleQueryForLong();

        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return seq;
    }

    /**
     * The array binds siteCode, ShiftNo, cashType, transType and then Nominal, which follows the
     * placeholder order, not the parameter order. A null argument becomes the text "null" through
     * String.valueOf. PECAHAN_UANG has numeric affinity, so SQLite converts a bound text such as
     * "50000" to a number before comparing.
     */
    public boolean cekExistData(String siteCode, String transType, String ShiftNo, String cashType, String Nominal) {
        db = this.getReadableDatabase();
        String Selectrecord = "SELECT * FROM " + TABLE_NAME + " where "
                + SITE_CODE + " = ? AND "
                + SHIFT_NO + " = ? AND " + CASH_TYPE + " = ? AND " + SHIFT_TRANS_TYPE + "= ?"
                + " AND " + PECAHAN_UANG + " = ?";
        Cursor cursor = db.rawQuery(Selectrecord, new String[]{String.valueOf(siteCode), String.valueOf(ShiftNo),
                String.valueOf(cashType), String.valueOf(transType), String.valueOf(Nominal)});
        boolean status = cursor.getCount() > 0;
        cursor.close();
        return status;
    }

    /**
     * This uses the same match and binding order as cekExistData and removes every matching row,
     * duplicates included.
     */
    public void DeleteShiftCash(String siteCode,String transType, String ShiftNo, String cashType, String Nominal) {
        SQLiteDatabase dbase = this.getWritableDatabase();
        dbase.execSQL("DELETE FROM " + TABLE_NAME + " where " + SITE_CODE + " = ? AND "
                + SHIFT_NO + " = ? AND " + CASH_TYPE + " = ? AND " + SHIFT_TRANS_TYPE + " = ? AND " + PECAHAN_UANG + " = ?",
                new Object[]{String.valueOf(siteCode), String.valueOf(ShiftNo), String.valueOf(cashType), String.valueOf(transType), String.valueOf(Nominal)});
        // Closing is allowed because the next getReadableDatabase or getWritableDatabase call
        // reopens the connection.
        dbase.close();
    }

    /**
     * where is raw SQL appended after WHERE with no bound arguments. An empty string applies no
     * filter, and a null throws at equals. The join keeps only detail rows whose site and shift
     * exist in tShift.
     */
    public List<ShiftCashModel> SelectLoadData(String where) {
        List<ShiftCashModel> dataList = new ArrayList<>();
        String selectQuery = "SELECT b.PECAHAN_UANG, b.JUMLAH_LEMBAR FROM tShift a JOIN tShift_CashDetail b ON a.SITE_CODE = b.SITE_CODE AND a.SHIFT_NO = b.SHIFT_NO  " + (!where.equals("") ? (" WHERE " + where) : (where));
        Log.d("x", "SelectAllData: " + selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                ShiftCashModel dt = new ShiftCashModel();
                dt.PECAHAN_UANG = cursor.getString(0);
                dt.JUMLAH_LEMBAR = cursor.getString(1);
                dataList.add(dt);
            } while (cursor.moveToNext());
        }
        return dataList;
    }

    /**
     * The join to tShift limits the total to shifts whose EMP_NO equals Username. Example: rows of
     * 50000×3 and 100000×2 give 150000+200000 = 350000. The long is cast to int, and any exception
     * yields 0.
     */
    public int SelectGrandTotal(String SiteCode, String TransType, String CahsType, String ShiftNo, String Username) {
        int result = 0;
        db = this.getReadableDatabase();

        try {
            String sql = "SELECT  SUM(b.PECAHAN_UANG * b.JUMLAH_LEMBAR) grandTotal FROM tShift a JOIN tShift_CashDetail b ON a.SITE_CODE = b.SITE_CODE AND a.SHIFT_NO = b.SHIFT_NO AND a.SHIFT_TRANS_TYPE = b.SHIFT_TRANS_TYPE WHERE a.SITE_CODE = ? AND b.SHIFT_TRANS_TYPE = ? AND b.CASH_TYPE = ? AND b.SHIFT_NO = ? AND a.EMP_NO = ?";

            SQLiteStatement statement = db.compileStatement(sql);
            statement.bindAllArgsAsStrings(new String[]{String.valueOf(SiteCode), String.valueOf(TransType),
                    String.valueOf(CahsType), String.valueOf(ShiftNo), String.valueOf(Username)});
            result = (int) statement.simpleQueryForLong();

        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return result;
    }

    /**
     * CHANGE_USER_ID and CHANGE_DATETIME stay NULL. CREATION_DATETIME is stored as the
     * String.valueOf text of the getter's result. The row id or -1 returned by insert is ignored.
     */
    public void InsertShiftCash(ShiftCashModel sc) {
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(SITE_CODE, sc.getSITE_CODE());
        values.put(SHIFT_NO, sc.getSHIFT_NO());
        values.put(SHIFT_TRANS_TYPE, sc.getSHIFT_TRANS_TYPE());
        values.put(CASH_TYPE, sc.getCASH_TYPE());
        values.put(PECAHAN_UANG, sc.getPECAHAN_UANG());
        values.put(JUMLAH_LEMBAR, sc.getJUMLAH_LEMBAR());
        values.put(CREATION_USER_ID, sc.getCREATION_USER_ID());
        values.put(CREATION_DATETIME, String.valueOf(sc.getCREATION_DATETIME()));


        db.insert(TABLE_NAME, null, values);
    }

    /**
     * An aggregate always yields one row, so the empty default is replaced by the SUM as text.
     * That text is null when no rows match the appended WHERE condition.
     */
    public String sumCash(String where){
        String result="";
        where = (!where.equals("") ? (" WHERE "+where)  : (where));
        db = this.getReadableDatabase();
        String Query = "SELECT SUM(PECAHAN_UANG * JUMLAH_LEMBAR) jml FROM "+TABLE_NAME+where;
        Cursor c = db.rawQuery(Query, null);
        Log.i("SumcashQuery", "sumCash: "+Query);
        if(c.moveToFirst()){
            result = c.getString(0);
        }
        return result;
    }

    /**
     * SiteCode holds a whole WHERE condition, or an empty string for no filter. In each model,
     * CASH_TYPE gets the cash type column and PECAHAN_UANG gets the summed product, not a single
     * denomination.
     */
    public List<ShiftCashModel> selectShiftCashDetail(String SiteCode){
        List<ShiftCashModel> dataList = new ArrayList<>();
        SiteCode = (!SiteCode.equals("") ? " WHERE " + SiteCode : "");
        String query = "SELECT CASH_TYPE, SUM(PECAHAN_UANG * JUMLAH_LEMBAR)  TOTAL  FROM "+TABLE_NAME+" "+SiteCode+" ";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                ShiftCashModel dt = new ShiftCashModel();
                dt.CASH_TYPE = cursor.getString(0);
                dt.PECAHAN_UANG = cursor.getString(1);
                dataList.add(dt);
            } while (cursor.moveToNext());
        }

        return dataList;
    }

}
