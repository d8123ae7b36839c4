/*
 * Reads the controller event log through the RAID object, filters it by five event-type flags, and
 * turns it into rows for a web page or an HTML file. getLogData is the core: it fills parallel
 * arrays from the driver and builds a list whose first element is the log-full flag and whose
 * later elements are per-event lists. doOperations sends Refresh, Clear and Save requests to
 * deleteLogData, saveLogData and saveAndDeleteLogData, which return 0 on success and -1 on
 * failure. saveLogData reuses getLogData with every flag set and writes the rows to a file in the
 * directory chosen by getLogFileDirectory.
 */
package pages;

import CommonClasses.CommonStrings;

import DalneFen.Adapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;

import unnamed.JavaRAID;

public class LogManager implements CommonStrings
{

	/**
	 * Size of each of the three buffer arrays handed to the driver in getLogData.
	 */
	private static int MAX_LOG_MSG_COUNT = 1200;
	
	
	/**
	 * Both arguments are ignored and the class keeps no instance state; every other member is
	 * static.
	 */
	public LogManager(Adapter adp, JavaRAID jRaid)
	{
	}
	
	/**
	 * Returns null if the driver call throws. Otherwise element 0 is a Boolean telling whether the
	 * log is full, and each later element is a list of time, icon path, color, message text and
	 * type string for one event that passes CanSendLog. With no matching events the list holds
	 * just the flag.
	 */
	public static ArrayList getLogData(JavaRAID jRaid, boolean iFlag, boolean eFlag, boolean wFlag, boolean cFlag, boolean dFlag)
	{
		ArrayList retArrList = new ArrayList();
		
		int logMsgCount = 0;
		
	 	StringBuffer[] timeArray = new StringBuffer[MAX_LOG_MSG_COUNT];
	 	StringBuffer[] typeArray = new StringBuffer[MAX_LOG_MSG_COUNT]; 
	 	StringBuffer[] msgArray = new StringBuffer[MAX_LOG_MSG_COUNT];	 	
	 	boolean[] isFull = new boolean[1];
	 	try
	 	{
	 		// The driver fills the arrays in place and returns how many slots are valid; isFull is
	 		// a one-element array so the call can hand back a boolean.
	 		logMsgCount = jRaid.getDalneFen().getLogData(timeArray,typeArray,msgArray,isFull);	
	 	}	 	
	 	catch(Exception e)
	 	{
	 		return null;	
	 	}
		
		Boolean logFileFull = new Boolean(isFull[0]);
		
		retArrList.add(logFileFull);
		
		for(int i=0; i<logMsgCount; i++)
		{
			ArrayList tempArrayList = new ArrayList();

			/* sending log only if it is of the checked type */ 				
			if(CanSendLog(typeArray[i].toString(),iFlag,eFlag,wFlag,cFlag,dFlag))
			{
				tempArrayList.add(timeArray[i].toString());
				// Inserts icon path then color between time and message, so the message lands at
				// index 3; for a type letter that addColorAndImageForType does not handle, nothing
				// is inserted and the later items shift down by two.
				addColorAndImageForType(tempArrayList,typeArray[i].toString());
				tempArrayList.add(msgArray[i].toString());
				tempArrayList.add(typeArray[i].toString());
				retArrList.add(tempArrayList);
			}
		}
		
		return retArrList;
	}

	/**
	 * Filters on the first character of the type string. Example: with only iFlag true, an info
	 * type passes and an error type is rejected; with all five flags false, both pass. A type
	 * letter outside i, e, w, c and d passes only in the all-or-none case.
	 */
	private static boolean CanSendLog(String logType, boolean iFlag, boolean eFlag, boolean wFlag, boolean cFlag, boolean dFlag)
	{
		/* If all the flags are set or none of the flags are set then send all the logs*/
		if( (iFlag == true && eFlag == true && wFlag == true && cFlag == true && dFlag == true)
				||
			(iFlag == false && eFlag == false && wFlag == false && cFlag == false && dFlag == false))
		{
			return true;
		}
		
		else
		{
			/* Check only the flag of the particular type */				
			switch(logType.charAt(0))
			{
				/* Info */
				case 'i' : if(iFlag == true)
							return true;							
						  break;
						  
				/* Error */
				case 'e' : if(eFlag == true)
							return true;
						break;
						
				/*Warning */
				case 'w' : if(wFlag == true)
							return true;
						break;
						
				/* Connect*/		
				case 'c' : if(cFlag == true)
							return true;
						break;
						
				/* Disconnect */		
				case 'd' : if(dFlag == true)
							return true;
						break;																	
				
			}			
		}
		return false;
	}

