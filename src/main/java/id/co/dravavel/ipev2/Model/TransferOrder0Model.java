/*
 * Holds one record of String values: HO_COMPANY_CODE, HO_TO_DOC_NO, a date, a status, a trip code,
 * origin and destination site codes, and creation and change user ids and times. Each field is
 * public, and its getter and setter pass the value through unchanged, so no format, length or
 * presence is enforced here. HO_COMPANY_CODE and HO_TO_DOC_NO are also the first two fields of
 * TransferOrder1Model.
 */
package id.co.dravavel.ipev2.Model;

public class TransferOrder0Model {
    public String HO_COMPANY_CODE;
    public String HO_TO_DOC_NO;
    /**
     * The date is kept as text, not as a date type, so its format is whatever the caller supplies,
     * and any parsing is up to the caller.
     */
    public String HO_TO_DATE;
    public String HO_TO_STATUS;
    public String HO_TO_TRIP_CODE;
    public String ORIGIN_SITE_CODE;
    public String DESTINATION_SITE_CODE;
    public String CREATION_USER_ID;
    /**
     * Unlike ToolsPackageModel, this class keeps its creation and change times as Strings. Code
     * that moves values between the two classes must convert between String and Timestamp itself.
     */
    public String CREATION_DATETIME;
    public String CHANGE_USER_ID;
    public String CHANGE_DATETIME;

    /**
     * Returns null if the field was never set, because no field has a default.
     */
    public String getHO_COMPANY_CODE() {
        return HO_COMPANY_CODE;
    }

    public void setHO_COMPANY_CODE(String HO_COMPANY_CODE) {
        this.HO_COMPANY_CODE = HO_COMPANY_CODE;
    }

    public String getHO_TO_DOC_NO() {
        return HO_TO_DOC_NO;
    }

    public void setHO_TO_DOC_NO(String HO_TO_DOC_NO) {
        this.HO_TO_DOC_NO = HO_TO_DOC_NO;
    }

    public String getHO_TO_DATE() {
        return HO_TO_DATE;
    }

    public void setHO_TO_DATE(String HO_TO_DATE) {
        this.HO_TO_DATE = HO_TO_DATE;
    }

    public String getHO_TO_STATUS() {
        return HO_TO_STATUS;
    }

    public void setHO_TO_STATUS(String HO_TO_STATUS) {
        this.HO_TO_STATUS = HO_TO_STATUS;
    }

    public String getHO_TO_TRIP_CODE() {
        return HO_TO_TRIP_CODE;
    }

    public void setHO_TO_TRIP_CODE(String HO_TO_TRIP_CODE) {
        this.HO_TO_TRIP_CODE = HO_TO_TRIP_CODE;
    }

    public String getORIGIN_SITE_CODE() {
        return ORIGIN_SITE_CODE;
    }

    public void setORIGIN_SITE_CODE(String ORIGIN_SITE_CODE) {
        this.ORIGIN_SITE_CODE = ORIGIN_SITE_CODE;
    }

    public String getDESTINATION_SITE_CODE() {
        return DESTINATION_SITE_CODE;
    }

    public void setDESTINATION_SITE_CODE(String DESTINATION_SITE_CODE) {
        this.DESTINATION_SITE_CODE = DESTINATION_SITE_CODE;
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
