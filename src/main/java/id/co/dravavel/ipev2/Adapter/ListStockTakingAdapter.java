/*
 * Binds a list of items to stock-taking rows, each with a checkbox and two editable counts, normal
 * and damaged, and writes changes through StockTakingDBHelper. The constructor loads each item's
 * saved counts and checked state into static maps keyed by the item's index in the full list.
 * getView reads and updates those maps, and a filter narrows the visible list without rebuilding
 * them, so getItemId maps a visible position back to that index. Up and down clicks save at once,
 * while focus changes save after a delay from the map value that the text watchers keep current.
 * When isSaved is true, counts come from the document srcDocNo and the row controls are disabled.
 */
package id.co.dravavel.ipev2.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import id.co.dravavel.ipev2.DBHelper.ItemDBHelper;
import id.co.dravavel.ipev2.DBHelper.StockTakingDBHelper;
import id.co.dravavel.ipev2.Helper.FormatMoney;
import id.co.dravavel.ipev2.Helper.UserSessionManager;
import id.co.dravavel.ipev2.Model.ItemModel;
import id.co.dravavel.ipev2.Model.StockTakingModel1;
import id.co.dravavel.ipev2.R;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

public class ListStockTakingAdapter extends BaseAdapter {

    /**
     * Employee number and site code are read from the session preferences in the constructor; the
     * site code selects the stocktaking document for every query and save.
     */
    String empNo ="";
    String siteCodes="";
    /**
     * Row labels are copied from the full list in constructor order, so they share the maps' key
     * (index in the full list), not the visible position.
     */
    ArrayList<String> itemNames;
    ArrayList<String> itemCodes;
    ArrayList<String> itemRacks;
    ArrayList<String> qtyReceives;
    /**
     * Created lazily by getFilter and reused afterwards.
     */
    ValueFilter valueFilter;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Both start as the same list; doList is replaced by filter results while mStringFilterList
     * keeps the full list that keys all per-row state.
     */
    public  ArrayList<ItemModel> doList, mStringFilterList;

    /**
     * Static, so shared by every instance of this adapter; a new adapter overwrites keys 0 to its
     * size minus one. myList holds the normal count, myListDamage the damaged count and checklist
     * whether the row is checked.
     */
    public static HashMap<Integer,Integer> myList = new HashMap<Integer, Integer>();
    public static HashMap<Integer,Integer> myListDamage = new HashMap<Integer, Integer>();
    public static HashMap<Integer,Boolean> checklist = new HashMap<Integer, Boolean>();
    StockTakingDBHelper dbStock;
    /**
     * Taken once when the adapter is built, so every detail saved through this adapter carries
     * that same creation and change time.
     */
    Timestamp currentTime= new Timestamp(new java.util.Date().getTime());

    UserSessionManager session;

    private ItemDBHelper dbCon;
    private Handler handler = new Handler();
    /**
     * When true, the rows show a saved document's counts read-only.
     */
    boolean isSaved=false;
    String srcDocNo = "";

