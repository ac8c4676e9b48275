/*
 * Writes the envelope of an XML request and reads paging flags. createDnsHead starts a UTF-8
 * document with a dns root and a mode element, then returns the serializer so the caller can add
 * more elements. createDnsEnd closes the root and the document, so the two calls are made in that
 * order on the same serializer.
 */
package com.zalrorix.gaoduanbao.service.net.xml;

import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class DnsXml {
	
	private final String DNS = "dns";
	private final String MODE = "mode";
	private final String DOWN = "down";
	/**
	 * Writes the output into xmlWriter; for type "2.4" it begins with <dns><mode>2.4</mode>.
	 * Returns null when creating or writing fails.
	 */
	public XmlSerializer createDnsHead(StringWriter xmlWriter, String type)  {
		XmlSerializer xmlSerializer = null ;
		try {
			XmlPullParserFactory fac = XmlPullParserFactory.newInstance() ;
			
			xmlSerializer = fac.newSerializer() ;
			
			xmlSerializer.setOutput(xmlWriter) ;
			
			xmlSerializer.startDocument("UTF-8", true) ;
			xmlSerializer.startTag("", DNS) ;
			xmlSerializer.startTag("", MODE) ;
			xmlSerializer.text(type) ;
			xmlSerializer.endTag("", MODE) ;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return xmlSerializer ;
	}
	
	public void createDnsEnd(XmlSerializer xmlSerializer)  {
		try{
		xmlSerializer.endTag("", DNS) ;
		xmlSerializer.endDocument() ;
		
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * This is a substring test, so "down" and "up/down" return true and "up" returns false. A null
	 * argument throws NullPointerException.
	 */
	public boolean isHasNext(String string) {
		if (string.indexOf(DOWN) == -1) {
			return false;
		}
		return true;
	}
}
