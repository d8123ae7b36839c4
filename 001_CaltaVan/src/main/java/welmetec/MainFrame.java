/*
 * A small Swing control window for a web server. Start, from the File menu or the toolbar, or
 * auto-start when svr.properties sets STARTSERVERAUTO to true, runs WebServer on a background
 * thread named ServerThread that logs into the text pane's document. Exit, the shutdown button and
 * closing the window all go through fileExit_actionPerformed, which asks ConsoleStopServer to stop
 * the server, waits for that thread and ends the JVM. m_ServerThread is the shared state between
 * these paths. Icons and the properties file are looked up under the SVR_HOME system property.
 */
package welmetec;

import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.JToolBar;

import server.WebServer;

import unnamed.ConsoleStopServer;
import unnamed.JavaRAID;

/**
 * It displays the Main Frame Window of the MegaRaid.
 *
 * @see CommonStrings
 * @see DisplayStrings
 */
public class MainFrame extends JFrame implements Runnable, CommonStrings, DisplayStrings {

    JPanel contentPane;
    JMenuBar menuBar1 = new JMenuBar();
    JMenu menuFile = new JMenu();
    JMenuItem menuFileExit = new JMenuItem();
    JMenuItem menuFileStart = new JMenuItem();
    JMenu menuHelp = new JMenu();
    JMenuItem menuHelpAbout = new JMenuItem();
    JMenu jMenuSetting = new JMenu();
    JMenuItem jMenuChangeSetting = new JMenuItem();
    /**
     * Null until the server is started from this frame; fileExit_actionPerformed sets the stop
     * port and joins only when it is set.
     */
    Thread m_ServerThread = null;
    JToolBar toolBar = new JToolBar();
    JButton jButton2 = new JButton();
    JButton jButton3 = new JButton();
    JButton jButtonStart = new JButton();
    ImageIcon image2;
    ImageIcon image3;
    ImageIcon imageStart;
    BorderLayout borderLayout1 = new BorderLayout();
    JTextPane jTextPane1 = new JTextPane();

