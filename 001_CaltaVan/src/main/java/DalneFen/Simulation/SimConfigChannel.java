package DalneFen.Simulation;

import DalneFen.Adapter;

import java.util.LinkedList;

/**
 * This class acts as the a channel object initialiser and it also
 * serially dump the content of this object to a properties file.
 */
public class SimConfigChannel implements ISimConfigFileHandler
{
	/**
	 * private String variable which hold the value of Original
	 * class name i.e tha name of the Class being stubbed.
	 */
	private String className = "Channel";


	/**
	 * Adapter on which this channel is present.
	 */
	private Adapter adapter;

	/**
	 * string name for ouput file for storing object..
	 */
	private String outputFile;

	/**
	 * Set to 2 in getAndWrite and changed only through setSCSIRate.
	 */
	private int SCSIRate;

	/**
	 *State of the particular Channel.
	 */
	private int state;

	/**
	 *termination of the particular channel object.
	 */
	private int termination;

	/**
	 *Adapter ID hold the adapter No. on which this channelobject is present
	 */
	private short adapterID;

	/**
	 *chanel ID holds the particular ID of the channel.
	 */
	private short channelID;

	/**
	 * NUmber of physical devices on this channel.
	 */
	private short numPhyDev;

	/**
	 * LinkedList for storing target indexes.
	 */
	private LinkedList targetList = new LinkedList();

	/**
	 * LinkedList for storing enclosures indexes.
	 */
	private LinkedList enclosureList = new LinkedList();

	/**
	 * Maximum number of targets on the channel.
	 */
	private int maxTarget;

	/**
	 * Number of total enclosure attached to the channel.
	 */
	private int numEnc;

	/**
	 * Index of the enclosure attached to the channel.
	 */
	private int enclosureIndex;

	/**
	 *Total number of Slots present on that enclosure.
	 */
	private int numSlots = 16;

	/**
	 * This field indicates the index of this number in
	 * the relavant section of the configuratoin file.
	 */
	private int m_AdapterIndex;

	/**
	 * Contructor for a SimConfigChannel Object.
	 */
	public SimConfigChannel(Adapter adapterObj,short adpno, short chno,short numPD,String outputFileParam)
	{
		adapter = adapterObj;
		adapterID = adpno;
		channelID = chno;
		outputFile = outputFileParam;
		numPhyDev = numPD;
		// Read once here and written as MAX_TARGET.
		maxTarget = adapter.adpCapability.getMaxTargInSCSIChannel();
		m_AdapterIndex = 0 ;
		// Only reads the channel state. The section is written when write() is called.
		getAndWrite();
	}

	/**
	 * Reads the state and termination of the channel from the adapter.
	 */
	private void getAndWrite()
	{
		SCSIRate = 2;
		try
		{
			// The low nibble holds termination and the high nibble holds state. For example, 0x13
			// gives termination 0 (WIDE) and state 0.
			byte stateTermination = adapter.getChannelState(channelID);
			termination = stateTermination & 0x0F;
			// Raw 3, 2 and 1 become 0 (WIDE), 1 (NARROW) and 2 (NONE). Any other nibble is kept as
			// is, so a raw 0 also prints WIDE and values above 3 print NONE.
			if(termination == 0x03)
			{
				termination = 0;
			}
			else if(termination == 0x02)
			{
				termination = 1;
			}
			else if(termination == 0x01)
			{
				termination = 2;
			}
			state = stateTermination & 0xF0;
			// Only a high nibble of 0x10 gives state 0. Every other value, 0 included, gives 1.
			if(state == 0x10)
			{
				state = 0;
			}
			else
			{
					state = 1;
			}
			channelID = channelID;
		}catch(Exception e)
		{
			// On failure, state and termination keep their default 0, so the section shows STATE=0
			// and TERMINATION=WIDE.
			e.printStackTrace();
		}
	}//end getAndWrite

	public String getKeyValueString(String strTimeStamp)
	{
		return null;
	}
	/**
	 * This function will retrive the properties of a channel and will
	 * make a string conatining number of section pair.
	 */
	public String getKeyValueString()
	{
		String keyValue;

		keyValue = new String();
		String strTermination;
		if( termination == 0)
		{
			strTermination = "WIDE";
		}
		else if (termination == 1)
		{
			strTermination = "NARROW";
		}
		else
		{
			strTermination = "NONE";
		}

		keyValue += (new StringBuffer("SCSIRATE=").append((new Integer(SCSIRate)).toString()).append("\n").append
					("STATE=").append((new Integer(state)).toString()).append("\n").append
					("TERMINATION=").append(strTermination).append("\n").append
					("NUM_DEVICES=").append(numPhyDev).append("\n").append
				    ("MAX_TARGET=").append(maxTarget).append("\n"));
		return keyValue;
	}

	public void write(String strTimeStamp)
	{

	}
	/**
	 * Writing the content in a file with a prticular sytax for differentiating
	 * each property uniquely.
	 */
	public void write()
	{
		// For example, channel 2 gives ADAPTER_0_CHANNEL_2, because m_AdapterIndex is set to 0.
		String secName = "ADAPTER_"+ new Integer(m_AdapterIndex).toString() + "_CHANNEL_" + new Integer(channelID).toString();
		String secDes = getKeyValueString();
		SimConfigUtil.writeSection(secName, secDes, outputFile);
	}//end write

	public int getSCSIRate()
	{
		return SCSIRate;
	}

	public int getState()
	{
		return state;
	}

	public int getTermination()
	{
		return termination;
	}

	public int getChannelID()
	{
		return channelID;
	}

	public int getNumofPhyDev()
	{
		return numPhyDev;
	}

	public int getNumEnclosures()
	{
		return numEnc;
	}

	public int getMaxTarget()
	{
		return maxTarget;
	}

	public void setSCSIRate(int SCSIRate)
	{
		this.SCSIRate = SCSIRate;
	}

	public void setState(int state)
	{
		this.state = state;
	}

	public void setTermination(int termination)
	{
		this.termination = termination;
	}

	public void setChannelID(short channelID)
	{
		this.channelID = channelID;
	}

	public void setMaxTarget(int maxTarget)
	{
		this.maxTarget = maxTarget;
	}

}//end class
