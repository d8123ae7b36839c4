/*
 * Writes a complete HTML page for one logical drive into the caller's StringBuffer. The page has a
 * header with a form-validation script and, when the page enforcer allows page 10, a three-row
 * table: the drive's properties with a membership and migration form, a read/write/I-O policy
 * form, and links for the drive's allowed operations. The JavaRAID object comes from the response.
 * Its operations manager supplies the property hash, the migration hash keyed by the drive's
 * device id, and the allowed-operation list. Both forms post to FireOperations.jsp. If the
 * enforcer refuses the page, only a script that redirects the top window follows the header.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import pages.LogicalDriveManager;

import unnamed.JavaRAID;

/**
 * Class name       : LogicalProperty.
 * Type             : Public.
 * Use              : Responsible to display the Logical Property.
 */
public class LogicalProperty implements AMIServletInterface {

	/**
	 * String fragment appended to the output buffer
	 */
	private String fragment = null;

    /**
     * Set from the response at the start of every AMIService call and read only during that call,
     * so between calls it holds whatever the last request stored.
     */
    private JavaRAID javaraid; //Global data access

    /**
     * Constructor.
     */
    public LogicalProperty() {

    }

    /**
     * Function name    : AMIService.
     * Description      : Displays the properties, policies and allowed
     *                    operations of the selected logical drive.
     * Arguments        : RALMEFENRequest and RALMEFENResponse objects and the
     *                    output buffer.
     * Return type      : void.
     */
    public void AMIService(RALMEFENRequest req, RALMEFENResponse res, StringBuffer out ) {

        // Must come first: the page enforcer, the operations manager and the access check used
        // below are all reached through this reference.
        this.javaraid = res.getJavaRAIDObject(); //get the reference of JavaRAID object.


        // The html and head elements, including the validation script, are written before the page
        // check, so the redirect branch at the end also starts with them.
        out.append("" +
                "<html>");

        out.append("" +
                "<head>");

        out.append("" +
                "<TITLE>");

        out.append(" Logical Drive Property");

        out.append("" +
                "</TITLE>");

        out.append("" +
                "<SCRIPT LANGUAGE=\"JavaScript\">");

        // The radio values written further down, "6" for Remove, "3" for RAID Migration and "7"
        // for Add, must match the numbers this script tests. When several radios are shown, param1
        // is an array and a checked value of 3 is taken as migration, which needs no drive selection. With a
        // single radio, param1 is one element and its value picks which list to check. The script
        // returns false only after alerting that nothing is selected in the matched list.
        out.append(" /* LSID100000849 */ " +
                "function multiSelected(objValue){" +
                "   var counter = 0,selected=0,mesg;" +
                "   var obj ;" +
                "   /*Find which radio button is selected*/" +
                "if (objValue.param1[0]) " +
                "/*If more than one radio buttons are displayed*/" +
                "{" +
                "   for (var option=0; option");

        // The loop condition is split across two appends. Joined, it reads
        // option<objValue.param1.length, so the leading character here belongs to the script and
        // is not an HTML tag.
        out.append(
                "<objValue.param1.length; option++) {" +
                "\t\tif (objValue.param1[option].checked)" +
                "\t\t{" +
                "\t\t\tselected = option;" +
                "\t\t\tif(objValue.param1[option].value == 3)" +
                "\t\t\t{" +
                "\t\t\t\treturn true; /*radio button value 3 is for RAID Migration that does" +
                "\t\t\t\t\t\t\t\tnot have drive selection */" +
                "\t\t\t}" +
                "\t\t\telse" +
                "\t\t\t{" +
                "\t\t\t\tbreak;" +
                "\t\t\t}" +
                "\t\t}" +
                "\t}" +
                "}" +
                "else" +
                "{" +
                "\tif(objValue.param1.value == "
        );

        // Tested against a lone radio. It has to equal the value of the Remove Physical Drive
        // radio written below. If it did not, a lone Remove radio would miss both tests and reach
        // the return true branch, skipping the drive-selection check.
        fragment = new String("6");

        out.append(fragment);
        out.append("" +
                ")" +
                "\t{" +
                "\t\tselected=0;" +
                "\t}" +
                "\telse" +
                "\t{" +
                "\t\tif(objValue.param1.value == "
        );

        // Matches the Add Physical Drives radio value. A lone radio that is neither 6 nor 7, such
        // as the migration radio with value 3, makes the script return true at once.
        fragment = new String("7");

        out.append(fragment);

        // In the multi-radio case, selected holds the index of the checked radio, not its value.
        // With radios Remove, Migration and Add in that order, checking Add gives selected 2, and
        // any nonzero index is treated as Add below.
        out.append(
                "" +
                ")" +
                "\t\t{" +
                "\t\t\tselected=2;" +
                "\t\t}" +
                "\t" +
                "\telse" +
                "\t\t{" +
                "\t\t\treturn true;" +
                "\t\t}" +

                "\t}" +
                "}" +

                "   if(selected == 0)" +
                "   {" +
                "\tmesg=\""
        );

        // Shown when selected is 0, which in the multi-radio case means the first radio. When the
        // Remove radio is written it is always first, because it is emitted before the migration
        // and Add radios.
        fragment = new String("Please select physical drives to Remove and then click Go.");

        out.append(fragment);

        out.append(
                "\";" +
                "   \tobj = objValue.param2;  /*Option for Remove drives*/" +
                "   }" +
                "   else" +
                "   {" +
                "   \tmesg=\""
        );

        // Used for every nonzero selected value; the list checked is then param4, the Add drives
        // select.
        fragment = new String("Please select physical drives to Add and then click Go.");

        out.append(fragment);

        // The script returns true on the first selected option it finds. Only when the chosen list
        // has no selected option does it alert and return false, which cancels the Go submission.
        out.append(
                "\";" +
                "\tobj = objValue.param4; /*Option for Add drives*/" +
                "   }" +
                "\t/*Check if some drive is selected corresponding to the checked radio button*/" +
                "   for(var i=0;i" +
                "<obj.options.length;i++){ " +
                "    if(obj.options[i].selected)\t {" +
                "\t\treturn true;" +
                "\t }" +
                "   }" +
                "   alert(mesg);" +
                "   return false; " +
                "}"
        );

        // Closes the script and then the head; the body is opened only on the allowed branch.
        out.append("" +
                "</SCRIPT>");

        out.append("" +
                "</HEAD>");

       int currentPage = 10; //page id of the logical property page

       //check for page count, if it is a valid page then display page else redirect to index page.
       if( javaraid.getPageEnforcer().CanDisplayPageNow( currentPage )  &&  javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage) ) {

            // Recorded in the page enforcer only after both readiness checks pass, so a redirected
            // request leaves the enforcer's current page untouched here.
            javaraid.getPageEnforcer().setCurrentPage(currentPage); //set current page in page enforcer in singleton.

            // The body background comes from the OEM-indexed color table; the same lookup colors
            // the form cell further down.
            out.append("" +
                    "<body bgcolor=");

            // The index from JavaRAID.getOEM_ID() must be within the bounds of ALL_PAGES_BG_COLOR
            // or this throws. The nested String.valueOf calls leave the text unchanged, and a null
            // element would print as null.
            fragment = new String(
                            "".concat(
                                String.valueOf(
                                    String.valueOf(
                                        CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]
                                    )
                                )
                            )
                   );