    /**
     * Runs several database queries per item synchronously, so its cost grows with the list.
     * Counts come from qtyStockTaking for the site, or from qtyStockTakingExists scoped to
     * srcDocNo when isSaved is true; negative results are stored as 0.
     */
    public ListStockTakingAdapter(Context context, ArrayList<ItemModel> doOrDetail,boolean isSaved,String srcDocNo){
        this.mContext = context;
        this.doList = doOrDetail;
        this.mStringFilterList = doOrDetail;
        dbStock = new StockTakingDBHelper(mContext);
        dbCon = new ItemDBHelper(mContext);
        this.isSaved=isSaved;
        this.srcDocNo=srcDocNo;
        session = new UserSessionManager(mContext);
        SharedPreferences pref = mContext.getSharedPreferences("UserSessionPref", session.PRIVATE_MODE);
        empNo=pref.getString("empNo","");
        siteCodes=pref.getString("siteCode","");
        mInflater = LayoutInflater.from(context);
        itemNames = new ArrayList<>();
        itemCodes = new ArrayList<>();
        itemRacks = new ArrayList<>();
        for(int x = 0; x<doOrDetail.size();x++){
            //Cek apakah item sudah ada untuk di stock taking
            int countItem = dbStock.qtyStockTaking(siteCodes,doList.get(x).getITEM_CODE(),"N");
            // "N" reads the normal count and "R" the damaged count; the same codes pick the kind
            // of count when saving below.
            int countItemDamaged = dbStock.qtyStockTaking(siteCodes,doList.get(x).getITEM_CODE(),"R");

                if(isSaved==true){
                    countItem = dbStock.qtyStockTakingExists(siteCodes,doList.get(x).getITEM_CODE(),"N",srcDocNo);
                    countItemDamaged = dbStock.qtyStockTakingExists(siteCodes,doList.get(x).getITEM_CODE(),"R",srcDocNo);
                }

            if(countItem<0){
                countItem=0;
            }
            if(countItemDamaged<0){
                countItemDamaged=0;
            }
            //Cek apakah item sudah di checklist
            String stocktakingNo = dbStock.getStocktakingDocNo(siteCodes);
            // For a saved document the checked state is looked up in srcDocNo instead of the
            // site's current document.
            if(isSaved==true){
                stocktakingNo = srcDocNo;
            }
            String displayValue = doList.get(x).getITEM_NAME();
            String displayCode = doList.get(x).getITEM_CODE();
            // The rack label shown on the row comes from the item's ITEM_TYPE value.
            String displayRak  = doList.get(x).getITEM_TYPE();
            boolean resultChecklist = dbStock.cekExistStockTakingDetail(stocktakingNo,doList.get(x).getITEM_CODE());
            itemNames.add(displayValue);
            itemCodes.add(displayCode);
            itemRacks.add(displayRak);
            // Keyed by x, the item's index in the full list; getView finds these entries again
            // through getItemId.
            myList.put(x, countItem);
            myListDamage.put(x,countItemDamaged);
            checklist.put(x,resultChecklist);
        }
    }

    @Override
    public int getCount() {
        // Counts the filtered list, so it shrinks while a filter is active.
        return doList.size();
    }

    @Override
    public Object getItem(int position) {
        return doList.get(position);
    }

    /**
     * Returns the item's index in the full list, not the visible position. For example, with a
     * full list A, B, C filtered down to C, position 0 gives C, and indexOf returns 2, the key C
     * was stored under. indexOf matches by equals and yields the first match.
     */
    @Override
    public long getItemId(int position) {
        return (long) mStringFilterList.indexOf(getItem(position));
    }

    /**
     * Rebuilds every listener on each call because rows are recycled; each listener captures the
     * current pos and holder, and holder.ref records which key the view shows now. Enabling takes
     * two steps: isSaved sets all controls, then the checked state disables them again or, for an
     * unsaved document, re-enables the inputs.
     */
    @Override
    public  View getView(final int position, final View inView, final ViewGroup parent){
        View v = inView;
        LayoutHandler layoutHandler;
        // The position-keyed maps and lists follow the constructor's list, so a filtered row
        // reads and saves under its index there.
        final int pos = (int) getItemId(position);

        LinearLayout goneLayout = (LinearLayout) parent.getRootView().getRootView().getRootView().getRootView().findViewById(R.id.btnKonfirmasi);

        // A new row is inflated only when no recycled view is supplied; otherwise its holder comes
        // back from the view's tag.
        if(v==null)
        {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.list_stock_taking, parent, false);
            layoutHandler = new LayoutHandler();
            layoutHandler.itemName = (TextView) v.findViewById(R.id.txtNameItemCart);
            layoutHandler.itemCode = (TextView)v.findViewById(R.id.txtCartProductCode);
            layoutHandler.itemRak = (TextView) v.findViewById(R.id.txtRak);
            layoutHandler.txtStock = (EditText)v.findViewById(R.id.txtStock);
            layoutHandler.txtStockRusak = (EditText)v.findViewById(R.id.txtStockRusak);
            layoutHandler.btnUpRusak = (Button)v.findViewById(R.id.btnUpRusak);
            layoutHandler.btnDownRusak = (Button)v.findViewById(R.id.btnDownRusak);
            layoutHandler.btnChecklist=(CheckBox)v.findViewById(R.id.btnCheckList);
            layoutHandler.btnUp = (Button)v.findViewById(R.id.btnUp);
            layoutHandler.btnDown= (Button)v.findViewById(R.id.btnDown);
            // stockRusak is looked up by the same id as txtStockRusak, so both fields refer to one
            // view.
            layoutHandler.stockRusak = (TextView)v.findViewById(R.id.txtStockRusak);

            v.setTag(layoutHandler);
        } else{
            layoutHandler = (LayoutHandler)v.getTag();
        }

