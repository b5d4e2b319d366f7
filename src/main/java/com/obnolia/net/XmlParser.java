package com.obnolia.net;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * 账户接口应答解析类
 * <p>
 * Reads values out of the XML answers of HttpRequests.postForXml.
 */
public final class XmlParser
{
  public static XmlParser create()
  {
    return new XmlParser();
  }

  /**
   * 取得应答中第一个名为 tag 的元素的文本。
   * 
   * @return the element's text, or null when the answer has no such element
   */
  public static String getValue(String tag, Document document)
  {
    NodeList nodes = document.getElementsByTagName(tag);
    if (nodes.getLength() == 0)
      return null;
    return nodes.item(0).getTextContent();
  }

  public static String getXmlValue(String tag, Document document)
  {
    return getValue(tag, document);
  }

}
