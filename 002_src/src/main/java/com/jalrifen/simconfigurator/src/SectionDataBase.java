/*
 * Loads an INI-style file into an ordered list of Section objects, lets callers query and edit the
 * list, and writes the whole list back over the same file. Loading takes two passes: the section
 * names are collected first, then the file is re-read once per name to gather that section's
 * key=value lines. Name lookups everywhere are case-insensitive and return the first match.
 * commitDatabase is the save path: when a section name appears twice, the last list entry replaces
 * the first before writing.
 */
package com.jalrifen.simconfigurator.src;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.Vector;

/***

The list of sections read from and written back to a configuration file.
***/




public class SectionDataBase
{


	String STARTTAGSTART ="[";
        String STARTTAGEND = "]";
	/**
	 * Ordered Section objects. It can briefly hold two sections with the same name, which
	 * commitDatabase resolves.
	 */
	LinkedList listOfSection;
	/**
	 * Stays null when the no-argument constructor is used.
	 */
	String fileName;

	//--- Constructor ---
	public SectionDataBase(String fileName)
	{
		listOfSection = new LinkedList();
		this.fileName = fileName;
		// The file is parsed immediately, so the list reflects the file's contents when
		// construction returns.
		populateDatabase(fileName);
	}
	public SectionDataBase()
	{
		listOfSection = new LinkedList();
	}
	
	public void addSection(Section section)
	{
		listOfSection.add(section);
	}

	public Section getSection(int index)
	{
		Section sec;
		sec = (Section)listOfSection.get(index);
		return(sec);
	}

	public Section getSection(String sectionName)
	{
		Section sec;
		int size;
		String secName;
		size = listOfSection.size();
		for(int i =0; i < size; i++)
		{
			sec = (Section)listOfSection.get(i);
			secName = sec.getSectionName();
			if(secName.equalsIgnoreCase(sectionName))
			{
				return(sec);
			}
		}
		return(null);
	}

	/**
	 * An index at or past the end is ignored silently. A negative index reaches set and throws.
	 */
	public void setSection(int index, Section section)
	{
		int size = listOfSection.size();
		if(index < size)
		{
			listOfSection.set(index,section);
		}
	}

	/**
	 * Returns the position of the first case-insensitive match, or -1 when no section has that
	 * name.
	 */
	public int getSectionIndex(String sectionName)
	{
		int size;
		Section sec;
		String secName;
		size = listOfSection.size();
		for(int i =0; i < size; i++)
		{
			sec = (Section)listOfSection.get(i);
			secName = sec.getSectionName();
			if(secName.equalsIgnoreCase(sectionName))
			{
				return(i);
			}
		}
		return(-1);
	}

	public int getDatabaseSize()
	{
		return(listOfSection.size());
	}

	/**
	 * Concatenates each section's text in list order; this is exactly what commitToFile writes.
	 */
	public String getSectionDataBaseDescription()
	{
		String dataBasedes;
		String secDes;
		Section sec;
		int size;
		dataBasedes = new String();
		size = listOfSection.size();
		for(int i = 0; i < size; i++)
		{
			sec = (Section)listOfSection.get(i);
			secDes = sec.getSectionDescription();
			dataBasedes = dataBasedes + secDes;
		}
		return(dataBasedes);
	}

	/**
	 * Only the first section with a matching name is searched. Null means either that section or
	 * that key is absent.
	 */
	public String getKeyValue(String sectionName, String keyName)
	{
		int databaseSize;
		Section sec;
		String secName;
		databaseSize = listOfSection.size();
		for(int i = 0; i < databaseSize; i++)
		{
			sec = (Section)listOfSection.get(i);
			secName = sec.getSectionName();
			if(secName.equalsIgnoreCase(sectionName))
			{
				return(sec.searchKeyValue(keyName));
			}
		}
		return(null);
	}

	/**
	 * Compares each entry with every later entry and returns the earlier string of the first
	 * duplicate pair found. For example, ["A","b","a"] returns "A". "NOTFOUND" is returned when
	 * every entry is distinct.
	 */
	private String search(Vector stringList)
	{
		int size;
		String searchKey = null;
		String valKey;
		size = stringList.size();
		for(int i = 0; i < size; i++)
		{
			searchKey = (String)stringList.get(i);
			for(int j=i+1;j<size;j++)
			{
				valKey = (String)stringList.get(j);
				if(valKey.equalsIgnoreCase(searchKey))
				{
					return(searchKey);
				}
			}
		}
		return("NOTFOUND");
	}

	/**
	 * Names are collected in list order, so search reports the earliest section that has a later
	 * duplicate.
	 */
	private String checkDupliData()
	{
		int size;
		String dupliKey;
		Section sec;
		Vector v;
		size = listOfSection.size();
		v = new Vector();
		for(int i = 0; i < size; i++)
		{
			sec = (Section)listOfSection.get(i);
			v.add(sec.getSectionName());
		}
		dupliKey = search(v);
		return(dupliKey);
	}

	/**
	 * Exceptions from checking or writing are printed and not rethrown, so callers get no failure
	 * signal.
	 */
	public void commitDatabase()
	{
		String dupli=null;
		try
		{
			dupli = checkDupliData();
			if(dupli.equalsIgnoreCase("NOTFOUND"))
			{
				commitToFile();
			}else
			{
				updateRecord(dupli);
			}
		}catch(Exception exp)
		{
			exp.printStackTrace();
		}
	}

	private boolean isEOF(String line)
	{
		// Only null (end of stream) counts as the end; a blank line is read like any other.
		return(line == null);
	}