    /**
     * Default Constructor.
     */
    public MainFrame() {
        // Window events must be enabled for processWindowEvent below to receive them, and
        // DISPOSE_ON_CLOSE makes the superclass dispose the frame before the override runs the
        // shutdown.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        try {

            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * component initialization.
     *
     * @throws Exception
     */
    private void jbInit() throws Exception {
        // For adding the images in the Tool Bar
        String strHomeDir = "SVR_HOME";
        // Each icon path is built from SVR_HOME, e.g. SVR_HOME=/opt/svr gives
        // /opt/svr/images/closefile.gif with a "/" separator.
        image2 = new ImageIcon(System.getProperty(strHomeDir) + File.separator + "images" + File.separator + "closefile.gif");
        image3 = new ImageIcon(System.getProperty(strHomeDir) + File.separator + "images" + File.separator + "helpui.gif");
        imageStart = new ImageIcon(System.getProperty(strHomeDir) + File.separator + "images" + File.separator + "start.gif");
        contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(borderLayout1);
        this.getContentPane().setBackground(Color.gray);
        this.setResizable(false);
        this.setSize(new Dimension(358, 200));
        // The OEM id indexes PRODUCT_NAME here and SERVER_VERSION at the end of this method, so it
        // must lie within both arrays. This first title is replaced there by name plus version.
        this.setTitle(PRODUCT_NAME[JavaRAID.getOEM_ID()]);
        menuFile.setText("File");
        menuFileStart.setText("Start");
        menuFileStart.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                Start_actionPerformed(e);
            }
        });
        menuFileExit.setText("Exit");
        menuFileExit.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                fileExit_actionPerformed(e);
            }
        });
        jMenuSetting.setText("Setting");
        jMenuChangeSetting.setText("Change...");
        jMenuChangeSetting.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jMenuSettingsChange_actionPerformed(e);
            }
        });
        menuHelp.setText("Help");
        menuHelpAbout.setText("About");
        menuHelpAbout.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                helpAbout_actionPerformed(e);
            }
        });

        // Toolbar shutdown button
        jButton2.setIcon(image2);
        jButton2.setToolTipText("Shutdown " + PRODUCT_NAME[JavaRAID.getOEM_ID()]);
        jButton2.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                fileExit_actionPerformed(e);
            }
        });
        // Toolbar start button
        jButtonStart.setIcon(imageStart);
        jButtonStart.setToolTipText("Start " + PRODUCT_NAME[JavaRAID.getOEM_ID()]);
        jButtonStart.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                Start_actionPerformed(e);
            }
        });

        // Toolbar Help button
        jButton3.setIcon(image3);
        jButton3.setToolTipText("About");
        jButton3.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                helpAbout_actionPerformed(e);
            }
        });
        jTextPane1.setToolTipText("");
        jTextPane1.setMargin(new Insets(0, 0, 0, 0));
        jTextPane1.setAlignmentY((float) 0.0);
        jTextPane1.setBorder(null);
        jTextPane1.setAlignmentX((float) 0.0);
        jTextPane1.setEditable(false);
        // Style 0 is Font.PLAIN.
        jTextPane1.setFont(new java.awt.Font("SansSerif", 0, 12));
        jMenuSetting.add(jMenuChangeSetting);
        menuFile.add(menuFileStart);
        menuFile.add(menuFileExit);
        menuHelp.add(menuHelpAbout);
        menuBar1.add(menuFile);
        menuBar1.add(jMenuSetting);
        menuBar1.add(menuHelp);
        this.setJMenuBar(menuBar1);
        contentPane.add(toolBar, BorderLayout.NORTH);
        toolBar.add(jButtonStart);
        toolBar.add(jButton2);
        toolBar.add(jButton3);
        contentPane.add(jTextPane1, BorderLayout.CENTER);
        // Auto-start does the same as Start: it runs the server on its own thread and disables the
        // toolbar Start button and the File Start item.
        if (checkIfAutoStartSet()) {
            // This runs inside the constructor, so the server thread is already running before the
            // frame is shown.
            m_ServerThread = new Thread(this, "ServerThread");
            m_ServerThread.start();
            this.jButtonStart.setEnabled(false);
            this.menuFileStart.setEnabled(false);
        }
        this.setTitle(PRODUCT_NAME[JavaRAID.getOEM_ID()] + SERVER_VERSION[JavaRAID.getOEM_ID()]);
    }

    //File | Exit action performed
    public void fileExit_actionPerformed(ActionEvent e) {
        // Send signal to server to shutdown
        try {

            ConsoleStopServer.setDocument(jTextPane1.getDocument());
            // Stop the port the running console listens on; Change... may have saved another PORT.
            if (m_ServerThread != null)
                ConsoleStopServer.setPort(WebServer.getPort());

            ConsoleStopServer.connect();

            if (m_ServerThread != null) {
                // join blocks until run returns, that is until WebServer.startServer comes back.
                // Called from a menu or button, this waits on the Swing event thread, so the
                // window does not repaint meanwhile.
                m_ServerThread.join();
            }

        } catch (Exception ex) {
        }
        // Because every exception above is swallowed, the frame is disposed and the JVM exits with
        // status 0 whether or not stopping succeeded.
        this.dispose();
        this.hide();
        System.exit(0);
    }

    //Help | About action performed
    public void helpAbout_actionPerformed(ActionEvent e) {
        MainFrame_AboutBox dlg = new MainFrame_AboutBox(this);
        Dimension dlgSize = dlg.getPreferredSize();
        Dimension frmSize = this.getSize();
        Point loc = this.getLocation();
        // Centres the dialog on the frame: a 358x200 frame at (100,100) and a 300x150 dialog give
        // x=(358-300)/2+100=129 and y=(200-150)/2+100=125.
        dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        dlg.setModal(true);
        // Being modal, show blocks until the About box is closed.
        dlg.show();
    }

    //Setting | Change action performed
    public void jMenuSettingsChange_actionPerformed(ActionEvent e) {

        // A new settings window is opened on each use, and this frame keeps no reference to it.
        SettingsFrame frame = new SettingsFrame();
        frame.validate();
        frame.setVisible(true);
    }

    //Start action performed: runs the server in its own thread
    public void Start_actionPerformed(ActionEvent e) {
        // Nothing here checks for an existing thread; disabling both Start controls below is what
        // keeps a second server thread from being started.
        m_ServerThread = new Thread(this, "ServerThread");
        m_ServerThread.start();
        // Disable start button and menu item.
        this.jButtonStart.setEnabled(false);
        this.menuFileStart.setEnabled(false);
    }

    /**
     * Overridden so we can exit when window is closed
     */
    protected void processWindowEvent(WindowEvent e) {
        // The superclass call comes first so DISPOSE_ON_CLOSE disposes the frame; closing then
        // runs the same shutdown path as Exit, with a null event.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            fileExit_actionPerformed(null);
        }
    }

    /**
     * Starts the web server, logging to the text pane.
     *
     */
    public void run() {
        // The constructed WebServer is not kept, and the server thread lives until the static
        // startServer call returns.
        new WebServer();
        WebServer.startServer(jTextPane1.getDocument());
    }

    /**
     * Method to verify if daemon auto start enabled or not.
     *
     */
    public boolean checkIfAutoStartSet() {
        String strStartServereAuto;
        Properties propSCSI = new Properties();
        // When SVR_HOME is unset, File treats the parent as absent and svr.properties is looked
        // for relative to the working directory. A missing file, or a missing STARTSERVERAUTO key
        // (null.equals throws), ends in the catch and yields false.
        String confDir = (String) System.getProperty("SVR_HOME");
        File confFile = new File(confDir, "svr.properties");
        try {
            propSCSI.load(new FileInputStream(confFile));
            strStartServereAuto = propSCSI.getProperty("STARTSERVERAUTO");
            // The match is exact and case-sensitive, so a value of "TRUE", or "true" followed by a
            // trailing space, leaves auto-start off.
            if (strStartServereAuto.equals("true")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
