/*
 * Sends a shutdown signature line over TCP to the object server on localhost, and keeps
 * reconnecting and resending until a connection attempt fails. If MCCUtility then reports a
 * nonzero SSL port, it does the same for that port. The target port starts at 3570, is replaced by
 * PORT from svr.properties under SVR_HOME, and is replaced again by a nonzero value given to
 * setPort. Progress text goes to stdout when run through main, or else to the Swing Document
 * passed to setDocument. Callers in the same process should call setPort and setDocument before
 * connect.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Properties;

import javax.swing.text.Document;

// Sends the shutdown signature to the local object server port and then to the SSL port
public class ConsoleStopServer
{

    // get the default server port number
    private static final int DEFAULT_PORT = 3570;
    private static final String SHUTDOWN_SIGNATURE = "##AMI_STOP_OBJECT_SERVER##";

    public static void main(String [] args) throws Exception
    {
        // Setting the log stream makes print write to stdout; callers that run connect directly
        // leave it null, so their messages go to the document instead.
        m_logStream = System.out;
        connect();
    }

    private static PrintStream m_logStream = null;
    private static Document m_Document = null;
    private static int m_Port = 0;

    public static void setDocument(Document document)
    {
        m_Document = document;
    }

    // A port set here (the one the console in this process listens on) is signalled instead of PORT.
    public static void setPort(int port)
    {
        m_Port = port;
    }


    /**
     * The log stream takes precedence over the document, and a message is dropped when neither is
     * set.
     */
    private static void print(String s)
    {
        if (m_logStream != null)
        {
            m_logStream.println(s);
        }
        else
            if (m_Document != null)
            {
                try
                {
                    // Appends at the end of the document using the root element's attributes;
                    // insertion failures are ignored.
                    m_Document.insertString(m_Document.getLength(), s + "\n", 
                                        m_Document.getRootElements()[0].
                                        getAttributes());
                }
                catch(Exception e)
                {
                }
            }
    }

    public static void connect() throws Exception
    {
        Properties props = new Properties();
        Socket shutdownSocket = null;

        PrintWriter out = null;
        int port = DEFAULT_PORT;
        
        // Write the log file to stdout
        print("   Stopping Console server...");
        String strHomeDir = "SVR_HOME";
        File f = new File(System.getProperty(strHomeDir) + File.separator + 
                          "svr.properties");
        
        if (f.exists())
        {
            // load properties from the configuration file, if present.
            InputStream is = new BufferedInputStream(new FileInputStream(f));
            props.load(is);
            is.close();
            
            String r = props.getProperty("root");
            if (r != null)
            {
                File root = new File(r);
                // A configured root that does not exist ends connect with an Error before any
                // signal is sent.
                if (!root.exists())
                    throw new Error(root + " doesn't exist as server root");
            }
            
            r = props.getProperty("PORT");
            if (r != null)
                port = Integer.parseInt(r);
            
        }
        // Port precedence is setPort's nonzero value, then the PORT property, then 3570.
        if (m_Port != 0)
            port = m_Port;

        // Keep sending the shutdown signature to the local port until it can no longer be reached
        while(true)
        {
            // Each pass opens a fresh connection, and the loop stops only when connecting throws.
            // An UnknownHostException is reported straight to System.out rather than through
            // print.
            try
            {
                shutdownSocket = MCCUtility.getSocketForHost("localhost",port);
                out = new PrintWriter(shutdownSocket.getOutputStream(), true);
            }
            catch (UnknownHostException e) {System.out.println("ObjectServer already Closed");break;}
            catch (IOException e) {break;}
    
            out.println(SHUTDOWN_SIGNATURE);
            out.close();
            shutdownSocket.close();      
            // Waits 200 ms before reconnecting, which gives the server time to act on the signal
            // it just got.
            Thread.currentThread().yield();
            Thread.currentThread().sleep(200);  
        }

        int nSSLPort = 0;
        try
        {
            // Any failure while reading the SSL port is treated as 0, so the second loop is
            // skipped.
            nSSLPort = MCCUtility.getSSLPort();
        }
        catch(Exception ex){ nSSLPort = 0;}
        if(nSSLPort == 0)
            return;

        // Then do the same for the SSL port
        while(true)
        {
            try
            {
                shutdownSocket = MCCUtility.getSocketForHost("localhost",nSSLPort);
                out = new PrintWriter(shutdownSocket.getOutputStream(), true);
            }
            catch (UnknownHostException e) 
            {
                System.out.println("ObjectServer SSL already Closed");
                break;
            }
            catch (IOException e) {break;
            }
    
            out.println(SHUTDOWN_SIGNATURE);
            out.close();
            shutdownSocket.close();      
            Thread.currentThread().yield();
            Thread.currentThread().sleep(200);
        }
    }
}
