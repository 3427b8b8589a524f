/*
 * Runs the shift-workflow checks. Each public check reads shift, photo, clock-in, source-document
 * or general-variable rows through the DB helpers and compares them with the caller's values. It
 * returns true only when the rule holds; otherwise it shows a snackbar alert on the view given to
 * the constructor. The shift checks take their employee number from the first " - "-separated part
 * of getEmployeeShift's result. Totalizer and cash limits come from named general variables, so
 * those checks fail with an alert until master data holding them has been loaded.
 */
package id.co.dravavel.ipev2.Helper.Validation;

import android.content.Context;
import android.content.res.Configuration;
import android.database.DatabaseUtils;
import android.view.View;

import id.co.dravavel.ipev2.DBHelper.ClockinDBHelper;
import id.co.dravavel.ipev2.DBHelper.GeneralVariableDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftPhotoDBHelper;
import id.co.dravavel.ipev2.DBHelper.SrcDocDBHelper;
import id.co.dravavel.ipev2.Helper.FormatMoney;
import id.co.dravavel.ipev2.Helper.snackBarMessage;
import id.co.dravavel.ipev2.Model.ClockinModel;
import id.co.dravavel.ipev2.Model.GeneralVariableModel;
import id.co.dravavel.ipev2.Model.ShiftModel;
import id.co.dravavel.ipev2.Model.ShiftPhotoModel;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ValidateShift {
    Context context;

    View mView;

    ShiftDBHelper dbcon;
    SrcDocDBHelper dbSrcDoc;
    GeneralVariableDBHelper dbGen;
    ShiftPhotoDBHelper dbPhoto;

    ClockinDBHelper dbClock;

    /**
     * Shared by the open and cash checks, which each overwrite it with the latest nozzle rows. Its
     * contents therefore reflect whichever of those checks ran last.
     */
    List<ShiftPhotoModel> shiftPhotoModels;

    Locale locale;

    public ValidateShift(View view, Context context) {
        this.context = context;

        this.mView = view;

        this.dbPhoto = new ShiftPhotoDBHelper(context);

        this.dbSrcDoc = new SrcDocDBHelper(context);

        this.dbGen = new GeneralVariableDBHelper(context);

        this.dbClock =  new ClockinDBHelper(context);



        // Replaces the process-wide default locale and the application resource configuration, not
        // just this object's. The SimpleDateFormat instances below, built without an explicit
        // locale, format with it.
        this.locale = new Locale("en_US");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getApplicationContext().getResources().updateConfiguration(config, null);


    }

    /**
     * Finds the last shift-in code with an empty filter, then asks the helper for the employee
     * shift. The two conditions passed are the SHIFT_IN row of that shift and its closed (status
     * '20') SHIFT_OUT row, both quoted through sqlLiteral. Callers split the result on " - " and
     * use the first part as the employee number.
     */
    public String getEmployeeShift(){
        dbcon = new ShiftDBHelper(context);
        String ShiftNoI = dbcon.getLastShiftInCode("");

        String empShiftModel = dbcon.getLastEmpShiftInCode(" SHIFT_NO = "+sqlLiteral(ShiftNoI)+" AND SHIFT_TRANS_TYPE = 'SHIFT_IN'",
                " SHIFT_NO = "+sqlLiteral(ShiftNoI)+" AND SHIFT_TRANS_TYPE = 'SHIFT_OUT' AND SHIFT_STATUS = '20'");

        return empShiftModel;
    }
    /**
     * Same lookup as getEmployeeShift, but through the helper's draft query. The filter strings
     * are identical.
     */
    public String getDraftEmployeeShift(){
        dbcon = new ShiftDBHelper(context);
        String ShiftNoI = dbcon.getLastShiftInCode("");

        String empShiftModel = dbcon.getDraftEmpShiftInCode(" SHIFT_NO = "+sqlLiteral(ShiftNoI)+" AND SHIFT_TRANS_TYPE = 'SHIFT_IN'",
                " SHIFT_NO = "+sqlLiteral(ShiftNoI)+" AND SHIFT_TRANS_TYPE = 'SHIFT_OUT' AND SHIFT_STATUS = '20'");

        return empShiftModel;
    }

    /**
     * String.valueOf turns a null into the text "null", so the escape call never receives null.
     * sqlEscapeString wraps the value in single quotes and doubles embedded quotes, e.g. O'Neil
     * becomes 'O''Neil'.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Valid only when a latest shift row exists and is neither an open SHIFT_IN with status '10'
     * nor a closed SHIFT_OUT with status '20'. Every failing branch shows the same alert.
     */
    public boolean checkShiftCheck(String LocationCode, String EmpNumber){
        boolean valid = false;
        String shiftEmp = getEmployeeShift();

        String[] emp = shiftEmp.split(" - ");

        dbcon = new ShiftDBHelper(context);

        List<ShiftModel> shiftModels = new ArrayList<>();
        shiftModels = dbcon.getLastestShift(LocationCode,emp[0]);

        // Ordering by LENGTH before the value makes shift numbers of equal prefix sort
        // numerically. For example, SH10 ranks above SH9, where plain text order would put SH9
        // first.
        dbcon.StatusShift(" SITE_CODE = "+sqlLiteral(LocationCode)+" AND EMP_NO = "+sqlLiteral(emp[0]) +
                " ORDER BY LENGTH(SHIFT_NO) DESC, SHIFT_NO DESC LIMIT 1");

        if (shiftModels.isEmpty()){
            new snackBarMessage().msgAlert("Mohon Lakukan Shift in terlebih dahulu ",mView);
        } else if(shiftModels.get(0).SHIFT_TRANS_TYPE.equals("SHIFT_IN") && shiftModels.get(0).SHIFT_STATUS.equals("10")){
            new snackBarMessage().msgAlert("Mohon Lakukan Shift in terlebih dahulu ",mView);
        } else if(shiftModels.get(0).SHIFT_TRANS_TYPE.equals("SHIFT_OUT") && shiftModels.get(0).SHIFT_STATUS.equals("20")){
            new snackBarMessage().msgAlert("Mohon Lakukan Shift in terlebih dahulu ",mView);
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * Compares only the calendar day, as yyyy-MM-dd in the device's default time zone, of the
     * latest shift timestamp with today. A shift stamped just before midnight therefore fails
     * minutes after midnight.
     */
    public boolean checkShiftDate(String LocationCode, String EmpNumber){
        boolean valid = false;
        String shiftEmp = getEmployeeShift();

        String[] emp = shiftEmp.split(" - ");

        dbcon = new ShiftDBHelper(context);

        List<ShiftModel> shiftModels = new ArrayList<>();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Date datenow = new Date();

        shiftModels = dbcon.getLastShiftDate(LocationCode,emp[0]);

        Date date = new Date(shiftModels.get(0).TIMESTAMP.getTime());

        if (sdf.format(date).equals(sdf.format(datenow))){
            valid = true;
        } else {
            new snackBarMessage().msgAlert("Mohon buka shift baru untuk hari ini",mView);
        }


        return valid;
    }

    /**
     * Same day-only comparison as checkShiftDate, applied to the latest clock-in of this employee
     * at this site.
     */
    public boolean checkLastClocking(String locationCode, String mEmpNo) {
        boolean valid = false;

        dbClock = new ClockinDBHelper(context);

        List<ClockinModel> clockinModels = new ArrayList<>();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Date datenow = new Date();

        clockinModels = dbClock.getLastClocking(mEmpNo, locationCode);

        // Returning early here is what keeps the get(0) below from running on an empty list.
        if (clockinModels.isEmpty()) {
            new snackBarMessage().msgAlert("Mohon absen dahulu untuk hari ini",mView);
            return valid;
        }

        Date date = new Date(clockinModels.get(0).CLOCK_IN_TIMESTAMP.getTime());

        if (sdf.format(date).equals(sdf.format(datenow))){
            valid = true;
        } else {
            new snackBarMessage().msgAlert("Mohon absen dahulu untuk hari ini",mView);
        }

        return valid;
    }

    /**
     * Valid when the helper returns a non-empty display number for the document at the site. "0"
     * is passed through as the helper's first argument.
     */
    public boolean checkSrcDocNo(String srcDocNo,String locationCode){
        boolean valid = false;
        String docno = dbSrcDoc.GetDocNoDisplay("0",srcDocNo,locationCode);
        if (docno.length() > 0){
            valid = true;
        }
        return valid;
    }

    /**
     * Compares a new reading with the stored reading for the same shift and sequence. It fails
     * only when the new value is smaller; an equal value passes. For example, res 1200.5 against a
     * stored 1200.75 gives -0.25 and fails.
     */
    public boolean checkLastNozzle(String shiftNo,int seq, double res,boolean scan){
        boolean valid = false;
        List<ShiftPhotoModel> shiftPhotoModels =  dbPhoto.getLastNozzleValue(" SHIFT_NO = "+sqlLiteral(shiftNo)+" AND SEQUENCE = "+seq);


        // Parsing and re-printing normalises the stored text to Java's double form before it is
        // parsed again below.
        String nozzleLast = String.valueOf(Double.parseDouble(shiftPhotoModels.get(0).NOZZLE));
        DecimalFormat df = new DecimalFormat("#.##");
        double  nozzle = res - Double.parseDouble(nozzleLast);
        String valueMsg = "Angka nozzle  tidak boleh lebih kecil daripada Buka Shift";
        // The scan flag only changes the wording, to the photo-retake message.
        if (scan){
            valueMsg = "Angka di Foto Totalizer tidak boleh lebih kecil daripada Buka Shift. Silahkan ulangi foto ";
        }
        if (nozzle < 0){
            new snackBarMessage().msgAlert(valueMsg,
                    mView);
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * Sums the SHIFT_IN nozzle readings of the shift and subtracts that sum from Nozzle1 +
     * Nozzle2. The difference must lie in [0, SHIFT_TOTALIZER_DEVIASI_CLOSE]. For example, an open
     * sum of 5000 with closes of 2600 and 2500 gives 100: it passes at limit 150 and fails at
     * limit 50.
     */
    public boolean checkTotalizerDeviasi(String shiftNo,double Nozzle1,double Nozzle2, boolean scan,boolean lastPhoto){


        boolean valid = false;

        FormatMoney formatMoney = new FormatMoney();

        try {

            ShiftPhotoModel shiftPhotoModel = dbPhoto.getSumLastShift(" SHIFT_NO = "+sqlLiteral(shiftNo)+" AND SHIFT_TRANS_TYPE = 'SHIFT_IN'");

            String DeviasiIn = shiftPhotoModel.NOZZLE;

            List<GeneralVariableModel> deviasis = dbGen.selectGenVariable(" VARIABLE = 'SHIFT_TOTALIZER_DEVIASI_CLOSE'");

            double DeviasiClose = Double.parseDouble(deviasis.get(0).VALUE); //parameter deviasi


            double closeCurrent = (Nozzle1 + Nozzle2 ) - Double.parseDouble(DeviasiIn);

            String alert = "Dalam satu shift, selisih totalizer tutup shift dengan buka shift " +
                    "tidak boleh lebih dari  "+formatMoney.Money(DeviasiClose);
            if (scan || lastPhoto) {
                alert = "Dalam satu shift, selisih antara angka di Foto Totalizer Tutup Shift dengan " +
                        "Buka Shift tidak boleh lebih dari "+formatMoney.Money(DeviasiClose)+". Silahkan ulangi foto.";
            }

            if (closeCurrent < 0 || closeCurrent > DeviasiClose){
                new snackBarMessage().msgAlert(alert,mView);
            } else {
                valid = true;
            }

        } catch (Exception ex){
            new snackBarMessage().msgAlert("Variable tidak ditemukan, Mohon Lakukan Download Master Data terlebih dahulu",mView);
        }

        return valid;
    }


    /**
     * The open reading of nozzle 1 minus the first row returned by getLasNozzleVal must lie in [0,
     * SHIFT_TOTALIZER_DEVIASI_OPEN]. For example, 1005 against 1000 with deviation 10 passes, and
     * 995 fails.
     */
    public boolean checkLastNozzleOpen1(String shiftNo,double Nozzle1,double Nozzle2, boolean scan){

        boolean valid = false;
        FormatMoney formatMoney = new FormatMoney();
        shiftPhotoModels = dbPhoto.getLasNozzleVal("");

        List<GeneralVariableModel> nozzleLasts = dbGen.selectGenVariable(" VARIABLE = 'SHIFT_TOTALIZER_DEVIASI_OPEN'");

        snackBarMessage snackBarMessage = new snackBarMessage();
        String alert = "Input Angka Totalizer Buka Shift tidak boleh berbeda dengan Tutup Shift sebelumnya";
        if (nozzleLasts.size() > 0) {

            try {

                double Nozzle1LastVal = Double.parseDouble(shiftPhotoModels.get(0).NOZZLE);
                double dev = Double.parseDouble(nozzleLasts.get(0).VALUE);


                double OpenCurrent = (Nozzle1 - Nozzle1LastVal);

                if (scan) {
                    alert  =  "Angka di Foto Totalizer tidak boleh berbeda dengan Tutup Shift sebelumnya. Silahkan ulangi foto.";
                }
                if (OpenCurrent < 0 || OpenCurrent > dev) {
                    snackBarMessage.msgAlert(alert, mView);
                } else {
                    valid = true;
                }

            } catch (Exception ex){
                snackBarMessage.msgAlert(ex.getMessage(),mView);
            }
        } else {
            snackBarMessage.msgAlert("Variable Validasi Shift Totalizer Tidak Ada, " +
                                            "Mohon Lakukan Download Master Data terlebih dahulu",mView);
        }

        return valid;
    }


    /**
     * Mirrors checkLastNozzleOpen1 for nozzle 2, reading the second row (index 1) of the same
     * query. With fewer than two rows, get(1) throws and the catch shows the exception message.
     */
    public boolean checkLastNozzleOpen2(String shiftNo,double Nozzle1,double Nozzle2, boolean scan){

        boolean valid = false;
        FormatMoney formatMoney = new FormatMoney();
        shiftPhotoModels = dbPhoto.getLasNozzleVal("");

        List<GeneralVariableModel> nozzleLasts = dbGen.selectGenVariable(" VARIABLE = 'SHIFT_TOTALIZER_DEVIASI_OPEN'");

        snackBarMessage snackBarMessage = new snackBarMessage();
        String alert = "Input Angka Totalizer Buka Shift tidak boleh berbeda dengan Tutup Shift sebelumnya";
        if (nozzleLasts.size() > 0) {

            try {

                double Nozzle2LastVal = Double.parseDouble(shiftPhotoModels.get(1).NOZZLE);


                double dev = Double.parseDouble(nozzleLasts.get(0).VALUE);

                double OpenCurrent = (Nozzle2 - Nozzle2LastVal);



                if (scan) {
                    alert  =  "Angka di Foto Totalizer tidak boleh berbeda dengan Tutup Shift sebelumnya. Silahkan ulangi foto.";
                }

                if (OpenCurrent < 0 || OpenCurrent > dev) {
                    snackBarMessage.msgAlert(alert, mView);
                } else {
                    valid = true;
                }
            } catch (Exception ex){
                snackBarMessage.msgAlert(ex.getMessage(),mView);
            }
        } else {
            snackBarMessage.msgAlert("Variable Validasi Shift Totalizer Tidak Ada, Mohon Lakukan Download Master Data terlebih dahulu",mView);
        }

        return valid;
    }

    /**
     * Compares the absolute cash difference with SHIFT_TOTALIZER_DEVIASI_AMOUNT_BBM, so -300 with
     * a limit of 250 fails. Going over the limit returns false without an alert; only a missing or
     * unparsable variable raises one.
     */
    public boolean checkCashBBM(double amountCashBbm){
        boolean valid = false;

        FormatMoney formatMoney = new FormatMoney();

        shiftPhotoModels = dbPhoto.getLasNozzleVal("");

        List<GeneralVariableModel> nozzleLasts = dbGen.selectGenVariable(" VARIABLE = 'SHIFT_TOTALIZER_DEVIASI_AMOUNT_BBM'");

        try {

            double amountBBM = Double.parseDouble(nozzleLasts.get(0).VALUE);


            if (Math.abs(amountCashBbm) > amountBBM) {
                valid = false;
            } else {
                valid = true;
            }
        } catch (Exception ex){
            new snackBarMessage().msgAlert("Variable Validasi Uang Tunai Belum Ada, " +
                    "Silahkan melakukan Sync pull to Refresh",mView);
        }
        return valid;
    }


    /**
     * Same rule as checkCashBBM, using SHIFT_TOTALIZER_DEVIASI_AMOUNT_PART as the limit.
     */
    public boolean checkCashPart(double amountCashPart){
        boolean valid = false;

        FormatMoney formatMoney = new FormatMoney();

        shiftPhotoModels = dbPhoto.getLasNozzleVal("");

        List<GeneralVariableModel> nozzleLasts = dbGen.selectGenVariable(" VARIABLE = 'SHIFT_TOTALIZER_DEVIASI_AMOUNT_PART'");

        try {

            double amountPart= Double.parseDouble(nozzleLasts.get(0).VALUE);

            if (Math.abs(amountCashPart) > amountPart) {
                valid = false;
            } else {
                valid = true;
            }
        } catch (Exception ex){
            new snackBarMessage().msgAlert("Variable Validasi Uang Tunai Belum Ada, " +
                    "Silahkan melakukan Sync pull to Refresh",mView);
        }
        return valid;
    }

}
