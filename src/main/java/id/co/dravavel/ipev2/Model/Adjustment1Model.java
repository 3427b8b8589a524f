/*
 * Holds one set of values as a mutable holder: every field is public and also has a plain getter
 * and setter, with no checks, conversions or defaults beyond Java's own. No constructor is
 * declared, so a new instance starts with every field null until something sets it. Quantity and
 * sequence values are kept as String, so any arithmetic or ordering on them is left to the caller.
 */
package id.co.dravavel.ipev2.Model;

import java.sql.Timestamp;

public class Adjustment1Model {
    public String SITE_CODE;
    public String STOCKADJ_DOC_NO;

    public String getSITE_CODE() {
        return SITE_CODE;
    }

    public void setSITE_CODE(String SITE_CODE) {
        this.SITE_CODE = SITE_CODE;
    }

    public String getSTOCKADJ_DOC_NO() {
        return STOCKADJ_DOC_NO;
    }

    public void setSTOCKADJ_DOC_NO(String STOCKADJ_DOC_NO) {
        this.STOCKADJ_DOC_NO = STOCKADJ_DOC_NO;
    }

    /**
     * ADJ_SYS_NO and the other fields read by the accessors below are declared at the end of the
     * class. Java resolves instance fields regardless of declaration order, so moving those
     * declarations changes nothing.
     */
    public String getADJ_SYS_NO() {
        return ADJ_SYS_NO;
    }

    public void setADJ_SYS_NO(String ADJ_SYS_NO) {
        this.ADJ_SYS_NO = ADJ_SYS_NO;
    }

    public String getSEQUENCE() {
        return SEQUENCE;
    }

    public void setSEQUENCE(String SEQUENCE) {
        this.SEQUENCE = SEQUENCE;
    }

    public String getITEM_CODE() {
        return ITEM_CODE;
    }

    public void setITEM_CODE(String ITEM_CODE) {
        this.ITEM_CODE = ITEM_CODE;
    }

    /**
     * Returns the quantity as the raw String it was given. A caller needing a number must parse it
     * and handle null or non-numeric text itself.
     */
    public String getADJ_QTY() {
        return ADJ_QTY;
    }

    public void setADJ_QTY(String ADJ_QTY) {
        this.ADJ_QTY = ADJ_QTY;
    }

    public String getREASON() {
        return REASON;
    }

    public void setREASON(String REASON) {
        this.REASON = REASON;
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

    public String ADJ_SYS_NO;
    public String SEQUENCE;
    public String ITEM_CODE;
    public String ADJ_QTY;
    public String REASON;
    public String CREATION_USER_ID;
    public Timestamp CREATION_DATETIME;
    public String CHANGE_USER_ID;
    public Timestamp CHANGE_DATETIME;
}
