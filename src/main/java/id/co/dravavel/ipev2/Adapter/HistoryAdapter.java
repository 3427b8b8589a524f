/*
 * Fills list rows of past sales, each showing the sale's date, document number and total, plus an
 * icon for its sync status. getView reuses a row's child views through a LayoutHandler kept in the
 * view tag and reads the sale from doList. It then looks in the sync log for a SALES record whose
 * site code, key 1 and key 2 match the sale's site code, document number and operator id. doList
 * and mStringFilterList both start as the list passed to the constructor.
 */
package id.co.dravavel.ipev2.Adapter;

import android.content.Context;
import android.database.DatabaseUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import id.co.dravavel.ipev2.DBHelper.LogSyncDBHelper;
import id.co.dravavel.ipev2.DBHelper.SalesDBHelper;
import id.co.dravavel.ipev2.Helper.FormatMoney;
import id.co.dravavel.ipev2.Helper.UserSessionManager;
import id.co.dravavel.ipev2.Model.Sales0Model;
import id.co.dravavel.ipev2.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class HistoryAdapter extends BaseAdapter {

    private Context mContext;
    public ArrayList<Sales0Model> doList;
    public ArrayList<Sales0Model> mStringFilterList;
    private SalesDBHelper dbCon;
    private LogSyncDBHelper dbSync;
    UserSessionManager session;
    String empNo = "";
    String siteCode = "";

    public HistoryAdapter(Context c, ArrayList<Sales0Model> d) {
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

    /**
     * Returns the first index in mStringFilterList of an element equal to this row's item, so
     * duplicates share one id; for example, equal items at positions 0 and 2 both give 0.
     */
    @Override
    public long getItemId(int position) {
        return mStringFilterList.indexOf(getItem(position));
    }

    /**
     * Holds the row's child views so that recycled rows skip findViewById.
     */
    static class LayoutHandler {
        ImageView IMG_STATUS;
        TextView TXT_DATE, TXT_DOC_NO, TXT_NOMINAL;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutHandler layoutHandler;

        if (convertView == null) {
            LayoutInflater layout_inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layout_inflater.inflate(R.layout.list_history, parent, false);

            layoutHandler = new LayoutHandler();

            layoutHandler.IMG_STATUS = convertView.findViewById(R.id.imgStatus);
            layoutHandler.TXT_DATE = convertView.findViewById(R.id.txtDate);
            layoutHandler.TXT_DOC_NO = convertView.findViewById(R.id.txtDocNo);
            layoutHandler.TXT_NOMINAL = convertView.findViewById(R.id.txtNominal);

            convertView.setTag(layoutHandler);
        } else {
            layoutHandler = (LayoutHandler) convertView.getTag();
        }

        Sales0Model model = (Sales0Model) getItem(position);

        dbSync = new LogSyncDBHelper(mContext);
        String curCode = model.getSITE_CODE();
        String curDocNo = model.getSALES_DOC_NO();
        String curOpr = model.getOPERATOR_ID();

        // Each value goes through sqlLiteral so that a quote inside it cannot end the literal;
        // only TRANS_TYPE is a fixed string.
        String sts = dbSync.getSyncStatus(" TRANS_TYPE = '" +"SALES"+ "' AND SITE_CODE = " +sqlLiteral(curCode)+ " AND KEY_1 = " +sqlLiteral(curDocNo)+ " AND KEY_2 = " +sqlLiteral(curOpr));

        String str = String.valueOf(model.getSALES_DATE());
        String dateFormat = "yyyy-MM-dd HH:mm:ss.SSS";
        String outputFormat = "dd/MMM/yyyy HH:mm:ss";
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        String outputText = "";
        // The stored date must match yyyy-MM-dd HH:mm:ss.SSS, or the ParseException leaves the
        // date cell empty; the output uses Locale.US, so the month is an English three-letter
        // abbreviation.
        try {
            Date date = format.parse(String.valueOf(str));
            SimpleDateFormat out_format = new SimpleDateFormat(outputFormat, Locale.US);
            outputText = out_format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A status of exactly "1" shows the check icon and any other value shows the close icon;
        // resource 0 removes the current background before the new one is set.
        if(sts.equals("1")){
            layoutHandler.IMG_STATUS.setBackgroundResource(0);
            layoutHandler.IMG_STATUS.setBackgroundResource(R.drawable.ic_check_circle_black_24dp);
        }else{
            layoutHandler.IMG_STATUS.setBackgroundResource(0);
            layoutHandler.IMG_STATUS.setBackgroundResource(R.drawable.ic_close);
        }

        FormatMoney rp = new FormatMoney();
        layoutHandler.TXT_DATE.setText(outputText);
        layoutHandler.TXT_DOC_NO.setText(model.getSALES_DOC_NO());
        // TOTAL_AFTER_VAT is held as text and must parse as a double, or parseDouble throws
        // NumberFormatException.
        layoutHandler.TXT_NOMINAL.setText("Rp "+rp.Money(Double.parseDouble(model.getTOTAL_AFTER_VAT())));

        return convertView;
    }

    /**
     * Wraps a value in single quotes and doubles any quote inside it, so A'B becomes 'A''B';
     * String.valueOf turns null into the text null, which becomes 'null' and not SQL NULL.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }
}
