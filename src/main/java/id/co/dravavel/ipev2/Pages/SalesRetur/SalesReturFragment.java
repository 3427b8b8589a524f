/*
 * Builds the screen for cancelling (returning) a paid sale. On creation it loads today's sales
 * that have status 20 and no VOUCHER payment into a list that stays hidden until the user types
 * into the search box. Picking a row fills the receipt panel and the item list through ShowData
 * and showClaimItem. Submitting runs a chain of dialogs: the document number check, then a reason
 * dialog, then a password prompt checked against the active shift. A correct password writes a
 * return header and its lines through SalesReturnDBHelper, shows the amount dialog and starts an
 * upload sync.
 */
package id.co.dravavel.ipev2.Pages.SalesRetur;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import id.co.dravavel.ipev2.Adapter.CashAdapter;
import id.co.dravavel.ipev2.Adapter.ListViewSalesAdapter;
import id.co.dravavel.ipev2.Adapter.SalesReturnAdapter;
import id.co.dravavel.ipev2.DBHelper.SalesDBHelper;
import id.co.dravavel.ipev2.DBHelper.SalesPaymentDBHelper;
import id.co.dravavel.ipev2.DBHelper.SalesReturnDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.DBHelper.SrcDocDBHelper;
import id.co.dravavel.ipev2.Helper.AESEncryption;
import id.co.dravavel.ipev2.Helper.FormatMoney;
import id.co.dravavel.ipev2.Helper.Upload.UploadValidation;
import id.co.dravavel.ipev2.Helper.UserSessionManager;
import id.co.dravavel.ipev2.Helper.Validation.ValidateShift;
import id.co.dravavel.ipev2.Helper.snackBarMessage;
import id.co.dravavel.ipev2.Model.Sales0Model;
import id.co.dravavel.ipev2.Model.Sales1Model;
import id.co.dravavel.ipev2.Model.SalesReturn0Model;
import id.co.dravavel.ipev2.Model.SalesReturn1Model;
import id.co.dravavel.ipev2.R;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the search box's query listener. Typed text filters the hidden list of today's
 * sales.
 */
public class SalesReturFragment extends Fragment implements SearchView.OnQueryTextListener {
    private SalesReturnAdapter salesAdapter;
    /**
     * Sale headers. This field first holds today's returnable sales for the search list, then is
     * replaced by the single selected sale in ShowData and again in the password dialog.
     */
    private List<Sales0Model> sales0Models;
    private List<Sales1Model> sales1Models;
    /**
     * Opened in onCreateView and replaced in grandTotal and showClaimItem. ShowData and the
     * password dialog use whichever instance was assigned last.
     */
    private SalesDBHelper dbSales = null;
    private SalesReturnDBHelper dbSalesReturn = null;
    private ListViewSalesAdapter lsViewAdapter;
    TextView txtCash,  txtTotalBayar, txtTotalBelanja, lblCodeStruck, txtCloseStruck, txtNominalVoucher, txtsoDocNoRetur;
    EditText edtNamaPelanggan, edtNopol, edtNoHP, edtVoucher;
    SearchView srcSoDocNo;
    RelativeLayout Showstruck, btnSubmitBayar;
    Context context;
    RelativeLayout srcSales;
    /**
     * Stays 0.0 until getCurrentLocation's callback delivers a location, so a return saved before
     * that stores 0.0 coordinates.
     */
    private double longitude;
    private double latitude;
    List<ShiftDBHelper.listShiftActiveModel> shiftModels;
    ShiftDBHelper shftDB;
    GridView gridViewBayar;
    /**
     * Six copies of one amount, built by grandTotal and handed to each new CashAdapter for the
     * payment grid.
     */
    ArrayList<String> items;
    UserSessionManager session;
    /**
     * Reassigned in the password dialog so every row of one return shares a single timestamp.
     */
    java.sql.Timestamp currentTime = new Timestamp(System.currentTimeMillis());
    /**
     * Shift number and shift operator come from the first active shift. empNo and siteCode come
     * from shared preferences. siteCode selects the document number series.
     */
    String shiftNoActive = "", empShiftActive = "", SalesNumber = "", TotalByr = "", SalesReturNumberDisplay="",empNo="",siteCode="";
    private SrcDocDBHelper srcDoc;
    ListView listCart;
    ListView listSodDocNo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // context is the hosting activity and is used for every helper and dialog below.
        View view = inflater.inflate(R.layout.fragment_sales_retur, container, false);
        context = getActivity();

