package com.jalrifen.simconfigurator.src;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.StringTokenizer;

public class SimConfigPrivateProfile {
  
  
  // returns default value if fails to read the private profile file
  private Object SimConfigGetPrivateProfile(String sectionName, String keyName, Object defaultVal, String fileName,
                                            int type)
  { 
    String line = null;
    String firstToken = null;
    int sectionFound = 0;
    keyName = keyName.trim();
		
    try (BufferedReader br = new BufferedReader(new FileReader(fileName))) {
      while (true)
      {
        line = br.readLine();
        if(line == null)
        {
          // could not find the section or the key in that section
          // no point in continuing
          return defaultVal;	  
        }
	    if(sectionFound == 0)
	    {
		  line = line.trim();
		  StringBuffer strBuf = new StringBuffer();
		  sectionName = sectionName.trim();
		  
		  // remove the brackets as sectionName passed does not have them,
		  // then compare case insensitive
		  int lineLen = line.length();
		  if(lineLen < 2)
		  {
		    continue;
		  }
		  // This drops the first and last characters, so "[ADAPTER_0]" becomes "ADAPTER_0".
		  line = line.substring(1, lineLen-1); 
		  
		  if(sectionName.equalsIgnoreCase(line))
		  {
			// section found, scan its keys until the next section starts
		    sectionFound = 1;			 
			// Key scanning stops at the next line starting with '[', which begins another section.
			while(((line = br.readLine())!= null) && !line.startsWith("[") && line != null)
			{
	          StringTokenizer strToken = new StringTokenizer(line,"=");
		      firstToken = strToken.hasMoreTokens() ? strToken.nextToken() : "";
			  if(firstToken == null)
			  {
				// no more tokens
			    return defaultVal;
			  }
			  firstToken = firstToken.trim(); 
	        
	          if(keyName.equalsIgnoreCase(firstToken))
		      { 
			    firstToken = strToken.hasMoreTokens() ? line.substring(line.indexOf('=') + 1) : null;
			    if(firstToken == null)
			    {
				  // no data after the token
			      return defaultVal;
			    }
		      else
		      { 
			    // Integer values are trimmed before parsing, so a space after '=' is accepted.
			    if(type == 1)
			    return new Integer(firstToken.trim());
			    else if(type == 2)
			    return new Double(firstToken);
			    else if(type == 3)
			    return firstToken.trim(); 
                        
		      }
	        }    
          }
          // key not found in the section
		  return defaultVal;
	    }
	    else
        {
          continue; 
        }
	    }
      }
      
    }
    catch (Exception exp)
    {
      return defaultVal;
	}
  }  
  
  public int SimConfigGetPrivateProfileInt(String sectionName, String keyName,
                                           int defaultVal, String fileName)
  {
	Integer defVal = new Integer(defaultVal);
    Integer retVal = (Integer)SimConfigGetPrivateProfile(sectionName, keyName, defVal, fileName, 1);
    return retVal.intValue();
  }
  
 public double SimConfigGetPrivateProfileDouble(String sectionName, String keyName,
                                             double defaultVal, String fileName)
  {
	Double defVal = new Double(defaultVal);
    Double retVal = (Double)SimConfigGetPrivateProfile(sectionName, keyName, defVal, fileName, 2);
    return retVal.doubleValue();
  }
  
 public String SimConfigGetPrivateProfileString(String sectionName, String keyName,
                                                String defaultVal, String fileName)
  { 
    String retVal = (String)SimConfigGetPrivateProfile(sectionName, keyName, defaultVal, fileName, 3);
	return retVal;
  }
  
      
}
