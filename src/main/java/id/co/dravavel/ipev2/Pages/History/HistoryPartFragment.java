/*
 * Shows one saved goods receipt as a read-only form and lets the user print it. The host activity
 * passes the header model and the item rows to the constructor. onCreateView copies the header
 * into locked fields, lists the rows and loads the site record and the print rows for the same
 * receipt number. The Cetak button turns those print rows into a command set and hands it to
 * PrintActivity. The on-screen list and the printed rows come from separate sources, so both must
 * describe the same receipt.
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
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import id.co.dravavel.ipev2.Adapter.ListAdapter;
import id.co.dravavel.ipev2.DBHelper.GoodsReceiptDBHelper;
import id.co.dravavel.ipev2.DBHelper.SiteDBHelper;
import id.co.dravavel.ipev2.DBHelper.TransferOrderDBHelper;
import id.co.dravavel.ipev2.Helper.Printer.PenerimaanPrintOut;
import id.co.dravavel.ipev2.Helper.Printer.PrintActivity;
import id.co.dravavel.ipev2.Model.GoodsReceipt0Model;
import id.co.dravavel.ipev2.Model.SiteModel;
import id.co.dravavel.ipev2.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryPartFragment extends Fragment {
    Context context;
    ListView listItem;
    GoodsReceiptDBHelper conn = null;
    /**
     * Item rows from the caller, used only to fill the list; they must be an ArrayList because of
     * the cast when the adapter is built.
     */
    List<TransferOrderDBHelper.TOModel> goodsReceipt1Models = null;
    ListAdapter sparepartAdapter;
    Button btnKonfirmasi;
    ImageView imgDriver;
    EditText noTO,txtDriver,txtTanggal,txtTnkb;

    GoodsReceipt0Model goodsReceipt0Model = null;
    /**
     * Print rows that onCreateView loads by GR_DOC_NO; only the click handler reads them, so
     * printing relies on onCreateView having run first.
     */
    List<GoodsReceiptDBHelper.goodReceiptPrintModel> grpo1 = null;
    SiteDBHelper dbSite = null;
    SiteModel mySite;
    GoodsReceiptDBHelper dbConn = null;
    /**
     * The context argument is not kept; the context field is set from the host activity in
     * onCreateView. The header model must be non-null before the view is built, because
     * onCreateView reads it directly.
     */
    public HistoryPartFragment(Context context, GoodsReceipt0Model t0Models, List<TransferOrderDBHelper.TOModel> soModels) {
        goodsReceipt0Model = t0Models;
        goodsReceipt1Models = soModels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_penerimaan_sparepart, container, false);
        // Must be assigned before the database helpers below, which take it. The cast on the next
        // line requires the host to be an AppCompatActivity.
        context = getActivity();
        ((AppCompatActivity) context).getSupportActionBar().setTitle("Penerimaan Part");
        noTO = (EditText) view.findViewById(R.id.txtTO);
        imgDriver = (ImageView) view.findViewById(R.id.imgDriver);
        btnKonfirmasi = (Button) view.findViewById(R.id.btnKonfirmasi);
        txtDriver = (EditText) view.findViewById(R.id.txtDrvr);
        txtTanggal = (EditText) view.findViewById(R.id.txtTanggal);
        txtTnkb = (EditText) view.findViewById(R.id.txtTNKB);
        // The layout's confirm button is reused here as a green print button.
        btnKonfirmasi.setText("Cetak");
        btnKonfirmasi.setBackgroundResource(R.drawable.bg_radius_green);
        btnKonfirmasi.setTextColor(Color.WHITE);

        dbSite = new SiteDBHelper(this.context);
        dbConn = new GoodsReceiptDBHelper(context);
        // The site record is passed to the printout with the receipt.
        mySite = dbSite.SelectSite();
        // Quotes are doubled so the document number stays a single SQL literal
        grpo1 = dbConn.selectGRPO1(" a.GR_DOC_NO = '" + String.valueOf(this.goodsReceipt0Model.GR_DOC_NO).replace("'", "''") + "'");

        // Every field is locked because this screen only shows a finished receipt.
        noTO.setEnabled(false);
        txtDriver.setEnabled(false);
        txtTanggal.setEnabled(false);
        txtTnkb.setEnabled(false);

        // decodeByteArray returns null for bytes it cannot decode, and setImageBitmap then shows
        // no image; the photo array itself must be present.
        Bitmap btm = BitmapFactory.decodeByteArray(this.goodsReceipt0Model.PHOTO_DRIVER, 0, this.goodsReceipt0Model.PHOTO_DRIVER.length);


        noTO.setText(goodsReceipt0Model.REF_DOC_NO);
        txtDriver.setText(goodsReceipt0Model.DRIVER_NAME);
        txtTanggal.setText(goodsReceipt0Model.GR_DATE);
        txtTnkb.setText(goodsReceipt0Model.TRUCK_TNKB);

        imgDriver.setImageBitmap(btm);
        imgDriver.setEnabled(false);
        listItem = (ListView) view.findViewById(R.id.lsSparepart);
        // The caller's rows are shown as they are, without a second query.
        sparepartAdapter = new ListAdapter(context, (ArrayList<TransferOrderDBHelper.TOModel>) goodsReceipt1Models, false);
        listItem.setAdapter(sparepartAdapter);
        btnKonfirmasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean isPrint = Boolean.TRUE;
                // Builds the printout from the site, the header and the print rows loaded above,
                // with the print flag set to true.
                PenerimaanPrintOut prnOtr = new PenerimaanPrintOut(context,
                        mySite,
                        goodsReceipt0Model,
                        grpo1,isPrint);
                Intent myIntent = new Intent(HistoryPartFragment.this.context, PrintActivity.class);
                // The final command set goes to PrintActivity as the "text" extra, tagged with the
                // source "SIRP".
                myIntent.putExtra("text",prnOtr.PrintOutFormat.finalCommandSet());
                myIntent.putExtra("srcFragment","SIRP");
                startActivity(myIntent);
            }
        });
        return view;
    }

}
