/*
 * Runs the registration screen and the first payment after it. onCreate fills a country spinner
 * from GetCountryListAPI, parsing the reply in a background task. clickRegister checks every
 * field, the country and the terms box, then sends RegisterAPI and caches the referral code, name,
 * email and phone in AppController. A successful reply to updateScreen stores the user id, signs
 * the user up to QuickBlox and asks for a payment type. PayPal goes through PaypalHelper and
 * onActivityResult; an e-pin goes to SubscriptionEpinAPI, whose reply always sends the user to
 * SignInActivity. Firebase token handling and push toasts work as on the sign-in screen.
 */
package com.pelmebex.mipl.supermangga.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelmebex.mipl.supermangga.R;
import com.pelmebex.mipl.supermangga.Utility.ApiUtil;
import com.pelmebex.mipl.supermangga.Utility.ErrorUtil;
import com.pelmebex.mipl.supermangga.Utility.MessageUtil;
import com.pelmebex.mipl.supermangga.Utility.SharedPreferencesUtil;
import com.pelmebex.mipl.supermangga.Utility.UserInfoValidatorUtil;
import com.pelmebex.mipl.supermangga.api.GetCountryListAPI;
import com.pelmebex.mipl.supermangga.api.RegisterAPI;
import com.pelmebex.mipl.supermangga.api.SubscriptionEpinAPI;
import com.pelmebex.mipl.supermangga.base.AppController;
import com.pelmebex.mipl.supermangga.callback.NetworkCallback;
import com.pelmebex.mipl.supermangga.fcm.util.NotificationUtils;
import com.pelmebex.mipl.supermangga.model.CountryBO;
import com.pelmebex.mipl.supermangga.model.CountryResponseBO;
import com.pelmebex.mipl.supermangga.paypal.PaypalBOGenerator;
import com.pelmebex.mipl.supermangga.paypal.PaypalHelper;
import com.pelmebex.mipl.supermangga.quickblox.QBUserBO;
import com.pelmebex.mipl.supermangga.quickbloxcall.utils.Consts;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SignUpActivity extends BaseActivity implements NetworkCallback, AdapterView.OnItemSelectedListener {
    EditText etName, etEmail, etPassword, etPhoneNo, etReferralNo, etEpin;
    TextView txtAccount, txtTerms;
    Spinner spinner;
    CheckBox chkBox;
    Button btnSave;
    String android_id = "";
    /**
     * Empty until an item in the payment dialog is tapped, then holds that item's text, "Paypal"
     * or "Epin".
     */
    String payment = "";
    /**
     * Mirrors the spinner's current text through onItemSelected. It can hold the "Select Country"
     * entry, which clickRegister rejects by position.
     */
    String country = "";
    /**
     * Index 0 is always the "Select Country" entry, added in onCreate. ConvertCountryList appends
     * server names after it, so server countries start at position 1.
     */
    List<String> countryList = new ArrayList<String>();
    /**
     * Created and started in initPaypal during onCreate, and stopped in onDestroy.
     * onActivityResult and the payment dialog use it in between.
     */
    PaypalHelper paypalHelper = null;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    String regId = "";
    private static final String TAG = MainActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Must come before callCountryListAPI, because the background parse appends after this
        // entry.
        countryList.add(0, "Select Country");
        initComponents();
        initPaypal();
        callCountryListAPI();
        configureFirebase();
    }

    private void initComponents() {
        etName = (EditText) findViewById(R.id.etName);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etPassword = (EditText) findViewById(R.id.etPassword);
        etPhoneNo = (EditText) findViewById(R.id.etPhoneNo);
        etReferralNo = (EditText) findViewById(R.id.etReferralNo);
        txtAccount = (TextView) findViewById(R.id.txtAccount);
        txtTerms = (TextView) findViewById(R.id.txtTerms);
        spinner = (Spinner) findViewById(R.id.spinner);
        chkBox = (CheckBox) findViewById(R.id.chkBox);

        android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        spinner.setOnItemSelectedListener(this);

        txtAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityController.showSignIn(SignUpActivity.this);
            }
        });

        txtTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignUpActivity.this, TermsActivity.class);
                startActivity(intent);
            }
        });
    }

    public void initPaypal() {
        paypalHelper = new PaypalHelper(this);
        paypalHelper.startPaypalService();
    }

    /**
     * Must be called after updateScreen has stored the new user id in AppController, because that
     * id becomes the QuickBlox external id. Name and username both come from etName.
     */
    public QBUserBO createQBUserBO() {
        QBUserBO userBO = new QBUserBO();
        String userName = etName.getText().toString();
        userBO.setUsername(userName);
        userBO.setEmail(etEmail.getText().toString());
        userBO.setPassword("QB_PASSWORD_PLACEHOLDER");
        userBO.setPhone(etPhoneNo.getText().toString());
        userBO.setName(userName);
        userBO.setExternalId(AppController.getInstance().userId);
        userBO.setTag("friend");

        return userBO;
    }

    private void callCountryListAPI() {
        GetCountryListAPI countryListAPI = new GetCountryListAPI(this, this);
        countryListAPI.processGetCountryList();
    }

    public void callRegisterAPI() {
        RegisterAPI registerAPI = new RegisterAPI(this, this);

        // The reply arrives later in updateScreen under ApiUtil.TAG_SIGNUP. The four AppController
        // fields below are filled right after the request is sent, whatever the server answers.
        registerAPI.processRegister(etName.getText().toString(), etPassword.getText().toString(), country, etPhoneNo.getText().toString(),
                etEmail.getText().toString(), etReferralNo.getText().toString(), android_id, "Android", regId);
        // refCode is kept here because callSubscriptionEpinAPI sends it later, after the e-pin
        // dialog.
        AppController.getInstance().refCode = etReferralNo.getText().toString();
        AppController.getInstance().username = etName.getText().toString();
        AppController.getInstance().mail = etEmail.getText().toString();
        AppController.getInstance().phone = etPhoneNo.getText().toString();
    }

    public void callSubscriptionEpinAPI() {
        Log.e("Epin input param", AppController.getInstance().refCode + " " + etEpin.getText().toString() + " " + AppController.getInstance().userId);
        SubscriptionEpinAPI registerAPI = new SubscriptionEpinAPI(this, this);
        // Uses the user id stored from the sign-up reply and the e-pin typed in the dialog. etEpin
        // exists only after epinPopup has run.
        registerAPI.processSubscriptionEpin(AppController.getInstance().refCode, etEpin.getText().toString(), AppController.getInstance().userId);
    }

    /**
     * The checks run in screen order and stop at the first failure; each validator handles its own
     * feedback for its field. Only when all pass is the request sent.
     */
    public void clickRegister(View view) {
        if (!UserInfoValidatorUtil.validateName(etName)) {
            return;
        }

        if (!UserInfoValidatorUtil.validateEmail(etEmail)) {
            return;
        }

        if (!UserInfoValidatorUtil.validatePassword(etPassword)) {
            return;
        }

        if (!UserInfoValidatorUtil.validateMobile(etPhoneNo)) {
            return;
        }

        if (!UserInfoValidatorUtil.validateReferralNo(etReferralNo)) {
            return;
        }

        // Position 0 is the "Select Country" entry; before the list loads nothing is selected.
        if (spinner.getSelectedItemPosition() <= 0) {
            MessageUtil.ShowShortNotification(this, "Please select a country");
            return;
        }

        if (!chkBox.isChecked()) {
            MessageUtil.ShowShortNotification(this, "Agree the terms and conditions");
            return;
        }

        callRegisterAPI();
    }

    /**
     * Result codes are split by one constant: only Consts.EXTRA_LOGIN_RESULT_CODE goes to
     * QuickBlox, and every other result, cancelled ones included, goes to PayPal.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Consts.EXTRA_LOGIN_RESULT_CODE) {
            AppController.getQuickBloxHelper().processLogindata(requestCode, resultCode, data, this);
        } else {
            paypalHelper.processAfterPayment(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the service started in initPaypal before the activity goes away.
        paypalHelper.stopPaypalService();
        super.onDestroy();
    }

    /**
     * The dialog starts with no item preselected (-1). Because of alwaysCallSingleChoiceCallback,
     * every tap updates payment. Choosing "Epin" then "Paypal" leaves "Paypal".
     */
    public void showPaymentType() {
        String[] paymentTypes = {"Paypal", "Epin"};
        new MaterialDialog.Builder(this)
                .title("Select Payment Type")
                .items(paymentTypes)
                .alwaysCallSingleChoiceCallback()
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        payment = text.toString();
                        return true;
                    }
                })
                .positiveText("Choose & Submit")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();

                        // Pressing the button without tapping an item leaves payment empty and
                        // only shows the reminder; the dialog is already dismissed.
                        if (payment.length() > 0) {
                            if (payment.compareTo("Paypal") == 0) {
                                // FIRST_TIME tells PaypalHelper which payment is being made. The
                                // result returns through onActivityResult.
                                paypalHelper.startPaypalProcessing(PaypalBOGenerator.getPaypalBO(), PaypalHelper.FIRST_TIME);
                            } else {
                                epinPopup();
                            }
                        } else {
                            MessageUtil.ShowLongNotification(SignUpActivity.this, "Please select a payment type");
                        }
                    }
                })
                .show();
    }

    public void epinPopup() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.epin_layout);

        // etEpin and btnSave are re-pointed to the newest dialog's views each time the popup
        // opens.
        etEpin = (EditText) dialog.findViewById(R.id.et_epin);
        btnSave = (Button) dialog.findViewById(R.id.btn_send);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callSubscriptionEpinAPI();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void updateScreen(String response, String webServiceCode) {
        // Handing the JSON to ConvertCountryList keeps the Gson parse off the main thread. The
        // spinner is filled when the task finishes.
        if (webServiceCode.compareTo(ApiUtil.TAG_GET_COUNTRY_LIST) == 0) {
            Log.e("Get Country List", response);

            Log.e(ApiUtil.TAG_GET_COUNTRY_LIST, response);
            new ConvertCountryList().execute(response);
        }

        if (webServiceCode.compareTo(ApiUtil.TAG_SIGNUP) == 0) {
            try {
                Log.e("Sign Up Response", response);
                JSONObject jObj = new JSONObject(response);

                AppController controller = AppController.getInstance();

                if (!jObj.isNull("success")) {
                    int status = jObj.getInt("success");
                    // The payment dialog only appears when the success reply carries "ud_id";
                    // without it nothing leads on to payment.
                    if (status == 1) {
                        if (!jObj.isNull("ud_id")) {
                            controller.userId = jObj.getString("ud_id");
                            // The user id is stored on the line above first, because
                            // createQBUserBO reads it for the external id.
                            AppController.getInstance().getQuickBloxHelper().signUpQuickBlox(createQBUserBO(), this);

                            showPaymentType();
                        }

                        if (!jObj.isNull("ud_username")) {
                            controller.username = jObj.getString("ud_username");
                        }

                        // The sign-up reply names this key "ref_by", while the sign-in reply uses
                        // "ud_ref_by".
                        if (!jObj.isNull("ref_by")) {
                            controller.refPerson = jObj.getString("ref_by");
                            SharedPreferencesUtil sp = new SharedPreferencesUtil();
                            sp.setReferralNo(controller.refPerson, this);
                        }

                        if (!jObj.isNull("msg")) {
                            String message = jObj.getString("msg");
                            MessageUtil.ShowLongNotification(this, message);
                        }
                    } else if (status == 0) {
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

        if (webServiceCode.compareTo(ApiUtil.TAG_SUBSCRIPTION_EPIN) == 0) {
            try {
                Log.e("Epin Response", response);
                JSONObject jObj = new JSONObject(response);

                if (!jObj.isNull("success")) {
                    int status = jObj.getInt("success");
                    // Both status branches show the same server message. A missing "msg" throws
                    // and skips the message.
                    String msg = jObj.getString("msg");

                    if (status == 1) {
                        MessageUtil.ShowLongNotification(this, msg);
                    } else {
                        MessageUtil.ShowLongNotification(this, msg);
                    }
                }
            } catch (Exception e) {

            }

            // Runs whether the e-pin was accepted, rejected or unparsable. The two flags clear the
            // task, so sign-in becomes its only screen.
            Intent intent = new Intent(SignUpActivity.this, SignInActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Example: picking position 0 sets country to "Select Country", and clickRegister still
        // blocks it by position.
        country = adapterView.getItemAtPosition(i).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Parses the country reply on a worker thread and appends names to countryList. The spinner is
     * only built back on the main thread in onPostExecute.
     */
    class ConvertCountryList extends AsyncTask<String, Long, Void> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Non-cancelable progress dialog that stays until onPostExecute.
            progressDialog = ProgressDialog.show(SignUpActivity.this, "", " Getting Contacts..", true);
        }

        @Override
        protected void onPostExecute(Void o) {
            progressDialog.dismiss();

            setCountrySpinner();
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                Gson gson = new GsonBuilder().create();
                CountryResponseBO responseBO = gson.fromJson(params[0], CountryResponseBO.class);

                Log.e("Count", " " + responseBO.getCountry_list().size());
                for (CountryBO countryBO : responseBO.getCountry_list()) {
                    countryList.add(countryBO.getName());
                }
            } catch (Exception e) {

            }

            return null;
        }
    }

    public void setCountrySpinner() {
        // The adapter is built over the shared countryList, so the spinner shows whatever the task
        // appended.
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(this, R.layout.custom_spinner_textview, countryList);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);
    }

    private void configureFirebase() {
        // Same receiver pattern as sign-in. A "registrationComplete" broadcast refreshes regId,
        // which callRegisterAPI sends.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // registration completed
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received

                    String message = intent.getStringExtra("message");

                    Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();

                }
            }
        };

        // Reads any token already saved, so a registration sent before any broadcast still carries
        // it.
        displayFirebaseRegId();
    }

    private void displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        // Null when no token has been stored yet, and callRegisterAPI sends that null.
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
        // Removes both registrations made in onResume, so broadcasts are only handled while this
        // screen is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }
}
