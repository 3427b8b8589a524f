/*
 * Holds an id, a variable name, an hour and minute pair, a value and a description in private
 * fields that are reached only through the constructors and accessors. It implements Serializable,
 * and every field is an int or a String, so default Java serialization covers all of them.
 */
package id.co.dravavel.ipev2.Model;

import java.io.Serializable;

public class AlarmModel implements Serializable {
    private int ALARM_ID;
    private String VARIABLE;
    private int HOUR_x;
    private int MINUTE_x;
    private String VALUE;
    private String DESCRIPTION;

    /**
     * Neither the constructors nor the setters limit HOUR or MINUTE, so values such as 25 or -1
     * are stored as given.
     */
    public AlarmModel(int ALARM_ID, String VARIABLE, int HOUR, int MINUTE, String VALUE, String DESCRIPTIOM) {
        this.ALARM_ID = ALARM_ID;
        this.VARIABLE = VARIABLE;
        this.HOUR_x = HOUR;
        this.MINUTE_x = MINUTE;
        this.VALUE = VALUE;
        this.DESCRIPTION = DESCRIPTIOM;
    }
    /**
     * Use this shorter form when there is no id or variable. ALARM_ID stays 0 and VARIABLE stays
     * null, so callers cannot tell a missing id from an id of 0.
     */
    public AlarmModel(int HOUR, int MINUTE, String VALUE, String DESCRIPTIOM) {
        this.HOUR_x = HOUR;
        this.MINUTE_x = MINUTE;
        this.VALUE = VALUE;
        this.DESCRIPTION = DESCRIPTIOM;
    }

    public int getALARM_ID() {
        return ALARM_ID;
    }

    public void setALARM_ID(int ALARM_ID) {
        this.ALARM_ID = ALARM_ID;
    }

    public String getVARIABLE() {
        return VARIABLE;
    }

    public void setVARIABLE(String VARIABLE) {
        this.VARIABLE = VARIABLE;
    }

    public int getHOUR_x() {
        return HOUR_x;
    }

    public void setHOUR_x(int HOUR_x) {
        this.HOUR_x = HOUR_x;
    }

    public int getMINUTE_x() {
        return MINUTE_x;
    }

    public void setMINUTE_x(int MINUTE_x) {
        this.MINUTE_x = MINUTE_x;
    }

    public String getVALUE() {
        return VALUE;
    }

    public void setVALUE(String VALUE) {
        this.VALUE = VALUE;
    }

    public String getDESCRIPTIOM() {
        return DESCRIPTION;
    }

    public void setDESCRIPTIOM(String DESCRIPTIOM) {
        this.DESCRIPTION = DESCRIPTIOM;
    }
}
