// Stand-in for the platform's ParseXML: XML text to XMLData and back (child elements become keys, repeated ones a List).
package com.milatec.pf.util;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ParseXML {

	public static String convertObjToXml(XMLData data, String root) throws IOException {
		return data.asXML(root);
	}

	public static XMLData convertXmlToObj(String xml) throws IOException {
		Element root;
		try {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e.getMessage(), e);
		}
		return (XMLData) read(root);
	}

	private static Object read(Element el) {
		NodeList nodes = el.getChildNodes();
		XMLData data = null;
		for (int i = 0; i < nodes.getLength(); i++) {
			Node n = nodes.item(i);
			if (n.getNodeType() != Node.ELEMENT_NODE)
				continue;
			if (data == null)
				data = new XMLData();
			String key = n.getNodeName();
			Object value = read((Element) n);
			Object old = data.get(key);
			if (old == null && !data.containsKey(key)) {
				data.put(key, value);
			} else if (old instanceof List) {
				((List) old).add(value);
			} else {
				List list = new ArrayList();
				list.add(old);
				list.add(value);
				data.put(key, list);
			}
		}
		if (data != null)
			return data;
		return el.getParentNode() instanceof Element ? (Object) el.getTextContent() : new XMLData();
	}
}
