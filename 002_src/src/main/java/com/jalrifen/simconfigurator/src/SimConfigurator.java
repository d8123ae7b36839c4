package com.jalrifen.simconfigurator.src;

/**
 * Starts the configurator window.
 */
public class SimConfigurator
{
	public static void main(String[] args)
	{
		new SimConfigFrame().setVisible(true);
	}
}
