/*
 * Downloads server data with Volley and stores it through the DBHelper classes, one blocking
 * request per public method. Each method adds a JsonObjectRequest to one static queue, with a
 * RequestFuture as both listeners, and waits on it for 30 seconds, or 120 for items. Stored rows
 * are inserted or updated by key; a few kinds are only inserted when new, and general variables
 * are replaced as a whole. Caught failures are logged, and each method returns the raw response,
 * or null when none arrived. Because of the wait, calls belong on a worker thread.
 */
package id.co.dravavel.ipev2.Helper.Download;

import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;

import id.co.dravavel.ipev2.DBHelper.AdjustmentDBHelper;
import id.co.dravavel.ipev2.DBHelper.CampaignDBHelper;
import id.co.dravavel.ipev2.DBHelper.CampaignTCDBHelper;
import id.co.dravavel.ipev2.DBHelper.EmployeeDBHelper;
import id.co.dravavel.ipev2.DBHelper.GeneralVariableDBHelper;
import id.co.dravavel.ipev2.DBHelper.ItemDBHelper;
import id.co.dravavel.ipev2.DBHelper.PriceListDBHelper;
import id.co.dravavel.ipev2.DBHelper.RackCategoryDBHelper;
import id.co.dravavel.ipev2.DBHelper.SrcDocDBHelper;
import id.co.dravavel.ipev2.DBHelper.StockCurrentDBHelper;
import id.co.dravavel.ipev2.DBHelper.TarifDBHelper;
import id.co.dravavel.ipev2.DBHelper.ToolsLocationGroupDBHelper;
import id.co.dravavel.ipev2.DBHelper.ToolsPackageDBHelper;
import id.co.dravavel.ipev2.DBHelper.TransTypeMasterDBHelper;
import id.co.dravavel.ipev2.DBHelper.TransferOrderDBHelper;
import id.co.dravavel.ipev2.DBHelper.VoucherDBHelper;
import id.co.dravavel.ipev2.Helper.ActionUrl;
import id.co.dravavel.ipev2.Model.Adjustment0Model;
import id.co.dravavel.ipev2.Model.Adjustment1Model;
import id.co.dravavel.ipev2.Model.CampaignModel;
import id.co.dravavel.ipev2.Model.CampaignTCModel;
import id.co.dravavel.ipev2.Model.Employee0Model;
import id.co.dravavel.ipev2.Model.Employee1Model;
import id.co.dravavel.ipev2.Model.GeneralVariableModel;
import id.co.dravavel.ipev2.Model.ItemModel;
import id.co.dravavel.ipev2.Model.PriceListModel;
import id.co.dravavel.ipev2.Model.RackCategory0Model;
import id.co.dravavel.ipev2.Model.RackCategory1Model;
import id.co.dravavel.ipev2.Model.SrcDoc0Model;
import id.co.dravavel.ipev2.Model.SrcDoc1Model;
import id.co.dravavel.ipev2.Model.StockCurrentModel;
import id.co.dravavel.ipev2.Model.TarifModel;
import id.co.dravavel.ipev2.Model.ToolsLocationGroupModel;
import id.co.dravavel.ipev2.Model.ToolsPackageModel;
import id.co.dravavel.ipev2.Model.TransTypeModel;
import id.co.dravavel.ipev2.Model.TransferOrder0Model;
import id.co.dravavel.ipev2.Model.TransferOrder1Model;
import id.co.dravavel.ipev2.Model.VoucherModel;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Beyond the shared queue, per-call work uses only the date parser and date scratch fields below.
 * One instance can therefore run its sync methods one after another, but not on two threads at
 * once. Every instance sends through the same static queue.
 */
public class SynchronousDownload {

    /**
     * Log tag for waits, failures and response dumps; a few loops in getSyncLogServer log under
     * their own tags instead.
     */
    private String TAG = "SYNC DOWNLOAD";
    Context context;
    RequestQueue queue;
    /**
     * Scratch values for the price list loops in SyncPriceList and getSyncLogServer. Each row sets
     * create_timestamp, eff_date and change_timestamp before reading them, so no value carries
     * over from an earlier row or call.
     */
    Date create_timestamp = null;
    Date change_timestamp = null;
    Date eff_date = null;
    /**
     * Parses server date-times written with a T between date and time. DateFormat.parse(String)
     * reads only as much text as the pattern needs, so a trailing fraction or zone suffix is
     * ignored, and the result is read in the device's default time zone. SimpleDateFormat keeps
     * state while parsing, which is why calls on one instance must not overlap.
     */
    DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    /**
     * One queue for the whole process, created on first use. Volley.newRequestQueue starts its own
     * dispatcher threads, so reusing one queue avoids starting a new set for every call.
     */
    private static RequestQueue sharedQueue;

    /**
     * synchronized so that two threads arriving together on first use still end up with a single
     * queue. The application context is passed because the static queue lives as long as the
     * process and should not keep an Activity or other short-lived context reachable.
     */
    private static synchronized RequestQueue getQueue(Context context) {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sharedQueue;
    }


    /**
     * Fetches the full item list and writes each row by ITEM_CODE. It returns the response even
     * when a later row failed, so a non-null result does not mean every row was written.
     */
    public JSONObject SyncItem(Context context) {
        // every call uses the one request queue shared by the app.
        RequestQueue queue = getQueue(context);
        // The future is both the success and the error listener: a response completes it, while an
        // HTTP or network error makes get throw the ExecutionException caught below.
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JSONObject responseItem = null;
        // GET with a null body, so nothing is sent but the URL. Items come from the /getItem path
        // under the item base URL.
        JsonObjectRequest itemObjectRequest = new JsonObjectRequest(Request.Method.GET, ActionUrl.MasterItemDownload + "/getItem", null, future, future);
        queue.add(itemObjectRequest);
        // The try covers the wait and every write, so any checked failure ends the loop at once.
        try {
            // Blocks the calling thread for up to 120 seconds, the longest wait in this class.
            // Volley delivers responses on the main thread, so a call made from the main thread
            // cannot see its answer and ends only in a TimeoutException.
            responseItem = future.get(120, TimeUnit.SECONDS);
            // getJSONArray throws JSONException when the item key is missing or not an array; in
            // that case no row is written.
            JSONArray item = responseItem.getJSONArray("item");
            // Rows are written as they are read. A JSONException on a row keeps the rows before it
            // and skips the rest: for example, a bad fifth row leaves four rows saved.
            for (int i = 0; i < item.length(); i++) {
                JSONObject dataItem = item.getJSONObject(i);
                ItemModel itemModel = new ItemModel();
                // ITEM_PHOTO arrives as base64 text and is stored as raw bytes. Base64.decode
                // throws IllegalArgumentException on undecodable text, and none of the catches
                // below handle it, so it reaches the caller.
                byte[] photo = Base64.decode(dataItem.getString("ITEM_PHOTO"), Base64.DEFAULT);
                itemModel.setRECORD_STATUS(dataItem.getString("RECORD_STATUS"));
                itemModel.setITEM_CODE(dataItem.getString("ITEM_CODE"));
                itemModel.setITEM_CLASS(dataItem.getString("ITEM_CLASS"));
                itemModel.setITEM_NAME(dataItem.getString("ITEM_NAME"));
                itemModel.setITEM_GROUP(dataItem.getString("ITEM_GROUP"));
                itemModel.setITEM_TYPE(dataItem.getString("ITEM_TYPE"));
                itemModel.setITEM_PHOTO(photo);
                itemModel.setITEM_LVL_1(dataItem.getString("ITEM_LVL_1"));
                itemModel.setITEM_LVL_2(dataItem.getString("ITEM_LVL_2"));
                itemModel.setITEM_LVL_3(dataItem.getString("ITEM_LVL_3"));
                itemModel.setITEM_LVL_4(dataItem.getString("ITEM_LVL_4"));
                itemModel.setREGULAR_LEAD_TIME(dataItem.getString("REGULAR_LEAD_TIME"));
                itemModel.setEMERGENCY_LEAD_TIME(dataItem.getString("EMERGENCY_LEAD_TIME"));
                itemModel.setUOM_TYPE(dataItem.getString("UOM_TYPE"));
                itemModel.setSELLING_UOM(dataItem.getString("SELLING_UOM"));
                itemModel.setPURCHASE_UOM(dataItem.getString("PURCHASE_UOM"));
                itemModel.setPRICE_LIST_ITEM(dataItem.getString("PRICE_LIST_ITEM"));
                itemModel.setSTOCK_KEEPING(dataItem.getString("STOCK_KEEPING"));
                itemModel.setLAST_PRICE(dataItem.getString("LAST_PRICE"));
                itemModel.setCREATION_USER_ID(dataItem.getString("CREATION_USER_ID"));
                // Creation and change times are passed on as the server's text. The price list
                // paths, by contrast, reformat theirs.
                itemModel.setCREATION_DATETIME(dataItem.getString("CREATION_DATETIME"));
                itemModel.setCHANGE_USER_ID(dataItem.getString("CHANGE_USER_ID"));
                itemModel.setCHANGE_DATETIME(dataItem.getString("CHANGE_DATETIME"));
                // A new helper is made for every row. Its check on ITEM_CODE chooses insert for a
                // new code and update otherwise, so running the sync again updates codes already
                // present instead of adding them again.
                ItemDBHelper db = new ItemDBHelper(context);
                Log.d(TAG, "onResponse 1: " + dataItem.getString("ITEM_CODE") + " - " + itemModel.ITEM_CODE);
                if (!db.cekExistData(itemModel.ITEM_CODE)) {
                    db.insertItem(itemModel);
                } else {
                    db.updateItem(itemModel);
                }
            }
        } catch (InterruptedException e) {
            // exception handling
            Log.d(TAG, "interrupted");
        } catch (ExecutionException e) {
            // exception handling
            Log.d(TAG, "execution");
        } catch (TimeoutException e) {
            // exception handling
            e.printStackTrace();
        } catch (JSONException e) {
            // responseItem is set before any JSON read, so it is non-null here and the whole
            // response is logged.
            Log.d(TAG, responseItem.toString());
        }
        // Null when the wait failed; otherwise the response, whether or not every row was stored.
        return responseItem;
    }

