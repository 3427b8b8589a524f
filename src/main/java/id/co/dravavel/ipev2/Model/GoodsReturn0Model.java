/*
 * Holds one goods-return header record as a plain data carrier. Every field is public and also has
 * a matching getter and setter, so reading or writing either way has the same effect. All values
 * except the two photos are Strings, including the date, coordinates and money totals, and the
 * class never parses, checks or derives any of them. No field is linked to another, so the totals
 * stay exactly as the caller set them even if they disagree.
 */
package id.co.dravavel.ipev2.Model;

/**
 * Only the implicit no-argument constructor exists, so a new instance has every field null and
 * must be filled field by field.
 */
public class GoodsReturn0Model {
    /**
     * SITE_CODE and REF_DOC_NO also exist under the same names in GoodsReturn1Model; nothing here
     * compares or enforces them.
     */
    public String SITE_CODE;
    public String REF_DOC_NO;
    public String GR_STATUS;
    public String GR_DATE;
    public String SHIFT_NO;
    public String TRIP_CODE;
    public String OPERATOR_ID;
    public String REF_COMPANY_CODE;
    public String REF_SITE_CODE;
    public String SUPPLIER_CODE;
    public String DRIVER_NAME;
    public String TRUCK_TNKB;
    /**
     * ROUNDING is stored as text next to the totals, and no arithmetic in this class applies it to
     * them.
     */
    public String ROUNDING;
    /**
     * Coordinates are Strings, so their format and precision are whatever the caller wrote;
     * readers of these fields must convert them to numbers themselves.
     */
    public String LATITUDE;
    public String LONGITUDE;
    /**
     * No total is derived from another here, so a caller that changes one must keep the rest
     * consistent itself.
     */
    public String TOTAL_DISCOUNT_AMOUNT;
    public String TOTAL_BEFORE_DISC;
    public String TOTAL_AFTER_DISC;
    public String TOTAL_VAT;
    public String TOTAL_AFTER_VAT;
    /**
     * The four audit fields are plain Strings filled by the caller; no setter stamps a user or
     * time automatically.
     */
    public String CREATION_USER_ID;
    public String CREATION_DATETIME;
    public String CHANGE_USER_ID;
    public String CHANGE_DATETIME;
    /**
     * Photos are raw byte arrays held by reference and never copied, so later changes to the
     * caller's array also change what this record holds.
     */
    public byte[] PHOTO_DOCUMENT;
    public byte[] PHOTO_DRIVER;

    public String getREF_DOC_NO() {
        return REF_DOC_NO;
    }

    public void setREF_DOC_NO(String REF_DOC_NO) {
        this.REF_DOC_NO = REF_DOC_NO;
    }

    public String getSITE_CODE() {
        return SITE_CODE;
    }
    public void setSITE_CODE(String SITE_CODE) {
        this.SITE_CODE = SITE_CODE;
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
    /**
     * The parameter is spelled GR_Date, unlike the field, but this is still a plain assignment to
     * GR_DATE.
     */
    public void setGR_DATE(String GR_Date) {
        this.GR_DATE = GR_Date;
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

    public String getREF_SITE_CODE() {
        return REF_SITE_CODE;
    }
    public void setREF_SITE_CODE(String REF_SITE_CODE) {
        this.REF_SITE_CODE = REF_SITE_CODE;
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

    /**
     * Returns the stored array itself, not a copy, so writes through the result alter this record.
     */
    public byte[] getPHOTO_DOCUMENT() {
        return PHOTO_DOCUMENT;
    }
    /**
     * Keeps the caller's array as is; passing null clears the photo.
     */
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
     * Like every setter here, this accepts any String, null or empty included, without checking.
     */
    public void setCHANGE_DATETIME(String CHANGE_DATETIME) {
        this.CHANGE_DATETIME = CHANGE_DATETIME;
    }
}
