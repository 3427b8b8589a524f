/*
 * Holds one source document record of a company: company code, source code, document name, its
 * text and format, plus who created and last changed it and when. Fields are public with getters
 * and setters that only read or assign.
 */
package id.co.dravavel.ipev2.Model;

import java.sql.Timestamp;

public class SrcDoc0Model {
    public String COMPANY_CODE;
    public String SOURCE_CODE;
    public String DOC_NAME;
    /**
     * SRC_DOC_TEXT holds the whole document body as one String, with no length limit set here.
     * DOC_FORMAT travels alongside it unchecked, so the caller decides how the text is read.
     */
    public String SRC_DOC_TEXT;
    public String DOC_FORMAT;
    public String CREATION_USER_ID;
    public Timestamp CREATION_DATETIME;
    public String CHANGE_USER_ID;
    /**
     * Creation and change audits are separate pairs, and setting one pair leaves the other
     * untouched. A record that was never changed keeps both change fields null.
     */
    public Timestamp CHANGE_DATETIME;

    public String getCOMPANY_CODE() {
        return COMPANY_CODE;
    }

    public void setCOMPANY_CODE(String COMPANY_CODE) {
        this.COMPANY_CODE = COMPANY_CODE;
    }

    public String getSOURCE_CODE() {
        return SOURCE_CODE;
    }

    public void setSOURCE_CODE(String SOURCE_CODE) {
        this.SOURCE_CODE = SOURCE_CODE;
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
