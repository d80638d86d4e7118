/*
 * Walks the referral tree one level at a time. Each TreeNodeAPI request fetches the children of
 * one user id, and updateScreen replaces treeBOList and rebuilds the ListView from it. onCreate
 * starts at the signed-in user's id from AppController, and a tap requests the tapped member's
 * uid. Row positions match list indices because the adapter is always built from the current
 * treeBOList in order.
 */
package com.pelmebex.mipl.supermangga.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelmebex.mipl.supermangga.R;
import com.pelmebex.mipl.supermangga.Utility.ApiUtil;
import com.pelmebex.mipl.supermangga.Utility.ErrorUtil;
import com.pelmebex.mipl.supermangga.Utility.MessageUtil;
import com.pelmebex.mipl.supermangga.api.TreeNodeAPI;
import com.pelmebex.mipl.supermangga.base.AppController;
import com.pelmebex.mipl.supermangga.callback.NetworkCallback;
import com.pelmebex.mipl.supermangga.model.TreeResponseBO;

import java.util.ArrayList;
import java.util.List;

/**
 * Genealogy: lists the members whom the signed-in member referred; tapping one lists that
 * member's referrals in the same way.
 */
public class TreeActivity extends AppCompatActivity implements NetworkCallback, AdapterView.OnItemClickListener {
    ListView listTree;
    /**
     * Replaced, not refilled, on each successful reply; onItemClick reads it by row position.
     */
    List<TreeResponseBO.TreeBO> treeBOList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tree);
        listTree = (ListView) findViewById(R.id.listTree);
        listTree.setOnItemClickListener(this);
        callTreeNodeAPI(AppController.getInstance().userId);
    }

    private void callTreeNodeAPI(String userId) {
        TreeNodeAPI treeNodeAPI = new TreeNodeAPI(this, this);
        treeNodeAPI.processTreeNode(userId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The new level replaces the one shown, and earlier levels are not kept.
        callTreeNodeAPI(treeBOList.get(position).getUid());
    }

    private void setTreeListAdapter() {
        List<String> names = new ArrayList<>();
        for (TreeResponseBO.TreeBO treeBO : treeBOList) {
            names.add(treeBO.getUsername());
        }
        // A new adapter each time, over a names list built in the same order as treeBOList.
        listTree.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void updateScreen(String response, String tag) {
        if (tag.compareTo(ApiUtil.TAG_TREE_NODE) == 0) {
            try {
                Log.e("Tree Node Response", response);
                Gson gson = new GsonBuilder().create();
                TreeResponseBO treeResponseBO = gson.fromJson(response, TreeResponseBO.class);
                // Any success value other than 1 leaves the current level on screen.
                if (treeResponseBO.getSuccess() == 1) {
                    // A node without "child" has no referrals: an empty list.
                    treeBOList = treeResponseBO.getTreeBOList() != null
                            ? treeResponseBO.getTreeBOList() : new ArrayList<TreeResponseBO.TreeBO>();
                    setTreeListAdapter();
                }
            } catch (Exception e) {
                // An empty body, which Gson turns into null, or JSON of another shape ends here,
                // and the current list stays.
                MessageUtil.ShowLongNotification(this, ErrorUtil.GEN_ERROR);
            }
        }
    }
}
