package id.co.dravavel.ipev2.Pages.Sales;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import id.co.dravavel.ipev2.Adapter.CashAdapter;
import id.co.dravavel.ipev2.Adapter.ListViewItemAdapter;
import id.co.dravavel.ipev2.Adapter.SalesAdapterNew;
import id.co.dravavel.ipev2.Adapter.SalesAdapterv2;
import id.co.dravavel.ipev2.Adapter.VoucherAdapter;
import id.co.dravavel.ipev2.DBHelper.ItemDBHelper;
import id.co.dravavel.ipev2.DBHelper.SalesDBHelper;
import id.co.dravavel.ipev2.DBHelper.SalesPaymentDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.DBHelper.SiteDBHelper;
import id.co.dravavel.ipev2.DBHelper.VoucherDBHelper;
import id.co.dravavel.ipev2.Helper.FormatMoney;
import id.co.dravavel.ipev2.Helper.Printer.PaymentPrintOut;
import id.co.dravavel.ipev2.Helper.Printer.PrintActivity;
import id.co.dravavel.ipev2.Helper.UserSessionManager;
import id.co.dravavel.ipev2.Model.ItemModel;
import id.co.dravavel.ipev2.Model.Sales0Model;
import id.co.dravavel.ipev2.Model.Sales1Model;
import id.co.dravavel.ipev2.Model.SalesPaymentModel;
import id.co.dravavel.ipev2.Model.SiteModel;
import id.co.dravavel.ipev2.Model.VoucherModel;
import id.co.dravavel.ipev2.Pages.Redeem.VoucherCheck;
import id.co.dravavel.ipev2.R;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Spare-part sales. Picking a product puts it in the open cart (document "0", status 10) through
 * InsertSales; the cart rows change quantity against the stock. Bayar shows the payment lines,
 * where a promo can be taken off each line, the vouchers paid with (checked as Klaim checks them,
 * VoucherCheck "part") and the cash for the rest. Checkout saves the vouchers as a redemption of
 * the SPIV number and turns the cart into that sale through UpdateSales0 (status 20, cash and
 * voucher payments, sync log, stock movement), prints the receipt and leaves for the history.
 */
