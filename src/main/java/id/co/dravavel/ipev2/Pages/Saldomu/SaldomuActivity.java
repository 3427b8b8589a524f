/*
 * Hosts the Saldomu fragments in saldomu_container and keeps the action bar's up button in step
 * with the fragment back stack. onCreate falls back to saldomuRincianFragment when the server
 * check fails. It then registers the activity as back stack listener, so shouldDisplayHomeUp runs
 * after every push or pop. At the root the up button becomes a close icon that finishes the
 * activity; deeper down it pops one fragment. The menu item opens HistoryActivity.
 */
package id.co.dravavel.ipev2.Pages.Saldomu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import id.co.dravavel.ipev2.Helper.ServerCheck;
import id.co.dravavel.ipev2.Pages.History.HistoryActivity;
import id.co.dravavel.ipev2.R;

public class SaldomuActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener {

    Context context;
    int isHome = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saldomu);
        context=getApplicationContext();

        // The fallback fragment is placed without a back stack entry, so it becomes the root
        // screen and the close icon stays shown.
        if(!ServerCheck.isServerReachable(context)) {
            MovToOfflinePage();
        }

        // Listen for back stack changes to update the up indicator
        getSupportFragmentManager().addOnBackStackChangedListener(this);

        //Show / Hide the arrow depending on the fragment back stack entries
        shouldDisplayHomeUp();
    }

    public void MovToOfflinePage() {
        saldomuRincianFragment fragment = new saldomuRincianFragment();
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().setCustomAnimations(
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right,
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right)
                .replace(R.id.saldomu_container, fragment, fragment.getTag())
                .commit();
        // Runs the commit at once, so the fragment is in place before onCreate goes on to set up
        // the up indicator.
        fm.executePendingTransactions();
    }

    @Override
    public void onBackStackChanged() {
        shouldDisplayHomeUp();
    }
    public void shouldDisplayHomeUp(){
        boolean canback = getSupportFragmentManager().getBackStackEntryCount()>0;
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_arrow_left_black_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(canback);
        // At the root (no back stack entries) the up button is still enabled but drawn as a close
        // icon, and isHome becomes 1, which onOptionsItemSelected uses to finish the activity.
        isHome =0;
        if(!canback){
            isHome =1;
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_clear_black_24dp);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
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
        if (item.getItemId() == R.id.action_item_one) {
            // Open the history screen
            Intent intent = new Intent(context, HistoryActivity.class);
            // The intent is started from the application context, which is not an Activity, so
            // Android requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }else if(isHome==1) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
