/*
 * Holds the four texts of one item, set once in the constructor and only read afterwards;
 * RSSParser passes "" for any element an item lacks.
 */
package com.rssfeed;

/**
 * One item of an RSS channel.
 */
public class RSSItem {
    private String title;
    private String link;
    private String description;
    private String pubdate;

    public RSSItem(String title, String link, String description, String pubdate) {
        this.title = title;
        this.link = link;
        this.description = description;
        this.pubdate = pubdate;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }

    public String getPubdate() {
        return pubdate;
    }
}
