/*
 * Triggers a push notification by sending a GET whose query string carries the message, type, user
 * id, user name, a fixed Android device type and an opponent id. Unlike the other request classes,
 * it shows no progress dialog and treats the callback as optional. It forwards the reply or ERROR
 * only when a callback was supplied.
 */
package com.pelmebex.mipl.supermangga.api;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.pelmebex.mipl.supermangga.Utility.ApiUtil;
import com.pelmebex.mipl.supermangga.base.AppController;
import com.pelmebex.mipl.supermangga.callback.NetworkCallback;

public class PushnotificationAPI extends BaseAPI {
    private Context mContext;
    private NetworkCallback mCallback;

    public PushnotificationAPI(Context context, NetworkCallback callback) {
        super(context);
        this.mContext = context;
        this.mCallback = callback;
    }

    /**
     * The base constant is followed directly by '&', so it must already hold a query part. Each
     * value is percent-encoded first, for example a message of a b&c is added as a%20b%26c.
     */
    public void processPushnotification(String type, String userid, String username,
                                        String message, String opponentId) {

        // Query values are encoded so that spaces or '&' in them cannot break the URL
        String mURL = ApiUtil.BASE_PUSH_NOTIFICATION + "&message=" + Uri.encode(message) +
                "&type=" + Uri.encode(type) + "&userid=" + Uri.encode(userid) +
                "&username=" + Uri.encode(username) + "&device_type=Android&opponentID=" + Uri.encode(opponentId);

        Log.e("URL", mURL);
        StringRequest strReq = new StringRequest(Request.Method.GET, mURL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e(ApiUtil.TAG_PUSH_NOTIFICATION, response.toString());
                // A null callback is allowed here, so a notification can be sent without any
                // screen waiting on it.
                if (mCallback != null) {
                    mCallback.updateScreen(response, ApiUtil.TAG_PUSH_NOTIFICATION);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(ApiUtil.TAG_PUSH_NOTIFICATION, "Error: " + error.getMessage());
                // The same null check guards the error path, so a failed send with no callback is
                // only logged.
                if (mCallback != null) {
                    mCallback.updateScreen("ERROR", ApiUtil.TAG_PUSH_NOTIFICATION);
                }
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, ApiUtil.TAG_PUSH_NOTIFICATION);
    }
}