            out.append(fragment);

            // Link, active-link and visited-link colors are fixed here and are not taken from the
            // OEM table.
            out.append(" alink=#0033FF link=#990033 vlink=#990033>");

            // Property table requested with type 3, the same code that is posted as deviceType in
            // both forms and passed to getAllowedOpList. A null result sends the page to the No
            // properties found message.
            Hashtable hash=javaraid.getOperationsManager().getPropertyHash(3);
            // Action URL shared by both forms. getNextRandom is called once here, so both forms
            // post to the same random value, while each operation link below gets its own.
            String fireOperation ="FireOperations.jsp?random=".concat(
                    ""+String.valueOf(JavaRAID.getNextRandom()));

            // Encoded return page, posted in the first form's successPage field and passed to
            // getAllowedOpList for the operation links.
            String successPage = JavaRAID.encode(
                            "LogicalProperty.jsp?random="+
                                String.valueOf( JavaRAID.getNextRandom() )
                                );
            // Set by each section that offers an operation: allowed Remove, a migration list with
            // at least one level, or any non-null Add list. Together with the access check it
            // decides whether Go and Reset appear.
            boolean bFlagToDisplayGoButton = false;
            // When the hash is null the whole table is skipped, but the body and html are still
            // closed after the if.
            if(hash!=null)
            {

                out.append(
                "      " +
                "<div align=\"center\" >" +
                "<center>" +
                "      ");

                // The device id must be present and hold an Integer. It keys the migration hash
                // here and the change-policy check further down. The migration hash is then used
                // without a null test, so it must be returned for this id.
                int ldId=((Integer)hash.get(LogicalDriveManager.KEY_DEVICE_ID)).intValue();
                //get the hashtable with the migration options of the logical drive.
                Hashtable migrateHash=javaraid.getOperationsManager().getMigrationHash(ldId);


                // The table has three rows. Its right-hand cell spans all three (rowspan=3) and
                // holds the membership and migration form, while the left cells hold, row by row,
                // the properties, the policies and the operations.
                out.append(
                "      " +
                "<table border=\"1\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">" +
                "        " +
                "<tr>" +
                "            " +
                "<td>" +
                "            " +
                "<img src=\"images/prop1.gif\" width=\"120\" height=\"36\">");

                out.append("<br>" +
                 "            &nbsp; &nbsp; &nbsp; ");

                // Properties are shown as blue bold labels, each followed by the value from the
                // property hash.
                out.append(
                "<font color=\"blue\">" +
                "<b>" +
                "RAID            Level : " +
                "</b>" +
                "</font>"
                );
                // Each property value is cast to String and passed through String.valueOf, so a
                // missing key prints the text null instead of failing, while a value of another
                // type would fail the cast.
                fragment = new String(
                        "".concat(
                            String.valueOf(
                                String.valueOf(
                                    (String)hash.get(LogicalDriveManager.KEY_TYPE_RAID_LEVEL)
                                )
                            )
                        )
               );

                out.append(fragment);

                // The State value follows the same cast-and-print pattern as the RAID level.
                out.append("" +
               "            " +
                "<font color=\"blue\">" +
               "<b>State : " +
               "</b>" +
                "</font>"
                );

                fragment = new String(
                        "".concat(
                            String.valueOf(
                                String.valueOf(
                                    (String)hash.get(LogicalDriveManager.KEY_TYPE_STATE)
                                )
                            )
                        )
               );



                out.append(fragment);

                out.append(
                "</font>" +
                "<br>" +
                "            &nbsp; &nbsp; &nbsp; ");

                out.append(
                "<font color=\"blue\">" +
               "<b>Size : "+
               "</b>" +
                "</font>"
                );

                // Size is printed exactly as stored, with no unit appended.
                fragment = new String(
                        "".concat(
                            String.valueOf(
                                String.valueOf(
                                    (String)hash.get(LogicalDriveManager.KEY_TYPE_SIZE)
                                )
                            )
                        )
               );

                out.append(fragment);

                out.append("" +
               "            " +
                "<font color=\"blue\">" +
               "<b>Stripe Size : "+
               "</b>" +
                "</font>"
                );

                // The stripe size is followed by a literal B in the next append, so the stored
                // text supplies the number and any unit prefix before it.
                fragment = new String(
                        "".concat(
                            String.valueOf(
                                String.valueOf(
                                    (String)hash.get(LogicalDriveManager.KEY_TYPE_STRIPE_SIZE)
                                )
                            )
                        )
               );



                out.append(fragment);

                // Ends the property cell and opens the form cell; its bgcolor value is appended
                // right after.
                out.append(
                "B " +
                "</font>"+
                " "+
                "<br>" +
                "            &nbsp;" +
                "</td>" +
                "            " +
                "<td valign=\"top\" rowspan=3 bgcolor=");

                fragment = new String(
                                "".concat(
                                    String.valueOf(
                                        String.valueOf(
                                            CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]
                                        )
                                    )
                                 )
                        );

