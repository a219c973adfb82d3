/*
 * Runs the app's home screen under Robolectric against the local HTTPS server, which serves fresh
 * copies of the sample feeds from a temporary folder for each test. The tests press the four
 * buttons and check which screen each one opens, the titles it lists, and the intent a row tap
 * sends. Launcher's helpers do the waiting, opening and tapping, and press binds a button to its
 * expected screen class and row titles. The parser is also tested on its own, along with the
 * on/off switch read from config.xml and the error toast shown when the config can't be fetched.
 */
package com.pellebex.yomatv;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import feed.Feed;
import feed.FeedParser;
import server.FeedServer;

/** The remote switch, the four buttons' screens, and the feed fetch and parse. */
@RunWith(RobolectricTestRunner.class)
public class FeedScreensTest {

    /**
     * Each test gets a new empty folder, so when a test rewrites or deletes config.xml, no other
     * test is affected.
     */
    @Rule
    public TemporaryFolder feeds = new TemporaryFolder();

    private HttpsServer server;

    private MainActivity main;

    @Before
    public void serveTheSampleFeeds() throws Exception {
        // The path is resolved against the JVM's working directory, and only the .xml files are
        // copied.
        for (File file : new File("stubs/feeds").listFiles((dir, name) -> name.endsWith(".xml"))) {
            Files.copy(file.toPath(), new File(feeds.getRoot(), file.getName()).toPath());
        }
        // The server reads each file at request time, so setSwitch and the delete below change
        // later responses without a restart.
        server = FeedServer.start(feeds.getRoot());
        // setup runs create, start and resume, so the buttons' listeners are in place before any
        // test clicks.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopTheServer() {
        // A delay of 0 stops the server without waiting for open exchanges, which frees the port
        // for the next test's server.
        server.stop(0);
    }

    @Test
    public void parserReadsItemsInDocumentOrder() throws Exception {
        Feed feed = new FeedParser().parse("https://feeds.example/sport666.xml");
        assertEquals(2, feed.getItemCount());
        assertEquals("Sport 666 - Channel 1", feed.getItem(0).getTitle());
        assertEquals("https://streams.example/sport666/2.m3u8", feed.getItem(1).getLink());

        // Round-trips the feed through Java serialization, the same mechanism an intent extra
        // uses, and checks that the items survive.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(feed);
        Feed copy = (Feed) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("https://streams.example/sport666/2.m3u8", copy.getItem(1).getLink());

        // missing.xml is not in the folder, so the server answers 404 and parse throws.
        assertThrows(RuntimeException.class, () -> new FeedParser().parse("https://feeds.example/missing.xml"));
    }

    @Test
    public void eachButtonOpensItsScreenWithItsFeed() throws Exception {
        // Sport's row 1 must go to the player with the second stream link.
        ActivityController<? extends Activity> sport = press(R.id.h1, sport.class, "Sport 666 - Channel 1", "Sport 666 - Channel 2");
        assertPlayerIntent(Launcher.tapRow(sport.get(), 1), "https://streams.example/sport666/2.m3u8");
        assertTapWithoutThePlayerAsksForIt(sport.get());
        // The banner's loadAd gives it a background, and destroying the screen must clear it, so
        // the screen's teardown has to reach the banner.
        assertNotNull(sport.get().findViewById(R.id.banner).getBackground());
        // The interstitial logs its placement id when shown, so finding this line proves the
        // screen showed it.
        assertTrue(logged("Appnext", "interstitial showAd YOUR_INTERSTITIAL_PLACEMENT_ID"));
        sport.pause().stop().destroy();
        assertNull(sport.get().findViewById(R.id.banner).getBackground());

        Activity about = press(R.id.h2, about.class, "About YOMA TV LIVE", "Get MX Player").get();
        assertViewIntent(Launcher.tapRow(about, 0), "https://feeds.example/about.html");

        Activity mxplayer = press(R.id.h3, mxplayer.class, "Sport 555 - Channel 1", "Sport 555 - Channel 2").get();
        assertViewIntent(Launcher.tapRow(mxplayer, 1), "https://streams.example/sport555/2.m3u8");

        Activity tvdivers = press(R.id.h4, tvdivers.class, "TV Divers 444 - Channel 1", "TV Divers 444 - Channel 2").get();
        assertPlayerIntent(Launcher.tapRow(tvdivers, 0), "https://streams.example/tvdivers444/1.m3u8");
        assertTapWithoutThePlayerAsksForIt(tvdivers);
        // The second ad library's banner adds exactly one view to this container.
        assertEquals(1, ((ViewGroup) tvdivers.findViewById(R.id.unity_banner_ad)).getChildCount());
        assertTrue(logged("AdManager", "showInterstitial"));
    }

