/*
 * Downloads an XML document from the address that Common.serverUrl builds, and reads it with a SAX
 * parser driven by get. It keeps the text of the first two dir elements as rightdir and leftdir.
 * If an error element appears, it keeps the msg text instead. The startElement, characters and
 * endElement callbacks share currentValue. The text is reset at each opening tag, built up from
 * the character chunks, and read at each closing tag. Callers read the public fields after get
 * returns.
 */
package com.galvevio.xmlparser;

import android.util.Log;

import com.galvevio.util.Common;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class XpDirection extends DefaultHandler {

	String TAG = "XMLParser";
	/**
	 * Set to true at the first opening tag and never cleared. From then on, characters appends
	 * every text chunk, including whitespace between tags, until the next opening tag resets
	 * currentValue.
	 */
	Boolean currentElement = false;
	String currentValue = "";
	/**
	 * Keeps the value "error" unless an error response contains a msg element.
	 */
	public String errorMsg = "error";
	boolean error = false;
	int i=0;
	private boolean isfirst=true;

	/**
	 * Both start as a single space. A response with fewer than two dir elements leaves one or both
	 * unchanged.
	 */
	public String rightdir=" ",leftdir=" ";

	/**
	 * Set to false once the second dir has been taken, so any later dir elements are ignored.
	 */
	private boolean iscomplete=true;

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
		// A dir element needs no setup here. Once the error flag is set, it stays set for the rest
		// of the parse.
		if (localName.equals("dir")) {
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

			Log.e("element value", currentValue);
			// Trace: dir elements "A", "B" and "C" in that order give rightdir "A" and leftdir
			// "B", and "C" is skipped.
			if (localName.equalsIgnoreCase("dir")) {
				// the first direction is the right one, the second the left one
				if (iscomplete==true) {
					if(isfirst==true){
						rightdir= currentValue;
						Log.e("right dir", rightdir);
						isfirst=false;
					}else{
						leftdir= currentValue;
						Log.e("left dir", leftdir);
						iscomplete=false;
					}
					
					Log.e("dir", currentValue);
				}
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
			// The stream is closed even when parse throws.
			try (InputStream is = rssUrl.openStream()) {
				xmlreader.parse(new InputSource(is));
			}

		} catch (Exception e) {
			Log.e(TAG, "Exception: " + e.getMessage());
		}
	}

}
