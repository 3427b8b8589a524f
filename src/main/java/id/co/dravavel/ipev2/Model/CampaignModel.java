/*
 * Groups a record status, id, name, start and end timestamps, batch, two code fields, a voucher
 * number range, and creation and change stamps as public fields with matching getters and setters.
 * Nothing is validated or derived: a new instance has every field null, and each setter stores
 * exactly what it receives. Because the fields are public, code can bypass the accessors, and both
 * paths read and write the same values.
 */
package id.co.dravavel.ipev2.Model;

import java.sql.Timestamp;

public class CampaignModel {
    public String RECORD_STATUS;
    public String CAMPAIGN_ID;
    public String CAMPAIGN_NAME;
    public Timestamp CAMPAIGN_START_DATE;
    public Timestamp CAMPAIGN_END_DATE;
    public String CAMPAIGN_BATCH;
    public String TC_CODE;
    public String VOUCHER_VALUE_CODE;
    /**
     * Boxed Integer, so the beginning and max voucher numbers can be absent. Unboxing a null into
     * an int throws NullPointerException, and no order between the two numbers is enforced, so a
     * beginning of 50 with a max of 10 is stored as is.
     */
    public Integer VOUCHER_BEGINNING_NO;
    public Integer VOUCHER_MAX_NO;
    public Timestamp CREATION_DATETIME;
    public String CREATION_USER_ID;
    public Timestamp CHANGE_DATETIME;
    public String CHANGE_USER_ID;

    public String getRECORD_STATUS() {
        return RECORD_STATUS;
    }

    public void setRECORD_STATUS(String RECORD_STATUS) {
        this.RECORD_STATUS = RECORD_STATUS;
    }

    public String getCAMPAIGN_ID() {
        return CAMPAIGN_ID;
    }

    public void setCAMPAIGN_ID(String CAMPAIGN_ID) {
        this.CAMPAIGN_ID = CAMPAIGN_ID;
    }

    public String getCAMPAIGN_NAME() {
        return CAMPAIGN_NAME;
    }

    public void setCAMPAIGN_NAME(String CAMPAIGN_NAME) {
        this.CAMPAIGN_NAME = CAMPAIGN_NAME;
    }

    /**
     * Returns the stored Timestamp object itself, not a copy, so calling setTime on the result
     * also changes this model. The same holds for the object passed to the setter.
     */
    public Timestamp getCAMPAIGN_START_DATE() {
        return CAMPAIGN_START_DATE;
    }

    public void setCAMPAIGN_START_DATE(Timestamp CAMPAIGN_START_DATE) {
        this.CAMPAIGN_START_DATE = CAMPAIGN_START_DATE;
    }

    public Timestamp getCAMPAIGN_END_DATE() {
        return CAMPAIGN_END_DATE;
    }

    public void setCAMPAIGN_END_DATE(Timestamp CAMPAIGN_END_DATE) {
        this.CAMPAIGN_END_DATE = CAMPAIGN_END_DATE;
    }

    public String getCAMPAIGN_BATCH() {
        return CAMPAIGN_BATCH;
    }

    public void setCAMPAIGN_BATCH(String CAMPAIGN_BATCH) {
        this.CAMPAIGN_BATCH = CAMPAIGN_BATCH;
    }

    public String getTC_CODE() {
        return TC_CODE;
    }

    public void setTC_CODE(String TC_CODE) {
        this.TC_CODE = TC_CODE;
    }

    public String getVOUCHER_VALUE_CODE() {
        return VOUCHER_VALUE_CODE;
    }

    public void setVOUCHER_VALUE_CODE(String VOUCHER_VALUE_CODE) {
        this.VOUCHER_VALUE_CODE = VOUCHER_VALUE_CODE;
    }

    public Integer getVOUCHER_BEGINNING_NO() {
        return VOUCHER_BEGINNING_NO;
    }

    public void setVOUCHER_BEGINNING_NO(Integer VOUCHER_BEGINNING_NO) {
        this.VOUCHER_BEGINNING_NO = VOUCHER_BEGINNING_NO;
    }

    public Integer getVOUCHER_MAX_NO() {
        return VOUCHER_MAX_NO;
    }

    public void setVOUCHER_MAX_NO(Integer VOUCHER_MAX_NO) {
        this.VOUCHER_MAX_NO = VOUCHER_MAX_NO;
    }

    public Timestamp getCREATION_DATETIME() {
        return CREATION_DATETIME;
    }

    public void setCREATION_DATETIME(Timestamp CREATION_DATETIME) {
        this.CREATION_DATETIME = CREATION_DATETIME;
    }

    public String getCREATION_USER_ID() {
        return CREATION_USER_ID;
    }

    public void setCREATION_USER_ID(String CREATION_USER_ID) {
        this.CREATION_USER_ID = CREATION_USER_ID;
    }

    public Timestamp getCHANGE_DATETIME() {
        return CHANGE_DATETIME;
    }

    public void setCHANGE_DATETIME(Timestamp CHANGE_DATETIME) {
        this.CHANGE_DATETIME = CHANGE_DATETIME;
    }

    public String getCHANGE_USER_ID() {
        return CHANGE_USER_ID;
    }

    public void setCHANGE_USER_ID(String CHANGE_USER_ID) {
        this.CHANGE_USER_ID = CHANGE_USER_ID;
    }
}
