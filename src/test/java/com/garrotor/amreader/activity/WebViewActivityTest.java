/*
 * Tests WebViewActivity under Robolectric for each kind of URL passed in the url extra. That
 * covers web pages with link handling and back navigation, the no-network state and its retry, and
 * images and PDFs that prefer a same-named file already in the public Downloads folder. It also
 * covers the download button and the share buttons. Network state is changed through the
 * ConnectivityManager shadow, and each click is followed by a second of looper time so delayed
 * work runs before the checks.
 */
package com.garrotor.amreader.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrotor.android.core.model.StoryImage;
import com.ziffdavis.pcmag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import pdftron.PDF.PDFViewCtrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private static final String PAGE = "https://example.org/news/page.html";

    private static WebViewActivity open(String url) {
        return Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", url)).setup().get();
    }

    /**
     * Advances the main looper by one second after the click, so work the click posts with a delay
     * of up to a second has run.
     */
    private static void click(WebViewActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(WebViewActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Sets the network off, returning the connected network to set back. */
    private static NetworkInfo goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        return network;
    }

    /**
     * Writes a file with that name into the public Downloads directory, creating the directory
     * first in case it does not exist yet.
     */
    private static File download(String name, String content) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes("US-ASCII"));
        return file;
    }

    /**
     * The PDF view is looked for among the siblings of the loading progress bar; null means no
     * PDFViewCtrl was added. Its text is PDF: followed by the file path from setDoc or the URL
     * from openURL.
     */
    private static String pdfViewText(WebViewActivity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.pgb_loading_wv).getParent();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof PDFViewCtrl) {
                return ((PDFViewCtrl) content.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void webPageLoadsFollowsLinksAndWalksBack() {
        WebViewActivity activity = open(PAGE);
        assertEquals(PAGE, shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(PAGE, text(activity, R.id.tv_wv_banner));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_download_file_webpage).getVisibility());

        String link = "https://example.org/news/next.html";
        // Calls the page's WebViewClient as a tapped link would, and the banner is expected to
        // follow the new URL.
        shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, link);
        assertEquals(link, text(activity, R.id.tv_wv_banner));
        // Two history entries let the first back go back to PAGE. With one entry left, the second
        // back is expected to finish the activity.
        shadowOf(activity.webView).pushEntryToHistory(PAGE);
        shadowOf(activity.webView).pushEntryToHistory(link);
        click(activity, R.id.btn_back_webpage);
        assertEquals(PAGE, text(activity, R.id.tv_wv_banner));
        assertTrue(!activity.isFinishing());
        click(activity, R.id.btn_back_webpage);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlinePageShowsNoNetworkAndRetriesOnTap() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is switched off before the activity is created, and no WebView is expected
        // then. Once the network is back, a tap on the no-network text is expected to load the
        // page.
        NetworkInfo network = goOffline();
        WebViewActivity activity = open(PAGE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_network_webpage).getVisibility());
        assertNull(activity.webView);

        shadowOf(manager).setActiveNetworkInfo(network);
        click(activity, R.id.tv_no_network_webpage);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_network_webpage).getVisibility());
        assertEquals(PAGE, shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void imageShowsItsDownloadedCopyElseNeedsTheNetwork() throws Exception {
        // The copy's name matches the URL's last segment, cover.jpg, so the gallery is expected to
        // show the local path instead of the URL. other.png has no copy, and offline it is
        // expected to get the no-network text and no gallery.
        File copy = download("cover.jpg", "jpeg");
        WebViewActivity activity = open("https://example.org/img/cover.jpg");
        assertEquals(copy.getAbsolutePath(), ((StoryImage) activity.galleryAdapter.getItem(0)).getUrl());

        goOffline();
        WebViewActivity offline = open("https://example.org/img/other.png");
        assertEquals(View.VISIBLE, offline.findViewById(R.id.tv_no_network_webpage).getVisibility());
        assertNull(offline.galleryAdapter);
    }

    @Test
    public void pdfOpensItsDownloadedCopyElseTheUrl() throws Exception {
        // PDFDoc accepts a file only when its first four bytes are %PDF, so this content opens.
        // other.pdf has no copy and goes to openURL with its URL.
        File copy = download("issue.pdf", "%PDF-1.4");
        assertEquals("PDF: " + copy.getAbsolutePath(), pdfViewText(open("https://example.org/files/issue.pdf")));
        assertEquals("PDF: https://example.org/files/other.pdf", pdfViewText(open("https://example.org/files/other.pdf")));
    }

    @Test
    public void downloadEnqueuesTheUrlIntoDownloads() {
        String url = "https://example.org/files/issue.pdf";
        WebViewActivity activity = open(url);
        click(activity, R.id.btn_download_file_webpage);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // One request is expected, for the URL itself, with a destination named after the URL's
        // last segment in a directory named Environment.DIRECTORY_DOWNLOADS.
        assertEquals(1, shadowOf(manager).getRequestCount());
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals(Uri.parse(url), shadowOf(request).getUri());
        assertEquals("issue.pdf", shadowOf(request).getDestination().getLastPathSegment());
        assertEquals(Environment.DIRECTORY_DOWNLOADS,
                new File(shadowOf(request).getDestination().getPath()).getParentFile().getName());
    }

    @Test
    public void shareButtonsShareTheCurrentUrl() {
        WebViewActivity activity = open(PAGE);
        click(activity, R.id.btn_share_webpage);
        // The share button toggles the options between VISIBLE and INVISIBLE, never GONE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_share_options_webpage).getVisibility());
        click(activity, R.id.btn_share_webpage);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layout_share_options_webpage).getVisibility());

        click(activity, R.id.btn_share_mail_webpage);
        // getNextStartedActivity removes the intent it returns, so each check below reads the
        // intent started by its own click.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(PAGE, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        click(activity, R.id.btn_share_twitter_webpage);
        // Uri.encode escapes : and / as well, so the page goes in as one query value,
        // https%3A%2F%2Fexample.org%2Fnews%2Fpage.html.
        assertEquals("https://twitter.com/intent/tweet?url=" + Uri.encode(PAGE), shadowOf(activity).getNextStartedActivity().getDataString());
        click(activity, R.id.btn_share_facebook_webpage);
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(PAGE), shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
