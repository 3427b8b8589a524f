/*
 * Stores the stock counts taken during a shift in tShift_StockTaking, inside the shared IPEv2.db
 * file, and reads them back joined with the shift table tShift and the item table mItem0. Each
 * insert gets the next SEQUENCE number, which is the highest existing value plus one, so listings
 * sorted by that number in descending order show the newest entry first. Existence checks and
 * deletes identify a row by site, shift number, item code and shift transaction type together. The
 * read methods take a SQL condition built by the caller and place it after WHERE.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import id.co.dravavel.ipev2.Model.ShiftStockTakingModel;

import java.util.ArrayList;
import java.util.List;

public class ShiftStockDBHelper extends SQLiteOpenHelper {

    /**
     * This helper and SiteDBHelper open the same file, which has a single schema version, so the
     * two values must change together. Raising this value runs onUpgrade, which drops this table.
     */
    public static final int DATABASE_VERSION = 4;
    public static final String DATABASE_NAME = "IPEv2.db";
    public static final String TABLE_NAME = "tShift_StockTaking";

    public static final String SITE_CODE = "SITE_CODE";
    public static final String SHIFT_NO = "SHIFT_NO";
    public static final String SEQUENCE = "SEQUENCE";
    public static final String ITEM_CODE = "ITEM_CODE";
    public static final String QUANTITY = "QUANTITY";
    public static final String SHIFT_TRANS_TYPE = "SHIFT_TRANS_TYPE";

    public static final String CREATION_USER_ID = "CREATION_USER_ID";
    public static final String CREATION_DATETIME = "CREATION_DATETIME";
    public static final String CHANGE_USER_ID = "CHANGE_USER_ID";
    public static final String CHANGE_DATETIME = "CHANGE_DATETIME";

    //constructor
    SQLiteDatabase db;
    public ShiftStockDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    //create table shift stock
    public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " +
            " " + TABLE_NAME + ("(") +
            SITE_CODE + " VARCHAR(20)" + " not null, " +
            SHIFT_NO + " VARCHAR(20)" + " not null, " +
            SHIFT_TRANS_TYPE + " VARCHAR(1)" + " null, " +
            SEQUENCE + " VARCHAR(1)" + " not null, " +
            ITEM_CODE + " VARCHAR(30)" + " null, " +
            QUANTITY + " VARCHAR(4)" + " not null, " +
            CREATION_USER_ID + " VARCHAR(10)" + " null, " +
            CREATION_DATETIME + " DATETIME" + " null, " +
            CHANGE_USER_ID + " VARCHAR(10)" + " null, " +
            CHANGE_DATETIME + " DATETIME" + " null" +
            ");";

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // An upgrade discards every stock-taking row and rebuilds the table from TABLE_CREATE,
        // without moving any data across.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    /**
     * Returns the highest SEQUENCE as an int. On an empty table MAX yields NULL, and ifnull turns
     * that into 0. Any exception is printed and 0 is returned.
     */
    public int getLatestSeq() {
        db = this.getReadableDatabase();
        int maxID=0;

        try {
            // The CAST makes the comparison numeric. For stored values "9" and "10" this returns
            // 10, whereas MAX over the text would pick "9".
            SQLiteStatement statement = db.compileStatement("SELECT ifnull(MAX(CAST(SEQUENCE AS INTEGER)),0) FROM " + TABLE_NAME);
            long count = statement.simpleQueryForLong();
            maxID = (int) count;
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }

        return maxID;
    }

    /**
     * Deletes every row that matches all four keys, and does nothing when no row matches. The keys
     * are passed as bound arguments, not pasted into the SQL.
     */
    public void DeleteShiftStock(String ItemCode, String ShiftNo, String SiteCode, String shiftType) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "DELETE FROM " + TABLE_NAME + " where SITE_CODE = ? AND SHIFT_NO = ? AND ITEM_CODE = ? AND " + SHIFT_TRANS_TYPE + " = ?";
        // String.valueOf turns a null key into the text "null", so a null key matches only rows
        // that store that text.
        db.execSQL(selectQuery, new Object[]{String.valueOf(SiteCode), String.valueOf(ShiftNo), String.valueOf(ItemCode), String.valueOf(shiftType)});
        db.close();
    }

    /**
     * Uses the same four-key match as DeleteShiftStock and returns true when at least one row has
     * that combination.
     */
    public boolean cekExistData(String SiteCode, String ShiftNo, String ItemCode, String shiftType) {
        db = this.getReadableDatabase();
        String cekQuery = "SELECT * FROM " + TABLE_NAME + " where SITE_CODE = ? AND SHIFT_NO = ? AND ITEM_CODE = ? AND " + SHIFT_TRANS_TYPE + " = ?";
        Cursor cursor = db.rawQuery(cekQuery, new String[]{String.valueOf(SiteCode), String.valueOf(ShiftNo), String.valueOf(ItemCode), String.valueOf(shiftType)});
        boolean isExist = (cursor.getCount() > 0);
        cursor.close();
        return isExist;
    }

    /**
     * Returns only the rows whose shift exists in tShift and whose item exists in mItem0, with the
     * highest sequence first. Only ITEM_CODE is set on each model. In the caller's condition, the
     * aliases a, b and c stand for tShift, tShift_StockTaking and mItem0.
     */
    public List<ShiftStockTakingModel> SelectAllData(String where) {
        List<ShiftStockTakingModel> list = new ArrayList<ShiftStockTakingModel>();
        String selectQuery = "SELECT b.ITEM_CODE, c.ITEM_NAME FROM tShift a " +
                "JOIN tShift_StockTaking b ON a.SITE_CODE = b.SITE_CODE AND a.SHIFT_NO = b.SHIFT_NO " +
                "JOIN mItem0 c ON b.ITEM_CODE = c.ITEM_CODE   " + (!where.equals("")? " WHERE " + where : where) + " ORDER BY CAST(b.SEQUENCE AS INTEGER) DESC";

        Log.d("x", "SelectAllData: " + selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                ShiftStockTakingModel shiftStockTakingModel = new ShiftStockTakingModel();
                shiftStockTakingModel.setITEM_CODE(cursor.getString(0));
                list.add(shiftStockTakingModel);
                Log.d("list", "SelectAllData: " + cursor.getString(0));
            } while (cursor.moveToNext());
        }
        return list;
    }

    /**
     * Works like SelectAllData, but the join also requires SHIFT_TRANS_TYPE to match between
     * tShift and the stock row. It fills both ITEM_CODE and QUANTITY.
     */
    public List<ShiftStockTakingModel> SelectLoadData(String where) {
        List<ShiftStockTakingModel> list = new ArrayList<ShiftStockTakingModel>();
        String selectQuery = "SELECT b.ITEM_CODE, b.QUANTITY FROM tShift a " +
                "JOIN tShift_StockTaking b ON a.SITE_CODE = b.SITE_CODE AND a.SHIFT_NO = b.SHIFT_NO " +
                " AND a.SHIFT_TRANS_TYPE = b.SHIFT_TRANS_TYPE " +
                "JOIN mItem0 c ON b.ITEM_CODE = c.ITEM_CODE   " + (!where.equals("")? " WHERE " + where : where) + " ORDER BY CAST(b.SEQUENCE AS INTEGER) DESC";

        Log.d("x", "SelectAllData: " + selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                ShiftStockTakingModel shiftStockTakingModel = new ShiftStockTakingModel();
                shiftStockTakingModel.setITEM_CODE(cursor.getString(0));
                shiftStockTakingModel.setQUANTITY(cursor.getString(1));
                list.add(shiftStockTakingModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Builds the row from the model and leaves the CHANGE_* columns null. The model's own sequence
     * is ignored.
     */
    public void InsertShiftStock(ShiftStockTakingModel ShiftStockTakingModel) {
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        // Each insert numbers the new row one above the current highest, so an empty table gives 1
        // and a table whose maximum is 7 gives 8.
        int newSeq = getLatestSeq() + 1;
        values.put(SITE_CODE, ShiftStockTakingModel.getSITE_CODE());
        values.put(SHIFT_NO, ShiftStockTakingModel.getSHIFT_NO());
        values.put(SHIFT_TRANS_TYPE, ShiftStockTakingModel.getSHIFT_TRANS_TYPE());
        values.put(SEQUENCE, newSeq);
        values.put(ITEM_CODE, ShiftStockTakingModel.getITEM_CODE());
        values.put(QUANTITY, String.valueOf(ShiftStockTakingModel.getQUANTITY()));
        values.put(CREATION_USER_ID, ShiftStockTakingModel.getCREATION_USER_ID());
        values.put(CREATION_DATETIME, String.valueOf(ShiftStockTakingModel.getCREATION_DATETIME()));

        db.insert(TABLE_NAME, null, values);
    }

    /**
     * Returns ITEM_CODE as a display label, made of the item name, a newline and then the code,
     * not as a bare code. QUANTITY comes back as the stored text. The query has no ORDER BY, so
     * rows come back in whatever order SQLite returns them.
     */
    public List<ShiftStockTakingModel> selectShiftStockTaking(String where) {
        List<ShiftStockTakingModel> list = new ArrayList<>();
        // The alias ITEM_CODE is on the concatenated label. Condition columns must use a for the
        // stock table and b for mItem0.
        String selectQuery = "SELECT b.ITEM_NAME || '\n' ||  a.ITEM_CODE ITEM_CODE , a.QUANTITY  FROM tShift_StockTaking a JOIN mItem0 b ON a.ITEM_CODE = b.ITEM_CODE" + (!where.equals("")? " WHERE " + where : where) + " ";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                ShiftStockTakingModel ShiftStockTaking = new ShiftStockTakingModel();
                ShiftStockTaking.setITEM_CODE(cursor.getString(0));
                ShiftStockTaking.setQUANTITY(cursor.getString(1));
                list.add(ShiftStockTaking);
            } while (cursor.moveToNext());
        }
        return list;
    }
}
