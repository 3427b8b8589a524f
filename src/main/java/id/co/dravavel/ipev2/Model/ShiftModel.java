/*
 * Holds one shift record as a plain mutable bean: identifying codes, employee numbers, sales,
 * return, voucher and cash totals, fuel price and volume, a coordinate pair, a print counter, two
 * reason texts and creation and change audit stamps. Every field is public and also has a getter
 * and setter that only read or assign it, so callers may use either route and both see the same
 * value. Nothing checks, derives or totals any value, so the code that fills the object decides
 * whether the sums agree. Numeric fields mix BigDecimal, Double, double and int, and this changes
 * how an unset value appears.
 */
package id.co.dravavel.ipev2.Model;

import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * With no declared constructor, the implicit no-argument one leaves object fields null and
 * primitive fields at zero until they are set.
 */
public class ShiftModel {
    /**
     * SITE_CODE, SHIFT_NO and SHIFT_TRANS_TYPE also appear under the same names in
     * ShiftPhotoModel, though neither class refers to the other.
     */
    public String SITE_CODE;
    public String SHIFT_NO;
    public String SHIFT_TRANS_TYPE;
    public String SHIFT_STATUS;
    public String EMP_NO;
    public String RECEIVER_EMP_NO;
    public String RECEIVER_EMP_NAME;
    /**
     * java.sql.Timestamp is mutable and the getters return the stored reference, so calling
     * setTime on a returned value also changes this record; the creation and change stamps behave
     * the same way.
     */
    public Timestamp TIMESTAMP;
    /**
     * BigDecimal sums are null until set, and BigDecimal.equals compares scale, so 5.0 and 5.00
     * are unequal while compareTo returns 0 for them.
     */
    public BigDecimal SUM_SALESFUEL;
    public BigDecimal SUM_SALESNONFUEL;
    public BigDecimal SUM_BIAYA_OPERASIONAL;
    public BigDecimal SUM_RETURNFUEL;
    public BigDecimal SUM_RETURNNONFUEL;
    /**
     * The voucher sums are int, so they read 0 when never set and cannot show an unknown value the
     * way the nullable BigDecimal sums can; adding one past 2147483647 wraps to a negative number.
     */
    public int SUM_VOUCHERFUEL;
    public int SUM_VOUCHERNONFUEL;
    public BigDecimal FUEL_PRICE;
    /**
     * FUEL_VOLUME is a nullable Double, so unboxing it, as in double v = getFUEL_VOLUME(), throws
     * NullPointerException while it is unset.
     */
    public Double FUEL_VOLUME;
    /**
     * Unlike the other cash totals this is a primitive double, so it defaults to 0.0 and follows
     * binary floating-point rounding: 0.1 + 0.2 gives 0.30000000000000004.
     */
    public double SUM_CASHKEMBALIAN;
    public BigDecimal SUM_CASHFUEL;
    public BigDecimal SUM_CASHNONFUEL;
    /**
     * LONGITUDE and LATITUDE default to 0.0, so by value alone an unset position cannot be told
     * apart from a real point at 0.0, 0.0.
     */
    public double LONGITUDE;
    public double LATITUDE;
    public String CREATION_USER_ID;
    public Timestamp CREATION_DATETIME;
    public String CHANGE_USER_ID;
    public Timestamp CHANGE_DATETIME;
    /**
     * No method here increments PRINT_COUNTER, so a caller must read it, add one and set the
     * result back.
     */
    public int PRINT_COUNTER;
    public String REASON_BBM;
    public String REASON_PART;

    public int getPRINT_COUNTER() {
        return PRINT_COUNTER;
    }

    public void setPRINT_COUNTER(int PRINT_COUNTER) {
        this.PRINT_COUNTER = PRINT_COUNTER;
    }

    public String getREASON_BBM() {
        return REASON_BBM;
    }

    public void setREASON_BBM(String REASON_BBM) {
        this.REASON_BBM = REASON_BBM;
    }

    public String getREASON_PART() {
        return REASON_PART;
    }

    public void setREASON_PART(String REASON_PART) {
        this.REASON_PART = REASON_PART;
    }

    public String getRECEIVER_EMP_NAME() {
        return RECEIVER_EMP_NAME;
    }

    public void setRECEIVER_EMP_NAME(String RECEIVER_EMP_NAME) {
        this.RECEIVER_EMP_NAME = RECEIVER_EMP_NAME;
    }

    public String getSITE_CODE() {
        return SITE_CODE;
    }

    public void setSITE_CODE(String SITE_CODE) {
        this.SITE_CODE = SITE_CODE;
    }

    public String getSHIFT_NO() {
        return SHIFT_NO;
    }

    public void setSHIFT_NO(String SHIFT_NO) {
        this.SHIFT_NO = SHIFT_NO;
    }

    public String getSHIFT_TRANS_TYPE() {
        return SHIFT_TRANS_TYPE;
    }

