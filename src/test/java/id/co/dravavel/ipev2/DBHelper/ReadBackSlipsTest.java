package id.co.dravavel.ipev2.DBHelper;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.sql.Timestamp;

import id.co.dravavel.ipev2.Model.GoodsReceipt0Model;
import id.co.dravavel.ipev2.Model.TransferOrder0Model;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ReadBackSlipsTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        new GeneralDBHelper(ctx).getWritableDatabase();
    }

    @Test
    public void receiptListReadsShiftOperatorAndTotal() {
        GoodsReceipt0Model gm = new GoodsReceipt0Model();
        gm.setSITE_CODE("S01");
        gm.setGR_DOC_NO("GR/1");
        gm.setGR_STATUS("20");
        gm.setGR_DATE("2024-05-02 10:00:00.0");
        gm.setSHIFT_NO("SH/1");
        gm.setOPERATOR_ID("E001");
        gm.setREF_COMPANY_CODE("");
        gm.setREF_DOC_NO("TO/1");
        gm.setLONGITUDE("106.8");
        gm.setLATITUDE("-6.2");
        gm.setTOTAL_AFTER_VAT("150000");
        GoodsReceiptDBHelper helper = new GoodsReceiptDBHelper(ctx);
        helper.insertGoodReceive0(gm, "GRPO");

        GoodsReceipt0Model read = helper.SellectAllDataGRPO("GR_DOC_NO = 'GR/1'").get(0);
        assertEquals("SH/1", read.SHIFT_NO);
        assertEquals("E001", read.OPERATOR_ID);
        assertEquals("150000", read.TOTAL_AFTER_VAT);
    }

    @Test
    public void transferOrderHeaderReadsEachColumnIntoItsField() {
        TransferOrder0Model to = new TransferOrder0Model();
        to.setHO_COMPANY_CODE("C1");
        to.setHO_TO_DOC_NO("TO/1");
        to.setHO_TO_DATE("2024-05-01 08:00:00.0");
        to.setHO_TO_STATUS("10");
        to.setORIGIN_SITE_CODE("HO");
        to.setHO_TO_TRIP_CODE("TRIP9");
        to.setDESTINATION_SITE_CODE("S01");
        to.setCREATION_USER_ID("U1");
        to.setCREATION_DATETIME("2024-05-01 08:00:00.0");
        TransferOrderDBHelper helper = new TransferOrderDBHelper(ctx);
        helper.insertTO0(to);

        TransferOrder0Model read = helper.selectTO0("HO_TO_DOC_NO = 'TO/1'").get(0);
        assertEquals("HO", read.ORIGIN_SITE_CODE);
        assertEquals("TRIP9", read.HO_TO_TRIP_CODE);
        assertEquals("S01", read.DESTINATION_SITE_CODE);
        assertEquals("U1", read.CREATION_USER_ID);
        assertEquals("2024-05-01 08:00:00.0", read.CREATION_DATETIME);
    }

    @Test
    public void flagSyncTableExistsInTheFileGeneralCreated() {
        FlagSyncDBHelper helper = new FlagSyncDBHelper(ctx);
        FlagSyncDBHelper.FlagSyncModel fm = new FlagSyncDBHelper.FlagSyncModel();
        fm.setFlag("0");
        fm.setStatus("Sync OK");
        fm.setSyncDate(Timestamp.valueOf("2024-05-02 10:00:00.0"));
        helper.insertFlagSync(fm);

        assertEquals("Sync OK", helper.selectFlagSyncAll().get(0).getStatus());
    }
}
