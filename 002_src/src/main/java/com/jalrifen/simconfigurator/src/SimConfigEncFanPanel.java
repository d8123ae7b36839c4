/*
 * A Swing panel for editing an enclosure cooling element: a status combo, a speed combo and a
 * part-number text field. The device's status code and the status combo's index are converted in
 * both directions by setDevStatusFromCombo and setComboFromDevStatus, while the fan speed is
 * stored as the combo index unchanged. Apply reads the panel, copies the values into the device
 * and calls device.write(). It redraws the frame's tree only when the status changed, then sets
 * the device's poll status to 0.
 */
package com.jalrifen.simconfigurator.src;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SimConfigEncFanPanel extends JPanel {

	/**
	 * Holds the device status code (1, 2 or 5 as written by this panel), not the combo index.
	 */
	private  int fanStatus; /* the status of the cooling element */
	private  int fanSpeed;
	private  String partNum;

	SimConfigFrame parent;
	SimConfigEnclosureDevices device;

	JLabel jTargetPanelHeader = new JLabel();
	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();
	JLabel jLabel3 = new JLabel();
	SimConfigComboBox jCmbFanStatus;
	SimConfigComboBox jCmbFanSpeed;
	SimConfigTextField jTextPartNum;
	JButton jBtnApply = new JButton();
	XYLayout xYLayout1 = new XYLayout();

	/**
	 * The casts are inside the try, so a wrong type only prints a trace and leaves the panel
	 * without components.
	 */
	public SimConfigEncFanPanel(Object prnt, Object dev) {
		try {
			parent = (SimConfigFrame)prnt;
			device = (SimConfigEnclosureDevices)dev;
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

		String[] strFanStatus = { "Operational", "Malfunctioning",
				"Not Present" };

		// All three controls pass type code 7, which their change checks copy into the frame's
		// refType.
		jCmbFanStatus = new SimConfigComboBox(parent, this, 7, strFanStatus);

		String[] strFanSpeed = { "Stopped", "Slow(Normal)", "Medium",
				"Fast", };

		jCmbFanSpeed = new SimConfigComboBox(parent, this, 7, strFanSpeed);

		jTextPartNum = new SimConfigTextField(parent, this, 7);

		/* Display the title */
		jTargetPanelHeader.setFont(new Font("Dialog", 1, 16));
		jTargetPanelHeader.setText(device.toString());

		this.setLayout(xYLayout1);
		jLabel1.setText("Status");
		jLabel2.setText("Speed");
		jLabel3.setText("Part Num");
		jBtnApply.setText("Apply");

		this.add(jTargetPanelHeader, new XYConstraints(7, 13, 385, 35));
		this.add(jLabel1, new XYConstraints(20, 95, 72, 27));
		this.add(jLabel2, new XYConstraints(20, 125, 72, 27));
		this.add(jLabel3, new XYConstraints(20, 155, 72, 27));
		this.add(jCmbFanStatus, new XYConstraints(103, 97, 223, -1));
		this.add(jCmbFanSpeed, new XYConstraints(103, 127, 223, -1));
		this.add(jTextPartNum, new XYConstraints(103, 157, 123, 23));
		this.add(jBtnApply, new XYConstraints(288, 243, 89, 32));

		// fillData must come first so that setDataToPanel shows the device's values instead of the
		// zero defaults.
		fillData();
		setDataToPanel();

		jBtnApply.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				save();
			}
		});
	}

	/**
	 * Get the data from the device
	 */
	public void fillData() {
		fanStatus = device.getStatus();
		fanSpeed = device.getFanSpeed();
		partNum = device.getPartNum();
	}

	/**
	 * Get the data from panel
	 */
	public void getDataFromPanel() {
		setDevStatusFromCombo();
		// The speed index is stored directly, and it is -1 if nothing is selected.
		fanSpeed = jCmbFanSpeed.getSelectedIndex();
		partNum = jTextPartNum.getText();
	}

	/**
	 * Set the data to panel
	 */
	public void setDataToPanel() {
		setComboFromDevStatus();
		jCmbFanSpeed.setSelectedIndex(fanSpeed);
		jTextPartNum.setText(partNum);
		// Only the two combos get a baseline here; the part-number field is not part of this call.
		setComboData();
	}

	/**
	 * Set Data to Combo Object for Check Change
	 */
	public void setComboData() {
		jCmbFanStatus.setObject(jCmbFanStatus.getSelectedItem());
		jCmbFanSpeed.setObject(jCmbFanSpeed.getSelectedItem());
	}

	/**
	 * Set the enclosure
	 */
	public void setEnclosure() {
		device.setStatus(fanStatus);
		device.setFanSpeed(fanSpeed);
		device.setPartNum(partNum);
	}

	/**
	 * Save the data
	 */
	public void save() {
		boolean bRedrawTree = false;
		// The old status must be captured before getDataFromPanel overwrites fanStatus. For
		// example, if 2 was loaded and Not Present is chosen, the new value is 5, the two differ,
		// and the tree is redrawn.
		int prevStatus = fanStatus;
		getDataFromPanel();
		if (fanStatus != prevStatus)
			bRedrawTree = true;
		setEnclosure();
		device.write();
		setComboData();
		// The frame's flag is cleared after the write, because the saved values are now the new
		// baselines.
		parent.needToSave = false;
		// Redraw Tree
		if (bRedrawTree)
			parent.redrawTree();

		// Need to display the status immediately
		device.setPollStatus(0);
	}

	/**
	 * Set the fan status according to the combo
	 */
	private void setDevStatusFromCombo() {
		// Maps index 1 to 2 and index 2 to 5; index 0 and -1 (no selection) both become 1.
		switch (jCmbFanStatus.getSelectedIndex()) {
		case 1:
			fanStatus = 2;
			break;
		case 2:
			fanStatus = 5;
			break;
		default:
			fanStatus = 1;
			break;
		}
	}

	/**
	 * Set the combo according to fan status
	 */
	private void setComboFromDevStatus() {
		// Any code other than 2 or 5, such as 3, is shown as Operational, so saving without a
		// change rewrites it as 1 and redraws the tree.
		switch (fanStatus) {
		case 2:
			jCmbFanStatus.setSelectedIndex(1);
			break;
		case 5:
			jCmbFanStatus.setSelectedIndex(2);
			break;
		default:
			jCmbFanStatus.setSelectedIndex(0);
			break;
		}
	}

}
