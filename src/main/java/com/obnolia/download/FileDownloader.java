/*
 * Downloads a URL into a local file and fetches a URL into a byte array, each with its own
 * DefaultHttpClient (10 s connect timeout, 20 s read timeout) that is shut down before returning.
 * downloadFile writes into a side file named after the target plus ".down" and renames it only
 * when the body has been fully read. If that side file already exists, the next call sends a Range
 * header so the server can send just the remainder. fetchBytes sizes its array from Content-Length
 * and gives up, returning null, on a non-200 answer, an unknown length, an I/O error or an
 * interrupt.
 */
package com.obnolia.download;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/** 
 * 文件下载工具类
 * <p>
 * 通过该工具类可以下载文件和获取 byte 数组
 */
public class FileDownloader {
	/**
	 * Both constants are built once at class initialization, so later changes to AppConfig are not
	 * seen; a null field shows up as the text "null" in the string.
	 */
	private static final String TAG = AppConfig.logPrefix + FileDownloader.class.getSimpleName();
	private static final String USER_AGENT = (new StringBuilder()).append(AppConfig.appName).append(" ").append(AppConfig.appVersion).toString();
	/**
	 * 从一个 url 下载文件
	 */

	public static long downloadFile(String url,File file) throws Exception
	{
	    Log.v(TAG, "Download file: " + url);
	    
	    // Stays -1 unless the server answers 200 or 206, and that -1 is what triggers the
	    // exception at the end.
	    long nReceived = -1;

        // Check if a partial download exists
        File nFile = new File(file.getAbsoluteFile() + ".down");
        // Bytes already held in the side file, as reported by available(); 0 means a fresh
        // download without a Range header.
        int nPartialSize = 0;
        
        if (nFile.exists())
        {
        	FileInputStream nPartialFileStream = null;
            try
            {
            	nPartialFileStream = new FileInputStream(nFile);
            	nPartialSize = nPartialFileStream.available();
            }
            catch (IOException e)
            {
                Log.e(TAG, "Get local file size fail: " + nFile.getAbsolutePath());
                // The error is rethrown after logging, and the finally block still closes the
                // stream.
                throw e;
            }
            finally
            {
            	if (nPartialFileStream != null)
            	{
            		nPartialFileStream.close();
            	}
            }
        }

        // Create and apply the HTTP request
        HttpGet nHttpRequest = new HttpGet(url);
        nHttpRequest.addHeader("User-Agent",                USER_AGENT);
        nHttpRequest.addHeader("Accept-Encoding",           "gzip, deflate");
        
        if (nPartialSize > 0)
        {
            // Asks for the rest of the file from offset nPartialSize; for example, 4096 bytes
            // already held gives "bytes=4096-", which requests byte 4096 (zero-based) onward.
            nHttpRequest.addHeader("RANGE",                 "bytes=" + nPartialSize + "-");
        }

        // Create a new HTTP client
        HttpParams httpParams       = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams,           10000);
        HttpConnectionParams.setSoTimeout(httpParams,                   20000);
        HttpClient httpClient = new DefaultHttpClient(httpParams);
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;

        // Try to download the file contents
        try
        {
            HttpResponse mHttpResponse  = httpClient.execute(nHttpRequest);
            int nHttpStatusCode         = mHttpResponse.getStatusLine().getStatusCode();
            
            // Any other status skips the body entirely, leaving nReceived at -1 so the method
            // throws once cleanup is done.
            if ((nHttpStatusCode == HttpStatus.SC_OK) ||
                (nHttpStatusCode == HttpStatus.SC_PARTIAL_CONTENT))
            {
            	// Set the InputStream to the response body
            	inputStream = mHttpResponse.getEntity().getContent();
            	// Counts only the bytes of this response: resuming after 4096 held bytes and
            	// receiving 1000 more returns 1000, not 5096.
            	nReceived = 0;

                Header contentEncoding  = mHttpResponse.getFirstHeader("Content-Encoding");
                
                if ((contentEncoding != null) && contentEncoding.getValue().equalsIgnoreCase("gzip"))
                {
                    // The server sent back a gzipped response, so we wrap up our stream
                    inputStream             = new GZIPInputStream(inputStream);
                }

                // Open a local OutputStream and write the body to a file; only a partial answer (206)
                // continues the partial file, a whole one (200) replaces it
                fileOutputStream            = new FileOutputStream(nFile, nHttpStatusCode == HttpStatus.SC_PARTIAL_CONTENT);
                byte[] nBuffer              = new byte[8192];

                // Read the response body and write bytes to the local file
                while (true)
                {
                    final int bytesRead = inputStream.read(nBuffer);

                    if (bytesRead > 0)
                    {
                        fileOutputStream.write(nBuffer, 0, bytesRead);
                        nReceived += bytesRead;
                    }
                    else
                    {
                        // The rename happens only when read reports no more data. An exception
                        // while reading leaves the ".down" file in place, and the next call
                        // resumes from it.
                        nFile.renameTo(file); // Download completed successfully
                        break;
                    }
                }
            }
        }
        finally
        {
            if (fileOutputStream != null)
            {
                fileOutputStream.close();
            }

            if (inputStream != null)
            {
                inputStream.close();
            }

            // Runs on every path, including the exception path, so each call releases its own
            // client's connections.
            httpClient.getConnectionManager().shutdown();
        }
        
        if (nReceived < 0)
        {
            throw new Exception("Download file fail: " + url);
        }

        return nReceived;
	}
	
	/**
	 * 获取某个 url 指向的文件的 byte 数组，可以转为 bitmap 或其他
	 */
	public static byte[] fetchBytes(String url)
	{
		byte[] bytes = null;
		HttpClient httpClient = null;
		InputStream inputStream = null;

		try
		{
			// An interrupt during this sleep or the later one lands in the InterruptedException
			// branch and returns null.
			Thread.sleep(500);
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,           10000);
			HttpConnectionParams.setSoTimeout(httpParams,                   20000);
			httpClient = new DefaultHttpClient(httpParams);
			HttpGet req = new HttpGet(url);			
			HttpResponse response = httpClient.execute(req);	
			Thread.sleep(5);
			int bytesTotal = -1;

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{	
				inputStream = response.getEntity().getContent();
				// Content-Length is -1 when the server doesn't send it. A non-200 answer also
				// keeps bytesTotal at -1, and both cases return null through the next branch.
				bytesTotal = (int) response.getEntity().getContentLength();
			}

			if (-1 != bytesTotal)
			{
				// The array is sized exactly to the announced length, and the copy loop below
				// writes into it at increasing offsets.
				bytes = new byte[bytesTotal];
			}
			else
			{
				return bytes;
			}

			int readBytes, bytesRead = 0;
			byte[] buf = new byte[512];

			// The loop also stops if the thread is interrupted; the array is then returned partly
			// filled, with its remaining bytes zero.
			while (!Thread.currentThread().isInterrupted() && ((readBytes = inputStream.read(buf)) > 0))
			{
				System.arraycopy(buf, 0, bytes, bytesRead, readBytes);
				bytesRead += readBytes;
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			Log.e("conn error", e.toString());
			// Connection and read errors are printed and turned into a null result rather than
			// thrown.
			return null;
		}
		catch (InterruptedException ie)
		{
			ie.printStackTrace();
			return null;
		}
		finally
		{
			try
			{
				if (inputStream != null)
					inputStream.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			if (httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}
		return bytes;
	}
}
