/*
 * Backs a list of vouchers applied to a sale and keeps the voucher summary labels in step with the
 * voucher table. Each row shows the voucher number and an amount read from the voucher database.
 * The delete button asks for confirmation, then removes the voucher from the list and the
 * database. It then recounts and re-sums the active user's unused vouchers into labels on the host
 * view and on the window root. Tapping a voucher number opens a terms dialog built from the
 * campaign and campaign-terms tables. The page string picks which host widgets are updated and how
 * the terms are laid out.
 */
package id.co.dravavel.ipev2.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import id.co.dravavel.ipev2.DBHelper.CampaignDBHelper;
import id.co.dravavel.ipev2.DBHelper.CampaignTCDBHelper;
import id.co.dravavel.ipev2.DBHelper.VoucherDBHelper;
import id.co.dravavel.ipev2.Helper.FormatMoney;
import id.co.dravavel.ipev2.Helper.UserSessionManager;
import id.co.dravavel.ipev2.Model.CampaignModel;
import id.co.dravavel.ipev2.Model.CampaignTCModel;
import id.co.dravavel.ipev2.Model.VoucherModel;
import id.co.dravavel.ipev2.R;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A list adapter whose rows are recycled through a view holder; the database helper and the
 * summary label references are re-resolved on every getView call.
 */
public class VoucherAdapter extends BaseAdapter
{
    private Context mContext;
    /**
     * Both list fields start as the same list object passed to the constructor, so removing
     * through doList also changes mStringFilterList and the caller's list.
     */
    public ArrayList<VoucherModel> doList;
    /**
     * Only read by getItemId, which searches it for the item at a position.
     */
    public ArrayList<VoucherModel> mStringFilterList;
    EditText ttlVoucher;
    TextView totalCountVoucher;
    UserSessionManager session;
    /**
     * Host view that holds the amount and count widgets chosen by page in getView.
     */
    View v;
    String page;
    private VoucherDBHelper dbCon;
    TextView txtJmlVoucher, txtCountVoucher, txtTotalVoucher;
    EditText txtNominalVoucher;
    /**
     * When true the rows are read-only and the delete button is hidden.
     */
    private final Boolean isHistory;
    String empNo = "";
    String siteCodes = "";
    List<CampaignTCModel> tcModelList;
    List<CampaignModel> cmpgnModelList;
    private SimpleDateFormat dateFormat;
    /**
     * User whose vouchers are deleted, counted and summed after a removal.
     */
    String empNoActive;

    public VoucherAdapter(Context c, View view, ArrayList<VoucherModel> d, String page, Boolean isHistory, String empNoActive)
    {
        mContext = c;
        doList = d;
        mStringFilterList = d;
        this.v = view;
        this.page = page;
        this.isHistory = isHistory;
        this.empNoActive = empNoActive;
    }

    @Override
    public int getCount()
    {
        return doList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return doList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Because both lists are one object, this yields the index of the first element equal to
        // the item, which matches position unless an earlier element compares equal.
        return mStringFilterList.indexOf(getItem(position));
    }

    /**
     * View holder stored as the row's tag, so a recycled row skips the findViewById lookups.
     */
    static class LayoutHandler
    {
        TextView txtPopKodeVoucher, txtPopNominalVoucher;
        Button btnDeleteVoucher;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        LayoutHandler layoutHandler;
        dbCon = new VoucherDBHelper(mContext);
        LayoutInflater inflater;

        // The summary labels live outside the list, so they are looked up from the window's root
        // view rather than from the row or the host view.
        View viewRoot = parent.getRootView().getRootView().getRootView().getRootView();

        txtJmlVoucher = viewRoot.findViewById(R.id.txtJmlVoucher);
        txtTotalVoucher = viewRoot.findViewById(R.id.txtTotalVoucher);

        // Pages other than "part" use the nominal and count widget ids; "part" uses its own pair,
        // and both are written after a delete.
        if (page.equals("part")){
            txtNominalVoucher = (EditText) v.findViewById(R.id.ttlVoucher);
            txtCountVoucher = v.findViewById(R.id.totalCountVoucher);
        } else {
            txtNominalVoucher = (EditText) v.findViewById(R.id.txtNominalVoucher);
            txtCountVoucher = v.findViewById(R.id.txtCountVoucher);
        }

