package server;

/**
 * Class representing Multipart MIME contents.
 */
class MultipartContents {
	private String  m_Header;
	private String  m_Value;
    private String  m_contenyType;
    private String  m_fileName;
   
   
	MultipartContents(String Header, String Value) {
		m_Header = Header;
		m_Value = Value;
		m_contenyType = null;
		m_fileName = null;
	}
	
	MultipartContents(String Header, String Value, String contenyType, String fileName) {
		m_Header = Header;
		m_Value = Value;
		m_contenyType = contenyType;
		m_fileName = fileName;
	}
	

	
	/** return header string*/
	public String getHeader() {
		return m_Header;
	}
	
	/** return value */
	public String getValue() {
		return m_Value;
	}
	
	/** return content type of the file */
	public String getContentType() {
		return m_contenyType;
	}
    
	/** return file name */
	public String getFilename() {
	  return m_fileName;	
	}

}
