package com.jalrifen.simconfigurator.src;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Button that carries an ID for identification.
 */
public class SimConfigButton extends JButton {

	private int nID;

	/**
	 * The ID is stored as given. Nothing here checks that it is unique.
	 */
	public SimConfigButton(int nID, String label) {
		super(label);
		this.nID = nID;
	}

	public SimConfigButton(int nID, Icon img) {
		super(img);
		this.nID = nID;
	}

	/** Returns the button ID. */
	public int getID() {
		return nID;
	}

	/** Sets the button ID. */
	public void setID(int nID) {
		this.nID = nID;
	}

}
