/*
 * Stand-in for com.zj.btsdk.BluetoothService (the Bluetooth printer SDK jar shipped with ZJ
 * thermal printers, served by no registry). It wraps the phone's Bluetooth adapter for
 * DeviceListActivity (paired devices and discovery) and, for PrintActivity, connects to a printer
 * over an RFCOMM serial socket (SPP) and sends it text.
 *
 * The connection is made on its own thread; its outcome reaches the Handler given to the
 * constructor as MESSAGE_STATE_CHANGE (arg1 = the new state) or MESSAGE_UNABLE_CONNECT.
 */
package com.zj.btsdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Set;
import java.util.UUID;

public class BluetoothService {

    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_UNABLE_CONNECT = 2;

    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    /** Serial Port Profile, the service Bluetooth receipt printers offer. */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final BluetoothAdapter mAdapter;
    private final Handler mHandler;
    private BluetoothSocket mSocket;
    private OutputStream mOutStream;
    private int mState;

    public BluetoothService(Context context, Handler handler) {
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        mHandler = handler;
        mState = STATE_NONE;
    }

    public Set<BluetoothDevice> getPairedDev() {
        return mAdapter.getBondedDevices();
    }

    public boolean isDiscovering() {
        return mAdapter.isDiscovering();
    }

    public boolean cancelDiscovery() {
        return mAdapter.cancelDiscovery();
    }

    public boolean startDiscovery() {
        return mAdapter.startDiscovery();
    }

    public BluetoothDevice getDevByMac(String mac) {
        return mAdapter.getRemoteDevice(mac);
    }

    public synchronized void connect(final BluetoothDevice device) {
        stop();
        setState(STATE_CONNECTING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket socket = null;
                try {
                    socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    mAdapter.cancelDiscovery();
                    socket.connect();
                    synchronized (BluetoothService.this) {
                        mSocket = socket;
                        mOutStream = socket.getOutputStream();
                        setState(STATE_CONNECTED);
                    }
                } catch (IOException e) {
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException ignored) {
                        }
                    }
                    setState(STATE_NONE);
                    if (mHandler != null) {
                        mHandler.obtainMessage(MESSAGE_UNABLE_CONNECT).sendToTarget();
                    }
                }
            }
        }).start();
    }

    /** Sends the text, encoded with the charset, to the connected printer. */
    public synchronized void sendMessage(String message, String charset) {
        if (mState != STATE_CONNECTED) {
            return;
        }
        try {
            mOutStream.write(message.getBytes(charset));
            mOutStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            stop();
        }
    }

    /** Closes the connection; the printer keeps what was sent before. */
    public synchronized void stop() {
        if (mOutStream != null) {
            try {
                mOutStream.close();
            } catch (IOException ignored) {
            }
            mOutStream = null;
        }
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException ignored) {
            }
            mSocket = null;
        }
        setState(STATE_NONE);
    }

    private synchronized void setState(int state) {
        if (mState == state) {
            return;
        }
        mState = state;
        if (mHandler != null) {
            mHandler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
        }
    }
}