    /**
     * Downloads document-number records for one site. srcDoc0 headers are keyed by company and
     * source code; srcDoc1 entries add period year, period month and site to that key. Both lists
     * are insert-only, so a row already stored locally keeps its values, LAST_DOC_NO included.
     */
    public JSONObject SyncSrcDoc(Context context, String SITE_CODE) {

        RequestQueue queue = getQueue(context);
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JSONObject responseSrcDoc = null;
        // SITE_CODE is appended to the path exactly as given.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                ActionUrl.MasterSrcDocNo + "/" + SITE_CODE, null, future, future);
        queue.add(jsonObjectRequest);
        try {
            responseSrcDoc = future.get(30, TimeUnit.SECONDS);
            // Both arrays are read before either is mapped, so a missing key in either stops the
            // method before any row is written.
            JSONArray src_doc_0 = responseSrcDoc.getJSONArray("srcDoc0");
            JSONArray src_doc_1 = responseSrcDoc.getJSONArray("srcDoc1");

            ArrayList<SrcDoc0Model> alSrcDoc0 = new ArrayList<>();
            // Jackson maps each JSON object onto the model by property name. The anonymous
            // TypeReference subclass keeps the ArrayList element type, which erasure would
            // otherwise lose, so readValue builds model objects rather than maps.
            ObjectMapper objectMapper = new ObjectMapper();
            alSrcDoc0 = objectMapper.readValue(src_doc_0.toString(),
                    new TypeReference<ArrayList<SrcDoc0Model>>() {
                    }
            );

            // srcDoc1 is mapped before the first srcDoc0 row is written, so a mapping failure in
            // either list leaves both tables untouched.
            ArrayList<SrcDoc1Model> alSrcDoc1 = new ArrayList<>();
            alSrcDoc1 = objectMapper.readValue(src_doc_1.toString(),
                    new TypeReference<ArrayList<SrcDoc1Model>>() {
                    }
            );

            Timestamp cd = new Timestamp(System.currentTimeMillis());

            // Each parsed object is copied field by field into a fresh model, and only the fields
            // set here are carried into the new model.
            for (SrcDoc0Model obj : alSrcDoc0) {
                SrcDoc0Model srcDoc0Model = new SrcDoc0Model();
                srcDoc0Model.setCOMPANY_CODE(obj.COMPANY_CODE);
                srcDoc0Model.setSOURCE_CODE(obj.SOURCE_CODE);
                srcDoc0Model.setDOC_NAME(obj.DOC_NAME);
                srcDoc0Model.setSRC_DOC_TEXT(obj.SRC_DOC_TEXT);
                srcDoc0Model.setDOC_FORMAT(obj.DOC_FORMAT);
                srcDoc0Model.setCREATION_USER_ID(obj.CREATION_USER_ID);
                srcDoc0Model.setCREATION_DATETIME(obj.CREATION_DATETIME);
                srcDoc0Model.setCHANGE_USER_ID(obj.CHANGE_USER_ID);
                srcDoc0Model.setCHANGE_DATETIME(obj.CHANGE_DATETIME);
                SrcDocDBHelper db = new SrcDocDBHelper(context);
                // Insert-only: a header already stored for this company and source code is left as
                // it is.
                if (!db.IsSrcDoc0AlreadyExist(obj.COMPANY_CODE, obj.SOURCE_CODE)) {
                    db.InsertSrcDoc0(srcDoc0Model);
                }
            }
            // Runs only after every header has been handled. An entry already stored for the same
            // company, source code, year, month and site is skipped.
            for (SrcDoc1Model obj : alSrcDoc1) {
                SrcDoc1Model srcDoc1Model = new SrcDoc1Model();
                srcDoc1Model.setCOMPANY_CODE(obj.COMPANY_CODE);
                srcDoc1Model.setSITE_CODE(obj.SITE_CODE);
                srcDoc1Model.setSOURCE_CODE(obj.SOURCE_CODE);
                srcDoc1Model.setPERIOD_YEAR(obj.PERIOD_YEAR);
                srcDoc1Model.setPERIOD_MONTH(obj.PERIOD_MONTH);
                srcDoc1Model.setLAST_DOC_NO(obj.LAST_DOC_NO);
                srcDoc1Model.setCREATION_USER_ID(obj.CREATION_USER_ID);
                srcDoc1Model.setCREATION_DATETIME(obj.CREATION_DATETIME);
                srcDoc1Model.setCHANGE_USER_ID(obj.CHANGE_USER_ID);
                srcDoc1Model.setCHANGE_DATETIME(obj.CHANGE_DATETIME);
                SrcDocDBHelper db = new SrcDocDBHelper(context);
                // The check takes its five key values in this order: company, source code, year,
                // month, site. This differs from the order of the fields set above.
                if (!db.IsSrcDoc1AlreadyExist(obj.COMPANY_CODE, obj.SOURCE_CODE, obj.PERIOD_YEAR, obj.PERIOD_MONTH, obj.SITE_CODE)) {
                    db.InsertSrcDoc1(srcDoc1Model);
                }
            }
        } catch (InterruptedException e) {
            // exception handling
            Log.d(TAG, "interrupted");
        } catch (ExecutionException e) {
            // exception handling
            Log.d(TAG, "execution");
        } catch (TimeoutException e) {
            // exception handling
            e.printStackTrace();
        } catch (JSONException e) {
            // Only getJSONArray throws JSONException in this try, and responseSrcDoc is set before
            // it, so the response is non-null here.
            Log.d(TAG, responseSrcDoc.toString());
        } catch (JsonParseException e) {
            // JsonParseException and JsonMappingException both extend IOException, so Java
            // requires them to be caught before the IOException catch below. That last catch takes
            // any other read failure from readValue.
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return responseSrcDoc;
    }


    /**
     * Downloads the transaction type list, each type with its QUERY text, and inserts or updates
     * each row by TRANS_TYPE. voucherStatusCheck sends the same request and writes in the same
     * way.
     */
    public JSONObject SyncTransType(Context context) {
        RequestQueue queue = getQueue(context);
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JSONObject responseTransType = null;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, ActionUrl.MasterTransType, null, future, future);
        queue.add(jsonObjectRequest);
        try {
            responseTransType = future.get(30, TimeUnit.SECONDS);
            // The list sits under the key trans. All of it is mapped to TransTypeModel objects in
            // one pass before any write, so a mapping failure stores nothing.
            JSONArray trans = responseTransType.getJSONArray("trans");

            ArrayList<TransTypeModel> altrans = new ArrayList<>();
            ObjectMapper objectMapper = new ObjectMapper();
            altrans = objectMapper.readValue(trans.toString(),
                    new TypeReference<ArrayList<TransTypeModel>>() {
                    }
            );
            for (TransTypeModel obj : altrans) {
                TransTypeModel transTypeModel = new TransTypeModel();
                transTypeModel.setTRANS_TYPE(obj.TRANS_TYPE);
                transTypeModel.setQUERY(obj.QUERY);
                TransTypeMasterDBHelper db = new TransTypeMasterDBHelper(context);
                // Upsert by TRANS_TYPE: a type already stored gets its QUERY replaced with the
                // server's.
                if (!db.cekExistData(obj.TRANS_TYPE)) {
                    db.insertTransType(transTypeModel);
                } else {
                    db.updateTransType(transTypeModel);
                }
            }
        } catch (InterruptedException e) {
            // exception handling
            Log.d(TAG, "interrupted");
        } catch (ExecutionException e) {
            // exception handling
            Log.d(TAG, "execution");
        } catch (TimeoutException e) {
            // exception handling
            e.printStackTrace();
        } catch (JSONException e) {
            Log.d(TAG, responseTransType.toString());
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Null only when no response arrived. A JSON or mapping failure is logged, and the
        // response is still returned.
        return responseTransType;
    }

    /**
     * POSTs the site code and returns the server's reply unparsed; nothing is written locally.
     * Returns null after an interrupt, an HTTP or network error, or 30 seconds with no reply.
     */
    public JSONObject checkSTO(final Context context, final String siteCode) {
        final JSONObject paramsSite = new JSONObject();
        RequestQueue queue = getQueue(context);

        try {
            // Sent as the JSON body with the single key site_code. checkExistsShift, by contrast,
            // sends camelCase keys.
            paramsSite.put("site_code", siteCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestFuture<JSONObject> future = RequestFuture.newFuture();

        // A JSONObject body makes the JsonObjectRequest send it as JSON, with a JSON content type.
        JsonObjectRequest siteBySyncDate = new JsonObjectRequest(Request.Method.POST, ActionUrl.CheckSTO, paramsSite, future, future);
        queue.add(siteBySyncDate);

        try {
            JSONObject siteCodeData = future.get(30, TimeUnit.SECONDS);
            // The reply is returned from inside the try. Each catch below only logs and falls
            // through to the null return.
            return siteCodeData;
        } catch (InterruptedException e) {
            Log.d(TAG, "InterruptedException " + e.getMessage());
        } catch (ExecutionException e) {
            Log.d(TAG, "ExecutionException " + e.getMessage());
        } catch (TimeoutException e) {
            Log.d(TAG, "TimeoutException " + e.getMessage());
        }
        return null;
    }

    /**
     * Downloads one site's price list and writes each row keyed by ITEM_CODE and effective date.
     * The date is turned from the server's T-separated text into space-separated yyyy-MM-dd
     * HH:mm:ss.
     */
    public JSONObject SyncPriceList(Context context, String SITE_CODE) {
        RequestQueue queue = getQueue(context);
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JSONObject responsePriceList = null;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, ActionUrl.MasterPriceList + "/" + SITE_CODE, null, future, future);
        queue.add(jsonObjectRequest);
        try {
            responsePriceList = future.get(30, TimeUnit.SECONDS);
            // The list sits under the key pricelist. It is mapped whole before the loop, so a
            // mapping failure writes no price.
            JSONArray pricelist = responsePriceList.getJSONArray("pricelist");

            ArrayList<PriceListModel> alPriceList = new ArrayList<>();
            ObjectMapper objectMapper = new ObjectMapper();
            alPriceList = objectMapper.readValue(pricelist.toString(),
                    new TypeReference<ArrayList<PriceListModel>>() {
                    }
            );
            for (PriceListModel obj : alPriceList) {
                PriceListModel priceListModel = new PriceListModel();
                // create_timestamp and eff_date are fields, not locals. a creation time that does
                // not parse is stored as null; a row whose effective date (part of its key) does
                // not parse is skipped, so no row takes the previous row's values.
                try {
                    // String.valueOf turns a null field into the text null, which does not parse.
                    // A missing creation time therefore becomes a null column value, not an error.
                    create_timestamp = df.parse(String.valueOf(obj.CREATION_DATETIME));
                } catch (ParseException e) {
                    e.printStackTrace();
                    create_timestamp = null;
                }
                try {
                    eff_date = df.parse(String.valueOf(obj.EFF_DATE));
                } catch (ParseException e) {
                    e.printStackTrace();
                    continue;
                }

                // This output pattern, with no T and no fraction, is used both for the stored
                // EFF_DATE and for the existence check below. The lookup therefore compares the
                // same value that insert writes; changing one use without the other would make
                // every row look new.
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Parsing, formatting and Timestamp.valueOf reduce the change time to whole
                // seconds. Catching Exception rather than ParseException also covers any failure
                // from the later steps.
                try {
                    //if date is valid, then change value to new format
                    change_timestamp = Timestamp.valueOf(formatter.format(df.parse(String.valueOf(obj.CHANGE_DATETIME))));
                } catch (Exception e) {
                    //if date is invalid, then assign to null
                    change_timestamp = null;
                }


                priceListModel.setRECORD_STATUS(obj.RECORD_STATUS);
                priceListModel.setSITE_CODE(obj.SITE_CODE);
                priceListModel.setITEM_CODE(obj.ITEM_CODE);
                // The same formatted value is passed to cekExistData below.
                priceListModel.setEFF_DATE(formatter.format(eff_date));
                priceListModel.setPRICE_AMOUNT(obj.PRICE_AMOUNT);
                priceListModel.setCREATION_USER_ID(obj.CREATION_USER_ID);
                // Stores a null column value when the creation time did not parse, and otherwise
                // the space-separated text without a fraction.
                priceListModel.setCREATION_DATETIME(create_timestamp == null ? null : formatter.format(create_timestamp));
                priceListModel.setCHANGE_USER_ID(obj.CHANGE_USER_ID);
                // Timestamp.toString always writes a fraction, so this column ends in .0 (08:30:00
                // becomes 08:30:00.0), unlike EFF_DATE and CREATION_DATETIME. A change time that
                // did not parse is stored as the four-letter text null.
                priceListModel.setCHANGE_DATETIME(String.valueOf(change_timestamp));

                // Upsert keyed by ITEM_CODE and formatted effective date. A new effective date for
                // an item adds a row, while a date already stored updates that row, so one item
                // can hold one row per effective date.
                PriceListDBHelper db = new PriceListDBHelper(context);
                if (!db.cekExistData(obj.ITEM_CODE,formatter.format(eff_date))) {
                    db.insertPriceList(priceListModel);
                } else {
                    db.updatePriceList(priceListModel);
                }
            }
        } catch (InterruptedException e) {
            // exception handling
            Log.d(TAG, "interrupted");
        } catch (ExecutionException e) {
            // exception handling
            Log.d(TAG, "execution");
        } catch (TimeoutException e) {
            // exception handling
            e.printStackTrace();
        } catch (JSONException e) {
            Log.d(TAG, responsePriceList.toString());
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return responsePriceList;
    }

    /**
     * Replaces the general variable table with the server's list: all rows are deleted first, then
     * every downloaded row is inserted.
     */
    public JSONObject syncVar(Context context) {
        RequestQueue queue = getQueue(context);
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JSONObject responseGenVarList = null;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, ActionUrl.MasterGenVariable, null, future, future);
        queue.add(jsonObjectRequest);
        try {
            responseGenVarList = future.get(30, TimeUnit.SECONDS);
            // The list sits under the key var; a missing key throws before the table is touched.
            JSONArray var = responseGenVarList.getJSONArray("var");

            ArrayList<GeneralVariableModel> alGenVar = new ArrayList<>();
            ObjectMapper objectMapper = new ObjectMapper();
            // Mapping happens before the delete, so a mapping failure throws first and the old
            // variables stay in place.
            alGenVar = objectMapper.readValue(var.toString(),
                    new TypeReference<ArrayList<GeneralVariableModel>>() {
                    }
            );

            // One helper serves the delete and the whole loop, unlike the per-row helpers
            // elsewhere in this class.
            GeneralVariableDBHelper db = new GeneralVariableDBHelper(context);
            // The delete comes before any insert and is not undone. If a runtime failure stops the
            // loop, the table keeps only the rows inserted before it, and an empty var array
            // leaves the table empty.
            db.deleteGenVariable();
            for (GeneralVariableModel obj : alGenVar) {

                GeneralVariableModel generalVariableModel = new GeneralVariableModel();

                generalVariableModel.setCOMPANY_CODE(obj.COMPANY_CODE);
                generalVariableModel.setSITE_CODE(obj.SITE_CODE);
                generalVariableModel.setDESCRIPTION(obj.DESCRIPTION);
                generalVariableModel.setVARIABLE(obj.VARIABLE);
                generalVariableModel.setVALUE(obj.VALUE);
                generalVariableModel.setIS_EDITABLE(obj.IS_EDITABLE);
                generalVariableModel.setORDER_NO(obj.ORDER_NO);

                db.insertGenVariable(generalVariableModel);

            }
        } catch (InterruptedException e) {
            // exception handling
            Log.d(TAG, "interrupted");
        } catch (ExecutionException e) {
            // exception handling
            Log.d(TAG, "execution");
        } catch (TimeoutException e) {
            // exception handling
            e.printStackTrace();
        } catch (JSONException e) {
            Log.d(TAG, responseGenVarList.toString());
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return responseGenVarList;
    }

    /**
     * Downloads rack categories from rack0 and their item placements from rack1, and writes both.
     * A category is matched by RACK_CATEGORY_CODE, a placement by category and ITEM_CODE.
     */
    public JSONObject getRackCategory(Context context) {
        RequestQueue queue = getQueue(context);
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JSONObject responseRackCategory0 = null;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, ActionUrl.MasterRackCategory, null, future, future);
        queue.add(jsonObjectRequest);
        try {
            responseRackCategory0 = future.get(30, TimeUnit.SECONDS);
            JSONArray rack0 = responseRackCategory0.getJSONArray("rack0");
            // Both arrays are read, and both lists mapped, before the first write, so a missing
            // key or a bad list stores nothing.
            JSONArray rack1 = responseRackCategory0.getJSONArray("rack1");

            ArrayList<RackCategory0Model> alRackCategory0 = new ArrayList<>();
            ObjectMapper objectMapper = new ObjectMapper();
            alRackCategory0 = objectMapper.readValue(rack0.toString(),
                    new TypeReference<ArrayList<RackCategory0Model>>() {
                    }
            );
            ArrayList<RackCategory1Model> alRackCategory1 = new ArrayList<>();
            alRackCategory1 = objectMapper.readValue(rack1.toString(),
                    new TypeReference<ArrayList<RackCategory1Model>>() {
                    }
            );

            Timestamp cd = new Timestamp(System.currentTimeMillis());

            for (RackCategory0Model obj : alRackCategory0) {
                RackCategory0Model rackCategory0Model = new RackCategory0Model();

                rackCategory0Model.setRECORD_STATUS(obj.RECORD_STATUS);
                rackCategory0Model.setRACK_CATEGORY_CODE(obj.RACK_CATEGORY_CODE);
                rackCategory0Model.setRACK_CATEGORY_DESCRIPTION(obj.RACK_CATEGORY_DESCRIPTION);
                rackCategory0Model.setCREATION_USER_ID(obj.CREATION_USER_ID);
                rackCategory0Model.setCREATION_DATETIME(obj.CREATION_DATETIME);
                rackCategory0Model.setCHANGE_USER_ID(obj.CHANGE_USER_ID);
                rackCategory0Model.setCHANGE_DATETIME(obj.CHANGE_DATETIME);
                RackCategoryDBHelper db = new RackCategoryDBHelper(context);
                // An existing category is updated through updateItem0, the helper's method for
                // rack0 rows.
                if (!db.cekExistData0(obj.RACK_CATEGORY_CODE)) {
                    db.insertRackCategory0(rackCategory0Model);
                } else {
                    db.updateItem0(rackCategory0Model);
                }
            }
            // Placements are handled only after every category has been written.
            for (RackCategory1Model obj : alRackCategory1) {

                RackCategory1Model rackCategory1Model = new RackCategory1Model();

                rackCategory1Model.setRECORD_STATUS(obj.RECORD_STATUS);
                rackCategory1Model.setRACK_CATEGORY_CODE(obj.RACK_CATEGORY_CODE);
                rackCategory1Model.setITEM_CODE(obj.ITEM_CODE);
                rackCategory1Model.setRACK_LOCATION(obj.RACK_LOCATION);
                rackCategory1Model.setCREATION_USER_ID(obj.CREATION_USER_ID);
                rackCategory1Model.setCREATION_DATETIME(obj.CREATION_DATETIME);
                rackCategory1Model.setCHANGE_USER_ID(obj.CREATION_USER_ID);
                rackCategory1Model.setCHANGE_DATETIME(obj.CREATION_DATETIME);
                RackCategoryDBHelper db = new RackCategoryDBHelper(context);
                // Keyed by category and item, so one item can appear in several categories, each
                // with its own RACK_LOCATION.
                if (!db.cekExistData1(obj.RACK_CATEGORY_CODE, obj.ITEM_CODE)) {
                    db.insertRackCategory1(rackCategory1Model);
                } else {
                    db.updateItem1(rackCategory1Model);
                }
            }

        } catch (InterruptedException e) {
            // exception handling
            Log.d(TAG, "interrupted");
        } catch (ExecutionException e) {
            // exception handling
            Log.d(TAG, "execution");
        } catch (TimeoutException e) {
            // exception handling
            e.printStackTrace();
        } catch (JSONException e) {
            // responseRackCategory0 is set before any getJSONArray call, so it is non-null when a
            // JSONException lands here.
            Log.d(TAG, responseRackCategory0.toString());
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return responseRackCategory0;
    }

//Sync Server Method
public JSONObject getSyncLogServer(final Context context, final String SITE_CODE, final String deviceId) {
    // Pulls everything pending for a site and device in one GET: current stock, items, employees
    // and their site links, prices, and stock adjustments. All seven arrays are read before any
    // row is written, so a missing key stores nothing. After that, lists are written in the order
    // below, and a failure stops the method where it is, keeping rows already written.
    JSONObject responseEmpList = null;
    RequestQueue queue = getQueue(context);
    // These helpers are made once and reused for every row. The stock, item and source-document
    // helpers, by contrast, are made inside their loops.
    EmployeeDBHelper employedb = new EmployeeDBHelper(context);
    ItemDBHelper itemDBHelper = new ItemDBHelper(context);
    PriceListDBHelper priceListDBHelper = new PriceListDBHelper(context);
    AdjustmentDBHelper adjdb = new AdjustmentDBHelper(context);
    // One clock reading for the whole call. Every stock and employee row written below gets this
    // same creation and change time rather than the server's.
    long tsLong = System.currentTimeMillis();
    final Timestamp timestamp = new Timestamp(tsLong);
    RequestFuture<JSONObject> future = RequestFuture.newFuture();
    // Site code and device id become the last two path segments, in that order.
    JsonObjectRequest empbySyncDate = new JsonObjectRequest(Request.Method.GET, ActionUrl.MasterEmployeeBySyncDate + "/" +
            SITE_CODE + "/" + deviceId, null, future, future);
    queue.add(empbySyncDate);
    try {
        responseEmpList = future.get(30, TimeUnit.SECONDS);
        JSONArray item = responseEmpList.getJSONArray("item");
        JSONArray stock = responseEmpList.getJSONArray("stock");
        JSONArray emp0 = responseEmpList.getJSONArray("emp0");
        JSONArray emp1 = responseEmpList.getJSONArray("emp1");
        JSONArray pricelist = responseEmpList.getJSONArray("pricelist");
        JSONArray adjustment0 = responseEmpList.getJSONArray("adjustment0");
        JSONArray adjustment1 = responseEmpList.getJSONArray("adjustment1");
        //transfer to stockModel
        for (int j = 0; j < stock.length(); j++) {
            JSONObject dataStockCurrent = stock.getJSONObject(j);
            StockCurrentModel stockCurrentModel = new StockCurrentModel();
            stockCurrentModel.setSITE_CODE(dataStockCurrent.getString("SITE_CODE"));
            stockCurrentModel.setITEM_CODE(dataStockCurrent.getString("ITEM_CODE"));
            stockCurrentModel.setCURRENT_STOCK(dataStockCurrent.getString("CURRENT_STOCK"));
            stockCurrentModel.setONHOLD_STOCK(dataStockCurrent.getString("ONHOLD_STOCK"));
            stockCurrentModel.setCHANGE_USER_ID(dataStockCurrent.getString("CREATION_USER_ID"));
            // A Timestamp object is set here, while the employee rows below get the same moment as
            // text.
            stockCurrentModel.setCHANGE_DATETIME(timestamp);
            stockCurrentModel.setCREATION_USER_ID(dataStockCurrent.getString("CREATION_USER_ID"));
            stockCurrentModel.setCREATION_DATETIME(timestamp);
            StockCurrentDBHelper stockDB = new StockCurrentDBHelper(context);
            if (!stockDB.cekExistData(stockCurrentModel.SITE_CODE, stockCurrentModel.ITEM_CODE)) {
                stockDB.insertStockCurrent(stockCurrentModel);
            } else {
                stockDB.updateStock(stockCurrentModel);
            }
        }
        //transfer to itemModel
        for (int k = 0; k < item.length(); k++) {
            JSONObject dataItems = item.getJSONObject(k);
            // Built with the String constructor, not the no-argument one used in SyncItem. Rows
            // are filled and matched on ITEM_CODE exactly as there.
            ItemModel itemModel = new ItemModel("");
            Log.d("itemModel", "onResponse: " + dataItems);
            // An undecodable photo throws IllegalArgumentException. No catch below handles it, so
            // it reaches the caller after stock has been written.
            byte[] photo = Base64.decode(dataItems.getString("ITEM_PHOTO"), Base64.DEFAULT);
            itemModel.setRECORD_STATUS(dataItems.getString("RECORD_STATUS"));
            itemModel.setITEM_CODE(dataItems.getString("ITEM_CODE"));
            itemModel.setITEM_CLASS(dataItems.getString("ITEM_CLASS"));
            itemModel.setITEM_NAME(dataItems.getString("ITEM_NAME"));
            itemModel.setITEM_GROUP(dataItems.getString("ITEM_GROUP"));
            itemModel.setITEM_TYPE(dataItems.getString("ITEM_TYPE"));
            itemModel.setITEM_PHOTO(photo);
            itemModel.setITEM_LVL_1(dataItems.getString("ITEM_LVL_1"));
            itemModel.setITEM_LVL_2(dataItems.getString("ITEM_LVL_2"));
            itemModel.setITEM_LVL_3(dataItems.getString("ITEM_LVL_3"));
            itemModel.setITEM_LVL_4(dataItems.getString("ITEM_LVL_4"));
            itemModel.setREGULAR_LEAD_TIME(dataItems.getString("REGULAR_LEAD_TIME"));
            itemModel.setEMERGENCY_LEAD_TIME(dataItems.getString("EMERGENCY_LEAD_TIME"));
            itemModel.setUOM_TYPE(dataItems.getString("UOM_TYPE"));
            itemModel.setSELLING_UOM(dataItems.getString("SELLING_UOM"));
            itemModel.setPURCHASE_UOM(dataItems.getString("PURCHASE_UOM"));
            itemModel.setPRICE_LIST_ITEM(dataItems.getString("PRICE_LIST_ITEM"));
            itemModel.setSTOCK_KEEPING(dataItems.getString("STOCK_KEEPING"));
            itemModel.setLAST_PRICE(dataItems.getString("LAST_PRICE"));
            itemModel.setCREATION_USER_ID(dataItems.getString("CREATION_USER_ID"));
            itemModel.setCREATION_DATETIME(dataItems.getString("CREATION_DATETIME"));
            itemModel.setCHANGE_USER_ID(dataItems.getString("CHANGE_USER_ID"));
            itemModel.setCHANGE_DATETIME(dataItems.getString("CHANGE_DATETIME"));
            ItemDBHelper db = new ItemDBHelper(context);
            if (!db.cekExistData(itemModel.ITEM_CODE)) {
                db.insertItem(itemModel);
            } else {
                db.updateItem(itemModel);
            }
        }
        // Employees are matched on the server's EMPLOYEE_NO, which is stored as EMP_NO. Their
        // PHOTO is base64-decoded like item photos.
        for (int l = 0; l < emp0.length(); l++) {
            JSONObject empData = emp0.getJSONObject(l);
            Employee0Model employee0Model = new Employee0Model();
            byte[] employePhoto = Base64.decode(empData.getString("PHOTO"), Base64.DEFAULT);
            employee0Model.setRECORD_STATUS(empData.getString("RECORD_STATUS"));
            employee0Model.setEMP_NO(empData.getString("EMPLOYEE_NO"));
            employee0Model.setEMP_NAME(empData.getString("EMPLOYEE_NAME"));
            employee0Model.setEMP_NICK_NAME(empData.getString("EMP_NICK_NAME"));
            employee0Model.setID_TYPE(empData.getString("ID_TYPE"));
            employee0Model.setID_NO(empData.getString("ID_NO"));
            employee0Model.setPOSITION(empData.getString("POSITION"));
            employee0Model.setEMP_ADDRESS1(empData.getString("HOME_ADDRESS1"));
            employee0Model.setEMP_ADDRESS2(empData.getString("HOME_ADDRESS2"));
            employee0Model.setEMP_ADDRESS3(empData.getString("HOME_ADDRESS3"));
            employee0Model.setPHOTO(employePhoto);
            employee0Model.setPASSWORD(empData.getString("PASSWORD"));
            employee0Model.setCREATION_USER_ID(empData.getString("CREATION_USER_ID"));
            // Both times are the call's single timestamp as text, in Timestamp.toString form with
            // a fraction.
            employee0Model.setCREATION_DATETIME(String.valueOf(timestamp));
            employee0Model.setCHANGE_USER_ID(empData.getString("CHANGE_USER_ID"));
            employee0Model.setCHANGE_DATETIME(String.valueOf(timestamp));
            if (!employedb.cekExistData(empData.getString("EMPLOYEE_NO"))) {
                employedb.insertEmployee(employee0Model);
            } else {
                employedb.UpdateEmployee(employee0Model);
            }
        }
        // emp1 links an employee to a site. A link is matched on EMP_NO and SITE_CODE, so one
        // employee can be linked to several sites.
        for (int m = 0; m < emp1.length(); m++) {
            JSONObject empData1 = emp1.getJSONObject(m);
            Employee1Model employee1Model = new Employee1Model();
            Log.d("Employee1", "onResponse: " + empData1);
            employee1Model.setRECORD_STATUS(empData1.getString("RECORD_STATUS"));
            employee1Model.setEMP_NO(empData1.getString("EMP_NO"));
            employee1Model.setCOMPANY_CODE(empData1.getString("COMPANY_CODE"));
            employee1Model.setSITE_CODE(empData1.getString("SITE_CODE"));
            employee1Model.setCREATION_USER_ID(empData1.getString("CREATION_USER_ID"));
            employee1Model.setCREATION_DATETIME(String.valueOf(timestamp));
            employee1Model.setCHANGE_USER_ID(empData1.getString("CHANGE_USER_ID"));
            employee1Model.setCHANGE_DATETIME(String.valueOf(timestamp));
            if (!employedb.cekExistData1(empData1.getString("EMP_NO"), empData1.getString("SITE_CODE"))) {
                employedb.insertEmployee1(employee1Model);
            } else {
                employedb.UpdateEmployee1(employee1Model);
            }
        }

        // The price list is mapped only here, after stock, items and employees are written. A
        // mapping failure therefore keeps those lists and skips prices and adjustments.
        ArrayList<PriceListModel> alPriceList = new ArrayList<>();
        ObjectMapper objectMapper = new ObjectMapper();
        alPriceList = objectMapper.readValue(pricelist.toString(),
                new TypeReference<ArrayList<PriceListModel>>() {
                }
        );

        // price rows follow the same parsing and matching as SyncPriceList.
        for (PriceListModel obj : alPriceList) {
            PriceListModel priceListModel = new PriceListModel();
            try {
                create_timestamp = df.parse(String.valueOf(obj.CREATION_DATETIME));
            } catch (ParseException e) {
                e.printStackTrace();
                create_timestamp = null;
            }
            try {
                eff_date = df.parse(String.valueOf(obj.EFF_DATE));
            } catch (ParseException e) {
                e.printStackTrace();
                continue;
            }

            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                //if date is valid, then change value to new format
                change_timestamp = Timestamp.valueOf(formatter.format(df.parse(String.valueOf(obj.CHANGE_DATETIME))));
            } catch (Exception e) {
                //if date is invalid, then assign to null
                change_timestamp = null;
            }


            priceListModel.setRECORD_STATUS(obj.RECORD_STATUS);
            priceListModel.setSITE_CODE(obj.SITE_CODE);
            priceListModel.setITEM_CODE(obj.ITEM_CODE);
            priceListModel.setEFF_DATE(formatter.format(eff_date));
            priceListModel.setPRICE_AMOUNT(obj.PRICE_AMOUNT);
            priceListModel.setCREATION_USER_ID(obj.CREATION_USER_ID);
            priceListModel.setCREATION_DATETIME(create_timestamp == null ? null : formatter.format(create_timestamp));
            priceListModel.setCHANGE_USER_ID(obj.CHANGE_USER_ID);
            priceListModel.setCHANGE_DATETIME(String.valueOf(change_timestamp));

            // Uses the helper made at the start instead of a new one for each row.
            if (!priceListDBHelper.cekExistData(obj.ITEM_CODE,formatter.format(eff_date))) {
                priceListDBHelper.insertPriceList(priceListModel);
            } else {
                priceListDBHelper.updatePriceList(priceListModel);
            }
        }

        // Each adjustment header receives a new local document number and is written together with
        // each of its lines. A header with no matching line in adjustment1 writes nothing.
        for (int n = 0; n < adjustment0.length(); n++) {
            JSONObject dataAdjustment0 = adjustment0.getJSONObject(n);
            Adjustment0Model adjustment0Model = new Adjustment0Model();
            // This minute pattern reads only up to HH:mm, so seconds in the server text are
            // dropped: T08:30:45 becomes 08:30:00.000 once formatted below.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
            Date stockAdjDate = null;
            try {
                // Both dates must parse. A failed parse here only logs, but formatting a null Date
                // below throws NullPointerException, which no catch handles, so it reaches the
                // caller.
                stockAdjDate = sdf.parse(dataAdjustment0.getString("STOCKADJ_DATE"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date creationDateTime = null;
            try {
                creationDateTime = sdf.parse(dataAdjustment0.getString("CREATION_DATETIME"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

            // Called once per header, before its lines, so every line of one header shares the
            // number. It passes the method's SITE_CODE parameter, not the row's SITE_CODE.
            SrcDocDBHelper db = new SrcDocDBHelper(context);
            String adjNumber = db.GetDocNo("0", "SPSA", SITE_CODE);

            // The yyyy-MM-dd HH:mm:ss.SSS text is the form Timestamp.valueOf accepts, so the
            // parsed dates become Timestamps with a .000 fraction.
            Timestamp creationTimestamp = Timestamp.valueOf(formatter.format(creationDateTime));
            Timestamp stockAdjTimestamp = Timestamp.valueOf(formatter.format(stockAdjDate));

            adjustment0Model.setSITE_CODE(dataAdjustment0.getString("SITE_CODE"));
            adjustment0Model.setSTOCKADJ_DOC_NO(adjNumber);
            adjustment0Model.setADJ_SYS_NO(dataAdjustment0.getString("ADJ_SYS_NO"));
            adjustment0Model.setSTOCKADJ_STATUS(dataAdjustment0.getString("STOCKADJ_STATUS"));
            adjustment0Model.setSTOCKADJ_DATE(stockAdjTimestamp);
            adjustment0Model.setREF_DOC_NO(dataAdjustment0.getString("REF_DOC_NO"));
            adjustment0Model.setREMARKS(dataAdjustment0.getString("REMARKS"));
            adjustment0Model.setCREATION_USER_ID(dataAdjustment0.getString("CREATION_USER_ID"));
            adjustment0Model.setCREATION_DATETIME(creationTimestamp);

            // Scans all of adjustment1 for every header, so the work grows as headers times lines:
            // 3 headers and 10 lines make 30 comparisons. Lines belong to the header whose
            // ADJ_SYS_NO equals theirs.
            for (int o = 0; o < adjustment1.length(); o++) {
                JSONObject dataAdjustment1 = adjustment1.getJSONObject(o);
                if (!dataAdjustment1.getString("ADJ_SYS_NO").equals(dataAdjustment0.getString("ADJ_SYS_NO"))) {
                    continue;
                }
                Adjustment1Model adjustment1Model = new Adjustment1Model();

                adjustment1Model.setSITE_CODE(dataAdjustment1.getString("SITE_CODE"));
                // Takes the locally issued document number, not a server value, which ties the
                // line to the header written with it.
                adjustment1Model.setSTOCKADJ_DOC_NO(adjustment0Model.getSTOCKADJ_DOC_NO());
                adjustment1Model.setADJ_SYS_NO(dataAdjustment1.getString("ADJ_SYS_NO"));
                adjustment1Model.setSEQUENCE(dataAdjustment1.getString("SEQUENCE"));
                adjustment1Model.setITEM_CODE(dataAdjustment1.getString("ITEM_CODE"));
                adjustment1Model.setADJ_QTY(dataAdjustment1.getString("ADJ_QTY"));
                adjustment1Model.setREASON(dataAdjustment1.getString("REASON"));
                adjustment1Model.setCREATION_USER_ID(dataAdjustment1.getString("CREATION_USER_ID"));
                // Lines reuse their header's creation time rather than reading their own.
                adjustment1Model.setCREATION_DATETIME(creationTimestamp);
                // The header is passed with every line, so a header with three lines goes through
                // three calls.
                adjdb.insertAdjustment(adjustment0Model, adjustment1Model);
            }
        }
    } catch (InterruptedException e) {
        // exception handling
        Log.d(TAG, "interrupted");
    } catch (ExecutionException e) {
        // exception handling
        Log.d(TAG, "execution");
    } catch (TimeoutException e) {
        // exception handling
        e.printStackTrace();
    } catch (JSONException e) {
        // the response carries employee passwords, so it is not logged
        Log.d(TAG, "json");
    } catch (JsonParseException e) {
        e.printStackTrace();
    } catch (JsonMappingException e) {
        e.printStackTrace();
    } catch (IOException e) {
        e.printStackTrace();
    }
    // Returned even after a partial write; callers cannot tell from it which lists were stored.
    return responseEmpList;
}

    /**
     * Downloads one site's transfer orders: headers in tTransferOrder0 and lines in
     * tTransferOrder1. Both lists are insert-only, so a document already stored keeps its local
     * status and lines.
     */
    public JSONObject SyncTO(Context context, String SITE_CODE) {

        RequestQueue queue = getQueue(context);
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JSONObject responseTO = null;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                ActionUrl.MasterDataTO + "/" + SITE_CODE, null, future, future);
        queue.add(jsonObjectRequest);
        try {
            responseTO = future.get(30, TimeUnit.SECONDS);
            JSONArray tTransferOrder0 = responseTO.getJSONArray("tTransferOrder0");
            // Both arrays are read, and both lists mapped, before any write.
            JSONArray tTransferOrder1 = responseTO.getJSONArray("tTransferOrder1");

            ArrayList<TransferOrder0Model> alTransferOrder0 = new ArrayList<>();
            ObjectMapper objectMapper = new ObjectMapper();
            alTransferOrder0 = objectMapper.readValue(tTransferOrder0.toString(),
                    new TypeReference<ArrayList<TransferOrder0Model>>() {
                    }
            );

            ArrayList<TransferOrder1Model> alTransferOrder1 = new ArrayList<>();
            alTransferOrder1 = objectMapper.readValue(tTransferOrder1.toString(),
                    new TypeReference<ArrayList<TransferOrder1Model>>() {
                    }
            );

            Timestamp cd = new Timestamp(System.currentTimeMillis());

            for (TransferOrder0Model obj : alTransferOrder0) {
                TransferOrder0Model transferOrder0Model = new TransferOrder0Model();
                transferOrder0Model.setHO_COMPANY_CODE(obj.HO_COMPANY_CODE);
                transferOrder0Model.setHO_TO_DOC_NO(obj.HO_TO_DOC_NO);
                transferOrder0Model.setHO_TO_DATE(obj.HO_TO_DATE);
                transferOrder0Model.setHO_TO_STATUS(obj.HO_TO_STATUS);
                transferOrder0Model.setHO_TO_TRIP_CODE(obj.HO_TO_TRIP_CODE);
                transferOrder0Model.setORIGIN_SITE_CODE(obj.ORIGIN_SITE_CODE);
                transferOrder0Model.setDESTINATION_SITE_CODE(obj.DESTINATION_SITE_CODE);
                transferOrder0Model.setCREATION_USER_ID(obj.CREATION_USER_ID);
                transferOrder0Model.setCREATION_DATETIME(obj.CREATION_DATETIME);
                transferOrder0Model.setCHANGE_USER_ID(obj.CHANGE_USER_ID);
                transferOrder0Model.setCHANGE_DATETIME(obj.CHANGE_DATETIME);
                TransferOrderDBHelper db = new TransferOrderDBHelper(context);
                // A header is matched on HO_TO_DOC_NO alone.
                if (!db.cekExistDataTO0(obj.HO_TO_DOC_NO)) {
                    db.insertTO0(transferOrder0Model);
                }
            }
            for (TransferOrder1Model obj : alTransferOrder1) {

                TransferOrder1Model transferOrder1Model = new TransferOrder1Model();

                transferOrder1Model.setHO_COMPANY_CODE(obj.HO_COMPANY_CODE);
                transferOrder1Model.setHO_TO_DOC_NO(obj.HO_TO_DOC_NO);
                transferOrder1Model.setSEQUENCE(obj.SEQUENCE);
                transferOrder1Model.setITEM_CODE(obj.ITEM_CODE);
                transferOrder1Model.setUNIT_PRICE(obj.UNIT_PRICE);
                transferOrder1Model.setTO_QUANTITY(obj.TO_QUANTITY);
                transferOrder1Model.setCREATION_USER_ID(obj.CREATION_USER_ID);
                transferOrder1Model.setCREATION_DATETIME(obj.CREATION_DATETIME);
                transferOrder1Model.setCHANGE_USER_ID(obj.CHANGE_USER_ID);
                transferOrder1Model.setCHANGE_DATETIME(obj.CHANGE_DATETIME);
                TransferOrderDBHelper db = new TransferOrderDBHelper(context);
                // A line is matched on document number and ITEM_CODE.
                if (!db.cekExistDataTO1(obj.HO_TO_DOC_NO, obj.ITEM_CODE)) {
                    db.insertTO1(transferOrder1Model);
                }
            }

        } catch (InterruptedException e) {
            // exception handling
            Log.d(TAG, "interrupted");
        } catch (ExecutionException e) {
            // exception handling
            Log.d(TAG, "execution");
        } catch (TimeoutException e) {
            // exception handling
            e.printStackTrace();
        } catch (JSONException e) {
            // responseTO is set before the JSON reads, so it is non-null here.
            Log.d(TAG, responseTO.toString());
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return responseTO;
    }

    /**
     * Downloads tool packages from the key toolsPackage and writes each by TOOLS_PACKAGE_ID and
     * ITEM_CODE, so one package can hold several items.
     */
    public JSONObject SyncToolsPackage(Context context) {
        RequestQueue queue = getQueue(context);
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JSONObject responseToolsPackageList = null;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, ActionUrl.MasterToolsPackage, null, future, future);
        queue.add(jsonObjectRequest);
        try {
            responseToolsPackageList = future.get(30, TimeUnit.SECONDS);
            JSONArray tools = responseToolsPackageList.getJSONArray("toolsPackage");

            ArrayList<ToolsPackageModel> altoolsPackage = new ArrayList<>();
            ObjectMapper objectMapper = new ObjectMapper();
            altoolsPackage = objectMapper.readValue(tools.toString(),
                    new TypeReference<ArrayList<ToolsPackageModel>>() {
                    }
            );
            for (ToolsPackageModel obj : altoolsPackage) {
                ToolsPackageModel toolsPackageModel = new ToolsPackageModel();
                toolsPackageModel.setRECORD_STATUS(obj.RECORD_STATUS);
                toolsPackageModel.setTOOLS_PACKAGE_ID(obj.TOOLS_PACKAGE_ID);
                toolsPackageModel.setDESCRIPTION(obj.DESCRIPTION);
                toolsPackageModel.setITEM_CODE(obj.ITEM_CODE);
                toolsPackageModel.setLOCATION(obj.LOCATION);
                toolsPackageModel.setLOCATION_GROUP(obj.LOCATION_GROUP);
                toolsPackageModel.setCREATION_USER_ID(obj.CREATION_USER_ID);
                toolsPackageModel.setCREATION_DATETIME(obj.CREATION_DATETIME);
                toolsPackageModel.setCHANGE_USER_ID(obj.CHANGE_USER_ID);
                toolsPackageModel.setCHANGE_DATETIME(obj.CHANGE_DATETIME);
                ToolsPackageDBHelper db = new ToolsPackageDBHelper(context);
                // An existing package and item pair is updated in place, and a new pair is
                // inserted.
                if (!db.cekExistData(obj.TOOLS_PACKAGE_ID, obj.ITEM_CODE)) {
                    db.insertToolsPackage(toolsPackageModel);
                } else {
                    db.updateToolsPackage(toolsPackageModel);
                }
            }
        } catch (InterruptedException e) {
            // exception handling
            Log.d(TAG, "interrupted");
        } catch (ExecutionException e) {
            // exception handling
            Log.d(TAG, "execution");
        } catch (TimeoutException e) {
            // exception handling
            e.printStackTrace();
        } catch (JSONException e) {
            Log.d(TAG, responseToolsPackageList.toString());
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return responseToolsPackageList;
    }

    /**
     * Downloads tool location groups from the key toolsLocation and inserts or updates each by
     * TOOLS_LOCATION_GROUP.
     */
    public JSONObject SyncToolsLocationGroup(Context context) {
        RequestQueue queue = getQueue(context);
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JSONObject responseToolsLocationGroup = null;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, ActionUrl.MasterToolsLocationGroup, null, future, future);
        queue.add(jsonObjectRequest);
        try {
            responseToolsLocationGroup = future.get(30, TimeUnit.SECONDS);
            // The whole list is mapped before the first write, so a bad list stores nothing.
            JSONArray ToolsLocationGroup = responseToolsLocationGroup.getJSONArray("toolsLocation");

            ArrayList<ToolsLocationGroupModel> alToolsLocationGroup = new ArrayList<>();
            ObjectMapper objectMapper = new ObjectMapper();
            alToolsLocationGroup = objectMapper.readValue(ToolsLocationGroup.toString(),
                    new TypeReference<ArrayList<ToolsLocationGroupModel>>() {
                    }
            );
            for (ToolsLocationGroupModel obj : alToolsLocationGroup) {
                ToolsLocationGroupModel toolsLocationGroupModel = new ToolsLocationGroupModel();
                toolsLocationGroupModel.setRECORD_STATUS(obj.RECORD_STATUS);
                toolsLocationGroupModel.setTOOLS_LOCATION_GROUP(obj.TOOLS_LOCATION_GROUP);
                toolsLocationGroupModel.setDESCRIPTION(obj.DESCRIPTION);
                toolsLocationGroupModel.setCREATION_USER_ID(obj.CREATION_USER_ID);
                toolsLocationGroupModel.setCREATION_DATETIME(obj.CREATION_DATETIME);
                toolsLocationGroupModel.setCHANGE_USER_ID(obj.CHANGE_USER_ID);
                toolsLocationGroupModel.setCHANGE_DATETIME(obj.CHANGE_DATETIME);
                ToolsLocationGroupDBHelper db = new ToolsLocationGroupDBHelper(context);
                if (!db.cekExistData(obj.TOOLS_LOCATION_GROUP)) {
                    db.insertToolsLocation(toolsLocationGroupModel);
                } else {
                    db.updateToolsLocation(toolsLocationGroupModel);
                }
            }
        } catch (InterruptedException e) {
            // exception handling
            Log.d(TAG, "interrupted");
        } catch (ExecutionException e) {
            // exception handling
            Log.d(TAG, "execution");
        } catch (TimeoutException e) {
            // exception handling
            e.printStackTrace();
        } catch (JSONException e) {
            Log.d(TAG, responseToolsLocationGroup.toString());
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return responseToolsLocationGroup;
    }

    /**
     * POSTs a site and shift number and returns the reply as it is, or null after an interrupt,
     * error or timeout; nothing is stored.
     */
    public JSONObject checkExistsShift(final Context context, final String SITE_CODE, final String SHIFT) {
        JSONObject responseShift = null;
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        final RequestQueue queue = getQueue(context);
        final JSONObject params = new JSONObject();
        try {
            // The body keys are camelCase siteCode and shiftNo.
            params.put("siteCode", SITE_CODE);
            params.put("shiftNo", SHIFT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JsonObjectRequest shiftReq = new JsonObjectRequest(Request.Method.POST, ActionUrl.checkExistsShift, params, future, future);
        queue.add(shiftReq);
        try {
            responseShift = future.get(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
        return responseShift;
    }

    /**
     * Downloads campaign data for one site in six lists and writes each by key: three kinds of
     * terms and conditions, campaigns, campaign vouchers, and voucher values. Unlike the other
     * syncs, each list has its own catch.
     */
    public JSONObject getCampaignSync(final Context context, final String SITE_CODE) {
        RequestQueue queue = getQueue(context);
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JSONObject responseCampaign = null;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, ActionUrl.getCampaign + "/" + SITE_CODE, null, future, future);
        queue.add(jsonObjectRequest);
        try {
            // Initialized to null because they are assigned inside the inner try below, and Java
            // would otherwise reject reading them after it.
            JSONArray tcArray0 = null;
            JSONArray tcArray1 = null;
            JSONArray tcArray2 = null;
            JSONArray campaignArray = null;
            JSONArray campaignVoucherArray = null;
            JSONArray voucherValueArray = null;
            // Only this wait throws the checked exceptions caught at the end; every failure after
            // it is caught per list.
            responseCampaign = future.get(30, TimeUnit.SECONDS);
            try {
                tcArray0 = responseCampaign.getJSONArray("terms_condition0");
                tcArray1 = responseCampaign.getJSONArray("terms_condition1");
                tcArray2 = responseCampaign.getJSONArray("terms_condition2");
                campaignArray = responseCampaign.getJSONArray("campaign");
                campaignVoucherArray = responseCampaign.getJSONArray("campaign_voucher");
                voucherValueArray = responseCampaign.getJSONArray("voucher_value");
            } catch (Exception e) {
                // on a missing key, the arrays read after it stay null; the lists below then fail
                // one by one and are logged.
                Log.d(TAG, "campaign keys", e);
            }

            // a failure stops the current list and moves on to the next one
            try {
                // a null array throws NullPointerException here. the catch below logs it, and the
                // next list still runs.
                for (int a = 0; a < tcArray0.length(); a++) {
                    JSONObject object = tcArray0.getJSONObject(a);
                    CampaignTCModel campaignTCModel = new CampaignTCModel();
                    Date created_datetime = null;
                    try {
                        // A creation time that fails to parse stays null. Formatting it below then
                        // throws, and that ends this list at that row.
                        created_datetime = df.parse(object.getString("CREATION_DATETIME"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The pattern includes milliseconds so Timestamp.valueOf accepts the text. df
                    // reads no fraction, so the result always ends in .000.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                    Timestamp changeTS = null;
                    try {
                        // The change time is optional: a missing key, unparsable text or any later
                        // failure gives a null timestamp.
                        changeTS = Timestamp.valueOf(formatter.format(df.parse(object.getString("CHANGE_DATETIME"))));
                    } catch (Exception e) {
                        changeTS = null;
                    }

                    campaignTCModel.setRECORD_STATUS(object.getString("RECORD_STATUS"));
                    campaignTCModel.setCAMPAIGN_ID(object.getString("CAMPAIGN_ID"));
                    campaignTCModel.setTC_CODE(object.getString("TC_CODE"));
                    campaignTCModel.setELIGIBLE_SALES_FUEL(object.getString("ELIGIBLE_SALES_FUEL"));
                    // getInt accepts a number or numeric text and throws JSONException otherwise;
                    // the list-level catch then stops this list at that row.
                    campaignTCModel.setMINIMUM_PURCHASE_FUEL(object.getInt("MINIMUM_PURCHASE_FUEL"));
                    campaignTCModel.setELIGIBLE_SALES_NON_FUEL(object.getString("ELIGIBLE_SALES_NON_FUEL"));
                    campaignTCModel.setMINIMUM_PURCHASE_NON_FUEL(object.getInt("MINIMUM_PURCHASE_NON_FUEL"));
                    campaignTCModel.setFUEL_REDEEM_LIMIT_QUANTITY(object.getInt("FUEL_REDEEM_LIMIT_QUANTITY"));
                    campaignTCModel.setNON_FUEL_REDEEM_LIMIT_QUANTITY(object.getInt("NON_FUEL_REDEEM_LIMIT_QUANTITY"));
                    campaignTCModel.setVALIDITY_DAYS_FUEL(object.getInt("VALIDITY_DAYS_FUEL"));
                    campaignTCModel.setVALIDITY_DAYS_NON_FUEL(object.getInt("VALIDITY_DAYS_NON_FUEL"));
                    campaignTCModel.setCREATION_USER_ID(object.getString("CREATION_USER_ID"));
                    campaignTCModel.setCHANGE_USER_ID(object.getString("CHANGE_USER_ID"));
                    campaignTCModel.setCHANGE_DATETIME(changeTS);
                    // Set last; a null creation time throws here, after the fields above were
                    // filled but before anything is written.
                    campaignTCModel.setCREATION_DATETIME(Timestamp.valueOf(formatter.format(created_datetime)));

                    CampaignTCDBHelper db = new CampaignTCDBHelper(context);
                    // First-list terms are matched on TC_CODE and CAMPAIGN_ID.
                    if (!db.cekExistCampaignTC0(object.getString("TC_CODE"), object.getString("CAMPAIGN_ID"))) {
                        db.insertCampaignTC0(campaignTCModel);
                    } else {
                        db.updateCampaignTC0(campaignTCModel);
                    }
                }
            } catch (Exception e) {
                Log.d(TAG, "terms_condition0", e);
            }

            try {
                // The second terms list adds CAMPAIGN_REGION to the key, so one term can hold one
                // row per region.
                for (int a = 0; a < tcArray1.length(); a++) {
                    JSONObject object = tcArray1.getJSONObject(a);
                    CampaignTCModel campaignTCModel = new CampaignTCModel();
                    Date created_datetime = null;
                    try {
                        created_datetime = df.parse(object.getString("CREATION_DATETIME"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                    Timestamp changeTS = null;
                    try {
                        changeTS = Timestamp.valueOf(formatter.format(df.parse(object.getString("CHANGE_DATETIME"))));
                    } catch (Exception e) {
                        changeTS = null;
                    }

                    campaignTCModel.setRECORD_STATUS(object.getString("RECORD_STATUS"));
                    campaignTCModel.setCAMPAIGN_ID(object.getString("CAMPAIGN_ID"));
                    campaignTCModel.setTC_CODE(object.getString("TC_CODE"));
                    campaignTCModel.setCAMPAIGN_REGION(object.getString("CAMPAIGN_REGION"));
                    campaignTCModel.setCREATION_USER_ID(object.getString("CREATION_USER_ID"));
                    campaignTCModel.setCREATION_DATETIME(Timestamp.valueOf(formatter.format(created_datetime)));
                    campaignTCModel.setCHANGE_USER_ID(object.getString("CHANGE_USER_ID"));
                    campaignTCModel.setCHANGE_DATETIME(changeTS);

                    CampaignTCDBHelper db = new CampaignTCDBHelper(context);
                    // The check takes TC_CODE, CAMPAIGN_ID and CAMPAIGN_REGION in that order.
                    if (!db.cekExistCampaignTC1(object.getString("TC_CODE"), object.getString("CAMPAIGN_ID"), object.getString("CAMPAIGN_REGION"))) {
                        db.insertCampaignTC1(campaignTCModel);
                    } else {
                        db.updateCampaignTC1(campaignTCModel);
                    }
                }
            } catch (Exception e) {
                Log.d(TAG, "terms_condition1", e);
            }

            try {
                // The third terms list keys rows by ELIGIBLE_PART_NUMBER and reads its minimum
                // from MINIMUM_PART_QUANTITY.
                for (int a = 0; a < tcArray2.length(); a++) {
                    JSONObject object = tcArray2.getJSONObject(a);
                    CampaignTCModel campaignTCModel = new CampaignTCModel();
                    Date created_datetime = null;
                    try {
                        created_datetime = df.parse(object.getString("CREATION_DATETIME"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                    Timestamp changeTS = null;
                    try {
                        changeTS = Timestamp.valueOf(formatter.format(df.parse(object.getString("CHANGE_DATETIME"))));
                    } catch (Exception e) {
                        changeTS = null;
                    }

                    campaignTCModel.setRECORD_STATUS(object.getString("RECORD_STATUS"));
                    campaignTCModel.setCAMPAIGN_ID(object.getString("CAMPAIGN_ID"));
                    campaignTCModel.setTC_CODE(object.getString("TC_CODE"));
                    campaignTCModel.setELIGIBLE_PART_NUMBER(object.getString("ELIGIBLE_PART_NUMBER"));
                    campaignTCModel.setMINIMUM_PART_QTY(object.getInt("MINIMUM_PART_QUANTITY"));
                    campaignTCModel.setCREATION_USER_ID(object.getString("CREATION_USER_ID"));
                    campaignTCModel.setCREATION_DATETIME(Timestamp.valueOf(formatter.format(created_datetime)));
                    campaignTCModel.setCHANGE_USER_ID(object.getString("CHANGE_USER_ID"));
                    campaignTCModel.setCHANGE_DATETIME(changeTS);

                    CampaignTCDBHelper db = new CampaignTCDBHelper(context);
                    // The check takes TC_CODE, CAMPAIGN_ID and ELIGIBLE_PART_NUMBER in that order.
                    if (!db.cekExistCampaignTC2(object.getString("TC_CODE"), object.getString("CAMPAIGN_ID"), object.getString("ELIGIBLE_PART_NUMBER"))) {
                        db.insertCampaignTC2(campaignTCModel);
                    } else {
                        db.updateCampaignTC2(campaignTCModel);
                    }
                }
            } catch (Exception e) {
                Log.d(TAG, "terms_condition2", e);
            }

            try {
                // Campaigns are matched on CAMPAIGN_ID; an update refreshes name, status and
                // dates.
                for (int a = 0; a < campaignArray.length(); a++) {
                    JSONObject object = campaignArray.getJSONObject(a);
                    CampaignModel campaignModel = new CampaignModel();
                    Date created_datetime = null;
                    try {
                        created_datetime = df.parse(object.getString("CREATION_DATETIME"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                    Timestamp changeTS = null;
                    try {
                        changeTS = Timestamp.valueOf(formatter.format(df.parse(object.getString("CHANGE_DATETIME"))));
                    } catch (Exception e) {
                        changeTS = null;
                    }

                    campaignModel.setRECORD_STATUS(object.getString("RECORD_STATUS"));
                    campaignModel.setCAMPAIGN_ID(object.getString("CAMPAIGN_ID"));
                    campaignModel.setCAMPAIGN_NAME(object.getString("CAMPAIGN_NAME"));
                    // start and end dates are stored to the second, with no fraction. a date that
                    // fails to parse throws ParseException, which the list-level catch logs, and
                    // the remaining campaigns are skipped.
                    SimpleDateFormat subFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    campaignModel.setCAMPAIGN_START_DATE(Timestamp.valueOf(subFormatter.format(df.parse(object.getString("CAMPAIGN_START_DATE")))));
                    campaignModel.setCAMPAIGN_END_DATE(Timestamp.valueOf(subFormatter.format(df.parse(object.getString("CAMPAIGN_END_DATE")))));

                    campaignModel.setCREATION_USER_ID(object.getString("CREATION_USER_ID"));
                    campaignModel.setCREATION_DATETIME(Timestamp.valueOf(formatter.format(created_datetime)));
                    campaignModel.setCHANGE_USER_ID(object.getString("CHANGE_USER_ID"));
                    campaignModel.setCHANGE_DATETIME(changeTS);

                    CampaignDBHelper db = new CampaignDBHelper(context);
                    if (!db.cekExistCampaign(object.getString("CAMPAIGN_ID"))) {
                        db.insertCampaign(campaignModel);
                    } else {
                        db.updateCampaign(campaignModel);
                    }

                }
            } catch (Exception e) {
                Log.d(TAG, "campaign", e);
            }

            try {
                // Voucher allocations reuse CampaignModel and are matched on CAMPAIGN_ID, TC_CODE
                // and VOUCHER_VALUE_CODE. Their numeric range comes from VOUCHER_BEGINNING_NO and
                // VOUCHER_MAX_NO.
                for (int a = 0; a < campaignVoucherArray.length(); a++) {
                    JSONObject object = campaignVoucherArray.getJSONObject(a);
                    CampaignModel campaignModel = new CampaignModel();
                    Date created_datetime = null;
                    try {
                        created_datetime = df.parse(object.getString("CREATION_DATETIME"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                    Timestamp changeTS = null;
                    try {
                        changeTS = Timestamp.valueOf(formatter.format(df.parse(object.getString("CHANGE_DATETIME"))));
                    } catch (Exception e) {
                        changeTS = null;
                    }

                    campaignModel.setRECORD_STATUS(object.getString("RECORD_STATUS"));
                    campaignModel.setCAMPAIGN_ID(object.getString("CAMPAIGN_ID"));
                    campaignModel.setTC_CODE(object.getString("TC_CODE"));
                    campaignModel.setVOUCHER_VALUE_CODE(object.getString("VOUCHER_VALUE_CODE"));
                    campaignModel.setVOUCHER_BEGINNING_NO(object.getInt("VOUCHER_BEGINNING_NO"));
                    campaignModel.setVOUCHER_MAX_NO(object.getInt("VOUCHER_MAX_NO"));
                    campaignModel.setCREATION_USER_ID(object.getString("CREATION_USER_ID"));
                    campaignModel.setCREATION_DATETIME(Timestamp.valueOf(formatter.format(created_datetime)));
                    campaignModel.setCHANGE_USER_ID(object.getString("CHANGE_USER_ID"));
                    campaignModel.setCHANGE_DATETIME(changeTS);

                    CampaignDBHelper db = new CampaignDBHelper(context);
                    if (!db.cekExistCampaignVoucher(object.getString("CAMPAIGN_ID"), object.getString("TC_CODE"), object.getString("VOUCHER_VALUE_CODE"))) {
                        db.insertCampaignVoucher(campaignModel);
                    } else {
                        db.updateCampaignVoucher(campaignModel);
                    }

                }
            } catch (Exception e) {
                Log.d(TAG, "campaign_voucher", e);
            }

            try {
                // Voucher values are matched on VALUE_CODE alone, and VALUE_AMOUNT must be a
                // number or numeric text for getInt.
                for (int a = 0; a < voucherValueArray.length(); a++) {
                    JSONObject object = voucherValueArray.getJSONObject(a);
                    VoucherModel voucherModel = new VoucherModel();
                    Date created_datetime = null;
                    try {
                        created_datetime = df.parse(object.getString("CREATION_DATETIME"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                    Timestamp changeTS = null;
                    try {
                        changeTS = Timestamp.valueOf(formatter.format(df.parse(object.getString("CHANGE_DATETIME"))));
                    } catch (Exception e) {
                        changeTS = null;
                    }

                    voucherModel.setVALUE_CODE(object.getString("VALUE_CODE"));
                    voucherModel.setVALUE_AMOUNT(object.getInt("VALUE_AMOUNT"));
                    voucherModel.setCREATION_USER_ID(object.getString("CREATION_USER_ID"));
                    voucherModel.setCREATION_DATETIME(Timestamp.valueOf(formatter.format(created_datetime)));
                    voucherModel.setCHANGE_USER_ID(object.getString("CHANGE_USER_ID"));
                    voucherModel.setCHANGE_DATETIME(changeTS);

                    VoucherDBHelper db = new VoucherDBHelper(context);
                    if (!db.cekExistVoucherMaster(object.getString("VALUE_CODE"))) {
                        db.insertVoucherMaster(voucherModel);
                    } else {
                        db.updateVoucherMaster(voucherModel);
                    }

                }
            } catch (Exception e) {
                Log.d(TAG, "voucher_value", e);
            }

        } catch (InterruptedException e) {
            // exception handling
            Log.d(TAG, "interrupted");
        } catch (ExecutionException e) {
            // exception handling
            Log.d(TAG, "execution");
        } catch (TimeoutException e) {
            // exception handling
            e.printStackTrace();
        }
        // Null only when the wait failed. List failures are logged, and the response is still
        // returned.
        return responseCampaign;
    }

    /**
     * Downloads tax rates under the key tarif and inserts those not yet stored, keyed on TAX_TYPE,
     * effective time and TAX_SERV_CODE. A rate already stored is not changed by this method.
     */
    public JSONObject getVatSync(final Context context) {
        RequestQueue queue = getQueue(context);
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JSONObject responseTarif = null;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, ActionUrl.getVat, null, future, future);
        queue.add(jsonObjectRequest);
        try {
            responseTarif = future.get(30, TimeUnit.SECONDS);
            JSONArray tarif = responseTarif.getJSONArray("tarif");

            // This minute pattern reads only up to HH:mm, so seconds are dropped: an effective
            // time of 08:30:45 is keyed as 08:30:00.000.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
            for (int a = 0; a < tarif.length(); a++) {
                JSONObject object = tarif.getJSONObject(a);
                TarifModel tarifModel = new TarifModel();
                Date effectDate = null;
                try {
                    // Both dates must parse. Formatting a null Date below throws
                    // NullPointerException, which no catch here handles, so it reaches the caller.
                    effectDate = sdf.parse(object.getString("EFF_DATE"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date creationDatetime = null;
                try {
                    creationDatetime = sdf.parse(object.getString("CREATION_DATETIME"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

                tarifModel.setRECORD_STATUS(object.getString("RECORD_STATUS"));
                tarifModel.setTAX_TYPE(object.getString("TAX_TYPE"));
                tarifModel.setTAX_SERV_CODE(object.getString("TAX_SERV_CODE"));
                tarifModel.setTAX_PERCENT(object.getString("TAX_PERCENT"));
                tarifModel.setEFF_DATE(Timestamp.valueOf(formatter.format(effectDate)));
                tarifModel.setCREATION_USER_ID(object.getString("CREATION_USER_ID"));
                tarifModel.setCREATION_DATETIME(Timestamp.valueOf(formatter.format(creationDatetime)));

                TarifDBHelper db = new TarifDBHelper(context);
                // The key uses the same formatted effective time that was set on the model, so the
                // check and the stored value agree.
                if (!db.cekExistTarif(object.getString("TAX_TYPE"), Timestamp.valueOf(formatter.format(effectDate)), object.getString("TAX_SERV_CODE"))) {
                    db.InsertTarif(tarifModel);
                }
            }

        } catch (InterruptedException e) {
            // exception handling
            Log.d(TAG, "interrupted");
        } catch (ExecutionException e) {
            // exception handling
            Log.d(TAG, "execution");
        } catch (TimeoutException e) {
            // exception handling
            e.printStackTrace();
        } catch (JSONException e) {
            // responseTarif is set before getJSONArray runs, so it is non-null when a
            // JSONException lands here.
            Log.d(TAG, responseTarif.toString());
        }
        return responseTarif;
    }

    /**
     * Asks the server for one voucher's status and returns the reply unparsed; nothing is stored.
     * The four values become path segments in the order voucher, site, type, sequence, joined
     * exactly as given, so a value containing a slash adds a segment.
     */
    public JSONObject getVoucherStatus(Context context, String kodeVoucher, String siteCode, String type, String sequence) {
        RequestQueue queue = getQueue(context);
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JSONObject voucherStatus = null;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                ActionUrl.VoucherStatus + "/" + kodeVoucher + "/" + siteCode + "/" + type +
                "/" + sequence, null, future, future);
        queue.add(jsonObjectRequest);
        try {
            voucherStatus = future.get(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
        return voucherStatus;
    }

    /**
     * Fetches the site list for one device id and returns it unparsed, or null after an interrupt,
     * error or timeout.
     */
    public JSONObject getSiteAll(Context context, String deviceId) {
        RequestQueue queue = getQueue(context);
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JSONObject siteCodeData = null;
        JsonObjectRequest allSite = new JsonObjectRequest(
                Request.Method.GET, ActionUrl.siteMaster + "/" + deviceId, null, future, future);
        queue.add(allSite);
        try {
            siteCodeData = future.get(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
        return siteCodeData;
    }

    /**
     * Sends the same request as SyncTransType and writes in the same way, inserting or updating
     * TransTypeModel rows by TRANS_TYPE.
     */
    public JSONObject voucherStatusCheck(Context context) {
        JSONObject responseTrans = null;
        RequestQueue queue = getQueue(context);
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, ActionUrl.MasterTransType, null, future, future);
        queue.add(jsonObjectRequest);
        try {
            responseTrans = future.get(30, TimeUnit.SECONDS);
            JSONArray trans = responseTrans.getJSONArray("trans");

            ArrayList<TransTypeModel> altrans = new ArrayList<>();
            ObjectMapper objectMapper = new ObjectMapper();
            altrans = objectMapper.readValue(trans.toString(),
                    new TypeReference<ArrayList<TransTypeModel>>() {
                    }
            );
            for (TransTypeModel obj : altrans) {

                TransTypeModel transTypeModel = new TransTypeModel();

                transTypeModel.setTRANS_TYPE(obj.TRANS_TYPE);
                transTypeModel.setQUERY(obj.QUERY);
                TransTypeMasterDBHelper db = new TransTypeMasterDBHelper(context);
                if (!db.cekExistData(obj.TRANS_TYPE)) {
                    db.insertTransType(transTypeModel);
                } else {
                    db.updateTransType(transTypeModel);
                }
            }
        } catch (InterruptedException e) {
            // exception handling
            Log.d(TAG, "interrupted");
        } catch (ExecutionException e) {
            // exception handling
            Log.d(TAG, "execution");
        } catch (TimeoutException e) {
            // exception handling
            e.printStackTrace();
        } catch (JSONException e) {
            Log.d(TAG, responseTrans.toString());
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return responseTrans;
    }

    /**
     * Works like getVoucherStatus but sends a count, written in decimal, before the type: a count
     * of 5 gives the segment /5.
     */
    public JSONObject getCountVoucherStatus(Context context, String kodeVoucher, String siteCode, int count, String type) {
        RequestQueue queue = getQueue(context);
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JSONObject voucherStatus = null;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                ActionUrl.CountVoucherStatus + "/" + kodeVoucher + "/" + siteCode + "/" + count +
                        "/" + type, null, future, future);
        queue.add(jsonObjectRequest);
        try {
            voucherStatus = future.get(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
        return voucherStatus;
    }
}
