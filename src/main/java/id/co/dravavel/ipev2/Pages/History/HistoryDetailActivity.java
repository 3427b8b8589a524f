/*
 * Shows the stored details of one past shift. onCreate reads the shift number, transaction type,
 * timestamp, site name and a section type from the launching intent, fills the header from the
 * shift table, then runs one section loader chosen by the type string. Each loader clears the
 * shared table, relabels the header cells, queries a helper for rows filtered by shift number and
 * transaction type, and appends one TableRow per result. The per-row widgets live in activity
 * fields that every loop iteration overwrites. Totalizer photos can be tapped to open them in a
 * dialog through showImage.
 */
package id.co.dravavel.ipev2.Pages.History;

import android.content.Context;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import id.co.dravavel.ipev2.DBHelper.ShiftCheckToolsDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftPhotoDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftStockDBHelper;
import id.co.dravavel.ipev2.Helper.FormatMoney;
import id.co.dravavel.ipev2.Helper.TextHelper;
import id.co.dravavel.ipev2.Helper.UserSessionManager;
import id.co.dravavel.ipev2.Model.ShiftCashModel;
import id.co.dravavel.ipev2.Model.ShiftCheckTollsModel;
import id.co.dravavel.ipev2.Model.ShiftModel;
import id.co.dravavel.ipev2.Model.ShiftPhotoModel;
import id.co.dravavel.ipev2.Model.ShiftStockTakingModel;
import id.co.dravavel.ipev2.R;

import java.sql.Timestamp;
import java.util.List;

/**
 * Read-only screen: nothing here writes to the database, and every section is rebuilt from a query
 * each time its loader runs.
 */
public class HistoryDetailActivity extends AppCompatActivity {
    /**
     * Shared target for all loaders; each one looks it up again and empties it before adding rows,
     * so calling a loader twice does not stack duplicate rows.
     */
    private TableLayout tableLayout;
    UserSessionManager session;
    Context context;
    ShiftDBHelper dbCon;
    ShiftModel sm;
    /**
     * Row widget fields are reassigned on every loop pass, so after a loader finishes they refer
     * only to the widgets of the last row built.
     */
    ImageView txtImg;
    /**
     * txtTitle1 to txtTitle4 are created in every loader even when a section adds only some of
     * them to its row; the unused ones are simply left unattached.
     */
    TextView txtTitle1,txtTitle2,txtTitle3,txtTitle4,txtSiteCodeName,txtshiftNo,txtshiftDesc,OpName;
    TextView transtypeHeader;
    TextHelper textHelper;
    String siteCodes,siteName;

    public HistoryDetailActivity(){
        siteCodes = "";
        siteName = "";
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_detail);

        // The application context is passed to the database helpers and used to build row views;
        // showImage uses the activity itself instead, because a dialog needs an activity window.
        context = getApplicationContext();
        dbCon = new ShiftDBHelper(context);

        txtSiteCodeName = findViewById(R.id.txtSiteCodeName);
        txtshiftNo = findViewById(R.id.shiftNo);
        txtshiftDesc = findViewById(R.id.shiftDesc);
        OpName = findViewById(R.id.OpName);
        transtypeHeader = findViewById(R.id.transtype);

        // The intent must carry all five string extras. A missing bundle, or a missing type or
        // transType, ends in a NullPointerException further down.
        Bundle extras = getIntent().getExtras();

        String shiftNo = extras.getString("shiftNo");
        String transType = extras.getString("transType");
        // The timestamp string is later fed to Timestamp.valueOf, so it must use the JDBC form
        // yyyy-mm-dd hh:mm:ss[.fffffffff], or an IllegalArgumentException is thrown.
        String timestamp = extras.getString("timestamp");
        String sitename = extras.getString("sitename");
        String type = extras.getString("type");

        textHelper = new TextHelper();

