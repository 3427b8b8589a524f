/*
 * Stores document-numbering rules and per-period counters in a local SQLite database, and builds
 * the next document number from them. mSrcDoc0 holds a format string per company and source, using
 * the tokens @SD, @M2, @Y2 and @N5. mSrcDoc1 holds the last number issued per company, site,
 * source, year and month. GetDocNo first makes sure this month's counter row exists
 * (isSourceDocExist, then InsertSourceDoc), reads the format joined to that counter, fills in the
 * tokens and advances the counter with UpdateSourceDoc, all in one transaction. Except
 * isExistData, each method joins a transaction that is already open, and only the call that began
 * a transaction ends it and closes the database.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import id.co.dravavel.ipev2.Model.SrcDoc0Model;
import id.co.dravavel.ipev2.Model.SrcDoc1Model;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.TimeZone;

/*
source untuk simpan/ambil dan update No. Dock (Document)
 */
public class SrcDocDBHelper extends SQLiteOpenHelper {
    /**
     * Shared by every method and reassigned on each call. Nested calls made inside GetDocNo
     * overwrite it with the database the helper already has open.
     */
    SQLiteDatabase db;
    // Database Version
    public static final int DATABASE_VERSION = 4;
    // Database Name
    public static final String DATABASE_NAME = "IPEv2.db";

    //mSrcDoc tables
    public static final String TABLE_NAME0 = "mSrcDoc0";
    /**
     * One counter row per company, site, source, year and month. The table has no key, so nothing
     * in the schema stops duplicate rows.
     */
    public static final String TABLE_NAME1 = "mSrcDoc1";

    //columns for mSrcDoc tables
    public static final String COMPANY_CODE = "COMPANY_CODE";
    public static final String SOURCE_CODE = "SOURCE_CODE";
    public static final String DOC_NAME = "DOC_NAME";
    public static final String SRC_DOC_TEXT = "SRC_DOC_TEXT";
    public static final String DOC_FORMAT = "DOC_FORMAT";
    public static final String CREATION_USER_ID = "CREATION_USER_ID";
    public static final String CREATION_DATETIME = "CREATION_DATETIME";
    public static final String CHANGE_USER_ID = "CHANGE_USER_ID";
    public static final String CHANGE_DATETIME = "CHANGE_DATETIME";

    /**
     * These four columns exist only in mSrcDoc1.
     */
    public static final String SITE_CODE = "SITE_CODE";
    public static final String PERIOD_YEAR = "PERIOD_YEAR";
    public static final String PERIOD_MONTH = "PERIOD_MONTH";
    /**
     * Stored in a VARCHAR column. SQLite converts the text to a number when UpdateSourceDoc adds 1
     * and when the cursor reads it with getInt.
     */
    public static final String LAST_DOC_NO = "LAST_DOC_NO";


    // mSrcDoc0 table create statement
    public static final String TABLE_CREATE =
            "CREATE TABLE IF NOT EXISTS  " + TABLE_NAME0 + "("
                    + COMPANY_CODE + " VARCHAR(30) not null,"
                    + SOURCE_CODE + " VARCHAR(10) not null,"
                    + DOC_NAME + " VARCHAR(128) null,"
                    + SRC_DOC_TEXT + " VARCHAR(128) null,"
                    + DOC_FORMAT + " VARCHAR(50) null,"
                    + CREATION_USER_ID + " DATETIME null,"
                    + CREATION_DATETIME + " DATETIME null,"
                    + CHANGE_USER_ID + " DATETIME null,"
                    + CHANGE_DATETIME + " DATETIME  null"
                    + ");";
    // mSrcDoc1 table create statement
    public static final String TABLE_CREATE1 =
            "CREATE TABLE IF NOT EXISTS  " + TABLE_NAME1 + "("
                    + COMPANY_CODE + " VARCHAR(30) not null,"
                    + SITE_CODE + " VARCHAR(20) not null,"
                    + SOURCE_CODE + " VARCHAR(10) null,"
                    + PERIOD_YEAR + " VARCHAR(4) null,"
                    + PERIOD_MONTH + " VARCHAR(2) null,"
                    + LAST_DOC_NO + " VARCHAR(9) null,"
                    + CREATION_USER_ID + " DATETIME null,"
                    + CREATION_DATETIME + " DATETIME null,"
                    + CHANGE_USER_ID + " DATETIME null,"
                    + CHANGE_DATETIME + " DATETIME  null"
                    + ");";

