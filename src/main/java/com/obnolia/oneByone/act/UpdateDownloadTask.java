/*
 * Update check run for UpdateService: it compares four remote version numbers in turn (app
 * package, system config, scenic list, scenic data) with values in the service's updateConfig and
 * downloads each newer file. The download goes to a ".dow" path and is renamed once complete, so a
 * partial file never sits at the final name. All four steps share one HTTP client inside one try,
 * so an exception in any step skips the remaining steps. The connection manager is shut down at
 * the end.
 */
package com.obnolia.oneByone.act;

import android.util.Log;

import com.obnolia.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * The service is read only through its updateConfig fields.
 */
final class UpdateDownloadTask implements Runnable {

	private UpdateService service;

	UpdateDownloadTask(UpdateService updateService) {
		this.service = updateService;
	}

	@Override
	public final void run() {
		DefaultHttpClient httpclient = null;
		try {
			HttpParams params = new BasicHttpParams();
			// A 15000 ms connection timeout applies to every request below; no read timeout is set
			// here.
			HttpConnectionParams.setConnectionTimeout(params, 15000);
			HttpConnectionParams.setSocketBufferSize(params, 8192);

			httpclient = new DefaultHttpClient(params);
			// Each package: fetch the remote version, download to a ".dow" file if newer, then rename it
			HttpGet get = new HttpGet(this.service.updateConfig.apkVerUrl);
			HttpResponse response = httpclient.execute(get);
			Log.i("updaterun", "apkver request=" + this.service.updateConfig.apkVerUrl);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String vercode = EntityUtils.toString(response.getEntity());
				// A body that is not a bare integer, for example "5\n", throws
				// NumberFormatException and ends the whole run.
				int code = Integer.parseInt(vercode);
				// Only a strictly greater version downloads: remote 5 against local 5 does
				// nothing, and 6 fetches the package.
				if (code > this.service.updateConfig.apkVerCode) {
					Log.i("updaterun", "apkver request=" + this.service.updateConfig.apkVerUrl);
					// The package is fetched from the version URL plus "/" plus apkFileName, so
					// both live under one base.
					HttpGet g = new HttpGet(this.service.updateConfig.apkVerUrl + "/"
							+ this.service.updateConfig.apkFileName);
					response = httpclient.execute(g);
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						HttpEntity entity = response.getEntity();
						InputStream in = entity.getContent();
						if (in == null) {
							throw new RuntimeException("stream is null");
						}
						File file = new File(AppConfig.getExternalDir() + AppConfig.apkPath + ".dow");
						file.getParentFile().mkdirs();
						FileOutputStream out = new FileOutputStream(file);
						byte[] buffer = new byte[8192];
						int readBytes = -1;
						// Chunks of up to 8192 bytes are copied until read returns -1 at the end
						// of the stream.
						while ((readBytes = in.read(buffer, 0, buffer.length)) != -1) {
							out.write(buffer, 0, readBytes);
						}
						out.close();
						in.close();
						// Renaming only after out.close() means the final path holds either the
						// complete old file or the complete new one.
						file.renameTo(new File(AppConfig.getExternalDir() + AppConfig.apkPath));
					} else {
						// Aborting releases the connection so the client can reuse it for the next
						// request.
						g.abort();
					}
				}
			} else {
				// On a non-200 version reply the package step is skipped and the run moves on to
				// the system config check.
				get.abort();
			}

