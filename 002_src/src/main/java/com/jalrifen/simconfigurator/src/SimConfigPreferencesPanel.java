/*
 * Shows a Swing form that views and edits two sections of the simulator preferences: the adapter
 * type (nType 1) and the target (nType 3). Each section's values move in one direction at a time.
 * fillData copies preferences into the panel's working fields and setDataToPanel copies those
 * fields into the widgets. On save, validate checks the widgets, then getDataFromPanel,
 * setPreferencesInfo and preferences.save carry the values back. Picking a name in a combo loads
 * that section through getSectionByAdapterType or getSectionByTargetProduct and refreshes the
 * form. The bAddingNew and bAddingNewTg flags, set by the Add New buttons, decide whether the
 * combos and Save treat a typed name as a new entry and rebuild the list from the file.
 */
package com.jalrifen.simconfigurator.src;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

// nType values used throughout: 1 = adapter type section, 3 = target section
public class SimConfigPreferencesPanel extends JPanel 
{

	// Adapter Type Data
	Vector adapterTypeList;
	/**
	 * Working copies of the adapter-type section. fillData fills them from preferences and
	 * getDataFromPanel fills them from the widgets. setDataToPanel and setPreferencesInfo push
	 * them out again.
	 */
	private String adapterType;
	private int adapterSubID;
	private String adapterSignature;
	private int numChannelsPresent;
	private int maxlogdrvSup;
	private int cacheSize;
	/**
	 * Stored here and written back by setPreferencesInfo, but getDataFromPanel always resets it to
	 * 0. Editability of the adapter fields is decided from preferences.getVendorSupplied(), not
	 * from this field.
	 */
	private int vendorSupplied;
	
	// Target data
	Vector productList;
	/**
	 * Working copies of the target section, moved by the same four methods as the adapter fields.
	 */
	private String product;
	private String vendor;
	private String revision;
	private int scsiLevel;
	
	/**
	 * True from an Add New click until the user picks an existing name or saves. While true, a
	 * typed name that is not yet in the combo is kept for Save to create.
	 */
	boolean bAddingNew;
	boolean bAddingNewTg;
	
	/**
	 * Owner of every dialog shown here. It receives the updated preferences after each reload, and
	 * its needToSave flag is cleared after a save.
	 */
	SimConfigFrame parent;
	SimConfigPreferences  preferences;
	JLabel jLblPreferences = new JLabel();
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
	JLabel jLabel11= new JLabel();
	JLabel jLabel12= new JLabel();
	/**
	 * All six text fields and four combos are built in jbInit, so they are null until it runs.
	 */
	SimConfigTextField jTextAdpSubSysID;
	SimConfigTextField jTextAdpSignature;
	SimConfigTextField jTextCacheSize;
	SimConfigTextField jTextVendor;
	SimConfigTextField jTextRevision;
	SimConfigTextField jTextSCSILevel;
	SimConfigComboBox jCmbAdpType;
	SimConfigComboBox jCmbProduct;
	SimConfigComboBox jCmbNumChanPresent;
	SimConfigComboBox jCmbNumLDPossible;
	XYLayout xYLayout1 = new XYLayout();
	JButton jBtnSaveTarg = new JButton();
	JButton jBtnSaveAdp = new JButton();
	JButton jBtnDelAdp = new JButton();
	JButton jBtnDelTarg = new JButton();
	JButton jBtnAddNewAdpType = new JButton();
	JButton jBtnAddNewTarget = new JButton();
	JLabel jLabel13 = new JLabel();
	JLabel jLabel14 = new JLabel();
	JLabel jLabel16= new JLabel();
	
