/*
 * Shows one saved goods return as a read-only form and offers a print button. The host activity
 * supplies the return header and its item rows through the constructor. onCreateView fills the
 * locked fields and the list from them. It also loads the site record and, by the reference
 * document number, the rows used for printing. On a click those rows become a PenarikanPrintOut
 * whose command set is sent to PrintActivity.
 */
package id.co.dravavel.ipev2.Pages.History;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import id.co.dravavel.ipev2.DBHelper.GoodsReturnDBHelper;
import id.co.dravavel.ipev2.DBHelper.SiteDBHelper;
import id.co.dravavel.ipev2.DBHelper.TransferOrderDBHelper;
import id.co.dravavel.ipev2.Helper.Printer.PenarikanPrintOut;
import id.co.dravavel.ipev2.Helper.Printer.PrintActivity;
import id.co.dravavel.ipev2.Model.GoodsReturn0Model;
import id.co.dravavel.ipev2.Model.SiteModel;
import id.co.dravavel.ipev2.R;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class HistoryPenarikanPartFragment extends Fragment {
    Context context;
    List<String> resultss;
    ListView listItem;
    /**
     * Print rows loaded in onCreateView by REF_DOC_NO; only the click handler reads them.
     */
    List<GoodsReturnDBHelper.goodReturnPrintModel> gr1 = null;
    SiteDBHelper dbSite = null;
    SiteModel mySite;
    GoodsReturnDBHelper dbConn = null;
    GoodsReturn0Model goodsReturn0Model = null;
    List<TransferOrderDBHelper.TOModel> goodsReturn1Models = null;
    /**
     * Typed as Android's ListAdapter interface. The app's own adapter is assigned by its full name
     * because the import already takes the short name.
     */
    ListAdapter sparepartAdapter;
    Button btnKonfirmasi;
    ImageView imgDriver;
    EditText noTO, txtDriver, txtTanggal, txtTnkb;

    /**
     * The context argument is ignored; context is taken from the host in onCreateView. Both models
     * are kept as given, and the header must be non-null when the view is built.
     */
    public HistoryPenarikanPartFragment(Context context, GoodsReturn0Model t0Models, List<TransferOrderDBHelper.TOModel> soModels) {
        goodsReturn0Model = t0Models;
        goodsReturn1Models = soModels;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_penarikan, container, false);
        // Set before the helpers below are created, since they receive it. The host must be an
        // AppCompatActivity for the title cast.
        context = getActivity();
        ((AppCompatActivity) context).getSupportActionBar().setTitle("Penarikan Sparepart");

        noTO = (EditText) view.findViewById(R.id.txtTO);
        imgDriver = (ImageView) view.findViewById(R.id.imgDriver);
        btnKonfirmasi = (Button) view.findViewById(R.id.btnKonfirmasi);
        txtDriver = (EditText) view.findViewById(R.id.txtDrvr);
        txtTanggal = (EditText) view.findViewById(R.id.txtTanggal);
        txtTnkb = (EditText) view.findViewById(R.id.txtTNKB);
        // The reused confirm button is switched on and restyled as a green Cetak button for
        // printing.
        btnKonfirmasi.setEnabled(true);
        btnKonfirmasi.setText("Cetak");
        btnKonfirmasi.setBackgroundResource(R.drawable.bg_radius_green);
        btnKonfirmasi.setTextColor(Color.WHITE);

        dbSite = new SiteDBHelper(this.context);
        dbConn = new GoodsReturnDBHelper(context);
        // The site record is passed to the printout next to the return header.
        mySite = dbSite.SelectSite();
        // Quotes are doubled so the document number stays a single SQL literal
        gr1 = dbConn.selectGR1("a.REF_DOC_NO = '" + String.valueOf(this.goodsReturn0Model.REF_DOC_NO).replace("'", "''") + "'");

        // All fields stay locked because a saved return is only viewed here.
        noTO.setEnabled(false);
        txtDriver.setEnabled(false);
        txtTanggal.setEnabled(false);
        txtTnkb.setEnabled(false);


        // If the bytes cannot be decoded the result is null and the image stays empty; the photo
        // array must not be null.
        Bitmap btm = BitmapFactory.decodeByteArray(this.goodsReturn0Model.PHOTO_DRIVER, 0, this.goodsReturn0Model.PHOTO_DRIVER.length);

        noTO.setText(goodsReturn0Model.REF_DOC_NO);
        txtDriver.setText(goodsReturn0Model.DRIVER_NAME);
        txtTanggal.setText(goodsReturn0Model.GR_DATE);
        txtTnkb.setText(goodsReturn0Model.TRUCK_TNKB);

        listItem = (ListView) view.findViewById(R.id.lsSparepart);


        // The caller's rows must be an ArrayList for this cast; they are shown without being
        // queried again.
        sparepartAdapter = new id.co.dravavel.ipev2.Adapter.ListAdapter(context,(ArrayList<TransferOrderDBHelper.TOModel>) goodsReturn1Models,false);
        listItem.setAdapter(sparepartAdapter);
        imgDriver.setImageBitmap(btm);
        // The photo is both disabled and not clickable, so it cannot act as an input on this
        // screen.
        imgDriver.setEnabled(false);
        imgDriver.setClickable(false);
        btnKonfirmasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Combines the site, the header and the rows loaded in onCreateView, with the
                // print flag set to true.
                PenarikanPrintOut prnOtr = new PenarikanPrintOut(context,
                        mySite,
                        goodsReturn0Model, gr1, Boolean.TRUE);

                // Uses the host activity captured in onCreateView as the launch context; the
                // command set travels as the "text" extra with the source "SIRP".
                Intent myIntent = new Intent(context, PrintActivity.class);
                myIntent.putExtra("text",prnOtr.PrintOutFormat.finalCommandSet());
                myIntent.putExtra("srcFragment","SIRP");
                startActivity(myIntent);
            }
        });
        return view;
    }

}
