/*
 * Stand-in for com.dantsu.escposprinter.EscPosPrinterSize (DantSu ESC/POS thermal printer library,
 * served only by JitPack, not reachable here). It holds a printer's geometry: resolution, printable
 * width and characters per line. The app's AsyncEscPosPrinter extends it, and
 * PrinterTextParserImg.bitmapToHexadecimalString sizes the logo by it.
 */
package com.dantsu.escposprinter;

public class EscPosPrinterSize {

    public static final float INCH_TO_MM = 25.4f;

    protected int printerDpi;
    protected float printerWidthMM;
    protected int printerNbrCharactersPerLine;
    protected int printerWidthPx;

    protected EscPosPrinterSize(int printerDpi, float printerWidthMM, int printerNbrCharactersPerLine) {
        this.printerDpi = printerDpi;
        this.printerWidthMM = printerWidthMM;
        this.printerNbrCharactersPerLine = printerNbrCharactersPerLine;
        this.printerWidthPx = this.mmToPx(printerWidthMM);
    }

    public int getPrinterDpi() {
        return this.printerDpi;
    }

    public float getPrinterWidthMM() {
        return this.printerWidthMM;
    }

    public int getPrinterNbrCharactersPerLine() {
        return this.printerNbrCharactersPerLine;
    }

    public int getPrinterWidthPx() {
        return this.printerWidthPx;
    }

    /** Millimetres to printer dots at this printer's resolution (48 mm at 203 dpi is 383 dots). */
    public int mmToPx(float mm) {
        return Math.round(mm * ((float) this.printerDpi) / INCH_TO_MM);
    }
}
