/*
 * Shows a list of ItemModel products, one list_view_mode row each, and filters them by name or
 * code. The constructor puts the same list in doList, which getCount, getItem and getView read,
 * and in mStringFilterList, the full set that the filter searches. On every bind, getView reads
 * the site code from the UserSessionPref preferences. It then asks ItemDBHelper for that item's
 * stock and for its price at the time ShiftDBHelper returns, so each row shows database values
 * rather than the model's stored stock or price. The filter builds its matches on a worker thread,
 * and publishResults swaps doList before notifying the list.
 */
package id.co.dravavel.ipev2.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import id.co.dravavel.ipev2.DBHelper.ItemDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.Helper.FormatMoney;
import id.co.dravavel.ipev2.Helper.UserSessionManager;
import id.co.dravavel.ipev2.Model.ItemModel;
import id.co.dravavel.ipev2.R;

import java.sql.Timestamp;
import java.util.ArrayList;

public class ListViewItemAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The list currently shown; publishResults replaces it with each filter result, so its size
     * can shrink and grow back.
     */
    public ArrayList<ItemModel> doList;
    /**
     * The unfiltered source; nothing in this class reassigns it after construction, so every
     * filter pass searches all items, not the last result.
     */
    public ArrayList<ItemModel> mStringFilterList;
    ValueFilter valueFilter;

    private ItemDBHelper dbCon;

    UserSessionManager session;
    String empNo = "";
    String siteCodes = "";

    public ListViewItemAdapter(Context context, ArrayList<ItemModel> doList) {
        mContext = context;
        this.doList = doList;
        mStringFilterList = doList;
    }

    @Override
    public int getCount() {
        return doList.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the item's index in the full list via indexOf, so with no filter active and
        // distinct items it equals position; filtered rows are new ItemModel copies, so their
        // result depends on how ItemModel defines equals.
        return mStringFilterList.indexOf(getItem(position));
    }

    @Override
    public Object getItem(int position) {
        return doList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        LayoutHandler holder;

        // The session is read again on each bind, so a changed siteCode shows on the next rebind;
        // siteCodes keys both database lookups below.
        session = new UserSessionManager(mContext);
        SharedPreferences pref = mContext.getSharedPreferences("UserSessionPref", session.PRIVATE_MODE);
        empNo = pref.getString("empNo", "");
        siteCodes = pref.getString("siteCode", "");

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the view supplied by ListView is null.

        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.list_view_mode, parent, false);

            holder = new LayoutHandler();
            holder.itemImage = (ImageView) convertView.findViewById(R.id.imgCart);
            holder.itemName = (TextView)convertView.findViewById(R.id.txtNameItemCart);
            holder.itemCode = (TextView)convertView.findViewById(R.id.txtCartProductCode);
            holder.itemPrice = (TextView)convertView.findViewById(R.id.txtitemPrice);
            holder.itemStock = (TextView)convertView.findViewById(R.id.txtQty);
            convertView.setTag(holder);
        } else {
            holder = (LayoutHandler)convertView.getTag();
        }

        FormatMoney formatMoney = new FormatMoney();

        ItemModel dataItem = (ItemModel) getItem(position);
        dbCon = new ItemDBHelper(mContext);
        // Stock and price are queried per row on every bind, not cached in the adapter.
        int stock = dbCon.getStockItem(siteCodes, dataItem.getITEM_CODE());

        ShiftDBHelper shiftDBHelper = new ShiftDBHelper(mContext);
        Timestamp lastShift = shiftDBHelper.getLastTime2();
        // The price is looked up against the last shift time, so the same item can show a
        // different price once a new shift is recorded.
        double price = dbCon.getPriceByCode(siteCodes, dataItem.getITEM_CODE(), lastShift);

        byte [] encodeByte=dataItem.getITEM_PHOTO();
        // If the photo is null, encodeByte.length throws, the error is logged and the image is
        // cleared. Undecodable bytes give a null bitmap, which
        // clears the image.
        try{
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            holder.itemImage.setImageBitmap(bitmap);
        }catch (Exception e) {
            Log.d("x", "getView: " +e);
            holder.itemImage.setImageBitmap(null);
        }
        holder.itemName.setText(dataItem.getITEM_NAME());
        holder.itemCode.setText(dataItem.getITEM_CODE());
        holder.itemPrice.setText(formatMoney.Money(price));
        holder.itemStock.setText("Stock :" +stock);

        return convertView;
    }

    public Filter getFilter() {
        // Created on first call and reused, so later calls return the same filter instance.
        if (valueFilter==null) {

            valueFilter=new ValueFilter();
        }

        return valueFilter;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    static class LayoutHandler {
        ImageView itemImage;
        TextView itemName;
        TextView itemCode;
        TextView itemPrice;
        TextView itemStock;

    }

    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results=new FilterResults();

            // A null or empty constraint returns the full source list itself, not a copy, which
            // restores every row.
            if(constraint!=null && constraint.length()>0){
                ArrayList<ItemModel> filterList=new ArrayList<ItemModel>();

                // Matching is a case-insensitive substring test on name or code; for example
                // constraint "ab" matches name "Cable" because "CABLE" contains "AB".
                for(int i=0;i<mStringFilterList.size();i++){
                    // check item name or code
                    if(mStringFilterList.get(i).getITEM_NAME().toUpperCase()
                            .contains(constraint.toString().toUpperCase())||
                            mStringFilterList.get(i).getITEM_CODE().toUpperCase()
                                    .contains(constraint.toString().toUpperCase())) {

                        // Each match is copied field by field into a new ItemModel rather than
                        // reusing the source object.
                        ItemModel ts = new ItemModel(
                                mStringFilterList.get(i).getITEM_PHOTO(),
                                mStringFilterList.get(i).getITEM_CODE(),
                                mStringFilterList.get(i).getITEM_NAME(),
                                mStringFilterList.get(i).getITEM_TYPE(),
                                mStringFilterList.get(i).getSTOCK_KEEPING(),
                                mStringFilterList.get(i).getLAST_PRICE()
                        );

                        filterList.add(ts);

                    }
                }
                results.count=filterList.size();
                results.values=filterList;
            }else{
                results.count=mStringFilterList.size();
                results.values=mStringFilterList;
            }
            return results;
        }


        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Only the shown list changes; mStringFilterList stays whole for the next pass.
            doList=(ArrayList<ItemModel>) results.values;
            notifyDataSetChanged();
        }
    }
}
