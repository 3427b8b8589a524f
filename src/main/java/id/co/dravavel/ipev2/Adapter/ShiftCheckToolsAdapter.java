/*
 * Lists ShiftCheckTollsModel items, showing each one's item code, name and status in a
 * list_row_item row. Row views are recycled through a holder stored as the view's tag. The list
 * passed to the constructor is displayed as given, so later changes to it show after
 * notifyDataSetChanged.
 */
package id.co.dravavel.ipev2.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import id.co.dravavel.ipev2.Model.ShiftCheckTollsModel;
import id.co.dravavel.ipev2.R;

import java.util.ArrayList;
import java.util.List;

public class ShiftCheckToolsAdapter extends BaseAdapter implements Filterable {

    public ArrayList<ShiftCheckTollsModel> doList;
    public Context context;
    public ArrayList<ShiftCheckTollsModel> mStringFilterList;
    List<ShiftCheckTollsModel> mlist;

    public ShiftCheckToolsAdapter(Context context, ArrayList<ShiftCheckTollsModel> doList) {
        this.context = context;
        this.doList = doList;
        // Both fields reference the same list object passed in; no copy is made.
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

        // Because both fields hold the same list, this returns the index of the first item equal
        // to this one, which is position unless an earlier item is equal.
        return mStringFilterList.indexOf(getItem(position));

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutHandler layoutHandler;

        // Inflates and caches the three text views once per row view; recycled views reuse them
        // through the tag.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.list_row_item, parent, false);

            layoutHandler = new LayoutHandler();

            layoutHandler.ITEM_CODE = (TextView) convertView.findViewById(R.id.txtItemCode);
            layoutHandler.ITEM_NAME = (TextView) convertView.findViewById(R.id.txtItemName);
            layoutHandler.ITEM_STATUS = (TextView) convertView.findViewById(R.id.chckRH);
            convertView.setTag(layoutHandler);

        } else {
            layoutHandler = (LayoutHandler) convertView.getTag();
        }

        // Reads from doList at this position, so the row shows the model's current values each
        // time it is drawn.
        ShiftCheckTollsModel data = (ShiftCheckTollsModel) getItem(position);

        layoutHandler.ITEM_CODE.setText(data.getITEM_CODE());
        layoutHandler.ITEM_NAME.setText(data.getITEM_NAME());
        layoutHandler.ITEM_STATUS.setText(data.getITEM_STATUS());

        return convertView;

    }

    @Override
    public Filter getFilter() {
        return null;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Holds a row's three text views so recycled rows skip findViewById.
     */
    static class LayoutHandler {
        TextView ITEM_CODE, ITEM_NAME, ITEM_STATUS;

    }


}
