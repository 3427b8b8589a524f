/*
 * Describes one discount line linking a PROMO_CODE to an ITEM_CODE, with a DISCOUNT_TYPE, percent
 * and amount, a RECORD_STATUS, and creation and change audit fields. Fields are public and also
 * exposed through getter and setter pairs. With no declared constructor, a new instance has every
 * field null.
 */
package id.co.dravavel.ipev2.Model;

import java.sql.Timestamp;

public class Promo1Model {
    /**
     * DISCOUNT_TYPE, DISCOUNT_PERCENT and DISCOUNT_AMOUNT are independent Strings: nothing here
     * picks between percent and amount by type, parses either value, or clears one when the other
     * is set.
     */
    public String PROMO_CODE, ITEM_CODE,DISCOUNT_TYPE,DISCOUNT_PERCENT,DISCOUNT_AMOUNT,CREATION_USER_ID,CHANGE_USER_ID,RECORD_STATUS ;
    public Timestamp CREATION_DATETIME;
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

    public String getITEM_CODE() {
        return ITEM_CODE;
    }

    public void setITEM_CODE(String ITEM_CODE) {
        this.ITEM_CODE = ITEM_CODE;
    }

    public String getDISCOUNT_TYPE() {
        return DISCOUNT_TYPE;
    }

    public void setDISCOUNT_TYPE(String DISCOUNT_TYPE) {
        this.DISCOUNT_TYPE = DISCOUNT_TYPE;
    }

    public String getDISCOUNT_PERCENT() {
        return DISCOUNT_PERCENT;
    }

    public void setDISCOUNT_PERCENT(String DISCOUNT_PERCENT) {
        this.DISCOUNT_PERCENT = DISCOUNT_PERCENT;
    }

    public String getDISCOUNT_AMOUNT() {
        return DISCOUNT_AMOUNT;
    }

    public void setDISCOUNT_AMOUNT(String DISCOUNT_AMOUNT) {
        this.DISCOUNT_AMOUNT = DISCOUNT_AMOUNT;
    }

    public String getCREATION_USER_ID() {
        return CREATION_USER_ID;
    }

    public void setCREATION_USER_ID(String CREATION_USER_ID) {
        this.CREATION_USER_ID = CREATION_USER_ID;
    }

    /**
     * The audit datetimes are java.sql.Timestamp objects shared by reference with callers, so
     * mutating a returned Timestamp changes this record.
     */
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