                out.append(fragment);
                out.append(">" +
                "            " +
                "<form action=");

                // The action goes through the response's encodeURL before it is written; the first
                // form has no deviceOper field, unlike the policy form.
                fragment = new String(
                        "".concat(
                            String.valueOf(
                                String.valueOf(
                                    res.encodeURL(fireOperation)
                                )
                            )
                        )
               );

                out.append(fragment);

                out.append(" method=\"post\">");

                // Hidden fields identify the target: deviceType 3 and the drive's device id, both
                // written without quotes.
                out.append("" +
                "             "+
                "<INPUT TYPE=\"hidden\" NAME=");

                fragment = new String("deviceType");

                out.append(fragment);
                out.append(" VALUE="
                );
                fragment = new String("3");

                out.append(fragment);

                out.append(" >"+
                "             "+
                "<INPUT TYPE=\"hidden\" NAME=");

                fragment = new String("deviceId");

                out.append(fragment);
                out.append(" VALUE="
               );
                // Reads KEY_DEVICE_ID again rather than using ldId; it is the same Integer,
                // printed in decimal.
                fragment = new String(
                        "".concat(
                            String.valueOf(
                                String.valueOf(
                                    (Integer)hash.get(LogicalDriveManager.KEY_DEVICE_ID)
                                )
                            )
                        )
               );

                out.append(fragment);

                out.append(">"
                );

                out.append("" +
                "              ");

                // The successPage value is written inside double quotes, unlike deviceType and
                // deviceId.
                out.append("<input type=\"hidden\" name=\"");

                fragment = new String("successPage");

                out.append(fragment);

                out.append("\" value=\"");

                fragment = new String(
                        "".concat(
                            String.valueOf(
                                String.valueOf(
                                   successPage
                                )
                            )
                        )
               );


                out.append(fragment);

                out.append("\" >"+
                "</input>"
                );
                out.append("" +
                "              ");

                // The message is encoded inside the link and then the whole link is encoded again,
                // so the message text in errorPage passes through JavaRAID.encode twice.
                String errorLink = "error.jsp?forward="+
                                        "LogicalProperty.jsp"+
                                        "&msg="+JavaRAID.encode("Operation Failed");
                String errorURL = JavaRAID.encode(errorLink);

                out.append("              ");
                out.append("<input type=\"hidden\" name=\"");

                fragment = new String("errorPage");

                out.append(fragment);

                out.append("\" value=\"");

                fragment = new String(
                        "".concat(
                            String.valueOf(
                                String.valueOf(
                                    errorURL
                                )
                            )
                        )
               );
                out.append(fragment);

                out.append("\" >"+
                "</input>");

                 out.append("              ");


                // numFields 5 matches the param1 to param5 names of the controls below. param2,
                // param3 and param4 are each written either as a control or as a hidden field with
                // value 0.
                out.append("<input type=\"hidden\" name=\"numFields\" value=\"5\">"+
                "</input>");

               out.append("" +
                "            ");

                // The Remove list holds a status string at index 0. From index 1 on, each entry is
                // an ArrayList for one drive, with the display name at 0 and the Integer id at 1.
                ArrayList pdList=(ArrayList)migrateHash.get(LogicalDriveManager.KEY_REMOVE_PDS);

