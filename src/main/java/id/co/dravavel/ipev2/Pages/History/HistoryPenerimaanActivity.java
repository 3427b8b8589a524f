package id.co.dravavel.ipev2.Pages.History;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import id.co.dravavel.ipev2.DBHelper.GoodsReceiptDBHelper;
import id.co.dravavel.ipev2.DBHelper.TransferOrderDBHelper;
import id.co.dravavel.ipev2.Model.GoodsReceipt0Model;
import id.co.dravavel.ipev2.R;

import java.util.List;

/**
 * Shows the stored goods receipt named by the GR_DOC_NO extra and picks the fragment from its
 * first line item.
 */
public class HistoryPenerimaanActivity extends AppCompatActivity {
    Context context;
    int isHome = 0;
    GoodsReceiptDBHelper conn = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored from the saved state. They get their models only through
        // their constructor, so onCreate below builds the fragment again from the stored receipt.
        super.onCreate(null);
        setContentView(R.layout.activity_penerimaan);
        context = getApplicationContext();
        conn = new GoodsReceiptDBHelper(context);
        Bundle bundle = getIntent().getExtras();
        // A missing key becomes the text "null" through String.valueOf, so the lookup searches for
        // that number rather than failing.
        String poSelected= bundle.getString("GR_DOC_NO");
        // Quotes are doubled so the document number stays a single SQL literal
        String poEscaped = String.valueOf(poSelected).replace("'", "''");
        GoodsReceipt0Model mdl = conn.selectGRPO0Mdl("GR_DOC_NO ='"+ poEscaped + "'");
        List<TransferOrderDBHelper.TOModel> result = conn.selectGRPO1Mdl("a.GR_DOC_NO ='" + poEscaped + "'");
        // Only the first line item decides which view is used. The result must be non-empty, or
        // get(0) throws before any fragment is shown.
        FragmentManager manager = null;
        // Receipts of item 110357 are shown in the BBM view, all others in the part view
        if (result.get(0).ITEM_CODE.equals("110357")) {
            HistoryBbmFragment bbmFragment = new HistoryBbmFragment(context,mdl,result);
            bbmFragment.setArguments(bundle);
            manager = getSupportFragmentManager();
            // The enter and exit animations are repeated for the pop, so going back slides the
            // same way.
            manager.beginTransaction().setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right,
                    android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                    .replace(R.id.bbm_container,bbmFragment,bbmFragment.getTag())
                    .addToBackStack(null)
                    .commit();

            // Runs the commit at once, so the fragment is attached before onCreate returns.
            manager.executePendingTransactions();
        }
        else {
            HistoryPartFragment bbmFragment = new HistoryPartFragment(context,mdl,result);
            bbmFragment.setArguments(bundle);

            manager = getSupportFragmentManager();
            manager.beginTransaction().setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right,
                    android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                    .replace(R.id.bbm_container,bbmFragment,bbmFragment.getTag())
                    .addToBackStack(null)
                    .commit();

            manager.executePendingTransactions();
        }

    }

    @Override
    public void onBackPressed() {
        // super pops the fragment off the back stack, and finish then closes the activity. One
        // press therefore leaves the screen instead of showing an empty container.
        super.onBackPressed();
        finish();
    }
}
