/*
 * RecyclerView row holder for a contact entry that caches the name, phone and email TextViews, the
 * profile image, the container layout and two invite buttons for an adapter to fill on bind. A tap
 * anywhere on the row that no child consumes shows a toast naming the contact.
 */
package com.pelmebex.mipl.supermangga.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmebex.mipl.supermangga.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ContactsViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView nameTxt,phoneTxt,emailtxt;
    public CircleImageView ivImage;
    public Button btnInvite,btnInvited;
    public ImageView icon;
    public RelativeLayout layoutContact;

    public ContactsViewHolders(View itemView) {
        super(itemView);
        // Clicks on btnInvite or btnInvited are taken by those buttons, since buttons are
        // clickable, and do not reach this row listener.
        itemView.setOnClickListener(this);

        nameTxt = (TextView) itemView.findViewById(R.id.nameTxt);
        phoneTxt = (TextView) itemView.findViewById(R.id.phomeTxt);
        emailtxt = (TextView) itemView.findViewById(R.id.emailTxt);
        layoutContact = (RelativeLayout) itemView.findViewById(R.id.layoutContact);
        btnInvite = (Button) itemView.findViewById(R.id.btnInvite);
        btnInvited = (Button) itemView.findViewById(R.id.btnInvited);
        // The profile image comes from the ivProfileImage view and must be a CircleImageView in
        // the layout, or the cast fails.
        ivImage = (CircleImageView) itemView.findViewById(R.id.ivProfileImage);

    }

    @Override
    public void onClick(View view) {

        // Reads the name at tap time, so it reflects the latest bind; for a row showing "Ann" the
        // toast reads "Ann  Clicked", with two spaces.
        Toast.makeText(view.getContext(), nameTxt.getText().toString() + "  Clicked", Toast.LENGTH_SHORT).show();
    }
}
