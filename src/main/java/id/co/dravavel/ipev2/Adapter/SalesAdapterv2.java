/*
 * Backs a shopping-cart list where each row shows an item's photo, name, code, editable quantity
 * and line subtotal, plus a grand total in a label found outside the list. The constructor
 * resolves each cart entry's price and photo into lists that run parallel to doList, and fills two
 * static maps, quantity text and subtotal, keyed by row position. The plus and minus buttons only
 * set the quantity text. The quantity field's watcher then saves the quantity to the cart table,
 * falls back to the available stock when the update is refused, and refreshes the subtotal and
 * total. A quantity reaching zero opens a dialog that either deletes the row, rebuilding the maps
 * from the database, or sets the quantity back to 1.
 */
package id.co.dravavel.ipev2.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import id.co.dravavel.ipev2.DBHelper.ItemDBHelper;
import id.co.dravavel.ipev2.DBHelper.SalesDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.Helper.FormatMoney;
import id.co.dravavel.ipev2.Helper.UserSessionManager;
import id.co.dravavel.ipev2.Helper.snackBarMessage;
import id.co.dravavel.ipev2.Model.ItemModel;
import id.co.dravavel.ipev2.Model.Sales1Model;
import id.co.dravavel.ipev2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SalesAdapterv2 extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    public String[] Current;
    /**
     * Parallel to doList: index i of each list describes row i, so a removal must take the same
     * index from all of them.
     */
    ArrayList<String> itemNames, itemCodes;
    ArrayList<byte[]> imgItems;
    ArrayList<Double> itemPrices;
    public ArrayList<Sales1Model> doList;
    public ArrayList<Sales1Model> mStringFilterList;
    List<ItemModel> results;
    String empNo = "", siteCodes = "";
     /**
      * Quantity text per row position; being static, it is shared by every instance, and
      * constructing a new adapter clears what an earlier one held.
      */
     public static HashMap<Integer, String> myList = new HashMap<Integer, String>();
    /**
     * Quantity times unit price per row; grandTotals sums every entry, so it must hold exactly one
     * entry per row shown.
     */
    public static HashMap<Integer, Double> subtotal = new HashMap<Integer, Double>();

    private ItemDBHelper dbItem;
    private SalesDBHelper dbCon ;
    UserSessionManager session;

    TextView tvTotalAmount ;


    /**
     * Reads the site code from the session preferences, then looks up each cart entry's photo and
     * its price at the shift's last time. Example: an entry with QUANTITY "2" and price 15000 gets
     * myList[i] = "2" and subtotal[i] = 30000.
     */
    public SalesAdapterv2(Context context, ArrayList<Sales1Model> doList) {
        mInflater = LayoutInflater.from(context);
        mContext  = context;
        itemNames = new ArrayList<String>();
        itemCodes = new ArrayList<String>();
        imgItems  = new ArrayList<byte[]>();
        itemPrices= new ArrayList<Double>();
        this.doList = doList;
        dbItem    = new ItemDBHelper(mContext);
        dbCon     = new SalesDBHelper(mContext);
        session   = new UserSessionManager(mContext);

        SharedPreferences userSession =
                mContext.getSharedPreferences("UserSessionPref", session.PRIVATE_MODE);

        empNo       = userSession.getString("empNo","");
        siteCodes   = userSession.getString("siteCode","");
        // Cleared before refilling so the keys run 0..n-1 for this list alone.
        subtotal.clear();
        myList.clear();
        ShiftDBHelper dbShift = new ShiftDBHelper(mContext);
        for (int i = 0; i < doList.size(); i++) {
            results  = dbItem.SelectAllData(" a.ITEM_CODE = '"+doList.get(i).ITEM_CODE+"'",siteCodes);
            double price = dbItem.getPriceByCode(siteCodes,doList.get(i).ITEM_CODE,dbShift.getLastTime2())  ;
            String ItemName = doList.get(i).ITEM_NAME;
            String ItemCode = doList.get(i).ITEM_CODE;
            // Each cart item code must match at least one item row, since only the first match's
            // photo is taken.
            byte[] ItemImg  = results.get(0).ITEM_PHOTO;
            String Qty1     = doList.get(i).QUANTITY;
            itemNames.add(ItemName);
            itemCodes.add(ItemCode);
            itemPrices.add(price);
            imgItems.add(ItemImg);
            myList.put(i,Qty1);
            double ttl1   = Double.parseDouble(myList.get(i)) * Double.parseDouble(String.valueOf(price));
            subtotal.put(i,ttl1);

        }

    }

    @Override
    public int getCount() {
        return doList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // getRootView returns the top of the window's view tree, so the total label can be found
        // anywhere on the screen, outside the list.
        View v = parent.getRootView();
        v = v.getRootView();
        v = v.getRootView();
        v = v.getRootView();

        // Looked up again on each bind; the button handlers and the dialog write the grand total
        // through this field.
        tvTotalAmount = (TextView) v.findViewById(R.id.txtTotalKeranjang);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_cart_product, null);
            holder = new ViewHolder();

            holder.imgItm = (ImageView) convertView.findViewById(R.id.imgCart);
            holder.itemNm = (TextView) convertView.findViewById(R.id.txtNameItemCart);
            holder.itemCd = (TextView) convertView.findViewById(R.id.txtCartProductCode);
            holder.itemPrc = (TextView) convertView.findViewById(R.id.txtHarga);
            holder.qtystck = (EditText) convertView.findViewById(R.id.txtCartQty);
            holder.BTN_UP        = (RelativeLayout) convertView.findViewById(R.id.btnPlus);
            holder.BTN_DOWN      = (TextView) convertView.findViewById(R.id.btnMinus);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final FormatMoney fm = new FormatMoney();
        // Empty text is ignored. Going from 1 to 0 opens the delete dialog and still shows 1
        // behind it. Example: text "1" gives quantity 0, the dialog opens, and quantity then
        // becomes 1.
        holder.BTN_DOWN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(holder.qtystck.getText())) return;
                int i = Integer.parseInt(holder.qtystck.getText().toString()) ;
                int quantity = i - 1;
                if (quantity<=0) quantity = 0;
                if (quantity<1){

                    showDialog(position,holder);
                }
                if (quantity<1){

                    quantity = 1;
                }

                double total_price = itemPrices.get(position) * quantity;
                myList.put(holder.ref,String.valueOf(quantity));
                subtotal.put(holder.ref,total_price);
                // Setting the text fires the watcher, which saves the quantity to the cart table
                // and may replace it with the stock.
                holder.qtystck.setText(myList.get(position));
                holder.itemPrc.setText(fm.Money(total_price));
                tvTotalAmount.setText(fm.Money(grandTotals(subtotal)));
            }
        });

        // Adds one with no upper check here; the stock limit is applied by the watcher through the
        // cart update.
        holder.BTN_UP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                if (TextUtils.isEmpty(holder.qtystck.getText())) return;
                int i = Integer.parseInt(holder.qtystck.getText().toString()) ;
                int quantity = i + 1;


                double total_price = itemPrices.get(position) * quantity;
                myList.put(holder.ref,String.valueOf(quantity));
                subtotal.put(holder.ref,total_price);
                holder.qtystck.setText(myList.get(position));
                // The watcher may have cut the quantity back to the stock; show its subtotal.
                holder.itemPrc.setText(fm.Money(subtotal.get(holder.ref)));
                tvTotalAmount.setText(fm.Money(grandTotals(subtotal)));
            }
        });


        // A recycled view still holds the watcher of the row it showed before; it goes first, so
        // the quantity is written to the row shown now.
        holder.qtystck.removeTextChangedListener(holder.qtyWatcher);
        holder.qtystck.addTextChangedListener(holder.qtyWatcher = new TextWatcher() {
            private String defaultStock = "0";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            private String getStock(String string) {
                if (TextUtils.isEmpty(string)) {
                    string = "0";
                }
                return string;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                defaultStock = getStock(s.toString());
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Bound to the current thread's looper; used to refill an emptied field later.
                final Handler handle = new Handler();

                // Typing exactly "0" asks whether to delete the row, while the rest of this method
                // still stores 0 in the meantime.
                if (s.toString().equals("0") ){
                    showDialog(position,holder);
                }

                // An empty field gets "1" after 1.5 seconds unless something was typed meanwhile;
                // that append fires this watcher again.
                if (s.length() <= 0) {
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (s.length() <= 0) {
                                s.append("1");

                            }
                        }
                    }, 1500); // 1.5 sec

                }

                // Parsing empty or non-numeric text throws and is swallowed, so myList keeps the
                // raw text while subtotal, cart table and total stay as they were.
                try {

                    myList.put(holder.ref,s.toString().trim());
                    double total_price = itemPrices.get(position) * Integer.parseInt(myList.get(position));
                    subtotal.put(holder.ref,total_price);
                    // UNIT_PRICE carries the line total, not the unit price; the document number
                    // is the same "0" passed to getQty and deleteItemSales.
                    Sales1Model ctModel = new Sales1Model();
                    ctModel.setITEM_CODE(itemCodes.get(position));
                    ctModel.setUNIT_PRICE((String.valueOf(total_price)));
                    ctModel.setSALES_DOC_NO("0");
                    ctModel.setSITE_CODE(siteCodes);
                    ctModel.setQUANTITY(String.valueOf(myList.get(position)));
                    boolean res1 =  dbCon.UpdateSalesCart1(ctModel);
                    // A refused update puts the available stock in the field; that setText
                    // re-enters this watcher, which saves and prices the stock quantity.
                    if (!res1) {
                         int stockShow = dbCon.getStockItem(siteCodes,itemCodes.get(position));

                        new snackBarMessage();
                        Toast.makeText(mContext,"Qty Melebihi stock yang tersedia",Toast.LENGTH_SHORT).show();
                        holder.qtystck.setText(String.valueOf(stockShow));

                    };

                    // After a refusal the nested call above has put the stock's subtotal in place.
                    holder.itemPrc.setText(fm.Money(subtotal.get(holder.ref)));
                    tvTotalAmount.setText(fm.Money(grandTotals(subtotal)));
                } catch (Exception nf) {

                }

            }
        });
        // Set after the watcher is attached; from here on ref equals position, and the handlers
        // key both maps by ref.
        holder.ref = position;

        // Decoded on every bind from the bytes fetched in the constructor.
        Bitmap bitmap = BitmapFactory.decodeByteArray(imgItems.get(position), 0, imgItems.get(position).length);
        holder.imgItm.setImageBitmap(bitmap);
        holder.itemNm.setText(itemNames.get(position));
        holder.itemCd.setText(itemCodes.get(position));
        // This also fires the new watcher, so binding a row writes its quantity to the cart table.
        holder.qtystck.setText(myList.get(position));
        holder.itemPrc.setText(String.valueOf(fm.Money(subtotal.get(position))));
        tvTotalAmount.setText(fm.Money(grandTotals(subtotal)));
        return convertView;
    }

    /**
     * Drops the row from the cart list and the parallel lists by index, then rebuilds both maps so
     * their keys shift down to match. A position outside the list throws before anything is
     * removed, and only a toast is shown.
     */
    public void remove(int position){
        try {

            doList.remove(doList.get(position));
            myList.remove(position);
            subtotal.remove(position);
            // By index: removing by value would drop the first row with an equal name or price.
            imgItems.remove(position);
            itemNames.remove(position);
            itemCodes.remove(position);
            itemPrices.remove(position);
            // Rebuilt rather than shifted, with quantities read afresh from the cart table.
            reCountmyList(doList);
            notifyDataSetChanged();
        }catch (Exception e){
            Toast.makeText(mContext,"List Item Cart sudah kosong ",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Re-keys myList and subtotal from 0 using the stored cart quantities under document "0" and
     * current prices. Example: after removing row 0 of three, the old row 1 becomes key 0.
     */
    public void reCountmyList(ArrayList<Sales1Model> results){
        myList.clear();
        subtotal.clear();
        ShiftDBHelper dbShift = new ShiftDBHelper(mContext);
        for (int i = 0; i < results.size(); i++) {

            int qtyItm = dbCon.getQty(siteCodes,"0", results.get(i).ITEM_CODE);
            myList.put(i,String.valueOf(qtyItm));
            double price = dbItem.getPriceByCode(siteCodes,results.get(i).ITEM_CODE,dbShift.getLastTime2())  ;

            double ttl1   = Double.parseDouble(myList.get(i)) * Double.parseDouble(String.valueOf(price));
            subtotal.put(i,ttl1);
        }
    }

    /**
     * Views of one row, kept as the row view's tag; ref is the position the row shows now, and
     * qtyWatcher is the listener attached to its quantity field.
     */
    class ViewHolder {
        ImageView imgItm;
        TextView itemNm;
        TextView itemCd;
        TextView itemPrc;
        EditText qtystck;
        RelativeLayout BTN_UP;
        TextView BTN_DOWN;
        int ref;
        TextWatcher qtyWatcher;

    }

    /**
     * Yes deletes the row from the cart table and from the adapter. No sets the quantity to 1,
     * which the watcher then saves. Dismissing the dialog runs neither branch and leaves the
     * quantity already written.
     */
    public void showDialog(final int position , final ViewHolder holder ){
        final FormatMoney fm = new FormatMoney();
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(true);
        builder.setTitle("Konfirmasi");
        builder.setMessage("Apakah item "+itemNames.get(position)+" akan dihapus ?");
        builder.setPositiveButton("Ya",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dbCon.deleteItemSales(itemCodes.get(position),"0");
                        remove(position);
                        // This total comes from doList's QUANTITY values and current prices, not
                        // from the subtotal map.
                        tvTotalAmount.setText(fm.Money(getTotal(doList)));

                    }
                });
        builder.setNegativeButton("Tidak",

                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        myList.put(holder.ref,"1");
                        holder.qtystck.setText(myList.get(position));

                    }
                });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }



    /**
     * Sums every subtotal in the map; an empty map gives 0.
     */
    public double grandTotals(HashMap<Integer, Double> hmap){

        double dsTotals = 0;
        for (Map.Entry<Integer, Double> entry : hmap.entrySet()) {
            dsTotals = dsTotals + Double.parseDouble(String.valueOf(entry.getValue()));
        }
        return dsTotals;
    }

    /**
     * Re-prices each entry at the shift's last time and sums quantity times price. Example:
     * quantities "3" at 5000 and "1" at 2000 give 17000; an empty list gives 0.
     */
    public double getTotal(ArrayList<Sales1Model> dos){
        ShiftDBHelper dbShift = new ShiftDBHelper(mContext);
        double total = 0;

        for (int i = 0; i < dos.size(); i++) {

           double itmPrice = dbItem.getPriceByCode(siteCodes,dos.get(i).ITEM_CODE,dbShift.getLastTime2());
            total = total + (Double.parseDouble(dos.get(i).QUANTITY)
                    * Double.parseDouble(String.valueOf(itmPrice)));

        }

        return  total;
    }

}
