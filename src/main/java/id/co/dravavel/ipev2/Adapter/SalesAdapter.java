/*
 * A list adapter that shows the open sales cart one row per line, with item image, code, name,
 * quantity and line total. Each row's plus and minus buttons and its quantity field re-price the
 * line from the item table and write the quantity and line total back through SalesDBHelper. When
 * that write returns false, they substitute the stock figure from getStockItem. They then
 * recompute the document's grand total into a TextView found in the window's root view. When a
 * quantity reaches zero or below, a confirmation dialog can remove the row from the list and
 * delete the sales line. getView re-reads the session's site code and replaces the shared database
 * helper on every call, and every row listener uses these.
 */
package id.co.dravavel.ipev2.Adapter;

import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import id.co.dravavel.ipev2.DBHelper.ItemDBHelper;
import id.co.dravavel.ipev2.DBHelper.SalesDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.DBHelper.TarifDBHelper;
import id.co.dravavel.ipev2.Helper.FormatMoney;
import id.co.dravavel.ipev2.Helper.UserSessionManager;
import id.co.dravavel.ipev2.Helper.snackBarMessage;
import id.co.dravavel.ipev2.Model.ItemModel;
import id.co.dravavel.ipev2.Model.Sales1Model;
import id.co.dravavel.ipev2.Model.TarifModel;
import id.co.dravavel.ipev2.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Backed by doList, with per-row views cached in a LayoutHandler stored as each row view's tag.
 */
