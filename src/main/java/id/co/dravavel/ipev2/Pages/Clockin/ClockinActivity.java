/*
 * Records clock-in and clock-out at this site. onCreate reads the site code from the session
 * preferences, loads the clockings list, asks for the last known location in the background, and
 * sets the click handlers for the selfie and submit views. Submit finds the employee, checks the
 * photo and the employee through FieldValidation, and compares the typed password with the
 * decrypted stored one. clocking() then inserts or updates the row and swaps the form for the
 * finish page. The selfie arrives through onActivityResult and the coordinates through the
 * location callback, so both must come in before submit to be saved.
 */
package id.co.dravavel.ipev2.Pages.Clockin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import id.co.dravavel.ipev2.Adapter.ClockinAdapter;
import id.co.dravavel.ipev2.Camera.CameraActivityCustom;
import id.co.dravavel.ipev2.DBHelper.ClockinDBHelper;
import id.co.dravavel.ipev2.DBHelper.EmployeeDBHelper;
import id.co.dravavel.ipev2.Helper.AESEncryption;
import id.co.dravavel.ipev2.Helper.UserSessionManager;
import id.co.dravavel.ipev2.Helper.Validation.FieldValidation;
import id.co.dravavel.ipev2.Model.ClockinModel;
import id.co.dravavel.ipev2.Model.Employee0Model;
import id.co.dravavel.ipev2.R;

import java.io.ByteArrayOutputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Clock-in and clock-out of an employee of this site: employee number, password, a selfie and the
 * last known location. An employee with an open clock-in (status 20) is clocked out (status 40).
 * ClockinFinishFragment then shows the result; the form lists the clockings on this device.
 */
