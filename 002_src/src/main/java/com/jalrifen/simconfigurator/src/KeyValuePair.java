/*
 * Holds one key and its value; the key is fixed at construction, while setValue replaces the value
 * in place.
 */
package com.jalrifen.simconfigurator.src;

/**
 * One KEY=value line of a Section.
 */
public class KeyValuePair
{
	private String key;
	private String value;

	public KeyValuePair(String key, String value)
	{
		this.key = key;
		this.value = value;
	}

	public String getKey()
	{
		return key;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}
}