        session = new UserSessionManager(mContext);
        SharedPreferences pref = mContext.getSharedPreferences("UserSessionPref", session.PRIVATE_MODE);
        // Refreshed from the session preferences on every bind.
        empNo = pref.getString("empNo", "");
        siteCodes = pref.getString("siteCode", "");

        // The click listener is attached only when a row is first inflated, so it must not capture
        // position; it reads the position stored in the button tag instead.
        if (convertView == null) {
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_voucher_layout, parent, false);
            layoutHandler = new LayoutHandler();
            layoutHandler.txtPopKodeVoucher = convertView.findViewById(R.id.txtPopKodeVoucher);
            layoutHandler.txtPopNominalVoucher = convertView.findViewById(R.id.txtPopNominalVoucher);
            layoutHandler.btnDeleteVoucher = convertView.findViewById(R.id.btnDeleteVoucher);

            if (isHistory){
                layoutHandler.btnDeleteVoucher.setVisibility(View.GONE);
            }

            FormatMoney fm = new FormatMoney();
            final LayoutHandler handler = layoutHandler;

            layoutHandler.btnDeleteVoucher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // the row view may be recycled, so the current position is read from the button tag
                        final int currentPosition = (Integer) view.getTag();
                        final VoucherModel voucherData = (VoucherModel) getItem( currentPosition );

                        // Any exception while reading the tag, the item or the sum is caught below
                        // and only logged, so no dialog appears.
                        Double voucherTotalPrice = Double.valueOf(dbCon.sumVoucherAmount(empNoActive));

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                        alertDialog.setCancelable(true);
                        alertDialog.setTitle("Konfirmasi");
                        // The holder's code text is current because every getView call rebinds it
                        // before the row can be tapped.
                        alertDialog.setMessage("Apakah voucher " + handler.txtPopKodeVoucher.getText() + " batal digunakan ?");
                        alertDialog.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The list entry is removed first and the database row second, so
                                // the counts queried next no longer include this voucher.
                                remove(currentPosition);
                                dbCon.deleteVoucher(voucherData.VOUCHER_NUMBER, empNoActive);
                                // Counts only this user's vouchers not yet tied to a transaction;
                                // the user id is quoted with sqlEscapeString because it is placed
                                // inline in the SQL filter.
                                int countVoucher = dbCon.countVoucher("VOUCHER_TRX_ID = 0 AND CREATION_USER_ID = " + DatabaseUtils.sqlEscapeString(empNoActive));

                                txtJmlVoucher.setText(countVoucher + " Voucher dipakai");
                                // The total is queried again after the delete rather than adjusted
                                // locally, so the labels always match the table.
                                txtTotalVoucher.setText("Rp "+ fm.Money(dbCon.sumVoucherAmount(empNoActive)));

