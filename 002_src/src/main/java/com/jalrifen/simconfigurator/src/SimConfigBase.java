/*
 * Holds a node's integer type and an arbitrary info object, plus a display font (initially null)
 * and colour (initially black). toString returns the info object's string, so a null nodeInfo
 * makes toString throw NullPointerException.
 */
package com.jalrifen.simconfigurator.src;

import java.awt.Color;
import java.awt.Font;

public class SimConfigBase {

	protected Font font = null;
	protected Color color = Color.black;
	
	private int nType;
	private Object nodeInfo;

	public SimConfigBase(int nType, Object nodeInfo) {
		this.nType = nType;
		this.nodeInfo = nodeInfo;
	}

	public int getType() {
		return nType;
	}

	public void setType(int nType) {
		this.nType = nType;
	}

	public Object getNodeInfo() {
		return nodeInfo;
	}

	public void setObjectInfo() {
		nodeInfo = nodeInfo;
	}

	public String toString() {
		return nodeInfo.toString();
	}

	public void setFont(Font f) {
		font = f;
	}

	public Font getFont() {
		return font;
	}

	public void setColor(Color c) {
		color = c;
	}

	public Color getColor() {
		return color;
	}
}
