/*
 * Stores the login flag and user details in the private preference file MyPref. Every method opens
 * that file itself and writes with commit, which blocks until the write finishes. As a result, one
 * instance can be used with any Context, and calls need no set order.
 */
package com.pelmebex.mipl.supermangga.Utility;

import android.content.Context;
import android.content.SharedPreferences;

@SuppressWarnings("ALL")
public class SharedPreferencesUtil {

    /**
     * Overwritten by each method before use; no method relies on a value left by an earlier call.
     */
    private SharedPreferences sp;

    /**
     * Returns false until write has stored a login value.
     */
    public boolean read(Context context) {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        return sp.getBoolean("login", false);
    }

    /**
     * putBoolean unboxes b, so b must not be null.
     */
    public void write(Context context, Boolean b) {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("login", b);
        editor.commit();
    }

    //clearing sharedpreferences
    public void clear(Context context) {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("userId", "");
        editor.putString("username", "");
        editor.putString("password", "");
        editor.putBoolean("login", false);
        editor.clear();
        editor.commit();
    }

    /**
     * Writes username and password in one commit. The username key is the same one that
     * setUsername and getUsername use.
     */
    public void setQBUserDetails(String username, String pwd, Context context) {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("username", username);
        editor.putString("password", pwd);
        editor.commit();
    }

    public void setUsername(String username, Context context) {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("username", username);
        editor.commit();
    }

    public void setUserId(String userId, Context context) {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("userId", userId);
        editor.commit();
    }

    /**
     * Returns an empty string when no user id has been stored.
     */
    public String getUserId(Context context) {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        return sp.getString("userId", "");
    }

    public void setReferralNo(String referralNo, Context context) {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("referralNo", referralNo);
        editor.commit();
    }

    public String getReferralNo(Context context) {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        return sp.getString("referralNo", "");
    }

    public String getUsername(Context context) {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        return sp.getString("username", "");
    }

    public String getPassword(Context context) {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        return sp.getString("password", "");
    }

    /**
     * Stores the renew date text unchanged; no parsing happens here.
     */
    public void setActualRenewDate(String renewDate, Context context) {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("actualRenewDate", renewDate);
        editor.commit();
    }

    public String getActualRenewDate(Context context) {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        return sp.getString("actualRenewDate", "");
    }

    public void setServiceStatus(int serviceStatus, Context context) {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("serviceStatus", serviceStatus);
        editor.commit();
    }

    /**
     * Returns 0 when no status has been stored, or after clear.
     */
    public int getServiceStatus(Context context) {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        return sp.getInt("serviceStatus", 0);
    }
}
