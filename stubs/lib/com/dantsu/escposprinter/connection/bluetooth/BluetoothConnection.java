/*
 * Stand-in for com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection (DantSu ESC/POS
 * library): a printer reached through an RFCOMM serial socket (SPP) on a Bluetooth device.
 */
package com.dantsu.escposprinter.connection.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;

import java.io.IOException;
import java.util.UUID;

public class BluetoothConnection extends DeviceConnection {

    /** Serial Port Profile, the service Bluetooth receipt printers offer. */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final BluetoothDevice device;
    private BluetoothSocket socket = null;

    public BluetoothConnection(BluetoothDevice device) {
        this.device = device;
    }

    @Override
    public BluetoothConnection connect() throws EscPosConnectionException {
        if (this.isConnected()) {
            return this;
        }
        if (this.device == null) {
            throw new EscPosConnectionException("Bluetooth device is not connected.");
        }
        try {
            // Always SPP in this stub; the DantSu class uses SPP when the device lists it or lists
            // no UUIDs, and otherwise the first UUID from getUuids().
            this.socket = this.device.createRfcommSocketToServiceRecord(SPP_UUID);
            // A running discovery slows the connection down, so it is stopped first.
            BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
            this.socket.connect();
            this.outputStream = this.socket.getOutputStream();
        } catch (IOException e) {
            this.disconnect();
            throw new EscPosConnectionException("Unable to connect to bluetooth device.");
        }
        return this;
    }

    @Override
    public BluetoothConnection disconnect() {
        if (this.outputStream != null) {
            try {
                this.outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.outputStream = null;
        }
        if (this.socket != null) {
            try {
                this.socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.socket = null;
        }
        return this;
    }
}
