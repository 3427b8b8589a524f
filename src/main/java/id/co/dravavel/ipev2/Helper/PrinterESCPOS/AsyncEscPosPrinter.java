/*
 * A print job holding the connection, the printer geometry passed to EscPosPrinterSize, and the
 * formatted text; AsyncEscPosPrint reads all three through the getters.
 */
package id.co.dravavel.ipev2.Helper.PrinterESCPOS;

import com.dantsu.escposprinter.EscPosPrinterSize;
import com.dantsu.escposprinter.connection.DeviceConnection;

/**
 * One print job for AsyncEscPosPrint: the printer connection (null: the first paired printer), the
 * printer's geometry and the formatted text ([C] [L] [R] <b> <img> <qrcode>).
 */
public class AsyncEscPosPrinter extends EscPosPrinterSize {
    private DeviceConnection printerConnection;
    /**
     * Starts as "", so a job whose text was never set prints an empty receipt.
     */
    private String textToPrint = "";

    public AsyncEscPosPrinter(DeviceConnection printerConnection, int printerDpi, float printerWidthMM, int printerNbrCharactersPerLine) {
        // The dpi, paper width in millimetres and characters per line are kept by
        // EscPosPrinterSize, whose getters AsyncEscPosPrint uses.
        super(printerDpi, printerWidthMM, printerNbrCharactersPerLine);
        this.printerConnection = printerConnection;
    }

    public DeviceConnection getPrinterConnection() {
        return this.printerConnection;
    }

    /**
     * Returns this so the text can be chained onto the constructor call.
     */
    public AsyncEscPosPrinter setTextToPrint(String textToPrint) {
        this.textToPrint = textToPrint;
        return this;
    }

    public String getTextToPrint() {
        return this.textToPrint;
    }
}
