package com.jalrifen.simconfigurator.src;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Power supply panel. The status combo index is translated to and from device status codes.
 */
public class SimConfigEncPSPanel extends JPanel {

	private int powerSupplyStatus; /* the status of the power supply */
	private String partNum;

	SimConfigFrame parent;
	SimConfigEnclosureDevices device;

	JLabel jTargetPanelHeader = new JLabel();
	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();
	SimConfigComboBox jCmbPSStatus;
	SimConfigTextField jTextPartNum;
	JButton jBtnApply = new JButton();
	XYLayout xYLayout1 = new XYLayout();

	public SimConfigEncPSPanel(Object prnt, Object dev) {
		try {
			parent = (SimConfigFrame) prnt;
			device = (SimConfigEnclosureDevices) dev;
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set the components on the panel
	 *
	 * @throws Exception
	 */
	private void jbInit() throws Exception {

		// The order of these entries is tied to the switches below: index 0 maps to code 1, index
		// 1 to code 2, and index 2 to code 5.
		String[] strPSStatus = { "Operational and On",
				"Powered off or Malfunctioning", "Not Present" };

		// Type 8 is copied into the frame's refType when a change is flagged.
		jCmbPSStatus = new SimConfigComboBox(parent, this, 8, strPSStatus);

		jTextPartNum = new SimConfigTextField(parent, this, 8);

		/* Display the title */
		jTargetPanelHeader.setFont(new Font("Dialog", 1, 16));
		jTargetPanelHeader.setText(device.toString());

		this.setLayout(xYLayout1);
		jLabel1.setText("Status");
		jLabel2.setText("Part Num");
		jBtnApply.setText("Apply");

		this.add(jTargetPanelHeader, new XYConstraints(7, 13, 385, 35));
		this.add(jLabel1, new XYConstraints(20, 95, 72, 27));
		this.add(jLabel2, new XYConstraints(20, 125, 72, 27));
		this.add(jCmbPSStatus, new XYConstraints(103, 97, 223, -1));
		this.add(jTextPartNum, new XYConstraints(103, 127, 223, 23));
		this.add(jBtnApply, new XYConstraints(288, 243, 89, 32));

		// fillData must run first, because setDataToPanel reads the fields it loads.
		fillData();
		setDataToPanel();

		jBtnApply.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				save();
			}
		});
	}

	/**
	 * Get the data
	 */
	public void fillData() {
		powerSupplyStatus = device.getStatus();
		partNum = device.getPartNum();
	}

	/**
	 * Get the data from panel
	 */
	public void getDataFromPanel() {
		setDevStatusFromCombo();
		partNum = jTextPartNum.getText();
	}

	/**
	 * Set the data to panel
	 */
	public void setDataToPanel() {
		setComboFromDevStatus();
		jTextPartNum.setText(partNum);
		setComboData();
	}

	/**
	 * Set Data to Combo Object for Check Change
	 */
	public void setComboData() {
		jCmbPSStatus.setObject(jCmbPSStatus.getSelectedItem());
	}

	/**
	 * Set the enclosure
	 */
	public void setEnclosure() {
		device.setStatus(powerSupplyStatus);
		device.setPartNum(partNum);
	}

	/**
	 * Save the data
	 */
	public void save() {
		boolean bRedrawTree = false;
		// The old status is captured before getDataFromPanel overwrites it. The tree is redrawn
		// only if the code changed, for example from 1 to 5.
		int prevStatus = powerSupplyStatus;
		getDataFromPanel();
		if (powerSupplyStatus != prevStatus) {
			bRedrawTree = true;
		}
		setEnclosure();
		device.write();
		setComboData();
		parent.needToSave = false;

		// Redraw Tree
		if (bRedrawTree)
			parent.redrawTree();

		// Need to display the status immediately
		device.setPollStatus(0);
	}

	/**
	 * Set the power supply status according to the combo
	 */
	private void setDevStatusFromCombo() {
		// A selection of -1 (none) or 0 falls to the default and becomes 1.
		switch (jCmbPSStatus.getSelectedIndex()) {
		case 1:
			powerSupplyStatus = 2;
			break;
		case 2:
			powerSupplyStatus = 5;
			break;
		default:
			powerSupplyStatus = 1;
			break;
		}
	}

	/**
	 * Set the combo according to the power supply status
	 */
	private void setComboFromDevStatus() {
		// Any code other than 2 or 5 shows as "Operational and On", so saving without changes
		// writes 1 for such a code.
		switch (powerSupplyStatus) {
		case 2:
			jCmbPSStatus.setSelectedIndex(1);
			break;
		case 5:
			jCmbPSStatus.setSelectedIndex(2);
			break;
		default:
			jCmbPSStatus.setSelectedIndex(0);
			break;
		}
	}

}
