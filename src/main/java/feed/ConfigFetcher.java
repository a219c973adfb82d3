package feed;

/**
 * Knows where the config feed is. Its first item's title is the remote on/off switch.
 */
public class ConfigFetcher {

    public String getConfigUrl() {
        return "https://feeds.example/config.xml";
    }
}
