/*
 * Runs the first online login against a local BackendServer whose seed has been altered. Employee
 * E002 loses its creation date in both employee tables, and item 110357's price list gains a later
 * dated row and a row with no date. startServer writes the altered seed to a temporary file and
 * records it and the server URL in system properties before any test runs. The test then checks
 * that missing dates are stored as null and that the undated price row is not stored with the date
 * of the row before it.
 */
package id.co.dravavel.ipev2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.codehaus.jackson.map.ObjectMapper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** The first login's download, when the server sends a row whose date the app cannot read. */
@RunWith(RobolectricTestRunner.class)
public class LoginDownloadDatesTest {
    private static BackendServer server;

    /** The seed, with no creation date for E002 and a later price of 110357 followed by one without its date. */
    @BeforeClass
    @SuppressWarnings("unchecked")
    public static void startServer() throws Exception {
        ObjectMapper json = new ObjectMapper();
        Map<String, Object> seed = json.readValue(new File("stubs/server/seed.json"), Map.class);
        for (String table : new String[]{"emp0", "emp1"}) {
            for (Map<String, Object> e : (List<Map<String, Object>>) seed.get(table)) {
                // The date is removed in both employee tables, emp0 and emp1, so both local tables
                // are checked below.
                if ("E002".equals(e.get("EMP_NO"))) e.put("CREATION_DATETIME", null);
            }
        }
        List<Map<String, Object>> prices = (List<Map<String, Object>>) seed.get("pricelist");
        // Copies of the first price row are made, so the original row keeps its own date and
        // amount of 10000.
        Map<String, Object> later = new LinkedHashMap<>(prices.get(0));
        later.put("EFF_DATE", "2024-02-01T00:00:00");
        later.put("PRICE_AMOUNT", "11000");
        prices.add(later);
        Map<String, Object> undated = new LinkedHashMap<>(prices.get(0));
        undated.put("EFF_DATE", null);
        undated.put("PRICE_AMOUNT", "12000");
        prices.add(undated);
        // The temporary copy is deleted when the JVM exits.
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        json.writeValue(file, seed);
        System.setProperty("ipe.seed", file.getPath());
        // The server is started on port 0 and its actual address is read back with baseUrl.
        server = BackendServer.start(0);
        System.setProperty("ipe.api", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aRowWithoutItsDateTakesNoDateOfTheRowBefore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginOnlineTest.loginOn(app, TestData.DEVICE_ID);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // rows renders an SQL NULL as "null", because Cursor.getString returns null and
        // StringBuilder.append writes it as "null".
        assertEquals("null\n", LoginOnlineTest.rows(app, "SELECT CREATION_DATETIME FROM mEmployee0 WHERE EMP_NO = 'E002'"));
        assertEquals("null\n", LoginOnlineTest.rows(app, "SELECT CREATION_DATETIME FROM mEmployee1 WHERE EMP_NO = 'E002'"));

        String prices = "SELECT EFF_DATE, PRICE_AMOUNT FROM tPriceList WHERE ITEM_CODE = '110357' ORDER BY EFF_DATE";
        // Prices arrive in the background after login, so the test waits until the query returns
        // two lines.
        LoginOnlineTest.waitFor(() -> LoginOnlineTest.rows(app, prices).split("\n").length == 2);
        // Only the two dated rows may exist. The undated 12000 row must not appear, whether alone
        // or with the previous row's date.
        assertEquals("2024-01-01 00:00:00|10000\n2024-02-01 00:00:00|11000\n", LoginOnlineTest.rows(app, prices));
    }
}
