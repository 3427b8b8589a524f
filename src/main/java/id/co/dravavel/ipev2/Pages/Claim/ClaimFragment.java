/*
 * Lets a user find a sales document, view it and request a claim. On creation it loads sales
 * headers matching " SALES_STATUS = 20" from SalesDBHelper into a list that stays hidden until
 * search text is typed, and the search box filters that list through its adapter. Tapping a row
 * runs ShowData, which reloads that header by document number into read-only customer fields and
 * fills the cart list through showClaimItem; the close label runs ClearData to go back to
 * searching. The claim button opens a password prompt, and the last known device location is kept
 * in longitude and latitude.
 */
package id.co.dravavel.ipev2.Pages.Claim;

import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import id.co.dravavel.ipev2.Adapter.ClaimItemAdapter;
import id.co.dravavel.ipev2.Adapter.ListViewSalesAdapter;
import id.co.dravavel.ipev2.DBHelper.SalesDBHelper;
import id.co.dravavel.ipev2.Model.Sales0Model;
import id.co.dravavel.ipev2.Model.Sales1Model;
import id.co.dravavel.ipev2.R;

import java.util.ArrayList;
import java.util.List;

public class ClaimFragment extends Fragment implements SearchView.OnQueryTextListener {
    RelativeLayout rlPelanggan,Showstruck,btnKlaim,srcSales;
    EditText edtNopol, edtNamaPelanggan,edtNoHP;
    Context context;
    TextView txtCloseStruck,lblCodeStruck;
    ListView listSodDocNo,listCart;
    SearchView srcSoDocNo;
    /**
     * Holds the document number of the last tapped row; the item click handler writes it.
     */
    String SalesNumber = "";
    List<Sales0Model> sales0Models;
    List<Sales1Model> sales1Models;
    ArrayList<String> items;
    /**
     * showClaimItem replaces this with a new helper, so later calls use the most recent instance.
     */
    SalesDBHelper dbSales = null;
    ListViewSalesAdapter lsViewAdapter;
    ClaimItemAdapter salesAdapter;

