/*
 * Downloads master and transaction data from the server endpoints named in ActionUrl and writes
 * each row into the local tables through the DBHelper classes. Most rows go through an existence
 * check that picks between insert and update, and some tables only ever get inserts.
 * fetchModulesEmployee and fetchModulesSite block on a RequestFuture and return the parsed JSON.
 * The other get methods only build a Volley StringRequest whose listener parses and stores the
 * data once the caller enqueues it, and asynchDownloadMasterData enqueues a fixed set of them. The
 * Context, the shared parser df and the shared date fields are used across methods, and outcomes
 * are reported through toasts, RES_DOWNLOAD preference keys and default-preference sync flags.
 */
package id.co.dravavel.ipev2.Helper.Download;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import id.co.dravavel.ipev2.DBHelper.CampaignDBHelper;
import id.co.dravavel.ipev2.DBHelper.CampaignTCDBHelper;
import id.co.dravavel.ipev2.DBHelper.EmployeeDBHelper;
import id.co.dravavel.ipev2.DBHelper.GeneralVariableDBHelper;
import id.co.dravavel.ipev2.DBHelper.ItemDBHelper;
import id.co.dravavel.ipev2.DBHelper.PriceListDBHelper;
import id.co.dravavel.ipev2.DBHelper.PromoDBHelper;
import id.co.dravavel.ipev2.DBHelper.RackCategoryDBHelper;
import id.co.dravavel.ipev2.DBHelper.SalesDBHelper;
import id.co.dravavel.ipev2.DBHelper.SalesReturnDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftPhotoDBHelper;
import id.co.dravavel.ipev2.DBHelper.SiteDBHelper;
import id.co.dravavel.ipev2.DBHelper.SrcDocDBHelper;
import id.co.dravavel.ipev2.DBHelper.StockCurrentDBHelper;
import id.co.dravavel.ipev2.DBHelper.TarifDBHelper;
import id.co.dravavel.ipev2.DBHelper.ToolsLocationGroupDBHelper;
import id.co.dravavel.ipev2.DBHelper.ToolsPackageDBHelper;
import id.co.dravavel.ipev2.DBHelper.TransTypeMasterDBHelper;
import id.co.dravavel.ipev2.DBHelper.TransferOrderDBHelper;
import id.co.dravavel.ipev2.DBHelper.VoucherDBHelper;
import id.co.dravavel.ipev2.Helper.ActionUrl;
import id.co.dravavel.ipev2.Helper.IPEAsyncController;
import id.co.dravavel.ipev2.Model.CampaignModel;
import id.co.dravavel.ipev2.Model.CampaignTCModel;
import id.co.dravavel.ipev2.Model.Employee0Model;
import id.co.dravavel.ipev2.Model.Employee1Model;
import id.co.dravavel.ipev2.Model.GeneralVariableModel;
import id.co.dravavel.ipev2.Model.ItemModel;
import id.co.dravavel.ipev2.Model.PriceListModel;
import id.co.dravavel.ipev2.Model.Promo0Model;
import id.co.dravavel.ipev2.Model.Promo1Model;
import id.co.dravavel.ipev2.Model.PromoSiteModel;
import id.co.dravavel.ipev2.Model.PromoSyaratModel;
import id.co.dravavel.ipev2.Model.PromoVoucherModel;
import id.co.dravavel.ipev2.Model.RackCategory0Model;
import id.co.dravavel.ipev2.Model.RackCategory1Model;
import id.co.dravavel.ipev2.Model.Sales0Model;
import id.co.dravavel.ipev2.Model.Sales1Model;
import id.co.dravavel.ipev2.Model.SalesReturn0Model;
import id.co.dravavel.ipev2.Model.SalesReturn1Model;
import id.co.dravavel.ipev2.Model.ShiftModel;
import id.co.dravavel.ipev2.Model.ShiftPhotoModel;
import id.co.dravavel.ipev2.Model.SiteModel;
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
import id.co.dravavel.ipev2.Pages.Shift.ShiftCashBBMPartsFragment;
import id.co.dravavel.ipev2.R;

import java.io.IOException;
import java.math.BigDecimal;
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
 * One instance is bound to one Context, which every request, DB helper, resource lookup,
 * preference and toast here uses. Builders return requests without sending them, so a caller may
 * build several and enqueue them in any order. Listeners of requests built by the same instance
 * share the date fields declared further down.
 */
public class IPEDownloadData {

    private String TAG = "IPE DOWNLOAD";
    /**
     * Name of the private SharedPreferences file in which fetchModulesSite writes res_site and
     * getPriceListSync writes res_price. Code that reads those results has to open a file with
     * this same name and mode, or it will see nothing.
     */
    public static final String RES_DOWNLOAD = "DOWNLOAD_RESPONSE";
    public int isFinished = 0;

    /**
     * The Context is stored as given and kept for the instance's lifetime. Every method and every
     * listener callback reads it later, including callbacks that run after the request completes,
     * so it has to stay usable until the last queued request has finished.
     */
    public IPEDownloadData(Context context) {
        this.context = context;
    }
    Context context;
    RequestQueue queue;

