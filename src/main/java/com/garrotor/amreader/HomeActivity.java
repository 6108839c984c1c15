/*
 * Lists the downloaded issues found in the issue manager's folder and opens one as a PDF in the
 * web viewer. onCreate reads the folder path once and keeps it. openIssue builds every PDF path
 * from that value, so it relies on onCreate having run.
 */
package com.garrotor.amreader;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrotor.amreader.activity.WebViewActivity;
import com.garrotor.amreader.adapter.ManageStorageAdapter;
import com.garrotor.android.core.manager.IssueManager;
import com.garrotor.android.core.model.Issue;
import com.ziffdavis.pcmag.R;

import java.io.File;

/**
 * The storage screen: the downloaded issues with the disk space each uses.
 */
public class HomeActivity extends ActionBarActivity {
    private String issuesPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        issuesPath = IssueManager.getInstance(this).getIssuesFolder().getAbsolutePath();
        // The adapter receives the total-size label, the list container and the empty-state
        // layout, so it can update all three itself when the issues change.
        ManageStorageAdapter adapter = new ManageStorageAdapter(this, issuesPath,
                (TextView) findViewById(R.id.tv_total_size),
                (LinearLayout) findViewById(R.id.ll_issue_list),
                (RelativeLayout) findViewById(R.id.rl_empty));
        ((ListView) findViewById(R.id.lv_issues)).setAdapter(adapter);
    }

    /** Opens the issue's PDF in the viewer. */
    public void openIssue(Issue issue, String productId) {
        Intent intent = new Intent(this, WebViewActivity.class);
        // Each PDF sits in a folder named by the issue id and has that id as its file name. Issue
        // "i2" under .../files/issues gives .../files/issues/i2/i2.pdf.
        intent.putExtra("url", issuesPath + File.separator + issue.getIssueId() + File.separator + issue.getIssueId() + ".pdf");
        startActivity(intent);
    }
}
