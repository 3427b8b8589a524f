/*
 * Stand-in for com.dantsu.escposprinter.connection.DeviceConnection (DantSu ESC/POS library): a
 * connection to a printer that bytes are written to. BluetoothConnection is the one the app uses.
 */
package com.dantsu.escposprinter.connection;

import com.dantsu.escposprinter.exceptions.EscPosConnectionException;

import java.io.IOException;
import java.io.OutputStream;

public abstract class DeviceConnection {

    protected OutputStream outputStream;

    /** Opens the connection; does nothing when it is already open. */
    public abstract DeviceConnection connect() throws EscPosConnectionException;

    /** Closes the connection; the printer receives everything written before. */
    public abstract DeviceConnection disconnect();

    public boolean isConnected() {
        return this.outputStream != null;
    }

    /** Sends the bytes to the printer. */
    public void write(byte[] bytes) throws EscPosConnectionException {
        // Sent and flushed at once here; the DantSu class's write only buffers the bytes until
        // send() is called.
        if (!this.isConnected()) {
            throw new EscPosConnectionException("Unable to send data to device.");
        }
        try {
            this.outputStream.write(bytes);
            this.outputStream.flush();
        } catch (IOException e) {
            throw new EscPosConnectionException(e.getMessage());
        }
    }
}
