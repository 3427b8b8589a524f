package id.co.dravavel.ipev2.DBHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.sql.Timestamp;

import id.co.dravavel.ipev2.Model.Sales0Model;
import id.co.dravavel.ipev2.Model.Sales1Model;
import id.co.dravavel.ipev2.Model.StockCurrentModel;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SalesCheckoutTest {
    private static final String NOW = "2024-05-02 10:00:00.0";

    private Sales0Model header(String docNo) {
        Sales0Model sm0 = new Sales0Model(docNo);
        sm0.setSITE_CODE("S01");
        sm0.setSALES_STATUS("20");
        sm0.setSALES_DATE(Timestamp.valueOf(NOW));
        sm0.setSHIFT_NO("SH/1");
        sm0.setOPERATOR_ID("E001");
        sm0.setTOTAL_AFTER_DISC("170000");
        sm0.setCREATION_USER_ID("E001");
        sm0.setCREATION_DATETIME(NOW);
        return sm0;
    }

    private Sales1Model line(String item, String price, String qty) {
        Sales1Model sm1 = new Sales1Model();
        sm1.setSITE_CODE("S01");
        sm1.setSALES_DOC_NO("0");
        sm1.setITEM_CODE(item);
        sm1.setUNIT_PRICE(price);
        sm1.setQUANTITY(qty);
        return sm1;
    }

    private void stock(Context ctx, String item, String qty) {
        StockCurrentModel sc = new StockCurrentModel();
        sc.setSITE_CODE("S01");
        sc.setITEM_CODE(item);
        sc.setCURRENT_STOCK(qty);
        sc.setONHOLD_STOCK("0");
        new StockCurrentDBHelper(ctx).insertStockCurrent(sc);
    }

    @Test
    public void checkoutWritesPaymentsSyncLogAndTakesStock() {
        Context ctx = RuntimeEnvironment.getApplication();
        SQLiteDatabase gen = new GeneralDBHelper(ctx).getWritableDatabase();
        gen.execSQL("INSERT INTO mItem0 (RECORD_STATUS, ITEM_CODE, ITEM_CLASS) VALUES ('A','OLI','SP'), ('A','JASA','SC')");
        gen.execSQL("INSERT INTO tVoucherRedeem (VOUCHER_TRX_ID, REDEEMED_SITECODE, REDEEMED_DATE, REDEEMED_SHIFT,"
                + " INVOICE_NUMBER, INVOICE_DATE, INVOICE_AMOUNT, VOUCHER_PHOTO, SUM_VOUCHER_AMOUNT, CREATION_USER_ID,"
                + " CREATION_DATETIME) VALUES ('VT1', 1, ?, 'SH/1', 'SPIV/1', ?, 170000, x'00', 50000, 'E001', ?)",
                new Object[]{NOW, NOW, NOW});
        stock(ctx, "OLI", "10");
        stock(ctx, "JASA", "5");

        SalesDBHelper sales = new SalesDBHelper(ctx);
        sales.InsertSales(header("0"), line("OLI", "50000", "3"));
        sales.InsertSales(header("0"), line("JASA", "20000", "1"));
        sales.UpdateSales0(header("SPIV/1"), "");

        SQLiteDatabase db = sales.getReadableDatabase();
        assertRows(db, "SELECT SEQUENCE, PAYMENT_TYPE, PAYMENT_REF_NO, AMOUNT FROM tSalesPayment"
                        + " WHERE SALES_DOC_NO = 'SPIV/1' ORDER BY SEQUENCE",
                "1|CASH|0|170000", "2|VOUCHER|VT1|50000");
        assertRows(db, "SELECT TRANS_TYPE, KEY_1, KEY_2, SYNC_STATUS FROM tSyncLog", "SALES|SPIV/1|E001|0");
        assertRows(db, "SELECT ITEM_CODE, CURRENT_STOCK FROM tStockCurrent ORDER BY ITEM_CODE", "JASA|5", "OLI|7");
        assertRows(db, "SELECT ITEM_CODE, QUANTITY FROM tStockMovement WHERE REF_MOVEMENT_TYPE = 'SL'"
                + " AND REF_DOC_NO = 'SPIV/1' ORDER BY ITEM_CODE", "JASA|1", "OLI|3");
        assertRows(db, "SELECT COUNT(*) FROM tsales1 WHERE SALES_DOC_NO = '0'", "0");
    }

    private static void assertRows(SQLiteDatabase db, String sql, String... expected) {
        Cursor c = db.rawQuery(sql, null);
        StringBuilder actual = new StringBuilder();
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) {
                actual.append(i == 0 ? "" : "|").append(c.getString(i));
            }
            actual.append('\n');
        }
        c.close();
        assertEquals(expected.length == 0 ? "" : String.join("\n", expected) + "\n", actual.toString());
    }
}
