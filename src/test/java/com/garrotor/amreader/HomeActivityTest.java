/*
 * Runs HomeActivity under Robolectric over a prepared issues folder. It checks the listed sizes,
 * opening a PDF and deleting an issue. Each test writes its files into the app's files directory
 * before starting the activity, because the activity reads the folder once on create.
 */
package com.garrotor.amreader;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garrotor.amreader.activity.WebViewActivity;
import com.ziffdavis.pcmag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private File issues;

    private HomeActivity openWithIssues() throws Exception {
        issues = new File(RuntimeEnvironment.getApplication().getFilesDir(), "issues");
        // i1 holds 1.5 MB in its PDF and 0.5 MB in a nested folder, so its expected 2.00 MB checks
        // that nested files are counted.
        new File(issues, "i1/pages").mkdirs();
        new File(issues, "i2").mkdirs();
        Files.write(new File(issues, "i1/i1.pdf").toPath(), new byte[1572864]);
        Files.write(new File(issues, "i1/pages/cover.jpg").toPath(), new byte[524288]);
        Files.write(new File(issues, "i2/i2.pdf").toPath(), new byte[1048576]);
        // i3 is listed but has no folder. That is the case the adapter shows as Unused.
        Files.write(new File(issues, "issues.json").toPath(), ("[{\"issueId\":\"i1\",\"title\":\"March\",\"productId\":\"p1\"},"
                + "{\"issueId\":\"i2\",\"title\":\"April\",\"productId\":\"p2\"},"
                + "{\"issueId\":\"i3\",\"title\":\"May\",\"productId\":\"p3\"}]").getBytes("UTF-8"));
        return Robolectric.setupActivity(HomeActivity.class);
    }

    private static View row(HomeActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.lv_issues);
        // Builds a row straight from the adapter rather than taking one the list has laid out, so
        // it works without a layout pass. Each call gives a fresh view.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsIssuesWithTheirSizesAndTotal() throws Exception {
        HomeActivity activity = openWithIssues();
        // The total is i1's 2 MB plus i2's 1 MB, and the folderless i3 adds nothing.
        assertEquals("3.00 MB", ((TextView) activity.findViewById(R.id.tv_total_size)).getText().toString());
        assertEquals(3, ((ListView) activity.findViewById(R.id.lv_issues)).getAdapter().getCount());
        assertEquals("March", text(row(activity, 0), R.id.folderName));
        assertEquals("2.00 MB", text(row(activity, 0), R.id.folderSize));
        assertEquals("1.00 MB", text(row(activity, 1), R.id.folderSize));

        // The third row is i3, listed without a folder. It shows Unused and hides its menu.
        View unused = row(activity, 2);
        assertEquals("Unused", text(unused, R.id.folderSize));
        assertEquals(View.GONE, unused.findViewById(R.id.llMenuPopup).getVisibility());
    }

    @Test
    public void viewOpensTheIssuePdf() throws Exception {
        HomeActivity activity = openWithIssues();
        View row = row(activity, 1);
        // Opens the row's operations panel, then clicks View inside it.
        row.findViewById(R.id.btnMenuPopup).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_popup_operations).getVisibility());
        row.findViewById(R.id.btn_view).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // Row 1 is i2, so the expected path is issues/i2/i2.pdf.
        assertEquals(new File(issues, "i2/i2.pdf").getAbsolutePath(), started.getStringExtra("url"));
    }

    @Test
    public void deleteAfterConfirmationRemovesTheIssueAndRefreshes() throws Exception {
        HomeActivity activity = openWithIssues();
        // Delete on row 0, which is i1, opens the confirmation dialog. Its positive button then
        // starts the background deletion.
        row(activity, 0).findViewById(R.id.btn_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ListView list = (ListView) activity.findViewById(R.id.lv_issues);
        // Deletion runs on another thread and reports through the main looper. The loop therefore
        // waits in 50 ms steps, up to 5 seconds, draining the looper until the row count drops
        // below 3.
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 3; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(new File(issues, "i1").exists());
        // The rewritten list must no longer name i1.
        assertFalse(new String(Files.readAllBytes(new File(issues, "issues.json").toPath()), "UTF-8").contains("i1"));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("April", text(row(activity, 0), R.id.folderName));
        // Only i2's 1 MB remains in the total. With two issues left, the empty view stays hidden.
        assertEquals("1.00 MB", ((TextView) activity.findViewById(R.id.tv_total_size)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_empty).getVisibility());
    }
}
