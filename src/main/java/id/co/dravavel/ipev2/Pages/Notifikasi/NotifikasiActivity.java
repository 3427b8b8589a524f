/*
 * Shows the sync history kept by FlagSyncDBHelper as rows in a table, one row per record, with its
 * sync time reformatted, its status lowercased and an icon for its flag. onCreate sets up the
 * action bar, the database helper and the table, then loads the rows once. A back-stack listener
 * switches the action bar's up indicator between a back arrow and a close icon. Selecting any
 * options item, the home button included, finishes the activity.
 */
package id.co.dravavel.ipev2.Pages.Notifikasi;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import id.co.dravavel.ipev2.DBHelper.FlagSyncDBHelper;
import id.co.dravavel.ipev2.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NotifikasiActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener {
    Context context;
    /**
     * 1 when the fragment back stack is empty (close icon shown), 0 otherwise; updated only in
     * shouldDisplayHomeUp.
     */
    int isHome=0;
    FlagSyncDBHelper dbCon;
    List<FlagSyncDBHelper.FlagSyncModel> mdl = null;
    private TableLayout tableLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifikasi);

        context=getApplicationContext();
        getSupportActionBar().setTitle("Notifikasi");

        dbCon = new FlagSyncDBHelper(context);
        mdl = new ArrayList<>();

        tableLayout = (TableLayout) findViewById(R.id.tblNotifLayout);
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        shouldDisplayHomeUp();
        loadDataToTable();
    }

    @Override
    public void onBackStackChanged() {
        shouldDisplayHomeUp();
    }
    public void shouldDisplayHomeUp(){
        // True only when at least one fragment transaction is on the back stack.
        boolean canback = getSupportFragmentManager().getBackStackEntryCount()>0;
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_arrow_left_black_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(canback);
        // With nothing to pop, the up button stays visible but shows the close icon, so the user
        // still has a way to leave.
        isHome=0;if(!canback){
            isHome=1;
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_clear_black_24dp);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }

    }


    @Override
    public boolean onSupportNavigateUp() {

        getSupportFragmentManager().popBackStack();

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        finish();
        return true;
    }
    public void loadDataToTable(){
        // Opening the database through the helper creates or upgrades it if needed before the
        // query.
        dbCon.getReadableDatabase();

        mdl=dbCon.selectFlagSyncAll();
        int datarow =mdl.size();

        // Runs for indices 0 to size-1, so an empty result adds no rows.
        for(int i = 0; i<=datarow-1; i++)
        {
            TableRow row= new TableRow(context);
            TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT,1.0f);
            lp.setMargins(16, 16, 16, 16);
            row.setLayoutParams(lp);
            row.setPadding(16,5,16,5);

            TextView SyncDate =new TextView(context);
            TextView Status =new TextView(context);
            ImageView Flag =new ImageView(context);

            ImageView IconDelete = new ImageView(context);

            // setWidth takes pixels, so these column widths do not scale with screen density.
            SyncDate.setWidth(610);SyncDate.setGravity(Gravity.CENTER);
            Status.setWidth(660);Status.setGravity(Gravity.CENTER);

            SyncDate.setTextSize(14);
            Status.setTextSize(14);
            Flag.setMinimumWidth(605);
            // Stored sync times are parsed with millisecond precision, then shown as day, short
            // month name, year and hours:minutes, with US month names.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            Date fromDate = null;
            try {
                fromDate = simpleDateFormat.parse(String.valueOf(mdl.get(i).SyncDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.US);
            SyncDate.setText(format.format(fromDate));

            Status.setText(mdl.get(i).Status.toLowerCase());

            // Flag "1" shows a check icon. Flag "0" shows a sync icon and replaces the status with
            // a processing message. Any other value leaves the image empty and the lowercased
            // status as it is.
            switch (mdl.get(i).Flag){
                case "1":Flag.setImageResource(R.drawable.ic_baseline_check_circle_outline_24);
                    break;
                case "0":Flag.setImageResource(R.drawable.ic_baseline_sync_24);
                    Status.setText("Syncronize Still Processing..");
                    break;
            }
            row.addView(SyncDate);
            row.addView(Status);
            row.addView(Flag);

            // Inserting at index i places the rows in query order, ahead of any children the
            // layout already holds.
            tableLayout.addView(row,i);


        }

    }

}
