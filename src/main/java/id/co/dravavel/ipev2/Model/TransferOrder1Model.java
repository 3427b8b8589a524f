/*
 * Holds one record of String values: HO_COMPANY_CODE, HO_TO_DOC_NO, a SEQUENCE, an item code, a
 * unit price, TO_QUANTITY, and creation and change user ids and times. All fields are public, and
 * each getter and setter passes its value through unchanged.
 */
package id.co.dravavel.ipev2.Model;

public class TransferOrder1Model {
    public String HO_COMPANY_CODE;
    public String HO_TO_DOC_NO;
    /**
     * SEQUENCE is text, so sorting by it compares characters, not numbers. With String.compareTo,
     * "10" sorts before "9".
     */
    public String SEQUENCE;
    public String ITEM_CODE;
    /**
     * Price and quantity are text too, so any arithmetic must parse them first, and parsing fails
     * on null or non-numeric text. For example, new BigDecimal("12.50") times new BigDecimal("4")
     * gives 50.00.
     */
    public String UNIT_PRICE;
    public String TO_QUANTITY;
    public String CREATION_USER_ID;
    public String CREATION_DATETIME;
    public String CHANGE_USER_ID;
    public String CHANGE_DATETIME;

    public String getHO_COMPANY_CODE() {
        return HO_COMPANY_CODE;
    }

    public void setHO_COMPANY_CODE(String HO_COMPANY_CODE) {
        this.HO_COMPANY_CODE = HO_COMPANY_CODE;
    }

    public String getHO_TO_DOC_NO() {
        return HO_TO_DOC_NO;
    }

    public void setHO_TO_DOC_NO(String HO_TO_DOC_NO) {
        this.HO_TO_DOC_NO = HO_TO_DOC_NO;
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

    public String getTO_QUANTITY() {
        return TO_QUANTITY;
    }

    public void setTO_QUANTITY(String TO_QUANTITY) {
        this.TO_QUANTITY = TO_QUANTITY;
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

}
