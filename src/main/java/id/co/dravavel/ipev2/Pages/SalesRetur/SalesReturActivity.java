/*
 * Sets the window's content in onCreate and does nothing else, so all sales return behaviour comes
 * from the inflated layout; no state, menu or result handling is kept here.
 */
package id.co.dravavel.ipev2.Pages.SalesRetur;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import id.co.dravavel.ipev2.R;

/**
 * Hosts SalesReturFragment, declared in its layout. The fragment finds some of its views through
 * getActivity().findViewById, so its view is part of this window.
 */
public class SalesReturActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_retur);
    }
}
