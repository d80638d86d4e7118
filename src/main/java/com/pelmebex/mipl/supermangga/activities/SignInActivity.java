/*
 * Runs the login screen. clickLogin checks the name and password fields, then sends them through
 * LoginAPI together with the device's ANDROID_ID and the stored Firebase registration id. The
 * server's JSON reply comes back to updateScreen. On success, updateScreen saves the username,
 * user id and referrer through SharedPreferencesUtil and AppController, then signs the user into
 * QuickBlox, whose result returns through onActivityResult. A forgot-password dialog posts a user
 * name through ForgotPasswordAPI and shows the server's message. A local broadcast receiver is
 * registered in onResume and removed in onPause; it refreshes the registration id and shows push
 * messages as toasts.
 */
package com.pelmebex.mipl.supermangga.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.pelmebex.mipl.supermangga.R;
import com.pelmebex.mipl.supermangga.Utility.ApiUtil;
import com.pelmebex.mipl.supermangga.Utility.ErrorUtil;
import com.pelmebex.mipl.supermangga.Utility.MessageUtil;
import com.pelmebex.mipl.supermangga.Utility.SharedPreferencesUtil;
import com.pelmebex.mipl.supermangga.Utility.UserInfoValidatorUtil;
import com.pelmebex.mipl.supermangga.api.ForgotPasswordAPI;
import com.pelmebex.mipl.supermangga.api.LoginAPI;
import com.pelmebex.mipl.supermangga.base.AppController;
import com.pelmebex.mipl.supermangga.callback.NetworkCallback;
import com.pelmebex.mipl.supermangga.fcm.util.NotificationUtils;
import com.pelmebex.mipl.supermangga.quickblox.QBUserBO;

import org.json.JSONObject;

