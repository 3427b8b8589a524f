/*
 * Carries one OPEX_DOC_NO record for a SITE_CODE: category, amount, remarks, shift number, two
 * image blobs, and creation and change audit fields. Each field is public and also has a getter
 * and setter, and both routes reach the same storage. No constructor is declared, so a new
 * instance starts with every field null.
 */
package id.co.dravavel.ipev2.Model;

import java.sql.Timestamp;

public class OpeXModel {
    /**
     * OPEX_AMOUNT is kept as a String; nothing here parses or validates it, so any numeric
     * handling belongs to the caller.
     */
    public String SITE_CODE,OPEX_DOC_NO,OPEX_CATEGORY,OPEX_AMOUNT,REMARKS,SHIFT_NO;
    /**
     * The image arrays are held by reference: the setters store the array passed in and the
     * getters return that same array, so changing its bytes afterwards also changes this record.
     */
    public byte[] IMAGE1,IMAGE2;
    public String CREATION_USER_ID;
    /**
     * The Timestamp fields are also shared by reference, and Timestamp is mutable, so changing a
     * returned value changes this record.
     */
    public Timestamp CREATION_DATETIME;
    public String CHANGE_USER_ID;
    public Timestamp CHANGE_DATETIME;
    public Timestamp OPEX_DATE;

    public String getSITE_CODE() {
        return SITE_CODE;
    }

    public void setSITE_CODE(String SITE_CODE) {
        this.SITE_CODE = SITE_CODE;
    }

    public String getOPEX_DOC_NO() {
        return OPEX_DOC_NO;
    }

    public void setOPEX_DOC_NO(String OPEX_DOC_NO) {
        this.OPEX_DOC_NO = OPEX_DOC_NO;
    }

    public Timestamp getOPEX_DATE() {
        return OPEX_DATE;
    }

    public void setOPEX_DATE(Timestamp OPEX_DATE) {
        this.OPEX_DATE = OPEX_DATE;
    }

    public String getOPEX_CATEGORY() {
        return OPEX_CATEGORY;
    }

    public void setOPEX_CATEGORY(String OPEX_CATEGORY) {
        this.OPEX_CATEGORY = OPEX_CATEGORY;
    }

    public String getOPEX_AMOUNT() {
        return OPEX_AMOUNT;
    }

    public void setOPEX_AMOUNT(String OPEX_AMOUNT) {
        this.OPEX_AMOUNT = OPEX_AMOUNT;
    }

    public String getREMARKS() {
        return REMARKS;
    }

    public void setREMARKS(String REMARKS) {
        this.REMARKS = REMARKS;
    }

    public byte[] getIMAGE1() {
        return IMAGE1;
    }

    public void setIMAGE1(byte[] IMAGE1) {
        this.IMAGE1 = IMAGE1;
    }

    public byte[] getIMAGE2() {
        return IMAGE2;
    }

    public void setIMAGE2(byte[] IMAGE2) {
        this.IMAGE2 = IMAGE2;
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

    public String getSHIFT_NO() {
        return SHIFT_NO;
    }

    public void setSHIFT_NO(String SHIFT_NO) {
        this.SHIFT_NO = SHIFT_NO;
    }
}
