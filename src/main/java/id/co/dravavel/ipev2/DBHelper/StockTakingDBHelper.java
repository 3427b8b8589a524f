/*
 * Keeps stock-taking documents in a local SQLite database, with header rows in mStockTaking0 and
 * item lines in mStockTaking1, both keyed by site code and document number. The insert methods
 * first probe for an existing row with the existence checks, then insert a new row or update the
 * existing one. They run inside a transaction that they open only when the caller has none, so
 * nested calls join the outer one. Every method works through the shared db field, which most
 * calls reassign before use. Query helpers return counts, quantities, the next line sequence and a
 * generated document number, and they return 0 or an empty string when the query fails.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import id.co.dravavel.ipev2.Model.StockTakingModel0;
import id.co.dravavel.ipev2.Model.StockTakingModel1;

import java.sql.Timestamp;

/**
 * Both tables live in IPEv2.db at version 4. Raising DATABASE_VERSION makes onUpgrade drop and
 * rebuild them, which discards every stored row.
 */
public class StockTakingDBHelper extends SQLiteOpenHelper {
    //tabel 0
    public static final String SITE_CODE = "SITE_CODE";
    public static final String STOCKTAKING_DOC_NO = "STOCKTAKING_DOC_NO";
    public static final String STOCKTAKING_STATUS= "STOCKTAKING_STATUS";
    public static final String STOCKTAKING_DATE =  "STOCKTAKING_DATE";
    public static final String STOCKTAKING_PIC = "STOCKTAKING_PIC";
    //tabel 1
    public static final String SEQUENCE = "SEQUENCE";
    public static final String ITEM_CODE = "ITEM_CODE";
    public static final String SYSTEM_NORMAL_QTY = "SYSTEM_NORMAL_QTY";
    public static final String SYSTEM_DAMAGE_QTY = "SYSTEM_DAMAGE_QTY";
    public static final String FOUND_NORMAL_QTY = "FOUND_NORMAL_QTY";
    public static final String FOUND_DAMAGE_QTY = "FOUND_DAMAGE_QTY";
    //table general
    public static final String CREATION_USER_ID = "CREATION_USER_ID";
    public static final String CREATION_DATETIME = "CREATION_DATETIME";
    public static final String CHANGE_USER_ID = "CHANGE_USER_ID";
    public static final String CHANGE_DATETIME = "CHANGE_DATETIME";

    private static final String TAG = "StockTakingDBHelper" ;
    //Timestamp
    Timestamp currentTime = new Timestamp(System.currentTimeMillis());
    //SQLite
    SQLiteDatabase db;
    public static final String TABLE_NAME1 = "mStockTaking0";
    public static final String TABLE_NAME2 = "mStockTaking1";
    public static final String DATABASE_NAME = "IPEv2.db";
    public static final int DATABASE_VERSION = 4;

    /**
     * The header table has no primary key or unique constraint. One row per site and document
     * number holds only because the insert methods check for an existing row first.
     */
    public static final String TABLE_CREATE1 = "CREATE TABLE IF NOT EXISTS  " +
            TABLE_NAME1 + "(" +
            SITE_CODE +" VARCHAR(20) not null, "+
            STOCKTAKING_DOC_NO +" VARCHAR(20) not null, "+
            STOCKTAKING_STATUS +" VARCHAR(2) not null, "+
            STOCKTAKING_DATE +" DATETIME null, "+
            STOCKTAKING_PIC +" varchar(20)  null, " +
            CREATION_USER_ID+ " VARCHAR(10) null ," +
            CREATION_DATETIME+ " DATETIME null ," +
            CHANGE_USER_ID+ " VARCHAR(10)  null ," +
            CHANGE_DATETIME+ " DATETIME null" +
            ");";

