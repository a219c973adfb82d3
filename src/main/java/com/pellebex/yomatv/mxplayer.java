/*
 * Same list screen as about, with its own layout: each row holds a title from the intent's Feed,
 * and a tap opens that row's link through ACTION_VIEW with no fixed target app.
 */
package com.pellebex.yomatv;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import feed.Feed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class mxplayer extends Activity {

    ListView listView;

    Feed feed;
    int count;
    ArrayList<String> titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mxplayer);
        listView = findViewById(R.id.listview);
        // The feed comes from the "feed" extra that openFeedActivity fills; count fixes how many
        // rows and links there are.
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


        // The "text1" key is bound to the text1 view of the platform's single-line row, so item
        // i's title appears in row i as given, without trimming.
        SimpleAdapter adapter = new SimpleAdapter(this, list, android.R.layout.simple_list_item_1, new String[] {"text1"}, new int[] {android.R.id.text1});

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {




                // Links follow the same order as the rows, so position works as an index into
                // them; for example, a tap on row 0 opens item 0's trimmed link.
                List<String> links = new ArrayList<String>();
                for (int pos=0; pos<count; pos++) {
                    links.add(feed.getItem(pos).getLink().trim());
                }


                Uri uri= Uri.parse(links.get(position));

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);



                startActivity(intent);

            }
        });


    }


}
