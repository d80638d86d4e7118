/*
 * Holds the parsed wallet log reply: a success flag and a list of entries, each with amount, type,
 * release date and request date, all kept as strings exactly as sent.
 */
package com.pelmebex.mipl.supermangga.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson-mapped wallet log reply; the "wallet_log" array becomes walletBOList.
 */
public class WalletLogResponseBO implements Serializable {
    @SerializedName("success")
    private int success;
    /**
     * This is null when the reply has no "wallet_log" key, and an empty list when the array is
     * empty.
     */
    @SerializedName("wallet_log")
    private List<WalletBO> walletBOList;

    public int getSuccess() {
        return success;
    }

    public List<WalletBO> getWalletBOList() {
        return walletBOList;
    }

    /**
     * Dates and amounts are not parsed here, so any sorting, formatting or arithmetic is left to
     * the caller. The getters keep the underscores of the fields.
     */
    public static class WalletBO {
        @SerializedName("amount")
        private String amount;
        @SerializedName("type")
        private String type;
        @SerializedName("release_date")
        private String release_date;
        @SerializedName("request_date")
        private String request_date;

        public String getAmount() {
            return amount;
        }

        public String getType() {
            return type;
        }

        public String getRelease_date() {
            return release_date;
        }

        public String getRequest_date() {
            return request_date;
        }
    }
}
