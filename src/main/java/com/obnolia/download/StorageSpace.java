/*
 * Reports free bytes on external storage: the available block count times the block size when
 * storage is mounted, -1 when it is removed, and 0 for any other state such as shared or
 * unmounted.
 */
package com.obnolia.download;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public final class StorageSpace
{
  public static long getAvailableSpace()
  {
    long spaceAvailable = 0L;
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
    {
      File path = Environment.getExternalStorageDirectory();
      StatFs stat = new StatFs(path.getPath());
      long blockSize = stat.getBlockSize();
      long availableBlocks = stat.getAvailableBlocks();
      // For example, 1000 available blocks of 4096 bytes give 4,096,000; both factors are long, so
      // the product doesn't wrap at the int limit.
      spaceAvailable = availableBlocks * blockSize;
    } else {
      if (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED))
      {
        spaceAvailable = -1L;
      }

    }

    return spaceAvailable;
  }
}
