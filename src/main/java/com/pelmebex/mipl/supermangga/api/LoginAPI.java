/*
 * Signs a user in by POSTing the user name, password, device id, device type and Firebase id as
 * form fields, and forwards the server's reply to a NetworkCallback under the sign-in tag. A
 * progress dialog is shown before the request is queued. One listener later passes the body, or
 * ERROR on any failure, to the callback and then hides the dialog.
 */
package com.pelmebex.mipl.supermangga.api;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.pelmebex.mipl.supermangga.Utility.ApiUtil;
import com.pelmebex.mipl.supermangga.base.AppController;
import com.pelmebex.mipl.supermangga.callback.NetworkCallback;

import java.util.HashMap;
import java.util.Map;

public class LoginAPI extends BaseAPI {
    private Context mContext;
    private NetworkCallback mCallback;

    public LoginAPI(Context context, NetworkCallback callback) {
        super(context);
        this.mContext = context;
        this.mCallback = callback;
    }

    /**
     * None of these values is checked here, and each is placed in the form exactly as passed.
     */
    public void processLogin(final String username, final String password, final String deviceid,
                             final String devicetype, final String firebaseid) {
        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, ApiUtil.BASE_SIGNIN, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(ApiUtil.TAG_SIGNIN, response.toString());
                // Parsing the reply, such as deciding whether the sign-in succeeded, is left to
                // the callback, and this class only passes the text on.
                mCallback.updateScreen(response, ApiUtil.TAG_SIGNIN);
                hideProgressDialog();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(ApiUtil.TAG_SIGNIN, "Error: " + error.getMessage());
                mCallback.updateScreen("ERROR", ApiUtil.TAG_SIGNIN);
                hideProgressDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();
                params.put(ApiUtil.PARAM_USER_NAME, username);
                params.put(ApiUtil.PARAM_PASSWORD, password);
                params.put(ApiUtil.PARAM_DEVICE_ID, deviceid);
                params.put(ApiUtil.PARAM_DEVICE_TYPE, devicetype);
                params.put(ApiUtil.PARAM_FIREBASE_ID, firebaseid);
                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, ApiUtil.TAG_SIGNIN);
    }
}
