/*
 * Binds each outstanding-bill row by position: onCreateViewHolder inflates the row layout, and
 * onBindViewHolder fills its six text views from the OutstandingModel at that position. Amounts go
 * through FormatMoney and dates through a fixed pattern. The adapter keeps the caller's list
 * itself, not a copy, so changes the caller makes to it appear after the caller notifies the
 * adapter.
 */
package id.co.dravavel.ipev2.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.dravavel.ipev2.Helper.FormatMoney;
import id.co.dravavel.ipev2.Model.OutstandingModel;
import id.co.dravavel.ipev2.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the outstanding shift bills on the Saldomu screens: shift date, shift, type, bill, paid
 * and remaining amount. mode is 0 for the offline list and 1 for the online one; the rows look the
 * same in both, and the site is already shown in the screen header.
 */
public class SaldomuOutstandingAdapter extends RecyclerView.Adapter<SaldomuOutstandingAdapter.ViewHolder> {
    Context context;
    List<OutstandingModel> outstandingList;
    String siteCode, siteName;
    int mode;

    public SaldomuOutstandingAdapter(Context context, List<OutstandingModel> outstandingList, String siteCode, String siteName, int mode) {
        this.context = context;
        this.outstandingList = outstandingList;
        this.siteCode = siteCode;
        this.siteName = siteName;
        this.mode = mode;
    }

    /**
     * Looks up the six TextViews once for each row view, so a recycled row is filled without
     * searching its view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView SHIFT_DATE, SHIFT, TRANS_TYPE, TAGIHAN, TERBAYAR, SISA;

        public ViewHolder(View v) {
            super(v);
            SHIFT_DATE = v.findViewById(R.id.txtShiftDate);
            SHIFT = v.findViewById(R.id.txtShift);
            TRANS_TYPE = v.findViewById(R.id.txtTransType);
            TAGIHAN = v.findViewById(R.id.txtTagihan);
            TERBAYAR = v.findViewById(R.id.txtTerbayar);
            SISA = v.findViewById(R.id.txtSisa);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // gives the row its layout params.
        View v = LayoutInflater.from(context).inflate(R.layout.row_saldomu_outstanding, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position is always within 0 to getItemCount() - 1 of the same list.
        OutstandingModel mdl = outstandingList.get(position);
        FormatMoney e = new FormatMoney();

        // SimpleDateFormat.format accepts a Date or a Number here, e.g. "15 Jan 2024" with English
        // month names whatever the device locale.
        holder.SHIFT_DATE.setText(new SimpleDateFormat("dd MMM yyyy", Locale.US).format(mdl.getSHIFT_DATE()));
        holder.SHIFT.setText(mdl.getSHIFT());
        holder.TRANS_TYPE.setText(mdl.getTRANS_TYPE());
        // 45000 becomes "Rp 45,000"; fractions are dropped by Money.
        holder.TAGIHAN.setText("Rp " + e.Money(mdl.getTAGIHAN()));
        holder.TERBAYAR.setText("Rp " + e.Money(mdl.getTERBAYAR()));
        holder.SISA.setText("Rp " + e.Money(mdl.getSISA()));
    }

    @Override
    public int getItemCount() {
        // Reads the size live from the shared list, so the count always matches what
        // onBindViewHolder indexes.
        return outstandingList.size();
    }
}
