/*
 * Holds numeric codes, file names and limits for the simulated configuration, helpers that convert
 * between numbers and strings, and a routine that rewrites one bracketed section of a text file.
 * writeSection asks getModStringToWrite for the complete new file contents, built in memory from
 * the existing file, and then overwrites the file with them. A section starts at a line of the
 * form [name] and runs until the next line beginning with '['. Its body is replaced by the
 * caller's text, or the section is appended at the end when no header matches. isEOF only tests
 * for the null that readLine returns at end of stream.
 */
package DalneFen.Simulation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;

public class SimConfigUtil {
    static final double SIM_VER = 0.6;
    static final String SPECIAL_REL_NOTE = "  (Beta6)";

    // Device Types
    static final int HARDDISK = 0;
    static final int TAPE = 1;
    static final int CDROM = 5;
    static final int PROCESSOR = 3;
    static final int HP_CHANGER = 8;

    // Unknown device ID
    static final int UNKNOWN_DEV = 127;

    // Sections
    static final int SYSTEMINFO = 0;
    static final int ADAPTER = 1;
    static final int CHANNEL = 2;
    static final int TARGET = 3;
    static final int ADD_TARGET = 4;
    static final int PREF = 5;
    static final int ENC = 6;
    static final int FAN = 7;
    static final int POWERSUPPLY = 8;
    static final int TEMPSENSOR = 9;

    // Maximum Targets Per Channel
    static final int MAX_TARGET_PER_CHANNEL = 16;

    // Maximum Devices Per Enclosure
    static final int MAX_DEVICE_PER_ENCLOSURE = 16;

    // File names
    static final String OUTPUT_FILE_NAME = "ADAPTERINFO";
    static final String OUTPUT_FILE_EXT = "ADP";
    static final String CONF_FILE = "SIMRAID0.BIN";
    /**
     * The %d is a format placeholder, so this is a name pattern that needs a number filled in, not
     * a name to use as it stands.
     */
    static final String POLL_FILE = "POLLINFO%d.DAT";
    static final String ADP_FILE = "ADAPTER.DAT";
    static final String TARG_FILE = "TARGET.DAT";


    static final int MAX_ADAPTERS = 8;
    static final int MAX_TARGET = 16;
    static final int ADAPTER_SLOT = 7;
    static final int ID_ADD = 0;
    static final int ID_REMOVE = 1;
    static final int ID_SAVE = 2;
    static final int ID_PREF = 3;
    static final int ID_REARRADP = 4;
    static final int ID_ADD_ENC = 5;
    static final String ID_TITLE = "SimConfigurator";
    static final int TARGET_PRESENT = 0;
    static final int TARGET_PULLED_OUT = 1;
    static final int TARGET_INSERTED = 2;
    static final int POLL_FILE_VERSION_MAJOR = 0;
    static final int POLL_FILE_VERSION_MINOR = 1;
    static final int MAX_LOG_DRV = 40;
    static final int MAX_LOG_DRV_8LD = 8;
    // enclosure/processor types
    static final int SES = 0;
    static final int SMART = 1;
    static final int SAFTE = 2;
    static final int CR6 = 3;

    static final int PROC_CR6 = 1;
    static final int PROC_SAFTE = 2;
    static final int PROC_SMART = 3;
    static final int PROC_MEGARAID = 4;
    static final int PROC_SES = 5;

    // fan status
    static final int FAN_OPERATIONAL = 0;
    static final int FAN_MALFUNCTIONING = 1;
    static final int FAN_NOTPRESENT = 2;

    // power supply status
    static final int PS_OPERATIONAL = 0;
    static final int PS_MALFUNCTIONING = 1;
    static final int PS_NOTPRESENT = 2;

    // temperature sensor status
    static final int TS_NORMAL = 0;
    static final int TS_WARNING = 1;
    static final int TS_CRITICAL = 2;

    // max count
    static final int MAX_ENC_DEVICES = 5;
    static final int MAX_ENC_SLOTS = 14;

    //Enclosure device status

    static final int NO_TEMP_ALERT = 0;
    static final int UT_WARNING = 1;
    static final int UT_FAILURE = 2;
    static final int OT_WARNING = 3;
    static final int OT_FAILURE = 4;

    static final int NORMAL = 1;
    static final int CRITICAL = 2;
    static final int NON_CRITICAL = 3;
    static final int UNRECOVERABLE = 4;
    static final int NOT_INSTALLED = 5;
    static final int UNKNOWN = 6;
    static final int NOT_AVAILABLE = 7;
    //
    static final int HIGH_CRITICAL_THRESHOLD = 50;
    static final int LOW_CRITICAL_THRESHOLD = 0;

    static final int MAX_TEXT_LIMIT = 0xFF;

