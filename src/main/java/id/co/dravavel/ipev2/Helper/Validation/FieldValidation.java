/*
 * Checks user-entered form data for several screens and posts a snackbar alert on the given View
 * for each rule that fails. Each public method runs all of its checks in sequence and never stops
 * at the first failure, so one call can queue several alerts; it returns false if any check
 * failed. Several methods also have a combined "everything empty" check that fires alongside the
 * individual ones.
 */
package id.co.dravavel.ipev2.Helper.Validation;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import id.co.dravavel.ipev2.Helper.snackBarMessage;

public class FieldValidation {

    View mView;
    Context context;
    snackBarMessage msg ;

    public FieldValidation(View view, Context ctx){
        context = ctx;
        mView = view;
        msg = new snackBarMessage();
    }

    public boolean clockInValidation(Bitmap FotoSelfie, boolean FOUND){
        boolean retval= true ;
        // The single & evaluates both operands, which makes no difference to the result here. With
        // no photo and FOUND false, three alerts are posted: the combined one, the photo one and
        // the ID one.
        if (FotoSelfie == null & !FOUND) {
            msg.msgAlert("Foto dan ID tidak ditemukan",mView);
            retval= false ;
        }

        if (FotoSelfie == null) {
            msg.msgAlert("Silahkan melengkapi Foto Selfie",mView);
            retval= false ;
        }

        if (!FOUND) {
            msg.msgAlert("ID Tidak ditemukan",mView);
            retval= false ;
        }
        return retval;
    }

    /**
     * JML and KETERANGAN must not be null, because calling equals on a null String throws
     * NullPointerException, and nothing here catches it.
     */
    public boolean biayaOPX(Bitmap FotoStruck, String JML , String KETERANGAN) {
        boolean retval = true;
        if (FotoStruck == null && JML.equals("") && KETERANGAN.equals("")) {
            msg.msgAlert("Silahkan isi Field yang disediakan",mView);
            retval = false;
        }

        if (FotoStruck == null) {
            msg.msgAlert("Silahkan melengkapi Foto",mView);
            retval = false;
        }

        if (JML.equals("")) {
            msg.msgAlert("Silahkan isi kolom Jumlah",mView);
            retval = false;
        }

        if (KETERANGAN.equals("")) {
            msg.msgAlert("Silahkan isi kolom Keterangan",mView);
            retval = false;
        }

        // The limit counts characters, not numeric value, so separators and decimal points count
        // too. For example, an 18-character amount string fails even when its digits alone would
        // fit.
        if(JML.length()>17){
            msg.msgAlert("Jumlah biaya melewati ketentuan",mView);
            retval = false;
        }

        return retval;
    }


    /**
     * Both Double arguments are unboxed in the comparisons. A null argument throws
     * NullPointerException inside the try, which the catch turns into the generic nozzle alert and
     * a false result.
     */
    public boolean Fieldtotalizer(Double txtNozzl1Value, Double txtNozzl2Value){
        boolean retval = true;
        try{
            // The bound allows thirteen integer digits plus two decimals. NaN compares false
            // against it, so NaN passes this check.
            if(txtNozzl1Value>9999999999999.99){
                msg.msgAlert("Jumlah Nominal dan Decimal Nozzle melewati ketentuan",mView);
                retval = false;
            }

            if(txtNozzl2Value>9999999999999.99){
                msg.msgAlert("Jumlah Nominal dan Decimal Nozzle melewati ketentuan",mView);
                retval = false;
            }
        }catch(Exception ex){
            msg.msgAlert("Terdapat kesalahan pada nominal Nozzle",mView);
            retval = false;
        }


        return retval;
    }

    public boolean PenerimaanBBM(String NoTO, String ItemName, String Qty){
        boolean retval = true;
        if (NoTO.equals("")) {
            msg.msgAlert("Silahkan isi Kolom yang disediakan",mView);
            retval = false;
        }

        if (ItemName.equals("")) {
            msg.msgAlert("Silahkan isi Kolom yang disediakan",mView);
            retval = false;
        }

        if (Qty.equals("")) {
            msg.msgAlert("Silahkan isi Kolom yang disediakan",mView);
            retval = false;
        }

        // This is a text comparison, so only the exact string "0" is rejected. Other forms such as
        // "00" or "0.0" are not caught by this check.
        if (Qty.equals("0")) {
            msg.msgAlert("Qty Received harus lebih besar dari 0",mView);
            retval = false;
        }

        return retval;
    }

    public boolean PenarikanPenerimaan(String txtDriver,String txtTnkb,Bitmap FTFlowMeter,Bitmap FTDriver,boolean FOUND){
        boolean retval = true;
        // The combined alert needs all five inputs missing. The individual checks below still run
        // afterwards, so a completely empty form produces six alerts.
        if (txtDriver.equals("") && txtTnkb.equals("") && FTFlowMeter==null && FTDriver==null && FOUND==false) {
            msg.msgAlert("Silahkan isi Kolom yang disediakan",mView);
            retval = false;
        }

        if (txtDriver.equals("")) {
            msg.msgAlert("Silahkan isi Kolom Driver",mView);
            retval = false;
        }

        if (txtTnkb.equals("")) {
            msg.msgAlert("Silahkan isi Kolom no polisi truk",mView);
            retval = false;
        }

        if (FTFlowMeter==null) {
            msg.msgAlert("Silahkan Melengkapi Foto Flow Meter",mView);
            retval = false;
        }

        if (FTDriver==null) {
            msg.msgAlert("Silahkan Melengkapi Foto Driver",mView);
            retval = false;
        }

        if (!FOUND) {
            msg.msgAlert("Transfer Order Tidak ditemukan",mView);
            retval = false;
        }
        return retval;
    }



}
