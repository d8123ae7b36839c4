package pages;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/***************************************************************************

 This interface mentions all the methods as carried out in the controller

 ***************************************************************************/

public interface OperationsInterface
{
	/**
	 * this method returns the vector
	 * allowed list and parameters
	 *
	 * @return Vector
	 * @param voidOptions - Operations option
	 * @param nodeId  - Node Type
	 * @param actionString - String of action
	 * 
   */
   
   Vector getAllowedOpList (int voidOptions, int nodeId, String actionString);

	/**
	 * returns the next page
	 *
	 * @return String
	 * @param menuAction - Menu action
	 * @param actionType  - Type of Action
	 * @param voidType - Void type
	 * @param actionString - String of action
	 * @param arrList - Array List
	 * 
   */
	String getNextPage(int menuAction, int actionType, byte voidType, String actionString, ArrayList arrList);
	
	/**
	  * it helps in launching the operations
	  *
	  * @return int
	  * @param paramTypeFlag - Type of Flag to pass
	  * @param nodeType  - Node Type
	  * @param selectedType - Selection Type
	  * @param params - Parameters
	  * @param headerArrayName - Name of Header Array
	  * 
   */
   int fireOperations(int paramTypeFlag, int nodeType, byte selectedType, ArrayList params, String headerArrayName);
	
	/**
	  * this method fetches the properties hash
	  * specific to that particular UI element
	  *
	  * @return Hashtable
	  * @param deviceId  	   - Device ID
	  * 
   */
	
	Hashtable getPropertyHash(int deviceId);		
	
	/**
	  * gets the menu items list
	  * 
	  * @return ArrayList
	  * @param nodeType  	   - Node Type
	  * @param selectedType  	   - Selection Type
	  * @param strArr  	   - String
	  * 
   */   
	
	ArrayList getMenuList(int nodeType, int selectedType, String strArr);
	
	/**
	  * gets the menu items list
	  * 
	  * @return ArrayList
	  * @param nodeType  	   - Node Type
	  * @param selectedType  	   - Selection Type
	  * @param strArr  	   - String
	  * @param isMenu  	   - Boolean for Menu
	  * 
   */   
	ArrayList getMenuList(int nodeType, int selectedType, String strArr, boolean isMenu);
	
	/**
	  * returns the migration hash
	  *
	  * @return Hashtable
	  * @param nodeType  	   - Node Type
	  * 
   */
   
	Hashtable getMigrationHash(int nodeType);
	
	/**
	  * it helps in getting the config information
	  *
	  * @return Properties
	  * 
   */
   
	Properties getConfigHash();
	
	/**
	  * it helps in firmware download
	  *
	  * @return FirmwareDownload
	  * 
   */
   
   FirmwareDownload getFirmwareDownload();
   
   /**
	  * returns the errors
	  *
	  * @return String
	  * 
   */
   
   String getErrorsString();
   
  /**
	  * it helps in removing the program array list
	  *
	  * @param objHash  	   - Object Hash
	  * 
   */
   	
   	void removeProgArrayList(Hashtable objHash);	
   		
   /**
	  * it helps checking policy change
	  *
	  * @return boolean
	  * @param nodeType  	   - Node Type
	  * 
   */
   	
   	boolean isChangePolicyAllowed(int nodeType);
   	
   /**
	  * returns the connection string
	  *
	  * @return String
	  * 
   */   	

	String getConnectionString();
   
   /**
	  * returns the LD list
	  *
	  * @return Vector
	  * 
   */   	
   Vector getLDList(byte arg);

   /**
	  * returns the Global List hash
	  *
	  * @return Hashtable
	  * 
   */		
   Hashtable getGListHash();
   	
   /**
	  * returns the raid migration options
	  *
	  * @return Hashtable
	  * @param nodeType  	   - Node Type	  
	  * 
   */
   	
   Hashtable getRAIDMigrationOptions(int nodeType);
   	
   	/**
	  * it helps in getting menu informations
	  *
	  * @return ArrayList
	  * 
   */	
   
   ArrayList getMenuInformationForIndex( int index );	
   
   /**
	  * it helps in getting array lists
	  *
	  * @return ArrayList
	  * 
   */    
   ArrayList getArrayHash();

   /**
	  * it helps in launching start scan
	  *
	  * @return int
	  * @param scanname - Name of the scan
	  * @param deviceId - Name of the device ID
	  * 
   */  
   int extLaunchStartScan(String scanname, int deviceId );	
	
   /**
	  * it helps in getting patrol reads
	  *
	  * @return Hashtable
	  * 
   */    
   
   Hashtable getPatrolReadHash();
   
   /**
	  * it helps in getting array properties
	  *
	  * @return ArrayList
	  * 
   */ 
   	
   	ArrayList getArrayProp();
   
}
