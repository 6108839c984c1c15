/*
 * Drives one activity from the command line through system properties. An optional directory tree
 * named by files is copied into the app's files directory, and an intent is built from activity
 * and extras. Each step in steps is then applied in turn, with the main looper idled after it.
 * Views are found by resource id name, and a showing dialog always takes precedence over the
 * activity; the same choice decides which window is printed and drawn at the end. After the steps
 * it also reports the latest toast, one started activity if any, and the result if the activity is
 * finishing.
 */
package com.garrotor.amreader;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: runs one activity in Robolectric, carries out the given steps, prints what the
 * screen shows and saves it as target/screen.png. Not part of the tests; the README says how to
 * run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    /**
     * Every input comes from system properties. An unset activity, extras or steps is read as
     * empty. That starts the package's launch activity with no extras and applies no step, because
     * an empty step matches no command and only idles.
     */
    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String files = System.getProperty("files");
        if (files != null) {
            Path from = new File(files).toPath();
            try (Stream<Path> paths = Files.walk(from)) {
                // Files.walk visits the root first and each directory before its contents. So the
                // root maps onto the files directory itself (its relative path is empty), and
                // every directory exists before a file is copied into it. For example,
                // files=/tmp/data holding /tmp/data/a/b.json ends up at filesDir/a/b.json,
                // replacing any file already there.
                for (Path path : (Iterable<Path>) paths::iterator) {
                    Path to = app.getFilesDir().toPath().resolve(from.relativize(path).toString());
                    if (Files.isDirectory(path)) {
                        Files.createDirectories(to);
                    } else {
                        Files.copy(path, to, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }

        // An empty name means the package's launch intent; otherwise className turns the name into
        // a full class name.
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, className(name));
        // Extras are key=value pairs separated by semicolons, split at the first = only, with key
        // and value trimmed. So mode=a=b; show=false gives the string extra mode with value a=b
        // and the boolean extra show=false. Only the exact values true and false become booleans,
        // so 1 stays a string. An entry without =, including the single empty entry of an unset
        // property, is skipped.
        for (String extra : System.getProperty("extras", "").split(";")) {
            String[] pair = extra.split("=", 2);
            if (pair.length == 2) {
                String value = pair[1].trim();
                if (value.equals("true") || value.equals("false")) {
                    intent.putExtra(pair[0].trim(), Boolean.parseBoolean(value));
                } else {
                    intent.putExtra(pair[0].trim(), value);
                }
            }
        }
        // The class is read from the intent's component, so it is found the same way whether the
        // intent came from the launch intent or from a name.
        Class<? extends Activity> activityClass =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity from creation through to resumed and visible. idle() then
        // runs whatever was posted to the main looper, so the first step sees a settled screen.
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle();

        for (String step : System.getProperty("steps", "").split(";")) {
            // Each step splits into at most three words, so in type et_login_with_email a b the
            // text keeps its space as a b. A type step without text clears the field. A step whose
            // first word is not type, click, back or wait does nothing but idle.
            String[] words = step.trim().split(" ", 3);
            if (words[0].equals("type")) {
                ((TextView) find(activity, words[1])).setText(words.length > 2 ? words[2] : "");
            } else if (words[0].equals("click")) {
                View view = find(activity, words[1]);
                // A ViewPager lays its pages side by side, and the shown page starts at
                // currentItem times the pager's width. With item 2 and width 1080, the page whose
                // left edge is 2160 gets the click. If no child sits there, the pager itself is
                // clicked.
                if (view instanceof ViewPager) {
                    ViewPager pager = (ViewPager) view;
                    for (int i = 0; i < pager.getChildCount(); i++) {
                        View page = pager.getChildAt(i);
                        if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                            view = page;
                        }
                    }
                }
                view.performClick();
            } else if (words[0].equals("back")) {
                activity.onBackPressed();
            } else if (words[0].equals("wait")) {
                // Each round sleeps 100 ms of real time, for work on other threads, and advances
                // the main looper's clock by 100 ms, for delayed posts. wait 1.5 runs 15 rounds,
                // and wait 0.05 still runs one, since the count rounds up to whole rounds.
                for (long ms = 0; ms < Double.parseDouble(words[1]) * 1000; ms += 100) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                }
            }
            idle();
        }

        // A showing dialog covers the activity, so its window is the one printed and drawn;
        // otherwise the activity's window is.
        View screen = shownDialog() != null ? shownDialog().getWindow().getDecorView() : activity.getWindow().getDecorView();
        printTexts(screen);
        // Prints null when no toast has been shown.
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity takes one intent out of Robolectric's record of started
        // activities, so at most one is printed, and nothing when none was started.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            System.out.println("started: " + started.getComponent() + " " + started.getAction() + " " + started.getDataString()
                    + describe(started.getExtras()));
        }
        if (activity.isFinishing()) {
            Intent result = shadowOf(activity).getResultIntent();
            System.out.println("finished: result " + shadowOf(activity).getResultCode()
                    + (result == null ? "" : describe(result.getExtras())));
        }

        // Bitmap.createBitmap throws for a zero width or height, which a window that was never
        // laid out would give, so each side is kept at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and a target directory must already exist
        // there, or FileOutputStream throws.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
    }

    /**
     * A name with a dot is taken as a full class name. A short name such as SignInActivity is
     * looked for in the activity package first. When that class is missing, the name in the root
     * package is returned unchecked, and Class.forName in launch then fails if that class is
     * missing too.
     */
    private static String className(String name) {
        if (name.contains(".")) {
            return name;
        }
        try {
            return Class.forName("com.garrotor.amreader.activity." + name).getName();
        } catch (ClassNotFoundException e) {
            return "com.garrotor.amreader." + name;
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The first shown view with that id name, in a shown dialog first. */
    private static View find(Activity activity, String idName) {
        // getIdentifier gives 0 for an unknown name. The framework's own ids, such as a standard
        // dialog's button1, are then looked up in the android package.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        if (id == 0) {
            id = activity.getResources().getIdentifier(idName, "id", "android");
        }
        // The dialog is searched first, so a view in a showing dialog wins over one with the same
        // id name in the activity beneath it.
        View view = shownDialog() == null ? null : first(shownDialog().getWindow().getDecorView(), id);
        view = view != null ? view : first(activity.getWindow().getDecorView(), id);
        if (view == null) {
            throw new IllegalArgumentException("No shown view with id " + idName);
        }
        return view;
    }

    /**
     * The search is depth-first, parent before children, children in order. isShown is false for a
     * hidden view and for all its descendants, so a hidden view ends the search of its whole
     * subtree.
     */
    private static View first(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Views without an id have a negative id and print as -, for example -: Loading.
            // Others print by resource entry name, for example title: Hello. TextViews with empty
            // text are skipped above.
            String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "-";
            System.out.println(id + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Each extra becomes key=value with a leading space, so the result can be appended straight
     * after other text. A null or empty bundle gives an empty string.
     */
    private static String describe(Bundle extras) {
        StringBuilder text = new StringBuilder();
        if (extras != null) {
            for (String key : extras.keySet()) {
                text.append(' ').append(key).append('=').append(extras.get(key));
            }
        }
        return text.toString();
    }
}
