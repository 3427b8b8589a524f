/*
 * Builds a sales receipt as a series of PrintOptions commands, all issued inside the constructor:
 * site header, sale details, one block per sold item, an optional voucher section, totals and a
 * footer with the print time. Before writing the receipt, the constructor loads the voucher rows
 * for the sale's shift and invoice number, and prints them only if SalesDBHelper.checkVoucher
 * confirms a voucher. The finished command sequence stays in the public PrintOutFormat field. When
 * isHistory is false, the constructor also opens HistoryActivity. getVersion and getDeviceId are
 * static and do not touch the receipt.
 */
package id.co.dravavel.ipev2.Helper.Printer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import id.co.dravavel.ipev2.DBHelper.SalesDBHelper;
import id.co.dravavel.ipev2.DBHelper.VoucherDBHelper;
import id.co.dravavel.ipev2.Helper.TextHelper;
import id.co.dravavel.ipev2.Model.Sales0Model;
import id.co.dravavel.ipev2.Model.Sales1Model;
import id.co.dravavel.ipev2.Model.SalesPaymentModel;
import id.co.dravavel.ipev2.Model.SiteModel;
import id.co.dravavel.ipev2.Model.VoucherModel;
import id.co.dravavel.ipev2.Pages.History.HistoryActivity;

import java.sql.Timestamp;
import java.util.List;

public class PaymentPrintOut {
    /**
     * Every command in the constructor is written here, so it holds the whole receipt once
     * construction returns.
     */
    public PrintOptions PrintOutFormat = null;
    Bundle HeaderData = null;
    TextHelper textHelper = new TextHelper();
    VoucherDBHelper conn;
    /**
     * Filled once, before any printing, and read only in the voucher section.
     */
    List<VoucherModel> voucherModels;
    SalesDBHelper salesCon;

