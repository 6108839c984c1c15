/*
 * Tests the sign-in screen against a real HTTP service. Before the tests, a separate Java process
 * runs stubs/server/SignInServer.java with an accounts file, and the service address is built from
 * the port the process prints first. Each test points ServiceConfig.signInUrl at that service, or
 * at a closed port, then fills one input, clicks its button and polls the main looper until the
 * loading view is hidden. RecordingSignInActivity records which failure callback ran, and a
 * successful sign-in is read back from the activity's result.
 */
package com.garrotor.amreader.activity;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.garrotor.android.core.model.UserInfo;
import com.garrotor.android.core.serviceAPI.ServiceConfig;
import com.ziffdavis.pcmag.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {
    /**
     * Shared by all tests in the class; started once in startSignInService and destroyed in
     * stopSignInService.
     */
    private static Process server;
    private static String signInUrl;

    /** SignInActivity that records which failure the presenter reported. */
    public static class RecordingSignInActivity extends SignInActivity {
        /**
         * Stays empty unless a failure callback runs; refused and network tell the two callbacks
         * apart.
         */
        String failure = "";

        @Override
        public void onLoginFailed() {
            failure = "refused";
        }

        @Override
        public void onNetworkError() {
            failure = "network";
        }
    }

    @BeforeClass
    public static void startSignInService() throws Exception {
        // Passing a .java file to the java launcher runs it from source. Error output is merged
        // into the stream read below, so the first line read may come from either stream.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/server/SignInServer.java", "0", "stubs/server/accounts.txt").redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        signInUrl = "http://localhost:" + line.substring(line.lastIndexOf(' ') + 1) + "/signin";
    }

    @AfterClass
    public static void stopSignInService() {
        server.destroy();
    }

    private RecordingSignInActivity signIn(String url, int input, int button, String text) throws Exception {
        // The field is static, so it stays set after the test; each test sets it again here before
        // its click.
        ServiceConfig.signInUrl = url;
        RecordingSignInActivity activity = Robolectric.setupActivity(RecordingSignInActivity.class);
        ((EditText) activity.findViewById(input)).setText(text);
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Polls up to 200 times at 50 ms, about 10 seconds, idling the main looper each time so
        // results posted back from the request get to run. It stops as soon as the loading view is
        // no longer visible, and after the limit it returns anyway, leaving the result to the
        // assertions.
        for (int i = 0; i < 200 && activity.loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private UserInfo signedInUser(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The user comes back as a Serializable extra under user_logged_info in the result intent.
        return (UserInfo) shadowOf(activity).getResultIntent().getSerializableExtra("user_logged_info");
    }

    @Test
    public void emailSignsInAndReturnsTheUser() throws Exception {
        // The expected fields are what the service, started with accounts.txt, returns for this
        // email.
        UserInfo user = signedInUser(signIn(signInUrl, R.id.et_login_with_email, R.id.btn_login_with_email, "reader@example.com"));
        assertEquals("reader@example.com", user.getEmail());
        assertEquals("100200300", user.getAccountNumber());
        assertEquals("Ada Reader", user.getName());
    }

    @Test
    public void accountNumberSignsIn() throws Exception {
        UserInfo user = signedInUser(signIn(signInUrl, R.id.et_login_with_account, R.id.btn_login_with_account, "400500600"));
        assertEquals("editor@example.com", user.getEmail());
    }

    @Test
    public void emptyFieldIsRequiredAndSendsNothing() throws Exception {
        // With an empty field the loading view is expected never to show, so the poll in signIn
        // ends at once. The email button is then clicked with its own field still empty.
        RecordingSignInActivity activity = signIn(signInUrl, R.id.et_login_with_account, R.id.btn_login_with_account, "");
        assertEquals("This field is required", ((EditText) activity.findViewById(R.id.et_login_with_account)).getError().toString());
        activity.findViewById(R.id.btn_login_with_email).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("This field is required", ((EditText) activity.findViewById(R.id.et_login_with_email)).getError().toString());
        assertEquals(View.GONE, activity.loading.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refusedCredentialKeepsTheScreenOpen() throws Exception {
        RecordingSignInActivity activity = signIn(signInUrl, R.id.et_login_with_email, R.id.btn_login_with_email, "nobody@example.com");
        assertEquals("refused", activity.failure);
        assertEquals(View.GONE, activity.loading.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unreachableServiceIsANetworkError() throws Exception {
        // A free port is found by binding port 0 and closing the socket, so nothing listens there.
        // The connection is therefore expected to be refused, and the activity is expected to
        // report it as a network error.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        RecordingSignInActivity activity = signIn("http://localhost:" + port + "/signin", R.id.et_login_with_email, R.id.btn_login_with_email, "reader@example.com");
        assertEquals("network", activity.failure);
        assertEquals(View.GONE, activity.loading.getVisibility());
        assertFalse(activity.isFinishing());
    }
}
