/*
 * Shows the logged-in employee, position and site from the session preferences, and offers a
 * logout button. The values are read once when the view is created, so a change to the session
 * appears only when this tab is recreated.
 */
package id.co.dravavel.ipev2.Tab;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import id.co.dravavel.ipev2.Helper.UserSessionManager;
import id.co.dravavel.ipev2.R;

/**
 * Profile tab: shows who is logged in at which site, and logs out.
 */
public class ProfileFragment extends Fragment {
    UserSessionManager session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_profile, container, false);
        // The session manager is kept in a field for the logout button. The same object's
        // PRIVATE_MODE opens its preferences file.
        session = new UserSessionManager(getActivity());
        // Missing keys read as empty strings, so with no session the name line shows just " - ".
        SharedPreferences prefs = getActivity().getSharedPreferences(UserSessionManager.PREFER_NAME, session.PRIVATE_MODE);

        ((TextView) root.findViewById(R.id.txtProfileName)).setText(prefs.getString(UserSessionManager.KEY_EMPPLOYEE_NO, "") + " - " + prefs.getString(UserSessionManager.KEY_EMPPLOYEE_NAME, ""));
        ((TextView) root.findViewById(R.id.txtProfilePosition)).setText(prefs.getString(UserSessionManager.KEY_EMP_POSITION, ""));
        ((TextView) root.findViewById(R.id.txtProfileSite)).setText(prefs.getString(UserSessionManager.KEY_SITE_CODE, "") + " - " + prefs.getString(UserSessionManager.KEY_SITE_NAME, ""));

        Button btnLogout = root.findViewById(R.id.btnLogout);
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the session and opens the login screen; the logged-out home goes away
                session.logoutUser();
                // Runs after logoutUser, so the activity holding this tab closes and back does not
                // return to it.
                getActivity().finish();
            }
        });
        return root;
    }
}
