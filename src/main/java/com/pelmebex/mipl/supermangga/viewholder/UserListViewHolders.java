/*
 * RecyclerView row holder for a user entry that caches the name and email TextViews, the row
 * layout and a selection checkbox. Tapping the row shows a toast with the user's name.
 */
package com.pelmebex.mipl.supermangga.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmebex.mipl.supermangga.R;

public class UserListViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener{

    public TextView nameTxt,emailTxt;
    public ImageView icon;
    public RelativeLayout layoutUser;
    public CheckBox checkboxUser;


    public UserListViewHolders(View itemView) {
        super(itemView);
        // A tap on the checkbox is handled by the checkbox itself and does not trigger this row's
        // onClick.
        itemView.setOnClickListener(this);

        nameTxt = (TextView) itemView.findViewById(R.id.nameTxt);
        emailTxt = (TextView) itemView.findViewById(R.id.emailTxt);
        layoutUser = (RelativeLayout) itemView.findViewById(R.id.layoutUser);
        checkboxUser = (CheckBox) itemView.findViewById(R.id.checkbox_user);
    }

    @Override
    public void onClick(View view) {

        // Uses whatever nameTxt shows when tapped; an empty name gives the toast "  Clicked".
        Toast.makeText(view.getContext(), nameTxt.getText().toString() + "  Clicked", Toast.LENGTH_SHORT).show();
    }
}
