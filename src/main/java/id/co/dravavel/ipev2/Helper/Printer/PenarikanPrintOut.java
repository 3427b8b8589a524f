/*
 * Builds a goods-withdrawal slip as PrintOptions commands in the constructor: site header, a fixed
 * "PENARIKAN SPAREPART" title, document and driver details, item rows, a closing status line with
 * optional signature names, and a footer. Item code "110357" changes the layout: if it is the
 * first item, an SPM line is added and the value column is labelled "Liter"; its rows show the
 * received quantity and are printed even when the difference is zero. Other items appear only when
 * their difference is nonzero, and any such row sets itemStatus, which picks the closing message
 * and the signature line. The first element of GR1 is read, so the list must not be empty.
 */
package id.co.dravavel.ipev2.Helper.Printer;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import id.co.dravavel.ipev2.DBHelper.GoodsReturnDBHelper;
import id.co.dravavel.ipev2.Helper.TextHelper;
import id.co.dravavel.ipev2.Model.GoodsReturn0Model;
import id.co.dravavel.ipev2.Model.SiteModel;

import java.sql.Timestamp;
import java.util.List;

public class PenarikanPrintOut {
    public PrintOptions PrintOutFormat = null;
    Bundle HeaderData = null;
    TextHelper textHelper = new TextHelper();

    public PenarikanPrintOut(Context context, SiteModel sitePrintModels,
                             GoodsReturn0Model GR0,List<GoodsReturnDBHelper.goodReturnPrintModel> GR1,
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
        // Both an empty value and the text "null" print as " - ".
        PrintOutFormat.setText(sitePrintModels.getSITE_ADDRESS1().equals("") ? " - " : sitePrintModels.getSITE_ADDRESS1().equals("null") ? " - " : sitePrintModels.getSITE_ADDRESS1());
        PrintOutFormat.newLine();
        PrintOutFormat.addLineSeperator();
        PrintOutFormat.newLine();
        //endregion
        String itemType = "SPAREPART";
        // Stays false unless a printed row has an item code other than "110357".
        boolean itemStatus = false;
        PrintOutFormat.setText("PENARIKAN "+itemType);
        PrintOutFormat.newLine();
        if(isReprint){
            PrintOutFormat.setText("--------------COPY--------------");
            PrintOutFormat.newLine();
        }

        //region[Print_Item]
        PrintOutFormat.addLineSeperator();
        PrintOutFormat.newLine();
        PrintOutFormat.alignLeft();
        PrintOutFormat.setText("Nomor." + "\t: " + GR0.getREF_DOC_NO());
        PrintOutFormat.newLine();
        PrintOutFormat.setText("Tanggal." + "\t: " + TextHelper.STR_DD_MM_YYYY_Hour_Minute(GR0.getGR_DATE(),"-",true));
        PrintOutFormat.newLine();
        PrintOutFormat.setText("Operator." + "\t: " + GR0.getOPERATOR_ID());
        PrintOutFormat.newLine();
        PrintOutFormat.setText("Transfer Order: " + GR0.getREF_DOC_NO());
        PrintOutFormat.newLine();
        String Temp = "Selisih";
        // Only the first item decides the column label and whether the SPM line appears. An empty
        // GR1 throws IndexOutOfBoundsException here.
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

        for (GoodsReturnDBHelper.goodReturnPrintModel items : GR1) {
            // By default the value column shows the difference; "110357" rows show the received
            // quantity instead.
            int Receive = items.getSELISIH();
            if(items.getITEM_CODE().equals("110357")){
                 Receive = items.getRECEIVE_QTY();
            }

            // Code "110357" always passes this check; other codes pass only with a nonzero
            // difference. Example: item "A" with difference -2 prints "A\t\t-2" and sets
            // itemStatus. "110357" with difference 0 and received 5000 prints "110357\t\t5000" and
            // leaves itemStatus false.
            if((items.getSELISIH() == 0 && items.getITEM_CODE().equals("110357")) || items.getSELISIH() != 0){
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
        // With a difference: the "selisih" message plus an "Operator\t\tDriver" line. Otherwise:
        // the "lengkap" message and an empty signature line, whose newLine is still written.
        String printCase = itemStatus ? "--- Ditarik dengan selisih di atas ---" : "--- Ditarik dengan lengkap ---";
        signature = itemStatus ? signature + "Operator" + "\t\t"+"Driver" :"";
        Timestamp timeStamp = new Timestamp(System.currentTimeMillis());
        // small(true) is turned on before the status message and is not turned off later in this
        // constructor.
        PrintOutFormat.small(true);;
        PrintOutFormat.setText(printCase);
        PrintOutFormat.alignCenter();
        PrintOutFormat.newLine();
        // Together with the newLine above and the one before it, this leaves blank lines between
        // the status message and the signature names.
        PrintOutFormat.newLine();
        PrintOutFormat.newLine();
        PrintOutFormat.setText(signature);
        PrintOutFormat.newLine();
        PrintOutFormat.addLineSeperator();
        PrintOutFormat.newLine();
        PrintOutFormat.alignCenter();
        // Footer shows the fixed version label and the time the slip was built.
        PrintOutFormat.setText(getVersion());
        PrintOutFormat.newLine();
        PrintOutFormat.setText("Tgl Cetak " + TextHelper.formatDateToString_DD_MMM_YYYY_Hour_Minute(timeStamp, "-", true));
        PrintOutFormat.newLine();
        PrintOutFormat.feed((byte) 1);
        //endregion
    }
    public static String getVersion() {
        String _VersionCode = "2.0.77" +"/"+ String.valueOf(77);
        return (_VersionCode);
    }

    public static String getDeviceId(Context context) {
        // Returns ANDROID_ID for the given context; the slip does not use it.
        String _DeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return (_DeviceId);
    }
}
