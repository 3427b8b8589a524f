/*
 * Builds a shift-out receipt as one printer command sequence in two parts, fuel (BBM) first and
 * then spare parts. Each part has a header, operator and shift lines, then bill, cash, voucher,
 * difference and reason lines. The constructor does all the work: it looks up the shift's sequence
 * number and its SHIFT_OUT counter row through ShiftDBHelper, writes every command into
 * PrintOutFormat in print order, then opens MainActivity. Both parts share one file-name base and
 * one print timestamp. When StatusCounter is true, both headers show a copy number and the counter
 * is sent to FANUploadSite once.
 */
package id.co.dravavel.ipev2.Helper.Printer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.Helper.TextHelper;
import id.co.dravavel.ipev2.Helper.Upload.FANUploadSite;
import id.co.dravavel.ipev2.MainActivity;
import id.co.dravavel.ipev2.Model.ShiftModel;
import id.co.dravavel.ipev2.Model.SiteModel;

import java.sql.Timestamp;

public class ShiftPrintOut {
    /*
 * DESC : THIS CLASS IS A LIBRARY TO PRINT SHIFT PRINT OUT
 * */

    //PARAMETER CLASS
    public PrintOptions PrintOutFormat = null;


    //VAR
    Bundle HeaderData = null; // DATA HEADER PRINT OUT

    TextHelper textHelper = new TextHelper();

