/*
 * Builds the day-and-date heading from the current device clock and time zone.
 */
package id.co.dravavel.ipev2.Helper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class FormatDate {

    /**
     * Today as the screen headers show it, the Indonesian day name then the date, e.g.
     * "Senin, 15 Jan 2024".
     */
    public String Hari() {
        Calendar calendar = Calendar.getInstance();
        String[] days = new String[]{"Minggu", "Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu"};
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so day - 1 indexes the array from
        // "Minggu".
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        return days[day - 1] + ", " + new SimpleDateFormat("dd MMM yyyy", Locale.US).format(calendar.getTime());
    }
}
