/*
 * Displays one saved operating-cost entry from the Bundle built by OperasionalFragment: photo
 * bytes, document number, date, category text, amount text and remarks. It hides the action bar.
 * The print button reloads the record by document number, builds printer commands from it and the
 * site record, and hands them to PrintActivity. The finish button starts MainActivity.
 */
package id.co.dravavel.ipev2.Pages.BiayaOperasional;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import id.co.dravavel.ipev2.DBHelper.OpexDBHelper;
import id.co.dravavel.ipev2.DBHelper.SiteDBHelper;
import id.co.dravavel.ipev2.Helper.Printer.OpexPrintOut;
import id.co.dravavel.ipev2.Helper.Printer.PrintActivity;
import id.co.dravavel.ipev2.MainActivity;
import id.co.dravavel.ipev2.Model.OpeXModel;
import id.co.dravavel.ipev2.Model.SiteModel;
import id.co.dravavel.ipev2.R;

public class OpxSummaryFragment extends Fragment {
    Context context;
    TextView txtOpxDocNo,txtTanggal,txtCategory,txtAmntOpx,txtKeterangan;
    ImageView imgPreview;
    Button btnCetak,btnOk;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_opx,container,false);
        context=getActivity();
        ((AppCompatActivity) context).getSupportActionBar().setTitle("Rincian Biaya Operasional");
        ((AppCompatActivity) context).getSupportActionBar().hide();
        txtOpxDocNo = (TextView) view.findViewById(R.id.txtOpxDocNo);
        txtTanggal = (TextView) view.findViewById(R.id.txtTanggal);
        txtCategory = (TextView) view.findViewById(R.id.txtCategory);
        txtAmntOpx = (TextView) view.findViewById(R.id.txtAmntOpx);
        txtKeterangan = (TextView) view.findViewById(R.id.txtKeterangan);
        imgPreview = (ImageView) view.findViewById(R.id.imgPreview);
        btnCetak = (Button) view.findViewById(R.id.btnCetak);
        btnOk=(Button)view.findViewById(R.id.btnFinish);

        // Expects the arguments to include a non-null "bmp" array, because its length is read when
        // the photo is decoded.
        byte[] byteArray = getArguments().getByteArray("bmp");
        final String opxDocNo = getArguments().getString("opxDocNo");
        String tanggal = getArguments().getString("tanggal");
        String kategori = getArguments().getString("kategori");
        String amount = getArguments().getString("amount");
        String keterangan = getArguments().getString("keterangan");
        Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        txtOpxDocNo.setText(opxDocNo);
        txtTanggal.setText(tanggal);
        txtCategory.setText(kategori);
        txtAmntOpx.setText(amount);
        txtKeterangan.setText(keterangan);
        imgPreview.setImageBitmap(bmp);

        //print Receipt
        btnCetak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SiteDBHelper dbSite = new SiteDBHelper(context);
                OpexDBHelper dbOpex = new OpexDBHelper(context);
                SiteModel siteModel = dbSite.SelectSite();
                // escape quotes so the document number stays a literal in the where clause
                String safeDocNo = opxDocNo == null ? null : opxDocNo.replace("'", "''");
                // The record is read back from the database rather than taken from the arguments,
                // so the receipt shows the stored values.
                OpeXModel opexModel = dbOpex.selectOpex("OPEX_DOC_NO ='"+safeDocNo+"'");
                OpexPrintOut extractText = new OpexPrintOut(context,siteModel,opexModel,false);
                Intent printIntent = new Intent(context,PrintActivity.class);
                // The finished command set travels as the "text" extra, together with the "SIRP"
                // source tag.
                printIntent.putExtra("text",extractText.PrintOutFormat.finalCommandSet());
                printIntent.putExtra("srcFragment","SIRP");
                startActivity(printIntent);

            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is added before MainActivity is started through the
                // stored context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        return view;
    }
}
