/*
 * Holds one tools location group: record status, group code and description, plus who created and
 * last changed it and when. Fields are public with getters and setters that only read or assign,
 * so nothing is validated.
 */
package id.co.dravavel.ipev2.Model;

import java.sql.Timestamp;

public class ToolsLocationGroupModel {
    /**
     * RECORD_STATUS is free text; callers decide what its values mean and whether rows are
     * filtered by it.
     */
    public String RECORD_STATUS;
    public String TOOLS_LOCATION_GROUP;
    public String DESCRIPTION;
    public String CREATION_USER_ID;
    /**
     * The Timestamp fields are null until set, and the setters keep the given reference.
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

    public String getTOOLS_LOCATION_GROUP() {
        return TOOLS_LOCATION_GROUP;
    }

    public void setTOOLS_LOCATION_GROUP(String TOOLS_LOCATION_GROUP) {
        this.TOOLS_LOCATION_GROUP = TOOLS_LOCATION_GROUP;
    }

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String DESCRIPTION) {
        this.DESCRIPTION = DESCRIPTION;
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
