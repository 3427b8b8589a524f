/*
 * Builds the app's local SQLite schema in a single database file. It covers employee, site and
 * item master tables, header and line tables for sales, returns, transfers, receipts, adjustments
 * and stock counts, stock levels, promotions, vouchers, campaigns and a sync log. SQLiteOpenHelper
 * calls onCreate when the file does not exist yet and onUpgrade when the stored version is below
 * DATABASE_VERSION. Because onUpgrade reruns onCreate, every inline statement uses CREATE TABLE IF
 * NOT EXISTS so it can be repeated without error. Tables relate only through shared key values
 * such as SITE_CODE plus a document number. Apart from tSyncLog, no inline table declares a
 * primary key, unique constraint or foreign key, and most tables end with the same creation and
 * change user and time columns.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Constructing an instance only records the name and version. SQLiteOpenHelper opens or creates
 * the file on the first getWritableDatabase or getReadableDatabase call, and that is when onCreate
 * or onUpgrade runs.
 */
public class GeneralDBHelper extends SQLiteOpenHelper {

    SQLiteDatabase db;
    /**
     * File name under the app's private databases directory. getDBName returns this same constant,
     * so code that locates the file by name stays in step with the helper.
     */
    public static final String DATABASE_NAME = "IPEv2.db";
    /**
     * Version stored inside the file. Raising it makes existing installs run onUpgrade. A column
     * added to an existing CREATE statement then reaches fresh installs only, because IF NOT
     * EXISTS skips the whole statement where the table is already there. A stored version higher
     * than this makes SQLiteOpenHelper's default onDowngrade throw.
     */
    public static final int DATABASE_VERSION = 4;
    /**
     * The null factory argument selects the default cursor type for every query on this database.
     */
    public GeneralDBHelper(Context context){
        super(context, DATABASE_NAME,null,DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper wraps this call in a transaction. If any statement throws, every table
     * created so far is rolled back and the version stays unset, so the next open runs the whole
     * method again from the start.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Buat table baru
        db.execSQL("CREATE TABLE IF NOT EXISTS " + " mEmployee0("
                + "RECORD_STATUS VARCHAR(1) not null, "
                + "EMP_NO VARCHAR(10) not null, "
                + "EMP_NAME VARCHAR(100) null, "
                + "EMP_NICK_NAME VARCHAR(20) null, "
                + "ID_TYPE VARCHAR(20) null, "
                + "ID_NO VARCHAR(20) null, "
                + "POSITION VARCHAR(30) null, "
                + "EMP_ADDRESS1 VARCHAR(50) null, "
                + "EMP_ADDRESS2 VARCHAR(50) null, "
                + "EMP_ADDRESS3 VARCHAR(50) null, "
                + "PASSWORD VARCHAR(30) not null, "
                + "PHOTO BLOB null, "
                + "CREATION_USER_ID VARCHAR(10) null, "
                + "CREATION_DATETIME DATETIME null, "
                + "CHANGE_USER_ID VARCHAR(10) null, "
                + "CHANGE_DATETIME DATETIME null"
                +");");

        // Shares EMP_NO with mEmployee0, but nothing enforces that the value matches. Several rows
        // with the same EMP_NO can coexist, each naming one COMPANY_CODE and SITE_CODE pair.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + " mEmployee1("
                + "RECORD_STATUS VARCHAR(1) not null, "
                + "EMP_NO VARCHAR(10) not null, "
                + "COMPANY_CODE VARCHAR(20) null, "
                + "SITE_CODE VARCHAR(20) null, "
                + "CREATION_USER_ID VARCHAR(10) null, "
                + "CREATION_DATETIME DATETIME null, "
                + "CHANGE_USER_ID VARCHAR(10) null, "
                + "CHANGE_DATETIME DATETIME null"
                +");");

        // DATETIME and Timestamp are not SQLite types, so both names fall to NUMERIC affinity. A
        // time written as epoch milliseconds is kept as an integer, while a formatted date string,
        // not being a number, is kept as text. LAST_SYNC and the other time columns therefore
        // compare consistently only if one form is used throughout.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + " mSite("
                + "RECORD_STATUS VARCHAR(1) not null,"
                + "SITE_CODE VARCHAR(10) not null,"
                + "SITE_DESCRIPTION VARCHAR(50) null,"
                + "SITE_ADDRESS1 VARCHAR(50) null,"
                + "DEVICE_ID VARCHAR(20) null,"
                + "TOOLS_PACKAGE_ID VARCHAR(10) null,"
                + "LAST_SYNC Timestamp  null"
                + ");");