                // Tracks whether a radio has already been written as checked, so only the first of
                // Remove, Migration and Add that is offered starts out selected.
                boolean checkedDone=false;
                if(pdList!=null) {
                    // Compared case-insensitively, so allowed, Allowed and ALLOWED all offer
                    // removal. Any other status shows the drive list without a radio.
                    String allowed=(String)pdList.get(0);
                    if(allowed.equalsIgnoreCase("allowed"))
                    {
                        bFlagToDisplayGoButton = true;
                        checkedDone=true;

                        // The Remove radio is always written as checked, since it is the first
                        // option the form can offer.
                        out.append("" +
                "            <input type=radio name=\"param1\" value=\"");

                        // Value 6 is the one the validation script maps to the Remove message and
                        // the param2 list.
                        fragment = new String("6");

                        out.append(fragment);
                        out.append("\" checked>");

                        out.append("" +
                "            <font color=\"black\">" +
                "<b>" +
                " Remove Physical Drive"
                );

               out.append(
               "<b>" +
                "</font>" +
                "            ");

                       out.append(
                "</input>" +
                "                ");
                   }
                   else
                   {
                     // When removal is not allowed, the same drive list is still shown, labeled as
                     // the constituent drives, with no radio that could select it.
                     out.append("" +
                "            ");
                     out.append("<font color=\"black\">" +
					 "<b>" +
					 " Constituent Physical Drives");

                   out.append(
                "<b>" +
                "</font>" +
                "                ");

                   }
                   out.append("" +
                "            ");

                // The select is written whether or not removal is allowed. Multiple selection lets
                // several drives be chosen, and the script requires at least one when Remove is
                // the checked radio.
                out.append(
                "<br>" +
               "<select name=\"param2\" multiple size=\"5\" col=\"33\">" +

                "            "
                );

                 // Starts at 1 to skip the status string. A list holding only the status entry
                 // produces an empty select.
                 for(int i=1;i<pdList.size();i++)
                   {
                     ArrayList pd=(ArrayList)pdList.get(i);

                     out.append("                ");
                     out.append(
                     "<option value=\"");

                     // The option value is the drive's Integer id at index 1, and the visible text
                     // is the name at index 0.
                     fragment = new String(
                                     "".concat(
                                         String.valueOf(
                                             String.valueOf(
                                                 (Integer)pd.get(1)
                                             )
                                         )
                                     )
                            );

                     out.append(fragment);

                     out.append("\" "
                    );

                     if(i==0)
                       out.append(" selected ");

                     out.append(" >");

                     fragment = new String(
                            "".concat(
                                String.valueOf(
                                    String.valueOf(
                                        (String)pd.get(0)
                                    )
                                )
                            )
                      );

                     out.append(fragment);

                     out.append(
                     "</option>" +
                    "              "
                    );
                   }
                }
                else
                {
                   // With no Remove list, param2 is posted as 0. The closing select tag below is
                   // still appended after this hidden field.
                   out.append("              ");
                    out.append(
                    "<input type=hidden name=\"param2\" value=\"0\">" +
                   "              "
                   );
                }

                out.append("            ");

                out.append(
                "</select>" +
               "<br>" +
               "<br>" +
               "            "
                );

                // Same layout as the Remove list: index 0 is skipped and later entries are name
                // and Integer level pairs. A size of 1 or less is treated like a missing list.
                ArrayList raidList=(ArrayList)migrateHash.get(LogicalDriveManager.KEY_RAID_LEVELS);

               if( raidList != null && raidList.size()>1)
               {
                 bFlagToDisplayGoButton = true;
                 // The migration radio is checked only when no Remove radio was written before it.
                 if(!checkedDone)
                 {
                   checkedDone=true;
                   out.append("            ");
                   out.append(
                   "<input type=radio name=\"param1\" value=\"");

                   // Value 3 is the one the validation script accepts without any drive selection.
                   fragment = new String("3");

                   out.append(fragment);
                    out.append("\" checked>" +
                   "            ");
                 }
                 else
                 {
                    out.append("            ");
                    out.append(
                   "<input type=radio name=\"param1\" value=\"");

                   fragment = new String("3");

                   out.append(fragment);

                   out.append("\" >" +
                   "            ");

                 }
                 out.append(
                  "            " +
                  "<font color=\"black\">" +
                 "<b>" +
                 " RAID Migration to "+
                 "<b>" +
                 "</font>" +
                 " "+
                 "</input >" +
                 "            "
                 );

                 // A single-choice select; the chosen level is posted as param3.
                 out.append(
                   "<select name=\"param3\">" +

                "            "
                );

                 // Each entry from index 1 is a pair whose Integer at 1 becomes the option value
                 // and whose text at 0 is shown.
                 for(int i=1;i<raidList.size();i++)
                   {
                     ArrayList raidLevel=(ArrayList)raidList.get(i);

                    out.append(
                    "                "
                    );
                     out.append(
                    "<option value=\"");

                     fragment = new String(
                            "".concat(
                                String.valueOf(
                                    String.valueOf(
                                        (Integer)raidLevel.get(1)
                                    )
                                )
                            )
               );

                     out.append(fragment);

                     out.append(
                    "\" "
                    );

                     // The loop starts at 1, so i==1 preselects the first real level. With three
                     // entries, options come from indices 1 and 2, and the one from index 1 is
                     // selected.
                     if(i==1)
                       out.append(" selected ");

                     out.append(
                    " >"
                    );

                     fragment = new String(
                            "".concat(
                                String.valueOf(
                                    String.valueOf(
                                        (String)raidLevel.get(0)
                                    )
                                )
                            )
               );

                     out.append(fragment);

                     out.append(
                    "</option>" +
                    "              "
                    );

                   }

                }
                else
                {
                   // Without migration levels, param3 is posted as 0. The closing select tag below
                   // is still appended.
                   out.append("              ");
                    out.append(
                   "<input type=hidden name=\"param3\" value=\"0\">" +
                   "              "
                   );
                }

