/*
 * Fetches one JSON payload for a site and device over Volley and copies its stock, item, employee,
 * price-list and stock-adjustment rows into the local database helpers, then hands the same
 * payload to IPEUploadData. asynchDownloadMasterDataBySyncDate is the entry point: it builds the
 * request with getEmployeeMaster and queues it on the IPEAsyncController queue, so all parsing and
 * writing happen later in the response listener. Inside that listener the arrays are processed in
 * a fixed order (stock, items, emp0, emp1, price list, adjustments), and the upload call runs only
 * after every loop finishes. The date fields and the SimpleDateFormat are instance state reused
 * across price-list rows. Any exception stops the remaining work and shows its message in a Toast.
 */
package id.co.dravavel.ipev2.Helper.Download;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import id.co.dravavel.ipev2.DBHelper.AdjustmentDBHelper;
import id.co.dravavel.ipev2.DBHelper.EmployeeDBHelper;
import id.co.dravavel.ipev2.DBHelper.ItemDBHelper;
import id.co.dravavel.ipev2.DBHelper.PriceListDBHelper;
import id.co.dravavel.ipev2.DBHelper.SrcDocDBHelper;
import id.co.dravavel.ipev2.DBHelper.StockCurrentDBHelper;
import id.co.dravavel.ipev2.Helper.ActionUrl;
import id.co.dravavel.ipev2.Helper.IPEAsyncController;
import id.co.dravavel.ipev2.Helper.Upload.IPEUploadData;
import id.co.dravavel.ipev2.Model.Adjustment0Model;
import id.co.dravavel.ipev2.Model.Adjustment1Model;
import id.co.dravavel.ipev2.Model.Employee0Model;
import id.co.dravavel.ipev2.Model.Employee1Model;
import id.co.dravavel.ipev2.Model.ItemModel;
import id.co.dravavel.ipev2.Model.PriceListModel;
import id.co.dravavel.ipev2.Model.StockCurrentModel;
import id.co.dravavel.ipev2.R;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class IPEDownloadDataBySyncDate {
    /**
     * Passed to every database helper, the resource lookups in the retry policy and each Toast; it
     * is used again when the response arrives, after getEmployeeMaster has returned.
     */
    Context context;

    RequestQueue queue;
    /**
     * Scratch values for the price-list loop. Each iteration assigns all three before reading
     * them, since eff_date either parses or the row is skipped, so nothing carries over from a
     * previous row.
     */
    Date create_timestamp = null;
    Date change_timestamp = null;
    Date eff_date = null;

    /**
     * Parses server timestamps written as date, 'T', then time to the second.
     * DateFormat.parse(String) stops at the end of the pattern, so trailing text such as
     * fractional seconds is ignored rather than rejected.
     */
    DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    public IPEDownloadDataBySyncDate(Context context) {
        this.context = context;
    }

    /**
     * Builds a GET request without sending it; the caller must queue it. Although the name
     * mentions employees, the whole download and every local write happen in its response
     * listener.
     */
    public StringRequest getEmployeeMaster(final String siteCode, final String deviceID){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.commit();

        StringRequest output = null;
        // siteCode and deviceID are appended as raw path segments with no URL encoding.
        output = new StringRequest(Request.Method.GET,
                ActionUrl.MasterEmployeeBySyncDate+"/"+siteCode+"/"+deviceID,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // All seven arrays are read before any row is written, so a payload
                        // missing any one key fails with a JSONException before local data
                        // changes. A failure later, in any row, leaves the rows already written in
                        // place and skips the upload at the end.
                        try {
                            EmployeeDBHelper edb = new EmployeeDBHelper(context);
                            new  ItemDBHelper(context);
                            PriceListDBHelper pricedb = new PriceListDBHelper(context);
                            AdjustmentDBHelper adbHelper = new AdjustmentDBHelper(context);

                            // One local time serves the whole response: stock rows and both
                            // employee tables take their creation and change datetimes from it,
                            // not from the server values.
                            Timestamp ts=new Timestamp(System.currentTimeMillis());
                            JSONObject jsonobject = new JSONObject(response);
                            JSONArray jsonArray3 = jsonobject.getJSONArray("item");
                            JSONArray stockarray = jsonobject.getJSONArray("stock");
                            JSONArray jsonArray1 = jsonobject.getJSONArray("emp0");
                            JSONArray jsonArray2 = jsonobject.getJSONArray("emp1");
                            JSONArray jsonArray1price = jsonobject.getJSONArray("pricelist");
                            JSONArray adjustmentarray0 = jsonobject.getJSONArray("adjustment0");
                            JSONArray adjustmentarray1 = jsonobject.getJSONArray("adjustment1");

                            // Stock rows are upserted by SITE_CODE plus ITEM_CODE: insert when the
                            // pair is absent, otherwise updateStock with the same model.
                            for(int i=0; i<stockarray.length();i++) {
                                JSONObject stockjsonObject = stockarray.getJSONObject(i);
                                StockCurrentModel model = new StockCurrentModel();
                                model.setSITE_CODE(stockjsonObject.getString("SITE_CODE"));
                                model.setITEM_CODE(stockjsonObject.getString("ITEM_CODE"));
                                model.setCURRENT_STOCK(stockjsonObject.getString("CURRENT_STOCK"));
                                model.setONHOLD_STOCK(stockjsonObject.getString("ONHOLD_STOCK"));
                                // The change user is filled from the server's CREATION_USER_ID;
                                // the payload's CHANGE_USER_ID is not read for stock.
                                model.setCHANGE_USER_ID(stockjsonObject.getString("CREATION_USER_ID"));
                                model.setCHANGE_DATETIME(ts);
                                model.setCREATION_USER_ID(stockjsonObject.getString("CREATION_USER_ID"));
                                model.setCREATION_DATETIME(ts);

                                StockCurrentDBHelper stockdb = new StockCurrentDBHelper(context);
                                if(!stockdb.cekExistData(model.SITE_CODE, model.ITEM_CODE)){
                                    stockdb.insertStockCurrent(model);
                                }else {
                                    stockdb.updateStock(model);
                                }
                            }
                            for (int i = 0; i < jsonArray3.length(); i++) {
                                JSONObject jsonObject1 = jsonArray3.getJSONObject(i);
                                ItemModel model = new ItemModel("");
                                Log.d("itemModel", "onResponse: "+jsonObject1);
                                // Base64.decode throws IllegalArgumentException on malformed
                                // input, which reaches the outer catch, so one bad photo stops
                                // every later row and every later array.
                                byte[] decodedString = Base64.decode(jsonObject1.getString("ITEM_PHOTO"), Base64.DEFAULT);

                                model.setRECORD_STATUS(jsonObject1.getString("RECORD_STATUS"));
                                model.setITEM_CODE(jsonObject1.getString("ITEM_CODE"));
                                model.setITEM_CLASS(jsonObject1.getString("ITEM_CLASS"));
                                model.setITEM_NAME(jsonObject1.getString("ITEM_NAME"));
                                model.setITEM_GROUP(jsonObject1.getString("ITEM_GROUP"));
                                model.setITEM_TYPE(jsonObject1.getString("ITEM_TYPE"));
                                model.setITEM_PHOTO(decodedString);
                                model.setITEM_LVL_1(jsonObject1.getString("ITEM_LVL_1"));
                                model.setITEM_LVL_2(jsonObject1.getString("ITEM_LVL_2"));
                                model.setITEM_LVL_3(jsonObject1.getString("ITEM_LVL_3"));
                                model.setITEM_LVL_4(jsonObject1.getString("ITEM_LVL_4"));
                                model.setREGULAR_LEAD_TIME(jsonObject1.getString("REGULAR_LEAD_TIME"));
                                model.setEMERGENCY_LEAD_TIME(jsonObject1.getString("EMERGENCY_LEAD_TIME"));
                                model.setUOM_TYPE(jsonObject1.getString("UOM_TYPE"));
                                model.setSELLING_UOM(jsonObject1.getString("SELLING_UOM"));
                                model.setPURCHASE_UOM(jsonObject1.getString("PURCHASE_UOM"));
                                model.setPRICE_LIST_ITEM(jsonObject1.getString("PRICE_LIST_ITEM"));
                                model.setSTOCK_KEEPING(jsonObject1.getString("STOCK_KEEPING"));
                                model.setLAST_PRICE(jsonObject1.getString("LAST_PRICE"));
                                model.setCREATION_USER_ID(jsonObject1.getString("CREATION_USER_ID"));
                                // Unlike stock and employees, item datetimes are stored as the
                                // server's strings, unconverted.
                                model.setCREATION_DATETIME(jsonObject1.getString("CREATION_DATETIME"));
                                model.setCHANGE_USER_ID(jsonObject1.getString("CHANGE_USER_ID"));
                                model.setCHANGE_DATETIME(jsonObject1.getString("CHANGE_DATETIME"));

                                // Items are keyed by ITEM_CODE alone; an existing code is
                                // overwritten with every field from the payload.
                                ItemDBHelper itemdb = new  ItemDBHelper(context);
                                if (!itemdb.cekExistData(model.ITEM_CODE)) {
                                    //jika itemcode belum ada di sqllite

                                    itemdb.insertItem(model);
                                } else {
                                    itemdb.updateItem(model);
                                }
                            }
                            for(int a =0; a<jsonArray1.length();a++){
                                JSONObject jsonObject1 = jsonArray1.getJSONObject(a);
                                Employee0Model model = new Employee0Model();

                                // The employee PHOTO is decoded the same way as ITEM_PHOTO, with
                                // the same effect on bad input.
                                byte[] photo = Base64.decode(jsonObject1.getString("PHOTO"), Base64.DEFAULT);
                                model.setRECORD_STATUS(jsonObject1.getString("RECORD_STATUS"));
                                model.setEMP_NO(jsonObject1.getString("EMP_NO"));
                                model.setEMP_NAME(jsonObject1.getString("EMP_NAME"));
                                model.setEMP_NICK_NAME(jsonObject1.getString("EMP_NICK_NAME"));
                                model.setID_TYPE(jsonObject1.getString("ID_TYPE"));
                                model.setID_NO(jsonObject1.getString("ID_NO"));
                                model.setPOSITION(jsonObject1.getString("POSITION"));
                                model.setEMP_ADDRESS1(jsonObject1.getString("EMP_ADDRESS1"));
                                model.setEMP_ADDRESS2(jsonObject1.getString("EMP_ADDRESS2"));
                                model.setEMP_ADDRESS3(jsonObject1.getString("EMP_ADDRESS3"));
                                model.setPHOTO(photo);
                                model.setPASSWORD(jsonObject1.getString("PASSWORD"));
                                model.setCREATION_USER_ID(jsonObject1.getString("CREATION_USER_ID"));
                                model.setCREATION_DATETIME(String.valueOf(ts));
                                model.setCHANGE_USER_ID(jsonObject1.getString("CHANGE_USER_ID"));
                                model.setCHANGE_DATETIME(String.valueOf(ts));
                                // emp0 rows are looked up by EMP_NO alone, while emp1 rows below
                                // are looked up by EMP_NO plus SITE_CODE, so rows for one EMP_NO
                                // at different sites are checked separately.
                                if(!edb.cekExistData(jsonObject1.getString("EMP_NO"))){
                                    edb.insertEmployee(model);
                                }else{
                                    edb.UpdateEmployee(model);
                                }
                            }

                            for(int a =0; a<jsonArray2.length();a++) {
                                JSONObject jsonObject1 = jsonArray2.getJSONObject(a);
                                Employee1Model model = new Employee1Model();
                                Log.d("Employee1", "onResponse: "+jsonObject1);
                                model.setRECORD_STATUS(jsonObject1.getString("RECORD_STATUS"));
                                model.setEMP_NO(jsonObject1.getString("EMP_NO"));
                                model.setCOMPANY_CODE(jsonObject1.getString("COMPANY_CODE"));
                                model.setSITE_CODE(jsonObject1.getString("SITE_CODE"));
                                model.setCREATION_USER_ID(jsonObject1.getString("CREATION_USER_ID"));
                                model.setCREATION_DATETIME(String.valueOf(ts));
                                model.setCHANGE_USER_ID(jsonObject1.getString("CHANGE_USER_ID"));
                                model.setCHANGE_DATETIME(String.valueOf(ts));

                                if(!edb.cekExistData1(jsonObject1.getString("EMP_NO"), jsonObject1.getString("SITE_CODE"))){
                                    edb.insertEmployee1(model);
                                }else {
                                    edb.UpdateEmployee1(model);
                                }

                            }

                            for(int b =0; b<jsonArray1price.length();b++) {
                                JSONObject jsonObject1price = jsonArray1price.getJSONObject(b);
                                PriceListModel model = new PriceListModel();
                                // A creation time that does not parse is stored as null; a row
                                // whose effective date (part of its key) does not parse is skipped.
                                try {
                                    // Only ParseException is caught here; a missing
                                    // CREATION_DATETIME or EFF_DATE key raises JSONException,
                                    // which reaches the outer catch and ends the listener.
                                    create_timestamp = df.parse(jsonObject1price.getString("CREATION_DATETIME"));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    create_timestamp = null;
                                }
                                try {
                                    eff_date = df.parse(jsonObject1price.getString("EFF_DATE"));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    continue;
                                }

                                // Target layout for stored price dates: the server's 'T' separator
                                // becomes a space, which is also the form Timestamp.valueOf
                                // accepts.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                try{
                                    // Every Exception is caught here, so a missing, empty or
                                    // unparseable CHANGE_DATETIME all leave change_timestamp null.
                                    // String.valueOf then stores the text "null", whereas a
                                    // creation time that fails to parse is stored as a real null.
                                    Date parsedate = df.parse(jsonObject1price.getString("CHANGE_DATETIME"));
                                    change_timestamp = Timestamp.valueOf(dateFormat.format(parsedate));
                                } catch(Exception e){
                                    change_timestamp = null;

                                }

                                model.setRECORD_STATUS(jsonObject1price.getString("RECORD_STATUS"));
                                model.setSITE_CODE(jsonObject1price.getString("SITE_CODE"));
                                model.setITEM_CODE(jsonObject1price.getString("ITEM_CODE"));
                                model.setEFF_DATE(dateFormat.format(eff_date));
                                model.setPRICE_AMOUNT(jsonObject1price.getString("PRICE_AMOUNT"));
                                model.setCREATION_USER_ID(jsonObject1price.getString("CREATION_USER_ID"));
                                model.setCREATION_DATETIME(create_timestamp == null ? null : dateFormat.format(create_timestamp));
                                model.setCHANGE_USER_ID(jsonObject1price.getString("CHANGE_USER_ID"));
                                model.setCHANGE_DATETIME(String.valueOf(change_timestamp));

                                // The existing-row lookup uses ITEM_CODE and the formatted
                                // EFF_DATE only; SITE_CODE is set on the model but not passed to
                                // cekExistData.
                                if(!pricedb.cekExistData(jsonObject1price.getString("ITEM_CODE"), dateFormat.format(eff_date))){
                                    pricedb.insertPriceList(model);
                                }else{
                                    pricedb.updatePriceList(model);
                                }
                            }

                            // Adjustments have no existence check here: every header with matching
                            // details is passed to insertAdjustment on each download.
                            for (int c = 0; c<adjustmentarray0.length(); c++){
                                JSONObject adjjson0 = adjustmentarray0.getJSONObject(c);
                                Adjustment0Model adjmodel = new Adjustment0Model();

                                // Parsing stops after the minutes, so any seconds in STOCKADJ_DATE
                                // or CREATION_DATETIME are dropped. A value that does not match
                                // this prefix throws ParseException, which, unlike the price-list
                                // dates, is not caught per row and ends the listener.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
                                Date parseAdjDate = dateFormat.parse(adjjson0.getString("STOCKADJ_DATE"));
                                Date createAdjDate = dateFormat.parse(adjjson0.getString("CREATION_DATETIME"));

                                // Reformatting a minute-precision date with this pattern adds zero
                                // seconds and milliseconds, for example a time of 08:30 becomes
                                // 08:30:00.000, which is the layout Timestamp.valueOf parses.
                                SimpleDateFormat dateFormata = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                                SrcDocDBHelper sdh = new SrcDocDBHelper(context);

                                // A document number is requested once per header, using the
                                // siteCode argument rather than the row's SITE_CODE; every detail
                                // row of that header reuses it.
                                String adjdocno = sdh.GetDocNo("0", "SPSA", siteCode);
                                Timestamp createdate = Timestamp.valueOf(dateFormata.format(createAdjDate));
                                Timestamp adjdate = Timestamp.valueOf(dateFormata.format(parseAdjDate));

                                adjmodel.setSITE_CODE(adjjson0.getString("SITE_CODE"));
                                adjmodel.setSTOCKADJ_DOC_NO(adjdocno);
                                adjmodel.setADJ_SYS_NO(adjjson0.getString("ADJ_SYS_NO"));
                                adjmodel.setSTOCKADJ_STATUS(adjjson0.getString("STOCKADJ_STATUS"));
                                adjmodel.setSTOCKADJ_DATE(adjdate);
                                adjmodel.setREF_DOC_NO(adjjson0.getString("REF_DOC_NO"));
                                adjmodel.setREMARKS(adjjson0.getString("REMARKS"));
                                adjmodel.setCREATION_USER_ID(adjjson0.getString("CREATION_USER_ID"));
                                adjmodel.setCREATION_DATETIME(createdate);
                                // insertAdjustment receives the header together with each of its
                                // detail rows, one call per entry in adjustment1 with the same
                                // ADJ_SYS_NO.
                                for (int d = 0; d < adjustmentarray1.length(); d++){
                                    JSONObject adjjson1 = adjustmentarray1.getJSONObject(d);
                                    // The full detail array is scanned for each header, so the
                                    // cost grows with headers times details. A header with no
                                    // matching detail never reaches insertAdjustment.
                                    if (!adjjson1.getString("ADJ_SYS_NO").equals(adjmodel.getADJ_SYS_NO())) {
                                        continue;
                                    }
                                    Adjustment1Model adjustment1Model  = new Adjustment1Model();

                                    adjustment1Model.setSITE_CODE(adjjson1.getString("SITE_CODE"));
                                    adjustment1Model.setSTOCKADJ_DOC_NO(adjmodel.getSTOCKADJ_DOC_NO());
                                    adjustment1Model.setADJ_SYS_NO(adjjson1.getString("ADJ_SYS_NO"));
                                    adjustment1Model.setSEQUENCE(adjjson1.getString("SEQUENCE"));
                                    adjustment1Model.setITEM_CODE(adjjson1.getString("ITEM_CODE"));
                                    adjustment1Model.setADJ_QTY(adjjson1.getString("ADJ_QTY"));
                                    adjustment1Model.setREASON(adjjson1.getString("REASON"));
                                    adjustment1Model.setCREATION_USER_ID(adjjson1.getString("CREATION_USER_ID"));
                                    // Detail rows take the header's creation time; the detail's
                                    // own CREATION_DATETIME is not read.
                                    adjustment1Model.setCREATION_DATETIME(createdate);

                                    adbHelper.insertAdjustment(adjmodel, adjustment1Model);
                                }
                            }

                            // Reached only when every loop above has completed. The raw response
                            // string, not the parsed models, is handed to the uploader with an
                            // empty second argument.
                            IPEUploadData uploadData = new IPEUploadData(context);
                            uploadData.asynchUploadData(response, "");

                        } catch (Exception e){
                            // JSON, parse, Base64 and helper exceptions all end up here. The
                            // message can come from any array, so the Toast does not say which row
                            // failed.
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures, including the timeout set below, end here before any
                // local data is written.
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        // Volley calls retry after a failed attempt. Because retry rethrows the error, the request
        // ends on its first failure, and the retry count below never brings another attempt.
        output.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // Read from resources on each call, so the per-attempt timeout follows
                // R.integer.VOLLEY_TIMEOUT_MS.
                return context.getResources().getInteger(R.integer.VOLLEY_TIMEOUT_MS);
            }

            @Override
            public int getCurrentRetryCount() {
                return context.getResources().getInteger(R.integer.VOLLEY_MAX_RETRIES);
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });

        // Logs the request object; nothing has been sent at this point.
        Log.d("res", "getEmployeeMaster: "+output);

        return output;
    }

    /**
     * Returns at once; the download, local writes and upload happen later, when Volley delivers
     * the response.
     */
    public void asynchDownloadMasterDataBySyncDate(String siteCode, String deviceID){
        IPEAsyncController.getInstance(context).addToRequestQueue(getEmployeeMaster(siteCode,deviceID));
    }

}
