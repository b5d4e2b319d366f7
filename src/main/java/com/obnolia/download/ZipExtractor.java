/*
 * Extracts a zip archive into a target directory entry by entry, returning true on success and
 * false if any exception occurs. Each entry's path is resolved canonically and skipped if it would
 * land outside the target directory. Files already written stay in place on failure.
 */
package com.obnolia.download;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipExtractor
{
  /**
   * 压缩文件解压缩
   */
  public static boolean unzip(String filePath, String targetDir)
  {
    try {
      ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(filePath));

      long startTime = System.currentTimeMillis();
      ZipEntry zipEntry = null;
      int count = 0;
      File baseDir = new File(targetDir + File.separator);

      while ((zipEntry = zipInputStream.getNextEntry()) != null) {
        String unzipfilename = zipEntry.getName();

        if (zipEntry.isDirectory()) {
          // Directory entry names end with "/", which is dropped, e.g. "img/" becomes "img".
          String dirstr = unzipfilename.substring(0, unzipfilename.length() - 1);

          File f = new File(targetDir + File.separator + dirstr);
          if (!isWithin(baseDir, f)) {
            continue;
          }
          // delete() only removes an empty directory, so an existing directory with files keeps
          // its contents and mkdirs then does nothing.
          if (f.exists()) {
            f.delete();
          }
          f.mkdirs();

          if (count == 0) {
            String unzippath = f.toString();
          }
          count++;
        } else {
          File unzipFile = new File(targetDir + File.separator + unzipfilename);
          if (!isWithin(baseDir, unzipFile)) {
            continue;
          }
          // File entries can come before, or without, their directory entry, so parent directories
          // are created here.
          unzipFile.getParentFile().mkdirs();
          unzipFile.createNewFile();
          FileOutputStream fout = new FileOutputStream(unzipFile);

          byte[] buffer = new byte[1024];
          int n;
          // read returns -1 at the end of the current entry, not the whole archive, and
          // getNextEntry then moves on.
          while ((n = zipInputStream.read(buffer)) != -1)
          {
            fout.write(buffer, 0, n);
            fout.flush();
          }
          fout.close();
        }
      }
      zipInputStream.close();

      long endTime = System.currentTimeMillis();
      Log.d("", "unzipping file 总用时间: " + (endTime - startTime));
    } catch (Exception ex) {
      ex.printStackTrace();
      // Any failure, including a corrupt archive or a write error, ends extraction at that entry
      // and returns false.
      return false;
    }
    return true;
  }

  /**
   * Canonical paths resolve ".." and symbolic links. With base /data/out, the entry "../x"
   * resolves to /data/x, which lacks the prefix "/data/out/" and is rejected. Appending the
   * separator keeps /data/outside from matching /data/out.
   */
  private static boolean isWithin(File baseDir, File file) throws IOException
  {
    String basePath = baseDir.getCanonicalPath();
    String filePath = file.getCanonicalPath();
    if (filePath.equals(basePath)) {
      return true;
    }
    String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
    return filePath.startsWith(prefix);
  }
}
