/*
 * Sends JSON POST requests to the site backend through the AndroidNetworking library and passes
 * each result on to a screen. sendDeviceID and sendPrintCounter only log what comes back. In the
 * other methods, each callback writes a JSON string into a SharedPreferences file (RES_FAN, or
 * RES_RINCIAN for checkOutstanding) under a fixed key. Failures are stored as an object with
 * error_code and error_message. Then, except in sendOutstanding, the callback calls a method on a
 * newly created fragment, so the value is stored before that call runs. uploadShift instead packs
 * shift, photo and log rows into one payload of three arrays.
 */
package id.co.dravavel.ipev2.Helper.Upload;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import id.co.dravavel.ipev2.Helper.ActionUrl;
import id.co.dravavel.ipev2.Model.LogSyncModel;
import id.co.dravavel.ipev2.Model.ShiftModel;
import id.co.dravavel.ipev2.Model.ShiftPhotoModel;
import id.co.dravavel.ipev2.Pages.Saldomu.SaldomuFragment;
import id.co.dravavel.ipev2.Pages.Saldomu.SaldomuOtp2Fragment;
import id.co.dravavel.ipev2.Pages.Saldomu.SaldomuQrFragment;
import id.co.dravavel.ipev2.Pages.Saldomu.saldomuRincianFragment;
import id.co.dravavel.ipev2.Pages.Shift.ShiftCashBBMPartsFragment;

import java.sql.Timestamp;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own beyond the two preference file names, so any instance can be created
 * per call. Each method sets up the networking library with the given context, builds its body,
 * queues the request and returns at once; the outcome arrives only through the listener callbacks.
 */
public class FANUploadSite {

    /**
     * Preference file shared by the OTP1, QR, OTP2, invoice, image and shift results; they stay
     * apart only by key: "reponse", "reponseQr", "reponse_otp2", "invoice", "otp2" and
     * "shift_res". A later call with the same key overwrites the earlier value.
     */
    public static final String RES_FAN = "FAN_RESPONSE";
    /**
     * Separate file used only by checkOutstanding, so its "reponse" key never overwrites the
     * "reponse" value that verifyOTP1 stores in RES_FAN.
     */
    public static final String RES_RINCIAN = "FAN_RESPONSE_RINCIAN";

