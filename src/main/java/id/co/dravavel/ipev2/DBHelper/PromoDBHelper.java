/*
 * Keeps promotion master data in a local SQLite database across five tables: promo headers,
 * per-item discounts, participating sites, required-item conditions and voucher number ranges.
 * Each table has an insert, an update and an existence check, and each check queries the same key
 * columns that the matching update filters on, so a caller can test a key and then choose between
 * insert and update. Every method fetches a database from SQLiteOpenHelper into the shared db
 * field. The updates close it afterwards, while the inserts and checks leave it open. A version
 * bump drops all five tables and rebuilds them empty.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import id.co.dravavel.ipev2.Model.Promo0Model;
import id.co.dravavel.ipev2.Model.Promo1Model;
import id.co.dravavel.ipev2.Model.PromoSiteModel;
import id.co.dravavel.ipev2.Model.PromoSyaratModel;
import id.co.dravavel.ipev2.Model.PromoVoucherModel;

public class PromoDBHelper extends SQLiteOpenHelper {
    private static final String TAG = "PriceListDBHelper";

    /**
     * The helper opens this database file, and onCreate builds the five tables when the file does
     * not exist yet.
     */
    public static final String DATABASE_NAME = "IPEv2.db";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on the next open, which discards
     * every stored promo row.
     */
    public static final int DATABASE_VERSION = 4;

    public static final String TABLE_NAME1 = "mPromo0";
    public static final String TABLE_NAME2 = "mPromo1";
    public static final String TABLE_NAME3 = "mPromo_Site";
    public static final String TABLE_NAME4 = "mPromo_Syarat";
    public static final String TABLE_NAME5 = "mPromo_Voucher";


    /**
     * Several tables share RECORD_STATUS, PROMO_CODE and the four audit columns. The select
     * strings in the check methods spell column names literally, so renaming a constant here also
     * means editing those queries.
     */
    public static final String RECORD_STATUS = "RECORD_STATUS";
    public static final String PROMO_CODE = "PROMO_CODE";
    public static final String PROMO_TYPE = "PROMO_TYPE";
    public static final String PROMO_DESCRIPTION = "PROMO_DESCRIPTION";
    public static final String START_DATE = "START_DATE";
    public static final String END_DATE = "END_DATE";
    public static final String MINIMUM_AMOUNT = "MINIMUM_AMOUNT";
    public static final String VOUCHER_REQUIRED = "VOUCHER_REQUIRED";
    public static final String VOUCHER_PREFIX = "VOUCHER_PREFIX";
    public static final String SYARAT_BUNDLED = "SYARAT_BUNDLED";
    public static final String CREATION_USER_ID = "CREATION_USER_ID";
    public static final String CREATION_DATETIME = "CREATION_DATETIME";
    public static final String CHANGE_USER_ID = "CHANGE_USER_ID";
    public static final String CHANGE_DATETIME = "CHANGE_DATETIME";

    public static final String ITEM_CODE = "ITEM_CODE";
    public static final String DISCOUNT_TYPE = "DISCOUNT_TYPE";
    public static final String DISCOUNT_AMOUNT = "DISCOUNT_AMOUNT";
    public static final String DISCOUNT_PERCENT = "DISCOUNT_PERCENT";

    public static final String SITE_CODE = "SITE_CODE";

    public static final String ITEM_CODE_REQUIRED = "ITEM_CODE_REQUIRED";
    public static final String QTY_REQUIRED = "QTY_REQUIRED";

    public static final String VOUCHER_FROM = "VOUCHER_FROM";
    public static final String VOUCHER_TO = "VOUCHER_TO";
    public static final String NUMERIC_LENGTH = "NUMERIC_LENGTH";

    /**
     * Each method reassigns this field before using it, so it holds whichever connection the last
     * call opened. After an update it refers to a closed database until the next call reopens one.
     */
    SQLiteDatabase db;

    public PromoDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * None of the tables declares a primary key or unique constraint, so duplicate keys are kept
     * out only by callers using the check methods. SQLite does not enforce the VARCHAR lengths,
     * and NUMERIC(9,2) only gives numeric affinity without fixing the precision.
     */
    public static final String TABLE_CREATE1 = "CREATE TABLE IF NOT EXISTS  " + TABLE_NAME1 + "(" +
            RECORD_STATUS + " " + "VARCHAR(1)" + " not null, " +
            PROMO_CODE + " " + "VARCHAR(20)" + " not null, " +
            PROMO_TYPE + " " + "VARCHAR(10)" + " not null, " +
            PROMO_DESCRIPTION + " " + "VARCHAR(100)" + " not null, " +
            START_DATE + " " + "DATETIME" + " not null, " +
            END_DATE + " " + "DATETIME" + " not null, " +
            MINIMUM_AMOUNT + " " + "NUMERIC(9,2)" + " null, " +
            VOUCHER_REQUIRED + " " + "VARCHAR(20)" + " null, " +
            VOUCHER_PREFIX + " " + "VARCHAR(20)" + " null, " +
            SYARAT_BUNDLED + " " + "VARCHAR(20)" + " null, " +
            CREATION_USER_ID + " " + "VARCHAR(10)" + " null, " +
            CREATION_DATETIME + " " + "DATETIME" + " null, " +
            CHANGE_USER_ID + " " + "VARCHAR(10)" + " null, " +
            CHANGE_DATETIME + " " + "DATETIME" + " null" +
            ");";

    public static final String TABLE_CREATE2 = "CREATE TABLE IF NOT EXISTS  " + TABLE_NAME2 + "(" +
            RECORD_STATUS + " " + "VARCHAR(1)" + " not null, " +
            PROMO_CODE + " " + "VARCHAR(20)" + " not null, " +
            ITEM_CODE + " " + "VARCHAR(30)" + " not null, " +
            DISCOUNT_TYPE + " " + "VARCHAR(1)" + "  null, " +
            DISCOUNT_AMOUNT + " " + "NUMERIC(9,2)" + "  null, " +
            DISCOUNT_PERCENT + " " + "NUMERIC(9,2)" + "  null, " +
            CREATION_USER_ID + " " + "VARCHAR(10)" + " null, "+
            CREATION_DATETIME + " " + "DATETIME" + " null, "+
            CHANGE_USER_ID + " " + "VARCHAR(10)" + " null, "+
            CHANGE_DATETIME + " " + "DATETIME" + " null"+
    ");";

    /**
     * Despite its number, this statement builds mPromo_Syarat (TABLE_NAME4), and TABLE_CREATE4
     * builds mPromo_Site.
     */
    public static final String TABLE_CREATE3 = "CREATE TABLE IF NOT EXISTS  " + TABLE_NAME4 + "("+
            RECORD_STATUS + " " + "VARCHAR(1)" + " not null, " +
            PROMO_CODE + " " + "VARCHAR(20)" + " not null, " +
            ITEM_CODE_REQUIRED + " " + "VARCHAR(30)" + "  null, " +
            QTY_REQUIRED+ " " + "NUMERIC(9,2)" + "  null, " +
            CREATION_USER_ID + " " + "VARCHAR(10)" + " null, " +
            CREATION_DATETIME + " " + "DATETIME" + " null, " +
            CHANGE_USER_ID + " " + "VARCHAR(10)" + " null, " +
            CHANGE_DATETIME + " " + "DATETIME" + " null" +
            ");";

    public static final String TABLE_CREATE4 = "CREATE TABLE IF NOT EXISTS  " + TABLE_NAME3+ "("+
            RECORD_STATUS + " " + "VARCHAR(1)" + " not null, " +
            PROMO_CODE + " " + "VARCHAR(20)" + " not null, " +
            SITE_CODE + " " + "VARCHAR(20)" + " not null, "+
            CREATION_USER_ID + " " + "VARCHAR(10)" + " null, " +
            CREATION_DATETIME + " " + "DATETIME" + " null, " +
            CHANGE_USER_ID + " " + "VARCHAR(10)" + " null, " +
            CHANGE_DATETIME + " " + "DATETIME" + " null" +
            ");";

    /**
     * Voucher rows carry no PROMO_CODE and are keyed by VOUCHER_PREFIX, a column that mPromo0 also
     * holds.
     */
    public static final String TABLE_CREATE5 = "CREATE TABLE IF NOT EXISTS  " + TABLE_NAME5+ "("+
            RECORD_STATUS + " " + "VARCHAR(1)" + " not null, " +
            VOUCHER_PREFIX + " " + "VARCHAR(20)" + " not null, " +
            VOUCHER_FROM + " " + "INTEGER" + " not null, " +
            VOUCHER_TO + " " + "INTEGER" + " not null, "+
            NUMERIC_LENGTH + " " + "INTEGER" + " null, " +
            CREATION_USER_ID + " " + "VARCHAR(10)" + " null, " +
            CREATION_DATETIME + " " + "DATETIME" + " null, " +
            CHANGE_USER_ID + " " + "VARCHAR(10)" + " null, " +
            CHANGE_DATETIME + " " + "DATETIME" + " null" +
            ");";


    @Override
    public void onCreate(SQLiteDatabase db) {
        // With no foreign keys between the tables, the creation order does not matter, and IF NOT
        // EXISTS lets these statements run without error against tables that already exist.
        db.execSQL(TABLE_CREATE1);
        db.execSQL(TABLE_CREATE2);
        db.execSQL(TABLE_CREATE3);
        db.execSQL(TABLE_CREATE4);
        db.execSQL(TABLE_CREATE5);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drop ignores oldVersion, so going from 3 to 4 loses every promo row, and the data
        // returns only when inserted again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME1);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME2);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME3);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME4);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME5);
        onCreate(db);
    }

    /**
     * CHANGE_USER_ID and CHANGE_DATETIME are not set here, so they start as NULL.
     * SQLiteDatabase.insert returns -1 when a row breaks a not-null column, and since that result
     * is discarded, the caller gets no sign of the failure.
     */
    public void insertPromo0(Promo0Model pm0){
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(RECORD_STATUS, pm0.getRECORD_STATUS());
        values.put(PROMO_CODE, pm0.getPROMO_CODE());
        values.put(PROMO_TYPE, pm0.getPROMO_TYPE());
        values.put(PROMO_DESCRIPTION, pm0.getPROMO_DESCRIPTION());
        // String.valueOf stores the getter's text form, and a null object becomes the text "null".
        // That text satisfies the not-null START_DATE and END_DATE columns.
        values.put(START_DATE, String.valueOf(pm0.getSTART_DATE()));
        values.put(END_DATE, String.valueOf(pm0.getEND_DATE()));
        values.put(MINIMUM_AMOUNT, pm0.getMINIMUM_AMOUNT());
        values.put(VOUCHER_REQUIRED, pm0.getVOUCHER_REQUIRED());
        values.put(VOUCHER_PREFIX, pm0.getVOUCHER_PREFIX());
        values.put(SYARAT_BUNDLED, pm0.getSYARAT_BUNDLED());
        values.put(CREATION_USER_ID, pm0.getCREATION_USER_ID());
        values.put(CREATION_DATETIME, String.valueOf(pm0.getCREATION_DATETIME()));
        db.insert(TABLE_NAME1, null, values);

    }

    /**
     * The row is written without checking for an existing PROMO_CODE and ITEM_CODE pair, so
     * calling checkExistPromo1 first is what prevents duplicates.
     */
    public void insertPromo1(Promo1Model pm1){
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(RECORD_STATUS, pm1.getRECORD_STATUS());
        values.put(PROMO_CODE, pm1.getPROMO_CODE());
        values.put(ITEM_CODE, pm1.getITEM_CODE());
        values.put(DISCOUNT_TYPE, pm1.getDISCOUNT_TYPE());
        values.put(DISCOUNT_AMOUNT, pm1.getDISCOUNT_AMOUNT());
        values.put(DISCOUNT_PERCENT, pm1.getDISCOUNT_PERCENT());
        values.put(CREATION_USER_ID, pm1.getCREATION_USER_ID());
        values.put(CREATION_DATETIME, String.valueOf(pm1.getCREATION_DATETIME()));
        db.insert(TABLE_NAME2, null, values);

    }

    /**
     * Its key pair is PROMO_CODE and SITE_CODE, the same pair that checkExistuPromoSite and
     * updatePromoSite use.
     */
    public void insertPromoSite(PromoSiteModel ps){
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(RECORD_STATUS, ps.getRECORD_STATUS());
        values.put(PROMO_CODE, ps.getPROMO_CODE());
        values.put(SITE_CODE, ps.getSITE_CODE());
        values.put(CREATION_USER_ID, ps.getCREATION_USER_ID());
        values.put(CREATION_DATETIME, String.valueOf(ps.getCREATION_DATETIME()));
        db.insert(TABLE_NAME3, null, values);
    }

    /**
     * A promo can get several of these rows, one per required item, all under the same PROMO_CODE.
     */
    public void insertPromoSyarat(PromoSyaratModel psm){
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(RECORD_STATUS, psm.getRECORD_STATUS());
        values.put(PROMO_CODE, psm.getPROMO_CODE());
        values.put(ITEM_CODE_REQUIRED, psm.getITEM_CODE_REQUIRED());
        values.put(QTY_REQUIRED, psm.getQTY_REQUIRED());
        values.put(CREATION_USER_ID, psm.getCREATION_USER_ID());
        values.put(CREATION_DATETIME, String.valueOf(psm.getCREATION_DATETIME()));
        db.insert(TABLE_NAME4, null, values);
    }

    /**
     * The row is keyed only by VOUCHER_PREFIX, and this method adds it even if that prefix already
     * has a range.
     */
    public void insertPromoVoucher (PromoVoucherModel pv){
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(RECORD_STATUS, pv.getRECORD_STATUS());
        values.put(VOUCHER_PREFIX, pv.getVOUCHER_PREFIX());
        values.put(VOUCHER_FROM, pv.getVOUCHER_FROM());
        values.put(VOUCHER_TO, pv.getVOUCHER_TO());
        values.put(NUMERIC_LENGTH, pv.getNUMERIC_LENGTH());
        values.put(CREATION_USER_ID, pv.getCREATION_USER_ID());
        values.put(CREATION_DATETIME, String.valueOf(pv.getCREATION_DATETIME()));
        db.insert(TABLE_NAME5, null, values);
    }

    /**
     * Because getCount is read over SELECT *, any number of matching rows gives true. A null code
     * goes through String.valueOf as the text "null", so it matches only a row whose code is
     * literally that text instead of throwing.
     */
    public boolean checkExistPromo0(String promoCode){
        db =  this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_NAME1 + " where PROMO_CODE  = ?";
        Cursor data = db.rawQuery(selectQuery, new String[]{String.valueOf(promoCode)});
        boolean exist = (data.getCount() > 0);
        // Only the cursor is closed, and the database stays open in db for later calls.
        data.close();
        return exist;
    }

    /**
     * The key matches the where clause of updatePromo1, so a true result means that update will
     * hit at least one row.
     */
    public boolean checkExistPromo1(String promoCode, String itemCode){
        db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_NAME2 + " where PROMO_CODE  = ?" + " AND ITEM_CODE = ?";
        Cursor data = db.rawQuery(selectQuery, new String[]{String.valueOf(promoCode), String.valueOf(itemCode)});
        boolean exist = (data.getCount() > 0);
        data.close();
        return exist;
    }

    /**
     * The key matches the where clause of updatePromoSite, with the arguments given in the
     * opposite order here.
     */
    public boolean checkExistuPromoSite (String promoCode, String siteCode){
        db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_NAME3 + " where PROMO_CODE  = ?" + " AND SITE_CODE = ?";
        Cursor data = db.rawQuery(selectQuery, new String[]{String.valueOf(promoCode), String.valueOf(siteCode)});
        boolean exist = (data.getCount() > 0);
        data.close();
        return exist;
    }

    /**
     * A requirement row is keyed on the promo code and its required item, so a promo can require
     * several items.
     */
    public boolean checkExistuPromoSyarat (String promoCode, String itemCodeRequired){
        db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_NAME4 + " where PROMO_CODE  = ?" + " AND ITEM_CODE_REQUIRED = ?";
        Cursor data = db.rawQuery(selectQuery, new String[]{String.valueOf(promoCode), String.valueOf(itemCodeRequired)});
        boolean exist = (data.getCount() > 0);
        data.close();
        return exist;
    }

    /**
     * The key matches updatePromoVoucher, which also filters by prefix alone.
     */
    public boolean checkExistuPromoVoucher (String voucherPrefix ){
        db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_NAME5 + " where VOUCHER_PREFIX  = ?";
        Cursor data = db.rawQuery(selectQuery, new String[]{String.valueOf(voucherPrefix)});
        boolean exist = (data.getCount() >0);
        data.close();
        return exist;
    }

    /**
     * PROMO_CODE is left out of values, so the matched key is never rewritten, and the creation
     * and change audit columns stay as they were.
     */
    public void updatePromo0(Promo0Model pm0){
        // getReadableDatabase normally returns the same writable connection that
        // getWritableDatabase would, and the update below relies on that.
        db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(RECORD_STATUS, pm0.getRECORD_STATUS());
        values.put(PROMO_TYPE, pm0.getPROMO_TYPE());
        values.put(PROMO_DESCRIPTION, pm0.getPROMO_DESCRIPTION());
        values.put(START_DATE, String.valueOf(pm0.getSTART_DATE()));
        values.put(END_DATE, String.valueOf(pm0.getEND_DATE()));
        values.put(MINIMUM_AMOUNT, pm0.getMINIMUM_AMOUNT());
        values.put(VOUCHER_REQUIRED, pm0.getVOUCHER_REQUIRED());
        values.put(VOUCHER_PREFIX, pm0.getVOUCHER_PREFIX());
        values.put(SYARAT_BUNDLED, pm0.getSYARAT_BUNDLED());

        String [] whereArgs = {pm0.getPROMO_CODE()};
        // Every row with this promo code is updated, and the count of affected rows that update
        // returns is discarded.
        db.update(TABLE_NAME1, values, PROMO_CODE + "=? ", whereArgs);
        // Closing here means the next helper call opens a fresh connection through
        // SQLiteOpenHelper.
        db.close();
    }

    /**
     * The written columns are RECORD_STATUS, the three discount columns and CREATION_USER_ID,
     * while PROMO_CODE and ITEM_CODE stay as the match key.
     */
    public void updatePromo1(Promo1Model pm1){
        db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(RECORD_STATUS, pm1.getRECORD_STATUS());
        values.put(DISCOUNT_TYPE, pm1.getDISCOUNT_TYPE());
        values.put(DISCOUNT_AMOUNT, pm1.getDISCOUNT_AMOUNT());
        values.put(DISCOUNT_PERCENT, pm1.getDISCOUNT_PERCENT());
        values.put(CREATION_USER_ID, pm1.getCREATION_USER_ID());
        values.put(RECORD_STATUS, pm1.getRECORD_STATUS());
        values.put(DISCOUNT_TYPE, pm1.getDISCOUNT_TYPE());
        // ContentValues keeps only the last value put for a key. The repeated puts above leave
        // RECORD_STATUS and DISCOUNT_TYPE the same and store DISCOUNT_AMOUNT as text, so 1500.0 is
        // sent as "1500.0", which NUMERIC affinity turns back into a number.
        values.put(DISCOUNT_AMOUNT, String.valueOf(pm1.getDISCOUNT_AMOUNT()));

        // The argument order follows the placeholders, first PROMO_CODE and then ITEM_CODE.
        String [] whereArgs = {pm1.getPROMO_CODE(),pm1.getITEM_CODE()};
        db.update(TABLE_NAME2, values, PROMO_CODE + "=? AND " +ITEM_CODE+"=? ", whereArgs);
        db.close();

    }

    /**
     * PROMO_CODE is rewritten with the same value the where clause matches on, so in effect only
     * RECORD_STATUS changes.
     */
    public void updatePromoSite(PromoSiteModel ps){
        db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(RECORD_STATUS, ps.getRECORD_STATUS());
        values.put(PROMO_CODE, ps.getPROMO_CODE());

        // Unlike the other updates, SITE_CODE comes first here, in line with the placeholder order
        // of the where clause.
        String [] whereArgs = {ps.getSITE_CODE(), ps.getPROMO_CODE()};
        db.update(TABLE_NAME3, values,  SITE_CODE + "=? AND "+PROMO_CODE + " = ?", whereArgs);
        db.close();
    }

    /**
     * ITEM_CODE_REQUIRED is set to the value the where clause matches, so only RECORD_STATUS and
     * QTY_REQUIRED really change.
     */
    public void updatePromoSyarat(PromoSyaratModel psm){
        db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(RECORD_STATUS, psm.getRECORD_STATUS());
        values.put(ITEM_CODE_REQUIRED, psm.getITEM_CODE_REQUIRED());
        values.put(QTY_REQUIRED, psm.getQTY_REQUIRED());

        // Only the requirement row of this promo and required item is updated.
        String [] whereArgs = {psm.getPROMO_CODE(), psm.getITEM_CODE_REQUIRED()};
        db.update(TABLE_NAME4, values, PROMO_CODE + "=? AND " + ITEM_CODE_REQUIRED + "=?", whereArgs);
        db.close();
    }

    /**
     * VOUCHER_PREFIX is the only key and is not rewritten, so this replaces the range bounds,
     * length and status of every row with that prefix.
     */
    public void updatePromoVoucher (PromoVoucherModel pv){
        db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(RECORD_STATUS, pv.getRECORD_STATUS());
        values.put(VOUCHER_FROM, pv.getVOUCHER_FROM());
        values.put(VOUCHER_TO, pv.getVOUCHER_TO());
        values.put(NUMERIC_LENGTH, pv.getNUMERIC_LENGTH());

        String [] whereArgs = {pv.getVOUCHER_PREFIX()};
        db.update(TABLE_NAME5, values, VOUCHER_PREFIX + "=?", whereArgs);
        db.close();
    }

}
