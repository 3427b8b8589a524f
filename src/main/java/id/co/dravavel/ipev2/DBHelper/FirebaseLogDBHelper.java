/*
 * Appends Firebase messaging tokens to the tFirebaseLog table in IPEv2.db, one row per insertToken
 * call, holding the device id, the token and the creation-audit fields. The table has no key, so
 * repeated calls for the same device keep every earlier token as a separate row. A version change
 * drops the whole log.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import id.co.dravavel.ipev2.Model.FirebaseModel;

public class FirebaseLogDBHelper extends SQLiteOpenHelper {
    public static final int DATABASE_VERSION = 4;
    public static final String DATABASE_NAME = "IPEv2.db";
    public static final String TABLE_NAME = "tFirebaseLog";

    public static final String DEVICE_ID = "DEVICE_ID";
    public static final String TOKEN = "TOKEN";
    public static final String CREATION_USER_ID = "CREATION_USER_ID";
    public static final String CREATION_DATETIME = "CREATION_DATETIME";

    SQLiteDatabase db;
    /**
     * Public copy of the DDL built in onCreate; DEVICE_ID and TOKEN are NOT NULL, so a row missing
     * either one is not inserted.
     */
    public static final String TABLE_CREATE  = "CREATE TABLE IF NOT EXISTS  "+TABLE_NAME+"("
            + DEVICE_ID + " VARCHAR(50) not null, "
            +TOKEN + " VARCHAR(500) not null, "
            +CREATION_USER_ID + " VARCHAR(10) null, "
            +CREATION_DATETIME + " DATETIME null);";
    public FirebaseLogDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_EMPLOYEE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("
                +DEVICE_ID + " VARCHAR(50) not null, "
                +TOKEN + " VARCHAR(500) not null, "
                +CREATION_USER_ID + " VARCHAR(10) null, "
                +CREATION_DATETIME + " DATETIME null);";
        db.execSQL(CREATE_EMPLOYEE_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every version change drops the log with all its rows before recreating it empty.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(db);
    }

    /**
     * Opens the writable database, inserts one row and closes it before returning, so the db field
     * afterwards holds a closed handle.
     */
    public void insertToken(FirebaseModel fm) {

        db = this.getWritableDatabase();


        ContentValues values = new ContentValues();
        values.put(DEVICE_ID, fm.getDEVICE_ID());
        values.put(TOKEN, fm.getTOKEN());
        values.put(CREATION_USER_ID, fm.getCREATION_USER_ID());
        values.put(CREATION_DATETIME, String.valueOf(fm.getCREATION_DATETIME()));

        // Inserting Row
        db.insert(TABLE_NAME, null, values);
        db.close();

    }

}
