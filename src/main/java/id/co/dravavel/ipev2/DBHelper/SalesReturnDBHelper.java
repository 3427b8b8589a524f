/*
 * Stores sales returns in a local SQLite database and applies their side effects to the sale, sync
 * log and stock tables. insertSalesReturn writes a header row to tsalesReturn0, marks the original
 * sale in tSales0 and queues a tSyncLog entry. Then, for every line of the original sale in
 * tSales1, it records a stock movement and adds the quantity back to tStockCurrent;
 * insertSalesReturnDetail then adds numbered lines to tsalesReturn1. Both insert methods join a
 * transaction the caller already has open, and otherwise begin, commit and close their own. The
 * query helpers read counts, maximum sequences, shift totals and a joined list for display, all
 * through the shared db field.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import id.co.dravavel.ipev2.Model.SalesReturn0Model;
import id.co.dravavel.ipev2.Model.SalesReturn1Model;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the shared database file and creates only the two sales return tables; tSales0, tSales1,
 * tSyncLog, tStockMovement, tStockCurrent and mItem0 are read or written here but never created
 * here.
 */
public class SalesReturnDBHelper extends SQLiteOpenHelper {


    private static final String TAG = "salesReturnDBHelper";
    /**
     * Captured once when the helper is built, so every stock movement and stock update written
     * through one instance carries the same time, however long the instance lives.
     */
    Timestamp currentTime = new Timestamp(System.currentTimeMillis());


    /**
     * Raising DATABASE_VERSION makes onUpgrade drop and rebuild both return tables the next time
     * this file is opened, losing their rows.
     */
    public static final String DATABASE_NAME            = "IPEv2.db" ;
    public static final int    DATABASE_VERSION         = 4          ;


    /**
     * Header table, one row per return document; its column name constants are reused by the line
     * table below.
     */
    public static final String TABLE_NAME1             = "tsalesReturn0"     ;
    public static final String SITE_CODE               = "SITE_CODE"    ;
    public static final String SALES_DOC_NO            = "SALES_DOC_NO"     ;
    public static final String SALES_RETURN_DOC_NO    = "SALES_RETURN_DOC_NO"    ;
    public static final String SALES_RETURN_DATE      = "SALES_RETURN_DATE"      ;
    public static final String SALES_RETURN_STATUS    = "SALES_RETURN_STATUS"   ;
    public static final String SALES_SITE_CODE         = "SALES_SITE_CODE"    ;
    public static final String SHIFT_NO                = "SHIFT_NO"    ;
    public static final String OPERATOR_ID             = "OPERATOR_ID"    ;
    public static final String LONGITUDE               = "LONGITUDE"    ;
    public static final String LATITUDE                = "LATITUDE"    ;
    public static final String TOTAL_DISCOUNT_AMOUNT   = "TOTAL_DISCOUNT_AMOUNT"   ;
    public static final String TOTAL_BEFORE_DISC       = "TOTAL_BEFORE_DISC"    ;
    public static final String TOTAL_AFTER_DISC        = "TOTAL_AFTER_DISC"    ;
    public static final String TOTAL_VAT               = "TOTAL_VAT"    ;
    public static final String TOTAL_AFTER_VAT         = "TOTAL_AFTER_VAT"  ;
    public static final String ROUNDING                = "ROUNDING"   ;
    public static final String CUSTOMER_CODE           = "CUSTOMER_CODE"   ;
    public static final String CUSTOMER_NAME           = "CUSTOMER_NAME"   ;
    public static final String CUSTOMER_HP             = "CUSTOMER_HP"   ;
    public static final String REMARKS                 = "REMARKS"   ;
    public static final String TNKB                    = "TNKB"   ;
    public static final String CREATION_USER_ID        = "CREATION_USER_ID"   ;
    public static final String CREATION_DATETIME       = "CREATION_DATETIME"   ;
    public static final String CHANGE_USER_ID          = "CHANGE_USER_ID"  ;
    public static final String CHANGE_DATETIME         = "CHANGE_DATETIME"   ;

