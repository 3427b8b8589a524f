/*
 * Holds one item movement at a site, tied to a referenced document by movement type, document
 * number and document date, with the moved quantity and the creating user and time. Fields are
 * public with getters and setters that only read or assign.
 */
package id.co.dravavel.ipev2.Model;

import java.sql.Timestamp;

public class StockMovementModel {
    public String SITE_CODE;
    public String REF_MOVEMENT_TYPE;
    public String REF_DOC_NO;
    /**
     * REF_DOC_DATE is a String, unlike the Timestamp audit fields, so its format is whatever the
     * writer used; nothing here parses or checks it.
     */
    public String REF_DOC_DATE;
    public String ITEM_CODE;
    /**
     * QUANTITY is unchecked text that callers parse themselves.
     */
    public String QUANTITY;
    public String CREATION_USER_ID;
    public Timestamp CREATION_DATETIME;

    public String getSITE_CODE() {
        return SITE_CODE;
    }

    public void setSITE_CODE(String SITE_CODE) {
        this.SITE_CODE = SITE_CODE;
    }

    public String getREF_MOVEMENT_TYPE() {
        return REF_MOVEMENT_TYPE;
    }

    public void setREF_MOVEMENT_TYPE(String REF_MOVEMENT_TYPE) {
        this.REF_MOVEMENT_TYPE = REF_MOVEMENT_TYPE;
    }

    public String getREF_DOC_NO() {
        return REF_DOC_NO;
    }

    public void setREF_DOC_NO(String REF_DOC_NO) {
        this.REF_DOC_NO = REF_DOC_NO;
    }

    public String getREF_DOC_DATE() {
        return REF_DOC_DATE;
    }

    public void setREF_DOC_DATE(String REF_DOC_DATE) {
        this.REF_DOC_DATE = REF_DOC_DATE;
    }

    public String getITEM_CODE() {
        return ITEM_CODE;
    }

    public void setITEM_CODE(String ITEM_CODE) {
        this.ITEM_CODE = ITEM_CODE;
    }

    public String getQUANTITY() {
        return QUANTITY;
    }

    public void setQUANTITY(String QUANTITY) {
        this.QUANTITY = QUANTITY;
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
}