                out.append("            ");

                out.append(
                "</select>" +
                "<br>" +
                "<br>" +
               "            "
                );

               // Unlike the other lists, the Add list has no status entry: every element from
               // index 0 is a name and Integer id pair. Even an empty non-null list shows the Add
               // radio and sets the Go flag.
               ArrayList pdReadyList=(ArrayList)migrateHash.get(LogicalDriveManager.KEY_ADD_PDS);
               if(pdReadyList!=null)
               {
                 bFlagToDisplayGoButton = true;


                 // The Add radio is checked only when neither Remove nor Migration was written
                 // before it.
                 if(!checkedDone)
                 {
                   checkedDone=true;

                   out.append("            ");
                   out.append(
                   "<input type=radio name=\"param1\" value=\"");

                   // Value 7 must match the value the validation script uses to pick the param4
                   // list.
                   fragment = new String("7");

                   out.append(fragment);

                   out.append("\" checked>" +
                   "            ");
                 }
                 else
                 {
                    out.append("            ");
                    out.append(
                   "<input type=radio name=\"param1\" value=\"");

                   fragment = new String("7");

                   out.append(fragment);

                   out.append("\" >" +
                   "            ");


                 }
                 // Label for the Add radio, followed by a multi-select named param4 that the
                 // script checks when Add is chosen.
                 out.append(
                  "            " +
                  "<font color=\"black\">" +
                 "<b>" +
                 " Add Physical Drives"+
                 "<b>" +
                 "</font>" +
                 " "+
                 "</input >" +
                 "            " +
                 "<br>" +
                "<select name=\"param4\" multiple size=\"5\" col=\"33\" >" +

                "            "
                );


               // Starts at index 0 because there is no status entry; i==0 below preselects the
               // first ready drive.
               for(int i=0;i<pdReadyList.size();i++)
               {
                 ArrayList pdReady=(ArrayList)pdReadyList.get(i);

                 out.append("                ");
                 out.append(
                "<option value=\"" );

                 fragment = new String(
                                "".concat(
                                    String.valueOf(
                                        String.valueOf(
                                            (Integer)pdReady.get(1)
                                        )
                                    )
                                )
                       );

                 out.append(fragment);
                 out.append("\" "
                );

                if(i==0)
                    out.append(" selected ");
                out.append(
                " >");

                 fragment = new String(
                        "".concat(
                            String.valueOf(
                                String.valueOf(
                                    (String)pdReady.get(0)
                                )
                            )
                        )
               );

                 out.append(fragment);

                 out.append(
                "</option>" +
                "              "
                );
               }
            }
            else
            {
               // Without an Add list, param4 is posted as 0. The closing select tag below is still
               // appended.
               out.append("              ");
                out.append(
               "<input type=hidden name=\"param4\" value=\"0\">" +
               "              ");
            }

            out.append("            ");

            out.append(

            "</select>" +
            "<br>"+
            "            "
                );

            // The New RAID Level select is written only when the Add list exists too. When this
            // list is missing or empty, a hidden param5 of 0 is posted instead. Entries are
            // read from index 0 and the first is preselected.
            ArrayList newRAIDList=(ArrayList)migrateHash.get(LogicalDriveManager.KEY_RAID_LEVELS_POSSIBLE);
            if( newRAIDList != null && newRAIDList.size()>0)
            {
              // If the level list is non-empty but the Add list is missing, neither this select
              // nor the hidden param5 is written.
              if(pdReadyList != null)
              {
                 out.append("            ");
                 out.append(
                 "<font color=\"black\">" +
                "<b>" +
                " New RAID Level&nbsp;:&nbsp;&nbsp;&nbsp; "+
                "<b>" +
                "</font>" +
                "            ");

                 out.append(
                "<select name=\"param5\">" +

                "            "
                );

                // Entries are name and Integer level pairs read from index 0; the Integer becomes
                // the option value.
                for(int i=0;i<newRAIDList.size();i++)
                {
                     ArrayList raidLevel=(ArrayList)newRAIDList.get(i);

                     out.append(
                    "                "
                    );

                    out.append(
                    "<option value=\"" );

                    fragment = new String(
                            "".concat(
                                String.valueOf(
                                    String.valueOf(
                                        (Integer)raidLevel.get(1)
                                    )
                                )
                            )
                   );

                     out.append(fragment);

                     out.append("\" "
                    );

                     if(i==0)
                       out.append(" selected ");

                     out.append(" >");

                     fragment = new String(
                            "".concat(
                                String.valueOf(
                                    String.valueOf(
                                        (String)raidLevel.get(0)
                                    )
                                )
                            )
               );

                     out.append(fragment);

                     out.append(
                    "</option>" +
                    "              "
                    );
                }
                out.append("            ");
                out.append(
                "</select>" +
                "<br>" +
                "<br>" +
                "            "
                );
                }

            }
            else
            {
               // Reached only when the possible-levels list is missing or empty.
               out.append("            ");
                out.append(
               "<input type=hidden name=\"param5\" value=\"0\">" +
               "            "
               );


            }

