/*
 * Declares an object that renders itself as key/value text and can write and read.
 */
package com.jalrifen.simconfigurator.src;

public interface ISimConfigFileHandler 
{
	String getKeyValueString();
	void write();
	void read();
}
