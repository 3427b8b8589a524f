/*
 * Holds one clocking record: a site code, a sequence number, EMP_NO and EMP_NAME, and a status
 * String. For each of the in and out events it keeps a timestamp, a longitude, a latitude and
 * photo bytes, plus creation and change stamps. Every field is public with a plain getter and
 * setter, so the class only stores values and never derives, checks or pairs the in and out
 * halves. A new instance has null references and 0.0 coordinates.
 */
package id.co.dravavel.ipev2.Model;

import java.sql.Timestamp;

public class ClockinModel {
    public String SITE_CODE;
    /**
     * Integer rather than int, so SEQUENCE starts null. Unboxing it into an int before it is set
     * throws NullPointerException.
     */
    public Integer SEQUENCE;
    public String EMP_NO;
    public String CLOCKING_STATUS;
    public Timestamp CLOCK_IN_TIMESTAMP;
    /**
     * The coordinates are primitive double with a default of 0.0, so an unset position reads as
     * latitude 0, longitude 0. No range such as -90 to 90 for latitude is checked.
     */
    public double CLOCK_IN_LONGITUDE;
    public double CLOCK_IN_LATITUDE;
    /**
     * Both photo arrays are held by reference: the setter keeps the caller's array and the getter
     * returns that same array. Writing into either alias changes what this model holds, and a null
     * array is accepted.
     */
    public byte[] CLOCK_IN_PHOTO;
    public byte[] CLOCK_OUT_PHOTO;
    /**
     * The out timestamp is independent of the in timestamp. A value earlier than
     * CLOCK_IN_TIMESTAMP is stored without complaint.
     */
    public Timestamp CLOCK_OUT_TIMESTAMP;
    public double CLOCK_OUT_LONGITUDE;
    public double CLOCK_OUT_LATITUDE;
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

    public Integer getSEQUENCE() {
        return SEQUENCE;
    }

    public void setSEQUENCE(Integer SEQUENCE) {
        this.SEQUENCE = SEQUENCE;
    }

    public String getEMP_NO() {
        return EMP_NO;
    }

    public void setEMP_NO(String EMP_NO) {
        this.EMP_NO = EMP_NO;
    }

    public String getCLOCKING_STATUS() {
        return CLOCKING_STATUS;
    }

    public void setCLOCKING_STATUS(String CLOCKING_STATUS) {
        this.CLOCKING_STATUS = CLOCKING_STATUS;
    }

    public Timestamp getCLOCK_IN_TIMESTAMP() {
        return CLOCK_IN_TIMESTAMP;
    }

    public void setCLOCK_IN_TIMESTAMP(Timestamp CLOCK_IN_TIMESTAMP) {
        this.CLOCK_IN_TIMESTAMP = CLOCK_IN_TIMESTAMP;
    }

    public double getCLOCK_IN_LONGITUDE() {
        return CLOCK_IN_LONGITUDE;
    }

    public void setCLOCK_IN_LONGITUDE(double CLOCK_IN_LONGITUDE) {
        this.CLOCK_IN_LONGITUDE = CLOCK_IN_LONGITUDE;
    }

    public double getCLOCK_IN_LATITUDE() {
        return CLOCK_IN_LATITUDE;
    }

    public void setCLOCK_IN_LATITUDE(double CLOCK_IN_LATITUDE) {
        this.CLOCK_IN_LATITUDE = CLOCK_IN_LATITUDE;
    }

    public byte[] getCLOCK_IN_PHOTO() {
        return CLOCK_IN_PHOTO;
    }

    public void setCLOCK_IN_PHOTO(byte[] CLOCK_IN_PHOTO) {
        this.CLOCK_IN_PHOTO = CLOCK_IN_PHOTO;
    }

    public byte[] getCLOCK_OUT_PHOTO() {
        return CLOCK_OUT_PHOTO;
    }

    public void setCLOCK_OUT_PHOTO(byte[] CLOCK_OUT_PHOTO) {
        this.CLOCK_OUT_PHOTO = CLOCK_OUT_PHOTO;
    }

    public Timestamp getCLOCK_OUT_TIMESTAMP() {
        return CLOCK_OUT_TIMESTAMP;
    }

    public void setCLOCK_OUT_TIMESTAMP(Timestamp CLOCK_OUT_TIMESTAMP) {
        this.CLOCK_OUT_TIMESTAMP = CLOCK_OUT_TIMESTAMP;
    }

    public double getCLOCK_OUT_LONGITUDE() {
        return CLOCK_OUT_LONGITUDE;
    }

    public void setCLOCK_OUT_LONGITUDE(double CLOCK_OUT_LONGITUDE) {
        this.CLOCK_OUT_LONGITUDE = CLOCK_OUT_LONGITUDE;
    }

    public double getCLOCK_OUT_LATITUDE() {
        return CLOCK_OUT_LATITUDE;
    }

    public void setCLOCK_OUT_LATITUDE(double CLOCK_OUT_LATITUDE) {
        this.CLOCK_OUT_LATITUDE = CLOCK_OUT_LATITUDE;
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

    /**
     * EMP_NAME is declared after the accessors and is set independently of EMP_NO, so nothing
     * keeps the two consistent.
     */
    public  String EMP_NAME;

    public String getEMP_NAME() {
        return EMP_NAME;
    }

    public void setEMP_NAME(String EMP_NAME) {
        this.EMP_NAME = EMP_NAME;
    }
}