        AppCompatActivity activity = (AppCompatActivity) context;
        ActionBar actionBar = activity.getSupportActionBar();
        // The cast assumes the host is an AppCompatActivity that has a support action bar.
        actionBar.setTitle("Batal Penjualan");

        // GET EMP NO
        srcDoc =new SrcDocDBHelper(context);
        shftDB = new ShiftDBHelper(context);
        // Needs at least one active shift row. An empty list makes get(0) throw
        // IndexOutOfBoundsException and the screen fails to open.
        shiftModels = shftDB.activeShift();
        empShiftActive = shiftModels.get(0).EMP_NO;
        shiftNoActive = shiftModels.get(0).SHIFT_NO;
        // session
        session = new UserSessionManager(context);
        // Missing keys fall back to "", so siteCode may be empty when it is passed to the document
        // number lookups.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("UserSessionPref", session.PRIVATE_MODE);
        empNo        = sharedPreferences.getString("empNo","");
        siteCode        = sharedPreferences.getString("siteCode","");

        // Must run before the grid adapter below, because it builds the items list that
        // CashAdapter receives.
        grandTotal("0");
        // Asynchronous. The coordinate fields are filled later, if at all.
        getCurrentLocation();

        txtCloseStruck = view.findViewById(R.id.lblCloseStruck);
        Showstruck = view.findViewById(R.id.Showstruck);
        lblCodeStruck = view.findViewById(R.id.lblCodeStruck);
        txtNominalVoucher = view.findViewById(R.id.txtNominalVoucher);
        btnSubmitBayar = view.findViewById(R.id.btnSubmitBayar);
        listCart = view.findViewById(R.id.listCart);
        listSodDocNo = view.findViewById(R.id.listview);
        srcSoDocNo = view.findViewById(R.id.srcDocNo);

        // Hidden until onQueryTextChange receives non-empty text.
        listSodDocNo.setVisibility(View.GONE);
        gridViewBayar = view.findViewById(R.id.gridview_rd_cash);
        gridViewBayar.setAdapter(new CashAdapter(context,items));
        // Disabled and grey until ShowData loads a sale, so no return can start without a selected
        // receipt.
        btnSubmitBayar.setEnabled(false);
        btnSubmitBayar.setBackgroundResource(R.drawable.bg_radius_grey);
        txtsoDocNoRetur = view.findViewById(R.id.txtsoDocNoRetur);
        // Shows the next "SR" return number for the site. The number is actually allocated only
        // with GetDocNo in the password dialog.
        SalesReturNumberDisplay =  srcDoc.GetDocNoDisplay("0","SR",siteCode);
        txtsoDocNoRetur.setText(SalesReturNumberDisplay);


        // Local copy that shadows the field. It supplies today's date for the query below.
        java.sql.Timestamp currentTime = new Timestamp(System.currentTimeMillis());
        try{
            sales0Models = new ArrayList<>();

            dbSales = new SalesDBHelper(context);
            dbSales.getReadableDatabase();
            // Keeps sales with status 20 whose SALES_DATE falls on the same calendar day as now
            // and that have no VOUCHER payment row. For example, a sale from yesterday, or one
            // paid partly by voucher, never appears in the list.
            sales0Models = dbSales.SelectAllDataSales0(" SALES_STATUS = 20 AND strftime('%Y-%m-%d',SALES_DATE) = strftime('%Y-%m-%d','"+ currentTime +"') AND NOT EXISTS (SELECT 1 FROM tSalesPayment b WHERE a.SALES_DOC_NO = b.SALES_DOC_NO AND PAYMENT_TYPE = 'VOUCHER')");

            // The cast relies on SelectAllDataSales0 returning an ArrayList. Any failure in this
            // block is only logged, which leaves lsViewAdapter unset for onQueryTextChange.
            this.lsViewAdapter = new ListViewSalesAdapter(context, (ArrayList<Sales0Model>) sales0Models);
            listSodDocNo.setAdapter(lsViewAdapter);
        } catch (Exception e){
            Log.d("error", "onCreateView: ERR"+e);
        }

