/*
 * Shows and edits the signed-in user's profile, bank details, referral code and wallet balance.
 * onCreate binds the views, builds the camera helper and fires three requests. Every reply comes
 * back through updateScreen, which picks a branch by the API tag and fills the matching views.
 * clickSave checks name, email and phone, writes them into the cached QBUser, pushes it through
 * the QuickBlox helper and then posts the bank fields. For the photo, takeProfilePic starts the
 * permission check, permission and activity results are forwarded to cameraUtil, and
 * updateCameraPhoto shows and uploads the picture stored at cameraUtil's path.
 */
package com.pelmebex.mipl.supermangga.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.pelmebex.mipl.supermangga.R;
import com.pelmebex.mipl.supermangga.Utility.ApiUtil;
import com.pelmebex.mipl.supermangga.Utility.ErrorUtil;
import com.pelmebex.mipl.supermangga.Utility.MessageUtil;
import com.pelmebex.mipl.supermangga.Utility.SharedPreferencesUtil;
import com.pelmebex.mipl.supermangga.Utility.UserInfoValidatorUtil;
import com.pelmebex.mipl.supermangga.api.AddBankDetailsAPI;
import com.pelmebex.mipl.supermangga.api.GetBankDetailsAPI;
import com.pelmebex.mipl.supermangga.api.GetReferralCodeAPI;
import com.pelmebex.mipl.supermangga.api.WalletAPI;
import com.pelmebex.mipl.supermangga.base.AppController;
import com.pelmebex.mipl.supermangga.callback.NetworkCallback;
import com.pelmebex.mipl.supermangga.camera.CameraCallBack;
import com.pelmebex.mipl.supermangga.camera.CameraUtil;
import com.pelmebex.mipl.supermangga.model.BankDetailsResponseBO;
import com.pelmebex.mipl.supermangga.quickbloxchat.core.utils.SharedPrefsHelper;
import com.quickblox.users.model.QBUser;

import org.json.JSONObject;

public class AccountActivity extends BaseActivity implements CameraCallBack, NetworkCallback {

