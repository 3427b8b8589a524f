/*
 * Holds one tax entry with type, service code, percentage, effective date, creator, creation time
 * and record status, as public fields with getters and setters that only read or assign.
 */
package id.co.dravavel.ipev2.Model;

import java.sql.Timestamp;

public class TarifModel {
    public String TAX_TYPE;
    public String TAX_SERV_CODE;
    /**
     * TAX_PERCENT is a String, so callers must parse it before doing arithmetic, and any text,
     * including non-numeric or null, is accepted.
     */
    public String TAX_PERCENT;
    /**
     * EFF_DATE is null until set, and no method here compares it with the current time.
     */
    public Timestamp EFF_DATE;
    public String CREATION_USER_ID;
    public Timestamp CREATION_DATETIME;
    public String RECORD_STATUS;

    public String getRECORD_STATUS() {
        return RECORD_STATUS;
    }

    public void setRECORD_STATUS(String RECORD_STATUS) {
        this.RECORD_STATUS = RECORD_STATUS;
    }

    public String getTAX_TYPE() {
        return TAX_TYPE;
    }

    public void setTAX_TYPE(String TAX_TYPE) {
        this.TAX_TYPE = TAX_TYPE;
    }

    public Timestamp getEFF_DATE() {
        return EFF_DATE;
    }

    public void setEFF_DATE(Timestamp EFF_DATE) {
        this.EFF_DATE = EFF_DATE;
    }

    public String getTAX_SERV_CODE() {
        return TAX_SERV_CODE;
    }

    public void setTAX_SERV_CODE(String TAX_SERV_CODE) {
        this.TAX_SERV_CODE = TAX_SERV_CODE;
    }

    public String getTAX_PERCENT() {
        return TAX_PERCENT;
    }

    public void setTAX_PERCENT(String TAX_PERCENT) {
        this.TAX_PERCENT = TAX_PERCENT;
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
