/*
 * Holds the parsed commission reply: a success flag and a list of commission entries, each with an
 * id, a type and an amount, all kept as strings. Gson fills it from the keys shown, and the
 * setters let code change entries afterwards.
 */
package com.pelmebex.mipl.supermangga.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson-mapped commission reply; the "commission_list" array becomes commissionBOList.
 */
public class CommissionResponseBO implements Serializable {
    @SerializedName("success")
    private int success;
    /**
     * This is null when the reply has no "commission_list" key; an empty JSON array gives an empty
     * list.
     */
    @SerializedName("commission_list")
    private List<CommissionBO> commissionBOList;

    public int getSuccess() {
        return success;
    }

    public List<CommissionBO> getCommissionBOList() {
        return commissionBOList;
    }

    public static class CommissionBO {
        @SerializedName("id")
        private String id;
        @SerializedName("commission_type")
        private String commissionType;
        /**
         * The amount stays the string the service sent, so a caller must parse it before any
         * arithmetic, for example "12.50" to 12.5.
         */
        @SerializedName("commission_amount")
        private String commissionAmount;

        public void setId(String id) {
            this.id = id;
        }

        public String getCommissionType() {
            return commissionType;
        }

        public void setCommissionType(String commissionType) {
            this.commissionType = commissionType;
        }

        public String getCommissionAmount() {
            return commissionAmount;
        }

        public void setCommissionAmount(String commissionAmount) {
            this.commissionAmount = commissionAmount;
        }
    }
}
