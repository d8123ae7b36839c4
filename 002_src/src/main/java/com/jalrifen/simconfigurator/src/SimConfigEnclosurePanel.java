/*
 * Builds a Swing form for one enclosure held by a channel and keeps its values in private fields
 * between three steps: fillData copies the enclosure into the fields, setDataToPanel copies the
 * fields into the widgets, and on Save getDataFromPanel and setEnclosureInfo copy the widgets back
 * through the fields into the enclosure before write is called. A product type, worked out from
 * the product name, decides which text fields are editable, their length limits, the config mode
 * list and how many fans, power supplies and temperature sensors the quantity combos offer. The
 * add buttons pass device counts and target numbers to the parent frame, which adds them, and the
 * panel then rebuilds its combos from the new counts or from the channel's free targets.
 */
package com.jalrifen.simconfigurator.src;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

public class SimConfigEnclosurePanel extends JPanel
{
	/**
	 * Enclosure type code as stored in the enclosure (5, 3, 2 or 1), mapped to combo indexes 0 to
	 * 3 by setComboFromEncType and back by setEncTypeFromCombo.
	 */
	private int enclosureType;
	private String productName;
	private String manufacturer;
	private String firmwareRev;
	private String serialNumber;
	private String appVersion;
	private String kernelVersion;
	private String backplanePart;
	private String assetName;
	private String assetTag;
	private String assetServiceTag;
	private String splitBusPartNum;
	/**
	 * Shown read-only in jTextTotalNumDevices and set here only by parsing that field's text back
	 * on save.
	 */
	private int numDevices;
	/**
	 * Running device counts. addEncDevices raises them at once, but they reach the enclosure only
	 * when a save copies them in setEnclosureInfo.
	 */
	private int numFans;
	private int numPS;
	private int numTS;
	/**
	 * Integer target numbers the channel reports as free; refreshed from the channel whenever
	 * fields are enabled or a target is added, and used to fill jCmbPhyTarg.
	 */
	private Vector tgNum;
	/**
	 * Stays 14 until fillData loads the stored value.
	 */
	private int numSlots = 14;
	/**
	 * Index into the config mode combo, kept within 0 to 3. What an index means depends on which
	 * list repopulateConfigCombo loaded.
	 */
	private int configMode;
	/**
	 * Index into the FALSE/TRUE combo, so 0 or 1; stored values outside that range become 1.
	 */
	private int buzzer;
	/**
	 * 0, 1 or 2 for the three recognised product names and 3 for any other. It is set from the
	 * product name in fillData and again on every save, and drives field limits, enabled fields,
	 * the config list and device limits.
	 */
	private int productType = 3;

	JLabel jTextPanelHeader = new JLabel();
	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();
	JLabel jLabel3 = new JLabel();
	JLabel jLabel4 = new JLabel();
	JLabel jLabel5 = new JLabel();
	JLabel jLabel6 = new JLabel();
	JLabel jLabel7 = new JLabel();
	JLabel jLabel8 = new JLabel();
	JLabel jLabel9 = new JLabel();
	JLabel jLabel10 = new JLabel();
	JLabel jLabel11 = new JLabel();
	JLabel jLabel12 = new JLabel();
	JLabel jLabel13 = new JLabel();
	JLabel jLabel14 = new JLabel();
	JLabel jLabel15 = new JLabel();
	JLabel jLabel16 = new JLabel();
	JLabel jLabel17 = new JLabel();
	JLabel jLabel18 = new JLabel();
	JLabel jLabel19 = new JLabel();
	JLabel jLabel20 = new JLabel();

	SimConfigTextField jTextProductName;
	SimConfigTextField jTextManufacturer;
	SimConfigTextField jTextFwRev;
	JTextField jTextTotalNumDevices = new JTextField();
	SimConfigTextField jTextSerialNumber;
	SimConfigTextField jTextAppVersion;
	SimConfigTextField jTextKernelVersion;
	SimConfigTextField jTextBackplanePart;
	SimConfigTextField jTextAssetName;
	SimConfigTextField jTextAssetTag;
	SimConfigTextField jTextAssetServiceTag;
	SimConfigTextField jTextSplitBusPartNum;

	SimConfigComboBox jCmbEnclosureType;
	JComboBox jCmbPhyTarg;
	SimConfigComboBox jCmbConfigMode;
	SimConfigComboBox jCmbBuzzer;

	JButton jBtnAddFan = new JButton();
	JButton jBtnSave = new JButton();
	JButton jBtnAddPowerSupply = new JButton();
	JButton jBtnAddTempSensor = new JButton();
	JButton jBtnAddPhyTarg = new JButton();
	SimConfigFrame parent;	// Reference to parent
	SimConfigEnclosure enclosure;
	/**
	 * Channel that owns the enclosure; its free target numbers fill the target combo, and it is
	 * handed to the frame when a target is added.
	 */
	SimConfigChannel channel;

	/**
	 * Every widget is placed by absolute x, y, width and height inside the 600 by 458 area set in
	 * jbInit.
	 */
	XYLayout xYLayout1 = new XYLayout();
	/**
	 * Quantity combos offer 0 up to the remaining capacity and are rebuilt by fillNumDevicesCombo.
	 * The slot combo holds 1 to 14.
	 */
	JComboBox jCmbNumFan = new JComboBox();
	JComboBox jCmbNumPS = new JComboBox();
	JComboBox jCmbNumTS = new JComboBox();
	JComboBox jCmbTotalNumSlots = new JComboBox();

