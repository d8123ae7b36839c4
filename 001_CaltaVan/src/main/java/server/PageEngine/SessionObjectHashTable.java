package server.PageEngine;

import java.util.Enumeration;
import java.util.Hashtable;

import unnamed.JavaRAID;

/**
 * The session table is static, so all instances share it. run() is the cleanup loop and is meant
 * to run on its own thread.
 */
public class SessionObjectHashTable implements Runnable
{

    private static Hashtable m_SessionList = new Hashtable();

    // Sessions whose call has been in progress longer than this are removed
    private static long CALL_IN_PROPGRESS_SESSION_TIMEOUT = (long)40*(long)60*(long)1000;

    // Sessions without a call in progress that are older than this are removed
    private static long SESSION_TIMEOUT = (long)30*(long)60*(long)1000;

    // Amount of time the thread sleep before it checks for expired sessions
    private static long SLEEP_TIME = (long)60*(long)1000; // SLEEP for a minute before checking again


    /**
     * This is volatile so that a stop request from another thread is seen by run(). The loop exits
     * only after the current sleep and sweep finish.
     */
    private volatile boolean continueClean = true;

    public void stopCleaningService()
    {
        continueClean = false;
    }

    // Returns true if the key is already in the table
    public static boolean isDuplicateKey(String key)
    {
        synchronized(m_SessionList)
        {
            if (m_SessionList.containsKey(key) == true)
                return true;
            else
                return false;
        }
    }
    
    public static JavaRAID getJavaRAIDObject(String key)
    {       
        synchronized(m_SessionList)
        {
            try
            {
                // For a missing key, get returns null and the call on it throws, so the catch adds
                // a fresh factory for the key.
                return ((JavaRAIDFactory)m_SessionList.get(key)).getJavaRAID();
            }
            catch(Exception e)
            {
                // Not in Hashtable -> should not occur but will handle anyway
                // Add in Hashtable
                m_SessionList.put(key, new JavaRAIDFactory());
                return ((JavaRAIDFactory)m_SessionList.get(key)).getJavaRAID();
            }
        }      
    }    
    
    // Marks the call of this session as no longer in progress
    public static void resetCallInProgress(String key)
    {
        synchronized(m_SessionList)
        {
            try
            {
                ((JavaRAIDFactory)m_SessionList.get(key)).resetCallInProgress();
            }
            catch(Exception e)
            {
                // Not in Hashtable -> should not occur
            }
        }
    }
    
    // Add this particular key into the Hashtable
    public boolean AddInHashTable(String key)
    {
        synchronized(m_SessionList)
        {
            try
            {
                // An existing entry for the key is replaced by a new factory, which drops that
                // session's state. A null key makes put throw, which returns false.
                m_SessionList.put(key, new JavaRAIDFactory());
                return true;
            }
            catch(Exception e)
            {
                return false;
            }
        }
    }
    

    /**
     * Every minute, this removes sessions older than 40 minutes (2,400,000 ms) while a call is in
     * progress, or older than 30 minutes (1,800,000 ms) otherwise.
     */
    public void run()
    {
        while(continueClean == true)
        {
            // Any exception, including an interrupt during sleep, is ignored, and the loop keeps
            // going while continueClean is true.
            try
            {
                // Runs the thread clean service
                // Sleeps for a set amount of time and then cleans the Hash Table of expired Java RAID Factories
                Thread.sleep(SLEEP_TIME);
                synchronized(m_SessionList)
                {
                    for(Enumeration e = m_SessionList.keys(); e.hasMoreElements();)
                    {
                        String key = (String)e.nextElement();
                        // Both the timestamp and the timeouts are in milliseconds.
                        long diff = System.currentTimeMillis() - ((JavaRAIDFactory)m_SessionList.get(key)).getTimeStamp();
                        if (((JavaRAIDFactory)m_SessionList.get(key)).getCallInPRogress() ==  true)
                        {
                            if (diff > CALL_IN_PROPGRESS_SESSION_TIMEOUT)
                                m_SessionList.remove(key);
                        }
                        else
                        {
                            if (diff > SESSION_TIMEOUT)
                                m_SessionList.remove(key);
                        }
                    }
                }
            }
            catch(Exception e)
            {
            }
        }
    }
}
