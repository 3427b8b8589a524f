/*
 * Continues the site's open stock taking, or opens a new one, and lists the site's items so they
 * can be counted. onCreate reads the employee and site from the "UserSessionPref" preferences. It
 * makes sure a status-10 header exists before it reads the document number, then wires up the
 * list, the search filter and the confirm button. confirm reuses the empNo, siteCode and docNo
 * that onCreate stored, so it only works after onCreate has run.
 */
package id.co.dravavel.ipev2.Pages.StockTaking;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import id.co.dravavel.ipev2.Adapter.ListStockTakingAdapter;
import id.co.dravavel.ipev2.DBHelper.ItemDBHelper;
import id.co.dravavel.ipev2.DBHelper.StockTakingDBHelper;
import id.co.dravavel.ipev2.Helper.Upload.UploadValidation;
import id.co.dravavel.ipev2.Helper.UserSessionManager;
import id.co.dravavel.ipev2.MainActivity;
import id.co.dravavel.ipev2.Model.ItemModel;
import id.co.dravavel.ipev2.Model.StockTakingModel0;
import id.co.dravavel.ipev2.R;

import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * Stock taking of the site's rack items (Home lets only the positions in STO_AUTHORIZATION in).
 * The site's open stock taking (status 10) is continued, or a new one is opened. The adapter saves
 * each checked item's normal and damaged counts as they change; confirming closes the stock taking
 * (status 20, with its sync-log row) and uploads it.
 */
public class StockTakingActivity extends AppCompatActivity {
    Context context;
    ListView lsStockTaking;
    EditText srcStock;
    LinearLayout btnKonfirmasi;
    ListStockTakingAdapter adapter;
    StockTakingDBHelper dbStock;
    /**
     * These fields start empty and are filled from preferences in onCreate. A missing session key
     * leaves them as "", and that value then goes into the header and the item query.
     */
    String empNo = "";
    String siteCode = "";
    /**
     * Read once in onCreate, then shown in the confirmation dialog and written into the closing
     * header, so both refer to the same document.
     */
    String docNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_taking);
        context = this;
        getSupportActionBar().setTitle("Stock Taking");
        UserSessionManager session = new UserSessionManager(context);
        SharedPreferences pref = getSharedPreferences("UserSessionPref", session.PRIVATE_MODE);
        empNo = pref.getString("empNo", "");
        siteCode = pref.getString("siteCode", "");

        dbStock = new StockTakingDBHelper(context);
        // A result of 0 means the site has no open document, so a new header is inserted. This
        // must happen before getStocktakingDocNo below, or that lookup would find nothing on a
        // first visit.
        if (dbStock.checkDraft(siteCode) == 0) {
            Timestamp now = new Timestamp(System.currentTimeMillis());
            StockTakingModel0 header = new StockTakingModel0();
            header.setSITE_CODE(siteCode);
            // The number comes from the helper's per-site numbering, so a new stock taking gets
            // the site's next number.
            header.setSTOCKTAKING_DOC_NO(dbStock.stockTakingNumber(siteCode));
            header.setSTOCKTAKING_STATUS("10");
            // The date is stored as Timestamp.toString text, in the form yyyy-mm-dd
            // hh:mm:ss.fffffffff.
            header.setSTOCKTAKING_DATE(String.valueOf(now));
            header.setSTOCKTAKING_PIC(empNo);
            header.setCREATION_USER_ID(empNo);
            header.setCREATION_DATETIME(now);
            dbStock.InsertHeaderStockTaking(header);
        }
        // Both branches end with this lookup, so a continued stock taking and a just-created one
        // are read the same way.
        docNo = dbStock.getStocktakingDocNo(siteCode);

        // sqlEscapeString quotes the site code, so S001 becomes 'S001' and an apostrophe inside a
        // code cannot break the WHERE clause.
        ArrayList<ItemModel> items = new ArrayList<>(new ItemDBHelper(context).selectItemStockTaking(
                "a.SITE_CODE = " + DatabaseUtils.sqlEscapeString(siteCode), siteCode));
        adapter = new ListStockTakingAdapter(context, items, false, "");
        lsStockTaking = (ListView) findViewById(R.id.lsStockTaking);
        lsStockTaking.setAdapter(adapter);

        srcStock = (EditText) findViewById(R.id.srcStock);
        srcStock.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every keystroke. Android's Filter does its work off the UI
                // thread and then updates the list.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        btnKonfirmasi = (LinearLayout) findViewById(R.id.btnKonfirmasi);
        btnKonfirmasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Nothing is closed until the operator answers "Ya". "Tidak" has no listener, so
                // it only dismisses the dialog.
                new AlertDialog.Builder(context)
                        .setTitle("Konfirmasi Stock Taking")
                        .setMessage("Selesaikan Stock Taking " + docNo + "?")
                        .setNegativeButton("Tidak", null)
                        .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The clicked button view is passed on, because confirm hands it
                                // to the upload.
                                confirm(v);
                            }
                        })
                        .create().show();
            }
        });
    }

    /**
     * Closes the stock taking, which also queues its sync-log row, then uploads, goes home and
     * closes this screen.
     */
    public void confirm(View v) {
        Timestamp now = new Timestamp(System.currentTimeMillis());
        StockTakingModel0 header = new StockTakingModel0();
        header.setSITE_CODE(siteCode);
        header.setSTOCKTAKING_DOC_NO(docNo);
        // Status 20 marks the document as closed, as opposed to the open status 10 used when it
        // was created.
        header.setSTOCKTAKING_STATUS("20");
        header.setSTOCKTAKING_DATE(String.valueOf(now));
        header.setSTOCKTAKING_PIC(empNo);
        header.setCHANGE_USER_ID(empNo);
        header.setCHANGE_DATETIME(now);
        // The header is written before the upload starts, so the upload sees the closed status.
        dbStock.UpdateStockTakingBeforeConfirm(header);
        Toast.makeText(context, "Berhasil di Simpan", Toast.LENGTH_SHORT).show();

        new UploadValidation().UploadDataSync(context, "", siteCode, v);

        Intent i = new Intent(context, MainActivity.class);
        // The home screen is started as a new task and this screen finishes, so back does not
        // return to a closed stock taking.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        finish();
    }
}
