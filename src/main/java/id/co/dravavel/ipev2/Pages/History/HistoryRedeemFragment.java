/*
 * Shows a read-only record of one past voucher redemption, picked by the "voucherTrxId" fragment
 * argument. onCreateView finds the views, reads the active shift's employee number, disables the
 * action buttons and code field, then calls ShowData to fill the invoice fields and receipt
 * images. It then loads the same transaction's vouchers to show how many were used and builds a
 * list adapter. Tapping the voucher field calls showVoucherDialog, which queries again and shows
 * the vouchers, their count and their summed amount in an AlertDialog. The trxID field, set only
 * when arguments are present, is the filter that all three methods share.
 */
package id.co.dravavel.ipev2.Pages.History;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import id.co.dravavel.ipev2.Adapter.VoucherAdapter;
import id.co.dravavel.ipev2.DBHelper.CampaignDBHelper;
import id.co.dravavel.ipev2.DBHelper.CampaignTCDBHelper;
import id.co.dravavel.ipev2.DBHelper.ItemDBHelper;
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

public class HistoryRedeemFragment extends Fragment {
    /** Objects Access */
    ShiftDBHelper dbShift;
    /**
     * Filled from activeShift() in onCreateView, which reads element 0, so at least one active
     * shift must exist or view creation throws IndexOutOfBoundsException.
     */
    List<ShiftDBHelper.listShiftActiveModel> shiftModels;

    Context context;
    Activity activity;

    /** Button click */
    Button btnDeleteVoucher;
    Button btnKlaim;
    Button btnPakai;

    ImageView imgScanVoucher;

    /** Inits View */
    ListView listVoucher;
    LinearLayout fieldVoucher;
    ImageView imgStruk1;
    ImageView imgStruk2;
    LinearLayout imgStrukVoucher;
    LinearLayout imgStrukNota;
    TextView txtCountVoucher;
    TextView txtVoucherName;
    EditText txtKodeVoucher;
    EditText txtDate;
    TextView txtJmlVoucher;
    EditText txtNota;
    EditText txtPompa;
    EditText txtLiter;
    EditText txtHarga;
    EditText txtTunai;
    EditText txtNominalVoucher;
    EditText txtFinal;
    TextView txtTotalVoucher;
    TextView txtPopKodeVoucher;
    TextView ttlnotifvoucher;
    TextView lblTotalVoucher;
    TextView lblPembayaran;
    TextView ttlTC_1;
    TextView ttlTC_2;
    TextView ttlTC_3;

    /** Inits Variables */
    Timestamp currentTime = new Timestamp(System.currentTimeMillis());
    Locale lokal = new Locale("id","ID");

    FormatMoney fm = new FormatMoney();

    private DecimalFormat df, dfnd;
    private boolean hasFractionalPart;
    private SimpleDateFormat dateFormat;
    private VoucherDBHelper dbVoucher = null;

    private CampaignDBHelper cmpgn;
    private CampaignTCDBHelper cmpgnTC;
    private SrcDocDBHelper srcDoc;
    private VoucherDBHelper vcr;
    private VoucherModel vModel;
    private SQLiteDatabase sqLiteDatabase;

    private CampaignTCModel McmpgnTC;
    private List<CampaignModel> Mcmpgn;
    private List<VoucherModel> lsVoucher;

    VoucherAdapter voucherAdapter;

    String empNo = "";
    String siteCode = "";
    String kodeVoucher, vouchercount, empNoActiveShift, oldVoucher;
    /**
     * Holds the transaction id taken from the arguments; onCreateView and showVoucherDialog build
     * their VOUCHER_TRX_ID filter from it.
     */
    String trxID = "";

    List<CampaignModel> cmpgnModelList;
    List<CampaignTCModel> tcModelList;

    Double voucher, tunaiFinal;

    /**
     * Only assigned inside the try block of onCreateView, so it keeps 0.0 when the price lookup
     * throws.
     */
    double price = 0.0;

