/*
 * Tests the account and wallet screens under Robolectric. Setup builds a referral chain on the
 * backend and a matching QuickBlox user, and each test opens a screen and waits for the fields
 * filled from the network. The tests then check display, validation and saving, photo capture and
 * upload, sharing, and the wallet totals. Replies reach the views only when the main looper idles,
 * so every wait goes through TestBackend.await.
 */
package com.pelmebex.mipl.supermangga.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.pelmebex.mipl.supermangga.TestBackend;
import com.pelmebex.mipl.supermangga.Utility.SharedPreferencesUtil;
import com.pelmebex.mipl.supermangga.base.AppController;
import com.pelmebex.mipl.supermangga.quickbloxchat.core.utils.SharedPrefsHelper;
import com.quickblox.core.QBCloud;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The backend member id of "member", taken from the sign-up reply.
     */
    private String me;
    /**
     * The QuickBlox id of the same member, used to read back what the screen saved.
     */
    private int qbId;

    /** "member" (SM1002, referred by SM1001) is signed in and credited 1.00 for "friend"'s E-PIN. */
    @Before
    public void signedInMemberWithACredit() throws Exception {
        // Both stores are cleared, so each test starts with the same members and codes.
        TestBackend.get().reset();
        QBCloud.reset();
        // Sign-up order fixes the referral codes: sponsor gets SM1001 and member gets SM1002.
        // Member is therefore referred by sponsor, and friend by member.
        TestBackend.signUp("sponsor", "");
        me = TestBackend.signUp("member", "SM1001");
        String friend = TestBackend.signUp("friend", "SM1002");
        // E-1 must be registered before the subscription accepts it. The subscription names SM1002
        // as referrer, and that earns member the credit.
        TestBackend.get().registerEpin("E-1");
        TestBackend.post("subscriptionEpin", "ref_code", "SM1002", "epin", "E-1", "ud_id", friend);
        QBUser user = new QBUser("member", "secret1");
        user.setFullName("Mem Ber");
        user.setEmail("member@mail.test");
        user.setPhone("5556");
        // The QuickBlox profile carries the name, mail and phone 5556 that the screen must show.
        user = QBUsers.signUp(user).perform();
        // The password is set on the returned user before it is saved, so the saved record carries
        // it.
        user.setPassword("secret1");
        qbId = user.getId();
        SharedPrefsHelper.getInstance().saveQbUser(user);
        // The member id goes into preferences and onto AppController, with the sponsor code as the
        // referral number.
        new SharedPreferencesUtil().setUserId(me, app);
        new SharedPreferencesUtil().setReferralNo("SM1001", app);
        AppController.getInstance().userId = me;
    }

    private AccountActivity open() {
        AccountActivity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // setup sends the backend requests, and the wait holds until both network-filled fields
        // have text.
        TestBackend.await(() -> a.referralCodeTxt.length() > 0 && a.walletBalanceTxt.length() > 0);
        return a;
    }

    private static void save(AccountActivity a) {
        // The save control is found as the last child of the form that holds the name field, so
        // this depends on that layout order.
        ViewGroup form = (ViewGroup) a.nameEdt.getParent();
        form.getChildAt(form.getChildCount() - 1).performClick();
    }

    @Test
    public void homeMenuOpensAccountWithTheMembersData() {
        TablayoutActivity home = Robolectric.buildActivity(TablayoutActivity.class).setup().get();
        // Robolectric records the started intent instead of launching the screen, so the test
        // checks the intent and opens AccountActivity itself.
        shadowOf(home).clickMenuItem(0);
        assertEquals(AccountActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        AccountActivity a = open();
        assertEquals("Mem Ber", a.nameEdt.getText().toString());
        assertEquals("member@mail.test", a.mailEdt.getText().toString());
        assertEquals("5556", a.phoneEdt.getText().toString());
        assertEquals("SM1001", a.referralNoTxt.getText().toString());
        assertEquals("SM1002", a.referralCodeTxt.getText().toString());
        // The balance is the 1.00 credit from friend's E-PIN, shown with a dollar sign and two
        // decimals.
        assertEquals("$ 1.00", a.walletBalanceTxt.getText().toString());
        // No bank details exist yet, so the account number is empty.
        assertEquals("", a.accountNoTxt.getText().toString());
    }

    @Test
    public void saveChecksTheFieldsThenStoresProfileAndBankDetails() {
        AccountActivity a = open();
        a.nameEdt.setText("");
        a.mailEdt.setText("bad");
        // Validation stops at the first bad field, so the empty name is flagged and the bad mail
        // gets no error yet.
        save(a);
        assertEquals("Please provide name", a.nameEdt.getError().toString());
        assertNull(a.mailEdt.getError());

        a.nameEdt.setText("New Name");
        save(a);
        assertEquals("Insert appropriate mail id", a.mailEdt.getError().toString());

        a.mailEdt.setText("new@mail.test");
        a.phoneEdt.setText("");
        save(a);
        assertEquals("Please insert mobile no", a.phoneEdt.getError().toString());
        // With a condition that is already true, await only idles the looper once. Any toast from
        // a request sent by the failed save would show here, and none must.
        TestBackend.await(() -> true);
        assertNull(ShadowToast.getLatestToast());

        a.phoneEdt.setText("12345");
        a.accountNoTxt.setText("123456");
        a.routingNoTxt.setText("987");
        a.accountTypeTxt.setText("Savings");
        a.bankNameTxt.setText("Mango Bank");
        // All fields are now valid and the bank details are filled, so the save goes through. The
        // bank toast marks the end.
        save(a);
        TestBackend.await(() -> ShadowToast.showedToast("Bank details saved."));
        // The new name and phone were also pushed to the QuickBlox user.
        assertEquals("New Name", QBCloud.users.get(qbId).getFullName());
        assertEquals("12345", QBCloud.users.get(qbId).getPhone());

        // A fresh screen shows the stored values, which proves they were saved and not just kept
        // in the old views.
        AccountActivity again = Robolectric.buildActivity(AccountActivity.class).setup().get();
        TestBackend.await(() -> again.bankNameTxt.length() > 0);
        assertEquals("New Name", again.nameEdt.getText().toString());
        assertEquals("123456", again.accountNoTxt.getText().toString());
        assertEquals("987", again.routingNoTxt.getText().toString());
        assertEquals("Savings", again.accountTypeTxt.getText().toString());
        assertEquals("Mango Bank", again.bankNameTxt.getText().toString());
    }

    @Test
    public void profilePhotoAsksForTheCameraThenUploadsTheCapture() throws Exception {
        AccountActivity a = open();
        a.profile_image.performClick();
        ShadowActivity.PermissionsRequest ask = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, ask.requestedPermissions[0]);
        // A denied result only shows the toast and starts no camera.
        a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Camera permission is needed to take a profile picture", ShadowToast.getTextOfLatestToast());

        // The shadow grant makes any later permission check pass, alongside the granted result.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The test writes a 7 by 5 PNG at the path the activity chose, as the camera would.
        File photo = new File(a.cameraUtil.mCurrentPhotoPath);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
        // A width of 7 proves the screen loaded the written file.
        assertEquals(7, ((BitmapDrawable) a.profile_image.getDrawable()).getBitmap().getWidth());
        TestBackend.await(() -> QBCloud.users.get(qbId).getCustomData() != null);
        // The upload leaves a file URI in the user's custom data. It must name a different file
        // with the same byte length as the photo.
        File stored = new File(URI.create(QBCloud.users.get(qbId).getCustomData()));
        assertTrue(stored.exists() && !stored.equals(photo));
        assertEquals(photo.length(), stored.length());
    }

    @Test
    public void shareSendsTheReferralCodeShown() {
        AccountActivity a = open();
        a.btnShare.performClick();
        // Share wraps the send intent in a chooser, and the text of the inner intent must end with
        // the code shown.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + a.referralCodeTxt.getText()));
        assertEquals("SM1002", a.referralCodeTxt.getText().toString());
    }

    @Test
    public void homeMenuOpensTheWalletWithItsThreeAmounts() {
        // Member asks for 0.40 to be released: the total stays 1.00, 0.40 counts as collected and
        // 1.00 − 0.40 = 0.60 remains in the wallet.
        TestBackend.post("releaseRequest", "ud_id", me, "amount", "0.40");
        TablayoutActivity home = Robolectric.buildActivity(TablayoutActivity.class).setup().get();
        shadowOf(home).clickMenuItem(5);
        // refPerson is cleared first, so the last assertion shows that the wallet screen itself
        // sets it to the sponsor's code.
        AppController.getInstance().refPerson = null;
        // The wallet is built from the intent the menu started, so any extras it set reach the
        // screen.
        WalletActivity w = Robolectric.buildActivity(WalletActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TestBackend.await(() -> w.txtWalletAmt.length() > 0);
        assertEquals("$ 0.60 $ 1.00 $ 0.40", w.txtWalletAmt.getText() + " " + w.txtTotalAmt.getText() + " " + w.txtCollectedAmt.getText());
        assertEquals("SM1001", AppController.getInstance().refPerson);
    }
}
