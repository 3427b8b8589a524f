/*
 * Purges old, already-synced local records. Each public method reads a day count from the
 * general-variable table by a fixed VARIABLE name, turns today minus that many days into a
 * yyyy-MM-dd cutoff, and asks one DB helper to delete rows dated on or before the cutoff whose
 * b.SYNC_STATUS is 1. All methods share the generalVariableModels field and the SimpleDateFormat
 * fields, which are not thread-safe, so one instance should not be used from several threads at
 * once. A missing or unparsable variable shows a snackbar alert on the given View instead of
 * deleting anything.
 */
package id.co.dravavel.ipev2.Helper;

import android.content.Context;
import android.view.View;

import id.co.dravavel.ipev2.DBHelper.ClockinDBHelper;
import id.co.dravavel.ipev2.DBHelper.GeneralVariableDBHelper;
import id.co.dravavel.ipev2.DBHelper.GoodsReceiptDBHelper;
import id.co.dravavel.ipev2.DBHelper.GoodsReturnDBHelper;
import id.co.dravavel.ipev2.DBHelper.OpexDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.DBHelper.VoucherDBHelper;
import id.co.dravavel.ipev2.Model.ClockinModel;
import id.co.dravavel.ipev2.Model.GeneralVariableModel;
import id.co.dravavel.ipev2.Model.GoodsReceipt0Model;
import id.co.dravavel.ipev2.Model.GoodsReturn0Model;
import id.co.dravavel.ipev2.Model.OpeXModel;
import id.co.dravavel.ipev2.Model.ShiftModel;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DeleteData {

    /**
     * Built in the constructor from the same Context. Each method uses only the helper for its own
     * record type, and DeleteDataPartReceive and DeleteDataBBMReceive both use dbGdRcv.
     */
    ClockinDBHelper dbClockin = null;
    ShiftDBHelper dbShift = null;
    GoodsReceiptDBHelper dbGdRcv = null;
    GoodsReturnDBHelper dbGdRtn = null;
    OpexDBHelper dbOpx = null;
    VoucherDBHelper dbVouch = null;
    GeneralVariableDBHelper dbGen = null;

    Context context;
    ClockinModel clockinModel;
    ShiftModel shiftModel;
    GoodsReceipt0Model goodsReceiptModel;
    GoodsReturn0Model goodsReturnModel;
    OpeXModel opexModel;
    /**
     * Overwritten by every method with the rows matching its variable name; only the first row is
     * read.
     */
    List<GeneralVariableModel> generalVariableModels;
    /**
     * Shows the alert when a method's variable lookup or parse fails.
     */
    snackBarMessage msg;

    //Date.toString() always uses English day and month names
    DateFormat inputFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.ENGLISH);
    DateFormat inputFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    /**
     * Produces the cutoff in the same zero-padded year-month-day form that strftime('%Y-%m-%d',
     * ...) returns. The SQL <= therefore compares two equal-width strings, and text order equals
     * date order, for example 03-09 before 03-10.
     */
    DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");

    public DeleteData(Context _context){
        context = _context;
        dbClockin = new ClockinDBHelper(context);
        dbShift = new ShiftDBHelper(context);
        dbGdRcv = new GoodsReceiptDBHelper(context);
        dbGdRtn = new GoodsReturnDBHelper(context);
        dbOpx = new OpexDBHelper(context);
        dbGen = new GeneralVariableDBHelper(context);
        dbVouch = new VoucherDBHelper(context);
        msg = new snackBarMessage();
    }

    /**
     * Deletes synced clock-in records by CLOCK_IN_TIMESTAMP. Anything that throws in the outer try
     * before the delete lands in the outer catch and shows the alert: an empty result (get(0) out
     * of range), a null VALUE or a non-numeric VALUE. Failures during formatting or deletion are
     * caught by the inner try and only printed.
     */
    public void DeleteDataClockIn(View view)
    {
        Timestamp stamp = new Timestamp(System.currentTimeMillis());

        double n = 0;
        try{
            generalVariableModels = dbGen.selectGenVariable(" VARIABLE = 'DELETE_PHOTO_CLOCKIN'");
            GeneralVariableModel generalVariableModel = generalVariableModels.get(0);
            // VALUE is parsed as a double but used as whole days: "2.9" gives a 2-day shift
            // because the int cast truncates toward zero.
            n = Double.parseDouble(generalVariableModel.VALUE);

            // Zero or a negative count skips the purge. The test is on the double, so "0.5"
            // passes, casts to 0 days and sets the cutoff to today, which deletes synced rows up
            // to and including today.
            if(n > 0)
            {
                Calendar c = Calendar.getInstance();
                c.setTime(stamp);
                // Calendar.add rolls across month and year boundaries, so 30 days back from the
                // 10th of a month lands in the previous month.
                c.add(Calendar.DATE, (int) -n);
                Date date = c.getTime();

                // The Date goes out through its toString text and is parsed back with inputFormat
                // to get a Date again; outputFormat then drops the time of day.
                String strDate = String.valueOf(date);
                Date date2 = null;
                try {
                    date2 = inputFormat.parse(strDate);
                }
                catch (ParseException e)
                {
                    // If parsing fails, date2 stays null and outputFormat.format throws inside the
                    // next try. That exception is only printed, so nothing is deleted and no alert
                    // is shown.
                    e.printStackTrace();
                }

                try{
                    String newDate = outputFormat.format(date2);
                    // The condition names the table aliases a and b, so it depends on
                    // DeleteRecord's query using those aliases. Because of <=, rows dated on the
                    // cutoff day itself are deleted too.
                    dbClockin.DeleteRecord(" strftime('%Y-%m-%d',a.CLOCK_IN_TIMESTAMP) <= '"+newDate + "' AND b.SYNC_STATUS = 1");
                }
                catch (Exception ex)
                {
                    System.out.println("Message "+ex.getMessage());
                }
            }

        }
        catch (Exception ec) {
            msg.msgAlert( "Variable Delete Clockin Tidak Ada, Mohon Lakukan Download Master Data terlebih dahulu", view );
        }
    }

    /**
     * Same steps as DeleteDataClockIn, driven by the DELETE_PHOTO_SHIFT variable and filtering
     * dbShift rows on a.TIMESTAMP.
     */
    public  void DeleteDataShift(View view)
    {
        Timestamp stamp = new Timestamp(System.currentTimeMillis());

        double n = 0;
        try{
            generalVariableModels = dbGen.selectGenVariable(" VARIABLE = 'DELETE_PHOTO_SHIFT'");
            GeneralVariableModel generalVariableModel = generalVariableModels.get(0);
            n = Double.parseDouble(generalVariableModel.VALUE);

            if(n > 0)
            {
                Calendar c = Calendar.getInstance();
                c.setTime(stamp);
                c.add(Calendar.DATE, (int) -n);
                Date date = c.getTime();

                String strDate = String.valueOf(date);
                Date date2 = null;
                try {
                    date2 = inputFormat.parse(strDate);
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }

                try{
                    String newDate = outputFormat.format(date2);
                    // Only rows with b.SYNC_STATUS = 1 qualify, so records not yet marked synced
                    // survive however old they are.
                    dbShift.DeleteRecord(" strftime('%Y-%m-%d',a.TIMESTAMP) <= '"+newDate + "' AND b.SYNC_STATUS = 1");                }
                catch (Exception ex)
                {
                    System.out.println("Message "+ex.getMessage());
                }
            }
        }
        catch (Exception ec) {
            msg.msgAlert( "Variable Delete Shift Tidak Ada, Mohon Lakukan Download Master Data terlebih dahulu", view );
        }
    }

    /**
     * Uses DELETE_PHOTO_GOODRECEIVE_PART_BBM and filters dbGdRcv on a.GR_DATE. The day count
     * follows the same truncation and n > 0 rules as DeleteDataClockIn.
     */
    public void DeleteDataPartReceive(View view)
    {
        Timestamp stamp = new Timestamp(System.currentTimeMillis());

        double n = 0;
        try{
            generalVariableModels = dbGen.selectGenVariable(" VARIABLE = 'DELETE_PHOTO_GOODRECEIVE_PART_BBM'");
            GeneralVariableModel generalVariableModel = generalVariableModels.get(0);
            n = Double.parseDouble(generalVariableModel.VALUE);

            if(n > 0)
            {
                Calendar c = Calendar.getInstance();
                c.setTime(stamp);
                c.add(Calendar.DATE, (int) -n);
                Date date = c.getTime();

                String strDate = String.valueOf(date);
                Date date2 = null;
                try {
                    date2 = inputFormat.parse(strDate);
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }

                try{
                    String newDate = outputFormat.format(date2);
                    dbGdRcv.DeleteRecord(" strftime('%Y-%m-%d',a.GR_DATE) <= '"+newDate + "' AND b.SYNC_STATUS = 1");
                }
                catch (Exception ex)
                {
                    System.out.println("Message "+ex.getMessage());
                }
            }
        }
        catch (Exception ec) {
            msg.msgAlert( "Variable Delete Receipt Part Tidak Ada, Mohon Lakukan Download Master Data terlebih dahulu", view );
        }
    }

    /**
     * Reads the same variable and runs the same delete on dbGdRcv as DeleteDataPartReceive, so
     * calling both in a row leaves the second with nothing newly eligible. Only the alert text
     * differs.
     */
    public void DeleteDataBBMReceive(View view){
        Timestamp stamp = new Timestamp(System.currentTimeMillis());

        double n = 0;
        try{
            generalVariableModels = dbGen.selectGenVariable(" VARIABLE = 'DELETE_PHOTO_GOODRECEIVE_PART_BBM'");
            GeneralVariableModel generalVariableModel = generalVariableModels.get(0);
            n = Double.parseDouble(generalVariableModel.VALUE);

            if(n > 0)
            {
                Calendar c = Calendar.getInstance();
                c.setTime(stamp);
                c.add(Calendar.DATE, (int) -n);
                Date date = c.getTime();

                String strDate = String.valueOf(date);
                Date date2 = null;
                try {
                    date2 = inputFormat.parse(strDate);
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }

                try{
                    String newDate = outputFormat.format(date2);
                    dbGdRcv.DeleteRecord(" strftime('%Y-%m-%d',a.GR_DATE) <= '"+newDate + "' AND b.SYNC_STATUS = 1");
                }
                catch (Exception ex)
                {
                    System.out.println("Message "+ex.getMessage());
                }
            }
        }
        catch (Exception ec) {
            msg.msgAlert("Variable Delete Receipt BBM Tidak Ada, Mohon Lakukan Download Master Data terlebih dahulu", view);
        }
    }

    /**
     * Reads DELETE_PHOTO_GOODRETURN_PART and deletes from dbGdRtn, whose filter also uses a column
     * named GR_DATE.
     */
    public void DeleteDataPartReturn(View view)
    {
        Timestamp stamp = new Timestamp(System.currentTimeMillis());

        double n = 0;
        try{
            generalVariableModels = dbGen.selectGenVariable(" VARIABLE = 'DELETE_PHOTO_GOODRETURN_PART'");
            GeneralVariableModel generalVariableModel = generalVariableModels.get(0);
            n = Double.parseDouble(generalVariableModel.VALUE);

            if(n > 0)
            {
                Calendar c = Calendar.getInstance();
                c.setTime(stamp);
                c.add(Calendar.DATE, (int) -n);
                Date date = c.getTime();

                String strDate = String.valueOf(date);
                Date date2 = null;
                try {
                    date2 = inputFormat.parse(strDate);
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }

                try{
                    String newDate = outputFormat.format(date2);
                    dbGdRtn.DeleteRecord(" strftime('%Y-%m-%d',a.GR_DATE) <= '"+newDate + "' AND b.SYNC_STATUS = 1");
                }
                catch (Exception ex)
                {
                    System.out.println("Message "+ex.getMessage());
                }
            }
        }
        catch (Exception ec) {
            msg.msgAlert( "Variable Delete Return BBM Tidak Ada, Mohon Lakukan Download Master Data terlebih dahulu", view );
        }
    }

    /**
     * Reads DELETE_PHOTO_OPEX and deletes dbOpx rows by a.OPEX_DATE.
     */
    public void DeleteDataOpex(View view)
    {
        Timestamp stamp = new Timestamp(System.currentTimeMillis());

        double n = 0;
        try{
            generalVariableModels = dbGen.selectGenVariable(" VARIABLE = 'DELETE_PHOTO_OPEX'");
            GeneralVariableModel generalVariableModel = generalVariableModels.get(0);
            n = Double.parseDouble(generalVariableModel.VALUE);

            if(n > 0)
            {
                Calendar c = Calendar.getInstance();
                c.setTime(stamp);
                c.add(Calendar.DATE, (int) -n);
                Date date = c.getTime();

                String strDate = String.valueOf(date);
                Date date2 = null;
                try {
                    date2 = inputFormat.parse(strDate);
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }

                try{
                    String newDate = outputFormat.format(date2);
                    dbOpx.DeleteRecord(" strftime('%Y-%m-%d',a.OPEX_DATE) <= '"+newDate + "' AND b.SYNC_STATUS = 1");
                }
                catch (Exception ex)
                {
                    System.out.println("Message "+ex.getMessage());
                }
            }
        }
        catch (Exception ec) {
            msg.msgAlert( "Variable Delete Biaya Operasional Tidak Ada, Mohon Lakukan Download Master Data terlebih dahulu", view );
        }
    }

    /**
     * Reads DELETE_PHOTO_VOUCHER and deletes dbVouch rows by a.INVOICE_DATE, with the same
     * synced-only rule.
     */
    public  void DeleteDataVoucher(View view){
        Timestamp stamp = new Timestamp(System.currentTimeMillis());
        double n = 0;
        try{
            generalVariableModels = dbGen.selectGenVariable(" VARIABLE = 'DELETE_PHOTO_VOUCHER'");
            GeneralVariableModel generalVariableModel = generalVariableModels.get(0);
            n = Double.parseDouble(generalVariableModel.VALUE);

            if(n > 0)
            {
                Calendar c = Calendar.getInstance();
                c.setTime(stamp);
                c.add(Calendar.DATE, (int) -n);
                Date date = c.getTime();

                String strDate = String.valueOf(date);
                Date date2 = null;
                try {
                    date2 = inputFormat.parse(strDate);
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }

                try{
                    String newDate = outputFormat.format(date2);
                    dbVouch.DeleteRecord(" strftime('%Y-%m-%d',a.INVOICE_DATE) <= '"+newDate + "' AND b.SYNC_STATUS = 1");
                }
                catch (Exception ex)
                {
                    System.out.println("Message "+ex.getMessage());
                }
            }
        }
        catch (Exception ec) {
            // Reached only when the variable lookup or parse fails. A failed delete is printed by
            // the inner catch and never reaches this alert.
            msg.msgAlert( "Variable Delete Foto Tidak Ada, Harap Lakukan Download Master Data", view );
        }
    }
}
