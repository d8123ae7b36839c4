package com.jalrifen.simconfigurator.src;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Objects;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Main window: the configuration tree on the left, the panel of the selected node on the right and
 * a popup menu on the tree. Before the selection changes or the window closes, a panel that shows
 * what its node does not hold yet is offered for saving. The panels' fields set needToSave,
 * refPanel and refType.
 */
public class SimConfigFrame extends JFrame implements ActionListener, TreeSelectionListener
{
	boolean needToSave;
	JPanel refPanel;
	int refType;
	JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

	private SimConfigSystemInfo sysInfo;
	private SimConfigPreferences prefs;
	private DefaultTreeModel treeModel = new DefaultTreeModel(null);
	private JTree tree = new JTree(treeModel);
	private JPopupMenu popup = new JPopupMenu();

	public SimConfigFrame()
	{
		super(SimConfigUtil.ID_TITLE + " " + SimConfigUtil.SIM_VER + SimConfigUtil.SPECIAL_REL_NOTE);
		// <SystemRoot>/ADAPTERINFO.CFG, then ADAPTER.DAT and TARGET.DAT
		sysInfo = new SimConfigKernel(this).getSystemInfo();
		sysInfo.read();
		prefs = new SimConfigPreferences(this);

		tree.setCellRenderer(new SimConfigTreeCellRenderer());
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.addTreeSelectionListener(this);
		tree.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				showPopup(e);
			}

