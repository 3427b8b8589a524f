/*
 * Displays the destination_alarm layout. It reads no intent extras and sets up no view handlers.
 */
package id.co.dravavel.ipev2.Pages.Alarm;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import id.co.dravavel.ipev2.R;

public class DestinationAlarm extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.destination_alarm);
    }
}
