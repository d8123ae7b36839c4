/*
 * Builds a static help page for the product, branded per OEM. The title, body colour, header image
 * and product name in the text are all looked up by indexing shared string arrays with
 * JavaRAID.getOEM_ID(). A topic list at the top links to in-page anchors, and a fixed list of SCSI
 * RAID feature descriptions follows it. For OEM 0 alone, an extra IDE RAID topic link and a
 * section linking to help/ide_help.htm are added. Every other OEM id gets only the SCSI content.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import unnamed.JavaRAID;

public class help implements AMIServletInterface {

    /**
     * Scratch holder that is overwritten before each append. It lives on the instance rather than
     * in the call, and no later code reads a value left in it.
     */
    private String pageText=null;
    private JavaRAID javaraid = null;
    public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer) {

    javaraid = response.getJavaRAIDObject();
    outBuffer.append("<html>");

    outBuffer.append("<head>");
    outBuffer.append("<title>");
    outBuffer.append("Help for ");
    // The OEM id must be a valid index into PRODUCT_NAME, ALL_PAGES_BG_COLOR and OEM_TITLE_IMAGE.
    // Otherwise this lookup throws ArrayIndexOutOfBoundsException and the page is left unfinished
    // in the buffer.
    pageText = ""+DisplayStrings.PRODUCT_NAME[JavaRAID.getOEM_ID()];
    outBuffer.append(pageText);
    outBuffer.append("</title>");
    outBuffer.append("</head>");
    // The colour value is appended without quotes, so it must be a single token for the bgcolor
    // attribute to parse.
    outBuffer.append("<body bgcolor=");
    pageText = ""+CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()];
    outBuffer.append(pageText);
    outBuffer.append(">");

    outBuffer.append("<center>");
    outBuffer.append("<img src=");
    pageText = ""+CommonStrings.OEM_TITLE_IMAGE[JavaRAID.getOEM_ID()];
    outBuffer.append(pageText);
    outBuffer.append(">");
    outBuffer.append("</center>");

    outBuffer.append("<table border=0 width=100%>");
    outBuffer.append("<tr>");
    outBuffer.append("<td align=right>");
    outBuffer.append("<font color=\"#29638c\" size=4>");
    outBuffer.append("<b>");
    outBuffer.append(" - Help " );
    outBuffer.append("</b>");
    outBuffer.append(" " );
    outBuffer.append("</font>");

    outBuffer.append("</td>");
    outBuffer.append("</tr>");
    outBuffer.append("</table>");

    outBuffer.append("<br>");
    outBuffer.append("<p>");
    pageText = ""+DisplayStrings.PRODUCT_NAME[JavaRAID.getOEM_ID()];
    outBuffer.append(pageText);
    outBuffer.append(" is the utility to efficiently configure, maintain and monitor a large array of disks through the Internet. Take a look at some of the features that make the job of an administrator quite easy.");
    outBuffer.append("</p>");

    outBuffer.append("<br>");
    outBuffer.append("<br>");

    outBuffer.append("<font color=\"#29638c\" size=4>");
    outBuffer.append("<b>");
    outBuffer.append(" Help Topics");
    outBuffer.append("</b>");
    outBuffer.append(" ");
    outBuffer.append("</font>");
    outBuffer.append("<LI>");
    // The href fragment must match the name attribute of the section anchor further down. Renaming
    // one without the other leaves the link pointing nowhere on the page.
    outBuffer.append("<a href=\"#scsiraid\">");
    outBuffer.append("SCSI RAID");
    outBuffer.append("</a>");
    outBuffer.append("</LI>");
    outBuffer.append("\t");
    // the IDE RAID topic is only listed for OEM 0
    switch(JavaRAID.getOEM_ID())
    {
    // Adds a second list entry whose target, the ideraid anchor, is written only in the matching
    // case 0 branch near the end. The two switches must therefore keep the same cases.
    case 0:
        outBuffer.append("\t\t\t");
        outBuffer.append("<LI>");
        outBuffer.append("<a href=\"#ideraid\">");
        outBuffer.append("IDE RAID");
        outBuffer.append("</a>");
        outBuffer.append("</LI>");
        outBuffer.append("\t\t");
        break;
    default:
        break;
    }

    outBuffer.append("<hr>");

    outBuffer.append("<H2>");
    // This is the target of the #scsiraid link in the topic list above. It is written for every
    // OEM, so that link always resolves.
    outBuffer.append("<a name=\"scsiraid\">");
    outBuffer.append("SCSI RAID Features");
    outBuffer.append("</a>");
    outBuffer.append("</h2>");

    outBuffer.append("<h4>");
    outBuffer.append("Automatic Failed Drive Detection and Rebuild");
    outBuffer.append("</h4>");
    outBuffer.append("<p>");
    outBuffer.append("The ");
    pageText = ""+DisplayStrings.PRODUCT_NAME[JavaRAID.getOEM_ID()];
    outBuffer.append(pageText);
    outBuffer.append(" firmware automatically detects and rebuilds failed drives.  Rebuilds can be done transparently with hot spares.");
    outBuffer.append("<h4>");
    outBuffer.append("Drive Roaming");
    outBuffer.append("</h4>");
    outBuffer.append("<p>");
    outBuffer.append("The ");
    pageText = ""+DisplayStrings.PRODUCT_NAME[JavaRAID.getOEM_ID()];
    outBuffer.append(pageText);
    outBuffer.append(" adapter determines when disk drives have been physically moved from one slot to another, as in a hot swap. The drives must be controlled by the same adapter.");
    outBuffer.append("<h4>");
    outBuffer.append("Hot Swap Manual Replacement");
    outBuffer.append("</h4>");
    outBuffer.append("<p>");
    pageText = ""+DisplayStrings.PRODUCT_NAME[JavaRAID.getOEM_ID()];
    outBuffer.append(pageText);
    outBuffer.append(" supports the manual replacement of a disk module in the RAID subsystem without shutting down the system.");
    outBuffer.append("<h4>");
    outBuffer.append("Battery-backed Cache Memory ");
    outBuffer.append("</h4>");
    outBuffer.append("<p>");
    // From here on, only the alarm entry inserts the product name. The other descriptions are
    // fixed text shown unchanged for every OEM.
    outBuffer.append("A battery module provides backup power for the cache in case of a power failure. The battery supports more than 48-hours of retention time of cache data for a standard 4 MB cache memory.");
    outBuffer.append("<h4>");
    outBuffer.append("Check Consistency Features");
    outBuffer.append("</h4>");
    outBuffer.append("<p>");
    outBuffer.append("Check Consistency ensures that parity data or mirroring is correct for the selected logical drives.");
    outBuffer.append("<h4>");
    outBuffer.append("Alarm Feature");
    outBuffer.append("</h4>");
    outBuffer.append("<p>");
    pageText = ""+DisplayStrings.PRODUCT_NAME[JavaRAID.getOEM_ID()];

    outBuffer.append(pageText);
    outBuffer.append(" includes an onboard tone generator to sound alarms and warnings. The alarm can be enabled and disabled from the Adapter operations menu.");
    outBuffer.append("<h4>");
    outBuffer.append("Degraded to Optimal Logical Drive");
    outBuffer.append("</h4>");
    outBuffer.append("<p>");
    outBuffer.append("A degraded RAID 5 or RAID 1 logical drive can be directly converted to an optimal RAID 0 logical drive.");
    outBuffer.append("<p>");
    outBuffer.append("<h4>");
    outBuffer.append("Removal of Physical Drives from Logical Drive");
    outBuffer.append("</h4>");
    outBuffer.append("<p>");
    outBuffer.append("Change the configuration of a logical drive by removing an online physical drive from the configured array of an optimal logical drive. Change an optimal RAID 5 or RAID 1 logical drive to optimal RAID 0.");
    outBuffer.append("<h4>");
    outBuffer.append("Additions of Physical Drive(s) into Configured Logical Drive");
    outBuffer.append("</h4>");
    outBuffer.append("<p>");
    outBuffer.append("Change the configuration of an optimal logical drive by adding one or more ready physical drives to it. An optimal RAID 0 logical drive can be converted to optimal RAID 0, RAID 1, RAID 5 by adding one or more drives. An optimal RAID 1 logical drive can be converted to optimal RAID 0 or RAID 5.");
    outBuffer.append("<br>");
    outBuffer.append("\t");

    // the IDE RAID section is only shown for OEM 0
    switch(JavaRAID.getOEM_ID())
    {
    case 0:
        outBuffer.append("\t\t\t");

        outBuffer.append("<hr>");

        outBuffer.append("\t\t\t");
        outBuffer.append("<h2>");
        // The heading anchor carries the ideraid name that the topic list targets, and it also
        // links out to help/ide_help.htm. The section therefore adds only a heading and a break to
        // this page.
        outBuffer.append("<a href=\"help/ide_help.htm\" name=\"ideraid\">");
        outBuffer.append("IDE RAID Features ");
        outBuffer.append("</a>");
        outBuffer.append("</h2>");
        outBuffer.append("\t\t\t");
        outBuffer.append("<br>");

        outBuffer.append("\t\t");
        break;
    default:
        break;
    }

    // For any OEM other than 0, the page ends straight after the SCSI feature list.
    outBuffer.append("</body>");
    outBuffer.append("</html>");

    }
}
