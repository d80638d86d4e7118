/*
 * Lists the user's commissions and lets them ask for a payout of an amount. onCreate binds the
 * list and two buttons and requests the commission list. Every reply comes to updateScreen, which
 * picks a branch by the API tag. The release button opens an amount dialog whose submit stores the
 * amount in a field before sending the request. The status button opens the wallet log screen.
 * requestStatusCustomDialog binds two count views and requests the status counts that updateScreen
 * writes into them.
 */
package com.pelmebex.mipl.supermangga.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelmebex.mipl.supermangga.R;
import com.pelmebex.mipl.supermangga.Utility.ApiUtil;
import com.pelmebex.mipl.supermangga.Utility.ErrorUtil;
import com.pelmebex.mipl.supermangga.Utility.MessageUtil;
import com.pelmebex.mipl.supermangga.Utility.SharedPreferencesUtil;
import com.pelmebex.mipl.supermangga.Utility.UserInfoValidatorUtil;
import com.pelmebex.mipl.supermangga.adapter.CommissionAdapter;
import com.pelmebex.mipl.supermangga.api.CommissionAPI;
import com.pelmebex.mipl.supermangga.api.ReleaseRequestAPI;
import com.pelmebex.mipl.supermangga.api.RequestStatusAPI;
import com.pelmebex.mipl.supermangga.callback.NetworkCallback;
import com.pelmebex.mipl.supermangga.model.CommissionResponseBO;

import java.util.List;

import org.json.JSONObject;

public class CommissionActivity extends AppCompatActivity implements View.OnClickListener, NetworkCallback {

    RecyclerView recyclerViewCommission;
    List<CommissionResponseBO.CommissionBO> commissionResponseBOList;
    Button btnReleaseRequest, btnRequestStatus;
    /**
     * These two views are bound only inside requestStatusCustomDialog, and only the
     * TAG_REQUEST_STATUS branch writes to them.
     */
    TextView txtRequestPending, txtRequestAccepted;
    /**
     * Shared between the dialog and callReleaseRequestAPI. The submit handler sets it first, and
     * the call then reads it.
     */
    String amount = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission);
        recyclerViewCommission = (RecyclerView) findViewById(R.id.recyclerViewCommission);
        btnReleaseRequest = (Button) findViewById(R.id.btnReleaseRequest);
        btnRequestStatus = (Button) findViewById(R.id.btnRequestStatus);
        btnReleaseRequest.setOnClickListener(this);
        btnRequestStatus.setOnClickListener(this);
        callCommissionAPI();
    }

    private void callCommissionAPI() {
        CommissionAPI commissionAPI = new CommissionAPI(this, this);
        commissionAPI.processCommission(new SharedPreferencesUtil().getUserId(this));
    }

    private void callReleaseRequestAPI() {
        ReleaseRequestAPI releaseRequestAPI = new ReleaseRequestAPI(this, this);
        releaseRequestAPI.processReleaseRequest(new SharedPreferencesUtil().getUserId(this), amount);
    }

    private void callRequestStatusAPI() {
        RequestStatusAPI requestStatusAPI = new RequestStatusAPI(this, this);
        requestStatusAPI.processRequestStatus(new SharedPreferencesUtil().getUserId(this));
    }

    @Override
    public void onClick(View v) {
        // The click is dispatched on the view id; any other id does nothing.
        switch (v.getId()) {

            case R.id.btnReleaseRequest:
                releaseRequestCustomDialog();
                break;

            case R.id.btnRequestStatus:
                ActivityController.showWalletLog(this);
                break;
        }
    }

    private void setCommissionListAdapter() {
        // The adapter is attached only for a non-null, non-empty list. An empty reply leaves the
        // RecyclerView with no adapter.
        if (commissionResponseBOList != null && commissionResponseBOList.size() > 0) {
            CommissionAdapter commissionAdapter = new CommissionAdapter(this, commissionResponseBOList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            // A fresh manager is built each time, and the list starts at the first row.
            layoutManager.scrollToPosition(0);
            recyclerViewCommission.setAdapter(commissionAdapter);
            recyclerViewCommission.setHasFixedSize(true);
            recyclerViewCommission.setItemAnimator(new DefaultItemAnimator());
            recyclerViewCommission.setLayoutManager(layoutManager);
        }
    }

    private void releaseRequestCustomDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.release_request_dialog);
        final EditText edtAmount = (EditText) dialog.findViewById(R.id.edtAmount);
        Button btnSubmit = (Button) dialog.findViewById(R.id.btnReleaseRequest);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On an invalid amount the handler returns and the dialog stays open so the user
                // can correct it.
                if (!UserInfoValidatorUtil.validateAmount(edtAmount)) {
                    return;
                }
                amount = edtAmount.getText().toString();
                callReleaseRequestAPI();
                // The dialog closes as soon as the request is sent, so the outcome is shown later
                // as a toast from updateScreen.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void requestStatusCustomDialog(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.request_status_dialog);

        txtRequestPending = (TextView) dialog.findViewById(R.id.txtRequestPending);
        txtRequestAccepted = (TextView) dialog.findViewById(R.id.txtRequestAccepted);

        // The request goes out after both views are found, since the reply writes straight into
        // them.
        callRequestStatusAPI();

        dialog.show();
    }

    @Override
    public void updateScreen(String response, String apiTag) {

        if (apiTag.compareTo(ApiUtil.TAG_COMMISSION) == 0) {
            try {
                Log.e("Commission Response", response);
                Gson gson = new GsonBuilder().create();
                CommissionResponseBO commissionResponseBO = gson.fromJson(response, CommissionResponseBO.class);
                // The list is replaced and rebuilt only when success equals 1; other values keep
                // the previous list.
                if (commissionResponseBO.getSuccess() == 1) {
                    commissionResponseBOList = commissionResponseBO.getCommissionBOList();
                    setCommissionListAdapter();
                }
            } catch (Exception e) {
                MessageUtil.ShowLongNotification(this, ErrorUtil.GEN_ERROR);
            }
        }

        if (apiTag.compareTo(ApiUtil.TAG_RELEASE_REQUEST) == 0) {
            try {
                Log.e("Release Req Response", response);
                JSONObject jsonObject = new JSONObject(response);
                // A missing or null success key shows nothing. Success other than 1 shows the
                // server's msg only when one is present.
                if (!jsonObject.isNull("success")) {
                    if (jsonObject.getInt("success") == 1) {
                        Toast.makeText(this, "Request sent successfully", Toast.LENGTH_SHORT).show();
                    }else if(!jsonObject.isNull("msg")){
                        Toast.makeText(this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                MessageUtil.ShowLongNotification(this, ErrorUtil.GEN_ERROR);
            }
        }

        if (apiTag.compareTo(ApiUtil.TAG_REQUEST_STATUS) == 0) {
            try {
                Log.e("Req Status Response", response);
                JSONObject jsonObject = new JSONObject(response);
                // Each count is handled on its own. For example, {"req_pending_count":2} shows
                // "Request Pending : 2" and leaves the accepted text unchanged.
                if (!jsonObject.isNull("req_pending_count")) {
                    int req_pending_count = jsonObject.getInt("req_pending_count");
                    txtRequestPending.setText("Request Pending : "+req_pending_count);
                }
                if(!jsonObject.isNull("req_accepted_count")){
                    int req_accepted_count = jsonObject.getInt("req_accepted_count");
                    txtRequestAccepted.setText("Request Accepted : "+req_accepted_count);
                }

            } catch (Exception e) {
                MessageUtil.ShowLongNotification(this, ErrorUtil.GEN_ERROR);
            }
        }
    }
}
