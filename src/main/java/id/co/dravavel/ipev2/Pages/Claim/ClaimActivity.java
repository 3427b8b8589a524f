/*
 * Sets up a screen that only inflates the activity_claim layout and keeps the application context
 * in a field; no other behavior is attached here.
 */
package id.co.dravavel.ipev2.Pages.Claim;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import id.co.dravavel.ipev2.R;

public class ClaimActivity extends AppCompatActivity {
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim);

        context = this.getApplicationContext();


    }
}
