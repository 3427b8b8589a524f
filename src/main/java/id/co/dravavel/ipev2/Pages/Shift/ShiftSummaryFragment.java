/*
 * Shows the summary of one shift after it is opened or closed, and for a closed shift prints a
 * two-part receipt over Bluetooth. onCreateView reads the shift number, employee, timestamp and
 * transaction type from the fragment arguments. It loads the SHIFT_OUT row and the site from local
 * database helpers, then fills the clock-in, clock-out, receiver and header views. The check
 * button either hands that row and site to printBluetooth or returns to MainActivity.
 * getAsyncEscPosPrinter builds the fuel and spare-part receipt text with encrypted QR payloads,
 * starts MainActivity, and returns the formatted text for the asynchronous Bluetooth print task.
 */
package id.co.dravavel.ipev2.Pages.Shift;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection;
import com.dantsu.escposprinter.textparser.PrinterTextParserImg;

import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.DBHelper.SiteDBHelper;
import id.co.dravavel.ipev2.Helper.EncryptDecryptAESCBC;
import id.co.dravavel.ipev2.Helper.FormatDate;
import id.co.dravavel.ipev2.Helper.FormatMoney;
import id.co.dravavel.ipev2.Helper.PrinterESCPOS.AsyncBluetoothEscPosPrint;
import id.co.dravavel.ipev2.Helper.PrinterESCPOS.AsyncEscPosPrinter;
import id.co.dravavel.ipev2.Helper.SecretKeyEncrypted;
import id.co.dravavel.ipev2.Helper.TextHelper;
import id.co.dravavel.ipev2.Helper.UserSessionManager;
import id.co.dravavel.ipev2.MainActivity;
import id.co.dravavel.ipev2.Model.ShiftModel;
import id.co.dravavel.ipev2.Model.SiteModel;
import id.co.dravavel.ipev2.R;

import java.sql.Timestamp;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Views, database helpers and the loaded shift and site records are kept as fields so the click
 * listener and the print methods can reuse what onCreateView loaded.
 */
public class ShiftSummaryFragment extends Fragment {

    Context context;

    TextView txtNik, txtName, txtSiteCodeName, txtNIKPenerima, txtNamePenerima, time1, time2,
            txtshiftNo, txtshiftDesc, txtClockin, txtClockout, btnCheck
            , txtClockNTime, txtClockOTime, txShift;

    ShiftDBHelper dbCon;
    SiteDBHelper dbSite;
    TextHelper textHelper;
    UserSessionManager session;

    /**
     * Filled from the "UserSessionPref" preferences in onCreateView; siteName also becomes the
     * member_name of both QR payloads.
     */
    String siteCodes = "";
    String siteName = "";

    String siteNames = "";
    String date;
    /**
     * A single ShiftModel, the SHIFT_OUT row of the shown shift; it supplies the receiver fields
     * and all receipt figures.
     */
    ShiftModel shiftModelList;
    SiteModel siteModel;
    LinearLayout lnPenerima, cardMasuk, bcShift;

    /**
     * Captured once when the fragment object is created; it is the fallback clock-in time and the
     * print timestamp on both receipts.
     */
    Timestamp currentTime = new Timestamp(System.currentTimeMillis());
    private BluetoothConnection selectedDevice;
    private Calendar calendar;
    private java.text.SimpleDateFormat dateFormat;
    FormatDate formatDate;


    public ShiftSummaryFragment() {
        // Required empty public constructor
    }

