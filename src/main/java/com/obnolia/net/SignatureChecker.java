/*
 * Checks a response of the form key=value;... by taking its result field, verifying the part
 * before "&sign_type=" against the sign field with an embedded RSA public key through RsaVerifier,
 * and reporting 0, 1 or 2.
 */
package com.obnolia.net;

import org.json.JSONObject;

/**
 * 网络签名验证工具类
 * <p>
 * 从响应中获得的签名形式字符串进行解析验签。
 */
public final class SignatureChecker
{
  // 待验签的字符串
  private String signedContent;

  public SignatureChecker(String signedContent) {
    this.signedContent = signedContent;
  }

  /**
   * 对待验证的字符串进行签名校验
   * 
   * @return 0 代表对待签名字符串的解析失败，1 代表 RSA 签名验证未通过，其余情况返回 2
   */
  public int verifySignature() {
    int isSignatueRight = 2;
    try {
      JSONObject response = ResponseParser.parseQueryToJson(this.signedContent, ";");

      String result = response.getString("result");
      // Drops the first and last character of the value, such as surrounding braces or quotes,
      // before splitting it on "&".
      result = result.substring(1, result.length() - 1);

      // The signed text is everything before "&sign_type="; without that marker indexOf gives -1
      // and the substring throws, which gives the result 0.
      String signedContent = result.substring(0, result.indexOf("&sign_type="));

      JSONObject resultJSONObject = ResponseParser.parseQueryToJson(result, "&");
      // Quote characters are removed so that "RSA" and the signature compare and decode as bare
      // text.
      String signType = resultJSONObject.getString("sign_type").replace("\"", "");
      String sign = resultJSONObject.getString("sign").replace("\"", "");

      // For any sign type other than RSA no verification runs, and the result stays 2.
      if (signType.equalsIgnoreCase("RSA")) {
        String rsaPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCe44dHQ1Vw7ljD6kUtXcxvqulrqOlRdMaPhjrz I40dgwDDX7h16tMol59WQ6YSSr3sVSBET/+SEkwS8TpG6ygYv7tEg1pVxX1p0KF2F+1TZpampLd+ PX05LHkAj/biYeKEtbJrAVZjNPEok38XzddTUkNmld2i6uPGNggC3YD5ywIDAQAB";
        if (!RsaVerifier.verify(signedContent, sign, rsaPublicKey)) {
          isSignatueRight = 1;
        }
      }
    } catch (Exception e) {
      // A missing key, a malformed string or any exception from verification gives 0.
      isSignatueRight = 0;
      e.printStackTrace();
    }
    return isSignatueRight;
  }

}
