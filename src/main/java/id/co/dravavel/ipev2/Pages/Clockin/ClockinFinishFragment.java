/*
 * Shows a clock-in confirmation card built from the fragment arguments Name, Role, EmpID,
 * ClockTime and Status, and its button goes back to MainActivity. The arguments bundle must be
 * present, since every value is read from getArguments() without a check.
 */
package id.co.dravavel.ipev2.Pages.Clockin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import id.co.dravavel.ipev2.MainActivity;
import id.co.dravavel.ipev2.R;

import java.sql.Timestamp;

public class ClockinFinishFragment extends Fragment {
    Context context;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_clockin_finish, container, false);
        context = getActivity();
        TextView txtName, txtRole, txtEmployeeID, txtClock,txtLbl;
        Button btnCheck;
        LinearLayout linearLayout;
        txtName = (TextView)v.findViewById(R.id.txtName);
        txtRole = (TextView)v.findViewById(R.id.txtRole);
        txtEmployeeID = (TextView)v.findViewById(R.id.txtID);
        txtClock = (TextView)v.findViewById(R.id.txtClock);
        txtLbl = (TextView)v.findViewById(R.id.txtLbl);
        btnCheck = (Button)v.findViewById(R.id.btnCheck);
        linearLayout = (LinearLayout)v.findViewById(R.id.tagLabel);
        String Name,Role,EmployeeID,ClockIn;
        Name = getArguments().getString("Name");
        Role = getArguments().getString("Role");
        EmployeeID = getArguments().getString("EmpID");
        ClockIn = getArguments().getString("ClockTime");

        // A Status of "40" relabels the time as "Jam Keluar" and turns the tag red; any other
        // value, or a missing one, keeps the layout's default label and background.
        if("40".equals(getArguments().getString("Status"))){
            txtLbl.setText("Jam Keluar");
            linearLayout.setBackgroundResource(R.drawable.bg_radius_red);
        }
        new Timestamp(System.currentTimeMillis());
        txtClock.setTypeface(null, Typeface.BOLD);
        txtName.setText(Name);
        txtRole.setText(Role);
        txtEmployeeID.setText(EmployeeID);
        txtClock.setText(ClockIn);
        // Starts MainActivity from the host activity's context with FLAG_ACTIVITY_NEW_TASK;
        // nothing here finishes the current activity.
        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });
        return v;
    }
}
