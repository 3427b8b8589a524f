/*
 * Holds a job count and a time text as strings in the "CountJobPref" shared preferences file. It
 * uses one editor created in the constructor and commits synchronously after each write.
 */
package id.co.dravavel.ipev2.Helper;

import android.content.Context;
import android.content.SharedPreferences;

public class countJobSession {
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    Context _context;

    public int PRIVATE_MODE = 0;

    public static final String PREFER_NAME = "CountJobPref";
    public static final String COUNT_JOB = "countJob";
    public static final String TIME_TXT = "timeTxt";

    public countJobSession(Context context) {
        this._context = context;
        preferences = this._context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = preferences.edit();
    }

    /**
     * Create retryValue session
     * */

    public void createRetrySession(String countJob) {

        editor.putString(COUNT_JOB, countJob);
        editor.commit();
    }

    /**
     * clear empties the whole file, so the time text saved by createTimeSession is removed along
     * with the count.
     */
    public void clearRetrySession(){
        editor.clear();
        editor.commit();
    }

    public void createTimeSession(String Timetxt) {
        editor.putString(TIME_TXT, Timetxt);
        editor.commit();
    }
}
