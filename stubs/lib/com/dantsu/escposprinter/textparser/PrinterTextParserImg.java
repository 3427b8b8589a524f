/*
 * Stand-in for com.dantsu.escposprinter.textparser.PrinterTextParserImg (DantSu ESC/POS library):
 * turns a picture into the hexadecimal text that goes between <img> and </img> in the formatted
 * receipt text. The hex is an ESC/POS raster bit image (GS v 0), black and white, at most the
 * printer's width; EscPosPrinter sends it as it is.
 */
package com.dantsu.escposprinter.textparser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.dantsu.escposprinter.EscPosPrinterSize;

public class PrinterTextParserImg {

    public static String bitmapToHexadecimalString(EscPosPrinterSize printerSize, Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        if (bitmap.getWidth() > printerSize.getPrinterWidthPx()) {
            int height = Math.round(((float) bitmap.getHeight()) * printerSize.getPrinterWidthPx() / bitmap.getWidth());
            bitmap = Bitmap.createScaledBitmap(bitmap, printerSize.getPrinterWidthPx(), height, true);
        }

        int width = bitmap.getWidth(), height = bitmap.getHeight();
        boolean[][] black = new boolean[height][width];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = bitmap.getPixel(x, y);
                int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                black[y][x] = Color.alpha(pixel) > 127 && luminance < 128;
            }
        }
        return bytesToHexadecimalString(rasterImage(black));
    }

    /** GS v 0: a raster bit image of rows of dots, 8 dots a byte, most significant bit leftmost. */
    public static byte[] rasterImage(boolean[][] black) {
        int height = black.length, width = height == 0 ? 0 : black[0].length;
        int bytesPerRow = (width + 7) / 8;
        byte[] image = new byte[8 + bytesPerRow * height];
        image[0] = 0x1D;
        image[1] = 0x76;
        image[2] = 0x30;
        image[3] = 0x00;
        image[4] = (byte) (bytesPerRow & 0xFF);
        image[5] = (byte) ((bytesPerRow >> 8) & 0xFF);
        image[6] = (byte) (height & 0xFF);
        image[7] = (byte) ((height >> 8) & 0xFF);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (black[y][x]) {
                    image[8 + y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return image;
    }

    public static String bytesToHexadecimalString(byte[] bytes) {
        String digits = "0123456789ABCDEF";
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(digits.charAt((b >> 4) & 0x0F)).append(digits.charAt(b & 0x0F));
        }
        return hex.toString();
    }

    public static byte[] hexadecimalStringToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
