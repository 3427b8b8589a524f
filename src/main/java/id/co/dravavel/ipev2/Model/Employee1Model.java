/*
 * Holds one record that links an employee number to a site code and a company code, with a record
 * status and audit fields for who created or changed it and when. Each value is a public String
 * field with a plain getter and setter, nothing checks or converts it, and every field stays null
 * until set.
 */
package id.co.dravavel.ipev2.Model;

public class Employee1Model {

    /**
     * The date-time fields are Strings here, so callers must agree on their text format among
     * themselves.
     */
    public String RECORD_STATUS, EMP_NO, SITE_CODE,
            CREATION_USER_ID, CREATION_DATETIME, CHANGE_USER_ID,
            CHANGE_DATETIME,COMPANY_CODE;

    public String getCOMPANY_CODE() {
        return COMPANY_CODE;
    }

    public void setCOMPANY_CODE(String COMPANY_CODE) {
        this.COMPANY_CODE = COMPANY_CODE;
    }

    public String getRECORD_STATUS() {
        return RECORD_STATUS;
    }

    public void setRECORD_STATUS(String RECORD_STATUS) {
        this.RECORD_STATUS = RECORD_STATUS;
    }

    public String getEMP_NO() {
        return EMP_NO;
    }

    public void setEMP_NO(String EMP_NO) {
        this.EMP_NO = EMP_NO;
    }

    public String getSITE_CODE() {
        return SITE_CODE;
    }

    public void setSITE_CODE(String SITE_CODE) {
        this.SITE_CODE = SITE_CODE;
    }

    public String getCREATION_USER_ID() {
        return CREATION_USER_ID;
    }

    public void setCREATION_USER_ID(String CREATION_USER_ID) {
        this.CREATION_USER_ID = CREATION_USER_ID;
    }

    public String getCREATION_DATETIME() {
        return CREATION_DATETIME;
    }

    public void setCREATION_DATETIME(String CREATION_DATETIME) {
        this.CREATION_DATETIME = CREATION_DATETIME;
    }

    public String getCHANGE_USER_ID() {
        return CHANGE_USER_ID;
    }

    public void setCHANGE_USER_ID(String CHANGE_USER_ID) {
        this.CHANGE_USER_ID = CHANGE_USER_ID;
    }

    public String getCHANGE_DATETIME() {
        return CHANGE_DATETIME;
    }

    public void setCHANGE_DATETIME(String CHANGE_DATETIME) {
        this.CHANGE_DATETIME = CHANGE_DATETIME;
    }
}
