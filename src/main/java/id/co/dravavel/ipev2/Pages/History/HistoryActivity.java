/*
 * Shows a filterable history of locally stored records in one table: sales, operating costs, goods
 * receipts, sales returns, voucher redemptions, shifts, clock-ins and part withdrawals. A
 * right-side drawer collects the filter. Two date pickers write a start and end Timestamp into the
 * shared historyModel, and the radio handlers store the chosen type's label there. submitFilter
 * closes the drawer, turns both dates into strings and picks one load method by the stored label.
 * Each load method reparses the bounds, keeps only their yyyy-MM-dd day, queries its DB helper for
 * records dated within that day range, clears the table and adds one row per record. Most rows
 * open a detail or print screen when tapped.
 */
package id.co.dravavel.ipev2.Pages.History;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import id.co.dravavel.ipev2.Adapter.HistoryAdapter;
import id.co.dravavel.ipev2.DBHelper.ClockinDBHelper;
import id.co.dravavel.ipev2.DBHelper.GoodsReceiptDBHelper;
import id.co.dravavel.ipev2.DBHelper.GoodsReturnDBHelper;
import id.co.dravavel.ipev2.DBHelper.LogSyncDBHelper;
import id.co.dravavel.ipev2.DBHelper.OpexDBHelper;
import id.co.dravavel.ipev2.DBHelper.SalesDBHelper;
import id.co.dravavel.ipev2.DBHelper.SalesReturnDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.DBHelper.SiteDBHelper;
import id.co.dravavel.ipev2.DBHelper.VoucherDBHelper;
import id.co.dravavel.ipev2.Helper.FormatMoney;
import id.co.dravavel.ipev2.Helper.Printer.OpexPrintOut;
import id.co.dravavel.ipev2.Helper.Printer.PrintActivity;
import id.co.dravavel.ipev2.Model.ClockinModel;
import id.co.dravavel.ipev2.Model.GoodsReceipt0Model;
import id.co.dravavel.ipev2.Model.GoodsReturn0Model;
import id.co.dravavel.ipev2.Model.OpeXModel;
import id.co.dravavel.ipev2.Model.Sales0Model;
import id.co.dravavel.ipev2.Model.SalesReturn0Model;
import id.co.dravavel.ipev2.Model.ShiftModel;
import id.co.dravavel.ipev2.Model.SiteModel;
import id.co.dravavel.ipev2.Model.VoucherModel;
import id.co.dravavel.ipev2.R;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Filter state lives in sm and myCalendar, so the drawer handlers must run before submitFilter for
 * a chosen range and type. Several view fields are overwritten on every row, so after a load they
 * only reference the last row's views.
 */
public class HistoryActivity extends AppCompatActivity {
    /**
     * One calendar serves both pickers. Opening the end picker therefore starts on whichever day
     * was last picked for either bound. Its hour, minute and second stay at the moment this
     * activity instance was created, because the pickers only set year, month and day.
     */
    Calendar myCalendar = Calendar.getInstance();
    ListView lsHistory;
    HistoryAdapter lsViewAdapter;
    Context context;
    RadioButton radioButton;
    /**
     * Holds the filter between handler calls. Its fields stay null until a date or type is picked,
     * and submitFilter deals with the null cases.
     */
    historyModel sm;
    /**
     * Assigned in onCreate with the same pattern UpdateText uses to build the stored timestamps.
     * Every loader parses its two bound strings with it, so it must be set before any load runs.
     */
    DateFormat df;
    /**
     * Recreated by the sales, receipt and withdrawal loaders, which ask it for each row's sync
     * status by document number.
     */
    LogSyncDBHelper dbLog;

    /**
     * Only the two sales loaders use this helper and the sales list field; the other loaders keep
     * their helper and result list in locals.
     */
    private SalesDBHelper dbCon = null;
    private List<Sales0Model> salesModels;
    LinearLayout lyTableLayout;
    private TableLayout tableLayout;
    /**
     * These fields are reassigned to fresh views for every row, and their names do not say what
     * they show. In the clocking table tglTrans holds the employee name, and in the shift table
     * sumFuel holds the creator's user id, so go by each loader's setText calls.
     */
    private TextView tglTrans, refDoc, sumFuel, sumNonFuel, category, nominal, nota, nomTrans, noVouc;
    private ImageView status1, status2;
    private View tableRow;

