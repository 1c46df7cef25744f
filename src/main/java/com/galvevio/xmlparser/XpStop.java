/*
 * Downloads an XML stop list through get and builds a StopListPackage for each stop element,
 * filled from stpid, stpnm, lat and lon. The isRight flag, set by each get call, chooses which of
 * two lists receives the stops and which list getArrayListStop returns. To fill both lists, the
 * same instance must be used for one call with true and one with false. The getter then returns
 * the list matching the last call. Text is collected in currentValue between each opening tag and
 * the matching closing tag. An error element switches to keeping only msg.
 */
package com.galvevio.xmlparser;

import android.util.Log;

import com.galvevio.util.Common;

import com.galvevio.model.StopListPackage;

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

public class XpStop extends DefaultHandler {

	String TAG = "XMLParser";
	Boolean currentElement = false;
	String currentValue = "";
	public String errorMsg = "error";
	/**
	 * isRight starts as true, so before any get call the getter returns the right-hand list.
	 */
	boolean error = false,isRight=true;

	StopListPackage stopPackage = null;
	private ArrayList<StopListPackage> arrayListrightStop = new ArrayList<StopListPackage>();
	private ArrayList<StopListPackage> arrayListleftStop = new ArrayList<StopListPackage>();

	/**
	 * Returns the list chosen by the most recent get call, not a copy. Trace: get(a, true) then
	 * get(b, false) makes this return the stops from b.
	 */
	public ArrayList<StopListPackage> getArrayListStop() {
		if(isRight)
		return arrayListrightStop;
		else
			return arrayListleftStop;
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
		// Each stop opening tag starts a fresh package. Field elements before the first stop find
		// it null and end the parse.
		if (localName.equals("stop")) {
			stopPackage = new StopListPackage();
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

		// The error flag is never reset, so after one error response the same instance ignores
		// stops in every later call.
		if (error == true) {
			if (localName.equalsIgnoreCase("msg")) {
				errorMsg = currentValue;
			}

			// Logs the text of every closing element while in error mode.
			Log.e("element value", currentValue);

		} else {

			if (localName.equalsIgnoreCase("stpid")) {
				stopPackage.setStpid(currentValue);
				Log.e("stpid", currentValue);
			} else if (localName.equalsIgnoreCase("stpnm")) {
				stopPackage.setStpnm(currentValue);
				Log.e("stpnm", currentValue);
			} else if (localName.equalsIgnoreCase("lat")) {
				stopPackage.setLat(currentValue);
				Log.e("element value", currentValue);
			} else if (localName.equalsIgnoreCase("lon")) {
				stopPackage.setLon(currentValue);
				Log.e("element value", currentValue);
			} else if (localName.equalsIgnoreCase("stop")) {
				// Uses the isRight value set by the get call that is running, so each response
				// goes wholly into one list.
				if(isRight)
					arrayListrightStop.add(stopPackage);
				else
					arrayListleftStop.add(stopPackage);
				
			}
		}
	}

	public void get(String url,boolean isRight) {

		try {

			// Set before the URL is built, so the flag changes even if this call fails, and the
			// getter then points at the list for this call.
			this.isRight=isRight;
			URL rssUrl = new URL(Common.serverUrl(url));
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlreader = parser.getXMLReader();
			// no external entities from the remote document
			xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xmlreader.setContentHandler(this);
			try (InputStream is = rssUrl.openStream()) {
				xmlreader.parse(new InputSource(is));
			}

		} catch (Exception e) {
			Log.e(TAG, "Exception: " + e.getMessage());
		}
	}

}
