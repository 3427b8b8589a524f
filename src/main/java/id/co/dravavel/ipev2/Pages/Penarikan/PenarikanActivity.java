/*
 * Shows the spare-part withdrawal screen by placing a new PenarikanFragment into
 * penarikan_container once the layout is set; the activity itself keeps no state.
 */
package id.co.dravavel.ipev2.Pages.Penarikan;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import id.co.dravavel.ipev2.R;

/**
 * Hosts the spare-part withdrawal in penarikan_container of activity_penarikan, the layout
 * HistoryPenarikanActivity reuses for the stored withdrawals.
 */
public class PenarikanActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_penarikan);

        // replace() leaves exactly one fragment in the container. Because this runs on every
        // onCreate, including after the activity is recreated, a fragment restored by the manager
        // is swapped for a fresh one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.penarikan_container, new PenarikanFragment())
                .commit();
    }
}
