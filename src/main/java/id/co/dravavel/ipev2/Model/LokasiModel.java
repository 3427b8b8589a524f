/*
 * Holds one record: an ALARM_ID, a VARIABLE, an hour and minute pair, a VALUE and a DESCRIPTION,
 * each with a getter and setter. It implements Serializable and every field is an int or a String,
 * so a whole instance can go through Java serialization.
 */
package id.co.dravavel.ipev2.Model;

import java.io.Serializable;

public class LokasiModel implements Serializable {

    private int ALARM_ID,HOUR_x,MINUTE_x;
    private String VARIABLE,VALUE,DESCRIPTION;

    public LokasiModel(int ALARM_ID, String VARIABLE, int HOUR_x, int MINUTE_x, String VALUE, String DESCRIPTION) {
        this.ALARM_ID = ALARM_ID;
        this.VARIABLE = VARIABLE;
        this.HOUR_x = HOUR_x;
        this.MINUTE_x = MINUTE_x;
        this.VALUE = VALUE;
        this.DESCRIPTION = DESCRIPTION;
    }


    /**
     * Use this constructor for records without an id or VARIABLE. ALARM_ID keeps the int default 0
     * and VARIABLE stays null until the setters fill them.
     */
    public LokasiModel(int HOUR_x, int MINUTE_x, String VALUE, String DESCRIPTION) {
        this.HOUR_x = HOUR_x;
        this.MINUTE_x = MINUTE_x;
        this.VALUE = VALUE;
        this.DESCRIPTION = DESCRIPTION;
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

    /**
     * HOUR_x and MINUTE_x are stored exactly as given; no constructor or setter checks their
     * range.
     */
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

    /**
     * DESCRIPTION is read and written only through the accessor pair spelled getDESCRIPTIOM and
     * setDESCRIPTIOM, so callers and any name-based mapping must use that spelling.
     */
    public String getDESCRIPTIOM() {
        return DESCRIPTION;
    }

    public void setDESCRIPTIOM(String DESCRIPTIOM) {
        this.DESCRIPTION = DESCRIPTIOM;
    }
}
