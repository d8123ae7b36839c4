/*
 * A menu item that carries an integer ID, so handlers can tell items apart without comparing their
 * text.
 */
package com.jalrifen.simconfigurator.src;

import javax.swing.JMenuItem;

public class SimConfigMenuItem extends JMenuItem
{
    private int nID;

    public SimConfigMenuItem(int nID, String text)
    {
        super(text);
        this.nID = nID;
    }

    public int getID()
    {
        return nID;
    }

    public void setID(int nID)
    {
        this.nID = nID;
    }
}