	/**
	 * Both arguments are cast, so parentFrame must be a SimConfigFrame and enclosureObj a
	 * SimConfigEnclosure whose parent is a SimConfigChannel. The channel is read before jbInit
	 * because the target combo is built from its free target numbers. Exceptions from jbInit are
	 * only printed, leaving a partly built panel.
	 */
	public SimConfigEnclosurePanel(Object parentFrame, Object enclosureObj)
	{
		parent = (SimConfigFrame) parentFrame;		// Get reference to parent
		enclosure = (SimConfigEnclosure) enclosureObj;		// Get reference to this Enclosure
		channel = (SimConfigChannel) enclosure.getParent();
		tgNum = channel.getAvailableTargetNumbers();
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		// Each text field gets the frame, this panel and the value 6; length limits are applied
		// later by setMaxTextSizes.
		jTextProductName = new SimConfigTextField(parent, this, 6);
		jTextManufacturer = new SimConfigTextField(parent, this, 6);
		jTextFwRev = new SimConfigTextField(parent, this, 6);
		jTextSerialNumber = new SimConfigTextField(parent, this, 6);
		jTextAppVersion = new SimConfigTextField(parent, this, 6);
		jTextKernelVersion = new SimConfigTextField(parent, this, 6);
		jTextBackplanePart = new SimConfigTextField(parent, this, 6);
		jTextAssetName = new SimConfigTextField(parent, this, 6);
		jTextAssetTag = new SimConfigTextField(parent, this, 6);
		jTextAssetServiceTag = new SimConfigTextField(parent, this, 6);
		jTextSplitBusPartNum = new SimConfigTextField(parent, this, 6);

		// This index order is the one that setComboFromEncType and setEncTypeFromCombo translate
		// to and from type codes.
		String strProcTypes[] = {"SES", "SMART", "SAFTE", "CR6"};
		jCmbEnclosureType = new SimConfigComboBox(parent, this, 6, strProcTypes);

		// Built directly on the channel's Vector of free target numbers.
		jCmbPhyTarg = new JComboBox((Vector) tgNum);
		String strConfigModes[] = {"Joined Bus Mode", "Clustering Mode", 
									"Forced Joined Bus Mode", "Split Bus Mode"};
		jCmbConfigMode = new SimConfigComboBox(parent, this, 6, strConfigModes);
		configMode = enclosure.getConfigMode();
		// Values outside 0..3 fall back to index 2.
		if ((configMode < 0) || (configMode > 3)) configMode = 2;
		// This selection is replaced once repopulateConfigCombo clears the list and setDataToPanel
		// selects again.
		jCmbConfigMode.setSelectedIndex(configMode);

		String strTrueFalse [] = {"FALSE", "TRUE"};
		jCmbBuzzer = new SimConfigComboBox(parent, this, 6, strTrueFalse);
		buzzer = enclosure.getBuzzer();
		if ((buzzer < 0) || (buzzer > 1)) buzzer = 1;
		jCmbBuzzer.setSelectedIndex(buzzer);

		jTextPanelHeader.setFont(new java.awt.Font("Dialog", 1, 14));
		jTextPanelHeader.setText(enclosure.toString());
		this.setLayout(xYLayout1);
		jLabel1.setToolTipText("");
		jLabel1.setText("Enclosure Type");
		jLabel2.setText("Product Name");
		jLabel3.setText("Manufacturer");
		jLabel4.setToolTipText("");
		jLabel4.setText("Number of Devices");
		jLabel5.setToolTipText("");
		jLabel5.setText("Add Devices:");
		jLabel6.setToolTipText("");
		jLabel6.setText("Add Physical Drives:");
		jLabel8.setText("Target #");
		jLabel8.setToolTipText("");
		jLabel9.setToolTipText("");
		jLabel9.setText("Quantity");
		jLabel10.setText("Number of slots");
		jLabel10.setToolTipText("");
		jLabel11.setText("Serial Number");
		jLabel11.setToolTipText("");
		jLabel12.setText("App Version");
		jLabel12.setToolTipText("");
		jLabel13.setText("Kernel Version");
		jLabel13.setToolTipText("");
		jLabel14.setText("Config Mode");
		jLabel14.setToolTipText("");
		jLabel15.setText("Backplane Part");
		jLabel15.setToolTipText("");
		jLabel16.setText("Asset Name");
		jLabel16.setToolTipText("");
		jLabel17.setText("Asset Tag");
		jLabel17.setToolTipText("");
		jLabel18.setText("Asset Service Tag");
		jLabel18.setToolTipText("");
		jLabel19.setText("Buzzer");
		jLabel19.setToolTipText("");
		jLabel20.setText("Split Bus PartNum");
		jLabel20.setToolTipText("");
		// The device total is display only: it is disabled and gray, filled from numDevices and
		// parsed back on save.
		jTextTotalNumDevices.setEnabled(false);
		jTextTotalNumDevices.setBackground(Color.lightGray);
		jBtnAddFan.setText("Add Fan");
		jBtnSave.setToolTipText("");
		jBtnSave.setText("Save");
		xYLayout1.setWidth(600);
		xYLayout1.setHeight(458);
		jLabel7.setText("Firmware Revision");
		jBtnAddPowerSupply.setText("Add Power Supply");
		jBtnAddTempSensor.setText("Add Temp Sensor");
		jBtnAddPhyTarg.setText("Add Target");
		// The left column holds type, identity and add-device controls. The right column, at x 315
		// and 435, holds the fields that enableDisableFields turns on or off per product type.
		add(jTextPanelHeader, new XYConstraints(15, 14, 204, 27));
		add(jLabel4, new XYConstraints(21, 161, 120, 24));
		add(jLabel2, new XYConstraints(19, 80, 88, 19));
		add(jCmbEnclosureType, new XYConstraints(184, 49, 121, -1));
		add(jLabel7, new XYConstraints(21, 136, 125, 19));
		add(jLabel3, new XYConstraints(21, 108, 88, 19));
		add(jLabel1, new XYConstraints(19, 48, 103, 22));
		add(jTextManufacturer, new XYConstraints(184, 100, 123, 26));
		add(jTextProductName, new XYConstraints(184, 71, 123, 25));
		add(jTextFwRev, new XYConstraints(184, 131, 122, 25));
		add(jTextTotalNumDevices, new XYConstraints(184, 160, 123, 25));
		add(jTextSerialNumber, new XYConstraints(435, 49, 123, 25));
		add(jTextAppVersion, new XYConstraints(435, 80, 123, 25));
		add(jTextKernelVersion, new XYConstraints(435, 110, 123, 25));
		add(jTextBackplanePart, new XYConstraints(435, 170, 123, 25));
		add(jTextAssetName, new XYConstraints(435, 200, 123, 25));
		add(jTextAssetTag, new XYConstraints(435, 230, 123, 25));
		add(jTextAssetServiceTag, new XYConstraints(435, 260, 123, 25));
		add(jTextSplitBusPartNum, new XYConstraints(435, 320, 123, 25));
		add(jCmbConfigMode, new XYConstraints(435, 140, 123, 25));
		add(jCmbBuzzer, new XYConstraints(435, 290, 123, 25));
 		add(jLabel5, new XYConstraints(21, 220, 76, 18));
		add(jBtnAddFan, new XYConstraints(104, 255, 152, -1));
		add(jBtnAddTempSensor, new XYConstraints(105, 316, 153, -1));
		add(jLabel6, new XYConstraints(21, 349, 119, 18));
		add(jLabel8, new XYConstraints(21, 367, 126, 18));
		add(jCmbPhyTarg, new XYConstraints(21, 387, 82, 25));
		add(jBtnAddPhyTarg, new XYConstraints(105, 386, 155, -1));
		add(jBtnAddPowerSupply, new XYConstraints(104, 285, 154, -1));
		add(jCmbNumTS, new XYConstraints(21, 316, 81, 25));
		add(jCmbNumPS, new XYConstraints(21, 287, 81, 25));
		add(jBtnSave, new XYConstraints(227, 430, 81, 30));
		add(jCmbTotalNumSlots, new XYConstraints(184, 190, 123, 25));
		add(jLabel10, new XYConstraints(22, 191, 120, 24));
		add(jLabel11, new XYConstraints(315, 49, 120, 24));
		add(jLabel12, new XYConstraints(315, 80, 120, 24));
		add(jLabel13, new XYConstraints(315, 110, 120, 24));
		add(jLabel14, new XYConstraints(315, 140, 120, 24));
		add(jLabel15, new XYConstraints(315, 170, 120, 24));
		add(jLabel16, new XYConstraints(315, 200, 120, 24));
		add(jLabel17, new XYConstraints(315, 230, 120, 24));
		add(jLabel18, new XYConstraints(315, 260, 120, 24));
		add(jLabel19, new XYConstraints(315, 290, 120, 24));
		add(jLabel20, new XYConstraints(315, 320, 120, 24));
		add(jCmbNumFan, new XYConstraints(20, 259, 81, 25));
		add(jLabel9, new XYConstraints(20, 240, 94, 18));

		// Fill fields
		fillData();
		// Runs before setDataToPanel, so the config mode index is selected in the list for this
		// product type. For product type 3 the combo is left empty.
		repopulateConfigCombo();
		// Uses the fields fillData loaded: it picks the enclosure type entry, applies limits and
		// enabled state, then writes the texts.
		setDataToPanel();
		// The slot combo is filled only here, after setDataToPanel tried to select numSlots in it.
		// Because it then selects index 13, the panel shows 14 slots and leaves the combo
		// disabled.
		fillNumSlotsCombo();
		// The quantity combos depend on the loaded counts and on productType, so they are built
		// last.
		fillNumDevicesCombo();

		// Add Listeners
		jBtnSave.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				saveBtn_actionPerformed(e);
			}
		});
		// Codes 7, 8 and 9 pick which count and quantity combo addEncDevices uses, and are passed
		// on to the frame unchanged.
		jBtnAddFan.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				addEncDevices(7);		// Fan
			}
		});
		jBtnAddPowerSupply.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				addEncDevices(8);		// Power supply
			}
		});
		jBtnAddTempSensor.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				addEncDevices(9);		// Temp sensor
			}
		});
		jBtnAddPhyTarg.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				addTarget();
			}
		});
		// This listener does nothing, so a slot choice has no effect until a save reads it; the
		// combo is disabled anyway.
		jCmbTotalNumSlots.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
			}

		});
	}

	/**
	 * Reads the chosen quantity for the device kind, adds it to the panel's count and asks the
	 * frame to add that many devices when it is above zero. It then rebuilds the quantity combos
	 * so they offer only the remaining capacity. Example: with productType 1, numPS at 1 and 3
	 * chosen, numPS becomes 4 and the power supply combo is rebuilt as 0 to 1. Any other type code
	 * leaves numDev at 0, so nothing is added.
	 */
	public void addEncDevices(int type)
	{
		Integer numDev = new Integer(0);

		switch(type)
		{
		case 7:		// Fan
			// fillNumDevicesCombo always adds the entry 0 and only Integer items, so a selection
			// exists and the cast holds.
			numDev = (Integer) jCmbNumFan.getSelectedItem();
			// The selected quantity is added to the stored count.
			numFans += numDev.intValue();
			break;
		case 8:		// Power supply
			numDev = (Integer) jCmbNumPS.getSelectedItem();
			numPS += numDev.intValue();
			break;
		case 9:		// Temp sensor
			numDev = (Integer) jCmbNumTS.getSelectedItem();
			numTS += numDev.intValue();
			break;
		}
		int dev = numDev.intValue();
		if (dev > 0) parent.addEnclosureDevice(type, dev);
		fillNumDevicesCombo();
	}

	/**
	 * Copies every property from the enclosure into the panel fields and derives productType from
	 * the product name. Config mode and buzzer are clamped as in jbInit. An exception from any
	 * getter is printed and stops the copy there, so later fields keep their earlier values.
	 */
	public void fillData()
	{
		try
		{
			enclosureType = enclosure.getEnclosureType();
			productName = enclosure.getProductName();
			// Worked out here so that every later step sees the product type of the stored name.
			productType = getProductTypeFromName(productName);
			manufacturer = enclosure.getManufacturer();
			firmwareRev = enclosure.getFirmwareRevision();
			numDevices = enclosure.getNumDevices();
			numFans = enclosure.getNumFans();
			numPS = enclosure.getNumPS();
			numTS = enclosure.getNumTS();
			numSlots = enclosure.getNumSlots();
			serialNumber = enclosure.getSerialNumber();

			appVersion = enclosure.getAppVersion();
			kernelVersion = enclosure.getKernelVersion();

			backplanePart = enclosure.getBackplanePart();
			configMode = enclosure.getConfigMode();
			if ((configMode < 0) || (configMode > 3)) configMode = 2;

			assetName = enclosure.getAssetName();
			assetTag = enclosure.getAssetTag();
			assetServiceTag = enclosure.getAssetServiceTag();
			buzzer = enclosure.getBuzzer();
			if ((buzzer < 0) || (buzzer > 1)) buzzer = 1;
			splitBusPartNum = enclosure.getSplitBusPartNumber();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reads the widgets back into the fields. Text fields that enableDisableFields disabled are
	 * skipped, so their stored values survive a save for product types that hide them. productType
	 * is recomputed from the new name, and this is why saveEnclosure refreshes limits, enabled
	 * fields and the config list afterwards.
	 */
	public void getDataFromPanel()
	{
		try
		{
			setEncTypeFromCombo();
			productName = jTextProductName.getText();
			productType = getProductTypeFromName(productName);
			manufacturer = jTextManufacturer.getText();
			firmwareRev = jTextFwRev.getText();
			// Parses the read-only total back, so numDevices makes a round trip through its text
			// form.
			numDevices = SimConfigUtil.intFromString(jTextTotalNumDevices.getText());
			// The cast relies on fillNumSlotsCombo having selected an Integer entry.
			numSlots = ((Integer)jCmbTotalNumSlots.getSelectedItem()).intValue();
			serialNumber = jTextSerialNumber.getText();
			if (jTextAppVersion.isEnabled()) appVersion = jTextAppVersion.getText();
			if (jTextKernelVersion.isEnabled()) kernelVersion = jTextKernelVersion.getText();

			// An empty config list, as built for product type 3, gives index -1, and the stored
			// mode is then kept.
			if (jCmbConfigMode.getSelectedIndex() >= 0)
				configMode = jCmbConfigMode.getSelectedIndex();

			if (jTextBackplanePart.isEnabled()) backplanePart = jTextBackplanePart.getText();
			if (jTextAssetName.isEnabled()) assetName = jTextAssetName.getText();
			if (jTextAssetTag.isEnabled()) assetTag = jTextAssetTag.getText();
			if (jTextAssetServiceTag.isEnabled()) assetServiceTag = jTextAssetServiceTag.getText();
			// The buzzer is read even when its combo is disabled. The combo always keeps its two
			// entries and a selection, so the index is 0 or 1.
			buzzer = jCmbBuzzer.getSelectedIndex();
			if (jTextSplitBusPartNum.isEnabled()) splitBusPartNum = jTextSplitBusPartNum.getText();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Pushes the fields into the widgets, with length limits and enabled state applied before any
	 * text is set. Only types 0, 1 and 2 fill their extra fields; for type 3 those widgets keep
	 * whatever text they had. An exception is printed and ends the update at that point.
	 */
	public void setDataToPanel()
	{
		try
		{
			setComboFromEncType();
			setMaxTextSizes();
			enableDisableFields();
			
			jCmbEnclosureType.setObject(jCmbEnclosureType.getSelectedItem());
			jTextProductName.setText(productName);
			jTextManufacturer.setText(manufacturer);
			jTextFwRev.setText(firmwareRev);
			jTextTotalNumDevices.setText(SimConfigUtil.stringFromInt(numDevices));
			// Selects nothing unless the combo already holds that number; during jbInit it is
			// still empty here.
			jCmbTotalNumSlots.setSelectedItem(new Integer(numSlots));
			jTextSerialNumber.setText(serialNumber);
			// Type 0 fills every extra field, and types 1 and 2 fill only the asset fields, config
			// mode and buzzer, matching what enableDisableFields leaves editable.
			switch(productType)
			{
			case 0:		// Zappa
				jTextAppVersion.setText(appVersion);
				jTextKernelVersion.setText(kernelVersion);
				jTextBackplanePart.setText(backplanePart);
				jTextSplitBusPartNum.setText(splitBusPartNum);
				jTextAssetName.setText(assetName);
				jTextAssetTag.setText(assetTag);
				jTextAssetServiceTag.setText(assetServiceTag);
				jCmbConfigMode.setSelectedIndex(configMode);
				jCmbBuzzer.setSelectedIndex(buzzer);
				break;
			case 1:
			case 2:		// Hendrix
				jTextAssetName.setText(assetName);
				jTextAssetTag.setText(assetTag);
				jTextAssetServiceTag.setText(assetServiceTag);
				jCmbConfigMode.setSelectedIndex(configMode);
				jCmbBuzzer.setSelectedIndex(buzzer);
				break;
			default:
				break;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Copies every panel field into the enclosure object. saveEnclosure calls write only after
	 * this step.
	 */
	private void setEnclosureInfo()
	{
		enclosure.setEnclosureType(enclosureType);
		enclosure.setProductName(productName);
		enclosure.setManufacturer(manufacturer);
		enclosure.setFirmwareRevision(firmwareRev);
		enclosure.setNumDevices(numDevices);
		enclosure.setNumFans(numFans);
		enclosure.setNumPS(numPS);
		enclosure.setNumTS(numTS);
		enclosure.setNumSlots(numSlots);
		enclosure.setSerialNumber(serialNumber);
		enclosure.setAppVersion(appVersion);
		enclosure.setKernelVersion(kernelVersion);
		enclosure.setConfigMode(configMode);
		enclosure.setBackplanePart(backplanePart);
		enclosure.setAssetName(assetName);
		enclosure.setAssetTag(assetTag);
		enclosure.setAssetServiceTag(assetServiceTag);
		enclosure.setBuzzer(buzzer);
		enclosure.setSplitBusPartNumber(splitBusPartNum);
	}

	/**
	 * Save the appropriate Enclosure when the SAVE button is clicked
	 */
	final void saveBtn_actionPerformed(ActionEvent e)
	{
		// Goes through saveEnclosure, which returns early when validation fails.
		saveEnclosure();
	}

	/**
	 * The order matters. Validation comes first so nothing changes on bad input; then widgets go
	 * to fields, fields go to the enclosure and write runs. Limits, enabled fields and the config
	 * list are rebuilt last because a new product name can change productType.
	 */
	public void saveEnclosure()
	{
		if (!validateFields()) return;
		// Cleared only after validation passes, so a rejected save leaves the frame's flag as it
		// was.
		parent.needToSave = false;		// Just saved, so no need to save again
		getDataFromPanel();
		setEnclosureInfo();
		enclosure.write();
		setMaxTextSizes();
		enableDisableFields();
		repopulateConfigCombo();
		// The rebuilt list may be shorter: with three entries, a configMode of 3 is not selected
		// again.
		if (configMode < jCmbConfigMode.getItemCount()) jCmbConfigMode.setSelectedIndex(configMode);
		setComboData();
	}

	public void setComboData()
	{
		jCmbEnclosureType.setObject(jCmbEnclosureType.getSelectedItem());
		jCmbConfigMode.setObject(jCmbConfigMode.getSelectedItem());
	}

	/**
	 * Add targets when the Add Target button is clicked
	 */
	public void addTarget()
	{
		Object obj = jCmbPhyTarg.getSelectedItem();
		if (obj ==null)
			return;
		// Items are Integers, so parsing their text gives back the target number. The 16 that
		// repopulateTargetCombo may append fails the check below and is ignored.
		int target = (new Integer(jCmbPhyTarg.getSelectedItem().toString() )).intValue();
		if (target < 16)		// Only if not exceeding max targets
		{
			// The new target goes under the parent of the tree node selected in the frame, and is
			// tied to this panel's channel.
			DefaultMutableTreeNode curNode = parent.getSelectedNode();
			DefaultMutableTreeNode nodeToBeAdded = (DefaultMutableTreeNode) curNode.getParent();
			parent.addTarget(target, channel, nodeToBeAdded);
			// Rebuilds the list from the channel once the frame has added the target.
			repopulateTargetCombo(target);
		}
	}

	/**
	 * tg is only compared with 15. With no free numbers the combo is emptied and disabled;
	 * otherwise it is refilled and its enabled state is left as it was, except in the 15 case.
	 */
	private void repopulateTargetCombo(int tg)
	{
		tgNum = channel.getAvailableTargetNumbers();
		jCmbPhyTarg.removeAllItems();
		if (tgNum.size() == 0)
		{
			jCmbPhyTarg.setEnabled(false);
			return;
		}
		for( int i =0; i< tgNum.size(); i++)
		{
			Integer item = (Integer) tgNum.get(i);
			jCmbPhyTarg.addItem(item);
		}
		// 15 is the last valid target, so once it is added, 16 is appended and the combo stays
		// enabled for the remaining free numbers; addTarget ignores anything of 16 or more.
		if (tg == 15)
		{
			// Example: if the channel reports 3 and 7 free after target 15 is added, the combo
			// reads 3, 7, 16.
			jCmbPhyTarg.addItem(new Integer(16));
			jCmbPhyTarg.setEnabled(true);
		}
	}
	/**
	 * Fill num devices combo where the number of devices can be added are indicates
	 *
	 */
	private void fillNumDevicesCombo()
	{
		Integer item;

		// Enabled state uses a fixed limit of 5 for every product type, while the lists below use
		// each product's own limit. For type 0 with 4 fans, the fan combo stays enabled but offers
		// only 0.
		enableDisableCombo();
		// Remaining capacity is the maximum minus the current count, floored at 0. Example: type 3
		// with 2 fans gives 3, so the combo offers 0 to 3.
		int maxDev = (productType == 0) ? 4 : 5;
		int numDev = (numFans > maxDev) ? 0 : (maxDev - numFans);
		jCmbNumFan.removeAllItems();
		for (int i=0; i<=numDev; i++)
		{
			item = new Integer(i);
			jCmbNumFan.addItem(item);
		}
		// Type 0 allows 2 power supplies, and every other type allows 5.
		maxDev = (productType == 0) ? 2 : 5;
		numDev = (numPS > maxDev) ? 0 : (maxDev - numPS);
		jCmbNumPS.removeAllItems();
		for (int i=0; i<=numDev; i++)
		{
			item = new Integer(i);
			jCmbNumPS.addItem(item);
		}
		maxDev = (productType == 0) ? 4 : 5;
		numDev = (numTS > maxDev) ? 0 : (maxDev - numTS);
		jCmbNumTS.removeAllItems();
		for (int i=0; i<=numDev; i++)
		{
			item = new Integer(i);
			jCmbNumTS.addItem(item);
		}
	}

	/**
	 * Enables / Disables the combo boxes and add buttons based on whether they are full or not
	 *
	 */
	private void enableDisableCombo()
	{
		if (numFans >= 5)
		{
			jCmbNumFan.setEnabled(false);
			jBtnAddFan.setEnabled(false);
		}
		else
		{
			jCmbNumFan.setEnabled(true);
			jBtnAddFan.setEnabled(true);
		}
		if (numPS >= 5)
		{
			jCmbNumPS.setEnabled(false);
			jBtnAddPowerSupply.setEnabled(false);
		}
		else
		{
			jCmbNumPS.setEnabled(true);
			jBtnAddPowerSupply.setEnabled(true);
		}
		if (numTS >= 5)
		{
			jCmbNumTS.setEnabled(false);
			jBtnAddTempSensor.setEnabled(false);
		}
		else
		{
			jCmbNumTS.setEnabled(true);
			jBtnAddTempSensor.setEnabled(true);
		}
	}

	/**
	 * Fills the Number of Slots combo
	 *
	 */
	private void fillNumSlotsCombo()
	{
		Integer item;
		jCmbTotalNumSlots.removeAllItems();
		for (int i=1; i<=14; i++)
		{
			item = new Integer(i);
			jCmbTotalNumSlots.addItem(item);
		}
		// Index 13 holds the value 14, so the combo shows 14 whatever numSlots is, and it is
		// disabled.
		jCmbTotalNumSlots.setSelectedIndex(13);
		jCmbTotalNumSlots.setEnabled(false);
	}

	/**
	 * Allows the changing of number of slots. Not called.
	 *
	 */
	private void changeNumSlots()
	{
		int newNumSlots = ((Integer) jCmbTotalNumSlots.getSelectedItem()).intValue();
		int numExistingTargets = ((SimConfigChannel) enclosure.getParent()).getNumofPhyDev();
		int numEnc = ((SimConfigChannel) enclosure.getParent()).getNumEnclosures();
		// A slot count is accepted only if it covers the channel's physical devices plus its
		// enclosures. Example: 10 devices and 1 enclosure need at least 11 slots; otherwise an
		// error dialog appears and numSlots is unchanged.
		if (newNumSlots < (numExistingTargets + numEnc))
		{
			JOptionPane.showMessageDialog(parent, "Number of slots cannot be less than number of targets\n" +
									"Please delete existing targets to reduce slot number",
									parent.getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		numSlots = newNumSlots;
	}

	/**
	 * Sets the enclosure type as per the user selection in the combo
	 *
	 */
	private void setEncTypeFromCombo()
	{
		// Index to code: 0 gives 5, 1 gives 3, 2 gives 2 and 3 gives 1. No selection (-1) also
		// gives 5.
		switch(jCmbEnclosureType.getSelectedIndex())
		{
		case 1:		// SMART
			enclosureType = 3;
			break;
		case 2:		// SAFTE
			enclosureType = 2;
			break;
		case 3:		// CR6
			enclosureType = 1;
			break;
		case 0:		// SES
		default:		// By default select SES
			enclosureType = 5;
			break;
		}
	}

	/**
	 * Sets the combo data based on the passed enclosure type
	 *
	 */
	private void setComboFromEncType()
	{
		// Reverses setEncTypeFromCombo for codes 1, 2, 3 and 5. Any other code selects index 2, so
		// a stored code such as 4 is saved back as 2.
		switch(enclosureType)
		{
		case 1:		// CR6
			jCmbEnclosureType.setSelectedIndex(3);
			break;
		case 2:		// SAFTE
			jCmbEnclosureType.setSelectedIndex(2);
			break;
		case 3:		// SMART
			jCmbEnclosureType.setSelectedIndex(1);
			break;
		case 5:		// SES
			jCmbEnclosureType.setSelectedIndex(0);
			break;
		default:
			jCmbEnclosureType.setSelectedIndex(2);
			break;
		}
	}

	/**
	 * Validate data before saving
	 */
	private boolean validateFields()
	{
		String strData;
		long nData = 0;
		Object lastTxtField=null;
		boolean bError = false;
		String prdtName;
		prdtName = jTextProductName.getText();
		prdtName = prdtName.trim();
	
		// Sets the enclosureType field from the combo even when validation then fails.
		setEncTypeFromCombo();

		// These product names require the SES enclosure type
		switch(enclosureType)
		{
		    // Codes 1, 2 and 3 cover every choice except SES, so the four names listed pass only
		    // with index 0 selected. The comparison uses the trimmed name and is case-sensitive.
		    case 1 :
		    case 2 :
            case 3 :
                if (prdtName.equals("PV22XS") || prdtName.equals("12 BAY U2W CU") || 
                    prdtName.equals("8 BAY U2W CU") || prdtName.equals("1x6 U2W SCSI PB")) 
                    { bError = true; }
                break;
            default :
                break;
        }
		if(bError)
		{
			JOptionPane.showMessageDialog(parent, "The enclosure type must be SES for this product name",
								parent.getTitle(), JOptionPane.ERROR_MESSAGE);
			jCmbEnclosureType.requestFocus();
			return false;
		}

		// lastTxtField decides whose text the number-format error message shows.
		lastTxtField = jTextSerialNumber;

		strData  = jTextSerialNumber.getText();
		// Blank text and exactly "0" are rejected here; other text passes this check if it has at
		// most 8 characters.
		if(strData.trim().equals("") || strData.equals("0") )				// Cannot have all spaces
		{
			JOptionPane.showMessageDialog(parent, "Serial Number must be numeric." +
													"Cannot be all spaces and zero",
									parent.getTitle(), JOptionPane.ERROR_MESSAGE);
			jTextSerialNumber.requestFocus();
			return false;
		}
		else if(strData.length() > 8)		// Should not be > 8 chars in length
		{
			JOptionPane.showMessageDialog(parent, "Serial Number cannot be more than 8 chars in length",
									parent.getTitle(), JOptionPane.ERROR_MESSAGE);
			jTextSerialNumber.requestFocus();
			return false;
		}
		
		try
		{
			lastTxtField = jTextFwRev;
			strData = jTextFwRev.getText();
			// Empty or non-digit text throws NumberFormatException and goes to the catch. The
			// length is checked only after a successful parse, so "12345" parses but fails the 1
			// to 4 digit rule.
			nData = Long.parseLong(strData,10);	// Should be numeric
			if( !( (strData.length()) > 0 && (strData.length()) <= 4) )	// Should contain 1-4 digits
			{
				JOptionPane.showMessageDialog(parent, "Firmware Revision must be numeric and must be less than 4 digits",
									parent.getTitle(), JOptionPane.ERROR_MESSAGE);
				jTextFwRev.requestFocus();
				return false;
			}
		}
		catch(NumberFormatException n)
		{
			// Shows the text that failed to parse, taken from jTextFwRev, the only field parsed
			// inside the try.
			JOptionPane.showMessageDialog(parent, "Invalid data entered in " 
													+ ((JTextField)lastTxtField).getText(),
							parent.getTitle(), JOptionPane.ERROR_MESSAGE);
			((JTextField)lastTxtField).requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Uses the product name to get the product type.
	 */
	private int getProductTypeFromName(String prdtName)
	{
		int prdtType = 3;		// Default
		prdtName = prdtName.trim();
		if (prdtName.length() < 4)		// Too short to match any known product
			return prdtType;
		// The fourth character (index 3) picks the one full name worth comparing, and an exact,
		// case-sensitive match then gives 0, 2 or 1. Example: a name whose index 3 is 'A' becomes
		// 2 only if it equals the name tested in that case, and otherwise stays 3.
		char type = prdtName.charAt(3);
		switch (type)
		{
		case '2':		// If 4th letter is '2'
			if (prdtName.equals("PV22XS"))			// Check if product Name is Zappa
				prdtType = 0;
			break;
		case 'A':		// If 4th letter is 'A'
			if (prdtName.equals("8 BAY U2W CU"))	// Check if product Name is 8 Bay Hendrix
				prdtType = 2;
			break;
		case 'B':		// If 4th letter is 'B'
			if (prdtName.equals("12 BAY U2W CU"))	// Check if product Name is 12 Bay Hendrix
				prdtType = 1;
			break;
		default :
			prdtType = 3;
			break;
		}
		return prdtType;
	}

	/**
	 * Sets the maxtextsize of the texfields as per the product type
	 *
	 */
	private void setMaxTextSizes()
	{
		// Type 3 sets no limit except the serial number, so its other fields keep limits from
		// earlier calls or from construction. Types 1 and 2 leave the app and kernel version
		// limits unchanged; enableDisableFields disables those fields for them.
		switch (productType)
		{
		case 0:		// Zappa
			jTextAssetName.setMaxTextSize(5);		// Need to set maxsize on the text fields here
			jTextAssetTag.setMaxTextSize(6);
			jTextAssetServiceTag.setMaxTextSize(7);
			jTextSplitBusPartNum.setMaxTextSize(9);
			jTextBackplanePart.setMaxTextSize(9);
			jTextAppVersion.setMaxTextSize(4);
			jTextKernelVersion.setMaxTextSize(4);
			break;
		case 1:		// Hendrix 12 Bay
		case 2:		// Hendrix 8 Bay
			jTextAssetName.setMaxTextSize(31);
			jTextAssetTag.setMaxTextSize(9);
			jTextAssetServiceTag.setMaxTextSize(5);
			jTextSplitBusPartNum.setMaxTextSize(9);
			jTextBackplanePart.setMaxTextSize(9);
			break;
		}
		jTextSerialNumber.setMaxTextSize(8);		// Serial Number is independent of product type
	}

	/**
	 * Enabling disabling fields as per the product type.
	 *
	 */
	private void enableDisableFields()
	{
		// Editable fields get a white background and disabled ones light gray. Type 0 enables all
		// product fields; types 1 and 2 enable only the asset fields, config mode and buzzer; any
		// other type disables them all.
		switch (productType)
		{
		case 0:		// Zappa
			jTextSplitBusPartNum.setEnabled(true);
			jTextSplitBusPartNum.setBackground(Color.white);
			jTextBackplanePart.setEnabled(true);
			jTextBackplanePart.setBackground(Color.white);
			jTextAppVersion.setEnabled(true);
			jTextAppVersion.setBackground(Color.white);
			jTextKernelVersion.setEnabled(true);
			jTextKernelVersion.setBackground(Color.white);
			jTextAssetName.setEnabled(true);
			jTextAssetName.setBackground(Color.white);
			jTextAssetTag.setEnabled(true);
			jTextAssetTag.setBackground(Color.white);
			jTextAssetServiceTag.setEnabled(true);
			jTextAssetServiceTag.setBackground(Color.white);
			jCmbConfigMode.setEnabled(true);
			jCmbBuzzer.setEnabled(true);
			break;
		case 1:		// Hendrix 12 Bay
		case 2:		// Hendrix 8 Bay
			jTextSplitBusPartNum.setEnabled(false);
			jTextSplitBusPartNum.setBackground(Color.lightGray);
			jTextBackplanePart.setEnabled(false);
			jTextBackplanePart.setBackground(Color.lightGray);
			jTextAppVersion.setEnabled(false);
			jTextAppVersion.setBackground(Color.lightGray);
			jTextKernelVersion.setEnabled(false);
			jTextKernelVersion.setBackground(Color.lightGray);
			jTextAssetName.setEnabled(true);
			jTextAssetName.setBackground(Color.white);
			jTextAssetTag.setEnabled(true);
			jTextAssetTag.setBackground(Color.white);
			jTextAssetServiceTag.setEnabled(true);
			jTextAssetServiceTag.setBackground(Color.white);
			jCmbConfigMode.setEnabled(true);
			jCmbBuzzer.setEnabled(true);
			break;
		default:
			jTextSplitBusPartNum.setEnabled(false);
			jTextSplitBusPartNum.setBackground(Color.lightGray);
			jTextBackplanePart.setEnabled(false);
			jTextBackplanePart.setBackground(Color.lightGray);
			jTextAppVersion.setEnabled(false);
			jTextAppVersion.setBackground(Color.lightGray);
			jTextKernelVersion.setEnabled(false);
			jTextKernelVersion.setBackground(Color.lightGray);
			jTextAssetName.setEnabled(false);
			jTextAssetName.setBackground(Color.lightGray);
			jTextAssetTag.setEnabled(false);
			jTextAssetTag.setBackground(Color.lightGray);
			jTextAssetServiceTag.setEnabled(false);
			jTextAssetServiceTag.setBackground(Color.lightGray);
			jCmbConfigMode.setEnabled(false);
			jCmbBuzzer.setEnabled(false);
			break;
		}
		// Also enables the target combo again whenever the channel has free targets, which
		// repopulateTargetCombo alone does not do.
		tgNum = channel.getAvailableTargetNumbers();
		if(tgNum.size() == 0)
		{
			jCmbPhyTarg.setEnabled(false);
		}
		else
		{
			jCmbPhyTarg.setEnabled(true);
		}
	}

	/**
	 * Repopulate config mode combo on product type.
	 *
	 */
	private void repopulateConfigCombo()
	{
		// The lists for types 1 and 2 omit Forced Joined Bus Mode, so the same index means
		// different modes: index 2 is Forced Joined Bus Mode for type 0 and Split Bus Mode for
		// types 1 and 2. Any other type leaves the list empty, which getDataFromPanel reads as
		// index -1.
		String strZappaConfigModes[] = {"Joined Bus Mode", "Clustering Mode",
									"Forced Joined Bus Mode", "Split Bus Mode"};
		String strHendrixConfigModes[] = {"Joined Bus Mode", "Clustering Mode", "Split Bus Mode"};
		
		jCmbConfigMode.removeAllItems();
		switch (productType)
		{
		case 0:		// Zappa
			for (int i=0; i<strZappaConfigModes.length; i++)
				jCmbConfigMode.addItem(strZappaConfigModes[i]);
			break;
		case 1:		// Hendrix 12 Bay
		case 2:		// Hendrix 8 Bay
			for (int i=0; i<strHendrixConfigModes.length; i++)
				jCmbConfigMode.addItem(strHendrixConfigModes[i]);
			break;
		}
	}
} // Class SimConfigEnclosurePanel ENDS