public class SalesAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Rows shown and edited; remove() deletes from this list, and getCount and getItem index into
     * it.
     */
    public ArrayList<Sales1Model> doList;
    /**
     * Set to the same list object as doList, so removals through doList also show here.
     */
    public ArrayList<Sales1Model> mStringFilterList;
    private ItemDBHelper dbItem;
    private SalesDBHelper dbCon;
    private List<Sales1Model> sales1Models;
    UserSessionManager session;
    SalesAdapter salesAdapter = null;
    String empNo = "";
    String siteCodes = "";
    List<ItemModel> results;
    EditText txtCartQty;
    TextView tvTotalAmount;
    boolean maxStock = false;

    /**
     * The caller's list is kept by reference, not copied.
     */
    public SalesAdapter(Context context, ArrayList<Sales1Model> data) {
        mContext = context;
        this.doList = data;
        mStringFilterList = data;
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
        // Both lists are one object, so this equals position unless an equal element sits earlier,
        // in which case indexOf returns that first index.
        return mStringFilterList.indexOf(getItem(position));
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final LayoutHandler layoutHandler;
        // dbCon is replaced on every bind, and the row listeners and showConfirm use whichever
        // helper the latest call created; showConfirm therefore needs getView to have run first.
        dbCon = new SalesDBHelper(mContext);
        sales1Models = dbCon.SelectAllDataSales1("c.SALES_STATUS = 10");
        salesAdapter = new SalesAdapter(mContext, (ArrayList<Sales1Model>) sales1Models);
        session = new UserSessionManager(mContext);

        // siteCodes comes from the session preferences and is the site used for every price and
        // stock lookup below.
        SharedPreferences pref = mContext.getSharedPreferences("UserSessionPref", session.PRIVATE_MODE);
        empNo = pref.getString("empNo", "");
        siteCodes = pref.getString("siteCode", "");
        // getRootView on a root returns that same root, so the chain resolves to the window's top
        // view, and the cart total is looked up anywhere in that hierarchy.
        tvTotalAmount = parent.getRootView().getRootView().getRootView().getRootView().findViewById(R.id.txtTotalKeranjang);

        // Listeners are attached only when a row is inflated. Recycled views reuse the holder from
        // their tag, and the listeners read the position the holder was last bound to.
        if (view == null) {
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.list_cart_product, parent, false);
            // The holder is created and wired once per inflated view and reused through the tag
            // for every later position it is bound to.
            layoutHandler = new LayoutHandler();

            layoutHandler.ITEM_IMAGE = view.findViewById(R.id.imgCart);
            layoutHandler.ITEM_CODE = view.findViewById(R.id.txtCartProductCode);
            layoutHandler.ITEM_PRICE = view.findViewById(R.id.txtHarga);
            layoutHandler.ITEM_NAME = view.findViewById(R.id.txtNameItemCart);
            layoutHandler.ITEM_QTY = view.findViewById(R.id.txtCartQty);
            layoutHandler.btnPlus = view.findViewById(R.id.btnPlus);
            layoutHandler.btnMinus = view.findViewById(R.id.btnMinus);
            txtCartQty = view.findViewById(R.id.txtCartQty);

            final FormatMoney fm = new FormatMoney();

            layoutHandler.btnPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads the item through the holder's current position, so a recycled view
                    // acts on the row it now shows.
                    Sales1Model cartItem = (Sales1Model) getItem(layoutHandler.position);
                    double qtyItem = 0;
                    try {
                        // Text that does not parse sends the catch branch to quantity 0 instead of
                        // incrementing.
                        qtyItem = Double.parseDouble(layoutHandler.ITEM_QTY.getText().toString());
                        qtyItem = qtyItem+1;
                    } catch (Exception e) {
                        qtyItem = 0;
                    }
                    dbItem = new ItemDBHelper(mContext);
                    //GET PRICE BY CODE
                    ShiftDBHelper dbShift = new ShiftDBHelper(mContext);
                    // The unit price is fetched again by site, item code and the shift's last time
                    // on each click, rather than taken from the stored line.
                    double price = dbItem.getPriceByCode(siteCodes,cartItem.ITEM_CODE, dbShift.getLastTime2());
                    Sales1Model sales1 = new Sales1Model();
                    sales1.setITEM_CODE(cartItem.ITEM_CODE);
                    // UNIT_PRICE is written as the line total: with price 5000 and a field showing
                    // 2, qty becomes 3 and UNIT_PRICE becomes "15000.0", with QUANTITY "3.0".
                    sales1.setUNIT_PRICE(String.valueOf(price * qtyItem));
                    sales1.setSALES_DOC_NO(cartItem.SALES_DOC_NO);
                    sales1.setSITE_CODE(cartItem.SITE_CODE);
                    sales1.setQUANTITY(String.valueOf(qtyItem));
                    boolean insertData = dbCon.UpdateSalesCart1(sales1);
                    if (!insertData) {
                        // A false result from the update is treated as over-stock: the displayed
                        // quantity falls back to the stock count, while the price text below still
                        // uses this figure.
                        qtyItem = dbCon.getStockItem(siteCodes, cartItem.ITEM_CODE);
                        snackBarMessage snackbar = new snackBarMessage();
                        Toast.makeText(mContext, "Qty Melebihi stock yang tersedia", Toast.LENGTH_SHORT).show();
                    }
                    // sqlEscapeString wraps the document number in single quotes and doubles any
                    // inner quote, so A'1 becomes 'A''1' inside the condition.
                    double grandTotal = dbCon.grandTotal(" a.SALES_DOC_NO = " + DatabaseUtils.sqlEscapeString(cartItem.SALES_DOC_NO));
                    // Setting the field fires the TextWatcher added below, which writes the same
                    // quantity to the cart again and refreshes the total once more.
                    layoutHandler.ITEM_QTY.setText(Integer.toString(((int) Math.round(qtyItem))));
                    layoutHandler.ITEM_PRICE.setText("Rp " + fm.Money(qtyItem * price));
                    tvTotalAmount.setText(fm.Money(grandTotal));
                }
            });

            layoutHandler.btnMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception in this handler, including a quantity field that cannot be
                    // parsed, is only logged and leaves the cart unchanged from that point on.
                    try {
                        final Sales1Model cartItem = (Sales1Model) getItem(layoutHandler.position);

                        dbItem = new ItemDBHelper(mContext);
                        //GET PRICE BY CODE
                        ShiftDBHelper dbShift = new ShiftDBHelper(mContext);
                        double price = dbItem.getPriceByCode(siteCodes,cartItem.ITEM_CODE, dbShift.getLastTime2());

                        double qtyItem;
                        // No lower bound is applied here; a field showing 1 gives 0, and a field
                        // showing 0 gives -1, which is written before the check further down.
                        qtyItem = Double.parseDouble(layoutHandler.ITEM_QTY.getText().toString());
                        qtyItem = qtyItem-1;

                        Sales1Model sales1 = new Sales1Model();
                        sales1.setITEM_CODE(cartItem.ITEM_CODE);
                        sales1.setUNIT_PRICE(String.valueOf(price * qtyItem));
                        sales1.setSALES_DOC_NO(cartItem.SALES_DOC_NO);
                        sales1.setSITE_CODE(cartItem.SITE_CODE);
                        sales1.setQUANTITY(String.valueOf(qtyItem));
                        boolean insertData = dbCon.UpdateSalesCart1(sales1);
                        if (!insertData) {
                            snackBarMessage snackbar = new snackBarMessage();
                            Toast.makeText(mContext, "Qty Melebihi stock yang tersedia", Toast.LENGTH_SHORT).show();
                            qtyItem = dbCon.getStockItem(siteCodes, cartItem.ITEM_CODE);
                        }
                        double grandTotal = dbCon.grandTotal(" a.SALES_DOC_NO = " + DatabaseUtils.sqlEscapeString(cartItem.SALES_DOC_NO));
                        tvTotalAmount.setText(fm.Money(grandTotal));

                        // Zero or below asks whether to delete the line instead of removing it at
                        // once.
                        if (qtyItem<=0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder .setCancelable(true);
                            builder.setTitle("Konfirmasi");
                            builder.setMessage("Apakah item "+layoutHandler.ITEM_NAME.getText()+" akan dihapus ?");
                            builder.setPositiveButton("Ya",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,int id) {
                                        // indexOf locates the item by equality, so the removal
                                        // still targets it if the list shifted after the click; if
                                        // it is gone, remove() shows its empty-cart toast.
                                        remove(doList.indexOf(cartItem));
                                        dbCon.deleteItemSales(cartItem.ITEM_CODE, cartItem.SALES_DOC_NO);
                                        double grandTotal = dbCon.grandTotal(" a.SALES_DOC_NO = " + DatabaseUtils.sqlEscapeString(cartItem.SALES_DOC_NO));
                                        tvTotalAmount.setText(fm.Money(grandTotal));
                                    }
                                });
                            builder.setNegativeButton("Tidak",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,int id) {
                                        // Restoring "1" fires the TextWatcher, which writes
                                        // quantity 1 back to the cart.
                                        layoutHandler.ITEM_QTY.setText("1");
                                    }
                                });
                            AlertDialog alert11 = builder.create();
                            // show() returns without waiting for an answer, so the following lines
                            // run first. They re-read the field, which still holds the quantity
                            // from before this click, and write it back. A field of 1 thus first
                            // writes 0, then writes 1 again, and the line keeps 1 unless Ya
                            // deletes it.
                            alert11.show();
                            qtyItem = Double.parseDouble(layoutHandler.ITEM_QTY.getText().toString());
                            Sales1Model model = new Sales1Model();
                            model.setITEM_CODE(cartItem.ITEM_CODE);
                            model.setUNIT_PRICE(String.valueOf(price * qtyItem));
                            model.setSALES_DOC_NO(cartItem.SALES_DOC_NO);
                            model.setSITE_CODE(cartItem.SITE_CODE);
                            model.setQUANTITY(String.valueOf(qtyItem));
                            boolean updateData = dbCon.UpdateSalesCart1(model);
                            if (!updateData) {
                                snackBarMessage snackbar = new snackBarMessage();
                                Toast.makeText(mContext, "Qty Melebihi stock yang tersedia", Toast.LENGTH_SHORT).show();
                                qtyItem = dbCon.getStockItem(siteCodes, cartItem.ITEM_CODE);
                            }
                            double grandTotal2 = dbCon.grandTotal(" a.SALES_DOC_NO = " + DatabaseUtils.sqlEscapeString(cartItem.SALES_DOC_NO));
                            tvTotalAmount.setText(fm.Money(grandTotal2));
                        }
                        // The field shows the final quantity rounded to a whole number, as the
                        // plus handler does.
                        layoutHandler.ITEM_QTY.setText(Integer.toString(((int) Math.round(qtyItem))));
                        layoutHandler.ITEM_PRICE.setText("Rp " + fm.Money(qtyItem * price));
                    } catch (Exception e) {
                        Log.i("Err", "onClick: "+e);
                    }
                }
            });

            // Fires on user edits and on every programmatic setText, including the one in getView
            // when a row is bound.
            layoutHandler.ITEM_QTY.addTextChangedListener(new TextWatcher() {
                private double originalCost = 0.0;
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // originalCost keeps the quantity as it was before the edit, with empty text
                    // counting as 0.
                    String costString = s.toString();
                    originalCost = getCost(costString);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Like the buttons, this uses the holder's position, which getView updates
                    // before it sets the text.
                    final Sales1Model cartItem = (Sales1Model) getItem(layoutHandler.position);
                    dbItem = new ItemDBHelper(mContext);
                    //GET PRICE BY CODE
                    ShiftDBHelper dbShift = new ShiftDBHelper(mContext);
                    double price = dbItem.getPriceByCode(siteCodes,cartItem.ITEM_CODE, dbShift.getLastTime2());
                    double qtyItem;
                    // A cleared field counts as quantity 0, which is written to the cart and leads
                    // to the delete prompt.
                    if (s.length()<=0) qtyItem = 0;
                    else qtyItem = Double.parseDouble(String.valueOf(s));
                    Sales1Model sales1 = new Sales1Model();
                    sales1.setITEM_CODE(cartItem.ITEM_CODE);
                    sales1.setUNIT_PRICE(String.valueOf(price * qtyItem));
                    sales1.setSALES_DOC_NO(cartItem.SALES_DOC_NO);
                    sales1.setSITE_CODE(cartItem.SITE_CODE);
                    sales1.setQUANTITY(String.valueOf(qtyItem));
                    // The typed value is stored even when the write fails; the fallback to the
                    // stock count only changes qtyItem here, not the field.
                    boolean insertData = dbCon.UpdateSalesCart1(sales1);
                    if (!insertData) {
                        snackBarMessage snackbar = new snackBarMessage();
                        Toast.makeText(mContext, "Qty Melebihi stock yang tersedia", Toast.LENGTH_SHORT).show();
                        qtyItem = dbCon.getStockItem(siteCodes, cartItem.ITEM_CODE);
                    }
                    double grandTotal = dbCon.grandTotal(" a.SALES_DOC_NO = " + DatabaseUtils.sqlEscapeString(cartItem.SALES_DOC_NO));
                    tvTotalAmount.setText(fm.Money(grandTotal));
                    // As with minus, the dialog does not block: the field is re-read at once, so a
                    // field left empty or at 0 writes 0 again before the user answers.
                    if (qtyItem<=0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder .setCancelable(true);
                        builder.setTitle("Konfirmasi");
                        builder.setMessage("Apakah item "+layoutHandler.ITEM_NAME.getText()+" akan dihapus ?");
                        builder.setPositiveButton("Ya",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,int id) {
                                        remove(doList.indexOf(cartItem));
                                        dbCon.deleteItemSales(cartItem.ITEM_CODE, cartItem.SALES_DOC_NO);
                                        double grandTotal = dbCon.grandTotal(" a.SALES_DOC_NO = " + DatabaseUtils.sqlEscapeString(cartItem.SALES_DOC_NO));
                                        tvTotalAmount.setText(fm.Money(grandTotal));
                                    }
                                });
                        builder.setNegativeButton("Tidak",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,int id) {
                                        // This setText re-enters afterTextChanged with "1", which
                                        // writes quantity 1 to the cart.
                                        layoutHandler.ITEM_QTY.setText("1");
                                    }
                                });
                        AlertDialog alert11 = builder.create();
                        alert11.show();
                        if (!layoutHandler.ITEM_QTY.getText().toString().equals("")) {
                            qtyItem = Double.parseDouble(layoutHandler.ITEM_QTY.getText().toString());
                        }else {
                            qtyItem=0;
                        }
                        Sales1Model model = new Sales1Model();
                        model.setITEM_CODE(cartItem.ITEM_CODE);
                        model.setUNIT_PRICE(String.valueOf(price * qtyItem));
                        model.setSALES_DOC_NO(cartItem.SALES_DOC_NO);
                        model.setSITE_CODE(cartItem.SITE_CODE);
                        model.setQUANTITY(String.valueOf(qtyItem));
                        boolean updateData = dbCon.UpdateSalesCart1(model);
                        if (!updateData) {
                            snackBarMessage snackbar = new snackBarMessage();
                            Toast.makeText(mContext, "Qty Melebihi stock yang tersedia", Toast.LENGTH_SHORT).show();
                            qtyItem = dbCon.getStockItem(siteCodes, cartItem.ITEM_CODE);
                        }
                        double grandTotal2 = dbCon.grandTotal(" a.SALES_DOC_NO = " + DatabaseUtils.sqlEscapeString(cartItem.SALES_DOC_NO));
                        tvTotalAmount.setText(fm.Money(grandTotal2));
                    }
                }
                // TextUtils.isEmpty treats both null and "" as empty and gives 0; other text goes
                // through parseDouble unchanged.
                private double getCost(String costString){
                    double cost;
                    if (TextUtils.isEmpty(costString)) cost = 0;
                    else cost = Double.parseDouble(costString);
                    return cost;
                }
            });
            // Storing the holder lets the else branch below reuse it, together with its listeners,
            // when the view is recycled.
            view.setTag(layoutHandler);
        } else {
            layoutHandler = (LayoutHandler) view.getTag();
        }

        FormatMoney fm = new FormatMoney();
        Sales1Model da = (Sales1Model) getItem(position);
        // Must come before the quantity setText below, because that call triggers the TextWatcher,
        // which reads this position to pick the cart line.
        layoutHandler.position = position;
        // Stored UNIT_PRICE and QUANTITY must be numeric strings; parseDouble throws otherwise and
        // the exception leaves getView.
        double price = Double.parseDouble(da.getUNIT_PRICE());
        double qtyCart = Double.parseDouble(da.getQUANTITY());
        double totalPrice = price * qtyCart;
        dbItem = new ItemDBHelper(mContext);
        // Item details are looked up per bind by the escaped item code and the session site, only
        // to get the photo.
        results = dbItem.SelectAllData(" a.ITEM_CODE = "+DatabaseUtils.sqlEscapeString(da.getITEM_CODE()), siteCodes);
        // A missing item row or photo leaves the row without an image. If the bytes are not a
        // decodable image, decodeByteArray returns null and the image view is cleared.
        byte[] img = results.isEmpty() ? null : results.get(0).ITEM_PHOTO;
        Bitmap decodedByte = img == null ? null : BitmapFactory.decodeByteArray(img, 0, img.length);
        layoutHandler.ITEM_IMAGE.setImageBitmap(decodedByte);
        layoutHandler.ITEM_CODE.setText(da.getITEM_CODE());
        // The price label at bind time is the stored UNIT_PRICE multiplied by the stored QUANTITY.
        layoutHandler.ITEM_PRICE.setText("Rp " + fm.Money(totalPrice));
        layoutHandler.ITEM_NAME.setText(da.getITEM_NAME());
        // This setText runs the TextWatcher for the bound row, so binding a row also writes its
        // quantity back to the cart and refreshes the grand total.
        layoutHandler.ITEM_QTY.setText(da.getQUANTITY());
        return view;
    }
    /**
     * Divides by a fixed factor of 1.1 and rounds up at two decimals, so 11000 gives about 10000.
     * It does not consult the tariff table.
     */
    private double GetHPP(double grandtotal) {
        double tes = grandtotal * (1 / 1.1);
        double hasil=new BigDecimal(tes).setScale(2, BigDecimal.ROUND_CEILING).doubleValue();
        return hasil;
    }
    /**
     * Returns the tax part of a tax-inclusive amount, using the percentage from the tariff table.
     */
    private double GetVAT(double grandtotal) {
        TarifModel objTarif = new TarifModel();
        double TaxPercent = 0;
        try {
            TarifDBHelper tarifDBHelper = new TarifDBHelper(mContext);
            objTarif = tarifDBHelper.selectVat();
            TaxPercent = Double.parseDouble(objTarif.TAX_PERCENT);
        } catch (Exception e) {
            // Any failure reading or parsing TAX_PERCENT falls back to 10 percent and warns with a
            // long toast.
            TaxPercent = 10;
            Toast.makeText(mContext, "Tabel Tarif tidak di temukan, perhitungan VAT menggunakan 10% sebagai default", Toast.LENGTH_LONG).show();
        }

        // With 11000 at 10 percent this is 11000 / 1.1 × 10 / 100, about 1000, then rounded toward
        // positive infinity at two decimals.
        double total=grandtotal / (1 + (TaxPercent/100)) * TaxPercent / 100;
        double hasil=new BigDecimal(total).setScale(2, BigDecimal.ROUND_CEILING).doubleValue();
        return hasil;
    }

    /**
     * An index outside the list, such as the -1 from indexOf on a missing item, throws inside the
     * try and shows the empty-cart toast instead.
     */
    public void remove(int position) {
        try{
            // remove(Object) drops the first element equal to the one at position, then the list
            // view is redrawn.
            doList.remove(doList.get(position));
            notifyDataSetChanged();
        }catch (Exception e){
            Toast.makeText(mContext,"List Item Cart sudah kosong ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Benar removes the row at pos from the list and deletes the sales line for the item and
     * document; Tidak does nothing. The grand total label is not refreshed here.
     */
    public void showConfirm(final int pos, final String itemName, final String itemCode, final String docNo) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder .setCancelable(true);
        builder.setTitle("Konfirmasi");
        builder.setMessage("Apakah item "+itemName+" akan dihapus ?");
        builder.setPositiveButton("Benar",
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int id) {
                    remove(pos);
                    dbCon.deleteItemSales(itemCode, docNo);
                }
            });
        builder.setNegativeButton("Tidak",
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int id) {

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
     * Row view cache kept in each view's tag; position is the index the view was last bound to,
     * and all of the row's listeners read it.
     */
    static class LayoutHandler {
        RelativeLayout btnPlus;
        TextView btnMinus;
        ImageView btnDelete;
        ImageView ITEM_IMAGE;
        TextView ITEM_CODE, ITEM_NAME, ITEM_QTY, ITEM_PRICE;
        int position;
    }

}
