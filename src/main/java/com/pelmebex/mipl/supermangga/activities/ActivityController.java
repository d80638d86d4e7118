/*
 * Static navigation helpers, each of which starts one screen through an explicit Intent built on
 * the given context. showMain and showTablayout also cast the context to Activity and finish it,
 * so both need an Activity as their context. The other helpers leave the caller on the back stack.
 */
package com.pelmebex.mipl.supermangga.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityController {

    public static void showMain(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK makes MainActivity the only activity in a fresh task,
        // so back cannot return to earlier screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    public static void showSignUp(Context context) {
        Intent intent = new Intent(context, SignUpActivity.class);
        context.startActivity(intent);
    }

    public static void showSignIn(Context context) {
        Intent intent = new Intent(context, SignInActivity.class);
        context.startActivity(intent);
    }

    public static void showAccount(Context context) {
        Intent intent = new Intent(context, AccountActivity.class);
        context.startActivity(intent);
    }

    /**
     * The genealogy entry opens TreeActivity.
     */
    public static void showGenealogy(Context context) {
        Intent intent = new Intent(context, TreeActivity.class);
        context.startActivity(intent);
    }

    public static void showCommission(Context context) {
        Intent intent = new Intent(context, CommissionActivity.class);
        context.startActivity(intent);
    }

    public static void showContactList(Context context) {
        Intent intent = new Intent(context, ContactListActivity.class);
        context.startActivity(intent);
    }
    /**
     * Unlike showMain, this keeps the existing task and only finishes the caller.
     */
    public static void showTablayout(Context context){
        Intent intent = new Intent(context, TablayoutActivity.class);
        context.startActivity(intent);
        ((Activity) context).finish();
    }
    public static void showRenew(Context context){
        Intent intent = new Intent(context, RenewActivity.class);
        context.startActivity(intent);
    }
    public static void showWallet(Context context){
        Intent intent = new Intent(context, WalletActivity.class);
        context.startActivity(intent);
    }
    public static void showWalletLog(Context context){
        Intent intent = new Intent(context, WalletLogActivity.class);
        context.startActivity(intent);
    }
}
