/*
 * Checks that the referral tree screen shows the signed-in member's direct referrals and, after
 * each tap, the tapped member's own referrals.
 */
package com.pelmebex.mipl.supermangga.activities;

import com.pelmebex.mipl.supermangga.TestBackend;
import com.pelmebex.mipl.supermangga.base.AppController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TreeActivityTest {

    @Test
    public void listsReferralsThenTheReferralsOfATappedChild() {
        TestBackend.get().reset();
        // With BackendServer's numbering after reset (id 1 gets SM1001, id 2 gets SM1002), this
        // chains root to kid to grandkid, while lonely has no referrer and must stay off every
        // list.
        String root = TestBackend.signUp("root", "");
        TestBackend.signUp("kid", "SM1001");
        TestBackend.signUp("grandkid", "SM1002");
        TestBackend.signUp("lonely", "");
        // Setting userId to root makes root the member whose referrals the screen loads first, so
        // only kid is expected.
        AppController.getInstance().userId = root;

        TreeActivity activity = Robolectric.buildActivity(TreeActivity.class).setup().get();
        // The list fills asynchronously, so the test waits for an adapter before counting or
        // reading items.
        TestBackend.await(() -> activity.listTree.getAdapter() != null);
        assertEquals(1, activity.listTree.getAdapter().getCount());
        assertEquals("kid", activity.listTree.getAdapter().getItem(0));

        activity.listTree.performItemClick(null, 0, 0);
        TestBackend.await(() -> "grandkid".equals(activity.listTree.getAdapter().getItem(0)));

        // Grandkid referred nobody, so tapping it must leave an empty list.
        activity.listTree.performItemClick(null, 0, 0);
        TestBackend.await(() -> activity.listTree.getAdapter().getCount() == 0);
    }
}