    private static final String TAG = "mSrcDoc0";

    public SrcDocDBHelper(Context context) {
        // No cursor factory is passed. The first open of the file runs onCreate, and a later open
        // with a higher DATABASE_VERSION runs onUpgrade.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS keeps these statements harmless when onUpgrade calls onCreate again.
        db.execSQL(TABLE_CREATE);
        db.execSQL(TABLE_CREATE1);
    }

    /**
     * Any version change drops both tables, so every stored format and counter is lost, and
     * numbering restarts from 00001 once formats are inserted again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME0);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME1);
        onCreate(db);
    }


    /**
     * Writes one counter row through INSERT ... SELECT with ten bound values. The creation user
     * and time are bound twice, into both the creation and the change columns.
     */
    public void InsertSourceDoc(SrcDoc1Model model) {
        db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        // When this runs inside GetDocNo's transaction, inTransaction is true, so this call
        // neither commits nor closes. The outer method does both.
        boolean createTransaction = db.inTransaction() ? false : true;
        if (createTransaction)
            db.beginTransaction();
        try {
            // the change columns take the creation values
            String query = " INSERT INTO mSrcDoc1 (COMPANY_CODE  ,SITE_CODE  ,SOURCE_CODE  ,PERIOD_YEAR  ,PERIOD_MONTH  ,LAST_DOC_NO  ,CREATION_USER_ID  ,CREATION_DATETIME  ,CHANGE_USER_ID  ,CHANGE_DATETIME)  select ? , ? ,? ,? ,? ,? ,? ,? ,? ,?";
            // String.valueOf turns a null getter result into the text "null", so the NOT NULL
            // columns accept it rather than failing.
            db.execSQL(query, new Object[]{
                    String.valueOf(model.getCOMPANY_CODE()),
                    String.valueOf(model.getSITE_CODE()),
                    String.valueOf(model.getSOURCE_CODE()),
                    String.valueOf(model.getPERIOD_YEAR()),
                    String.valueOf(model.getPERIOD_MONTH()),
                    String.valueOf(model.getLAST_DOC_NO()),
                    String.valueOf(model.getCREATION_USER_ID()),
                    String.valueOf(model.getCREATION_DATETIME()),
                    String.valueOf(model.getCREATION_USER_ID()),
                    String.valueOf(model.getCREATION_DATETIME())});
            if (createTransaction)
                db.setTransactionSuccessful();
        } catch (Exception ex) {
            // insert failures are ignored
        } finally {
            if (createTransaction) {
                db.endTransaction();
                // Closing happens only when this call opened the transaction, so an outer caller's
                // database stays open.
                db.close();
            }
        }
    }

