/*
 * Holds one item's stock for a site and period: period year and month, item code, beginning stock
 * and on-hold stock, plus the creating user and time. Fields are public with getters and setters
 * that only read or assign, and there are no change-audit fields.
 */
package id.co.dravavel.ipev2.Model;

import java.sql.Timestamp;

public class StockHistoryModel {
    public String SITE_CODE;
    public String PERIOD_YEAR;
    /**
     * PERIOD_YEAR and PERIOD_MONTH are separate Strings. Any period key or date built from them,
     * and whether a month is zero-padded, is up to callers.
     */
    public String PERIOD_MONTH;
    public String ITEM_CODE;
    /**
     * The stock values are text too and need parsing before any arithmetic.
     */
    public String BEGINNING_STOCK;
    public String ONHOLD_STOCK;
    public String CREATION_USER_ID;
    public Timestamp CREATION_DATETIME;

    public String getSITE_CODE() {
        return SITE_CODE;
    }

    public void setSITE_CODE(String SITE_CODE) {
        this.SITE_CODE = SITE_CODE;
    }

    public String getPERIOD_YEAR() {
        return PERIOD_YEAR;
    }

    public void setPERIOD_YEAR(String PERIOD_YEAR) {
        this.PERIOD_YEAR = PERIOD_YEAR;
    }

    public String getPERIOD_MONTH() {
        return PERIOD_MONTH;
    }

    public void setPERIOD_MONTH(String PERIOD_MONTH) {
        this.PERIOD_MONTH = PERIOD_MONTH;
    }

    public String getITEM_CODE() {
        return ITEM_CODE;
    }

    public void setITEM_CODE(String ITEM_CODE) {
        this.ITEM_CODE = ITEM_CODE;
    }

    public String getBEGINNING_STOCK() {
        return BEGINNING_STOCK;
    }

    public void setBEGINNING_STOCK(String BEGINNING_STOCK) {
        this.BEGINNING_STOCK = BEGINNING_STOCK;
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
}
