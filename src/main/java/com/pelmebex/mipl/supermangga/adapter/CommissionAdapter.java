/*
 * Binds commission entries to recycler rows inflated from commission_view_row. Each row shows the
 * commission type followed by a colon and the amount prefixed with "$ ". The adapter keeps the
 * caller's list reference as given.
 */
package com.pelmebex.mipl.supermangga.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmebex.mipl.supermangga.R;
import com.pelmebex.mipl.supermangga.model.CommissionResponseBO;
import com.pelmebex.mipl.supermangga.viewholder.CommissionViewHolders;

import java.util.List;

public class CommissionAdapter extends RecyclerView.Adapter<CommissionViewHolders>
{
    private List<CommissionResponseBO.CommissionBO> commissionResponseBOList;
    private Context context;

    public CommissionAdapter(Context context, List<CommissionResponseBO.CommissionBO> commissionResponseBOList)
    {
        this.context = context;
        this.commissionResponseBOList = commissionResponseBOList;
    }

    @Override
    public CommissionViewHolders onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflating with a null parent means the root layout_* attributes of the row are not
        // applied from a parent.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.commission_view_row, null);
        return new CommissionViewHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(CommissionViewHolders holder, int position)
    {
        holder.commissionTxt.setText(commissionResponseBOList.get(position).getCommissionType()+":");
        holder.commissionAmtTxt.setText("$ "+commissionResponseBOList.get(position).getCommissionAmount());
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since the count reads its size directly.
        return this.commissionResponseBOList.size();
    }
}
