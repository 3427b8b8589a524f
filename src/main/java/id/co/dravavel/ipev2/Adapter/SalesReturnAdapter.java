/*
 * Shows the lines of a sale read-only, using the same row layout and holder type as the cart
 * adapter. getView reprices each item from the item table at the shift helper's timestamp and
 * shows its photo, quantity and line total. It also displays the stored discount, voucher number
 * and after-discount subtotal, with both inputs disabled and the Use button hidden. No watchers or
 * click listeners are attached, so the rows take no input. checkPromo and grandTotal build the
 * same queries as in the cart adapter.
 */
package id.co.dravavel.ipev2.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import java.util.ArrayList;
import java.util.List;

public class SalesReturnAdapter extends BaseAdapter{

    private Context mContext;
    /**
     * The constructor sets both lists to the same object passed in by the caller.
     */
    public ArrayList<Sales1Model> doList ;
    public ArrayList<Sales1Model> mStringFilterList ;
    UserSessionManager session;
    String empNo = "";
    String siteCodes = "";
    /**
     * These are looked up from the window root on each getView call, as in the cart adapter.
     */
    TextView totalBelanja, totalBayar;
    EditText uangCash;
    private DecimalFormat df;
    private DecimalFormat dfnd;
    private boolean hasFractionalPart;

    public SalesReturnAdapter(Context context, ArrayList<Sales1Model> doList) {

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
        // Since both lists are one object, this is the index of the first element equal to the
        // row's item.
        return mStringFilterList.indexOf(getItem(position));
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final View rowView = convertView;
        // Rows use the cart adapter's holder type, and its btnCancel and promoWatcher fields stay
        // unset here.
        SalesCartAdapter.LayoutHandler holder;

        View b = parent.getRootView().getRootView()
                .getRootView().getRootView();

        totalBelanja = (TextView) b.findViewById(R.id.edtTotalBelanja);
        totalBayar   = (TextView) b.findViewById(R.id.txtTotalBayar);
        uangCash     = (EditText) b.findViewById(R.id.txtCash);

        session = new UserSessionManager(mContext);
        SharedPreferences pref = mContext.getSharedPreferences("UserSessionPref", session.PRIVATE_MODE);
        empNo      = pref.getString("empNo", "");
        siteCodes  = pref.getString("siteCode", "");

        df = new DecimalFormat("#,###.##");
        df.setDecimalSeparatorAlwaysShown(true);
        dfnd = new DecimalFormat("#,###");
        hasFractionalPart = false;

        // A row is inflated only when there is nothing to recycle, and its views are cached in the
        // tag.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.list_cart_bayar, parent, false);
            holder = new SalesCartAdapter.LayoutHandler();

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
            holder.edtVoucherPromo = (EditText) convertView.findViewById(R.id.edtVoucherPromo);
            holder.edtPromoAmount = (EditText) convertView.findViewById(R.id.edtPromoAmount);

            convertView.setTag(holder);
        }else {
            holder = (SalesCartAdapter.LayoutHandler) convertView.getTag();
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
        // The quantity string is parsed before multiplying; for example, "2" at price 15000 gives
        // 45000's counterpart of 30000.
        final double totalPrice = (Double.parseDouble(doData.getQUANTITY())) * price;
        //==== Harga Item  END

        dbItem = new ItemDBHelper(mContext);
        results = dbItem.SelectAllData(" a.ITEM_CODE = " + DatabaseUtils.sqlEscapeString(doData.getITEM_CODE()), siteCodes);

        // A missing item row or photo leaves the row without an image.
        byte[] drawImage = results.isEmpty() ? null : results.get(0).ITEM_PHOTO;
        Bitmap bitmap = drawImage == null ? null : BitmapFactory.decodeByteArray(drawImage, 0, drawImage.length);

        checkPromo(siteCodes, doData.getITEM_CODE());
        String name = doData.getITEM_NAME();
        // Long names are cut to 25 characters plus "...", so a 30-character name shows as 28
        // characters.
        if (name.length() > 25){
            name = name.substring(0, 25) + "...";
        }

        holder.ITEM_IMAGE.setImageBitmap(bitmap);
        holder.ITEM_CODE.setText(doData.getITEM_CODE());
        holder.ITEM_NAME.setText(name);
        holder.ITEM_PRICE.setText("Rp " + fM.Money(price));

        holder.ITEM_TOTAL_PRICE.setText(fM.Money(totalPrice));
        // The subtotal comes from the stored after-discount total rather than being recomputed
        // from price and discount; for example, a stored "40000" is shown through FormatMoney.
        holder.SUBTOTAL_PRICE.setText(fM.Money(Double.parseDouble(doData.getTOTAL_AFTER_DISC())));
        holder.ITEM_QTY.setText(doData.getQUANTITY()+"X");
        // The stored discount must be a numeric string, since it is parsed before formatting.
        holder.edtPromoAmount.setText(fM.Money(Double.parseDouble(doData.getTOTAL_DISCOUNT_AMOUNT())));
        holder.edtVoucherPromo.setText(doData.getVOUCHER_NUMBER());
        // Both inputs are disabled and the Use button is hidden, so the row only displays saved
        // values.
        holder.edtVoucherPromo.setEnabled(false);
        holder.edtPromoAmount.setEnabled(false);
        holder.btnGunakan.setVisibility(View.GONE);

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
     * Returns 1 when the first voucher entry for this item among open sales (status 10) at the
     * site is not "-", and 0 otherwise. The helper's list is expected to be non-empty.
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
     * Sums open sales (status 10) for the employee of the first active shift and formats the
     * result with FormatMoney. Any exception, such as no active shift, returns "0".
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


    static class LayoutHandler {
        ImageView ITEM_IMAGE;
        TextView ITEM_CODE, ITEM_NAME, ITEM_PRICE, ITEM_QTY, ITEM_TOTAL_PRICE,SUBTOTAL_PRICE, VOUCHER_DISCOUNT, btnGunakan;
        EditText edtVoucherPromo, edtPromoAmount;
    }
}
