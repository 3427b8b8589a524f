/*
 * Stores campaign terms-and-conditions data in three SQLite tables inside IPEv2.db. mCampaignTC0
 * holds one fuel and non-fuel purchase rule per campaign and TC code, mCampaignTC1 holds the
 * regions for that pair, and mCampaignTC2 holds its eligible part numbers with minimum quantities.
 * The tables are created by onCreate or addTableCampaignTC. Each table has an insert, an update
 * and an existence check, and each update and check match the same key columns. The read methods
 * turn rows with RECORD_STATUS 'A' into CampaignTCModel lists. getcampaignTC either reads the rule
 * table alone or joins it to the parts table. Every method first reassigns the shared db field.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import id.co.dravavel.ipev2.Model.CampaignTCModel;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends SQLiteOpenHelper, so the framework opens IPEv2.db and runs onCreate or onUpgrade against
 * DATABASE_VERSION before the first getReadableDatabase or getWritableDatabase call returns.
 */
public class CampaignTCDBHelper extends SQLiteOpenHelper {
    /**
     * Reassigned at the start of every data method from getReadableDatabase or
     * getWritableDatabase, which hand back the helper's cached connection, so calls share one open
     * database.
     */
    SQLiteDatabase db;

    Timestamp currentTime = new Timestamp(System.currentTimeMillis());

    private static final String TAG = "CampaignTCDBHelper";
    public static final String DATABASE_NAME    = "IPEv2.db";
    /**
     * Raising this value makes onUpgrade drop and recreate all three tables on the next open, and
     * their rows are lost.
     */
    public static final int DATABASE_VERSION    = 4;

    /**
     * The query strings below spell column names out literally instead of using the column
     * constants, so changing a constant's text also means editing those SQL strings.
     */
    public static final String TABLE_NAME1      = "mCampaignTC0";
    public static final String TABLE_NAME2      = "mCampaignTC1";
    public static final String TABLE_NAME3      = "mCampaignTC2";

    public static final String RECORD_STATUS                    = "RECORD_STATUS";
    public static final String CAMPAIGN_ID                      = "CAMPAIGN_ID";
    public static final String TC_CODE                          = "TC_CODE";
    public static final String CAMPAIGN_REGION                  = "CAMPAIGN_REGION";
    public static final String ELIGIBLE_SALES_FUEL              = "ELIGIBLE_SALES_FUEL";
    public static final String MINIMUM_PURCHASE_FUEL            = "MINIMUM_PURCHASE_FUEL";
    public static final String ELIGIBLE_SALES_NON_FUEL          = "ELIGIBLE_SALES_NON_FUEL";
    public static final String MINIMUM_PURCHASE_NON_FUEL        = "MINIMUM_PURCHASE_NON_FUEL";
    public static final String FUEL_REDEEM_LIMIT_QUANTITY       = "FUEL_REDEEM_LIMIT_QUANTITY";
    public static final String NON_FUEL_REDEEM_LIMIT_QUANTITY   = "NON_FUEL_REDEEM_LIMIT_QUANTITY";
    public static final String VALIDITY_DAYS_FUEL               = "VALIDITY_DAYS_FUEL";
    public static final String VALIDITY_DAYS_NON_FUEL           = "VALIDITY_DAYS_NON_FUEL";
    public static final String ELIGIBLE_PART_NUMBER             = "ELIGIBLE_PART_NUMBER";
    public static final String MINIMUM_PART_QTY                 = "MINIMUM_PART_QTY";
    public static final String CREATION_USER_ID                 = "CREATION_USER_ID";
    public static final String CREATION_DATETIME                = "CREATION_DATETIME";
    public static final String CHANGE_USER_ID                   = "CHANGE_USER_ID";
    public static final String CHANGE_DATETIME                  = "CHANGE_DATETIME";