    public PaymentPrintOut(Context context, SiteModel siteData, Sales0Model sales0Model,
                           List<Sales1Model> sales1Model, SalesPaymentModel salesPaymentModel,
                           boolean isReprint,boolean isFuelPage,boolean isHistory) {
        //region [CONTEXT INITIALIZED]
        PrintOutFormat = new PrintOptions();
        conn = new VoucherDBHelper(context);
        // Captured at the start and printed as the "Tgl Cetak" footer, so it shows the print time,
        // not the sale date from sales0Model.
        Timestamp timeStamp = new Timestamp(System.currentTimeMillis());
        //endregion

        // Single quotes are doubled so the values stay inside their SQL literals
        voucherModels = conn.SelectVoucherPrint(" b.REDEEMED_SHIFT = '"+String.valueOf(sales0Model.getSHIFT_NO()).replace("'", "''")+"' AND INVOICE_NUMBER = '"+String.valueOf(sales0Model.getSALES_DOC_NO()).replace("'", "''")+"'");
        //region[Print_Header]
        PrintOutFormat.resetAll();
        // resetAll and initialize are the first calls on the buffer, made before any alignment or
        // text.
        PrintOutFormat.initialize();
        PrintOutFormat.alignCenter();
        PrintOutFormat.setText(siteData.getSITE_CODE() + " - " + siteData.getSITE_DESCRIPTION());
        PrintOutFormat.newLine();
        // A null or empty first address line prints " - ", so the header keeps the same number of
        // lines.
        PrintOutFormat.setText(siteData.getSITE_ADDRESS1() == null || siteData.getSITE_ADDRESS1().equals("") ? " - " : siteData.getSITE_ADDRESS1());
        PrintOutFormat.newLine();
        PrintOutFormat.addLineSeperator();
        PrintOutFormat.newLine();
        PrintOutFormat.setText("PENJUALAN");
        PrintOutFormat.newLine();
        // Reprints get a COPY banner under the title; nothing else in the layout changes.
        if(isReprint){
            PrintOutFormat.setText("--------------COPY--------------");
            PrintOutFormat.newLine();
        }
        //endregion
        //region[Print_Item]
        PrintOutFormat.addLineSeperator();
        PrintOutFormat.newLine();
        PrintOutFormat.alignLeft();
        PrintOutFormat.setText("Nomor." + "\t: " + sales0Model.getSALES_DOC_NO());
        PrintOutFormat.newLine();
        PrintOutFormat.setText("Tanggal." + "\t: " + TextHelper.formatDateToString_DD_MM_YYYY_Hour_Minute(sales0Model.getSALES_DATE(),"-",true));
        PrintOutFormat.newLine();
        PrintOutFormat.setText("Operator." + "\t: " + sales0Model.getOPERATOR_ID());
        PrintOutFormat.newLine();
        // Plate, phone and name each fall back to " - " when null or empty, so the label column is
        // always printed.
        PrintOutFormat.setText(sales0Model.getTNKB() == null || sales0Model.getTNKB().equals("") ? "No Pol."+"\t:  - " : "No Pol."+"\t: " + sales0Model.getTNKB());
        PrintOutFormat.newLine();
        PrintOutFormat.setText(sales0Model.getCUSTOMER_HP() == null || sales0Model.getCUSTOMER_HP().equals("") ? "No Telp."+"\t:  - " : "No Telp."+"\t: " + sales0Model.getCUSTOMER_HP());
        PrintOutFormat.newLine();
        PrintOutFormat.setText(sales0Model.getCUSTOMER_NAME() == null || sales0Model.getCUSTOMER_NAME().equals("") ? "Nama."+"\t:  - " : "Nama."+"\t: " + sales0Model.getCUSTOMER_NAME());
        PrintOutFormat.newLine();
        PrintOutFormat.alignLeft();
        PrintOutFormat.addLineSeperator();
        PrintOutFormat.newLine();
        PrintOutFormat.setText("Harga" + "\t" + "Jml " + " Subtotal");
        PrintOutFormat.newLine();
        PrintOutFormat.addLineSeperator();
        // Each item prints its name, then a price/quantity/subtotal line, plus two more lines
        // (promo amount and voucher number) when it has a discount.
        for (Sales1Model items : sales1Model) {
            PrintOutFormat.setText(items.getITEM_NAME());
            PrintOutFormat.newLine();
            // Parsed as a double so a fractional quantity counts in full toward the subtotal. A
            // non-numeric string throws NumberFormatException and stops the constructor.
            Double qty =Double.parseDouble(items.getQUANTITY());
            // The unit price is parsed as a whole number and multiplied by the parsed quantity.
            // Example: unit price "12500" and quantity "2" give a subtotal of 25000.
            double subtotalSales = Integer.parseInt(items.getUNIT_PRICE()) * qty;
            // The printed quantity is rounded to the nearest whole number, but the subtotal uses
            // the unrounded value. Example: price "12500" and quantity "2.6" print as "3" with a
            // subtotal of 32500.
            PrintOutFormat.setText("@"+ TextHelper.convertToMoneyFormat_IDR(String.valueOf(items.getUNIT_PRICE()),"Rp",false)+"\t"+Integer.toString(Math.round(Float.parseFloat(items.getQUANTITY()))) +"  "+ TextHelper.convertToMoneyFormat_IDR(String.valueOf(subtotalSales),"Rp",false));
            PrintOutFormat.newLine();
            // Only the exact string "0" hides the promo lines; any other text, such as "0.0",
            // prints them.
            if(!items.getTOTAL_DISCOUNT_AMOUNT().equals("0")){
                PrintOutFormat.setText(" Promo" + "\t   " + TextHelper.convertToMoneyFormat_IDR(String.valueOf(items.getTOTAL_DISCOUNT_AMOUNT()),"Rp",false));
                PrintOutFormat.newLine();
                PrintOutFormat.setText("    "+ items.getVOUCHER_NUMBER());
                PrintOutFormat.newLine();
            }
        }
        PrintOutFormat.addLineSeperator();
        // Prints the stored pre-discount total from the sales header; it is not recomputed from
        // the item subtotals above.
        PrintOutFormat.setText("Total Belanja"+"\t   " + TextHelper.convertToMoneyFormat_IDR(String.valueOf(sales0Model.getTOTAL_BEFORE_DISC()),"Rp",false));
        PrintOutFormat.newLine();
        // Any exception in the voucher section is caught and ignored, so printing continues with
        // "Total Bayar". Lines already written before the failure stay in the buffer.
        try {
            salesCon = new SalesDBHelper(context);
            // The voucher list was loaded earlier, but it is printed only when this check, keyed
            // by document number and shift, returns true.
            boolean voucher_Check = salesCon.checkVoucher(sales0Model.getSALES_DOC_NO(), sales0Model.getSHIFT_NO());
            if (voucher_Check) {
                PrintOutFormat.setText("Voucher");
                for (VoucherModel items : voucherModels) {
                    PrintOutFormat.newLine();
                    PrintOutFormat.setText("  " + items.getVOUCHER_NUMBER() + " " + TextHelper.convertToMoneyFormat_IDR(String.valueOf(items.getVOUCHER_AMOUNT()), "Rp", false));
                }
                PrintOutFormat.newLine();
            }
        }
        catch (Exception e){}
        PrintOutFormat.newLine();
        // Amount due is the stored after-discount total, printed after any voucher lines.
        PrintOutFormat.setText("Total Bayar"+"\t   " + TextHelper.convertToMoneyFormat_IDR(String.valueOf(sales0Model.getTOTAL_AFTER_DISC()),"Rp",false));
        PrintOutFormat.newLine();
        PrintOutFormat.addLineSeperator();
        PrintOutFormat.alignCenter();
        PrintOutFormat.setText(getVersion());
        PrintOutFormat.newLine();
        PrintOutFormat.setText("Tgl Cetak " + TextHelper.formatDateToString_DD_MMM_YYYY_Hour_Minute(timeStamp, "-", true));
        PrintOutFormat.newLine();
        // One feed after the footer ends the receipt.
        PrintOutFormat.feed((byte) 1);
        //endregion
        //region [Status_Cetakan]
        if(!isHistory){
            // Starting the activity here means that creating a receipt outside history also
            // navigates to the history screen.
            Intent back = new Intent(context, HistoryActivity.class);
            context.startActivity(back);
        }
        //endregion
    }
    /**
     * Returns the fixed label "2.0.77/77", made by joining the two literals with a slash. It
     * appears in every receipt footer.
     */
    public static String getVersion() {
        String _VersionCode = "2.0.77" +"/"+ String.valueOf(77);
        return (_VersionCode);
    }

    public static String getDeviceId(Context context) {
        // Reads ANDROID_ID through the given context's content resolver; the receipt does not use
        // it.
        String _DeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return (_DeviceId);
    }
}
