/*
 * Stores campaign records and their voucher number ranges in two tables of one local SQLite file,
 * and answers yes/no and single-value lookups over them. Callers first check for a row with
 * cekExistCampaign or cekExistCampaignVoucher, then add it with an insert method or rewrite it
 * with the matching update method. The lookup methods (getActiveCampaign, getVoucherBeginNo,
 * getVoucherMaxNo, getVoucherInRange) take a caller-built WHERE fragment, and an empty fragment
 * means "all rows". Every method reopens the database through the inherited helper and stores it
 * in the shared db field.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import id.co.dravavel.ipev2.Model.CampaignModel;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class CampaignDBHelper extends SQLiteOpenHelper {
    private static final String TAG = "CampaignDBHelper";
    public static final String DATABASE_NAME = "IPEv2.db";
    Timestamp currentTime = new Timestamp(System.currentTimeMillis());

    public static final String TABLE_NAME1 = "mCampaign";
    public static final String RECORD_STATUS = "RECORD_STATUS";
    public static final String CAMPAIGN_ID = "CAMPAIGN_ID";
    public static final String CAMPAIGN_NAME = "CAMPAIGN_NAME";
    public static final String CAMPAIGN_START_DATE = "CAMPAIGN_START_DATE";
    public static final String CAMPAIGN_END_DATE = "CAMPAIGN_END_DATE";
    public static final String CREATION_USER_ID = "CREATION_USER_ID";
    public static final String CREATION_DATETIME = "CREATION_DATETIME";
    public static final String CHANGE_USER_ID = "CHANGE_USER_ID";
    public static final String CHANGE_DATETIME = "CHANGE_DATETIME";

    public static final String TABLE_NAME2 = "mCampaignVoucher";
    public static final String TC_CODE = "TC_CODE";
    public static final String VOUCHER_VALUE_CODE = "VOUCHER_VALUE_CODE";
    public static final String VOUCHER_BEGINNING_NO = "VOUCHER_BEGINNING_NO";
    public static final String VOUCHER_MAX_NO = "VOUCHER_MAX_NO";

    /**
     * Raising this number makes the framework call onUpgrade on the next open, which drops both
     * tables, so every stored campaign and voucher row is lost.
     */
    public static final int DATABASE_VERSION = 4;
    /**
     * Neither table declares a primary key, so a duplicate CAMPAIGN_ID is kept out only by callers
     * checking cekExistCampaign before insertCampaign. IF NOT EXISTS lets onCreate and
     * addTableCampaign run the same statement.
     */
    public static final String TABLE_CREATE1 = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME1 + "("+ RECORD_STATUS +" VARCHAR(1) not null, "+ CAMPAIGN_ID +" VARCHAR(4) not null, "+ CAMPAIGN_NAME +" VARCHAR(200) not null, "+ CAMPAIGN_START_DATE +" DATETIME not null, "+
            CAMPAIGN_END_DATE +" DATETIME not null, "+ CREATION_USER_ID + " VARCHAR(10) not null, "+ CREATION_DATETIME +" DATETIME not null, "+ CHANGE_USER_ID +" VARCHAR(10) null, "+
            CHANGE_DATETIME +" DATETIME null); ";
    /**
     * Rows are told apart by the triple of CAMPAIGN_ID, TC_CODE and VOUCHER_VALUE_CODE, which is
     * the key used by cekExistCampaignVoucher and updateCampaignVoucher.
     */
    public static final String TABLE_CREATE2 = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME2 + "("+ RECORD_STATUS +" VARCHAR(1) not null, "+ CAMPAIGN_ID +" VARCHAR(4) not null, "+ TC_CODE + " VARCHAR(1) not null, "+ VOUCHER_VALUE_CODE + " VARCHAR(1) not null, "+
            VOUCHER_BEGINNING_NO + " NUMERIC(8,0) not null, "+ VOUCHER_MAX_NO + " NUMERIC(8,0) not null, "+ CREATION_USER_ID + " VARCHAR(10) not null, "+
            CREATION_DATETIME +" DATETIME not null, "+ CHANGE_USER_ID +" VARCHAR(10) null, "+ CHANGE_DATETIME +" DATETIME null); ";

    /**
     * Overwritten by every method below with the most recently opened database.
     */
    SQLiteDatabase db;

    public CampaignDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file has no schema yet, in the same transaction the framework
     * uses for versioning.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_CREATE1);
        db.execSQL(TABLE_CREATE2);
    }

    /**
     * Creates both tables on demand, which covers a file that already exists at this version
     * without them, since onCreate would not run then. Existing tables and their rows are left as
     * they are.
     */
    public void addTableCampaign() {
        // Gets the data repository in write mode
        db = this.getWritableDatabase();
        db.execSQL(TABLE_CREATE1);
        db.execSQL(TABLE_CREATE2);
    }

    /**
     * Any version change discards all data, then rebuilds empty tables through onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME1);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME2);
        onCreate(db);
    }

    /**
     * Returns true when at least one campaign row matches. For example, the condition "CAMPAIGN_ID
     * = ? AND RECORD_STATUS = 'A'" with the args {"C001"} checks for one active campaign. The
     * number of args must equal the number of ? marks in the condition. A null condition throws
     * from equals.
     */
    public Boolean getActiveCampaign(String wherecond, String... args){
        boolean hasActiveCampaign;
        db = this.getReadableDatabase();
        String sql = "";
        // An empty condition appends nothing, so the query counts every row. Any other text gets
        // the " WHERE " prefix added here, so callers must not include it themselves.
        sql = "SELECT * FROM " +TABLE_NAME1+ (wherecond.equals("") ? wherecond : (" WHERE "+ wherecond));
        Cursor c = db.rawQuery(sql, args);
        hasActiveCampaign=(c.getCount()>0);
        c.close();
        return hasActiveCampaign;
    }

    /**
     * Returns the first matching row's VOUCHER_BEGINNING_NO as text, or "" when nothing matches.
     * No bind args are passed, so the condition must carry its values inline. When several rows
     * match, the one SQLite returns first wins.
     */
    public String getVoucherBeginNo(String wherecond) {
        db = this.getReadableDatabase();
        String sql = "";
        sql = "SELECT "+ VOUCHER_BEGINNING_NO +" FROM " +TABLE_NAME2+ (wherecond.equals("") ? wherecond : (" WHERE "+ wherecond));
        Cursor cursor     = db.rawQuery(sql, null);
        String data = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();
        return data;
    }

    /**
     * Same as getVoucherBeginNo, but reads VOUCHER_MAX_NO and returns "" when no row matches.
     */
    public String getVoucherMaxNo(String wherecond) {
        db = this.getReadableDatabase();
        String sql = "";
        sql = "SELECT "+ VOUCHER_MAX_NO +" FROM " +TABLE_NAME2+ (wherecond.equals("") ? wherecond : (" WHERE "+ wherecond));
        Cursor cursor     = db.rawQuery(sql, null);
        String data = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();
        return data;
    }

    /**
     * Returns true when any voucher row satisfies the caller's condition, for example "CAMPAIGN_ID
     * = ? AND VOUCHER_BEGINNING_NO <= ? AND VOUCHER_MAX_NO >= ?". The range logic lives entirely
     * in that condition.
     */
    public Boolean getVoucherInRange(String wherecond, String... args){
        boolean hasVoucherInRange;
        db = this.getReadableDatabase();
        String sql = "";
        sql = "SELECT * FROM " +TABLE_NAME2+ (wherecond.equals("") ? wherecond : (" WHERE "+ wherecond));
        Cursor c = db.rawQuery(sql, args);
        hasVoucherInRange=(c.getCount()>0);
        c.close();
        return hasVoucherInRange;
    }

    /**
     * Builds models only from campaign rows with RECORD_STATUS 'A'. Columns are read by position
     * in the SELECT order 0 to 4. Dates are parsed with Timestamp.valueOf, which accepts the
     * yyyy-mm-dd hh:mm:ss[.f] text that insertCampaign writes and throws IllegalArgumentException
     * for other text.
     */
    public List<CampaignModel> getCampaign(String CampaignID) {
        db= this.getReadableDatabase();
        List<CampaignModel> data = new ArrayList<CampaignModel>();

        String selectQuery = "SELECT "+ RECORD_STATUS +", "+ CAMPAIGN_ID +", "
                + CAMPAIGN_NAME +", "+ CAMPAIGN_START_DATE +", "+ CAMPAIGN_END_DATE
                +" FROM " + TABLE_NAME1 + " WHERE "+CAMPAIGN_ID +" = ? AND "+ RECORD_STATUS +" = 'A' ";

        // String.valueOf turns a null id into the text "null", which then matches no real row.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(CampaignID)});

        if (cursor.moveToFirst()) {
            do {
                CampaignModel cmp = new CampaignModel();
                cmp.setRECORD_STATUS(cursor.getString(0));
                cmp.setCAMPAIGN_NAME(cursor.getString(2));
                cmp.setCAMPAIGN_START_DATE(Timestamp.valueOf(cursor.getString(3)));
                cmp.setCAMPAIGN_END_DATE(Timestamp.valueOf(cursor.getString(4)));

                data.add(cmp);
            } while (cursor.moveToNext());
        }
        return data;
    }

    /**
     * Matches a row of any RECORD_STATUS, unlike getCampaign, so an inactive campaign still counts
     * as existing.
     */
    public boolean cekExistCampaign(String CampaignID){
        db = this.getReadableDatabase();
        String sql = "";
        sql = "SELECT * FROM " +TABLE_NAME1+ " where "+ CAMPAIGN_ID +" = ? ";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(CampaignID)});
        boolean adaRecord = (c.getCount() > 0);
        c.close();
        return adaRecord;
    }
    /**
     * Timestamps are stored as their toString text (yyyy-mm-dd hh:mm:ss.f), the format getCampaign
     * parses back.
     */
    public void insertCampaign(CampaignModel cmp){
        db=this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put(RECORD_STATUS,cmp.getRECORD_STATUS());
        cv.put(CAMPAIGN_ID,cmp.getCAMPAIGN_ID());
        cv.put(CAMPAIGN_NAME, cmp.getCAMPAIGN_NAME());
        cv.put(CAMPAIGN_START_DATE, String.valueOf(cmp.getCAMPAIGN_START_DATE()));
        cv.put(CAMPAIGN_END_DATE, String.valueOf(cmp.getCAMPAIGN_END_DATE()));
        cv.put(CREATION_USER_ID, cmp.getCREATION_USER_ID());
        cv.put(CREATION_DATETIME, String.valueOf(cmp.getCREATION_DATETIME()));
        cv.put(CHANGE_USER_ID, cmp.getCHANGE_USER_ID());
        cv.put(CHANGE_DATETIME, String.valueOf(cmp.getCHANGE_DATETIME()));

        db.insert(TABLE_NAME1,null,cv);
    }

    /**
     * Rewrites every column, including the creation fields, of all rows that carry this
     * CAMPAIGN_ID. The id is set to itself, so it cannot be changed through this method.
     */
    public void updateCampaign(CampaignModel cmp){
        db = this.getWritableDatabase();
        String strQuery = " UPDATE "+TABLE_NAME1+" SET "+ RECORD_STATUS +" = ? , "+ CAMPAIGN_ID +" = ? , "
                +CAMPAIGN_NAME+" = ? , "+ CAMPAIGN_START_DATE +" = ? , "+ CAMPAIGN_END_DATE +" = ? , "
                + CREATION_USER_ID +" = ? , "+ CREATION_DATETIME +" = ? , "
                + CHANGE_USER_ID +" = ? , "+ CHANGE_DATETIME +" = ? "
                + " WHERE "+ CAMPAIGN_ID +" = ? ";

        db.execSQL(strQuery, new Object[]{
                String.valueOf(cmp.getRECORD_STATUS()),
                String.valueOf(cmp.getCAMPAIGN_ID()),
                String.valueOf(cmp.getCAMPAIGN_NAME()),
                String.valueOf(cmp.getCAMPAIGN_START_DATE()),
                String.valueOf(cmp.getCAMPAIGN_END_DATE()),
                String.valueOf(cmp.getCREATION_USER_ID()),
                String.valueOf(cmp.getCREATION_DATETIME()),
                String.valueOf(cmp.getCHANGE_USER_ID()),
                String.valueOf(cmp.getCHANGE_DATETIME()),
                String.valueOf(cmp.getCAMPAIGN_ID())});
    }

    /**
     * True when a voucher row exists for this exact triple, whatever its RECORD_STATUS.
     */
    public boolean cekExistCampaignVoucher(String campaign_id, String tc_code, String voucher_value_code){
        db = this.getReadableDatabase();
        String sql = "";
        sql = "SELECT * FROM " +TABLE_NAME2+ " where "+ CAMPAIGN_ID +" = ? AND "+TC_CODE+" = ? "+
                "AND "+VOUCHER_VALUE_CODE+" = ?";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(campaign_id), String.valueOf(tc_code), String.valueOf(voucher_value_code)});
        boolean adaRecord = (c.getCount() > 0);
        c.close();
        return adaRecord;
    }
    /**
     * Voucher numbers are put as text. SQLite's NUMERIC affinity stores text that looks like a
     * number as a number, so "1000" is kept as 1000, and getVoucherBeginNo reads it back as
     * "1000".
     */
    public void insertCampaignVoucher(CampaignModel cmp){
        db=this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put(RECORD_STATUS,cmp.getRECORD_STATUS());
        cv.put(CAMPAIGN_ID,cmp.getCAMPAIGN_ID());
        cv.put(TC_CODE,cmp.getTC_CODE());
        cv.put(VOUCHER_VALUE_CODE, String.valueOf(cmp.getVOUCHER_VALUE_CODE()));
        cv.put(VOUCHER_BEGINNING_NO, String.valueOf(cmp.getVOUCHER_BEGINNING_NO()));
        cv.put(VOUCHER_MAX_NO, String.valueOf(cmp.getVOUCHER_MAX_NO()));
        cv.put(CREATION_USER_ID, cmp.getCREATION_USER_ID());
        cv.put(CREATION_DATETIME, String.valueOf(cmp.getCREATION_DATETIME()));
        cv.put(CHANGE_USER_ID, cmp.getCHANGE_USER_ID());
        cv.put(CHANGE_DATETIME, String.valueOf(cmp.getCHANGE_DATETIME()));

        db.insert(TABLE_NAME2,null,cv);
    }

    /**
     * Rewrites all columns of the rows matching the key triple, including the triple itself, with
     * the same values.
     */
    public void updateCampaignVoucher(CampaignModel cmp){
        db = this.getWritableDatabase();
        String strQuery = " UPDATE "+TABLE_NAME2+" SET "+ RECORD_STATUS +" = ? , "+ CAMPAIGN_ID +" = ? , "
                +TC_CODE+" = ? , "+ VOUCHER_VALUE_CODE +" = ? , "
                + VOUCHER_BEGINNING_NO +" = ? , "+ VOUCHER_MAX_NO +" = ? , "
                + CREATION_USER_ID +" = ? , "+ CREATION_DATETIME +" = ? , "
                + CHANGE_USER_ID +" = ? , "+ CHANGE_DATETIME +" = ? "
                + " WHERE "+ CAMPAIGN_ID +" = ? AND " +TC_CODE+" = ? AND "+VOUCHER_VALUE_CODE+" = ? ";

        // The first ten values fill the SET placeholders in column order, and the last three fill
        // the WHERE triple. Reordering either list would write values into the wrong columns.
        db.execSQL(strQuery, new Object[]{
                String.valueOf(cmp.getRECORD_STATUS()),
                String.valueOf(cmp.getCAMPAIGN_ID()),
                String.valueOf(cmp.getTC_CODE()),
                String.valueOf(cmp.getVOUCHER_VALUE_CODE()),
                String.valueOf(cmp.getVOUCHER_BEGINNING_NO()),
                String.valueOf(cmp.getVOUCHER_MAX_NO()),
                String.valueOf(cmp.getCREATION_USER_ID()),
                String.valueOf(cmp.getCREATION_DATETIME()),
                String.valueOf(cmp.getCHANGE_USER_ID()),
                String.valueOf(cmp.getCHANGE_DATETIME()),
                String.valueOf(cmp.getCAMPAIGN_ID()),
                String.valueOf(cmp.getTC_CODE()),
                String.valueOf(cmp.getVOUCHER_VALUE_CODE())});
    }
}
