/*
 * Stores item master rows in a local SQLite database and answers the app's item, stock, price and
 * shift queries against it and against tables that other code creates and fills, such as
 * tStockCurrent, tPriceList, tsales0/tsales1, tShift and mSite. SQLiteOpenHelper calls onCreate or
 * onUpgrade before the first database use, then insertItem and updateItem write mItem0 rows. The
 * list queries read those rows into ItemModel objects by column position, and several of them call
 * getStockItem once per row to fill the stock figure. Many queries take a caller-built SQL
 * fragment that is pasted in after the word WHERE, so callers must write it against the aliases
 * each query uses.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import id.co.dravavel.ipev2.Model.ItemModel;
import id.co.dravavel.ipev2.Model.ToolsLocationGroupModel;
import id.co.dravavel.ipev2.Model.ToolsPackageModel;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * A single helper instance opens the database through getReadableDatabase or getWritableDatabase.
 * The shared field db is reassigned by several methods, so no method can rely on a value another
 * method left there.
 */
public class ItemDBHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "IPEv2.db";
    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade on existing installs, which drops
     * both item tables and loses every stored row.
     */
    public static final int DATABASE_VERSION = 4;

    //item header
    public static final String TABLE_NAME1 = "mItem0";
    public static final String RECORD_STATUS = "RECORD_STATUS";
    public static final String ITEM_CODE = "ITEM_CODE";
    public static final String ITEM_CLASS = "ITEM_CLASS";

    public static final String ITEM_NAME = "ITEM_NAME";
    public static final String ITEM_PHOTO = "ITEM_PHOTO";
    public static final String ITEM_GROUP = "ITEM_GROUP";

    public static final String ITEM_TYPE = "ITEM_TYPE";

    public static final String ITEM_LVL_1 = "ITEM_LVL_1";
    public static final String ITEM_LVL_2 = "ITEM_LVL_2";
    public static final String ITEM_LVL_3 = "ITEM_LVL_3";
    public static final String ITEM_LVL_4 = "ITEM_LVL_4";

    public static final String SUPPLIER_CODE = "SUPPLIER_CODE";
    public static final String REGULAR_LEAD_TIME= "REGULAR_LEAD_TIME";
    public static final String EMERGENCY_LEAD_TIME= "EMERGENCY_LEAD_TIME";

    public static final String UOM_TYPE = "UOM_TYPE";
    public static final String SELLING_UOM = "SELLING_UOM";
    public static final String PURCHASE_UOM = "PURCHASE_UOM";
    public static final String PRICE_LIST_ITEM = "PRICE_LIST_ITEM";
    public static final String STOCK_KEEPING = "STOCK_KEEPING";
    public static final String LAST_PRICE = "LAST_PRICE";

    public static final String CREATION_USER_ID = "CREATION_USER_ID";
    public static final String CREATION_DATETIME = "CREATION_DATETIME";
    public static final String CHANGE_USER_ID = "CHANGE_USER_ID";
    public static final String CHANGE_DATETIME = "CHANGE_DATETIME";

    //item detail
    public static final String TABLE_NAME2 = "mItem1";
    public static final String COMPANY_CODE = "COMPANY_CODE";
    public static final String AVERAGE_COST ="AVERAGE_COST";
    public static final String LAST_PURCHASE_PRICE="LAST_PURCHASE_PRICE";
    public static final String LAST_MONTH_DEMAND_FREQUENCY= "LAST_MONTH_DEMAND_FREQUENCY";



    /**
     * Column order here fixes the positional cursor indexes used by queries that select * or c.*
     * from mItem0: RECORD_STATUS is 0, ITEM_CODE 1, ITEM_NAME 3, ITEM_PHOTO 4, ITEM_GROUP 5 and
     * LAST_PRICE 19. Inserting or reordering a column shifts those indexes.
     */
    public static final String TABLE_CREATE1 =  "CREATE TABLE IF NOT EXISTS  "
            +TABLE_NAME1
            +"(" + ItemDBHelper.RECORD_STATUS + " CHAR(1) not null, "
            + ItemDBHelper.ITEM_CODE + " VARCHAR(20) not null, "
            + ItemDBHelper.ITEM_CLASS + " VARCHAR(10) not null, "
            + ItemDBHelper.ITEM_NAME + " VARCHAR(100) null, "
            + ItemDBHelper.ITEM_PHOTO + " BLOB null, "
            + ItemDBHelper.ITEM_GROUP + " VARCHAR(2) null, "
            + ItemDBHelper.ITEM_TYPE + " VARCHAR(1)  null, "
            + ItemDBHelper.ITEM_LVL_1 + " VARCHAR(10) null, "
            + ItemDBHelper.ITEM_LVL_2 + " VARCHAR(10)  null, "
            + ItemDBHelper.ITEM_LVL_3 + " VARCHAR(10) null, "
            + ItemDBHelper.ITEM_LVL_4 + " VARCHAR(10) null, "
            + ItemDBHelper.SUPPLIER_CODE + " VARCHAR(20)  null, "
            + ItemDBHelper.REGULAR_LEAD_TIME + " DOUBLE null, "
            + ItemDBHelper.EMERGENCY_LEAD_TIME + " DOUBLE null, "
            + ItemDBHelper.UOM_TYPE + " VARCHAR(3) null, "
            + ItemDBHelper.SELLING_UOM + " VARCHAR(10) null, "
            + ItemDBHelper.PURCHASE_UOM + " VARCHAR(10) null "
            + ", " + ItemDBHelper.PRICE_LIST_ITEM + " VARCHAR(10) null "
            + ", " + ItemDBHelper.STOCK_KEEPING + " VARCHAR(10) null "
            + ", " + ItemDBHelper.LAST_PRICE + " DOUBLE null "
            + "," +ItemDBHelper.CREATION_USER_ID + " VARCHAR(10) null "
            + "," +ItemDBHelper.CREATION_DATETIME + " DATETIME null "
            + "," +ItemDBHelper.CHANGE_USER_ID+ " VARCHAR(10) null "
            + "," +ItemDBHelper.CHANGE_DATETIME + " DATETIME null"
            + ");";

    public static final String TABLE_CREATE2 =  "CREATE TABLE IF NOT EXISTS  "
            +TABLE_NAME2
            +"(" + ItemDBHelper.COMPANY_CODE + " VARCHAR(30) not null, "
            + ItemDBHelper.ITEM_CODE + " VARCHAR(30) not null, "
            + ItemDBHelper.AVERAGE_COST + " NUMERIC(18,4) null, "
            + ItemDBHelper.LAST_PURCHASE_PRICE + " NUMERIC(18,4) null, "
            + ItemDBHelper.LAST_MONTH_DEMAND_FREQUENCY + " INTEGER  null, "
            +ItemDBHelper.CREATION_USER_ID + " VARCHAR(10) null, "
            +ItemDBHelper.CREATION_DATETIME + " DATETIME null, "
            +ItemDBHelper.CHANGE_USER_ID+ " VARCHAR(10) null, "
            +ItemDBHelper.CHANGE_DATETIME + " DATETIME null"
            + ");";

    /**
     * Non-unique index on mItem0.ITEM_CODE, the column every join and lookup in this class matches
     * on.
     */
    public static final String INDEX_CREATE = "CREATE INDEX IF NOT EXISTS _itemCode " +
            "ON " + TABLE_NAME1+ "("+ITEM_CODE+");";

    public ItemDBHelper(Context context){
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }

    /**
     * Shared handle reassigned by insertItem, SelectImageITem, cntItem, cekExistData,
     * getStockItem, getPriceByCode and getLastShiftNo.
     */
    SQLiteDatabase  db;

    @Override
    public void onCreate(SQLiteDatabase db){
        db.execSQL(TABLE_CREATE1);
        db.execSQL(TABLE_CREATE2);
        db.execSQL(INDEX_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + ItemDBHelper.TABLE_NAME1);
        onCreate(db);
        db.execSQL("DROP TABLE IF EXISTS " + ItemDBHelper.TABLE_NAME2);
        onCreate(db);
    }

    /**
     * Writes one header row from the model. ITEM_CODE is not unique, so inserting a code that is
     * already stored adds a second row; cekExistData can check for the code first. The CHANGE_*
     * columns stay null, and CREATION_DATETIME is stored as the string form of the model's value.
     */
    public void insertItem(ItemModel items) {
        db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(RECORD_STATUS,items.getRECORD_STATUS());
        cv.put(ITEM_CODE,items.getITEM_CODE());
        cv.put(ITEM_CLASS,items.getITEM_CLASS());
        cv.put(ITEM_NAME,items.getITEM_NAME());
        cv.put(ITEM_GROUP,items.getITEM_GROUP());
        cv.put(ITEM_TYPE,items.getITEM_TYPE());
        cv.put(ITEM_PHOTO,items.getITEM_PHOTO());
        cv.put(ITEM_LVL_1,items.getITEM_LVL_1());
        cv.put(ITEM_LVL_2,items.getITEM_LVL_2());
        cv.put(ITEM_LVL_3,items.getITEM_LVL_3());
        cv.put(ITEM_LVL_4,items.getITEM_LVL_4());
        cv.put(SUPPLIER_CODE,items.getSUPPLIER_CODE());
        cv.put(REGULAR_LEAD_TIME,items.getREGULAR_LEAD_TIME());
        cv.put(EMERGENCY_LEAD_TIME,items.getEMERGENCY_LEAD_TIME());
        cv.put(UOM_TYPE,items.getUOM_TYPE());
        cv.put(SELLING_UOM,items.getSELLING_UOM());
        cv.put(PURCHASE_UOM,items.getPURCHASE_UOM());
        cv.put(PRICE_LIST_ITEM,items.getPRICE_LIST_ITEM());
        cv.put(STOCK_KEEPING,items.getSTOCK_KEEPING());
        cv.put(LAST_PRICE,items.getLAST_PRICE());
        cv.put(CREATION_USER_ID,items.getCREATION_USER_ID());
        cv.put(CREATION_DATETIME, String.valueOf(items.getCREATION_DATETIME()));
        db.insert(TABLE_NAME1, null, cv);
    }

    /**
     * Returns items with their current stock, highest stock first. criteria must not be null; an
     * empty string means no filter, and any other text becomes a WHERE clause that may refer to
     * alias a (mItem0) or b (tStockCurrent). The LEFT JOIN keeps items with no stock row, and
     * IFNULL turns their stock into 0. siteCode is not used in the query, so an item with stock
     * rows for several sites appears once per row.
     */
    public List<ItemModel> SelectAllData(String criteria, String siteCode){
        ItemModel grup;
        List<ItemModel> list= new ArrayList<ItemModel>();
        if (!criteria.equals(""))
            criteria = " WHERE "+ criteria;

        String selectquery = "SELECT a." + ITEM_CODE + ", a." + ITEM_NAME + ", a." + ITEM_PHOTO + ", a." + ITEM_GROUP
                +", IFNULL(b.CURRENT_STOCK,0) CURRENT_STOCK, a."+ LAST_PRICE
                +" FROM "+TABLE_NAME1
                +" a LEFT JOIN tStockCurrent b ON a.ITEM_CODE = b.ITEM_CODE "
                + criteria + " ORDER BY IFNULL(b.CURRENT_STOCK,0) DESC";
        SQLiteDatabase db= this.getReadableDatabase();
        Cursor cursor= db.rawQuery(selectquery,null);
        if(cursor.moveToFirst()){
            do{
                grup = new ItemModel("");
                grup.ITEM_CODE = cursor.getString(0);
                grup.ITEM_NAME = cursor.getString(1);
                grup.ITEM_PHOTO = cursor.getBlob(2);
                grup.ITEM_GROUP = cursor.getString(3);
                // Column 4 is the computed CURRENT_STOCK, carried to callers in the STOCK_KEEPING
                // field rather than the stored STOCK_KEEPING column.
                grup.STOCK_KEEPING= cursor.getString(4);
                grup.LAST_PRICE = cursor.getString(5);
                list.add(grup);
            }while(cursor.moveToNext());
        }
        Log.i("List", "selectGROUP: "+ selectquery);
        return list;
    }

    /**
     * Looks up ITEM_PHOTO for one code through a compiled statement with a bound parameter. When
     * no row matches, simpleQueryForString throws, and the catch returns null.
     */
    public String SelectImageITem(String code) {
        String sizes = null;
        SQLiteStatement s = null;
        db = this.getReadableDatabase();
        try {
            String sql = "SELECT ITEM_PHOTO FROM "+ TABLE_NAME1 + " WHERE ITEM_CODE =  ?";
            s = db.compileStatement(sql);
            s.bindString(1, String.valueOf(code));
            sizes = s.simpleQueryForString();
        } catch (Exception e) {
            System.out.println(e.toString());
            sizes = null;
        }
        return sizes;
    }

    /**
     * Lists the items assigned to rack categories through the chain mSite.TOOLS_PACKAGE_ID =
     * mRackCategory0.RACK_CATEGORY_CODE, then mRackCategory1 and mItem0. The rows are sorted by
     * rack location. criteria is pasted after the joins and may use aliases a through d.
     */
    public List<ItemModel> selectItemStockTaking(String criteria, String siteCode){
        ItemModel grup;
        List<ItemModel> list= new ArrayList<ItemModel>();
        if (!criteria.equals(""))
            criteria = " WHERE "+ criteria;

        String selectquery = "SELECT c." + ITEM_CODE + ", d." + ITEM_NAME + ", d." + ITEM_PHOTO + ", d." + ITEM_GROUP
                + ", d." + LAST_PRICE + ", c.RACK_LOCATION"
                + "  FROM mSite a JOIN mRackCategory0 b ON a.TOOLS_PACKAGE_ID = b.RACK_CATEGORY_CODE"
                + " JOIN mRackCategory1 c ON b.RACK_CATEGORY_CODE = c.RACK_CATEGORY_CODE"
                + " JOIN " + TABLE_NAME1 + " d ON c.ITEM_CODE = d.ITEM_CODE"
                + criteria + " ORDER BY c.RACK_LOCATION";

        Log.d("xxx", "selectItemStockTaking: "+selectquery);

        SQLiteDatabase db= this.getReadableDatabase();
        Cursor cursor= db.rawQuery(selectquery,null);
        if(cursor.moveToFirst()){
            do{
                grup = new ItemModel("");
                grup.ITEM_CODE = cursor.getString(0);
                grup.ITEM_NAME = cursor.getString(1);
                grup.ITEM_PHOTO = cursor.getBlob(2);
                grup.ITEM_GROUP = cursor.getString(3);
                // Stock comes from a separate getStockItem query for each row, for the given site;
                // if the item has no stock row there, that query yields 0.
                grup.STOCK_KEEPING= String.valueOf(getStockItem(siteCode, cursor.getString(0)));
                grup.LAST_PRICE = cursor.getString(4);
                // The rack location from column 5 is returned in the ITEM_TYPE field.
                grup.ITEM_TYPE = cursor.getString(5);
                list.add(grup);
            }while(cursor.moveToNext());
        }
        Log.i("List", "selectGROUP: "+ selectquery);
        return list;
    }

    /**
     * Runs SELECT * on mItem0 with criteria and then filter appended as raw SQL, so filter can
     * carry text such as an ORDER BY or LIMIT and must start with its own leading space. Only
     * ITEM_CODE, ITEM_NAME and ITEM_GROUP are read, by their positions 1, 3 and 5.
     */
    public List<ItemModel> SelectAllChildData(String criteria,String filter){
        ItemModel grup;
        List<ItemModel> list= new ArrayList<ItemModel>();
        if (!criteria.equals(""))
            criteria = " WHERE "+ criteria;

        String selectquery = "SELECT  * FROM "+TABLE_NAME1 + criteria + filter;
        SQLiteDatabase db= this.getReadableDatabase();
        Cursor cursor= db.rawQuery(selectquery,null);
        if(cursor.moveToFirst()){
            do{
                grup = new ItemModel("");
                grup.ITEM_CODE = cursor.getString(1);
                grup.ITEM_NAME = cursor.getString(3);
                grup.ITEM_GROUP = cursor.getString(5);
                list.add(grup);
            }while(cursor.moveToNext());
        }
        Log.i("List", "SelectAllChildData: "+selectquery);
        return list;
    }

    /**
     * Counts rows by loading the whole result and reading Cursor.getCount, so the cost grows with
     * table size.
     */
    public int cntItem(){
        db = this.getReadableDatabase();
        String countQuery = "SELECT * FROM " + TABLE_NAME1;
        Cursor cursor = db.rawQuery(countQuery, null);
        return cursor.getCount();
    }

    // returns true when an item with the given code is stored
    public boolean cekExistData(String ItemCode) {
        db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_NAME1 + " where " + ITEM_CODE + " = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(ItemCode)});
        boolean checkExist = cursor.getCount() > 0;
        cursor.close();
        return checkExist;

    }

    /**
     * Overwrites every descriptive column of each row whose ITEM_CODE matches the model. The key
     * itself and the CREATION_* columns are left as they were. If several rows share the code, all
     * of them get the same values; if none match, nothing changes.
     */
    public void updateItem(ItemModel el) {
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(RECORD_STATUS,el.getRECORD_STATUS());
        values.put(ITEM_CLASS,el.getITEM_CLASS());
        values.put(ITEM_NAME,el.getITEM_NAME());
        values.put(ITEM_GROUP,el.getITEM_GROUP());
        values.put(ITEM_TYPE,el.getITEM_TYPE());
        values.put(ITEM_LVL_1,el.getITEM_LVL_1());
        values.put(ITEM_LVL_2,el.getITEM_LVL_2());
        values.put(ITEM_LVL_3,el.getITEM_LVL_3());
        values.put(ITEM_LVL_4,el.getITEM_LVL_4());
        values.put(ITEM_PHOTO,el.getITEM_PHOTO());
        values.put(SUPPLIER_CODE,el.getSUPPLIER_CODE());
        values.put(REGULAR_LEAD_TIME,el.getREGULAR_LEAD_TIME());
        values.put(EMERGENCY_LEAD_TIME,el.getEMERGENCY_LEAD_TIME());
        values.put(UOM_TYPE,el.getUOM_TYPE());
        values.put(SELLING_UOM,el.getSELLING_UOM());
        values.put(PURCHASE_UOM,el.getPURCHASE_UOM());
        values.put(PRICE_LIST_ITEM,el.getPRICE_LIST_ITEM());
        values.put(STOCK_KEEPING,el.getSTOCK_KEEPING());
        values.put(LAST_PRICE,el.getLAST_PRICE());
        values.put( CHANGE_USER_ID,el.getCHANGE_USER_ID());
        values.put( CHANGE_DATETIME,String.valueOf(el.getCHANGE_DATETIME()));
        Log.d("Update Item", "updateITem: " +values);
        db.update(TABLE_NAME1,values, ITEM_CODE+"=? ", new String[]{el.getITEM_CODE()});
        // Closing here ends this helper's open connection; the next getReadableDatabase or
        // getWritableDatabase call reopens it.
        db.close();
    }

    /**
     * Returns CURRENT_STOCK for one site and item; the join to mItem0 means a stock row for an
     * unknown item code is ignored. If no row matches, simpleQueryForLong throws and the catch
     * returns 0, so a missing row and a zero stock look the same. When several rows match, only
     * the first is read.
     */
    public int getStockItem(String code_site, String code_item) {
        int sizes = 0;
        SQLiteStatement s = null;
        db = this.getReadableDatabase();
        try {
            String sql = "SELECT CURRENT_STOCK FROM tStockCurrent" +
                    " a JOIN " + TABLE_NAME1 + " b ON a.ITEM_CODE = b.ITEM_CODE" +
                    " WHERE a.SITE_CODE = ? AND a.ITEM_CODE = ?";
            s = db.compileStatement(sql);
            s.bindString(1, String.valueOf(code_site));
            s.bindString(2, String.valueOf(code_item));
            // The long is cast to int, so values outside the int range wrap.
            sizes = (int) s.simpleQueryForLong();
        } catch (Exception e) {
            System.out.println(e.toString());
            sizes = 0;
        }
        return sizes;
    }

    /**
     * Picks the price whose effective day is on or before the day of date, for the given site or
     * for SITE_CODE 0. Ordering is by EFF_DATE alone, so the site does not win ties. For example,
     * with a site row effective earlier and a site-0 row effective later, both before date, the
     * site-0 price is returned.
     */
    public double getPriceByCode(String code_site, String code_item, Timestamp date) {
        double sizes = 0;
        SQLiteStatement s = null;
        db = this.getReadableDatabase();
        try {
            String sql = "SELECT PRICE_AMOUNT"
                    + " FROM tPriceList "
                    + " WHERE (SITE_CODE= ? " +
                    " or SITE_CODE = 0) " +
                    " AND lower(ITEM_CODE) = lower(?) " +
                    " AND strftime('%Y-%m-%d',EFF_DATE) <= strftime('%Y-%m-%d',?) " +
                    " ORDER BY EFF_DATE DESC limit 1";
            s = db.compileStatement(sql);
            s.bindString(1, String.valueOf(code_site));
            s.bindString(2, String.valueOf(code_item));
            s.bindString(3, String.valueOf(date));
            // No matching row makes simpleQueryForString throw, and a non-numeric or null amount
            // makes parseDouble throw; both end in the catch and return 0.
            sizes = Double.parseDouble(s.simpleQueryForString());
        } catch (Exception e) {
            System.out.println(e.toString());
            sizes = 0;
        }
        return sizes;
    }

    /**
     * Builds a list of up to 15 items. It first takes items that appear in the top 15 codes of
     * tsales1 by summed QUANTITY and are also on a sale header with SALES_STATUS '20', excluding
     * the listed ITEM_CLASS values. It then fills the remaining slots with random items that have
     * never appeared in tsales1.
     */
    public List<ItemModel> selectFavorites(String criteria, String siteCode){
        List<ItemModel> list= new ArrayList<ItemModel>();
        if (!criteria.equals("")) {
            criteria = " WHERE " + criteria;
        }

        String selectquery = "SELECT DISTINCT c.*  FROM tsales0 a" +
                " JOIN tsales1 b ON a.SALES_DOC_NO = b.SALES_DOC_NO AND a.SITE_CODE = b.SITE_CODE " +
                " JOIN mItem0 c ON b.ITEM_CODE = c.ITEM_CODE WHERE a.SALES_STATUS = '20' " +
                " AND b.ITEM_CODE IN ( SELECT ITEM_CODE FROM tsales1 " +
                " GROUP BY ITEM_CODE ORDER BY SUM(QUANTITY)  DESC LIMIT 15)" +
                " AND ITEM_CLASS NOT IN ('FU','GS','TO','SC') ";
        SQLiteDatabase db= this.getReadableDatabase();
        Cursor cursor= db.rawQuery(selectquery,null);
        // The row count from the first query sets how many filler items the second query asks for.
        int counts = cursor.getCount();

        if(cursor.moveToFirst()){
            do{
                ItemModel grup = new ItemModel("");
                grup.ITEM_CODE = cursor.getString(1);
                grup.ITEM_NAME = cursor.getString(3);
                grup.ITEM_PHOTO = cursor.getBlob(4);
                grup.ITEM_GROUP = cursor.getString(5);
                grup.STOCK_KEEPING = String.valueOf(getStockItem(siteCode, cursor.getString(1)));
                // Index 19 is LAST_PRICE under the mItem0 column order, since c.* returns mItem0's
                // columns only.
                grup.LAST_PRICE = cursor.getString(19);
                list.add(grup);
            }while(cursor.moveToNext());
        }

        // For example, 12 best-seller rows leave a limit of 3. Because the first query is capped
        // by 15 codes, the limit stays zero or positive.
        int limit = 15 - counts;
        // With no criteria the query reads WHERE NOT EXISTS ...; otherwise it reads WHERE
        // <criteria> AND NOT EXISTS .... Here criteria applies only to this filler query and may
        // use alias c.
        String selectquery2 = "SELECT * FROM "+ TABLE_NAME1 + " c "
                + (criteria.equals("") ? " WHERE " : criteria + " AND ") + " NOT EXISTS " +
                "(SELECT  1  FROM tsales1 WHERE ITEM_CODE = c.ITEM_CODE) " +
                "ORDER BY RANDOM()  LIMIT "+limit;
        SQLiteDatabase db2= this.getReadableDatabase();
        Cursor cursor2= db2.rawQuery(selectquery2,null);
        if(cursor2.moveToFirst()){
            do{
                ItemModel grup = new ItemModel("");
                grup.ITEM_CODE = cursor2.getString(1);
                grup.ITEM_NAME = cursor2.getString(3);
                grup.ITEM_PHOTO = cursor2.getBlob(4);
                grup.ITEM_GROUP = cursor2.getString(5);
                grup.STOCK_KEEPING = String.valueOf(getStockItem(siteCode, cursor2.getString(1)));
                grup.LAST_PRICE = cursor2.getString(19);
                list.add(grup);
            }while(cursor2.moveToNext());
        }

        Log.d("x", "selectFavorites: "+ selectquery2);
        return list;
    }

    /**
     * Builds a stock-taking list in three passes. The first pass takes up to 15 items recorded for
     * the given shift type, number and employee. The second tops that up to 5 with random items
     * from the latest SHIFT_OUT shift. The third fills the list up to 15 with random items from
     * mItem0. Each pass excludes codes already listed, so an item appears at most once across
     * passes.
     */
    public List<ItemModel> selectShiftStock(String criteria, String siteCode,
                                            String shift_transtype, String shift_no, String emp_no){
        List<ItemModel> list= new ArrayList<ItemModel>();
        if (!criteria.equals("")) {
            criteria = " WHERE " + criteria;
        }

        String selectquery3 = "SELECT DISTINCT c.*  FROM tShift a" +
                " JOIN tShift_StockTaking b ON a.SHIFT_NO = b.SHIFT_NO " +
                " AND a.SHIFT_TRANS_TYPE = b.SHIFT_TRANS_TYPE" +
                " JOIN mItem0 c ON b.ITEM_CODE = c.ITEM_CODE" +
                " WHERE  a.SHIFT_TRANS_TYPE = ? AND a.SHIFT_NO = ?" +
                " AND a.EMP_NO = ?" +
                " LIMIT 15";
        SQLiteDatabase db3= this.getReadableDatabase();
        Cursor cursor3= db3.rawQuery(selectquery3, new String[]{
                String.valueOf(shift_transtype), String.valueOf(shift_no), String.valueOf(emp_no)});
        // counts2 is the number of rows from the first pass and drives the limits of both later
        // passes.
        int counts2 = cursor3.getCount();

        if(cursor3.moveToFirst()){
            do{
                ItemModel grup = new ItemModel("");
                grup.ITEM_CODE = cursor3.getString(1);
                grup.ITEM_NAME = cursor3.getString(3);
                grup.ITEM_PHOTO = cursor3.getBlob(4);
                grup.ITEM_GROUP = cursor3.getString(5);
                grup.STOCK_KEEPING = String.valueOf(getStockItem(siteCode, cursor3.getString(1)));
                grup.LAST_PRICE = cursor3.getString(19);
                list.add(grup);
            }while(cursor3.moveToNext());
        }

        // Codes already in the list become the bound values of the next query's NOT IN list.
        List<String> codeItems = new ArrayList<String>();
        for (ItemModel o:list ) {
            codeItems.add(String.valueOf(o.ITEM_CODE));
        }

        // For example, 3 shift items give limit2 = 2, while 7 give -2, which is clamped to 0.
        int limit2 = 5-counts2;
        if (limit2 < 0)
            limit2 = 0;

        String selectquery4 = "SELECT c.*" +
                "FROM tShift a " +
                "JOIN tShift_StockTaking b ON a.SHIFT_NO = b.SHIFT_NO " +
                "JOIN "+ ItemDBHelper.TABLE_NAME1+" c ON b.ITEM_CODE = c.ITEM_CODE  " +
                "WHERE  a.SHIFT_NO = ? AND b.ITEM_CODE NOT IN (" + placeholders(codeItems.size()) + ")"+
                "ORDER BY RANDOM()  DESC LIMIT "+String.valueOf(limit2);
        List<String> args4 = new ArrayList<String>();
        // The first bound value is the shift number from getLastShiftNo, not the shift_no
        // argument; the remaining values fill the NOT IN placeholders in order.
        args4.add(String.valueOf(getLastShiftNo()));
        args4.addAll(codeItems);
        SQLiteDatabase db4 = this.getReadableDatabase();
        Cursor cursor4= db4.rawQuery(selectquery4, args4.toArray(new String[0]));
        // counts2 now holds the total from the first two passes, e.g. 3 + 2 = 5.
        int counts3 = cursor4.getCount(); counts2+=counts3;

        if(cursor4.moveToFirst()){
            do{
                ItemModel grup = new ItemModel("");
                grup.ITEM_CODE = cursor4.getString(1);
                grup.ITEM_NAME = cursor4.getString(3);
                grup.ITEM_PHOTO = cursor4.getBlob(4);
                grup.ITEM_GROUP = cursor4.getString(5);
                grup.STOCK_KEEPING = String.valueOf(getStockItem(siteCode, cursor4.getString(1)));
                grup.LAST_PRICE = cursor4.getString(19);
                list.add(grup);
            }while(cursor4.moveToNext());
        }

        // Every listed code is appended again, so codes from the first pass appear twice; repeated
        // values do not change what NOT IN excludes.
        for (ItemModel o:list ) {
            codeItems.add(String.valueOf(o.ITEM_CODE));
        }

        // Continuing the example, 15 - 5 leaves 10 random items for the last pass; with 15 or more
        // items already listed, the limit is clamped to 0.
        int limit3 = 15-counts2;
        if (limit3 < 0)
            limit3 = 0;

        // criteria applies only to this last pass, joined to the NOT IN condition with AND, and
        // the query has no table alias.
        String selectquery5 = "SELECT * FROM "+TABLE_NAME1
                +(criteria.equals("") ? " WHERE " : criteria+" "+" AND ")+" ITEM_CODE NOT IN (" + placeholders(codeItems.size()) + ")"
                +" ORDER BY RANDOM() LIMIT "+limit3;

        SQLiteDatabase db5= this.getReadableDatabase();
        Cursor cursor5= db5.rawQuery(selectquery5, codeItems.toArray(new String[0]));
        if(cursor5.moveToFirst()){
            do{
                ItemModel grup = new ItemModel("");
                grup.ITEM_CODE = cursor5.getString(1);
                grup.ITEM_NAME = cursor5.getString(3);
                grup.ITEM_PHOTO = cursor5.getBlob(4);
                grup.ITEM_GROUP = cursor5.getString(5);
                grup.STOCK_KEEPING = String.valueOf(getStockItem(siteCode, cursor5.getString(1)));
                grup.LAST_PRICE = cursor5.getString(19);
                list.add(grup);
            }while(cursor5.moveToNext());
        }

        return list;
    }

    /**
     * Returns count comma-separated question marks, e.g. 3 gives "?,?,?" and 0 gives an empty
     * string, so the number of placeholders always matches the number of values bound for a NOT IN
     * list.
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0)
                sb.append(",");
            sb.append("?");
        }
        return sb.toString();
    }

    /**
     * Lists distinct tool location groups reachable from a site through its tools package.
     * criteria may use aliases a (mSite), b (mToolsPackage) and c (mToolsLocationGroup).
     */
    public List<ToolsLocationGroupModel> selectCheckGroup(String criteria){
        ToolsLocationGroupModel grup;
        List<ToolsLocationGroupModel> list= new ArrayList<ToolsLocationGroupModel>();
        if (!criteria.equals(""))
            criteria = " WHERE "+ criteria;

        String selectquery = "SELECT DISTINCT c.TOOLS_LOCATION_GROUP,c.DESCRIPTION"
                 +" FROM mSite a JOIN mToolsPackage b ON a.TOOLS_PACKAGE_ID"
                + " = b.TOOLS_PACKAGE_ID"
                + " JOIN mToolsLocationGroup c ON c.TOOLS_LOCATION_GROUP"
                +" = b.LOCATION_GROUP " + criteria;
        SQLiteDatabase db= this.getReadableDatabase();
        Cursor cursor= db.rawQuery(selectquery,null);
        if(cursor.moveToFirst()){
            do{
                grup = new ToolsLocationGroupModel();
                grup.TOOLS_LOCATION_GROUP = cursor.getString(0);
                grup.DESCRIPTION = cursor.getString(1);
                list.add(grup);
            }while(cursor.moveToNext());
        }
        return list;
    }

    /**
     * Lists each tools-package location with the name of the item at that location; criteria may
     * use aliases a (mToolsPackage) and b (mItem0). The item name is returned in the DESCRIPTION
     * field.
     */
    public List<ToolsPackageModel> selectChildCheckGroup(String criteria){
        ToolsPackageModel grups;
        List<ToolsPackageModel> list= new ArrayList<ToolsPackageModel>();
        if (!criteria.equals(""))
            criteria = " WHERE "+ criteria;

        String selectquery = "SELECT a.LOCATION"
                + ", b." + ITEM_NAME+" "
                +" FROM mToolsPackage a JOIN "+ TABLE_NAME1 +" b ON a.ITEM_CODE = b." + ITEM_CODE + " " + criteria;
        SQLiteDatabase db= this.getReadableDatabase();
        Cursor cursor= db.rawQuery(selectquery,null);
        if(cursor.moveToFirst()){
            do{
                grups = new ToolsPackageModel();
                grups.LOCATION = cursor.getString(0);
                grups.DESCRIPTION = cursor.getString(1);
                list.add(grups);
            }while(cursor.moveToNext());
        }
        return list;
    }

    /**
     * Returns the highest SHIFT_OUT shift number, or an empty string when there is none. Sorting
     * by length first makes digit strings order by numeric value, so "10" ranks above "9". LIMIT 1
     * means the loop reads at most one row.
     */
    public String getLastShiftNo() {
        String last_date = "";
        db = this.getReadableDatabase();
        String selectQuery = "SELECT SHIFT_NO FROM tShift WHERE SHIFT_TRANS_TYPE = 'SHIFT_OUT' ORDER BY LENGTH(SHIFT_NO) DESC, SHIFT_NO DESC LIMIT 1";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                last_date = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        return last_date;
    }
}
