/*
 * A Swing panel for editing one SimConfigChannel's SCSI rate, state and termination through three
 * SimConfigComboBox controls. On construction it copies the channel's values into private fields
 * with fillData and then selects the matching combo entries with setDataToPanel. Save reads the
 * combo indices back into the fields, pushes them into the channel, calls channel.write(),
 * re-records each combo's baseline and clears the frame's needToSave flag. A combo's selected
 * index is the stored value itself, so reordering an option array changes what gets saved. Add
 * Target swaps the frame's right split pane to a SimConfigAddTarget panel.
 */
package com.jalrifen.simconfigurator.src;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class SimConfigChannelPanel extends JPanel {
	/**
	 * These fields pass values between the channel and the combos; the panel never edits
	 * channelID, it only carries it from fillData to setChannelInfo.
	 */
	private int SCSIRate;
	private int state;
	private int termination;
	private int channelID;

	XYLayout xYLayout1 = new XYLayout();
	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();
	JLabel jLabel3 = new JLabel();
	JLabel jChanPanelHeader = new JLabel();
	SimConfigComboBox jCmbSCSIRate;
	SimConfigComboBox jCmbState;
	SimConfigComboBox jCmbTermination;
	JButton jBtnSave = new JButton();
	JButton jBtnAddPhyDev = new JButton();
	SimConfigFrame parent;
	SimConfigChannel channel;

	/**
	 * The casts sit outside the try, so a wrong argument type throws from the constructor, while
	 * any exception inside jbInit is only printed and leaves the panel partly built.
	 */
	public SimConfigChannelPanel(Object parent, Object channel) {
		this.parent = (SimConfigFrame)parent;
		this.channel = (SimConfigChannel)channel;

		try {
			jbInit();
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		jLabel1.setText("SCSI Rate");
		xYLayout1.setWidth(488);
		xYLayout1.setHeight(285);
		this.setLayout(xYLayout1);
		jLabel2.setText("State");
		jLabel3.setText("Termination");

		String[] scsirate = {"FAST SCSI", "ULTRA SCSI", "ULTRA 2 SCSI",
							"ULTRA 3 SCSI", "320M"};
		// Each combo gets type code 2, which its validate copies into the frame's refType along
		// with this panel whenever the selection differs from its baseline.
		jCmbSCSIRate = new SimConfigComboBox(parent, this, 2, scsirate);

		String[] states = {"ACTIVATED", "PASSIVE"};
		jCmbState = new SimConfigComboBox(parent, this, 2, states);

		String[] terminations = {"WIDE", "NARROW"};
		jCmbTermination = new SimConfigComboBox(parent, this, 2, terminations);

		jBtnSave.setText("Save");
		jBtnAddPhyDev.setText("Add Target");
		jChanPanelHeader.setFont(new java.awt.Font("Dialog", 1, 16));
		jChanPanelHeader.setText(channel.toString());
		this.add(jLabel1,     new XYConstraints(12, 69, 123, 30));
		this.add(jCmbSCSIRate,       new XYConstraints(146, 71, 159, 23));
		this.add(jCmbState,     new XYConstraints(146, 96, 161, 23));
		this.add(jCmbTermination,     new XYConstraints(146, 121, 161, 23));
		this.add(jLabel2, 		new XYConstraints(12, 96, 81, 26));
		this.add(jLabel3, 		new XYConstraints(12, 120, 87, 27));
		this.add(jChanPanelHeader, new XYConstraints(12, 18, 206, 28));
		this.add(jBtnAddPhyDev, new XYConstraints(219, 186, 95, 30));
		this.add(jBtnSave, new XYConstraints(138, 187, 79, 30));

		// fillData must run before setDataToPanel, or every combo would select index 0 from the
		// default field values; setDataToPanel also stores each combo's baseline.
		fillData();
		setDataToPanel();

		jBtnAddPhyDev.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addPhysicalDrive(e);
			}
		});

		jBtnSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveBtn_actionPerformed(e);
			}
		});
	}

	/**
	 * Go to Add Target Panel
	 *
	 * @param e ActionEvent
	 */
	final void addPhysicalDrive(ActionEvent e) {
		JPanel panel = new SimConfigAddTarget(parent, channel);
		// Adding at JSplitPane.RIGHT replaces whatever component is currently in the right side.
		parent.splitPane.add(new JScrollPane(panel), JSplitPane.RIGHT);
	}

	/**
	 * Get Data From SimConfigChannel Class
	 */
	public void fillData() {
		try {
			SCSIRate = channel.getSCSIRate();
			state = channel.getState();
			termination = channel.getTermination();
			channelID = channel.getChannelID();
		} catch (Exception e) {
			// On failure the fields keep their earlier values, which are zero on the first call.
			e.printStackTrace();
		}
	}

	/**
	 * Get Data From Panel Control
	 */
	public void getDataFromPanel() {
		try {
			// getSelectedIndex gives -1 when nothing is selected, and that -1 would then be
			// written into the channel.
			SCSIRate = jCmbSCSIRate.getSelectedIndex();
			state = jCmbState.getSelectedIndex();
			termination = jCmbTermination.getSelectedIndex();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set Data to Panel Control
	 */
	public void setDataToPanel() {
		try {
			// An out-of-range value, e.g. SCSIRate 5 with only five options (0–4), makes
			// setSelectedIndex throw, and the catch then skips setting the state and termination
			// combos.
			jCmbSCSIRate.setSelectedIndex(SCSIRate);
			jCmbSCSIRate.setObject(jCmbSCSIRate.getSelectedItem());
			jCmbState.setSelectedIndex(state);
			jCmbState.setObject(jCmbState.getSelectedItem());
			jCmbTermination.setSelectedIndex(termination);
			jCmbTermination.setObject(jCmbTermination.getSelectedItem());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set Data to SimConfigChannel Class
	 */
	private void setChannelInfo() {
		channel.setSCSIRate(SCSIRate);
		channel.setState(state);
		channel.setTermination(termination);
		channel.setChannelID(channelID);
	}

	/**
	 * Handle the Action Performed Event from Save Button
	 *
	 * @param e ActionEvent
	 */
	final void saveBtn_actionPerformed(ActionEvent e) {
		saveChannel();
	}

	/**
	 * Baselines are reset after the write so that a later focus loss on an unchanged combo does
	 * not set needToSave again.
	 */
	public void saveChannel() {
		getDataFromPanel();
		setChannelInfo();
		channel.write();
		setComboData();
		parent.needToSave = false;
	}

	/**
	 * Set Data to Combo Object for Check Change.
	 */
	public void setComboData() {
		jCmbSCSIRate.setObject(jCmbSCSIRate.getSelectedItem());
		jCmbState.setObject(jCmbState.getSelectedItem());
		jCmbTermination.setObject(jCmbTermination.getSelectedItem());
	}
}
