/*
 * Lists attendance records, each a ClockinModel, showing the clock-in date as a header, the
 * employee name, and the in and out times. getView reuses a view holder stored in the row's tag.
 * It formats the timestamps of the record at that position on every bind. Both list fields
 * reference the list given to the constructor, so count, items and ids all come from that one
 * list.
 */
package id.co.dravavel.ipev2.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import id.co.dravavel.ipev2.Model.ClockinModel;
import id.co.dravavel.ipev2.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("ClickableViewAccessibility")
public class ClockinAdapter extends BaseAdapter implements Filterable {
    public Context context;
    public ArrayList<ClockinModel> doList;
    public ArrayList<ClockinModel> mStringFilterList;

    List<ClockinModel> mlist;

    //Constructor
    public ClockinAdapter(Context c, ArrayList<ClockinModel> objectDeliveryOrderArrayList) {
        context = c;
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
        // Index of the first element equal to the item, which matches position unless an earlier
        // element compares equal.
        return mStringFilterList.indexOf(getItem(position));
    }

    @Override
    public View getView(final int i, View view, ViewGroup holderParent) {
        LayoutInflater inflater;
        LayoutHandler layoutHandler;

        if (view == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_list_absent, holderParent, false);

            layoutHandler = new LayoutHandler();
            layoutHandler.DATE_CLCOK        =  (TextView) view.findViewById(R.id.headerLst);
            layoutHandler.CLOCK_IN_TIME     =  (TextView) view.findViewById(R.id.txtTimeIn);
            layoutHandler.CLOCK_OUT_TIME    =  (TextView) view.findViewById(R.id.txtTimeOut);
            layoutHandler.EMP_NAME_IN       =  (TextView) view.findViewById(R.id.NameIn);

            view.setTag(layoutHandler);
        } else {
            layoutHandler = (LayoutHandler) view.getTag();
        }

        ClockinModel objectItem = (ClockinModel) getItem(i);

        String clockout = "";
        // A status of "20", in any letter case, shows "-" instead of a clock-out time. Any other
        // status formats the clock-out timestamp, so that timestamp must be set. The status must
        // not be null, or equalsIgnoreCase throws NullPointerException.
        if(!doList.get(i).getCLOCKING_STATUS().equalsIgnoreCase("20")) {
            // HH gives hours 00 to 23, formatted in the device's default locale.
            SimpleDateFormat dateFormat3 = new SimpleDateFormat("HH:mm");
            clockout = String.valueOf(dateFormat3.format(objectItem.getCLOCK_OUT_TIMESTAMP()));
        }else{
            clockout = "-";
        }

        layoutHandler.CLOCK_OUT_TIME.setText("Pulang "+clockout);
        layoutHandler.EMP_NAME_IN.setText(objectItem.getEMP_NAME());
        // Locale.US keeps the month abbreviation in English whatever the device settings are.
        layoutHandler.DATE_CLCOK.setText(String.valueOf(new SimpleDateFormat("dd MMM yyyy", Locale.US).format(objectItem.getCLOCK_IN_TIMESTAMP())));

        //Gets the time In
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("kk:mm");
        // kk counts hours 1 to 24, unlike the HH used for clock-out. A clock-in five minutes after
        // midnight shows "24:05", while the same clock-out time would show "00:05".
        String checkIn = dateFormat2.format(objectItem.getCLOCK_IN_TIMESTAMP());
        layoutHandler.CLOCK_IN_TIME.setText("Masuk "+checkIn);

        return view;
    }

    /**
     * Holds a row's views so that recycled rows reuse them instead of looking them up again.
     */
    static class LayoutHandler {
        TextView SITE_CODE;
        TextView DATE_CLCOK;
        TextView EMP_NAME_IN;
        TextView EMP_NAME_OUT;
        TextView CLOCKING_STATUS;
        TextView CLOCK_IN_TIME;
        TextView CLOCK_OUT_TIME;
        TextView CLOCK_IN_LATITUDE;
        TextView CLOCK_IN_LONGITUDE;

        ImageView CLOCK_IN_PHOTO;
        ImageView CLOCK_OUT_PHOTO;
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
