/*
 * Drives an expandable checklist of tool groups and their tools, in which each tool row has an R
 * and an H check box. A click writes or deletes a record through ShiftCheckToolsDBHelper and then
 * rebuilds the tblCheckTools summary table from the database. The constructor reads the employee
 * and site from session preferences and picks the shift number and transaction type that later
 * inserts, deletes and queries use. The type is SHIFT_IN, or SHIFT_OUT when the stored shift
 * status is "KELUAR". Box state lives both in the in-memory checkBoxState array and in stored
 * records, and binding a row consults both. Group headers are coloured by whether any stored
 * record falls in that group.
 */
package id.co.dravavel.ipev2.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import id.co.dravavel.ipev2.DBHelper.ShiftCheckToolsDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.Helper.UserSessionManager;
import id.co.dravavel.ipev2.Model.ShiftCheckTollsModel;
import id.co.dravavel.ipev2.Model.ToolsPackageModel;
import id.co.dravavel.ipev2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpandablesListAdapters extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;

    /**
     * Located from the root view in each getChildView and getGroupView call. The click listeners
     * read it and rebuild it through ShowData.
     */
    TableLayout tableLayout;
    private View tableRow;
    /**
     * Reused by ShowData for each generated summary row, so afterwards they hold only the last
     * row's views.
     */
    private TextView txtItemCode;
    private TextView txtItemName;
    private CheckBox chckStatus;

    private ShiftCheckToolsDBHelper dbCon;
    private ShiftDBHelper dbShift;
    /**
     * Shift number used when inserting and replacing records and in the group query; set once in
     * the constructor.
     */
    String ShiftNo = "";
    /**
     * Switched to SHIFT_OUT in the constructor when the stored shift status is "KELUAR". It scopes
     * inserts, deletes, and the group and summary queries.
     */
    String TRANS_TYPE = "SHIFT_IN";
    int IS_CHECKED = 0;
    /**
     * Used in the constructor's first shift lookup and in the ShowData filter; it stays 10 in both
     * constructor branches.
     */
    int STATUS_SHIFT = 10;
    String groupHeader = "";
    /**
     * Taken once at construction, so every record inserted through this adapter gets that same
     * creation time.
     */
    java.sql.Timestamp currentTime = new java.sql.Timestamp(System.currentTimeMillis());
    /**
     * Read from the session preferences; a missing key gives an empty string, which then goes into
     * the SQL conditions.
     */
    String empNo = "";
    String siteCode = "";

    private List<ShiftCheckTollsModel> shiftCheckTollsModels;

    TextView ListHeader;
    TextView txtCheck;
    TextView txtCross;
    UserSessionManager session;

    /**
     * Indexed by a key built by joining digits in getChildView. For group 3 and child 12, the R
     * box gives "3"+"12"+"0" = 3120 and the H box gives 3121. Keys must stay below 999999, and the
     * state lasts only as long as the adapter.
     */
    boolean [] checkBoxState; //ini pake array, bukan list.
    /**
     * Only val[0] is read; it is matched against EMP_NO in the shift lookups and in loadCheck.
     */
    String[] val;

    private static final String SHARED_PREF_NAME = "myPref";
    private static final String KEY_NAME = "StatusShift";

    private SharedPreferences sharedPreferences;

    public ExpandablesListAdapters(Context context, List<String> listDataHeader, HashMap<String
            , List<String>> listChildData,String[] val) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this.dbCon = new ShiftCheckToolsDBHelper(context);
        this.dbShift = new ShiftDBHelper(context);
        checkBoxState = new boolean[999999];
        this.val = val;
        String PRIVATE_MODE = "UserSessionPref";
        session = new UserSessionManager(_context);
        SharedPreferences sharedpreferences = _context.getSharedPreferences(PRIVATE_MODE, session.PRIVATE_MODE);
        // Read before the shift condition is built, because that condition uses siteCode.
        this.empNo = sharedpreferences.getString("empNo", "");
        this.siteCode = sharedpreferences.getString("siteCode", "");

        // Both values are quoted with DatabaseUtils.sqlEscapeString, so an apostrophe inside them
        // stays part of the string literal.
        String condSHIFT = " SHIFT_TRANS_TYPE = 'SHIFT_IN' AND SHIFT_STATUS = " + STATUS_SHIFT + " AND EMP_NO = " + DatabaseUtils.sqlEscapeString(val[0]) + " AND SITE_CODE = " + DatabaseUtils.sqlEscapeString(siteCode);
        // Last SHIFT_IN entry with status 10 for this employee and site, as returned by
        // getLastShiftInCode.
        this.ShiftNo = dbShift.getLastShiftInCode(condSHIFT);

        sharedPreferences = _context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // The key must already be stored: with the null default, a missing key makes the equals
        // call below throw NullPointerException.
        String StatusShift = sharedPreferences.getString(KEY_NAME, null);
        // For "KELUAR", the shift number is replaced by the last SHIFT_IN entry with status 20 for
        // the same employee and site, and records are written as SHIFT_OUT.
        if(StatusShift.equals("KELUAR")){
            this.TRANS_TYPE = "SHIFT_OUT";
            this.STATUS_SHIFT = 10;
            String condSHIFTx = " SHIFT_TRANS_TYPE = 'SHIFT_IN' AND SHIFT_STATUS = 20 AND EMP_NO = " + DatabaseUtils.sqlEscapeString(val[0]) + " AND SITE_CODE = " + DatabaseUtils.sqlEscapeString(siteCode);
            this.ShiftNo = dbShift.getLastShiftInCode(condSHIFTx);
        }

    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Every header must be a key of the child map. For a missing header, get returns null and
        // the chained call throws NullPointerException; getChildrenCount has the same rule.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);
        final LayoutHandler layoutHandler;

        // Repeated getRootView calls reach the same root. If the table is not in that hierarchy,
        // tableLayout is null and ShowData's exception handler logs the failure.
        tableLayout = (TableLayout) parent.getRootView().getRootView().getRootView().getRootView().findViewById(R.id.tblCheckTools);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = infalInflater.inflate(R.layout.list_item, null);

            layoutHandler = new LayoutHandler();

            layoutHandler.chckBxR = (CheckBox) convertView.findViewById(R.id.chckRusak);
            layoutHandler.chckBxH = (CheckBox) convertView.findViewById(R.id.chckHilang);
            layoutHandler.tvListChild = (TextView) convertView.findViewById(R.id.ListItem);

            convertView.setTag(layoutHandler);
        } else {
            layoutHandler = (LayoutHandler) convertView.getTag();
        }

        layoutHandler.tvListChild.setText(childText);

        final String slice = childText;
        // Child text is read as "code - name", and the trimmed first part is the location id, so
        // "A01 - Hammer" gives "A01". Text without " - " is used whole.
        final String[] separated = slice.split(" - ");
        separated[0] = separated[0].trim();

        final int posR = Integer.parseInt(""+groupPosition+""+childPosition+"0");

        // Restored before the listener is attached, because a recycled view still shows the state
        // of the row it bound last. The listener is replaced on every bind so it captures this
        // row's key and location id.
        layoutHandler.chckBxR.setChecked(checkBoxState[posR]);
        layoutHandler.chckBxR.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                CheckBox chk = (CheckBox) view;
                // Checking R clears H on screen. InsertTmpCheckPeralatan replaces any stored
                // record for the item, so only the newest status is kept.
                if (chk.isChecked()) {
                    checkBoxState[posR] = true;
                    layoutHandler.chckBxR.setChecked(true);
                    layoutHandler.chckBxH.setChecked(false);
                    InsertTmpCheckPeralatan(separated[0].trim(), "R");
                }else{
                    checkBoxState[posR] = false;
                    layoutHandler.chckBxR.setChecked(false);
                    // Deletes only the item's R records; an H record stays.
                    deleteWhenUnchecked(separated[0].trim(), "R");
                }

                // Rebuilt after every click so the summary matches the stored records.
                ShowData(tableLayout, _context);

            }

        });

        final int posH = Integer.parseInt(""+groupPosition+""+childPosition+"1");

        layoutHandler.chckBxH.setChecked(checkBoxState[posH]);
        layoutHandler.chckBxH.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                CheckBox chk = (CheckBox) view;
                if (chk.isChecked()) {
                    checkBoxState[posH] = true;
                    layoutHandler.chckBxH.setChecked(true);
                    layoutHandler.chckBxR.setChecked(false);
                    InsertTmpCheckPeralatan(separated[0].trim(), "H");
                } else{
                    checkBoxState[posH] = false;
                    layoutHandler.chckBxH.setChecked(false);
                    deleteWhenUnchecked(separated[0].trim(), "H");
                }

                ShowData(tableLayout, _context);

            }

        });

        // Runs after the array state is applied and can only turn boxes on, so a stored record
        // wins over an unchecked array entry. Each check queries the database on every bind.
        if(loadCheck(separated[0], "R")){
            layoutHandler.chckBxR.setChecked(true);
        } ;

        if(loadCheck(separated[0], "H")){
            layoutHandler.chckBxH.setChecked(true);
        } ;

        return convertView;
    }

    /**
     * Maps the location id to an item code and deletes any record for that site, shift, item and
     * transaction type. It then inserts one record with the given status, the current employee and
     * the construction-time timestamp. Deleting first leaves one record per item, whatever status
     * it had before.
     */
    public void InsertTmpCheckPeralatan(String locationID, String Status){
        String ItemCode = dbCon.getItemCode(locationID);
        if(dbCon.cekExistData(this.siteCode, this.ShiftNo, ItemCode, this.TRANS_TYPE)){
            dbCon.DeleteShiftCheck(this.siteCode, this.ShiftNo, ItemCode, this.TRANS_TYPE);
        }

        ShiftCheckTollsModel shiftCheckTollsModel = new ShiftCheckTollsModel();
        shiftCheckTollsModel.setSITE_CODE(this.siteCode);
        shiftCheckTollsModel.setSHIFT_NO(this.ShiftNo);
        shiftCheckTollsModel.setSHIFT_TRANS_TYPE(this.TRANS_TYPE);
        shiftCheckTollsModel.setITEM_CODE(ItemCode);
        shiftCheckTollsModel.setITEM_STATUS(Status);
        shiftCheckTollsModel.setCREATION_USER_ID(this.empNo);
        shiftCheckTollsModel.setCREATION_DATETIME(this.currentTime);

        dbCon.InsertShiftCheckTools(shiftCheckTollsModel);
    }

    /**
     * Returns true as soon as any stored group for this site, transaction type and shift has a
     * LOCATION_GROUP equal to the given text. With no match, it calls notifyDataSetChanged before
     * returning false.
     */
    public boolean loadCheckGroup(String Group) {
        Boolean aBool = false;
        List<ToolsPackageModel> packageModels = new ArrayList<>();

        ShiftCheckToolsDBHelper DBcon = new ShiftCheckToolsDBHelper(_context);
        String cond = "a.SITE_CODE = " + DatabaseUtils.sqlEscapeString(this.siteCode);
        packageModels= DBcon.SelectAllDataGroup(cond, this.TRANS_TYPE, this.ShiftNo);

        for (ToolsPackageModel model : packageModels) {
            if(model.LOCATION_GROUP.equals(Group)){
                return true;
            }
        }
        notifyDataSetChanged();
        return aBool;
    }

    /**
     * Looks up the item code for the location id, then scans this employee's records with shift
     * status 10 and the given status. Returns true on the first record whose ITEM_CODE equals that
     * code; otherwise it notifies and returns false.
     */
    public boolean loadCheck(String locationID, String Status) {
        Boolean aBool = false;
        List<ShiftCheckTollsModel> shiftCheckTollsModels = new ArrayList<>();

        ShiftCheckToolsDBHelper DBcon = new ShiftCheckToolsDBHelper(_context);
        String itemCode = DBcon.getItemCode(locationID);
        String cond = " EMP_NO = " + DatabaseUtils.sqlEscapeString(val[0]) + " AND SHIFT_STATUS = '10' AND ITEM_STATUS = " + DatabaseUtils.sqlEscapeString(Status);

        shiftCheckTollsModels = DBcon.SelectAllDataX(cond);

        for (ShiftCheckTollsModel model : shiftCheckTollsModels) {
            if(model.ITEM_CODE.equals(itemCode)){
                return true;
            }
        }
        notifyDataSetChanged();
        return aBool;
    }

    /**
     * Takes its shift number from shiftNo("SHIFT_STATUS = '10'") rather than the ShiftNo field,
     * and replaces the dbCon and dbShift fields. Deletes only records with the given status and
     * this screen's transaction type.
     */
    public void deleteWhenUnchecked(String locationID, String Status) {
        this.dbCon = new ShiftCheckToolsDBHelper(_context);
        String ItemCode = dbCon.getItemCode(locationID);
        this.dbShift = new ShiftDBHelper(_context);
        String ShiftNo = this.dbShift.shiftNo("SHIFT_STATUS = '10'");
        dbCon.DeleteShiftUnCheck(this.siteCode, ShiftNo, ItemCode, Status, this.TRANS_TYPE);
    }

    public void ShowData(TableLayout tableLayout, Context context){
        try {
            // Cleared first so that repeated calls do not stack rows.
            tableLayout.removeAllViews();
            ShiftCheckToolsDBHelper DBcon = new ShiftCheckToolsDBHelper(context);
            DBcon.getReadableDatabase();

            // Selects joined records for this site and STATUS_SHIFT, filtered by the item-status
            // and transaction-type clause. The site and type are quoted with sqlEscapeString.
            shiftCheckTollsModels = DBcon.SelectAllData("a.SITE_CODE = " + DatabaseUtils.sqlEscapeString(this.siteCode) + " AND a.SHIFT_STATUS = '" + this.STATUS_SHIFT + "' AND (b.ITEM_STATUS = 'R' OR b.ITEM_STATUS = 'H' AND a.SHIFT_TRANS_TYPE = " + DatabaseUtils.sqlEscapeString(this.TRANS_TYPE) + ")");
            int total = shiftCheckTollsModels.size();

            for (int i = 0; i <= total - 1; i++) {
                TableRow tableRow = new TableRow(context);
                TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1);
                lp.setMargins(16, 16, 16, 16);
                tableRow.setLayoutParams(lp);
                tableRow.setPadding(16, 5, 16, 5);

                txtItemCode = new TextView(context);
                txtItemName = new TextView(context);
                chckStatus = new CheckBox(context);

                txtItemCode.setWidth(50);
                txtItemCode.setGravity(Gravity.CENTER);
                txtItemName.setWidth(290);
                txtItemName.setGravity(Gravity.START);
                chckStatus.setMinimumWidth(30);
                // Each summary box is checked and has no button drawable, so it shows only its
                // background and the status letter.
                chckStatus.setChecked(true);
                chckStatus.setButtonDrawable(null);
                chckStatus.setBackgroundResource(R.drawable.chck_radius_flat);
                chckStatus.setTextColor(Color.WHITE);
                chckStatus.setGravity(Gravity.CENTER);
                chckStatus.setHeight(30);

                txtItemCode.setTextSize(12);
                txtItemName.setTextSize(12);
                chckStatus.setTextSize(10);

                String Status = shiftCheckTollsModels.get(i).ITEM_STATUS;
                // Only R and H get text; any other status leaves the box blank.
                switch (Status){
                    case "R":
                        chckStatus.setText("R");
                        break;
                    case "H":
                        chckStatus.setText("H");
                        break;
                    default:
                        break;
                }
                txtItemCode.setText(shiftCheckTollsModels.get(i).ITEM_CODE+" - ");
                txtItemName.setText(shiftCheckTollsModels.get(i).ITEM_NAME);

                tableRow.addView(txtItemCode);
                tableRow.addView(txtItemName);
                tableRow.addView(chckStatus);
                // Inserting at index i keeps the rows in query order.
                tableLayout.addView(tableRow, i);
            }

        } catch (Exception e){
            Log.d("error", "onCreateView: ERR" + e);
        }

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);

        tableLayout = (TableLayout) parent.getRootView().getRootView().getRootView().getRootView().findViewById(R.id.tblCheckTools);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }

        // Reassigned on every group bind, so these fields refer to the header bound last.
        ListHeader = (TextView) convertView.findViewById(R.id.ListHeader);
        txtCheck = (TextView) convertView.findViewById(R.id.txtCheck);
        txtCross = (TextView) convertView.findViewById(R.id.txtCross);

        final String slice = headerTitle;
        final String[] separatedGroup = slice.split(" - ");
        // The first part of "group - title" is the key matched against LOCATION_GROUP. groupHeader
        // is overwritten on each call.
        this.groupHeader = separatedGroup[0].trim();

        // Default colours. A group with a stored record, or an expanded group, switches to
        // bg_radius_red on txtCross and bg_radius_grey on txtCheck.
        txtCheck.setBackgroundResource(R.drawable.bg_radius_green);
        txtCross.setBackgroundResource(R.drawable.bg_radius_grey);

        if(loadCheckGroup(this.groupHeader)) {
            txtCross.setBackgroundResource(R.drawable.bg_radius_red);
            txtCheck.setBackgroundResource(R.drawable.bg_radius_grey);
        };
        if(isExpanded){
            txtCross.setBackgroundResource(R.drawable.bg_radius_red);
            txtCheck.setBackgroundResource(R.drawable.bg_radius_grey);
        }

        ListHeader.setTypeface(null, Typeface.BOLD);
        ListHeader.setText(headerTitle);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable; their check boxes respond through the listeners set in
        // getChildView.
        return false;
    }

    /**
     * Row holder kept in the view tag, so recycled child rows reuse the two boxes and the label.
     */
    static class LayoutHandler {
        CheckBox chckBxR;
        CheckBox chckBxH;
        TextView tvListChild;
    }
}
