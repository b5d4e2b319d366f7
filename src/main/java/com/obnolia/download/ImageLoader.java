/*
 * Resolves cover images and icons by building the relative path "0086/<city>/img/<name>.jpg" and
 * checking local storage first. The cover loaders then try the bundled asset at the same relative
 * path, and if the file is missing locally they start a background thread that fetches it from the
 * image server, so a later call finds it on disk. loadIcon instead checks external and then
 * private storage. If neither has the icon, it downloads the icon synchronously through
 * FileDownloader.fetchBytes and caches it on external storage.
 */
package com.obnolia.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import com.obnolia.config.AppConfig;

/**
 * 图片加载器
 * <p>
 * 支持从 assets 目录、存储卡、远程三个途径取图
 *
 */
public final class ImageLoader
{
  /**
   * 从 assets 文件夹下根据 0086 和城市文件夹取指定的封面图片
   * 
   * @param context
   *          上下文
   * @param id
   *          城市文件夹名称编号
   * @return 返回封面图片
   */
  public static Bitmap loadImage(Context context, String id) {
    Bitmap cover = null;
    try {
      // For example, id "12" gives "0086/12/img/12.jpg", used both as the asset path and under the
      // private data directory.
      String coverUrl = "0086/" + id + "/img/" + id + ".jpg";

      String filePath = AppConfig.getPrivateDir() + "/obnolia/data" + "/" + coverUrl;
      if ((new File(filePath)).exists()) {
        cover = BitmapFactory.decodeFile(filePath);
      }
      else {
        InputStream is = null;
        try {
          is = context.getAssets().open(coverUrl, 0);
        } catch (IOException e) {
        }
        // Set only when the bundled asset could not be opened, because a found asset is already
        // decoded and returned.
        boolean needToDownload = false;
        if (is != null) {
          cover = BitmapFactory.decodeStream(is);
          is.close();
        } else {
          needToDownload = true;
        }
        // Started whenever the local file is missing; with needToDownload false its run does
        // nothing, so only a missing asset leads to a network fetch.
        new InternalDownloadThread(needToDownload, coverUrl, filePath).start();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Null when neither the local file nor the asset exists, or when any step throws; the
    // background download does not change this result.
    return cover;
  }

  /**
   * 从 assets 文件夹下根据 0086 和城市文件夹和景区文件名称取指定的封面图片
   * 
   * @param context
   *          上下文
   * @param cityName
   *          城市文件夹名称编号
   * @param sceneName
   *          景区文件名称编号
   * @return 返回封面图片
   */
  public static Bitmap loadImageWithName(Context context, String cityName, String sceneName) {
    Bitmap cover = null;
    try {
      // City and scene name differ here, e.g. "12" and "west" give "0086/12/img/west.jpg", stored
      // under the external directory instead of the private one.
      String coverUrl = "0086/" + cityName + "/img/" + sceneName + ".jpg";

      String filePath = AppConfig.getExternalDir() + "/obnolia/data" + "/" + coverUrl;
      if ((new File(filePath)).exists()) {
        cover = BitmapFactory.decodeFile(filePath);
      }
      else {
        InputStream is = null;
        try {
          is = context.getAssets().open(coverUrl, 0);
        } catch (IOException e) {
        }

        boolean needToDownload = false;
        if (is != null) {
          cover = BitmapFactory.decodeStream(is);
          is.close();
        } else {
          needToDownload = true;
        }
        new SdDownloadThread(needToDownload, coverUrl, filePath).start();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return cover;
  }

  /**
   * 根据城市文件名称和景区文件名称取指定的封面图片
   * 
   * @param cityFileName
   *          城市文件名称
   * @param sceneFileName
   *          景区文件名称
   * @return 返回加载后的图片
   */
  public static Drawable loadIcon(String cityFileName, String sceneFileName)
  {
    // For example, city "12" and scene "west" give "0086/12/img/west_218-152.jpg" for both local
    // lookups and the remote URL.
    String iconPathStr = "0086/" + cityFileName + "/img/" + sceneFileName + "_218-152.jpg";
    String iconPath = AppConfig.getPrivateDir() + "/obnolia/data" + "/" + iconPathStr;
    String iconSdPath = AppConfig.getExternalDir() + "/obnolia/data" + "/" + iconPathStr;
    String iconUrl = "http://www.tourguide-data.example:88/" + iconPathStr;
    Log.i("loadimg wallact iconPath=", iconPath);
    Log.i("loadimg wallact iconSdPath=", iconSdPath);
    Drawable d = null;
    // The external copy takes precedence over the private one when both exist.
    if ((new File(iconSdPath)).exists()) {
      d = Drawable.createFromPath(iconSdPath);
    }
    else if ((new File(iconPath)).exists()) {
      d = Drawable.createFromPath(iconPath);
    }
    else {
      byte[] nImageData = null;
      try {
        Log.i("iconUrl:", iconUrl);
        nImageData = FileDownloader.fetchBytes(iconUrl);
        // A failed or empty fetch returns null without touching storage.
        if ((nImageData == null) || (nImageData.length <= 0)) {
          return d;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(nImageData, 0, nImageData.length);
        d = new BitmapDrawable(bitmap);
        // The downloaded bytes are cached only when external storage is mounted, so the next call
        // finds them through the first branch.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
          FileUtils.writeBytes(new File(iconSdPath), nImageData);
        }

      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return d;
  }

}
