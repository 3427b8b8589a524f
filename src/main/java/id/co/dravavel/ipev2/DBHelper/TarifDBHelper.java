/*
 * Keeps tax rate rows in the mTarif table of the shared IPEv2.db file. InsertTarif writes a row
 * and stores its timestamps as their string form. cekExistTarif looks for a row with the same tax
 * type, effective date and service code, comparing that same string form. selectVat reads the PPN
 * percentage whose effective date is the latest one not later than today.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import id.co.dravavel.ipev2.Model.TarifModel;

import java.sql.Timestamp;

public class TarifDBHelper extends SQLiteOpenHelper {
    /**
     * Every helper on IPEv2.db declares version 4. Raising it in one helper alone would run that
     * helper's onUpgrade and leave the others facing a newer stored version, which
     * SQLiteOpenHelper's default downgrade handling rejects by throwing.
     */
    public static final int DATABASE_VERSION = 4;
    public static final String DATABASE_NAME = "IPEv2.db";
    public static final String TABLE_NAME = "mTarif";
    public static final String RECORD_STATUS = "RECORD_STATUS";
    public static final String TAX_TYPE = "TAX_TYPE";
    public static final String EFF_DATE = "EFF_DATE";
    public static final String TAX_SERV_CODE  = "TAX_SERV_CODE";
    public static final String TAX_PERCENT = "TAX_PERCENT";
    public static final String CREATION_USER_ID = "CREATION_USER_ID";
    public static final String CREATION_DATETIME = "CREATION_DATETIME";


    public static final String TABLE_CREATE =
            "CREATE TABLE IF NOT EXISTS  " + TABLE_NAME + "(" +
                    RECORD_STATUS +" VARCHAR(1) not null," +
                    TAX_TYPE+" VARCHAR(10) not null," +
                    EFF_DATE+" Timestamp null," +
                    TAX_SERV_CODE +" VARCHAR(50) null," +
                    TAX_PERCENT +" VARCHAR(20) null," +
                    CREATION_USER_ID+" VARCHAR(10) null," +
                    CREATION_DATETIME+" Timestamp  null);";

    private static final String TAG = "SiteDBHelper";

    SQLiteDatabase db;


    public TarifDBHelper(Context context) {
        super(context, DATABASE_NAME,null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
      sqLiteDatabase.execSQL(TABLE_CREATE);


    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Only mTarif is dropped and recreated, so the tables of other helpers in the same file
        // keep their rows.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
//        This drop command will cause data loss
        onCreate(sqLiteDatabase);
    }
    /**
     * onCreate runs once for the whole shared file, for whichever helper opens it first, so this
     * creates mTarif on demand. IF NOT EXISTS makes repeat calls harmless.
     */
    public void addTableTarif(){
        db = this.getWritableDatabase();
        db.execSQL(TABLE_CREATE);
    }
    public void InsertTarif(TarifModel tf){
            db = this.getWritableDatabase();

            ContentValues values = new ContentValues();

            values.put(RECORD_STATUS, tf.getRECORD_STATUS());
            values.put(TAX_TYPE, tf.getTAX_TYPE());
            // String.valueOf yields the Timestamp's toString text, or the four letters null when
            // the model holds none. cekExistTarif relies on that same formatting to find a match.
            values.put(EFF_DATE, String.valueOf(tf.getEFF_DATE()));
            values.put(TAX_SERV_CODE, tf.getTAX_SERV_CODE());
            values.put(TAX_PERCENT, tf.getTAX_PERCENT());
            values.put(CREATION_USER_ID, tf.getCREATION_USER_ID());
            values.put(CREATION_DATETIME, String.valueOf(tf.getCREATION_DATETIME()));
            db.insert(TABLE_NAME, null, values);
    }

    public boolean cekExistTarif (String TaxType, Timestamp EffDate, String TaxService)
    {
        db = getReadableDatabase();

        String count = "SELECT * FROM "+ TABLE_NAME+" where "+ TAX_TYPE+ " = ? AND "+EFF_DATE+ " = ? AND "+TAX_SERV_CODE +" = ?";

        Cursor cursor = db.rawQuery(count, new String[]{String.valueOf(TaxType), String.valueOf(EffDate), String.valueOf(TaxService)});

        boolean checkExist = false;

        if(cursor.getCount() > 0)
        {
            checkExist = true;
        }
        cursor.close();
        return checkExist;
    }

    public TarifModel selectVat (){
        TarifModel tf = new TarifModel();
        SQLiteDatabase db = this.getReadableDatabase();

        // Keeps rows whose effective day, as read by SQLite's date functions, is on or before
        // today in the device's local time. It then sorts the stored EFF_DATE text newest first.
        Cursor cursor = db.rawQuery(
                "SELECT TAX_PERCENT  FROM "+ TABLE_NAME +" " +
                        " WHERE TAX_SERV_CODE = 'PPN' " +
                        " AND strftime('%Y-%m-%d',EFF_DATE) <= date('now','localtime') "+
                        "ORDER BY EFF_DATE DESC limit 1 ", null);


        // LIMIT 1 means the loop body runs at most once. With no qualifying row the setter is
        // never called, and the model is returned with whatever TAX_PERCENT it was built with.
        if (cursor.moveToFirst()){
            do {
                tf.setTAX_PERCENT(cursor.getString(0));
            }
            while (cursor.moveToNext());
        }

        return tf;
    }
}
