/*
 * Splits a list of comma-separated amount strings into single values and shows each one as a
 * formatted money cell. The constructor splits the strings and strips spaces once, and getView
 * reads the resulting list by position. Every value except the first has the mCash entry at the
 * same position added to it. The first value is shown as it is, and gets the bg_radius_green
 * background when its view is first inflated.
 */
package id.co.dravavel.ipev2.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import id.co.dravavel.ipev2.Helper.FormatMoney;
import id.co.dravavel.ipev2.Model.Sales0Model;
import id.co.dravavel.ipev2.R;

import java.util.ArrayList;

public class CashAdapter extends BaseAdapter {

    /**
     * Added by position in getView. With eight entries, a position must be below 8 for that
     * lookup; for example, the value at position 3 gets 5000 added.
     */
    public static double[] mCash = {500, 1000,2000, 5000, 10000, 20000, 50000, 100000};

    private Context mContext;
    int mCount;
    ArrayList<String> mItems;

    private static final int ROW_ITEMS = 5;

    public CashAdapter(Context c, ArrayList<String> items) {
        mContext = c;
        // The count is taken after splitting. getCount therefore reports the number of split
        // values, not the number of input strings.
        mItems = new ArrayList<String>(items.size());

        for (String item : items) {
            for (String s : item.split(",")) {
                // Strips every space, so "12000, 15000" yields "12000" and "15000", which
                // Double.parseDouble in getView can then read.
                s = s.replace(" ","");
                mItems.add(s);
            }
        }
        mCount = mItems.size();
    }

    /**
     * Leaves mItems null and mCount at 0, so getCount reports no rows.
     */
    public CashAdapter() {}

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater;
        LayoutHandler layoutHandler;

        if (convertView == null) {
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.rd_money_cash, parent, false);

            layoutHandler = new LayoutHandler();

            layoutHandler._CASH = (TextView) convertView.findViewById(R.id.rdCash);

            TextView txtcash = (TextView) convertView.findViewById(R.id.rdCash);

            // Applied only when a new row is inflated; a recycled view keeps whatever background
            // it already had.
            if (position == 0){
                txtcash.setBackgroundResource(R.drawable.bg_radius_green);
            }

            convertView.setTag(layoutHandler);
        } else {
            layoutHandler = (LayoutHandler) convertView.getTag();
        }

        FormatMoney formatMoney = new FormatMoney();
        // Example: an item "15000" at position 2 gives 15000 + 2000 = 17000. This sum is computed
        // for position 0 too, though that row displays the raw item instead.
        double cash = (Double.parseDouble(mItems.get(position)) + mCash[position]);

        String kum = "";
        Sales0Model salesRep = new Sales0Model(kum);
        if (position == 0){
            salesRep.TOTAL_AFTER_VAT = mItems.get(position);
            layoutHandler._CASH.setText(formatMoney.Money(Double.parseDouble(mItems.get(position))));
        } else {
            salesRep.TOTAL_AFTER_VAT = formatMoney.Money(cash);
            layoutHandler._CASH.setText(formatMoney.Money(cash));
        }

        Log.i("xxxx", "getView: "+(cash));
        return convertView;
    }

    static class LayoutHandler {
        TextView _CASH;
    }
}
