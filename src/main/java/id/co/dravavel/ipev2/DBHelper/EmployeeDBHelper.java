/*
 * Maintains two linked employee tables in IPEv2.db: mEmployee0 holds personal data, a password
 * that AESEncryption.decrypt reads back, and an optional photo, while mEmployee1 links an employee
 * number to company and site codes. Insert, update and exists methods each work on one table, and
 * mEmployee1 rows are matched by employee number plus site code. The login, name and session
 * lookups require RECORD_STATUS 'A', and the last two join mEmployee0 to mEmployee1 on both EMP_NO
 * and RECORD_STATUS. The session lookup also joins mSite by site code and device id. Most methods
 * reassign the db field, while the update methods work on a local handle that they close.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import id.co.dravavel.ipev2.Helper.AESEncryption;
import id.co.dravavel.ipev2.Model.Employee0Model;
import id.co.dravavel.ipev2.Model.Employee1Model;

import java.util.ArrayList;
import java.util.List;

public class EmployeeDBHelper extends SQLiteOpenHelper {
    /**
     * Shared with the other helpers that open IPEv2.db; raising it makes onUpgrade drop and
     * rebuild both employee tables.
     */
    public static final int DATABASE_VERSION = 4;
    public static final String DATABASE_NAME = "IPEv2.db";
    public static final String TABLE_NAME = "mEmployee0";
    public static final String TABLE_NAME1 = "mEmployee1";
    private static final String TAG = "EmployeeDBHelper";

    public static final String RECORD_STATUS = "RECORD_STATUS";
    public static final String EMP_NO = "EMP_NO";
    public static final String EMP_NAME = "EMP_NAME";
    public static final String EMP_NICK_NAME = "EMP_NICK_NAME";
    public static final String PASSWORD = "PASSWORD";
    public static final String ID_NO = "ID_NO";
    public static final String ID_TYPE = "ID_TYPE";
    public static final String PHOTO = "PHOTO";
    public static final String EMP_ADDRESS1 = "EMP_ADDRESS1";
    public static final String EMP_ADDRESS2 = "EMP_ADDRESS2";
    public static final String EMP_ADDRESS3 = "EMP_ADDRESS3";
    public static final String POSITION= "POSITION";

    public static final String CREATION_USER_ID = "CREATION_USER_ID";
    public static final String CREATION_DATETIME = "CREATION_DATETIME";
    public static final String CHANGE_USER_ID = "CHANGE_USER_ID";
    public static final String CHANGE_DATETIME = "CHANGE_DATETIME";

    public static final String COMPANY_CODE = "COMPANY_CODE";
    public static final String SITE_CODE = "SITE_CODE";

    SQLiteDatabase db;

    /**
     * Public copy of the mEmployee0 DDL built in onCreate; besides RECORD_STATUS and EMP_NO,
     * PASSWORD is the only NOT NULL column.
     */
    public static final String TABLE_CREATE  = "CREATE TABLE IF NOT EXISTS  "+TABLE_NAME+"("
            +RECORD_STATUS + " VARCHAR(1) not null, "
            +EMP_NO + " VARCHAR(10) not null, "
            +EMP_NAME + " VARCHAR(100) null, "
            +EMP_NICK_NAME + " VARCHAR(20) null, "
            +ID_TYPE + " VARCHAR(20) null, "
            +ID_NO + " VARCHAR(20) null, "
            +POSITION + " VARCHAR(30) null, "
            +EMP_ADDRESS1 + " VARCHAR(50) null, "
            +EMP_ADDRESS2 + " VARCHAR(50) null, "
            +EMP_ADDRESS3 + " VARCHAR(50) null, "
            +PASSWORD + " VARCHAR(30) not null, "
            +PHOTO + " BLOB null, "
            +CREATION_USER_ID + " VARCHAR(10) null, "
            +CREATION_DATETIME + " DATETIME null, "
            +CHANGE_USER_ID + " VARCHAR(10) null, "
            +CHANGE_DATETIME + " DATETIME null);";
    /**
     * Public copy of the mEmployee1 DDL; with no key, one employee can have many site rows, and
     * exact duplicates are accepted.
     */
    public static final String TABLE_CREATE1  = "CREATE TABLE IF NOT EXISTS  "+ TABLE_NAME1 +"("
            +RECORD_STATUS + " VARCHAR(1) not null, "
            +EMP_NO + " VARCHAR(10) not null, "
            +COMPANY_CODE + " VARCHAR(20) null, "
            +SITE_CODE + " VARCHAR(20) null, "
            +CREATION_USER_ID + " VARCHAR(10) null, "
            +CREATION_DATETIME + " DATETIME null, "
            +CHANGE_USER_ID + " VARCHAR(10) null, "
            +CHANGE_DATETIME + " DATETIME null);";

    public EmployeeDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String CREATE_EMPLOYEE_TABLE = "CREATE TABLE IF NOT EXISTS  "+TABLE_NAME+"("
                +RECORD_STATUS + " VARCHAR(1) not null, "
                +EMP_NO + " VARCHAR(10) not null, "
                +EMP_NAME + " VARCHAR(100) null, "
                +EMP_NICK_NAME + " VARCHAR(20) null, "
                +ID_TYPE + " VARCHAR(20) null, "
                +ID_NO + " VARCHAR(20) null, "
                +POSITION + " VARCHAR(30) null, "
                +EMP_ADDRESS1 + " VARCHAR(50) null, "
                +EMP_ADDRESS2 + " VARCHAR(50) null, "
                +EMP_ADDRESS3 + " VARCHAR(50) null, "
                +PASSWORD + " VARCHAR(30) not null, "
                +PHOTO + " BLOB null, "
                +CREATION_USER_ID + " VARCHAR(10) null, "
                +CREATION_DATETIME + " DATETIME null, "
                +CHANGE_USER_ID + " VARCHAR(10) null, "
                +CHANGE_DATETIME + " DATETIME null);";
        Log.d("table1", "onCreate: "+CREATE_EMPLOYEE_TABLE);
        String CREATE_EMPLOYEE_TABLE1 = "CREATE TABLE IF NOT EXISTS  "+TABLE_NAME1+"("
                +RECORD_STATUS + " VARCHAR(1) not null, "
                +EMP_NO + " VARCHAR(10) not null, "
                +COMPANY_CODE + " VARCHAR(20) null, "
                +SITE_CODE + " VARCHAR(20) null, "
                +CREATION_USER_ID + " VARCHAR(10) null, "
                +CREATION_DATETIME + " DATETIME null, "
                +CHANGE_USER_ID + " VARCHAR(10) null, "
                +CHANGE_DATETIME + " DATETIME null);";
        Log.d("table2", "onCreate: "+CREATE_EMPLOYEE_TABLE1);
        // Both tables are created in the same onCreate call, so a database first created through
        // this helper always gets the pair together.
        sqLiteDatabase.execSQL(CREATE_EMPLOYEE_TABLE);
        sqLiteDatabase.execSQL(CREATE_EMPLOYEE_TABLE1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // A version change drops both tables with all their rows before onCreate recreates them
        // empty.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME1);
        onCreate(sqLiteDatabase);
    }

    /**
     * Adds POSITION to an mEmployee0 table that lacks it; SQLite throws if the column already
     * exists, as it does in tables built by onCreate here.
     */
    public void addColumnPosition(){
        db = this.getWritableDatabase();
        db.execSQL("ALTER TABLE mEmployee0 ADD COLUMN "+POSITION+" VARCHAR(30) null");
    }

    public void insertEmployee1(Employee1Model em) {

        db = this.getWritableDatabase();


        // Builds a full mEmployee1 row, including the creation-audit fields; nothing here checks
        // for an existing EMP_NO and SITE_CODE pair, which is what cekExistData1 reports.
        ContentValues values = new ContentValues();
        values.put(EMP_NO, em.getEMP_NO());
        values.put(SITE_CODE, em.getSITE_CODE());
        values.put(COMPANY_CODE, em.getCOMPANY_CODE());
        values.put(COMPANY_CODE, em.getCOMPANY_CODE());
        values.put(RECORD_STATUS, em.getRECORD_STATUS());
        values.put(CREATION_USER_ID, em.getCREATION_USER_ID());
        values.put(CREATION_DATETIME, String.valueOf(em.getCREATION_DATETIME()));
        values.put(CHANGE_USER_ID, em.getCHANGE_USER_ID());
        values.put(CHANGE_DATETIME, String.valueOf(em.getCHANGE_DATETIME()));

        Log.d("insert1", "Insert Employee: "+values);
        // Inserting Row
        db.insert(TABLE_NAME1, null, values);


    }

    /**
     * Writes every mEmployee0 column from the model; PHOTO goes in as the model's byte array and
     * may be null.
     */
    public void insertEmployee(Employee0Model em) {

        db = this.getWritableDatabase();


        ContentValues values = new ContentValues();
        values.put(EMP_NO, em.getEMP_NO());
        values.put(RECORD_STATUS, em.getRECORD_STATUS());
        values.put(EMP_NAME, em.getEMP_NAME());
        values.put(EMP_NICK_NAME, em.getEMP_NICK_NAME());
        values.put(ID_NO, em.getID_NO());
        values.put(ID_TYPE, em.getID_TYPE());
        values.put(POSITION, em.getPOSITION());
        values.put(EMP_ADDRESS1, em.getEMP_ADDRESS1());
        values.put(EMP_ADDRESS2, em.getEMP_ADDRESS2());
        values.put(EMP_ADDRESS3, em.getEMP_ADDRESS3());
        values.put(PASSWORD, em.getPASSWORD());
        values.put(PHOTO, em.getPHOTO());
        values.put(CREATION_USER_ID, em.getCREATION_USER_ID());
        values.put(CREATION_DATETIME, String.valueOf(em.getCREATION_DATETIME()));
        values.put(CHANGE_USER_ID, em.getCHANGE_USER_ID());
        values.put(CHANGE_DATETIME, String.valueOf(em.getCHANGE_DATETIME()));

        Log.d("insert", "Insert Employee: "+values);
        // Inserting Row
        db.insert(TABLE_NAME, null, values);


    }

    /**
     * Rewrites all mEmployee0 columns except EMP_NO and the creation fields, PASSWORD and PHOTO
     * included, so a model with a null photo clears the stored one.
     */
    public void UpdateEmployee(Employee0Model em){

        SQLiteDatabase db = this.getReadableDatabase();


        ContentValues values = new ContentValues();
        values.put(RECORD_STATUS, em.getRECORD_STATUS());
        values.put(EMP_NAME, em.getEMP_NAME());
        values.put(EMP_NICK_NAME, em.getEMP_NICK_NAME());
        values.put(ID_NO, em.getID_NO());
        values.put(ID_TYPE, em.getID_TYPE());
        values.put(POSITION, em.getPOSITION());
        values.put(EMP_ADDRESS1, em.getEMP_ADDRESS1());
        values.put(EMP_ADDRESS2, em.getEMP_ADDRESS2());
        values.put(EMP_ADDRESS3, em.getEMP_ADDRESS3());
        values.put(PASSWORD, em.getPASSWORD());
        values.put(PHOTO, em.getPHOTO());
        values.put(CHANGE_USER_ID, em.getCHANGE_USER_ID());
        values.put(CHANGE_DATETIME, String.valueOf(em.getCHANGE_DATETIME()));
        Log.d(TAG, "UpdateEmployee: "+values);
        String EmpNo = em.getEMP_NO();
        // Updates every row with this EMP_NO; if none exists, nothing changes.
        db.update(TABLE_NAME,values, EMP_NO + "=? " , new String[]{EmpNo});
        db.close();

    }

    /**
     * Updates only the status and change-audit fields of the mEmployee1 row that matches both
     * EMP_NO and SITE_CODE; COMPANY_CODE is left untouched.
     */
    public void UpdateEmployee1(Employee1Model em){

        SQLiteDatabase db = this.getReadableDatabase();


        ContentValues values = new ContentValues();
        values.put(RECORD_STATUS, em.getRECORD_STATUS());
        // SITE_CODE is set to the same value the WHERE clause matches, so this method cannot move
        // an employee to another site.
        values.put(SITE_CODE, em.getSITE_CODE());
        values.put(CHANGE_USER_ID, em.getCHANGE_USER_ID());
        values.put(CHANGE_DATETIME, String.valueOf(em.getCHANGE_DATETIME()));
        String EmpNo = em.getEMP_NO();
        String SiteCode = em.getSITE_CODE();
        db.update(TABLE_NAME1,values,EMP_NO + "=? AND "+SITE_CODE+" =?",new String[]{EmpNo, SiteCode});
        db.close();

    }

    /**
     * True when mEmployee0 has any row for the number, whatever its RECORD_STATUS, unlike the
     * login and session lookups.
     */
    public boolean cekExistData(String EmpNo){
        db = this.getReadableDatabase();
        String query = "SELECT * FROM "+ TABLE_NAME +" where "+ EMP_NO + " = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(EmpNo)});

        boolean exist = (cursor.getCount() > 0);

        cursor.close();
        Log.d("Query", "Count Employee: "+query);
        return exist;
    }

    /**
     * Reads the password of the active row, decrypts it and compares it with equals, so only an
     * exact, case-sensitive match returns true.
     */
    public boolean cekLoginUser(String EmpNo, String Password){
        db = this.getReadableDatabase();
        String query = "SELECT "+ PASSWORD +" FROM "+ TABLE_NAME +" WHERE "+ EMP_NO + " = ? AND RECORD_STATUS = 'A'";
        // Spaces are removed from the entered number before it is bound, so " A 12" matches the
        // stored "A12"; the password is used unchanged.
        Cursor cursor = db.rawQuery(query, new String[]{EmpNo.replace(" ","")});
        boolean btn = false;
        if (cursor.getCount() > 0) {
            try {
                // Only the first active row is checked; any later rows with the same number are
                // ignored.
                if (cursor.moveToFirst()){
                    Log.d(TAG, "cekLoginUser: verifying password");
                    // Any exception thrown while decrypting or comparing is caught below, and the
                    // result stays false.
                    if (AESEncryption.decrypt(cursor.getString(0)).equals(Password)){
                        btn = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        cursor.close();
        Log.d("Query", "Count Employee: "+query);
        return btn;
    }

    /**
     * True when an mEmployee1 row links this employee to this site, whatever its status; a null
     * argument is bound as the text "null".
     */
    public boolean cekExistData1(String EmpNo, String SiteCode){
        db = this.getReadableDatabase();
        String query = "SELECT * FROM "+ TABLE_NAME1 +" where "+ EMP_NO + " = ? AND "+ SITE_CODE +" = ? ";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(EmpNo), String.valueOf(SiteCode)});


        boolean exist = (cursor.getCount() > 0);
        int jumlah = cursor.getCount();

        cursor.close();
        Log.d("Count", "Count Employee1: "+ jumlah);
        return exist;
    }

    /**
     * Returns at most one model, filled only with name, ID_TYPE, photo and password, taken from an
     * active employee who also has an mEmployee1 row with the same status; an empty list means no
     * such pair exists.
     */
    public List<Employee0Model> selectEmployeeNameAndRole(String EmpNo){

        db = this.getReadableDatabase();

        List<Employee0Model> listEmp = new ArrayList<>();

        // IFNULL replaces a missing photo with an empty string and keeps the PHOTO alias, so the
        // column read by getBlob is never NULL.
        String selectQuery = "SELECT "+ EMP_NAME +", "+ ID_TYPE +", IFNULL("+PHOTO+",'') "+PHOTO+", "+ PASSWORD +" FROM "+ TABLE_NAME +" a " +
                " JOIN "+ TABLE_NAME1 +" b ON  " +
                " a."+ EMP_NO+" = b."+EMP_NO+" AND a."+RECORD_STATUS+" = b."+RECORD_STATUS+" WHERE a."+ EMP_NO +" = ?" +
                " AND  a."+RECORD_STATUS+" = 'A' ";
        Cursor  cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(EmpNo)});

        // An employee with several site rows makes the join return one row per site, but only the
        // first is read.
        if (cursor.moveToFirst()) {

            Employee0Model emp = new Employee0Model();
            emp.EMP_NAME = cursor.getString(0);
            emp.ID_TYPE = cursor.getString(1);
            emp.PHOTO = cursor.getBlob(2);
            emp.PASSWORD = cursor.getString(3);

            Log.d("query", "selectEmployeeNameAndRole: "+selectQuery );

            listEmp.add(emp);
        }

        return listEmp;
    }

    /**
     * Appends the caller's text after WHERE exactly as given, with no bound arguments; an empty
     * string selects every mEmployee0 row.
     */
    public Employee0Model selectEmp(String where){

        Employee0Model model = new Employee0Model();

        String selectQuery = "SELECT "+
                EMP_NO +", "+
                EMP_NAME +", "+
                EMP_NICK_NAME +", "+
                PASSWORD +" "+
                "FROM "+TABLE_NAME+" ";

        where = (!where.equals(""))?" WHERE " + where :"";
        //manual query
        selectQuery += where +" ";
        SQLiteDatabase db = this.getReadableDatabase();
        // Looping through all rows; the last row wins
        Cursor cursor = db.rawQuery(selectQuery, null);
        // With no matching row, the model comes back as freshly constructed, never null.
        if (cursor.moveToFirst()) {
            do {

                model.setEMP_NO(cursor.getString(0));
                model.setEMP_NAME(cursor.getString(1));
                model.setEMP_NICK_NAME(cursor.getString(2));
                model.setPASSWORD(cursor.getString(3));

            } while (cursor.moveToNext());
        }

        return model;
    }

    /**
     * Returns the active employee's number, name, password, site code, site description, site
     * address and position at indexes 0 to 6, for a site whose mSite DEVICE_ID equals deviceId; an
     * empty list means no match.
     */
    public List<String> selectEmployeSession(String EmpNo, String deviceId){

        db = this.getReadableDatabase();

        List<String> listEmp = new ArrayList<>();

        String selectQuery = "SELECT " +
                "a."+ EMP_NO +"," +
                "a."+ EMP_NAME +"," +
                "a."+ PASSWORD +"," +
                "b."+ SITE_CODE +"," +
                "c.SITE_DESCRIPTION ," +
                "c.SITE_ADDRESS1 ," +
                "a."+ POSITION +" "+
                "FROM "+ TABLE_NAME +" a " +
                "JOIN "+ TABLE_NAME1 +" b " +
                "ON  a."+EMP_NO+" = b."+EMP_NO+" AND a."+RECORD_STATUS+" = b."+RECORD_STATUS+" " +
                "JOIN mSite c " +
                "ON b."+ SITE_CODE+" = c."+SITE_CODE+" " +
                "WHERE a."+ EMP_NO +" = ?" +
                " AND c.DEVICE_ID = ?" +
                " AND a."+RECORD_STATUS+" = 'A'";
        Cursor  cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(EmpNo), String.valueOf(deviceId)});
        Log.d(TAG, "selectEmployeSession: "+selectQuery);
        // Only the first joined row is read; with no ORDER BY, which row comes first is not fixed
        // when several of the employee's sites match the device.
        if (cursor.moveToFirst()) {

            listEmp.add(cursor.getString(0));
            listEmp.add(cursor.getString(1));
            listEmp.add(cursor.getString(2));
            listEmp.add(cursor.getString(3));
            listEmp.add(cursor.getString(4));
            listEmp.add(cursor.getString(5));
            listEmp.add(cursor.getString(6));
        }
        Log.d(TAG, "selectEmployeSession: "+listEmp);
        return listEmp;
    }
}
