/*
 * Records the payment lines of sales documents in the tSalesPayment table of the IPEv2.db file.
 * Each new line is numbered by reading the highest SEQUENCE stored for its sales document number
 * and adding one, so a document's lines run 1, 2, 3 and so on. Updates find a line by site code,
 * document number and sequence. The read methods return either a model holding fields from the
 * matching rows or the reference of a document's voucher payment.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import id.co.dravavel.ipev2.Model.SalesPaymentModel;

public class SalesPaymentDBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "IPEv2.db";
    public static final int DATABASE_VERSION = 4;
    SQLiteDatabase db;

    // tSalesPayment
    public static final String TABLE_NAME = "tSalesPayment";
    public static final String SITE_CODE = "SITE_CODE";
    public static final String SALES_DOC_NO = "SALES_DOC_NO";
    public static final String SEQUENCE = "SEQUENCE";
    public static final String PAYMENT_TYPE = "PAYMENT_TYPE";
    public static final String PAYMENT_REF_NO = "PAYMENT_REF_NO";
    public static final String AMOUNT = "AMOUNT";
    public static final String CREATION_USER_ID = "CREATION_USER_ID";
    public static final String CREATION_DATETIME = "CREATION_DATETIME";
    public static final String CHANGE_USER_ID = "CHANGE_USER_ID";
    public static final String CHANGE_DATETIME = "CHANGE_DATETIME";

    /**
     * No primary key is declared; the site, document number and sequence triple that
     * updateSalesPayment matches on is not enforced by the schema.
     */
    public static final String TABLE_CREATE =
            "CREATE TABLE IF NOT EXISTS  tSalesPayment("+
                    "SITE_CODE VARCHAR(20) not null,"+
                    " SALES_DOC_NO VARCHAR(20) not null,"+
                    " SEQUENCE INTEGER not null,"+
                    " PAYMENT_TYPE VARCHAR(10) not null,"+
                    " PAYMENT_REF_NO VARCHAR(50) not null,"+
                    " AMOUNT NUMERIC(9,2) not null,"+
                    " CREATION_USER_ID VARCHAR(10) null,"+
                    " CREATION_DATETIME DATETIME null,"+
                    " CHANGE_USER_ID VARCHAR(10) null,"+
                    " CHANGE_DATETIME DATETIME null);";

    public SalesPaymentDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_CREATE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        // Any version change drops every stored payment and recreates the table empty.
        db.execSQL("DROP TABLE IF EXISTS "+ TABLE_NAME);
        onCreate(db);
    }

    public void insertSalesPayment(SalesPaymentModel sp){
        db = getWritableDatabase();
        ContentValues values = new ContentValues();
        int counter = getLatestPK(sp.getSALES_DOC_NO());
        counter+=1;

        values.put("SITE_CODE",sp.getSITE_CODE());
        values.put("SALES_DOC_NO",sp.getSALES_DOC_NO());
        values.put("SEQUENCE",counter);
        values.put("PAYMENT_TYPE",sp.getPAYMENT_TYPE());
        values.put("PAYMENT_REF_NO",sp.getPAYMENT_REF_NO());
        values.put("AMOUNT",sp.getAMOUNT());
        values.put("CREATION_USER_ID",sp.getCREATION_USER_ID());
        values.put("CREATION_DATETIME",String.valueOf(sp.getCREATION_DATETIME()));
        // The row id returned by insert is ignored, so a rejected row goes unreported.
        db.insert(TABLE_NAME,null,values);
    }

    public void updateSalesPayment(SalesPaymentModel sp){
        db = this.getReadableDatabase();
        // The three key columns are set to the same values they are matched on, so only payment
        // type, reference, amount and the CHANGE columns change; values are bound as text, which
        // SQLite converts where the column has numeric affinity.
        String query =" UPDATE "+TABLE_NAME+" SET "+
                SITE_CODE+ " = ? ,"+
                SALES_DOC_NO+" = ? ,"+
                SEQUENCE+" = ? ,"+
                PAYMENT_TYPE+" = ? ,"+
                PAYMENT_REF_NO+" = ? ,"+
                AMOUNT+" = ? ,"+
                CHANGE_USER_ID+" = ? ,"+
                CHANGE_DATETIME+" = ?  "+
                "WHERE "+SITE_CODE+"= ? AND "+
                SALES_DOC_NO+" = ? AND "+
                SEQUENCE+" = ?";
        db.execSQL(query, new Object[]{
                String.valueOf(sp.getSITE_CODE()),
                String.valueOf(sp.getSALES_DOC_NO()),
                String.valueOf(sp.getSEQUENCE()),
                String.valueOf(sp.getPAYMENT_TYPE()),
                String.valueOf(sp.getPAYMENT_REF_NO()),
                String.valueOf(sp.getAMOUNT()),
                String.valueOf(sp.getCHANGE_USER_ID()),
                String.valueOf(sp.getCHANGE_DATETIME()),
                String.valueOf(sp.getSITE_CODE()),
                String.valueOf(sp.getSALES_DOC_NO()),
                String.valueOf(sp.getSEQUENCE())});
    }

    public int getLatestPK(String SalesDocNo){
        int maxId = 0;
        db = getReadableDatabase();
        try{
            SQLiteStatement s = db.compileStatement("SELECT ifnull(MAX(SEQUENCE),0)"+
                    " FROM " + TABLE_NAME +
                    " WHERE SALES_DOC_NO = ?");
            s.bindString(1, String.valueOf(SalesDocNo));
            maxId = (int) s.simpleQueryForLong();
        }catch (Exception e){
            System.out.println(e.toString());
        }
        return maxId;
    }

    /**
     * The same model is overwritten for each row, so it ends up holding the last row read, or its
     * default state if nothing matched; the column indexes 1, 4 and 5 follow TABLE_CREATE's column
     * order.
     */
    public SalesPaymentModel SelectAllPayment(String criteria) {
        SalesPaymentModel model = new SalesPaymentModel();
        // An empty criteria adds no WHERE clause and selects every row; otherwise the text is
        // appended as raw SQL after WHERE.
        String SelectQuery="SELECT * FROM "+TABLE_NAME+(criteria.equals("") ? criteria : " WHERE "+criteria);
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(SelectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                model.setSALES_DOC_NO(cursor.getString(1));
                model.setPAYMENT_REF_NO(cursor.getString(4));
                model.setAMOUNT(cursor.getString(5));
            } while (cursor.moveToNext());
        }
        return model;
    }

    public String getVoucherCode(String SalesDocNo){
        String voucherCode="";
        db = getReadableDatabase();
        try{
            SQLiteStatement s = db.compileStatement("SELECT PAYMENT_REF_NO"+
                    " FROM " + TABLE_NAME +
                    " WHERE SALES_DOC_NO = ? AND PAYMENT_TYPE = 'VOUCHER'");
            s.bindString(1, String.valueOf(SalesDocNo));
            // Only the first matching row is read; if there is none, simpleQueryForString throws,
            // the catch prints the error and voucherCode keeps its initial value.
            voucherCode = s.simpleQueryForString();
        }catch (Exception e){
            System.out.println(e.toString());
        }
        return voucherCode;
    }

}
