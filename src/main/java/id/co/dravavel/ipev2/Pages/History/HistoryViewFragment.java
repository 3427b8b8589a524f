/*
 * Lists the locally stored sales records whose status is '20' and opens HistorySalesActivity for
 * the one tapped. onCreateView queries SalesDBHelper and hands the rows to HistoryAdapter. The
 * click listener reads the document number from the tapped row and passes it on as the SO_DOC_NO
 * extra.
 */
package id.co.dravavel.ipev2.Pages.History;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import id.co.dravavel.ipev2.Adapter.HistoryAdapter;
import id.co.dravavel.ipev2.DBHelper.SalesDBHelper;
import id.co.dravavel.ipev2.Model.Sales0Model;
import id.co.dravavel.ipev2.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryViewFragment extends Fragment {
    Context context;
    ListView lsHistory;
    private List<Sales0Model> salesModels;
    HistoryAdapter lsViewAdapter;
    private SQLiteDatabase sqLiteDatabase;
    private SalesDBHelper dbCon = null;

    public HistoryViewFragment() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_view_history, container, false);
        // context is the hosting activity. The cast on the next line needs that activity to be an
        // AppCompatActivity with a support action bar.
        context = getActivity();
        ((AppCompatActivity)context).getSupportActionBar().setTitle("List History");

        lsHistory = (ListView) v.findViewById(R.id.lsHistory);
        salesModels = new ArrayList<Sales0Model>();
        dbCon = new SalesDBHelper(context);
        sqLiteDatabase = dbCon.getReadableDatabase();

        // SelectAllDataSales0 takes this fragment as a condition, so only rows whose SALES_STATUS
        // equals '20' are listed.
        String where = " SALES_STATUS = '20'";
        salesModels = dbCon.SelectAllDataSales0(where);

        // The cast needs SelectAllDataSales0 to return an ArrayList. If the cast or the adapter
        // constructor throws, the error is only printed, the ListView keeps no adapter and the
        // screen shows nothing.
        try{
            lsViewAdapter = new HistoryAdapter(context, (ArrayList<Sales0Model>) salesModels);
            lsHistory.setAdapter(lsViewAdapter);
        } catch(Exception x) {
            x.printStackTrace();
            System.out.println("err "+x);
        }

        lsHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View viewt, int i, long id) {
                // The document number comes from the row's rendered txtDocNo view, trimmed, not
                // from salesModels. It is only right as long as HistoryAdapter writes the number
                // into that view.
                TextView txt_SO_DOC_NO = (TextView) viewt.findViewById(R.id.txtDocNo);
                String SO_DOC_NO_VALUES = txt_SO_DOC_NO.getText().toString().trim();

                Intent intent = new Intent(context, HistorySalesActivity.class);
                Bundle extras = new Bundle();
                extras.putString("SO_DOC_NO", SO_DOC_NO_VALUES);
                intent.putExtras(extras);
                startActivity(intent);
            }
        });
        return v;
    }
}