	/**
	 * Any exception thrown while building the form is printed and swallowed, so the panel can come
	 * up with only part of its widgets and data.
	 */
	public SimConfigPreferencesPanel(SimConfigFrame parent, SimConfigPreferences pref)
	{
		bAddingNew =false;
		bAddingNewTg = false;
		
		// Starts at 0 so the adapter fields count as not vendor supplied until fillData reads the
		// real flag.
		vendorSupplied = 0;

		this.parent = parent;
		preferences = pref;
		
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
		// A null list from preferences is replaced by an empty Vector so the combo is always built
		// with a list.
		adapterTypeList = preferences.getAdapterTypeList();
		adapterType = preferences.getAdapterType();
		
		Vector v = new Vector();
		
		if(adapterTypeList != null)
			v = adapterTypeList;
		
		jCmbAdpType = new SimConfigComboBox(parent,this,5,v);
		jCmbAdpType.setSelectedItem(adapterType);
		jCmbAdpType.setObject(adapterType);
		
		v = null;
		
		productList = preferences.getProductList();
		product = preferences.getProduct();
		
		v = new Vector();
		
		if(productList != null)
			v = productList;
		
		jCmbProduct = new SimConfigComboBox(parent,this,5,v);
		jCmbProduct.setSelectedItem(product);
		jCmbProduct.setObject(product);
		
		v = null;
		
		// Fixed choices for the channel count. The stored int is matched against them by its
		// string form, so 2 selects "2".
		String[] chanLst={"0","1","2","3","4"};
		
		numChannelsPresent = preferences.getNumChannelsPresent();
		
		jCmbNumChanPresent = new SimConfigComboBox(parent,this,5,chanLst);
		jCmbNumChanPresent.setSelectedItem(SimConfigUtil.stringFromInt(numChannelsPresent));
		jCmbNumChanPresent.setObject(SimConfigUtil.stringFromInt(numChannelsPresent));
		
		// Fixed choices for the logical-drive limit; only these three strings can be selected.
		String[] numLDLst = {"1", "8","40"};
		
		maxlogdrvSup = preferences.getMaxlogdrvSup();
		
		jCmbNumLDPossible = new SimConfigComboBox(parent,this,5,numLDLst);
		jCmbNumLDPossible.setSelectedItem(SimConfigUtil.stringFromInt(maxlogdrvSup));
		jCmbNumLDPossible.setObject(SimConfigUtil.stringFromInt(maxlogdrvSup));
		
		jTextAdpSubSysID = new SimConfigTextField(parent,this,5);
		jTextAdpSignature = new SimConfigTextField(parent,this,5);
		jTextCacheSize = new SimConfigTextField(parent,this,5);
		jTextVendor = new SimConfigTextField(parent,this,5);
		jTextRevision = new SimConfigTextField(parent,this,5);
		jTextSCSILevel = new SimConfigTextField(parent,this,5);
		
		// Enable or disable the adapter fields depending on whether the adapter type is vendor supplied
		
		enableDisableAdpFields(preferences.getVendorSupplied());
		
		// Absolute XY layout: labels sit in a column at x=16, inputs at x=271, and buttons and
		// unit hints to the right.
		this.setLayout(xYLayout1);
		jLabel2.setText("Adapter Type");
		jLabel3.setText("Adapter SubSystem ID");
		jLabel4.setText("Adapter Signature");
		jLabel5.setText("Number of Channels Present");
		jLabel6.setText("Maximum Number of Logical Drives Possible");
		jLabel7.setText("Cache Size");
		jLblPreferences.setFont(new java.awt.Font("Dialog", 1, 16));
		jLblPreferences.setText("Preferences");
		jBtnSaveTarg.setText("Save");
		jLabel1.setFont(new java.awt.Font("Dialog", 1, 12));
		jLabel1.setText("Adapter Type Information");
		jLabel8.setText("Target Information");
		jLabel8.setFont(new java.awt.Font("Dialog", 1, 12));
		jLabel9.setText("Vendor");
		// Fixes the panel's layout size at 520 by 420.
		xYLayout1.setWidth(520);
		xYLayout1.setHeight(420);
		jLabel10.setText("Product");
		jLabel11.setText("Revision");
		jLabel12.setText("SCSI Level");
		jBtnSaveAdp.setText("Save");
		jBtnDelAdp.setText("Remove");
		jBtnDelTarg.setText("Remove");
		jBtnAddNewAdpType.setText("Add New");
		jBtnAddNewTarget.setText("Add New");
		jBtnAddNewTarget.setText("Add New");
		jLabel13.setToolTipText("");
		// The subsystem ID is parsed and shown in base 16, hence this hint beside that field.
		jLabel13.setText("(HEX)");
		// jLabel14 sits beside the cache size field and jLabel16 beside the SCSI level field; both
		// are parsed as decimal.
		jLabel14.setText("(Numeric)");
		jLabel16.setText("(Numeric)");

	this.add(jLblPreferences,  new XYConstraints(12, 14, 493, 24));
	this.add(jLabel1,  new XYConstraints(16,
                45, 248, 14));
	this.add(jLabel2,  new XYConstraints(16,
                69, 145, 24));
	this.add(jLabel3,  new XYConstraints(16,
                95, 145, 24));
	this.add(jLabel4,  new XYConstraints(16,
                122, 145, 24));
	this.add(jLabel5,  new XYConstraints(16,
                149, 202, 24));
	this.add(jLabel6,  new XYConstraints(16,
                176, 252, 24));
	this.add(jTextAdpSubSysID,  new XYConstraints(271,
                96, 137, 25));                     
	this.add(jCmbAdpType,  new XYConstraints(271,
                69, 137, 25));
	this.add(jTextAdpSignature,  new XYConstraints(271,
                122, 137, 25));
	this.add(jCmbNumChanPresent,   new XYConstraints(271,
                150, 137, 25));
	this.add(jCmbNumLDPossible,  new XYConstraints(271,
                177, 137, 25));
	this.add(jLabel7,   new XYConstraints(16,
                202, 252, 24));
	this.add(jTextCacheSize,  new XYConstraints(271,
                203, 137, 25));
	this.add(jLabel8, new XYConstraints(16,
                243, 248, 14));
	this.add(jLabel10,  new XYConstraints(16,
                270, 84, 24));
	this.add(jCmbProduct,  new XYConstraints(271,
                271, 137, 25));
	this.add(jLabel11,  new XYConstraints(16,
                324, 84, 24));  
	this.add(jTextRevision,   new XYConstraints(271,
                325, 137, 25));  
	this.add(jLabel12,  new XYConstraints(16,
                351, 84, 24));
	this.add(jTextSCSILevel,  new XYConstraints(271,
                352, 137, 25));
	this.add(jTextVendor,  new XYConstraints(271,
                298, 137, 25));
	this.add(jLabel9,  new XYConstraints(16,
                297, 84, 24));
	this.add(jBtnSaveAdp,  new XYConstraints(270,
                233, 93, 28));
	this.add(jBtnDelAdp,  new XYConstraints(365,
                233, 93, 28));
	this.add(jBtnSaveTarg,  new XYConstraints(272,
                379, 90, 28));
	this.add(jBtnDelTarg,  new XYConstraints(365,
                379, 93, 28));
	this.add(jBtnAddNewAdpType,  new XYConstraints(408,
                69, 87, 25));
	this.add(jBtnAddNewTarget,  new XYConstraints(409,
                270, 84, 25));
	this.add(jLabel13,  new XYConstraints(409,
                97, 37, 24));
	this.add(jLabel14,  new XYConstraints(411,
                203, 66, 25));
	this.add(jLabel16,   new XYConstraints(410,
                352, 64, 24));
	// fillData must run before setDataToPanel, which reads the fields it sets. The listeners are
	// attached only after this, so these first selections do not run the combo handlers that
	// reload a section.
	fillData(1);
	setDataToPanel(1);
	fillData(3);
		setDataToPanel(3);
    jBtnSaveAdp.addActionListener(new java.awt.event.ActionListener()
	{ 
		public void actionPerformed(ActionEvent e) 
			{ 
				saveBtn_actionPerformed(e, 1); 
			} 
	});
	
    // Deletion is offered only when the list has entries and a non-blank name is selected, and
    // only after the user confirms.
    jBtnDelAdp.addActionListener(new java.awt.event.ActionListener()
	{ 
		public void actionPerformed(ActionEvent e) 
		{ 
			if(adapterTypeList.size() !=0 &&
			!jCmbAdpType.getSelectedItem().toString().trim().equals(""))
				if (( JOptionPane.showConfirmDialog(parent,"Do you want to delete this adapter type?",
					parent.getTitle(), JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION))
					delBtn_actionPerformed(e, 1);       
		} 
	});

	jBtnSaveTarg.addActionListener(new java.awt.event.ActionListener()
	{ 
		public void actionPerformed(ActionEvent e) 
		{ 
			saveBtn_actionPerformed(e, 3); 
		} 
	});
	
	jBtnDelTarg.addActionListener(new java.awt.event.ActionListener()
	{ 
		public void actionPerformed(ActionEvent e) 
		{ 
			if(productList.size() !=0 &&
			!jCmbProduct.getSelectedItem().toString().trim().equals(""))
				if (( JOptionPane.showConfirmDialog(parent,"Do you want to delete this Target?",
					parent.getTitle(), JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION))
					delBtn_actionPerformed(e, 3);       
		} 
	});
    
 	   // In add mode, a typed name that isn't already in the combo makes the handler return at
 	   // once. The combo stays editable and bAddingNew stays set, so Save can create the entry.
 	   // Otherwise add mode ends and the chosen section is loaded.
 	   jCmbAdpType.addActionListener(new java.awt.event.ActionListener()
		   { 
			   public void actionPerformed(ActionEvent e) 
			{   
				String strAdpType = (String)jCmbAdpType.getSelectedItem();
                
				if(bAddingNew && strAdpType != null)
					if (!isValidItem( 1,strAdpType))
						return;
				
				jCmbAdpType.setEditable(false);
                
				bAddingNew = false;
				// This compares references, not contents, so a name equal to the current one but
				// held by a different String object still reloads the section.
				if(preferences.getAdapterType() !=strAdpType)
				{
					// The order is: load the named section into preferences, make it current, copy
					// it into the fields, show it, hand it to the parent, then set editability
					// from its vendor-supplied flag.
					preferences.getSectionByAdapterType(strAdpType);
    	            preferences.setAdapterType(strAdpType);
        	        fillData(1);
					setDataToPanel(1);
					parent.setPreferences(preferences);
					enableDisableAdpFields(preferences.getVendorSupplied());
				}
				
		   } });
       
        // Same flow as the adapter combo, for products. Targets have no vendor-supplied flag, so
        // editability is not changed.
        jCmbProduct.addActionListener(new java.awt.event.ActionListener()
          { 
              public void actionPerformed(ActionEvent e) 
              {   
				String product = (String)jCmbProduct.getSelectedItem();
                
				if(bAddingNewTg && product != null)
					if (!isValidItem( 3,product))
						return;
				
				jCmbProduct.setEditable(false);
                
				bAddingNewTg = false;
				if(preferences.getProduct() != product)
				{
                    preferences.getSectionByTargetProduct(product);
                    preferences.setProduct(product);
					fillData(3);
					setDataToPanel(3);
					parent.setPreferences(preferences);
				}
              } 
          });
          
           // Enabling the fields with 0 lets a new adapter type be typed in even when the previous
           // one was vendor supplied and read-only.
           jBtnAddNewAdpType.addActionListener(new java.awt.event.ActionListener()
          { 
              public void actionPerformed(ActionEvent e) 
              {   
                bAddingNew = true;
                jCmbAdpType.setEditable(true);
				enableDisableAdpFields(0);
				clearContents(1);
              } 
          });
                
          jBtnAddNewTarget.addActionListener(new java.awt.event.ActionListener()
          { 
              public void actionPerformed(ActionEvent e) 
              {   
				bAddingNewTg = true;
				jCmbProduct.setEditable(true);
				clearContents(3);
              } 
          });
                
                
}
	
	/**
	 * On a successful check the order is: widgets to fields, fields to preferences, write the
	 * section, record the selection in the combo, then clear the parent's unsaved flag. A failed
	 * check leaves everything unchanged.
	 */
	void saveBtn_actionPerformed(ActionEvent e, int nType)
	{
		switch(nType)
		{
			case 1:
                if(!validate(1))
                    break;
				getDataFromPanel(1);
				setPreferencesInfo(1);
    	        preferences.save(1);
				setComboData(1);
				parent.needToSave = false;
				// Need to repopulate combo box here for new adapter type
				if(bAddingNew)
				{
					Repopulate(1);
                    bAddingNew = false;
				}
				// Editability is set again from the flag now held in preferences, which
				// setPreferencesInfo filled from getDataFromPanel's value of 0.
				enableDisableAdpFields(preferences.getVendorSupplied());
				break;
			case 3:
				if(!validate(3))
					break;
				getDataFromPanel(3);
				setPreferencesInfo(3);
                // save to the file
        	    preferences.save(3);
        	   	setComboData(3);
				parent.needToSave = false;
				if(bAddingNewTg)
				{
					Repopulate(3);
                    bAddingNewTg = false;
				}
				break;
		}
	}
	
	/**
	 * Removes the selected entry, then rebuilds the combo from the file. Repopulate already
	 * selects the last entry and makes it current. Any exception is printed, and the panel may
	 * then show only part of the refreshed section.
	 */
	void delBtn_actionPerformed(ActionEvent e, int nType)
	{
		switch(nType)
		{
		case 1:
			
			try
			{
				String strAdpType = (String)jCmbAdpType.getSelectedItem();
          
          		// Remove the selected adapter type
          		preferences.removeAdapterType(strAdpType);
                
				// Repopulate combo box
				Repopulate(1);
				// adapterTypeList here is the list Repopulate just reloaded. When it is empty, the
				// preferences section is cleared instead of a remaining entry being loaded.
				if(adapterTypeList.size() >0)
				{
					strAdpType = (String)jCmbAdpType.getSelectedItem();
					preferences.getSectionByAdapterType(strAdpType);
					preferences.setAdapterType(strAdpType);
				}
				else 
					clearAllFields(1);
        
				// Reset Preferences panels
				fillData(1);
				setDataToPanel(1);
				parent.setPreferences(preferences);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
			break;
			
			case 3:
			
			try
			{
				String strProduct = (String)jCmbProduct.getSelectedItem();
          
          		// Remove the selected product
          		preferences.removeProduct(strProduct);
	            
				// Repopulate combo box
				Repopulate(3);
				// Same logic as the adapter case: load the new last product if any remain,
				// otherwise clear the target section.
				if(productList.size() >0)
				{
					strProduct = (String)jCmbProduct.getSelectedItem();
					preferences.getSectionByTargetProduct(strProduct);
					preferences.setProduct(strProduct);
				}
				else
					clearAllFields(3);
           
				// Reset target fields
				fillData(3);
				setDataToPanel(3);
				parent.setPreferences(preferences);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			break;
			
	                
		}
	}
	
	/**
	 * Pulls one section from preferences into the working fields. An exception stops partway and
	 * is printed, leaving the later fields with their old values.
	 */
	public void fillData(int nType)
	{
		switch(nType)
		{
        	case 1:
					try
					{
						adapterTypeList = preferences.getAdapterTypeList();
						adapterType = preferences.getAdapterType();
						adapterSubID = preferences.getAdapterSubSystemID();
						adapterSignature = preferences.getAdapterSignature();
						numChannelsPresent = preferences.getNumChannelsPresent();
						maxlogdrvSup = preferences.getMaxlogdrvSup();
						cacheSize = preferences.getCacheSize();
						vendorSupplied = preferences.getVendorSupplied();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					break;
				case 3: 
					try
					{
						// Target data
						vendor = preferences.getVendor();
						productList = preferences.getProductList();
						product = preferences.getProduct();
						revision = preferences.getRevision();
						scsiLevel = preferences.getSCSILevel();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					break;
					
		}
	}
	
	/**
	 * The reverse of fillData: writes the working fields for one section into preferences without
	 * saving to the file. preferences.save does that.
	 */
	public void setPreferencesInfo(int nType)
	{
		switch(nType)
		{
        	case 1: 
			
            	try
				{
					preferences.setAdapterTypeList(adapterTypeList);
					preferences.setAdapterType(adapterType);
					preferences.setAdapterSubSystemID(adapterSubID);
					preferences.setAdapterSignature(adapterSignature);
					preferences.setNumChannelsPresent(numChannelsPresent);
					preferences.setMaxLogDrvPresent(maxlogdrvSup);
					preferences.setCacheSize(cacheSize);
					preferences.setVendorSupplied(vendorSupplied);
				}
            	catch(Exception e)
				{
					e.printStackTrace();
				}
				break;
				
        	case 3: 
			
            	// Target data
            	try
				{
					preferences.setVendor(vendor);
					preferences.setProductList(productList);
					preferences.setProduct(product);
					preferences.setRevision(revision);
					preferences.setSCSILevel(scsiLevel);
				}
            	catch(Exception e)
				{
					e.printStackTrace();
				}
				break;
                
		}
	}
	
	/**
	 * Reads one section's widgets into the working fields. Callers run validate first, so the
	 * numeric fields normally parse.
	 */
	public void getDataFromPanel(int nType)
	{
		switch(nType)
		{
        	case 1: 
			
            	try
				{
					// Adapter type data
					// Get data from panel
					adapterType = (String)jCmbAdpType.getSelectedItem();
					String strData = jTextAdpSubSysID.getText();
					
					try
					{
						// Parsed as hexadecimal: "1A2B" becomes 6699. If parsing fails,
						// adapterSubID keeps its previous value.
						adapterSubID = Integer.parseInt(strData,16);
					}
					catch(NumberFormatException n)
					{
						n.printStackTrace();
					}
					adapterSignature = jTextAdpSignature.getText();
					
					numChannelsPresent = SimConfigUtil.intFromString(((String)jCmbNumChanPresent.getSelectedItem()));
					maxlogdrvSup = SimConfigUtil.intFromString(((String)jCmbNumLDPossible.getSelectedItem()));
					cacheSize = SimConfigUtil.intFromString(jTextCacheSize.getText());
					
					// Every adapter type saved from this form is recorded as not vendor supplied.
					vendorSupplied = 0;
            	}
            	catch(Exception e)
				{
					e.printStackTrace();
				}
				break;
				
        	case 3: 
			
            	// Target data
            	try
			    {
                    // Get data from panel
                    vendor = jTextVendor.getText();
                    product = (String)jCmbProduct.getSelectedItem();
                    revision = jTextRevision.getText();
                    scsiLevel = SimConfigUtil.intFromString(jTextSCSILevel.getText());
            	}
            	catch(Exception e )
				{
					e.printStackTrace();
				}
				
				break;
				
		}
	}
	
	/**
	 * Pushes the working fields for one section into the widgets. It does not change editability;
	 * enableDisableAdpFields does that separately.
	 */
	public void setDataToPanel(int nType)
	{
		switch(nType)
		{
        	case 1: 
            	try 
				{
					// Update panel fields
					jCmbAdpType.setSelectedItem(adapterType);
					jCmbAdpType.setObject(adapterType);
					
					// Shown as lowercase hex, so 6699 appears as "1a2b". Base-16 parsing accepts
					// either case, so the value survives a round trip.
					jTextAdpSubSysID.setText(Integer.toHexString(adapterSubID));
					jTextAdpSignature.setText(adapterSignature);
					jCmbNumChanPresent.setSelectedItem(SimConfigUtil.stringFromInt(numChannelsPresent));
					jCmbNumLDPossible.setSelectedItem(SimConfigUtil.stringFromInt(maxlogdrvSup));
					jTextCacheSize.setText(SimConfigUtil.stringFromInt(cacheSize));
            	}
            	catch(Exception e)
				{
					e.printStackTrace();
				}
				break;
				
        	case 3: 
			
            	try 
				{
					jCmbProduct.setSelectedItem(product);
					jCmbProduct.setObject(product);
					
					
					jTextVendor.setText(vendor);
					jTextRevision.setText(revision);
					jTextSCSILevel.setText(SimConfigUtil.stringFromInt(scsiLevel));
            	}
				catch(Exception e)
				{
					e.printStackTrace();
            	}
				break;
				
		}
	}
	
	
	/**
	 * Rebuilds a combo from the list stored in the file, inserting each entry at its own index.
	 * The last entry becomes both the selection and the preferences' current entry: for
	 * ["A","B","C"], "C" at index 2. If the list is empty, the combo stays empty and the current
	 * entry is left as it was.
	 */
	public void Repopulate(int nType)
	{ 
		switch(nType)
		{
        	case 1: 
			
				jCmbAdpType.removeAllItems();
            	adapterTypeList=preferences.getAdapterTypeListFromFile();
           
				for(int i=0;i<adapterTypeList.size();i++)
				{
					String adpType = (String)adapterTypeList.get(i);
					jCmbAdpType.insertItemAt(adpType,i);
				}
				if(adapterTypeList.size() >0)
				{
					jCmbAdpType.setSelectedIndex(adapterTypeList.size() - 1);
					String strAdpType = (String)jCmbAdpType.getSelectedItem();
					preferences.setAdapterType(strAdpType);
					jCmbAdpType.setObject(strAdpType);
				}
				break;
				
        	case 3: 
			
				jCmbProduct.removeAllItems();
            	productList=preferences.getProductListFromFile();
           
				for(int i=0;i<productList.size();i++)
				{
					String prd = (String)productList.get(i);
					jCmbProduct.insertItemAt(prd,i);
				}
				if(productList.size() >0)
				{
					jCmbProduct.setSelectedIndex(productList.size() - 1);
					String strPrdt = (String)jCmbProduct.getSelectedItem();
					preferences.setProduct(strPrdt);
					jCmbProduct.setObject(strPrdt);
				}
				break;
		}
	}
	
	/**
	 * Records the combo's current selection through setObject. It runs after a save so the combo
	 * holds the name just written.
	 */
	public void setComboData(int nType)
	{
		switch(nType)
		{
			case 1 :
				jCmbAdpType.setObject(jCmbAdpType.getSelectedItem());
				break;
			case 3 :
				jCmbProduct.setObject(jCmbProduct.getSelectedItem());
				break;
		}
	}
	
	/**
	 * Clears the section inside preferences, then reloads the working fields from it. The caller
	 * must still run setDataToPanel to update the widgets.
	 */
	public void clearAllFields(int nType)
	{
		switch(nType)
		{
			case 1:
				preferences.clearAllAdpFields();		
				fillData(1);
				break;
			case 3:
				preferences.clearAllTargFields();			
				fillData(3);
				break;
		}
	}
	
	/**
	 * Checks one section's widgets, shows an error dialog and focuses the first bad field. It
	 * returns false at the first failure and true only when every check passes.
	 */
	private boolean validate(int nType)
	{
		String strData;
		JTextField lastTxtField = null;
		int nData = 0;
		
		switch(nType)
		{
		
		case 1:
			try
			{
				
				strData = (String)jCmbAdpType.getSelectedItem();
				// Only the exact string "0" is rejected, so "00" passes this check.
				if(strData.trim().equals("") || strData.equals("0"))
				{
					JOptionPane.showMessageDialog(parent,"Adapter type must be alphanumeric. Cannot be all spaces or zero",parent.getTitle(),JOptionPane.ERROR_MESSAGE);
					this.jCmbAdpType.requestFocus();
					return false;
				}
				strData = jTextAdpSubSysID.getText();
				if(strData.trim().equals("") || strData.equals("0"))
				{
					JOptionPane.showMessageDialog(parent,"Adapter SubSystem ID must be numeric and within FFFF (HEX) or 65535 (DEC)",parent.getTitle(),JOptionPane.ERROR_MESSAGE);
					this.jTextAdpSubSysID.requestFocus();
					return false;
				}
				// lastTxtField records which field is being parsed, so the catch block can name
				// and focus the one that threw.
				lastTxtField = this.jTextAdpSubSysID;
				// The ID is read as hex and must fall in 1..65535. "FFFF" gives 65535 and passes,
				// "10000" gives 65536 and fails, and "00" gives 0 and fails.
				nData = Integer.parseInt(strData,16);
				if(nData >0 && nData <= 65535)
					Integer.toHexString(nData);
				else 
				{
					JOptionPane.showMessageDialog(parent,"Adapter SubSystem ID must be numeric and within FFFF (HEX) or 65535 (DEC)",parent.getTitle(),JOptionPane.ERROR_MESSAGE);
					this.jTextAdpSubSysID.requestFocus();
					return false;
				}
				
				strData = jTextCacheSize.getText();
				lastTxtField = this.jTextCacheSize;
				// The cache size is read as decimal, so "1A" throws and is reported through the
				// catch below.
				nData = Integer.parseInt(strData,10);
				// A cache size of zero or less fails validation.
				if(nData <= 0)
				{
					JOptionPane.showMessageDialog(parent,"Cache Size must be numeric and greater than zero",parent.getTitle(),JOptionPane.ERROR_MESSAGE);
					this.jTextCacheSize.requestFocus();
					return false;
				}
			}
			catch(NumberFormatException n)
			{
				// The message names the label of the field that failed: Cache Size if the cache
				// parse threw, otherwise the SubSystem ID label.
				JOptionPane.showMessageDialog(parent,"Invalid data entered in "+(lastTxtField == jTextCacheSize ? jLabel7 : jLabel3).getText() ,parent.getTitle(),JOptionPane.ERROR_MESSAGE);
				lastTxtField.requestFocus();
                return false;
			}
			
			break;
			
		case 3:
			
			try
			{
				
				strData = (String)jCmbProduct.getSelectedItem();
				// A product name must be non-blank, must not be exactly "0", and may have at most
				// 16 characters.
				if(strData.trim().equals("") || strData.equals("0") || strData.length()>16)
				{
					JOptionPane.showMessageDialog(parent,"Product field must be alphanumeric.Cannot be all spaces or zero and cannot be more than 16 chars",parent.getTitle(),JOptionPane.ERROR_MESSAGE);
					this.jCmbProduct.requestFocus();
					return false;
				}
				strData = jTextRevision.getText();
				lastTxtField = this.jTextRevision;
				// A revision must be non-blank and at most 4 characters. Letters are allowed
				// because it is never parsed.
				if(strData.trim().equals("") || strData.length()>4)
				{
					JOptionPane.showMessageDialog(parent,"Revision must be alphanumeric and cannot be more than 4 chars",parent.getTitle(),JOptionPane.ERROR_MESSAGE);
					this.jTextRevision.requestFocus();
					return false;
				}
				Integer.toHexString(nData);
				strData = jTextSCSILevel.getText();
				lastTxtField = this.jTextSCSILevel;
				nData = Integer.parseInt(strData,10);
				// The SCSI level is decimal and must fall in 1..65535.
				if(nData <= 0 || nData >65535)
				{
					JOptionPane.showMessageDialog(parent,"SCSI Level must be numeric and within FFFF (HEX) or 65535 (DEC)",parent.getTitle(),JOptionPane.ERROR_MESSAGE);
					this.jTextSCSILevel.requestFocus();
					return false;
				}
			}
			catch(NumberFormatException n)
			{
				// Only the SCSI level parse can throw in this case, so the message quotes that
				// field's own text, for example "Invalid data entered in abc".
				JOptionPane.showMessageDialog(parent,"Invalid data entered in "+lastTxtField.getText() ,parent.getTitle(),JOptionPane.ERROR_MESSAGE);
				lastTxtField.requestFocus();
                return false;
			}
			
			break;
			
		}
		return true;
	}
	
	/**
	 * Any flag above 0 makes the adapter's detail fields read-only with a gray background. A flag
	 * of 0 or less makes them editable with a white background. The adapter type combo itself is
	 * left enabled, so another type can still be picked.
	 */
	final void enableDisableAdpFields(int vendorSupplied)
	{

		boolean bEnable = vendorSupplied > 0 ? false : true;

		jTextAdpSubSysID.setEditable(bEnable);
		jTextAdpSubSysID.setBackground(bEnable?Color.white:Color.lightGray);
		
		jTextAdpSignature.setEditable(bEnable);
		jTextAdpSignature.setBackground(bEnable?Color.white:Color.lightGray);
		
		jCmbNumChanPresent.setEnabled(bEnable);
		jCmbNumLDPossible.setEnabled(bEnable);		
		jTextCacheSize.setEditable(bEnable);
		jTextCacheSize.setBackground(bEnable?Color.white:Color.lightGray);
	}
	
	private void enableDisableTargFields(boolean bEnable)
	{
	}
	
	/**
	 * Blanks one section's inputs for a new entry. The Add New handlers set their adding flag
	 * first. If selecting "" raises an action event, the empty name is not among the combo's
	 * items, so the combo handler returns before reloading any section.
	 */
	final void clearContents(int nType)
	{
		switch(nType)
		{
		case 1:
			this.jCmbAdpType.setEditable(true);
			jCmbAdpType.setSelectedItem("");
			jTextAdpSubSysID.setText("");
			jTextAdpSignature.setText("");
			jTextCacheSize.setText("");
			// Index 1 selects "1" channel and a limit of "8" logical drives as the defaults for a
			// new adapter type.
			jCmbNumChanPresent.setSelectedIndex(1);
			jCmbNumLDPossible.setSelectedIndex(1);
			break;
			
		case 3:
			jCmbProduct.setSelectedItem("");
			this.jCmbProduct.setEditable(true);
			jTextVendor.setText("");
			jTextRevision.setText("");
			jTextSCSILevel.setText("");
			break;
		}
	}
    
    /**
     * Returns true only when the name is already one of the combo's items. The match is exact and
     * case-sensitive, and uses the string exactly as passed, so "ABC" does not match "abc".
     */
    final boolean isValidItem(int nType, String item)
    {
        
        String strItem;
        item.trim();
        
        switch(nType)
        {
            case 1:
				for (int i= 0; i < this.jCmbAdpType.getItemCount(); i++)
				{
                   strItem = (String)this.jCmbAdpType.getItemAt(i);
                  
                   if(strItem.equals(item))
                        return true;
				}
				break;
			case 3:
				for (int i= 0; i < this.jCmbProduct.getItemCount(); i++)
				{
                    strItem = (String)this.jCmbProduct.getItemAt(i);
                    
                    if(strItem.equals(item))
                        return true;
				}
				break;
            
        }
        return false;
        
    }
}
