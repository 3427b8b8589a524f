/*
 * Holds one row of sales line data as plain strings, each field reachable both directly and
 * through a matching getter and setter pair. No method computes, converts or checks anything, so
 * every value comes back exactly as it was stored, and an unset field reads as null. The same
 * item, price, quantity, discount, voucher and audit fields appear in SalesReturn1Model, while
 * ITEM_NAME and STOCK exist only here.
 */
package id.co.dravavel.ipev2.Model;

public class Sales1Model {

    /**
     * Fields are public, so code can write them without going through the setters; both routes
     * change the same storage.
     */
    public String SITE_CODE;
    public String SALES_DOC_NO;
    public String SEQUENCE;
    public String ITEM_CODE;
    /**
     * Price, quantity, percentage and amounts are text, so a caller doing arithmetic has to parse
     * them and deal with null, blank or non-numeric values itself.
     */
    public String UNIT_PRICE;
    public String QUANTITY;
    public String DISCOUNT_PERCENT;
    public String DISCOUNT_AMOUNT_UNIT;
    public String TOTAL_DISCOUNT_AMOUNT;
    public String TOTAL_BEFORE_DISC;
    /**
     * Nothing here derives this total from TOTAL_BEFORE_DISC and TOTAL_DISCOUNT_AMOUNT; setting
     * any one of them leaves the others unchanged.
     */
    public String TOTAL_AFTER_DISC;
    public String VOUCHER_NUMBER;
    public String CREATION_USER_ID;
    /**
     * Date-times are kept as unparsed strings in whatever format the caller supplies.
     */
    public String CREATION_DATETIME;
    public String CHANGE_USER_ID;
    public String CHANGE_DATETIME;

    /**
     * ITEM_NAME and STOCK sit apart from the other fields and have no counterpart in
     * SalesReturn1Model, so code copying a sales line into a return line has nowhere to put them
     * there.
     */
    public String ITEM_NAME;
    public String STOCK;

    public String getSITE_CODE() {
        return SITE_CODE;
    }

    public void setSITE_CODE(String SITE_CODE) {
        this.SITE_CODE = SITE_CODE;
    }

    public String getSALES_DOC_NO() {
        return SALES_DOC_NO;
    }

    public void setSALES_DOC_NO(String SALES_DOC_NO) {
        this.SALES_DOC_NO = SALES_DOC_NO;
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

    public String getUNIT_PRICE() {
        return UNIT_PRICE;
    }

    public void setUNIT_PRICE(String UNIT_PRICE) {
        this.UNIT_PRICE = UNIT_PRICE;
    }

    public String getQUANTITY() {
        return QUANTITY;
    }

    public void setQUANTITY(String QUANTITY) {
        this.QUANTITY = QUANTITY;
    }

    public String getDISCOUNT_PERCENT() {
        return DISCOUNT_PERCENT;
    }

    public void setDISCOUNT_PERCENT(String DISCOUNT_PERCENT) {
        this.DISCOUNT_PERCENT = DISCOUNT_PERCENT;
    }

    public String getDISCOUNT_AMOUNT_UNIT() {
        return DISCOUNT_AMOUNT_UNIT;
    }

    public void setDISCOUNT_AMOUNT_UNIT(String DISCOUNT_AMOUNT_UNIT) {
        this.DISCOUNT_AMOUNT_UNIT = DISCOUNT_AMOUNT_UNIT;
    }

    public String getTOTAL_DISCOUNT_AMOUNT() {
        return TOTAL_DISCOUNT_AMOUNT;
    }

    public void setTOTAL_DISCOUNT_AMOUNT(String TOTAL_DISCOUNT_AMOUNT) {
        this.TOTAL_DISCOUNT_AMOUNT = TOTAL_DISCOUNT_AMOUNT;
    }

    public String getTOTAL_BEFORE_DISC() {
        return TOTAL_BEFORE_DISC;
    }

    public void setTOTAL_BEFORE_DISC(String TOTAL_BEFORE_DISC) {
        this.TOTAL_BEFORE_DISC = TOTAL_BEFORE_DISC;
    }

    public String getTOTAL_AFTER_DISC() {
        return TOTAL_AFTER_DISC;
    }

    public void setTOTAL_AFTER_DISC(String TOTAL_AFTER_DISC) {
        this.TOTAL_AFTER_DISC = TOTAL_AFTER_DISC;
    }

    public String getVOUCHER_NUMBER() {
        return VOUCHER_NUMBER;
    }

    public void setVOUCHER_NUMBER(String VOUCHER_NUMBER) {
        this.VOUCHER_NUMBER = VOUCHER_NUMBER;
    }

    public String getCREATION_USER_ID() {
        return CREATION_USER_ID;
    }

    public void setCREATION_USER_ID(String CREATION_USER_ID) {
        this.CREATION_USER_ID = CREATION_USER_ID;
    }

    public String getCREATION_DATETIME() {
        return CREATION_DATETIME;
    }

    public void setCREATION_DATETIME(String CREATION_DATETIME) {
        this.CREATION_DATETIME = CREATION_DATETIME;
    }

    public String getCHANGE_USER_ID() {
        return CHANGE_USER_ID;
    }

    public void setCHANGE_USER_ID(String CHANGE_USER_ID) {
        this.CHANGE_USER_ID = CHANGE_USER_ID;
    }

    public String getCHANGE_DATETIME() {
        return CHANGE_DATETIME;
    }

    public void setCHANGE_DATETIME(String CHANGE_DATETIME) {
        this.CHANGE_DATETIME = CHANGE_DATETIME;
    }

    public String getITEM_NAME() {
        return ITEM_NAME;
    }

    public void setITEM_NAME(String ITEM_NAME) {
        this.ITEM_NAME = ITEM_NAME;
    }

    public String getSTOCK() {
        return STOCK;
    }

    /**
     * Like every setter here, it stores the reference as given, with no trimming, validation or
     * null check.
     */
    public void setSTOCK(String STOCK) {
        this.STOCK = STOCK;
    }
}
