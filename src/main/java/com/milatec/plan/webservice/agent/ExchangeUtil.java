/*
 * Serializes an exchange tree into an XML string through overloaded turn2XML methods. They recurse
 * from SEND through DATA, OBJECT and RECORD down to ATTRIBUTE, and a RECORD can hold nested OBJECT
 * elements. Names, descriptions, values, sender and recipients pass through replaceChar, while
 * DATATYPE and TYPE are written as returned. Each call builds its own StringBuffer and returns a
 * fragment that its caller appends.
 */
package com.milatec.plan.webservice.agent;

import java.util.Iterator;

public class ExchangeUtil {

	public String turn2XML(ExchangeSendInfo cwparams) {
		StringBuffer lsbXML = new StringBuffer();
		// A null ExchangeSendInfo yields an empty string, not an empty SEND element.
		if (cwparams != null) {
			lsbXML.append("<SEND>");
			// replaceChar passes null through, and string concatenation writes it as the text
			// null, so a missing sender gives <SENDER>null</SENDER>.
			lsbXML.append("<SENDER>" + replaceChar(cwparams.getSender())
					+ "</SENDER>");
			lsbXML.append("<RECIPIENTS>"
					+ replaceChar(cwparams.getRecipients()) + "</RECIPIENTS>");

			Iterator it = cwparams.iteratorExchangeDataInfo();
			while (it.hasNext()) {
				ExchangeDataInfo data = (ExchangeDataInfo) it.next();
				lsbXML.append(turn2XML(data));
			}

			lsbXML.append("</SEND>");
		}
		return lsbXML.toString();
	}

	public String turn2XML(ExchangeDataInfo data) {
		StringBuffer lsbXML = new StringBuffer();
		lsbXML.append("<DATA DATATYPE=\"" + data.getDatatype()
				+ "\" DESCRIPTION=\"" + replaceChar(data.getDescription())
				+ "\">");

		Iterator it = data.iteratorExchangeObjectInfo();
		while (it.hasNext()) {
			ExchangeObjectInfo object = (ExchangeObjectInfo) it.next();
			lsbXML.append(turn2XML(object));
		}

		lsbXML.append("</DATA>");
		return lsbXML.toString();
	}

	public String turn2XML(ExchangeObjectInfo object) {
		StringBuffer lsbXML = new StringBuffer();

		// An object with a null name is dropped entirely, records included, and contributes an
		// empty string.
		if (object.getName() != null) {
			lsbXML.append("<OBJECT NAME=\"" + replaceChar(object.getName())
					+ "\" DESCRIPTION=\"" + replaceChar(object.getDescription())
					+ "\">");

			Iterator it = object.iteratorExchangeRecordInfo();
			while (it.hasNext()) {
				ExchangeRecordInfo record = (ExchangeRecordInfo) it.next();
				lsbXML.append(turn2XML(record));
			}

			lsbXML.append("</OBJECT>");
		}

		return lsbXML.toString();
	}

	public String turn2XML(ExchangeRecordInfo record) {
		StringBuffer lsbXML = new StringBuffer();

		lsbXML.append("<RECORD>");

		Iterator it = record.iteratorExchangeAttributeInfo();
		while (it.hasNext()) {
			ExchangeAttributeInfo attribute = (ExchangeAttributeInfo) it.next();
			lsbXML.append(turn2XML(attribute));
		}

		// Within a record all ATTRIBUTE elements come before any nested OBJECT, whatever order
		// they were added in.
		it = record.iteratorExchangeObjectInfo();
		while (it.hasNext()) {
			ExchangeObjectInfo object = (ExchangeObjectInfo) it.next();
			lsbXML.append(turn2XML(object));
		}

		lsbXML.append("</RECORD>");
		return lsbXML.toString();
	}

	public String turn2XML(ExchangeAttributeInfo attribute) {
		StringBuffer lsbXML = new StringBuffer();

		lsbXML.append("<ATTRIBUTE NAME=\"" + replaceChar(attribute.getName())
				+ "\" TYPE=\"" + attribute.getType() + "\" DESCRIPTION=\""
				+ replaceChar(attribute.getDescription()) + "\">");

		lsbXML.append(replaceChar(attribute.getValue()));
		lsbXML.append("</ATTRIBUTE>");
		return lsbXML.toString();
	}

	public String replaceChar(String param) {
		// Null and empty strings are returned unchanged; only non-empty text reaches replace.
		if (param != null && param.length() > 0) {
			param = replace(param);
		}
		return param;
	}

	/**
	 * Escapes <, >, & and the double quote, e.g. a<b&"c" gives a&lt;b&amp;&quot;c&quot;.
	 * Apostrophes stay as they are; every attribute value here is enclosed in double quotes. A
	 * null argument throws, so callers go through replaceChar.
	 */
	public String replace(String allstr) {
		// Capacity starts at the input length, and the buffer grows as escapes are added; one <
		// becomes four characters.
		StringBuffer returnString = new StringBuffer(allstr.length());
		char ch = ' ';
		for (int i = 0; i < allstr.length(); i++) {
			ch = allstr.charAt(i);
			if (ch == '<') {
				returnString.append("&lt;");
			} else if (ch == '>') {
				returnString.append("&gt;");
			} else if (ch == '&') {
				returnString.append("&amp;");
			} else if (ch == '"') {
				// 属性值以双引号括起，需转义
				returnString.append("&quot;");
			} else {
				returnString.append(ch);
			}
		}
		return returnString.toString();
	}

}
