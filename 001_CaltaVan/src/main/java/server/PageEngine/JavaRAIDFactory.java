package server.PageEngine;

import unnamed.JavaRAID;

/**
 * Holds the JavaRAID object of one session together with the time of its last use and whether a
 * call on it is in progress. SessionObjectHashTable keeps one per session key.
 */
class JavaRAIDFactory
{
    private JavaRAID m_JavaRAID = null;

    // Time of the last use, in milliseconds
    private long m_TimeStamp = 0;

    private boolean m_CallInProgress = false;

    JavaRAIDFactory()
    {
        m_JavaRAID = new JavaRAID();
        m_TimeStamp = System.currentTimeMillis();
    }

    // Every request takes the session's object through here, so the call is marked in progress
    synchronized JavaRAID getJavaRAID()
    {
        m_CallInProgress = true;
        m_TimeStamp = System.currentTimeMillis();
        return m_JavaRAID;
    }

    // The idle time is counted from the end of the call
    synchronized void resetCallInProgress()
    {
        m_CallInProgress = false;
        m_TimeStamp = System.currentTimeMillis();
    }

    synchronized long getTimeStamp()
    {
        return m_TimeStamp;
    }

    synchronized boolean getCallInPRogress()
    {
        return m_CallInProgress;
    }
}
