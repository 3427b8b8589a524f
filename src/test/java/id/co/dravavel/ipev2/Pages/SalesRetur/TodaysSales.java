package id.co.dravavel.ipev2.Pages.SalesRetur;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.sql.Timestamp;

import id.co.dravavel.ipev2.DBHelper.GeneralDBHelper;
import id.co.dravavel.ipev2.DBHelper.ItemDBHelper;
import id.co.dravavel.ipev2.DBHelper.PriceListDBHelper;
import id.co.dravavel.ipev2.DBHelper.SalesDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.DBHelper.StockCurrentDBHelper;
import id.co.dravavel.ipev2.Model.ItemModel;
import id.co.dravavel.ipev2.Model.PriceListModel;
import id.co.dravavel.ipev2.Model.Sales0Model;
import id.co.dravavel.ipev2.Model.Sales1Model;
import id.co.dravavel.ipev2.Model.ShiftModel;
import id.co.dravavel.ipev2.Model.StockCurrentModel;
import id.co.dravavel.ipev2.TestData;

/** Data for the sales return and claim tests: shift SH/1 open today, two parts in stock, sales made as the sales screen makes them. */
public class TodaysSales {

    /** Shift SH/1 of E001 opened now; OLI01 (45,000, stock 10) and BAN02 (30,000, stock 5); sales SPIV/2 (Andi, BAN02) and SPIV/3 (Sari, OLI01 x2). */
    public static void shiftPartsAndTwoSales(Context app) {
        Timestamp now = new Timestamp(System.currentTimeMillis());
        ShiftModel shift = new ShiftModel();
        shift.setSITE_CODE(TestData.SITE);
        shift.setSHIFT_NO("SH/1");
        shift.setSHIFT_TRANS_TYPE("SHIFT_IN");
        shift.setSHIFT_STATUS("20");
        shift.setEMP_NO(TestData.EMP_NO);
        shift.setTIMESTAMP(now);
        shift.setCREATION_USER_ID(TestData.EMP_NO);
        shift.setCREATION_DATETIME(now);
        new ShiftDBHelper(app).insertShift(shift);
        part(app, "OLI01", "Oli Mesin", "45000", "10");
        part(app, "BAN02", "Ban Dalam", "30000", "5");
        sell(app, "Andi", "BAN02");
        sell(app, "Sari", "OLI01", "OLI01");
    }

    private static void part(Context app, String code, String name, String price, String stock) {
        ItemModel item = new ItemModel(code);
        item.setRECORD_STATUS("A");
        item.setITEM_CLASS("SP");
        item.setITEM_NAME(name);
        item.setSTOCK_KEEPING("PCS");
        item.setITEM_PHOTO(new byte[]{1});
        new ItemDBHelper(app).insertItem(item);
        PriceListModel pl = new PriceListModel();
        pl.setRECORD_STATUS("A");
        pl.setSITE_CODE(TestData.SITE);
        pl.setITEM_CODE(code);
        pl.setEFF_DATE("2024-01-01 00:00:00.0");
        pl.setPRICE_AMOUNT(price);
        new PriceListDBHelper(app).insertPriceList(pl);
        StockCurrentModel sc = new StockCurrentModel();
        sc.setSITE_CODE(TestData.SITE);
        sc.setITEM_CODE(code);
        sc.setCURRENT_STOCK(stock);
        sc.setONHOLD_STOCK("0");
        sc.setCREATION_USER_ID("HO");
        sc.setCREATION_DATETIME(new Timestamp(System.currentTimeMillis()));
        new StockCurrentDBHelper(app).insertStockCurrent(sc);
    }

    /** What the sales screen does: each pick goes into cart '0' (InsertSales), checkout books it (UpdateSales0). */
    public static void sell(Context app, String customer, String... items) {
        SalesDBHelper db = new SalesDBHelper(app);
        Timestamp now = new Timestamp(System.currentTimeMillis());
        double total = 0;
        for (String code : items) {
            double price = new ItemDBHelper(app).getPriceByCode(TestData.SITE, code, now);
            total += price;
            Sales1Model line = new Sales1Model();
            line.setSITE_CODE(TestData.SITE);
            line.setSALES_DOC_NO("0");
            line.setITEM_CODE(code);
            line.setUNIT_PRICE(String.valueOf(price));
            line.setQUANTITY("1");
            line.setCREATION_USER_ID(TestData.EMP_NO);
            line.setCREATION_DATETIME(String.valueOf(now));
            db.InsertSales(header("0", "10", now, 0), line);
        }
        Sales0Model sale = header(db.SalesNnumber(), "20", now, total);
        sale.setCUSTOMER_NAME(customer);
        sale.setTNKB("B1234XY");
        sale.setCUSTOMER_HP("0812");
        db.UpdateSales0(sale, "");
    }

    private static Sales0Model header(String docNo, String status, Timestamp now, double total) {
        Sales0Model h = new Sales0Model(docNo);
        h.setSITE_CODE(TestData.SITE);
        h.setSALES_STATUS(status);
        h.setSALES_DATE(now);
        h.setREF_SITE_CODE("");
        h.setREF_DOC_NO("");
        h.setSHIFT_NO("SH/1");
        h.setOPERATOR_ID(TestData.EMP_NO);
        h.setLONGITUDE("0");
        h.setLATITUDE("0");
        h.setTOTAL_DISCOUNT_AMOUNT("0");
        h.setTOTAL_BEFORE_DISC(String.valueOf(total));
        h.setTOTAL_AFTER_DISC(String.valueOf(total));
        h.setTOTAL_VAT("0");
        h.setTOTAL_AFTER_VAT(String.valueOf(total));
        h.setROUNDING("0");
        h.setCUSTOMER_NAME("");
        h.setTNKB("");
        h.setCUSTOMER_HP("");
        h.setCREATION_USER_ID(TestData.EMP_NO);
        h.setCREATION_DATETIME(String.valueOf(now));
        h.setCHANGE_USER_ID(TestData.EMP_NO);
        h.setCHANGE_DATETIME(String.valueOf(now));
        return h;
    }

    /** Query result, one line a row, columns joined with '|'. */
    public static String rows(Context app, String sql) {
        Cursor c = new GeneralDBHelper(app).getReadableDatabase().rawQuery(sql, null);
        StringBuilder out = new StringBuilder();
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) out.append(i == 0 ? "" : "|").append(c.getString(i));
            out.append('\n');
        }
        c.close();
        return out.toString();
    }

    /** The texts of the latest dialog, in order, each in brackets. */
    public static String shownDialog() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Every text of a view tree, in order, each in brackets. */
    public static String texts(View v) {
        if (v instanceof TextView) return "[" + ((TextView) v).getText() + "]";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }
}
