package DalneFen.Simulation;

/**
 * Implemented by each class that dumps one object's properties as a section of the configuration
 * file.
 */
public interface ISimConfigFileHandler
{
	/**Writes the content into the output file
	 */
	public void write(String strTimeStamp);
	/**
	 *Returns the key and values of object in a String
	 */
	public String getKeyValueString(String strTimeStamp);
}
