package RALMEFEN;

import CommonClasses.CommonStrings;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

import unnamed.JavaRAID;

public class RALMEFENRequest {
	/** Holds parameters and their values */
	private String m_ParamList = null;
	private final String DELIMIT_STR="=&";
	/** Parameters and values for the request */
	Hashtable paramHash = null;

  	/**
  	 * Constructor
  	 * param String req Parameter String sent by the client \n
  	 * Example : id=<id>&user=<user>&password=<password>
  	 */
  	public RALMEFENRequest(String req)
  	{
    	m_ParamList = req + "&";
  	}//end of constructor


  	/**
  	Create a hash table where for each parameter (key) the values are stored in a list. Every value is decoded before it is stored.
  	String m_ParamList is parsed and the key value pairs are pulled out.
  	*/
  	private void createParamHash()
  	{
		paramHash = new Hashtable();
		StringTokenizer tok=new StringTokenizer(m_ParamList, DELIMIT_STR,true);
		String param, delim, value;
		ArrayList multiParam = null;
		try
		{
			while(tok.hasMoreTokens() == true)
			{
	     		param=(String)tok.nextToken();			//get key
                delim=(String)tok.nextToken();			//next token is a delimeter
                if(DELIMIT_STR.indexOf(delim) == -1)	//delima not found
					break;								//error
				value=(String)tok.nextToken();			//next token is a value
				boolean emptyValue = value.equals("&");
				try
				{
					value = JavaRAID.decode(value);
				}catch(Exception e){System.out.println("Exxception in decoding ...");}
				if(param.equals("axbtmh"))
				{
					if(JavaRAID.getIfPageNameToChange(value))
						value = value + (String)CommonStrings.OEM_NAME_STR[JavaRAID.getOEM_ID()];
				}
	 			if(emptyValue)							//if value is NULL
	    			value = "";							//make it NULL string
	 			else 									//else a value is there
					tok.nextToken();					//skip the '&' in params

				multiParam = null;
				if( (multiParam = (ArrayList)paramHash.get(param) ) == null)
					multiParam =  new ArrayList();
				multiParam.add(value);
				paramHash.put(param, multiParam);
			}//end of while
		}catch(Exception e){
			System.out.println("Error:: Parameter problem in::"+m_ParamList);
			e.printStackTrace();
		}//end of catch
	}//end of method

  	/**
  	This method returns the parameter string by looking up
  	the paramHash for the passed parameter\n
  	param String param Name of parameter\n\n
  	(Used often by the classes)
	*/
	public String getParameter(String param)
	{
		if(paramHash == null)
			createParamHash();

		ArrayList list = (ArrayList)paramHash.get(param);	//return the value
		if(list == null)			//if no value found for given parameter
			return null;					//return null
								//else return value
		return (String)list.get(0);
	}//end of method


	public String[] getParameterValues(String param)
	{
		if(paramHash == null)
			createParamHash();

		ArrayList list = (ArrayList)paramHash.get(param);	//return the value
		if(list == null)			//if no value found for given parameter
			return null;					//return null
								//else return value
		String values[] = new String[list.size()];
		for(int i = 0; i < values.length; i++)
			values[i] = (String)list.get(i);
		return values;
	}//end of method

	/** Multipart parsing; currently only sets up a reader and a buffer and does nothing with them. */
	private void createParamHashMultipart()
	{
		BufferedReader reader = new BufferedReader(new StringReader(m_ParamList));
		byte[] buff = new byte[128];
	}//end of method

}//end of class RALMEFENRequest
