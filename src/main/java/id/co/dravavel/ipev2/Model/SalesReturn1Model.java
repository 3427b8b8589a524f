/*
 * Holds one line of a sales return as plain strings, with the same field set as Sales1Model except
 * that SALES_RETURN_DOC_NO replaces SALES_DOC_NO and there is no ITEM_NAME or STOCK. Each getter
 * and setter reads or replaces its public field directly, performing no conversion, validation or
 * calculation, so stored text is returned unchanged and unset fields give null.
 */
package id.co.dravavel.ipev2.Model;

public class SalesReturn1Model {

    public String SITE_CODE;
    /**
     * This field shares its name with the header's SALES_RETURN_DOC_NO in SalesReturn0Model, but
     * nothing in either class links a line to its header.
     */
    public String SALES_RETURN_DOC_NO;
    /**
     * SEQUENCE is a string, so sorting it as text puts "10" before "2"; the class enforces neither
     * numeric content nor uniqueness within a document.
     */
    public String SEQUENCE;
    public String ITEM_CODE;
    public String UNIT_PRICE;
    /**
     * Quantity is stored as text with no sign or range check; a caller needing a number has to
     * parse it.
     */
    public String QUANTITY;
    public String DISCOUNT_PERCENT;
    public String DISCOUNT_AMOUNT_UNIT;
    public String TOTAL_DISCOUNT_AMOUNT;
    public String TOTAL_BEFORE_DISC;
    public String TOTAL_AFTER_DISC;
    /**
     * VOUCHER_NUMBER may stay null, since no setter or constructor requires it.
     */
    public String VOUCHER_NUMBER;
    public String CREATION_USER_ID;
    public String CREATION_DATETIME;
    public String CHANGE_USER_ID;
    public String CHANGE_DATETIME;

    public String getSITE_CODE() {
        return SITE_CODE;
    }

    public void setSITE_CODE(String SITE_CODE) {
        this.SITE_CODE = SITE_CODE;
    }

    public String getSALES_RETURN_DOC_NO() {
        return SALES_RETURN_DOC_NO;
    }

    public void setSALES_RETURN_DOC_NO(String SALES_RETURN_DOC_NO) {
        this.SALES_RETURN_DOC_NO = SALES_RETURN_DOC_NO;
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

    /**
     * Setters store the reference they receive, so a later call simply overwrites the earlier
     * value.
     */
    public void setCHANGE_DATETIME(String CHANGE_DATETIME) {
        this.CHANGE_DATETIME = CHANGE_DATETIME;
    }
}
