package com.jalrifen.simconfigurator.src;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The ActionListener that invokes save() on a target SimConfigEncTSPanel
 * when an actionPerformed occurs.
 */
class SaveActionListener implements ActionListener {
    private final SimConfigEncTSPanel panel;

    SaveActionListener(SimConfigEncTSPanel panel) {
        this.panel = panel;
    }

    /**
     * Swing calls this on the event dispatch thread, so save's dialogs and focus requests run
     * there.
     */
    public void actionPerformed(ActionEvent e) {
        panel.save();
    }
}
