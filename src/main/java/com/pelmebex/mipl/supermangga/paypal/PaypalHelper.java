/*
 * Runs a PayPal payment for a subscription and reports it to the app's server. The caller creates
 * the helper with its Activity, starts the PayPal service, then calls startPaypalProcessing with
 * an order and a status of FIRST_TIME or RENEW. The Activity must pass its onActivityResult
 * arguments to processAfterPayment. A confirmed payment yields a transaction id that goes to the
 * subscription or renewal API, whose reply comes back through updateScreen. Status and transaction
 * id are kept in fields between calls, so one helper handles one payment at a time.
 */
package com.pelmebex.mipl.supermangga.paypal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.pelmebex.mipl.supermangga.Utility.ApiUtil;
import com.pelmebex.mipl.supermangga.Utility.ErrorUtil;
import com.pelmebex.mipl.supermangga.Utility.MessageUtil;
import com.pelmebex.mipl.supermangga.Utility.SharedPreferencesUtil;
import com.pelmebex.mipl.supermangga.activities.SignInActivity;
import com.pelmebex.mipl.supermangga.api.RenewPackageAPI;
import com.pelmebex.mipl.supermangga.api.SubscriptionAPI;
import com.pelmebex.mipl.supermangga.base.AppController;
import com.pelmebex.mipl.supermangga.callback.NetworkCallback;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;

import org.json.JSONObject;

public class PaypalHelper implements NetworkCallback {
    private static final String TAG = "PaypalHelper";
    public static String FIRST_TIME = "first_time";
    public static String RENEW = "renew";
    /**
     * processAfterPayment checks this code, so other results that reach the same Activity are
     * ignored.
     */
    public static int REQUEST_CODE_PAYMENT = 1000;
    /**
     * Set by startPaypalProcessing and read after payment to choose the server API; if it matches
     * neither constant, no API is called.
     */
    private String subscriptionStatus = "";
    private Activity activity = null;
    private PayPalConfiguration config = null;
    private final String CONFIG_ENVIRONMENT = PayPalConfiguration.ENVIRONMENT_PRODUCTION;
    private final String CONFIG_CLIENT_ID = "YOUR_PAYPAL_CLIENT_ID";
    private String transId = "";

    /**
     * The configuration is built at once, so the service and the payment screen both receive the
     * same config.
     */
    public PaypalHelper(Activity act) {
        this.activity = act;
        createPaypalConfiguration();
    }

    private void createPaypalConfiguration() {
        config = new PayPalConfiguration().environment(CONFIG_ENVIRONMENT)
                .clientId(CONFIG_CLIENT_ID);
    }

    /**
     * Starts PayPalService with the same configuration used for payments; stopPaypalService stops
     * it.
     */
    public void startPaypalService() {
        Intent intent = new Intent(activity, PayPalService.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        activity.startService(intent);
    }

    /**
     * The total is price plus shipping plus tax, each converted from double; with the generator's
     * order that is 3.99 plus 0 plus 0.
     */
    private PayPalPayment getItemDetails(String type, PaypalBO paypalBO) {
        BigDecimal productPrice = new BigDecimal(paypalBO.getPrice());
        BigDecimal shipping = new BigDecimal(paypalBO.getShipping());
        BigDecimal tax = new BigDecimal(paypalBO.getTax());

        BigDecimal subTotal = productPrice.add(shipping).add(tax);

        PayPalPayment payment = new PayPalPayment(
                subTotal,
                paypalBO.getCurrency(),
                paypalBO.getProductName(),
                type);
        return payment;
    }

    /**
     * The status is stored before the payment screen opens, because the result arrives later in
     * processAfterPayment.
     */
    public void startPaypalProcessing(PaypalBO paypalBO, String status) {
        this.subscriptionStatus = status;
        PayPalPayment payment = getItemDetails(PayPalPayment.PAYMENT_INTENT_SALE, paypalBO);
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    /**
     * Only results for REQUEST_CODE_PAYMENT are handled; an OK result without a confirmation, or
     * any other result code, does nothing visible.
     */
    public void processAfterPayment(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                PaymentConfirmation confirm = data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
                if (confirm != null) {
                    sendAuthorizationToServer(confirm);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.i(TAG, PaypalMessages.USER_CANCEL);
                paypalNotification(PaypalMessages.USER_CANCEL);
            } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
                Log.i(TAG, PaypalMessages.INVALID_PAYMENT);
                paypalNotification(PaypalMessages.INVALID_PAYMENT);
            }
        }
    }

