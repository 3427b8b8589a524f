/*
 * Guards shift and attendance actions against a wrong tablet clock. openShift, AbsentIn and
 * closeShift compare the current time with the last time stored by the shift helper and refuse if
 * the clock is earlier. compareWithTimeInternet queries an NTP server and accepts the device time
 * only within a minute tolerance read from the general-variable table. On failure it re-enables
 * the screen's submit control. The class also reads the system automatic-time setting and checks
 * whether a date string equals today.
 */
package id.co.dravavel.ipev2.Helper.Validation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import id.co.dravavel.ipev2.DBHelper.ClockinDBHelper;
import id.co.dravavel.ipev2.DBHelper.GeneralVariableDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.Helper.TextHelper;
import id.co.dravavel.ipev2.Helper.snackBarMessage;
import id.co.dravavel.ipev2.Model.GeneralVariableModel;
import id.co.dravavel.ipev2.R;

import java.net.InetAddress;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

public class TimeValidation {


    View v ;
    Context ctx;
    snackBarMessage msg;
    ShiftDBHelper dbShift;
    ClockinDBHelper dbClockin;
    TextView btnSubmit;
    List<GeneralVariableModel> generalVariableModels;
    GeneralVariableDBHelper dbGen = null;
    boolean retvalDate = false;
    /**
     * Shared result for compareWithTimeInternet. The other methods declare a local retval that
     * hides this field.
     */
    boolean retval = false;
    boolean serverTime = true;

    public TimeValidation(View view, Context c)
    {
        v = view;
        ctx =c;
        msg = new snackBarMessage();
        dbShift = new ShiftDBHelper(ctx);
        dbClockin = new ClockinDBHelper(ctx);
        dbGen = new GeneralVariableDBHelper(c);
    }

    public boolean openShift(){
        Timestamp sqlst;
        Timestamp cal = new Timestamp(System.currentTimeMillis());
        boolean retval = true;
        try {
            sqlst = dbShift.getLastTime();
            // For example, if the last stored time is 10:00 and the tablet reads 09:55, cal is
            // before it, so the alert is shown and false is returned.
            if (cal.before(sqlst)) {
                msg.msgAlert("Tanggal & Jam tablet tidak konsisten sehingga tidak bisa buka shift, periksa setting tablet",v);
                retval = false;
            }
        }catch (Exception ex){
            retval = true;
        }
        return retval ;
    }

    public boolean AbsentIn(){
        Timestamp sqlst;
        Timestamp cal = new Timestamp(System.currentTimeMillis());
        boolean retval = true;
        try {
            sqlst = dbShift.getLastTime();
            if (cal.before(sqlst)) {
                msg.msgAlert("Tanggal & Jam tablet tidak konsisten sehingga tidak bisa absen, periksa setting tablet",v);
                retval = false;
            }
        }catch (Exception ex){
            retval = true;
        }
        return retval ;
    }

    public boolean closeShift(){
        Timestamp cal = new Timestamp(System.currentTimeMillis());
        // Unlike openShift and AbsentIn, an exception from getLastTime here happens outside the
        // try and reaches the caller.
        Timestamp sqlst = dbShift.getLastTime();
        boolean retval = true;
        try {
            if (cal.before(sqlst)) {
                msg.msgAlert("Tanggal & Jam tablet tidak konsisten sehingga tidak bisa tutup shift, periksa setting tablet",v);
                retval = false;
            }
        }catch (Exception ex){
            retval = true;
        }
        return retval ;
    }

