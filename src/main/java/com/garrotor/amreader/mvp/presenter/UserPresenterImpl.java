/*
 * Runs the sign-in request on a new background thread and posts the outcome back through a
 * main-looper handler, so the view is only called on the main thread. showLoading comes before the
 * thread starts, and hideLoading always comes first in the posted result. A request that cannot
 * complete is reported as a network error. A non-200 answer is reported as a failed login, and a
 * 200 answer as the user it describes.
 */
package com.garrotor.amreader.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garrotor.amreader.ReaderApplication;
import com.garrotor.amreader.mvp.view.UserView;
import com.garrotor.android.core.model.UserInfo;
import com.garrotor.android.core.serviceAPI.ServiceConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Signs the user in against the sign-in service and reports the outcome to the view on the main
 * thread.
 */
public class UserPresenterImpl implements UserPresenter {
    private final Context context;
    private final UserView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UserPresenterImpl(Context context, UserView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void login(final String credential) {
        view.showLoading();
        // The app code is read on the calling thread before the worker starts, so a later
        // setAppCode does not change a request already under way.
        final String appCode = ((ReaderApplication) context.getApplicationContext()).getAppCode();
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserInfo user = null;
                // Stays true unless the request throws. Together with a null user, it tells a
                // refused credential apart from a request that failed.
                boolean reached = true;
                try {
                    user = requestLogin(credential, appCode);
                } catch (IOException | JSONException e) {
                    reached = false;
                }
                // Copied into final locals so the posted runnable can read them.
                final UserInfo loggedIn = user;
                final boolean serviceReached = reached;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        if (!serviceReached) {
                            view.onNetworkError();
                        } else if (loggedIn != null) {
                            view.onUserLoggedIn(loggedIn);
                        } else {
                            view.onLoginFailed();
                        }
                    }
                });
            }
        }).start();
    }

    /** The user the service accepts the credential for, or null when it refuses it. */
    private UserInfo requestLogin(String credential, String appCode) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(ServiceConfig.signInUrl).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String body = "credential=" + URLEncoder.encode(credential, "UTF-8") + "&appCode=" + URLEncoder.encode(appCode, "UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            // Any status other than 200 counts as a refusal and gives null without reading the
            // body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Keeps reading until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
            }
            // A body that is not JSON, or that lacks any of the three keys, throws JSONException,
            // and login reports that as a network error.
            JSONObject json = new JSONObject(answer.toString("UTF-8"));
            return new UserInfo(json.getString("email"), json.getString("accountNumber"), json.getString("name"));
        } finally {
            // Runs on every path, including the early null return and thrown exceptions.
            connection.disconnect();
        }
    }
}
