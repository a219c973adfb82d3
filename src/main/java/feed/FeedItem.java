package feed;

import java.io.Serializable;

/**
 * One RSS item: the text of its title and link elements.
 */
public class FeedItem implements Serializable {

    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    void setLink(String link) {
        this.link = link;
    }
}
