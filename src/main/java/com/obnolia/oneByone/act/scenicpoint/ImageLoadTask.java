/*
 * Loads one scenic point thumbnail on an ImageLoader worker thread. It reads the copy in the
 * external data folder, then the private one, and downloads only when neither gave a drawable. A
 * download is saved to the external folder when storage is mounted. A result goes into the
 * loader's shared cache and reaches the callback through the loader's handler, and with no result
 * nothing is called back.
 */
package com.obnolia.oneByone.act.scenicpoint;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;

import com.obnolia.config.AppConfig;
import com.obnolia.download.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.ref.SoftReference;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

final class ImageLoadTask implements Runnable {
	private ImageLoader loader;
	private final String cityCode;
	private final String imageName;
	private final ImageCallback callback;

	ImageLoadTask(ImageLoader loader, String cityCode, String imageName, ImageCallback callback) {
		this.loader = loader;
		this.cityCode = cityCode;
		this.imageName = imageName;
		this.callback = callback;
	}

	public final void run() {
		// For cityCode 1234 and image abc the relative path is 0086/1234/img/abc_152-152.jpg,
		// shared by both local files and the URL.
		String relativePath = "0086/" + cityCode + "/img/" + imageName + "_152-152.jpg";
		String imagePrivateName = AppConfig.getPrivateDir() + "/obnolia/data" + "/"
				+ relativePath;
		String imageExternalName = AppConfig.getExternalDir() + "/obnolia/data"
				+ "/" + relativePath;
		String iconUrl = "http://www.tourguide.example:88/" + relativePath;
		Log.i("loadimg wallact", imagePrivateName);
		Drawable drawable = null;
		File externalFile = new File(imageExternalName);
		if (externalFile.exists()) {
			drawable = Drawable.createFromPath(imageExternalName);
		}

		// When both local files exist the private one is used, because it is read second.
		File privateFile = new File(imagePrivateName);
		if (privateFile.exists()) {
			drawable = Drawable.createFromPath(imagePrivateName);
		}

		if (drawable == null) {
			DefaultHttpClient httpClient = null;
			try {
				Log.i("iconUrl", iconUrl);
				BasicHttpParams httpParams = new BasicHttpParams();
				// Connecting may wait up to 10 s and each read up to 20 s, and a timeout is caught
				// below and yields no image.
				HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000);
				HttpConnectionParams.setSoTimeout(httpParams, 20 * 1000);
				httpClient = new DefaultHttpClient(httpParams);
				HttpGet httpRequest = new HttpGet(iconUrl);
				HttpResponse httpResponse = httpClient.execute(httpRequest);
				byte[] content = null;
				
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					InputStream inputStream = httpResponse.getEntity()
							.getContent();
					long declaredLength = httpResponse.getEntity().getContentLength();
					// An unknown length (-1), zero, or a length too large for an int yields no
					// image, since the body must match the declared size exactly.
					if (declaredLength <= 0 || declaredLength > Integer.MAX_VALUE) {
						content = null;
					} else {
						int length = (int) declaredLength;
						ByteArrayOutputStream buffer = new ByteArrayOutputStream(
								Math.min(length, 8192));
						Log.i("length==", "" + length);
						byte[] tmp = new byte[8192];
						int count = inputStream.read(tmp);// 读取的实际字节数
						int offset = 0;
						// Reads 8 KB chunks until end of stream or until WallAct.stopLoading is
						// set, which leaves offset short and so discards the bytes.
						while (count > 0 && !WallAct.stopLoading) {
							// Receiving more bytes than declared marks the read as failed with -1.
							if (count > length - offset) {
								offset = -1;
								break;
							}
							buffer.write(tmp, 0, count);
							offset += count;
							count = inputStream.read(tmp);// 读取的实际字节数
						}
						// 未读完整(或被中止)时丢弃
						if (offset == length) {
							// Bytes are kept only on an exact match: 20000 declared bytes read as
							// 8192, 8192 and 3616 sum to 20000.
							content = buffer.toByteArray();
						} else {
							content = null;
						}
					}
				}

				if (content != null && content.length > 0) {
					Bitmap bitmap = BitmapFactory.decodeByteArray(content, 0,
							content.length);
					drawable = new BitmapDrawable(bitmap);

					String sdStatus = Environment.getExternalStorageState();
					// Downloads are written only to the external path, and the private path is
					// only ever read.
					if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
						FileUtils.writeBytes(new File(imageExternalName),
								content);
					}
				}

				httpClient.getConnectionManager().shutdown();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (drawable != null) {
			// Keyed by image name alone, which matches the lookup in ImageLoader.loadDrawable.
			loader.cache.put(imageName, new SoftReference<Drawable>(drawable));
			loader.handler.post(new SetDrawableTask(this, callback, drawable));
		}
	}
}