	/**
	 * Example: submitStr "clear" with params ["TRUE"] saves then deletes, while ["no"] parses to
	 * false and only deletes. Clear with a null or empty params list, an unknown action or a null
	 * submitStr all fall through to -1, while Refresh does nothing and returns 0.
	 */
	public static int doOperations(JavaRAID jRaid, ArrayList params, String submitStr)
	{
		if(submitStr != null)
		{
			if(submitStr.equalsIgnoreCase("Refresh"))
			{
				return 0;
			}
			
			else if(submitStr.equalsIgnoreCase("Clear") && params != null)
			{
				if(params.size() > 0)
				{
					boolean saveOption = (Boolean.valueOf((String)params.get(0))).booleanValue();

					if(saveOption == true)
						return saveAndDeleteLogData(jRaid);
					else
						return deleteLogData(jRaid);						
				}
			}
						
			else if(submitStr.equalsIgnoreCase("Save"))
			{
				return saveLogData(jRaid);			
			}
		}
	
		return -1;								

	}
	
	private static int saveAndDeleteLogData(JavaRAID jRaid)
	{
		try
		{
			// Deletion happens only after the save reports success, so a failed save leaves the
			// log intact.
			if(saveLogData(jRaid) == -1)
				return -1;
			else
				return deleteLogData(jRaid);
		}

		catch(Exception e)
		{
			return -1;
		}				
	}	
	
	public static int deleteLogData(JavaRAID jRaid)
	{
		try
		{		
			jRaid.getDalneFen().deleteLogData();
			return 0;
	
		}
		catch(Exception e)
		{
			return -1;
		}
	}
	
	private static int saveLogData(JavaRAID jRaid)
	{
		// All flags true means every event type is included in the saved file.
		ArrayList logArrList = getLogData(jRaid, true, true, true, true, true);
		if(logArrList == null)
			return -1;
		String confDir = System.getProperty("SVR_HOME");	
		
		try
		{
			Properties prop = new Properties();
			File confFile = new File(confDir,"svr.properties");							
			FileInputStream fIn = new FileInputStream(confFile);
			try
			{
				prop.load(fIn);
			}
			finally
			{
				fIn.close();
			}
			String logDir = getLogFileDirectory();
			// getLogFileDirectory replaces only a null or zero-length setting, so a
			// whitespace-only LOGFILE_DIRECTORY reaches here and is swapped for SVR_HOME.
			if(logDir == null || logDir.trim().length() == 0)
			{
				logDir = confDir;		
			}
			
			
			Date now = new Date();
			// The locale's default date-time text may contain colons, commas and spaces; each
			// becomes a hyphen, so the file name is the trimmed server name, a hyphen, the
			// hyphenated timestamp and ".log".
			String dateTimeStringtemp = (DateFormat.getDateTimeInstance().format(now));
			
			dateTimeStringtemp = dateTimeStringtemp.replace(':','-');			
			dateTimeStringtemp = dateTimeStringtemp.replace(',','-');
			String dateTimeString = dateTimeStringtemp.replace(' ','-');
			
			String curServerName = (jRaid.getServerSelect().getCurrentServerName()).trim();
			String logFileName = (new StringBuffer(String.valueOf(curServerName)).append("-").append(dateTimeString).append(".log")).toString();
			
			File logFile = new File(logDir, logFileName); 
			FileWriter fOut = new FileWriter(logFile);
			try
			{
			
			if(logArrList == null || logArrList.size() == 0)
			{
				fOut.write("<font color = red size =5>No Log Data found </font>"); 	
			}
			else
			{			
				fOut.write("<html><head>");
				fOut.write("<TITLE> Log Data </TITLE>"); 	  		
				fOut.write("</head>");
	 			fOut.write("<body>");
				fOut.write("<table border=0 width='100%'>");
				fOut.write("<tr>" );
				fOut.write("<td align='center'>");
				fOut.write("<font color='blue' size=2><b>");
								
				fOut.write("</b></font>");
				fOut.write("</td>");
				fOut.write("</tr>");
				fOut.write("</table>");
				
				fOut.write("<table border='1' cellpadding='0' cellspacing='1' width='100%'>");
				fOut.write("<tr>");
				fOut.write("<td align=center bgColor=#28628E colspan=2>"); 	  	
				fOut.write("<font color='#FFFFFF' size=4>");
				fOut.write("<b><i>Log Data</i></b>");
				fOut.write("</font>");
				fOut.write("</td>");
				fOut.write("</tr>");
				fOut.write("<tr>");
				fOut.write("<td align=center >");
				fOut.write("<font size=4 color='#28628E'>");
				fOut.write("<b>Time</b>"); 	  		
				fOut.write("</font>");
				fOut.write("</td>");
				fOut.write("<td align=center >");
				fOut.write("<font size=4 color='#28628E'>");
				fOut.write("<b>Event</b>"); 	  		
				fOut.write("</font>");
				fOut.write("</td>");
				fOut.write("</tr>");		
				
				// index 0 holds the "log full" flag, so it is skipped
				for(int i=logArrList.size()-1;i>0;i--)
				{
					// Rows are written from the last list element back to the first event, so the
					// file lists events in reverse of the driver's order; each row uses index 0
					// for the time, index 2 as the font color and index 3 as the message.
					ArrayList particularLog = (ArrayList)logArrList.get(i);
					fOut.write("<tr>");
		            	fOut.write("<td align=center >");
		            	fOut.write("<font size=2 color='black'>");
		            	fOut.write((new StringBuffer("<b>").append(particularLog.get(0)).append("</b>")).toString()); 	  		
		            	fOut.write("</font>");
		        		fOut.write("</td>");
		            	fOut.write("<td>");                	                    
					fOut.write((new StringBuffer("<font size=2 color=").append(particularLog.get(2)).append(">")).toString());
		            	fOut.write("".concat(String.valueOf(String.valueOf(particularLog.get(3)))));                                
		            	fOut.write("</font>");
	           		fOut.write("</td>");
					fOut.write("</tr>");		
				}
				fOut.write("</table>");
			}	
			fOut.write("</body>");
			fOut.write("</html>");
			}
			finally
			{
				// The writer is closed on every path. Any exception above still returns -1.
				fOut.close();
			}
			// Reached only when every write and the close succeeded.
			return 0;
			
		}
		
		catch(Exception e)
		{
			return -1;
		}
	}
	
