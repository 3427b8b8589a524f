/*
 * Walks an attendant through a four-step shift opening or closing on one screen, switching panels
 * as step moves from 0 to 3 on each press of btnStart. onCreate decides the direction: it closes a
 * shift that is open, or else opens a new shift or resumes a draft. It also picks the shift number
 * and owner, and makes sure a draft row exists. Captures come back through onActivityResult, where
 * site photos are stored at once and totalizer crops wait in the temporary nozzle table until
 * saveTotalizer validates and moves them. The shiftNo and transType chosen in onCreate key every
 * later read and write.
 */
package id.co.dravavel.ipev2.Pages.Shift;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import id.co.dravavel.ipev2.Adapter.ExpandablesListAdapters;
import id.co.dravavel.ipev2.Adapter.ShiftStockAdapterNew;
import id.co.dravavel.ipev2.Camera.CameraActivity;
import id.co.dravavel.ipev2.DBHelper.ItemDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftPhotoDBHelper;
import id.co.dravavel.ipev2.DBHelper.TmpCaptureNozzleDBHelper;
import id.co.dravavel.ipev2.Helper.UserSessionManager;
import id.co.dravavel.ipev2.Helper.Validation.TimeValidation;
import id.co.dravavel.ipev2.Helper.Validation.ValidateShift;
import id.co.dravavel.ipev2.Helper.snackBarMessage;
import id.co.dravavel.ipev2.Model.ItemModel;
import id.co.dravavel.ipev2.Model.ShiftModel;
import id.co.dravavel.ipev2.Model.ShiftPhotoModel;
import id.co.dravavel.ipev2.Model.ToolsLocationGroupModel;
import id.co.dravavel.ipev2.Model.ToolsPackageModel;
import id.co.dravavel.ipev2.R;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Opens a shift, or closes the open one. Both go through the same steps: site photos and pump
 * totalizers, tools check, stock count, then the cash count in ShiftCashBBMPartsFragment. The
 * shift row is written as a draft (status 10) first, and the steps save against it.
 */
public class ShiftActivity extends AppCompatActivity {

    /**
     * Preference file shared with the step adapters; separate from the "UserSessionPref" file that
     * the logged-in user is read from.
     */
    private static final String SHARED_PREF_NAME = "myPref";
    // the fuel item whose price makes the fuel bill (as on the redeem and fuel receipt screens)
    private static final String FUEL_ITEM = "110357";

    Context context;
    View rootView;
    UserSessionManager session;
    ShiftDBHelper dbShift;
    ShiftPhotoDBHelper dbPhoto;
    TmpCaptureNozzleDBHelper dbTmp;
    ValidateShift validate;
    snackBarMessage msg;

    /**
     * The logged-in user. Every draft, photo and update record stamps empNo as creator or changer,
     * while the shift itself belongs to shiftEmpNo.
     */
    String empNo = "", empName = "", siteCode = "";
    /**
     * When closing, the owner comes from the open shift and can differ from the logged-in user.
     */
    String shiftNo, shiftEmpNo, shiftEmpName;
    // StatusShift "KELUAR" closes the shift, "MASUK" opens one
    String statusShift, transType;
    /**
     * 0 photos and totalizers, 1 tools, 2 stock, 3 cash. btnStart's handler reads it to choose the
     * next action, and each show method advances it.
     */
    int step = 0;

    TextView txtShiftTrans, txtShiftDesc, txtShiftNo, txtShiftEmp, btnStart, txtValidate;
    View panelFoto, panelTools, panelStock, shiftContainer;
    ExpandableListView listTools;
    ListView listStock;