    //CONSTRUCTOR
    public ShiftPrintOut(Context context, boolean StatusCounter, ShiftModel shiftModel, SiteModel siteModel, boolean isFuelPage) {

        // selectShiftNumber derives the shift's ordinal from its timestamp, and both part headers
        // print it as "Shift N".
        ShiftDBHelper shiftDBHelper = new ShiftDBHelper(context);
        int ShiftNumber = shiftDBHelper.selectShiftNumber(shiftModel.TIMESTAMP);
        // quotes in the shift number are doubled so they cannot break out of the SQL literal
        ShiftModel shiftModelNew = shiftDBHelper.selectUpdateCounter(" SHIFT_NO = '" + String.valueOf(shiftModel.SHIFT_NO).replace("'", "''") + "' AND SHIFT_TRANS_TYPE = 'SHIFT_OUT'");

        // Slashes in the shift number become underscores, so site "S01" and shift "A/12" give
        // "S01.A_12"; each footer adds ".F" or ".N".
        String FileName = shiftModel.SITE_CODE + "." + shiftModel.SHIFT_NO.replace("/", "_");
        // The time is captured once, so both footers print the same "Tgl Cetak" value even if
        // building the commands takes time.
        Timestamp CurrentDateTimeShift_Out = new Timestamp(System.currentTimeMillis());

        //1. SET VAR
        //PARAMETER CLASS
        PrintOutFormat = new PrintOptions();

        //2. RESET ALL COMMAND PRINT
        PrintOutFormat.resetAll();


        //3. SET INITIALIZE PRINTER
        PrintOutFormat.initialize();

        //BBM[== FUEL ==]
        /*HEADER START*/
        PrintOutFormat.alignCenter();
        // Alignment is modal: the center alignment set above applies to every header line until
        // alignLeft is called before the body.
        PrintOutFormat.setText("BBM");
        PrintOutFormat.newLine();

        PrintOutFormat.setText(siteModel.SITE_CODE + " - " + siteModel.SITE_DESCRIPTION);
        PrintOutFormat.newLine();

        // The date comes from the shift's own timestamp, not the print time, so a reprint shows
        // the original shift date.
        PrintOutFormat.setText("Shift " + ShiftNumber + " - " + TextHelper.formatDateToString_DD_MMM_YYYY(shiftModel.TIMESTAMP, "-", false));
        PrintOutFormat.newLine();

        // The counter upload happens only here and not in the spare-part header, so a copy print
        // sends it once even though both parts show the copy line.
        if (StatusCounter) {
            new FANUploadSite().sendPrintCounter(context, siteModel.SITE_CODE, "SHIFT_OUT", shiftModel.SHIFT_NO, shiftModelNew.PRINT_COUNTER);
            PrintOutFormat.setText("--------------COPY " + shiftModelNew.PRINT_COUNTER + "------------");
        } else {
            PrintOutFormat.addLineSeperator();

        }
        /*HEADER END*/

        /*BODY START*/

        //RECEIPT START
        PrintOutFormat.alignLeft();
        // The tab pads the label, so the exact column depends on how the printer renders tabs.
        PrintOutFormat.setText("Operator \t:" + shiftModel.EMP_NO);
        PrintOutFormat.newLine();

        PrintOutFormat.setText("No. Shift \t:" + shiftModel.SHIFT_NO);
        PrintOutFormat.newLine();

        PrintOutFormat.addLineSeperator();
        PrintOutFormat.setText("BBM");
        PrintOutFormat.newLine();


        // The difference is (cash + voucher) minus (sales - operating cost); for example, cash
        // 100000 + voucher 20000 - (150000 - 10000) gives -20000, a shortfall. The voucher value
        // goes through Integer.parseInt, so its text must be a whole number without a decimal
        // point, or a NumberFormatException is thrown.
        double SelisihBBM = (Double.parseDouble(String.valueOf(shiftModel.SUM_CASHFUEL))
                + Integer.parseInt(String.valueOf(shiftModel.SUM_VOUCHERFUEL)))
                - (Double.parseDouble(String.valueOf(shiftModel.SUM_SALESFUEL))
                - Double.parseDouble(String.valueOf(shiftModel.SUM_BIAYA_OPERASIONAL)));


        // Net bill is sales minus operating cost, the same subtraction used in the difference
        // above, so the difference always equals cash + voucher - this total.
        double TotalAmountBBM = (Double.parseDouble(String.valueOf(shiftModel.SUM_SALESFUEL))
                - Double.parseDouble(String.valueOf(shiftModel.SUM_BIAYA_OPERASIONAL)));
        /*
        BODY START
        1. TOTAL TAGIHAN BBM
        2. CASH
        3. VOUCHER
        4. SELISIH
        */


        PrintOutFormat.setText(
                "Total Tagihan : " + TextHelper.convertToMoneyFormat_IDR(String.valueOf(TotalAmountBBM), "Rp", false)
        );
        PrintOutFormat.newLine();

        PrintOutFormat.setText(
                "Uang Tunai    : " + TextHelper.convertToMoneyFormat_IDR(String.valueOf(shiftModel.SUM_CASHFUEL), "Rp", false)
        );
        PrintOutFormat.newLine();

        PrintOutFormat.setText(
                "Voucher       : " + TextHelper.convertToMoneyFormat_IDR(String.valueOf(shiftModel.SUM_VOUCHERFUEL), "Rp", false)
        );
        PrintOutFormat.newLine();

        PrintOutFormat.setText(
                "Selisih       : " + TextHelper.convertToMoneyFormat_IDR(String.valueOf(SelisihBBM), "Rp", false)
        );
        PrintOutFormat.newLine();
        //CHECK APAKAH REASON KOSONG
        if (shiftModel.REASON_BBM == null) {
            // A null reason prints a bare "-" with no label, while an empty string still prints
            // the "Alasan" label with nothing after it.
            PrintOutFormat.setText("-");
        } else {
            PrintOutFormat.setText(
                    "Alasan        : " + shiftModel.REASON_BBM
            );
        }


        PrintOutFormat.newLine();
        /*BODY END*/
        //BBM END
        /*FOOTER START*/
        PrintOutFormat.newLine();
        // The blank line before and the separator after close the fuel body before its footer.
        PrintOutFormat.addLineSeperator();
        PrintOutFormat.newLine();

        // The spare-part difference uses the same rule with returns in place of operating cost:
        // cash 50000 + voucher 0 - (60000 - 5000) gives -5000. The voucher again goes through
        // Integer.parseInt.
        double Selisih = Double.parseDouble(String.valueOf(shiftModel.SUM_CASHNONFUEL)) + Integer.parseInt(String.valueOf(shiftModel.SUM_VOUCHERNONFUEL)) - (Double.parseDouble(String.valueOf(shiftModel.SUM_SALESNONFUEL)) - Double.parseDouble(String.valueOf(shiftModel.SUM_RETURNNONFUEL)));
        double TotalAmount = (Double.parseDouble(String.valueOf(shiftModel.SUM_SALESNONFUEL)) - Double.parseDouble(String.valueOf(shiftModel.SUM_RETURNNONFUEL)));


        //FOOTER BBM

        PrintOutFormat.alignCenter();
        // The ".F" suffix tags the fuel part and the ".N" suffix below tags the spare-part part,
        // so the two slips of one shift can be told apart.
        PrintOutFormat.setText(FileName + ".F");
        PrintOutFormat.newLine();

        PrintOutFormat.setText("Tgl Cetak " + TextHelper.formatDateToString_DD_MMM_YYYY_Hour_Minute(CurrentDateTimeShift_Out, "-", true));
        PrintOutFormat.newLine();
        PrintOutFormat.newLine();
        //SPAREPART
		/*HEADER START*/
        PrintOutFormat.addLineSeperatorCut();
        PrintOutFormat.newLine();
        PrintOutFormat.newLine();

        PrintOutFormat.setText("SPAREPART");
        PrintOutFormat.newLine();

        PrintOutFormat.setText(siteModel.SITE_CODE + " - " + siteModel.SITE_DESCRIPTION);
        PrintOutFormat.newLine();

        PrintOutFormat.setText("Shift " + ShiftNumber + " - " + TextHelper.formatDateToString_DD_MMM_YYYY(shiftModel.TIMESTAMP, "-", false));
        PrintOutFormat.newLine();

        // No upload happens here; the same PRINT_COUNTER value read at the start is printed, so
        // both slips carry the same copy number.
        if (StatusCounter) {
            PrintOutFormat.setText("--------------COPY " + shiftModelNew.PRINT_COUNTER + "------------");
        } else {
            PrintOutFormat.addLineSeperator();

        }
        /*HEADER END*/

        /*BODY START*/

        //RECEIPT START
        PrintOutFormat.alignLeft();
        PrintOutFormat.setText("Operator \t:" + shiftModel.EMP_NO);
        PrintOutFormat.newLine();

        PrintOutFormat.setText("No. Shift \t:" + shiftModel.SHIFT_NO);
        PrintOutFormat.newLine();

        PrintOutFormat.addLineSeperator();
        PrintOutFormat.setText("SPAREPART");
        PrintOutFormat.newLine();


		/*
        BODY START
		1. TOTAL TAGIHAN sparepart
		2. CASH
		3. VOUCHER
		4. SELISIH
		*/
        PrintOutFormat.setText(
                "Total Tagihan : " + TextHelper.convertToMoneyFormat_IDR(String.valueOf(TotalAmount), "Rp", false)
        );
        PrintOutFormat.newLine();

        PrintOutFormat.setText(
                "Uang Tunai    : " + TextHelper.convertToMoneyFormat_IDR(String.valueOf(shiftModel.SUM_CASHNONFUEL), "Rp", false)
        );
        PrintOutFormat.newLine();

        PrintOutFormat.setText(
                "Voucher       : " + TextHelper.convertToMoneyFormat_IDR(String.valueOf(shiftModel.SUM_VOUCHERNONFUEL), "Rp", false)
        );
        PrintOutFormat.newLine();

        PrintOutFormat.setText(
                "Selisih       : " + TextHelper.convertToMoneyFormat_IDR(String.valueOf(Selisih), "Rp", false)
        );
        PrintOutFormat.newLine();


        //CHECK APAKAH REASON KOSONG
        if (shiftModel.REASON_PART == null) {
            // As in the fuel part, a null reason prints only "-".
            PrintOutFormat.setText("-");
        } else {
            PrintOutFormat.setText(
                    "Alasan        : " + shiftModel.REASON_PART
            );
        }

        PrintOutFormat.newLine();
        /*BODY END*/
        /*FOOTER START*/
        //SPAREPART
        PrintOutFormat.newLine();
        PrintOutFormat.addLineSeperator();

        PrintOutFormat.alignCenter();
        // The spare-part footer repeats the fuel footer's base name and timestamp, changing only
        // the suffix.
        PrintOutFormat.setText(FileName + ".N");
        PrintOutFormat.newLine();

        PrintOutFormat.setText("Tgl Cetak " + TextHelper.formatDateToString_DD_MMM_YYYY_Hour_Minute(CurrentDateTimeShift_Out, "-", true));
        PrintOutFormat.newLine();
        PrintOutFormat.addLineSeperator();

        PrintOutFormat.newLine();

        PrintOutFormat.alignCenter();
        // The app version line is printed last, centered, just before the paper feed.
        PrintOutFormat.setText(getVersion());
        PrintOutFormat.newLine();
        PrintOutFormat.feed((byte) 0x01);
        // Navigation is part of construction, so creating this object both builds the receipt and
        // switches the screen to MainActivity.
        direct(context);
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK lets startActivity work when the given Context is not an Activity,
     * for example an application or service context.
     */
    public void direct(Context conn) {
        Intent i;
        i = new Intent(conn, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        conn.startActivity(i);
    }

    /**
     * Joins a version string and a build number with a slash, giving the text printed at the
     * bottom of the receipt.
     */
    public static String getVersion() {
        return "2.0.77" + "/" + 77;
    }

    public static String getDeviceId(Context c) {
        // ANDROID_ID is a per-device value from Settings.Secure; the SuppressLint annotation
        // silences the lint warning about reading a hardware identifier.
        @SuppressLint("HardwareIds") String DeviceID = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        return DeviceID;
    }
}
