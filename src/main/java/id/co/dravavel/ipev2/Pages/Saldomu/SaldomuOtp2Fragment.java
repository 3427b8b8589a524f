package id.co.dravavel.ipev2.Pages.Saldomu;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import id.co.dravavel.ipev2.Helper.FormatMoney;
import id.co.dravavel.ipev2.Helper.SecretKeyEncrypted;
import id.co.dravavel.ipev2.Helper.Upload.FANUploadSite;
import id.co.dravavel.ipev2.Helper.UserSessionManager;
import id.co.dravavel.ipev2.Helper.snackBarMessage;
import id.co.dravavel.ipev2.R;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaldomuOtp2Fragment extends Fragment {
    ProgressBar spinner1;
    TextView otp,dt,rqUUID,time,txtSitecode,logInName;
    UserSessionManager session;
    Context context;
    Button btnFinish;
    private Calendar calendar;
    private SimpleDateFormat dateFormat;
    private String date;
    public static final String RES_FAN = "FAN_RESPONSE";
    public static final String RES_RINCIAN = "FAN_RESPONSE_RINCIAN";
    ImageView imgproved,refresh;
    String siteName, siteCode, empNo, empName;
    public static HashMap<Integer,Uri> imgUri = new HashMap<>();
    Uri imageUri;
    private Bitmap checkBitmap = null;
    ProgressBar progressBarUpload;

    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_saldomu_otp2, container, false);
        context = getActivity();

        calendar = Calendar.getInstance();

        session = new UserSessionManager(context);

        SharedPreferences userSessionPref = this.getActivity().getSharedPreferences("UserSessionPref", session.PRIVATE_MODE);

        empNo = userSessionPref.getString("empNo", "");
        empName = userSessionPref.getString("empName", "");
        siteCode = userSessionPref.getString("siteCode", "");
        siteName = userSessionPref.getString("siteName", "");

        dt = (TextView) root.findViewById(R.id.dt);
        rqUUID = (TextView) root.findViewById(R.id.rqUUID);
        time = (TextView) root.findViewById(R.id.time);
        txtSitecode = (TextView) root.findViewById(R.id.siteCode);
        logInName = (TextView) root.findViewById(R.id.logInName);
        imgproved = (ImageView) root.findViewById(R.id.imgproved);
        btnFinish = (Button) root.findViewById(R.id.btnFinish);
        progressBarUpload = (ProgressBar) root.findViewById(R.id.progressBarUpload);

        String actionbartitle = "Tampil Kode Konfirmasi Pembayaran";
        ((AppCompatActivity) context).getSupportActionBar().setTitle(actionbartitle);


        //waktu dan tanggal
        String[] days  = new String[] {"Minggu", "Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu"};
        int day  = calendar.get(Calendar.DAY_OF_WEEK);
        dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        date = dateFormat.format(calendar.getTime());

        dt.setText( days[ day - 1 ] + ", " + date );

        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        String formattedTime = formatter.format(new Date());
        time.setText(formattedTime);

        logInName.setText(empNo + " - " + empName);

        txtSitecode.setText(siteCode + " - " + siteName);

        otp = root.findViewById(R.id.otp2);//OTP
        spinner1 = (ProgressBar)root.findViewById(R.id.spinner);
        refresh = root.findViewById(R.id.imgRefresh);
        refresh.setVisibility(refresh.VISIBLE);
        otp.setText("");

        refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackBarMessage message = new snackBarMessage();
                    message.msg("Ambil token baru",v);
                    spinner1.setVisibility(spinner1.VISIBLE);

                    FANUploadSite fanUploadSite = new FANUploadSite();
                    fanUploadSite.getOTP2(root,context,siteCode);
                }
            }
        );
        imgproved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    openCamera();
                } catch (Exception e) {
                    snackBarMessage message = new snackBarMessage();
                    message.msgAlert("Hanya Aplikasi Kamera Bawaan atau Aplikasi Open Camera", v);
                }


             }
            }
        );

        btnFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    snackBarMessage snackBarMessage = new snackBarMessage();
                    if (!rqUUID.getText().equals("")) {
                        if(checkBitmap == null){
                            snackBarMessage.msgAlert("Mohon untuk isi photo Approved",v);
                        }else{
                            byte[] b = ImageViewtobeByte(checkBitmap);
                            Bitmap bi =BitmapFactory.decodeByteArray(b,0,b.length);;
                            byte[] x =ImageViewtobeByte(bi);
                            String RQ_UUID = rqUUID.getText().toString();
                            String imgApp = android.util.Base64.encodeToString(x, android.util.Base64.NO_WRAP);

                            FANUploadSite fanUploadSite = new FANUploadSite();
                            fanUploadSite.updateImage(context,root,RQ_UUID,imgApp,empNo,getActivity());

                            progressBarUpload.setVisibility(progressBarUpload.VISIBLE);
                        }

                    }else{
                        snackBarMessage.msgAlert("Request id kosong, mohon lakukan refresh",v);
                    }
                }
            }
        );

        spinner1.setVisibility(spinner1.VISIBLE);
        // Get OTP 2
        FANUploadSite fanUploadSite = new FANUploadSite();
        fanUploadSite.getOTP2(root,context,siteCode);

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "MyPicture");
        values.put(MediaStore.Images.Media.DESCRIPTION, "Photo taken on " + System.currentTimeMillis());

        if (imgUri.size()<=0) {
            imageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            imgUri.put(1,imageUri);
        }

        return root;


    }
    private byte[] ImageViewtobeByte(Bitmap bm){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        byte[] b = baos.toByteArray();
        return b;
    }

    public byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 50, stream);
        return stream.toByteArray();
    }

    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if(intent.resolveActivity(context.getPackageManager())==null){
            intent.setPackage("net.sourceforge.opencamera");
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri.get(Integer.valueOf(1)));
        startActivityForResult(intent, 0);

    }

    public void sendData(View v, Context context){

        SharedPreferences preferences = context.getSharedPreferences(RES_RINCIAN, Context.MODE_PRIVATE);
        String response_rincian = preferences.getString("reponse", "");

        //PreTransactionRincian
        JSONObject jsonobj_rincian;

        try {
            jsonobj_rincian = new JSONObject(response_rincian);
            Integer data_count = Integer.parseInt(jsonobj_rincian.getString("DataCount"));
            String RQ_UUID = "UUID" + gen();
            java.sql.Timestamp RQ_DATETIME = new java.sql.Timestamp(System.currentTimeMillis()); //Tanggal request
            String Merchant_id = "YOUR_MERCHANT_ID";
            String Service_id = "YOUR_SERVICE_ID";
            String msg = "##" + RQ_UUID + "##" + RQ_DATETIME + "##" + Merchant_id + "##" + Service_id + "##" + "SENDINVOICEMULTI" + "##";
            String signature = msg.replaceAll("\\u0005","");
            String signKey_value = getSha256Hash(signature);
            String data  = String.valueOf(jsonobj_rincian.getJSONArray("data"));
            String dataC  = String.valueOf(data_count);

            FANUploadSite fanUploadSite = new FANUploadSite();
            fanUploadSite.sendOutstanding(v,context,RQ_UUID,String.valueOf(RQ_DATETIME),signKey_value,Merchant_id,
                    encrypt(SecretKeyEncrypted.CIPHER_KEY, SecretKeyEncrypted.IV,Merchant_id),
                    encrypt(SecretKeyEncrypted.CIPHER_KEY, SecretKeyEncrypted.IV,"IDR"),
                    encrypt(SecretKeyEncrypted.CIPHER_KEY, SecretKeyEncrypted.IV,invoiceFile()),
                    encrypt(SecretKeyEncrypted.CIPHER_KEY, SecretKeyEncrypted.IV,dataC));



            spinner1.setVisibility(spinner1.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "Data Invoice Gagal Dikirim", Toast.LENGTH_SHORT).show();
            spinner1.setVisibility(spinner1.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bitmap = null;
        if (resultCode == Activity.RESULT_OK){
            super.onActivityResult(requestCode, resultCode, data);

            imgproved = (ImageView) getActivity().findViewById(R.id.imgproved);

            try {
                bitmap = MediaStore.Images.Media.getBitmap(this.getActivity().getContentResolver(), imgUri.get(1));

                Bitmap resized = Bitmap.createScaledBitmap(bitmap, 1024, 768, true);

                imgproved.setImageBitmap(resized);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            checkBitmap = bitmap;
        }
        if(resultCode==0){
            Toast.makeText(context, "Capture Canceled", Toast.LENGTH_SHORT).show();
        }
    }

    public String invoiceFile() throws JSONException {
        String invoiceList = "";
        //RESPONSE RINCIAN
        SharedPreferences preferences = context.getSharedPreferences(RES_RINCIAN, Context.MODE_PRIVATE);
        String response_rincian = preferences.getString("reponse", "");
        //PreTransactionRincian
        JSONObject jsonobj;
        jsonobj = new JSONObject(response_rincian);
        JSONArray array = jsonobj.getJSONArray("data");
        Integer data_count = Integer.parseInt(jsonobj.getString("DataCount"));
        List<String> inv = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);

            Date date = null;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
            try
            {
                date = format.parse(jsonObject.getString("SHIFT_DATE"));
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            String str = format.format(date);
            java.sql.Timestamp shiftDate = java.sql.Timestamp.valueOf(str);

            String shfit = jsonObject.getString("SHIFT");
            String transactionType = jsonObject.getString("TRANS_TYPE");
            String siteCode = jsonObject.getString("SITE_CODE");
            String siteName = jsonObject.getString("SITE_NAME");

            Double tagihan = Double.parseDouble(jsonObject.getString("TAGIHAN"));
            Double terBayar = Double.parseDouble(jsonObject.getString("TERBAYAR"));
            Double sisa = Double.parseDouble(jsonObject.getString("SISA"));

            //format nominal
            FormatMoney formatMoney = new FormatMoney();
            String formattedTagihan = formatMoney.RemovePeriodSparator(String.valueOf(tagihan));
            String shiftDate_str = String.valueOf(shiftDate);
            String refNo = shfit.substring(5,18);
            refNo = refNo.replace("/","_");
            String invoiceTyp;
            if(transactionType.equals("BBM")) {
                invoiceTyp = "F";
            }else{
                invoiceTyp = "N";
            }
            String refNum = siteCode+"."+refNo+"."+invoiceTyp;
            inv.add("\""+refNum+"\":{\"reference_number\":\""+invoiceTyp+"\",\"amount\":\""+formattedTagihan+"\",\"due_date\":\""+shiftDate_str+"\",\"issue_date\":\""+shiftDate_str+"\"}");

        }
        invoiceList = "{"+TextUtils.join(", ",inv)+"}";

        return invoiceList;
    }

    public void runAfterVerifry(Context context, View v){
        //Response 1
        SharedPreferences preferences = context.getSharedPreferences(RES_FAN, Context.MODE_PRIVATE);
        String response_otp = preferences.getString("reponse_otp2", "");
        spinner1 = (ProgressBar)v.findViewById(R.id.spinner);
        otp = (TextView)v.findViewById(R.id.otp2);//OTP
        rqUUID = (TextView)v.findViewById(R.id.rqUUID);

        if (!response_otp.equalsIgnoreCase("")){
            try {
                JSONObject test = new JSONObject(response_otp);
                JSONArray array = test.getJSONArray("data");
                for(int i = 0; i < array.length(); i++){
                    JSONObject jsonObject = array.getJSONObject(i);
                    otp.setText(jsonObject.getString("OTP2"));//OTP
                    rqUUID.setText(jsonObject.getString("RQ_UUID"));
                }
            }catch (Throwable t){
            }
            spinner1.setVisibility(spinner1.GONE);
        }
    }

    public void runAfterResponseFinished(Context context, View v, FragmentActivity fragmentActivity){
        SharedPreferences preferences = context.getSharedPreferences(RES_FAN,  Context.MODE_PRIVATE);
        String response = preferences.getString("otp2", "");
        progressBarUpload = (ProgressBar)v.findViewById(R.id.progressBarUpload);
        progressBarUpload.setVisibility(progressBarUpload.GONE);

        snackBarMessage snackBarMessage = new snackBarMessage();

        // Response upload image
        JSONObject jsonobj_upl;
        try {
            jsonobj_upl = new JSONObject(response);

            if (jsonobj_upl.getString("error_code").equals("0000")){
                //action after response
                saldomuRincianFragment frag = new saldomuRincianFragment();
                Bundle arg = new Bundle();
                arg.putString("status", "1");
                frag.setArguments(arg);
                fragmentActivity.getSupportFragmentManager().beginTransaction().replace(R.id.saldomu_container, frag, frag.getTag()).commit();


            } else {
                snackBarMessage.msgAlert(jsonobj_upl.getString("error_message"),v);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    //Function Generate UUID
    public int gen() {
        Random r = new Random(System.currentTimeMillis());
        return r.nextInt(50000) + 30000;
    }

    public static String getSha256Hash(String password) {
        try{
            MessageDigest digest = null;
            try {
                digest = MessageDigest.getInstance("SHA-256");
            } catch (NoSuchAlgorithmException e1) {
                e1.printStackTrace();
            }
            digest.reset();
            return bin2hex(digest.digest(password.getBytes()));
        }
        catch(Exception ex){
            return null;
        }
    }

    private static String bin2hex(byte[] data) {
        StringBuilder hex = new StringBuilder(data.length * 2);
        for (byte b : data)
            hex.append(String.format("%02x", b & 0xFF));
        return hex.toString();
    }

    /*Encrypted Flow*/
    private static String CIPHER_NAME = "AES/CBC/NoPadding";
    private static int CIPHER_KEY_LEN = 32; //32 Bytes = 256 bits

    public static String encrypt(String key, String initVector, String value) {
        try {

            // Padding
            int max_size = 16;
            int leftsize = value.length() % 16;
            int addsize = max_size - leftsize;
            StringBuilder strAdd = new StringBuilder(addsize);
            for(int i=1;i<=addsize;i++){
                strAdd.append("\0");
                strAdd.toString();

            }
            int padsisasize = strAdd.length();
            String finalvalue = value + strAdd.toString();

            Integer keyLen = key.length();

            if(keyLen<CIPHER_KEY_LEN){

                int x =  CIPHER_KEY_LEN - key.length();
                for(int i=0;i < x ;i++) {
                    key += "0";
                }

            }else if(keyLen>CIPHER_KEY_LEN){

                key = key.substring(0,CIPHER_KEY_LEN);

            }

            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");

            Cipher cipher = Cipher.getInstance(CIPHER_NAME);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(initVector.getBytes()));

            byte[] encrypted = cipher.doFinal(finalvalue.getBytes());


            String  encryptString = Base64.encodeToString(encrypted, Base64.DEFAULT);
            encryptString = encryptString.replace("\n", "");
            return encryptString;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public static String decrypt(String key, String initVector, String encrypted) {
        try {
            String iv = Base64.encodeToString(initVector.getBytes(), Base64.DEFAULT);
            IvParameterSpec ivspec = new IvParameterSpec(Base64.decode(iv, Base64.DEFAULT));
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");

            Cipher cipher = Cipher.getInstance(CIPHER_NAME);
            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);

            byte[] decrypted = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT ));

            String sReturn = "";
            sReturn = new String(decrypted, StandardCharsets.UTF_8);
            sReturn = rtrim(sReturn, "\0");
            return sReturn;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public static String rtrim(String s,String trimchar){
        String finalvalue="";
        String eof=s.substring(s.length()-trimchar.length(),s.length());
        if(eof.equalsIgnoreCase(trimchar)){
            finalvalue = s.substring(0, s.length() - trimchar.length());
            return finalvalue;
        }else{
            return s;
        }
    }
}
