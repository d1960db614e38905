// Stand-in for the platform's button control: a JButton with a title and an icon by resource name.
package com.milatec.pf.control;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class FButton extends JButton {

	public FButton() {
	}

	public FButton(String id, String title) {
		super(title);
		setName(id);
	}

	public void setTitle(String title) {
		setText(title);
	}

	public void setBorderVisible(boolean visible) {
		setBorderPainted(visible);
	}

	/** Icon from a class-path resource; a missing one leaves the button without icon. */
	public void setIcon(String path) {
		URL url = path == null ? null : FButton.class.getClassLoader().getResource(path.startsWith("/") ? path.substring(1) : path);
		setIcon(url == null ? null : new ImageIcon(url));
	}
}
