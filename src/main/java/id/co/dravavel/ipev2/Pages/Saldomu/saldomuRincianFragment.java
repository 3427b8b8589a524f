/*
 * Shows the outstanding unpaid bills (rincian tagihan) for the logged-in site and sums their
 * remaining amount (SISA) into a total. onCreateView fills the header from the "UserSessionPref"
 * preferences, wires the bottom button from the "status" argument, then takes one of two paths. If
 * the server is reachable, loadData starts a request through FANUploadSite, and runAfterVerifry or
 * runAfterVerifry2 later read the stored JSON reply and merge it with locally unsynced rows. If it
 * is not, loadDataOffline uses only the local rows. Every path appends to the shared
 * outstandingModelsList and binds it through loadData2.
 */
package id.co.dravavel.ipev2.Pages.Saldomu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.dravavel.ipev2.Adapter.SaldomuOutstandingAdapter;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.Helper.FormatMoney;
import id.co.dravavel.ipev2.Helper.ServerCheck;
import id.co.dravavel.ipev2.Helper.Upload.FANUploadSite;
import id.co.dravavel.ipev2.Helper.UserSessionManager;
import id.co.dravavel.ipev2.MainActivity;
import id.co.dravavel.ipev2.Model.OutstandingModel;
import id.co.dravavel.ipev2.R;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose list field outlives the view, so every load path appends to the same list that
 * onCreateView empties.
 */
@SuppressWarnings("deprecation")
public class saldomuRincianFragment extends Fragment {

    /**
     * Set to the hosting activity in onCreateView and later cast to AppCompatActivity, so this
     * fragment needs an AppCompatActivity host.
     */
    Context context;
    public static final String RES_FAN = "FAN_RESPONSE";
    /**
     * Name of the preferences file from which runAfterVerifry and runAfterVerifry2 read the server
     * reply, under the key "reponse".
     */
    public static final String RES_RINCIAN = "FAN_RESPONSE_RINCIAN";

    private Calendar calendar;
    String empNo, empName, siteCode, siteName;
    TextView dt, time, txtSitecode, logInName;
    private SimpleDateFormat dateFormat;
    private String date;
    ProgressBar spinner1;
    Button rightArrow;
    UserSessionManager session;

    RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Cleared each time the view is created, so a load starts from an empty list.
     */
    private List<OutstandingModel> outstandingModelsList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View saldomuRincianView = inflater.inflate(R.layout.fragment_saldomu_rincian, container, false);
        outstandingModelsList.clear();
        context = getActivity();
        calendar = Calendar.getInstance();

        session = new UserSessionManager(context);

        // Missing keys fall back to "", so an absent session shows header labels such as " - ".
        SharedPreferences prefs = getActivity().getSharedPreferences("UserSessionPref", session.PRIVATE_MODE);

        empNo = prefs.getString("empNo", "");
        empName = prefs.getString("empName", "");
        siteCode = prefs.getString("siteCode", "");
        siteName = prefs.getString("siteName", "");

        ((AppCompatActivity) context).getSupportActionBar().setTitle("Rincian Tagihan Yang Belum Lunas");
        dt = (TextView) saldomuRincianView.findViewById(R.id.dt);
        time = (TextView) saldomuRincianView.findViewById(R.id.time);
        txtSitecode = (TextView) saldomuRincianView.findViewById(R.id.siteCode);
        logInName = (TextView) saldomuRincianView.findViewById(R.id.logInName);

        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes
        // this array: 1 gives "Minggu" and 7 gives "Sabtu".
        String[] daysOfWeek = new String[]{"Minggu", "Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu"};
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        date = dateFormat.format(calendar.getTime());

        dt.setText(daysOfWeek[dayOfWeek - 1] + ", " + date);
        time.setText(new SimpleDateFormat("HH:mm").format(new Date()));
        logInName.setText(empNo + " - " + empName);
        txtSitecode.setText(siteCode + " - " + siteName);

        rightArrow = (Button) saldomuRincianView.findViewById(R.id.rightArrow);

