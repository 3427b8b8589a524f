/*
 * Logs stock movements in table tStockMovement in the IPEv2.db file. Each row ties a site and item
 * quantity to a reference document, given by movement type, document number and date.
 * insertStockMovement adds one row per model. deleteStockMovement removes every row for a document
 * number at a site, for example before a document's lines are written again.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import id.co.dravavel.ipev2.Model.StockMovementModel;

public class StockMovementDBHelper extends SQLiteOpenHelper{
    public static final String TABLE_NAME = "tStockMovement";
    public static final String DATABASE_NAME = "IPEv2.db";
    public static final int DATABASE_VERSION = 4;
    /**
     * Site, movement type, document number and document date are NOT NULL. A model with any of
     * them null fails the insert, and insert then returns -1.
     */
    public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS  " + TABLE_NAME + "("
            + "SITE_CODE VARCHAR(20) not null," +
            "REF_MOVEMENT_TYPE VARCHAR(2) not null," +
            "REF_DOC_NO VARCHAR(20) not null," +
            "REF_DOC_DATE Timestamp not null," +
            "ITEM_CODE VARCHAR(30) null," +
            "QUANTITY NUMERIC(18,4) null," +
            "CREATION_USER_ID VARCHAR(10) null," +
            "CREATION_DATETIME Timestamp null," +
            "CHANGE_USER_ID VARCHAR(10) null," +
            "CHANGE_DATETIME Timestamp  null);";

    private static final String TAG = StockCurrentDBHelper.class.getSimpleName();
    public static final String SITE_CODE = "SITE_CODE";
    public static final String REF_MOVEMENT_TYPE = "REF_MOVEMENT_TYPE";
    public static final String REF_DOC_NO = "REF_DOC_NO";
    public static final String REF_DOC_DATE = "REF_DOC_DATE";
    public static final String ITEM_CODE = "ITEM_CODE";
    public static final String QUANTITY = "QUANTITY";
    public static final String CREATION_USER_ID = "CREATION_USER_ID";
    public static final String CREATION_DATETIME = "CREATION_DATETIME";
    public static final String CHANGE_USER_ID = "CHANGE_USER_ID";
    public static final String CHANGE_DATETIME = "CHANGE_DATETIME";

    /**
     * Set by insertStockMovement; deleteStockMovement uses its own local handle instead.
     */
    SQLiteDatabase db;

    public StockMovementDBHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Called only when the database file is first created; IF NOT EXISTS makes a repeat run
     * harmless.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_CREATE);
    }

    /**
     * Any version change discards every logged movement.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Adds one movement row with the CHANGE_ columns left NULL. Calling it twice with the same
     * model stores two identical rows, since no key is defined.
     */
    public void insertStockMovement(StockMovementModel sm){
        db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(SITE_CODE,sm.getSITE_CODE());
        values.put(REF_MOVEMENT_TYPE   ,sm.getREF_MOVEMENT_TYPE());
        values.put(REF_DOC_NO, sm.getREF_DOC_NO());
        values.put(REF_DOC_DATE  ,sm.getREF_DOC_DATE());
        values.put(ITEM_CODE  ,sm.getITEM_CODE());
        values.put(QUANTITY  ,sm.getQUANTITY());
        values.put(CREATION_USER_ID  ,sm.getCREATION_USER_ID());
        values.put(CREATION_DATETIME  ,String.valueOf(sm.getCREATION_DATETIME()));
        db.insert(TABLE_NAME,null,values);
    }

    /**
     * Deletes every row that matches both the document number and the site, so the same document
     * number at another site stays. If nothing matches, no rows change.
     */
    public void deleteStockMovement(String refdno,String sitecode) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_NAME + " WHERE REF_DOC_NO = ? AND SITE_CODE = ?",
                new Object[]{String.valueOf(refdno), String.valueOf(sitecode)});
        // Closes the handle this method opened, so no connection stays open after the delete.
        db.close();
    }
}
