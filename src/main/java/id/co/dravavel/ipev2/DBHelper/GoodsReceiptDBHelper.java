/*
 * Keeps goods receipt headers (tGoodsReceipt0) and their item lines (tGoodsReceipt1) in the shared
 * local SQLite file, and reads them back for lists, detail views and printing. A receipt is saved
 * by calling insertGoodReceive0 for the header, insertGoodReceive1 once per line, then
 * updateStockMovementCurrent, which reads the saved lines back to post stock movements and adjust
 * current stock. Each write method joins a transaction the caller already holds, or else opens,
 * commits and closes its own. The read methods append a caller-supplied raw WHERE clause. The
 * class also reads and writes tSyncLog, tTransferOrder0/1, tStockMovement, tStockCurrent,
 * mEmployee0 and mItem0, so those tables must exist in the same database file.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import id.co.dravavel.ipev2.Model.GoodsReceipt0Model;
import id.co.dravavel.ipev2.Model.GoodsReceipt1Model;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the database file named below; other tables it queries are expected to live in that same
 * file.
 */
public class GoodsReceiptDBHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "IPEv2.db";
    /**
     * Raising this number makes the framework call onUpgrade on existing installs, which drops and
     * recreates both receipt tables, so every stored receipt on the device is lost.
     */
    public static final int DATABASE_VERSION = 4;
    /**
     * Header table; a receipt is identified by SITE_CODE plus GR_DOC_NO, both not null, though no
     * primary or unique key is declared, so duplicate inserts are not rejected.
     */
    public static final String TABLE_NAME1 = "tGoodsReceipt0";
    public static final String SITE_CODE = "SITE_CODE";
    public static final String GR_DOC_NO = "GR_DOC_NO";
    public static final String GR_STATUS = "GR_STATUS";
    public static final String GR_DATE = "GR_DATE";
    public static final String SHIFT_NO = "SHIFT_NO";
    public static final String OPERATOR_ID = "OPERATOR_ID";
    public static final String REF_COMPANY_CODE = "REF_COMPANY_CODE";
    public static final String REF_DOC_NO = "REF_DOC_NO";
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
    /**
     * Column order here fixes the positional indexes that SellectAllDataGRPO reads from SELECT *,
     * e.g. index 20 is TOTAL_AFTER_VAT; inserting a column earlier in this list shifts those
     * indexes. SQLite does not enforce the VARCHAR lengths or NUMERIC precision.
     */
    public static final String TABLE_CREATE1 =
            "CREATE TABLE IF NOT EXISTS "
                    + " " + TABLE_NAME1 + "("
                    + SITE_CODE + " VARCHAR(20) not null, "
                    + GR_DOC_NO + " VARCHAR(20) not null, "
                    + GR_STATUS + " VARCHAR(2) not null, "
                    + GR_DATE + " DATETIME null, "
                    + SHIFT_NO + " VARCHAR(20) null, "
                    + OPERATOR_ID + " VARCHAR(20) null, "
                    + REF_COMPANY_CODE + " VARCHAR(30)  null, "
                    + REF_DOC_NO + " VARCHAR(30) null, "
                    + TRIP_CODE + " VARCHAR(30)  null, "
                    + SUPPLIER_CODE + " VARCHAR(10) null, "
                    + DRIVER_NAME + " VARCHAR(50) null, "
                    + TRUCK_TNKB + " VARCHAR(20)  null, "
                    + PHOTO_DOCUMENT + " BLOB null, "
                    + PHOTO_DRIVER + " BLOB null, "
                    + LONGITUDE + " VARCHAR(20) null, "
                    + LATITUDE + " VARCHAR(20) null, "
                    + TOTAL_DISCOUNT_AMOUNT + " NUMERIC(9,2) null , "
                    + TOTAL_BEFORE_DISC + " NUMERIC(9,2) null , "
                    + TOTAL_AFTER_DISC + " NUMERIC(9,2) null , "
                    + TOTAL_VAT + " NUMERIC(9,2) null ,"
                    + TOTAL_AFTER_VAT + " NUMERIC(9,2) null ,"
                    + ROUNDING + " NUMERIC(9,2) null ,"
                    + CREATION_USER_ID + " VARCHAR(10) null ,"
                    + CREATION_DATETIME + " DATETIME null ,"
                    + CHANGE_USER_ID + " VARCHAR(10) null ,"
                    + CHANGE_DATETIME + " DATETIME null"
                    +
                    ");";
    /**
     * Line table, one row per item per receipt, linked to the header by SITE_CODE and GR_DOC_NO
     * and ordered by SEQUENCE.
     */
    public static final String TABLE_NAME2 = "tGoodsReceipt1";
    public static final String SEQUENCE = "SEQUENCE";
    public static final String ITEM_CODE = "ITEM_CODE";
    public static final String UNIT_PRICE = "UNIT_PRICE";
    public static final String REF_QUANTITY = "REF_QUANTITY";
    public static final String RECEIVED_QUANTITY = "RECEIVED_QUANTITY";
    public static final String DISCOUNT_PERCENT = "DISCOUNT_PERCENT";
    public static final String DISCOUNT_AMOUNT_UNIT = "DISCOUNT_AMOUNT_UNIT";
    public static final String CURRENT_FUEL_STOCK = "CURRENT_FUEL_STOCK";
    /**
     * Reuses the header's TOTAL_* column names but at NUMERIC(18,4). updateStockMovementCurrent
     * reads this table with SELECT * by position: 0 SITE_CODE, 1 GR_DOC_NO, 3 ITEM_CODE, 6
     * RECEIVED_QUANTITY, so reordering columns changes what it posts to stock.
     */
    public static final String TABLE_CREATE2 =
            "CREATE TABLE IF NOT EXISTS "
                    + " " + TABLE_NAME2 + "("
                    + SITE_CODE + " VARCHAR(20) not null, "
                    + GR_DOC_NO + " VARCHAR(20) not null, "
                    + SEQUENCE + " INTEGER not null, "
                    + ITEM_CODE + " VARCHAR(20) null, "
                    + UNIT_PRICE + " NUMERIC(18,4) null, "
                    + REF_QUANTITY + " NUMERIC(18,4)  null, "
                    + RECEIVED_QUANTITY + " NUMERIC(18,4)  null, "
                    + DISCOUNT_PERCENT + " NUMERIC(18,4)  null, "
                    + DISCOUNT_AMOUNT_UNIT + " NUMERIC(18,4)  null, "
                    + TOTAL_DISCOUNT_AMOUNT + " NUMERIC(18,4)  null, "
                    + TOTAL_BEFORE_DISC + " NUMERIC(18,4)  null, "
                    + TOTAL_AFTER_DISC + " NUMERIC(18,4)  null, "
                    + CURRENT_FUEL_STOCK + " NUMERIC(18,4)  null, "
                    + CREATION_USER_ID + " VARCHAR(10) null, "
                    + CREATION_DATETIME + " DATETIME null, "
                    + CHANGE_USER_ID + " VARCHAR(10) null, "
                    + CHANGE_DATETIME + " DATETIME null"
                    +
                    ");";
    /**
     * Connection shared by the write methods and cekExistData; each call reassigns it, and the
     * finally blocks close it only when the method owned the transaction.
     */
    SQLiteDatabase db;
    /**
     * Captured once when the helper is constructed, not per call, so every stock row written
     * through one helper instance carries the same timestamp.
     */
    Timestamp currentTime = new Timestamp(System.currentTimeMillis());
    /**
     * Passes a null cursor factory, so cursors are the framework's default type.
     */
    public GoodsReceiptDBHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
}


    /**
     * Runs only when the database file has no version yet; IF NOT EXISTS lets it be called again
     * from onUpgrade without failing on a table that survived.
     */
    @Override
