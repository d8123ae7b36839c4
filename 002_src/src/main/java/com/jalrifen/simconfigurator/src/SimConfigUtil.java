package com.jalrifen.simconfigurator.src;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;

public class SimConfigUtil 
{
	static final double SIM_VER	= 0.6;
	
	//These are notes for a special release.
	static final String SPECIAL_REL_NOTE	= "  (Beta6)";
	
	static final int HARDDISK	= 0;
	static final int TAPE		= 1;
	static final int CDROM		= 5;
	static final int PROCESSOR	= 3;	
	static final int HP_CHANGER	= 8;
	static final int UNKNOWN_DEV= 127;
	
	/**
	 * Node type codes returned by getType() and switched on by the tree renderer. They overlap the
	 * device codes above (TARGET and PROCESSOR are both 3), so the two sets must not be mixed.
	 */
	static final int SYSTEMINFO		= 0;
	static final int ADAPTER 		= 1;
	static final int CHANNEL 		= 2;
	static final int TARGET 		= 3;
	static final int ADD_TARGET		= 4;
	static final int PREF			= 5;
	static final int ENC			= 6;
	static final int FAN			= 7;
	static final int POWERSUPPLY	= 8;
	static final int TEMPSENSOR		= 9;

	static final int MAX_TARGET_PER_CHANNEL 	= 16;
	static final int MAX_DEVICE_PER_ENCLOSURE 	= 16;

	static final String OUTPUT_FILE  		= "ADAPTERINFO.CFG"; 
	/**
	 * Contains %d, so this is a format pattern rather than a literal file name. The same holds for
	 * POLL_FILE.
	 */
	static final String CONF_FILE  			= "SIMRAID%d.BIN"; 
											
	//Data file names
	static final String POLL_FILE	  	 = "POLLINFO%d.DAT";
	static final String ADP_FILE	  	 = "ADAPTER.DAT";
	static final String TARG_FILE	  	 = "TARGET.DAT"; 
	
	
	// maximum adapter count
	static final int MAX_ADAPTERS	= 8; 
	static final int MAX_TARGET 	= 16;

	//Index of a slot at which an adapter can be added.
	static final int ADAPTER_SLOT	  = 7;

	//ID for menu items
	static final int ID_ADD 		= 0;
	static final int ID_REMOVE 		= 1;
	static final int ID_SAVE		= 2;
	static final int ID_PREF		= 3;
	static final int ID_REARRADP	= 4;
	static final int ID_ADD_ENC 	= 5;

	static final String ID_TITLE	= "SimConfigurator";

	static final int TARGET_PRESENT 	= 0;
	static final int TARGET_PULLED_OUT 	= 1;
	static final int TARGET_INSERTED 	= 2; 

	//Poll file related constants
	static final int POLL_FILE_VERSION_MAJOR 	= 0;
	static final int POLL_FILE_VERSION_MINOR 	= 1;
	
	//max logical drives possible to create each for 40LD and 8LD firmware
	static final int MAX_LOG_DRV	    = 40;
	static final int MAX_LOG_DRV_8LD	= 8;
	
	//Enclosure types. 
	static final int SES 	= 0;
	static final int SMART	= 1;
	static final int SAFTE	= 2;
	static final int CR6 	= 3;
	
	//Processor types
	static final int PROC_CR6 		= 1;
	static final int PROC_SAFTE 	= 2;
	static final int PROC_SMART 	= 3;
	static final int PROC_MEGARAID 	= 4;
	static final int PROC_SES 		= 5;
	
	//Fan Operation Constants
	static final int FAN_OPERATIONAL 	= 0;
	static final int FAN_MALFUNCTIONING = 1;
	static final int FAN_NOTPRESENT 	= 2;
	
	//Power Operation Constants
	static final int PS_OPERATIONAL 	= 0;
	static final int PS_MALFUNCTIONING 	= 1;
	static final int PS_NOTPRESENT 		= 2;
	