    // site photos use SEQUENCE 1-4, the totalizer photos of nozzle 1 and 2 use 5 and 6; the
    // arrays are indexed by sequence and by nozzle number
    ImageView[] imgSite = new ImageView[5];
    /**
     * Index 0 is never used in these arrays, so nozzle numbers 1 and 2 index them directly.
     */
    ImageView[] imgNozzle = new ImageView[3];
    EditText[] edtNozzle = new EditText[3];
    TextView[] txtOcr = new TextView[3];
    /**
     * OCR outcome per nozzle, filled from CameraActivity's result or from a reloaded draft; "1"
     * means the recognised value is used instead of the typed one.
     */
    String[] ocrFlag = new String[3];
    String[] ocrVal = new String[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shift);
        context = this;
        getSupportActionBar().setTitle("Shift");

        rootView = findViewById(R.id.shiftRoot);
        txtShiftTrans = findViewById(R.id.txtShiftTrans);
        txtShiftDesc = findViewById(R.id.txtShiftDesc);
        txtShiftNo = findViewById(R.id.txtShiftNo);
        txtShiftEmp = findViewById(R.id.txtShiftEmp);
        btnStart = findViewById(R.id.btnStart);
        txtValidate = findViewById(R.id.txtValidate);
        panelFoto = findViewById(R.id.panelFoto);
        panelTools = findViewById(R.id.panelTools);
        panelStock = findViewById(R.id.panelStock);
        shiftContainer = findViewById(R.id.shift_container);
        listTools = findViewById(R.id.listTools);
        listStock = findViewById(R.id.listStock);
        imgSite[1] = findViewById(R.id.imgSite1);
        imgSite[2] = findViewById(R.id.imgSite2);
        imgSite[3] = findViewById(R.id.imgSite3);
        imgSite[4] = findViewById(R.id.imgSite4);
        imgNozzle[1] = findViewById(R.id.imgNozzle1);
        imgNozzle[2] = findViewById(R.id.imgNozzle2);
        edtNozzle[1] = findViewById(R.id.edtNozzle1);
        edtNozzle[2] = findViewById(R.id.edtNozzle2);
        txtOcr[1] = findViewById(R.id.txtOcrNozzle1);
        txtOcr[2] = findViewById(R.id.txtOcrNozzle2);

        session = new UserSessionManager(context);
        // Missing session keys default to empty strings.
        SharedPreferences sp = getSharedPreferences("UserSessionPref", session.PRIVATE_MODE);
        empNo = sp.getString("empNo", "");
        empName = sp.getString("empName", "");
        siteCode = sp.getString("siteCode", "");

        dbShift = new ShiftDBHelper(context);
        dbPhoto = new ShiftPhotoDBHelper(context);
        dbTmp = new TmpCaptureNozzleDBHelper(context);
        validate = new ValidateShift(rootView, context);
        msg = new snackBarMessage();
        TimeValidation timeValidation = new TimeValidation(rootView, context);

        // An open shift (SHIFT_IN 20 without SHIFT_OUT 20) is closed here by the employee who
        // opened it; otherwise a new shift is opened, or an opening left as a draft goes on.
        String openShiftEmp = validate.getEmployeeShift();
        String draftShiftEmp = validate.getDraftEmployeeShift();
        boolean timeValid;
        // An open shift takes priority: if both an open shift and a draft exist, the open one is
        // closed.
        if (!openShiftEmp.equals("")) {
            statusShift = "KELUAR";
            transType = "SHIFT_OUT";
            timeValid = timeValidation.closeShift();
            // The closing and draft branches both reuse the number returned by getLastShiftInCode,
            // so the closing row shares its shift number with its opening.
            shiftNo = dbShift.getLastShiftInCode("");
            // The employee text is "code - name": "E01 - X Y" splits to "E01", and substring(3 +
            // 3) gives "X Y". The substring keeps any further " - " inside the name.
            shiftEmpNo = openShiftEmp.split(" - ")[0];
            shiftEmpName = openShiftEmp.substring(shiftEmpNo.length() + 3);
        } else if (!draftShiftEmp.equals("")) {
            statusShift = "MASUK";
            transType = "SHIFT_IN";
            timeValid = timeValidation.openShift();
            shiftNo = dbShift.getLastShiftInCode("");
            shiftEmpNo = draftShiftEmp.split(" - ")[0];
            shiftEmpName = draftShiftEmp.substring(shiftEmpNo.length() + 3);
        } else {
            statusShift = "MASUK";
            transType = "SHIFT_IN";
            timeValid = timeValidation.openShift();
            // Only a brand-new opening asks for a fresh shift number, and that shift belongs to
            // whoever is logged in.
            shiftNo = dbShift.getshiftNo();
            shiftEmpNo = empNo;
            shiftEmpName = empName;
        }

