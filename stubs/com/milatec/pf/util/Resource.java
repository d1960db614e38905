// Stand-in for the platform's Resource: images from the class path (folder images/).
package com.milatec.pf.util;

import java.net.URL;

import javax.swing.ImageIcon;

public class Resource {

	public static ImageIcon getImage(String name) {
		URL url = Resource.class.getClassLoader().getResource("images/" + name);
		return url == null ? new ImageIcon() : new ImageIcon(url);
	}
}
