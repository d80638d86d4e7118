/*
 * Chooses the first screen at launch, and otherwise offers the two entry buttons.
 */
package com.pelmebex.mipl.supermangga.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.pelmebex.mipl.supermangga.R;
import com.pelmebex.mipl.supermangga.Utility.SharedPreferencesUtil;

/**
 * Launcher: a signed-in member goes straight to the home tabs, anyone else chooses sign in or
 * sign up.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When read returns true, the tab screen is opened and setContentView is skipped, so the
        // entry layout is never inflated.
        if (new SharedPreferencesUtil().read(this)) {
            ActivityController.showTablayout(this);
            return;
        }
        setContentView(R.layout.activity_main);
    }

    /**
     * The View parameter is required by the layout's onClick binding.
     */
    public void clickSignIn(View view) {
        ActivityController.showSignIn(this);
    }

    public void clickSignUp(View view) {
        ActivityController.showSignUp(this);
    }
}
