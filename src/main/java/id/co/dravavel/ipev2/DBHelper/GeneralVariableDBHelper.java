/*
 * Stores configuration variables in the mGeneralVariable table of the shared IPEv2.db file. Each
 * entry is identified by company code, site code, variable name and order number.
 * insertGenVariable adds rows, and deleteGenVariable empties the table. cekExistData reports
 * whether a row with that four-part key exists, and updateGenVariable rewrites description,
 * editable flag and value for exactly that key. The select methods take a raw WHERE fragment,
 * empty for all rows, and copy columns by position into GeneralVariableModel, so they depend on
 * the column order in TABLE_CREATE.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import id.co.dravavel.ipev2.Model.GeneralVariableModel;

import java.util.ArrayList;
import java.util.List;

public class GeneralVariableDBHelper extends SQLiteOpenHelper {
    public GeneralVariableDBHelper(Context context){
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }

    /**
     * Holds the handle from the most recent open. updateGenVariable and deleteGenVariable use a
     * local handle instead and close it when done.
     */
    SQLiteDatabase db;
    public static final String  DATABASE_NAME = "IPEv2.db";
    public static final int DATABASE_VERSION = 4;

    public static final String TABLE_NAME = "mGeneralVariable";
    public static final String COMPANY_CODE = "COMPANY_CODE";
    public static final String SITE_CODE = "SITE_CODE";
    public static final String VARIABLE = "VARIABLE";
    public static final String VALUE = "VALUE";
    public static final String DESCRIPTION = "DESCRIPTION";
    public static final String ORDER_NO = "ORDER_NO";
    public static final String IS_EDITABLE = "IS_EDITABLE";


    private static final String TAG = "mGeneralVariable";

    /**
     * Every column is text, including ORDER_NO and IS_EDITABLE, and the order here fixes cursor
     * indices 0 to 6 used by the select methods.
     */
    public static final String TABLE_CREATE =
            "CREATE TABLE IF NOT EXISTS "+ " " + TABLE_NAME + "(" +
                    COMPANY_CODE + " VARCHAR(30) not null, " +
                    SITE_CODE + " VARCHAR(30) not null, " +
                    VARIABLE + " VARCHAR(50) null, " +
                    VALUE + " VARCHAR(50) null, " +
                    DESCRIPTION + " VARCHAR(50) null, " +
                    ORDER_NO + " VARCHAR(10) null, " +
                    IS_EDITABLE + " VARCHAR(20) null" +
                    ");";



    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // A version bump discards every stored variable before the table is rebuilt empty.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    /**
     * SQLiteOpenHelper runs onCreate only for whichever helper first creates IPEv2.db, so this
     * statement makes sure the table exists when another helper created the file.
     */
    public void createTableNotExists(){
        db = this.getWritableDatabase();
        String query1 = TABLE_CREATE;
        db.execSQL(query1);
    }

    public void insertGenVariable(GeneralVariableModel gm){
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COMPANY_CODE,gm.getCOMPANY_CODE());
        values.put(SITE_CODE,gm.getSITE_CODE());
        values.put(VARIABLE,gm.getVARIABLE());
        values.put(VALUE,gm.getVALUE());
        values.put(DESCRIPTION,gm.getDESCRIPTION());
        values.put(ORDER_NO,gm.getORDER_NO());
        values.put(IS_EDITABLE,String.valueOf(gm.getIS_EDITABLE()));

        db.insert(TABLE_NAME,null,values);
    }

    public List<GeneralVariableModel> selectOpxCategory(String criteria){
        List<GeneralVariableModel> list = new ArrayList<>();
        // The criteria is appended as raw SQL after WHERE. An empty string returns every row, and
        // a null criteria throws NullPointerException.
        if (!criteria.equals("")){
            criteria = " WHERE "+criteria;
        }
        db = this.getReadableDatabase();

        String select_query = "SELECT * FROM " + TABLE_NAME + ""+criteria;
        Cursor cursor = db.rawQuery(select_query,null);
        // With no matching rows the method returns an empty list, never null.
        if (cursor.moveToFirst()){
            //Looping through all rows and adding to list
            do {
                GeneralVariableModel gm = new GeneralVariableModel();
                gm.COMPANY_CODE = cursor.getString(0);
                gm.SITE_CODE = cursor.getString(1);
                gm.VARIABLE = cursor.getString(2);
                gm.VALUE = cursor.getString(3);
                gm.DESCRIPTION = cursor.getString(4);
                gm.ORDER_NO = cursor.getString(5);
                // Unlike selectGenVariable, this method also copies IS_EDITABLE from column 6.
                gm.IS_EDITABLE = cursor.getString(6);

                list.add(gm);
            }while (cursor.moveToNext());
        }
        return list;
    }


    public List<GeneralVariableModel> selectGenVariable (String criteria){
        List<GeneralVariableModel> list = new ArrayList<>();
        if (!criteria.equals("")){
            criteria = " WHERE "+criteria;
        }
        db = this.getReadableDatabase();

        String select_query = "SELECT * FROM " + TABLE_NAME + ""+criteria;
        Cursor cursor = db.rawQuery(select_query,null);
        if (cursor.moveToFirst()){
            //Looping through all rows and adding to list
            do {
                GeneralVariableModel gm = new GeneralVariableModel();
                gm.COMPANY_CODE = cursor.getString(0);
                gm.SITE_CODE = cursor.getString(1);
                gm.VARIABLE = cursor.getString(2);
                gm.VALUE = cursor.getString(3);
                gm.DESCRIPTION = cursor.getString(4);
                // IS_EDITABLE is not read here, so models from this method keep whatever
                // GeneralVariableModel gives that field by default.
                gm.ORDER_NO = cursor.getString(5);

                list.add(gm);
            }while (cursor.moveToNext());
        }
        return list;
    }
    public void deleteGenVariable(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row but keeps the table, so later inserts need no createTableNotExists
        // call.
        db.execSQL("DELETE FROM " + TABLE_NAME + " ");
        db.close();
    }

    public void updateGenVariable(GeneralVariableModel gm) {
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(DESCRIPTION, gm.getDESCRIPTION());
        values.put(IS_EDITABLE, gm.getIS_EDITABLE());
        values.put(VALUE, gm.getVALUE());
        // Only rows equal on all four key columns change. For example, company "A", site "S1",
        // variable "V" and order "1" leave a row with order "2" untouched. COMPANY_CODE,
        // SITE_CODE, VARIABLE and ORDER_NO themselves are never rewritten.
        db.update(TABLE_NAME, values,
                COMPANY_CODE +"=? AND " + SITE_CODE + " =? AND "  + VARIABLE + " =?  AND " +
                        ORDER_NO + " =?",
                new String[]{gm.getCOMPANY_CODE(),
                        gm.getSITE_CODE(), gm.getVARIABLE(), gm.getORDER_NO()});
        db.close();
    }

    /**
     * Only VARIABLE, VALUE and ORDER_NO are filled in. With several matches, the loop leaves the
     * last row's values, and with none an empty model is returned.
     */
    public GeneralVariableModel selectGenVar(String criteria){
        GeneralVariableModel  genvar = new GeneralVariableModel();
        if (!criteria.equals("")){
            criteria = " WHERE "+criteria;
        }
        String select_query = "SELECT * FROM "+TABLE_NAME +criteria+" ";

        Cursor cursor = this.getReadableDatabase().rawQuery(select_query,null);
        if (cursor.moveToFirst()){
            do {
                genvar.setVARIABLE(cursor.getString(2));
                genvar.setVALUE(cursor.getString(3));
                genvar.setORDER_NO(cursor.getString(5));
            }while (cursor.moveToNext());
        }return genvar;
    }


    public boolean cekExistData(String CompanyCode, String Site, String Variable, String OrderNo){
        boolean exists = false;
        db = this.getReadableDatabase();
        String select_queryCount = "SELECT * FROM "+TABLE_NAME
                +" WHERE "
                +COMPANY_CODE+" = ?"
                +" AND "+SITE_CODE+" = ?"
                +" AND "+VARIABLE+" = ?"
                +" AND "+ORDER_NO+" = ?";
        // The key is bound as parameters rather than pasted into the SQL. String.valueOf turns a
        // null argument into the text "null", which then matches only rows storing that word.
        Cursor c = db.rawQuery(select_queryCount,new String[]{String.valueOf(CompanyCode),
                String.valueOf(Site), String.valueOf(Variable), String.valueOf(OrderNo)});
        // Any count above zero counts as present, so duplicate keys still give true.
        if(c.getCount()>0){
            exists = true;
        }
        c.close();
        Log.d("Query", "Count Employee: "+select_queryCount);
        return exists;
    }
}
