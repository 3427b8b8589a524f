/*
 * Tests the document numbers SrcDocDBHelper.GetDocNo hands out for the receipt source "GRPO". A
 * counter row from last month must not carry into this month, and each site keeps its own counter.
 * Every test first stores the format row through receiptNumbers, then seeds counter rows with
 * counter. It then compares GetDocNo's results with a prefix built from today's date.
 */
package id.co.dravavel.ipev2.DBHelper;

import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import id.co.dravavel.ipev2.Model.SrcDoc0Model;
import id.co.dravavel.ipev2.Model.SrcDoc1Model;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SrcDocNumberTest {

    /** The receipt number format, "GR/" with year, month and a five-digit count. */
    private static SrcDocDBHelper receiptNumbers() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Opens the app database first, so its tables are created before the helper inserts into
        // them.
        new GeneralDBHelper(ctx).getWritableDatabase();
        SrcDocDBHelper helper = new SrcDocDBHelper(ctx);

        SrcDoc0Model format = new SrcDoc0Model();
        format.setCOMPANY_CODE("0");
        format.setSOURCE_CODE("GRPO");
        format.setSRC_DOC_TEXT("GR");
        // Going by the assertions, this format yields "GR/" plus a two-digit year and month, then
        // a five-digit count. In March 2024 the first number would be GR/2403/00001.
        format.setDOC_FORMAT("@SD/@Y2@M2/@N5");
        helper.InsertSrcDoc0(format);
        return helper;
    }

    private static SrcDoc1Model counter(String site, Calendar month, int lastDocNo) {
        SrcDoc1Model row = new SrcDoc1Model();
        row.setCOMPANY_CODE("0");
        row.setSITE_CODE(site);
        row.setSOURCE_CODE("GRPO");
        row.setPERIOD_YEAR(String.valueOf(month.get(Calendar.YEAR)));
        // Calendar.MONTH counts from 0, hence the +1. The result is zero-padded, so March is
        // stored as "03".
        row.setPERIOD_MONTH(String.format("%02d", month.get(Calendar.MONTH) + 1));
        row.setLAST_DOC_NO(lastDocNo);
        return row;
    }

    @Test
    public void numberingStartsAgainInANewMonthAndCountsUp() {
        SrcDocDBHelper helper = receiptNumbers();
        Calendar now = Calendar.getInstance();
        Calendar last = (Calendar) now.clone();
        // Subtracting a month also rolls the year back, so January 2025 gives a December 2024
        // counter.
        last.add(Calendar.MONTH, -1);
        SrcDoc1Model lastMonth = counter("S01", last, 41);
        helper.InsertSrcDoc1(lastMonth);

        String prefix = String.format("GR/%02d%02d/", now.get(Calendar.YEAR) % 100, now.get(Calendar.MONTH) + 1);
        // This month has no counter row, so numbering starts at 00001. The second call counts up
        // to 00002.
        assertEquals(prefix + "00001", helper.GetDocNo("0", "GRPO", "S01"));
        assertEquals(prefix + "00002", helper.GetDocNo("0", "GRPO", "S01"));

        // Last month's row must still hold 41, which shows that starting a new month did not reuse
        // or overwrite it.
        Cursor c = helper.getReadableDatabase().rawQuery(
                "SELECT LAST_DOC_NO FROM mSrcDoc1 WHERE PERIOD_MONTH = ? AND PERIOD_YEAR = ?",
                new String[]{lastMonth.getPERIOD_MONTH(), lastMonth.getPERIOD_YEAR()});
        c.moveToFirst();
        assertEquals(41, c.getInt(0));
        c.close();
    }

    @Test
    public void aNumberTakenForOneSiteLeavesTheOtherSitesCounter() {
        SrcDocDBHelper helper = receiptNumbers();
        Calendar now = Calendar.getInstance();
        // S02 already stands at 7 this month, so its next number is 00008. S01 has no row and
        // starts at 00001, which shows the two counters are separate.
        helper.InsertSrcDoc1(counter("S02", now, 7));

        String prefix = String.format("GR/%02d%02d/", now.get(Calendar.YEAR) % 100, now.get(Calendar.MONTH) + 1);
        assertEquals(prefix + "00001", helper.GetDocNo("0", "GRPO", "S01"));
        assertEquals(prefix + "00008", helper.GetDocNo("0", "GRPO", "S02"));
    }
}
