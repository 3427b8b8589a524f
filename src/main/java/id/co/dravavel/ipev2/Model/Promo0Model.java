/*
 * Carries one promotion record as fourteen public fields with plain getters and setters; there is
 * no validation, and every field is null until set. Amounts, flags and codes are all kept as text,
 * while the four date fields are java.sql.Timestamp.
 */
package id.co.dravavel.ipev2.Model;

import java.sql.Timestamp;

public class Promo0Model {
    public String RECORD_STATUS;
    /**
     * PROMO_CODE is also a field of PromoSiteModel and PromoSyaratModel; no link between them is
     * enforced here.
     */
    public String PROMO_CODE;
    public String PROMO_TYPE;
    public String PROMO_DESCRIPTION;
    /**
     * Nothing here keeps START_DATE at or before END_DATE, and the setters store the caller's
     * Timestamp objects themselves, so later changes to them show through.
     */
    public Timestamp START_DATE;
    public Timestamp END_DATE;
    /**
     * MINIMUM_AMOUNT is text; compared as text, "900" would rank above "1000", so it must be
     * parsed before any amount check.
     */
    public String MINIMUM_AMOUNT;
    /**
     * VOUCHER_REQUIRED is a text flag, not a boolean, and its allowed values are not defined here.
     */
    public String VOUCHER_REQUIRED;
    /**
     * PromoVoucherModel has a field of the same name; nothing in either class links the two.
     */
    public String VOUCHER_PREFIX;
    /**
     * SYARAT_BUNDLED is held as text and not checked.
     */
    public String SYARAT_BUNDLED;
    public String CREATION_USER_ID;
    public Timestamp CREATION_DATETIME;
    public String CHANGE_USER_ID;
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

    public String getPROMO_TYPE() {
        return PROMO_TYPE;
    }

    public void setPROMO_TYPE(String PROMO_TYPE) {
        this.PROMO_TYPE = PROMO_TYPE;
    }

    public String getPROMO_DESCRIPTION() {
        return PROMO_DESCRIPTION;
    }

    public void setPROMO_DESCRIPTION(String PROMO_DESCRIPTION) {
        this.PROMO_DESCRIPTION = PROMO_DESCRIPTION;
    }

    public Timestamp getSTART_DATE() {
        return START_DATE;
    }

    public void setSTART_DATE(Timestamp START_DATE) {
        this.START_DATE = START_DATE;
    }

    public Timestamp getEND_DATE() {
        return END_DATE;
    }

    public void setEND_DATE(Timestamp END_DATE) {
        this.END_DATE = END_DATE;
    }

    public String getMINIMUM_AMOUNT() {
        return MINIMUM_AMOUNT;
    }

    public void setMINIMUM_AMOUNT(String MINIMUM_AMOUNT) {
        this.MINIMUM_AMOUNT = MINIMUM_AMOUNT;
    }

    public String getVOUCHER_REQUIRED() {
        return VOUCHER_REQUIRED;
    }

    public void setVOUCHER_REQUIRED(String VOUCHER_REQUIRED) {
        this.VOUCHER_REQUIRED = VOUCHER_REQUIRED;
    }

    public String getVOUCHER_PREFIX() {
        return VOUCHER_PREFIX;
    }

    public void setVOUCHER_PREFIX(String VOUCHER_PREFIX) {
        this.VOUCHER_PREFIX = VOUCHER_PREFIX;
    }

    public String getSYARAT_BUNDLED() {
        return SYARAT_BUNDLED;
    }

    public void setSYARAT_BUNDLED(String SYARAT_BUNDLED) {
        this.SYARAT_BUNDLED = SYARAT_BUNDLED;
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
