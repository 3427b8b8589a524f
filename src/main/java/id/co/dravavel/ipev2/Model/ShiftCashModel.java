/*
 * Holds one cash record of a shift: site code, shift number, shift transaction type, cash type,
 * PECAHAN_UANG and JUMLAH_LEMBAR, plus the creating user and time. Fields are public with plain
 * getters and setters. There is no change user or change time, so a record carries only its
 * creation audit.
 */
package id.co.dravavel.ipev2.Model;

import java.sql.Timestamp;

public class ShiftCashModel {
    public String SITE_CODE;
    public String SHIFT_NO;
    public String SHIFT_TRANS_TYPE;
    public String CASH_TYPE;
    /**
     * PECAHAN_UANG and JUMLAH_LEMBAR are Strings and nothing here parses them, so any total built
     * from them needs callers to convert both to numbers first.
     */
    public String PECAHAN_UANG;
    public String JUMLAH_LEMBAR;
    public String CREATION_USER_ID;
    public Timestamp CREATION_DATETIME;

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

    public String getCASH_TYPE() {
        return CASH_TYPE;
    }

    public void setCASH_TYPE(String CASH_TYPE) {
        this.CASH_TYPE = CASH_TYPE;
    }

    public String getPECAHAN_UANG() {
        return PECAHAN_UANG;
    }

    public void setPECAHAN_UANG(String PECAHAN_UANG) {
        this.PECAHAN_UANG = PECAHAN_UANG;
    }

    public String getJUMLAH_LEMBAR() {
        return JUMLAH_LEMBAR;
    }

    public void setJUMLAH_LEMBAR(String JUMLAH_LEMBAR) {
        this.JUMLAH_LEMBAR = JUMLAH_LEMBAR;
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
}
