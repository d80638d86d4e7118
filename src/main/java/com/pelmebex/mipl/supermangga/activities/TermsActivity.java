/*
 * Inflates one layout and does nothing else; it keeps no state and makes no requests, so it can be
 * opened and closed freely.
 */
package com.pelmebex.mipl.supermangga.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelmebex.mipl.supermangga.R;

/**
 * Shows the subscription terms (R.string.terms_text).
 */
public class TermsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
    }
}
