/*
 * Robolectric tests of the commission screen. Setup signs up a referrer and a referred member,
 * then has the member pay by E-PIN so the backend credits the referrer, and stores the referrer as
 * the signed-in user before building CommissionActivity. Each test works only after the adapter of
 * the commission list is set, which means the backend reply has been bound. The tests read
 * laid-out rows, drive the release-request dialog through one shared helper, and follow the
 * request-status button into WalletLogActivity, including its empty state for a user with no
 * wallet history.
 */
package com.pelmebex.mipl.supermangga.activities;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelmebex.mipl.supermangga.R;
import com.pelmebex.mipl.supermangga.TestBackend;
import com.pelmebex.mipl.supermangga.Utility.SharedPreferencesUtil;
import com.pelmebex.mipl.supermangga.generator.CommissionGenerator;
import com.pelmebex.mipl.supermangga.viewholder.CommissionViewHolders;
import com.pelmebex.mipl.supermangga.viewholder.WalletLogViewHolders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommissionActivityTest {
    private CommissionActivity activity;

    /** A referred member pays by E-PIN, so the referrer (signed in here) is credited 1.00. */
    @Before
    public void referrerWithACredit() {
        // Clearing the backend first makes the referrer's wallet hold exactly the one 1.00 credit,
        // which the balance checks below rely on.
        TestBackend.get().reset();
        String referrer = TestBackend.signUp("referrer", "");
        // The member signs up with the same referral code that the E-PIN subscription below sends
        // as ref_code.
        String member = TestBackend.signUp("member", "SM1001");
        // The pin must be issued before it is redeemed; the sign-up tests show that an unissued
        // pin is answered with "Invalid EPIN."
        TestBackend.get().registerEpin("E-1");
        TestBackend.post("subscriptionEpin", "ref_code", "SM1001", "epin", "E-1", "ud_id", member);
        // The user id is stored before the activity is built, so the screen loads the referrer's
        // commissions and not the member's.
        new SharedPreferencesUtil().setUserId(referrer, RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(CommissionActivity.class).setup().get();
        // Commissions arrive asynchronously, so the test polls until the list has an adapter
        // before it touches rows.
        TestBackend.await(() -> activity.recyclerViewCommission.getAdapter() != null);
    }

    @Test
    public void listsTheCommissions() {
        // RecyclerView creates view holders only after it is measured and laid out; 480x800 leaves
        // room for at least the first row.
        activity.recyclerViewCommission.measure(0, 0);
        activity.recyclerViewCommission.layout(0, 0, 480, 800);
        CommissionViewHolders row = (CommissionViewHolders) activity.recyclerViewCommission.findViewHolderForAdapterPosition(0);
        assertEquals("Referral Commission:", row.commissionTxt.getText().toString());
        assertEquals("$ 1.00", row.commissionAmtTxt.getText().toString());
        // The generator's list is checked on its own: it holds 10 entries whatever the backend
        // returned.
        assertEquals(10, CommissionGenerator.commissionBOList().size());
    }

    /**
     * Opens the dialog from the screen button, types the amount and presses the dialog's own
     * submit button; the dialog is returned so callers can see whether it closed.
     */
    private Dialog releaseRequest(String amount) {
        activity.btnReleaseRequest.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtAmount)).setText(amount);
        ((Button) dialog.findViewById(R.id.btnReleaseRequest)).performClick();
        return dialog;
    }

    @Test
    public void releaseRequestChecksTheAmountAndTheBalance() {
        // An empty amount is rejected locally: the dialog stays open and the field shows an error.
        Dialog dialog = releaseRequest("");
        assertTrue(dialog.isShowing());
        assertEquals("Please provide a withdrawal amount",
                ((EditText) dialog.findViewById(R.id.edtAmount)).getError().toString());

        // The toast is reset so that the await below matches only the toast from this request.
        ShadowToast.reset();
        // 5 is more than the 1.00 balance, so the backend refuses the request.
        releaseRequest("5");
        TestBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Requested amount exceeds your wallet balance.", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // 0.40 fits within 1.00, so the dialog closes and the request is accepted.
        assertTrue(!releaseRequest("0.40").isShowing());
        TestBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Request sent successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requestStatusOpensTheWalletLog() {
        releaseRequest("0.40");
        activity.btnRequestStatus.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WalletLogActivity.class.getName(), next.getComponent().getClassName());

        WalletLogActivity log = Robolectric.buildActivity(WalletLogActivity.class, next).setup().get();
        TestBackend.await(() -> log.recyclerViewWalletLog.getAdapter() != null);
        log.recyclerViewWalletLog.measure(0, 0);
        log.recyclerViewWalletLog.layout(0, 0, 480, 800);
        // The log holds two entries, and the one at position 1 is the 0.40 release request made
        // above.
        assertEquals(2, log.recyclerViewWalletLog.getAdapter().getItemCount());
        WalletLogViewHolders request = (WalletLogViewHolders) log.recyclerViewWalletLog.findViewHolderForAdapterPosition(1);
        assertEquals("$ 0.40", request.amountTxt.getText().toString());

        // A newcomer with no wallet history becomes the signed-in user; passing the log activity
        // as the context writes the same preferences.
        new SharedPreferencesUtil().setUserId(TestBackend.signUp("newcomer", ""), log);
        WalletLogActivity empty = Robolectric.buildActivity(WalletLogActivity.class).setup().get();
        // With no data, the screen shows the message text and hides the list entirely.
        TestBackend.await(() -> empty.txtNodata.getVisibility() == View.VISIBLE);
        assertEquals("No wallet data available", empty.txtNodata.getText().toString());
        assertEquals(View.GONE, empty.recyclerViewWalletLog.getVisibility());
    }
}
