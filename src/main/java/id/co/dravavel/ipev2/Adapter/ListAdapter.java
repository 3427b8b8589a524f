/*
 * Shows transfer-order lines with item name, code, allocated quantity and an editable received
 * quantity with plus and minus buttons. The constructor copies names, codes and allocated
 * quantities into parallel lists. It also seeds the static myList map, keyed by row position, with
 * the received quantities. In getView the buttons and a text watcher write edits back to that map
 * and keep them within the allocation. Because myList is static, every instance shares it, and a
 * new adapter overwrites only the keys below its own size.
 */
package id.co.dravavel.ipev2.Adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import id.co.dravavel.ipev2.DBHelper.TransferOrderDBHelper;
import id.co.dravavel.ipev2.Helper.snackBarMessage;
import id.co.dravavel.ipev2.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ListAdapter extends BaseAdapter {
    private TransferOrderDBHelper dbCon;
    public String[] Current;
    boolean isView = true;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Received quantity as text for each row position; it is static, so it is shared by all
     * instances and outlives any one of them.
     */
    public static HashMap<Integer, String> myList = new HashMap<Integer, String>();
    ArrayList<String> itemNames,itemCodes,qtyReceives,qtyStocks;

    public ArrayList<TransferOrderDBHelper.TOModel> mStringFilterList;

    public ArrayList<TransferOrderDBHelper.TOModel> doList;


    public ListAdapter(Context context, ArrayList<TransferOrderDBHelper.TOModel> doList,boolean isView) {

        mInflater = LayoutInflater.from(context);
        itemNames=new ArrayList<>();
        itemCodes=new ArrayList<>();
        qtyStocks=new ArrayList<>();
        this.doList = doList;
        this.isView = isView;
        this.mContext = context;
        for (int i = 0;i<doList.size();i++){
            // matches("") is true only for an empty string, so a blank received or allocated
            // quantity becomes "0".
            String qtyReceive = doList.get(i).RECEIVE_QUANTITY.matches("")?"0":doList.get(i).RECEIVE_QUANTITY;
            String qtyStock = doList.get(i).TO_QUANTITY.matches("")?"0":doList.get(i).TO_QUANTITY;
            String itemName = doList.get(i).ITEM_NAME;
            String itemCode = doList.get(i).ITEM_CODE;
            itemNames.add(itemName);
            itemCodes.add(itemCode);
            qtyStocks.add(qtyStock);

            myList.put(i,qtyReceive);
        }
    }

    public int getCount() {
        return doList.size();
    }

    /**
     * Returns the position itself, not a TOModel.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        /**
         * Position this holder is currently bound to; the buttons and the watcher write to myList
         * under this key.
         */
        int ref;
        TextView itemNm;
        TextView itemCd;
        TextView qtystck;
        EditText qtyReceive;
        Button BTN_UP,BTN_DOWN;
        TextWatcher watcher;
    }


    public View getView(final int pos, View inView, ViewGroup parent) {
        ViewHolder holder;
        final snackBarMessage msg = new snackBarMessage();
        if (inView == null) {
            inView = mInflater.inflate(R.layout.list_item_sparepart, null);
            holder = new ViewHolder();
            holder.itemNm = (TextView) inView.findViewById(R.id.lblItemName);
            holder.itemCd = (TextView) inView.findViewById(R.id.lblItemCode);
            holder.qtystck = (TextView) inView.findViewById(R.id.lblToQty);
            holder.qtyReceive = (EditText) inView.findViewById(R.id.txtStock);
            holder.BTN_UP = (Button) inView.findViewById(R.id.btnUp);
            holder.BTN_DOWN = (Button) inView.findViewById(R.id.btnDown);
            // Controls are disabled only when a view is inflated; a recycled view keeps that
            // state, and isView stays the same for the adapter's lifetime.
            if (!this.isView){
                holder.itemNm.setEnabled(false);
                holder.itemCd.setEnabled(false);
                holder.qtystck.setEnabled(false);
                holder.qtyReceive.setEnabled(false);
                holder.BTN_UP.setEnabled(false);
                holder.BTN_DOWN.setEnabled(false);
            }
            InputFilter[] filters = new InputFilter[1];
            // At most six characters can be entered as the received quantity.
            filters[0] = new InputFilter.LengthFilter(6);
            holder.qtyReceive.setFilters(filters);
            inView.setTag(holder);


        } else {
            holder = (ViewHolder) inView.getTag();
        }
        // Listeners are replaced on every bind so that they capture the current pos.
        holder.BTN_DOWN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lowers the typed value by one with a floor of 0: 1 gives 0, and 0 gives -1,
                // which becomes 0; text that does not parse also gives 0. Setting the text fires
                // the watcher again.
                int val = 0;
                try {
                    val = Integer.parseInt(holder.qtyReceive.getText().toString());
                    val = val - 1;
                    if (val < 1) {
                        val = 0;
                    }
                } catch (Exception e) {

                }
                myList.put(holder.ref, String.valueOf(val));
                holder.qtyReceive.setText(myList.get(pos));
            }
        });
        final View finalConvertView = inView;
        holder.BTN_UP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Raises the typed value by one unless it would pass the allocated quantity shown
                // in qtystck; then an alert is shown and the value stays, so 5 with an allocation
                // of 5 stays 5. If either text fails to parse, val keeps its default of 1.
                int val = 1;
                try {
                    int next = Integer.parseInt(holder.qtyReceive.getText().toString());
                    next = next + 1;
                    if (next > Integer.parseInt(holder.qtystck.getText().toString())) {
                        msg.msgAlert("QTY Terima tidak boleh lebih dari Alokasi Qty", finalConvertView);
                        next = next - 1;
                    }
                    val = next;

                } catch (Exception e) {

                }
                myList.put(holder.ref, String.valueOf(val));
                holder.qtyReceive.setText(myList.get(pos));

            }
        });
        // The previous binding's watcher is removed first, or a recycled row would also keep
        // writing through it.
        holder.qtyReceive.removeTextChangedListener(holder.watcher);
        holder.qtyReceive.addTextChangedListener(holder.watcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {

                    // A value above the allocation is clamped only in myList, and an alert is
                    // shown; the field still shows the typed text.
                    int se = Integer.parseInt(s.toString().trim());
                    if (se > Integer.parseInt(holder.qtystck.getText().toString())) {
                        se = Integer.parseInt(String.valueOf(holder.qtystck.getText()));
                        msg.msgAlert("QTY Terima tidak boleh lebih dari Alokasi Qty", finalConvertView);
                    }

                    myList.put(holder.ref, String.valueOf(se));
                } else {
                    // An empty field stores "0" and writes "0" back, which runs this watcher once
                    // more with non-empty text.
                    myList.put(holder.ref, "0");
                    holder.qtyReceive.setText("0");
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // Set before the setText calls below, so the watcher fired by setText stores this row's
        // value under pos.
        holder.ref = pos;
        holder.itemNm.setText(itemNames.get(pos));
        holder.itemCd.setText(itemCodes.get(pos));
        holder.qtystck.setText(qtyStocks.get(pos));
        holder.qtyReceive.setText(myList.get(pos));
        String itemName = itemNames.get(pos);
        Log.d("X", "afterTextChanged: "+holder.ref);
        return inView;


    }


}
