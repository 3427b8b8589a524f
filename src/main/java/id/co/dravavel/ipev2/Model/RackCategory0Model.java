/*
 * Holds one rack category record, with its code, description, status and audit fields, as seven
 * public fields with plain getters and setters; nothing is validated and unset fields are null.
 */
package id.co.dravavel.ipev2.Model;

import java.sql.Timestamp;

public class RackCategory0Model {
    /**
     * RECORD_STATUS is free text whose values are not restricted here.
     */
    public String RECORD_STATUS;
    /**
     * RACK_CATEGORY_CODE is not checked for being empty or unique.
     */
    public String RACK_CATEGORY_CODE;
    public String RACK_CATEGORY_DESCRIPTION;
    public String CREATION_USER_ID;
    /**
     * The setters for the two Timestamp fields store the given object rather than a copy, and no
     * order between creation and change time is enforced.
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

    public String getRACK_CATEGORY_CODE() {
        return RACK_CATEGORY_CODE;
    }

    public void setRACK_CATEGORY_CODE(String RACK_CATEGORY_CODE) {
        this.RACK_CATEGORY_CODE = RACK_CATEGORY_CODE;
    }

    public String getRACK_CATEGORY_DESCRIPTION() {
        return RACK_CATEGORY_DESCRIPTION;
    }

    public void setRACK_CATEGORY_DESCRIPTION(String RACK_CATEGORY_DESCRIPTION) {
        this.RACK_CATEGORY_DESCRIPTION = RACK_CATEGORY_DESCRIPTION;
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
