/*
 * Downloads one file for a DownloadService, resuming a partial ".dow" file with a range request
 * and updating the notification whenever the percentage rises. It then renames the finished file
 * and unzips it into a data folder named after it. The service object supplies the URL, names,
 * timeout and broadcast action, and it receives the byte counters and the running flag, which the
 * finally block resets. Whatever the outcome, a broadcast with the URL and titles is sent and the
 * download history is updated with the bytes counted.
 */
package com.obnolia.oneByone.act;

import android.content.Intent;
import android.util.Log;

import com.obnolia.config.AppConfig;
import com.obnolia.oneByone.data.DownloadHistory;
import com.obnolia.download.ZipExtractor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

final class DownloadRunnable implements Runnable 
{
	private DownloadService service;
	
    DownloadRunnable(DownloadService service)
    {
	    this.service = service;
    }
    
    public void run() 
    {
    	// Creates the save directory tree when it is missing, so that the FileOutputStream below
    	// can create the partial file.
    	if(!new File(service.saveDir).exists())
		{
			new File(service.saveDir).mkdirs();
		}
		// The ".dow" name marks an unfinished download; the file is renamed to the plain name only
		// after the stream has been read to its end.
		File f = new File(service.saveDir, service.fileName + ".dow");
		FileOutputStream fos = null;
		InputStream is = null;
    	int shownPercent = 0;
    	int offset = 0;
    	service.downloadedBytes = 0;
		service.totalBytes = 0;
		// The intent is built first so the finally block can send it on every path; on failure it
		// also carries complete=0.
		Intent it = new Intent(service.broadcastAction);
		it.putExtra("url", service.url);
		it.putExtra("notiTitle", service.title);
		it.putExtra("downTitle", service.name);

		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, service.connectTimeout);
		// Read timeout of 600000 ms, ten minutes without data; the connect timeout comes from the
		// service.
		HttpConnectionParams.setSoTimeout(params, 600000);
		HttpClient client = new DefaultHttpClient(params);
		