    /**
     * SQLite does not enforce VARCHAR lengths or NUMERIC precision, so a four-character TC_CODE
     * fits despite VARCHAR(1). Only the NOT NULL constraints bite, and an insert that lacks a
     * not-null value such as ELIGIBLE_SALES_FUEL fails.
     */
    public static final String TABLE_CREATE1 = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME1+"("+
                RECORD_STATUS+" VARCHAR(1) not null, "+
                CAMPAIGN_ID+" VARCHAR(4) not null, "+
                TC_CODE+" VARCHAR(1) not null, "+
                ELIGIBLE_SALES_FUEL+" VARCHAR(1) not null, "+
                MINIMUM_PURCHASE_FUEL+" NUMERIC(6,0) null, "+
                ELIGIBLE_SALES_NON_FUEL+" VARCHAR(1) not null, "+
                MINIMUM_PURCHASE_NON_FUEL+" NUMERIC(6,0) null,"+
                FUEL_REDEEM_LIMIT_QUANTITY+" NUMERIC(4,0) not null,"+
                NON_FUEL_REDEEM_LIMIT_QUANTITY+" NUMERIC(4,0) not null,"+
                VALIDITY_DAYS_FUEL+" NUMERIC(3,0) not null,"+
                VALIDITY_DAYS_NON_FUEL+" NUMERIC(3,0) not null,"+
                CREATION_USER_ID+" VARCHAR(10) not null, "+
                CREATION_DATETIME+" DATETIME not null, "+
                CHANGE_USER_ID+" VARCHAR(10) null, "+
                CHANGE_DATETIME+" DATETIME null); ";
    /**
     * updateCampaignTC1 and cekExistCampaignTC1 treat campaign, TC code and region together as the
     * key of a row in this table.
     */
    public static final String TABLE_CREATE2 = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME2+"("+
            RECORD_STATUS+" VARCHAR(1) not null, "+
            CAMPAIGN_ID+" VARCHAR(4) not null, "+
            TC_CODE+" VARCHAR(4) not null, "+
            CAMPAIGN_REGION+" VARCHAR(10) not null, "+
            CREATION_USER_ID+" VARCHAR(10) not null, "+
            CREATION_DATETIME+" DATETIME not null, "+
            CHANGE_USER_ID+" VARCHAR(10) null, "+
            CHANGE_DATETIME+" DATETIME null); ";

    /**
     * updateCampaignTC2 and cekExistCampaignTC2 key this table by campaign, TC code and
     * ELIGIBLE_PART_NUMBER. getcampaignTC joins it to mCampaignTC0 on campaign and TC code.
     */
    public static final String TABLE_CREATE3 = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME3+"("+
            RECORD_STATUS+" VARCHAR(1) not null, "+
            CAMPAIGN_ID+" VARCHAR(4) not null, "+
            TC_CODE+" VARCHAR(4) not null, "+
            ELIGIBLE_PART_NUMBER+" VARCHAR(20) not null, "+
            MINIMUM_PART_QTY+" NUMERIC(4,0) not null, "+
            CREATION_USER_ID+" VARCHAR(10) not null, "+
            CREATION_DATETIME+" DATETIME not null, "+
            CHANGE_USER_ID+" VARCHAR(10) null, "+
            CHANGE_DATETIME+" DATETIME null); ";

