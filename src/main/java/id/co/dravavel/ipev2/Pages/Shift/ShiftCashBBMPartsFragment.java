/*
 * Counts the cash of a shift one cash type at a time, then saves the shift as final and moves on
 * to the summary screen. The cash types come from the StatusShift preference: "KEMBALI" alone for
 * an opening, and "KEMBALI", "CASH_BBM" and "CASH_PARTS" in that order for a closing. cashStep
 * indexes that list. showCashType prepares the screen for the current type, and saveCashType
 * checks the difference and either advances or calls submit. An opening goes from submit to the
 * price download and then runAfterVerifry. A closing uploads the shift and then reaches
 * runAfterResponseFinished. Both callbacks run on a fresh instance, so they use only their
 * arguments and stored preferences, never this instance's fields.
 */
package id.co.dravavel.ipev2.Pages.Shift;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import id.co.dravavel.ipev2.Adapter.ShiftCashAdapter;
import id.co.dravavel.ipev2.DBHelper.EmployeeDBHelper;
import id.co.dravavel.ipev2.DBHelper.LogSyncDBHelper;
import id.co.dravavel.ipev2.DBHelper.OpexDBHelper;
import id.co.dravavel.ipev2.DBHelper.SalesDBHelper;
import id.co.dravavel.ipev2.DBHelper.SalesReturnDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftCashDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftPhotoDBHelper;
import id.co.dravavel.ipev2.Helper.Download.IPEDownloadData;
import id.co.dravavel.ipev2.Helper.FormatMoney;
import id.co.dravavel.ipev2.Helper.IPEAsyncController;
import id.co.dravavel.ipev2.Helper.Upload.FANUploadSite;
import id.co.dravavel.ipev2.Helper.UserSessionManager;
import id.co.dravavel.ipev2.Helper.Validation.ValidateShift;
import id.co.dravavel.ipev2.Helper.snackBarMessage;
import id.co.dravavel.ipev2.Model.LogSyncModel;
import id.co.dravavel.ipev2.Model.ShiftModel;
import id.co.dravavel.ipev2.Model.ShiftPhotoModel;
import id.co.dravavel.ipev2.R;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

/**
 * Cash count of a shift, one cash type at a time: the change money (KEMBALI) when opening; change
 * money, fuel cash (CASH_BBM) and spare-part cash (CASH_PARTS) when closing. The last one submits
 * the shift: an opening then refreshes the price list, a closing uploads the shift; both end on
 * ShiftSummaryFragment.
 */
public class ShiftCashBBMPartsFragment extends Fragment {

    /**
     * Preferences file shared with the rest of the app: StatusShift is read from it, and cashType
     * is written to it for ShiftCashAdapter.
     */
    private static final String SHARED_PREF_NAME = "myPref";

    Context context;
    View view;
    SharedPreferences sharedPreferences;
    UserSessionManager session;
    ShiftDBHelper dbShift;
    ValidateShift validate;
    FormatMoney fm = new FormatMoney();
    snackBarMessage msg = new snackBarMessage();
    ShiftCashAdapter adapter;

    GridView gridCash;
    TextView txtCashTitle, txtLblKembali, txtkembali, txtSelisih, btnSimpan;
    EditText edtVoucher, edtVoucherParts, edtPenerima;
    View rowKembali, rowSalesSparepart, rowSalesReturn, rowOperasional, rowVoucher, rowVoucherParts, rowPenerima;

    /**
     * siteCode and userNo come from the session preferences and default to empty. transType is
     * "SHIFT_IN" or "SHIFT_OUT" and is fixed once in onCreateView.
     */
    String shiftNo, empNo, empName, siteCode = "", userNo = "", transType;
    String[] cashTypes;
    /**
     * Index into cashTypes. It only grows, from 0 up to cashTypes.length - 1; the last index sends
     * saveCashType to submit.
     */
    int cashStep = 0;
    /**
     * An empty string means no reason has been given yet. Once set, a reason skips the limit
     * prompt on later saves and is stored with the final shift row.
     */
    String reasonBBM = "", reasonPart = "";