    /**
     * Requires arguments with the keys shiftNo, empNo, empName, timestmp and transtype; timestmp
     * must parse with Timestamp.valueOf (yyyy-mm-dd hh:mm:ss[.f]) or an IllegalArgumentException
     * is thrown while the view is being built.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_shift_summary, container, false);

        ((AppCompatActivity) (this.context = this.getActivity())).getSupportActionBar().setTitle("Shift");
        ((AppCompatActivity) context).getSupportActionBar().hide();

        dbCon = new ShiftDBHelper(context);
        dbSite = new SiteDBHelper(context);
        textHelper = new TextHelper();
        session = new UserSessionManager(context);
        // Uses the session manager's PRIVATE_MODE so this reads the same preference file the
        // session writes.
        SharedPreferences spref = context.getSharedPreferences("UserSessionPref", session.PRIVATE_MODE);

        siteCodes = spref.getString("siteCode", "");
        siteName = spref.getString("siteName", "");

        txtNik = (TextView) view.findViewById(R.id.txtNIK);
        txtName = (TextView) view.findViewById(R.id.txtName);
        txtNIKPenerima = (TextView) view.findViewById(R.id.txtNIKPenerima);
        txtNamePenerima = (TextView) view.findViewById(R.id.txtNamePenerima);
        lnPenerima = (LinearLayout) view.findViewById(R.id.lnPenerima);
        txtSiteCodeName = (TextView) view.findViewById(R.id.txtSiteCodeName);
        txtshiftNo = (TextView) view.findViewById(R.id.shiftNo);
        txtshiftDesc = (TextView) view.findViewById(R.id.shiftDesc);


        calendar = Calendar.getInstance();
        String[] days = new String[]{"Minggu", "Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu"};
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, so hori - 1 indexes the seven-entry days
        // array; for example Monday gives 2, which gives index 1. The weekday comes from the
        // current calendar, while the date text comes from the stored shift time.
        int hori = calendar.get(Calendar.DAY_OF_WEEK);
        formatDate = new FormatDate();

        time1 = (TextView) view.findViewById(R.id.textView);

        time2 = (TextView) view.findViewById(R.id.textView2);

        txtClockin = (TextView) view.findViewById(R.id.txtClockN);
        txtClockout = (TextView) view.findViewById(R.id.txtClockOut);
        btnCheck = (TextView) view.findViewById(R.id.btnCheck);
        cardMasuk = (LinearLayout) view.findViewById(R.id.cardMasuk);
        bcShift = (LinearLayout) view.findViewById(R.id.bcShift);
        txShift = (TextView) view.findViewById(R.id.txShift);
        txtClockOTime = (TextView) view.findViewById(R.id.txtClockOTime);
        txtClockNTime = (TextView) view.findViewById(R.id.txtClockNTime);


        time2.setText(formatDate.Hari());
        time1.setText(new SimpleDateFormat("HH:mm").format(new Date()));

        final String shiftNo = getArguments().getString("shiftNo");
        String empNo = getArguments().getString("empNo");
        String empName = getArguments().getString("empName");
        String timestamp = getArguments().getString("timestmp");
        final String transtype = getArguments().getString("transtype");

        // Loads the SHIFT_OUT row for this shift; for a shift that has only been opened, the
        // lookups below that depend on it may fail and fall into their catch blocks.
        shiftModelList = dbCon.selectAllShift(" SHIFT_TRANS_TYPE = 'SHIFT_OUT' AND SHIFT_NO = '" + shiftNo + "'");

        siteModel = dbSite.SelectSite();

        try {
            // Both the time and the date are formatted from the stored SHIFT_IN timestamp; the
            // date uses Locale.US so the month abbreviation does not follow the device language.
            txtClockin.setText(new SimpleDateFormat("HH:mm").format(dbCon.getdateShift(shiftNo, "SHIFT_IN")));
            date = (new SimpleDateFormat("dd MMM yyyy", Locale.US)).format(dbCon.getdateShift(shiftNo, "SHIFT_IN"));
            txtClockNTime.setText(days[0 + (hori-1)]+" ,"+date);

        } catch (Exception e) {
            // If the SHIFT_IN time cannot be read, the fragment's creation time is shown instead
            // and the date label stays unset.
            txtClockin.setText(new SimpleDateFormat("HH:mm").format(currentTime));
        }

        try {
            // The receiver fields are set only after both clock-out lines succeed, so a failed
            // SHIFT_OUT lookup or a missing row leaves them empty.
            txtClockout.setText(new SimpleDateFormat("HH:mm").format(dbCon.getdateShift(shiftNo, "SHIFT_OUT")));
            date = (new SimpleDateFormat("dd MMM yyyy", Locale.US)).format(dbCon.getdateShift(shiftNo, "SHIFT_OUT"));
            txtClockOTime.setText(days[0 + (hori-1)]+" ,"+date);
            txtNIKPenerima.setText(shiftModelList.RECEIVER_EMP_NO);
            txtNamePenerima.setText(shiftModelList.RECEIVER_EMP_NAME);

        } catch (Exception e) {
            // Only the time shows "-" on failure; the clock-out date label keeps its layout value.
            txtClockout.setText("-");
        }

        // matches compares against the whole string as a regular expression, so only the exact
        // text SHIFT_IN selects this branch. For an opened shift, the clock-in card and receiver
        // block are hidden, and the clock-out slot is reused to show the SHIFT_IN time and date in
        // green.
        if (transtype.matches("SHIFT_IN")) {
            cardMasuk.setVisibility(View.GONE);
            lnPenerima.setVisibility(View.GONE);
            txShift.setText("Buka Shift");
            bcShift.setBackgroundResource(R.drawable.bg_radius_green);
            try{
                txtClockout.setText(new SimpleDateFormat("HH:mm").format(dbCon.getdateShift(shiftNo, "SHIFT_IN")));

            }catch (Exception e){
                txtClockout.setText("-");
            }
            date = (new SimpleDateFormat("dd MMM yyyy", Locale.US)).format(dbCon.getdateShift(shiftNo, "SHIFT_IN"));
            txtClockOTime.setText(days[0 + (hori - 1)] + " ," + date);
            txtClockOTime.setTextColor(getResources().getColor(R.color.colorGreen));
            txtClockout.setTextColor(getResources().getColor(R.color.colorGreen));
        }

        // For SHIFT_OUT the click prints, and printing itself also starts MainActivity through
        // direct; any other type navigates to MainActivity straight away.
        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (transtype.matches("SHIFT_OUT")) {
                    printBluetooth(false, shiftModelList, siteModel, true);
                } else {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });

        txtNik.setText(empNo);
        txtName.setText(empName);
        txtName.setText(empName);
        // The shift number is looked up from the argument timestamp and combined with the date
        // formatted from that timestamp to build the header subtitle.
        int shiftNumber = dbCon.selectShiftNumber(Timestamp.valueOf(timestamp));
        siteNames = this.siteCodes + " - " + this.siteName;
        loadHeader(siteNames, "Shift " + shiftNumber + " - " + TextHelper.formatDateToString_DD_MMM_YYYY(Timestamp.valueOf(timestamp), "", false), shiftNo);


        return view;
    }

    /**
     * Only writes the three header views, so it must run after onCreateView has bound them.
     */
    public void loadHeader(String siteNames, String shiftDesc, String shiftNo) {
        txtSiteCodeName.setText(siteNames);
        txtshiftDesc.setText(shiftDesc);
        txtshiftNo.setText(shiftNo);
    }

