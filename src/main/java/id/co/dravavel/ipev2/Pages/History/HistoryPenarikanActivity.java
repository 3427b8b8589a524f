package id.co.dravavel.ipev2.Pages.History;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import id.co.dravavel.ipev2.DBHelper.GoodsReturnDBHelper;
import id.co.dravavel.ipev2.DBHelper.TransferOrderDBHelper;
import id.co.dravavel.ipev2.Model.GoodsReturn0Model;
import id.co.dravavel.ipev2.R;

import java.util.List;

/**
 * Shows the stored goods return named by the REF_DOC_NO extra, hosted in a single part fragment.
 */
public class HistoryPenarikanActivity extends AppCompatActivity {
    Context context;
    int isHome = 0;
    GoodsReturnDBHelper conn = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored from the saved state. They get their models only through
        // their constructor, so onCreate below builds the fragment again from the stored return.
        super.onCreate(null);
        setContentView(R.layout.activity_penarikan);
        context = getApplicationContext();
        conn = new GoodsReturnDBHelper(context);
        Bundle bundle = getIntent().getExtras();
        // A missing key gives null. String.valueOf turns that into the text "null", so the queries
        // search for that number instead of failing.
        String poSelected= bundle.getString("REF_DOC_NO");
        // Quotes are doubled so the document number stays a single SQL literal
        String poEscaped = String.valueOf(poSelected).replace("'", "''");
        // For example, a number A'1 is sent as 'A''1'.
        GoodsReturn0Model mdl = conn.selectGR0Mdl("REF_DOC_NO ='"+ poEscaped + "'");
        List<TransferOrderDBHelper.TOModel> result = conn.selectGR1Mdl("a.REF_DOC_NO = '" + poEscaped + "'");
        HistoryPenarikanPartFragment bbmFragment = new HistoryPenarikanPartFragment(context,mdl,result);
        bbmFragment.setArguments(bundle);

        FragmentManager manager = getSupportFragmentManager();
        manager.beginTransaction().setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right,
                android.R.anim.slide_in_left, android.R.anim.slide_out_right)
        .replace(R.id.penarikan_container,bbmFragment,bbmFragment.getTag())
        .addToBackStack(null)
        .commit();

        // Runs the commit at once, so the fragment is attached before onCreate returns.
        manager.executePendingTransactions();
    }

    @Override
    public void onBackPressed() {
        // super pops the fragment off the back stack, and finish then closes the activity. One
        // press therefore leaves the screen instead of showing an empty container.
        super.onBackPressed();
        finish();
    }
}
