/*
 * Shows a finished spare-part sale from history and reprints its receipt on a Bluetooth ESC/POS
 * printer. onCreate reads the document number from the intent extras, and ShowData fills the
 * read-only form and, through showClaimItem, the item list. The print button runs printSales,
 * which loads the header, site, payment and item rows. printBluetooth then builds the receipt text
 * with getAsyncEscPosPrinter and hands it to AsyncBluetoothEscPosPrint. Several methods replace
 * the shared dbSales helper with a new instance before using it.
 */
package id.co.dravavel.ipev2.Pages.History;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection;
import com.dantsu.escposprinter.textparser.PrinterTextParserImg;

import id.co.dravavel.ipev2.Adapter.ListViewSalesAdapter;
import id.co.dravavel.ipev2.Adapter.SalesReturnAdapter;
import id.co.dravavel.ipev2.DBHelper.SalesDBHelper;
import id.co.dravavel.ipev2.DBHelper.SalesPaymentDBHelper;
import id.co.dravavel.ipev2.DBHelper.SiteDBHelper;
import id.co.dravavel.ipev2.DBHelper.VoucherDBHelper;
import id.co.dravavel.ipev2.Helper.FormatMoney;
import id.co.dravavel.ipev2.Helper.PrinterESCPOS.AsyncBluetoothEscPosPrint;
import id.co.dravavel.ipev2.Helper.PrinterESCPOS.AsyncEscPosPrinter;
import id.co.dravavel.ipev2.Helper.TextHelper;
import id.co.dravavel.ipev2.Model.Sales0Model;
import id.co.dravavel.ipev2.Model.Sales1Model;
import id.co.dravavel.ipev2.Model.SalesPaymentModel;
import id.co.dravavel.ipev2.Model.SiteModel;
import id.co.dravavel.ipev2.Model.VoucherModel;
import id.co.dravavel.ipev2.R;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class HistorySalesActivity extends AppCompatActivity {
    Context context;
    /**
     * Showstruck and srcSales are looked up in onCreate but no other shown method reads them.
     */
    RelativeLayout srcSales, Showstruck, btnSubmitCetak;
    EditText edtNamaPelanggan, edtNopol, edtNoHP,
            edtVoucher;
    TextView
            lblCodeStruck,
            txtCash,
            txtTotalBayar,
            txtTotalBelanja, txtNominalVoucher,
            txtsoDocNo;
    TextHelper textHelper;
    /**
     * TotalByr holds the last header's TOTAL_AFTER_VAT string. soDocNo stays empty unless the
     * intent carries SO_DOC_NO, and it is the number the print button reprints.
     */
    String TotalByr = "",soDocNo = "";


    ArrayList<String> items;
    ListView listCart;
    ListViewSalesAdapter lsViewAdapter;
    private SalesDBHelper dbSales = null;
    private SiteDBHelper dbSite;
    private SalesReturnAdapter salesAdapter;
    private List<Sales1Model> sales1Models;
    private List<Sales0Model> sales0Models;
    private SalesPaymentDBHelper dbPayment;
    /**
     * Passed as the printer connection to getAsyncEscPosPrinter. Nothing in this class assigns it.
     */
    private BluetoothConnection selectedDevice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_sales_history);
        // The application context is kept and used for every database helper, the adapter and the
        // toasts below.
        context = getApplicationContext();
        dbSales = new SalesDBHelper( context );

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_clear_black_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // grandTotal touches no views, so it can run before findViewById. It also replaces the
        // dbSales helper created just above with a fresh one.
        grandTotal("0");

        this.txtTotalBayar = findViewById(R.id.txtTotalBayar);
        this.txtCash = findViewById(R.id.txtCash);
        this.txtTotalBelanja = findViewById(R.id.edtTotalBelanja);
        this.edtNamaPelanggan = findViewById(R.id.edtNamaPelanggan);
        this.edtNopol = findViewById(R.id.edtNopol);
        this.edtNoHP = findViewById(R.id.edtNoHP);
        this.lblCodeStruck = findViewById(R.id.lblCodeStruck);
        this.edtVoucher = findViewById(R.id.edtVoucher);
        this.txtNominalVoucher = findViewById(R.id.txtNominalVoucher);
        this.txtsoDocNo = findViewById(R.id.txtsoDocNo);
        this.btnSubmitCetak = findViewById(R.id.btnSubmitCetak);
        textHelper = new TextHelper();

        srcSales = findViewById(R.id.srcSales);
        Showstruck = findViewById(R.id.Showstruck);
        listCart = findViewById(R.id.listCart);

        //call intent data
        Bundle getData=getIntent().getExtras();
        // The button stays disabled when there are no extras, because printing needs a document
        // number. It is enabled only after ShowData returns without throwing.
        this.btnSubmitCetak.setEnabled(false);
        if (getData != null) {
            String inNomor=getData.getString("SO_DOC_NO");
            Log.d("i", "onCreateView: "+inNomor);

            soDocNo = inNomor;
            ShowData(inNomor);
            this.btnSubmitCetak.setEnabled(true);
        }

        this.btnSubmitCetak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printSales(soDocNo);
            }
        });
    }

    // Doubles single quotes so a value can be embedded in a quoted SQL literal
    private static String escapeSql(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * The header query matches on SALES_DOC_NO, so normally one row comes back. If the query
     * returns nothing, the form fields keep their layout defaults and no item list is loaded. The
     * totals are parsed with Double.parseDouble and nothing here catches the exception, so a null
     * or non-numeric total throws out of onCreate.
     */
    public void ShowData(String SoDocNo) {
        dbSales.getReadableDatabase();
        sales0Models = new ArrayList<Sales0Model>();
        sales0Models = dbSales.SelectAllDataSales0(" SALES_DOC_NO = '" + escapeSql(SoDocNo) + "'");
        SalesPaymentDBHelper salesPaymentDBHelper = new SalesPaymentDBHelper(context);
        String VoucherCode = salesPaymentDBHelper.getVoucherCode(SoDocNo);

        txtsoDocNo.setText(SoDocNo);

        // The customer fields are disabled so the historical sale is shown read-only.
        edtNamaPelanggan.setEnabled(false);
        edtNopol.setEnabled(false);
        edtNoHP.setEnabled(false);

        FormatMoney formatMoney = new FormatMoney();
        for (Sales0Model salesModel : sales0Models) {
            String dgrandTotal = salesModel.getTOTAL_AFTER_VAT();
            // TOTAL_AFTER_VAT is shown both as the amount to pay and as the cash amount.
            txtTotalBayar.setText(formatMoney.Money(Double.parseDouble(salesModel.getTOTAL_AFTER_VAT())));
            txtCash.setText(formatMoney.Money(Double.parseDouble(salesModel.getTOTAL_AFTER_VAT())));
            txtTotalBelanja.setText(formatMoney.Money(Double.parseDouble(salesModel.getTOTAL_BEFORE_DISC())));
            txtNominalVoucher.setText(formatMoney.Money(Double.parseDouble(salesModel.getTOTAL_DISCOUNT_AMOUNT())));
            edtVoucher.setText(VoucherCode);
            edtNamaPelanggan.setText(salesModel.getCUSTOMER_NAME());
            edtNopol.setText(salesModel.getTNKB());
            edtNoHP.setText(salesModel.getCUSTOMER_HP());
            // This runs once per header row, and each call rebuilds the adapter from scratch, so
            // extra rows only overwrite the list.
            showClaimItem(SoDocNo);
            TotalByr = dgrandTotal;
            grandTotal(dgrandTotal);
        }
    }

    /**
     * Loads the sale's item rows in descending SEQUENCE order, so the highest sequence is listed
     * first, and binds them to listCart. Any exception is only logged, which leaves the list as it
     * was.
     */
    public void showClaimItem(String SalesDocNo) {
        try {
            sales1Models = new ArrayList<Sales1Model>();
            dbSales = new SalesDBHelper(context);
            dbSales.getReadableDatabase();
            // The document number is escaped before it goes into the quoted condition. For
            // example, A'1 becomes A''1.
            sales1Models = dbSales.SelectAllDataSales1(" a.SALES_DOC_NO = '" + escapeSql(SalesDocNo) + "' ORDER BY SEQUENCE DESC");
            salesAdapter = new SalesReturnAdapter(context, (ArrayList) sales1Models);
            listCart.setAdapter(salesAdapter);

        } catch (Exception e) {
            Log.d("error", "onCreateView: ERR" + e);
        }
    }


    //total bayar
    public String grandTotal(String nominal) {
        dbSales = new SalesDBHelper(context);
        try {
            items = new ArrayList<String>();
            items.clear();
            for (int i = 1; i <= 6; i++) {
                items.add(String.valueOf(nominal));
            }
        } catch (Exception e) {
            return "0";
        }
        FormatMoney formatMoney = new FormatMoney();
        Log.i("cash", "sumCash: " + formatMoney.Money(Double.parseDouble(nominal)));
        return formatMoney.Money(Double.parseDouble(nominal));
    }


    /**
     * Gathers everything the receipt needs for one document number and prints it with repr set to
     * true. Every reprint from this screen therefore carries the COPY banner.
     */
    public void printSales(String soDocNo) {

        Sales0Model salesModel = new Sales0Model("");
        salesModel = dbSales.SelectAllDataSales0Model(" SALES_DOC_NO = '" + escapeSql(soDocNo) + "'");

        dbPayment = new SalesPaymentDBHelper(context);
        dbSite = new SiteDBHelper(context);
        SiteModel dsite = new SiteModel();
        // Only one site record is read, and its code, description and address form the receipt
        // header.
        dsite = dbSite.SelectSite();

        SalesPaymentModel salesPaymentModel = new SalesPaymentModel();
        salesPaymentModel = dbPayment.SelectAllPayment(" SALES_DOC_NO = '" + escapeSql(soDocNo) + "' AND PAYMENT_TYPE = 'VOUCHER'");
        ArrayList<Sales1Model> sales11 = new ArrayList<Sales1Model>();
        List<Sales1Model> sales1Models =
                dbSales.SelectAllDataSales1(" c.SALES_DOC_NO = '" + escapeSql(soDocNo) + "' ORDER BY SEQUENCE DESC");
        // fromFuel is passed as true and salesPaymentModel as loaded, but the receipt builder
        // below reads neither.
        printBluetooth(true, dsite, salesModel, sales1Models, salesPaymentModel, true);
    }

    /**
     * The receipt text is built synchronously inside the try, before execute is called. A parse
     * error in an item or total is therefore caught here and shown as a toast instead of starting
     * a print job.
     */
    public void printBluetooth(final boolean repr, SiteModel dsite, Sales0Model salesModel, List<Sales1Model> sales1Models,
                               SalesPaymentModel salesPaymentModel2, boolean fromFuel) {
        try {
            new AsyncBluetoothEscPosPrint(HistorySalesActivity.this)
                    .execute(this.getAsyncEscPosPrinter(this.selectedDevice, repr, dsite, salesModel, sales1Models, salesPaymentModel2, fromFuel));
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds the full receipt markup for AsyncEscPosPrinter. The [L], [C] and [R] tags set
     * alignment, <b> sets bold and <img> embeds the logo. Text is assembled in this order: header,
     * customer block, one block per item, then totals, vouchers and footer.
     */
    public AsyncEscPosPrinter getAsyncEscPosPrinter(DeviceConnection printerConnection, boolean repr, SiteModel dsite, Sales0Model salesModel, List<Sales1Model> sales1Models,
                                                    SalesPaymentModel salesPaymentModel2, boolean fromFuel) {
        VoucherDBHelper voucherHelper = new VoucherDBHelper(context);
        Timestamp currentTimestamp = new Timestamp(System.currentTimeMillis());
        // Vouchers are looked up by the sale's shift number and invoice number. The result is used
        // only if checkVoucher later reports a voucher.
        List<VoucherModel> voucherModelList = voucherHelper.SelectVoucherPrint(
                " b.REDEEMED_SHIFT = '" + escapeSql(salesModel.getSHIFT_NO())
                        + "' AND INVOICE_NUMBER = '" + escapeSql(salesModel.getSALES_DOC_NO())
                        + "'"
        );

        String caption = "";
        AsyncEscPosPrinter printer = new AsyncEscPosPrinter(printerConnection, 203, 48f, 32);
        // The COPY banner line is centred with [C]. The plain separator has no alignment tag.
        if (repr) caption = "[C]--------------COPY--------------\n";
        else caption = "--------------------------------\n";

        // A null or empty plate, phone or name prints as "-" so its label line is never blank.
        String titleTnkb = (salesModel.getTNKB() != null && !salesModel.getTNKB().equals("")) ? "" + salesModel.getTNKB() : "-";
        String titlePhone = (salesModel.getCUSTOMER_HP() != null && !salesModel.getCUSTOMER_HP().equals("")) ? "" + salesModel.getCUSTOMER_HP() : "-";
        String titleNama = (salesModel.getCUSTOMER_NAME() != null && !salesModel.getCUSTOMER_NAME().equals("")) ? "" + salesModel.getCUSTOMER_NAME() : "-";
        String stItem = "";
        for (Sales1Model s1 : sales1Models) {

            // UNIT_PRICE and QUANTITY must be whole-number strings for Integer.parseInt. For
            // example, "15000" and "2" give a total of 30000, which is printed from "30000.0". A
            // value like "1.5" throws here, and the error ends up as the toast in printBluetooth.
            int total = Integer.parseInt(s1.getUNIT_PRICE()) * Integer.parseInt(s1.getQUANTITY());
            double rQty = Double.parseDouble(s1.getQUANTITY());
            String namaItem = "[L]" + s1.getITEM_NAME() + "\n";
            String kodeItem = "[L]" + s1.getITEM_CODE() + "\n";
            // The quantity column is rounded through Float, so "2" prints as 2. The line shows the
            // unit price, then the quantity centred, then the subtotal right-aligned.
            String IdUnit = "[L]@" + TextHelper.convertToMoneyFormat_IDR(String.valueOf(s1.getUNIT_PRICE()), "Rp", false) + "[C]" + Integer.toString(Math.round(Float.parseFloat(s1.getQUANTITY()))) + " [R]" + TextHelper.convertToMoneyFormat_IDR(String.valueOf((double) total), "Rp", false) + "\n";

            //diskon
            String DATAdiskon = "";
            // This is a plain string comparison, so the promo lines are skipped only when the
            // discount is exactly "0". A value such as "0.00" still prints them.
            if (!s1.getTOTAL_DISCOUNT_AMOUNT().equals("0")) {
                String diskon =
                        "[L]" + "  Promo  "
                                + "[R]"
                                + TextHelper.convertToMoneyFormat_IDR_NEW(
                                String.valueOf(s1.getTOTAL_DISCOUNT_AMOUNT()), "Rp", false, true)
                                + "\n";

                // The voucher number that produced the item discount is printed indented under the
                // promo amount.
                String kdiskon = "[L]" + "   " + s1.getVOUCHER_NUMBER() + "\n";
                DATAdiskon = diskon + kdiskon;
            }

            stItem = stItem + namaItem + kodeItem + IdUnit + DATAdiskon;
        }

        // voucher set
        String LINE_VOUCHER = "";
        String VCR = "";
        boolean hasVoucher;
        try {
            SalesDBHelper salesDBHelper = new SalesDBHelper(context);
            // A failure while checking for vouchers is treated as having no voucher, so the
            // receipt still prints without that section.
            hasVoucher = salesDBHelper.checkVoucher(salesModel.getSALES_DOC_NO(), salesModel.getSHIFT_NO());
        } catch (Exception e) {
            hasVoucher = false;
        }
        if (hasVoucher) {
            try {
                VCR = "[L]Voucher";

                // Iterate through each VoucherModel in the list and print voucher details
                for (VoucherModel voucherModel : voucherModelList) {
                    // Each voucher starts a new line before its number, with its amount
                    // right-aligned. A single newline after the loop ends the last voucher line.
                    LINE_VOUCHER = LINE_VOUCHER + "[L]\n " + voucherModel.getVOUCHER_NUMBER()
                            + "[R]"
                            + TextHelper.convertToMoneyFormat_IDR_NEW(
                            String.valueOf(voucherModel.getVOUCHER_AMOUNT()), "Rp", false, true);
                }
                LINE_VOUCHER = LINE_VOUCHER + "\n";
            } catch (Exception e) {
                // voucher lines collected so far are still printed
            }
        }

        String caption2 = "";
        String caption3 = "";
        // The site address is split into at most two header lines at 30 characters. A 45-character
        // address prints as 30 characters plus the remaining 15. Anything past 60 characters all
        // goes on the second line.
        if (dsite.getSITE_ADDRESS1() != null && !dsite.getSITE_ADDRESS1().equals("")){
            caption2 = dsite.getSITE_ADDRESS1();
            if (caption2.length()>30){
                String tempCaption = caption2.substring(0,30);
                caption3 = caption2.substring(30,(caption2.length()));
                caption2 = tempCaption;
            }else{
                caption3 = "";

            }
        } else {
            caption2 = "";
            caption3 = "";
        }

        // The logo drawable is loaded at medium density and turned into a hex string by
        // PrinterTextParserImg against this printer, so it fits the printer's settings.
        final AsyncEscPosPrinter printable = printer.setTextToPrint(
                "[C]" + "<img>" +
                        PrinterTextParserImg.bitmapToHexadecimalString(
                                printer, context.getApplicationContext().getResources().getDrawableForDensity(
                                        R.drawable.logoprint, DisplayMetrics.DENSITY_MEDIUM)
                        )
                        + "</img>" + "\n" +
                        "[L]\n" +
                        "[C]" + dsite.getSITE_CODE() + " - " + dsite.getSITE_DESCRIPTION() + "\n" +
                        "[C]" + caption2 + "\n" +
                        "[C]" + caption3 + "\n" +
                        "[L]\n" +
                        "[C]-------------------------------\n" +
                        "[C]<b>PENJUALAN SPAREPART</b>\n" +
                        caption +
                        "[L]\n" +
                        "[L]Nomor         : " + salesModel.getSALES_DOC_NO() + "\n" +
                        "[L]Tanggal       : " + TextHelper.formatDateToString_DD_MM_YYYY_Hour_Minute(salesModel.getSALES_DATE(),"-",true) + "\n" +
                        "[L]Operator      : " + salesModel.getOPERATOR_ID() + "\n" +
                        "[L]No Pol        : " + titleTnkb + "\n" +
                        "[L]No Telp       : " + titlePhone + "\n" +
                        "[L]Nama          : " + titleNama +
                        "\n" +
                        "\n" +
                        "[C]--------------------------------\n" +
                        "" +
                        "[L]<b>Harga</b> [C]<b>Jml</b> [R]<b>Subtotal</b>\n" +
                        "[C]--------------------------------\n" +
                        stItem +
                        "[L]\n" +
                        "[C]--------------------------------\n" +
                        "[L]Total Belanja [R]" +
                        TextHelper.convertToMoneyFormat_IDR(String.valueOf(salesModel.getTOTAL_BEFORE_DISC()), "Rp", false) +
                        "\n" +
                        //voucher
                        VCR +
                        LINE_VOUCHER +
                        "[L]Total Bayar [R]" +
                        TextHelper.convertToMoneyFormat_IDR(String.valueOf(salesModel.getTOTAL_AFTER_DISC()), "Rp", false) +
                        "\n" +
                        "[C]--------------------------------\n" +
                        "" +
                        "\n" +
                        "[C]" + getVersion() +
                        "\n" +
                        "[C]Tgl Cetak " + TextHelper.formatDateToString_DD_MMM_YYYY_Hour_Minute(currentTimestamp, "-", true) +
                        "\n"
        );

        return printable;
    }

    /**
     * Returns a fixed string that is printed centred in the receipt footer above the print
     * timestamp.
     */
    public static String getVersion() {
        return "2.0.77" + "/" + 77;
    }
}
