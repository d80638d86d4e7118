/*
 * Shows the user's wallet log history as a list. onCreate binds the list, a header layout and an
 * empty-state text, then requests the history for the user id stored in shared preferences.
 * updateScreen handles only the wallet-log tag: Gson maps the reply into WalletLogResponseBO. When
 * its success flag is 1, the entries go into walletBOList, and setWalletLogAdapter switches
 * between the filled list and the "No wallet data available" message. Any other success value
 * leaves the screen unchanged, and an exception shows a generic error notification.
 */
package com.pelmebex.mipl.supermangga.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelmebex.mipl.supermangga.R;
import com.pelmebex.mipl.supermangga.Utility.ApiUtil;
import com.pelmebex.mipl.supermangga.Utility.ErrorUtil;
import com.pelmebex.mipl.supermangga.Utility.MessageUtil;
import com.pelmebex.mipl.supermangga.Utility.SharedPreferencesUtil;
import com.pelmebex.mipl.supermangga.adapter.WalletLogAdapter;
import com.pelmebex.mipl.supermangga.api.WalletLogAPI;
import com.pelmebex.mipl.supermangga.callback.NetworkCallback;
import com.pelmebex.mipl.supermangga.model.WalletLogResponseBO;

import java.util.List;

public class WalletLogActivity extends AppCompatActivity implements NetworkCallback
{
    RecyclerView recyclerViewWalletLog;
    TextView txtNodata;
    LinearLayout linearLayout;
    /**
     * Set only from a reply whose success flag is 1; until then it is null, which
     * setWalletLogAdapter treats the same as an empty list.
     */
    List<WalletLogResponseBO.WalletBO> walletBOList;

    @Override
    protected void onCreate (@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_log);
        recyclerViewWalletLog = (RecyclerView) findViewById(R.id.recyclerViewWalletLog);
        linearLayout = (LinearLayout) findViewById(R.id.linearlayout);
        txtNodata = (TextView) findViewById(R.id.txtNodata);
        callWalletLogAPI();
    }
    private void callWalletLogAPI ()
    {
        // The user id comes from shared preferences here, not from the AppController singleton.
        SharedPreferencesUtil sharedPreferencesUtil =  new SharedPreferencesUtil();
        String userId = sharedPreferencesUtil.getUserId(WalletLogActivity.this);
        new WalletLogAPI(WalletLogActivity.this, this).processWalletLog(userId);
    }
    private void setWalletLogAdapter ()
    {
        // Null and empty both take the else branch, which hides the list and the header and shows
        // the message; a non-empty list shows both and hides the message.
        if (walletBOList!=null && walletBOList.size()>0)
        {
            recyclerViewWalletLog.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.VISIBLE);
            txtNodata.setVisibility(View.GONE);
            // A new adapter and layout manager are built on each call, so a repeated reply
            // replaces the rows rather than adding to them.
            WalletLogAdapter walletLogAdapter = new WalletLogAdapter(WalletLogActivity.this, walletBOList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(WalletLogActivity.this, LinearLayoutManager.VERTICAL, false);
            linearLayoutManager.scrollToPosition(0);
            recyclerViewWalletLog.setAdapter(walletLogAdapter);
            recyclerViewWalletLog.setHasFixedSize(true);
            recyclerViewWalletLog.setItemAnimator(new DefaultItemAnimator());
            recyclerViewWalletLog.setLayoutManager(linearLayoutManager);
        }
        else
        {
            recyclerViewWalletLog.setVisibility(View.GONE);
            txtNodata.setText("No wallet data available");
            linearLayout.setVisibility(View.GONE);
            txtNodata.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateScreen (String response, String tag)
    {
        if (tag.compareTo(ApiUtil.TAG_WALLET_LOG_HISTORY) == 0)
        {
            try
            {
                Log.e("Wallet log Response", response);
                Gson gson = new GsonBuilder().create();
                WalletLogResponseBO walletLogResponseBO = gson.fromJson(response, WalletLogResponseBO.class);
                // Other success values are dropped silently: neither the list nor the empty-state
                // message is changed.
                if (walletLogResponseBO.getSuccess() == 1)
                {
                    walletBOList = walletLogResponseBO.getWalletBOList();
                    setWalletLogAdapter();
                }
            }
            catch (Exception ex)
            {
                MessageUtil.ShowLongNotification(WalletLogActivity.this, ErrorUtil.GEN_ERROR);
            }
        }
    }
}