    private SQLiteDatabase sqLiteDatabase;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // The application context, not the activity, is used to build every row view and DB helper
        // in the loaders and in the opex click handler.
        context = getApplicationContext();
        lsHistory = (ListView) findViewById(R.id.lsHistory);
        lyTableLayout = (LinearLayout) findViewById(R.id.lyTableLayout);
        tableLayout = (TableLayout) findViewById(R.id.tblSyncHistory);
        // The close icon replaces the default up arrow; pressing it falls through to the
        // superclass in onOptionsItemSelected.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_clear_black_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Starts with an empty filter: no dates and no type, which submitFilter turns into today's
        // range and the sales list.
        sm = new historyModel();
        // Matches the yyyy-MM-dd hh:mm:ss text UpdateText feeds to Timestamp.valueOf, so the
        // strings submitFilter builds from those timestamps parse back here.
        df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The filter drawer is opened from the right as soon as the screen appears. The table
        // stays empty until submitFilter runs.
        drawer.openDrawer(Gravity.RIGHT);
    }



    /**
     * Opens a date picker preset to myCalendar's current day. The passed view is kept in the
     * listener so UpdateText can find the start-date field inside it once a day is chosen.
     */
    public void FilterDate(final View view){
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months are zero-based like Calendar.MONTH, so the value is stored
                // unchanged; the first month of the year arrives as 0 and is set as 0.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DAY_OF_MONTH, day);
                // Runs only when the user confirms a day; cancelling the dialog leaves both the
                // field and the stored filter start as they were.
                UpdateText(view);
            }

        };
        new DatePickerDialog(this, date, myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Same flow as FilterDate, but the confirmed day goes through UpdateTextTo into the end field
     * and the filter end. It shares myCalendar, so it opens on the last day picked for either
     * bound.
     */
    public void FilterDateTo(final View view){
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // Only the day changes here as well; the time of day already in myCalendar is kept
                // and ends up in the stored end timestamp.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DAY_OF_MONTH, day);
                UpdateTextTo(view);
            }

        };
        new DatePickerDialog(this, date, myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Stores the label of the sales radio button as the filter type. submitFilter compares that
     * text with fixed strings, so the label must equal Penjualan for this choice to load the sales
     * table.
     */
    public void FilterBySales(View view){
        // View.findViewById also matches the view it is called on, so this works when the clicked
        // view is the radio button itself or one of its ancestors.
        radioButton = (RadioButton)view.findViewById(R.id.RdSales);
        String msg = radioButton.getText().toString();
        sm.setTransaksi(msg);
    }

    /**
     * Stores the operating-cost button's label; submitFilter loads the cost table only when that
     * text equals Biaya Operasional.
     */
    public void FilterByOpx(View view){
        radioButton = (RadioButton)view.findViewById(R.id.RdBiayaOpx);
        String msg = radioButton.getText().toString();
        sm.setTransaksi(msg);
    }

    /**
     * Stores the clock-in button's label, which must read Clocking for submitFilter to pick
     * loadClocking.
     */
    public void FilterByClockin(View view){
        radioButton = (RadioButton)view.findViewById(R.id.RdClockin);
        String msg = radioButton.getText().toString();
        sm.setTransaksi(msg);
    }

    /**
     * Stores the receipt button's label; submitFilter matches it against Penerimaan to run
     * loadDataPenerimaanParts.
     */
    public void FilterByPenerimaan(View view){
        radioButton = (RadioButton)view.findViewById(R.id.RdSparepart);
        String msg = radioButton.getText().toString();
        sm.setTransaksi(msg);
    }

    /**
     * Stores the sales-return button's label, expected by submitFilter as Sales Return.
     */
    public void FilterSalesReturn(View view){
        radioButton = (RadioButton)view.findViewById(R.id.RdBiayaSalesReturn);
        String msg = radioButton.getText().toString();
        sm.setTransaksi(msg);
    }

    /**
     * Stores the shift button's label; only the exact text Shift leads submitFilter to
     * loadSalesShift.
     */
    public void FilterByShift(View view){
        radioButton = (RadioButton)view.findViewById(R.id.rdShift);
        String msg = radioButton.getText().toString();
        sm.setTransaksi(msg);
    }

    /**
     * Stores the voucher button's label, which submitFilter expects to be Voucher.
     */
    public void FilterByVoucher(View view){
        radioButton = (RadioButton)view.findViewById(R.id.RdRedeemedVoucher);
        String msg = radioButton.getText().toString();
        sm.setTransaksi(msg);
    }

    /**
     * Stores the withdrawal button's label; submitFilter runs loadPenarikanPart when it equals
     * Penarikan Sparepart.
     */
    public void FilterByPenarikan(View view){
        radioButton = (RadioButton)view.findViewById(R.id.RdPenarikanPart);
        String msg = radioButton.getText().toString();
        sm.setTransaksi(msg);
    }

    /**
     * Writes the picked day in two forms: dd/MM/yyyy for the visible field, and a Timestamp for
     * the filter start. Timestamp.valueOf needs yyyy-mm-dd hh:mm:ss text, which the second pattern
     * produces from myCalendar. The stored value therefore carries the calendar's time of day as
     * well as the picked day.
     */
    public void UpdateText(View view){
        String format="dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        String format2="yyyy-MM-dd hh:mm:ss";
        SimpleDateFormat sdf2 = new SimpleDateFormat(format2, Locale.US);


        // The field is looked up inside the view handed to FilterDate, not in the whole activity,
        // so that view must contain dtPicker.
        TextView dtDate = (TextView) view.findViewById(R.id.dtPicker);
        dtDate.setText(sdf.format(myCalendar.getTime()));
        // The time part does not limit the query, because each loader later keeps only the
        // yyyy-MM-dd day of this value.
        sm.setFilterDate(Timestamp.valueOf(sdf2.format(myCalendar.getTime())));

    }

    /**
     * Same two-form update as UpdateText, but it fills the end-date field and sets the filter's
     * upper bound.
     */
    public void UpdateTextTo(View view){
        String format="dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        String format2="yyyy-MM-dd hh:mm:ss";
        SimpleDateFormat sdf2 = new SimpleDateFormat(format2, Locale.US);


        // Looked up inside the view handed to FilterDateTo, which must contain dtPickerTo.
        TextView dtDate = (TextView) view.findViewById(R.id.dtPickerTo);
        dtDate.setText(sdf.format(myCalendar.getTime()));
        sm.setFilterDateTo(Timestamp.valueOf(sdf2.format(myCalendar.getTime())));

    }
    /**
     * Reads the filter left in sm by the drawer handlers and fills the table with one record type
     * for that date range. The drawer is closed first so the table is visible when the rows
     * arrive.
     */
    public void submitFilter(View view) {
        Log.d("x", "submitFilter: " + sm.getFilterDate());
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.RIGHT);
        // An end left unpicked would reach the query as the text "null": the end date falls back
        // to today and the start date to the end date.
        Timestamp dateTo = sm.getFilterDateTo() != null ? sm.getFilterDateTo() : new Timestamp(System.currentTimeMillis());
        // String.valueOf of a Timestamp gives yyyy-mm-dd hh:mm:ss followed by a fraction, such as
        // .0 for a picked day. DateFormat.parse stops once df's pattern is satisfied, so the
        // loaders parse this text and ignore the trailing fraction.
        String from = String.valueOf(sm.getFilterDate() != null ? sm.getFilterDate() : dateTo), to = String.valueOf(dateTo);

        try{

            // The checks are independent, but the labels differ, so at most one loader runs. An
            // unmatched label runs none and leaves the previous table in place. With no type
            // picked, getTransaksi returns null, equals throws, and the catch below shows sales
            // instead.
            if(sm.getTransaksi().equals("Penjualan")) {
                loadSalesDynamic(from, to);
            }
            if(sm.getTransaksi().equals("Biaya Operasional")) {
                loadDataOpx(from, to);
            }
            if(sm.getTransaksi().equals("Penerimaan")) {
                loadDataPenerimaanParts(from, to);
            }
            if(sm.getTransaksi().equals("Sales Return")) {
                loadSalesReturn(from, to);
            }
            if(sm.getTransaksi().equals("Voucher")) {
                loadVoucher(from, to);
            }
            if(sm.getTransaksi().equals("Shift")) {
                loadSalesShift(from, to);
            }
            if(sm.getTransaksi().equals("Clocking")) {
                loadClocking(from, to);
            }
            if(sm.getTransaksi().equals("Penarikan Sparepart")) {
                loadPenarikanPart(from, to);
            }
        }catch(Exception e){
           // Any exception thrown inside a loader also lands here, for example a non-numeric
           // amount in Double.parseDouble. The sales loader then clears the table again and
           // replaces whatever rows the failed load had added.
           loadSalesDynamic(from, to);

        }

    }


    /**
     * Mutable holder for the three filter values. It is an inner class, so each instance is tied
     * to this activity. It does no checking and leaves all null handling to submitFilter.
     */
    public class historyModel{
        public Timestamp getFilterDate() {
            return FilterDate;
        }

        public void setFilterDate(Timestamp filterDate) {
            FilterDate = filterDate;
        }

        public Timestamp FilterDate;

        public Timestamp getFilterDateTo() {
            return FilterDateTo;
        }

        public void setFilterDateTo(Timestamp filterDateTo) {
            FilterDateTo = filterDateTo;
        }

        public Timestamp FilterDateTo;
        public String Transaksi;

        public String getTransaksi() {
            return Transaksi;
        }

        public void setTransaksi(String transaksi) {
            Transaksi = transaksi;
        }
    }

    /**
     * Lists clock-in records whose clock-in day falls between the two bounds. Each row shows the
     * employee name, formatted clock-in and clock-out times, and a status icon. These rows get no
     * click handler, so tapping them does nothing.
     */
    public void loadClocking(String dtClockIn, String dtClockOut){
        tableLayout = (TableLayout) findViewById(R.id.tblSyncHistory);
        tableLayout.removeAllViews();
        TextView ttlHistory = (TextView) findViewById(R.id.txtTtl);
        ttlHistory.setText("ClockIn/ClockOut");
        FormatMoney fm = new FormatMoney();

        try {
            // Both bounds are parsed before either is reassigned. If either parse fails, both
            // strings keep their original text and go into the query as given. Otherwise only the
            // day remains, so BETWEEN on two yyyy-MM-dd strings covers the whole first and last
            // day.
            Date dateClockIn = df.parse(dtClockIn);
            Date dateClockOut = df.parse(dtClockOut);
            dtClockIn = new SimpleDateFormat("yyyy-MM-dd").format(dateClockIn);
            dtClockOut = new SimpleDateFormat("yyyy-MM-dd").format(dateClockOut);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        ClockinDBHelper dbCon = new ClockinDBHelper(context);
        SQLiteDatabase sqLiteDatabase = dbCon.getReadableDatabase();
        // strftime reduces the column to its day, so a record late on the end day still matches.
        // Zero-padded yyyy-MM-dd strings compare as text in date order, which makes BETWEEN
        // inclusive of both days.
        final List<ClockinModel> clockModel = dbCon.SelectAllDataHistory(" strftime('%Y-%m-%d', CLOCK_IN_TIMESTAMP) BETWEEN '"+dtClockIn+"' AND '"+dtClockOut+"'");
        final int rowMax = clockModel.size();
        // Runs from 0 to size minus one. An empty result adds no rows, leaving the table empty
        // after removeAllViews.
        for (int i=0; i <= rowMax - 1; i++) {
            final TableRow row = new TableRow(context);
            // Weight 1 with matching width lets the row span the table; margins and padding are
            // pixel values.
            TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(16, 16, 16, 16);
            row.setLayoutParams(lp);
            row.setPadding(16, 5, 16, 5);
            tglTrans = new TextView(context);
            refDoc = new TextView(context);
            category = new TextView(context);
            sumFuel = new TextView(context);
            sumNonFuel = new TextView(context);
            status1 = new ImageView(context);

            // setWidth takes pixels, so these fixed column widths keep cells aligned across rows
            // regardless of text length.
            tglTrans.setWidth(360);
            tglTrans.setGravity(Gravity.CENTER);
            refDoc.setWidth(335);
            refDoc.setGravity(Gravity.CENTER);
            sumFuel.setWidth(330);
            sumFuel.setGravity(Gravity.CENTER);
            status1.setMinimumWidth(300);

            // setTextSize with a bare number is in scaled pixels, so 14 follows the user's
            // font-size setting.
            tglTrans.setTextSize(14);
            refDoc.setTextSize(14);
            tglTrans.setTextSize(14);
            sumFuel.setTextSize(14);
            sumNonFuel.setTextSize(14);

            // The pattern expects the model value's string form with milliseconds. A null field
            // becomes the text null through String.valueOf, fails to parse, and leaves the Date
            // null.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            Date clockIn = null;
            try {
                clockIn = format.parse(String.valueOf(clockModel.get(i).CLOCK_IN_TIMESTAMP));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date clockOut = null;
            try {
                clockOut = format.parse(String.valueOf(clockModel.get(i).CLOCK_OUT_TIMESTAMP));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The defaults are what a row shows when formatting fails: an empty clock-in and a
            // dash for clock-out.
            String In =  "";
            String Out = "-";
            try{
                // One try covers both formats, and format(null) throws. A missing clock-out
                // therefore stops after In is set, so the row shows the clock-in time with a dash.
                // A missing clock-in leaves In empty and Out as a dash.
                SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.US);
                In = formatter.format(clockIn);
                Out = formatter.format(clockOut);
            }catch (Exception ignored) {

            }

            // Status 0 shows the close icon and 1 the done icon; any other value leaves the image
            // cell blank.
            switch (clockModel.get(i).CLOCKING_STATUS) {
                case "0":
                    status1.setImageResource(R.drawable.ic_close);
                    break;
                case "1":
                    status1.setImageResource(R.drawable.ic_done);
                    break;
            }

            tglTrans.setText(clockModel.get(i).EMP_NAME);
            refDoc.setText(In);
            sumFuel.setText(Out);
            row.addView(tglTrans);
            row.addView(refDoc);
            row.addView(sumFuel);
            row.addView(status1);

            // Passing index i after removeAllViews places each row at the current end, so rows
            // appear in the order the helper returned them.
            tableLayout.addView(row, i);
        }
    }

    /**
     * Lists shift records whose day falls in the range. Each row shows time, shift number, creator
     * id, an open or close label and a status icon. Tapping a row opens HistoryShiftActivity with
     * that shift's identifying values.
     */
    public void loadSalesShift(String dtShiftF, String dtShiftT){
        tableLayout = (TableLayout) findViewById(R.id.tblSyncHistory);
        tableLayout.removeAllViews();
        TextView ttlHistory = (TextView) findViewById(R.id.txtTtl);
        ttlHistory.setText("Shift");
        FormatMoney fm = new FormatMoney();

        try {
            Date dateShiftF = df.parse(dtShiftF);
            Date dateShiftT = df.parse(dtShiftT);
            dtShiftF = new SimpleDateFormat("yyyy-MM-dd").format(dateShiftF);
            dtShiftT = new SimpleDateFormat("yyyy-MM-dd").format(dateShiftT);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        ShiftDBHelper dbCon = new ShiftDBHelper(context);
        SQLiteDatabase sqLiteDatabase = dbCon.getReadableDatabase();
        // Besides the day range, the condition keeps only rows whose SHIFT_STATUS is 20.
        final List<ShiftModel> shiftModels = dbCon.selectShift(" strftime('%Y-%m-%d', TIMESTAMP) BETWEEN '"+dtShiftF+"' AND '"+dtShiftT+"' AND a.SHIFT_STATUS = '20' ");
        final int rowMax = shiftModels.size();
        for (int i=0; i <= rowMax - 1; i++) {
            final TableRow row = new TableRow(context);
            TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(16, 16, 16, 16);
            row.setLayoutParams(lp);
            row.setPadding(16, 5, 16, 5);
            String key_1 = String.valueOf(shiftModels.get(i).TIMESTAMP);
            row.setClickable(true);
            // Copies the loop index into a final local so the click listener, which runs later,
            // reads this row's model and not a later one.
            final int key_2 = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HistoryActivity.this, HistoryShiftActivity.class);
                    Bundle bundle = new Bundle();
                    // The extras carry the shift number, employee number, transaction type and
                    // timestamp text. The creator user id travels under the empName key.
                    bundle.putString("shiftNo", shiftModels.get(key_2).SHIFT_NO);
                    bundle.putString("empNo", shiftModels.get(key_2).EMP_NO);
                    bundle.putString("empName", shiftModels.get(key_2).CREATION_USER_ID);
                    bundle.putString("transType", shiftModels.get(key_2).SHIFT_TRANS_TYPE);
                    bundle.putString("timestmp", String.valueOf(shiftModels.get(key_2).TIMESTAMP));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            tglTrans = new TextView(context);
            refDoc = new TextView(context);
            category = new TextView(context);
            sumFuel = new TextView(context);
            sumNonFuel = new TextView(context);
            status1 = new ImageView(context);

            tglTrans.setWidth(260);
            tglTrans.setGravity(Gravity.CENTER);
            refDoc.setWidth(235);
            refDoc.setGravity(Gravity.CENTER);
            sumFuel.setWidth(230);
            sumFuel.setGravity(Gravity.CENTER);
            category.setWidth(250);
            category.setGravity(Gravity.CENTER);
            status1.setMinimumWidth(300);

            tglTrans.setTextSize(14);
            refDoc.setTextSize(14);
            category.setTextSize(14);
            tglTrans.setTextSize(14);
            sumFuel.setTextSize(14);
            sumNonFuel.setTextSize(14);

            // Same milliseconds pattern as the clocking rows, applied to the shift timestamp's
            // string form.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            Date d = null;
            try {
                d = format.parse(String.valueOf(shiftModels.get(i).TIMESTAMP));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.US);
            String tgl = formatter.format(d);

            // Status text 0 or 1 picks the icon; other values, such as the 20 the query selects
            // on, leave the status cell without an image.
            switch (shiftModels.get(i).SHIFT_STATUS) {
                case "0":
                    status1.setImageResource(R.drawable.ic_close);
                    break;
                case "1":
                    status1.setImageResource(R.drawable.ic_done);
                    break;
            }
            // SHIFT_IN and SHIFT_OUT map to the open and close labels; any other type leaves the
            // category cell empty.
            switch (shiftModels.get(i).SHIFT_TRANS_TYPE) {
                case "SHIFT_IN":
                    category.setText("BUKA SHIFT");
                    break;
                case "SHIFT_OUT":
                    category.setText("TUTUP SHIFT");
                    break;
            }

            tglTrans.setText(tgl);
            // The third column holds the creator's user id, which is also what the click handler
            // passes as empName.
            sumFuel.setText(shiftModels.get(i).CREATION_USER_ID);
            refDoc.setText(shiftModels.get(i).SHIFT_NO);
            row.addView(tglTrans);
            row.addView(refDoc);
            row.addView(sumFuel);
            row.addView(category);
            row.addView(status1);

            tableLayout.addView(row, i);
        }
    }

    /**
     * Lists sales returns in the range. Each row shows date, return document number, original
     * sales document number, total after VAT and status. The rows are made clickable, but the
     * handler body is empty, so taps have no effect.
     */
    public void loadSalesReturn(String dtSalesF, String dtSalesT){
        tableLayout = (TableLayout) findViewById(R.id.tblSyncHistory);
        tableLayout.removeAllViews();
        TextView ttlHistory = (TextView) findViewById(R.id.txtTtl);
        ttlHistory.setText("Sales Return");
        FormatMoney fm = new FormatMoney();

        try {
            Date dateSalesF = df.parse(dtSalesF);
            Date dateSalesT = df.parse(dtSalesT);
            dtSalesF = new SimpleDateFormat("yyyy-MM-dd").format(dateSalesF);
            dtSalesT = new SimpleDateFormat("yyyy-MM-dd").format(dateSalesT);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SalesReturnDBHelper dbCon = new SalesReturnDBHelper(context);
        SQLiteDatabase sqLiteDatabase = dbCon.getReadableDatabase();
        // Matches returns by the day part of SALES_RETURN_DATE, inclusive of both bound days like
        // the other loaders.
        final List<SalesReturn0Model> shiftModels = dbCon.selectSalesRetur(" strftime('%Y-%m-%d', SALES_RETURN_DATE) BETWEEN '"+dtSalesF+"' AND '"+dtSalesT+"' ");
        final int rowMax = shiftModels.size();
        for (int i=0; i <= rowMax - 1; i++) {
            final TableRow row = new TableRow(context);
            TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(16, 16, 16, 16);
            row.setLayoutParams(lp);
            row.setPadding(16, 5, 16, 5);
            final String key_1 = shiftModels.get(i).SALES_RETURN_DOC_NO;
            row.setClickable(true);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            tglTrans = new TextView(context);
            refDoc = new TextView(context);
            category = new TextView(context);
            nominal = new TextView(context);
            status1 = new ImageView(context);

            tglTrans.setWidth(210);
            tglTrans.setGravity(Gravity.CENTER);
            refDoc.setWidth(300);
            refDoc.setGravity(Gravity.CENTER);
            category.setWidth(230);
            category.setGravity(Gravity.CENTER);
            nominal.setWidth(230);
            nominal.setGravity(Gravity.CENTER);
            status1.setMinimumWidth(235);

            tglTrans.setTextSize(14);
            refDoc.setTextSize(14);
            category.setTextSize(14);
            tglTrans.setTextSize(14);
            nominal.setTextSize(14);
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            Date d = null;
            try {
                d = format.parse(String.valueOf(shiftModels.get(i).SALES_RETURN_DATE));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.US);
            String tgl = formatter.format(d);

            // Return status 0 shows the close icon and 1 the done icon; other values leave it
            // blank.
            switch (shiftModels.get(i).SALES_RETURN_STATUS) {
                case "0":
                    status1.setImageResource(R.drawable.ic_close);
                    break;
                case "1":
                    status1.setImageResource(R.drawable.ic_done);
                    break;
            }


            tglTrans.setText(tgl);
            refDoc.setText(shiftModels.get(i).SALES_RETURN_DOC_NO);
            category.setText(shiftModels.get(i).SALES_DOC_NO);
            // TOTAL_AFTER_VAT is stored as text. parseDouble turns it into a number for
            // FormatMoney, and the Rp prefix is added here rather than by the formatter.
            nominal.setText("Rp " + fm.Money(Double.parseDouble(shiftModels.get(i).TOTAL_AFTER_VAT)));
            row.addView(tglTrans);
            row.addView(refDoc);
            row.addView(category);
            row.addView(nominal);
            row.addView(status1);

            tableLayout.addView(row, i);
        }
    }

    /**
     * Lists redeemed vouchers by redemption day. Each row shows time, transaction id, voucher
     * number, amount, invoice number and status. A tap opens either the sales detail or the redeem
     * detail, depending on the invoice number.
     */
    public void loadVoucher(String dtVoucherF, String dtVoucherT){
        tableLayout = (TableLayout) findViewById(R.id.tblSyncHistory);
        tableLayout.removeAllViews();
        TextView ttlHistory = (TextView) findViewById(R.id.txtTtl);
        ttlHistory.setText("Redeem Voucher");
        FormatMoney fm = new FormatMoney();

        try {
            Date dateVoucherF = df.parse(dtVoucherF);
            Date dateVoucherT = df.parse(dtVoucherT);
            dtVoucherF = new SimpleDateFormat("yyyy-MM-dd").format(dateVoucherF);
            dtVoucherT = new SimpleDateFormat("yyyy-MM-dd").format(dateVoucherT);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        VoucherDBHelper dbCon = new VoucherDBHelper(context);
        SQLiteDatabase sqLiteDatabase = dbCon.getReadableDatabase();
        final List<VoucherModel> voucherModels = dbCon.selectVoucher(" strftime('%Y-%m-%d', REDEEMED_DATE) BETWEEN '"+dtVoucherF+"' AND '"+dtVoucherT+"'");
        final int rowMax = voucherModels.size();
        for (int i=0; i <= rowMax - 1; i++) {
            final TableRow row = new TableRow(context);
            TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(16, 16, 16, 16);
            row.setLayoutParams(lp);
            row.setPadding(16, 10, 16, 10);
            // Read when the row is built and captured by the listener as this row's transaction id
            // for the redeem screen.
            String key_1 = voucherModels.get(i).VOUCHER_TRX_ID;
            row.setClickable(true);
            final int key_2 = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // An invoice whose first four characters are SPIV opens the sales detail
                        // by that invoice number; any other invoice opens the redeem detail.
                        // matches takes a regex, but SPIV has no special characters, so it acts as
                        // an exact test on the four-character prefix.
                        if (voucherModels.get(key_2).getINVOICE_NUMBER().substring(0, 4).matches("SPIV")) {
                            Intent intent = new Intent(HistoryActivity.this, HistorySalesActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("SO_DOC_NO", voucherModels.get(key_2).INVOICE_NUMBER);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(HistoryActivity.this, HistoryRedeemActivity.class);
                            Bundle bundle = new Bundle();
                            // The redeem screen receives the transaction id, the creator user id
                            // as empNo, and the summed voucher amount as tunaiFinal.
                            bundle.putString("voucherTrxId", key_1);
                            bundle.putString("empNo", voucherModels.get(key_2).CREATION_USER_ID);
                            bundle.putString("tunaiFinal", voucherModels.get(key_2).SUM_VOUCHER_AMOUNT);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }catch (Exception ignored){
                        ignored.printStackTrace();
                        Intent intent = new Intent(HistoryActivity.this, HistoryRedeemActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("voucherTrxId", key_1);
                        bundle.putString("empNo", voucherModels.get(key_2).CREATION_USER_ID);
                        bundle.putString("tunaiFinal", voucherModels.get(key_2).SUM_VOUCHER_AMOUNT);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
            tglTrans = new TextView(context);
            refDoc = new TextView(context);
            category = new TextView(context);
            noVouc = new TextView(context);
            nominal = new TextView(context);
            nota = new TextView(context);
            nomTrans = new TextView(context);
            status1 = new ImageView(context);

            tglTrans.setWidth(250);
            tglTrans.setGravity(Gravity.CENTER);
            refDoc.setWidth(250);
            refDoc.setGravity(Gravity.CENTER);
            noVouc.setWidth(250);
            noVouc.setGravity(Gravity.CENTER);
            nominal.setWidth(200);
            nominal.setGravity(Gravity.CENTER);
            nota.setWidth(250);
            nota.setGravity(Gravity.CENTER);
            // Narrower columns than the other tables, because this row has six cells.
            status1.setMinimumWidth(200);

            tglTrans.setTextSize(14);
            refDoc.setTextSize(14);
            category.setTextSize(14);
            noVouc.setTextSize(14);
            nominal.setTextSize(14);
            nota.setTextSize(14);
            nomTrans.setTextSize(14);

            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            Date d = null;
            try {
                d = format.parse(String.valueOf(voucherModels.get(i).REDEEMED_DATE));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.US);
            String tgl = formatter.format(d);

            switch (voucherModels.get(i).VOUCHER_STATUS) {
                case "0":
                    status1.setImageResource(R.drawable.ic_close);
                    break;
                case "1":
                    status1.setImageResource(R.drawable.ic_done);
                    break;
            }


            tglTrans.setText(tgl);
            refDoc.setText(voucherModels.get(i).VOUCHER_TRX_ID);
            noVouc.setText(voucherModels.get(i).VOUCHER_NUMBER);
            // The row shows the single voucher's amount, while a tap passes SUM_VOUCHER_AMOUNT to
            // the redeem screen.
            nominal.setText("Rp " + fm.Money(Double.parseDouble(voucherModels.get(i).VOUCHER_AMOUNT)));
            nota.setText(voucherModels.get(i).INVOICE_NUMBER);

            row.addView(tglTrans);
            row.addView(refDoc);
            row.addView(noVouc);
            row.addView(nominal);
            row.addView(nota);
            row.addView(status1);

            tableLayout.addView(row, i);
        }
    }

    /**
     * Lists operating-cost records in the range with date, document number, category and creator,
     * amount and status. Tapping a row prints that record through PrintActivity.
     */
    public void loadDataOpx(String dtOpx, String dtOPxTo) {
        tableLayout = (TableLayout) findViewById(R.id.tblSyncHistory);
        tableLayout.removeAllViews();
        TextView ttlHistory = (TextView) findViewById(R.id.txtTtl);
        ttlHistory.setText("Biaya Operasional");
        FormatMoney fm = new FormatMoney();

        try {
            Date dateOpx = df.parse(dtOpx);
            Date dateOpxTo = df.parse(dtOPxTo);
            dtOpx = new SimpleDateFormat("yyyy-MM-dd").format(dateOpx);
            dtOPxTo = new SimpleDateFormat("yyyy-MM-dd").format(dateOpxTo);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        OpexDBHelper dbCon = new OpexDBHelper(context);
        SQLiteDatabase sqLiteDatabase = dbCon.getReadableDatabase();
        final List<OpeXModel> opxModel = dbCon.selecBiayaOpex(" strftime('%Y-%m-%d', OPEX_DATE) BETWEEN '"+dtOpx+"' AND '"+dtOPxTo+"' ");
        final int rowMax = opxModel.size();
        for (int i=0; i <= rowMax - 1; i++) {
            final TableRow row = new TableRow(context);
            TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(16, 16, 16, 16);
            row.setLayoutParams(lp);
            row.setPadding(16, 5, 16, 5);
            // Captured per row so the click handler looks up this row's document.
            String opxDocNo = opxModel.get(i).OPEX_DOC_NO;
            row.setClickable(true);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap re-reads the site record and the full cost record by document number
                    // and builds the print-out from them. The already loaded list entry is not
                    // reused, so the printout reflects the database at the time of the tap.
                    SiteDBHelper siteDBHelper = new SiteDBHelper(context);
                    OpexDBHelper opexDBHelper = new OpexDBHelper(context);
                    SiteModel siteModel = siteDBHelper.SelectSite();
                    OpeXModel mw = opexDBHelper.selectOpex("OPEX_DOC_NO ='" + opxDocNo + "'");
                    OpexPrintOut opexPrintOut = new OpexPrintOut(context, siteModel, mw, true);
                    Intent intent = new Intent(context, PrintActivity.class);
                    // PrintActivity receives the finished printer command set as text, plus the
                    // srcFragment marker.
                    intent.putExtra("text", opexPrintOut.PrintOutFormat.finalCommandSet());
                    intent.putExtra("srcFragment", "SIRP");
                    startActivity(intent);
                }
            });
            tglTrans = new TextView(context);
            refDoc = new TextView(context);
            category = new TextView(context);
            nominal = new TextView(context);
            status1 = new ImageView(context);

            tglTrans.setWidth(210);
            tglTrans.setGravity(Gravity.CENTER);
            refDoc.setWidth(270);
            refDoc.setGravity(Gravity.CENTER);
            category.setWidth(300);
            category.setGravity(Gravity.CENTER);
            nominal.setWidth(230);
            nominal.setGravity(Gravity.CENTER);
            status1.setMinimumWidth(235);

            tglTrans.setTextSize(14);
            refDoc.setTextSize(14);
            category.setTextSize(14);
            tglTrans.setTextSize(14);
            nominal.setTextSize(14);
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            Date d = null;
            try {
                d = format.parse(String.valueOf(opxModel.get(i).OPEX_DATE));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.US);
            String tgl = formatter.format(d);
            // Here REMARKS, not a status column, decides the icon: 0 gives the close icon and 1
            // the done icon.
            switch (opxModel.get(i).REMARKS) {
                case "0":
                    status1.setImageResource(R.drawable.ic_close);
                    break;
                case "1":
                    status1.setImageResource(R.drawable.ic_done);
                    break;
            }
            tglTrans.setText(tgl);
            refDoc.setText(opxModel.get(i).OPEX_DOC_NO);
            // Category and creator share one cell, joined by a spaced dash.
            category.setText(opxModel.get(i).OPEX_CATEGORY + " - " + opxModel.get(i).CREATION_USER_ID);
            nominal.setText("Rp " + fm.Money(Double.parseDouble(opxModel.get(i).OPEX_AMOUNT)));
            row.addView(tglTrans);
            row.addView(refDoc);
            row.addView(category);
            row.addView(nominal);
            row.addView(status1);

            tableLayout.addView(row, i);
        }
    }

    /**
     * Lists goods receipts in the range with date, document number, operator, total and sync
     * status. Tapping a row opens HistoryPenerimaanActivity for that receipt.
     */
    public void loadDataPenerimaanParts(String dtGR, String dtGRTo) {
        tableLayout = (TableLayout) findViewById(R.id.tblSyncHistory);
        tableLayout.removeAllViews();
        TextView ttlHistory = (TextView) findViewById(R.id.txtTtl);
        ttlHistory.setText("Penerimaan");
        dbLog = new LogSyncDBHelper(context);
        FormatMoney fm = new FormatMoney();

        try {
            Date dateGR = df.parse(dtGR);
            Date dateGRTo = df.parse(dtGRTo);
            dtGR = new SimpleDateFormat("yyyy-MM-dd").format(dateGR);
            dtGRTo = new SimpleDateFormat("yyyy-MM-dd").format(dateGRTo);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        GoodsReceiptDBHelper dbCon = new GoodsReceiptDBHelper(context);
        SQLiteDatabase sqLiteDatabase = dbCon.getReadableDatabase();
        // The condition ends with ORDER BY GR_DATE DESC, which asks for newest-first order, and
        // the rows keep that order.
        final List<GoodsReceipt0Model> grModel = dbCon.SellectAllDataGRPO(" strftime('%Y-%m-%d', GR_DATE) BETWEEN '"+dtGR+"' AND '"+dtGRTo+"' ORDER BY GR_DATE DESC");
        final int rowMax = grModel.size();
        for (int i=0; i <= rowMax - 1; i++) {
            final TableRow row = new TableRow(context);
            TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(16, 16, 16, 16);
            row.setLayoutParams(lp);
            row.setPadding(16, 5, 16, 5);
            String gr_doc_no = grModel.get(i).GR_DOC_NO;
            row.setClickable(true);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SiteDBHelper siteDBHelper = new SiteDBHelper(context);
                    GoodsReceiptDBHelper goodsReceiptDBHelper = new GoodsReceiptDBHelper(context);

                    // Only the receipt's document number is passed; the detail screen is given
                    // nothing else.
                    Intent intent = new Intent(HistoryActivity.this, HistoryPenerimaanActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("GR_DOC_NO", gr_doc_no);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            tglTrans = new TextView(context);
            refDoc = new TextView(context);
            category = new TextView(context);
            nominal = new TextView(context);
            status1 = new ImageView(context);

            tglTrans.setWidth(310);
            tglTrans.setGravity(Gravity.CENTER);
            refDoc.setWidth(300);
            refDoc.setGravity(Gravity.CENTER);
            category.setWidth(330);
            category.setGravity(Gravity.CENTER);
            status1.setMinimumWidth(235);

            tglTrans.setTextSize(14);
            refDoc.setTextSize(14);
            category.setTextSize(14);
            tglTrans.setTextSize(14);
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            Date d = null;
            try {
                d = format.parse(String.valueOf(grModel.get(i).GR_DATE));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.US);
            String tgl = formatter.format(d);

            // The icon comes from the sync log rather than the receipt. The log entry whose KEY_1
            // equals the document number supplies 0 or 1, and any other result leaves the icon
            // blank.
            switch (dbLog.getSyncStatus(" KEY_1 = '"+grModel.get(i).GR_DOC_NO+"'")) {
                case "0":
                    status1.setImageResource(R.drawable.ic_close);
                    break;
                case "1":
                    status1.setImageResource(R.drawable.ic_done);
                    break;
            }
            tglTrans.setText(tgl);
            refDoc.setText(grModel.get(i).GR_DOC_NO);
            // The third cell shows the operator id.
            category.setText(grModel.get(i).OPERATOR_ID);
            nominal.setText("Rp " + fm.Money(Double.parseDouble(grModel.get(i).TOTAL_AFTER_VAT)));
            row.addView(tglTrans);
            row.addView(refDoc);
            row.addView(category);
            row.addView(nominal);
            row.addView(status1);

            tableLayout.addView(row, i);
        }
    }

    /**
     * Lists part withdrawals in the range, newest first by GR_DATE, with date, reference document,
     * operator, total and sync status. The reference document number serves both as the key passed
     * on a tap and as the sync-log lookup key.
     */
    public void loadPenarikanPart(String dtGR, String dtGRTo) {
        tableLayout = (TableLayout) findViewById(R.id.tblSyncHistory);
        tableLayout.removeAllViews();
        TextView ttlHistory = (TextView) findViewById(R.id.txtTtl);
        ttlHistory.setText("Penarikan Sparepart");
        dbLog = new LogSyncDBHelper(context);
        FormatMoney fm = new FormatMoney();

        try {
            Date dateGR = df.parse(dtGR);
            Date dateGRTo = df.parse(dtGRTo);
            dtGR = new SimpleDateFormat("yyyy-MM-dd").format(dateGR);
            dtGRTo = new SimpleDateFormat("yyyy-MM-dd").format(dateGRTo);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        GoodsReturnDBHelper dbCon = new GoodsReturnDBHelper(context);
        SQLiteDatabase sqLiteDatabase = dbCon.getReadableDatabase();
        final List<GoodsReturn0Model> grModel = dbCon.SelectAllDataGR(" strftime('%Y-%m-%d', GR_DATE) BETWEEN '"+dtGR+"' AND '"+dtGRTo+"' ORDER BY GR_DATE DESC");
        final int rowMax = grModel.size();
        for (int i=0; i <= rowMax - 1; i++) {
            final TableRow row = new TableRow(context);
            TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(16, 16, 16, 16);
            row.setLayoutParams(lp);
            row.setPadding(16, 5, 16, 5);
            // REF_DOC_NO, not a document number of the withdrawal itself, identifies the row both
            // here and in the status lookup below.
            String ref_doc_no = grModel.get(i).REF_DOC_NO;
            row.setClickable(true);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SiteDBHelper siteDBHelper = new SiteDBHelper(context);
                    GoodsReturnDBHelper goodsReturnDBHelper = new GoodsReturnDBHelper(context);

                    // Opens the withdrawal detail with only the reference document number under
                    // REF_DOC_NO.
                    Intent intent = new Intent(HistoryActivity.this, HistoryPenarikanActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("REF_DOC_NO", ref_doc_no);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            tglTrans = new TextView(context);
            refDoc = new TextView(context);
            category = new TextView(context);
            nominal = new TextView(context);
            status1 = new ImageView(context);

            tglTrans.setWidth(310);
            tglTrans.setGravity(Gravity.CENTER);
            refDoc.setWidth(300);
            refDoc.setGravity(Gravity.CENTER);
            category.setWidth(330);
            category.setGravity(Gravity.CENTER);
            status1.setMinimumWidth(235);

            tglTrans.setTextSize(14);
            refDoc.setTextSize(14);
            category.setTextSize(14);
            tglTrans.setTextSize(14);
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            Date d = null;
            try {
                d = format.parse(String.valueOf(grModel.get(i).GR_DATE));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.US);
            String tgl = formatter.format(d);

            // Sync status is looked up by the reference number in KEY_1; results other than 0 or 1
            // leave the icon blank.
            switch (dbLog.getSyncStatus(" KEY_1 = '"+grModel.get(i).REF_DOC_NO+"'")) {
                case "0":
                    status1.setImageResource(R.drawable.ic_close);
                    break;
                case "1":
                    status1.setImageResource(R.drawable.ic_done);
                    break;
            }
            tglTrans.setText(tgl);
            refDoc.setText(grModel.get(i).REF_DOC_NO);
            category.setText(grModel.get(i).OPERATOR_ID);
            nominal.setText("Rp " + fm.Money(Double.parseDouble(grModel.get(i).TOTAL_AFTER_VAT)));
            row.addView(tglTrans);
            row.addView(refDoc);
            row.addView(category);
            row.addView(nominal);
            row.addView(status1);

            tableLayout.addView(row, i);
        }
    }



    /**
     * Lists sales with SALES_STATUS 20 in the range, newest first. Each row shows date, document
     * number, operator, total and sync status. It is also the fallback in submitFilter, so it runs
     * whenever no type is picked or another loader throws.
     */
    public void loadSalesDynamic(String dtSales, String dtSalesTo) {
        tableLayout = (TableLayout) findViewById(R.id.tblSyncHistory);
        TextView ttlHistory = (TextView) findViewById(R.id.txtTtl);
        ttlHistory.setText("Penjualan");
        tableLayout.removeAllViews();
        dbLog = new LogSyncDBHelper(context);
        FormatMoney fm = new FormatMoney();
        try {
            Date dateSales = df.parse(dtSales);
            Date dateSalesTo = df.parse(dtSalesTo);
            dtSales = new SimpleDateFormat("yyyy-MM-dd").format(dateSales);
            dtSalesTo = new SimpleDateFormat("yyyy-MM-dd").format(dateSalesTo);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        salesModels = new ArrayList<>();
        // Unlike the other loaders, this one keeps its helper, database and result list in
        // activity fields, replacing whatever a previous sales load left there.
        dbCon = new SalesDBHelper(context);
        sqLiteDatabase = dbCon.getReadableDatabase();
        // Orders by SALES_DATE descending after the day-range and status conditions, so the newest
        // sale is the first row.
        salesModels = dbCon.SelectAllDataSales0(" strftime('%Y-%m-%d', SALES_DATE) BETWEEN '"+dtSales+"' AND '"+dtSalesTo+"' AND SALES_STATUS = '20' ORDER BY SALES_DATE DESC");
        final int rowMax = salesModels.size();
        for (int i=0; i <= rowMax - 1; i++) {
            final TableRow row = new TableRow(context);
            TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(16, 16, 16, 16);
            row.setLayoutParams(lp);
            row.setPadding(16, 5, 16, 5);
            // Final so the listener keeps this row's document number.
            final String slsDocNo = salesModels.get(i).SALES_DOC_NO;

            row.setClickable(true);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the sales detail with the document under SO_DOC_NO, the same key the
                    // voucher rows use for SPIV invoices.
                    Intent intent = new Intent(HistoryActivity.this, HistorySalesActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("SO_DOC_NO", slsDocNo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            tglTrans = new TextView(context);
            refDoc = new TextView(context);
            nominal = new TextView(context);
            category = new TextView(context);
            status1 = new ImageView(context);

            tglTrans.setWidth(210);
            tglTrans.setGravity(Gravity.CENTER);
            refDoc.setWidth(300);
            refDoc.setGravity(Gravity.CENTER);
            category.setWidth(230);
            category.setGravity(Gravity.CENTER);
            nominal.setWidth(230);
            nominal.setGravity(Gravity.CENTER);
            status1.setMinimumWidth(235);

            tglTrans.setTextSize(14);
            refDoc.setTextSize(14);
            category.setTextSize(14);
            tglTrans.setTextSize(14);
            nominal.setTextSize(14);
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            Date d = null;
            try {
                d = format.parse(String.valueOf(salesModels.get(i).SALES_DATE));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.US);
            String tgl = formatter.format(d);

            // Sync status for a sale is read from the log entry whose KEY_1 is the sales document
            // number.
            switch (dbLog.getSyncStatus(" KEY_1 = '"+salesModels.get(i).SALES_DOC_NO+"'")) {
                case "0":
                    status1.setImageResource(R.drawable.ic_close);
                    break;
                case "1":
                    status1.setImageResource(R.drawable.ic_done);
                    break;
            }
            tglTrans.setText(tgl);
            refDoc.setText(salesModels.get(i).SALES_DOC_NO);
            category.setText(salesModels.get(i).OPERATOR_ID);
            // A non-numeric total makes parseDouble throw; from submitFilter that lands in its
            // catch, which calls this same loader again.
            nominal.setText("Rp " + fm.Money(Double.parseDouble(salesModels.get(i).TOTAL_AFTER_VAT)));
            row.addView(tglTrans);
            row.addView(refDoc);
            row.addView(category);
            row.addView(nominal);
            row.addView(status1);

            tableLayout.addView(row, i);
        }
    }

    /**
     * Shows sales in the list view instead of the table: it hides the table container and binds
     * HistoryAdapter to the sales with status 20 dated on or after the given day. The comparison
     * is plain text against SALES_DATE. A stored value that begins with that day and continues
     * with a time sorts after the bare day, so it counts.
     */
    public  void loadDataSales(String dtSales) {
        lyTableLayout = (LinearLayout) findViewById(R.id.lyTableLayout);
        lsHistory = (ListView) findViewById(R.id.lsHistory);
        lyTableLayout.setVisibility(View.GONE);
        lsHistory.setVisibility(View.VISIBLE);

        try{
            // On a parse failure, dtSales keeps its original text and is compared with SALES_DATE
            // as given.
            Date dateSales = df.parse(dtSales);
            dtSales = new SimpleDateFormat("yyyy-MM-dd").format(dateSales);
        }catch(ParseException e){
            e.printStackTrace();
        }
        Log.d("DTSALES", "loadDataSales: "+dtSales);
        salesModels = new ArrayList<>();
        dbCon = new SalesDBHelper(context);
        sqLiteDatabase = dbCon.getReadableDatabase();
        salesModels = dbCon.SelectAllDataSales0(" SALES_DATE >= '"+dtSales+"' AND SALES_STATUS = '20'");
        lsHistory = (ListView) findViewById(R.id.lsHistory);
        // Exceptions from building or binding the adapter are printed, and the list keeps whatever
        // adapter it had before.
        try {
            lsViewAdapter = new HistoryAdapter(
                    HistoryActivity.this, (ArrayList<Sales0Model>) salesModels);
            lsHistory.setAdapter(lsViewAdapter);
        } catch (Exception err) {
            err.printStackTrace();
            System.out.println("err " + err);
        }
    }

    /**
     * Inflates the filter menu; returning true makes it appear in the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.filtered, menu);

        return true;
    }

    /**
     * The filter item toggles the right-side drawer; every other item, including the close icon
     * set as home indicator, goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_filter) {
            final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            // Toggling lets one button both open the drawer to change the filter and close it
            // again without submitting.
            if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                drawer.closeDrawer(Gravity.RIGHT);
            } else {
                drawer.openDrawer(Gravity.RIGHT);
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