        new FormatMoney();
        final LayoutHandler finalLayoutHandler = layoutHandler;
        final ItemModel item = (ItemModel) getItem(position);

        if(isSaved==true){
            layoutHandler.btnChecklist.setEnabled(false);
            layoutHandler.txtStock.setEnabled(false);
            layoutHandler.txtStockRusak.setEnabled(false);
            layoutHandler.btnUpRusak.setEnabled(false);
            layoutHandler.btnUp.setEnabled(false);
            layoutHandler.btnDown.setEnabled(false);
            layoutHandler.btnDownRusak.setEnabled(false);

        }else{
            layoutHandler.btnChecklist.setEnabled(true);
            layoutHandler.txtStock.setEnabled(true);
            layoutHandler.txtStockRusak.setEnabled(true);
            layoutHandler.btnUpRusak.setEnabled(true);
            layoutHandler.btnUp.setEnabled(true);
            layoutHandler.btnDown.setEnabled(true);
            layoutHandler.btnDownRusak.setEnabled(true);
        }

        final HashMap<Integer,Boolean> listCekSto = checklist;

        // A checked row stays disabled when isSaved is true, because the block above already
        // disabled it and this branch re-enables only for unsaved documents.
        if(listCekSto.get(pos)==true){
            layoutHandler.btnChecklist.setChecked(true);
            if(isSaved==false){
                layoutHandler.txtStock.setEnabled(true);
                layoutHandler.txtStockRusak.setEnabled(true);
                layoutHandler.btnUpRusak.setEnabled(true);
                layoutHandler.btnUp.setEnabled(true);
                layoutHandler.btnDown.setEnabled(true);
                layoutHandler.btnDownRusak.setEnabled(true);
            }
        }
        else{
            layoutHandler.btnChecklist.setChecked(false);
            layoutHandler.txtStock.setEnabled(false);
            layoutHandler.txtStockRusak.setEnabled(false);
            layoutHandler.btnUpRusak.setEnabled(false);
            layoutHandler.btnUp.setEnabled(false);
            layoutHandler.btnDown.setEnabled(false);
            layoutHandler.btnDownRusak.setEnabled(false);
        }

