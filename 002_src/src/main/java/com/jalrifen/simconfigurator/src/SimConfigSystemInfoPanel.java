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
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel for one system entry: header, adapter count, adapter type chooser and the buttons that add
 * adapters or save. The count and path fields are read-only, so they change only through code, the
 * browse dialogs or adding an adapter.
 */
public class SimConfigSystemInfoPanel extends JPanel {

	XYLayout xYLayout1 = new XYLayout();
	SimConfigTextField jTextNumAdp;

	SimConfigTextField jTextOutputDirPath;

	SimConfigTextField jTextLDConfigDirPath;

	JLabel jLabel1 = new JLabel();

	JLabel jLabel2 = new JLabel();

	JButton jBtnBrowseOutputDirPath = new JButton();

	JLabel jLabel3 = new JLabel();

	JButton jBtnBrowseLDConfigDirPath = new JButton();

	JButton jBtnSave = new JButton();

	JFileChooser chooser = new JFileChooser();

	JButton jBtnAddAdp = new JButton();

	SimConfigFrame parent;

	SimConfigSystemInfo systemInfo;

	int nNumAdp;

	String strOutputDirPath;

	String strLDDirPath;

	JLabel jSysInfoPanelHeader = new JLabel();

	JComboBox jCmbAdapterType;

	JLabel jLabel4 = new JLabel();

	private String fileNameAdp;

	private SectionDataBase secDatabaseAdapter;

	JButton jBtnAddAdapterTypes = new JButton();