    /**
     * Reports which device and app version runs at a site. The caller gets no result back: success
     * and failure are only written to the log.
     */
    public void sendDeviceID(Context context, String SiteCode, String deviceID, String vName, String vCode) {
        // Called on every request so the class works without any setup elsewhere; the same pattern
        // repeats in each method below.
        AndroidNetworking.initialize(context);

        JSONObject obj = new JSONObject();
        // If a put fails, the exception is only printed and the request is still sent with
        // whatever fields were added before it.
        try {
            obj.put("siteCode", SiteCode);
            obj.put("deviceID", deviceID);
            obj.put("vName", vName);
            obj.put("vCode", vCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is asynchronous: this method returns before any response, and the listener
        // below runs later.
        AndroidNetworking.post(ActionUrl.SiteDevice)
                .addJSONObjectBody(obj)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("TAG", "onResponse: "+response);
                        try {
                            // Reads the server's Message field for the log; if the response has no
                            // such field, getString throws and the exception is only printed.
                            Log.d("TAG", "JSONException: "+response.getString("Message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        // Network failures and error statuses end here and are only logged, so
                        // nothing is retried.
                        Log.d("TAG", "onResponse: "+error);
                    }
                });
    }

    /**
     * Reports how many times a shift document was printed. counter goes into the body as a JSON
     * number while the other fields are strings.
     */
    public void sendPrintCounter(Context context, String SiteCode, String transType, String shiftNo, int counter) {
        AndroidNetworking.initialize(context);

        JSONObject obj = new JSONObject();
        try {
            obj.put("siteCode", SiteCode);
            obj.put("counter", counter);
            obj.put("transType", transType);
            obj.put("shiftNo", shiftNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AndroidNetworking.post(ActionUrl.shiftCounter)
                .addJSONObjectBody(obj)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("TAG", "onResponse: "+response);
                        try {
                            Log.d("TAG", "JSONException: "+response.getString("Message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        Log.d("TAG", "onResponse: "+error);
                    }
                });
    }

    /**
     * Starts the first OTP step for a member: posts member_code, stores the reply under "reponse"
     * in RES_FAN, then hands control to SaldomuFragment.runAfterVerifry with the activity and view
     * it was given.
     */
    public void verifyOTP1(final View v,final Context _context, final FragmentActivity activites,String member_code) {
        AndroidNetworking.initialize(_context);
        JSONObject JSONParams = new JSONObject();
        try {
            JSONParams.put("member_code", member_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AndroidNetworking.post(ActionUrl.SaldomuOTP1)
                .addJSONObjectBody(JSONParams)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // commit blocks until the preferences are written, so the response is
                        // stored before the follow-up call below runs.
                        SharedPreferences sharedpreferences = _context.getSharedPreferences(RES_FAN, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("reponse", response.toString());
                        editor.commit();
                        // The fragment is created only to run this method; it is not attached
                        // through a FragmentManager here, so it works only through the context,
                        // activity and view passed in.
                        new SaldomuFragment().runAfterVerifry(_context, activites, v);
                    }

                    @Override
                    public void onError(ANError error) {
                        // On failure the same key receives an object with error_code and
                        // error_message in place of a server body. The next step therefore always
                        // finds JSON and can tell the two cases apart by these fields.
                        JSONObject jsonemptyobj = new JSONObject();
                        try {
                            jsonemptyobj.put("error_code", error.getErrorCode());
                            jsonemptyobj.put("error_message", error.getErrorDetail());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SharedPreferences sharedpreferences = _context.getSharedPreferences(RES_FAN, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("reponse", jsonemptyobj.toString());
                        editor.commit();
                        new SaldomuFragment().runAfterVerifry(_context, activites, v);
                    }
                });
    }

    /**
     * Asks the backend for the outstanding QR data of a member for one date, shift and type.
     * member_code and name are final because the callbacks pass them on to SaldomuQrFragment;
     * date, ShiftNo and Type are used only in the body.
     */
    public void generateQrOutstanding(final View v,final Context _context, final String member_code,String date,String ShiftNo,String Type,final String name) {
        AndroidNetworking.initialize(_context);
        JSONObject JSONParams = new JSONObject();
        try {
            JSONParams.put("member_code", member_code);
            JSONParams.put("date", date);
            JSONParams.put("ShiftNo", ShiftNo);
            JSONParams.put("Type", Type);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        AndroidNetworking.post(ActionUrl.checkOutstandingQr)
                .addJSONObjectBody(JSONParams)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        SharedPreferences sharedpreferences = _context.getSharedPreferences(RES_FAN, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        // Stored under "reponseQr", not "reponse", so it does not overwrite the
                        // OTP1 result in the same file.
                        editor.putString("reponseQr", response.toString());
                        editor.commit();
                        new SaldomuQrFragment().runAfterVerifry(_context, v, member_code, name);
                    }

                    @Override
                    public void onError(ANError error) {
                        JSONObject jsonemptyobj = new JSONObject();
                        try {
                            jsonemptyobj.put("error_code", error.getErrorCode());
                            jsonemptyobj.put("error_message", error.getErrorDetail());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SharedPreferences sharedpreferences = _context.getSharedPreferences(RES_FAN, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("reponseQr", jsonemptyobj.toString());
                        editor.commit();
                        new SaldomuQrFragment().runAfterVerifry(_context, v, member_code, name);
                    }
                });
    }

    /**
     * Fetches a member's outstanding details and stores them in RES_RINCIAN, then calls
     * saldomuRincianFragment.runAfterVerifry2 with the member code and name. The error path
     * follows the same steps.
     */
    public void checkOutstanding(final View v, final Context _context, final String member_code, final String name) {
        AndroidNetworking.initialize(_context);
        JSONObject JSONParams = new JSONObject();
        try {
            JSONParams.put("member_code", member_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AndroidNetworking.post(ActionUrl.OutstandingSaldomu)
                .addJSONObjectBody(JSONParams)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        SharedPreferences sharedpreferences = _context.getSharedPreferences(RES_RINCIAN, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("reponse", response.toString());
                        editor.commit();
                        new saldomuRincianFragment().runAfterVerifry2(_context, v, member_code, name);
                    }

                    @Override
                    public void onError(ANError error) {
                        JSONObject jsonemptyobj = new JSONObject();
                        try {
                            jsonemptyobj.put("error_code", error.getErrorCode());
                            jsonemptyobj.put("error_message", error.getErrorDetail());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SharedPreferences sharedpreferences = _context.getSharedPreferences(RES_RINCIAN, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("reponse", jsonemptyobj.toString());
                        editor.commit();
                        new saldomuRincianFragment().runAfterVerifry2(_context, v, member_code, name);
                    }
                });
    }

    /**
     * Requests the second OTP for a member. The reply goes under "reponse_otp2" in RES_FAN, then
     * SaldomuOtp2Fragment.runAfterVerifry is called with the context and view.
     */
    public void getOTP2(final View v, final Context _context, String member_code) {
        AndroidNetworking.initialize(_context);
        JSONObject JSONParams = new JSONObject();
        try {
            JSONParams.put("member_code", member_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AndroidNetworking.post(ActionUrl.GET_OTP_2)
                .addJSONObjectBody(JSONParams)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        SharedPreferences sharedpreferences = _context.getSharedPreferences(RES_FAN, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("reponse_otp2", response.toString());
                        editor.commit();
                        new SaldomuOtp2Fragment().runAfterVerifry(_context, v);
                    }

                    @Override
                    public void onError(ANError error) {
                        JSONObject jsonemptyobj = new JSONObject();
                        try {
                            jsonemptyobj.put("error_code", error.getErrorCode());
                            jsonemptyobj.put("error_message", error.getErrorDetail());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SharedPreferences sharedpreferences = _context.getSharedPreferences(RES_FAN, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("reponse_otp2", jsonemptyobj.toString());
                        editor.commit();
                        new SaldomuOtp2Fragment().runAfterVerifry(_context, v);
                    }
                });
    }

    /**
     * Submits a member's outstanding invoices with high priority. The request id, timestamp and
     * signature come from the caller and are sent as given; nothing here builds or checks them.
     */
    public void sendOutstanding(final View v, final Context context, String rq_uuid, String rq_datetime,
                                String sign_message, String member_code,String comm_code,String ccy,String Invoices,String total_invoices) {
        AndroidNetworking.initialize(context);
        JSONObject JSONParams = new JSONObject();
        try {
            JSONParams.put("rq_uuid", rq_uuid);
            JSONParams.put("rq_datetime", rq_datetime);
            JSONParams.put("signature", sign_message);
            // The member code travels as sender_id and the signature as "signature", so the
            // server-side names differ from the parameter names.
            JSONParams.put("sender_id", member_code);
            JSONParams.put("comm_code", comm_code);
            JSONParams.put("ccy", ccy);
            // Invoices and total_invoices are put in as strings, not as a JSON array or number, so
            // the caller must already have encoded them.
            JSONParams.put("invoices", Invoices);
            JSONParams.put("total_invoices", total_invoices);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AndroidNetworking.post(ActionUrl.sendOutstanding)
                .addJSONObjectBody(JSONParams)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        SharedPreferences sharedpreferences = context.getSharedPreferences(RES_FAN, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        // Success and failure both land under "invoice" in RES_FAN; a reader has
                        // to look for error_code to tell which one it got.
                        editor.putString("invoice", response.toString());
                        editor.commit();
                        new SaldomuOtp2Fragment();
                    }

                    @Override
                    public void onError(ANError anError) {
                        JSONObject jsonemptyobj = new JSONObject();
                        try {
                            jsonemptyobj.put("error_code", anError.getErrorCode());
                            jsonemptyobj.put("error_message", anError.getErrorDetail());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SharedPreferences sharedpreferences = context.getSharedPreferences(RES_FAN, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("invoice", jsonemptyobj.toString());
                        editor.commit();
                        new SaldomuOtp2Fragment();
                    }
                });
    }

    /**
     * Posts an image string, already encoded by the caller, with the request id and operator to
     * the updateOtp2 endpoint. It stores the reply under "otp2" and then calls
     * SaldomuOtp2Fragment.runAfterResponseFinished.
     */
    public void updateImage(final Context _context, final View v, String rqUUID, String imgStringOut, String operator_id,
            final FragmentActivity activites) {
        AndroidNetworking.initialize(_context);
        JSONObject JSONParams = new JSONObject();
        try {
            JSONParams.put("rq_uuid", rqUUID);
            JSONParams.put("operator_id", operator_id);
            JSONParams.put("img", imgStringOut);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AndroidNetworking.post(ActionUrl.updateOtp2)
                .addJSONObjectBody(JSONParams)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        SharedPreferences sharedpreferences = _context.getSharedPreferences(RES_FAN, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("otp2", response.toString());
                        editor.commit();
                        new SaldomuOtp2Fragment().runAfterResponseFinished(_context, v, activites);

                    }

                    @Override
                    public void onError(ANError anError) {
                        JSONObject jsonemptyobj = new JSONObject();
                        try {
                            jsonemptyobj.put("error_code", anError.getErrorCode());
                            jsonemptyobj.put("error_message", anError.getErrorDetail());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SharedPreferences sharedpreferences = _context.getSharedPreferences(RES_FAN, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("otp2", jsonemptyobj.toString());
                        editor.commit();
                        new SaldomuOtp2Fragment().runAfterResponseFinished(_context, v, activites);
                    }
                });
    }

    /**
     * Uploads closed shifts in one request as {shiftModel, shiftPhoto, log}. listLog must hold at
     * least one entry, because both callbacks read listLog.get(0). The ProgressDialog is passed
     * through untouched; nothing here shows or dismisses it.
     */
    public void uploadShift(final Context _context, final View v, List<ShiftModel> shift_model, List<ShiftPhotoModel> shift_photo_model, final List<LogSyncModel> listLog, final FragmentActivity activites, final String e_name, final ProgressDialog loading) {
        AndroidNetworking.initialize(_context);
        // One timestamp is taken before the loops, so every log row gets the same SYNC_DATETIME
        // and CHANGE_DATETIME. In the body it is written as the Timestamp's toString text.
        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        JSONArray jsArrShiftModel = new JSONArray();
        JSONArray jsArrPhotoModel = new JSONArray();
        JSONArray jsArrLogModel = new JSONArray();
        JSONObject data = new JSONObject();
        // sent in place of empty photo fields
        Integer emptyValue = 0;
        // Each local log row is copied field by field and marked SYNC_STATUS 1 with CHANGE_USER_ID
        // "System". The stored CHANGE values are not reused.
        for (int i = 0; i < listLog.size(); i++) {
            JSONObject jsObjLogSync = new JSONObject();
            try {
                jsObjLogSync.put("SITE_CODE", listLog.get(i).SITE_CODE);
                jsObjLogSync.put("LOG_SYS_NO", listLog.get(i).LOG_SYS_NO);
                jsObjLogSync.put("LOG_DATETIME", listLog.get(i).LOG_DATETIME);
                jsObjLogSync.put("TRANS_TYPE", listLog.get(i).TRANS_TYPE);
                jsObjLogSync.put("KEY_1", listLog.get(i).KEY_1);
                jsObjLogSync.put("KEY_2", listLog.get(i).KEY_2);
                jsObjLogSync.put("KEY_3", listLog.get(i).KEY_3);
                jsObjLogSync.put("KEY_4", listLog.get(i).KEY_4);
                jsObjLogSync.put("KEY_5", listLog.get(i).KEY_5);
                jsObjLogSync.put("KEY_6", listLog.get(i).KEY_6);
                jsObjLogSync.put("KEY_7", listLog.get(i).KEY_7);
                jsObjLogSync.put("KEY_8", listLog.get(i).KEY_8);
                jsObjLogSync.put("KEY_9", listLog.get(i).KEY_9);
                jsObjLogSync.put("KEY_10", listLog.get(i).KEY_10);
                jsObjLogSync.put("SYNC_STATUS", 1);
                jsObjLogSync.put("SYNC_DATETIME", timestamp);
                jsObjLogSync.put("CREATION_USER_ID", listLog.get(i).CREATION_USER_ID);
                jsObjLogSync.put("CREATION_DATETIME", listLog.get(i).CREATION_DATETIME);
                jsObjLogSync.put("CHANGE_USER_ID", "System");
                jsObjLogSync.put("CHANGE_DATETIME", timestamp);
                // Rows are put at index i. If building a row throws, that row is skipped, and a
                // later put at a higher index leaves a JSON null in its slot instead of shifting
                // the rows after it.
                jsArrLogModel.put(i, jsObjLogSync);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Shift rows are copied from the models, but SHIFT_STATUS is always sent as "20" whatever
        // the model holds.
        for (int i = 0; i < shift_model.size(); i++) {
            JSONObject jsObjTbShift = new JSONObject();
            try {
                jsObjTbShift.put("SITE_CODE", shift_model.get(i).SITE_CODE);
                jsObjTbShift.put("SHIFT_NO", shift_model.get(i).SHIFT_NO);
                jsObjTbShift.put("SHIFT_TRANS_TYPE", shift_model.get(i).SHIFT_TRANS_TYPE);
                jsObjTbShift.put("SHIFT_STATUS", "20");
                jsObjTbShift.put("EMP_NO", shift_model.get(i).EMP_NO);
                jsObjTbShift.put("TIMESTAMP", shift_model.get(i).TIMESTAMP);
                jsObjTbShift.put("SUM_SALESFUEL", shift_model.get(i).SUM_SALESFUEL);
                jsObjTbShift.put("SUM_SALESNONFUEL", shift_model.get(i).SUM_SALESNONFUEL);
                jsObjTbShift.put("SUM_BIAYA_OPERASIONAL", shift_model.get(i).SUM_BIAYA_OPERASIONAL);
                jsObjTbShift.put("SUM_RETURNFUEL", shift_model.get(i).SUM_RETURNFUEL);
                jsObjTbShift.put("SUM_RETURNNONFUEL", shift_model.get(i).SUM_RETURNNONFUEL);
                jsObjTbShift.put("SUM_CASHKEMBALIAN", shift_model.get(i).SUM_CASHKEMBALIAN);
                jsObjTbShift.put("SUM_CASHFUEL", shift_model.get(i).SUM_CASHFUEL);
                jsObjTbShift.put("SUM_CASHNONFUEL", shift_model.get(i).SUM_CASHNONFUEL);
                jsObjTbShift.put("SUM_VOUCHERFUEL", shift_model.get(i).SUM_VOUCHERFUEL);
                jsObjTbShift.put("SUM_VOUCHERNONFUEL", shift_model.get(i).SUM_VOUCHERNONFUEL);
                jsObjTbShift.put("LONGITUDE", shift_model.get(i).LONGITUDE);
                jsObjTbShift.put("LATITUDE", shift_model.get(i).LATITUDE);
                jsObjTbShift.put("CREATION_USER_ID", shift_model.get(i).CREATION_USER_ID);
                jsObjTbShift.put("CREATION_DATETIME", shift_model.get(i).CREATION_DATETIME);
                jsObjTbShift.put("CHANGE_USER_ID", shift_model.get(i).CHANGE_USER_ID);
                jsObjTbShift.put("CHANGE_DATETIME", shift_model.get(i).CHANGE_DATETIME);
                // A blank reason is sent as a single space: "" becomes " " and "abc" stays "abc".
                // REASON_BBM and REASON_PART must be non-null, since methods are called on them.
                jsObjTbShift.put("BBM_REASON", !shift_model.get(i).REASON_BBM.matches("") && !shift_model.get(i).REASON_BBM.isEmpty() ? shift_model.get(i).REASON_BBM : " ");
                jsObjTbShift.put("PART_REASON", !shift_model.get(i).REASON_PART.matches("") && !shift_model.get(i).REASON_PART.isEmpty() ? shift_model.get(i).REASON_PART : " ");
                // The model's PRINT_COUNTER field travels under the key COUNTER.
                jsObjTbShift.put("COUNTER", shift_model.get(i).PRINT_COUNTER);
                jsObjTbShift.put("FUEL_PRICE", shift_model.get(i).FUEL_PRICE);
                jsObjTbShift.put("FUEL_VOLUME", shift_model.get(i).FUEL_VOLUME);
                jsArrShiftModel.put(i, jsObjTbShift);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Photo rows follow the same index-by-index pattern as the log and shift rows.
        for (int i = 0; i < shift_photo_model.size(); i++) {
            JSONObject jsObjTbPhoto = new JSONObject();
            try {
                jsObjTbPhoto.put("SITE_CODE", shift_photo_model.get(i).SITE_CODE);
                jsObjTbPhoto.put("SHIFT_NO", shift_photo_model.get(i).SHIFT_NO);
                jsObjTbPhoto.put("SHIFT_TRANS_TYPE", shift_photo_model.get(i).SHIFT_TRANS_TYPE);
                jsObjTbPhoto.put("PHOTO_TYPE", shift_photo_model.get(i).PHOTO_TYPE);
                jsObjTbPhoto.put("SEQUENCE", shift_photo_model.get(i).SEQUENCE);
                // An empty _SITE_PHOTO is sent as " ", like the reasons above, so the field is
                // never an empty string.
                jsObjTbPhoto.put("SITE_PHOTO", shift_photo_model.get(i)._SITE_PHOTO.matches("") ? " " : shift_photo_model.get(i)._SITE_PHOTO);
                // An empty NOZZLE, OCR_FLAG or OCR_VAL is sent as the number 0 instead of a
                // string. For "" the JSON carries 0; for "3" it carries the string "3", so the
                // JSON type of these fields changes with the value.
                jsObjTbPhoto.put("NOZZEL", shift_photo_model.get(i).NOZZLE.matches("") ? emptyValue : shift_photo_model.get(i).NOZZLE);
                jsObjTbPhoto.put("OCR_FLAG", shift_photo_model.get(i).OCR_FLAG.matches("") ? emptyValue : shift_photo_model.get(i).OCR_FLAG);
                jsObjTbPhoto.put("OCR_VAL", shift_photo_model.get(i).OCR_VAL.matches("") ? emptyValue : shift_photo_model.get(i).OCR_VAL);
                jsObjTbPhoto.put("CREATION_USER_ID", shift_photo_model.get(i).CREATION_USER_ID);
                jsObjTbPhoto.put("CREATION_DATETIME", shift_photo_model.get(i).CREATION_DATETIME);
                jsObjTbPhoto.put("CHANGE_USER_ID", shift_photo_model.get(i).CHANGE_USER_ID);
                jsObjTbPhoto.put("CHANGE_DATETIME", shift_photo_model.get(i).CHANGE_DATETIME);
                jsArrPhotoModel.put(i, jsObjTbPhoto);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Empty input lists give empty arrays here, so the body always has all three keys.
        try {
            data.put("shiftModel", jsArrShiftModel);
            data.put("shiftPhoto", jsArrPhotoModel);
            data.put("log", jsArrLogModel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // High priority, like the other writes of money or shift data in this class.
        AndroidNetworking.post(ActionUrl.uploadShift)
                .addJSONObjectBody(data)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        SharedPreferences sharedpreferences = _context.getSharedPreferences(RES_FAN, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        // The result, or the error object from the other callback, is stored under
                        // "shift_res" before the fragment step runs.
                        editor.putString("shift_res", response.toString());
                        editor.commit();
                        // LOG_SYS_NO of the first log row is passed on as the reference for this
                        // upload. An empty listLog would make get(0) throw inside this callback
                        // instead of reaching the fragment.
                        new ShiftCashBBMPartsFragment().runAfterResponseFinished(_context, v, activites, e_name, listLog.get(0).LOG_SYS_NO, loading);
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Failure path: the error object goes under the same "shift_res" key. The
                        // same fragment method is called with the same first LOG_SYS_NO and
                        // dialog, so the caller follows one path either way.
                        JSONObject jsonemptyobj = new JSONObject();
                        try {
                            jsonemptyobj.put("error_code", anError.getErrorCode());
                            jsonemptyobj.put("error_message", anError.getErrorDetail());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SharedPreferences sharedpreferences = _context.getSharedPreferences(RES_FAN, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("shift_res", jsonemptyobj.toString());
                        editor.commit();
                        new ShiftCashBBMPartsFragment().runAfterResponseFinished(_context, v, activites,e_name, listLog.get(0).LOG_SYS_NO,loading);
                    }
                });
    }
}
