/*
 * Shows a stored fuel receipt as a read-only form. The constructor keeps the receipt header and
 * its item list, and onCreateView copies the header's document number, trip code, driver, date and
 * plate into disabled fields, decodes the two stored photos and shows the received quantity of the
 * first item, with the confirm button hidden.
 */
package id.co.dravavel.ipev2.Pages.History;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import id.co.dravavel.ipev2.DBHelper.TransferOrderDBHelper;
import id.co.dravavel.ipev2.Model.GoodsReceipt0Model;
import id.co.dravavel.ipev2.R;

import java.util.List;

public class HistoryBbmFragment extends Fragment {

    Context context;
    EditText noTO,KodeTrip,txttrip,txtTerima;
    TextView txtDriver,txtTNKB;
    Button btnKonfirmasi;
    EditText txtTanggal;
    ListView listItem;
    ImageView imgStruckPompa,imgDriver;
    GoodsReceipt0Model goodsReceipt0Model = null;
    List<TransferOrderDBHelper.TOModel> goodsReceipt1Models = null;
    /**
     * The context argument is not stored; the context field is set from getActivity() in
     * onCreateView instead.
     */
    public HistoryBbmFragment(Context context, GoodsReceipt0Model goodsReceipt0Model,
                              List<TransferOrderDBHelper.TOModel> goodsReceipt1Models) {
        this.goodsReceipt0Model = goodsReceipt0Model;
        this.goodsReceipt1Models = goodsReceipt1Models;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.fragment_penerimaan_bbm, container, false);
        this.context = getActivity();
        ((AppCompatActivity) this.context).getSupportActionBar().setTitle("Penerimaan BBM");
        this.noTO = (EditText)v.findViewById(R.id.txtTo);
        // KodeTrip and txttrip are bound to the same view id, R.id.txttrip, which shows the trip code.
        this.KodeTrip = (EditText)v.findViewById(R.id.txttrip);
        this.imgStruckPompa = (ImageView)v.findViewById(R.id.imgStruckPompa);
        txttrip = (EditText)v.findViewById(R.id.txttrip);
        txtDriver = (TextView)v.findViewById(R.id.txtDrvr);
        txtTNKB = (TextView)v.findViewById(R.id.txtTNKB);
        txtTanggal = (EditText)v.findViewById(R.id.dtPicker);
        listItem = (ListView)v.findViewById(R.id.lsSparepart);
        txtTerima = (EditText)v.findViewById(R.id.receiveQty);
        imgDriver = (ImageView)v.findViewById(R.id.imgDriver);
        btnKonfirmasi = (Button)v.findViewById(R.id.btnKonfirmasi);
        btnKonfirmasi.setVisibility(View.GONE);
        // Both photo byte arrays must be non-null; if the bytes cannot be decoded, BitmapFactory
        // returns null and the ImageView below shows no image.
        Bitmap imgStruck = BitmapFactory.decodeByteArray(goodsReceipt0Model.PHOTO_DOCUMENT, 0, goodsReceipt0Model.PHOTO_DOCUMENT.length);
        Bitmap imgDriverStr = BitmapFactory.decodeByteArray(goodsReceipt0Model.PHOTO_DRIVER, 0, goodsReceipt0Model.PHOTO_DRIVER.length);
        this.noTO.setText(goodsReceipt0Model.REF_DOC_NO);
        this.KodeTrip.setText(goodsReceipt0Model.TRIP_CODE);
        txtDriver.setText(goodsReceipt0Model.DRIVER_NAME);
        txtTanggal.setText(goodsReceipt0Model.GR_DATE);
        txtTNKB.setText(goodsReceipt0Model.TRUCK_TNKB);
        this.imgStruckPompa.setImageBitmap(imgStruck);
        this.imgDriver.setImageBitmap(imgDriverStr);
        // Disabling each field after setText keeps the displayed values from being edited.
        this.noTO.setEnabled(false);
        txtDriver.setEnabled(false);
        txtTanggal.setEnabled(false);
        txtTNKB.setEnabled(false);
        txttrip.setEnabled(false);
        // Only the first item's quantity is shown, so goodsReceipt1Models must hold at least one
        // entry or get(0) throws IndexOutOfBoundsException.
        txtTerima.setText(this.goodsReceipt1Models.get(0).RECEIVE_QUANTITY);
        txtTerima.setEnabled(false);
        return v;
    }
}
