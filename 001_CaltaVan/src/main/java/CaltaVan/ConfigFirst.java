/*
 * Builds the first page of the configuration wizard as HTML text appended to the caller's buffer,
 * after a page-enforcer gate decides whether the page may be shown. When the gate passes, the page
 * is marked current and one of three bodies is written. The form of configuration choices is
 * written only when the DalneFen object grants all access and the configuration manager says
 * configuration is possible; otherwise one of two red refusal messages is written. The form posts
 * a deviceOper radio choice, an optional param1 free-space choice and fixed hidden fields to
 * FireOperations.jsp. When the gate fails, a script sends the top window to index.jsp with an
 * error flag.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import DalneFen.Adapter;

import unnamed.JavaRAID;

/**
 * Serves requests only through AMIService; both fields are assigned before they are read in every
 * call, so no value carries over from an earlier request.
 */
public class ConfigFirst implements AMIServletInterface
{

   /**
    * Scratch holder for the latest dynamic value before it is appended; every use assigns it just
    * before appending, so its previous content never matters.
    */
   private String fragment = null;
   /**
    * Handle to the JavaRAID object, reset from the response at the start of each call and then
    * used for page enforcement, the access check, the configuration manager and the adapter
    * lookup.
    */
   private JavaRAID javaraid;

   /**
    * Writes the whole page into outBuffer and returns nothing; the caller owns the buffer. The
    * request is never read here, and only the response supplies the JavaRAID object and URL
    * encoding.
    */
   public void
   AMIService( RALMEFENRequest request, RALMEFENResponse response,
      StringBuffer outBuffer )
   {

      // If the response held anything other than a JavaRAID, this cast would throw
      // ClassCastException before any output is written.
      javaraid = (JavaRAID)(response.getJavaRAIDObject());

      // The head is written before the gate check, so both the wizard page and the redirect script
      // follow the same title block.
      outBuffer.append(  "<html>" );
      outBuffer.append(  "<head>" );
      outBuffer.append(  "<TITLE>" );
      outBuffer.append(  " JavaRAID - Configuration Wizard" );
      outBuffer.append(  "</TITLE>" );
      outBuffer.append(  "</HEAD>" );

      //---- Gateway to ensure that caller page is correct.
      javaraid.getPageEnforcer();
      // Identifier this page presents to the page enforcer; the same value goes to the display
      // check, the readiness check and setCurrentPage, so all three uses must change together.
      int myPageId = 20;
      // Called before the gate is evaluated, so it runs even when the page ends up writing the
      // redirect.
      javaraid.createRootObject();
      // Both enforcer checks must pass, and because && short-circuits, the readiness check is made
      // only when CanDisplayPageNow returns true.
      if  ( ( javaraid.getPageEnforcer().CanDisplayPageNow(myPageId) )
      && (javaraid.getPageEnforcer().areObjectsReadyForPage(myPageId)) )
      {
         // Reached only after both checks succeed, so a refused request never calls
         // setCurrentPage.
         javaraid.getPageEnforcer().setCurrentPage(myPageId);

            // Without all access, the else branch further down writes the view-only message and
            // the configuration manager is never asked.
            if(  javaraid.getDalneFen().isAllAccess() )
             {
                     // When the configuration manager refuses, only the "not allowed at this time"
                     // message is written and no form appears.
                     if( javaraid.getConfigurationManager().isConfigurationPossible())
                     {

                        outBuffer.append( "<body bgcolor=" );
                        // The background colour comes from indexing the colour table with the OEM
                        // id; an id outside the table's range would throw
                        // ArrayIndexOutOfBoundsException. The same lookup is repeated for the
                        // layout table and both refusal bodies.
                        fragment = new String( "" + CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()] );
                        outBuffer.append( fragment );
                        outBuffer.append( ">" );
                        outBuffer.append( "<CENTER>" );
                      // Every radio and hidden input from here to the closing form tag belongs to
                      // this one form, so all of them are posted together when Next is pressed.
                      outBuffer.append( "<form method=post action=" );
                      // The action URL is passed through the response's encodeURL, like every
                      // other URL this page writes.
                      fragment = new String( "" + response.encodeURL( "FireOperations.jsp" ) );
                      outBuffer.append( fragment );
                      outBuffer.append( " >" );

                      // Outer layout table for the intro text and all choices; it closes at the
                      // first </TABLE> after the auto-configuration rows.
                      outBuffer.append(  "<TABLE WIDTH=100%  bgcolor=" );
                      fragment = new String( "" + CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()] );
                      outBuffer.append( fragment );
                      outBuffer.append(  " CELLPADDING=0 CELLSPACING=0>" );


                      outBuffer.append(  "<TR>" );
                      outBuffer.append(     " " );
                      outBuffer.append (   "<TD COLSPAN=\"3\">" );
                      outBuffer.append(     "<FONT COLOR=\"black\" size=3>"  );
                      outBuffer.append( "<B>" );
                      outBuffer.append(  "Configuration Wizard guides you through the steps for configuring\tthe " );
                      // The adapter name in the intro text comes from a per-OEM table indexed the
                      // same way as the background colour.
                      fragment = new String( "" + DisplayStrings.RAID_ADAPTER_NAME[JavaRAID.getOEM_ID()]  );
                      outBuffer.append(  fragment );
                      outBuffer.append(  " easily and efficiently.\t&nbsp;The steps are as follows:" );
                      outBuffer.append( "</FONT>" );
                      outBuffer.append( "</TD>" );
                      outBuffer.append(   " " );
                      outBuffer.append(  "</TR>" );

                      outBuffer.append(  "<TR>" );
                      outBuffer.append(     " " );
                      outBuffer.append (   "<TD COLSPAN=\"2\" ALIGN=\"LEFT\">" );
                      outBuffer.append(     "<FONT COLOR=\"black\" size=4>"  );
                      outBuffer.append( "<b>" );
                      outBuffer.append(  "Please choose appropriate configuration type :" );
                      outBuffer.append( "</b>"  );
                      outBuffer.append( "</FONT>" );
                      outBuffer.append( "</TD>" );
                      outBuffer.append(   " " );
                      outBuffer.append(     "</TR>");

                      outBuffer.append(     "<TR>" );
                      outBuffer.append(     "\t" );
                      outBuffer.append(     "<TD ALIGN=\"LEFT\">" );
                      outBuffer.append(     "\t\t" );
                      // First of three radios sharing the name deviceOper, so one of 5, 7 or 6 is
                      // submitted. CHECKED makes 5, labelled Custom Configuration, the default.
                      outBuffer.append(     "<INPUT TYPE=\"radio\" NAME=" );
                      fragment = new String( "deviceOper" );
                      outBuffer.append( fragment );
                      outBuffer.append(  " VALUE=" );
                      fragment = new String( "5" );
                      outBuffer.append( fragment );
                      outBuffer.append(   " CHECKED>"  );
                      outBuffer.append(   "\t\t" );
                      outBuffer.append(   "<FONT COLOR=black>" );
                      outBuffer.append( "<b>" );
                      outBuffer.append(  " Custom Configuration"  );
                      outBuffer.append( "</b>" );
                      outBuffer.append(  " "  );
                      outBuffer.append( "</FONT>" );
                      outBuffer.append(  "\t\t" );
                      outBuffer.append( "<br>" );
                      outBuffer.append(  "\t" );
                      outBuffer.append(  "</TD>" );
                      outBuffer.append(  "\t" );
                      outBuffer.append(  "<TD ALIGN=\"left\">") ;
                      outBuffer.append( "\t\t");
                      outBuffer.append(  "<FONT COLOR=black>" );
                      outBuffer.append( "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Allows you to Customize your Configuration (For Advanced users only).");
                      outBuffer.append(  "</FONT>" );
                      outBuffer.append(  "\t" );
                      outBuffer.append(  "</TD>" );
                      outBuffer.append( "</TR>" );
                      // The adapter may be null; because the null test comes first,
                      // canDoRandomDelete is never called on a null reference.
                      Adapter adp = (javaraid.getHTMLAdapter().getAdapter());
                      // Only when an adapter exists and reports canDoRandomDelete is the nested
                      // free-space table written; otherwise no param1 field is sent, so the form
                      // may arrive without it.
                      if(adp != null && adp.canDoRandomDelete())
                      {
                          outBuffer.append(     "\t" );
                          outBuffer.append(  "<tr>" );
                          outBuffer.append( "\t\t" );
                          outBuffer.append(  "<td colspan=2>" );
                          outBuffer.append(     "\t\t\t" );
                          // The nested table sits in one cell spanning both columns of the outer
                          // table and uses the same OEM background.
                          outBuffer.append(  "<TABLE WIDTH=100%  bgcolor=" );
                          fragment = new String( "" + CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()] );
                          outBuffer.append( fragment );
                          outBuffer.append( " CELLPADDING=0 CELLSPACING=0>");
                          // From here to the closing "-->" below, the markup is inside an HTML
                          // comment, so the browser neither shows the heading nor submits the
                          // hidden numFields input.
                          outBuffer.append( "<!--\t\t\t\t\t\t\t");
                          outBuffer.append(     "<tr>" );
                          outBuffer.append(     "\t\t\t\t\t\t\t\t" );
                          outBuffer.append(     "<td colspan =2>" );
                          outBuffer.append(     " \t\t\t\t\t\t" );
                          outBuffer.append(     "<input type=\"hidden\" name=\"numFields\" value=1>" );
                          outBuffer.append(     "</input>" );
                          outBuffer.append(  "\t\t\t\t\t\t&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" );
                          outBuffer.append(  "<font color=blue>" );
                          outBuffer.append( "<b>" );
                          outBuffer.append(  "Options for Previously Defined Arrays (if any)" );
                          outBuffer.append( "</B>" );
                          outBuffer.append(  "</font>" );
                          outBuffer.append(     "\t\t\t\t\t" );
                          outBuffer.append(     "</td>" );
                          outBuffer.append(     "\t\t\t\t" );

                          outBuffer.append(     "</tr>" );
                          outBuffer.append(  "-->" );

                          outBuffer.append(     "\t\t\t\t" );
                          // Spacer row holding a single non-breaking space, separating the
                          // commented-out block from the param1 options.
                          outBuffer.append(     "<tr>" );
                          outBuffer.append(     "\t\t\t\t\t\t\t\t" );
                          outBuffer.append(     "<td colspan =2>" );
                          outBuffer.append(     " \t\t\t\t\t\t\t&nbsp;" );
                          outBuffer.append( "\t\t\t\t\t" );
                          outBuffer.append(     "</td>" );
                          outBuffer.append(     "\t\t\t\t" );
                          outBuffer.append(     "</tr>" );
                          outBuffer.append(     "\t\t\t\t" );
                          outBuffer.append(     "<tr>" );
                          outBuffer.append(     "\t\t\t\t\t\t\t\t" );
                          outBuffer.append(     "<td colspan =2>" );
                          outBuffer.append(     " \t\t\t\t\t\t&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" );
                          // The param1 radios carry 1, 0 and 2 in that order; 1, "Consider all
                          // available free space", is checked, so it is sent unless the user picks
                          // another.
                          outBuffer.append(     "<input type=\"radio\" NAME=param1 value=" );
                          fragment = new String(  "1"  );
                          outBuffer.append( fragment );
                          outBuffer.append( " checked>" );
                          outBuffer.append( "<font>" );
                          outBuffer.append( "<i>" );
                          outBuffer.append(  "Consider all available free space. " );
                          outBuffer.append( "</i>" );
                          outBuffer.append( "</font>"  );
                          outBuffer.append( "</input>" );
                          outBuffer.append(     "\t\t\t\t\t" );
                          outBuffer.append(     "</td>" );
                          outBuffer.append(     "\t\t\t\t" );
                          outBuffer.append(     "</tr>" );
                          outBuffer.append(     "\t\t\t\t" );
                          outBuffer.append(     "<tr>" );
                          outBuffer.append(     "\t\t\t\t\t\t" );
                          outBuffer.append(     "<td colspan =2>" );
                          outBuffer.append(     " \t\t\t\t\t\t&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" );
                          outBuffer.append(     "<input type=\"radio\" NAME=param1 value=" );
                          // Value 0 submits the "Ignore Gaps" choice.
                          fragment = new String(  "0"  );
                          outBuffer.append( fragment );
                          outBuffer.append( ">" );
                          outBuffer.append( "<font >" );
                          outBuffer.append( "<i>" );
                          outBuffer.append(  "Ignore Gaps."  );
                          outBuffer.append( "</i>"  );
                          outBuffer.append(  "</font>"  );
                          outBuffer.append( " " );
                          outBuffer.append(  "</input>" );
                          outBuffer.append(     "\t\t\t\t\t" );
                          outBuffer.append(     "</td>" );
                          outBuffer.append(     "\t\t\t\t" );
                          outBuffer.append(     "</tr>" );
                          outBuffer.append(     "\t\t\t\t" );
                          outBuffer.append(     "<tr>" );
                          outBuffer.append(     "\t\t\t\t\t\t\t\t" );
                          outBuffer.append(     "<td colspan =2>" );
                          outBuffer.append(     " \t\t\t\t\t\t&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" );
                          outBuffer.append(     "<input type=\"radio\" NAME=param1 value=" );
                          // Value 2 submits the "Ignore all available free space" choice.
                          fragment = new String(  "2"  );
                          outBuffer.append( fragment );
                          outBuffer.append( ">" );
                          outBuffer.append( "<font >" );
                          outBuffer.append( "<i>" );
                          outBuffer.append(  "Ignore all available free space.");
                          outBuffer.append( "</i>" );
                          outBuffer.append( "</font>" );
                          outBuffer.append(  "</input>" );
                          outBuffer.append(  "\t\t\t\t\t\t" );
                          outBuffer.append(  "<br>" );
                          outBuffer.append(  "\t\t\t\t\t" );
                          outBuffer.append(  "</td>" );
                          outBuffer.append(  "\t\t\t\t" );
                          outBuffer.append(  "</tr>" );
                          outBuffer.append(  "\t\t\t" );
                          // Closes the nested table, then its cell and row, returning to the outer
                          // layout table before the auto-configuration rows.
                          outBuffer.append(  "</table>" );
                          outBuffer.append(  "\t\t" );
                          outBuffer.append(  "</td>" );
                          outBuffer.append(  "\t" );
                          outBuffer.append(     "</tr>" );
                      }
                      // Second deviceOper radio: value 7 selects auto configuration without
                      // redundancy. The fixed row height of 70 spaces it from the neighbouring
                      // rows.
                      outBuffer.append("<TR HEIGHT=70>" );
                      outBuffer.append(     " " );
                      outBuffer.append(     "<TD ALIGN=\"LEFT\">" );
                      outBuffer.append(     "<INPUT TYPE=\"radio\" NAME=" );
                      fragment = new String( "deviceOper" );
                      outBuffer.append( fragment );
                      outBuffer.append(  " VALUE=" );
                      fragment = new String( "7" );
                      outBuffer.append( fragment );
                      outBuffer.append(     ">" );
                      outBuffer.append( "<FONT COLOR=black>" );
                      outBuffer.append( "<b>" );
                      outBuffer.append(  "Auto Configuration "  );
                      outBuffer.append( "</b>" );
                      outBuffer.append("<br>");
                      outBuffer.append(  "(Without Redundancy)." );
                      outBuffer.append( "</FONT>" );
                      outBuffer.append( "</TD>" );
                      outBuffer.append( "<TD ALIGN=\"LEFT\">"  );
                      outBuffer.append(     "\t" );
                      outBuffer.append(     "<FONT COLOR=black>" );
                      outBuffer.append(  "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Allows you to configure automatically without Redundancy. "  );
                      outBuffer.append( "</FONT>" );
                      outBuffer.append( "</TD>" );
                      outBuffer.append(   " " );
                      outBuffer.append(     "</TR>" );
                      outBuffer.append(     "\t" );
                      outBuffer.append(     "<TR>" );
                      outBuffer.append(     "\t\t" );
                      outBuffer.append(     "<TD ALIGN=\"LEFT\">" );
                      outBuffer.append(     "\t\t\t" );
                      outBuffer.append(     "<INPUT TYPE=\"radio\" NAME=" );
                      fragment = new String( "deviceOper" );
                      outBuffer.append( fragment );
                      outBuffer.append(             " VALUE=" );


                      // Third deviceOper radio: value 6 selects auto configuration with
                      // redundancy.
                      fragment = new String( "6" );
                      outBuffer.append( fragment );
                      outBuffer.append( " >" );
                      outBuffer.append(  "\t\t\t" );
                      outBuffer.append(  "<FONT COLOR=black>" );
                      outBuffer.append(  "\t\t\t" );
                      outBuffer.append( "<b>" );
                      outBuffer.append(  "Auto Configuration" );
                      outBuffer.append( "</b>" );
                      outBuffer.append( "<br>" );
                      outBuffer.append(    "(With Redundancy)." );
                      outBuffer.append( "</FONT>" );
                      outBuffer.append(    "\t\t" );
                      outBuffer.append(    "</TD>" );
                      outBuffer.append(    "\t\t" );
                      outBuffer.append(    "<TD ALIGN=\"LEFT\">" );
                      outBuffer.append(     "\t\t\t" );
                      outBuffer.append(     "<FONT COLOR=black>" );
                      outBuffer.append(  "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Allows you to configure automatically with Redundancy. " );
                      outBuffer.append( "</B>" );
                      outBuffer.append( "</FONT>" );
                      outBuffer.append(     "\t\t" );
                      outBuffer.append(     "</TD>" );
                      outBuffer.append(     "\t" );
                      outBuffer.append(     "</TR>" );
                      // Closes the outer layout table; the submit controls follow in a separate
                      // borderless table.
                      outBuffer.append(     "</TABLE>"   );
                      outBuffer.append(      "<TABLE WIDTH=100% BORDER=\"0\">" );
                      outBuffer.append(      "<TR>" );
                      outBuffer.append(      " " );
                      outBuffer.append(      "<TD ALIGN=\"RIGHT\">" );
                      // Hidden deviceType and deviceId go with every submission with the fixed
                      // values 4 and 0; nothing on this page changes them.
                      outBuffer.append(  "<INPUT TYPE=\"hidden\" NAME=" );
                      fragment = new String( "deviceType" );
                      outBuffer.append( fragment );
                      outBuffer.append( " VALUE=" );
                      fragment = new String( "4" );
                      outBuffer.append( fragment );
                      outBuffer.append(   " >" );
                      outBuffer.append(  "<INPUT TYPE=\"hidden\" NAME=" );
                      fragment = new String( "deviceId" );
                      outBuffer.append( fragment );
                      outBuffer.append(  " VALUE=" );
                      fragment = new String( "0" );
                      outBuffer.append(fragment);
                      outBuffer.append(">" );
                      // RANDOM carries the number JavaRAID.getNextRandom() returned while this
                      // page was built, and it is posted back with the form.
                      outBuffer.append( "<INPUT TYPE=\"hidden\" NAME=RANDOM VALUE=" );
                      fragment = new String( "" + JavaRAID.getNextRandom() );
                      outBuffer.append( fragment );
                      outBuffer.append( ">");
                      // Next is the only submit control the browser shows; its pair Submit=Next is
                      // posted with the other fields.
                      outBuffer.append( "<INPUT TYPE=\"Submit\" NAME=\"Submit\" VALUE=\"Next\">" );

                      // A Cancel button is built inside an HTML comment here, so it never renders
                      // and the user is left with Next alone.
                      outBuffer.append(  "<!--INPUT TYPE=\"Submit\" NAME=" );

                      fragment = new String( "Submit" );
                      outBuffer.append( fragment );
                      outBuffer.append(  " VALUE=" );
                      fragment = new String( "Cancel" );
                      outBuffer.append(fragment);
                      outBuffer.append( " -->" );
                      outBuffer.append( "</TD>"  );
                      outBuffer.append( " " );
                      outBuffer.append(  "</TR>" );
                      outBuffer.append(  "</TABLE>" );
                      // Footer bar with a fixed dark-blue background, independent of the OEM
                      // colour, showing the instruction text and the step number.
                      outBuffer.append(  "<TABLE WIDTH=100% BORDER=\"1\"" );
                      outBuffer.append( "VALIGN=\"BOTTOM\" BGCOLOR=\"#28628E\">" );
                      outBuffer.append(  "<TR>" );
                      outBuffer.append(  "<TD ALIGN=\"LEFT\" WIDTH=70% >" );
                      outBuffer.append( "<FONT COLOR=white>" );
                          outBuffer.append(  "Select Configuration Type and click Next." );
                      outBuffer.append( "</FONT>" );
                      outBuffer.append( "</TD>" );
                      outBuffer.append(  "<TD ALIGN=\"RIGHT\">" );
                      outBuffer.append( "<FONT COLOR=white>" );
                      // Labels this page as step 1 of the wizard.
                      outBuffer.append( "Step 1 ");
                      outBuffer.append( "</font>" );
                      outBuffer.append( "</TD>" );
                      outBuffer.append(    " " );
                      outBuffer.append( "</TR>" );
                      outBuffer.append(    " " );
                      outBuffer.append( "</TABLE>" );
                      // The form closes after the footer, so the footer lies inside the form but
                      // holds no inputs.
                      outBuffer.append( "</form>" );
                      outBuffer.append(  "</CENTER>" );
                    }
                    else
                      {
                        // Configuration not possible: the body keeps the OEM background but holds
                        // only a red message and no form, so nothing can be submitted from it.
                        outBuffer.append( "<body bgcolor=" );
                        fragment = new String( "" + CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()] );
                        outBuffer.append( fragment );
                        outBuffer.append( ">" );
                        outBuffer.append( "<center>");
                        outBuffer.append(  "<h3>" );
                        outBuffer.append(  "<font color=red>" );
                        outBuffer.append(  "Configuration is not allowed at this time.");
                        outBuffer.append( "</font>" );
                        outBuffer.append( " " );
                        outBuffer.append(  "</h3>" );
                        outBuffer.append( "</center>" );
                        outBuffer.append( " " );
                      }
               }
               else     // view only mode
               {
                    // View-only body: reached when isAllAccess is false, and like the other
                    // refusal it writes no form.
                    outBuffer.append( "<body bgcolor=" );
                    fragment = new String( "" + CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()] );
                    outBuffer.append( fragment );
                    outBuffer.append( ">" );
                    outBuffer.append( "<center>" );
                    outBuffer.append(  "<h3>" );
                    outBuffer.append(  "<font color=red>" );
                    outBuffer.append(  " Cofiguration Not allowed in View Only Mode  " );
                    outBuffer.append( "</font>" );
                    outBuffer.append( " " );
                    outBuffer.append(  "</h3>" );
                    outBuffer.append( "</center>" );
               }
               // Body and html are closed here for every branch inside the gate; the redirect
               // branch below closes only the HTML element.
               outBuffer.append(  "</body>" );
               outBuffer.append(  "</html>" );
         }
         else
         {
            //----- redirect to index.jsp if in error.
            outBuffer.append(  "<SCRIPT LANGUAGE=\"JavaScript\">" );
            // The redirect sets top.location, so the topmost window navigates to index.jsp with
            // error=yes, not just a frame that may hold this page.
            outBuffer.append( "   top.location.href = \"" );
            fragment = new String( "" + response.encodeURL( "index.jsp?error=yes" ) );
            outBuffer.append( fragment );
            outBuffer.append( "\";" );
            outBuffer.append(  "</SCRIPT>" );
            outBuffer.append(  "</HTML>" );
         }
   }
}
