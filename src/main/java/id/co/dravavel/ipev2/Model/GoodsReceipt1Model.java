/*
 * Holds one line of a goods receipt: the document number and site it belongs to, a sequence, an
 * item code, a unit price, referenced and received quantities, percentage and per-unit discounts
 * with their totals, a current fuel stock figure, and audit fields. Every field, numbers and
 * date-times included, is a public String with a plain getter and setter. Nothing is parsed,
 * validated or derived, and unset fields are null.
 */
package id.co.dravavel.ipev2.Model;

public class GoodsReceipt1Model {

    /**
     * Quantities, prices and discount figures are kept as text, so no total is recomputed when an
     * input changes; for example, setting RECEIVED_QUANTITY leaves TOTAL_BEFORE_DISC as it was
     * until a caller sets it too.
     */
    public String GR_DOC_NO, SEQUENCE, ITEM_CODE,
            UNIT_PRICE, REF_QUANTITY, RECEIVED_QUANTITY,
            DISCOUNT_PERCENT, DISCOUNT_AMOUNT_UNIT, TOTAL_DISCOUNT_AMOUNT,
            TOTAL_BEFORE_DISC, TOTAL_AFTER_DISC, CURRENT_FUEL_STOCK,
            CREATION_USER_ID, CREATION_DATETIME, CHANGE_USER_ID,
            CHANGE_DATETIME, SITE_CODE;

    public String getSITE_CODE() {
        return SITE_CODE;
    }

    public void setSITE_CODE(String SITE_CODE) {
        this.SITE_CODE = SITE_CODE;
    }

    public String getGR_DOC_NO() {
        return GR_DOC_NO;
    }

    public void setGR_DOC_NO(String GR_DOC_NO) {
        this.GR_DOC_NO = GR_DOC_NO;
    }

    /**
     * SEQUENCE is a String, so ordering lines by it compares text, and "10" sorts before "9";
     * numeric order needs the value parsed first.
     */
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

    /**
     * The fuel stock figure is stored on each line next to the item, and this class links it to no
     * other field.
     */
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

    /**
     * CHANGE_DATETIME is a String here but a Timestamp in GoodsReceipt0Model, so values passed
     * between the two models need converting.
     */
    public String getCHANGE_DATETIME() {
        return CHANGE_DATETIME;
    }

    public void setCHANGE_DATETIME(String CHANGE_DATETIME) {
        this.CHANGE_DATETIME = CHANGE_DATETIME;
    }
}