    @Test
    public void remoteSwitchLoadsOnlyWhenYesAndElseOpensTheScreenEmpty() throws Exception {
        // With "no", press with no rows expects each screen to open with an empty list.
        setSwitch("no");
        press(R.id.h2, about.class);
        press(R.id.h3, mxplayer.class);
        // Padded and upper-case, this value is still expected to load the rows, so the switch is
        // compared loosely.
        setSwitch(" YES ");
        press(R.id.h2, about.class, "About YOMA TV LIVE", "Get MX Player");
        setSwitch("no");
        press(R.id.h1, sport.class);
    }

    @Test
    public void aConfigThatCannotBeFetchedOpensNoScreenAndSaysSo() throws Exception {
        new File(feeds.getRoot(), "config.xml").delete();
        main.findViewById(R.id.h1).performClick();
        // Polls for up to 10 s, idling the main looper each round, because the config fetch
        // finishes off the main thread and posts the toast back.
        for (long end = System.currentTimeMillis() + 10000; ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals("Could not load the channels, please try again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * When rows is empty, this asserts that the list is empty. Launcher.openStartedScreen returns
     * null if nothing starts, and the next line then fails.
     */
    private ActivityController<? extends Activity> press(int button, Class<?> screen, Object... rows) throws Exception {
        main.findViewById(button).performClick();
        ActivityController<? extends Activity> open = Launcher.openStartedScreen(main);
        assertEquals(screen, open.get().getClass());
        assertEquals(Arrays.asList(rows), Launcher.rows(open.get()));
        return open;
    }

    private void setSwitch(String title) throws Exception {
        // Only item titles count as the switch, so the channel's own title here is ignored. The
        // value goes in unescaped, so it must not contain XML markup characters.
        String config = "<rss version=\"2.0\"><channel><title>Config</title><item><title>" + title
                + "</title></item></channel></rss>";
        Files.write(new File(feeds.getRoot(), "config.xml").toPath(), config.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A plain view intent: no MIME type and no target package, so the system resolves the link.
     */
    private static void assertViewIntent(Intent intent, String link) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(link, intent.getDataString());
        assertNull(intent.getType());
        assertNull(intent.getPackage());
    }

    private static void assertPlayerIntent(Intent intent, String link) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(link, intent.getDataString());
        assertEquals("video/*", intent.getType());
        assertEquals("com.mxtech.videoplayer.ad", intent.getPackage());
        assertTrue(intent.getBooleanExtra("return_result", false));
    }

    private static void assertTapWithoutThePlayerAsksForIt(Activity screen) {
        // With checkActivities on, startActivity throws when no activity resolves the intent, and
        // nothing is recorded, so tapRow returns null. Turning it off again lets later taps in the
        // same test record their intents.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(Launcher.tapRow(screen, 0));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        assertEquals("Mx Player is required, Please Install It and then go back to YOMA TV LIVE", ShadowToast.getTextOfLatestToast());
    }

    private static boolean logged(String tag, String message) {
        // Only an exact match of the message counts.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }
}
