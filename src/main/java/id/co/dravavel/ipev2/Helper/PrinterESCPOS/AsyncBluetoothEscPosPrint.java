/*
 * Bluetooth version of the async ESC/POS print task. Before handing off to the parent's
 * doInBackground, it makes sure the first printer entry has a connection: it either connects the
 * one supplied or replaces the entry with one built on the first paired Bluetooth printer.
 */
package id.co.dravavel.ipev2.Helper.PrinterESCPOS;

import android.content.Context;

import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothPrintersConnections;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;

public class AsyncBluetoothEscPosPrint extends AsyncEscPosPrint {
    public AsyncBluetoothEscPosPrint(Context context) {
        super(context);
    }

    @Override
    protected Integer doInBackground(AsyncEscPosPrinter... asyncEscPosPrinters) {
        // With no printer argument the task returns 2 at once, before any progress is published.
        if (asyncEscPosPrinters.length == 0) {
            return 2;
        }

        AsyncEscPosPrinter printerData = asyncEscPosPrinters[0];
        DeviceConnection printerConnection = printerData.getPrinterConnection();

        // Report that the printer connection is being set up
        this.publishProgress(1);
        if (printerConnection == null) {
            // No connection given: fall back to the first paired Bluetooth printer
            asyncEscPosPrinters[0] = new AsyncEscPosPrinter(
                    BluetoothPrintersConnections.selectFirstPaired(),
                    printerData.getPrinterDpi(),
                    printerData.getPrinterWidthMM(),
                    printerData.getPrinterNbrCharactersPerLine()
            );
            // The rebuilt printer gets only connection and layout values through its constructor,
            // so the text must be copied across separately.
            asyncEscPosPrinters[0].setTextToPrint(printerData.getTextToPrint());
        } else
            try {
                // A failed connect is only logged, and the print still goes on to the parent task.
                printerConnection.connect();
            } catch (EscPosConnectionException e) {
                e.printStackTrace();
            }
        return super.doInBackground(asyncEscPosPrinters);
    }
}
