// Stand-in for the platform's label control: a JLabel with title, colour and font size setters.
package com.milatec.pf.control;

import java.awt.Color;

import javax.swing.JLabel;

public class FLabel extends JLabel {

	public void setTitle(String title) {
		setText(title);
	}

	/** Colour as a name ("red") or a number ("#ff0000", "0xff0000"). */
	public void setTitleColor(String color) {
		Color c = null;
		try {
			c = (Color) Color.class.getField(color.toLowerCase()).get(null);
		} catch (Exception e) {
			try {
				c = Color.decode(color);
			} catch (Exception e1) {
			}
		}
		if (c != null)
			setForeground(c);
	}

	public void setFontSize(int size) {
		setFont(getFont().deriveFont((float) size));
	}
}