    public CampaignTCDBHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_CREATE1);
        db.execSQL(TABLE_CREATE2);
        db.execSQL(TABLE_CREATE3);
    }

    /**
     * Creates the three tables in a database that already exists, where onCreate will not run
     * again. IF NOT EXISTS makes repeated calls do nothing.
     */
    public void addTableCampaignTC(){
        db = this.getWritableDatabase();
        db.execSQL(TABLE_CREATE1);
        db.execSQL(TABLE_CREATE2);
        db.execSQL(TABLE_CREATE3);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS "+ TABLE_NAME1);
        db.execSQL("DROP TABLE IF EXISTS "+ TABLE_NAME2);
        db.execSQL("DROP TABLE IF EXISTS "+ TABLE_NAME3);
        onCreate(db);
    }

    /**
     * Use only on an mCampaignTC0 that lacks both columns. SQLite raises an error for a column
     * that already exists, as it does on a table made from TABLE_CREATE1, and if the first
     * statement throws, the second never runs. Existing rows get NULL in the new columns.
     */
    public void addValidDays(){
        db = this.getWritableDatabase();
        db.execSQL("ALTER TABLE "+ TABLE_NAME1 +" ADD COLUMN "+VALIDITY_DAYS_FUEL+" NUMERIC(3,0) default null");
        db.execSQL("ALTER TABLE "+ TABLE_NAME1 +" ADD COLUMN  "+VALIDITY_DAYS_NON_FUEL+" NUMERIC(3,0) default null");
    }

    /**
     * Has the same precondition as addValidDays, here for CAMPAIGN_ID on the first two tables.
     * mCampaignTC2 is left unaltered.
     */
    public void addFieldCampaignID(){
        db = this.getWritableDatabase();
        db.execSQL("ALTER TABLE "+ TABLE_NAME1 +" ADD COLUMN "+CAMPAIGN_ID+"  VARCHAR(4) default null");
        db.execSQL("ALTER TABLE "+ TABLE_NAME2 +" ADD COLUMN "+CAMPAIGN_ID+"  VARCHAR(4) default null");

    }

    /**
     * Returns every active rule row for the pair, reading both validity columns at indexes 9 and
     * 10. The getters read by position, so any edit to the SELECT list must move the indexes with
     * it. A pair with no rows yields an empty list.
     */
    public List<CampaignTCModel> getcampaignTCNew(String TC_Code, String CampaignId){
        db = this.getReadableDatabase();
        List<CampaignTCModel> list = new ArrayList<>();

        String sql = "SELECT RECORD_STATUS, CAMPAIGN_ID, TC_CODE, ELIGIBLE_SALES_FUEL, MINIMUM_PURCHASE_FUEL, " +
                "ELIGIBLE_SALES_NON_FUEL, MINIMUM_PURCHASE_NON_FUEL, FUEL_REDEEM_LIMIT_QUANTITY, " +
                "NON_FUEL_REDEEM_LIMIT_QUANTITY, VALIDITY_DAYS_FUEL, VALIDITY_DAYS_NON_FUEL FROM " +
                TABLE_NAME1 +" WHERE CAMPAIGN_ID = ? AND TC_CODE = ?" +
                " AND RECORD_STATUS = 'A'";
        // Arguments bind in WHERE order, CampaignId first and then TC_Code, which is the reverse
        // of the parameter order. String.valueOf turns a null argument into the text "null", which
        // matches only a stored "null".
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(CampaignId), String.valueOf(TC_Code)});
        if (c.moveToFirst()){
            do {
                CampaignTCModel cm = new CampaignTCModel();
                cm.setRECORD_STATUS(c.getString(0));
                cm.setCAMPAIGN_ID(c.getString(1));
                cm.setTC_CODE(c.getString(2));
                cm.setELIGIBLE_SALES_FUEL(c.getString(3));
                // The schema allows NULL in the minimum purchase columns, but Integer.parseInt
                // needs integer text. It throws NumberFormatException on null or on a stored value
                // read back as "12.5".
                cm.setMINIMUM_PURCHASE_FUEL(Integer.parseInt(c.getString(4)));
                cm.setELIGIBLE_SALES_NON_FUEL(c.getString(5));
                cm.setMINIMUM_PURCHASE_NON_FUEL(Integer.parseInt(c.getString(6)));
                cm.setFUEL_REDEEM_LIMIT_QUANTITY(c.getInt(7));
                cm.setNON_FUEL_REDEEM_LIMIT_QUANTITY(c.getInt(8));
                cm.setVALIDITY_DAYS_FUEL(c.getInt(9));
                cm.setVALIDITY_DAYS_NON_FUEL(c.getInt(10));
                list.add(cm);
            } while (c.moveToNext());
        }

        return list;
    }

    @SuppressLint("Range")
    public List<CampaignTCModel> getcampaignTC(String TC_Code, String CampaignId, String tcType){
        db = this.getReadableDatabase();
        List<CampaignTCModel> list = new ArrayList<>();

        String sql;
        if (tcType.matches("bbm")){
            // This column list stops at VALIDITY_DAYS_FUEL, index 9, so the bbm reader below
            // fetches nothing beyond it.
            sql = "SELECT RECORD_STATUS, CAMPAIGN_ID, TC_CODE, ELIGIBLE_SALES_FUEL, MINIMUM_PURCHASE_FUEL, " +
                    "ELIGIBLE_SALES_NON_FUEL, MINIMUM_PURCHASE_NON_FUEL, FUEL_REDEEM_LIMIT_QUANTITY, " +
                    "NON_FUEL_REDEEM_LIMIT_QUANTITY, VALIDITY_DAYS_FUEL FROM " +
                    TABLE_NAME1 +" WHERE CAMPAIGN_ID = ? AND TC_CODE = ?" +
                    " AND RECORD_STATUS = 'A'";
        }else {
            // every type other than "bbm" runs the part join query
            sql = "SELECT b.RECORD_STATUS, b.CAMPAIGN_ID, b.TC_CODE, a.ELIGIBLE_SALES_FUEL, a.MINIMUM_PURCHASE_FUEL, " +
                    "a.ELIGIBLE_SALES_NON_FUEL, a.MINIMUM_PURCHASE_NON_FUEL, a.FUEL_REDEEM_LIMIT_QUANTITY, " +
                    "a.NON_FUEL_REDEEM_LIMIT_QUANTITY, a.VALIDITY_DAYS_NON_FUEL, b.ELIGIBLE_PART_NUMBER,b.MINIMUM_PART_QTY FROM " +
                    TABLE_NAME1 +" a JOIN "+TABLE_NAME3+" b ON a.CAMPAIGN_ID=b.CAMPAIGN_ID AND a.TC_CODE=b.TC_CODE WHERE " +
                    "b.CAMPAIGN_ID = ? AND b.TC_CODE = ?" +
                    " AND b.RECORD_STATUS = 'A'";
        }

        // In the join, the id, code and RECORD_STATUS filters apply to the part rows b. The status
        // of the joined rule row a is not checked, and the result has one row per active part.
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(CampaignId), String.valueOf(TC_Code)});
        if (tcType.matches("bbm")){
            if (c.moveToFirst()){
                do {
                    CampaignTCModel cm = new CampaignTCModel();
                    cm.setRECORD_STATUS(c.getString(0));
                    cm.setCAMPAIGN_ID(c.getString(1));
                    cm.setTC_CODE(c.getString(2));
                    cm.setELIGIBLE_SALES_FUEL(c.getString(3));
                    cm.setMINIMUM_PURCHASE_FUEL(Integer.parseInt(c.getString(4)));
                    cm.setELIGIBLE_SALES_NON_FUEL(c.getString(5));
                    cm.setMINIMUM_PURCHASE_NON_FUEL(Integer.parseInt(c.getString(6)));
                    cm.setFUEL_REDEEM_LIMIT_QUANTITY(c.getInt(7));
                    cm.setNON_FUEL_REDEEM_LIMIT_QUANTITY(c.getInt(8));
                    cm.setVALIDITY_DAYS_FUEL(c.getInt(9));
                    list.add(cm);
                } while (c.moveToNext());
            }
        }else if (tcType.matches("part")){
            // Reads by column name because the join's column order differs from the bbm query:
            // index 9 is VALIDITY_DAYS_NON_FUEL and the part columns follow.
            // @SuppressLint("Range") silences the lint warning that getColumnIndex can return -1.
            if (c.moveToFirst()){
                do {
                    CampaignTCModel cm = new CampaignTCModel();
                    cm.setRECORD_STATUS(c.getString(c.getColumnIndex(RECORD_STATUS)));
                    cm.setCAMPAIGN_ID(c.getString(c.getColumnIndex(CAMPAIGN_ID)));
                    cm.setTC_CODE(c.getString(c.getColumnIndex(TC_CODE)));
                    cm.setELIGIBLE_SALES_FUEL(c.getString(c.getColumnIndex(ELIGIBLE_SALES_FUEL)));
                    // The same parseInt requirement as in getcampaignTCNew applies to both minimum
                    // purchase columns.
                    cm.setMINIMUM_PURCHASE_FUEL(Integer.parseInt(c.getString(c.getColumnIndex(MINIMUM_PURCHASE_FUEL))));
                    cm.setELIGIBLE_SALES_NON_FUEL(c.getString(c.getColumnIndex(ELIGIBLE_SALES_NON_FUEL)));
                    cm.setMINIMUM_PURCHASE_NON_FUEL(Integer.parseInt(c.getString(c.getColumnIndex(MINIMUM_PURCHASE_NON_FUEL))));
                    cm.setFUEL_REDEEM_LIMIT_QUANTITY(c.getInt(c.getColumnIndex(FUEL_REDEEM_LIMIT_QUANTITY)));
                    cm.setNON_FUEL_REDEEM_LIMIT_QUANTITY(c.getInt(c.getColumnIndex(NON_FUEL_REDEEM_LIMIT_QUANTITY)));
                    cm.setVALIDITY_DAYS_NON_FUEL(c.getInt(c.getColumnIndex(VALIDITY_DAYS_NON_FUEL)));
                    cm.setELIGIBLE_PART_NUMBER(c.getString(c.getColumnIndex(ELIGIBLE_PART_NUMBER)));
                    cm.setMINIMUM_PART_QTY(c.getInt(c.getColumnIndex(MINIMUM_PART_QTY)));

                    list.add(cm);
                } while (c.moveToNext());
            }
        }

        return list;
    }

    /**
     * LIKE with % on both sides finds regions that contain Prefix anywhere, not only at the start:
     * "JK" matches both "JKT" and "AJKB". SQLite LIKE ignores ASCII case, and a % or _ inside
     * Prefix acts as a wildcard. cekExistCampaignTC1, by contrast, compares the region exactly.
     */
    public List<CampaignTCModel> getCampaignRegion(String tcCode, String campaignId, String Prefix){
        db = this.getReadableDatabase();
        List<CampaignTCModel> list = new ArrayList<>();

        String sql = "SELECT RECORD_STATUS, CAMPAIGN_ID, TC_CODE, CAMPAIGN_REGION FROM " +
                TABLE_NAME2 +" WHERE CAMPAIGN_ID = ? AND TC_CODE = ?" +
                " AND RECORD_STATUS = 'A' AND CAMPAIGN_REGION LIKE ?";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(campaignId), String.valueOf(tcCode), "%"+Prefix+"%"});
        // Logs the SQL text with its ? placeholders, not the bound values.
        Log.d(TAG, "getCampaignRegion: "+sql);
        if (c.moveToFirst()){
            do {
                CampaignTCModel cm = new CampaignTCModel();
                cm.setRECORD_STATUS(c.getString(0));
                cm.setCAMPAIGN_ID(c.getString(1));
                cm.setTC_CODE(c.getString(2));
                cm.setCAMPAIGN_REGION(c.getString(3));
                list.add(cm);
            } while (c.moveToNext());
        }

        return list;
    }

    /**
     * Writes one mCampaignTC0 row from the model without checking for duplicates.
     * cekExistCampaignTC0 tests the same TC_CODE and CAMPAIGN_ID pair that updateCampaignTC0
     * matches on, so a caller can use it to choose between insert and update.
     * SQLiteDatabase.insert returns -1 instead of throwing when a constraint fails, and this
     * method returns neither the row id nor -1.
     */
    public void insertCampaignTC0(CampaignTCModel campaignTCModel){
        db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put(RECORD_STATUS, campaignTCModel.getRECORD_STATUS());
        cv.put(CAMPAIGN_ID, campaignTCModel.getCAMPAIGN_ID());
        cv.put(TC_CODE, campaignTCModel.getTC_CODE());
        cv.put(ELIGIBLE_SALES_FUEL, campaignTCModel.getELIGIBLE_SALES_FUEL());
        cv.put(MINIMUM_PURCHASE_FUEL, campaignTCModel.getMINIMUM_PURCHASE_FUEL());
        cv.put(ELIGIBLE_SALES_NON_FUEL, campaignTCModel.getELIGIBLE_SALES_NON_FUEL());
        cv.put(MINIMUM_PURCHASE_NON_FUEL, campaignTCModel.getMINIMUM_PURCHASE_NON_FUEL());
        cv.put(FUEL_REDEEM_LIMIT_QUANTITY, campaignTCModel.getFUEL_REDEEM_LIMIT_QUANTITY());
        cv.put(NON_FUEL_REDEEM_LIMIT_QUANTITY, campaignTCModel.getNON_FUEL_REDEEM_LIMIT_QUANTITY());
        cv.put(VALIDITY_DAYS_FUEL, campaignTCModel.getVALIDITY_DAYS_FUEL());
        cv.put(VALIDITY_DAYS_NON_FUEL, campaignTCModel.getVALIDITY_DAYS_NON_FUEL());
        cv.put(CREATION_USER_ID, campaignTCModel.getCREATION_USER_ID());
        // String.valueOf stores the datetime's text form. If the getter returns a null object, the
        // text "null" is stored rather than SQL NULL.
        cv.put(CREATION_DATETIME, String.valueOf(campaignTCModel.getCREATION_DATETIME()));
        cv.put(CHANGE_USER_ID, campaignTCModel.getCHANGE_USER_ID());
        cv.put(CHANGE_DATETIME, String.valueOf(campaignTCModel.getCHANGE_DATETIME()));

        db.insert(TABLE_NAME1, null, cv);
    }

    /**
     * Rewrites every row with the model's TC code and campaign id, creation fields included, so
     * the model must carry the original creation values to keep them. SQLite's NUMERIC affinity
     * converts bound text that reads as a number, so "30" is stored as 30. Matching no rows is not
     * an error.
     */
    public void updateCampaignTC0(CampaignTCModel campaignTCModel){
        db = this.getWritableDatabase();

        // all values are bound as text, as they were written as quoted literals before
        String sql = " UPDATE " + TABLE_NAME1 +
                " SET RECORD_STATUS = ?" +
                " , CAMPAIGN_ID = ?" +
                " , TC_CODE = ?" +
                " , ELIGIBLE_SALES_FUEL = ?" +
                " , MINIMUM_PURCHASE_FUEL = ?" +
                " , ELIGIBLE_SALES_NON_FUEL = ?" +
                " , MINIMUM_PURCHASE_NON_FUEL = ?" +
                " , FUEL_REDEEM_LIMIT_QUANTITY = ?" +
                " , NON_FUEL_REDEEM_LIMIT_QUANTITY = ?" +
                " , VALIDITY_DAYS_FUEL = ?" +
                " , VALIDITY_DAYS_NON_FUEL = ?" +
                " , CREATION_USER_ID = ?" +
                " , CREATION_DATETIME = ?" +
                " , CHANGE_USER_ID = ?" +
                " , CHANGE_DATETIME = ? " +
                " WHERE TC_CODE = ? AND CAMPAIGN_ID = ? ";

        db.execSQL(sql, new Object[]{
                String.valueOf(campaignTCModel.getRECORD_STATUS()),
                String.valueOf(campaignTCModel.getCAMPAIGN_ID()),
                String.valueOf(campaignTCModel.getTC_CODE()),
                String.valueOf(campaignTCModel.getELIGIBLE_SALES_FUEL()),
                String.valueOf(campaignTCModel.getMINIMUM_PURCHASE_FUEL()),
                String.valueOf(campaignTCModel.getELIGIBLE_SALES_NON_FUEL()),
                String.valueOf(campaignTCModel.getMINIMUM_PURCHASE_NON_FUEL()),
                String.valueOf(campaignTCModel.getFUEL_REDEEM_LIMIT_QUANTITY()),
                String.valueOf(campaignTCModel.getNON_FUEL_REDEEM_LIMIT_QUANTITY()),
                String.valueOf(campaignTCModel.getVALIDITY_DAYS_FUEL()),
                String.valueOf(campaignTCModel.getVALIDITY_DAYS_NON_FUEL()),
                String.valueOf(campaignTCModel.getCREATION_USER_ID()),
                String.valueOf(campaignTCModel.getCREATION_DATETIME()),
                String.valueOf(campaignTCModel.getCHANGE_USER_ID()),
                String.valueOf(campaignTCModel.getCHANGE_DATETIME()),
                String.valueOf(campaignTCModel.getTC_CODE()),
                String.valueOf(campaignTCModel.getCAMPAIGN_ID())});
    }

    public void insertCampaignTC1(CampaignTCModel campaignTCModel){
        db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put(RECORD_STATUS, campaignTCModel.getRECORD_STATUS());
        cv.put(CAMPAIGN_ID, campaignTCModel.getCAMPAIGN_ID());
        cv.put(TC_CODE, campaignTCModel.getTC_CODE());
        cv.put(CAMPAIGN_REGION, campaignTCModel.getCAMPAIGN_REGION());
        cv.put(CREATION_USER_ID, campaignTCModel.getCREATION_USER_ID());
        cv.put(CREATION_DATETIME, String.valueOf(campaignTCModel.getCREATION_DATETIME()));
        cv.put(CHANGE_USER_ID, campaignTCModel.getCHANGE_USER_ID());
        cv.put(CHANGE_DATETIME, String.valueOf(campaignTCModel.getCHANGE_DATETIME()));

        db.insert(TABLE_NAME2, null, cv);
    }

    /**
     * Matches on TC code, campaign id and region, so setting TC_CODE and CAMPAIGN_REGION writes
     * back the values just matched, and CAMPAIGN_ID is not set at all. A model with a changed
     * region matches no row, so nothing is updated.
     */
    public void updateCampaignTC1(CampaignTCModel campaignTCModel){
        db = this.getWritableDatabase();

        String sql = " UPDATE " + TABLE_NAME2 +
                " SET RECORD_STATUS = ?" +
                " , TC_CODE = ?" +
                " , CAMPAIGN_REGION = ?" +
                " , CREATION_USER_ID = ?" +
                " , CREATION_DATETIME = ?" +
                " , CHANGE_USER_ID = ?" +
                " , CHANGE_DATETIME = ? " +
                " WHERE TC_CODE = ? AND CAMPAIGN_ID = ? AND CAMPAIGN_REGION = ? ";

        db.execSQL(sql, new Object[]{
                String.valueOf(campaignTCModel.getRECORD_STATUS()),
                String.valueOf(campaignTCModel.getTC_CODE()),
                String.valueOf(campaignTCModel.getCAMPAIGN_REGION()),
                String.valueOf(campaignTCModel.getCREATION_USER_ID()),
                String.valueOf(campaignTCModel.getCREATION_DATETIME()),
                String.valueOf(campaignTCModel.getCHANGE_USER_ID()),
                String.valueOf(campaignTCModel.getCHANGE_DATETIME()),
                String.valueOf(campaignTCModel.getTC_CODE()),
                String.valueOf(campaignTCModel.getCAMPAIGN_ID()),
                String.valueOf(campaignTCModel.getCAMPAIGN_REGION())});
    }

    /**
     * Writes one part row with no duplicate check; cekExistCampaignTC2 tests the same three-column
     * key that updateCampaignTC2 matches on.
     */
    public void insertCampaignTC2(CampaignTCModel campaignTCModel){
        db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put(RECORD_STATUS, campaignTCModel.getRECORD_STATUS());
        cv.put(CAMPAIGN_ID, campaignTCModel.getCAMPAIGN_ID());
        cv.put(TC_CODE, campaignTCModel.getTC_CODE());
        cv.put(ELIGIBLE_PART_NUMBER, campaignTCModel.getELIGIBLE_PART_NUMBER());
        cv.put(MINIMUM_PART_QTY, campaignTCModel.getMINIMUM_PART_QTY());
        cv.put(CREATION_USER_ID, campaignTCModel.getCREATION_USER_ID());
        cv.put(CREATION_DATETIME, String.valueOf(campaignTCModel.getCREATION_DATETIME()));
        cv.put(CHANGE_USER_ID, campaignTCModel.getCHANGE_USER_ID());
        cv.put(CHANGE_DATETIME, String.valueOf(campaignTCModel.getCHANGE_DATETIME()));

        db.insert(CampaignTCDBHelper.TABLE_NAME3, null, cv);
    }

    /**
     * Matches on TC code, campaign id and part number and sets those same columns back to their
     * matched values. In effect it changes RECORD_STATUS, MINIMUM_PART_QTY and the audit fields.
     */
    public void updateCampaignTC2(CampaignTCModel campaignTCModel){
        db = this.getWritableDatabase();

        String sql = " UPDATE " + CampaignTCDBHelper.TABLE_NAME3 +
                " SET RECORD_STATUS = ?" +
                " , CAMPAIGN_ID = ?" +
                " , TC_CODE = ?" +
                " , ELIGIBLE_PART_NUMBER = ?" +
                " , MINIMUM_PART_QTY = ?" +
                " , CREATION_USER_ID = ?" +
                " , CREATION_DATETIME = ?" +
                " , CHANGE_USER_ID = ?" +
                " , CHANGE_DATETIME = ? " +
                " WHERE TC_CODE = ? AND CAMPAIGN_ID = ? AND "+ELIGIBLE_PART_NUMBER+" = ? ";

        db.execSQL(sql, new Object[]{
                String.valueOf(campaignTCModel.getRECORD_STATUS()),
                String.valueOf(campaignTCModel.getCAMPAIGN_ID()),
                String.valueOf(campaignTCModel.getTC_CODE()),
                String.valueOf(campaignTCModel.getELIGIBLE_PART_NUMBER()),
                String.valueOf(campaignTCModel.getMINIMUM_PART_QTY()),
                String.valueOf(campaignTCModel.getCREATION_USER_ID()),
                String.valueOf(campaignTCModel.getCREATION_DATETIME()),
                String.valueOf(campaignTCModel.getCHANGE_USER_ID()),
                String.valueOf(campaignTCModel.getCHANGE_DATETIME()),
                String.valueOf(campaignTCModel.getTC_CODE()),
                String.valueOf(campaignTCModel.getCAMPAIGN_ID()),
                String.valueOf(campaignTCModel.getELIGIBLE_PART_NUMBER())});
    }

    /**
     * Returns true when at least one row matches, whatever its RECORD_STATUS. The read methods see
     * only 'A' rows, so a pair can exist here yet read back empty. The cursor is closed once it
     * has been counted.
     */
    public boolean cekExistCampaignTC0(String tcCode, String campaignId){
        db = this.getReadableDatabase();

        String query = "SELECT * FROM "+TABLE_NAME1+" WHERE TC_CODE = ? AND CAMPAIGN_ID = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(tcCode), String.valueOf(campaignId)});

        boolean checkExist = cursor.getCount()>0;

        cursor.close();
        return checkExist;
    }

    /**
     * Prefix is compared exactly to CAMPAIGN_REGION here, so "JK" finds only a region stored as
     * "JK" and not "JKT".
     */
    public boolean cekExistCampaignTC1(String tcCode, String campaignId, String Prefix){
        db = this.getReadableDatabase();

        String query = "SELECT * FROM "+TABLE_NAME2+" WHERE TC_CODE = ? " +
                "AND CAMPAIGN_ID = ? AND CAMPAIGN_REGION = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(tcCode), String.valueOf(campaignId), String.valueOf(Prefix)});

        boolean checkExist = cursor.getCount()>0;

        cursor.close();
        return checkExist;
    }

    public boolean cekExistCampaignTC2(String tcCode, String campaignId, String ItemCode){
        db = this.getReadableDatabase();

        String query = "SELECT * FROM "+TABLE_NAME3+" WHERE " +
                "CAMPAIGN_ID = ? " +
                "AND TC_CODE = ? " +
                "AND ELIGIBLE_PART_NUMBER = ?";
        // Binds campaignId first to follow the WHERE order, which differs from the parameter
        // order.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(campaignId), String.valueOf(tcCode), String.valueOf(ItemCode)});

        boolean checkExist = cursor.getCount()>0;

        cursor.close();
        return checkExist;
    }

    @SuppressLint("Range")
    public List<CampaignTCModel> selectEligiblePart(String tcCode, String campaignId, String partNumber){
        db = this.getReadableDatabase();
        List<CampaignTCModel> list = new ArrayList<>();

        String sql = "SELECT "+ELIGIBLE_PART_NUMBER+", "+MINIMUM_PART_QTY+" FROM " +
                TABLE_NAME3 +" WHERE TC_CODE = ?" +
                " AND RECORD_STATUS = 'A' AND CAMPAIGN_ID = ? " +
                "AND "+ELIGIBLE_PART_NUMBER+" = ?";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(tcCode), String.valueOf(campaignId), String.valueOf(partNumber)});
        Log.d(TAG, "getCampaignRegion: "+sql);
        if (c.moveToFirst()){
            do {
                CampaignTCModel cm = new CampaignTCModel();
                cm.setELIGIBLE_PART_NUMBER(c.getString(c.getColumnIndex(ELIGIBLE_PART_NUMBER)));
                cm.setMINIMUM_PART_QTY(c.getInt(c.getColumnIndex(MINIMUM_PART_QTY)));
                list.add(cm);
            } while (c.moveToNext());
        }

        return list;
    }

}
