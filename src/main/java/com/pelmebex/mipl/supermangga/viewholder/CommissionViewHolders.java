/*
 * RecyclerView row holder that looks up the commission label and amount TextViews once, so an
 * adapter can fill them on each bind without repeated findViewById calls.
 */
package com.pelmebex.mipl.supermangga.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelmebex.mipl.supermangga.R;

public class CommissionViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView commissionTxt,commissionAmtTxt;

    public CommissionViewHolders(View itemView) {
        super(itemView);
        // The holder is the row's click listener, but onClick is empty, so taps on the row have no
        // effect.
        itemView.setOnClickListener(this);

        commissionTxt = (TextView) itemView.findViewById(R.id.commissionTxt);
        commissionAmtTxt = (TextView) itemView.findViewById(R.id.commissionAmtTxt);
    }

    @Override
    public void onClick(View view) {
    }
}
