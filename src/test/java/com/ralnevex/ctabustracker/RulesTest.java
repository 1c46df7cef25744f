/*
 * Checks small rules in the app's helpers. Bus times are turned into a minute count, and train
 * waits are worked out from Train Tracker timestamps. The cta.server property swaps only the
 * scheme and host of an API URL. A feed that cannot be read gives an empty item list.
 */
package com.ralnevex.ctabustracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvevio.util.Common;
import com.galvevio.xmlparser.XpTrainRouteDetail;
import com.rssfeed.RSSParser;

import org.junit.Test;

import java.util.TimeZone;

public class RulesTest extends AppTest {

    @Test
    public void busWaitsAreCutIntoMinutesWhateverTheTimeZone() {
        TimeZone zone = TimeZone.getDefault();
        // Pinned to Chicago time so both strings are read in one zone. The old default is restored
        // in finally so later tests do not inherit it.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Chicago"));
        try {
            // The span from 23:58 to 00:04 the next day is 6 minutes, or 360000 ms, which
            // militotime writes as 0006.
            long wait = Common.dateTomili(null, "20261218 00:04") - Common.dateTomili(null, "20261217 23:58");
            assertEquals(6 * 60000, wait);
            assertEquals("0006", Common.militotime(wait));
            assertEquals("0000", Common.militotime(0));
            // Text that is not a date gives 0 rather than an exception.
            assertEquals(0, Common.dateTomili(null, "soon"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void trainWaitsAreMinutesBetweenTrainTrackerTimes() {
        XpTrainRouteDetail parser = new XpTrainRouteDetail();
        assertEquals("5 min", parser.diffTime("20261217 12:03:30", "20261217 11:58:30"));
        // The later time comes first. From 23:58:30 to 00:01:30 across midnight is 3 whole
        // minutes.
        assertEquals("3 min", parser.diffTime("20261218 00:01:30", "20261217 23:58:30"));
    }

    @Test
    public void theServerSettingReplacesOnlySchemeAndHost() {
        String url = "http://lapi.transitchicago.com/api/1.0/ttarrivals.aspx?key=K&mapid=1";
        System.setProperty("cta.server", "http://127.0.0.1:9");
        // The host and port change, but the path and the query, key included, are kept. Once the
        // property is cleared, the URL comes back unchanged.
        assertEquals("http://127.0.0.1:9/api/1.0/ttarrivals.aspx?key=K&mapid=1", Common.serverUrl(url));
        System.clearProperty("cta.server");
        assertEquals(url, Common.serverUrl(url));
    }

    @Test
    public void anUnreadableFeedGivesNoItems() {
        // The parser must return an empty list for this feed rather than throw.
        assertTrue(new RSSParser().getRSSFeedItems("https://twitrss.me/twitter_user_to_rss/?user=nobody").isEmpty());
    }
}