           // Spacing that pushes the buttons to the right within the form cell.
           out.append("" +
           "            &nbsp;&nbsp;&nbsp;&nbsp;"+
            "&nbsp;&nbsp;&nbsp;&nbsp;"+
            "            &nbsp;&nbsp;&nbsp;&nbsp;"+
            "&nbsp;&nbsp;&nbsp;&nbsp;"+
            "            &nbsp;"+
            "            " );

             //Display the Go button if any operation is allowed on the devices.
            if(  ( pdList == null || !((String)pdList.get(0)).equalsIgnoreCase("NotAllowed") || raidList!= null || pdReadyList != null ) && ( javaraid.getDalneFen().isAllAccess() && bFlagToDisplayGoButton )   )
            {
                // Reached only when isAllAccess() and the flag are both true. The first group of
                // the test always holds when the flag is set: an allowed Remove status is not
                // NotAllowed, and the migration and Add cases need a non-null list.
                out.append("\t\t\t\t\t");

                // The onclick returns the result of multiSelected, so a false return after its
                // alert stops the post.
                out.append("<input type=\"submit\" name=\"Submit\" value=\"Go\""+
                        " onclick=\"return multiSelected(this.form)\">"+
                "</input>");

                out.append("\t\t\t\t\t");
                // Reset restores the controls' initial state, including which radio was written as
                // checked.
                out.append("<input type=\"reset\" value=\"Reset\">"+
               "</input>"+
               "<br>"+
               "<br>" +
               "\t\t\t\t\t");
            }

            out.append("            ");

            // Closes the first form. The policy form opened below has its own hidden fields and
            // its own param names.
            out.append("" +
            "</form>" +
            "            ");

            out.append("" +
            "</td>"+
            "        "
            );

            out.append("" +
            "</tr>" +
            "        "
            );

            // Second row: the policy form. It posts to the same action URL and adds deviceOper 2
            // to deviceType and deviceId.
            out.append("" +
            "<tr>" +
            "            ");

            out.append(
            "<td>" +
            "             ");

            out.append("" +
            "<form action=");

                // The same fireOperation string, with the same random value, is encoded again for
                // this form's action.
                fragment = new String(
                        "".concat(
                            String.valueOf(
                                String.valueOf(
                                    res.encodeURL(fireOperation)
                                )
                            )
                        )
               );


            out.append(fragment);

            out.append(" method=\"post\">" +
               "             ");

               out.append("" +
               "<INPUT TYPE=\"hidden\" NAME=");

                fragment = new String("deviceType");

                out.append(fragment);
                 out.append(" VALUE=");
                 fragment = new String("3");

                 out.append(fragment);
                 out.append(" >" +
                "             ");

                out.append("<INPUT TYPE=\"hidden\" NAME=");

                fragment = new String("deviceId");

                out.append(fragment);

                out.append(" VALUE=");

                fragment = new String(
                        "".concat(
                            String.valueOf(
                                String.valueOf(
                                    (Integer)hash.get(LogicalDriveManager.KEY_DEVICE_ID)
                                )
                            )
                        )
               );

                out.append(fragment);

                out.append(">" +
                "             ");

                out.append("" +
                "<INPUT TYPE=\"hidden\" NAME=");

                // deviceOper appears only in this form, so the receiving page can tell a policy
                // change from the first form's operations.
                fragment = new String("deviceOper");

                out.append(fragment);
                 out.append(" VALUE=");
            fragment = new String("2");

                 out.append(fragment);
                out.append(">" +
               "           ");

               out.append("" +
               "<img src=\"images/policy.gif\" width=\"98\" height=\"32\">");

               out.append("" +
               "<br>" +
               "            &nbsp; " +
               "<br>" +
               "            ");

               // Each read radio is checked when the stored read-policy Byte equals its value. The
               // values are 1, 0 and 2, shown with READ_POLICY_TEXT at the same indices. A stored
               // 2 checks the third radio, and any other value leaves none checked.
               out.append("" +
               "<font color=\"blue\">" +
               "<b>Read--->"+
               "&nbsp;</b>" +
                "</font>"
                );

                out.append("" +
                "<font color=\"black\">" +
                "            ");

                // The name param1 is reused here, but the policy form is separate, so its radios
                // do not interact with the first form's param1.
                out.append("<input type=\"radio\" name=");

                fragment = new String("param1");

                out.append(fragment);

                out.append("            ");

                // Cast to Byte: the read-policy key must be present and hold a Byte, or this line
                // throws. The same holds for the write and cache keys below.
                fragment = new String(
                        "".concat(
                            String.valueOf(
                                String.valueOf(
                                    ( ((Byte)hash.get(LogicalDriveManager.KEY_TYPE_READ_POLICY)).byteValue() == 1
                                                                    ?"checked":"")
                                )
                            )
                        )
               );

                out.append(fragment);

                 out.append(" value=");

                 fragment = new String("1");

                out.append(fragment);


                out.append(">"+
                " ");

                // Text index 1 matches the radio value 1, so label and posted value line up.
                fragment = new String(
                        "".concat(
                            String.valueOf(
                                String.valueOf(
                                    DisplayStrings.READ_POLICY_TEXT[1]
                                )
                            )
                        )
               );

                out.append(fragment);


                out.append("" +
                "            ");

                out.append("<input type=\"radio\" name=");