    private Bitmap BitmapStruk1 = null, BitmapStruk2 = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootViewHORedeem = inflater.inflate(R.layout.fragment_redeem,container,false);
        context = getActivity();
        // This popup is never shown; showVoucherDialog inflates its own popup and rebinds
        // listVoucher, so the adapter set on this instance is replaced once the dialog opens.
        View popUpWindow = this.getActivity().getLayoutInflater().inflate(R.layout.voucher_popup, null);
        // The cast requires the host activity to be an AppCompatActivity with a support action
        // bar; otherwise this throws before any view is set up.
        ActionBar actionBar = ((AppCompatActivity)context).getSupportActionBar();
        actionBar.setTitle("History");

        /** Init Database access */
        dbShift = new ShiftDBHelper(context);
        shiftModels = dbShift.activeShift();

        // The employee number of the first active shift is later passed to every VoucherAdapter
        // this fragment creates.
        empNoActiveShift = shiftModels.get(0).EMP_NO;
        srcDoc = new SrcDocDBHelper(context);
        // dbVoucher must exist before ShowData runs, because ShowData queries through it.
        dbVoucher = new VoucherDBHelper(context);

        /** Init View */
        imgScanVoucher = rootViewHORedeem.findViewById(R.id.imgScanVoucher);
        imgStrukVoucher = rootViewHORedeem.findViewById(R.id.imgStrukVoucher);

        imgStrukNota = rootViewHORedeem.findViewById(R.id.imgStrukNota);
        imgStruk1 = rootViewHORedeem.findViewById(R.id.imgStruk1);
        imgStruk2 = rootViewHORedeem.findViewById(R.id.imgStruk2);

        fieldVoucher = rootViewHORedeem.findViewById(R.id.field_voucher);
        btnPakai = rootViewHORedeem.findViewById(R.id.btnPakai);
        btnKlaim = rootViewHORedeem.findViewById(R.id.btnKlaim);

        ttlnotifvoucher = rootViewHORedeem.findViewById(R.id.ttlnotifvoucher);
        txtKodeVoucher = rootViewHORedeem.findViewById(R.id.txtKodeVoucher);
        txtCountVoucher = rootViewHORedeem.findViewById(R.id.txtCountVoucher);
        txtDate = rootViewHORedeem.findViewById(R.id.txtDate);
        txtNota = rootViewHORedeem.findViewById(R.id.txtNota);
        txtPompa = rootViewHORedeem.findViewById(R.id.txtPompa);
        txtLiter = rootViewHORedeem.findViewById(R.id.txtLiter);
        txtHarga = rootViewHORedeem.findViewById(R.id.txtHarga);
        txtTunai = rootViewHORedeem.findViewById(R.id.txtTunai);
        txtNominalVoucher = rootViewHORedeem.findViewById(R.id.txtNominalVoucher);
        txtFinal = rootViewHORedeem.findViewById(R.id.txtFinal);

        listVoucher = popUpWindow.findViewById(R.id.list_voucher);
        /** Init Set Text View */
        ttlnotifvoucher.setText("");

        /** Init set background button by resource */
        btnPakai.setBackgroundResource(R.drawable.bg_radius_grey);
        btnKlaim.setBackgroundResource(R.drawable.bg_radius_grey);

        /** Init Set Edit Text */
        txtKodeVoucher.setHint("");

        /** Init get data bundle from fragment */
        Bundle data = getArguments();
        /**disable button */
        btnKlaim.setEnabled(false);
        btnPakai.setEnabled(false);
        if (data != null) {
            String voucherTrxId = data.getString("voucherTrxId");
            Log.d("i", "onCreateView: "+voucherTrxId);
            trxID = voucherTrxId;
            // Runs after every findViewById above, because ShowData writes into those text and
            // image views.
            ShowData(voucherTrxId);
        }

        // The screen only displays history, so the claim button and the code field stay disabled
        // whatever ShowData loaded.
        btnKlaim.setEnabled(false);
        txtKodeVoucher.setEnabled(false);
        txtKodeVoucher.setText("");

        // The pattern keeps up to two decimals and, with the next setting, always shows the
        // separator (e.g. 1234.5 gives "1,234.5" under a default English locale); dfnd drops the
        // fraction.
        df = new DecimalFormat("#,###.##");
        df.setDecimalSeparatorAlwaysShown(true);
        dfnd = new DecimalFormat("#,###");
        hasFractionalPart = false;
        lsVoucher = new ArrayList<>();