    public static final String TABLE_CREATE1 = "CREATE TABLE IF NOT EXISTS  " + TABLE_NAME1 + "("
            + SITE_CODE             + " VARCHAR(20) not null, "
            + SALES_RETURN_DOC_NO  + " I" + "VARCHAR(20) not null, "
            + SALES_RETURN_STATUS  + " VARCHAR(2) not null, "
            + SALES_RETURN_DATE    + " DATETIME not null, "
            + SALES_SITE_CODE       + " VARCHAR(20) null, "
            + SALES_DOC_NO          + " VARCHAR(20) not null, "
            + SHIFT_NO              + " VARCHAR(20) null, "
            + OPERATOR_ID           + " VARCHAR(20)  null, "
            + LONGITUDE             + " VARCHAR(20) null, "
            + LATITUDE              + " VARCHAR(20)  null, "
            + TOTAL_DISCOUNT_AMOUNT + " NUMERIC(9,2) null, "
            + TOTAL_BEFORE_DISC     + " NUMERIC(9,2) null, "
            + TOTAL_AFTER_DISC      + " NUMERIC(9,2) null, "
            + TOTAL_VAT             + " NUMERIC(9,2) null, "
            + TOTAL_AFTER_VAT       + " NUMERIC(9,2) null, "
            + ROUNDING              + " NUMERIC(9,2) null, "
            + CUSTOMER_CODE         + " VARCHAR(30) null, "
            + CUSTOMER_NAME         + " VARCHAR(50) null, "
            + CUSTOMER_HP           + " VARCHAR(12) null, "
            + REMARKS               + " VARCHAR(200) null, "
            + TNKB                  + " VARCHAR(10) null, "
            + CREATION_USER_ID      + " VARCHAR(10) null ,"
            + CREATION_DATETIME     + " DATETIME null ,"
            + CHANGE_USER_ID        + " VARCHAR(10)  null ,"
            + CHANGE_DATETIME       + " DATETIME null"
            + ");";




    /**
     * Line table, whose rows are tied to a header by SITE_CODE plus SALES_RETURN_DOC_NO and
     * numbered per document through SEQUENCE.
     */
    public static final String TABLE_NAME2              = "tsalesReturn1" ;
    public static final String SEQUENCE                 = "SEQUENCE" ;
    public static final String SALES_SEQUENCE           = "SALES_SEQUENCE" ;
    public static final String ITEM_CODE                = "ITEM_CODE" ;
    public static final String UNIT_PRICE               = "UNIT_PRICE" ;
    public static final String QUANTITY                 = "QUANTITY" ;
    public static final String DISCOUNT_PERCENT         = "DISCOUNT_PERCENT" ;
    public static final String DISCOUNT_AMOUNT_UNIT     = "DISCOUNT_AMOUNT_UNIT" ;
    public static final String VOUCHER_NUMBER           = "VOUCHER_NUMBER" ;

    /**
     * SQLite gives NUMERIC(9,2) columns numeric affinity but does not enforce the stated precision
     * or scale.
     */
    public static final String TABLE_CREATE2 = "CREATE TABLE IF NOT EXISTS  "  + TABLE_NAME2 + "("
            + SITE_CODE             + " VARCHAR(20) not null, "
            + SALES_RETURN_DOC_NO   + " VARCHAR(20) not null, "
            + SEQUENCE              + " INTEGER null, "
            + SALES_SEQUENCE        + " INTEGER null, "
            + ITEM_CODE             + " VARCHAR(30) null, "
            + UNIT_PRICE            + " NUMERIC(9,2) null, "
            + QUANTITY              + " NUMERIC(9,2) null, "
            + DISCOUNT_PERCENT      + " NUMERIC(9,2) null, "
            + DISCOUNT_AMOUNT_UNIT  + " NUMERIC(9,2) null, "
            + TOTAL_BEFORE_DISC     + " NUMERIC(9,2) null, "
            + TOTAL_AFTER_DISC      + " NUMERIC(9,2) null, "
            + VOUCHER_NUMBER        + " VARCHAR(30) null, "
            + CREATION_USER_ID      + " VARCHAR(10) null ,"
            + CREATION_DATETIME     + " DATETIME null ,"
            + CHANGE_USER_ID        + " VARCHAR(10)  null ,"
            + CHANGE_DATETIME       + " DATETIME null"
            + ");";



    /**
     * Reassigned by nearly every method before use, so it holds whichever connection the latest
     * call opened.
     */
    SQLiteDatabase db;

