/*
 * Holds the header of one stock taking at a site: document number, status, date and
 * STOCKTAKING_PIC, plus who created and last changed it and when. Fields are public with getters
 * and setters that only read or assign, so nothing is validated.
 */
package id.co.dravavel.ipev2.Model;

import java.sql.Timestamp;

public class StockTakingModel0 {
    public String SITE_CODE;
    public String STOCKTAKING_DOC_NO;
    /**
     * STOCKTAKING_STATUS is free text here; the allowed values, and the order in which they
     * change, are kept by the code that sets them.
     */
    public String STOCKTAKING_STATUS;
    /**
     * STOCKTAKING_DATE is a String, separate from the Timestamp audit fields, so its format is the
     * writer's and is never checked here.
     */
    public String STOCKTAKING_DATE;
    public String STOCKTAKING_PIC;
    public String CREATION_USER_ID;
    public Timestamp CREATION_DATETIME;
    public String CHANGE_USER_ID;
    /**
     * The change fields stay null until the record is changed and they are set.
     */
    public Timestamp CHANGE_DATETIME;

    public String getSITE_CODE() {
        return SITE_CODE;
    }

    public void setSITE_CODE(String SITE_CODE) {
        this.SITE_CODE = SITE_CODE;
    }

    public String getSTOCKTAKING_DOC_NO() {
        return STOCKTAKING_DOC_NO;
    }

    public void setSTOCKTAKING_DOC_NO(String STOCKTAKING_DOC_NO) {
        this.STOCKTAKING_DOC_NO = STOCKTAKING_DOC_NO;
    }

    public String getSTOCKTAKING_STATUS() {
        return STOCKTAKING_STATUS;
    }

    public void setSTOCKTAKING_STATUS(String STOCKTAKING_STATUS) {
        this.STOCKTAKING_STATUS = STOCKTAKING_STATUS;
    }

    public String getSTOCKTAKING_DATE() {
        return STOCKTAKING_DATE;
    }

    public void setSTOCKTAKING_DATE(String STOCKTAKING_DATE) {
        this.STOCKTAKING_DATE = STOCKTAKING_DATE;
    }

    public String getSTOCKTAKING_PIC() {
        return STOCKTAKING_PIC;
    }

    public void setSTOCKTAKING_PIC(String STOCKTAKING_PIC) {
        this.STOCKTAKING_PIC = STOCKTAKING_PIC;
    }

    public String getCREATION_USER_ID() {
        return CREATION_USER_ID;
    }

    public void setCREATION_USER_ID(String CREATION_USER_ID) {
        this.CREATION_USER_ID = CREATION_USER_ID;
    }

    public Timestamp getCREATION_DATETIME() {
        return CREATION_DATETIME;
    }

    public void setCREATION_DATETIME(Timestamp CREATION_DATETIME) {
        this.CREATION_DATETIME = CREATION_DATETIME;
    }

    public String getCHANGE_USER_ID() {
        return CHANGE_USER_ID;
    }

    public void setCHANGE_USER_ID(String CHANGE_USER_ID) {
        this.CHANGE_USER_ID = CHANGE_USER_ID;
    }

    public Timestamp getCHANGE_DATETIME() {
        return CHANGE_DATETIME;
    }

    public void setCHANGE_DATETIME(Timestamp CHANGE_DATETIME) {
        this.CHANGE_DATETIME = CHANGE_DATETIME;
    }
}
