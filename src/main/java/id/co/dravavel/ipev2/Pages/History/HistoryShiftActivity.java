/*
 * Shows the read-only history summary of one shift hand-over and can reprint its closing receipt
 * on a Bluetooth ESC/POS printer. onCreate reads the shift number, employee, timestamp and
 * transaction type from the launching intent, loads dates and the receiving employee from
 * ShiftDBHelper, and fills the header and status views. Five detail rows each open
 * HistoryDetailActivity with the same extras plus a "type" key that tells it which section to
 * show. For SHIFT_OUT entries, the print button reloads the closing record and the site, then
 * printBluetooth hands a receipt built by getAsyncEscPosPrinter to AsyncBluetoothEscPosPrint to
 * run asynchronously.
 */
package id.co.dravavel.ipev2.Pages.History;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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
 * Screen opened from the history list; it keeps no state of its own beyond the views, the database
 * helpers and the records it loads while it is shown.
 */
public class HistoryShiftActivity extends AppCompatActivity {
    TextHelper textHelper;

    UserSessionManager session;

    LinearLayout cardMasuk;
    private String date;

    private Calendar calendar;
    TextView txtNik, txtName, txtClockin, txtClockout, txShift, txtSiteCodeName, txtshiftNo, txtshiftDesc, txtFoto, txtdftrPeralatan, txtStock, txtUangTunai, txtTotalizer;
    TextView txtNIKPenerima, txtNamePenerima, txtClockNTime, txtClockOTime;
    TextView time1, time2, btnCheck, btnPrint;
    Context context;
    /**
     * siteCodes and siteName come from the session preferences; siteNames joins them with " - "
     * for the header and for the extras passed to detail screens.
     */
    String siteCodes = "", siteName = "", siteNames = "";
    ShiftDBHelper dbCon;
    /**
     * Holds the SHIFT_OUT row of the displayed shift; it is loaded once for the receiver fields
     * and loaded again on every print.
     */
    ShiftModel shiftModelList;
    SiteDBHelper dbSite;
    SiteModel siteModel;
    FormatDate formatDate;
    LinearLayout bcShift, lnPenerima;
    /**
     * Captured once when the activity object is created, so every receipt printed from this screen
     * carries that same "Tgl Cetak" time, not the time of the click.
     */
    Timestamp currentTime = new Timestamp(System.currentTimeMillis());
    private BluetoothConnection selectedDevice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_shift_summary);
        context = getApplicationContext();
        txtNik = findViewById(R.id.txtNIK);
        txtName = findViewById(R.id.txtName);
        txShift = findViewById(R.id.txShift);
        textHelper = new TextHelper();

        //session
        session = new UserSessionManager(context);
        // Reads the same preference file the session uses; a missing siteCode or siteName falls
        // back to "", so the header can read just " - ".
        SharedPreferences mPrefs = context.getSharedPreferences("UserSessionPref", session.PRIVATE_MODE);
        siteCodes = mPrefs.getString("siteCode","");
        siteName = mPrefs.getString("siteName","");

        txtFoto = findViewById(R.id.txtFoto);
        txtdftrPeralatan = findViewById(R.id.txtdftrPeralatan);
        txtStock = findViewById(R.id.txtStock);
        txtUangTunai = findViewById(R.id.txtUangTunai);
        txtTotalizer = findViewById(R.id.txtTotalizer);

        txtNIKPenerima = findViewById(R.id.txtNIKPenerima);
        txtNamePenerima = findViewById(R.id.txtNamePenerima);

        txtSiteCodeName = findViewById(R.id.txtSiteCodeName);
        txtshiftNo = findViewById(R.id.shiftNo);
        txtshiftDesc = findViewById(R.id.shiftDesc);

        cardMasuk = findViewById(R.id.cardMasuk);
        bcShift = findViewById(R.id.bcShift);
        dbCon = new ShiftDBHelper(context);
        dbSite = new SiteDBHelper(context);
        formatDate = new FormatDate();

        time1 = findViewById(R.id.textView);
        time2 = findViewById(R.id.textView2);


        txtClockout = findViewById(R.id.txtClockOut);
        btnCheck = findViewById(R.id.btnCheck);
        btnPrint = findViewById(R.id.btnPrint);
        lnPenerima = findViewById(R.id.lnPenerima);

        txtClockNTime = findViewById(R.id.txtClockNTime);
        txtClockOTime = findViewById(R.id.txtClockOTime);

        // The two clock views show the current day and time, independent of the shift being
        // viewed.
        time2.setText(formatDate.Hari());
        time1.setText(new SimpleDateFormat("HH:mm").format(new Date()));

        // The check button and entry card are not used on this history screen; the red background
        // is the closing-shift default, replaced by green below for SHIFT_IN.
        btnCheck.setVisibility(View.GONE);
        btnCheck.setVisibility(View.GONE);
        cardMasuk.setVisibility(View.GONE);
        bcShift.setBackgroundResource(R.drawable.bg_radius_red);


        //get data atribut
        Bundle extras = getIntent().getExtras();
        // The launching intent must supply all five keys; a missing bundle or a null transType
        // fails with a NullPointerException, and the timestamp key is spelled "timestmp" here but
        // passed on as "timestamp".
        final String shiftNo = extras.getString("shiftNo");
        String EmpNo = extras.getString("empNo");
        final String dtShift = extras.getString("timestmp");
        String EmpName = extras.getString("empName");
        final String transType = extras.getString("transType");

        String textTransType;

        txtNik.setText(EmpNo);

        //timedate
        calendar = Calendar.getInstance();
        // the weekday shown with the shift's date is the shift's, not today's
        calendar.setTime(java.sql.Timestamp.valueOf(dtShift));
        // Indexed with DAY_OF_WEEK - 1 because Calendar.SUNDAY is 1, e.g. a Sunday gives index 0,
        // "Minggu", and a Saturday (7) gives index 6, "Sabtu".
        String dayName[] = new String[] { "Minggu", "Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu" };

        int day = calendar.get(Calendar.DAY_OF_WEEK);

        txtName.setText(EmpName);
        // The shift number is derived from the shift's timestamp, not from shiftNo, and is shown
        // as "Shift n - date" with an empty date separator.
        int number =  dbCon.selectShiftNumber(java.sql.Timestamp.valueOf(dtShift));

        siteNames = siteCodes + " - " + siteName;
        String shiftNames = "Shift " + number + " - " + TextHelper.formatDateToString_DD_MMM_YYYY( java.sql.Timestamp.valueOf(dtShift), "", false) ;
        //loadHeader
        loadHeader(siteNames,shiftNames,shiftNo);
        //have condition transtype yang ditampilkan
        try{
            // The closing date is filled first in red; for SHIFT_IN the branch below overwrites
            // both the text and the colour. The weekday comes from the launching timestamp while
            // the date text comes from the stored record.
            txtClockout.setTextColor(Color.parseColor("#E50014"));
            // Locale.US keeps month abbreviations in English whatever the device language is.
            date = new SimpleDateFormat("dd MMM yyyy", Locale.US).format(dbCon.getdateShift(shiftNo,"SHIFT_OUT"));
            txtClockOTime.setText( dayName[day-1]+" ,"+date );
        }
        catch (Exception e){}

        // Any transType other than SHIFT_IN is labelled "Tutup Shift", and the receiver panel
        // stays visible.
        if(transType.equals("SHIFT_IN")){
            //gone shift in karna sudah tdk pake lg
            lnPenerima.setVisibility(View.GONE);
            textTransType = "Buka Shift";
            bcShift.setBackgroundResource(R.drawable.bg_radius_green);
            txtClockout.setTextColor(Color.parseColor("#009845"));
            txtClockOTime.setTextColor(Color.parseColor("#009845"));
            // For an opening shift the date line shows the SHIFT_IN record's date instead of the
            // SHIFT_OUT one.
            date = new SimpleDateFormat("dd MMM yyyy", Locale.US).format(dbCon.getdateShift(shiftNo,"SHIFT_IN"));
            txtClockOTime.setText( dayName[day-1]+" ,"+date );
        } else {
            textTransType = "Tutup Shift";
        }

        txShift.setText(textTransType);
        // The time shown is that of the record matching the launching transType, so it is the
        // opening time for SHIFT_IN and the closing time otherwise.
        txtClockout.setText( new SimpleDateFormat("HH:mm").format(dbCon.getdateShift(shiftNo,transType)));

        //get data nama penerima shift
        shiftModelList = dbCon.selectAllShift( " SHIFT_TRANS_TYPE = 'SHIFT_OUT' AND SHIFT_NO = '" + escapeSql(shiftNo) + "'");
        txtNIKPenerima.setText(shiftModelList.RECEIVER_EMP_NO);
        txtNamePenerima.setText(shiftModelList.RECEIVER_EMP_NAME);


        //on click foto
        txtFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All five detail listeners send an identical bundle and differ only in "type"
                // (Foto, Peralatan, Stock, UangTunai, Totalizer), which HistoryDetailActivity
                // receives with its extras.
                Intent intent = new Intent(HistoryShiftActivity.this,HistoryDetailActivity.class);
                HistoryShiftActivity.this.overridePendingTransition(R.anim.nav_default_pop_enter_anim, R.anim.nav_default_pop_exit_anim);
                Bundle b = new Bundle();
                b.putString("shiftNo", shiftNo);
                b.putString("transType", transType);
                b.putString("timestamp", dtShift);
                b.putString("sitename", siteNames);
                b.putString("type", "Foto");
                intent.putExtras(b);
                startActivity(intent);
            }
        });

        //on click peralatan
        txtdftrPeralatan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HistoryShiftActivity.this,HistoryDetailActivity.class);
                HistoryShiftActivity.this.overridePendingTransition(R.anim.nav_default_pop_enter_anim, R.anim.nav_default_pop_exit_anim);
                Bundle b = new Bundle();
                b.putString("shiftNo", shiftNo);
                b.putString("transType", transType);
                b.putString("timestamp", dtShift);
                b.putString("sitename", siteNames);
                b.putString("type", "Peralatan");
                intent.putExtras(b);
                startActivity(intent);
            }
        });

        //on click stock
        txtStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HistoryShiftActivity.this,HistoryDetailActivity.class);
                HistoryShiftActivity.this.overridePendingTransition(R.anim.nav_default_pop_enter_anim, R.anim.nav_default_pop_exit_anim);
                Bundle b = new Bundle();
                b.putString("shiftNo", shiftNo);
                b.putString("transType", transType);
                b.putString("timestamp", dtShift);
                b.putString("sitename", siteNames);
                b.putString("type", "Stock");
                intent.putExtras(b);
                startActivity(intent);
            }
        });

        //on click uang tunai
        txtUangTunai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HistoryShiftActivity.this,HistoryDetailActivity.class);
                HistoryShiftActivity.this.overridePendingTransition(R.anim.nav_default_pop_enter_anim, R.anim.nav_default_pop_exit_anim);
                Bundle b = new Bundle();
                b.putString("shiftNo", shiftNo);
                b.putString("transType", transType);
                b.putString("timestamp", dtShift);
                b.putString("sitename", siteNames);
                b.putString("type", "UangTunai");
                intent.putExtras(b);
                startActivity(intent);
            }
        });

        //on click totalizer
        txtTotalizer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HistoryShiftActivity.this,HistoryDetailActivity.class);
                HistoryShiftActivity.this.overridePendingTransition(R.anim.nav_default_pop_enter_anim, R.anim.nav_default_pop_exit_anim);
                Bundle b = new Bundle();
                b.putString("shiftNo", shiftNo);
                b.putString("transType", transType);
                b.putString("timestamp", dtShift);
                b.putString("sitename", siteNames);
                b.putString("type", "Totalizer");
                intent.putExtras(b);
                startActivity(intent);
            }
        });

        //visible print then on click
        if(transType.matches("SHIFT_OUT")){
            btnPrint.setVisibility(View.VISIBLE);
        }

        // reprint shift out receipt
        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (transType.matches("SHIFT_OUT")) {
                    // The closing record and the site are loaded again at click time, so the
                    // receipt reflects the current database rather than what was loaded in
                    // onCreate.
                    shiftModelList = dbCon.selectAllShift( " SHIFT_TRANS_TYPE = 'SHIFT_OUT' AND SHIFT_NO = '" + escapeSql(shiftNo) + "'");
                    siteModel = dbSite.SelectSite();
                    printBluetooth(true,shiftModelList,siteModel,true);
                }
            }
        });


    }

    // doubles single quotes so the value stays inside its SQL string literal
    private static String escapeSql(String value) {
        // Keeps quotes from ending the literal, e.g. O'Neil becomes O''Neil; null passes through
        // and is concatenated as the text "null".
        return value == null ? null : value.replace("'", "''");
    }

    // header
    public void loadHeader(String siteNames, String shiftNames, String shiftNo){
        // Fills the three header views; callers pass the already-joined site and shift labels.
        txtSiteCodeName.setText(siteNames);
        txtshiftDesc.setText(shiftNames);
        txtshiftNo.setText(shiftNo);
    }
    /**
     * Only the receipt building and the start of the async task are inside the try; a failure
     * there, such as a missing record or a number that will not parse, shows its message as a
     * short toast instead of crashing the screen.
     */
    public void printBluetooth(boolean withRemotePrinter, ShiftModel shiftModels, SiteModel siteModels, boolean isFuel) {
        try{

            final AsyncBluetoothEscPosPrint printerObj = new AsyncBluetoothEscPosPrint(HistoryShiftActivity.this);
            printerObj.execute(getAsyncEscPosPrinter(selectedDevice,withRemotePrinter,shiftModels,siteModels, isFuel));
        }catch (Exception e){
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Builds one printout with a BBM section and a SPAREPART section for the given SHIFT_OUT
     * record. Each section carries a QR code of an encrypted JSON payload, and the SHIFT_IN record
     * of the same shift supplies the due and issue dates inside it.
     */
    public AsyncEscPosPrinter getAsyncEscPosPrinter(DeviceConnection printerConnection, boolean withRemotePrinter, ShiftModel shiftModels, SiteModel siteModels, boolean isFuel) {
        final ShiftDBHelper ldbCon;
        String doc_no, member_name;
        ShiftModel shiftModelGetTime = null;
        ShiftModel shiftModelGetCounter = null;
        NumberFormat nf6 =  NumberFormat.getNumberInstance();
        FormatMoney formatMoney = new FormatMoney();
        nf6.setMaximumFractionDigits(0);

        //akses DB
        ldbCon = new ShiftDBHelper(context);
        //hitung nomer shift
        int conNumber = ldbCon.selectShiftNumber(shiftModels.TIMESTAMP);

        // PRINT_COUNTER of the returned SHIFT_OUT row is printed as "COPY n" in both sections.
        shiftModelGetCounter = ldbCon.selectUpdateCounter(" SHIFT_NO = '"+ escapeSql(shiftModels.SHIFT_NO) +"' AND SHIFT_TRANS_TYPE = 'SHIFT_OUT'");
        shiftModelGetTime =  ldbCon.selectShifts(" SHIFT_NO = '"+ escapeSql(shiftModels.SHIFT_NO) + "' AND SHIFT_TRANS_TYPE = 'SHIFT_IN'");
        /////////////////////////FUEL NYA//////////////////////////
        //get doc_no
        doc_no = shiftModels.SITE_CODE +"."+ shiftModels.SHIFT_NO.replace("/","_");
        member_name = siteName;
        // Fuel difference is cash plus voucher minus (sales minus operating cost), e.g. 500000 +
        // 20000 - (530000 - 10000) = 0; a positive result means more was collected than billed.
        double selisihFuel = Double.parseDouble(String.valueOf(shiftModels.SUM_CASHFUEL)) +
                Integer.parseInt(String.valueOf(shiftModels.SUM_VOUCHERFUEL)) -
                (Double.parseDouble(String.valueOf(shiftModels.SUM_SALESFUEL)) -
                        Double.parseDouble(String.valueOf(shiftModels.SUM_BIAYA_OPERASIONAL)));
        // nf6 rounds to whole units with the default locale's grouping, e.g. 1234.6 becomes
        // "1,235" in an English locale, and the result is passed through RemovePeriodSparator
        // before it is used as an amount.
        String tagihanBBM = nf6.format(Double.parseDouble(String.valueOf(shiftModels.SUM_SALESFUEL)));

        // The payload is built by plain string concatenation, so every field is inserted exactly
        // as stored; issue and due date are both the SHIFT_IN time.
        String plainText = "{\"doc_no\":\"" + doc_no + ".F\"," +
                "\"member_code\":\"" + shiftModels.SITE_CODE + "\"," +
                "\"member_name\":\"" + member_name + "\"," +
                "\"reference_number\":\"F\"," +
                "\"amount\":\"" + formatMoney.RemovePeriodSparator(tagihanBBM) + "\"," +
                "\"due_date\":\"" + TextHelper.formatDateToString_YYYY_MM_DD_Hour_Minute(shiftModelGetTime.getTIMESTAMP(),"-", false) + "\"," +
                "\"issue_date\":\"" + TextHelper.formatDateToString_YYYY_MM_DD_Hour_Minute(shiftModelGetTime.getTIMESTAMP(),"-", false) + "\"," +
                "\"device_key\":\"" + getDeviceId(context) + "\"}";
        // Encrypted with EncryptDecryptAESCBC using SecretKeyEncrypted's CIPHER_KEY and IV, and
        // the resulting text becomes the content of the BBM QR code.
        String etData = EncryptDecryptAESCBC.encrypt(SecretKeyEncrypted.CIPHER_KEY, SecretKeyEncrypted.IV, plainText);

        /////////////////////////NON FUEL NYA//////////////////////////
        member_name = siteName;
        // Non-fuel difference is cash plus voucher minus (sales minus returns), e.g. 100000 + 0 -
        // (120000 - 20000) = 0.
        double selisihNonFuel = Double.parseDouble(String.valueOf(shiftModels.SUM_CASHNONFUEL)) +
                Integer.parseInt(String.valueOf(shiftModels.SUM_VOUCHERNONFUEL)) -
                (Double.parseDouble(String.valueOf(shiftModels.SUM_SALESNONFUEL)) -
                        Double.parseDouble(String.valueOf(shiftModels.SUM_RETURNNONFUEL)));
        // The non-fuel bill is net of returns, e.g. sales 120000 with returns 20000 bills 100000.
        String tagihanNonBBM = nf6.format(Double.parseDouble(String.valueOf(shiftModels.SUM_SALESNONFUEL))-Double.parseDouble(String.valueOf(shiftModels.SUM_RETURNNONFUEL)));
        String tagihanNonBBMNormal = nf6.format(Double.parseDouble(String.valueOf(shiftModels.SUM_SALESNONFUEL))-Double.parseDouble(String.valueOf(shiftModels.SUM_RETURNNONFUEL)));

        // Same payload layout as the fuel one, distinguished by the ".N" doc_no suffix and
        // reference_number "N".
        String plainTextNonFuel = "{\"doc_no\":\"" + doc_no + ".N\"," +
                "\"member_code\":\"" + shiftModels.SITE_CODE + "\"," +
                "\"member_name\":\"" + member_name + "\"," +
                "\"reference_number\":\"N\"," +
                "\"amount\":\"" + formatMoney.RemovePeriodSparator(tagihanNonBBM) + "\"," +
                "\"due_date\":\"" + TextHelper.formatDateToString_YYYY_MM_DD_Hour_Minute(shiftModelGetTime.getTIMESTAMP(),"-", false) + "\"," +
                "\"issue_date\":\"" + TextHelper.formatDateToString_YYYY_MM_DD_Hour_Minute(shiftModelGetTime.getTIMESTAMP(),"-", false) + "\"," +
                "\"device_key\":\"" + getDeviceId(context) + "\"}";
        String etDataNonFuel = EncryptDecryptAESCBC.encrypt(SecretKeyEncrypted.CIPHER_KEY, SecretKeyEncrypted.IV, plainTextNonFuel);

        // Wraps the connection passed in from printBluetooth; the tagged text set below is turned
        // into printer commands by the escposprinter text parser.
        AsyncEscPosPrinter printer = new AsyncEscPosPrinter(printerConnection, 203, 48f, 32);

        //flag alasan kosong
        String alasanBBM = shiftModels.REASON_BBM != null && !shiftModels.REASON_BBM.equals("") ? shiftModels.REASON_BBM : "-";
        String alasanPart = shiftModels.REASON_PART != null && !shiftModels.REASON_PART.equals("") ? shiftModels.REASON_PART : "-";

        // Two sections are concatenated, each with a logo, site and shift header, copy counter,
        // totals, doc number, print time, QR code and version line. [C], [L] and [R] set
        // alignment, and <b>, <img> and <qrcode> are parser tags, so plain text must not contain
        // those markers.
        return printer.setTextToPrint(
                "[C]<img>" + PrinterTextParserImg.bitmapToHexadecimalString(printer,
                this.getApplicationContext().getResources().getDrawableForDensity(R.drawable.logoprint, DisplayMetrics.DENSITY_MEDIUM))
                + "</img>\n" +
                "[L]\n" +
                "[C]<b>BBM</b>\n" +
                "[C]" + siteModels.SITE_CODE + " - "+ siteModels.SITE_DESCRIPTION + "\n" +
                "[C]Shift " +conNumber +" - "+TextHelper.formatDateToString_DD_MMM_YYYY(shiftModels.TIMESTAMP, "-", false)+"\n"+
                "[C]-------------"+"COPY " + shiftModelGetCounter.PRINT_COUNTER + " -----------\n" +
                "[L]Operator      : " +shiftModels.EMP_NO+"\n"+
                "[L]No. Shift     : " +shiftModels.SHIFT_NO+"\n"+
                "[L]Penerima      : " +shiftModels.RECEIVER_EMP_NAME+"\n"+
                "[C]--------------------------------\n"+
                "[L]<b>BBM</b>\n"+
                "[L]Total Tagihan :" +"[R]"+TextHelper.convertToMoneyFormat_IDR(String.valueOf(formatMoney.RemovePeriodSparator(tagihanBBM)),"Rp",false) +"\n"+
                "[L]Uang Tunai    :" +"[R]"+TextHelper.convertToMoneyFormat_IDR(String.valueOf(shiftModels.SUM_CASHFUEL),"Rp",false) +"\n"+
                "[L]Voucher       :" +"[R]"+TextHelper.convertToMoneyFormat_IDR(String.valueOf(shiftModels.SUM_VOUCHERFUEL),"Rp",false) +"\n"+
                "[L]Selisih       :" +"[R]"+TextHelper.convertToMoneyFormat_IDR(String.valueOf(selisihFuel),"Rp",false) +"\n"+
                "[L]Alasan        : "+alasanBBM+"\n"+
                "[L]\n" +
                "[C]================================\n" +
                "[C]" +doc_no+".F\n"+
                "[C]Tgl Cetak "+TextHelper.formatDateToString_DD_MMM_YYYY_Hour_Minute(currentTime, "-", true)+"\n"+
                "[C]<qrcode size='40'>" + etData + "</qrcode>\n\n" +
                "[C]"+getVersion() + "\n\n"+

                "[C]--------------------------------\n\n"+
                "[C]<img>" + PrinterTextParserImg.bitmapToHexadecimalString(printer,
                this.getApplicationContext().getResources().getDrawableForDensity(R.drawable.logoprint, DisplayMetrics.DENSITY_MEDIUM))
                + "</img>\n" +
                "[L]\n" +
                "[C]<b>SPAREPART</b>\n" +
                "[C]" + siteModels.SITE_CODE + " - "+ siteModels.SITE_DESCRIPTION + "\n" +
                "[C]Shift " +conNumber +" - "+TextHelper.formatDateToString_DD_MMM_YYYY(shiftModels.TIMESTAMP, "-", false)+"\n"+
                "[C]-------------"+"COPY " + shiftModelGetCounter.PRINT_COUNTER + " -----------\n" +
                "[L]Operator      : " +shiftModels.EMP_NO+"\n"+
                "[L]No. Shift     : " +shiftModels.SHIFT_NO+"\n"+
                "[L]Penerima      : " +shiftModels.RECEIVER_EMP_NAME+"\n"+
                "[C]--------------------------------\n"+
                "[L]<b>SPAREPART</b>\n"+
                "[L]Total Tagihan :" +"[R]"+TextHelper.convertToMoneyFormat_IDR(String.valueOf(formatMoney.RemovePeriodSparator(tagihanNonBBMNormal)),"Rp",false) +"\n"+
                "[L]Uang Tunai    :" +"[R]"+TextHelper.convertToMoneyFormat_IDR(String.valueOf(shiftModels.SUM_CASHNONFUEL),"Rp",false) +"\n"+
                "[L]Voucher       :" +"[R]"+TextHelper.convertToMoneyFormat_IDR(String.valueOf(shiftModels.SUM_VOUCHERNONFUEL),"Rp",false) +"\n"+
                "[L]Selisih       :" +"[R]"+TextHelper.convertToMoneyFormat_IDR(String.valueOf(formatMoney.RemovePeriodSparator(nf6.format(selisihNonFuel))),"Rp",false) +"\n"+
                "[L]Alasan        : "+alasanPart+"\n"+
                "[L]\n" +
                "[C]================================\n" +
                "[C]" +doc_no+".N\n"+
                "[C]Tgl Cetak "+TextHelper.formatDateToString_DD_MMM_YYYY_Hour_Minute(currentTime, "-", true)+"\n"+
                "[C]<qrcode size='40'>" + etDataNonFuel + "</qrcode>\n\n" +
                "[C]"+getVersion() + "\n\n");

    }
    //versi aplikasi
    public static String getVersion() {
        // Returns the version name and version code joined by "/", printed at the foot of each
        // receipt section.
        String version = "2.0.77";
        String versionCode = String.valueOf(77);
        String versions = version+"/"+versionCode;
        return versions;
    }
    //Device ID
    public static String getDeviceId(Context context) {
        // ANDROID_ID is sent as device_key in both QR payloads, tying each receipt to the device
        // that printed it.
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
    @Override
    public void onBackPressed() {
         // Closes only this screen and returns to whichever activity started it.
         finish();
    }
}
