package id.co.dravavel.ipev2.Pages.Shift;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.sql.Timestamp;

import id.co.dravavel.ipev2.Camera.CameraActivity;
import id.co.dravavel.ipev2.DBHelper.EmployeeDBHelper;
import id.co.dravavel.ipev2.DBHelper.GeneralDBHelper;
import id.co.dravavel.ipev2.DBHelper.GeneralVariableDBHelper;
import id.co.dravavel.ipev2.DBHelper.ItemDBHelper;
import id.co.dravavel.ipev2.DBHelper.ToolsLocationGroupDBHelper;
import id.co.dravavel.ipev2.DBHelper.ToolsPackageDBHelper;
import id.co.dravavel.ipev2.Model.Employee0Model;
import id.co.dravavel.ipev2.Model.Employee1Model;
import id.co.dravavel.ipev2.Model.GeneralVariableModel;
import id.co.dravavel.ipev2.Model.ItemModel;
import id.co.dravavel.ipev2.Model.ToolsLocationGroupModel;
import id.co.dravavel.ipev2.Model.ToolsPackageModel;
import id.co.dravavel.ipev2.R;
import id.co.dravavel.ipev2.StartTest;
import id.co.dravavel.ipev2.TestData;

/** What an employee does on the shift screen, and the master data the screen reads. */
class ShiftSteps {

    /** Logged-in employee E001 of site S001, a receiver E002, shift limits, a tools package, parts. */
    static void masterData(Context ctx) throws Exception {
        TestData.loggedIn(ctx);
        SQLiteDatabase db = new GeneralDBHelper(ctx).getWritableDatabase();
        db.execSQL("UPDATE mSite SET TOOLS_PACKAGE_ID = 'PK1'");

        Employee0Model e0 = new Employee0Model();
        e0.setEMP_NO("E002");
        e0.setRECORD_STATUS("A");
        e0.setEMP_NAME("Sari");
        EmployeeDBHelper emp = new EmployeeDBHelper(ctx);
        emp.insertEmployee(e0);
        Employee1Model e1 = new Employee1Model();
        e1.setEMP_NO("E002");
        e1.setSITE_CODE(TestData.SITE);
        e1.setRECORD_STATUS("A");
        emp.insertEmployee1(e1);

        GeneralVariableDBHelper vars = new GeneralVariableDBHelper(ctx);
        String[][] limits = {{"SHIFT_TOTALIZER_DEVIASI_OPEN", "1"}, {"SHIFT_TOTALIZER_DEVIASI_CLOSE", "5000"},
                {"SHIFT_TOTALIZER_DEVIASI_AMOUNT_BBM", "10000"}, {"SHIFT_TOTALIZER_DEVIASI_AMOUNT_PART", "10000"}};
        for (String[] limit : limits) {
            GeneralVariableModel var = new GeneralVariableModel();
            var.setCOMPANY_CODE("0");
            var.setSITE_CODE(TestData.SITE);
            var.setVARIABLE(limit[0]);
            var.setVALUE(limit[1]);
            vars.insertGenVariable(var);
        }

        ToolsLocationGroupModel group = new ToolsLocationGroupModel();
        group.setRECORD_STATUS("A");
        group.setTOOLS_LOCATION_GROUP("G1");
        group.setDESCRIPTION("Area Pompa");
        new ToolsLocationGroupDBHelper(ctx).insertToolsLocation(group);
        String[][] parts = {{"T01", "TO", "Selang"}, {"T02", "TO", "APAR"}, {"P01", "SP", "Oli Mesin"}, {"P02", "SP", "Busi"}};
        for (String[] part : parts) {
            ItemModel item = new ItemModel("");
            item.setRECORD_STATUS("A");
            item.setITEM_CODE(part[0]);
            item.setITEM_CLASS(part[1]);
            item.setITEM_NAME(part[2]);
            item.setITEM_PHOTO(jpeg());
            new ItemDBHelper(ctx).insertItem(item);
            if (part[1].equals("TO")) {
                ToolsPackageModel tool = new ToolsPackageModel();
                tool.setRECORD_STATUS("A");
                tool.setTOOLS_PACKAGE_ID("PK1");
                tool.setDESCRIPTION("Paket 1");
                tool.setITEM_CODE(part[0]);
                tool.setLOCATION("L" + part[0]);
                tool.setLOCATION_GROUP("G1");
                tool.setCREATION_DATETIME(new Timestamp(System.currentTimeMillis()));
                new ToolsPackageDBHelper(ctx).insertToolsPackage(tool);
            }
        }
    }

    static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 40, out);
        return out.toByteArray();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void next(Activity shift) {
        shift.findViewById(R.id.btnStart).performClick();
        idle();
    }

    /** The four site photos from the camera app, then both totalizers from CameraActivity. */
    static void photos(Activity shift, String nozzle1, String nozzle2) {
        ShadowActivity screen = shadowOf(shift);
        for (int id : new int[]{R.id.imgSite1, R.id.imgSite2, R.id.imgSite3, R.id.imgSite4}) {
            shift.findViewById(id).performClick();
            ShadowActivity.IntentForResult camera = screen.getNextStartedActivityForResult();
            screen.receiveResult(camera.intent, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888)));
        }
        String[] typed = {nozzle1, nozzle2};
        for (int nozzle = 1; nozzle <= 2; nozzle++) {
            shift.findViewById(nozzle == 1 ? R.id.imgNozzle1 : R.id.imgNozzle2).performClick();
            ShadowActivity.IntentForResult camera = screen.getNextStartedActivityForResult();
            assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
            assertEquals("camera" + nozzle, camera.intent.getStringExtra("key"));
            // no connection for the OCR: the reading is typed
            screen.receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("totalizerNom", "")
                    .putExtra("ocrFlag", "0").putExtra("bmp1", jpeg()).putExtra("bmp2", jpeg()));
            ((EditText) shift.findViewById(nozzle == 1 ? R.id.edtNozzle1 : R.id.edtNozzle2)).setText(typed[nozzle - 1]);
        }
    }

    /** Ticks (or unticks) R (rusak) or H (hilang) for a tool of the first group. */
    static void tool(Activity shift, int child, int box) {
        ExpandableListView tools = shift.findViewById(R.id.listTools);
        tools.expandGroup(0);
        idle();
        View row = tools.getChildAt(1 + child);
        ((CheckBox) row.findViewById(box)).performClick();
        idle();
    }

    static void stock(Activity shift, String quantity) {
        idle();
        ListView items = shift.findViewById(R.id.listStock);
        for (int i = 0; i < items.getChildCount(); i++) {
            ((EditText) items.getChildAt(i).findViewById(R.id.txtStock)).setText(quantity);
        }
    }

    /** Presses + on a denomination row (0 = 100000, 1 = 50000, ...). */
    static void count(Activity shift, int row, int sheets) {
        idle();
        GridView grid = shift.findViewById(R.id.gridCash);
        View up = grid.getChildAt(row).findViewById(R.id.btnStockUp);
        for (int i = 0; i < sheets; i++) {
            up.performClick();
        }
    }

    static void save(Activity shift) {
        shift.findViewById(R.id.btnSimpan).performClick();
        idle();
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        StartTest.idleUntil(done);
    }
}