        // Outside the allowed time the screen stays inert: no draft, no preference, no labels or
        // listeners, and the start button is disabled.
        if (!timeValid) {
            btnStart.setEnabled(false);
            return;
        }

        // read by the tools, stock and cash adapters
        getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE).edit().putString("StatusShift", statusShift).commit();

        // The draft is inserted once per shift number and type; reopening the screen later resumes
        // it instead of adding a duplicate.
        if (!dbShift.cekExistShift(shiftNo, transType)) {
            insertDraft();
        }

        txtShiftTrans.setText(transType.equals("SHIFT_IN") ? "Buka Shift" : "Tutup Shift");
        // The description uses the date of this shift's SHIFT_IN row even when closing.
        txtShiftDesc.setText(dbShift.getShiftCount(dbShift.getdateShift(shiftNo, "SHIFT_IN")));
        txtShiftNo.setText(shiftNo);
        txtShiftEmp.setText(shiftEmpNo + " - " + shiftEmpName);

        // Runs only after the draft exists and shiftNo is set, since its query is keyed by them.
        // It refills images, typed readings and OCR state.
        loadDraftPhotos();

        // Site photos use the system camera with the sequence (1-4) as request code, so
        // onActivityResult knows which slot to fill.
        for (int i = 1; i <= 4; i++) {
            final int seq = i;
            imgSite[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), seq);
                }
            });
        }
        // Totalizer photos go through CameraActivity with request codes 5 and 6; the "camera1" or
        // "camera2" key tells it which nozzle is being shot.
        for (int i = 1; i <= 2; i++) {
            final int nozzle = i;
            imgNozzle[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CameraActivity.class);
                    intent.putExtra("key", "camera" + nozzle);
                    startActivityForResult(intent, nozzle + 4);
                }
            });
        }

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Step 0 advances only when saveTotalizer returns true, step 1 always advances,
                // and step 3 needs no branch because showCash hides the button.
                if (step == 0) {
                    if (saveTotalizer()) {
                        showTools();
                    }
                } else if (step == 1) {
                    showStock();
                } else if (step == 2) {
                    // ShiftStockAdapterNew writes "true" when a quantity is left empty
                    if (txtValidate.getText().toString().equals("true")) {
                        msg.msgAlert("Jumlah stock belum diisi semua", rootView);
                    } else {
                        showCash();
                    }
                }
            }
        });
    }

    /**
     * Quotes a value as an SQL string literal for the hand-built WHERE clauses, e.g. a'b becomes
     * 'a''b'. String.valueOf turns null into the text null before quoting.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Writes the draft row: status 10 and every total zero, stamped now, owned by shiftEmpNo and
     * created by the logged-in user.
     */
    public void insertDraft() {
        Timestamp now = new Timestamp(System.currentTimeMillis());
        ShiftModel sm = new ShiftModel();
        sm.setSITE_CODE(siteCode);
        sm.setSHIFT_NO(shiftNo);
        sm.setSHIFT_TRANS_TYPE(transType);
        sm.setSHIFT_STATUS("10");
        sm.setEMP_NO(shiftEmpNo);
        sm.setTIMESTAMP(now);
        sm.setSUM_CASHKEMBALIAN(0);
        sm.setSUM_CASHFUEL(BigDecimal.ZERO);
        sm.setSUM_CASHNONFUEL(BigDecimal.ZERO);
        sm.setSUM_SALESFUEL(BigDecimal.ZERO);
        sm.setSUM_SALESNONFUEL(BigDecimal.ZERO);
        sm.setSUM_BIAYA_OPERASIONAL(BigDecimal.ZERO);
        sm.setSUM_RETURNNONFUEL(BigDecimal.ZERO);
        sm.setFUEL_PRICE(BigDecimal.ZERO);
        sm.setFUEL_VOLUME(0.0);
        sm.setCREATION_USER_ID(empNo);
        sm.setCREATION_DATETIME(now);
        dbShift.insertShift(sm);
        // totalizer photos left from an earlier, unfinished capture
        dbTmp.DeletePhoto("");
    }

    /**
     * Shows the photos a draft already holds, with the totalizer readings typed for it.
     */
    public void loadDraftPhotos() {
        // Only rows for this shift number and type come back; the quoted literals keep a quote
        // inside a value from breaking the clause.
        List<ShiftPhotoModel> photos = dbShift.CheckDraftShift(" a.SHIFT_NO = " + sqlLiteral(shiftNo) + " AND a.SHIFT_TRANS_TYPE = " + sqlLiteral(transType));
        for (ShiftPhotoModel photo : photos) {
            Bitmap bmp = BitmapFactory.decodeByteArray(photo.SITE_PHOTO, 0, photo.SITE_PHOTO.length);
            // Sequences 1-4 fill a site slot, and 5 and 6 map to nozzles by subtracting 4
            // (sequence 6 gives nozzle 2). A nozzle row also restores its typed reading and OCR
            // state so saveTotalizer can reuse them.
            if (photo.SEQUENCE <= 4) {
                imgSite[photo.SEQUENCE].setImageBitmap(bmp);
            } else {
                int nozzle = photo.SEQUENCE - 4;
                imgNozzle[nozzle].setImageBitmap(bmp);
                edtNozzle[nozzle].setText(photo.NOZZLE);
                ocrFlag[nozzle] = photo.OCR_FLAG;
                ocrVal[nozzle] = photo.OCR_VAL;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or a result without data, leaves everything as it was.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        // Request codes 1-4 are site photos from the system camera, whose "data" extra is a
        // bitmap; higher codes are totalizers from CameraActivity.
        if (requestCode <= 4) {
            Bitmap bmp = (Bitmap) data.getExtras().get("data");
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Quality 40 JPEG keeps the stored blob small; the compressed bytes, not the bitmap
            // shown, are what gets saved.
            bmp.compress(Bitmap.CompressFormat.JPEG, 40, stream);

            ShiftPhotoModel sp = newPhoto("SHIFT_SITE", requestCode);
            sp.setSITE_PHOTO(stream.toByteArray());
            // a site photo has no reading; the upload needs these as text
            sp.setNOZZLE("");
            sp.setOCR_VAL("");
            sp.setOCR_FLAG("");
            // Saved immediately, so the site-photo check in saveTotalizer and a later reload both
            // find it.
            savePhoto(sp);
            imgSite[requestCode].setImageBitmap(bmp);
        } else {
            // CameraActivity: the totalizer crop (bmp1) is kept until the reading is saved
            int nozzle = requestCode - 4;
            byte[] img = data.getByteArrayExtra("bmp1");
            TmpCaptureNozzleDBHelper.fotoModel foto = new TmpCaptureNozzleDBHelper.fotoModel();
            foto.setSEQUENCE(nozzle);
            foto.setIMG_PHOTO(img);
            // Deleting this nozzle's row first keeps at most one pending crop per nozzle, so a
            // retake replaces the earlier shot.
            dbTmp.DeletePhoto("SEQUENCE = " + nozzle);
            dbTmp.InsertPhoto(foto);

            // OCR state lives only in memory until saveTotalizer copies it into the photo row.
            // Missing extras leave it null, which saveTotalizer turns into empty text.
            ocrFlag[nozzle] = data.getStringExtra("ocrFlag");
            ocrVal[nozzle] = data.getStringExtra("totalizerNom");
            // The recognised number is shown only when OCR succeeded ("1"); otherwise the label is
            // cleared.
            txtOcr[nozzle].setText("1".equals(ocrFlag[nozzle]) ? "Konversi Foto: " + ocrVal[nozzle] : "");
            imgNozzle[nozzle].setImageBitmap(BitmapFactory.decodeByteArray(img, 0, img.length));
        }
    }

    /**
     * Fills the key columns shared by every photo row: site, shift number, transaction type, photo
     * type and sequence. Callers add the image and reading.
     */
    public ShiftPhotoModel newPhoto(String photoType, int sequence) {
        ShiftPhotoModel sp = new ShiftPhotoModel();
        sp.setSITE_CODE(siteCode);
        sp.setSHIFT_NO(shiftNo);
        sp.setSHIFT_TRANS_TYPE(transType);
        sp.setPHOTO_TYPE(photoType);
        sp.setSEQUENCE(sequence);
        return sp;
    }

    /**
     * Upsert keyed by transaction type, shift number and sequence. A retake updates the row and
     * stamps the change user; a first shot inserts it and stamps the creator.
     */
    public void savePhoto(ShiftPhotoModel sp) {
        Timestamp now = new Timestamp(System.currentTimeMillis());
        if (dbPhoto.cekExistPhoto(transType, shiftNo, sp.getSEQUENCE())) {
            sp.setCHANGE_USER_ID(empNo);
            sp.setCHANGE_DATETIME(now);
            dbPhoto.updateShiftPhoto(sp);
        } else {
            sp.setCREATION_USER_ID(empNo);
            sp.setCREATION_DATETIME(now);
            dbPhoto.insertPhotoShift(sp);
        }
    }

    /**
     * Step 1. Needs the four site photos and both totalizers, checks the readings against the
     * last closing (opening) or this shift's opening (closing), then saves them. On closing the
     * fuel volume, price and bill go into the draft for the cash step.
     */
    public boolean saveTotalizer() {
        // All four site photos must already be in the photo table, which onActivityResult ensures
        // as each one is taken.
        for (int seq = 1; seq <= 4; seq++) {
            if (!dbPhoto.cekExistPhoto(transType, shiftNo, seq)) {
                msg.msgAlert("Mohon lengkapi foto lokasi", rootView);
                return false;
            }
        }

        ShiftPhotoModel[] totalizer = new ShiftPhotoModel[3];
        double[] value = new double[3];
        // For each nozzle the image is taken from a pending crop first, then from a row already
        // saved for this shift; with neither, the step stops.
        for (int nozzle = 1; nozzle <= 2; nozzle++) {
            ShiftPhotoModel sp = newPhoto("SHIFT_TOTALIZER", nozzle + 4);
            List<TmpCaptureNozzleDBHelper.fotoModel> captured = dbTmp.selectFotoTotalizer("SEQUENCE = " + nozzle);
            if (!captured.isEmpty()) {
                sp.setSITE_PHOTO(captured.get(0).getIMG_PHOTO());
            } else if (dbPhoto.cekExistPhoto(transType, shiftNo, nozzle + 4)) {
                // Takes the first saved row for this shift's nozzle sequence.
                sp.setSITE_PHOTO(dbPhoto.selectShiftPhoto(" SHIFT_NO = " + sqlLiteral(shiftNo) + " AND SHIFT_TRANS_TYPE = " + sqlLiteral(transType) + " AND SEQUENCE = " + (nozzle + 4)).get(0).SITE_PHOTO);
            } else {
                msg.msgAlert("Mohon foto totalizer nozzle " + nozzle, rootView);
                return false;
            }
            // The typed reading is trimmed before checkNozzle judges it, and a rejection stops the
            // step before anything is saved.
            sp.setNOZZLE(edtNozzle[nozzle].getText().toString().trim());
            sp.setOCR_FLAG(ocrFlag[nozzle] == null ? "" : ocrFlag[nozzle]);
            sp.setOCR_VAL(ocrVal[nozzle] == null ? "" : ocrVal[nozzle]);
            if (!dbPhoto.checkNozzle(sp)) {
                msg.msgAlert("Mohon isi angka totalizer nozzle " + nozzle, rootView);
                return false;
            }
            // the photo reading counts when OCR passed, else the typed one
            value[nozzle] = Double.parseDouble(sp.getOCR_FLAG().equals("1") ? sp.getOCR_VAL() : sp.getNOZZLE());
            totalizer[nozzle] = sp;
        }

        // Tells the validators whether each reading came from OCR.
        boolean scan1 = "1".equals(ocrFlag[1]);
        boolean scan2 = "1".equals(ocrFlag[2]);
        // Opening: when getLasNozzleVal returns no value the comparison is skipped; otherwise both
        // nozzle checks must pass.
        if (transType.equals("SHIFT_IN")) {
            if (!dbPhoto.getLasNozzleVal("").isEmpty()
                    && !(validate.checkLastNozzleOpen1(shiftNo, value[1], value[2], scan1)
                    && validate.checkLastNozzleOpen2(shiftNo, value[1], value[2], scan2))) {
                return false;
            }
        } else {
            // Closing: each nozzle is checked against this shift's sequences 5 and 6, then the
            // deviation check runs on both; && stops at the first failure.
            if (!(validate.checkLastNozzle(shiftNo, 5, value[1], scan1)
                    && validate.checkLastNozzle(shiftNo, 6, value[2], scan2)
                    && validate.checkTotalizerDeviasi(shiftNo, value[1], value[2], scan1 || scan2, false))) {
                return false;
            }
        }

        // Saved only after every check has passed, so a rejected reading never overwrites one
        // stored earlier.
        savePhoto(totalizer[1]);
        savePhoto(totalizer[2]);
        dbTmp.DeletePhoto("");

        if (transType.equals("SHIFT_OUT")) {
            // The closing total is the sum of both nozzles, e.g. 1200.0 + 800.5 = 2000.5.
            updateFuelSales(value[1] + value[2]);
        }
        return true;
    }

    /**
     * Volume is the closing sum minus the NOZZLE field of getSumLastShift over this shift's
     * SHIFT_IN rows. E.g. 2000.5 - 1900.5 = 100.0, and at price 10000 the bill is round(100.0 *
     * 10000) = 1000000. The draft is updated with volume, price and bill while the other totals go
     * back to zero.
     */
    public void updateFuelSales(double totalizerClose) {
        Timestamp now = new Timestamp(System.currentTimeMillis());
        ShiftPhotoModel totalizerOpen = dbPhoto.getSumLastShift(" SHIFT_NO = " + sqlLiteral(shiftNo) + " AND SHIFT_TRANS_TYPE = 'SHIFT_IN'");
        double volume = totalizerClose - Double.parseDouble(totalizerOpen.NOZZLE);
        // Price of the fuel item for this site at the time returned by getLastTime2.
        double price = new ItemDBHelper(context).getPriceByCode(siteCode, FUEL_ITEM, dbShift.getLastTime2());

        ShiftModel sm = new ShiftModel();
        sm.setSITE_CODE(siteCode);
        sm.setSHIFT_NO(shiftNo);
        sm.setSHIFT_TRANS_TYPE(transType);
        sm.setTIMESTAMP(now);
        sm.setSUM_CASHKEMBALIAN(0);
        sm.setSUM_CASHFUEL(BigDecimal.ZERO);
        sm.setSUM_CASHNONFUEL(BigDecimal.ZERO);
        // Math.round makes the bill a whole number, rounding halves up.
        sm.setSUM_SALESFUEL(BigDecimal.valueOf(Math.round(volume * price)));
        sm.setSUM_SALESNONFUEL(BigDecimal.ZERO);
        sm.setSUM_BIAYA_OPERASIONAL(BigDecimal.ZERO);
        sm.setSUM_RETURNNONFUEL(BigDecimal.ZERO);
        sm.setSUM_RETURNFUEL(BigDecimal.ZERO);
        sm.setFUEL_PRICE(BigDecimal.valueOf(price));
        sm.setFUEL_VOLUME(volume);
        sm.setCHANGE_USER_ID(empNo);
        sm.setCHANGE_DATETIME(now);
        dbShift.updateShift(sm);
    }

    /**
     * Step 2. Tool groups of the site's tools package; a tick saves an R (rusak) or H (hilang)
     * record.
     */
    public void showTools() {
        // step moves first, so the next button press goes to the stock step.
        step = 1;
        ItemDBHelper dbItem = new ItemDBHelper(context);
        List<String> headers = new ArrayList<>();
        HashMap<String, List<String>> children = new HashMap<>();
        // Each header is "group - description" and maps to its tools as "location - description".
        // Only tools in the package that mSite assigns to this site are listed.
        for (ToolsLocationGroupModel group : dbItem.selectCheckGroup("a.SITE_CODE = " + sqlLiteral(siteCode))) {
            String header = group.TOOLS_LOCATION_GROUP + " - " + group.DESCRIPTION;
            List<String> tools = new ArrayList<>();
            for (ToolsPackageModel tool : dbItem.selectChildCheckGroup("a.LOCATION_GROUP = " + sqlLiteral(group.TOOLS_LOCATION_GROUP)
                    + " AND a.TOOLS_PACKAGE_ID IN (SELECT TOOLS_PACKAGE_ID FROM mSite WHERE SITE_CODE = " + sqlLiteral(siteCode) + ")")) {
                tools.add(tool.LOCATION + " - " + tool.DESCRIPTION);
            }
            headers.add(header);
            children.put(header, tools);
        }
        // The adapter is handed the shift owner's number rather than the logged-in user's.
        ExpandablesListAdapters adapter = new ExpandablesListAdapters(context, headers, children, new String[]{shiftEmpNo});
        listTools.setAdapter(adapter);
        adapter.ShowData((TableLayout) findViewById(R.id.tblCheckTools), context);

        panelFoto.setVisibility(View.GONE);
        panelTools.setVisibility(View.VISIBLE);
    }

    /**
     * Step 3. Spare parts to count: those counted in this shift, some of the last closing's, and
     * others at random.
     */
    public void showStock() {
        step = 2;
        // Only active items (RECORD_STATUS 'A') outside the four listed item classes are offered;
        // the helper narrows them by site, transaction type, shift and owner.
        List<ItemModel> items = new ItemDBHelper(context).selectShiftStock("RECORD_STATUS = 'A' AND ITEM_CLASS NOT IN ('FU','GS','TO','SC')",
                siteCode, transType, shiftNo, shiftEmpNo);
        // The adapter takes an ArrayList, so the returned list is cast.
        listStock.setAdapter(new ShiftStockAdapterNew(context, (ArrayList<ItemModel>) items, new String[]{shiftEmpNo}));

        panelTools.setVisibility(View.GONE);
        panelStock.setVisibility(View.VISIBLE);
    }

    /**
     * Step 4. The cash count; its fragment submits the shift.
     */
    public void showCash() {
        // The fragment is given the shift number and the shift owner, not the logged-in user.
        step = 3;
        ShiftCashBBMPartsFragment fragment = new ShiftCashBBMPartsFragment();
        Bundle args = new Bundle();
        args.putString("shiftNo", shiftNo);
        args.putString("empNo", shiftEmpNo);
        args.putString("empName", shiftEmpName);
        fragment.setArguments(args);

        panelStock.setVisibility(View.GONE);
        // Hiding the start button ends the step sequence here; submitting is left to the fragment.
        btnStart.setVisibility(View.GONE);
        shiftContainer.setVisibility(View.VISIBLE);
        // replace keeps a single cash fragment in the container if this runs again.
        getSupportFragmentManager().beginTransaction().replace(R.id.shift_container, fragment).commit();
    }
}
