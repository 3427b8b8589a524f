/*
 * Holds captured photos as numbered blobs in the TmpCaptureNozzle table of the shared IPEv2.db
 * file. InsertPhoto adds a row, selectFotoTotalizer reads rows back as fotoModel objects, and
 * DeletePhoto removes them. getLatestPK reports the highest stored SEQUENCE, but only while it is
 * 0 or 1. Both the select and the delete take a raw SQL condition that is appended after WHERE,
 * and an empty string means every row.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public class TmpCaptureNozzleDBHelper extends SQLiteOpenHelper {
    public static final int DATABASE_VERSION = 4;
    public static final String DATABASE_NAME = "IPEv2.db";
    public static final String TABLE_NAME = "TmpCaptureNozzle";
    public static final String SEQUENCE = "SEQUENCE";
    public static final String IMG_PHOTO = "IMG_PHOTO";

    public static final String TABLE_CREATE =
            "CREATE TABLE IF NOT EXISTS  " + TABLE_NAME + "(" +
                    SEQUENCE +" INTEGER not null, " +
                    IMG_PHOTO+" BLOB not null);";

    private static final String TAG = "TmpCaptureNozzleDBHelper";

    SQLiteDatabase db;


    public TmpCaptureNozzleDBHelper(Context context) {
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

    /**
     * Both columns are NOT NULL, so a model with a null sequence or image makes
     * SQLiteDatabase.insert fail. insert reports that by returning -1, which is ignored here, so
     * no row appears and nothing is thrown.
     */
    public void InsertPhoto(fotoModel fm){
        db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(SEQUENCE, fm.getSEQUENCE());
        values.put(IMG_PHOTO, fm.getIMG_PHOTO());
        db.insert(TABLE_NAME, null, values);

    }

    public void DeletePhoto(String strCriteria){
        SQLiteDatabase db = this.getWritableDatabase();
        String strSQL = "DELETE FROM "+ TABLE_NAME;
        // An empty criteria string deletes every photo. A null one throws here before any SQL
        // runs.
        if(!strCriteria.equals("")){
            strSQL += " WHERE " + strCriteria;
        }
        db.execSQL(strSQL);
        // Closing the helper's handle means the next call on this helper reopens the database.
        db.close();
    }

    public int getLatestPK(){
        int intReturn = 0;
        db = this.getReadableDatabase();
        try {
            // ifnull turns the NULL that MAX gives on an empty table into 0.
            String countQuery =  "SELECT ifnull(MAX("+ SEQUENCE +"),0) FROM "+ TABLE_NAME;
            SQLiteStatement statement = db.compileStatement(countQuery);
            int intReturn_temp = (int) statement.simpleQueryForLong();
            // Only 0 or 1 pass through. A highest SEQUENCE of 2 or more yields 0, and so does any
            // exception. For example, rows numbered 1 and 2 give 0, while a single row numbered 1
            // gives 1.
            if(intReturn_temp < 2){
                intReturn = intReturn_temp;
            }
        } catch(Exception e) {
            System.out.println(e.toString());
        }
        return intReturn;
    }

    public List<fotoModel> selectFotoTotalizer (String strCriteria){
        List<fotoModel> arrayReturn = new ArrayList<fotoModel>();

        String selectQuery = "SELECT "+ IMG_PHOTO + ", " + SEQUENCE +
                " FROM " + TABLE_NAME;

        if(!strCriteria.equals("")){
            selectQuery += " WHERE " + strCriteria;
        }

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor Cur = db.rawQuery(selectQuery,null);
        if (Cur.moveToFirst()) {
            do {
                fotoModel t = new fotoModel();

                // Column indexes follow the SELECT order, image first and sequence second. VALUES
                // is never read from the table and stays 0.0 on every model built here.
                t.setIMG_PHOTO(Cur.getBlob(0));
                t.setSEQUENCE(Cur.getInt(1));

                arrayReturn.add(t);
            }
            while (Cur.moveToNext());
        }
        Cur.close();
        return arrayReturn;
    }

    /**
     * In-memory form of one TmpCaptureNozzle row. VALUES has no column, so only SEQUENCE and
     * IMG_PHOTO round-trip through the table.
     */
    public static class fotoModel {
        public Integer SEQUENCE;
        public byte[] IMG_PHOTO;
        public double VALUES;

        public Integer getSEQUENCE() {
            return SEQUENCE;
        }

        public void setSEQUENCE(Integer SEQUENCE) {
            this.SEQUENCE = SEQUENCE;
        }

        public byte[] getIMG_PHOTO() {
            return IMG_PHOTO;
        }

        public void setIMG_PHOTO(byte[] IMG_PHOTO) {
            this.IMG_PHOTO = IMG_PHOTO;
        }

        public double getVALUES() {
            return VALUES;
        }

        public void setVALUES(double VALUES) {
            this.VALUES = VALUES;
        }

    }

}