    /**
     * Issues the next number for this company, source and site in the current month, and consumes
     * it. The counter row is created if missing, read, formatted, then incremented inside one
     * transaction, so the read and the increment commit or roll back together. On any failure the
     * returned string stays empty.
     */
    public String GetDocNo(String companycode, String sourcecode, String SiteCode) {
        db = this.getReadableDatabase();
        String document = "";
        String docFormat = "";
        String SD = "";
        String Y2 = "";
        String M2 = "";
        Integer LastNo = 0;
        String N5 = "";
        boolean createTransaction = db.inTransaction() ? false : true;
        if (createTransaction)
            db.beginTransaction();
        try {

            // Year and month come from the device clock in the default time zone, the same way
            // isSourceDocExist computes them.
            Calendar CurrentDate = Calendar.getInstance(TimeZone.getDefault());  //Get the current date


            //Month as two digits
            String month_name = String.valueOf(CurrentDate.get(Calendar.MONTH) + 1);
            // Pads the month to two digits: March gives 3 + 1 offset already applied, so "3"
            // becomes "03", while "11" is left unchanged.
            if (month_name.length() == 1) {
                month_name = "0" + month_name;
            }
            M2 = month_name;
            //Year as four digits
            Y2 = String.valueOf(CurrentDate.get(Calendar.YEAR));


            // A missing counter is created with LAST_DOC_NO 0, so the first number issued in a new
            // month is 00001.
            if (!isSourceDocExist(companycode, sourcecode, SiteCode)) {
                SrcDoc1Model srcdoc = new SrcDoc1Model();
                srcdoc.setCOMPANY_CODE(companycode);
                srcdoc.setSITE_CODE(SiteCode);
                srcdoc.setSOURCE_CODE(sourcecode);
                srcdoc.setPERIOD_MONTH(month_name);
                srcdoc.setPERIOD_YEAR(Y2);
                srcdoc.setLAST_DOC_NO(0);
                srcdoc.setCREATION_DATETIME(new Timestamp(System.currentTimeMillis()));
                srcdoc.setCREATION_USER_ID("SQL");
                InsertSourceDoc(srcdoc);
            }
            // The WHERE on PERIOD_YEAR and PERIOD_MONTH applies to the joined mSrcDoc1 row. A
            // format with no counter row for the current month therefore returns nothing. The
            // WHERE also compares SITE_CODE, so only this site's row for this company, source and
            // period can match.
            String query = "SELECT  \n" +
                    " sd1.SOURCE_CODE , sd1.PERIOD_YEAR, sd1.PERIOD_MONTH, sd1.LAST_DOC_NO,sd0.SRC_DOC_TEXT \n" +
                    " ,sd0.DOC_FORMAT \n" +
                    " FROM " + TABLE_NAME0 + " sd0 \n" +
                    " LEFT OUTER JOIN  " + TABLE_NAME1 + " sd1 ON sd1.SOURCE_CODE=sd0.SOURCE_CODE AND sd1.COMPANY_CODE=sd0.COMPANY_CODE  \n" +
                    " WHERE sd0.COMPANY_CODE= ? AND sd0.SOURCE_CODE=? AND PERIOD_YEAR = ? AND PERIOD_MONTH = ? AND sd1.SITE_CODE = ?";

            // Binds company, source, year, month and site in that order, matching the placeholders
            // in the WHERE clause.
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(companycode), String.valueOf(sourcecode),
                    String.valueOf(CurrentDate.get(Calendar.YEAR)), month_name, String.valueOf(SiteCode)});
            // If several rows match, the loop keeps the values of the last one. If none match,
            // docFormat stays empty and LastNo stays 0.
            if (cursor.moveToFirst()) {
                do {
                    String SourceCode = cursor.getString(0);
                    String PeriodYear = cursor.getString(1);
                    String PeriodMonth = cursor.getString(2);
                    LastNo = cursor.getInt(3);
                    SD = cursor.getString(4);
                    docFormat = cursor.getString(5);
                    // The stored value is the last number already issued, so the new number is one
                    // above it. For example, a stored 41 yields 42.
                    LastNo += 1;

                } while (cursor.moveToNext());
            }
            // Left-pads to five digits by prefixing zeros and keeping the last five characters. 42
            // gives "0000042" and then "00042". A counter of 100000 gives "00000", because only
            // the last five digits survive.
            String temp = "00000" + LastNo;
            N5 = temp.substring(temp.length() - 5, temp.length());
            // Replaces @SD with the source text, @M2 with the two-digit month, @Y2 with the last
            // two digits of the four-digit year (characters 2 and 3), and @N5 with the padded
            // counter.
            document = docFormat.toString().replace("@SD", SD).toString().replace("@M2", M2).toString().replace("@Y2", Y2.substring(2, 4)).toString().replace("@N5", N5);
            // Runs after the number is built, so the stored counter ends equal to the number just
            // returned. Every row matching company, source, period and site is incremented.
            UpdateSourceDoc(companycode, sourcecode, month_name, Y2, SiteCode);


