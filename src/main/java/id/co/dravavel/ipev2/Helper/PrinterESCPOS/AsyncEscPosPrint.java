/*
 * The background task reports each step through publishProgress; onProgressUpdate turns the step
 * into a message and a bar position in the dialog that onPreExecute opened, and onPostExecute maps
 * the returned outcome code to an alert. One job is printed per run, and the connection is always
 * released in the finally block.
 */
package id.co.dravavel.ipev2.Helper.PrinterESCPOS;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dantsu.escposprinter.EscPosPrinter;
import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;
import com.dantsu.escposprinter.exceptions.EscPosParserException;

/**
 * Prints the first job's formatted text on its printer connection in the background and cuts the
 * paper, showing the progress in a dialog and the outcome in an alert. The context must be an
 * Activity.
 */
public abstract class AsyncEscPosPrint extends AsyncTask<AsyncEscPosPrinter, Integer, Integer> {
    /**
     * Outcome codes returned by doInBackground and turned into alert text by onPostExecute.
     */
    protected final static int FINISH_SUCCESS = 1;
    protected final static int FINISH_NO_PRINTER = 2;
    protected final static int FINISH_PRINTER_DISCONNECTED = 3;
    protected final static int FINISH_PARSER_ERROR = 4;

    /**
     * Step numbers are also the bar positions out of setMax(4), so the bar is full at
     * PROGRESS_PRINTED.
     */
    protected final static int PROGRESS_CONNECTING = 1;
    protected final static int PROGRESS_CONNECTED = 2;
    protected final static int PROGRESS_PRINTING = 3;
    protected final static int PROGRESS_PRINTED = 4;

    protected ProgressDialog dialog;
    protected Context context;

    public AsyncEscPosPrint(Context context) {
        this.context = context;
    }

    @Override
    protected Integer doInBackground(AsyncEscPosPrinter... printersData) {
        // Nothing is opened in this case, so there is nothing to release.
        if (printersData.length == 0) {
            return FINISH_NO_PRINTER;
        }
        this.publishProgress(PROGRESS_CONNECTING);

        AsyncEscPosPrinter printerData = printersData[0];
        DeviceConnection deviceConnection = printerData.getPrinterConnection();
        // Returns before the try, so the finally block never sees a null connection.
        if (deviceConnection == null) {
            return FINISH_NO_PRINTER;
        }

        EscPosPrinter printer = null;
        try {
            // A failure while connecting or while printing ends in the EscPosConnectionException
            // branch.
            printer = new EscPosPrinter(
                    deviceConnection,
                    printerData.getPrinterDpi(),
                    printerData.getPrinterWidthMM(),
                    printerData.getPrinterNbrCharactersPerLine()
            );
            this.publishProgress(PROGRESS_CONNECTED);
            this.publishProgress(PROGRESS_PRINTING);
            // Text with bad [C]/<img>/<qrcode> markup throws EscPosParserException and reports
            // FINISH_PARSER_ERROR.
            printer.printFormattedTextAndCut(printerData.getTextToPrint());
            this.publishProgress(PROGRESS_PRINTED);
        } catch (EscPosConnectionException e) {
            e.printStackTrace();
            return FINISH_PRINTER_DISCONNECTED;
        } catch (EscPosParserException e) {
            e.printStackTrace();
            return FINISH_PARSER_ERROR;
        } finally {
            if (printer != null) {
                printer.disconnectPrinter();
            } else {
                deviceConnection.disconnect();
            }
        }
        // Reached only when no catch returned first.
        return FINISH_SUCCESS;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before the background work, so the dialog is already shown when
        // the first progress arrives.
        if (this.dialog == null) {
            this.dialog = new ProgressDialog(this.context);
            this.dialog.setTitle("Mencetak...");
            this.dialog.setMessage("...");
            // Shows the step against the maximum, e.g. "3 / 4" while printing.
            this.dialog.setProgressNumberFormat("%1d / %2d");
            this.dialog.setCancelable(false);
            // Not indeterminate, so the bar moves in the four fixed steps.
            this.dialog.setIndeterminate(false);
            this.dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            this.dialog.setMax(4);
            this.dialog.show();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        switch (progress[0]) {
            case PROGRESS_CONNECTING:
                this.dialog.setMessage("Menghubungkan printer...");
                break;
            case PROGRESS_CONNECTED:
                this.dialog.setMessage("Printer terhubung...");
                break;
            case PROGRESS_PRINTING:
                this.dialog.setMessage("Mengirim struk ke printer...");
                break;
            case PROGRESS_PRINTED:
                this.dialog.setMessage("Struk tercetak.");
                break;
        }
        // The step number is the bar value, e.g. PROGRESS_CONNECTED puts it at 2 of 4.
        this.dialog.setProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(Integer result) {
        // The dialog closes before the alert opens; clearing it lets onPreExecute build a fresh
        // one.
        this.dialog.dismiss();
        this.dialog = null;

        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        switch (result) {
            case FINISH_SUCCESS:
                builder.setTitle("Berhasil").setMessage("Struk berhasil dicetak.");
                break;
            case FINISH_NO_PRINTER:
                builder.setTitle("Printer tidak ditemukan").setMessage("Pasangkan printer Bluetooth terlebih dahulu.");
                break;
            case FINISH_PRINTER_DISCONNECTED:
                builder.setTitle("Koneksi gagal").setMessage("Tidak dapat terhubung ke printer.");
                break;
            case FINISH_PARSER_ERROR:
                builder.setTitle("Format salah").setMessage("Gambar atau QR code pada struk tidak dapat dicetak.");
                break;
        }
        // A null listener makes OK simply close the alert.
        builder.setPositiveButton("OK", null).show();
    }
}