    /**
     * Shows the success toast first, then extracts the transaction id and calls the API that
     * matches subscriptionStatus. Any exception shows the failed-payment toast and stops before an
     * API call. A JSON error inside the parser does not throw: it yields an empty id, which is
     * still sent.
     */
    private void sendAuthorizationToServer(PaymentConfirmation confirmation) {
        try {
            Log.e(TAG, confirmation.toJSONObject().toString(4));
            Log.e(TAG, confirmation.getPayment().toJSONObject().toString(4));

            paypalNotification(PaypalMessages.SUCCESS_MESSAGE);

            String data = confirmation.toJSONObject().toString();
            this.transId = PaypalParser.saveData(data);

            if (subscriptionStatus.compareTo(PaypalHelper.FIRST_TIME) == 0) {
                callSubscriptionAPI(this.transId);
            } else if (subscriptionStatus.compareTo(PaypalHelper.RENEW) == 0) {
                callRenewAPI(this.transId);
            }

        } catch (Exception e) {
            Log.e(TAG, "an extremely unlikely failure occurred: ", e);
            paypalNotification(PaypalMessages.FAILED_PAYMENT);
        }
    }

    /**
     * Protected so a subclass can change how payment messages are shown.
     */
    protected void paypalNotification(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    public void stopPaypalService() {
        activity.stopService(new Intent(activity, PayPalService.class));
    }

    /**
     * Sends the referral code and user id held by AppController, with the fixed values "1" and
     * "paypal", and registers this helper as the NetworkCallback.
     */
    public void callSubscriptionAPI(String transactionID) {
        SubscriptionAPI subscriptionAPI = new SubscriptionAPI(activity,
                this);
        subscriptionAPI.processSubscription(
                AppController.getInstance().refCode,
                "1",
                transactionID,
                "paypal",
                AppController.getInstance().userId);
        System.out.println("User id" + new SharedPreferencesUtil().getUserId(activity) + transactionID);
    }

    /**
     * Unlike the subscription call, the user id here comes from SharedPreferencesUtil rather than
     * AppController.
     */
    public void callRenewAPI(String transactionID) {
        RenewPackageAPI renewPackageAPI = new RenewPackageAPI(activity,
                this);
        renewPackageAPI.processRenewPackage(new SharedPreferencesUtil().getUserId(activity), transactionID);
    }

    /**
     * Both branches parse the response for a msg field, and only the exact text "Transaction
     * Failed." counts as failure. A missing msg shows nothing and a parse error is swallowed;
     * either way the user is then sent to SignInActivity.
     */
    @Override
    public void updateScreen(String response, String apitag) {
        if (apitag.compareTo(ApiUtil.TAG_SUBSCRIPTION) == 0) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (!jsonObject.isNull("msg")) {
                    String msg = jsonObject.getString("msg");
                    if (msg.equals("Transaction Failed.")) {
                        MessageUtil.ShowLongNotification(activity, ErrorUtil.TRANSACTION_FAILED);
                    } else {
                        MessageUtil.ShowLongNotification(activity, ErrorUtil.TRANSACTION_SUCCESS);
                    }
                }

            } catch (Exception e) {
            }
            Intent intent = new Intent(activity,
                    SignInActivity.class);
            // NEW_TASK with CLEAR_TASK empties the back stack, so the user cannot return to the
            // payment screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();

        }
        if (apitag.compareTo(ApiUtil.TAG_RENEW_PACKAGE) == 0) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (!jsonObject.isNull("msg")) {
                    String errorMsg = jsonObject.getString("msg");
                    if (errorMsg.equals("Transaction Failed.")) {
                        MessageUtil.ShowLongNotification(activity, ErrorUtil.TRANSACTION_FAILED);
                        // Ends the process at once, so the navigation below is not reached after a
                        // failed renewal.
                        System.exit(0);
                    } else {
                        showSubscriptionSuccessAlert();
                    }
                }

            } catch (Exception e) {
            }
            Intent intent = new Intent(activity,
                    SignInActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Shows a confirmation dialog on the helper's Activity whose only button dismisses it.
     */
    private void showSubscriptionSuccessAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("You have successfully renew package");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

}
