package com.rssfeed;

/**
 * A feed as a whole; the screens hold one as a field and read its items through RSSParser.
 */
public class RSSFeed {
}
