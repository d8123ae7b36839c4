/*
 * Builds an HTML page describing one enclosure and appends every piece of markup to the caller's
 * StringBuffer instead of returning a value. AMIService reads the channel and processor numbers
 * from the request and asks the adapter's enclosure manager for a property Hashtable keyed by
 * those two numbers. It then lays out sections in a fixed order: temperatures, fan images,
 * power-supply images and a general-properties table, plus a FRU table that appears only for iSCSI
 * adapters with a manufacturer entry. When the manager returns null, a red notice replaces all of
 * these sections. The javaraid and text fields are overwritten during each call before they are
 * read, so nothing read from them carries over between requests.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.ArrayList;
import java.util.Hashtable;

import pages.EnclosureManager;

import unnamed.JavaRAID;

/**
 * Has no settings of its own: everything it prints comes from the request parameters, the JavaRAID
 * object supplied by the response and the shared CommonStrings colour table.
 */
public class EnclosureProperty implements AMIServletInterface
{
    /**
     * Scratch string that holds each value converted for output; it is reassigned before every
     * read, so earlier contents never reach the page.
     */
    private String text = null;
	/**
	 * Taken from the response at the start of each AMIService call; it supplies the HTML adapter's
	 * enclosure manager and the iSCSI test, while the OEM id comes from the static
	 * JavaRAID.getOEM_ID instead.
	 */
	private unnamed.JavaRAID javaraid;
		
