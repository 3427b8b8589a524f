/*
 * Holds one line of a goods return as a plain data carrier, with public fields mirrored by getters
 * and setters that read or write them directly. Every value is a String that the class never
 * parses or checks, including SEQUENCE, the quantities, prices and discounts, and no amount is
 * computed from another. A new instance, made through the implicit no-argument constructor, has
 * all fields null.
 */
package id.co.dravavel.ipev2.Model;

public class GoodsReturn1Model {

    /**
     * SITE_CODE and REF_DOC_NO have the same names as in GoodsReturn0Model; nothing here checks
     * that they match a header record.
     */
    public String SITE_CODE;
    public String REF_DOC_NO;
    /**
     * If lines are ordered by this String, natural String order puts "10" before "9", so parse it
     * first to get numeric order.
     */
    public String SEQUENCE;
    public String ITEM_CODE;
    public String UNIT_PRICE;
    /**
     * REF_QUANTITY and RECEIVED_QUANTITY are stored separately and never compared, so a received
     * amount above or below the reference amount is accepted as set.
     */
    public String REF_QUANTITY;
    public String RECEIVED_QUANTITY;
    /**
     * The discount and total fields are not derived from UNIT_PRICE, the quantities or
     * DISCOUNT_PERCENT in this class, so whoever sets one must keep the others in line.
     */
    public String DISCOUNT_PERCENT;
    public String DISCOUNT_AMOUNT_UNIT;
    public String TOTAL_DISCOUNT_AMOUNT;
    public String TOTAL_BEFORE_DISC;
    public String TOTAL_AFTER_DISC;
    public String CURRENT_FUEL_STOCK;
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

    public String getREF_DOC_NO() {
        return REF_DOC_NO;
    }

    public void setREF_DOC_NO(String REF_DOC_NO) {
        this.REF_DOC_NO = REF_DOC_NO;
    }

    public String getSEQUENCE() {
        return SEQUENCE;
    }

    /**
     * Stored verbatim; duplicate or missing sequence values are neither detected nor rejected.
     */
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

    public String getREF_QUANTITY() {
        return REF_QUANTITY;
    }

    public void setREF_QUANTITY(String REF_QUANTITY) {
        this.REF_QUANTITY = REF_QUANTITY;
    }

    public String getRECEIVED_QUANTITY() {
        return RECEIVED_QUANTITY;
    }

    public void setRECEIVED_QUANTITY(String RECEIVED_QUANTITY) {
        this.RECEIVED_QUANTITY = RECEIVED_QUANTITY;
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

    public String getCURRENT_FUEL_STOCK() {
        return CURRENT_FUEL_STOCK;
    }

    public void setCURRENT_FUEL_STOCK(String CURRENT_FUEL_STOCK) {
        this.CURRENT_FUEL_STOCK = CURRENT_FUEL_STOCK;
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
     * Like every setter in this class, this accepts any String, null included, without checks.
     */
    public void setCHANGE_DATETIME(String CHANGE_DATETIME) {
        this.CHANGE_DATETIME = CHANGE_DATETIME;
    }
}
