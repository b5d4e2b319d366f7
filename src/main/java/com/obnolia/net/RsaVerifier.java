/*
 * Checks a Base64 signature over a text against a Base64 public key and reports any failure as
 * false rather than throwing.
 */
package com.obnolia.net;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/**
 * RSA 验签
 */
public final class RsaVerifier
{
  /**
   * @return true when sign (Base64) is content's SHA1withRSA signature under publicKey (Base64 X.509)
   */
  public static boolean verify(String content, String sign, String publicKey) {
    try {
      KeyFactory keyFactory = KeyFactory.getInstance("RSA");
      // The MIME decoder skips line breaks and other characters outside the Base64 alphabet, so
      // keys wrapped across lines still decode.
      PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(publicKey)));
      Signature signature = Signature.getInstance("SHA1WithRSA");
      signature.initVerify(pubKey);
      signature.update(content.getBytes("UTF-8"));
      return signature.verify(Base64.getMimeDecoder().decode(sign));
    } catch (Exception e) {
      e.printStackTrace();
    }
    // A malformed key or signature, an unknown algorithm or a null argument all end here with
    // false.
    return false;
  }
}
