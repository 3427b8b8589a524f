package id.co.dravavel.ipev2.Pages.Clockin;

import androidx.appcompat.app.AppCompatActivity;

// TEMPORARY PLACEHOLDER (lead): to be replaced by the real screen.
public class ClockinActivity extends AppCompatActivity {
}