        /** Inits list voucher */
        dbVoucher = new VoucherDBHelper(context);
        sqLiteDatabase = dbVoucher.getReadableDatabase();
        // Same filter as ShowData, but through SelectAllVouchers, so this list holds the
        // individual voucher rows used for the adapter and count.
        lsVoucher = dbVoucher.SelectAllVouchers("VOUCHER_TRX_ID = '"+trxID+"'");
        vouchercount = String.valueOf(dbVoucher.countVoucher("VOUCHER_TRX_ID = '"+trxID+"'"));
        // For example, three matching rows give "3 Voucher dipakai".
        txtCountVoucher.setText(vouchercount+" Voucher dipakai");

        /** Inits Voucher Adapter */
        try{
            ItemDBHelper dbItem = new ItemDBHelper(context);
            ShiftDBHelper dbShift = new ShiftDBHelper(context);
            voucherAdapter = new VoucherAdapter(context,rootViewHORedeem,(ArrayList<VoucherModel>)lsVoucher,"bbm",true, empNoActiveShift);
            listVoucher.setAdapter(voucherAdapter);
            price = dbItem.getPriceByCode(siteCode,"110357",dbShift.getLastTime2());
        }catch (Exception ex){
            Log.d("error", "onCreateView: ERR"+ex);
            System.out.println("err "+ex);
        }

