package welmetec;

import CommonClasses.DisplayStrings;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import unnamed.JavaRAID;

/**
 * The modal About dialog of the Main Frame: product name, version and copyright.
 */
public class MainFrame_AboutBox extends JDialog implements DisplayStrings {

    public MainFrame_AboutBox(Frame parent) {
        super(parent, DISPLAY_ABOUT);
        int oem = JavaRAID.getOEM_ID();
        JPanel textPanel = new JPanel(new GridLayout(3, 1));
        textPanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
        textPanel.add(new JLabel(PRODUCT_NAME[oem]));
        textPanel.add(new JLabel(DISPLAY_VERSION + SERVER_VERSION[oem]));
        textPanel.add(new JLabel(COPYRIGHT[oem]));
        JButton okButton = new JButton(OK_STRING);
        okButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(okButton);
        getContentPane().add(textPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setResizable(false);
        // pack sizes the dialog to fit the labels and the button, and resizing is turned off
        // above, so this is its final size.
        pack();
    }
}
