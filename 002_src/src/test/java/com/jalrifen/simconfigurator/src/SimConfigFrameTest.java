/*
 * Drives the configurator's frame end to end. Each test writes ADAPTER.DAT and TARGET.DAT into a
 * temp directory used as SystemRoot, builds a fresh frame, and clicks panel buttons and menu
 * actions as a user would. It then checks the result by reading the saved configuration into a new
 * SimConfigSystemInfo. Helpers find tree nodes by the identity of their model object, select them
 * so the right pane shows that node's panel, and flush the event queue before the panel is used. A
 * daemon thread, started once for the class, answers each option dialog with Yes and records its
 * message, so tests can compare the dialogs shown, in order.
 */
package com.jalrifen.simconfigurator.src;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The configurator's jobs driven through the frame and its panels, with a temp dir as SystemRoot.
 * Needs a display (xvfb-run), else skipped. Every dialog is recorded and answered Yes/OK by a watcher thread.
 */
class SimConfigFrameTest
{
	/**
	 * Written by the watcher thread and read by the tests, hence synchronized. It is cleared in
	 * start only after the frame is built, so dialogs raised while the frame is constructed are
	 * not counted.
	 */
	static final List<String> messages = Collections.synchronizedList(new ArrayList<>());

	/**
	 * JUnit gives each test a new directory, so no test sees another's saved files.
	 */
	@TempDir
	Path dir;
	/**
	 * A new frame is built for each test and disposed in stop.
	 */
	SimConfigFrame frame;

