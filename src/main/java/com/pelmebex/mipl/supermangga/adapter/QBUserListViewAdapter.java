/*
 * Binds QBUserBO users to recycler rows inflated from user_list_view_row, each showing the user's
 * name and e-mail. Row backgrounds alternate by position, with #a60000 on even rows and #0a6400 on
 * odd rows. The adapter keeps the caller's list reference and reports its size as the item count,
 * so the list must not be null.
 */
package com.pelmebex.mipl.supermangga.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmebex.mipl.supermangga.R;
import com.pelmebex.mipl.supermangga.quickblox.QBUserBO;
import com.pelmebex.mipl.supermangga.viewholder.UserListViewHolders;

import java.util.List;

public class QBUserListViewAdapter extends RecyclerView.Adapter<UserListViewHolders>
{
    private List<QBUserBO> qbUserBOList;

    public QBUserListViewAdapter(List<QBUserBO> qbUserBOList)
    {
        this.qbUserBOList = qbUserBOList;
    }

    @Override
    public UserListViewHolders onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_list_view_row, null);
        return new UserListViewHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(UserListViewHolders holder, int position)
    {
        holder.nameTxt.setText(qbUserBOList.get(position).getName());
        holder.emailTxt.setText(qbUserBOList.get(position).getEmail());

        // For non-negative positions the remainder is 0 or 1, so one of the two colours is always
        // set and a recycled row never keeps its old one.
        int i = (position) % 2;
        if (i == 0)
        {
            holder.layoutUser.setBackgroundColor(Color.parseColor("#a60000"));
        }
        else if (i == 1)
        {
            holder.layoutUser.setBackgroundColor(Color.parseColor("#0a6400"));
        }
    }

    @Override
    public int getItemCount()
    {
        return this.qbUserBOList.size();
    }
}
