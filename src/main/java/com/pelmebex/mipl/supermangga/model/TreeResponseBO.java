/*
 * Gson model for a tree response: a parent id, a success flag and the list of direct children,
 * each child being a nested TreeBO that carries an id and a username.
 */
package com.pelmebex.mipl.supermangga.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TreeResponseBO implements Serializable {
    /**
     * parent_id is mapped to an int, so a non-numeric value in the JSON makes Gson fail.
     */
    @SerializedName("parent_id")
    private int parentID;
    @SerializedName("success")
    private int success;
    /**
     * Filled from the JSON key child, and stays null if that key is absent.
     */
    @SerializedName("child")
    private List<TreeBO> treeBOList;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public List<TreeBO> getTreeBOList() {
        return treeBOList;
    }

    public void setTreeBOList(List<TreeBO> treeBOList) {
        this.treeBOList = treeBOList;
    }

    public int getParentID() {
        return parentID;
    }

    public void setParentID(int parentID) {
        this.parentID = parentID;
    }

    public static class TreeBO {
        /**
         * Read from the JSON key ud_id, not uid.
         */
        @SerializedName("ud_id")
        private String uid;
        @SerializedName("username")
        private String username;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

    }
}
