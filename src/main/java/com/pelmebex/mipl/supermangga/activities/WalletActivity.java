/*
 * Loads and shows the current user's wallet figures. onCreate binds three amount views, then
 * requests the wallet for the user id held in the AppController singleton and passes itself as the
 * callback. The reply arrives in updateScreen, which acts only when the tag is the wallet tag. It
 * parses the JSON, copies the user id and referrer into the singleton when present, and fills each
 * amount view only for keys that are present and non-null. Any parse failure shows a generic error
 * notification.
 */
package com.pelmebex.mipl.supermangga.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import com.pelmebex.mipl.supermangga.R;
import com.pelmebex.mipl.supermangga.Utility.ApiUtil;
import com.pelmebex.mipl.supermangga.Utility.ErrorUtil;
import com.pelmebex.mipl.supermangga.Utility.MessageUtil;
import com.pelmebex.mipl.supermangga.api.WalletAPI;
import com.pelmebex.mipl.supermangga.base.AppController;
import com.pelmebex.mipl.supermangga.callback.NetworkCallback;

import org.json.JSONObject;

public class WalletActivity extends AppCompatActivity implements NetworkCallback
{
    TextView txtWalletAmt, txtTotalAmt, txtCollectedAmt;

    @Override
    protected void onCreate (@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        txtWalletAmt = (TextView) findViewById(R.id.txtWalletAmt);
        txtTotalAmt = (TextView) findViewById(R.id.txtTotalAmt);
        txtCollectedAmt = (TextView) findViewById(R.id.txtCollectedAmt);
        // The request is sent only after all three views are bound, because updateScreen writes to
        // them; the user id sent here may later be overwritten by the ud_id in the reply.
        new WalletAPI(this, this).processWallet(AppController.getInstance().userId);
    }

    @Override
    public void updateScreen (String response, String tag)
    {
        if (tag.compareTo(ApiUtil.TAG_WALLET) == 0)
        {
            try
            {
                Log.e("Wallet Response", response);
                JSONObject jsonObject = new JSONObject(response);
                AppController appController = AppController.getInstance();
                // isNull is true both for a missing key and for a JSON null, so an absent field
                // leaves the current singleton value or view text untouched.
                if (!jsonObject.isNull("ud_id"))
                {
                    appController.userId = jsonObject.getString("ud_id");
                }
                if (!jsonObject.isNull("ud_ref_by"))
                {
                    appController.refPerson = jsonObject.getString("ud_ref_by");
                }
                // Shown as the Account screen shows the balance: "$ " before the value received.
                if (!jsonObject.isNull("wallet_balance"))
                {
                    txtWalletAmt.setText("$ " + jsonObject.getString("wallet_balance"));
                }
                if (!jsonObject.isNull("total_amount"))
                {
                    txtTotalAmt.setText("$ " + jsonObject.getString("total_amount"));
                }
                if (!jsonObject.isNull("collected_amount"))
                {
                    txtCollectedAmt.setText("$ " + jsonObject.getString("collected_amount"));
                }
            }
            catch (Exception ex)
            {
                MessageUtil.ShowLongNotification(WalletActivity.this, ErrorUtil.GEN_ERROR);
            }
        }
    }
}
