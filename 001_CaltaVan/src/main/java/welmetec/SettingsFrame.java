/*
 * Shows a small window that reads the server's properties file into a Properties object when it is
 * built, and fills a port field and an auto-start check box from that object. On Save it writes
 * only those two keys back into the same object and then stores the whole object, so every other
 * key that was loaded is written again unchanged. A read failure is remembered and blocks saving,
 * while a missing file just leaves the defaults in place.
 */
package welmetec;

import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits the port and the automatic start of the console server in SVR_HOME/svr.properties.
 * The other keys of the file are kept as they are. Changes apply at the next start.
 */
public class SettingsFrame extends JFrame implements CommonStrings, DisplayStrings {

    JTextField portField = new JTextField(6);
    JCheckBox startAutoBox = new JCheckBox(START_SERVER_NAME_TEXT);
    Properties props = new Properties();
    /**
     * The file is resolved once, from the CONFIG_DIR system property, and both the load in the
     * constructor and the store in save_actionPerformed use it.
     */
    File confFile = new File(System.getProperty(CONFIG_DIR), JAVASERV_CONFIG_FILE_NAME);
    /**
     * Set only when the file exists but could not be read; saving in that state would overwrite a
     * file whose other keys were never loaded.
     */
    private IOException loadError;

    public SettingsFrame() {
        super(CHANGE_SETTINGS_TEXT);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        try (FileInputStream in = new FileInputStream(confFile)) {
            props.load(in);
        } catch (IOException e) {
            // A missing file leaves props empty, so the defaults below apply; any other read
            // failure is kept for save_actionPerformed.
            if (confFile.exists()) {
                loadError = e;
            }
        }
        // With no port key in the file, the field shows 3570.
        portField.setText(props.getProperty(PORT_PROPERTY_NAME_TEXT, "3570"));
        // Only the exact string "true" selects the box; a missing key, "TRUE" or "yes" all leave
        // it clear.
        startAutoBox.setSelected("true".equals(props.getProperty(START_SERVER_PROPERTY_NAME_TEXT)));

        // The grid is two by two: the port label and field on the first row, and the check box
        // alone on the second.
        JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        fields.add(new JLabel(PORT_TEXT));
        fields.add(portField);
        fields.add(startAutoBox);
        JButton saveButton = new JButton(SAVE_STRING);
        saveButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                save_actionPerformed();
            }
        });
        JButton cancelButton = new JButton(CANCEL_STRING);
        cancelButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(saveButton);
        buttons.add(cancelButton);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(null);
    }

    // A port that is not a number greater than 0 is refused with a message.
    void save_actionPerformed() {
        // Saving is refused after a failed load and shows the same error, so the keys that were
        // never read are not lost.
        if (loadError != null) {
            JOptionPane.showMessageDialog(this, loadError.getMessage());
            return;
        }
        int port;
        try {
            // "abc" or an empty field fails to parse and becomes 0, which is refused below; "-5"
            // parses but is refused too; " 8080 " is trimmed and accepted.
            port = Integer.parseInt(portField.getText().trim());
        } catch (NumberFormatException e) {
            port = 0;
        }
        if (port <= 0) {
            JOptionPane.showMessageDialog(this, PORT_TEXT.trim() + " should be a number greater than 0.");
            return;
        }
        props.setProperty(PORT_PROPERTY_NAME_TEXT, String.valueOf(port));
        // The value is stored as "true" or "false", the same form the constructor tests for.
        props.setProperty(START_SERVER_PROPERTY_NAME_TEXT, String.valueOf(startAutoBox.isSelected()));
        try (FileOutputStream out = new FileOutputStream(confFile)) {
            // store rewrites the whole file with PROPERTIES_FILE_TITLE as its header comment,
            // including every key loaded in the constructor.
            props.store(out, PROPERTIES_FILE_TITLE);
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
            return;
        }
        // The window closes only after a successful write; on any error it stays open with the
        // entered values.
        dispose();
    }
}
