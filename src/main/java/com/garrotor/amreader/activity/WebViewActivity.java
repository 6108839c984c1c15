/*
 * Displays the URL passed in the intent's "url" extra as a web page, a single zoomable image or a
 * PDF, chosen by the URL's ending. onCreate initialises PDFNet, finds the views and picks the
 * matching ViewStub. loadContent then inflates that stub through the web, image or PDF loader.
 * Images and PDFs are read first from a same-named file in the public Downloads folder, which is
 * where the download button saves them, and otherwise from the network. currentUrl is shared
 * state: page navigation and the back button update it, and the banner, download and share actions
 * read it.
 */
package com.garrotor.amreader.activity;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrotor.amreader.adapter.GalleryAdapter;
import com.garrotor.amreader.view.ZoomableGallery;
import com.garrotor.android.core.file.FileUtils;
import com.garrotor.android.core.util.DeviceUtils;
import com.garrotor.android.core.model.StoryImage;
import com.ziffdavis.pcmag.R;

import java.io.File;
import java.util.ArrayList;

import pdftron.Common.PDFNetException;
import pdftron.PDF.PDFDoc;
import pdftron.PDF.PDFNet;
import pdftron.PDF.PDFViewCtrl;

public class WebViewActivity extends ActionBarActivity implements View.OnClickListener {

    /**
     * Used both as the log tag and as the prefix of logged exception messages.
     */
    protected static final String TAG = WebViewActivity.class.getSimpleName();
    private ViewStub contentStub;

    private TextView bannerText;
    private TextView noNetworkText;
    private ProgressBar loadingProgress;
    private ProgressBar webProgress;
    /**
     * Starts as the intent URL and follows in-page navigation; the download, share and banner text
     * all use it.
     */
    private String currentUrl = "";
    GalleryAdapter galleryAdapter;
    /**
     * Assigned only when loadWebPage inflates its stub with a network connection, and stays null
     * for images, PDFs or offline starts, which is why every use checks it.
     */
    WebView webView;
    private ImageButton downloadButton;
    private ImageButton backButton;

    private View shareOptions;
    private ImageButton twitterButton;
    private ImageButton facebookButton;
    private ImageButton mailButton;

