/*
 * Checks the quantities entered in a ListView against the current stock stored for a transfer
 * order. It loads the stock rows for the order number, then pairs each row with the list item at
 * the same position. A quantity is compared only when the row's item code matches the code shown
 * in that list item. Each shortfall posts a snackbar alert naming the item and its available
 * stock, and the method returns false if any shortfall was found.
 */
package id.co.dravavel.ipev2.Helper.Validation;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import id.co.dravavel.ipev2.DBHelper.StockCurrentDBHelper;
import id.co.dravavel.ipev2.DBHelper.TransferOrderDBHelper;
import id.co.dravavel.ipev2.Helper.snackBarMessage;
import id.co.dravavel.ipev2.Model.StockCurrentModel;
import id.co.dravavel.ipev2.Model.TransferOrder1Model;
import id.co.dravavel.ipev2.R;

import java.util.List;

public class StockValidation {

    View mView;
    Context context;
    List<StockCurrentModel> results;
    List<TransferOrder1Model> transferOrder1Models;
    TransferOrderDBHelper dbcon;
    StockCurrentDBHelper dbconStock;
    ListView listItem ;

    public StockValidation(View view, Context ctx, ListView list){
        context = ctx;
        mView = view;
        listItem = list;
        dbcon = new TransferOrderDBHelper(ctx);
        dbconStock = new StockCurrentDBHelper(ctx);
    }

    public boolean checkStockPenarikan(String No_TO) {
        snackBarMessage msg = new snackBarMessage();
        boolean retval = true;
        results = dbconStock.getStockItem(No_TO);
        String stockValue[] = new String[results.size()];
        int i = 0;
        for (StockCurrentModel row : results) {
            // Passing a null convertView makes the adapter build a new row view, so the values
            // read are whatever the adapter binds for position i. The adapter must hold at least
            // results.size() items, or this call fails.
            View view = listItem.getAdapter().getView(i, null, null);
            EditText pickedQtySent  = (EditText) view.findViewById(R.id.txtStock);
            TextView stockItemCode = view.findViewById(R.id.lblItemCode);
            TextView lblItemName = view.findViewById(R.id.lblItemName);
            // If the list order differs from the query order, the codes do not match and that row
            // is skipped without any alert.
            if (row.getITEM_CODE().equals(stockItemCode.getText().toString())) {
                // Both values go through parseInt, so empty or decimal text throws
                // NumberFormatException, which reaches the caller. For example, stock "5" and
                // entered "7" gives 5 < 7, so an alert reports that only 5 are available.
                if (Integer.parseInt(row.getCURRENT_STOCK()) < Integer.parseInt(pickedQtySent.getText().toString())) {
                    msg.msgAlert("Stock tidak mencukupi, Item " + lblItemName.getText().toString() + " hanya tersedia " + row.getCURRENT_STOCK(), mView);
                    retval = false;
                }
            }
            i++;
        }
        return retval;
    }
}
