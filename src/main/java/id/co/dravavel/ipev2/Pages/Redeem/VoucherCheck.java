/*
 * Checks one voucher code in two stages and stores it as a waiting voucher when both pass. A
 * caller creates an anonymous subclass that implements onChecked and calls checkLocal on the main
 * thread. It then calls execute() only when checkLocal returned an empty string, because
 * checkLocal builds the voucher and the count that doInBackground sends. The backend answers
 * decide in onPostExecute whether addVouchers runs. Each instance serves one code, since an
 * AsyncTask can be executed only once.
 */
package id.co.dravavel.ipev2.Pages.Redeem;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import org.json.JSONObject;

import id.co.dravavel.ipev2.DBHelper.CampaignDBHelper;
import id.co.dravavel.ipev2.DBHelper.VoucherDBHelper;
import id.co.dravavel.ipev2.Helper.Download.SynchronousDownload;
import id.co.dravavel.ipev2.Helper.Validation.VoucherEncryptValidation;
import id.co.dravavel.ipev2.Model.VoucherModel;

import java.sql.Timestamp;

/**
 * The checks a voucher code passes before it is used, the same for the fuel redeem (RedeemActivity,
 * type "bbm") and the spare-part sale (SalesActivity, type "part"). A voucher that passes them all
 * joins the waiting vouchers (tVoucherRedeemDetail, VOUCHER_TRX_ID 0, created by the operator of
 * the active shift).
 *
 * checkLocal runs the local checks, in order: check digits, an active campaign today, the serial
 * within one of the campaign's voucher ranges, a known voucher value, and a voucher never stored
 * before (claimed earlier or already in this list). execute() then asks the backend (the voucher's
 * status for its sequence, then the count of vouchers in this payment), stores the voucher when
 * both answers carry an empty error_message and tells onChecked.
 */
public abstract class VoucherCheck extends AsyncTask<Void, Void, String> {
    Context context;
    View v;
    String siteCode, empNo, type;
    VoucherDBHelper dbVoucher;
    CampaignDBHelper dbCampaign;
    /**
     * Built by checkLocal and read by doInBackground and onPostExecute; it stays null until
     * checkLocal passes.
     */
    VoucherModel voucher;
    /**
     * This voucher's position among the waiting vouchers, sent with the count check.
     */
    int count;

    public VoucherCheck(Context context, View v, String siteCode, String empNo, String type) {
        this.context = context;
        this.v = v;
        this.siteCode = siteCode;
        this.empNo = empNo;
        this.type = type;
        dbVoucher = new VoucherDBHelper(context);
        dbCampaign = new CampaignDBHelper(context);
    }

