/*
 * Holds one record of voucher, invoice and redemption values: redeemed sequence, site, date and
 * shift, invoice number, date, amount and photo, voucher numbers, amount, photo and status,
 * NOMOR_POMPA, fuel litres and price, audit fields, and SUM_VOUCHER_AMOUNT, VALUE_CODE and
 * VALUE_AMOUNT. Every field is public, and each accessor reads or writes its own field with no
 * checks. Every amount except VALUE_AMOUNT is a String. REDEEMED_DATE is text, while INVOICE_DATE
 * and the audit times are Timestamps, so callers convert as needed.
 */
package id.co.dravavel.ipev2.Model;

import java.sql.Timestamp;

public class VoucherModel {
    public String REDEEMED_SEQUENCE;
    public String VOUCHER_TRX_ID;
    public String REDEEMED_SITECODE;
    /**
     * REDEEMED_DATE is a String, while INVOICE_DATE below is a Timestamp. Comparing the two first
     * needs a conversion.
     */
    public String REDEEMED_DATE;
    public String REDEEMED_SHIFT;
    public String INVOICE_NUMBER;
    public Timestamp INVOICE_DATE;
    public String INVOICE_AMOUNT;
    /**
     * The photo arrays are stored and returned as the same array object, never copied. Changing
     * the bytes after setINVOICE_PHOTO or after getINVOICE_PHOTO changes this object's photo too.
     */
    public byte[] INVOICE_PHOTO;
    /**
     * VOUCHER_NUMBER_RANDOM and VOUCHER_NUMBER are separate fields, and setting one leaves the
     * other as it was.
     */
    public String VOUCHER_NUMBER_RANDOM;
    public String VOUCHER_NUMBER;
    public String VOUCHER_AMOUNT;
    public byte[] VOUCHER_PHOTO;
    public String VOUCHER_STATUS;
    public String NOMOR_POMPA;
    public String FUEL_LITER;
    public String FUEL_PRICE;
    public Timestamp CREATION_DATETIME;
    public String CREATION_USER_ID;
    public Timestamp CHANGE_DATETIME;
    public String CHANGE_USER_ID;
    /**
     * SUM_VOUCHER_AMOUNT gets its value only through its setter or direct assignment. Nothing here
     * computes it from VOUCHER_AMOUNT.
     */
    public String SUM_VOUCHER_AMOUNT;
    public String VALUE_CODE;
    /**
     * VALUE_AMOUNT is the only primitive field, so it reads 0 rather than null when never set. An
     * unset value can't be told apart from a real zero.
     */
    public int VALUE_AMOUNT;


    public String getVALUE_CODE() {
        return VALUE_CODE;
    }

    public void setVALUE_CODE(String VALUE_CODE) {
        this.VALUE_CODE = VALUE_CODE;
    }

    public String getVOUCHER_NUMBER_RANDOM() {
        return VOUCHER_NUMBER_RANDOM;
    }

    public void setVOUCHER_NUMBER_RANDOM(String VOUCHER_NUMBER_RANDOM) {
        this.VOUCHER_NUMBER_RANDOM = VOUCHER_NUMBER_RANDOM;
    }

    public int getVALUE_AMOUNT() {
        return VALUE_AMOUNT;
    }

    /**
     * The setter takes an int, so a text amount must be parsed before it is set.
     * Integer.parseInt("50000") yields 50000, and text above 2147483647 throws
     * NumberFormatException.
     */
    public void setVALUE_AMOUNT(int VALUE_AMOUNT) {
        this.VALUE_AMOUNT = VALUE_AMOUNT;
    }

    public String getVOUCHER_TRX_ID() {
        return VOUCHER_TRX_ID;
    }

    public void setVOUCHER_TRX_ID(String VOUCHER_TRX_ID) {
        this.VOUCHER_TRX_ID = VOUCHER_TRX_ID;
    }

    public String getREDEEMED_SITECODE() {
        return REDEEMED_SITECODE;
    }

    public void setREDEEMED_SITECODE(String REDEEMED_SITECODE) {
        this.REDEEMED_SITECODE = REDEEMED_SITECODE;
    }

    public String getREDEEMED_DATE() {
        return REDEEMED_DATE;
    }

