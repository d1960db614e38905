// Stand-in for the platform's Swing resource cache: icons read from class-path resources.
package com.milatec.pf.workflow.systemmanager.ui;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class SwingResourceManager {

	private static final Map icons = new HashMap();

	/** The icon at the resource path, relative to the class; null when there is none. */
	public static Icon getIcon(Class clazz, String path) {
		String key = clazz.getName() + path;
		if (!icons.containsKey(key)) {
			URL url = clazz.getResource(path);
			icons.put(key, url == null ? null : new ImageIcon(url));
		}
		return (Icon) icons.get(key);
	}
}