        spinner1 = saldomuRincianView.findViewById(R.id.spinner);

        // The button starts disabled and grey. Only the reachable-server branch below enables it,
        // so in offline mode it stays disabled.
        rightArrow.setEnabled(false);
        rightArrow.setBackgroundResource(R.drawable.bg_radius_grey);
        rightArrow.setTextColor(Color.DKGRAY);

        try {

            // If there are no arguments or no "status" value, the exception is swallowed by the
            // catch below and no click listener is attached.
            Bundle getStatus = getArguments();
            String stat = getStatus.getString("status");

            // Status "1" turns the button into a close action: the action bar is hidden, and a
            // click starts MainActivity with FLAG_ACTIVITY_NEW_TASK. Any other status makes a
            // click open the OTP2 page.
            if (stat.equals("1")) {
                rightArrow.setText("Tutup");

                ((AppCompatActivity) context).getSupportActionBar().hide();

                rightArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, MainActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    }
                });

            } else {
                rightArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        MoveToOTP2Page();

                    }
                });
            }

        } catch (Exception e){ /*ignore*/}

        // koneksi server check
        boolean isServerRechable = ServerCheck.isServerReachable(context);

        // The button is enabled as soon as the request is started, not when its reply arrives.
        if (isServerRechable) {

            loadData(saldomuRincianView, context, siteCode, siteName);
            rightArrow.setEnabled(true);
            rightArrow.setBackgroundResource(R.drawable.bg_radius_blue);
            rightArrow.setTextColor(Color.WHITE);

        } else {
            loadDataOffline(context, saldomuRincianView, siteCode, siteName);
        }

        return saldomuRincianView;
    }

    // move to otp2
    public void MoveToOTP2Page(){
        // Replaces the content of saldomu_container with SaldomuOtp2Fragment and adds the change
        // to the back stack, so Back returns here. executePendingTransactions applies the change
        // at once instead of waiting for the next main-thread pass.
        Fragment fragment = new SaldomuOtp2Fragment();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction()
                            .setCustomAnimations(android.R.anim.slide_in_left,
                                    android.R.anim.slide_out_right, android.R.anim.slide_in_left,
                                    android.R.anim.slide_out_right)
                            .replace(R.id.saldomu_container, fragment, fragment.getTag())
                            .addToBackStack(null).commit();
        fragmentManager.executePendingTransactions();

    }

    // Rincian Saldomu
    public void loadData(View savedInstanceState, Context mContext, String sCode, String sName) {
        // Passes the fragment's view, context and site to checkOutstanding and shows the spinner.
        // Only runAfterVerifry, runAfterVerifry2 or loadDataOffline hide it again.
        new FANUploadSite().checkOutstanding(savedInstanceState, mContext, sCode, sName);
        spinner1.setVisibility(View.VISIBLE);
    }

    // listener after verify emp
    public void runAfterVerifry(Context context, View rootView, String sCode, String sName) {

        // An empty stored reply skips all the work below, so the spinner stays visible and no list
        // or total is shown.
        SharedPreferences prefs = context.getSharedPreferences(saldomuRincianFragment.RES_RINCIAN, Context.MODE_PRIVATE);
        String response = prefs.getString("reponse", "");

        ShiftDBHelper dbHelper = new ShiftDBHelper(context);

        if (!response.equalsIgnoreCase("")) {

            // Re-read from rootView, because this method receives the view as a parameter.
            spinner1 = (ProgressBar) rootView.findViewById(R.id.spinner);
            double total_sisa = 0;

            try {
                JSONObject obj = new JSONObject(response);
                // DataCount comes as a string and is parsed to an int. It decides whether the
                // "data" array is read at all.
                String count = obj.getString("DataCount");
                Integer c = Integer.parseInt(count);

                try {
                    obj.getString("error_message");
                } catch (Throwable i) {
                    // ignore
                }

                FormatMoney e = new FormatMoney();
                // Local unsynced rows go in ahead of the server rows, and their SISA is added to
                // total_sisa.
                List<OutstandingModel> localRows = dbHelper.selectOutstandingUnSynced();
                // Appends to, rather than replaces, the shared list. Local rows keep their own
                // TAGIHAN here, unlike in runAfterVerifry2 and loadDataOffline.
                outstandingModelsList.addAll(localRows);
                for (OutstandingModel m : localRows) total_sisa += m.getSISA();

                // Server rows are added only when DataCount is above zero. The list is bound and
                // the total is written either way.
                if(c > 0) {
                    JSONArray data = obj.getJSONArray("data");
                    for (int j = 0; j < data.length(); j++) {
                        JSONObject dt = data.getJSONObject(j);
                        Date shift_dt = null;

                        // SHIFT_DATE is parsed at minute precision and then reformatted into the
                        // yyyy-MM-dd HH:mm:ss.SSS form that Timestamp.valueOf accepts, so seconds
                        // and milliseconds come out as zero.
                        SimpleDateFormat di = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
                        try {
                            shift_dt = di.parse(dt.getString("SHIFT_DATE"));
                        } catch (ParseException i) {
                            i.printStackTrace();
                        }

                        SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

                        // SISA is parsed twice, once for the running total here and once for the
                        // model below; both use the same string.
                        total_sisa += Double.parseDouble(dt.getString("SISA"));

                        Timestamp ts = Timestamp.valueOf(dtf.format(shift_dt));
                        String shift = dt.getString("SHIFT");
                        String tran_type = dt.getString("TRANS_TYPE");
                        double tagihan = Double.parseDouble(dt.getString("TAGIHAN"));
                        double isPayment = Double.parseDouble(dt.getString("TERBAYAR"));
                        double sisa = Double.parseDouble(dt.getString("SISA"));

                        OutstandingModel mdl = new OutstandingModel(ts, shift, tran_type, tagihan, isPayment, sisa);
                        outstandingModelsList.add(mdl);
                    }
                }

                // Binds the list before the total is written. For example, local SISA 5000 plus
                // one server row with SISA 2500 displays the FormatMoney form of 7500.
                loadData2(context, rootView, sCode, sName);

                TextView total_outs = rootView.findViewById(R.id.totalSisa);
                total_outs.setText(e.Money(total_sisa));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            spinner1.setVisibility(View.GONE);
        }
    }

    /**
     * Same merge as runAfterVerifry, but server rows go first and local unsynced rows follow. The
     * local rows are rebuilt with TAGIHAN set to 0.0.
     */
    public void runAfterVerifry2(Context context, View rootView, String sCode, String sName) {

        SharedPreferences prefs = context.getSharedPreferences(saldomuRincianFragment.RES_RINCIAN, Context.MODE_PRIVATE);
        String response = prefs.getString("reponse", "");

        ShiftDBHelper dbHelper = new ShiftDBHelper(context);

        // Local rows are read before the reply is checked, even though they are only used when the
        // reply is not empty.
        List<OutstandingModel> listOuts = dbHelper.selectOutstandingUnSynced();

        if (!response.equalsIgnoreCase("")) {

            spinner1 = (ProgressBar) rootView.findViewById(R.id.spinner);
            double total_sisa = 0;

            try {
                JSONObject obj = new JSONObject(response);
                String count = obj.getString("DataCount");
                Integer c = Integer.parseInt(count);

                try {
                    obj.getString("error_message");
                } catch (Throwable i) {
                    // ignore
                }

                FormatMoney e = new FormatMoney();

                if(c > 0) {
                    JSONArray data = obj.getJSONArray("data");
                    for (int j = 0; j < data.length(); j++) {
                        JSONObject dt = data.getJSONObject(j);
                        Date shift_dt = null;

                        SimpleDateFormat di = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
                        try {
                            shift_dt = di.parse(dt.getString("SHIFT_DATE"));
                        } catch (ParseException i) {
                            i.printStackTrace();
                        }

                        SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                        Timestamp ts = Timestamp.valueOf(dtf.format(shift_dt));
                        String shift = dt.getString("SHIFT");
                        String tran_type = dt.getString("TRANS_TYPE");
                        double tagihan = Double.parseDouble(dt.getString("TAGIHAN"));
                        double isPayment = Double.parseDouble(dt.getString("TERBAYAR"));
                        double sisa = Double.parseDouble(dt.getString("SISA"));

                        OutstandingModel mdl = new OutstandingModel(ts, shift, tran_type, tagihan, isPayment, sisa);
                        outstandingModelsList.add(mdl);

                        // The total gets the server SISA here and the local SISA in the loop
                        // below, so both sources count once each.
                        total_sisa += Double.parseDouble(dt.getString("SISA"));
                    }
                }

                if(listOuts.size() > 0) {
                    for (int d = 0; d < listOuts.size(); d++) {
                        Timestamp tima = listOuts.get(d).getSHIFT_DATE();
                        String shmaila = listOuts.get(d).getSHIFT();
                        String shtrans = listOuts.get(d).getTRANS_TYPE();
                        double shpyms = listOuts.get(d).getTERBAYAR();
                        double shphsl = listOuts.get(d).getSISA();

                        // The copy keeps date, shift, type, TERBAYAR and SISA, and sets TAGIHAN to
                        // 0.0.
                        OutstandingModel mdle = new OutstandingModel(tima, shmaila, shtrans, 0.0, shpyms, shphsl);
                        outstandingModelsList.add(mdle);

                        total_sisa += listOuts.get(d).getSISA();
                    }
                }

                loadData2(context, rootView, sCode, sName);

                TextView total_outs = rootView.findViewById(R.id.totalSisa);
                total_outs.setText(e.Money(total_sisa));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            spinner1.setVisibility(View.GONE);
        }
    }

    // menampilkan data
    public void loadData2(Context context, View rootView, String sCode, String sName){
        // Each call creates a new layout manager and a new SaldomuOutstandingAdapter over the
        // shared outstandingModelsList, so the view shows whatever that list holds at the time of
        // the call.
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.outstandingList);

        // Declares that adapter changes do not change the RecyclerView's own size, which lets it
        // skip relayout of its parent.
        mRecyclerView.setHasFixedSize(true);

        // adapter
        layoutManager =  new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new SaldomuOutstandingAdapter(context, outstandingModelsList, sCode, sName, 1);
        mRecyclerView.setAdapter(mAdapter);
    }

    // Rincian Offline Saldomu
    public void loadDataOffline(Context content, View rootView, String sCode, String sName) {

        // Offline path: only local unsynced rows are listed and summed. Each is copied with
        // TAGIHAN 0.0, as in runAfterVerifry2.
        ShiftDBHelper dbHelper = new ShiftDBHelper(content);
        spinner1 = (ProgressBar) rootView.findViewById(R.id.spinner);
        FormatMoney e = new FormatMoney();

        List<OutstandingModel> data_list = dbHelper.selectOutstandingUnSynced();
        double total_sisa = 0;

        for (int i = 0; i < data_list.size(); i++) {
            Timestamp tima = data_list.get(i).getSHIFT_DATE();
            dbHelper.selectShiftNumber(Timestamp.valueOf(String.valueOf(tima)));
            String shmaila = data_list.get(i).getSHIFT();
            String shtrans = data_list.get(i).getTRANS_TYPE();
            double shpyms = data_list.get(i).getTERBAYAR();
            double shphsl = data_list.get(i).getSISA();

            // For example, two local rows with SISA 1000 and 3000 give a total of 4000.
            total_sisa += data_list.get(i).getSISA();

            OutstandingModel mdl = new OutstandingModel(tima, shmaila, shtrans, 0.0, shpyms, shphsl);

            outstandingModelsList.add(mdl);
        }

        loadData2(content, rootView, sCode, sName);
        TextView total_outs = rootView.findViewById(R.id.totalSisa);
        total_outs.setText(e.Money(total_sisa));

        // Hidden even though this path never showed the spinner, leaving it in the same state as
        // the online path after it finishes.
        spinner1.setVisibility(View.GONE);

    }
}
