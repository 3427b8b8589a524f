/*
 * Holds one requirement row that pairs PROMO_CODE with ITEM_CODE_REQUIRED and QTY_REQUIRED, plus
 * status and audit fields, in public fields with plain accessors and no validation.
 */
package id.co.dravavel.ipev2.Model;

import java.sql.Timestamp;

public class PromoSyaratModel {
    public String RECORD_STATUS;
    public String PROMO_CODE;
    /**
     * Nothing here prevents two objects with the same PROMO_CODE and item, or an item code that is
     * null or empty.
     */
    public String ITEM_CODE_REQUIRED;
    /**
     * QTY_REQUIRED is text: a value like "2" must be parsed before use, and a non-numeric or
     * negative value is accepted here without complaint.
     */
    public String QTY_REQUIRED;
    public String CREATION_USER_ID;
    /**
     * The setters store the given Timestamp objects, not copies, and leave the change fields
     * unrelated to the creation fields.
     */
    public Timestamp CREATION_DATETIME;
    public String CHANGE_USER_ID;
    public Timestamp CHANGE_DATETIME;

    public String getRECORD_STATUS() {
        return RECORD_STATUS;
    }

    public void setRECORD_STATUS(String RECORD_STATUS) {
        this.RECORD_STATUS = RECORD_STATUS;
    }

    public String getPROMO_CODE() {
        return PROMO_CODE;
    }

    public void setPROMO_CODE(String PROMO_CODE) {
        this.PROMO_CODE = PROMO_CODE;
    }

    public String getITEM_CODE_REQUIRED() {
        return ITEM_CODE_REQUIRED;
    }

    public void setITEM_CODE_REQUIRED(String ITEM_CODE_REQUIRED) {
        this.ITEM_CODE_REQUIRED = ITEM_CODE_REQUIRED;
    }

    public String getQTY_REQUIRED() {
        return QTY_REQUIRED;
    }

    public void setQTY_REQUIRED(String QTY_REQUIRED) {
        this.QTY_REQUIRED = QTY_REQUIRED;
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
