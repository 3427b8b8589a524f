/*
 * Stock-taking list for the first active shift that loads every item's quantity once, up front,
 * into parallel lists and the static itmStocks map, keyed by list position. The constructor writes
 * each loaded quantity back through saveData, so every item gets a record, with 0 where none was
 * stored. getView binds a row from those lists. The buttons only change the quantity text, and the
 * text watcher parses it, updates itmStocks, saves it, and writes Validate's result into
 * txtValidate. saveData removes any existing record for the same site, shift, item and type before
 * it inserts the new one.
 */
package id.co.dravavel.ipev2.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import java.util.HashMap;
import java.util.List;

public class ShiftStockAdapterNew extends BaseAdapter {

    private Context mContext;
    public ArrayList<ItemModel> doList;
    public ArrayList<ItemModel> mStringFilterList;
    List<ItemModel> results;
    public String[] Current;
    /**
     * Static, so values outlive this adapter. Each constructor clears it and fills keys 0 to size-1,
     * and Validate scans every key in the map.
     */
    public static HashMap<Integer, Integer> itmStocks = new HashMap<>();
    /**
     * Parallel to doList: index x holds the shortened name, code and photo of item x, matching key
     * x in itmStocks.
     */
    ArrayList<String> itemNames, itemCodes;
    ArrayList<byte[]> imgItems;
    private LayoutInflater mInflater;
    String[] val;
    private int totalCount = 0;
    int STATUS_SHIFT = 10;
    String empNo = "";
    String siteCodes = "";

    private ShiftStockDBHelper dbCon;
    ShiftDBHelper dbCon2;
    List<ShiftStockTakingModel> listData;
    List<ShiftDBHelper.listShiftActiveModel> shiftModels;
    UserSessionManager session;

    private SharedPreferences sharedPreferences;
    private static final String SHARED_PREF_NAME = "myPref";
    private static final String KEY_NAME = "StatusShift";

    /**
     * Requires dbCon2.activeShift() to return at least one shift, because index 0 supplies the
     * shift number, status and transaction type everywhere; val[0] must hold the employee number.
     */
    public ShiftStockAdapterNew(Context context, ArrayList<ItemModel> doList, String[] val) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.doList =  doList;
        this.mStringFilterList = doList;
        this.val = val;
        itemNames = new ArrayList<>();
        itemCodes = new ArrayList<>();
        imgItems = new ArrayList<>();

        dbCon = new ShiftStockDBHelper(mContext);
        dbCon2 = new ShiftDBHelper(mContext);
        shiftModels = dbCon2.activeShift();

        session = new UserSessionManager(mContext);
        SharedPreferences preferencesSession = mContext.getSharedPreferences("UserSessionPref", session.PRIVATE_MODE);
        empNo = preferencesSession.getString("empNo", "");
        siteCodes = preferencesSession.getString("siteCode", "");

