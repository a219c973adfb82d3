package com.pellebex.yomatv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import feed.Feed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import v4.AdManager;

public class tvdivers extends Activity {

    ListView listView;

    Feed feed;
    int count;
    ArrayList<String> titles;
    LinearLayout bannerContainer;



    /**
     * The annotation silences lint's MissingInflatedId check for the findViewById calls in this
     * method.
     */
    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tvdivers);
        // The lookup must follow setContentView; the container with id unity_banner_ad goes to
        // AdManager together with this activity, which AdManager also gets for the interstitial.
        bannerContainer = findViewById(R.id.unity_banner_ad);
        AdManager.showBanner(bannerContainer,this);
        AdManager.showInterstitial(this);

        listView = findViewById(R.id.listview);
        feed = (Feed) getIntent().getExtras().get("feed");
        titles = new ArrayList<String>();
        // count fixes the number of rows, and the click handler below reuses it to rebuild the
        // links.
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




                // Rebuilding the links from the same feed and count keeps them aligned with the
                // rows: a tap on row 0 launches item 0's trimmed link.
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



}
