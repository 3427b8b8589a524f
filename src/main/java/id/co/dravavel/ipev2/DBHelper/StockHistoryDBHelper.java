/*
 * Records stock history rows, per site, item and period year and month, into table tStockHistory
 * in the IPEv2.db file. It offers only creation, upgrade and insert; reading and updating this
 * table happen elsewhere.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import id.co.dravavel.ipev2.Model.StockHistoryModel;

public class StockHistoryDBHelper extends SQLiteOpenHelper{
    public static final String TABLE_NAME = "tStockHistory";
    public static final String DATABASE_NAME = "IPEv2.db";
    public static final int DATABASE_VERSION = 4;
    /**
     * PERIOD_YEAR and PERIOD_MONTH are text of four and two characters. No key is defined, so
     * inserting the same site, item and period twice gives two rows.
     */
    public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS  " + TABLE_NAME + "("
            + "SITE_CODE VARCHAR(20) not null," +
            "PERIOD_YEAR VARCHAR(4) null," +
            "PERIOD_MONTH VARCHAR(2) null," +
            "ITEM_CODE VARCHAR(30) null," +
            "BEGINNING_STOCK NUMERIC(18,4) null," +
            "ONHOLD_STOCK NUMERIC(18,4) null," +
            "CREATION_USER_ID VARCHAR(10) null," +
            "CREATION_DATETIME Timestamp null," +
            "CHANGE_USER_ID VARCHAR(10) null," +
            "CHANGE_DATETIME Timestamp  null);";

    private static final String TAG = StockCurrentDBHelper.class.getSimpleName();
    public static final String SITE_CODE = "SITE_CODE";
    public static final String PERIOD_YEAR = "PERIOD_YEAR";
    public static final String PERIOD_MONTH = "PERIOD_MONTH";
    public static final String ITEM_CODE = "ITEM_CODE";
    public static final String BEGINNING_STOCK = "BEGINNING_STOCK";
    public static final String ONHOLD_STOCK = "ONHOLD_STOCK";
    public static final String CREATION_USER_ID = "CREATION_USER_ID";
    public static final String CREATION_DATETIME = "CREATION_DATETIME";
    public static final String CHANGE_USER_ID = "CHANGE_USER_ID";
    public static final String CHANGE_DATETIME = "CHANGE_DATETIME";


    /**
     * Holds the handle that the last insert opened.
     */
    SQLiteDatabase db;

    public StockHistoryDBHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when SQLiteOpenHelper creates the database file; IF NOT EXISTS lets it run
     * harmlessly if the table already exists.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_CREATE);
    }

    /**
     * Any version change empties this table by dropping and recreating it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Copies one model into a new row. The CHANGE_ columns stay NULL. A null SITE_CODE breaks the
     * NOT NULL rule, and insert then returns -1 instead of throwing.
     */
    public void insertStockHistory(StockHistoryModel se){
        db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(SITE_CODE,se.getSITE_CODE());
        values.put(PERIOD_YEAR ,se.getPERIOD_YEAR());
        values.put(PERIOD_MONTH, se.getPERIOD_MONTH());
        values.put(ITEM_CODE  ,se.getITEM_CODE());
        values.put(BEGINNING_STOCK  ,se.getBEGINNING_STOCK());
        values.put(ONHOLD_STOCK  ,se.getONHOLD_STOCK());
        values.put(CREATION_USER_ID  ,se.getCREATION_USER_ID());
        // Stores the date as its text form.
        values.put(CREATION_DATETIME  ,String.valueOf(se.getCREATION_DATETIME()));
        db.insert(TABLE_NAME,null,values);
    }
}
