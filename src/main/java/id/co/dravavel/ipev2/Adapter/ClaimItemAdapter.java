/*
 * Shows claim cart lines, each a Sales1Model, as rows with code, name, quantity, stock and unit
 * price. Both list fields point at the list passed to the constructor, so changes made to that
 * list elsewhere appear after notifyDataSetChanged. getView binds the item at a position to a view
 * holder cached in the row's tag.
 */
package id.co.dravavel.ipev2.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import id.co.dravavel.ipev2.DBHelper.SalesDBHelper;
import id.co.dravavel.ipev2.Helper.FormatMoney;
import id.co.dravavel.ipev2.Model.Sales1Model;
import id.co.dravavel.ipev2.R;

import java.util.ArrayList;

public class ClaimItemAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Same list object as mStringFilterList; getCount and getItem read from this one.
     */
    public ArrayList<Sales1Model> doList;
    public ArrayList<Sales1Model> mStringFilterList;
    private SalesDBHelper dbCon;
    public ClaimItemAdapter(Context c, ArrayList<Sales1Model> objectDeliveryOrderArrayList) {
        mContext = c;
        this.doList = objectDeliveryOrderArrayList;
        this.mStringFilterList = objectDeliveryOrderArrayList;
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
        // Because both lists are the same object, this is the index of the first element equal to
        // the item at position. It equals position unless an earlier element compares equal.
        return mStringFilterList.indexOf(getItem(position));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int i, View view, ViewGroup holderParent) {
        LayoutInflater inflater;
        ClaimItemAdapter.LayoutHandler layoutHandler;

        if (view == null) {
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_cart_claim, holderParent, false);

            layoutHandler = new ClaimItemAdapter.LayoutHandler();

            layoutHandler.ITEM_CODE = (TextView) view.findViewById(R.id.txtCartProductCode);
            layoutHandler.ITEM_NAME = (TextView) view.findViewById(R.id.txtNameItemCart);
            layoutHandler.ITEM_QTY = (EditText) view.findViewById(R.id.txtCartQty);
            layoutHandler.ITEM_STOCK = (TextView) view.findViewById(R.id.txtStock);
            layoutHandler.ITEM_PRICE = (TextView) view.findViewById(R.id.txtPrice);

            // Caching the holder in the tag lets recycled rows skip the findViewById lookups.
            view.setTag(layoutHandler);
        } else {
            layoutHandler = (ClaimItemAdapter.LayoutHandler) view.getTag();
        }

        FormatMoney formatMoney = new FormatMoney();
        Sales1Model objectItem = (Sales1Model) getItem(i);

        layoutHandler.ITEM_CODE.setText(objectItem.getITEM_CODE());
        layoutHandler.ITEM_NAME.setText(objectItem.getITEM_NAME());
        // A quantity of 3 is shown as "3X".
        layoutHandler.ITEM_QTY.setText(objectItem.getQUANTITY() + "X");

        // The unit price must be a numeric string, or Double.parseDouble throws
        // NumberFormatException. For example, "12500" is parsed to 12500.0 and shown as "Rp "
        // followed by FormatMoney's formatting.
        layoutHandler.ITEM_PRICE.setText("Rp "+formatMoney.Money(Double.parseDouble(objectItem.getUNIT_PRICE())));
        layoutHandler.ITEM_STOCK.setText("Stock "+objectItem.getSTOCK());

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    static class LayoutHandler {
        TextView ITEM_CODE;
        TextView ITEM_NAME;
        TextView ITEM_QTY;
        TextView ITEM_STOCK;
        TextView ITEM_PRICE;
    }
}
