/*
 * Downloads an XML document of service bulletins through get and builds a ServicePackage for each
 * sb element. It fills sbj, dtl and rt from the children and appends the package when sb closes.
 * The callbacks share currentValue, which each opening tag clears, characters extends, and
 * endElement reads. An error element switches to error mode, where only msg and stpid are kept.
 * The list is never cleared between get calls on the same instance.
 */
package com.galvevio.xmlparser;

import android.util.Log;

import com.galvevio.util.Common;

import com.galvevio.model.ServicePackage;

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

public class XpService extends DefaultHandler {

	String TAG = "XMLParser";
	Boolean currentElement = false;
	String currentValue = "";
	public String errorMsg = "error";
	/**
	 * Keeps its initial value "stpid" unless an error response has an stpid element.
	 */
	public String stpid="stpid";
	boolean error = false;
	/**
	 * Replaced at each sb opening tag. Field elements before the first sb would find it null and
	 * end the parse.
	 */
	ServicePackage servicePackage = null;
	String affectedRoute="";
	private ArrayList<ServicePackage> arrayListService = new ArrayList<ServicePackage>();

	/**
	 * Returns the live internal list rather than a copy.
	 */
	public ArrayList<ServicePackage> getArrayListService() {

		return arrayListService;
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
		// The names sb and error must match exactly here, while endElement ignores case.
		if (localName.equals("sb")) {
			servicePackage = new ServicePackage();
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

		if (error == true) {

			if (localName.equalsIgnoreCase("msg")) {
				errorMsg = currentValue;
			}
			// Runs at every closing tag in error mode. It logs the default "error" until a msg
			// element has closed.
			Log.e("errorMsg",errorMsg);

			if (localName.equalsIgnoreCase("stpid")) {
				stpid= currentValue;
			}
			
		} else {

			 // The field cases are checked before sb. The package is appended only when sb itself
			 // closes, after its children have filled it.
			 if (localName.equalsIgnoreCase("sbj")) {
				servicePackage.setSbj(currentValue);
				Log.e("element value", currentValue);
			} else if (localName.equalsIgnoreCase("dtl")) {
				servicePackage.setDtl(currentValue);
				Log.e("element value", currentValue);
			}else if (localName.equalsIgnoreCase("rt")) {
				servicePackage.setRt(currentValue);
				Log.e("element value", currentValue);
			}else if (localName.equalsIgnoreCase("sb")) {
				arrayListService.add(servicePackage);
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
			// The stream is closed even if parsing throws.
			try (InputStream is = rssUrl.openStream()) {
				xmlreader.parse(new InputSource(is));
			}

		} catch (Exception e) {
			Log.e(TAG, "Exception: " + e.getMessage());
		}
	}

}
