/*
 * Home screen with four buttons. Each button starts a background task that reads a remote config
 * and, when the config's first item says yes, downloads one channel feed and opens a list screen
 * with it. The config switch and both fetches run in a loader's doInBackground. onPostExecute then
 * passes the feed to openFeedActivity on the main thread, which serializes it into the intent.
 * Three seconds after creation, a delayed check looks for MX Player among launcher apps and either
 * offers its store page or confirms with a toast.
 */
package com.pellebex.yomatv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import feed.ConfigFetcher;
import feed.FeedParser;
import feed.Feed;

import java.util.List;

public class MainActivity extends Activity {
    Button sport666Button;
    Button aboutButton;
    Button mxplayerButton;

    Button tvdiversButton;

    /**
     * Scans every activity that answers a launcher MAIN intent and returns true if any of their
     * package names contains packageName as a substring, so an app with no launcher entry is not
     * found. An empty result list returns false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        final List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).activityInfo.packageName.contains(packageName))
                return true;
        }
        return false;
    }

    /**
     * Cancelable dialog whose ok button opens the store listing for the MX Player package through
     * a market: URI and then dismisses the dialog.
     */
    private void showMxPlayerRequiredDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Mx Player is required, Please Install It and then go back to YOMA TV LIVE");
        builder.setTitle("Mx Player is required");
        builder.setCancelable(true);
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=com.mxtech.videoplayer.ad"));
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }
        );
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The feed travels as a Serializable extra under the key "feed". The list screens read it back
     * with that same key. With no feed, from a fetch that failed, a toast says so instead.
     */
    private void openFeedActivity(Feed feed, Class<?> cls) {
        if (feed == null) {
            Toast.makeText(getApplicationContext(), "Could not load the channels, please try again", Toast.LENGTH_SHORT).show();
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("feed", feed);

        Intent intent = new Intent(getApplicationContext(), cls);

        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);



        // Wiring: h1 runs Sport666Loader to the sport screen, h2 runs MxPlayerLoader to about, h3
        // runs Sport555Loader to mxplayer, and h4 runs TvdiversLoader to tvdivers.
        sport666Button = findViewById(R.id.h1);
        aboutButton = findViewById(R.id.h2);
        mxplayerButton = findViewById(R.id.h3);
        tvdiversButton = findViewById(R.id.h4);

        sport666Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap creates a new task, since an AsyncTask instance can run only once; two
                // quick taps start two fetches and open the screen twice.
                new Sport666Loader().execute();
            }
        });
        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MxPlayerLoader().execute();
            }
        });
        mxplayerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Sport555Loader().execute();
            }
        });

        tvdiversButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TvdiversLoader().execute();
            }
        });


        // Runs on the main thread 3 seconds after start, so the dialog or toast appears over the
        // finished layout. A screen destroyed by then has no window for the dialog.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // This method will be executed once the timer is over
                if (!isAppInstalled(getApplicationContext(), "com.mxtech.videoplayer.ad")) {
                    // Reached only when the first check misses; the dialog needs this second check
                    // to miss as well.
                    if (!isAppInstalled(getApplicationContext(), "com.mxtech.videoplayer.ad&hl=ar&gl=US") && !isDestroyed())
                        showMxPlayerRequiredDialog();
                } else {
                    Toast.makeText(getApplicationContext(), "Mx Player is Installed, Enjoy", Toast.LENGTH_SHORT).show();
                }
            }
        }, 3000);

    }


    /**
     * Loads the tvdivers feed in the background and opens the tvdivers screen. The feed field is
     * written in doInBackground on the worker thread and read in onPostExecute on the main thread,
     * an order AsyncTask guarantees.
     */
    private class TvdiversLoader extends AsyncTask<Void, Void, Void> {

        /** Each loader keeps its own feed, so a screen never opens with another loader's feed. */
        Feed feed = new Feed();

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Two network steps run in sequence: first the config feed at the URL from
                // ConfigFetcher, then the channel feed, which is fetched only if the config parses
                // and says yes.
                ConfigFetcher configFetcher = new ConfigFetcher();
                String configUrl = configFetcher.getConfigUrl();
                FeedParser parser = new FeedParser();
                Feed config = parser.parse(configUrl);
                // The switch value is the title of the config's first item, trimmed; for example "
                // Yes " becomes "Yes" and passes the case-insensitive check below.
                String state = config.getItem(0).getTitle().trim();
                // Remote switch: the feed is only loaded when the config says "yes"
                boolean isActive = state.equalsIgnoreCase("yes");
                // When the switch is off, feed stays empty and the screen opens with no rows.
                if (isActive) {
                    String url = "https://feeds.example/tvdivers444.xml";
                    // A fresh parser reads the channel feed, and its result replaces the empty
                    // default.
                    parser = new FeedParser();
                    feed = parser.parse(url);
                }
            } catch (RuntimeException e) {
                // No network, or a feed that can't be read: no feed, so no screen opens.
                feed = null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread, where starting an activity is allowed.
            openFeedActivity(feed,tvdivers.class);
        }
    }

       /**
        * Same config-then-feed flow as TvdiversLoader with the sport555 feed; its result opens the
        * mxplayer screen, reached from the button with id h3.
        */
       private class Sport555Loader extends AsyncTask<Void, Void, Void> {

        Feed feed = new Feed();

        @Override
        protected Void doInBackground(Void... params) {

            try {
                ConfigFetcher configFetcher = new ConfigFetcher();
                String configUrl = configFetcher.getConfigUrl();
                FeedParser parser = new FeedParser();
                Feed config = parser.parse(configUrl);
                String state = config.getItem(0).getTitle().trim();
                // Any value other than yes, ignoring case and outer spaces, keeps the empty
                // default feed, so the mxplayer screen opens with zero rows.
                boolean isActive = state.equalsIgnoreCase("yes");
                if (isActive) {
                    String url = "https://feeds.example/sport555.xml";
                    parser = new FeedParser();
                    feed = parser.parse(url);
                }
            } catch (RuntimeException e) {
                feed = null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            openFeedActivity(feed, mxplayer.class);
        }
    }

    /**
     * Same flow with the mxplayer feed, but its result opens the about screen; the h2 button
     * starts it.
     */
    private class MxPlayerLoader extends AsyncTask<Void, Void, Void> {

        Feed feed = new Feed();

        @Override
        protected Void doInBackground(Void... params) {

            try {
                ConfigFetcher configFetcher = new ConfigFetcher();
                String configUrl = configFetcher.getConfigUrl();
                FeedParser parser = new FeedParser();
                Feed config = parser.parse(configUrl);
                String state = config.getItem(0).getTitle().trim();
                boolean isActive = state.equalsIgnoreCase("yes");
                if (isActive) {
                    String url = "https://feeds.example/mxplayer.xml";
                    parser = new FeedParser();
                    feed = parser.parse(url);
                }
            } catch (RuntimeException e) {
                feed = null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The about screen hands each row's link to any app that handles ACTION_VIEW, with no
            // fixed player.
            openFeedActivity(feed, about.class);
        }
    }

    /**
     * Same flow with the sport666 feed, opening the sport screen from the h1 button.
     */
    private class Sport666Loader extends AsyncTask<Void, Void, Void> {

        Feed feed = new Feed();

        @Override
        protected Void doInBackground(Void... params) {

            try {
                ConfigFetcher configFetcher = new ConfigFetcher();
                String configUrl = configFetcher.getConfigUrl();
                FeedParser parser = new FeedParser();
                Feed config = parser.parse(configUrl);
                String state = config.getItem(0).getTitle().trim();
                boolean isActive = state.equalsIgnoreCase("yes");
                if (isActive) {
                    String url = "https://feeds.example/sport666.xml";
                    parser = new FeedParser();
                    feed = parser.parse(url);
                }
            } catch (RuntimeException e) {
                feed = null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The sport screen sets up ads as it is created and sends row links to MX Player.
            openFeedActivity(feed, sport.class);
        }
    }


}
