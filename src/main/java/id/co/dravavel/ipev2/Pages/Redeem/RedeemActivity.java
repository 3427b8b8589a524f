package id.co.dravavel.ipev2.Pages.Redeem;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import id.co.dravavel.ipev2.Adapter.VoucherAdapter;
import id.co.dravavel.ipev2.Camera.CameraActivity2;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.DBHelper.VoucherDBHelper;
import id.co.dravavel.ipev2.Helper.FormatMoney;
import id.co.dravavel.ipev2.Helper.TextHelper;
import id.co.dravavel.ipev2.Helper.Upload.UploadValidation;
import id.co.dravavel.ipev2.Helper.UserSessionManager;
import id.co.dravavel.ipev2.Helper.Validation.TimeValidation;
import id.co.dravavel.ipev2.Model.VoucherModel;
import id.co.dravavel.ipev2.R;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fuel voucher redeem (Home's "Klaim" tile, opened only with a shift open today). The operator
 * types in the fuel receipt (date, receipt number, pump, litres, price, total), adds the vouchers
 * one by one with "Pakai", photographs the vouchers and the receipt, and "Klaim" saves it all as
 * one redemption (tVoucherRedeem, its tSyncLog 'VOUCHER' row and the tVoucherRedeemDetail rows),
 * then starts the upload. HistoryRedeemActivity shows a saved one.
 *
 * Vouchers added but not yet claimed wait in tVoucherRedeemDetail under VOUCHER_TRX_ID 0, created
 * by the operator of the active shift (the rows VoucherAdapter deletes and counts).
 *
 * A voucher code reads: campaign id (4 characters), serial number, two check digits, TC code and
 * value code (one character each), e.g. "CP01" + "00001234" + "1" + "6" + "A" + "1". VoucherAdapter
 * takes the campaign and the TC code of its terms from the same places.
 */
public class RedeemActivity extends AppCompatActivity {
    Context context;
    View v;
    EditText txtKodeVoucher, txtDate, txtNota, txtPompa, txtLiter, txtHarga, txtTunai, txtNominalVoucher, txtFinal;
    TextView ttlnotifvoucher, txtCountVoucher;
    Button btnPakai, btnKlaim;
    LinearLayout imgStrukVoucher, imgStrukNota, fieldVoucher;
    ImageView imgStruk1, imgStruk2;
    VoucherDBHelper dbVoucher;
    VoucherAdapter voucherAdapter;
    List<ShiftDBHelper.listShiftActiveModel> shiftModels;
    String siteCode = "", empNoActiveShift = "", shiftNoActive = "";
    /** JPEG bytes as CameraActivity2 returns them: 1 the voucher photo, 2 the receipt photo. */
    byte[] fotoVoucher, fotoNota;
    FormatMoney fm = new FormatMoney();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_redeem);
        // The adapter and the dialogs need the activity itself.
        context = this;
        v = getWindow().getDecorView().findViewById(android.R.id.content);
        getSupportActionBar().setTitle("Klaim Voucher");

        UserSessionManager session = new UserSessionManager(context);
        SharedPreferences pref = getSharedPreferences("UserSessionPref", session.PRIVATE_MODE);
        siteCode = pref.getString("siteCode", "");
        shiftModels = new ShiftDBHelper(context).activeShift();
        empNoActiveShift = shiftModels.get(0).EMP_NO;
        shiftNoActive = shiftModels.get(0).SHIFT_NO;

        dbVoucher = new VoucherDBHelper(context);
        // Vouchers of a redemption that was left unclaimed are dropped; each visit starts empty.
        dbVoucher.eraseVoucher();

        txtKodeVoucher = findViewById(R.id.txtKodeVoucher);
        txtDate = findViewById(R.id.txtDate);
        txtNota = findViewById(R.id.txtNota);
        txtPompa = findViewById(R.id.txtPompa);
        txtLiter = findViewById(R.id.txtLiter);
        txtHarga = findViewById(R.id.txtHarga);
        txtTunai = findViewById(R.id.txtTunai);
        txtNominalVoucher = findViewById(R.id.txtNominalVoucher);
        txtFinal = findViewById(R.id.txtFinal);
        ttlnotifvoucher = findViewById(R.id.ttlnotifvoucher);
        txtCountVoucher = findViewById(R.id.txtCountVoucher);
        btnPakai = findViewById(R.id.btnPakai);
        btnKlaim = findViewById(R.id.btnKlaim);
        imgStrukVoucher = findViewById(R.id.imgStrukVoucher);
        imgStrukNota = findViewById(R.id.imgStrukNota);
        fieldVoucher = findViewById(R.id.field_voucher);
        imgStruk1 = findViewById(R.id.imgStruk1);
        imgStruk2 = findViewById(R.id.imgStruk2);

        ttlnotifvoucher.setText("");
        showVoucherTotal();

        imgStrukVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCamera(1);
            }
        });
        imgStrukNota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCamera(2);
            }
        });
        btnPakai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addVoucher(txtKodeVoucher.getText().toString().trim().toUpperCase());
            }
        });
        fieldVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showVoucherDialog();
            }
        });
        btnKlaim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitRedeem();
            }
        });

        // The remainder follows the receipt total and the voucher sum; the sum also changes when
        // VoucherAdapter deletes a voucher.
        TextWatcher remainder = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showFinal();
            }
        };
        txtTunai.addTextChangedListener(remainder);
        txtNominalVoucher.addTextChangedListener(remainder);
    }

    public void openCamera(int photo) {
        Intent intent = new Intent(context, CameraActivity2.class);
        intent.putExtra("key", String.valueOf(photo));
        startActivityForResult(intent, photo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getByteArrayExtra("bmp1") == null) {
            return;
        }
        byte[] foto = data.getByteArrayExtra("bmp1");
        if (requestCode == 1) {
            fotoVoucher = foto;
            imgStruk1.setImageBitmap(BitmapFactory.decodeByteArray(foto, 0, foto.length));
        } else if (requestCode == 2) {
            fotoNota = foto;
            imgStruk2.setImageBitmap(BitmapFactory.decodeByteArray(foto, 0, foto.length));
        }
    }

    /** The code is checked as VoucherCheck checks it ("bbm"); a refusal shows its reason. */
    public void addVoucher(String kodeVoucher) {
        ttlnotifvoucher.setText("");
        VoucherCheck check = new VoucherCheck(context, v, siteCode, empNoActiveShift, "bbm") {
            @Override
            protected void onChecked(String message) {
                btnPakai.setEnabled(true);
                if (!message.equals("")) {
                    ttlnotifvoucher.setText(message);
                    return;
                }
                txtKodeVoucher.setText("");
                showVoucherTotal();
            }
        };
        String message = check.checkLocal(kodeVoucher);
        if (!message.equals("")) {
            ttlnotifvoucher.setText(message);
            return;
        }
        btnPakai.setEnabled(false);
        check.execute();
    }

    public void showVoucherTotal() {
        int count = dbVoucher.countVoucher("VOUCHER_TRX_ID = 0");
        txtCountVoucher.setText(count + " Voucher dipakai");
        txtNominalVoucher.setText(fm.Money(dbVoucher.sumVoucherAmount(empNoActiveShift)));
    }

    /** The receipt total less the vouchers, never below zero (as HistoryRedeemActivity shows it). */
    public void showFinal() {
        double invoice = amount(txtTunai);
        double voucher = amount(txtNominalVoucher);
        txtFinal.setText(fm.Money(voucher >= invoice ? 0 : invoice - voucher));
    }

    private int amount(EditText field) {
        try {
            return fm.RemoveMoney(field.getText().toString());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The vouchers added so far, with delete and their terms (VoucherAdapter). */
    public void showVoucherDialog() {
        View popup = getLayoutInflater().inflate(R.layout.voucher_popup, null);
        ListView listVoucher = popup.findViewById(R.id.list_voucher);
        List<VoucherModel> lsVoucher = dbVoucher.SelectAllVouchers("VOUCHER_TRX_ID = 0");
        voucherAdapter = new VoucherAdapter(context, v, (ArrayList<VoucherModel>) lsVoucher, "bbm", false, empNoActiveShift);
        listVoucher.setAdapter(voucherAdapter);
        ((TextView) popup.findViewById(R.id.txtJmlVoucher)).setText(dbVoucher.countVoucher("VOUCHER_TRX_ID = 0") + " Voucher dipakai");
        ((TextView) popup.findViewById(R.id.txtTotalVoucher)).setText("Rp " + fm.Money(dbVoucher.sumVoucherAmount(empNoActiveShift)));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(popup);
        AlertDialog alert = builder.create();
        alert.getWindow().setBackgroundDrawableResource(R.drawable.bg_radius_white);
        alert.show();
    }

    /**
     * The receipt must be dated today, carry a number and a total, and not have been claimed
     * before; at least one voucher and the voucher photo are needed (the table's required
     * columns). Then, once confirmed, it is saved.
     */
    public void submitRedeem() {
        final String nota = txtNota.getText().toString().trim();
        String message = "";
        if (nota.equals("") || amount(txtTunai) <= 0) {
            message = "No. nota dan total nota harus diisi";
        } else if (!new TimeValidation(v, context).compareRedeemDate(txtDate.getText().toString().trim())) {
            message = "Tanggal nota harus tanggal hari ini (dd/MM/yyyy)";
        } else if (dbVoucher.countVoucher("VOUCHER_TRX_ID = 0") == 0) {
            message = "Voucher belum diinput";
        } else if (fotoVoucher == null) {
            message = "Foto voucher belum diambil";
        } else if (dbVoucher.cekExistDataVoucher0(nota)) {
            message = "Nota sudah pernah diklaim";
        }
        if (!message.equals("")) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Konfirmasi");
        builder.setMessage("Klaim " + txtCountVoucher.getText() + " untuk nota " + nota + " ?");
        builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                saveRedeem(nota);
            }
        });
        builder.setNegativeButton("Tidak", null);
        builder.create().show();
    }

    /**
     * Writes the redemption and its sync-log row, moves the waiting vouchers under its id, and
     * starts the upload. The screen then stays as it is, read-only, showing the sum and the
     * remainder. A redemption that cannot be stored is reported and nothing else changes.
     */
    public void saveRedeem(String nota) {
        Timestamp now = new Timestamp(System.currentTimeMillis());
        String trxId = siteCode + new SimpleDateFormat("yyMMddHHmmss", Locale.US).format(now);
        String invoiceDate = TextHelper.formatStringDate(txtDate.getText().toString().trim(), "dd/MM/yyyy", "yyyy-MM-dd");

        VoucherModel redeem = new VoucherModel();
        redeem.setVOUCHER_TRX_ID(trxId);
        redeem.setREDEEMED_SITECODE(siteCode);
        redeem.setREDEEMED_DATE(String.valueOf(now));
        redeem.setREDEEMED_SHIFT(shiftNoActive);
        redeem.setINVOICE_NUMBER(nota);
        redeem.setINVOICE_DATE(Timestamp.valueOf(invoiceDate + " 00:00:00"));
        redeem.setINVOICE_AMOUNT(String.valueOf(amount(txtTunai)));
        redeem.setINVOICE_PHOTO(fotoNota);
        redeem.setVOUCHER_PHOTO(fotoVoucher);
        redeem.setSUM_VOUCHER_AMOUNT(String.valueOf((long) dbVoucher.sumVoucherAmount(empNoActiveShift)));
        redeem.setNOMOR_POMPA(txtPompa.getText().toString().trim());
        redeem.setFUEL_LITER(txtLiter.getText().toString().trim());
        redeem.setFUEL_PRICE(txtHarga.getText().toString().trim());
        redeem.setCREATION_USER_ID(empNoActiveShift);
        redeem.setCREATION_DATETIME(now);
        redeem.setCHANGE_USER_ID(empNoActiveShift);
        redeem.setCHANGE_DATETIME(now);
        if (!dbVoucher.InsertVoucher0(redeem)) {
            Toast.makeText(context, "Gagal di Simpan", Toast.LENGTH_SHORT).show();
            return;
        }
        dbVoucher.updateVoucher0(redeem);
        Toast.makeText(context, "Berhasil di Simpan", Toast.LENGTH_SHORT).show();

        btnPakai.setEnabled(false);
        btnKlaim.setEnabled(false);
        btnPakai.setBackgroundResource(R.drawable.bg_radius_grey);
        btnKlaim.setBackgroundResource(R.drawable.bg_radius_grey);
        txtKodeVoucher.setEnabled(false);
        fieldVoucher.setEnabled(false);
        new UploadValidation().UploadDataSync(context, "", siteCode, v);
    }
}
