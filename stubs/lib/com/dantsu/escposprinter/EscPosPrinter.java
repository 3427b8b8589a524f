/*
 * Stand-in for com.dantsu.escposprinter.EscPosPrinter (DantSu ESC/POS library): turns the
 * formatted receipt text into ESC/POS bytes and sends them to the printer, then cuts the paper.
 *
 * The text is read line by line ("\n"). On a line, [L], [C] and [R] start a left, centred or
 * right-aligned piece, laid out with spaces on a line of getPrinterNbrCharactersPerLine()
 * characters; text before any tag is left-aligned. <b>...</b> prints bold (ESC E).
 * <img>hex</img> sends the raster image made by PrinterTextParserImg, and
 * <qrcode size='mm'>data</qrcode> prints the data as a QR code of that width (20 mm when no size
 * is given), both aligned by their tag (ESC a).
 */
package com.dantsu.escposprinter;

import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;
import com.dantsu.escposprinter.exceptions.EscPosParserException;
import com.dantsu.escposprinter.textparser.PrinterTextParserImg;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EscPosPrinter extends EscPosPrinterSize {

    private static final byte[] RESET_PRINTER = {0x1B, 0x40};
    private static final byte[] BOLD_ON = {0x1B, 0x45, 0x01};
    private static final byte[] BOLD_OFF = {0x1B, 0x45, 0x00};
    private static final byte[] FEED_AND_CUT = {0x1B, 0x64, 0x04, 0x1D, 0x56, 0x01};
    private static final byte LF = 0x0A;
    private static final Charset CHARSET = Charset.forName("ISO-8859-1");

    /**
     * Only these tags are understood; the library's parser also handles <u>, <font>, <barcode> and
     * others, which this stub sends as plain text.
     */
    private static final Pattern ALIGN_TAG = Pattern.compile("\\[([LCR])\\]");
    private static final Pattern IMG_TAG = Pattern.compile("<img>(.*?)</img>");
    private static final Pattern QRCODE_TAG = Pattern.compile("<qrcode(?:\\s+size='(\\d+)')?>(.*?)</qrcode>");

    private DeviceConnection printerConnection;

    public EscPosPrinter(DeviceConnection printerConnection, int printerDpi, float printerWidthMM, int printerNbrCharactersPerLine) throws EscPosConnectionException {
        super(printerDpi, printerWidthMM, printerNbrCharactersPerLine);
        if (printerConnection != null) {
            printerConnection.connect();
        }
        this.printerConnection = printerConnection;
    }

    public void disconnectPrinter() {
        if (this.printerConnection != null) {
            this.printerConnection.disconnect();
            this.printerConnection = null;
        }
    }

    /**
     * Only this cutting print exists in the stub; the library also has printFormattedText and
     * overloads that take a paper-feed distance.
     */
    public EscPosPrinter printFormattedTextAndCut(String text) throws EscPosConnectionException, EscPosParserException {
        if (this.printerConnection == null) {
            throw new EscPosConnectionException("No printer connection.");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        write(bytes, RESET_PRINTER);
        String[] lines = text.split("\n", -1);
        // A text ending with "\n" ends its last line; it does not start another one.
        int count = text.endsWith("\n") ? lines.length - 1 : lines.length;
        for (int i = 0; i < count; i++) {
            this.printLine(bytes, lines[i]);
        }
        write(bytes, FEED_AND_CUT);
        this.printerConnection.write(bytes.toByteArray());
        return this;
    }

    private void printLine(ByteArrayOutputStream bytes, String line) throws EscPosParserException {
        List<Character> aligns = new ArrayList<>();
        List<String> pieces = new ArrayList<>();
        Matcher tag = ALIGN_TAG.matcher(line);
        int start = 0;
        char align = 'L';
        while (tag.find()) {
            if (tag.start() > start) {
                aligns.add(align);
                pieces.add(line.substring(start, tag.start()));
            }
            align = tag.group(1).charAt(0);
            start = tag.end();
        }
        aligns.add(align);
        pieces.add(line.substring(start));

        for (int i = 0; i < pieces.size(); i++) {
            Matcher img = IMG_TAG.matcher(pieces.get(i));
            Matcher qr = QRCODE_TAG.matcher(pieces.get(i));
            if (img.find()) {
                this.printPicture(bytes, aligns.get(i), PrinterTextParserImg.hexadecimalStringToBytes(img.group(1)));
                return;
            }
            if (qr.find()) {
                int sizeMM = qr.group(1) == null ? 20 : Integer.parseInt(qr.group(1));
                this.printPicture(bytes, aligns.get(i), this.qrCode(qr.group(2), this.mmToPx(sizeMM)));
                return;
            }
        }

        int width = this.getPrinterNbrCharactersPerLine();
        int cursor = 0;
        for (int i = 0; i < pieces.size(); i++) {
            String piece = pieces.get(i);
            int length = piece.replace("<b>", "").replace("</b>", "").length();
            int column;
            if (aligns.get(i) == 'C') {
                column = (width - length) / 2;
            } else if (aligns.get(i) == 'R') {
                column = width - length;
            } else {
                column = cursor;
            }
            for (; cursor < column; cursor++) {
                bytes.write(' ');
            }
            String[] runs = piece.split("(?=</?b>)");
            for (String run : runs) {
                if (run.startsWith("<b>")) {
                    write(bytes, BOLD_ON);
                    run = run.substring(3);
                } else if (run.startsWith("</b>")) {
                    write(bytes, BOLD_OFF);
                    run = run.substring(4);
                }
                write(bytes, run.getBytes(CHARSET));
            }
            cursor += length;
        }
        bytes.write(LF);
    }

    /** ESC a sets the alignment of the raster image; left alignment is restored after it. */
    private void printPicture(ByteArrayOutputStream bytes, char align, byte[] rasterImage) {
        write(bytes, new byte[]{0x1B, 0x61, (byte) (align == 'C' ? 1 : align == 'R' ? 2 : 0)});
        write(bytes, rasterImage);
        write(bytes, new byte[]{0x1B, 0x61, 0x00});
    }

    private byte[] qrCode(String data, int sizePx) throws EscPosParserException {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, sizePx, sizePx);
            boolean[][] black = new boolean[matrix.getHeight()][matrix.getWidth()];
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    black[y][x] = matrix.get(x, y);
                }
            }
            return PrinterTextParserImg.rasterImage(black);
        } catch (WriterException e) {
            throw new EscPosParserException("Unable to encode QR code: " + e.getMessage());
        }
    }

    private static void write(ByteArrayOutputStream bytes, byte[] data) {
        bytes.write(data, 0, data.length);
    }
}
