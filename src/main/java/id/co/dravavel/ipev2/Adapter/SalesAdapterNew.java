/*
 * Lists the lines of a sales cart on a payment screen and keeps the screen's overall total in step
 * as row discounts are typed. The constructor reads each cart line, looks up the item's current
 * price and photo, and fills parallel lists indexed by row position, plus static maps holding each
 * row's voucher, discount and line total. getView binds a row and attaches two watchers. The
 * voucher watcher records the code. The amount watcher checks the discount against the row total,
 * stores it, writes the line back with UpdateSalesCart1 and sets the screen total to the
 * pre-discount grand total minus the sum of all discounts. The layout hosting the list must
 * contain the total views that getView looks up by id.
 */
package id.co.dravavel.ipev2.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SalesAdapterNew extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Parallel lists filled once by the constructor in doList order, so index i in each list
     * belongs to doList.get(i) and to position i in getView.
     */
    ArrayList<String> itemNames;
    ArrayList<String> itemCodes;
    ArrayList<Double> itemPrices;
    ArrayList<Integer> itmQtys;
    ArrayList<Double> itemTotalPrices;
    ArrayList<Double> subTotalPrices;
    ArrayList<Double> itemTotalBelanjas;
    ArrayList<byte[]> imgItems;
    public ArrayList<Sales1Model> mStringFilterList;
    public ArrayList<Sales1Model> doList;
    public String[] Current;
    private ItemDBHelper dbItem;



    private SalesDBHelper dbCon;
    /**
     * Both are read from the "UserSessionPref" preferences and are empty when absent; siteCodes
     * scopes the item lookups and every cart update written by the amount watcher.
     */
    String empNo = "";
    String siteCodes = "";

    UserSessionManager session;
    TextView totalBelanja;
    TextView totalBayar;
    EditText uangCash;
    EditText ttlVoucher;
    /**
     * Set by the amount watcher when a typed discount exceeds the row total; it makes that watcher
     * clear the field before it finishes.
     */
    boolean isMinus = false;
    boolean refresh = false;
    private DecimalFormat df;
    private DecimalFormat dfnd;
    private boolean hasFractionalPart;

    /**
     * Static, so one set of maps is shared by every instance of this adapter. The constructor
     * clears them and fills keys 0 to n-1 for the current cart. The watchers update the entry for
     * the row a view currently shows.
     */
    public static HashMap<Integer, String> itemVouchers = new HashMap<>();
    public static HashMap<Integer, Double> itemDiscounts = new HashMap<>();
    public static HashMap<Integer, Double> itmTotal = new HashMap<>();
    List<ItemModel> results;



    /**
     * Every cart line needs an integer QUANTITY and a numeric TOTAL_DISCOUNT_AMOUNT, because both
     * are parsed without a guard and a NumberFormatException stops construction. Each item lookup
     * must return at least one row, since the photo comes from its first result.
     */
    public SalesAdapterNew(Context context, ArrayList<Sales1Model> doList) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        itemNames = new ArrayList<>();
        itemCodes = new ArrayList<>();
        itemPrices  = new ArrayList<>();
        itmQtys = new ArrayList<>();
        itemTotalPrices = new ArrayList<>();
        subTotalPrices = new ArrayList<>();
        itemTotalBelanjas = new ArrayList<>();
        imgItems = new ArrayList<>();

        this.doList = doList;
        dbItem = new ItemDBHelper(mContext);
        dbCon = new SalesDBHelper(mContext);

        session = new UserSessionManager(mContext);
        SharedPreferences pref = mContext.getSharedPreferences("UserSessionPref", session.PRIVATE_MODE);
        this.empNo = pref.getString("empNo", "");
        this.siteCodes = pref.getString("siteCode", "");

        ShiftDBHelper db = new ShiftDBHelper(mContext);
        // Cleared like SalesAdapterv2's maps, so rows of an earlier, longer cart add nothing.
        itemVouchers.clear();
        itemDiscounts.clear();
        itmTotal.clear();

        for (int i =0; i < doList.size(); i++) {
            // The where fragment selects this line's item; the first returned row supplies the
            // photo.
            results = dbItem.SelectAllData(" a.ITEM_CODE = '"+doList.get(i).ITEM_CODE+"'", siteCodes);

            // The unit price comes from the item table for this site at the shift time from
            // getLastTime2, not from the stored cart line. For example, a price of 12,500 and
            // QUANTITY "3" give a line total of 37,500.
            double price = dbItem.getPriceByCode(siteCodes, doList.get(i).ITEM_CODE, db.getLastTime2());
            double total = price * Double.parseDouble(doList.get(i).QUANTITY);

            String itemName = doList.get(i).ITEM_NAME;
            // A 30-character name is shown as its first 25 characters plus "...", so 28 characters
            // in all.
            if (itemName.length() > 25) {
                    itemName = itemName.substring(0, 25) + "...";
            }


            String itemCode = doList.get(i).ITEM_CODE;
            Double tprice = price;
            Double tTotalPrice = total;
            Double subTotalPrice = total;
            Integer itmQty = Integer.parseInt(doList.get(i).QUANTITY);
            String itmVoucherP = doList.get(i).VOUCHER_NUMBER;
            // A voucher number of "0" is shown as an empty field.
            if (itmVoucherP.equals("0")) {
                itmVoucherP = "";
            }
            Double itmDiscountPrice = Double.parseDouble(doList.get(i).TOTAL_DISCOUNT_AMOUNT);
            byte[] itmImage = results.get(0).ITEM_PHOTO;

            itemNames.add(itemName);
            itemCodes.add(itemCode);
            itemPrices.add(tprice);
            itemTotalPrices.add(tTotalPrice);
            subTotalPrices.add(subTotalPrice);
            itmQtys.add(itmQty);
            imgItems.add(itmImage);

            itemVouchers.put(i, itmVoucherP);
            itemDiscounts.put(i, itmDiscountPrice);
            itmTotal.put(i, total);
        }


        // Single element: the cart grand total before row discounts. grandTotal() already takes
        // off the discounts stored on the lines, so they are added back. Every later discount is
        // subtracted from it.
        itemTotalBelanjas.add(Double.valueOf(grandTotal()) + grandTotals(itemDiscounts));

    }

    @Override
    public int getCount() {
        // doList must not grow after construction, because getView reads the parallel lists at the
        // same position.
        return doList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the cart line.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * ref is the position a recycled row view currently shows. The watchers write to the static
     * maps under ref, so a reused view updates the row it now displays. The two watcher fields are
     * kept so they can be removed on rebind.
     */
    class ViewHolder {
        int ref;
        ImageView ITEM_IMAGE;
        TextView ITEM_NAME;
        TextView ITEM_CODE;
        TextView ITEM_PRICE;
        TextView ITEM_QTY;
        TextView ITEM_TOTAL_PRICE;
        TextView VOUCHER_DISCOUNT;
        TextView SUBTOTAL_PRICE;
        TextView btnGunakan;
        TextView btnCancel;
        EditText edtPromoAmount;
        EditText edtVoucherPromo;
        TextWatcher voucherWatcher, amountWatcher;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup arg2) {
        ViewHolder holder;

        // getRootView returns the top view of the window that hosts the list, so the payment
        // screen's views outside the list can be found by id.
        final View r = arg2.getRootView().getRootView().getRootView().getRootView();


        // Views of the hosting screen that show the cart totals
        totalBelanja = (TextView) r.findViewById(R.id.edtTotalBelanja);
        totalBayar = (TextView) r.findViewById(R.id.txtTotalBayar);
        uangCash = (EditText) r.findViewById(R.id.txtCash);
        ttlVoucher = (EditText) r.findViewById(R.id.ttlVoucher);


        // Recreated on every bind; the amount watcher reads the decimal separator of df.
        df = new DecimalFormat("#,###.##");
        df.setDecimalSeparatorAlwaysShown(true);
        dfnd = new DecimalFormat("#,###");
        hasFractionalPart = false;

        // A new row view is inflated once and its children are cached in the holder through the
        // tag, so recycled views skip the findViewById calls.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_cart_bayar, null);
            holder = new ViewHolder();
            holder.ITEM_IMAGE = (ImageView) convertView.findViewById(R.id.imgCart);
            holder.ITEM_CODE = (TextView) convertView.findViewById(R.id.txtCartProductCode);
            holder.ITEM_NAME = (TextView) convertView.findViewById(R.id.txtNameItemCart);
            holder.ITEM_QTY = (TextView) convertView.findViewById(R.id.txtCartQty);
            holder.ITEM_PRICE = (TextView) convertView.findViewById(R.id.txtUnitPrice);
            holder.ITEM_TOTAL_PRICE = (TextView) convertView.findViewById(R.id.txtTotalPrice);
            holder.VOUCHER_DISCOUNT = (TextView) convertView.findViewById(R.id.voucher);
            holder.SUBTOTAL_PRICE = (TextView) convertView.findViewById(R.id.txtSubTotal);
            holder.btnGunakan = (TextView) convertView.findViewById(R.id.btnGunakanPromo);
            holder.btnCancel = (TextView) convertView.findViewById(R.id.btnCancelPromo);
            holder.edtVoucherPromo = (EditText) convertView.findViewById(R.id.edtVoucherPromo);
            holder.edtPromoAmount = (EditText) convertView.findViewById(R.id.edtPromoAmount);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each bind resets the row to its default state, because a recycled view may still be in
        // the Cancel state of another row.
        holder.btnGunakan.setVisibility(View.VISIBLE);
        holder.btnCancel.setVisibility(View.GONE);
        holder.edtVoucherPromo.setEnabled(true);
        holder.btnGunakan.setBackgroundResource(R.drawable.bg_radius_grey);



        final FormatMoney fm = new FormatMoney();
        // Opens the amount field for entry. Clearing its text runs the amount watcher, which
        // stores a zero discount for the row until a value is typed.
        holder.btnGunakan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh = true;
                holder.edtPromoAmount.setEnabled(true);
                holder.edtPromoAmount.requestFocus();
                holder.edtPromoAmount.setText("");
                holder.btnGunakan.setVisibility(View.GONE);
                holder.btnCancel.setVisibility(View.VISIBLE);
                holder.edtVoucherPromo.setEnabled(false);
            }
        });

        // Clearing both fields runs the watchers, which store an empty voucher and a zero discount
        // for this row and write the line back. The total is then set again from the remaining
        // discounts.
        holder.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.edtPromoAmount.setEnabled(false);

                holder.edtVoucherPromo.requestFocus();

                holder.edtVoucherPromo.setText("");
                holder.edtPromoAmount.setText("");

                holder.btnGunakan.setVisibility(View.VISIBLE);
                holder.btnCancel.setVisibility(View.GONE);
                holder.edtVoucherPromo.setEnabled(true);
                // The other rows keep their discounts.
                totalBelanja.setText(fm.Money(itemTotalBelanjas.get(0) - grandTotals(itemDiscounts)));
            }
        });


        // A recycled view still holds the watchers of the row it showed before; they go first, so
        // the voucher and the discount are written to the row shown now.
        holder.edtVoucherPromo.removeTextChangedListener(holder.voucherWatcher);
        holder.edtPromoAmount.removeTextChangedListener(holder.amountWatcher);
        holder.edtVoucherPromo.addTextChangedListener(holder.voucherWatcher = new TextWatcher() {
            private String kdVoucher = "";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                this.kdVoucher = getVoucher(s.toString());

                if (s.toString().equals("")) {
                    holder.btnGunakan.setBackgroundResource(R.drawable.bg_radius_grey);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the trimmed code under the row's ref, or an empty string when cleared.
                // The button turns blue once a code is present and goes back to grey when the old
                // text was empty.
                String v = s.toString().trim();
                itemVouchers.put(holder.ref , v);

                if (v.length() > 0) {
                    holder.btnGunakan.setBackgroundResource(R.drawable.bg_radius_blue);
                }
            }

            private String getVoucher(String value) {
                if(TextUtils.isEmpty(value))
                    return "";
                return value;
            }
        });

        holder.edtPromoAmount.addTextChangedListener(holder.amountWatcher = new TextWatcher() {
            private String originalDouble = "0,00";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                originalDouble = getDiscount(s.toString());

                if (s.toString().contains(String.valueOf(df.getDecimalFormatSymbols().getDecimalSeparator()))) {
                    hasFractionalPart = true;
                } else {
                    hasFractionalPart = false;
                }
            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Commas are removed before the integer parse. Any other non-integer text, such as
                // an empty field or one with a decimal point, throws and falls to the catch as a
                // zero discount.
                String formatted = s.toString().replace(",", "");
                isMinus = false;

                int disc = 0;
                // The row total is read back from its TextView through RemoveMoney, so it is
                // whatever getView last displayed for this row.
                int beforeDisc = fm.RemoveMoney(holder.ITEM_TOTAL_PRICE.getText().toString());

                int afterDisc;


                try {
                    afterDisc = beforeDisc  - Integer.parseInt(formatted);
                    disc = Integer.parseInt(formatted);

                    // A discount larger than the item total is rejected
                    if (afterDisc  < 0) {
                        // For example, a row total of 50,000 with 60,000 typed gives afterDisc
                        // -10,000. The discount then becomes 0, afterDisc stays 50,000, and the
                        // field is cleared further down.
                        afterDisc = beforeDisc + 0;
                        isMinus = true;
                        disc = 0;
                    }

                    if (disc > 0) {
                        holder.btnGunakan.setVisibility(View.GONE);
                        holder.btnCancel.setVisibility(View.VISIBLE);
                        holder.edtVoucherPromo.setEnabled(false);
                    }

                } catch (Exception e) {
                    // The row keeps its full total and no discount.
                    afterDisc = beforeDisc + 0;
                    disc = 0;
                }


                // Stored under the row's ref; the screen total below subtracts the sum of every
                // value in this map.
                itemDiscounts.put(holder.ref,  Double.valueOf((double) disc));

                // Builds the cart line update from the parallel lists and maps at pos, the
                // position captured when this watcher was created. It uses SALES_DOC_NO "0" and
                // the session site code, and UpdateSalesCart1 writes it on every keystroke.
                Sales1Model model = new Sales1Model();
                model.setITEM_CODE(itemCodes.get(pos));
                model.setTOTAL_DISCOUNT_AMOUNT(String.valueOf(itemDiscounts.get(pos)));
                model.setVOUCHER_NUMBER(itemVouchers.get(pos));
                model.setTOTAL_AFTER_DISC(String.valueOf(afterDisc));
                model.setTOTAL_BEFORE_DISC(String.valueOf(beforeDisc));
                model.setSALES_DOC_NO("0");
                model.setSITE_CODE(siteCodes);
                model.setQUANTITY(String.valueOf(itmQtys.get(pos)));
                dbCon.UpdateSalesCart1(model);

                itmTotal.put(holder.ref, (double) afterDisc);
                // For example, a pre-discount grand total of 100,000 with row discounts of 5,000
                // and 2,000 shows 93,000.
                double qty = itemTotalBelanjas.get(0) - grandTotals(itemDiscounts);

                totalBelanja.setText(fm.Money(qty));

                // Clearing the field runs this watcher again with empty text, which stores zero
                // and writes the line once more.
                if(isMinus)
                    holder.edtPromoAmount.setText("");
                holder.SUBTOTAL_PRICE.setText(fm.Money((double) afterDisc));

            }

            private String getDiscount(String value) {
                if(TextUtils.isEmpty(value))
                    return "0,0";
                return value;
            }
        });

        // qty holds the unit price and price holds the quantity; their product is the line total
        // either way. For example, 12,500 × 3 gives 37,500, and a 2,500 discount leaves a subtotal
        // of 35,000.
        double qty = itemPrices.get(pos);
        double price = itmQtys.get(pos);
        double total = price * qty;
        double potongan = total -  itemDiscounts.get(pos);

        // The stored photo bytes are decoded again on every bind.
        Bitmap bp = BitmapFactory.decodeByteArray(imgItems.get(pos), 0, imgItems.get(pos).length);
        // ref must be set before the texts below, because setText runs the watchers attached
        // above, and they write under holder.ref. Setting the amount text therefore recomputes
        // this row's discount and writes the line through UpdateSalesCart1 on each bind.
        holder.ref = pos;
        holder.ITEM_NAME.setText(itemNames.get(pos));
        holder.ITEM_CODE.setText(itemCodes.get(pos));
        holder.ITEM_PRICE.setText("Rp " +  fm.Money(itemPrices.get(pos)));
        holder.ITEM_TOTAL_PRICE.setText(fm.Money(total));
        holder.ITEM_QTY.setText(itmQtys.get(pos) + "X");
        holder.SUBTOTAL_PRICE.setText(fm.Money(potongan));
        holder.ITEM_IMAGE.setImageBitmap(bp);
        holder.edtPromoAmount.setText(fm.Money(itemDiscounts.get(pos)));
        holder.edtVoucherPromo.setText(itemVouchers.get(pos));


        Log.d("X", "afterTextChanged: "+holder.ref);

        return convertView;
    }

    /**
     * Calls activeShift, then sums the lines with SALES_STATUS = 10 through a new SalesDBHelper
     * that also replaces dbCon. The sum is returned as a String, which the constructor parses with
     * Double.valueOf, and any exception yields "0".
     */
    public String grandTotal() {
        double sumCash;
        dbCon = new SalesDBHelper(mContext);
        ShiftDBHelper shiftDBHelper = new ShiftDBHelper(mContext);
        shiftDBHelper.activeShift();
        try {
            sumCash = dbCon.grandTotal(" SALES_STATUS = 10 ");
        } catch (Exception e) {
            return "0";
        }
        FormatMoney fm = new FormatMoney();
        Log.i("cash", "sumCash: " + fm.Money(sumCash));
        return String.valueOf(sumCash);
    }



    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

    }

    /**
     * Sums every value in the map and returns 0 for an empty map. The constructor passes the
     * discounts to add them back, and the watchers and Cancel pass them to subtract them again.
     */
    public double grandTotals(HashMap<Integer, Double> hmap) {
        double totals = 0;
        for (Map.Entry<Integer, Double> entry : hmap.entrySet()) {
            totals = totals + Double.parseDouble(String.valueOf(entry.getValue()));
        }
        return totals;
    }

}
