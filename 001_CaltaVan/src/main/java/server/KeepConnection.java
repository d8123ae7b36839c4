/*
 * Every two seconds, writes one space to each PrintStream in WebServer.psList and flushes it,
 * while holding the list's lock. It stops once WebServer.continueListen is false, which it checks
 * only after each sleep. Any exception ends the thread silently.
 */
package server;

import java.io.PrintStream;

class KeepConnection extends Thread
{
    public void run()
    {
        try
        {
            while (true)
            {
                sleep(2000); // 2 Seconds
                if (!WebServer.continueListen)
                  break;
                synchronized (WebServer.psList)
                {
                    int last = WebServer.psList.size();
                    for (int i = 0; i < last; i++)
                    {
                        PrintStream ps = (PrintStream)WebServer.psList.get(i);
                        ps.print(" ");
                        ps.flush();
                    }
                }
            }
        }
        catch (Exception e) {}
    }
}
