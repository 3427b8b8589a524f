/*
 * Stand-in for com.dantsu.escposprinter.connection.bluetooth.BluetoothPrintersConnections (DantSu
 * ESC/POS library): finds a printer among the devices paired with this phone.
 */
package com.dantsu.escposprinter.connection.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;

public class BluetoothPrintersConnections {

    /**
     * A connection to the first paired device that is a printer (major class imaging; a device
     * that reports no class is taken too), or null when there is none. The connection is not
     * opened yet.
     */
    public static BluetoothConnection selectFirstPaired() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return null;
        }
        // Returned unopened here; the DantSu method tries connect() on each printer found and
        // returns the first that succeeds.
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            BluetoothClass deviceClass = device.getBluetoothClass();
            if (deviceClass == null || deviceClass.getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING) {
                return new BluetoothConnection(device);
            }
        }
        return null;
    }
}
