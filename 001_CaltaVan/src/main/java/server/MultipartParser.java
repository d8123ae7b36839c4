/*
 * Splits a multipart POST body, held as a char array, into MultipartContents entries. parse finds
 * each boundary and reads the part's header line, plus a Content-Type line for file fields. It
 * then hands the rest of the body to skipToBoundary, which collects the value up to the next "--"
 * plus boundary. Parts are kept in order and read back through getMultiPartArray. skipToBoundary
 * and readAndAppend share the cursor fields and string buffer, which are reset at the start of
 * each scan.
 */
package server;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Parser for post data in multipart format.
 */
public class MultipartParser
{
    InputStream in = null;
	byte[] boundary = null;
	byte[] buffer = null;
	boolean partEnd = false;
	boolean fileEnd = false;
	/**
	 * Every character that readAndAppend consumes during one scan; with its trailing delimiter
	 * trimmed, it becomes the part value.
	 */
	private StringBuffer m_strBuffer;
    private String m_strBoundary = "";
    private int m_nContentLength = 0;
    private char[] m_arrMultiPartBufTemp;
    int m_nPos = 0;
    /**
     * Position just after a "--", restored when the boundary bytes there do not match.
     */
    int m_nMarkPos = 0;
    ArrayList m_arrListMultiPart = new ArrayList();

    
	private final boolean readBoundaryBytes() 
	{
		return false;
	}
	/**
	 * Copies boundary.length characters starting at currpos into buffer; a range past the end of
	 * data gives false.
	 */
	private final boolean readBoundaryBytes(String data,int currpos) throws IOException 
	{
		try {
            buffer = data.substring(currpos,currpos + boundary.length).getBytes();
            return true;
          }
          catch( Exception ee ) { return false; }
	}
	
	/**
	 * Nothing is parsed until parse() is called.
	 */
	public MultipartParser( char[] arrBuf, byte[] boundary) 
	{
		m_arrMultiPartBufTemp = arrBuf;
		this.boundary = boundary;
		buffer = new byte[ boundary.length];
		partEnd = false;
		fileEnd = false;
		in = null;
		m_strBoundary = new String(boundary);
		m_strBuffer = new StringBuffer("");
	}
	
    protected String skipToBoundary(String data) throws IOException
	{
		int ch = -1;
		char cc = 0;
        m_strBuffer.delete(0,m_strBuffer.length());
		m_nPos=0;
        m_nMarkPos=0;
        ch = readAndAppend(data);
        cc = (char)ch;
		l1: while (true) {
			if ( (ch == -1) && (m_nPos >= data.length()))
            {
                fileEnd = true;
                return null;
            }
			// Advances one character at a time until a "--" pair is seen.
			if ( ch != '-')
            {
                ch = readAndAppend(data);
                cc = (char)ch;
                continue;
            }
			ch = readAndAppend(data);
            cc = (char)ch;
			if ( ch != '-')
            {
                continue;
            }
            m_nMarkPos = m_nPos;
			// The boundary characters are copied into buffer, not appended to m_strBuffer, so they
			// never reach the returned value.
			boolean bCouldRead = readBoundaryBytes(data,m_nPos);
            m_nPos = m_nPos + boundary.length;
			if ( !bCouldRead)
            {
                m_nPos=m_nMarkPos;
                ch = readAndAppend(data);
                cc = (char)ch;
                continue;
            }
			int i = 0;
            boolean bFound = true;
	       	// On the first mismatch, the cursor goes back to the mark, one character is consumed,
	       	// and the search restarts.
	       	for ( i=0; i<boundary.length; i++)
            {
                if ( buffer[i] != boundary[i])
                {
                   bFound=false;
                   m_nPos=m_nMarkPos;
                   ch = readAndAppend(data);
                   cc = (char)ch;
                   continue l1;
                }
			}
			if ( bFound)
            {
                // The buffer ends with the CR LF before the delimiter and the two dashes; dropping
                // four characters leaves only the value. For example, "abc\r\n--XYZ" with boundary
                // XYZ returns "abc".
                m_strBuffer.deleteCharAt(m_strBuffer.length()-1);
                m_strBuffer.deleteCharAt(m_strBuffer.length()-1);
                m_strBuffer.deleteCharAt(m_strBuffer.length()-1);
                m_strBuffer.deleteCharAt(m_strBuffer.length()-1);
				return m_strBuffer.toString();
            }
            // possibly at CR
            ch = readAndAppend(data);
            cc = (char)ch;
			if ( ch == '\r')
            {
                ch = readAndAppend(data);
                cc = (char)ch;
				if ( ch == '\n')
                {
                    m_strBuffer.deleteCharAt(m_strBuffer.length()-1);
                    m_strBuffer.deleteCharAt(m_strBuffer.length()-1);
                    m_strBuffer.deleteCharAt(m_strBuffer.length()-1);
                    m_strBuffer.deleteCharAt(m_strBuffer.length()-1);
                    m_strBuffer.deleteCharAt(m_strBuffer.length()-1);
                    m_strBuffer.deleteCharAt(m_strBuffer.length()-1);
                    return m_strBuffer.toString();
                }
            }
            m_nMarkPos = m_nPos;
            int cTemp = readAndAppend(data);
            cc = (char)cTemp;
			if ( cTemp == '-')
            {
				int cc1 = readAndAppend(data);
                cc = (char)cc1;
                int cc2 = readAndAppend(data);
                cc = (char)cc2;
                if ( cc1 == '\r' && cc2 == '\n'){
                    fileEnd = true;
					return null;
				}
			}
            m_nPos=m_nMarkPos;
			return null;
		}
	}

