/*
 * Pairs a device id with a token plus the user and time of creation, as four public fields with
 * plain accessors and no checks.
 */
package id.co.dravavel.ipev2.Model;

import java.sql.Timestamp;

public class FirebaseModel {
    public String DEVICE_ID;
    /**
     * TOKEN is stored as given; an empty or null value is accepted like any other.
     */
    public String TOKEN;
    public String CREATION_USER_ID;
    public Timestamp CREATION_DATETIME;

    public String getDEVICE_ID() {
        return DEVICE_ID;
    }

    public void setDEVICE_ID(String DEVICE_ID) {
        this.DEVICE_ID = DEVICE_ID;
    }

    public String getTOKEN() {
        return TOKEN;
    }

    public void setTOKEN(String TOKEN) {
        this.TOKEN = TOKEN;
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
