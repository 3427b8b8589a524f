/*
 * Stores a sale in two SQLite tables, tsales0 for headers and tsales1 for lines, and at checkout
 * writes the rows that follow from it into payment, sync-log and stock tables. Header and line
 * rows whose SALES_DOC_NO is '0' form the pending sale: InsertSales and the cart update methods
 * add and change lines there, and UpdateSales0 later gives the header and lines the real document
 * number. That checkout step also records cash and voucher payments, a sync entry, and one stock
 * movement plus a stock decrement per line. Most methods write their handle into the shared db
 * field, and currentTime is fixed when the helper is built, so every date check and stock
 * timestamp uses that moment. The methods that use transactions begin, commit, end and close one
 * only when none is already open, which lets InsertSales call the update methods inside its own
 * transaction.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;
import android.view.View;

import id.co.dravavel.ipev2.Helper.snackBarMessage;
import id.co.dravavel.ipev2.Model.Sales0Model;
import id.co.dravavel.ipev2.Model.Sales1Model;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class SalesDBHelper extends SQLiteOpenHelper {
    /**
     * Captured once when the helper is constructed and never refreshed, so the promo date windows
     * in selectAllPromoVoucher and checkVoucherCode and the stock timestamps in UpdateSales0 all
     * use the construction moment, however long the helper lives. Its toString form, year first
     * with fractional seconds, is what gets spliced into those queries as a text literal.
     */
    Timestamp currentTime = new Timestamp(System.currentTimeMillis());

    private static final String TAG = "salesDBHelper";
    public static final String DATABASE_NAME = "IPEv2.db";
    /**
     * Raising this number makes the platform call onUpgrade on the next open, which drops and
     * recreates both sales tables, so every stored header and line is lost.
     */
    public static final int DATABASE_VERSION = 4;

    public static final String TABLE_NAME1 = "tsales0";
    public static final String TABLE_NAME2 = "tsales1";

    /**
     * Column names present in both tables; several constants grouped under sales0, such as
     * TOTAL_BEFORE_DISC and the four audit columns, are reused for tsales1 as well.
     */
    public static final String SITE_CODE = "SITE_CODE";
    public static final String TOTAL_DISCOUNT_AMOUNT = "TOTAL_DISCOUNT_AMOUNT";

    /*sales0*/
    public static final String SALES_DOC_NO = "SALES_DOC_NO";
    public static final String SALES_STATUS = "SALES_STATUS";
    public static final String SALES_DATE = "SALES_DATE";
    public static final String REF_SITE_CODE = "REF_SITE_CODE";
    public static final String REF_DOC_NO = "REF_DOC_NO";
    public static final String SHIFT_NO = "SHIFT_NO";
    public static final String OPERATOR_ID = "OPERATOR_ID";
    public static final String LONGITUDE = "LONGITUDE";
    public static final String LATITUDE = "LATITUDE";
    public static final String TOTAL_BEFORE_DISC = "TOTAL_BEFORE_DISC";
    public static final String TOTAL_AFTER_DISC = "TOTAL_AFTER_DISC";
    public static final String TOTAL_VAT = "TOTAL_VAT";
    public static final String TOTAL_AFTER_VAT = "TOTAL_AFTER_VAT";
    public static final String ROUNDING = "ROUNDING";
    public static final String CUSTOMER_CODE = "CUSTOMER_CODE";
    public static final String CUSTOMER_NAME = "CUSTOMER_NAME";
    public static final String TNKB = "TNKB";
    public static final String CUSTOMER_HP = "CUSTOMER_HP";
    public static final String CREATION_USER_ID = "CREATION_USER_ID";
    public static final String CREATION_DATETIME = "CREATION_DATETIME";
    public static final String CHANGE_USER_ID = "CHANGE_USER_ID";
    public static final String CHANGE_DATETIME = "CHANGE_DATETIME";

    /*sales1*/
    public static final String SEQUENCE = "SEQUENCE";
    public static final String ITEM_CODE = "ITEM_CODE";
    public static final String UNIT_PRICE = "UNIT_PRICE";
    public static final String QUANTITY = "QUANTITY";
    public static final String DISCOUNT_PERCENT = "DISCOUNT_PERCENT";
    public static final String DISCOUNT_AMOUNT_UNIT = "DISCOUNT_AMOUNT_UNIT";
    public static final String VOUCHER_NUMBER = "VOUCHER_NUMBER";

    /**
     * Header table with no primary key or unique constraint; duplicate headers are kept out only
     * by the cekExistDataSales0 check in InsertSales. Readers fetch columns by position, so
     * SITE_CODE is index 0, SALES_DATE 3, SHIFT_NO 6, OPERATOR_ID 7, CUSTOMER_CODE 16 and
     * CHANGE_DATETIME 23. Inserting or reordering a column here shifts every index used in
     * SelectAllDataSales0 and SelectAllDataSales0Model.
     */
    public static final String TABLE_CREATE1 =
            "CREATE TABLE  IF NOT EXISTS " + TABLE_NAME1 + "(" + SITE_CODE + " VARCHAR(20) not null, "
                    + SALES_DOC_NO + " VARCHAR(20) not null, "
                    + SALES_STATUS + " VARCHAR(2) not null, "
                    + SALES_DATE + " DATETIME not null, "
                    + REF_SITE_CODE + " VARCHAR(20) null, "
                    + REF_DOC_NO + " VARCHAR(20) null, "
                    + SHIFT_NO + " VARCHAR(20)  null, "
                    + OPERATOR_ID + " VARCHAR(20) null, "
                    + LONGITUDE + " VARCHAR(20)  null, "
                    + LATITUDE + " VARCHAR(20) null, "
                    + TOTAL_DISCOUNT_AMOUNT + " DOUBLE null, "
                    + TOTAL_BEFORE_DISC + " DOUBLE  null, "
                    + TOTAL_AFTER_DISC + " DOUBLE null, "
                    + TOTAL_VAT + " DOUBLE null, "
                    + TOTAL_AFTER_VAT + " DOUBLE null, "
                    + ROUNDING + " DOUBLE null, "
                    + CUSTOMER_CODE + " VARCHAR(30) null , "
                    + CUSTOMER_NAME + " VARCHAR(50) null , "
                    + TNKB + " VARCHAR(10) null , "
                    + CUSTOMER_HP + " VARCHAR(12) null ,"
                    + CREATION_USER_ID + " VARCHAR(10) null ,"
                    + CREATION_DATETIME + " DATETIME null ,"
                    + CHANGE_USER_ID + " VARCHAR(10)  null ,"
                    + CHANGE_DATETIME + " DATETIME null);";

    /**
     * Line table, again without a key; one row per item per document is kept only by
     * cekExistDataSale1 in InsertSales. Positional reads rely on this order: SITE_CODE 0,
     * SALES_DOC_NO 1, SEQUENCE 2, ITEM_CODE 3, UNIT_PRICE 4 and QUANTITY 5, which SelectDataSales1
     * and the stock loop in UpdateSales0 read by number.
     */
    public static final String TABLE_CREATE2 =
            "CREATE TABLE IF NOT EXISTS  " + TABLE_NAME2 + "(" + SITE_CODE + " VARCHAR(20) not null, "
                    + SALES_DOC_NO + " VARCHAR(20) not null, "
                    + SEQUENCE + " INTEGER not null, "
                    + ITEM_CODE + " VARCHAR(30) null, "
                    + UNIT_PRICE + " NUMERIC(9,2)  null, "
                    + QUANTITY + " NUMERIC(9,2) null, "
                    + DISCOUNT_PERCENT + " NUMERIC(9,2) null, "
                    + DISCOUNT_AMOUNT_UNIT + " NUMERIC(9,2) null, "
                    + TOTAL_DISCOUNT_AMOUNT + " NUMERIC(9,2) null, "
                    + TOTAL_BEFORE_DISC + " NUMERIC(9,2) null, "
                    + TOTAL_AFTER_DISC + " NUMERIC(9,2) null, "
                    + VOUCHER_NUMBER + " VARCHAR(30) null, "
                    + CREATION_USER_ID + " VARCHAR(10) null ,"
                    + CREATION_DATETIME + " DATETIME null ,"
                    + CHANGE_USER_ID + " VARCHAR(10)  null ,"
                    + CHANGE_DATETIME + " DATETIME null);";

    /**
     * Shared handle that most methods overwrite on entry, so after a nested call it holds whatever
     * that call obtained. The helper hands back the same open database object while it stays open,
     * which is how nested calls see the caller's transaction.
     */
    SQLiteDatabase db;

    /**
     * Nothing is opened here; the file is created or upgraded on the first getReadableDatabase or
     * getWritableDatabase call, which is when onCreate or onUpgrade runs.
     */
    public SalesDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs when the database file is new and creates only the two sales tables; both statements
     * use IF NOT EXISTS, so a repeat call leaves existing rows alone.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_CREATE1);
        db.execSQL(TABLE_CREATE2);
    }

    /**
     * Drops tsales0, then onCreate recreates it and, since tsales1 still exists, leaves that table
     * as it is; the second drop and onCreate then rebuild tsales1. Both tables end up empty
     * whatever oldVersion and newVersion are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME1);
        onCreate(db);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME2);
        onCreate(db);
    }

    /**
     * Adds one product to a sale. The header is inserted when no row has this site, document
     * number and shift, or else rewritten by UpdateSalesBeforeConfirm0; the line is inserted when
     * the document has no row for this item, or else merged by UpdateSales1, which adds the new
     * quantity to the stored one. Both writes share one transaction, so an exception in either
     * rolls back both and is only logged; the caller gets no signal.
     */
    public void InsertSales(Sales0Model sm0, Sales1Model sm1) {
        db = this.getWritableDatabase();
        ContentValues initialValues = new ContentValues();
        ContentValues initialValues1 = new ContentValues();
        // Read before the transaction starts: the highest SEQUENCE among lines of document '0',
        // plus one. With pending lines numbered 1 and 2 the new line gets 3; with none,
        // getSequence returns 0 and the line gets 1.
        int sequence = getSequence() + 1;
        // True when no transaction is open yet; only then does this call begin, commit, end and
        // close. When an outer caller already holds a transaction, this method joins it and leaves
        // the commit and close to that caller.
        boolean withinTransaction = !db.inTransaction();

        if (withinTransaction) {
            db.beginTransaction();
        }

        try {
            //TABLE 0
            if (!cekExistDataSales0(sm0.getSITE_CODE(), sm0.getSALES_DOC_NO(), sm0.getSHIFT_NO())) {
                // A new header leaves CHANGE_USER_ID and CHANGE_DATETIME as NULL; only the update
                // paths fill them.
                initialValues.put(SITE_CODE, sm0.getSITE_CODE());
                initialValues.put(SALES_DOC_NO, sm0.getSALES_DOC_NO());
                initialValues.put(SALES_STATUS, sm0.getSALES_STATUS());
                // Stored as the Timestamp text form, which SelectAllDataSales0 later parses back
                // with Timestamp.valueOf; a null date becomes the text null here and would make
                // that later parse throw.
                initialValues.put(SALES_DATE, String.valueOf(sm0.getSALES_DATE()));
                initialValues.put(REF_SITE_CODE, sm0.getREF_SITE_CODE());
                initialValues.put(REF_DOC_NO, sm0.getREF_DOC_NO());
                initialValues.put(SHIFT_NO, sm0.getSHIFT_NO());
                initialValues.put(OPERATOR_ID, sm0.getOPERATOR_ID());
                initialValues.put(LONGITUDE, sm0.getLONGITUDE());
                initialValues.put(LATITUDE, sm0.getLATITUDE());
                initialValues.put(TOTAL_DISCOUNT_AMOUNT, sm0.getTOTAL_DISCOUNT_AMOUNT());
                initialValues.put(TOTAL_BEFORE_DISC, sm0.getTOTAL_BEFORE_DISC());
                initialValues.put(TOTAL_AFTER_DISC, sm0.getTOTAL_AFTER_DISC());
                initialValues.put(TOTAL_VAT, sm0.getTOTAL_VAT());
                initialValues.put(TOTAL_AFTER_VAT, sm0.getTOTAL_AFTER_VAT());
                initialValues.put(ROUNDING, sm0.getROUNDING());
                initialValues.put(CUSTOMER_CODE, sm0.getCUSTOMER_CODE());
                initialValues.put(CUSTOMER_NAME, sm0.getCUSTOMER_NAME());
                initialValues.put(TNKB, sm0.getTNKB());
                initialValues.put(CUSTOMER_HP, sm0.getCUSTOMER_HP());
                initialValues.put(CREATION_USER_ID, sm0.getCREATION_USER_ID());
                initialValues.put(CREATION_DATETIME, sm0.getCREATION_DATETIME());
                db.insert(TABLE_NAME1, null, initialValues);
            } else {
                // The header already exists for this site, document and shift; the nested update
                // matches on site and document number only and, because a transaction is open,
                // runs inside this one.
                Log.d(TAG, "UpdateSalesBeforeConfirm0: Update");
                UpdateSalesBeforeConfirm0(sm0);
            }

            //TABLE 1
            if (!cekExistDataSale1(sm1.getSITE_CODE(), sm1.getSALES_DOC_NO(), sm1.getITEM_CODE())) {
                initialValues1.put(SITE_CODE, sm1.getSITE_CODE());
                initialValues1.put(SALES_DOC_NO, sm1.getSALES_DOC_NO());
                // Only newly inserted lines take the computed sequence; a line merged through
                // UpdateSales1 keeps its stored SEQUENCE.
                initialValues1.put(SEQUENCE, sequence);
                initialValues1.put(ITEM_CODE, sm1.getITEM_CODE());
                initialValues1.put(UNIT_PRICE, sm1.getUNIT_PRICE());
                initialValues1.put(QUANTITY, sm1.getQUANTITY());
                initialValues1.put(DISCOUNT_PERCENT, sm1.getDISCOUNT_PERCENT());
                initialValues1.put(DISCOUNT_AMOUNT_UNIT, sm1.getDISCOUNT_AMOUNT_UNIT());
                initialValues1.put(TOTAL_DISCOUNT_AMOUNT, sm1.getTOTAL_DISCOUNT_AMOUNT());
                initialValues1.put(TOTAL_BEFORE_DISC, sm1.getTOTAL_BEFORE_DISC());
                initialValues1.put(TOTAL_AFTER_DISC, sm1.getTOTAL_AFTER_DISC());
                initialValues1.put(VOUCHER_NUMBER, sm1.getVOUCHER_NUMBER());
                initialValues1.put(CREATION_USER_ID, sm1.getCREATION_USER_ID());
                initialValues1.put(CREATION_DATETIME, sm1.getCREATION_DATETIME());
                db.insert(TABLE_NAME2, null, initialValues1);
            } else {
                Log.d(TAG, "UpdateSales1: Update");
                // UpdateSales1 opens no transaction of its own, so its update commits or rolls
                // back together with the header write above.
                UpdateSales1(sm1);
            }

            // Marked successful before the two reads below, so a failure in those reads, though
            // caught, no longer undoes the writes.
            if (withinTransaction) {
                db.setTransactionSuccessful();
            }

            // Each read builds the full header or line list with no condition and logs its query;
            // the returned lists are not kept here.
            SelectAllDataSales0("");
            SelectAllDataSales1("");

        } catch (Exception e) {
            // A failure such as a missing table or a null model ends here; if it came before the
            // transaction was marked successful, endTransaction below rolls back both writes.
            Log.i(TAG, "InsertSales: " + e);
        } finally {
            // Closing only when this call owns the transaction keeps an outer caller's handle
            // open.
            if (withinTransaction) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Inserts a header exactly as supplied, with no existence check, so calling it twice for the
     * same document stores two headers; it also skips the read-back queries that InsertSales runs.
     * Transaction handling follows the same own-or-join rule as InsertSales.
     */
    public void InsertSales0Api(Sales0Model sm0) {
        db = this.getWritableDatabase();
        ContentValues initialValues = new ContentValues();
        boolean withinTransaction = !db.inTransaction();

        if (withinTransaction) {
            db.beginTransaction();
        }

        try {
            //TABLE 0
            initialValues.put(SITE_CODE, sm0.getSITE_CODE());
            initialValues.put(SALES_DOC_NO, sm0.getSALES_DOC_NO());
            initialValues.put(SALES_STATUS, sm0.getSALES_STATUS());
            initialValues.put(SALES_DATE, String.valueOf(sm0.getSALES_DATE()));
            initialValues.put(REF_SITE_CODE, sm0.getREF_SITE_CODE());
            initialValues.put(REF_DOC_NO, sm0.getREF_DOC_NO());
            initialValues.put(SHIFT_NO, sm0.getSHIFT_NO());
            initialValues.put(OPERATOR_ID, sm0.getOPERATOR_ID());
            initialValues.put(LONGITUDE, sm0.getLONGITUDE());
            initialValues.put(LATITUDE, sm0.getLATITUDE());
            initialValues.put(TOTAL_DISCOUNT_AMOUNT, sm0.getTOTAL_DISCOUNT_AMOUNT());
            initialValues.put(TOTAL_BEFORE_DISC, sm0.getTOTAL_BEFORE_DISC());
            initialValues.put(TOTAL_AFTER_DISC, sm0.getTOTAL_AFTER_DISC());
            initialValues.put(TOTAL_VAT, sm0.getTOTAL_VAT());
            initialValues.put(TOTAL_AFTER_VAT, sm0.getTOTAL_AFTER_VAT());
            initialValues.put(ROUNDING, sm0.getROUNDING());
            initialValues.put(CUSTOMER_CODE, sm0.getCUSTOMER_CODE());
            initialValues.put(CUSTOMER_NAME, sm0.getCUSTOMER_NAME());
            initialValues.put(TNKB, sm0.getTNKB());
            initialValues.put(CUSTOMER_HP, sm0.getCUSTOMER_HP());
            initialValues.put(CREATION_USER_ID, sm0.getCREATION_USER_ID());
            initialValues.put(CREATION_DATETIME, sm0.getCREATION_DATETIME());
            db.insert(TABLE_NAME1, null, initialValues);

            if (withinTransaction) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Log.i(TAG, "InsertSales: " + e);
        } finally {
            if (withinTransaction) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Inserts a line exactly as supplied, with its SEQUENCE taken from the model rather than from
     * getSequence, and with no check for an existing line of the same item; failures are logged
     * and, when this call owns the transaction, rolled back.
     */
    public void InsertSales1Api(Sales1Model sm1) {
        db = this.getWritableDatabase();
        ContentValues initialValues1 = new ContentValues();
        boolean withinTransaction = !db.inTransaction();

        if (withinTransaction) {
            db.beginTransaction();
        }

        try {
            //TABLE 1
            initialValues1.put(SITE_CODE, sm1.getSITE_CODE());
            initialValues1.put(SALES_DOC_NO, sm1.getSALES_DOC_NO());
            initialValues1.put(SEQUENCE, sm1.getSEQUENCE());
            initialValues1.put(ITEM_CODE, sm1.getITEM_CODE());
            initialValues1.put(UNIT_PRICE, sm1.getUNIT_PRICE());
            initialValues1.put(QUANTITY, sm1.getQUANTITY());
            initialValues1.put(DISCOUNT_PERCENT, sm1.getDISCOUNT_PERCENT());
            initialValues1.put(DISCOUNT_AMOUNT_UNIT, sm1.getDISCOUNT_AMOUNT_UNIT());
            initialValues1.put(TOTAL_DISCOUNT_AMOUNT, sm1.getTOTAL_DISCOUNT_AMOUNT());
            initialValues1.put(TOTAL_BEFORE_DISC, sm1.getTOTAL_BEFORE_DISC());
            initialValues1.put(TOTAL_AFTER_DISC, sm1.getTOTAL_AFTER_DISC());
            initialValues1.put(VOUCHER_NUMBER, sm1.getVOUCHER_NUMBER());
            initialValues1.put(CREATION_USER_ID, sm1.getCREATION_USER_ID());
            initialValues1.put(CREATION_DATETIME, sm1.getCREATION_DATETIME());
            db.insert(TABLE_NAME2, null, initialValues1);

            if (withinTransaction) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Log.i(TAG, "InsertSales: " + e);
        } finally {
            if (withinTransaction) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Rewrites the non-key header fields of the row matching site and document number, leaving
     * CUSTOMER_CODE and the creation audit fields untouched. It can run alone, owning its
     * transaction, or nested in InsertSales, joining that one.
     */
    public void UpdateSalesBeforeConfirm0(Sales0Model sm0) {
        // The readable handle is the same writable database unless the file could only be opened
        // read-only, so the UPDATE below works through it.
        db = this.getReadableDatabase();

        boolean withinTransaction = !db.inTransaction();
        if (withinTransaction) {
            db.beginTransaction();
        }

        try {
            String updateSalesQuery = " UPDATE " + TABLE_NAME1
                    + " SET " + SALES_STATUS + " = ? "
                    + ",SALES_DATE = ? "
                    + ",REF_SITE_CODE = ? "
                    + ",REF_DOC_NO = ? "
                    + ",SHIFT_NO = ? "
                    + ",OPERATOR_ID = ? "
                    + ",LONGITUDE = ? "
                    + ",LATITUDE = ? "
                    + ",TOTAL_DISCOUNT_AMOUNT = ? "
                    + ",TOTAL_BEFORE_DISC = ? "
                    + ",TOTAL_AFTER_DISC = ? "
                    + ",TOTAL_VAT = ? "
                    + ",TOTAL_AFTER_VAT = ? "
                    + ",ROUNDING = ? "
                    + ",CUSTOMER_NAME = ? "
                    + ",TNKB = ? "
                    + ",CUSTOMER_HP = ? "
                    + ",CHANGE_USER_ID = ? "
                    + ",CHANGE_DATETIME = ? "
                    + " WHERE "
                    + SITE_CODE + "= ? "
                    + "AND " + SALES_DOC_NO + " = ?";
            // Every argument goes through String.valueOf, so a null field is written as the
            // four-character text null rather than SQL NULL, and numeric totals are stored as
            // their string form.
            db.execSQL(updateSalesQuery, new Object[]{
                    String.valueOf(sm0.getSALES_STATUS()),
                    String.valueOf(sm0.getSALES_DATE()),
                    String.valueOf(sm0.getREF_SITE_CODE()),
                    String.valueOf(sm0.getREF_DOC_NO()),
                    String.valueOf(sm0.getSHIFT_NO()),
                    String.valueOf(sm0.getOPERATOR_ID()),
                    String.valueOf(sm0.getLONGITUDE()),
                    String.valueOf(sm0.getLATITUDE()),
                    String.valueOf(sm0.getTOTAL_DISCOUNT_AMOUNT()),
                    String.valueOf(sm0.getTOTAL_BEFORE_DISC()),
                    String.valueOf(sm0.getTOTAL_AFTER_DISC()),
                    String.valueOf(sm0.getTOTAL_VAT()),
                    String.valueOf(sm0.getTOTAL_AFTER_VAT()),
                    String.valueOf(sm0.getROUNDING()),
                    String.valueOf(sm0.getCUSTOMER_NAME()),
                    String.valueOf(sm0.getTNKB()),
                    String.valueOf(sm0.getCUSTOMER_HP()),
                    String.valueOf(sm0.getCHANGE_USER_ID()),
                    String.valueOf(sm0.getCHANGE_DATETIME()),
                    String.valueOf(sm0.getSITE_CODE()),
                    String.valueOf(sm0.getSALES_DOC_NO())});

            if (withinTransaction) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Log.i(TAG, "UpdateSalesBeforeConfirm0: " + e);
        } finally {
            if (withinTransaction) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Builds a customer code from the header row count: with 4 headers stored it returns CUS/5. If
     * the count query fails the count stays 0, giving CUS/1.
     */
    public String getCustomerCode(){//generate nomor Customer
        String noImei="";
        int jml = 0;
        db = getReadableDatabase();
        try
        {
            SQLiteStatement statement = db.compileStatement("SELECT COUNT(*) jml FROM tsales0");
            jml = (int) statement.simpleQueryForLong();
        } catch (Exception e)
        {
            System.out.println(e.toString());
        }

        int ret = jml+1;

        noImei = "CUS"+"/"+ret;
        return noImei;
    }

    /**
     * Checkout of the pending sale at one site: turns document '0' into sm0's document number and
     * writes everything that follows from it. The steps run in this order: header, lines, cash
     * payment, voucher payments, sync log, then stock for each line, all in one transaction owned
     * here unless the caller already holds one. Any exception is logged and, when the transaction
     * was opened here, rolls back every step.
     */
    public void UpdateSales0(Sales0Model sm0, String promo_code) {
        db = this.getReadableDatabase();

        boolean withinTransaction = !db.inTransaction();
        if (withinTransaction) {
            db.beginTransaction();
        }

        try {
            // Next payment sequence for the new document number: the highest SEQUENCE already in
            // tSalesPayment for it, or 0 when there is none, plus one, so a document without
            // payments starts at 1.
            int vpp = getLatestPKPayment(sm0.getSALES_DOC_NO());
            int pk = vpp + 1;
            // Matches the pending header by site and the literal '0' document number, and sets
            // SALES_DOC_NO to the real number in the same statement. When no pending header exists
            // the update changes nothing and the later steps still run.
            String updateSalesQuery = " UPDATE " + TABLE_NAME1
                    + " SET " + SALES_STATUS + " = ? "
                    + ",SALES_DATE = ? "
                    + ",REF_SITE_CODE = ? "
                    + ",SALES_DOC_NO = ? "
                    + ",REF_DOC_NO = ? "
                    + ",SHIFT_NO = ? "
                    + ",OPERATOR_ID = ? "
                    + ",LONGITUDE = ? "
                    + ",LATITUDE = ? "
                    + ",TOTAL_DISCOUNT_AMOUNT = ? "
                    + ",TOTAL_BEFORE_DISC = ? "
                    + ",TOTAL_AFTER_DISC = ? "
                    + ",TOTAL_VAT = ? "
                    + ",TOTAL_AFTER_VAT = ? "
                    + ",ROUNDING = ? "
                    + ",CUSTOMER_CODE = ? "
                    + ",CUSTOMER_NAME = ? "
                    + ",TNKB = ? "
                    + ",CUSTOMER_HP = ? "
                    + ",CHANGE_USER_ID = ? "
                    + ",CHANGE_DATETIME = ? "
                    + " WHERE "
                    + SITE_CODE + "= ? "
                    + "AND " + SALES_DOC_NO + " = '0'";
            // getCustomerCode runs while the arguments are built, before the UPDATE, so the
            // pending header itself is counted: with 9 headers including it the sale gets CUS/10.
            // Any customer code the model carries is replaced.
            db.execSQL(updateSalesQuery, new Object[]{
                    String.valueOf(sm0.getSALES_STATUS()),
                    String.valueOf(sm0.getSALES_DATE()),
                    String.valueOf(sm0.getREF_SITE_CODE()),
                    String.valueOf(sm0.getSALES_DOC_NO()),
                    String.valueOf(sm0.getREF_DOC_NO()),
                    String.valueOf(sm0.getSHIFT_NO()),
                    String.valueOf(sm0.getOPERATOR_ID()),
                    String.valueOf(sm0.getLONGITUDE()),
                    String.valueOf(sm0.getLATITUDE()),
                    String.valueOf(sm0.getTOTAL_DISCOUNT_AMOUNT()),
                    String.valueOf(sm0.getTOTAL_BEFORE_DISC()),
                    String.valueOf(sm0.getTOTAL_AFTER_DISC()),
                    String.valueOf(sm0.getTOTAL_VAT()),
                    String.valueOf(sm0.getTOTAL_AFTER_VAT()),
                    String.valueOf(sm0.getROUNDING()),
                    String.valueOf(getCustomerCode()),
                    String.valueOf(sm0.getCUSTOMER_NAME()),
                    String.valueOf(sm0.getTNKB()),
                    String.valueOf(sm0.getCUSTOMER_HP()),
                    String.valueOf(sm0.getCHANGE_USER_ID()),
                    String.valueOf(sm0.getCHANGE_DATETIME()),
                    String.valueOf(sm0.getSITE_CODE())});

            // Moves every line of document '0', at any site, to the new number and normalises its
            // amounts. NULL discounts become 0, a NULL voucher number becomes empty text,
            // TOTAL_BEFORE_DISC becomes price times quantity and TOTAL_AFTER_DISC that product
            // minus the line discount; for price 15000, quantity 2 and discount 3000 the line ends
            // with 30000 and 27000.
            String updateSales1 = " UPDATE " + TABLE_NAME2
                    + " SET " + SALES_DOC_NO + " = ? "
                    + ",CHANGE_USER_ID = ? "
                    + ",CHANGE_DATETIME = ? "
                    + ",TOTAL_BEFORE_DISC =  " + UNIT_PRICE + " * " + QUANTITY + " "
                    + "," + DISCOUNT_PERCENT + " = ifnull(" + DISCOUNT_PERCENT + ",0) "
                    + "," + DISCOUNT_AMOUNT_UNIT + " = ifnull(" + DISCOUNT_AMOUNT_UNIT + ",0) "
                    + "," + TOTAL_DISCOUNT_AMOUNT + " = ifnull(" + TOTAL_DISCOUNT_AMOUNT + ",0) "
                    + "," + VOUCHER_NUMBER + " = ifnull(" + VOUCHER_NUMBER + ",'') "
                    + "," + TOTAL_AFTER_DISC + " =  (" + UNIT_PRICE + " * " + QUANTITY + ") - ifnull(" + TOTAL_DISCOUNT_AMOUNT + ",0) "
                    + " WHERE "
                    + SALES_DOC_NO + "= '0'";
            // The change user is the header's operator and the change time is the header's
            // creation time, not the current clock.
            db.execSQL(updateSales1, new Object[]{
                    String.valueOf(sm0.getSALES_DOC_NO()),
                    String.valueOf(sm0.getOPERATOR_ID()),
                    String.valueOf(sm0.getCREATION_DATETIME())});

            // One CASH payment with reference '0' is written on every checkout, using sequence pk
            // and the header's TOTAL_AFTER_DISC as its amount, whether or not vouchers also paid
            // part of the sale.
            String updateSalesPayment = " INSERT INTO tSalesPayment (SITE_CODE "
                    + " ,SALES_DOC_NO "
                    + " ,SEQUENCE "
                    + " ,PAYMENT_TYPE "
                    + " ,PAYMENT_REF_NO "
                    + " ,AMOUNT "
                    + " ,CREATION_USER_ID "
                    + " ,CREATION_DATETIME) "
                    + " select ? , "
                    + " ? , "
                    + " ? , "
                    + " 'CASH' "
                    + ",'0' "
                    + ",? "
                    + ",? "
                    + ",?";
            db.execSQL(updateSalesPayment, new Object[]{
                    String.valueOf(sm0.getSITE_CODE()),
                    String.valueOf(sm0.getSALES_DOC_NO()),
                    String.valueOf(pk),
                    String.valueOf(sm0.getTOTAL_AFTER_DISC()),
                    String.valueOf(sm0.getCREATION_USER_ID()),
                    String.valueOf(sm0.getCREATION_DATETIME())});

            // Voucher payments come from tVoucherRedeem rows whose invoice number is the new
            // document number and whose redeemed shift is the header's shift; each such row adds
            // one VOUCHER payment with the voucher transaction id as reference and
            // SUM_VOUCHER_AMOUNT as amount.
            if (checkVoucher(sm0.getSALES_DOC_NO(), sm0.getSHIFT_NO())) {
                String voucher = "SELECT VOUCHER_TRX_ID, SUM_VOUCHER_AMOUNT "
                        + " FROM tVoucherRedeem b "
                        + " WHERE REDEEMED_SHIFT = ? "
                        + " AND INVOICE_NUMBER = ?";

                Cursor cursor1 = db.rawQuery(voucher, new String[]{
                        String.valueOf(sm0.getSHIFT_NO()),
                        String.valueOf(sm0.getSALES_DOC_NO())});
                if (cursor1.moveToFirst()) {
                    do {
                        pk += pk;
                        String updateSales = " INSERT INTO tSalesPayment (SITE_CODE "
                                + " ,SALES_DOC_NO "
                                + " ,SEQUENCE "
                                + " ,PAYMENT_TYPE "
                                + " ,PAYMENT_REF_NO "
                                + " ,AMOUNT "
                                + " ,CREATION_USER_ID "
                                + " ,CREATION_DATETIME) "
                                + " VALUES ( ? , "
                                + " ? , "
                                + " ? , "
                                + " 'VOUCHER' "
                                + ",? "
                                + ",? "
                                + ",? "
                                + ",? "
                                + ")";
                        db.execSQL(updateSales, new Object[]{
                                String.valueOf(sm0.getSITE_CODE()),
                                String.valueOf(sm0.getSALES_DOC_NO()),
                                String.valueOf(pk),
                                String.valueOf(cursor1.getString(0)),
                                String.valueOf(cursor1.getString(1)),
                                String.valueOf(sm0.getCREATION_USER_ID()),
                                String.valueOf(sm0.getCREATION_DATETIME())});
                    } while (cursor1.moveToNext());
                }
            }

            // Queues the sale for syncing: one tSyncLog row of type SALES with status '0', the
            // document number as KEY_1 and the operator as KEY_2, logged at the header's creation
            // time.
            String update = " INSERT INTO tSyncLog (SITE_CODE "
                    + " ,LOG_DATETIME "
                    + " ,TRANS_TYPE "
                    + " ,KEY_1 "
                    + " ,KEY_2 "
                    + " ,SYNC_STATUS "
                    + " ,CREATION_USER_ID "
                    + " ,CREATION_DATETIME) "
                    + " select ? , "
                    + " ? , "
                    + " 'SALES' "
                    + " ,? "
                    + " ,? "
                    + " ,'0' "
                    + " ,? "
                    + " ,?";
            db.execSQL(update, new Object[]{
                    String.valueOf(sm0.getSITE_CODE()),
                    String.valueOf(sm0.getCREATION_DATETIME()),
                    String.valueOf(sm0.getSALES_DOC_NO()),
                    String.valueOf(sm0.getOPERATOR_ID()),
                    String.valueOf(sm0.getCREATION_USER_ID()),
                    String.valueOf(sm0.getCREATION_DATETIME())});

            // This loop reads lines by the new document number, so it finds them only because the
            // line update above has already renumbered them; run earlier, it would write no stock
            // rows.
            String selectQuery2 = "SELECT  * FROM " + TABLE_NAME2 + " WHERE " + TABLE_NAME2 + "." + SALES_DOC_NO + " = ?";
            // db1 comes from the same helper and is the same open database object, which keeps the
            // stock writes inside the transaction begun on db.
            SQLiteDatabase db1 = this.getReadableDatabase();
            Cursor cursor = db1.rawQuery(selectQuery2, new String[]{String.valueOf(sm0.getSALES_DOC_NO())});
            if (cursor.moveToFirst()) {
                do {
                    // One stock movement of type SL per line, carrying the line's site, document,
                    // item and quantity, the header's sales date, and currentTime from
                    // construction as its creation time.
                    String updateTable = " INSERT INTO tStockMovement (SITE_CODE "
                            + " ,REF_MOVEMENT_TYPE "
                            + " ,REF_DOC_NO "
                            + " ,REF_DOC_DATE "
                            + " ,ITEM_CODE "
                            + " ,QUANTITY "
                            + " ,CREATION_USER_ID "
                            + " ,CREATION_DATETIME) "
                            + " select ? , "
                            + " 'SL' "
                            + ",? "
                            + ",? "
                            + ",? "
                            + ",? "
                            + ",? "
                            + ",?";
                    db1.execSQL(updateTable, new Object[]{
                            String.valueOf(cursor.getString(0)),
                            String.valueOf(cursor.getString(1)),
                            String.valueOf(sm0.getSALES_DATE()),
                            String.valueOf(cursor.getString(3)),
                            String.valueOf(cursor.getString(5)),
                            String.valueOf(sm0.getOPERATOR_ID()),
                            String.valueOf(currentTime)});

                    // Lowers current stock by the sold quantity for the item at that site; items
                    // whose mItem0 class is SC are left untouched, as are items with no
                    // tStockCurrent row, since the UPDATE then matches nothing. With stock 10 and
                    // a line quantity of 3 the row ends at 7.
                    String updateCurrentstock = " UPDATE tStockCurrent"
                            + " SET CURRENT_STOCK = CURRENT_STOCK - ? "
                            + " ,CHANGE_USER_ID = ? "
                            + " ,CHANGE_DATETIME = ? "
                            + " WHERE SITE_CODE = ? "
                            + " AND ITEM_CODE = ? "
                            + " AND ITEM_CODE NOT IN (SELECT ITEM_CODE FROM  mItem0 WHERE" +
                            "  ITEM_CLASS = 'SC')";
                    db1.execSQL(updateCurrentstock, new Object[]{
                            String.valueOf(cursor.getString(5)),
                            String.valueOf(sm0.getOPERATOR_ID()),
                            String.valueOf(currentTime),
                            String.valueOf(cursor.getString(0)),
                            String.valueOf(cursor.getString(3))});

                } while (cursor.moveToNext());
            }

            Log.i(TAG, "UpdateSales0: " + updateSalesPayment);

            // Marks success through db1, the same object as db, so the endTransaction on db below
            // commits the whole checkout.
            if (withinTransaction) {
                db1.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Log.i(TAG, "updateSales0: " + e);
        } finally {
            // Ends the transaction and closes the shared handle only when this call opened it.
            if (withinTransaction) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * True when tVoucherRedeem holds at least one row for this invoice number and redeemed shift;
     * UpdateSales0 uses it to decide whether to write voucher payments.
     */
    public boolean checkVoucher(String invoiceNumber, String shift) {
        db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM  tVoucherRedeem where INVOICE_NUMBER  = ? AND REDEEMED_SHIFT = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(invoiceNumber), String.valueOf(shift)});
        boolean checking = cursor.getCount() > 0;
        cursor.close();
        return checking;
    }

    /**
     * Merges a repeated pick of an item into its existing line for the same site and document: the
     * stored quantity and the model's quantity are added, not replaced. It opens no transaction,
     * so inside InsertSales it shares that transaction, while a standalone call commits its update
     * by itself.
     */
    public void UpdateSales1(Sales1Model sm1) {
        db = this.getReadableDatabase();
        ContentValues initialValues = new ContentValues();

        int QTY = 0;
        // Both quantities are parsed as whole numbers; a stored or supplied quantity with a
        // decimal part, such as 1.5, makes Integer.parseInt throw NumberFormatException.
        int currentQty = getQty(sm1.getSITE_CODE(), sm1.getSALES_DOC_NO(), sm1.getITEM_CODE());
        int sm1INT = Integer.parseInt(sm1.getQUANTITY());
        // A stored quantity of 2 and an incoming 1 give 3; when no line matches, getQty yields 0
        // and the update below changes nothing.
        QTY = currentQty + sm1INT;
        initialValues.put(QUANTITY, QTY);
        // A model that carries no discount (a product picked again) keeps the line's discount.
        if (sm1.getTOTAL_DISCOUNT_AMOUNT() != null) {
            initialValues.put(DISCOUNT_PERCENT, sm1.getDISCOUNT_PERCENT());
            initialValues.put(DISCOUNT_AMOUNT_UNIT, sm1.getDISCOUNT_AMOUNT_UNIT());
            initialValues.put(TOTAL_DISCOUNT_AMOUNT, sm1.getTOTAL_DISCOUNT_AMOUNT());
            initialValues.put(TOTAL_BEFORE_DISC, sm1.getTOTAL_BEFORE_DISC());
            initialValues.put(TOTAL_AFTER_DISC, sm1.getTOTAL_AFTER_DISC());
            initialValues.put(VOUCHER_NUMBER, sm1.getVOUCHER_NUMBER());
        }
        String[] qty = {sm1.getSITE_CODE(), sm1.getSALES_DOC_NO(), sm1.getITEM_CODE()};
        // Matching on site, document and item limits the update to that item's line within the
        // document.
        db.update(TABLE_NAME2, initialValues, SITE_CODE + "=? ANd " + SALES_DOC_NO + "=? AND " + ITEM_CODE + "=?", qty);
        Log.i(TAG, "UpdateSales1: " + QTY);
    }

    /**
     * Writes the model's discount and voucher fields onto every line of the site and document, not
     * only the model's item, so one call gives all lines the same discount values; quantity and
     * audit fields are left as they are.
     */
    public void UpdateSales1BeforeCheckout(Sales1Model sm1) {
        db = this.getReadableDatabase();
        ContentValues initialValues = new ContentValues();
        initialValues.put(DISCOUNT_PERCENT, sm1.getDISCOUNT_PERCENT());
        initialValues.put(DISCOUNT_AMOUNT_UNIT, sm1.getDISCOUNT_AMOUNT_UNIT());
        initialValues.put(TOTAL_DISCOUNT_AMOUNT, sm1.getTOTAL_DISCOUNT_AMOUNT());
        initialValues.put(TOTAL_BEFORE_DISC, sm1.getTOTAL_BEFORE_DISC());
        initialValues.put(TOTAL_AFTER_DISC, sm1.getTOTAL_AFTER_DISC());
        initialValues.put(VOUCHER_NUMBER, sm1.getVOUCHER_NUMBER());
        String[] qty = {sm1.getSITE_CODE(), sm1.getSALES_DOC_NO()};
        db.update(TABLE_NAME2, initialValues, SITE_CODE + "=? ANd " + SALES_DOC_NO + "=?", qty);
    }

    /**
     * Sets a cart line's quantity to the given value, replacing rather than adding, together with
     * the change user and time. The write happens only when current stock covers the request, and
     * the return value tells the caller which case occurred.
     */
    public boolean UpdateSalesCart1(Sales1Model sm1) {
        db = this.getReadableDatabase();
        ContentValues initialValues = new ContentValues();
        int stock = getStockItem(sm1.SITE_CODE, sm1.ITEM_CODE);
        // The requested quantity is parsed as a double and truncated for the stock check, so 3.7
        // is checked as 3, while the stored QUANTITY is still the original text.
        int inputQty = (int) Double.parseDouble(sm1.getQUANTITY());
        boolean isAvailable = false;
        initialValues.put(QUANTITY, sm1.getQUANTITY());
        // The cart adapters change only the quantity; their models carry no discount, and the
        // line keeps the promo already entered for it.
        if (sm1.getTOTAL_DISCOUNT_AMOUNT() != null) {
            initialValues.put(DISCOUNT_PERCENT, sm1.getDISCOUNT_PERCENT());
            initialValues.put(DISCOUNT_AMOUNT_UNIT, sm1.getDISCOUNT_AMOUNT_UNIT());
            initialValues.put(TOTAL_DISCOUNT_AMOUNT, sm1.getTOTAL_DISCOUNT_AMOUNT());
            initialValues.put(TOTAL_BEFORE_DISC, sm1.getTOTAL_BEFORE_DISC());
            initialValues.put(TOTAL_AFTER_DISC, sm1.getTOTAL_AFTER_DISC());
            initialValues.put(VOUCHER_NUMBER, sm1.getVOUCHER_NUMBER());
        }
        initialValues.put(CHANGE_USER_ID, sm1.getCHANGE_USER_ID());
        initialValues.put(CHANGE_DATETIME, String.valueOf(sm1.getCHANGE_DATETIME()));
        String[] qty = {sm1.getSITE_CODE(), sm1.getSALES_DOC_NO(), sm1.getITEM_CODE()};
        // With stock 5 a request of 5 passes and 6 fails; on failure nothing is written and false
        // is returned. An item unknown to tStockCurrent or mItem0 has stock 0, so any request of 1
        // or more fails.
        if (stock >= inputQty) {
            isAvailable = true;
            db.update(TABLE_NAME2, initialValues, SITE_CODE + "=? ANd " + SALES_DOC_NO + "=? AND " + ITEM_CODE + "=?", qty);
        }
        return isAvailable;
    }

    /**
     * Reads CURRENT_STOCK for one item at one site, joined to mItem0 so an item missing from the
     * master table counts as having no row. With no matching row simpleQueryForLong throws and the
     * caught exception leaves the result at 0; a fractional stock value is cut to its whole part.
     */
    public int getStockItem(String site_code, String item_code) {
        int current_stock = 0;
        db = getReadableDatabase();
        try {
            SQLiteStatement statement = db.compileStatement("SELECT CURRENT_STOCK " +
                    "FROM tStockCurrent a " +
                    "JOIN mItem0 b ON a.ITEM_CODE = b.ITEM_CODE " +
                    "WHERE a.SITE_CODE = ? " +
                    "AND a.ITEM_CODE = ?");
            statement.bindString(1, String.valueOf(site_code));
            statement.bindString(2, String.valueOf(item_code));
            current_stock = (int) statement.simpleQueryForLong();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return current_stock;
    }

    /**
     * Returns the QUANTITY of the first line for site, document and item, or 0 when there is none;
     * the stored value must be whole-number text, since Integer.parseInt rejects decimals and a
     * NULL quantity.
     */
    public int getQty(String site_code, String sales_doc_no, String items_code) {
        db = this.getReadableDatabase();
        String selectQuery2 = "SELECT QUANTITY FROM tsales1 WHERE SITE_CODE = ? AND SALES_DOC_NO = ? AND ITEM_CODE = ?";
        Cursor cursor = db.rawQuery(selectQuery2, new String[]{
                String.valueOf(site_code), String.valueOf(sales_doc_no), String.valueOf(items_code)});
        int qty = 0;
        if (cursor.moveToFirst()) {
            new Sales1Model();
            qty = Integer.parseInt(cursor.getString(0));
        }
        return qty;
    }

    /**
     * Proposes a sales document number from the header count: with 12 headers it returns SPIV/13,
     * and if the count fails it returns SPIV/1. A stored pending '0' header is part of that count.
     */
    public String SalesNnumber() {
        String noImei = "";
        int jml = 0;
        db = getReadableDatabase();
        try {
            SQLiteStatement statement = db.compileStatement("SELECT COUNT(*) jml FROM " + TABLE_NAME1);
            jml = (int) statement.simpleQueryForLong();
        } catch (Exception e) {
            System.out.println(e.toString());
        }

        int ret = jml + 1;

        noImei = "SPIV" + "/" + ret;
        return noImei;
    }

    /**
     * True when a header exists for this site, document and shift; InsertSales uses it to choose
     * between insert and update.
     */
    public boolean cekExistDataSales0(String site_code, String sales_doc_no, String shift_no) {
        db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_NAME1 + " where "
                + SITE_CODE + " = ? AND "
                + SALES_DOC_NO + " = ? AND "
                + SHIFT_NO + " = ? "
                + " ";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{
                String.valueOf(site_code), String.valueOf(sales_doc_no), String.valueOf(shift_no)});
        boolean checking = cursor.getCount() > 0;
        cursor.close();
        return checking;
    }

    /**
     * True when the document already has a line for this item at this site; InsertSales then
     * merges into that line instead of adding a second one.
     */
    public boolean cekExistDataSale1(String site_code, String sales_doc_no, String item_code) {
        db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_NAME2 + " where "
                + SITE_CODE + " = ? AND "
                + SALES_DOC_NO + " = ? AND "
                + ITEM_CODE + " = ? "
                + " ";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{
                String.valueOf(site_code), String.valueOf(sales_doc_no), String.valueOf(item_code)});
        boolean checking = cursor.getCount() > 0;
        cursor.close();
        return checking;
    }

    /**
     * Highest SEQUENCE among lines of the pending document '0' across all sites, with ifnull
     * turning an empty set into 0; a query failure also returns 0.
     */
    public int getSequence() {
        int jml = 0;
        db = getReadableDatabase();
        try {
            SQLiteStatement statement = db.compileStatement("SELECT ifnull(MAX(SEQUENCE),0) FROM " + TABLE_NAME2 + " WHERE " + SALES_DOC_NO + " = '0'");
            jml = (int) statement.simpleQueryForLong();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return jml;
    }

    /**
     * Loads header rows as models; dateTo is raw SQL placed after WHERE and may refer to the table
     * as a, for example a.SHIFT_NO = '1', while an empty string loads every header. REF_SITE_CODE,
     * REF_DOC_NO, ROUNDING and the audit columns are not copied.
     */
    public List<Sales0Model> SelectAllDataSales0(String dateTo) {
        List<Sales0Model> customerModels = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME1 + " a" + (!dateTo.equals("") ? " WHERE " + dateTo : dateTo);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Sales0Model sm = new Sales0Model("");
                sm.SITE_CODE = (cursor.getString(0));
                sm.SALES_DOC_NO = (cursor.getString(1));
                sm.SALES_STATUS = (cursor.getString(2));
                // SALES_DATE must be stored in Timestamp text form; a NULL or differently
                // formatted value makes Timestamp.valueOf throw IllegalArgumentException, which
                // this method does not catch.
                sm.SALES_DATE = (Timestamp.valueOf(cursor.getString(3)));
                sm.SHIFT_NO = (cursor.getString(6));
                sm.OPERATOR_ID = (cursor.getString(7));
                sm.LONGITUDE = (cursor.getString(8));
                sm.LATITUDE = (cursor.getString(9));
                sm.TOTAL_DISCOUNT_AMOUNT = (cursor.getString(10));
                sm.TOTAL_BEFORE_DISC = (cursor.getString(11));
                sm.TOTAL_AFTER_DISC = (cursor.getString(12));
                sm.TOTAL_VAT = (cursor.getString(13));
                sm.TOTAL_AFTER_VAT = (cursor.getString(14));
                sm.CUSTOMER_CODE = (cursor.getString(16));
                sm.CUSTOMER_NAME = (cursor.getString(17));
                sm.TNKB = (cursor.getString(18));
                sm.CUSTOMER_HP = (cursor.getString(19));

                customerModels.add(sm);
            } while (cursor.moveToNext());
        }
        Log.i(TAG, "SELECT tSales0: " + selectQuery);

        cursor.close();

        return customerModels;
    }

    /**
     * Loads one header joined to its operator in mEmployee0, with Condition as raw SQL after WHERE
     * using aliases a and b. If several rows match, each overwrites the same model, so the last
     * row read wins; with no match the blank model from the constructor is returned.
     */
    public Sales0Model SelectAllDataSales0Model(String Condition) {
        Sales0Model sm = new Sales0Model("");

        String selectQuery0 = "SELECT a.*, b.EMP_NAME FROM " + TABLE_NAME1 + " a JOIN mEmployee0 b ON a.OPERATOR_ID = b.EMP_NO " + (!Condition.equals("") ? " WHERE " + Condition : Condition);
        Log.d(TAG, "SelectAllDataSales0Model: " + selectQuery0);

        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery0, null);
        if (cursor.moveToFirst()) {
            do {
                sm.setSITE_CODE(cursor.getString(0));
                sm.setSALES_DOC_NO(cursor.getString(1));
                sm.setSALES_STATUS(cursor.getString(2));
                sm.setSALES_DATE(Timestamp.valueOf(cursor.getString(3)));
                sm.setSHIFT_NO(cursor.getString(6));
                sm.setLONGITUDE(cursor.getString(8));
                sm.setLATITUDE(cursor.getString(9));
                sm.setTOTAL_DISCOUNT_AMOUNT(cursor.getString(10));
                sm.setTOTAL_BEFORE_DISC(cursor.getString(11));
                sm.setTOTAL_AFTER_DISC(cursor.getString(12));
                sm.setTOTAL_AFTER_VAT(cursor.getString(14));
                sm.setCUSTOMER_CODE(cursor.getString(16));
                sm.setCUSTOMER_NAME(cursor.getString(17));
                sm.setTNKB(cursor.getString(18));
                sm.setCUSTOMER_HP(cursor.getString(19));
                // Index 24 is the first column after the 24 header columns, b.EMP_NAME, so the
                // model's OPERATOR_ID field receives the employee name rather than the operator id
                // at index 7.
                sm.setOPERATOR_ID(cursor.getString(24));
            } while (cursor.moveToNext());
        }
        Log.i(TAG, "SELECT tSales0: " + selectQuery0);

        return sm;
    }

    /**
     * Looks up the pending line for one item: the parameter is an item code, matched only within
     * document '0'. When several sites have such a line the last one read wins; with none, an
     * empty model is returned, and only the first six columns are ever copied.
     */
    public Sales1Model SelectDataSales1(String Condition) {

        Sales1Model sm1 = new Sales1Model();
        db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_NAME2 + " where SALES_DOC_NO = '0' AND ITEM_CODE = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(Condition)});

        if (cursor.moveToFirst()) {
            do {
                sm1.setSITE_CODE(cursor.getString(0));
                sm1.setSALES_DOC_NO(cursor.getString(1));
                sm1.setSEQUENCE(cursor.getString(2));
                sm1.setITEM_CODE(cursor.getString(3));
                sm1.setUNIT_PRICE(cursor.getString(4));
                sm1.setQUANTITY(cursor.getString(5));
            } while (cursor.moveToNext());
        }
        Log.i(TAG, "SELECT tSales1: " + selectQuery);
        return sm1;
    }

    /**
     * Builds line models with the item name and STOCK_KEEPING from mItem0 and keeps only lines
     * that have a header with the same document number in tsales0, so lines whose item or header
     * is missing are left out. dateTo is raw SQL after WHERE using aliases a, b and c, or empty
     * for all lines.
     */
    public List<Sales1Model> SelectAllDataSales1(String dateTo) {
        List<Sales1Model> customerModels = new ArrayList<>();
        String selectQuery = "SELECT  a."
                + SITE_CODE + ", a."
                + SALES_DOC_NO + ", a."
                + ITEM_CODE + ", b.ITEM_NAME, a."
                + QUANTITY + ", a." + UNIT_PRICE + " "
                + ", b.STOCK_KEEPING"
                + ", a." + TOTAL_BEFORE_DISC + ""
                + ", a." + TOTAL_AFTER_DISC + " "
                + ", a." + TOTAL_DISCOUNT_AMOUNT + "" +
                ", a." + VOUCHER_NUMBER + " " +
                "FROM " + TABLE_NAME2 + " a " +
                "JOIN mItem0 b ON a.ITEM_CODE = b.ITEM_CODE " +
                "JOIN tsales0 c ON a.SALES_DOC_NO = c.SALES_DOC_NO "
                + (!dateTo.equals("") ? " WHERE " + dateTo : dateTo);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Sales1Model sm1 = new Sales1Model();
                sm1.SITE_CODE = (cursor.getString(0));
                sm1.SALES_DOC_NO = (cursor.getString(1));
                sm1.ITEM_CODE = (cursor.getString(2));
                sm1.ITEM_NAME = cursor.getString(3);
                sm1.QUANTITY = (cursor.getString(4));
                sm1.UNIT_PRICE = (cursor.getString(5));
                sm1.STOCK = (cursor.getString(6));
                // Missing totals and voucher numbers come back as the text 0, whether the column
                // is SQL NULL or holds the text null, so callers can parse the totals without a
                // null check.
                sm1.TOTAL_BEFORE_DISC = (cursor.isNull(7) || cursor.getString(7).equals("null") ? "0" : cursor.getString(7));
                sm1.TOTAL_AFTER_DISC = (cursor.isNull(8) || cursor.getString(8).equals("null") ? "0" : cursor.getString(8));
                sm1.TOTAL_DISCOUNT_AMOUNT = (cursor.isNull(9) || cursor.getString(9).equals("null") ? "0" : cursor.getString(9));
                sm1.VOUCHER_NUMBER = (cursor.isNull(10) || cursor.getString(10).equals("null") ? "0" : cursor.getString(10));

                customerModels.add(sm1);
            } while (cursor.moveToNext());
        }
        Log.i(TAG, "SelectAllDataSales1: " + selectQuery);

        return customerModels;
    }

    /**
     * Removes headers with this document number at every site; the lines are left in place.
     */
    public void deleteSalesHeader(String sales_doc_no) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_NAME1 + " where " + SALES_DOC_NO + " = ?", new Object[]{String.valueOf(sales_doc_no)});
        db.close();
    }

    /**
     * Removes every line of the document at every site; the header is left in place.
     */
    public void deleteSalesDetail(String sales_doc_no) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_NAME2 + " where " + SALES_DOC_NO + " = ?", new Object[]{String.valueOf(sales_doc_no)});
        db.close();
    }

    /**
     * Removes one item's lines from a document at every site; the other lines and the header stay.
     */
    public void deleteItemSales(String item_code, String salesDoc) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "DELETE FROM " + TABLE_NAME2 + " where ITEM_CODE = ? AND " + SALES_DOC_NO + " = ?";
        db.execSQL(query, new Object[]{String.valueOf(item_code), String.valueOf(salesDoc)});
        Log.d(TAG, "deleteItemSales: " + query);
        db.close();
    }

    public double grandTotal(String condition) {
        String selectQuery1 = "";

        if (!condition.equals("")) {
            condition = " WHERE " + condition;
        }
        db = getReadableDatabase();
        double sumCash = 0;

        selectQuery1 = "SELECT " +
                " SUM(b.UNIT_PRICE * b.QUANTITY) - SUM(IFNULL(b.TOTAL_DISCOUNT_AMOUNT,0))  grndTotal " +
                "FROM  " +
                "tsales0 a " +
                "JOIN tsales1 b ON a.SITE_CODE = b.SITE_CODE AND a.SALES_DOC_NO = b.SALES_DOC_NO " + condition;
        Cursor cursorCash = db.rawQuery(selectQuery1, null);

        if (cursorCash.moveToFirst()) {
            try {
                // With no joined rows SUM yields NULL, so getString returns null, parseDouble
                // throws, and the catch leaves the result at 0.
                sumCash = Double.parseDouble(cursorCash.getString(0));
            } catch (Exception e) {
                Log.i("Err", "SumcashQuery: " + e);
            }
        }

        Log.i("SumcashQuery", "sumCash: " + sumCash);
        return sumCash;
    }

    /**
     * Returns the document number of the first header matching the raw SQL condition, or an empty
     * string when none matches; with several matches the row is whichever SQLite returns first, as
     * no ORDER BY is given.
     */
    public String getSalesDocNumber(String condition) {
        if (!condition.equals("")) {
            condition = " WHERE " + condition;
        }
        db = getReadableDatabase();
        String sales_doc_no = "";
        String selectQuery1 = "SELECT  SALES_DOC_NO FROM tsales0 " + condition;
        Cursor cursorCash = db.rawQuery(selectQuery1, null);
        if (cursorCash.moveToFirst()) {
            sales_doc_no = cursorCash.getString(0);
        }
        return sales_doc_no;
    }

    /**
     * Counts lines matching the raw SQL condition, or all lines when condition is empty.
     */
    public int getIteminSales(String condition) {
        if (!condition.equals("")) {
            condition = " WHERE " + condition;
        }
        db = getReadableDatabase();
        String selectQuery1 = "SELECT  COUNT(*) jml " +
                " FROM tsales1 " + condition;
        Cursor cursorCash = db.rawQuery(selectQuery1, null);
        int jml = 0;

        if (cursorCash.moveToFirst()) {
            jml = cursorCash.getInt(0);
        }
        return jml;
    }

    /**
     * Finds the first promo that applies to a sales line at this site and returns its 11 selected
     * columns as strings in query order: line quantity, required quantity, site, item, voucher
     * prefix, minimum amount, voucher-required flag, bundled flag, discount type, discount percent
     * and discount amount. With no match the list holds the single entry "-", so callers must
     * check its size before indexing.
     */
    public List<String> selectAllPromoVoucher(String site_code, String kondisi) {
        db = getReadableDatabase();
        List<String> promoCode = new ArrayList<>();
        if (!kondisi.equals("")) {
            kondisi = " AND " + kondisi;
        }

        // A line qualifies when currentTime lies in the promo's date range and price × quantity
        // reaches MINIMUM_AMOUNT; bundled promos also need the line to be the required item with
        // at least QTY_REQUIRED units. For a 50000 minimum, price 20000 with quantity 3 gives
        // 60000 and qualifies, quantity 2 gives 40000 and does not. The date check compares text,
        // so START_DATE and END_DATE must be stored year first like currentTime; kondisi is
        // appended with AND as raw SQL.
        String selectquery = "SELECT " +
                " d.QUANTITY " +
                ",e.QTY_REQUIRED " +
                ",a.SITE_CODE " +
                ",d.ITEM_CODE " +
                ",b.VOUCHER_PREFIX " +
                ",b.MINIMUM_AMOUNT " +
                ",b.VOUCHER_REQUIRED " +
                ",b.SYARAT_BUNDLED " +
                ",c.DISCOUNT_TYPE " +
                ",c.DISCOUNT_PERCENT " +
                ",ifnull(c.DISCOUNT_AMOUNT,0) DISCOUNT_AMOUNT " +
                "FROM mPromo_Site a " +
                "JOIN mPromo0 b ON a.PROMO_CODE = b.PROMO_CODE " +
                "JOIN mPromo1 c ON b.PROMO_CODE = c.PROMO_CODE " +
                "JOIN tsales1 d ON c.ITEM_CODE = d.ITEM_CODE AND d.SITE_CODE = a.SITE_CODE " +
                "JOIN tsales0 g ON d.SALES_DOC_NO = g.SALES_DOC_NO AND d.SITE_CODE = g.SITE_CODE " +
                "JOIN mPromo_Syarat e ON a.PROMO_CODE = e.PROMO_CODE " +
                "JOIN mPromo_Voucher f ON b.VOUCHER_PREFIX = f.VOUCHER_PREFIX " +
                "WHERE " +
                "d.SITE_CODE = ? " +
                "AND  '" + currentTime + "' BETWEEN b.START_DATE AND b.END_DATE " +
                "AND (" +
                "(b.SYARAT_BUNDLED == 'true' AND d.ITEM_CODE = e.ITEM_CODE_REQUIRED AND d.QUANTITY >= e.QTY_REQUIRED AND (d.UNIT_PRICE * QUANTITY) >= b.MINIMUM_AMOUNT) " +
                "OR (b.SYARAT_BUNDLED == 'false'  AND (d.UNIT_PRICE * QUANTITY) >= b.MINIMUM_AMOUNT ) " +
                ") " +
                kondisi + " ";
        Log.d(TAG, "selectAllPromoVoucher: " + selectquery);
        Cursor cursor = db.rawQuery(selectquery, new String[]{String.valueOf(site_code)});
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                promoCode.add(cursor.getString(0));
                promoCode.add(cursor.getString(1));
                promoCode.add(cursor.getString(2));
                promoCode.add(cursor.getString(3));
                promoCode.add(cursor.getString(4));
                promoCode.add(cursor.getString(5));
                promoCode.add(cursor.getString(6));
                promoCode.add(cursor.getString(7));
                promoCode.add(cursor.getString(8));
                promoCode.add(cursor.getString(9));
                promoCode.add(cursor.getString(10));
            }
        } else {
            promoCode.add("-");
        }

        cursor.close();

        return promoCode;
    }

    /**
     * Looks for a tVoucherPromo row with this code and document; when one exists it loads the
     * first applicable promo through selectAllPromoVoucher, whose index 8 holds the discount type.
     */
    public void submitVoucher(String site_code, String salesDoc, String shift, String voucherCode) {

        db = getReadableDatabase();
        String selectQuery = "SELECT * FROM tVoucherPromo WHERE voucherCode = ? AND salesDocNo = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(voucherCode), String.valueOf(salesDoc)});
        if (cursor.getCount() > 0) {
            List<String> sales0 = selectAllPromoVoucher(site_code, "");
            sales0.get(8).equals("%");
        }
        cursor.close();
    }

    public void deleteVoucher(String siteCode, String salesDocNo, String shiftNo) {
    }

    /**
     * Validates a typed voucher code against each active voucher setup of promos open at this site
     * and, for every setup it matches, adds that promo's discount on the pending lines to the
     * returned amount. Each setup row that does not match calls msgPromo, so with several setups a
     * valid code can still trigger messages from the others; a result of 0 means no discount was
     * found.
     */
    public double checkVoucherCode(String kodeVoucher, String siteCode, View view) {
        db = getReadableDatabase();
        snackBarMessage msg = new snackBarMessage();
        String selectquery = "SELECT " +
                "c.RECORD_STATUS" +
                ", c.VOUCHER_PREFIX " +
                ", c.VOUCHER_FROM " +
                ", c.VOUCHER_TO " +
                ", c.NUMERIC_LENGTH" +
                ", b.START_DATE" +
                ", b.END_DATE " +
                "FROM mPromo_Site a " +
                " JOIN mPromo0 b ON a.PROMO_CODE = b.PROMO_CODE " +
                " JOIN mPromo_Voucher c ON b.VOUCHER_PREFIX = c.VOUCHER_PREFIX " +
                "WHERE a.SITE_CODE = ? AND c.RECORD_STATUS = 'A'" +
                " AND '" + currentTime + "' BETWEEN b.START_DATE AND b.END_DATE ";
        Cursor cursor = db.rawQuery(selectquery, new String[]{String.valueOf(siteCode)});
        double amount = 0;
        try {
            if (cursor.moveToFirst()) {
                do {
                    // split the code into its prefix and its numeric part of NUMERIC_LENGTH digits
                    String minus = kodeVoucher.substring(0, (kodeVoucher.length() - cursor.getInt(4)));
                    String max = kodeVoucher.substring(minus.length(), kodeVoucher.length());

                    // A code matches a setup when its leading part equals VOUCHER_PREFIX and its
                    // trailing number lies within VOUCHER_FROM to VOUCHER_TO inclusive. With
                    // prefix PRM, length 4 and range 1 to 500, the code PRM0042 splits into PRM
                    // and 0042, that is 42, and passes, while PRM0900 fails the upper bound.
                    if (minus.equals(cursor.getString(1))) {
                        if (Integer.parseInt(max) >= cursor.getInt(2)) {
                            if (Integer.parseInt(max) <= cursor.getInt(3)) {
                                if (max.length() == cursor.getInt(4)) {
                                    // Joins tsales1 on item code, and only the open cart lines
                                    // (document '0') contribute. A percent type gives price ×
                                    // quantity × percent / 100, for example 20000 × 2 at 10%
                                    // giving 4000; any other type gives the fixed amount. getInt
                                    // truncates each term.
                                    String qty = "SELECT " +
                                            " CASE " +
                                            "       WHEN DISCOUNT_TYPE == '%' THEN (c.UNIT_PRICE * c.QUANTITY) * (b.DISCOUNT_PERCENT / 100.0) " +
                                            "       ELSE b. DISCOUNT_AMOUNT" +
                                            " END NOMINAL " +
                                            " FROM mPromo0 a" +
                                            " JOIN mPromo1 b ON a.PROMO_CODE = b.PROMO_CODE" +
                                            " JOIN tsales1 c ON b.ITEM_CODE = c.ITEM_CODE" +
                                            " WHERE VOUCHER_PREFIX = ? AND c.SALES_DOC_NO = '0' ";
                                    Cursor cursortotal = db.rawQuery(qty, new String[]{minus});
                                    if (cursortotal.moveToFirst()) {
                                        do {
                                            // Amounts from all matching promo lines add up, so two
                                            // discounted lines giving 4000 and 1500 return 5500.
                                            amount += cursortotal.getInt(0);
                                        } while (cursortotal.moveToNext());
                                    }
                                } else {
                                    msg.msgPromo("Kode Voucher Tidak Sesuai", view);
                                }
                            } else {
                                msg.msgPromo("Kode Voucher Tidak Sesuai", view);
                            }
                        } else {
                            msg.msgPromo("Kode Voucher Tidak Sesuai", view);
                        }
                    } else {
                        msg.msgPromo("Kode Voucher Tidak Sesuai", view);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A code shorter than NUMERIC_LENGTH makes substring throw and a non-digit number part
            // makes parseInt throw; either lands here, calls msgAlert and returns whatever amount
            // earlier rows had already added.
            msg.msgAlert("Kode Voucher tidak Sesuai", view);
        }
        return amount;
    }

    /**
     * Sums TOTAL_AFTER_VAT over headers of one site and shift. The sum is read with
     * simpleQueryForLong, so a fractional total such as 125000.75 comes back as 125000; a query
     * failure leaves 0.
     */
    public double getBiayaSales(String shiftNo, String siteCode) {
        double jmlTotal = 0;
        db = getReadableDatabase();
        try {
            SQLiteStatement statement = db.compileStatement("SELECT SUM(TOTAL_AFTER_VAT) AMOUNT FROM " + TABLE_NAME1 + " WHERE " + SITE_CODE + " = ? AND " + SHIFT_NO + " = ?");
            statement.bindString(1, String.valueOf(siteCode));
            statement.bindString(2, String.valueOf(shiftNo));
            jmlTotal = statement.simpleQueryForLong();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return jmlTotal;
    }

    /**
     * Highest payment SEQUENCE recorded in tSalesPayment for the document, or 0 when it has none
     * or the query fails; UpdateSales0 adds one to get the cash payment's sequence.
     */
    public int getLatestPKPayment(String sales_doc_no) {
        int jml = 0;
        db = getReadableDatabase();
        try {
            SQLiteStatement statement = db.compileStatement("SELECT ifnull(MAX(SEQUENCE),0) FROM  tSalesPayment WHERE SALES_DOC_NO = ?");
            statement.bindString(1, String.valueOf(sales_doc_no));
            jml = (int) statement.simpleQueryForLong();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return jml;
    }

}