	@BeforeAll
	static void answerDialogs()
	{
		// Runs off the event thread so it can still poll while a doClick on that thread is blocked
		// in a modal dialog. The dialog's own event loop then runs the answer queued here.
		Thread t = new Thread(() -> {
			while (true)
			{
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing())
					{
						// JOptionPane.createDialog puts the option pane into the dialog's content
						// pane as its only child, so it is component 0.
						JOptionPane p = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
						// answered behind the dialog's own shown event, which resets its value
						SwingUtilities.invokeLater(() -> SwingUtilities.invokeLater(() -> {
							// A dialog seen on several 50 ms polls queues several answers; only
							// the first finds the value still uninitialized, so each dialog is
							// recorded and answered once.
							if (p.getValue() == JOptionPane.UNINITIALIZED_VALUE)
							{
								messages.add(String.valueOf(p.getMessage()));
								// YES_OPTION and OK_OPTION are both 0, so this one value answers
								// confirm and message dialogs alike.
								p.setValue(JOptionPane.YES_OPTION);
							}
						}));
					}
				// The loop ends only on interrupt; being a daemon, the thread does not keep the
				// JVM alive after the tests.
				try { Thread.sleep(50); } catch (InterruptedException e) { return; }
			}
		});
		t.setDaemon(true);
		t.start();
	}

	@BeforeEach
	void start() throws Exception
	{
		// This skips the test when there is no display, rather than failing it, before any frame
		// is built.
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display, e.g. xvfb-run");
		// Set before the frame is built. The files the tests check, ADAPTERINFO.CFG, SIMRAID*.BIN
		// and the enclosure .cfg files, are looked for under this directory.
		System.setProperty("SystemRoot", dir.toString());
		// Two adapter types. MR40 has two channels and 40 logical drives; MR8 has one channel and
		// 8. Tests rely on these counts, for example one channel read back for MR8.
		Files.writeString(dir.resolve("ADAPTER.DAT"), "[MR40]\nSUB_ID=493\nADAPTERSIGNATURE=0xFFF5000A\nCHANNEL_COUNT=2\n"
				+ "MAXLOGDRVSUP=40\nCACHE_SIZE=64\nVENDOR_SUPPLIED=0\n[MR8]\nSUB_ID=471\nADAPTERSIGNATURE=0xFFF5000B\n"
				+ "CHANNEL_COUNT=1\nMAXLOGDRVSUP=8\nCACHE_SIZE=16\nVENDOR_SUPPLIED=0\n");
		// The only seeded target type; its vendor ACME comes back as a saved target's vendor ID.
		Files.writeString(dir.resolve("TARGET.DAT"), "[DISK18G]\nVENDOR=ACME\nREVISION=1\nSCSI_LEVEL=3\n");
		frame = new SimConfigFrame();
		messages.clear();
	}

	@AfterEach
	void stop()
	{
		// Stays null when the display assumption skipped the test before a frame was built.
		if (frame != null)
			frame.dispose();
	}

	JTree tree()
	{
		return (JTree) ((JScrollPane) frame.splitPane.getLeftComponent()).getViewport().getView();
	}

	Object right()
	{
		return ((JScrollPane) frame.splitPane.getRightComponent()).getViewport().getView();
	}

	static Object info(Object node)
	{
		// Each tree node wraps its model object in a SimConfigBase; tests hold and compare the
		// model objects.
		return ((SimConfigBase) ((DefaultMutableTreeNode) node).getUserObject()).getNodeInfo();
	}

	DefaultMutableTreeNode node(Object info)
	{
		// Searches the whole tree breadth-first and compares with ==, so it finds the node of that
		// very object. It gives null when no node holds it.
		Enumeration<?> e = ((DefaultMutableTreeNode) tree().getModel().getRoot()).breadthFirstEnumeration();
		while (e.hasMoreElements())
		{
			Object n = e.nextElement();
			if (info(n) == info)
				return (DefaultMutableTreeNode) n;
		}
		return null;
	}

	String kids(Object info)
	{
		List<String> l = new ArrayList<>();
		for (Enumeration<?> e = node(info).children(); e.hasMoreElements();)
			l.add(e.nextElement().toString());
		// The children's labels in tree order, for example "[Adapter 0, Adapter 1]".
		return l.toString();
	}

	/** Selects the model object's tree node and returns the panel shown for it. */
	@SuppressWarnings("unchecked")
	<T> T select(Object info)
	{
		// Selecting the path that is already selected fires no selection event, so clearing first
		// makes the node's panel be shown again.
		tree().clearSelection();
		tree().setSelectionPath(new TreePath(node(info).getPath()));
		// Lets the queued layout finish before the right pane's view is read.
		flush();
		return (T) right();
	}

	/** Lets the event thread finish the layout that showing a panel queued. */
	static void flush()
	{
		// invokeAndWait throws when called on the event thread, so there nothing waits. That is
		// how editAndClose runs its steps with no layout between them.
		if (!SwingUtilities.isEventDispatchThread())
			try { SwingUtilities.invokeAndWait(() -> {}); } catch (Exception e) { throw new RuntimeException(e); }
	}

	SimConfigSystemInfo sys()
	{
		return (SimConfigSystemInfo) info(tree().getModel().getRoot());
	}

	void menu(int id)
	{
		// Sent straight to the frame without opening a popup; the source is a new
		// SimConfigMenuItem carrying only the action id.
		frame.actionPerformed(new ActionEvent(new SimConfigMenuItem(id, ""), 0, ""));
	}

	SimConfigSystemInfo reread()
	{
		// A model read from the saved files and separate from the frame's objects, so asserts see
		// only what was written.
		SimConfigSystemInfo s = new SimConfigSystemInfo(null);
		s.read();
		return s;
	}

	SimConfigAdapter addAdapter(String type)
	{
		SimConfigSystemInfoPanel p = select(sys());
		p.jCmbAdapterType.setSelectedItem(type);
		p.jBtnAddAdp.doClick();
		// The added adapter is taken as the last one in the system.
		return sys().getAdapter(sys().getNumofAdapter() - 1);
	}

	/** Channel panel, Add Target, then the Add Target panel with the given ID; that panel stays shown. */
	void addTarget(SimConfigChannel ch, int id)
	{
		((SimConfigChannelPanel) select(ch)).jBtnAddPhyDev.doClick();
		// The click puts the add-target panel on the right, so it is fetched again rather than
		// kept from select.
		SimConfigAddTarget p = (SimConfigAddTarget) right();
		p.jCmbTarget.setSelectedItem(id);
		p.jBtnSave.doClick();
	}

	void addDevices(SimConfigEnclosure enc, int fans, int ps, int ts)
	{
		SimConfigEnclosurePanel p = select(enc);
		p.jCmbNumFan.setSelectedItem(fans);
		p.jBtnAddFan.doClick();
		// Fetched from the right pane again after each click, which may have put a new panel
		// there.
		p = (SimConfigEnclosurePanel) right();
		p.jCmbNumPS.setSelectedItem(ps);
		p.jBtnAddPowerSupply.doClick();
		p = (SimConfigEnclosurePanel) right();
		p.jCmbNumTS.setSelectedItem(ts);
		p.jBtnAddTempSensor.doClick();
	}

	/** Types into a field of the adapter panel; the field loses focus, then an unchanged combo is laid out. */
	static void type(SimConfigAdapterPanel p, SimConfigTextField f, String text)
	{
		f.selectAll();
		f.replaceSelection(text);
		f.validate();
		p.jCmbFastInit.validate();
	}

	@Test
	void adaptersAndTargetsAreWrittenAndReadBack()
	{
		SimConfigAdapter a0 = addAdapter("MR40");
		addAdapter("MR8");
		SimConfigChannel ch = a0.getChannel(1);
		// Added as 4 then 2 but listed as "(2) Target, (4) Target": the tree, and the file read
		// back, keep ID order.
		addTarget(ch, 4);
		addTarget(ch, 2);
		assertEquals("[Adapter 0, Adapter 1]", kids(sys()));
		assertEquals("[(2) Target, (4) Target]", kids(ch));
		// Set on the model directly, not through a panel; the Save action then writes them.
		a0.setAdapterID(5);
		ch.setSCSIRate(3);
		ch.getTarget(0).setPredFailure(1);
		menu(SimConfigUtil.ID_SAVE);

		SimConfigSystemInfo back = reread();
		assertEquals(2, back.getNumofAdapter());
		assertEquals("MR8", back.getAdapter(1).getAdapterType());
		assertEquals(1, back.getAdapter(1).getNumofChan());
		SimConfigChannel bch = back.getAdapter(0).getChannel(1);
		assertEquals(2, bch.getNumofPhyDev());
		assertEquals(4, bch.getTarget(1).getID());
		assertEquals("ACME", bch.getTarget(0).getVendorID());
		// the keys the writers write: ADAPTER_ID, SCSIRATE, PREDFAILURE
		assertEquals(5, back.getAdapter(0).getAdapterID());
		assertEquals(3, bch.getSCSIRate());
		assertEquals(1, bch.getTarget(0).getPredFailure());
	}

	@Test
	void enclosureWithFanPowerSupplyAndSensor()
	{
		SimConfigChannel ch = addAdapter("MR8").getChannel(0);
		addTarget(ch, 1);
		// addTarget left the add-target panel shown, so the Enclosure button adds an enclosure at
		// ID 3 on the same channel.
		SimConfigAddTarget at = (SimConfigAddTarget) right();
		at.jCmbTarget.setSelectedItem(3);
		at.jBtnEnclosure.doClick();
		SimConfigEnclosure enc = ch.getEnclosure(0);
		addDevices(enc, 2, 1, 1);
		SimConfigEnclosurePanel p = (SimConfigEnclosurePanel) right();
		// Targets added from the enclosure panel, 2 and 5, join the channel's children beside the
		// enclosure.
		p.jCmbPhyTarg.setSelectedItem(2);
		p.jBtnAddPhyTarg.doClick();
		p.jCmbPhyTarg.setSelectedItem(5);
		p.jBtnAddPhyTarg.doClick();
		assertEquals("[(1) Target, (2) Target, (3) Enclosure, (5) Target]", kids(ch));
		assertEquals("[Fan 0, Fan 1, Power Supply 0, Temp Sensor 0]", kids(enc));
		// a product that has config modes; the next click still shows its node's panel
		p.jCmbEnclosureType.setSelectedItem("SES");
		p.jTextProductName.setText("PV22XS");
		p.jBtnSave.doClick();
		assertTrue(select(ch) instanceof SimConfigChannelPanel);

		SimConfigChannel back = reread().getAdapter(0).getChannel(0);
		assertEquals(3, back.getNumofPhyDev());
		SimConfigEnclosure be = back.getEnclosure(0);
		assertEquals("PV22XS", be.getProductName());
		// 4 is the 2 fans plus 1 power supply plus 1 temperature sensor added earlier.
		assertEquals(4, be.getCount());
		// a fan has no VALUE key; the sensor's VALUE in the next section is not taken for it
		assertEquals(0, be.getDevice(1).getValue());
		// The test never sets this sensor value of 30.
		assertEquals(30, be.getDevice(3).getValue());
	}

	@Test
	void enclosureConfigModeIsShownAndSavedAgain()
	{
		SimConfigChannel ch = addAdapter("MR8").getChannel(0);
		select(ch);
		// The channel is selected, so the menu's Add Enclosure puts enclosure 0 on it.
		menu(SimConfigUtil.ID_ADD_ENC);
		SimConfigEnclosure enc = ch.getEnclosure(0);
		SimConfigEnclosurePanel p = select(enc);
		p.jCmbEnclosureType.setSelectedItem("SES");
		p.jTextProductName.setText("PV22XS");
		p.jBtnSave.doClick();
		p.jCmbConfigMode.setSelectedItem("Split Bus Mode");
		p.jBtnSave.doClick();
		select(ch);
		// Selecting away and back builds the panel from the model again, so the combo shows what
		// was saved.
		p = select(enc);
		assertEquals("Split Bus Mode", p.jCmbConfigMode.getSelectedItem());
		p.jBtnSave.doClick();
		// "Split Bus Mode" is read back as mode 3.
		assertEquals(3, reread().getAdapter(0).getChannel(0).getEnclosure(0).getConfigMode());
	}

	@Test
	void pullOutAndInsertBack() throws Exception
	{
		SimConfigChannel ch = addAdapter("MR8").getChannel(0);
		addTarget(ch, 2);
		SimConfigTargetPanel p = select(ch.getTarget(0));
		// the poll file goes to the working directory, not SystemRoot
		File poll = new File("POLLINFO0.DAT");
		try
		{
			// The first click pulls the target out (state 1, PULL_OUT=1); the second inserts it
			// back (state 2).
			p.jBtnChangeDevState.doClick();
			assertEquals(1, reread().getAdapter(0).getChannel(0).getTarget(0).getState());
			String s = Files.readString(poll.toPath());
			assertTrue(s.startsWith("[CHANNEL_0_PHYSICAL_2]\n") && s.contains("PULL_OUT=1\n"), s);
			p.jBtnChangeDevState.doClick();
			assertEquals(2, reread().getAdapter(0).getChannel(0).getTarget(0).getState());
			assertTrue(Files.readString(poll.toPath()).contains("PULL_OUT=2\n"));
		}
		finally
		{
			// Deleted in finally because it lands in the working directory, outside the temp dir
			// that JUnit removes.
			poll.delete();
		}
	}

	@Test
	void removeTargetAndAdapter() throws Exception
	{
		SimConfigAdapter a0 = addAdapter("MR40");
		SimConfigChannel ch = addAdapter("MR8").getChannel(0);
		addTarget(ch, 2);
		addTarget(ch, 4);
		select(ch);
		menu(SimConfigUtil.ID_ADD_ENC);
		addDevices(ch.getEnclosure(0), 1, 0, 0);
		// Distinct contents show which adapter's file ends up under which name after the removal.
		Files.writeString(dir.resolve("SIMRAID0.BIN"), "first");
		Files.writeString(dir.resolve("SIMRAID1.BIN"), "second");

		select(ch.getTarget(0));
		menu(SimConfigUtil.ID_REMOVE);
		// The enclosure at ID 0 and target 4 remain once target 2 is removed.
		assertEquals("[(0) Enclosure, (4) Target]", kids(ch));
		select(a0);
		menu(SimConfigUtil.ID_REMOVE);
		// With the MR40 removed, the MR8 moves from index 1 to 0.
		assertEquals("[Adapter 0]", kids(sys()));

		SimConfigSystemInfo back = reread();
		assertEquals(1, back.getNumofAdapter());
		SimConfigChannel bch = back.getAdapter(0).getChannel(0);
		assertEquals(1, bch.getNumofPhyDev());
		assertEquals(4, bch.getTarget(0).getID());
		assertEquals(1, bch.getEnclosure(0).getCount());
		// the files follow the adapter from ID 1 to ID 0
		assertEquals("second", Files.readString(dir.resolve("SIMRAID0.BIN")));
		assertFalse(Files.exists(dir.resolve("SIMRAID1.BIN")));
		assertTrue(Files.exists(dir.resolve("Adapter0Channel0Enclosure0.cfg")));
		assertFalse(Files.exists(dir.resolve("Adapter1Channel0Enclosure0.cfg")));
	}

	@Test
	void blankLinesInAnEditedConfigAreReadAndKept() throws Exception
	{
		addTarget(addAdapter("MR8").getChannel(0), 2);
		addAdapter("MR40");
		// Disposed so that the next frame reads the edited file.
		frame.dispose();
		Path cfg = dir.resolve("ADAPTERINFO.CFG");
		// Puts a blank line before every section header that does not start the file.
		Files.writeString(cfg, Files.readString(cfg).replace("\n[", "\n\n["));
		frame = new SimConfigFrame();
		assertEquals("[Adapter 0, Adapter 1]", kids(sys()));
		assertEquals("MR40", sys().getAdapter(1).getAdapterType());
		// Saving with adapter 1 selected rewrites the file. The read-back then shows that no
		// adapter or target was lost.
		select(sys().getAdapter(1));
		menu(SimConfigUtil.ID_SAVE);

		SimConfigSystemInfo back = reread();
		assertEquals(2, back.getNumofAdapter());
		assertEquals("MR40", back.getAdapter(1).getAdapterType());
		assertEquals(2, back.getAdapter(0).getChannel(0).getTarget(0).getID());
	}

	@Test
	void rearrangeAdaptersPutsEightLDFirst() throws Exception
	{
		// The MR40, added first, gets the target and SIMRAID0.BIN; the MR8 gets SIMRAID1.BIN.
		addTarget(addAdapter("MR40").getChannel(0), 2);
		addAdapter("MR8");
		Files.writeString(dir.resolve("SIMRAID0.BIN"), "forty");
		Files.writeString(dir.resolve("SIMRAID1.BIN"), "eight");
		select(sys());
		menu(SimConfigUtil.ID_REARRADP);

		assertEquals("MR8", ((SimConfigAdapter) info(node(sys()).getChildAt(0))).getAdapterType());
		SimConfigSystemInfo back = reread();
		assertEquals("MR8", back.getAdapter(0).getAdapterType());
		assertEquals(0, back.getAdapter(0).getChannel(0).getNumofPhyDev());
		assertEquals(1, back.getAdapter(1).getChannel(0).getNumofPhyDev());
		// The MR8's file now has the first name, and its adapter holds no target.
		assertEquals("eight", Files.readString(dir.resolve("SIMRAID0.BIN")));
	}

	@Test
	void preferencesAddAdapterAndTargetTypes() throws Exception
	{
		((SimConfigSystemInfoPanel) select(sys())).jBtnAddAdapterTypes.doClick();
		// The Add Adapter Types button puts the preferences panel on the right.
		SimConfigPreferencesPanel p = (SimConfigPreferencesPanel) right();
		p.jBtnAddNewAdpType.doClick();
		p.jCmbAdpType.setSelectedItem("MR320");
		// Read back as 0x1f, so the sub-system ID is typed in hex.
		p.jTextAdpSubSysID.setText("1f");
		p.jTextAdpSignature.setText("0xFFF5000C");
		p.jCmbNumChanPresent.setSelectedItem("4");
		p.jCmbNumLDPossible.setSelectedItem("40");
		p.jTextCacheSize.setText("128");
		p.jBtnSaveAdp.doClick();
		p.jBtnAddNewTarget.doClick();
		p.jCmbProduct.setSelectedItem("TAPE1");
		p.jTextVendor.setText("ACME");
		p.jTextRevision.setText("2");
		p.jTextSCSILevel.setText("2");
		p.jBtnSaveTarg.doClick();
		// System Information, selected before Preferences, shows its panel again when clicked
		tree().setSelectionRow(0);
		assertTrue(right() instanceof SimConfigSystemInfoPanel);

		// No dialog was raised while the new adapter and target types were saved.
		assertEquals(List.of(), messages);
		// Expected to be 2 once TAPE1 is added beside DISK18G.
		assertEquals(2, frame.checkForTargetExistence());
		SimConfigAdapter a = addAdapter("MR320");
		assertEquals(4, a.getNumofChan());
		assertEquals(0x1f, a.getAdapterSubID());
		assertEquals(128, a.getCacheSize());
	}

	@Test
	void inputMistakesAreRefused()
	{
		SimConfigAdapter a = addAdapter("MR8");
		SimConfigAdapterPanel ap = select(a);
		ap.jTextRbldRate.setText("0");
		// A rate of 0 lies outside 1 to 100 and is refused.
		ap.saveAdapter();
		addTarget(a.getChannel(0), 1);
		SimConfigTargetPanel tp = select(a.getChannel(0).getTarget(0));
		// A serial number of only spaces is refused.
		tp.jTextSerialNum.setText(" ");
		tp.saveTarget();

		// the refused rate is still unsaved when the channel is picked: offered, refused again
		assertEquals(List.of("Rebuild Rate must be numeric and range within 1 to 100", "Do you want to save the changes?",
				"Rebuild Rate must be numeric and range within 1 to 100",
				"Serial Number is alpha numeric.Cannot be all spaces"), messages);
		SimConfigSystemInfo back = reread();
		// Neither 34 nor SL9535T is set by the test; the refused edits left them unchanged.
		assertEquals(34, back.getAdapter(0).getRebuildRate());
		assertEquals("SL9535T", back.getAdapter(0).getChannel(0).getTarget(0).getSerialNumber());
	}

	@Test
	void unsavedEditIsOfferedOnSelectionChangeAndOnClose() throws Exception
	{
		// On the event thread, as a user's edits are, so no layout runs between them.
		SwingUtilities.invokeAndWait(this::editAndClose);
		// Two offers: on leaving after the BIOS edit, and on close after the rebuild rate edit.
		// The firmware edit, already saved by the menu, is not offered.
		assertEquals(List.of("Do you want to save the changes?", "Do you want to save the changes?"), messages);
		SimConfigAdapter back = reread().getAdapter(0);
		// Each edit is saved: 2.00 by the menu's Save, 7.10 and 50 by the Yes given to each offer.
		assertEquals("2.00", back.getFirmwareVersion());
		assertEquals("7.10", back.getBIOSVersion());
		assertEquals(50, back.getRebuildRate());
	}

	void editAndClose()
	{
		SimConfigAdapter a = addAdapter("MR8");
		SimConfigAdapterPanel p = select(a);
		type(p, p.jTextFWVer, "2.00");
		// the popup's Save saves the shown panel; saved, it is not offered again
		menu(SimConfigUtil.ID_SAVE);
		p.jTextFWVer.validate();
		select(sys());
		p = select(a);
		type(p, p.jTextBIOSVer, "7.10");
		select(sys());
		p = select(a);
		type(p, p.jTextRbldRate, "50");
		// Sent straight to the frame, as a click on the window's close box would send it.
		frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
	}
}
