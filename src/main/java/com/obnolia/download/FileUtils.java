/*
 * Copies bytes into files from three sources: an asset folder, a byte array and an input stream.
 * copyAssetsDir walks an asset folder recursively, copyStream passes checked exceptions on through
 * sneakyThrow, and writeBytes declares IOException for its caller.
 */
package com.obnolia.download;

import android.content.Context;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	private static final String TAG=AppConfig.logPrefix+ FileUtils.class.getSimpleName();

	/**
	 * copy assets directiory files to other directiory
	 * @param context application context
	 * @param assetsDir assets directiory
	 * @param outputDir output directiory
	 */
	public static void copyAssetsDir(Context context, String assetsDir,
			String outputDir) {
		String[] fileNames;
		try {
			// A failed listing makes the method return without creating the output folder or
			// copying anything.
			fileNames = context.getResources().getAssets()
					.list(assetsDir);
		} catch (IOException e) {
			return;
		}
		File outFile = new File(outputDir);
		if (!outFile.exists()) {
			outFile.mkdirs();
		}
		FileOutputStream output = null;
		for (int i = 0; i < fileNames.length; i++) {
			// a failure on one entry does not stop copying the others
			try {
				String currentFilename = fileNames[i];
				// Names containing a dot are copied as files; all other names are treated as
				// folders and copied recursively.
				if (currentFilename.contains(".")) {
					File currOutputFile = new File(outFile, currentFilename);
					if (currOutputFile.exists()) {
						currOutputFile.delete();
					}
					InputStream input;
					// An empty assetsDir stands for the asset root, so names are opened without a
					// prefix.
					if (assetsDir.length() != 0) {
						input = context.getAssets().open(
								assetsDir + "/" + currentFilename);
					} else {
						input = context.getAssets().open(currentFilename);
					}
					output = new FileOutputStream(currOutputFile);
					byte[] buffer = new byte[4096];
					int length;
					while ((length = input.read(buffer)) > 0) {
						output.write(buffer, 0, length);
					}
					input.close();
					output.close();
				} else if (assetsDir.length() == 0) {
					// outputDir is joined to the child name with no separator, so it needs a
					// trailing slash: "/data/out/" plus "cities" gives "/data/out/cities/".
					copyAssetsDir(context, currentFilename,
							outputDir + currentFilename + "/");
				} else {
					copyAssetsDir(context, assetsDir + "/" + currentFilename,
							outputDir + currentFilename + "/");
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	
	/**
	 * 写入二进制文件
	 */
	public static void writeBytes(File file, byte[] bytes)
			throws IOException {
		// The file must have a parent path, since getParentFile would be null otherwise; missing
		// parent folders are created.
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		DataOutputStream dos = new DataOutputStream(new FileOutputStream(file));
		dos.write(bytes);
		dos.close();
	}

	/**
	 * save an input stream to a file
	 */
	public static void copyStream(InputStream is, File target) {
		try {
			// The caller's input stream is closed here too, once the copy completes.
			OutputStream os = new FileOutputStream(target);
			byte[] buffer = new byte[4096];
			int length;
			while ((length = is.read(buffer)) > 0) {
				os.write(buffer, 0, length);
			}
			os.close();
			is.close();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	// Rethrows any exception, checked or not, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is erased, so the cast never fails and the original throwable propagates unchanged;
		// the RuntimeException return type lets callers write throw sneakyThrow(t).
		throw (T) thrown;
	}

}
