/*
 * Created by Android before any screen, this Application keeps a static handle to itself, a Volley
 * queue built on first use and a QuickBloxHelper built on first use. onCreate stores the instance,
 * reads the stored user id, then starts Firebase, the activity lifecycle tracking and the
 * QuickBlox settings, in that order. The API classes reach the queue only through getInstance, so
 * they depend on onCreate having run first.
 */
package com.pelmebex.mipl.supermangga.base;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.firebase.FirebaseApp;
import com.pelmebex.mipl.supermangga.Utility.SharedPreferencesUtil;
import com.pelmebex.mipl.supermangga.quickblox.CallLogBO;
import com.pelmebex.mipl.supermangga.quickblox.ConfigBO;
import com.pelmebex.mipl.supermangga.quickblox.QuickBloxHelper;
import com.pelmebex.mipl.supermangga.quickbloxchat.core.utils.ActivityLifecycle;
import com.pelmebex.mipl.supermangga.quickbloxchat.core.utils.configs.CoreConfigUtils;
import com.pelmebex.mipl.supermangga.quickbloxchat.utils.configs.ConfigUtils;
import com.quickblox.core.QBSettings;

import java.io.IOException;

/**
 * The application: one Volley queue for every request, and the signed-in member's data that the
 * screens share.
 */
public class AppController extends Application {
    public static final String TAG = AppController.class.getSimpleName();
    private static AppController mInstance;
    private static QuickBloxHelper quickBloxHelper;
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
        // mInstance is set first so that anything started below that calls getInstance already
        // gets this object.
        mInstance = this;
        // userId is read from shared preferences, so a member who signed in earlier is known at
        // start. The other member fields stay null until a screen fills them.
        userId = new SharedPreferencesUtil().getUserId(this);
        FirebaseApp.initializeApp(this);
        ActivityLifecycle.init(this);
        initQuickBlox();
    }

    private void initQuickBlox() {
        try {
            // If the bundled config cannot be read, the error is only logged and start-up goes on
            // without QuickBlox settings.
            ConfigBO config = ConfigUtils.getSampleConfigs(CoreConfigUtils.SAMPLE_CONFIG_FILE_NAME);
            QBSettings.getInstance().init(config.getAppId(), config.getAuthKey(), config.getAccountKey(), config.getChatPort());
        } catch (IOException e) {
            Log.e(TAG, "QuickBlox settings not read", e);
        }
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * Built on the first call and reused afterwards; synchronized so that two threads cannot each
     * build one.
     */
    public static synchronized QuickBloxHelper getQuickBloxHelper() {
        if (quickBloxHelper == null) {
            quickBloxHelper = new QuickBloxHelper();
        }
        return quickBloxHelper;
    }

    public RequestQueue getRequestQueue() {
        // Built on first use with the application context, so the queue holds no reference to an
        // activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to the class name, so every request carries a tag that
        // the queue can later cancel by.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }
}
