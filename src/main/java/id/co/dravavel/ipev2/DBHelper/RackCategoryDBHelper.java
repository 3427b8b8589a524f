/*
 * Stores rack categories and their item-to-rack-location assignments in two SQLite tables in the
 * IPEv2.db file, which SalesPaymentDBHelper also opens. mRackCategory0 holds one header row per
 * category code, and mRackCategory1 holds detail rows matched by category code plus item code. The
 * cekExistData methods let a caller decide whether to insert or update a row. The insert methods
 * start a transaction only when none is already open, so they can join a caller's transaction. In
 * that case they also leave closing the database to the caller.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import id.co.dravavel.ipev2.Model.RackCategory0Model;
import id.co.dravavel.ipev2.Model.RackCategory1Model;

public class RackCategoryDBHelper extends SQLiteOpenHelper{

    public static final String DATABASE_NAME = "IPEv2.db";
    /**
     * SQLiteOpenHelper keeps one version number per database file, so whichever helper on IPEv2.db
     * opens the file first after this number changes is the one whose onCreate or onUpgrade runs.
     */
    public static final int DATABASE_VERSION = 4;
    /**
     * Every method reassigns this shared handle before using it, so its value is whatever database
     * object the last call opened.
     */
    SQLiteDatabase db;
    private static final String TAG = "PriceListDBHelper";

    // mRackCategory0 table attributes
    public static final String TABLE_NAME1 = "mRackCategory0";
    public static final String RECORD_STATUS = "RECORD_STATUS";
    public static final String RACK_CATEGORY_CODE = "RACK_CATEGORY_CODE";
    public static final String RACK_CATEGORY_DESCRIPTION = "RACK_CATEGORY_DESCRIPTION";
    public static final String CREATION_USER_ID = "CREATION_USER_ID";
    public static final String CREATION_DATETIME = "CREATION_DATETIME";
    public static final String CHANGE_USER_ID = "CHANGE_USER_ID";
    public static final String CHANGE_DATETIME = "CHANGE_DATETIME";

    // mRackCategory1 table attributes
    public static final String TABLE_NAME2 = "mRackCategory1";
    public static final String ITEM_CODE = "ITEM_CODE";
    public static final String RACK_LOCATION = "RACK_LOCATION";

    /**
     * Neither table has a primary key or unique constraint, so the schema itself accepts two rows
     * with the same category code, or the same category and item code.
     */
    public static final String TABLE_CREATE1 =
            "CREATE TABLE IF NOT EXISTS  mRackCategory0(" +
                    "RECORD_STATUS VARCHAR(1) not null," +
                    " RACK_CATEGORY_CODE VARCHAR(10) not null," +
                    " RACK_CATEGORY_DESCRIPTION VARCHAR(50) not null," +
                    " CREATION_USER_ID VARCHAR(10) null," +
                    " CREATION_DATETIME DATETIME null," +
                    " CHANGE_USER_ID VARCHAR(10) null," +
                    " CHANGE_DATETIME DATETIME null);";

    public static final String TABLE_CREATE2 =
            "CREATE TABLE IF NOT EXISTS  mRackCategory1("+
                    "RECORD_STATUS VARCHAR(1) not null," +
                    " RACK_CATEGORY_CODE VARCHAR(10) not null,"+
                    " ITEM_CODE VARCHAR(20) not null," +
                    " RACK_LOCATION VARCHAR(20) not null," +
                    " CREATION_USER_ID VARCHAR(10) null," +
                    " CREATION_DATETIME DATETIME null,"+
                    " CHANGE_USER_ID VARCHAR(10) null,"+
                    " CHANGE_DATETIME DATETIME null);";

    public RackCategoryDBHelper (Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_CREATE1);
        db.execSQL(TABLE_CREATE2);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        // The old and new version numbers are ignored: any upgrade drops both tables with all
        // their rows and recreates them empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME1);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME2);
        onCreate(db);

    }
    //fungsi insert rack category 0
    public boolean insertRackCategory0(RackCategory0Model rm){
        // Returns true only when insert reports a real row id; an exception or a -1 from insert
        // gives false.
        db = getWritableDatabase();
        ContentValues values = new ContentValues();
        boolean createSuccessful = false;
        // True when no transaction is open yet; this method then owns the transaction, and only
        // the owner commits, ends and closes it.
        boolean upgradeTransaction = !db.inTransaction();
        if (upgradeTransaction)
            db.beginTransaction();
        try{
            values.put("RECORD_STATUS",rm.getRECORD_STATUS());
            values.put("RACK_CATEGORY_CODE",rm.getRACK_CATEGORY_CODE());
            values.put("RACK_CATEGORY_DESCRIPTION",rm.getRACK_CATEGORY_DESCRIPTION());
            values.put("CREATION_USER_ID",rm.getCREATION_USER_ID());
            values.put("CREATION_DATETIME",String.valueOf(rm.getCREATION_DATETIME()));
            long rowId = db.insert(TABLE_NAME1, null, values);
            // insert returns -1 instead of throwing when the row is rejected, for example a null
            // in a NOT NULL column; leaving the transaction unmarked makes endTransaction roll it
            // back.
            if (upgradeTransaction && rowId != -1)
                db.setTransactionSuccessful();
            createSuccessful = rowId != -1;

        }catch(Exception err){
            createSuccessful = false;
        }
        finally
        {
            // Closing or ending here while a caller's transaction is still open would cut off the
            // caller's remaining work, so both steps run only for a transaction this method began.
            if (upgradeTransaction)
            {
                db.endTransaction();
                db.close();
            }
        }
        return createSuccessful;
    }

    //fungsi insert rack category 1
    public void insertRackCategory1(RackCategory1Model rm){
        // The row id from insert is not checked and nothing is returned, so the caller gets no
        // sign whether the row was stored; a -1 result still commits the empty transaction.
        db = getWritableDatabase();
        ContentValues values = new ContentValues();
        boolean upgradeTransaction = !db.inTransaction();
        if (upgradeTransaction)
            db.beginTransaction();
        try{
            values.put("RECORD_STATUS",rm.getRECORD_STATUS());
            values.put("RACK_CATEGORY_CODE",rm.getRACK_CATEGORY_CODE());
            values.put("ITEM_CODE",rm.getITEM_CODE());
            values.put("RACK_LOCATION",rm.getRACK_LOCATION());
            values.put("CREATION_USER_ID",rm.getCREATION_USER_ID());
            values.put("CREATION_DATETIME",String.valueOf(rm.getCREATION_DATETIME()));
            db.insert(TABLE_NAME2, null, values);

            if (upgradeTransaction)
                db.setTransactionSuccessful();

        }catch(Exception err){
        }
        finally
        {
            // If an exception skipped setTransactionSuccessful, ending the transaction here rolls
            // back the insert.
            if (upgradeTransaction)
            {
                db.endTransaction();
                db.close();
            }
        }

    }

    //fungsi cek exist data rack category 0
    public boolean cekExistData0(String rackCategoryCode) {
        boolean gotData;
        db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_NAME1 + " where RACK_CATEGORY_CODE = ?";
        // String.valueOf on a null String gives the text "null", so a null code is searched as
        // that literal text instead of as SQL NULL.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(rackCategoryCode)});
        // Any match counts: for example, two rows with code R01 give a count of 2 and still just
        // true.
        if(cursor.getCount()>0)
        {
            gotData = true;
        }
        else
        {
            gotData= false;
        }
        cursor.close();
        return gotData;
    }

    //fungsi cek exist data rack category 1
    public boolean cekExistData1(String rackCategoryCode, String itemCode) {
        boolean gotData;
        db = this.getReadableDatabase();
        // Both parts must match, so an item filed under another category code does not count.
        String selectQuery = "SELECT * FROM " + TABLE_NAME2 + " where RACK_CATEGORY_CODE = ? AND ITEM_CODE = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(rackCategoryCode), String.valueOf(itemCode)});
        if(cursor.getCount()>0)
        {
            gotData = true;
        }
        else
        {
            gotData= false;
        }
        cursor.close();
        return gotData;
    }

    //fungsi update data rack category 0
    public void updateItem0(RackCategory0Model rm){
        // RACK_CATEGORY_CODE is set to the same value the WHERE clause matches, so the code never
        // changes; every row with that code is updated, and the CREATION columns keep their
        // values.
        db = this.getReadableDatabase();
        String query =" UPDATE "+TABLE_NAME1+" SET RECORD_STATUS = ?"+
                " ,"+RACK_CATEGORY_CODE+" = ?"+
                " ,"+RACK_CATEGORY_DESCRIPTION+" = ?"+
                " ,"+CHANGE_USER_ID+" = ?"+
                " ,"+CHANGE_DATETIME+" = ?"+
                "  WHERE RACK_CATEGORY_CODE= ?";
        db.execSQL(query, new Object[]{
                String.valueOf(rm.getRECORD_STATUS()),
                String.valueOf(rm.getRACK_CATEGORY_CODE()),
                String.valueOf(rm.getRACK_CATEGORY_DESCRIPTION()),
                String.valueOf(rm.getCHANGE_USER_ID()),
                String.valueOf(rm.getCHANGE_DATETIME()),
                String.valueOf(rm.getRACK_CATEGORY_CODE())});
    }

    //fungsi update data rack category 1
    public void updateItem1(RackCategory1Model rm){
        db = this.getReadableDatabase();
        // Category and item code are rewritten with the values they are matched on, so in effect
        // only status, rack location and the CHANGE columns change; if no row matches, execSQL
        // does nothing and raises no error.
        String query =" UPDATE "+TABLE_NAME2+" SET RECORD_STATUS = ?"+
                " ,"+RACK_CATEGORY_CODE+" = ?"+
                " ,"+RACK_LOCATION+" = ?"+
                " ,"+ITEM_CODE+" = ?"+
                " ,"+CHANGE_USER_ID+" = ?"+
                " ,"+CHANGE_DATETIME+" = ?"+
                "  WHERE RACK_CATEGORY_CODE= ? AND ITEM_CODE = ? ";

        Log.d(TAG, "updateItem0: " + query);
        db.execSQL(query, new Object[]{
                String.valueOf(rm.getRECORD_STATUS()),
                String.valueOf(rm.getRACK_CATEGORY_CODE()),
                String.valueOf(rm.getRACK_LOCATION()),
                String.valueOf(rm.getITEM_CODE()),
                String.valueOf(rm.getCHANGE_USER_ID()),
                String.valueOf(rm.getCHANGE_DATETIME()),
                String.valueOf(rm.getRACK_CATEGORY_CODE()),
                String.valueOf(rm.getITEM_CODE())});
    }

}