                fragment = new String("param1");

                out.append(fragment);

                out.append("            ");

                fragment = new String(
                        "".concat(
                            String.valueOf(
                                String.valueOf(
                                    ( ( (Byte)hash.get(LogicalDriveManager.KEY_TYPE_READ_POLICY)).byteValue() == 0
                                                                    ?"checked":"")
                                )
                            )
                        )
               );

                out.append(fragment);
                 out.append(" value=");

                 fragment = new String("0");

                out.append(fragment);

                out.append(" >"+
                " ");

                fragment = new String(
                        "".concat(
                            String.valueOf(
                                String.valueOf(
                                    DisplayStrings.READ_POLICY_TEXT[0]
                                )
                            )
                        )
               );

                out.append(fragment);
                // The line break and padding place the third read radio under the first two.
                out.append("" +
                "            " +
                "<br>" +
                "&nbsp;&nbsp;&nbsp;&nbsp;"+
                "&nbsp;&nbsp;&nbsp;&nbsp;"+
                "&nbsp;&nbsp;&nbsp;&nbsp;"+
                "&nbsp;&nbsp;&nbsp;&nbsp;"+
                "\t\t\t");

                out.append("<input type=\"radio\" name=");

                fragment = new String("param1");

                out.append(fragment);

                out.append("            ");

                fragment = new String(
                        "".concat(
                            String.valueOf(
                                String.valueOf(
                                    ( ((Byte)hash.get(LogicalDriveManager.KEY_TYPE_READ_POLICY)).byteValue() == 2
                                                                    ?"checked":"")
                                )
                            )
                        )
               );

                out.append(fragment);


                out.append(" value=");

                fragment = new String("2");

                out.append(fragment);

                out.append(" >" );

                fragment = new String(
                        "".concat(
                            String.valueOf(
                                String.valueOf(
                                    DisplayStrings.READ_POLICY_TEXT[2]
                                )
                            )
                        )
               );

                out.append(fragment);
                out.append("" +
                "            " +
                "</font>" +
                "<br>" +
               "            ");

               // Write policy radios share the name param2, with value 4 labeled Back and value 0
               // labeled Thru.
               out.append("" +
               "<font color=\"blue\">" +
               "<b>Write--->"+
               " "+
               "</b>" +
               "</font>" +
               "<font " +
               "           color=\"black\">" +
               "<input type=\"radio\" name="
               );

               fragment = new String("param2");

               out.append(fragment);

               out.append("            ");

               // Checked when the stored write-policy Byte is 4. A stored value other than 4 or 0
               // leaves both write radios unchecked.
               fragment = new String(
                        "".concat(
                            String.valueOf(
                                String.valueOf(
                                    ( ((Byte)hash.get(LogicalDriveManager.KEY_TYPE_WRITE_POLICY)).byteValue() == 4
                                                                ?"checked":"")
                                )
                            )
                        )
               );

               out.append(fragment);

               out.append("" +
               "            value=");

               fragment = new String("4");

               out.append(fragment);

               out.append(" >"+
               " Back" +
               "            ");

               out.append("<input type=\"radio\" name=");

               fragment = new String("param2");

               out.append(fragment);

               out.append("" +
               "            ");

                fragment = new String(
                        "".concat(
                            String.valueOf(
                                String.valueOf(
                                    ( ((Byte)hash.get(LogicalDriveManager.KEY_TYPE_WRITE_POLICY)).byteValue() == 0
                                                                    ?"checked":"")
                                )
                            )
                        )
               );

                out.append(fragment);

                out.append("" +
                "            value=");

                fragment = new String("0");

                out.append(fragment);

                out.append(" >"+
                " Thru "+
                "</font>" +
                "<br>" +
               "            ");

               // I/O radios share param3, with value 0 labeled Cached and value 8 labeled Direct,
               // each checked when the stored cache-policy Byte equals it.
               out.append(
               "<font color=\"blue\">" +
               "<b>I/O--->"+
               "                     &nbsp;&nbsp;&nbsp;               "+
               "</b>" +
               "</font>" +
               "<font " +
               "           color=\"black\">" +
               "<input type=\"radio\" name="
               );

               fragment = new String("param3");

               out.append(fragment);

               out.append("" +
               "            ");

               fragment = new String(
                        "".concat(
                            String.valueOf(
                                String.valueOf(
                                    (((Byte)hash.get(LogicalDriveManager.KEY_TYPE_CACHE_POLICY)).byteValue() == 0?"checked":"")
                                )
                            )
                        )
               );

               out.append(fragment);

                out.append("" +
                "            value=");

                fragment = new String("0");

                out.append(fragment);

                out.append(" >"+
                " Cached" +
                "            "
                );

                out.append("<input type=\"radio\" name=");

                fragment = new String("param3");

                out.append(fragment);

                out.append("" +
                "            ");

                fragment = new String(
                        "".concat(
                            String.valueOf(
                                String.valueOf(
                                    (((Byte)hash.get(LogicalDriveManager.KEY_TYPE_CACHE_POLICY)).byteValue() == 8?"checked":"")
                                )
                            )
                        )
               );

                out.append(fragment);

                out.append("" +
                "            value=");

                fragment = new String("8");

                out.append(fragment);