	/**
	 * Writes one complete html document into outBuffer; the request supplies chanNum and procNum,
	 * and the response supplies the JavaRAID object. Parsing failures are swallowed, so bad
	 * parameters never stop the page from being written.
	 */
	public void AMIService(RALMEFENRequest request,
								 RALMEFENResponse response,
								 StringBuffer    outBuffer )
	{
							
		// Must be fetched first, because the manager lookup and the iSCSI check further down both
		// go through this field.
		javaraid = response.getJavaRAIDObject ();
        outBuffer.append( "<html>" );
        outBuffer.append( "<head>" );
        outBuffer.append( "</head>" );
        outBuffer.append( "<body bgcolor=" );
        // The background colour is picked by indexing CommonStrings.ALL_PAGES_BG_COLOR with the
        // OEM id, so all pages that use this table share one colour per OEM. The nested valueOf
        // calls just produce the string form of that entry.
        text = new String( "".concat( String.valueOf( String.valueOf( CommonStrings.ALL_PAGES_BG_COLOR[unnamed.JavaRAID.getOEM_ID()] ) ) ) );
        outBuffer.append( text );
        outBuffer.append( ">" );
        outBuffer.append( "<font color=\"black\" size=4>" );
        outBuffer.append( "<b>" );
        outBuffer.append( " Enclosure Properties " );
        outBuffer.append( "</b>" );
        outBuffer.append( "</font>" );
        outBuffer.append( "<br>" );
        outBuffer.append( "<br>" );
		// -1 is what reaches the manager when a parameter is missing or is not a number.
		short chanNum = -1;
		short procNum = -1;
		try
		{
			// A missing parameter makes parseInt(null) throw NumberFormatException, which the
			// empty catch swallows, leaving -1. The cast to short keeps only the low 16 bits, so
			// an input of 70000 becomes 4464 (70000 - 65536).
			chanNum = (short)Integer.parseInt (request.getParameter("chanNum"));
		}
		catch (Exception e)
		{
		}
		
		try
		{
			// Same rule as chanNum: a failed parse leaves -1, and values outside the short range
			// wrap around.
			procNum = (short)Integer.parseInt (request.getParameter("procNum"));
		}
		catch (Exception e)
		{
		}

		// The channel and processor numbers together select the enclosure. Below, this method
		// reads ArrayLists under the temperature, fan and power-supply keys, and single values
		// under the firmware, product, vendor and FRU keys.
		Hashtable propHash = javaraid.getHTMLAdapter().getEnclosureManager().getEnclosurePropertyHash (chanNum,
																					procNum);
		
		// Everything up to the else branch depends on the hash being present; a null hash skips
		// straight to the No Properties Found notice.
		if (propHash != null)
		{
			// Each list section is printed only when its list is non-empty, so an enclosure with
			// no readings of a kind shows no heading for that kind.
			ArrayList tempList = (ArrayList)propHash.get (EnclosureManager.KEY_ENCL_TEMPERATURE);
			if (tempList.size() != 0)
	        {
				outBuffer.append( "<table>" );
                outBuffer.append( "<tr>" );
                outBuffer.append( "<td colspan=\"" );
                // The heading cell spans as many columns as there are readings, so it sits over
                // the single row of cells that follows. With three readings it gets colspan="3"
                // above three cells.
                text = new String( "".concat( String.valueOf( String.valueOf( tempList.size() ) ) ) );
                outBuffer.append( text );
                outBuffer.append( "\">" );
                outBuffer.append( "<font color=\"black\" size=3>" );
                outBuffer.append( "<b>" );
                outBuffer.append( " Enclosure Temperature " );
                outBuffer.append( "</b>" );
                outBuffer.append( "</font>" );
                outBuffer.append( "</td>" );
                outBuffer.append( "</tr>" );
                // All readings go into one right-aligned row, one cell per reading, in the list's
                // order.
                outBuffer.append( "<tr align = right>" );
				for (int i = 0; i < tempList.size(); i++)
				{
					outBuffer.append( "\t\t" );
                    outBuffer.append( "<td nowrap>" );
                    outBuffer.append( "\t" );
                    // Each reading is printed as its string form from the manager; no units or
                    // formatting are added here.
                    text = new String( "".concat( String.valueOf( String.valueOf( tempList.get( i ) ) ) ) );
                    outBuffer.append( text );
                    outBuffer.append( "\t" );
                    outBuffer.append( "</td>" );
                    outBuffer.append( "\t\t" );
				}
				outBuffer.append( "</tr>" );
                outBuffer.append( "</table>" );
                outBuffer.append( "<br>" );
                outBuffer.append( "<br>" );
	        }
			
			// Fan entries are image paths: each one becomes the src of a 40x40 picture, one cell
			// per fan, under a heading that spans the fan count.
			ArrayList fanList = (ArrayList)propHash.get (EnclosureManager.KEY_ENCL_FANS);
			if (fanList.size() != 0)
	        {
				outBuffer.append( "<table>" );
                outBuffer.append( "<tr>" );
                outBuffer.append( "<td colspan=\"" );
                text = new String( "".concat( String.valueOf( String.valueOf( fanList.size() ) ) ) );
                outBuffer.append( text );
                outBuffer.append( "\">" );
                outBuffer.append( "<font color=\"black\" size=3>" );
                outBuffer.append( "<b>" );
                outBuffer.append( " Fans Status " );
                outBuffer.append( "</b>" );
                outBuffer.append( "</font>" );
                outBuffer.append( "</td>" );
                outBuffer.append( "</tr>" );
                outBuffer.append( "<tr>" );
				for (int i = 0; i < fanList.size(); i++)
				{
					outBuffer.append( "<td>" );
                    outBuffer.append( "<img src=\"" );
                    text = new String( "".concat( String.valueOf( String.valueOf( fanList.get( i ) ) ) ) );
                    outBuffer.append( text );
                    outBuffer.append( "\" width=40 height=40>" );
                    outBuffer.append( "</td>" );
				}
				outBuffer.append( "</tr>" );
                outBuffer.append( "</table>" );
                outBuffer.append( "<br>" );
                outBuffer.append( "<br>" );
	        }

			// Power-supply entries are also image paths, but no width or height is written, so
			// each picture is shown at its own size.
			ArrayList powerList = (ArrayList)propHash.get (EnclosureManager.KEY_ENCL_POWERSUPPLY);
			if (powerList.size() != 0)
	        {
				outBuffer.append( "<table>" );
                outBuffer.append( "<tr>" );
                outBuffer.append( "<td colspan=\"" );
                text = new String( "".concat( String.valueOf( String.valueOf( powerList.size() ) ) ) );
                outBuffer.append( text );
                outBuffer.append( "\">" );
                outBuffer.append( "<font color=\"black\" size=3>" );
                outBuffer.append( "<b>" );
                outBuffer.append( " PowerSupply Status " );
                outBuffer.append( "</b>" );
                outBuffer.append( "</font>" );
                outBuffer.append( "</td>" );
                outBuffer.append( "</tr>" );
                outBuffer.append( "<tr>" );
				for (int i = 0; i < powerList.size(); i++)
				{
					outBuffer.append( "<td>" );
                    outBuffer.append( "<img src=\"" );
                    text = new String( "".concat( String.valueOf( String.valueOf( powerList.get( i ) ) ) ) );
                    outBuffer.append( text );
                    outBuffer.append( "\">" );
                    outBuffer.append( "</td>" );
				}
				outBuffer.append( "</tr>" );
                outBuffer.append( "</table>" );
                outBuffer.append( "<br>" );
                outBuffer.append( "<br>" );
	        }

        	// The general-properties table is printed whenever the hash exists, even when all
        	// three lists above were empty.
        	outBuffer.append( "<font color=\"black\" size=3>" );
            outBuffer.append( "<b>" );
            outBuffer.append( " General Properties " );
            outBuffer.append( "</b>" );
            outBuffer.append( "</font>" );

			//print the fields
			outBuffer.append( "<table border=1 cellpadding=0 cellspacing=0>" );

        	// The header row and the value row below must list their columns in the same order:
        	// Firmware Revision, then Product ID, then Vendor ID.
        	outBuffer.append( "<tr bgcolor=#28628E>" );

            outBuffer.append( "<td align=\"center\">" );
            outBuffer.append( "<font color=white>" );

            outBuffer.append( "<b>" );
            outBuffer.append( "Firmware Revision" );
            outBuffer.append( "</b>" );

            outBuffer.append( "</font>" );
            outBuffer.append( "</td>" );

            // The Power on Min and Power Cycles headers are wrapped in an HTML comment, so the
            // browser does not show them; the value row hides two matching empty cells the same
            // way, which keeps the visible columns aligned.
            outBuffer.append( "<!--" );
            outBuffer.append( "<td align=\"center\">" );
            outBuffer.append( "<font color=white>" );

            outBuffer.append( "<b>" );
            outBuffer.append( "Power on Min" );
            outBuffer.append( "</b>" );

            outBuffer.append( "</font>" );
            outBuffer.append( "</td>" );

            outBuffer.append( "<td align=\"center\">" );
            outBuffer.append( "<font color=white>" );

            outBuffer.append( "<b>" );
            outBuffer.append( "Power Cycles" );
            outBuffer.append( "</b>" );

            outBuffer.append( "</font>" );
            outBuffer.append( "</td>" );
            outBuffer.append( "-->" );
            
			outBuffer.append( "<td align=\"center\">" );
            outBuffer.append( "<font color=white>" );

            outBuffer.append( "<b>" );
            outBuffer.append( "Product ID" );
            outBuffer.append( "</b>" );

            outBuffer.append( "</font>" );
            outBuffer.append( "</td>" );

            outBuffer.append( "<td align=\"center\">" );
            outBuffer.append( "<font color=white>" );

            outBuffer.append( "<b>" );
            outBuffer.append( "Vendor ID" );
            outBuffer.append( "</b>" );

            outBuffer.append( "</font>" );
            outBuffer.append( "</td>" );

        	outBuffer.append( "</tr>" );

        	outBuffer.append( "<tr>" );

            outBuffer.append( "<td align=\"center\">" );
            outBuffer.append( "<font color=\"blue\">" );
            outBuffer.append( "<b>" );
            
            // propHash.get returns null for a missing key, and String.valueOf then prints the
            // literal text null, so an absent firmware entry shows as null instead of breaking the
            // page.
            text = new String( "".concat( String.valueOf( String.valueOf( propHash.get( EnclosureManager.KEY_ENCL_FIRMWARE ) ) ) ) );
            outBuffer.append( text );
            
            outBuffer.append( "</b>" );
            outBuffer.append( "</font>" );
            outBuffer.append( "</td>" );

            // Hidden empty cells that pair with the two hidden headers; removing one pair without
            // the other would shift every later value under the wrong heading.
            outBuffer.append( "<!--" );
            outBuffer.append( "<td align=\"center\">" );
            outBuffer.append( "<font color=\"blue\">" );
            outBuffer.append( "<b>" );
            outBuffer.append( "</b>" );
            outBuffer.append( "</font>" );
            outBuffer.append( "</td>" );
            outBuffer.append( "-->" );
            outBuffer.append( "<!--" );
            outBuffer.append( "<td align=\"center\">" );
            outBuffer.append( "<font color=\"blue\">" );
            outBuffer.append( "<b>" );
            outBuffer.append( "</b>" );
            outBuffer.append( "</font>" );
            outBuffer.append( "</td>" );
            outBuffer.append( "-->" );
            
            outBuffer.append( "<td align=\"center\">" );
            outBuffer.append( "<font color=\"blue\">" );
            outBuffer.append( "<b>" );
            
            // Product ID and then Vendor ID follow in the same order as their headers; reordering
            // one row without the other would mislabel the values.
            text = new String( "".concat( String.valueOf( String.valueOf( propHash.get( EnclosureManager.KEY_ENCL_PRODUCTID ) ) ) ) );
            outBuffer.append( text );
            
            outBuffer.append( "</b>" );
            outBuffer.append( "</font>" );
            outBuffer.append( "</td>" );

            outBuffer.append( "<td align=\"center\">" );
            outBuffer.append( "<font color=\"blue\">" );
            outBuffer.append( "<b>" );
            
            text = new String( "".concat( String.valueOf( String.valueOf( propHash.get( EnclosureManager.KEY_ENCL_VENDORID ) ) ) ) );
            outBuffer.append( text );
            
            outBuffer.append( "</b>" );
            outBuffer.append( "</font>" );
            outBuffer.append( "</td>" );

        	outBuffer.append( "</tr>" );

        	outBuffer.append( "</table>" );
		    
			// The FRU table appears only for iSCSI adapters, and only when the manufacturer entry
			// is present. Because of the cast, that entry must be a String or null; any other type
			// throws ClassCastException.
			if (javaraid.isISCSIRAIDAdapter() && (String)propHash.get (EnclosureManager.FRU_FIELD_MANUFACTURER) != null)
		    {
				outBuffer.append( "\t" );
                outBuffer.append( "<br>" );
                outBuffer.append( "\t" );
                outBuffer.append( "<font color=\"black\" size=3>" );

                outBuffer.append( "<b>" );
                text = new String( "FRU Table" );
                outBuffer.append( text );
                outBuffer.append( "</b>" );
                outBuffer.append( "</font>" );

		    	outBuffer.append( "\t\t\t" );
                // Full-width table: seven header cells are written here, and the value row writes
                // seven cells in the same order, so each heading lines up with its value.
                outBuffer.append( "<table border=\"1\" cellpadding=\"0\" cellspacing=\"1\" width=\"100%\">" );
		    	outBuffer.append( "\t\t" );
                outBuffer.append( "<tr>" );
		    	outBuffer.append( "\t\t\t\t\t" );
                outBuffer.append( "<td bgcolor=\"#28628E\" align=\"center\">" );
		    	outBuffer.append( "\t\t\t\t" );
                outBuffer.append( "<font color=white>" );
                outBuffer.append( "<b>" );
                text = new String( "Unicode Country Base" );
                outBuffer.append( text );
                outBuffer.append( "</font>" );
                outBuffer.append( "</b>" );
                
		    	outBuffer.append( "\t\t\t" );
                outBuffer.append( "</td>" );
		    	
		    	outBuffer.append( "\t\t\t" );
                outBuffer.append( "<td bgcolor=\"#28628E\" align=\"center\">" );
		    	outBuffer.append( "\t\t\t\t" );
                outBuffer.append( "<font color=white>" );
                outBuffer.append( "<b>" );
                text = new String( "Manufacturing Date (M/D/Y)" );
                outBuffer.append( text );
                outBuffer.append( "</b>" );
                outBuffer.append( "</font>" );
                
		    	outBuffer.append( "\t\t\t" );
                outBuffer.append( "</td>" );
		    	
		    	outBuffer.append( "\t\t\t" );
                outBuffer.append( "<td bgcolor=\"#28628E\" align=\"center\">" );
		    	outBuffer.append( "\t\t\t\t" );
                outBuffer.append( "<font color=white>" );
                outBuffer.append( "<b>" );
                text = new String( "Manufacturer Name (ASCII)" );
                outBuffer.append( text );
                outBuffer.append( "</b>" );
                outBuffer.append( "</font>" );
                
		    	outBuffer.append( "\t\t\t" );
                outBuffer.append( "</td>" );
		    	
		    	outBuffer.append( "\t\t\t" );
                outBuffer.append( "<td bgcolor=\"#28628E\" align=\"center\">" );
		    	outBuffer.append( "\t\t\t\t" );
                outBuffer.append( "<font color=white>" );
                outBuffer.append( "<b>" );
                text = new String( "Product Name (ASCII)" );
                outBuffer.append( text );
                outBuffer.append( "</b>" );
                outBuffer.append( "</font>" );
                
		    	outBuffer.append( "\t\t\t" );
                outBuffer.append( "</td>" );
		    	
		    	outBuffer.append( "\t\t\t" );
                outBuffer.append( "<td bgcolor=\"#28628E\" align=\"center\">" );
		    	outBuffer.append( "\t\t\t\t" );
                outBuffer.append( "<font color=white>" );
                outBuffer.append( "<b>" );
                text = new String( "Serial Number (ASCII)" );
                outBuffer.append( text );
                outBuffer.append( "</b>" );
                outBuffer.append( "</font>" );
                
		    	outBuffer.append( "\t\t\t" );
                outBuffer.append( "</td>" );
		    	
		    	outBuffer.append( "\t\t\t" );
                outBuffer.append( "<td bgcolor=\"#28628E\" align=\"center\">" );
		    	outBuffer.append( "\t\t\t\t" );
                outBuffer.append( "<font color=white>" );
                outBuffer.append( "<b>" );
                text = new String( "Part Number (ASCII)" );
                outBuffer.append( text );
                outBuffer.append( "</b>" );
                outBuffer.append( "</font>" );
                
		    	outBuffer.append( "\t\t\t" );
                outBuffer.append( "</td>" );
		    	
		    	outBuffer.append( "\t\t\t" );
                outBuffer.append( "<td bgcolor=\"#28628E\" align=\"center\">" );
		    	outBuffer.append( "\t\t\t\t" );
                outBuffer.append( "<font color=white>" );
                outBuffer.append( "<b>" );
                text = new String( "Mfr FRU File ID (ASCII)" );
                outBuffer.append( text );
                outBuffer.append( "</b>" );
                outBuffer.append( "</font>" );
                
		    	outBuffer.append( "\t\t\t" );
                outBuffer.append( "</td>" );
		    	
		    	outBuffer.append( "\t\t\t\t" );
                outBuffer.append( "</tr>" );
		    	outBuffer.append( "\t\t" );
                // Value row for the FRU table; its cells follow the header order exactly.
                outBuffer.append( "<tr>" );
		    	outBuffer.append( "\t\t\t" );
                outBuffer.append( "<td align=\"center\">" );
		    	outBuffer.append( "\t\t\t\t" );
                outBuffer.append( "<font color=blue>" );
                outBuffer.append( "<b>" );
                // The language-code value goes under the Unicode Country Base heading.
                text = new String( "".concat( String.valueOf( String.valueOf( propHash.get( EnclosureManager.FRU_FIELD_LANGUAGE_CODE ) ) ) ) );
                outBuffer.append( text );
                outBuffer.append( "</b>" );
                outBuffer.append( "</font>" );
                
		    	outBuffer.append( "\t\t\t" );
                outBuffer.append( "</td>" );
		    	
		    	outBuffer.append( "\t\t\t" );
                outBuffer.append( "<td align=\"center\">" );
		    	outBuffer.append( "\t\t\t\t" );
                outBuffer.append( "<font color=blue>" );
		    	outBuffer.append( "\t\t\t\t\t" );
                outBuffer.append( "<b>" );
                // The date is assembled from three separate keys in month, day, year order with
                // slash separators, matching the M/D/Y heading; a missing part prints as null
                // between the slashes.
                text = new String( "".concat( String.valueOf( String.valueOf( propHash.get( EnclosureManager.FRU_FIELD_MONTH ) ) ) ) );
                outBuffer.append( text );
                outBuffer.append( "/" );
                text = new String( "".concat( String.valueOf( String.valueOf( propHash.get( EnclosureManager.FRU_FIELD_DAY ) ) ) ) );
                outBuffer.append( text );
                outBuffer.append( "/" );
                text = new String( "".concat( String.valueOf( String.valueOf( propHash.get( EnclosureManager.FRU_FIELD_YEAR ) ) ) ) );
                outBuffer.append( text );
                outBuffer.append( "</b>" );
                
		    	outBuffer.append( "\t\t\t\t" );
                outBuffer.append( "</font>" );
		    	outBuffer.append( "\t\t\t" );
                outBuffer.append( "</td>" );
		    	
		    	outBuffer.append( "\t\t\t" );
                outBuffer.append( "<td align=\"center\">" );
		    	outBuffer.append( "\t\t\t\t" );
                outBuffer.append( "<font color=blue>" );
                outBuffer.append( "<b>" );
                // This is the same key tested before entering the table, so this cell always has a
                // value when the table is shown.
                text = new String( "".concat( String.valueOf( String.valueOf( propHash.get( EnclosureManager.FRU_FIELD_MANUFACTURER ) ) ) ) );
                outBuffer.append( text );
                outBuffer.append( "</b>" );
                outBuffer.append( "</font>" );
                
		    	outBuffer.append( "\t\t\t" );
                outBuffer.append( "</td>" );
		    	
		    	outBuffer.append( "\t\t\t" );
                outBuffer.append( "<td align=\"center\">" );
		    	outBuffer.append( "\t\t\t\t" );
                outBuffer.append( "<font color=blue>" );
                outBuffer.append( "<b>" );
                text = new String( "".concat( String.valueOf( String.valueOf( propHash.get( EnclosureManager.FRU_FIELD_PROD_NAME ) ) ) ) );
                outBuffer.append( text );
                outBuffer.append( "</b>" );
                outBuffer.append( "</font>" );
                
		    	outBuffer.append( "\t\t\t" );
                outBuffer.append( "</td>" );
		    	
		    	outBuffer.append( "\t\t\t" );
                outBuffer.append( "<td align=\"center\">" );
		    	outBuffer.append( "\t\t\t\t" );
                outBuffer.append( "<font color=blue>" );
                outBuffer.append( "<b>" );
                text = new String( "".concat( String.valueOf( String.valueOf( propHash.get( EnclosureManager.FRU_FIELD_SL_NO ) ) ) ) );
                outBuffer.append( text );
                outBuffer.append( "</b>" );
                outBuffer.append( "</font>" );
                
		    	outBuffer.append( "\t\t\t" );
                outBuffer.append( "</td>" );
		    	
		    	outBuffer.append( "\t\t\t" );
                outBuffer.append( "<td align=\"center\">" );
		    	outBuffer.append( "\t\t\t\t" );
                outBuffer.append( "<font color=blue>" );
                outBuffer.append( "<b>" );
                text = new String( "".concat( String.valueOf( String.valueOf( propHash.get( EnclosureManager.FRU_FIELD_PART_NO ) ) ) ) );
                outBuffer.append( text );
                outBuffer.append( "</b>" );
                outBuffer.append( "</font>" );
                
		    	outBuffer.append( "\t\t\t" );
                outBuffer.append( "</td>" );
		    	
		    	outBuffer.append( "\t\t\t" );
                outBuffer.append( "<td align=\"center\">" );
		    	outBuffer.append( "\t\t\t\t" );
                outBuffer.append( "<font color=blue>" );
                outBuffer.append( "<b>" );
                // Last of the seven value cells, matching the Mfr FRU File ID heading.
                text = new String( "".concat( String.valueOf( String.valueOf( propHash.get( EnclosureManager.FRU_FIELD_FILE_ID ) ) ) ) );
                outBuffer.append( text );
                outBuffer.append( "</b>" );
                outBuffer.append( "</font>" );
		    	outBuffer.append( "\t\t\t" );
                outBuffer.append( "</td>" );
		    	
		    	outBuffer.append( "\t\t" );
                outBuffer.append( "</tr>" );
		    	outBuffer.append( "\t" );
                outBuffer.append( "</table>" );
		    }
        }
        else
        {
        	// Reached when the manager returns null, whether the numbers came from the request or
        	// were the -1 defaults.
        	outBuffer.append( "<Font color=\"red\" size=\"4\">" );
            text = new String( "No Properties Found" );
            outBuffer.append( text );
            outBuffer.append( " " );
            outBuffer.append( "</font>" );
        }	

        // Both branches end here, so the document is always closed.
        outBuffer.append( "</body>" );
        outBuffer.append( "</html>" );
	}
}
