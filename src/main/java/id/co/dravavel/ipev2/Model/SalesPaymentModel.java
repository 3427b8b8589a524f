/*
 * Holds one payment line of a sales document: site code, document number, sequence, payment type,
 * payment reference number and amount, plus creation and change user and time. All fields are
 * public, and their getters and setters only read or assign, so the class neither validates nor
 * converts anything.
 */
package id.co.dravavel.ipev2.Model;

import java.sql.Timestamp;

public class SalesPaymentModel {
    public String SITE_CODE;
    public String SALES_DOC_NO;
    /**
     * SEQUENCE and AMOUNT are kept as text, so any arithmetic or numeric ordering needs the caller
     * to parse them first. Compared as Strings, "10" comes before "9".
     */
    public String SEQUENCE;
    public String PAYMENT_TYPE;
    public String PAYMENT_REF_NO;
    public String AMOUNT;
    public String CREATION_USER_ID;
    /**
     * Both timestamps stay null until set, and the setters store the given reference.
     */
    public Timestamp CREATION_DATETIME;
    public String CHANGE_USER_ID;
    public Timestamp CHANGE_DATETIME;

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

    public String getSEQUENCE() {
        return SEQUENCE;
    }

    public void setSEQUENCE(String SEQUENCE) {
        this.SEQUENCE = SEQUENCE;
    }

    public String getPAYMENT_TYPE() {
        return PAYMENT_TYPE;
    }

    public void setPAYMENT_TYPE(String PAYMENT_TYPE) {
        this.PAYMENT_TYPE = PAYMENT_TYPE;
    }

    public String getPAYMENT_REF_NO() {
        return PAYMENT_REF_NO;
    }

    public void setPAYMENT_REF_NO(String PAYMENT_REF_NO) {
        this.PAYMENT_REF_NO = PAYMENT_REF_NO;
    }

    public String getAMOUNT() {
        return AMOUNT;
    }

    public void setAMOUNT(String AMOUNT) {
        this.AMOUNT = AMOUNT;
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