public void onCreate(SQLiteDatabase db) {

    db.execSQL(TABLE_CREATE1);
    db.execSQL(TABLE_CREATE2);

}

    /**
     * Discards all receipt data regardless of the old and new version numbers.
     */
    @Override
public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // The first onCreate call recreates the header table; the line table still exists, so IF NOT
    // EXISTS skips it.
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME1);

    onCreate(db);
    // Only after this drop does the second onCreate recreate the line table, so both tables end up
    // empty.
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME2);

    onCreate(db);

}


    /**
     * Returns one model per header with only a few fields filled (site, document number, status,
     * date, shift, operator, total after VAT); an empty string criteria returns every header, and
     * no match gives an empty list.
     */
    public List<GoodsReceipt0Model> SellectAllDataGRPO(String criteria){
    List<GoodsReceipt0Model> mList = new ArrayList<GoodsReceipt0Model>();
    // Select All Query
    String selectQuery = "SELECT  * FROM " + TABLE_NAME1;

    // The criteria string is appended verbatim as SQL, so it must be a complete condition on
    // tGoodsReceipt0 columns, such as GR_STATUS = '10'; null throws here.
    if (!criteria.equals("")) {
        selectQuery = selectQuery + " WHERE " + criteria;
    }

    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.rawQuery(selectQuery, null);

    // looping through all rows and adding to list
    if (cursor.moveToFirst()) {
        do {
            GoodsReceipt0Model GReceipt = new GoodsReceipt0Model();
            // Indexes follow the CREATE TABLE order of TABLE_CREATE1 because the query is SELECT
            // *.
            GReceipt.SITE_CODE = cursor.getString(0);
            GReceipt.GR_DOC_NO = cursor.getString(1);
            GReceipt.GR_STATUS = cursor.getString(2);
            GReceipt.GR_DATE = cursor.getString(3);
            GReceipt.SHIFT_NO = cursor.getString(4);
            GReceipt.OPERATOR_ID = cursor.getString(5);
            GReceipt.TOTAL_AFTER_VAT = cursor.getString(20);

            mList.add(GReceipt);
        } while (cursor.moveToNext());
    }

    return mList;
}
    /**
     * Despite deleting nothing, overwrites both photo columns with the text 'autodelete' for every
     * header that has a matching tSyncLog row, whose KEY_1 holds the receipt number.
     */
    public  void DeleteRecord(String criteria){
    SQLiteDatabase db = this.getWritableDatabase();

    // The subquery joins headers to their sync log entries on site and document number; DISTINCT
    // collapses repeated log rows for the same receipt.
    String DeleteGRPO = "UPDATE tGoodsReceipt0 " +
            "  SET PHOTO_DOCUMENT = 'autodelete' " +
            "    ,PHOTO_DRIVER = 'autodelete' " +
            " WHERE GR_DOC_NO IN (" +
            "  SELECT DISTINCT GR_DOC_NO" +
            " FROM tGoodsReceipt0 a " +
            "  INNER JOIN tSyncLog b " +
            "  ON a.SITE_CODE = b.SITE_CODE AND a.GR_DOC_NO = b.KEY_1 " +
            "  " ;

    // The criteria lands inside the subquery, so it can filter on the aliases a (header) and b
    // (sync log), e.g. b.SYNC_STATUS = '1'; with an empty criteria every logged receipt is marked.
    if (!criteria.equals("")) {
        DeleteGRPO +=   " WHERE " + criteria;
    }
    // Closes the IN list opened above; it must come after the optional WHERE.
    DeleteGRPO += ")";
    db.execSQL(DeleteGRPO);
    db.close();
}

    /**
     * Writes the header row, a pending sync log entry and the transfer order status change as one
     * unit; returns false if any step throws, true otherwise. The result of db.insert is not
     * inspected, so true means only that no exception was raised.
     */
    public boolean insertGoodReceive0(GoodsReceipt0Model gm0, String transType) {

        db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // When a caller already holds a transaction, this method joins it and leaves commit, end
        // and close to that caller.
        boolean nestedTrx = db.inTransaction();
        if(!nestedTrx){
            db.beginTransaction();
        }
        try {

            cv.put(SITE_CODE, gm0.getSITE_CODE());
            cv.put(GR_DOC_NO, gm0.getGR_DOC_NO());
            cv.put(GR_STATUS, gm0.getGR_STATUS());
            cv.put(GR_DATE, gm0.getGR_DATE());
            cv.put(SHIFT_NO, gm0.getSHIFT_NO());

            cv.put(OPERATOR_ID, gm0.getOPERATOR_ID());
            cv.put(REF_COMPANY_CODE, gm0.getREF_COMPANY_CODE());
            cv.put(REF_DOC_NO, gm0.getREF_DOC_NO());
            cv.put(TRIP_CODE, gm0.getTRIP_CODE());
            cv.put(SUPPLIER_CODE, gm0.getSUPPLIER_CODE());
            cv.put(DRIVER_NAME, gm0.getDRIVER_NAME());
            cv.put(TRUCK_TNKB, gm0.getTRUCK_TNKB());
            cv.put(PHOTO_DOCUMENT, gm0.getPHOTO_DOCUMENT());
            cv.put(PHOTO_DRIVER, gm0.getPHOTO_DRIVER());
            cv.put(LONGITUDE, gm0.getLONGITUDE());
            cv.put(LATITUDE, gm0.getLATITUDE());

            cv.put(TOTAL_DISCOUNT_AMOUNT, gm0.getTOTAL_DISCOUNT_AMOUNT());
            cv.put(TOTAL_BEFORE_DISC, gm0.getTOTAL_BEFORE_DISC());
            cv.put(TOTAL_AFTER_DISC, gm0.getTOTAL_AFTER_DISC());
            cv.put(TOTAL_VAT, gm0.getTOTAL_VAT());
            cv.put(TOTAL_AFTER_VAT, gm0.getTOTAL_AFTER_VAT());
            cv.put(ROUNDING, gm0.getROUNDING());
            cv.put(CREATION_USER_ID, gm0.getCREATION_USER_ID());
            // The creation timestamp is stored as text via String.valueOf; a null value becomes
            // the four-character string null.
            cv.put(CREATION_DATETIME, String.valueOf(gm0.getCREATION_DATETIME()));

            db.insert(TABLE_NAME1, null, cv);

            // Queues the receipt for upload: SYNC_STATUS starts at '0', KEY_1 is the receipt
            // number and KEY_2 the operator. DeleteRecord later finds headers through this KEY_1.
            String sql = " INSERT INTO tSyncLog " +
                    "(SITE_CODE  " +
                    ",LOG_DATETIME  " +
                    ",TRANS_TYPE  " +
                    ",KEY_1  " +
                    ",KEY_2  " +
                    ",SYNC_STATUS  " +
                    ",CREATION_USER_ID  " +
                    ",CREATION_DATETIME) " +
                    " select ? , ? , ? ,? ,? ,'0' ,? ,?";
            // Every argument goes through String.valueOf, so a null field is stored as the text
            // null rather than SQL NULL; the creation time fills both LOG_DATETIME and
            // CREATION_DATETIME.
            db.execSQL(sql, new Object[]{String.valueOf(gm0.getSITE_CODE()), String.valueOf(gm0.getCREATION_DATETIME()),
                    String.valueOf(transType), String.valueOf(gm0.getGR_DOC_NO()), String.valueOf(gm0.getOPERATOR_ID()),
                    String.valueOf(gm0.getCREATION_USER_ID()), String.valueOf(gm0.getCREATION_DATETIME())});
            // Marks the referenced transfer order with HO_TO_STATUS '20'; if REF_DOC_NO matches no
            // order, nothing is updated and no error occurs.
            String Status20 ="UPDATE tTransferOrder0" +
                             " SET HO_TO_STATUS = '20' " +
                             "WHERE HO_TO_DOC_NO = ?";
            db.execSQL(Status20, new Object[]{String.valueOf(gm0.getREF_DOC_NO())});

            // Marking success only in the owning case lets an outer transaction decide the final
            // commit.
            if (!nestedTrx) {
                db.setTransactionSuccessful();
            }
            // The finally block still runs after this return, ending and closing the owned
            // transaction.
            return true;

        } catch (Exception e) {

            // Any exception rolls back an owned transaction because setTransactionSuccessful was
            // never reached; the cause is only logged.
            Log.i("XX", "InsertGoodReceipt: " + e);
            return false;

        } finally {


            // Joined transactions are left open for the caller; closing here would break the
            // caller's pending work.
            if (!nestedTrx) {
                db.endTransaction();
                db.close();
            }
        }

    }
    /**
     * Must run after the receipt's lines are inserted, since it reads them back from
     * tGoodsReceipt1. For each line it appends a 'GR' movement row and adds the received quantity
     * to tStockCurrent, inserting the stock row if the site and item pair is new. Failures are
     * rethrown rather than returned.
     */
    public void updateStockMovementCurrent(GoodsReceipt0Model gm0, String transType) {

        db = this.getWritableDatabase();
        boolean nestedTrx = db.inTransaction();

        if (!nestedTrx) {
            db.beginTransaction();
        }
        try {
            // Filters by document number only, so lines with the same GR_DOC_NO under another site
            // are posted too.
            String strQuery = "SELECT  * FROM tGoodsReceipt1 WHERE GR_DOC_NO = ?";
            SQLiteDatabase dbTemp  = this.getReadableDatabase();
            // Relies on getReadableDatabase returning the same open connection as db, so the
            // writes below run inside the transaction begun above.
            Cursor cursor = dbTemp.rawQuery(strQuery, new String[]{String.valueOf(gm0.getGR_DOC_NO())});

            if (cursor.moveToFirst()) {
                do {

                    // Movement row: cursor 0 is SITE_CODE, 1 GR_DOC_NO, 3 ITEM_CODE, 6
                    // RECEIVED_QUANTITY; the document date comes from the header model and the
                    // user from its CHANGE_USER_ID.
                    dbTemp.execSQL(" INSERT INTO tStockMovement" +
                            " (SITE_CODE  " +
                            ",REF_MOVEMENT_TYPE  " +
                            ",REF_DOC_NO  " +
                            ",REF_DOC_DATE  " +
                            ",ITEM_CODE  " +
                            ",QUANTITY  " +
                            ",CREATION_USER_ID  " +
                            ",CREATION_DATETIME) " +
                            " select ? , 'GR' , ? , ? ,? ,? , ? ,?",
                            new Object[]{String.valueOf(cursor.getString(0)), String.valueOf(cursor.getString(1)),
                                    String.valueOf(gm0.getGR_DATE()), String.valueOf(cursor.getString(3)),
                                    String.valueOf(cursor.getString(6)), String.valueOf(gm0.getCHANGE_USER_ID()),
                                    String.valueOf(currentTime)});

                    String sql = "";
                    Object[] args;

                    // cekExistData takes the item code first and the site second; swapping them
                    // would test the wrong pair and insert duplicates.
                    if (!cekExistData(cursor.getString(3),cursor.getString(0))) {
                        sql = "INSERT INTO tStockCurrent " +
                                "(SITE_CODE  " +
                                ",ITEM_CODE  " +
                                ",CURRENT_STOCK  " +
                                ",ONHOLD_STOCK  " +
                                ",CREATION_USER_ID  " +
                                ",CREATION_DATETIME  " +
                                ",CHANGE_USER_ID  " +
                                ",CHANGE_DATETIME) " +
                                " SELECT ? , ? , ? ,'0' , ? ,? ,NULL ,NULL";
                        // A new stock row starts with CURRENT_STOCK equal to this line's received
                        // quantity and ONHOLD_STOCK '0'; e.g. first receipt of 12 gives stock 12.
                        args = new Object[]{String.valueOf(cursor.getString(0)), String.valueOf(cursor.getString(3)),
                                String.valueOf(cursor.getString(6)), String.valueOf(gm0.getCHANGE_USER_ID()),
                                String.valueOf(currentTime)};
                    }

                    else{
                        // Existing stock is incremented in SQL, e.g. CURRENT_STOCK 30 plus a
                        // received quantity of 12 becomes 42. Two lines for the same item in one
                        // receipt both add, because the first line's row is then found on the
                        // second pass.
                        sql = "UPDATE tStockCurrent" +
                                " SET CURRENT_STOCK = CURRENT_STOCK + ?" +
                                " ,CHANGE_USER_ID = ?" +
                                " ,CHANGE_DATETIME = ?" +
                                " WHERE SITE_CODE = ?" +
                                " AND ITEM_CODE = ?" ;
                        // Here the quantity is bound as the raw cursor string, without
                        // String.valueOf, and SQLite converts it for the addition.
                        args = new Object[]{cursor.getString(6), String.valueOf(gm0.getCHANGE_USER_ID()),
                                String.valueOf(currentTime), String.valueOf(cursor.getString(0)),
                                String.valueOf(cursor.getString(3))};
                    }
                    Log.i("xxxx", "updateStockMovementCurrent: " +sql);

                    dbTemp.execSQL(sql, args);

                } while (cursor.moveToNext());
            }


            // Commits only when this method began the transaction; a joined transaction is
            // committed by its owner.
            if (!nestedTrx){
                dbTemp.setTransactionSuccessful();
            }


        }catch (Exception e){
            // A failure leaves the transaction uncommitted; it is ended below
            Log.i("XX", "updateStockMovementCurrent: " + e);
            // Rethrowing, unlike the boolean insert methods, lets a caller holding an outer
            // transaction notice the failure and abandon its own work.
            throw new RuntimeException(e);
        }

        finally {
            // Ends and closes through the db field, the connection on which the transaction was
            // begun.
            if(!nestedTrx){
                db.endTransaction();
                db.close();
            }
        }
    }
    /**
     * Inserts a single line row; callers loop over lines themselves, usually inside one outer
     * transaction so a failed line can abandon the whole receipt. Returns false only if an
     * exception is thrown.
     */
    public boolean insertGoodReceive1(GoodsReceipt1Model gm1) {

        db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        boolean nestedTrx = db.inTransaction();
        if (!nestedTrx) {
            db.beginTransaction();
        }
        try {

            cv.put(SITE_CODE, gm1.getSITE_CODE());
            cv.put(GR_DOC_NO, gm1.getGR_DOC_NO());
            // SEQUENCE is not null in the table; the caller supplies it and nothing here checks
            // for duplicates within a receipt.
            cv.put(SEQUENCE, gm1.getSEQUENCE());

            cv.put(ITEM_CODE, gm1.getITEM_CODE());
            cv.put(UNIT_PRICE, gm1.getUNIT_PRICE());
            cv.put(REF_QUANTITY, gm1.getREF_QUANTITY());
            cv.put(RECEIVED_QUANTITY, gm1.getRECEIVED_QUANTITY());
            cv.put(DISCOUNT_PERCENT, gm1.getDISCOUNT_PERCENT());
            cv.put(DISCOUNT_AMOUNT_UNIT, gm1.getDISCOUNT_AMOUNT_UNIT());

            cv.put(TOTAL_DISCOUNT_AMOUNT, gm1.getTOTAL_DISCOUNT_AMOUNT());
            cv.put(TOTAL_BEFORE_DISC, gm1.getTOTAL_BEFORE_DISC());
            cv.put(TOTAL_AFTER_DISC, gm1.getTOTAL_AFTER_DISC());

            cv.put(CREATION_USER_ID, gm1.getCREATION_USER_ID());
            cv.put(CREATION_DATETIME, String.valueOf(gm1.getCREATION_DATETIME()));


            // CURRENT_FUEL_STOCK and the change columns are not set, so they stay NULL.
            db.insert(TABLE_NAME2, null, cv);



            if (!nestedTrx) {
                db.setTransactionSuccessful();
            }
            return true;

        } catch (Exception e) {

            Log.i("XX", "InsertGoodReceipt: " + e);
            return false;

        } finally {


            if (!nestedTrx) {
                db.endTransaction();
                db.close();
            }
        }

    }

    /**
     * Builds the next receipt number from the header row count plus one, e.g. four stored headers
     * give GRPO/5. Deleted headers lower the count, so a number can repeat, and the value is not
     * reserved until a header is actually inserted.
     */
    public String GoodReceiptNumber(){
    int count = 0;
    db = this.getReadableDatabase();
    try {
        // COUNT(*) always returns exactly one row, so simpleQueryForLong does not hit an empty
        // result here.
        SQLiteStatement s = db.compileStatement("SELECT COUNT(*) jml FROM tGoodsReceipt0");
        count = (int) s.simpleQueryForLong();
    } catch (Exception e) {
        System.out.println(e.toString());
    }

    // If the count query failed, count stays 0 and the result is GRPO/1.
    count += 1;
    String result = "GRPO/" + count;
    return result;
}

    /**
     * True when tStockCurrent already has a row for this site and item; note the argument order is
     * item code first, site second.
     */
    public boolean cekExistData(String kode, String Site)
    {
        boolean result = false;
        db = this.getReadableDatabase();
        String sql = "SELECT * FROM tStockCurrent WHERE SITE_CODE = ? AND ITEM_CODE = ?";
        Cursor c = db.rawQuery(sql,new String[]{String.valueOf(Site), String.valueOf(kode)});
        // Only the row count matters; the selected columns are never read.
        if(c.getCount()>0){result = true;}
        c.close();
        return result;
    }

    /**
     * Returns a single header for display, or an empty model when nothing matches. OPERATOR_ID is
     * filled with the employee name, not the ID.
     */
    public GoodsReceipt0Model selectGRPO0(String criteria){

       GoodsReceipt0Model data = new GoodsReceipt0Model();
        // Inner join to mEmployee0: a header whose OPERATOR_ID has no employee row is not returned
        // at all. Criteria columns may need the a. or b. alias when the name exists in both
        // tables.
        String sql = "SELECT GR_DOC_NO, GR_DATE, EMP_NAME, REF_DOC_NO, DRIVER_NAME, TRIP_CODE, TRUCK_TNKB FROM tGoodsReceipt0 a JOIN mEmployee0 b ON a.OPERATOR_ID = b.EMP_NO " ;

        if (!criteria.equals("")) {
            sql = sql + " WHERE " + criteria;
        }

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);

        // the last matching row wins
        if (cursor.moveToFirst()) {
            do {
                data.setGR_DOC_NO(cursor.getString(0));
                data.setGR_DATE(cursor.getString(1));
                // Column 2 is EMP_NAME from the join, stored into the OPERATOR_ID field for
                // display.
                data.setOPERATOR_ID(cursor.getString(2));
                data.setREF_DOC_NO(cursor.getString(3));
                data.setDRIVER_NAME(cursor.getString(4));
                // A NULL trip code becomes an empty string so the display never receives null; the
                // other text fields may still be null.
                data.setTRIP_CODE(cursor.isNull(5)?"":cursor.getString(5));
                data.setTRUCK_TNKB(cursor.getString(6));

            } while (cursor.moveToNext());
        }
        return data;
    }
    /**
     * Like selectGRPO0 but also loads both photos as byte arrays. GR_DATE falls back to the
     * transfer order date when the header has none.
     */
    public GoodsReceipt0Model selectGRPO0Mdl(String criteria){

        GoodsReceipt0Model data = new GoodsReceipt0Model();
        // LEFT JOIN keeps headers whose REF_DOC_NO has no transfer order, leaving the fallback
        // date NULL; the employee join is still inner.
        String sql = "SELECT a.GR_DOC_NO, IFNULL(a.GR_DATE, c.HO_TO_DATE) GR_DATE, b.EMP_NAME, a.PHOTO_DRIVER, a.PHOTO_DOCUMENT, a.REF_DOC_NO, a.DRIVER_NAME, a.TRIP_CODE, a.TRUCK_TNKB FROM tGoodsReceipt0 a LEFT JOIN tTransferOrder0 c ON c.HO_TO_DOC_NO = a.REF_DOC_NO JOIN mEmployee0 b ON a.OPERATOR_ID = b.EMP_NO " ;

        if (!criteria.equals("")) {
            sql = sql + " WHERE " + criteria;
        }

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);

        // the last matching row wins
        if (cursor.moveToFirst()) {
            do {
                data.setGR_DOC_NO(cursor.getString(0));
                data.setGR_DATE(cursor.getString(1));
                data.setOPERATOR_ID(cursor.getString(2));
                // getBlob on a photo already overwritten by DeleteRecord returns the bytes of the
                // text autodelete, not an image.
                data.setPHOTO_DRIVER(cursor.getBlob(3));
                data.setPHOTO_DOCUMENT(cursor.getBlob(4));
                data.setREF_DOC_NO(cursor.getString(5));
                data.setDRIVER_NAME(cursor.getString(6));
                data.setTRIP_CODE(cursor.isNull(7)?"":cursor.getString(7));
                data.setTRUCK_TNKB(cursor.getString(8));

            } while (cursor.moveToNext());
        }
        return data;
    }

    /**
     * Returns the print lines of one or more receipts: item code, name, received quantity and the
     * shortfall against the transfer order.
     */
    public List<goodReceiptPrintModel> selectGRPO1(String criteria){
        List<goodReceiptPrintModel> data = new ArrayList<goodReceiptPrintModel>();
        // SELISIH is the transfer order quantity minus the received quantity; e.g. ordered 10,
        // received 8 gives 2, and an item with no transfer order line gives received minus
        // received, 0. Items missing from mItem0 are dropped by the inner join.
        String sql = "SELECT   b.ITEM_CODE, d.ITEM_NAME, IFNULL(c.TO_QUANTITY,b.RECEIVED_QUANTITY) - b.RECEIVED_QUANTITY  SELISIH,  b.RECEIVED_QUANTITY FROM tGoodsReceipt0 a JOIN tGoodsReceipt1 b ON a.GR_DOC_NO = b.GR_DOC_NO LEFT JOIN tTransferOrder1 c ON c.HO_TO_DOC_NO = a.REF_DOC_NO AND b.ITEM_CODE = c.ITEM_CODE JOIN mItem0 d ON b.ITEM_CODE= d.ITEM_CODE " ;

        if (!criteria.equals("")) {
            sql = sql + " WHERE " + criteria;
        }
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                goodReceiptPrintModel foData = new goodReceiptPrintModel();
                foData.setITEM_CODE(cursor.getString(0));
                foData.setITEM_NAME(cursor.getString(1));
                // getInt drops any fractional part of the NUMERIC values, e.g. 2.5 prints as 2.
                foData.setSELISIH(cursor.getInt(2));
                foData.setRECEIVE_QTY(cursor.getInt(3));

                data.add(foData);
            } while (cursor.moveToNext());
        }
        return data;
    }

    /**
     * Same lines as selectGRPO1, but the quantities come straight from the receipt line as text,
     * with NULL replaced by 0 so the fields hold "0" rather than null.
     */
    public List<TransferOrderDBHelper.TOModel> selectGRPO1Mdl(String criteria){
        List<TransferOrderDBHelper.TOModel> data = new ArrayList<TransferOrderDBHelper.TOModel>();
        // TO_QUANTITY here is the line's own REF_QUANTITY, not a value read from tTransferOrder1.
        String sql = "SELECT   b.ITEM_CODE, d.ITEM_NAME, IFNULL(b.REF_QUANTITY,0) TO_QUANTITY, IFNULL(b.RECEIVED_QUANTITY,0)RECEIVED_QUANTITY FROM tGoodsReceipt0 a JOIN tGoodsReceipt1 b ON a.GR_DOC_NO = b.GR_DOC_NO JOIN mItem0 d ON b.ITEM_CODE= d.ITEM_CODE " ;

        if (!criteria.equals("")) {
            sql = sql + " WHERE " + criteria;
        }
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                TransferOrderDBHelper.TOModel toData = new TransferOrderDBHelper.TOModel();
                toData.ITEM_CODE= cursor.getString(0);
                toData.ITEM_NAME = cursor.getString(1);
                toData.TO_QUANTITY = cursor.getString(2);
                toData.RECEIVE_QUANTITY = cursor.getString(3);


                data.add(toData);
            } while (cursor.moveToNext());
        }
        return data;
    }

    /**
     * Print row for selectGRPO1. Being a non-static inner class, an instance needs an enclosing
     * helper, which selectGRPO1 provides.
     */
    public class goodReceiptPrintModel
    {
        public String ITEM_CODE;
        public String ITEM_NAME;
        public int SELISIH;
        public int RECEIVE_QTY;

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

        public int getSELISIH() {
            return SELISIH;
        }

        public void setSELISIH(int SELISIH) {
            this.SELISIH = SELISIH;
        }
    }


}