			// This step uses the same pattern as the package step, but with a fixed target path
			// under the external directory.
			HttpGet get4sysconf = new HttpGet(this.service.updateConfig.sysConfVerUrl);
			response = httpclient.execute(get4sysconf);
			Log.i("updaterun", "sys_conf request=" + this.service.updateConfig.sysConfVerUrl + ":" + response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String sysconfver = EntityUtils.toString(response.getEntity());
				int sysconfVerCode = Integer.valueOf(sysconfver).intValue();
				// The local sysConfVer is turned into an int the same way before the strict
				// greater-than check.
				if (sysconfVerCode > Integer.valueOf(this.service.updateConfig.sysConfVer).intValue()) {
					HttpGet g = new HttpGet(this.service.updateConfig.sysConfVerUrl + "/"
							+ this.service.updateConfig.sysConfFileName);
					response = httpclient.execute(g);
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						HttpEntity entity = response.getEntity();
						InputStream in = entity.getContent();
						if (in == null) {
							throw new RuntimeException("stream is null");
						}
						File file = new File(AppConfig.getExternalDir() + "/obnolia/update/sys_conf.zip" + ".dow");
						file.getParentFile().mkdirs();
						FileOutputStream out = new FileOutputStream(file);
						byte[] buffer = new byte[8192];
						int readBytes = -1;
						while ((readBytes = in.read(buffer, 0, buffer.length)) != -1) {
							out.write(buffer, 0, readBytes);
						}
						out.close();
						in.close();
						file.renameTo(new File(AppConfig.getExternalDir() + "/obnolia/update/sys_conf.zip"));
					} else {
						g.abort();
					}
				}
			} else {
				get4sysconf.abort();
			}

			// This step is the scenic list check, which follows the same fetch, compare, download
			// and rename order.
			HttpGet get4scenicver = new HttpGet(this.service.updateConfig.scenicListVerUrl);
			response = httpclient.execute(get4scenicver);
			Log.i("updaterun", "scenic_lis request=" + this.service.updateConfig.scenicListVerUrl + ":" + response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String scenicverstr = EntityUtils.toString(response.getEntity());
				int scenicver = Integer.valueOf(scenicverstr).intValue();
				if (scenicver > Integer.valueOf(this.service.updateConfig.scenicListVer).intValue()) {
					HttpGet g = new HttpGet(this.service.updateConfig.scenicListVerUrl + "/"
							+ this.service.updateConfig.scenicListFileName);
					response = httpclient.execute(g);
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						HttpEntity entity = response.getEntity();
						InputStream in = entity.getContent();
						if (in == null) {
							throw new RuntimeException("stream is null");
						}
						File file = new File(AppConfig.getExternalDir() + "/obnolia/update/scenic_list.zip" + ".dow");
						file.getParentFile().mkdirs();
						FileOutputStream out = new FileOutputStream(file);
						byte[] buffer = new byte[8192];
						int readBytes = -1;
						while ((readBytes = in.read(buffer, 0, buffer.length)) != -1) {
							out.write(buffer, 0, readBytes);
						}
						out.close();
						in.close();
						file.renameTo(new File(AppConfig.getExternalDir() + "/obnolia/update/scenic_list.zip"));
					} else {
						g.abort();
					}
				}
			} else {
				get4scenicver.abort();
			}

			// Unlike the other steps, the version URL contains the current local version, so the
			// server answers relative to what the device has.
			HttpGet get4scenicDataver = new HttpGet(this.service.updateConfig.scenicDataUrl + "/"
					+ this.service.updateConfig.scenicDataVer);
			response = httpclient.execute(get4scenicDataver);
			Log.i("updaterun", "scenic_lis_data request=" + this.service.updateConfig.scenicDataUrl
					+ "/" + this.service.updateConfig.scenicDataVer + ":"
					+ response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String scenicdataverstr = EntityUtils.toString(response.getEntity());
				int scenicdataver = Integer.valueOf(scenicdataverstr).intValue();
				// For example, local scenicDataVer 3 queries scenicDataUrl/3, and a reply of 4
				// passes the check.
				if (scenicdataver > Integer.valueOf(this.service.updateConfig.scenicDataVer)
						.intValue()) {
					// The new version number goes into the path, so the reply 4 fetches
					// scenicDataUrl/4/scenicDataFileName.
					HttpGet g = new HttpGet(this.service.updateConfig.scenicDataUrl + "/"
							+ scenicdataver + "/" + this.service.updateConfig.scenicDataFileName);
					response = httpclient.execute(g);
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						HttpEntity entity = response.getEntity();
						InputStream in = entity.getContent();
						if (in == null) {
							throw new RuntimeException("stream is null");
						}
						File file = new File(AppConfig.getExternalDir() + "/obnolia/update/scenic_list_data.zip" + ".dow");
						file.getParentFile().mkdirs();
						FileOutputStream out = new FileOutputStream(file);
						byte[] buffer = new byte[8192];
						int readBytes = -1;
						while ((readBytes = in.read(buffer, 0, buffer.length)) != -1) {
							out.write(buffer, 0, readBytes);
						}
						out.close();
						in.close();
						file.renameTo(new File(AppConfig.getExternalDir() + "/obnolia/update/scenic_list_data.zip"));
					} else {
						g.abort();
					}
				}
			} else {
				get4scenicDataver.abort();
			}
		} catch (Exception e) {
			Log.e("downloadfile", e.toString());
			e.printStackTrace();
		} finally {
			// Shutdown closes every pooled connection of this client, so the client cannot be
			// reused after run returns.
			httpclient.getConnectionManager().shutdown();
		}
	}
}
