/*
 * Draws each node of the configuration tree as a label whose icon, text, tooltip and colour come
 * from the node's SimConfigBase user object. A static block loads a shared font and the icon
 * images once for all instances. The JTree calls getTreeCellRendererComponent for a cell, which
 * reconfigures this single label and records whether the cell is selected. paint then reads that
 * flag to fill the background before the label draws its icon and text.
 */
package com.jalrifen.simconfigurator.src;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

public class SimConfigTreeCellRenderer 
	extends JLabel
	implements TreeCellRenderer
{
	protected static Font defaultFont; 
	
	protected static ImageIcon collapsedIcon;
	protected static ImageIcon expandedIcon;
	protected static ImageIcon systemInfoIcon;
	protected static ImageIcon adapterIcon;
	protected static ImageIcon channelIcon;
	protected static ImageIcon targetIcon;
	protected static ImageIcon failedTargetIcon; 
	protected static ImageIcon enclosureIcon;
	protected static ImageIcon fanIcon;
	protected static ImageIcon fanMalIcon;
	protected static ImageIcon fanNotPresentIcon;
	protected static ImageIcon powerSupplyIcon;
	protected static ImageIcon powerMalIcon;
	protected static ImageIcon powerNotPresentIcon;
	protected static ImageIcon tempNormalIcon;
	protected static ImageIcon tempWarningIcon;
	protected static ImageIcon tempCriticalIcon;
	
	
	protected static final Color SelectedBackgroundColor =
		Color.black;

	/**
	 * Any exception in the second try stops the remaining assignments, so every icon after the
	 * failing image stays null and its nodes show no icon. A failed font leaves defaultFont null
	 * without a message.
	 */
	static
	{
		try
		{
			defaultFont =
				new Font("SansSerif", Font.PLAIN, 12);
		}
		catch (Exception e)
		{
		}
		try 
		{
			
			// Images are looked up relative to SimConfigFrame's package, so the images folder must
			// sit beside that class on the classpath.
			systemInfoIcon = 
				new ImageIcon(SimConfigFrame.class.getResource("images/sysinfo.jpg"));
			
			adapterIcon = 
				new ImageIcon(SimConfigFrame.class.getResource("images/adapter.jpg"));
			
			channelIcon =  
				new ImageIcon(SimConfigFrame.class.getResource("images/channel.jpg"));
			
			targetIcon = 
				new ImageIcon(SimConfigFrame.class.getResource("images/target.jpg"));
			
			failedTargetIcon =
				new ImageIcon(SimConfigFrame.class.getResource("images/failedtarget.jpg"));
			
			enclosureIcon =	
				new ImageIcon(SimConfigFrame.class.getResource("images/enclosure.jpg"));
			
			fanIcon	=
				new ImageIcon(SimConfigFrame.class.getResource("images/fan.jpg"));
			
			fanMalIcon = 
				new ImageIcon(SimConfigFrame.class.getResource("images/fanMal.jpg"));
			
			fanNotPresentIcon = 
				new ImageIcon(SimConfigFrame.class.getResource("images/fanNotPresent.jpg"));
			
			powerSupplyIcon =
				new ImageIcon(SimConfigFrame.class.getResource("images/power.jpg"));
			
			powerMalIcon =
				new ImageIcon(SimConfigFrame.class.getResource("images/powerMal.jpg"));
			
			powerNotPresentIcon =
				new ImageIcon(SimConfigFrame.class.getResource("images/powernotpresent.jpg"));
			
			tempNormalIcon =
				new ImageIcon(SimConfigFrame.class.getResource("images/tempnormal.jpg"));
			
			tempWarningIcon =
				new ImageIcon(SimConfigFrame.class.getResource("images/tempwarning.jpg"));
			
			tempCriticalIcon =
				new ImageIcon(SimConfigFrame.class.getResource("images/tempcritical.jpg"));
		}
		catch (Exception e)
		{ 
			System.out.println("Couldn't load images: "+e);
		}
	}

	/**
	 * Set at the end of each getTreeCellRendererComponent call and read by paint to choose the
	 * background.
	 */
	protected boolean selected;

	public SimConfigTreeCellRenderer()
	{
		super();
	}

	/**
	 * This is a TreeCellRenderer interface method. It is responsible for rendering
	 * a tree node.
	 * 
	 * Sets the node text, a node specific icon, the foreground color and the font.
	 */
	public Component getTreeCellRendererComponent(
		JTree tree,
		Object value,
		boolean selected,
		boolean expanded,
		boolean leaf,
		int row,
		boolean hasFocus)
	{
		String stringValue = tree.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
		
		DefaultMutableTreeNode node =
			(DefaultMutableTreeNode)value;
		
		if (value != null)
		{
			// The user object must be a SimConfigBase, and its getType value picks the icon below.
			SimConfigBase dataObject = 
				(SimConfigBase)node.getUserObject();
			
			// Node types with no case below (ADD_TARGET, PREF) fall to the default and show no
			// icon, so nothing is left over from the previously rendered cell on this shared label.
			int nType = dataObject.getType();
			
			/*
			 ************************************
			 * adding node specific icon support
			 ************************************
			 */
			switch (nType) 
			{

				case SimConfigUtil.ADAPTER:
					setIcon(adapterIcon);
					break;
					 
				case SimConfigUtil.CHANNEL:
					setIcon(channelIcon);
					break;	
					
				case SimConfigUtil.TARGET:
					
					// State 1, the value of TARGET_PULLED_OUT in SimConfigUtil, shows the failed
					// icon; every other state shows the plain target icon.
					SimConfigTarget targetNode = (SimConfigTarget)dataObject.getNodeInfo();
					if(targetNode.getState() == 1)
					{
						setIcon(failedTargetIcon);
					}
					else
					{
						setIcon(targetIcon);
					}
					break;
					
				case SimConfigUtil.ENC:
					
					setIcon(enclosureIcon);
					break;
					
				case SimConfigUtil.FAN:
					
					SimConfigEnclosureDevices fanNode = (SimConfigEnclosureDevices)dataObject.getNodeInfo();
					// Only CRITICAL and NOT_INSTALLED get their own icons; NORMAL, NON_CRITICAL
					// and any other status show the plain fan icon. The power supply case below
					// uses the same mapping.
					switch(fanNode.getStatus())
					{
						case SimConfigUtil.CRITICAL:
							setIcon(fanMalIcon);
							break;
							
						case SimConfigUtil.NOT_INSTALLED:
							setIcon(fanNotPresentIcon);
							break;
								
						default: 
							setIcon(fanIcon);
							break;
					}
					
					break;	
					
				case SimConfigUtil.POWERSUPPLY:
					
					SimConfigEnclosureDevices powNode = (SimConfigEnclosureDevices)dataObject.getNodeInfo();
					switch(powNode.getStatus())
					{
						case SimConfigUtil.CRITICAL:
							setIcon(powerMalIcon);
							break;
							
						case SimConfigUtil.NOT_INSTALLED:
							setIcon(powerNotPresentIcon);
							break;
								
						default:
							setIcon(powerSupplyIcon);
							break;
					}
					break;	
					
				case SimConfigUtil.TEMPSENSOR:
					
					SimConfigEnclosureDevices tsNode = (SimConfigEnclosureDevices)dataObject.getNodeInfo();
					// Here NON_CRITICAL gets the warning icon, while NOT_INSTALLED falls to the
					// default and shows the normal temperature icon.
					switch(tsNode.getStatus())
					{
						case SimConfigUtil.CRITICAL:
							setIcon(tempCriticalIcon);
							break;
							
						case SimConfigUtil.NON_CRITICAL:
							setIcon(tempWarningIcon);
							break;
								
						default: 
							setIcon(tempNormalIcon);
							break;
					}
					break;	
					
				case SimConfigUtil.SYSTEMINFO: 
					setIcon(systemInfoIcon);
					break;

				default:
					setIcon(null);
					break;					
					
			}
					
			
		}


		setText(stringValue);
		
		setToolTipText(stringValue);

		// Update the color
		SimConfigBase data =
			(SimConfigBase)((DefaultMutableTreeNode)value).getUserObject();
		
		// White text is meant for the black background that paint() fills for selected rows. A
		// focused but unselected row keeps its node colour on the tree's own background.
		if (!selected)
		{
			setForeground(data.getColor());
			
			
		}
		else
		{
			setForeground(Color.white);
		}

		// Update the font
		setFont(defaultFont);
		
		// Stored for paint, which runs after this call returns.
		this.selected = selected;

		return this;
	}

	public void paint(Graphics g)
	{
		Icon currentI = getIcon();
	
		Color bColor;

		// A selected row gets the black fill; otherwise the fill uses the parent's background when
		// there is a parent, else the label's own.
		if (selected)
			bColor = SelectedBackgroundColor;
		else if (getParent() != null)
			bColor = getParent().getBackground();
		
		else
			bColor = getBackground();
		
		g.setColor(bColor);

		if (currentI != null && getText() != null)
		{
			// The fill starts past the icon and the text gap, so the icon keeps the tree's
			// background. With a 16-pixel icon, a gap of 4, width 100 and height 18, offset is 20
			// and fillRect(20, 0, 79, 17) is drawn, leaving the last column and row unfilled.
			int offset =
				(currentI.getIconWidth() + getIconTextGap());
			
			g.fillRect(offset, 0, getWidth() - 1 - offset, getHeight() - 1);
			
		}
		else
			g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);

		// The label draws its icon and text last, on top of the fill; filling afterwards would
		// hide the text.
		super.paint(g);
	}
}
