/*
 * Stand-in for com.dantsu.escposprinter.exceptions.EscPosParserException (DantSu ESC/POS library):
 * thrown when the formatted text holds an image or QR code that cannot be turned into printer
 * bytes.
 */
package com.dantsu.escposprinter.exceptions;

public class EscPosParserException extends Exception {
    public EscPosParserException(String errorMessage) {
        super(errorMessage);
    }
}
