/*
 * Stand-in for com.dantsu.escposprinter.exceptions.EscPosConnectionException (DantSu ESC/POS
 * library): thrown when the printer cannot be reached or the bytes cannot be written to it.
 */
package com.dantsu.escposprinter.exceptions;

public class EscPosConnectionException extends Exception {
    public EscPosConnectionException(String errorMessage) {
        super(errorMessage);
    }
}
