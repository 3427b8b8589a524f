/*
 * Records one operating-cost entry. The category spinner is loaded from the general-variable
 * table, and the amount field is regrouped as the user types. The form stays disabled until a
 * photo comes back from CameraActivityCustom. The confirm button checks the fields and the source
 * document number, then shows a summary dialog and a shift-password prompt. A correct password
 * inserts an OpeXModel, starts an upload sync and swaps this fragment for OpxSummaryFragment,
 * passing the entry in a Bundle. Three fields carry state between the callbacks: `val` from the
 * spinner, `checkBitmap` from the activity result, and the shared `imgUri` map.
 */
package id.co.dravavel.ipev2.Pages.BiayaOperasional;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import id.co.dravavel.ipev2.Camera.CameraActivityCustom;
import id.co.dravavel.ipev2.DBHelper.GeneralVariableDBHelper;
import id.co.dravavel.ipev2.DBHelper.OpexDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.DBHelper.SrcDocDBHelper;
import id.co.dravavel.ipev2.Helper.AESEncryption;
import id.co.dravavel.ipev2.Helper.FormatMoney;
import id.co.dravavel.ipev2.Helper.Upload.UploadValidation;
import id.co.dravavel.ipev2.Helper.UserSessionManager;
import id.co.dravavel.ipev2.Helper.Validation.FieldValidation;
import id.co.dravavel.ipev2.Helper.Validation.ValidateShift;
import id.co.dravavel.ipev2.Helper.snackBarMessage;
import id.co.dravavel.ipev2.Model.GeneralVariableModel;
import id.co.dravavel.ipev2.Model.OpeXModel;
import id.co.dravavel.ipev2.R;

import java.io.ByteArrayOutputStream;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself as the spinner's selection listener, so every selection rewrites `selectVal`
 * and `val`, which the confirm and save steps read later.
 */
