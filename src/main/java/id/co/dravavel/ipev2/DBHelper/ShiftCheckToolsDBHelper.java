/*
 * Records which tool items were checked for a shift in tShiftCheckTools and reads them back joined
 * with the item, tools-package, site and shift tables. Each inserted row gets a SEQUENCE one above
 * the table-wide maximum found by getLatestSeq. cekExistData, DeleteShiftCheck and
 * DeleteShiftUnCheck match rows by site, shift number, item code and transaction type, and
 * DeleteShiftUnCheck also matches ITEM_STATUS. The select methods append caller-built condition
 * text and map cursor rows into ShiftCheckTollsModel or ToolsPackageModel objects. It opens the
 * same IPEv2.db at version 4 as ShiftCashDBHelper.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import id.co.dravavel.ipev2.Model.ShiftCheckTollsModel;
import id.co.dravavel.ipev2.Model.ToolsPackageModel;

import java.util.ArrayList;
import java.util.List;

public class ShiftCheckToolsDBHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "IPEv2.db";
    public static final int DATABASE_VERSION = 4;
    public static final String TABLE_NAME = "tShiftCheckTools";

    public static final String SITE_CODE = "SITE_CODE";
    public static final String SHIFT_NO = "SHIFT_NO";
    public static final String SHIFT_TRANS_TYPE = "SHIFT_TRANS_TYPE";
    public static final String SEQUENCE = "SEQUENCE";
    public static final String ITEM_CODE = "ITEM_CODE";
    public static final String ITEM_STATUS = "ITEM_STATUS";
    public static final String CREATION_USER_ID = "CREATION_USER_ID";
    public static final String CREATION_DATETIME = "CREATION_DATETIME";
    public static final String CHANGE_USER_ID = "CHANGE_USER_ID";
    public static final String CHANGE_DATETIME = "CHANGE_DATETIME";

    /**
     * SEQUENCE is the only required column besides the site and shift key, so every insert must
     * supply it.
     */
    public static final String TABLE_CREATE =
            "CREATE TABLE IF NOT EXISTS  " + TABLE_NAME + "(" +
                    SITE_CODE + " VARCHAR(20) not null, " +
                    SHIFT_NO + " VARCHAR(20) not null, " +
                    SHIFT_TRANS_TYPE + " VARCHAR(10) null, " +
                    SEQUENCE + " INTEGER not null, " +
                    ITEM_CODE + " VARCHAR(30) null, " +
                    ITEM_STATUS + " INTEGER null, " +
                    CREATION_USER_ID + " VARCHAR(10) null, " +
                    CREATION_DATETIME + " DATETIME null, " +
                    CHANGE_USER_ID + " VARCHAR(10) null, " +
                    CHANGE_DATETIME + " DATETIME null" +
                    ");";

    SQLiteDatabase db;

    public ShiftCheckToolsDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_CREATE);
    }

    /**
     * This runs when the stored version is below 4 and discards every checked-tool row before
     * recreating the empty table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * SEQUENCE counts across the whole table, not per shift. With a maximum of 7 the new row gets
     * 8, and an empty table or a failed lookup gives 1. getLatestSeq's getReadableDatabase call
     * returns the writable connection that is already open.
     */
    public void InsertShiftCheckTools(ShiftCheckTollsModel sft) {
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        int seq = getLatestSeq()+1;

        values.put(SITE_CODE, sft.getSITE_CODE());
        values.put(SHIFT_NO, sft.getSHIFT_NO());
        values.put(SHIFT_TRANS_TYPE, sft.getSHIFT_TRANS_TYPE());
        values.put(SEQUENCE, seq);
        values.put(ITEM_CODE, sft.getITEM_CODE());
        values.put(ITEM_STATUS, sft.getITEM_STATUS());
        values.put(CREATION_USER_ID, sft.getCREATION_USER_ID());
        values.put(CREATION_DATETIME, String.valueOf(sft.getCREATION_DATETIME()));

        // The returned row id, or -1 on failure, is not checked.
        db.insert(TABLE_NAME,null,values);
    }

    /**
     * ifnull turns the NULL that MAX gives on an empty table into 0. Any exception is printed and
     * also yields 0.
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
     * Placeholders and array entries follow the same order: site, shift, item, then transaction
     * type. A null argument is bound as the text "null".
     */
    public boolean cekExistData(String SiteCode, String ShiftNo, String ItemCode, String transType) {
        db = this.getReadableDatabase();
        String Selectrecord = "SELECT * FROM " + TABLE_NAME + " where "
                + SITE_CODE + " = ? "
                + " AND " + SHIFT_NO + " = ? "
                + " AND " + ITEM_CODE + " = ? "
                + " AND " + SHIFT_TRANS_TYPE + " = ? ";
        Cursor cursor = db.rawQuery(Selectrecord, new String[]{String.valueOf(SiteCode), String.valueOf(ShiftNo),
                String.valueOf(ItemCode), String.valueOf(transType)});
        boolean status = cursor.getCount() > 0;
        cursor.close();
        return status;
    }

    /**
     * This deletes every row for the item in that shift and transaction type, whatever its
     * ITEM_STATUS. DeleteShiftUnCheck narrows the match to one status.
     */
    public void DeleteShiftCheck(String SiteCode, String ShiftNo, String ItemCode, String transType) {
        SQLiteDatabase dbase = this.getWritableDatabase();
        dbase.execSQL("DELETE FROM "+TABLE_NAME+" where "
                + SITE_CODE + " = ? "
                + " AND " + SHIFT_NO + " = ? "
                + " AND " + ITEM_CODE + " = ? "
                + " AND " + SHIFT_TRANS_TYPE + " = ? ",
                new Object[]{String.valueOf(SiteCode), String.valueOf(ShiftNo), String.valueOf(ItemCode), String.valueOf(transType)});
        // The next getReadableDatabase or getWritableDatabase call reopens the closed connection.
        dbase.close();
    }

    /**
     * Status is bound as text. ITEM_STATUS has integer affinity, so a value such as "1" is
     * converted before comparing.
     */
    public void DeleteShiftUnCheck(String SiteCode, String ShiftNo, String ItemCode, String Status, String transType) {
        SQLiteDatabase dbase = this.getWritableDatabase();
        dbase.execSQL("DELETE FROM " + TABLE_NAME + " where "
                + SITE_CODE + " = ? "
                + " AND " + SHIFT_NO + " = ? "
                + " AND " + ITEM_CODE + " = ? "
                + " AND " + ITEM_STATUS + " = ? "
                + " AND " + SHIFT_TRANS_TYPE + " = ? ",
                new Object[]{String.valueOf(SiteCode), String.valueOf(ShiftNo), String.valueOf(ItemCode), String.valueOf(Status), String.valueOf(transType)});
        dbase.close();
    }

    /**
     * Only tool rows whose site, shift and transaction type exist in tShift, and whose item is in
     * both mItem0 and mToolsPackage, are kept. An item listed several times in mToolsPackage
     * yields one row per listing. An empty where applies no filter.
     */
    public List<ShiftCheckTollsModel> SelectAllData(String where) {
        List<ShiftCheckTollsModel> dataList = new ArrayList<>();
        String selectQuery = "SELECT d.LOCATION, c.ITEM_NAME, b.ITEM_STATUS , c.ITEM_GROUP FROM tShift a JOIN tShiftCheckTools b ON a.SITE_CODE = b.SITE_CODE AND a.SHIFT_NO = b.SHIFT_NO AND a.SHIFT_TRANS_TYPE = b.SHIFT_TRANS_TYPE " +
                " JOIN mItem0 c ON b.ITEM_CODE = c.ITEM_CODE JOIN mToolsPackage d ON b.ITEM_CODE = d.ITEM_CODE" + (!where.equals("") ? (" where " + where) : (where));
        Log.d("x", "SelectAllData: " + selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                ShiftCheckTollsModel dt = new ShiftCheckTollsModel();
                // Column 0 is mToolsPackage LOCATION, so the model's ITEM_CODE field carries the
                // location, unlike in SelectAllDataX.
                dt.ITEM_CODE = cursor.getString(0);
                dt.ITEM_NAME = cursor.getString(1);
                dt.ITEM_STATUS = cursor.getString(2);
                dt.ITEM_GROUP = cursor.getString(3);
                dataList.add(dt);

                Log.d("list", "SelectAllData: "+cursor.getString(0));

            } while (cursor.moveToNext());
        }

        cursor.close();
        return dataList;
    }

    /**
     * This uses the same query and mapping as SelectAllData, except that column 0 is mItem0
     * ITEM_CODE, so ITEM_CODE holds the item code.
     */
    public List<ShiftCheckTollsModel> SelectAllDataX(String where) {
        List<ShiftCheckTollsModel> dataList = new ArrayList<>();
        String selectQuery = "SELECT c.ITEM_CODE, c.ITEM_NAME, b.ITEM_STATUS , c.ITEM_GROUP FROM tShift a JOIN tShiftCheckTools b ON a.SITE_CODE = b.SITE_CODE AND a.SHIFT_NO = b.SHIFT_NO AND a.SHIFT_TRANS_TYPE = b.SHIFT_TRANS_TYPE " +
                " JOIN mItem0 c ON b.ITEM_CODE = c.ITEM_CODE JOIN mToolsPackage d ON b.ITEM_CODE = d.ITEM_CODE" + (!where.equals("") ? (" where " + where) : (where));
        Log.d("x", "SelectAllData: " + selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                ShiftCheckTollsModel dt = new ShiftCheckTollsModel();
                dt.ITEM_CODE = cursor.getString(0);
                dt.ITEM_NAME = cursor.getString(1);
                dt.ITEM_STATUS = cursor.getString(2);
                dt.ITEM_GROUP = cursor.getString(3);
                dataList.add(dt);

                Log.d("list", "SelectAllData: "+cursor.getString(0));

            } while (cursor.moveToNext());
        }

        cursor.close();
        return dataList;
    }

    /**
     * Filters binds to the transaction type and ShiftNo to the shift number in the EXISTS
     * subquery. That subquery keeps a package item only if a checked-tool row for it exists in
     * that shift. A non-empty where is appended with AND, and DISTINCT returns each LOCATION_GROUP
     * once.
     */
    public List<ToolsPackageModel> SelectAllDataGroup(String where, String Filters, String ShiftNo) {
        List<ToolsPackageModel> dataList = new ArrayList<>();
        String selectQuery = "SELECT DISTINCT b.LOCATION_GROUP FROM mSite a JOIN mToolsPackage b ON a.TOOLS_PACKAGE_ID = b.TOOLS_PACKAGE_ID " +
                "WHERE EXISTS (SELECT y.ITEM_CODE FROM tShift x  JOIN tShiftCheckTools y ON y.SHIFT_NO = x.SHIFT_NO  AND y.SHIFT_TRANS_TYPE = x.SHIFT_TRANS_TYPE " +
                "WHERE y.ITEM_CODE = b.ITEM_CODE AND y.SHIFT_TRANS_TYPE = ? AND x.SHIFT_NO = ?) " + (!where.equals("") ? (" AND " + where) : (where));
        Log.i("x", "SelectAllDataGroup: "+selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(Filters), String.valueOf(ShiftNo)});

        if (cursor.moveToFirst()) {
            do {
                ToolsPackageModel dt = new ToolsPackageModel();

                dt.LOCATION_GROUP = cursor.getString(0);
                dataList.add(dt);

            } while (cursor.moveToNext());
        }

        cursor.close();
        return dataList;
    }

    /**
     * simpleQueryForString returns the first matching ITEM_CODE. With no match it throws
     * SQLiteDoneException, which is caught, so the empty string is returned.
     */
    public String getItemCode(String LocationID) {
        String result = "";
        db = this.getReadableDatabase();

        try {
            String sql = "SELECT ITEM_CODE FROM mToolsPackage WHERE LOCATION = ? ";
            SQLiteStatement statement = db.compileStatement(sql);
            statement.bindString(1, String.valueOf(LocationID));
            result = statement.simpleQueryForString();

        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return result;
    }

    /**
     * The first column joins name and code with a newline; name X and code Y give "X\nY", stored
     * in ITEM_CODE. If either part is NULL, the whole value is NULL.
     */
    public List<ShiftCheckTollsModel> selectShiftCheckTools(String where) {
        List<ShiftCheckTollsModel> dataList = new ArrayList<>();
        String selectQuery = "SELECT b.ITEM_NAME || '\n' ||  a.ITEM_CODE ITEM_CODE , a.ITEM_STATUS  FROM tShiftCheckTools a JOIN mItem0 b ON a.ITEM_CODE = b.ITEM_CODE" + (!where.equals("") ? (" WHERE " + where) : (where))
                + " ";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                ShiftCheckTollsModel dt = new ShiftCheckTollsModel();
                dt.ITEM_CODE = cursor.getString(0);
                dt.ITEM_STATUS = cursor.getString(1);
                dataList.add(dt);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return dataList;
    }
}
