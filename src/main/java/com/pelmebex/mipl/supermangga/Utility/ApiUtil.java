/*
 * Supplies the request addresses, action names and form field keys used to talk to one web
 * service. Each BASE_ address is the base URL with an action query appended, each TAG_ string
 * repeats that action value alone, and the PARAM_ strings are the keys for request fields. All
 * fields are public, static and not final, so any caller can reassign them for the whole process.
 */
package com.pelmebex.mipl.supermangga.Utility;

public class ApiUtil {

    /**
     * Ends with '?', so each action below is the first query parameter. The BASE_ fields copy this
     * value once at class load; reassigning BASEURL later leaves them on the old address. The system
     * property supermangga.baseurl, where set, replaces the default address.
     */
    public static String BASEURL = System.getProperty("supermangga.baseurl", "https://api.example/WebService/serviceCase.php?");


    /**
     * These are built by plain concatenation onto BASEURL, which already ends in '?', so
     * BASE_SIGNIN is the base followed directly by action=signIn. A base set through the system
     * property must end the same way for these addresses to form a query.
     */
    public static String BASE_SIGNIN = BASEURL + "action=signIn";
    public static String BASE_SIGNUP = BASEURL + "action=signUp";
    public static String BASE_FORGOTPASSWORD = BASEURL + "action=forgetPass";
    public static String BASE_GET_COUNTRY_LIST = BASEURL + "action=getCountry";
    public static String BASE_SUBSCRIPTION = BASEURL + "action=subscription";
    public static String BASE_SUBSCRIPTION_EPIN = BASEURL + "action=subscriptionEpin";
    public static String BASE_SMS_REQUEST = BASEURL + "action=smsRequest";
    public static String BASE_GET_INVITED_CONTACT_LIST = BASEURL + "action=listInviteUser";
    public static String BASE_GENEAOLOGY_USER = BASEURL + "action=unilevel";
    public static String BASE_PUSH_NOTIFICATION = BASEURL + "action=pushNotification";
    public static String BASE_COMMISSION = BASEURL + "action=listCommision";
    public static String BASE_RELEASE_REQUEST = BASEURL + "action=releaseRequest";
    public static String BASE_REQUEST_STATUS = BASEURL + "action=walletLog";
    public static String BASE_REFERRAL_CODE = BASEURL + "action=getRefCode";
    public static String BASE_WALLET = BASEURL + "action=getWallet";
    public static String BASE_RENEW_PACKAGE = BASEURL + "action=renewProduct";
    public static String BASE_RENEW_DATE = BASEURL + "action=renewDate";
    public static String BASE_TREE_NODE = BASEURL + "action=treeNode";
    public static String BASE_ADD_BANK_DETAILS = BASEURL + "action=addBank";
    public static String BASE_UPDATE_BANK_DETAILS = BASEURL + "action=updateBank";
    public static String BASE_GET_BANK_DETAILS = BASEURL + "action=bankDetails";
    public static String BASE_SAVE_CALL_LOG = BASEURL + "action=savecall";
    public static String BASE_GET_CALL_LOG = BASEURL + "action=call_log";

    /**
     * Built the same way as the addresses above, ending in action=walletLogHistory.
     */
    public static String BASE_WALLET_LOG_HISTORY = BASEURL + "action=walletLogHistory";



