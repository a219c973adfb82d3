/*
 * Downloads an RSS document and turns each item element into a FeedItem holding the text of its
 * title and link, collected in a Feed in the order they appear. parse opens the stream, lets read
 * walk the pull-parser events, and closes the stream whatever happens. Between an item's start and
 * end tags one FeedItem is open and receives the fields. Any I/O or XML error comes out as an
 * unchecked RuntimeException carrying the URL.
 */
package feed;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches an RSS 2.0 document and reads the title and link of each item.
 */
public class FeedParser {

    public Feed parse(String url) {
        try {
            InputStream in = new URL(url).openStream();
            try {
                return read(in);
            } finally {
                // Runs even when read throws, so the stream is closed before the catch below wraps
                // the error.
                in.close();
            }
        } catch (IOException | XmlPullParserException e) {
            // An HTTP 404 makes openStream throw FileNotFoundException, an IOException, so a
            // missing file ends here too.
            throw new RuntimeException("Could not read the feed " + url, e);
        }
    }

    private Feed read(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser xml = Xml.newPullParser();
        xml.setInput(in, null);
        Feed feed = new Feed();
        FeedItem item = null;
        for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
            if (event == XmlPullParser.START_TAG) {
                // The channel has a title and link of its own: only those inside an item count.
                if (xml.getName().equals("item")) {
                    item = new FeedItem();
                } else if (item != null && xml.getName().equals("title")) {
                    // nextText leaves the parser on the closing tag. If an item repeats title or
                    // link, the last value wins.
                    item.setTitle(xml.nextText());
                } else if (item != null && xml.getName().equals("link")) {
                    item.setLink(xml.nextText());
                }
            } else if (event == XmlPullParser.END_TAG && xml.getName().equals("item")) {
                feed.addItem(item);
                item = null;
            }
        }
        return feed;
    }
}