                                txtNominalVoucher.setText(fm.Money(dbCon.sumVoucherAmount(empNoActive)));
                                txtCountVoucher.setText(countVoucher + " Voucher dipakai");
                            }
                        });
                        alertDialog.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        AlertDialog alert = alertDialog.create();
                        alert.show();

                    } catch (Exception ex) {
                        Log.i("Err", "onClick: " + ex);
                    }
                }
            });

            convertView.setTag(layoutHandler);
        } else {
            layoutHandler = (LayoutHandler) convertView.getTag();
        }
        // Updated on every bind so a recycled row's delete button points at the item it now shows.
        layoutHandler.btnDeleteVoucher.setTag(position);

        FormatMoney fm = new FormatMoney();

        final VoucherModel dataProvider = (VoucherModel) getItem(position);

        dbCon = new VoucherDBHelper(mContext);
        // The displayed amount comes from the voucher table, matched by the escaped voucher
        // number, not from the model; Double.valueOf turns the helper's result into a double.
        double nominalVoucher = Double.valueOf(dbCon.voucherAmount("VOUCHER_NUMBER = " + DatabaseUtils.sqlEscapeString(dataProvider.getVOUCHER_NUMBER())));

        dataProvider.VOUCHER_NUMBER = dataProvider.getVOUCHER_NUMBER();
        layoutHandler.txtPopKodeVoucher.setText(dataProvider.getVOUCHER_NUMBER());
        layoutHandler.txtPopNominalVoucher.setText("Rp " + fm.Money(nominalVoucher));

        // Replaced on every bind, so the captured dataProvider is always the item the row
        // currently shows.
        layoutHandler.txtPopKodeVoucher.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showTCDialog(dataProvider.getVOUCHER_NUMBER().toString());
            }
        });

        return convertView;
    }



    /**
     * Removes the first element equal to the one at position; an out-of-range position throws
     * inside get, which is caught and shown as a toast instead.
     */
    public void remove(int position){
        try {
            doList.remove(doList.get(position));
            // Redraws the list so the removed row disappears.
            notifyDataSetChanged();
        } catch (Exception ex) {
            Toast.makeText(mContext, "List voucher sudah kosong ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hold the views created by the latest showTCDialog call.
     */
    TextView part_number, ttlTC_1, ttlTC_3, ttlTC_2, txtVoucherName, TCParts, ttlTC_4;
    TableLayout tableLayout;
    /**
     * Builds and shows the terms dialog for one voucher code; the lookups and text building run
     * inside try blocks, so a failed lookup still opens the dialog with blank lines.
     */
    public void showTCDialog(String kodeVoucher) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.voucher_tc, null);

        tableLayout = view.findViewById(R.id.tblVoucherTC);
        tableLayout.removeAllViews();
        String dTC1 = "", dTC2 = "", dTC3 = "", dTC4 = "";

        CampaignTCDBHelper campaignTCDBHelper = new CampaignTCDBHelper(mContext);
        CampaignDBHelper campaignDBHelper = new CampaignDBHelper(mContext);

        // The code must have at least four characters; shorter ones throw here, before any try
        // block.
        int strLength = kodeVoucher.length();
        String prefixVoucher = kodeVoucher.substring(0, 4);
        // The suffix is the second-to-last character: for "ABCD00123" (length 9) substring(7, 8)
        // gives "2", and the prefix is "ABCD".
        String suffixVoucher = kodeVoucher.substring(strLength - 2, strLength - 1);

        String param1 = kodeVoucher.substring(0,4);

        FormatMoney fm = new FormatMoney();
        try {
            int validityDays = 0;

            // Page "bbm" looks up the terms with the fuel validity period; every other page uses
            // the "part" terms and the non-fuel period. An empty result makes get(0) throw into
            // the catch.
            if (page.matches("bbm")){
                tcModelList = campaignTCDBHelper.getcampaignTC(suffixVoucher,param1,"bbm");
                validityDays =  tcModelList.get(0).VALIDITY_DAYS_FUEL;
            } else {
                tcModelList = campaignTCDBHelper.getcampaignTC(suffixVoucher,param1,"part");
                validityDays = tcModelList.get(0).VALIDITY_DAYS_NON_FUEL;
            }

            // The campaign row supplies the start and end dates used below.
            cmpgnModelList = campaignDBHelper.getCampaign(prefixVoucher);

            Locale locale = new Locale("en_US");
            String fuel = tcModelList.get(0).ELIGIBLE_SALES_FUEL.toUpperCase(),
                    nonfuel = tcModelList.get(0).ELIGIBLE_SALES_NON_FUEL.toUpperCase();
            Double minPuchaseFuel = Double.parseDouble(String.valueOf(tcModelList.get(0).MINIMUM_PURCHASE_FUEL));
            Double minPuchaseNonFuel = Double.parseDouble(String.valueOf(tcModelList.get(0).MINIMUM_PURCHASE_NON_FUEL));
            Timestamp dateStart = cmpgnModelList.get(0).CAMPAIGN_START_DATE;
            Timestamp dateEnd = cmpgnModelList.get(0).CAMPAIGN_END_DATE;

            Calendar cal = Calendar.getInstance();
            cal.setTime(dateEnd);
            // The last usable day is the campaign end plus the validity days; Calendar rolls over
            // month and year boundaries, so 15 days after the 20th of a 31-day month lands on the
            // 4th of the next month.
            cal.add(Calendar.DAY_OF_MONTH, validityDays); // number of days to add

            Date dueDate = cal.getTime();

            // The time digits in this pattern are literal text, not fields, so formatting and
            // parsing back below keeps only the calendar day of the due date.
            String DateTC = new SimpleDateFormat("yyyy-MM-dd 23:59:59.000", locale).format(dueDate);

            Locale id = new Locale("id", "ID");
            // Day and month names are written in Indonesian, e.g. "05 Januari", with the year
            // appended separately.
            dateFormat = new SimpleDateFormat("dd MMMM", id);
            Date Duetime = new SimpleDateFormat("yyyy-MM-dd 23:59:59.000", locale).parse(DateTC);
            DateFormat year = new SimpleDateFormat("yyyy");

            // The period is shown with the end date's year; the start date gets its own year only
            // when it differs, and the due date (which may fall in the next year) gets its own.
            String yearDate = year.format(dateEnd);
            String DateStartSpread = dateFormat.format(dateStart) + (year.format(dateStart).equals(yearDate) ? "" : " " + year.format(dateStart));
            String DateEndSpread = dateFormat.format(dateEnd);
            String DateTCSpread = dateFormat.format(Duetime);
            String yearDue = year.format(Duetime);

            if (!tcModelList.isEmpty()) {

                // The flags are upper-cased first, so "y" and "Y" both count. Both flags set gives
                // the combined text; if neither is set, all four lines stay empty.
                if (fuel.matches("Y") && nonfuel.matches("Y")) {
                    dTC1 = "• Berlaku untuk pembelian bensin & sparepart";
                    dTC2 = "• Tidak ada minimum pembelian";

                    // The combined minimum line appears unless both minimums are zero or less;
                    // with fuel 0 and sparepart 50000 it still shows both amounts.
                    if (!(minPuchaseNonFuel <=0.0 && minPuchaseFuel<=0.0))
                        dTC2 = "• Min pembelian bensin Rp "+ fm.Money(minPuchaseFuel) + " & sparepart Rp "+ fm.Money(minPuchaseNonFuel);

                    dTC3 = "• Periode "+ DateStartSpread + " s.d "+ DateEndSpread +" "+yearDate;
                    dTC4 = "• Batas pemakaian s.d "+DateTCSpread+" "+yearDue;

                } else if (fuel.matches("Y")) {
                    dTC1 = "• Berlaku untuk pembelian bensin";
                    dTC2 = "• Tidak ada minimum pembelian";

                    // A zero or negative minimum keeps the "no minimum" text.
                    if (!(minPuchaseFuel <= 0))
                        dTC2 = "• Min pembelian Rp "+ fm.Money(minPuchaseFuel);

                    dTC3 = "• Periode "+ DateStartSpread + " s.d "+ DateEndSpread+" "+yearDate;
                    dTC4 = "• Batas pemakaian s.d "+DateTCSpread+" "+yearDue;

                } else if (nonfuel.matches("Y")) {
                    dTC1 = "• Berlaku untuk pembelian sparepart";
                    dTC2 = "• Tidak ada minimum pembelian";

                    if (!(minPuchaseNonFuel <= 0)) {
                        dTC2 = "• Min pembelian Rp "+ fm.Money(minPuchaseNonFuel);
                    }

                    dTC3 = "• Periode "+ DateStartSpread + " s.d "+ DateEndSpread+" "+yearDate;
                    dTC4 = "• Batas pemakaian s.d "+DateTCSpread+" "+yearDue;
                }

            }
        } catch (Exception ex) {
            // Any lookup, parse or format failure blanks these three lines and is logged. The
            // first line keeps whatever text was set before the failure.
            dTC2 = "";
            dTC3 = "";
            dTC4 = "";
            Log.d("error", "onCreateView:" + " ERR" + ex);
        }

        final AlertDialog.Builder alertDialog = new AlertDialog
                .Builder( mContext);
        // The handler is empty because the dialog's positive button dismisses the dialog by
        // itself.
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        try {
            // Parts layout: row 0 is eligibility, row 1 the parts heading, then one row per terms
            // record, then minimum, period and due date. With 3 records the parts sit at indexes
            // 2–4 and the last three lines at 5, 6 and 7.
            if (page.matches("part")){
                // Number of part rows, used to place the three lines that follow them.
                int curPosition = tcModelList.size();

                ttlTC_1 = new TextView(mContext);
                ttlTC_1.setWidth(300);
                ttlTC_1.setGravity(Gravity.START);
                ttlTC_1.setTextSize(16);
                ttlTC_1.setTextColor(Color.BLACK);
                ttlTC_1.setText(dTC1);
                tableLayout.addView( ttlTC_1, 0 );

                TCParts = new TextView(mContext);
                TCParts.setWidth(300);
                TCParts.setGravity(Gravity.START);
                TCParts.setTextSize(16);
                TCParts.setTextColor(Color.BLACK);
                TCParts.setText("• Sparepart yang memenuhi syarat : ");
                tableLayout.addView( TCParts, 1 );

                for ( int j = 0; j < tcModelList.size(); j++ ) {
                    TableRow tableRow = new TableRow( mContext );
                    TableRow.LayoutParams params = new TableRow.LayoutParams( TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT,Gravity.START);
                    // Padding and margins indent each part row under the heading.
                    tableRow.setPadding(20,1,1,1);
                    params.setMargins(10, 1, 1,1);
                    tableRow.setLayoutParams(params);

                    part_number = new TextView( mContext );
                    part_number.setGravity(Gravity.START);
                    part_number.setTextSize(13);
                    part_number.setTextColor(Color.BLACK);
                    // Each terms record contributes its eligible part number and minimum quantity.
                    part_number.setText("◦ " + tcModelList.get(j).ELIGIBLE_PART_NUMBER + " ("+ tcModelList.get(j).MINIMUM_PART_QTY +" pcs) ");
                    tableRow.addView( part_number );

                    tableLayout.addView( tableRow, j+2 );
                }

                ttlTC_2 = new TextView(mContext);
                ttlTC_2.setWidth(300);
                ttlTC_2.setGravity(Gravity.START);
                ttlTC_2.setTextSize(16);
                ttlTC_2.setTextColor(Color.BLACK);
                ttlTC_2.setText(dTC2);
                tableLayout.addView(ttlTC_2, curPosition+2);

                ttlTC_3 = new TextView(mContext);
                ttlTC_3.setWidth(300);
                ttlTC_3.setGravity(Gravity.START);
                ttlTC_3.setTextSize(16);
                ttlTC_3.setTextColor(Color.BLACK);
                ttlTC_3.setText(dTC3);
                tableLayout.addView(ttlTC_3, curPosition+3);

                ttlTC_4 = new TextView(mContext);
                ttlTC_4.setWidth(300);
                ttlTC_4.setGravity(Gravity.START);
                ttlTC_4.setTextSize(16);
                ttlTC_4.setTextColor(Color.BLACK);
                ttlTC_4.setText(dTC4);
                tableLayout.addView(ttlTC_4, curPosition+4);
            } else {
                // Other pages show only the four text lines in order, with no part rows.
                ttlTC_1 = new TextView(mContext);
                ttlTC_1.setWidth(300);
                ttlTC_1.setGravity(Gravity.START);
                ttlTC_1.setTextSize(16);
                ttlTC_1.setTextColor(Color.BLACK);
                ttlTC_1.setText(dTC1);
                tableLayout.addView( ttlTC_1, 0 );

                ttlTC_2 = new TextView(mContext);
                ttlTC_2.setWidth(300);
                ttlTC_2.setGravity(Gravity.START);
                ttlTC_2.setTextSize(16);
                ttlTC_2.setTextColor(Color.BLACK);
                ttlTC_2.setText(dTC2);
                tableLayout.addView( ttlTC_2, 1 );

                ttlTC_3 = new TextView(mContext);
                ttlTC_3.setWidth(300);
                ttlTC_3.setGravity(Gravity.START);
                ttlTC_3.setTextSize(16);
                ttlTC_3.setTextColor(Color.BLACK);
                ttlTC_3.setText(dTC3);
                tableLayout.addView( ttlTC_3, 2 );

                ttlTC_4 = new TextView(mContext);
                ttlTC_4.setWidth(300);
                ttlTC_4.setGravity(Gravity.START);
                ttlTC_4.setTextSize(16);
                ttlTC_4.setTextColor(Color.BLACK);
                ttlTC_4.setText(dTC4);
                tableLayout.addView( ttlTC_4, 3 );

            }

            // Set after the rows, inside the same try, so a failure while adding rows also leaves
            // the title unset.
            txtVoucherName = view.findViewById(R.id.txtVoucherName);
            txtVoucherName.setText("Syarat dan ketentuan untuk nomor voucher : "+kodeVoucher);
        } catch (Exception ex) {
            Log.d("error", "onCreateView:" + " ERR" + ex);
        }

        alertDialog.setView(view);
        AlertDialog dialog = alertDialog.create();

        // The window background and a fixed 400 by 300 pixel size are applied after create and
        // before show.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_radius_white);
        dialog.getWindow().setLayout(400,300);

        dialog.show();



    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

}