	/**
	 * Appends two items, an icon path and then a color name, chosen by the first letter of
	 * typeStr; any other letter appends nothing, and an empty typeStr makes charAt throw.
	 */
	public static void addColorAndImageForType(ArrayList tempList, String typeStr)
	{
		switch(typeStr.charAt(0))
		{
			case 'd':
				tempList.add("images/magenta-ball.gif");
				tempList.add("magenta");				
				break;
				
			case 'e':
				tempList.add("images/red-ball.gif");
				tempList.add("red");
				break;
						
			case 'w':
				tempList.add("images/yellow-ball.gif");
				tempList.add("green");				
				break;
				
			case 'i':
				tempList.add("images/cyan-ball.gif");
				tempList.add("green");
				break;
				
			case 'c':
				tempList.add("images/blue-ball.gif");
				tempList.add("blue");
				break;
		}			
	}
	
	/**
	 * Builds the checkbox state for the filter form with the same all-or-none rule as CanSendLog:
	 * when all five flags or none are set, every key gets "checked"; otherwise each key gets
	 * "checked" or a single space from its own flag.
	 */
	public static Hashtable checkBoxList(boolean iFlag, boolean eFlag, boolean wFlag, boolean cFlag, boolean dFlag)
	{
		Hashtable hash = new Hashtable();
		
		if( (iFlag == true && eFlag == true && wFlag == true && cFlag == true && dFlag == true)
				||
			(iFlag == false && eFlag == false && wFlag == false && cFlag == false && dFlag == false))
		{
			hash.put("INFO_FLAG","checked");
			hash.put("ERROR_FLAG","checked");
			hash.put("WARN_FLAG","checked");
			hash.put("CONNECT_FLAG","checked");
			hash.put("DISCONNECT_FLAG","checked");			
		}
		else
		{
			if(iFlag == true)
				hash.put("INFO_FLAG","checked");
			else
				hash.put("INFO_FLAG"," ");
			
			if(eFlag == true)
				hash.put("ERROR_FLAG","checked");
			else
				hash.put("ERROR_FLAG"," ");
						
			if(wFlag == true)
				hash.put("WARN_FLAG","checked");
			else
				hash.put("WARN_FLAG"," ");
						
			if(cFlag == true)
				hash.put("CONNECT_FLAG","checked");
			else
				hash.put("CONNECT_FLAG"," ");
						
			if(dFlag == true)
				hash.put("DISCONNECT_FLAG","checked");
			else
				hash.put("DISCONNECT_FLAG"," ");						
		}
		return hash;		
	}
	
	/**
	 * Reads LOGFILE_DIRECTORY from svr.properties in the SVR_HOME directory. When that key is
	 * missing or empty, or reading the file throws, the fallback is SVR_HOME itself, except that
	 * an SVR_HOME of "." is replaced by the user.dir working directory.
	 */
	public static String getLogFileDirectory()
	{
		Properties prop = new Properties();
		String logDir;
		String confDir = System.getProperty("SVR_HOME");

		try
		{
			File confFile = new File(confDir,"svr.properties");
			FileInputStream fIn = new FileInputStream(confFile);
			try
			{
				prop.load(fIn);
			}
			finally
			{
				// The stream is closed even if load throws; that exception then reaches the catch
				// below and selects the fallback directory.
				fIn.close();
			}
			logDir = prop.getProperty("LOGFILE_DIRECTORY");

  			if(logDir == null || logDir.length() == 0)
  			{
  				if(confDir.compareTo(".") == 0)
  					logDir = System.getProperty("user.dir");
  				else
  					logDir = confDir;
		
  			}
  		}
		catch(Exception e)
		{
			if(confDir.compareTo(".") == 0)
				logDir = System.getProperty("user.dir");
			else
				logDir = confDir;		  
		}
		
		return logDir;
	}

}