        // Ticking clears both fields and saves a normal count of 0 for the item; unticking shows 0
        // in both fields and deletes the item's detail. The setText calls fire the text watchers,
        // which store 0 under this key either way, since empty text fails to parse.
        layoutHandler.btnChecklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cbox = (CheckBox) v;
                if(cbox.isChecked()){
                    finalLayoutHandler.txtStock.setEnabled(true);
                    finalLayoutHandler.txtStockRusak.setEnabled(true);
                    finalLayoutHandler.txtStock.setText("");
                    finalLayoutHandler.txtStockRusak.setText("");
                    listCekSto.put(pos,Boolean.valueOf(true));
                    insertStockTakingNormalDetails(itemCodes.get(pos), 0);
                }
                else{
                    finalLayoutHandler.txtStock.setEnabled(false);
                    finalLayoutHandler.txtStockRusak.setEnabled(false);
                    finalLayoutHandler.txtStock.setText("0");
                    finalLayoutHandler.txtStockRusak.setText("0");
                    listCekSto.put(pos,Boolean.valueOf(false));
                    deleteStockTakingDetails(itemCodes.get(pos));
                }
                // Rebinding refreshes the enabled state of the up and down buttons, which the
                // click above does not touch itself.
                notifyDataSetChanged();
            }
        });

        layoutHandler.btnDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int value = 0;
                try {
                    // Steps down but not below zero: "5" gives 4, "1" gives 0, and text that does
                    // not parse leaves value at 0.
                    value = Integer.parseInt(finalLayoutHandler.txtStock.getText().toString()) - 1;
                    if (value < 1) {
                        value = 0;
                    }
                } catch (Exception e) {

                }
                // Saves only when the site's current document number has more than one character;
                // otherwise the click changes nothing, not even the field.
                if(dbStock.getStocktakingDocNo(siteCodes).length()>1){
                    insertStockTakingNormalDetails(itemCodes.get(pos), value);
                    finalLayoutHandler.txtStock.setText(String.valueOf(value));
                }

            }
        });

        layoutHandler.btnUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that does not parse, such as an empty field, leaves value at 1, so the
                // first press gives 1; "4" gives 5. No upper bound is applied.
                int value = 1;
                try {
                    value = Integer.parseInt(finalLayoutHandler.txtStock.getText().toString()) + 1;
                } catch (Exception e) {

                }
                if(dbStock.getStocktakingDocNo(siteCodes).length()>1) {
                    insertStockTakingNormalDetails(itemCodes.get(pos), value);
                    finalLayoutHandler.txtStock.setText(String.valueOf(value));
                }
            }
        });

        // Same steps as the normal down button, applied to the damaged count and saved with the
        // "R" code.
        layoutHandler.btnDownRusak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int value = 0;
                try {
                    value = Integer.parseInt(finalLayoutHandler.txtStockRusak.getText().toString()) - 1;
                    if (value < 1) {
                        value = 0;
                    }
                } catch (Exception e) {

                }
                if(dbStock.getStocktakingDocNo(siteCodes).length()>1) {
                    insertStockTakingRusakDetails(itemCodes.get(pos), value);
                    finalLayoutHandler.txtStockRusak.setText(String.valueOf(value));
                }
            }
        });

        // Same steps as the normal up button, applied to the damaged count.
        layoutHandler.btnUpRusak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int value = 1;
                try {
                    value = Integer.parseInt(finalLayoutHandler.txtStockRusak.getText().toString()) + 1;
                } catch (Exception e) {

                }
                if(dbStock.getStocktakingDocNo(siteCodes).length()>1) {
                    insertStockTakingRusakDetails(itemCodes.get(pos), value);
                    finalLayoutHandler.txtStockRusak.setText(String.valueOf(value));
                }
            }
        });

        // list is the same map object as myList, so both names below read the same values.
        HashMap<Integer,Integer> list = myList;
        // Focus changes save the count held in myList rather than the field text, relying on the
        // text watcher having stored it. Gaining focus clears a field whose stored count is 0 and
        // saves after 10000 ms; losing focus saves after 50 ms. Each change posts its own
        // runnable, so several can be pending at once.
        layoutHandler.txtStock.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    String qty = String.valueOf(myList.get(pos));
                    if(qty.equals("0")){
                        TextKeyListener.clear(finalLayoutHandler.txtStock.getText());
                    }
                    Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(dbStock.getStocktakingDocNo(siteCodes).length()>1) {
                                // The view may be showing another row by the time this runs; the
                                // ref check keeps it from writing this row's count into that row's
                                // field, while the save below still goes to this row's item.
                                if(finalLayoutHandler.ref == pos) {
                                    finalLayoutHandler.txtStock.setText(String.valueOf(myList.get(pos)));
                                }
                                insertStockTakingNormalDetails(itemCodes.get(pos), list.get(pos));
                            }else{
                                finalLayoutHandler.txtStock.setError("Nomor STO Tidak ditemukan");
                            }
                            Log.d("ITEM", "ITEM: " + itemCodes.get(pos));
                            Log.d("myList", "myList: " + String.valueOf(myList.get(pos)));
                        }
                    }, 10000);
                }
                if(!hasFocus){
                    Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(dbStock.getStocktakingDocNo(siteCodes).length()>1) {
                                if(finalLayoutHandler.ref == pos) {
                                    finalLayoutHandler.txtStock.setText(String.valueOf(myList.get(pos)));
                                }
                                insertStockTakingNormalDetails(itemCodes.get(pos), list.get(pos));
                            }else{
                                finalLayoutHandler.txtStock.setError("Nomor STO Tidak ditemukan");
                            }
                            Log.d("ITEM", "ITEM: " + itemCodes.get(pos));
                            Log.d("myList", "myList: " + String.valueOf(myList.get(pos)));
                        }
                    }, 50);
                }
            }
        });

        // Mirrors the normal field's focus handling for the damaged count, reading myListDamage
        // and saving through insertStockTakingRusakDetails.
        layoutHandler.txtStockRusak.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    String qty = String.valueOf(myListDamage.get(pos));
                    if(qty.equals("0")){
                        TextKeyListener.clear(finalLayoutHandler.txtStockRusak.getText());
                    }
                    Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(dbStock.getStocktakingDocNo(siteCodes).length()>1) {
                                if(finalLayoutHandler.ref == pos) {
                                    finalLayoutHandler.txtStockRusak.setText(String.valueOf(myListDamage.get(pos)));
                                }
                                insertStockTakingRusakDetails(itemCodes.get(pos), myListDamage.get(pos));
                            }else{
                                finalLayoutHandler.txtStockRusak.setError("Nomor STO Tidak ditemukan");
                            }
                            Log.d("ITEM", "ITEM: " + itemCodes.get(pos));
                            Log.d("myList", "myList: " + String.valueOf(myListDamage.get(pos)));
                        }
                    }, 10000);
                }
                if(!hasFocus){
                    Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(dbStock.getStocktakingDocNo(siteCodes).length()>1) {
                                if(finalLayoutHandler.ref == pos) {
                                    finalLayoutHandler.txtStockRusak.setText(String.valueOf(myListDamage.get(pos)));
                                }
                                insertStockTakingRusakDetails(itemCodes.get(pos), myListDamage.get(pos));
                            }else{
                                finalLayoutHandler.txtStockRusak.setError("Nomor STO Tidak ditemukan");
                            }
                            Log.d("ITEM", "ITEM: " + itemCodes.get(pos));
                            Log.d("myList", "myList: " + String.valueOf(myListDamage.get(pos)));
                        }
                    }, 50);
                }
            }
        });
        // Removing the watcher kept in the holder before adding a new one leaves a recycled field
        // with a single watcher. The watcher reads holder.ref when the text changes, so it writes
        // under whichever key the view shows at that moment.
        layoutHandler.txtStock.removeTextChangedListener(layoutHandler.stockWatcher);
        layoutHandler.txtStock.addTextChangedListener(layoutHandler.stockWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                int intQty = 0;
                try {
                    intQty = Integer.parseInt(s.toString());
                    // Text that does not parse stores 0: "12" stores 12, while an empty field
                    // stores 0.
                    myList.put(finalLayoutHandler.ref, intQty);
                }catch (Exception ex){
                    System.out.println(ex);
                    myList.put(finalLayoutHandler.ref, 0);
                }
            }
        });

        layoutHandler.txtStockRusak.removeTextChangedListener(layoutHandler.stockRusakWatcher);
        layoutHandler.txtStockRusak.addTextChangedListener(layoutHandler.stockRusakWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                int intQty = 0;
                try {
                    intQty = Integer.parseInt(s.toString());
                    myListDamage.put(finalLayoutHandler.ref, intQty);
                }catch (Exception ex){
                    System.out.println(ex);
                    myListDamage.put(finalLayoutHandler.ref, 0);
                }
            }
        });
        // ref must be set before the setText calls below, which fire the watchers; otherwise this
        // row's counts would be stored under the key of the row the view showed before.
        layoutHandler.ref = pos;
        layoutHandler.itemName.setText(itemNames.get(pos));
        layoutHandler.itemCode.setText(itemCodes.get(pos));
        layoutHandler.itemRak.setText(itemRacks.get(pos));

        // Writing the stored count back fires the watcher, which stores the same value again under
        // ref.
        layoutHandler.txtStock.setText(String.valueOf(myList.get(pos)));
        layoutHandler.txtStockRusak.setText(String.valueOf(myListDamage.get(pos)));


        return v;
    }

    /**
     * Returns the same filter on each call, so all filtering goes through one ValueFilter.
     */
    public Filter getFilter() {
        if(valueFilter==null){
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    /**
     * Saves the normal count under the site's current document number from getStocktakingDocNo,
     * even when the adapter was built for srcDocNo. The quantity goes in as text and is passed
     * along with the "N" code.
     */
    public void insertStockTakingNormalDetails(String itemCode, int qtyNormal){
        StockTakingModel1 stockTakingModel = new StockTakingModel1();
        stockTakingModel.setSITE_CODE(siteCodes);
        stockTakingModel.setSTOCKTAKING_DOC_NO(dbStock.getStocktakingDocNo(siteCodes));
        stockTakingModel.setITEM_CODE(itemCode);
        stockTakingModel.setFOUND_NORMAL_QTY(String.valueOf(qtyNormal));
        stockTakingModel.setCREATION_USER_ID(empNo);
        stockTakingModel.setCHANGE_USER_ID(empNo);
        stockTakingModel.setCREATION_DATETIME(currentTime);
        stockTakingModel.setCHANGE_DATETIME(currentTime);
        dbStock.InsertDetailsStockTaking(stockTakingModel,"N");

    }

    /**
     * Identifies the detail by site, current document number and item code only.
     */
    public void deleteStockTakingDetails(String itemCode){
        StockTakingModel1 stockTakingModel = new StockTakingModel1();
        stockTakingModel.setSITE_CODE(siteCodes);
        stockTakingModel.setSTOCKTAKING_DOC_NO(dbStock.getStocktakingDocNo(siteCodes));
        stockTakingModel.setITEM_CODE(itemCode);
        dbStock.DeleteStockTakingDetail(stockTakingModel);
    }

    /**
     * Same as insertStockTakingNormalDetails, but fills FOUND_DAMAGE_QTY and passes the "R" code.
     */
    public void insertStockTakingRusakDetails(String itemCode, int qtyDemage){
        StockTakingModel1 stockTakingModel = new StockTakingModel1();
        stockTakingModel.setSITE_CODE(siteCodes);
        stockTakingModel.setSTOCKTAKING_DOC_NO(dbStock.getStocktakingDocNo(siteCodes));
        stockTakingModel.setITEM_CODE(itemCode);
        stockTakingModel.setFOUND_DAMAGE_QTY(String.valueOf(qtyDemage));
        stockTakingModel.setCREATION_USER_ID(empNo);
        stockTakingModel.setCHANGE_USER_ID(empNo);
        stockTakingModel.setCREATION_DATETIME(currentTime);
        stockTakingModel.setCHANGE_DATETIME(currentTime);
        dbStock.InsertDetailsStockTaking(stockTakingModel,"R");
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * View holder kept in each row's tag. ref is the full-list index of the row currently bound,
     * and the two watchers are kept so the next bind can remove them.
     */
    static class LayoutHandler{
        TextView itemName;
        TextView itemCode;
        TextView itemStock;
        TextView itemRak;
        TextView stockRusak;
        EditText txtStock;
        EditText txtStockRusak;
        Button btnUpRusak;
        Button btnDownRusak;
        CheckBox btnChecklist;
        Button btnDown;
        Button btnUp;
        int ref;
        TextWatcher stockWatcher, stockRusakWatcher;
    }

    /**
     * Like any Filter, performFiltering runs on a worker thread and publishResults on the main
     * thread.
     */
    private class ValueFilter extends Filter{
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // Matches items whose name or code contains the text, ignoring case, so "ab" matches a
            // code "XAB1". A null or empty constraint restores the full list.
            if(constraint != null && constraint.length()>0){
                ArrayList<ItemModel> filterList = new ArrayList<ItemModel>();

                for(int i=0;i<mStringFilterList.size();i++){
                    if((mStringFilterList.get(i).getITEM_NAME().toUpperCase()).contains(constraint.toString().toUpperCase()) ||
                            (mStringFilterList.get(i).getITEM_CODE().toUpperCase()).contains(constraint.toString().toUpperCase()))
                    {


                        // The objects of the full list, so getItemId finds their index there.
                        filterList.add(mStringFilterList.get(i));
                    }
                }

                results.count = filterList.size();
                results.values = filterList;
            }
            else{
                // Returns the full list object itself, so clearing the filter makes doList and
                // mStringFilterList the same list again.
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swaps the list that getCount and getItem read from. The position-keyed maps and
            // lists are not rebuilt; getView reaches them through getItemId.
            doList = (ArrayList<ItemModel>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Captures an item code and count when built, so run saves those values later, for example
     * when posted to a Handler.
     */
    public class insertStockTakingNormal implements Runnable{
        String itemCode;
        int qty;
        public insertStockTakingNormal(String itemCode, int qty){
            this.itemCode = itemCode;
            this.qty = qty;
        }
        @Override
        public void run() {
            insertStockTakingNormalDetails(itemCode, qty);
        }
    }

    /**
     * Does the same for the damaged count through insertStockTakingRusakDetails.
     */
    public class insertStockTakingRusak implements Runnable{
        String itemCode;
        int qty;
        public insertStockTakingRusak(String itemCode, int qty){
            this.itemCode = itemCode;
            this.qty = qty;
        }
        @Override
        public void run() {
            insertStockTakingRusakDetails(itemCode, qty);
        }
    }
}
