/*
 * Lists the cart lines of the current sale and lets the cashier type a per-line promo discount,
 * which is written back to the sales table as it is typed. For each row, getView reprices the item
 * from the item table, shows its photo, quantity and totals, and wires the buttons and text
 * watchers. The discount watcher recomputes the line subtotal, saves it through UpdateSalesCart1,
 * and then refreshes the screen's total and cash fields through grandTotal. grandTotal sums open
 * sales (status 10) for the operator of the active shift. Recycled rows keep a LayoutHandler in
 * their tag, which also holds the row's current discount watcher so it can be detached before the
 * row is rebound.
 */
package id.co.dravavel.ipev2.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import id.co.dravavel.ipev2.DBHelper.ItemDBHelper;
import id.co.dravavel.ipev2.DBHelper.SalesDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.Helper.FormatMoney;
import id.co.dravavel.ipev2.Helper.UserSessionManager;
import id.co.dravavel.ipev2.Model.ItemModel;
import id.co.dravavel.ipev2.Model.Sales1Model;
import id.co.dravavel.ipev2.R;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class SalesCartAdapter extends BaseAdapter{

    private Context mContext;
    /**
     * The constructor sets doList and mStringFilterList to the same list object, so a change made
     * through either one is seen by both and by the caller.
     */
    public ArrayList<Sales1Model> doList ;
    public ArrayList<Sales1Model> mStringFilterList ;
    UserSessionManager session;
    String empNo = "";
    String siteCodes = "";
    /**
     * These screen-level views sit outside the list and are looked up again from the window root
     * on every getView call; the discount watcher and the cancel button write the grand total into
     * them.
     */
    TextView totalBelanja, totalBayar;
    EditText uangCash;
    /**
     * Every row's discount watcher shares this flag. It is set when the typed discount exceeds the
     * line total, and the same afterTextChanged call reads it later to empty the field.
     */
    boolean isMinus = false;
    /**
     * df keeps a decimal separator and up to two fraction digits, and dfnd shows whole numbers
     * with grouping. hasFractionalPart picks between them; all three are recreated on every
     * getView and shared by all rows.
     */
    private DecimalFormat df;
    private DecimalFormat dfnd;
    private boolean hasFractionalPart;

    public SalesCartAdapter(Context context, ArrayList<Sales1Model> doList) {

        this.mContext = context;
        this.doList = doList;

        this.mStringFilterList = doList;

    }

    @Override
    public int getCount() {
        return doList.size();
    }

    @Override
    public Object getItem(int position) {
        return doList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Both lists are the same object, so this is the index of the first element equal to the
        // row's item. That equals position unless an equal item sits earlier in the list.
        return mStringFilterList.indexOf(getItem(position));
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final View rowView = convertView;
        LayoutHandler holder;

        // The window root is used to reach the totals and cash fields, which live outside the
        // list.
        View b = parent.getRootView().getRootView()
                .getRootView().getRootView();

        totalBelanja = (TextView) b.findViewById(R.id.edtTotalBelanja);
        totalBayar   = (TextView) b.findViewById(R.id.txtTotalBayar);
        uangCash     = (EditText) b.findViewById(R.id.txtCash);

        // Employee number and site code come from the session preferences with empty defaults;
        // siteCodes scopes the price and item queries below.
        session = new UserSessionManager(mContext);
        SharedPreferences pref = mContext.getSharedPreferences("UserSessionPref", session.PRIVATE_MODE);
        empNo      = pref.getString("empNo", "");
        siteCodes  = pref.getString("siteCode", "");

        df = new DecimalFormat("#,###.##");
        df.setDecimalSeparatorAlwaysShown(true);
        dfnd = new DecimalFormat("#,###");
        hasFractionalPart = false;

        // A row is inflated only when there is no view to recycle, and its child views are cached
        // in a holder stored as the view's tag.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.list_cart_bayar, parent, false);
            holder = new LayoutHandler();

            //set data ke component
            holder.ITEM_IMAGE = (ImageView) convertView.findViewById(R.id.imgCart);
            holder.ITEM_CODE = (TextView) convertView.findViewById(R.id.txtCartProductCode);
            holder.ITEM_NAME = (TextView) convertView.findViewById(R.id.txtNameItemCart);
            holder.ITEM_QTY  = (TextView) convertView.findViewById(R.id.txtCartQty);
            holder.ITEM_PRICE = (TextView) convertView.findViewById(R.id.txtUnitPrice);
            holder.ITEM_TOTAL_PRICE = (TextView) convertView.findViewById(R.id.txtTotalPrice);
            holder.VOUCHER_DISCOUNT = (TextView) convertView.findViewById(R.id.voucher);
            holder.SUBTOTAL_PRICE = (TextView) convertView.findViewById(R.id.txtSubTotal);
            holder.btnGunakan = (TextView) convertView.findViewById(R.id.btnGunakanPromo);
            holder.btnCancel = (TextView) convertView.findViewById(R.id.btnCancelPromo);
            holder.edtVoucherPromo = (EditText) convertView.findViewById(R.id.edtVoucherPromo);
            holder.edtPromoAmount = (EditText) convertView.findViewById(R.id.edtPromoAmount);


            convertView.setTag(holder);
        }else {
            holder = (LayoutHandler) convertView.getTag();
            // A recycled row still carries the discount watcher of the item it showed before.
            // Detaching it keeps the setText calls below from firing it and writing this text into
            // the other item's sales row.
            holder.edtPromoAmount.removeTextChangedListener(holder.promoWatcher);
        }


        FormatMoney fM = new FormatMoney();
        Sales1Model doData = (Sales1Model) getItem(position);

        ShiftDBHelper shiftDBHelper;

        dbItem = new ItemDBHelper(mContext);
        dbCon = new SalesDBHelper(mContext);
        shiftDBHelper = new ShiftDBHelper(mContext);

        //==== Harga Item  START
        Timestamp bDate = shiftDBHelper.getLastTime2();
        double price = dbItem.getPriceByCode(siteCodes, doData.getITEM_CODE(), bDate);
        // Quantity is stored as a string, so it is parsed before multiplying; for example,
        // quantity "3" at price 15000 gives 45000.
        final double totalPrice = (Double.parseDouble(doData.getQUANTITY())) * price;
        //==== Harga Item  END

        dbItem = new ItemDBHelper(mContext);
        // The item code is quoted as an SQL literal. A missing item row or photo leaves the row
        // without an image.
        results = dbItem.SelectAllData(" a.ITEM_CODE = " + DatabaseUtils.sqlEscapeString(doData.getITEM_CODE()), siteCodes);

        // Only the photo of the first matching item row is decoded.
        byte[] drawImage = results.isEmpty() ? null : results.get(0).ITEM_PHOTO;
        Bitmap bitmap = drawImage == null ? null : BitmapFactory.decodeByteArray(drawImage, 0, drawImage.length);

        holder.ITEM_IMAGE.setImageBitmap(bitmap);
        holder.ITEM_CODE.setText(doData.getITEM_CODE());
        holder.ITEM_NAME.setText(doData.getITEM_NAME());
        holder.ITEM_PRICE.setText("Rp " + fM.Money(price));

        holder.ITEM_TOTAL_PRICE.setText(fM.Money(totalPrice));
        holder.SUBTOTAL_PRICE.setText(fM.Money(totalPrice));
        holder.ITEM_QTY.setText(doData.getQUANTITY()+"X");
        // This runs before the new discount watcher is attached at the end of getView, so filling
        // the field does not trigger a database update.
        holder.edtPromoAmount.setText(doData.getTOTAL_DISCOUNT_AMOUNT());

        // Only the exact string "0" means no discount. Any other value is parsed and subtracted,
        // so a 45000 line with discount "5000" shows a subtotal of 40000 and a blue Use button.
        if (!doData.getTOTAL_DISCOUNT_AMOUNT().equals("0")){

            double subTotal = totalPrice-Double.parseDouble(doData.getTOTAL_DISCOUNT_AMOUNT());

            holder.edtPromoAmount.setText(doData.getTOTAL_DISCOUNT_AMOUNT());
            holder.edtVoucherPromo.setText(doData.getVOUCHER_NUMBER());
            holder.btnGunakan.setBackgroundResource(R.drawable.bg_radius_blue);
            holder.SUBTOTAL_PRICE.setText(String.valueOf(fM.Money(subTotal)));
        }


        holder.VOUCHER_DISCOUNT.setVisibility(View.GONE);

        // The holder is copied into a final local so the anonymous listeners can capture it.
        final LayoutHandler finalHolder = holder;
        // The Use button opens the discount field for fresh input, swaps itself for the cancel
        // button and locks the voucher number. Clearing the field fires the discount watcher,
        // whose parse of the empty text fails, so a zero discount is saved for the line.
        holder.btnGunakan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalHolder.edtPromoAmount.setEnabled(true);
                finalHolder.edtPromoAmount.requestFocus();
                finalHolder.edtPromoAmount.setText("");
                finalHolder.btnGunakan.setVisibility(View.GONE);
                finalHolder.btnCancel.setVisibility(View.VISIBLE);
                finalHolder.edtVoucherPromo.setEnabled(false);

            }
        });

        // The cancel button clears the voucher and the amount; the cleared amount goes through the
        // discount watcher and saves a zero discount. It then restores the Use button and
        // refreshes the three screen totals from the database.
        holder.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalHolder.edtPromoAmount.setEnabled(false);
                finalHolder.edtVoucherPromo.requestFocus();
                finalHolder.edtVoucherPromo.setText("");
                finalHolder.edtPromoAmount.setText("");
                finalHolder.btnGunakan.setVisibility(View.VISIBLE);
                finalHolder.btnCancel.setVisibility(View.GONE);
                finalHolder.edtVoucherPromo.setEnabled(true);
                totalBayar.setText(grandTotal());
                totalBelanja.setText(grandTotal());
                uangCash.setText(grandTotal());
            }
        });

        final LayoutHandler finalHolder1 = holder;
        // The watcher is stored in the holder so that a later getView on the recycled row can
        // remove it.
        holder.promoWatcher = new TextWatcher() {

            private String originalDouble= "0,00";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This records whether the text before the edit already held a decimal separator.
                // afterTextChanged uses it to choose between df and dfnd when reformatting.
                originalDouble = getDiscount(s.toString());
                if (s.toString().contains(String.valueOf(df.getDecimalFormatSymbols().getDecimalSeparator()))) {
                    hasFractionalPart = true;
                } else {
                    hasFractionalPart = false;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {

                // Commas and the locale's grouping separator are stripped so the amount parses as
                // a plain integer; for example, "5,000" becomes "5000".
                String cleanString = s.toString().replace(",", "").replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");

                int itemPrice = 0, amount = 0, total = 0;

                isMinus = false;
                // The line total is read back from the row's total label, so the discount is
                // measured against the quantity-times-price value shown there.
                itemPrice = fM.RemoveMoney(finalHolder1.ITEM_TOTAL_PRICE.getText().toString());
                Log.d("ItemPrice", "ItemPrice: " + itemPrice);
                try {
                    // With itemPrice 50000, typing 5000 gives total 45000 and amount 5000. Typing
                    // 60000 gives -10000, so total falls back to 50000, amount stays 0 and isMinus
                    // is set. Empty or non-numeric text lands in the catch with the same fallback.
                    total = itemPrice - Integer.parseInt(cleanString);
                    int parsedAmount = Integer.parseInt(cleanString);

                    if (total < 0){
                        Log.d("XXX", "afterTextChanged: " + total);
                        total = itemPrice + 0;
                        isMinus = true;
                    } else {
                        amount = parsedAmount;
                    }
                } catch (Exception e){
                    total = itemPrice + 0;
                }

                finalHolder1.SUBTOTAL_PRICE.setText(String.valueOf(fM.Money(total)));

                // A new model carries the line's keys (item code, document number, site, quantity)
                // plus the new discount, voucher and before/after totals. It is written through
                // UpdateSalesCart1 on every edit.
                Sales1Model model = new Sales1Model();

                model.setITEM_CODE(doData.getITEM_CODE());
                model.setTOTAL_DISCOUNT_AMOUNT(String.valueOf(fM.RemoveMoney(String.valueOf(amount))));
                model.setVOUCHER_NUMBER(finalHolder1.edtVoucherPromo.getText().toString());
                model.setTOTAL_AFTER_DISC(String.valueOf(total));
                model.setTOTAL_BEFORE_DISC(String.valueOf(itemPrice));
                model.setSALES_DOC_NO(doData.getSALES_DOC_NO());
                model.setSITE_CODE(doData.getSITE_CODE());
                model.setQUANTITY(doData.getQUANTITY());

                dbCon.UpdateSalesCart1(model);

                // The watcher detaches itself before rewriting the field so its own setText calls
                // do not re-enter afterTextChanged.
                finalHolder1.edtPromoAmount.removeTextChangedListener(this);

                try {
                    int inilen, endlen;
                    inilen = finalHolder1.edtPromoAmount.getText().length();

                    String v = s.toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");
                    Number n = df.parse(v);
                    int cp = finalHolder1.edtPromoAmount.getSelectionStart();
                    if (hasFractionalPart) {
                        finalHolder1.edtPromoAmount.setText(df.format(n));
                    } else {
                        finalHolder1.edtPromoAmount.setText(dfnd.format(n));
                    }
                    endlen = finalHolder1.edtPromoAmount.getText().length();
                    // The cursor shifts by the change in length caused by reformatting. For
                    // example, with a comma grouping separator, cursor 4 in "5000" moves to 5 in
                    // "5,000". An out-of-range result puts the cursor one before the end.
                    int sel = (cp + (endlen - inilen));
                    if (sel > 0 && sel <= finalHolder1.edtPromoAmount.getText().length()) {
                        finalHolder1.edtPromoAmount.setSelection(sel);
                    } else {
                        finalHolder1.edtPromoAmount.setSelection(finalHolder1.edtPromoAmount.getText().length() - 1);
                    }

                    // The totals are refreshed only after the sales row was updated above, so
                    // grandTotal sees the new discount.
                    Log.d("TAG", "afterTextChanged: " + grandTotal());
                    totalBayar.setText(grandTotal());
                    totalBelanja.setText(grandTotal());

                    // A discount that exceeded the line total is emptied here while the watcher is
                    // detached, so the zero discount saved above stands.
                    if (isMinus){
                        finalHolder1.edtPromoAmount.setText("");
                    }
                    uangCash.setText(grandTotal());

                } catch (NumberFormatException nfe) {

                } catch (ParseException e) {

                }

                // The watcher is re-attached even when parsing threw, such as for an emptied
                // field, so the next edit is handled; in that case reformatting and the totals
                // refresh are skipped.
                finalHolder1.edtPromoAmount.addTextChangedListener(this);
            }

            private String getDiscount(String original) {
                return TextUtils.isEmpty(original) ? "0,0" : original;
            }
        };
        holder.edtPromoAmount.addTextChangedListener(holder.promoWatcher);

        // This watcher only recolours the Use button: grey while the voucher field is empty, blue
        // otherwise.
        holder.edtVoucherPromo.addTextChangedListener(new TextWatcher() {

            private String originalStr= "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { originalStr = getStr(s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {

                    if (s.toString().equals("")){
                        finalHolder1.btnGunakan.setBackgroundResource(R.drawable.bg_radius_grey);
                    }  else {
                        finalHolder1.btnGunakan.setBackgroundResource(R.drawable.bg_radius_blue);
                    }
            }

            private String getStr(String original) {
                return TextUtils.isEmpty(original) ? "" : original;
            }
        });

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
    private SalesDBHelper dbCon;
    private ItemDBHelper dbItem;
    List<ItemModel> results;

    /**
     * Returns 1 when the first voucher entry found for this item among open sales (status 10) at
     * the site is not "-", and 0 otherwise. The helper's list is expected to hold at least one
     * element.
     */
    public int checkPromo(String siteCode, String itemCode) {

        String WHERE = " d.ITEM_CODE = "+DatabaseUtils.sqlEscapeString(itemCode)+" AND g.SALES_STATUS = 10";

        res = dbCon.selectAllPromoVoucher(siteCode, WHERE);

        if (res.get(0).equals("-") == false) {
            return 1;
        } else {
            return 0;
        }
    }

    List<String> res;
    /**
     * Sums open sales (status 10) whose operator is the employee of the first active shift and
     * formats the sum with FormatMoney. Any exception, including an empty active-shift list,
     * yields "0". It also replaces dbCon, which the discount watchers use afterwards.
     */
    public String grandTotal() {

        double grandTotal = 0;

        dbCon = new SalesDBHelper(mContext);

        // == mengambil nomor shift start
        ShiftDBHelper activeShift = new ShiftDBHelper(mContext);
        List<ShiftDBHelper.listShiftActiveModel> actShift = activeShift.activeShift();


        try {
            grandTotal = dbCon.grandTotal(" SALES_STATUS = 10 AND OPERATOR_ID = " + DatabaseUtils.sqlEscapeString(String.valueOf(actShift.get(0).EMP_NO)));
        } catch (Exception e){
            return "0";
        }

        FormatMoney fM = new FormatMoney();

        Log.i("cash", "sumCash: "+fM.Money(grandTotal));

        return fM.Money(grandTotal);
    }


    /**
     * Each row's holder caches its child views plus the row's current discount watcher, so getView
     * can remove that watcher before rebinding the row.
     */
    static class LayoutHandler {
        ImageView ITEM_IMAGE;
        TextView ITEM_CODE, ITEM_NAME, ITEM_PRICE, ITEM_QTY, ITEM_TOTAL_PRICE,SUBTOTAL_PRICE, VOUCHER_DISCOUNT, btnGunakan, btnCancel;
        EditText edtVoucherPromo, edtPromoAmount;
        TextWatcher promoWatcher;
    }
}
