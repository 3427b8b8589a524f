/*
 * Stores operating-expense records in the tOpex table of the shared IPEv2.db file and reads them
 * back for lists, detail views and shift totals. insertOpeX writes each record and a matching
 * tSyncLog row with status '0' in one transaction. The read and mark methods join tOpex to
 * tSyncLog on the document number, and to mGeneralVariable and mEmployee0 for category
 * descriptions and employee names. Dates are stored as the text of Timestamp.toString and parsed
 * back with Timestamp.valueOf. The query methods take a raw SQL condition that is placed after
 * WHERE, and an empty string means no filter.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import id.co.dravavel.ipev2.Model.OpeXModel;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class OpexDBHelper extends SQLiteOpenHelper {
    private static final String TAG = "PriceListDBHelper";

    // dbname
    public static final String DATABASE_NAME = "IPEv2.db";
    public static final String TABLE_NAME = "tOpex";
    /**
     * The file name and version are the same as in PriceListDBHelper, so both helpers open one
     * database file.
     */
    public static final int DATABASE_VERSION = 4;

    public static final String SITE_CODE = "SITE_CODE";
    public static final String OPEX_DOC_NO = "OPEX_DOC_NO";
    public static final String SHIFT_NO = "SHIFT_NO";
    public static final String OPEX_DATE = "OPEX_DATE";
    public static final String OPEX_CATEGORY = "OPEX_CATEGORY";
    public static final String OPEX_AMOUNT = "OPEX_AMOUNT";
    public static final String REMARKS = "REMARKS";
    public static final String IMAGE1 = "IMAGE1";
    public static final String IMAGE2 = "IMAGE2";
    public static final String CREATION_USER_ID = "CREATION_USER_ID";
    public static final String CREATION_DATETIME = "CREATION_DATETIME";
    public static final String CHANGE_USER_ID = "CHANGE_USER_ID";
    public static final String CHANGE_DATETIME = "CHANGE_DATETIME";

    /**
     * There is no primary key, so the same document number can be inserted more than once. IMAGE1
     * must be supplied on insert, while IMAGE2 and the change columns may stay null.
     */
    public static final String TABLE_CREATE =
            "CREATE TABLE IF NOT EXISTS  " + TABLE_NAME + "(" +
                    SITE_CODE + " VARCHAR(20) NOT NULL, " +
                    OPEX_DOC_NO + " VARCHAR(20) NOT NULL, " +
                    SHIFT_NO + " VARCHAR(20) NOT NULL, " +
                    OPEX_DATE + " DATETIME NOT NULL, " +
                    OPEX_CATEGORY + " VARCHAR(10)  NOT NULL, " +
                    OPEX_AMOUNT + " NUMERIC(18,4) NOT NULL, " +
                    REMARKS + " VARCHAR(50) NOT NULL, " +
                    IMAGE1 + " BLOB NOT NULL, " +
                    IMAGE2 + " BLOB NULL, " +
                    CREATION_USER_ID + " VARCHAR(10) NULL, " +
                    CREATION_DATETIME + " DATETIME NULL, " +
                    CHANGE_USER_ID + " VARCHAR(10) NULL, " +
                    CHANGE_DATETIME + " DATETIME NULL" +
                    ");";
    /**
     * insertOpeX and getBiayaOpx reassign this shared field, while the other methods open their
     * own local handle.
     */
    SQLiteDatabase db;

    public OpexDBHelper(Context context){
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
            db.execSQL(TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every upgrade drops all expense rows, whatever oldVersion is, and then recreates the
        // empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void insertOpeX(OpeXModel opex) {

        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        boolean createdDatabase = false;
        // A transaction is started only when none is open. This helper then commits it and closes
        // the database itself. When a caller already holds a transaction, committing and closing
        // are left to that caller.
        if (!db.inTransaction()) {
            createdDatabase = true;
            db.beginTransaction();
        }
        try
        {
            values.put(SITE_CODE, opex.getSITE_CODE());
            values.put(OPEX_DOC_NO, opex.getOPEX_DOC_NO());
            values.put(SHIFT_NO, opex.getSHIFT_NO());
            // Timestamp.toString produces text such as "2023-05-01 08:30:00.0", which
            // selecBiayaOpex and selectOpex later parse with Timestamp.valueOf.
            values.put(OPEX_DATE, String.valueOf(opex.getOPEX_DATE()));
            values.put(OPEX_CATEGORY, opex.getOPEX_CATEGORY());
            values.put(OPEX_AMOUNT, opex.getOPEX_AMOUNT());
            values.put(REMARKS, opex.getREMARKS());
            values.put(IMAGE1, opex.getIMAGE1());
            values.put(CREATION_USER_ID, opex.getCREATION_USER_ID());
            values.put(CREATION_DATETIME, String.valueOf(opex.getCREATION_DATETIME()));

            Log.d(TAG, "insertOpeX: "+values);
            db.insert(TABLE_NAME, null, values);

            // Each expense gets a sync log row of type 'OPX' with KEY_1 set to the document
            // number, KEY_2 set to the site code and SYNC_STATUS set to '0'. It sits in the same
            // transaction as the tOpex insert.
            String s ="";
            s+= " INSERT INTO tSyncLog ";
            s+= "(SITE_CODE  ,LOG_DATETIME  ,TRANS_TYPE  ,KEY_1  ,KEY_2  ,SYNC_STATUS  ,CREATION_USER_ID  ,CREATION_DATETIME) ";
            s+= " select ? , ? , 'OPX' " ;
            s+= ",? ,? ,'0' " ;
            s+= ",? ,?" ;
            db.execSQL(s, new Object[]{
                    String.valueOf(opex.getSITE_CODE()), String.valueOf(opex.getCREATION_DATETIME()),
                    String.valueOf(opex.getOPEX_DOC_NO()), String.valueOf(opex.getSITE_CODE()),
                    String.valueOf(opex.getCREATION_USER_ID()), String.valueOf(opex.getCREATION_DATETIME())});
            if( createdDatabase ) db.setTransactionSuccessful();
        }
        finally {
            if( createdDatabase ) {
                db.endTransaction();
                db.close();
            }
        }
    }

    public double getBiayaOpx(String shiftNo,String siteCode) {
        db = this.getReadableDatabase();
        double jumlah = 0.0;
        try {
            String query = "SELECT SUM(OPEX_AMOUNT) AMOUNT FROM " + TABLE_NAME + " WHERE SITE_CODE = ? AND SHIFT_NO = ?";
            SQLiteStatement amount = db.compileStatement(query);
            amount.bindString(1, String.valueOf(siteCode));
            amount.bindString(2, String.valueOf(shiftNo));
            // simpleQueryForLong reads the sum as an integer, so shift amounts totalling 1500.75
            // come back as 1500.0. Any exception is printed, and the method returns 0.0.
            jumlah = amount.simpleQueryForLong();
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
        return jumlah;
    }

    /**
     * No rows are removed. IMAGE1 is overwritten with the text 'autodelete' for documents that
     * have a tSyncLog row and match the condition. The condition can refer to aliases a (tOpex)
     * and b (tSyncLog).
     */
    public void DeleteRecord(String condition){
        SQLiteDatabase db = this.getWritableDatabase();
        String x = "";

        // A null condition throws NullPointerException here. An empty one marks every document
        // that has any sync log row.
        if(!condition.equals("")){
            x = " WHERE " + condition;
        }

        String q = "UPDATE " + TABLE_NAME + "  SET IMAGE1 = 'autodelete'" +
                "WHERE OPEX_DOC_NO IN (SELECT DISTINCT OPEX_DOC_NO FROM " + TABLE_NAME + " a " +
                "INNER JOIN tSyncLog b ON a.SITE_CODE = b.SITE_CODE AND a.OPEX_DOC_NO = b.KEY_1    " +
                x + ")";

        db.execSQL(q);
        db.close();
    }

    public List<OpeXModel>selecBiayaOpex(String condition){

        List<OpeXModel> Listopex = new ArrayList<OpeXModel>();
        String where = "";
        if(!condition.equals("")){
            where = " WHERE " + condition;
        }
        // Both joins are inner joins, so an expense appears once for each matching sync log row
        // and category entry, and an expense with neither is left out.
        String selectQuery = "SELECT a.OPEX_DOC_NO, a.OPEX_DATE, a.OPEX_CATEGORY, a.OPEX_AMOUNT, b.SYNC_STATUS, c.DESCRIPTION " +
                "FROM " + OpexDBHelper.TABLE_NAME + " a " +
                "JOIN tSyncLog b ON a.OPEX_DOC_NO = b.KEY_1 " +
                "JOIN mGeneralVariable c ON a.OPEX_CATEGORY = c.VALUE AND c.VARIABLE LIKE '%OPEX_CATEGORY%'" +
                where +
                " ORDER BY a.OPEX_DATE DESC";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                OpeXModel opex = new OpeXModel();
                opex.setOPEX_DOC_NO(cursor.getString(0));
                opex.setOPEX_DATE(Timestamp.valueOf(cursor.getString(1)));
                opex.setOPEX_CATEGORY(cursor.getString(2));
                opex.setOPEX_AMOUNT(cursor.getString(3));
                // The sync status is stored in the REMARKS field and the category description in
                // CREATION_USER_ID.
                opex.setREMARKS(cursor.getString(4));
                opex.setCREATION_USER_ID(cursor.getString(5));
                Listopex.add(opex);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return Listopex;
    }

    /**
     * Every matching row is written into the same model, so the last row wins. With no match, the
     * model is returned with its default values.
     */
    public OpeXModel selectOpex(String condition) {
        OpeXModel opex = new OpeXModel();
        String where = "";

        if(!condition.equals("")){
            where = " WHERE " + condition;
        }

        String selectQuery = "SELECT OPEX_DOC_NO, SHIFT_NO,OPEX_DATE,OPEX_CATEGORY,OPEX_AMOUNT,REMARKS" +
                ", b.DESCRIPTION " +
                ", c.EMP_NAME " +
                "FROM  " + OpexDBHelper.TABLE_NAME + " a " +
                "JOIN mGeneralVariable b ON a.OPEX_CATEGORY = b.VALUE AND b.VARIABLE LIKE '%OPEX_CATEGORY%' " +
                "JOIN mEmployee0 c ON a.CREATION_USER_ID = c.EMP_NO " +
                where;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                opex.setOPEX_DOC_NO(cursor.getString(0));
                opex.setSHIFT_NO(cursor.getString(1));
                opex.setOPEX_DATE(Timestamp.valueOf(cursor.getString(2)));
                opex.setOPEX_CATEGORY(cursor.getString(3));
                opex.setOPEX_AMOUNT(cursor.getString(4));
                opex.setREMARKS(cursor.getString(5));
                // The category description is put into CHANGE_USER_ID, and the employee name from
                // mEmployee0 into CREATION_USER_ID.
                opex.setCHANGE_USER_ID(cursor.getString(6));
                opex.setCREATION_USER_ID(cursor.getString(7));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return opex;
    }



}
