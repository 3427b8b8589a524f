/*
 * Holds one photo entry that shares site code, shift number and transaction type with a shift and
 * adds a sequence. It carries the image both as a byte array and as a separate string field, along
 * with photo type, OCR value and flag, nozzle and audit stamps. Every field is public, with a
 * getter and setter that only read or assign it, and nothing validates or converts any value.
 */
package id.co.dravavel.ipev2.Model;

import java.sql.Timestamp;

public class ShiftPhotoModel {
    public String SITE_CODE;
    public String SHIFT_NO;
    public String SHIFT_TRANS_TYPE;
    /**
     * SEQUENCE is an Integer, so it stays null until set, and unboxing it to int in that state
     * throws NullPointerException.
     */
    public Integer SEQUENCE;
    /**
     * setSITE_PHOTO stores the caller's array itself and getSITE_PHOTO returns that same array, so
     * writing to it afterwards changes the photo held here.
     */
    public byte[] SITE_PHOTO;
    public String CREATION_USER_ID;
    public Timestamp CREATION_DATETIME;
    public String CHANGE_USER_ID;
    public Timestamp CHANGE_DATETIME;
    /**
     * _SITE_PHOTO is independent of SITE_PHOTO: setting one never updates the other, so a caller
     * that fills only one leaves the other null.
     */
    public String _SITE_PHOTO;
    public String PHOTO_TYPE;
    public String OCR_VAL;
    public String OCR_FLAG;
    public String NOZZLE;

    public String get_SITE_PHOTO() {
        return _SITE_PHOTO;
    }

    public void set_SITE_PHOTO(String _SITE_PHOTO) {
        this._SITE_PHOTO = _SITE_PHOTO;
    }

    public String getOCR_VAL() {
        return OCR_VAL;
    }

    public void setOCR_VAL(String OCR_VAL) {
        this.OCR_VAL = OCR_VAL;
    }

    public String getOCR_FLAG() {
        return OCR_FLAG;
    }

    public void setOCR_FLAG(String OCR_FLAG) {
        this.OCR_FLAG = OCR_FLAG;
    }

    public String getSITE_CODE() {
        return SITE_CODE;
    }

    public void setSITE_CODE(String SITE_CODE) {
        this.SITE_CODE = SITE_CODE;
    }

    public String getSHIFT_NO() {
        return SHIFT_NO;
    }

    public void setSHIFT_NO(String SHIFT_NO) {
        this.SHIFT_NO = SHIFT_NO;
    }

    public String getSHIFT_TRANS_TYPE() {
        return SHIFT_TRANS_TYPE;
    }

    public void setSHIFT_TRANS_TYPE(String SHIFT_TRANS_TYPE) {
        this.SHIFT_TRANS_TYPE = SHIFT_TRANS_TYPE;
    }

    public Integer getSEQUENCE() {
        return SEQUENCE;
    }

    public void setSEQUENCE(Integer SEQUENCE) {
        this.SEQUENCE = SEQUENCE;
    }

    public byte[] getSITE_PHOTO() {
        return SITE_PHOTO;
    }

    public void setSITE_PHOTO(byte[] SITE_PHOTO) {
        this.SITE_PHOTO = SITE_PHOTO;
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

    public String getPHOTO_TYPE() {
        return PHOTO_TYPE;
    }

    public void setPHOTO_TYPE(String PHOTO_TYPE) {
        this.PHOTO_TYPE = PHOTO_TYPE;
    }

    public String getNOZZLE() {
        return NOZZLE;
    }

    public void setNOZZLE(String NOZZLE) {
        this.NOZZLE = NOZZLE;
    }
}
