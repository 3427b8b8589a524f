/*
 * Holds one employee record as plain mutable fields: an employee number and names, a position, an
 * identifier type and number, three address lines, a record status, audit user ids and time
 * stamps, a password string and a photo as raw bytes. Every field is public and also has a
 * matching getter and setter, so code can read or write it either way with the same effect. No
 * method validates, trims or converts a value. All text fields, including the date-time ones, are
 * Strings, so any date format is whatever the caller supplies.
 */
package id.co.dravavel.ipev2.Model;

public class Employee0Model {

    /**
     * All of these fields start as null until set, and this class requires none of them; empty
     * strings are kept exactly as given rather than turned into null.
     */
    public String RECORD_STATUS, EMP_NO,
            EMP_NAME, EMP_NICK_NAME, POSITION, ID_TYPE,
            ID_NO, EMP_ADDRESS1, EMP_ADDRESS2, EMP_ADDRESS3,
            CREATION_USER_ID, CREATION_DATETIME, CHANGE_USER_ID,
            CHANGE_DATETIME, PASSWORD;
    /**
     * The array is held by reference, not copied: setPHOTO keeps the caller's array and getPHOTO
     * returns that same array, so changing its bytes afterwards changes the photo held here.
     */
    public byte[] PHOTO ;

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

    public String getEMP_NAME() {
        return EMP_NAME;
    }

    public void setEMP_NAME(String EMP_NAME) {
        this.EMP_NAME = EMP_NAME;
    }

    public String getEMP_NICK_NAME() {
        return EMP_NICK_NAME;
    }

    public void setEMP_NICK_NAME(String EMP_NICK_NAME) {
        this.EMP_NICK_NAME = EMP_NICK_NAME;
    }

    public String getPOSITION() {
        return POSITION;
    }

    public void setPOSITION(String POSITION) {
        this.POSITION = POSITION;
    }

    public String getID_TYPE() {
        return ID_TYPE;
    }

    public void setID_TYPE(String ID_TYPE) {
        this.ID_TYPE = ID_TYPE;
    }

    public String getID_NO() {
        return ID_NO;
    }

    public void setID_NO(String ID_NO) {
        this.ID_NO = ID_NO;
    }

    public String getEMP_ADDRESS1() {
        return EMP_ADDRESS1;
    }

    public void setEMP_ADDRESS1(String EMP_ADDRESS1) {
        this.EMP_ADDRESS1 = EMP_ADDRESS1;
    }

    public String getEMP_ADDRESS2() {
        return EMP_ADDRESS2;
    }

    public void setEMP_ADDRESS2(String EMP_ADDRESS2) {
        this.EMP_ADDRESS2 = EMP_ADDRESS2;
    }

    public String getEMP_ADDRESS3() {
        return EMP_ADDRESS3;
    }

    public void setEMP_ADDRESS3(String EMP_ADDRESS3) {
        this.EMP_ADDRESS3 = EMP_ADDRESS3;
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

    public String getPASSWORD() {
        return PASSWORD;
    }

    /**
     * The string is stored and later returned exactly as passed in; this class applies no
     * transformation to it.
     */
    public void setPASSWORD(String PASSWORD) {
        this.PASSWORD = PASSWORD;
    }

    public byte[] getPHOTO() {
        return PHOTO;
    }

    public void setPHOTO(byte[] PHOTO) {
        this.PHOTO = PHOTO;
    }
}
