/*
 * Keeps item prices per site and effective date in the tPriceList table of the shared IPEv2.db
 * file. Rows are added with insertPriceList and changed in place with updatePriceList, keyed on
 * site, item and effective date. cekExistData reports whether an item already has a row for a
 * date. Effective dates are stored as the String.valueOf text of the model value, and callers must
 * pass that same text for them to match.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import id.co.dravavel.ipev2.Model.PriceListModel;

public class PriceListDBHelper extends SQLiteOpenHelper {
    private static final String TAG = "PriceListDBHelper";

    // dbname
    public static final String DATABASE_NAME = "IPEv2.db";
    public static final String TABLE_NAME = "tPriceList";
    public static final int DATABASE_VERSION = 4;

    public static final String RECORD_STATUS = "RECORD_STATUS";
    public static final String SITE_CODE = "SITE_CODE";
    public static final String ITEM_CODE = "ITEM_CODE";
    public static final String EFF_DATE = "EFF_DATE";
    public static final String PRICE_AMOUNT = "PRICE_AMOUNT";
    public static final String CREATION_USER_ID = "CREATION_USER_ID";
    public static final String CREATION_DATETIME = "CREATION_DATETIME";
    public static final String CHANGE_USER_ID = "CHANGE_USER_ID";
    public static final String CHANGE_DATETIME = "CHANGE_DATETIME";

    /**
     * The table has no key constraint, so inserting the same site, item and date twice yields two
     * rows, and updatePriceList then changes both.
     */
    public static final String TABLE_CREATE =
            "CREATE TABLE IF NOT EXISTS  " + TABLE_NAME + "(" +
                    RECORD_STATUS + " VARCHAR(1) not null, " +
                    SITE_CODE + " VARCHAR(20) not null, " +
                    ITEM_CODE + " VARCHAR(30) not null, " +
                    EFF_DATE + " DATETIME not null, " +
                    PRICE_AMOUNT + " NUMERIC(9,2) not null, " +
                    CREATION_USER_ID + " VARCHAR(10) null, " +
                    CREATION_DATETIME + " DATETIME null, " +
                    CHANGE_USER_ID + " VARCHAR(10) null, " +
                    CHANGE_DATETIME + " DATETIME null" +
                    ");";
    /**
     * insertPriceList, updatePriceList and cekExistData reassign this field, and none of them
     * closes it.
     */
    SQLiteDatabase db;

    public PriceListDBHelper(Context context){
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }




    @Override
    public void onCreate(SQLiteDatabase db) {
            db.execSQL(TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards all stored prices rather than migrating them.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void insertPriceList(PriceListModel pl) {
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(RECORD_STATUS, pl.getRECORD_STATUS());
        values.put(SITE_CODE, pl.getSITE_CODE());
        values.put(ITEM_CODE, pl.getITEM_CODE());
        values.put(EFF_DATE, String.valueOf(pl.getEFF_DATE()));
        values.put(PRICE_AMOUNT, pl.getPRICE_AMOUNT());
        values.put(CREATION_USER_ID, pl.getCREATION_USER_ID());
        values.put(CREATION_DATETIME, String.valueOf(pl.getCREATION_DATETIME()));

        // No transaction is used and the insert result is not checked, so a failed insert passes
        // silently.
        db.insert(TABLE_NAME, null, values);
    }

    public void updatePriceList(PriceListModel pl) {
        db = this.getReadableDatabase(); // read and write (update)
        // The SET list reuses the key values from pl, so site, item and effective date stay the
        // same and only status, amount and change fields actually change.
        String query = " UPDATE " + TABLE_NAME + " SET ";
        query += RECORD_STATUS + " = ? " +
                "," + SITE_CODE + " = ? " +
                "," + ITEM_CODE + " = ? " +
                "," + EFF_DATE + " = ? " +
                "," + PRICE_AMOUNT + " = ? " +
                "," + CHANGE_USER_ID + " = ? " +
                "," + CHANGE_DATETIME + " = ? " +
                " WHERE " + SITE_CODE +"= ?"+   // parameter where
                " AND " + ITEM_CODE + " = ?"+
                " AND " + EFF_DATE + " = ? ";
        // String.valueOf turns a null getter value into the text "null". A model with no
        // CHANGE_USER_ID therefore stores the word null, not SQL NULL.
        db.execSQL(query, new Object[]{
                String.valueOf(pl.getRECORD_STATUS()), String.valueOf(pl.getSITE_CODE()),
                String.valueOf(pl.getITEM_CODE()), String.valueOf(pl.getEFF_DATE()),
                String.valueOf(pl.getPRICE_AMOUNT()), String.valueOf(pl.getCHANGE_USER_ID()),
                String.valueOf(pl.getCHANGE_DATETIME()), String.valueOf(pl.getSITE_CODE()),
                String.valueOf(pl.getITEM_CODE()), String.valueOf(pl.getEFF_DATE())});
    }

    public boolean cekExistData(String itemcode, String effrdate) {
        boolean berhasil = false;
        db = this.getReadableDatabase();
        // Only item code and effective date are compared, so a row from any site counts as
        // existing.
        String query = "SELECT * FROM " + TABLE_NAME + " where ITEM_CODE  = ? AND EFF_DATE = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(itemcode), String.valueOf(effrdate)});
        if (cursor.getCount() > 0) {
            berhasil = true;
        }
        cursor.close();
        return berhasil;
    }



}
