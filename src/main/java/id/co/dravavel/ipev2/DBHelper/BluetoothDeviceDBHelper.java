/*
 * Stores Bluetooth devices, with id and name, in a table inside the same IPEv2.db file used by the
 * adjustment helper. It supports insert, update of the name, delete by id, and a read that returns
 * at most one device. Insert runs in its own transaction unless the caller already has one.
 * DeviceModel carries one row between these methods and callers.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BluetoothDeviceDBHelper extends SQLiteOpenHelper {
    SQLiteDatabase db;
    /**
     * Matches AdjustmentDBHelper, which opens the same database file.
     */
    public final static int DATABASE_VERSION = 4;
    public final static String DATABASE_NAME = "IPEv2.db";
    private static final String TAG = "BluetoothDevice";
    public static final String TABLE_NAME = "BluetoothDevice";
    public static final String DEVICE_ID = "DEVICE_ID";
    public static final String DEVICE_NAME = "DEVICE_NAME";
    /**
     * The table has no key, so inserting the same DEVICE_ID twice stores two rows.
     */
    public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS  "+TABLE_NAME+"("+
            DEVICE_ID + " VARCHAR(20)" + " not null, " +
            DEVICE_NAME +" VARCHAR(20)" + " not null" +
            ");";

    public BluetoothDeviceDBHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Inserts one row per call, with no check for an existing id. When the caller already holds a
     * transaction, commit and close are left to that caller.
     */
    public void insertBluetoothDevice(DeviceModel dm){
        db = getWritableDatabase();
        ContentValues values = new ContentValues();
        final boolean b = db.inTransaction();

        if (!b){
            db.beginTransaction();
        }

        try {

            values.put(DEVICE_ID,dm.getDEVICE_ID());
            values.put(DEVICE_NAME,dm.getDEVICE_NAME());
            db.insert(TABLE_NAME, null, values);

            if(!b){
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Log.i(TAG, "InsertSales: " +e);
        } finally {
            if (!b) {
                db.endTransaction();
                db.close();
            }

        }
    }

    /**
     * Matches rows by DEVICE_ID and writes the same id back, so in effect only DEVICE_NAME
     * changes. If no row matches, nothing is written.
     */
    public void updateBluetoothDevice(DeviceModel dm){
        db = getWritableDatabase();
        String query = "";
        query = "UPDATE "+TABLE_NAME+" SET " +
                DEVICE_ID+" = ?" +
                ","+DEVICE_NAME+" = ?" +
                " "+
                " WHERE  DEVICE_ID= ? ";

        db.execSQL(query, new Object[]{
                String.valueOf(dm.getDEVICE_ID()),
                String.valueOf(dm.getDEVICE_NAME()),
                String.valueOf(dm.getDEVICE_ID())});
    }

    /**
     * Removes every row carrying this DEVICE_ID, including duplicates.
     */
    public void DeleteBluetoothDevice(DeviceModel dm){
        db = getWritableDatabase();
        String query = "";
        query = "DELETE FROM " +
                ""+TABLE_NAME+" " +
                " WHERE  DEVICE_ID= ? ";

        db.execSQL(query, new Object[]{String.valueOf(dm.getDEVICE_ID())});
    }

    /**
     * LIMIT 1 without ORDER BY yields a list that is empty or holds one device, whichever row
     * SQLite returns first.
     */
    public List<DeviceModel> DevicePrinter(){
        List<DeviceModel> list = new ArrayList<>();
        db = getReadableDatabase();

        String query = "SELECT * " +
                "FROM "+TABLE_NAME+" LIMIT 1 ";
        Cursor c = getReadableDatabase().rawQuery(query , null);
        if ( c.moveToFirst() ){
            do {
                DeviceModel dm = new DeviceModel();
                // Indexes 0 and 1 follow the column order in TABLE_CREATE, since the query selects
                // all columns.
                dm.setDEVICE_ID(c.getString(0));
                dm.setDEVICE_NAME(c.getString(1));

                list.add(dm);
            } while ( c.moveToNext() );
        }
        return list;
    }

    /**
     * Plain holder for one BluetoothDevice row.
     */
    public static  class DeviceModel{
        public String DEVICE_ID;
        public String DEVICE_NAME;

        public String getDEVICE_ID() {
            return DEVICE_ID;
        }

        public void setDEVICE_ID(String DEVICE_ID) {
            this.DEVICE_ID = DEVICE_ID;
        }

        public String getDEVICE_NAME() {
            return DEVICE_NAME;
        }

        public void setDEVICE_NAME(String DEVICE_NAME) {
            this.DEVICE_NAME = DEVICE_NAME;
        }
    }
}
