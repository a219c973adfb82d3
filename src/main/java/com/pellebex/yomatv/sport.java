/*
 * List screen for the feed handed over in the intent that also shows an Appnext banner and
 * interstitial on creation. Tapping a row sends that item's trimmed link to MX Player as a video
 * intent, with a toast if MX Player cannot be started. The banner view is kept in a field so
 * onDestroy can release it.
 */
package com.pellebex.yomatv;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;

import feed.Feed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class sport extends Activity {

    ListView listView;

    Feed feed;
    int count;
    ArrayList<String> titles;
    BannerView bannerView;
    Interstitial interstitial;

    /**
     * Creates the interstitial for this activity, starts loading it and immediately calls
     * showInterstitial; the log line reports its creative type.
     */
    void loadInterstitial() {

        interstitial = new Interstitial(this,"YOUR_INTERSTITIAL_PLACEMENT_ID");
        interstitial.loadAd();
        Log.d("AppDebug", "onCreate: "+interstitial.getCreativeType());
        showInterstitial();
    }


    /**
     * Requires setContentView first, since the BannerView is looked up by id in the inflated
     * layout; the logged height is read right after loadAd is called.
     */
    void loadBanner() {
        bannerView = findViewById(R.id.banner);
        bannerView.setPlacementId("YOUR_BANNER_PLACEMENT_ID");
        bannerView.setBannerSize(BannerSize.BANNER);
        bannerView.loadAd(new BannerAdRequest());
        Log.d("AppDebug", "onCreate: "+bannerView.getHeight());
    }

    void showInterstitial() {
       interstitial.showAd();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sport);
        // Ads are set up before the feed is read, so both run even when the list ends up empty.
        loadBanner();
        loadInterstitial();
        listView = findViewById(R.id.listview);
        feed = (Feed) getIntent().getExtras().get("feed");
        titles = new ArrayList<String>();
        count = feed.getItemCount();

        for (int pos=0; pos<count; pos++) {
            titles.add(feed.getItem(pos).getTitle().trim());
        }

        List<Map<String,String>> list = new ArrayList<Map<String, String>>();
        for (int pos=0; pos<count; pos++) {
            Map<String,String> map = new HashMap<String, String>();
            map.put("text1",feed.getItem(pos).getTitle());
            list.add(map);
        }

        SimpleAdapter adapter = new SimpleAdapter(this, list, android.R.layout.simple_list_item_1, new String[]{"text1"}, new int[]{android.R.id.text1});

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {




                // position is both the row index and the link index, since rows and links come
                // from items 0 to count-1 in the same order.
                List<String> links = new ArrayList<String>();
                for (int pos=0; pos<count; pos++) {
                    links.add(feed.getItem(pos).getLink().trim());
                }


                Uri uri= Uri.parse(links.get(position));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                Log.d("AppDebug", "onItemClick: "+uri);



                intent.setDataAndType(uri, "application/x-mpegURL");
                intent.setDataAndType(uri, "application/*");
                intent.setDataAndType(uri, "video/*");

                // Because setPackage is set, only that package can receive the intent. If it is
                // not installed, startActivity throws ActivityNotFoundException and a toast asks
                // for it.
                intent.setPackage("com.mxtech.videoplayer.ad");
                intent.putExtra("return_result", true);



                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Mx Player is required, Please Install It and then go back to YOMA TV LIVE", Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // bannerView is assigned in loadBanner during onCreate, so it is non-null here once
        // onCreate has run.
        bannerView.destroy();
    }


}
