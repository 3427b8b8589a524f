/*
 * Holds the header data of one sales return as plain strings: the return's document number, status
 * and date, the sales document it points to, shift and operator, location, money totals, customer
 * details, remarks and audit stamps. Every field is public and also has a getter and setter that
 * simply read or replace it, with no conversion or validation, and unset fields read as null.
 * Return lines are carried in SalesReturn1Model, and the only tie between the two is that both
 * hold SITE_CODE and SALES_RETURN_DOC_NO fields; nothing here links them or sums line values into
 * these totals.
 */
package id.co.dravavel.ipev2.Model;

public class SalesReturn0Model {

    public String SITE_CODE;
    public String SALES_RETURN_DOC_NO;
    /**
     * The status is free text; no set of allowed values or order of transitions is enforced here.
     */
    public String SALES_RETURN_STATUS;
    public String SALES_RETURN_DATE;
    /**
     * SALES_DOC_NO is stored alongside the return's own number without any check that such a sales
     * document exists.
     */
    public String SALES_DOC_NO;
    public String SHIFT_NO;
    public String OPERATOR_ID;
    /**
     * Longitude and latitude are strings with no range or format check, so a swapped pair or an
     * empty value is stored as is.
     */
    public String LONGITUDE;
    public String LATITUDE;
    /**
     * The money fields and ROUNDING are independent strings; changing one does not recompute
     * TOTAL_AFTER_VAT or any other total, and each keeps whatever value was last set.
     */
    public String TOTAL_DISCOUNT_AMOUNT;
    public String TOTAL_BEFORE_DISC;
    public String TOTAL_AFTER_DISC;
    public String TOTAL_VAT;
    public String TOTAL_AFTER_VAT;
    public String ROUNDING;
    /**
     * Customer fields may be left null, as nothing in this class requires them.
     */
    public String CUSTOMER_CODE;
    public String CUSTOMER_NAME;
    public String TNKB;
    public String CUSTOMER_HP;
    public String REMARKS;
    /**
     * Audit fields are not filled automatically; creation and change user and date-time stay null
     * until a caller sets them.
     */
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

    public String getSALES_RETURN_STATUS() {
        return SALES_RETURN_STATUS;
    }

    public void setSALES_RETURN_STATUS(String SALES_RETURN_STATUS) {
        this.SALES_RETURN_STATUS = SALES_RETURN_STATUS;
    }

    public String getSALES_RETURN_DATE() {
        return SALES_RETURN_DATE;
    }

    public void setSALES_RETURN_DATE(String SALES_RETURN_DATE) {
        this.SALES_RETURN_DATE = SALES_RETURN_DATE;
    }

    public String getSALES_DOC_NO() {
        return SALES_DOC_NO;
    }

    public void setSALES_DOC_NO(String SALES_DOC_NO) {
        this.SALES_DOC_NO = SALES_DOC_NO;
    }

    public String getSHIFT_NO() {
        return SHIFT_NO;
    }

    public void setSHIFT_NO(String SHIFT_NO) {
        this.SHIFT_NO = SHIFT_NO;
    }

    public String getOPERATOR_ID() {
        return OPERATOR_ID;
    }

    public void setOPERATOR_ID(String OPERATOR_ID) {
        this.OPERATOR_ID = OPERATOR_ID;
    }

    public String getLONGITUDE() {
        return LONGITUDE;
    }

    public void setLONGITUDE(String LONGITUDE) {
        this.LONGITUDE = LONGITUDE;
    }

    public String getLATITUDE() {
        return LATITUDE;
    }

    public void setLATITUDE(String LATITUDE) {
        this.LATITUDE = LATITUDE;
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

    public String getTOTAL_VAT() {
        return TOTAL_VAT;
    }

    public void setTOTAL_VAT(String TOTAL_VAT) {
        this.TOTAL_VAT = TOTAL_VAT;
    }

    public String getTOTAL_AFTER_VAT() {
        return TOTAL_AFTER_VAT;
    }

    public void setTOTAL_AFTER_VAT(String TOTAL_AFTER_VAT) {
        this.TOTAL_AFTER_VAT = TOTAL_AFTER_VAT;
    }

    public String getROUNDING() {
        return ROUNDING;
    }

    public void setROUNDING(String ROUNDING) {
        this.ROUNDING = ROUNDING;
    }

    public String getCUSTOMER_CODE() {
        return CUSTOMER_CODE;
    }

    public void setCUSTOMER_CODE(String CUSTOMER_CODE) {
        this.CUSTOMER_CODE = CUSTOMER_CODE;
    }

    public String getCUSTOMER_NAME() {
        return CUSTOMER_NAME;
    }

    public void setCUSTOMER_NAME(String CUSTOMER_NAME) {
        this.CUSTOMER_NAME = CUSTOMER_NAME;
    }

    public String getTNKB() {
        return TNKB;
    }

    public void setTNKB(String TNKB) {
        this.TNKB = TNKB;
    }

    public String getCUSTOMER_HP() {
        return CUSTOMER_HP;
    }

    public void setCUSTOMER_HP(String CUSTOMER_HP) {
        this.CUSTOMER_HP = CUSTOMER_HP;
    }

    public String getREMARKS() {
        return REMARKS;
    }

    public void setREMARKS(String REMARKS) {
        this.REMARKS = REMARKS;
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
     * As with the other setters, passing null clears the field rather than being rejected.
     */
    public void setCHANGE_DATETIME(String CHANGE_DATETIME) {
        this.CHANGE_DATETIME = CHANGE_DATETIME;
    }
}
