/*
 * Holds the stock of one item at one site: current and on-hold stock, plus who created and last
 * changed the record and when. Fields are public with getters and setters that only read or
 * assign.
 */
package id.co.dravavel.ipev2.Model;

import java.sql.Timestamp;

public class StockCurrentModel {
    public String SITE_CODE;
    public String ITEM_CODE;
    /**
     * Both stock figures are Strings, so comparing or adding them needs a parse by the caller; as
     * text, "9" compares greater than "12".
     */
    public String CURRENT_STOCK;
    public String ONHOLD_STOCK;
    public String CREATION_USER_ID;
    public Timestamp CREATION_DATETIME;
    public String CHANGE_USER_ID;
    /**
     * The change fields stay null until a setter or a direct write fills them.
     */
    public Timestamp CHANGE_DATETIME;

    public String getSITE_CODE() {
        return SITE_CODE;
    }

    public void setSITE_CODE(String SITE_CODE) {
        this.SITE_CODE = SITE_CODE;
    }

    public String getITEM_CODE() {
        return ITEM_CODE;
    }

    public void setITEM_CODE(String ITEM_CODE) {
        this.ITEM_CODE = ITEM_CODE;
    }

    public String getCURRENT_STOCK() {
        return CURRENT_STOCK;
    }

    public void setCURRENT_STOCK(String CURRENT_STOCK) {
        this.CURRENT_STOCK = CURRENT_STOCK;
    }

    public String getONHOLD_STOCK() {
        return ONHOLD_STOCK;
    }

    public void setONHOLD_STOCK(String ONHOLD_STOCK) {
        this.ONHOLD_STOCK = ONHOLD_STOCK;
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