    /** "" when the code passes the local checks (execute() then asks the backend), else the reason. */
    public String checkLocal(String kodeVoucher) {
        String campaignId, tcCode, valueCode;
        int serial, key1, key2;
        try {
            int len = kodeVoucher.length();
            campaignId = kodeVoucher.substring(0, 4);
            // Everything after the campaign id is read from the end. For "CP01000012341 6A1"
            // without the space (16 characters), the serial is characters 4 to 11 ("00001234", so
            // 1234), the key digits are 1 and 6, the TC code is "A" and the value code is "1".
            serial = Integer.parseInt(kodeVoucher.substring(4, len - 4));
            key1 = Integer.parseInt(kodeVoucher.substring(len - 4, len - 3));
            key2 = Integer.parseInt(kodeVoucher.substring(len - 3, len - 2));
            tcCode = kodeVoucher.substring(len - 2, len - 1);
            valueCode = kodeVoucher.substring(len - 1);
        } catch (Exception e) {
            // A code shorter than nine characters, or one whose serial or check digits are not
            // digits, ends here.
            return "Kode voucher tidak valid";
        }

        VoucherEncryptValidation encryptValidation = new VoucherEncryptValidation(v, context);
        // Both check digits are validated against the serial before any database lookup.
        if (!encryptValidation.ValidateKey1(serial, key1) || !encryptValidation.ValidateKey2(serial, key2)) {
            return "Kode voucher tidak valid";
        }
        // The current time as a Timestamp string is compared with the campaign dates inside the
        // SQL.
        String now = String.valueOf(new Timestamp(System.currentTimeMillis()));
        if (!dbCampaign.getActiveCampaign("CAMPAIGN_ID = ? AND RECORD_STATUS = 'A'"
                + " AND ? BETWEEN CAMPAIGN_START_DATE AND CAMPAIGN_END_DATE", campaignId, now)) {
            return "Campaign voucher tidak aktif";
        }
        if (!dbCampaign.getVoucherInRange("CAMPAIGN_ID = ? AND TC_CODE = ? AND VOUCHER_VALUE_CODE = ?"
                + " AND RECORD_STATUS = 'A' AND ? BETWEEN VOUCHER_BEGINNING_NO AND VOUCHER_MAX_NO",
                campaignId, tcCode, valueCode, String.valueOf(serial))) {
            return "Nomor voucher tidak terdaftar";
        }
        if (!dbVoucher.checkVoucherValue("VALUE_CODE = ?", valueCode)) {
            return "Nilai voucher tidak terdaftar";
        }
        if (dbVoucher.cekExistDataVoucher(" WHERE VOUCHER_NUMBER = ?", kodeVoucher)) {
            return "Voucher sudah digunakan";
        }

        voucher = new VoucherModel();
        voucher.setVOUCHER_TRX_ID("0");
        // One more than what voucherSequence returns for the waiting vouchers; the backend status
        // check receives this value.
        voucher.setREDEEMED_SEQUENCE(String.valueOf(dbVoucher.voucherSequence("VOUCHER_TRX_ID = 0") + 1));
        voucher.setVOUCHER_NUMBER(kodeVoucher);
        voucher.setVOUCHER_NUMBER_RANDOM(kodeVoucher);
        voucher.setVOUCHER_AMOUNT(String.valueOf(dbVoucher.voucherMasterAmount("VALUE_CODE = ?", valueCode)));
        voucher.setCREATION_USER_ID(empNo);
        voucher.setCREATION_DATETIME(new Timestamp(System.currentTimeMillis()));
        // With two vouchers already waiting this is 3. It is fixed here, so the backend sees the
        // count as of the local check.
        count = dbVoucher.countVoucher("VOUCHER_TRX_ID = 0") + 1;
        return "";
    }

    /** Any message other than an empty error_message is the reason; no answer refuses the voucher too. */
    @Override
    protected String doInBackground(Void... voids) {
        SynchronousDownload download = new SynchronousDownload();
        JSONObject status = download.getVoucherStatus(context, voucher.getVOUCHER_NUMBER(), siteCode, type,
                voucher.getREDEEMED_SEQUENCE());
        // A missing answer stops before the count check is asked.
        if (status == null) {
            return "Status voucher tidak dapat dicek, periksa koneksi internet";
        }
        if (!status.optString("error_message", "").equals("")) {
            return status.optString("error_message", "");
        }
        JSONObject countStatus = download.getCountVoucherStatus(context, voucher.getVOUCHER_NUMBER(), siteCode, count, type);
        if (countStatus == null) {
            return "Status voucher tidak dapat dicek, periksa koneksi internet";
        }
        // Returns an empty string only when both answers carry an empty error_message.
        return countStatus.optString("error_message", "");
    }

    @Override
    protected void onPostExecute(String message) {
        if (message.equals("")) {
            // Stored on the main thread only after both answers, so the waiting list grows only on
            // full success.
            dbVoucher.addVouchers(voucher);
        }
        onChecked(message);
    }

    /** On the main thread once the backend has answered: "" when the voucher was stored, else the reason. */
    protected abstract void onChecked(String message);
}
