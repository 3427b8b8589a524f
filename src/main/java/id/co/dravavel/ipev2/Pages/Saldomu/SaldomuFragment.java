/*
 * Lets the user type a verification code into six single-character boxes and checks it against the
 * code returned by the server before opening the rincian page. onCreateView fills the header from
 * the session preferences, wires each box to a GenericTextWatcher for focus moves, and hooks up
 * the verify button and the QR image. Submitting calls verifyOTP, which disables input and shows
 * the spinner. runAfterVerifry then reads the reply stored in FAN_RESPONSE, parses it into OTP and
 * EXP_DATE, compares it with the typed code and re-enables the form. A match replaces the
 * container with saldomuRincianFragment on the back stack.
 */
package id.co.dravavel.ipev2.Pages.Saldomu;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import id.co.dravavel.ipev2.Helper.ServerCheck;
import id.co.dravavel.ipev2.Helper.Upload.FANUploadSite;
import id.co.dravavel.ipev2.Helper.UserSessionManager;
import id.co.dravavel.ipev2.R;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaldomuFragment extends Fragment {

    /**
     * Name of the SharedPreferences file from which runAfterVerifry reads the server reply under
     * the key "reponse".
     */
    public static final String RES_FAN = "FAN_RESPONSE";
    View root;
    Context context;
    TextView dt, logInName, errMessage,txtSitecode, et1,et2,et3,et4,et5,et6, time;
    Button verify;
    ProgressBar spinnerProgress;
    /**
     * OTP holds the code from the last parsed reply and stays empty until one arrives. empNo,
     * empName, siteCode and siteName are read from the session preferences.
     */
    String empNo, empName, siteCode, siteName, OTP= "";
    ImageView qrCode;
    int flag=0;
    private SimpleDateFormat dateFormat;
    private String date;
    private Calendar calendar;
    /**
     * Expiry of the last received code; null until runAfterVerifry parses a reply with data.
     */
    Timestamp EXP_DATE=null;
    UserSessionManager session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.fragment_saldomu_otp, container, false);
        context = getActivity();
        calendar = Calendar.getInstance();
        ((AppCompatActivity)context).getSupportActionBar().setTitle("Input Kode Verifikasi Kolektor");


        dt = (TextView) root.findViewById(R.id.dt);
        time = (TextView) root.findViewById(R.id.time);
        txtSitecode = (TextView) root.findViewById(R.id.siteCode);
        logInName = (TextView) root.findViewById(R.id.logInName);
        verify = (Button) root.findViewById(R.id.Btnverify);
        qrCode = (ImageView) root.findViewById(R.id.imgQrScan);
        spinnerProgress = (ProgressBar) root.findViewById(R.id.spinner);
        et1 = (TextView) root.findViewById(R.id.et_otp);
        et2 = (TextView) root.findViewById(R.id.et_otp2);
        et3 = (TextView) root.findViewById(R.id.et_otp3);
        et4 = (TextView) root.findViewById(R.id.et_otp4);
        et5 = (TextView) root.findViewById(R.id.et_otp5);
        et6 = (TextView) root.findViewById(R.id.et_otp6);
        errMessage = (TextView) root.findViewById(R.id.errMessage);

        session = new UserSessionManager(context);

        // Missing session values fall back to empty strings, so the header then shows only the " -
        // " separators.
        SharedPreferences prefs = getActivity().getSharedPreferences(
                "UserSessionPref", session.PRIVATE_MODE);
        empNo = prefs.getString("empNo", "");
        empName = prefs.getString("empName", "");
        siteCode = prefs.getString("siteCode", "");
        siteName = prefs.getString("siteName", "");

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so day-1 indexes these names; Saturday
        // gives 7-1 = 6, "Sabtu".
        String[] days = new String[] { "Minggu", "Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu" };
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        dateFormat = new SimpleDateFormat("dd MMM yyyy",  Locale.US);
        date = dateFormat.format(calendar.getTime());
        dt.setText(days[day-1] +", "+ date);
        // The clock is written once when the view is created and does not update while the screen
        // stays open.
        time.setText(new SimpleDateFormat("HH:mm").format(new Date()));
        logInName.setText(empNo + " - " + empName);
        txtSitecode.setText(siteCode + " - " + siteName);
        spinnerProgress.setVisibility(View.GONE);

        verify.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The request is sent on every press, before the typed code is checked. The boxes
                // stay disabled and the button hidden until runAfterVerifry restores them.
                verifyOTP(root, context, getActivity(), siteCode);
                et1.setEnabled(false);
                et2.setEnabled(false);
                et3.setEnabled(false);
                et4.setEnabled(false);
                et5.setEnabled(false);
                et6.setEnabled(false);
                errMessage.setVisibility(View.GONE);
                verify.setVisibility(View.GONE);

                String otpText = "";
                otpText = et1.getText().toString()+et2.getText().toString()+
                        et3.getText().toString()+et4.getText().toString()+
                        et5.getText().toString()+et6.getText().toString();

                if(!otpText.equals("")) {
                    if (ServerCheck.isServerReachable(context)) {
                        // OTP comes from an earlier reply. When the typed code already matches it,
                        // the page moves on without waiting for the new reply; a mismatch here
                        // shows nothing and leaves the outcome to runAfterVerifry.
                        if (otpText.equals(OTP)) {
                            MoveToVerifyPage(getActivity());
                        }
                    } else {
                        errMessage.setText("Koneksi Internet tidak ada");
                        errMessage.setVisibility(View.VISIBLE);
                    }
                } else{
                    errMessage.setText("Kode Verifikasi Tidak Boleh Kosong");
                    errMessage.setVisibility(View.VISIBLE);
                }
            }
        });

        qrCode.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                clearText();
                // Opens SaldomuRincianOfflineFragment on the back stack after emptying the six
                // boxes.
                MovToOfflinePage();
            }
        });

        // Each box gets its own watcher, which moves focus forward after one character and back
        // when the box is emptied; the sixth box also submits the code.
        et1.requestFocus();
        et1.addTextChangedListener(new GenericTextWatcher(et1));
        et2.addTextChangedListener(new GenericTextWatcher(et2));
        et3.addTextChangedListener(new GenericTextWatcher(et3));
        et4.addTextChangedListener(new GenericTextWatcher(et4));
        et5.addTextChangedListener(new GenericTextWatcher(et5));
        et6.addTextChangedListener(new GenericTextWatcher(et6));

        return root;
    }

    public void clearText(){
        et1.setText("");
        et2.setText("");
        et3.setText("");
        et4.setText("");
        et5.setText("");
        et6.setText("");
        // Emptying et2 through et6 fires their watchers, which pull focus backwards and leave it
        // on et5, so et1 is focused last. An emptied et6 does not trigger a submit.
        et1.requestFocus();
    }

    public void MoveToVerifyPage(FragmentActivity act) {
        flag = 1;
        saldomuRincianFragment fragment = new saldomuRincianFragment();
        FragmentManager fm = act.getSupportFragmentManager();
        Bundle bundle = new Bundle();
        // The rincian page receives "status" = "0" in its arguments.
        String statusVerify = "0";
        bundle.putString("status", statusVerify);
        fragment.setArguments(bundle);
        // Added to the back stack, so back or up returns to the code entry page; the activity's
        // listener then shows the arrow instead of the close icon.
        fm.beginTransaction().setCustomAnimations(
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right,
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right)
                .replace(R.id.saldomu_container, fragment, fragment.getTag())
                .addToBackStack(null)
                .commit();
        // Executes the transaction immediately, so the new fragment is attached before this method
        // returns.
        fm.executePendingTransactions();
    }

    public void MovToOfflinePage() {
        SaldomuRincianOfflineFragment fragment = new SaldomuRincianOfflineFragment();
        FragmentManager fm = getActivity().getSupportFragmentManager();
        fm.beginTransaction().setCustomAnimations(
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right,
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right)
                .replace(R.id.saldomu_container, fragment, fragment.getTag())
                .addToBackStack(null)
                .commit();
        fm.executePendingTransactions();
    }

    public void verifyOTP(View containerView, Context context, FragmentActivity act, String siteCode){
        // verifyOTP1 is given the root view, context, activity and site code. The spinner is shown
        // after that call returns and is hidden again by runAfterVerifry.
        FANUploadSite fan = new FANUploadSite();
        fan.verifyOTP1(containerView, context, act, siteCode);
        spinnerProgress.setVisibility(View.VISIBLE);
    }

    public void runAfterVerifry(final Context context, final FragmentActivity act, final View containerview){
        SharedPreferences prefResponse = context.getSharedPreferences(RES_FAN, Context.MODE_PRIVATE);
        // An empty or missing reply makes the whole method do nothing, so the spinner and the
        // disabled boxes stay as they are.
        String fanResponse = prefResponse.getString("reponse", "");
        SharedPreferences.Editor editPref = prefResponse.edit();

        if(!fanResponse.equalsIgnoreCase("")){
            // Views are looked up again from containerview, so the updates land on that view
            // hierarchy.
            verify = (Button) containerview.findViewById(R.id.Btnverify);
            spinnerProgress = (ProgressBar) containerview.findViewById(R.id.spinner);
            errMessage = (TextView) containerview.findViewById(R.id.errMessage);
            et1 = (TextView) containerview.findViewById(R.id.et_otp);
            et2 = (TextView) containerview.findViewById(R.id.et_otp2);
            et3 = (TextView) containerview.findViewById(R.id.et_otp3);
            et4 = (TextView) containerview.findViewById(R.id.et_otp4);
            et5 = (TextView) containerview.findViewById(R.id.et_otp5);
            et6 = (TextView) containerview.findViewById(R.id.et_otp6);

            try {
                JSONObject jsonObject=null;
                jsonObject=new JSONObject(fanResponse);
                // DataCount arrives as a string and is parsed to int. If it is missing, the
                // JSONException handler skips straight to re-enabling the boxes.
                int dataCount=Integer.parseInt(jsonObject.getString("DataCount"));
                String errorMsg="";
                // error_message is optional: getString throws when it is absent, and the empty
                // catch leaves errorMsg empty. A non-empty message is shown as it is and no code
                // check is done.
                try {
                    errorMsg=jsonObject.getString("error_message");
                } catch (Throwable t2) {
                }

                if(errorMsg.length()>0){
                    errMessage.setText(errorMsg);
                    errMessage.setVisibility(View.VISIBLE);
                }else{
                    if(dataCount>0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Every element of data overwrites OTP and EXP_DATE, so with several
                        // entries the last one decides.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            OTP = jsonObject1.getString("OTP1");
                            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
                            Date date = null;
                            try {
                                date = inputFormat.parse(jsonObject1.getString("EXPIRED_DATE"));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                            // The expiry comes without seconds. Reformatting gives the layout
                            // Timestamp.valueOf expects, so a time of 14:30 becomes 14:30:00.000.
                            EXP_DATE = Timestamp.valueOf(outputFormat.format(date));
                        }

                        String otpText = "";
                        otpText = et1.getText().toString()+et2.getText().toString()+
                                et3.getText().toString()+et4.getText().toString()+
                                et5.getText().toString()+et6.getText().toString();

                        // The code is only compared while the current time is before the expiry;
                        // an expired code gets the same message as a wrong one.
                        if(new Timestamp(System.currentTimeMillis()).before(EXP_DATE)){
                            if (otpText.equals(OTP)) {
                                // Clearing before navigating means that returning through back
                                // shows an empty form.
                                clearText();
                                MoveToVerifyPage(act);
                            } else if (otpText.equals("")) {
                                errMessage.setText("Kode Verifikasi Tidak Boleh Kosong");
                                errMessage.setVisibility(View.VISIBLE);
                            } else {
                                errMessage.setText("Kode verifikasi tidak sesuai");
                                errMessage.setVisibility(View.VISIBLE);
                            }
                        }else{
                            errMessage.setText("Kode verifikasi tidak sesuai");
                            errMessage.setVisibility(View.VISIBLE);
                        }

                    } else{
                        errMessage.setText("Kode verifikasi tidak sesuai");
                        errMessage.setVisibility(View.VISIBLE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Reached after any parsed reply, success or error, and also after a JSONException.
            // The form is usable again and the spinner is hidden.
            et1.setEnabled(true);
            et2.setEnabled(true);
            et3.setEnabled(true);
            et4.setEnabled(true);
            et5.setEnabled(true);
            et6.setEnabled(true);
            verify.setVisibility(View.VISIBLE);
            spinnerProgress.setVisibility(View.GONE);

        }
    }

    /**
     * Attached to one box; afterTextChanged uses that box's id to decide where focus goes next.
     */
    public class GenericTextWatcher implements TextWatcher {
        private View view;
        private GenericTextWatcher(View view) {
            this.view = view;
        }
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            switch(view.getId()){
                case R.id.et_otp:
                    // Length 1 moves focus to the next box. et1 has no earlier box, so emptying it
                    // leaves focus where it is.
                    if(text.length()==1)
                        et2.requestFocus();
                    break;
                case R.id.et_otp2:
                    if(text.length()==1) {
                        et3.requestFocus();
                    }else if(text.length()==0){
                        et1.requestFocus();
                    }
                    break;
                case R.id.et_otp3:
                    if(text.length()==1)
                        et4.requestFocus();
                    else if(text.length()==0) {
                        et2.requestFocus();
                    }
                    break;
                case R.id.et_otp4:
                    if(text.length()==1)
                        et5.requestFocus();
                    else if(text.length()==0) {
                        et3.requestFocus();
                    }
                    break;
                case R.id.et_otp5:
                    if(text.length()==1)
                        et6.requestFocus();
                    else if(text.length()==0) {
                        et4.requestFocus();
                    }
                    break;
                case R.id.et_otp6:
                    // Emptying the last box steps back to et5. Any character here submits at once
                    // when the server is reachable, using whatever the six boxes hold, without
                    // pressing the button.
                    if(text.length()==0) {
                        et5.requestFocus();
                    }
                    if(!text.equals("")) {
                        if (ServerCheck.isServerReachable(context)) {
                            verifyOTP(root, context, getActivity(), siteCode);
                            et1.setEnabled(false);
                            et2.setEnabled(false);
                            et3.setEnabled(false);
                            et4.setEnabled(false);
                            et5.setEnabled(false);
                            et6.setEnabled(false);
                            verify.setVisibility(View.GONE);
                        }
                        else {
                            errMessage.setText("Koneksi Internet tidak ada");
                            errMessage.setVisibility(View.VISIBLE);
                        }
                        // The keyboard is hidden after any non-empty entry in the last box,
                        // whether or not the request was sent.
                        InputMethodManager imm = (InputMethodManager)getActivity().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    break;
            }
        }
    }

}
