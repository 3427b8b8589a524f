/*
 * Stores shift photos and their nozzle readings in the tShift_Photo table of a SQLite database,
 * and reads them back as ShiftPhotoModel objects. A row is keyed by shift number, transaction type
 * and sequence: insertPhotoShift checks that key through cekExistPhoto before inserting, and
 * updateShiftPhoto rewrites the row matching it. Most readers take a caller-built criteria string
 * that is appended after WHERE when non-empty, so its text becomes part of the SQL. A reading
 * comes from OCR_VALUE when OCR_FLAG is 1 and from NOZZEL otherwise. Each method opens its own
 * handle and stores it in the shared db field.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import id.co.dravavel.ipev2.Model.ShiftPhotoModel;

import java.io.ByteArrayOutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class ShiftPhotoDBHelper extends SQLiteOpenHelper
{
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing install, which
     * drops and recreates this table and so discards every stored photo.
     */
    public static final int DATABASE_VERSION = 4;
    /**
     * getLasNozzleVal joins tShift, so that table must live in this same database file.
     */
    public static final String DATABASE_NAME = "IPEv2.db";
    public static final String TABLE_NAME = "tShift_Photo";
    public static final String SITE_CODE = "SITE_CODE";
    public static final String SHIFT_NO = "SHIFT_NO";
    public static final String SHIFT_TRANS_TYPE = "SHIFT_TRANS_TYPE";
    public static final String PHOTO_TYPE = "PHOTO_TYPE";
    public static final String SEQUENCE = "SEQUENCE";
    public static final String SITE_PHOTO = "SITE_PHOTO";
    public static final String NOZZEL = "NOZZEL";
    public static final String OCR_VALUE = "OCR_VALUE";
    public static final String OCR_FLAG = "OCR_FLAG";
    public static final String CREATION_USER_ID = "CREATION_USER_ID";
    public static final String CREATION_DATETIME = "CREATION_DATETIME";
    public static final String CHANGE_USER_ID = "CHANGE_USER_ID";
    public static final String CHANGE_DATETIME = "CHANGE_DATETIME";


    /**
     * Overwritten each time a method below opens the database, so it holds whichever handle was
     * opened last rather than one tied to a single call.
     */
    SQLiteDatabase db;

    /*Constructor*/
    public ShiftPhotoDBHelper(Context context)
    {
        super(context, DATABASE_NAME,null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database file is first created; IF NOT EXISTS
        // in TABLE_CREATE lets it also run from onUpgrade without failing.
        db.execSQL(TABLE_CREATE);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is dropped before onCreate rebuilds it, so no rows survive a version change.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * SQLite does not enforce the VARCHAR lengths, and these declarations give the columns TEXT
     * affinity, so numbers written to SEQUENCE, NOZZEL or OCR_VALUE are stored as text and
     * converted back by the numeric reads and SUMs below.
     */
    public static final String TABLE_CREATE   =  "CREATE TABLE IF NOT EXISTS  " + TABLE_NAME + "(" +
            SITE_CODE + " VARCHAR(20) not null, " +
            SHIFT_NO + " VARCHAR(20) not null, " +
            SHIFT_TRANS_TYPE + " VARCHAR(1) null, " +
            PHOTO_TYPE + " VARCHAR(1) null, " +
            SEQUENCE + " VARCHAR(1) not null, " +
            SITE_PHOTO + " BLOB null, " +
            NOZZEL + " VARCHAR(20) null, " +
            OCR_VALUE + " VARCHAR(20) null, " +
            OCR_FLAG + " VARCHAR(2) null, " +
            CREATION_USER_ID + " VARCHAR(10) null, " +
            CREATION_DATETIME + " DATETIME null, " +
            CHANGE_USER_ID + " VARCHAR(10) null, " +
            CHANGE_DATETIME + " DATETIME null);";

    public void DeleteShiftPhoto(String SiteCode, String ShiftNo, String transType){

        SQLiteDatabase db = this.getWritableDatabase();
        String Delete = "DELETE FROM " + TABLE_NAME + " " +
                " where" +
                " SITE_CODE = ? " +
                " AND SHIFT_NO = ? " +
                " AND " + SHIFT_TRANS_TYPE + " = ? ";
        // String.valueOf turns a null argument into the text "null", not SQL NULL, so such an
        // argument only matches rows holding that text.
        db.execSQL(Delete, new Object[]{ String.valueOf(SiteCode), String.valueOf(ShiftNo), String.valueOf(transType) });
        Log.d("TAG", "DeleteShift: " + Delete);
        db.close();
    }

    public void insertPhotoShift(ShiftPhotoModel sp) {
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        getLatestPK(sp.getSHIFT_NO(), sp.getSHIFT_TRANS_TYPE());
        // cekExistPhoto takes the transaction type first, then the shift number, then the
        // sequence; when a row with that key already exists the method returns without writing,
        // and a changed photo must go through updateShiftPhoto instead.
        if(!cekExistPhoto(sp.getSHIFT_TRANS_TYPE(), sp.getSHIFT_NO(), sp.getSEQUENCE())) {
            values.put(SITE_CODE, sp.getSITE_CODE());
            values.put(SHIFT_NO, sp.getSHIFT_NO());
            values.put(SHIFT_TRANS_TYPE, sp.getSHIFT_TRANS_TYPE());
            values.put(PHOTO_TYPE, sp.getPHOTO_TYPE());
            values.put(SEQUENCE, sp.getSEQUENCE());
            values.put(SITE_PHOTO, sp.getSITE_PHOTO());
            values.put(NOZZEL, sp.getNOZZLE());
            values.put(OCR_VALUE, sp.getOCR_VAL());
            values.put(OCR_FLAG, sp.getOCR_FLAG());
            values.put(CREATION_USER_ID, sp.getCREATION_USER_ID());
            // The creation timestamp is stored as its String.valueOf text, which
            // selectShiftPhotoAll parses back with Timestamp.valueOf; the CHANGE columns stay null
            // here, and that reader then falls back to the creation values.
            values.put(CREATION_DATETIME, String.valueOf(sp.getCREATION_DATETIME()));


            db.insert(TABLE_NAME, null, values);

            }
    }

    /**
     * ALTER TABLE throws if a column already exists, and TABLE_CREATE already defines both, so
     * this only runs cleanly against a table created without them.
     */
    public void addColumnOcr() {
         db = this.getWritableDatabase();
         db.execSQL("ALTER TABLE tShift_Photo ADD COLUMN OCR_VALUE VARCHAR(20) default null");
         db.execSQL("ALTER TABLE tShift_Photo ADD COLUMN OCR_FLAG VARCHAR(2) default null");
    }

    /**
     * True only when the reading chosen by the flag is non-empty: flag "1" needs an OCR value,
     * flags "0" and "-1" need a manual nozzle value, any other flag gives false; for example flag
     * "0" with nozzle "1234.5" gives true, flag "1" with OCR value "" gives false.
     */
    public Boolean checkNozzle(ShiftPhotoModel sp){
        if(sp.getOCR_FLAG().equals("1")) {
            if(sp.getOCR_VAL().length() > 0)
                return true;
            else
                return false;
        }else if(sp.getOCR_FLAG().equals("0") || sp.getOCR_FLAG().equals("-1")) {
            if(sp.getNOZZLE().length() > 0)
                return true;
            else
                return false;
        }
        return false;
    }

    public void updateShiftPhoto(ShiftPhotoModel sp){
        // getReadableDatabase normally returns the same writable handle, which the update below
        // needs.
        db = this.getReadableDatabase();
        ContentValues values = new ContentValues();

        // If a transaction is already open on this handle, the update joins it; only the call that
        // began a transaction marks it successful, ends it and closes the handle, so an outer
        // caller keeps control of the commit.
        boolean createTransaction = !db.inTransaction();

        if (createTransaction) {
            db.beginTransaction();
        }

        try {
            values.put(SITE_CODE, sp.getSITE_CODE());
            values.put(SHIFT_NO, sp.getSHIFT_NO());
            values.put(SHIFT_TRANS_TYPE, sp.getSHIFT_TRANS_TYPE());
            values.put(PHOTO_TYPE, sp.getPHOTO_TYPE());
            values.put(SEQUENCE, sp.getSEQUENCE());
            values.put(SITE_PHOTO, sp.getSITE_PHOTO());
            values.put(NOZZEL, sp.getNOZZLE());
            values.put(OCR_VALUE, sp.getOCR_VAL());
            values.put(OCR_FLAG, sp.getOCR_FLAG());
            values.put(CHANGE_USER_ID, sp.getCHANGE_USER_ID());
            values.put(CHANGE_DATETIME, String.valueOf(sp.getCHANGE_DATETIME()));

            // The key leaves out SITE_CODE, so every row with this shift number, transaction type
            // and sequence is rewritten; creation columns are not in values and keep their stored
            // contents.
            String where = "SHIFT_NO=? AND SHIFT_TRANS_TYPE =? AND SEQUENCE =?";
            String[] whereArgs = { sp.getSHIFT_NO(), sp.getSHIFT_TRANS_TYPE(), String.valueOf(sp.getSEQUENCE()) };
            db.update(TABLE_NAME, values, where, whereArgs);

            if (createTransaction) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
        } finally {
            // If the update threw, success was never marked, so ending the transaction rolls it
            // back.
            if (createTransaction) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Returns the highest sequence for one shift and transaction type; with no matching rows MAX
     * gives NULL and ifnull turns it into 0, and any error is printed and also yields 0. Sequences
     * 1, 2 and 3 give 3.
     */
    public int getLatestPK(String ShiftNo, String transType) {
        int retVal = 0;
        db = this.getReadableDatabase();
        try {

            SQLiteStatement st = db.compileStatement("SELECT ifnull(MAX("+SEQUENCE+"),0) FROM "+TABLE_NAME+" WHERE "+SHIFT_NO+" = ? AND "+SHIFT_TRANS_TYPE+" = ?");
            st.bindString(1, String.valueOf(ShiftNo));
            st.bindString(2, String.valueOf(transType));
            Long i = st.simpleQueryForLong();
            retVal = i.intValue();
        }catch (Exception e){
            System.out.println(e.toString());
        }
        return retVal;
    }

    /**
     * Builds "SH/" followed by one more than the highest sequence in the whole table, across all
     * shifts: an empty table gives "SH/1", a maximum of 4 gives "SH/5".
     */
    public String shiftNo() {
        int retVal = 0;
        db = this.getReadableDatabase();
        String temp;

        try {

            SQLiteStatement st = db.compileStatement("SELECT ifnull(MAX("+SEQUENCE+"),0) FROM "+TABLE_NAME);
            Long i = st.simpleQueryForLong();
            retVal = i.intValue();
        }catch (Exception e){
            System.out.println(e.toString());
        }
        int temp2 = retVal + 1;
        temp = "SH/" + temp2;
        return temp;
    }

    public List<ShiftPhotoModel> getLastNozzleValue(String criteria){
        List<ShiftPhotoModel> SpList = new ArrayList<>();
        db = this.getReadableDatabase();
        // OCR_FLAG = 1 matches the stored text "1" because SQLite applies the column's TEXT
        // affinity to the literal before comparing.
        String sql =
                "SELECT SITE_CODE, SHIFT_NO, SEQUENCE, CASE WHEN OCR_FLAG = 1 THEN OCR_VALUE ELSE NOZZEL END NOZZEL " +
                        " FROM " + TABLE_NAME +
                        ((!criteria.equals("")) ? " WHERE " + criteria : criteria);
        Cursor cursor = this.getReadableDatabase().rawQuery(sql, null);
        if(cursor.moveToFirst()){
            do{
                ShiftPhotoModel stock =new ShiftPhotoModel();
                stock.SITE_CODE = cursor.getString(0);
                stock.SHIFT_NO = cursor.getString(1);
                stock.SEQUENCE = cursor.getInt(2);
                // getDouble converts the stored text to a number, and String.format uses the
                // default locale, so 1234.5 becomes "1234.50", and some locales write a comma as
                // the decimal separator.
                stock.NOZZLE = String.format("%.2f", cursor.getDouble(3));
                SpList.add(stock);
            }while(cursor.moveToNext());

        }
        return SpList;
    }

    /**
     * Same query as cekExistData, but with the transaction type as the first parameter.
     */
    public boolean cekExistPhoto(String transType, String shiftNo, int seq){
        db = this.getReadableDatabase();
        String sql =
                "SELECT * FROM " + TABLE_NAME +" where " + SHIFT_NO +" = ?"
                + " AND " + SHIFT_TRANS_TYPE + " = ? AND " + SEQUENCE + " = ?";

        Cursor cursor = db.rawQuery(sql, new String[]{ String.valueOf(shiftNo), String.valueOf(transType), String.valueOf(seq) });
        boolean exist = (cursor.getCount() > 0);
        cursor.close();
        return exist;
    }

    /**
     * With an empty criteria this only reports whether the table has any rows at all.
     */
    public boolean cekExistPhotos(String criteria){
        db = this.getReadableDatabase();
        String sql =
                "SELECT * FROM "
                        + TABLE_NAME
                        + ((!criteria.equals("")) ? " WHERE " + criteria : criteria) + " ";


        Cursor cursor = db.rawQuery(sql, null);
        boolean exist = (cursor.getCount() > 0);
        cursor.close();
        return exist;
    }
    /**
     * Takes the shift number first; a null sequence becomes the text "null" and matches no numeric
     * sequence.
     */
    public boolean cekExistData(String shiftNo, String transType, Integer sequence){
        db = this.getReadableDatabase();
        String sql =
                "SELECT * FROM "  + TABLE_NAME +  " WHERE "
                        + SHIFT_NO + " = ? "
                        + " AND " + SHIFT_TRANS_TYPE + " = ?"
                        + " AND " + SEQUENCE + " = ?";

        Cursor cursor = db.rawQuery(sql, new String[]{ String.valueOf(shiftNo), String.valueOf(transType), String.valueOf(sequence) });
        boolean exist = (cursor.getCount() > 0);
        cursor.close();
        return exist;
    }

    public ShiftPhotoModel getSumLastShift(String criteria){
        ShiftPhotoModel shiftPhotoModel = new ShiftPhotoModel();
        db = this.getReadableDatabase();
        // The inner query groups matching rows by OCR_FLAG, summing NOZZEL and OCR_VALUE per
        // group; the middle one keeps the OCR sum for the flag 1 group and the nozzle sum for
        // other flags, and the outer one adds them. OCR values 100 and 50 under flag 1 plus nozzle
        // 30 under flag 0 give 180.
        String sql = "SELECT SUM(NOZZEL_VAL) NOZZLE FROM ( " +
                "SELECT CASE WHEN OCR_FLAG = 1 THEN OCR_NOZ " +
                "WHEN OCR_FLAG <> 1 THEN NOZZEL END NOZZEL_VAL " +
                "FROM ( " +
                " SELECT  SUM(NOZZEL) NOZZEL, OCR_FLAG, SUM(OCR_VALUE) OCR_NOZ, SEQUENCE FROM " + TABLE_NAME + "  " + ((!criteria.equals("")) ? " WHERE " + criteria : criteria) +
                " GROUP BY OCR_FLAG " +
                " ) c " +
                " )d " +
                " ";
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if(cursor.moveToFirst()){
            // String.valueOf on a double gives text such as "180.0", not the two-decimal form the
            // list readers produce.
            shiftPhotoModel.setNOZZLE(String.valueOf(cursor.getDouble(0)));
        }
        return shiftPhotoModel;
    }

    /**
     * Only photo, sequence, nozzle and OCR fields are filled; site and shift fields of each model
     * are left unset.
     */
    public List<ShiftPhotoModel> selectShiftPhoto(String criteria){
        List<ShiftPhotoModel> SpList = new ArrayList<>();
        String sql =
                "SELECT "
                        + SITE_PHOTO
                        + ", " + SEQUENCE
                        + ", " + NOZZEL
                        + "," + OCR_FLAG
                        + ", " + OCR_VALUE

                        + " FROM " + TABLE_NAME + " " + ((!criteria.equals("")) ? " WHERE " + criteria : criteria) + " ";


        Cursor cursor = this.getReadableDatabase().rawQuery(sql, null);
        if(cursor.moveToFirst()){
            do{
                ShiftPhotoModel stock =new ShiftPhotoModel();
                stock.SITE_PHOTO = cursor.getBlob(0);
                stock.SEQUENCE = cursor.getInt(1);
                stock.NOZZLE = String.format("%.2f", cursor.getDouble(2));
                stock.OCR_FLAG = cursor.getString(3);
                // A null OCR_VALUE is converted by getDouble and formatted like any other number,
                // so each model always gets a two-decimal string here.
                stock.OCR_VAL = String.format("%.2f", cursor.getDouble(4));

                SpList.add(stock);
            }while(cursor.moveToNext());

        }
        return SpList;
    }

    public List<ShiftPhotoModel> selectShiftPhotoAll(String criteria){
        List<ShiftPhotoModel> SpList = new ArrayList<>();
        // The photo is only returned for rows created today or yesterday
        String sql =

                "SELECT SITE_CODE\t\n" +
                        ",SHIFT_NO\t\n" +
                        ",SHIFT_TRANS_TYPE\t\n" +
                        ",PHOTO_TYPE\t\n" +
                        ",SEQUENCE\t\n" +
                        ",CASE WHEN strftime('%Y-%m-%d',CREATION_DATETIME) = date('now') OR strftime('%Y-%m-%d',CREATION_DATETIME) = date('now', '-1 day')" +
                        "        THEN   SITE_PHOTO" +
                        "        ELSE ''" +
                        "   END SITE_PHOTO " +
                        ",NOZZEL\t\n" +
                        ",OCR_VALUE\t\n" +
                        ",OCR_FLAG " +
                        ",CREATION_USER_ID\t\n" +
                        ",CREATION_DATETIME\t\n" +
                        ",CHANGE_USER_ID\t\n" +
                        ",CHANGE_DATETIME\t\n" +
                "FROM " + TABLE_NAME + " " + ((!criteria.equals("")) ? " WHERE " + criteria : criteria) + " ";


        // date('now') is the current UTC date, so today and yesterday are UTC days compared
        // against the date part of the stored creation text.
        Cursor cursor = this.getReadableDatabase().rawQuery(sql, null);
        if(cursor.moveToFirst()){
            do{



                byte[] decodedBytes = cursor.getBlob(5);

                // Older rows return empty text instead of a photo; decoding zero bytes yields no
                // bitmap, the encode below then throws, and final_image stays empty.
                Bitmap bitmap=BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                String final_image = "";

                try {
                    // The photo is re-encoded as PNG and Base64 without line breaks, so the text
                    // is PNG whatever format was stored.
                    final_image = Base64.encodeToString(getBytesFromBitmap(bitmap), Base64.NO_WRAP);
                }catch (Exception signa){}

                ShiftPhotoModel stock =new ShiftPhotoModel();

                stock.SITE_CODE = cursor.getString(0);
                stock.SHIFT_NO = cursor.getString(1);
                stock.SHIFT_TRANS_TYPE = cursor.getString(2);
                stock.PHOTO_TYPE = cursor.getString(3);
                stock.SEQUENCE = cursor.getInt(4);
                stock._SITE_PHOTO = final_image;
                stock.NOZZLE = String.format("%.2f", cursor.getDouble(6));
                // Unlike NOZZLE, the OCR value is passed through as its raw stored text.
                stock.OCR_VAL = cursor.getString(7);
                stock.OCR_FLAG = cursor.getString(8);
                stock.CREATION_USER_ID = cursor.getString(9);
                // Timestamp.valueOf requires the yyyy-mm-dd hh:mm:ss[.fffffffff] form and throws
                // otherwise, which ends the whole read.
                stock.CREATION_DATETIME = Timestamp.valueOf(cursor.getString(10));
                // A row never updated reports its creator and creation time as the last change.
                stock.CHANGE_USER_ID = cursor.isNull(11) == true ? cursor.getString(9) : cursor.getString(11);
                stock.CHANGE_DATETIME = Timestamp.valueOf(cursor.isNull(12) == true ? cursor.getString(10) : cursor.getString(12));

                SpList.add(stock);
            }while(cursor.moveToNext());

        }
        return SpList;
    }

    public byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 50 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 50, stream);
        return stream.toByteArray();
    }

    public List<ShiftPhotoModel> getLasNozzleVal(String criteria){
        List<ShiftPhotoModel> SpList = new ArrayList<>();
        // Keeps SHIFT_OUT shifts with SHIFT_TOTALIZER photos; ordering by length first makes
        // "SH/10" sort above "SH/9", then sequences ascend, and LIMIT 2 takes the first two
        // readings, reaching into an earlier shift when the latest has only one.
        String sql =
                " SELECT a.SITE_CODE, b.SEQUENCE, CASE WHEN b.OCR_FLAG = 1 THEN b.OCR_VALUE ELSE b.NOZZEL END NOZZEL" +
                " FROM tShift a " +
                " JOIN tShift_Photo b ON a.SHIFT_NO = b.SHIFT_NO AND a.SHIFT_TRANS_TYPE = b.SHIFT_TRANS_TYPE " +
                " WHERE a.SHIFT_TRANS_TYPE = 'SHIFT_OUT' AND b.PHOTO_TYPE = 'SHIFT_TOTALIZER' ORDER BY LENGTH(a.SHIFT_NO) DESC, a.SHIFT_NO DESC, b.SEQUENCE LIMIT 2 ";
        Cursor cursor = this.getReadableDatabase().rawQuery(sql, null);
        if(cursor.moveToFirst()){
            do{
                ShiftPhotoModel stock =new ShiftPhotoModel();
                stock.SITE_CODE = cursor.getString(0);
                stock.SEQUENCE = cursor.getInt(1);
                stock.NOZZLE= String.format("%.2f", cursor.getDouble(2));
                SpList.add(stock);
            }while(cursor.moveToNext());

        }
        return SpList;
    }
}
