/*
 * Builds the receipt layout for one operating-expense record by adding commands to the public
 * PrintOutFormat field, all in the constructor, so the layout is ready to read as soon as the
 * object exists. The layout runs from a centred site header, through a "COPY" banner shown only on
 * reprints and the left-aligned expense fields, to a centred footer with the version and print
 * time. The print time comes from currentTime, which is set when the object is created.
 */
package id.co.dravavel.ipev2.Helper.Printer;

import android.content.Context;
import android.os.Bundle;

import id.co.dravavel.ipev2.Helper.TextHelper;
import id.co.dravavel.ipev2.Model.OpeXModel;
import id.co.dravavel.ipev2.Model.SiteModel;

import java.sql.Timestamp;

public class OpexPrintOut {
    public PrintOptions PrintOutFormat = null;
    Bundle HeaderData = null;
    TextHelper textHelper = new TextHelper();
    /**
     * Captured once when the object is created, so the "Tgl Cetak" line shows when this layout was
     * built, not when the expense happened.
     */
    Timestamp currentTime = new Timestamp(System.currentTimeMillis());

    public OpexPrintOut(final Context currentActivity, SiteModel _SiteModel , OpeXModel _opexModel, boolean Reprint) {


        PrintOutFormat = new PrintOptions();
        PrintOutFormat.resetAll();
        PrintOutFormat.initialize();
        PrintOutFormat.alignCenter();

        PrintOutFormat.newLine();
        PrintOutFormat.setText(_SiteModel.getSITE_CODE()+ " - "+ _SiteModel.getSITE_DESCRIPTION());
        PrintOutFormat.newLine();
        // A null or empty first address line prints " - " instead, so the header always has its
        // address row.
        if (_SiteModel.getSITE_ADDRESS1() != null && !_SiteModel.getSITE_ADDRESS1().equals("")) {
            PrintOutFormat.setText(_SiteModel.getSITE_ADDRESS1());
        } else {
            PrintOutFormat.setText(" - ");
        }
        PrintOutFormat.newLine();
        PrintOutFormat.addLineSeperator();
        PrintOutFormat.newLine();
        PrintOutFormat.setText("Biaya Operasional");
        PrintOutFormat.newLine();

        // Only reprints get the dashed COPY banner, which tells a duplicate receipt apart from the
        // first one.
        if (Reprint) {
            PrintOutFormat.setText("--------------COPY--------------");
            PrintOutFormat.newLine();
        }
        PrintOutFormat.addLineSeperator();
        PrintOutFormat.newLine();
        PrintOutFormat.alignLeft();
        PrintOutFormat.setText("Nomor \t: " + _opexModel.getOPEX_DOC_NO());
        PrintOutFormat.newLine();
        PrintOutFormat.setText("Shift No \t: " + _opexModel.getSHIFT_NO());
        PrintOutFormat.newLine();
        PrintOutFormat.setText("Operator \t: " + _opexModel.getCREATION_USER_ID());
        PrintOutFormat.newLine();
        PrintOutFormat.setText("Tanggal \t: " + TextHelper.formatDateToString_DD_MM_YYYY_Hour_Minute(_opexModel.getOPEX_DATE(), "-", true) );
        PrintOutFormat.newLine();
        PrintOutFormat.setText("Kategori Biaya: " + _opexModel.getOPEX_CATEGORY()+ " - " + _opexModel.getCHANGE_USER_ID());
        PrintOutFormat.newLine();
        // The amount is turned into a String first because the money formatter takes text, and it
        // adds the "Rp" prefix.
        PrintOutFormat.setText("Nominal \t: " + TextHelper.convertToMoneyFormat_IDR(String.valueOf(_opexModel.getOPEX_AMOUNT()), "Rp", false));
        PrintOutFormat.newLine();
        PrintOutFormat.setText("Keterangan    : " + _opexModel.getREMARKS() );
        PrintOutFormat.newLine();
        PrintOutFormat.addLineSeperator();
        PrintOutFormat.newLine();
        PrintOutFormat.alignCenter();
        PrintOutFormat.setText(getVersion());
        PrintOutFormat.newLine();

        // This uses a day-month-year formatter that differs by name from the one used for the
        // expense date above.
        PrintOutFormat.setText("Tgl Cetak " + TextHelper.formatDateToString_DD_MMM_YYYY_Hour_Minute(this.currentTime,"-", true) );
        PrintOutFormat.newLine();

        PrintOutFormat.feed((byte) 1);

    }

    //digunakan untuk mendapatkan ANDROID_ID perangkat
    public static String getDeviceId(Context context) {
        return android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    public static String getVersion() {
        // The concatenation gives "2.0.77/77", which is printed in the receipt footer.
        return "2.0.77" + "/" + 77;
    }
}
