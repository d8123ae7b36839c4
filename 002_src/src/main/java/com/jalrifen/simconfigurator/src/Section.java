/*
 * Holds one named section as an ordered list of key/value pairs. It looks up and updates keys
 * case-insensitively and renders the section back to bracketed text.
 */
package com.jalrifen.simconfigurator.src;

import java.util.LinkedList;

/***

One named section of a configuration file together with its key/value pairs.
***/




public class Section
{


	private String sectionName;
	private LinkedList keyValueList;
	String STARTTAGSTART ="[";
        String STARTTAGEND = "]";

	//--- Constructor ---
	public Section(String sectionName)
	{
		keyValueList = new LinkedList();
		// The name is stored trimmed, so " NET " and "NET" give the same section name. A null name
		// throws NullPointerException here.
		this.sectionName = sectionName.trim();
	}

	public void addKeyValue(KeyValuePair keyVal)
	{
		keyValueList.add(keyVal);
	}

	public int getNoOfKeyValPresent()
	{
		return(keyValueList.size());
	}

	public KeyValuePair getKeyValue(int index)
	{
		KeyValuePair keyVal;
		// An index outside 0 to size-1 makes LinkedList.get throw IndexOutOfBoundsException.
		keyVal = (KeyValuePair)keyValueList.get(index);
		return(keyVal);
	}

	public String getSectionDescription()
	{
		String description = new String();
		int size;
		KeyValuePair keValPair;
		String keVa;
		// The header comes first, followed by one key=value line per pair in insertion order. For
		// example, name NET with pair ip=1 gives "[NET]\nip=1\n".
		description = STARTTAGSTART+sectionName+STARTTAGEND+"\n";
		size = keyValueList.size();
		for(int i = 0; i < size; i++)
		{
			keValPair = (KeyValuePair)keyValueList.get(i);
			keVa = keValPair.getKey()+ "=" + keValPair.getValue();
			description = description + keVa + "\n";
		}
		return(description);
	}

	public String getSectionName()
	{
		return(sectionName);
	}

	/**
	 * Returns the value of the first pair whose key matches, ignoring case. Returns null when no
	 * key matches.
	 */
	public String searchKeyValue(String keyName)
	{
		int size = keyValueList.size();
		String keyNa;
		KeyValuePair keyVa;
		for(int i = 0; i < size; i++)
		{
			keyVa = (KeyValuePair)keyValueList.get(i);
			keyNa = keyVa.getKey();
			if(keyNa.equalsIgnoreCase(keyName))
			{
				return(keyVa.getValue());
			}
		}
		return(null);
	}

	/**
	 * Every pair whose key matches, ignoring case, is updated, not only the first. No pair is
	 * added when none match.
	 */
	public void setKeyValue(String keyName,String keyValue)
	{
		int size = keyValueList.size();
		KeyValuePair keyVa;
		String keyNa;
		for(int i = 0; i < size;i++)
		{
			keyVa = (KeyValuePair)keyValueList.get(i);
			keyNa = keyVa.getKey();
			if(keyNa.equalsIgnoreCase(keyName))
			{
				keyVa.setValue(keyValue);
				keyValueList.set(i,keyVa);
			}
		}
	}

}
