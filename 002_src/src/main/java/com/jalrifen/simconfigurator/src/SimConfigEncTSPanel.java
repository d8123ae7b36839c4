/*
 * Edits one temperature-sensor enclosure device in a form. The constructor builds the widgets,
 * copies the device's readings into the private int fields with fillData, then pushes them into
 * the widgets with setDataToPanel. The Apply button goes through SaveActionListener to save, which
 * validates the text, pulls the widgets back into the fields, writes the fields to the device and
 * calls device.write(). The int fields are the state shared between device and widgets. The
 * critical thresholds are shown read-only and are not written back.
 */
package com.jalrifen.simconfigurator.src;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SimConfigEncTSPanel extends JPanel {
	JLabel jTargetPanelHeader = new JLabel();

	SimConfigComboBox jCmbTSStatus;
	JLabel jLabel1 = new JLabel();
	SimConfigTextField jTextHighCritTemp;


	SimConfigTextField jTextHighWarnTemp;


	SimConfigTextField jTextLowWarnTemp;


	SimConfigTextField jTextLowCritTemp;


	JLabel jLabel2 = new JLabel();
	JLabel jLabel3 = new JLabel();
	JLabel jLabel4 = new JLabel();
	JLabel jLabel5 = new JLabel();
	JLabel jLabel6 = new JLabel();
	JButton jBtnApply = new JButton();
	XYLayout xYLayout1 = new XYLayout();

	SimConfigFrame parent;
    SimConfigEnclosureDevices device;
	/**
	 * Holds the device status code, not the combo index: 1 is Normal, 3 is Warning and 2 is
	 * Critical, as mapped by setDevStatusFromCombo and setComboFromDevStatus.
	 */
	private int tempSensorStatus;
	private int tempSensorValue;
	/**
	 * Holds the jCmbTempScale index, 0 for C and 1 for F, and is stored on the device unchanged.
	 */
	private int tempSensorScale;
	private int tempHighCrit;
	private int tempHighWarn;
	private int tempLowWarn;
	private int tempLowCrit;
	JTextField jTxtTempVal = new JTextField();
	JComboBox jCmbTempScale;

    /**
     * Any exception is only printed, including a ClassCastException when prnt or dev has the wrong
     * type, and it leaves the panel partly built.
     */
    public SimConfigEncTSPanel(Object prnt, Object dev) {
		try {
			parent = (SimConfigFrame)prnt;
			device = (SimConfigEnclosureDevices)dev;
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * device must already be set, because the header text and fillData both read it.
	 */
	private void jbInit() throws Exception {
       	String strTSStatus[] = { "Normal", "Warning", "Critical" };
       	jCmbTSStatus = new SimConfigComboBox((SimConfigFrame)parent, this, 9, strTSStatus);

		jTextHighCritTemp = new SimConfigTextField((SimConfigFrame)parent, this, 9);
		// The critical thresholds are display-only: this field is disabled and getDataFromPanel
		// never reads it back.
		jTextHighCritTemp.setEnabled(false);
		jTextHighCritTemp.setBackground(Color.lightGray);

		jTextHighWarnTemp = new SimConfigTextField((SimConfigFrame)parent, this, 9);
		jTextLowWarnTemp = new SimConfigTextField((SimConfigFrame)parent, this, 9);

		jTextLowCritTemp = new SimConfigTextField((SimConfigFrame)parent, this, 9);
		jTextLowCritTemp.setEnabled(false);
		jTextLowCritTemp.setBackground(Color.lightGray);

		String strTemp[] = { "C", "F"};
		jCmbTempScale = new JComboBox(strTemp);
		
		jTargetPanelHeader.setFont(new java.awt.Font("Dialog", 1, 16));
		jTargetPanelHeader.setText(this.device.toString());
		this.setLayout(xYLayout1);
		jLabel1.setText("Status");
        jBtnApply.setText("Apply");
        jLabel2.setText("Temperature");
        jLabel3.setText("High Critical Temp");
        jLabel4.setText("High Warning Temp");
        jLabel5.setText("Low Warning Temp");
        jLabel6.setText("Low Critical Temp");
        this.add(jTargetPanelHeader, new XYConstraints(7, 13, 385, 35));
        this.add(jLabel1, new XYConstraints(20, 95, 72, 27));
        this.add(jCmbTSStatus, new XYConstraints(103, 97, 223, -1));
        this.add(jBtnApply, new XYConstraints(288, 243, 89, 32));
        this.add(jTxtTempVal, new XYConstraints(134, 153, 46, 23));
        this.add(jLabel2, new XYConstraints(19, 149, 115, 31));
        this.add(jLabel3, new XYConstraints(19, 180, 115, 31));
        this.add(jLabel4, new XYConstraints(19, 210, 115, 31));
        this.add(jLabel5, new XYConstraints(19, 240, 115, 31));
        this.add(jLabel6, new XYConstraints(19, 270, 115, 31));
        this.add(jCmbTempScale, new XYConstraints(182, 153, 53, 24));
        this.add(jTextHighCritTemp, new XYConstraints(134, 180, 46, 23));
        this.add(jTextHighWarnTemp, new XYConstraints(134, 210, 46, 23));
        this.add(jTextLowWarnTemp, new XYConstraints(134, 240, 46, 23));
        this.add(jTextLowCritTemp, new XYConstraints(134, 270, 46, 23));
		// The fields must be loaded from the device before setDataToPanel copies them into the
		// widgets.
		fillData();
		setDataToPanel();
        jBtnApply.addActionListener(new SaveActionListener(this));

	}

	public void fillData() {
		tempSensorStatus 	= device.getStatus();
		tempSensorValue		= device.getValue();
		tempSensorScale		= device.getScale();
		tempHighCrit		= device.getTempHighCrit();
		tempHighWarn		= device.getTempHighWarn();
		tempLowWarn			= device.getTempLowWarn();
		tempLowCrit			= device.getTempLowCrit();
    }

	/**
	 * Reads only the editable widgets, so tempHighCrit and tempLowCrit keep the values loaded by
	 * fillData.
	 */
	public void getDataFromPanel() {
		setDevStatusFromCombo();
		tempSensorScale = jCmbTempScale.getSelectedIndex();
		tempSensorValue = SimConfigUtil.intFromString(jTxtTempVal.getText());
		tempHighWarn = SimConfigUtil.intFromString(jTextHighWarnTemp.getText());
		tempLowWarn = SimConfigUtil.intFromString(jTextLowWarnTemp.getText());
	}

	public void setDataToPanel() {
		setComboFromDevStatus();
		jTxtTempVal.setText(SimConfigUtil.stringFromInt(tempSensorValue));
		jCmbTempScale.setSelectedIndex(tempSensorScale);
		jTextHighCritTemp.setText(SimConfigUtil.stringFromInt(tempHighCrit));
		jTextHighWarnTemp.setText(SimConfigUtil.stringFromInt(tempHighWarn));
		jTextLowWarnTemp.setText(SimConfigUtil.stringFromInt(tempLowWarn));
		jTextLowCritTemp.setText(SimConfigUtil.stringFromInt(tempLowCrit));
		// Runs after setComboFromDevStatus so that it receives the newly selected status item.
		setComboData();
	}

	public void setComboData() {
        jCmbTSStatus.setObject(jCmbTSStatus.getSelectedItem());
    }

	public void setEnclosure() {
		device.setStatus(tempSensorStatus);
		device.setValue(tempSensorValue);
		device.setScale(tempSensorScale);
		device.setTempHighWarn(tempHighWarn);
		device.setTempLowWarn(tempLowWarn);
    }

	/**
	 * Validation runs before getDataFromPanel, so the new entries are checked against the
	 * thresholds still held from the last load or save. A failed check returns before anything is
	 * written.
	 */
	public void save() {
		boolean bRedrawTree = false;
		if (!validateItems())
			return;
		// compare device status codes, not the combo index
		int oldStatus = tempSensorStatus;
		getDataFromPanel();
		// Only a status change triggers redrawTree; for example, Normal to Warning changes the
		// code from 1 to 3.
		if (oldStatus != tempSensorStatus)
			bRedrawTree = true;
		setEnclosure();
		device.write();
		setComboData();
		// Clears the frame's unsaved-changes flag once the device has been written.
		parent.needToSave = false;
		if (bRedrawTree)
			parent.redrawTree();
		device.setPollStatus(0);
	}

	/**
	 * Checks the three editable numbers in order and stops at the first failure, showing an error
	 * dialog and focusing that field. Every bound is strict and comes from the stored fields, plus
	 * tempVal, the value just parsed. With stored low crit 0, low warn 10, high warn 40 and high
	 * crit 50: a value of 25 passes (10 < 25 < 40); a high warn of 45 passes (0 < 45 < 50, and
	 * above 10 and 25); a low warn of 5 passes (0 < 5 < 50, and below 40 and 25).
	 */
	public boolean validateItems () {
		int nData, tempVal = 0;
		// Tracks the field being parsed, so the catch can report that field and focus it.
		JTextField lastTxtField = null;

		try {
			String strData = jTxtTempVal.getText();
			lastTxtField = jTxtTempVal;
			nData = Integer.parseInt(strData, 10);
			if (nData < tempHighWarn && nData > tempLowWarn) {
				tempVal = nData;
				strData = jTextHighWarnTemp.getText();
				lastTxtField = jTextHighWarnTemp;
				nData = Integer.parseInt(strData, 10);
				if (nData < tempHighCrit && nData > tempLowCrit &&
					nData > tempLowWarn && nData > tempVal) {
					strData = jTextLowWarnTemp.getText();
					lastTxtField = jTextLowWarnTemp;
					nData = Integer.parseInt(strData, 10);
					if (nData < tempHighCrit && nData > tempLowCrit &&
						nData < tempHighWarn && nData < tempVal) {
						// Success
					}
					else {
						JOptionPane.showMessageDialog(parent,
							"Low Warning Temp must be within " + tempHighCrit + " and " + tempLowCrit + " and less than High Warning Temp " + tempHighWarn + " and greater than " + tempVal, parent.getTitle(), JOptionPane.ERROR_MESSAGE);
						lastTxtField.requestFocus();
						return false;
					}
				}
				else {
					JOptionPane.showMessageDialog(parent,
						"High Warning Temp must be within " + tempHighCrit + " and " + tempLowCrit +
						" and greater than Low Warning Temp " + tempLowWarn + " and less than " + tempVal, parent.getTitle(), JOptionPane.ERROR_MESSAGE);
					lastTxtField.requestFocus();
					return false;
				}
			}
			else {
				JOptionPane.showMessageDialog(parent,
					"Temp value should be within " + tempHighWarn + " and " + tempLowWarn, parent.getTitle(), JOptionPane.ERROR_MESSAGE);
				lastTxtField.requestFocus();
				return false;
			}
		}
		catch (NumberFormatException n) {
            // The message shows the rejected text itself, taken from the field that failed to
            // parse.
            JOptionPane.showMessageDialog(parent,
				"Invalid data entered in " + lastTxtField.getText(), parent.getTitle(), JOptionPane.ERROR_MESSAGE);
			lastTxtField.requestFocus();
			return false;
		}
		return true;
    }

	/**
	 * Maps the combo index to a status code: 0 (Normal) to 1, 1 (Warning) to 3 and 2 (Critical) to
	 * 2. Any other index, such as -1 when nothing is selected, becomes 1.
	 */
	private void setDevStatusFromCombo() {
		switch(jCmbTSStatus.getSelectedIndex()) {
			case 1:
				tempSensorStatus = 3;
				break;
			case 2:
				tempSensorStatus = 2;
				break;
			default:
				tempSensorStatus = 1;
				break;
		}
	}

	/**
	 * Reverses setDevStatusFromCombo; any status code other than 2 or 3 shows Normal.
	 */
	private void setComboFromDevStatus() {
		switch(tempSensorStatus) {
			case 2:
				jCmbTSStatus.setSelectedIndex(2);
				break;
			case 3:
				jCmbTSStatus.setSelectedIndex(1);
				break;
			default:
				jCmbTSStatus.setSelectedIndex(0);
				break;
		}
	}

}