    /**
     * Every instance opens the same file; the stored version compared with DATABASE_VERSION
     * decides whether onCreate or onUpgrade runs on first open.
     */
    public SalesReturnDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * IF NOT EXISTS keeps these statements harmless when the tables are already present in the
     * shared file.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(TABLE_CREATE1);
        sqLiteDatabase.execSQL(TABLE_CREATE2);
    }

    /**
     * Any version change, from any old version, discards all header and line rows; no data is
     * carried across.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+ TABLE_NAME1);
        onCreate(sqLiteDatabase);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+ TABLE_NAME2);
        onCreate(sqLiteDatabase);
    }


    /**
     * Returns true only when every step reached the end without an exception; a failed header
     * insert or any thrown error returns false, and when this method owns the transaction nothing
     * it wrote is kept. Return lines are added separately through insertSalesReturnDetail.
     */
    public boolean insertSalesReturn(SalesReturn0Model smR0){
        db = getWritableDatabase();
        ContentValues values = new ContentValues();
        boolean createSuccessful = false;
        // If a caller has already begun a transaction, this method neither commits nor closes,
        // leaving both to that caller; otherwise it owns the whole unit of work.
        boolean isInTransaction = db.inTransaction();
        if (!isInTransaction){db.beginTransaction();}
        try {

            values.put(SITE_CODE,smR0.getSITE_CODE());
            values.put(SALES_RETURN_DOC_NO,smR0.getSALES_RETURN_DOC_NO());
            values.put(SALES_RETURN_DATE,smR0.getSALES_RETURN_DATE());
            values.put(SALES_RETURN_STATUS,smR0.getSALES_RETURN_STATUS());
            values.put(SALES_DOC_NO,smR0.getSALES_DOC_NO());
            values.put(SHIFT_NO,smR0.getSHIFT_NO());
            values.put(OPERATOR_ID,smR0.getOPERATOR_ID());
            values.put(LONGITUDE,smR0.getLONGITUDE());
            values.put(LATITUDE,smR0.getLATITUDE());
            values.put(TOTAL_DISCOUNT_AMOUNT,smR0.getTOTAL_DISCOUNT_AMOUNT());
            values.put(TOTAL_BEFORE_DISC,smR0.getTOTAL_BEFORE_DISC());
            values.put(TOTAL_AFTER_DISC,smR0.getTOTAL_AFTER_DISC());
            values.put(TOTAL_VAT,smR0.getTOTAL_VAT());
            values.put(TOTAL_AFTER_VAT,smR0.getTOTAL_AFTER_VAT());
            values.put(ROUNDING,smR0.getROUNDING());
            values.put(CUSTOMER_CODE,smR0.getCUSTOMER_CODE());
            values.put(CUSTOMER_NAME,smR0.getCUSTOMER_NAME());
            values.put(CUSTOMER_HP,smR0.getCUSTOMER_HP());
            values.put(REMARKS,smR0.getREMARKS());
            values.put(TNKB,smR0.getTNKB());
            values.put(CREATION_USER_ID,smR0.getCREATION_USER_ID());
            values.put(CREATION_DATETIME,smR0.getCREATION_DATETIME());

            // insert reports failure as -1 rather than throwing; returning here skips
            // setTransactionSuccessful, so the endTransaction in the finally block rolls back.
            if (db.insert(TABLE_NAME1,null,values) == -1) {
                return createSuccessful;
            }

            // Status '30' is written on the original sale whose SALES_DOC_NO the return
            // references; if no such sale exists the update matches no rows and raises no error.
            String syncLog = " UPDATE tSales0 SET "+
                    "SALES_STATUS = '30' " +
                    ", CHANGE_USER_ID = ? " +
                    ", CHANGE_DATETIME = ? " +
                    "  WHERE SALES_DOC_NO= ? ";
            db.execSQL(syncLog, new Object[]{
                    smR0.getCREATION_USER_ID(),
                    smR0.getCREATION_DATETIME(),
                    smR0.getSALES_DOC_NO()});
            Log.d(TAG, "insertSalesReturn: "+syncLog);

            // Queues the return for syncing with SYNC_STATUS '0'; KEY_1 holds the return number,
            // KEY_2 the operator and KEY_3 the sale number, and selectSalesRetur relies on KEY_1
            // and KEY_3 to find this row.
            String syncLog2 = " INSERT INTO tSyncLog ("+
                    "SITE_CODE  "   +
                    ",LOG_DATETIME  "   +
                    ",TRANS_TYPE  "   +
                    ",KEY_1  "   +
                    ",KEY_2  "   +
                    ",KEY_3  "   +
                    ",SYNC_STATUS  "   +
                    ",CREATION_USER_ID  "   +
                    ",CREATION_DATETIME" +
                    ")" +
                    " select ? " +
                    " , ? " +
                    " , 'SALES_RETURN' " +
                    ", ? " +
                    " , ? " +
                    " , ? " +
                    " ,'0' " +
                    " , ? " +
                    " , ? ";

            db.execSQL(syncLog2, new Object[]{
                    smR0.getSITE_CODE(),
                    smR0.getCREATION_DATETIME(),
                    smR0.getSALES_RETURN_DOC_NO(),
                    smR0.getOPERATOR_ID(),
                    smR0.getSALES_DOC_NO(),
                    smR0.getCREATION_USER_ID(),
                    smR0.getCREATION_DATETIME()});


            // The whole original sale is read back, so every line of that sale is restocked, not
            // only the lines recorded in tsalesReturn1.
            String strSql  = "SELECT  * FROM tSales1 WHERE SALES_DOC_NO = ?" ;
            // This local variable hides the field for the rest of the try block, so the stock
            // statements below run through it.
            SQLiteDatabase db    = getReadableDatabase();
            Cursor c;

            c  =db.rawQuery(strSql,new String[]{String.valueOf(smR0.getSALES_DOC_NO())});

            // A sale with no lines skips the loop, leaving the header, the status change and the
            // sync log row as the only writes.
            if(c.moveToFirst())
            {
                do {

                    // Sale columns are read by position: index 0 is used as the site, 3 as the
                    // item and 5 as the quantity, so a change in tSales1 column order changes what
                    // is written here.
                    String syncLog3 = " INSERT INTO tStockMovement ("+
                            "SITE_CODE  "   +
                            ",REF_MOVEMENT_TYPE  "   +
                            ",REF_DOC_NO  "   +
                            ",REF_DOC_DATE  "   +
                            ",ITEM_CODE  "   +
                            ",QUANTITY  "   +
                            ",CREATION_USER_ID  "   +
                            ",CREATION_DATETIME" +
                            ")" +
                            " select ? " +
                            " , 'SR' " +
                            ", ? " +
                            " , ? " +
                            " , ? " + //item_Code
                            " , ? " + //quantity
                            " , ? " +
                            " , ? ";

                    // Site and item come from the sale line, while the document number and date
                    // come from the return; CREATION_DATETIME uses the helper's fixed currentTime,
                    // not the header's creation time.
                    db.execSQL(syncLog3, new Object[]{
                            c.getString(0),
                            smR0.getSALES_RETURN_DOC_NO(),
                            smR0.getSALES_RETURN_DATE(),
                            c.getString(3),
                            c.getString(5),
                            smR0.getCREATION_USER_ID(),
                            currentTime.toString()});


                    // Adds the returned quantity to current stock for that site and item, e.g.
                    // stock 10 plus quantity 2 gives 12; items whose mItem0 class is 'SC', and
                    // items with no tStockCurrent row, are left unchanged.
                    String stringStock  = "UPDATE tStockCurrent SET " +
                            "CURRENT_STOCK = CURRENT_STOCK + ? " +
                            "  ,CHANGE_USER_ID = ? " +
                            " ,CHANGE_DATETIME = ? " +
                            " WHERE SITE_CODE = ? " +
                            " AND ITEM_CODE = ? " +
                            " AND ITEM_CODE NOT IN (SELECT ITEM_CODE FROM  mItem0 WHERE  ITEM_CLASS = 'SC')" ;
                    // CHANGE_USER_ID here is the operator id, whereas the stock movement above
                    // records the creation user.
                    db.execSQL(stringStock, new Object[]{
                            c.getString(5),
                            smR0.getOPERATOR_ID(),
                            currentTime.toString(),
                            c.getString(0),
                            c.getString(3)});

                }while (c.moveToNext());

            }

            // Only the owner of the transaction marks it successful; inside a caller's transaction
            // the outcome is left to that caller.
            if (!isInTransaction) {
                db.setTransactionSuccessful();
            }

            return createSuccessful = true;

        }catch (Exception e){Log.i(TAG, "InsertSales: " + e);
            // The error is only logged; when this method owns the transaction, the finally block
            // rolls back every write made so far, including the sale status and sync log rows.
            return createSuccessful;
        }finally {
            // Ending and closing are tied to ownership so that a caller's open transaction and
            // connection survive this call.
            if (!isInTransaction) {
                db.endTransaction();
                db.close();
            }
        }


    }

    /**
     * Appends one line to a return document; exceptions are logged and swallowed and the insert's
     * return value is not checked, so the caller gets no sign that the row was not written.
     */
    public void insertSalesReturnDetail(SalesReturn1Model smR1){
        db = getWritableDatabase();
        ContentValues values = new ContentValues();
        // Computed before the transaction begins: a document with lines numbered 1 to 3 gives 4,
        // and a document with no lines yet gives 0 + 1 = 1.
        int nSequence = getSequenceReturn1(smR1.getSALES_RETURN_DOC_NO()) + 1;
        boolean isInTransaction = db.inTransaction();
        // Same ownership rule as insertSalesReturn: a caller's open transaction is joined, not
        // committed or closed here.
        if (!isInTransaction){db.beginTransaction();}
        try {

            values.put(SITE_CODE,smR1.getSITE_CODE());
            values.put(SALES_RETURN_DOC_NO,smR1.getSALES_RETURN_DOC_NO());
            values.put(SEQUENCE,nSequence);
            values.put(ITEM_CODE,smR1.getITEM_CODE());
            values.put(UNIT_PRICE,smR1.getUNIT_PRICE());
            values.put(QUANTITY,smR1.getQUANTITY());
            values.put(DISCOUNT_PERCENT,smR1.getDISCOUNT_PERCENT());
            values.put(DISCOUNT_AMOUNT_UNIT,smR1.getTOTAL_DISCOUNT_AMOUNT());
            values.put(TOTAL_BEFORE_DISC,smR1.getTOTAL_BEFORE_DISC());
            values.put(TOTAL_AFTER_DISC,smR1.getTOTAL_AFTER_DISC());
            values.put(VOUCHER_NUMBER,smR1.getVOUCHER_NUMBER());
            values.put(CREATION_USER_ID,smR1.getCREATION_USER_ID());
            values.put(CREATION_DATETIME,smR1.getCREATION_DATETIME());

            db.insert(TABLE_NAME2,null,values);

            if (!isInTransaction) {
                db.setTransactionSuccessful();
            }

        }catch (Exception e){Log.i(TAG, "InsertSales: " + e);
        }finally {
            if (!isInTransaction) {
                db.endTransaction();
                db.close();
            }
        }


    }


    /**
     * Any failure of the query is printed and turned into 0, so callers cannot tell an error from
     * an empty table.
     */
    public int getSequenceReturn0() {
        int nSeq;
        db = this.getReadableDatabase();
        SQLiteStatement statement;
        try {
            String sql = "SELECT ifnull(MAX(SEQUENCE),0) FROM tsalesReturn0";
            statement = db.compileStatement(sql);
            nSeq = (int)statement.simpleQueryForLong();

        } catch (Exception ex) {
            System.out.println(ex.toString());
            nSeq=0;
        }
        return nSeq;
    }

    /**
     * Highest line number already used for one return document, with 0 for a document that has no
     * lines, so the next line number is this value plus one.
     */
    public int getSequenceReturn1(String retrnDocNo) {
        int nSeq;
        db = this.getReadableDatabase();
        SQLiteStatement statement;
        try {
            String sql = "SELECT ifnull(MAX(SEQUENCE),0) FROM tsalesReturn1 WHERE SALES_RETURN_DOC_NO = ?";
            statement = db.compileStatement(sql);
            statement.bindString(1, retrnDocNo);
            nSeq = (int)statement.simpleQueryForLong();

        } catch (Exception ex) {
            System.out.println(ex.toString());
            nSeq=0;
        }
        return nSeq;
    }

    /**
     * True when at least one header row matches both the site and the return number.
     */
    public boolean cekExistDataSalesReturn0(String SITE_CODE_ , String SALES_RETURN_DOC_NO_){
        db =this.getReadableDatabase();
        String strSql  = "SELECT * FROM tsalesReturn0 where SITE_CODE = ?" +
                " AND SALES_RETURN_DOC_NO = ?";
        Cursor cursor = db.rawQuery(strSql, new String[]{SITE_CODE_, SALES_RETURN_DOC_NO_});
        boolean exist = (cursor.getCount() > 0);
        cursor.close();
        return exist;

    }

    /**
     * Same check at line level, also matching ITEM_CODE; several rows for the same item still give
     * a single true.
     */
    public boolean cekExistDataSalesReturn1(String SITE_CODE_ , String SALES_RETURN_DOC_NO_, String ITEM_CODE_){
        db =this.getReadableDatabase();
        String strSql  = "SELECT * FROM tsalesReturn1 where SITE_CODE = ?" +
                " AND SALES_RETURN_DOC_NO = ?" +
                 " AND ITEM_CODE = ?";
        Cursor cursor = db.rawQuery(strSql, new String[]{SITE_CODE_, SALES_RETURN_DOC_NO_, ITEM_CODE_});
        boolean exist = (cursor.getCount() > 0);
        cursor.close();
        return exist;

    }

    /**
     * Numbers follow the header row count rather than the highest number already issued: with 5
     * headers stored the result is "SPIVR/6". If the count query fails, the count stays 0 and
     * "SPIVR/1" is returned.
     */
    public String SalesReturNumber(){

        String strRetNo = "";
        int nCountData = 0;

        db = this.getReadableDatabase();
        SQLiteStatement statement;
        try {
            String sql = "SELECT COUNT(*) jml FROM tsalesReturn0" ;
            statement = db.compileStatement(sql);
            nCountData = (int)statement.simpleQueryForLong();
        }catch (Exception e) {
            System.out.println(e.toString());
        }

        nCountData=nCountData + 1;
        strRetNo  = "SPIVR/" + String.valueOf(nCountData);

        return strRetNo;

    }

    /**
     * Totals TOTAL_AFTER_VAT over all returns for one site and shift; a failed query is printed
     * and leaves the result at 0.0.
     */
    public double getBiayaSalesReturn(String nShift,String siteCode) {
        Double nCostRec = 0.0;
        db = this.getReadableDatabase();
        SQLiteStatement statement;
        try {
            String sql = "SELECT SUM(TOTAL_AFTER_VAT) AMOUNT FROM tsalesReturn0 " +
                    "WHERE SITE_CODE = ? " +
                    "AND SHIFT_NO = ?";
            statement = db.compileStatement(sql);
            statement.bindString(1, siteCode);
            statement.bindString(2, nShift);
            nCostRec = (double) statement.simpleQueryForLong();

        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return nCostRec;

    }

    /**
     * Lists returns for display, newest SALES_RETURN_DATE first. pWhere is pasted after WHERE as
     * raw SQL text, and an empty string means no filter; columns present in both tables need the
     * a. or b. alias.
     */
    public List<SalesReturn0Model> selectSalesRetur(String pWhere) {
        List<SalesReturn0Model> arrsoi = new ArrayList<SalesReturn0Model>();

        // Inner join: returns with no matching tSyncLog row, as written by insertSalesReturn, are
        // left out, and a return with several matching log rows appears once per row.
        String countQuery = "SELECT a.SALES_RETURN_DOC_NO, a.SALES_RETURN_DATE, SALES_DOC_NO, TOTAL_AFTER_VAT, b.SYNC_STATUS  FROM tsalesReturn0 a " +
                "JOIN tSyncLog b ON a.SALES_RETURN_DOC_NO = b.KEY_1 " +
                "AND a.SITE_CODE = b.SITE_CODE " +
                "AND a.SALES_DOC_NO = b.KEY_3 "+
                (!pWhere.equals("") ? (" WHERE " + pWhere) : pWhere) +
                " ORDER BY a.SALES_RETURN_DATE DESC";

        Cursor cursor = getReadableDatabase().rawQuery(countQuery, null);

        // An empty result leaves the list empty, so the method never returns null.
        if (cursor.moveToFirst()) {
            do {

                // looping through all rows and adding to list
                SalesReturn0Model soi = new SalesReturn0Model();
                soi.SALES_RETURN_DOC_NO = cursor.getString(0);
                soi.SALES_RETURN_DATE = cursor.getString(1);
                soi.SALES_DOC_NO = cursor.getString(2);
                soi.TOTAL_AFTER_VAT = cursor.getString(3);
                // The sync status from tSyncLog is carried in the SALES_RETURN_STATUS field, not
                // the header's own status column.
                soi.SALES_RETURN_STATUS = cursor.getString(4);

                arrsoi.add(soi);
            } while (cursor.moveToNext());
        }
        return arrsoi;
    }


}