    /**
     * Each TAG_ value equals the action value in the BASE_ address with the same suffix:
     * TAG_SIGNIN is signIn and BASE_SIGNIN ends in action=signIn. Renaming an action means
     * changing both fields.
     */
    public static String TAG_SIGNIN = "signIn";
    public static String TAG_SIGNUP = "signUp";
    public static String TAG_FORGOTPASSWORD = "forgetPass";
    public static String TAG_GET_COUNTRY_LIST = "getCountry";
    public static String TAG_SUBSCRIPTION = "subscription";
    public static String TAG_SUBSCRIPTION_EPIN = "subscriptionEpin";
    public static String TAG_SMS_REQUEST = "smsRequest";
    public static String TAG_GET_INVITED_CONTACT_LIST = "listInviteUser";
    public static String TAG_GENEAOLOGY_USER = "unilevel";
    public static String TAG_PUSH_NOTIFICATION = "pushNotification";
    public static String TAG_COMMISSION = "listCommision";
    public static String TAG_RELEASE_REQUEST = "releaseRequest";
    public static String TAG_REQUEST_STATUS = "walletLog";
    public static String TAG_REFERRAL_CODE = "getRefCode";
    public static String TAG_WALLET = "getWallet";
    public static String TAG_RENEW_PACKAGE = "renewProduct";
    public static String TAG_RENEW_DATE = "renewDate";
    public static String TAG_TREE_NODE = "treeNode";
    public static String TAG_ADD_BANK_DETAILS = "addBank";
    public static String TAG_UPDATE_BANK_DETAILS = "updateBank";
    public static String TAG_GET_BANK_DETAILS = "bankDetails";
    public static String TAG_SAVE_CALL_LOG = "savecall";
    public static String TAG_GET_CALL_LOG = "call_log";
    public static String TAG_WALLET_LOG_HISTORY = "walletLogHistory";



    /**
     * Request field keys. The user id travels under ud_id, while PARAM_QB_USER_ID below uses the
     * different key userid.
     */
    public static String PARAM_USER_ID = "ud_id";
    public static String PARAM_USER_NAME = "username";
    public static String PARAM_EMAIL = "email";
    public static String PARAM_PASSWORD = "password";
    public static String PARAM_COUNTRY = "country";
    public static String PARAM_PHONE_NO = "mobile";
    public static String PARAM_REFERRAL_NO = "ref_code";
    public static String PARAM_TRANSACTION_STATUS = "transaction_status";
    public static String PARAM_TRANSACTION_ID = "transaction_id";
    public static String PARAM_PAY_TYPE = "pay_type";
    public static String PARAM_CONTACT_NAME = "name";
    /**
     * Same key, mobile, as PARAM_PHONE_NO, so the two names map to one request field.
     */
    public static String PARAM_CONTACT_NUMBER = "mobile";
    public static String PARAM_DEVICE_ID = "device_id";
    public static String PARAM_DEVICE_TYPE = "device_type";
    public static String PARAM_FIREBASE_ID = "firebase_id";
    public static String PARAM_EPIN = "epin";
    public static String PARAM_MESSAGE = "message";

    /**
     * Keys for the other party's id, an amount and a type field.
     */
    public static String PARAM_OPPONENTID = "opponentId";
    public static String PARAM_AMOUNT = "amount";
    public static String PARAM_TYPE = "type";

    public static String PARAM_QB_USER_ID = "userid";
    public static String PARAM_ACCOUNT_NO = "account_no";
    public static String PARAM_ROUTING_NO = "routing_no";
    public static String PARAM_BANK_ACCOUNT_TYPE = "bank_account_type";
    /**
     * Same key, name, as PARAM_CONTACT_NAME.
     */
    public static String PARAM_BANK_NAME = "name";

    public static String PARAM_START_TIME = "";
    public static String PARAM_END_TIME = "";

    /**
     * Six opponent name keys: one without a number and five numbered 1 to 5.
     */
    public static String PARAM_OPPONENT_NAME = "opponent_name";
    public static String PARAM_OPPONENT_NAME1 = "opponent_name1";
    public static String PARAM_OPPONENT_NAME2 = "opponent_name2";
    public static String PARAM_OPPONENT_NAME3 = "opponent_name3";
    public static String PARAM_OPPONENT_NAME4 = "opponent_name4";
    public static String PARAM_OPPONENT_NAME5 = "opponent_name5";

    /**
     * Incoming and outgoing call types are sent under separate keys, and the duration under
     * call_duration.
     */
    public static String PARAM_INCOMING_CALL_TYPE = "incoming_call_type";
    public static String PARAM_OUTGOING_CALL_TYPE = "outgoing_call_type";

    public static String PARAM_CALL_DURATION = "call_duration";

}
