/*
 * A hand-driven run of the app, plus static helpers that FeedScreensTest and MainActivityTest
 * share. start plays the -Dtap steps in order and keeps the most recently opened screen in open. A
 * row number or back acts on that screen, so it must come after an h step that opened one, and ok
 * needs the dialog that appears when the player is missing. openStartedScreen, rows and tapRow
 * turn a button press or row tap into an opened screen, its titles or its outgoing intent. drawn
 * numbers each picture in the order it was drawn.
 */
package com.pellebex.yomatv;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.FeedServer;

/**
 * The start: does the device's part and the user's part, and no more. It serves the feeds of
 * -Dfeeds (stubs/feeds by default) as feeds.example, makes MX Player present with -Dmx=installed,
 * launches the app, waits the 3 s, then takes each step of -Dtap in turn (ok, h1..h4, a row number,
 * back), printing what each screen shows and sends and drawing it to target/screens/.
 * Run it with: mvn -q test -Dtest=Launcher -Drobolectric.logging=stdout -Dtap=h1,0
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    /**
     * Prefixes each PNG name with its order, for example 1-MainActivity.png, then 2-dialog.png.
     */
    private int drawn;

    @Test
    public void start() throws Exception {
        // The finally stops the server even when a step throws.
        HttpsServer server = FeedServer.start(new File(System.getProperty("feeds", "stubs/feeds")));
        try {
            // Installed before the activity is built, so the check the app schedules at start
            // already sees the package.
            if ("installed".equals(System.getProperty("mx"))) {
                installMxPlayer();
            }
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            draw(main.getWindow().getDecorView(), "MainActivity");
            // Advances the looper's clock by the 3 s delay instead of sleeping, so the delayed
            // check runs at once.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
            // A dialog means the player was missing. Otherwise the check shows a toast instead.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null) {
                System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
                draw(dialog.getWindow().getDecorView(), "dialog");
            } else {
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            }
            ActivityController<? extends Activity> open = null;
            // An empty -Dtap splits into one empty step, which matches nothing and does nothing.
            for (String step : System.getProperty("tap", "").split(",")) {
                step = step.trim();
                if (step.equals("ok")) {
                    // Needs the dialog above; with the player installed, dialog is null and this
                    // step throws.
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                    shadowOf(getMainLooper()).idle();
                    print(shadowOf(main).getNextStartedActivity());
                } else if (step.matches("h[1-4]")) {
                    // Looks up the button id by name, so "h3" reaches R.id.h3.
                    main.findViewById(main.getResources().getIdentifier(step, "id", main.getPackageName())).performClick();
                    open = openStartedScreen(main);
                    // A null result means nothing started within 10 s, as when the config can't be
                    // fetched. open is then null, so a row number or back step after this one
                    // would fail.
                    if (open == null) {
                        System.out.println("No screen. Toast: " + ShadowToast.getTextOfLatestToast());
                        continue;
                    }
                    System.out.println("Screen: " + open.get().getClass().getSimpleName() + " rows " + rows(open.get()));
                    draw(open.get().getWindow().getDecorView(), open.get().getClass().getSimpleName());
                } else if (step.matches("\\d+")) {
                    print(tapRow(open.get(), Integer.parseInt(step)));
                } else if (step.equals("back")) {
                    // Runs the screen's teardown lifecycle; open still points at the destroyed
                    // screen afterwards.
                    open.pause().stop().destroy();
                    System.out.println("Back: " + open.get().getClass().getSimpleName() + " destroyed");
                }
            }
        } finally {
            server.stop(0);
        }
    }

    /** Puts a launcher activity of the MX Player package on the device. */
    static void installMxPlayer() {
        // Registers a main, launcher-category activity for the player's package in Robolectric's
        // package manager.
        ComponentName player = new ComponentName("com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(player);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(player, launcher);
    }

    /** Waits for the loader that a button started, then opens the screen that it starts, if any. */
    static ActivityController<? extends Activity> openStartedScreen(Activity main) throws Exception {
        Intent started = null;
        // Polls every 20 ms for up to 10 s of wall time, idling the main looper each round so the
        // loader's posted result can start a screen. getNextStartedActivity also consumes the
        // intent it returns.
        for (long end = System.currentTimeMillis() + 10000; started == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
            started = shadowOf(main).getNextStartedActivity();
        }
        if (started == null) {
            return null;
        }
        // Builds the started class with the same intent, so its extras reach the screen, and setup
        // takes it through create, start and resume.
        Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, started).setup();
    }

    /** The titles that the screen's list shows. */
    static List<Object> rows(Activity screen) {
        ListView list = screen.findViewById(R.id.listview);
        List<Object> rows = new ArrayList<Object>();
        for (int row = 0; row < list.getCount(); row++) {
            // Each list item is a map, and its "text1" entry holds the title shown.
            rows.add(((Map<?, ?>) list.getItemAtPosition(row)).get("text1"));
        }
        return rows;
    }

    /** Taps a row of the screen's list and returns the intent that the tap starts. */
    static Intent tapRow(Activity screen, int row) {
        ListView list = screen.findViewById(R.id.listview);
        // Invokes the list's item-click listener as a real tap would.
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        // Null when the tap started nothing, for example when startActivity threw.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void print(Intent intent) {
        System.out.println("Sent: action=" + intent.getAction() + " data=" + intent.getData() + " type=" + intent.getType()
                + " package=" + intent.getPackage() + " extras=" + intent.getExtras());
    }

    private void draw(View view, String name) throws Exception {
        // Idles first so that pending layout and posted work finish before the view is drawn.
        shadowOf(getMainLooper()).idle();
        // The view must already have a nonzero size, because createBitmap rejects a width or
        // height of 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens", ++drawn + "-" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Drawn: " + file);
    }
}
