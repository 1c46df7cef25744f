/*
 * Downloads an XML prediction document through get and builds one PredictionPackage for each prd
 * element. It fills the package from child elements matched by name and appends it to a list when
 * prd closes. The characters callback collects text into currentValue, which is reset at every
 * opening tag, and endElement reads it. An error element turns the handler into error mode, where
 * only msg and stpid are kept. The list is never cleared, so calling get twice on one instance
 * appends the second response after the first.
 */
package com.galvevio.xmlparser;

import android.util.Log;

import com.galvevio.util.Common;

import com.galvevio.model.PredictionPackage;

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

public class XpPrediction extends DefaultHandler {

	String TAG = "XMLParser";
	Boolean currentElement = false;
	String currentValue = "";
	public String errorMsg = "error";
	/**
	 * Keeps its initial value "stpid" unless an error response carries an stpid element.
	 */
	public String stpid = "stpid";
	boolean error = false;

	/**
	 * Holds the package under construction. It is replaced at each prd opening tag.
	 */
	PredictionPackage predictionPackage = null;
	private ArrayList<PredictionPackage> arrayListPrediction = new ArrayList<PredictionPackage>();

	/**
	 * Returns the field itself, not a copy, so callers see every later addition.
	 */
	public ArrayList<PredictionPackage> getArrayListPrd() {

		return arrayListPrediction;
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
		// startElement matches prd and error with exact case, while endElement matches names
		// ignoring case. A field element that arrives before any prd finds predictionPackage null,
		// and the resulting exception ends the parse and is logged by get.
		if (localName.equals("prd")) {
			predictionPackage = new PredictionPackage();
		}else if (localName.equals("error")) {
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

		// In error mode, only msg and stpid are kept and all other elements are dropped. The flag
		// is never reset, so the same instance stays in error mode for any later get calls.
		if (error == true) {

			if (localName.equalsIgnoreCase("msg")) {
				errorMsg = currentValue;
			}
			if (localName.equalsIgnoreCase("stpid")) {
				stpid= currentValue;
			}

		} else {

			if (localName.equalsIgnoreCase("tmstmp")) {
				predictionPackage.setTmstmp(currentValue);
				Log.e("element value", currentValue);
			} else if (localName.equalsIgnoreCase("typ")) {
				predictionPackage.setTyp(currentValue);
				Log.e("element value", currentValue);
			}else if (localName.equalsIgnoreCase("stpnm")) {
				predictionPackage.setStpnm(currentValue);
				Log.e("element value", currentValue);
			}else if (localName.equalsIgnoreCase("stpid")) {
				predictionPackage.setStpid(currentValue);
				Log.e("element value", currentValue);
			}else if (localName.equalsIgnoreCase("vid")) {
				predictionPackage.setVid(currentValue);
				Log.e("element value", currentValue);
			}else if (localName.equalsIgnoreCase("dstp")) {
				predictionPackage.setDstp(currentValue);
				Log.e("element value", currentValue);
			}else if (localName.equalsIgnoreCase("rt")) {
				predictionPackage.setRt(currentValue);
				Log.e("element value", currentValue);
			}else if (localName.equalsIgnoreCase("rtdir")) {
				predictionPackage.setRtdir(currentValue);
				Log.e("element value", currentValue);
			}else if (localName.equalsIgnoreCase("des")) {
				predictionPackage.setDes(currentValue);
				Log.e("element value", currentValue);
			}else if (localName.equalsIgnoreCase("prdtm")) {
				predictionPackage.setPrdtm(currentValue);
				Log.e("element value", currentValue);
			} else if (localName.equalsIgnoreCase("prd")) {
				arrayListPrediction.add(predictionPackage);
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
			// The stream is closed even if parsing fails partway.
			try (InputStream is = rssUrl.openStream()) {
				xmlreader.parse(new InputSource(is));
			}

		} catch (Exception e) {
			Log.e(TAG, "Exception: " + e.getMessage());
		}
	}

}
