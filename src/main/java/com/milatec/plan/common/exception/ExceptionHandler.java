package com.milatec.plan.common.exception;

import com.milatec.pf.util.Global;

import javax.swing.JOptionPane;

/**
 * Shows errors to the user in a modal dialog over the main frame.
 */
public class ExceptionHandler {

	public static void showErrorDialog(BaseException e) {
		e.printStackTrace();
		String message = e.getMessage();
		// a wrapped exception carries its text in the cause
		if ((message == null || message.length() == 0) && e.getCause() != null) {
			message = e.getCause().toString();
		}
		showErrorDialog(message);
	}

	public static void showErrorDialog(String message) {
		JOptionPane.showMessageDialog(Global.mainFrame, message == null ? "" : message, "错误",
				JOptionPane.ERROR_MESSAGE);
	}
}
