/*
 * Edits one SimConfigAdapter's properties in a fixed-position Swing form. fillData copies the
 * adapter's values into this panel's private fields, and setDataToPanel shows them in the
 * controls. On Save the path runs the other way: validateFields checks the editable text,
 * getDataFromPanel reads the controls back into the same fields, and setAdapterInfo pushes them
 * into the adapter. After that adapter.write() is called and the parent frame's needToSave flag is
 * cleared. The private fields are the shared staging area between adapter and controls, so each
 * copy step must run in that order.
 */
package com.jalrifen.simconfigurator.src;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SimConfigAdapterPanel extends JPanel    
{
	/**
	 * Owning frame: it is the owner of every error dialog, supplies the dialog titles and has its
	 * needToSave flag cleared after a successful save.
	 */
	SimConfigFrame parent;
	/**
	 * The adapter whose getters fill the form and whose setters receive the edited values; jbInit
	 * reads it, so it must be non-null before jbInit runs.
	 */
	SimConfigAdapter adapter;
	
	/**
	 * Staging copies of the adapter's properties. The yes/no, enabled and transfer-rate ints hold
	 * combo box indices directly; supportRDLD is the one field that uses its own encoding.
	 */
	private String adapterType;           /************Adapter interface Variables***************/
	private int adapterSubID;
	private String adapterSignature;
	private int maxlogdrvSup;   	   
	private int adapterID;
	private String firmwareVersion;
	private String BIOSVersion;
	private int rebuildRate;
	private int cacheSize;
	private int isClustered;
	private int autoRbldSupport;
	private int SCSITransferRate;		
	private int fastInitialization;
	private int multiLunSupport;
	private int numChannelsPresent;
	private int supportRDLD;
	

	XYLayout xYLayout1 = new XYLayout();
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
    JLabel jAdpPanelHeader = new JLabel();
	
    SimConfigTextField jTextAdpSubSysID;
	SimConfigTextField jTextAdpSignature;
	SimConfigTextField jTextMaxLDPossible;
	SimConfigTextField jTextNumChannelsPresent;
	SimConfigTextField jTextCacheSize;
	SimConfigTextField jTextAdapterID;
	SimConfigTextField jTextFWVer;
	SimConfigTextField jTextBIOSVer;
	SimConfigTextField jTextRbldRate;
	SimConfigTextField jTextAdpType;

	SimConfigComboBox jCmbClustered;
	SimConfigComboBox jCmbFastInit;
	SimConfigComboBox jCmbAutoRbld;
    SimConfigComboBox jCmbMultiLunSupport;
    SimConfigComboBox jCmbSCSIXferRate;
    SimConfigComboBox jCmbSupportRDLD;

	JButton jBtnSave = new JButton();

	/**
	 * Both arguments are cast immediately, so a wrong type throws ClassCastException before any
	 * control exists. Exceptions from jbInit are only printed, which can leave a partly built
	 * panel.
	 */
	public SimConfigAdapterPanel(Object _parent, Object _adapter)
	{
		parent = (SimConfigFrame)_parent;
		adapter = (SimConfigAdapter)_adapter;

		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception
	{
		xYLayout1.setWidth(418);
		xYLayout1.setHeight(505);
		this.setLayout(xYLayout1);

		jTextAdpSubSysID = new SimConfigTextField(parent,this,1);
		jTextAdpSignature = new SimConfigTextField(parent,this,1);
		jTextMaxLDPossible = new SimConfigTextField(parent,this,1);
		jTextNumChannelsPresent = new SimConfigTextField(parent,this,1);
		jTextCacheSize = new SimConfigTextField(parent,this,1);
		jTextAdapterID = new SimConfigTextField(parent,this,1);
		jTextFWVer = new SimConfigTextField(parent,this,1);
		jTextBIOSVer = new SimConfigTextField(parent,this,1);
		jTextRbldRate = new SimConfigTextField(parent,this,1);
		jTextAdpType = new SimConfigTextField(parent,this,1);


		// Index 0 is "No" and index 1 is "Yes", so a combo's selected index doubles as a 0/1 flag
		// stored in the adapter.
		String[] strYesNo = {"No","Yes"};
		jCmbClustered = new SimConfigComboBox(parent,this,1,strYesNo);

		String[] strFastInit = {"Disabled","Enabled"};
		jCmbFastInit = new SimConfigComboBox(parent,this,1,strFastInit);
		jCmbAutoRbld = new SimConfigComboBox(parent,this,1,strYesNo);
		jCmbMultiLunSupport = new SimConfigComboBox(parent,this,1,strYesNo);

		// SCSITransferRate is stored as an index into this array, so valid values are 0 to 4; for
		// example, 2 selects "ULTRA 2 SCSI".
		String scsirate[]={"FAST SCSI","ULTRA SCSI","ULTRA 2 SCSI","ULTRA 3 SCSI","320M"};

		jCmbSCSIXferRate = new SimConfigComboBox(parent,this,1,scsirate);
		jCmbSupportRDLD = new SimConfigComboBox(parent,this,1,strYesNo);

		jLabel1.setText("Adapter Type");
		jLabel2.setText("Adapter SubSystemID");
		jLabel3.setText("Adapter Signature");
		jLabel4.setText("Max Number of Logical Drives Possible");
		jLabel5.setText("Number of Channels Present");
		jLabel6.setText("Cache Size");
		jLabel7.setText("SCSI Transfer Rate");
		jLabel8.setText("Clustered");
		jLabel9.setText("Adapter ID");
		jLabel10.setText("Firmware Version");
		jLabel11.setText("BIOS Version");
		jLabel12.setText("Rebuild Rate");
		jLabel13.setText("Fast Initialization");
		jLabel15.setText("MultiLunSupport");
		jLabel16.setText("AutoRebuild");
		jLabel17.setText("Support Random Deletion");

		jBtnSave.setText("Save");


		//Disabling
		jTextAdpType.setEditable(false);
		jTextAdpType.setBackground(Color.lightGray);
		jTextAdpSubSysID.setEditable(false);
		jTextAdpSubSysID.setBackground(Color.lightGray);
		jTextAdpSignature.setEditable(false);
		jTextAdpSignature.setBackground(Color.lightGray);
		jTextNumChannelsPresent.setEditable(false);
		jTextNumChannelsPresent.setBackground(Color.lightGray);
		jTextMaxLDPossible.setEditable(false);
		jTextMaxLDPossible.setBackground(Color.lightGray);
		jTextCacheSize.setEditable(false);
		jTextCacheSize.setBackground(Color.lightGray);
		jTextAdapterID.setEditable(false);
        jTextAdapterID.setBackground(Color.lightGray);
        jAdpPanelHeader.setFont(new Font("Dialog",1, 16));
		// The header shows whatever the adapter's toString returns, and it is set once here; a
		// later save does not refresh it.
		jAdpPanelHeader.setText(adapter.toString());

		// XYLayout places each component at absolute x, y, width, height. Labels sit at x 8 and
		// their controls at x 226 on the same y, about 25 pixels per row, so moving a row means
		// changing both entries.
		this.add(jLabel1,new XYConstraints(8, 61, 95, 26));
		this.add(jLabel2,new XYConstraints(8, 86, 125, 26));
		this.add(jLabel3,new XYConstraints(8, 111, 125, 26));

		this.add(jLabel5,new XYConstraints(8, 136, 233, 26));
		this.add(jLabel4,new XYConstraints(8, 162, 217, 26));
		this.add(jLabel6,new XYConstraints(8, 187, 125, 26));

		this.add(jLabel7,new XYConstraints(8, 213, 125, 26));
		this.add(jLabel8,new XYConstraints(8, 238, 95, 26));
		this.add(jLabel9,new XYConstraints(8, 263, 125, 26));

		this.add(jLabel10,new XYConstraints(8, 289, 125, 26));
		this.add(jLabel11,new XYConstraints(8, 315, 125, 26));
		this.add(jLabel12,new XYConstraints(8, 339, 125, 26));

		this.add(jLabel13,new XYConstraints(8, 362, 95, 26));
		this.add(jLabel15,new XYConstraints(8, 386, 125, 26));
		this.add(jLabel16,new XYConstraints(8, 411, 125, 26));

        this.add(jTextAdpSubSysID,new XYConstraints(226, 86, 151, 23));

        this.add(jAdpPanelHeader,new XYConstraints(13, 13, 266, 28));


        this.add(jTextAdpSignature,new XYConstraints(226, 111, 151, 23));
		this.add(jTextNumChannelsPresent,new XYConstraints(226, 136, 151, 23));
		this.add(jTextMaxLDPossible,new XYConstraints(226, 162, 151, 23));
		this.add(jTextCacheSize,new XYConstraints(226, 187, 151, 23));
		this.add(jCmbSCSIXferRate,new XYConstraints(226, 213, 151, 23));

		this.add(jCmbClustered,new XYConstraints(226, 238, 151, 23));
		this.add(jTextAdapterID,new XYConstraints(226, 263, 151, 23));
		this.add(jTextAdpType,new XYConstraints(226, 61, 151, 23));
		this.add(jTextFWVer,new XYConstraints(226, 290, 151, 23));

		this.add(jTextRbldRate,new XYConstraints(226, 340, 151, 23));
		this.add(jTextBIOSVer,new XYConstraints(226, 315, 151, 23));
		this.add(jCmbAutoRbld,new XYConstraints(226, 416, 151, 23));

		this.add(jCmbSupportRDLD,new XYConstraints(226, 441, 151, 23));
		this.add(jCmbMultiLunSupport,new XYConstraints(226, 391, 151, 23));
		this.add(jCmbFastInit,new XYConstraints(227, 365, 151, 23));

		this.add(jBtnSave,new XYConstraints(281, 470, 95, 28));
		this.add(jLabel17,new XYConstraints(8, 437, 179, 26));
        
		// Choosing "Yes" (index 1) for Clustered unlocks the adapter ID field. Any other choice
		// locks it again and overwrites its text.
		jCmbClustered.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if(jCmbClustered.getSelectedIndex() == 1)
                {
                    jTextAdapterID.setEditable(true);
            		jTextAdapterID.setBackground(Color.white);
                }
                else
                {
                    jTextAdapterID.setEditable(false);
            		jTextAdapterID.setBackground(Color.lightGray);
                    // The text is replaced, not just locked, so a non-clustered save reads 7 back
                    // through getDataFromPanel.
                    jTextAdapterID.setText(SimConfigUtil.stringFromInt(7));
                }
            }
        });

		// fillData must run before setDataToPanel, because setDataToPanel only reads the staging
		// fields. Because the Clustered listener is already attached, any action event fired while
		// its stored index is loaded also runs that listener.
		fillData();			//Fill the adapter data stored in adapter to local variables
		setDataToPanel();	//Display the adapter properties from local variable to controls
		// The Save listener is attached only after the controls hold the adapter's values.
		jBtnSave.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
			 saveBtn_actionPerformed(e);
			}
		});
		}

    /**
	 * This opertaion updates "this" panel with the adapter Data
	 * which we got ourselves from SimConfigAdapter class, 
	 * The function uses this adapter that was set by the
	 * constructor of this class. At this point only Data variables are
	 * set. 
	 */
	public void fillData()
	{
		try
		{
		// The getters run in sequence inside one try. If one throws, the remaining fields keep
		// their previous values, which are zero or null on first load.
		adapterType = adapter.getAdapterType();
		adapterSignature = adapter.getAdapterSignature();
		maxlogdrvSup=adapter.getMaxLDPossible();
		adapterID=adapter.getAdapterID();
		firmwareVersion=adapter.getFirmwareVersion();
		BIOSVersion=adapter.getBIOSVersion();
		rebuildRate=adapter.getRebuildRate();
		cacheSize=adapter.getCacheSize();
		isClustered=adapter.getIsClustered();
		autoRbldSupport=adapter.getAutoRbldSupport();
		SCSITransferRate=adapter.getSCSITransferRate();
		fastInitialization=adapter.getFastInitialization();
		adapterSubID = adapter.getAdapterSubID();
		numChannelsPresent = adapter.getNumChannelsPresent();
		multiLunSupport = adapter.getMultiLunSupport();
		supportRDLD = adapter.getRDLDSupport();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

    /**
	 *This operation updates the local data members with
	 *Data in the controls.
	 */
	public void getDataFromPanel()
	{
		try
		{
		adapterType    =   jTextAdpType.getText();
		// The text is converted with SimConfigUtil.intFromString, the counterpart of stringFromInt
		// used by setDataToPanel.
		adapterID =  SimConfigUtil.intFromString(jTextAdapterID.getText());
		maxlogdrvSup =  SimConfigUtil.intFromString(jTextMaxLDPossible.getText());
		adapterSignature = jTextAdpSignature.getText();

		//Do the conversionb from hex to int
		String adpSubIDinHex = jTextAdpSubSysID.getText();
			try
			{
                // Reverses the hex display from setDataToPanel; for example, "ff" parses to 255.
                // If the text is not valid hex, the exception is printed, adapterSubID keeps its
                // old value and the save still proceeds.
                adapterSubID = Integer.parseInt(adpSubIDinHex,16);
			}
			catch(NumberFormatException n){n.printStackTrace();}
		BIOSVersion = jTextBIOSVer.getText();
		firmwareVersion = jTextFWVer.getText();
		rebuildRate = SimConfigUtil.intFromString(jTextRbldRate.getText());
		cacheSize = SimConfigUtil.intFromString(jTextCacheSize.getText());
		// Combo indices are stored unchanged: index 0 becomes 0 and index 1 becomes 1.
		autoRbldSupport = jCmbAutoRbld.getSelectedIndex();
		fastInitialization = jCmbFastInit.getSelectedIndex();

		isClustered = jCmbClustered.getSelectedIndex();
		numChannelsPresent = SimConfigUtil.intFromString(jTextNumChannelsPresent.getText());
		SCSITransferRate = jCmbSCSIXferRate.getSelectedIndex();
		multiLunSupport = jCmbMultiLunSupport.getSelectedIndex();
		// Inverted encoding: "No" (index 0) is stored as 2 and "Yes" (index 1) is stored as 0.
		supportRDLD = (jCmbSupportRDLD.getSelectedIndex() == 0)?2:0;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void setDataToPanel()
	{
		try
		{
			jTextAdpType.setText(adapterType);
			jTextAdapterID.setText(SimConfigUtil.stringFromInt(adapterID));
			jTextAdpSignature.setText(adapterSignature);
            // Shown as lowercase hex without a prefix, for example 255 becomes "ff".
            // getDataFromPanel parses it back in base 16.
            jTextAdpSubSysID.setText( Integer.toHexString( adapterSubID ) );
			jTextBIOSVer.setText(BIOSVersion);
			jTextFWVer.setText(firmwareVersion);
			jTextRbldRate.setText(SimConfigUtil.stringFromInt(rebuildRate));
			jTextCacheSize.setText(SimConfigUtil.stringFromInt(cacheSize));
			jTextMaxLDPossible.setText(SimConfigUtil.stringFromInt(maxlogdrvSup));
			jTextNumChannelsPresent.setText(SimConfigUtil.stringFromInt(numChannelsPresent));
			jCmbSCSIXferRate.setSelectedIndex(SCSITransferRate);
			jCmbAutoRbld.setSelectedIndex(autoRbldSupport);
			// After each index is set, setObject records the item that is now selected in that
			// SimConfigComboBox.
			jCmbAutoRbld.setObject(jCmbAutoRbld.getSelectedItem());
			jCmbFastInit.setSelectedIndex(fastInitialization);
			jCmbFastInit.setObject(jCmbFastInit.getSelectedItem());
			jCmbClustered.setSelectedIndex(isClustered);
			jCmbClustered.setObject(jCmbClustered.getSelectedItem());
			jCmbMultiLunSupport.setSelectedIndex(multiLunSupport);
			jCmbMultiLunSupport.setObject(jCmbMultiLunSupport.getSelectedItem());
			// Inverse of the getDataFromPanel encoding: 0 selects "Yes" (index 1), and any other
			// value, such as 2, selects "No" (index 0).
			jCmbSupportRDLD.setSelectedIndex((supportRDLD == 0)?1:0);
			jCmbSupportRDLD.setObject(jCmbSupportRDLD.getSelectedItem());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void setAdapterInfo()
	{
        try
        {
		// Values are pushed one setter at a time. An exception stops the remaining setters, but it
		// is only printed, so saveAdapter still calls write.
		adapter.setAdapterType(adapterType);
		adapter.setAdapterID(adapterID);
		adapter.setAdapterSignature(adapterSignature);
		adapter.setAdapterSubID(adapterSubID);
		adapter.setFirmwareVersion(firmwareVersion);
		adapter.setBIOSVersion(BIOSVersion);
		adapter.setMaxLDPossible(maxlogdrvSup);
		adapter.setNumChannelsPresent(numChannelsPresent);
		adapter.setSCSITransferRate(SCSITransferRate);
		adapter.setRebuildRate(rebuildRate);
		adapter.setCacheSize(cacheSize);
		adapter.setIsClustered(isClustered);
		adapter.setAutoRbldSupport(autoRbldSupport);
		adapter.setSCSITransferRate(SCSITransferRate);
		adapter.setFastInitialization(fastInitialization);
		adapter.setMultiLunSupport(multiLunSupport);
		adapter.setRDLDSupport(supportRDLD);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
	}
	
	void saveBtn_actionPerformed(ActionEvent e)
	{
		saveAdapter();
	}

    public void saveAdapter()
    {
        // If validation fails, nothing is read, copied or written, and needToSave stays as it was.
        if (!validateFields())
        	return;

		getDataFromPanel();
		setAdapterInfo();
		// write runs after setAdapterInfo, so the adapter already holds the edited values when it
		// is written.
		adapter.write();
		setComboData();
		// The flag is cleared only after write returns; an exception from write would leave it
		// set.
		parent.needToSave = false;
	}

	public void setComboData()
	{
		// Repeats the setObject calls made in setDataToPanel, but for the selections made by the
		// user, once they have been saved.
		jCmbClustered.setObject(jCmbClustered.getSelectedItem());
		jCmbAutoRbld.setObject(jCmbAutoRbld.getSelectedItem());
		jCmbFastInit.setObject(jCmbFastInit.getSelectedItem());
		jCmbClustered.setObject(jCmbClustered.getSelectedItem());
		jCmbMultiLunSupport.setObject(jCmbMultiLunSupport.getSelectedItem());
		jCmbSupportRDLD.setObject(jCmbSupportRDLD.getSelectedItem());
	}

	private boolean validateFields()
	{
		int nData = 0;
		String strData;
		JTextField lastTxtField = null;

		strData = jTextFWVer.getText();
		// Rejects text that is blank after trimming, text that is exactly "0" and text longer than
		// 16 characters. For example, "00" passes and a 17-character string fails.
		if (strData.trim().equals("") || strData.equals("0") || (strData.length() > 16))
		{
			JOptionPane.showMessageDialog(parent, "Firmware Version must be alphanumeric.Cannot be " +
											"all spaces and zero and less than 16 chars", parent.getTitle(),
											JOptionPane.ERROR_MESSAGE);
			jTextFWVer.requestFocus();
			return false;
		}

		strData = jTextBIOSVer.getText();
		if (strData.trim().equals("") || strData.equals("0") || (strData.length() > 16))
		{
			JOptionPane.showMessageDialog(parent, "BIOS Version must be alphanumeric.Cannot be " +
											"all spaces and zero and less than 16 chars", parent.getTitle(),
											JOptionPane.ERROR_MESSAGE);
			jTextBIOSVer.requestFocus();
			return false;
		}

		try
		{
			strData = jTextRbldRate.getText();
			lastTxtField = jTextRbldRate;
			// Parsed as base-10 text and must fall within 1 to 100. For example, "0" and "101"
			// fail, "100" passes, and "abc" throws into the catch below.
			nData = Integer.parseInt( strData , 10 );
			if (nData <= 0 || nData > 100 )
			{
				JOptionPane.showMessageDialog(parent, "Rebuild Rate must be numeric and range within 1 to 100",
													 parent.getTitle(), JOptionPane.ERROR_MESSAGE);
				jTextRbldRate.requestFocus();
				return false;
			}
			// true is returned only after the firmware, BIOS and rebuild rate checks all pass; no
			// other field is checked.
			return true;
		} catch (NumberFormatException n)
		{
			// lastTxtField is only ever set to the rebuild rate field, so the message quotes the
			// text the user typed there.
			JOptionPane.showMessageDialog(parent, "Invalid data entered in " + lastTxtField.getText(), parent.getTitle(),
					  JOptionPane.ERROR_MESSAGE );
			lastTxtField.requestFocus();
			return false;
		}
	}
}