    public void setSHIFT_TRANS_TYPE(String SHIFT_TRANS_TYPE) {
        this.SHIFT_TRANS_TYPE = SHIFT_TRANS_TYPE;
    }

    public String getSHIFT_STATUS() {
        return SHIFT_STATUS;
    }

    public void setSHIFT_STATUS(String SHIFT_STATUS) {
        this.SHIFT_STATUS = SHIFT_STATUS;
    }

    public String getEMP_NO() {
        return EMP_NO;
    }

    public void setEMP_NO(String EMP_NO) {
        this.EMP_NO = EMP_NO;
    }

    public String getRECEIVER_EMP_NO() {
        return RECEIVER_EMP_NO;
    }

    public void setRECEIVER_EMP_NO(String RECEIVER_EMP_NO) {
        this.RECEIVER_EMP_NO = RECEIVER_EMP_NO;
    }

    public Timestamp getTIMESTAMP() {
        return TIMESTAMP;
    }

    public void setTIMESTAMP(Timestamp TIMESTAMP) {
        this.TIMESTAMP = TIMESTAMP;
    }

    public BigDecimal getSUM_SALESFUEL() {
        return SUM_SALESFUEL;
    }

    public void setSUM_SALESFUEL(BigDecimal SUM_SALESFUEL) {
        this.SUM_SALESFUEL = SUM_SALESFUEL;
    }

    public BigDecimal getSUM_SALESNONFUEL() {
        return SUM_SALESNONFUEL;
    }

    public void setSUM_SALESNONFUEL(BigDecimal SUM_SALESNONFUEL) {
        this.SUM_SALESNONFUEL = SUM_SALESNONFUEL;
    }

    public BigDecimal getSUM_BIAYA_OPERASIONAL() {
        return SUM_BIAYA_OPERASIONAL;
    }

    public void setSUM_BIAYA_OPERASIONAL(BigDecimal SUM_BIAYA_OPERASIONAL) {
        this.SUM_BIAYA_OPERASIONAL = SUM_BIAYA_OPERASIONAL;
    }

    public BigDecimal getSUM_RETURNFUEL() {
        return SUM_RETURNFUEL;
    }

    public void setSUM_RETURNFUEL(BigDecimal SUM_RETURNFUEL) {
        this.SUM_RETURNFUEL = SUM_RETURNFUEL;
    }

    public BigDecimal getSUM_RETURNNONFUEL() {
        return SUM_RETURNNONFUEL;
    }

    public void setSUM_RETURNNONFUEL(BigDecimal SUM_RETURNNONFUEL) {
        this.SUM_RETURNNONFUEL = SUM_RETURNNONFUEL;
    }

    public int getSUM_VOUCHERFUEL() {
        return SUM_VOUCHERFUEL;
    }

    public void setSUM_VOUCHERFUEL(int SUM_VOUCHERFUEL) {
        this.SUM_VOUCHERFUEL = SUM_VOUCHERFUEL;
    }

    public int getSUM_VOUCHERNONFUEL() {
        return SUM_VOUCHERNONFUEL;
    }

    public void setSUM_VOUCHERNONFUEL(int SUM_VOUCHERNONFUEL) {
        this.SUM_VOUCHERNONFUEL = SUM_VOUCHERNONFUEL;
    }

    public BigDecimal getFUEL_PRICE() {
        return FUEL_PRICE;
    }

    public void setFUEL_PRICE(BigDecimal FUEL_PRICE) {
        this.FUEL_PRICE = FUEL_PRICE;
    }

    public Double getFUEL_VOLUME() {
        return FUEL_VOLUME;
    }

    public void setFUEL_VOLUME(Double FUEL_VOLUME) {
        this.FUEL_VOLUME = FUEL_VOLUME;
    }

    public double getSUM_CASHKEMBALIAN() {
        return SUM_CASHKEMBALIAN;
    }

    public void setSUM_CASHKEMBALIAN(double SUM_CASHKEMBALIAN) {
        this.SUM_CASHKEMBALIAN = SUM_CASHKEMBALIAN;
    }

    public BigDecimal getSUM_CASHFUEL() {
        return SUM_CASHFUEL;
    }

    public void setSUM_CASHFUEL(BigDecimal SUM_CASHFUEL) {
        this.SUM_CASHFUEL = SUM_CASHFUEL;
    }

    public BigDecimal getSUM_CASHNONFUEL() {
        return SUM_CASHNONFUEL;
    }

    public void setSUM_CASHNONFUEL(BigDecimal SUM_CASHNONFUEL) {
        this.SUM_CASHNONFUEL = SUM_CASHNONFUEL;
    }

    public double getLONGITUDE() {
        return LONGITUDE;
    }

    public void setLONGITUDE(double LONGITUDE) {
        this.LONGITUDE = LONGITUDE;
    }

    public double getLATITUDE() {
        return LATITUDE;
    }

    public void setLATITUDE(double LATITUDE) {
        this.LATITUDE = LATITUDE;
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

}