    /**
     * Each line is matched by site, document number and item code. SEQUENCE numbers the lines
     * within one document, starting at 1, and is assigned by getSequence.
     */
    public static final String TABLE_CREATE2 = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME2 + "(" +
            SITE_CODE +" VARCHAR(20) not null, "+
            STOCKTAKING_DOC_NO +" VARCHAR(20) not null, "+
            SEQUENCE +" INTEGER not null, "+
            ITEM_CODE +" VARCHAR(20) not null, "+
            SYSTEM_NORMAL_QTY +" NUMERIC(9,2) null, "+
            SYSTEM_DAMAGE_QTY +" NUMERIC(9,2) null, " +
            FOUND_NORMAL_QTY+ " NUMERIC(9,2)  null, " +
            FOUND_DAMAGE_QTY + " NUMERIC(9,2) null, "+
            CREATION_USER_ID+ " VARCHAR(10) null ," +
            CREATION_DATETIME+ " DATETIME null ," +
            CHANGE_USER_ID+ " VARCHAR(10)  null ," +
            CHANGE_DATETIME+ " DATETIME null" +
            ");";

    public StockTakingDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Both statements use IF NOT EXISTS, so this method can run again on an existing database,
        // as onUpgrade does, without failing.
        sqLiteDatabase.execSQL(TABLE_CREATE1);
        sqLiteDatabase.execSQL(TABLE_CREATE2);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // The header table is dropped and recreated; the first onCreate call leaves the line table
        // alone because it still exists. The line table is then dropped, and the second onCreate
        // call rebuilds only that table. Both tables end up empty whatever the old and new
        // versions are.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME1);
        onCreate(sqLiteDatabase);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME2);
        onCreate(sqLiteDatabase);
    }

    /**
     * Stores a header, inserting it when its site and document number are new and updating it
     * otherwise.
     */
    public void InsertHeaderStockTaking(StockTakingModel0 st)
    {
        db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // The transaction is opened only when none is active. Only the caller that opened it marks
        // it successful and ends it, so this method can also run inside a larger transaction.
        boolean newTransaction = !db.inTransaction();
        if (newTransaction)
            db.beginTransaction();
        try {
            // The existence check reassigns db, but getReadableDatabase hands back the database
            // already open for writing, so the check sees rows written earlier in this
            // transaction.
            if (UpdateStockTaking0(st.getSITE_CODE(), st.getSTOCKTAKING_DOC_NO()) == false) {
                cv.put(SITE_CODE, st.getSITE_CODE());
                cv.put(STOCKTAKING_DOC_NO, st.getSTOCKTAKING_DOC_NO());
                cv.put(STOCKTAKING_STATUS, st.getSTOCKTAKING_STATUS());
                cv.put(STOCKTAKING_DATE, st.getSTOCKTAKING_DATE());
                cv.put(STOCKTAKING_PIC, st.getSTOCKTAKING_PIC());
                cv.put(CREATION_USER_ID, st.getCREATION_USER_ID());
                // The creation time is stored as the string form of whatever the model returns.
                cv.put(CREATION_DATETIME, String.valueOf(st.getCREATION_DATETIME()));
                db.insert(TABLE_NAME1, null, cv);
            } else {
                // On this path the header gets new status, date, person and change fields, plus a
                // tSyncLog entry. That method joins the current transaction, so it does not close
                // the database.
                UpdateStockTakingBeforeConfirm(st);
            }
            if (newTransaction) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
        } finally {
            // If an exception skipped setTransactionSuccessful, ending the transaction rolls back
            // the whole header write.
            if (newTransaction) {
                db.endTransaction();

            }
        }
    }

    /**
     * Returns the document number of a header for this site with status '10'. simpleQueryForString
     * reads the first row; when no row matches it throws, and the caught exception leaves "" as
     * the result.
     */
    public String getStocktakingDocNo(String site)
    {
        db = this.getReadableDatabase();
        String str ="";
        try{
            SQLiteStatement statement = db.compileStatement("SELECT STOCKTAKING_DOC_NO FROM mStockTaking0 WHERE SITE_CODE = ? AND STOCKTAKING_STATUS = '10'");
            statement.bindString(1, String.valueOf(site));
            str = statement.simpleQueryForString();
        }
        catch(Exception e){
            String message= e.toString();
            System.out.println(message);
        }
        return str;
    }

    /**
     * Stores one counted item line. type "N" records the normal found quantity, "R" records the
     * damaged one, and any other value records neither.
     */
    public void InsertDetailsStockTaking(StockTakingModel1 st1,String type){
        db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        boolean newTransaction = !db.inTransaction();
        if (newTransaction)
            db.beginTransaction();
        try {
            // The sequence is worked out before the existence check but is used only when a new
            // line is inserted. For example, lines numbered 1 to 3 give 4.
            int seqid = getSequence(st1.getSTOCKTAKING_DOC_NO(), st1.getSITE_CODE()) + 1;
            if (UpdateStockTaking1(st1.getSITE_CODE(), st1.getSTOCKTAKING_DOC_NO(), st1.getITEM_CODE()) == false) {
                // Only one found quantity is set on insert, and the system quantities are left
                // null on this path.
                if(type.equals("N")) {cv.put(FOUND_NORMAL_QTY, st1.getFOUND_NORMAL_QTY());}
                if(type.equals("R")) {cv.put(FOUND_DAMAGE_QTY, st1.getFOUND_DAMAGE_QTY());}
                cv.put(SITE_CODE, st1.getSITE_CODE());
                cv.put(STOCKTAKING_DOC_NO, st1.getSTOCKTAKING_DOC_NO());
                cv.put(SEQUENCE,seqid );
                cv.put(ITEM_CODE, st1.getITEM_CODE());
                cv.put(CREATION_USER_ID, st1.getCREATION_USER_ID());
                cv.put(CREATION_DATETIME, String.valueOf(st1.getCREATION_DATETIME()));
                db.insert(TABLE_NAME2, null, cv);
            } else {
                UpdateStockTakingDetails(st1,type);
            }
            if (newTransaction) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Log.d(TAG, "InsertDetailsStockTaking: "+e);
        } finally {
            if (newTransaction) {
                db.endTransaction();
            }
        }
    }

    /**
     * Returns the highest line sequence of a document at a site, or 0 when it has no lines or the
     * query fails.
     */
    public int getSequence(String stocDoc,String siteCd){
        db = this.getReadableDatabase();
        int total = 0;
        try{
            // ifnull turns the NULL that MAX gives over zero rows into 0, so the first line of a
            // document gets sequence 1.
            SQLiteStatement statement = db.compileStatement("SELECT ifnull(MAX(SEQUENCE),0) FROM mStockTaking1 WHERE STOCKTAKING_DOC_NO = ? AND SITE_CODE = ?");
            statement.bindString(1, String.valueOf(stocDoc));
            statement.bindString(2, String.valueOf(siteCd));
            total = (int)statement.simpleQueryForLong();
        }
        catch(Exception e){
            String message= e.toString();
            System.out.println(message);
        }
        return total;
    }

    /**
     * Writes a header and one item line together in a single transaction. The header and the line
     * are each inserted when absent or updated when present.
     */
    public void InsertStockTaking(StockTakingModel0 st0 , StockTakingModel1 st1,String type){
        db = this.getWritableDatabase();
        ContentValues cv0 = new ContentValues();
        ContentValues cv1 = new ContentValues();
        boolean newTransaction = !db.inTransaction();
        if (newTransaction)
            db.beginTransaction();
        try {
            if(UpdateStockTaking0(st0.getSITE_CODE(),st0.getSTOCKTAKING_DOC_NO()) == false)
            {
                cv0.put(SITE_CODE, st0.getSITE_CODE());
                cv0.put(STOCKTAKING_DOC_NO, st0.getSTOCKTAKING_DOC_NO());
                cv0.put(STOCKTAKING_STATUS, st0.getSTOCKTAKING_STATUS());
                cv0.put(STOCKTAKING_DATE, st0.getSTOCKTAKING_DATE());
                cv0.put(STOCKTAKING_PIC, st0.getSTOCKTAKING_PIC());
                cv0.put(CREATION_USER_ID, st0.getCREATION_USER_ID());
                cv0.put(CREATION_DATETIME, String.valueOf(st0.getCREATION_DATETIME()));
                db.insert(TABLE_NAME1, null, cv0);
            }
            else{
            UpdateStockTakingBeforeConfirm(st0);
            }
            // A new line receives all four quantities from the model, but an existing line only
            // has the found quantity chosen by type changed.
            if(UpdateStockTaking1(st1.getSITE_CODE(),st1.getSTOCKTAKING_DOC_NO(),st1.getITEM_CODE()) == false)
            {
                cv1.put(SITE_CODE, st1.getSITE_CODE());
                cv1.put(STOCKTAKING_DOC_NO, st1.getSTOCKTAKING_DOC_NO());
                // The sequence is read inside the same transaction, so lines inserted earlier in
                // it are counted.
                cv1.put(SEQUENCE, getSequence(st1.getSTOCKTAKING_DOC_NO(), st1.getSITE_CODE()) + 1);
                cv1.put(ITEM_CODE, st1.getITEM_CODE());
                cv1.put(SYSTEM_NORMAL_QTY, st1.getSYSTEM_NORMAL_QTY());
                cv1.put(SYSTEM_DAMAGE_QTY, st1.getSYSTEM_DAMAGE_QTY());
                cv1.put(FOUND_NORMAL_QTY, st1.getFOUND_NORMAL_QTY());
                cv1.put(FOUND_DAMAGE_QTY, st1.getFOUND_DAMAGE_QTY());
                cv1.put(CREATION_USER_ID, st1.getCREATION_USER_ID());
                cv1.put(CREATION_DATETIME, String.valueOf(st1.getCREATION_DATETIME()));
                db.insert(TABLE_NAME2, null, cv1);
            }
            else{
                UpdateStockTakingDetails(st1,type);
            }
            if (newTransaction) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
        }
        finally {
            if (newTransaction) {
                db.endTransaction();
                // When this method owns the transaction, it closes the database after ending it.
                // Later calls must therefore open it again through getReadableDatabase or
                // getWritableDatabase.
                db.close();
            }
        }
    }

    /**
     * Only reads: returns true when at least one header row matches the site and document number.
     */
    public boolean UpdateStockTaking0(String site, String doc)
    {
        db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM " + TABLE_NAME1 +" where "+ SITE_CODE + " = ? AND "+ STOCKTAKING_DOC_NO +" = ? ";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(site), String.valueOf(doc)});
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    /**
     * Only reads: returns true when a line for this site, document and item already exists.
     */
    public boolean UpdateStockTaking1(String site, String doc, String item)
    {
        db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM " + TABLE_NAME2 +" where "+ SITE_CODE + " = ? AND "+ STOCKTAKING_DOC_NO +" = ? AND "+ ITEM_CODE +" = ? ";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(site), String.valueOf(doc), String.valueOf(item)});
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    /**
     * Looks for lines by document number alone, so a matching document at any site counts.
     */
    public boolean checkStockTaking1(String doc)
    {
        db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM " + TABLE_NAME2 +" where "+ STOCKTAKING_DOC_NO +" = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(doc)});
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    /**
     * Overwrites the status, date, person and change fields of the header matched by site and
     * document number, then appends a row to tSyncLog.
     */
    public void UpdateStockTakingBeforeConfirm(StockTakingModel0 st0){
        db = this.getReadableDatabase();
        boolean newTransaction = !db.inTransaction();
        if (newTransaction)
            db.beginTransaction();
        try {
            String query = " UPDATE " + TABLE_NAME1 +
                    " SET " + STOCKTAKING_STATUS + " = ? ," +
                    STOCKTAKING_DATE + " = ? ," +
                    STOCKTAKING_PIC + " = ? ," +
                    CHANGE_USER_ID + " = ? ," +
                    CHANGE_DATETIME + " = ? ";
            query+= " WHERE " + SITE_CODE + "= ? AND " + STOCKTAKING_DOC_NO + " = ?";
            Log.d(TAG, "UpdateStockTakingBeforeConfirm: "+query);
            db.execSQL(query, new Object[]{
                    String.valueOf(st0.getSTOCKTAKING_STATUS()),
                    String.valueOf(st0.getSTOCKTAKING_DATE()),
                    String.valueOf(st0.getSTOCKTAKING_PIC()),
                    String.valueOf(st0.getCHANGE_USER_ID()),
                    String.valueOf(st0.getCHANGE_DATETIME()),
                    String.valueOf(st0.getSITE_CODE()),
                    String.valueOf(st0.getSTOCKTAKING_DOC_NO())});

            // The log row stores the document number as KEY_1 and the site as KEY_2, with
            // TRANS_TYPE 'STOCK_TAKING' and SYNC_STATUS '0'. The header's change time fills both
            // LOG_DATETIME and CREATION_DATETIME. Because it runs in the same transaction as the
            // update, the update and its log row commit or roll back together.
            query = " INSERT INTO tSyncLog"
                    + " (SITE_CODE "
                    + " ,LOG_DATETIME "
                    + " ,TRANS_TYPE "
                    + " ,KEY_1 "
                    + " ,KEY_2 "
                    + " ,SYNC_STATUS "
                    + " ,CREATION_USER_ID "
                    + " ,CREATION_DATETIME) "
                    +" select ? "
                    +", ? "
                    +", 'STOCK_TAKING' "
                    +",? "
                    +",? "
                    +",'0' "
                    +",? "
                    +",?";
            db.execSQL(query, new Object[]{
                    String.valueOf(st0.getSITE_CODE()),
                    String.valueOf(st0.getCHANGE_DATETIME()),
                    String.valueOf(st0.getSTOCKTAKING_DOC_NO()),
                    String.valueOf(st0.getSITE_CODE()),
                    String.valueOf(st0.getCHANGE_USER_ID()),
                    String.valueOf(st0.getCHANGE_DATETIME())});
            if (newTransaction) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
        } finally {
            if (newTransaction) {
                db.endTransaction();
                // The database is closed only when this method opened the transaction. When it is
                // called from the insert methods, their transaction keeps the database open.
                db.close();
            }
        }
    }

    /**
     * Deletes the lines matching item and document number at every site. The method uses db as
     * last assigned, so an earlier call must have left an open database in it.
     */
    public void DeleteStockTakingDetail(StockTakingModel1 st1){
        String query = "DELETE FROM " + TABLE_NAME2 + " WHERE  " + ITEM_CODE + "= ? AND " + STOCKTAKING_DOC_NO + " = ? ";
        db.execSQL(query, new Object[]{String.valueOf(st1.getITEM_CODE()), String.valueOf(st1.getSTOCKTAKING_DOC_NO())});
    }

    /**
     * Matches on document and item only, so a line for the same pair at another site also counts
     * as existing.
     */
    public boolean cekExistStockTakingDetail(String stocDoc, String item)
    {
        db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_NAME2 +" WHERE "+ STOCKTAKING_DOC_NO + " = ? AND "+ ITEM_CODE +" = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(stocDoc), String.valueOf(item)});
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    /**
     * Removes every line of the document, whatever its site. Like the single delete, it relies on
     * db already holding an open database.
     */
    public void ClearStockTakingDetail(String doc){
        String query = "DELETE FROM " + TABLE_NAME2 +" WHERE  "+ STOCKTAKING_DOC_NO + " = ?";
        db.execSQL(query, new Object[]{String.valueOf(doc)});
    }

    /**
     * Changes one line in place and opens no transaction of its own, so inside an insert method it
     * becomes part of the caller's transaction.
     */
    public void UpdateStockTakingDetails(StockTakingModel1 st1,String type)
    {
        db=this.getReadableDatabase();
        ContentValues cv= new ContentValues();
        if(type.equals("N")) {cv.put(FOUND_NORMAL_QTY, st1.getFOUND_NORMAL_QTY());}
        if(type.equals("R")) {cv.put(FOUND_DAMAGE_QTY, st1.getFOUND_DAMAGE_QTY());}
        // Document number and item code are written back with the same values the WHERE clause
        // matched on, so the key columns do not change.
        cv.put(STOCKTAKING_DOC_NO, st1.getSTOCKTAKING_DOC_NO());
        cv.put(ITEM_CODE, st1.getITEM_CODE());
        cv.put(CHANGE_USER_ID, st1.getCHANGE_USER_ID());
        cv.put(CHANGE_DATETIME, String.valueOf(st1.getCHANGE_DATETIME()));
        String[] UpdateArg = {st1.getSITE_CODE(),st1.getSTOCKTAKING_DOC_NO(),st1.getITEM_CODE()};
        // The row is matched on site, document and item. When no row matches, nothing is updated
        // and no error is raised.
        db.update(TABLE_NAME2, cv, SITE_CODE + "=? AND " + STOCKTAKING_DOC_NO + "=? AND " + ITEM_CODE + "=?",UpdateArg);
    }

    /**
     * Builds the next document number from the count of all header rows, across every site, plus
     * one. For example, 3 headers and plant "P1" give "STN/P1/4".
     */
    public String stockTakingNumber(String plant){
        db = this.getReadableDatabase();
        int total = 0;
        try{
            SQLiteStatement statement = db.compileStatement("SELECT COUNT(*) jml FROM mStockTaking0");
            total = (int)statement.simpleQueryForLong();
        }
        catch(Exception e){
            String message= e.toString();
            System.out.println(message);
        }

        // If the count fails, total stays 0 and the result ends in "/1".
        total+=1;
        return "STN/"+plant+"/"+total;
    }

    /**
     * Returns the found quantity, normal for "N" and damaged for any other type, of the item at
     * the site within a status '10' document. It reads only the first matching row.
     */
    public int qtyStockTaking(String site,String item,String type){
        db = this.getReadableDatabase();
        int total = 0;
        String qtyType = type.equals("N") ? "FOUND_NORMAL_QTY" : "FOUND_DAMAGE_QTY";
        try{
            // The header is joined on document number only, not on site. The NUMERIC value is read
            // as a long, so a fractional quantity such as 2.5 comes back as 2.
            SQLiteStatement statement = db.compileStatement("SELECT "+qtyType+" " +
                                                            "FROM mStockTaking1 a " +
                                                            "JOIN mStockTaking0 b  ON a.STOCKTAKING_DOC_NO = b.STOCKTAKING_DOC_NO " +
                                                            " WHERE a.SITE_CODE = ? AND a.ITEM_CODE = ? AND b.STOCKTAKING_STATUS = '10'");
            statement.bindString(1, String.valueOf(site));
            statement.bindString(2, String.valueOf(item));
            // When no row matches, the query throws, the exception is caught, and 0 is returned.
            total = (int)statement.simpleQueryForLong();
        }
        catch(Exception e){
            String message= e.toString();
            System.out.println(message);
        }
        return total;
    }

    /**
     * Same lookup as qtyStockTaking, but restricted to the given document number instead of to
     * status '10'.
     */
    public int qtyStockTakingExists(String site,String item,String type,String stoDocNo){
        db = this.getReadableDatabase();
        int total = 0;
        String qtyType = type.equals("N") ? "FOUND_NORMAL_QTY" : "FOUND_DAMAGE_QTY";
        try{
            SQLiteStatement statement = db.compileStatement("SELECT "+qtyType+" " +
                    "FROM mStockTaking1 a " +
                    "JOIN mStockTaking0 b  ON a.STOCKTAKING_DOC_NO = b.STOCKTAKING_DOC_NO " +
                    " WHERE a.SITE_CODE = ? AND a.ITEM_CODE = ? AND b.STOCKTAKING_DOC_NO = ?");
            statement.bindString(1, String.valueOf(site));
            statement.bindString(2, String.valueOf(item));
            statement.bindString(3, String.valueOf(stoDocNo));
            total = (int)statement.simpleQueryForLong();
        }
        catch(Exception e){
            String message= e.toString();
            System.out.println(message);
        }
        return total;
    }

    /**
     * Counts the headers at the site whose status is '10'. The count is 0 when none match or the
     * query fails.
     */
    public int checkDraft(String site){
        db = this.getReadableDatabase();
        int total=0;
        try{
            SQLiteStatement statement = db.compileStatement("SELECT COUNT(*) jml " +
                                                            "FROM mStockTaking0 " +
                                                            "WHERE SITE_CODE = ? AND STOCKTAKING_STATUS = '10'");
            statement.bindString(1, String.valueOf(site));
            total = (int)statement.simpleQueryForLong();
        }
        catch(Exception e){
            String message= e.toString();
            System.out.println(message);
        }
        return total;
    }

    /**
     * Counts the lines belonging to status '10' headers at all sites. The join uses document
     * number alone, so a line whose document number appears on two headers is counted twice.
     */
    public int checkCountDetailStockTaking(){
        db = this.getReadableDatabase();
        int total=0;
        try{
            SQLiteStatement statement = db.compileStatement("SELECT COUNT(*) FROM mStockTaking0 a " +
                                                            "JOIN mStockTaking1 b ON a.STOCKTAKING_DOC_NO = b.STOCKTAKING_DOC_NO " +
                                                            "WHERE  a.STOCKTAKING_STATUS = '10'");
            total = (int)statement.simpleQueryForLong();
        }
        catch(Exception e){
            String message= e.toString();
            System.out.println(message);
        }
        return total;
    }
}