        // Clearing before the loop leaves only this adapter's positions, so a previous adapter's
        // rows cannot affect Validate.
        itmStocks.clear();
        for (int x = 0; x< doList.size(); x++) {
            listData = new ArrayList<>();
            listData = dbCon.SelectLoadData(" b.ITEM_CODE = "+sqlLiteral(doList.get(x).ITEM_CODE)+" AND a.SITE_CODE = "+sqlLiteral(siteCodes)+" AND b.SHIFT_TRANS_TYPE = "+sqlLiteral(shiftModels.get(0).SHIFT_TRANS_TYPE)+" AND a.EMP_NO = "+sqlLiteral(val[0])+" AND b.SHIFT_NO = "+sqlLiteral(shiftModels.get(0).SHIFT_NO));

            String outputItemName = doList.get(x).ITEM_NAME;
            // Names longer than 25 characters are cut, so a 30-character name shows its first 25
            // characters plus "..." (28 in all).
            if(outputItemName.length()>25){
                outputItemName = outputItemName.substring(0, 25)+"...";
            }

            String itemCode = doList.get(x).ITEM_CODE;
            byte[] itemImg = doList.get(x).ITEM_PHOTO;

            itemNames.add(outputItemName);
            itemCodes.add(itemCode);
            imgItems.add(itemImg);

            if (listData.size()>0) {
                // A stored quantity that is not an integer throws NumberFormatException out of the
                // constructor.
                itmStocks.put(x, Integer.parseInt(listData.get(0).QUANTITY));
            } else {
                itmStocks.put(x, 0);
            }

            // Saves the value just loaded, or 0, so the database matches itmStocks before any row
            // is shown.
            saveData(itemCodes.get(x), String.valueOf(itmStocks.get(x)), siteCodes, shiftModels.get(0).SHIFT_TRANS_TYPE);
        }


    }

    @Override
    public int getCount() {

        return doList.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself, not the ItemModel.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int pos, View inView, ViewGroup parent) {
        TextView txtValidate = (TextView) parent.getRootView().getRootView().getRootView().getRootView().findViewById(R.id.txtValidate);

        final ViewHolder holder;
        // A recycled view keeps its ViewHolder, including the watcher and ref left by its previous
        // bind.
        if (inView == null) {

            inView = mInflater.inflate(R.layout.list_shift_item_stock, null);
            holder = new ViewHolder();

            holder.ITEM_IMAGE = (ImageView) inView.findViewById(R.id.imgView);
            holder.ITEM_CODE = (TextView) inView.findViewById(R.id.txtItemCode);
            holder.ITEM_NAME = (TextView) inView.findViewById(R.id.txtItemName);
            holder.ITEM_STOCK = (EditText) inView.findViewById(R.id.txtStock);
            holder.BTN_UP = (Button) inView.findViewById(R.id.btnUp);
            holder.BTN_DOWN = (Button) inView.findViewById(R.id.btnDown);


            inView.setTag(holder);
        } else {

            holder = (ViewHolder) inView.getTag();
        }

        // The button state follows the quantity of the item bound to this row.
        if(itmStocks.get(pos)<=0){
            // This also disables the button when the stored value is -1.
            holder.BTN_DOWN.setEnabled(false);
        } else {
            holder.BTN_DOWN.setEnabled(true);
        }

        holder.BTN_UP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts at 1, so unparseable text becomes "1"; "3" becomes "4". The setText then
                // fires the watcher, which stores and saves the value.
                int current=1;
                try {
                    int itemCurrent = Integer.parseInt(holder.ITEM_STOCK.getText().toString());
                    current = itemCurrent + 1;
                    holder.BTN_DOWN.setEnabled(true);

                } catch (Exception errSys) {
                    System.out.println("ErrSystem " + errSys);
                }
                holder.ITEM_STOCK.setText(String.valueOf(current));
            }
        });

        holder.BTN_DOWN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "3" becomes "2", and "1" becomes "0" and disables the button. Unparseable text
                // becomes "1", with the button disabled.
                int current=1;
                try {
                    int itemCurrent = Integer.parseInt(holder.ITEM_STOCK.getText().toString());
                    current = itemCurrent - 1;
                    if(current<=0){
                        holder.BTN_DOWN.setEnabled(false);
                    }
                } catch (Exception errSys) {
                    System.out.println("ErrSystem " + errSys);
                    holder.BTN_DOWN.setEnabled(false);

                }


                holder.ITEM_STOCK.setText(String.valueOf(current));
            }
        });

        holder.ITEM_STOCK.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b == true) {
                    // TextKeyListener.clear empties the field and its input state. The watcher
                    // then parses "", stores -1 and makes Validate return true until a number is
                    // entered.
                    TextKeyListener.clear(holder.ITEM_STOCK.getText());
                }
            }
        });

        // Only one watcher stays on the field, since the one from the previous bind is removed
        // before the new one is added.
        holder.ITEM_STOCK.removeTextChangedListener(holder.watcher);
        holder.ITEM_STOCK.addTextChangedListener(holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                try {
                    // Negative input other than -1 is stored and saved as typed.
                    int cari_int = Integer.parseInt(editable.toString());
                    if(cari_int<=0){
                        holder.BTN_DOWN.setEnabled(false);
                    }
                    // holder.ref is read when the text changes, not when the watcher is made, so
                    // it names the position this row shows at that time.
                    itmStocks.put(holder.ref, cari_int);
                    // the row view may have been recycled, so use the position it currently shows
                    saveData(itemCodes.get(holder.ref), String.valueOf(cari_int), siteCodes, shiftModels.get(0).SHIFT_TRANS_TYPE);
                } catch (Exception errSys) {
                    System.out.println(errSys);
                    // Any parse failure, such as empty text, records -1 for this position and
                    // saves nothing.
                    itmStocks.put(holder.ref, -1);
                }
                // txtValidate shows "true" whenever some position holds -1.
                txtValidate.setText(String.valueOf(Validate(itmStocks)));

            }
        });
        // Set after the watcher is attached but before the setText below, so that setText already
        // fires the watcher with the new position.
        holder.ref = pos;

        Bitmap bitmapImg = BitmapFactory.decodeByteArray(imgItems.get(pos), 0, imgItems.get(pos).length);

        holder.ITEM_NAME.setText(itemNames.get(pos));
        holder.ITEM_CODE.setText(itemCodes.get(pos));
        holder.ITEM_IMAGE.setImageBitmap(bitmapImg);
        // This fires the watcher, so each bind writes itmStocks[pos] back to itself and calls
        // saveData for the item.
        holder.ITEM_STOCK.setText(String.valueOf(itmStocks.get(pos)));

        txtValidate.setText(String.valueOf(Validate(itmStocks)));

        return inView;
    }

    /**
     * Cached per row view; ref is the list position last bound, which the text watcher uses as its
     * index.
     */
    class ViewHolder {
        int ref;
        ImageView ITEM_IMAGE;
        TextView ITEM_CODE, ITEM_NAME;
        EditText ITEM_STOCK;
        Button BTN_UP, BTN_DOWN;
        TextWatcher watcher;
    }

    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * The shift number is looked up from the first active shift's status. The insert always takes
     * that shift's transaction type; every caller passes that same value as transType. Exceptions
     * are logged under tag "x" and dropped.
     */
    public void saveData(String ItemCode, String qty, String siteCode, String transType){
        Timestamp stamp = new Timestamp(System.currentTimeMillis());
        try {
            String statusShift = shiftModels.get(0).SHIFT_STATUS;

            // The check, the delete and the insert below all use the same site, shift number, item
            // code and transaction type.
            boolean cek = dbCon.cekExistData(siteCode,
                    dbCon2.shiftNo("SHIFT_STATUS = "+ sqlLiteral(statusShift)),
                    ItemCode,
                    transType
            );

            if (cek) {
                dbCon.DeleteShiftStock(ItemCode, dbCon2.shiftNo("SHIFT_STATUS = "+ sqlLiteral(statusShift)), siteCode, transType);
            }

            ShiftStockTakingModel dataModel = new ShiftStockTakingModel();
            dataModel.setSITE_CODE(siteCode);
            dataModel.setSHIFT_NO(dbCon2.shiftNo("SHIFT_STATUS = "+ sqlLiteral(statusShift)));
            dataModel.setSHIFT_TRANS_TYPE(shiftModels.get(0).SHIFT_TRANS_TYPE);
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
	 * Returns true only when some value is -1, so {0=3, 1=-1} gives true and {0=0} gives false.
	 */
	public boolean Validate(HashMap<Integer, Integer> hmap){
        // -1 marks a quantity that could not be parsed
        return hmap.containsValue(-1);
    }

}