			public void mouseReleased(MouseEvent e)
			{
				showPopup(e);
			}
		});
		// Added in ID order, so a popup component's index is its ID.
		addMenuItem(SimConfigUtil.ID_ADD, "Add");
		addMenuItem(SimConfigUtil.ID_REMOVE, "Remove");
		addMenuItem(SimConfigUtil.ID_SAVE, "Save");
		addMenuItem(SimConfigUtil.ID_PREF, "Preferences");
		addMenuItem(SimConfigUtil.ID_REARRADP, "Rearrange Adapters");
		addMenuItem(SimConfigUtil.ID_ADD_ENC, "Add Enclosure");

		// The divider goes back to the tree's preferred width whenever a panel replaces the right side.
		JScrollPane treePane = new JScrollPane(tree);
		treePane.setPreferredSize(new Dimension(220, 500));
		splitPane.setLeftComponent(treePane);
		getContentPane().add(splitPane);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				offerSave(tree.getSelectionPath());
				dispose();
			}
		});
		setSize(880, 600);
		buildTree();
	}

	private void addMenuItem(int nID, String text)
	{
		SimConfigMenuItem item = new SimConfigMenuItem(nID, text);
		item.addActionListener(this);
		popup.add(item);
	}

	private DefaultMutableTreeNode newNode(int type, Object info)
	{
		return new DefaultMutableTreeNode(new SimConfigBase(type, info));
	}

	private DefaultMutableTreeNode adapterNode(SimConfigAdapter adp)
	{
		DefaultMutableTreeNode adpNode = newNode(SimConfigUtil.ADAPTER, adp);
		for (int c = 0; c < adp.getNumofChan(); c++)
		{
			SimConfigChannel ch = adp.getChannel(c);
			DefaultMutableTreeNode chNode = newNode(SimConfigUtil.CHANNEL, ch);
			for (int t = 0; t < ch.getNumofPhyDev(); t++)
				chNode.add(newNode(SimConfigUtil.TARGET, ch.getTarget(t)));
			for (int e = 0; e < ch.getNumEnclosures(); e++)
			{
				SimConfigEnclosure enc = ch.getEnclosure(e);
				DefaultMutableTreeNode encNode = newNode(SimConfigUtil.ENC, enc);
				for (int d = 0; d < enc.getCount(); d++)
					encNode.add(newNode(enc.getDevice(d).getType(), enc.getDevice(d)));
				chNode.insert(encNode, ch.getEnclosureIndex(enc));
			}
			adpNode.add(chNode);
		}
		return adpNode;
	}

	/**
	 * Rebuilds the whole tree from the system info, expands it and selects System Information.
	 */
	private void buildTree()
	{
		DefaultMutableTreeNode root = newNode(SimConfigUtil.SYSTEMINFO, sysInfo);
		for (int a = 0; a < sysInfo.getNumofAdapter(); a++)
			root.add(adapterNode(sysInfo.getAdapter(a)));
		treeModel.setRoot(root);
		for (int r = 0; r < tree.getRowCount(); r++)
			tree.expandRow(r);
		tree.setSelectionRow(0);
	}

	private DefaultMutableTreeNode findNode(Object info)
	{
		Enumeration e = ((DefaultMutableTreeNode) treeModel.getRoot()).breadthFirstEnumeration();
		while (e.hasMoreElements())
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			if (((SimConfigBase) node.getUserObject()).getNodeInfo() == info)
				return node;
		}
		return null;
	}

	private void insertNode(DefaultMutableTreeNode parentNode, int type, Object info, int index)
	{
		DefaultMutableTreeNode node = newNode(type, info);
		treeModel.insertNodeInto(node, parentNode, index);
		tree.scrollPathToVisible(new TreePath(node.getPath()));
	}

	private void showRight(JPanel panel)
	{
		splitPane.setRightComponent(new JScrollPane(panel));
	}

	private void showPanel(DefaultMutableTreeNode node)
	{
		showRight(newPanel(node));
	}

	/**
	 * A new panel for the node, showing what the node holds.
	 */
	private JPanel newPanel(DefaultMutableTreeNode node)
	{
		SimConfigBase base = (SimConfigBase) node.getUserObject();
		Object info = base.getNodeInfo();
		switch (base.getType())
		{
			case SimConfigUtil.SYSTEMINFO:	return new SimConfigSystemInfoPanel(this, info);
			case SimConfigUtil.ADAPTER:		return new SimConfigAdapterPanel(this, info);
			case SimConfigUtil.CHANNEL:		return new SimConfigChannelPanel(this, info);
			case SimConfigUtil.TARGET:		return new SimConfigTargetPanel(this, info);
			case SimConfigUtil.ENC:			return new SimConfigEnclosurePanel(this, info);
			case SimConfigUtil.FAN:			return new SimConfigEncFanPanel(this, info);
			case SimConfigUtil.POWERSUPPLY:	return new SimConfigEncPSPanel(this, info);
			case SimConfigUtil.TEMPSENSOR:	return new SimConfigEncTSPanel(this, info);
		}
		return null;
	}

	/**
	 * Saves a node's panel. The Add Target and Preferences panels (types 4 and 5) have no single
	 * save and are skipped.
	 */
	private void savePanel(JPanel panel, int type)
	{
		switch (type)
		{
			case SimConfigUtil.SYSTEMINFO:	((SimConfigSystemInfoPanel) panel).saveSysInfo(); break;
			case SimConfigUtil.ADAPTER:		((SimConfigAdapterPanel) panel).saveAdapter(); break;
			case SimConfigUtil.CHANNEL:		((SimConfigChannelPanel) panel).saveChannel(); break;
			case SimConfigUtil.TARGET:		((SimConfigTargetPanel) panel).saveTarget(); break;
			case SimConfigUtil.ENC:			((SimConfigEnclosurePanel) panel).saveEnclosure(); break;
			case SimConfigUtil.FAN:			((SimConfigEncFanPanel) panel).save(); break;
			case SimConfigUtil.POWERSUPPLY:	((SimConfigEncPSPanel) panel).save(); break;
			case SimConfigUtil.TEMPSENSOR:	((SimConfigEncTSPanel) panel).save(); break;
		}
	}

	/**
	 * If the shown panel is the panel of the node at path and a text or combo in it differs from
	 * a new panel for the node, asks whether it is to be saved and saves it on Yes. A node no
	 * longer in the tree is not offered.
	 */
	private void offerSave(TreePath path)
	{
		if (path == null || ((DefaultMutableTreeNode) path.getLastPathComponent()).getRoot() != treeModel.getRoot())
			return;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
		Component shown = ((JScrollPane) splitPane.getRightComponent()).getViewport().getView();
		JPanel saved = newPanel(node);
		if (shown.getClass() != saved.getClass())
			return;
		for (int i = 0; i < saved.getComponentCount(); i++)
		{
			Component a = ((JPanel) shown).getComponent(i);
			Component b = saved.getComponent(i);
			if (a instanceof SimConfigTextField && !((SimConfigTextField) a).getText().equals(((SimConfigTextField) b).getText())
					|| a instanceof SimConfigComboBox && !Objects.equals(((SimConfigComboBox) a).getSelectedItem(), ((SimConfigComboBox) b).getSelectedItem()))
			{
				if (JOptionPane.showConfirmDialog(this, "Do you want to save the changes?", getTitle(),
						JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
					savePanel((JPanel) shown, ((SimConfigBase) node.getUserObject()).getType());
				return;
			}
		}
	}

	public void valueChanged(TreeSelectionEvent e)
	{
		offerSave(e.getOldLeadSelectionPath());
		DefaultMutableTreeNode node = getSelectedNode();
		if (node != null)
			showPanel(node);
	}

	private void showPopup(MouseEvent e)
	{
		if (!e.isPopupTrigger())
			return;
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		if (path == null)
			return;
		tree.setSelectionPath(path);
		int type = ((SimConfigBase) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject()).getType();
		Component[] items = popup.getComponents();
		items[SimConfigUtil.ID_ADD].setEnabled(type == SimConfigUtil.SYSTEMINFO || type == SimConfigUtil.CHANNEL);
		items[SimConfigUtil.ID_REMOVE].setEnabled(type != SimConfigUtil.SYSTEMINFO && type != SimConfigUtil.CHANNEL);
		items[SimConfigUtil.ID_REARRADP].setEnabled(type == SimConfigUtil.SYSTEMINFO);
		items[SimConfigUtil.ID_ADD_ENC].setEnabled(type == SimConfigUtil.CHANNEL);
		popup.show(tree, e.getX(), e.getY());
	}

	public void actionPerformed(ActionEvent e)
	{
		DefaultMutableTreeNode node = getSelectedNode();
		if (node == null)
			return;
		int type = ((SimConfigBase) node.getUserObject()).getType();
		Object info = ((SimConfigBase) node.getUserObject()).getNodeInfo();
		switch (((SimConfigMenuItem) e.getSource()).getID())
		{
			case SimConfigUtil.ID_ADD:
				if (type == SimConfigUtil.CHANNEL)
					showRight(new SimConfigAddTarget(this, info));
				else if (type == SimConfigUtil.SYSTEMINFO && prefs.getAdapterTypeList().size() > 0)
					addAdapter(prefs.getAdapterType());
				else if (type == SimConfigUtil.SYSTEMINFO)
					showPreferences();
				break;
			case SimConfigUtil.ID_REMOVE:
				remove(node, type, info);
				break;
			case SimConfigUtil.ID_SAVE:
				// the panel shown for the node, with what was typed into it
				Component shown = ((JScrollPane) splitPane.getRightComponent()).getViewport().getView();
				if (shown instanceof SimConfigAddTarget)
					sysInfo.write();
				else
					savePanel((JPanel) shown, type);
				break;
			case SimConfigUtil.ID_PREF:
				showPreferences();
				break;
			case SimConfigUtil.ID_REARRADP:
				sysInfo.rearrangeAdapters();
				// IDs moved between adapters: rewrite the whole file so no section of the old order
				// is left behind.
				sysInfo.removeFromFile();
				buildTree();
				break;
			case SimConfigUtil.ID_ADD_ENC:
				if (type == SimConfigUtil.CHANNEL)
				{
					SimConfigChannel ch = (SimConfigChannel) info;
					if (ch.getNextAvailableTargetNumber() < SimConfigUtil.MAX_TARGET)
						addEnclosure(ch.getNextAvailableTargetNumber(), ch);
				}
				break;
		}
	}

	/**
	 * Removes an adapter, target, enclosure or enclosure device; the model classes rewrite the
	 * files. System information and channels cannot be removed.
	 */
	private void remove(DefaultMutableTreeNode node, int type, Object info)
	{
		DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) node.getParent();
		switch (type)
		{
			case SimConfigUtil.ADAPTER:
				// the IDs of the later adapters shift down, so every label below changes
				sysInfo.remove(info);
				buildTree();
				return;
			case SimConfigUtil.TARGET:
				((SimConfigChannel) ((SimConfigTarget) info).getParent()).remove(info);
				treeModel.removeNodeFromParent(node);
				break;
			case SimConfigUtil.ENC:
				((SimConfigChannel) ((SimConfigEnclosure) info).getParent()).removeEnclosure((SimConfigEnclosure) info);
				treeModel.removeNodeFromParent(node);
				break;
			case SimConfigUtil.FAN:
			case SimConfigUtil.POWERSUPPLY:
			case SimConfigUtil.TEMPSENSOR:
				// the later devices of the same type are renumbered
				((SimConfigEnclosure) ((SimConfigEnclosureDevices) info).getParent()).remove(info);
				treeModel.removeNodeFromParent(node);
				treeModel.reload(parentNode);
				break;
			default:
				return;
		}
		tree.setSelectionPath(new TreePath(parentNode.getPath()));
	}

	void showPreferences()
	{
		// valueChanged offers the shown panel; with no node selected, a click on any node shows it
		tree.clearSelection();
		showRight(new SimConfigPreferencesPanel(this, prefs));
	}

	void setPreferences(SimConfigPreferences pref)
	{
		// The other panels read ADAPTER.DAT and TARGET.DAT when they are built.
		prefs = pref;
	}

	void redrawTree()
	{
		tree.repaint();
	}

	/**
	 * Pull out (state 1) or insert back (state 2) of a target, passed on to the simulator through
	 * the adapter's poll file.
	 */
	void changeTargetState(int adp, int ch, int tg, int state, int poll)
	{
		SimConfigChannel chn = sysInfo.getAdapter(adp).getChannel(ch);
		for (int t = 0; t < chn.getNumofPhyDev(); t++)
		{
			SimConfigTarget target = chn.getTarget(t);
			if (target.getID() == tg)
			{
				target.setState(state);
				target.setPollStatus(poll);
				target.writePollData();
			}
		}
	}

	/**
	 * Adds an adapter of a type from ADAPTER.DAT, with its channels, at the end. At most
	 * MAX_ADAPTERS adapters.
	 */
	void addAdapter(String type)
	{
		if (sysInfo.getNextAdapterID() == -1)
		{
			JOptionPane.showMessageDialog(this, "No more than " + SimConfigUtil.MAX_ADAPTERS + " adapters can be added",
					getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The reader expects ADAPTER_INFO_0 .. n-1, so the ID is the adapter's position.
		SimConfigAdapter adp = new SimConfigAdapter(sysInfo.getNumofAdapter(), sysInfo);
		prefs.getSectionByAdapterType(type);
		prefs.setAdapterType(type);
		adp.setAdapterType(type);
		adp.setAdapterSubID(prefs.getAdapterSubSystemID());
		adp.setAdapterSignature(prefs.getAdapterSignature());
		adp.setNumChannelsPresent(prefs.getNumChannelsPresent());
		adp.setMaxLDPossible(prefs.getMaxlogdrvSup());
		adp.setCacheSize(prefs.getCacheSize());
		adp.add();
		sysInfo.addAdapter(adp);
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
		treeModel.insertNodeInto(adapterNode(adp), root, root.getChildCount());
		tree.expandRow(0);
		sysInfo.write();
	}

	int getAdapterCount()
	{
		return sysInfo.getNumofAdapter();
	}

	/**
	 * Number of target products in TARGET.DAT.
	 */
	int checkForTargetExistence()
	{
		return prefs.getProductListFromFile().size();
	}

	/**
	 * Adds target id to the channel; the default settings come from the first TARGET.DAT product.
	 * A null node means the channel's own tree node. The selection, and so the calling panel, stays.
	 */
	void addTarget(int id, SimConfigChannel ch, DefaultMutableTreeNode node)
	{
		SimConfigTarget tg = new SimConfigTarget(id, ch);
		// the index counts an enclosure on the channel, as the tree does
		int index = ch.addTarget(tg);
		insertNode(node != null ? node : findNode(ch), SimConfigUtil.TARGET, tg, index);
		ch.write();
	}

	/**
	 * Adds an enclosure with SCSI ID id to the channel; a channel holds one enclosure at most.
	 */
	void addEnclosure(int id, SimConfigChannel ch)
	{
		if (!ch.IsEnclosureAdditionPossible())
		{
			JOptionPane.showMessageDialog(this, "This channel already has an enclosure", getTitle(),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		SimConfigEnclosure enc = new SimConfigEnclosure(id, ch);
		int index = ch.addEnclosure(enc);
		insertNode(findNode(ch), SimConfigUtil.ENC, enc, index);
		// the channel's targets now name the enclosure
		ch.write();
	}

	/**
	 * Adds n devices of a type (7 fan, 8 power supply, 9 temperature sensor) to the selected
	 * enclosure and shows its panel again with the new counts.
	 */
	void addEnclosureDevice(int type, int n)
	{
		DefaultMutableTreeNode encNode = getSelectedNode();
		SimConfigEnclosure enc = (SimConfigEnclosure) ((SimConfigBase) encNode.getUserObject()).getNodeInfo();
		for (int i = 0; i < n; i++)
		{
			SimConfigEnclosureDevices dev = new SimConfigEnclosureDevices(enc.getNextDevID(type), enc, type);
			insertNode(encNode, type, dev, enc.addDevice(dev));
		}
		enc.write();
		showPanel(encNode);
	}

	DefaultMutableTreeNode getSelectedNode()
	{
		return (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
	}
}
