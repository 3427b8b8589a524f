/*
 * Shows the operating expense screen by placing OperasionalFragment in its container when the
 * activity is created.
 */
package id.co.dravavel.ipev2.Pages.BiayaOperasional;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import id.co.dravavel.ipev2.R;

/**
 * Hosts the operating expense entry in operasional_container, where OperasionalFragment puts
 * OpxSummaryFragment after saving.
 */
public class OperasionalActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operasional);

        // Runs on every onCreate, including after recreation, so a fresh OperasionalFragment
        // replaces any fragment the manager restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.operasional_container, new OperasionalFragment())
                .commit();
    }
}
