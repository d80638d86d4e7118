/*
 * Lists phone contacts with an invite action and reports the invite result. Each bound row shows
 * the contact's photo or a placeholder, its name, phone and e-mail, and a background that
 * alternates between two colours by position. It also shows either the Invite or the Invited
 * button, depending on whether the phone number appears in invitedContactList. Tapping Invite
 * sends an SMS request with the name and phone read back from the row's views and the user id from
 * the AppController singleton, with this adapter as the callback. updateScreen shows the reply's
 * msg as a toast and posts an empty string on the default EventBus.
 */
package com.pelmebex.mipl.supermangga.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelmebex.mipl.supermangga.R;
import com.pelmebex.mipl.supermangga.Utility.ApiUtil;
import com.pelmebex.mipl.supermangga.api.SMSRequestAPI;
import com.pelmebex.mipl.supermangga.base.AppController;
import com.pelmebex.mipl.supermangga.callback.NetworkCallback;
import com.pelmebex.mipl.supermangga.model.ContactBO;
import com.pelmebex.mipl.supermangga.viewholder.ContactsViewHolders;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ContactViewAdapter extends RecyclerView.Adapter<ContactsViewHolders> implements NetworkCallback
{
    private List<ContactBO> contactList;
    /**
     * Phone numbers already invited, matched against each contact's number by exact string
     * comparison.
     */
    private List<String> invitedContactList;
    private Context context;

    public ContactViewAdapter(Context context, List<ContactBO> contactList, List<String> invitedContactList)
    {
        this.context = context;
        this.contactList = contactList;
        this.invitedContactList = invitedContactList;
    }

    @Override
    public ContactsViewHolders onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_view_row, null);
        return new ContactsViewHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(final ContactsViewHolders holder, final int position)
    {
        try
        {
            // A null photo skips image loading. Any failure while decoding the bitmap is ignored,
            // so the text fields are still filled. A reused row first gets the placeholder back,
            // so a contact without a photo does not show the previous contact's.
            holder.ivImage.setImageResource(R.drawable.profile_image);
            String resourcePath = contactList.get(position).getPhoto();
            if (resourcePath != null)
            {
                Log.e("Contact ID", "" + contactList.get(position).getId());
                Log.e("Image URL", resourcePath);
                Bitmap bmp = MediaStore.Images.Media
                        .getBitmap(this.context.getContentResolver(), Uri.parse(resourcePath));
                holder.ivImage.setImageBitmap(bmp);
            }
        } catch (Exception e)
        {
        }
        holder.nameTxt.setText(contactList.get(position).getName());
        holder.phoneTxt.setText(contactList.get(position).getContact());
        holder.emailtxt.setText(contactList.get(position).getEmail());
        // An empty e-mail hides the field; the else branch restores it, because a recycled row may
        // have been hidden for an earlier contact.
        if (holder.emailtxt.getText().length() <= 0)
        {
            holder.emailtxt.setVisibility(View.GONE);
        }
        else
        {
            holder.emailtxt.setVisibility(View.VISIBLE);
        }

        // Even positions get #a60000 and odd ones get #0a6400: position 0 gives #a60000, 1 gives
        // #0a6400 and 2 gives #a60000 again. For a non-negative position, i is only 0 or 1.
        int i = (position) % 2;
        if (i == 0)
        {
            holder.layoutContact.setBackgroundColor(Color.parseColor("#a60000"));
        }
        else if (i == 1)
        {
            holder.layoutContact.setBackgroundColor(Color.parseColor("#0a6400"));
        }
        // Both buttons are reset before the search, so a recycled row does not keep the Invited
        // state of its previous contact; the first match switches them and ends the loop.
        holder.btnInvite.setVisibility(View.VISIBLE);
        holder.btnInvited.setVisibility(View.GONE);
        String contact = contactList.get(position).getContact();
        for (String value : invitedContactList)
        {
            if (value.compareTo(contact) == 0)
            {
                holder.btnInvite.setVisibility(View.GONE);
                holder.btnInvited.setVisibility(View.VISIBLE);
                break;
            }
        }

        holder.btnInvite.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View v)
            {
                // The request uses the name and number the row's text views show at tap time, not
                // a fresh lookup in contactList.
                callSMSRequestAPI(holder, position);
            }
        });
    }
    private void callSMSRequestAPI (ContactsViewHolders holder, int position)
    {
        String userName = holder.nameTxt.getText().toString();
        String phoneNumber = holder.phoneTxt.getText().toString();
        AppController appController = AppController.getInstance();
        new SMSRequestAPI(this.context, this).processSMSRequest(userName, phoneNumber, appController.userId);
    }

    @Override
    public int getItemCount()
    {
        return this.contactList.size();
    }

    @Override
    public void updateScreen (String response, String tag)
    {
        if (tag.compareTo(ApiUtil.TAG_SMS_REQUEST) == 0)
        {
            System.out.println("SMS request"+response);
            try
            {
                JSONObject jsonObject = new JSONObject(response);
                if (!jsonObject.isNull("msg"))
                {
                    String msg = jsonObject.getString("msg");
                    Toast.makeText(this.context, msg, Toast.LENGTH_SHORT).show();
                    // The event is posted only when msg is present; a reply without msg, or one
                    // that fails to parse, ends without any notice.
                    EventBus.getDefault().post("");
                }
            }
            catch (Exception ex)
            {
            }
        }
    }
}
