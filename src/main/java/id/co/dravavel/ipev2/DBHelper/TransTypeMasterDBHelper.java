/*
 * Maps each transaction type name to a stored SQL text in the mTransType table of the shared
 * IPEv2.db file. cekExistData tells whether a type is present, and insertTransType adds a row
 * without checking. updateTransType replaces the QUERY of the rows with that type.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import id.co.dravavel.ipev2.Model.TransTypeModel;

public class TransTypeMasterDBHelper extends SQLiteOpenHelper {

        // Set Database Name, Version and Table Name
        public static final String DATABASE_NAME = "IPEv2.db";
        public static final int DATABASE_VERSION = 4;
        public static final String TABLE_NAME = "mTransType";
    public static final String TRANS_TYPE = "TRANS_TYPE";
    public static final String QUERY = "QUERY";


        public static final String TABLE_CREATE =
                "CREATE TABLE IF NOT EXISTS  " + TABLE_NAME + "(" +

                        TRANS_TYPE +" VARCHAR(20) not null," +
                        QUERY +" TEXT null);";




        SQLiteDatabase db;


        public TransTypeMasterDBHelper(Context context) {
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


        public void insertTransType(TransTypeModel t){
            db = this.getWritableDatabase();

            ContentValues values = new ContentValues();


            values.put(TRANS_TYPE, t.getTRANS_TYPE());
            values.put(QUERY, t.getQUERY());


            // A null TRANS_TYPE breaks its NOT NULL rule. insert then returns -1, which is
            // ignored, so nothing is written and no error reaches the caller.
            db.insert(TABLE_NAME, null, values);


        }

    public boolean cekExistData (String transType)
    {
        db = getReadableDatabase();

        String count = "SELECT * FROM "+ TABLE_NAME+" where "+ TRANS_TYPE +" = ?";

        Cursor cursor = db.rawQuery(count, new String[]{String.valueOf(transType)});

        boolean checkExist = false;

        // True for one or more rows, so duplicate type names are not told apart from a single one.
        if(cursor.getCount() > 0)
        {
            checkExist = true;
        }
        cursor.close();
        return checkExist;
    }

    public void updateTransType(TransTypeModel t){
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();

        //update table
        values.put(TRANS_TYPE, t.getTRANS_TYPE());
        values.put(QUERY, t.getQUERY());

        // TRANS_TYPE is written back with the value it is matched on, so only QUERY really
        // changes, and it changes in every row with that type.
        db.update(TABLE_NAME, values,TRANS_TYPE+"=? "
                , new String[]{t.getTRANS_TYPE()});
        Log.d("updateTransType", "updateTransType: "+values);
        // Closing the helper's handle means the next call on this helper reopens the database.
        db.close();
    }
}
