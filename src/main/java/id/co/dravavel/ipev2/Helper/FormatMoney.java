/*
 * Converts amounts between numbers and display text in both directions, for the screens and for
 * the QR amount.
 */
package id.co.dravavel.ipev2.Helper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Money text for the screens. Money writes whole rupiah grouped with ',' (Locale.US, whatever the
 * device locale), e.g. 45000 gives "45,000"; callers add "Rp " themselves. The sales adapters read
 * the text back with replace(",", "") and parseInt, and RemoveMoney does the same, so the two
 * must keep the same separator and show no decimals.
 */
public class FormatMoney {

    public String Money(double nominal) {
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        // Rounds to whole units with NumberFormat's default half-even rounding, e.g. 1500.5 gives
        // "1,500" and 1501.5 gives "1,502".
        nf.setMaximumFractionDigits(0);
        return nf.format(nominal);
    }

    /**
     * Inverse of Money: "45,000" gives 45000. Text that is not a whole number (e.g. "" or "1.5")
     * throws NumberFormatException, which ShiftCashAdapter.check catches.
     */
    public int RemoveMoney(String money) {
        // A null money argument throws NullPointerException before parsing.
        return Integer.parseInt(money.replace(",", ""));
    }

    /**
     * Bare digits for the QR "amount" and for TextHelper.convertToMoneyFormat_IDR. Callers pass
     * NumberFormat.getNumberInstance() text, grouped by the default locale ("150.000" under id-ID,
     * "150,000" under en), or String.valueOf(double) ("150000.0", "1.5E7"), which comes out right
     * while the default locale does not group with '.' (ValidateShift sets en_US on Home).
     */
    public String RemovePeriodSparator(String nominal) {
        // Read on every call, so a change to the default locale applies to the next conversion.
        char grouping = DecimalFormatSymbols.getInstance().getGroupingSeparator();
        String plain = nominal.replace(String.valueOf(grouping), "");
        // HALF_UP with scale 0 turns "150000.0" into "150000", "1.5E7" into "15000000" and "1.5"
        // into "2"; text that is still not a number throws NumberFormatException.
        return new BigDecimal(plain).setScale(0, RoundingMode.HALF_UP).toPlainString();
    }
}