public class ClockinActivity extends AppCompatActivity {
    Context context;
    LinearLayout lyClockin;
    EditText txtEmpNo, txtPassword;
    ImageView imgSelfie;
    TextView btnSubmit;
    ListView lsClockin;
    FieldValidation field;
    ClockinDBHelper dbClockin;
    EmployeeDBHelper dbEmp;
    /**
     * Empty when the session holds no site code; it is then used as is for lookups and for new
     * rows.
     */
    String siteCode = "";
    Bitmap fotoSelfie = null;
    // Stay 0.0 when no location is known yet.
    double longitude, latitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clockin);
        // The activity itself rather than the application context, so that the AlertDialog below
        // can be shown from it.
        context = this;
        getSupportActionBar().setTitle("Absensi");
        UserSessionManager session = new UserSessionManager(context);
        SharedPreferences pref = getSharedPreferences("UserSessionPref", session.PRIVATE_MODE);
        siteCode = pref.getString("siteCode", "");

        dbClockin = new ClockinDBHelper(context);
        dbEmp = new EmployeeDBHelper(context);
        lyClockin = (LinearLayout) findViewById(R.id.lyClockin);
        txtEmpNo = (EditText) findViewById(R.id.txtEmpNo);
        txtPassword = (EditText) findViewById(R.id.txtPassword);
        imgSelfie = (ImageView) findViewById(R.id.imgSelfie);
        btnSubmit = (TextView) findViewById(R.id.txtlblClockin);
        lsClockin = (ListView) findViewById(R.id.lsClockin);
        field = new FieldValidation(lyClockin, context);

        // Loaded once here. A clocking made on this screen does not refresh the list, since the
        // form is hidden afterwards.
        lsClockin.setAdapter(new ClockinAdapter(context, new ArrayList<>(dbClockin.SelectAllData(""))));

        // Asynchronous: the callback may run after a submit, and that clocking then stores 0.0 for
        // both coordinates. A null location, as when no fix is known, leaves them unchanged.
        LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();
                }
            }
        });

        findViewById(R.id.rlSelfie).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CameraActivityCustom.class);
                intent.putExtra("key", "0");
                // Request code 0; onActivityResult accepts any returned photo without looking at
                // the code.
                startActivityForResult(intent, 0);
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String empNo = txtEmpNo.getText().toString();
                // Whether this list is empty is passed to clockInValidation together with the
                // photo. The code after it reads emp.get(0), so the validation must reject an
                // empty list.
                List<Employee0Model> emp = dbEmp.selectEmployeeNameAndRole(empNo);
                if (!field.clockInValidation(fotoSelfie, emp.size() > 0)) {
                    return;
                }
                String pass = null;
                try {
                    // If decryption throws, pass stays null. equals(null) is false, so the user
                    // sees the wrong-password dialog rather than a crash.
                    pass = AESEncryption.decrypt(emp.get(0).PASSWORD);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Compares the typed text with the decrypted password exactly, case and spaces
                // included.
                if (txtPassword.getText().toString().equals(pass)) {
                    clocking(empNo, emp.get(0));
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setTitle("Password Salah");
                    alert.setMessage("Password yang anda masukan salah. \n \nSilahkan dicoba kembali!");
                    alert.setPositiveButton("OK", null);
                    alert.create().show();
                }
            }
        });
    }

    /**
     * Clocks the employee in, or out when a clock-in is still open, and shows the finish page.
     */
    public void clocking(String empNo, Employee0Model emp) {
        // One instant serves every timestamp of this clocking and also the time shown on the
        // finish page.
        Timestamp now = new Timestamp(System.currentTimeMillis());
        ClockinModel clock = new ClockinModel();
        clock.setSITE_CODE(siteCode);
        clock.setEMP_NO(empNo);
        clock.setCREATION_USER_ID(empNo);
        String status;
        // 0 means this employee has no open clock-in at this site, so a new row with status 20 is
        // inserted. Any other count closes the open one.
        if (dbClockin.CheckClockinOutstanding(empNo, siteCode) == 0) {
            status = "20";
            clock.setCLOCKING_STATUS(status);
            clock.setCLOCK_IN_TIMESTAMP(now);
            clock.setCLOCK_IN_LONGITUDE(longitude);
            clock.setCLOCK_IN_LATITUDE(latitude);
            clock.setCLOCK_IN_PHOTO(imageToByte(fotoSelfie));
            clock.setCREATION_DATETIME(now);
            dbClockin.InsertClockIn(clock);
        } else {
            status = "40";
            // SEQUENCE is taken from the first row getClockTime returns, so that row must exist
            // whenever CheckClockinOutstanding is non-zero.
            clock.setSEQUENCE(dbClockin.getClockTime(empNo, siteCode).get(0).getSEQUENCE());
            clock.setCLOCKING_STATUS(status);
            clock.setCLOCK_OUT_TIMESTAMP(now);
            clock.setCLOCK_OUT_LONGITUDE(longitude);
            clock.setCLOCK_OUT_LATITUDE(latitude);
            clock.setCLOCK_OUT_PHOTO(imageToByte(fotoSelfie));
            clock.setCHANGE_USER_ID(empNo);
            clock.setCHANGE_DATETIME(now);
            // The sync-log row takes its LOG_DATETIME from here, and History matches it with the
            // clock-out date.
            clock.setCREATION_DATETIME(now);
            dbClockin.UpdateClockin(clock);
        }

        Bundle bundle = new Bundle();
        bundle.putString("Name", emp.EMP_NAME);
        bundle.putString("Role", emp.ID_TYPE);
        bundle.putString("EmpID", empNo);
        // Shows the time on a 24-hour clock, for example 13:07 for seven minutes past one in the
        // afternoon.
        bundle.putString("ClockTime", new SimpleDateFormat("HH:mm").format(now));
        bundle.putString("Status", status);
        Fragment finish = new ClockinFinishFragment();
        finish.setArguments(bundle);
        // The form is hidden rather than removed, so the finish fragment fills clockin_container
        // alone.
        lyClockin.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.clockin_container, finish).commit();
    }

    /**
     * Encodes at JPEG quality 40 on the 0 to 100 scale. result must be non-null; submit passes the
     * photo through clockInValidation before clocking() calls this.
     */
    private byte[] imageToByte(Bitmap result) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        result.compress(Bitmap.CompressFormat.JPEG, 40, stream);
        return stream.toByteArray();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled photo brings no "bmp"; the previous one, if any, stays.
        try {
            // A null data Intent fails the same way as a missing extra, and both are caught below.
            byte[] byt = data.getByteArrayExtra("bmp");
            fotoSelfie = BitmapFactory.decodeByteArray(byt, 0, byt.length);
            imgSelfie.setImageBitmap(fotoSelfie);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
