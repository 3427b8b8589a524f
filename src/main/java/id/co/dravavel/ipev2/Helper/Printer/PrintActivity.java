/*
 * The Activity has no layout of its own. onCreate starts the device picker, onActivityResult
 * connects to the chosen address, and mHandler reacts to BluetoothService's state messages: on
 * connect it sends the text, stops the service and finishes; on failure it reports and finishes.
 * mService is shared with the handler, which ignores messages once onDestroy has cleared it.
 */
package id.co.dravavel.ipev2.Helper.Printer;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.zj.btsdk.BluetoothService;

/**
 * Prints the ESC/POS text of a PrintOut class (extra "text") on a Bluetooth printer. The printer is
 * picked in DeviceListActivity (which also gets "srcFragment"); the text is sent once the printer
 * is connected, and the screen closes, back to the one that asked for the print. Leaving the
 * picker without a choice closes it as well.
 */
public class PrintActivity extends Activity {
    /**
     * Request code of the picker; onActivityResult handles no other.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    // The print-out text holds printer commands as chars 0-255; this charset keeps each as one byte.
    private static final String CHARSET = "ISO-8859-1";

    BluetoothService mService = null;
    private String text = "";
    private String srcFragment = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        text = getIntent().getStringExtra("text");
        srcFragment = getIntent().getStringExtra("srcFragment");

        // The handler lets the service report connection state back on the main thread.
        mService = new BluetoothService(this, mHandler);

        Intent serverIntent = new Intent(this, DeviceListActivity.class);
        serverIntent.putExtra("srcFragment", srcFragment);
        startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CONNECT_DEVICE) {
            // Only an OK result carries the chosen device's address in data.
            if (resultCode == Activity.RESULT_OK) {
                String address = data.getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                BluetoothDevice device = mService.getDevByMac(address);
                Toast.makeText(this, "Menghubungkan ke printer...", Toast.LENGTH_SHORT).show();
                // The connection is asynchronous; its outcome arrives in mHandler as a state
                // change or an unable-to-connect message.
                mService.connect(device);
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any open connection when the screen goes away, including when it was closed
        // before a connection was made.
        if (mService != null)
            mService.stop();
        mService = null;
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Guards against messages the service posts after onDestroy has cleared mService.
            if (mService == null) {
                return;
            }
            switch (msg.what) {
                case BluetoothService.MESSAGE_STATE_CHANGE:
                    // Intermediate states such as connecting are ignored; only a completed
                    // connection starts printing.
                    if (msg.arg1 == BluetoothService.STATE_CONNECTED) {
                        // The text is sent once per connection; stop() right after closes the
                        // link, so each print opens a new connection.
                        mService.sendMessage(text, CHARSET);
                        mService.stop();
                        Toast.makeText(getApplicationContext(), "Struk dikirim ke printer", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    break;
                // A failed connection closes the screen instead of offering a retry; the caller
                // can ask again.
                case BluetoothService.MESSAGE_UNABLE_CONNECT:
                    Toast.makeText(getApplicationContext(), "Tidak dapat terhubung ke printer", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        }
    };
}
