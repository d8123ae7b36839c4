package com.jalrifen.simconfigurator.src;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * This class is subclass of JComboBox and implements FocusListener.
 * Purpose of this class is to check data changing when lost focus.
 */

public class SimConfigComboBox extends JComboBox implements FocusListener {
	/**
	 * Baseline item that validate compares against. It stays a fresh String until setObject is
	 * called.
	 */
	Object varObject;
	SimConfigFrame parent;
	JPanel refPanel;
	int refType;

	public SimConfigComboBox(Object parentObj, JPanel panel, int type) {
		parent = (SimConfigFrame)parentObj;
		refPanel = panel;
		refType = type;
		varObject = new String();
		addFocusListener(this);
	}

	public SimConfigComboBox(Object parentObj, JPanel panel, int type, Object[] items) {
		super(items);
		parent = (SimConfigFrame)parentObj;
		refPanel = panel;
		refType = type;
		varObject = new String();
		addFocusListener(this);
	}

	public SimConfigComboBox(Object parentObj, JPanel panel, int type, Vector item) {
		super(item);
		parent = (SimConfigFrame)parentObj;
		refPanel = panel;
		refType = type;
		varObject = new String();
		addFocusListener(this);
	}

	/**
	 * Handle Focus Lost Event
	 * Run Data Validate
	 *
	 * @param e FocusEvent
	 */
	public void focusLost(FocusEvent e) {
		validate();
	}
	public void focusGained(FocusEvent e) {
	}
	/**
	 * This overrides Container.validate, so any call to validate() on this box runs the change
	 * check instead.
	 */
	public void validate() {
		Object obj = (Object)getSelectedItem();
		// needToSave is one flag shared with the frame, so a null or unchanged selection leaves it
		// as the other fields set it; saving clears it.
		if ((obj != null) && !varObject.equals(obj)) {
			// Need to Update
			parent.needToSave = true;
			// Records which panel and type changed, so the frame knows which panel the pending
			// edit belongs to.
			parent.refPanel = refPanel;
			parent.refType = refType;
		}
	}

	/**
	 * Set Parent Frame Object
	 *
	 * @param parent SimConfigFrame
	 */
	public void setParent(Object parent) {
		this.parent = (SimConfigFrame)parent;
	}

	/**
	 * Get Combo Data
	 *
	 * @return Object
	 */
	public Object getObject() {
		return (Object) varObject;
	}

	/**
	 * Set Combo Data
	 *
	 * @param varObject Object
	 */
	public void setObject(Object varObject) {
		this.varObject = varObject;
	}
}
