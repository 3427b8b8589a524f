/*
 * Holds one sync-log entry as a plain data carrier, with public fields that matching getters and
 * setters read and write directly. LOG_SYS_NO is an Integer, so it can be null. Every other value,
 * including the datetimes, SYNC_STATUS and the ten key slots, is a String the class stores without
 * parsing or checking. No method changes one field in response to another, so setting SYNC_STATUS,
 * for example, leaves SYNC_DATETIME as it was.
 */
package id.co.dravavel.ipev2.Model;

public class LogSyncModel {
    /**
     * Because this is an Integer rather than an int, it starts as null, and unboxing it while
     * unset throws NullPointerException; assigning getLOG_SYS_NO() to an int is one way that
     * happens.
     */
    public Integer LOG_SYS_NO;
    public String SITE_CODE;
    public String LOG_DATETIME;
    public String TRANS_TYPE;
    /**
     * KEY_1 to KEY_10 are generic slots with no meaning of their own in this class; the code that
     * fills and reads a record decides which slots it uses and in what order, and unused slots
     * stay null.
     */
    public String KEY_1;
    public String KEY_2;
    public String KEY_3;
    public String KEY_4;
    public String KEY_5;
    public String KEY_6;
    public String KEY_7;
    public String KEY_8;
    public String KEY_9;
    public String KEY_10;
    /**
     * SYNC_STATUS and SYNC_DATETIME are independent Strings, so a caller that changes one must set
     * the other separately if it should change too.
     */
    public String SYNC_STATUS;
    public String SYNC_DATETIME;
    public String CREATION_USER_ID;
    public String CREATION_DATETIME;
    public String CHANGE_USER_ID;
    public String CHANGE_DATETIME;

    public String getSITE_CODE() {
        return SITE_CODE;
    }

    public void setSITE_CODE(String SITE_CODE) {
        this.SITE_CODE = SITE_CODE;
    }

    public Integer getLOG_SYS_NO() {
        return LOG_SYS_NO;
    }

    /**
     * Accepts null, which returns the number to its unset state.
     */
    public void setLOG_SYS_NO(Integer LOG_SYS_NO) {
        this.LOG_SYS_NO = LOG_SYS_NO;
    }

    public String getLOG_DATETIME() {
        return LOG_DATETIME;
    }

    public void setLOG_DATETIME(String LOG_DATETIME) {
        this.LOG_DATETIME = LOG_DATETIME;
    }

    public String getTRANS_TYPE() {
        return TRANS_TYPE;
    }

    public void setTRANS_TYPE(String TRANS_TYPE) {
        this.TRANS_TYPE = TRANS_TYPE;
    }

    public String getKEY_1() {
        return KEY_1;
    }

    public void setKEY_1(String KEY_1) {
        this.KEY_1 = KEY_1;
    }

    public String getKEY_2() {
        return KEY_2;
    }

    public void setKEY_2(String KEY_2) {
        this.KEY_2 = KEY_2;
    }

    public String getKEY_3() {
        return KEY_3;
    }

    public void setKEY_3(String KEY_3) {
        this.KEY_3 = KEY_3;
    }

    public String getKEY_4() {
        return KEY_4;
    }

    public void setKEY_4(String KEY_4) {
        this.KEY_4 = KEY_4;
    }

    public String getKEY_5() {
        return KEY_5;
    }

    public void setKEY_5(String KEY_5) {
        this.KEY_5 = KEY_5;
    }

    public String getKEY_6() {
        return KEY_6;
    }

    public void setKEY_6(String KEY_6) {
        this.KEY_6 = KEY_6;
    }

    public String getKEY_7() {
        return KEY_7;
    }

    public void setKEY_7(String KEY_7) {
        this.KEY_7 = KEY_7;
    }

    public String getKEY_8() {
        return KEY_8;
    }

    public void setKEY_8(String KEY_8) {
        this.KEY_8 = KEY_8;
    }

    public String getKEY_9() {
        return KEY_9;
    }

    public void setKEY_9(String KEY_9) {
        this.KEY_9 = KEY_9;
    }

    public String getKEY_10() {
        return KEY_10;
    }

    public void setKEY_10(String KEY_10) {
        this.KEY_10 = KEY_10;
    }

    public String getSYNC_STATUS() {
        return SYNC_STATUS;
    }

    public void setSYNC_STATUS(String SYNC_STATUS) {
        this.SYNC_STATUS = SYNC_STATUS;
    }

    public String getSYNC_DATETIME() {
        return SYNC_DATETIME;
    }

    public void setSYNC_DATETIME(String SYNC_DATETIME) {
        this.SYNC_DATETIME = SYNC_DATETIME;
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

    /**
     * Like every setter in this class, this stores the String as given, null or empty included.
     */
    public void setCHANGE_DATETIME(String CHANGE_DATETIME) {
        this.CHANGE_DATETIME = CHANGE_DATETIME;
    }
}