	//Temperature Sensor Operation Constants
	static final int TS_NORMAL 		= 0;
	static final int TS_WARNING 	= 1;
	static final int TS_CRITICAL 	= 2;
	
	
	//Maximum enclosure devices per channel
	static final int MAX_ENC_DEVICES = 5;

	static final int MAX_ENC_SLOTS = 14;
	
	//Alert types
	static final int NO_TEMP_ALERT 		= 0;
	static final int UT_WARNING 		= 1;
	static final int UT_FAILURE 		= 2;
	static final int OT_WARNING 		= 3;
	static final int OT_FAILURE 		= 4;
	

	
	/**
	 * The tree renderer gives special icons only for CRITICAL, NON_CRITICAL and NOT_INSTALLED.
	 */
	static final int NORMAL				= 1;
	static final int CRITICAL			= 2;
	static final int NON_CRITICAL		= 3;
	static final int UNRECOVERABLE 		= 4;
	static final int NOT_INSTALLED 		= 5;
	static final int UNKNOWN 			= 6;
	static final int NOT_AVAILABLE		= 7;


	static final int HIGH_CRITICAL_THRESHOLD	= 50; 
	static final int LOW_CRITICAL_THRESHOLD		= 0;

	static final int MAX_TEXT_LIMIT		= 255;

	//Firmware specific enclosure devices
	static final int ZAPPA 		= 0;   //30 LD firmware
    static final int HENDRIX12 	= 1;   //12 PORT Sata
	static final int HENDRIX8 	= 2;   //8 PORT Sata	
	static final int OTHERS 	= 3;
	
	
	public static int intFromString(String str)
	{
		// Throws NumberFormatException on null, empty, space-padded or out-of-range text. The long
		// parser below behaves the same way.
		Integer intg = new Integer(str);
		return (intg.intValue());
	}	
	
	public static String stringFromInt(int i)
	{
		return Integer.toString(i);
	}	
	
	public static long longFromString(String str)
	{
		Long lg = new Long(str);
		return (lg.longValue());
	}		
	
	public static String stringFromLong(long l)
	{
		return Long.toString(l);
	}		
	
	public static double doubleFromString(String str)
	{
		// Unlike the integer parsers, this accepts surrounding whitespace. Null throws
		// NullPointerException.
		Double d = new Double(str);
		return (d.doubleValue());
	}
	
	
	public static String stringFromDouble(double d)
	{
		return Double.toString(d);
	}	  
	
	
	
	  
	  /**
	   * Rewrites the whole file with the section replaced or appended. The old content is fully
	   * read before FileOutputStream truncates the file; opening the stream first would lose it.
	   * Any failure is swallowed, including a null or blank fileName, and leaves the file
	   * unchanged. Bytes use the platform default charset.
	   */
	  public static void writeSection(String secName, String secDes, String fileName) {
		String str = null;
		  
		try {
			str = getModStringToWrite(secName,secDes,fileName); 
			FileOutputStream fos = new FileOutputStream(fileName);
			fos.write( str.getBytes() );
			fos.close();
			fos = null;
		}
		catch (Exception e) {}
	  }
	  
