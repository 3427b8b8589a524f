/*
 * Holds per-code terms: eligibility settings kept as String, minimum purchase amounts, redeem
 * limits, validity day counts, a part number with a minimum quantity, a region, and creation and
 * change stamps. All of them are public fields with plain getters and setters. The numeric terms
 * are primitive int, so a fresh instance reads them as 0 rather than absent, unlike the String and
 * Timestamp fields, which start null. Fields named CAMPAIGN_ID and TC_CODE also appear in
 * CampaignModel, but nothing in this class ties an instance to one there.
 */
package id.co.dravavel.ipev2.Model;

import java.sql.Timestamp;

public class CampaignTCModel {
    public String RECORD_STATUS;
    public String CAMPAIGN_ID;
    public String TC_CODE;
    public String ELIGIBLE_SALES_FUEL;
    /**
     * A value that was never set and an explicit 0 look the same here. Code that reads these
     * minimums therefore cannot use 0 to mean unset.
     */
    public int MINIMUM_PURCHASE_FUEL;
    public String ELIGIBLE_SALES_NON_FUEL;
    public int MINIMUM_PURCHASE_NON_FUEL;
    /**
     * The redeem limits accept any int, including negatives, and the class neither clamps nor
     * checks them.
     */
    public int FUEL_REDEEM_LIMIT_QUANTITY;
    public int NON_FUEL_REDEEM_LIMIT_QUANTITY;
    /**
     * A validity count such as 30 is only stored. No date is computed from it here, and a negative
     * count is kept as given.
     */
    public int VALIDITY_DAYS_FUEL;
    public int VALIDITY_DAYS_NON_FUEL;
    /**
     * Kept as a single String, with no parsing. MINIMUM_PART_QTY is stored separately, and no link
     * between the two is enforced.
     */
    public String ELIGIBLE_PART_NUMBER;
    public int MINIMUM_PART_QTY;
    public String CAMPAIGN_REGION;
    public Timestamp CREATION_DATETIME;
    public String CREATION_USER_ID;
    public Timestamp CHANGE_DATETIME;
    public String CHANGE_USER_ID;

    public String getRECORD_STATUS() {
        return RECORD_STATUS;
    }

    public void setRECORD_STATUS(String RECORD_STATUS) {
        this.RECORD_STATUS = RECORD_STATUS;
    }

    public String getCAMPAIGN_ID() {
        return CAMPAIGN_ID;
    }

    public void setCAMPAIGN_ID(String CAMPAIGN_ID) {
        this.CAMPAIGN_ID = CAMPAIGN_ID;
    }

    public String getTC_CODE() {
        return TC_CODE;
    }

    public void setTC_CODE(String TC_CODE) {
        this.TC_CODE = TC_CODE;
    }

    public String getELIGIBLE_SALES_FUEL() {
        return ELIGIBLE_SALES_FUEL;
    }

    public void setELIGIBLE_SALES_FUEL(String ELIGIBLE_SALES_FUEL) {
        this.ELIGIBLE_SALES_FUEL = ELIGIBLE_SALES_FUEL;
    }

    public int getMINIMUM_PURCHASE_FUEL() {
        return MINIMUM_PURCHASE_FUEL;
    }

    public void setMINIMUM_PURCHASE_FUEL(int MINIMUM_PURCHASE_FUEL) {
        this.MINIMUM_PURCHASE_FUEL = MINIMUM_PURCHASE_FUEL;
    }

    public String getELIGIBLE_SALES_NON_FUEL() {
        return ELIGIBLE_SALES_NON_FUEL;
    }

    public void setELIGIBLE_SALES_NON_FUEL(String ELIGIBLE_SALES_NON_FUEL) {
        this.ELIGIBLE_SALES_NON_FUEL = ELIGIBLE_SALES_NON_FUEL;
    }

    public int getMINIMUM_PURCHASE_NON_FUEL() {
        return MINIMUM_PURCHASE_NON_FUEL;
    }

    public void setMINIMUM_PURCHASE_NON_FUEL(int MINIMUM_PURCHASE_NON_FUEL) {
        this.MINIMUM_PURCHASE_NON_FUEL = MINIMUM_PURCHASE_NON_FUEL;
    }

    public int getFUEL_REDEEM_LIMIT_QUANTITY() {
        return FUEL_REDEEM_LIMIT_QUANTITY;
    }

    public void setFUEL_REDEEM_LIMIT_QUANTITY(int FUEL_REDEEM_LIMIT_QUANTITY) {
        this.FUEL_REDEEM_LIMIT_QUANTITY = FUEL_REDEEM_LIMIT_QUANTITY;
    }

    public int getNON_FUEL_REDEEM_LIMIT_QUANTITY() {
        return NON_FUEL_REDEEM_LIMIT_QUANTITY;
    }

    public void setNON_FUEL_REDEEM_LIMIT_QUANTITY(int NON_FUEL_REDEEM_LIMIT_QUANTITY) {
        this.NON_FUEL_REDEEM_LIMIT_QUANTITY = NON_FUEL_REDEEM_LIMIT_QUANTITY;
    }

    public int getVALIDITY_DAYS_FUEL() {
        return VALIDITY_DAYS_FUEL;
    }

    public void setVALIDITY_DAYS_FUEL(int VALIDITY_DAYS_FUEL) {
        this.VALIDITY_DAYS_FUEL = VALIDITY_DAYS_FUEL;
    }

    public int getVALIDITY_DAYS_NON_FUEL() {
        return VALIDITY_DAYS_NON_FUEL;
    }

    public void setVALIDITY_DAYS_NON_FUEL(int VALIDITY_DAYS_NON_FUEL) {
        this.VALIDITY_DAYS_NON_FUEL = VALIDITY_DAYS_NON_FUEL;
    }

    public String getELIGIBLE_PART_NUMBER() {
        return ELIGIBLE_PART_NUMBER;
    }

    public void setELIGIBLE_PART_NUMBER(String ELIGIBLE_PART_NUMBER) {
        this.ELIGIBLE_PART_NUMBER = ELIGIBLE_PART_NUMBER;
    }

    public int getMINIMUM_PART_QTY() {
        return MINIMUM_PART_QTY;
    }

    public void setMINIMUM_PART_QTY(int MINIMUM_PART_QTY) {
        this.MINIMUM_PART_QTY = MINIMUM_PART_QTY;
    }

    public String getCAMPAIGN_REGION() {
        return CAMPAIGN_REGION;
    }

    public void setCAMPAIGN_REGION(String CAMPAIGN_REGION) {
        this.CAMPAIGN_REGION = CAMPAIGN_REGION;
    }

    public Timestamp getCREATION_DATETIME() {
        return CREATION_DATETIME;
    }

    public void setCREATION_DATETIME(Timestamp CREATION_DATETIME) {
        this.CREATION_DATETIME = CREATION_DATETIME;
    }

    public String getCREATION_USER_ID() {
        return CREATION_USER_ID;
    }

    public void setCREATION_USER_ID(String CREATION_USER_ID) {
        this.CREATION_USER_ID = CREATION_USER_ID;
    }

    public Timestamp getCHANGE_DATETIME() {
        return CHANGE_DATETIME;
    }

    public void setCHANGE_DATETIME(Timestamp CHANGE_DATETIME) {
        this.CHANGE_DATETIME = CHANGE_DATETIME;
    }

    public String getCHANGE_USER_ID() {
        return CHANGE_USER_ID;
    }

    public void setCHANGE_USER_ID(String CHANGE_USER_ID) {
        this.CHANGE_USER_ID = CHANGE_USER_ID;
    }
}
