/*
 * Lists downloaded issues with the disk space each issue's folder takes under a root directory,
 * and lets the user open or delete an issue from a per-row popup. The constructor lists the root's
 * subfolders once, loads the downloaded issues from IssueManager and registers for its events.
 * refreshStorage then measures each visible subfolder and matches folder names to issue ids,
 * storing a size string on each issue and showing the total. View and delete taps store the row's
 * issue in selectedIssue for the later delete confirmation, and a reported deletion reloads and
 * re-measures before the list redraws.
 */
package com.garrotor.amreader.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrotor.amreader.HomeActivity;
import com.garrotor.amreader.model.FolderSize;
import com.garrotor.amreader.util.DialogHelper;
import com.garrotor.amreader.util.ResourceUtils;
import com.garrotor.amreader.util.StorageHelper;
import com.garrotor.android.core.manager.IssueManager;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.serviceAPI.ServiceResult;
import com.ziffdavis.pcmag.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ManageStorageAdapter extends BaseAdapter
        implements View.OnClickListener, PopupMenu.OnMenuItemClickListener, DialogHelper.ConfirmListener, IssueManager.IssueListener {

    private static final String logTag = ManageStorageAdapter.class.getSimpleName();

    /**
     * Caches a row's views and the issue the row currently shows; it is set as the tag of the row
     * and of each clickable child so onClick can recover the row.
     */
    public class StorageViewHolder {
        public TextView folderName;
        public TextView folderSize;
        public ImageButton menuButton;
        public LinearLayout popupMenu;
        public CardView popupLayout;

        private Button viewButton;
        private Button deleteButton;

        public Issue issue;
    }


    private RelativeLayout emptyLayout;
    private LinearLayout listLayout;

    /**
     * allIssues comes from IssueManager, and computeIssueStorage rebuilds displayedIssues from it
     * in the same order and length. getCount and getView rely on that, since one counts the first
     * list and the other indexes the second.
     */
    private ArrayList<Issue> allIssues;
    private ArrayList<FolderSize> folderSizes;
    private ArrayList<Issue> displayedIssues;
    StorageHelper storageHelper;
    IssueManager issueManager;


    private TextView sizeText;
    private Context context;
    private Issue selectedIssue;

    /**
     * Listed once in the constructor; later refreshes re-measure these folders but do not pick up
     * new ones.
     */
    private List<File> folders;

    double totalSize;

    public ManageStorageAdapter(Context context, String path, TextView text, LinearLayout list, RelativeLayout empty) {
        this.context = context;
        sizeText = text;
        listLayout = list;
        emptyLayout = empty;

        folders = listFolders(new File(path));
        displayedIssues = new ArrayList<>();
        folderSizes = new ArrayList<>();
        allIssues = new ArrayList<>();

        issueManager = IssueManager.getInstance(this.context);
        issueManager.registerListener(this);
        // issueManager has to be set first, since loadIssues returns an empty list without it, and
        // allIssues has to be loaded before refreshStorage walks it.
        allIssues = loadIssues();

        storageHelper = new StorageHelper(context);
        refreshStorage();
        listLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Rebuilds folderSizes and displayedIssues from scratch so repeated calls add no duplicates,
     * then writes the total with two decimals; Locale.US keeps a dot as the separator, so 3.5
     * becomes "3.50 MB".
     */
    private void refreshStorage() {
        totalSize = 0;
        folderSizes = new ArrayList<>();
        displayedIssues = new ArrayList<>();

        for (int i = 0; i < folders.size(); i++) {
            // Hidden subfolders (on Android, names starting with a dot) are left out of the
            // measurement.
            if (folders.get(i).isDirectory() && !folders.get(i).isHidden()) {
                FolderSize folderSize = new FolderSize(folders.get(i).getName(), folderSize(folders.get(i)));

                folderSizes.add(folderSize);
            }
        }

        totalSize = computeIssueStorage();
        sizeText.setText(String.format(Locale.US, "%.2f MB", totalSize));
        Log.d(logTag, "calculateStorage: " + String.format(Locale.US, "%.2f MB", totalSize));
    }

    /**
     * Adds up file lengths recursively through subfolders; a directory that does not exist counts
     * as 0 bytes.
     */
    private long folderSize(File directory) {
        long length = 0;

        if (directory.exists()) {
            File[] listFiles = directory.listFiles();

            for (int i = 0; i < listFiles.length; i++) {
                if (listFiles[i].isDirectory()) {
                    length += folderSize(listFiles[i]);
                } else {
                    length += listFiles[i].length();
                }
            }
        }

        return length;
    }

    /**
     * Returns only the direct subdirectories of the given directory, and an empty list when it is
     * null or listFiles returns null.
     */
    private List<File> listFolders(File parentDirectory) {
        ArrayList<File> directories = new ArrayList<>();
        File[] files;

        if (parentDirectory != null) {
            if ((files = parentDirectory.listFiles()) != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        directories.add(file);
                    }
                }
            }
        }

        return directories;
    }

    // Stores each issue's folder size in MB on the issue and returns the total in MB
    private double computeIssueStorage() {
        // Bytes per megabyte, 1024 × 1024; a 3145728-byte folder gives 3.00.
        double SIZE_CONSTANT = 1048576;
        boolean found = false;
        double size = 0;

        // Every issue is appended to displayedIssues whatever its size, and any issue with no
        // matching folder gets "0", which getView shows as unused.
        for (int i = 0; i < allIssues.size(); i++) {
            Issue issue = allIssues.get(i);
            found = false;

            for (int j = 0; j < folderSizes.size(); j++) {
                FolderSize folderSize = folderSizes.get(j);
                // The issue id is used as a regular expression that must match the whole folder
                // name, so id "123" matches folder "123" but not "1234".
                if (folderSize.getName().matches(issue.getIssueId())) {
                    found = true;
                    size += folderSize.getSize();

                    // An empty folder gets "0". A nonempty but tiny folder, such as one of 1024
                    // bytes, formats as "0.00", which is not "0", so its row still shows a size
                    // and menu.
                    if (folderSize.getSize() != 0) {
                        String formatSize = String.format(Locale.US, "%.2f", (folderSize.getSize() / SIZE_CONSTANT));
                        Log.d(logTag, "getIssueStorage US: " + formatSize);

                        issue.setStorageSize(formatSize);
                        found = true;
                    } else {
                        issue.setStorageSize("0");
                    }
                }
            }

            if (!found) {
                issue.setStorageSize("0");
            }

            displayedIssues.add(issue);
        }

        return (size / SIZE_CONSTANT);
    }

    @Override
    public int getCount() {
        return allIssues.size();
    }

    /**
     * Returns the position, not an Issue; rows get their issue through the view holder instead.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final StorageViewHolder viewHolder;
        // Only a fresh row is inflated and looked up; a recycled row reuses the holder kept in its
        // tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_manage_storage, null);

            viewHolder = new StorageViewHolder();

            viewHolder.folderName = (TextView) convertView.findViewById(R.id.folderName);
            viewHolder.folderSize = (TextView) convertView.findViewById(R.id.folderSize);
            viewHolder.popupMenu = (LinearLayout) convertView.findViewById(R.id.llMenuPopup);
            viewHolder.popupLayout = (CardView) convertView.findViewById(R.id.layout_popup_operations);
            viewHolder.menuButton = (ImageButton) convertView.findViewById(R.id.btnMenuPopup);
            viewHolder.viewButton = (Button) convertView.findViewById(R.id.btn_view);
            viewHolder.deleteButton = (Button) convertView.findViewById(R.id.btn_delete);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (StorageViewHolder) convertView.getTag();
        }

        viewHolder.folderName.setText(displayedIssues.get(position).getTitle());
        viewHolder.issue = displayedIssues.get(position);

        // A size of "0" marks an issue without stored data: the row shows the unused text in a
        // translucent color and hides its menu, so the issue can't be opened or deleted from here.
        if (displayedIssues.get(position).getStorageSize().equals("0")) {
            viewHolder.folderSize.setText(ResourceUtils.getStringByName(context, "UnusedText", "string"));
            viewHolder.popupMenu.setVisibility(View.GONE);
            viewHolder.folderSize.setTextColor(context.getResources().getColor(R.color.black_translucent));
        } else {
            viewHolder.folderSize.setText(String.format("%s MB", displayedIssues.get(position).getStorageSize()));
            viewHolder.folderSize.setTextColor(context.getResources().getColor(R.color.black));

            viewHolder.popupMenu.setVisibility(View.VISIBLE);
            // Each clickable view is tagged with the holder, whose issue field is reassigned on
            // every bind, so a tap acts on the issue the row shows now.
            viewHolder.popupMenu.setTag(viewHolder);
            viewHolder.popupMenu.setOnClickListener(this);

            viewHolder.menuButton.setOnClickListener(this);
            viewHolder.menuButton.setTag(viewHolder);

            viewHolder.viewButton.setOnClickListener(this);
            viewHolder.viewButton.setTag(viewHolder);

            viewHolder.deleteButton.setOnClickListener(this);
            viewHolder.deleteButton.setTag(viewHolder);
        }

        // Any touch on the row hides its open popup; returning false lets the touch go on to
        // normal click handling.
        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hidePopup(viewHolder.popupLayout);
                return false;
            }
        });

        return convertView;
    }

    /**
     * Dispatches by view id. The menu area or button opens the row's popup, View closes it and
     * opens the issue in HomeActivity, and Delete closes it and asks for confirmation, keeping the
     * issue in selectedIssue for onConfirmed. The cast needs the adapter's context to be a
     * HomeActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llMenuPopup:
            case R.id.btnMenuPopup:
                StorageViewHolder holder = (StorageViewHolder) v.getTag();
                showPopup(holder.popupLayout);
                break;

            case R.id.btn_view:
                StorageViewHolder viewHolder = (StorageViewHolder) v.getTag();
                selectedIssue = viewHolder.issue;
                viewHolder.popupLayout.setVisibility(View.INVISIBLE);
                ((HomeActivity) context).openIssue(selectedIssue, selectedIssue.getProductId());
                break;

            case R.id.btn_delete:
                StorageViewHolder deleteHolder = (StorageViewHolder) v.getTag();
                selectedIssue = deleteHolder.issue;

                deleteHolder.popupLayout.setVisibility(View.INVISIBLE);
                DialogHelper.showDeleteDialog(context, this, selectedIssue.getTitle());
                break;
        }

    }

    /**
     * Acts on the issue last stored in selectedIssue and returns true only for the two handled
     * items.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.menu_view:
                ((HomeActivity) context).openIssue(selectedIssue, selectedIssue.getProductId());
                result = true;
                break;
            case R.id.menu_delete:
                DialogHelper.showDeleteDialog(context, this, selectedIssue.getTitle());
                result = true;
                break;
        }
        return result;
    }

    /**
     * Starts the deletion of the stored issue and shows the empty layout; onIssueDeleted shows the
     * list and hides the empty layout again once the manager reports the deletion.
     */
    @Override
    public void onConfirmed() {
        issueManager.deleteIssue(selectedIssue.getIssueId());
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void showPopup(View view) {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_show_popup));
    }

    private void hidePopup(View view) {
        // Only a visible popup is hidden, so touches on rows with a closed popup do not replay the
        // hide animation.
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.INVISIBLE);
            view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_hide_popup));
        }
    }

    private ArrayList<Issue> loadIssues() {
        ArrayList<Issue> issues = new ArrayList<>();
        if (issueManager != null) {
            issues = issueManager.getDownloadedIssues();
        }

        return issues;
    }

    @Override
    public void onRequestFailed(ServiceResult result, String errorMessage) {

    }

    @Override
    public void onIssueDeleted(String issueName) {
        // Issues are reloaded and re-measured before notifyDataSetChanged so the redrawn rows read
        // the new lists.
        allIssues = loadIssues();
        refreshStorage();
        notifyDataSetChanged();
        listLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onIssueError(String error) {

    }

    @Override
    public void onDownloadCompleted(String issueName) {

    }

    @Override
    public void onDownloadProgress(String issueName, int progress, int total, boolean finished) {

    }

    @Override
    public void onDownloadCancelled(String issueName) {

    }

}
