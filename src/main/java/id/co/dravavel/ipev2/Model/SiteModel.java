/*
 * Holds one site record with code, description, first address line, device and tools package
 * identifiers, last sync time and record status, all as public fields whose getters and setters do
 * no checking.
 */
package id.co.dravavel.ipev2.Model;

import java.sql.Timestamp;

public class SiteModel {
    public String SITE_CODE;
    public String SITE_DESCRIPTION;
    public String SITE_ADDRESS1;
    public String DEVICE_ID;
    public String TOOLS_PACKAGE_ID;
    /**
     * LAST_SYNC stays null until set, and because getLAST_SYNC returns the mutable Timestamp
     * itself, changing that returned value also changes the one stored here.
     */
    public Timestamp LAST_SYNC;
    /**
     * RECORD_STATUS is free text, and no method here restricts the values it may hold.
     */
    public String RECORD_STATUS;

    public String getRECORD_STATUS() {
        return RECORD_STATUS;
    }

    public void setRECORD_STATUS(String RECORD_STATUS) {
        this.RECORD_STATUS = RECORD_STATUS;
    }

    public String getSITE_CODE() {
        return SITE_CODE;
    }

    public void setSITE_CODE(String SITE_CODE) {
        this.SITE_CODE = SITE_CODE;
    }

    public String getSITE_DESCRIPTION() {
        return SITE_DESCRIPTION;
    }

    public void setSITE_DESCRIPTION(String SITE_DESCRIPTION) {
        this.SITE_DESCRIPTION = SITE_DESCRIPTION;
    }

    public String getSITE_ADDRESS1() {
        return SITE_ADDRESS1;
    }

    public void setSITE_ADDRESS1(String SITE_ADDRESS1) {
        this.SITE_ADDRESS1 = SITE_ADDRESS1;
    }

    public String getDEVICE_ID() {
        return DEVICE_ID;
    }

    public void setDEVICE_ID(String DEVICE_ID) {
        this.DEVICE_ID = DEVICE_ID;
    }

    public String getTOOLS_PACKAGE_ID() {
        return TOOLS_PACKAGE_ID;
    }

    public void setTOOLS_PACKAGE_ID(String TOOLS_PACKAGE_ID) {
        this.TOOLS_PACKAGE_ID = TOOLS_PACKAGE_ID;
    }

    public Timestamp getLAST_SYNC() {
        return LAST_SYNC;
    }

    public void setLAST_SYNC(Timestamp LAST_SYNC) {
        this.LAST_SYNC = LAST_SYNC;
    }
}
