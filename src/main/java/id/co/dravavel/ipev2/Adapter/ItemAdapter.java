/*
 * Fills product rows with each item's photo, name, code, current stock and price. getView reuses
 * child views through a LayoutHandler in the view tag. Each time a row is bound, it reads the site
 * code from the UserSessionPref preferences and asks the item database for stock and price at that
 * site. The price lookup also takes the shift helper's getLastTime2 value. The stock is written
 * back onto the model as STOCK_KEEPING, so the models carry the stock that was last displayed.
 */
package id.co.dravavel.ipev2.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import id.co.dravavel.ipev2.DBHelper.ItemDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.Helper.FormatMoney;
import id.co.dravavel.ipev2.Helper.UserSessionManager;
import id.co.dravavel.ipev2.Model.ItemModel;
import id.co.dravavel.ipev2.R;

import java.util.ArrayList;

public class ItemAdapter extends BaseAdapter {

    private Context mContext;
    public ArrayList<ItemModel> doList;
    public ArrayList<ItemModel> mStringFilterList;
    private ItemDBHelper dbCon;
    UserSessionManager session;
    String empNo = "";
    String siteCode = "";

    public ItemAdapter(Context c, ArrayList<ItemModel> d) {
        mContext = c;
        doList = d;
        mStringFilterList = d;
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
        // Index of the first equal element in mStringFilterList, which starts as the same list as
        // doList, so equal items share the id of the first one.
        return mStringFilterList.indexOf(getItem(position));
    }

    static class LayoutHandler {
        ImageView ITEM_PHOTO;
        TextView ITEM_NAME, ITEM_CODE, ITEM_PRICE, ITEM_STOCK;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutHandler layoutHandler;

        if (convertView == null) {
            LayoutInflater layout_inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layout_inflater.inflate(R.layout.list_item_product, parent, false);

            layoutHandler = new LayoutHandler();

            layoutHandler.ITEM_PHOTO = convertView.findViewById(R.id.imgView);
            layoutHandler.ITEM_NAME = convertView.findViewById(R.id.txtItemName);
            layoutHandler.ITEM_CODE = convertView.findViewById(R.id.txtItemCode);
            layoutHandler.ITEM_STOCK = convertView.findViewById(R.id.txtStockProduct);
            layoutHandler.ITEM_PRICE = convertView.findViewById(R.id.txtPriceProduct);

            convertView.setTag(layoutHandler);
        } else {
            layoutHandler = (LayoutHandler) convertView.getTag();
        }

        // Preferences are read on every bind, so a changed site code applies to the next row
        // drawn; a missing siteCode reads as an empty string.
        session = new UserSessionManager(mContext);
        SharedPreferences pref = mContext.getSharedPreferences("UserSessionPref", session.PRIVATE_MODE);

        empNo = pref.getString("empNo", "");
        siteCode = pref.getString("siteCode", "");

        FormatMoney rp = new FormatMoney();

        ItemModel model = (ItemModel) getItem(position);

        dbCon = new ItemDBHelper(mContext);
        ShiftDBHelper shiftDB = new ShiftDBHelper(mContext);

        // Stock and price are queried separately for each row, using the site code from
        // preferences and this item's code.
        int stock = dbCon.getStockItem(siteCode, model.getITEM_CODE());
        double price = dbCon.getPriceByCode(siteCode, model.getITEM_CODE(), shiftDB.getLastTime2());

        byte[] blob = model.getITEM_PHOTO();
        // ITEM_PHOTO must be non-null because its length is read; bytes that do not decode give a
        // null bitmap, which leaves the image view empty.
        Bitmap bmp = BitmapFactory.decodeByteArray(blob, 0, blob.length);
        layoutHandler.ITEM_PHOTO.setImageBitmap(bmp);
        model.ITEM_CODE = model.getITEM_CODE();
        // Stores the stock as text on the model itself, so anything holding this list sees the
        // value shown in the row.
        model.STOCK_KEEPING = String.valueOf(stock);
        layoutHandler.ITEM_NAME.setText(model.getITEM_NAME());
        layoutHandler.ITEM_CODE.setText(model.getITEM_CODE());
        layoutHandler.ITEM_STOCK.setText(String.valueOf(stock));
        // The price is formatted by FormatMoney and shown without a currency prefix.
        layoutHandler.ITEM_PRICE.setText(rp.Money(price));

        return convertView;
    }
}
