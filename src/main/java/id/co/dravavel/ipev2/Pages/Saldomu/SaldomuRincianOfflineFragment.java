/*
 * Lists offline outstanding bills stored in the local shift database for a chosen date range and
 * shows the total of their SISA values. The two date pickers share one calendar and write their
 * days, as yyyy-MM-dd, into the inner filterOutstanding holder. The submit button turns that
 * holder into a SQLite BETWEEN clause for ShiftDBHelper.selectOutstandingOffline and fills the
 * RecyclerView through SaldomuOutstandingAdapter. The "status" argument decides what the arrow
 * button does: with "1" it hides the action bar and starts MainActivity, and otherwise it opens
 * SaldomuOtp2Fragment.
 */
package id.co.dravavel.ipev2.Pages.Saldomu;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.dravavel.ipev2.Adapter.SaldomuOutstandingAdapter;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.Helper.FormatMoney;
import id.co.dravavel.ipev2.Helper.UserSessionManager;
import id.co.dravavel.ipev2.MainActivity;
import id.co.dravavel.ipev2.Model.OutstandingModel;
import id.co.dravavel.ipev2.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 */
public class SaldomuRincianOfflineFragment extends Fragment {
    /**
     * Both dates start as null, so submitting before both are picked throws inside the click
     * handler and ends in the catch toast.
     */
    filterOutstanding filter;
    RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private List<OutstandingModel> outstandingModelsList = new ArrayList<>();
    Button rightArrow;
    Button btnSubmitFilter;
    Context context;
    TextView dt, time, txtSitecode, logInName, lblTotalSisa;
    EditText dtPickFrom, dtPickTo;
    ProgressBar spinner1;
    /**
     * Shared by both pickers, so each dialog opens on whichever date was picked last.
     */
    Calendar myCalendar = Calendar.getInstance();
    String siteCode, siteName, empName, empNo;
    private String date;
    private Calendar calendar;
    private SimpleDateFormat dateFormat;
    UserSessionManager session;

    public SaldomuRincianOfflineFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View root = inflater.inflate(R.layout.fragment_saldomu_rincian_offline, container, false);
        context = getActivity();
        calendar = Calendar.getInstance();

        filter = new filterOutstanding();
        session = new UserSessionManager(context);
        SharedPreferences prefs = getActivity().getSharedPreferences("UserSessionPref", session.PRIVATE_MODE);
        empNo = prefs.getString("empNo", "");
        empName = prefs.getString("empName", "");
        siteCode = prefs.getString("siteCode", "");
        siteName = prefs.getString("siteName", "");


        ((AppCompatActivity) context).getSupportActionBar().setTitle("Rincian Tagihan Offline");

        dt = root.findViewById(R.id.dt);
        time = root.findViewById(R.id.time);
        txtSitecode = root.findViewById(R.id.siteCode);
        logInName = root.findViewById(R.id.logInName);
        lblTotalSisa = root.findViewById(R.id.lblTotalSisa);
        lblTotalSisa = root.findViewById(R.id.lblTotalSisa);
        dtPickFrom = root.findViewById(R.id.dtPicker);
        dtPickTo = root.findViewById(R.id.dtPickerTo);
        btnSubmitFilter = root.findViewById(R.id.btnSubmitFilter);
        String[] days = new String[]{"Minggu", "Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu"};

        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        date = dateFormat.format(calendar.getTime());
        dt.setText(days[dayOfWeek - 1] + ", " + date);
        SimpleDateFormat timePicker = new SimpleDateFormat("HH:mm");
        time.setText(timePicker.format(new Date()));
        logInName.setText(empNo + " - " + empName);
        txtSitecode.setText(siteCode + " - " + siteName);
        rightArrow = root.findViewById(R.id.rightArrow);