    /**
     * There is no end check: past the last character, charAt throws, and parse's inner catch turns
     * that into the two-space value.
     */
    int readAndAppend(String data)
    {
        
        int ch = data.charAt(m_nPos);
        m_nPos++;
        char c = (char)ch;
        m_strBuffer.append(c);
        return ch;
	}
	
   /**
     * Parse a Post Data in Multipart Format
     */

    public void parse( )
    {
        try
        {
            String sPostData = new String(m_arrMultiPartBufTemp);
            String sTemp = sPostData;
            // If the boundary does not occur at all, the list stays empty.
            int iStartBoundary = sTemp.indexOf(m_strBoundary,0);
            int i = 0;
            boolean bEndForm = false;
            if (iStartBoundary >=0){
                do
                {
                    String sFormField = "";
                    String sFormValue = "";
                    String sFileContentType = "";
                    String sFileName = "";
                    int iStartField = (iStartBoundary + m_strBoundary.length()+2);
                    // The two characters after the first boundary are taken as the line separator
                    // for the whole part.
                    String sCRLF = sTemp.substring(iStartBoundary + m_strBoundary.length(),iStartBoundary + m_strBoundary.length()+2);
                    int iEndField = sTemp.indexOf(sCRLF,iStartField);
                    int iStartNextBoundary = sTemp.indexOf(m_strBoundary,iStartField);
                    sFormField = sTemp.substring(iStartField,(iStartField+iEndField-iStartField));
                    int nLenOfContentType = -1;

                    // File parts carry a Content-Type line after the header; it is appended to
                    // sFormField after "; " for the file-name and type extraction below.
                    if (sFormField.indexOf("filename=")>=0)
                    {
                        int iStartFieldContentType = iEndField + 2;
                        iEndField = sTemp.indexOf(sCRLF,iStartFieldContentType);
                        String sFieldContentType = sTemp.substring(iStartFieldContentType,iEndField);
                        sFormField += "; "+sFieldContentType.trim();
                        nLenOfContentType = sFieldContentType.trim().length();
                    }
                    // Skips the header's line end and the blank line. If the "Content-Type" line
                    // read above was empty, it was the blank line itself, so the start moves back
                    // by 2 to sit right after it.
                    int iStartValue = iEndField+4;
                    if (nLenOfContentType == 0)
                    {
                        iStartValue = iStartValue - 2;
                    }
                    iEndField = sTemp.indexOf(sCRLF,iStartValue);
                    iStartNextBoundary = sTemp.indexOf(m_strBoundary,iEndField);
                    // Distance to the next boundary minus the CR LF before it; used at the end of
                    // the loop to move sTemp to that boundary.
                    int iEndValue = iStartNextBoundary - iStartValue-2;//For \r\n	before boundary
                    try
                    {
                        int iLastCRLF = sTemp.lastIndexOf(sCRLF,iStartNextBoundary-1);
                        iStartNextBoundary = sTemp.indexOf(m_strBoundary,iLastCRLF);
                        String strTempValue = sTemp.substring(iStartValue);
                        sFormValue = skipToBoundary(strTempValue);
                        if (sFormValue == null)
                            sFormValue = "";
                    }
                    catch (Exception ee) {
                        // Any failure while scanning the value stores two spaces rather than
                        // ending the parse.
                        sFormValue = "  ";
                    }

                    if (sFormField.indexOf("filename=")>=0)
                    {
                        int iStartFileName = sFormField.indexOf("filename=");
                        // The offset of 10 skips the opening quote. The closing quote before the
                        // appended "; Content-Type" is dropped, and the text up to the last
                        // backslash is removed. For example, filename="C:\dir\a.txt" gives a.txt.
                        sFileName = sFormField.substring(iStartFileName+10);
                        int iEndFileName = sFileName.indexOf(";");
                        if (iEndFileName != -1)
                        {
                            sFileName = sFileName.substring(0,iEndFileName-1);
                        }
                        int iPos = sFileName.lastIndexOf("\\");
                        iPos++;
                        sFileName = sFileName.substring(iPos,sFileName.length());
                        int iStartFileContentType = sFormField.indexOf("Content-Type:");
                        if (iStartFileContentType != -1)
                        {
                            // The offset of 14 skips "Content-Type: ", so "Content-Type:
                            // text/plain" gives text/plain.
                            sFileContentType = sFormField.substring(iStartFileContentType+14,sFormField.length());
                        }
                        else
                        {
                            sFileContentType = "";
                        }
                    }
                    // The field name is the text inside the header's first pair of double quotes,
                    // for example f from name="f".
                    String strTemp = sFormField.substring(sFormField.indexOf("\"")+1);
                    sFormField = strTemp.substring(0,strTemp.indexOf("\""));
					
					// Add it to the m_arrListMultiPart
					MultipartContents mp = new MultipartContents(sFormField, sFormValue, sFileContentType, sFileName);
					m_arrListMultiPart.add(mp);
					
					sTemp = sTemp.substring(iStartValue+iEndValue+2,sTemp.length());
                    iStartBoundary = sTemp.indexOf(m_strBoundary,0);
                    // A boundary followed directly by "--" marks the final delimiter and ends the
                    // loop.
                    if (sTemp.substring(0,m_strBoundary.length()+2).equals(m_strBoundary+"--"))
                    {
                        bEndForm = true;
                    }
                    i++;
                }while(iStartBoundary>=0 && !bEndForm);
            }
        }
        catch( Exception e )
        {
			System.out.println("Exception :: MultipartParser");
			// Any failure outside the value scan discards the whole parse with an
			// IllegalArgumentException that wraps the cause.
			throw new IllegalArgumentException("Malformed multipart data", e);
        }

	}
    
    /**
     * Get the component details of the multipart data
     */
    public ArrayList getMultiPartArray()
    {
      return m_arrListMultiPart;    
    }
}
