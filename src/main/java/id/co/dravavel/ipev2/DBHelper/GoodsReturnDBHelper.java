/*
 * Stores goods-return documents in a local SQLite database as a header table (tGoodsReturn0) keyed
 * by site and document number, plus a line table (tGoodsReturn1) with one row per item sequence.
 * Reads take a caller-built SQL condition and map cursor rows into model objects, sometimes
 * joining transfer order, employee and item master tables. Saving a return touches several tables:
 * the header insert also queues a sync log entry and sets the matching transfer order's status,
 * and the line insert stores each item. updateStockMovementCurrent then turns saved lines into
 * stock movements and lowers current stock. The write methods join a transaction the caller
 * already holds, so a caller can begin one and run all steps atomically.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import id.co.dravavel.ipev2.Model.GoodsReturn0Model;
import id.co.dravavel.ipev2.Model.GoodsReturn1Model;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends SQLiteOpenHelper, so the framework calls onCreate when the database file is new and
 * onUpgrade when DATABASE_VERSION is higher than the version stored in the file.
 */
public class GoodsReturnDBHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "IPEv2.db";
    public static final String TABLE_NAME1 = "tGoodsReturn0";
    public static final String TABLE_NAME2 = "tGoodsReturn1";
    public static final String SITE_CODE = "SITE_CODE";
    public static final String REF_DOC_NO = "REF_DOC_NO";
    public static final String GR_STATUS = "GR_STATUS";
    public static final String GR_DATE = "GR_DATE";
    public static final String SHIFT_NO = "SHIFT_NO";
    public static final String OPERATOR_ID = "OPERATOR_ID";
    public static final String REF_COMPANY_CODE = "REF_COMPANY_CODE";
    public static final String TRIP_CODE = "TRIP_CODE";
    public static final String SUPPLIER_CODE = "SUPPLIER_CODE";
    public static final String DRIVER_NAME = "DRIVER_NAME";
    public static final String TRUCK_TNKB = "TRUCK_TNKB";
    public static final String PHOTO_DOCUMENT = "PHOTO_DOCUMENT";
    public static final String PHOTO_DRIVER = "PHOTO_DRIVER";
    public static final String LONGITUDE = "LONGITUDE";
    public static final String LATITUDE = "LATITUDE";
    public static final String TOTAL_DISCOUNT_AMOUNT = "TOTAL_DISCOUNT_AMOUNT";
    public static final String TOTAL_BEFORE_DISC = "TOTAL_BEFORE_DISC";
    public static final String TOTAL_AFTER_DISC = "TOTAL_AFTER_DISC";
    public static final String TOTAL_VAT = "TOTAL_VAT";
    public static final String TOTAL_AFTER_VAT = "TOTAL_AFTER_VAT";
    public static final String ROUNDING = "ROUNDING";
    public static final String CREATION_USER_ID = "CREATION_USER_ID";
    public static final String CREATION_DATETIME = "CREATION_DATETIME";
    public static final String CHANGE_USER_ID = "CHANGE_USER_ID";
    public static final String CHANGE_DATETIME = "CHANGE_DATETIME";
    public static final String SEQUENCE = "SEQUENCE";
    public static final String ITEM_CODE = "ITEM_CODE";
    public static final String UNIT_PRICE = "UNIT_PRICE";
    public static final String REF_QUANTITY = "REF_QUANTITY";
    public static final String RECEIVED_QUANTITY = "RECEIVED_QUANTITY";
    public static final String DISCOUNT_PERCENT = "DISCOUNT_PERCENT";
    public static final String DISCOUNT_AMOUNT_UNIT = "DISCOUNT_AMOUNT_UNIT";
    public static final String CURRENT_FUEL_STOCK = "CURRENT_FUEL_STOCK";
    /**
     * Raising this value makes onUpgrade run on existing installs, which drops both return tables
     * and every row in them.
     */
    public static final int DATABASE_VERSION = 4;
    /**
     * Set by the insert and stock methods on each call and shared between them; the read methods
     * use their own local handle instead.
     */
    SQLiteDatabase db;
    /**
     * Column order here fixes the indexes used by SELECT * reads; SelectAllDataGR reads
     * TOTAL_AFTER_VAT at index 19, so adding or reordering columns shifts those positions. There
     * is no primary key, so inserting the same site and document twice stores two rows.
     */
    public static final String TABLE_CREATE1 =
            "CREATE TABLE IF NOT EXISTS  " + TABLE_NAME1 + "(" +
                    SITE_CODE + " VARCHAR(20) not null, "           +
                    REF_DOC_NO  + " VARCHAR(30) not null, "           +
                    GR_STATUS  + " VARCHAR(2) not null, "           +
                    GR_DATE + " DATETIME null, "      +
                    SHIFT_NO + " VARCHAR(20) null, "      +
                    OPERATOR_ID + " VARCHAR(20) null, "      +
                    REF_COMPANY_CODE + " VARCHAR(30)  null, "      +
                    TRIP_CODE + " VARCHAR(30)  null, "      +
                    SUPPLIER_CODE  + " VARCHAR(10) null, "      +
                    DRIVER_NAME  + " VARCHAR(50) null, "      +
                    TRUCK_TNKB  + " VARCHAR(20)  null, "      +
                    PHOTO_DOCUMENT  + " BLOB null, "      +
                    PHOTO_DRIVER  + " BLOB null, "      +
                    LONGITUDE  + " VARCHAR(20) null, "      +
                    LATITUDE  + " VARCHAR(20) null, "      +
                    TOTAL_DISCOUNT_AMOUNT  + " NUMERIC(9,2) null , "      +
                    TOTAL_BEFORE_DISC  + " NUMERIC(9,2) null , "      +
                    TOTAL_AFTER_DISC  + " NUMERIC(9,2) null , "      +
                    TOTAL_VAT  + " NUMERIC(9,2) null ,"      +
                    TOTAL_AFTER_VAT  + " NUMERIC(9,2) null ,"      +
                    ROUNDING  + " NUMERIC(9,2) null ,"      +
                    CREATION_USER_ID  + " VARCHAR(10) null ,"      +
                    CREATION_DATETIME  + " DATETIME null ,"      +
                    CHANGE_USER_ID  + " VARCHAR(10) null ,"      +
                    CHANGE_DATETIME  + " DATETIME null"            +
                    ");";

    /**
     * Column order here fixes the indexes updateStockMovementCurrent reads from SELECT *: 0 is
     * site, 1 is document number, 3 is item code and 6 is received quantity. There is no primary
     * key, so inserting the same document and sequence twice stores two rows.
     */
    public static final String TABLE_CREATE2 =
            "CREATE TABLE IF NOT EXISTS  " + TABLE_NAME2 + "(" +
                    SITE_CODE + " VARCHAR(20) not null, "           +
                    REF_DOC_NO  + " VARCHAR(30) not null, "           +
                    SEQUENCE  + " INTEGER not null, "           +
                    ITEM_CODE  + " VARCHAR(30) null, "           +
                    UNIT_PRICE + " NUMERIC(9,4) null, "      +
                    REF_QUANTITY + " NUMERIC(9,4)  null, "      +
                    RECEIVED_QUANTITY + " NUMERIC(9,2)  null, "      +
                    DISCOUNT_PERCENT + " NUMERIC(9,2)  null, "      +
                    DISCOUNT_AMOUNT_UNIT  + " NUMERIC(9,2)  null, "      +
                    TOTAL_DISCOUNT_AMOUNT  + " NUMERIC(9,2)  null, "      +
                    TOTAL_BEFORE_DISC  + " NUMERIC(9,2)  null, "      +
                    TOTAL_AFTER_DISC  + " NUMERIC(9,2)  null, "      +
                    CURRENT_FUEL_STOCK  + " INTEGER  null, "      +
                    CREATION_USER_ID  + " VARCHAR(10) null, "      +
                    CREATION_DATETIME  + " DATETIME null, "      +
                    CHANGE_USER_ID  + " VARCHAR(10) null, "      +
                    CHANGE_DATETIME  + " DATETIME null"            +
                    ");";



    /**
     * Captured once when the helper is constructed, so every stock movement and stock change
     * written by one helper instance carries that construction time, not the time of the write.
     */
    Timestamp currentTime = new Timestamp(System.currentTimeMillis());
    public GoodsReturnDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    /**
     * Creates both tables; IF NOT EXISTS lets this run against a file that already holds them.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_CREATE1);
        db.execSQL(TABLE_CREATE2);
    }

    /**
     * Drops tGoodsReturn0 and recreates both tables, which leaves an existing tGoodsReturn1 in
     * place. It then drops tGoodsReturn1 and recreates again, so both tables end up empty with the
     * current schema whatever the old version was.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME1);
        onCreate(db);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME2);
        onCreate(db);
    }

    /**
     * Returns header rows as models with only site, document number, status, date, shift, operator
     * and total after VAT filled; other fields keep the model's defaults. Where must not be null.
     * An empty string selects every row; anything else is appended as raw SQL after WHERE, so
     * REF_DOC_NO = 'D1' gives SELECT * FROM tGoodsReturn0 WHERE REF_DOC_NO = 'D1'.
     */
    public List<GoodsReturn0Model> SelectAllDataGR(String Where) {
        List<GoodsReturn0Model> list = new ArrayList<>();
        if(!Where.equals("")){
            Where= " WHERE "+Where;
        }
        String selectQuery = "SELECT * FROM " + TABLE_NAME1 + Where;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // moveToFirst is false on an empty result, so no matching rows gives an empty list, never
        // null.
        if (cursor.moveToFirst()) {
            do {
                GoodsReturn0Model grm =  new GoodsReturn0Model ();
                grm.SITE_CODE = cursor.getString(0);
                grm.REF_DOC_NO = cursor.getString(1);
                grm.GR_STATUS = cursor.getString(2);
                grm.GR_DATE = cursor.getString(3);
                grm.SHIFT_NO = cursor.getString(4);
                grm.OPERATOR_ID = cursor.getString(5);
                // Index 19 is TOTAL_AFTER_VAT only because it is the twentieth column in
                // TABLE_CREATE1.
                grm.TOTAL_AFTER_VAT = cursor.getString(19);
                list.add(grm);
            } while (cursor.moveToNext());
        }
        return list;
    }

    /**
     * Builds one header model for display. GR_DATE falls back to the transfer order's HO_TO_DATE
     * when the return has none, and the OPERATOR_ID field receives the employee name from
     * mEmployee0, not the operator number.
     */
    public GoodsReturn0Model selectGR0Mdl(String Where) {
        GoodsReturn0Model grm = new GoodsReturn0Model();
        if(!Where.equals("")){
            Where= " WHERE "+Where;
        }
        // The employee join is inner, so a return whose OPERATOR_ID has no mEmployee0 row yields
        // nothing. The transfer order join is left, so a missing order only leaves the date
        // fallback empty. Columns in Where need the a, b or c alias where names clash, such as
        // a.REF_DOC_NO.
        String selectQuery = "SELECT a.REF_DOC_NO, IFNULL(a.GR_DATE, c.HO_TO_DATE) GR_DATE,b.EMP_NAME, a.PHOTO_DRIVER, a.PHOTO_DOCUMENT, a.DRIVER_NAME, a.TRIP_CODE, a.TRUCK_TNKB FROM " + TABLE_NAME1 + " a "+
                " LEFT JOIN tTransferOrder0 c ON c.HO_TO_DOC_NO = a.REF_DOC_NO "+
                " JOIN mEmployee0 b ON a.OPERATOR_ID = b.EMP_NO "
                +Where;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Each row overwrites the same model, so with several matches the last row's values are
        // returned; with none, a fresh untouched model is returned.
        if(cursor.moveToFirst()){
            do {
                grm.setREF_DOC_NO(cursor.getString(0));
                grm.setGR_DATE(cursor.getString(1));
                grm.setOPERATOR_ID(cursor.getString(2));
                grm.setPHOTO_DRIVER(cursor.getBlob(3));
                grm.setPHOTO_DOCUMENT(cursor.getBlob(4));
                grm.setDRIVER_NAME(cursor.getString(5));
                // A null trip code becomes an empty string so callers can display it directly.
                grm.setTRIP_CODE(cursor.isNull(6) ?"" : cursor.getString(6));
                grm.setTRUCK_TNKB(cursor.getString(7));
            } while (cursor.moveToNext());
        }
        return grm;
    }

    /**
     * Lists the lines of matching returns using the transfer order model, with the item name from
     * mItem0 and the document's reference and received quantities placed in TO_QUANTITY and
     * RECEIVE_QUANTITY as strings.
     */
    public List<TransferOrderDBHelper.TOModel> selectGR1Mdl(String Where ){
        List<TransferOrderDBHelper.TOModel> tomdls = new ArrayList<>();
        if(!Where.equals("")){
            Where= " WHERE "+Where;
        }
        // IFNULL makes missing quantities read as 0. Lines whose item code has no mItem0 row are
        // dropped by the inner join. Where applies to the joined rows, so a filter such as
        // a.REF_DOC_NO = 'D1' limits the list to one document.
        String selectQuery = "SELECT b.ITEM_CODE, d.ITEM_NAME, IFNULL(b.REF_QUANTITY,0) TO_QUANTITY, IFNULL(b.RECEIVED_QUANTITY,0) RECEIVED_QUANTITY FROM " + TABLE_NAME1 + " a " +
                "JOIN " + TABLE_NAME2+ " b ON a.REF_DOC_NO=b.REF_DOC_NO "+
                "JOIN mItem0 d ON b.ITEM_CODE=d.ITEM_CODE "
                +Where;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if(cursor.moveToFirst()){
            do {
                TransferOrderDBHelper.TOModel tom = new TransferOrderDBHelper.TOModel() ;
                tom.ITEM_CODE = cursor.getString(0);
                tom.ITEM_NAME = cursor.getString(1);
                tom.TO_QUANTITY = cursor.getString(2);
                tom.RECEIVE_QUANTITY = cursor.getString(3);
                tomdls.add(tom);
            } while (cursor.moveToNext());
        }
        return tomdls;

    }

    /**
     * Saves a header and, in the same transaction, queues it for synchronisation and marks the
     * referenced transfer order. Returns false if any step throws; a transaction begun here then
     * ends without being marked successful and is rolled back.
     */
    public boolean insertGoodReturn0( GoodsReturn0Model gm0) {
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // when a caller already holds a transaction, it stays open and is committed by the caller
        boolean createSuccessful = false;
        // createSuccessful is true only when joining an outer transaction, and it then suppresses
        // setTransactionSuccessful, endTransaction and close below.
        if(db.inTransaction()) {
            createSuccessful = true;
        } else {
            db.beginTransaction();
        }
        try{
            values.put(SITE_CODE, gm0.getSITE_CODE());
            values.put(REF_DOC_NO, gm0.getREF_DOC_NO());
            values.put(GR_STATUS, gm0.getGR_STATUS());
            values.put(GR_DATE, gm0.getGR_DATE());
            values.put(SHIFT_NO, gm0.getSHIFT_NO());
            values.put(OPERATOR_ID, gm0.getOPERATOR_ID());
            values.put(REF_COMPANY_CODE, gm0.getREF_COMPANY_CODE());
            // ContentValues keeps one value per key, so this second put of REF_DOC_NO just
            // replaces the first with the same value.
            values.put(REF_DOC_NO, gm0.getREF_DOC_NO());
            values.put(TRIP_CODE, gm0.getTRIP_CODE());
            values.put(SUPPLIER_CODE, gm0.getSUPPLIER_CODE());
            values.put(DRIVER_NAME, gm0.getDRIVER_NAME());
            values.put(TRUCK_TNKB, gm0.getTRUCK_TNKB());
            values.put(PHOTO_DOCUMENT, gm0.getPHOTO_DOCUMENT());
            values.put(PHOTO_DRIVER, gm0.getPHOTO_DRIVER());
            values.put(LONGITUDE, gm0.getLONGITUDE());
            values.put(LATITUDE, gm0.getLATITUDE());
            values.put(TOTAL_DISCOUNT_AMOUNT, gm0.getTOTAL_DISCOUNT_AMOUNT());
            values.put(TOTAL_BEFORE_DISC, gm0.getTOTAL_BEFORE_DISC());
            values.put(TOTAL_AFTER_DISC, gm0.getTOTAL_AFTER_DISC());
            values.put(TOTAL_VAT, gm0.getTOTAL_VAT());
            values.put(TOTAL_AFTER_VAT, gm0.getTOTAL_AFTER_VAT());
            values.put(ROUNDING, gm0.getROUNDING());
            values.put(CREATION_USER_ID, gm0.getCREATION_USER_ID());
            values.put(CREATION_DATETIME, String.valueOf(gm0.getCREATION_DATETIME()));
            db.insert(TABLE_NAME1, null, values);
            // Queues a sync log row of type GOODS_RETURN with SYNC_STATUS '0', KEY_1 set to the
            // document number and KEY_2 to the operator, dated with the header's creation time.
            // DeleteRecord later matches headers to this table by site and KEY_1.
            String syncQuery = " INSERT INTO tSyncLog (SITE_CODE  ,LOG_DATETIME  ,TRANS_TYPE  ,KEY_1  ,KEY_2  ,SYNC_STATUS  ,CREATION_USER_ID  ,CREATION_DATETIME) "+
                    " select ?"+
                    " , ?"+
                    " , 'GOODS_RETURN' " +
                    ",?"+
                    " ,?"+
                    " ,'0'" +
                    " ,?"+
                    " ,?";
            // Placeholders bind in order: site, log time, KEY_1, KEY_2, creation user and creation
            // time, so this array must follow the ? positions in the query.
            db.execSQL(syncQuery, new Object[]{
                    String.valueOf(gm0.getSITE_CODE()),
                    String.valueOf(gm0.getCREATION_DATETIME()),
                    String.valueOf(gm0.getREF_DOC_NO()),
                    String.valueOf(gm0.getOPERATOR_ID()),
                    String.valueOf(gm0.getCREATION_USER_ID()),
                    String.valueOf(gm0.getCREATION_DATETIME())});
            // Sets the transfer order with the same document number to status '20'. If none
            // matches, the update changes nothing and raises no error.
            syncQuery = "UPDATE tTransferOrder0 SET HO_TO_STATUS = '20' WHERE HO_TO_DOC_NO = ?" ;
            db.execSQL(syncQuery, new Object[]{String.valueOf(gm0.getREF_DOC_NO())});

            if(!createSuccessful){db.setTransactionSuccessful();}
        } catch (Exception ex){
            // The error is only logged. The caller sees false and, when it owns an outer
            // transaction, decides itself whether to commit it.
            Log.i("XX", "InsertGoodReceipt: " +ex);
            return  false;
        }finally {
            // Closing here closes the helper's shared database; the next getWritableDatabase or
            // getReadableDatabase call reopens it.
            if(!createSuccessful){
                db.endTransaction();
                db.close();}
        }
        return true;
    }
    /**
     * Replaces both photo blobs with the text 'autodelete' on headers that have a tSyncLog row
     * with the same site and document number, keeping the rows themselves. Where is placed inside
     * the subquery, so it may refer to tSyncLog columns through alias b. An empty Where affects
     * every header that has any sync log entry.
     */
    public void DeleteRecord(String Where){
        SQLiteDatabase db = this.getWritableDatabase();
        String deleteQuery = "UPDATE tGoodsReturn0  "+
                "SET PHOTO_DOCUMENT = 'autodelete'  "+
                "   ,PHOTO_DRIVER = 'autodelete'" +
                "WHERE REF_DOC_NO IN (SELECT DISTINCT REF_DOC_NO FROM tGoodsReturn0 a INNER JOIN tSyncLog b ON a.SITE_CODE = b.SITE_CODE AND a.REF_DOC_NO = b.KEY_1 "+(!Where.equals("")? " WHERE "+Where :  "")+
                ")";

        db.execSQL(deleteQuery);
        db.close();
    }

    /**
     * For every line of the given document, records a stock movement of type 'RP' and subtracts
     * the line's received quantity from tStockCurrent for that site and item; CURRENT_STOCK 100
     * with RECEIVED_QUANTITY 30 becomes 70. The lines are read back from tGoodsReturn1, so they
     * must already be saved through insertGoodReturn1. A document with no lines changes nothing.
     */
    public void updateStockMovementCurrent(GoodsReturn0Model gm0) {
        boolean createSuccessful = false;

        db = this.getWritableDatabase();
        if(db.inTransaction()) {
            createSuccessful = true;
        }else{
            db.beginTransaction();
        }

        try {
            String selectQuery = "SELECT  * FROM tGoodsReturn1 WHERE REF_DOC_NO = ?";
            SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
            // Only REF_DOC_NO filters the lines, so lines of another site that share the document
            // number are moved too.
            Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(gm0.getREF_DOC_NO())});
            if (cursor.moveToFirst()) {
                do {
                // Column indexes come from SELECT * on tGoodsReturn1: 0 is SITE_CODE, 1
                // REF_DOC_NO, 3 ITEM_CODE and 6 RECEIVED_QUANTITY. The movement date is the header
                // model's GR_DATE and the user is its CHANGE_USER_ID.
                String syncQuery = " INSERT INTO tStockMovement (SITE_CODE  ,REF_MOVEMENT_TYPE  ,REF_DOC_NO  ,REF_DOC_DATE  ,ITEM_CODE  ,QUANTITY  ,CREATION_USER_ID  ,CREATION_DATETIME) " +
                        " select ?" +
                        " , 'RP' "+
                        " , ?" +
                        " , ?" +
                        " ,?" +
                        " ,?" +
                        " , ?" +
                        " ,?";
                sqLiteDatabase.execSQL(syncQuery, new Object[]{
                        String.valueOf(cursor.getString(0)),
                        String.valueOf(cursor.getString(1)),
                        String.valueOf(gm0.getGR_DATE()),
                        String.valueOf(cursor.getString(3)),
                        String.valueOf(cursor.getString(6)),
                        String.valueOf(gm0.getCHANGE_USER_ID()),
                        String.valueOf(currentTime)});

                // Only an existing tStockCurrent row for the site and item is lowered; when none
                // exists, nothing is inserted and no error is raised.
                String deleteQuery = "UPDATE tStockCurrent " +
                        "SET CURRENT_STOCK = CURRENT_STOCK - ?" +
                        " ,CHANGE_USER_ID = ?" +
                        " ,CHANGE_DATETIME = ?" +
                        " WHERE SITE_CODE = ? AND ITEM_CODE = ?";
                Log.i("xxxx", "updateStockMovementCurrent: "+deleteQuery);
                // Every line of the document is applied on each call, so calling this twice for
                // one document subtracts the quantities twice.
                sqLiteDatabase.execSQL(deleteQuery, new Object[]{
                        cursor.getString(6),
                        String.valueOf(gm0.getCHANGE_USER_ID()),
                        String.valueOf(currentTime),
                        String.valueOf(cursor.getString(0)),
                        String.valueOf(cursor.getString(3))});
            }while (cursor.moveToNext());
        }
            if(!createSuccessful){sqLiteDatabase.setTransactionSuccessful();}
        } catch (Exception ex){
            // errors are passed on to the caller; the transaction is rolled back without being marked successful
            Log.i("XX", "updateStockMovementCurrent: " +ex);
            throw new RuntimeException(ex);
        } finally {
            // As in the insert methods, a transaction begun here is ended and the database closed;
            // an outer transaction is left to its owner.
            if (!createSuccessful){
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Saves one line of a return without touching stock, so updateStockMovementCurrent must run
     * after all lines are inserted. Returns false only when an exception is thrown.
     */
    public boolean insertGoodReturn1(GoodsReturn1Model gm1) {
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // when a caller already holds a transaction, it stays open and is committed by the caller
        boolean createSuccessful = false;
        if(db.inTransaction()) {
            createSuccessful = true;
        } else {
            db.beginTransaction();
        }
        try{
            values.put(SITE_CODE, gm1.getSITE_CODE());
            values.put(REF_DOC_NO, gm1.getREF_DOC_NO());
            values.put(SEQUENCE, gm1.getSEQUENCE());
            values.put(ITEM_CODE, gm1.getITEM_CODE());
            values.put(UNIT_PRICE, gm1.getUNIT_PRICE());
            values.put(REF_QUANTITY, gm1.getREF_QUANTITY());
            values.put(RECEIVED_QUANTITY, gm1.getRECEIVED_QUANTITY());
            values.put(DISCOUNT_PERCENT, gm1.getDISCOUNT_PERCENT());
            values.put(DISCOUNT_AMOUNT_UNIT, gm1.getDISCOUNT_AMOUNT_UNIT());
            values.put(TOTAL_DISCOUNT_AMOUNT, gm1.getTOTAL_DISCOUNT_AMOUNT());
            values.put(TOTAL_BEFORE_DISC, gm1.getTOTAL_BEFORE_DISC());
            values.put(TOTAL_AFTER_DISC, gm1.getTOTAL_AFTER_DISC());
            values.put(CREATION_USER_ID, gm1.getCREATION_USER_ID());
            values.put(CREATION_DATETIME, String.valueOf(gm1.getCREATION_DATETIME()));
            db.insert(TABLE_NAME2, null, values);
            if(!createSuccessful){db.setTransactionSuccessful();}
        } catch (Exception ex){
            Log.i("XX", "InsertGoodReceipt: " +ex);
            return  false;
        }finally {
            if(!createSuccessful){
                db.endTransaction();
                db.close();}
        }
        return true;
    }

    /**
     * Inner, non-static class, so instances can only be created through a helper instance, as
     * selectGR1 does. Holds one printed line: item code, item name, received quantity and SELISIH.
     */
    public class goodReturnPrintModel{
        public String ITEM_CODE;

        public int getRECEIVE_QTY() {
            return RECEIVE_QTY;
        }

        public void setRECEIVE_QTY(int RECEIVE_QTY) {
            this.RECEIVE_QTY = RECEIVE_QTY;
        }

        public String getITEM_CODE() {
            return ITEM_CODE;
        }

        public void setITEM_CODE(String ITEM_CODE) {
            this.ITEM_CODE = ITEM_CODE;
        }

        public String getITEM_NAME() {
            return ITEM_NAME;
        }

        public void setITEM_NAME(String ITEM_NAME) {
            this.ITEM_NAME = ITEM_NAME;
        }

        /**
         * SELISIH as filled by selectGR1 is the transfer order quantity minus the received
         * quantity.
         */
        public int getSELISIH() {
            return SELISIH;
        }

        public void setSELISIH(int SELISIH) {
            this.SELISIH = SELISIH;
        }

        public String ITEM_NAME;
        public int SELISIH;
        public int RECEIVE_QTY;
    }

    /**
     * Lists printable lines for matching returns, comparing each returned item with the transfer
     * order line that has the same document number and item code.
     */
    public List<goodReturnPrintModel> selectGR1(String Where ){
        List<goodReturnPrintModel> tomdls = new ArrayList<>();
        if(!Where.equals("")){
            Where= " WHERE "+Where;
        }
        // IFNULL falls back to the received quantity when no transfer order line exists, which
        // makes SELISIH 0. With TO_QUANTITY 10 and RECEIVED_QUANTITY 7 it is 3; a negative value
        // means more was received than the transfer order quantity.
        String selectQuery = "SELECT   b.ITEM_CODE, d.ITEM_NAME, IFNULL(c.TO_QUANTITY,b.RECEIVED_QUANTITY) - b.RECEIVED_QUANTITY  SELISIH," +
                "  b.RECEIVED_QUANTITY "+
                "FROM tGoodsReturn0 a "+
                "JOIN tGoodsReturn1 b ON a.REF_DOC_NO = b.REF_DOC_NO "+
                "LEFT JOIN tTransferOrder1 c ON c.HO_TO_DOC_NO = a.REF_DOC_NO AND b.ITEM_CODE = c.ITEM_CODE "+
                "JOIN mItem0 d ON b.ITEM_CODE= d.ITEM_CODE "
                +Where;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if(cursor.moveToFirst()){
            do {
                goodReturnPrintModel tom = new goodReturnPrintModel() ;
                tom.setITEM_CODE(cursor.getString(0));
                tom.setITEM_NAME(cursor.getString(1));
                tom.setSELISIH(cursor.getInt(2));
                tom.setRECEIVE_QTY(cursor.getInt(3));
                tomdls.add(tom);
            } while (cursor.moveToNext());
        }
        return tomdls;

    }

}
