/*
 * Shows one list row per item for shift stock taking and saves every quantity change right away.
 * Each getView call reads the session's employee number and site code, looks up the quantity
 * already stored for this item in the current shift, and binds it to the row. The plus and minus
 * buttons and the quantity field's text watcher all call saveData and then checkValidate.
 * checkValidate writes "true" or "false" into a txtValidate view found elsewhere in the window.
 * The shift status and transaction type are read from the "myPref" preferences each time they are
 * needed, so the StatusShift key must already be set.
 */
package id.co.dravavel.ipev2.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftStockDBHelper;
import id.co.dravavel.ipev2.Helper.UserSessionManager;
import id.co.dravavel.ipev2.Model.ItemModel;
import id.co.dravavel.ipev2.Model.ShiftStockTakingModel;
import id.co.dravavel.ipev2.R;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class ShiftStockAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * mStringFilterList is given the same list object in the constructor, so both fields refer to
     * one list.
     */
    public ArrayList<ItemModel> doList;
    public ArrayList<ItemModel> mStringFilterList;
    List<ShiftStockTakingModel> listData;
    private ShiftStockDBHelper dbCon;
    ShiftDBHelper dbCon2;
    String[] val;
    UserSessionManager session;
    /**
     * One counter is shared by the listeners of all rows, and each click overwrites it before
     * using it.
     */
    private int totalCount = 0;
    /**
     * In this class the field is only ever set to 10, which becomes the SHIFT_STATUS value in
     * every shift-number lookup.
     */
    int STATUS_SHIFT = 10;
    String empNo = "";
    String siteCodes = "";

    private SharedPreferences sharedPreferences;
    private static final String SHARED_PREF_NAME = "myPref";
    private static final String KEY_NAME = "StatusShift";

    /**
     * val[0] is used as the employee number filter when a row's stored quantity is loaded, so val
     * needs at least one element.
     */
    public ShiftStockAdapter(Context context, ArrayList<ItemModel> doList, String[] val) {
        this.mContext = context;
        this.doList =  doList;
        this.mStringFilterList = doList;
        this.val = val;
    }

    @Override
    public int getCount() {
        return doList.size();
    }

    @Override
    public Object getItem(int position) {
        return doList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Because mStringFilterList is the same list as doList, this gives the index of the first
        // equal item; with duplicate items, a later copy gets the earlier copy's index.
        return mStringFilterList.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final LayoutHandler layout;
        // getRootView on the root returns the root itself, so the chain ends at the window's top
        // view, and txtValidate is searched for across that whole window.
        TextView txtValidate = (TextView) parent.getRootView().getRootView().getRootView().getRootView().findViewById(R.id.txtValidate);

        // Session values and database helpers are rebuilt on every bind, so a changed empNo or
        // siteCode shows up on the next scroll.
        session = new UserSessionManager(mContext);
        SharedPreferences preferencesSession = mContext.getSharedPreferences("UserSessionPref", session.PRIVATE_MODE);
        empNo = preferencesSession.getString("empNo", "");
        siteCodes = preferencesSession.getString("siteCode", "");

        dbCon = new ShiftStockDBHelper(mContext);
        dbCon2 = new ShiftDBHelper(mContext);


        // A new row view caches its child views in a LayoutHandler tag, and a recycled view reuses
        // them without another findViewById.
        if(convertView==null){
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView=inflater.inflate(R.layout.list_shift_item_stock,parent,false);
            layout=new LayoutHandler();
            layout.ITEM_IMG=(ImageView) convertView.findViewById(R.id.imgView);
            layout.ITEM_CODE=(TextView) convertView.findViewById(R.id.txtItemCode);
            layout.ITEM_NAME=(TextView) convertView.findViewById(R.id.txtItemName);
            layout.STOCK=(TextView) convertView.findViewById(R.id.txtStock);
            layout.BTN_UP=(Button) convertView.findViewById(R.id.btnStockUp);
            layout.BTN_DOWN=(Button) convertView.findViewById(R.id.btnStockDown);
            convertView.setTag(layout);

        }else{
            layout=(LayoutHandler) convertView.getTag();

        }
        final ItemModel dataProvider=(ItemModel) getItem(position);
        // The old watcher is detached first so that binding the new quantity with setText does not
        // save it under the previous item's code.
        if (layout.STOCK_WATCHER != null) {
            layout.STOCK.removeTextChangedListener(layout.STOCK_WATCHER);
        }
        // This reads the text the row holds before the quantity below is bound, so on a recycled
        // row it checks the last item shown there.
        checkValidate(txtValidate, layout);
        listData = new ArrayList<>();
        // Each value is quoted by sqlLiteral, and the shift number comes from the shift whose
        // SHIFT_STATUS equals checkStatusShift(), for example '10'.
        listData = dbCon.SelectLoadData(" b.ITEM_CODE = "+sqlLiteral(dataProvider.getITEM_CODE())+" AND a.SITE_CODE = "+sqlLiteral(siteCodes)+" AND b.SHIFT_TRANS_TYPE = "+sqlLiteral(transType())+" AND a.EMP_NO = "+sqlLiteral(val[0])+" AND b.SHIFT_NO = "+sqlLiteral(dbCon2.shiftNo("SHIFT_STATUS = '"+ checkStatusShift()+"'")));
        byte[] itemImg = dataProvider.getITEM_PHOTO();
        // decodeByteArray returns null for bytes it cannot decode, and the ImageView is then
        // cleared.
        Bitmap bitmapImg = BitmapFactory.decodeByteArray(itemImg, 0, itemImg.length);
        layout.ITEM_IMG.setImageBitmap(bitmapImg);
        layout.ITEM_NAME.setText(dataProvider.getITEM_NAME());
        layout.ITEM_CODE.setText(dataProvider.getITEM_CODE());
        if (listData.size()>0) {
            // Only the first matching record's quantity is shown; with no record the field is left
            // empty.
            layout.STOCK.setText(listData.get(0).QUANTITY);
        } else {
            layout.STOCK.setText("");
        }


        // These listeners go on the btnUp and btnDown views, found again on each bind, not on the
        // btnStockUp and btnStockDown views cached in LayoutHandler.
        Button BTN_UP = (Button) convertView.findViewById(R.id.btnUp);
        Button BTN_DOWN = (Button) convertView.findViewById(R.id.btnDown);
        final TextView txtStock = (TextView) convertView.findViewById(R.id.txtStock);
        final LayoutHandler finalLayout = layout;
        final LayoutHandler finalLayout1 = layout;
        BTN_UP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Text "4" becomes 5, and empty or non-numeric text falls to 1.
                    totalCount = Integer.parseInt(String.valueOf(finalLayout.STOCK.getText())) + 1;
                } catch (Exception e) {
                    totalCount = 1;
                }
                txtStock.setText(String.valueOf(totalCount));
                // The setText above already fires the row's watcher, which saves too, so each
                // click runs saveData twice with the same quantity.
                saveData(dataProvider.getITEM_CODE(), String.valueOf(totalCount), siteCodes);
                checkValidate(txtValidate, finalLayout1);
            }
        });

        final LayoutHandler finalLayout2 = layout;
        BTN_DOWN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Text "4" becomes 3, and empty or non-numeric text falls to 0.
                    totalCount = Integer.parseInt(String.valueOf(finalLayout2.STOCK.getText())) - 1;
                } catch (Exception e) {
                    totalCount = 0;
                }
                // Clamps at zero, so "0" gives -1, which becomes 0.
                if (totalCount < 0) {
                    totalCount= 0;
                }
                txtStock.setText(String.valueOf(totalCount));
                saveData(dataProvider.getITEM_CODE(), String.valueOf(totalCount), siteCodes);
                checkValidate(txtValidate, finalLayout2);
            }
        });

        final LayoutHandler finalLayout3 = layout;

        layout.STOCK_WATCHER = new TextWatcher() {
            private double originalCost = 0;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                originalCost = getCost(charSequence.toString());
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit is saved as typed, including an empty string when the field is
                // cleared.
                saveData(dataProvider.getITEM_CODE(), String.valueOf(editable), siteCodes);
                checkValidate(txtValidate, finalLayout3);
            }

            private double getCost(final String costString) {
                if (TextUtils.isEmpty(costString))
                    return 0;
                return Double.parseDouble(costString);
            }
        };
        layout.STOCK.addTextChangedListener(layout.STOCK_WATCHER);

        return convertView;
    }

    /**
     * DatabaseUtils.sqlEscapeString wraps the text in single quotes and doubles inner quotes, so
     * O'Neil becomes 'O''Neil'; a null value becomes the text null.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Each call builds a new record stamped with the current time, plus the current shift number
     * and transaction type. Any exception, including one from the preference lookups, is logged
     * and dropped, so the caller never sees a failed save.
     */
    public void saveData(String ItemCode, String qty, String siteCode){
        Timestamp stamp = new Timestamp(System.currentTimeMillis());
        try {
            ShiftStockTakingModel dataModel = new ShiftStockTakingModel();

            dataModel.setSITE_CODE(siteCode);
            dataModel.setSHIFT_NO(dbCon2.shiftNo("SHIFT_STATUS = '"+ checkStatusShift()+"'"));
            dataModel.setSHIFT_TRANS_TYPE(transType());
            dataModel.setITEM_CODE(ItemCode);
            dataModel.setQUANTITY(qty);
            dataModel.setCREATION_USER_ID(empNo);
            dataModel.setCREATION_DATETIME(stamp);
            dbCon.InsertShiftStock(dataModel);
        } catch (Exception e) {

            Log.d("x", "saveData: "+e);
        }
    }

    /**
     * Only an empty string or exactly "0" counts as invalid, so "00" or "5" both set "true".
     */
    public void checkValidate(TextView txtValidate, LayoutHandler layout) {
        String quantity = layout.STOCK.getText().toString();
        Log.d("x", "checkValidate: " + quantity);

        txtValidate.setText("true");
        if (quantity.equals("") || quantity.equals("0")) {
            Log.d("getView", "getView: " + quantity);
            txtValidate.setText("false");
        }
    }

    public int checkStatusShift(){
        sharedPreferences = mContext.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // getString defaults to null here, so a missing StatusShift key makes the equals call
        // below throw NullPointerException.
        String statusShift = sharedPreferences.getString(KEY_NAME, null);
        String statusShift_keluar = "KELUAR";
        if (statusShift.equals(statusShift_keluar)) {
            STATUS_SHIFT = 10;
        }

        return STATUS_SHIFT;
    }

    public String transType(){
        sharedPreferences = mContext.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String statusShift = sharedPreferences.getString(KEY_NAME, null);
        String statusShift_keluar = "KELUAR";
        String returns = "";
        // "KELUAR" gives SHIFT_OUT, and any other stored status gives SHIFT_IN.
        if (statusShift.equals(statusShift_keluar)) {
            returns = "SHIFT_OUT";
        } else {
            returns = "SHIFT_IN";
        }

        return returns;

    }

    /**
     * Tagged onto each row view; STOCK_WATCHER is kept so the next bind can detach the watcher
     * added by the last one.
     */
    static class LayoutHandler{
        ImageView ITEM_IMG;
        TextView ITEM_CODE, ITEM_NAME, STOCK;
        TextWatcher STOCK_WATCHER;
        Button BTN_UP, BTN_DOWN;

    }
}
