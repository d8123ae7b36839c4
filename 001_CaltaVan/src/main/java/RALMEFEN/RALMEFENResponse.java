package RALMEFEN;

import java.security.SecureRandom;
import java.util.Random;

import server.PageEngine.SessionObjectHashTable;

import unnamed.JavaRAID;

/**
 * This class allows processing with session keys latched on to any other info attached after these SESSION_KEY_SEPARATE characters
 */
public class RALMEFENResponse{
	/** Fixed string for identifying the session key parameter in request */
	private static final String SESSION_KEY="abcdqwr";
	/** Fixed string for identifying the random key parameter within the list of parameters in the request for this servlet*/
	private static final String RANDOM_KEY="&fadaddad=";
	/** Seperate session key and and other extra info attached to the session key after this separation String */
	private static final String SESSION_KEY_SEPARATE="#####";
	private Random rand = new SecureRandom();
	String m_SessionKey;

	/**
	Constructor

	<br>Takes the session key from the request, or generates a new unique random one, and attaches the host IP to it.\n\n
	*/
	public RALMEFENResponse(RALMEFENRequest reqLayout, String hostIP)
	{
		if((m_SessionKey=reqLayout.getParameter(SESSION_KEY))==null)
		{
			do{
				m_SessionKey=(new Long(rand.nextLong())).toString();
			}while(SessionObjectHashTable.isDuplicateKey(m_SessionKey));
		}
		m_SessionKey +=SESSION_KEY_SEPARATE+hostIP;
	}//end of constructor

	/**
	Replaces references to "name.jsp" with the servlet URL carrying the page name in the axbtmh parameter.
	References followed by any other character than '?', '"', ' ', '>' or the end of the string are left as they are.*/
	private void replaceJSP(StringBuffer output_t)
	{
		String output = output_t.toString();
		int insertPos = -1;
		String str_toModify = null;
		StringBuffer str_final = new StringBuffer(0);
		while( (insertPos = output.lastIndexOf(".jsp")) != -1)
		{
			String str_dontModify=(output.substring(insertPos+4));	//".jsp" found
			str_toModify = output.substring(0, insertPos);

			StringBuffer str_jsp = new StringBuffer(10);
			/*Get the full jsp name*/
			for(int i = str_toModify.length()-1; (i >=0) && (Character.isLetter(str_toModify.charAt(i)) || Character.isDigit(str_toModify.charAt(i))); i--)
				str_jsp.insert(0,str_toModify.charAt(i));	//thats the jsp name !!
			str_toModify = str_toModify.substring(0, str_toModify.length() - str_jsp.length());	//removed the jsp name. str_toModify is intact now

			//str_jsp : has the jsp name to replace with
			//str_toModify : has to be inserted without changing it
			//str_final = str_jsp + str_toModify

			if(str_dontModify.length() == 0 || str_dontModify.charAt(0) == ' ' || str_dontModify.charAt(0) == '>')
				str_final.insert(0, new StringBuffer("mnrptc?axbtmh=").append(str_jsp).append(str_dontModify));
			else if(str_dontModify.charAt(0) == '?')
				str_final.insert(0, new StringBuffer("mnrptc?axbtmh=").append(str_jsp).append("&").append(str_dontModify.substring(1)));
			else if(str_dontModify.charAt(0) == '"')//.jsp" encountered
				str_final.insert(0, new StringBuffer("mnrptc?axbtmh=").append(str_jsp).append(str_dontModify));
			else
				str_final.insert(0, new StringBuffer(str_jsp).append(".jsp").append(str_dontModify));
			output = str_toModify;
		}//end of while
		str_final.insert(0,output);
		output_t.delete(0,output_t.length());
		output_t.insert(0, str_final.toString());
	}//end of method


	/**
	Access to AMI application Object\n\n
	(Used often by the classes)
	*/
	public JavaRAID getJavaRAIDObject()
	{
		return SessionObjectHashTable.getJavaRAIDObject(m_SessionKey);
	}


	/** Rewrites the jsp references in the url to servlet URLs and appends the session key and a random key.
	 */
	public String encodeURL(String url)
 {
	 	StringBuffer buff = new StringBuffer(url);
	 	replaceJSP(buff);
	 	if(buff.toString().indexOf('?') == -1)
	 		buff.append("?");
	 	else
	 		buff.append("&");
	 	String sessionKeyToShow = m_SessionKey.substring(0, m_SessionKey.indexOf(SESSION_KEY_SEPARATE));
	 	buff.append(SESSION_KEY).append("=").append(sessionKeyToShow).append(RANDOM_KEY).append(JavaRAID.getNextRandom());
	 	return buff.toString();
 }


	/**
	Resets the call-in-progress state of this session
	*/
	public void resetCallInProgress()
	{
		SessionObjectHashTable.resetCallInProgress(m_SessionKey);
	}//end of method

}//end of class