        // The shift's ordinal number is looked up from its timestamp; with noShift 2 the
        // description reads "Shift 2 - " followed by the formatted date.
        int noShift = dbCon.selectShiftNumber(Timestamp.valueOf(timestamp));
        // The filter is a raw SQL fragment using the table alias a. Both values are quoted with
        // sqlEscapeString, so a shift number O'B becomes 'O''B' and cannot break out of the
        // literal.
        ShiftModel shiftTemp = dbCon.selectAllShift(" a.SHIFT_NO = " + DatabaseUtils.sqlEscapeString(shiftNo) + " AND  a.SHIFT_TRANS_TYPE = " + DatabaseUtils.sqlEscapeString(transType));
        // Operator label joins the creating user id and employee number, for example "op1 - 1234".
        String opName = shiftTemp.CREATION_USER_ID + " - " + shiftTemp.EMP_NO;
        String timestampp = TextHelper.formatDateToString_DD_MMM_YYYY(Timestamp.valueOf(timestamp), "", false);
        loadHeader(sitename, "Shift " + noShift + " - " +timestampp, shiftNo, opName, transType);

        // Type strings are matched exactly and case-sensitively. An unknown type leaves the table
        // as the layout defines it, with only the header filled in.
        if(type.equals("Foto")) {
            loadFoto(shiftNo,transType);
        }
        if(type.equals("Peralatan")) {
            loadPeralatan(shiftNo,transType);
        }
        if(type.equals("Stock")) {
            loadStock(shiftNo,transType);
        }
        if(type.equals("UangTunai")) {
            loadUangTunai(shiftNo,transType);

        }
        if(type.equals("Totalizer")) {
            loadTotalizer(shiftNo,transType);
        }
    }

    /**
     * Lists the site photos (PHOTO_TYPE SHIFT_SITE) of one shift, each as a thumbnail next to a
     * caption chosen by its SEQUENCE value.
     */
    public void loadFoto(String shiftNo, String transType) {
        tableLayout = findViewById(R.id.tblSyncHistory);
        tableLayout.removeAllViews();
        TextView txtHead1 = findViewById(R.id.txtTtl1);
        TextView txtHead2 = findViewById(R.id.txtTtl2);
        TextView txtHead3 = findViewById(R.id.txtTtl3);
        TextView txtHead4 = findViewById(R.id.txtTtl4);

        txtHead1.setText("Foto");
        txtHead2.setText("Keterangan");

        // This section uses two columns, so the third and fourth header cells are hidden.
        txtHead3.setVisibility(View.GONE);
        txtHead4.setVisibility(View.GONE);

        ShiftPhotoDBHelper shiftPhotoDBHelper = new ShiftPhotoDBHelper(context);
        // The database handle returned here is not kept; the rows come from the helper's select
        // call on the next line.
        shiftPhotoDBHelper.getReadableDatabase();
        List<ShiftPhotoModel> shiftPhotoModel = shiftPhotoDBHelper.selectShiftPhoto(" SHIFT_NO = " + DatabaseUtils.sqlEscapeString(shiftNo) + " AND SHIFT_TRANS_TYPE = " + DatabaseUtils.sqlEscapeString(transType) + " AND PHOTO_TYPE = 'SHIFT_SITE'");
        int rows = shiftPhotoModel.size();

        // Runs once per returned photo; an empty result leaves the table empty under its header.
        for (int i = 0; i <= rows - 1; i++) {
            TableRow row = new TableRow(context);
            // Rows take the full width with weight 1 and size their height to their content.
            TableRow.LayoutParams rowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1);
            rowParams.setMargins(16,16, 16, 16);
            row.setLayoutParams(rowParams);
            row.setPadding(16, 5,  16, 5);
            row.setClickable(true);

            txtImg = new ImageView(context);
            txtTitle1 = new TextView(context);
            txtTitle2 = new TextView(context);
            txtTitle3 = new TextView(context);
            txtTitle4 = new TextView(context);

            // Sizes are in pixels: a minimum of 600 for the image column and 650 for the caption.
            txtImg.setMinimumWidth(300 * 2);
            txtTitle2.setWidth(325 * 2);

            txtTitle2.setGravity(Gravity.CENTER);
            txtTitle2.setTextSize(14);
            txtTitle2.setTextColor(Color.parseColor("#000000"));
            txtTitle2.setTypeface(null, Typeface.BOLD);

            // BitmapFactory.decodeByteArray returns null for bytes it cannot decode, and scaling a
            // null bitmap throws. A null byte array throws when its length is read. Both cases
            // land in the catch and show the placeholder.
            try {
                Bitmap bmImg = BitmapFactory.decodeByteArray(shiftPhotoModel.get(i).SITE_PHOTO, 0, shiftPhotoModel.get(i).SITE_PHOTO.length);
                // Scaled to exactly 200 by 150 pixels without keeping the aspect ratio; filter
                // false means nearest-neighbour sampling.
                Bitmap Img = Bitmap.createScaledBitmap(bmImg, 200, 150, false);

                txtImg.setImageBitmap(Img);
            } catch (Exception e) {
                // Fall back to the placeholder image when the photo cannot be decoded
                Drawable myDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.noimage, null);
                // drawableToBitmap converts the placeholder whatever its drawable type, and it is
                // then scaled to the same 200 by 150 as real photos.
                txtImg.setImageBitmap(Bitmap.createScaledBitmap(drawableToBitmap(myDrawable), 200, 150, false));
            }

            // SEQUENCE values 1 to 4 map to the four site views; any other value leaves the
            // caption blank but still adds the row.
            int chkKategory = shiftPhotoModel.get(i).SEQUENCE;
            switch (chkKategory){
                case 1:
                    txtTitle2.setText("Tampak Depan Indostation");
                    break;
                case 2:
                    txtTitle2.setText("Tampak Depan Kanan");
                    break;
                case 3:
                    txtTitle2.setText("Tampak Depan Kiri");
                    break;
                case 4:
                    txtTitle2.setText("Toilet");
                    break;
            }

            row.addView(txtImg);
            row.addView(txtTitle2);

            // Inserting at index i into the just-cleared table keeps the rows in query order.
            tableLayout.addView(row, i);
        }
    }

    /**
     * Fills the four header text views that onCreate looked up; those views must be bound before
     * this is called.
     */
    public void loadHeader(String site, String shiftDesc, String shiftNo, String OpNameCode, String transtype){
        txtSiteCodeName.setText(site);
        txtshiftDesc.setText(shiftDesc);
        txtshiftNo.setText(shiftNo);
        OpName.setText(OpNameCode);

        String type = "";
        // transtype must not be null, because a switch on a null String throws. Values other than
        // SHIFT_OUT and SHIFT_IN show an empty type label.
        switch (transtype){
            case "SHIFT_OUT" : type = "Tutup Shift"; break;
            case "SHIFT_IN" : type = "Buka Shift"; break;
        }
        transtypeHeader.setText(type);
    }

    /**
     * Lists the checked tools of one shift, with the item code in the first column and a status
     * word in the second.
     */
    public void loadPeralatan(String shiftNo, String transType){
        tableLayout = findViewById(R.id.tblSyncHistory);
        tableLayout.removeAllViews();
        TextView txtHead1 = findViewById(R.id.txtTtl1);
        TextView txtHead2 = findViewById(R.id.txtTtl2);
        TextView txtHead3 = findViewById(R.id.txtTtl3);
        TextView txtHead4 = findViewById(R.id.txtTtl4);

        txtHead1.setText("Item");
        txtHead2.setText("Keterangan");

        txtHead3.setVisibility(View.GONE);
        txtHead4.setVisibility(View.GONE);

        ShiftCheckToolsDBHelper shiftCheckToolsDBHelper = new ShiftCheckToolsDBHelper(context);
        shiftCheckToolsDBHelper.getReadableDatabase();
        List<ShiftCheckTollsModel> shiftCheckTollsModel = shiftCheckToolsDBHelper.selectShiftCheckTools(" a.SHIFT_NO = " + DatabaseUtils.sqlEscapeString(shiftNo) + " AND a.SHIFT_TRANS_TYPE = " + DatabaseUtils.sqlEscapeString(transType));
        int rows = shiftCheckTollsModel.size();

        for (int i = 0; i <= rows - 1; i++) {
            TableRow row = new TableRow(context);
            TableRow.LayoutParams rowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1);
            rowParams.setMargins(16,16, 16, 16);
            row.setLayoutParams(rowParams);
            // The 230 pixel left padding indents the two narrow columns (600 and 200 pixels wide).
            row.setPadding(115*2, 5,  16, 5);
            row.setClickable(true);

            txtImg = new ImageView(context);
            txtTitle1 = new TextView(context);
            txtTitle2 = new TextView(context);
            txtTitle3 = new TextView(context);
            txtTitle4 = new TextView(context);

            txtTitle1.setWidth(300 * 2);
            txtTitle1.setTypeface(null, Typeface.BOLD);
            txtTitle1.setTextSize(14);
            txtTitle1.setTextColor(Color.parseColor("#000000"));

            txtTitle2.setWidth(100 * 2);
            txtTitle2.setGravity(Gravity.CENTER);
            txtTitle2.setTypeface(null, Typeface.BOLD);
            txtTitle2.setTextSize(14);
            txtTitle2.setTextColor(Color.parseColor("#000000"));

            String textStatus = shiftCheckTollsModel.get(i).ITEM_STATUS;
            // Status H shows "Hilang" and R shows "Rusak"; any other code leaves the cell blank. A
            // null status throws NullPointerException.
            switch (textStatus){
                case "H":
                    txtTitle2.setText("Hilang");
                    break;
                case "R":
                    txtTitle2.setText("Rusak");
                    break;
            }
            txtTitle1.setText(shiftCheckTollsModel.get(i).ITEM_CODE);

            row.addView(txtTitle1);
            row.addView(txtTitle2);

            tableLayout.addView(row, i);
        }
    }

    /**
     * Lists the stock-taking rows of one shift as item code and quantity, with the same row layout
     * as loadPeralatan.
     */
    public void loadStock(String shiftNo, String transType){
        tableLayout = findViewById(R.id.tblSyncHistory);
        tableLayout.removeAllViews();
        TextView txtHead1 = findViewById(R.id.txtTtl1);
        TextView txtHead2 = findViewById(R.id.txtTtl2);
        TextView txtHead3 = findViewById(R.id.txtTtl3);
        TextView txtHead4 = findViewById(R.id.txtTtl4);

        txtHead1.setText("Item");
        txtHead2.setText("Qty");

        txtHead3.setVisibility(View.GONE);
        txtHead4.setVisibility(View.GONE);

        ShiftStockDBHelper shiftStockDBHelper = new ShiftStockDBHelper(context);
        shiftStockDBHelper.getReadableDatabase();
        List<ShiftStockTakingModel> shiftCheckTollsModel = shiftStockDBHelper.selectShiftStockTaking(" a.SHIFT_NO = " + DatabaseUtils.sqlEscapeString(shiftNo) + " AND a.SHIFT_TRANS_TYPE = " + DatabaseUtils.sqlEscapeString(transType));
        int rows = shiftCheckTollsModel.size();

        for (int i = 0; i <= rows - 1; i++) {
            TableRow row = new TableRow(context);
            TableRow.LayoutParams rowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1);
            rowParams.setMargins(16,16, 16, 16);
            row.setLayoutParams(rowParams);
            row.setPadding(115*2, 5,  16, 5);
            row.setClickable(true);

            txtImg = new ImageView(context);
            txtTitle1 = new TextView(context);
            txtTitle2 = new TextView(context);
            txtTitle3 = new TextView(context);
            txtTitle4 = new TextView(context);

            txtTitle1.setWidth(300 * 2);
            txtTitle1.setTypeface(null, Typeface.BOLD);
            txtTitle1.setTextSize(14);
            txtTitle1.setTextColor(Color.parseColor("#000000"));

            txtTitle2.setWidth(100 * 2);
            txtTitle2.setGravity(Gravity.CENTER);
            txtTitle2.setTypeface(null, Typeface.BOLD);
            txtTitle2.setTextSize(14);
            txtTitle2.setTextColor(Color.parseColor("#000000"));

            txtTitle1.setText(shiftCheckTollsModel.get(i).ITEM_CODE);
            // QUANTITY is passed to setText as-is, so whatever the model holds is shown without
            // formatting.
            txtTitle2.setText(shiftCheckTollsModel.get(i).QUANTITY);

            row.addView(txtTitle1);
            row.addView(txtTitle2);

            tableLayout.addView(row, i);
        }
    }

    /**
     * Lists the cash entries of one shift as a category and an amount formatted as rupiah.
     */
    public void loadUangTunai(String shiftNo, String transType){
        tableLayout = findViewById(R.id.tblSyncHistory);
        tableLayout.removeAllViews();
        FormatMoney formatMoney = new FormatMoney();
        TextView txtHead1 = findViewById(R.id.txtTtl1);
        TextView txtHead2 = findViewById(R.id.txtTtl2);
        TextView txtHead3 = findViewById(R.id.txtTtl3);
        TextView txtHead4 = findViewById(R.id.txtTtl4);

        txtHead1.setText("Kategori");
        txtHead1.setTextSize(20);
        txtHead2.setText("Jumlah");
        txtHead2.setTextSize(20);

        txtHead3.setVisibility(View.GONE);
        txtHead4.setVisibility(View.GONE);

        ShiftDBHelper shiftDBHelper = new ShiftDBHelper(context);
        shiftDBHelper.getReadableDatabase();
        List<ShiftCashModel> shiftCashModels = shiftDBHelper.selectShiftCashDetail(" SHIFT_NO = " + DatabaseUtils.sqlEscapeString(shiftNo) + " AND SHIFT_TRANS_TYPE = " + DatabaseUtils.sqlEscapeString(transType));
        int rows = shiftCashModels.size();

        for (int i = 0; i <= rows - 1; i++) {
            TableRow row = new TableRow(context);
            TableRow.LayoutParams rowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1);
            rowParams.setMargins(16,16, 16, 16);
            row.setLayoutParams(rowParams);
            row.setPadding(125*2, 5,  16, 5);
            row.setClickable(true);

            txtImg = new ImageView(context);
            txtTitle1 = new TextView(context);
            txtTitle2 = new TextView(context);
            txtTitle3 = new TextView(context);
            txtTitle4 = new TextView(context);

            txtTitle1.setWidth(250 * 2);
            txtTitle1.setTypeface(null, Typeface.BOLD);
            txtTitle1.setTextSize(26);
            txtTitle1.setTextColor(Color.parseColor("#000000"));

            txtTitle2.setWidth(150 * 2);
            // Amounts are right-aligned in a 300 pixel cell so their digits line up across rows.
            txtTitle2.setGravity(Gravity.RIGHT);
            txtTitle2.setTypeface(null, Typeface.BOLD);
            txtTitle2.setTextSize(26);
            txtTitle2.setTextColor(Color.parseColor("#000000"));

            txtTitle1.setText(shiftCashModels.get(i).CASH_TYPE);
            // PECAHAN_UANG is held as text and parsed with Double.parseDouble. A non-numeric value
            // throws NumberFormatException and a null throws NullPointerException. For example
            // "50000" becomes 50000.0 before FormatMoney formats it behind the "Rp " prefix.
            txtTitle2.setText("Rp " + formatMoney.Money(Double.parseDouble(shiftCashModels.get(i).PECAHAN_UANG)));

            row.addView(txtTitle1);
            row.addView(txtTitle2);

            tableLayout.addView(row, i);
        }
    }

    /**
     * Shows the totalizer photos (PHOTO_TYPE SHIFT_TOTALIZER) in four columns: nozzle label,
     * tappable photo, the operator's entry and the value read from the photo. It also reveals an
     * extra header line above the column titles.
     */
    public void loadTotalizer(String shiftNo, String transType) {
        tableLayout = findViewById(R.id.tblSyncHistory);
        tableLayout.removeAllViews();

        LinearLayout headerTitleLayout = findViewById(R.id.headerTitle);

        TextView txtHead1 = findViewById(R.id.txtTtl1);
        TextView txtHead2 = findViewById(R.id.txtTtl2);
        TextView txtHead3 = findViewById(R.id.txtTtl3);
        TextView txtHead4 = findViewById(R.id.txtTtl4);

        TextView headTxtHead1 = findViewById(R.id.headtxtTtl1);
        TextView headTxtHead2= findViewById(R.id.headtxtTtl2);

        // The extra header line is made visible here and stays visible for the life of the
        // activity.
        headerTitleLayout.setVisibility(View.VISIBLE);
        headTxtHead1.setText("");
        headTxtHead2.setText("Totalizer");
        headTxtHead2.setTextSize(22);

        txtHead1.setText("");
        txtHead2.setText("Foto");
        txtHead2.setTextSize(22);
        txtHead3.setText("Isian Operator");
        txtHead3.setTextSize(22);
        txtHead4.setText("Konversi Foto");
        txtHead4.setTextSize(22);

        ShiftPhotoDBHelper shiftPhotoDBHelper = new ShiftPhotoDBHelper(context);
        shiftPhotoDBHelper.getReadableDatabase();
        List<ShiftPhotoModel> shiftPhotoModel = shiftPhotoDBHelper.selectShiftPhoto(" SHIFT_NO = " + DatabaseUtils.sqlEscapeString(shiftNo) + " AND SHIFT_TRANS_TYPE = " + DatabaseUtils.sqlEscapeString(transType) + " AND PHOTO_TYPE = 'SHIFT_TOTALIZER'");
        int rows = shiftPhotoModel.size();

        for (int i = 0; i <= rows - 1; i++) {
            TableRow row = new TableRow(context);
            TableRow.LayoutParams rowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1);
            rowParams.setMargins(16,16, 16, 16);
            row.setLayoutParams(rowParams);
            row.setPadding(16, 5,  16, 5);
            row.setClickable(true);

            txtImg = new ImageView(context);
            txtTitle1 = new TextView(context);
            txtTitle2 = new TextView(context);
            txtTitle3 = new TextView(context);
            txtTitle4 = new TextView(context);

            txtTitle2.setWidth(125 * 2);
            txtTitle2.setHeight(100 * 2);
            txtTitle2.setGravity(Gravity.CENTER);
            txtTitle2.setTextSize(26);
            txtTitle2.setTypeface(null, Typeface.BOLD);
            txtTitle2.setTextColor(Color.parseColor("#000000"));

            txtImg.setMinimumWidth(175 * 2);

            txtTitle3.setWidth(150 * 2);
            txtTitle3.setHeight(100 * 2);
            txtTitle3.setGravity(Gravity.CENTER);
            txtTitle3.setTextSize(26);
            txtTitle3.setTypeface(null, Typeface.BOLD);
            txtTitle3.setTextColor(Color.parseColor("#000000"));

            txtTitle4.setWidth(175 * 2);
            txtTitle4.setHeight(100 * 2);
            txtTitle4.setGravity(Gravity.CENTER);
            txtTitle4.setTextSize(26);
            txtTitle4.setTypeface(null, Typeface.BOLD);
            txtTitle4.setTextColor(Color.parseColor("#000000"));

            // img keeps the full decoded photo, not the 275 by 175 thumbnail, so tapping the row
            // opens the photo at its stored resolution.
            Bitmap img;
            try{
                img = BitmapFactory.decodeByteArray(shiftPhotoModel.get(i).SITE_PHOTO, 0, shiftPhotoModel.get(i).SITE_PHOTO.length);
                Bitmap Img = Bitmap.createScaledBitmap(img, 275, 175, false);
                txtImg.setImageBitmap(Img);
            }catch (Exception e){
                // Fall back to the placeholder image when the photo cannot be decoded
                Drawable myDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.noimage, null);
                // Here the placeholder drawable is cast straight to BitmapDrawable rather than
                // converted through drawableToBitmap as loadFoto does. The unscaled placeholder
                // becomes what a tap shows.
                img = ((BitmapDrawable) myDrawable).getBitmap();
                // Placeholder thumbnail is 150 by 115 pixels, smaller than the 275 by 175 used for
                // real photos.
                Bitmap drawable = Bitmap.createScaledBitmap(img, 75 * 2, 57 * 2 + 1, false);
                txtImg.setImageBitmap(drawable);
            }

            String nozzleType = String.valueOf(shiftPhotoModel.get(i).SEQUENCE);
            // img is assigned on two paths, so it is not effectively final; this final copy is
            // what the anonymous listener is allowed to capture.
            final Bitmap finalImg = img;
            txtImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showImage(finalImg);
                }
            });

            // SEQUENCE 5 and 6 are labelled as nozzles 1 and 2; any other value leaves the label
            // blank.
            int chkKategory = shiftPhotoModel.get(i).SEQUENCE;
            switch (chkKategory){
                case 5:
                    txtTitle2.setText("Nozzle 1");
                    break;
                case 6:
                    txtTitle2.setText("Nozzle 2");
                    break;
            }

            String nozzleNo = shiftPhotoModel.get(i).NOZZLE;
            // The read value is shown only when OCR_FLAG is exactly "1"; otherwise the cell reads
            // "N/A". A null OCR_FLAG throws NullPointerException.
            String getOcr = "N/A";
            if (shiftPhotoModel.get(i).OCR_FLAG.equals("1")){
                getOcr = shiftPhotoModel.get(i).OCR_VAL;
            }
            txtTitle3.setText(nozzleNo);
            txtTitle4.setText(getOcr);

            // The order in which views are added sets the column order and must match the headers:
            // label, photo, operator entry, converted value.
            row.addView(txtTitle2);
            row.addView(txtImg);
            row.addView(txtTitle3);
            row.addView(txtTitle4);

            tableLayout.addView(row, i);
        }
    }

    /**
     * Returns a drawable's own bitmap when it is a BitmapDrawable holding one. Any other drawable
     * is drawn into a new ARGB_8888 bitmap of its intrinsic size. Because the shortcut returns the
     * drawable's own bitmap, callers should scale or copy it rather than change it.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        // Use the intrinsic size, or a 1x1 bitmap when the drawable has none
        final Bitmap bitmap;
        // Drawables such as ColorDrawable report an intrinsic size of -1, which would make
        // createBitmap throw, so a 1 by 1 bitmap is used instead.
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        final Canvas canvas = new Canvas(bitmap);
        // The bounds must cover the whole canvas before drawing; without them the drawable would
        // draw into an empty rectangle and leave the bitmap blank.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Shows the bitmap in a dialog built from the image_popup layout. It is called from the
     * totalizer photo click listeners, and each tap builds and shows a new dialog.
     */
    public void showImage(Bitmap bitmap) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.image_popup, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);

        ImageView imageView = (ImageView) view.findViewById(R.id.imgPopup);
        imageView.setImageBitmap(bitmap);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
