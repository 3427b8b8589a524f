/*
 * Shows transfer-order lines as list_item_sparepart rows with name, code, ordered quantity and an
 * editable receive quantity. Each row's up and down buttons read the number in its receive field
 * and change it by one. They write the new value both to the field and to that row's TOModel, so
 * the models in doList carry the adjusted quantities for whatever reads the list later. The
 * field's text is refilled from the model on every bind, and in this adapter only the buttons copy
 * a value into the model.
 */
package id.co.dravavel.ipev2.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import id.co.dravavel.ipev2.DBHelper.TransferOrderDBHelper;
import id.co.dravavel.ipev2.R;

import java.util.ArrayList;

public class PenerimaanListItemAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The list shown; the constructor sets mStringFilterList to this same reference.
     */
    public ArrayList<TransferOrderDBHelper.TOModel> doList;
    public ArrayList<TransferOrderDBHelper.TOModel> mStringFilterList;

    private TransferOrderDBHelper dbCon;
    int totalCount = 0;

    EditText txtStock;

    public PenerimaanListItemAdapter(Context context, ArrayList<TransferOrderDBHelper.TOModel> doList) {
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
        // indexOf returns the first equal entry, so with distinct items this equals position; if
        // two entries are equal, both rows get the lower index.
        return mStringFilterList.indexOf(getItem(position));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        final LayoutHandler holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the view supplied by ListView is null.

        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.list_item_sparepart, parent, false);

            holder = new LayoutHandler();
            holder.ITEM_NAME = (TextView) convertView.findViewById(R.id.lblItemName);
            holder.ITEM_CODE = (TextView)convertView.findViewById(R.id.lblItemCode);
            holder.ITEM_QTY_RECEIVE = (EditText)convertView.findViewById(R.id.txtStock);
            holder.ITEM_QTY = (TextView)convertView.findViewById(R.id.lblToQty);
            holder.BTN_UP = (Button) convertView.findViewById(R.id.btnUp);
            holder.BTN_DOWN = (Button) convertView.findViewById(R.id.btnDown);

            convertView.setTag(holder);
        } else {
            holder = (LayoutHandler)convertView.getTag();
        }

        // Final so the button listeners below capture this position's model.
        final TransferOrderDBHelper.TOModel dataProvider = (TransferOrderDBHelper.TOModel) getItem(position);

        holder.ITEM_NAME.setText(dataProvider.getITEM_NAME());
        holder.ITEM_CODE.setText(dataProvider.getITEM_CODE());
        // Both texts come from the model on each bind, so a recycled row never keeps the previous
        // position's numbers.
        holder.ITEM_QTY.setText(dataProvider.getTO_QUANTITY());
        holder.ITEM_QTY_RECEIVE.setText(dataProvider.getRECEIVE_QUANTITY());

        final LayoutHandler finalHolder = holder;

        // setOnClickListener replaces the listener left by an earlier bind, so a reused row's
        // buttons act on the model it now shows.
        holder.BTN_DOWN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or non-numeric text counts as 0.
                int num = 0;
                try {
                    num = Integer.parseInt(finalHolder.ITEM_QTY_RECEIVE.getText().toString());
                } catch (Exception e) {

                }
                num--;
                // Floor of 1: text "5" gives 4, "1" gives 1, and empty text gives 1.
                if (num < 1) {
                    num = 1;
                }
                finalHolder.ITEM_QTY_RECEIVE.setText(String.valueOf(num));
                dataProvider.setRECEIVE_QUANTITY(String.valueOf(num));
            }
        });

        holder.BTN_UP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper bound here, and TO_QUANTITY is not checked. Empty or
                // non-numeric text counts as 0, so a press gives 1.
                int num = 0;
                try {
                    num = Integer.parseInt(finalHolder.ITEM_QTY_RECEIVE.getText().toString());
                } catch (Exception e) {

                }
                num++;
                // Text "7" becomes 8, written to both the field and the model.
                finalHolder.ITEM_QTY_RECEIVE.setText(String.valueOf(num));
                dataProvider.setRECEIVE_QUANTITY(String.valueOf(num));
            }
        });

        return convertView;
    }

    /**
     * Row views looked up once after inflating and kept in the row's tag for reuse.
     */
    static class LayoutHandler {
        TextView ITEM_CODE;
        TextView ITEM_NAME;
        TextView ITEM_QTY;
        EditText ITEM_QTY_RECEIVE;
        Button BTN_UP;
        Button BTN_DOWN;
    }

}
