/*
 * Downloads a train arrival XML document through get and turns each eta element into an
 * LTrainTracker. It fills station, destination, prediction time, route and arrival time from the
 * children. The tmst element sets the shared currentTime. When arrT closes, diffTime turns the gap
 * between arrival and that time into text, and the tracker is appended then, not when eta closes.
 * This order matters: tmst must close before any arrT, and children after arrT change an object
 * already in the list. Text is collected in currentValue between each opening tag and the matching
 * closing tag.
 */
package com.galvevio.xmlparser;

import android.util.Log;

import com.galvevio.util.Common;

import com.galvevio.model.LTrainTracker;

import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class XpTrainRouteDetail extends DefaultHandler {

	String TAG = "XMLParser";
	Boolean currentElement = false;
	String currentValue = "";
	public String errorMsg = "error";
	boolean error = false;
	boolean isRight=true;
	/**
	 * Static, so it is shared by every instance and holds the last tmst value parsed anywhere.
	 */
	public static String currentTime;

	LTrainTracker trackerPackage = null;
	private ArrayList<LTrainTracker> arrayListTracker = new ArrayList<LTrainTracker>();

	/**
	 * Returns the internal list itself, which keeps growing across get calls on the same instance.
	 */
	public ArrayList<LTrainTracker> getArrayListTracker() {
		return arrayListTracker;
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
		// A new tracker at each eta opening tag. Field elements before the first eta find it null
		// and end the parse.
		if (localName.equals("eta")) {
			trackerPackage = new LTrainTracker();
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

		if (error == true) {
			if (localName.equalsIgnoreCase("msg")) {
				errorMsg = currentValue;
			}

		} else {

			// tmst is handled outside any eta check. It updates currentTime for every arrT that
			// closes after it.
			if (localName.equalsIgnoreCase("tmst")) {
				 currentTime= currentValue;
			} else if (localName.equalsIgnoreCase("staNm")) {
				trackerPackage.setStationName(currentValue);
			}else if(localName.equalsIgnoreCase("destNm")){
				trackerPackage.setDestName(currentValue);
			}else if(localName.equalsIgnoreCase("prdt")){
				trackerPackage.setPredT(currentValue);
		
			}else if(localName.equalsIgnoreCase("rt")){
				trackerPackage.setColor(currentValue);
			
			}else if(localName.equalsIgnoreCase("arrT")){
				trackerPackage.setArrT(currentValue);
				
				// The tracker is appended here, so an eta without arrT is never added.
				trackerPackage.setTimeDiffrence(diffTime(currentValue,currentTime));
				arrayListTracker.add(trackerPackage);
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
			try (InputStream is = rssUrl.openStream()) {
				xmlreader.parse(new InputSource(is));
			}

		} catch (Exception e) {
			Log.e(TAG, "Exception: " + e.getMessage());
		}
	}
	
	// time from curTime until arrivalTime, as "x min" or "y hr x min"
	public  String diffTime(String arrivalTime,String curTime)
	{
		// Both strings must match this pattern. If either fails to parse, its Date stays null, and
		// getTime below throws NullPointerException, which ends the parse through endElement.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
		Date date2 = null; Date date1 = null;
		
		try {
			date1 = format.parse(arrivalTime);
			date2 = format.parse(curTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Log.e("Date1"+date1, " date 2 : "+date2);
		
		// The gap in milliseconds, with arrival minus current time. It is negative when the
		// arrival is already past.
		long diff = date1.getTime() - date2.getTime();
		
		// Trace: a gap of 5,700,000 ms gives 95 % 60 = 35 minutes and 1 % 24 = 1 hour, so the
		// result is "1 hr 35 min". A gap under a minute gives "0 min". A gap of 2 minutes in the
		// past gives "-2 min", because Java's % keeps the sign. Whole days are dropped, so 25
		// hours shows as "1 hr 0 min".
		long diffMinutes = diff / (60 * 1000) % 60;
		long diffHours = diff / (60 * 60 * 1000) % 24;
		
		String time=diffMinutes+" min";
		
		// The hour part is added only when it is non-zero.
		if(diffHours!=0)
		{
			return diffHours+" hr "+time;
		}
		
		return time;
	}
}
