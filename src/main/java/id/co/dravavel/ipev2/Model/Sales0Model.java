/*
 * Carries one sales document header: site and document number, status, sales date, a reference
 * site and document, shift and operator, a latitude and longitude, the discount, VAT and rounding
 * totals, customer details, and creation and change audit fields. Every field is public and also
 * has a getter and setter, so both routes read and write the same storage. One constructor sets
 * only SALES_DOC_NO and the other sets nothing, so the remaining fields stay null until filled.
 */
package id.co.dravavel.ipev2.Model;

import java.sql.Timestamp;

public class Sales0Model {
    /**
     * Starts from a document number; all other fields stay null. The number is not checked, and
     * the setter or the public field can still replace it later.
     */
    public Sales0Model(String sales_doc_no) {
        SALES_DOC_NO = sales_doc_no;
    }

    /**
     * No-arg constructor for Jackson, which maps server rows into this class.
     */
    public Sales0Model() {
    }
    /**
     * Apart from SALES_DATE, every column is a String, including the money totals, coordinates and
     * audit datetimes. This class therefore does no arithmetic, parsing or formatting; any
     * conversion is up to the code that fills or reads it.
     */
    public String SITE_CODE, SALES_DOC_NO,SALES_STATUS,REF_SITE_CODE,REF_DOC_NO, SHIFT_NO,OPERATOR_ID, LATITUDE, LONGITUDE, TOTAL_DISCOUNT_AMOUNT, TOTAL_BEFORE_DISC, TOTAL_AFTER_DISC, TOTAL_VAT, TOTAL_AFTER_VAT, ROUNDING, CUSTOMER_CODE,CUSTOMER_NAME,TNKB,CUSTOMER_HP,CREATION_USER_ID,CHANGE_USER_ID, CREATION_DATETIME, CHANGE_DATETIME;
    /**
     * SALES_DATE is the one Timestamp field and it is held by reference, so changes to the object
     * returned by getSALES_DATE show up in this record.
     */
    public Timestamp SALES_DATE;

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

    public String getSALES_STATUS() {
        return SALES_STATUS;
    }

    public void setSALES_STATUS(String SALES_STATUS) {
        this.SALES_STATUS = SALES_STATUS;
    }
    public Timestamp getSALES_DATE() {
        return SALES_DATE;
    }

    public void setSALES_DATE(Timestamp SALES_DATE) {
        this.SALES_DATE = SALES_DATE;
    }

    public String getREF_SITE_CODE() {
        return REF_SITE_CODE;
    }

    public void setREF_SITE_CODE(String REF_SITE_CODE) {
        this.REF_SITE_CODE = REF_SITE_CODE;
    }

    public String getREF_DOC_NO() {
        return REF_DOC_NO;
    }

    public void setREF_DOC_NO(String REF_DOC_NO) {
        this.REF_DOC_NO = REF_DOC_NO;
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

    /**
     * LONGITUDE and LATITUDE are separate Strings with no range or pairing check, so either can be
     * set without the other.
     */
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

    /**
     * The total fields are stored independently of each other. Nothing here derives
     * TOTAL_AFTER_DISC, TOTAL_AFTER_VAT or any other total from the rest, so each must be set on
     * its own.
     */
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

    /**
     * ROUNDING is a String like the totals; it is returned as stored and never applied to any
     * total here.
     */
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
    public String getCREATION_USER_ID() {
        return CREATION_USER_ID;
    }

    public void setCREATION_USER_ID(String CREATION_USER_ID) {
        this.CREATION_USER_ID = CREATION_USER_ID;
    }

    /**
     * CREATION_DATETIME and CHANGE_DATETIME are Strings here, while Promo1Model and OpeXModel use
     * Timestamp for the same names, so values moved between these models need converting.
     */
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
