/*
 * Builds the local data that the tests start from. siteAndEmployee creates all tables and sets
 * this device's ANDROID_ID to the site row's DEVICE_ID. It then stores site S001 and employee E001
 * as an OPERATOR with an AES-encrypted password, linked to that site. loggedIn runs the same setup
 * and then writes the session that a successful login leaves, so tests can open Home directly.
 */
package id.co.dravavel.ipev2;

import android.content.Context;
import android.provider.Settings;

import id.co.dravavel.ipev2.DBHelper.EmployeeDBHelper;
import id.co.dravavel.ipev2.DBHelper.GeneralDBHelper;
import id.co.dravavel.ipev2.DBHelper.SiteDBHelper;
import id.co.dravavel.ipev2.Helper.AESEncryption;
import id.co.dravavel.ipev2.Helper.UserSessionManager;
import id.co.dravavel.ipev2.Model.Employee0Model;
import id.co.dravavel.ipev2.Model.Employee1Model;
import id.co.dravavel.ipev2.Model.SiteModel;

/** Local data the tests start from: one site for this device and one employee of it. */
public class TestData {
    public static final String DEVICE_ID = "dev-0001";
    public static final String SITE = "S001";
    public static final String EMP_NO = "E001";
    public static final String PASSWORD = "rahasia";

    /** Creates every table, then puts the site (for this device's ANDROID_ID) and its employee. */
    public static void siteAndEmployee(Context ctx) throws Exception {
        // Opening the database creates every table before the other helpers insert into them.
        new GeneralDBHelper(ctx).getWritableDatabase();
        // Set to the same value as the site's DEVICE_ID, so the site matches this device;
        // SettingsSyncTest later expects dev-0001 as the reported device.
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        SiteModel site = new SiteModel();
        site.setRECORD_STATUS("A");
        site.setSITE_CODE(SITE);
        site.setSITE_DESCRIPTION("SPBU Test");
        site.setSITE_ADDRESS1("Jl. Test 1");
        site.setDEVICE_ID(DEVICE_ID);
        new SiteDBHelper(ctx).insertMasterSite(site);
        Employee0Model e0 = new Employee0Model();
        e0.setEMP_NO(EMP_NO);
        e0.setRECORD_STATUS("A");
        e0.setEMP_NAME("Budi");
        e0.setPOSITION("OPERATOR");
        // Stored encrypted; in StartTest the plain PASSWORD typed at login gets in and "salah"
        // does not.
        e0.setPASSWORD(AESEncryption.encrypt(PASSWORD));
        EmployeeDBHelper emp = new EmployeeDBHelper(ctx);
        emp.insertEmployee(e0);
        Employee1Model e1 = new Employee1Model();
        e1.setEMP_NO(EMP_NO);
        e1.setSITE_CODE(SITE);
        // Links E001 to S001, the site the login screen shows.
        e1.setRECORD_STATUS("A");
        emp.insertEmployee1(e1);
    }

    /** The session LoginActivity writes after a right password. */
    public static void loggedIn(Context ctx) throws Exception {
        siteAndEmployee(ctx);
        // The session keeps the encrypted password and the OPERATOR position; StockTakingTest
        // writes over it to change the position.
        new UserSessionManager(ctx).createUserLoginSession(EMP_NO, "Budi", AESEncryption.encrypt(PASSWORD),
                "OPERATOR", SITE, "SPBU Test", "Jl. Test 1");
    }
}
