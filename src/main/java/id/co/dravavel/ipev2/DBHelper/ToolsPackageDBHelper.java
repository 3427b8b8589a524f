/*
 * Stores tool package lines in the mToolsPackage table of the shared IPEv2.db file. Each line is
 * identified by a package ID together with an item code and carries a description and location
 * fields. cekExistData tells whether that ID and item pair is present, and insertToolsPackage adds
 * a row without checking. updateToolsPackage rewrites the description and locations of rows
 * matching the pair. The insert joins a transaction already open on the current thread, or else
 * opens, commits and closes its own.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import id.co.dravavel.ipev2.Model.ToolsPackageModel;

public class ToolsPackageDBHelper extends SQLiteOpenHelper {
    public static final int DATABASE_VERSION = 4;
    public static final String DATABASE_NAME = "IPEv2.db";
    public static final String TABLE_NAME = "mToolsPackage";
    public static final String RECORD_STATUS = "RECORD_STATUS";
    public static final String TOOLS_PACKAGE_ID  = "TOOLS_PACKAGE_ID";
    public static final String DESCRIPTION = "DESCRIPTION";
    public static final String ITEM_CODE = "ITEM_CODE";
    public static final String LOCATION = "LOCATION";
    public static final String LOCATION_GROUP = "LOCATION_GROUP";
    public static final String CREATION_USER_ID = "CREATION_USER_ID";
    public static final String CREATION_DATETIME = "CREATION_DATETIME";
    public static final String CHANGE_USER_ID = "CHANGE_USER_ID";
    public static final String CHANGE_DATETIME = "CHANGE_DATETIME";


    public static final String TABLE_CREATE =
            "CREATE TABLE IF NOT EXISTS  " + TABLE_NAME + "(" +
                    RECORD_STATUS +" VARCHAR(1) not null, " +
                    TOOLS_PACKAGE_ID+" VARCHAR(10) not null, " +
                    DESCRIPTION +" VARCHAR(50) not null, " +
                    ITEM_CODE +" VARCHAR(20) not null, " +
                    LOCATION +" VARCHAR(10) null, " +
                    LOCATION_GROUP +" VARCHAR(10) null, " +
                    CREATION_USER_ID+" VARCHAR(10) null ," +
                    CREATION_DATETIME+" DATETIME null ," +
                    CHANGE_USER_ID+" VARCHAR(10) null ," +
                    CHANGE_DATETIME+" DATETIME null);";

    private static final String TAG = "mToolsPackage";

    SQLiteDatabase db;


    public ToolsPackageDBHelper(Context context) {
        super(context, DATABASE_NAME,null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
      sqLiteDatabase.execSQL(TABLE_CREATE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
//        This drop command will cause data loss
        onCreate(sqLiteDatabase);
    }
    public void insertToolsPackage(ToolsPackageModel tp){
     db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // islocalDB is true only when this call starts the transaction. Inside an outer
        // transaction, this call leaves commit, end and close to the caller.
        boolean islocalDB = !db.inTransaction();
        if (islocalDB){
        db.beginTransaction();
        }
        try {
            values.put(RECORD_STATUS, tp.getRECORD_STATUS());
            values.put(TOOLS_PACKAGE_ID, tp.getTOOLS_PACKAGE_ID());
            values.put(DESCRIPTION, tp.getDESCRIPTION());
            values.put(ITEM_CODE, tp.getITEM_CODE());
            values.put(LOCATION, tp.getLOCATION());
            values.put(LOCATION_GROUP, tp.getLOCATION_GROUP());
            values.put(CREATION_USER_ID, tp.getCREATION_USER_ID());
            values.put(CREATION_DATETIME, String.valueOf(tp.getCREATION_DATETIME()));
            // The CHANGE_USER_ID and CHANGE_DATETIME columns are left null. A null RECORD_STATUS,
            // package ID, description or item code violates NOT NULL, and insert returns -1
            // instead of throwing, so the log below still prints and the transaction commits with
            // no row.
            db.insert(TABLE_NAME, null, values);
            if (islocalDB){
                db.setTransactionSuccessful();
            }
            Log.i(TAG, "insertToolsPackage : " + values);
        }catch (Exception e){
            Log.i(TAG, "insertToolsPackage : " + e);
        }finally {
            if (islocalDB){
                db.endTransaction();
                db.close();
            }
        }



    }

    public boolean cekExistData (String toolsPackageID,String item_code)
    {
        db = getReadableDatabase();

        // Matches on both key columns, so one package ID with two different item codes counts as
        // two separate lines.
        String count = "SELECT * FROM "+ TABLE_NAME+" where "+ TOOLS_PACKAGE_ID +" = ? AND "+ITEM_CODE+ " = ?";

        Cursor cursor = db.rawQuery(count, new String[]{String.valueOf(toolsPackageID), String.valueOf(item_code)});

        boolean checkExist = false;

        if(cursor.getCount() > 0)
        {
            checkExist = true;
        }
        cursor.close();
        return checkExist;
    }

    public void updateToolsPackage(ToolsPackageModel tp){
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();

        //update table
        values.put(DESCRIPTION, tp.getDESCRIPTION());
        values.put(ITEM_CODE, tp.getITEM_CODE());
        values.put(LOCATION, tp.getLOCATION());
        values.put(LOCATION_GROUP, tp.getLOCATION_GROUP());
        // Every row matching the ID and item pair is updated, and none is added when nothing
        // matches. ITEM_CODE is written back with the same value it was matched on, so this update
        // cannot move a row to another item code.
        db.update(TABLE_NAME, values,TOOLS_PACKAGE_ID+"=? AND "+ITEM_CODE+" = ?"
                , new String[]{tp.getTOOLS_PACKAGE_ID(), tp.getITEM_CODE()});
        Log.d(TAG, "updateToolsPackage: "+values);
        db.close();
    }
}
