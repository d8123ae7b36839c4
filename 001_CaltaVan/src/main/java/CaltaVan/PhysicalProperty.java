/*
 * Builds an HTML page of one physical drive's properties into the caller's StringBuffer.
 * AMIService takes the JavaRAID object from the response, writes the head with small JavaScript
 * helpers, then asks the page enforcer whether page 10 may be shown and whether its objects are
 * ready. When both checks pass, it marks page 10 current, reads a property Hashtable from the
 * operations manager and writes a two-cell table: drive details and an operations menu on the
 * left, identification on the right. Otherwise it writes only a script that sends the top window
 * to index.jsp with an error flag. Both fields are reassigned during each call and are not carried
 * across calls.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.ArrayList;
import java.util.Hashtable;

import pages.PhysicalDriveManager;

import unnamed.JavaRAID;

/**
 * Handler whose single entry point, AMIService, writes a complete page or a redirect script into
 * the supplied buffer.
 */
public class PhysicalProperty implements AMIServletInterface {
  /**
   * Set from the response at the start of each call; every enforcer and operations-manager lookup
   * below goes through it.
   */
  private JavaRAID javaraid;
  /**
   * Scratch string that holds each value just before it is appended, overwritten many times per
   * call.
   */
  private String fragment = null;

// Service method
  public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer)
  {
    // Must run first, because every later page check and data lookup dereferences javaraid.
    javaraid                     = response.getJavaRAIDObject();
//-- write Header stuff
    outBuffer.append("<html>");
    outBuffer.append("<head>");
    outBuffer.append("<TITLE>");
    outBuffer.append(" Physical Drive Property");
    outBuffer.append("</TITLE>");
    // confirmOperation returns the user's confirm answer; menu links with a confirmation message
    // return it from onClick, so a declined dialog cancels the navigation.
    outBuffer.append("<SCRIPT language=\"Javascript\">");
	outBuffer.append("function mouseOn(imageName,src)");
	outBuffer.append("{");
	outBuffer.append("\tdocument.images[imageName].src = src;");
	outBuffer.append("}");
	outBuffer.append("function mouseOff(imageName,src)");
	outBuffer.append("{");
	outBuffer.append("\tdocument.images[imageName].src = src;");
	outBuffer.append("}");
	outBuffer.append("function confirmOperation(messageStr)");
	outBuffer.append("{");
	outBuffer.append("    if(confirm(messageStr))");
	outBuffer.append("      return true;");
	outBuffer.append("    else");
	outBuffer.append("      return false;");
	outBuffer.append("}");
    outBuffer.append("</SCRIPT>");
    outBuffer.append("</HEAD>");

	javaraid.getPageEnforcer();
	// page number of the physical drive properties page
	int currentPage = 10;
    // Both checks must return true for the page to render; if either fails, the else branch writes
    // a redirect instead of a body.
    if (javaraid.getPageEnforcer().CanDisplayPageNow(currentPage) == true && 
		javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage) == true) 
	{

      // Page 10 is recorded as current only after both checks have passed.
      javaraid.getPageEnforcer().setCurrentPage(currentPage);

      outBuffer.append("<body bgcolor=");
      // The background colour is chosen by indexing the colour table with the OEM id, so that id
      // must be a valid index into the array.
      fragment = new String("".concat(String.valueOf(String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]))));
      outBuffer.append(fragment);
      outBuffer.append(" alink=#0033FF link=#990033 vlink=#990033");
      outBuffer.append(">");

      outBuffer.append(" ");
      outBuffer.append("<CENTER>");
      // The same argument 2 is passed to getMenuList below; a null table skips the whole property
      // table and prints the "No properties found" message.
      Hashtable hash = javaraid.getOperationsManager().getPropertyHash(2);
      if(hash != null)
      {
        outBuffer.append("<TABLE WIDTH=100%  BORDER=\"1\" CELLPADDING=0 CELLSPACING=1>");
        outBuffer.append("<TR   HEIGHT=\"270\">");
        outBuffer.append("<TD WIDTH=40%  VALIGN=\"TOP\" ALIGN=\"LEFT\">");
        outBuffer.append("<IMG SRC=\"images/prop1.gif\" BORDER=\"0\">");
        outBuffer.append("<BR>");
        outBuffer.append("<FONT COLOR=BLUE>");
        outBuffer.append("<B>");
        outBuffer.append("&nbsp;Size &nbsp; : &nbsp;");
        outBuffer.append("</b>");
        outBuffer.append(" ");
        outBuffer.append("</font>");
        // The cast requires a String value, otherwise a ClassCastException is thrown; a missing
        // key gives null, which String.valueOf turns into the text "null" on the page.
        fragment = new String("".concat(String.valueOf(String.valueOf((String)hash.get(PhysicalDriveManager.KEY_TYPE_SIZE)))));
        outBuffer.append(fragment);
        outBuffer.append("<BR>");

        outBuffer.append("<FONT COLOR=BLUE>");
        outBuffer.append(" &nbsp;");
        outBuffer.append("<B>");
        outBuffer.append("State &nbsp; : ");
        outBuffer.append("</B>");
        outBuffer.append("&nbsp;  ");
        outBuffer.append("</font>");

        fragment = new String("".concat(String.valueOf(String.valueOf((String)hash.get(PhysicalDriveManager.KEY_TYPE_STATE)))));
        outBuffer.append(fragment);
        outBuffer.append("<BR>");

        outBuffer.append("<FONT COLOR=BLUE>");
        outBuffer.append(" &nbsp;");
        outBuffer.append("<B>");
        outBuffer.append("Speed &nbsp; : ");
        outBuffer.append("</B>");
        outBuffer.append("&nbsp;  ");
        outBuffer.append("</font>");

		fragment = new String("".concat(String.valueOf(String.valueOf((String)hash.get(PhysicalDriveManager.KEY_TYPE_MAX_TARGET_SPEED)))));
        outBuffer.append(fragment);
        outBuffer.append("<BR>");

        outBuffer.append("<FONT COLOR=BLUE>");
        outBuffer.append(" &nbsp;");
        outBuffer.append("<B>");
        outBuffer.append("Termination &nbsp; : ");
        outBuffer.append("</B>");
        outBuffer.append("&nbsp;  ");
        outBuffer.append("</font>");

        fragment = new String("".concat(String.valueOf(String.valueOf((String)hash.get(PhysicalDriveManager.KEY_TYPE_MAX_TARGET_TERMINATION)))));
        outBuffer.append(fragment);
        outBuffer.append("<BR>");

        outBuffer.append("<IMG SRC=\"images/hlth.gif\" BORDER=\"0\">");
	    outBuffer.append("<BR>");
        outBuffer.append(" &nbsp;");
        outBuffer.append("<FONT COLOR=BLUE>");
        outBuffer.append("<B>");
        outBuffer.append("Media Error &nbsp; : ");
        outBuffer.append("</B>");
        outBuffer.append("&nbsp;");
        outBuffer.append("</font>");
        outBuffer.append(" ");
	    // Error counts are stored as Short rather than String; as with the other fields, a missing
	    // count prints "null".
	    fragment = new String("".concat(String.valueOf(String.valueOf((Short)hash.get(PhysicalDriveManager.KEY_TYPE_MEDIA_ERROR)))));
        outBuffer.append(fragment);
	    outBuffer.append("<BR>");
        outBuffer.append(" &nbsp;");
        outBuffer.append("<FONT COLOR=BLUE>");
        outBuffer.append("<B>");
        outBuffer.append("Non-Media Error &nbsp; : ");
        outBuffer.append("</B>");
        outBuffer.append("&nbsp; ");
        outBuffer.append("</font>");
        fragment = new String("".concat(String.valueOf(String.valueOf((Short)hash.get(PhysicalDriveManager.KEY_TYPE_NON_MEDIA_ERROR)))));
        outBuffer.append(fragment);
		// Unlike the displayed fields, this value is unboxed, so the key must be present. A count
		// above zero adds the quoted warning, and zero or a negative count adds nothing.
		Short sValue = (Short)hash.get(PhysicalDriveManager.KEY_TYPE_PREDICTIVE_FAILURE);
		if (sValue.shortValue() > 0) { 
			outBuffer.append("\t");
			outBuffer.append("<BR>");
			outBuffer.append(" &nbsp;");
			outBuffer.append("<b>");
			outBuffer.append("\"");
	        fragment = new String("Predictive failure detected");
			outBuffer.append(fragment);
			outBuffer.append("\"");
			outBuffer.append("</b>");
			outBuffer.append("  ");
		}

        outBuffer.append("<br>");

		outBuffer.append("<hr>");
        outBuffer.append("<img src=\"images/oper.gif\" width=\"121\"            height=\"32\">");
		outBuffer.append("<b>");
        outBuffer.append("    ");

	    // The device id must be present as an Integer. Together with the page name, it selects
	    // which operations menu getMenuList returns.
	    int deviceID = ((Integer)hash.get(PhysicalDriveManager.KEY_DEVICE_ID)).intValue();
	    ArrayList menuList = javaraid.getOperationsManager().getMenuList(2, deviceID, "PhysicalProperty.jsp");
	    if (menuList != null && menuList.size() != 0) {
		    // Only the inner entries are rendered, skipping the first and the last. For example, a
		    // list of size 5 renders entries 1, 2 and 3, and a list of size 2 renders none.
		    for(int i = 1; i < menuList.size() - 1; i++) {
			    // Each entry holds the label at index 0, the link at 1, the target frame at 2 and,
			    // optionally, a confirmation message at 3.
			    ArrayList menuItem = (ArrayList)menuList.get(i);
				// The link goes through encodeURL before it is written, so the response can apply
				// its URL encoding to it.
				String hrefstr = response.encodeURL((String)menuItem.get(1));
        		outBuffer.append("     ");
  			    outBuffer.append("<div>");
	  			outBuffer.append("<br>");

			    outBuffer.append("<a href=\"");
			    fragment = new String("".concat(String.valueOf(String.valueOf(hrefstr))));
			    outBuffer.append(fragment);
			    outBuffer.append("\" TARGET=\"");
			    fragment = new String("".concat(String.valueOf(String.valueOf(menuItem.get(2)))));
			    outBuffer.append(fragment);
			    outBuffer.append("\" \t \t       ");
			    // Only entries with exactly four elements get a confirmation prompt. The message
			    // is placed inside single quotes in the onClick handler.
			    if (menuItem.size()==4) {
				    outBuffer.append(" onClick=\"return confirmOperation('");
                    fragment = new String("".concat(String.valueOf(String.valueOf(menuItem.get(3)))));
                    outBuffer.append(fragment);
                    outBuffer.append("')\" ");
			    }
			    outBuffer.append(" >");
			    outBuffer.append("        ");
			    outBuffer.append("<font color=\"#990033\" >");
                fragment = new String("".concat(String.valueOf(String.valueOf(menuItem.get(0)))));
                outBuffer.append(fragment);
                outBuffer.append("</font>");
			    outBuffer.append("</a>");
			    outBuffer.append("</div>");
        		outBuffer.append("\t ");
		    }
		}
	    // Closes the left cell. The right cell shows channel, target ID, type, drive image, vendor
	    // and product.
	    outBuffer.append("</TD>");
        outBuffer.append("<TD  ALIGN=\"CENTER\">");
        outBuffer.append("<FONT COLOR=black>");
        outBuffer.append("<B>");
        outBuffer.append(" Channel ");
	    fragment = new String("".concat(String.valueOf(String.valueOf((Integer)hash.get(PhysicalDriveManager.KEY_CHANNEL)))));
        outBuffer.append(fragment);
        outBuffer.append(" ID ");
	    fragment = new String("".concat(String.valueOf(String.valueOf((Integer)hash.get(PhysicalDriveManager.KEY_TARGET)))));
        outBuffer.append(fragment);
        outBuffer.append(" ");
		outBuffer.append("</FONT>");
        outBuffer.append("<FONT COLOR=black>");
		outBuffer.append("Type:");
        fragment = new String("".concat(String.valueOf(String.valueOf((String)hash.get(PhysicalDriveManager.KEY_TYPE)))));
        outBuffer.append(fragment);
        outBuffer.append("</FONT>");
		outBuffer.append("</B>");
		outBuffer.append("<BR>");
		outBuffer.append("&nbsp;");
		outBuffer.append("<BR>");
		// The image file name comes from the table and is appended after the images/ folder; a
		// missing name yields "null" in the path.
		outBuffer.append("<IMG SRC=\"images/");
	    fragment = new String("".concat(String.valueOf(String.valueOf((String)hash.get(PhysicalDriveManager.KEY_TYPE_IMAGE)))));
        outBuffer.append(fragment);
        outBuffer.append("\" BORDER=\"0\">");
		outBuffer.append("<BR>");
		outBuffer.append(" &nbsp;");
	    outBuffer.append("<BR>");
		outBuffer.append(" &nbsp;");
		outBuffer.append("<BR>");
		outBuffer.append(" &nbsp;");
		outBuffer.append("<FONT COLOR=BLUE>");
		outBuffer.append("<B>");
		outBuffer.append("Vendor :");
		outBuffer.append("</B>");
		outBuffer.append(" ");
		outBuffer.append("</font>");
		fragment = new String("".concat(String.valueOf(String.valueOf((String)hash.get(PhysicalDriveManager.KEY_TYPE_VENDOR_ID)))));
        outBuffer.append(fragment);
	    outBuffer.append("<BR>");
		outBuffer.append(" &nbsp;");
		outBuffer.append("<FONT COLOR=BLUE>");
		outBuffer.append("<B>");
		outBuffer.append("Product :");
		outBuffer.append("</B>");
		outBuffer.append("</font>");
		outBuffer.append(" ");
		fragment = new String("".concat(String.valueOf(String.valueOf((String)hash.get(PhysicalDriveManager.KEY_TYPE_PRODUCT_ID)))));
        outBuffer.append(fragment);
		outBuffer.append("<BR>");
		outBuffer.append(" &nbsp; ");
        outBuffer.append("</FONT>");
        outBuffer.append(" ");
	    outBuffer.append("</TD>");
        outBuffer.append(" ");
        outBuffer.append("</TR>");
        outBuffer.append("<BR>");
        outBuffer.append("</TABLE>");
        outBuffer.append("</CENTER>");
	
	}	
	else {
		// Reached only when getPropertyHash returned null, so none of the table markup is written.
		outBuffer.append("<font color = red size =5>");
        outBuffer.append("No properties found ");
        outBuffer.append("</font>");
	}

    // Both outcomes of the null check fall through to here, so body and html are always closed on
    // the rendering path.
    outBuffer.append("</body>");
    outBuffer.append("</html>");
	return;
    } // page cannot be displayed now
    else {
      // No body is written on this path; assigning top.location replaces the whole browser window,
      // including any frameset, not just the current frame.
      outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
      outBuffer.append("   top.location.href = \"");
      // The redirect target goes through encodeURL, like the menu links, before being placed
      // inside the script string.
      fragment = new String("".concat(String.valueOf(String.valueOf(response.encodeURL("index.jsp?error=yes")))));
      outBuffer.append(fragment);
      outBuffer.append("\";");
      outBuffer.append("</SCRIPT>");
      outBuffer.append("</HTML>");
      return;
	}
  }
}