    public void setREDEEMED_DATE(String REDEEMED_DATE) {
        this.REDEEMED_DATE = REDEEMED_DATE;
    }

    public String getREDEEMED_SHIFT() {
        return REDEEMED_SHIFT;
    }

    public void setREDEEMED_SHIFT(String REDEEMED_SHIFT) {
        this.REDEEMED_SHIFT = REDEEMED_SHIFT;
    }

    public String getINVOICE_NUMBER() {
        return INVOICE_NUMBER;
    }

    public void setINVOICE_NUMBER(String INVOICE_NUMBER) {
        this.INVOICE_NUMBER = INVOICE_NUMBER;
    }

    public Timestamp getINVOICE_DATE() {
        return INVOICE_DATE;
    }

    public void setINVOICE_DATE(Timestamp INVOICE_DATE) {
        this.INVOICE_DATE = INVOICE_DATE;
    }

    public String getINVOICE_AMOUNT() {
        return INVOICE_AMOUNT;
    }

    public void setINVOICE_AMOUNT(String INVOICE_AMOUNT) {
        this.INVOICE_AMOUNT = INVOICE_AMOUNT;
    }

    public byte[] getINVOICE_PHOTO() {
        return INVOICE_PHOTO;
    }

    public void setINVOICE_PHOTO(byte[] INVOICE_PHOTO) {
        // Storing null is allowed, and getINVOICE_PHOTO then returns null, so readers should check
        // before using the array's length.
        this.INVOICE_PHOTO = INVOICE_PHOTO;
    }

    public byte[] getVOUCHER_PHOTO() {
        return VOUCHER_PHOTO;
    }

    public void setVOUCHER_PHOTO(byte[] VOUCHER_PHOTO) {
        this.VOUCHER_PHOTO = VOUCHER_PHOTO;
    }

    public String getSUM_VOUCHER_AMOUNT() {
        return SUM_VOUCHER_AMOUNT;
    }

    public void setSUM_VOUCHER_AMOUNT(String SUM_VOUCHER_AMOUNT) {
        this.SUM_VOUCHER_AMOUNT = SUM_VOUCHER_AMOUNT;
    }


    public String getREDEEMED_SEQUENCE() {
        return REDEEMED_SEQUENCE;
    }

    public void setREDEEMED_SEQUENCE(String REDEEMED_SEQUENCE) {
        this.REDEEMED_SEQUENCE = REDEEMED_SEQUENCE;
    }

    public String getVOUCHER_NUMBER() {
        return VOUCHER_NUMBER;
    }

    /**
     * The parameter is named VOUCHER_CODE, but the value is stored in VOUCHER_NUMBER and read back
     * by getVOUCHER_NUMBER.
     */
    public void setVOUCHER_NUMBER(String VOUCHER_CODE) {
        this.VOUCHER_NUMBER = VOUCHER_CODE;
    }

    public String getVOUCHER_AMOUNT() {
        return VOUCHER_AMOUNT;
    }

    public void setVOUCHER_AMOUNT(String VOUCHER_AMOUNT) {
        this.VOUCHER_AMOUNT = VOUCHER_AMOUNT;
    }

    public String getVOUCHER_STATUS() {
        return VOUCHER_STATUS;
    }

    public void setVOUCHER_STATUS(String VOUCHER_STATUS) {
        this.VOUCHER_STATUS = VOUCHER_STATUS;
    }

    public String getNOMOR_POMPA() {
        return NOMOR_POMPA;
    }

    public void setNOMOR_POMPA(String NOMOR_POMPA) {
        this.NOMOR_POMPA = NOMOR_POMPA;
    }

    public String getFUEL_LITER() {
        return FUEL_LITER;
    }

    public void setFUEL_LITER(String FUEL_LITER) {
        this.FUEL_LITER = FUEL_LITER;
    }

    public String getFUEL_PRICE() {
        return FUEL_PRICE;
    }

    public void setFUEL_PRICE(String FUEL_PRICE) {
        this.FUEL_PRICE = FUEL_PRICE;
    }

    public Timestamp getCREATION_DATETIME() {
        return CREATION_DATETIME;
    }

    /**
     * The Timestamp is kept by reference, as are the other Timestamp fields. Mutating it
     * afterwards changes this record's creation time.
     */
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
