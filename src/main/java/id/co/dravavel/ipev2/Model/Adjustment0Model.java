/*
 * Carries the values of one stock adjustment record: eleven public fields, each with a plain
 * getter and setter, and no validation or other logic. Because the fields are public, reading or
 * writing them directly has the same effect as the accessors, and every field is null until set.
 */
package id.co.dravavel.ipev2.Model;

import java.sql.Timestamp;

public class Adjustment0Model {
    public String SITE_CODE;
    public String STOCKADJ_DOC_NO;
    /**
     * ADJ_SYS_NO and STOCKADJ_STATUS are kept as text, so any number or code is neither parsed nor
     * checked here.
     */
    public String ADJ_SYS_NO;
    public String STOCKADJ_STATUS;
    /**
     * java.sql.Timestamp is mutable and the setter stores the reference it is given, so changing
     * that object later also changes this model's value.
     */
    public Timestamp STOCKADJ_DATE;
    public String REF_DOC_NO;
    public String REMARKS;
    /**
     * Creation and change fields are set independently; nothing here keeps CHANGE_DATETIME at or
     * after CREATION_DATETIME.
     */
    public String CREATION_USER_ID;
    public Timestamp CREATION_DATETIME;
    public String CHANGE_USER_ID;
    public Timestamp CHANGE_DATETIME;

    public String getSITE_CODE() {
        return SITE_CODE;
    }

    public void setSITE_CODE(String SITE_CODE) {
        this.SITE_CODE = SITE_CODE;
    }

    public String getSTOCKADJ_DOC_NO() {
        return STOCKADJ_DOC_NO;
    }

    public void setSTOCKADJ_DOC_NO(String STOCKADJ_DOC_NO) {
        this.STOCKADJ_DOC_NO = STOCKADJ_DOC_NO;
    }

    public String getADJ_SYS_NO() {
        return ADJ_SYS_NO;
    }

    public void setADJ_SYS_NO(String ADJ_SYS_NO) {
        this.ADJ_SYS_NO = ADJ_SYS_NO;
    }

    public String getSTOCKADJ_STATUS() {
        return STOCKADJ_STATUS;
    }

    public void setSTOCKADJ_STATUS(String STOCKADJ_STATUS) {
        this.STOCKADJ_STATUS = STOCKADJ_STATUS;
    }

    public Timestamp getSTOCKADJ_DATE() {
        return STOCKADJ_DATE;
    }

    public void setSTOCKADJ_DATE(Timestamp STOCKADJ_DATE) {
        this.STOCKADJ_DATE = STOCKADJ_DATE;
    }

    public String getREF_DOC_NO() {
        return REF_DOC_NO;
    }

    public void setREF_DOC_NO(String REF_DOC_NO) {
        this.REF_DOC_NO = REF_DOC_NO;
    }

    public String getREMARKS() {
        return REMARKS;
    }

    public void setREMARKS(String REMARKS) {
        this.REMARKS = REMARKS;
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