	/**
	 * If the file repeats a section name, every copy gets the pairs under the first matching
	 * header, because each per-name scan stops at the first match. Always returns 0.
	 */
	public int populateDatabase(String fileName)
	{
		String secName;
		Section sec;
		Vector secNameList;
		Vector keyValList;
		int secNameListSize;
		int keyValListSize;
		KeyValuePair keyVal;
		secNameList = getSectionNameListFromFile();
		secNameListSize = secNameList.size();
		for(int i = 0; i < secNameListSize; i++)
		{
			secName = (String)secNameList.get(i);
			
			sec = new Section(secName);
			keyValList = getKeyValueListFromFile(secName);
			keyValListSize = keyValList.size();
			for(int j=0;j < keyValListSize;j++)
			{
				keyVal = (KeyValuePair)keyValList.get(j);
				sec.addKeyValue(keyVal);
			}
			addSection(sec);
		}
		return(0);
	}

	/**
	 * A missing file is created empty and yields an empty list. An unreadable file, or a null or
	 * blank file name, also yields an empty list.
	 */
	public Vector getSectionNameListFromFile()
	{
		Vector v = new Vector();
		int length;
		String line = null;
		String sectionName;
		String nextSecName = null;
		FileOutputStream fos = null;
		try
		{
			if((fileName == null)||(fileName.trim().equals("")))
			{
				return(v);
			}

			File file = new File(fileName);
			if(!file.exists())
			{
				fos = new FileOutputStream(fileName);
				fos = null;
				return(v);
			}

			if(!file.canRead())
			{
				return(v);
			}

			BufferedReader br;
			br = new BufferedReader(new FileReader(fileName));
			while(true)
			{
				line = br.readLine();
				if(isEOF(line))
				{
					return(v);
				}else
				{
					if(line.startsWith(STARTTAGSTART))
					{
						length = line.length();
						// The first and last characters are stripped, so "[NET]" gives "NET". A
						// lone "[" makes substring throw; the catch prints it and the method
						// returns the names collected so far.
						sectionName = line.substring(1,(length-1));
						v.add(sectionName);
					}
				}
			}
		}catch(Exception exp)
		{
			exp.printStackTrace();
		}
		return(v);
	}

	/**
	 * Any line of two or more characters is compared after dropping its first and last characters,
	 * so the header match does not check the brackets themselves.
	 */
	private Vector getKeyValueListFromFile(String sectionName)
	{
		Vector v = new Vector();
		int length;
		String line = null;
		String secName;
		KeyValuePair keyVal;
		try
		{
			if((fileName == null)||(fileName.trim().equals("")))
			{
				return(v);
			}
				

			File file = new File(fileName);

			BufferedReader br;
			br = new BufferedReader(new FileReader(fileName));
			while(true)
			{
				line = br.readLine();
				if(isEOF(line))
				{
					return(v);
				}else
				{
					length = line.length();
					// Lines shorter than two characters become "" so that substring cannot throw
					// on them.
					secName = (length < 2) ? "" : line.substring(1,(length-1));
					if(secName.equalsIgnoreCase(sectionName))
					{
						line = br.readLine();
						if(isEOF(line))
						{
							return(v);
						}
						// Pairs are read until a blank line, a line starting with "[", or the end
						// of the stream.
						while(true)
						{
							if(line.length() == 0 || line.charAt(0) == STARTTAGSTART.charAt(0))
							{
								return(v);
							}
							// StringTokenizer skips empty tokens and reads only two, so "a=b=c"
							// gives key a and value b. A line without a value makes nextToken
							// throw; the catch then returns the pairs read so far.
							StringTokenizer strToken = new StringTokenizer(line,"=");
							String key = strToken.nextToken();
							String value = strToken.nextToken();
							keyVal = new KeyValuePair(key,value);
							v.add(keyVal);
							line = br.readLine();
							if(isEOF(line))
							{
								return(v);
							}
						}
					}
				}
			}
		}catch(Exception exp)
		{
			exp.printStackTrace();
		}
		return(v);
	}

	public Vector getSectionNameList()
	{
		Vector sectionNameList = new Vector();
		String secName;
		Section sec;
		int size;
		size = listOfSection.size();
		for(int i = 0; i < size; i++)
		{
			sec = (Section)listOfSection.get(i);
			secName = sec.getSectionName();
			sectionNameList.add(secName);
		}
		return(sectionNameList);
	}

	/**
	 * FileOutputStream truncates the file, so the file's whole contents are replaced by the
	 * current list. Text is encoded with the platform default charset.
	 */
	public void commitToFile() throws Exception
	{
		FileOutputStream fos;
		String str;
		fos = new FileOutputStream(fileName);
		str = getSectionDataBaseDescription();
		fos.write(str.getBytes());
		fos = null;
		return;
	}

	/**
	 * Takes the last list element and puts it in the slot of the first section named secName. For
	 * example, after addSection appends A2 to [A,B,A2], the list becomes [A2,B], so the newest
	 * copy replaces the old one in place.
	 */
	public void updateRecord(String secName)
	throws Exception
	{
		Section s;
		int secIndex;
		secIndex = getSectionIndex(secName);
		s = (Section)listOfSection.removeLast();
		listOfSection.set(secIndex,s);
		commitToFile();
		return;
	}

	/**
	 * Removes the first section with that name, then rewrites the file. An unknown name gives
	 * index -1, and the remove call throws IndexOutOfBoundsException to the caller.
	 */
	public void removeRecord(String secName)
	throws Exception
	{
		Section s;
		int secIndex;
		secIndex = getSectionIndex(secName);
		s = (Section)listOfSection.remove(secIndex);
		commitToFile();
		return;
	}
}
