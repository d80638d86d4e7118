package com.pelmebex.mipl.supermangga.base;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.pelmebex.mipl.supermangga.Utility.SharedPreferencesUtil;
import com.pelmebex.mipl.supermangga.quickblox.CallLogBO;

/**
 * The application: one Volley queue for every request, and the signed-in member's data that the
 * screens share.
 */
public class AppController extends Application {
    public static final String TAG = AppController.class.getSimpleName();
    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    public String userId, username, refPerson, refCode, mail, phone;
    public CallLogBO mCallLogBo;
    /**
     * End of the last call, "HH:mm:ss"; set by the call screen, cleared once the log is saved.
     */
    public String mEndTime;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        userId = new SharedPreferencesUtil().getUserId(this);
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }
}
