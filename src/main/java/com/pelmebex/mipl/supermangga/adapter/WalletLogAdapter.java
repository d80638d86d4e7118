/*
 * Binds wallet log entries to recycler rows inflated from wallet_log_row. Each row shows the
 * amount prefixed with "$ ", the type, and the release and request dates as received. The list
 * reference is kept as given and its size is the item count, so it must not be null.
 */
package com.pelmebex.mipl.supermangga.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmebex.mipl.supermangga.R;
import com.pelmebex.mipl.supermangga.model.WalletLogResponseBO;
import com.pelmebex.mipl.supermangga.viewholder.WalletLogViewHolders;

import java.util.List;

public class WalletLogAdapter extends RecyclerView.Adapter<WalletLogViewHolders>
{
    private List<WalletLogResponseBO.WalletBO> walletBOList;
    private Context context;

    public WalletLogAdapter(Context context, List<WalletLogResponseBO.WalletBO> walletBOList)
    {
        this.context = context;
        this.walletBOList = walletBOList;
    }

    @Override
    public WalletLogViewHolders onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_log_row, null);
        return new WalletLogViewHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(WalletLogViewHolders holder, int position)
    {
        // The value is concatenated as it is, with no formatting, so an amount of 12.5 appears as
        // "$ 12.5".
        holder.amountTxt.setText("$ "+walletBOList.get(position).getAmount());
        holder.typeTxt.setText(walletBOList.get(position).getType());
        holder.releaseDateTxt.setText(walletBOList.get(position).getRelease_date());
        holder.requestDateTxt.setText(walletBOList.get(position).getRequest_date());
    }

    @Override
    public int getItemCount() {
        return this.walletBOList.size();
    }
}
