/*
 * Holds VOUCHER_PREFIX with VOUCHER_FROM, VOUCHER_TO and NUMERIC_LENGTH, plus status and audit
 * fields, all in public fields with plain accessors and no checks.
 */
package id.co.dravavel.ipev2.Model;

import java.sql.Timestamp;

public class PromoVoucherModel {
    public String RECORD_STATUS;
    public String VOUCHER_PREFIX;
    /**
     * VOUCHER_FROM and VOUCHER_TO are text, so as strings "9" sorts after "10"; they must be
     * parsed before any range test, and nothing here keeps FROM at or below TO.
     */
    public String VOUCHER_FROM;
    public String VOUCHER_TO;
    /**
     * NUMERIC_LENGTH is text too and is not checked against the length of VOUCHER_FROM or
     * VOUCHER_TO.
     */
    public String NUMERIC_LENGTH;
    public String CREATION_USER_ID;
    /**
     * The Timestamp setters store the caller's objects, so mutating one afterwards changes this
     * model.
     */
    public Timestamp CREATION_DATETIME;
    public String CHANGE_USER_ID;
    public Timestamp CHANGE_DATETIME;

    public String getRECORD_STATUS() {
        return RECORD_STATUS;
    }

    public void setRECORD_STATUS(String RECORD_STATUS) {
        this.RECORD_STATUS = RECORD_STATUS;
    }

    public String getVOUCHER_PREFIX() {
        return VOUCHER_PREFIX;
    }

    public void setVOUCHER_PREFIX(String VOUCHER_PREFIX) {
        this.VOUCHER_PREFIX = VOUCHER_PREFIX;
    }

    public String getVOUCHER_FROM() {
        return VOUCHER_FROM;
    }

    public void setVOUCHER_FROM(String VOUCHER_FROM) {
        this.VOUCHER_FROM = VOUCHER_FROM;
    }

    public String getVOUCHER_TO() {
        return VOUCHER_TO;
    }

    public void setVOUCHER_TO(String VOUCHER_TO) {
        this.VOUCHER_TO = VOUCHER_TO;
    }

    public String getNUMERIC_LENGTH() {
        return NUMERIC_LENGTH;
    }

    public void setNUMERIC_LENGTH(String NUMERIC_LENGTH) {
        this.NUMERIC_LENGTH = NUMERIC_LENGTH;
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
