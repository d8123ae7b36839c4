/*
 * Declares one method that returns an object's content as a key/value string.
 */
package com.jalrifen.simconfigurator.src;

public interface ISimConfigFileWriter
{
	String getKeyValueString();
}
