/*
 * Hosts the signed-in home: a ViewPager of four fragments tied to a TabLayout, a search box and an
 * options menu. On creation it starts the QuickBlox CallService when chat is not logged in but a
 * user is stored. The pending result brings control back to onActivityResult, which refreshes the
 * roster and broadcasts a qbUpdate event. The search box and that login reach the fragments only
 * through string events on the default EventBus. Sign-out clears both preference stores and logs
 * out of chat before restarting at MainActivity with an empty back stack.
 */
package com.pelmebex.mipl.supermangga.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.pelmebex.mipl.supermangga.R;
import com.pelmebex.mipl.supermangga.Utility.SharedPreferencesUtil;
import com.pelmebex.mipl.supermangga.fragment.BuddyListFragment;
import com.pelmebex.mipl.supermangga.fragment.CallFragment;
import com.pelmebex.mipl.supermangga.fragment.CallLogFragment;
import com.pelmebex.mipl.supermangga.fragment.DialogsFragment;
import com.pelmebex.mipl.supermangga.quickbloxcall.services.CallService;
import com.pelmebex.mipl.supermangga.quickbloxcall.utils.Consts;
import com.pelmebex.mipl.supermangga.quickbloxchat.core.utils.SharedPrefsHelper;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBRoster;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Home: the Buddies, Chats, Calls and Call log tabs, the buddy search and the menu.
 */
public class TablayoutActivity extends AppCompatActivity {
    /**
     * The order must match getItem (0 BuddyListFragment, 1 DialogsFragment, 2 CallFragment, 3
     * CallLogFragment); the length also sets the page count and the offscreen limit.
     */
    private static final String[] TITLES = {"Buddies", "Chats", "Calls", "Call log"};
    /**
     * Each index is the menu item id, and onOptionsItemSelected switches on it, so any reordering
     * here must be mirrored there.
     */
    private static final String[] MENU = {"Account", "Genealogy", "Commission", "Contacts", "Renew", "Wallet", "Sign out"};
    public SharedPrefsHelper sharedPrefsHelper;
    public QBRoster chatRoster;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tablayout);
        sharedPrefsHelper = SharedPrefsHelper.getInstance();
        // createPendingResult ties the service's result to this activity, so it returns through
        // onActivityResult.
        if (!QBChatService.getInstance().isLoggedIn() && sharedPrefsHelper.hasQbUser()) {
            CallService.start(this, sharedPrefsHelper.getQbUser(),
                    createPendingResult(Consts.EXTRA_LOGIN_RESULT_CODE, new Intent(), 0));
        }
        // Read immediately; if the login started above is still running, the roster is read again
        // when the login result arrives.
        chatRoster = QBChatService.getInstance().getRoster();

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 4 with 4 pages keeps every fragment alive, so none is destroyed when
        // switching tabs.
        viewPager.setOffscreenPageLimit(TITLES.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0: return new BuddyListFragment();
                    case 1: return new DialogsFragment();
                    case 2: return new CallFragment();
                    // Also covers position 3, the last page.
                    default: return new CallLogFragment();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The position is always below TITLES.length, because getCount returns that
                // length.
                return TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);

        ((EditText) findViewById(R.id.etSearch)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Typing "ann" posts {"tag":"buddy","value":"ann"}, and subscribers pick
                    // events by tag; any exception while building the JSON is swallowed and
                    // nothing is posted.
                    EventBus.getDefault().post(new JSONObject().put("tag", "buddy").put("value", s.toString()).toString());
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * After the chat login that onCreate started: the roster, and the buddy list loaded again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Proceeds only when resultCode equals EXTRA_LOGIN_RESULT_CODE and the EXTRA_LOGIN_RESULT
        // extra is true; any other result keeps the roster read in onCreate.
        if (resultCode == Consts.EXTRA_LOGIN_RESULT_CODE && data.getBooleanExtra(Consts.EXTRA_LOGIN_RESULT, false)) {
            chatRoster = QBChatService.getInstance().getRoster();
            // Same JSON string form as the search events, but with no value field.
            EventBus.getDefault().post("{\"tag\":\"qbUpdate\"}");
        }
    }

    /**
     * The index follows TITLES, from 0 to 3.
     */
    public void setPagerIndex(int index) {
        viewPager.setCurrentItem(index);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < MENU.length; i++) {
            // Both the item id and the display order are the MENU index.
            menu.add(Menu.NONE, i, i, MENU[i]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0: ActivityController.showAccount(this); return true;
            case 1: ActivityController.showGenealogy(this); return true;
            case 2: ActivityController.showCommission(this); return true;
            case 3: ActivityController.showContactList(this); return true;
            case 4: ActivityController.showRenew(this); return true;
            case 5: ActivityController.showWallet(this); return true;
            case 6: signOut(); return true;
            // Ids outside MENU fall through to the default handling.
            default: return super.onOptionsItemSelected(item);
        }
    }

    private void signOut() {
        // Both preference stores are cleared before the chat logout and the restart.
        new SharedPreferencesUtil().clear(this);
        sharedPrefsHelper.clearAllData();
        QBChatService.getInstance().logout();
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TASK with NEW_TASK removes the whole back stack, so Back from MainActivity cannot
        // return to the home tabs.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
