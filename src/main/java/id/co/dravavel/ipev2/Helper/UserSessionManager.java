/*
 * Keeps the logged-in employee's identity and site, plus a separate shift selection, in the
 * "UserSessionPref" shared preferences file. It sends the user to LoginActivity when no session
 * exists or on logout. The constructor opens the file and one editor that every writer reuses.
 * Each create method puts its keys and commits synchronously, so a later IsUserLoggedIn sees them.
 * Login state is the IS_USER_LOGIN boolean; only createUserLoginSession sets it, and logoutUser
 * removes it along with every other key.
 */
package id.co.dravavel.ipev2.Helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import id.co.dravavel.ipev2.Pages.LoginActivity;

public class UserSessionManager {

    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    Context _context;

    /**
     * Cache of the last value read by IsUserLoggedIn; the create and logout methods do not update
     * it.
     */
    public Boolean isUserLoggedIn = false;
    /**
     * Mode passed to getSharedPreferences; 0 is the value of Context.MODE_PRIVATE.
     */
    public int PRIVATE_MODE = 0;

    public static final String PREFER_NAME = "UserSessionPref";
    public static final String IS_USER_LOGIN = "IsUserLoggedIn";
    public static final String KEY_EMPPLOYEE_NO = "empNo";
    public static final String KEY_EMPPLOYEE_NAME = "empName";
    public static final String KEY_EMPPLOYEE_PASSWORD = "empPassword";
    public static final String KEY_EMP_POSITION = "Position";
    public static final String KEY_SITE_CODE = "siteCode";
    public static final String KEY_SITE_NAME = "siteName";
    public static final String KEY_SITE_ADDRESS = "siteAddress";
    public static final String COUNT_JOB = "countJob";

    //SHIFT SESSION
    public static final String SHIFT_EMP_NO = "shiftEmpNo";
    public static final String SHIFT_EMP_NAME = "shiftEmpName";
    public static final String SHIFT_TRAMS_TYPE = "shiftTransType";
    public static final String SHIFT_NO = "shiftNo";
    public static final String SHIFT_VAL_SELECTED_NO = "SelectedEmployeeNo";
    public static final String SHIFT_VAL_SELECTED_NAME = "SelectedEmployeeName";




    public UserSessionManager (Context context) {
        this._context = context;
        preferences = this._context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = preferences.edit();
    }

    public boolean IsUserLoggedIn() {
        // A missing key reads as false, so a fresh install or a cleared file counts as logged out.
        isUserLoggedIn = preferences.getBoolean(IS_USER_LOGIN, false);

        return isUserLoggedIn;
    }

    /**
     * Returns true when no session is stored and LoginActivity has been started, and false when a
     * session exists and nothing is launched.
     */
    public boolean checkLogin(){
        // Check login status
        if(!this.IsUserLoggedIn()){

            // user is not logged in redirect him to Login Activity
            Intent i = new Intent(_context, LoginActivity.class);

            // Closing all the Activities from stack
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Add new Flag to start new Activity
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Starting Login Activity
            _context.startActivity(i);

            return true;
        }
        return false;
    }


    /**
     * Create login session
     * */

    public void createUserLoginSession(
            String empNo,String empName,String empPassword,String Position,
            String siteCode,String siteName,String siteAddress) {


        // The flag goes into the same commit as the employee and site fields, so IsUserLoggedIn
        // cannot report true before they are written.
        editor.putBoolean(IS_USER_LOGIN, true);

        editor.putString(KEY_EMPPLOYEE_NO, empNo);
        editor.putString(KEY_EMPPLOYEE_NAME, empName);
        editor.putString(KEY_EMP_POSITION, Position);
        editor.putString(KEY_EMPPLOYEE_PASSWORD, empPassword);

        editor.putString(KEY_SITE_CODE, siteCode);
        editor.putString(KEY_SITE_NAME, siteName);
        editor.putString(KEY_SITE_ADDRESS, siteAddress);

        // commit blocks until the file is written, so the values can be read as soon as this
        // method returns.
        editor.commit();
    }


    /**
     * Writes to the same file as the login data; val1 and val2 land under the selected employee
     * number and name keys.
     */
    public void createUserShiftSession(
            String EmpNo,String EmpName,String shiftTransType,String val1,String val2) {

        editor.putString(SHIFT_EMP_NO, EmpNo);
        editor.putString(SHIFT_EMP_NAME, EmpName);
        editor.putString(SHIFT_TRAMS_TYPE, shiftTransType);
        editor.putString(SHIFT_VAL_SELECTED_NO, val1);
        editor.putString(SHIFT_VAL_SELECTED_NAME, val2);
        editor.commit();
    }

    /**
     * Clear session details
     * */
    public void logoutUser(){

        // Clearing all user data from Shared Preferences
        editor.clear();
        // clear removes every key in the file, so the shift values from createUserShiftSession are
        // wiped along with the login data.
        editor.commit();

        Intent i = new Intent(_context, LoginActivity.class);

        // Closing all the Activities from stack
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Add new Flag to start new Activity
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Staring Login Activity
        _context.startActivity(i);

    }


}
