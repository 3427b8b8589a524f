/*
 * Holds one row with a SHIFT_DATE, a SHIFT and TRANS_TYPE, and three double amounts, readable
 * through public fields or getters and changeable through setters.
 */
package id.co.dravavel.ipev2.Model;

import java.sql.Timestamp;

public class OutstandingModel {
    public Timestamp SHIFT_DATE;
    public String SHIFT, TRANS_TYPE;
    public double TAGIHAN, TERBAYAR, SISA;


    /**
     * This is the only constructor and it takes all six values, so every instance starts fully
     * filled. The three doubles are stored as passed; nothing here computes one from the others or
     * keeps them consistent when a setter changes one.
     */
    public OutstandingModel(Timestamp SHIFT_DATE, String SHIFT, String TRANS_TYPE, double TAGIHAN, double TERBAYAR, double SISA) {
        this.SHIFT_DATE = SHIFT_DATE;
        this.SHIFT = SHIFT;
        this.TRANS_TYPE = TRANS_TYPE;
        this.TAGIHAN = TAGIHAN;
        this.TERBAYAR = TERBAYAR;
        this.SISA = SISA;
    }

    public Timestamp getSHIFT_DATE() {
        return SHIFT_DATE;
    }

    public void setSHIFT_DATE(Timestamp SHIFT_DATE) {
        this.SHIFT_DATE = SHIFT_DATE;
    }

    public String getSHIFT() {
        return SHIFT;
    }

    public void setSHIFT(String SHIFT) {
        this.SHIFT = SHIFT;
    }

    public String getTRANS_TYPE() {
        return TRANS_TYPE;
    }

    public void setTRANS_TYPE(String TRANS_TYPE) {
        this.TRANS_TYPE = TRANS_TYPE;
    }

    public double getTAGIHAN() {
        return TAGIHAN;
    }

    public void setTAGIHAN(double TAGIHAN) {
        this.TAGIHAN = TAGIHAN;
    }

    public double getTERBAYAR() {
        return TERBAYAR;
    }

    public void setTERBAYAR(double TERBAYAR) {
        this.TERBAYAR = TERBAYAR;
    }

    public double getSISA() {
        return SISA;
    }

    public void setSISA(double SISA) {
        this.SISA = SISA;
    }
}
