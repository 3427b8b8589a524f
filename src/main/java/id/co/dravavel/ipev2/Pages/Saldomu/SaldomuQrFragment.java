/*
 * Shows the logged-in site with the current date and time, and turns one day's outstanding bill
 * into an encrypted QR code. Picking a date writes it into dtPicker as yyyy-MM-dd and asks
 * FANUploadSite for that day through checkOutstanding. runAfterVerifry then reads the answer kept
 * under "reponseQr" in the RES_FAN preferences and fills the amount and the two spinners from its
 * rows. It builds a JSON payload from the first row, encrypts it with AES-CBC and draws it with
 * encodeAsBitmap. Choosing another shift or type in either spinner goes through onItemSelected,
 * which asks again with that shift and type.
 */
package id.co.dravavel.ipev2.Pages.Saldomu;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import id.co.dravavel.ipev2.Helper.EncryptDecryptAESCBC;
import id.co.dravavel.ipev2.Helper.FormatMoney;
import id.co.dravavel.ipev2.Helper.SecretKeyEncrypted;
import id.co.dravavel.ipev2.Helper.Upload.FANUploadSite;
import id.co.dravavel.ipev2.Helper.UserSessionManager;
import id.co.dravavel.ipev2.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaldomuQrFragment extends Fragment implements AdapterView.OnItemSelectedListener{
    /**
     * Name of the preferences file that runAfterVerifry reads the outstanding response from.
     */
    public static final String RES_FAN = "FAN_RESPONSE";
    /**
     * Root view kept by loadContext so that onItemSelected can pass it on to checkOutstanding.
     */
    View ViewRoot;
    Context context;
    TextView dt,time,txtSitecode,logInName;
    TextView amount;
    EditText dtPicker;
    ProgressBar spinnerProgress;
    /**
     * Holds the date picked in the dialog. It starts at the current moment, so the first dialog
     * opens on today.
     */
    Calendar myCalendar = Calendar.getInstance();
    String siteCode, siteName, empName, empNo;
    private String date;
    private Calendar calendar;
    private SimpleDateFormat dateFormat;
    Spinner shiftNo,ref;
    UserSessionManager session;
    public SaldomuQrFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final  View root= inflater.inflate(R.layout.fragment_saldomu_qr, container, false);
        context = getActivity();
        calendar = Calendar.getInstance();
        dtPicker = root.findViewById(R.id.dtPicker);
        shiftNo= root.findViewById(R.id.shiftNo);
        ref= root.findViewById(R.id.ref);
        amount =root.findViewById(R.id.amount);
        spinnerProgress = root.findViewById(R.id.spinner);
        session = new UserSessionManager(context);
        // Identity and site come from the session preferences; a missing key gives an empty
        // string, so the labels show only the " - " separator.
        SharedPreferences prefs = getActivity().getSharedPreferences("UserSessionPref",session.PRIVATE_MODE);
        empNo = prefs.getString("empNo","");
        empName =prefs.getString("empName","");
        siteCode =prefs.getString("siteCode","");
        siteName =prefs.getString("siteName","");

        String[] days=new String[]{"Minggu","Senin","Selasa","Rabu","Kamis","Jumat","Sabtu"};

        dt =root.findViewById(R.id.dt);
        time =root.findViewById(R.id.time);
        txtSitecode =root.findViewById(R.id.siteCode);
        logInName =root.findViewById(R.id.logInName);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        dateFormat=   new SimpleDateFormat("dd MMM yyyy", Locale.US);
        date=dateFormat.format(calendar.getTime());
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one indexes the seven
        // names in order, starting with Sunday's.
        dt.setText(days[dayOfWeek-1]+", "+date);
        SimpleDateFormat timePicker = new SimpleDateFormat("HH:mm");
        // The time is set once when the view is created and is not refreshed afterwards.
        time.setText(timePicker.format(new Date()));
        logInName.setText(empNo+" - "+empName);
        txtSitecode.setText(siteCode+" - "+siteName);

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // The progress spinner stays visible until runAfterVerifry hides it after the
                // response has been handled.
                spinnerProgress.setVisibility(View.VISIBLE);
                updateLabel(root);
            }

        };

        dtPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(context, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        return root;
    }
    /**
     * Writes the picked date as yyyy-MM-dd and queries with empty shift and reference, so the
     * first request for a date is not narrowed to any shift. The same field text is later used as
     * due_date and issue_date in the QR payload.
     */
    private void updateLabel(View v) {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        dtPicker.setText(sdf.format(myCalendar.getTime()));
        checkOutstanding(v,context,siteCode,dtPicker.getText().toString(),"","",siteName);

    }
    /**
     * Every query goes through a new FANUploadSite, with the view and context passed along so the
     * response can be applied to them.
     */
    public  void checkOutstanding(View v,Context contextt,String siteCode,String date, String shiftNo, String refID, String siteName){
        FANUploadSite fanUpload = new FANUploadSite();
        fanUpload.generateQrOutstanding(v,contextt,siteCode,date,shiftNo,refID,siteName);

    }
    /**
     * An empty stored response does nothing at all, and the progress spinner stays shown. A JSON
     * string that lacks DataCount or data ends in the outer catch and skips all spinner and QR
     * setup.
     */
    public void runAfterVerifry(final Context contextt,View v,String siteCode,String siteName){
        SharedPreferences shared = contextt.getSharedPreferences(RES_FAN,Context.MODE_PRIVATE);
        String reponseQr = (shared.getString("reponseQr", ""));
        FormatMoney formatMoney = new FormatMoney();
        // The views are looked up again from v because this instance's fields may be unset.
        amount = v.findViewById(R.id.amount);
        spinnerProgress = v.findViewById(R.id.spinner);
        dtPicker = v.findViewById(R.id.dtPicker);

        if(!reponseQr.equalsIgnoreCase("")){
            try {
                JSONObject obj = new JSONObject(reponseQr);
                int count = Integer.parseInt(obj.getString("DataCount"));
                ArrayList<String> shiftArray = new ArrayList<String>();
                ArrayList<String> type = new ArrayList<String>();
                // With a count of zero, both lists stay empty and the spinners get empty adapters.
                // The QR step then fails on get(0) and shows the "data incomplete" toast.
                if(count > 0){
                    JSONArray data = obj.getJSONArray("data");

                    for (int j = 0; j < data.length(); j++) {
                        JSONObject innerData = data.getJSONObject(j);

                        shiftArray.add(innerData.getString("SHIFT"));
                        type.add(innerData.getString("TRANS_TYPE"));
                        // The amount is filled from the first row, which matches the shift and type
                        // the QR document number is built from.
                        if(j == 0){
                            amount.setText(formatMoney.Money(Double.parseDouble(innerData.getString("TAGIHAN"))));

                        }
                    }
                    try{
                        String errorMessage = obj.getString("error_message");
                    }catch (Throwable e){
                    }


                }
                // Stores the context, view and site so onItemSelected can re-query with them later
                // (FANUploadSite calls this on a new instance, whose onCreateView never ran).
                loadContext(contextt,v);
                this.siteCode = siteCode;
                this.siteName = siteName;
                shiftNo= v.findViewById(R.id.shiftNo);
                ref= v.findViewById(R.id.ref);

                ArrayAdapter<String> dataAdapter;
                dataAdapter = new ArrayAdapter<String>(contextt, android.R.layout.simple_spinner_item, shiftArray);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                shiftNo.setAdapter(dataAdapter);
                // One listener serves both spinners, and setting an adapter fires a first
                // selection into onItemSelected.
                shiftNo.setOnItemSelectedListener(this);

                ArrayAdapter<String> typeAdapter;

                typeAdapter = new ArrayAdapter<String>(contextt, android.R.layout.simple_spinner_item, type);
                typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                ref.setAdapter(typeAdapter);
                ref.setOnItemSelectedListener(this);

                spinnerProgress.setVisibility(View.GONE);

                try {
                    // Takes the 13 characters at indexes 5 to 17 of the first SHIFT value and
                    // swaps slashes for underscores. A SHIFT of "XXXXX12/34/5678/90" gives
                    // "12_34_5678_90". A value shorter than 18 characters throws and reaches the
                    // toast below.
                    String shift=  shiftArray.get(0).substring(5, 18);
                    shift=shift.replace("/","_");
                    String typeT;
                    // The match is exact and case-sensitive: only "BBM" gives F, and every other
                    // type, including "bbm", gives N.
                    if(type.get(0).equals("BBM")){
                        typeT="F";
                    }else{
                        typeT="N";
                    }
                    // Example: site code S1, the shift above and type BBM give
                    // "S1.12_34_5678_90.F".
                    String docNo = siteCode+"."+shift+"."+typeT;
                    ImageView genQr =  v.findViewById(R.id.genQr);
                    String deviceId=getDeviceId(contextt);
                    // The amount is the formatted text from the amount view, passed back through
                    // RemoveMoney. The device key ties the payload to this device's ANDROID_ID.
                    String json = "{\"doc_no\":\""+docNo+"\"" +
                            ",\"member_code\":\""+siteCode+"\"" +
                            ",\"member_name\":\""+siteName+"\"" +
                            ",\"reference_number\":\""+typeT+"\"" +
                            ",\"amount\":\""+formatMoney.RemoveMoney(amount.getText().toString())+"\"" +
                            ",\"due_date\":\""+dtPicker.getText().toString()+"\"" +
                            ",\"issue_date\":\""+dtPicker.getText().toString()+"\"" +
                            ",\"device_key\":\""+deviceId+"\"}";
                    // The encrypted string, not the plain JSON, becomes the QR content. A null
                    // bitmap from encodeAsBitmap clears the image.
                    genQr.setImageBitmap(encodeAsBitmap(EncryptDecryptAESCBC.encrypt(SecretKeyEncrypted.CIPHER_KEY,SecretKeyEncrypted.IV,json)));

                } catch (WriterException e) {
                    // A failed encode leaves the earlier QR image in place.
                    e.printStackTrace();
                }catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    Toast.makeText(contextt,"Gagal Generate Qr, Data tidak lengkap",Toast.LENGTH_SHORT).show();

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns Settings.Secure.ANDROID_ID for the given context.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void loadContext(Context context, View v) {
        this.context = context;
        this.ViewRoot = v;

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Each answer refills both spinners, which select their first entry again; a spinner left
        // with one entry already shows the answer, and querying again would repeat without end.
        if (parent.getCount() < 2) return;
        // Both spinners are read together, so a change in either one sends the current pair of
        // shift and type.
        String shiftNo_ = shiftNo.getSelectedItem().toString();
        String ref_ = ref.getSelectedItem().toString();
        try {
            // This uses the same 13-character cut as the QR document number, but the slashes are
            // kept in the shift passed to the query.
            shiftNo_= shiftNo_.substring(5, 18);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            Toast.makeText(context,"Gagal Generate Qr, Data tidak lengkap",Toast.LENGTH_SHORT).show();
            return;
        }
        // Uses ViewRoot and context from loadContext, which runAfterVerifry sets before it
        // attaches this listener.
        checkOutstanding(ViewRoot,context,siteCode,dtPicker.getText().toString(),shiftNo_,ref_,siteName);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * Encodes str as a 400 by 400 QR matrix. Content the writer rejects with
     * IllegalArgumentException returns null instead of throwing.
     */
    public Bitmap encodeAsBitmap(String str) throws WriterException {
        BitMatrix result;
        try {
            result = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, 400, 400, null);
        } catch (IllegalArgumentException iae) {
            return null;
        }
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];

        // Opaque black for set modules, opaque white otherwise
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = result.get(x, y) ?  0xFF000000
                        : 0xFFFFFFFF;
            }
        }
        // ARGB_8888 keeps the full-alpha black and white values written above.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, 400, 0, 0, w, h);
        return bitmap;
    }

}
