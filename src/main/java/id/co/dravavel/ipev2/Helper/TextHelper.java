/*
 * Static formatting helpers used by the receipts, QR payloads and headers. Money goes through
 * BigDecimal and a DecimalFormat with '.' grouping and ',' decimals; dates go through
 * SimpleDateFormat patterns with a chosen separator and an optional seconds field.
 */
package id.co.dravavel.ipev2.Helper;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Text for receipts, QR payloads and headers. Month names are English (Locale.US), as the screens
 * beside these use; amounts are printed the Indonesian way, e.g. "Rp 150.000".
 */
public class TextHelper {

    /**
     * amount is plain number text ("150000", "150000.0", BigDecimal text). withDecimal adds the
     * sen, e.g. "Rp 150.000,00".
     */
    public static String convertToMoneyFormat_IDR(String amount, String currency, boolean withDecimal) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        // Starts from US symbols and swaps both separators, so the result does not depend on the
        // device locale.
        symbols.setGroupingSeparator('.');
        symbols.setDecimalSeparator(',');
        // "#,##0" groups every three digits, e.g. "150000" gives "150.000"; with decimals "1500.5"
        // gives "1.500,50". Without decimals, fractions round half-even, so "1500.5" gives
        // "1.500".
        DecimalFormat df = new DecimalFormat(withDecimal ? "#,##0.00" : "#,##0", symbols);
        // Grouped text such as "150,000" or an empty string throws NumberFormatException in the
        // BigDecimal constructor.
        return currency + " " + df.format(new BigDecimal(amount));
    }

    /**
     * As convertToMoneyFormat_IDR; minus marks an amount taken off the bill (promo, voucher),
     * e.g. "-Rp 5.000".
     */
    public static String convertToMoneyFormat_IDR_NEW(String amount, String currency, boolean withDecimal, boolean minus) {
        // The sign goes before the currency, e.g. "-Rp 5.000"; amount should be positive, or the
        // result carries a second minus.
        return (minus ? "-" : "") + convertToMoneyFormat_IDR(amount, currency, withDecimal);
    }

    /**
     * "15 Jan 2024" for sep "", "15-Jan-2024" for sep "-". The date has no time, so withSecond
     * changes nothing.
     */
    public static String formatDateToString_DD_MMM_YYYY(Timestamp date, String sep, boolean withSecond) {
        // sep "" is turned into a space by sep(), so "15 Jan 2024".
        return format(date, "dd" + sep(sep) + "MMM" + sep(sep) + "yyyy");
    }

    /** "15-Jan-2024 14:30", with withSecond "15-Jan-2024 14:30:05". */
    public static String formatDateToString_DD_MMM_YYYY_Hour_Minute(Timestamp date, String sep, boolean withSecond) {
        return format(date, "dd" + sep(sep) + "MMM" + sep(sep) + "yyyy " + time(withSecond));
    }

    /** "15-01-2024 14:30", with withSecond "15-01-2024 14:30:05". */
    public static String formatDateToString_DD_MM_YYYY_Hour_Minute(Timestamp date, String sep, boolean withSecond) {
        return format(date, "dd" + sep(sep) + "MM" + sep(sep) + "yyyy " + time(withSecond));
    }

    /** "2024-01-15 14:30" (the QR due_date/issue_date), with withSecond "2024-01-15 14:30:05". */
    public static String formatDateToString_YYYY_MM_DD_Hour_Minute(Timestamp date, String sep, boolean withSecond) {
        return format(date, "yyyy" + sep(sep) + "MM" + sep(sep) + "dd " + time(withSecond));
    }

    /** As formatDateToString_DD_MM_YYYY_Hour_Minute for a date stored as Timestamp text. */
    public static String STR_DD_MM_YYYY_Hour_Minute(String date, String sep, boolean withSecond) {
        // date must be in Timestamp form, e.g. "2024-01-15 14:30:05"; other text throws
        // IllegalArgumentException.
        return formatDateToString_DD_MM_YYYY_Hour_Minute(Timestamp.valueOf(date), sep, withSecond);
    }

    /** Re-writes date from one pattern into another; "" when date does not fit fromFormat. */
    public static String formatStringDate(String date, String fromFormat, String toFormat) {
        try {
            // parse reads from the start of date and ignores any trailing text after a match.
            return new SimpleDateFormat(toFormat, Locale.US).format(new SimpleDateFormat(fromFormat, Locale.US).parse(date));
        } catch (ParseException e) {
            return "";
        }
    }

    private static String format(Timestamp date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    private static String sep(String sep) {
        // An empty separator becomes a space, so these patterns always have something between
        // their fields.
        return sep.equals("") ? " " : sep;
    }

    private static String time(boolean withSecond) {
        return withSecond ? "HH:mm:ss" : "HH:mm";
    }
}
