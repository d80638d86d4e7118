/*
 * RecyclerView row holder for a wallet log entry that caches the TextViews for amount, type,
 * release date and request date, so an adapter can set them on each bind.
 */
package com.pelmebex.mipl.supermangga.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmebex.mipl.supermangga.R;

public class WalletLogViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView amountTxt,typeTxt,releaseDateTxt,requestDateTxt;
    public ImageView icon;

    public WalletLogViewHolders(View itemView) {
        super(itemView);
        // The holder listens for row taps, but onClick is empty, so nothing happens.
        itemView.setOnClickListener(this);

        amountTxt = (TextView) itemView.findViewById(R.id.amountTxt);
        typeTxt = (TextView) itemView.findViewById(R.id.typeTxt);
        releaseDateTxt = (TextView) itemView.findViewById(R.id.releaseDateTxt);
        requestDateTxt = (TextView) itemView.findViewById(R.id.requestDateTxt);
    }

    @Override
    public void onClick(View view) {
    }
}