	//Constructor
	public SimConfigSystemInfoPanel(Object parent, Object systemInfo) {
		// Adapter types come from ADAPTER.DAT in the directory named by the SystemRoot property,
		// or the current directory when that property is unset.
		this.fileNameAdp = System.getProperty("SystemRoot", ".")
				+ File.separator + "ADAPTER.DAT";
		this.secDatabaseAdapter = new SectionDataBase(fileNameAdp);
		this.systemInfo = (SimConfigSystemInfo) systemInfo;
		this.parent = (SimConfigFrame) parent;
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	//layout for the panel
	void jbInit() throws Exception {
		jTextNumAdp = new SimConfigTextField(parent, this, 0);
		jTextNumAdp.setEditable(false);
		jTextNumAdp.setBackground(Color.lightGray);
		jTextOutputDirPath = new SimConfigTextField(parent, this, 0);
		jTextOutputDirPath.setEditable(false);
		jTextOutputDirPath.setBackground(Color.lightGray);
		jTextLDConfigDirPath = new SimConfigTextField(parent, this, 0);
		jTextLDConfigDirPath.setEditable(false);
		jTextLDConfigDirPath.setBackground(Color.lightGray);

		//populate the list of adapter types into the combo box
		Vector adapterTypeList = this.secDatabaseAdapter.getSectionNameList();
		// With no adapter types the combo is empty and disabled, so it has no selected item.
		if (adapterTypeList.size() > 0) {
			this.jCmbAdapterType = new JComboBox<Object>(adapterTypeList);
			this.jCmbAdapterType.setSelectedIndex(0);
		} else {
			//the adapter type list is empty
			this.jCmbAdapterType = new JComboBox();
			jCmbAdapterType.setEnabled(false);
		}

		jLabel1.setToolTipText("");
		jLabel1.setText("Number of Adapters");
		setLayout(xYLayout1);
		jLabel2.setText("Output Dir Path");
		jBtnBrowseOutputDirPath.setText("...");
		jLabel3.setText("Logical Drive Config Dir Path");
		jBtnBrowseLDConfigDirPath.setText("...");
		jBtnSave.setText("Save");
		xYLayout1.setWidth(462);
		xYLayout1.setHeight(263);
		jBtnAddAdp.setText("Add Adapter");
		jSysInfoPanelHeader.setFont(new Font("Dialog", 1, 16));
		jSysInfoPanelHeader.setText(systemInfo.toString());
		jLabel4.setToolTipText("");
		jLabel4.setText("Adapter Type");
		jBtnAddAdapterTypes.setToolTipText("");
		jBtnAddAdapterTypes.setText("Add New...");
		add(jSysInfoPanelHeader, new XYConstraints(13, 20, 443, 28));
		add(jLabel1, new XYConstraints(14, 64, 160, 29));
		add(jLabel4, new XYConstraints(15, 87, 122, 30));
		add(jCmbAdapterType, new XYConstraints(195, 93, 134, 23));
		add(jTextNumAdp, new XYConstraints(195, 67, 48, 23));
		add(jBtnAddAdapterTypes, new XYConstraints(330, 92, 98, 24));
		add(jBtnAddAdp, new XYConstraints(172, 175, 106, 28));
		add(jBtnSave, new XYConstraints(279, 175, 89, 28));
		// fillData must run before setDataToPanel, because setDataToPanel shows the member values
		// that fillData loads.
		fillData();
		setDataToPanel();
		this.jBtnSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveBtn_actionPerformed(e);
			}
		});
		this.jBtnBrowseOutputDirPath.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A flag of 1 selects the output path field; any other value selects the logical
				// drive config path.
				browseBtn_actionPerformed(e, 1);
			}
		});
		this.jBtnBrowseLDConfigDirPath.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				browseBtn_actionPerformed(e, 0);
			}
		});
		this.jBtnAddAdp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addAdapterBtn_actionPerformed(e);
			}
		});

		//open the preferences to add new adapter types
		this.jBtnAddAdapterTypes.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				parent.showPreferences();
			}
		});
	}

	void saveBtn_actionPerformed(ActionEvent e) {
		saveSysInfo();
	}

	void cancelBtn_actionPerformed(ActionEvent e) {
		setDataToPanel();
	}

	void browseBtn_actionPerformed(ActionEvent e, int outputPath) {
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int returnVal = chooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			// The file name is appended to the chosen directory, e.g. choosing /data gives
			// /data/ADAPTERINFO.CFG. The %d in SIMRAID%d.BIN is stored as typed and is not
			// formatted here.
			if (outputPath == 1)
				this.jTextOutputDirPath.setText(chooser.getSelectedFile()
						.getAbsolutePath()
						+ java.io.File.separator + "ADAPTERINFO.CFG");
			else
				this.jTextLDConfigDirPath.setText(chooser.getSelectedFile()
						.getAbsolutePath()
						+ java.io.File.separator + "SIMRAID%d.BIN");
		}
	}

	/**This method adds an adapter of the selected type and shows the new adapter count.
	 * 
	 */
	void addAdapterBtn_actionPerformed(ActionEvent e) {
		try {
			// When the combo is empty, getSelectedItem returns null, so toString throws; the
			// exception is printed and no adapter is added.
			parent.addAdapter(this.jCmbAdapterType.getSelectedItem().toString());
			Integer adpCnt = new Integer(parent.getAdapterCount());
			this.jTextNumAdp.setText(adpCnt.toString());
		} catch (Exception o) {
			o.printStackTrace();
		}
	}

	/** This method asks the systemInfo object for information about output file, the
	 * logical drive config file and the number of adapters and sets the values to the
	 * member variables.
	 * 
	 */
	public void fillData() {
		// If systemInfo is null the exception is swallowed, and the members keep their earlier
		// values (0 and null on first use).
		try {
			nNumAdp = systemInfo.getNumofAdapter();
			strOutputDirPath = systemInfo.getOutputConfFile();
			strLDDirPath = systemInfo.getLDDirFile();
		} catch (NullPointerException n) {

		}

	}

	/** This method gets the values stored in the text field and sets the values of member variables.
	 * 
	 */
	public void getDataFromPanel() {
		// Throws NumberFormatException if the field does not hold an integer.
		Integer nAdpno = new Integer(jTextNumAdp.getText());
		nNumAdp = nAdpno.intValue();
		strOutputDirPath = jTextOutputDirPath.getText();
		strLDDirPath = jTextLDConfigDirPath.getText();
	}

	/**This method sets the number of adapters, the output file and the logical drive config file to the text fields.
	 * 
	 */
	public void setDataToPanel() {
		jTextNumAdp.setText(new Integer(nNumAdp).toString());
		// A null output path is shown as empty text, while the logical drive path is passed
		// through unchanged.
		if (strOutputDirPath == null)
			jTextOutputDirPath.setText("");
		else
			jTextOutputDirPath.setText(strOutputDirPath);
		jTextLDConfigDirPath.setText(strLDDirPath);
	}

	/**
	 * Only the two paths are copied back; the adapter count is not.
	 */
	private void setSystemInfo() {
		systemInfo.setOutputConfFile(strOutputDirPath);
		systemInfo.setLDDirFile(strLDDirPath);
	}

	/** This method is called everytime when the data in the text field needs to be saved.
	 * 
	 */
	public void saveSysInfo() {
		// Reads the fields, copies them into systemInfo and then writes, so the file gets what the
		// panel shows.
		getDataFromPanel();
		setSystemInfo();
		systemInfo.write();

		//once saved, nothing is left to save
		parent.needToSave = false;

	}

	public int repopulateAdapterTypeCombo() {
		int count;
		//retrieve the list of Adapters from the file
		Vector adapterTypeList = this.secDatabaseAdapter.getSectionNameListFromFile();

		//populate the combo box
		this.jCmbAdapterType.removeAllItems();
		for (int i = 0; i < adapterTypeList.size(); i++) {
			String adp = (String) adapterTypeList.get(i);
			// Items are inserted in file order after the old items are removed.
			this.jCmbAdapterType.insertItemAt(adp, i);
		}
		// The returned count is the number of adapter types read from the file.
		count = this.jCmbAdapterType.getItemCount();
		if (count > 0) {
			this.jCmbAdapterType.setEnabled(true);
			this.jCmbAdapterType.setSelectedIndex(0);
		}
		return count;
	}
}
