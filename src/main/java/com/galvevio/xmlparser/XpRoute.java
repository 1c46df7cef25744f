/*
 * Downloads an XML route list through get and turns each route element into a RoutesListPackage,
 * filled from its rt and rtnm children. The package is appended to a list when route closes. The
 * text of each element is collected in currentValue, which is reset at each opening tag, extended
 * by characters and read in endElement. An error element switches the handler to keep only the msg
 * text in errorMsg. The list is never cleared, so calling get again on the same instance adds to
 * the same list.
 */
package com.galvevio.xmlparser;

import android.util.Log;

import com.galvevio.util.Common;

import com.galvevio.model.RoutesListPackage;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class XpRoute extends DefaultHandler {

	String TAG = "XMLParser";
	Boolean currentElement = false;
	String currentValue = "";
	public String errorMsg = "error";
	boolean error = false;

	/**
	 * Set to a new package at each route opening tag. An rt or rtnm element outside any route
	 * finds it null, which ends the parse.
	 */
	RoutesListPackage routePackage = null;
	private ArrayList<RoutesListPackage> arrayListRoute = new ArrayList<RoutesListPackage>();

	/**
	 * Returns the internal list itself, so callers and this handler share it.
	 */
	public ArrayList<RoutesListPackage> getArrayListRoute() {

		return arrayListRoute;
	}

	@Override
	public void startDocument() throws SAXException {

		super.startDocument();
		Log.e("parse", "start xml parsing............");
	}

	@Override
	public void endDocument() throws SAXException {

		super.endDocument();
		Log.e("parse", "Finished xml parsing............");

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		super.startElement(uri, localName, qName, attributes);
		currentElement = true;
		currentValue = "";
		// Matched with exact case here, although endElement matches names ignoring case.
		if (localName.equals("route")) {
			routePackage = new RoutesListPackage();
		} else if (localName.equals("error")) {
			error = true;
		}
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);

		if (currentElement) {
			currentValue = currentValue + new String(ch, start, length);
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		super.endElement(uri, localName, qName);

		// The error flag is never cleared, so every element after an error element is read only
		// for msg.
		if (error == true) {
			if (localName.equalsIgnoreCase("msg")) {
				errorMsg = currentValue;
			}

		} else {

			Log.e("element value", currentValue);
			if (localName.equalsIgnoreCase("rt")) {
				routePackage.setRt(currentValue);
			} else if (localName.equalsIgnoreCase("rtnm")) {
				routePackage.setRtnm(currentValue);
			} else if (localName.equalsIgnoreCase("route")) {
				arrayListRoute.add(routePackage);
			}
		}
	}

	public void get(String url) {

		try {

			URL rssUrl = new URL(Common.serverUrl(url));
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlreader = parser.getXMLReader();
			// no external entities from the remote document
			xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xmlreader.setContentHandler(this);
			// The stream is closed whether or not parse throws.
			try (InputStream is = rssUrl.openStream()) {
				xmlreader.parse(new InputSource(is));
			}

		} catch (Exception e) {
			Log.e(TAG, "Exception: " + e.getMessage());
		}
	}

}
