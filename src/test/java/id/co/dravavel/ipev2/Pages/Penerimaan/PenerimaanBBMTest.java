package id.co.dravavel.ipev2.Pages.Penerimaan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import id.co.dravavel.ipev2.MainActivity;
import id.co.dravavel.ipev2.R;

/** A fuel delivery received from Home: the receipt, its sync row, the closed TO and the tank stock. */
@RunWith(RobolectricTestRunner.class)
public class PenerimaanBBMTest {
    private Application app;
    private PenerimaanActivity screen;

    @Before
    public void fuelOrder() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Station.openShift(app);
        Station.item(app, "110357", "MOGAS 92 RON");
        Station.transferOrder(app, "TO/BBM/1", "DEPOT", "S001", "110357", "8000");
        Station.stock(app, "110357", "1500");
    }

    private void tapRightIcon(int field) {
        TextView view = screen.findViewById(field);
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() - 1;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
    }

    private void password(String typed) {
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.editTextDialogUserInput)).setText(typed);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Station.idle();
    }

    @Test
    public void aScannedFuelOrderIsReceivedIntoTheTank() throws Exception {
        Intent open = Station.fromHome(app, R.id.actionPenerimaan);
        assertEquals(PenerimaanActivity.class.getName(), open.getComponent().getClassName());
        screen = Robolectric.buildActivity(PenerimaanActivity.class, open).setup().get();
        screen.findViewById(R.id.btnPenerimaanBBM).performClick();
        Station.idle();

        tapRightIcon(R.id.txtTo);
        Station.scanned(screen, "TO/BBM/1");
        ((EditText) screen.findViewById(R.id.txttrip)).setText("SPM-77");
        ((TextView) screen.findViewById(R.id.txtDrvr)).setText("Joko");
        ((TextView) screen.findViewById(R.id.txtTNKB)).setText("B 9001 XX");
        ((EditText) screen.findViewById(R.id.receiveQty)).setText("8000");
        assertEquals("1", Station.photo(screen, R.id.imgStruckPompa).getStringExtra("camera"));
        assertEquals("2", Station.photo(screen, R.id.imgDriver).getStringExtra("camera"));

        screen.findViewById(R.id.btnKonfirmasi).performClick();
        password("rahasia");

        assertEquals("S001|GR/00001|20|SH/1|E001|TO/BBM/1|SPM-77|Joko|B 9001 XX|1|1\n",
                Station.rows(app, "SELECT SITE_CODE, GR_DOC_NO, GR_STATUS, SHIFT_NO, OPERATOR_ID,"
                        + " REF_DOC_NO, TRIP_CODE, DRIVER_NAME, TRUCK_TNKB, PHOTO_DOCUMENT IS NOT NULL,"
                        + " PHOTO_DRIVER IS NOT NULL FROM tGoodsReceipt0"));
        assertEquals("GR/00001|1|110357|8000\n",
                Station.rows(app, "SELECT GR_DOC_NO, SEQUENCE, ITEM_CODE, RECEIVED_QUANTITY FROM tGoodsReceipt1"));
        assertEquals("GOODS_RECEIVE|GR/00001|E001|0\n",
                Station.rows(app, "SELECT TRANS_TYPE, KEY_1, KEY_2, SYNC_STATUS FROM tSyncLog"));
        assertEquals("20\n", Station.rows(app, "SELECT HO_TO_STATUS FROM tTransferOrder0"));
        assertEquals("GR|GR/00001|110357|8000\n",
                Station.rows(app, "SELECT REF_MOVEMENT_TYPE, REF_DOC_NO, ITEM_CODE, QUANTITY FROM tStockMovement"));
        assertEquals("110357|9500\n", Station.rows(app, "SELECT ITEM_CODE, CURRENT_STOCK FROM tStockCurrent"));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
