/*
 * Stores employee-group rows in the mEmpGroup table of IPEv2.db, a database file that the other
 * helpers also open under the same name and version. A caller can use cekExistData with a group
 * code to decide between insertEmpGroup and UpdateEmpGroup. The table has no primary key or unique
 * constraint, so inserting a code that already exists adds a second row. The db field is
 * reassigned by the insert and by the existence check.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import id.co.dravavel.ipev2.Model.EmpGroupModel;

public class EmpGroupDBHelper extends SQLiteOpenHelper {
    /**
     * Same name and version as the other helpers on IPEv2.db; a value higher than the one stored
     * in the file makes onUpgrade run when the database is opened.
     */
    public static final int DATABASE_VERSION = 4;
    public static final String DATABASE_NAME = "IPEv2.db";
    public static final String TABLE_NAME = "mEmpGroup";

    public static final String RECORD_STATUS = "RECORD_STATUS";
    public static final String EMP_GROUP_CODE = "EMP_GROUP_CODE";
    public static final String EMP_GROUP_DESCRIPTION = "EMP_GROUP_DESCRIPTION";
    public static final String CREATION_USER_ID = "CREATION_USER_ID";
    public static final String CREATION_DATETIME = "CREATION_DATETIME";
    public static final String CHANGE_USER_ID = "CHANGE_USER_ID";
    public static final String CHANGE_DATETIME = "CHANGE_DATETIME";
    SQLiteDatabase db;
    /**
     * Public copy of the DDL that onCreate builds inline; the two strings must stay identical when
     * columns change.
     */
    public static final String TABLE_CREATE  = "CREATE TABLE IF NOT EXISTS  "+TABLE_NAME+"("
            +RECORD_STATUS + " VARCHAR(1) not null, "
            +EMP_GROUP_CODE + " VARCHAR(10) not null, "
            +EMP_GROUP_DESCRIPTION + " VARCHAR(20) null, "
            +CREATION_USER_ID + " VARCHAR(10) null, "
            +CREATION_DATETIME + " DATETIME null, "
            +CHANGE_USER_ID + " VARCHAR(10) null, "
            +CHANGE_DATETIME + " DATETIME null);";
    public EmpGroupDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_EMPLOYEE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("
                +RECORD_STATUS + " VARCHAR(1) not null, "
                +EMP_GROUP_CODE + " VARCHAR(10) not null, "
                +EMP_GROUP_DESCRIPTION + " VARCHAR(20) null, "
                +CREATION_USER_ID + " VARCHAR(10) null, "
                +CREATION_DATETIME + " DATETIME null, "
                +CHANGE_USER_ID + " VARCHAR(10) null, "
                +CHANGE_DATETIME + " DATETIME null);";
        // IF NOT EXISTS lets this statement run without error when mEmpGroup is already present in
        // the shared file.
        db.execSQL(CREATE_EMPLOYEE_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table with all its rows and rebuilds it empty; no rows are
        // carried over.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(db);
    }

    public void insertEmpGroup(EmpGroupModel eg) {

        db = this.getWritableDatabase();


        ContentValues values = new ContentValues();
        values.put(RECORD_STATUS, eg.getRECORD_STATUS());
        values.put(EMP_GROUP_CODE, eg.getEMP_GROUP_CODE());
        values.put(EMP_GROUP_DESCRIPTION, eg.getEMP_GROUP_DESCRIPTION());
        values.put(CREATION_USER_ID, eg.getCREATION_USER_ID());
        // Datetimes are stored as whatever text String.valueOf produces from the model's value.
        values.put(CREATION_DATETIME, String.valueOf(eg.getCREATION_DATETIME()));
        values.put(CHANGE_USER_ID, eg.getCHANGE_USER_ID());
        values.put(CHANGE_DATETIME, String.valueOf(eg.getCHANGE_DATETIME()));

        // Inserting Row
        db.insert(TABLE_NAME, null, values);

    }

    /**
     * Overwrites the status, code, description and change-audit fields; the creation user and
     * datetime keep their stored values.
     */
    public void UpdateEmpGroup(EmpGroupModel eg){

        SQLiteDatabase db = this.getReadableDatabase();


        ContentValues values = new ContentValues();
        values.put(RECORD_STATUS, eg.getRECORD_STATUS());
        values.put(EMP_GROUP_CODE, eg.getEMP_GROUP_CODE());
        values.put(EMP_GROUP_DESCRIPTION, eg.getEMP_GROUP_DESCRIPTION());
        values.put(CHANGE_USER_ID, eg.getCHANGE_USER_ID());
        values.put(CHANGE_DATETIME, String.valueOf(eg.getCHANGE_DATETIME()));
        // The code in the SET list and the WHERE argument are the same value, so this update
        // cannot rename a group.
        String[] whrval = {
                eg.getEMP_GROUP_CODE()
        };
        // Every row with that code is updated, duplicates included; a code with no row leaves the
        // table unchanged.
        db.update(TABLE_NAME,values,EMP_GROUP_CODE + "=?",whrval);
        db.close();
    }

    /**
     * Returns true when at least one row has the given code; String.valueOf turns a null code into
     * the text "null", which is then bound as an ordinary value.
     */
    public boolean cekExistData(String EmpGroupCode){
        db = this.getReadableDatabase();
        String query = "SELECT * FROM "+ TABLE_NAME +" where "+ EMP_GROUP_CODE + " = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(EmpGroupCode)});

        // Only the count is read; for code "G1" stored twice, getCount is 2 and the result is
        // true.
        boolean exist = (cursor.getCount() > 0);

        cursor.close();
        return exist;
    }
}
