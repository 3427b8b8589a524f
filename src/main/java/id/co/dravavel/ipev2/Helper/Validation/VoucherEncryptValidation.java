/*
 * Accepts a voucher key only when it equals the last decimal digit of a fixed linear function of
 * X: 2X+3 for the first key and 3X+4 for the second.
 */
package id.co.dravavel.ipev2.Helper.Validation;

import android.content.Context;
import android.view.View;

public class VoucherEncryptValidation {

    Context context;
    View mView;


    public VoucherEncryptValidation(View view, Context context) {
        this.context = context;
        this.mView = view;
    }

    /**
     * For X = 7, 2·7+3 = 17, so only Key1 = 7 passes.
     */
    public boolean ValidateKey1(int X,int Key1) {

        int a = (2*X) + 3;
        int b = lastDigit(a);
        if (b == Key1) {
            return true;
        } else {
            return false;

        }
    }

    public boolean ValidateKey2(int X,int Key2) {
        int a = (3*X) + 4;
        int c = lastDigit(a);
        if (c == Key2) {

            return true;
        } else {
            return false;

        }
    }

    /**
     * Math.abs keeps the digit in 0..9 for negative input, e.g. -17 gives 7.
     */
    public int lastDigit(int number)
    {
        return Math.abs(number)%10;
    }
}
