/*
 * Records stock adjustments in the local SQLite file IPEv2.db: a header table, a detail table, and
 * the stock tables they feed. insertAdjustment takes one header and one detail line. It uses the
 * cekExist helpers to skip rows already stored. For each new detail line it also adjusts
 * tStockCurrent and appends to tStockMovement. A new header is queued in tSyncLog with SYNC_STATUS
 * '0'. All writes from one call run in one transaction unless the caller already holds one, and
 * then the caller owns commit and close. GetAdjDocNo reads back the document number stored for a
 * system number.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import id.co.dravavel.ipev2.Model.Adjustment0Model;
import id.co.dravavel.ipev2.Model.Adjustment1Model;

public class AdjustmentDBHelper extends SQLiteOpenHelper {
    /**
     * Reassigned at the start of every method. insertAdjustment calls the cekExist methods
     * mid-transaction; SQLiteOpenHelper returns its cached open database to them, so the
     * transaction stays in force.
     */
    SQLiteDatabase db;
    /**
     * BluetoothDeviceDBHelper opens the same IPEv2.db file with this same number; raising it runs
     * onUpgrade here.
     */
    public final static int DATABASE_VERSION = 4;
    public final static String DATABASE_NAME = "IPEv2.db";
    private static final String TAG = "tadJustment0";

    public static final String TABLE_NAME1 = "tadJustment0";
    public static final String TABLE_NAME2 = "tadJustment1";
    public static final String SITE_CODE = "SITE_CODE";
    public static final String STOCKADJ_DOC_NO = "STOCKADJ_DOC_NO";
    public static final String ADJ_SYS_NO = "ADJ_SYS_NO";
    public static final String STOCKADJ_STATUS = "STOCKADJ_STATUS";
    public static final String STOCKADJ_DATE = "STOCKADJ_DATE";
    public static final String REF_DOC_NO = "REF_DOC_NO";
    public static final String REMARKS = "REMARKS";
    public static final String CREATION_USER_ID = "CREATION_USER_ID";
    public static final String CREATION_DATETIME = "CREATION_DATETIME";
    public static final String CHANGE_USER_ID = "CHANGE_USER_ID";
    public static final String CHANGE_DATETIME = "CHANGE_DATETIME";
    public static final String SEQUENCE = "SEQUENCE";
    public static final String ITEM_CODE = "ITEM_CODE";
    public static final String ADJ_QTY = "ADJ_QTY";
    public static final String REASON = "REASON";
    /**
     * The header table has no primary key. Duplicate headers are kept out only by the
     * cekExistDataAdj0 check in insertAdjustment.
     */
    public static final String TABLE_CREATE1 = "CREATE TABLE IF NOT EXISTS  "+TABLE_NAME1+"("+
            SITE_CODE +" VARCHAR(20)" + " not null, " +
            STOCKADJ_DOC_NO +" VARCHAR(20)" + " not null, " +
            ADJ_SYS_NO +" NUMERIC(9,2)" + " not null," +
            STOCKADJ_STATUS +" VARCHAR(2)" + " not null, " +
            STOCKADJ_DATE +" DATETIME" + " not null, " +
            REF_DOC_NO +" VARCHAR(20)" + " not null, " +
            REMARKS + " VARCHAR(255)" + " null, " +
            CREATION_USER_ID +" VARCHAR(10)" +" null, " +
            CREATION_DATETIME +" DATETIME" +" null, " +
            CHANGE_USER_ID +" VARCHAR(10)" +" null, " +
            CHANGE_DATETIME +" DATETIME" +" null" +
            ");";
    /**
     * The detail table has no key either. It repeats SITE_CODE, STOCKADJ_DOC_NO and ADJ_SYS_NO to
     * tie each line to its header.
     */
    public static final String TABLE_CREATE2 = "CREATE TABLE IF NOT EXISTS  "+TABLE_NAME2+"("+
            SITE_CODE +" VARCHAR(20)" + " not null, " +
            STOCKADJ_DOC_NO +" VARCHAR(20)" + " not null, " +
            ADJ_SYS_NO +" NUMERIC(9,2)" + " not null, " +
            SEQUENCE +" NUMERIC(9,2)" + " null, " +
            ITEM_CODE +" VARCHAR(20)" +" null, " +
            ADJ_QTY + " NUMERIC(9,2)" +" null, " +
            REASON +" VARCHAR(255)" + " null, " +
            CREATION_USER_ID +" VARCHAR(10)" +" null, " +
            CREATION_DATETIME +" DATETIME" +" null, " +
            CHANGE_USER_ID +" VARCHAR(10)" +" null, " +
            CHANGE_DATETIME +" DATETIME" +" null" +
            ");";

    public AdjustmentDBHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_CREATE1);
        db.execSQL(TABLE_CREATE2);
    }

    /**
     * On a version increase both tables are dropped and recreated empty, so no stored adjustments
     * survive an upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME1);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME2);
        onCreate(db);
    }

    /**
     * Write order is header, sync log, detail, current stock, then stock movement. The header part
     * and the detail part are each skipped when their row already exists, so calling twice with
     * the same pair changes nothing the second time.
     */
    public void insertAdjustment(Adjustment0Model ad0, Adjustment1Model ad1 ){
        db = getWritableDatabase();
        ContentValues values = new ContentValues();
        ContentValues values1 = new ContentValues();
        // Records whether a caller already opened a transaction. Only when b is false does this
        // method begin, commit, end and close.
        final boolean b = db.inTransaction();

        if (!b){
            db.beginTransaction();
        }

        try {

            String query = "";
            // A header counts as existing by the triple ADJ_SYS_NO, REF_DOC_NO, SITE_CODE.
            // STOCKADJ_DOC_NO is not part of the match.
            if ( !cekExistDataAdj0(ad0.getADJ_SYS_NO() , ad0.getREF_DOC_NO() , ad0.getSITE_CODE() ) ) {

                values.put(SITE_CODE,ad0.getSITE_CODE());
                values.put(STOCKADJ_DOC_NO,ad0.getSTOCKADJ_DOC_NO());
                values.put(ADJ_SYS_NO,ad0.getADJ_SYS_NO());
                values.put(STOCKADJ_STATUS,ad0.getSTOCKADJ_STATUS());
                values.put(STOCKADJ_DATE,String.valueOf(ad0.getSTOCKADJ_DATE()));
                values.put(REF_DOC_NO,ad0.getREF_DOC_NO());
                values.put(REMARKS,ad0.getREMARKS());
                values.put(CREATION_USER_ID,ad0.getCREATION_USER_ID());
                values.put(CREATION_DATETIME,String.valueOf(ad0.getCREATION_DATETIME()));
                db.insert(TABLE_NAME1, null, values);
                Log.d(TAG, "insertAdjustment: "+values);

                // The keys are KEY_1 = ADJ_SYS_NO, KEY_2 = REF_DOC_NO and KEY_3 = SITE_CODE. The
                // adjustment date is used as LOG_DATETIME. The entry is only written together with
                // a new header.
                query = " INSERT INTO tSyncLog " +
                        "(SITE_CODE " +
                        "  ,LOG_DATETIME " +
                        "  ,TRANS_TYPE " +
                        "  ,KEY_1 " +
                        "  ,KEY_2 " +
                        "  ,KEY_3 " +
                        "  ,SYNC_STATUS" +
                        "  ,CREATION_USER_ID" +
                        "  ,CREATION_DATETIME)" +
                        "  select ? , ? , 'ADJUSTMENT' ,? ,? ,? ,'0' ,? ,?";

                db.execSQL(query, new Object[]{
                        String.valueOf(ad0.getSITE_CODE()),
                        String.valueOf(ad0.getSTOCKADJ_DATE()),
                        String.valueOf(ad0.getADJ_SYS_NO()),
                        String.valueOf(ad0.getREF_DOC_NO()),
                        String.valueOf(ad0.getSITE_CODE()),
                        String.valueOf(ad0.getCREATION_USER_ID()),
                        String.valueOf(ad0.getCREATION_DATETIME())});
            }

            // A detail counts as existing by ADJ_SYS_NO, SITE_CODE and ITEM_CODE, without
            // SEQUENCE. A second line for the same item in the same adjustment is therefore
            // skipped, together with its stock change.
            if ( !cekExistDataAdj1(ad1.getADJ_SYS_NO() , ad1.getSITE_CODE() , ad1.getITEM_CODE()) ) {
                values1.put(SITE_CODE,ad1.getSITE_CODE());
                // The document number comes from the header model ad0, not from ad1.
                values1.put(STOCKADJ_DOC_NO,ad0.getSTOCKADJ_DOC_NO());
                values1.put(ADJ_SYS_NO,ad1.getADJ_SYS_NO());
                values1.put(SEQUENCE,ad1.getSEQUENCE());
                values1.put(ITEM_CODE,ad1.getITEM_CODE());
                values1.put(ADJ_QTY,ad1.getADJ_QTY());
                values1.put(REASON,ad1.getREASON());
                values1.put(CREATION_USER_ID,ad1.getCREATION_USER_ID());
                values1.put(CREATION_DATETIME,String.valueOf(ad1.getCREATION_DATETIME()));
                db.insert(TABLE_NAME2, null, values1);
                // Update the current stock of the item, or create its stock row
                if(cekExistData(ad1.getITEM_CODE(),ad0.getSITE_CODE())){
                    // Adds ADJ_QTY, which can be negative. For example, a stock of 20 with ADJ_QTY
                    // -5 becomes 15, and with ADJ_QTY 3 it becomes 23.
                    query = "UPDATE tStockCurrent " +
                            "SET CURRENT_STOCK = CURRENT_STOCK + ? " +
                            ",CHANGE_USER_ID = ? " +
                            ",CHANGE_DATETIME = ? " +
                            "WHERE  ITEM_CODE= ? AND SITE_CODE = ? ";
                    db.execSQL(query, new Object[]{
                            ad1.getADJ_QTY(),
                            String.valueOf(ad0.getCREATION_USER_ID()),
                            String.valueOf(ad0.getCREATION_DATETIME()),
                            String.valueOf(ad1.getITEM_CODE()),
                            String.valueOf(ad0.getSITE_CODE())});
                }else{
                    // A new stock row starts at ADJ_QTY with ONHOLD_STOCK '0'. For example,
                    // ADJ_QTY 7 gives CURRENT_STOCK 7, and ADJ_QTY -2 gives -2.
                    query = "INSERT INTO tStockCurrent " +
                            "(SITE_CODE " +
                            "  ,ITEM_CODE " +
                            "  ,CURRENT_STOCK " +
                            "  ,ONHOLD_STOCK " +
                            "  ,CREATION_USER_ID" +
                            "  ,CREATION_DATETIME" +
                            "  ,CHANGE_USER_ID" +
                            "  ,CHANGE_DATETIME) " +
                            " SELECT ? , ? , ? ,'0' , ? ,? ,NULL ,NULL";
                    db.execSQL(query, new Object[]{
                            String.valueOf(ad0.getSITE_CODE()),
                            String.valueOf(ad1.getITEM_CODE()),
                            String.valueOf(ad1.getADJ_QTY()),
                            String.valueOf(ad0.getCREATION_USER_ID()),
                            String.valueOf(ad0.getCREATION_DATETIME())});
                }

                // One movement row per new detail line, typed 'AD', dated with the header's
                // adjustment date and carrying the signed quantity.
                query = " INSERT INTO tStockMovement " +
                        "(SITE_CODE " +
                        "  ,REF_MOVEMENT_TYPE " +
                        "  ,REF_DOC_NO " +
                        "  ,REF_DOC_DATE " +
                        "  ,ITEM_CODE " +
                        "  ,QUANTITY " +
                        "  ,CREATION_USER_ID " +
                        "  ,CREATION_DATETIME)" +
                        "  select ? , 'AD' , ? , ? , ? , ? ,? ,?";
                db.execSQL(query, new Object[]{
                        String.valueOf(ad0.getSITE_CODE()),
                        String.valueOf(ad0.getREF_DOC_NO()),
                        String.valueOf(ad0.getSTOCKADJ_DATE()),
                        String.valueOf(ad1.getITEM_CODE()),
                        String.valueOf(ad1.getADJ_QTY()),
                        String.valueOf(ad0.getCREATION_USER_ID()),
                        String.valueOf(ad0.getCREATION_DATETIME())});
            }

            // Without this, endTransaction below rolls back every write made in this call.
            if(!b){
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            // The exception does not reach the caller. When this method owns the transaction,
            // nothing was marked successful, so all inserts and updates from the call are undone.
            Log.i(TAG, "InsertSales: " +e);
        } finally {
            // When the caller owns the transaction, the database is left open and uncommitted for
            // it.
            if (!b) {
                db.endTransaction();
                db.close();
            }

        }
    }

    /**
     * Returns true if tStockCurrent already has a row for this site and item. insertAdjustment
     * uses it to choose between UPDATE and INSERT.
     */
    public boolean cekExistData(String ItemCode , String SiteCode){
        db = getReadableDatabase();
        String Query ="SELECT * FROM tStockCurrent WHERE SITE_CODE = ? AND ITEM_CODE = ?";
        Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(SiteCode), String.valueOf(ItemCode)});
        // An empty cursor means no match.
        if(cursor.getCount()<=0){
            cursor.close();
            return false;
        }
        cursor.close();
        return  true;
    }

    /**
     * Header lookup used by insertAdjustment; any row count above zero means the header exists.
     */
    public boolean cekExistDataAdj0(String AdjSysNo , String RefDocNo,String SiteCode){
        db = getReadableDatabase();
        String Query ="SELECT * FROM "+TABLE_NAME1+" where "+ADJ_SYS_NO+" = ? AND "+REF_DOC_NO+" = ? AND "+SITE_CODE+" = ?  ";
        Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(AdjSysNo), String.valueOf(RefDocNo), String.valueOf(SiteCode)});
        if(cursor.getCount()<=0){
            cursor.close();
            return false;
        }
        cursor.close();
        return  true;
    }

    /**
     * Detail lookup keyed by system number, site and item.
     */
    public boolean cekExistDataAdj1(String AdjSysNo , String SiteCode, String ItemCode){
        db = getReadableDatabase();
        String Query ="SELECT * FROM "+TABLE_NAME2+" where "+ADJ_SYS_NO+" = ? AND "+SITE_CODE+" = ? AND "+ITEM_CODE+" = ?  ";
        Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(AdjSysNo), String.valueOf(SiteCode), String.valueOf(ItemCode)});
        if(cursor.getCount()<=0){
            cursor.close();
            return false;
        }
        cursor.close();
        return  true;
    }

    /**
     * Returns the STOCKADJ_DOC_NO of the first header row matching AdjSysno, or an empty string if
     * none matches. Site is not checked, so equal system numbers at different sites give whichever
     * row SQLite returns first.
     */
    public String GetAdjDocNo(String AdjSysno) {
        db = getReadableDatabase();
        String log = "";

        try {
            SQLiteStatement s =
                    db.compileStatement("SELECT STOCKADJ_DOC_NO FROM tadJustment0 WHERE ADJ_SYS_NO = ?");
            s.bindString(1, String.valueOf(AdjSysno));
            // With no matching row, simpleQueryForString throws. The catch prints the exception,
            // and log stays "".
            log = s.simpleQueryForString();

        } catch (Exception e) {
            System.out.println(e.toString());

        }

        // return results
        return log;
    }
}
