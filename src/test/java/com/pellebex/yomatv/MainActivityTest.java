/*
 * Checks the app's start under Robolectric: that App initialises each of the two ad libraries
 * once, as seen in their log lines, that the home screen labels its four buttons, and the player
 * check that runs 3 s after the home screen starts. The timing tests step the main looper's clock
 * instead of sleeping. A missing player must bring up a dialog whose button opens the store page,
 * and an installed one a toast. Leaving the screen early must show neither.
 */
package com.pellebex.yomatv;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The app's start, the home screen and the MX Player check. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void appStartsBothAdSdksOnce() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // Robolectric creates the application anew for each test, so each tag holds exactly one
        // init line.
        assertEquals(1, ShadowLog.getLogsForTag("Appnext").size());
        assertEquals("init com.pellebex.yomatv", ShadowLog.getLogsForTag("Appnext").get(0).msg);
        assertEquals(1, ShadowLog.getLogsForTag("AdManager").size());
        assertEquals("init com.pellebex.yomatv", ShadowLog.getLogsForTag("AdManager").get(0).msg);
    }

    @Test
    public void homeScreenShowsFourButtonsWithWords() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Sport", ((Button) main.findViewById(R.id.h1)).getText().toString());
        assertEquals("About", ((Button) main.findViewById(R.id.h2)).getText().toString());
        assertEquals("MX Player", ((Button) main.findViewById(R.id.h3)).getText().toString());
        assertEquals("TV Divers", ((Button) main.findViewById(R.id.h4)).getText().toString());
    }

    @Test
    public void withoutMxPlayerTheDialogOpensTheStoreAfterThreeSeconds() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 2900 ms with no dialog, then 100 ms more with one, pins the dialog to exactly 3000 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Mx Player is required", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The positive button must open the store link for the player's package.
        assertEquals("market://details?id=com.mxtech.videoplayer.ad",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void leavingWithinThreeSecondsShowsNoDialog() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Finishing and destroying the screen before the delay must keep the check from showing
        // anything when the clock later passes 3 s.
        main.get().finish();
        main.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void withMxPlayerTheToastShows() {
        // Installed before the activity is built, so the delayed check finds the package and shows
        // the toast.
        Launcher.installMxPlayer();
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Mx Player is Installed, Enjoy", ShadowToast.getTextOfLatestToast());
    }
}
