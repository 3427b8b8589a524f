/*
 * Keeps each site's current and on-hold stock per item in table tStockCurrent inside the IPEv2.db
 * file, which the other stock helpers also open. A caller can use cekExistData to choose between
 * updateStock, which rewrites an existing site/item row, and insertStockCurrent, which adds one.
 * getStockItem reads the table joined to transfer-order lines. Each method stores the handle it
 * opens in the shared db field, replacing the previous one.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import id.co.dravavel.ipev2.Model.StockCurrentModel;

import java.util.ArrayList;
import java.util.List;

public class StockCurrentDBHelper extends SQLiteOpenHelper{
    public static final String TABLE_NAME = "tStockCurrent";
    public static final String DATABASE_NAME = "IPEv2.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing file, which drops
     * and rebuilds this table.
     */
    public static final int DATABASE_VERSION = 4;
    /**
     * The table has no primary key or unique constraint, so one SITE_CODE/ITEM_CODE pair can be
     * stored more than once; SITE_CODE is the only NOT NULL column.
     */
    public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS  " + TABLE_NAME + "("
                    + "SITE_CODE VARCHAR(20) not null," +
                    "ITEM_CODE VARCHAR(30) null," +
                    "CURRENT_STOCK NUMERIC(18,4) null," +
                    "ONHOLD_STOCK NUMERIC(18,4) null," +
                    "CREATION_USER_ID VARCHAR(10) null," +
                    "CREATION_DATETIME Timestamp null," +
                    "CHANGE_USER_ID VARCHAR(10) null," +
                    "CHANGE_DATETIME Timestamp  null);";

    private static final String TAG = StockCurrentDBHelper.class.getSimpleName();
    public static final String SITE_CODE = "SITE_CODE";
    public static final String ITEM_CODE = "ITEM_CODE";
    public static final String CURRENT_STOCK = "CURRENT_STOCK";
    public static final String ONHOLD_STOCK = "ONHOLD_STOCK";
    public static final String CREATION_USER_ID = "CREATION_USER_ID";
    public static final String CREATION_DATETIME = "CREATION_DATETIME";
    public static final String CHANGE_USER_ID = "CHANGE_USER_ID";
    public static final String CHANGE_DATETIME = "CHANGE_DATETIME";


    /**
     * Holds whichever handle the last method call opened.
     */
    SQLiteDatabase db;

    public StockCurrentDBHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper calls this only when the database file does not exist yet; IF NOT EXISTS
     * lets it run even if the table is already there.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_CREATE);
    }

    /**
     * Any version change discards every stored stock row and recreates the table empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * The CHANGE_ columns are left unset, so a new row has them NULL until updateStock fills them.
     * A null SITE_CODE breaks the NOT NULL rule; insert then returns -1 instead of throwing.
     */
    public void insertStockCurrent(StockCurrentModel sc){
        db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(SITE_CODE,sc.getSITE_CODE());
        values.put(ITEM_CODE ,sc.getITEM_CODE());
        values.put(CURRENT_STOCK, sc.getCURRENT_STOCK());
        values.put(ONHOLD_STOCK  ,sc.getONHOLD_STOCK());
        values.put(CREATION_USER_ID  ,sc.getCREATION_USER_ID());
        // Stores the text form of the date value, not a number.
        values.put(CREATION_DATETIME  ,String.valueOf(sc.getCREATION_DATETIME()));
        db.insert(TABLE_NAME,null,values);
    }

    /**
     * Returns true when one or more rows match, so duplicate rows also give true; no match gives
     * false.
     */
    public boolean cekExistData(String sitecode, String itemcode){
        db =getReadableDatabase();
        String sql = "SELECT * FROM " + TABLE_NAME + " where SITE_CODE = ? AND ITEM_CODE = ?";
        Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(sitecode), String.valueOf(itemcode)});
        boolean exists = (cursor.getCount() > 0);
        cursor.close();
        return exists;
    }

    public void updateStock(StockCurrentModel sc){
        db = getReadableDatabase();
        // Matches on SITE_CODE and ITEM_CODE, so only that site's row for the item is changed.
        String sql = " UPDATE " + TABLE_NAME + " SET CURRENT_STOCK = ? " +
                ",ONHOLD_STOCK = ? " +
                ",CHANGE_USER_ID = ? " +
                ",CHANGE_DATETIME = ?  " +
                "WHERE SITE_CODE = ? AND ITEM_CODE= ?";

        // Each value is bound as a string; SQLite's NUMERIC affinity turns numeric-looking text
        // such as "12.5" back into a number. If no row matches, nothing changes and no error is
        // raised.
        db.execSQL(sql, new Object[]{
                String.valueOf(sc.getCURRENT_STOCK()),
                String.valueOf(sc.getONHOLD_STOCK()),
                String.valueOf(sc.getCHANGE_USER_ID()),
                String.valueOf(sc.getCHANGE_DATETIME()),
                String.valueOf(sc.getSITE_CODE()),
                String.valueOf(sc.getITEM_CODE())});

    }

    /**
     * Returns one entry per joined row for the given transfer-order document. The join is on
     * ITEM_CODE alone, so an item stocked at two sites yields two entries. An item with no stock
     * row yields one entry with SITE_CODE null and CURRENT_STOCK 0.
     */
    public List<StockCurrentModel>getStockItem(String ho_doc_no){
        db = getReadableDatabase();
        List<StockCurrentModel> currentModels = new ArrayList<>();
        String sql = "SELECT b.SITE_CODE ,a.ITEM_CODE ,ifnull(b.CURRENT_STOCK,0) CURRENT_STOCK" +
                " ,a.HO_TO_DOC_NO FROM tTransferOrder1 a LEFT JOIN tStockCurrent b ON b.ITEM_CODE = a.ITEM_CODE " +
                "WHERE a.HO_TO_DOC_NO = ?";
        Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(ho_doc_no)});
        // An empty result skips the loop and returns an empty list.
        if (cursor.moveToFirst()){
            do {
                StockCurrentModel stockCurrentModel1 = new StockCurrentModel();
                stockCurrentModel1.SITE_CODE = cursor.getString(0);
                stockCurrentModel1.ITEM_CODE = cursor.getString(1);
                // CURRENT_STOCK is read back as text, for example "0" from the ifnull default.
                stockCurrentModel1.CURRENT_STOCK = cursor.getString(2);
                currentModels.add(stockCurrentModel1);

            }while (cursor.moveToNext());
        }
        cursor.close();
        return currentModels;
    }

}
