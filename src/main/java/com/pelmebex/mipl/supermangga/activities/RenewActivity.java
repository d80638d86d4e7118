/*
 * Runs one PayPal renewal through PaypalHelper. The service starts in onCreate and stops in
 * onDestroy. The button starts a payment, and the payment screen's result returns through
 * onActivityResult to the helper.
 */
package com.pelmebex.mipl.supermangga.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.pelmebex.mipl.supermangga.R;
import com.pelmebex.mipl.supermangga.paypal.PaypalBOGenerator;
import com.pelmebex.mipl.supermangga.paypal.PaypalHelper;

/**
 * Renews the subscription with a PayPal payment; PaypalHelper sends it to the server.
 */
public class RenewActivity extends AppCompatActivity {
    PaypalHelper paypalHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew);
        paypalHelper = new PaypalHelper(this);
        paypalHelper.startPaypalService();
    }

    public void clickRenew(View view) {
        // Each tap builds a fresh payment from PaypalBOGenerator and marks it with the RENEW flag.
        paypalHelper.startPaypalProcessing(PaypalBOGenerator.getPaypalBO(), PaypalHelper.RENEW);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on unfiltered; picking out the payment result is left to
        // processAfterPayment.
        paypalHelper.processAfterPayment(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Stopped before super.onDestroy, pairing with the start in onCreate.
        paypalHelper.stopPaypalService();
        super.onDestroy();
    }
}