            if (createTransaction)
                db.setTransactionSuccessful();

        } catch (Exception ex) {
            // The error is logged, and the finally block still returns whatever document holds at
            // that point.
            Log.e("GetDocNo", ex.getMessage());

        } finally {
            if (createTransaction) {
                db.endTransaction();
                db.close();
            }
            // Returning from finally discards any exception raised in the try block, so the caller
            // gets a string instead of a thrown error.
            return document;
        }
    }

    /**
     * Builds the same number GetDocNo would issue next, without advancing the counter. It can
     * still write: a missing counter row for the current month is inserted.
     */
    public String GetDocNoDisplay(String companycode, String sourcecode, String SiteCode) {
        db = this.getReadableDatabase();
        String document = "";
        String docFormat = "";
        String SD = "";
        String Y2 = "";
        String M2 = "";
        Integer LastNo = 0;
        String N5 = "";
        boolean createTransaction = db.inTransaction() ? false : true;
        if (createTransaction)
            db.beginTransaction();
        try {

            Calendar CurrentDate = Calendar.getInstance(TimeZone.getDefault());  //Get the current date


            //Month as two digits
            String month_name = String.valueOf(CurrentDate.get(Calendar.MONTH) + 1);
            if (month_name.length() == 1) {
                month_name = "0" + month_name;
            }
            M2 = month_name;
            //Year as four digits
            Y2 = String.valueOf(CurrentDate.get(Calendar.YEAR));


            // Repeated calls therefore show the same number until GetDocNo consumes it.
            if (!isSourceDocExist(companycode, sourcecode, SiteCode)) {
                SrcDoc1Model srcdoc = new SrcDoc1Model();
                srcdoc.setCOMPANY_CODE(companycode);
                srcdoc.setSITE_CODE(SiteCode);
                srcdoc.setSOURCE_CODE(sourcecode);
                srcdoc.setPERIOD_MONTH(month_name);
                srcdoc.setPERIOD_YEAR(Y2);
                srcdoc.setLAST_DOC_NO(0);
                srcdoc.setCREATION_DATETIME(new Timestamp(System.currentTimeMillis()));
                srcdoc.setCREATION_USER_ID("SQL");
                InsertSourceDoc(srcdoc);
            }
            String query = "SELECT  \n" +
                    " sd1.SOURCE_CODE , sd1.PERIOD_YEAR, sd1.PERIOD_MONTH, sd1.LAST_DOC_NO,sd0.SRC_DOC_TEXT \n" +
                    " ,sd0.DOC_FORMAT \n" +
                    " FROM " + TABLE_NAME0 + " sd0 \n" +
                    " LEFT OUTER JOIN  " + TABLE_NAME1 + " sd1 ON sd1.SOURCE_CODE=sd0.SOURCE_CODE AND sd1.COMPANY_CODE=sd0.COMPANY_CODE  \n" +
                    " WHERE sd0.COMPANY_CODE= ? AND sd0.SOURCE_CODE=? AND PERIOD_YEAR = ? AND PERIOD_MONTH = ? AND sd1.SITE_CODE = ?";

            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(companycode), String.valueOf(sourcecode),
                    String.valueOf(CurrentDate.get(Calendar.YEAR)), month_name, String.valueOf(SiteCode)});
            if (cursor.moveToFirst()) {
                do {
                    String SourceCode = cursor.getString(0);
                    String PeriodYear = cursor.getString(1);
                    String PeriodMonth = cursor.getString(2);
                    LastNo = cursor.getInt(3);
                    SD = cursor.getString(4);
                    docFormat = cursor.getString(5);
                    LastNo += 1;

                } while (cursor.moveToNext());
            }
            String temp = "00000" + LastNo;
            N5 = temp.substring(temp.length() - 5, temp.length());
            // preview only, the counter is not advanced
            document = docFormat.toString().replace("@SD", SD).toString().replace("@M2", M2).toString().replace("@Y2", Y2.substring(2, 4)).toString().replace("@N5", N5);


            if (createTransaction)
                db.setTransactionSuccessful();

        } catch (Exception ex) {
            // Logs under the same tag as GetDocNo, so entries from the two methods cannot be told
            // apart by tag.
            Log.e("GetDocNo", ex.getMessage());

        } finally {
            if (createTransaction) {
                db.endTransaction();
                db.close();
            }
            return document;
        }
    }


    /**
     * This checks the current month and year from the device clock in the default time zone.
     * Like the read in GetDocNo, it also matches SITE_CODE.
     */
    public boolean isSourceDocExist(String companycode, String sourcecode, String siteCode) {
        // Checks the counter row for the current month only. The year and month are taken from the
        // clock here rather than passed in.
        db = this.getReadableDatabase();

        int row = 0;
        boolean createTransaction = db.inTransaction() ? false : true;
        if (createTransaction)
            db.beginTransaction();
        try {


            Calendar CurrentDate = Calendar.getInstance(TimeZone.getDefault());  //Get the current date

            //Month as two digits
            String month_name = String.valueOf(CurrentDate.get(Calendar.MONTH) + 1);
            if (month_name.length() == 1) {
                month_name = "0" + month_name;
            }

            String query = "SELECT SOURCE_CODE FROM mSrcDoc1 WHERE COMPANY_CODE=?\n" +
                    " AND SOURCE_CODE=? AND PERIOD_YEAR = ? AND PERIOD_MONTH = ? AND SITE_CODE = ?";

            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(companycode), String.valueOf(sourcecode),
                    String.valueOf(CurrentDate.get(Calendar.YEAR)), month_name, String.valueOf(siteCode)});
            // Any row count above zero counts as existing, including duplicates.
            row = cursor.getCount();
            if (createTransaction)
                db.setTransactionSuccessful();

        } catch (Exception ex) {
            Log.e("isSourceDocExist", ex.getMessage());
        } finally {
            if (createTransaction) {
                db.endTransaction();
                db.close();
            }
            // Returns false when the query failed, because row stays 0. GetDocNo then tries to
            // insert a counter row.
            return row > 0 ? true : false;
        }
    }

    /**
     * Uses a writable database, because the statement changes rows. The month and year must
     * already be in the forms stored by GetDocNo: two-digit month and four-digit year.
     */
    public void UpdateSourceDoc(String companycode, String sourcecode, String month, String year, String SiteCode) {
        db = this.getWritableDatabase();

        boolean createTransaction = db.inTransaction() ? false : true;
        if (createTransaction)
            db.beginTransaction();
        try {
            // Only this site's counter row for this company, source and period advances. The row
            // must already exist; an update that matches nothing creates no counter.
            String query = " UPDATE mSrcDoc1 SET LAST_DOC_NO = LAST_DOC_NO + 1  WHERE COMPANY_CODE= ? AND SOURCE_CODE=? AND PERIOD_YEAR= ? AND PERIOD_MONTH = ? AND SITE_CODE = ? ";
            // The bound order is year before month, which differs from the parameter order and
            // matches the placeholders.
            db.execSQL(query, new Object[]{String.valueOf(companycode), String.valueOf(sourcecode),
                    String.valueOf(year), String.valueOf(month), String.valueOf(SiteCode)});
            if (createTransaction)
                db.setTransactionSuccessful();

        } catch (Exception ex) {
            Log.e("GetShiftDocNo", ex.getMessage());
        } finally {
            if (createTransaction) {
                db.endTransaction();
                db.close();
            }
        }
    }

    public void InsertSrcDoc0(SrcDoc0Model model) {
        db = this.getWritableDatabase();

        boolean createTransaction = db.inTransaction() ? false : true;
        if (createTransaction)
            db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(COMPANY_CODE, model.getCOMPANY_CODE());
            values.put(SOURCE_CODE, model.getSOURCE_CODE());
            values.put(DOC_NAME, model.getDOC_NAME());
            values.put(SRC_DOC_TEXT, model.getSRC_DOC_TEXT());
            values.put(DOC_FORMAT, model.getDOC_FORMAT());
            values.put(CREATION_USER_ID, model.getCREATION_USER_ID());
            // Timestamps are stored as their string form, so a null timestamp is stored as the
            // text "null".
            values.put(CREATION_DATETIME, String.valueOf(model.getCREATION_DATETIME()));
            values.put(CHANGE_USER_ID, model.getCHANGE_USER_ID());
            values.put(CHANGE_DATETIME, String.valueOf(model.getCHANGE_DATETIME()));



            // insert row
            db.insert(TABLE_NAME0, null, values);

            // Inside an outer transaction, the insert is committed only when that transaction is.
            if (createTransaction)
                db.setTransactionSuccessful();

        } catch (Exception ex) {
            Log.e("InsertSrcDoc0", ex.getMessage());
        } finally {
            if (createTransaction) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Inserts a counter row with values taken as given, without checking for an existing one. A
     * caller can use IsSrcDoc1AlreadyExist first.
     */
    public void InsertSrcDoc1(SrcDoc1Model model) {
        db = this.getWritableDatabase();

        boolean createTransaction = db.inTransaction() ? false : true;
        if (createTransaction)
            db.beginTransaction();
        try {

            ContentValues values = new ContentValues();
            values.put(COMPANY_CODE, model.getCOMPANY_CODE());
            values.put(SITE_CODE, model.getSITE_CODE());
            values.put(SOURCE_CODE, model.getSOURCE_CODE());
            values.put(PERIOD_YEAR, model.getPERIOD_YEAR());
            values.put(PERIOD_MONTH, model.getPERIOD_MONTH());
            values.put(LAST_DOC_NO, model.getLAST_DOC_NO());
            values.put(CREATION_USER_ID, model.getCREATION_USER_ID());
            values.put(CREATION_DATETIME, String.valueOf(model.getCREATION_DATETIME()));
            values.put(CHANGE_USER_ID, model.getCHANGE_USER_ID());
            values.put(CHANGE_DATETIME, String.valueOf(model.getCHANGE_DATETIME()));

            // insert row
            db.insert(TABLE_NAME1, null, values);

            if (createTransaction)
                db.setTransactionSuccessful();

        } catch (Exception ex) {
            Log.e("InsertSrcDoc1", ex.getMessage());
        } finally {
            if (createTransaction) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Reports whether a format row exists for this company and source by comparing the last
     * fetched SOURCE_CODE with the argument.
     */
    public boolean IsSrcDoc0AlreadyExist(String companycode, String SourceCode) {
        db = this.getReadableDatabase();

        String code = "";
        Integer LastNo = 0;
        boolean createTransaction = db.inTransaction() ? false : true;
        if (createTransaction)
            db.beginTransaction();
        try {

            String query = " SELECT SOURCE_CODE FROM mSrcDoc0 WHERE COMPANY_CODE=?\n" +
                    " AND SOURCE_CODE=?";

            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(companycode), String.valueOf(SourceCode)});
            if (cursor.moveToFirst()) {
                do {
                    code = cursor.getString(0);

                } while (cursor.moveToNext());
            }


            if (createTransaction)
                db.setTransactionSuccessful();

        } catch (Exception ex) {
            Log.e("IsSrcDoc0AlreadyExist", ex.getMessage());

        } finally {
            if (createTransaction) {
                db.endTransaction();
                db.close();
            }
            // A null SourceCode makes equals return false, so the method reports false.
            if (code.equals(SourceCode))
                return true;
            else
                return false;
        }
    }

    /**
     * Like isSourceDocExist, but the year and month are supplied by the caller instead of taken
     * from the clock. They must match the stored text exactly, such as a two-digit month.
     */
    public boolean IsSrcDoc1AlreadyExist(String companycode, String SourceCode, String PeriodYear, String PeriodMonth,
                                         String siteCode) {
        db = this.getReadableDatabase();

        String code = "";
        Integer LastNo = 0;
        boolean createTransaction = db.inTransaction() ? false : true;
        if (createTransaction)
            db.beginTransaction();
        try {

            String query = " SELECT SOURCE_CODE FROM mSrcDoc1 WHERE COMPANY_CODE=? " +
                    " AND SOURCE_CODE=? AND PERIOD_YEAR = ? AND PERIOD_MONTH = ? AND SITE_CODE = ?";

            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(companycode), String.valueOf(SourceCode),
                    String.valueOf(PeriodYear), String.valueOf(PeriodMonth), String.valueOf(siteCode)});
            if (cursor.moveToFirst()) {
                do {
                    code = cursor.getString(0);

                } while (cursor.moveToNext());
            }

            if (createTransaction)
                db.setTransactionSuccessful();

        } catch (Exception ex) {
            Log.e("IsSrcDoc1AlreadyExist", ex.getMessage());

        } finally {
            if (createTransaction) {
                db.endTransaction();
                db.close();
            }
            if (code.equals(SourceCode))
                return true;
            else
                return false;
        }
    }

    /**
     * Counts the rows in mSrcDoc0 only. It opens no transaction and leaves the database open.
     */
    public int isExistData() {
        db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_NAME0;
        Cursor cursor = db.rawQuery(selectQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

}
