/*
 * Builds manager and configuration objects by reflection. The first input list element is the
 * JavaRAID instance and the second an Integer device type, which picks a class name that gets the
 * OEM name for JavaRAID.getOEM_ID() appended. The class is loaded with Class.forName and created
 * through its no-argument constructor. It is then given a fresh argument list through Create, so
 * implementations receive their inputs only after construction. An exception while choosing,
 * loading or creating the class is rethrown as a bare InstantiationException.
 */
package CommonClasses;

import DalneFen.Adapter;

import java.io.File;
import java.util.ArrayList;

import unnamed.JavaRAID;

public class JavaRAIDFactory implements CommonConstants, CommonStrings
{
	public static JavaRAIDFactoryObjectsInterface getManagerObject(ArrayList arrInputList) throws InstantiationException
    {
		ArrayList arrArgumentList = new ArrayList();		
        JavaRAIDFactoryObjectsInterface obj = null;
        String strImageDir = "", strObjDir = "";
        
        // The image directory is "images" plus the platform separator, for example "images/" on
        // Unix-like systems.
        strImageDir += "images" + File.separator;
        JavaRAID jRAID = (JavaRAID) arrInputList.get(0);
        int deviceType = ((Integer) arrInputList.get(1)).intValue();
        
        try
        {
            // Types 1, 2 and 3 pass the JavaRAID and the image directory; type 100 also needs an
            // Adapter at input index 2 and appends it as a third argument.
            switch(deviceType)           
            {
                case 1:
                   if (strObjDir != "") 
                    {
                        strImageDir += strObjDir + File.separator;
                    }
                    arrArgumentList.add(jRAID);
                    arrArgumentList.add(strImageDir);
                    // For an OEM name X, the class loaded here is pages.AdapterManagerX.
                    obj = (JavaRAIDFactoryObjectsInterface)Class.forName(new StringBuffer("pages.AdapterManager").append( OEM_NAME_STR[JavaRAID.getOEM_ID()] ).toString()).newInstance();                
                    break;

                case 2:
                    if (strObjDir != "") 
                    {
                        strImageDir += strObjDir + File.separator;
                    }
                    arrArgumentList.add(jRAID);
                    arrArgumentList.add(strImageDir);
                    obj = (JavaRAIDFactoryObjectsInterface)Class.forName(new StringBuffer("pages.PhysicalDriveManager").append( OEM_NAME_STR[JavaRAID.getOEM_ID()] ).toString()).newInstance();                
                    break;
					
        		case 3:
                    if (strObjDir != "") 
                    {
                        strImageDir += strObjDir + File.separator;
                    }
                    arrArgumentList.add(jRAID);
                    arrArgumentList.add(strImageDir);
                    obj = (JavaRAIDFactoryObjectsInterface)Class.forName(new StringBuffer("pages.LogicalDriveManager").append( OEM_NAME_STR[JavaRAID.getOEM_ID()] ).toString()).newInstance();                
                    break;
					
				case 100:
					Adapter adp = (Adapter) arrInputList.get(2);
                    if (strObjDir != "") 
                    {
                        strImageDir += strObjDir + File.separator;
                    }
                    arrArgumentList.add(jRAID);
                    arrArgumentList.add(strImageDir);
                    arrArgumentList.add(adp);
                    obj = (JavaRAIDFactoryObjectsInterface)Class.forName(new StringBuffer("pages.EnclosureManager").append( OEM_NAME_STR[JavaRAID.getOEM_ID()] ).toString()).newInstance();                
                    break;	
            }
            
        }
        catch (Exception e)
        {
            // Class lookup failures, failed casts and an OEM ID outside OEM_NAME_STR all end here,
            // and the original exception is not attached.
            throw new InstantiationException();
        }
		// Create runs outside the try, so exceptions it throws reach the caller unchanged.
		obj.Create(arrArgumentList);
        return obj;
    }
	
	
	/**
	 * Only device type 4 is handled: it needs an Adapter at input index 2 and passes the JavaRAID
	 * and that Adapter to a BelveRex.ConfigLDDefinition class chosen by OEM suffix.
	 */
	public static JavaRAIDFactoryObjectsInterface getConfigLDDefObject(ArrayList arrInputList) throws InstantiationException
	{
		ArrayList arrArgumentList = new ArrayList();		
        JavaRAIDFactoryObjectsInterface obj = null;
        
        JavaRAID jRAID = (JavaRAID) arrInputList.get(0);
        int deviceType = ((Integer) arrInputList.get(1)).intValue();
        
        try
        {
			switch(deviceType)           
            {
				case 4:
					Adapter adp = (Adapter) arrInputList.get(2);
					arrArgumentList.add(jRAID);
					arrArgumentList.add(adp);
                    obj = (JavaRAIDFactoryObjectsInterface)Class.forName(new StringBuffer("BelveRex.ConfigLDDefinition").append( OEM_NAME_STR[JavaRAID.getOEM_ID()] ).toString()).newInstance();
                    break;
					
			}
		}
        catch (Exception e)
        {
            throw new InstantiationException();
        }
		obj.Create(arrArgumentList);
        return obj;		
	}
}
