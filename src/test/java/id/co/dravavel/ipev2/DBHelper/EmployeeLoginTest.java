/*
 * Robolectric tests of EmployeeDBHelper.cekLoginUser against a test database. It is seeded with
 * one active employee from TestData, plus E002 (status "I", with an encrypted password) and E003
 * (status "A", with a plain password). Login must succeed only for an active employee whose stored
 * encrypted password matches.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import id.co.dravavel.ipev2.Helper.AESEncryption;
import id.co.dravavel.ipev2.TestData;
import id.co.dravavel.ipev2.Model.Employee0Model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EmployeeLoginTest {
    private EmployeeDBHelper helper;

    @Before
    public void setUp() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        TestData.siteAndEmployee(ctx);
        helper = new EmployeeDBHelper(ctx);
        // E002 has the right password, stored encrypted, but status "I". Its refusal below shows
        // that the record status is checked as well as the password.
        insert("E002", "I", AESEncryption.encrypt("rahasia"));
        insert("E003", "A", "rahasia");
    }

    private void insert(String empNo, String status, String password) {
        Employee0Model em = new Employee0Model();
        em.setEMP_NO(empNo);
        em.setRECORD_STATUS(status);
        em.setPASSWORD(password);
        helper.insertEmployee(em);
    }

    @Test
    public void activeEmployeeWithMatchingPasswordLogsIn() {
        // TestData.EMP_NO and TestData.PASSWORD are the active employee seeded by siteAndEmployee.
        assertTrue(helper.cekLoginUser(TestData.EMP_NO, TestData.PASSWORD));
        // spaces typed into the employee number are dropped
        assertTrue(helper.cekLoginUser("E0 01 ", TestData.PASSWORD));
    }

    @Test
    public void loginIsRefused() {
        // A wrong password for the active employee is refused.
        assertFalse(helper.cekLoginUser(TestData.EMP_NO, "salah"));
        assertFalse(helper.cekLoginUser("E002", "rahasia"));
        // An employee number that is not in the table is refused.
        assertFalse(helper.cekLoginUser("E999", "rahasia"));
        // a password not stored encrypted fails to decrypt
        assertFalse(helper.cekLoginUser("E003", "rahasia"));
    }
}
