package DalneFen.Simulation;

/**
 * Same key-value text as the handler interface, but without a timestamp argument.
 */
public interface ISimConfigFileWriter
{
	/**
	 *Returns the key and values of object in a String
	 */
	public String getKeyValueString();
}
