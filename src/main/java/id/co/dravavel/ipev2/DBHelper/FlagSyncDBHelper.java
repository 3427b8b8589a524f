/*
 * Keeps a log of sync runs in the FlagSync table of the shared IPEv2.db file, one row per run with
 * a timestamp, a status text and a one-character flag. insertFlagSync adds a row from a
 * FlagSyncModel. selectFlagSync reads back the newest row whose FLAG is 0. UpdateFlagSync and
 * selectUpdateFlagSync rewrite flag and status on rows chosen by FLAG or by a caller's WHERE text.
 * The select methods read columns by position, so they depend on the column order in TABLE_CREATE.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class FlagSyncDBHelper  extends SQLiteOpenHelper {

    public FlagSyncDBHelper(Context ctx) {
            // SQLiteOpenHelper calls onCreate only when the database file is first created, so
            // whichever helper opens IPEv2.db first decides which tables onCreate builds.
            super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
        }
    /**
     * Holds the handle from the most recent open; each method reassigns it rather than relying on
     * an earlier call.
     */
    SQLiteDatabase db;

        public static final String DATABASE_NAME = "IPEv2.db";
        public static final int DATABASE_VERSION = 4;
        public static final String TABLE_NAME = "FlagSync";
        public static final String SYNC_DATE = "SYNC_DATE";
        public static final String STATUS = "STATUS";
        public static final String FLAG = "FLAG";
        private static final String TAG = "EmployeeDBHelper";

        /**
         * The column order SYNC_DATE, STATUS, FLAG is what cursor indices 0, 1 and 2 in the select
         * methods map to.
         */
        public static final String TABLE_CREATE =
                "CREATE TABLE IF NOT EXISTS "+ " " + TABLE_NAME + "(" +
                        SYNC_DATE + " DATETIME  not null, " +
                        STATUS + " VARCHAR(100) null, " +
                        FLAG + " VARCHAR(1) not null" +
                        ");";

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        Log.d("table1", "onCreate: " + TABLE_CREATE );
        sqLiteDatabase.execSQL(TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // A version change discards all sync history in this table before the table is rebuilt
        // empty.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    /**
     * Covers the case where another helper created the shared file first, so this helper's
     * onCreate never ran and the table would otherwise be missing.
     */
    public void createTableNotExists(){
        db = this.getWritableDatabase();
        String query1 = TABLE_CREATE;
        db.execSQL(query1);
    }
    public void insertFlagSync(FlagSyncModel fm){
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(FLAG,fm.getFlag());
        values.put(STATUS, fm.getStatus());
        // Timestamp.toString writes the JDBC escape form, which Timestamp.valueOf in the select
        // methods parses back; its fixed-width date-time prefix makes ORDER BY on this text sort
        // by time. A null sync date throws NullPointerException here.
        values.put(SYNC_DATE,fm.getSyncDate().toString());
        db.insert(TABLE_NAME,null,values);
    }

    // Marks the rows matching the criteria as crashed, once per matching row
    public void selectUpdateFlagSync(String criteria){
        FlagSyncModel fm = new FlagSyncModel();
        // The criteria is raw SQL after WHERE. An empty string selects every row, and a null
        // criteria throws NullPointerException.
        if (!criteria.equals("")){
            criteria = " WHERE "+criteria;
        }
        String select_query = "SELECT * FROM " + TABLE_NAME + ""+criteria+" ";
        SQLiteDatabase dbnya = this.getReadableDatabase();

        Cursor cursor = dbnya.rawQuery(select_query,null);
        // Each UPDATE reuses the same WHERE text, so every pass rewrites the whole matching set.
        // When nothing matches, no update runs.
        if(cursor.moveToFirst()){
            do {
                dbnya.execSQL("UPDATE "+TABLE_NAME+" SET FLAG = 1 , STATUS = 'App Probably Crashed'"+criteria);
            }while (cursor.moveToNext());
        }
    }

    public FlagSyncModel selectFlagSync(){
        // When no row has FLAG 0, the model comes back with all fields null rather than as null.
        FlagSyncModel samplesync = new FlagSyncModel();
        // Because of LIMIT 1, the loop below runs at most once and yields the single latest
        // unflagged run.
        String select_query = "SELECT * FROM " + TABLE_NAME + " WHERE "+ FLAG +" = 0 ORDER BY "+SYNC_DATE+" DESC LIMIT 1";
        SQLiteDatabase dbnya = this.getReadableDatabase();

        Cursor cursor = dbnya.rawQuery(select_query,null);
        if(cursor.moveToFirst()){
            do {
                // Timestamp.valueOf throws IllegalArgumentException if the stored text is not in
                // the yyyy-mm-dd hh:mm:ss form written by insertFlagSync.
                samplesync.SyncDate = Timestamp.valueOf(cursor.getString(0));
                samplesync.Status = cursor.getString(1);
                samplesync.Flag = cursor.getString(2);

            }while (cursor.moveToNext());
        }return samplesync;
    }

    public List<FlagSyncModel> selectFlagSyncAll(){
        List<FlagSyncModel> list = new ArrayList<>();
        // Returns the ten newest rows whatever their flag, or an empty list when the table is
        // empty.
        String select_query = "SELECT * FROM " + TABLE_NAME + " ORDER BY "+SYNC_DATE+" DESC LIMIT 10";
        SQLiteDatabase dbnya = this.getReadableDatabase();

        Cursor cursor = dbnya.rawQuery(select_query,null);
        if(cursor.moveToFirst()){
            do {
                FlagSyncModel samplesync = new FlagSyncModel();
                samplesync.SyncDate = Timestamp.valueOf(cursor.getString(0));
                samplesync.Status = cursor.getString(1);
                samplesync.Flag = cursor.getString(2);
                list.add(samplesync);
            }while (cursor.moveToNext());
        }return list;
    }

    public static class FlagSyncModel{
        public Timestamp SyncDate;
        public String Status;
        public String Flag;

        public String getStatus() {
            return Status;
        }

        public void setStatus(String status) {
            Status = status;
        }

        public String getFlag() {
            return Flag;
        }

        public void setFlag(String flag) {
            Flag = flag;
        }

        public Timestamp getSyncDate() {
            return SyncDate;
        }

        public void setSyncDate(Timestamp syncDate) {
            SyncDate = syncDate;
        }


    }
    public void UpdateFlagSync(FlagSyncModel em) {
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(FLAG, em.getFlag());
        values.put(STATUS, em.getStatus());

        // This matches every row whose FLAG is '0', not one chosen row, and the model's SyncDate
        // is ignored. For example, three unflagged rows all receive em's flag and status.
        db.update(TABLE_NAME, values, "FLAG=? ", new String[]{"0"});
        db.close();
    }
}