    public static boolean isTimeAutomatic(Context c) {
        // API 17 and later read AUTO_TIME from Settings.Global. A missing setting defaults to 0,
        // which yields false.
        if (Build.VERSION.SDK_INT >= 17) {
            return Settings.Global.getInt(c.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
        } else {
            return Settings.System.getInt(c.getContentResolver(), Settings.System.AUTO_TIME, 0) == 1;
        }
    }

    public boolean compareRedeemDate(String redeemDate){
        Locale locale  = new Locale("en_US");
        boolean retval = false;
        try {
            Calendar calendar = Calendar.getInstance();
            Date currentDate = calendar.getTime();
            System.out.println("Current time => " + currentDate);
            DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", locale);
            String strCurrentDate = formatter.format(currentDate);
            String strDateFormat = "dd/MM/yyyy";
            String strRedeemDate = TextHelper.formatStringDate(redeemDate, strDateFormat, "dd-MM-yyyy");
            // The dates are compared as formatted day strings, so only the same calendar day
            // matches and time of day is ignored. A redeem date in dd/MM/yyyy is first rewritten
            // to dd-MM-yyyy so the two strings can match.
            if (strCurrentDate.compareTo(strRedeemDate) == 0) {
                retval = true;
            }
            else
            {
                retval = false;
            }
        }catch(Exception e)
        {
            Log.d("TAG", "compareRedeemDate: "+e.getMessage());
        }
        return retval;
    }

    /**
     * Computes date2 minus date1, so the result is negative when date2 is earlier.
     * TimeUnit.convert truncates toward zero, so 150,000 ms in MINUTES gives 2.
     */
    public static long getDateDiff(Date date1, Date date2, TimeUnit timeUnit) {
        long diffInMillies = date2.getTime() - date1.getTime();
        return timeUnit.convert(diffInMillies,TimeUnit.MILLISECONDS);
    }

    public boolean compareWithTimeInternet(String pool, String intentText){
        retval = false;
        try {
            Activity act = (Activity) ctx;
            // Selects which control to re-enable after a failure. An unmatched intentText leaves
            // btnSubmit as set by an earlier call.
            switch (intentText) {
                case "shiftin":   btnSubmit = act.findViewById(R.id.btnStart); break;
                case "absent":  btnSubmit = act.findViewById(R.id.txtlblClockin); break;
                case "shiftout":  btnSubmit  = act.findViewById(R.id.btnStart); break;
            }
            String TIME_SERVER = pool;
            NTPUDPClient timeClient = new NTPUDPClient();
            Timestamp cal = new Timestamp(System.currentTimeMillis());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            // get(0) throws when no INTERNET_TIME_TOLERANCE row exists. That happens before
            // serverTime is reset, so on a first call the catch shows the missing-variable alert.
            generalVariableModels = dbGen.selectGenVariable(" VARIABLE = 'INTERNET_TIME_TOLERANCE'");
            double timeTolerance = Double.parseDouble(generalVariableModels.get(0).VALUE);
            Date date = null;
            serverTime = false;
            try {
                // Waits at most 10 seconds for the NTP reply before the call throws.
                timeClient.setDefaultTimeout(10000);
                timeClient.open();
                InetAddress inetAddress = InetAddress.getByName(TIME_SERVER);
                TimeInfo timeInfo = timeClient.getTime(inetAddress);
                // Uses the transmit timestamp from the server's reply as the reference time.
                long returnTime = timeInfo.getMessage().getTransmitTimeStamp().getTime();   //server time
                Date time = new Date(returnTime);
                SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
                // Date.toString produces the same "EEE MMM dd HH:mm:ss zzz yyyy" shape in English,
                // so parsing it back gives the server time as a Date.
                String dates = String.valueOf(time);
                try {
                    date = format.parse(dates);
                    serverTime = true;
                } catch (Exception e) {
                    serverTime = false;
                }
                // The server Date is formatted and rebuilt as a Timestamp, then compared in whole
                // minutes. For example, with tolerance 5 and the tablet 7 minutes ahead, the
                // difference is -7, its absolute value 7 exceeds 5, so the date settings open and
                // false is returned. If parsing failed, date is null, formatting throws, and the
                // catch reports the retry message.
                if (Math.abs(getDateDiff(cal, java.sql.Timestamp.valueOf(s.format(date)), TimeUnit.MINUTES)) > timeTolerance) {
                    Toast.makeText(ctx, "Tanggal / jam pada tablet salah, silahkan periksa kembali setting tanggal / jam tablet anda", Toast.LENGTH_LONG).show();
                    Intent intentTimeSetting = new Intent(Settings.ACTION_DATE_SETTINGS);
                    ctx.startActivity(intentTimeSetting);
                    btnSubmit.setEnabled(true);
                } else {
                    retval = true;
                }
            } finally {
                // Closes the NTP socket whether the comparison succeeded or threw.
                timeClient.close();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // true means a server time was parsed or the tolerance lookup failed first, so the
            // missing-variable alert is shown. Otherwise the alert asks the user to retry the time
            // check.
            if(serverTime)
            {
                msg.msgAlert("Variabel toleransi waktu tidak ada, harap lakukan download master data",v);
                btnSubmit.setEnabled(true);
            }
            else
            {
                msg.msgAlert("Tidak berhasil mendapatkan waktu pembanding, silahkan coba kembali dalam 10 detik",v);
                btnSubmit.setEnabled(true);
            }
        }
        // Returns true only when the server and device times differ by no more than the tolerance.
        return retval;
    }



}
