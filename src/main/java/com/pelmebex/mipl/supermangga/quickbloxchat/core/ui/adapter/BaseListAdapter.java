/*
 * Adapts a caller-owned list for Android list views: the count and the items come straight from
 * the list, and each row id is its position. Subclasses supply getView and use the inflater built
 * once from the context.
 */
package com.pelmebex.mipl.supermangga.quickbloxchat.core.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * The list is held by reference, so changes the caller makes show once notifyDataSetChanged is
     * called.
     */
    protected List<T> objectsList;

    public BaseListAdapter(Context context, List<T> objectsList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.objectsList = objectsList;
    }

    @Override
    public int getCount() {
        return objectsList.size();
    }

    @Override
    public T getItem(int position) {
        return objectsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, so they are not stable when items are inserted or removed.
        return position;
    }
}
