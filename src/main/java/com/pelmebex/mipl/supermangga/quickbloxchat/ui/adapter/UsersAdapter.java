/*
 * Binds QBUser items to list rows. It inflates the row layout once and caches its child views in a
 * ViewHolder stored as the view's tag, so recycled rows reuse them. Each row gets a background
 * that alternates with position, the user's full name and phone, and an avatar loaded from the URL
 * kept in the user's custom data, with a placeholder fallback. The signed-in user is read from the
 * chat service when the adapter is built and is used to mark that user's own row.
 */
package com.pelmebex.mipl.supermangga.quickbloxchat.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.pelmebex.mipl.supermangga.R;
import com.pelmebex.mipl.supermangga.quickbloxchat.core.ui.adapter.BaseListAdapter;
import com.pelmebex.mipl.supermangga.quickbloxchat.core.utils.ResourceUtils;
import com.quickblox.chat.QBChatService;
import com.quickblox.users.model.QBUser;

import java.util.List;

public class UsersAdapter extends BaseListAdapter<QBUser> {

    protected Context mContext;
    /**
     * Snapshot of the signed-in user, set only in the constructor; may be null, which both id
     * checks below tolerate.
     */
    protected QBUser currentUser;

    public UsersAdapter(Context context, List<QBUser> users) {
        super(context, users);
        this.mContext = context;
        // Read once here, so a later change of chat user is not seen by an existing adapter.
        currentUser = QBChatService.getInstance().getUser();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        QBUser user = getItem(position);

        // A null convertView means no recycled row exists yet, so the layout is inflated and its
        // views are looked up once and kept in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_user, viewGroup, false);
            holder = new ViewHolder();
            holder.userImageView = (ImageView) convertView.findViewById(R.id.image_user);
            holder.loginTextView = (TextView) convertView.findViewById(R.id.text_user_login);
            holder.phoneTextView = (TextView) convertView.findViewById(R.id.text_user_phone);
            holder.userCheckBox = (CheckBox) convertView.findViewById(R.id.checkbox_user);
            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.root_layout);
            holder.offButton = (TextView) convertView.findViewById(R.id.offBtn);
            holder.onButton = (TextView) convertView.findViewById(R.id.onBtn);

            holder.videoBtn = (ImageView) convertView.findViewById(R.id.videoBtn);
            holder.callBtn = (ImageView) convertView.findViewById(R.id.callBtn);
            holder.chatBtn = (ImageView) convertView.findViewById(R.id.chatBtn);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled row still shows the previous user's avatar, so it is reset to the
            // placeholder before this user's image is bound.
            holder.userImageView.setImageDrawable(mContext.getResources().getDrawable
                    (R.drawable.profile_image));
        }


        // Even positions get the first color and odd positions the second; for example, position 3
        // gives 3 % 2 = 1 and the second color.
        int n = position % 2;
        if (n == 0){
            holder.rootLayout.setBackgroundColor(Color.parseColor("#a60000"));
        } else if( n == 1){
            holder.rootLayout.setBackgroundColor(Color.parseColor("#0a6400"));
        }

        // The signed-in user's name goes through a string template instead of being shown bare.
        if (isUserMe(user)) {
            holder.loginTextView.setText(context.getString(R.string.placeholder_username_you, user.getFullName()));
            holder.phoneTextView.setText(user.getPhone());
        } else {
            holder.loginTextView.setText(user.getFullName());
            holder.phoneTextView.setText(user.getPhone());
        }

        if (isAvailableForSelection(user)) {
            holder.loginTextView.setTextColor(ResourceUtils.getColor(R.color.colorWhite));
            holder.phoneTextView.setTextColor(ResourceUtils.getColor(R.color.colorWhite));
        } else {
            holder.loginTextView.setTextColor(ResourceUtils.getColor(R.color.colorWhite));
            holder.phoneTextView.setTextColor(ResourceUtils.getColor(R.color.colorWhite));
        }

        // The user's custom data holds the avatar image URL
        try {
            // The literal text "null" marks a user without an avatar URL. If custom data is
            // actually null, equals throws a NullPointerException, and the catch below shows the
            // placeholder.
            if(!user.getCustomData().equals("null")) {
                // The placeholder stays in the view until the URL's image is loaded.
                UrlImageViewHelper.setUrlDrawable(holder.userImageView, user.getCustomData(), R.drawable.profile_image);
                Log.d("Image URL", user.getId() + " " + user.getCustomData());
            } else {
                holder.userImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.profile_image));
            }
        } catch (Exception e) {
            holder.userImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.profile_image));
        }
        return convertView;
    }

    protected boolean isUserMe(QBUser user) {
        // Ids are compared with equals, so boxed ids with the same value match. A null current
        // user never matches.
        return currentUser != null && currentUser.getId().equals(user.getId());
    }

    protected boolean isAvailableForSelection(QBUser user) {
        // This is the negation of isUserMe: every user except the signed-in one counts as
        // available.
        return !(currentUser != null && currentUser.getId().equals(user.getId()));
    }

    /**
     * Holds the views found once per inflated row, so recycled rows skip the findViewById lookups.
     */
    protected static class ViewHolder {
        ImageView userImageView;
        TextView loginTextView;
        TextView phoneTextView;
        LinearLayout rootLayout;
        CheckBox userCheckBox;
        TextView onButton;
        TextView offButton;
        ImageView videoBtn;
        ImageView callBtn;
        ImageView chatBtn;
    }
}
