package com.pelmebex.mipl.supermangga.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * Common parent of the sign-in, sign-up and account screens.
 */
public class BaseActivity extends AppCompatActivity {
}