        spinner1 = root.findViewById(R.id.spinner);
        // Missing arguments or a missing "status" throw here and are swallowed, which leaves
        // rightArrow with no click listener.
        try {
            if (getArguments().getString("status").equals("1")) {
                rightArrow.setText("Tutup");
                ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
                rightArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, MainActivity.class);
                        // NEW_TASK is needed because the intent is started from a context
                        // reference held by the fragment.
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
        } catch (Exception e) {

        }
        dtPickFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        UpdateText(root);
                    }

                };
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        dtPickTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        UpdateTextTo(root);
                    }

                };
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        btnSubmitFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!filter.getDtFromModel().equals("") && !filter.getDtToModel().equals("")) {
                        // strftime cuts SHIFT_DATE down to yyyy-MM-dd so it matches the filter
                        // text, and BETWEEN includes both ends. Picking the same day twice returns
                        // only that day. A From date later than To matches nothing, which gives
                        // the empty-period toast.
                        loadData(" strftime('%Y-%m-%d',SHIFT_DATE) BETWEEN '" + filter.getDtFromModel() + "' AND '" + filter.getDtToModel() + "'", root);
                    } else {
                        Toast.makeText(context, "Pastikan Tanggal From dan To di isi", Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    Toast.makeText(context, "Pastikan Tanggal From dan To di isi \n" + e, Toast.LENGTH_SHORT).show();

                }
            }
        });

        return root;
    }

    /**
     * Shows the From date as dd/MM/yyyy but stores it as yyyy-MM-dd, the form the SQL comparison
     * needs.
     */
    public void UpdateText(View v) {
        String myFormat = "dd/MM/yyyy";
        String myFormat2 = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        SimpleDateFormat sdf2 = new SimpleDateFormat(myFormat2, Locale.US);
        EditText dtPick = v.findViewById(R.id.dtPicker);

        dtPick.setText(sdf.format(myCalendar.getTime()));
        filter.setDtFromModel(sdf2.format(myCalendar.getTime()));


    }

    /**
     * Does the same for the To date: shows dd/MM/yyyy and stores yyyy-MM-dd.
     */
    public void UpdateTextTo(View v) {
        String myFormat = "dd/MM/yyyy";
        String myFormat2 = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        SimpleDateFormat sdf2 = new SimpleDateFormat(myFormat2, Locale.US);
        EditText dtPick = v.findViewById(R.id.dtPickerTo);
        dtPick.setText(sdf.format(myCalendar.getTime()));

        filter.setDtToModel(sdf2.format(myCalendar.getTime()));

    }

    /**
     * Each call replaces the list and builds a new adapter, so earlier results are dropped.
     */
    public void loadData(String where, View v) {
        ShiftDBHelper shiftDBHelper = new ShiftDBHelper(context);
        outstandingModelsList = shiftDBHelper.selectOutstandingOffline(where);
        FormatMoney formatMoney = new FormatMoney();
        mRecyclerView = v.findViewById(R.id.outstandingList);
        // The total is written to the totalSisa view inside the given root.
        lblTotalSisa = v.findViewById(R.id.totalSisa);
        mRecyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        // Sums SISA over every returned row. Two rows with 1500.0 and 250.5 show a total of 1750.5
        // through FormatMoney; with no rows the total is 0.
        double totalSisa = 0.0;
        for (int i = 0; i < outstandingModelsList.size(); i++) {
            totalSisa += outstandingModelsList.get(i).SISA;
        }
        lblTotalSisa.setText(formatMoney.Money(totalSisa));

        mAdapter = new SaldomuOutstandingAdapter(context, outstandingModelsList, siteCode, siteName, 0);
        mRecyclerView.setAdapter(mAdapter);
        // An empty result still resets the list and the total before the toast.
        if (outstandingModelsList.size() == 0) {
            Toast.makeText(context, "Data untuk Periode ini tidak tersedia", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces the content of saldomu_container with the OTP page and adds it to the back stack,
     * so Back returns here. executePendingTransactions runs the change at once instead of later.
     */
    public void MoveToOTP2Page() {
        SaldomuOtp2Fragment fragment2 = new SaldomuOtp2Fragment();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction().setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right, android.R.anim.slide_in_left, android.R.anim.slide_out_right).replace(R.id.saldomu_container, fragment2, fragment2.getTag())
                .addToBackStack(null).commit();
        fragmentManager.executePendingTransactions();
    }

    /**
     * Inner holder for the chosen range; both values are in yyyy-MM-dd form once they have been
     * set.
     */
    public class filterOutstanding {
        public String dtFromModel;
        public String dtToModel;

        public filterOutstanding() {
        }

        public String getDtFromModel() {
            return dtFromModel;
        }

        public void setDtFromModel(String dtFromModel) {
            this.dtFromModel = dtFromModel;
        }

        public String getDtToModel() {
            return dtToModel;
        }

        public void setDtToModel(String dtToModel) {
            this.dtToModel = dtToModel;
        }
    }
}
