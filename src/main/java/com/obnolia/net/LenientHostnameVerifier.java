/*
 * Answers every hostname check with true, whatever the session holds, so an https connection using
 * it is never refused for a name mismatch.
 */
package com.obnolia.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * 主机名校验器。HttpHelper 将其设为 https 连接的默认校验器，接受任何主机名。
 */
final class LenientHostnameVerifier implements HostnameVerifier
{
  private HttpHelper helper;

  LenientHostnameVerifier(HttpHelper helper)
  {
    this.helper = helper;
  }

  public boolean verify(String hostname, SSLSession session)
  {
    return true;
  }

}
