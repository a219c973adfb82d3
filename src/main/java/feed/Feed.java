package feed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The items of one RSS feed, in document order. Serializable, so it travels as an intent extra.
 */
public class Feed implements Serializable {

    private final List<FeedItem> items = new ArrayList<FeedItem>();

    void addItem(FeedItem item) {
        items.add(item);
    }

    public FeedItem getItem(int location) {
        return items.get(location);
    }

    public int getItemCount() {
        return items.size();
    }
}
