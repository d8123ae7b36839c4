/*
 * Extends JTextField so that edits are reported to the owning SimConfigFrame and the text length
 * is capped. setText records the text as a reference value in varString. When focus leaves an
 * editable field, validate compares the current text with that value and, if they differ, sets the
 * frame's needToSave flag along with the panel and type given at construction. createDefaultModel
 * installs a document that refuses any insert that would push the text past maxText.
 */
package com.jalrifen.simconfigurator.src;

import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class SimConfigTextField extends JTextField implements FocusListener {
   	String varString;
   	SimConfigFrame parent;
   	JPanel refPanel;
   	int refType;
   	int maxText = 255;

   	public SimConfigTextField(Object p, JPanel obj, int type) {
      	super();
      	parent = (SimConfigFrame) p;
      	refPanel = obj;
      	refType = type;
      	varString = new String();
      	addFocusListener(this);
   	}

   	public SimConfigTextField(Object p, JPanel obj, int type, String text) {
      	super();
      	setText(text);
      	varString = text;
      	parent = (SimConfigFrame) p;
      	refPanel = obj;
      	refType = type;
      	varString = new String();
      	addFocusListener(this);
   	}

   	public SimConfigTextField(Object p, JPanel obj, int type, int max) {
      	super();
      	parent = (SimConfigFrame) p;
      	refPanel = obj;
      	refType = type;
      	maxText = max;
      	varString = new String();
      	addFocusListener(this);
   	}

   	public void focusLost(FocusEvent e) {
      	validate();
   	}

   	public void focusGained(FocusEvent e) {
      	// Not used
   	}

   	/**
   	 * This also runs whenever Swing validates the component, not only on focus loss. Read-only
   	 * fields never set the flag, and a setText call from code resets the reference, so only typed
   	 * changes count.
   	 */
   	public void validate() {
      	super.validate();
      	String str = getText();
      	if (isEditable()) {
	 		if (str != null && varString != null && str.compareTo(varString) != 0) {
	    		/* Text differs from the last set value: mark the panel as needing save */
				parent.needToSave = true;
	    		parent.refPanel = refPanel;
	    		parent.refType = refType;
	 		}
		}
   	}

   	public void setParent(Object p) {
      	parent = (SimConfigFrame) p;
   	}

   	public String getString() {
      	return varString;
   	}

   	public int getMaxTextSize() {
      	return maxText;
   	}

   	public void setString(String str) {
      	varString = str;
   	}

   	/**
   	 * Overridden so that text set by code becomes the new baseline that validate compares against.
   	 */
   	public void setText(String str) {
      	super.setText(str);
      	varString = str;
   	}

   	public void setMaxTextSize(int max) {
      	maxText = max;
   	}

   	protected Document createDefaultModel() {
		return new LimitDocument(this);
   	}

	private static class LimitDocument extends PlainDocument {

		private final SimConfigTextField textField;

		private LimitDocument(SimConfigTextField textField) {
			this.textField = textField;
		}

		/**
		 * The whole insert is rejected with a beep rather than truncated: with maxText 255 and 250
		 * characters present, pasting 10 characters adds nothing.
		 */
		public void insertString(int offs, String str, AttributeSet a)
				throws BadLocationException {
			StringBuffer buffer = new StringBuffer(getText(0, getLength()));

			if (buffer.length() + str.length() <= textField.maxText) {
				super.insertString(offs, str, a);
			} else {
				Toolkit.getDefaultToolkit().beep();
			}
		}

	}
}
