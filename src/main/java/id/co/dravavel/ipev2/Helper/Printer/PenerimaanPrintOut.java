/*
 * Builds a goods-receipt slip as PrintOptions commands in the constructor: site header, a title
 * chosen from the first item's code, document, transfer order and driver details, item rows, a
 * closing status line with optional signature names, and a footer. Item code "110357" makes the
 * title "BBM", adds an SPM line, labels the value column "Liter", and prints that item's received
 * quantity even when its difference is zero. Other items appear only when their difference is
 * nonzero, and any such row sets itemStatus, which picks between the "selisih" and "lengkap"
 * messages and decides whether signature names appear. GR1 must hold at least one element.
 */
package id.co.dravavel.ipev2.Helper.Printer;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import id.co.dravavel.ipev2.DBHelper.GoodsReceiptDBHelper;
import id.co.dravavel.ipev2.Helper.TextHelper;
import id.co.dravavel.ipev2.Model.GoodsReceipt0Model;
import id.co.dravavel.ipev2.Model.SiteModel;

import java.sql.Timestamp;
import java.util.List;

public class PenerimaanPrintOut {
    public PrintOptions PrintOutFormat = null;
    Bundle HeaderData = null;
    TextHelper textHelper = new TextHelper();

    public PenerimaanPrintOut(Context context, SiteModel sitePrintModels,
                              GoodsReceipt0Model GR0,List<GoodsReceiptDBHelper.goodReceiptPrintModel> GR1,
                              boolean isReprint) {
        PrintOutFormat = new PrintOptions();
        PrintOutFormat.resetAll();
        PrintOutFormat.initialize();
        PrintOutFormat.alignCenter();

        //region[Print_Header]
        PrintOutFormat.setText(sitePrintModels.getSITE_CODE());
        PrintOutFormat.newLine();
        PrintOutFormat.setText(sitePrintModels.getSITE_DESCRIPTION());
        PrintOutFormat.newLine();
        // An empty value or the text "null" prints " - "; the newLine that ends this line comes
        // after the title is chosen.
        PrintOutFormat.setText(sitePrintModels.getSITE_ADDRESS1().equals("") ? " - " : sitePrintModels.getSITE_ADDRESS1().equals("null") ? " - " : sitePrintModels.getSITE_ADDRESS1());
        //endregion
        boolean itemStatus = false;
        // The first item decides the title: "110357" gives "PENERIMAAN BBM", anything else
        // "PENERIMAAN SPAREPART". An empty GR1 throws IndexOutOfBoundsException here.
        String itemType = GR1.get(0).getITEM_CODE().equals("110357") ? "BBM" : "SPAREPART";
        PrintOutFormat.newLine();
        PrintOutFormat.addLineSeperator();
        PrintOutFormat.newLine();
        PrintOutFormat.setText("PENERIMAAN "+itemType);
        PrintOutFormat.newLine();
        if(isReprint){
            PrintOutFormat.setText("--------------COPY--------------");
            PrintOutFormat.newLine();
        }

        //region[Print_Item]
        PrintOutFormat.addLineSeperator();
        PrintOutFormat.newLine();
        PrintOutFormat.alignLeft();
        // Uses the receipt's own document number; the transfer-order line below shows the
        // reference document.
        PrintOutFormat.setText("Nomor." + "\t: " + GR0.getGR_DOC_NO());
        PrintOutFormat.newLine();
        PrintOutFormat.setText("Tanggal." + "\t: " + TextHelper.STR_DD_MM_YYYY_Hour_Minute(GR0.getGR_DATE(),"-",true));
        PrintOutFormat.newLine();
        PrintOutFormat.setText("Operator." + "\t: " + GR0.getOPERATOR_ID());
        PrintOutFormat.newLine();
        PrintOutFormat.setText("Transfer Order: " + GR0.getREF_DOC_NO());
        PrintOutFormat.newLine();
        String Temp = "Selisih";
        // Same first-item test as the title: for fuel receipts the column reads "Liter" and the
        // SPM line is added.
        if(GR1.get(0).getITEM_CODE().equals("110357")){
            Temp = "Liter";
            PrintOutFormat.setText("SPM." + "\t: " +GR0.getTRIP_CODE());
            PrintOutFormat.newLine();
        }
        PrintOutFormat.setText("Nama Driver." + "\t: " + GR0.getDRIVER_NAME());
        PrintOutFormat.newLine();
        PrintOutFormat.setText("No Polisi Truk: " + GR0.getTRUCK_TNKB());
        PrintOutFormat.newLine();

        PrintOutFormat.addLineSeperator();
        PrintOutFormat.newLine();
        PrintOutFormat.setText("Item" + "\t"  + "\t"  + Temp );
        PrintOutFormat.newLine();
        PrintOutFormat.addLineSeperator();

        for (GoodsReceiptDBHelper.goodReceiptPrintModel items : GR1) {
            // The column shows the difference, or the received quantity for "110357".
            int Receive = items.getSELISIH();
            if(items.getITEM_CODE().equals("110357")){
                Receive = items.getRECEIVE_QTY();
            }

            // Other codes print only with a nonzero difference. Example: item "B" with difference
            // 3 prints "B\t\t3" and sets itemStatus; with difference 0 it is skipped. "110357"
            // with received 8000 prints "110357\t\t8000" and leaves itemStatus false.
            if((items.getSELISIH() == 0 && items.getITEM_CODE().equals("110357")) || items.getSELISIH() != 0) {
                if(!items.getITEM_CODE().equals("110357")){
                    itemStatus = true;
                }
                PrintOutFormat.setText(items.getITEM_CODE() +"\t"+"\t"+ Receive);
                PrintOutFormat.newLine();
                PrintOutFormat.setText(items.getITEM_NAME());
                PrintOutFormat.alignLeft();
                PrintOutFormat.newLine();
            }
        }
        PrintOutFormat.newLine();
        PrintOutFormat.addLineSeperator();
        PrintOutFormat.newLine();
        String signature = "";
        // With a difference: the "selisih" message and an "Operator\t\tDriver" line for
        // signatures. Otherwise: the "lengkap" message and an empty signature line.
        String printCase = itemStatus ?  "--- Diterima dengan selisih di atas ---" : "--- Diterima dengan lengkap ---";
        signature = itemStatus ? signature + "Operator" + "\t\t"+"Driver" :"";
        Timestamp timeStamp = new Timestamp(System.currentTimeMillis());
        // small(true) is turned on here and is not turned off later in this constructor.
        PrintOutFormat.small(true);;
        PrintOutFormat.setText(printCase);
        PrintOutFormat.alignCenter();
        PrintOutFormat.newLine();
        // Blank lines between the status message and the signature names.
        PrintOutFormat.newLine();
        PrintOutFormat.newLine();
        PrintOutFormat.setText(signature);
        PrintOutFormat.newLine();
        PrintOutFormat.addLineSeperator();
        PrintOutFormat.newLine();
        PrintOutFormat.alignCenter();
        PrintOutFormat.setText(getVersion());
        PrintOutFormat.newLine();
        PrintOutFormat.setText("Tgl Cetak " + TextHelper.formatDateToString_DD_MMM_YYYY_Hour_Minute(timeStamp, "-", true));
        PrintOutFormat.newLine();
        // One feed after the footer's print time ends the slip.
        PrintOutFormat.feed((byte) 1);
        //endregion
    }
    public static String getVersion() {
        // Returns the fixed label "2.0.77/77" printed in the footer.
        String _VersionCode = "2.0.77" +"/"+ String.valueOf(77);
        return (_VersionCode);
    }

    public static String getDeviceId(Context context) {
        // Returns ANDROID_ID for the given context; nothing in the slip reads it.
        String _DeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return (_DeviceId);
    }
}
