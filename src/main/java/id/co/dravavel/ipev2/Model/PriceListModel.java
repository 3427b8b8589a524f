/*
 * Carries one price-list row: a SITE_CODE and ITEM_CODE pair, an EFF_DATE, a PRICE_AMOUNT, a
 * RECORD_STATUS, and creation and change audit fields. Every field is a public String with a
 * matching getter and setter, and the default constructor leaves them all null.
 */
package id.co.dravavel.ipev2.Model;

public class PriceListModel {
    /**
     * Dates, datetimes and the price are all Strings here, unlike Promo1Model and OpeXModel, which
     * use Timestamp for the audit datetimes. Callers therefore parse and format these values
     * themselves, and no format is enforced.
     */
    public String SITE_CODE,ITEM_CODE,EFF_DATE,PRICE_AMOUNT,CREATION_USER_ID,CREATION_DATETIME,CHANGE_USER_ID,CHANGE_DATETIME,RECORD_STATUS;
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

    public String getITEM_CODE() {
        return ITEM_CODE;
    }

    public void setITEM_CODE(String ITEM_CODE) {
        this.ITEM_CODE = ITEM_CODE;
    }

    public String getEFF_DATE() {
        return EFF_DATE;
    }

    public void setEFF_DATE(String EFF_DATE) {
        this.EFF_DATE = EFF_DATE;
    }

    /**
     * PRICE_AMOUNT is returned exactly as stored, with no numeric conversion.
     */
    public String getPRICE_AMOUNT() {
        return PRICE_AMOUNT;
    }

    public void setPRICE_AMOUNT(String PRICE_AMOUNT) {
        this.PRICE_AMOUNT = PRICE_AMOUNT;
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