        // Every clock-in and clock-out column is nullable, so a row can be inserted with only the
        // clock-in half and completed later. CREATION_DATETIME is the one audit column here
        // declared NOT NULL, so each insert must supply it. Coordinates are VARCHAR and are kept
        // as text, not numbers.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + " tClocking("
                + "SITE_CODE VARCHAR(20) not null, "
                + "SEQUENCE VARCHAR(1) not null, "
                + "EMP_NO VARCHAR(10) null, "
                + "CLOCKING_STATUS VARCHAR(2) null, "
                + "CLOCK_IN_TIMESTAMP DATETIME null, "
                + "CLOCK_IN_LONGITUDE VARCHAR(20) null, "
                + "CLOCK_IN_LATITUDE VARCHAR(20) null, "
                + "CLOCK_IN_PHOTO BLOB null, "
                + "CLOCK_OUT_PHOTO BLOB null, "
                + "CLOCK_OUT_TIMESTAMP DATETIME null, "
                + "CLOCK_OUT_LONGITUDE VARCHAR(20) null, "
                + "CLOCK_OUT_LATITUDE VARCHAR(20) null, "
                + "CREATION_USER_ID VARCHAR(10) null, "
                + "CREATION_DATETIME DATETIME not null, "
                + "CHANGE_USER_ID VARCHAR(10) null, "
                + "CHANGE_DATETIME DATETIME null"
                +");");

        // LOG_SYS_NO is INTEGER PRIMARY KEY, which makes it the rowid, so an insert that omits it
        // gets the next number. AUTOINCREMENT also keeps a high-water mark in sqlite_sequence, so
        // numbers of deleted rows are never reused: after rows 1 to 5 are deleted, the next insert
        // still gets 6. KEY_1 is required and KEY_2 to KEY_10 are optional, so a row carries
        // between one and ten key values for its TRANS_TYPE.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + " tSyncLog("
                + "SITE_CODE VARCHAR(20) not null, "
                + "LOG_SYS_NO INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "LOG_DATETIME DATETIME not null, "
                + "TRANS_TYPE VARCHAR(10) not null, "
                + "KEY_1 VARCHAR(20) not null, "
                + "KEY_2 VARCHAR(20) null, "
                + "KEY_3 VARCHAR(20) null, "
                + "KEY_4 VARCHAR(20) null, "
                + "KEY_5 VARCHAR(20) null, "
                + "KEY_6 VARCHAR(20) null, "
                + "KEY_7 VARCHAR(20) null, "
                + "KEY_8 VARCHAR(20) null, "
                + "KEY_9 VARCHAR(20) null, "
                + "KEY_10 VARCHAR(20) null, "
                + "SYNC_STATUS VARCHAR(10) null, "
                + "SYNC_DATETIME DATETIME null, "
                + "CREATION_USER_ID VARCHAR(10) null, "
                + "CREATION_DATETIME DATETIME null, "
                + "CHANGE_USER_ID VARCHAR(10) null, "
                + "CHANGE_DATETIME DATETIME null"
                +");");

        // Holds status, code and description only. Like most tables here, it has no unique
        // constraint, so EMP_GROUP_CODE can repeat.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + " mEmpGroup("
                + "RECORD_STATUS VARCHAR(1) not null, "
                + "EMP_GROUP_CODE VARCHAR(10) not null, "
                + "EMP_GROUP_DESCRIPTION VARCHAR(20) null, "
                + "CREATION_USER_ID VARCHAR(10) null, "
                + "CREATION_DATETIME DATETIME null, "
                + "CHANGE_USER_ID VARCHAR(10) null, "
                + "CHANGE_DATETIME DATETIME null"
                +");");



        // Pairs each TRANS_TYPE with a QUERY value of TEXT affinity and no length bound. Unlike
        // most tables, it has neither a record status nor audit columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + " mTransType("
                + "TRANS_TYPE VARCHAR(20) not null,"
                + "QUERY TEXT null"
                + ");");


        // EFF_DATE is part of each required row, so one SITE_CODE and ITEM_CODE can hold several
        // prices with different effective dates. Picking the one in force is left to whatever
        // query reads them. PRICE_AMOUNT has NUMERIC affinity, so 12000.00 is stored as the
        // integer 12000 and 12000.50 as a real.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + " tPriceList("
                + "RECORD_STATUS VARCHAR(1) not null, "
                + "SITE_CODE VARCHAR(20) not null, "
                + "ITEM_CODE VARCHAR(30) not null, "
                + "EFF_DATE DATETIME not null, "
                + "PRICE_AMOUNT NUMERIC(9,2) not null, "
                + "CREATION_USER_ID VARCHAR(10) null, "
                + "CREATION_DATETIME DATETIME null, "
                + "CHANGE_USER_ID VARCHAR(10) null, "
                + "CHANGE_DATETIME DATETIME null"
                + ");");


        // DOUBLE gives REAL affinity, so an integer written to REGULAR_LEAD_TIME,
        // EMERGENCY_LEAD_TIME or LAST_PRICE is stored as a floating value: 3 becomes 3.0.
        // ITEM_PHOTO keeps the image inline in the item row. Besides RECORD_STATUS, only ITEM_CODE
        // and ITEM_CLASS are required.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + " mItem0("
                + "RECORD_STATUS CHAR(1) not null, "
                + "ITEM_CODE VARCHAR(20) not null, "
                + "ITEM_CLASS VARCHAR(10) not null, "
                + "ITEM_NAME VARCHAR(100) null, "
                + "ITEM_PHOTO BLOB null, "

                + "ITEM_GROUP VARCHAR(2) null, "
                + "ITEM_TYPE VARCHAR(1)  null, "
                + "ITEM_LVL_1 VARCHAR(10) null, "
                + "ITEM_LVL_2 VARCHAR(10)  null, "
                + "ITEM_LVL_3 VARCHAR(10) null, "
                + "ITEM_LVL_4 VARCHAR(10) null, "

                + "SUPPLIER_CODE VARCHAR(20)  null, "
                + "REGULAR_LEAD_TIME DOUBLE null, "
                + "EMERGENCY_LEAD_TIME DOUBLE null, "
                + "UOM_TYPE VARCHAR(3) null, "
                + "SELLING_UOM VARCHAR(10) null, "
                + "PURCHASE_UOM VARCHAR(10) null "
                + ", PRICE_LIST_ITEM VARCHAR(10) null "
                + ", STOCK_KEEPING VARCHAR(10) null "
                + ", LAST_PRICE DOUBLE null "
                + ",CREATION_USER_ID VARCHAR(10) null "
                + ",CREATION_DATETIME DATETIME null "
                + ",CHANGE_USER_ID VARCHAR(10) null "
                + ",CHANGE_DATETIME DATETIME null"
                +");");


        // The SUM_ columns, FUEL_PRICE and FUEL_VOLUME are VARCHAR, which gives TEXT affinity, so
        // a number bound to them is stored as its text: 1500 becomes '1500'. Comparisons and ORDER
        // BY on these columns are then textual, where '1500' sorts before '900'. Arithmetic in SQL
        // converts the text back at query time. PRINT_COUNTER is INTEGER and compares numerically.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + " tShift("
                + "SITE_CODE VARCHAR(20) not null, "
                + "SHIFT_NO VARCHAR(20) not null, "
                + "SHIFT_TRANS_TYPE VARCHAR(10) null, "
                + "SHIFT_STATUS VARCHAR(2) null, "
                + "EMP_NO VARCHAR(10) null, "
                + "RECEIVER_EMP_NO VARCHAR(10) null, "
                + "TIMESTAMP DATETIME null, "
                + "SUM_SALESFUEL VARCHAR(20) null, "
                + "SUM_SALESNONFUEL VARCHAR(20) null, "
                + "SUM_BIAYA_OPERASIONAL VARCHAR(20) null, "
                + "SUM_RETURNFUEL VARCHAR(20) null, "
                + "SUM_RETURNNONFUEL VARCHAR(20) null, "
                + ""
                + "SUM_CASHKEMBALIAN VARCHAR(20) null, "
                + "SUM_CASHFUEL VARCHAR(20) null, "
                + "SUM_CASHNONFUEL VARCHAR(20) null, "
                + "SUM_VOUCHERFUEL VARCHAR(20) null, "
                + "SUM_VOUCHERNONFUEL VARCHAR(20) null, "
                + "BBM_REASON VARCHAR(50) null, "
                + "PART_REASON VARCHAR(50) null, "
                + "FUEL_PRICE VARCHAR(50) null,"
                + "FUEL_VOLUME VARCHAR(20) null,"
                + "PRINT_COUNTER INTEGER null, "
                + "LONGITUDE VARCHAR(20) null, "
                + "LATITUDE VARCHAR(20) null, "
                + "CREATION_USER_ID VARCHAR(10) null, "
                + "CREATION_DATETIME DATETIME null, "
                + "CHANGE_USER_ID VARCHAR(10) null, "
                + "CHANGE_DATETIME DATETIME null"
                + ");");

        // Rows for one shift are told apart by the INTEGER SEQUENCE under the same SITE_CODE and
        // SHIFT_NO. ITEM_STATUS is an integer, so comparisons against it are numeric.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + " tShiftCheckTools("
                + "SITE_CODE VARCHAR(20) not null, "
                + "SHIFT_NO VARCHAR(20) not null, "
                + "SHIFT_TRANS_TYPE VARCHAR(10) null, "
                + "SEQUENCE INTEGER not null, "
                + "ITEM_CODE VARCHAR(30) null, "
                + "ITEM_STATUS INTEGER null, "
                + "CREATION_USER_ID VARCHAR(10) null, "
                + "CREATION_DATETIME DATETIME null, "
                + "CHANGE_USER_ID VARCHAR(10) null, "
                + "CHANGE_DATETIME DATETIME null"
                + ");");


        // SITE_PHOTO stores each image inline. Android reads query results through a cursor window
        // of limited size, so a row whose BLOB is larger than that window cannot be read through a
        // normal query. SEQUENCE is text, so '10' would sort before '2'.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + " tShift_Photo("
                + "SITE_CODE VARCHAR(20) not null, "
                + "SHIFT_NO VARCHAR(20) not null, "
                + "SHIFT_TRANS_TYPE VARCHAR(1) null, "
                + "PHOTO_TYPE VARCHAR(1) null, "
                + "SEQUENCE VARCHAR(1) not null, "
                + "SITE_PHOTO BLOB null, "
                + "NOZZEL VARCHAR(20) null, "
                + "OCR_VALUE VARCHAR(20) null, "
                + "OCR_FLAG VARCHAR(2) null, "
                + "CREATION_USER_ID VARCHAR(10) null, "
                + "CREATION_DATETIME DATETIME null, "
                + "CHANGE_USER_ID VARCHAR(10) null, "
                + "CHANGE_DATETIME DATETIME null"
                + ");");

        // PECAHAN_UANG has NUMERIC affinity and JUMLAH_LEMBAR has INTEGER affinity. A value of
        // 50000.0 written to PECAHAN_UANG is stored as the integer 50000 because it has no
        // fractional part, while 0.5 stays a real. There is no sequence column, so two identical
        // rows for the same shift and CASH_TYPE cannot be told apart.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + " tShift_CashDetail("
                + "SITE_CODE VARCHAR(20) not null, "
                + "SHIFT_NO VARCHAR(20) not null, "
                + "SHIFT_TRANS_TYPE VARCHAR(1) null, "
                + "CASH_TYPE VARCHAR(1) null, "
                + "PECAHAN_UANG NUMERIC(18,2) null, "
                + "JUMLAH_LEMBAR INTEGER null, "
                + "CREATION_USER_ID VARCHAR(10) null, "
                + "CREATION_DATETIME DATETIME null, "
                + "CHANGE_USER_ID VARCHAR(10) null, "
                + "CHANGE_DATETIME DATETIME null"
                + ");");

        // QUANTITY is required but declared VARCHAR, so counts are kept as text: 12 is stored as
        // '12' and compares textually against other quantities.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + " tShift_StockTaking("
                + "SITE_CODE VARCHAR(20) not null, "
                + "SHIFT_NO VARCHAR(20) not null, "
                + "SHIFT_TRANS_TYPE VARCHAR(1) null, "
                + "SEQUENCE VARCHAR(1) not null, "
                + "ITEM_CODE VARCHAR(30) null, "
                + "QUANTITY VARCHAR(4) not null, "
                + "CREATION_USER_ID VARCHAR(10) null, "
                + "CREATION_DATETIME DATETIME null, "
                + "CHANGE_USER_ID VARCHAR(10) null, "
                + "CHANGE_DATETIME DATETIME null"
                + ");");

        // Header of a sale, identified by SITE_CODE and SALES_DOC_NO, with REF_SITE_CODE and
        // REF_DOC_NO as an optional second site and document pair. The totals use DOUBLE (REAL
        // affinity), so 15000 reads back as 15000.0. The NUMERIC columns of tsales1 store 15000.0
        // as the integer 15000 instead; Cursor.getDouble reads both forms.
        db.execSQL("CREATE TABLE  IF NOT EXISTS " + "tsales0("
                + "SITE_CODE VARCHAR(20) not null, "
                + "SALES_DOC_NO VARCHAR(20) not null, "
                + "SALES_STATUS VARCHAR(2) not null, "
                + "SALES_DATE DATETIME not null, "
                + "REF_SITE_CODE VARCHAR(20) null, "
                + "REF_DOC_NO VARCHAR(20) null, "
                + "SHIFT_NO VARCHAR(20)  null, "
                + "OPERATOR_ID VARCHAR(20) null, "
                + "LONGITUDE VARCHAR(20)  null, "
                + "LATITUDE VARCHAR(20) null, "
                + "TOTAL_DISCOUNT_AMOUNT DOUBLE null, "
                + "TOTAL_BEFORE_DISC DOUBLE  null, "
                + "TOTAL_AFTER_DISC DOUBLE null, "
                + "TOTAL_VAT DOUBLE null, "
                + "TOTAL_AFTER_VAT DOUBLE null, "
                + "ROUNDING DOUBLE null, "
                + "CUSTOMER_CODE VARCHAR(30) null "
                + ", CUSTOMER_NAME VARCHAR(50) null "
                + ", TNKB VARCHAR(10) null "
                + ", CUSTOMER_HP VARCHAR(12) null "
                + ",CREATION_USER_ID VARCHAR(10) null "
                + ",CREATION_DATETIME DATETIME null "
                + ",CHANGE_USER_ID VARCHAR(10)  null "
                + ",CHANGE_DATETIME DATETIME null"
                + ");");

        // Lines of a sale share SITE_CODE and SALES_DOC_NO with their tsales0 header and are
        // ordered by the required INTEGER SEQUENCE. Deleting a header leaves its lines in place,
        // since no foreign key ties them. VOUCHER_NUMBER lets a line carry one voucher code as
        // text.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + " tsales1("
                + "SITE_CODE VARCHAR(20) not null, "
                + "SALES_DOC_NO VARCHAR(20) not null, "
                + "SEQUENCE INTEGER not null, "
                + "ITEM_CODE VARCHAR(30) null, "
                + "UNIT_PRICE NUMERIC(9,2)  null, "
                + "QUANTITY NUMERIC(9,2) null, "
                + "DISCOUNT_PERCENT NUMERIC(9,2) null, "
                + "DISCOUNT_AMOUNT_UNIT NUMERIC(9,2) null, "
                + "TOTAL_DISCOUNT_AMOUNT NUMERIC(9,2) null, "
                + "TOTAL_BEFORE_DISC NUMERIC(9,2) null, "
                + "TOTAL_AFTER_DISC NUMERIC(9,2) null, "
                + "VOUCHER_NUMBER VARCHAR(30) null, "
                +"CREATION_USER_ID VARCHAR(10) null "
                + ",CREATION_DATETIME DATETIME null "
                + ",CHANGE_USER_ID VARCHAR(10)  null "
                + ",CHANGE_DATETIME DATETIME null"
                + ");");



        // Header of a return, keyed by SITE_CODE and SALES_RETURN_DOC_NO. SALES_DOC_NO is NOT
        // NULL, so every return names a sales document, while SALES_SITE_CODE beside it is
        // optional. Unlike tsales0, the totals here are NUMERIC, so whole amounts come back as
        // integers.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + " tsalesReturn0("
                + "SITE_CODE VARCHAR(20) not null, "
                + "SALES_RETURN_DOC_NO IVARCHAR(20) not null, "
                + "SALES_RETURN_STATUS VARCHAR(2) not null, "
                + "SALES_RETURN_DATE DATETIME not null, "
                + "SALES_SITE_CODE VARCHAR(20) null, "
                + "SALES_DOC_NO VARCHAR(20) not null, "
                + "SHIFT_NO VARCHAR(20) null, "
                + "OPERATOR_ID VARCHAR(20)  null, "
                + "LONGITUDE VARCHAR(20) null, "
                + "LATITUDE VARCHAR(20)  null, "
                + "TOTAL_DISCOUNT_AMOUNT NUMERIC(9,2) null, "
                + "TOTAL_BEFORE_DISC NUMERIC(9,2) null, "
                + "TOTAL_AFTER_DISC NUMERIC(9,2) null, "
                + "TOTAL_VAT NUMERIC(9,2) null, "
                + "TOTAL_AFTER_VAT NUMERIC(9,2) null, "
                + "ROUNDING NUMERIC(9,2) null, "
                + "CUSTOMER_CODE VARCHAR(30) null, "
                + "CUSTOMER_NAME VARCHAR(50) null, "
                + "CUSTOMER_HP VARCHAR(12) null, "
                + "REMARKS VARCHAR(200) null, "
                + "TNKB VARCHAR(10) null, "
                + "CREATION_USER_ID VARCHAR(10) null "
                + ",CREATION_DATETIME DATETIME null "
                + ",CHANGE_USER_ID VARCHAR(10)  null "
                + ",CHANGE_DATETIME DATETIME null"
                + ");");

        // Return lines share SITE_CODE and SALES_RETURN_DOC_NO with their header. SEQUENCE and
        // SALES_SEQUENCE are two separate nullable INTEGER columns, unlike the required SEQUENCE
        // of tsales1.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + " tsalesReturn1("
                + "SITE_CODE VARCHAR(20) not null, "
                + "SALES_RETURN_DOC_NO VARCHAR(20) not null, "
                + "SEQUENCE INTEGER null, "
                + "SALES_SEQUENCE INTEGER null, "
                + "ITEM_CODE VARCHAR(30) null, "
                + "UNIT_PRICE NUMERIC(9,2) null, "
                + "QUANTITY NUMERIC(9,2) null, "
                + "DISCOUNT_PERCENT NUMERIC(9,2) null, "
                + "DISCOUNT_AMOUNT_UNIT NUMERIC(9,2) null, "
                + "TOTAL_BEFORE_DISC NUMERIC(9,2) null, "
                + "TOTAL_AFTER_DISC NUMERIC(9,2) null, "
                + "VOUCHER_NUMBER VARCHAR(30) null, "
                +"CREATION_USER_ID VARCHAR(10) null "
                + ",CREATION_DATETIME DATETIME null "
                + ",CHANGE_USER_ID VARCHAR(10)  null "
                + ",CHANGE_DATETIME DATETIME null"
                + ");");




        //Transfer
        db.execSQL("CREATE TABLE IF NOT EXISTS " + " tTransferOrder0("
                + "HO_COMPANY_CODE VARCHAR(20) not null, "
                + "HO_TO_DOC_NO VARCHAR(30) not null, "
                + "HO_TO_DATE DATETIME not null, "
                + "HO_TO_STATUS VARCHAR(10) null, "
                + "ORIGIN_SITE_CODE VARCHAR(30) null, "
                + "HO_TO_TRIP_CODE VARCHAR(30) null, "
                + "DESTINATION_SITE_CODE VARCHAR(30) null, "
                + "CREATION_USER_ID VARCHAR(10) null "
                + ",CREATION_DATETIME DATETIME null "
                + ",CHANGE_USER_ID VARCHAR(10) null "
                + ",CHANGE_DATETIME DATETIME null"
                + ");");

        // Lines of a transfer, linked to the tTransferOrder0 header above by HO_COMPANY_CODE and
        // HO_TO_DOC_NO. That header holds the date, status, trip and the two site codes. The two
        // tables declare different VARCHAR lengths for these key columns, which has no effect
        // because SQLite does not enforce them. TO_QUANTITY and UNIT_PRICE have NUMERIC affinity.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + " tTransferOrder1("
                + "HO_COMPANY_CODE VARCHAR(30) not null, "
                + "HO_TO_DOC_NO VARCHAR(20) not null, "
                + "SEQUENCE INTEGER null, "
                + "ITEM_CODE VARCHAR(30)  null, "
                + "UNIT_PRICE NUMERIC(9,2) null, "
                + "TO_QUANTITY NUMERIC(9,2) null, "
                + "CREATION_USER_ID VARCHAR(10) null, "
                + "CREATION_DATETIME DATETIME null, "
                + "CHANGE_USER_ID VARCHAR(10) null, "
                + "CHANGE_DATETIME DATETIME null"
                + ");");

        // Receipt header keyed by SITE_CODE and GR_DOC_NO, with GR_STATUS required and GR_DATE
        // optional. Document and driver photos are stored inline as BLOBs in the header row, so
        // SELECT * on this table pulls both images into the cursor.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + " tGoodsReceipt0("
                + "SITE_CODE VARCHAR(20) not null, "
                + "GR_DOC_NO VARCHAR(20) not null, "
                + "GR_STATUS VARCHAR(2) not null, "
                + "GR_DATE DATETIME null, "
                + "SHIFT_NO VARCHAR(20) null, "
                + "OPERATOR_ID VARCHAR(20) null, "
                + "REF_COMPANY_CODE VARCHAR(30)  null, "
                + "REF_DOC_NO VARCHAR(30) null, " //TO or PO No AT ho
                + "TRIP_CODE VARCHAR(30)  null, "
                + "SUPPLIER_CODE VARCHAR(10) null, " //Supplier Code at PO
                + "DRIVER_NAME VARCHAR(50) null, "
                + "TRUCK_TNKB VARCHAR(20)  null, " //Nomor Kendaraan
                + "PHOTO_DOCUMENT BLOB null, "
                + "PHOTO_DRIVER BLOB null, "
                + "LONGITUDE VARCHAR(20) null, "
                + "LATITUDE VARCHAR(20) null, "
                + "TOTAL_DISCOUNT_AMOUNT NUMERIC(9,2) null "
                + ", TOTAL_BEFORE_DISC NUMERIC(9,2) null "
                + ", TOTAL_AFTER_DISC NUMERIC(9,2) null "
                + ", TOTAL_VAT NUMERIC(9,2) null "
                + ",TOTAL_AFTER_VAT NUMERIC(9,2) null "
                + ",ROUNDING NUMERIC(9,2) null "
                + ",CREATION_USER_ID VARCHAR(10) null "
                + ",CREATION_DATETIME DATETIME null "
                + ",CHANGE_USER_ID VARCHAR(10) null "
                + ",CHANGE_DATETIME DATETIME null"
                + ");");

        // Receipt lines share SITE_CODE and GR_DOC_NO with tGoodsReceipt0 and are numbered by a
        // required INTEGER SEQUENCE. REF_QUANTITY and RECEIVED_QUANTITY sit side by side, so a
        // line keeps both figures. All amounts have NUMERIC affinity: 2.5 stays a real and 3.0 is
        // stored as 3.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + " tGoodsReceipt1("
                + "SITE_CODE VARCHAR(20) not null, "
                + "GR_DOC_NO VARCHAR(20) not null, "
                + "SEQUENCE INTEGER not null, "
                + "ITEM_CODE VARCHAR(20) null, "
                + "UNIT_PRICE NUMERIC(18,4) null, "
                + "REF_QUANTITY NUMERIC(18,4)  null, "
                + "RECEIVED_QUANTITY NUMERIC(18,4)  null, "
                + "DISCOUNT_PERCENT NUMERIC(18,4)  null, "
                + "DISCOUNT_AMOUNT_UNIT NUMERIC(18,4)  null, "
                + "TOTAL_DISCOUNT_AMOUNT NUMERIC(18,4)  null, "
                + "TOTAL_BEFORE_DISC NUMERIC(18,4)  null, "
                + "TOTAL_AFTER_DISC NUMERIC(18,4)  null, "
                + "CURRENT_FUEL_STOCK NUMERIC(18,4)  null, "
                + "CREATION_USER_ID VARCHAR(10) null, "
                + "CREATION_DATETIME DATETIME null, "
                + "CHANGE_USER_ID VARCHAR(10) null, "
                + "CHANGE_DATETIME DATETIME null"
                + ");");

        // Several payment rows can belong to one sale, told apart by SEQUENCE under the same
        // SITE_CODE and SALES_DOC_NO. Every business column is NOT NULL, so an insert without
        // PAYMENT_TYPE, PAYMENT_REF_NO or AMOUNT fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + " tSalesPayment("
                + "SITE_CODE VARCHAR(20) not null, "
                + "SALES_DOC_NO VARCHAR(20) not null, "
                + "SEQUENCE INTEGER not null, "
                + "PAYMENT_TYPE VARCHAR(10) not null, "
                + "PAYMENT_REF_NO VARCHAR(50) not null, "
                + "AMOUNT NUMERIC(9,2) not null, "
                + "CREATION_USER_ID VARCHAR(10) null, "
                + "CREATION_DATETIME DATETIME null, "
                + "CHANGE_USER_ID VARCHAR(10) null, "
                + "CHANGE_DATETIME DATETIME null"
                + ");");

        // Holds CURRENT_STOCK and ONHOLD_STOCK per SITE_CODE and ITEM_CODE. With no unique
        // constraint, two rows for the same pair can exist, and an UPDATE filtered by those two
        // columns then changes both. ITEM_CODE itself is nullable.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + " tStockCurrent("
                + "SITE_CODE VARCHAR(20) not null,"
                + "ITEM_CODE VARCHAR(30) null,"
                + "CURRENT_STOCK NUMERIC(18,4) null,"
                + "ONHOLD_STOCK NUMERIC(18,4) null,"
                + "CREATION_USER_ID VARCHAR(10) null,"
                + "CREATION_DATETIME Timestamp null,"
                + "CHANGE_USER_ID VARCHAR(10) null,"
                + "CHANGE_DATETIME Timestamp  null"
                + ");");

        // PERIOD_YEAR and PERIOD_MONTH are text, so lookups must use the same form they were
        // written in. A month stored as '3' does not equal '03', and in ORDER BY '10' sorts before
        // '9' unless months are zero-padded.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + " tStockHistory("
                + "SITE_CODE VARCHAR(20) not null,"
                + "PERIOD_YEAR VARCHAR(4) null,"
                + "PERIOD_MONTH VARCHAR(2) null,"
                + "ITEM_CODE VARCHAR(30) null,"
                + "BEGINNING_STOCK NUMERIC(18,4) null,"
                + "ONHOLD_STOCK NUMERIC(18,4) null,"
                + "CREATION_USER_ID VARCHAR(10) null,"
                + "CREATION_DATETIME Timestamp null,"
                + "CHANGE_USER_ID VARCHAR(10) null,"
                + "CHANGE_DATETIME Timestamp  null"
                + ");");

        // Each row ties a QUANTITY for an ITEM_CODE to a document given by REF_MOVEMENT_TYPE,
        // REF_DOC_NO and REF_DOC_DATE, all three required. QUANTITY has NUMERIC affinity.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + " tStockMovement("
                + "SITE_CODE VARCHAR(20) not null,"
                + "REF_MOVEMENT_TYPE VARCHAR(2) not null,"
                + "REF_DOC_NO VARCHAR(20) not null,"
                + "REF_DOC_DATE Timestamp not null,"
                + "ITEM_CODE VARCHAR(30) null,"
                + "QUANTITY NUMERIC(18,4) null,"
                + "CREATION_USER_ID VARCHAR(10) null,"
                + "CREATION_DATETIME Timestamp null,"
                + "CHANGE_USER_ID VARCHAR(10) null,"
                + "CHANGE_DATETIME Timestamp  null"
                + ");");

        // Each row ties one ITEM_CODE to a TOOLS_PACKAGE_ID, so a package with several items spans
        // several rows repeating the same ID and DESCRIPTION. mSite also carries a
        // TOOLS_PACKAGE_ID column.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + " mToolsPackage("
                + "RECORD_STATUS VARCHAR(1) not null, "
                + "TOOLS_PACKAGE_ID VARCHAR(10) not null, "
                + "DESCRIPTION VARCHAR(50) not null, "
                + "ITEM_CODE VARCHAR(20) not null, "
                + "LOCATION VARCHAR(10) null, "
                + "LOCATION_GROUP VARCHAR(10) null, "
                + "CREATION_USER_ID VARCHAR(10) null "
                + ",CREATION_DATETIME DATETIME null "
                + ",CHANGE_USER_ID VARCHAR(10) null "
                + ",CHANGE_DATETIME DATETIME null"
                + ");");


        // Lookup rows with a required description; TOOLS_LOCATION_GROUP is not declared unique.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + " mToolsLocationGroup("
                + "RECORD_STATUS VARCHAR(1) not null, "
                + "TOOLS_LOCATION_GROUP VARCHAR(10) not null, "
                + "DESCRIPTION VARCHAR(50) not null, "
                + "CREATION_USER_ID VARCHAR(10) null "
                + ",CREATION_DATETIME DATETIME null "
                + ",CHANGE_USER_ID VARCHAR(10) null "
                + ",CHANGE_DATETIME DATETIME null"
                + ");");

        // Holds only a SEQUENCE and a required image, with no site, shift or audit columns, so
        // rows can be told apart only by SEQUENCE.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + " TmpCaptureNozzle("
                + "SEQUENCE INTEGER not null, "
                + "IMG_PHOTO BLOB not null"
                + ");");

        // SHIFT_NO, REMARKS and IMAGE1 are all required, so a row cannot be saved without a shift
        // number, a remark and a first image. IMAGE2 is the only optional column outside the audit
        // ones. OPEX_AMOUNT has NUMERIC affinity.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + " tOpex("
                + "SITE_CODE VARCHAR(20) NOT NULL, "
                + "OPEX_DOC_NO VARCHAR(20) NOT NULL, "
                + "SHIFT_NO VARCHAR(20) NOT NULL, "
                + "OPEX_DATE DATETIME NOT NULL, "
                + "OPEX_CATEGORY VARCHAR(10)  NOT NULL, "
                + "OPEX_AMOUNT NUMERIC(18,4) NOT NULL, "
                + "REMARKS VARCHAR(50) NOT NULL, "
                + "IMAGE1 BLOB NOT NULL, "
                + "IMAGE2 BLOB NULL, "
                + "CREATION_USER_ID VARCHAR(10) NULL, "
                + "CREATION_DATETIME DATETIME NULL, "
                + "CHANGE_USER_ID VARCHAR(10) NULL, "
                + "CHANGE_DATETIME DATETIME NULL"
                + ");");

        // Count header keyed by SITE_CODE and STOCKTAKING_DOC_NO with a required status;
        // STOCKTAKING_DATE and STOCKTAKING_PIC are optional.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + " mStockTaking0("
                + "SITE_CODE VARCHAR(20) not null, "
                + "STOCKTAKING_DOC_NO VARCHAR(20) not null, "
                + "STOCKTAKING_STATUS VARCHAR(2) not null, "
                + "STOCKTAKING_DATE DATETIME null, "
                + "STOCKTAKING_PIC varchar(20)  null, "
                + "CREATION_USER_ID VARCHAR(10) null ,"
                + "CREATION_DATETIME DATETIME null ,"
                + "CHANGE_USER_ID VARCHAR(10)  null ,"
                + "CHANGE_DATETIME DATETIME null"
                + ");");

        // Count lines share SITE_CODE and STOCKTAKING_DOC_NO with mStockTaking0 and require
        // SEQUENCE and ITEM_CODE. Each line keeps the system and the found quantities side by
        // side, each split into normal and damage, and stores no difference between them.
        db.execSQL("CREATE TABLE IF NOT EXISTS mStockTaking1("
                + "SITE_CODE VARCHAR(20) not null, "
                + "STOCKTAKING_DOC_NO VARCHAR(20) not null, "
                + "SEQUENCE INTEGER not null, "
                + "ITEM_CODE VARCHAR(20) not null, "
                + "SYSTEM_NORMAL_QTY NUMERIC(9,2) null, "
                + "SYSTEM_DAMAGE_QTY NUMERIC(9,2) null, "
                + "FOUND_NORMAL_QTY NUMERIC(9,2)  null, "
                + "FOUND_DAMAGE_QTY NUMERIC(9,2) null, "
                + "CREATION_USER_ID VARCHAR(10) null ,"
                + "CREATION_DATETIME DATETIME null ,"
                + "CHANGE_USER_ID VARCHAR(10)  null ,"
                + "CHANGE_DATETIME DATETIME null"
                + ");");

        // Each row gives one RACK_CATEGORY_CODE its required description.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + " mRackCategory0("
                + "RECORD_STATUS VARCHAR(1) not null, "
                + "RACK_CATEGORY_CODE VARCHAR(10) not null, "
                + "RACK_CATEGORY_DESCRIPTION VARCHAR(50) not null, "
                + "CREATION_USER_ID VARCHAR(10) null, "
                + "CREATION_DATETIME DATETIME null, "
                + "CHANGE_USER_ID VARCHAR(10) null, "
                + "CHANGE_DATETIME DATETIME null"
                + ");");

        // Assigns ITEM_CODE values to a RACK_CATEGORY_CODE with a required RACK_LOCATION. No
        // constraint stops one item from appearing under several categories or locations.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + " mRackCategory1("
                + "RECORD_STATUS VARCHAR(1) not null, "
                + "RACK_CATEGORY_CODE VARCHAR(10) not null, "
                + "ITEM_CODE VARCHAR(20) not null, "
                + "RACK_LOCATION VARCHAR(20) not null, "
                + "CREATION_USER_ID VARCHAR(10) null, "
                + "CREATION_DATETIME DATETIME null, "
                + "CHANGE_USER_ID VARCHAR(10) null, "
                + "CHANGE_DATETIME DATETIME null"
                + ");");

        // ADJ_SYS_NO has NUMERIC affinity, so a whole number such as 7.0 is stored as 7 and
        // matches an integer 7 in a WHERE clause. REF_DOC_NO is required, so every adjustment
        // header must cite a document.
        db.execSQL("CREATE TABLE IF NOT EXISTS  tadJustment0("
                + "SITE_CODE VARCHAR(20) not null, "
                + "STOCKADJ_DOC_NO VARCHAR(20) not null, "
                + "ADJ_SYS_NO NUMERIC(9,2) not null,"
                + "STOCKADJ_STATUS VARCHAR(2) not null, "
                + "STOCKADJ_DATE DATETIME not null, "
                + "REF_DOC_NO VARCHAR(20) not null, "
                + "REMARKS VARCHAR(255) null, "
                + "CREATION_USER_ID VARCHAR(10) null, "
                + "CREATION_DATETIME DATETIME null, "
                + "CHANGE_USER_ID VARCHAR(10) null, "
                + "CHANGE_DATETIME DATETIME null"
                + ");");

        // Adjustment lines repeat SITE_CODE, STOCKADJ_DOC_NO and ADJ_SYS_NO from their header.
        // ADJ_QTY is a NUMERIC quantity and REASON is text per line. SEQUENCE is nullable here,
        // unlike the lines of sales or receipts.
        db.execSQL("CREATE TABLE IF NOT EXISTS  tadJustment1("
                + "SITE_CODE VARCHAR(20) not null, "
                + "STOCKADJ_DOC_NO VARCHAR(20) not null, "
                + "ADJ_SYS_NO NUMERIC(9,2) not null, "
                + "SEQUENCE NUMERIC(9,2) null, "
                + "ITEM_CODE VARCHAR(20) null, "
                + "ADJ_QTY NUMERIC(9,2) null, "
                + "REASON VARCHAR(255) null, "
                + "CREATION_USER_ID VARCHAR(10) null, "
                + "CREATION_DATETIME DATETIME null, "
                + "CHANGE_USER_ID VARCHAR(10) null, "
                + "CHANGE_DATETIME DATETIME null"
                + ");");

        // START_DATE and END_DATE are required and MINIMUM_AMOUNT is optional. VOUCHER_PREFIX also
        // appears in mPromo_Voucher, where numeric ranges are kept per prefix.
        db.execSQL("CREATE TABLE IF NOT EXISTS  mPromo0("
                + "RECORD_STATUS VARCHAR(1) not null, "
                + "PROMO_CODE VARCHAR(20) not null, "
                + "PROMO_TYPE VARCHAR(10) not null, "
                + "PROMO_DESCRIPTION VARCHAR(100) not null, "
                + "START_DATE DATETIME not null, "
                + "END_DATE DATETIME not null, "
                + "MINIMUM_AMOUNT NUMERIC(9,2) null, "
                + "VOUCHER_REQUIRED VARCHAR(20) null, "
                + "VOUCHER_PREFIX VARCHAR(20) null, "
                + "SYARAT_BUNDLED VARCHAR(20) null, "
                + "CREATION_USER_ID VARCHAR(10) null, "
                + "CREATION_DATETIME DATETIME null, "
                + "CHANGE_USER_ID VARCHAR(10) null, "
                + "CHANGE_DATETIME DATETIME null"
                + ");");

        // Per-item rows for a PROMO_CODE. DISCOUNT_AMOUNT and DISCOUNT_PERCENT are both nullable,
        // with DISCOUNT_TYPE as a one-character text beside them.
        db.execSQL("CREATE TABLE IF NOT EXISTS  mPromo1("
                + "RECORD_STATUS VARCHAR(1) not null, "
                + "PROMO_CODE VARCHAR(20) not null, "
                + "ITEM_CODE VARCHAR(30) not null, "
                + "DISCOUNT_TYPE VARCHAR(1)  null, "
                + "DISCOUNT_AMOUNT NUMERIC(9,2)  null, "
                + "DISCOUNT_PERCENT NUMERIC(9,2)  null, "
                + "CREATION_USER_ID VARCHAR(10) null, "
                + "CREATION_DATETIME DATETIME null, "
                + "CHANGE_USER_ID VARCHAR(10) null, "
                + "CHANGE_DATETIME DATETIME null"
                + ");");

        // Holds ITEM_CODE_REQUIRED and QTY_REQUIRED rows per PROMO_CODE, and several rows per code
        // are allowed.
        db.execSQL("CREATE TABLE IF NOT EXISTS  mPromo_Syarat("
                + "RECORD_STATUS VARCHAR(1) not null, "
                + "PROMO_CODE VARCHAR(20) not null, "
                + "ITEM_CODE_REQUIRED VARCHAR(30)  null, "
                + "QTY_REQUIRED NUMERIC(9,2)  null, "
                + "CREATION_USER_ID VARCHAR(10) null, "
                + "CREATION_DATETIME DATETIME null, "
                + "CHANGE_USER_ID VARCHAR(10) null, "
                + "CHANGE_DATETIME DATETIME null"
                + ");");

        // Pairs a PROMO_CODE with a SITE_CODE, one row per pair, with no constraint against
        // repeating a pair.
        db.execSQL("CREATE TABLE IF NOT EXISTS  mPromo_Site("
                + "RECORD_STATUS VARCHAR(1) not null, "
                + "PROMO_CODE VARCHAR(20) not null, "
                + "SITE_CODE VARCHAR(20) not null, "
                + "CREATION_USER_ID VARCHAR(10) null, "
                + "CREATION_DATETIME DATETIME null, "
                + "CHANGE_USER_ID VARCHAR(10) null, "
                + "CHANGE_DATETIME DATETIME null"
                + ");");

        // VOUCHER_FROM and VOUCHER_TO have INTEGER affinity, so text written as '00045' is stored
        // as 45 and its leading zeros are gone. NUMERIC_LENGTH is kept as a separate integer
        // beside them.
        db.execSQL("CREATE TABLE IF NOT EXISTS  mPromo_Voucher("
                + "RECORD_STATUS VARCHAR(1) not null, "
                + "VOUCHER_PREFIX VARCHAR(20) not null, "
                + "VOUCHER_FROM INTEGER not null, "
                + "VOUCHER_TO INTEGER not null, "
                + "NUMERIC_LENGTH INTEGER null, "
                + "CREATION_USER_ID VARCHAR(10) null, "
                + "CREATION_DATETIME DATETIME null, "
                + "CHANGE_USER_ID VARCHAR(10) null, "
                + "CHANGE_DATETIME DATETIME null"
                + ");");

        // Holds DOC_NAME, SRC_DOC_TEXT and DOC_FORMAT text for each COMPANY_CODE and SOURCE_CODE.
        db.execSQL("CREATE TABLE IF NOT EXISTS  mSrcDoc0("
                + "COMPANY_CODE VARCHAR(30) not null,"
                + "SOURCE_CODE VARCHAR(10) not null,"
                + "DOC_NAME VARCHAR(128) null,"
                + "SRC_DOC_TEXT VARCHAR(128) null,"
                + "DOC_FORMAT VARCHAR(50) null,"
                + "CREATION_USER_ID DATETIME null,"
                + "CREATION_DATETIME DATETIME null,"
                + "CHANGE_USER_ID DATETIME null,"
                + "CHANGE_DATETIME DATETIME  null"
                + ");");

        // Rows are scoped by COMPANY_CODE, SITE_CODE, SOURCE_CODE, PERIOD_YEAR and PERIOD_MONTH.
        // LAST_DOC_NO has TEXT affinity, so a padded value such as '000000042' keeps its zeros,
        // but adding 1 to it in SQL yields the integer 43 without padding.
        db.execSQL("CREATE TABLE IF NOT EXISTS  mSrcDoc1("
                + "COMPANY_CODE VARCHAR(30) not null,"
                + "SITE_CODE VARCHAR(20) not null,"
                + "SOURCE_CODE VARCHAR(10) null,"
                + "PERIOD_YEAR VARCHAR(4) null,"
                + "PERIOD_MONTH VARCHAR(2) null,"
                + "LAST_DOC_NO VARCHAR(9) null,"
                + "CREATION_USER_ID DATETIME null,"
                + "CREATION_DATETIME DATETIME null,"
                + "CHANGE_USER_ID DATETIME null,"
                + "CHANGE_DATETIME DATETIME  null"
                + ");");

        // Unlike tGoodsReceipt0, this header has no document number column of its own: SITE_CODE
        // and REF_DOC_NO identify it, and tGoodsReturn1 lines carry the same pair. Its document
        // and driver photos are inline BLOBs, as in the receipt header.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + " tGoodsReturn0("
                + "SITE_CODE VARCHAR(20) not null, "
                + "REF_DOC_NO VARCHAR(30) not null, "
                + "GR_STATUS VARCHAR(2) not null, "
                + "GR_DATE DATETIME null, "
                + "SHIFT_NO VARCHAR(20) null, "
                + "OPERATOR_ID VARCHAR(20) null, "
                + "REF_COMPANY_CODE VARCHAR(30)  null, "
                + "TRIP_CODE VARCHAR(30)  null, "
                + "SUPPLIER_CODE VARCHAR(10) null, " //Supplier Code at PO
                + "DRIVER_NAME VARCHAR(50) null, "
                + "TRUCK_TNKB VARCHAR(20)  null, " //Nomor Kendaraan
                + "PHOTO_DOCUMENT BLOB null, "
                + "PHOTO_DRIVER BLOB null, "
                + "LONGITUDE VARCHAR(20) null, "
                + "LATITUDE VARCHAR(20) null, "
                + "TOTAL_DISCOUNT_AMOUNT NUMERIC(9,2) null "
                + ", TOTAL_BEFORE_DISC NUMERIC(9,2) null "
                + ", TOTAL_AFTER_DISC NUMERIC(9,2) null "
                + ", TOTAL_VAT NUMERIC(9,2) null "
                + ",TOTAL_AFTER_VAT NUMERIC(9,2) null "
                + ",ROUNDING NUMERIC(9,2) null "
                + ",CREATION_USER_ID VARCHAR(10) null "
                + ",CREATION_DATETIME DATETIME null "
                + ",CHANGE_USER_ID VARCHAR(10) null "
                + ",CHANGE_DATETIME DATETIME null"
                + ");");

        // ITEM_CODE has TEXT affinity here, as in the other item tables, so a digit-only code such
        // as '00123' keeps its leading zeros.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + " tGoodsReturn1("
                + "SITE_CODE VARCHAR(20) not null, "
                + "REF_DOC_NO VARCHAR(30) not null, "
                + "SEQUENCE INTEGER not null, "
                + "ITEM_CODE VARCHAR(30) null, "
                + "UNIT_PRICE NUMERIC(9,4) null, "
                + "REF_QUANTITY NUMERIC(9,4)  null, "
                + "RECEIVED_QUANTITY NUMERIC(9,2)  null, "
                + "DISCOUNT_PERCENT NUMERIC(9,2)  null, "
                + "DISCOUNT_AMOUNT_UNIT NUMERIC(9,2)  null, "
                + "TOTAL_DISCOUNT_AMOUNT NUMERIC(9,2)  null, "
                + "TOTAL_BEFORE_DISC NUMERIC(9,2)  null, "
                + "TOTAL_AFTER_DISC NUMERIC(9,2)  null, "
                + "CURRENT_FUEL_STOCK INTEGER  null, "
                + "CREATION_USER_ID VARCHAR(10) null, "
                + "CREATION_DATETIME DATETIME null, "
                + "CHANGE_USER_ID VARCHAR(10) null, "
                + "CHANGE_DATETIME DATETIME null"
                + ");");

        // Two required text columns and no key, so saving the same DEVICE_ID twice leaves two rows
        // unless the caller checks first.
        db.execSQL("CREATE TABLE IF NOT EXISTS  BluetoothDevice("
                + "DEVICE_ID VARCHAR(20) not null, "
                + "DEVICE_NAME VARCHAR(20) not null"
                + ");");

        // Rows per COMPANY_CODE and SITE_CODE with VARIABLE, VALUE and DESCRIPTION as text.
        // ORDER_NO is text too, so ORDER BY ORDER_NO puts '10' before '2'. IS_EDITABLE holds a
        // text value rather than a boolean.
        db.execSQL("CREATE TABLE IF NOT EXISTS  mGeneralVariable("
                + "COMPANY_CODE VARCHAR(30) not null, "
                + "SITE_CODE VARCHAR(30) not null, "
                + "VARIABLE VARCHAR(50) null, "
                + "VALUE VARCHAR(50) null, "
                + "DESCRIPTION VARCHAR(50) null, "
                + "ORDER_NO VARCHAR(10) null, "
                + "IS_EDITABLE VARCHAR(20) null"
                + ");");

        // Keyed by VOUCHER_TRX_ID. VOUCHER_PHOTO is required while INVOICE_PHOTO is optional, so a
        // row cannot be saved without the voucher image. INVOICE_DATE uses DATE, which, like
        // DATETIME, has NUMERIC affinity. This table and the voucher and campaign tables below
        // require CREATION_USER_ID and CREATION_DATETIME on every insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS tVoucherRedeem("
                + "VOUCHER_TRX_ID VARCHAR(20) not null, "
                + "REDEEMED_SITECODE NUMERIC not null, "
                + "REDEEMED_DATE DATETIME not null, "
                + "REDEEMED_SHIFT VARCHAR(20) not null,"
                + "INVOICE_NUMBER VARCHAR(50) not null, "
                + "INVOICE_DATE DATE not null,"
                + "INVOICE_AMOUNT NUMERIC(7,2) not null, "
                + "INVOICE_PHOTO BLOB null, "
                + "VOUCHER_PHOTO BLOB not null, "
                + "SUM_VOUCHER_AMOUNT NUMERIC(9,0) not null, "
                + "NOMOR_POMPA VARCHAR(20) null, "
                + "FUEL_LITER NUMERIC(6,0) null, "
                + "FUEL_PRICE NUMERIC(9,0) null, "
                + "CREATION_USER_ID VARCHAR(10) not null, "
                + "CREATION_DATETIME DATETIME not null, "
                + "CHANGE_USER_ID VARCHAR(10) null, "
                + "CHANGE_DATETIME DATETIME null"
                + "); "
        );

        // Detail rows share VOUCHER_TRX_ID with tVoucherRedeem and are numbered by
        // REDEEMED_SEQUENCE. That column is NUMERIC, so 1.0 is stored as 1. VOUCHER_NUMBER_RANDOM
        // is declared last but is required like VOUCHER_NUMBER, so every insert must give both.
        db.execSQL("CREATE TABLE IF NOT EXISTS tVoucherRedeemDetail("
                + "VOUCHER_TRX_ID VARCHAR(20) not null, "
                + "REDEEMED_SEQUENCE NUMERIC not null, "
                + "VOUCHER_NUMBER VARCHAR(20) not null, "
                + "VOUCHER_AMOUNT NUMERIC(6,0) not null, "
                + "CREATION_USER_ID VARCHAR(10) not null, "
                + "CREATION_DATETIME DATETIME not null, "
                + "CHANGE_USER_ID VARCHAR(10) null, "
                + "CHANGE_DATETIME DATETIME null, "
                + "VOUCHER_NUMBER_RANDOM VARCHAR(20) not null"
                + "); "
        );

        // VALUE_AMOUNT is VARCHAR, so amounts are stored as text: 50000 becomes '50000' and sorts
        // textually. mCampaignVoucher carries a VOUCHER_VALUE_CODE column.
        db.execSQL("CREATE TABLE IF NOT EXISTS mVoucherValue("
                + "VALUE_CODE VARCHAR(20) not null, "
                + "VALUE_AMOUNT VARCHAR(10) not null, "
                + "CREATION_USER_ID VARCHAR(10) not null, "
                + "CREATION_DATETIME DATETIME not null, "
                + "CHANGE_USER_ID VARCHAR(10) null, "
                + "CHANGE_DATETIME DATETIME null"
                + "); "
        );

        // Campaign rows with a required name and date range, keyed by CAMPAIGN_ID. The
        // mCampaignVoucher and mCampaignTC tables below carry the same CAMPAIGN_ID column.
        db.execSQL("CREATE TABLE IF NOT EXISTS mCampaign("
                + "RECORD_STATUS VARCHAR(1) not null, "
                + "CAMPAIGN_ID VARCHAR(4) not null, "
                + "CAMPAIGN_NAME VARCHAR(200) not null, "
                + "CAMPAIGN_START_DATE DATETIME not null, "
                + "CAMPAIGN_END_DATE DATETIME not null, "
                + "CREATION_USER_ID VARCHAR(10) not null, "
                + "CREATION_DATETIME DATETIME not null, "
                + "CHANGE_USER_ID VARCHAR(10) null, "
                + "CHANGE_DATETIME DATETIME null"
                + "); "
        );

        // For a CAMPAIGN_ID and TC_CODE, holds a voucher value code and a range from
        // VOUCHER_BEGINNING_NO to VOUCHER_MAX_NO. Both bounds are NUMERIC, so they come back as
        // integers when whole.
        db.execSQL("CREATE TABLE IF NOT EXISTS mCampaignVoucher("
                + "RECORD_STATUS VARCHAR(1) not null, "
                + "CAMPAIGN_ID VARCHAR(4) not null, "
                + "TC_CODE VARCHAR(1) not null, "
                + "VOUCHER_VALUE_CODE VARCHAR(1) not null, "
                + "VOUCHER_BEGINNING_NO NUMERIC(8,0) not null, "
                + "VOUCHER_MAX_NO NUMERIC(8,0) not null, "
                + "CREATION_USER_ID VARCHAR(10) not null, "
                + "CREATION_DATETIME DATETIME not null, "
                + "CHANGE_USER_ID VARCHAR(10) null, "
                + "CHANGE_DATETIME DATETIME null"
                + "); "
        );

        // Per CAMPAIGN_ID and TC_CODE, the fuel and non-fuel eligibility columns are required
        // one-character text, and their minimum purchases are optional. The redeem limit
        // quantities and validity days are required NUMERIC values.
        db.execSQL("CREATE TABLE IF NOT EXISTS mCampaignTC0("
                + "RECORD_STATUS VARCHAR(1) not null, "
                + "CAMPAIGN_ID VARCHAR(4) not null, "
                + "TC_CODE VARCHAR(1) not null, "
                + "ELIGIBLE_SALES_FUEL VARCHAR(1) not null, "
                + "MINIMUM_PURCHASE_FUEL NUMERIC(6,0) null, "
                + "ELIGIBLE_SALES_NON_FUEL VARCHAR(1) not null, "
                + "MINIMUM_PURCHASE_NON_FUEL NUMERIC(6,0) null,"
                + "FUEL_REDEEM_LIMIT_QUANTITY NUMERIC(4,0) not null,"
                + "NON_FUEL_REDEEM_LIMIT_QUANTITY NUMERIC(4,0) not null,"
                + "VALIDITY_DAYS_FUEL NUMERIC(3,0) not null,"
                + "VALIDITY_DAYS_NON_FUEL NUMERIC(3,0) not null,"
                + "CREATION_USER_ID VARCHAR(10) not null, "
                + "CREATION_DATETIME DATETIME not null, "
                + "CHANGE_USER_ID VARCHAR(10) null, "
                + "CHANGE_DATETIME DATETIME null"
                + "); "
        );

        // Lists each CAMPAIGN_REGION for a CAMPAIGN_ID and TC_CODE, one row per region.
        db.execSQL("CREATE TABLE IF NOT EXISTS mCampaignTC1("
                + "RECORD_STATUS VARCHAR(1) not null, "
                + "CAMPAIGN_ID VARCHAR(4) not null, "
                + "TC_CODE VARCHAR(4) not null, "
                + "CAMPAIGN_REGION VARCHAR(10) not null, "
                + "CREATION_USER_ID VARCHAR(10) not null, "
                + "CREATION_DATETIME DATETIME not null, "
                + "CHANGE_USER_ID VARCHAR(10) null, "
                + "CHANGE_DATETIME DATETIME null"
                + "); "

        );

        // Lists an ELIGIBLE_PART_NUMBER with a required MINIMUM_PART_QTY per CAMPAIGN_ID and
        // TC_CODE, and several rows per pair are allowed.
        db.execSQL("CREATE TABLE IF NOT EXISTS mCampaignTC2("
                + "RECORD_STATUS VARCHAR(1) not null, "
                + "CAMPAIGN_ID VARCHAR(4) not null, "
                + "TC_CODE VARCHAR(4) not null, "
                + "ELIGIBLE_PART_NUMBER VARCHAR(20) not null, "
                + "MINIMUM_PART_QTY NUMERIC(4,0) not null, "
                + "CREATION_USER_ID VARCHAR(10) not null, "
                + "CREATION_DATETIME DATETIME not null, "
                + "CHANGE_USER_ID VARCHAR(10) null, "
                + "CHANGE_DATETIME DATETIME null"
                + "); "
        );

        // TAX_PERCENT is text, so a value such as '10' comes back from a cursor as a String and
        // must be parsed before arithmetic in Java, while SQL expressions convert it
        // automatically. EFF_DATE is optional with NUMERIC affinity, and only the creation audit
        // pair exists here.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + " mTarif("
                + "RECORD_STATUS VARCHAR(1) not null,"
                + "TAX_TYPE VARCHAR(10) not null,"
                + "EFF_DATE Timestamp null,"
                + "TAX_SERV_CODE VARCHAR(50) null,"
                + "TAX_PERCENT VARCHAR(20) null,"
                + "CREATION_USER_ID VARCHAR(10) null,"
                + "CREATION_DATETIME Timestamp  null"
                + ");");

        // The statement text lives in FlagSyncDBHelper. Because onUpgrade reruns onCreate, an
        // upgrade completes only if that statement can run against a database where its table
        // already exists. It runs last, so a failure there also rolls back every table created
        // above in the same transaction.
        db.execSQL(FlagSyncDBHelper.TABLE_CREATE);
    }

    /**
     * Runs inside the transaction SQLiteOpenHelper opens for upgrades. Existing rows and columns
     * stay as they are. The new version is written only after this returns without error, so a
     * failing statement keeps the old version and the next open tries again. oldVersion and
     * newVersion are not read, so every starting version gets the same treatment.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All statements use IF NOT EXISTS, so this only adds tables that are missing
        onCreate(db);
    }

    /**
     * Static, so callers can get the file name without building a helper or having a Context.
     */
    public static String getDBName(){
        return DATABASE_NAME;
    }


}
