/*
 * Panel for adding a target or an enclosure to one channel of a SimConfigFrame. The constructor
 * reads the channel's ID and its free target numbers, and jbInit lays the widgets out at fixed XY
 * positions and wires three buttons. Both add paths read the combo's selection, pass it with the
 * channel to the frame, rebuild the combo from the channel's updated free numbers, and then hand
 * the new selection to the combo through setComboData. The frame's needToSave flag is cleared
 * before each add, and Add Target first checks that the frame has some target information.
 */
package com.jalrifen.simconfigurator.src;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SimConfigAddTarget extends JPanel {
	private int channel;
	/**
	 * Starts as the channel's physical device count; addTarget and addEnclosure overwrite it with
	 * the number chosen in the combo.
	 */
	private int target;
	/**
	 * Stays 0 here and is only shown, read-only, in jTextLun.
	 */
	private int lun = 0;
	SimConfigFrame parent;
	SimConfigChannel channelObject;
	/**
	 * Free target numbers from the channel, used to fill the combo; reread on every rebuild.
	 */
	Vector tgNum;
	XYLayout xYLayout1 = new XYLayout();
	JLabel jLabel1 = new JLabel();
	JTextField jTextChannel = new JTextField();
	JLabel jLabel2 = new JLabel();
	SimConfigComboBox jCmbTarget;
	JLabel jLabel3 = new JLabel();
	JTextField jTextLun = new JTextField();
	JButton jBtnSave = new JButton();
	JLabel jAddTgPanelHeader = new JLabel();
	JButton jBtnAddTargetInfo = new JButton();
	JButton jBtnEnclosure = new JButton();

	public SimConfigAddTarget(Object parent, Object chan) {
		this.parent = (SimConfigFrame) parent;
		channelObject = (SimConfigChannel) chan;
		this.channel = ((SimConfigChannel)  channelObject).getID();
		this.target = ((SimConfigChannel)  channelObject).getNumofPhyDev();
		//populate all available to be target instances
		tgNum = ((SimConfigChannel)  channelObject).getAvailableTargetNumbers();
		// Exceptions from jbInit are printed and swallowed, so the panel is still returned to the
		// caller.
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {

		jLabel1.setText("Channel");
		this.setLayout(xYLayout1);
		jTextChannel.setText(SimConfigUtil.stringFromInt(channel));
		jTextChannel.setBackground(Color.lightGray);
		jTextChannel.setEditable(false);
		jLabel2.setText("Target");
		// The combo receives the frame, this panel, the value 4 and the free numbers, and the
		// first entry is then selected and recorded with setObject.
		jCmbTarget = new SimConfigComboBox(parent, this, 4,tgNum );
		jCmbTarget.setSelectedIndex(0);
		jCmbTarget.setObject(jCmbTarget.getSelectedItem());
		jLabel3.setText("Lun");
		jTextLun.setText(SimConfigUtil.stringFromInt(lun));
		jTextLun.setBackground(Color.lightGray);
		jTextLun.setEditable(false);
		jBtnSave.setToolTipText("Creates New Target");
		jBtnSave.setText("Add Target");
		xYLayout1.setWidth(407);
		xYLayout1.setHeight(281);
		jAddTgPanelHeader.setFont(new java.awt.Font("Dialog", 1, 16));
		jAddTgPanelHeader.setText("Add Target");
		jBtnAddTargetInfo.setToolTipText("Opens Preferences Screen");
		jBtnAddTargetInfo.setText("New Target Type...");
		jBtnEnclosure.setText("Add Enclosure");
		jBtnEnclosure.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				parent.needToSave=false;
				addEnclosure();
				setComboData();
			}
		});
		
		this.add(jAddTgPanelHeader,
				 new XYConstraints(11, 16, 266, 28));
		this.add(jLabel1, new XYConstraints(16, 61, 96, 26));
		this.add(jLabel2, new XYConstraints(14, 88, 96, 26));
		this.add(jLabel3, new XYConstraints(17, 121, 50, 26));
		this.add(jTextLun, new XYConstraints(164, 123, 127, 24));
		this.add(jTextChannel,
				 new XYConstraints(163, 58, 127, 24));
		this.add(jCmbTarget, new XYConstraints(164, 92, 127, 22));
		this.add(jBtnAddTargetInfo,
				 new XYConstraints(253, 173, 139, 30));
		this.add(jBtnEnclosure,
				 new XYConstraints(121, 173, 123, 30));
		this.add(jBtnSave, new XYConstraints(24, 173, 94, 30));

		jBtnSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveBtn_actionPerformed(e);
			}
		});
		
		jBtnAddTargetInfo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				parent.showPreferences();
			}
		});
		
	}

	final void saveBtn_actionPerformed(ActionEvent e) {
		// A non-positive result from the frame means no target information exists, so an error
		// dialog is shown and nothing is added.
		if(parent.checkForTargetExistence() <= 0)
		{
			javax.swing.JOptionPane.showMessageDialog(parent,"No Target Information exists."
					+"Please add target using \"Preferences \"screen",parent.getTitle(),javax.swing.JOptionPane.ERROR_MESSAGE);
			return;
		}
		parent.needToSave=false;
		addTarget();
		setComboData();
	}
	
	/**
	 * Rebuilds the combo from the channel's current free numbers. With none left, the combo is
	 * emptied and disabled. After adding 15, 16 is appended and the combo stays enabled for the
	 * remaining free numbers, and the add methods refuse 16.
	 */
	private void repopulateTargetCombo(int tg){
		//populate all available to be target instances
		tgNum = ((SimConfigChannel)  channelObject).getAvailableTargetNumbers();
		jCmbTarget.removeAllItems();
		if(tgNum.size() == 0 ){
			jCmbTarget.setEnabled(false);
			return;
		}
		for(int i=0;i<tgNum.size();i++){
			Integer item = (Integer)tgNum.get(i);
			jCmbTarget.addItem(item);
		}
		if(tg==15) {
			jCmbTarget.addItem(new Integer(16));
			jCmbTarget.setEnabled(true);
		}
	}
	
	/**
	 * An empty combo gives a null selection and the method returns without doing anything. For a
	 * number such as 3, the frame adds target 3 to this channel with null as its third argument,
	 * and the combo is rebuilt so 3 is no longer offered.
	 */
	public void addTarget(){
		Object obj   = jCmbTarget.getSelectedItem();
		if(obj == null)
			return;
		
		// The Integer item is parsed back through its string form, so selecting 3 sets target to
		// 3.
		this.target = new Integer(jCmbTarget.getSelectedItem().toString()).intValue();

		if(target < 16){
		//add the selected value to the channel 
        	parent.addTarget(target,channelObject,null);
        	repopulateTargetCombo(target);	
		}
	} 
	
	/**
	 * Follows the same steps as addTarget but asks the frame to add an enclosure with the chosen
	 * number.
	 */
	public void addEnclosure()
	{
		Object obj   = jCmbTarget.getSelectedItem();
		if(obj == null)
			return;
		
		this.target = new Integer(jCmbTarget.getSelectedItem().toString()).intValue();
	
		if(target <16 )
		{
		//add the selected value to the channel 
	    	parent.addEnclosure(target,channelObject);
	    	repopulateTargetCombo(target);
		}
	}

	/**
	 * Called after each add so that the combo's recorded object follows whatever entry is selected
	 * after the rebuild.
	 */
	public void setComboData(){
		 jCmbTarget.setObject(jCmbTarget.getSelectedItem());	
	}
}
