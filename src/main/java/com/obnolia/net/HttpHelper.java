/*
 * Sends a form POST carrying a single requestData field and downloads a URL to a file, both over
 * HttpURLConnection with 30 s connect and read timeouts. Before each request configureProxy
 * decides again whether to route through the system's default proxy. The constructor sets the
 * default hostname verifier for every HttpsURLConnection in the process, not just this helper's
 * connections. Errors are printed and reported as a null response or a false result.
 */
package com.obnolia.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * HTTP 请求帮助类。将 http 请求过程封装成和业务没有关系的独立的帮助类。
 * 
 */
public final class HttpHelper
{
  private int connectTimeout = 30000;
  private int readTimeout = 30000;
  private Proxy proxy = null;
  private Context context;

  public HttpHelper(Context context)
  {
    this.context = context;
    // The verifier is process-wide, so constructing any HttpHelper changes HTTPS host name checks
    // for all later connections.
    HttpsURLConnection.setDefaultHostnameVerifier(new LenientHostnameVerifier(this));
  }

  /**
   * 配置代理
   */
  private void configureProxy()
  {
    // Reset first so a proxy chosen on an earlier call isn't reused after the network changes.
    this.proxy = null;
    ConnectivityManager mgr = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = mgr.getActiveNetworkInfo();

    if ((info != null) && (info.isAvailable())) {
      int type = info.getType();
      // Only a mobile connection with a default proxy host configured goes through a proxy; other
      // networks connect directly.
      if (type == ConnectivityManager.TYPE_MOBILE) {
        String proxyHost = android.net.Proxy.getDefaultHost();
        int proxyPort = android.net.Proxy.getDefaultPort();
        if (proxyHost != null)
        {
          InetSocketAddress address = new InetSocketAddress(proxyHost, proxyPort);
          this.proxy = new Proxy(Proxy.Type.HTTP, address);
        }
      }
    }
  }

  /**
   * Post 请求
   * 
   * @param requestData
   *            接口参数字符串
   * @param url
   *            请求地址
   * @return 响应内容
   */
  public final String sendPost(String requestData, String url)
  {
    configureProxy();

    List params = new ArrayList();
    // The caller's string is sent URL-encoded as one field, e.g. "a&b" goes out as
    // requestData=a%26b.
    params.add(new BasicNameValuePair("requestData", requestData));

    String responseContent = null;
    HttpURLConnection connection = null;
    try {
      UrlEncodedFormEntity postBody = new UrlEncodedFormEntity(params, "utf-8");
      URL requestUrl = new URL(url);
      if (this.proxy != null) {
        connection = (HttpURLConnection) requestUrl.openConnection(this.proxy);
      }
      else {
        connection = (HttpURLConnection) requestUrl.openConnection();
      }

      connection.setConnectTimeout(this.connectTimeout);
      connection.setReadTimeout(this.readTimeout);
      connection.setDoOutput(true);
      connection.addRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
      connection.connect();

      // The body is written after connect and before getInputStream, which sends the request and
      // waits for the reply.
      OutputStream os = connection.getOutputStream();
      postBody.writeTo(os);
      os.flush();

      // 接收响应数据
      InputStream input = connection.getInputStream();
      // Lines are joined without separators, so a multi-line reply comes back as a single line.
      responseContent = ResponseParser.readStreamToString(input);
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
    // Null means the request or the read failed with an I/O error.
    return responseContent;
  }

  /**
   * 使用 http client 从指定的 URL 下载文件，并将其写入到指定文件路径下。
   * 
   * @param remoteFileUrl
   *            要下载的文件的完整 URL 路径
   * @param localFilePath
   *            下载的文件保存到本地的完整文件路径
   */
  public final boolean downloadFile(String remoteFileUrl, String localFilePath)
  {
    configureProxy();
    try
    {
      URL requestUrl = new URL(remoteFileUrl);
      HttpURLConnection connection=null;
      if (this.proxy != null) {
        connection = (HttpURLConnection) requestUrl.openConnection(this.proxy);
      }
      else {
        connection = (HttpURLConnection) requestUrl.openConnection();
      }
      connection.setConnectTimeout(this.connectTimeout);
      connection.setReadTimeout(this.readTimeout);
      connection.setDoInput(true);
      connection.connect();

      InputStream input = connection.getInputStream();
      File outputFile = new File(localFilePath);
      // Any existing file is truncated anyway when the FileOutputStream opens it.
      outputFile.createNewFile();
      FileOutputStream output = new FileOutputStream(outputFile);
      byte[] buffer = new byte[1024];
      while (true)
      {
        int len = input.read(buffer);
        // Stops on 0 as well as -1 (end of stream).
        if (len <= 0) {
          break;
        }
        output.write(buffer, 0, len);
      }

      output.close();
      input.close();

      // True only when the whole body was copied; an I/O error returns false and leaves any partly
      // written file behind.
      return true;
    } catch (IOException e) {
      e.printStackTrace();
    }
    return false;
  }
}