    static final int ZAPPA = 0x00;
    static final int HENDRIX12 = 0x01;
    static final int HENDRIX8 = 0x02;
    static final int OTHERS = 0x03;
    /////////////////////////////////////////////////////////////
    public static int intFromString(String value) {
        Integer i = new Integer(value);
        return i.intValue();
    }

    /////////////////////////////////////////////////////////////
    public static String stringFromInt(int value) {
        return Integer.toString(value);
    }

    /////////////////////////////////////////////////////////////
    public static long longFromString(String value) {
        Long l = new Long(value);
        return l.longValue();
    }

    /////////////////////////////////////////////////////////////
    public static String stringFromLong(long value) {
        return Long.toString(value);
    }

    /////////////////////////////////////////////////////////////
    public static double doubleFromString(String value) {
        Double d = new Double(value);
        return d.doubleValue();
    }

    /////////////////////////////////////////////////////////////
    public static String stringFromDouble(double value) {
        return Double.toString(value);
    }

    /**
     * secDes is written verbatim, so it must carry its own line breaks. The whole text is built
     * before the file is opened, then the file is truncated and written from the start in the
     * platform default charset. A null or blank file name ends here with nothing written, and
     * every exception is swallowed.
     */
    public static void writeSection(String secName, String secDes, String fileName) {
        try {
            String content = getModStringToWrite(secName, secDes, fileName);
            // write to the file
            FileOutputStream out = new FileOutputStream(fileName);
            out.write(content.getBytes());
            out.close();
            out = null;
        } catch (Exception ex) {
        }
        return;
    }

    // this method returns a string which is a modified version
    // of the original value, we have to copy after
    // this function returns.
    private static String getModStringToWrite(String sectionName, String secDes, String fileName) {
        String line = null;
        String firstToken = null;
        final String TAGSTART = "[";
        final String TAGEND = "]";
        boolean sectionFound = false;
        StringBuffer toWrite = new StringBuffer();
        BufferedReader br = null;

        try {
            if (fileName == null || fileName.trim().equals("")) {
                return null;
            }
            File file = new File(fileName);

            // if the file is missing or unreadable, the result holds only this section
            if (!file.exists() || !file.canRead()) {
                toWrite.append(TAGSTART + sectionName + TAGEND + "\n");
                toWrite.append(secDes);
                return toWrite.toString();
            }
            // read the file
            br = new BufferedReader(new FileReader(fileName));

            while (true) {
                line = br.readLine();

                // break if EOF was reached
                if (isEOF(line)) {
                    // Reached only when no header matched anywhere in the file, so the new section
                    // goes after the last line.
                    if (!sectionFound) {
                        toWrite.append(TAGSTART + sectionName + TAGEND + "\n");
                        toWrite.append(secDes);
                    }
                    break;
                }
                line = line.trim();

                String lineCon = line;
                int lineLength = line.length();
                sectionName = sectionName.trim();
                // The first and last characters are cut off without being checked, so "[Adapter]"
                // yields "Adapter". A line shorter than two characters becomes null, which
                // equalsIgnoreCase never matches.
                line = lineLength < 2 ? null : line.substring(1, lineLength - 1);
                if (sectionName.equalsIgnoreCase(line)) {
                    sectionFound = true;
                    // skip the sectionName and keep it..
                    toWrite.append(lineCon + "\n");
                    // now write the contents..
                    toWrite.append(secDes);
                    // skip the following lines until SECTION START/EOF is reached
                    while (true) {
                        line = br.readLine();
                        lineCon = line;
                        // break if EOF was reached
                        if (isEOF(line)) {
                            break;
                        }
                        // The test is on the untrimmed line, so an indented "[" header does not
                        // end the skip and is dropped with the old body. The header that ends the
                        // skip stays in lineCon and is copied below without being compared to
                        // sectionName.
                        if (line.length() > 0 && line.charAt(0) == TAGSTART.charAt(0)) {
                            break;
                        }
                    }
                }
                // lineCon is null only when the skip above ran to end of file; nothing more is
                // appended then, and the outer loop's next readLine also returns null.
                if (lineCon != null) {

                    toWrite.append(lineCon);
                    toWrite.append("\n");
                }
            }
            try {
                br.close();
                br = null;
            } catch (Exception e) {
            }
        } catch (FileNotFoundException e) {
            // Covers a file that passed the exists and canRead checks but still could not be
            // opened. No line has been read at that point, so the result is the section alone, as
            // for a missing file.
            toWrite.append(TAGSTART + sectionName + TAGEND + "\n");
            toWrite.append(secDes);
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (Exception e) {
            }
        }

        return toWrite.toString();
    }

    // returns true if the specified line is end of file...
    private static boolean isEOF(String line) {
        // check for eof...
        if (line == null) {
            return true;
        }

        return false;
    }
}
// end of class