public class SignInActivity extends BaseActivity implements NetworkCallback {
    EditText etName, etPassword, etUserName;
    Button btnReset;
    TextView tvForgot;
    /**
     * Filled from Settings.Secure in initComponents and sent with every login request as the
     * device identifier.
     */
    String android_id = "";
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Copied from the "regId" entry of the "ah_firebase" preferences by displayFirebaseRegId. It
     * stays null until a token has been stored there, and callLoginAPI sends it as it is.
     */
    String regId = "";
    private static final String TAG = MainActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initComponents();
        configureFirebase();
    }

    private void initComponents() {
        etName = (EditText) findViewById(R.id.etName);
        etPassword = (EditText) findViewById(R.id.etPassword);
        tvForgot = (TextView) findViewById(R.id.tv_forgot_pass);

        tvForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgotPassword();
            }
        });

        // Blanks both fields each time the activity is created, so a recreated screen starts with
        // empty inputs.
        etName.setText("");
        etPassword.setText("");
        android_id = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * etUserName is only assigned when forgotPassword builds its dialog, so this must only run
     * from that dialog's reset button.
     */
    private void callForgotPasswordApi() {
        ForgotPasswordAPI forgotPasswordAPI = new ForgotPasswordAPI(this, this);
        forgotPasswordAPI.processForgotPassword(etUserName.getText().toString());
    }

    private void callLoginAPI() {
        Log.e("Android id", android_id);
        Log.e("FCM id", String.valueOf(regId));
        LoginAPI loginAPI = new LoginAPI(this, this);
        // The reply arrives asynchronously in updateScreen under ApiUtil.TAG_SIGNIN, not as a
        // return value.
        loginAPI.processLogin(etName.getText().toString(), etPassword.getText().toString(), android_id, "Android", regId);
    }

    /**
     * Builds the QuickBlox user from the typed login name with a fixed password and the tag
     * "friend". It also writes the same name and password to SharedPreferencesUtil before
     * returning.
     */
    public QBUserBO createQBUserBO() {
        QBUserBO userBO = new QBUserBO();
        userBO.setUsername(etName.getText().toString());
        userBO.setPassword("QB_PASSWORD_PLACEHOLDER");
        userBO.setTag("friend");

        SharedPreferencesUtil sp = new SharedPreferencesUtil();
        sp.setQBUserDetails(etName.getText().toString(), "QB_PASSWORD_PLACEHOLDER", this);

        return userBO;
    }

    /**
     * Each validator is given the field itself and returns false on the first bad field, which
     * ends the method; the request is sent only when both pass.
     */
    public void clickLogin(View view) {
        if (!UserInfoValidatorUtil.validateName(etName)) {
            return;
        }

        if (!UserInfoValidatorUtil.validatePassword(etPassword)) {
            return;
        }

        callLoginAPI();
    }

    public void forgotPassword() {
        // A new dialog is built on every tap, and etUserName and btnReset are re-pointed to that
        // dialog's views each time.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.forgot_pass_layout);

        etUserName = (EditText) dialog.findViewById(R.id.etUserName);
        btnReset = (Button) dialog.findViewById(R.id.btn_reset);
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The API call reads etUserName before dismiss, while the dialog's views are still
                // in place.
                callForgotPasswordApi();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void updateScreen(String response, String webServiceCode) {
        // One callback serves both requests, so the web-service code picks the branch. A code
        // matching neither tag is ignored.
        if (webServiceCode.compareTo(ApiUtil.TAG_SIGNIN) == 0) {
            try {
                Log.e("Sign In Response", response);
                JSONObject jObj = new JSONObject(response);

                AppController controller = AppController.getInstance();

                // A reply without a "success" key shows nothing at all. Any value other than 1
                // falls to the "msg" branch.
                if (!jObj.isNull("success")) {
                    int status = jObj.getInt("success");
                    if (status == 1) {

                        if (!jObj.isNull("ud_username")) {
                            String username = jObj.getString("ud_username");
                            SharedPreferencesUtil sp = new SharedPreferencesUtil();
                            sp.setUsername(username, this);
                        }

                        // QuickBlox sign-in starts only when the reply carries a user id.
                        // createQBUserBO reads etName, so it uses the name the user typed, not the
                        // "ud_username" from the reply.
                        if (!jObj.isNull("ud_id")) {
                            controller.userId = jObj.getString("ud_id");
                            SharedPreferencesUtil sp = new SharedPreferencesUtil();
                            sp.setUserId(controller.userId, this);

                            AppController.getQuickBloxHelper().signInQuickBlox(createQBUserBO(), this);
                        }

                        if (!jObj.isNull("ud_ref_by")) {
                            controller.refPerson = jObj.getString("ud_ref_by");
                            SharedPreferencesUtil sp = new SharedPreferencesUtil();
                            sp.setReferralNo(controller.refPerson, this);
                        }
                    } else {
                        if (!jObj.isNull("msg")) {
                            String message = jObj.getString("msg");
                            MessageUtil.ShowLongNotification(this, message);
                        }
                    }
                }
            } catch (Exception ex) {
                MessageUtil.ShowLongNotification(this, ErrorUtil.GEN_ERROR);
            }
        }

        if (webServiceCode.compareTo(ApiUtil.TAG_FORGOTPASSWORD) == 0) {
            try {
                JSONObject jObj = new JSONObject(response);

                // Only the server's "msg" is shown, whatever the outcome; a reply without "msg"
                // shows nothing.
                if (!jObj.isNull("msg")) {
                    String message = jObj.getString("msg");
                    MessageUtil.ShowLongNotification(this, message);
                }

            } catch (Exception e) {
                MessageUtil.ShowLongNotification(this, ErrorUtil.GEN_ERROR);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the QuickBlox helper without checking requestCode, so all
        // activity results here belong to it.
        AppController.getQuickBloxHelper().processLogindata(requestCode, resultCode, data, this);
    }

    private void configureFirebase() {
        // The receiver is only created here. Broadcasts reach it only while it is registered
        // between onResume and onPause.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // registration completed
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                    // Re-reading the token here means a login made after this broadcast sends the
                    // new registration id.
                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received

                    String message = intent.getStringExtra("message");

                    Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();

                }
            }
        };

        // Loads any token that is already saved, so a login before any broadcast still sends it.
        displayFirebaseRegId();
    }

    private void displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        regId = pref.getString("regId", null);

        Log.e(TAG, "Firebase reg id: " + regId);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // register registration complete receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Override
    protected void onPause() {
        // One unregister call removes both registrations made in onResume, so broadcasts are only
        // handled while the screen is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }
}