        txtCloseStruck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClearData();
            }
        });

        // Reads the document number from the tapped row's own TextView rather than from the
        // adapter position, so the value matches the filtered row that is shown.
        listSodDocNo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TextView txtSoDocNo = view.findViewById(R.id.listSoDocNo);
                String DocNo = txtSoDocNo.getText().toString().trim();
                ShowData(DocNo);
                SalesNumber = DocNo;
            }
        });

        btnSubmitBayar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A return needs a complete source document number series for "SR" at this site.
                // Without one, the user is told to sync again and no dialog opens.
                ValidateShift VS = new ValidateShift(view, context);
                if(VS.checkSrcDocNo("SR",siteCode)==true){
                    showDialogReason(view);
                }else{
                    new snackBarMessage().msgAlert("No Dokumen Tidak Lengkap, Silahkan melakukan sinkronisasi ulang ",view);
                }

            }
        });
        // The receipt panel and item list appear only after a sale is chosen in ShowData.
        Showstruck.setVisibility(View.GONE);
        listCart.setVisibility(View.GONE);

        // Registered last, after lsViewAdapter has been set (or left unset if loading failed).
        srcSoDocNo.setOnQueryTextListener(this);

        return view;
    }

    /**
     * Rebuilds items as six equal entries of nom for the payment grid and returns nom formatted by
     * FormatMoney. For example, "150000" gives six "150000" entries plus the formatted 150000.0.
     * Only building the list sits inside the try. A non-numeric nom throws NumberFormatException
     * from parseDouble.
     */
    public String grandTotal(String nom){
        FormatMoney money = new FormatMoney();
        dbSales = new SalesDBHelper(context);
        try{
            items = new ArrayList<String>();
            items.clear();
            for (int i = 1; i <= 6; i++) {
                items.add(String.valueOf(nom));
            }
        }catch (Exception e){
            return "0";
        }

        Log.i("cash", "sumCash: " + money.Money(Double.parseDouble(nom)));
        return money.Money(Double.parseDouble(nom));

    }

    /**
     * Enter does nothing extra, because filtering already happens on every keystroke.
     */
    public boolean onQueryTextSubmit(String query) {
        return true;
    }

    /**
     * Filters the sales list by the typed text and shows the list only while the box is non-empty.
     * Clearing the text hides it again.
     */
    public boolean onQueryTextChange(String newText) {
        lsViewAdapter.getFilter().filter(newText);
        if (TextUtils.isEmpty(newText)) {
            listSodDocNo.setVisibility(View.GONE);
        } else {
            listSodDocNo.setVisibility(View.VISIBLE);
        }

        return true;
    }

    /**
     * Loads one sale by document number, fills the receipt fields, loads its lines, and enables
     * submit. The number is quoted with sqlEscapeString before it goes into the WHERE clause.
     */
    public void ShowData (String SoDocNo){
        dbSales.getReadableDatabase();
        sales0Models = new ArrayList<>();
        sales0Models = dbSales.SelectAllDataSales0(" SALES_DOC_NO = " + DatabaseUtils.sqlEscapeString(SoDocNo));
        SalesPaymentDBHelper dbPayment = new SalesPaymentDBHelper(context);
        // The voucher code from the payment table is shown only in the voucher field.
        String voucherCode = dbPayment.getVoucherCode(SoDocNo);

        // These views are looked up from the activity instead of from this fragment's view. They
        // must exist in the hosting activity's current layout.
        txtTotalBayar = getActivity().findViewById(R.id.txtTotalBayar);
        txtCash =  getActivity().findViewById(R.id.txtCash);
        txtTotalBelanja = getActivity().findViewById(R.id.edtTotalBelanja);
        edtNamaPelanggan = getActivity().findViewById(R.id.edtNamaPelanggan);
        edtNopol = getActivity().findViewById(R.id.edtNopol);
        edtNoHP = getActivity().findViewById(R.id.edtNoHP);
        lblCodeStruck = getActivity().findViewById(R.id.lblCodeStruck);
        edtVoucher = getActivity().findViewById(R.id.edtVoucher);
        srcSales = getActivity().findViewById(R.id.srcSales);
        Showstruck =getActivity().findViewById(R.id.Showstruck);
        srcSales.setVisibility(View.GONE);
        listCart.setVisibility(View.VISIBLE);
        Showstruck.setVisibility(View.VISIBLE);
        // The customer fields are shown read-only, because a return copies them unchanged from the
        // sale.
        edtNamaPelanggan.setEnabled(false);
        edtNopol.setEnabled(false);
        edtNoHP.setEnabled(false);
        lblCodeStruck.setText(SoDocNo);


        // Normally one header matches. If none matches, nothing is filled and submit stays
        // disabled. If several match, the last one's values remain on screen.
        String getTotByr = "";
        for(Sales0Model sales0Model : sales0Models) {
            FormatMoney money = new FormatMoney();
            getTotByr = sales0Model.getTOTAL_AFTER_VAT();
            txtTotalBayar.setText(money.Money(Double.parseDouble(sales0Model.getTOTAL_AFTER_VAT())));
            txtCash.setText(money.Money(Double.parseDouble(sales0Model.getTOTAL_AFTER_VAT())));
            txtTotalBelanja.setText(money.Money(Double.parseDouble(sales0Model.getTOTAL_BEFORE_DISC())));
            txtNominalVoucher.setText(money.Money(Double.parseDouble(sales0Model.getTOTAL_DISCOUNT_AMOUNT())));
            edtVoucher.setText(voucherCode);
            edtNamaPelanggan.setText(sales0Model.getCUSTOMER_NAME());
            edtNopol.setText(sales0Model.getTNKB());
            edtNoHP.setText(sales0Model.getCUSTOMER_HP());

            // Runs inside the loop, so the item list is reloaded once per matching header.
            showClaimItem(SoDocNo);
            TotalByr = getTotByr;


            // Refreshes items with the sale total before the new CashAdapter below reads it, so
            // the grid shows the sale amount in place of 0.
            grandTotal(getTotByr);
            btnSubmitBayar.setEnabled(true);
            btnSubmitBayar.setBackgroundResource(R.drawable.bg_radius_red);
            gridViewBayar.setAdapter(new CashAdapter(context,items));
        }


    }

    /**
     * Returns the screen to its search state: it blanks the customer fields, zeroes the totals,
     * hides the receipt and disables submit. It uses srcSales, which only ShowData assigns, so it
     * is reached through the close label inside the receipt panel that ShowData makes visible.
     */
    public void ClearData(){
        txtTotalBayar = getActivity().findViewById(R.id.txtTotalBayar);
        txtCash =  getActivity().findViewById(R.id.txtCash);
        txtTotalBelanja = getActivity().findViewById(R.id.edtTotalBelanja);
        edtNamaPelanggan = getActivity().findViewById(R.id.edtNamaPelanggan);
        edtNopol = getActivity().findViewById(R.id.edtNopol);
        edtNoHP = getActivity().findViewById(R.id.edtNoHP);
        edtNamaPelanggan.setText("");
        edtNopol.setText("");
        edtNoHP.setText("");
        txtTotalBayar.setText("0");
        txtCash.setText("0");
        txtTotalBelanja.setText("0");
        srcSales.setVisibility(View.VISIBLE);
        Showstruck.setVisibility(View.GONE);
        listCart.setVisibility(View.GONE);
        btnSubmitBayar.setEnabled(false);
        // Resets items to "0" entries before the grid adapter is rebuilt below.
        grandTotal("0");
        btnSubmitBayar.setBackgroundResource(R.drawable.bg_radius_grey);
        gridViewBayar.setAdapter(new CashAdapter(context,items));
    }

    /**
     * Loads the detail lines of the given sale into the cart list. Errors are logged and leave the
     * previous adapter in place.
     */
    public void showClaimItem(String SalesDocNo){
        try {
            listCart = getActivity().findViewById(R.id.listCart);
            sales1Models = new ArrayList<>();

            dbSales = new SalesDBHelper(context);
            dbSales.getReadableDatabase();
            // The "a." prefix matches the table alias used inside SelectAllDataSales1. The
            // document number is quoted by sqlEscapeString.
            sales1Models = dbSales.SelectAllDataSales1(" a.SALES_DOC_NO = " + DatabaseUtils.sqlEscapeString(SalesDocNo) + " ");

            this.salesAdapter = new SalesReturnAdapter(context, (ArrayList<Sales1Model>) sales1Models);
            listCart.setAdapter(salesAdapter);


        }catch (Exception e) {
            Log.d("error", "onCreateView: ERR"+e);
        }
    }

  // Pasword Prompt
    public void showDialog(String Remarks, View v) {
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.password_prompt, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(promptsView);

        final EditText userInput = promptsView.findViewById(R.id.editTextDialogUserInput);

        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder
            .setCancelable(false)
                .setNegativeButton("Batal",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                String inputTEXT = userInput.getText().toString();

                                // GET PASS
                                List<ShiftDBHelper.listShiftActiveModel> shiftModels = new ShiftDBHelper(context).activeShift();
                                String passEnc = shiftModels.get(0).PASSWORD;
                                String passDec = null;
                                try {
                                    // If decryption throws, passDec stays null and no input
                                    // matches it below.
                                    passDec = AESEncryption.decrypt(passEnc);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            // Plain string comparison with the decrypted password. An empty input
                            // can match only if the stored password decrypts to "".
                            if (inputTEXT.equals(passDec)) {
                                // SUCCESS PASS
                                lblCodeStruck = getActivity().findViewById(R.id.lblCodeStruck);
                                // Re-reads the header and lines using the number shown on the
                                // receipt label, so the return matches what the user is looking
                                // at.
                                sales0Models = dbSales.SelectAllDataSales0(" SALES_DOC_NO = " + DatabaseUtils.sqlEscapeString(lblCodeStruck.getText().toString()));
                                sales1Models = dbSales.SelectAllDataSales1(" a.SALES_DOC_NO = " + DatabaseUtils.sqlEscapeString(lblCodeStruck.getText().toString()));

                                dbSalesReturn = new SalesReturnDBHelper(context);
                                dbSalesReturn.getWritableDatabase();
                                // Allocates the actual "SR" number for this return. It can differ
                                // from the number shown at startup.
                                String SalesReturNumber=srcDoc.GetDocNo("0","SR",siteCode);
                                currentTime = new Timestamp(System.currentTimeMillis());
                                // Records whether any header insert succeeded, which decides
                                // whether the upload runs.
                                boolean returned = false;

                                for(Sales0Model sales0Model : sales0Models) {
                                    SalesReturn0Model salesReturn0Model = new SalesReturn0Model();
                                    salesReturn0Model.setSITE_CODE(sales0Model.getSITE_CODE());
                                    salesReturn0Model.setSALES_RETURN_DOC_NO(SalesReturNumber);
                                    salesReturn0Model.setSALES_RETURN_DATE(String.valueOf(currentTime));
                                    salesReturn0Model.setSALES_RETURN_STATUS("20");
                                    salesReturn0Model.setLONGITUDE(String.valueOf(longitude));
                                    salesReturn0Model.setLATITUDE(String.valueOf(latitude));
                                    salesReturn0Model.setSALES_DOC_NO(sales0Model.getSALES_DOC_NO());
                                    salesReturn0Model.setTOTAL_DISCOUNT_AMOUNT(sales0Model.getTOTAL_DISCOUNT_AMOUNT());
                                    salesReturn0Model.setTOTAL_BEFORE_DISC(sales0Model.getTOTAL_BEFORE_DISC());
                                    salesReturn0Model.setTOTAL_AFTER_DISC(sales0Model.getTOTAL_AFTER_DISC());
                                    salesReturn0Model.setTOTAL_VAT(sales0Model.getTOTAL_VAT());
                                    salesReturn0Model.setSHIFT_NO(shiftNoActive);
                                    salesReturn0Model.setOPERATOR_ID(empShiftActive);
                                    salesReturn0Model.setCUSTOMER_CODE(sales0Model.getCUSTOMER_CODE());
                                    salesReturn0Model.setCUSTOMER_NAME(sales0Model.getCUSTOMER_NAME());
                                    salesReturn0Model.setCUSTOMER_HP(sales0Model.getCUSTOMER_HP());
                                    salesReturn0Model.setTNKB(sales0Model.getTNKB());
                                    salesReturn0Model.setTOTAL_AFTER_VAT(sales0Model.getTOTAL_AFTER_VAT());
                                    salesReturn0Model.setREMARKS(Remarks);
                                    salesReturn0Model.setCREATION_USER_ID(empShiftActive);
                                    salesReturn0Model.setCREATION_DATETIME(String.valueOf(currentTime));

                                    // Lines are written only after their header has been inserted,
                                    // and every line gets the same return number. A failed header
                                    // insert writes no lines.
                                    if(dbSalesReturn.insertSalesReturn(salesReturn0Model)){
                                        returned = true;
                                        for(Sales1Model sales1Model : sales1Models) {
                                            // Quantity and unit price must be integer strings. A
                                            // value such as "1.5" throws NumberFormatException
                                            // before that line is inserted.
                                            Integer qtyBefore = Integer.parseInt(sales1Model.getQUANTITY());
                                            Integer unitPrice = Integer.parseInt(sales1Model.getUNIT_PRICE());

                                            SalesReturn1Model salesReturn1Model = new SalesReturn1Model();
                                            salesReturn1Model.setSITE_CODE(sales1Model.getSITE_CODE());
                                            salesReturn1Model.setSALES_RETURN_DOC_NO(salesReturn0Model.getSALES_RETURN_DOC_NO());
                                            salesReturn1Model.setITEM_CODE(sales1Model.getITEM_CODE());
                                            salesReturn1Model.setUNIT_PRICE(sales1Model.getUNIT_PRICE());
                                            salesReturn1Model.setQUANTITY(sales1Model.getQUANTITY());
                                            salesReturn1Model.setTOTAL_DISCOUNT_AMOUNT(sales1Model.getTOTAL_DISCOUNT_AMOUNT());
                                            salesReturn1Model.setTOTAL_BEFORE_DISC(sales1Model.getTOTAL_BEFORE_DISC());
                                            salesReturn1Model.setTOTAL_AFTER_DISC(sales1Model.getTOTAL_AFTER_DISC());
                                            salesReturn1Model.setSEQUENCE(sales1Model.getSEQUENCE());
                                            salesReturn1Model.setCREATION_USER_ID(empShiftActive);
                                            salesReturn1Model.setCREATION_DATETIME(String.valueOf(currentTime));

                                            dbSalesReturn.insertSalesReturnDetail(salesReturn1Model);
                                        }
                                    } else {
                                        // A failed header skips both its lines and its amount
                                        // dialog.
                                        continue;
                                    }

                                    String totalAfter = sales0Model.getTOTAL_AFTER_VAT();
                                    String SalesNumber = sales0Model.getSALES_DOC_NO();
                                    // One amount dialog is shown for each header that was
                                    // inserted.
                                    showKembalian(totalAfter,SalesNumber);
                                }


                                // If no header was inserted, the submit button stays visible and
                                // no upload is attempted.
                                if (!returned) {
                                    return;
                                }

                                // Hiding the button leaves no way to submit the same receipt again
                                // from this screen.
                                btnSubmitBayar.setVisibility(View.GONE);

                                 // Starts the upload sync right after the return rows are written.
                                 new UploadValidation().UploadDataSync(context,"", siteCode,v);


                            }else{
                                // FAILED PASS
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                                alertDialog.setTitle("Password Salah");
                                alertDialog.setMessage("Password yang anda masukan salah. \n \nSilahkan dicoba kembali!");
                                alertDialog.setPositiveButton("Batalkan", null);
                                alertDialog.setNegativeButton("Coba Lagi", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,int which) {
                                        showDialog(Remarks,v);
                                    }
                                });
                                alertDialog.create().show();
                            }

                        }});
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    };

    // DIALOG REASON
    public void showDialogReason(View v) {
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.layout_reason, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(promptsView);

        final EditText userInput = promptsView.findViewById(R.id.editTextDialogUserInput);

        builder
                .setCancelable(false)
                .setNegativeButton("Batal",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                String inputTEXT = userInput.getText().toString();
                                // Only an exactly empty string is rejected, so a reason made of
                                // spaces is accepted.
                                if(!inputTEXT.equals("")){
                                    showDialog(inputTEXT,v);
                                    Log.i("x", "onClick: Click"+inputTEXT);
                                }else{
                                    // EMPTY REASON
                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                                    alertDialog.setTitle("Kolom Alasan Kosong");
                                    alertDialog.setMessage("Silahkan isi kolom alasan !");
                                    alertDialog.setPositiveButton("Batalkan", null);
                                    alertDialog.setNegativeButton("Coba Lagi", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,int which) {
                                            showDialogReason(v);
                                        }
                                    });
                                    alertDialog.create().show();
                                }
                            }});
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    };

    // get current location
    public void getCurrentLocation(){
        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getActivity());

        // The listener is tied to the activity, so it is dropped if the activity stops before the
        // result arrives.
        fusedLocationProviderClient.getLastLocation().addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null){
                    longitude = location.getLongitude();
                    latitude  = location.getLatitude();
                }
            }
        });
    }

    // Dialog kembalian
    public void showKembalian(String Kembali,final String salesDocNo) {
        FormatMoney money = new FormatMoney();
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        TextView textView = new TextView(context);
        builder.setTitle("Total Kembalian");
        // The amount must be numeric. For example, "150000" shows "Rp. " followed by FormatMoney's
        // form of 150000.0.
        textView.setText("Rp. " + money.Money(Double.parseDouble(Kembali)));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTypeface(null, Typeface.BOLD);

        textView.setTextSize(40);
        builder.setView(textView);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Toast.makeText(context, "Retur Berhasil ", Toast.LENGTH_SHORT).show();

            }
        });
        builder.create().show();
    }
}
