package welmetec;

import javax.swing.SwingUtilities;

/**
 * Opens the Main Frame Window, centred on the screen. Needs -DSVR_HOME and a display.
 */
public class Launcher {

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                MainFrame frame = new MainFrame();
                frame.validate();
                frame.setLocationRelativeTo(null);
                frame.setVisible(true);
            }
        });
    }
}
