/*
 * Fills a table with operating expense records read from OpexDBHelper. onCreateView sets the
 * title, finds tblSyncHistory and calls loadDataToTable, whose exceptions are printed rather than
 * thrown. Each record becomes one TableRow of date, document number, category with creating user,
 * amount and a status icon.
 */
package id.co.dravavel.ipev2.Pages.History;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import id.co.dravavel.ipev2.DBHelper.OpexDBHelper;
import id.co.dravavel.ipev2.Model.OpeXModel;
import id.co.dravavel.ipev2.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HistoryBiayaOperasinalFragment extends Fragment {
    Context context;
    private ImageView status1;
    private ImageView status2;
    private TextView tglTrans;
    private TextView refDoc;
    private TextView category;
    private TextView nominal;
    private TableLayout tableLayout;
    private View tableRow;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_biaya_operasioal, container, false);
        context = getActivity();
        ((AppCompatActivity)context).getSupportActionBar().setTitle("History Biaya Operasional");
        tableLayout = (TableLayout) v.findViewById(R.id.tblSyncHistory);
        try{
            loadDataToTable();
        }catch (Exception e){
            e.printStackTrace();
        }
        return v;
    }
    /**
     * Builds the row views in code; the member fields are reused on each pass, so after the loop
     * they refer only to the last row's views.
     */
    public void loadDataToTable(){
        OpexDBHelper dbOpex = new OpexDBHelper(this.context);
        dbOpex.getReadableDatabase();
        List<OpeXModel> getOpex = dbOpex.selecBiayaOpex("");
        int rows = getOpex.size();

        // Runs r from 0 to rows - 1, so an empty result adds no rows.
        for(int r=0; r<= rows -1; r++){
            TableRow row = new TableRow(this.context);
            TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1f);
            lp.setMargins(16, 16,  16, 16);
            row.setLayoutParams(lp);
            row.setPadding(16, 5, 16, 5);

            tglTrans = new TextView(this.context);
            refDoc = new TextView(this.context);
            category = new TextView(this.context);
            nominal = new TextView(this.context);
            status1 = new ImageView(this.context);

            // setWidth and setMinimumWidth take pixels, so the column widths differ in physical
            // size across screen densities.
            tglTrans.setWidth(210);
            tglTrans.setGravity(Gravity.CENTER);
            refDoc.setWidth(270);
            refDoc.setGravity(Gravity.CENTER);
            category.setWidth(300);
            category.setGravity(Gravity.CENTER);
            nominal.setWidth(230);
            nominal.setGravity(Gravity.CENTER);
            status1.setMinimumWidth(235);
            tglTrans.setTextSize(11);
            refDoc.setTextSize(11);
            category.setTextSize(11);
            tglTrans.setTextSize(11);
            nominal.setTextSize(11);
            Date date = null;
            // OPEX_DATE must match yyyy-MM-dd HH:mm:ss.SSS; it is rewritten as day, short English
            // month, year and 24-hour time. If parsing fails, date stays null, format then throws,
            // the loop stops and the catch in onCreateView keeps the rows already added.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            try {
                date = dateFormat.parse(String.valueOf(getOpex.get(r).OPEX_DATE));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat newDateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.US);
            String keluar = newDateFormat.format(date);
            // REMARKS "1" shows ic_done and "0" shows ic_close; any other value leaves the status
            // image empty.
            switch (getOpex.get(r).REMARKS){
                case "1":
                    status1.setImageResource(R.drawable.ic_done);
                    break;
                case "0":
                    status1.setImageResource(R.drawable.ic_close);
                    break;
            }

            tglTrans.setText(keluar);
            refDoc.setText(getOpex.get(r).OPEX_DOC_NO);
            category.setText(getOpex.get(r).OPEX_CATEGORY + " - " + getOpex.get(r).CREATION_USER_ID);
            nominal.setText(getOpex.get(r).OPEX_AMOUNT);

            row.addView(tglTrans);
            row.addView(refDoc);
            row.addView(category);
            row.addView(nominal);
            row.addView(status1);

            // Inserting at index r puts the records at the top in their returned order, ahead of
            // any child the layout already contains.
            this.tableLayout.addView(row, r);
        }
    }
}
