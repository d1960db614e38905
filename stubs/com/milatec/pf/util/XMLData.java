// Stand-in for the platform's XMLData: a map of values (String, XMLData or List of them) that reads and writes as XML.
package com.milatec.pf.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class XMLData extends HashMap {

	public XMLData() {
		super();
	}

	public Object getSubObject(String key) {
		return get(key);
	}

	/** The value under tag as a list (a single XMLData becomes a one-element list; absent gives an empty list). */
	public List getRecordListByTag(String tag) {
		Object o = get(tag);
		if (o instanceof List)
			return (List) o;
		List list = new ArrayList();
		if (o != null)
			list.add(o);
		return list;
	}

	public String asXML(String root) {
		StringBuffer sb = new StringBuffer();
		write(sb, root, this);
		return sb.toString();
	}

	static void write(StringBuffer sb, String tag, Object value) {
		if (value instanceof List) {
			for (Iterator it = ((List) value).iterator(); it.hasNext();)
				write(sb, tag, it.next());
			return;
		}
		sb.append('<').append(tag).append('>');
		if (value instanceof Map) {
			for (Iterator it = ((Map) value).entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				// an empty map, like an empty list, leaves no element (read back it would be text)
				if (e.getValue() != null && !(e.getValue() instanceof Map && ((Map) e.getValue()).isEmpty()))
					write(sb, String.valueOf(e.getKey()), e.getValue());
			}
		} else if (value != null) {
			String s = value.toString();
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				if (c == '<')
					sb.append("&lt;");
				else if (c == '>')
					sb.append("&gt;");
				else if (c == '&')
					sb.append("&amp;");
				else
					sb.append(c);
			}
		}
		sb.append("</").append(tag).append('>');
	}
}
