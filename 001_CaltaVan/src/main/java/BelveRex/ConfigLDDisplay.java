/*
 * Handles the final display step: on "Accept" it reads a numeric id from param and sends adapter
 * operation 1 with it, while "Back" succeeds without acting.
 */
package BelveRex;

import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import DalneFen.Adapter;

import java.util.ArrayList;

import unnamed.JavaRAID;

public class ConfigLDDisplay implements CommonStrings,DisplayStrings{
    	private Adapter m_Adapter;
    	private JavaRAID m_JavaRAID;

	public ConfigLDDisplay(JavaRAID jRaid,Adapter adp) {
		m_Adapter=adp;
	    	m_JavaRAID = jRaid;
	}

	protected String getNextPage( byte opCode,String submitStr )
	{
		if (submitStr != null && submitStr.equals("Accept"))
			return "config.jsp";
		else
			return null;
	}

	public boolean fireOperations(byte opCode,ArrayList param,String submitStr)
	{
		boolean retValue = false;
		try{
			if (submitStr != null && submitStr.equals("Accept"))
			{
				short nId=0;
				try
				{
					// An id that cannot be parsed is left at 0, and the operation still runs.
					nId = (short)Integer.parseInt((String)param.get(0));
				}
				catch(Exception exc)
				{}
				m_Adapter.operation((byte)1,nId);
				retValue = true;
			}
			else if (submitStr != null && submitStr.equals("Back"))
					retValue=true;
			else
				retValue = false;
			return retValue;
       		}catch(Exception exc){
       			exc.printStackTrace();
    		}
    		return false;
	}
}
