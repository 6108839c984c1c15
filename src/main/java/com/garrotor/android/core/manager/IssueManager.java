/*
 * Keeps one manager per application context. It reads the issue list from a JSON file in the app's
 * private files and deletes issues on a background thread. Deletion removes the issue's folder
 * first, then rewrites the list without that issue. Registered listeners hear the result on the
 * main thread, and the list of listeners is iterated there through a copy.
 */
package com.garrotor.android.core.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.serviceAPI.ServiceResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the downloaded issues: each in a folder named by its issueId under the issues folder, all
 * listed in issues.json there (an array of objects with issueId, title and productId).
 */
public class IssueManager {

    public interface IssueListener {
        void onRequestFailed(ServiceResult result, String errorMessage);

        void onIssueDeleted(String issueName);

        void onIssueError(String error);

        void onDownloadCompleted(String issueName);

        void onDownloadProgress(String issueName, int progress, int total, boolean finished);

        void onDownloadCancelled(String issueName);
    }

    /**
     * Replaced whenever getInstance sees a different application context, and a new instance
     * starts with no listeners.
     */
    private static IssueManager instance;

    private final Context context;
    private final List<IssueListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private IssueManager(Context context) {
        this.context = context;
    }

    /** One manager per application. */
    public static synchronized IssueManager getInstance(Context context) {
        // Comparing against the application context, not the caller, means activities share one
        // manager and none is held by the singleton.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new IssueManager(context.getApplicationContext());
        }
        return instance;
    }

    public void registerListener(IssueListener listener) {
        listeners.add(listener);
    }

    public File getIssuesFolder() {
        return new File(context.getFilesDir(), "issues");
    }

    private File getIssuesFile() {
        return new File(getIssuesFolder(), "issues.json");
    }

    private JSONArray readIssues() throws IOException, JSONException {
        File file = getIssuesFile();
        // A missing file reads as an empty list, so deleting with no list file still succeeds and
        // writes "[]".
        return file.exists() ? new JSONArray(new String(Files.readAllBytes(file.toPath()), "UTF-8")) : new JSONArray();
    }

    /** The issues listed in issues.json; none when it is missing or unreadable. */
    public ArrayList<Issue> getDownloadedIssues() {
        ArrayList<Issue> issues = new ArrayList<>();
        try {
            JSONArray array = readIssues();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // issueId is required, and a missing one throws. title and productId fall back to
                // an empty string.
                issues.add(new Issue(item.getString("issueId"), item.optString("title"), item.optString("productId")));
            }
        } catch (IOException | JSONException e) {
            // One bad entry discards the entries already read, so the caller gets all of the
            // issues or none.
            issues.clear();
        }
        return issues;
    }

    /**
     * Deletes the issue's folder and its entry off the main thread, then tells the listeners on the
     * main thread.
     */
    public void deleteIssue(final String issueId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    // The folder goes first. If it cannot be removed, the list is left unchanged
                    // and listeners get the error.
                    deleteFolder(new File(getIssuesFolder(), issueId));
                    JSONArray array = readIssues();
                    JSONArray kept = new JSONArray();
                    for (int i = 0; i < array.length(); i++) {
                        // Entries with any other id are kept in their order. An id listed twice is
                        // dropped wherever it appears.
                        if (!issueId.equals(array.getJSONObject(i).getString("issueId"))) {
                            kept.put(array.getJSONObject(i));
                        }
                    }
                    // Overwrites the whole file with the kept entries.
                    try (OutputStream out = new FileOutputStream(getIssuesFile())) {
                        out.write(kept.toString().getBytes("UTF-8"));
                    }
                } catch (IOException | JSONException e) {
                    // String.valueOf turns a missing message into the text "null". That keeps
                    // failure non-null on every error, so the check below means success only when
                    // nothing failed.
                    error = String.valueOf(e.getMessage());
                }
                final String failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Iterates over a copy, so a listener that registers another listener
                        // during the callback does not break the loop.
                        for (IssueListener listener : new ArrayList<>(listeners)) {
                            if (failure == null) {
                                listener.onIssueDeleted(issueId);
                            } else {
                                listener.onIssueError(failure);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Deletes depth first, children before their parent, because a directory must be empty before
     * it can be deleted. listFiles gives null for plain files and missing paths, and a missing
     * path is then skipped.
     */
    private void deleteFolder(File file) throws IOException {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolder(child);
            }
        }
        // A failed delete of an existing file stops the whole removal with an IOException.
        if (file.exists() && !file.delete()) {
            throw new IOException("Cannot delete " + file);
        }
    }
}
