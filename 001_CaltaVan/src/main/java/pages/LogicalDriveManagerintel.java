/*
 * Specializes the logical-drive page helper by translating a drive's RAID type and span depth into
 * the level shown to users. getMappedRaidType does that translation, and getLDIconAsString,
 * GetLDString and getPropertyHash all index their display tables with its result and with the
 * drive state. getPropertyHash fetches the drive from the adapter and packs its policy bits, size,
 * state, level, stripe size and physical drive list into a hashtable keyed by the parent's
 * constants.
 */
package pages;

import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import DalneFen.LogicalDrive;

import java.util.ArrayList;
import java.util.Hashtable;

import unnamed.JavaRAID;

public class LogicalDriveManagerintel extends LogicalDriveManager
{
	
	
	public LogicalDriveManagerintel()
	{
		super();
	}
	
	public LogicalDriveManagerintel(JavaRAID jRaid)
	{
		super(jRaid);	
	}

	/**
	 * Example: a spanned RAID 1 drive maps to 5 and so uses the R1 prefixes; with numLd 3, the
	 * drive with ID 2 gets the prefix for its state plus "last.gif", and the others get ".gif".
	 */
	public String getLDIconAsString(LogicalDrive logicalDrive, int numLd)
	{

		String[] ld_string = null;

		switch(getMappedRaidType(logicalDrive))
		{
			case 0:
			case 7:
				ld_string = CommonStrings.LD_ICON_TEXT_R0;
				break;

			case 1:
			case 4:
			case 5:
				ld_string = CommonStrings.LD_ICON_TEXT_R1;
				break;
			
			case 2:
			case 3:
			case 6:
				ld_string = CommonStrings.LD_ICON_TEXT_R5;		
				break;
		}

		// For last logical drive, we have to show image like below..
		if(logicalDrive.getID() == numLd-1)
			return (new StringBuffer(String.valueOf(String.valueOf(ld_string[logicalDrive.getState()])))).append("last.gif").toString();
		else
			return (new StringBuffer(String.valueOf(String.valueOf(ld_string[logicalDrive.getState()])))).append(".gif").toString();

	} 

	/**
	 * Example: ID 2 gives "LD2:" then the level text, " :" and the state text when fromConfig is
	 * true, or "LogicalDrive2 " and the state text otherwise.
	 */
	public String GetLDString(LogicalDrive logicalDrive, boolean fromConfig)
	{
		String str = " ";

		if( fromConfig )
			str = (new StringBuffer("LD").append(logicalDrive.getID()).append(":").append(DisplayStrings.RAID_LEVEL_TEXT[getMappedRaidType(logicalDrive)]).append(" :").append(DisplayStrings.LD_STATE_TEXT[logicalDrive.getState()])).toString();
		else
			str = (new StringBuffer("LogicalDrive").append(logicalDrive.getID()).append(" ").append(DisplayStrings.LD_STATE_TEXT[logicalDrive.getState()])).toString();
		
		return str;
	}

	public Hashtable getPropertyHash(int ldId)
	{
		// An id of -1, or any adapter failure while fetching the drive, gives null instead of a
		// table.
		if(ldId == -1)
			return null;

		LogicalDrive ld;		
	
		try
		{
			m_JavaRAID.getHTMLAdapter().getAdapter();
			ld = m_JavaRAID.getHTMLAdapter().getAdapter().getLogicalDrive ((short)ldId);
		}
		catch (Exception e)
		{
			return null;
		}		
		
		Hashtable hash = new Hashtable();		
		
		hash.put( LogicalDriveManager.KEY_DEVICE_ID,new Integer( ldId ) );
		// The masks are not shifted: read policy keeps the low two bits (0 to 3), while write and
		// cache policy are 0 or 4 and 0 or 8 respectively.
		hash.put( LogicalDriveManager.KEY_TYPE_READ_POLICY, new Byte((byte)(ld.getPolicy() & 3 ) ));
		hash.put( LogicalDriveManager.KEY_TYPE_WRITE_POLICY, new Byte((byte)(ld.getPolicy() & 4 ) ));
		hash.put( LogicalDriveManager.KEY_TYPE_CACHE_POLICY, new Byte((byte)(ld.getPolicy() & 8 ) ));
					
		hash.put( LogicalDriveManager.KEY_TYPE_IMAGE,CommonStrings.LD_ICON_TEXT[ ld.getState() ]);
		// Size is divided by 2048 before " MB" is added, so a raw size of 4096000 shows as "2000
		// MB".
		hash.put( LogicalDriveManager.KEY_TYPE_SIZE,new String((new StringBuffer(String.valueOf(String.valueOf(ld.getSize()/2048)))).append(" MB").toString() ) );
		hash.put( LogicalDriveManager.KEY_TYPE_STATE,DisplayStrings.LD_STATE_TEXT[ ld.getState() ] );
		hash.put( LogicalDriveManager.KEY_TYPE_RAID_LEVEL,DisplayStrings.RAID_LEVEL_TEXT[ getMappedRaidType(ld) ] );
		hash.put( LogicalDriveManager.KEY_TYPE_STRIPE_SIZE,DisplayStrings.STRIPE_SIZE_TEXT[ld.getStripeSize()] );
		ArrayList pdList = getPDList(ld);
		hash.put(LogicalDriveManager.KEY_TYPE_PD_STRING_VECTOR, pdList != null ? pdList : new ArrayList());
		
		// Owner information is added only when the adapter reports multi-initiator mode, so
		// callers must allow the key to be absent.
		if(m_JavaRAID.getHTMLAdapter().getAdapter().isMultiInitiatorEnabled() == true)
			hash.put( LogicalDriveManager.KEY_OWNER_INFO,DisplayStrings.OWNERSHIP_TEXT[ld.getOwnershipInformation()] );
		
		return hash;
	}

	/**
	 * Only spanned drives (span depth above 1) are remapped: type 0 becomes 7, 1 becomes 5 and 3
	 * becomes 6. Any other type, and any unspanned drive, keeps its own value.
	 */
	public byte getMappedRaidType(LogicalDrive ld)
	{
		byte raidLevel = ld.getType();
		short spanDepth = ld.getSpanDepth();
	
		// spanned arrays map to their spanned RAID level
		if(spanDepth > 1)
		{
			switch(raidLevel)
			{
				case 0:
					return 7;
		
				case 1:
					return 5;

				case 3:
					return 6;
			}	
		}
	
		return raidLevel;
	}	

}
