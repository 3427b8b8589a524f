/*
 * Holds company, site and source codes, a period year and month, an Integer LAST_DOC_NO, a
 * document name, text and format, and creation and change stamps. Fields are public, and each
 * getter and setter only reads or assigns, so no number is advanced or checked here.
 */
package id.co.dravavel.ipev2.Model;

import java.sql.Timestamp;

public class SrcDoc1Model {
    public String COMPANY_CODE;
    public String SITE_CODE;
    public String SOURCE_CODE;
    /**
     * PERIOD_YEAR and PERIOD_MONTH are Strings with no format enforced, so comparing them orders
     * text, not numbers: "10" sorts before "9" unless both are padded to the same width, as "09".
     */
    public String PERIOD_YEAR;
    public String PERIOD_MONTH;
    /**
     * LAST_DOC_NO is an Integer and null until set, so getLAST_DOC_NO() + 1 unboxes it and throws
     * NullPointerException in that state; at Integer.MAX_VALUE, adding one wraps to a negative
     * number.
     */
    public Integer LAST_DOC_NO;
    public String CREATION_USER_ID;
    public Timestamp CREATION_DATETIME;
    public String CHANGE_USER_ID;
    public Timestamp CHANGE_DATETIME;
    public String DOC_NAME;
    /**
     * SRC_DOC_TEXT and DOC_FORMAT are stored exactly as given, and nothing here applies the format
     * to the text.
     */
    public String SRC_DOC_TEXT;
    public String DOC_FORMAT;

    public String getCOMPANY_CODE() {
        return COMPANY_CODE;
    }

    public void setCOMPANY_CODE(String COMPANY_CODE) {
        this.COMPANY_CODE = COMPANY_CODE;
    }

    public String getSITE_CODE() {
        return SITE_CODE;
    }

    public void setSITE_CODE(String SITE_CODE) {
        this.SITE_CODE = SITE_CODE;
    }

    public String getSOURCE_CODE() {
        return SOURCE_CODE;
    }

    public void setSOURCE_CODE(String SOURCE_CODE) {
        this.SOURCE_CODE = SOURCE_CODE;
    }

    public String getPERIOD_YEAR() {
        return PERIOD_YEAR;
    }

    public void setPERIOD_YEAR(String PERIOD_YEAR) {
        this.PERIOD_YEAR = PERIOD_YEAR;
    }

    public String getPERIOD_MONTH() {
        return PERIOD_MONTH;
    }

    public void setPERIOD_MONTH(String PERIOD_MONTH) {
        this.PERIOD_MONTH = PERIOD_MONTH;
    }

    public Integer getLAST_DOC_NO() {
        return LAST_DOC_NO;
    }

    public void setLAST_DOC_NO(Integer LAST_DOC_NO) {
        this.LAST_DOC_NO = LAST_DOC_NO;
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

    public String getDOC_NAME() {
        return DOC_NAME;
    }

    public void setDOC_NAME(String DOC_NAME) {
        this.DOC_NAME = DOC_NAME;
    }

    public String getSRC_DOC_TEXT() {
        return SRC_DOC_TEXT;
    }

    public void setSRC_DOC_TEXT(String SRC_DOC_TEXT) {
        this.SRC_DOC_TEXT = SRC_DOC_TEXT;
    }

    public String getDOC_FORMAT() {
        return DOC_FORMAT;
    }

    public void setDOC_FORMAT(String DOC_FORMAT) {
        this.DOC_FORMAT = DOC_FORMAT;
    }

}
