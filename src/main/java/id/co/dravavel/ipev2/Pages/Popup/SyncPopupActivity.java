/*
 * Shows the sync history as a popup window. onCreate inflates the layout, fills tblSyncHistory
 * through loadDataToTable, and then sizes and centres the window. loadDataToTable reads every log
 * row from LogSyncDBHelper and inflates one table_item per row. For each row it formats the
 * creation and sync times and picks a done or failed icon from SYNC_STATUS. The table view must be
 * looked up before loadDataToTable runs, because rows are added straight to it.
 */
package id.co.dravavel.ipev2.Pages.Popup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import id.co.dravavel.ipev2.DBHelper.LogSyncDBHelper;
import id.co.dravavel.ipev2.Model.LogSyncModel;
import id.co.dravavel.ipev2.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SyncPopupActivity extends Activity {

    Context context;

    String ClockOutDT ="-";
    /**
     * Each of these is reassigned for every row inflated in loadDataToTable, so after loading they
     * refer to the views of the last row only.
     */
    private TextView
            Name,
            Title,
            refDoc, tglTrans;
    private TableLayout tableLayout;
    private ImageView status1, status2;
    private View tableRow;
    private SimpleDateFormat dateFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_popup);
        context=getApplicationContext();

        this.tableLayout = findViewById(R.id.tblSyncHistory);
        // The table is filled before the window is resized; every row comes from the local log
        // database.
        loadDataToTable();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // Width is 80% of the screen width in pixels, so a 1080 px wide screen gives (int)(864.0)
        // = 864; the height fills the parent.
        getWindow().setLayout((int) (width*.8), ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // With centre gravity, x = 0 keeps the window horizontally centred and y = -20 moves it 20
        // pixels off the vertical centre.
        params.gravity = Gravity.CENTER;
        params.x = 0;
        params.y = -20;

        getWindow().setAttributes(params);
    }
    public void loadDataToTable() {

        LogSyncDBHelper dbHelper = new LogSyncDBHelper(this.context);
        dbHelper.getReadableDatabase();

        List<LogSyncModel> data = dbHelper.SelectAllLog("");
        for(LogSyncModel Data2 : data) {

            // Inflated with no parent, so each log entry gets a fresh row view that is only
            // attached by addView at the end of the loop body.
            tableRow = LayoutInflater.from(this).inflate(R.layout.table_item,null,false);
            Name = tableRow.findViewById((R.id.name));
            Title = tableRow.findViewById((R.id.title));
            status1 = tableRow.findViewById((R.id.statusDone));
            status2 = tableRow.findViewById((R.id.statusFailed));
            refDoc = tableRow.findViewById((R.id.refDoc));
            tglTrans = tableRow.findViewById((R.id.tglTrans));

            String SyncDate = "";
            String CreateDate = "";

            // CREATION_DATETIME and SYNC_DATETIME must match this pattern, including milliseconds.
            // Both are reformatted as day, US short month name, year and 24-hour time.
            SimpleDateFormat ParseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

            try {
                Date CreateDates = ParseFormat.parse(Data2.CREATION_DATETIME);

                SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.US);
                SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.US);

                CreateDate = dateFormat1.format(CreateDates);
                // The creation time is formatted before the sync time is parsed, so when only the
                // sync parse fails the row still shows its creation time and SyncDate stays empty.
                Date SyncDates = ParseFormat.parse(Data2.SYNC_DATETIME);
                SyncDate = dateFormat2.format(SyncDates);
            } catch (ParseException | NullPointerException e) {
                // A pending row has no SYNC_DATETIME yet.
                e.printStackTrace();
            }
            // Status "1" shows the done icon with the sync time and "0" shows the failed icon with
            // a dash. Any other value leaves both icons and the title as the layout defines them.
            switch (Data2.SYNC_STATUS){
                case "1":
                    status2.setVisibility(View.GONE);
                    status1.setVisibility(View.VISIBLE);
                    Title.setText(SyncDate);
                    break;
                case "0":
                    status1.setVisibility(View.GONE);
                    Title.setText("-");
                    status2.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            refDoc.setText(Data2.KEY_1 + " | "+Data2.KEY_2);
            tglTrans.setText(CreateDate);


            Name.setText(Data2.TRANS_TYPE);

            tableLayout.addView(tableRow);
        }


    }
}