        // The dialog is built on each tap, so it always reflects the current database contents.
        fieldVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVoucherDialog(rootViewHORedeem);
            }
        });

        return rootViewHORedeem;
    }

    /**
     * Loads the redemption rows of trxId and writes each one into the same views, so with several
     * rows the last one processed is what stays on screen.
     */
    public void ShowData(String trxId){
        dbVoucher.getReadableDatabase();
        lsVoucher = new ArrayList<>();
        lsVoucher = dbVoucher.selectVoucher0("VOUCHER_TRX_ID = '"+trxId+"'");
        FormatMoney fm = new FormatMoney();
        try{
            for(VoucherModel item : lsVoucher){
                // A null or non-numeric amount throws here and goes to the outer catch, which
                // stops the loop and leaves the remaining fields unchanged.
                Double invoice_amount = Double.parseDouble(item.getINVOICE_AMOUNT());
                Double voucher_amount = Double.parseDouble(item.getSUM_VOUCHER_AMOUNT());
                // Never negative: invoice 150000 with voucher 100000 gives 50000, while voucher
                // 200000 against the same invoice gives 0.
                Double nominal_final = voucher_amount >= invoice_amount ? 0 : (invoice_amount-voucher_amount);

                // The stored date must match this pattern with milliseconds; if parsing fails,
                // date stays null, the format call below throws, and the outer catch ends the
                // fill.
                DateFormat readFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss.SSS");
                Date date = null;
                try {
                    date = readFormat.parse( String.valueOf(item.getREDEEMED_DATE()) );
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Converts to day/month/year with seconds for display, dropping the milliseconds.
                SimpleDateFormat newFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

                String f_date = newFormat.format(date);

                txtDate.setText(f_date);
                txtNota.setText(item.getINVOICE_NUMBER());
                txtPompa.setText(item.getNOMOR_POMPA());
                txtLiter.setText(item.getFUEL_LITER());
                txtHarga.setText(item.getFUEL_PRICE());
                txtTunai.setText(fm.Money(invoice_amount));
                txtNominalVoucher.setText(fm.Money(voucher_amount));
                txtFinal.setText(fm.Money(nominal_final));

                // Minimum width is in pixels, set on both receipt containers.
                imgStrukNota.setMinimumWidth(350);
                imgStrukVoucher.setMinimumWidth(350);


                //image struk
                try{
                    // A null photo array throws on .length, and undecodable bytes make
                    // decodeByteArray return null so createScaledBitmap throws; either way the
                    // catch below runs.
                    Bitmap CompressedBitmapVoucher = BitmapFactory.decodeByteArray(item.getVOUCHER_PHOTO(), 0, item.VOUCHER_PHOTO.length);
                    // Scaling to a fixed 200x200 without filtering ignores the source aspect
                    // ratio.
                    CompressedBitmapVoucher = Bitmap.createScaledBitmap(CompressedBitmapVoucher, 200, 200, false);
                    imgStruk1.setImageBitmap(CompressedBitmapVoucher);

                    Bitmap CompressedBitmapInvoice = BitmapFactory.decodeByteArray(item.getINVOICE_PHOTO(), 0, item.INVOICE_PHOTO.length);
                    CompressedBitmapInvoice = Bitmap.createScaledBitmap(CompressedBitmapInvoice, 200, 200, false);
                    imgStruk2.setImageBitmap(CompressedBitmapInvoice);
                }catch (Exception e){
                    // Puts the placeholder on both images, so a voucher photo that decoded
                    // correctly is also replaced when only the invoice photo fails.
                    Bitmap resized = ((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.noimage, null)).getBitmap();
                    Bitmap scaled = Bitmap.createScaledBitmap(resized, 200, 200, false);
                    imgStruk1.setImageBitmap(scaled);
                    imgStruk2.setImageBitmap(scaled);
                }
            }
        }catch (Exception n){
            n.printStackTrace();
        }
    }

    /**
     * Inflates a fresh popup on every call and points the listVoucher field at its list, replacing
     * the one set in onCreateView.
     */
    public void showVoucherDialog(View rootView) {
        View popUpWindow = this.getActivity().getLayoutInflater().inflate(R.layout.voucher_popup, null);
        View listVoucherLayoutView = this.getActivity().getLayoutInflater().inflate(R.layout.list_voucher_layout, null);

        try{
            listVoucher = popUpWindow.findViewById(R.id.list_voucher);
            lblPembayaran = popUpWindow.findViewById(R.id.lblPembayaran);
            btnDeleteVoucher = listVoucherLayoutView.findViewById(R.id.btnDeleteVoucher);

            listVoucher.setVisibility(View.VISIBLE);
            lblPembayaran.setVisibility(View.GONE);
            btnDeleteVoucher.setVisibility(View.GONE);

            /** Inits list voucher */
            lsVoucher = new ArrayList<>();
            dbVoucher = new VoucherDBHelper(context);
            sqLiteDatabase = dbVoucher.getReadableDatabase();
            // Queried again instead of reusing the list loaded in onCreateView, so vouchers
            // changed in the meantime are shown.
            lsVoucher = dbVoucher.SelectAllVouchers("VOUCHER_TRX_ID = '"+trxID+"'");

            /** Inits Voucher Adapter */
            voucherAdapter = new VoucherAdapter(context,rootView,(ArrayList<VoucherModel>)lsVoucher,"bbm",true, empNoActiveShift);
            listVoucher.setAdapter(voucherAdapter);
        }catch (Exception ex){
            Log.d("error", "onCreateView: ERR"+ex);
        }

        FormatMoney fm = new FormatMoney();
        // This count and the sum below sit outside the try block, so they still run after an
        // adapter failure and rely on dbVoucher being set.
        int countVoucher = dbVoucher.countVoucher("VOUCHER_TRX_ID = '"+trxID+"' ");
        Double sum = dbVoucher.sumHistoryVoucher(trxID);
        AlertDialog.Builder instance = new AlertDialog.Builder(context);
        txtJmlVoucher = popUpWindow.findViewById(R.id.txtJmlVoucher);
        txtTotalVoucher = popUpWindow.findViewById(R.id.txtTotalVoucher);
        txtJmlVoucher.setText(countVoucher + " voucher dipakai");
        // fm.Money formats the summed voucher amount, with "Rp " added in front.
        txtTotalVoucher.setText("Rp " +fm.Money(sum));
        instance.setView(popUpWindow);

        AlertDialog alertDialog = instance.create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_radius_white);
        // The dialog window size is fixed at 500 by 300 pixels rather than following its content.
        alertDialog.getWindow().setLayout(500, 300);
        alertDialog.show();
    }
}