public class SalesActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    Context context;
    RelativeLayout srcSales, Showstruck, btnBayar, btnSubmitBayar;
    SearchView srcItem;
    ListView listItem, listKeranjang, listCart;
    GridView gridViewBayar;
    TextView txtTotalKeranjang, lblCodeStruck, lblCloseStruck, txtTotalBelanja, txtTotalBayar, totalCountVoucher;
    EditText txtCash, edtNamaPelanggan, edtNopol, edtNoHP, edtVoucher, ttlVoucher;
    Button btnPakai;
    ListViewItemAdapter itemAdapter;
    SalesAdapterv2 cartAdapter;
    SalesAdapterNew paymentAdapter;
    SalesDBHelper dbSales;
    ItemDBHelper dbItem;
    ShiftDBHelper dbShift;
    VoucherDBHelper dbVoucher;
    UserSessionManager session;
    List<ShiftDBHelper.listShiftActiveModel> shiftModels;
    ArrayList<String> items;
    String empNo = "", siteCode = "", shiftNoActive = "", empShiftActive = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales);
        // The adapters show their dialogs with this context, so it is the activity itself.
        context = this;

        getSupportActionBar().setTitle("Penjualan");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_clear_black_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        session = new UserSessionManager(context);
        SharedPreferences pref = getSharedPreferences("UserSessionPref", session.PRIVATE_MODE);
        empNo = pref.getString("empNo", "");
        siteCode = pref.getString("siteCode", "");

        dbSales = new SalesDBHelper(context);
        dbItem = new ItemDBHelper(context);
        dbShift = new ShiftDBHelper(context);
        // Home opens this screen only with a shift open today; that shift gives the operator and
        // the shift number of the sale.
        shiftModels = dbShift.activeShift();
        empShiftActive = shiftModels.get(0).EMP_NO;
        shiftNoActive = shiftModels.get(0).SHIFT_NO;
        dbVoucher = new VoucherDBHelper(context);
        // Vouchers left waiting by a payment that was not finished are dropped, as Klaim does.
        dbVoucher.eraseVoucher();

        srcSales = findViewById(R.id.srcSales);
        Showstruck = findViewById(R.id.Showstruck);
        srcItem = findViewById(R.id.srcItem);
        listItem = findViewById(R.id.listItem);
        listKeranjang = findViewById(R.id.listKeranjang);
        txtTotalKeranjang = findViewById(R.id.txtTotalKeranjang);
        btnBayar = findViewById(R.id.btnBayar);
        lblCodeStruck = findViewById(R.id.lblCodeStruck);
        lblCloseStruck = findViewById(R.id.lblCloseStruck);
        edtNamaPelanggan = findViewById(R.id.edtNamaPelanggan);
        edtNopol = findViewById(R.id.edtNopol);
        edtNoHP = findViewById(R.id.edtNoHP);
        listCart = findViewById(R.id.listCart);
        txtTotalBelanja = findViewById(R.id.edtTotalBelanja);
        txtTotalBayar = findViewById(R.id.txtTotalBayar);
        txtCash = findViewById(R.id.txtCash);
        gridViewBayar = findViewById(R.id.gridview_rd_cash);
        btnSubmitBayar = findViewById(R.id.btnSubmitBayar);
        edtVoucher = findViewById(R.id.edtVoucher);
        btnPakai = findViewById(R.id.btnPakai);
        totalCountVoucher = findViewById(R.id.totalCountVoucher);
        ttlVoucher = findViewById(R.id.ttlVoucher);

        // Spare parts only: the item classes the favourites list (ItemDBHelper.selectFavorites)
        // leaves out are fuel, gas, tools and service.
        itemAdapter = new ListViewItemAdapter(context, (ArrayList<ItemModel>) dbItem.SelectAllData(
                " a.ITEM_CLASS NOT IN ('FU','GS','TO','SC')", siteCode));
        listItem.setAdapter(itemAdapter);
        srcItem.setOnQueryTextListener(this);

        listItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                addItem((ItemModel) itemAdapter.getItem(i));
            }
        });

        btnBayar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cartAdapter.getCount() == 0) {
                    Toast.makeText(context, "List Item Cart sudah kosong ", Toast.LENGTH_SHORT).show();
                } else {
                    showPayment();
                }
            }
        });

        lblCloseStruck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCart();
            }
        });

        // The payment rows write the total after their promos here, and the vouchers their sum
        // (also when VoucherAdapter deletes one); what is to be paid and the cash offered follow.
        TextWatcher toPay = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showToPay();
            }
        };
        txtTotalBelanja.addTextChangedListener(toPay);
        ttlVoucher.addTextChangedListener(toPay);

        btnPakai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addVoucher(edtVoucher.getText().toString().trim().toUpperCase());
            }
        });

        totalCountVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVoucherDialog();
            }
        });

        gridViewBayar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TextView rdCash = view.findViewById(R.id.rdCash);
                txtCash.setText(rdCash.getText().toString());
            }
        });

        btnSubmitBayar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkout();
            }
        });

        showVoucherTotal();
        showCart();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public boolean onQueryTextSubmit(String query) {
        return true;
    }

    public boolean onQueryTextChange(String newText) {
        itemAdapter.getFilter().filter(newText);
        return true;
    }

    /**
     * Open cart lines of this site, numbered "0".
     */
    public ArrayList<Sales1Model> cartLines() {
        return (ArrayList<Sales1Model>) dbSales.SelectAllDataSales1(" a.SALES_DOC_NO = '0' AND a.SITE_CODE = "
                + DatabaseUtils.sqlEscapeString(siteCode));
    }

    /**
     * Six copies of the total for the quick cash grid: the exact amount and five rounder ones.
     */
    public ArrayList<String> grandTotal(String total) {
        FormatMoney fm = new FormatMoney();
        items = new ArrayList<String>();
        for (int i = 1; i <= 6; i++) {
            items.add(String.valueOf(fm.RemoveMoney(total)));
        }
        return items;
    }

    /**
     * Puts one unit of the product in the cart; one more than the stock is refused with the cart's
     * own message.
     */
    public void addItem(ItemModel item) {
        int stock = dbSales.getStockItem(siteCode, item.getITEM_CODE());
        int inCart = dbSales.getQty(siteCode, "0", item.getITEM_CODE());
        if (inCart + 1 > stock) {
            Toast.makeText(context, "Qty Melebihi stock yang tersedia", Toast.LENGTH_SHORT).show();
            return;
        }
        double price = dbItem.getPriceByCode(siteCode, item.getITEM_CODE(), dbShift.getLastTime2());
        Timestamp now = new Timestamp(System.currentTimeMillis());

        Sales0Model sm0 = new Sales0Model("0");
        sm0.setSITE_CODE(siteCode);
        sm0.setSALES_STATUS("10");
        sm0.setSALES_DATE(now);
        sm0.setREF_SITE_CODE("");
        sm0.setREF_DOC_NO("");
        sm0.setSHIFT_NO(shiftNoActive);
        sm0.setOPERATOR_ID(empShiftActive);
        sm0.setLONGITUDE("0");
        sm0.setLATITUDE("0");
        // The header totals are written at checkout.
        sm0.setTOTAL_DISCOUNT_AMOUNT("0");
        sm0.setTOTAL_BEFORE_DISC("0");
        sm0.setTOTAL_AFTER_DISC("0");
        sm0.setTOTAL_VAT("0");
        sm0.setTOTAL_AFTER_VAT("0");
        sm0.setROUNDING("0");
        sm0.setCUSTOMER_NAME("");
        sm0.setTNKB("");
        sm0.setCUSTOMER_HP("");
        sm0.setCREATION_USER_ID(empShiftActive);
        sm0.setCREATION_DATETIME(String.valueOf(now));
        sm0.setCHANGE_USER_ID(empShiftActive);
        sm0.setCHANGE_DATETIME(String.valueOf(now));

        // No discount fields: a product picked again keeps the promo of its line.
        Sales1Model sm1 = new Sales1Model();
        sm1.setSITE_CODE(siteCode);
        sm1.setSALES_DOC_NO("0");
        sm1.setITEM_CODE(item.getITEM_CODE());
        sm1.setUNIT_PRICE(String.valueOf(price));
        sm1.setQUANTITY("1");
        sm1.setCREATION_USER_ID(empShiftActive);
        sm1.setCREATION_DATETIME(String.valueOf(now));

        dbSales.InsertSales(sm0, sm1);
        showCart();
    }

    public void showCart() {
        Showstruck.setVisibility(View.GONE);
        srcSales.setVisibility(View.VISIBLE);
        FormatMoney fm = new FormatMoney();
        cartAdapter = new SalesAdapterv2(context, cartLines());
        listKeranjang.setAdapter(cartAdapter);
        txtTotalKeranjang.setText(fm.Money(cartAdapter.grandTotals(SalesAdapterv2.subtotal)));
    }

    public void showPayment() {
        srcSales.setVisibility(View.GONE);
        Showstruck.setVisibility(View.VISIBLE);
        FormatMoney fm = new FormatMoney();
        // Preview of the number checkout will give (SalesNnumber counts the headers).
        lblCodeStruck.setText(dbSales.SalesNnumber());
        paymentAdapter = new SalesAdapterNew(context, cartLines());
        listCart.setAdapter(paymentAdapter);
        txtTotalBelanja.setText(fm.Money(dbSales.grandTotal(" a.SALES_DOC_NO = '0' AND a.SITE_CODE = "
                + DatabaseUtils.sqlEscapeString(siteCode))));
    }

    /**
     * The total less the vouchers, never below zero (as Klaim shows it), is what is to be paid.
     */
    public void showToPay() {
        FormatMoney fm = new FormatMoney();
        double toPay = amount(txtTotalBelanja) - amount(ttlVoucher);
        String total = fm.Money(toPay < 0 ? 0 : toPay);
        txtTotalBayar.setText(total);
        txtCash.setText(total);
        gridViewBayar.setAdapter(new CashAdapter(context, grandTotal(total)));
    }

    private int amount(TextView field) {
        try {
            return new FormatMoney().RemoveMoney(field.getText().toString());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The code is checked as Klaim checks it, for a parts sale; a refusal shows its reason. */
    public void addVoucher(String kodeVoucher) {
        VoucherCheck check = new VoucherCheck(context, getWindow().getDecorView().findViewById(android.R.id.content),
                siteCode, empShiftActive, "part") {
            @Override
            protected void onChecked(String message) {
                btnPakai.setEnabled(true);
                if (!message.equals("")) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    return;
                }
                edtVoucher.setText("");
                showVoucherTotal();
            }
        };
        String message = check.checkLocal(kodeVoucher);
        if (!message.equals("")) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            return;
        }
        btnPakai.setEnabled(false);
        check.execute();
    }

    public void showVoucherTotal() {
        totalCountVoucher.setText(dbVoucher.countVoucher("VOUCHER_TRX_ID = 0") + " Voucher dipakai");
        ttlVoucher.setText(new FormatMoney().Money(dbVoucher.sumVoucherAmount(empShiftActive)));
    }

    /** The vouchers added so far, with delete and their terms (VoucherAdapter, parts page). */
    public void showVoucherDialog() {
        FormatMoney fm = new FormatMoney();
        View popup = getLayoutInflater().inflate(R.layout.voucher_popup, null);
        ListView listVoucher = popup.findViewById(R.id.list_voucher);
        List<VoucherModel> lsVoucher = dbVoucher.SelectAllVouchers("VOUCHER_TRX_ID = 0");
        listVoucher.setAdapter(new VoucherAdapter(context, getWindow().getDecorView().findViewById(android.R.id.content),
                (ArrayList<VoucherModel>) lsVoucher, "part", false, empShiftActive));
        ((TextView) popup.findViewById(R.id.txtJmlVoucher)).setText(totalCountVoucher.getText());
        ((TextView) popup.findViewById(R.id.txtTotalVoucher)).setText("Rp " + ttlVoucher.getText());

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(popup);
        AlertDialog alert = builder.create();
        alert.getWindow().setBackgroundDrawableResource(R.drawable.bg_radius_white);
        alert.show();
    }

    /**
     * Refuses an empty cart; otherwise books the sale, prints
     * the receipt and closes.
     */
    public void checkout() {
        ArrayList<Sales1Model> lines = cartLines();
        if (lines.isEmpty()) {
            Toast.makeText(context, "List Item Cart sudah kosong ", Toast.LENGTH_SHORT).show();
            return;
        }

        double totalBeforeDisc = 0, totalDiscount = 0;
        for (Sales1Model line : lines) {
            totalBeforeDisc += Double.parseDouble(line.getUNIT_PRICE()) * Double.parseDouble(line.getQUANTITY());
            totalDiscount += Double.parseDouble(line.getTOTAL_DISCOUNT_AMOUNT());
        }
        double totalAfterDisc = totalBeforeDisc - totalDiscount;
        double voucher = dbVoucher.sumVoucherAmount(empShiftActive);
        // Paid in cash (the CASH payment and the receipt's "Total Bayar", printed after the
        // vouchers): what the vouchers leave of the sale, never below zero.
        double cash = voucher >= totalAfterDisc ? 0 : totalAfterDisc - voucher;

        // Counted while the cart header is still a row, as getCustomerCode is.
        String salesDocNo = dbSales.SalesNnumber();
        Timestamp now = new Timestamp(System.currentTimeMillis());
        // The vouchers become a redemption of this sale before UpdateSales0, which turns each
        // redemption of the document and shift into a VOUCHER payment.
        if (dbVoucher.countVoucher("VOUCHER_TRX_ID = 0") > 0 && !saveVouchers(salesDocNo, totalAfterDisc, voucher, now)) {
            Toast.makeText(context, "Gagal di Simpan", Toast.LENGTH_SHORT).show();
            return;
        }
        Sales0Model sm0 = new Sales0Model(salesDocNo);
        sm0.setSITE_CODE(siteCode);
        sm0.setSALES_STATUS("20");
        sm0.setSALES_DATE(now);
        sm0.setREF_SITE_CODE("");
        sm0.setREF_DOC_NO("");
        sm0.setSHIFT_NO(shiftNoActive);
        sm0.setOPERATOR_ID(empShiftActive);
        sm0.setLONGITUDE("0");
        sm0.setLATITUDE("0");
        sm0.setTOTAL_DISCOUNT_AMOUNT(String.valueOf(totalDiscount));
        sm0.setTOTAL_BEFORE_DISC(String.valueOf(totalBeforeDisc));
        sm0.setTOTAL_AFTER_DISC(String.valueOf(cash));
        sm0.setTOTAL_VAT("0");
        sm0.setTOTAL_AFTER_VAT(String.valueOf(totalAfterDisc));
        sm0.setROUNDING("0");
        sm0.setCUSTOMER_NAME(edtNamaPelanggan.getText().toString());
        sm0.setTNKB(edtNopol.getText().toString());
        sm0.setCUSTOMER_HP(edtNoHP.getText().toString());
        sm0.setCREATION_USER_ID(empShiftActive);
        sm0.setCREATION_DATETIME(String.valueOf(now));
        sm0.setCHANGE_USER_ID(empShiftActive);
        sm0.setCHANGE_DATETIME(String.valueOf(now));
        dbSales.UpdateSales0(sm0, "");

        printSales(salesDocNo);
        finish();
    }

    /**
     * The waiting vouchers as one redemption (tVoucherRedeem, its 'VOUCHER' sync-log row) whose
     * invoice is the sale, in the active shift, and the vouchers moved under its id. No photo is
     * taken on this screen; the column wants one, so it holds none (the upload sends it as "").
     * False when the redemption cannot be stored; the vouchers then stay waiting.
     */
    public boolean saveVouchers(String salesDocNo, double invoiceAmount, double voucher, Timestamp now) {
        VoucherModel redeem = new VoucherModel();
        redeem.setVOUCHER_TRX_ID(siteCode + new SimpleDateFormat("yyMMddHHmmss", Locale.US).format(now));
        redeem.setREDEEMED_SITECODE(siteCode);
        redeem.setREDEEMED_DATE(String.valueOf(now));
        redeem.setREDEEMED_SHIFT(shiftNoActive);
        redeem.setINVOICE_NUMBER(salesDocNo);
        redeem.setINVOICE_DATE(now);
        redeem.setINVOICE_AMOUNT(String.valueOf(invoiceAmount));
        redeem.setVOUCHER_PHOTO(new byte[0]);
        redeem.setSUM_VOUCHER_AMOUNT(String.valueOf((long) voucher));
        redeem.setCREATION_USER_ID(empShiftActive);
        redeem.setCREATION_DATETIME(now);
        redeem.setCHANGE_USER_ID(empShiftActive);
        redeem.setCHANGE_DATETIME(now);
        if (!dbVoucher.InsertVoucher0(redeem)) return false;
        dbVoucher.updateVoucher0(redeem);
        return true;
    }

    /**
     * Composing the receipt also opens the history; the printer screen then sends it.
     */
    public void printSales(String salesDocNo) {
        String docNo = DatabaseUtils.sqlEscapeString(salesDocNo);
        Sales0Model salesModel = dbSales.SelectAllDataSales0Model(" SALES_DOC_NO = " + docNo);
        List<Sales1Model> sales1Models = dbSales.SelectAllDataSales1(" c.SALES_DOC_NO = " + docNo + " ORDER BY SEQUENCE DESC");
        SiteModel siteModel = new SiteDBHelper(context).SelectSite();
        SalesPaymentModel salesPaymentModel = new SalesPaymentDBHelper(context).SelectAllPayment(
                " SALES_DOC_NO = " + docNo + " AND PAYMENT_TYPE = 'CASH'");

        PaymentPrintOut paymentPrintOut = new PaymentPrintOut(context, siteModel, salesModel, sales1Models,
                salesPaymentModel, false, false, false);
        Intent a = new Intent(context, PrintActivity.class);
        a.putExtra("text", paymentPrintOut.PrintOutFormat.finalCommandSet());
        a.putExtra("srcFragment", "SIRP");
        startActivity(a);
    }
}
