/*
 * Carries one employee group record as seven public fields with matching getters and setters;
 * nothing is validated or derived, and unset fields stay null.
 */
package id.co.dravavel.ipev2.Model;

import java.sql.Timestamp;

public class EmpGroupModel {
    /**
     * RECORD_STATUS is free text here; any meaning of its values is decided by the code that reads
     * it.
     */
    public String RECORD_STATUS;
    public String EMP_GROUP_CODE;
    public String EMP_GROUP_DESCRIPTION;
    /**
     * The creation and change pairs are independent, so a record can hold a change time with no
     * change user, or the reverse.
     */
    public String CREATION_USER_ID;
    /**
     * The Timestamp setters keep the caller's object, not a copy, so later changes to it show
     * through.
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

    public String getEMP_GROUP_CODE() {
        return EMP_GROUP_CODE;
    }

    public void setEMP_GROUP_CODE(String EMP_GROUP_CODE) {
        this.EMP_GROUP_CODE = EMP_GROUP_CODE;
    }

    public String getEMP_GROUP_DESCRIPTION() {
        return EMP_GROUP_DESCRIPTION;
    }

    public void setEMP_GROUP_DESCRIPTION(String EMP_GROUP_DESCRIPTION) {
        this.EMP_GROUP_DESCRIPTION = EMP_GROUP_DESCRIPTION;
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
