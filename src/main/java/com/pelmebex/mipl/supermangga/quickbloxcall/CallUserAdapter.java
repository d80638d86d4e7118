/*
 * Binds a list of chat users into rows that show a name, an online or offline marker, an avatar
 * and an alternating background colour. Tapping a row opens a dialog offering an audio or video
 * call, and the choice is passed to the callback as the row position. The logged-in user is read
 * once from the chat service when the adapter is built and is used to mark the user's own row.
 */
package com.pelmebex.mipl.supermangga.quickbloxcall;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.pelmebex.mipl.supermangga.R;
import com.pelmebex.mipl.supermangga.Utility.DateUtil;
import com.pelmebex.mipl.supermangga.quickbloxchat.core.utils.ResourceUtils;
import com.quickblox.chat.QBChatService;
import com.quickblox.users.model.QBUser;

import java.util.List;

public class CallUserAdapter extends ArrayAdapter<QBUser> {
    protected QuickBloxCallCallback mCallback;
    Context context;
    protected QBUser currentUser;

    /**
     * Passes 0 as the layout resource because getView inflates its own row layout, and keeps the
     * current user as it was at construction.
     */
    public CallUserAdapter(Context context, List<QBUser> users, QuickBloxCallCallback callback) {
        super(context, 0, users);
        this.context = context;
        this.currentUser = QBChatService.getInstance().getUser();
        this.mCallback = callback;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        final CallUserAdapter.ViewHolder holder;
        QBUser user = getItem(position);
        // New rows are inflated once and their child views are cached in a holder stored as the
        // view's tag, so recycled rows skip the lookups.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.list_call_item_user, parent, false);
            holder = new CallUserAdapter.ViewHolder();
            holder.userImageView = (ImageView) view.findViewById(R.id.image_user);
            holder.loginTextView = (TextView) view.findViewById(R.id.text_user_login);
            holder.rootLayout = (LinearLayout) view.findViewById(R.id.root_layout);
            holder.offButton = (TextView) view.findViewById(R.id.offBtn);
            holder.onButton = (TextView) view.findViewById(R.id.onBtn);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CallUserAdapter.ViewHolder) view.getTag();
            // A recycled row is reset to the placeholder first so the previous user's avatar is
            // not shown while the new one loads.
            holder.userImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.profile_image));
        }
        // Positions are never negative, so the two branches cover every row: row 0 is red, row 1
        // green, row 2 red again.
        if((position%2)==0){
            holder.rootLayout.setBackgroundColor(Color.parseColor("#a60000"));
        }else if((position%2)==1){
            holder.rootLayout.setBackgroundColor(Color.parseColor("#0a6400"));
        }

        if (isUserMe(user)) {
            holder.loginTextView.setText(context.getString(R.string.placeholder_username_you, user.getFullName()));
        } else {
            holder.loginTextView.setText(user.getFullName());
        }

        // A user with no recorded last request is always shown as offline; exactly one of the two
        // markers is visible, and INVISIBLE keeps the hidden one's space in the layout.
        if(user.getLastRequestAt()!=null) {
            Log.e("Contact Fragment", user.getLogin() + " " + user.getLastRequestAt());
            // Shown as offline when the last request is older than five minutes
            if (DateUtil.getTimeDifference(user.getLastRequestAt())>300000){
                holder.offButton.setVisibility(View.VISIBLE);
                holder.onButton.setVisibility(View.INVISIBLE);
            }else {
                holder.offButton.setVisibility(View.INVISIBLE);
                holder.onButton.setVisibility(View.VISIBLE);
            }
        }else {
            holder.offButton.setVisibility(View.VISIBLE);
            holder.onButton.setVisibility(View.INVISIBLE);
        }

        if (isAvailableForSelection(user)) {
            holder.loginTextView.setTextColor(ResourceUtils.getColor(R.color.colorWhite));
        } else {
            holder.loginTextView.setTextColor(ResourceUtils.getColor(R.color.colorWhite));
        }
        // Custom data holds the avatar URL, and the literal text "null" means there is none; a
        // null value throws here, and the catch falls back to the placeholder image.
        try {
            if (!user.getCustomData().equals("null")) {
                UrlImageViewHelper.setUrlDrawable(holder.userImageView, user.getCustomData(), R.drawable.profile_image);
                Log.d("Image URL", user.getId() + " " + user.getCustomData());
            } else {
                holder.userImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.profile_image));
            }
        }catch (Exception e){
            holder.userImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.profile_image));
        }

        // The listener is set on every bind so that a recycled row opens the popup for the
        // position it now shows.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPopup(position);
            }
        });

        return view;
    }

    protected boolean isUserMe(QBUser user) {
        // Returns false when no user is logged in, so no row is marked as "you".
        return currentUser != null && currentUser.getId().equals(user.getId());
    }

    protected boolean isAvailableForSelection(QBUser user) {
        // The opposite of isUserMe: true when no user is logged in or the ids differ.
        return currentUser == null || !currentUser.getId().equals(user.getId());
    }

    protected static class ViewHolder {
        ImageView userImageView;
        LinearLayout rootLayout;
        TextView loginTextView,offButton,onButton;
    }

    /**
     * Builds a new untitled dialog on each tap, and each option forwards the position before
     * closing it, so the callback must resolve the position against the same list this adapter
     * shows.
     */
    public void openPopup(final int position){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.call_layout);

        LinearLayout llAudio=(LinearLayout)dialog.findViewById(R.id.llAudio);
        LinearLayout llVideo=(LinearLayout)dialog.findViewById(R.id.llVideo);

        llAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.callAudio(position);
                dialog.dismiss();
            }
        });
        llVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.callVideo(position);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
