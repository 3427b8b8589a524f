/*
 * Holds one record of plain values with no logic of its own: a status, an id, a description, an
 * item code, a location and location group, and creation and change user ids with Timestamps.
 * Every field is public, and each getter and setter reads or writes that same field directly, so
 * both paths always see the same value. Nothing is validated, trimmed or copied on the way in or
 * out.
 */
package id.co.dravavel.ipev2.Model;

import java.sql.Timestamp;

public class ToolsPackageModel {
    /**
     * The class declares no constructor and gives no field a default, so every field is null until
     * something sets it.
     */
    public String RECORD_STATUS;
    public String TOOLS_PACKAGE_ID;

    public String DESCRIPTION;
    public String ITEM_CODE;
    public String LOCATION;
    public String LOCATION_GROUP;
    public String CREATION_USER_ID;
    /**
     * Both Timestamp fields hold whatever object the caller passed. A caller that later changes
     * that Timestamp also changes what this object returns.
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

    public String getTOOLS_PACKAGE_ID() {
        return TOOLS_PACKAGE_ID;
    }

    public void setTOOLS_PACKAGE_ID(String TOOLS_PACKAGE_ID) {
        this.TOOLS_PACKAGE_ID = TOOLS_PACKAGE_ID;
    }

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String DESCRIPTION) {
        this.DESCRIPTION = DESCRIPTION;
    }

    public String getITEM_CODE() {
        return ITEM_CODE;
    }

    public void setITEM_CODE(String ITEM_CODE) {
        this.ITEM_CODE = ITEM_CODE;
    }

    public String getLOCATION() {
        return LOCATION;
    }

    public void setLOCATION(String LOCATION) {
        this.LOCATION = LOCATION;
    }

    public String getLOCATION_GROUP() {
        return LOCATION_GROUP;
    }

    public void setLOCATION_GROUP(String LOCATION_GROUP) {
        this.LOCATION_GROUP = LOCATION_GROUP;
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

    /**
     * Passing null is accepted and simply clears the stored time.
     */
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
