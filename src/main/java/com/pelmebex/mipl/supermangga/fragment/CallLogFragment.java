/*
 * Shows the signed-in user's call history in a list that reuses the call screen's layout. On each
 * onResume the fragment registers with EventBus and requests the log through GetCallLogAPI, which
 * answers through updateScreen. The reply JSON is parsed with Gson and, on success, shown through
 * a new CallLogAdapter. While resumed, an EventBus string whose JSON "tag" is "call" triggers a
 * fresh request. The fragment unregisters in onPause, so no reloads happen while it is hidden.
 */
package com.pelmebex.mipl.supermangga.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelmebex.mipl.supermangga.R;
import com.pelmebex.mipl.supermangga.Utility.ApiUtil;
import com.pelmebex.mipl.supermangga.Utility.ErrorUtil;
import com.pelmebex.mipl.supermangga.Utility.MessageUtil;
import com.pelmebex.mipl.supermangga.Utility.SharedPreferencesUtil;
import com.pelmebex.mipl.supermangga.api.GetCallLogAPI;
import com.pelmebex.mipl.supermangga.callback.NetworkCallback;
import com.pelmebex.mipl.supermangga.quickblox.CallLogAdapter;
import com.pelmebex.mipl.supermangga.quickblox.CallLogBO;
import com.pelmebex.mipl.supermangga.quickblox.CallLogBOResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class CallLogFragment extends Fragment implements NetworkCallback {

    private ListView usersListView;
    CallLogAdapter adapter;
    /**
     * This instance's view; not static, so it does not keep a destroyed activity alive. It reuses
     * the fragment_call layout and its list_select_users list.
     */
    private View view;
    ArrayList<CallLogBO> arrayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view kept from an earlier onCreateView is detached from its old container before being
        // inflated again or returned.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            view = inflater.inflate(R.layout.fragment_call, container, false);

        } catch (InflateException e) {

        }
        return view;

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initComponent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here pairs with unregister in onPause; EventBus rejects registering an
        // already registered subscriber, so the two must stay balanced.
        EventBus.getDefault().register(this);
        // The log is fetched again on every resume, so calls made elsewhere show up when the user
        // returns.
        getCallLog();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void initComponent() {
        usersListView = (ListView) getView().findViewById(R.id.list_select_users);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            if (jsonObject.getString("tag").compareTo("call") == 0)
                getCallLog();
        }
        catch (Exception e) {
        }
    }

    private void loadCallLog(List<CallLogBO> logList)
    {
        // A null or empty list leaves the previous adapter in place, so earlier entries stay
        // shown.
        if(logList!=null&&logList.size()>0) {
            adapter = new CallLogAdapter(getActivity(),logList );
            usersListView.setAdapter(adapter);
        }
    }

    private void getCallLog() {
        GetCallLogAPI getCallLogAPI = new GetCallLogAPI(getActivity(), this);
        SharedPreferencesUtil util = new SharedPreferencesUtil();
        // The stored user id identifies whose call log the API returns.
        String userId = util.getUserId(getActivity());
        getCallLogAPI.processGetCallLog(userId);
    }


    @Override
    public void updateScreen(String response, String api) {
        // This callback may receive other APIs' responses, so only the call-log tag is handled, and
        // only while the screen is still there.
        if (api.compareTo(ApiUtil.TAG_GET_CALL_LOG) ==0 && getActivity() != null)
        {
            try {
                Log.e(ApiUtil.TAG_GET_CALL_LOG, response);
                Gson gson = new GsonBuilder().create();
                CallLogBOResponse callLogBOResponse = gson.fromJson(response, CallLogBOResponse.class);
                // Only success == 1 fills the list. Any other value, or a failed parse such as a
                // null response object, shows the generic error instead.
                if (callLogBOResponse.getSuccess()==1){
                    loadCallLog(callLogBOResponse.getLogList());
                } else {
                    MessageUtil.ShowLongNotification(getActivity(), ErrorUtil.GEN_ERROR);
                }
            } catch (Exception e) {
                MessageUtil.ShowLongNotification(getActivity(), ErrorUtil.GEN_ERROR);
            }
        }
    }
}
