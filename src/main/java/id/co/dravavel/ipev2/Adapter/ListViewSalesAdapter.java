package id.co.dravavel.ipev2.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import id.co.dravavel.ipev2.DBHelper.SalesDBHelper;
import id.co.dravavel.ipev2.Model.Sales0Model;
import id.co.dravavel.ipev2.R;

import java.util.ArrayList;

/**
 * Lists sales documents by their document number. The list can be filtered by that number.
 */
public class ListViewSalesAdapter extends BaseAdapter {

    private Context mContext;
    public ArrayList<Sales0Model> doList;
    public ArrayList<Sales0Model> mStringFilterList;
    ValueFilter valueFilter;

    private SalesDBHelper dbCon;

    public ListViewSalesAdapter( Context context,ArrayList<Sales0Model> doList) {
        mContext = context;
        this.doList = doList;
        // doList and mStringFilterList start as the same list. Only publishResults points doList
        // elsewhere.
        mStringFilterList = doList;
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
        // The id is the index in the unfiltered list, not the position among the filtered rows.
        return mStringFilterList.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        LayoutHandler holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the view supplied by ListView is null.

        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.list_view_sales, parent, false);

            holder = new LayoutHandler();
            holder.SO_DOC_NO = (TextView)convertView.findViewById(R.id.listSoDocNo);
            convertView.setTag(holder);
        } else {
            holder = (LayoutHandler)convertView.getTag();
        }

        Sales0Model dataGroup = (Sales0Model) getItem(position);

        // The document number is the only field shown per row.
        holder.SO_DOC_NO.setText(dataGroup.getSALES_DOC_NO());


        return convertView;
    }

    public Filter getFilter() {
        if (valueFilter==null) {

            valueFilter=new ValueFilter();
        }

        return valueFilter;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    static class LayoutHandler {
        TextView SO_DOC_NO;
    }

    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results=new FilterResults();

            // A null or empty constraint shows the whole list again.
            if(constraint!=null && constraint.length()>0){
                ArrayList<Sales0Model> filterList=new ArrayList<Sales0Model>();

                for(int i=0;i<mStringFilterList.size();i++){
                    // Case-insensitive substring match. For example, "so1" matches "XSO100".
                    if(mStringFilterList.get(i).getSALES_DOC_NO().toUpperCase()
                            .contains(constraint.toString().toUpperCase())){

                        // Filtered rows are built from the document number alone.
                        Sales0Model ts = new Sales0Model (
                                mStringFilterList.get(i).getSALES_DOC_NO()
                        );
                        filterList.add(ts);

                    }
                }
                results.count=filterList.size();
                results.values=filterList;
            }else{
                results.count=mStringFilterList.size();
                results.values=mStringFilterList;
            }
            return results;
        }


        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. getCount and getItem read doList, so it is replaced before
            // the notify.
            doList=(ArrayList<Sales0Model>) results.values;
            notifyDataSetChanged();
        }
    }
}
