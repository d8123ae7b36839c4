/*
 * Downloads the content of a URL on a background thread and writes it into a directory read from
 * svr.properties under the SVR_HOME system property. A caller starts the download with
 * startDownload, then polls isdownLoadDone and getDownloadProgress. Progress counts thousands of
 * bytes written, or holds a negative code for a failure: -1, -2 or -3.
 */
package pages;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

public class FTPClient implements Runnable,CommonStrings,CommonConstants,DisplayStrings
{
	private String m_url = null;
	private Thread m_Thread = null;
	private String m_FileName = null;
	/**
	 * Volatile because the worker thread writes it while other threads poll it.
	 */
	private volatile long m_KBsDownloaded = 0;

	public FTPClient()
	{
	}

	public synchronized boolean startDownload(String url,String fileName,String curServerName)
	{
		// An instance serves one download only: m_Thread is never reset, so later calls return
		// false.
		if(m_Thread != null)
		{
			return false;
		}
		m_url = url;
		// The server name becomes a prefix, e.g. server "srv1" and file "fw.bin" give
		// "srv1_fw.bin"; a null server name gives "null_fw.bin".
		m_FileName = new StringBuffer(String.valueOf(curServerName)).append("_").append(fileName).toString();
		m_KBsDownloaded = 0;
		try
		{
			m_Thread = new Thread(this,"getFile");
			m_Thread.start();				
		}
		catch(Exception e)
		{
			return false;
		}
		return true;
	}
	
	public synchronized boolean isdownLoadDone()
	{
		// True once the worker has ended, whether it succeeded or failed; startDownload must have
		// run first.
		return(m_Thread.isAlive() ? false : true);
	}
	
	public long getDownloadProgress()
	{
		return m_KBsDownloaded;
	}
	
	public void run()
	{
		try
		{
			URL url = new URL(m_url);
			URLConnection connection = url.openConnection();
			InputStream stream = connection.getInputStream();
			BufferedInputStream in = new BufferedInputStream(stream);
			try
			{
			Properties prop = new Properties();
			// The target directory comes from FRMFILE_DIRECTORY in svr.properties under SVR_HOME.
			String confDir = System.getProperty( "SVR_HOME" );
	
			String frmDir = null;
			if(confDir != null)
			{
				File confFile = new File(confDir,"svr.properties");
				try
				{
					FileInputStream fRead = new FileInputStream(confFile);				
					try
					{
					prop.load(fRead);
					frmDir = prop.getProperty( "FRMFILE_DIRECTORY" );
					// A blank setting is replaced by SVR_HOME, and that value is written back to
					// the properties file.
					if(frmDir.trim().length() == 0)
					{
						frmDir = confDir;
						FileOutputStream fOut = new FileOutputStream(confFile);
						try
						{
						prop.setProperty("FRMFILE_DIRECTORY",frmDir);
						prop.store(fOut,"Configuration Information");					
						}
						finally
						{
							fOut.close();
						}
					}
					}
					finally
					{
						fRead.close();
					}
				}
				catch(Exception e)
				{
					// Any failure while reading or rewriting the file, including a missing file or
					// a missing key, falls back to SVR_HOME.
					frmDir = confDir;
				}
			}
			else
			{
				// -3 records that SVR_HOME is unset; the directory check below still runs
				// afterwards.
				m_KBsDownloaded = -3;
			}
			File configFile = new File(frmDir,"");
			if(!configFile.isDirectory())
			{
				m_KBsDownloaded = -2;
				return ;
			}
			File outFile = new File(frmDir,m_FileName);
			// Refuses to write if the resolved output path would leave the target directory, for
			// example through ".." in the server or file name.
			if(!isInsideDirectory(configFile, outFile))
			{
				m_KBsDownloaded = -1;
				return ;
			}
			FileOutputStream file = new FileOutputStream(outFile);
			BufferedOutputStream out = new BufferedOutputStream(file);	
			try
			{
			int i;
			m_KBsDownloaded = 0;
			long bytes = 0;
			while ((i = in.read()) != -1)
			{
				out.write(i);
				bytes++;
				// Progress rises once per 1000 bytes, not 1024, so 2,500 bytes report 2.
				if(bytes >= 1000 )
				{
					bytes = 0;
					m_KBsDownloaded++;
				}
				
			}
			out.flush();
			out.close();
			}
			finally
			{
				file.close();
			}
			}
			finally
			{
				in.close();
			}
		}
		catch(Exception e)
		{
			// Any exception, including a failure to connect or read, ends the download with -1.
			m_KBsDownloaded = -1;
		}
	}

	/**
	 * Compares canonical paths, so ".." segments and links are resolved first. Adding a trailing
	 * separator stops "/data/frm" from accepting "/data/frmOther/x".
	 */
	private static boolean isInsideDirectory(File dir, File file) throws IOException
	{
		String base = dir.getCanonicalPath();
		if(!base.endsWith(File.separator))
		{
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}
}
