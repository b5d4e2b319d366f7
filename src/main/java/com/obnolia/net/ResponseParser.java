/*
 * Helpers that turn response bodies into usable values. readStreamToString reads lines with the
 * platform default charset, joins them without line separators and closes the stream in every
 * case. On a read error it returns whatever was read so far. parseQueryToJson splits a delimited
 * key=value string into a JSONObject.
 */
package com.obnolia.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

/**
 * 响应数据解析工具类
 * <p>
 * 用于解析网络响应内容
 */
public final class ResponseParser
{
  /**
   * 将从输入流读取的数据以 String 类型返回。
   * 
   * @param inputStream
   *          输入流
   * @return 从输入流读取的数据的 String 类型
   */
  public static String readStreamToString(InputStream inputStream)
  {
    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

    StringBuilder buffer = new StringBuilder();
    try {
      while (true) {
        String s;
        if ( (s = reader.readLine()) == null)
          break;
        buffer.append(s);
      }
      return buffer.toString();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      try {
        inputStream.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    return buffer.toString();
  }

  /**
   * 解析分割处理响应字符串。将响应内容解析成 JSON 对象。
   * 
   * @param str
   *          操作结果集字符串
   * @param attachString
   *          结果记录分隔字符串
   * @return 返回操作结果信息 JSON 对象
   */
  public static JSONObject parseQueryToJson(String str, String attachString) {
    JSONObject jsonObject = new JSONObject();
    try {
      String[] subStrings = str.split(attachString);
      for (int i = 0; i < subStrings.length; i++) {
        String[] tem = subStrings[i].split("=");
        // The value is everything after the first "=", so "sign=ab==" gives key "sign" with value
        // "ab==". An entry without "=" throws, which ends parsing and returns the keys added so
        // far. The separator is used as a regular expression by split.
        jsonObject.put(tem[0], subStrings[i].substring(tem[0].length() + 1));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return jsonObject;
  }

}
