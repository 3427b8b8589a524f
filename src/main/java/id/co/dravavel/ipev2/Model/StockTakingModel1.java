/*
 * Holds site code, stock taking document number, sequence, item code, system and found quantities
 * for normal and damaged stock, and audit stamps, all as public fields with getters and setters
 * that only read or assign.
 */
package id.co.dravavel.ipev2.Model;

import java.sql.Timestamp;

public class StockTakingModel1 {
    public String SITE_CODE;
    public String STOCKTAKING_DOC_NO;
    /**
     * SEQUENCE is a String here, unlike the Integer in ShiftPhotoModel, so ordering by it is
     * textual: "10" sorts before "2" unless the values share a padded width.
     */
    public String SEQUENCE;
    public String ITEM_CODE;
    /**
     * All four quantities are Strings, so any text, including non-numeric or null, is accepted.
     * Comparing a system quantity with a found one needs parsing first: new
     * BigDecimal("12").subtract(new BigDecimal("10")) gives 2, but the strings themselves cannot
     * be subtracted.
     */
    public String SYSTEM_NORMAL_QTY;
    public String SYSTEM_DAMAGE_QTY;
    public String FOUND_NORMAL_QTY;
    public String FOUND_DAMAGE_QTY;
    /**
     * Each audit stamp is a mutable Timestamp that its getter returns by reference, so changes to
     * a returned value reach this object.
     */
    public String CREATION_USER_ID;
    public Timestamp CREATION_DATETIME;
    public String CHANGE_USER_ID;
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

    public String getSYSTEM_NORMAL_QTY() {
        return SYSTEM_NORMAL_QTY;
    }

    public void setSYSTEM_NORMAL_QTY(String SYSTEM_NORMAL_QTY) {
        this.SYSTEM_NORMAL_QTY = SYSTEM_NORMAL_QTY;
    }

    public String getSYSTEM_DAMAGE_QTY() {
        return SYSTEM_DAMAGE_QTY;
    }

    public void setSYSTEM_DAMAGE_QTY(String SYSTEM_DAMAGE_QTY) {
        this.SYSTEM_DAMAGE_QTY = SYSTEM_DAMAGE_QTY;
    }

    public String getFOUND_NORMAL_QTY() {
        return FOUND_NORMAL_QTY;
    }

    public void setFOUND_NORMAL_QTY(String FOUND_NORMAL_QTY) {
        this.FOUND_NORMAL_QTY = FOUND_NORMAL_QTY;
    }

    public String getFOUND_DAMAGE_QTY() {
        return FOUND_DAMAGE_QTY;
    }

    public void setFOUND_DAMAGE_QTY(String FOUND_DAMAGE_QTY) {
        this.FOUND_DAMAGE_QTY = FOUND_DAMAGE_QTY;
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
