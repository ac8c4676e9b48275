package com.zalrorix.android.service.impl.helper;

import android.content.Context;
import android.util.Xml;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * Builds an XML-service request (its address and its dns document) and turns the XML reply into a
 * model. Run by DataXmlAsyncTask.
 */
public abstract class BaseXmlHelper {

	protected Context context;

	public BaseXmlHelper(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public abstract String createReqUrl();

	/**
	 * The XML document sent as the request.
	 */
	public abstract String createReqParam();

	/**
	 * Reads the reply from a parser still at the start of the document.
	 */
	protected abstract Object myParser(XmlPullParser parser) throws Exception;

	/**
	 * The model of the XML reply, or null when it can't be read.
	 */
	public Object parser(String xml) {
		try {
			// A new parser is made per call, so parser() holds no state between replies.
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			return myParser(parser);
		} catch (Exception e) {
			// Any failure, in setInput or in myParser, gives null rather than an exception, so
			// callers test for null.
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The request document: each param as a child of &lt;dns version="2.0"&gt;, then &lt;from&gt;android&lt;/from&gt;.
	 */
	public String createReqParam(HashMap<String, String> params) {
		StringWriter xmlWriter = new StringWriter();
		try {
			XmlSerializer xmlSerializer = Xml.newSerializer();
			xmlSerializer.setOutput(xmlWriter);
			// Writes the XML declaration with encoding UTF-8 and standalone set to yes.
			xmlSerializer.startDocument("UTF-8", true);
			xmlSerializer.startTag("", "dns");
			xmlSerializer.attribute("", "version", "2.0");
			// HashMap order is unspecified, so the param tags come out in no set order. Each key
			// becomes a tag name, so it must be a valid XML name.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				xmlSerializer.startTag("", entry.getKey());
				xmlSerializer.text(entry.getValue());
				xmlSerializer.endTag("", entry.getKey());
			}
			// The from tag always comes after every param.
			xmlSerializer.startTag("", "from");
			xmlSerializer.text("android");
			xmlSerializer.endTag("", "from");
			xmlSerializer.endTag("", "dns");
			xmlSerializer.endDocument();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// After a failure this is whatever was written before it, possibly empty.
		return xmlWriter.toString();
	}
}