    EditText nameEdt, mailEdt, phoneEdt;
    ImageView profile_image;
    /**
     * The four bank views are filled by setBankDetails from the server, and callAddBankDetailsAPI
     * reads them back to send. The referral and wallet views are filled only by updateScreen.
     */
    TextView accountNoTxt, routingNoTxt, accountTypeTxt, bankNameTxt, referralNoTxt, referralCodeTxt, walletBalanceTxt;
    /**
     * Built in initCamera during onCreate. It must exist before any permission or activity result
     * arrives, because both are forwarded to it without a null check.
     */
    CameraUtil cameraUtil;
    Button btnShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // Views are bound before any request goes out, because every updateScreen branch writes
        // into them. Each reply is handled by its own tag branch, so the replies may arrive in any
        // order.
        initComponents();
        initCamera();
        callGetReferralCode();
        callGetWallet();
        callGetBankDetailsAPI();
    }

    private void callGetReferralCode() {
        GetReferralCodeAPI referralCodeAPI = new GetReferralCodeAPI(this, this);
        // The referral and wallet requests use AppController's userId, while both bank requests
        // read the id from SharedPreferencesUtil.
        referralCodeAPI.processGetReferralCode(AppController.getInstance().userId);
    }

    private void callGetWallet(){
        WalletAPI walletAPI = new WalletAPI(this, this);
        walletAPI.processWallet(AppController.getInstance().userId);
    }

    public void callAddBankDetailsAPI() {
        AddBankDetailsAPI addBankDetailsAPI = new AddBankDetailsAPI(this, this);
        // Sends the current text of the four bank views. Fields the user left alone are sent back
        // with the values loaded by callGetBankDetailsAPI.
        addBankDetailsAPI.processAddBankDetails(new SharedPreferencesUtil().getUserId(this), accountNoTxt.getText().toString(),
                routingNoTxt.getText().toString(), accountTypeTxt.getText().toString(), bankNameTxt.getText().toString());
    }

    public void callGetBankDetailsAPI() {
        GetBankDetailsAPI getBankDetailsAPI = new GetBankDetailsAPI(this, this);
        getBankDetailsAPI.processGetBankDetails(new SharedPreferencesUtil().getUserId(this));
    }

    private void initComponents() {
        nameEdt = (EditText) findViewById(R.id.etName);
        mailEdt = (EditText) findViewById(R.id.etEmail);
        phoneEdt = (EditText) findViewById(R.id.etPhoneNo);
        profile_image = (ImageView) findViewById(R.id.profile_image);

        accountNoTxt = (TextView) findViewById(R.id.accountNoEdt);
        routingNoTxt = (TextView) findViewById(R.id.routingNoEdt);
        accountTypeTxt = (TextView) findViewById(R.id.accountTypeEdt);
        bankNameTxt = (TextView) findViewById(R.id.bankNameEdt);
        referralNoTxt = (TextView) findViewById(R.id.referralNoTxt);
        referralCodeTxt = (TextView) findViewById(R.id.referralCodeTxt);
        walletBalanceTxt = (TextView) findViewById(R.id.walletBalanceTxt);
        btnShare = (Button) findViewById(R.id.btnShare);

        // The profile fields are filled from the QBUser cached in SharedPrefsHelper, not from a
        // network request. Its custom data holds the avatar URL.
        QBUser qbUser = SharedPrefsHelper.getInstance().getQbUser();
        nameEdt.setText(qbUser.getFullName());
        mailEdt.setText(qbUser.getEmail());
        phoneEdt.setText(qbUser.getPhone());
        referralNoTxt.setText(new SharedPreferencesUtil().getReferralNo(this));

        try {
            // Only non-empty custom data is treated as an image URL, with R.drawable.profile_image
            // as the placeholder. A null custom data throws on length() and ends in the empty
            // catch, so the default image stays.
            if (qbUser.getCustomData().length() > 0) {
                UrlImageViewHelper.setUrlDrawable(profile_image, qbUser.getCustomData(), R.drawable.profile_image);
            }
        } catch (Exception ex) {

        }
    }

    public void initCamera() {
        cameraUtil = new CameraUtil(this, this);
    }

    /**
     * Takes a View so it can serve as a click handler. It only asks cameraUtil to check the
     * permission; the photo arrives later through updateCameraPhoto.
     */
    public void takeProfilePic(View v) {
        cameraUtil.checkPermission();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        cameraUtil.processOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        cameraUtil.processRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void updateCameraPhoto() {
        // Decodes the file at the path cameraUtil recorded for the last capture. The same path is
        // then uploaded as the avatar for the cached user, whose id is turned into a string by
        // concatenation.
        Bitmap bitmap = BitmapFactory.decodeFile(cameraUtil.mCurrentPhotoPath);
        profile_image.setImageBitmap(bitmap);
        AppController.getInstance().getQuickBloxHelper().updateQuickbloxAvater(cameraUtil.mCurrentPhotoPath,
                this, "" + SharedPrefsHelper.getInstance().getQbUser().getId());
    }

    public void clickSave(View view) {
        // The validators run in order, and the first failure returns before anything is changed or
        // sent.
        if (!UserInfoValidatorUtil.validateName(nameEdt)) {
            return;
        }
        if (!UserInfoValidatorUtil.validateEmail(mailEdt)) {
            return;
        }
        if (!UserInfoValidatorUtil.validateMobile(phoneEdt)) {
            return;
        }
        // Changes the cached QBUser in place before pushing it. The bank request that follows is
        // sent whatever the outcome of the profile update.
        QBUser qbUser = SharedPrefsHelper.getInstance().getQbUser();
        qbUser.setFullName(nameEdt.getText().toString());
        qbUser.setEmail(mailEdt.getText().toString());
        qbUser.setPhone(phoneEdt.getText().toString());
        AppController.getInstance().getQuickBloxHelper().updateProfileInformation(qbUser, this);

        //bank details
        callAddBankDetailsAPI();
    }

    public void setBankDetails(BankDetailsResponseBO.BankDetailsBO bankDetailsBO) {
        accountNoTxt.setText(bankDetailsBO.getAccountNo());
        routingNoTxt.setText(bankDetailsBO.getRoutingNo());
        accountTypeTxt.setText(bankDetailsBO.getBankAccountType());
        bankNameTxt.setText(bankDetailsBO.getName());
    }

    @Override
    public void updateScreen(String response, String apiTag) {

        // A compareTo result of 0 means the tag strings are equal. Each branch has its own try, so
        // a bad reply shows the general error toast for that request alone.
        if (apiTag.compareTo(ApiUtil.TAG_REFERRAL_CODE) == 0) {

            try {
                Log.e("Ref Code Response", response);

                JSONObject jsonObject = new JSONObject(response);
                // isNull is true when the key is missing or holds JSON null, and in both cases the
                // view keeps its old text.
                if (!jsonObject.isNull("ref_code")) {
                    referralCodeTxt.setText(jsonObject.getString("ref_code"));
                }

            } catch (Exception e) {
                MessageUtil.ShowLongNotification(this, ErrorUtil.GEN_ERROR);
            }
        }

        if (apiTag.compareTo(ApiUtil.TAG_WALLET) == 0) {
            try {
                Log.e("Wallet Response", response);
                JSONObject jsonObject = new JSONObject(response);
                if (!jsonObject.isNull("wallet_balance")) {
                    // A balance of "12.50" is shown as "$ 12.50"; the string is used as it
                    // arrives, with no number formatting.
                    walletBalanceTxt.setText("$ "+jsonObject.getString("wallet_balance"));
                }
            }catch (Exception e) {
                MessageUtil.ShowLongNotification(this, ErrorUtil.GEN_ERROR);
            }
        }

        if (apiTag.compareTo(ApiUtil.TAG_ADD_BANK_DETAILS) == 0) {
            try {
                Log.e("Add bank Response", response);
                JSONObject jsonObject = new JSONObject(response);
                if (!jsonObject.isNull("msg")) {
                    MessageUtil.ShowShortNotification(this, jsonObject.getString("msg"));
                }
            } catch (Exception e) {
                MessageUtil.ShowLongNotification(this, ErrorUtil.GEN_ERROR);
            }
        }

        if (apiTag.compareTo(ApiUtil.TAG_GET_BANK_DETAILS) == 0) {
            try {
                Log.e("Get bank Response", response);
                Gson gson = new GsonBuilder().create();
                BankDetailsResponseBO bankDetailsResponseBO = gson.fromJson(response, BankDetailsResponseBO.class);
                // The bank views are filled only when success equals 1. Any other value leaves
                // them as they were, with no message shown.
                if (bankDetailsResponseBO.getSuccess() == 1) {
                    setBankDetails(bankDetailsResponseBO.getBankDetailsBO());
                }

            } catch (Exception e) {
                MessageUtil.ShowLongNotification(this, ErrorUtil.GEN_ERROR);
            }
        }
    }

    public void shareTextUrl(View view) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        share.putExtra(Intent.EXTRA_SUBJECT, "Super Mango");
        // Uses whatever the referral view shows at that moment. If the referral reply has not
        // arrived yet, that is the layout's initial text.
        share.putExtra(Intent.EXTRA_TEXT, "Just download the Mango app with my referral code "+referralCodeTxt.getText().toString());

        startActivity(Intent.createChooser(share, "Super Mango Invitation"));
    }
}