	  /**
	   * Builds new content for a file of "[name]" headers. secDes is inserted verbatim after the
	   * header, and the next kept line follows it directly, so secDes should end with "\n".
	   * Returns null only for a null or blank fileName.
	   */
	  private static String getModStringToWrite(String sectionName ,
			   String secDes , String fileName) {
		    
		    String line = null;
		    String firstToken = null;
		    String TAGSTART = "[";
		    String TAGEND = "]";
		    boolean sectionFound = false; 
		    BufferedReader br = null;
		    StringBuffer toWrite = new StringBuffer();
		    
		    try {
		    	
		    	if ( ( fileName == null ) || ( fileName.trim().equals("") ) ) {
		    		//if bad fileName is given, return null string
		    		return null;
		    	}
		    	// A missing or unreadable file yields just the new section.
		    	File file = new File(fileName);
		    	if ( !file.exists() || !file.canRead() ) {
		    		String secNam;
		    		secNam = TAGSTART + sectionName + TAGEND + "\n";
		    		toWrite.append( secNam );
		    		toWrite.append( secDes );
		    		return toWrite.toString();
		    	}
		    	
		    	//Ok lets start looking for section String
		    	br = new BufferedReader(new FileReader(fileName));
		    	
		    	while(true){
		    		line = br.readLine();
		    		if ( isEOF( line ) ) {
		    			//lets put a new section with info to write
		    			if ( sectionFound == false ) {
		    				String secNam;
				    		secNam = TAGSTART + sectionName + TAGEND + "\n";
				    		toWrite.append( secNam );
				    		toWrite.append( secDes );	
		    			}
		    			break;    //while(true)
		    		}
		 		    		
		    		// Every carried line is written back trimmed, so indentation is lost.
		    		line = line.trim();  //getting rid of white spaces in the front and end of the string
		    		
		    		int lineLength = line.length();
		    		String lineCon = line; //a working copy of the trimmed line
		    		
		    		// Strips the first and last characters on the assumption of "[name]", so
		    		// "[Adapter]" becomes "Adapter".
		    		line = (lineLength >= 2) ? line.substring(1, lineLength - 1) : null; 
		    		/**
		    		 *a line shorter than two characters cannot be a header
		    		 *and is left unmatched.
		    		 **/
		    		
		    		sectionName = sectionName.trim();
		    		// Matches ignore case and any spaces around sectionName.
		    		boolean sectionNameComparison = sectionName.equalsIgnoreCase(line);
		    		if ( sectionNameComparison == true) {
		    			//we have found the section name being searched
		    			sectionFound = true;
		    			String temp = String.valueOf(lineCon) + "\n";
		    			toWrite.append(temp);
		    			toWrite.append(secDes);
		    			
		    			//skip the old content of the section up to the next section tag
		    			line = br.readLine();
		    			lineCon = line;
		    			while( !isEOF(line) ) {
		    				// Only a '[' in the first column ends the old section. An empty
		    				// line is checked first, so charAt(0) is in range.
		    				if ( line.length() > 0 && line.charAt(0) == TAGSTART.charAt(0) ) {
		    					break;
		    				} else {
		    					line = br.readLine();
		    					lineCon = line;
		    				}
		    			}
		    			
		    		}
		    		
		    		//either way, we want to continue writing the old data along, just so 
		    		//long as it isn't null.  if it is null, we won't write lineCon.
		    		if (lineCon != null){
		    			toWrite.append(lineCon);
		    			String temp = "\n";
		    			toWrite.append(temp);
		    		}
	    		}
		    	
		    	
			    br.close();
			    br = null;
		    }
		    catch(FileNotFoundException exp ){
		    	// Reached if the file vanishes between the exists check and opening. toWrite is
		    	// still empty, so the result is just the new section.
		    	String secNam;
	    		secNam = TAGSTART + sectionName + TAGEND + "\n";
	    		toWrite.append( secNam );
	    		toWrite.append( secDes );
		    }
		    catch(StringIndexOutOfBoundsException e) {
		    	e.printStackTrace();
		    	
		    	
		    }
		    catch (Exception exp) {
		    	exp.printStackTrace();
		    }
		    finally {
		    	if (br != null) {
		    		try { br.close(); } catch (Exception e) {}
		    	}
		    }
		    
		    //returns the old as well as the newly writeable data
		    return toWrite.toString();
			  
		  }

	 /**
	  * Only null counts as end of input; a blank line is kept as an ordinary line.
	  */
	 private static boolean isEOF(String line) {
		 	
		 	//nothing to compare, treated as the end of the file
		 	return line == null;
		 }
	 
}
