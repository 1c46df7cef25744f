package com.rssfeed;

import android.util.Log;

import com.galvevio.util.Common;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the items of an RSS 2.0 document.
 */
public class RSSParser {

    /**
     * Fetches the document at url and returns its items in order. A failure is only logged and
     * gives an empty list.
     */
    public List<RSSItem> getRSSFeedItems(String url) {
        List<RSSItem> items = new ArrayList<RSSItem>();
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            InputStream is = new URL(Common.serverUrl(url)).openStream();
            NodeList nodes = builder.parse(is).getElementsByTagName("item");
            is.close();
            for (int i = 0; i < nodes.getLength(); i++) {
                Element item = (Element) nodes.item(i);
                items.add(new RSSItem(text(item, "title"), text(item, "link"), text(item, "description"), text(item, "pubDate")));
            }
        } catch (Exception e) {
            Log.e("RSSParser", "Exception: " + e.getMessage());
        }
        return items;
    }

    private String text(Element item, String name) {
        NodeList nodes = item.getElementsByTagName(name);
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : "";
    }
}
