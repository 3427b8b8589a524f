/*
 * Holds the header of one goods receipt: its number, status, date, shift and operator, the
 * referenced company, site and document, the trip, supplier, driver and truck, money totals, a
 * location pair and two photos. Values are public fields whose accessors store and return exactly
 * what they are given, with no checks. Amounts such as the totals, VAT and rounding are Strings,
 * so the class never computes them or checks that they add up; whoever fills it decides the
 * arithmetic and number format. Unlike the other date-time fields, CHANGE_DATETIME is a
 * java.sql.Timestamp, so it holds a typed instant, while CREATION_DATETIME and GR_DATE are free
 * text.
 */
package id.co.dravavel.ipev2.Model;

import java.sql.Timestamp;

public class GoodsReceipt0Model {

    /**
     * LATITUDE and LONGITUDE are Strings too, so no range check or numeric parsing happens here,
     * and a value such as an empty string is kept as it is.
     */
    public String GR_DOC_NO, GR_STATUS, TOTAL_DISCOUNT_AMOUNT, TOTAL_BEFORE_DISC,
            TOTAL_AFTER_DISC, TOTAL_VAT, ROUNDING, CREATION_USER_ID,
            CREATION_DATETIME, CHANGE_USER_ID, GR_DATE, SHIFT_NO, OPERATOR_ID,
            REF_COMPANY_CODE, REF_SITE_CODE, SITE_CODE,
            REF_DOC_NO, TRIP_CODE, SUPPLIER_CODE, DRIVER_NAME, TRUCK_TNKB,
            TOTAL_AFTER_VAT, LATITUDE, LONGITUDE;
    /**
     * Because this is a Timestamp rather than text, it can go straight to JDBC Timestamp
     * parameters and be compared as a point in time; null means it has not been set.
     */
    public Timestamp CHANGE_DATETIME;
    /**
     * Both photo arrays are held by reference: the setters keep the caller's array and the getters
     * return that same array, so later writes to those bytes show through here.
     */
    public byte[] PHOTO_DOCUMENT, PHOTO_DRIVER;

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

    public String getGR_STATUS() {
        return GR_STATUS;
    }

    public void setGR_STATUS(String GR_STATUS) {
        this.GR_STATUS = GR_STATUS;
    }

    public String getGR_DATE() {
        return GR_DATE;
    }

    public void setGR_DATE(String GR_DATE) {
        this.GR_DATE = GR_DATE;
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

    public String getREF_COMPANY_CODE() {
        return REF_COMPANY_CODE;
    }

    public void setREF_COMPANY_CODE(String REF_COMPANY_CODE) {
        this.REF_COMPANY_CODE = REF_COMPANY_CODE;
    }

    public String getREF_SITE_CODE() { return REF_SITE_CODE; }

    public void setREF_SITE_CODE(String REF_SITE_CODE) { this.REF_SITE_CODE = REF_SITE_CODE; }

    public String getREF_DOC_NO() {
        return REF_DOC_NO;
    }

    public void setREF_DOC_NO(String REF_DOC_NO) {
        this.REF_DOC_NO = REF_DOC_NO;
    }

    public String getTRIP_CODE() {
        return TRIP_CODE;
    }

    public void setTRIP_CODE(String TRIP_CODE) {
        this.TRIP_CODE = TRIP_CODE;
    }

    public String getSUPPLIER_CODE() {
        return SUPPLIER_CODE;
    }

    public void setSUPPLIER_CODE(String SUPPLIER_CODE) {
        this.SUPPLIER_CODE = SUPPLIER_CODE;
    }

    public String getDRIVER_NAME() {
        return DRIVER_NAME;
    }

    public void setDRIVER_NAME(String DRIVER_NAME) {
        this.DRIVER_NAME = DRIVER_NAME;
    }

    public String getTRUCK_TNKB() {
        return TRUCK_TNKB;
    }

    public void setTRUCK_TNKB(String TRUCK_TNKB) {
        this.TRUCK_TNKB = TRUCK_TNKB;
    }

    public byte[] getPHOTO_DOCUMENT() {
        return PHOTO_DOCUMENT;
    }

    public void setPHOTO_DOCUMENT(byte[] PHOTO_DOCUMENT) {
        this.PHOTO_DOCUMENT = PHOTO_DOCUMENT;
    }

    public byte[] getPHOTO_DRIVER() {
        return PHOTO_DRIVER;
    }

    public void setPHOTO_DRIVER(byte[] PHOTO_DRIVER) {
        this.PHOTO_DRIVER = PHOTO_DRIVER;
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

    /**
     * TOTAL_DISCOUNT_AMOUNT, TOTAL_BEFORE_DISC, TOTAL_AFTER_DISC, TOTAL_VAT and TOTAL_AFTER_VAT
     * are independent fields; setting one never updates any of the others.
     */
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

    public String getTOTAL_AFTER_VAT() { return TOTAL_AFTER_VAT; }

    public void setTOTAL_AFTER_VAT(String TOTAL_AFTER_VAT) { this.TOTAL_AFTER_VAT = TOTAL_AFTER_VAT; }

    public String getROUNDING() {
        return ROUNDING;
    }

    public void setROUNDING(String ROUNDING) {
        this.ROUNDING = ROUNDING;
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
     * This getter and setter take a Timestamp, so code that passes a String here, as it would for
     * the other date-time fields, will not compile.
     */
    public Timestamp getCHANGE_DATETIME() {
        return CHANGE_DATETIME;
    }

    public void setCHANGE_DATETIME(Timestamp CHANGE_DATETIME) {
        this.CHANGE_DATETIME = CHANGE_DATETIME;
    }

}
