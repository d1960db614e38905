/*
 * Abstract numeric text field: a subclass supplies the ReasonableModel for a lazily created
 * ValueChangeProxyTextField, and that field's text changes are reported as BigDecimal value
 * changes. The other accessors read and write the field's text.
 */
package com.milatec.plan.common.ui;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.FormatManager;
import com.milatec.pf.control.NumberRefModel;
import com.milatec.pf.control.RefModel;
import com.milatec.pf.control.text.ReasonableModel;
import com.milatec.pf.control.text.TextFieldChangeEvent;
import com.milatec.pf.control.text.TextFieldChangeListener;
import com.milatec.pf.control.text.ValueChangeProxyTextField;

import java.math.BigDecimal;
import java.text.Format;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

public abstract class CommonTextField extends AbstractDataField {

	private static final long serialVersionUID = -1185652682340222964L;

	/**
	 * Created only in getEditor; setFocusNow, setAlignment, setEditable, isEditable, setValue and
	 * getValue all use it, so getEditor must have run first.
	 */
	private ValueChangeProxyTextField decimalField;

	private NumberRefModel refModel = new NumberRefModel(FormatManager
			.getIntegerNumberFormat());

	public static final String LEFT = "left";

	public static final String RIGHT = "right";

	public static final String CENTER = "center";

	public CommonTextField() {
		allLayout();
	}

	@Override
	protected void setFocusNow() {
		decimalField.requestFocus();
	}

	/**
	 * Matching ignores case; null or any other string leaves the current alignment, which
	 * getEditor sets to right.
	 */
	public void setAlignment(String alignment) {
		if (alignment == null) {
			return;
		}
		if (alignment.equalsIgnoreCase(LEFT)) {
			decimalField.setHorizontalAlignment(SwingConstants.LEFT);
		}
		if (alignment.equalsIgnoreCase(RIGHT)) {
			decimalField.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		if (alignment.equalsIgnoreCase(CENTER)) {
			decimalField.setHorizontalAlignment(SwingConstants.CENTER);
		}
	}

	@Override
	public JComponent getEditor() {
		if (decimalField == null) {
			decimalField = new ValueChangeProxyTextField(setReasonableModel());
			decimalField.setHorizontalAlignment(SwingConstants.RIGHT);

			decimalField
					.addTextFieldChangeListener(new TextFieldChangeListener() {
						public void textFieldChanged(TextFieldChangeEvent vce) {
							// Both texts pass through toValue, so listeners receive a BigDecimal
							// or null: "12.50" gives 12.50 and "abc" gives null.
							fireValueChange(toValue(vce.getOldValue()),
									toValue(vce.getNewValue()));
						}
					});

		}

		return decimalField;
	}

	public abstract ReasonableModel setReasonableModel();

	protected Object toValue(String s) {
		BigDecimal number = null;
		try {
			number = new BigDecimal(s);
		} catch (NumberFormatException nfe) {
		}
		return number;
	}

	public void setEditable(boolean editable) {
		decimalField.setEditable(editable);
	}

	public boolean isEditable() {
		return decimalField.isEditable();
	}

	public Format getFormat() {
		return refModel.getFormat();
	}

	public void setFormat(Format format) {
		refModel.setFormat(format);
	}

	public RefModel getRefModel() {
		return refModel;
	}

	/**
	 * The model must be a NumberRefModel; any other RefModel fails the cast with a
	 * ClassCastException.
	 */
	public void setRefModel(RefModel model) {
		refModel = (NumberRefModel) model;
	}

	public void setValue(Object value) {
		if (value == null) {
			decimalField.setText(null);
		} else {
			decimalField.setText(value.toString());
		}
	}

	/**
	 * Returns the raw text rather than a BigDecimal; empty text gives null.
	 */
	public Object getValue() {
		return decimalField.getText() == null
				|| decimalField.getText().toString().equalsIgnoreCase("") ? null
				: decimalField.getText();
	}
}
