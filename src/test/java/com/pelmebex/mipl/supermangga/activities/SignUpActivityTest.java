/*
 * Robolectric tests of signing up, paying, and renewing. Setup clears the backend and the
 * QuickBlox fake, then creates a referrer who, in a clean backend, is user "1". It also fixes the
 * device id and stores a push token. Helpers open the screen after its countries load, fill the
 * five fields in a fixed order, press the plain buttons of the form, and answer the payment-type
 * dialog. The E-PIN and PayPal paths are tested with issued and unissued pins or transactions.
 * Both paths return to SignInActivity, and only a successful payment credits the referrer 1.00.
 * PayPal's result is built by parcelling a confirmation in the SDK's own field order.
 */
package com.pelmebex.mipl.supermangga.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.paypal.android.sdk.payments.ProofOfPayment;
import com.pelmebex.mipl.supermangga.R;
import com.pelmebex.mipl.supermangga.TestBackend;
import com.pelmebex.mipl.supermangga.Utility.SharedPreferencesUtil;
import com.pelmebex.mipl.supermangga.base.AppController;
import com.pelmebex.mipl.supermangga.fcm.service.MyFirebaseMessagingService;
import com.quickblox.core.QBCloud;
import com.quickblox.users.model.QBUser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    @Before
    public void referrer() {
        TestBackend.get().reset();
        QBCloud.reset();
        TestBackend.signUp("referrer", "");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-1");
    }

    /** The sign-up screen once its countries have loaded, with the given one picked (0: none). */
    private static SignUpActivity open(int country) {
        SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // The spinner gets its adapter only after the countries arrive from the backend.
        TestBackend.await(() -> a.spinner.getAdapter() != null);
        a.spinner.setSelection(country);
        // Idling the main looper runs the spinner's selection callback before the screen is used.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Values are taken in the order name, email, password, phone, referral.
     */
    private static void submit(SignUpActivity a, boolean agree, String... values) {
        EditText[] fields = {a.etName, a.etEmail, a.etPassword, a.etPhoneNo, a.etReferralNo};
        for (int i = 0; i < fields.length; i++) fields[i].setText(values[i]);
        a.chkBox.setChecked(agree);
        ViewGroup form = (ViewGroup) a.chkBox.getParent();
        for (int i = 0; i < form.getChildCount(); i++) {
            View v = form.getChildAt(i);
            // CheckBox is a Button subclass, so CompoundButtons are skipped; clicking one would
            // flip the agreement just set.
            if (v instanceof Button && !(v instanceof CompoundButton)) v.performClick();
        }
    }

    /** Signs up through the screen, referred by SM1001, and picks a payment type (-1: none). */
    private static SignUpActivity signUpAndPay(String name, int payment) {
        // Country 1 is picked, so the country check passes.
        SignUpActivity a = open(1);
        submit(a, true, name, name + "@mail.test", "secret1", "5550", "SM1001");
        // The payment-type dialog appears only after the backend accepts the sign-up.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("Paypal", "Epin"), dialog.getItems());
        // A negative payment index presses OK with nothing chosen.
        if (payment >= 0) {
            RecyclerView list = dialog.getRecyclerView();
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            // Items live in the dialog's RecyclerView, which has to be laid out before a row
            // holder exists to click.
            list.findViewHolderForAdapterPosition(payment).itemView.performClick();
        }
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return a;
    }

    private static Intent assertOpened(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String walletOf(String id) {
        return (String) TestBackend.post("getWallet", "ud_id", id).get("wallet_balance");
    }

    @Test
    public void countriesThenChecksInOrderStoppingAtTheFirstFailure() {
        SignUpActivity a = open(0);
        assertEquals("Select Country", a.spinner.getAdapter().getItem(0));
        // One entry more than the backend's list, for the "Select Country" prompt at position 0.
        assertEquals(((List<?>) TestBackend.post("getCountry").get("country_list")).size() + 1, a.spinner.getAdapter().getCount());
        assertEquals("United States", a.spinner.getAdapter().getItem(1));

        EditText[] fields = {a.etName, a.etEmail, a.etPassword, a.etPhoneNo, a.etReferralNo};
        String[] good = {"ann", "a@b.co", "secret1", "5550", "SM1001"}, bad = {"", "bad", "abc", "", ""};
        String[] errors = {"Please provide name", "Insert appropriate mail id", "Password length minimum six char",
                "Please insert mobile no", "Please provide referral number"};
        for (int s = 0; s < fields.length; s++) {
            String[] v = good.clone();
            // For step s, the fields before s keep good values, field s gets its bad value, and
            // later fields are blank. With s=1 the values are "ann", "bad", then three blanks, and
            // only the email shows an error, so checking stops at the first failure.
            for (int i = s; i < v.length; i++) v[i] = i == s ? bad[i] : "";
            // Errors stay on a field until cleared, so all are reset before each step.
            for (EditText f : fields) f.setError(null);
            submit(a, true, v);
            assertEquals(errors[s], fields[s].getError().toString());
            for (int later = s + 1; later < fields.length; later++) assertNull(fields[later].getError());
        }
        // Every field is valid but no country is picked, so the failure comes as a toast and not a
        // field error.
        submit(a, true, good);
        assertEquals("Please select a country", ShadowToast.getTextOfLatestToast());
        a.spinner.setSelection(1);
        // A country is picked but the terms box is unchecked.
        submit(a, false, good);
        assertEquals("Agree the terms and conditions", ShadowToast.getTextOfLatestToast());
        // None of the rejected submits created a user, so id "2" is still unknown to the backend.
        assertEquals("Unknown user.", TestBackend.post("getWallet", "ud_id", "2").get("msg"));
    }

    @Test
    public void signUpMakesTheQuickBloxFriendThenAsksForPayment() {
        SignUpActivity a = open(1);
        // "referrer" was taken in setup, so the backend refuses the username.
        submit(a, true, "referrer", "r@mail.test", "secret1", "5550", "SM1001");
        TestBackend.await(() -> "Username already exist.".equals(ShadowToast.getTextOfLatestToast()));

        signUpAndPay("ann", -1);
        assertEquals("Please select a payment type", ShadowToast.getTextOfLatestToast());
        // The account is created before payment: ann becomes user "2", and the referral number is
        // saved even though no payment type was chosen.
        assertEquals("2", AppController.getInstance().userId);
        assertEquals("SM1001", new SharedPreferencesUtil().getReferralNo(a));
        // QuickBlox was reset in setup, so ann's is the only user. It is linked by external id "2"
        // and tagged "friend".
        QBUser qb = QBCloud.users.values().iterator().next();
        assertEquals("ann", qb.getLogin());
        assertEquals("2", qb.getExternalId());
        assertEquals(Arrays.asList("friend"), qb.getTags());
    }

    /**
     * Pays by E-PIN, the item at index 1. Both the refusal and the activation end on the sign-in
     * screen.
     */
    private static void payByEpin(String name, String epin, String reply) {
        SignUpActivity a = signUpAndPay(name, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_epin)).setText(epin);
        dialog.findViewById(R.id.btn_send).performClick();
        TestBackend.await(() -> reply.equals(ShadowToast.getTextOfLatestToast()));
        assertOpened(a, SignInActivity.class);
    }

    @Test
    public void epinActivatesOnlyAnIssuedPinThenSignIn() {
        payByEpin("ann", "E-404", "Invalid EPIN.");
        TestBackend.get().registerEpin("E-1");
        payByEpin("bob", "E-1", "Subscription activated.");
        // Only bob's issued pin succeeded, so the referrer holds a single 1.00 credit.
        assertEquals("1.00", walletOf("1"));
    }

    /** PayPal's answer as its SDK parcels it: the proof of payment's id is the transaction id. */
    private static Intent confirmation(Intent request, String transactionId) {
        // The writes must follow the order in which PaymentConfirmation's CREATOR reads them: an
        // environment string, the requested payment, the ProofOfPayment class name, then its five
        // strings. The transaction id is both the first id and the last value.
        Parcel p = Parcel.obtain();
        p.writeString("mock");
        p.writeParcelable(request.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT), 0);
        p.writeString(ProofOfPayment.class.getName());
        for (String s : new String[]{"approved", transactionId, "2024-01-01T00:00:00Z", "sale", transactionId}) p.writeString(s);
        // The parcel is rewound so the CREATOR reads from the start.
        p.setDataPosition(0);
        Parcelable confirm = (Parcelable) PaymentConfirmation.CREATOR.createFromParcel(p);
        return new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION, confirm);
    }

    /** The PayPal SDK's payment screen that the activity started, for 3.99 USD. */
    private static Intent paymentScreen(Activity a) {
        Intent request = shadowOf(a).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), request.getComponent().getClassName());
        // The payment sent to PayPal is checked through its JSON form: amount 3.99, currency USD.
        JSONObject payment = ((PayPalPayment) request.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT)).toJSONObject();
        assertEquals(3.99, payment.optDouble("amount"), 1e-9);
        assertEquals("USD", payment.optString("currency_code"));
        return request;
    }

    private static void confirm(Activity a, Intent request, String transactionId) {
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, confirmation(request, transactionId));
    }

    private static void confirmThenSignIn(SignUpActivity a, Intent request, String transactionId, String reply) {
        confirm(a, request, transactionId);
        TestBackend.await(() -> reply.equals(ShadowToast.getTextOfLatestToast()));
        assertOpened(a, SignInActivity.class);
    }

    @Test
    public void paypalSubscriptionNeedsAKnownTransactionThenSignIn() {
        SignUpActivity a = signUpAndPay("ann", 0);
        Intent request = paymentScreen(a);
        // Cancelling and invalid extras are answered with toasts alone, with no backend call.
        shadowOf(a).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals("User has been cancelled the Payment ", ShadowToast.getTextOfLatestToast());
        shadowOf(a).receiveResult(request, PaymentActivity.RESULT_EXTRAS_INVALID, null);
        assertEquals("Invalid Payment", ShadowToast.getTextOfLatestToast());
        // TX-404 was never registered, so the backend reports a failure, but the user is still
        // sent to sign in.
        confirmThenSignIn(a, request, "TX-404", "Transaction Failed.");

        TestBackend.get().registerPayment("TX-1");
        SignUpActivity b = signUpAndPay("bob", 0);
        confirmThenSignIn(b, paymentScreen(b), "TX-1", "Transaction Complete.");
        // Only bob's registered transaction credited the referrer, so the balance is 1.00 and not
        // 2.00.
        assertEquals("1.00", walletOf("1"));
    }

    @Test
    public void termsAndSignInLinks() {
        SignUpActivity a = open(0);
        a.txtTerms.performClick();
        TermsActivity t = Robolectric.buildActivity(TermsActivity.class, assertOpened(a, TermsActivity.class)).setup().get();
        assertEquals(t.getString(R.string.terms_text), ((TextView) t.findViewById(R.id.txtTerms)).getText().toString());
        a.txtAccount.performClick();
        assertOpened(a, SignInActivity.class);
    }

    @Test
    public void renewFromTheHomeMenuPaysAndRenewsThePackage() {
        // User "1" is the referrer from setup, signed in so that the home screen opens.
        new SharedPreferencesUtil().setUserId("1", RuntimeEnvironment.getApplication());
        TablayoutActivity home = Robolectric.buildActivity(TablayoutActivity.class).setup().get();
        // Menu item 4 opens RenewActivity, matching the menu order checked in the home tab tests.
        shadowOf(home).clickMenuItem(4);
        RenewActivity renew = Robolectric.buildActivity(RenewActivity.class, assertOpened(home, RenewActivity.class)).setup().get();
        renew.findViewById(R.id.btnRenew).performClick();
        // The transaction is registered before confirming, so the backend accepts the renewal.
        TestBackend.get().registerPayment("TX-R");
        confirm(renew, paymentScreen(renew), "TX-R");
        // The success message is shown in an alert dialog once the backend replies.
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "You have successfully renew package"
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }
}
