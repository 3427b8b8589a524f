/*
 * Stores and reads transfer orders in the SQLite database "IPEv2.db", with one header row per
 * document in tTransferOrder0 and its item lines in tTransferOrder1, linked by HO_TO_DOC_NO. The
 * insert methods write one row each inside a transaction they open only when none is active. The
 * select and check methods query by document number, and several join the mItem0 table to attach
 * item names and keep only headers whose HO_TO_STATUS is '10'. Every method except the two
 * spare-part selects reassigns the shared db field to the database it works on.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import id.co.dravavel.ipev2.Model.TransferOrder0Model;
import id.co.dravavel.ipev2.Model.TransferOrder1Model;

import java.util.ArrayList;
import java.util.List;

public class TransferOrderDBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "IPEv2.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, and
     * onUpgrade drops and recreates both tables, so every stored transfer order is lost.
     */
    public static final int DATABASE_VERSION = 4;

    public static final String TABLE_NAME1 = "tTransferOrder0";
    public static final String HO_COMPANY_CODE = "HO_COMPANY_CODE";
    public static final String HO_TO_DOC_NO = "HO_TO_DOC_NO";
    public static final String HO_TO_DATE = "HO_TO_DATE";
    public static final String HO_TO_STATUS = "HO_TO_STATUS";
    public static final String ORIGIN_SITE_CODE = "ORIGIN_SITE_CODE";
    public static final String HO_TO_TRIP_CODE = "HO_TO_TRIP_CODE";
    public static final String DESTINATION_SITE_CODE = "DESTINATION_SITE_CODE";
    public static final String CREATION_USER_ID = "CREATION_USER_ID";
    public static final String CREATION_DATETIME = "CREATION_DATETIME";
    public static final String CHANGE_USER_ID = "CHANGE_USER_ID";
    public static final String CHANGE_DATETIME = "CHANGE_DATETIME";

    public static final String TABLE_NAME2 = "tTransferOrder1";
    public static final String SEQUENCE = "SEQUENCE";
    public static final String ITEM_CODE = "ITEM_CODE";
    public static final String UNIT_PRICE = "UNIT_PRICE";
    public static final String TO_QUANTITY = "TO_QUANTITY";
    private static final String TAG = "transferOrderDBHelper";
    /**
     * Reassigned by most methods before use, so it only ever holds the database handle from the
     * latest call.
     */
    SQLiteDatabase db;
    /**
     * Header schema in which company code, document number and date are required. No primary key
     * or unique constraint is declared, so inserting the same HO_TO_DOC_NO twice is not rejected
     * by the database; cekExistDataTO0 is the way to test for a document first.
     */
    public static final String TABLE_CREATE1 =
            "CREATE TABLE IF NOT EXISTS  " + TABLE_NAME1 + "("+HO_COMPANY_CODE+" VARCHAR(20) not null, "
                    +HO_TO_DOC_NO+" VARCHAR(30) not null, "
                    +HO_TO_DATE+" DATETIME not null, "
                    +HO_TO_STATUS+" VARCHAR(10) null, "
                    +ORIGIN_SITE_CODE+" VARCHAR(30) null, "
                    +HO_TO_TRIP_CODE+" VARCHAR(30) null, "
                    +DESTINATION_SITE_CODE+" VARCHAR(30) null, "
                    +CREATION_USER_ID+" VARCHAR(10) null "
                    +","+CREATION_DATETIME+" DATETIME null "
                    +","+CHANGE_USER_ID+" VARCHAR(10) null "
                    +","+CHANGE_DATETIME+" DATETIME null"
                    +");";

    /**
     * Line schema whose rows point to their header only through HO_TO_DOC_NO, with no foreign key
     * declared. The selects read the quantity and price columns back as strings.
     */
    public static final String TABLE_CREATE2 =
            "CREATE TABLE IF NOT EXISTS  " + TABLE_NAME2 + "("+ HO_COMPANY_CODE +" VARCHAR(30) not null, "
                    +HO_TO_DOC_NO+" VARCHAR(20) not null, "
                    +SEQUENCE+" INTEGER null, "
                    +ITEM_CODE+" VARCHAR(30)  null, "
                    +UNIT_PRICE+" NUMERIC(9,2) null, "
                    +TO_QUANTITY+" NUMERIC(9,2) null, "
                    +CREATION_USER_ID+" VARCHAR(10) null, "
                    +CREATION_DATETIME+" DATETIME null, "
                    +CHANGE_USER_ID+" VARCHAR(10) null, "
                    +CHANGE_DATETIME+" DATETIME null);";


    public TransferOrderDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both statements use IF NOT EXISTS, so calling onCreate when one table already exists
        // creates only the missing one.
        db.execSQL(TABLE_CREATE1);
        db.execSQL(TABLE_CREATE2);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Traced, the header table is dropped and onCreate rebuilds it, skipping the existing line
        // table. The line table is then dropped and onCreate rebuilds it, skipping the header.
        // Both tables end up empty with the current schema, whatever oldVersion was.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME1);
        onCreate(db);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME2);
        onCreate(db);
    }

    //region InsertTO0
    public boolean insertTO0(TransferOrder0Model tm0) {

        db = this.getWritableDatabase();
        ContentValues insertValues = new ContentValues();
        boolean createSuccessful = true;
        // If the caller already holds a transaction, this call joins it and leaves commit and
        // close to that caller. Otherwise it owns a transaction for this single row.
        boolean autoSavepoint = !db.inTransaction();
        if (autoSavepoint)
            db.beginTransaction();
        try {
            insertValues.put(HO_COMPANY_CODE, tm0.getHO_COMPANY_CODE());
            insertValues.put(HO_TO_DOC_NO, tm0.getHO_TO_DOC_NO());
            insertValues.put(HO_TO_DATE, tm0.getHO_TO_DATE());
            insertValues.put(HO_TO_STATUS, tm0.getHO_TO_STATUS());
            insertValues.put(HO_TO_TRIP_CODE, tm0.getHO_TO_TRIP_CODE());
            insertValues.put(ORIGIN_SITE_CODE, tm0.getORIGIN_SITE_CODE());
            insertValues.put(DESTINATION_SITE_CODE, tm0.getDESTINATION_SITE_CODE());
            insertValues.put(CREATION_USER_ID, tm0.getCREATION_USER_ID());
            // CHANGE_USER_ID and CHANGE_DATETIME are not put, so a new header stores null in both.
            insertValues.put(CREATION_DATETIME, tm0.getCREATION_DATETIME());
            // The returned flag turns false when insert returns -1 or when an exception is thrown
            // while building or inserting the row.
            if (db.insert(TABLE_NAME1, null, insertValues) == -1)
                createSuccessful = false;
            else if (autoSavepoint)
                db.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.i(TAG, "InsertTO: " + ex);
            createSuccessful = false;
        } finally {
            // The database is closed only when this call opened the transaction, because closing
            // inside a caller's transaction would cut that transaction off.
            if (autoSavepoint) {
                db.endTransaction();
                db.close();
            }
        }
        return createSuccessful;
    }
    //endregion

    //region InsertTO1
    public boolean insertTO1(TransferOrder1Model tm1) {

        db = this.getWritableDatabase();
        ContentValues insertValues = new ContentValues();
        boolean createSuccessful = true;
        // Same ownership rule as insertTO0: join an open transaction, otherwise own one for this
        // line row.
        boolean autoSavepoint = !db.inTransaction();
        if (autoSavepoint)
            db.beginTransaction();
        try {
            insertValues.put(HO_COMPANY_CODE, tm1.getHO_COMPANY_CODE());
            insertValues.put(HO_TO_DOC_NO, tm1.getHO_TO_DOC_NO());
            insertValues.put(SEQUENCE, tm1.getSEQUENCE());
            insertValues.put(ITEM_CODE, tm1.getITEM_CODE());
            insertValues.put(UNIT_PRICE, tm1.getUNIT_PRICE());
            insertValues.put(TO_QUANTITY, tm1.getTO_QUANTITY());
            insertValues.put(CREATION_USER_ID, tm1.getCREATION_USER_ID());
            // As with headers, the CHANGE_* columns are left null on insert.
            insertValues.put(CREATION_DATETIME, tm1.getCREATION_DATETIME());
            if (db.insert(TABLE_NAME2, null, insertValues) == -1)
                createSuccessful = false;
            else if (autoSavepoint)
                db.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.i(TAG, "InsertTO 1 : " + ex);
            createSuccessful = false;
        } finally {
            // The transaction is ended without setTransactionSuccessful when insert returned -1 or
            // threw, so that row is rolled back.
            if (autoSavepoint) {
                db.endTransaction();
                db.close();
            }
        }
        return createSuccessful;
    }
    //endregion

    public List<String> selectTOBBM(String supDocNo) {

        // Returns the document number, trip code and date of the first matching header whose
        // status is '10', in that order, or an empty list when none matches. The query does not
        // use the db field after this point.
        db = getReadableDatabase();

        List<String> selectExe = new ArrayList<String>();
        String selectQuery = "SELECT HO_TO_DOC_NO, HO_TO_TRIP_CODE, HO_TO_DATE FROM " + TABLE_NAME1 + " WHERE HO_TO_DOC_NO = ? AND HO_TO_STATUS = '10'";
        // A null supDocNo goes through String.valueOf(Object) and is bound as the text "null", so
        // it is not an error.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(supDocNo)});
        Log.d(TAG, "selectEmployeeNameAndRole: " + selectQuery);

        if (cursor.moveToFirst()) {
            selectExe.add(cursor.getString(0));
            selectExe.add(cursor.getString(1));
            selectExe.add(cursor.getString(2));
        }
        Log.d(TAG, "selectTOBBM: " + selectExe);
        return selectExe;
    }

    /**
     * The LEFT JOIN keeps lines whose ITEM_CODE has no mItem0 row, giving them a null ITEM_NAME.
     * The inner join to the header limits results to documents going to siteCode with status '10'.
     */
    public List<TOModel> selectTOSparepart(String documentNo, String siteCode) {

        List<TOModel> selectExe = new ArrayList<TOModel>();
        String selectQuery = "SELECT b.ITEM_NAME, a.ITEM_CODE, a.TO_QUANTITY FROM " + TABLE_NAME2 + " a LEFT JOIN mItem0 b ON a.ITEM_CODE = b.ITEM_CODE JOIN " + TABLE_NAME1 + " c ON c.HO_TO_DOC_NO = a.HO_TO_DOC_NO  AND c.DESTINATION_SITE_CODE = ? " +
                " WHERE a.HO_TO_DOC_NO = ? ";
        selectQuery += " AND c.HO_TO_STATUS = '10'";

        SQLiteDatabase db = this.getReadableDatabase();
        // siteCode is bound first because its placeholder sits in the ON clause, ahead of the
        // WHERE placeholder for documentNo.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(siteCode), String.valueOf(documentNo)});
        if (cursor.moveToFirst()) {
            do {
                TOModel record = new TOModel();
                record.setITEM_NAME(cursor.getString(0));
                record.setITEM_CODE(cursor.getString(1));
                record.setTO_QUANTITY(cursor.getString(2));
                // The received quantity starts equal to the ordered quantity; for example, a line
                // with TO_QUANTITY 5 comes back with both fields set to "5".
                record.setRECEIVE_QUANTITY(cursor.getString(2));
                selectExe.add(record);

            } while (cursor.moveToNext());
        }
        Log.i("List", "selectGROUP: " + selectQuery);
        return selectExe;
    }

    /**
     * Works like selectTOSparepart but matches the header's ORIGIN_SITE_CODE, not its destination.
     * It uses an inner join to mItem0, so lines whose item is not in mItem0 are left out.
     */
    public List<TOModel> selectPenarikanTOSparepart(String documentNo, String siteCode) {

        List<TOModel> selectExe = new ArrayList<TOModel>();
        String selectQuery = "SELECT b.ITEM_NAME, a.ITEM_CODE, a.TO_QUANTITY FROM " + TABLE_NAME2 + " a JOIN mItem0 b ON a.ITEM_CODE = b.ITEM_CODE JOIN " + TABLE_NAME1 + " c ON c.HO_TO_DOC_NO = a.HO_TO_DOC_NO  AND c.ORIGIN_SITE_CODE = ? " +
                " WHERE a.HO_TO_DOC_NO = ? ";
        selectQuery += " AND c.HO_TO_STATUS = '10'";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(siteCode), String.valueOf(documentNo)});
        if (cursor.moveToFirst()) {
            do {
                TOModel record = new TOModel();
                record.setITEM_NAME(cursor.getString(0));
                record.setITEM_CODE(cursor.getString(1));
                record.setTO_QUANTITY(cursor.getString(2));
                record.setRECEIVE_QUANTITY(cursor.getString(2));
                selectExe.add(record);

            } while (cursor.moveToNext());
        }
        Log.i("List", "selectGROUP: " + selectQuery);
        return selectExe;
    }

    /**
     * criteria is raw SQL pasted after WHERE, so callers must quote their own values. An empty
     * string returns every header, and null throws NullPointerException at equals. For example,
     * "HO_TO_STATUS = '10'" yields "SELECT * FROM tTransferOrder0  where HO_TO_STATUS = '10'".
     */
    public List<TransferOrder0Model> selectTO0(String criteria) {
        db = this.getReadableDatabase();

        if (!criteria.equals("")) {
            criteria = " where " + criteria;
        }

        TransferOrder0Model record;
        List<TransferOrder0Model> selectExe = new ArrayList<TransferOrder0Model>();
        String selectQuery = "SELECT * FROM " + TABLE_NAME1 + " ";
        selectQuery += criteria;
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                record = new TransferOrder0Model();
                // The indexes follow the column order in TABLE_CREATE1, where ORIGIN_SITE_CODE
                // comes before HO_TO_TRIP_CODE. Reordering that DDL would shift these fields.
                record.setHO_COMPANY_CODE(cursor.getString(0));
                record.setHO_TO_DOC_NO(cursor.getString(1));
                record.setHO_TO_DATE(cursor.getString(2));
                record.setHO_TO_STATUS(cursor.getString(3));
                record.setORIGIN_SITE_CODE(cursor.getString(4));
                record.setHO_TO_TRIP_CODE(cursor.getString(5));
                record.setDESTINATION_SITE_CODE(cursor.getString(6));
                record.setCREATION_USER_ID(cursor.getString(7));
                record.setCREATION_DATETIME(cursor.getString(8));
                record.setCHANGE_USER_ID(cursor.getString(9));
                record.setCHANGE_DATETIME(cursor.getString(10));
                selectExe.add(record);
            } while (cursor.moveToNext());
        }
        return selectExe;
    }

    /**
     * Same criteria handling as selectTO0, applied to the line table.
     */
    public List<TransferOrder1Model> selectTO1(String criteria) {

        db = this.getReadableDatabase();

        if (!criteria.equals("")) {
            criteria = " where " + criteria;
        }

        TransferOrder1Model record;
        List<TransferOrder1Model> selectExe = new ArrayList<TransferOrder1Model>();
        String selectQuery = "SELECT * FROM " + TABLE_NAME2 + " ";
        selectQuery += criteria;
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                record = new TransferOrder1Model();
                // The indexes follow TABLE_CREATE2's column order. SEQUENCE, UNIT_PRICE and
                // TO_QUANTITY are read as strings, whatever their declared types.
                record.setHO_COMPANY_CODE(cursor.getString(0));
                record.setHO_TO_DOC_NO(cursor.getString(1));
                record.setSEQUENCE(cursor.getString(2));
                record.setITEM_CODE(cursor.getString(3));
                record.setUNIT_PRICE(cursor.getString(4));
                record.setTO_QUANTITY(cursor.getString(5));
                record.setCREATION_USER_ID(cursor.getString(6));
                record.setCREATION_DATETIME(cursor.getString(7));
                record.setCHANGE_USER_ID(cursor.getString(8));
                record.setCHANGE_DATETIME(cursor.getString(9));
                selectExe.add(record);

            } while (cursor.moveToNext());
        }
        return selectExe;
    }

    public boolean cekExistDataTO0(String do_No){
        db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_NAME1 + " where HO_TO_DOC_NO = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(do_No)});
        boolean selectExe = false;
        // True when at least one header row carries the document number, counting duplicates as
        // one answer.
        selectExe = cursor.getCount() > 0;
        cursor.close();
        return selectExe;
    }

    /**
     * True when the document has a line with an item missing from mItem0 (null ITEM_NAME) or an
     * item whose RECORD_STATUS is not 'A'. Only a '10'-status header at siteCode counts. A null
     * RECORD_STATUS makes the <> test unknown, so such a row counts only through a null ITEM_NAME.
     */
    public boolean checkCountMissingItem(String toDoNo, String siteCode){
        db = this.getReadableDatabase();
        String selectQuery = "SELECT b.ITEM_NAME, a.ITEM_CODE, a.TO_QUANTITY , b.RECORD_STATUS FROM " + TABLE_NAME2 + " a LEFT JOIN mItem0 b ON a.ITEM_CODE = b.ITEM_CODE JOIN " + TABLE_NAME1 + " c " +
                "ON c.HO_TO_DOC_NO = a.HO_TO_DOC_NO  AND c.DESTINATION_SITE_CODE = ? " +
                "WHERE a.HO_TO_DOC_NO = ? " +
                " AND c.HO_TO_STATUS = '10' AND ((ITEM_NAME IS NULL) OR (RECORD_STATUS <> 'A')) ";
        // As in selectTOSparepart, the ON-clause site placeholder is bound before the document
        // number.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(siteCode), String.valueOf(toDoNo)});
        boolean selectExe = false;
        selectExe = cursor.getCount() > 0;
        cursor.close();
        return selectExe;
    }

    /**
     * Tests whether a document already has a line for the given item code, which is the check to
     * make before inserting that line.
     */
    public boolean cekExistDataTO1(String toDoNo, String itemCode){
        db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_NAME2 + " where HO_TO_DOC_NO = ? AND ITEM_CODE = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(toDoNo), String.valueOf(itemCode)});
        boolean selectExe = false;
        selectExe = cursor.getCount() > 0;
        cursor.close();
        return selectExe;
    }

    /**
     * Returns the ITEM_CODE of one line of the document, or "" when the query throws. With no
     * matching line, simpleQueryForString throws SQLiteDoneException, which is caught and printed.
     * A stored null ITEM_CODE comes back as null.
     */
    public String checkItemCode(String docNo) {
        String result = "";
        db = this.getReadableDatabase();
        try {

            String selectQuery = "SELECT ITEM_CODE FROM " + TABLE_NAME2 + " where HO_TO_DOC_NO = ? LIMIT 1";
            SQLiteStatement statement = db.compileStatement(selectQuery);
            statement.bindString(1, String.valueOf(docNo));
            result = statement.simpleQueryForString();

        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return result;
    }

    /**
     * A row of the spare-part selects, pairing the item name and code with an ordered and a
     * received quantity that those selects fill with the same value. The fields are public, so
     * they can be used directly or through the accessors.
     */
    public static class TOModel {
        public String ITEM_NAME;
        public String ITEM_CODE ;
        public String TO_QUANTITY ;
        public String RECEIVE_QUANTITY ;

        public String getITEM_NAME() {
            return ITEM_NAME;
        }

        public void setITEM_NAME(String ITEM_NAME) {
            this.ITEM_NAME = ITEM_NAME;
        }

        public String getITEM_CODE() {
            return ITEM_CODE;
        }

        public void setITEM_CODE(String ITEM_CODE) {
            this.ITEM_CODE = ITEM_CODE;
        }

        public String getTO_QUANTITY() {
            return TO_QUANTITY;
        }

        public void setTO_QUANTITY(String TO_QUANTITY) {
            this.TO_QUANTITY = TO_QUANTITY;
        }

        public String getRECEIVE_QUANTITY() {
            return RECEIVE_QUANTITY;
        }

        public void setRECEIVE_QUANTITY(String RECEIVE_QUANTITY) {
            this.RECEIVE_QUANTITY = RECEIVE_QUANTITY;
        }

    }
}
