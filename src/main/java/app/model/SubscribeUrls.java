package app.model;

/**
 * Calendar links of a schedule subscription (mobGetSubscribeUrl): Outlook, iCal, Google
 * Calendar, RSS and Yahoo.
 */
public class SubscribeUrls extends ListItem {
    public String outlookUrl;
    public String icalUrl;
    public String gcalUrl;
    public String rssUrl;
    public String yahooUrl;

    public SubscribeUrls(String outlookUrl, String icalUrl, String gcalUrl, String rssUrl, String yahooUrl) {
        this.outlookUrl = outlookUrl;
        this.icalUrl = icalUrl;
        this.gcalUrl = gcalUrl;
        this.rssUrl = rssUrl;
        this.yahooUrl = yahooUrl;
    }
}