    /**
     * The three content kinds; contentType is set once in onCreate and read by loadContent.
     */
    private final int TYPE_WEB = 0;
    private final int TYPE_IMAGE = 1;
    private final int TYPE_PDF = 2;
    private int contentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Runs before the layout is set and before any PDFViewCtrl is inflated from a stub; a
            // failure is only logged and the activity carries on.
            PDFNet.initialize(this, R.raw.pdfnet, "YOUR_PDFNET_LICENSE_KEY");
        } catch (PDFNetException e) {
            Log.e(TAG, TAG + e);
        }

        setContentView(R.layout.activity_webview);

        bannerText = (TextView) findViewById(R.id.tv_wv_banner);
        noNetworkText = (TextView) findViewById(R.id.tv_no_network_webpage);
        loadingProgress = (ProgressBar) findViewById(R.id.pgb_loading_wv);
        webProgress = (ProgressBar) findViewById(R.id.pgb_loading_progress_wv);
        contentStub = (ViewStub) findViewById(R.id.stub_pdfview);
        downloadButton = (ImageButton) findViewById(R.id.btn_download_file_webpage);
        backButton = (ImageButton) findViewById(R.id.btn_back_webpage);

        shareOptions = findViewById(R.id.layout_share_options_webpage);
        twitterButton = (ImageButton) findViewById(R.id.btn_share_twitter_webpage);
        facebookButton = (ImageButton) findViewById(R.id.btn_share_facebook_webpage);
        mailButton = (ImageButton) findViewById(R.id.btn_share_mail_webpage);

        noNetworkText.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        mailButton.setOnClickListener(this);
        findViewById(R.id.btn_share_webpage).setOnClickListener(this);

        // The launching intent must carry a "url" string extra; if the intent has no extras,
        // getExtras() returns null and this line throws.
        currentUrl = getIntent().getExtras().getString("url");
        // PDF is tested before image, case-insensitively: a URL ending ".PDF" gives a PDF, one
        // ending ".jpg" gives an image, and anything else gives a web page, for which the download
        // button is hidden.
        if (isPdfUrl(currentUrl)) {
            contentType = TYPE_PDF;
            contentStub = (ViewStub) findViewById(R.id.stub_pdfview);
        } else if (isImageUrl(currentUrl)) {
            contentType = TYPE_IMAGE;
            contentStub = (ViewStub) findViewById(R.id.stub_imageview);
        } else {
            contentType = TYPE_WEB;
            contentStub = (ViewStub) findViewById(R.id.stub_webview);
            downloadButton.setVisibility(View.GONE);
        }

        // The banner text starts as the URL only for web pages and is not set for images or PDFs.
        if (contentType == TYPE_WEB) {
            bannerText.setText(currentUrl);
        }

        loadContent();
    }

    /**
     * The retry text is clickable only while shown, so taps reach onClick only in the offline
     * state.
     */
    private void showNoNetwork() {
        loadingProgress.setVisibility(View.GONE);
        noNetworkText.setVisibility(View.VISIBLE);
        noNetworkText.setClickable(true);
    }

    private void showLoading() {
        loadingProgress.setVisibility(View.VISIBLE);
        noNetworkText.setVisibility(View.GONE);
        noNetworkText.setClickable(false);
    }

    /**
     * The spinner shown here is hidden by each loader: at once for images and PDFs, by
     * showNoNetwork when offline, and by onPageFinished for web pages.
     */
    private void loadContent() {
        loadingProgress.setVisibility(View.VISIBLE);
        if (contentType == TYPE_WEB) {
            loadWebPage(currentUrl);
        } else if (contentType == TYPE_PDF) {
            loadPdf(currentUrl);
        } else if (contentType == TYPE_IMAGE) {
            loadImage(currentUrl);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebPage(String url) {
        // When offline nothing is inflated and webView stays null.
        if (!DeviceUtils.isNetworkAvailable(this)) {
            showNoNetwork();
        } else {

            // ViewStub.inflate works only once; a retry from the offline text still reaches it for
            // the first time, because the offline branch never inflates. The stub's layout must be
            // a WebView for the cast.
            webView = (WebView) contentStub.inflate();
            WebSettings webSettings = webView.getSettings();

            // Lays the page out at its own viewport width and zooms it out to fit the screen.
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webSettings.setJavaScriptEnabled(true);

            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    super.onProgressChanged(view,progress);
                    // The thin progress bar reappears when a new load reports below 100 and is
                    // hidden at 100; a report of 40 shows it at 40, and a report of 100 sets it
                    // full and then hides it.
                    if(progress < 100 && webProgress.getVisibility() == ProgressBar.GONE){
                        webProgress.setVisibility(ProgressBar.VISIBLE);
                    }
                    webProgress.setProgress(progress);
                    if(progress == 100) {
                        webProgress.setVisibility(ProgressBar.GONE);
                    }
                }
            });

            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.d(TAG, "url : " + url);
                    currentUrl = url;
                    bannerText.setText(url);
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    loadingProgress.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    loadingProgress.setVisibility(View.GONE);
                }

            });
            webView.loadUrl(url);

        }
    }

    /**
     * Builds a one-item gallery. The local path is the public Downloads folder plus the file name
     * taken from the URL, the same place the download button writes to, so a downloaded image is
     * shown even when offline.
     */
    private void loadImage(String url) {

        ArrayList<StoryImage> images = new ArrayList<StoryImage>();
        StoryImage image = new StoryImage();

        String fileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + FileUtils.getFileNameFromUrl(url);
        File localFile = new File(fileName);

        // A local copy wins; only when there is none is the network needed. With neither, the
        // offline message is shown and nothing is inflated.
        if (localFile.exists()) {
            image.setUrl(fileName);
        } else if (!DeviceUtils.isNetworkAvailable(getApplicationContext())) {
            showNoNetwork();
            return;
        } else {
            image.setUrl(url);
        }
        images.add(image);
        // The image stub's layout must be a ZoomableGallery.
        ZoomableGallery zoomableGallery = (ZoomableGallery) contentStub.inflate();
        galleryAdapter = new GalleryAdapter(zoomableGallery.getContext(), images);
        zoomableGallery.setAdapter(galleryAdapter);
        loadingProgress.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The web view only exists for web pages that were loaded with a network connection
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Matches onPause, resuming the WebView only when one was created.
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * Opens the cached copy in the Downloads folder as a PDFDoc when it exists; otherwise, if
     * online, the viewer is given the remote URL directly.
     */
    private void loadPdf(String url) {
        try {
            String fileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + FileUtils.getFileNameFromUrl(url);
            File localFile = new File(fileName);

            if (localFile.exists()) {
                Log.w("WEBVIEW", "showPDFView, cache file: " + fileName);
                PDFDoc doc = new PDFDoc(fileName);
                PDFViewCtrl pdfViewCtrl = (PDFViewCtrl) contentStub.inflate();

                pdfViewCtrl.setDoc(doc);
            } else if (!DeviceUtils.isNetworkAvailable(getApplicationContext())) {
                showNoNetwork();
                return;
            } else {
                PDFViewCtrl pdfViewCtrl = (PDFViewCtrl) contentStub.inflate();
                pdfViewCtrl.openURL(url, "", "", null);
            }

        } catch (PDFNetException e) {
            // The exception is only logged, and the spinner is still hidden below because that
            // line is outside the try block. The offline branch returns early, but showNoNetwork
            // has already hidden the spinner.
            Log.e(TAG, TAG+e);
        }
        loadingProgress.setVisibility(View.GONE);
    }

    private boolean isPdfUrl(String url) {
        return url.toLowerCase().endsWith(".pdf");
    }

    /**
     * Compares the lowercased URL against each suffix and returns true at the first match, so
     * ".JPEG" matches "jpeg".
     */
    private boolean isImageUrl(String url) {
        String [] types = {"jpg", "png", "gif", "jpeg"};

        for (String s : types) {
            if (url.toLowerCase().endsWith(s)) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        // Views kept as fields are matched through their getId(); the share toggle has no field,
        // so it is matched by its resource id.
        int id = v.getId();

        if (id == downloadButton.getId()) {

            // Offline taps do nothing. The file is saved to the public Downloads folder under the
            // name derived from currentUrl, which is the path loadImage and loadPdf check, so the
            // next opening reads the local copy. A notification is shown while downloading and on
            // completion, and any failure to build or enqueue the request is only logged.
            if (DeviceUtils.isNetworkAvailable(getApplicationContext())) {
                try {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(currentUrl));
                    request.setTitle(FileUtils.getFileNameFromUrl(currentUrl));
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, FileUtils.getFileNameFromUrl(currentUrl));
                    DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    downloadManager.enqueue(request);
                } catch (Exception e) {
                    Log.e(TAG, TAG + e);
                }
            }
        } else if (id == noNetworkText.getId()) {
            // The spinner appears at once and the network is rechecked 500 ms later on the UI
            // thread; if it is still down, the offline message returns.
            showLoading();
            noNetworkText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (DeviceUtils.isNetworkAvailable(getApplicationContext())) {
                        loadContent();
                    } else {
                        showNoNetwork();
                    }
                }
            }, 500);
        } else if (id == backButton.getId()) {
            // With web history, the previous entry's URL is read from a copy of the list before
            // going back, so the banner and currentUrl show the destination at once; at index 2,
            // for example, the URL at index 1 is used. The index check guards that read. With no
            // web view or no history, the back button closes the activity.
            if (webView != null && webView.canGoBack()) {
                WebBackForwardList backForwardList = webView.copyBackForwardList();
                if (backForwardList.getCurrentIndex() > 0) {
                    String url = backForwardList.getItemAtIndex(backForwardList.getCurrentIndex() - 1).getUrl();
                    currentUrl = url;
                    bannerText.setText(url);
                }
                webView.goBack();
            } else {
                finish();
            }
        } else if (id == R.id.btn_share_webpage) {
            // Toggles the share panel by its current visibility; hiding leaves it INVISIBLE, so it
            // keeps its layout space.
            if (shareOptions.getVisibility() == View.VISIBLE) {
                hideShareOptions();
            } else {
                showShareOptions();
            }
        } else if (id == twitterButton.getId()) {
            shareToTwitter();
        } else if (id == facebookButton.getId()) {
            shareToFacebook();
        } else if (id == mailButton.getId()) {
            shareUrl();
        }
    }

    private void shareUrl() {
        // Sends currentUrl as text through a system chooser with an empty title.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("plain/text");
        sendIntent.putExtra(Intent.EXTRA_TEXT, currentUrl);
        startActivity(Intent.createChooser(sendIntent, ""));
    }

    private void shareToTwitter() {
        // Uri.encode keeps characters such as ? and & in the shared URL from splitting the outer
        // query parameter.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?url=" + Uri.encode(currentUrl))));
    }

    private void shareToFacebook() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(currentUrl))));
    }

    private void hideShareOptions() {
        // Slides the panel up 30 px over 150 ms while it fades out over 100 ms. Visibility is
        // changed only in onAnimationEnd, because hiding it earlier would cut the animation off.
        TranslateAnimation moveUp = new TranslateAnimation( 0, 0, 0, -30 );
        moveUp.setDuration( 150 );

        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0);
        fadeOut.setDuration(100);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(moveUp);
        set.addAnimation(fadeOut);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                shareOptions.setVisibility(View.INVISIBLE);
            }
        });
        shareOptions.startAnimation(set);
    }

    private void showShareOptions() {
        // The panel is made visible first so the animation is drawn; it then slides from 30 px
        // above into place over 120 ms while fading in over 100 ms.
        shareOptions.setVisibility(View.VISIBLE);
        TranslateAnimation moveDown = new TranslateAnimation( 0, 0, -30, 0 );
        moveDown.setDuration( 120);

        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1.0f);
        fadeIn.setDuration(100);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(moveDown);
        set.addAnimation(fadeIn);
        shareOptions.startAnimation(set);
    }
}
