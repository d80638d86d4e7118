/*
 * Fills list_call_log_item rows from CallLogBO entries and reuses a recycled row when the list
 * passes one in.
 */
package com.pelmebex.mipl.supermangga.quickblox;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmebex.mipl.supermangga.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Call log rows: the names called, call type, duration and date.
 */
public class CallLogAdapter extends ArrayAdapter<CallLogBO> {

    public CallLogAdapter(Context context, List<CallLogBO> logs) {
        super(context, 0, logs);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and every text view is set again below, so nothing from the
        // previous log shows through.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.list_call_log_item, parent, false);
        CallLogBO log = getItem(position);
        List<String> names = new ArrayList<>();
        // The first opponent and the five extra ones are joined with ", ", skipping null or empty
        // entries. For example, name "X", opponent1 "" and opponent2 "Y" show as "X, Y".
        for (String name : new String[]{log.getName(), log.getOpponent1(), log.getOpponent2(),
                log.getOpponent3(), log.getOpponent4(), log.getOpponent5()}) {
            if (!TextUtils.isEmpty(name)) {
                names.add(name);
            }
        }
        ((TextView) view.findViewById(R.id.txtCallName)).setText(TextUtils.join(", ", names));
        ((TextView) view.findViewById(R.id.txtCallType)).setText(log.getCallType());
        ((TextView) view.findViewById(R.id.txtCallDuration)).setText(log.getDuration());
        ((TextView) view.findViewById(R.id.txtCallDate)).setText(log.getTime());
        return view;
    }
}
