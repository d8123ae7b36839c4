/*
 * Builds a Swing form for editing one simulated SCSI target and keeps three copies of its settings
 * in step: the SimConfigTarget object, this panel's private fields and the widgets. fillData
 * copies the target into the fields, and setDataToPanel copies the fields into the widgets. On
 * Save, validateFields checks the widget text, then getDataFromPanel and setTargetInfo carry it
 * back and the target is written. Choosing another product reloads vendor, revision and SCSI level
 * from the TARGET.DAT section database, while the device-state button switches between pulled out
 * and inserted at once, writing the target and telling the parent frame without waiting for Save.
 */
package com.jalrifen.simconfigurator.src;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SimConfigTargetPanel extends JPanel
{
    private int deviceType;
    private String vendorID;
    /**
     * Currently chosen product name, which is also the TARGET.DAT section key used to look up
     * vendor, revision and SCSI level.
     */
    String productID;
    private int revisionNo;
    private int SCSIType;
    private int mediaError;
    private int otherError;
    private long deviceSize;
    private int predFailure;
    private int intervalBetwnPredFailure;
    private int SCSITransferRate;
    /**
     * Device state code: 0 and 2 show a "Pull Out" button and 1 shows "Insert Back". It changes
     * only through the state button or setState, never through getDataFromPanel.
     */
    private int state;
    private String serialNumber;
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
    JLabel jTargetPanelHeader = new JLabel();
    SimConfigTextField jTextChannel;
    SimConfigTextField jTextTarget;
    SimConfigTextField jTextLun;
    SimConfigTextField jTextSize;
    SimConfigTextField jTextVendor;
    SimConfigTextField jTextRevision;
    SimConfigTextField jTextSCSILevel;
    SimConfigTextField jTextMediaError;
    SimConfigTextField jTextOtherError;
    SimConfigComboBox jCmbDevType;
    SimConfigComboBox jCmbSCSIRate;
    SimConfigComboBox jCmbProduct;
    SimConfigButton jBtnChangeDevState;
    JButton jBtnSave = new JButton();
    SimConfigFrame parent;
    SimConfigTarget target;
    /**
     * Section names read from TARGET.DAT when the panel is built; the product combo shows the
     * target's own product first, followed by these names without it.
     */
    Vector productList;
    /**
     * The path joins the SystemRoot system property, or the current directory when that property
     * is unset, with TARGET.DAT.
     */
    private String fileNameTg =  System.getProperty("SystemRoot", ".") + 
		                          File.separator + 
                                  "TARGET.DAT";

    /**
     * Opened during field initialisation, before the constructor body runs, so it is already
     * available when jbInit reads the product list.
     */
    private SectionDataBase secDatabaseTarget = new SectionDataBase(fileNameTg);
    JButton JBtnAddTarget = new JButton();
    JLabel jLabel13 = new JLabel();
    JLabel jLabel14 = new JLabel();
    JTextField jTextSerialNum= new JTextField();
    /**
     * The casts require p to be a SimConfigFrame and t a SimConfigTarget, or a ClassCastException
     * is thrown here; any exception from jbInit is only printed, leaving the panel partly built.
     */
    public SimConfigTargetPanel(Object p, Object t)
    {
        parent = (SimConfigFrame) p;
        target = (SimConfigTarget)t;
        try
        {
            jbInit();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception
    {

        // The channel number shown comes from the target's parent, which must be a
        // SimConfigChannel.
        SimConfigChannel channel = (SimConfigChannel) target.getParent();
        setLayout(xYLayout1);
        xYLayout1.setWidth(462);
        xYLayout1.setHeight(498);
        // The third argument is the reference type the frame records when a field is edited, not a
        // length limit, so each of these fields keeps the default cap of 255 characters.
        jTextChannel = new SimConfigTextField(parent, this, 3);
        jTextTarget = new SimConfigTextField(parent, this, 3);
        jTextLun = new SimConfigTextField(parent, this, 3);
        jTextSize = new SimConfigTextField(parent, this, 3);
        jTextVendor = new SimConfigTextField(parent, this, 3);
        // Vendor, revision and SCSI level are read-only because their values come from the chosen
        // product's database section.
        jTextVendor.setEditable(false);
        jTextVendor.setBackground(Color.lightGray);
        jTextRevision = new SimConfigTextField(parent, this, 3);
        jTextRevision.setEditable(false);
        jTextRevision.setBackground(Color.lightGray);
        jTextSCSILevel = new SimConfigTextField(parent, this, 3);
        jTextSCSILevel.setEditable(false);
        jTextSCSILevel.setBackground(Color.lightGray);
        jTextMediaError = new SimConfigTextField(parent, this, 3);
        jTextOtherError = new SimConfigTextField(parent, this, 3);
        jBtnChangeDevState = new SimConfigButton(1, "Pull Out");
        jLabel1.setText("Device Type");
        jLabel2.setText("Channel");
        jLabel3.setText("Target");
        jLabel4.setText("Lun");
        jLabel5.setText("Size in MB");
        jLabel6.setText("Vendor");
        jLabel7.setText("Product");
        jLabel8.setText("Revision");
        jLabel9.setText("SCSI Level");
        jLabel10.setText("Media Error");
        jLabel11.setText("Other Error");
        jLabel12.setText("SCSI Transfer Rate");
        jBtnSave.setText("Save");
        jLabel12.setText("SCSI Transfer Rate");
        // Channel, target and LUN are shown for reference only and cannot be edited; LUN is always
        // displayed as 0.
        jTextChannel.setText(SimConfigUtil.stringFromInt(channel.getID()));
        jTextChannel.setEditable(false);
        jTextChannel.setBackground(Color.lightGray);
        jTextTarget.setText(SimConfigUtil.stringFromInt(target.getID()));
        jTextTarget.setEditable(false);
        jTextTarget.setBackground(Color.lightGray);
        jTextLun.setText("0");
        jTextLun.setEditable(false);
        jTextLun.setBackground(Color.lightGray);
        jTargetPanelHeader.setFont(new java.awt.Font("Dialog", 1, 16));
        jTargetPanelHeader.setText(target.toString());
        jLabel13.setText("Device State");
        // Combo indexes are stored directly as codes: deviceType 0 is HARDDISK, 1 TAPE and 2
        // CDROM, and SCSITransferRate runs from 0 for FAST SCSI to 4 for 320M.
        String[] devTypes = {"HARDDISK", "TAPE", "CDROM"};
        jCmbDevType = new SimConfigComboBox(parent, this, 3, devTypes);
        String[] scsirate = {"FAST SCSI", "ULTRA SCSI", "ULTRA 2 SCSI", "ULTRA 3 SCSI", "320M"};
        jCmbSCSIRate = new SimConfigComboBox(parent, this, 3, scsirate);
        productList = secDatabaseTarget.getSectionNameList();
        Vector vp = new Vector();
        productID = target.getProductID();
        JBtnAddTarget.setToolTipText("Add new Target");
        jLabel14.setText("Serial Num");
        // Example: with current product B and database sections A, B and C, the combo lists B, A,
        // C, so the current product comes first and is not repeated.
        vp.add(0, productID);
        for(int i = 0; i < productList.size(); i++)
        {
            String str = (String) productList.get(i);
            if(str.compareTo(productID) != 0)
                vp.add(str);
        }

        jCmbProduct = new SimConfigComboBox(parent, this, 3, vp);
        jCmbProduct.setSelectedItem(productID);
        JBtnAddTarget.setText("Add New...");
        add(jCmbDevType, new XYConstraints(138, 70, 137, 22));
// Device type is displayed but cannot be changed from this panel.
jCmbDevType.setEditable(false);
jCmbDevType.setEnabled(false);
jCmbDevType.setBackground(Color.lightGray);
        add(jTextSize, new XYConstraints(138, 169, 137, 23));
        add(jLabel4, new XYConstraints(6, 144, 61, 21));
        add(jLabel6, new XYConstraints(6, 214, 92, 33));
        add(jTargetPanelHeader, new XYConstraints(6, 16, 103, 28));
        add(jTextChannel, new XYConstraints(138, 95, 137, 23));
        add(jTextTarget, new XYConstraints(138, 119, 137, 23));
        add(jTextVendor, new XYConstraints(138, 219, 137, 23));
        add(jCmbProduct, new XYConstraints(138, 194, 137, 23));
        add(jTextRevision, new XYConstraints(138, 244, 137, 23));
        add(jTextSCSILevel, new XYConstraints(138, 269, 137, 23));
        add(jTextMediaError, new XYConstraints(138, 294, 137, 23));
        add(jTextOtherError, new XYConstraints(138, 319, 137, 23));
        add(jCmbSCSIRate, new XYConstraints(138, 345, 137, 23));
        add(jTextLun, new XYConstraints(138, 144, 137, 23));
        add(jLabel5, new XYConstraints(6, 166, 86, 32));
        add(jLabel1, new XYConstraints(6, 67, 105, 27));
        add(jLabel2, new XYConstraints(6, 89, 71, 25));
        add(jLabel3, new XYConstraints(6, 117, 69, 21));
        add(jLabel11, new XYConstraints(6, 311, 92, 33));
        add(jLabel7, new XYConstraints(6, 194, 84, 25));
        add(jLabel8, new XYConstraints(6, 236, 92, 33));
        add(jLabel9, new XYConstraints(6, 260, 92, 33));
        add(jLabel10, new XYConstraints(6, 285, 92, 33));
        add(jLabel12, new XYConstraints(6, 339, 125, 28));
        add(JBtnAddTarget, new XYConstraints(280, 193, 98, 25));
        add(jBtnSave, new XYConstraints(145, 464, 76, 29));
        add(jBtnChangeDevState, new XYConstraints(135, 420, 140,  -1));
        add(jLabel13, new XYConstraints(5, 420, 125, 28));
        add(jTextSerialNum, new XYConstraints(138, 373, 138, 25));
        add(jLabel14, new XYConstraints(9, 373, 103, 23));
        // fillData must run before setDataToPanel, because setDataToPanel reads only the private
        // fields.
        fillData();
        setDataToPanel();
        jBtnSave.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                saveBtn_actionPerformed(e);
            }

        });
        // When another product is chosen, its database values replace vendor, revision and SCSI
        // level. setDataToPanel then rewrites every widget from the held fields, so unsaved edits
        // to size, errors or serial number go back to their last loaded or saved values. A product
        // with no section leaves the fields unchanged.
        jCmbProduct.addActionListener(new ActionListener()
        {
			public void actionPerformed(ActionEvent e)
            {
                String product = (String)jCmbProduct.getSelectedItem();
                if(productID != product)
                {
                    productID = product;
                    getSectionByTargetProduct(productID);
                    setDataToPanel();
                }
            }
        });
        JBtnAddTarget.addActionListener(new ActionListener()
        {
			public void actionPerformed(ActionEvent e)
            {
                parent.showPreferences();
                return ;
            }
        });
        jBtnChangeDevState.addActionListener(new ActionListener()
        {
			public void actionPerformed(ActionEvent e)
            {
                changeDevStateText();
            }
        });
    }

    void saveBtn_actionPerformed(ActionEvent e)
    {
        saveTarget();
    }

    public void fillData()
    {
        deviceType = target.getDeviceType();
        vendorID = target.getVendorID();
        productID = target.getProductID();
        revisionNo = target.getRevisionNo();
        SCSIType = target.getSCSIType();
        mediaError = target.getMediaError();
        otherError = target.getOtherError();
        deviceSize = target.getDeviceSize();
        predFailure = target.getPredFailure();
        intervalBetwnPredFailure = target.getIntervalBetwnPredFailure();
        SCSITransferRate = target.getSCSITransferRate();
        state = target.getState();
        serialNumber = target.getSerialNumber();
    }

    public void getDataFromPanel()
    {
        // State is not read from the widgets here; it changes only through the state button or
        // setState.
        deviceType = jCmbDevType.getSelectedIndex();
        vendorID = jTextVendor.getText();
        productID = (String)jCmbProduct.getSelectedItem();
        // Revision and SCSI level are parsed back from read-only fields, so they always carry the
        // values loaded from the target or the product database.
        revisionNo = SimConfigUtil.intFromString(jTextRevision.getText());
        SCSIType = SimConfigUtil.intFromString(jTextSCSILevel.getText());
        mediaError = SimConfigUtil.intFromString(jTextMediaError.getText());
        otherError = SimConfigUtil.intFromString(jTextOtherError.getText());
        deviceSize = SimConfigUtil.longFromString(jTextSize.getText());
        SCSITransferRate = (int)jCmbSCSIRate.getSelectedIndex();
        serialNumber = jTextSerialNum.getText();
    }

    /**
     * Pushes only the held fields into the widgets; setDevButtonState derives the state button's
     * label and ID from state.
     */
    public void setDataToPanel()
    {
        jCmbDevType.setSelectedIndex(deviceType);
        jCmbDevType.setObject(jCmbDevType.getSelectedItem());
        jTextVendor.setText(vendorID);
        jCmbProduct.setSelectedItem(productID);
        jTextRevision.setText(SimConfigUtil.stringFromInt(revisionNo));
        jTextSCSILevel.setText(SimConfigUtil.stringFromInt(SCSIType));
        jTextMediaError.setText(SimConfigUtil.stringFromInt(mediaError));
        jTextOtherError.setText(SimConfigUtil.stringFromInt(otherError));
        jTextSize.setText(SimConfigUtil.stringFromLong(deviceSize));
        jCmbSCSIRate.setSelectedIndex(SCSITransferRate);
        jCmbSCSIRate.setObject(jCmbSCSIRate.getSelectedItem());
        setDevButtonState();
        jTextSerialNum.setText(serialNumber);
    }

    /**
     * Copies the held fields into the target object only; the caller must still call target.write
     * to persist them, as saveTarget does.
     */
    public void setTargetInfo()
    {
        target.setDeviceType(deviceType);
        target.setVendorID(vendorID);
        target.setProductID(productID);
        target.setRevisionNo(revisionNo);
        target.setSCSIType(SCSIType);
        target.setMediaError(mediaError);
        target.setOtherError(otherError);
        target.setDeviceSize(deviceSize);
        target.setSCSITransferRate(SCSITransferRate);
        target.setState(state);
        target.setSerialNumber(serialNumber);
    }

    /**
     * Validation reads the widget text before anything is copied, so a rejected save leaves both
     * the fields and the target untouched; on success the frame's needToSave flag is cleared.
     */
    public void saveTarget()
    {
        if(!validateFields())
            return ;
        getDataFromPanel();
        setTargetInfo();
        target.write();
        setComboData();
        parent.needToSave = false;
    }

    public void setComboData()
    {
        jCmbDevType.setObject(jCmbDevType.getSelectedItem());
        jCmbSCSIRate.setObject(jCmbSCSIRate.getSelectedItem());
    }

    /**
     * A product with no section returns without changing vendorID, revisionNo or SCSIType.
     */
    public void getSectionByTargetProduct(String product)
    {
        Section sec = secDatabaseTarget.getSection(product);
        if(sec == null)
            return ;
        vendorID = sec.searchKeyValue("VENDOR");
        revisionNo = SimConfigUtil.intFromString(sec.searchKeyValue("REVISION"));
        SCSIType = SimConfigUtil.intFromString(sec.searchKeyValue("SCSI_LEVEL"));
    }

    public int getState()
    {
        return state;
    }

    public void setState(int nState)
    {
        state = nState;
    }

    /**
     * Example: state 1 gives "Insert Back" with ID 2, and states 0 and 2 give "Pull Out" with ID
     * 1. Any other value leaves the button as it was, which starts as "Pull Out" with ID 1.
     */
    public void setDevButtonState()
    {
        switch(state)
        {
        case 0:
        case 2:
            jBtnChangeDevState.setText("Pull Out");
            jBtnChangeDevState.setID(1);
            break;

        case 1:
            jBtnChangeDevState.setText("Insert Back");
            jBtnChangeDevState.setID(2);
            break;
        }
    }

    /**
     * The button ID names the state to move to, not the current one. ID 1 sets state 1 and flips
     * the button to ID 2, and ID 2 sets state 2 and flips it back to ID 1. Example: starting from
     * state 0, clicks give 1, then 2, then 1.
     */
    public void changeDevStateText()
    {
        int nID = jBtnChangeDevState.getID();
        switch(nID)
        {
        case 0:
            jBtnChangeDevState.setText("Pull Out");
            jBtnChangeDevState.setID(1);
            state = 0;
            target.setState(state);
            break;

        case 1:
            jBtnChangeDevState.setText("Insert Back");
            jBtnChangeDevState.setID(2);
            state = 1;
            target.setState(state);
            break;

        case 2:
            jBtnChangeDevState.setText("Pull Out");
            jBtnChangeDevState.setID(1);
            state = 2;
            target.setState(state);
            break;
        }
		// The change is written to the target immediately, independently of Save. The frame then
		// receives the adapter, channel, target ID and new state, and the tree is redrawn.
		target.setPollStatus(0);
        target.write();
        parent.changeTargetState(target.getAdapter(), target.getChannel(), target.getID(), state,
                0);
        parent.redrawTree();
    }

    private boolean validateFields()
    {
        // The size must fall in the range 1 to 2000000000 inclusive.
        long MAX_TARG_SIZE = 2000000000;
        long nData = 0;
        JTextField lastTxtField = null;

        String strData = jTextSize.getText();
        // Size is checked first: a blank value or exactly "0" fails here, while "00" passes this
        // test but fails the range check below.
        if(!strData.trim().equals("") && !strData.equals("0"))
        {
            strData = (String)jTextMediaError.getText();
            // The blank checks run before any parsing, so each blank field gets its own message
            // and focus.
            if(strData.trim().equals(""))
            {
                JOptionPane.showMessageDialog(parent, "Media Error must be numeric.Cannot be all spaces",
                        parent.getTitle(), JOptionPane.ERROR_MESSAGE);
                jTextMediaError.requestFocus();
                return false;
            }
            strData = (String)jTextOtherError.getText();
            if(strData.trim().equals(""))
            {
                JOptionPane.showMessageDialog(parent, "Other Error must be numeric.Cannot be all spaces",
                        parent.getTitle(), JOptionPane.ERROR_MESSAGE);
                jTextOtherError.requestFocus();
                return false;
            }
            strData = jTextSerialNum.getText();
            if(strData.trim().equals(""))
            {
                JOptionPane.showMessageDialog(parent, "Serial Number is alpha numeric.Cannot be all spaces",
                        parent.getTitle(), JOptionPane.ERROR_MESSAGE);
                jTextSerialNum.requestFocus();
                return false;
            }
			// Example: the serial "ABCDEFGH" (8 characters) passes, while "ABCDEFGHI" fails.
			if (strData.length() > 8)
			{
				JOptionPane.showMessageDialog(parent, "Serial Number cannot be more than 8 chars in length",
                        parent.getTitle(), JOptionPane.ERROR_MESSAGE);
                jTextSerialNum.requestFocus();
                return false;
			}
            // lastTxtField is set before each parse so the catch can return focus to the field
            // that failed. Parsing does not trim, so " 5" in the size field passes the blank test
            // but throws NumberFormatException.
            try
            {
                strData = jTextSize.getText();
                lastTxtField = jTextSize;
                nData = Long.parseLong(strData, 10);
                if(nData <= 0 || nData > MAX_TARG_SIZE)
                {
                    JOptionPane.showMessageDialog(parent, "Size must be numeric and must be less than 2 TB",
                            parent.getTitle(), JOptionPane.ERROR_MESSAGE);
                    jTextSize.requestFocus();
                    return false;
                }
                strData = jTextMediaError.getText();
                lastTxtField = jTextMediaError;
                // Text outside the int range makes Integer.parseInt throw and reaches the catch;
                // "-1" parses and is rejected by the range test.
                nData = (long)Integer.parseInt(strData, 10);
                if(nData < 0 || nData > 2147483647)
                {
                    JOptionPane.showMessageDialog(parent, "Size must be numeric and must be less than 2147483647",
                            parent.getTitle(), JOptionPane.ERROR_MESSAGE);
                    jTextMediaError.requestFocus();
                    return false;
                }

                strData = jTextOtherError.getText();
                lastTxtField = jTextOtherError;
                nData = (long)Integer.parseInt(strData, 10);
                if(nData < 0 || nData > 2147483647)
                {
                    JOptionPane.showMessageDialog(parent, "Size must be numeric and must be less than 2147483647",
                            parent.getTitle(), JOptionPane.ERROR_MESSAGE);
                    jTextOtherError.requestFocus();
                    return false;
                }

            }

            catch(NumberFormatException n)
            {
                // Every parse failure shows this single message and focuses the field that was
                // being parsed.
                JOptionPane.showMessageDialog(parent, "Invalid data entered in " + lastTxtField.getText(),
                        parent.getTitle(), JOptionPane.ERROR_MESSAGE);
                lastTxtField.requestFocus();
                return false;
            }

        }
        else
        {
            JOptionPane.showMessageDialog(parent, "Size must be numeric.Cannot be all spaces and zero",
                    parent.getTitle(), JOptionPane.ERROR_MESSAGE);
            jTextSize.requestFocus();
            return false;
        }
        return true;

    }
}
