package id.co.dravavel.ipev2.Adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import id.co.dravavel.ipev2.DBHelper.TransferOrderDBHelper;
import id.co.dravavel.ipev2.Model.GoodsReceipt1Model;
import id.co.dravavel.ipev2.R;

import java.util.ArrayList;

/**
 * Rows for fuel receipts. The row count follows doList, but no row reads its contents from doList.
 */
public class PenerimaanBBMAdapter extends BaseAdapter {

    private Context mContext;
    public ArrayList<String> doList;
    public ArrayList<String> mStringFilterList;

    private TransferOrderDBHelper dbCon;

    private final SparseArray<GoodsReceipt1Model> receiptModels = new SparseArray<>();

    boolean isChange = false;

    public PenerimaanBBMAdapter(Context context, ArrayList<String> doList) {
        mContext = context;
        this.doList = doList;
        mStringFilterList = doList;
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
        return mStringFilterList.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        LayoutHandler holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the view supplied by ListView is null.

        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.grid_bbm, parent, false);

            holder = new LayoutHandler();
            holder.ITEM_CODE = (TextView) convertView.findViewById(R.id.itemCode);
            holder.ITEM_NAME = (TextView)convertView.findViewById(R.id.itemName);
            holder.VOLUME_ATG = (TextView)convertView.findViewById(R.id.alokasiATG);
            holder.ALOKASI_ITEM_QTY = (TextView) convertView.findViewById(R.id.alokasiQty);
            holder.ITEM_QTY_RECEIVE = (EditText) convertView.findViewById(R.id.receiveQty);
            convertView.setTag(holder);
        } else {
            holder = (LayoutHandler)convertView.getTag();
        }

        // One model is kept per position and reused on every bind. Text typed into the row is
        // written to that model.
        GoodsReceipt1Model data = receiptModels.get(position);
        if (data == null) {
            data = new GoodsReceipt1Model();
            receiptModels.put(position, data);
        }
        Log.d("X", "getView: " +position);
        // Every row shows these same fixed values, whatever its position.
        holder.ITEM_NAME.setText("MOGAS 92 RON");
        holder.ITEM_CODE.setText("110357");
        holder.VOLUME_ATG.setText("0");
        holder.ALOKASI_ITEM_QTY.setText("0");
        // The receive field starts from the position's model RECEIVED_QUANTITY.
        holder.ITEM_QTY_RECEIVE.removeTextChangedListener(holder.watcher);
        holder.ITEM_QTY_RECEIVE.setText(data.getRECEIVED_QUANTITY());

        // Each bind replaces the row's watcher, so a recycled row writes only to the model of
        // the position it currently shows.
        setNameTextChangeListener(holder, data);

        return convertView;
    }

    private void setNameTextChangeListener(final PenerimaanBBMAdapter.LayoutHandler holder, final GoodsReceipt1Model data) {

        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Empty text is not written, so clearing the field leaves the last non-empty value
                // in the model.
                if (s.length() > 0) {
                    System.out.println("s.toString()  " + s.toString());

                    data.setRECEIVED_QUANTITY(String.valueOf(s));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        holder.ITEM_QTY_RECEIVE.addTextChangedListener(holder.watcher);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    static class LayoutHandler {
        TextView ITEM_CODE;
        TextView ITEM_NAME;
        TextView VOLUME_ATG;
        TextView ALOKASI_ITEM_QTY;
        EditText ITEM_QTY_RECEIVE;
        TextWatcher watcher;
    }

}