    public ShiftCashBBMPartsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shift_cash, container, false);
        context = getActivity();

        gridCash = view.findViewById(R.id.gridCash);
        txtCashTitle = view.findViewById(R.id.txtCashTitle);
        txtLblKembali = view.findViewById(R.id.txtLblKembali);
        txtkembali = view.findViewById(R.id.txtkembali);
        txtSelisih = view.findViewById(R.id.txtSelisih);
        btnSimpan = view.findViewById(R.id.btnSimpan);
        edtVoucher = view.findViewById(R.id.edtVoucher);
        edtVoucherParts = view.findViewById(R.id.edtVoucherParts);
        edtPenerima = view.findViewById(R.id.edtPenerima);
        rowKembali = view.findViewById(R.id.rowKembali);
        rowSalesSparepart = view.findViewById(R.id.rowSalesSparepart);
        rowSalesReturn = view.findViewById(R.id.rowSalesReturn);
        rowOperasional = view.findViewById(R.id.rowOperasional);
        rowVoucher = view.findViewById(R.id.rowVoucher);
        rowVoucherParts = view.findViewById(R.id.rowVoucherParts);
        rowPenerima = view.findViewById(R.id.rowPenerima);

        // shiftNo, empNo and empName must be in the arguments set by the caller. Every cash row
        // and filter below is keyed by them.
        shiftNo = getArguments().getString("shiftNo");
        empNo = getArguments().getString("empNo");
        empName = getArguments().getString("empName");

        session = new UserSessionManager(context);
        SharedPreferences sp = context.getSharedPreferences("UserSessionPref", session.PRIVATE_MODE);
        siteCode = sp.getString("siteCode", "");
        userNo = sp.getString("empNo", "");

        sharedPreferences = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Only the exact value "KELUAR" means a closing. Any other value, or a missing one, is
        // treated as an opening.
        transType = "KELUAR".equals(sharedPreferences.getString("StatusShift", "")) ? "SHIFT_OUT" : "SHIFT_IN";
        cashTypes = transType.equals("SHIFT_OUT") ? new String[]{"KEMBALI", "CASH_BBM", "CASH_PARTS"} : new String[]{"KEMBALI"};

        dbShift = new ShiftDBHelper(context);
        validate = new ValidateShift(view, context);

        // the difference counts the vouchers, so it follows their typing
        TextWatcher voucherWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skipped until an adapter exists and the grid has drawn rows, so typing before
                // the first layout does not call check() on an empty grid.
                if (adapter != null && adapter.getCount() > 0 && gridCash.getChildCount() > 0) {
                    txtSelisih.setText(fm.Money(adapter.check()));
                }
            }
        };
        edtVoucher.addTextChangedListener(voucherWatcher);
        edtVoucherParts.addTextChangedListener(voucherWatcher);

        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCashType();
            }
        });

        showCashType();
        return view;
    }

    /**
     * Wraps a value as a quoted SQL string literal for the hand-built WHERE filters below.
     * String.valueOf turns a null into the text "null" before quoting.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Sets the cashType read by ShiftCashAdapter and shows what its difference is taken from:
     * the change money to hand over, the fuel bill, or the spare-part sales.
     */
    public void showCashType() {
        String cashType = cashTypes[cashStep];
        // Written before the adapter is built at the end of this method, so the new adapter reads
        // the type of the current step.
        sharedPreferences.edit().putString("cashType", cashType).commit();

        // Example for a closing at step 1 (CASH_BBM): the change, operational and voucher rows
        // show, and the spare-part, return, part-voucher and receiver rows hide.
        rowKembali.setVisibility(cashType.equals("CASH_PARTS") ? View.GONE : View.VISIBLE);
        rowOperasional.setVisibility(cashType.equals("CASH_BBM") ? View.VISIBLE : View.GONE);
        rowVoucher.setVisibility(cashType.equals("CASH_BBM") ? View.VISIBLE : View.GONE);
        rowSalesSparepart.setVisibility(cashType.equals("CASH_PARTS") ? View.VISIBLE : View.GONE);
        rowSalesReturn.setVisibility(cashType.equals("CASH_PARTS") ? View.VISIBLE : View.GONE);
        rowVoucherParts.setVisibility(cashType.equals("CASH_PARTS") ? View.VISIBLE : View.GONE);
        // The receiver field appears only on the last step of a closing, which is CASH_PARTS,
        // because submit reads it only for closings.
        rowPenerima.setVisibility(transType.equals("SHIFT_OUT") && cashStep == cashTypes.length - 1 ? View.VISIBLE : View.GONE);

        if (cashType.equals("KEMBALI")) {
            double kembalian = 0;
            if (transType.equals("SHIFT_IN")) {
                // handed over by the last closed shift
                String lastShift = dbShift.getLastShiftInCode(" SHIFT_TRANS_TYPE = 'SHIFT_OUT' AND SHIFT_STATUS = 20");
                // If no closed shift is found, the change from the previous shift stays at 0.
                if (!lastShift.equals("")) {
                    kembalian = dbShift.selectAllShift(" a.SHIFT_NO = " + sqlLiteral(lastShift) + " AND a.SHIFT_TRANS_TYPE = 'SHIFT_OUT'").SUM_CASHKEMBALIAN;
                }
                txtLblKembali.setText("Uang Kembalian Shift Sebelumnya");
            } else {
                // A closing compares against the change counted when this same shift was opened.
                kembalian = dbShift.selectAllShift(" a.SHIFT_NO = " + sqlLiteral(shiftNo) + " AND a.SHIFT_TRANS_TYPE = 'SHIFT_IN'").SUM_CASHKEMBALIAN;
                txtLblKembali.setText("Uang Kembalian Buka Shift");
            }
            txtCashTitle.setText("Uang Kembalian");
            txtkembali.setText(fm.Money(kembalian));
        } else if (cashType.equals("CASH_BBM")) {
            // The draft closing row supplies the fuel sales that the fuel cash is compared with.
            ShiftModel draft = dbShift.selectAllShift(" a.SHIFT_NO = " + sqlLiteral(shiftNo) + " AND a.SHIFT_TRANS_TYPE = 'SHIFT_OUT'");
            txtCashTitle.setText("Uang Tunai BBM");
            txtLblKembali.setText("Penjualan BBM");
            txtkembali.setText(fm.Money(draft.SUM_SALESFUEL.doubleValue()));
        } else {
            txtCashTitle.setText("Uang Tunai Sparepart");
        }

        // A fresh adapter for each step, for the one employee, so the grid shows the counts of the
        // current cash type.
        adapter = new ShiftCashAdapter(context, new String[]{empNo});
        gridCash.setAdapter(adapter);
    }

    /**
     * Parses a formatted money field into an int. An empty or unparseable entry gives 0, so a
     * missing voucher counts as no voucher.
     */
    public int voucher(EditText edt) {
        try {
            return fm.RemoveMoney(edt.getText().toString().trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Keeps the voucher total of the fuel and spare-part counts; a difference over the allowed
     * amount needs a reason.
     */
    public void saveCashType() {
        String cashType = cashTypes[cashStep];
        // the adapter updates the total on +/- only, so a typed count is taken from the table
        ((TextView) view.findViewById(R.id.txtUang)).setText(fm.Money(new ShiftCashDBHelper(context).SelectGrandTotal(siteCode, transType, cashType, shiftNo, empNo)));
        double selisih = adapter.check();

        // Vouchers are written before the limit check, so they are kept even when the reason
        // prompt interrupts. After a reason is given, saveCashType runs again and writes them once
        // more.
        if (cashType.equals("CASH_BBM") || cashType.equals("CASH_PARTS")) {
            ShiftModel sm = new ShiftModel();
            sm.setSITE_CODE(siteCode);
            sm.setSHIFT_NO(shiftNo);
            sm.setSHIFT_TRANS_TYPE(transType);
            if (cashType.equals("CASH_BBM")) {
                sm.setSUM_VOUCHERFUEL(voucher(edtVoucher));
                dbShift.updateShiftVoucher(sm, "BBM");
                // A false result from the check with no stored reason stops the step here. The
                // dialog's OK button re-enters this method once a reason is stored.
                if (!validate.checkCashBBM(selisih) && reasonBBM.equals("")) {
                    askReason(cashType);
                    return;
                }
            } else {
                sm.setSUM_VOUCHERNONFUEL(voucher(edtVoucherParts));
                dbShift.updateShiftVoucher(sm, "PARTS");
                if (!validate.checkCashPart(selisih) && reasonPart.equals("")) {
                    askReason(cashType);
                    return;
                }
            }
        }

        // Example for a closing: steps 0 and 1 advance to the next type, and step 2 submits. An
        // opening has a single step, so its first save submits.
        if (cashStep < cashTypes.length - 1) {
            cashStep++;
            showCashType();
        } else {
            submit();
        }
    }

    /**
     * "Batal" closes the dialog and leaves the current step unchanged. OK with an empty reason
     * shows only an alert, so the user must press Simpan again.
     */
    public void askReason(final String cashType) {
        View promptsView = LayoutInflater.from(context).inflate(R.layout.layout_reason, null);
        final EditText userInput = promptsView.findViewById(R.id.editTextDialogUserInput);
        new AlertDialog.Builder(context)
                .setTitle("Selisih melebihi batas, isi alasan")
                .setView(promptsView)
                .setCancelable(false)
                .setNegativeButton("Batal", null)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String reason = userInput.getText().toString();
                        if (reason.equals("")) {
                            msg.msgAlert("Silahkan isi kolom alasan !", view);
                            return;
                        }
                        if (cashType.equals("CASH_BBM")) {
                            reasonBBM = reason;
                        } else {
                            reasonPart = reason;
                        }
                        saveCashType();
                    }
                })
                .create()
                .show();
    }

    /**
     * Turns the draft into the final row (status 20) with its totals. A closing also writes the
     * sync-log row (in submitDraftShift) and uploads the shift.
     */
    public void submit() {
        // One timestamp serves as both the shift time and the change time, so the two always
        // match.
        Timestamp now = new Timestamp(System.currentTimeMillis());
        ShiftCashDBHelper dbCash = new ShiftCashDBHelper(context);

        ShiftModel sm = new ShiftModel();
        sm.setSITE_CODE(siteCode);
        sm.setSHIFT_NO(shiftNo);
        sm.setSHIFT_TRANS_TYPE(transType);
        sm.setSHIFT_STATUS("20");
        sm.setEMP_NO(empNo);
        sm.setTIMESTAMP(now);
        // The change money is the grand total of the KEMBALI counts of this shift and employee,
        // for both an opening and a closing.
        sm.setSUM_CASHKEMBALIAN(dbCash.SelectGrandTotal(siteCode, transType, "KEMBALI", shiftNo, empNo));
        sm.setSUM_RETURNFUEL(BigDecimal.ZERO);
        sm.setREASON_BBM(reasonBBM);
        sm.setREASON_PART(reasonPart);
        sm.setCHANGE_USER_ID(userNo);
        sm.setCHANGE_DATETIME(now);

        // An opening has no sales, costs or cash yet, so every other total is saved as zero.
        if (transType.equals("SHIFT_IN")) {
            sm.setSUM_CASHFUEL(BigDecimal.ZERO);
            sm.setSUM_CASHNONFUEL(BigDecimal.ZERO);
            sm.setSUM_SALESFUEL(BigDecimal.ZERO);
            sm.setSUM_SALESNONFUEL(BigDecimal.ZERO);
            sm.setSUM_BIAYA_OPERASIONAL(BigDecimal.ZERO);
            sm.setSUM_RETURNNONFUEL(BigDecimal.ZERO);
            dbShift.submitDraftShift(sm, 1);
            // For an opening, the employee who opened the shift is also passed as the receiver.
            session.createUserShiftSession(empNo, empName, transType, empNo, empName);

            // prices for the new shift; runAfterVerifry goes on to the summary
            IPEAsyncController.getInstance(context).addToRequestQueue(
                    new IPEDownloadData(context).getPriceListSync(context, view, siteCode, shiftNo));
            // Returns so that the receiver check and the upload, which apply only to closings, are
            // skipped. The summary follows from runAfterVerifry.
            return;
        }

        String receiverNo = edtPenerima.getText().toString().trim();
        EmployeeDBHelper dbEmp = new EmployeeDBHelper(context);
        // The receiver must be a known employee of this site. Otherwise nothing is submitted, and
        // the user stays on the last step to correct the number.
        if (!dbEmp.cekExistData1(receiverNo, siteCode)) {
            msg.msgAlert("NIK penerima tidak ditemukan", view);
            return;
        }
        String receiverName = dbEmp.selectEmp(" EMP_NO = " + sqlLiteral(receiverNo)).EMP_NAME;

        // The fuel sales and the two voucher totals are read back from the draft row, where
        // showCashType and saveCashType found or stored them.
        ShiftModel draft = dbShift.selectAllShift(" a.SHIFT_NO = " + sqlLiteral(shiftNo) + " AND a.SHIFT_TRANS_TYPE = 'SHIFT_OUT'");
        sm.setRECEIVER_EMP_NO(receiverNo);
        // The fuel and spare-part cash are the grand totals of each counted type. The sales,
        // operational costs and returns come from their own tables for this shift and site.
        sm.setSUM_CASHFUEL(BigDecimal.valueOf(dbCash.SelectGrandTotal(siteCode, transType, "CASH_BBM", shiftNo, empNo)));
        sm.setSUM_CASHNONFUEL(BigDecimal.valueOf(dbCash.SelectGrandTotal(siteCode, transType, "CASH_PARTS", shiftNo, empNo)));
        sm.setSUM_SALESFUEL(draft.SUM_SALESFUEL);
        sm.setSUM_SALESNONFUEL(BigDecimal.valueOf(new SalesDBHelper(context).getBiayaSales(shiftNo, siteCode)));
        sm.setSUM_BIAYA_OPERASIONAL(BigDecimal.valueOf(new OpexDBHelper(context).getBiayaOpx(shiftNo, siteCode)));
        sm.setSUM_RETURNNONFUEL(BigDecimal.valueOf(new SalesReturnDBHelper(context).getBiayaSalesReturn(shiftNo, siteCode)));
        sm.setSUM_VOUCHERFUEL(draft.SUM_VOUCHERFUEL);
        sm.setSUM_VOUCHERNONFUEL(draft.SUM_VOUCHERNONFUEL);
        dbShift.submitDraftShift(sm, 1);
        session.createUserShiftSession(empNo, empName, transType, receiverNo, receiverName);

        // This site-and-shift filter selects both the shift rows and their photos for the upload.
        String filter = " SITE_CODE = " + sqlLiteral(siteCode) + " AND SHIFT_NO = " + sqlLiteral(shiftNo);
        List<ShiftModel> shifts = dbShift.selectAllShiftSend(filter);
        List<ShiftPhotoModel> photos = new ShiftPhotoDBHelper(context).selectShiftPhotoAll(filter);
        // Selects the sync-log row that submitDraftShift wrote for this closing: TRANS_TYPE
        // 'SHIFT', KEY_2 equal to the shift number and KEY_3 'SHIFT_OUT'.
        List<LogSyncModel> logs = new LogSyncDBHelper(context).SelectAllLog(" TRANS_TYPE = 'SHIFT' AND KEY_2 = " + sqlLiteral(shiftNo) + " AND KEY_3 = 'SHIFT_OUT'");

        // Indeterminate dialog, passed on to the upload. runAfterResponseFinished dismisses it.
        ProgressDialog loading = ProgressDialog.show(context, "", "Upload data shift...", true);
        new FANUploadSite().uploadShift(context, view, shifts, photos, logs, getActivity(), empName, loading);
    }

    /**
     * Called by FANUploadSite.uploadShift on a new instance once the server answered ("shift_res":
     * its reply, or error_code and error_message). An accepted upload marks the sync-log row sent;
     * otherwise the row stays for the next sync. Then the closing summary is shown.
     */
    public void runAfterResponseFinished(Context ctx, View v, FragmentActivity act, String empName, Integer logSysNo, ProgressDialog loading) {
        // Dismissed first, so every outcome below clears the progress dialog.
        loading.dismiss();
        snackBarMessage message = new snackBarMessage();
        // A missing reply gives an empty string. The JSON parse then throws, and the catch reports
        // it as a failed upload.
        String response = ctx.getSharedPreferences(FANUploadSite.RES_FAN, Context.MODE_PRIVATE).getString("shift_res", "");

        LogSyncDBHelper dbLog = new LogSyncDBHelper(ctx);
        // The log row is fetched by its number, both to mark it as sent and to supply the shift
        // and employee keys for the summary.
        LogSyncModel log = dbLog.SelectAllLog(" LOG_SYS_NO = " + logSysNo).get(0);
        try {
            JSONObject res = new JSONObject(response);
            // A reply counts as failed if it has error_code, or if error_message is not empty. Any
            // other JSON object counts as accepted.
            if (res.has("error_code") || !res.optString("error_message", "").equals("")) {
                message.msgAlert("Upload shift gagal: " + res.optString("error_message", ""), v);
            } else {
                // Only this write marks the row as synced. A failed upload leaves SYNC_DATETIME as
                // it was.
                log.setSYNC_DATETIME(String.valueOf(new Timestamp(System.currentTimeMillis())));
                dbLog.UpdateLog(log);
                message.msgSuccess("Upload shift berhasil", v);
            }
        } catch (Exception e) {
            message.msgAlert("Upload shift gagal: " + e.getMessage(), v);
        }

        // KEY_2 is the shift number, as the filter in submit shows. KEY_1 is passed as the
        // employee number.
        showSummary(act, log.KEY_2, log.KEY_1, empName, "SHIFT_OUT");
    }

    /**
     * Called by IPEDownloadData.getPriceListSync on a new instance; "res_price" holds the price
     * list (a JSON array) or the error text. The shift is open either way, so the opening summary
     * follows.
     */
    public void runAfterVerifry(Context ctx, View v, String shiftNo, String siteCode) {
        String response = ctx.getSharedPreferences(IPEDownloadData.RES_DOWNLOAD, Context.MODE_PRIVATE).getString("res_price", "");
        // Only a reply that starts with "[" counts as a price list. An empty reply or error text
        // only shows the alert, and the summary still follows.
        if (response == null || !response.startsWith("[")) {
            new snackBarMessage().msgAlert("Gagal download harga: " + response, v);
        }

        // The employee comes from the shift session written in submit, because this instance has
        // no arguments.
        SharedPreferences sp = ctx.getSharedPreferences(UserSessionManager.PREFER_NAME, Context.MODE_PRIVATE);
        showSummary((FragmentActivity) ctx, shiftNo, sp.getString(UserSessionManager.SHIFT_EMP_NO, ""),
                sp.getString(UserSessionManager.SHIFT_EMP_NAME, ""), "SHIFT_IN");
    }

    /**
     * Takes the activity as a parameter, because the callbacks run on instances that are not
     * attached to it.
     */
    public void showSummary(FragmentActivity act, String shiftNo, String empNo, String empName, String transtype) {
        ShiftSummaryFragment summary = new ShiftSummaryFragment();
        Bundle args = new Bundle();
        args.putString("shiftNo", shiftNo);
        args.putString("empNo", empNo);
        args.putString("empName", empName);
        // The opening time of the shift is passed, even for a closing summary.
        args.putString("timestmp", String.valueOf(new ShiftDBHelper(act).getdateShift(shiftNo, "SHIFT_IN")));
        args.putString("transtype", transtype);
        summary.setArguments(args);
        // Replaces whatever shift_container holds, so the cash screen is gone once the summary
        // shows.
        act.getSupportFragmentManager().beginTransaction().replace(R.id.shift_container, summary).commit();
    }
}
