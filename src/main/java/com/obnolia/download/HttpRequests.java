/*
 * Sends POST requests built from a raw Map and parses the reply either as an XML DOM Document or
 * as a JSONObject. Each call builds a fresh DefaultHttpClient with a 15 s connect timeout and an 8
 * KB socket buffer, then shuts its connection manager down. Entries whose value is null or whose
 * toString() is empty are left out of the request. Keys and values are sent as their toString()
 * text.
 */
package com.obnolia.download;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class HttpRequests
{
  /**
   * The form-encoded variant: it returns the parsed document, returns null when the request or the
   * read fails with an I/O error, and lets XML parse errors propagate as SAXException.
   */
  public static Document postForXml(String url, Map nameValuePairs) throws ParserConfigurationException, SAXException
  {
    DefaultHttpClient client = null;
    HttpPost request = null;
    Document document = null;
    HttpParams params = new BasicHttpParams();
    HttpConnectionParams.setConnectionTimeout(params, 15000);
    HttpConnectionParams.setSocketBufferSize(params, 8192);
    client = new DefaultHttpClient(params);
    request = new HttpPost(url);
    try {
      List nameValues = new ArrayList();

      Object[] keys = nameValuePairs.keySet().toArray();
      if (keys != null) {
        for (Object key : keys) {
          // For example, {a=1, b="", c=null} sends only a=1.
          if ((nameValuePairs.get(key) != null) && (!"".equals(nameValuePairs.get(key).toString()))) {
            nameValues.add(new BasicNameValuePair(key.toString(), nameValuePairs.get(key).toString()));
          }
        }

      }

      request.setEntity(new UrlEncodedFormEntity(nameValues, "UTF-8"));

      HttpResponse response = client.execute(request);
      InputStream is = response.getEntity().getContent();

      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      DocumentBuilder builder = factory.newDocumentBuilder();
      // 不解析外部实体
      builder.setEntityResolver(new EntityResolver() {
        public InputSource resolveEntity(String publicId, String systemId) {
          return new InputSource(new StringReader(""));
        }
      });

      // A reply that is not well-formed XML throws SAXException here, which passes through the
      // finally block to the caller.
      document = builder.parse(is);
    }
    catch (ClientProtocolException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      // The client is shut down after parsing, because the response stream belongs to this
      // client's connection.
      client.getConnectionManager().shutdown();
    }
    return document;
  }

  /**
   * Sends the map as a JSON object nested under the key "name" and parses the whole reply as JSON;
   * I/O and JSON errors are thrown to the caller.
   */
  public static JSONObject postJson(String url, String name, Map nameValuePairs) throws IOException, JSONException
  {
    HttpPost request = new HttpPost(url);
    request.addHeader("content-type", "application/json");
    request.addHeader("Accept", "application/json");
    HttpParams params = new BasicHttpParams();

    HttpConnectionParams.setConnectionTimeout(params, 15000);
    HttpConnectionParams.setSocketBufferSize(params, 8192);
    DefaultHttpClient client = new DefaultHttpClient(params);

    JSONObject jsonObject = new JSONObject();

    Object[] keys = nameValuePairs.keySet().toArray();

    if (keys != null) {
      for (Object key : keys) {
        if ((nameValuePairs.get(key) != null) && (!"".equals(nameValuePairs.get(key).toString()))) {
          jsonObject.put(key.toString(), nameValuePairs.get(key).toString());
        }
      }

    }

    JSONObject requestObject = new JSONObject();
    // For example, name "user" and {id=7} give the body {"user":{"id":"7"}}; every value is a
    // string because toString() is used.
    requestObject.put(name, jsonObject);

    StringEntity strEntity = new StringEntity(requestObject.toString(), "UTF-8");
    request.setEntity(strEntity);

    HttpResponse response = client.execute(request);
    // The body is read completely into a string before the client is shut down, since the entity
    // stream depends on the open connection.
    String resultString = EntityUtils.toString(response.getEntity());
    client.getConnectionManager().shutdown();

    // A reply that is not a JSON object throws JSONException here.
    jsonObject = new JSONObject(resultString);
    return jsonObject;
  }
}