    /**
     * Builds the receipt on the calling thread and passes it to AsyncBluetoothEscPosPrint;
     * exceptions thrown while building it, such as number parsing failures, are caught here.
     */
    public void printBluetooth(boolean isReprint, ShiftModel shiftList, SiteModel siteModel, boolean isFuelPage) {
        try {
            new AsyncBluetoothEscPosPrint(
                    context
            )
                    .execute(this.getAsyncEscPosPrinter(selectedDevice, isReprint, shiftList, siteModel, isFuelPage));
        } catch (Exception e) {
            // Shows the exception message as a short Toast instead of letting the click handler
            // crash.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asynchronous printing
     */
    public AsyncEscPosPrinter getAsyncEscPosPrinter(DeviceConnection printerConnection, boolean isReprint, ShiftModel shiftList, SiteModel siteModel, boolean isFuelPage) {
        // Uses a local helper that hides the field of the same name.
        ShiftDBHelper dbCon = new ShiftDBHelper(context);

        // With at most zero fraction digits, amounts are rounded to whole units in the default
        // locale's grouping style; for example 125000.6 formats as 125,001 in a US locale.
        NumberFormat n = NumberFormat.getNumberInstance();

        // set to hilangkan ,00 sen
        n.setMaximumFractionDigits(0);

        int shiftNumber = dbCon.selectShiftNumber(shiftList.TIMESTAMP);
        // Called for the SHIFT_OUT row of this shift before the receipt is built; its return value
        // is not used here.
        dbCon.selectUpdateCounter(" SHIFT_NO = '" + shiftList.SHIFT_NO + "' AND SHIFT_TRANS_TYPE = 'SHIFT_OUT'");
        // The SHIFT_IN row provides the timestamp used as both due_date and issue_date in the QR
        // payloads.
        ShiftModel shiftHeaderI = dbCon.selectShifts(" SHIFT_NO = '" + shiftList.SHIFT_NO + "' AND SHIFT_TRANS_TYPE = 'SHIFT_IN'");

        // The document number joins the site code and the shift number, with every "/" replaced by
        // "_"; for example S01 and SH/2/7 give S01.SH_2_7. The fuel receipt then appends .F and
        // the spare-part receipt appends .N.
        String prefDocNo = "";

        // initial untuk doc no struk
        prefDocNo = shiftList.SITE_CODE + "." + shiftList.SHIFT_NO.replace("/", "_");

        // untuk struk fuel
        Double selisihFuel = Double.parseDouble(String.valueOf(shiftList.SUM_CASHFUEL)) + Integer.parseInt(String.valueOf(shiftList.SUM_VOUCHERFUEL))
                - (Double.parseDouble(String.valueOf(shiftList.SUM_SALESFUEL))-Double.parseDouble(String.valueOf(shiftList.SUM_BIAYA_OPERASIONAL)));
        // The fuel difference computed above is cash plus voucher minus (sales minus operating
        // cost); for example 100000 + 20000 - (130000 - 5000) = -5000. The voucher value goes
        // through Integer.parseInt, so it must be whole-number text, and any non-numeric field
        // throws NumberFormatException.
        Double salesFuel = Double.parseDouble(String.valueOf(shiftList.SUM_SALESFUEL));

        FormatMoney formatMoney = new FormatMoney();
        // Rounded fuel sales text; after RemovePeriodSparator it is the fuel QR amount and the
        // printed total.
        String f1 = n.format(salesFuel);

        // The fuel payload is JSON assembled by string concatenation, so values are inserted
        // without escaping. reference_number is the fixed letter F, and device_key is the Android
        // ID.
        String qrContentFuel = "";
        qrContentFuel = "{" +
                "\"doc_no\":\"" + prefDocNo + ".F" + "\"," +
                "\"member_code\":\"" + shiftList.SITE_CODE + "\"," +
                "\"member_name\":\"" + siteName + "\"," +
                "\"reference_number\":\"" + "F" + "\"," +
                "\"amount\":\"" + formatMoney.RemovePeriodSparator(f1) + "\"," +
                "\"due_date\":\"" + TextHelper.formatDateToString_YYYY_MM_DD_Hour_Minute(shiftHeaderI.getTIMESTAMP(), "-", false) + "\"," +
                "\"issue_date\":\"" + TextHelper.formatDateToString_YYYY_MM_DD_Hour_Minute(shiftHeaderI.getTIMESTAMP(), "-", false) + "\"," +
                "\"device_key\":\"" + getDeviceId(context) + "\"}";

        // The JSON is encrypted with the helper's fixed key and IV, and the resulting text is
        // embedded in the fuel QR code.
        String encryptedQRFuel = EncryptDecryptAESCBC.encrypt(SecretKeyEncrypted.CIPHER_KEY, SecretKeyEncrypted.IV, qrContentFuel);

        // untuk struk non fuel
        Double selisihNonFuel = Double.parseDouble( String.valueOf(shiftList.SUM_CASHNONFUEL) )+ Integer.parseInt( String.valueOf(shiftList.SUM_VOUCHERNONFUEL) )
                - ( Double.parseDouble( String.valueOf(shiftList.SUM_SALESNONFUEL) )-Double.parseDouble( String.valueOf(shiftList.SUM_RETURNNONFUEL) ));

        // The spare-part total is sales minus returns; for example 50000 - 2000 = 48000. The
        // spare-part difference above is cash plus voucher minus this same total.
        Double totalTagihanNonFuel = Double.parseDouble( String.valueOf(shiftList.SUM_SALESNONFUEL) )-Double.parseDouble( String.valueOf(shiftList.SUM_RETURNNONFUEL) );

        // Both spare-part values are rounded like the fuel sales, whereas the fuel difference is
        // printed from String.valueOf of the raw double, for example -5000.0.
        String f2 = n.format(selisihNonFuel);
        String fn = n.format(totalTagihanNonFuel);

        // Same payload shape as the fuel QR, with reference N and the spare-part total as the
        // amount.
        String qrContentNonFuel = "";
        qrContentNonFuel = "{" +
                "\"doc_no\":\"" + prefDocNo + ".N" + "\"," +
                "\"member_code\":\"" + shiftList.SITE_CODE + "\"," +
                "\"member_name\":\"" + siteName + "\"," +
                "\"reference_number\":\"" + "N" + "\"," +
                "\"amount\":\"" + formatMoney.RemovePeriodSparator(fn) + "\"," +
                "\"due_date\":\"" + TextHelper.formatDateToString_YYYY_MM_DD_Hour_Minute(shiftHeaderI.getTIMESTAMP(), "-", false) + "\"," +
                "\"issue_date\":\"" + TextHelper.formatDateToString_YYYY_MM_DD_Hour_Minute(shiftHeaderI.getTIMESTAMP(), "-", false) + "\"," +
                "\"device_key\":\"" + getDeviceId(context) + "\"}";

        String encryptedQRNonFuel = EncryptDecryptAESCBC.encrypt(SecretKeyEncrypted.CIPHER_KEY, SecretKeyEncrypted.IV, qrContentNonFuel);


        // The printer object is created first because the image conversion below needs it to size
        // the logo bitmap.
        AsyncEscPosPrinter printer = new AsyncEscPosPrinter(printerConnection, 203, 48f, 32);

        // A null or empty reason prints as "-" so the line is never blank.
        String alasanBBM = (shiftList.REASON_BBM != null && !shiftList.REASON_BBM.equals("")) ? shiftList.REASON_BBM : "-";
        String alasanSparepart = (shiftList.REASON_PART != null && !shiftList.REASON_PART.equals("")) ? shiftList.REASON_PART : "-";

        // set to direct context
        direct(context);

        // Uses the ESC/POS library's text markup: [L], [C] and [R] set alignment, <b> sets bold,
        // <img> takes hexadecimal bitmap data, and <qrcode> draws the encrypted payload. The fuel
        // and spare-part sections are printed one after the other in a single job.
        return printer.setTextToPrint(
                "[C]<img>" + PrinterTextParserImg.bitmapToHexadecimalString(printer, context.getApplicationContext().getResources().getDrawableForDensity(R.drawable.logoprint, DisplayMetrics.DENSITY_MEDIUM)) + "</img>\n" +
                        "[L]\n" +
                        "[C]<b>" + "BBM" + "</b>\n" +
                        "[C]" + siteModel.SITE_CODE + " - " + siteModel.SITE_DESCRIPTION + "\n" +
                        "[C]Shift " + shiftNumber + " - " + TextHelper.formatDateToString_DD_MMM_YYYY(shiftList.TIMESTAMP, "-", false) + "\n" +
                        "[C]-------------------------------\n" +
                        "[L]Operator      : " + shiftList.EMP_NO + "\n" +
                        "[L]No. Shift     : " + shiftList.SHIFT_NO + "\n" +
                        "[L]Penerima      : " + shiftList.RECEIVER_EMP_NAME + "\n" +
                        "[C]--------------------------------\n" +
                        "[L]<b>" + "BBM" + "</b>\n" +
                        "[L]Total Tagihan :[R]" + TextHelper.convertToMoneyFormat_IDR(String.valueOf(formatMoney.RemovePeriodSparator(f1)), "Rp", false) + "\n" +
                        "[L]Uang Tunai    :[R]" + TextHelper.convertToMoneyFormat_IDR(String.valueOf(shiftList.SUM_CASHFUEL), "Rp", false) + "\n" +
                        "[L]Voucher       :[R]" + TextHelper.convertToMoneyFormat_IDR(String.valueOf(shiftList.SUM_VOUCHERFUEL), "Rp", false) + "\n" +
                        "[L]Selisih       :[R]" + TextHelper.convertToMoneyFormat_IDR(String.valueOf(selisihFuel), "Rp", false) + "\n" +
                        "[L]Alasan        : " + alasanBBM + "\n" +
                        "[L]\n" +
                        "[C]================================\n" +
                        "[C]" + prefDocNo + ".F" + "\n" +
                        "[C]Tgl Cetak " + TextHelper.formatDateToString_DD_MMM_YYYY_Hour_Minute(currentTime, "-", true) + "\n" +
                        "[C]<qrcode size='40'>" + encryptedQRFuel + "</qrcode>\n\n" + "[C]" + getVersion() + "\n\n" +
                        "[C]--------------------------------\n\n" +
                        "[C]<img>" + PrinterTextParserImg.bitmapToHexadecimalString(printer, context.getApplicationContext().getResources().getDrawableForDensity(R.drawable.logoprint, DisplayMetrics.DENSITY_MEDIUM)) + "</img>\n" +
                        "[L]\n" +
                        "[C]<b>" + "SPAREPART" + "</b>\n" +
                        "[C]" + siteModel.SITE_CODE + " - " + siteModel.SITE_DESCRIPTION + "\n" +
                        "[C]Shift " + shiftNumber + " - " + TextHelper.formatDateToString_DD_MMM_YYYY(shiftList.TIMESTAMP, "-", false) + "\n" +
                        "[C]-------------------------------\n" +
                        "[L]Operator      : " + shiftList.EMP_NO + "\n" +
                        "[L]No. Shift     : " + shiftList.SHIFT_NO + "\n" +
                        "[L]Penerima      : " + shiftList.RECEIVER_EMP_NAME + "\n" +
                        "[C]--------------------------------\n" +
                        "[L]<b>" + "SPAREPART" + "</b>\n" +
                        "[L]Total Tagihan :[R]" + TextHelper.convertToMoneyFormat_IDR(String.valueOf(formatMoney.RemovePeriodSparator(fn)), "Rp", false) + "\n" +
                        "[L]Uang Tunai    :[R]" + TextHelper.convertToMoneyFormat_IDR(String.valueOf(shiftList.SUM_CASHNONFUEL), "Rp", false) + "\n" +
                        "[L]Voucher       :[R]" + TextHelper.convertToMoneyFormat_IDR(String.valueOf(shiftList.SUM_VOUCHERNONFUEL), "Rp", false) + "\n" +
                        "[L]Selisih       :[R]" + TextHelper.convertToMoneyFormat_IDR(String.valueOf(formatMoney.RemovePeriodSparator(f2)), "Rp", false) + "\n" +
                        "[L]Alasan        : " + alasanSparepart + "\n" +
                        "[L]\n" +
                        "[C]================================\n" +
                        "[C]" + prefDocNo + ".N" + "\n" +
                        "[C]Tgl Cetak " + TextHelper.formatDateToString_DD_MMM_YYYY_Hour_Minute(currentTime, "-", true) + "\n" +
                        "[C]<qrcode size='40'>" + encryptedQRNonFuel + "</qrcode>\n\n" + "[C]" + getVersion() + "\n\n" +
                        "");
    }

    /**
     * Returns a fixed text made of a version string and a build number joined by "/"; it is
     * printed under each QR code.
     */
    public static String getVersion() {
        StringBuffer version = new StringBuffer();
        version.append("2.0.77")
                .append("/")
                .append(77);

        return version.toString();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows the start to be requested from the given context.
     */
    public void direct(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Reads Settings.Secure.ANDROID_ID, an identifier scoped to the device and app signing key,
     * and uses it as device_key in both QR payloads.
     */
    public static String getDeviceId(Context ctx) {
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
