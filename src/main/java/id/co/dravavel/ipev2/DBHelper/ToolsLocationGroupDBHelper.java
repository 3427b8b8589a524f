/*
 * Stores tools location groups, each a code with a description, in the mToolsLocationGroup table
 * of the shared IPEv2.db file. cekExistData reports whether a group code is stored, and
 * insertToolsLocation adds a row without checking for one. updateToolsLocation rewrites the
 * description of every row with that code. The insert joins a transaction already open on the
 * current thread, or else opens, commits and closes its own.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import id.co.dravavel.ipev2.Model.ToolsLocationGroupModel;

public class ToolsLocationGroupDBHelper extends SQLiteOpenHelper {
    public static final int DATABASE_VERSION = 4;
    public static final String DATABASE_NAME = "IPEv2.db";
    public static final String TABLE_NAME = "mToolsLocationGroup";
    public static final String RECORD_STATUS = "RECORD_STATUS";
    public static final String TOOLS_LOCATION_GROUP  = "TOOLS_LOCATION_GROUP";
    public static final String DESCRIPTION = "DESCRIPTION";
    public static final String CREATION_USER_ID = "CREATION_USER_ID";
    public static final String CREATION_DATETIME = "CREATION_DATETIME";
    public static final String CHANGE_USER_ID = "CHANGE_USER_ID";
    public static final String CHANGE_DATETIME = "CHANGE_DATETIME";


    public static final String TABLE_CREATE =
            "CREATE TABLE IF NOT EXISTS  " + TABLE_NAME + "(" +
                    RECORD_STATUS +" VARCHAR(1) not null, " +
                    TOOLS_LOCATION_GROUP+" VARCHAR(10) not null, " +
                    DESCRIPTION +" VARCHAR(50) not null, " +
                    CREATION_USER_ID+" VARCHAR(10) null ," +
                    CREATION_DATETIME+" DATETIME null ," +
                    CHANGE_USER_ID+" VARCHAR(10) null ," +
                    CHANGE_DATETIME+" DATETIME null);";

    private static final String TAG = "mToolsLocationGroup";

    SQLiteDatabase db;


    public ToolsLocationGroupDBHelper(Context context) {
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
    public void insertToolsLocation(ToolsLocationGroupModel tl){
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // When a caller already holds a transaction on this thread, the insert joins it. This
        // method then neither commits, ends nor closes, and leaves all three to that caller.
        boolean islocalDB = !db.inTransaction();
        if (islocalDB){
            db.beginTransaction();
        }
        try {
            values.put(RECORD_STATUS, tl.getRECORD_STATUS());
            values.put(TOOLS_LOCATION_GROUP, tl.getTOOLS_LOCATION_GROUP());
            values.put(DESCRIPTION, tl.getDESCRIPTION());
            values.put(CREATION_USER_ID, tl.getCREATION_USER_ID());
            values.put(CREATION_DATETIME, String.valueOf(tl.getCREATION_DATETIME()));
            // CHANGE_USER_ID and CHANGE_DATETIME are never set, so they stay null. A null
            // RECORD_STATUS, group or description breaks a NOT NULL rule, and insert returns -1
            // without throwing, so the transaction still commits with no row.
            db.insert(TABLE_NAME, null, values);
            if (islocalDB){
                db.setTransactionSuccessful();
            }
        }catch (Exception e){
            // Errors are only logged. When setTransactionSuccessful was not reached,
            // endTransaction rolls the insert back, and the caller is not told.
            Log.i(TAG, "insertToolsPackage : " + e);
        }finally {
            if (islocalDB){
                db.endTransaction();
                // The handle is closed only for a transaction this call opened, so a handle shared
                // with an outer caller stays open.
                db.close();
            }
        }
    }

    public boolean cekExistData (String toolsPackageGroup)
    {
        db = getReadableDatabase();

        String count = "SELECT * FROM "+ TABLE_NAME+" where "+ TOOLS_LOCATION_GROUP +" = ? ";

        Cursor cursor = db.rawQuery(count, new String[]{String.valueOf(toolsPackageGroup)});

        boolean checkExist = false;

        // getCount is the number of matching rows, so several rows with the same group code still
        // give just true.
        if(cursor.getCount() > 0)
        {
            checkExist = true;
        }
        cursor.close();
        return checkExist;
    }

    public void updateToolsLocation(ToolsLocationGroupModel tl){
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();

        //update table
        values.put(DESCRIPTION, tl.getDESCRIPTION());
        // Only DESCRIPTION changes. Every row whose group code equals the model's is updated, and
        // no row is added when none matches.
        db.update(TABLE_NAME, values,TOOLS_LOCATION_GROUP+"=? "
                , new String[]{tl.getTOOLS_LOCATION_GROUP()});
        Log.d(TAG, "updateToolsPackage: "+values);
        db.close();
    }
}
