/*
 * Reads one value from a text file of sections, each starting with a header line such as <NAME>
 * and followed by KEY=VALUE lines. The three public methods pass a type code (1 int, 2 double, 3
 * string) and a default to one private scanner, which finds the section, then the key. The default
 * comes back whenever the file, section, key or value is missing or cannot be parsed.
 */
package DalneFen.Simulation;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.StringTokenizer;

public class SimConfigPrivateProfile
{
    /**
     * Section and key names match case-insensitively after trimming. Every caller passes type 1, 2
     * or 3, so the first matching key in the section decides the result and a later duplicate is
     * never read.
     */
    private Object SimConfigGetPrivateProfile(String sectionName, String keyName, Object defaultVal, String fileName, int type)
    {
        String line = null;
        String firstToken = null;
        int sectionFound = 0;
        keyName = keyName.trim();
        BufferedReader br = null;
        try
        {
            // A missing or unreadable file throws here, and the catch below turns that into
            // defaultVal; the finally block closes the reader on every return path.
            br = new BufferedReader(new FileReader(fileName));
            // Skip ahead to the line holding the requested section header
            do
            {
                if((line = br.readLine()) == null)
                    return defaultVal;
                line = line.trim();
                StringBuffer line1 = new StringBuffer();
                sectionName = sectionName.trim();
                int lineLen = line.length();
                // A line shorter than two characters cannot be a header and is skipped.
                if(lineLen < 2)
                    continue;
                // Drops the first and last character: "<ADAPTER_0>" becomes "ADAPTER_0".
                line = line.substring(1, lineLen - 1);
            } while(!sectionName.equalsIgnoreCase(line));
            // Scan key=value lines until the next section starts
            while((line = br.readLine()) != null) 
               if(line.length() == 0)
                    continue;
               else if(line.charAt(0) == '<')
                    return defaultVal;
                else
                {
                    // The value is all the text after the first '='. Integer values are trimmed;
                    // Double values are not, so spaces around them make parsing fail and give
                    // defaultVal.
                    StringTokenizer strToken = new StringTokenizer(line, "=");
                    // A line made only of '=' characters has no token, so nextToken throws and the
                    // catch returns defaultVal.
                    firstToken = strToken.nextToken();
                    if(firstToken == null)
                        return defaultVal;
                    firstToken = firstToken.trim();
                    if(keyName.equalsIgnoreCase(firstToken))
                    {
                        // KEY= with nothing after it has no second token and yields the default; a
                        // value that itself contains '=' is kept whole, so K=a=b gives a=b.
                        firstToken = strToken.hasMoreTokens() ? line.substring(line.indexOf('=') + 1) : null;
                        if(firstToken == null)
                            return defaultVal;
                        if(type == 1)
                        {
                            // An int value that does not parse, such as K=12x, throws and the
                            // catch returns defaultVal.
                            Integer retInt = new Integer(firstToken.trim());
                            return retInt;
                        }
                        if(type == 2)
                        {
                            Double retDouble = new Double(firstToken);
                            return retDouble;
                        }
                        if(type == 3)
                        {
                            firstToken = firstToken.trim();
                            return firstToken;
                        }
                    }
                }
        }
        catch(Exception exp)
        {
            return defaultVal;
        }
        finally
        {
            if(br != null)
            {
                try
                {
                    br.close();
                }
                catch(Exception closeExp)
                {
                }
            }
        }
        return defaultVal;
    }

    public int SimConfigGetPrivateProfileInt(String sectionName, String keyName, int defaultVal, String fileName)
    {
        Integer defVal = new Integer(defaultVal);
        // The cast holds because the scanner returns either a parsed Integer or defVal.
        Integer retVal = (Integer)SimConfigGetPrivateProfile(sectionName, keyName, defVal, fileName, 1);
        return retVal.intValue();
    }

    public double SimConfigGetPrivateProfileDouble(String sectionName, String keyName, double defaultVal, String fileName)
    {
        Double defVal = new Double(defaultVal);
        Double retVal = (Double)SimConfigGetPrivateProfile(sectionName, keyName, defVal, fileName, 2);
        return retVal.doubleValue();
    }

    public String SimConfigGetPrivateProfileString(String sectionName, String keyName, String defaultVal, String fileName)
    {
        String retVal = (String)SimConfigGetPrivateProfile(sectionName, keyName, defaultVal, fileName, 3);
        return retVal;
    }
}