public class OperasionalFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    Spinner s;
    EditText edtJumlah, edtKeterangan;
    Button btnConfirm;
    RelativeLayout rlTakePict;
    Spinner spCategory;
    ImageView imgBiaya;
    FieldValidation field;
    Context context;
    Locale locale;
    /**
     * The map is static, so it is shared by every instance of this fragment. Only key 1 is used:
     * onCreateView fills it while the map is empty, and openCamera reads it as the capture target.
     */
    public static HashMap<Integer, Uri> imgUri = new HashMap<Integer, Uri>();
    Uri imageUri;
    EditText txtJumlah;
    private DecimalFormat df;
    private DecimalFormat dfnd;
    /**
     * Set by the watcher's onTextChanged and read in afterTextChanged, where it picks between `df`
     * (keeps the decimal part) and `dfnd` (whole numbers only).
     */
    private boolean hasFractionalPart;
    /**
     * Replaced with a fresh timestamp when the entry is saved, so the value set here at
     * construction is not what gets stored.
     */
    Timestamp currentTime = new Timestamp(System.currentTimeMillis());
    OpexDBHelper dbCon;
    GeneralVariableDBHelper dbVar;
    List<GeneralVariableModel> varModel;
    String selectVal;
    /**
     * The selected item split on " - ". `val[0]` is stored as the category code and `val[1]` is
     * the text shown in the confirm dialog and the summary. It stays null until the spinner
     * reports a selection.
     */
    String[] val;
    String oPexDocNo = "";
    String empNo = "";
    String siteCodes = "";
    UserSessionManager session;
    /**
     * Holds the decoded photo, or null until a result arrives. It is passed to `field.biayaOPX`
     * when the form is checked.
     */
    private Bitmap checkBitmap = null;

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // An item built as "A1 - Fuel" gives `val = ["A1", "Fuel"]`. A description that itself
        // contains " - " produces more parts, but only the first two are read.
        selectVal =adapterView.getItemAtPosition(i).toString();
        val=selectVal.split(" - ");
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_operasional, container, false);
        context = getActivity();
        ((AppCompatActivity) context).getSupportActionBar().setTitle("Biaya Operasional");
        field = new FieldValidation(container,context);
        session = new UserSessionManager(context);
        // An empty string stands in for a missing session key, so `siteCodes` may be empty when it
        // reaches the document-number lookups.
        SharedPreferences accountManager = context.getSharedPreferences("UserSessionPref", session.PRIVATE_MODE);
        empNo= accountManager.getString("empNo", "");
        siteCodes= accountManager.getString("siteCode", "");

        // With the separator always shown, typing "1250." parses to 1250 and is formatted back as
        // "1,250." (in an English locale), so the trailing separator the user just typed is not
        // dropped.
        df = new DecimalFormat("#,###.##");
        df.setDecimalSeparatorAlwaysShown(true);
        dfnd = new DecimalFormat("#,###");
        hasFractionalPart = false;
        dbVar = new GeneralVariableDBHelper(context);
        List<String> listCategory =  new ArrayList<String>();
        // Each item is built as "VALUE - DESCRIPTION", which is exactly the format onItemSelected
        // splits.
        varModel = dbVar.selectOpxCategory(" VARIABLE = 'OPEX_CATEGORY'");
        for(int i =0;i<varModel.size();i++){
            listCategory.add(varModel.get(i).VALUE +" - "+
                    varModel.get(i).DESCRIPTION );
        }
        s = (Spinner) rootView.findViewById(R.id.spinner1);
        ArrayAdapter adapter = new ArrayAdapter(context,
                android.R.layout.simple_spinner_item, listCategory);
        adapter.setDropDownViewResource(R.layout.spinner_list);
        // The spinner starts disabled; enableDisableField(true) turns it on once a photo has been
        // returned.
        s.setClickable(false);
        s.setEnabled(false);
        s.setAdapter(adapter);
        s.setOnItemSelectedListener(this);

        dbCon = new OpexDBHelper(context);
        rlTakePict = (RelativeLayout) rootView.findViewById(R.id.rlPict);
        // `spCategory` refers to the same view as `s`, and `txtJumlah` further down refers to the
        // same view as `edtJumlah`.
        spCategory = (Spinner) rootView.findViewById(R.id.spinner1);
        edtJumlah = (EditText) rootView.findViewById(R.id.txtJml);
        edtKeterangan = (EditText) rootView.findViewById(R.id.txtDeskripsi);
        btnConfirm = (Button) rootView.findViewById(R.id.btnKonfirmasi);
        imgBiaya = (ImageView)rootView.findViewById(R.id.imgBiaya);
        txtJumlah = (EditText) rootView.findViewById(R.id.txtJml);
        txtJumlah.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Looks for the locale's decimal separator anywhere in the text, before the edit
                // is reformatted.
                if (s.toString().contains(String.valueOf(df.getDecimalFormatSymbols().getDecimalSeparator()))) {
                    hasFractionalPart = true;
                }
                else
                {
                    hasFractionalPart = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatMoney mFormatMoney = new FormatMoney();
                // The listener detaches itself so that the setText calls below do not trigger it
                // again. It is re-attached after the try block, whether or not parsing succeeded.
                txtJumlah.removeTextChangedListener(this);
                try {
                    int inilen, endlen;
                    inilen = txtJumlah.getText().length();

                    // Grouping separators are stripped before parsing. For example, "12,5000"
                    // becomes "125000", and `dfnd` rewrites it as "125,000".
                    String v = s.toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");
                    Number n = df.parse(v);
                    int cp = txtJumlah.getSelectionStart();
                    if (hasFractionalPart)
                    {
                        txtJumlah.setText(df.format(n));
                    }
                    else
                    {
                        txtJumlah.setText(dfnd.format(n));
                    }
                    endlen = txtJumlah.getText().length();
                    // Shifts the caret by the change in length. Typing "1234" with the caret at 4
                    // reformats to "1,234" (length 5), so `sel = 4 + (5 - 4) = 5`, which is still
                    // the end of the text.
                    int sel = (cp + (endlen - inilen));
                    if (sel > 0 && sel <= txtJumlah.getText().length()) {
                        txtJumlah.setSelection(sel);
                    } else {
                        // When the computed position falls outside the text, the caret is placed
                        // before the last character.
                        txtJumlah.setSelection(txtJumlah.getText().length() - 1);
                    }
                } catch (NumberFormatException nfe) {
                    // leave the text unformatted
                } catch (ParseException e) {
                    // leave the text unformatted
                }

                txtJumlah.addTextChangedListener(this);
            }
        });

        rlTakePict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 0 sends the result to onActivityResult, which reads the photo from
                // the "bmp" byte-array extra.
                Intent intent = new Intent(context, CameraActivityCustom.class);
                intent.putExtra("key","0");
                startActivityForResult(intent,0);
            }
        });

        //cek validasi Form biaya operasional
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The source-document check runs only after biayaOPX accepts the photo, the amount
                // and the description. The dialog is then given `val[1]` and the amount text as
                // typed.
                boolean result = field.biayaOPX(checkBitmap,txtJumlah.getText().toString(),edtKeterangan.getText().toString());
                if(result){
                    //check srcDocNo before continuing to the transaction
                    boolean checkingData = new ValidateShift(v,context).checkSrcDocNo("OP",siteCodes);
                    if(checkingData){
                        showConfirm(val[1],edtJumlah.getText().toString(),edtKeterangan.getText().toString());
                    }else {
                        new snackBarMessage().msgAlert("No Dokumen Tidak Lengkap, Silahkan melakukan sinkronisasi ulang ", v);
                    }
                }
            }
        });

        // Creates an empty MediaStore image entry only while the shared map is empty, and keeps
        // its Uri under key 1 as the output target for openCamera.
        final ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "MyPicture");
        values.put(MediaStore.Images.Media.DESCRIPTION, "Photo taken on " + System.currentTimeMillis());
        if(imgUri.size()<=0){
            imageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            imgUri.put(1,imageUri);
        }

        return rootView;
    }

    /**
     * Launches the system capture intent. If no handler resolves, it pins the intent to a named
     * camera package. It uses the same request code 0 as the custom camera.
     */
    public void openCamera()
    {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(context.getPackageManager()) == null) {
            takePictureIntent.setPackage("net.sourceforge.opencamera");
        }
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,imgUri.get(1));
        //Launch camera now
        startActivityForResult(takePictureIntent, 0);

    }

    /**
     * Compresses at JPEG quality 40. The same bytes are stored as IMAGE1 and sent to the summary
     * screen.
     */
    private byte[] ImageViewtobeByte(Bitmap result){
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        result.compress(Bitmap.CompressFormat.JPEG,40,stream);
        byte[] byteArray = stream.toByteArray();
        return byteArray;
    }


    /**
     * The view is looked up through the activity, not the fragment's root view.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ImageView imgView=(ImageView)getActivity().findViewById(R.id.imgBiaya);
        try {
            super.onActivityResult(requestCode, resultCode, data);
            Bitmap result = null;
            // A failure inside this block, such as `data` being null, is only printed. `result`
            // stays null and the steps after the block still run.
            try {

                byte[] byt = data.getByteArrayExtra("bmp");
                result = BitmapFactory.decodeByteArray(byt, 0, byt.length);
                imgView.setImageBitmap(result);
                // Enabling the fields also sets the button background to bg_radius_field, which
                // the blue background set a few lines below overrides.
                enableDisableField(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stores whatever was decoded, including null, so the next confirm validates against
            // the latest result.
            checkBitmap=result;
            btnConfirm.setBackgroundResource(R.drawable.bg_radius_blue);
            btnConfirm.setTextColor(Color.parseColor("#FFFFFF"));
            btnConfirm.setEnabled(true);
        }catch(Exception ex)
        {
            Toast.makeText(context,"Photo dibatalkan",Toast.LENGTH_SHORT).show();
            imgView.setImageBitmap(null);
            imgView.setBackgroundResource(R.drawable.bg_radius_grey);
            btnConfirm.setBackgroundResource(R.drawable.bg_radius_grey);
            btnConfirm.setTextColor(Color.parseColor("#828282"));
            btnConfirm.setEnabled(false);
            enableDisableField(false);
        }

    }


    /**
     * Toggles all inputs together. Enabled fields use bg_radius_field and disabled ones
     * bg_radius_grey.
     */
    public void enableDisableField(boolean status){
        edtKeterangan.setEnabled(status);
        edtJumlah.setEnabled(status);
        btnConfirm.setEnabled(status);
        s.setEnabled(status);
        s.setClickable(status);
        edtKeterangan.setBackgroundResource(status? R.drawable.bg_radius_field:R.drawable.bg_radius_grey);
        edtJumlah.setBackgroundResource(status? R.drawable.bg_radius_field:R.drawable.bg_radius_grey);
        btnConfirm.setBackgroundResource(!status?R.drawable.bg_radius_grey: R.drawable.bg_radius_field);

    }

    /**
     * Shows the entry for review with "Rp. " prefixed to the amount text. "Benar" closes this
     * dialog and opens the password prompt with the clicked view.
     */
    public void showConfirm(String opxCategory, String amnt, String opxKet){
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.layout_konfirmasi_opx, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptsView);

        final TextView txtKategori = promptsView.findViewById(R.id.txtKategori);
        final TextView txtAmntOpx = promptsView.findViewById(R.id.txtAmntOpx);
        final TextView txtKeterangan = promptsView.findViewById(R.id.txtKeterangan);
        final TextView btnTidak = promptsView.findViewById(R.id.btnTidak);
        TextView btnBenar = promptsView.findViewById(R.id.btnBenar);

        txtKategori.setText(opxCategory);
        txtAmntOpx.setText("Rp. "+amnt);
        txtKeterangan.setText(opxKet);

        final AlertDialog alertD = alertDialogBuilder.create();
        alertD.show();

        btnTidak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertD.dismiss();
            }
        });

        btnBenar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertD.dismiss();
                showDialog(view);
            }
        });
    }

    /**
     * Asks for the active shift's password. A correct one saves the entry and moves to the
     * summary; a wrong one offers "Coba Lagi", which reopens this same prompt with the same view.
     */
    public void showDialog(final View v){
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.password_prompt, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setView(promptsView);

        final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);

        alertDialogBuilder
                .setCancelable(false)
                .setNegativeButton("Batal",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                String password = userInput.getText().toString();
                                ShiftDBHelper dbShift = new ShiftDBHelper(context);
                                // Reads the first active shift, so at least one active shift must
                                // exist for the password and the shift number.
                                List<ShiftDBHelper.listShiftActiveModel> listShift = dbShift.activeShift();
                                String decryptedPass = null;
                                try {
                                    // If decryption throws, `decryptedPass` stays null, `equals`
                                    // returns false, and the wrong-password path runs.
                                    decryptedPass = AESEncryption.decrypt(listShift.get(0).PASSWORD);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if(password.equals(decryptedPass))
                                {
                                    dbCon.getReadableDatabase();
                                    dbShift = new ShiftDBHelper(context);
                                    // Takes the photo back from the preview ImageView, where
                                    // onActivityResult placed it.
                                    Bitmap imgBiaya1 = ((BitmapDrawable)imgBiaya.getDrawable()).getBitmap();
                                    // Stored as an int after removing the grouping the watcher put
                                    // in with df's locale: "1,250,000" or "1.250.000" becomes
                                    // 1250000. The text must hold only digits once it is gone.
                                    int amnt = Integer.parseInt(edtJumlah.getText().toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()),""));
                                    SrcDocDBHelper dbSrcDoc = new SrcDocDBHelper(context);
                                    // The document number is fetched just before the model is
                                    // built, and the same value is shown on the summary screen.
                                    oPexDocNo = dbSrcDoc.GetDocNo("0","OP",siteCodes);
                                    OpeXModel opxMdl = new OpeXModel();
                                    opxMdl.setSITE_CODE(siteCodes);
                                    opxMdl.setOPEX_CATEGORY(val[0]);
                                    opxMdl.setSHIFT_NO(listShift.get(0).SHIFT_NO);
                                    opxMdl.setOPEX_DOC_NO(oPexDocNo);
                                    opxMdl.setOPEX_AMOUNT(String.valueOf(amnt));
                                    opxMdl.setREMARKS(edtKeterangan.getText().toString());
                                    opxMdl.setIMAGE1(ImageViewtobeByte(imgBiaya1));
                                    // The time of this click.
                                    currentTime = new Timestamp(System.currentTimeMillis());
                                    opxMdl.setOPEX_DATE(currentTime);
                                    opxMdl.setCREATION_DATETIME(currentTime);
                                    opxMdl.setCREATION_USER_ID(listShift.get(0).EMP_NO);
                                    // The insert comes first, then the upload sync, then the
                                    // button is disabled so this screen cannot submit the same
                                    // entry twice.
                                    dbCon.insertOpeX(opxMdl);
                                    Toast.makeText(context, "Berhasil di Simpan", Toast.LENGTH_SHORT).show();
                                    new UploadValidation().UploadDataSync(context,"",siteCodes,v);

                                    btnConfirm.setBackgroundResource(R.drawable.bg_radius_grey);
                                    btnConfirm.setTextColor(Color.parseColor("#828282"));
                                    btnConfirm.setEnabled(false);
                                    Fragment fragment2 = new OpxSummaryFragment();
                                    // This local variable shadows the field, so the summary date
                                    // is taken a moment after the stored OPEX_DATE and can differ
                                    // from it slightly.
                                    Timestamp currentTime = new Timestamp(System.currentTimeMillis());
                                    Bundle bundle = new Bundle();
                                    bundle.putByteArray("bmp", ImageViewtobeByte(imgBiaya1));
                                    bundle.putString("opxDocNo", oPexDocNo);
                                    bundle.putString("tanggal", String.valueOf(currentTime));
                                    bundle.putString("kategori", val[1]);
                                    // The summary receives the formatted text (for example
                                    // "125,000"), not the parsed integer.
                                    bundle.putString("amount", edtJumlah.getText().toString());
                                    bundle.putString("keterangan", edtKeterangan.getText().toString());
                                    fragment2.setArguments(bundle);
                                    // Replaces whatever is in operasional_container with the
                                    // summary fragment.
                                    getFragmentManager().beginTransaction()
                                            .replace(R.id.operasional_container, fragment2, fragment2.getTag()).commit();
                                }else{
                                    // Shows an error box: "Batalkan" just closes it, and "Coba
                                    // Lagi" reopens the prompt.
                                    final AlertDialog.Builder alert_box = new AlertDialog.Builder(context);
                                    alert_box.setTitle("Password Salah");
                                    alert_box.setMessage("Password yang anda masukan salah. \n \nSilahkan dicoba kembali!");
                                    alert_box.setPositiveButton("Batalkan", null);
                                    alert_box.setNegativeButton("Coba Lagi", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            showDialog(v);
                                        }
                                    });
                                    alert_box.create().show();
                                }
                            }
                        });
        alertDialogBuilder.create().show();

    }

}