    /**
     * Both stay 0.0 until the success callback in getCurrentLocation receives a non-null location.
     */
    double longitude;
    double latitude;
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_claim, container, false);
        context = getActivity();
        ((AppCompatActivity)context).getSupportActionBar().setTitle("Klaim");
        // Starts an asynchronous lookup, so the coordinates are not yet set when onCreateView
        // returns.
        getCurrentLocation();
        txtCloseStruck = v.findViewById(R.id.lblCloseStruck);
        rlPelanggan = (RelativeLayout)v.findViewById(R.id.rlPelanggan);
        Showstruck = (RelativeLayout)v.findViewById(R.id.Showstruck);
        lblCodeStruck = (TextView)v.findViewById(R.id.lblCodeStruck);
        btnKlaim = (RelativeLayout) v.findViewById(R.id.btnBayar);
        listCart = (ListView)v.findViewById(R.id.listCart);
        listSodDocNo = (ListView)v.findViewById(R.id.listview);
        srcSoDocNo = (SearchView)v.findViewById(R.id.srcDocNo);
        // The results list starts hidden; onQueryTextChange shows it only while the query is
        // non-empty.
        listSodDocNo.setVisibility(View.GONE);
        // Grey is the starting look of the claim button, and ClearData restores it on close.
        btnKlaim.setBackgroundResource(R.drawable.bg_radius_grey);
        // If any step here throws, the error is only logged, lsViewAdapter stays unset and the
        // result list has no adapter.
        try {
            sales0Models = new ArrayList<>();
            dbSales = new SalesDBHelper(context);
            dbSales.getReadableDatabase();
            sales0Models = dbSales.SelectAllDataSales0(" SALES_STATUS = 20");
            // The cast needs the helper to return an ArrayList; any other List type throws
            // ClassCastException, which the catch below logs.
            lsViewAdapter = new ListViewSalesAdapter(context, (ArrayList<Sales0Model>) sales0Models);
            listSodDocNo.setAdapter(lsViewAdapter);
        }catch (Exception e){
            Log.d("error", "onCreateView: ERR"+ e);
        }

        txtCloseStruck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClearData();
            }
        });

        listSodDocNo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the document number from the tapped row's label rather than from
                // sales0Models by position, so it matches the displayed row even after the filter
                // has narrowed the list.
                TextView lblSoDocNo = (TextView)view.findViewById(R.id.listSoDocNo);
                String SoDocNo = lblSoDocNo.getText().toString().trim();
                SalesNumber = SoDocNo;
                ShowData(SoDocNo);
                Toast.makeText(context," SO_DOC_NO "+ SoDocNo,Toast.LENGTH_SHORT).show();
            }
        });

        btnKlaim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               showDialog();

            }
        });
        rlPelanggan.setVisibility(View.GONE);
        Showstruck.setVisibility(View.GONE);
        listCart.setVisibility(View.GONE);
        srcSoDocNo.setOnQueryTextListener(this);

        return v;
    }


    @Override
    public boolean onQueryTextSubmit(String message) {
        Toast.makeText(context,"Submit "+message, Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        // The adapter filter runs asynchronously; an empty query hides the list instead of showing
        // every header, while any other text, even one character, makes the filtered list visible.
        lsViewAdapter.getFilter().filter(text);
        if (TextUtils.isEmpty(text)) {
            listSodDocNo.setVisibility(View.GONE);
        } else {
            listSodDocNo.setVisibility(View.VISIBLE);
        }
        // Shows the current query as a toast on every text change, including when it becomes
        // empty.
        Toast.makeText(context,text, Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Reloads the header for SoDocNo and switches from the search view to the detail view. Single
     * quotes are doubled before the value goes inside the quoted condition, so A'1 becomes 'A''1'.
     * Views are looked up through the activity, which needs the fragment's view to be attached.
     */
    public void ShowData(String SoDocNo){
        dbSales.getReadableDatabase();
        sales0Models = new ArrayList<>();
        sales0Models = dbSales.SelectAllDataSales0(" SALES_DOC_NO = '"+SoDocNo.replace("'", "''")+"'");
        edtNamaPelanggan = (EditText)getActivity().findViewById(R.id.edtNamaPelanggan);
        edtNopol = (EditText)getActivity().findViewById(R.id.edtNopol);
        edtNoHP = (EditText)getActivity().findViewById(R.id.edtNoHP);
        lblCodeStruck = (TextView)getActivity().findViewById(R.id.lblCodeStruck);
        // srcSales is assigned only here, so ClearData relies on ShowData having run first.
        srcSales = (RelativeLayout)getActivity().findViewById(R.id.srcSales);
        Showstruck = (RelativeLayout)getActivity().findViewById(R.id.Showstruck);
        srcSales.setVisibility(View.GONE);
        rlPelanggan.setVisibility(View.VISIBLE);
        listCart.setVisibility(View.VISIBLE);
        Showstruck.setVisibility(View.VISIBLE);
        // The customer fields are filled from the database and disabled so they cannot be edited
        // here.
        edtNamaPelanggan.setEnabled(false);
        edtNopol.setEnabled(false);
        edtNoHP.setEnabled(false);
        lblCodeStruck.setText(SoDocNo);
        // Line items load before the header loop below fills the customer fields.
        showClaimItem(SoDocNo);
        // Each matching header overwrites the fields, so with several matches the last one shows;
        // with none, the fields keep whatever text they held before.
        for(Sales0Model sales0Model: sales0Models) {
            sales0Model.getTOTAL_AFTER_VAT();
            edtNamaPelanggan.setText(sales0Model.getCUSTOMER_NAME());
            edtNopol.setText(sales0Model.getTNKB());
            edtNoHP.setText(sales0Model.getCUSTOMER_HP());
        }
    }

    /**
     * Reverses the visibility changes made by ShowData and resets the claim button to grey; the
     * customer fields keep their text and stay disabled.
     */
    public void ClearData(){
        srcSales.setVisibility(View.VISIBLE);
        rlPelanggan.setVisibility(View.GONE);
        Showstruck.setVisibility(View.GONE);
        listCart.setVisibility(View.GONE);
        btnKlaim.setBackgroundResource(R.drawable.bg_radius_grey);
    }

    /**
     * Loads the line items of one sales document into listCart, doubling single quotes in the
     * number as ShowData does. A new SalesDBHelper replaces dbSales on each call, and a failure
     * before setAdapter is only logged, leaving the previous adapter on the list.
     */
    public void showClaimItem(String SalesDocNo){
        try {
            listCart = (ListView)getActivity().findViewById(R.id.listCart);
            sales1Models = new ArrayList<>();
            dbSales = new SalesDBHelper(context);
            dbSales.getReadableDatabase();
            sales1Models = dbSales.SelectAllDataSales1(" a.SALES_DOC_NO = '"+SalesDocNo.replace("'", "''")+"'");
            salesAdapter = new ClaimItemAdapter(context, (ArrayList<Sales1Model>) sales1Models);
            listCart.setAdapter(salesAdapter);
        }catch (Exception e){
            Log.d("error", "onCreateView: ERR"+ e);
        }
    }

    /**
     * Builds a non-cancelable prompt from password_prompt, so only its buttons close it. OK
     * compares the entered text with "admin"; any other text opens a second dialog whose "Coba
     * Lagi" button calls showDialog again for a fresh prompt and whose "Batalkan" button just
     * closes it, while "Batal" dismisses the prompt.
     */
    public void showDialog(){
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from( context );
        View mView = layoutInflaterAndroid.inflate(R.layout.password_prompt, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( context );
        alertDialogBuilder.setView(mView);

        final EditText userInputDialogEditText = mView.findViewById(R.id.editTextDialogUserInput);
        alertDialogBuilder.setCancelable(false)
                .setNegativeButton("Batal",
                        new DialogInterface.OnClickListener() {
                            public void onClick( DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })

                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogBox, int id) {
                                String passwordValue = userInputDialogEditText.getText().toString();
                                if(!passwordValue.equals("admin")){
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setTitle("Password Salah");
                                    builder.setMessage("Password yang anda masukan salah. \n \nSilahkan dicoba kembali!");
                                    builder.setPositiveButton("Batalkan", null);
                                    builder.setNegativeButton("Coba Lagi", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                          showDialog();
                                        }
                                    });
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                }
                            }
                        });

        AlertDialog alertDialogAndroid = alertDialogBuilder.create();
        alertDialogAndroid.show();
    }

    /**
     * Asks the fused location client for the last known location rather than a new fix. The result
     * is null when none is cached, and then the stored coordinates stay as they were; passing the
     * activity ties the listener to its lifecycle so it is removed when the activity stops.
     */
    public void getCurrentLocation(){
        FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(getActivity());
        Task<Location> task = client.getLastLocation();
        task.addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if(location != null){
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();
                }
            }
        });
    }
}