                out.append(" >"+
                " Direct "+
                "</font>" +
                "<br>" +
               "            &nbsp; &nbsp; &nbsp; &nbsp;&nbsp; &nbsp; &nbsp;" +

               "            &nbsp;&nbsp;" +
               "            ");


               // Without permission from isChangePolicyAllowed, the form gets no submit button, so
               // the policies can be viewed but not posted.
               if(javaraid.getOperationsManager().isChangePolicyAllowed(ldId)) {

                    out.append("            "+
                    "<br>" +
                    "\t\t\t\t&nbsp; &nbsp; &nbsp; &nbsp;&nbsp; &nbsp; &nbsp;" +
                    "            &nbsp;&nbsp;&nbsp; &nbsp; &nbsp; &nbsp;&nbsp; &nbsp; &nbsp;" +
                    "            &nbsp;&nbsp;&nbsp; &nbsp;\t\t\t"
                    );

                    // Submit button named Submit with value Change. Both attribute values are
                    // written without quotes.
                    out.append("<input type=\"submit\" name="
                    );

                    fragment = new String("Submit");

                    out.append(fragment);

                    out.append(""+
                    "            value="
                    );

                    fragment = new String("Change");

                     out.append(fragment);

                     out.append("" +
                     "  >"+
                     "            ");

               }


               out.append("" +
               "            ");

               // Closes the policy form, whether or not the Change button was written.
               out.append(
               "</form>" +
                "             ");

               out.append("" +
               "</td>" +
               " " +
               "       "
               );

               out.append("" +
               "</tr>" +
               " " +
               "       "
               );

               // Third row: the left cell lists links for the operations allowed on this drive.
               out.append("" +
               "<tr>" +
               " " +
               "       "
               );

               out.append("" +
               "<td valign=\"top\">" +
               "<img src=\"images/oper.gif\" width=\"121\" "+
               "           height=\"32\">"+
                "<b>"+
                "    "
                );

                // Read again from the hash; it is the same id as ldId.
                int deviceID = ((Integer)hash.get(LogicalDriveManager.KEY_DEVICE_ID)).intValue();
                // The loop skips the list's first and last elements. For a Vector of size 5, links
                // come from indices 1, 2 and 3, and a size of 2 or less writes none. Each element
                // used is a Vector with the label at 0 and a query string at 1.
                Vector vec=javaraid.getOperationsManager().getAllowedOpList(
                    3, deviceID, successPage);
                if(vec != null)
                {
                    for(int i=1;i<vec.size()-1;i++)
                    {
                        Vector elm = (Vector)vec.elementAt(i);
                        // Builds FireOperations.jsp?random=N&query with a fresh random value for
                        // each link. The double String.valueOf only takes the buffer's text.
                        String hrefStr = String.valueOf(
                        String.valueOf(
                            new StringBuffer("FireOperations.jsp?random=").append(JavaRAID.getNextRandom()).
                            append("&").append((String)elm.elementAt(1))
                        )
                    );

                        // Each link goes through the response's encodeURL before it is written.
                        hrefStr = res.encodeURL(hrefStr);
                        out.append("\t ");
					 out.append("<br>" +
					 "          ");

					 out.append(
					 "<font color=\"#990033\">" +
					 "\t ");

					 // The href value is written without quotes.
					 out.append(
					 "<A href=");

                        fragment = new String(
                                "".concat(
                                    String.valueOf(
                                        String.valueOf(
                                            hrefStr
                                        )
                                    )
                                )
                       );

					 out.append(fragment);

					 out.append(">");

                        // The link text is the element at index 0, cast to String.
                        fragment = new String(
                                "".concat(
                                    String.valueOf(
                                        String.valueOf(
                                            (String)elm.elementAt(0)
                                        )
                                    )
                                )
                       );

					 out.append(fragment);

					 out.append(" "+
					 "</A>" +
					 "          ");

					 out.append(
					 "</font>" +
					 "\t ");

                    }
                }

               out.append("       ");

               out.append("" +
               "</td>" +
               "       ");

               out.append("" +
               "</tr>" +
               "    ");

               // Closes the table after all three rows.
               out.append("" +
               "</table>" +
               "    ");

               // Closes the centered container opened when the property hash was found.
               out.append(
               "</center>" +
               "</div>");


            }
            else
            {
                // Shown when the property hash is null. The body and html are still closed below.
                out.append(
                "<font color = red size =5>");

                out.append("No properties found ");

                out.append(
                "</font>");

            }
            // Closing tags shared by the properties branch and the No properties found branch.
            out.append("" +
            "</body>");

            out.append("" +
            "</html>");

        } //checking for page count
        else {


            // Redirect branch: no body is written, and the script moves the top-level window, not
            // only this frame, to the index page with error=yes.
            out.append("" +
                        "<SCRIPT LANGUAGE=\"JavaScript\">");

            out.append(   "   top.location.href = \"");

            // The redirect target goes through the response's encodeURL before it is placed inside
            // the script's quotes.
            fragment = new String(
                    "".concat(
                        String.valueOf(
                            String.valueOf(
                               res.encodeURL
                               ( ( "index.jsp?error=yes" ) )
                            )
                        )
                    )
           );

            out.append(fragment);

            out.append(
            "\";");

            out.append(
            "</SCRIPT>");

            // Ends the document opened before the page check.
            out.append(
            "</HTML>");
        }

    }//end of AMIService

}//end of Logical property
