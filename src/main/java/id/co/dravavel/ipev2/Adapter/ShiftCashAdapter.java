/*
 * Drives a cash-count grid with one row per banknote or coin value in myTitle, where each row
 * shows the value, an editable sheet count and that row's subtotal. Every count change, whether
 * typed or made with the up and down buttons, is written to the shift cash table through saveData.
 * The grand total is then reloaded from that table and shown in a screen-wide field. check()
 * compares that total with other amounts on the same screen to produce the difference shown beside
 * it. The cash type and shift status come from the "myPref" preferences and the site and employee
 * from the session preferences, so both must be stored before rows are drawn.
 */
package id.co.dravavel.ipev2.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import id.co.dravavel.ipev2.DBHelper.OpexDBHelper;
import id.co.dravavel.ipev2.DBHelper.SalesDBHelper;
import id.co.dravavel.ipev2.DBHelper.SalesReturnDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftCashDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.Helper.FormatMoney;
import id.co.dravavel.ipev2.Helper.UserSessionManager;
import id.co.dravavel.ipev2.Model.ShiftCashModel;
import id.co.dravavel.ipev2.R;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class ShiftCashAdapter extends BaseAdapter {

    /**
     * Summary views shared by all rows; getView looks them up on the window root, so the hosting
     * screen's layout must contain them.
     */
    TextView txtUangTunai, txtSelisih, txtOperasional, txtSalesSparepart, txtSalesReturn, txtkembali;
    UserSessionManager session;
    EditText edtVoucher, edtVoucherParts;
    /**
     * Preference file holding the cash type, the shift status and the value written by SaveCash.
     */
    private static final String SHARED_PREF_NAME = "myPref";
    private static final String KEY_NAME = "cash";
    private static final String KEY_NAME2 = "cashType";
    private static final String KEY_NAME3 = "StatusShift";
    private ShiftCashDBHelper dbCon;
    private ShiftDBHelper dbCon2;
    List<ShiftCashModel> listData;

    /**
     * Count after an up-button press, held as a field so the anonymous click handler can assign
     * it.
     */
    private int i;
    private double cash = 0;
    private double operasional = 0;
    private double grandTotal = 0;
    private SharedPreferences sharedPreferences;
    /**
     * Starts at 10 and is only ever set to 10, so checkStatusShift returns 10 whatever status is
     * stored.
     */
    int STATUS_SHIFT = 10;
    String empNo = "";
    String siteCodes = "";
    int UangTunai = 0;
    double selisih = 0;
    /**
     * Sets row order and row count: position n shows myTitle[n], and getCount returns its length,
     * 10.
     */
    public static double[] myTitle = {100000, 50000, 20000, 10000, 5000, 2000, 1000, 500, 200, 100};
    private Context mContext;
    /**
     * Only _val[0] is read, as the EMP_NO filter when loading counts and the grand total.
     */
    String[] _val;
    String cashType;
    /**
     * Decremented count from the down button, or -1 when the field held no integer; it decides
     * whether that handler reloads the total.
     */
    int y = 0;

    // Constructor
    public ShiftCashAdapter(Context c, String[] val) {
        mContext = c;

        _val = val;
    }

    @Override
    public int getCount() {
        return myTitle.length;
    }

    @Override
    public Object getItem(int position) {
        // Rows have no backing item object, so getItem returns null and getItemId returns 0 for
        // every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Preferences and session values are read again on every call, so a cash type or shift
        // status changed between draws takes effect on the next row drawn.
        sharedPreferences = mContext.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);


        // getRootView on a root view returns that same view, so the chain ends at the window root,
        // and the fields found below belong to the screen rather than to the row.
        View xyz = parent.getRootView().getRootView().getRootView().getRootView();

        txtUangTunai = (TextView) xyz.findViewById(R.id.txtUang);
        txtSelisih = (TextView) xyz.findViewById(R.id.txtSelisih);
        txtOperasional = (TextView) xyz.findViewById(R.id.txtOperasional);
        txtSalesSparepart = (TextView) xyz.findViewById(R.id.txtSalesSparepart);
        txtSalesReturn = (TextView) xyz.findViewById(R.id.txtSalesReturn);
        txtkembali = (TextView) xyz.findViewById(R.id.txtkembali);
        edtVoucher = (EditText) xyz.findViewById(R.id.edtVoucher);
        edtVoucherParts = (EditText) xyz.findViewById(R.id.edtVoucherParts);

        dbCon = new ShiftCashDBHelper(mContext);
        dbCon2 = new ShiftDBHelper(mContext);
        // Null when never stored; check() then fails on cashType.equals.
        cashType = sharedPreferences.getString(KEY_NAME2, null);

        session = new UserSessionManager(mContext);
        SharedPreferences sp2 = mContext.getSharedPreferences("UserSessionPref", session.PRIVATE_MODE);
        empNo = sp2.getString("empNo", "");
        siteCodes = sp2.getString("siteCode", "");

        final FormatMoney fm = new FormatMoney();


        LayoutHandler layoutHandler;

        View grid;
        LayoutInflater inflater2 = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row view gets its holder stored as a tag; a recycled one reuses it, together with
        // the text watcher added further down.
        if (convertView == null) {
            grid = inflater2.inflate(R.layout.list_shift_cash_money, parent, false);
            layoutHandler = new LayoutHandler();
            layoutHandler.PRICE = (TextView) grid.findViewById(R.id.txtPrice);
            layoutHandler.PRICE_X = (TextView) grid.findViewById(R.id.txtPriceX);
            layoutHandler.Qty = (EditText) grid.findViewById(R.id.txtStock);
            grid.setTag(layoutHandler);
        } else {
            grid = convertView;
            layoutHandler = (LayoutHandler) grid.getTag();
        }

        listData = new ArrayList<ShiftCashModel>();
        // Loads the stored count for this row's denomination. myTitle[position] is concatenated as
        // a double, e.g. "50000.0", which matches the string saveData stores. The shift number is
        // that of the shift whose status is checkStatusShift().
        listData = dbCon.SelectLoadData(" b.PECAHAN_UANG = '" + myTitle[position] + "' AND a.SITE_CODE = '" + siteCodes + "' AND b.SHIFT_TRANS_TYPE = '" + transType() + "' AND b.CASH_TYPE = '" + cashType + "' AND a.EMP_NO = '" + _val[0] + "' AND b.SHIFT_NO = '" + dbCon2.shiftNo("SHIFT_STATUS = '" + checkStatusShift() + "'") + "'");


        // Must be set before the count is written below: that setText fires the text watchers,
        // which save under the denomination of the row they now show.
        layoutHandler.ref = position;

        // A recycled row may still show the previous row's subtotal and count, so both are reset
        // before any stored data overwrites them.
        layoutHandler.PRICE_X.setText("0");
        layoutHandler.PRICE.setText(fm.Money(myTitle[position]));

        if (listData.size() == 0) {
            // On a row that already has the watcher, this saves a count of 0, so nothing stays
            // stored for this denomination.
            layoutHandler.Qty.setText("");
        } else {
            // On a row that already has the watcher, this saves the same count again and reloads
            // the total.
            layoutHandler.Qty.setText(listData.get(0).JUMLAH_LEMBAR);
            // A ".0" suffix is stripped from stored values before parsing. Example: count "3" on
            // the "50000.0" row gives 3 × 50000 = 150000 as the subtotal.
            int q = Integer.parseInt(listData.get(0).JUMLAH_LEMBAR.replace(".0", ""));
            int PRICE = Integer.parseInt(listData.get(0).PECAHAN_UANG.replace(".0", ""));
            int initX = q * PRICE;
            layoutHandler.PRICE_X.setText(fm.Money(initX));
        }

        // The grand total is reloaded from the database on every getView. The text watcher and
        // button handlers below reload it again after each change to a count.
        grandTotal = dbCon.SelectGrandTotal(siteCodes, transType(), cashType, dbCon2.shiftNo("SHIFT_STATUS = '" + checkStatusShift() + "'"), _val[0]);

        // The buttons get new listeners on every getView, so they can use the current position
        // directly instead of layoutHandler.ref.
        final Button button = (Button) grid.findViewById(R.id.btnStockUp);
        final Button btnDown = (Button) grid.findViewById(R.id.btnStockDown);
        TextView txtStock = (TextView) grid.findViewById(R.id.txtStock);

        txtStock.setEnabled(true);
        button.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {

                                          try {
                                              // Empty or non-integer text counts as 0, so the
                                              // press yields 1. Example: "4" on the 20000 row
                                              // gives i = 5 and a subtotal of 100000.
                                              i = Integer.parseInt(String.valueOf(layoutHandler.Qty.getText())) + 1;
                                          } catch (Exception e) {
                                              i = 1;
                                          }
                                          btnDown.setEnabled(true);
                                          cash = updateCash(i, myTitle[position]);
                                          // Fires the text watcher, which saves i and reloads the
                                          // total before the next lines run.
                                          layoutHandler.Qty.setText(String.valueOf(i));
                                          layoutHandler.PRICE_X.setText(fm.Money(cash));
                                          // The total is reloaded from the database, which the
                                          // text watcher has already updated with the new count.
                                          grandTotal = dbCon.SelectGrandTotal(siteCodes, transType(), cashType, dbCon2.shiftNo("SHIFT_STATUS = '" + checkStatusShift() + "'"), _val[0]);

                                          txtUangTunai.setText(String.valueOf(fm.Money(grandTotal)));
                                          selisih = check();
                                          txtSelisih.setText(fm.Money(selisih));

                                          double q = myTitle[position];
                                          // Saves the count the watcher has just saved; saveData
                                          // replaces the stored row, so the repeat leaves a single
                                          // row.
                                          saveData(siteCodes, transType(), dbCon2.shiftNo("SHIFT_STATUS = '" + checkStatusShift() + "'"), cashType, String.valueOf(q), i);

                                      }
                                  }

        );

        btnDown.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {

                                           // quantity shown after the decrement; empty when it drops to zero or below
                                           String qtyText = "";
                                           String ww;
                                           int xplus = 0;
                                           try {
                                               // Example: "3" gives ww "2", y 2 and xplus 2; "1"
                                               // gives xplus 0, which disables the button and
                                               // clears the field.
                                               ww = String.valueOf(Integer.parseInt(String.valueOf(layoutHandler.Qty.getText())) - 1);
                                               y = Integer.parseInt(String.valueOf(layoutHandler.Qty.getText())) - 1;
                                               xplus = Integer.parseInt(ww);
                                           } catch (Exception e) {
                                               y = -1;
                                               btnDown.setEnabled(false);
                                               xplus = 0;
                                               ww = "";
                                           }


                                           // Counts at or below zero are saved as 0 and shown as
                                           // an empty field; a typed "-2" gives ww "-3", so xplus
                                           // becomes 0 and y stays negative.
                                           if (xplus <= 0) {
                                               btnDown.setEnabled(false);
                                               xplus = 0;
                                           } else {
                                               qtyText = ww;
                                           }

                                           cash = updateCash(xplus, myTitle[position]);
                                           // Fires the watcher; clearing the field makes it save
                                           // 0, which removes the stored row.
                                           layoutHandler.Qty.setText(qtyText);
                                           layoutHandler.PRICE_X.setText(fm.Money(cash));

                                           // The total is reloaded from the database when a sheet
                                           // was actually removed. For example, "1" gives y = 0
                                           // and reloads; "" gives y = -1 and keeps the total the
                                           // text watcher has already reloaded.
                                           if (y >= 0)
                                               grandTotal = dbCon.SelectGrandTotal(siteCodes, transType(), cashType, dbCon2.shiftNo("SHIFT_STATUS = '" + checkStatusShift() + "'"), _val[0]);

                                           if (grandTotal < 0)
                                               grandTotal = 0;

                                           txtUangTunai.setText(String.valueOf(fm.Money(grandTotal)));

                                           selisih = check();
                                           txtSelisih.setText(fm.Money(selisih));

                                           double q = myTitle[position];
                                           // An xplus of 0 makes saveData end with nothing stored
                                           // for this denomination.
                                           saveData(siteCodes, transType(), dbCon2.shiftNo("SHIFT_STATUS = '" + checkStatusShift() + "'"), cashType, String.valueOf(q), xplus);

                                       }
                                   }

        );


        // Shows the total and difference as soon as the row is drawn, before any button press or
        // edit.
        txtUangTunai.setText(String.valueOf(fm.Money(grandTotal)));

        selisih = check();
        txtSelisih.setText(fm.Money(selisih));


        // Every edit to the count, including typed input, is persisted. Text that is empty or not
        // an integer is saved as 0, and saveData then removes the row. layoutHandler.ref, not
        // position: this watcher stays on the row view when it is recycled for another row.
        if (convertView == null) layoutHandler.Qty.addTextChangedListener(new TextWatcher() {
            private double originalCost = 0d;

            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                originalCost = getCost(charSequence.toString());
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                try {

                    // The denomination comes from the holder's ref, the row the view currently
                    // shows; e.g. typing 7 on the 5000 row gives 35000.
                    cash = updateCash(Integer.parseInt(String.valueOf(editable)), myTitle[layoutHandler.ref]);
                    layoutHandler.PRICE_X.setText(fm.Money(cash));

                    double q = myTitle[layoutHandler.ref];
                    saveData(siteCodes, transType(), dbCon2.shiftNo("SHIFT_STATUS = '" + checkStatusShift() + "'"), cashType, String.valueOf(q), Integer.parseInt(String.valueOf(editable)));

                } catch (Exception e) {
                    double q = myTitle[layoutHandler.ref];
                    saveData(siteCodes, transType(), dbCon2.shiftNo("SHIFT_STATUS = '" + checkStatusShift() + "'"), cashType, String.valueOf(q), 0);
                    layoutHandler.PRICE_X.setText("0");
                }

                // Runs after either branch, so the total reflects the save just made.
                grandTotal = dbCon.SelectGrandTotal(siteCodes, transType(), cashType, dbCon2.shiftNo("SHIFT_STATUS = '" + checkStatusShift() + "'"), _val[0]);
                txtUangTunai.setText(String.valueOf(fm.Money(grandTotal)));
                selisih = check();
                txtSelisih.setText(fm.Money(selisih));

            }

            private double getCost(String cost) {
                if (TextUtils.isEmpty(cost)) {
                    return 0d;
                } else {
                    return Double.parseDouble(cost);
                }
            }
        });

        return grid;
    }

    /**
     * Subtotal is count × denomination as a double, e.g. 3 × 2000 = 6000.0; callers format it with
     * FormatMoney.
     */
    public double updateCash(double val, double ppx) {
        return val * ppx;
    }

    /**
     * Replaces the stored row for this site, transaction type, shift number, cash type and
     * denomination: a row found by cekExistData is deleted, then a new one is inserted with the
     * current time and the session employee as creator.
     */
    public void saveData(String SITE_CODE, String SHIFT_TRANS_TYPE, String SHIFT_NO, String CASH_TYPE, String PECAHAN_UANG, int JUMLAH_LEMBAR) {
        Timestamp CREATION_DATETIME = new Timestamp(System.currentTimeMillis());

        if (dbCon.cekExistData(SITE_CODE, SHIFT_TRANS_TYPE, SHIFT_NO, CASH_TYPE, PECAHAN_UANG)) {
            dbCon.DeleteShiftCash(SITE_CODE, SHIFT_TRANS_TYPE, SHIFT_NO, CASH_TYPE, PECAHAN_UANG);
        }

        ShiftCashModel ShiftModel = new ShiftCashModel();
        ShiftModel.setSITE_CODE(SITE_CODE);
        ShiftModel.setSHIFT_NO(SHIFT_NO);
        ShiftModel.setSHIFT_TRANS_TYPE(SHIFT_TRANS_TYPE);
        ShiftModel.setCASH_TYPE(CASH_TYPE);
        ShiftModel.setPECAHAN_UANG(PECAHAN_UANG);
        ShiftModel.setJUMLAH_LEMBAR(String.valueOf(JUMLAH_LEMBAR));
        ShiftModel.setCREATION_USER_ID(empNo);
        ShiftModel.setCREATION_DATETIME(CREATION_DATETIME);

        dbCon.InsertShiftCash(ShiftModel);

        // A count of zero or less deletes the row just inserted, so an empty or zero count leaves
        // nothing stored for the denomination.
        if (JUMLAH_LEMBAR <= 0) {
            dbCon.DeleteShiftCash(SITE_CODE, SHIFT_TRANS_TYPE, SHIFT_NO, CASH_TYPE, PECAHAN_UANG);
        }
    }

    /**
     * Writes the given text under "cash" in the "myPref" preferences; apply updates the in-memory
     * values at once and writes to disk in the background.
     */
    public void SaveCash(String CashNominal) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_NAME, String.valueOf(CashNominal));
        editor.apply();
    }

    /**
     * Returns the difference for the current cash type by reading amounts back from the screen's
     * text fields through FormatMoney.RemoveMoney. Any other cash type returns 0, and a null one
     * throws.
     */
    public double check() {

        // This local ShiftDBHelper hides the ShiftCashDBHelper field of the same name inside this
        // method.
        ShiftDBHelper dbCon = new ShiftDBHelper(mContext);
        FormatMoney fmMoney = new FormatMoney();

        // Shift number used for the operating-cost and sales lookups below.
        String ShiftNo = dbCon.getLastShiftInCode(" SHIFT_TRANS_TYPE = 'SHIFT_OUT' AND SHIFT_STATUS = 10");
        double money = 0;
        Log.d("x", "check: " + cashType);

        // Example: a kembali field showing 500000 and a counted total of 450000 give 50000.
        if (cashType.equals("KEMBALI")) {
            money = fmMoney.RemoveMoney(txtkembali.getText().toString().trim()) - fmMoney.RemoveMoney(txtUangTunai.getText().toString().trim());
        } else if (cashType.equals("CASH_BBM")) {
            OpexDBHelper dbCon2 = new OpexDBHelper(mContext);
            // The operating cost is written to its field first and then read back from that field
            // for the sum.
            double Operasional = dbCon2.getBiayaOpx(ShiftNo, siteCodes);
            txtOperasional.setText(fmMoney.Money(Operasional));
            try {
                // If reading any of the four fields throws, the difference is recomputed without
                // the voucher.
                money = fmMoney.RemoveMoney(txtkembali.getText().toString().trim()) - fmMoney.RemoveMoney(txtUangTunai.getText().toString().trim()) - fmMoney.RemoveMoney(edtVoucher.getText().toString().trim()) - fmMoney.RemoveMoney(txtOperasional.getText().toString().trim());
            } catch (Exception e) {
                money = fmMoney.RemoveMoney(txtkembali.getText().toString().trim()) - fmMoney.RemoveMoney(txtUangTunai.getText().toString().trim()) - fmMoney.RemoveMoney(txtOperasional.getText().toString().trim());
            }
        } else if (cashType.equals("CASH_PARTS")) {
            SalesDBHelper dbCon3 = new SalesDBHelper(mContext);
            SalesReturnDBHelper dbCon4 = new SalesReturnDBHelper(mContext);
            // Parts sales and returns for the shift are shown first; the difference is sales minus
            // counted cash, parts voucher and returns, again without the voucher if reading it
            // throws.
            double SalesSparepart = dbCon3.getBiayaSales(ShiftNo, siteCodes);
            double SalesReturn = dbCon4.getBiayaSalesReturn(ShiftNo, siteCodes);
            txtSalesSparepart.setText(fmMoney.Money(SalesSparepart));
            txtSalesReturn.setText(fmMoney.Money(SalesReturn));
            try {
                money = fmMoney.RemoveMoney(txtSalesSparepart.getText().toString().trim()) - fmMoney.RemoveMoney(txtUangTunai.getText().toString().trim()) - fmMoney.RemoveMoney(edtVoucherParts.getText().toString().trim()) - fmMoney.RemoveMoney(txtSalesReturn.getText().toString().trim());
            } catch (Exception e) {
                money = fmMoney.RemoveMoney(txtSalesSparepart.getText().toString().trim()) - fmMoney.RemoveMoney(txtUangTunai.getText().toString().trim()) - fmMoney.RemoveMoney(txtSalesReturn.getText().toString().trim());
            }
        }
        return money;
    }


    /**
     * "KELUAR" maps to SHIFT_OUT and any other stored status to SHIFT_IN; a missing status throws
     * on equals.
     */
    public String transType() {
        sharedPreferences = mContext.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String Status = sharedPreferences.getString("StatusShift", null);

        if (Status.equals("KELUAR"))
            return "SHIFT_OUT";
        else
            return "SHIFT_IN";

    }

    /**
     * Throws in the same way as transType when no status is stored.
     */
    public int checkStatusShift() {
        sharedPreferences = mContext.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String StatusShift = sharedPreferences.getString("StatusShift", null);
        if (StatusShift.equals("KELUAR"))
            STATUS_SHIFT = 10;

        return STATUS_SHIFT;
    }

    /**
     * Row view holder; ref is the index into myTitle of the denomination the row currently shows,
     * which the text watcher reads.
     */
    static class LayoutHandler {
        int ref;
        TextView PRICE, PRICE_X;
        EditText Qty;
    }
}
