package id.co.dravavel.ipev2.Pages.Penerimaan;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import id.co.dravavel.ipev2.Model.GoodsReceipt0Model;
import id.co.dravavel.ipev2.Pages.History.HistoryActivity;
import id.co.dravavel.ipev2.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Hosts the receipt fragments and listens for back stack changes so the action bar home button
 * always matches the current fragment depth.
 */
public class PenerimaanActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener {
    Context context;
    Calendar myCalendar = Calendar.getInstance();
    GoodsReceipt0Model gr0;

    int isHome = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_penerimaan);

        getSupportFragmentManager().addOnBackStackChangedListener(this);
        context = getApplicationContext();
        shouldDisplayHomeUp();
    }

    @Override
    public void onBackStackChanged() {
        shouldDisplayHomeUp();
    }

    /**
     * Called at creation and after every back stack change, so the icon and isHome are refreshed
     * each time a fragment is pushed or popped.
     */
    public void shouldDisplayHomeUp(){
        //Enable Up button only  if there are entries in the back stack
        boolean canback = getSupportFragmentManager().getBackStackEntryCount()>0;

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_arrow_left_black_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(canback);
        // The choice between the two receipts shows only while no receipt is open
        findViewById(R.id.penerimaan_menu).setVisibility(canback ? View.GONE : View.VISIBLE);

        // isHome is reset first, so it ends as 1 only when the back stack is empty.
        isHome=0;
        // With an empty stack the button stays enabled but shows a clear icon; popBackStack on an
        // empty stack does nothing.
        if(!canback){
            isHome=1;
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_clear_black_24dp);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * onClick of the two choices in activity_penerimaan: opens the BBM or the spare-part receipt in
     * bbm_container on the back stack, so back and up return to the choice.
     */
    public void OpenPenerimaan(View v){
        Fragment fragment = v.getId() == R.id.btnPenerimaanBBM ? new PenerimaanBBMFragment() : new PenerimaanSparePartFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.bbm_container, fragment).addToBackStack(null).commit();
    }

    @Override
    public boolean onSupportNavigateUp() {
        //This method is called when the up button is pressed. Just the pop back stack.
        getSupportFragmentManager().popBackStack();
        return true;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_item_one:
                Intent intent = new Intent(context, HistoryActivity.class);
                // NEW_TASK is needed because the start goes through the application context, not
                // an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
        }

        // With a receipt open, the up item goes on to onSupportNavigateUp, which pops it. The clear
        // icon with nothing open closes this activity.
        if (isHome == 0) return super.onOptionsItemSelected(item);
        finish();
        return true;
    }

    /**
     * The picker opens on the date last kept in myCalendar, so reopening it starts from the
     * previous choice.
     */
    public void AddTanggal(final View v){
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                // DatePicker months are zero-based like Calendar.MONTH, so the value is stored
                // without adjustment.
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                UpdateText(v);
            }

        };

        new DatePickerDialog(PenerimaanActivity.this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * The passed view must contain dtPicker. The result is a two-digit day and month and a
     * four-digit year; Locale.US keeps the digits ASCII whatever the device locale.
     */
    public void UpdateText(View view){
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        TextView txt = view.findViewById(R.id.dtPicker);
        txt.setText(sdf.format(myCalendar.getTime()));
    }
}