		Log.i(getClass().getName(), "down fileName:" + service.fileName + ".dow");
		try 
		{
			int status = 0;
			if(f.exists())
			{
				FileInputStream fis = new FileInputStream(f);
				// The bytes available from the existing partial file become the resume offset.
				offset = fis.available();
			}
			HttpGet request = new HttpGet(service.url);
			if(offset > 0)
			{
				// Asks for the bytes from the offset onward, e.g. a 1000-byte partial file gives
				// "bytes=1000-".
				request.addHeader("RANGE", "bytes=" + offset + "-");
			}
			HttpResponse response = client.execute(request);
			status = response.getStatusLine().getStatusCode();
			if(status == HttpStatus.SC_OK || status == HttpStatus.SC_PARTIAL_CONTENT)
			{
				is = response.getEntity().getContent();
				HttpEntity entity = response.getEntity();
				//服务器不支持断点续传时返回整个文件，从头写起
				if (status == HttpStatus.SC_OK) {
					offset = 0;
				}
				// The total is the body length plus the bytes already on disk, e.g. 4000 remaining
				// after a 1000-byte offset gives 5000 and a starting percentage of 20.
				service.totalBytes = entity.getContentLength() + offset;
				service.downloadedBytes = offset;
				shownPercent = (int) (service.downloadedBytes * 100 / service.totalBytes);
				service.showNotification(service.name + shownPercent + "%", shownPercent);
				
				Header encoding = response.getFirstHeader("Content-Encoding");  
				if (encoding != null && encoding.getValue().equalsIgnoreCase("gzip"))
				{
					is = new GZIPInputStream(is);
				}
				
				// Appends when resuming and overwrites otherwise, which matters after a 200 reply
				// has reset the offset to zero.
				fos = new FileOutputStream(f, offset > 0);

				byte[] buffer = new byte[8192];
				int bytesRead;
				int progress;

				// Stops when the thread is interrupted or read reports no more data.
				while (!Thread.currentThread().isInterrupted() && (bytesRead = is.read(buffer)) > 0) 
				{
					fos.write(buffer, 0, bytesRead);
					service.downloadedBytes += bytesRead;
					// E.g. 2500 of 5000 bytes gives 50, so the notification is only redrawn when
					// this passes the last shown value.
					progress = (int) (service.downloadedBytes * 100 / service.totalBytes);
					//百分比增加时才刷新通知
					if (progress > shownPercent) 
					{
						shownPercent = progress;
						service.showNotification(service.name + shownPercent + "%", shownPercent);
					}
				}
				//停止下载时保留未完成的文件
				if (Thread.currentThread().isInterrupted()) {
					// Throwing here skips the rename, so the partial file stays for a later resume
					// and the catch block reports the failure.
					throw new InterruptedException("download stopped");
				}
				f.renameTo(new File(service.saveDir + "/" + service.fileName));
			}
			if(status == HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE){//断点续传时文件大小等于请求长度
				// A 416 reply to a range request is taken to mean the partial file already holds
				// every byte, so it is renamed as finished.
				f.renameTo(new File(service.saveDir + "/" + service.fileName));
			}
			long zipTime = System.currentTimeMillis();
			File zipFile = new File(service.saveDir + "/" + service.fileName);
			// Unzipping runs only when the finished file exists, whichever branch renamed it.
			if(zipFile.exists())
			{
				shownPercent = 100;
				service.showNotification(service.name + shownPercent + "%", shownPercent);
				String dataName = zipFile.getName();
				// The folder name is the file name up to its first dot, e.g. "a1.zip" gives "a1";
				// a name with no dot makes substring throw, which reaches the catch block.
				String dataFolder = dataName.substring(0,dataName.indexOf("."));
				service.showNotification(service.name + "数据解压中请稍后..." , 100);
				ZipExtractor zip = new ZipExtractor();
				File unzipDirFile = new File(AppConfig.getExternalDir() + "/obnolia/data/0086");
				if(!unzipDirFile.exists()){
					unzipDirFile.mkdirs();
				}
				if (!zip.unzip(service.saveDir + "/" + service.fileName,AppConfig.getExternalDir() + "/obnolia/data/0086"+ "/"+ dataFolder)) {
					// Throwing leaves the zip in place, because the delete below is skipped, and
					// the catch block reports the failure.
					throw new IOException("unzip failed: " + zipFile);
				}
				zipFile.delete();
				// Minutes come from integer division, so an unzip shorter than 60 seconds shows 0.
				service.showNotification(service.name + "数据解压完毕用时"+ (System.currentTimeMillis()-zipTime)/(1000*60)+"分钟" , 100);
				// Marks the entry, keyed by the file name without ".zip", with state 1 and the
				// length of the unpacked folder.
				DownloadHistory.updateDownState(service.fileName.replace(".zip", ""), new File(AppConfig.getExternalDir() + "/obnolia/data/0086"+ "/"+ dataFolder).length(), 1);
			}
			
		}
		catch(Exception e)
		{
			it.putExtra("complete", 0);
			service.showNotification(service.name + "下载失败,请重新下载.", shownPercent);
			Log.e("downloadfile", e.toString());
		} 
		finally 
		{
			// Runs on success, failure and interruption: it releases the HTTP connections, clears
			// the service's start time and running flag, then sends the broadcast.
			client.getConnectionManager().shutdown();
			service.startTime = 0;
			service.running = false;
			service.sendBroadcast(it);
			
			//更新下载历史记录
			DownloadHistory.updateDownState(service.fileName, service.downloadedBytes,0);
			
			// The streams are closed last, after the broadcast and the history update; a failed
			// close is only printed.
			if (fos != null)
			{
				try 
				{
					fos.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if (is != null)
			{
				try 
				{
					is.close();
				}
				catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
		}
    }
}