    /**
     * Downloads employee rows (emp0, keyed by EMP_NO) and employee-site rows (emp1, keyed by
     * EMP_NO and SITE_CODE) and waits for them synchronously. Queues made by
     * Volley.newRequestQueue deliver responses on the main thread, so this method must run on a
     * worker thread, or the wait can only end by timing out. It returns null after a timeout, an
     * interrupt or a Volley error. If the arrays are missing or mapping fails, it still returns
     * the received object, even though none or only some of its rows were stored.
     */
    public JSONObject fetchModulesEmployee(String SiteCode) {
        RequestQueue queue = null;
        // A new queue is built and started for each call. It is separate from the
        // IPEAsyncController queue that asynchDownloadMasterData uses, so this request does not
        // wait behind the asynchronous downloads.
        queue = Volley.newRequestQueue(context);
        final RequestFuture<JSONObject> future = RequestFuture.newFuture();
        // The argument becomes the last path segment after /GetEmpNo/. getEmployeeMaster builds
        // the same path, but from an employee number.
        final String URL = ActionUrl.MasterEmployeeDownload+"/GetEmpNo/"+SiteCode;
        // With a null body, this JsonObjectRequest constructor sends a GET. The future serves as
        // both the success and the error listener, so the outcome reaches the get call below
        // either as a value or as an exception.
        JsonObjectRequest request = new JsonObjectRequest(URL, null, future, future);
        queue.add(request);
        JSONObject responseobj = null;

        try {
            // Waits up to 30 seconds. A VolleyError arrives wrapped in ExecutionException and
            // leaves responseobj null. Both getJSONArray calls throw JSONException when a key is
            // absent, and that happens before any row is written.
            responseobj = future.get(30, TimeUnit.SECONDS);
            JSONArray emp0 = responseobj.getJSONArray("emp0");
            JSONArray emp1 = responseobj.getJSONArray("emp1");
            ArrayList<Employee0Model> _emp0 = new ArrayList<Employee0Model>();
            // Both arrays are mapped into model lists before the first row is stored. A mapping
            // error in emp1 therefore also prevents every emp0 row from being written.
            ObjectMapper mapper = new ObjectMapper();
            _emp0 = mapper.readValue(emp0.toString(),new TypeReference<ArrayList<Employee0Model>>() {
            });
            ArrayList<Employee1Model> _emp1 = new ArrayList<Employee1Model>();
            _emp1 = mapper.readValue(emp1.toString(),new TypeReference<ArrayList<Employee1Model>>() {
            });

            // Each emp0 row is copied field by field into a fresh model, with its two date fields
            // re-rendered, and then upserted. If one EMP_NO appears twice in a response, the first
            // copy is inserted and the second goes through UpdateEmployee, so the stored values
            // are those of the last copy.
            for (Employee0Model s: _emp0){
                try {
                    // If CREATION_DATETIME does not parse, this employee's creation time is stored
                    // as null, not as the previous row's.
                    create_timestamp = df.parse(s.getCREATION_DATETIME() + "");
                } catch (ParseException e) {
                    e.printStackTrace();
                    create_timestamp = null;
                }
                // Renders parsed times with a space in place of the T and no fraction. Server text
                // of the form yyyy-MM-ddT08:30:00.123 becomes yyyy-MM-dd 08:30:00, because
                // df.parse reads from the start of the string and ignores whatever follows the
                // seconds.
                DateFormat day = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    // Parses, formats and converts to a Timestamp. A null getter turns into the
                    // text "null" through the + "" concatenation, fails to parse and lands in the
                    // catch. String.valueOf later renders a Timestamp with a fraction, such as
                    // 08:30:00.0, and renders a failed parse as the four-letter text "null". So
                    // CHANGE_DATETIME and CREATION_DATETIME are stored in different text forms.
                    change_timestamp = Timestamp.valueOf(day.format(df.parse(s.getCHANGE_DATETIME() + "")));
                } catch (Exception ex) {
                    change_timestamp = null;
                }
                Employee0Model empsingle = new Employee0Model();
                empsingle.setRECORD_STATUS(s.getRECORD_STATUS());
                empsingle.setEMP_NO(s.getEMP_NO());
                empsingle.setEMP_NAME(s.getEMP_NAME());
                empsingle.setEMP_NICK_NAME(s.getEMP_NICK_NAME());
                empsingle.setID_NO(s.getID_NO());
                empsingle.setID_TYPE(s.getID_TYPE());
                empsingle.setPOSITION(s.getPOSITION());
                empsingle.setEMP_ADDRESS1(s.getEMP_ADDRESS1());
                empsingle.setEMP_ADDRESS2(s.getEMP_ADDRESS2());
                empsingle.setEMP_ADDRESS3(s.getEMP_ADDRESS3());
                // The photo is passed on exactly as Jackson mapped it, without the Base64 decoding
                // that getEmployeeMaster applies to the same field.
                empsingle.setPHOTO(s.PHOTO);
                empsingle.setPASSWORD(s.getPASSWORD());
                empsingle.setCREATION_USER_ID(s.getCREATION_USER_ID());
                empsingle.setCREATION_DATETIME(create_timestamp == null ? null : day.format(create_timestamp));
                empsingle.setCHANGE_USER_ID(s.getCHANGE_USER_ID());
                empsingle.setCHANGE_DATETIME(String.valueOf(change_timestamp));

                EmployeeDBHelper employeeDBHelper = new EmployeeDBHelper(context);
                // A new helper is created for each row. The existence check uses EMP_NO alone, so
                // employee headers are unique by number across all sites.
                if (employeeDBHelper.cekExistData(s.EMP_NO) == false) {
                    employeeDBHelper.insertEmployee(empsingle);
                } else {
                    employeeDBHelper.UpdateEmployee(empsingle);
                }
            }
            // The emp1 rows get the same date handling. Existence is keyed on EMP_NO plus
            // SITE_CODE, so one employee can hold one assignment row per site, and a repeated pair
            // in the response is updated rather than inserted again.
            for (Employee1Model s: _emp1){
                try {
                    create_timestamp = df.parse(s.getCREATION_DATETIME() + "");
                } catch (ParseException e) {
                    e.printStackTrace();
                    create_timestamp = null;
                }
                DateFormat day = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    change_timestamp = Timestamp.valueOf(day.format(df.parse(s.getCHANGE_DATETIME() + "")));
                } catch (Exception ex) {
                    change_timestamp = null;
                }
                Employee1Model empsingle = new Employee1Model();
                empsingle.setRECORD_STATUS(s.getRECORD_STATUS());
                empsingle.setEMP_NO(s.getEMP_NO());
                empsingle.setCOMPANY_CODE(s.getCOMPANY_CODE());
                empsingle.setSITE_CODE(s.getSITE_CODE());
                empsingle.setCREATION_USER_ID(s.getCREATION_USER_ID());
                empsingle.setCREATION_DATETIME(create_timestamp == null ? null : day.format(create_timestamp));
                empsingle.setCHANGE_USER_ID(s.getCHANGE_USER_ID());
                empsingle.setCHANGE_DATETIME(String.valueOf(change_timestamp));

                EmployeeDBHelper employeeDBHelper = new EmployeeDBHelper(context);
                if (employeeDBHelper.cekExistData1(s.EMP_NO,s.SITE_CODE) == false) {
                    employeeDBHelper.insertEmployee1(empsingle);
                } else {
                    employeeDBHelper.UpdateEmployee1(empsingle);
                }
            }
        }
        catch (InterruptedException e) {
            // An interrupt, a Volley error and a timeout all leave responseobj null, because each
            // of them happens inside future.get before the assignment. Callers can therefore treat
            // a null return as "nothing was received or stored".
            Log.d(TAG,"interrupted");
        }
        catch (ExecutionException e) {
            Log.d(TAG,"execution");
        }
        catch (TimeoutException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            // JSON and mapping failures happen after responseobj was set, so the method still
            // returns the response object. Rows processed before the failure stay stored, and
            // nothing here marks the download as incomplete. Exceptions outside these catch
            // clauses propagate to the caller.
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d(TAG, String.valueOf(responseobj));
        return responseobj;
    }

    /**
     * Looks up the sites registered for a device id, with the same 30 second blocking wait and
     * null-on-network-failure contract as fetchModulesEmployee. Each returned site row is
     * upserted, and res_site is set to an empty string. An empty site array sets res_site to
     * NotFound. A failed request or a missing site key leaves res_site at its previous value, so
     * callers that need to tell a failure apart should check the returned object for null.
     */
    public JSONObject fetchModulesSite(String DeviceID) {
        RequestQueue queue = null;
        queue = Volley.newRequestQueue(context);
        final RequestFuture<JSONObject> future = RequestFuture.newFuture();
        // DeviceID is appended as the last path segment of MasterSite. getSiteCode builds the same
        // URL for its asynchronous variant.
        final String URL = ActionUrl.MasterSite+"/"+DeviceID;
        JsonObjectRequest request = new JsonObjectRequest(URL, null, future, future);
        queue.add(request);
        JSONObject responseobj = null;

        try {
            // Each site field is read with getString, so a row missing any of the six keys throws
            // JSONException. That ends the loop, and the sites before it stay stored.
            responseobj = future.get(30, TimeUnit.SECONDS);
            JSONArray site = responseobj.getJSONArray("site");
            Log.d(TAG, "fetchModulesSite: "+site);
            // Branches on the array size: one or more rows means the device has a site, and zero
            // rows is recorded as NotFound.
            if(site.length()>0){
                for (int i = 0; i < site.length(); i++) {
                    JSONObject jObjSite = site.getJSONObject(i);
                    SiteModel siteModel = new SiteModel();
                    siteModel.setRECORD_STATUS(jObjSite.getString("RECORD_STATUS"));
                    siteModel.setSITE_CODE(jObjSite.getString("SITE_CODE"));
                    siteModel.setSITE_DESCRIPTION(jObjSite.getString("SITE_DESCRIPTION"));
                    siteModel.setSITE_ADDRESS1(jObjSite.getString("SITE_ADDRESS"));
                    siteModel.setTOOLS_PACKAGE_ID(jObjSite.getString("TOOLS_PACKAGE_ID"));
                    siteModel.setDEVICE_ID(jObjSite.getString("DEVICE_ID"));

                    SiteDBHelper siteDBHelper = new SiteDBHelper(context);
                    // The existence check is called with the row's SITE_CODE value, so stored
                    // sites are matched by site code. DEVICE_ID is stored but not used in the
                    // lookup.
                    if (siteDBHelper.cekExistDataByDeviceID(jObjSite.getString("SITE_CODE")) == false) {
                        siteDBHelper.insertMasterSite(siteModel);
                    } else {
                        siteDBHelper.updateMasterSite(siteModel);
                    }
                    // Written once per row, always with the same empty value. commit writes
                    // synchronously, so the value is visible to any reader once this loop has
                    // finished.
                    SharedPreferences sharedPreferences = context.getSharedPreferences(RES_DOWNLOAD, Context.MODE_PRIVATE);
                    SharedPreferences.Editor myEdit = sharedPreferences.edit();
                    myEdit.putString("res_site", "");
                    myEdit.commit();
                }
            }
            else {
                SharedPreferences sharedPreferences = context.getSharedPreferences(RES_DOWNLOAD, Context.MODE_PRIVATE);
                SharedPreferences.Editor myEdit = sharedPreferences.edit();
                // NotFound marks a successful call that matched no site. It differs from the empty
                // string written for a match and from an untouched key after a failed call.
                myEdit.putString("res_site", "NotFound");
                myEdit.commit();
            }
        }
        catch (InterruptedException e) {
            Log.d(TAG,"interrupted");
        }
        catch (ExecutionException e) {
            Log.d(TAG,"execution");
        }
        catch (TimeoutException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();

        }
        Log.d(TAG, String.valueOf(responseobj));
        return responseobj;
    }

    /**
     * Asynchronous variant of fetchModulesSite. It builds, but does not enqueue, a GET for the
     * same URL, and its listener upserts every site row the same way. It writes no res_site value
     * and reports every failure only through a toast, so callers can learn of success only by
     * reading the site table afterwards.
     */
    public StringRequest getSiteCode(String DeviceID) {
        SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences(context);
        defaultPref.edit().commit();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, ActionUrl.MasterSite+"/"+DeviceID,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The whole response is handled inside one try. The first failing row, for
                        // example one missing a key, stops the rows after it, and the rows before
                        // it stay stored. The builders below follow the same pattern unless noted
                        // otherwise.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray site = jsonObject.getJSONArray("site");
                            for (int i = 0; i < site.length(); i++) {
                                JSONObject jObjSite = site.getJSONObject(i);
                                SiteModel siteModel = new SiteModel();
                                siteModel.setRECORD_STATUS(jObjSite.getString("RECORD_STATUS"));
                                siteModel.setSITE_CODE(jObjSite.getString("SITE_CODE"));
                                siteModel.setSITE_DESCRIPTION(jObjSite.getString("SITE_DESCRIPTION"));
                                siteModel.setSITE_ADDRESS1(jObjSite.getString("SITE_ADDRESS"));
                                siteModel.setTOOLS_PACKAGE_ID(jObjSite.getString("TOOLS_PACKAGE_ID"));
                                siteModel.setDEVICE_ID(jObjSite.getString("DEVICE_ID"));

                                SiteDBHelper siteDBHelper = new SiteDBHelper(context);
                                if (siteDBHelper.cekExistDataByDeviceID(jObjSite.getString("SITE_CODE")) == false) {
                                    siteDBHelper.insertMasterSite(siteModel);
                                } else {
                                    siteDBHelper.updateMasterSite(siteModel);
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

        // Volley calls retry() on its network thread after a timeout or other retryable failure,
        // and sends the request again whenever retry() returns without throwing a VolleyError.
        // This policy throws the error back, so the request is not sent again and the error
        // listener above shows it. The same holds for every copy of this policy below.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // The per-attempt timeout in milliseconds is read from an integer resource each
                // time Volley asks for it, so it can be tuned per build through resources without
                // touching this class.
                return context.getResources().getInteger(R.integer.VOLLEY_TIMEOUT_MS);
            }

            @Override
            public int getCurrentRetryCount() {
                // Reported to Volley as the number of attempts so far. Because retry below always
                // throws, the request is never sent a second time, whatever value this resource
                // holds.
                return context.getResources().getInteger(R.integer.VOLLEY_MAX_RETRIES);
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        Log.d(TAG, "getEmployeeMaster: " + stringRequest);
        return stringRequest;
    }

    /**
     * These fields are shared by every row, method and callback of one instance. Where a creation
     * time or an effective date does not parse, the employee and price rows set the creation time
     * to null and skip a price row, so no row takes the previous row's value.
     */
    Date create_timestamp = null;
    Date change_timestamp = null;
    DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    Date eff_date = null;

    /**
     * Builds the GET that downloads one employee by number and upserts its emp0 and emp1 rows.
     * Unlike fetchModulesEmployee, dates are stored exactly as the server sent them, and PHOTO is
     * decoded from Base64 into bytes first. The sync flags are written from inside the emp1 loop,
     * so a response that has employee rows but no site rows leaves both flags untouched.
     */
    public StringRequest getEmployeeMaster(String EmpNo) {
        SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences(context);
        // The editor is created here and captured by the listener, which writes the two sync flags
        // through it when the response arrives.
        SharedPreferences.Editor defaultEditor = defaultPref.edit();
        defaultEditor.commit();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, ActionUrl.MasterEmployeeDownload+"/GetEmpNo/"+EmpNo,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray emp0 = jsonObject.getJSONArray("emp0");
                            JSONArray emp1 = jsonObject.getJSONArray("emp1");
                            ArrayList<Employee0Model> _emp0 = new ArrayList<Employee0Model>();
                            ObjectMapper mapper = new ObjectMapper();
                            // Both arrays are mapped before any row is written. A mapping error in
                            // either array therefore stores nothing and skips the flags.
                            _emp0 = mapper.readValue(emp0.toString(),new TypeReference<ArrayList<Employee0Model>>() {
                            });
                            ArrayList<Employee1Model> _emp1 = new ArrayList<Employee1Model>();
                            _emp1 = mapper.readValue(emp1.toString(),new TypeReference<ArrayList<Employee1Model>>() {
                            });
                            Timestamp CREATION_DATETIME;
                            CREATION_DATETIME = new Timestamp(System.currentTimeMillis());

                            for (Employee0Model emp : _emp0) {
                                // Base64.decode with flag 0, which is Base64.DEFAULT, turns the
                                // photo text into bytes. Text that is not valid Base64 throws
                                // IllegalArgumentException, and that ends the whole response in
                                // the toast catch before the flags are set.
                                byte[] decodedStringPhoto = Base64.decode(emp.getPHOTO(), 0);
                                Employee0Model empsingle = new Employee0Model();
                                empsingle.setRECORD_STATUS(emp.getRECORD_STATUS());
                                empsingle.setEMP_NO(emp.getEMP_NO());
                                empsingle.setEMP_NAME(emp.getEMP_NAME());
                                empsingle.setEMP_NICK_NAME(emp.getEMP_NICK_NAME());
                                empsingle.setID_NO(emp.getID_NO());
                                empsingle.setID_TYPE(emp.getID_TYPE());
                                empsingle.setPOSITION(emp.getPOSITION());
                                empsingle.setEMP_ADDRESS1(emp.getEMP_ADDRESS1());
                                empsingle.setEMP_ADDRESS2(emp.getEMP_ADDRESS2());
                                empsingle.setEMP_ADDRESS3(emp.getEMP_ADDRESS3());
                                empsingle.setPHOTO(decodedStringPhoto);
                                empsingle.setPASSWORD(emp.getPASSWORD());
                                empsingle.setCREATION_USER_ID(emp.getCREATION_USER_ID());
                                // Copied without re-formatting, so the stored text follows the
                                // server's format. Rows written by fetchModulesEmployee use the
                                // space-separated form instead.
                                empsingle.setCREATION_DATETIME(emp.getCREATION_DATETIME());
                                empsingle.setCHANGE_USER_ID(emp.getCHANGE_USER_ID());
                                empsingle.setCHANGE_DATETIME(emp.getCHANGE_DATETIME());

                                EmployeeDBHelper employeeDBHelper = new EmployeeDBHelper(context);
                                // The upsert is keyed on EMP_NO, the same as in
                                // fetchModulesEmployee, so whichever of the two runs last decides
                                // the stored field values.
                                if (employeeDBHelper.cekExistData(emp.EMP_NO) == false) {
                                    employeeDBHelper.insertEmployee(empsingle);
                                } else {
                                    employeeDBHelper.UpdateEmployee(empsingle);
                                }
                            }
                            for (Employee1Model emp : _emp1) {
                                Employee1Model empsingle = new Employee1Model();
                                empsingle.setRECORD_STATUS(emp.getRECORD_STATUS());
                                empsingle.setEMP_NO(emp.getEMP_NO());
                                empsingle.setCOMPANY_CODE(emp.getCOMPANY_CODE());
                                empsingle.setSITE_CODE(emp.getSITE_CODE());
                                empsingle.setCREATION_USER_ID(emp.getCREATION_USER_ID());
                                empsingle.setCREATION_DATETIME(emp.getCREATION_DATETIME());
                                empsingle.setCHANGE_USER_ID(emp.getCHANGE_USER_ID());
                                empsingle.setCHANGE_DATETIME(emp.getCHANGE_DATETIME());

                                EmployeeDBHelper employeeDBHelper = new EmployeeDBHelper(context);
                                if (employeeDBHelper.cekExistData1(emp.EMP_NO,emp.SITE_CODE) == false) {
                                    employeeDBHelper.insertEmployee1(empsingle);
                                } else {
                                    employeeDBHelper.UpdateEmployee1(empsingle);
                                }
                                // Set on every emp1 row. With three rows, the same two values are
                                // committed three times, and with no rows they are never written.
                                // Both flags change in one commit, so a reader never sees finished
                                // without failed also being cleared.
                                defaultEditor.putBoolean("isFinishedSyncLogin", true);

                                defaultEditor.putBoolean("isFailedSyncLogin", false);
                                defaultEditor.commit();
                            }

                        } catch (Exception e) {
                            // A failure anywhere above leaves both flags as they were. Nothing in
                            // this listener or in its error listener sets isFailedSyncLogin to
                            // true.
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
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
        Log.d(TAG, "getEmployeeMaster: " + stringRequest);
        return stringRequest;
    }

    /**
     * Builds the GET for the full item catalogue, which does not depend on a site. Each field is
     * read with getString, so a row missing any listed key throws and stops the remaining rows.
     * ITEM_PHOTO is decoded from Base64 into bytes, and rows are upserted by ITEM_CODE alone.
     */
    public StringRequest getItem() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ActionUrl.MasterItemDownload+"/getItem",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray item = jsonObject.getJSONArray("item");
                            for (int i = 0; i < item.length(); i++) {
                                JSONObject jObjItem = item.getJSONObject(i);
                                ItemModel itemSingle = new ItemModel();
                                byte[] decodedStringPhoto = Base64.decode(jObjItem.getString("ITEM_PHOTO"), 0);
                                itemSingle.setRECORD_STATUS(jObjItem.getString("RECORD_STATUS"));
                                itemSingle.setITEM_CODE(jObjItem.getString("ITEM_CODE"));
                                itemSingle.setITEM_CLASS(jObjItem.getString("ITEM_CLASS"));
                                itemSingle.setITEM_NAME(jObjItem.getString("ITEM_NAME"));
                                itemSingle.setITEM_GROUP(jObjItem.getString("ITEM_GROUP"));
                                itemSingle.setITEM_TYPE(jObjItem.getString("ITEM_TYPE"));
                                itemSingle.setITEM_PHOTO(decodedStringPhoto);
                                itemSingle.setITEM_LVL_1(jObjItem.getString("ITEM_LVL_1"));
                                itemSingle.setITEM_LVL_2(jObjItem.getString("ITEM_LVL_2"));
                                itemSingle.setITEM_LVL_3(jObjItem.getString("ITEM_LVL_3"));
                                itemSingle.setITEM_LVL_4(jObjItem.getString("ITEM_LVL_4"));
                                itemSingle.setREGULAR_LEAD_TIME(jObjItem.getString("REGULAR_LEAD_TIME"));
                                itemSingle.setEMERGENCY_LEAD_TIME(jObjItem.getString("EMERGENCY_LEAD_TIME"));
                                itemSingle.setUOM_TYPE(jObjItem.getString("UOM_TYPE"));
                                itemSingle.setSELLING_UOM(jObjItem.getString("SELLING_UOM"));
                                itemSingle.setPURCHASE_UOM(jObjItem.getString("PURCHASE_UOM"));
                                itemSingle.setPRICE_LIST_ITEM(jObjItem.getString("PRICE_LIST_ITEM"));
                                itemSingle.setSTOCK_KEEPING(jObjItem.getString("STOCK_KEEPING"));
                                itemSingle.setLAST_PRICE(jObjItem.getString("LAST_PRICE"));
                                itemSingle.setCREATION_USER_ID(jObjItem.getString("CREATION_USER_ID"));
                                itemSingle.setCREATION_DATETIME(jObjItem.getString("CREATION_DATETIME"));
                                itemSingle.setCHANGE_USER_ID(jObjItem.getString("CHANGE_USER_ID"));
                                itemSingle.setCHANGE_DATETIME(jObjItem.getString("CHANGE_DATETIME"));

                                ItemDBHelper itemDBHelper = new ItemDBHelper(context);

                                Log.d(TAG, "onResponse 1: " + jObjItem.getString("ITEM_CODE") + " - " + itemSingle.ITEM_CODE);
                                // Upserts by ITEM_CODE. If one code appears twice in a response,
                                // the later row's fields are the ones left stored.
                                if (itemDBHelper.cekExistData(itemSingle.ITEM_CODE) == false) {
                                    itemDBHelper.insertItem(itemSingle);
                                } else {
                                    itemDBHelper.updateItem(itemSingle);
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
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
        Log.d(TAG, "getItem: " + stringRequest);
        return stringRequest;
    }

    /**
     * Downloads every transaction type with its QUERY text. Only those two fields are copied into
     * the stored model, and rows are upserted by TRANS_TYPE.
     */
    public StringRequest getTransType() {
        SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences(context);
        defaultPref.edit().commit();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, ActionUrl.MasterTransType,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray trans = jsonObject.getJSONArray("trans");
                            Log.d(TAG, "onResponse: " + trans);
                            ArrayList<TransTypeModel> _trans = new ArrayList<TransTypeModel>();
                            ObjectMapper mapper = new ObjectMapper();
                            // The whole array is mapped at once, so a single malformed entry
                            // stores no transaction type at all.
                            _trans = mapper.readValue(trans.toString(),new TypeReference<ArrayList<TransTypeModel>>() {
                            });

                            for (TransTypeModel tra: _trans){
                                TransTypeModel transSingle = new TransTypeModel();
                                transSingle.setTRANS_TYPE(tra.getTRANS_TYPE());
                                transSingle.setQUERY(tra.getQUERY());


                                TransTypeMasterDBHelper transTypeMasterDBHelper = new TransTypeMasterDBHelper(context);
                                if (transTypeMasterDBHelper.cekExistData(tra.TRANS_TYPE) == false) {
                                    transTypeMasterDBHelper.insertTransType(transSingle);
                                } else {
                                    transTypeMasterDBHelper.updateTransType(transSingle);
                                }
                            }

                        } catch (Exception e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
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
        Log.d(TAG, "getTransType: " + stringRequest);
        return stringRequest;
    }

    /**
     * Replaces the general variable table: every local row is deleted, then each downloaded
     * variable is inserted, so variables missing from the response disappear locally. The delete
     * runs only after the JSON was read and mapped, so a malformed response leaves the old table
     * as it was.
     */
    public StringRequest getGenVariable() {
        SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences(context);
        defaultPref.edit().commit();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, ActionUrl.MasterGenVariable,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray variable = jsonObject.getJSONArray("var");
                            ArrayList<GeneralVariableModel> _variable = new ArrayList<GeneralVariableModel>();
                            ObjectMapper mapper = new ObjectMapper();
                            _variable = mapper.readValue(variable.toString(),new TypeReference<ArrayList<GeneralVariableModel>>() {
                            });
                            GeneralVariableDBHelper genVariable =  new GeneralVariableDBHelper(context);
                            // Deleting runs once before the loop. If an insert fails midway, the
                            // table holds only the rows inserted before the failure, and the
                            // deleted rows are not restored.
                            genVariable.deleteGenVariable();
                            // There is no existence check here, so each response row leads to
                            // exactly one insert call, and duplicates in the response reach
                            // insertGenVariable twice.
                            for (GeneralVariableModel var: _variable){
                                GeneralVariableModel variableSingle = new GeneralVariableModel();
                                variableSingle.setCOMPANY_CODE(var.getCOMPANY_CODE());
                                variableSingle.setSITE_CODE(var.getSITE_CODE());
                                variableSingle.setDESCRIPTION(var.getDESCRIPTION());
                                variableSingle.setVARIABLE(var.getVARIABLE());
                                variableSingle.setVALUE(var.getVALUE());
                                variableSingle.setIS_EDITABLE(var.getIS_EDITABLE());
                                variableSingle.setORDER_NO(var.getORDER_NO());

                                genVariable.insertGenVariable(variableSingle);
                            }

                        } catch (Exception e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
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
        Log.d(TAG, "getTransType: " + stringRequest);
        return stringRequest;
    }

    /**
     * Downloads transfer orders for a site: headers from tTransferOrder0 and lines from
     * tTransferOrder1. Rows are only inserted. An order already present by HO_TO_DOC_NO, or a line
     * already present by HO_TO_DOC_NO and ITEM_CODE, keeps its local values even when the server
     * sends different ones. All headers are processed before any line.
     */
    public StringRequest getTO(String SiteCode) {
        SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences(context);
        defaultPref.edit().commit();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, ActionUrl.MasterDataTO+"/"+SiteCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Both array keys must be present. A missing key throws before
                            // anything is stored, which the toast catch reports.
                            JSONArray to0 = jsonObject.getJSONArray("tTransferOrder0");
                            JSONArray to1 = jsonObject.getJSONArray("tTransferOrder1");
                            ArrayList<TransferOrder0Model> _to0 = new ArrayList<TransferOrder0Model>();
                            ObjectMapper mapper = new ObjectMapper();
                            _to0 = mapper.readValue(to0.toString(),new TypeReference<ArrayList<TransferOrder0Model>>() {
                            });
                            ArrayList<TransferOrder1Model> _to1 = new ArrayList<TransferOrder1Model>();
                            _to1 = mapper.readValue(to1.toString(),new TypeReference<ArrayList<TransferOrder1Model>>() {
                            });
                            Timestamp CREATION_DATETIME;
                            CREATION_DATETIME = new Timestamp(System.currentTimeMillis());

                            for (TransferOrder0Model to: _to0) {
                                TransferOrder0Model transferOrder0Model = new TransferOrder0Model();
                                transferOrder0Model.setHO_COMPANY_CODE(to.getHO_COMPANY_CODE());
                                transferOrder0Model.setHO_TO_DOC_NO(to.getHO_TO_DOC_NO());
                                transferOrder0Model.setHO_TO_DATE(to.getHO_TO_DATE());
                                transferOrder0Model.setHO_TO_STATUS(to.getHO_TO_STATUS());
                                transferOrder0Model.setHO_TO_TRIP_CODE(to.getHO_TO_TRIP_CODE());
                                transferOrder0Model.setORIGIN_SITE_CODE(to.getORIGIN_SITE_CODE());
                                transferOrder0Model.setDESTINATION_SITE_CODE(to.getDESTINATION_SITE_CODE());
                                transferOrder0Model.setCREATION_USER_ID(to.getCREATION_USER_ID());
                                transferOrder0Model.setCREATION_DATETIME(to.getCREATION_DATETIME());
                                transferOrder0Model.setCHANGE_USER_ID(to.getCHANGE_USER_ID());
                                transferOrder0Model.setCHANGE_DATETIME(to.getCHANGE_DATETIME());

                                TransferOrderDBHelper transferOrderDBHelper = new TransferOrderDBHelper(context);
                                // Insert only: an existing header is left unchanged, so a status
                                // change on the server for a stored order is not applied here.
                                if (transferOrderDBHelper.cekExistDataTO0(to.HO_TO_DOC_NO) == false) {
                                    transferOrderDBHelper.insertTO0(transferOrder0Model);
                                }
                            }
                            for (TransferOrder1Model to1Model: _to1) {
                                TransferOrder1Model transferOrder1Model = new TransferOrder1Model();
                                transferOrder1Model.setHO_COMPANY_CODE(to1Model.getHO_COMPANY_CODE());
                                transferOrder1Model.setHO_TO_DOC_NO(to1Model.getHO_TO_DOC_NO());
                                transferOrder1Model.setSEQUENCE(to1Model.getSEQUENCE());
                                transferOrder1Model.setITEM_CODE(to1Model.getITEM_CODE());
                                transferOrder1Model.setUNIT_PRICE(to1Model.getUNIT_PRICE());
                                transferOrder1Model.setTO_QUANTITY(to1Model.getTO_QUANTITY());
                                transferOrder1Model.setCREATION_USER_ID(to1Model.getCREATION_USER_ID());
                                transferOrder1Model.setCREATION_DATETIME(to1Model.getCREATION_DATETIME());
                                transferOrder1Model.setCHANGE_USER_ID(to1Model.getCHANGE_USER_ID());
                                transferOrder1Model.setCHANGE_DATETIME(to1Model.getCHANGE_DATETIME());

                                TransferOrderDBHelper transferOrderDBHelper = new TransferOrderDBHelper(context);
                                // Line existence ignores SEQUENCE, so of two lines with the same
                                // ITEM_CODE in one order, only the first one received is stored.
                                if (transferOrderDBHelper.cekExistDataTO1(to1Model.HO_TO_DOC_NO,to1Model.ITEM_CODE) == false) {
                                    transferOrderDBHelper.insertTO1(transferOrder1Model);
                                }
                            }

                        } catch (Exception e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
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
        Log.d(TAG, "getEmployeeMaster: " + stringRequest);
        return stringRequest;
    }

    /**
     * Downloads stock levels for a site and upserts them keyed on SITE_CODE and ITEM_CODE.
     * CURRENT_STOCK and ONHOLD_STOCK are copied as mapped, so the stored figures become the
     * server's figures for each row it sends.
     */
    public StringRequest getCurrentStock(String SiteCode) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ActionUrl.MasterDataStock+"/"+SiteCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray stockCurrent = jsonObject.getJSONArray("stock");
                            ArrayList<StockCurrentModel> _stockCurrent = new ArrayList<StockCurrentModel>();
                            ObjectMapper mapper = new ObjectMapper();
                            _stockCurrent = mapper.readValue(stockCurrent.toString(),new TypeReference<ArrayList<StockCurrentModel>>() {
                            });
                            for (StockCurrentModel s: _stockCurrent) {
                                StockCurrentModel singleStock = new StockCurrentModel();
                                singleStock.setSITE_CODE(s.getSITE_CODE());
                                singleStock.setITEM_CODE(s.getITEM_CODE());
                                singleStock.setCURRENT_STOCK(s.getCURRENT_STOCK());
                                singleStock.setONHOLD_STOCK(s.getONHOLD_STOCK());
                                singleStock.setCREATION_USER_ID(s.getCREATION_USER_ID());
                                singleStock.setCREATION_DATETIME(s.getCREATION_DATETIME());
                                singleStock.setCHANGE_USER_ID(s.getCHANGE_USER_ID());
                                singleStock.setCHANGE_DATETIME(s.getCHANGE_DATETIME());

                                StockCurrentDBHelper stockCurrentDBHelper = new StockCurrentDBHelper(context);
                                // Items the server does not send keep their local stock rows. Only
                                // rows present in the response are inserted or updated.
                                if (stockCurrentDBHelper.cekExistData(s.SITE_CODE,s.ITEM_CODE) == false) {
                                    stockCurrentDBHelper.insertStockCurrent(singleStock);
                                } else {
                                    stockCurrentDBHelper.updateStock(singleStock);
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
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
        return stringRequest;
    }

    /**
     * Downloads a site's price list and upserts each row keyed on ITEM_CODE and the re-formatted
     * effective date, so one item can hold one price per effective time. Dates go through the
     * shared fields df, create_timestamp, eff_date and change_timestamp, which
     * fetchModulesEmployee and getPriceListSync also write. SimpleDateFormat is not thread-safe,
     * so df must not be used from two threads at once.
     */
    public StringRequest getPriceList(String SiteCode) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ActionUrl.MasterPriceList+"/"+SiteCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray priceList = jsonObject.getJSONArray("pricelist");
                            ArrayList<PriceListModel> _priceList = new ArrayList<PriceListModel>();
                            ObjectMapper mapper = new ObjectMapper();
                            _priceList = mapper.readValue(priceList.toString(),new TypeReference<ArrayList<PriceListModel>>() {
                            });
                            // A fresh model is built for each row, but the parsed dates go into
                            // the instance fields, so each row has to assign all three of them
                            // before reading any of them.
                            for (PriceListModel so: _priceList) {
                                PriceListModel priceListSingle = new PriceListModel();
                                try {
                                    // The result goes into the shared field. A failed parse stores
                                    // a null creation time for this row.
                                    create_timestamp = df.parse(so.getCREATION_DATETIME()+ "");
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    create_timestamp = null;
                                }
                                try {
                                    // The effective date is part of the existence key, so a row
                                    // whose date does not parse is skipped.
                                    eff_date = df.parse(so.getEFF_DATE() + "");
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    continue;
                                }
                                // Formats eff_date as yyyy-MM-dd HH:mm:ss. The same text is stored
                                // and also used as the lookup key, so rows written in another form
                                // would not be found and would get a second insert.
                                DateFormat day = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                try {
                                    change_timestamp = Timestamp.valueOf(day.format(df.parse(so.getCHANGE_DATETIME() + "")));
                                } catch (Exception ex) {
                                    change_timestamp = null;
                                }

                                priceListSingle.setRECORD_STATUS(so.getRECORD_STATUS());
                                priceListSingle.setSITE_CODE(so.getSITE_CODE());
                                priceListSingle.setITEM_CODE(so.getITEM_CODE());
                                // A server effective date such as yyyy-MM-ddT00:00:00.000 is
                                // stored as yyyy-MM-dd 00:00:00. The fraction is dropped because
                                // parsing stops after the seconds.
                                priceListSingle.setEFF_DATE(day.format(eff_date));
                                priceListSingle.setPRICE_AMOUNT(so.getPRICE_AMOUNT());
                                priceListSingle.setCREATION_USER_ID(so.getCREATION_USER_ID());
                                priceListSingle.setCREATION_DATETIME(create_timestamp == null ? null : day.format(create_timestamp));
                                priceListSingle.setCHANGE_USER_ID(so.getCHANGE_USER_ID());
                                priceListSingle.setCHANGE_DATETIME(String.valueOf(change_timestamp));

                                PriceListDBHelper priceListDBHelper = new PriceListDBHelper(context);
                                // The lookup key is ITEM_CODE plus the formatted effective date.
                                // SITE_CODE is stored but is not part of the key.
                                if (priceListDBHelper.cekExistData(so.ITEM_CODE,day.format(eff_date)) == false) {
                                    priceListDBHelper.insertPriceList(priceListSingle);
                                } else {
                                    priceListDBHelper.updatePriceList(priceListSingle);
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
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
        return stringRequest;
    }

    /**
     * Downloads every tools package line and upserts them keyed on TOOLS_PACKAGE_ID and ITEM_CODE,
     * so a package holds one row per item. The response is not filtered by site.
     */
    public StringRequest getmToolsPackage() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ActionUrl.MasterToolsPackage,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray toolsPackage = jsonObject.getJSONArray("toolsPackage");
                            ArrayList<ToolsPackageModel> _toolsPackage = new ArrayList<ToolsPackageModel>();
                            ObjectMapper mapper = new ObjectMapper();
                            _toolsPackage = mapper.readValue(toolsPackage.toString(),new TypeReference<ArrayList<ToolsPackageModel>>() {
                            });
                            for (ToolsPackageModel tp: _toolsPackage) {
                                ToolsPackageModel singleToolsPackage = new ToolsPackageModel();
                                singleToolsPackage.setRECORD_STATUS(tp.getRECORD_STATUS());
                                singleToolsPackage.setTOOLS_PACKAGE_ID(tp.getTOOLS_PACKAGE_ID());
                                singleToolsPackage.setDESCRIPTION(tp.getDESCRIPTION());
                                singleToolsPackage.setITEM_CODE(tp.getITEM_CODE());
                                singleToolsPackage.setLOCATION(tp.getLOCATION());
                                singleToolsPackage.setLOCATION_GROUP(tp.getLOCATION_GROUP());
                                singleToolsPackage.setCREATION_USER_ID(tp.getCREATION_USER_ID());
                                singleToolsPackage.setCREATION_DATETIME(tp.getCREATION_DATETIME());
                                singleToolsPackage.setCHANGE_USER_ID(tp.getCHANGE_USER_ID());
                                singleToolsPackage.setCHANGE_DATETIME(tp.getCHANGE_DATETIME());

                                ToolsPackageDBHelper toolsPackageDBHelper = new ToolsPackageDBHelper(context);
                                if (toolsPackageDBHelper.cekExistData(tp.TOOLS_PACKAGE_ID,tp.ITEM_CODE) == false) {
                                    toolsPackageDBHelper.insertToolsPackage(singleToolsPackage);
                                } else {
                                    toolsPackageDBHelper.updateToolsPackage(singleToolsPackage);
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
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
        return stringRequest;
    }

    /**
     * Downloads the tools location groups and upserts each one keyed on TOOLS_LOCATION_GROUP.
     */
    public StringRequest getmToolsLocationGroup() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ActionUrl.MasterToolsLocationGroup,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The response array is named toolsLocation. A response without that
                            // key throws before anything is stored.
                            JSONArray toolsLocationGroup = jsonObject.getJSONArray("toolsLocation");
                            ArrayList<ToolsLocationGroupModel> _toolsLocationGroup = new ArrayList<ToolsLocationGroupModel>();
                            ObjectMapper mapper = new ObjectMapper();
                            _toolsLocationGroup = mapper.readValue(toolsLocationGroup.toString(),new TypeReference<ArrayList<ToolsLocationGroupModel>>() {
                            });
                            for (ToolsLocationGroupModel tlg: _toolsLocationGroup) {
                                ToolsLocationGroupModel singleToolsLocationGroup = new ToolsLocationGroupModel();
                                singleToolsLocationGroup.setRECORD_STATUS(tlg.getRECORD_STATUS());
                                singleToolsLocationGroup.setTOOLS_LOCATION_GROUP(tlg.getTOOLS_LOCATION_GROUP());
                                singleToolsLocationGroup.setDESCRIPTION(tlg.getDESCRIPTION());
                                singleToolsLocationGroup.setCREATION_USER_ID(tlg.getCREATION_USER_ID());
                                singleToolsLocationGroup.setCREATION_DATETIME(tlg.getCREATION_DATETIME());
                                singleToolsLocationGroup.setCHANGE_USER_ID(tlg.getCHANGE_USER_ID());
                                singleToolsLocationGroup.setCHANGE_DATETIME(tlg.getCHANGE_DATETIME());

                                ToolsLocationGroupDBHelper toolsLocationGroupDBHelper = new ToolsLocationGroupDBHelper(context);
                                if (toolsLocationGroupDBHelper.cekExistData(tlg.TOOLS_LOCATION_GROUP) == false) {
                                    toolsLocationGroupDBHelper.insertToolsLocation(singleToolsLocationGroup);
                                } else {
                                    toolsLocationGroupDBHelper.updateToolsLocation(singleToolsLocationGroup);
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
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
        return stringRequest;
    }

    /**
     * Downloads rack categories (rack0) and their item placements (rack1), upserting them by
     * RACK_CATEGORY_CODE and by that code plus ITEM_CODE. Like getEmployeeMaster, it sets
     * isFinishedSyncLogin to true and isFailedSyncLogin to false, but only from inside the rack1
     * loop. Both requests are enqueued together, so either of them can be the one that writes the
     * flags first.
     */
    public StringRequest getRackCategory() {
        SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences(context);
        // The editor is captured by the listener below and used only when a rack1 row is
        // processed.
        SharedPreferences.Editor defaultEditor = defaultPref.edit();
        defaultEditor.commit();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, ActionUrl.MasterRackCategory,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray rackCategory0 = jsonObject.getJSONArray("rack0");
                            JSONArray rackCategory1 = jsonObject.getJSONArray("rack1");

                            ArrayList<RackCategory0Model> _rackCategory0 = new ArrayList<RackCategory0Model>();
                            ObjectMapper mapper = new ObjectMapper();
                            _rackCategory0 = mapper.readValue(rackCategory0.toString(),new TypeReference<ArrayList<RackCategory0Model>>() {
                            });
                            ArrayList<RackCategory1Model> _rackcategory1 = new ArrayList<RackCategory1Model>();
                            _rackcategory1 = mapper.readValue(rackCategory1.toString(),new TypeReference<ArrayList<RackCategory1Model>>() {
                            });
                            Timestamp CREATION_DATETIME;
                            CREATION_DATETIME = new Timestamp(System.currentTimeMillis());

                            // All rack0 rows are stored before any rack1 row, so a failure in
                            // rack1 still leaves every category header in place.
                            for (RackCategory0Model rc0: _rackCategory0) {
                                RackCategory0Model rackCategory0Model = new RackCategory0Model();
                                rackCategory0Model.setRECORD_STATUS(rc0.getRECORD_STATUS());
                                rackCategory0Model.setRACK_CATEGORY_CODE(rc0.getRACK_CATEGORY_CODE());
                                rackCategory0Model.setRACK_CATEGORY_DESCRIPTION(rc0.getRACK_CATEGORY_DESCRIPTION());
                                rackCategory0Model.setCREATION_USER_ID(rc0.getCREATION_USER_ID());
                                rackCategory0Model.setCREATION_DATETIME(rc0.getCREATION_DATETIME());
                                rackCategory0Model.setCHANGE_USER_ID(rc0.getCHANGE_USER_ID());
                                rackCategory0Model.setCHANGE_DATETIME(rc0.getCHANGE_DATETIME());

                                RackCategoryDBHelper rackCategoryDBHelper = new RackCategoryDBHelper(context);
                                if (rackCategoryDBHelper.cekExistData0(rc0.RACK_CATEGORY_CODE) == false) {
                                    rackCategoryDBHelper.insertRackCategory0(rackCategory0Model);
                                } else {
                                    rackCategoryDBHelper.updateItem0(rackCategory0Model);
                                }
                            }
                            for (RackCategory1Model rc1 : _rackcategory1){
                                RackCategory1Model rackCategory1Model = new RackCategory1Model();
                                rackCategory1Model.setRECORD_STATUS(rc1.getRECORD_STATUS());
                                rackCategory1Model.setRACK_CATEGORY_CODE(rc1.getRACK_CATEGORY_CODE());
                                rackCategory1Model.setITEM_CODE(rc1.getITEM_CODE());
                                rackCategory1Model.setRACK_LOCATION(rc1.getRACK_LOCATION());
                                rackCategory1Model.setCREATION_USER_ID(rc1.getCREATION_USER_ID());
                                rackCategory1Model.setCREATION_DATETIME(rc1.getCREATION_DATETIME());
                                rackCategory1Model.setCHANGE_USER_ID(rc1.getCREATION_USER_ID());
                                rackCategory1Model.setCHANGE_DATETIME(rc1.getCREATION_DATETIME());

                                RackCategoryDBHelper rackCategoryDBHelper = new RackCategoryDBHelper(context);
                                // The placement key is category plus item, so an item placed in
                                // two categories gets two rows, and a repeated pair goes through
                                // updateItem1.
                                if (rackCategoryDBHelper.cekExistData1(rc1.RACK_CATEGORY_CODE,rc1.ITEM_CODE) == false) {
                                    rackCategoryDBHelper.insertRackCategory1(rackCategory1Model);
                                } else {
                                    rackCategoryDBHelper.updateItem1(rackCategory1Model);
                                }

                                // Written once per rack1 row. An empty rack1 array leaves both
                                // flags as they were, even when every rack0 row was stored.
                                defaultEditor.putBoolean("isFinishedSyncLogin", true);
                                defaultEditor.putBoolean("isFailedSyncLogin", false);
                                defaultEditor.commit();
                            }

                        } catch (Exception e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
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
        Log.d(TAG, "getRack: " + stringRequest);
        return stringRequest;
    }

    /**
     * Downloads source-document definitions (srcDoc0) and per-site period counters (srcDoc1) for a
     * site. Both are insert-only. An existing srcDoc0 row matched by COMPANY_CODE and SOURCE_CODE,
     * or srcDoc1 row matched by company, source, year, month and site, keeps its local values,
     * including LAST_DOC_NO.
     */
    public StringRequest getSrcDocNo(String SiteCode) {
        SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences(context);
        defaultPref.edit().commit();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, ActionUrl.MasterSrcDocNo+"/"+SiteCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray srcDocNo0 = jsonObject.getJSONArray("srcDoc0");
                            JSONArray srcDocNo1 = jsonObject.getJSONArray("srcDoc1");

                            ArrayList<SrcDoc0Model> _SrcDocNo0 = new ArrayList<SrcDoc0Model>();
                            ObjectMapper mapper = new ObjectMapper();
                            // Both arrays are mapped before any row is stored, so a malformed
                            // srcDoc1 also prevents the srcDoc0 rows from being written.
                            _SrcDocNo0 = mapper.readValue(srcDocNo0.toString(),new TypeReference<ArrayList<SrcDoc0Model>>() {});
                            ArrayList<SrcDoc1Model> _SrcDocNo1 = new ArrayList<SrcDoc1Model>();
                            _SrcDocNo1 = mapper.readValue(srcDocNo1.toString(),new TypeReference<ArrayList<SrcDoc1Model>>() {});
                            Timestamp CREATION_DATETIME = new Timestamp(System.currentTimeMillis());

                            for (SrcDoc0Model sd0: _SrcDocNo0) {
                                SrcDoc0Model srcDocSingle0 = new SrcDoc0Model();

                                srcDocSingle0.setCOMPANY_CODE(sd0.getCOMPANY_CODE());
                                srcDocSingle0.setSOURCE_CODE(sd0.getSOURCE_CODE());
                                srcDocSingle0.setDOC_NAME(sd0.getDOC_NAME());
                                srcDocSingle0.setSRC_DOC_TEXT(sd0.getSRC_DOC_TEXT());
                                srcDocSingle0.setDOC_FORMAT(sd0.getDOC_FORMAT());
                                srcDocSingle0.setCREATION_USER_ID(sd0.getCREATION_USER_ID());
                                srcDocSingle0.setCREATION_DATETIME(sd0.getCREATION_DATETIME());
                                srcDocSingle0.setCHANGE_USER_ID(sd0.getCHANGE_USER_ID());
                                srcDocSingle0.setCHANGE_DATETIME(sd0.getCHANGE_DATETIME());

                                SrcDocDBHelper srcDocDBHelper0 = new SrcDocDBHelper(context);

                                if (srcDocDBHelper0.IsSrcDoc0AlreadyExist(sd0.COMPANY_CODE, sd0.SOURCE_CODE) == false) {
                                    srcDocDBHelper0.InsertSrcDoc0(srcDocSingle0);
                                }
                            }
                            for (SrcDoc1Model sd1: _SrcDocNo1) {
                                SrcDoc1Model srcDocSingle1 = new SrcDoc1Model();

                                srcDocSingle1.setCOMPANY_CODE(sd1.getCOMPANY_CODE());
                                srcDocSingle1.setSITE_CODE(sd1.getSITE_CODE());
                                srcDocSingle1.setSOURCE_CODE(sd1.getSOURCE_CODE());
                                srcDocSingle1.setPERIOD_YEAR(sd1.getPERIOD_YEAR());
                                srcDocSingle1.setPERIOD_MONTH(sd1.getPERIOD_MONTH());
                                srcDocSingle1.setLAST_DOC_NO(sd1.getLAST_DOC_NO());
                                srcDocSingle1.setCREATION_USER_ID(sd1.getCREATION_USER_ID());
                                srcDocSingle1.setCREATION_DATETIME(sd1.getCREATION_DATETIME());
                                srcDocSingle1.setCHANGE_USER_ID(sd1.getCHANGE_USER_ID());
                                srcDocSingle1.setCHANGE_DATETIME(sd1.getCHANGE_DATETIME());

                                SrcDocDBHelper srcDocDBHelper1 = new SrcDocDBHelper(context);

                                // A period that is not stored yet takes the server's LAST_DOC_NO
                                // as its starting value. Later downloads never overwrite a stored
                                // period, so a local counter that has moved past the server's
                                // value stays as it is.
                                if (srcDocDBHelper1.IsSrcDoc1AlreadyExist(sd1.COMPANY_CODE, sd1.SOURCE_CODE, sd1.PERIOD_YEAR,sd1.PERIOD_MONTH, sd1.SITE_CODE) == false) {
                                    srcDocDBHelper1.InsertSrcDoc1(srcDocSingle1);
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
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
        Log.d(TAG, "getRack: " + stringRequest);
        return stringRequest;
    }

    /**
     * Downloads sales headers and lines for a site and inserts only those not stored yet. Nothing
     * here updates an existing sale. No method of this class enqueues the request, so callers add
     * it to a queue themselves.
     */
    public StringRequest getSales(String SiteCode) {
        SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences(context);
        defaultPref.edit().commit();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, ActionUrl.SalesDataDownload+"/"+SiteCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray sales0 = jsonObject.getJSONArray("sales0");
                            JSONArray sales1 = jsonObject.getJSONArray("sales1");
                            ArrayList<Sales0Model> _sales0 = new ArrayList<Sales0Model>();
                            ObjectMapper mapper = new ObjectMapper();
                            _sales0 = mapper.readValue(sales0.toString(),new TypeReference<ArrayList<Sales0Model>>() {
                            });
                            ArrayList<Sales1Model> _sales1 = new ArrayList<Sales1Model>();
                            _sales1 = mapper.readValue(sales1.toString(),new TypeReference<ArrayList<Sales1Model>>() {
                            });
                            Timestamp CREATION_DATETIME;
                            CREATION_DATETIME = new Timestamp(System.currentTimeMillis());

                            for (Sales0Model sl0: _sales0) {
                                Sales0Model salesSingle0 = new Sales0Model("");
                                salesSingle0.setSITE_CODE(sl0.getSITE_CODE());
                                salesSingle0.setSALES_DOC_NO(sl0.getSALES_DOC_NO());
                                salesSingle0.setSALES_STATUS(sl0.getSALES_STATUS());
                                salesSingle0.setSALES_DATE(sl0.getSALES_DATE());
                                salesSingle0.setREF_SITE_CODE(sl0.getREF_SITE_CODE());
                                salesSingle0.setREF_DOC_NO(sl0.getREF_DOC_NO());
                                salesSingle0.setSHIFT_NO(sl0.getSHIFT_NO());
                                salesSingle0.setOPERATOR_ID(sl0.getOPERATOR_ID());
                                salesSingle0.setLONGITUDE(sl0.getLONGITUDE());
                                salesSingle0.setLATITUDE(sl0.getLATITUDE());
                                salesSingle0.setTOTAL_DISCOUNT_AMOUNT(sl0.getTOTAL_DISCOUNT_AMOUNT());
                                salesSingle0.setTOTAL_BEFORE_DISC(sl0.getTOTAL_BEFORE_DISC());
                                salesSingle0.setTOTAL_AFTER_DISC(sl0.getTOTAL_AFTER_DISC());
                                salesSingle0.setTOTAL_VAT(sl0.getTOTAL_VAT());
                                salesSingle0.setTOTAL_AFTER_VAT(sl0.getTOTAL_AFTER_VAT());
                                salesSingle0.setROUNDING(sl0.getROUNDING());
                                salesSingle0.setCUSTOMER_CODE(sl0.getCUSTOMER_CODE());
                                salesSingle0.setCUSTOMER_NAME(sl0.getCUSTOMER_NAME());
                                salesSingle0.setTNKB(sl0.getTNKB());
                                salesSingle0.setCUSTOMER_HP(sl0.getCUSTOMER_HP());
                                salesSingle0.setCREATION_USER_ID(sl0.getCREATION_USER_ID());
                                salesSingle0.setCREATION_DATETIME(sl0.getCREATION_DATETIME());
                                salesSingle0.setCHANGE_USER_ID(sl0.getCHANGE_USER_ID());
                                salesSingle0.setCHANGE_DATETIME(sl0.getCHANGE_DATETIME());

                                SalesDBHelper salesDBHelper0 = new SalesDBHelper(context);

                                // Header identity includes SHIFT_NO, so the same document number
                                // under a different shift is stored as a separate row.
                                if (salesDBHelper0.cekExistDataSales0(sl0.SITE_CODE, sl0.SALES_DOC_NO, sl0.SHIFT_NO) == false) {
                                    salesDBHelper0.InsertSales0Api(salesSingle0);
                                }
                            }
                            for (Sales1Model sl1: _sales1) {
                                Sales1Model salesSingle1 = new Sales1Model();

                                salesSingle1.setSITE_CODE(sl1.getSITE_CODE());
                                salesSingle1.setSALES_DOC_NO(sl1.getSALES_DOC_NO());
                                salesSingle1.setSEQUENCE(sl1.getSEQUENCE());
                                salesSingle1.setITEM_CODE(sl1.getITEM_CODE());
                                salesSingle1.setUNIT_PRICE(sl1.getUNIT_PRICE());
                                salesSingle1.setQUANTITY(sl1.getQUANTITY());
                                salesSingle1.setDISCOUNT_PERCENT(sl1.getDISCOUNT_PERCENT());
                                salesSingle1.setDISCOUNT_AMOUNT_UNIT(sl1.getDISCOUNT_AMOUNT_UNIT());
                                salesSingle1.setTOTAL_DISCOUNT_AMOUNT(sl1.getTOTAL_DISCOUNT_AMOUNT());
                                salesSingle1.setTOTAL_BEFORE_DISC(sl1.getTOTAL_BEFORE_DISC());
                                salesSingle1.setTOTAL_AFTER_DISC(sl1.getTOTAL_AFTER_DISC());
                                salesSingle1.setVOUCHER_NUMBER(sl1.getVOUCHER_NUMBER());
                                salesSingle1.setCREATION_USER_ID(sl1.getCREATION_USER_ID());
                                salesSingle1.setCREATION_DATETIME(sl1.getCREATION_DATETIME());
                                salesSingle1.setCHANGE_USER_ID(sl1.getCHANGE_USER_ID());
                                salesSingle1.setCHANGE_DATETIME(sl1.getCHANGE_DATETIME());

                                SalesDBHelper salesDBHelper1 = new SalesDBHelper(context);

                                // Line identity is SITE_CODE, SALES_DOC_NO and ITEM_CODE, without
                                // SEQUENCE. A second line with the same item in one document is
                                // not inserted.
                                if (salesDBHelper1.cekExistDataSale1(sl1.SITE_CODE, sl1.SALES_DOC_NO, sl1.ITEM_CODE) == false) {
                                    salesDBHelper1.InsertSales1Api(salesSingle1);
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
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
        Log.d(TAG, "getRack: " + stringRequest);
        return stringRequest;
    }

    /**
     * Downloads sales returns for a site and inserts only the new ones. Headers are keyed on
     * SITE_CODE and SALES_RETURN_DOC_NO, and lines on those two plus ITEM_CODE. Like getSales, it
     * is not enqueued by any method here.
     */
    public StringRequest getSalesReturn(String SiteCode) {
        SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences(context);
        defaultPref.edit().commit();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, ActionUrl.SalesReturnDataDownload+"/"+SiteCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray sales0 = jsonObject.getJSONArray("salesReturn0");
                            JSONArray sales1 = jsonObject.getJSONArray("salesReturn1");
                            ArrayList<SalesReturn0Model> _sales0 = new ArrayList<SalesReturn0Model>();
                            ObjectMapper mapper = new ObjectMapper();
                            _sales0 = mapper.readValue(sales0.toString(),new TypeReference<ArrayList<SalesReturn0Model>>() {
                            });
                            ArrayList<SalesReturn1Model> _sales1 = new ArrayList<SalesReturn1Model>();
                            _sales1 = mapper.readValue(sales1.toString(),new TypeReference<ArrayList<SalesReturn1Model>>() {
                            });
                            Timestamp CREATION_DATETIME;
                            CREATION_DATETIME = new Timestamp(System.currentTimeMillis());

                            for (SalesReturn0Model sl0: _sales0) {
                                SalesReturn0Model salesSingle0 = new SalesReturn0Model();
                                salesSingle0.setSITE_CODE(sl0.getSITE_CODE());
                                salesSingle0.setSALES_RETURN_DOC_NO(sl0.getSALES_RETURN_DOC_NO());
                                salesSingle0.setSALES_RETURN_STATUS(sl0.getSALES_RETURN_STATUS());
                                salesSingle0.setSALES_RETURN_DATE(sl0.getSALES_RETURN_DATE());
                                salesSingle0.setSALES_DOC_NO(sl0.getSALES_DOC_NO());
                                salesSingle0.setSHIFT_NO(sl0.getSHIFT_NO());
                                salesSingle0.setOPERATOR_ID(sl0.getOPERATOR_ID());
                                salesSingle0.setLONGITUDE(sl0.getLONGITUDE());
                                salesSingle0.setLATITUDE(sl0.getLATITUDE());
                                salesSingle0.setTOTAL_DISCOUNT_AMOUNT(sl0.getTOTAL_DISCOUNT_AMOUNT());
                                salesSingle0.setTOTAL_BEFORE_DISC(sl0.getTOTAL_BEFORE_DISC());
                                salesSingle0.setTOTAL_AFTER_DISC(sl0.getTOTAL_AFTER_DISC());
                                salesSingle0.setTOTAL_VAT(sl0.getTOTAL_VAT());
                                salesSingle0.setTOTAL_AFTER_VAT(sl0.getTOTAL_AFTER_VAT());
                                salesSingle0.setROUNDING(sl0.getROUNDING());
                                salesSingle0.setCUSTOMER_CODE(sl0.getCUSTOMER_CODE());
                                salesSingle0.setCUSTOMER_NAME(sl0.getCUSTOMER_NAME());
                                salesSingle0.setTNKB(sl0.getTNKB());
                                salesSingle0.setCUSTOMER_HP(sl0.getCUSTOMER_HP());
                                salesSingle0.setCREATION_USER_ID(sl0.getCREATION_USER_ID());
                                salesSingle0.setCREATION_DATETIME(sl0.getCREATION_DATETIME());
                                salesSingle0.setCHANGE_USER_ID(sl0.getCHANGE_USER_ID());
                                salesSingle0.setCHANGE_DATETIME(sl0.getCHANGE_DATETIME());

                                SalesReturnDBHelper salesReturnDBHelper0 = new SalesReturnDBHelper(context);

                                // Unlike sales headers, return headers are matched without
                                // SHIFT_NO, so one return number per site is stored at most once.
                                if (salesReturnDBHelper0.cekExistDataSalesReturn0(sl0.SITE_CODE, sl0.SALES_RETURN_DOC_NO) == false) {
                                    salesReturnDBHelper0.insertSalesReturn(salesSingle0);
                                }
                            }
                            for (SalesReturn1Model sl1: _sales1) {
                                SalesReturn1Model salesSingle1 = new SalesReturn1Model();

                                salesSingle1.setSITE_CODE(sl1.getSITE_CODE());
                                salesSingle1.setSALES_RETURN_DOC_NO(sl1.getSALES_RETURN_DOC_NO());
                                salesSingle1.setSEQUENCE(sl1.getSEQUENCE());
                                salesSingle1.setITEM_CODE(sl1.getITEM_CODE());
                                salesSingle1.setUNIT_PRICE(sl1.getUNIT_PRICE());
                                salesSingle1.setQUANTITY(sl1.getQUANTITY());
                                salesSingle1.setDISCOUNT_PERCENT(sl1.getDISCOUNT_PERCENT());
                                salesSingle1.setDISCOUNT_AMOUNT_UNIT(sl1.getDISCOUNT_AMOUNT_UNIT());
                                salesSingle1.setTOTAL_DISCOUNT_AMOUNT(sl1.getTOTAL_DISCOUNT_AMOUNT());
                                salesSingle1.setTOTAL_BEFORE_DISC(sl1.getTOTAL_BEFORE_DISC());
                                salesSingle1.setTOTAL_AFTER_DISC(sl1.getTOTAL_AFTER_DISC());
                                salesSingle1.setVOUCHER_NUMBER(sl1.getVOUCHER_NUMBER());
                                salesSingle1.setCREATION_USER_ID(sl1.getCREATION_USER_ID());
                                salesSingle1.setCREATION_DATETIME(sl1.getCREATION_DATETIME());
                                salesSingle1.setCHANGE_USER_ID(sl1.getCHANGE_USER_ID());
                                salesSingle1.setCHANGE_DATETIME(sl1.getCHANGE_DATETIME());

                                SalesReturnDBHelper salesReturnDBHelper1 = new SalesReturnDBHelper(context);

                                // Lines are matched without SEQUENCE, so two lines with the same
                                // item in one return end up as one stored line, the first
                                // received.
                                if (salesReturnDBHelper1.cekExistDataSalesReturn1(sl1.SITE_CODE, sl1.SALES_RETURN_DOC_NO, sl1.ITEM_CODE) == false) {
                                    salesReturnDBHelper1.insertSalesReturnDetail(salesSingle1);
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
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
        Log.d(TAG, "getRack: " + stringRequest);
        return stringRequest;
    }

    /**
     * Downloads five promo arrays for a site and upserts each entry. Every array is read and
     * mapped before the first row is stored, so a missing or malformed array stores none of them.
     * Once storing starts, a failure stops the current array and all the arrays after it, in the
     * order headers, item discounts, sites, conditions, voucher ranges.
     */
    public StringRequest getPromo(String SiteCode) {
        SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences(context);
        defaultPref.edit().commit();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, ActionUrl.MasterPromo+"/"+SiteCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray promo0 = jsonObject.getJSONArray("promo0");
                            JSONArray promo1 = jsonObject.getJSONArray("promo1");
                            JSONArray promosite = jsonObject.getJSONArray("promo_site");
                            JSONArray promosyarat = jsonObject.getJSONArray("promo_syarat");
                            JSONArray promovoucher = jsonObject.getJSONArray("promo_voucher");

                            Timestamp CREATION_DATETIME;
                            CREATION_DATETIME = new Timestamp(System.currentTimeMillis());

                            // One mapper is shared by all five conversions. It keeps no per-call
                            // state that links them, so their order only affects which failure is
                            // reported first.
                            ObjectMapper mapper = new ObjectMapper();

                            ArrayList<Promo0Model> _promo0 = new ArrayList<Promo0Model>();
                            _promo0 = mapper.readValue(promo0.toString(),new TypeReference<ArrayList<Promo0Model>>() {
                            });

                            ArrayList<Promo1Model> _promo1 = new ArrayList<Promo1Model>();
                            _promo1 = mapper.readValue(promo1.toString(),new TypeReference<ArrayList<Promo1Model>>() {
                            });

                            ArrayList<PromoSiteModel> _promosite = new ArrayList<PromoSiteModel>();
                            _promosite = mapper.readValue(promosite.toString(),new TypeReference<ArrayList<PromoSiteModel>>() {
                            });

                            ArrayList<PromoSyaratModel> _promosyarat = new ArrayList<PromoSyaratModel>();
                            _promosyarat = mapper.readValue(promosyarat.toString(),new TypeReference<ArrayList<PromoSyaratModel>>() {
                            });

                            ArrayList<PromoVoucherModel> _promovoucher = new ArrayList<PromoVoucherModel>();
                            _promovoucher = mapper.readValue(promovoucher.toString(),new TypeReference<ArrayList<PromoVoucherModel>>() {
                            });

                            for (Promo0Model pr0: _promo0) {
                                Promo0Model promoSingle0 = new Promo0Model();
                                promoSingle0.setRECORD_STATUS(pr0.getRECORD_STATUS());
                                promoSingle0.setPROMO_TYPE(pr0.getPROMO_TYPE());
                                promoSingle0.setPROMO_CODE(pr0.getPROMO_CODE());
                                promoSingle0.setPROMO_DESCRIPTION(pr0.getPROMO_DESCRIPTION());
                                promoSingle0.setSTART_DATE(pr0.getSTART_DATE());
                                promoSingle0.setEND_DATE(pr0.getEND_DATE());
                                promoSingle0.setMINIMUM_AMOUNT(pr0.getMINIMUM_AMOUNT());
                                promoSingle0.setVOUCHER_REQUIRED(pr0.getVOUCHER_REQUIRED());
                                promoSingle0.setVOUCHER_PREFIX(pr0.getVOUCHER_PREFIX());
                                promoSingle0.setSYARAT_BUNDLED(pr0.getSYARAT_BUNDLED());
                                promoSingle0.setCREATION_USER_ID(pr0.getCREATION_USER_ID());
                                promoSingle0.setCREATION_DATETIME(pr0.getCREATION_DATETIME());

                                PromoDBHelper promoDBHelper = new PromoDBHelper(context);

                                // Headers are upserted by PROMO_CODE, so a changed START_DATE or
                                // END_DATE on the server replaces the stored one on the next
                                // download.
                                if (promoDBHelper.checkExistPromo0(pr0.PROMO_CODE) == false) {
                                    promoDBHelper.insertPromo0(promoSingle0);
                                } else {
                                    promoDBHelper.updatePromo0(promoSingle0);
                                }
                            }
                            for (Promo1Model pr1: _promo1) {
                                Promo1Model promoSingle1 = new Promo1Model();
                                promoSingle1.setRECORD_STATUS(pr1.getRECORD_STATUS());
                                promoSingle1.setPROMO_CODE(pr1.getPROMO_CODE());
                                promoSingle1.setITEM_CODE(pr1.getITEM_CODE());
                                promoSingle1.setDISCOUNT_TYPE(pr1.getDISCOUNT_TYPE());
                                promoSingle1.setDISCOUNT_AMOUNT(pr1.getDISCOUNT_AMOUNT());
                                promoSingle1.setDISCOUNT_PERCENT(pr1.getDISCOUNT_PERCENT());
                                promoSingle1.setCREATION_USER_ID(pr1.getCREATION_USER_ID());
                                promoSingle1.setCREATION_DATETIME(pr1.getCREATION_DATETIME());

                                PromoDBHelper promoDBHelper = new PromoDBHelper(context);

                                // Item discounts are keyed on PROMO_CODE and ITEM_CODE, so each
                                // promo holds one discount row per item.
                                if (promoDBHelper.checkExistPromo1(pr1.PROMO_CODE, pr1.ITEM_CODE) == false) {
                                    promoDBHelper.insertPromo1(promoSingle1);
                                } else {
                                    promoDBHelper.updatePromo1(promoSingle1);
                                }
                            }
                            for (PromoSiteModel ps: _promosite) {
                                PromoSiteModel promoSiteSingle = new PromoSiteModel();
                                promoSiteSingle.setRECORD_STATUS(ps.getRECORD_STATUS());
                                promoSiteSingle.setPROMO_CODE(ps.getPROMO_CODE());
                                promoSiteSingle.setSITE_CODE(ps.getSITE_CODE());

                                promoSiteSingle.setCREATION_USER_ID(ps.getCREATION_USER_ID());
                                promoSiteSingle.setCREATION_DATETIME(ps.getCREATION_DATETIME());

                                PromoDBHelper promoDBHelper = new PromoDBHelper(context);

                                // Each promo-site pair has its own row. Pairs the server no longer
                                // sends stay stored, because nothing in this method removes rows.
                                if (promoDBHelper.checkExistuPromoSite(ps.PROMO_CODE,ps.SITE_CODE) == false) {
                                    promoDBHelper.insertPromoSite(promoSiteSingle);
                                } else {
                                    promoDBHelper.updatePromoSite(promoSiteSingle);
                                }
                            }
                            for (PromoSyaratModel psy: _promosyarat) {
                                PromoSyaratModel promoSyaratSingle = new PromoSyaratModel();
                                promoSyaratSingle.setRECORD_STATUS(psy.getRECORD_STATUS());
                                promoSyaratSingle.setPROMO_CODE(psy.getPROMO_CODE());
                                promoSyaratSingle.setITEM_CODE_REQUIRED(psy.getITEM_CODE_REQUIRED());
                                promoSyaratSingle.setQTY_REQUIRED(psy.getQTY_REQUIRED());

                                promoSyaratSingle.setCREATION_USER_ID(psy.getCREATION_USER_ID());
                                promoSyaratSingle.setCREATION_DATETIME(psy.getCREATION_DATETIME());

                                PromoDBHelper promoDBHelper = new PromoDBHelper(context);

                                // Promo conditions are keyed on PROMO_CODE and
                                // ITEM_CODE_REQUIRED, so each required item has its own row.
                                if (promoDBHelper.checkExistuPromoSyarat(psy.PROMO_CODE, psy.ITEM_CODE_REQUIRED) == false) {
                                    promoDBHelper.insertPromoSyarat(promoSyaratSingle);
                                } else {
                                    promoDBHelper.updatePromoSyarat(promoSyaratSingle);
                                }
                            }
                            for (PromoVoucherModel pv: _promovoucher) {
                                PromoVoucherModel promoVoucherSingle = new PromoVoucherModel();
                                promoVoucherSingle.setRECORD_STATUS(pv.getRECORD_STATUS());
                                promoVoucherSingle.setVOUCHER_PREFIX(pv.getVOUCHER_PREFIX());
                                promoVoucherSingle.setVOUCHER_FROM(pv.getVOUCHER_FROM());
                                promoVoucherSingle.setVOUCHER_TO(pv.getVOUCHER_TO());
                                promoVoucherSingle.setNUMERIC_LENGTH(pv.getNUMERIC_LENGTH());

                                promoVoucherSingle.setCREATION_USER_ID(pv.getCREATION_USER_ID());
                                promoVoucherSingle.setCREATION_DATETIME(pv.getCREATION_DATETIME());

                                PromoDBHelper promoDBHelper = new PromoDBHelper(context);

                                // Voucher ranges are keyed on VOUCHER_PREFIX alone. If a prefix
                                // arrives with two ranges, the second goes to the update path, so
                                // the stored range is that of the last row received.
                                if (promoDBHelper.checkExistuPromoVoucher(pv.VOUCHER_PREFIX) == false) {
                                    promoDBHelper.insertPromoVoucher(promoVoucherSingle);
                                } else {
                                    promoDBHelper.updatePromoVoucher(promoVoucherSingle);
                                }
                            }


                        } catch (Exception e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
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
        Log.d(TAG, "promoVoucher: " + stringRequest);
        return stringRequest;
    }

    /**
     * Performs the same download and storing as getPriceList, followed by a continuation for shift
     * handling. On success, res_price holds the downloaded pricelist JSON text; on failure, it
     * holds the exception or Volley error message. In all three outcomes,
     * ShiftCashBBMPartsFragment.runAfterVerifry is called with the given context, view, shift
     * number and site. The context parameter shadows the field, so the helpers, preferences and
     * retry resources here all use the caller's context.
     */
    public StringRequest getPriceListSync(final Context context, final View v,final String SiteCode,final String _shiftNo) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ActionUrl.MasterPriceList+"/"+SiteCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing pricelist key throws before any row or preference is
                            // written, which sends control to the catch that stores the message
                            // and still runs the continuation.
                            JSONArray priceList = jsonObject.getJSONArray("pricelist");
                            ArrayList<PriceListModel> _priceList = new ArrayList<PriceListModel>();
                            ObjectMapper mapper = new ObjectMapper();
                            _priceList = mapper.readValue(priceList.toString(),new TypeReference<ArrayList<PriceListModel>>() {
                            });
                            for (PriceListModel so: _priceList) {
                                PriceListModel priceListSingle = new PriceListModel();
                                try {
                                    create_timestamp = df.parse(so.getCREATION_DATETIME()+ "");
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    create_timestamp = null;
                                }
                                try {
                                    // A row without a parsable effective date is skipped. The skip
                                    // does not show in res_price, which still receives the
                                    // complete array text.
                                    eff_date = df.parse(so.getEFF_DATE() + "");
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    continue;
                                }
                                DateFormat day = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                try {
                                    change_timestamp = Timestamp.valueOf(day.format(df.parse(so.getCHANGE_DATETIME() + "")));
                                } catch (Exception ex) {
                                    change_timestamp = null;
                                }

                                priceListSingle.setRECORD_STATUS(so.getRECORD_STATUS());
                                priceListSingle.setSITE_CODE(so.getSITE_CODE());
                                priceListSingle.setITEM_CODE(so.getITEM_CODE());
                                priceListSingle.setEFF_DATE(day.format(eff_date));
                                priceListSingle.setPRICE_AMOUNT(so.getPRICE_AMOUNT());
                                priceListSingle.setCREATION_USER_ID(so.getCREATION_USER_ID());
                                priceListSingle.setCREATION_DATETIME(create_timestamp == null ? null : day.format(create_timestamp));
                                priceListSingle.setCHANGE_USER_ID(so.getCHANGE_USER_ID());
                                priceListSingle.setCHANGE_DATETIME(String.valueOf(change_timestamp));

                                PriceListDBHelper priceListDBHelper = new PriceListDBHelper(context);
                                if (priceListDBHelper.cekExistData(so.ITEM_CODE,day.format(eff_date)) == false) {
                                    priceListDBHelper.insertPriceList(priceListSingle);
                                } else {
                                    priceListDBHelper.updatePriceList(priceListSingle);
                                }
                            }
                            // Stores the raw array text. A reader can tell success from failure by
                            // whether the stored value parses as a JSON array.
                            SharedPreferences sharedPreferences = context.getSharedPreferences(RES_DOWNLOAD, Context.MODE_PRIVATE);
                            SharedPreferences.Editor myEdit = sharedPreferences.edit();
                            myEdit.putString("res_price", priceList.toString());
                            myEdit.commit();
                            // The continuation gets everything it needs through its arguments. It
                            // runs only after every price row has been stored, so anything it
                            // reads from the price list table reflects this download.
                            ShiftCashBBMPartsFragment shiftCashBBMPartsFragment = new ShiftCashBBMPartsFragment();
                            shiftCashBBMPartsFragment.runAfterVerifry(context,v,_shiftNo,SiteCode);
                        } catch (Exception e) {
                            SharedPreferences sharedPreferences = context.getSharedPreferences(RES_DOWNLOAD, Context.MODE_PRIVATE);
                            SharedPreferences.Editor myEdit = sharedPreferences.edit();
                            // When the exception has no message, putString receives null, which
                            // SharedPreferences treats as removing the key. res_price is then
                            // absent rather than holding the previous result.
                            myEdit.putString("res_price", e.getMessage());
                            myEdit.commit();
                            ShiftCashBBMPartsFragment shiftCashBBMPartsFragment = new ShiftCashBBMPartsFragment();
                            shiftCashBBMPartsFragment.runAfterVerifry(context,v,_shiftNo,SiteCode);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        SharedPreferences sharedPreferences = context.getSharedPreferences(RES_DOWNLOAD, Context.MODE_PRIVATE);
                        SharedPreferences.Editor myEdit = sharedPreferences.edit();
                        // The Volley error message can also be null, which removes res_price in
                        // the same way before the continuation runs.
                        myEdit.putString("res_price",  error.getMessage());
                        myEdit.commit();
                        ShiftCashBBMPartsFragment shiftCashBBMPartsFragment = new ShiftCashBBMPartsFragment();
                        shiftCashBBMPartsFragment.runAfterVerifry(context,v,_shiftNo,SiteCode);
                    }
                });

        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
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
        return stringRequest;
    }

    /**
     * Downloads a site's latest shift records and shift photos and inserts those not yet stored.
     * Shifts are keyed on SHIFT_NO and SHIFT_TRANS_TYPE, and photos additionally on SEQUENCE. No
     * retry policy is set on this request, so the default Volley policy of the request applies,
     * unlike most builders above.
     */
    public StringRequest getLastShift(String SiteCode){
        SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences(context);
        defaultPref.edit().commit();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, ActionUrl.LastShift+"/"+SiteCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray shift = jsonObject.getJSONArray("shift");
                            JSONArray shift_photo = jsonObject.getJSONArray("shift_photo");
                            // Parses only up to minutes. Text such as yyyy-MM-ddT08:30:45 is read
                            // up to 08:30, and the rest is ignored, so after the sdf1 round trip
                            // the stored time is 08:30:00.000.
                            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
                            for (int i = 0; i < shift.length(); i++) {
                                JSONObject jsonDataShift = shift.getJSONObject(i);
                                Date timestamp = null;
                                Date creation_datetime = null;


                                try {
                                    // A failed parse leaves timestamp null. The sdf1.format call
                                    // on the model lines then throws, which ends this response in
                                    // the outer catch, with the earlier rows already stored.
                                    timestamp = sdf.parse(jsonDataShift.getString("TIMESTAMP"));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    creation_datetime = sdf.parse(jsonDataShift.getString("CREATION_DATETIME"));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                ShiftModel shiftmodels = new ShiftModel();
                                // This format matches the text Timestamp.valueOf accepts, with
                                // milliseconds, so the format-then-valueOf steps turn a Date into
                                // a Timestamp in local time.
                                DateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                                shiftmodels.setSITE_CODE(jsonDataShift.getString("SITE_CODE"));
                                shiftmodels.setSHIFT_NO(jsonDataShift.getString("SHIFT_NO"));
                                shiftmodels.setSHIFT_TRANS_TYPE(jsonDataShift.getString("SHIFT_TRANS_TYPE"));
                                shiftmodels.setSHIFT_STATUS(jsonDataShift.getString("SHIFT_STATUS"));
                                shiftmodels.setEMP_NO(jsonDataShift.getString("EMPLOYEE_NO"));
                                shiftmodels.setRECEIVER_EMP_NO(jsonDataShift.getString("RECEIVER_EMPLOYEE_NO"));
                                shiftmodels.setTIMESTAMP(Timestamp.valueOf(sdf1.format(timestamp)));
                                // getDouble followed by BigDecimal.valueOf keeps the double's
                                // shortest decimal text. For example, 1500.5 stays 1500.5 instead
                                // of the long binary expansion that new BigDecimal(double) would
                                // give.
                                shiftmodels.setSUM_SALESFUEL(BigDecimal.valueOf(jsonDataShift.getDouble("SUM_SALESFUEL")));
                                shiftmodels.setSUM_SALESNONFUEL(BigDecimal.valueOf(jsonDataShift.getDouble("SUM_SALESNONFUEL")));
                                shiftmodels.setSUM_BIAYA_OPERASIONAL(BigDecimal.valueOf(jsonDataShift.getDouble("SUM_BIAYA_OPERASIONAL")));
                                shiftmodels.setSUM_RETURNFUEL(BigDecimal.valueOf(jsonDataShift.getDouble("SUM_RETURNFUEL")));
                                shiftmodels.setSUM_RETURNNONFUEL(BigDecimal.valueOf(jsonDataShift.getDouble("SUM_RETURNNONFUEL")));
                                // getInt converts a number with a fraction by truncation, so a
                                // value of 12.9 is stored as 12. A non-numeric string throws and
                                // ends the response.
                                shiftmodels.setSUM_CASHKEMBALIAN(jsonDataShift.getInt("SUM_CASHKEMBALIAN"));
                                shiftmodels.setSUM_CASHFUEL(BigDecimal.valueOf(jsonDataShift.getDouble("SUM_CASHFUEL")));
                                shiftmodels.setSUM_CASHNONFUEL(BigDecimal.valueOf(jsonDataShift.getDouble("SUM_CASHNONFUEL")));
                                shiftmodels.setSUM_VOUCHERFUEL(jsonDataShift.getInt("SUM_VOUCHERFUEL"));
                                shiftmodels.setSUM_VOUCHERNONFUEL(jsonDataShift.getInt("SUM_VOUCHERNONFUEL"));
                                shiftmodels.setREASON_BBM(jsonDataShift.getString("BBM_REASON"));
                                shiftmodels.setREASON_PART(jsonDataShift.getString("PART_REASON"));
                                shiftmodels.setPRINT_COUNTER(jsonDataShift.getInt("PRINT_COUNTER"));
                                shiftmodels.setLONGITUDE(jsonDataShift.getDouble("LONGITUDE"));
                                shiftmodels.setLATITUDE(jsonDataShift.getDouble("LATITUDE"));
                                shiftmodels.setCREATION_USER_ID(jsonDataShift.getString("CREATION_USER_ID"));
                                shiftmodels.setCREATION_DATETIME(Timestamp.valueOf(sdf1.format(creation_datetime)));

                                ShiftDBHelper shiftDBHelper = new ShiftDBHelper(context);
                                // Insert only: a shift that is already stored keeps its local
                                // totals and status, even when the server's values differ.
                                if (shiftDBHelper.cekExistShift(jsonDataShift.getString("SHIFT_NO"), jsonDataShift.getString("SHIFT_TRANS_TYPE")) == false) {
                                    shiftDBHelper.insertShift(shiftmodels);
                                }
                            }

                            for (int i = 0; i < shift_photo.length(); i++) {
                                JSONObject jsonDataShiftPhotto = shift_photo.getJSONObject(i);
                                Date timestamp = null;
                                ShiftPhotoModel photomodels = new ShiftPhotoModel();
                                // Decoded with Base64.DEFAULT. Invalid text throws
                                // IllegalArgumentException, which ends the response and leaves the
                                // remaining photos unstored.
                                byte[] imageByteArray = Base64.decode(jsonDataShiftPhotto.getString("PHOTO"), Base64.DEFAULT);
                                try {
                                    timestamp = sdf.parse(jsonDataShiftPhotto.getString("CREATION_DATETIME"));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                DateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                                Timestamp.valueOf(sdf1.format(timestamp));

                                // On Android, getString returns the text "null" for a JSON null,
                                // which is why the checks below compare against that text as well
                                // as the empty string. Traced: OCR_VALUE "0" with OCR_VALUE_TEXT
                                // "1234" stores "1234". OCR_VALUE "0" with OCR_VALUE_TEXT "null"
                                // stores null. OCR_VALUE "57" is kept as it is.
                                String ocrValue = jsonDataShiftPhotto.getString("OCR_VALUE");
                                String ocrVal = jsonDataShiftPhotto.getString("OCR_VALUE_TEXT");
                                // an empty or zero OCR value falls back to the OCR text
                                if (ocrValue == null || "".equals(ocrValue) || "null".equals(ocrValue) || "0".equals(ocrValue)) {
                                    if (ocrVal != null && !"".equals(ocrVal) && !"null".equals(ocrVal)) {
                                        ocrValue = ocrVal;
                                    } else {
                                        ocrValue = null;
                                    }
                                }
                                photomodels.setSITE_CODE(jsonDataShiftPhotto.getString("SITE_CODE"));
                                photomodels.setSHIFT_NO(jsonDataShiftPhotto.getString("SHIFT_NO"));
                                photomodels.setSHIFT_TRANS_TYPE(jsonDataShiftPhotto.getString("SHIFT_TRANS_TYPE"));
                                photomodels.setPHOTO_TYPE(jsonDataShiftPhotto.getString("PHOTO_TYPE"));
                                photomodels.setSEQUENCE(jsonDataShiftPhotto.getInt("SEQUENCE"));
                                photomodels.setSITE_PHOTO(imageByteArray);
                                // The numeric VALUE is stored as double text, so a value of 3
                                // becomes "3.0". A non-numeric VALUE throws and ends the response.
                                photomodels.setNOZZLE(String.valueOf(jsonDataShiftPhotto.getDouble("VALUE")));
                                photomodels.setOCR_VAL(ocrValue);
                                photomodels.setOCR_FLAG(jsonDataShiftPhotto.getString("OCR_FLAG"));
                                photomodels.setCREATION_USER_ID(jsonDataShiftPhotto.getString("CREATION_USER_ID"));
                                photomodels.setCREATION_DATETIME(Timestamp.valueOf(sdf1.format(timestamp)));

                                ShiftPhotoDBHelper shiftPhotoDBHelper = new ShiftPhotoDBHelper(context);
                                // A photo counts as stored when its shift number, transaction type
                                // and sequence all match, so a new sequence for an existing shift
                                // is still inserted.
                                if (shiftPhotoDBHelper.cekExistData(jsonDataShiftPhotto.getString("SHIFT_NO"), jsonDataShiftPhotto.getString("SHIFT_TRANS_TYPE"), jsonDataShiftPhotto.getInt("SEQUENCE")) == false) {
                                    shiftPhotoDBHelper.insertPhotoShift(photomodels);
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
        Log.d(TAG, "getLastShift: " + stringRequest);
        return stringRequest;
    }

    /**
     * Downloads six campaign arrays for a site: three terms-and-conditions sets, campaigns,
     * campaign vouchers and voucher values. The arrays are read first. Each one then has its own
     * try block, so a failure stops only the remaining rows of that section and shows one toast
     * for it. Terms rows are upserted, while campaigns, campaign vouchers and voucher values are
     * only inserted when absent. Like getLastShift and getVat, it keeps the default retry policy.
     */
    public StringRequest getCampaign(String SiteCode){
        SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences(context);
        defaultPref.edit().commit();

        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                ActionUrl.getCampaign+"/"+SiteCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Declared outside the try so the sections below can reach them. An array
                        // whose key is missing, or that is read after a missing key, stays null,
                        // and its section ends in its own catch without storing anything.
                        JSONArray tc0 = null, tc1= null, tc2 = null, campaign = null, campaign_voucher = null,  voucher_value = null;

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            tc0 = jsonObject.getJSONArray("terms_condition0");
                            tc1 = jsonObject.getJSONArray("terms_condition1");
                            tc2 = jsonObject.getJSONArray("terms_condition2");
                            campaign = jsonObject.getJSONArray("campaign");
                            campaign_voucher = jsonObject.getJSONArray("campaign_voucher");
                            voucher_value = jsonObject.getJSONArray("voucher_value");
                        }catch (Exception e){
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();

                        }

                        // each section is handled on its own, a failure only stops that section
                        try {
                            // First section. The arrays read before a missing key are still
                            // processed here and below, even though the read block above already
                            // showed a toast.
                            for (int i = 0; i < tc0.length(); i++) {
                                JSONObject jObjTC = tc0.getJSONObject(i);
                                CampaignTCModel campaignTCModel = new CampaignTCModel();

                                Date timestamp = null;
                                try {
                                    // CREATION_DATETIME goes through the shared df, so it needs
                                    // the T and the seconds. A failed parse leaves timestamp null,
                                    // and the formatting on the model line then throws, which ends
                                    // this section.
                                    timestamp = df.parse(jObjTC.getString("CREATION_DATETIME"));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }


                                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                                Timestamp timestamp2;
                                try {
                                    // Any failure here, including a missing key, gives a null
                                    // change time instead of stopping the row.
                                    timestamp2 = Timestamp.valueOf(sdf.format(df.parse(jObjTC.getString("CHANGE_DATETIME") + "")));
                                }catch (Exception ex){
                                    timestamp2 = null;
                                }

                                campaignTCModel.setRECORD_STATUS(jObjTC.getString("RECORD_STATUS"));
                                campaignTCModel.setCAMPAIGN_ID(jObjTC.getString("CAMPAIGN_ID"));
                                campaignTCModel.setTC_CODE(jObjTC.getString("TC_CODE"));
                                campaignTCModel.setELIGIBLE_SALES_FUEL(jObjTC.getString("ELIGIBLE_SALES_FUEL"));
                                campaignTCModel.setMINIMUM_PURCHASE_FUEL(jObjTC.getInt("MINIMUM_PURCHASE_FUEL"));
                                campaignTCModel.setELIGIBLE_SALES_NON_FUEL(jObjTC.getString("ELIGIBLE_SALES_NON_FUEL"));
                                campaignTCModel.setMINIMUM_PURCHASE_NON_FUEL(jObjTC.getInt("MINIMUM_PURCHASE_NON_FUEL"));
                                campaignTCModel.setFUEL_REDEEM_LIMIT_QUANTITY(jObjTC.getInt("FUEL_REDEEM_LIMIT_QUANTITY"));
                                campaignTCModel.setNON_FUEL_REDEEM_LIMIT_QUANTITY(jObjTC.getInt("NON_FUEL_REDEEM_LIMIT_QUANTITY"));
                                campaignTCModel.setVALIDITY_DAYS_FUEL(jObjTC.getInt("VALIDITY_DAYS_FUEL"));
                                campaignTCModel.setVALIDITY_DAYS_NON_FUEL(jObjTC.getInt("VALIDITY_DAYS_NON_FUEL"));

                                campaignTCModel.setCREATION_USER_ID(jObjTC.getString("CREATION_USER_ID"));
                                campaignTCModel.setCHANGE_USER_ID(jObjTC.getString("CHANGE_USER_ID"));
                                campaignTCModel.setCHANGE_DATETIME(timestamp2);
                                // Formatting with milliseconds and then Timestamp.valueOf turns
                                // the parsed Date into a Timestamp, with the fraction df dropped
                                // now set to zero.
                                campaignTCModel.setCREATION_DATETIME(Timestamp.valueOf(sdf.format(timestamp)));

                                CampaignTCDBHelper campaignTCDBHelper= new CampaignTCDBHelper(context);
                                // Upserted by TC_CODE and CAMPAIGN_ID, so each campaign holds one
                                // row per terms code in this set.
                                if (campaignTCDBHelper.cekExistCampaignTC0(jObjTC.getString("TC_CODE"),jObjTC.getString("CAMPAIGN_ID")) == false) {
                                    campaignTCDBHelper.insertCampaignTC0(campaignTCModel);
                                }else{
                                    campaignTCDBHelper.updateCampaignTC0(campaignTCModel);
                                }
                            }
                        }catch (Exception e){
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();

                        }

                        try {
                            // Second set. It carries CAMPAIGN_REGION in addition to the codes, and
                            // each region gets its own row.
                            for (int i = 0; i < tc1.length(); i++) {
                                JSONObject jObjTC = tc1.getJSONObject(i);
                                CampaignTCModel campaignTCModel = new CampaignTCModel();

                                Date timestamp = null;
                                try {
                                    timestamp = df.parse(jObjTC.getString("CREATION_DATETIME"));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }


                                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                                Timestamp timestamp2;
                                try {
                                    timestamp2 = Timestamp.valueOf(sdf.format(df.parse(jObjTC.getString("CHANGE_DATETIME") + "")));
                                }catch (Exception ex){
                                    timestamp2 = null;
                                }

                                campaignTCModel.setRECORD_STATUS(jObjTC.getString("RECORD_STATUS"));
                                campaignTCModel.setCAMPAIGN_ID(jObjTC.getString("CAMPAIGN_ID"));
                                campaignTCModel.setTC_CODE(jObjTC.getString("TC_CODE"));
                                campaignTCModel.setCAMPAIGN_REGION(jObjTC.getString("CAMPAIGN_REGION"));

                                campaignTCModel.setCREATION_USER_ID(jObjTC.getString("CREATION_USER_ID"));
                                campaignTCModel.setCREATION_DATETIME(Timestamp.valueOf(sdf.format(timestamp)));
                                campaignTCModel.setCHANGE_USER_ID(jObjTC.getString("CHANGE_USER_ID"));
                                campaignTCModel.setCHANGE_DATETIME(timestamp2);

                                CampaignTCDBHelper campaignTCDBHelper= new CampaignTCDBHelper(context);
                                // The key adds CAMPAIGN_REGION, so one terms code can apply to
                                // several regions of a campaign.
                                if (campaignTCDBHelper.cekExistCampaignTC1(jObjTC.getString("TC_CODE"),jObjTC.getString("CAMPAIGN_ID"), jObjTC.getString("CAMPAIGN_REGION")) == false) {
                                    campaignTCDBHelper.insertCampaignTC1(campaignTCModel);
                                }else{
                                    campaignTCDBHelper.updateCampaignTC1(campaignTCModel);
                                }
                            }
                        }catch (Exception e){
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();

                        }

                        try {
                            // Third set. It lists eligible parts with a minimum quantity, one row
                            // per part number.
                            for (int i = 0; i < tc2.length(); i++) {
                                JSONObject jObjTC = tc2.getJSONObject(i);
                                CampaignTCModel campaignTCModel = new CampaignTCModel();

                                Date timestamp = null;
                                try {
                                    timestamp = df.parse(jObjTC.getString("CREATION_DATETIME"));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }


                                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                                Timestamp timestamp2;
                                try {
                                    timestamp2 = Timestamp.valueOf(sdf.format(df.parse(jObjTC.getString("CHANGE_DATETIME") + "")));
                                }catch (Exception ex){
                                    timestamp2 = null;
                                }

                                campaignTCModel.setRECORD_STATUS(jObjTC.getString("RECORD_STATUS"));
                                campaignTCModel.setCAMPAIGN_ID(jObjTC.getString("CAMPAIGN_ID"));
                                campaignTCModel.setTC_CODE(jObjTC.getString("TC_CODE"));
                                campaignTCModel.setELIGIBLE_PART_NUMBER(jObjTC.getString("ELIGIBLE_PART_NUMBER"));
                                campaignTCModel.setMINIMUM_PART_QTY(jObjTC.getInt("MINIMUM_PART_QUANTITY"));

                                campaignTCModel.setCREATION_USER_ID(jObjTC.getString("CREATION_USER_ID"));
                                campaignTCModel.setCREATION_DATETIME(Timestamp.valueOf(sdf.format(timestamp)));
                                campaignTCModel.setCHANGE_USER_ID(jObjTC.getString("CHANGE_USER_ID"));
                                campaignTCModel.setCHANGE_DATETIME(timestamp2);

                                CampaignTCDBHelper campaignTCDBHelper= new CampaignTCDBHelper(context);
                                // The key adds ELIGIBLE_PART_NUMBER, so each eligible part under a
                                // terms code is a separate row.
                                if (campaignTCDBHelper.cekExistCampaignTC2(jObjTC.getString("TC_CODE"),jObjTC.getString("CAMPAIGN_ID"), jObjTC.getString("ELIGIBLE_PART_NUMBER")) == false) {
                                    campaignTCDBHelper.insertCampaignTC2(campaignTCModel);
                                }else{
                                    campaignTCDBHelper.updateCampaignTC2(campaignTCModel);
                                }
                            }
                        }catch (Exception e){
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();

                        }

                        try {
                            // Campaign headers. They are insert-only, so changed dates on the
                            // server do not reach a campaign that is already stored.
                            for (int i = 0; i < campaign.length(); i++) {
                                JSONObject jObjCampaign = campaign.getJSONObject(i);
                                CampaignModel campaignModel = new CampaignModel();

                                Date timestamp = null;
                                try {
                                    timestamp = df.parse(jObjCampaign.getString("CREATION_DATETIME"));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }


                                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                                Timestamp timestamp2;
                                try {
                                    timestamp2 = Timestamp.valueOf(sdf.format(df.parse(jObjCampaign.getString("CHANGE_DATETIME") + "")));
                                }catch (Exception ex){
                                    timestamp2 = null;
                                }

                                // Start and end are parsed with df and rendered without
                                // milliseconds. Their parse is not caught locally, so a bad start
                                // or end date throws ParseException and ends the campaign section.
                                DateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                campaignModel.setRECORD_STATUS(jObjCampaign.getString("RECORD_STATUS"));
                                campaignModel.setCAMPAIGN_ID(jObjCampaign.getString("CAMPAIGN_ID"));
                                campaignModel.setCAMPAIGN_NAME(jObjCampaign.getString("CAMPAIGN_NAME"));
                                // The T-separated server text is turned into a Timestamp through
                                // the space-separated form that Timestamp.valueOf requires.
                                campaignModel.setCAMPAIGN_START_DATE(Timestamp.valueOf(sdf1.format(df.parse(jObjCampaign.getString("CAMPAIGN_START_DATE")))));
                                campaignModel.setCAMPAIGN_END_DATE(Timestamp.valueOf(sdf1.format(df.parse(jObjCampaign.getString("CAMPAIGN_END_DATE")))));

                                campaignModel.setCREATION_USER_ID(jObjCampaign.getString("CREATION_USER_ID"));
                                campaignModel.setCREATION_DATETIME(Timestamp.valueOf(sdf.format(timestamp)));
                                campaignModel.setCHANGE_USER_ID(jObjCampaign.getString("CHANGE_USER_ID"));
                                campaignModel.setCHANGE_DATETIME(timestamp2);

                                CampaignDBHelper campaignDBHelper= new CampaignDBHelper(context);
                                // Existence is checked on CAMPAIGN_ID alone. An existing campaign
                                // is skipped, so its local values stay.
                                if (campaignDBHelper.cekExistCampaign(jObjCampaign.getString("CAMPAIGN_ID")) == false) {
                                    campaignDBHelper.insertCampaign(campaignModel);
                                }
                            }
                        }catch (Exception e){
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();

                        }

                        try {
                            // Each voucher batch ties a campaign and terms code to a voucher value
                            // code and a number range, read with getInt.
                            for (int i = 0; i < campaign_voucher.length(); i++) {
                                JSONObject jObjCampaign = campaign_voucher.getJSONObject(i);
                                CampaignModel campaignModel = new CampaignModel();

                                Date timestamp = null;
                                try {
                                    timestamp = df.parse(jObjCampaign.getString("CREATION_DATETIME"));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }


                                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                                Timestamp timestamp2;
                                try {
                                    timestamp2 = Timestamp.valueOf(sdf.format(df.parse(jObjCampaign.getString("CHANGE_DATETIME") + "")));
                                }catch (Exception ex){
                                    timestamp2 = null;
                                }

                                campaignModel.setRECORD_STATUS(jObjCampaign.getString("RECORD_STATUS"));
                                campaignModel.setCAMPAIGN_ID(jObjCampaign.getString("CAMPAIGN_ID"));
                                campaignModel.setTC_CODE(jObjCampaign.getString("TC_CODE"));
                                campaignModel.setVOUCHER_VALUE_CODE(jObjCampaign.getString("VOUCHER_VALUE_CODE"));
                                campaignModel.setVOUCHER_BEGINNING_NO(jObjCampaign.getInt("VOUCHER_BEGINNING_NO"));
                                campaignModel.setVOUCHER_MAX_NO(jObjCampaign.getInt("VOUCHER_MAX_NO"));

                                campaignModel.setCREATION_USER_ID(jObjCampaign.getString("CREATION_USER_ID"));
                                campaignModel.setCREATION_DATETIME(Timestamp.valueOf(sdf.format(timestamp)));
                                campaignModel.setCHANGE_USER_ID(jObjCampaign.getString("CHANGE_USER_ID"));
                                campaignModel.setCHANGE_DATETIME(timestamp2);

                                CampaignDBHelper campaignDBHelper= new CampaignDBHelper(context);
                                // A batch is stored once per campaign, terms code and value code.
                                // A second range for the same three codes is not inserted.
                                if (campaignDBHelper.cekExistCampaignVoucher(jObjCampaign.getString("CAMPAIGN_ID"), jObjCampaign.getString("TC_CODE"), jObjCampaign.getString("VOUCHER_VALUE_CODE")) == false) {
                                    campaignDBHelper.insertCampaignVoucher(campaignModel);
                                }
                            }
                        }catch (Exception e){
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();

                        }

                        try {
                            // Voucher value master rows map VALUE_CODE to an integer VALUE_AMOUNT.
                            // A fractional amount is truncated by getInt.
                            for (int i = 0; i < voucher_value.length(); i++) {
                                JSONObject jObjCampaign = voucher_value.getJSONObject(i);
                                VoucherModel voucherModel = new VoucherModel();

                                Date timestamp = null;
                                try {
                                    timestamp = df.parse(jObjCampaign.getString("CREATION_DATETIME"));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }


                                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                                Timestamp timestamp2;
                                try {
                                    timestamp2 = Timestamp.valueOf(sdf.format(df.parse(jObjCampaign.getString("CHANGE_DATETIME") + "")));
                                }catch (Exception ex){
                                    timestamp2 = null;
                                }

                                voucherModel.setVALUE_CODE(jObjCampaign.getString("VALUE_CODE"));
                                voucherModel.setVALUE_AMOUNT(jObjCampaign.getInt("VALUE_AMOUNT"));

                                voucherModel.setCREATION_USER_ID(jObjCampaign.getString("CREATION_USER_ID"));
                                voucherModel.setCREATION_DATETIME(Timestamp.valueOf(sdf.format(timestamp)));
                                voucherModel.setCHANGE_USER_ID(jObjCampaign.getString("CHANGE_USER_ID"));
                                voucherModel.setCHANGE_DATETIME(timestamp2);

                                VoucherDBHelper voucherDBHelper= new VoucherDBHelper(context);
                                // Insert only by VALUE_CODE, so a changed amount on the server
                                // does not replace an amount already stored.
                                if (voucherDBHelper.cekExistVoucherMaster(jObjCampaign.getString("VALUE_CODE")) == false) {
                                    voucherDBHelper.insertVoucherMaster(voucherModel);
                                }
                            }

                        }catch (Exception e){
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
        Log.d(TAG, "getLastShift: " + stringRequest);
        return stringRequest;
    }

    /**
     * Downloads tax rates and inserts each one not yet stored, keyed on TAX_TYPE, the effective
     * time and TAX_SERV_CODE, so a new effective time for the same tax adds a row instead of
     * changing the old one. TAX_PERCENT is kept as text. There is no custom retry policy on this
     * request.
     */
    public StringRequest getVat(){
        SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences(context);
        defaultPref.edit().commit();

        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                ActionUrl.getVat,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray tarif = jsonObject.getJSONArray("tarif");
                            // Minute precision, as in getLastShift, so seconds in EFF_DATE are
                            // dropped before the value is stored or used as a key.
                            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
                            for (int i = 0; i < tarif.length(); i++) {
                                JSONObject jsonObjectTarif = tarif.getJSONObject(i);
                                TarifModel tarifmodel = new TarifModel();

                                // This local shadows the instance field eff_date, so getVat
                                // neither reads nor changes the shared value used by the price
                                // list methods.
                                Date eff_date = null;
                                String eff_date2 = jsonObjectTarif.getString("EFF_DATE");
                                try {
                                    eff_date = sdf.parse(eff_date2);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                Date creation_datetime = null;
                                try {
                                    creation_datetime = sdf.parse(jsonObjectTarif.getString("CREATION_DATETIME"));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                DateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

                                tarifmodel.setRECORD_STATUS(jsonObjectTarif.getString("RECORD_STATUS"));
                                tarifmodel.setTAX_TYPE(jsonObjectTarif.getString("TAX_TYPE"));
                                tarifmodel.setTAX_SERV_CODE(jsonObjectTarif.getString("TAX_SERV_CODE"));
                                tarifmodel.setTAX_PERCENT(jsonObjectTarif.getString("TAX_PERCENT"));
                                // A failed EFF_DATE parse leaves eff_date null, and formatting it
                                // throws, which ends the loop and leaves the later tariffs
                                // unstored.
                                tarifmodel.setEFF_DATE(Timestamp.valueOf(sdf1.format(eff_date)));
                                tarifmodel.setCREATION_USER_ID(jsonObjectTarif.getString("CREATION_USER_ID"));
                                tarifmodel.setCREATION_DATETIME(Timestamp.valueOf(sdf1.format(creation_datetime)));

                                TarifDBHelper tarifDBHelper = new TarifDBHelper(context);
                                // The key time is built in exactly the same way as the stored
                                // EFF_DATE, so a later download finds the rows written by earlier
                                // runs and skips them.
                                if (tarifDBHelper.cekExistTarif(jsonObjectTarif.getString("TAX_TYPE"), Timestamp.valueOf(sdf1.format(eff_date)),jsonObjectTarif.getString("TAX_SERV_CODE")) == false) {
                                    tarifDBHelper.InsertTarif(tarifmodel);
                                }
                            }
                        }catch (Exception e){
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
        Log.d(TAG, "getLastShift: " + stringRequest);
        return stringRequest;
    }

    /**
     * Enqueues fourteen download requests through IPEAsyncController: every builder above except
     * getSiteCode, getSales, getSalesReturn, getPromo and getPriceListSync. Each call builds new
     * requests, so calling this twice sends everything twice, and the listeners' existence checks
     * decide insert, update or skip for each row. The method returns after enqueuing, and results
     * arrive later through the listeners.
     */
    public void asynchDownloadMasterData(String SiteCode,String EmpNo){

        // The employee request takes EmpNo. All the other site-bound requests take SiteCode.
        IPEAsyncController.getInstance(context).addToRequestQueue(getEmployeeMaster(EmpNo));
        IPEAsyncController.getInstance(context).addToRequestQueue(getTransType());
        IPEAsyncController.getInstance(context).addToRequestQueue(getGenVariable());
        IPEAsyncController.getInstance(context).addToRequestQueue(getSrcDocNo(SiteCode));
        IPEAsyncController.getInstance(context).addToRequestQueue(getLastShift(SiteCode));
        IPEAsyncController.getInstance(context).addToRequestQueue(getPriceList(SiteCode));
        IPEAsyncController.getInstance(context).addToRequestQueue(getVat());
        IPEAsyncController.getInstance(context).addToRequestQueue(getTO(SiteCode));
        IPEAsyncController.getInstance(context).addToRequestQueue(getCurrentStock(SiteCode));
        IPEAsyncController.getInstance(context).addToRequestQueue(getmToolsPackage());
        IPEAsyncController.getInstance(context).addToRequestQueue(getmToolsLocationGroup());
        IPEAsyncController.getInstance(context).addToRequestQueue(getRackCategory());
        IPEAsyncController.getInstance(context).addToRequestQueue(getCampaign(SiteCode));
        IPEAsyncController.getInstance(context).addToRequestQueue(getItem());
        // Shown right after enqueuing, before any response has been handled. Completion shows only
        // through the stored rows and the sync flags that the employee and rack listeners write.
        Toast.makeText(context, "Downloading Master Data", Toast.LENGTH_SHORT).show();
    }
}
