package id.co.dravavel.ipev2.Helper.Printer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zj.btsdk.BluetoothService;

import id.co.dravavel.ipev2.Pages.History.HistoryActivity;
import id.co.dravavel.ipev2.R;

import java.util.Set;

/**
 * Lets the user pick a Bluetooth device from the paired list or from a fresh scan, and returns its
 * address as an extra under EXTRA_DEVICE_ADDRESS with RESULT_OK.
 */
public class DeviceListActivity extends Activity {
    //tag
    public static String EXTRA_DEVICE_ADDRESS = "device_address";

    //member field
    private ArrayAdapter<String> mNewDevicesArrayAdapter;
    private ArrayAdapter<String> mPairedDevicesArrayAdapter;
    BluetoothService mService = null;
    private String srcFragment = "";

    //onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //menampilkan indikator progress di title
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_print_device_list);

        srcFragment = getIntent().getStringExtra("srcFragment");

        // cancel
        setResult(Activity.RESULT_CANCELED);
        //tombol scan
        Button scanButton = (Button) findViewById(R.id.button_scan);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button hides after the first tap, so each opening of this screen starts the
                // scan from the button only once.
                doDiscovery();
                //menyembunyikan tombol scan
                v.setVisibility(View.GONE);
            }
        });

        Button ButtonCancelSambung = (Button) findViewById(R.id.button_batal_scan);
        ButtonCancelSambung.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Leaving here does not set RESULT_OK, so any caller waiting for a result gets
                    // RESULT_CANCELED.
                    Intent IntentHistory = new Intent(getApplicationContext(), HistoryActivity.class);
                    startActivity(IntentHistory);
                    finish();
            }
        });

        //inisialisasi ArrayAdapter
        mPairedDevicesArrayAdapter = new ArrayAdapter<>(this, R.layout.activity_print_device_name);
        mNewDevicesArrayAdapter = new ArrayAdapter<>(this, R.layout.activity_print_device_name);
        //Paired listview
        ListView pairedListView = (ListView) findViewById(R.id.paired_devices);
        pairedListView.setAdapter(mPairedDevicesArrayAdapter);
        pairedListView.setOnItemClickListener(mDeviceClickListener);
        //New Listview
        ListView newDevicesListView = (ListView) findViewById(R.id.new_devices);
        newDevicesListView.setAdapter(mNewDevicesArrayAdapter);
        newDevicesListView.setOnItemClickListener(mDeviceClickListener);

        //register broadcst saat found device
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // The same receiver is registered twice with different filters; the single
        // unregisterReceiver in onDestroy removes both.
        this.registerReceiver(mReceiver, filter);
        // register ketika selesai mencari
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.registerReceiver(mReceiver, filter);

        //Memanggil layanan koneksi bluetooth
        mService = new BluetoothService(this, null);

        //get a set of currectly paired devices
        Set<BluetoothDevice> pairedDevices = mService.getPairedDev();

        //jika ada pasangan, tambahkan adapter pairing
        if (pairedDevices.size() > 0) {
            findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);
            for (BluetoothDevice device : pairedDevices) {
                // Rows are "name\naddress", or " " plus the address when the name is null or the
                // text "null", so the address is always the last part of the row.
                mPairedDevicesArrayAdapter.add((device.getName() == null || device.getName().equals("null") ? " " : device.getName() + "\n") + device.getAddress());
            }
        } else {
            mPairedDevicesArrayAdapter.add("No devices have been paired");
        }
    }

    //onDestroy
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //service yang ada berhenti
        if (mService != null)
            mService.cancelDiscovery();
        mService = null;
        //unregister broadcast listener
        this.unregisterReceiver(mReceiver);
    }

    //melakukan discovery bluetooth devices
    private void doDiscovery() {
        setProgressBarIndeterminateVisibility(true);
        setTitle("Mencari perangkat...");

        //mengganti title judul
        findViewById(R.id.title_new_devices).setVisibility(View.VISIBLE);

        //jika masih scan, dibatalkan dulu
        if (mService.isDiscovering()) {
            mService.cancelDiscovery();
        }

        //scan devices
        mService.startDiscovery();
    }

    //The on-click listener for all devices in the ListViews
    private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> av, View v, int arg2, long arg3) {
            //scan didiamkan dan device address disimpan
            mService.cancelDiscovery();
            // A MAC address such as "00:11:22:33:44:55" is 17 characters, so this relies on every
            // row ending with the address. The placeholder rows end with none and choose nothing.
            String info = ((TextView) v).getText().toString();
            //get address
            String address = info.substring(info.length() - 17);
            if (!BluetoothAdapter.checkBluetoothAddress(address)) return;
            //membuat hasil dengan intent dan menampilkan variable device address
            Intent intent = new Intent();
            intent.putExtra(EXTRA_DEVICE_ADDRESS, address);
            Log.d("??????", address);
            //menyetel hasil dan menyelesaikan DeviceListActivity
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };

    //broadcast ketika ditemukan devices
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //ambil bluetooth device object dari intent
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // jika device belum dipasangkan
                 if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    // Catch the exceptions
                    try {
                        // If getName() returns null, the exception is caught and the device is not
                        // listed. Bonded devices are skipped because they already appear in the
                        // paired list.
                        mNewDevicesArrayAdapter.add((device.getName().equals("null") ? " " : device.getName() + "\n") + device.getAddress());
                    }catch (Exception e){
                    }
                }
            // jika sudah selesai
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                setProgressBarIndeterminateVisibility(false);
                setTitle("Pilih perangkat yang akan disambung...");
                // The placeholder is added only once the scan ends with no device found, so it
                // never sits alongside real results.
                if (mNewDevicesArrayAdapter.getCount() == 0) {
                    mNewDevicesArrayAdapter.add("Tidak ada device ditemukan");
                }
            }
        }
    };
}
