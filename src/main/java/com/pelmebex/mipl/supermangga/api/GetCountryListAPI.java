/*
 * Loads the country list with a POST that has no form fields, since no getParams override is
 * given, and passes the reply to a NetworkCallback under the country-list tag. A progress dialog
 * is shown while the request is outstanding and is hidden after the callback runs in either
 * listener.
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

public class GetCountryListAPI extends BaseAPI {
    private Context mContext;
    private NetworkCallback mCallback;

    public GetCountryListAPI(Context context, NetworkCallback callback) {
        super(context);
        this.mContext = context;
        this.mCallback = callback;
    }

    /**
     * Takes no input, so every call sends the same request.
     */
    public void processGetCountryList() {
        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, ApiUtil.BASE_GET_COUNTRY_LIST, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The reply is logged at error level here, unlike the debug-level logs in the
                // other request classes.
                Log.e(ApiUtil.TAG_GET_COUNTRY_LIST, response.toString());
                mCallback.updateScreen(response, ApiUtil.TAG_GET_COUNTRY_LIST);
                hideProgressDialog();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(ApiUtil.TAG_GET_COUNTRY_LIST, "Error: " + error.getMessage());
                mCallback.updateScreen("ERROR", ApiUtil.TAG_GET_COUNTRY_LIST);
                hideProgressDialog();
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, ApiUtil.TAG_GET_COUNTRY_LIST);
    }
}
