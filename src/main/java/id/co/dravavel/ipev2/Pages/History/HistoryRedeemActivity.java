/*
 * Shows the read-only history of one voucher-redemption transaction, whose id comes from the
 * "voucherTrxId" intent extra. onCreate reads the first active shift's employee number, stores the
 * id in trxID and calls ShowData, which fills the invoice fields, amounts and receipt photos from
 * the voucher rows for that id. It then counts those vouchers for the summary label. Tapping the
 * voucher field opens showVoucherDialog, which queries the same rows again and lists them in a
 * popup with their count and total. The use and claim buttons and the code field stay disabled, so
 * nothing can be changed here.
 */
package id.co.dravavel.ipev2.Pages.History;

import android.app.Activity;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import id.co.dravavel.ipev2.Adapter.VoucherAdapter;
import id.co.dravavel.ipev2.DBHelper.CampaignDBHelper;
import id.co.dravavel.ipev2.DBHelper.CampaignTCDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.DBHelper.SrcDocDBHelper;
import id.co.dravavel.ipev2.DBHelper.VoucherDBHelper;
import id.co.dravavel.ipev2.Helper.FormatMoney;
import id.co.dravavel.ipev2.Model.CampaignModel;
import id.co.dravavel.ipev2.Model.CampaignTCModel;
import id.co.dravavel.ipev2.Model.VoucherModel;
import id.co.dravavel.ipev2.R;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HistoryRedeemActivity extends AppCompatActivity {
    private VoucherModel vModel;
    /**
     * Replaced on every load: by ShowData, by onCreate's query and by each dialog opening, so it
     * holds whichever query ran last.
     */
    private List<VoucherModel> lsVoucher;
    private DecimalFormat df, dfnd;
    private boolean hasFractionalPart;
    LinearLayout fieldVoucher;
    ListView listVoucher;
    List<ShiftDBHelper.listShiftActiveModel> shiftModels;
    TextView lblTotalVoucher, lblPembayaran, txtJmlVoucher, txtTotalVoucher;
    Double tunaiFinal, voucher;
    Button btnDeleteVoucher;
    ImageView imgScanVoucher;
    Button btnPakai, btnKlaim;
    EditText txtKodeVoucher, txtDate, txtNota, txtPompa, txtLiter, txtHarga, txtTunai, txtNominalVoucher, txtFinal;
    String empNo = "", siteCode = "";
    Activity activity;
    ShiftDBHelper dbShift;
    TextView ttlnotifvoucher;
    /**
     * Employee number from the first active shift row; it is handed to VoucherAdapter when the
     * dialog builds its list.
     */
    String oldVoucher, empNoActiveShift = "";
    VoucherAdapter voucherAdapter;
    private SQLiteDatabase sqLiteDatabase;
    private SrcDocDBHelper srcDoc;
    private CampaignDBHelper cmpgn;
    private CampaignTCDBHelper cmpgnTC;
    private List<CampaignModel> Mcmpgn;
    private CampaignTCModel McmpgnTC;
    private VoucherDBHelper vcr;
    /**
     * Must be created before ShowData runs, because ShowData queries through it without creating
     * its own.
     */
    private VoucherDBHelper dbVoucher = null;
    List<CampaignTCModel> tcModelList;
    List<CampaignModel> cmpgnModelList;
    Timestamp currentTime = new Timestamp(System.currentTimeMillis());
    TextView ttlTC_1, ttlTC_2, ttlTC_3;
    TextView txtCountVoucher;
    String vouchercount;
    Locale lokal = new Locale("id", "ID");
    private SimpleDateFormat dateFormat;
    FormatMoney fm = new FormatMoney();
    Context context;
    String kodeVoucher;
    LinearLayout imgStrukNota, imgStrukVoucher;
    ImageView imgStruk1, imgStruk2;
    TextView txtVoucherName;
    TextView txtPopKodeVoucher;
    /**
     * Transaction id shared by ShowData, the count in onCreate and every dialog query; it keeps
     * its initial value when the activity starts without extras.
     */
    String trxID = "";
    double price = 0;
    private Bitmap BitmapStruk1 = null, BitmapStruk2 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_redeem);

        context = getApplicationContext();
        // This detached popup view only supplies the first listVoucher reference;
        // showVoucherDialog inflates a fresh popup and replaces it.
        View v = getLayoutInflater().inflate(R.layout.voucher_popup, null);

        getSupportActionBar().setTitle("History");
        dbShift = new ShiftDBHelper(context);
        // get(0) needs at least one active shift row; an empty result throws here, before any view
        // is set up.
        shiftModels = dbShift.activeShift();
        empNoActiveShift = shiftModels.get(0).EMP_NO;
        this.srcDoc = new SrcDocDBHelper(context);
        // Created at this point because ShowData, called a few lines below, depends on it.
        this.dbVoucher = new VoucherDBHelper(context);

        imgScanVoucher = this.findViewById(R.id.imgScanVoucher);

        imgStrukVoucher = this.findViewById(R.id.imgStrukVoucher);
        imgStrukNota = this.findViewById(R.id.imgStrukNota);

        imgStruk1 = this.findViewById(R.id.imgStruk1);
        imgStruk2 = this.findViewById(R.id.imgStruk2);

        fieldVoucher = this.findViewById(R.id.field_voucher);
        btnPakai = this.findViewById(R.id.btnPakai);
        btnKlaim = this.findViewById(R.id.btnKlaim);

        ttlnotifvoucher = this.findViewById(R.id.ttlnotifvoucher);
        txtKodeVoucher = this.findViewById(R.id.txtKodeVoucher);
        txtCountVoucher = this.findViewById(R.id.txtCountVoucher);

        txtDate = this.findViewById(R.id.txtDate);
        txtNota = this.findViewById(R.id.txtNota);
        txtPompa = this.findViewById(R.id.txtPompa);
        txtLiter = this.findViewById(R.id.txtLiter);
        txtHarga = this.findViewById(R.id.txtHarga);
        txtTunai = this.findViewById(R.id.txtTunai);
        txtNominalVoucher = this.findViewById(R.id.txtNominalVoucher);
        txtFinal = this.findViewById(R.id.txtFinal);

        listVoucher = v.findViewById(R.id.list_voucher);

        ttlnotifvoucher.setText("");
        btnPakai.setBackgroundResource(R.drawable.bg_radius_grey);
        btnKlaim.setBackgroundResource(R.drawable.bg_radius_grey);
        txtKodeVoucher.setHint("");
        Bundle bundle = getIntent().getExtras();

        btnKlaim.setEnabled(false);
        btnPakai.setEnabled(false);
        // ShowData and the stored trxID depend on this extra being present.
        if (bundle != null) {

            String trxid = bundle.getString("voucherTrxId");
            Log.d("i", "onCreateView: " + trxid);
            trxID = trxid;
            ShowData(trxid);
        }

        btnKlaim.setEnabled(false);
        txtKodeVoucher.setEnabled(false);
        txtKodeVoucher.setText("");
        df = new DecimalFormat("#,###.##");
        df.setDecimalSeparatorAlwaysShown(true);
        dfnd = new DecimalFormat("#,###");
        hasFractionalPart = false;
        lsVoucher = new ArrayList<>();
        dbVoucher = new VoucherDBHelper(context);
        sqLiteDatabase = dbVoucher.getReadableDatabase();
        // sqlEscapeString wraps the id in single quotes and doubles any quote inside it, so the id
        // is compared as a literal value.
        lsVoucher = dbVoucher.SelectAllVouchers(  "VOUCHER_TRX_ID = " + DatabaseUtils.sqlEscapeString(trxID));
        vouchercount = String.valueOf(dbVoucher.countVoucher("VOUCHER_TRX_ID = " + DatabaseUtils.sqlEscapeString(trxID)));
        txtCountVoucher.setText(vouchercount + " Voucher dipakai");
        fieldVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked view is swapped for the activity's content root, and that root is
                // what the dialog passes on to the adapter.
                view = getWindow().getDecorView().findViewById(android.R.id.content);
                showVoucherDialog(view);
            }
        });


    }
    /**
     * Loads the rows for trxid and writes each one into the same fields, so when several rows
     * match, the last row's values are the ones left on screen.
     */
    public void ShowData(String trxid){
        dbVoucher.getReadableDatabase();

        lsVoucher = new ArrayList<>();
        lsVoucher = dbVoucher.selectVoucher0("VOUCHER_TRX_ID = " + DatabaseUtils.sqlEscapeString(trxid));
        FormatMoney fm = new FormatMoney();
        try {
            for (VoucherModel voucherModel : lsVoucher) {
                Double InvoiceAmount;
                Double sumVoucher;
                Double Selisih;
                // Both amounts are stored as strings; a null or non-numeric value throws, the
                // outer catch handles it, and the remaining rows are skipped.
                InvoiceAmount = Double.parseDouble(voucherModel.getINVOICE_AMOUNT());
                sumVoucher = Double.parseDouble(voucherModel.getSUM_VOUCHER_AMOUNT());
                // Selisih is the part of the invoice the vouchers did not cover, floored at zero.
                // An invoice of 150000 with vouchers of 100000 gives 50000, and vouchers of 200000
                // give 0.
                if (sumVoucher >= InvoiceAmount) {
                    Selisih = Double.valueOf(0);
                } else {
                    Selisih = Double.valueOf(InvoiceAmount-sumVoucher);
                }
                String invDate = String.valueOf(voucherModel.getREDEEMED_DATE());
                // The stored timestamp must match this pattern. If parsing fails, date stays null,
                // the format call below throws, and the outer catch ends the loop before any field
                // is filled.
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                Date date = null;
                try {
                    date = format.parse(invDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // This local df hides the df field and only turns the timestamp into the
                // day/month/year display form.
                DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                String reportDate = df.format(date);


                txtDate.setText(reportDate);
                txtNota.setText(voucherModel.getINVOICE_NUMBER());
                txtPompa.setText(voucherModel.getNOMOR_POMPA());
                txtLiter.setText(voucherModel.getFUEL_LITER());
                txtHarga.setText(voucherModel.getFUEL_PRICE());
                txtTunai.setText(fm.Money(InvoiceAmount));
                txtNominalVoucher.setText(fm.Money(sumVoucher));
                txtFinal.setText(fm.Money(Selisih));


                imgStrukNota.setMinimumWidth(350);
                imgStrukVoucher.setMinimumWidth(350);

                try {

                    // VOUCHER_PHOTO goes to imgStruk1 and INVOICE_PHOTO to imgStruk2, each
                    // stretched to 200x200 regardless of aspect ratio. A null array throws on
                    // length, and undecodable bytes give a null bitmap that createScaledBitmap
                    // rejects. Either failure sends both images to the placeholder, even if the
                    // first photo had already decoded.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(voucherModel.getVOUCHER_PHOTO(), 0, voucherModel.VOUCHER_PHOTO.length);
                    Bitmap resized = Bitmap.createScaledBitmap(bitmap, 200, 200, false);
                    imgStruk1.setImageBitmap(resized);
                    Bitmap bitmap1 = BitmapFactory.decodeByteArray(voucherModel.getINVOICE_PHOTO(), 0, voucherModel.INVOICE_PHOTO.length);
                    Bitmap resized2 = Bitmap.createScaledBitmap(bitmap1, 200, 200, false);
                    imgStruk2.setImageBitmap(resized2);

                }
                catch (Exception e){
                    // Fall back to a placeholder image when the photos cannot be decoded
                    Drawable d = ResourcesCompat.getDrawable(getResources(),R.drawable.noimage, null);
                    // The cast requires R.drawable.noimage to load as a BitmapDrawable.
                    Bitmap bitmap = ((BitmapDrawable)d).getBitmap();

                    Bitmap resized = Bitmap.createScaledBitmap(bitmap, 200, 200, false);
                    imgStruk1.setImageBitmap(resized);
                    imgStruk2.setImageBitmap(resized);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Inflates a new popup on every call, so no views from an earlier dialog are reused. v is the
     * activity's content root passed by the click listener.
     */
    public void showVoucherDialog(View v) {
        View voucher = getLayoutInflater().inflate(R.layout.voucher_popup, null);
        View voucher_name = getLayoutInflater().inflate(R.layout.list_voucher_layout, null);

        try {
            listVoucher = voucher.findViewById(R.id.list_voucher);
            lblPembayaran = voucher.findViewById(R.id.lblPembayaran);
            btnDeleteVoucher = voucher_name.findViewById(R.id.btnDeleteVoucher);


        listVoucher.setVisibility(View.VISIBLE);
            lblPembayaran.setVisibility(View.GONE);
            // This hides the delete button only on a separately inflated row layout, not on rows
            // the adapter creates.
            btnDeleteVoucher.setVisibility(View.GONE);


        lsVoucher = new ArrayList<>();
        dbVoucher = new VoucherDBHelper(context);
        sqLiteDatabase = dbVoucher.getReadableDatabase();
        // Uses the same escaped VOUCHER_TRX_ID filter as onCreate, so the list reflects the
        // database at the moment the dialog opens.
        lsVoucher = dbVoucher.SelectAllVouchers("VOUCHER_TRX_ID = " + DatabaseUtils.sqlEscapeString(trxID));
        // The cast only succeeds if SelectAllVouchers returns an ArrayList. A ClassCastException
        // would be caught below, and the dialog would still open without a list.
        voucherAdapter = new VoucherAdapter(this, v, (ArrayList<VoucherModel>) lsVoucher, "bbm", true, empNoActiveShift);

                listVoucher.setAdapter(voucherAdapter);
            } catch (Exception e) {
                Log.d("error", "onCreateView: ERR" + e);
            }
        FormatMoney fm = new FormatMoney();
        // Count and total are queried separately from the list, so they appear even when building
        // the list failed.
        int voucher_count = dbVoucher.countVoucher("VOUCHER_TRX_ID = " + DatabaseUtils.sqlEscapeString(trxID) + " ");
            Double historyVoucher = dbVoucher.sumHistoryVoucher(trxID);

        // The builder takes the activity rather than the application context, because a dialog
        // needs a window token from an activity.
        AlertDialog.Builder a_builder = new AlertDialog.Builder(HistoryRedeemActivity.this);
            txtJmlVoucher = voucher.findViewById(R.id.txtJmlVoucher);
            txtTotalVoucher = voucher.findViewById(R.id.txtTotalVoucher);
        txtJmlVoucher.setText(voucher_count + " voucher dipakai");
        txtTotalVoucher.setText("Rp " + fm.Money(historyVoucher));

            a_builder.setView(voucher);
            AlertDialog alert = a_builder.create();
            alert.getWindow().setBackgroundDrawableResource(R.drawable.bg_radius_white);
            // Fixes the dialog window at 500 by 300 pixels on the rounded white background.
            alert.getWindow().setLayout(500, 300);
            alert.show();

        }
    }
